/*
 * Adapts FCFilter to SVC devices. setParameters must run first: it fills the shared information
 * table that the other methods read, and it adds the SVC device type. getStorageDevices limits the
 * H1 role to devices already in the session and pins each later role to the device chosen for the
 * previous role. Where data is missing, it falls back to every SVC device. getSubsystems offers a
 * single subsystem when the two earlier roles used the same one, and otherwise defers to FCFilter.
 */
package com.ibm.storage.csm.gui.filter;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.Session;

import java.util.ArrayList;
import java.util.Hashtable;

public class SVCFCFilter extends FCFilter {
	
	public SVCFCFilter() {
	}
	
	/**
	 * The parent stores the table first. The device type is put in afterwards, so it replaces any
	 * "devicetype" value the caller supplied.
	 */
	public void setParameters(Hashtable information) {
		super.setParameters(information);
		
		// put the device type in the hashtable
		this.information.put("devicetype", SVCECConstants.deviceTypeConstant());
	}
	
	public StorageDevice[] getStorageDevices() {
		log.entry("getStorageDevices");
		StorageDevice[] storageDevices;
		String currentRole = (String) information.get("role");
		Session session = (Session) information.get("session");
		HWQueryResult hwQueryResult = null;
		
		if ( currentRole.equalsIgnoreCase("H1") ) {
			// Asks for the systems already associated with this session's name. Its element ids
			// decide which devices H1 may use.
			hwQueryResult = StorageDeviceHandler.getSystems(session.getSessionName());
			if ( hwQueryResult.getResultType() != CmdResult.INFO_RESULT ) {
				log.error("getStorageDevices", "Query for storage devices associated with session returned an error, returning all SVC devices");
				CSMSystem.getInstance().getSVCStorageDevices();
			}
			
			// A null or empty id list means the session has no devices yet, so every SVC device is
			// offered.
			if ( hwQueryResult.getElementIDs() != null &&
				hwQueryResult.getElementIDs().length != 0 ) {
				
				String [] elementIDs = hwQueryResult.getElementIDs();
				StringBuffer sbuf = new StringBuffer("Found devices in session: ");
				
				// Only returned ids with a known device are kept; an id with no known device is
				// skipped.
				ArrayList found = new ArrayList();
				for ( int i=0; i<elementIDs.length; i++ ) {
					StorageDevice device = CSMSystem.getInstance().getStorageDevice(elementIDs[i]);
					if ( device == null ) { continue; }
					// The separator goes in only once a device has already been kept. For example,
					// ids A, X (unknown), B log as "Found devices in session: A, B".
					if ( found.size() != 0 ) { sbuf.append(", "); }
					found.add(device);
					sbuf.append(device.getElementID());
				}
				storageDevices = (StorageDevice[]) found.toArray(new StorageDevice[found.size()]);
				log.debug("getStorageDevices", sbuf.toString());
			} else {
				log.debug("getStorageDevices", "no storage devices are currently in the session, return all devices");
				storageDevices = CSMSystem.getInstance().getSVCStorageDevices();
			}
		} else {		
			// Reduces the previous role's selection, which may be a volume or subsystem id, to its
			// device id. The later role is then offered only that one device.
			String previousDevice = ElementIdUtils.getDeviceId((String)information.get(getPreviousRole()));
			log.debug("getStorageDevices(Hashtable)", "Previous device is "+previousDevice);
			// A null or empty device id cannot be looked up, so every SVC device is offered
			// instead.
			if ( previousDevice != null && !previousDevice.equalsIgnoreCase("") ) {
				StorageDevice storageDevice = CSMSystem.getInstance().getStorageDevice(previousDevice);
				if (storageDevice != null) {
					storageDevices = new StorageDevice[1];
					storageDevices[0] = storageDevice;
				} else {
					log.error("getStorageDevices()", "Previous device was not found, returning all SVC devices");
					storageDevices = CSMSystem.getInstance().getSVCStorageDevices();
				}
			} else {
				log.error("getStorageDevices()", "Previous device was null, returning all SVC devices");
				storageDevices = CSMSystem.getInstance().getSVCStorageDevices();
			}
		}
		return storageDevices;
	}

	/**
	 * Looks back two roles. When both earlier selections are volumes on the same subsystem, the
	 * current device's XML lists only that subsystem. In every other case FCFilter's result is
	 * used.
	 */
	public GUIXMLResult getSubsystems(Hashtable information) {
		log.entry("getSubsystems(Hashtable)");
		log.debug("getSubsystems(Hashtable)", paramsToString(information));
		GUIXMLResult xmlResult = new GUIXMLResult("IWNG3500I", new String[0]);
		String previousRole = this.getPreviousRole(); 
		String twoBack = null;
		if (previousRole != "H1") {
			// Without a role before the previous one there is nothing to compare, so the parent
			// decides.
			twoBack = this.getPreviousRole(previousRole);
			if (twoBack == null) {
				log.error("getSubsystems(Hashtable)", "Pentultimate role is not defined, defering to parent");
				xmlResult = super.getSubsystems(information);
			} else {
				String previousDevice = (String) information.get(previousRole);
				// Extracts the subsystem part of each earlier volume id so the two can be
				// compared.
				String subName = ElementIdUtils.getSubsystemIdFromVolumeId(previousDevice);
				String otherEnd = (String) information.get(twoBack);
				// both earlier roles use the same subsystem: offer only that one
				if (subName.equals(ElementIdUtils.getSubsystemIdFromVolumeId(otherEnd))) {
					String role = (String) this.information.get("role");
					// The XML comes from the device chosen for the current role, not from either
					// earlier device.
					String currentDevice = (String) this.information.get(role);
					String deviceID = ElementIdUtils.getDeviceId(currentDevice);
					StorageDevice storageDevice = CSMSystem.getInstance().getStorageDevice(deviceID);
					String [] subStrArray = new String [1];
					subStrArray[0] = subName;
					xmlResult.setXMLData(storageDevice.subsystemsToXML(subStrArray));
				} else {
					xmlResult = super.getSubsystems(information);
				}
			}
		} else { 
			xmlResult = super.getSubsystems(information);
		}
		
		log.exit("getSubsystem(Hashtable)");
		return xmlResult;
	}


	 /**
	  * Uses the table stored by setParameters, so volumes are filtered by the same role and
	  * selection data.
	  */
	 public GUIXMLResult getVolumes(String elementID) {
		 	return this.getVolumes(this.information, elementID);
	 }

}
