/*
 * Wraps one NIPortInetAddress that carries both the SMTP server address and the port; the port and
 * server accessors read and write through that single object.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIPortInetAddress;
import com.ibm.storage.ess.ni.application.resource.NISMTPSettings;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.net.InetAddress;

public class NISMTPSettingsImpl extends NIResourceImpl implements
		NISMTPSettings {
	private static final long serialVersionUID = 1L;

	NIPortInetAddress smtpPortIP;

	public NISMTPSettingsImpl(NIPortInetAddress portIP) {
		this.smtpPortIP = portIP;
	}

	public NISMTPSettingsImpl() {
	}

	public NIResourceID getID() {
		return null;
	}

	/**
	 * Needs smtpPortIP set by the one-argument constructor or setSMTPPortIP; after the no-arg
	 * constructor it is null, and this method, getSMTPServer, setSMTPPort and setSMTPServer throw
	 * NullPointerException.
	 */
	public int getSMTPPort() {
		return this.smtpPortIP.getPort();
	}

	public NIPortInetAddress getSMTPPortIP() {
		return this.smtpPortIP;
	}

	public InetAddress getSMTPServer() {
		return this.smtpPortIP.getIP();
	}

	public void setSMTPPort(int smtpPort) {
		this.addChangedMethod("setSMTPPort");
		// Changes the port inside the held object rather than a copy, so any other holder of the
		// same NIPortInetAddress sees the new port.
		this.smtpPortIP.setPort(smtpPort);
	}

	public void setSMTPPortIP(NIPortInetAddress portIP) {
		this.addChangedMethod("setSMTPPortIP");
		this.smtpPortIP = portIP;
	}

	public void setSMTPServer(InetAddress smtpServer) {
		this.addChangedMethod("setSMTPServer");
		this.smtpPortIP.setIP(smtpServer);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("NISMTPSettings: [");
		sb.append("smtpServer = " + this.smtpPortIP + "]");

		return sb.toString();
	}
}
