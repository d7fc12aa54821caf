/*
 * Renders a Metro Global Mirror session as CSM CLI commands, reusing the master, subordinate and
 * tuning state of GMSession and adding a freeze policy. getCliCommand emits the mksess line, then
 * an optional chsess line for the tuning values, then freeze and reserve-removal lines only when
 * those policies differ from their defaults.
 */
package com.ibm.csm.migration.core;

import com.ibm.csm.migration.core.dscli.MgmTerminationCli;

import java.text.MessageFormat;

public class MGMSession extends GMSession
{
	public static final String MGM_SESSION = "MGM";
	private static final String CSM_CLI_MKSESS_FORMAT_STR = "mksess -cptype mgm -desc \"Migrated Metro Global Mirror Session\" {0}\n";
	protected static final String CSM_CLI_CHSESS_FREEZE_FORMAT_STR = "chsess -quiet -aftersuspend {0} {1}\n";
	/**
	 * setFreezeStopPolicy only ever sets "hold" or "release"; release is the default and emits no
	 * freeze line.
	 */
	protected String freezePolicy = "release"; // Freeze-Go
	public MGMSession(String name)
	{
		super(name,MGM_SESSION);
	}
	public MGMSession()
	{
		this("XX");
	}
	public String getCliCommand()
    {
    	StringBuffer buf = new StringBuffer();
    	Object[] param = {getName()};    	
    	buf.append(MessageFormat.format(CSM_CLI_MKSESS_FORMAT_STR,param));
    	if ( (maxdraintime != null) || (maxcoordinterval != null) ||
    		 (cginterval != null))    	
    	{
    		buf.append("chsess");
    		if (maxdraintime != null)
    		{
    			buf.append(" -maxdrain ").append(maxdraintime);
    		}
    		if (maxcoordinterval != null)
    		{
    			buf.append(" -coordint ").append(maxcoordinterval);
    		}
    		if (cginterval != null)
    		{
    			buf.append(" -rpo ").append(cginterval);
    		}
    		buf.append(" ").append(getName());
    		buf.append('\n');
    	}
    	// Compared ignoring case, so only a non-release policy such as "hold" adds "chsess -quiet
    	// -aftersuspend hold <name>".
    	if (!freezePolicy.equalsIgnoreCase("release"))
    	{
    		Object[] paramFreeze = {freezePolicy, getName()};
    		buf.append(MessageFormat.format(CSM_CLI_CHSESS_FREEZE_FORMAT_STR,paramFreeze));
    	}
    	if (removeReservesPolicy)
    	{
    		//On Migration - -rmreserves flag will be yes for Metro Global Mirror sessions.
    		Object[] rmreservePolicy = { "yes", getName() };
    		buf.append(MessageFormat.format(CSM_CLI_CHSESS_RMRESERVES_STR, rmreservePolicy));
    	}
    	return buf.toString();
    }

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
	public MgmTerminationCli getMgMTerminationCli()
	{
		// The cast succeeds only when the stored script is a MgmTerminationCli, such as one set
		// through the overload below.
		return (MgmTerminationCli)dscliScript;
	}
	public void setGMTerminationCli(MgmTerminationCli script)
	{
		dscliScript = script;
	}
}
