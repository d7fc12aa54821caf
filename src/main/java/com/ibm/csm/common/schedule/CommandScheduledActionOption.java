package com.ibm.csm.common.schedule;

/**
 * A scheduled action that runs a user command (such as a backup or a flash) on a session. The
 * command is what is stored for the action.
 */
public class CommandScheduledActionOption extends ScheduledActionOption {

	private static final long serialVersionUID = 1L;

	public static final String TYPE = "COMMAND";

	private String command;

	public CommandScheduledActionOption(String sessionName) {
		// No stored options are passed up. getOptionsForDB is overridden to return the command, so
		// the stored form follows setCommand rather than this constructor.
		super(TYPE, sessionName, null);
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String getOptionsForDB() {
		return command;
	}
}
