package com.ibm.storage.ess.ni.application.results;

/**
 * Feature type codes group by leading hex digit: 0x10 for base capacity, 0x2x for copy-service
 * capacities, 0x3x and 0x40 for other features.
 */
public interface NILICFeatureKeyDescriptor {

	public static final int FEATURE_TYPE_BASE_CAPACITY = 0x10;
	public static final int FEATURE_TYPE_PAV_CAPACITY 	= 0x20;
	public static final int FEATURE_TYPE_XRC_CAPACITY 	= 0x21;
	public static final int FEATURE_TYPE_PPRC_CAPACITY  = 0x22;
	public static final int FEATURE_TYPE_METRO_MIRROR_CAPACITY = 0x25;
	public static final int FEATURE_TYPE_GLOBAL_MIRROR_CAPACITY = 0x26;
	public static final int FEATURE_TYPE_3_SITE_MGM = 0x27;
	/**
	 * The copy-service codes are not declared in numeric order; 0x23 and 0x24 sit between 0x27 and
	 * 0x28.
	 */
	public static final int FEATURE_TYPE_FLASHCOPY_CAPACITY = 0x23;
	public static final int FEATURE_TYPE_SE_FLC_CAPACITY = 0x24;
	public static final int FEATURE_TYPE_XRC_INCR_RESYNC_CAPACITY = 0x28;
	public static final int FEATURE_TYPE_HYPER_PAV = 0x30; 	//48
	public static final int FEATURE_TYPE_HIPERF_FICON = 0x31; 	//49
	public static final int FEATURE_TYPE_ORACLE_HARD    = 0x40; //64
	/**
	 * Storage type values act as bits: 0x0003 is FB_ONLY and CKD_ONLY combined.
	 */
	public static final int FEATURE_STORAGE_FB_ONLY = 0x0001;
	public static final int FEATURE_STORAGE_CKD_ONLY = 0x0002;
	public static final int FEATURE_STORAGE_FB_AND_CKD = 0x0003;

	/**
	 * Status values start at 1, so 0 is not a defined status.
	 */
	public static final int STATUS_OFF = 0x1;
	public static final int STATUS_ON = 0x2;
	public static final int STATUS_LIMITED = 0x3;

	/**
	 *
	 * @return the Licensed Internal Code feature ID or
	 * system VPD code id (for base HDD capacity unit)
	 */
	public int getFeatureType();

	/**
	 * @see #FEATURE_STORAGE_FB_ONLY, etc.
	 */
	public int getFeatureStorageType();

	/**
	 *
	 * @return the capacity which the feature key provides, or the
	 * LIC system level capacity (for base)
	 */
	public long getFeatureCapacityTB();
	
	/**
	 * For the cases where the capacity is smaller than a TB but still greater than zero
	 * @return The feature capacity in floating point format
	 */
	public double getFeatureCapacityTBasDouble();

	/**
	 *
	 * @return the feature key text in encrypted format
	 */
	public String getEncryptedFeatureKey();

	/**
	 * @see #STATUS_OFF
	 */
	public int getLICFeatureStatus();

	/**
	 *
	 * @return true if the capacity is truncated to a TB or not
	 */
	public boolean isCapacityTruncatedToTB();
}
