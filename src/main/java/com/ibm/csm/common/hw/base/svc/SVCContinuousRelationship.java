package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.ContinuousRelationship;

/**
 * SVC remote copy pair between a master and an auxiliary volume, with SVC native state,
 * consistency group name and primary role.
 */
public final class SVCContinuousRelationship extends ContinuousRelationship<SVCVolumeIdentification, SVCVolumeIdentification> 
implements ISVCSyncCopyNativeState{

	private static final long serialVersionUID = 13186681600001L;

	//SVC Pair state values
	public final static int STATE_PREPARED = 4;
	public final static int STATE_RESYNC_IN_PROGRESS = 5;
	public final static int STATE_SYNCHRONIZED = 6;
	public final static int STATE_IDLE = 11;
	public final static int STATE_BROKEN = 12;
	public final static int STATE_FRACTURED = 13;
	/**
	 * Native state codes are kept as reported; this one is not in the small sequential range of
	 * the others.
	 */
	public static final int STATE_FRACTURED_IDLE = 33025;
	
	//SVC copy type values
	public final static int COPY_TYPE_SYNC_COPY_ASYNC = 2;
	public final static int COPY_TYPE_SYNC_COPY_SYNC = 3;
		
	//SVC pair state identifiers
	public final static String PAIR_STATE_BROKEN = "BROKEN";
	public final static String PAIR_STATE_FRACTURED_IDLE = "FRACTURED_IDLE";
	public final static String PAIR_STATE_IDLE = "IDLE";
		
	/**
	 * -1 means the native state has not been set.
	 */
	private int nativeState = -1;
	private String consistencyGroup = null;
	private SVCConsistencyGroup.PrimaryCluster primaryCluster = SVCConsistencyGroup.PrimaryCluster.Unknown;
	
	/**
	 * Constructs a SVC Continuous Relationship with a state of defined
	 */
	public SVCContinuousRelationship()
	{
		// Master and auxiliary IDs are left null by this constructor.
		super(null, null, "Defined");
	}
	
	/**
	 * Constructs a SVC Continuous Relationship with a type and a state.
	 * 
	 * @param masterID The ID of the Master Volume.
	 * @param auxiliaryID The ID of the Auxiliary Volume. 
	 * @param state The Continuous Relationship state
	 * @param copyType The copy type
	 */
	public SVCContinuousRelationship( 
			SVCVolumeIdentification masterID, 
			SVCVolumeIdentification auxiliaryID,
			String state,
			int copyType )
	{
		super( masterID, auxiliaryID, state );
		setCopyType( copyType );
	}
		
	/**
	 * Constructs a SVC Continuous Relationship with a type and a state of defined.
	 * 
	 * @param masterID The ID of the Master Volume.
	 * @param auxiliaryID The ID of the Auxiliary Volume.  
	 * @param copyType The copy type
	 */
	public SVCContinuousRelationship( 
			SVCVolumeIdentification masterID, 
			SVCVolumeIdentification auxiliaryID,
			int copyType )
	{
		super( masterID, auxiliaryID, "Defined" );
		setCopyType( copyType );
	}	
	
	/**
	 * Constructs a SVC Continuous Relationship with a state
	 * and no information about the copy type
	 * 
	 * @param masterID The ID of the Master Volume.
	 * @param auxiliaryID The ID of the Auxiliary Volume. 
	 * @param state The Continuous Relationship state
	 */
	public SVCContinuousRelationship( 
			SVCVolumeIdentification masterID, 
			SVCVolumeIdentification auxiliaryID,
			String state )
	{
		// Copy type is not set, so it keeps the base class default.
		super( masterID, auxiliaryID, state );
	}
		
	/**
	 * Constructs a SVC Continuous Relationship with a state
	 * of defined and no information about the copy type
	 * 
	 * @param masterID The ID of the Master Volume.
	 * @param auxiliaryID The ID of the Auxiliary Volume.  
	 */
	public SVCContinuousRelationship( 
			SVCVolumeIdentification masterID, 
			SVCVolumeIdentification auxiliaryID )
	{
		super( masterID, auxiliaryID, "Defined" );
	}	
	
    /**
     * Get the native pair state
     * 
     * @return the native pair state
     */
    public int getNativeState()
    {
        return nativeState;
    }

    /**
     * Set the native pair state
     * 
     * @param nativeState the native pair state
     */
    public void setNativeState(int nativeState)
    {
        this.nativeState = nativeState;
    }
    
    /**
     * Get the consistency group name associated with this continuous 
     * relationship
     * 
     * @return String containing the name of the consistency group that is 
     * associated with this continuous relationship
     */
    public String getConsistencyGroup()
    {
    	return consistencyGroup;
    }
    
    /**
     * Set the consistency group name associated with this continuous
     * relationship
     * 
     * @param consistencyGroup the name of the consistency group to
     * be associated with this continuous relationship
     */
    public void setConsistencyGroup(String consistencyGroup)
    {
    	this.consistencyGroup = consistencyGroup;
    }
    
    /**
     * Return the primary cluster of this copy relationship
     * 
     * @return the primary cluster or Unknown if it was never set
     */
    public SVCConsistencyGroup.PrimaryCluster getPrimaryCluster()
    {
        return primaryCluster;
    }

    /**
     * Set the primary cluster associated with this copy relationship;
     * null is ignored
     * 
     * @param primary cluster that is primary
     */
    public void setPrimaryCluster(SVCConsistencyGroup.PrimaryCluster primary)
    {
        // Ignoring null keeps the field non-null, so callers can switch on it without a null
        // check.
        if (primary != null) 
        	this.primaryCluster = primary;
    }
}
