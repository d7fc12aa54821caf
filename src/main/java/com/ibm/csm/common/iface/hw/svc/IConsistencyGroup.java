package com.ibm.csm.common.iface.hw.svc;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.CGFlags;
import com.ibm.csm.common.hw.base.svc.RemoteCopyCGFlags;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;

/**
 * Interface defining the consistency group commands
 * 
 */
public interface IConsistencyGroup
{

	/**
	 * Manage svc consistency groups
	 * 
	 * @param flags
	 *            - Type of command to process create, delete, modify
	 * @param cg
	 *            - consistency group to manage
	 * @param rel
	 *            - if specified then this is the relationship to add to the
	 *            consistency group. Otherwise, it is null
	 * @throws CSMException
	 *             - thrown if the manage fails
	 */
	public CommandResult fcCGroupCommand(FCCGFlags flags,
			SVCFCConsistencyGroup cg, SVCPITRelationship rel)
			throws CSMException;

	/**
	 * Manage svc copy consistency groups
	 * 
	 * @param flags
	 *            - Type of command to process create, delete, modify
	 * @param cg
	 *            - consistency group to manage
	 * @param rel
	 *            - if specified then this is the relationship to add to the
	 *            consistency group. Otherwise, it is null
	 * @throws CSMException
	 *             - thrown if the manage fails
	 */
	public CommandResult syncCopyCGroupCommand(SyncCGFlags flags,
			SVCSyncConsistencyGroup cg, SVCContinuousRelationship rel)
			throws CSMException;

	 /**
     * Query a consistency group for the svc
     * 
     * @param cg query details
     * @return query results
     * @throws CSMException
     *             indicating a failure of the query
     */
    public QueryConsistencyGroupResult queryConsistencyGroup(ConsistencyGroup cg) throws CSMException;

	

    public CommandResult remoteCopyConsistencyGroupCommand(RemoteCopyCGFlags flags,
            SVCRemoteCopyConsistencyGroup cg, SVCContinuousRelationship rel) throws CSMException;

    public QueryConsistencyGroupResult queryConsistencyGroup(CGFlags flags, ConsistencyGroup cg) throws CSMException;
}
