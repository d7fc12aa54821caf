package com.ibm.csm.server.db.objects;

import com.ibm.csm.common.results.CmdResult;

/**
 * This class holds all pair information.
 *
 */
public class PairLocal
{
    /**
     * These are public, non-final statics, so any code can reassign them; the direction field only
     * holds a boolean and does not follow later changes to these values.
     */
    public static boolean AB_DIRECTION = true;
    public static boolean BA_DIRECTION = false;
    private String copysetID;
    private boolean direction = AB_DIRECTION; //DEFAULT MAYBE OVERRIDDEN
    private String driverID;
    private boolean isConsistent;
    private boolean isInHWConsistencyGroup;
    private boolean isNew;
    private boolean isShadowing;
    private CmdResult lastResult;
    private int pendingReasonCode;
    private String pendingState;
    private String sequenceName;
    private String sessionName;
    private String sourceID;
    private String sourceKey;
    private String targetID;
    private String targetKey;
    private String state;
    private String timestamp;
    /**
     * Only the first and fourth constructors set nicknames; the other two leave them as empty
     * strings.
     */
    private String sourceNickname = "";
    private String targetNickname = "";

    /**
     * Consructor
     *
     * @param copysetID
     * @param sourceID
     * @param sourceKey
     * @param targetID
     * @param targetKey
     * @param state
     * @param driverID
     * @param sessionName
     * @param sequenceName
     * @param lastResult
     * @param direction
     * @param sourceNickname
     * @param targetNickname
     */
    public PairLocal( String copysetID, String sourceID, String sourceKey,
                     String targetID, String targetKey, String state,
                     String driverID, String sessionName, String sequenceName, CmdResult lastResult, boolean direction, String sourceNickname, String targetNickname)
    {
        this.copysetID = copysetID;
        this.sourceID = sourceID;
        this.sourceKey = sourceKey;
        this.targetID = targetID;
        this.targetKey = targetKey;
        this.state = state;
        this.driverID = driverID;
        this.sessionName = sessionName;
        this.sequenceName = sequenceName;
        // This constructor treats the pair as new: no pending state, empty timestamp, not
        // shadowing, not consistent, reason code 0.
        pendingState = "";
        isNew = true;
        timestamp = "";
        isShadowing = false;
        isConsistent = false;
        this.lastResult = lastResult;
        pendingReasonCode = 0;
        isInHWConsistencyGroup = false;
        this.direction = direction;
        this.sourceNickname = sourceNickname;
		// Unlike the other constructors, this one stores nickname arguments as given, so a null
		// argument replaces the empty-string default.
		this.targetNickname = targetNickname;
    }

    /**
     * Constructor
     *
     * @param copysetID
     * @param sourceID
     * @param targetID
     * @param state
     * @param driverID
     * @param sessionName
     * @param sequenceName
     */
    public PairLocal( String copysetID, String sourceID, String targetID,
                     String state, String driverID, String sessionName, String sequenceName )
    {
        this.copysetID = copysetID;
        this.sourceID = sourceID;
        this.targetID = targetID;
        this.state = state;
        this.driverID = driverID;
        this.sessionName = sessionName;
        this.sequenceName = sequenceName;
        pendingState = "";
        isNew = true;
        timestamp = "";
        isShadowing = false;
        isConsistent = false;
        // This constructor supplies a fresh CmdResult, so lastResult is never null here; sourceKey
        // and targetKey stay null.
        lastResult = new CmdResult();
        pendingReasonCode = 0;
        isInHWConsistencyGroup = false;
        // Same value as AB_DIRECTION while that static keeps its initial value.
        direction = true;
    }

    /**
     * Constructor
     *
     * @param copysetID
     * @param sourceID
     * @param sourceKey
     * @param targetID
     * @param targetKey
     * @param state
     * @param driverID
     * @param pendingState
     * @param sessionName
     * @param sequenceName
     * @param isNew
     * @param timestamp
     * @param isShadowing
     * @param isConsistent
     * @param lastResult
     * @param pendingReasonCode
     * @param isInHWConsistencyGroup
     * @param direction
     */
    public PairLocal( String copysetID, String sourceID, String sourceKey,
                     String targetID, String targetKey, String state,
                     String driverID, String pendingState, String sessionName,
                     String sequenceName, boolean isNew, String timestamp,
                     boolean isShadowing, boolean isConsistent, CmdResult lastResult,
                     int pendingReasonCode, boolean isInHWConsistencyGroup, boolean direction)
    {
        this.copysetID = copysetID;
        this.sourceID = sourceID;
        this.sourceKey = sourceKey;
        this.targetID = targetID;
        this.targetKey = targetKey;
        this.state = state;
        this.driverID = driverID;
        // A null pending state becomes an empty string so getPendingState never returns null from
        // this constructor.
        if ( pendingState == null )
        {
            this.pendingState = "";
        }
        else
        {
            this.pendingState = pendingState;
        }
        this.sessionName = sessionName;
        this.sequenceName = sequenceName;
        this.isNew = isNew;
        this.timestamp = timestamp;
        this.isShadowing = isShadowing;
        this.isConsistent = isConsistent;
        this.lastResult = lastResult;
        this.pendingReasonCode = pendingReasonCode;
        this.isInHWConsistencyGroup = isInHWConsistencyGroup;
        this.direction = direction;
    }

    /**
     * Like the third constructor but without source and target keys, which stay null, and with
     * nicknames, stored as given.
     */
    public PairLocal(String copysetID, String sourceID, String targetID, String state, String driverID, String pendingState,
			String sessionName, String sequenceName, boolean isNew, String timestamp, boolean isShadowing,
			boolean isConsistent, CmdResult lastResult, int pendingReasonCode, boolean isInHWConsistencyGroup,
			boolean direction, String sourceNickname, String targetNickname) {
		super();
		this.copysetID = copysetID;
		this.sourceID = sourceID;
		this.targetID = targetID;
		this.state = state;
		this.driverID = driverID;
		if (pendingState == null)
			this.pendingState = "";
		else
			this.pendingState = pendingState;
		this.sessionName = sessionName;
		this.sequenceName = sequenceName;
		this.isNew = isNew;
		this.timestamp = timestamp;
		this.isShadowing = isShadowing;
		this.isConsistent = isConsistent;
		this.lastResult = lastResult;
		this.pendingReasonCode = pendingReasonCode;
		this.isInHWConsistencyGroup = isInHWConsistencyGroup;
		this.direction = direction;
		this.sourceNickname = sourceNickname;
		this.targetNickname = targetNickname;
	}

	/**
     * Return the copyset id
     *
     * @return copyset id
     */
    public String getCopysetID()
    {
        return copysetID;
    }

    /**
     * Return the direction true/false AB/BA
     *
     * @return Direction
     */
    public boolean getDirection()
    {
        return direction;
    }

    /**
     * Return driverID
     *
     * @return driver ID
     */
    public String getDriverID()
    {
        return driverID;
    }

    /**
     * Retrurn isConsistent
     *
     * @return isConsistent
     */
    public boolean getIsConsistent()
    {
        return isConsistent;
    }

    /**
     * Returns isInHWConsistencyGroup
     *
     * @return isInHWConsistencyGroup
     */
    public boolean getIsInHWConsistencyGroup()
    {
        return isInHWConsistencyGroup;
    }

    /**
     * Return isNew
     *
     * @return isNew
     */
    public boolean getIsNew()
    {
        return isNew;
    }

    /**
     * Return isShadowing
     *
     * @return isShadowing
     */
    public boolean getIsShadowing()
    {
        return isShadowing;
    }

    /**
     * retrun lastResult
     *
     * @return last result
     */
    public CmdResult getLastResult()
    {
        return lastResult;
    }

    /**
     * Return the pending reason code
     *
     * @return pending reason code
     */
    public int getPendingReasonCode()
    {
        return pendingReasonCode;
    }

    /**
     * Return the pending state
     *
     * @return pending State
     */
    public String getPendingState()
    {
        return pendingState;
    }

    /**
     * Return sequenceName
     *
     * @return sequence name
     */
    public String getSequenceName()
    {
        return sequenceName;
    }

    /**
     * Return session name
     *
     * @return session name
     */
    public String getSessionName()
    {
        return sessionName;
    }

    /**
     * return sourceID
     *
     * @return sourceID
     */
    public String getSourceID()
    {
        return sourceID;
    }

    /**
     * Return state
     *
     * @return state
     */
    public String getState()
    {
        return state;
    }

    /**
     * Return targetID
     *
     * @return targetID
     */
    public String getTargetID()
    {
        return targetID;
    }

    /**
     * return timestamp
     *
     * @return timestamp
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * return sourceKey
     *
     * @return sourceKey
     */
    public String getSourceKey()
    {
        return sourceKey;
    }

    /**
     * return targetKey
     *
     * @return targetKey
     */
    public String getTargetKey()
    {
        return targetKey;
    }

    /**
     * reset lastResult
     * @param lastResult
     */
    public void setLastResult( CmdResult lastResult )
    {
        this.lastResult = lastResult;
    }

    /**
     * Set pending state
     * @param pendingState
     */
    public void setPendingState( String pendingState )
    {
        // Unlike the constructors, null is stored as given here, so after this call
        // getPendingState may return null.
        this.pendingState = pendingState;
    }
    
	public final String getSourceNickname() {
		return sourceNickname;
	}

	public final String getTargetNickname() {
		return targetNickname;
	}

    /**
     * Throws NullPointerException if this pair's sourceID, targetID, sessionName, driverID,
     * copysetID or sequenceName is null, as the second constructor allows.
     */
    @Override
    public boolean equals(Object theOther)
    {
        if ( !(theOther instanceof PairLocal) )
        {
            return false;
        }
        PairLocal bp = (PairLocal)theOther;
        // Comparison is one-way: a null identity field on the other pair gives false, but the same
        // null on this pair throws.
        if ( sourceID.equals( bp.getSourceID() ) && targetID.equals( bp.getTargetID() ) && sessionName.equals( bp.getSessionName() ) && driverID.equals( bp.getDriverID() ) && copysetID.equals( bp.getCopysetID() ) && sequenceName.equals( bp.getSequenceName() ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Uses the same six fields as equals, so equal pairs hash alike. The values are joined with no
     * separator, so "ab"+"c" and "a"+"bc" give the same hash; this only causes collisions, not
     * wrong equality. Null fields are appended as "null" and do not throw.
     */
    @Override
    public int hashCode()
    {
        //fall back on a String Comparison.
        StringBuffer sb = new StringBuffer();
        sb.append( sourceID );
        sb.append( targetID );
        sb.append( sessionName );
        sb.append( driverID );
        sb.append( copysetID );
        sb.append( sequenceName );

        return sb.toString().hashCode();

    }

}
