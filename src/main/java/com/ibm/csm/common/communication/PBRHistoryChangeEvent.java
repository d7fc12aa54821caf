/*
 * Carries the driver, session and sequence names set once in the constructor and read back through
 * getters, while toString reports only the driver name.
 */
package com.ibm.csm.common.communication;

public class PBRHistoryChangeEvent extends CSMEvent {

	private static final long serialVersionUID = 1L;

	final String driverName;
	final String sessionName;
	final String sequenceName;

	public PBRHistoryChangeEvent(String driverName, String sessionName, String sequenceName) {
		super();
		this.driverName = driverName;
		this.sessionName = sessionName;
		this.sequenceName = sequenceName;
	}

	public String getDriverName() {
		return this.driverName;
	}

	@Override
	public String toString() {
		// The session and sequence names do not appear in this text.
		return "PBRHistoryChangeEvent : " + driverName;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getSequenceName() {
		return sequenceName;
	}
}
