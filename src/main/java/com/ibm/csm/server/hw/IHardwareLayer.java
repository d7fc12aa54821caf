package com.ibm.csm.server.hw;

/**
 * Joins the mapping operations and the hardware interfaces, adding a per-location state query.
 */
public interface IHardwareLayer extends IHardwareMapping, IHardwareInterfaces
{
	/**
	 * Queries the hardware mapping states for the specific hardwareLocation
	 * @param hardwareLocation
	 * @return The hardware mapping states
	 */
	public int[] queryHardwareMappingStates(String hardwareLocation);
}
