/*
 * Represents an SVC synchronous remote-copy consistency group. It adds native state codes and
 * always reports copy type 3. Both constructors delegate to SVCRemoteCopyConsistencyGroup, and the
 * second also records the remote cluster name.
 */
package com.ibm.csm.common.hw.base.svc;

/**
 * SVC synchronous consistency group.
 * 
 */
public final class SVCSyncConsistencyGroup extends SVCRemoteCopyConsistencyGroup
		implements ISVCSyncCopyNativeState {

	private static final long serialVersionUID = 1366843513500001L;

	/*
	 * State values.
	 */
	public static final int STATE_PREPARED               =            0x4; //4
	public static final int STATE_RESYNC_IN_PROGRESS     =            0x5; //5
	public static final int STATE_SYNCHRONIZED           =            0x6; //6
	public static final int STATE_BROKEN                 =            0xc; //12
	public static final int STATE_FRACTURED              =            0xd; //13
	public static final int STATE_FRACTURED_IDLE         =         0x8101; //33025
	
	/**
	 * @see SVCRemoteCopyConsistencyGroup
	 */
	public SVCSyncConsistencyGroup(String id, String name) {
		super(id, name);
	}

	/**
	 * @see SVCRemoteCopyConsistencyGroup
	 */
	public SVCSyncConsistencyGroup(String id, String name, String remoteClusterName) {
		super(id, name);
		// The parent constructor takes only id and name, so the remote cluster is set afterwards.
		setRemoteClusterName(remoteClusterName);
	}

	/**
	 * @return the synchronous copy type.
	 */
	public int getCopyType() {
		// Fixed at 3, the same value SyncFlags.getCopyType returns for synchronous copies.
		return 3;
	}

}
