package com.ibm.csm.common.hw.base.svc;

/**
 * Implemented by classes that carry an SVC Sync Copy relationship native state.
 */
public interface ISVCSyncCopyNativeState {

	/**
	 * Interface fields are implicitly final, so these values are fixed. NONE (-1) means no state
	 * has been set and is the starting value in SVCContinuousRelationship.
	 */
	public static int NATIVE_STATE_NONE = -1;
	public static int NATIVE_STATE_IDLING = 0;
	public static int NATIVE_STATE_IDLING_DISCONNECTED = 1;
	public static int NATIVE_STATE_CONSISTENT_SYNCHRONIZED = 2;
	public static int NATIVE_STATE_CONSISTENT_DISCONNECTED = 3;
	public static int NATIVE_STATE_CONSISTENT_STOPPED = 4;
	public static int NATIVE_STATE_INCONSISTENT_COPYING = 5;
	public static int NATIVE_STATE_INCONSISTENT_DISCONNECTED = 6;
	public static int NATIVE_STATE_INCONSISTENT_STOPPED = 7;
	/**
	 * EMPTY follows the seven connected and disconnected states. Its value does not match
	 * SVCConsistencyGroup.STATE_EMPTY.
	 */
	public static int NATIVE_STATE_EMPTY = 8;
	
	/**
	 * Retrieves the Native State of the class that implements this interface
	 * @return	the native state
	 */
	public int getNativeState();

	
	/**
	 * Sets the native state of the class that implements this interface
	 * @param SVCSyncCopyNativeState the native state
	 */
	public void setNativeState(int SVCSyncCopyNativeState);

}
