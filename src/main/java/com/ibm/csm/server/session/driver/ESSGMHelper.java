package com.ibm.csm.server.session.driver;

/**
 * This overload uses the third argument as the driver name and ignores the fourth.
 */
public class ESSGMHelper extends ESSHelper
{
	/**
	 * Get the driver name for the ESS Global Mirror Driver.
	 * 
	 * The first given name is returned unchanged.
	 * 
	 * @param sessionD is the database id for the session this driver will be in
	 * @param sequenceD is the database id for the sequence this driver will be in
	 * @param driverName is the name of the driver
	 * @param ignoreSecond not used
	 * @return String is the driver name
	 */
	public static String computeDriverName(Object sessionD, Object sequenceD, String driverName, String ignoreSecond)
	{
		// The session and sequence ids do not change the name.
		return driverName;
	}
}
