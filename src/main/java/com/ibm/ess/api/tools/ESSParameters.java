package com.ibm.ess.api.tools;

/**
 * This class represents the parameters used by the storage to set up volumes.
 */
public interface ESSParameters
{
    /**
     * The configuration major version value for ESS 800s.
     */
    public static final int CONFIGURATION_VERSION_800 = 1;
    /**
     * The configuration major version value for DS 6000.
     */
    public static final int CONFIGURATION_VERSION_DS = 2;
    /**
     * The configuration major version value for DS 8000.
     */
    public static final int CONFIGURATION_VERSION_DS_3 = 3;	
    /**
     * The Undefined String definition which can 
     * be used for Parameters set up as undefined.
     */
    public static final String UNDEFINED_STRING_VALUE = "undefined";
    
    /**
	 * The invalid LSS number value.
	 */
	public static final int INVALID_LSS_NUMBER = -1;

	/**
	 * The maximum number of Logical Control Units that an ESS 800 can have.
	 */
	public static final int MAXIMUM_LOGICAL_CONTROL_UNITS_ESS800 = 32;
	
    /**
     * The maximum number of Logical Control Units that a DS 6000 can have.
     */
    public static final int MAXIMUM_LOGICAL_CONTROL_UNITS_DS6000 = 64;
	
    /**
     * The maximum number of Logical Control Units that a DS 8000 can have.
     */
    public static final int MAXIMUM_LOGICAL_CONTROL_UNITS_DS8000 = 256;

	/**
	 * The maximum number of Logical Control Units that a DS can have.
	 */
	public static final int MAXIMUM_LOGICAL_CONTROL_UNITS = MAXIMUM_LOGICAL_CONTROL_UNITS_DS8000;
    
    /**
	 * The Invalid number of volumes in this LSS.
	 */
	public static final int INVALID_NUMBER_VOLUMES_IN_LSS = -1;
	
	/**
	 * The Invalid volume number value.
	 */
	public static final int INVALID_VOLUME_NUMBER = -1;
		
	/**
	 * The maximum number of volumes that an LSS can contain.
	 */
	public static final int MAXIMUM_VOLUMES_PER_LSS = 256;

	/**
	 * Indicate one of the 2 statuses for validity checks. 
	 * You may either pass or fail one of these requests.
	 */
	public static final int VALID_VOLUME = 0;
	/**
	 * Indicate one of the 2 statuses for validity checks. 
	 * You may either pass or fail one of these requests.
	 */
	public static final int NOT_VALID_VOLUME = 1;

	/**
	 * The maximum number of feature collections a DS can support.
	 */
	public static final int MAXIMUM_FEATURES = 4;
    
    /**
     * A constant value for an unknown volume type.
     * This may be, among other things, an alias
     * volume.
     */
    public static final int VOLUME_TYPE_UNKNOWN = -1;
    
	/**
	 * A constant value for a 3380.
	 */
	public static final int VOLUME_TYPE_3380 = 1;
	
	/**
	 * A constant value for a 3390.
	 */
	public static final int VOLUME_TYPE_3390 = 2;
	
	/**
	 * A constant value for a simple FB volume.
	 */
	public static final int VOLUME_TYPE_FIXED_BLOCK = 3;	

	/**
	 * A constant value for a FB 512.
	 */
	public static final int VOLUME_TYPE_FIXED_BLOCK_512 = 4;
	
	/**
	 * A constant value for a FB 520.
	 */
	public static final int VOLUME_TYPE_FIXED_BLOCK_520 = 5;
	
	/**
	 * The LSS Type of CKD: Count Key Data.
	 */
	public static final int LSS_TYPE_CKD = 0;
    
    /**
     * The LSS Type of Fixed Block.
     */
    public static final int LSS_TYPE_FB = 1;

    /**
     * The LSS type is undefined, the LSS does not 
     * exist on the machine.
     */
    public static final int LSS_TYPE_UNDEFINED = -1;
	
	/**
	 * Storage copy attribute table has these many slots.
	 */
	public static final int COPY_ATTRIBUTES_SIZE = 12;
	
	/**
	 * Copy attribute index of the critical heavy mode setting.
	 */
	public static final int COPY_ATTR_CRITICAL_HEAVY_MODE = 0;

	/**
	 * Copy attribute index of the consistency group setting.
	 */
	public static final int COPY_ATTR_CONSISTENCY_GROUP = 1;
	
	/**
	 * Copy attribute index of the XRC session timeout, in seconds.
	 */
	public static final int COPY_ATTR_XRC_SESSION_TIMEOUT = 2;
    
    /**
     * Copy attribute index of the Concurrent Copy session timeout, in seconds.
     */
    public static final int COPY_ATTR_CONCOPY_SESSION_TIMEOUT = 3;
	
	/**
	 * Copy attribute index of the consistency group timeout.
	 */
	public static final int COPY_ATTR_CONSISTENCY_GROUP_TIMEOUT = 4;
	
	/**
	 * Copy attribute index of the s/390 switching setting.
	 */
	public static final int COPY_ATTR_S390_SWITCH = 5;
	
	/**
	 * This constant set the default storage allocation method of the volume
	 * for the Space-Efficient operation.
	 */
	public static final byte VOLUME_STORAGE_ALLOC_METHOD_STANDARD = 0;

	/**
	 * This constant set the Track Space Efficient storage allocation method of the volume
	 * for the Space-Efficient operation.
	 */
	public static final byte VOLUME_STORAGE_ALLOC_METHOD_TRACK_SE = 1;
	
	/**
	 * The Volume base information indicates that this is a normal volume.
	 */
	public static final byte VOLUME_BASE_NORMAL = 0;
    /**
     * The Volume base information indicates that this is an alias volume.
     */
    public static final byte VOLUME_BASE_IS_ALIAS = 1;
	
	/**
	 * The number of slots in the byte array used to hold configuration items
	 * about the extra volume configuration properties.
	 */
	public static final int SIZE_VOLUME_CONFIG_EXTRAS = 8;
	
	/**
	 * The index into the configuration extras used to denote alias-ness of the volume.
	 */
	public static final int IDX_VOLUME_CONFIG_EXTRA_ALIAS = 0;
	
	/**
	 * The index into the configuration extras used to denote space-efficient-ness of the volume.
	 */
	public static final int IDX_VOLUME_CONFIG_EXTRA_SPACE_EFFICIENT = 1;
	
	/**
	 * The index into the configuration extras used to denote the access state the volume is in.
	 */
	public static final int IDX_VOLUME_CONFIG_EXTRA_ACCESS_STATE = 2;

	/**
	 * The index into the configuration extras used to denote the data state the volume is in.
	 */
	public static final int IDX_VOLUME_CONFIG_EXTRA_DATA_STATE = 3;

	/**
	 * The index into the configuration extras used to denote the configured state the volume is in.
	 */
	public static final int IDX_VOLUME_CONFIG_EXTRA_CONFIG_STATE = 4;
	
	/**
	 * The index into the configuration extras used to denote the model and type brand of the volume.
	 */
	public static final int IDX_VOLUME_CONFIG_EXTRA_MODEL_AND_TYPE = 5;
}
