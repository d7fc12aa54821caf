/*
 * Keeps SNMP settings: an array of NIPortInetAddress targets, a notification maximum, a community
 * name and a system contact. The constructor and setSNMPPortIP keep the caller's array reference,
 * and getSNMPPortIP returns that same array, so element changes by either side are shared. Each
 * setter passes its name to addChangedMethod before storing, and getID yields null.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPortInetAddress;
import com.ibm.storage.ess.ni.application.resource.NISNMPSettings;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public class NISNMPSettingsImpl extends NIResourceImpl implements
		NISNMPSettings {
	private static final long serialVersionUID = 1L;

	protected NIPortInetAddress snmpPortIP[];

	protected int maxSNMPNotifications;

	protected String snmpCommunityName;

	protected String snmpSystemContact;

	public NISNMPSettingsImpl(NIPortInetAddress snmpPortIP[],
			int maxSNMPNotifications, String snmpCommunityName,
			String snmpSystemContact) {
		this.snmpPortIP = snmpPortIP;
		this.maxSNMPNotifications = maxSNMPNotifications;
		this.snmpCommunityName = snmpCommunityName;
		this.snmpSystemContact = snmpSystemContact;
	}

	/**
	 * Leaves the array and both strings null and the maximum 0; toString still works on such an
	 * object.
	 */
	public NISNMPSettingsImpl() {
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("NISNMPSettings: [");
		// A null array prints a note instead of failing, but each element is dereferenced, so a
		// null entry inside the array throws NullPointerException.
		if (this.snmpPortIP != null) {
			for (int index = 0; index < this.snmpPortIP.length; ++index) {
				// Each entry ends with a comma and a line break, so two targets print as
				// "snmpPortIP[0] = ..., " and "snmpPortIP[1] = ..., " on separate lines before the
				// scalar fields.
				sb.append("snmpPortIP[" + index + "] = "
						+ this.snmpPortIP[index].toString() + ", \n");
			}
		} else {
			sb.append("snmpPortIP is null, ");
		}

		sb.append("maxSNMPNotifications = " + this.maxSNMPNotifications + ", ");
		sb.append("snmpCommunityName = " + this.snmpCommunityName + ", ");
		sb.append("snmpSystemContact = " + this.snmpSystemContact + "]");

		return sb.toString();
	}

	public NIResourceID getID() {
		return null;
	}

	public int getMaxSNMPNotifications() {
		return this.maxSNMPNotifications;
	}

	public String getSNMPCommunityName() {
		return this.snmpCommunityName;
	}

	public NIPortInetAddress[] getSNMPPortIP() {
		return this.snmpPortIP;
	}

	public String getSNMPSystemContact() {
		return this.snmpSystemContact;
	}

	public void setMaxSNMPNotifications(int maxSNMPNotifications) {
		this.addChangedMethod("setMaxSNMPNotifications");
		this.maxSNMPNotifications = maxSNMPNotifications;
	}

	public void setSNMPCommunityName(String snmpCommunityName) {
		this.addChangedMethod("setSNMPCommunityName");
		this.snmpCommunityName = snmpCommunityName;
	}

	public void setSNMPPortIP(NIPortInetAddress[] ipAddrs) {
		this.addChangedMethod("setSNMPPortIP");
		this.snmpPortIP = ipAddrs;
	}

	public void setSNMPSystemContact(String snmpSystemContact) {
		this.addChangedMethod("setSNMPSystemContact");
		this.snmpSystemContact = snmpSystemContact;
	}
}
