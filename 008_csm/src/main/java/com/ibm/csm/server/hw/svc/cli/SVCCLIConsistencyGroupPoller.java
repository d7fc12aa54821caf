package com.ibm.csm.server.hw.svc.cli;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.Work;
import com.ibm.svc.cli.api.config.Cluster;
import com.ibm.svc.cli.api.config.FlashCopyConsistencyGroup;
import com.ibm.svc.cli.api.config.RemoteCopyConsistencyGroup;
import com.ibm.svc.cli.api.query.ClusterQuery;
import com.ibm.svc.cli.api.query.FCConsistencyGroupQuery;
import com.ibm.svc.cli.api.query.RCConsistencyGroupQuery;
import com.ibm.svc.cli.api.query.result.ClusterQueryResult;
import com.ibm.svc.cli.api.query.result.FCConsistencyGroupQueryResult;
import com.ibm.svc.cli.api.query.result.RCConsistencyGroupQueryResult;

import java.util.Hashtable;

public class SVCCLIConsistencyGroupPoller implements Work {
	private static final long serialVersionUID = 1L;

	private SVCCLIHardwareClient hardwareClient = null;
	private Hashtable consistencyGroups = new Hashtable();

	public SVCCLIConsistencyGroupPoller(SVCCLIHardwareClient hardwareClient) {
		this.hardwareClient = hardwareClient;
	}

	/**
	 * One poll cycle. Every group seen in this pass is compared against the same time, so they all
	 * age on one clock.
	 */
	public void work(){
		Cluster	localCluster;
		long	currentTime = System.currentTimeMillis();

		// A connection state of 0 means connected
		if (hardwareClient.getConnectionStates()[0] != 0) {
			HWLog.log.debug(this,"work","Not connected - will try again later");
			return;
		}

		ClusterQuery clusterQuery = null;
		ClusterQueryResult clusterQueryResult = null;
		try {
			clusterQuery = new ClusterQuery();
			clusterQueryResult = (ClusterQueryResult)hardwareClient.executeCommand(
												clusterQuery, ClusterQueryResult.class);
			// The local cluster is needed by both passes below, so a failed cluster query ends the
			// whole cycle.
			localCluster = clusterQueryResult.getLocalCluster();
		}
		catch (Exception e) { HWLog.log.exception(this,"work",e); return; }

		// FlashCopy Consistency Group processing

		try {

			FCConsistencyGroupQuery fcConsistencyGroupQuery = new FCConsistencyGroupQuery();
			FCConsistencyGroupQueryResult fcConsistencyQueryResult = (FCConsistencyGroupQueryResult) hardwareClient
					.executeCommand(fcConsistencyGroupQuery, FCConsistencyGroupQueryResult.class);
			FlashCopyConsistencyGroup	fcConsistencyGroups[] = fcConsistencyQueryResult.getConsistencyGroups();

			for (int i = 0; i < fcConsistencyGroups.length; i++) {
				String id = Integer.toString(fcConsistencyGroups[i].getId());
				SVCFCConsistencyGroup consistencyGroup = new SVCFCConsistencyGroup(
						localCluster.getAlias(),
						fcConsistencyGroups[i].getName(),
						id);
				consistencyGroup.setGroupState(fcConsistencyGroups[i].getStatus());

				// An event is fired only for a new group or one whose state has changed.
				if (consistencyGroupChanged(consistencyGroup,currentTime)) fireConsistencyGroupChangedEvent(consistencyGroup);
			}
		}
		catch (Exception e) {
			/*
			 * Log the exception and go on with the remote copy processing.
			 */
			HWLog.log.exception(this,"work",e);
		}

		// Remote Copy Consistency Group processing

		RCConsistencyGroupQuery rcConsistencyGroupQuery = new RCConsistencyGroupQuery();
		// Unlike the cluster and FlashCopy queries, this query has no catch here, so any exception
		// it throws leaves work().
		RCConsistencyGroupQueryResult rcConsistencyQueryResult = (RCConsistencyGroupQueryResult)hardwareClient.executeCommand(rcConsistencyGroupQuery,RCConsistencyGroupQueryResult.class);
		RemoteCopyConsistencyGroup	rcConsistencyGroups[] = rcConsistencyQueryResult.getConsistencyGroups();
		for (int i = 0; i < rcConsistencyGroups.length; i++)
		{
			// The system name stays "UNKNOWN" unless the local cluster is the master cluster named
			// by the group.
			SVCRemoteCopyConsistencyGroup consistencyGroup = new SVCRemoteCopyConsistencyGroup(
																	"UNKNOWN",
																	rcConsistencyGroups[i].getName(),
																	rcConsistencyGroups[i].getCopyType());

			// The cluster names are compared case-insensitively. The local alias is set only when
			// this cluster is the master, while the group ID is set in both branches.
			if (localCluster.getName().equalsIgnoreCase(rcConsistencyGroups[i].getMasterClusterName())) {
				consistencyGroup.setSystemName(localCluster.getAlias());
				consistencyGroup.setSystemConsistencyGroupID(Integer.toString(rcConsistencyGroups[i].getId()));
			}
			else {
				consistencyGroup.setSystemConsistencyGroupID(Integer.toString(rcConsistencyGroups[i].getId()));
			}

			consistencyGroup.setNativeState(rcConsistencyGroups[i].getState());

			if (consistencyGroupChanged(consistencyGroup,currentTime)) fireConsistencyGroupChangedEvent(consistencyGroup);
		}
	}

	// This method will return true if this is the first time that this consistency group has been
	// reported to us or if it has changed states since we last saw it.
	private boolean consistencyGroupChanged(SVCConsistencyGroup consistencyGroup, long currentTime)
	{
		boolean changed = false;

		// The map is locked because removeConsistencyGroupFromMap may change it from another
		// thread.
		synchronized (consistencyGroups)
			{ // Create a sync block because the map is also changed by removeConsistencyGroupFromMap.

			// Groups are keyed by name alone, so a FlashCopy group and a remote copy group with
			// the same name share one entry and are compared with each other.
			ConsistencyGroupEntry entry = (ConsistencyGroupEntry)consistencyGroups.get(consistencyGroup.getCGroupName());

			if (entry == null)
			{
				HWLog.log.debug(this,"consistencyGroupChanged","Found new consistency group: "+consistencyGroup.getCGroupName());

				// We've never seen this consistency group before.
				entry = new ConsistencyGroupEntry(consistencyGroup,currentTime);

				consistencyGroups.put(consistencyGroup.getCGroupName(), entry);

				changed = true;
			}
			else
			{
				// Check the state of the consistency group against the state that we
				// saw the last time that we polled SVC.
				SVCConsistencyGroup lastConsistencyGroup = entry.getConsistencyGroup();

				// The states are compared with != as the getters return them.
				if (lastConsistencyGroup.getGroupState() != consistencyGroup.getGroupState())
				{
					HWLog.log.debug(this,"consistencyGroupChanged",
								"Consistency group "+consistencyGroup.getCGroupName()+" changed state to "+consistencyGroup.getGroupState());

					changed = true;
				}
				else
				{
					// If we've got remote copy consistency groups then we also need to track the
					// state of the native consistency groups.
					if (consistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
					{
						// A stored entry of another group type under the same name counts as a
						// change; otherwise the native states are compared.
						if (!(lastConsistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
								|| ((SVCRemoteCopyConsistencyGroup)consistencyGroup).getNativeState() != ((SVCRemoteCopyConsistencyGroup)lastConsistencyGroup).getNativeState())
						{
							HWLog.log.debug(this,"consistencyGroupChanged",
								"Consistency group + "+consistencyGroup.getCGroupName()+" changed native states to "+((SVCRemoteCopyConsistencyGroup)consistencyGroup).getNativeState());

							changed = true;
						}
					}
				}
			}

			// An entry is evicted once it is more than 150000 ms (150 s) older than this poll's
			// time, e.g. stored at t=0 and seen at t=150001. Eviction happens even when a change
			// was found, so the entry updated below is no longer in the map and the next poll
			// treats the group as new and reports it again.
			if (currentTime - entry.getModificationTime() > 150000L)
			{
				// The cache entry is older than 150 seconds. Get rid of it.
				consistencyGroups.remove(consistencyGroup.getCGroupName());
			}

			// Only a reported change refreshes the stored group and its time. An unchanged group
			// keeps its first time, so it ages out and is re-reported about every 150 seconds.
			if (changed) entry.setConsistencyGroup(consistencyGroup,currentTime);
		}

		return changed;
	}

	/**
	 * Creates a consistency group event for the given consistency group
	 * and calls the sendEvent method to send off the event.
	 *
	 * @param consistencyGroup
	 */
	private void fireConsistencyGroupChangedEvent(SVCConsistencyGroup consistencyGroup)
	{
		ConsistencyGroupEvent cge = null;
		cge = new ConsistencyGroupEvent(consistencyGroup);
		CSM.getSvcHwMgr().sendEvent(cge);
	}

	/**
	 * The controller can remove this entry from its cache so that it can go
	 * through processing the next time that it sees this consistency group.
	 */
	public void removeConsistencyGroupFromMap(SVCConsistencyGroup cg)
	{
		synchronized (consistencyGroups)
		{
			consistencyGroups.remove(cg.getCGroupName());
		}
	}

	/**
	 * toString() method returning information about the class.
	 *
	 */
	@Override
	public String toString()
	{
		return "SVCCLIConsistencyGroupPoller for ["+hardwareClient.getHardwareLocation() + "]";
	}

	/**
	 * Holds the last reported group and the poll time at which it was stored.
	 */
	class ConsistencyGroupEntry
	{
		SVCConsistencyGroup consistencyGroup = null;
		long				modificationTime = 0;

		public ConsistencyGroupEntry(SVCConsistencyGroup consistencyGroup, long modificationTime)
		{
			setConsistencyGroup(consistencyGroup,modificationTime);
		}

		public void setConsistencyGroup(SVCConsistencyGroup consistencyGroup, long modificationTime)
		{
			this.consistencyGroup = consistencyGroup;
			this.modificationTime = modificationTime;
		}

		public SVCConsistencyGroup getConsistencyGroup() { return consistencyGroup; }

		public long getModificationTime() { return modificationTime; }
	}
}
