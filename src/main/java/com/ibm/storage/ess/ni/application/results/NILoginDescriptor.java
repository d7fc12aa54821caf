/*
 * Holds one login seen on an I/O port as values set once by a constructor and read back through
 * getters, with no setters; toString renders the two world wide names in hexadecimal.
 */
package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIIOPortID;

import java.io.Serializable;

/**
 * Describes a login on an I/O port.
 */
public class NILoginDescriptor implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int LOGIN_TYPE_SCSI = 0;

	public static final int LOGIN_TYPE_FICON = 1;

	private long wwpn;

	private long wwnn;

	private NIIOPortID portId;

	private int logicalPathsEstablished;

	private int loginType;

	/**
	 * The short constructor leaves the path count and login type at their default 0, so such a
	 * login reads as LOGIN_TYPE_SCSI with no established paths.
	 */
	public NILoginDescriptor(long wwpn, long wwnn, NIIOPortID portId) {
		this.wwpn = wwpn;
		this.wwnn = wwnn;
		this.portId = portId;
	}

	public NILoginDescriptor(long wwpn, long wwnn, NIIOPortID portId,
			int logicalPathsEstablished, int loginType) {
		this.wwpn = wwpn;
		this.wwnn = wwnn;
		this.portId = portId;
		this.logicalPathsEstablished = logicalPathsEstablished;
		this.loginType = loginType;
	}

	public NIIOPortID getPortID() {
		return portId;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getNumLogicalPathsEstablished() {
		return logicalPathsEstablished;
	}

	public long getWWPN() {
		return wwpn;
	}

	public long getWWNN() {
		return wwnn;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("NILoginDescriptor: [");
		// Long.toHexString prints unsigned hex with no leading zeros, so a WWPN of -1 shows as
		// ffffffffffffffff and 0x0500 as 500.
		sb.append("wwpn = " + Long.toHexString(wwpn) + ", ");
		sb.append("wwnn = " + Long.toHexString(wwnn) + ", ");
		sb.append("portId = " + portId + ", ");
		sb.append("logicalPathsEstablished = " + logicalPathsEstablished
				+ ", ");
		sb.append("loginType = " + loginType + "]");
		return sb.toString();

	}
}
