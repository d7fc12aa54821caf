/*
 * Picks the storage devices offered for a role in a copy sequence, reading the current role and
 * earlier selections from the shared information table. The H1 role, and any role whose previous
 * selection is not a device id, use Filter's list. Otherwise it offers devices of the previous
 * device's family, minus that device, in sorted order.
 */
package com.ibm.storage.csm.gui.filter;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;

import java.util.ArrayList;
import java.util.Collections;

public class MMFilter extends Filter {
	

	public StorageDevice 	[] getStorageDevices() { 
		
		log.entry("getStorageDevices(Hashtable)");
		StorageDevice 		[] storageDevices = null;
		String currentRole = (String) information.get("role");
		String previousRole = this.getPreviousRole();

		if ( currentRole.equalsIgnoreCase("H1") ) {
			log.debug("getStorageDevice(Hashtable)", "looking at HOST1 - deferring to parent.");
			storageDevices = super.getStorageDevices();
		} else {
		
			String previousDevice = (String) this.information.get(previousRole);
			
			// The previous role's entry must be a whole device id. A volume or subsystem id, or no
			// entry at all, falls through to the parent.
			if ( ElementIdUtils.isDeviceId(previousDevice) ) {
				log.debug("getStorageDevice(Hashtable)", "Box-to-box matching with " + previousDevice);
				
				StorageDevice 			[] deviceList		= null;
				
				// The family is SVC when the id starts with the SVC device type prefix, and ESS
				// otherwise.
				if ( previousDevice.startsWith(SVCECConstants.deviceTypeConstant() )) {
					deviceList = CSMSystem.getInstance().getSVCStorageDevices();
				} else {
					deviceList = CSMSystem.getInstance().getESSStorageDevices();
				}
				
				// every device except the one chosen for the previous role
				ArrayList<StorageDevice> sdList = new ArrayList<StorageDevice>();
				for ( int i=0; i<deviceList.length; i++ ) {
					if ( !deviceList[i].getElementID().equalsIgnoreCase( previousDevice )) {
						sdList.add( deviceList[i] );
					}
				}
				// The sort uses StorageDevice's natural ordering, so the list order is stable.
				Collections.sort(sdList);
				storageDevices = sdList.toArray(new StorageDevice[sdList.size()]);
			} else {
				log.debug("getStorageDevice(Hashtable)", "Not box-to-box matching - deferring to parent.");
				storageDevices = super.getStorageDevices();
			}
		}
		
		log.exit("getStorageDevices(Hashtable)");
		return storageDevices;
	}
}
