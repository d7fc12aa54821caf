package com.ibm.csm.common.hw.base;

/**
 * Declarations for feature codes that can be used to determine runtime dependencies
 * for a given hardware type and firmware level.
 */
public enum HardwareFeatureCodes {
	/**
	 * Feature flags checked against a hardware type and firmware level.
	 */
	DS8000_CASCADED_INCREMENTAL_RESYNC,
	DS8000_MULTI_TARGET_GM,
	DS8000_READ_SPECIFIED_CS_BITMAP_COUNTS;
}
