/*
 * Renders a Metro Mirror session as CSM CLI commands: an mksess line, then a chsess -aftersuspend
 * line when the freeze policy is not release, then a reserve-removal line when that policy is on.
 * MMPracticeSession reuses this freeze state through the protected constructor.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class MMSession extends Session
{
	public static final String MM_SESSION = "MM";
	private static final String CSM_CLI_MKSESS_FORMAT_STR = "mksess -cptype mmfofb -desc \"Migrated Metro Mirror Session\" {0}\n";
	protected static final String CSM_CLI_CHSESS_FREEZE_FORMAT_STR = "chsess -quiet -aftersuspend {0} {1}\n";
	protected String freezePolicy = "release"; //Freeze-Go

	public MMSession(String name)
	{
		super(name,MM_SESSION);
	}
	
	/**
	 * Lets subclasses set their own session type.
	 */
	protected MMSession(String name, String type)
	{
		super(name,type);
	}
	public String getCliCommand()
    {
    	StringBuffer buf = new StringBuffer();
    	Object[] param = {getName()};    	
    	buf.append(MessageFormat.format(CSM_CLI_MKSESS_FORMAT_STR,param));
    	if (!freezePolicy.equalsIgnoreCase("release"))
    	{
    		Object[] paramFreeze = {freezePolicy, getName()};
    		buf.append(MessageFormat.format(CSM_CLI_CHSESS_FREEZE_FORMAT_STR,paramFreeze));
    	}
    	if (removeReservesPolicy)
    	{
    		//On Migration - -rmreserves flag will be yes for Metro, Global and Practice Local Mirror sessions.
    		Object[] rmreservePolicy = { "yes", getName() };
    		buf.append(MessageFormat.format(CSM_CLI_CHSESS_RMRESERVES_STR, rmreservePolicy));
    	}
    	return buf.toString();
    }
	/**
	 * true maps to hold and false to release, the same strings as Session.FREEZE_STOP and
	 * FREEZE_GO.
	 */
	public void setFreezeStopPolicy(boolean stop)
	{
		if (stop)
		{
			freezePolicy = "hold";
		}
		else
		{
			freezePolicy = "release";
		}
	}
}
