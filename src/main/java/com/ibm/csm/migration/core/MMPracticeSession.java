/*
 * Renders a Metro Mirror practice session as CSM CLI commands. It inherits freezePolicy and the
 * freeze format from MMSession and changes only the mksess line, which uses the pmm copy type. The
 * freeze and reserve-removal lines are added as in MMSession, when those policies are not at their
 * defaults.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class MMPracticeSession extends MMSession
{
	public static final String MM_PRACTICE_SESSION = "PMM";
	private static final String CSM_CLI_MKSESS_FORMAT_STR = "mksess -cptype pmm -desc \"Migrated Metro Mirror Practice Session\" {0}\n";

	public MMPracticeSession(String name)
	{
		super(name,MM_PRACTICE_SESSION);
	}

	public String getCliCommand()
    {
    	StringBuffer buf = new StringBuffer();
    	Object[] param = {getName()};    	
		// Uses this class's private format, since MMSession's private format of the same name is
		// not visible here.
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
}
