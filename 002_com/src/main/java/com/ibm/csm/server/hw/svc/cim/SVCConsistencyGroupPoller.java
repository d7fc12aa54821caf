package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.svc.SVCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCRemoteCopyConsistencyGroup;
import com.ibm.csm.common.hw.events.ConsistencyGroupEvent;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.hw.svc.cim.tools.ProfileTimeoutException;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * This classes job is to go out and poll svc for consistency group status. If
 * it finds one that has changed from the last time we checked, it sends a
 * ConsistencyGroupEvent to the SVC hardware manager.
 */
public class SVCConsistencyGroupPoller implements Work {
	/**
	 * Unused by this class; the poller relies on its in-memory map, which starts empty again on
	 * each new instance.
	 */
	private static final long serialVersionUID = 1L;
	private SVCHardwareClient hardwareClient = null;
	/**
	 * Keyed by consistency group name and holds ConsistencyGroupEntry values; a name shared by
	 * groups of different copy types collides here.
	 */
	private Hashtable consistencyGroups = new Hashtable();
	private Object alreadyRunningLock = new Object();
	/**
	 * Guarded by alreadyRunningLock; set in work() and always cleared in its finally block.
	 */
	private boolean isRunning = false;

	public SVCConsistencyGroupPoller(SVCHardwareClient hwClient) {
		this.hardwareClient = hwClient;
	}

	private CIMConversionTools getConversionTools() {
		CIMConversionTools conversionTools = null;
		try {
			conversionTools = CIMConversionToolsFactory.getConversionTools(this.hardwareClient.getHardwareLocation());
		} catch (ProfileTimeoutException e1) {
			HWLog.log.exception(this, "getConversionTools() - " + this.hardwareClient.getHardwareLocation(), e1);
		}
		return conversionTools;
	}

	public void work() {
		/*
		 * Only one poll runs at a time for this storage system. If the polling
		 * is already running, then just exit and wait for reschedule.
		 */
		synchronized (this.alreadyRunningLock) {
			// Overlapping calls return at once instead of queuing, so a slow poll causes skipped
			// cycles, not parallel ones.
			if (this.isRunning) {
				HWLog.log.trace(this, "work", "Poller is already running for hardwareclient "
						+ this.hardwareClient.getHardwareLocation() + " - exiting and waiting for reschedule");
				return;
			}
			this.isRunning = true;
		}

		try {
			HWLog.log.entry(this, "work", "-------- Beginning Consistency Group Polling for hardwareclient: "
					+ this.hardwareClient.getHardwareLocation());
			/*
			 * Make a copy of the known consistency groups. Every group found
			 * by the queries below is removed from the copy, so only the
			 * missing groups remain.
			 */
			Hashtable tempConsistencyGroups = new Hashtable();
			// Copied without locking consistencyGroups, so entries changed during the copy may be
			// missed until the next poll.
			tempConsistencyGroups.putAll(this.consistencyGroups);
			// One timestamp for the whole poll, so every group touched now gets the same
			// modification time.
			long timeNow = System.currentTimeMillis();
			ArrayList foundConsistencyGroups;
			CIMConversionTools conversionTools = this.getConversionTools();

			// getConversionTools returns null after a profile timeout; this dereference then
			// throws and the catch below ends the poll with no events.
			HWLog.log.info(this, "work", "Using conversionTools " + conversionTools.getClass().getName());

			/*
			 * Query for FlashCopy consistency groups.
			 */
			HWLog.log.info(this, "work",
					"Querying for FlashCopy Consistency Group changes on " + this.hardwareClient.getHardwareLocation() + "...");
			foundConsistencyGroups = this.queryForConsistencyGroups(new CIMObjectPath(conversionTools
					.getFlashCopyConsistencyGroupClassName()), timeNow);
			Iterator i = foundConsistencyGroups.iterator();
			while (i.hasNext()) {
				SVCConsistencyGroup cg = (SVCConsistencyGroup) i.next();
				// Removing a name still missing from the snapshot is harmless; Hashtable.remove
				// just returns null.
				tempConsistencyGroups.remove(cg.getCGroupName());
				// Already issued event if needed, no worries here.
			}

			/*
			 * Query for Synchronous Copy consistency groups.
			 */
			HWLog.log.info(this, "work",
					"Querying for Synchronous Copy Consistency Group changes on " + this.hardwareClient.getHardwareLocation()
							+ "...");
			foundConsistencyGroups = this.queryForConsistencyGroups(new CIMObjectPath(conversionTools
					.getSyncCopyConsistencyGroupClassName()), timeNow);
			i = foundConsistencyGroups.iterator();
			while (i.hasNext()) {
				SVCConsistencyGroup cg = (SVCConsistencyGroup) i.next();
				tempConsistencyGroups.remove(cg.getCGroupName());
				// Already issued event if needed, no worries here.
			}

			/*
			 * Query for Asynchronous Copy consistency groups.
			 */
			HWLog.log.info(this, "work",
					"Querying for Asynchronous Copy Consistency Group changes on "
							+ this.hardwareClient.getHardwareLocation() + "...");
			foundConsistencyGroups = this.queryForConsistencyGroups(new CIMObjectPath(conversionTools
					.getAsyncCopyConsistencyGroupClassName()), timeNow);
			i = foundConsistencyGroups.iterator();
			while (i.hasNext()) {
				SVCConsistencyGroup cg = (SVCConsistencyGroup) i.next();
				tempConsistencyGroups.remove(cg.getCGroupName());
				// Already issued event if needed, no worries here.
			}

			/*
			 * Groups we knew about that were not found by any query have
			 * disappeared; issue an event for each of them.
			 */
			if (!tempConsistencyGroups.isEmpty()) {
				// A query that failed returns an empty list, so all of its groups land here and
				// get vanished-group events.
				HWLog.log.exit(this, "work", "Found at least one group that was not found in the query for groups");
				i = tempConsistencyGroups.values().iterator();
				while (i.hasNext()) {
					ConsistencyGroupEntry nextGroup = (ConsistencyGroupEntry) i.next();
					SVCConsistencyGroup cg = (SVCConsistencyGroup) nextGroup.getConsistencyGroup();
					HWLog.log.exit(this, "work", "Consistency group '" + cg + "' was not found in the query - issuing event.");
					// The vanished group stays in the map, so it is reported again on every poll
					// until its entry ages out or is removed.
					this.fireConsistencyGroupChangedEvent(cg);
				}
			}
			HWLog.log.exit(this, "work", "--------- Done Consistency Group Polling for hardware client: "
					+ this.hardwareClient.getHardwareLocation());
		} catch (Exception e2) {
			HWLog.log.exception(this, "exception in running cg poller", e2);
		} finally {
			synchronized (this.alreadyRunningLock) {
				this.isRunning = false;
			}
		}

	}

	/**
	 * Queries the consistency group objects from SVC device, issues events for
	 * the ones that have changed and returns all groups found.
	 *
	 * @param pathNameString
	 *            cim object path for this consistency group.
	 */
	private ArrayList queryForConsistencyGroups(CIMObjectPath pathNameString, long timeNow) {
		Enumeration consistencyGroupEnum = null;
		CIMConversionTools conversionTools = this.getConversionTools();
		// Counts groups only for the debug log.
		int i = 0;
		ArrayList foundConsistencyGroups = new ArrayList();
		try {
			consistencyGroupEnum = this.hardwareClient.enumInstances(pathNameString, true, false);
			SVCConsistencyGroup consistencyGroup = null;
			while (consistencyGroupEnum.hasMoreElements()) {
				// Each group is checked and its event fired as it is read, so events for earlier
				// groups go out even if enumeration fails later.
				consistencyGroup = conversionTools.convertConsistencyGroup((CIMInstance) consistencyGroupEnum.nextElement());
				foundConsistencyGroups.add(consistencyGroup);
				if (this.consistencyGroupChanged(consistencyGroup, timeNow)) {
					this.fireConsistencyGroupChangedEvent(consistencyGroup);
				}
				i++;
			}
			HWLog.log.debug(this, "queryForConsistencyGroups", "Found " + i + " consistency groups");
		} catch (CIMHardwareException re) {
			HWLog.log.error(this, "queryForConsistencyGroups",
					"An error occurred while querying for the consistency group");
			HWLog.log.exception(this, "queryForConsistencyGroups", re);
		}
		return foundConsistencyGroups;
	}

	/**
	 * This method checks the state of the consistency group last time we
	 * checked against the one we just queried and records it if it is new or
	 * its state has changed.
	 *
	 * @param consistencyGroup
	 *            to check.
	 * @return true if the group is new or a change was noticed.
	 */
	private boolean consistencyGroupChanged(SVCConsistencyGroup consistencyGroup, long timeNow) {
		boolean cgChanged = false;
		synchronized (this.consistencyGroups) {
			// The lookup, insert and age-out run in one block so removeConsistencyGroupFromMap
			// cannot run between them.
			ConsistencyGroupEntry previousVersionEntry = (ConsistencyGroupEntry) this.consistencyGroups
					.get(consistencyGroup.getCGroupName());
			if (previousVersionEntry == null) {
				/*
				 * The consistency group was not currently in the list, so it
				 * is added and reported as changed.
				 */
				HWLog.log.debug(this, "consistencyGroupChanged", "Found new consistency group: "
						+ consistencyGroup.getCGroupName());
				previousVersionEntry = new ConsistencyGroupEntry(consistencyGroup, timeNow);
				this.consistencyGroups.put(consistencyGroup.getCGroupName(), previousVersionEntry);
				cgChanged = true;
			} else {
				/* The consistency group was already in the list. */
				SVCConsistencyGroup previousConsistencyGroup = previousVersionEntry.getConsistencyGroup();
				/*
				 * Check if the state of this this group is different from the
				 * previous group. If so, a change was noticed.
				 */
				if (previousConsistencyGroup.getGroupState() != consistencyGroup.getGroupState()) {
					HWLog.log.debug(this, "consistencyGroupChanged", "Consistency group "
							+ consistencyGroup.getCGroupName() + " changed state to " + consistencyGroup.getGroupState());
					cgChanged = true;
				} else if ((consistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
						&& (previousConsistencyGroup instanceof SVCRemoteCopyConsistencyGroup)
						&& (((SVCRemoteCopyConsistencyGroup) consistencyGroup).getNativeState() != ((SVCRemoteCopyConsistencyGroup) previousConsistencyGroup)
								.getNativeState())) {
					HWLog.log.debug(this, "consistencyGroupChanged", "Consistency group + "
							+ consistencyGroup.getCGroupName() + " changed native states to "
							+ ((SVCRemoteCopyConsistencyGroup) consistencyGroup).getNativeState());
					cgChanged = true;
				}
			}

			/*
			 * Determine if we should forget about the object because it has not
			 * been touched for at least 5 iterations of the Consistency group
			 * polling.
			 */
			if (timeNow - previousVersionEntry.getModificationTime() > 5
					* SVCConfigurables.DefaultConsistencyGroupPollingInterval) {
				this.consistencyGroups.remove(consistencyGroup.getCGroupName());
			}

			// After an age-out this updates an entry no longer in the map, so the update has no
			// effect on later polls.
			if (cgChanged) {
				previousVersionEntry.setConsistencyGroup(consistencyGroup, timeNow);
			}
		}
		return cgChanged;
	}

	/**
	 * Creates a ConsistencyGroup Event and sends it to the SVC hardware
	 * manager so associated events can be issued.
	 *
	 * @param newConsistencyGroup
	 *            for the event.
	 */
	private void fireConsistencyGroupChangedEvent(SVCConsistencyGroup newConsistencyGroup) {
		ConsistencyGroupEvent event = new ConsistencyGroupEvent(newConsistencyGroup);
		// Sent while no lock is held, so the manager may call back into
		// removeConsistencyGroupFromMap without deadlock.
		CSM.getSvcHwMgr().sendEvent(event);
	}

	/**
	 * Removes this consistency group from the local map (hash table) of
	 * consistency groups.
	 *
	 * @param groupToExclude
	 *            the consistency group to forget.
	 */
	public void removeConsistencyGroupFromMap(SVCConsistencyGroup groupToExclude) {
		// After removal the group is reported as new when it next appears in a query.
		synchronized (this.consistencyGroups) {
			this.consistencyGroups.remove(groupToExclude.getCGroupName());
		}
	}

	public String toString() {
		return "SVCConsistencyGroupPoller<" + this.hardwareClient.getHardwareLocation() + ">";
	}

	/**
	 * An entry for keeping track of the consistency group and when it was touched.
	 * @see SVCConsistencyGroupPoller#consistencyGroups
	 */
	class ConsistencyGroupEntry {

		/**
		 * Replaced only through setConsistencyGroup, which also sets the time, so the two fields
		 * always change together.
		 */
		SVCConsistencyGroup consistencyGroup = null;
		/** The time when this entry was changed. */
		long modificationTime = 0L;

		public ConsistencyGroupEntry(SVCConsistencyGroup consistencyGroup, long modificationTime) {
			this.setConsistencyGroup(consistencyGroup, modificationTime);
		}

		public void setConsistencyGroup(SVCConsistencyGroup consistencyGroup, long modificationTime) {
			this.consistencyGroup = consistencyGroup;
			this.modificationTime = modificationTime;
		}

		public SVCConsistencyGroup getConsistencyGroup() {
			return this.consistencyGroup;
		}
		public long getModificationTime() {
			return this.modificationTime;
		}
	}
}
