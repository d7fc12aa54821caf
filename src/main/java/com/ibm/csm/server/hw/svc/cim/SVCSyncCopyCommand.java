package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMCommandProcessorStartupException;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.log.HWLog;

import java.util.Vector;

import org.sblim.wbem.cim.CIMArgument;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;

/**
 * SVC implementation for communicating with a hardware device through the CIM
 * Client and CIM Agent for synchronous copy operations.
 * 
 * 
 */
final class SVCSyncCopyCommand extends SVCCommandProcessor
{
	/**
	 * Constructor.
	 * 
	 * @param hwClient
	 *            the parent hardware client reference
	 */
	public SVCSyncCopyCommand(SVCHardwareClient hwClient)
		throws CIMCommandProcessorStartupException
	{
		super(hwClient);
	}

	/**
	 * Creates a CIMObjectPath for the given pair of SVC volumes for an
	 * synchronus copy [IBMTSSVC_SyncCopyStorageSynchronized] instance.
	 * 
	 * @param prodVol
	 *            the first volume of the pair
	 * @param targetVol
	 *            the second volume of the pair
	 * @throws ClusterNotFoundException
	 *             if the set of cluster data does not exist yet
	 * @return COP representing the given pair of SVC volumes
	 */
	private CIMObjectPath createSyncCopyPairCOP( final SVCVolumeIdentification prodVol, final SVCVolumeIdentification targetVol )
		 throws ClusterNotFoundException
	{
		// The CIM class name picks which kind of pair instance the path addresses, so every pair
		// operation in this class goes through this one name.
		return createPairCOP( "IBMTSSVC_SyncCopyStorageSynchronized", prodVol, targetVol );
	}

	/**
	 * Creates a CIMObjectPath that represents the name of an SVC cluster that
	 * will be used for a remote/inter-cluster synchronous copy partnership.
	 * 
	 * @param remoteClusterName
	 *            the name of the remote cluster
	 * @param cimomCluster
	 *            the name of the cluster our CIM Client's CIMOM knows of that
	 *            will be used for building the ObjectPath of the remote
	 *            cluster
	 * @return COP representing the given remote/inter-cluster
	 * @throws ClusterNotFoundException
	 *             if the set of cluster data does not exist yet
	 */
	private CIMObjectPath createRemoteClusterCOP( final String remoteClusterName, final String cimomCluster )
		 throws ClusterNotFoundException
	{
		// A null remote name gives a null path rather than an exception, and callers pass that
		// result on as is.
		if (remoteClusterName == null)
		{
			return null;
		}

		// The path is built in the hardware client's own namespace, so the remote cluster must be
		// reachable through the same CIMOM.
		final CIMObjectPath cimop = new CIMObjectPath("IBMTSSVC_RemoteCluster",
				this.getHardwareClient().getNameSpace());

		// The key value is the name looked up in the memory map, not the name the caller passed
		// in, so the lookup can throw ClusterNotFoundException before any path exists.
		final String nodeName = SVCMemoryMap.getName(remoteClusterName);
		HWLog.log.debug(this,
				"createRemoteClusterCOP",
				new StringBuffer("SVC Cluster Name Found: Name=").append(
						nodeName).append(", RemoteCluster=").append(
						remoteClusterName).append(", LocalCluster=").append(
						cimomCluster).toString());

		final CIMDataType cdtStr = new CIMDataType(CIMDataType.STRING);
		// SystemName holds the local (CIMOM) cluster and Name holds the remote one, so swapping
		// the two arguments would address a different instance.
		cimop.addKey("SystemName", new CIMValue(cimomCluster, cdtStr));
		cimop.addKey("Name", new CIMValue(nodeName, cdtStr));

		return cimop;
	}

	/**
	 * Creates a CIMObjectPath that represents a candidate cluster, which will
	 * be used for creating a remote/inter-cluster synchronous copy partnership.
	 * 
	 * @param name
	 *            the name of the candidate cluster, used as the key of the
	 *            [IBMTSSVC_CandidateCluster] CIM Instance whose path this will
	 *            be
	 * @return COP representing the given candidate cluster
	 */
	private CIMObjectPath createCandidateRemoteClusterCOP( final String name )
	{
		// A null name gives a null path, which createRemoteClusterPartnership turns into an
		// IWNH1410E result.
		if (name == null)
		{
			return null;
		}

		final CIMObjectPath cimop = new CIMObjectPath(
				"IBMTSSVC_CandidateCluster", this.getHardwareClient()
						.getNameSpace());

		// Name is the only key, so the caller has to pass the full composite candidate name
		// already formatted.
		cimop.addKey("Name", new CIMValue(name, new CIMDataType(
				CIMDataType.STRING)));

		return cimop;
	}

	/**
	 * Create a synchronous copy between a pair of SVC volumes at the given
	 * cluster.
	 * 
	 * @param clusterName
	 *            the name of a cluster known by the CIMOM
	 * @param consistencyGroupID
	 *            the consistency group ID
	 * @param ownershipFlip
	 *            specifying whether the source/target volumes should be swapped
	 *            around
	 * @param prodVol
	 *            the source/primary volume
	 * @param targetVol
	 *            the target/auxiliary volume
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult createSyncCopy( final String clusterName,
			final int consistencyGroupID, final boolean ownershipFlip,
			final SVCVolumeIdentification prodVol,
			final SVCVolumeIdentification targetVol )
	{
		// 3 denotes a synchronous copy
		return this.attachReplica(3,
				clusterName, consistencyGroupID, ownershipFlip, prodVol,
				targetVol);
	}

	/**
	 * Modifies a pair of SVC volumes at the given cluster.
	 * 
	 * @param syncCopyAction
	 *            the action to take on this synchronous copy pair
	 * @param consistent
	 *            whether the pair is consistent or not
	 * @param inSync
	 *            whether the pair is in synch or not
	 * @param cascaded
	 *            whether this synchronous copy is a cascaded pair or not
	 * @param keepTarget
	 *            keep the target volume
	 * @param prodVol
	 *            the source/primary volume
	 * @param targetVol
	 *            the target/auxiliary volume
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult modifySyncCopy( final int syncCopyAction,
			final boolean consistent, final boolean inSync,
			final boolean cascaded, final boolean keepTarget,
			final SVCVolumeIdentification prodVol,
			final SVCVolumeIdentification targetVol )
	{
		try
		{
			// The pair path is built before the call, so a cluster missing from the memory map
			// stops the modify before anything is sent to the device.
			return this.modifySynchronization(syncCopyAction, createSyncCopyPairCOP(
					prodVol, targetVol), prodVol, targetVol,
					consistent, inSync, cascaded, keepTarget);
		}
		catch ( final ClusterNotFoundException cnfe )
		{
			HWLog.log.exception(this,
					"modifySyncCopy(int,boolean,boolean,boolean,boolean,SVCVolumeIdentification,SVCVolumeIdentification)",
					cnfe);
			// The error insert is the target volume's system, which is the cluster the pair path
			// could not be built for.
			return new CommandResult("IWNH1204E", new String[] { targetVol
					.getSystemName() });
		}
	}

	/**
	 * Create a synchronous copy group at the given cluster.
	 * 
	 * @param clusterName
	 *            the name of a cluster known by the CIMOM
	 * @param partnerName
	 *            the name of the remote partner - specify null for an
	 *            intra-cluster group
	 * @param consistencyGroupName
	 *            the consistencyGroupName ID
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult createSyncCopyGroup( final String clusterName,
			final String partnerName, final String consistencyGroupName )
	{
		// Stays null for an intra-cluster group, and the null is passed on to mean no remote
		// partner.
		CIMObjectPath cimop = null;
		if (partnerName != null)
		{
			try
			{
				// The partner comes first and the local cluster second, matching the SystemName
				// and Name keys of the remote cluster path.
				cimop = createRemoteClusterCOP(partnerName, clusterName);
			}
			catch ( final ClusterNotFoundException cnfe )
			{
				HWLog.log.exception(this,
						"createSyncCopyGroup(String,String,String)", cnfe);
				return new CommandResult("IWNH1204E", new String[] { partnerName });
			}
		}
		// The same copy-type code 3 that createSyncCopy uses.
		return this.createSynchronizationGroup(clusterName,
				3, consistencyGroupName,
				cimop);
	}

	/**
	 * Modifies a synchronous copy group at the given cluster.
	 * 
	 * @param clusterName
	 *            the name of the cluster this group is associated with
	 * @param syncCopyAction
	 *            the action to take on this synchronous copy group
	 * @param consistencyGroupName
	 *            the name of the synchronous copy group to modify
	 * @param prodVol
	 *            the source/primary volume, applicable only if specifying to
	 *            create a synchronous copy
	 * @param targetVol
	 *            the target/auxiliary volume, applicable only if specifying to
	 *            create a synchronous copy
	 * @param deleteConsistGrp
	 *            whether the consistency group itself should be deleted too, if
	 *            deleting it
	 * @param consistent
	 *            whether the pair is consistent or not
	 * @param inSync
	 *            whether the pair is in synch or not
	 * @param cascaded
	 *            whether this synchronous copy is a cascaded pair or not
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult modifySyncCopyGroup( final String clusterName, final int syncCopyAction,
			final String consistencyGroupName,
			final SVCVolumeIdentification prodVol,
			final SVCVolumeIdentification targetVol,
			final boolean deleteConsistGrp, final boolean consistent,
			final boolean inSync, final boolean cascaded )
	{
		// Determine the synch copy group COP first
		final SVCStateMonitor sm = (SVCStateMonitor) this.getHardwareClient()
				.getStateMonitor();
		// The group path comes from the state monitor, so a group it does not know about yields
		// null instead of a query to the device.
		final CIMObjectPath cimop = sm.createCGroupCOP(
				3,
				consistencyGroupName);

		HWLog.log.trace(
				this,
				"modifySyncCopyGroup",
				new StringBuffer().append("syncGroupCOP = ").append(
						cimop).toString());
		// An unknown group is reported with the group name and this client's hardware location,
		// and nothing is sent to the device.
		if (cimop == null)
		{
			return new CommandResult("IWNH1400E", new String[] {
					consistencyGroupName,
					this.getHardwareClient().getHardwareLocation() });
		}

		// If create is required, also determine the pairStorageSync COP
		CIMObjectPath pairJob = null;
		// Only actions 0 and 1 take a pair path; every other action passes a null pairJob on.
		if (syncCopyAction == 0
				|| syncCopyAction == 1)
		{
			// If either volume is null, the action still goes ahead with a null pair path.
			if (prodVol != null && targetVol != null)
			{
				try
				{
					pairJob = createSyncCopyPairCOP(prodVol, targetVol);
				}
				catch ( final ClusterNotFoundException cnfe )
				{
					HWLog.log.exception(this, "modifySyncCopyGroup", cnfe);
					return new CommandResult("IWNH1204E", new String[] { targetVol
							.getSystemName() });
				}
				HWLog.log.trace(
						this,
						"modifySyncCopyGroup",
						new StringBuffer().append("pairStorageSyncCOP = ")
								.append(pairJob.toString()).toString());
			}
		}


		// The group name and copy type are passed along with the path so the shared group logic
		// can use them in its results.
		return this.modifySynchronizationGroup(clusterName, syncCopyAction, cimop,
				pairJob, deleteConsistGrp, consistent, inSync, cascaded,
				3,
				consistencyGroupName);
	}

	/**
	 * Delete a synchronous copy group at the given cluster.
	 * 
	 * @param clusterName
	 *            the name of a cluster known by the CIMOM
	 * @param keepTarget
	 *            whether the target volumes should be kept or not
	 * @param consistencyGroupName
	 *            the identifier associated with the consistency group to be
	 *            deleted
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult deleteSyncCopyGroup( final String clusterName,
			final boolean keepTarget, final String consistencyGroupName )
	{
		// Determine the synch copy group COP
		final SVCStateMonitor sm = (SVCStateMonitor) this.getHardwareClient()
				.getStateMonitor();
		// As in modifySyncCopyGroup, an unknown group gives null and the delete returns before
		// reaching the device.
		final CIMObjectPath cimop = sm.createCGroupCOP(
				3,
				consistencyGroupName);
		if (cimop == null)
		{
			return new CommandResult("IWNH1400E", new String[] {
					consistencyGroupName,
					this.getHardwareClient().getHardwareLocation() });
		}

		// keepTarget is passed through unchanged; this method does not decide what happens to the
		// target volumes.
		return this.deleteSynchronizationGroup(clusterName, keepTarget, cimop,
				3, consistencyGroupName);
	}

	/**
	 * Create a remote cluster partnership for synchronous copy.
	 * 
	 * @param localCluster
	 *            the name of the local cluster, which must be known by the CIMOM
	 * @param remoteCluster
	 *            the name of the remote cluster
	 * @param bandwidth
	 *            the amount of available bandwidth for synchronous copy writes
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult createRemoteClusterPartnership(
			final String localCluster, final String remoteCluster,
			final int bandwidth)
	{
		HWLog.log
				.entry(
						this,
						"createRemoteClusterPartnership(String,String,int)",
						new StringBuffer().append("(").append(
								this.getHardwareClient().getHardwareLocation())
								.append(") Entering params clusterName=")
								.append(localCluster).append(
										", remoteClusterName=").append(
										remoteCluster).append(", bandwidth=")
								.append(bandwidth).toString());

		String name = null;
		try
		{
			// The remote name has to resolve through the memory map first; if it does not, the
			// partnership is refused with IWNH1204E.
			name = SVCMemoryMap.getName(remoteCluster);
		}
		catch ( final ClusterNotFoundException cnfe )
		{
			HWLog.log.exception(this,
					"createRemoteClusterPartnership(String,String,int)", cnfe);
			return new CommandResult("IWNH1204E", new String[] { remoteCluster });
		}
		// The candidate key is "local:resolved", so local "A" and a resolved remote name "B" give
		// the key "A:B".
		name = new StringBuffer(localCluster).append(":").append(name)
				.toString();
		HWLog.log.trace(this, "createCandidateClusterCOP", new StringBuffer(
				"name = ").append(name).toString());
		final CIMObjectPath remoteClusterCOP = createCandidateRemoteClusterCOP(name);
		HWLog.log
				.trace(this, "createRemoteClusterPartnership",
						new StringBuffer().append("remoteClusterCOP = ")
								.append(remoteClusterCOP.toString())
								.toString());
		if (remoteClusterCOP == null)
		{
			return new CommandResult("IWNH1410E", new String[] {
					remoteCluster, this.getHardwareClient().getHardwareLocation() });
		}
		// The input arguments are the candidate cluster reference and the bandwidth, in the form
		// the CreateRemoteClusterPartnership method takes them.
		final Vector<CIMArgument> propIn = new Vector<CIMArgument>();
		propIn
				.add(new CIMArgument("RemoteCluster", new CIMValue(
						remoteClusterCOP, CIMDataType
								.getPredefinedType(CIMDataType.REFERENCE))));
		// Bandwidth is sent as a CIM uint16, so the int given must fit in 0 to 65535.
		propIn.add(new CIMArgument("Bandwidth", new CIMValue(new UnsignedInt16(
				bandwidth), CIMDataType
				.getPredefinedType(CIMDataType.UINT16))));

		// -1 is only a starting value; every path that reaches the result code either overwrites
		// it or returns early.
		int returnCode = -1;
		try
		{
			returnCode = runCommand(
					localCluster,
					"CreateRemoteClusterPartnership", propIn,
					new Vector<CIMArgument>());
		}
		catch ( final CIMCommandException cce )
		{
			HWLog.log.exception(this,
					"createRemoteClusterPartnership(String,String,int)", cce);
			// A CIM failure returns the exception's own message and inserts, without a storage
			// identifier.
			return new CommandResult(cce.hwMessage(), cce.messageInserts());
		}

		final CommandResult cr = new CommandResult(returnCode);
		// The result names the local and remote pair in that order, whether the call succeeded or
		// failed.
		cr.setStorageIdentifier(new SVCPathIdentification(localCluster,
				remoteCluster));
		if (returnCode == 0)
		{
			cr.setMsgKey("IWNH1620I");
			// The first insert is always "1" here; the other two are the catalog element IDs of
			// both clusters.
			cr.setInserts(new String[] {
					Integer.toString(1),
					SVCElementCatalogPopulator.getElementID(localCluster),
					SVCElementCatalogPopulator.getElementID(remoteCluster) });
		}
		else
		{
			cr.setMsgKey("IWNH1002E");
			// A nonzero return code is reported together with the local cluster, because the
			// command ran there.
			cr.setInserts(new String[] { Integer.toString(returnCode),
					localCluster });
		}

		HWLog.log
				.exit(
						this,
						"createRemoteClusterPartnership(String,String,int)",
						new StringBuffer().append("(").append(
								this.getHardwareClient().getHardwareLocation())
								.append(") Exiting params clusterName=")
								.append(localCluster).append(
										", remoteClusterName=").append(
										remoteCluster).append(", bandwidth=")
								.append(bandwidth).append(", returnCode=")
								.append(returnCode).toString());
		return cr;
	}

	/**
	 * Delete a remote cluster partnership for synchronous copy.
	 * 
	 * @param localCluster
	 *            the name of the local cluster, which must be known by the CIMOM
	 * @param remoteCluster
	 *            the name of the remote cluster
	 * @return a command result describing the execution result of this command
	 */
	public CommandResult deleteRemoteClusterPartnership(
			final String localCluster, final String remoteCluster)
	{
		HWLog
				.log
				.entry(
						this,
						"deleteRemoteClusterPartnership(String,String)",
						new StringBuffer().append("(").append(
								this.getHardwareClient().getHardwareLocation())
								.append(") Entering params clusterName=")
								.append(localCluster).append(
										", remoteClusterName=").append(
										remoteCluster).toString());

		// build cop references from input args , this of course assumes
		// the references exist
		final Vector<CIMArgument> propIn = new Vector<CIMArgument>();

		try
		{
			// A null remote name gives a null path, which is still wrapped and sent as the
			// RemoteCluster reference.
			final CIMObjectPath cimop = createRemoteClusterCOP(remoteCluster,
					localCluster);
			propIn.add(new CIMArgument("RemoteCluster", new CIMValue(cimop,
					CIMDataType.getPredefinedType(CIMDataType.REFERENCE))));
		}
		catch ( final ClusterNotFoundException cnfe )
		{
			HWLog.log.exception(this,
					"deleteRemoteClusterPartnership(String,String)", cnfe);
			// Resolution failures are reported against the remote name as the caller gave it.
			return new CommandResult("IWNH1204E", new String[] { remoteCluster });
		}

		int returnCode = -1;
		try
		{
			returnCode = runCommand(
					localCluster,
					"DeleteRemoteClusterPartnership", propIn,
					new Vector<CIMArgument>());
		}
		catch ( final CIMCommandException cce )
		{
			HWLog.log.exception(this,
					"deleteRemoteClusterPartnership(String,String)", cce);
			return new CommandResult(cce.hwMessage(), cce.messageInserts());
		}

		final CommandResult cr = new CommandResult(returnCode);
		cr.setStorageIdentifier(new SVCPathIdentification(localCluster,
				remoteCluster));
		if (returnCode == 0)
		{
			cr.setMsgKey("IWNH1621I");
			cr.setInserts(new String[] {
					SVCElementCatalogPopulator.getElementID(localCluster),
					SVCElementCatalogPopulator.getElementID(remoteCluster) });
		}
		else
		{
			cr.setMsgKey("IWNH1002E");
			cr.setInserts(new String[] { Integer.toString(returnCode),
					localCluster });
		}

		HWLog.log.exit(this,
				"deleteRemoteClusterPartnership(String,String)",
				new StringBuffer().append("(").append(
						this.getHardwareClient().getHardwareLocation()).append(
						") Exiting params clusterName=").append(localCluster)
						.append(", remoteClusterName=").append(remoteCluster)
						.append(", returnCode=").append(returnCode).toString());
		return cr;
	}
}
