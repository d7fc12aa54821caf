package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyFlags;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.iface.hw.svc.IConsistencyGroup;

/**
 * Interface used for the Hardware manager to communicate
 * with the hardware-driver for SVC hardware 
 */
public interface ISVCHardwareClient extends IConsistencyGroup {

	//// Constants /////////////////////////////////////////////////////////////////

	// Cluster status values for SVC.
	int CLUSTER_STATUS_UNKNOWN = 0;
	/**
	 * Status codes are compared by value, so each must stay distinct; UNKNOWN (0) is the value to
	 * use when no status has been read.
	 */
	int CLUSTER_STATUS_OK = 2;
	/**
	 * Both ERROR and NON_RECOVERABLE_ERROR are failure states; callers telling them apart depend
	 * on these exact numbers.
	 */
	int CLUSTER_STATUS_ERROR = 6;
	int CLUSTER_STATUS_NON_RECOVERABLE_ERROR = 7;
	/**
	 * NO_CONTACT and CONNECTION_LOST are separate codes, so a caller can tell a cluster never
	 * reached from one that dropped.
	 */
	int CLUSTER_STATUS_NO_CONTACT = 12;
	int CLUSTER_STATUS_CONNECTION_LOST = 13;

	// Does flash copy operation based on flags
	public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification sourceVol, SVCVolumeIdentification targetVol);

	// Does flash copy operation based on flags
	public CommandResult fcCommand(FCFlags flags, SVCVolumeIdentification[] sourceVols, SVCVolumeIdentification[] targetVols);

	// Does sync copy operation based on arguments
	public CommandResult syncCopyCommand(SyncFlags flags, SVCVolumeIdentification sourceVol, SVCVolumeIdentification targetVol);

	// Does remote copy operation based on flags
	public CommandResult remoteCopyCommand(RemoteCopyFlags flags, SVCVolumeIdentification sourceVol, SVCVolumeIdentification targetVol);

	// Does remote copy operation based on flags
	public CommandResult remoteCopyCommand(RemoteCopyFlags flags, SVCVolumeIdentification[] sourceVols, SVCVolumeIdentification[] targetVols);

	// Queries single copy relationship rollup information
	public RelationshipResult queryRelationship(SVCVolumeIdentification sourceVol, SVCVolumeIdentification targetVol);

	// Queries copy relationship rollup information for list of volumes
	public RelationshipResult queryRelationships(SVCVolumeIdentification[] sourceVols, SVCVolumeIdentification[] targetVols);

	// Queries copy relationship rollup information for list of FlashCopy volumes
	public RelationshipResult queryFlashCopyRelationships(SVCVolumeIdentification[] sourceVols, SVCVolumeIdentification[] targetVols);

	// Queries copy relationship rollup information for list of remote copy volumes
	public RelationshipResult queryRemoteCopyRelationships(SVCVolumeIdentification[] sourceVols, SVCVolumeIdentification[] targetVols, int copyMode);

	// Does path operation based on flags
	public CommandResult pathCommand(PathFlags flags, SVCPathIdentification path);

	// Queries path information
	public SVCPathQueryResult queryPath(SVCPathIdentification path);

}
