package com.ibm.csm.common.iface.hw.svc;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;

/**
 * FlashCopy (point-in-time copy) commands on pairs of SVC volumes.
 */
public interface IFlashCopy {

	/**
	 * The sources and targets come as two separate arrays. The outcome is in the returned result,
	 * or a CSMException is thrown.
	 */
	public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification[] source,
			SVCVolumeIdentification[] target) throws CSMException;
}
