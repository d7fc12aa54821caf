package com.ibm.csm.server.session.driver;

/**
 * This is the mirror image of ESSGMHelper: the fourth argument is the name and the third is
 * ignored.
 */
public class ESSGMTurboHelper extends ESSHelper
{
	/**
	 * Get the driver name for the ESS Global Mirror Turbo Driver.
	 * 
	 * The second given name is returned unchanged.
	 * 
	 * @param sessionD is the database id for the session this driver will be in
	 * @param sequenceD is the database id for the sequence this driver will be in
	 * @param ignoreFirst not used
	 * @param driverName is the name of the driver
	 * @return String is the driver name
	 */
	public static String computeDriverName(Object sessionD, Object sequenceD, String ignoreFirst, String driverName)
	{
		// The session and sequence ids do not change the name.
		return driverName;
	}
}
