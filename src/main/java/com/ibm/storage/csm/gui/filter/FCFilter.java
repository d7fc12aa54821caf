package com.ibm.storage.csm.gui.filter;

import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.Session;

/**
 * Filter for the FlashCopy sequence. A FlashCopy target is on the device of its source, so the
 * roles after HOST1 are offered the device picked for the previous role.
 */
public class FCFilter extends Filter {

	public StorageDevice[] getStorageDevices() {
		String currentRole = (String) information.get(ROLE_KEY);
		// The first role, or no role, gets the parent's full device list. The match ignores case.
		if (currentRole == null || currentRole.equalsIgnoreCase(HOST1)) {
			return super.getStorageDevices();
		}
		String previousRole = getPreviousRole(currentRole);
		// The previous role's pick is stored under that role's name as an element id, and the
		// device id is taken from it.
		String previousDevice = previousRole == null ? null
				: ElementIdUtils.getDeviceId((String) information.get(previousRole));
		// An empty id, or a device the system does not know, falls back to the parent's list.
		StorageDevice storageDevice = (previousDevice == null || previousDevice.equals("")) ? null
				: CSMSystem.getInstance().getStorageDevice(previousDevice);
		if (storageDevice == null) {
			log.debug("getStorageDevices", "No device picked for the previous role - deferring to parent.");
			return super.getStorageDevices();
		}
		return new StorageDevice[] { storageDevice };
	}

	/**
	 * Returns the role listed just before the given one in the session's order, or null when the
	 * given role is first or not listed.
	 */
	protected String getPreviousRole(String role) {
		Session session = (Session) information.get(SESSION_KEY);
		String[] roles = session.getRoles();
		// Starts at 1 because the first role has no previous one. Matching ignores case, and the
		// first match wins.
		for (int i = 1; i < roles.length; i++) {
			if (roles[i].equalsIgnoreCase(role)) {
				return roles[i - 1];
			}
		}
		return null;
	}
}
