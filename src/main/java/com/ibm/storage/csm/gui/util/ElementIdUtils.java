/*
 * Classifies element id strings as device, subsystem or volume ids by looking for marker constants
 * in them, then derives parent ids by splitting on the separator and reassembling chosen fields
 * around another marker. Ids containing the SVC device-type constant keep the parent name in field
 * 2 instead of field 1, so most methods branch on that first. The query builders turn an id into a
 * regular expression that matches its child elements.
 */
package com.ibm.storage.csm.gui.util;

import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

public class ElementIdUtils {
	public static boolean isDeviceId(String id) {
		boolean isDeviceId = false;
		// This splits on a literal colon rather than on the separator constant, and only the
		// second field is compared.
		String[] stringParts = id.split(":");
		if (stringParts.length >= 2
				&& (stringParts[1].equals(ECConstants.deviceBoxConstant())
						|| stringParts[1].equals(SVCECConstants.clusterConstant()))) {
			isDeviceId = true;
		}
		return isDeviceId;
	}
	
	public static boolean isSubsystemId(String id) {
		boolean isSubsystemId = false;
		// A match at index 0 is not counted, so the marker must appear after the first character.
		if (id.indexOf(ESSECConstants.lssConstant()) > 0 
				|| id.indexOf(SVCECConstants.ioGroupConstant()) > 0) {
			isSubsystemId = true;
		}
		return isSubsystemId;
	}
	
	public static boolean isVolumeId(String id) {
		boolean isVolumeId = false;
		if (id.indexOf(ECConstants.volumeConstant()) > 0) {
			isVolumeId = true;
		}
		return isVolumeId;
	}
	
	public static String getDeviceId(String id) {
		String deviceId = id;
		// Checks run in device, subsystem, volume order; an id matching none is returned
		// unchanged.
		if (isDeviceId(id)) {
			return id;
		} else if (isSubsystemId(id)) {
			deviceId = getDeviceIdFromSubsystemId(id);
		} else if (isVolumeId(id)) {
			deviceId = getDeviceIdFromVolumeId(id);
		}
		return deviceId;
	}
	
	public static String getDeviceIdFromSubsystemId(String subsystemId) {
		StringBuffer deviceId = new StringBuffer();
		// split treats the separator as a regular expression; a short id with too few fields
		// throws ArrayIndexOutOfBoundsException below.
		String[] stringParts = subsystemId.split(ECConstants.stringSeparator());
		if (subsystemId.indexOf(SVCECConstants.deviceTypeConstant()) >= 0) {
			deviceId.append(stringParts[0]);
			deviceId.append(ECConstants.stringSeparator());
			deviceId.append(SVCECConstants.clusterConstant());
			deviceId.append(ECConstants.stringSeparator());
			deviceId.append(stringParts[2]);
		} else {
			deviceId.append(stringParts[0]);
			deviceId.append(ECConstants.stringSeparator());
			deviceId.append(ECConstants.deviceBoxConstant());
			deviceId.append(ECConstants.stringSeparator());
			deviceId.append(stringParts[1]);
		}
		return deviceId.toString();
	}

	public static String getDeviceIdFromVolumeId(String volumeId) {
		// Volume ids begin with the same leading fields as subsystem ids, so the same reassembly
		// applies.
		return getDeviceIdFromSubsystemId(volumeId);
	}
	
	public static String getSubsystemIdFromVolumeId(String volumeId) {
		if (!isVolumeId(volumeId)) {
			return volumeId;
		}
		StringBuffer subsystemId = new StringBuffer();
		String[] stringParts = volumeId.split(ECConstants.stringSeparator());
		if (volumeId.indexOf(SVCECConstants.deviceTypeConstant()) >= 0) {
			subsystemId.append(stringParts[0]);
			subsystemId.append(ECConstants.stringSeparator());
			subsystemId.append(SVCECConstants.ioGroupConstant());
			subsystemId.append(ECConstants.stringSeparator());
			subsystemId.append(stringParts[2]);
			subsystemId.append(ECConstants.stringSeparator());
			subsystemId.append(stringParts[3]);
		} else {
			subsystemId.append(stringParts[0]);
			subsystemId.append(ECConstants.stringSeparator());
			subsystemId.append(stringParts[1]);
			subsystemId.append(ECConstants.stringSeparator());
			subsystemId.append(ESSECConstants.lssConstant());
			subsystemId.append(ECConstants.stringSeparator());
			// The first two characters of the volume field form the LSS part of the parent
			// subsystem id.
			subsystemId.append(stringParts[3].substring(0,2));
		}
		return subsystemId.toString();
	}
	
	public static int getLssNum(String id) {
		String[] stringParts = id.split(ECConstants.stringSeparator());
		// Left empty when the id is neither a subsystem nor a volume, so the parse fails and -1 is
		// returned.
		String hexString = "";
		if (isSubsystemId(id)) {
			hexString = stringParts[3];
		} else if (isVolumeId(id)) {
			if (id.indexOf(SVCECConstants.deviceTypeConstant()) >= 0) {
				hexString = stringParts[4];
			} else {
				hexString = stringParts[3].substring(0,2);
			}
		}
		int retVal = -1;
		try {
			// The field is read as hexadecimal, so "1A" gives 26; -1 also signals any unparsable
			// field.
			retVal = Integer.parseInt(hexString, 16);
		} catch (NumberFormatException e) {
		}
		return retVal;
	}
	
	public static String getBoxName(String id) {
		StringBuffer boxName = new StringBuffer();
		String[] stringParts = id.split(ECConstants.stringSeparator());	
		if (isDeviceId(id)) {
			boxName.append(stringParts[2]);
		} else if (id.indexOf(SVCECConstants.deviceTypeConstant()) >= 0) {
			boxName.append(stringParts[2]);
		} else {
			boxName.append(stringParts[1]);
		}
		return boxName.toString();
	}	
	
	public static String getDeviceSerialNumber(String id) {
		String boxName = getBoxName(id);
		int indexOfDot = boxName.indexOf('.');
		// Keeps the text after the first dot; with no dot indexOf gives -1, so substring(0)
		// returns the whole box name, and "A.B" gives "B".
		String serialNumber = boxName.substring(indexOfDot + 1);
		return serialNumber;
	}
	
	public static String buildQueryStringForSubsystemsInDevice(String id) {
		StringBuffer buffer = new StringBuffer();
		String deviceId;
		if (isDeviceId(id)) {
			deviceId = id;
		} else {
			deviceId = getDeviceId(id);
		}
		String[] stringParts = deviceId.split(ECConstants.stringSeparator());
		// The SVC branch here is chosen only when the id starts with the device-type constant,
		// unlike the indexOf checks used elsewhere.
		if (id.startsWith(SVCECConstants.deviceTypeConstant())) {
			buffer.append(stringParts[0]);
			buffer.append(ECConstants.stringSeparator());
			buffer.append(SVCECConstants.ioGroupConstant());
			buffer.append(ECConstants.stringSeparator());
			buffer.append(getBoxName(id));
			buffer.append(SVCECConstants.stringSeparator());
		} else {
			buffer.append(stringParts[0]);
			buffer.append(ECConstants.stringSeparator());
			buffer.append(getBoxName(id));
			buffer.append(ECConstants.stringSeparator());
			buffer.append(ESSECConstants.lssConstant());
			buffer.append(ECConstants.stringSeparator());
			// Possessive regex tail that matches any run of hex digits as the LSS number.
			buffer.append("\\p{XDigit}*+");
		}
		return buffer.toString();
	}

	public static String buildQueryStringForVolumesInSubsystem(String id) {
		StringBuffer buffer = new StringBuffer();
		String subsystemId;
		if (isSubsystemId(id)) {
			subsystemId = id;
		} else {
			subsystemId = getSubsystemIdFromVolumeId(id);
		}
		String[] stringParts = subsystemId.split(ECConstants.stringSeparator());
		if (id.startsWith(SVCECConstants.deviceTypeConstant())) {
			buffer.append(stringParts[0]);
			buffer.append(ECConstants.stringSeparator());
			buffer.append(SVCECConstants.volumeConstant());
			buffer.append(ECConstants.stringSeparator());
			buffer.append(getBoxName(id));
			buffer.append(SVCECConstants.stringSeparator());
			// The LSS number is appended as a decimal int, so a hex field of "1A" yields 26, and a
			// failed parse yields -1.
			buffer.append(getLssNum(subsystemId));
			buffer.append(ECConstants.stringSeparator());
			buffer.append("[0-9A-F]*+");
		} else {
			buffer.append(stringParts[0]);
			buffer.append(ECConstants.stringSeparator());
			buffer.append(getBoxName(id));
			buffer.append(ECConstants.stringSeparator());
			buffer.append(ESSECConstants.volumeConstant());
			buffer.append(ECConstants.stringSeparator());
			// The non-SVC pattern reuses the subsystem's fourth field as the volume prefix,
			// followed by any hex digits.
			buffer.append(stringParts[3]);
			buffer.append("\\p{XDigit}*+");
		}
		return buffer.toString();
	}
}
