package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.ServerMappingResult;

/**
 * Add, update and remove hardware mappings; add and update take a parameter array indexed by
 * constants such as MAPPING_PARAM_LOCATION.
 */
public interface IHardwareMapping
{
	/**
	 * Adds a hardware mapping
	 * @param mappingParams
	 * @return The mapping result
	 */
	public ServerMappingResult addHardwareMapping(String[] mappingParams);
	
	/**
	 * Updates a hardware mapping
	 * @param mappingParams
	 * @return The mapping result
	 */
	public ServerMappingResult updateHardwareMapping(String[] mappingParams);
	
	/**
	 * Removes the hardware mapping for the specific hardwareLocation
	 * @param hardwareLocation
	 * @return The mapping result
	 */
	public ServerMappingResult removeHardwareMapping(String hardwareLocation);
}
