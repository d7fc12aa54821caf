package com.ibm.csm.server.session.driver;

/**
 * Helper tools for some common SVCGMDriver functions
 *
 */
public class SVCGMHelper extends SVCHelper {
	/**
	 * sessionName and sequenceName are ignored, so the name depends only on source and target.
	 */
	public static String computeDriverName(Object source, Object target, String sessionName, String sequenceName) {
		return computeDriverName(source, target);
	}
}
