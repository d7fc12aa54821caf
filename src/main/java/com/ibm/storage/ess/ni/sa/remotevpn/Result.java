package com.ibm.storage.ess.ni.sa.remotevpn;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is the return result object for the refactored remote client.
 */
public class Result
{
    /**
     * Static definitions for result types 
     */
	public final static int UNKNOWN_RESULT = -1;
    /**
     * These codes come from the key's last letter in setResultType; a key with no known suffix
     * gives UNKNOWN_RESULT.
     */
    public final static int INFO_RESULT    = 0;
    public final static int WARNING_RESULT = 1;
    public final static int ERROR_RESULT   = 2;
    
    /**
     * Static definitions for result msg suffixes
     */    
    public final static String INFO_SUFFIX    = "I";
    public final static String WARNING_SUFFIX = "W";
    public final static String ERROR_SUFFIX   = "E";
    
    /**
     * Data member: Message Key string
     */    
	private String msgKey = null;
    
    /**
     * Data member: Array of insert substitution strings
     */    
	private String []inserts = null;
    
    /**
     * Data member: Result type
     */    
	private int resultType = INFO_RESULT; //default
    
    /**
     * Constructor: default constructor
     */    	
	public Result()
	{		
	}
    /**
     * Constructor: specifying key or message and inserts
     */    
    public Result(String key, String inserts[])
	{		
		setMsgKey(key);
		setInserts(inserts);
	}
    
    /**
     * Sets the msgKey string for the result and then calls
     * the setResultType method to initialize the resultType with appropriate value
     * @param key - key or could be raw message
     */
	public final void setMsgKey(String key)
	{
		this.msgKey = key;
		// Setting a key always recomputes the type, overwriting any value given earlier to
		// setResultType(int).
		setResultType();
	}
    
    /**
     * Returns the message key
     * @return String - the result's msgKey
     */
	public final String getMsgKey()
	{
		return this.msgKey;
	}
    
    /**
     * Sets the inserts array for the result
     * @param String[] array of insert substitution strings
     */	
	public final void setInserts(String inserts[])
	{
		this.inserts = inserts;
	}
    
    /**
     * Returns the inserts array for the result
     * @return String[] array of insert substitution strings
     */	
	public final String [] getInserts()
	{
		return this.inserts;
	}    
    
    /**
     * Initializes the result's result type
     * 
     * If the message key is valid, then the resultType is initialized with the appropriate value
     * If the message key is null, then the resultType default is retained
     * If the message key is not valid (i.e. no recognized suffix), then an UNKNOWN_RESULT is used for resultType
     */	
	public final void setResultType()
	{
		if(this.msgKey!=null)
		{
			// Only the last character counts, so a raw message ending in "E" is classed as an
			// error, e.g. "DONE".
			if(this.msgKey.endsWith(INFO_SUFFIX))
			{
				this.resultType = INFO_RESULT;
			}
			else if(this.msgKey.endsWith(WARNING_SUFFIX))
			{
				this.resultType = WARNING_RESULT;
			}			
			else if(this.msgKey.endsWith(ERROR_SUFFIX))
			{
				this.resultType = ERROR_RESULT;
			}
			else
			{
				this.resultType = UNKNOWN_RESULT;
			}			
		}
	}
    
    /**
     * Sets the resultType for this result
     * @param int A result status code
     */	
	public final void setResultType(int result)
	{
		// Any int is accepted; nothing checks it against the defined codes.
		this.resultType = result;
	}
    /**
     * Gets the resultType for this result
     * @return int A result status code
     */	
	public final int getResultType()
	{
		return this.resultType;
	}
    
    /**
     * Formats the current message (i.e. the msgKey string) with any insertions using the
     * resource bundle with the name resourceBundleStr
     * @return String the formatted message string
     */	
	public String toString(String resourceBundleStr)
	{
        StringBuffer resultBuf = new StringBuffer("");
        ResourceBundle messages = null;
        boolean gotResourceBundle = false;
        // An empty bundle name skips the lookup and gives the raw key-and-inserts form; a null
        // name throws.
        if(!resourceBundleStr.equals(""))
        {
	        try 
	        {
	        	messages = ResourceBundle.getBundle(resourceBundleStr);
	        	gotResourceBundle = true;
	        } 
	        catch (MissingResourceException e)
	        {
	        	//using toString() without the resource bundle.
	            resultBuf.append("Error accessing resource bundle: Message text cannot be printed");
	        } 
        }        
		if(this.getMsgKey()!= null)
		{
	        try 
	        {
	        	if(gotResourceBundle == true)
	        	{
	        		// When the bundle lacks the key, getString throws MissingResourceException and
	        		// the raw form below is used.
	        		resultBuf.append(MessageFormat.format(messages.getString(this.getMsgKey()),
                            this.getInserts() ) );
	        	}
	        	else
	        	{
	        		resultBuf.append("MsgKey = "+this.getMsgKey()+" Inserts = "+this.getInsertString());
	        	}
	        }
	        catch (MissingResourceException e)
	        {
				resultBuf.append("MsgKey = "+this.getMsgKey()+" Inserts = "+this.getInsertString());
	        }
		}
		// With a null key the result is empty, or only the bundle error text if the bundle could
		// not be loaded.
		return resultBuf.toString();
	}
    
    /**
     * Returns the formatted list of insert substitution variables from the current inserts array
     * @return String a formatted list of insert substitution values
     */	    
	private String getInsertString()
	{
    	String idStr = new String();
    	// Inserts are joined with commas inside brackets, e.g. {"a","b"} gives "[a,b]"; null gives
    	// "[]".
    	String ret = "[";
    	boolean first = true;
    	String [] inserts = this.getInserts();
		if(inserts!=null)
		{
			for(int i=0; i<inserts.length; i++)
			{
				if(first == false)
					ret = ret + ",";
				ret = ret + inserts[i];
				first = false;
			}
		}
    	ret = ret + "]";
    	return ret;
    }    
    
    /**
     * Formats the current message (i.e. the msgKey string) with any insertions using
     * toString() without using a resource bundle.
     * @return String the formatted message string
     */     
    public String toString()
    {
    	return this.toString("");
    }
}
