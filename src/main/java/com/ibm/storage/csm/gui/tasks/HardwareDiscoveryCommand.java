package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.hw.EthernetESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCESSStorageDevice;
import com.ibm.storage.csm.gui.hw.HMCServer;
import com.ibm.storage.csm.gui.hw.SVCStorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.system.CSMSystem;

import java.util.Hashtable;

/**
 * Waits, discovers devices, then keys them into two tables that subclasses apply through
 * updateDeviceMappings.
 */
public abstract class HardwareDiscoveryCommand extends Query {

	// (Note:  the default requery delay is 180000 ms or 3 minutes)
	protected static final long DEFAULT_REQUERY_DELAY = 3*60*1000;

	/** Maximum connection attempt time in milliseconds (currently unused). */
	private static long MAX_CONNECTION_TIME = (30 * 1000);


	/** Define the amount of time to wait before issuing the query */
	private long mDelayTime = DEFAULT_REQUERY_DELAY/12;


	/**
	 * <p>Initializes a new HardwareDiscoveryCommand.<p>
	 */
	public HardwareDiscoveryCommand() {
		super();

	} //-- end constructor --//


	/**
	 * <p>Initializes a new HardwareDiscoveryCommand.</p>
	 */
	public HardwareDiscoveryCommand(long delayTime) {
		super();
		// This replaces the default delay of DEFAULT_REQUERY_DELAY/12, which is 180000/12 = 15000
		// ms.
		mDelayTime = delayTime;
	} //-- end constructor --//


	public void doWork() {
		logger.entry("doWork");

		// First off, introduce our delay
		try {
			// The wait must run inside synchronized(this), or wait() throws
			// IllegalMonitorStateException; an interrupt simply ends the delay early.
			synchronized(this) {wait(mDelayTime);}
		} catch (Exception zEx) {/* IGNORE */}

		// A null array from discoverHardware would throw at devices.length below.
		StorageDevice[] devices = discoverHardware(getClient());

		CSMSystem.getInstance();

		Hashtable newDeviceHash = new Hashtable(devices.length);
		Hashtable newDeviceStates = new Hashtable(devices.length);

		for (int index = 0; index < devices.length; index++) {
			logger.debug("doWork","Found device " + devices[index]);

			if (devices[index] instanceof SVCStorageDevice) {

				if (devices[index].getElementID().indexOf("UNKNOWN") >= 0) {
					logger.warn("doWork","Found a device that doesn't have the device name known yet");
				} //-- end if --//

				logger.debug("doWork","Added SVC " + devices[index].getElementID() + " to the system.");

				newDeviceStates.put(devices[index], devices[index].getState());
				// SVC devices are keyed by element ID, while ESS devices are keyed by name, so the
				// two key spaces differ.
				newDeviceHash.put(devices[index].getElementID(), devices[index]);

			} else if (devices[index] instanceof EthernetESSStorageDevice) {

				if (devices[index].getElementID().indexOf("UNKNOWN") >= 0) {
					logger.warn("doWork","Found a device that doesn't have the device name known yet");
				} //-- end if --//

				logger.debug("doWork","Added ESS device "+ devices[index].getElementID() + " with direct connection to the system.");
				newDeviceStates.put(devices[index], devices[index].getState());

				// A second device with the same name overwrites the earlier entry in the hash.
				newDeviceHash.put(devices[index].getName(), devices[index]);

			} else if (devices[index] instanceof HMCServer) {
				HMCServer hmcServer = (HMCServer) devices[index];

				// The HMC itself only gets a state entry; its ESS devices are what go into the
				// device hash.
				newDeviceStates.put(hmcServer, hmcServer.getState());
				logger.debug("doWork","Added HMC " + hmcServer.getDeviceName() + " to the system");

				HMCESSStorageDevice[] hmcDevices = hmcServer.getESSStorageDevices();
				for (int ii = 0; ii < hmcDevices.length; ii++) {
					// Each device is keyed by name, so a duplicate name across HMCs keeps only the
					// last one.
					newDeviceHash.put(hmcDevices[ii].getName(), hmcDevices[ii]);

					logger.debug("doWork","Added ESS/DS device " + hmcDevices[ii].getDeviceName() + " to the system");
				} //-- end for --//

			} //-- end if --//
		} //-- end for --//

		// Devices of any other type are skipped and reach neither table.
		updateDeviceMappings(newDeviceHash, newDeviceStates);

		logger.exit("doWork");
	} //-- end doWork --//


	/**
	 * <p>Updates the device mappings.</p>
	 */
	protected abstract void updateDeviceMappings(Hashtable newDevices,
												 Hashtable newDeviceStates);


	/**
	 * <p>Discovers the new hardware devices in the system.</p>
	 *
	 * @param client A CSMClient for the discovery request
	 *
	 * @return The hardware devices in the system.
	 */
	protected abstract StorageDevice[] discoverHardware(CSMClient client);


	/**
	 * <p>Gets the CSMClient to use for obtaining the hardware.</p>
	 *
	 * @return The CSMClient to use for obtaining the hardware.
	 */
	protected CSMClient getClient() {

		CSMConnectionAgent connectionAgent =
		(CSMConnectionAgent) ConnectionFactory.getDefaultConnection();
		return connectionAgent.getCSMClient();
	} //-- end getClient --//


} //-- end class --//
