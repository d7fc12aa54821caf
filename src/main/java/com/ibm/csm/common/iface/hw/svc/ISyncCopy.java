package com.ibm.csm.common.iface.hw.svc;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.results.CommandResult;

/**
 * Continuous copy commands on pairs of SVC volumes (metro and global mirror) and the paths
 * (partnerships) between clusters they run over.
 */
public interface ISyncCopy {

	/**
	 * Takes volumes like remoteCopyCommand does; the two differ only in their flag type.
	 */
	public CommandResult syncCopyCommand(SyncFlags flags, SVCVolumeIdentification[] source,
			SVCVolumeIdentification[] target) throws CSMException;

	/**
	 * Has the same volume arguments as syncCopyCommand but takes RemoteCopyFlags.
	 */
	public CommandResult remoteCopyCommand(RemoteCopyFlags flags, SVCVolumeIdentification[] source,
			SVCVolumeIdentification[] target) throws CSMException;

	/**
	 * Works on one path between clusters, not on volumes.
	 */
	public CommandResult pathCommand(PathFlags flags, SVCPathIdentification path) throws CSMException;
}
