package com.ibm.csm.server.hw;

/**
 * The HardwareDeviceException class is a HardwareException for errors that
 * concern a hardware device.
 *
 */
public class HardwareDeviceException extends HardwareException {
    /**
     * Creates a new instance of HardwareDeviceException
     */
    public HardwareDeviceException() { }
    
    /**
     * Creates a new instance of HardwareDeviceException
     *
     * @param message
     *        the messageKey for this Exception
     *
     * @param cause
     *        the error log message for this Exception
     */
    public HardwareDeviceException(String message, String cause) {
        // The second argument becomes the log message text, not a Throwable cause.
        super(message, cause);
    } // End HardwareDeviceException(String, String)
    
    /**
     * Creates a new instance of HardwareDeviceException
     *
     * @param message
     *        the messageKey for this Exception
     *
     * @param inserts
     *        the message inserts
     *        
     * @param cause
     *        the error log message for this Exception
     */
    public HardwareDeviceException(String message, String[] inserts, String cause) {
        // Passes through to the three-argument base constructor, which sets the key, inserts and
        // log text.
        super(message, inserts, cause);
    } // End HardwareDeviceException(String, String[], String)
} // End HardwareDeviceException class
