/*
 * Checked exception for property file failures: an invalid file name, a failed load or save, or
 * failed password encryption.
 */
package com.ibm.csm.util;

public class PropertyException extends Exception 
{

    public PropertyException()
    {
        super();
    }

    public PropertyException(String message)
    {
        super(message);
    }
    /**
     * The reader uses this form to keep the underlying I/O or other failure as the cause.
     */
    public PropertyException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
