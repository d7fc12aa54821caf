package com.ibm.csm.server.hw.svc;

import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.PathFlags;
import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.svc.SVCPathQueryResult;
import com.ibm.csm.common.iface.hw.svc.IConsistencyGroup;

/**
 * The interface for the DS Hardware Client
 * <p>
 * There are several possible cluster status values defined in this interface:<br>
 * <ul>
 * <li>Unknown: Initial setting for cluster status or IO group connection errors</li>
 * <li>OK: Cluster is in a successful state</li>
 * <li>Error: Hardware error exists on the cluster</li>
 * <li>NonRecoverableError: Software error exists on the cluster</li>
 * <li>NoContact: Cluster cannot be contacted</li>
 * <li>ConnectionLost: Contact with the cluster has been lost after being OK earlier</li>
 * </ul>
 */
public interface ISVCHardwareClient extends IConsistencyGroup {
	
	/**
	 * A constant indicating that the Cluster status is unknown
	 */
	public static final int CLUSTER_STATUS_UNKNOWN = 0;
	
	/**
	 * A constant indicating that the Cluster status is good
	 */
	public static final int CLUSTER_STATUS_OK = 2; 
	
	/**
	 * A constant indicating that the Cluster status is error
	 */
	public static final int CLUSTER_STATUS_ERROR = 6;
	
	/**
	 * A constant indicating that the Cluster status is non recoverable
	 */
	public static final int CLUSTER_STATUS_NON_RECOVERABLE_ERROR = 7;
	
	/**
	 * A constant indicating that CSM cannot contact CS cluster
	 */
	public static final int CLUSTER_STATUS_NO_CONTACT = 12;
	
	/**
	 * A constant indicating that the connection to the cluster has been lost
	 */
	public static final int CLUSTER_STATUS_CONNECTION_LOST = 13;

	/**
	 * Sends flash copy/Point in Time (PIT) commands to the hardware
	 * 
	 * @param flag     The flag indicating what command to run
	 * @param source   The source volume identification
	 * @param target   The target volume identification
	 * 
	 * @return The result of the command
	 */
	public CommandResult fcCommand( FCFlags flag, SVCVolumeIdentification source, SVCVolumeIdentification target );
	
	/**
	 * Sends synchronous copy commands to the hardware
	 * 
	 * @param flag     The flag indicating what command to run
	 * @param source   The source volume identification
	 * @param target   The target volume identification
	 * 
	 * @return The result of the command
	 */
	public CommandResult syncCopyCommand( SyncFlags flag, SVCVolumeIdentification source, SVCVolumeIdentification target );
	
	/**
	 * Returns the current relationship between two volumes
	 * 
	 * @param source The source volume
	 * @param target The target volume
	 * 
	 * @return The result of the query containing the relationship
	 */
	public RelationshipResult queryRelationship( SVCVolumeIdentification source, SVCVolumeIdentification target );
	
	/**
	 * Sends path commands to the hardware
	 * @param pathFlags The flag indicating what command to run
	 * @param pathInfo The path identification
	 * @return CommandResult
	 */
	public CommandResult pathCommand( PathFlags pathFlags , SVCPathIdentification pathInfo );
    /**
     * Queries the state of a path
     * 
     * @param pathInfo The path identification
     * 
     * @return The result of the path query
     */
    public SVCPathQueryResult queryPath( SVCPathIdentification pathInfo );

}
