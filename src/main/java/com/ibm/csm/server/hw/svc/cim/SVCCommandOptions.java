package com.ibm.csm.server.hw.svc.cim;

/** SVCCommandOptions is used by SVC managers to indicate the type of
 *  copy operation to perform.
 */
public interface SVCCommandOptions {	
	/**
	 * Copy type codes start at 2; the values are passed as plain ints, so renumbering changes the
	 * meaning of stored or sent values.
	 */
	public static final int COPY_TYPE_ASYNC_COPY = 2;
	public static final int COPY_TYPE_SYNC_COPY  = 3;
	public static final int COPY_TYPE_FLASH_COPY = 4;
	public static final int COPY_TYPE_LOCAL_STORAGE_SYNC = 5;
}
