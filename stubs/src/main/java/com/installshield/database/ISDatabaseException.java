/* Stand-in for the installer engine (com.installshield): the error raised by the wizard variable database. */
package com.installshield.database;

import com.installshield.wizard.service.ServiceException;

public class ISDatabaseException extends ServiceException {
    public ISDatabaseException(String message) {
        super(message);
    }
}
