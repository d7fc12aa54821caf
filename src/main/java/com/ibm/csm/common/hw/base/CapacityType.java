/*
 * Classifies a capacity-type string, plus an element ID for fixed-block capacities, into one of
 * these units. fromString tests the string in a fixed order and falls back to UNKNOWN.
 */
package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.Element;

/**
 * This enum will define the different capacity types that are to be presented by the model.
 */
public enum CapacityType {

	UNKNOWN,
	BYTES,
	BYTES_2105,
	CYLINDERS,
	TRACKS,
	MIB;


	/**
	 * Construct a capacity type from an element
	 */
	public static final CapacityType fromElement(final Element elem) {
		return fromString(elem.getCapacityType(), elem.getElementID());
	}
	
	
	/**
	 * Order matters: fixed-block wins over the other checks, and isCylinder matches any string
	 * containing the digit 3, so "3390 tracks" yields CYLINDERS. Element IDs starting with "ESS"
	 * give BYTES_2105. A null capacity type throws NullPointerException.
	 */
	public static final CapacityType fromString(final String capacityType, final String elementID){
		if(isFixedBlock(capacityType)) {
			if(is2105(elementID)) {
				return BYTES_2105;
			} else {
				return BYTES;
			}
		} else if(isCylinder(capacityType)) {
			return CYLINDERS;
		}
		else if(isTracks(capacityType)) {
			return TRACKS;
		}else if(isMIB(capacityType)) {
			return MIB;
		}
		
		return UNKNOWN;
	}
	
	
	private static boolean isMIB(final String str) {
		return str.toLowerCase().contains("mib");
	}
	private static boolean is2105(final String str) {
		return str.startsWith("ESS");
	}
	private static boolean isFixedBlock(final String str) {
		return str.toLowerCase().contains("fixed") || str.toLowerCase().contains("bytes");
	}
	
	private static boolean isCylinder(final String str) {
		return str.contains("3") || str.toLowerCase().contains("cyls");

	}
	private static boolean isTracks(final String str) {
		return str.toLowerCase().contains("tracks");
	}
	
}
