/*
 * Holds one copy pair: its source and target volumes, the session, sequence and copyset it belongs
 * to, its states and flags, and the result of its last command. Four field constructors fill
 * different subsets and default the rest, and a fifth copies another instance through its getters.
 * After construction only the last result and the pending state can change. Equality and hashing
 * use six identity fields, so two instances that differ only in state, flags, keys or nicknames
 * count as the same pair.
 */
package com.ibm.csm.server.db.objects;

import com.ibm.csm.common.results.CmdResult;

public class PairLocal 
{

	/**
	 * The direction field stores one of these two values: true for A-to-B and false for B-to-A.
	 * New instances default to the AB value.
	 */
	public static boolean AB_DIRECTION = true;
	public static boolean BA_DIRECTION = false;
	
	private String sourceID;
	private String sourceKey;
	private String targetID;
	private String targetKey;
	private String state;
	private String driverID;
	private String pendingState;
    private String sessionName;
	private String sequenceName;
	private boolean isNew;
	private String timestamp;
	private boolean isShadowing;
	private boolean isConsistent;
	private CmdResult lastResult;
	private int pendingReasonCode;
	private boolean isInHWConsistencyGroup;
	private boolean direction = AB_DIRECTION;
	private String copysetID;
	/**
	 * These empty defaults are what the two constructors without nickname arguments leave in
	 * place.
	 */
	private String sourceNickname = "";
	private String targetNickname = "";

	/**
	 * Builds a pair that is marked new, with an empty pending state and timestamp, every flag
	 * false and a reason code of 0. The caller's result becomes the last result, and the nickname
	 * arguments replace the empty defaults as given, null included.
	 */
	public PairLocal(String copysetID, String sourceID, String sourceKey, String targetID, String targetKey, String state, String driverID, String sessionName, String sequenceName, CmdResult callingResult, boolean direction, String sourceNickname, String targetNickname){
		this.sourceNickname = "";
		this.targetNickname = "";
		this.copysetID = copysetID;
		this.sourceID = sourceID;
		this.sourceKey = sourceKey;
		this.targetID = targetID;
		this.targetKey = targetKey;
		this.state = state;
		this.driverID = driverID;
		this.pendingState = "";
		this.sessionName = sessionName;
		this.sequenceName = sequenceName;
		this.isNew = true;
		this.timestamp = "";
		this.isShadowing = false;
		this.isConsistent = false;
		this.lastResult = callingResult;
		pendingReasonCode = 0;
		this.isInHWConsistencyGroup = false;
		this.direction = direction;
		this.sourceNickname = sourceNickname;
		this.targetNickname = targetNickname;
	}

	/**
	 * The shortest form leaves sourceKey and targetKey null and the nicknames empty. It starts
	 * with a fresh CmdResult, and its direction is true, the AB value.
	 */
	public PairLocal(String copysetID, String sourceID, String targetID, String state, String driverID, String sessionName, String sequenceName){
		this.copysetID = copysetID;
		this.sourceID = sourceID;
		this.targetID = targetID;
		this.state = state;
		this.driverID = driverID;
		this.pendingState = "";
		this.sessionName = sessionName;
		this.sequenceName = sequenceName;
		this.isNew = true;
		this.timestamp = "";
		this.isShadowing = false;
		this.isConsistent = false;
		this.lastResult = new CmdResult();
		pendingReasonCode = 0;
		this.isInHWConsistencyGroup = false;
		this.direction = true;
	}

	/**
	 * Sets every field except the nicknames, which stay empty. Only a null pending state is
	 * normalised; other nulls are stored as given.
	 */
	public PairLocal(String copysetID, String sourceID, String sourceKey, String targetID, String targetKey, String state, String driverID, String pendingState, String sessionName, String sequenceName, boolean isNew, String timestamp, boolean isShadowing, boolean isConsistent, CmdResult lastResult, int pendingReasonCode, boolean isInHWConsistencyGroup, boolean direction){
		this.copysetID = copysetID;
		this.sourceID = sourceID;
		this.sourceKey = sourceKey;
		this.targetID = targetID;
		this.targetKey = targetKey;
		this.state = state;
		this.driverID = driverID;
		// a missing pending state is stored as an empty string
		if(pendingState == null )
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
	 * The counterpart of the previous constructor that takes nicknames instead of keys, so
	 * sourceKey and targetKey stay null here.
	 */
	public PairLocal(String copysetID, String sourceID, String targetID, String state, String driverID, String pendingState, String sessionName, String sequenceName, boolean isNew, String timestamp, boolean isShadowing, boolean isConsistent, CmdResult lastResult, int pendingReasonCode, boolean isInHWConsistencyGroup, boolean direction, String sourceNickname, String targetNickname){

		this.copysetID = copysetID;
		this.sourceID = sourceID;
		this.targetID = targetID;
		this.state = state;
		this.driverID = driverID;
		// a missing pending state is stored as an empty string
		if(pendingState == null )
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
		this.sourceNickname = sourceNickname;
		this.targetNickname = targetNickname;
	}

	//Copy constructor
	public PairLocal(PairLocal p){
		// Every field is copied by assignment, so the copy and the original share the same
		// CmdResult object: changes made inside that result show in both, while setLastResult on
		// one replaces the result for that instance only.
		sourceID = p.getSourceID();
		sourceKey = p.getSourceKey();
		targetID = p.getTargetID();
		targetKey = p.getTargetKey();
		state = p.getState();
		driverID = p.getDriverID();
		pendingState = p.getPendingState();
		sessionName = p.getSessionName();
		sequenceName = p.getSequenceName();
		isNew = p.getIsNew();
		timestamp = p.getTimestamp();
		isShadowing = p.getIsShadowing();
		isConsistent = p.getIsConsistent();
		lastResult = p.getLastResult();
		pendingReasonCode = p.getPendingReasonCode();
		isInHWConsistencyGroup = p.getIsInHWConsistencyGroup();
		direction = p.getDirection();
		copysetID = p.getCopysetID();
		sourceNickname = p.getSourceNickname();
		targetNickname = p.getTargetNickname();
	}

	public String getCopysetID() {
		return copysetID;
	}

	public boolean getDirection() {
		return direction;
	}
	
	public String getDriverID() {
		return driverID;
	}

	public boolean getIsConsistent() {
		return isConsistent;
	}

	public boolean getIsInHWConsistencyGroup() {
		return isInHWConsistencyGroup;
	}

	public boolean getIsNew() {
		return isNew;
	}

	public boolean getIsShadowing() {
		return isShadowing;
	}

	public CmdResult getLastResult() {
		return lastResult;
	}

	public int getPendingReasonCode() {
		return pendingReasonCode;
	}

	public String getPendingState() {
		return pendingState;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getSourceID() {
		return sourceID;
	}

	public String getState() {
		return state;
	}

	public String getTargetID() {
		return targetID;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public String getTargetKey() {
		return targetKey;
	}

	public void setLastResult(CmdResult lastResult) {
		this.lastResult = lastResult;
	}

	/**
	 * Unlike the constructors that take a pending state, this setter stores null as given rather
	 * than turning it into an empty string.
	 */
	public void setPendingState(String pendingState) {
		this.pendingState = pendingState;
	}
	
	public final String getSourceNickname() {
		return sourceNickname;
	}

	public final String getTargetNickname() {
		return targetNickname;
	}

	/**
	 * Compares sourceID, targetID, sessionName, driverID, copysetID and sequenceName, stopping at
	 * the first mismatch. A null obj or another type gives false, but a null in any of these six
	 * fields on this instance throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		
		if (obj instanceof PairLocal) {
			PairLocal pairLocal = (PairLocal) obj;
			return sourceID.equals(pairLocal.getSourceID()) && 
			targetID.equals(pairLocal.getTargetID()) && 
			sessionName.equals(pairLocal.getSessionName()) && 
			driverID.equals(pairLocal.getDriverID()) && 
			copysetID.equals(pairLocal.getCopysetID()) && 
			sequenceName.equals(pairLocal.getSequenceName());
		}

		return false;
	}

	public int hashCode() {
		// Joins the same six fields that equals compares, so equal pairs always hash alike. There
		// are no separators, so source "A1" with target "2" and source "A" with target "12" give
		// the same hash, and equals still tells them apart. Null fields append as "null" and do
		// not throw here.
		return (new StringBuffer().append( sourceID ).append( targetID ).append( sessionName ).append( driverID ).append( copysetID ).append( sequenceName )).toString().hashCode();
	}
}
