/*
 * Holds the device-type and product-ID strings for one family of block storage devices and exposes
 * each through a static accessor. A static initializer fills a list of known device types and a
 * map from product ID to device type once, at class initialization. The list and the map are
 * returned as the same shared instances, so every caller sees the same contents. Several product
 * IDs map to one device type, and one listed device type has no product ID in the map.
 */
package com.ibm.csm.common.hw.ec.svc;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * This is a class containing information that is specific to SVC/Storwize devices.
 */
public final class SVCECConstants extends ECConstants {

	/** The fixed-block volume type */
	public static final String VOLUME_TYPE_FIXEDBLK = "FIXEDBLK"; //$NON-NLS-1$
	
	/* The DEVICE type information for SVC/Storwize products */
	private static final String DEVICE_TYPE_SVC = "SVC"; //$NON-NLS-1$
	/**
	 * Product ID constants are the keys of productIDMap, and the device-type constants are its
	 * values.
	 */
	private static final String PRODUCT_ID_SVC = "2145"; //$NON-NLS-1$
	
	private static final String DEVICE_TYPE_STORWIZE_V7000 = "STORWIZE-V7000"; //$NON-NLS-1$
	private static final String PRODUCT_ID_STORWIZE_V7000 = "2076"; //$NON-NLS-1$
	/**
	 * This type is added to deviceTypes but is never a value in productIDMap, so a product-ID
	 * lookup can never yield it.
	 */
	private static final String DEVICE_TYPE_STORWIZE_V7000_UNIFIED = "STORWIZE-V7000-Unified"; //$NON-NLS-1$
	
	private static final String DEVICE_TYPE_STORWIZE_V3500 = "STORWIZE-V3500"; //$NON-NLS-1$
	private static final String PRODUCT_ID_STORWIZE_V3500 = "2071"; //$NON-NLS-1$
	
	private static final String DEVICE_TYPE_STORWIZE_V3700 = "STORWIZE-V3700"; //$NON-NLS-1$
	private static final String PRODUCT_ID_STORWIZE_V3700 = "2072"; //$NON-NLS-1$
	
	private static final String DEVICE_TYPE_STORWIZE_V5000 = "STORWIZE-V5000"; //$NON-NLS-1$
	/**
	 * This ID and the next both map to DEVICE_TYPE_STORWIZE_V5000, which is why the map has eight
	 * keys but only seven distinct values.
	 */
	private static final String PRODUCT_ID_STORWIZE_V5000_2077 = "2077"; //$NON-NLS-1$
	private static final String PRODUCT_ID_STORWIZE_V5000_2078 = "2078"; //$NON-NLS-1$
	/**
	 * This is not the same string as DEVICE_TYPE_STORWIZE_V5000, and it is in neither collection;
	 * it is reachable only through v5000Constant.
	 */
	private static final String TYPE_V5000 = "V5000"; //$NON-NLS-1$
	
	private static final String DEVICE_TYPE_FLASHSYSTEM_V9000 = "FLASHSYSTEM-V9000"; //$NON-NLS-1$
	private static final String DEVICE_TYPE_FLASHSYSTEM_V840 = "FLASHSYSTEM-V840"; //$NON-NLS-1$
	/**
	 * The static block maps AC1 to DEVICE_TYPE_FLASHSYSTEM_V840 and AC2 to
	 * DEVICE_TYPE_FLASHSYSTEM_V9000, so the order of these two IDs does not follow the order of
	 * the device types above.
	 */
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AC1 = "9846-AC1"; //$NON-NLS-1$
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AC2 = "9846-AC2"; //$NON-NLS-1$
	
	/**
	 * Iteration order follows the add calls in the static block, starting with DEVICE_TYPE_SVC.
	 */
	private static final ArrayList<String> deviceTypes = new ArrayList<String>();
	private static final HashMap<String, String> productIDMap = new HashMap<String, String>();	
	
	/**
	 * Runs once when the class is initialized, before any accessor can hand out these collections;
	 * both collections only ever hold what is added here.
	 */
	static// populate the device type list and the product ID map
	{
		deviceTypes.add(DEVICE_TYPE_SVC);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000_UNIFIED);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V3500);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V3700);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V5000);
		deviceTypes.add(DEVICE_TYPE_FLASHSYSTEM_V9000);
		deviceTypes.add(DEVICE_TYPE_FLASHSYSTEM_V840);

		productIDMap.put(PRODUCT_ID_SVC, DEVICE_TYPE_SVC);
		productIDMap.put(PRODUCT_ID_STORWIZE_V7000, DEVICE_TYPE_STORWIZE_V7000);	
		productIDMap.put(PRODUCT_ID_STORWIZE_V3500, DEVICE_TYPE_STORWIZE_V3500);	
		productIDMap.put(PRODUCT_ID_STORWIZE_V3700, DEVICE_TYPE_STORWIZE_V3700);	
		productIDMap.put(PRODUCT_ID_STORWIZE_V5000_2077, DEVICE_TYPE_STORWIZE_V5000);	
		productIDMap.put(PRODUCT_ID_STORWIZE_V5000_2078, DEVICE_TYPE_STORWIZE_V5000);	
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AC1, DEVICE_TYPE_FLASHSYSTEM_V840);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AC2, DEVICE_TYPE_FLASHSYSTEM_V9000);
	}
	
	/**
	 * These two type strings are in neither deviceTypes nor productIDMap.
	 */
	private static final String TYPE_IOGROUP = "IOGROUP"; //$NON-NLS-1$
	private static final String TYPE_CLUSTER = "CLUSTER"; //$NON-NLS-1$
	
	/**
	 * Returns the shared list itself, not a copy, so an add or remove made through it is seen by
	 * every later caller.
	 */
	public static Collection<String> deviceTypeConstants() {
		return deviceTypes;
	}

	/**
	 * The current supported SVC/Storwize device types by product ID.
	 * @return the HashMap where the ProductID is the lookup key
	 */
	public static HashMap<String, String> getProductIDToDeviceTypeMap() {
		// Returns the shared map, not a copy; per HashMap, get on a product ID that is not a key
		// returns null.
		return productIDMap;
	}

	/**
	 * Retrieves the String name of the SVC/Storwize Device type. 
	 * @return name of the SVC/Storwize Device type.
	 * @deprecated The deviceTypeConstant yields the same 
	 * return value as deviceSpecificTypeConstant and deviceTypeConstantDefault; use those instead.
	 */
	@Deprecated
	public static String deviceTypeConstant() {
		// Returns the same value as deviceSpecificTypeConstant, deviceTypeConstantDefault and
		// deviceTypeConstantSVC.
		return DEVICE_TYPE_SVC;
	}
	
	public static String deviceSpecificTypeConstant() {
		return DEVICE_TYPE_SVC;
	}
	
	public static String deviceTypeConstantDefault() {
		return DEVICE_TYPE_SVC;
	}
	
	public static String deviceTypeConstantStorwizeV3500() {
		return DEVICE_TYPE_STORWIZE_V3500;
	}
	
	public static String deviceTypeConstantStorwizeV3700() {
		return DEVICE_TYPE_STORWIZE_V3700;
	}
	
	public static String deviceTypeConstantStorwizeV5000() {
		return DEVICE_TYPE_STORWIZE_V5000;
	}
	
	public static String deviceTypeConstantStorwizeV7000() {
		return DEVICE_TYPE_STORWIZE_V7000;
	}

	public static String deviceTypeConstantStorwizeV7000Unified() {
		return DEVICE_TYPE_STORWIZE_V7000_UNIFIED;
	}
	
	public static String deviceTypeConstantFlashSystemV9000() {
		return DEVICE_TYPE_FLASHSYSTEM_V9000;
	}
	
	public static String deviceTypeConstantFlashSystemV840() {
		return DEVICE_TYPE_FLASHSYSTEM_V840;
	}
	
	public static String deviceTypeConstantSVC() {
		return DEVICE_TYPE_SVC;
	}
	
	
	/* array product ID information */
	public static String productIDConstantStorwizeV7000() {
		return PRODUCT_ID_STORWIZE_V7000;
	}

	public static String productIDConstantStorwizeV5000_2077() {
		return PRODUCT_ID_STORWIZE_V5000_2077;
	}

	public static String productIDConstantStorwizeV5000_2078() {
		return PRODUCT_ID_STORWIZE_V5000_2078;
	}

	public static String productIDConstantStorwizeV3500() {
		return PRODUCT_ID_STORWIZE_V3500;
	}
	
	public static String productIDConstantStorwizeV3700() {
		return PRODUCT_ID_STORWIZE_V3700;
	}
	
	public static String productIDConstantFlashSystem_9846_AC1() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AC1;
	}
	
	public static String productIDConstantFlashSystem_9846_AC2() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AC2;
	}

	public static String productIDConstantSVC() {
		return PRODUCT_ID_SVC;
	}
	
	public static String v5000Constant() {
		return TYPE_V5000;
	}
	
	public static String ioGroupConstant() {
		return TYPE_IOGROUP;
	}
	
	public static String clusterConstant() {
		return TYPE_CLUSTER;
	}
}
