/*
 * Static helpers that classify and split SVC element-ID strings of the form type, separator,
 * element kind, separator, name. Type checks and lookups use SVCECConstants.deviceTypeConstants().
 * The cluster-prefix checks use two lists that are built once when the class loads.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.replication.hw.StorageSystemType;

import java.util.ArrayList;

public class SVCUtils {
	
	/**
	 * Each entry is type + separator + cluster constant + separator, for every device type;
	 * isSVCCluster matches against this list.
	 */
	private static ArrayList<String> svcClusterTypes = new ArrayList<String>();
	
	/**
	 * Built with the same entries as svcClusterTypes; isSVCDeviceFormattedProperly checks against
	 * this list.
	 */
	private static ArrayList<String> svcDeviceTypes = new ArrayList<String>();
	
	static {
		for (String type : SVCECConstants.deviceTypeConstants()){
			svcClusterTypes.add(type+SVCECConstants.stringSeparator()+SVCECConstants.clusterConstant()+SVCECConstants.stringSeparator());
			svcDeviceTypes.add(type+SVCECConstants.stringSeparator()+SVCECConstants.clusterConstant()+SVCECConstants.stringSeparator());
		}
	}
	
	public static boolean isSVCDeviceType (String elementTypeString){
		// The token is upper-cased before lookup, unlike isSVCEntity, which compares the first
		// token exactly as given; a null token throws.
		if (SVCECConstants.deviceTypeConstants().contains(elementTypeString.toUpperCase())) return true;
		return false;
	}
	
	public static String getSVCDeviceTypes () {
		return SVCECConstants.deviceTypeConstants().toString();
	}
	
	public static boolean isSVCEntity(String elementID){
		// String.split treats the separator as a regular expression.
		String [] tokens = elementID.split(SVCECConstants.stringSeparator());
		return SVCECConstants.deviceTypeConstants().contains(tokens[0]);
	}
	
	public static boolean isSVCCluster(String elementID){
		for (String clusterType : svcClusterTypes) {
			// A plain, case-sensitive prefix test that includes the trailing separator, so an ID
			// ending right after the cluster token does not match.
			if (elementID.startsWith(clusterType)) return true;
		}
		return false;
	}
	
	public static String getSVCTypeFromProductID(String productID){
		String type = (String) SVCECConstants.getProductIDToDeviceTypeMap().get(productID);
		if (type != null) return type;
		// Product IDs with no mapping fall back to the default type.
		return SVCECConstants.deviceTypeConstantDefault();
	}
	
	public static String getSVCTypeFromElementID(String elementID){
		for (String elementType : SVCECConstants.deviceTypeConstants()){
			// The first type, in list order, that prefixes the upper-cased ID wins.
			if (elementID.toUpperCase().startsWith(elementType)) return elementType;
		}
		return SVCECConstants.deviceTypeConstantDefault();
	}
	
	public static String getDefaultSVCType ( ) {
		return SVCECConstants.deviceTypeConstantDefault();
	}
	
	public static boolean isSVCDeviceFormattedProperly(final String deviceID) {
		final int lastSeparatorIndex = deviceID.lastIndexOf(SVCECConstants.stringSeparator());
		// The text up to and including the last separator must equal a whole prefix, so
		// "T<sep>C<sep>name" passes while extra middle tokens fail.
		return svcDeviceTypes.contains(deviceID.substring(0, lastSeparatorIndex+1).toUpperCase());
	}
	
	public static String getClusterName ( String deviceID ) {
		final int lastSeparatorIndex = deviceID.lastIndexOf(SVCECConstants.stringSeparator());
		// With no separator present, lastIndexOf gives -1, so the whole ID is returned.
		return deviceID.substring(lastSeparatorIndex+1);
	}
	
	public static boolean isSVCStorageSystemType ( StorageSystemType systemType ) {
		return StorageSystemType.getSVCStorageSystemTypes().contains(systemType);	
	}
	
}
