package com.ibm.csm.common.hw.base.svc;

/**
 * SVC: synchronous mirror copy flags.
 *
 */
public final class SyncFlags extends RemoteCopyFlags {
	private static final long serialVersionUID = 1333181865400001L;

	/**
	 * Constructor.
	 */
	public SyncFlags() {
		// The default is 101 flags; the 3 passed to every super call is the synchronous copy type.
		super(101, 3);
	}
	
	/**
	 * Constructor.
	 * @param numFlags
	 */
	public SyncFlags(int numFlags) {
		super(numFlags, 3);
	}
	
	/**
	 * Constructor.
	 * @param numFlags
	 * @param attrList
	 */
	public SyncFlags(int numFlags, int[] attrList) {
		super(numFlags, 3, attrList);
	}

	/**
	 * @return the synchronous copy type.
	 */
	public int getCopyType() {
		return 3;
	}
}
