package com.ibm.csm.cli.log;

/**
 * The log of the command-line client; it writes to the trace file of CSMCLILogBackend.
 */
public class CSMCLILog {
	/**
	 * One shared log for the whole client, named CSMCLI. The field is public and not final, so
	 * code can replace it at run time.
	 */
	public static CSMCLIILog log = new CSMCLIBaseLog("CSMCLI");
}
