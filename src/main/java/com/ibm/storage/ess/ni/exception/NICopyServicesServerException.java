package com.ibm.storage.ess.ni.exception;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * The NICopyServicesServerException exception is thrown when a
 * copyServices server abnormal condition occurs that could not be
 * identified by a subclass of <code>NICopyServicesServerException</code>.
 * 
 */
public class NICopyServicesServerException extends NIServerException
{

    private static final Logger logger = NILoggerFactory
    .getLogger(NICopyServicesServerException.class);

    private static final long serialVersionUID = 1L;

    /**
     * Returns a new NICopyServicesServerException instance.
     * 
     * @param completionStatus
     *            An integer that defines the type of the exception.
     */
    public NICopyServicesServerException(int completionStatus)
    {
        super(completionStatus);
    }

    /**
     * Returns a new NICopyServicesServerException instance.
     * 
     * @param completionStatus
     *            An integer that defines the type of the exception.
     */
    public NICopyServicesServerException(int completionStatus, String strInfo)
    {
        super(completionStatus, strInfo);
    }

    /**
     * Utility method to return a String detailing the type of the
     * <code>NICopyServicesServerException</code>.
     * 
     * 
     * @return a string representation of the NICopyServicesServerException.
     */
    public String getMessage()
    {
        // The output is two lines, for example "completionStatus = 3" and then "Additional info:
        // text".
        return ("completionStatus = "
                + getCompletionStatus() + '\n'
                + "Additional info:" + ' ' + getAdditionalInfo());
    }
}
