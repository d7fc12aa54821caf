package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.util.XMLUtils;

/**
 * This class is an specialized type of task that is created when specific user
 * interaction causes CSM Server communications. Commands are different than
 * tasks in that they must provide a getOuput() method which in turn returns an
 * XML string which can be sent to the browser. Commands are also different than
 * tasks in that a you can set showCommand to false and the command will not be
 * submitted to a user for display.
 *  
 */
public abstract class Command extends Task
{
	/**
	 * Stays -1 until work() finishes.
	 */
	private long completedTimeStamp = -1L;

	private boolean showCommand = true;

	/**
	 * Set when work finishes and cleared by the first getCommandXML call, so the result is flagged
	 * to be shown only once.
	 */
	private boolean showCompletedResult = false;
    
    
	/**
	 * Does nothing.
	 *  
	 */
	public void shutDown()
	{
	}

    
	/**
	 * Runs the doWork() command.
	 *  
	 */
	public void work()
	{
		logger.entry("run", "Starting...");

		this.setState(TaskState.RUNNING);

		// The state turns COMPLETED even if doWork fails internally, because subclasses catch
		// their own exceptions.
		doWork();

		this.setState(TaskState.COMPLETED);
		showCompletedResult = true;
		completedTimeStamp = System.currentTimeMillis();

		// Hidden commands and commands without a user are completed without notifying anyone.
		if (showCommand && user != null)
		{
			user.completeCommand(this);
		}

		logger.exit("run", "Finished.", null);
	}

	/**
	 * Allows one to change if this command will be stored in displayed to a
	 * client or will not.
	 * 
	 * @param show
	 *            true to show to a user, false to not
	 */
	protected void showCommand(boolean show)
	{
		showCommand = show;
	}

	/**
	 * Adds result to list if it is not null.
	 * 
	 * @param result
	 * @see Task
	 */
	protected void addResult(CmdResult result)
	{
		// Null results are ignored so callers can pass a failed call's result straight through.
		if (result == null)
		{
			return;
		}
		super.addResult(result);
	}

	/**
	 * Adds command to ClientProcessor list
	 *  
	 */
	protected void addCommandToClientProcessor()
	{
		if (showCommand && user != null)
		{
			user.addCommand(this);
			logger.debug("Command.work()", "adding command " + this.getTaskId());
		}
	}

	public long getCompletedTimestamp()
	{
		return completedTimeStamp;
	}

	public boolean hasCompleted()
	{
		return this.getState() == TaskState.COMPLETED;
	}

	/**
	 * Returns a XML representation of the command
	 * 
	 * @return
	 */
	public String getCommandXML()
	{
		StringBuffer xml = new StringBuffer();

		boolean status = this.getState() == TaskState.COMPLETED;

		boolean result = showCompletedResult;
		
		if (showCompletedResult)
		{
			showCompletedResult = false;
		}

		xml.append(XMLUtils.createOpenTag("command", new String[]
		{ "id", this.getTaskId(), "status", "" + status, "text",
			XMLUtils.escapeString(this.getCommandText()), "showResult",
			Boolean.toString(result)}));

		xml.append(XMLUtils.createOpenTag("cmdMessage"));
		StringBuffer cmdMessage = new StringBuffer();
		
		String resultsXML = this.getResultsMessages(user);

		cmdMessage.append(resultsXML);
		xml.append(cmdMessage);
		xml.append(XMLUtils.createCloseTag("cmdMessage"));

		xml.append(XMLUtils.createOpenTag("output"));
		// Output is inserted as is, not escaped, because subclasses already store it as XML.
		xml.append(this.getOutput());
		xml.append(XMLUtils.createCloseTag("output"));

		xml.append(XMLUtils.createCloseTag("command"));

		return xml.toString();
	}
}
