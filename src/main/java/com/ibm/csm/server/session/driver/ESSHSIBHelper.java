/*
 * Derives a driver name only from the first two arguments, ignoring the session and sequence
 * names.
 */
package com.ibm.csm.server.session.driver;

public class ESSHSIBHelper extends ESSHelper
{
	public static String computeDriverName(Object m1, Object m2, String SMC_sessionName, String SMC_sequenceName)
	{
		return computeDriverName(m1, m2);
	}
}
