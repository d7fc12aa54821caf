package com.ibm.csm.common.events;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.util.Map;

/**
 * <b>RunCmdDCEvent</b> represents a dual control event where the action is to issue a CSM command.
 * This class identifies the command that is
 * to be issued should the dual control event be approved.
 */
public class RunCmdDCEvent extends DualControlEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String command;
	/**
	 * Defaults to logging the command output. The constructor always overwrites this with logMsg.
	 */
	private boolean logMessage = true;
	private Options options = null;
	
   /**
    * Creates a new dual control event to run a command.  A dual control event such as this will contain the command
    * and the options to be used (if one is specified).
    * 
    * @param sessionName The session for the event, associated with the copyset the command is to be issued upon.
    * @param user The name of the user who made the dual control request.
    * @param cmd The CSM command to be issued, should the dual control event be approved.
    * @param options The options to use for the command (can be <code>null</code> to not use any options)
    * @param logMsg Indicates if the command output is to be written to a log.
    * @param actionCategoryToPerform The action category listing all actions that the command will preform.
    */
	public RunCmdDCEvent(String sessionName,
			String user,
			String cmd,
			Options options,
			boolean logMsg,
			RMPermission.ActionCategory actionCategoryToPerform) {
		// Run-command events always carry exactly one session, so getSession in getSummary returns
		// it.
		super(DualControlEventType.RUN_CMD,sessionName,user);
		setCommand(cmd);
		setOptions(options);
		setLogMessage(logMsg);
		// Records the actions the command will perform, which determine the permissions checked on
		// approval.
		setAllowedActionsCategory(actionCategoryToPerform);
	}
	
	
	/**
	 * Get the command
	 * @return String
	 */
	public String getCommand() {
		return command;
	}
	
	/**
	 * Set the command
	 * @param command
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * Indicates if message output of run command should be written to log
	 * @return boolean
	 */
	public boolean isLogMessage() {
		return logMessage;
	}

	/**
	 * Set if message output of run command should be written to log
	 * @param logMessage
	 */
	public void setLogMessage(boolean logMessage) {
		this.logMessage = logMessage;
	}

	/**
	 * Get the options to use
	 * @return Options
	 */
	public Options getOptions() {
		return options;
	}
	
	/**
	 * Set the options to use
	 * @param options
	 */
	public void setOptions(Options options) {
		this.options = options;
	}

	/**
	 * Run command event summary information
	 * 
	 * @return The summary information for the command action (never <code>null</code>)
	 */
	@Override
	public CmdResult getSummary() {
		return new CmdResult("IWNR2610I",
				getRequestingUser(),
				getCommand(),
				getSession(),
				RMUtil.getFormattedDate(getTimeRequested()));
	}
	
    /**
     * toSting overridden to provide more meaningful information
     */
	@Override
	public String toString() {
		StringBuffer text = new StringBuffer(super.toString());
		text.append(System.getProperty("line.separator")); //$NON-NLS-1$
		text.append("      "+"Command = "+getCommand()+System.getProperty("line.separator")); //$NON-NLS-1$ //$NON-NLS-2$
		if (getOptions()!=null) {
			text.append("      "+"Options = "+getOptions().getOptionsName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text.toString();
	}
	
    /**
     * Creates a Map with data about this dual control event.
     * 
     * @return Data in the dual control event as a Map containing the keys listed below.
     * @see com.ibm.csm.common.events.DualControlEvent#buildJSONMap()
     * <pre>   options                Map  optional
     *   command                String
     *   logMessage             boolean </pre>
     */
	@Override
	public Map<String,Object> buildJSONMap() {
		Map<String,Object> map = super.buildJSONMap();
		// The "options" key is added only when options were given, matching the optional entry in
		// the key list.
		if(getOptions() != null) {
		    map.put("options",    options.buildJSONMap());
		}
		map.put("command",    command);
		map.put("logMessage", logMessage);
		return map;
	}
}
