package com.ibm.storage.ess.ni.eventManager.agent;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.eventManager.snmp.NISNMPManager;
import com.ibm.storage.ess.ni.eventManager.snmp.NISnmpTrap;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.jni.ci.NICIConnectionException;
import com.ibm.storage.ess.ni.jni.mr.NIMRClientInt;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.util.Enumeration;
import java.util.Vector;

/**
 * NIReefEventProcessorImpl processes incoming events, splits them into their sub events and enqueues them.
 * SNMP traps attached to the events are sent, if applicable, to external SNMP Managers via the NISNMPManager class.
 */
public class NIReefEventProcessorImpl extends NIEventProcessor {

	// The object used to send SNMP traps to external managers.
	private NISNMPManager snmpManager = null;

	// The logger for this class.
	private static final Logger logger = NILoggerFactory.getLogger(NIReefEventProcessorImpl.class);

	// Storage for server entry data.
	private String[] mtmsArray = new String[6];

	// ESS ID.
	private NIESSID ess;

	/**
	 * Constructor for the NIReefEventProcessor.
	 * 
	 * @param domainService The object used to obtain data required for the NISNMPManager.
	 */
	public NIReefEventProcessorImpl(NIDomainService domainService) {
		// Call the niMRStartServer function.
		NIMRClientInt nimrci = new NIMRClientInt();
		// If an exception comes before getReefSNMPManager, snmpManager stays null. The processor
		// is still built, and processEvent then logs each trap instead of sending it.
		try {
			nimrci.niMRStartServer();
			// Parse the server entry data for use in building a unique SNMP
			// Manager.
			nimrci.niMRGetEssServerEntries(this.mtmsArray);
			// Create the ESS ID from the server entry data.
			String essName = "IBM." + mtmsArray[1] + "." + mtmsArray[0] + mtmsArray[3];
			// The name joins entries 1, 0 and 3, with no dot between 0 and 3. For example, entries
			// {"AB", "CD", x, "EF"} give "IBM.CD.ABEF".
			this.ess = new NIESSID(essName);
			// Initialize the SNMP Manager.
			logger.debug_general("Creating SNMPManager with ESSID; " + this.ess);
			this.snmpManager = NISNMPManager.getReefSNMPManager();
			this.snmpManager.setDomainService(domainService);
			this.snmpManager.setESSID(this.ess);
			this.snmpManager.populateSNMPsettings();
		} catch (NICIConnectionException ex) {
			logger.error("niMRGetEssServerEntries() failed, SNMP Manager not built");
			logger.throwable(ex);
		}
	}

	/**
	 * Processes the incoming NIEventImpl.
	 * 
	 * @param event The incoming NIEventImpl object.
	 */
	public void processEvent(NIEventImpl event) {
		// Perform any event-specific processing, i.e. SNMP Traps.
		setSubEvents(event);
		for (int eventCount = 0; eventCount < this.subEvents.length; eventCount++) {
			logger.debug_general("Processing event: " + this.subEvents[eventCount].getClass().getName());

			// If there are SNMP traps associated with the event then enqueue
			// those traps to the
			// snmpManager. If the manager does not exist (i.e. creation failed)
			// then the trap is not sent.
			Vector traps = this.subEvents[eventCount].getSnmpTraps();
			// A sub event with no trap vector skips trap handling but is still enqueued.
			if (traps != null) {
				Enumeration e = traps.elements();
				while (e.hasMoreElements()) {
					NISnmpTrap trap = (NISnmpTrap) e.nextElement();
					if (this.snmpManager != null) {
						this.snmpManager.sendNISnmpTrap(trap);
					} else {
						logger.debug_general("SnmpTrap: " + trap.getTrapName() + " was not sent");
					}
				}
				// The vector is emptied after its traps are handed on, so the sub event is
				// enqueued without them. This happens even when nothing was sent.
				traps.clear();
			}

			// Enqueue the event to the NIEventQueue.
			enqueueEvent(this.subEvents[eventCount]);
		}
	}
}
