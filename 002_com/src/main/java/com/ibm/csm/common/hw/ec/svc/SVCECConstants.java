package com.ibm.csm.common.hw.ec.svc;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * <code>SVCECConstants</code> is the class for SVC-specific constants, for
 * use in EC interactions (model elements and filters).
 * 
 */
public final class SVCECConstants extends ECConstants {

	// FIXEDBLK is the only volume type for SVC
	public static final String VOLUME_TYPE_FIXEDBLK	= "FIXEDBLK";
	
	/**
	 * The EC device type returned for SVC storage
	 */
	private static final String DEVICE_TYPE_SVC		= "SVC";
	
	/**
	 * The SVC product ID (machine type)
	 */
	private static final String PRODUCT_ID_SVC		= "2145";

	/**
	 * The EC device type returned for Storwize V7000
	 */
	private static final String DEVICE_TYPE_STORWIZE_V7000 = "STORWIZE-V7000"; 
	
	/**
	 * The SVC product ID (machine type) for Storwize V7000
	 */
	private static final String PRODUCT_ID_STORWIZE_V7000 = "2076";
	
	/**
	 * The list containing the device type constants
	 */
	private static final ArrayList<String> deviceTypes = new ArrayList<String>();

	/**
	 * A mapping from the product ID (machine type) to the EC device type
	 */
	private static final HashMap<String, String> productIDMap = new HashMap<String, String>();
	
	static {
		// The static block sits above the field initializers for TYPE_IOGROUP and TYPE_CLUSTER; it
		// is valid only because it uses constants declared before it.
		deviceTypes.add(DEVICE_TYPE_SVC);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000);
		
		// The keys are product IDs ("2145", "2076"), and each maps to one of the device types
		// listed in deviceTypes.
		productIDMap.put(PRODUCT_ID_SVC, DEVICE_TYPE_SVC);
		productIDMap.put(PRODUCT_ID_STORWIZE_V7000, DEVICE_TYPE_STORWIZE_V7000);
	}
	
	/**
	 * The EC device type for IOGROUP
	 */
	private static final String TYPE_IOGROUP = "IOGROUP";
	
	/**
	 * The EC device type for CLUSTER
	 */
	private static final String TYPE_CLUSTER = "CLUSTER";	// for IOGroups belonging to multiple clusters
	
	/**
	 * @return the list of supported SVC device types
	 */
	public static Collection<String> deviceTypeConstants() {
		// Returns the mutable static list itself, so a caller that changes it changes it for every
		// user.
		return deviceTypes;
	}
	
	/**
	 * @return the product id to device type map
	 */
	public static HashMap<String, String> getProductIDToDeviceTypeMap() {
		// Returns the shared mutable map, not a copy; a change here is seen by every lookup.
		return productIDMap;
	}

	/**
	 * @return the device type constant
	 * @deprecated please use <code>deviceTypeConstantDefault()</code> to obtain a generic (default) type
	 */
	@Deprecated
	public static String deviceTypeConstant() {
		// All three device type accessors currently return "SVC", never the Storwize type.
		return DEVICE_TYPE_SVC;
	}
	
	/**
	 * @return the specific (base or label) device type
	 */
	public static String deviceSpecificTypeConstant() {
		return DEVICE_TYPE_SVC;
	}
	
	/**
	 * @return the device type default (represents a class of devices)
	 */
	public static String deviceTypeConstantDefault() {
		return DEVICE_TYPE_SVC;
	}
	
	/**
	 * @return the IOGroup device type
	 */
	public static String ioGroupConstant() {
		return TYPE_IOGROUP;
	}
	
	/**
	 * @return the Cluster device type for elements belonging to
	 * multiple Clusters
	 */
	public static String clusterConstant() {
		return TYPE_CLUSTER;
	}
}
