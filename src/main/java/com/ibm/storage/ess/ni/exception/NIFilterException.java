package com.ibm.storage.ess.ni.exception;

import java.io.Serializable;

/**
 * The NIFilterException denotes an exception that occurs in the NIFilter module...
 * It is used to get a number of error codes in a like manner.
 * 
 */

public class NIFilterException extends Exception implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /** Specifies an error code for this exception */
    protected int code; 
    
    // Tags used by NIFilterException.
    protected static final String FILTER_ERROR_CODE_LABEL = "FilterErrorCode = ";
    protected static final String FILTER_DETAILED_LABLE   = "DetailedMessage ";

    /**
     * Returns a new NIFilterException instance.
     * 
     * @param code
     *            A <code> int </code> integer that defines the
     *            type of the exception.
     */
    public NIFilterException(int code)
    {
    	// The no-argument super call leaves the detail message null, so getMessage prints "( null)
    	// ".
    	super();
        this.code = code;
    }
    
    /**
     * Returns a new NIFilterException instance.
     * 
     * @param code
     *            A <code> int </code> value that defines the
     *            type of the exception.
     * @param strDetailedMessage
     *            human readable Message defines the
     *            type of the exception.
     */
    public NIFilterException(int code, String strDetailedMessage)
    {
        super(strDetailedMessage);
        this.code = code;
    }
    
    /**
     * Return the code associated with this <code> NIFilterException</code>.
     * <br>
     * 
     * @return  the <code> int </code> flavor code of this 
     *          <code> NIFilterException </code>.
     */
    public int getCode()
    {
        return code;
    }
    
    /**
     * Utility method to return a String detailing the type of the
     * <code> NIFilterException </code>.
     * 
     * @return a string representation of the NIFilterException,
     *         included is the code of the exception and the detailed message.
     */
    public String getMessage()
    {
        // The code and the detail message are joined on one line, for example "FilterErrorCode = 4
        // , DetailedMessage ( bad input) ".
        return (FILTER_ERROR_CODE_LABEL
                + getCode()
                + " , "
                + FILTER_DETAILED_LABLE
                + "( " + super.getMessage() + ") ");
    }
    
}
