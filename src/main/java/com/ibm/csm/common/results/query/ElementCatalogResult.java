package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Entity;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ECResult;

/**
 * This class houses any query type command and its messages, forwarding it to the client.
 */

public final class ElementCatalogResult extends CmdResult 
{	
	private static final long serialVersionUID = 24516847581100551L;

	/**
	 * Base name of the message bundle used by the inherited toString for both constructors and
	 * nested results.
	 */
	private static final String ECMSGS_PROPERTIES_FILE = "ECMessage";
		
	private ECResult[] ecCmdResult = null;
	/**
	 * Starts empty rather than null, but the Entity-array constructor and setEntities can store
	 * null.
	 */
	private Entity[] entity	= new Entity[0];
	
	/**
	 * Creates an ElementCatalogResult with no parameters
	 */
	public ElementCatalogResult() 
	{
		super();
	}

	/**
	 * Creates an ElementCatalogResult with key and empty message text inserts.
	 * 
	 * @param msgKey	key for message
	 */
	public ElementCatalogResult( String msgKey)
	{
		this(msgKey, new String[0]);
	}

	/**
	 * Create an ElementCatalogResult instance with key and message text inserts.
	 * @param msgKey	the msgKey
	 * @param inserts	array of values to be inserted into the msgKey
	 */
	public ElementCatalogResult( String msgKey, String[] inserts) 
	{
		super(msgKey, inserts);
	}

	/**
	 * Creates an ElementCatalogResult with the key for the 
	 * message text describing the result of the command and the nested results.
	 */
	public ElementCatalogResult( String msgKey, ECResult[] ecCfgCmdResult)
	{
		// Inserts are passed as null here, unlike the single-argument constructor, which supplies
		// an empty array.
		super(msgKey, null);
		this.ecCmdResult = ecCfgCmdResult;
	}

	public ElementCatalogResult( String msgKey, Entity[] entsResult) 
	{
		super(msgKey, null);
		this.entity = entsResult;
	}

	/**
	 * Return the results of the command which are housed in data.
	 * @return the result of the requested command.
	 */

	public ECResult[] getECresults()
	{
		return this.ecCmdResult;
	}

	public Entity[] getEntities()
	{
		return this.entity;
	}
	
	public void setECResult(ECResult[] cfgCmdResult) 
	{
		this.ecCmdResult = cfgCmdResult;
	}

	public void setEntities(Entity[] entsResult)
	{
		this.entity = entsResult;
	}
	
	/**
	 * Return boolean to indicate whether there are any error messages
	 * @return true if error messages found, otherwise false
	 */
	public boolean anyErrorMsgs() 
	{

		boolean anyErrorMsgs = false;

		// Null and empty nested results both mean no errors.
		if (ecCmdResult == null || ecCmdResult.length == 0) {
			return false;
		} else {
			for (int idx = 0; idx < ecCmdResult.length; idx++) {
				ECResult ecCmdResultEntry = ecCmdResult[idx];
				// Any result type other than zero counts as an error; a null entry throws
				// NullPointerException.
				if (ecCmdResultEntry.getResultType() != INFO_RESULT) {
					anyErrorMsgs = true;
					break;
				}
			}
		}

		return anyErrorMsgs;
	}

	/*************************************************************
	 * Build the message string using the element catalog message properties file
	 */
	public String toString() 
	{
		return this.toString(ECMSGS_PROPERTIES_FILE);
	}
}
