package com.ibm.replication;

/**
 * Instances of this class represent cases where things related to the client library
 * have failed at runtime. For example, you cannot logon to CSM or there is an internal
 * problem in CSM.
 * 
 */
public class ClientException extends Exception {

    /**
     * Fixed serial version; any change to the serialized form of this exception should be paired
     * with a change here.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Message used when there is no client or its connection is not established, so callers can
     * compare against this exact text.
     */
    public static final String NOT_CONNECTED = "Not connected to server";

    /**
     * Default constructor.
     */
    public ClientException() {
    }
    
    /**
     * Constructor with a String. This should be a descriptive message of the
     * exception that occurs.
     * 
     * @param s the description of the context of the problem.
     */
    public ClientException(String s) {
        super(s);
    }
    /**
     * Constructor with a Throwable.
     * 
     * @param throwable that caused this exception.
     */
    public ClientException(Throwable throwable) {
        super(throwable);
    }
    /**
     * Constructor with the String and a Throwable.
     * 
     * @param s string description of the exception.
     * @param throwable that caused this exception.
     */
    public ClientException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
