package com.ibm.svc.cli.api;

/**
 * This class provides the basis for processing the data returned from the
 * hardware when a command is executed.  This class is used in almost all cases
 * to construct a result object.
 */
public class CliResult 
{
    /** Success return code constant */
    public static final int SUCCESS = 0;
    /**
     * Only the three values SUCCESS, WARNING and ERROR are returned by getResultType.
     */
    public static final int WARNING = 1;
    public static final int ERROR   = 2;
    
    /** Data element indicating if the command was successful or not. */
    protected int resultType = SUCCESS;
    
    /** Error code */
    private String errorCode = null;
    
    /** Object ID */
    private String objectId = null;
    
    /** This message that will be assigned to the error code */
    private String message = null;
    
    public CliResult()
    {
    	/* intentionally left blank */
    }
    
    /**
     * Constructor to be used for building a valid result object.
     *
     * @param errorCode    Error code for the message
     * @param objectId     Object ID reported in the hardware output
     * @param message      Message text that will be associated with the ID
     */
    public CliResult(final String errorCode, final String objectId, final String message)
    {
    	this.setErrorCode(errorCode);
    	this.setObjectIdentifier(objectId);
    	this.setMessage(message);
    }

    /**
     * Method to set the return code of the CLI whose results are being processed
     * 
     * @param code	 String containing the error or id
     */
    public void setErrorCode(final String code)
    {
    	this.errorCode = code;
    }
    
    /**
     * Method to return the hardware error code
     * 
     * @return	The error code match to the return code from the hardware
     */
    public String getErrorCode()
    {
    	return this.errorCode;
    }
    
    /**
     * Method to set the object identifier
     * 
     * @param identifier    Identifier for this object
     */
    public void setObjectIdentifier(final String identifier)
    {
    	this.objectId = identifier;
    }
    
    /**
     * Method to return the object identifier
     * 
     * @return The object identifier
     */
    public String getObjectIdentifier()
    {
    	return this.objectId;
    }
    
    /**
     * Method to set the message to the result object
     * 
     * @param msg   Message string
     */
    public void setMessage(final String msg)
    {
    	this.message = msg;
    }
    
    /**
     * Method to return the message
     * 
     * @return The message
     */
    public String getMessage()
    {
    	return this.message;
    }
    
    /**
     * This method returns the type of a result based on the following rules:
     * <ul><li>If the error code string is null or empty, it is a success
     * <li>If the error code end with W, it is a warning
     * <li>If the error code ends with E, it is an error
     * <li>If the error code ends with I, it is information
     * <li>If no object ID has been provided, then it is deemed as an error</ul>
     */
    public int getResultType()
    {
        /* First check for Null or Empty String */
        if(getErrorCode() == null || "".equalsIgnoreCase(getErrorCode()))
        {
            // A null or empty code means success whatever the object identifier holds.
            return SUCCESS;
        }
        else if(getErrorCode().endsWith("E"))
        {
            return ERROR;
        }
        else if(getErrorCode().endsWith("W"))
        {
            return WARNING;
        }
        else if(getErrorCode().endsWith("I"))
        {
            return SUCCESS;
        }
        else
        {
            /* No known suffix, so decide by the object identifier */
            if(getObjectIdentifier() == null || "".equals(getObjectIdentifier()))
            {
                // A code with an unknown suffix and no object identifier is treated as an error,
                // e.g. code "X12" with no id.
                return ERROR;  // Assume we have failed if no object ID provided
            }
            else
            {
                return SUCCESS;
            }
        }
    }
    
    /**
     * This is just a convenience method to determine if the result was a success
     * or not.
     * @return true if outcome type is success.
     * @see #getResultType()
     * @see #SUCCESS
     */
    public boolean isSuccess()
    {
        final int result = getResultType();
        return result == SUCCESS;
    }
    
    /**
     * This is just a convenience method to determine if the result was a warning.
     * @return true if outcome type is warning.
     * @see #getResultType()
     * @see #WARNING
     */
    public boolean isWarning()
    {
        return getResultType() == WARNING;
    }
    
    /**
     * This is just a convenience method to determine if the result was an error
     * or not.
     * @return true if outcome type is error.
     * @see #getResultType()
     * @see #ERROR
     */
    public boolean isError()
    {
        return getResultType() == ERROR;
    }
}
