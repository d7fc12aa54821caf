package com.ibm.csm.common.hw.ec.svc;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class SVCECConstants extends ECConstants {
	
	//Volume Type
	public static final String VOLUME_TYPE_FIXEDBLK = "FIXEDBLK";
	
	// Device Types
	private static final String DEVICE_TYPE_SVC = "SVC";
	private static final String PRODUCT_ID_SVC = "2145";
	private static final String DEVICE_TYPE_STORWIZE_V7000 = "STORWIZE-V7000";
	private static final String PRODUCT_ID_STORWIZE_V7000 = "2076";
	private static final String DEVICE_TYPE_STORWIZE_V7000_UNIFIED = "STORWIZE-V7000-Unified";
	private static final String DEVICE_TYPE_STORWIZE_V3500 = "STORWIZE-V3500";
	private static final String PRODUCT_ID_STORWIZE_V3500 = "2071";
	private static final String DEVICE_TYPE_STORWIZE_V3700 = "STORWIZE-V3700";
	private static final String PRODUCT_ID_STORWIZE_V3700 = "2072";
	
	/**
	 * deviceTypes and productIDMap are shared, mutable static collections returned to callers
	 * directly, so any change a caller makes is seen by every user of this class.
	 */
	private static final ArrayList<String> deviceTypes = new ArrayList<String>();
	
	private static final HashMap<String, String> productIDMap = new HashMap<String, String>();
	
	static {
		deviceTypes.add(DEVICE_TYPE_SVC);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000_UNIFIED);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V3500);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V3700);
		
		// Maps product IDs to device types, so a product ID reported by a device can be turned
		// into its device-type constant.
		productIDMap.put(PRODUCT_ID_SVC, DEVICE_TYPE_SVC);
		productIDMap.put(PRODUCT_ID_STORWIZE_V7000, DEVICE_TYPE_STORWIZE_V7000);
		// NOTE: V7000 Unified has no product ID entry here.
		productIDMap.put(PRODUCT_ID_STORWIZE_V3500, DEVICE_TYPE_STORWIZE_V3500);
		productIDMap.put(PRODUCT_ID_STORWIZE_V3700, DEVICE_TYPE_STORWIZE_V3700);
	}
	
	/**
	 * Get the collection of supported device types.
	 * @return Collection of strings that represent actual supported device types.  This method
	 * typically needs to be used together with getProductIDToDeviceTypeMap() to completely
	 * determine the actual device type. Callers should not rely on the Collection being
	 * modifiable to add or remove items.
	 */
	public static Collection<String> deviceTypeConstants() {
		return deviceTypes;
	}

	/**
	 * Get hash map of product ID to device type map.
	 * @return map of product IDs to the device types they identify.  This method
	 * typically needs to be used together with deviceTypeConstants() to completely
	 * determine the actual device type. Callers should not rely on the HashMap being
	 * modifiable to add or remove items. 
	 */
	public static HashMap<String, String> getProductIDToDeviceTypeMap() {
		return productIDMap;
	}
	
	/**
	 * Element Catalog constants for accessing the Elements for a SVC Box.
	 * 
	 * @deprecated
	 * @return Element Catalog constant for accessing SVC boxes
	 */
	@Deprecated
	public static String deviceTypeConstant() {
		return DEVICE_TYPE_SVC;
	}
	
	/**
	 * Element Catalog specific type constant for SVC. Note: all SVC and StorWize devices are of BaseType IOGROUP or CLUSTER.
	 * 
	 * @return Element Catalog specific type constant for SVC
	 */	
	public static String deviceSpecificTypeConstant() {
		// Returns the SVC type for every helper query, so all SVC and Storwize lookups filter on
		// this one specific type.
		return DEVICE_TYPE_SVC;
	}

	/**
	 * Default device type constant, which is the classic SVC device type.
	 * Note: all SVC and StorWize devices are of BaseType IOGROUP or CLUSTER.
	 * 
	 * @return Element Catalog constant for the classic SVC box
	 */
	public static String deviceTypeConstantDefault() {
	    return DEVICE_TYPE_SVC;
	}
	
	/**
	 * Get the specific constant for the StorWize V3500 device type
	 * @return the Element Catalog specific type for the StorWize V3500 device
	 */
	public static String deviceTypeConstantStorwizeV3500() {
		return DEVICE_TYPE_STORWIZE_V3500;
	}

	/**
	 * Get the specific constant for the StorWize V3700 device type
	 * @return the Element Catalog specific type for the StorWize V3700 device
	 */
	public static String deviceTypeConstantStorwizeV3700() {
		return DEVICE_TYPE_STORWIZE_V3700;
	}

	/**
	 * Get the specific constant for the StorWize V7000 device type
	 * @return the Element Catalog specific type for the StorWize V7000 device
	 */
	public static String deviceTypeConstantStorwizeV7000() {
		return DEVICE_TYPE_STORWIZE_V7000;
	}

	/**
	 * Get the specific constant for the StorWize V7000 Unified device type
	 * @return the Element Catalog specific type for the StorWize V7000 Unified device
	 */
	public static String deviceTypeConstantStorwizeV7000Unified() {
		return DEVICE_TYPE_STORWIZE_V7000_UNIFIED;
	}
	
	/**
	 * Get the specific constant for the SVC device type
	 * @return the Element Catalog specific type for the SVC device
	 */
	public static String deviceTypeConstantSVC() {
		return DEVICE_TYPE_SVC;
	}	
	
	/**
	 * Get the specific product id constant for the StorWize V7000 device type
	 * @return valid product id for a device of type StorWize V7000
	 */
	public static String productIDConstantStorwizeV7000() {
		return PRODUCT_ID_STORWIZE_V7000;
	}
	
	/**
	 * Get the specific product id constant for the StorWize V3500 device type
	 * @return valid product id for a device of type StorWize V3500
	 */
	public static String productIDConstantStorwizeV3500() {
		return PRODUCT_ID_STORWIZE_V3500;
	}

	/**
	 * Get the specific product id constant for the StorWize V3700 device type
	 * @return valid product id for a device of type StorWize V3700
	 */
	public static String productIDConstantStorwizeV3700() {
		return PRODUCT_ID_STORWIZE_V3700;
	}
	
	/**
	 * Get the specific product id constant for the SVC device type
	 * @return valid product id for a device of type SVC
	 */
	public static String productIDConstantSVC() {
		return PRODUCT_ID_SVC;
	}
	
	///////////////////////////////////////////
	// Base types.
	///////////////////////////////////////////

	private static final String TYPE_IOGROUP = "IOGROUP";
	private static final String TYPE_CLUSTER = "CLUSTER";
	
	/**
	 * Constant for the IOGROUP basetype. Note: all SVC and StorWize devices are of 
	 * BaseType IOGROUP or CLUSTER
	 * 
	 * @return Element Catalog constant for the IOGROUP base type
	 */
	public static String ioGroupConstant() {
		return TYPE_IOGROUP;
	}
	
	/**
	 * Constant for the CLUSTER basetype. Note: all SVC and StorWize devices are of 
	 * BaseType IOGROUP or CLUSTER
	 * 
	 * @return Element Catalog constant for the CLUSTER base type
	 */
	public static String clusterConstant() {
		return TYPE_CLUSTER;
	}
	
}
