/* Stand-in for the installer engine (com.installshield): the error raised by the wizard variable database. */
package com.installshield.database;

public class ISDatabaseException extends Exception {
    public ISDatabaseException(String message) {
        super(message);
    }
}
