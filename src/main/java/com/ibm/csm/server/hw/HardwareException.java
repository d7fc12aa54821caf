package com.ibm.csm.server.hw;

/**
 * The HardwareException class is responsible for handling... errors that occur in
 * the HardwareLayer itself.
 *
 */
public class HardwareException extends Exception {
    /**
     * getMessage returns this field, so it overrides the message passed to the superclass; it
     * stays null after the no-argument constructor or the key-and-inserts constructor.
     */
    private String   errorLogMessage = null;
    private String   hwMessage       = null;
    private String[] msgInserts      = null;
    
    /**
     * Creates a new instance of HardwareException
     */
    public HardwareException() { }
    
    /**
     * Creates a new instance of HardwareException
     *
     * @param hwMessage
     *        the messageKey for this Exception
     *
     * @param errorLogMessage
     *        the cause for this Exception
     */
    public HardwareException(String hwMessage, String errorLogMessage) {
        // The superclass detail is the log text here, and the message key is kept separately.
        super(errorLogMessage);   
        this.hwMessage       = hwMessage;
        this.errorLogMessage = errorLogMessage;
    } // End HardwareException(String, String)
    
    /**
     * Creates a new instance of HardwareException
     *
     * @param hwMessage
     *        the messageKey for this Exception
     *
     * @param msgInserts
     *        the message inserts passed up to the higher
     *        level Exception handlers
     */
    public HardwareException(String hwMessage, String[] msgInserts) {
        // The superclass detail is the key, but getMessage still returns the null log field, so
        // the key only shows through the superclass.
        super(hwMessage);
        this.hwMessage  = hwMessage;
        this.msgInserts = msgInserts;
    } // End HardwareException(String, String[])
    
    /**
     * Creates a new instance of HardwareException
     *
     * @param hwMessage
     *        the messageKey for this Exception
     *
     * @param msgInserts
     *        the message inserts passed up to the higher
     *        level Exception handlers
     *
     * @param errorLogMessage
     *        the cause for this Exception
     */
    public HardwareException(String hwMessage, String[] msgInserts, String errorLogMessage) {
        super(errorLogMessage);
        this.hwMessage       = hwMessage;
        this.msgInserts      = msgInserts;
        this.errorLogMessage = errorLogMessage;
    } // End HardwareException(String, String[], String)
    
    /**
     * Creates a new instance of HardwareException
     *
     * @param hwMessage
     *        the message for this Exception
     *
     * @param msgInserts
     *        the message inserts passed up to the higher
     *        level Exception handlers
     *
     * @param errorLogMessage
     *        the cause for this Exception
     *
     * @param t
     *        the cause for this Exception
     */
    public HardwareException(String hwMessage, String[] msgInserts, String errorLogMessage, Throwable t) {
        // Keeps the underlying throwable as the chained cause so its stack trace is preserved.
        super(errorLogMessage, t);
        this.hwMessage       = hwMessage;
        this.msgInserts      = msgInserts;
        this.errorLogMessage = errorLogMessage;
    } // End HardwareException(String, String[], String, Throwable)
    
    /**
     * Adds a message at the front of this Exceptions error log message.  This
     * is for easier debug purposes.  As a HardwareException propagates up the StackTrace,
     * it can have a breadcrumb trail of the classes through which it has traversed
     *
     * @param errorLogMessage
     *        the message to be added to the MessageText of this
     *        Exception
     */
    public void addErrorMessage(String errorLogMessage) {
        // Each call prefixes, so the outermost caller appears first; with a null original this
        // ends in ": null".
        this.errorLogMessage = errorLogMessage + ": " + this.errorLogMessage;
    } // End addErrorMessage(String)
        
    /**
     * Gets the error log message for this Exception.  This is not the user
     * MSG ID specified in the constructor.
     *
     * @return the message
     */
    public String getMessage() {
        // After addErrorMessage this returns the prefixed log text, while the superclass message
        // stays unchanged.
        return this.errorLogMessage;
    } // End getMessage()
    
    /**
     * Returns the MSG ID passed up to the console client through the HWL
     *
     * @return the messageKey
     */
    public String hwMessage() {
        return this.hwMessage;
    } // End hwMessage()
    
    /**
     * Gets the message inserts for this exception
     *
     * @return the inserts
     */
    public String[] messageInserts() {
        // Returns the stored array itself, so callers can modify it, and it may be null.
        return this.msgInserts;
    } // End messageInserts()
} // End HardwareException class
