/*
 * Holds the names and product IDs of the SVC family of storage devices and exposes them through
 * static getters. A static initializer fills two shared tables when the class loads: a list of
 * eleven device type names and a map from hardware product ID to device type. Several IDs can
 * share one type; for example, 2077 and 2078 both give STORWIZE-V5000. Callers can look up a type
 * by product ID, scan the type list, or fetch single names and IDs through the one-line getters.
 */
package com.ibm.csm.common.hw.ec.svc;

import com.ibm.csm.common.hw.ec.ECConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class SVCECConstants extends ECConstants 
{

	/**
	 * This is the only public field; every other constant is private and can be read only through
	 * its getter.
	 */
	public static final String VOLUME_TYPE_FIXEDBLK   = "FIXEDBLK";

	private static final String DEVICE_TYPE_SPECV = "SPECTRUM-VIRTUALIZE";
	private static final String DEVICE_TYPE_SVC   = "SVC";

	private static final String PRODUCT_ID_SVC = "2145";

	private static final String DEVICE_TYPE_STORWIZE_V7000  = "STORWIZE-V7000";
	private static final String PRODUCT_ID_STORWIZE_V7000 = "2076";

	private static final String DEVICE_TYPE_STORWIZE_V7000_UNIFIED  = "STORWIZE-V7000-Unified";

	private static final String DEVICE_TYPE_STORWIZE_V3500  =  "STORWIZE-V3500";
	private static final String PRODUCT_ID_STORWIZE_V3500 = "2071";

	private static final String DEVICE_TYPE_STORWIZE_V3700  =  "STORWIZE-V3700";
	private static final String PRODUCT_ID_STORWIZE_V3700 = "2072";

	private static final String DEVICE_TYPE_STORWIZE_V5000 =  "STORWIZE-V5000";
	private static final String PRODUCT_ID_STORWIZE_V5000_2077 = "2077";
	private static final String PRODUCT_ID_STORWIZE_V5000_2078 = "2078";
	private static final String TYPE_V5000 = "V5000";

	private static final String DEVICE_TYPE_FLASHSYSTEM_V9000 = "FLASHSYSTEM-V9000";
	private static final String DEVICE_TYPE_FLASHSYSTEM_9100 = "FLASHSYSTEM-9100";
	private static final String DEVICE_TYPE_FLASHSYSTEM_V840 = "FLASHSYSTEM-V840";
	private static final String DEVICE_TYPE_FLASHSYSTEM_9200 = "FLASHSYSTEM-9200";

	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AC1 = "9846-AC1";
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AC2 ="9846-AC2";
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AF7 ="9846-AF7";
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AF8 ="9846-AF8";
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_AFF ="9846-AFF";
	private static final String PRODUCT_ID_FLASHSYSTEM_9846_A9F ="9846-A9F";
	private static final String PRODUCT_ID_FLASHSYSTEM_9848_AG8 ="9848-AG8";
	private static final String PRODUCT_ID_FLASHSYSTEM_9848_UG8 ="9848-UG8";
	private static final String PRODUCT_ID_FLASHSYSTEM_9848_AFF ="9846-AFF";
	private static final String PRODUCT_ID_FLASHSYSTEM_9848_A9F ="9846-A9F";


	/**
	 * The order of the adds in the static block sets the iteration order, with SPECTRUM-VIRTUALIZE
	 * first. deviceTypeConstants returns this instance directly, so a change made by one caller is
	 * seen by every other caller.
	 */
	private static final ArrayList<String> deviceTypes = new ArrayList<String>();
	
	/**
	 * Keyed by product ID, so a HashMap gives no fixed iteration order. No product ID maps to
	 * SPECTRUM-VIRTUALIZE or STORWIZE-V7000-Unified, so a reverse search of the values never finds
	 * them.
	 */
	private static final HashMap<String,String> productIDMap = new HashMap<String,String>();
	
	private static final String TYPE_IOGROUP = "IOGROUP";
	private static final String TYPE_VOLGROUP = "VOLGROUP";
	private static final String TYPE_REPPOLICY = "REPPOLICY";

	private static final String TYPE_CLUSTER = "CLUSTER";

	static {
		// Class initialization runs this block once, before any getter can run, so callers never
		// see a partly filled list or map.
		deviceTypes.add(DEVICE_TYPE_SPECV);
		deviceTypes.add(DEVICE_TYPE_SVC);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V7000_UNIFIED);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V3500);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V3700);
		deviceTypes.add(DEVICE_TYPE_STORWIZE_V5000);
		deviceTypes.add(DEVICE_TYPE_FLASHSYSTEM_V9000);
		deviceTypes.add(DEVICE_TYPE_FLASHSYSTEM_V840);
		deviceTypes.add(DEVICE_TYPE_FLASHSYSTEM_9100);
		deviceTypes.add(DEVICE_TYPE_FLASHSYSTEM_9200);

		// A product ID names one type, but a type can have several IDs: 9846-AF7 and 9846-AF8 both
		// give FLASHSYSTEM-9100, and 9848-AG8 and 9848-UG8 both give FLASHSYSTEM-9200.
		productIDMap.put(PRODUCT_ID_SVC, DEVICE_TYPE_SVC);
		productIDMap.put(PRODUCT_ID_STORWIZE_V7000, DEVICE_TYPE_STORWIZE_V7000);
		productIDMap.put(PRODUCT_ID_STORWIZE_V3500, DEVICE_TYPE_STORWIZE_V3500);
		productIDMap.put(PRODUCT_ID_STORWIZE_V3700, DEVICE_TYPE_STORWIZE_V3700);
		productIDMap.put(PRODUCT_ID_STORWIZE_V5000_2077, DEVICE_TYPE_STORWIZE_V5000);
		productIDMap.put(PRODUCT_ID_STORWIZE_V5000_2078, DEVICE_TYPE_STORWIZE_V5000);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AC1, DEVICE_TYPE_FLASHSYSTEM_V840);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AC2, DEVICE_TYPE_FLASHSYSTEM_V9000);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AF7, DEVICE_TYPE_FLASHSYSTEM_9100);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AF8, DEVICE_TYPE_FLASHSYSTEM_9100);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_AFF, DEVICE_TYPE_FLASHSYSTEM_9100);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9846_A9F, DEVICE_TYPE_FLASHSYSTEM_9100);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9848_AG8, DEVICE_TYPE_FLASHSYSTEM_9200);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9848_UG8, DEVICE_TYPE_FLASHSYSTEM_9200);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9848_AFF, DEVICE_TYPE_FLASHSYSTEM_9200);
		productIDMap.put(PRODUCT_ID_FLASHSYSTEM_9848_A9F, DEVICE_TYPE_FLASHSYSTEM_9200);

	}

	/**
	 * @return A complete list of all known SVC family device types.
	 */
	static public Collection<String> deviceTypeConstants() {
		// Returns the shared list itself, typed as Collection, with no copy made.
		return(deviceTypes);
	}
	
	static public HashMap<String,String> getProductIDToDeviceTypeMap() {
		// Returns the shared map itself. For example, get("2076") gives "STORWIZE-V7000", and an
		// ID that is not in the map gives null.
		return(productIDMap);
	}

	/**
	 * @return "SVC"
	 */
	@Deprecated
	static public String deviceTypeConstant() {
		// Returns the same "SVC" value as deviceSpecificTypeConstant and deviceTypeConstantSVC.
		return(DEVICE_TYPE_SVC);
	}


	/**
	 * @return The device specific type, "SVC".
	 */
	static public  String deviceSpecificTypeConstant()
	{
		return (DEVICE_TYPE_SVC);
	}

	static public String deviceTypeConstantDefault()
	{
		// The default is in the type list, but no product ID maps to it, so a product ID lookup
		// never yields it.
		return (DEVICE_TYPE_SPECV);
	}
	
	static public String deviceTypeConstantStorwizeV3500() {
		return(DEVICE_TYPE_STORWIZE_V3500);
	}

	static public String deviceTypeConstantStorwizeV3700() {
		return(DEVICE_TYPE_STORWIZE_V3700);
	}

	static public String deviceTypeConstantStorwizeV5000() {
		return(DEVICE_TYPE_STORWIZE_V5000);
	}
	
	static public String deviceTypeConstantStorwizeV7000()
	{
		return (DEVICE_TYPE_STORWIZE_V7000);
	}
	
	static public String deviceTypeConstantStorwizeV7000Unified()
	{
		// This type is in the list but has no product ID, so callers can only get it through this
		// getter or the list.
		return (DEVICE_TYPE_STORWIZE_V7000_UNIFIED);
	}

	static public String deviceTypeConstantFlashSystemV9000() {
		return(DEVICE_TYPE_FLASHSYSTEM_V9000);
	}
	
	static public String deviceTypeConstantFlashSystem9100() {
		return(DEVICE_TYPE_FLASHSYSTEM_9100);
	}

	static public String deviceTypeConstantFlashSystemV840() {
		return(DEVICE_TYPE_FLASHSYSTEM_V840);
	}

	static public String deviceTypeConstantFlashSystem9200() {
		return(DEVICE_TYPE_FLASHSYSTEM_9200);
	}

	static public String deviceTypeConstantSVC()
	{
		return (DEVICE_TYPE_SVC);
	}

	static public String productIDConstantStorwizeV7000() {
		return PRODUCT_ID_STORWIZE_V7000;
	}

	/**
	 * Both 2077 and 2078 map to the same STORWIZE-V5000 type.
	 */
	static public String productIDConstantStorwizeV5000_2077() {
		return PRODUCT_ID_STORWIZE_V5000_2077;
	}

	static public String productIDConstantStorwizeV5000_2078() {
		return PRODUCT_ID_STORWIZE_V5000_2078;
	}
	static public String productIDConstantStorwizeV3500() {
		return PRODUCT_ID_STORWIZE_V3500;
	}

	static public String productIDConstantStorwizeV3700() {
		return PRODUCT_ID_STORWIZE_V3700;
	}

	/**
	 * 9846-AC1 and 9846-AC2 share a prefix but map to different types: FLASHSYSTEM-V840 and
	 * FLASHSYSTEM-V9000.
	 */
	static public String productIDConstantFlashSystem_9846_AC1() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AC1;
	}

	static public String productIDConstantFlashSystem_9846_AC2() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AC2;
	}

	static public String productIDConstantFlashSystem_9846_AF7() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AF7;
	}
	
	static public String productIDConstantFlashSystem_9846_AF8() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AF8;
	}

	static public String productIDConstantFlashSystem_9846_AFF() {
		return PRODUCT_ID_FLASHSYSTEM_9846_AFF;
	}
	
	static public String productIDConstantFlashSystem_9846_A9F() {
		return PRODUCT_ID_FLASHSYSTEM_9846_A9F;
	}
	
	static public String productIDConstantFlashSystem_9848_AG8() {
		return PRODUCT_ID_FLASHSYSTEM_9848_AG8;
	}

	static public String productIDConstantFlashSystem_9848_UG8() {
		return PRODUCT_ID_FLASHSYSTEM_9848_UG8;
	}
	
	static public String getProductIDConstantFlashSystem_9848_AFF() {
		return PRODUCT_ID_FLASHSYSTEM_9848_AFF;
	}
	
	static public String productIDConstantFlashSystem_9848_A9F() {
		return PRODUCT_ID_FLASHSYSTEM_9848_A9F;
	}
	
	static public String productIDConstantSVC() {
		// 2145 maps to "SVC" in the product ID map.
		return PRODUCT_ID_SVC;
	}
	
	static public String v5000Constant()
	{
		// "V5000" differs from the "STORWIZE-V5000" returned by deviceTypeConstantStorwizeV5000
		// and is neither in the type list nor a map value, so the two strings cannot be used in
		// place of each other in comparisons.
		return (TYPE_V5000);
	}

	/**
	 * IOGROUP, VOLGROUP, CLUSTER and REPPOLICY are kept apart from the device types, because none
	 * of them is in the type list or the product ID map.
	 */
	static public String ioGroupConstant()
	{
		return (TYPE_IOGROUP);
	}

	static public String volGroupConstant()
	{
		return (TYPE_VOLGROUP);
	}

	static public String clusterConstant()
	{
		return (TYPE_CLUSTER);
	}

	static public String repPolicyConstant()
	{
		// Returns the REPPOLICY name, which, like the other grouping names above, is reachable
		// only through its getter.
		return (TYPE_REPPOLICY);
	}

}
