package com.ibm.csm.common.hw.ec.ess;

import com.ibm.csm.common.hw.ec.ECConstants;

/**
 * <code>ESSECConstants</code> is the class for ESS-specific constants, for
 * use in EC interactions (model elements and filters).
 * 
 */
public final class ESSECConstants extends ECConstants {

	/**
	 * The Product ID (machine type) for ESS
	 */
	public static final String ESS_MACHINETYPE = "2105";
	
	/**
	 * The Product ID (machine type) for DS6000
	 */
	public static final String DS6000_MACHINETYPE = "1750";
	
	/**
	 * The Product ID (machine type) for DS8000
	 */
	public static final String DS8000_MACHINETYPE = "2107";
	
	/**
	 * The EC device type returned for ESS storage
	 */
	public static final String DEVICE_TYPE_ESS 		= "ESS";
	
	/**
	 * The EC device type returned for DS6000 storage
	 */
	public static final String DEVICE_TYPE_DS6000	= "DS6000";
	
	/**
	 * The EC device type returned for DS8000 storage
	 */
	public static final String DEVICE_TYPE_DS8000	= "DS8000";
	
	/**
	 * The EC device type returned for DS8000 HMC
	 */
	public static final String DEVICE_TYPE_HMC		= "HMC";
	
	/**
	 * The EC connection type returned for ZOS.
	 */
	public static final String CONNECTION_TYPE_ZOS	= "ZOS";
	
	/**
	 * The EC device type for LSS
	 */
	private static final String TYPE_LSS				= "LSS";
	
	/**
	 * @return the default device type for this class
	 */
	public static String deviceTypeConstant() {
		// The no-argument form always gives ESS, while deviceTypeConstant(machineType) gives the
		// box type for an unknown type.
		return DEVICE_TYPE_ESS;
	}
	
	/**
	 * @param machineType a machine type for ESS hardware (see constants <code>ESS_MACHINETYPE</code>,
	 * <code>DS6000_MACHINETYPE</code> and <code>DS8000_MACHINETYPE</code>)
	 * @return the device type for the specified machine type (see constants <code>DEVICE_TYPE_ESS</code>,
	 * <code>DEVICE_TYPE_DS6000</code> and <code>DEVICE_TYPE_DS8000</code>); the device box type if the
	 * machine type is unknown
	 */
	public static String deviceTypeConstant(String machineType) {
		// The constant is the receiver of equals(), so a null machine type falls through to the
		// device box type without throwing.
		if (DS6000_MACHINETYPE.equals(machineType)) {
			return DEVICE_TYPE_DS6000;
		} else if (DS8000_MACHINETYPE.equals(machineType)) {
			return DEVICE_TYPE_DS8000;
		} else if (ESS_MACHINETYPE.equals(machineType)) {
			return DEVICE_TYPE_ESS;
		}
		// Any machine type not listed, including null, maps to the generic box type ("BOX") rather
		// than to ESS.
		return deviceBoxConstant();
	}

	/**
	 * @return the LSS device type
	 */
	public static String lssConstant() {
		return TYPE_LSS;
	}
}
