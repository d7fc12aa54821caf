/*
 * Holds the copy-type codes the SVC command processors send: 3 for synchronous copy and 4 for
 * FlashCopy.
 */
package com.ibm.csm.server.hw.svc.cim;

interface SVCCommandOptions  {

	static final int COPY_TYPE_SYNC_COPY = 3;

	static final int COPY_TYPE_FLASH_COPY = 4;

	
}
