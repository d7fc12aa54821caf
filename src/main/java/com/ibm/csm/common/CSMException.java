/*
 * Checked exception for this package, offering the standard message and cause constructors.
 */
package com.ibm.csm.common;

public class CSMException extends Exception {

    public CSMException() {super();}

    public CSMException(String message) {super(message);}

    public CSMException(String message, Throwable cause) {super(message, cause);}

    public CSMException(Throwable cause) {super(cause);}

}
