package com.ibm.csm.common.hw.base;

/**
 * Constants stored in Volumes to indicate what type of volume they are.
 */
public abstract class VolumeType {

	/**
	 * The volume sub-type is not specified.
	 */
	public static final int SUBTYPE_NONE = -1;

	/**
	 * The volume sub-type is specified, but not known to the classes interacting with this volume.
	 */
	public static final int SUBTYPE_UNKNOWN = -2;

	/**
	 * The volume type is not specified.
	 */
	public static final int VOLTYPE_NONE = -1;

	/**
	 * The volume type is specified, but not known to the classes interacting with this volume.
	 */
	public static final int VOLTYPE_UNKNOWN = -2;
}
