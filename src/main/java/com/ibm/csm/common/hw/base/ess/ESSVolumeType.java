package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.VolumeType;

/**
 * The volume types of an ESS volume as the element catalog shows them, indexed by the volume type
 * value that the element creator stores (0 to 7). Only the fixed block, 3380 and 3390 names are
 * named elsewhere in the program; the indexes without a known name show as unknown.
 */
public abstract class ESSVolumeType extends VolumeType {

	/**
	 * Index it by the stored value from 0 to 7, so 4 gives "3390"; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] VOLTYPE_INDEX_STRING_ARRAY = {
		"UNKNOWN", "UNKNOWN", "3380", "FIXEDBLK", "3390", "UNKNOWN", "UNKNOWN", "UNKNOWN"
	};
}
