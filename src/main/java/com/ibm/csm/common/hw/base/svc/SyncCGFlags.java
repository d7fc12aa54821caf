package com.ibm.csm.common.hw.base.svc;

/**
 * SVC: synchronous consistency group flags.
 *
 */
public final class SyncCGFlags extends RemoteCopyCGFlags {
	private static final long serialVersionUID = 190258467564550001L;
	
	/**
	 * Constructor.
	 */
	public SyncCGFlags() {
		// The default allocates 100 flags.
		super(100); 
	}
	
	/**
	 * Constructor.
	 * @param numFlags.
	 */
	public SyncCGFlags(int numFlags) {
		super(numFlags);
	}
	
	/**
	 * Constructor.
	 * @param numFlags
	 * @param attrList
	 */
	public SyncCGFlags(int numFlags, int[] attrList) {
		super(numFlags, attrList);
	}
}
