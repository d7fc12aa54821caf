/*
 * Gathers the hardware manager, consistency group, FlashCopy, query and synchronous copy contracts
 * into one interface, and adds one call for updating volume information.
 */
package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;

import java.util.List;
import com.ibm.csm.common.iface.hw.svc.IConsistencyGroup;
import com.ibm.csm.common.iface.hw.svc.IFlashCopy;
import com.ibm.csm.common.iface.hw.svc.IQuery;
import com.ibm.csm.common.iface.hw.svc.ISyncCopy;

/**
 * Handles all communication related to the SVC family of storage servers.
 */
public interface SVCMgrInterface extends		IHwMgr,
											IConsistencyGroup,
											IFlashCopy,
											IQuery,
											ISyncCopy{

	/**
	 * Updates volume information for the listed ids in a single call, and reports the outcome as a
	 * CmdResult.
	 */
	public CmdResult updateVolumeInformation(List<String> ids) throws CSMException;
}
