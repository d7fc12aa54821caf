package com.ibm.csm.server.session.driver.internal;

import com.ibm.csm.server.log.RMLog;

/**
 * A HW exception is an exception whose key information can be captured into 
 * an IWNR msgID.
 */
public class HWException extends Exception
{
	/**
	 * msgID
	 */
	public final String msgID;
	
	/**
	 * Cause given to the second constructor; stays null with the first.
	 */
	public Exception exception = null;
	
	/**
	 * HWException Constructor
	 */
	public HWException(String msgID) 
	{
		// msgID is final, so the message key cannot change after construction; every instance is
		// logged at trace level.
		this.msgID = msgID;		
		RMLog.log.trace(this,"constructor_1","HWException msgID = " + msgID);
	}
	
	/**
	 * HWException Constructor
	 */
	public HWException(String msgID, Exception ex) 
	{
		this.msgID = msgID;
		this.exception = ex;
		RMLog.log.trace(this,"constructor_2","HWException msgID = " + msgID);
		// The cause is also written to the log here, so callers need not log it again.
		RMLog.log.exception(this,"constructor_2",ex);
	}//HWException constructor
}
