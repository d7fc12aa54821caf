/*
 * Models one continuous copy relationship between two SVC volume identifications. It adds a native
 * state number and the name of its consistency group to what the superclass holds. Constructors
 * without an explicit lower-level state pass "Defined". Only the constructors that take copyType
 * set the copy type; the others leave it as the superclass sets it.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.hw.base.ContinuousRelationship;

public final class SVCContinuousRelationship extends ContinuousRelationship<SVCVolumeIdentification, SVCVolumeIdentification> implements ISVCSyncCopyNativeState {
	
	private static final long serialVersionUID = 13186681600001L;

	// Synchronous and asynchronous relationship states
	public static final int STATE_PREPARED = 4;
	public static final int STATE_RESYNC_IN_PROGRESS = 5;
	public static final int STATE_SYNCHRONIZED = 6;
	
	public static final int STATE_IDLE = 11;
	public static final int STATE_BROKEN = 12;
	public static final int STATE_FRACTURED = 13;
	
	public static final int STATE_FRACTURED_IDLE = 33025; // Synthesized
	
	// Copy types
	public static final int COPY_TYPE_SYNC_COPY_ASYNC = 2;
	/**
	 * These values match RemoteCopyFlags.COPY_TYPE_ASYNC_COPY (2) and COPY_TYPE_SYNC_COPY (3).
	 * SVCAsyncConsistencyGroup also reports 2.
	 */
	public static final int COPY_TYPE_SYNC_COPY_SYNC = 3;
	
	public static final String PAIR_STATE_BROKEN = "BROKEN";
	public static final String PAIR_STATE_FRACTURED_IDLE = "FRACTURED_IDLE";
	public static final String PAIR_STATE_IDLE = "IDLE";
	
	/**
	 * These are for ISVCSyncCopyNativeState
	 */
	private int nativeState = NATIVE_STATE_NONE;
	
	/**
	 * Stays null until setConsistencyGroup is called, since no constructor sets it.
	 */
	private String consistencyGroup=null;
	
	/**
	 * Both volumes are passed as null, so this object starts without a primary or a secondary.
	 */
	public SVCContinuousRelationship() {
		super(null, null, "Defined");
	}

	public SVCContinuousRelationship(SVCVolumeIdentification primaryObject, SVCVolumeIdentification secondaryObject, String lowerLevelNativeState, int copyType) {
		super(primaryObject, secondaryObject, lowerLevelNativeState);
		this.setCopyType(copyType);
	}

	public SVCContinuousRelationship(SVCVolumeIdentification primaryObject, SVCVolumeIdentification secondaryObject, int copyType) {
		super(primaryObject, secondaryObject, "Defined");
		this.setCopyType(copyType);
	}

	public SVCContinuousRelationship(SVCVolumeIdentification primaryObject, SVCVolumeIdentification secondaryObject, String lowerLevelNativeState) {
		super(primaryObject,secondaryObject,lowerLevelNativeState);
	}

	public SVCContinuousRelationship(SVCVolumeIdentification primaryObject, SVCVolumeIdentification secondaryObject) {
		super(primaryObject,secondaryObject,"Defined");
	}

	/**
	 * @see ISVCSyncCopyNativeState#getNativeState()
	 */
	public int getNativeState() {
		return this.nativeState;
	}

	/**
	 * @param nativeState
	 * @see ISVCSyncCopyNativeState#setNativeState(int)
	 */
	public void setNativeState(int nativeState) {
		// Stores any int without checking it against the NATIVE_STATE constants. A new object
		// starts at NATIVE_STATE_NONE (-1).
		this.nativeState = nativeState;
	}
	
	/**
	 * @return The name of the consistency group in which this relationship occurs.
	 */
	public String getConsistencyGroup() {
		return this.consistencyGroup;
	}
	
	/**
	 * @param consistencyGroup The name of the consistency group in which this relationship occurs.
	 */
	public void setConsistencyGroup(String consistencyGroup) {
		this.consistencyGroup = consistencyGroup;
	}
}
