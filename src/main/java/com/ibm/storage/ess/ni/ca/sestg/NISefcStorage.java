package com.ibm.storage.ess.ni.ca.sestg;

import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class allows an NISefcStorage object to be constructed for creating a new
 * NISefcStorage or for modifying an existing one. The constructor must
 * be provided with an NIExtentPoolID, a repository capacity, and a 
 * virtual capacity. Optionally (if the NISefcStorage is being modified
 * rather than newly created) the extent type, the capacity allocated, the used capacity, 
 * the repository threshold, the threshold status,  the data state, and the config state
 * may also be specified. 
 * <p>
 * Once created, these properties are made available via the following 
 * getter methods:
 * <ul>
 * <li>{@link #getExtentPoolId()}
 * <li>{@link #getExtentType()}
 * <li>{@link #getCapacityAllocated()}
 * <li>{@link #getRepositoryCapacity()}
 * <li>{@link #getRepositoryCapacityUsed()} 
 * <li>{@link #getRepositoryThreshold()}
 * <li>{@link #getRepositoryThresholdStatus()}
 * <li>{@link #getVirtualCapacity()}
 * <li>{@link #getDataState()}
 * <li>{@link #getConfigState()}
 * </ul>
 * Of these, {@link #getRepositoryThreshold()} may be modified via the {@link #setRepositoryThreshold(int)}
 * method.
 * 
 */
public class NISefcStorage
{
	/**
	 * A degraded state is encoded as this offset plus the base state, so 256 plus 6 gives 262 for
	 * a degraded configuration error.
	 */
	static final int DEGRADED_INCR = 256;

	//states for Configuration state.	
	public static final int CFG_STATE_NORMAL = 0;
	public static final int CFG_STATE_PENDING = 1;
	public static final int CFG_STATE_CONFIGURING = 2;
	public static final int CFG_STATE_DECONFIGURING = 5;
	public static final int CFG_STATE_CFG_ERROR = 6;
	public static final int CFG_STATE_RECFG_ERROR = 7;
	public static final int CFG_STATE_MIGRATION_ERROR = 8;
	public static final int CFG_STATE_CFG_PENDING_ERROR = 16;
	public static final int CFG_STATE_CFG_OUT_OF_SYNC = 12;
	public static final int CFG_STATE_DECFG_ERROR = 56;
	
	
	public static final int CFG_STATE_DEGRADED_WITH_PENDING = DEGRADED_INCR + CFG_STATE_PENDING;
	/**
	 * Equals DEGRADED_INCR plus CFG_STATE_CONFIGURING, written as the literal 2, so the two must
	 * stay in step if either value changes.
	 */
	public static final int CFG_STATE_DEGRADED_WITH_CONFIGURING = DEGRADED_INCR + 2;
	public static final int CFG_STATE_DEGRADED_WITH_DECONFIGURING = DEGRADED_INCR + 5;	
	public static final int CFG_STATE_DEGRADED_WITH_CFG_ERROR = DEGRADED_INCR + 6;
	public static final int CFG_STATE_DEGRADED_WITH_RECFG_ERROR = DEGRADED_INCR + 7;	
	public static final int CFG_STATE_DEGRADED_WITH_MIGRATION_ERROR = DEGRADED_INCR + 8;
	public static final int CFG_STATE_DEGRADED_WITH_CFG_PENDING_ERROR = DEGRADED_INCR + 16;
	public static final int CFG_STATE_DEGRADED_WITH_CFG_OUT_OF_SYNC = DEGRADED_INCR + 12;
	public static final int CFG_STATE_DEGRADED_WITH_DECFG_ERROR = DEGRADED_INCR + 56;
	/**
	 * The value 512 lies just above the largest degraded code, 256 + 56 = 312, so it cannot
	 * collide with any base or degraded state.
	 */
	public static final int CFG_STATE_UNKNOWN = 512;

	// these indicate that we don't have all of the Ravs	                                    
	public static final int CFG_STATE_PARTIAL_NO_RAV = 513;
	/**
	 * These partial states, 513 and 514, sit above CFG_STATE_UNKNOWN.
	 */
	public static final int CFG_STATE_PARTIAL_NO_VRAVS = 514;
	 

	//states for the "data" information	
	public static final int DATA_STATE_NORMAL = 0;
	public static final int DATA_STATE_PINNED = 1;
	public static final int DATA_STATE_READ_ONLY = 2;
	public static final int DATA_STATE_INACCESSIBLE = 3;
	public static final int DATA_STATE_EXTENT_FAULT = 4;
	public static final int DATA_STATE_INDETERMINATE_DATA_LOSS = 5;
	public static final int DATA_STATE_RANK_FAILED = 6;
	public static final int DATA_STATE_RANK_REPAIRING = 7;
	public static final int DATA_STATE_RANK_REPAIRED = 8;
	public static final int DATA_STATE_GLOBAL_INACCESSIBLE = 9;
	public static final int DATA_STATE_GLOBAL_LOST = 10;
	public static final int DATA_STATE_NVS_DATA_INACCESSIBLE = 11;
		
	public static final int DATA_STATE_DEGRADED_WITH_PINNED = DEGRADED_INCR + DATA_STATE_PINNED;
	/**
	 * The literal offsets on this and the following lines must match the base DATA_STATE values
	 * they name.
	 */
	public static final int DATA_STATE_DEGRADED_WITH_READ_ONLY = DEGRADED_INCR + 2;
	public static final int DATA_STATE_DEGRADED_WITH_INACCESSIBLE = DEGRADED_INCR + DATA_STATE_INACCESSIBLE;	
	public static final int DATA_STATE_DEGRADED_WITH_EXTENT_FAULT = DEGRADED_INCR + 4;
	public static final int DATA_STATE_DEGRADED_WITH_INDETERMINATE_DATA_LOSS = DEGRADED_INCR + 5;
	public static final int DATA_STATE_DEGRADED_WITH_RANK_FAILED = DEGRADED_INCR + 6;
	public static final int DATA_STATE_DEGRADED_WITH_RANK_REPAIRING = DEGRADED_INCR + 7;
	public static final int DATA_STATE_DEGRADED_WITH_RANK_REPAIRED = DEGRADED_INCR + 8;
	public static final int DATA_STATE_DEGRADED_WITH_GLOBAL_INACCESSIBLE = DEGRADED_INCR + 9;
	public static final int DATA_STATE_DEGRADED_WITH_GLOBAL_LOST = DEGRADED_INCR + 10;
	public static final int DATA_STATE_DEGRADED_WITH_NVS_DATA_INACCESSIBLE = DEGRADED_INCR + 11;
	
	/**
	 * Uses the same value as CFG_STATE_UNKNOWN, so a value of 512 reads as unknown in either state
	 * field.
	 */
	public static final int DATA_STATE_UNKNOWN = 512;

	// the maximum possible auxilliary vol id number
	public static final int MAX_AUX_VOL_ID = 8191;
	
	// the undefined int - used as a default in the class to indicate 
	// uninitialized integer attributes
	public static final int UNDEFINED_INT = -1;
	
	// index of the repository threshold in the modify map
	protected static final byte MODMAP_REPOSITORY_THRESHOLD_INDEX = 0;

	// this is the number of modifiable attributes
	private static final byte MODMAP_SIZE = 1;

	//attributes of an NISefcStorage

	//extent type of this NISefcStorage
	private NIExtentType extentType;
	//unique extentPoolId for this NISefcStorage object
	private NIExtentPoolID extentPoolId; 
	//virtual capacity of this NISefcStorage object
	private long virtualCapacity;
	//repository capacity of this NISefcStorage object
	private long repositoryCapacity; 
	private long capacityAllocated;
	private long repositoryCapacityUsed;
	private int repositoryThreshold;
	private int repositoryThresholdStatus;
	private int dataState;
	private int configState;
	/**
	 * Stays null until getVravIds is first called, which replaces it with an empty list.
	 */
	private List lstVravIds;
	private NIAuxVolumeID ravId;

	/*
	 * This variable represents the internal mapping of the mutable attributes
	 * of this class. Each index into the array has a corresponding attribute in
	 * this class. The value at each index is a boolean representing whether that
	 * attribute of this class has been marked for modification.
	 * 
	 * The indexes are the byte constants in the 
	 * "protected static final byte" area of this class above. E.g. {@link #MODMAP_REPOSITORY_THRESHOLD_INDEX}.
	 */
	private boolean[] abModifyMap;


	/**
	 * Creates an NISefcStorage object with the given extent pool id,
	 * repository capacity and virtual capacity. The repository threshold
	 * is set to 0, the extent type and RAV id to null, the VRAV id list
	 * to null and the other attributes to {@link #UNDEFINED_INT}.
	 * 
	 * @param aImageStoragePoolID the NIExtentPoolID of the NISefcStorage
	 * @param aRepositoryCapacity the repository capacity of the NISefcStorage
	 * @param aVirtualCapacity the virtual capacity of the NISefcStorage
	 */
	public NISefcStorage(NIExtentPoolID aImageStoragePoolID, long aRepositoryCapacity, long aVirtualCapacity) {
	   
		extentPoolId = aImageStoragePoolID;
		repositoryCapacity = aRepositoryCapacity;
		virtualCapacity = aVirtualCapacity;
        this.extentType = null;
        this.capacityAllocated = UNDEFINED_INT;
        this.repositoryCapacityUsed = UNDEFINED_INT;
        this.repositoryThreshold = 0;
        this.repositoryThresholdStatus = UNDEFINED_INT;
        this.dataState = UNDEFINED_INT;
        this.configState = UNDEFINED_INT;
        this.lstVravIds = null;
        this.ravId = null;
                
		// Java already sets new boolean arrays to false; the fill leaves every attribute unmarked.
		abModifyMap = new boolean[ MODMAP_SIZE ];
		Arrays.fill(abModifyMap, false);
	}
	
    protected NISefcStorage(NIExtentPoolID extentPoolId,
                long                 repositoryCapacity, 
                long                 virtualCapacity,
                NIExtentType extentType,
                long                 capacityAllocated,
                long                 repositoryUsedCapacity,
                int                  repositoryThreshold,
                int                  repositoryThresholdStatus,                      
                int                  dataState,                      
                int                  configState,
                List                 lstVravIds,
                NIAuxVolumeID        ravId) {
        
		this.extentPoolId = extentPoolId;
		this.repositoryCapacity = repositoryCapacity;
		this.virtualCapacity = virtualCapacity;
        this.extentType = extentType;
        this.capacityAllocated = capacityAllocated;
        this.repositoryCapacityUsed = repositoryUsedCapacity;
        this.repositoryThreshold = repositoryThreshold;
        this.repositoryThresholdStatus = repositoryThresholdStatus;
        this.dataState = dataState;
        this.configState = configState;
        this.lstVravIds = lstVravIds;
        this.ravId = ravId;        

        // A fully specified object still starts with no attribute marked as modified.
        abModifyMap = new boolean[MODMAP_SIZE];
        Arrays.fill(abModifyMap, false);
    }
    
	/**
	 * Retrieves the modifyMap for this container.
	 * @return				The boolean array, modifyMap, 
	 * which indicates which, if any, fields of the 
	 * container have been explicitly modified.
	 */
	protected boolean[] getModifyMap() {
		return abModifyMap;
	}
    
    /**
     * Gets the NIExtentPoolID associated with this NISefcStorage.
     * @return						The NIExtentPoolID that 
     * this NISefcStorage is associated with.
     */
    public NIExtentPoolID getExtentPoolId() {
        return extentPoolId;
    }
    
    /**
     * Gets the repository threshold of this NISefcStorage.
     * @return The repository threshold.
     */
    public int getRepositoryThreshold() {
        return repositoryThreshold;
    }

    /**
     * Marks the threshold as modified even when the new value equals the old one; no range check
     * is done.
     */
    public void setRepositoryThreshold(int newThreshold) { 
        abModifyMap[MODMAP_REPOSITORY_THRESHOLD_INDEX] = true;
        this.repositoryThreshold = newThreshold; 
    }
    
    /**
     * Gets the capacity allocated to the NISefcStorage.
     * @return                   The capacity allocated.
     */
    public long getCapacityAllocated() {
        return capacityAllocated;
    }

    /**
     * Gets the extent type of this NISefcStorage.
     * @return					the extent type of this NISefcStorage
     */
    public NIExtentType getExtentType() {
        return extentType;
    }
    
    /**
     * Retrieves the NIAuxVolumeID of the Repository Aux Vol (RAV) within the
     * NISefcStorage. 
     * 
     * @return NIAuxVolumeID of the Repository Aux Vol (RAV).
     */
    public NIAuxVolumeID getRavId() {
    	return ravId;
    }
        
    /**
     * Gets the repository capacity of the NISefcStorage.
     * @return                   The repository capacity.
     */
    public long getRepositoryCapacity() {
        return repositoryCapacity;
    }
    
    /**
     * Gets the total capacity used in the repository of the NISefcStorage.
     * @return                   The total capacity used in the repository.
     */
    public long getRepositoryCapacityUsed() {
        return repositoryCapacityUsed;
    }
    
    /**
     * Gets the repository threshold status of the NISefcStorage.
     * @return                   The repository threshold status.
     */
    public int getRepositoryThresholdStatus() {
        return repositoryThresholdStatus;
    }
    
    /**
     * Gets the virtual capacity of the NISefcStorage.
     * @return                   The virtual capacity.
     */
    public long getVirtualCapacity() {
        return virtualCapacity;
    }
    
    /**
     * Gets the config state of the NISefcStorage.
     * @return                   The config state.
     */
    public int getConfigState() {
        return configState;
    }
    
    /**
     * Gets the data state of the NISefcStorage.
     * @return                   The data state.
     */
    public int getDataState() {
        return dataState;
    }
    
    /**
     * Gets the List of NIAuxVolumeID's of the Virtual RAVs (VRAVs) contained herein. 
     * @return List, a List of NIAuxVolumeID's of the Virtual RAVs (VRAVs) contained herein. 
     */
    public List getVravIds() {
    	if (lstVravIds == null) {
    		lstVravIds = new ArrayList(0);
    	}
        return lstVravIds;
    }
    
    public String toString()
	{
		StringBuffer sb = new StringBuffer("NISefcStorage: [");
        // Calling getVravIds here has the side effect of replacing a null list with an empty one.
        List vravIds = this.getVravIds();
        int numVravIds = vravIds.size();
		sb.append("extentPoolId = " + extentPoolId + ", ");
		sb.append("ravId = " + ravId + ", ");
		sb.append("vravIds = { ");
		for ( int i = 0; i < numVravIds; i++ )
		{
			sb.append( vravIds.get(i) + " " );
		}
		sb.append("}, ");
        sb.append("extentType = " + extentType + ", ");
		sb.append("configState = " + configState + ", ");
		sb.append("dataState = " + dataState + ", ");
		sb.append("repositoryThreshold = " + repositoryThreshold + ", ");
		sb.append("repositoryThresholdStatus = " + repositoryThresholdStatus + ", ");
		sb.append("repositoryCapacity = " + repositoryCapacity + ", ");
		sb.append("virtualCapacity = " + virtualCapacity + ", ");
		sb.append("capacityAllocated = " + capacityAllocated + ", ");
		sb.append("repositoryCapacityUsed = " + repositoryCapacityUsed + "] ");
		return sb.toString();
	}
		
}
