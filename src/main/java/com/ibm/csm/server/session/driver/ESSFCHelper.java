package com.ibm.csm.server.session.driver;

/**
 * FlashCopy drivers are named only by session and sequence, so there is one driver per sequence
 * regardless of the nodes.
 */
public class ESSFCHelper extends ESSHelper
{
	/**
	 * Get the driver name for the ESS Flash Copy Driver.
	 * 
	 * The name is computed from the session and sequence ids only.
	 * 
	 * @param sessionD is the database id for the session this driver will be in
	 * @param sequenceD is the database id for the sequence this driver will be in
	 * @param sourceNode not used
	 * @param targetNode not used
	 * @return String is the driver name
	 */
	public static String computeDriverName(Object sessionD, Object sequenceD, String sourceNode, String targetNode)
	{
		// This calls the two-argument computeDriverName inherited from ESSHelper; the node names
		// take no part.
		return computeDriverName(sessionD, sequenceD);
	}
}
