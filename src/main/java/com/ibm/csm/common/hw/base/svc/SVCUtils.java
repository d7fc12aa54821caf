/*
 * Static helpers that classify and parse string identifiers made of a device-type constant, a
 * separator and further fields. A static block prebuilds "type, separator, cluster constant,
 * separator" prefixes, which the cluster and format checks then match against. The parsing methods
 * split an id on the separator and only answer for ids with exactly four parts, returning null
 * otherwise.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.replication.hw.StorageSystemType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SVCUtils {

	/**
	 * Each entry is a device-type constant followed by the separator, the cluster constant and the
	 * separator again, built once at class load; isSVCCluster matches an id against these prefixes
	 * with startsWith.
	 */
	private static ArrayList<String> svcClusterTypes = new ArrayList<String>();
	/**
	 * Holds the same strings as svcClusterTypes; isSVCDeviceFormattedProperly looks up an id's
	 * prefix here with contains.
	 */
	private static ArrayList<String> svcDeviceTypes  = new ArrayList<String>();
	
	static {
		for (String t : SVCECConstants.deviceTypeConstants()) {
			svcClusterTypes.add(t + SVCECConstants.stringSeparator() + 
					            SVCECConstants.clusterConstant() + 
					            SVCECConstants.stringSeparator());
			svcDeviceTypes.add(t + SVCECConstants.stringSeparator() + 
		                       SVCECConstants.clusterConstant() + 
		                       SVCECConstants.stringSeparator());
		}
	}

	/**
	 * Exact but case-insensitive match against each constant, unlike isSVCEntity, which compares
	 * case-sensitively.
	 */
	public static boolean isSVCDeviceType(String device) {
		for (String typeConst : SVCECConstants.deviceTypeConstants()) {
			if (typeConst.equalsIgnoreCase(device)) {
				return true;
			}
		}
		return false;
	}

	public static String getSVCDeviceTypes() {
		return SVCECConstants.deviceTypeConstants().toString();
	}
	
	/**
	 * Only the text before the first separator is compared; String.split treats the separator as a
	 * regular expression.
	 */
	public static boolean isSVCEntity(String id) {
		String[] prefix = id.split(SVCECConstants.stringSeparator());
		Collection<String> deviceTypeConstants = SVCECConstants.deviceTypeConstants();
		return deviceTypeConstants.contains(prefix[0]);
	}

	public static boolean isSVCCluster(String id) {
		for (String s : svcClusterTypes) {
			if (id.startsWith(s)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static String getSVCTypeFromProductID(String id) {
		HashMap<String, String> prodIdMap = SVCECConstants.getProductIDToDeviceTypeMap();
		
		String type = prodIdMap.get(id);
		
		if (type != null)
			return type;
		
		return SVCECConstants.deviceTypeConstantDefault();
	}

	/**
	 * The input is uppercased and the first constant, in iteration order, that it starts with
	 * wins; with no match the default type comes back, never null.
	 */
	public static String getSVCTypeFromElementID(String type) {
		for (String s : SVCECConstants.deviceTypeConstants()) {
			if (type.toUpperCase().startsWith(s)) {
				return s;
			}
		}
		
		return SVCECConstants.deviceTypeConstantDefault();
	}
	
	public static String getDefaultSVCType() {
		return SVCECConstants.deviceTypeConstantDefault();
	}
	
	public static String getSVCSpecificType() {
		return SVCECConstants.deviceSpecificTypeConstant();
	}

	/**
	 * The prefix kept runs up to and including the last separator, so it lines up with the entries
	 * built in the static block.
	 */
	public static boolean isSVCDeviceFormattedProperly(String id) {
		int index = id.lastIndexOf(SVCECConstants.stringSeparator());
		return svcDeviceTypes.contains(id.substring(0, index + 1).toUpperCase());
	}
	
	/**
	 * With no separator, lastIndexOf gives -1, the substring starts at 0 and the whole id is
	 * returned.
	 */
	public static String getClusterName(String id) {
		int index = id.lastIndexOf(SVCECConstants.stringSeparator());
		return id.substring(index + 1);
	}
	
	/**
	 * Only an id that splits into exactly four parts yields a result: for parts a, b, c, d it
	 * returns c; any other count, or null, gives null.
	 */
	public static String getClusterNameFromChild(String id) {
		if (id != null) {
			String[] parts = id.split(SVCECConstants.stringSeparator());
			if (parts.length == 4)
				return parts[2];
		}
		return null;
	}
	
	/**
	 * Needs both the volume-group constant somewhere in the id and exactly four parts, then
	 * returns the fourth part.
	 */
	public static String getVolumeGroup (String id) {
		if ( (id != null) && (id.contains(SVCECConstants.volGroupConstant())) ) {
			String parts[] = id.split( SVCECConstants.stringSeparator() );
			if(parts.length == 4)
				return parts[3];
		}  
		return null;
	}

	/**
	 * Same four-part rule as getVolumeGroup but without the constant check, so for a volume-group
	 * id both return the same part.
	 */
	public static String getHwID(String id) {
		if (id != null) {
			String parts[] = id.split( SVCECConstants.stringSeparator() );
			if (parts.length == 4)
				return parts[3];
		}
		
		return null;
	}

	public static boolean isSVCStorageSystemType(StorageSystemType sst) {
		return StorageSystemType.getSVCStorageSystemTypes().contains(sst);
	}
}
