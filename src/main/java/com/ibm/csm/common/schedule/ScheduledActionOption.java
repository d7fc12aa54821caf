package com.ibm.csm.common.schedule;

import java.io.Serializable;

/**
 * One action of a scheduled task: a command (type) run on a session, with its options in the form
 * they are stored in the database.
 */
public class ScheduledActionOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;

	private final String sessionName;

	private final String optionsForDB;

	/**
	 * A subclass may override getOptionsForDB, so the value given here is not always what gets
	 * stored. The command subclass passes null.
	 */
	public ScheduledActionOption(String type, String sessionName, String optionsForDB) {
		this.type = type;
		this.sessionName = sessionName;
		this.optionsForDB = optionsForDB;
	}

	public String getType() {
		return type;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getOptionsForDB() {
		return optionsForDB;
	}
}
