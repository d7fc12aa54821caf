package com.ibm.csm.common.hw.ec;

/**
 * <code>ECConstants</code> is the abstract class for device-specific
 * constants, for use in EC interactions (model elements and filters).
 * 
 */
public abstract class ECConstants {

	/**
	 * Placeholder text for values that could not be determined.
	 */
	public static final String UNKNOWN_VALUE = "UNKNOWN"; 
	
	/**
	 * Exposed through stringSeparator(), so every subclass joins composite EC identifiers with the
	 * same character.
	 */
	private static final String STRING_SEPARATOR	= ":";
	
	/**
	 * The EC device type for DEVICE_BOX
	 */
	private static final String TYPE_DEVICE_BOX				= "BOX";
	
	/**
	 * The EC device type for VOLUME
	 */
	private static final String TYPE_VOLUME					= "VOL";
	
	/**
	 * The EC device type for PATH
	 */
	private static final String TYPE_PATH					= "PATH";
	
	/**
	 * The EC device type for CONSISTENCY_GROUP
	 */
	private static final String TYPE_CGROUP					= "CGROUP";

	/** Base type of storage pool elements. */
	private static final String TYPE_POOL					= "POOL";
	
	/**
	 * These accessors are static, so a subclass cannot override them; a subclass field with the
	 * same name only hides the constant here.
	 */
	public static final String stringSeparator() {
		return STRING_SEPARATOR;
	}

	public static final String deviceBoxConstant() {
		return TYPE_DEVICE_BOX;
	}

	public static final String pathConstant() {
		return TYPE_PATH;
	}

	public static final String volumeConstant() {
		return TYPE_VOLUME;
	}

	public static final String consistencyGroupConstant() {
		return TYPE_CGROUP;
	}

	public static final String poolConstant() {
		return TYPE_POOL;
	}

}
