package com.ibm.ess.api.config;

/**
 * Holds one volume of an LSS. Every field except the alias flag is fixed at construction, and
 * toString() reads through the parent, so the parent must not be null.
 */
public final class VolumeConfig {
	public static final int CAPACITY_MULTIPLIER_FB_512 = 512;

	public static final int CAPACITY_MULTIPLIER_FB_520 = 520;

	public static final int CAPACITY_MULTIPLIER_CKD_3380 = 719820;

	public static final int CAPACITY_MULTIPLIER_CKD_3390 = 859890;

	/**
	 * The type codes are chained by +1, so TYPE_3390_2 through TYPE_UNKNOWN run without gaps from
	 * 0 to 25. Inserting a constant in the middle shifts every code after it.
	 */
	public static final int TYPE_3390_2 = 0;

	public static final int TYPE_3390_3 = TYPE_3390_2 + 1;

	public static final int TYPE_3380_2 = TYPE_3390_3 + 1;

	public static final int TYPE_3380_3 = TYPE_3380_2 + 1;

	public static final int TYPE_3390_HYPER = TYPE_3380_3 + 1;

	public static final int TYPE_3380_HYPER = TYPE_3390_HYPER + 1;

	public static final int TYPE_9337_240 = TYPE_3380_HYPER + 1;

	public static final int TYPE_9337_480 = TYPE_9337_240 + 1;

	public static final int TYPE_9337_590 = TYPE_9337_480 + 1;

	public static final int TYPE_FIXED_BLOCK = TYPE_9337_590 + 1;

	public static final int TYPE_9337_5AC = TYPE_FIXED_BLOCK + 1;

	public static final int TYPE_9337_5BC = TYPE_9337_5AC + 1;

	public static final int TYPE_9337_48A = TYPE_9337_5BC + 1;

	public static final int TYPE_9337_59A = TYPE_9337_48A + 1;

	public static final int TYPE_9337_5AA = TYPE_9337_59A + 1;

	public static final int TYPE_9337_5BA = TYPE_9337_5AA + 1;

	public static final int TYPE_9337_A04 = TYPE_9337_5BA + 1;

	public static final int TYPE_9337_A84 = TYPE_9337_A04 + 1;

	public static final int TYPE_9337_5CC = TYPE_9337_A84 + 1;

	public static final int TYPE_9337_5CA = TYPE_9337_5CC + 1;

	public static final int TYPE_UTIL_LUN = TYPE_9337_5CA + 1;

	public static final int TYPE_9337_A06 = TYPE_UTIL_LUN + 1;

	public static final int TYPE_9337_A07 = TYPE_9337_A06 + 1;

	public static final int TYPE_9337_A86 = TYPE_9337_A07 + 1;

	public static final int TYPE_9337_A87 = TYPE_9337_A86 + 1;

	public static final int TYPE_UNKNOWN = TYPE_9337_A87 + 1;

	/**
	 * This second group starts at 30 rather than following TYPE_UNKNOWN, leaving 26 to 29 unused.
	 * It runs 30, 31, 32, 33 through TYPE_FIXED_BLOCK_520.
	 */
	public static final int TYPE_CKD_3380 = 30;

	public static final int TYPE_CKD_3390 = TYPE_CKD_3380 + 1;

	public static final int TYPE_FIXED_BLOCK_512 = TYPE_CKD_3390 + 1;

	public static final int TYPE_FIXED_BLOCK_520 = TYPE_FIXED_BLOCK_512 + 1;

	/** Device type 2 denotes a fixed block LSS. */
	public static final boolean isDeviceTypeFixedBlock(int dttype) {
		// The device type is first mapped by the parent LSS class, and only the mapped value 2
		// counts as fixed block. Any other mapped value returns false.
		return LSSConfig.getCcwLssDeviceType(dttype) == 2;
	}

	/**
	 * Constructor VolumeConfig.
	 */
	public VolumeConfig(final LSSConfig parent, final int numb,
	        final String serial, final String labl, final int typ,
	        final long cap) {
		// No argument is checked here. A null serial or label is kept as is and prints as "null"
		// in toString().
		lssConfig = parent;
		volumeNumber = numb;
		serialNumber = serial;
		label = labl;
		type = typ;
		capacity = cap;
	}

	/** instance variable for care of LSSConfig parent */
	private final LSSConfig lssConfig;

	/** instance variable for care of volume number */
	private final int volumeNumber;

	/** instance variable for care of serial number */
	private final String serialNumber;

	/** instance variable for care of label */
	private final String label;

	/** instance variable for care of type */
	private final int type;

	/** instance variable for care of capacity */
	private final long capacity;

	/**
	 * instance variable for care of flag is alias (default is false)
	 */
	private boolean isAlias = false;

	/**
	 * Method getLssConfig.
	 *
	 * @return returns lssConfig
	 */
	public final LSSConfig getLssConfig() {
		return lssConfig;
	}

	/**
	 * Method getVolumeNumber.
	 *
	 * @return returns volumeNumber
	 */
	public final int getVolumeNumber() {
		return volumeNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Method getType.
	 * 
	 * @return returns type
	 */
	public int getType() {
		return type;
	}

	public long getCapacity() {
		return capacity;
	}

	/**
	 * Method getIsAlias.
	 * 
	 * @return returns isAlias
	 */
	public final boolean isAlias() {
		// The alias flag is the only mutable state. It starts false and changes only through
		// setAlias().
		return isAlias;
	}

	/**
	 * Method setIsAlias.
	 * 
	 * @param isAlias
	 *            is the value to set
	 */
	public final void setAlias(final boolean isAlias) {
		this.isAlias = isAlias;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		// Numbers are printed in unpadded hex, so volume 5 shows as "VolNum=0x5" and LSS 0x1A as
		// "LssNum=0x1a". Type and capacity stay in decimal.
		final StringBuffer buffer = new StringBuffer(
		        "VOLUME").append(":EssName=").append(
		                lssConfig.getEssConfig().getEssName()).append(
		                ":LssNum=0x").append(
		                Integer.toHexString(lssConfig.getLssNumber()))
		        .append(":SSID=0x").append(
		                Integer.toHexString(lssConfig.getSSID()))
		        .append(":VolNum=0x").append(
		                Integer.toHexString(volumeNumber)).append(
		                ":SerialNumber=").append(serialNumber).append(
		                ":Label=").append(label).append(":Type=")
		        .append(type).append(":Capacity=").append(capacity);
		return buffer.toString();
	}
}
