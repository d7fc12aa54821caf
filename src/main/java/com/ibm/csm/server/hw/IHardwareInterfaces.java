package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.GenericPathStateResult;

/**
 * Shared constants and generic path queries for the hardware layer.
 */
public interface IHardwareInterfaces
{
	/**
	 * Index of the location in a mappingParams array.
	 */
	public static final int MAPPING_PARAM_LOCATION = 0;

	/**
	 * Queries all generic paths.
	 * @return The result holding the generic path states
	 */
	public abstract GenericPathStateResult queryAllGenericPaths();
}
