package com.ibm.csm.common.schedule;

import com.ibm.csm.common.results.CmdResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A scheduled task as the server reports it: its settings, when it ran and will run, and the
 * results of its runs. The result of the request itself is the CmdResult part.
 */
public class ScheduledTaskInfo extends CmdResult {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private TaskSchedule schedule;
	private boolean enabled;
	private boolean running;
	private Date nextRun;
	private Date lastRan;
	private ScheduledActionOption[] actions = new ScheduledActionOption[0];
	/**
	 * There is no setter, so the run results are filled through the list that getMessages returns
	 * as is.
	 */
	private final List<CmdResult> messages = new ArrayList<CmdResult>();

	public ScheduledTaskInfo(String msgKey, String... inserts) {
		super(msgKey, inserts);
	}

	public ScheduledTaskInfo(int id, String name, String description, TaskSchedule schedule, boolean enabled,
			ScheduledActionOption[] actions) {
		// Carries a fixed message key as the result of the request. The running state and the run
		// times are set afterwards through the setters.
		super("IWNR1001I");
		this.id = id;
		this.name = name;
		this.description = description;
		this.schedule = schedule;
		this.enabled = enabled;
		// A null action list keeps the empty array, so getScheduledActions never returns null.
		if (actions != null) {
			this.actions = actions;
		}
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public TaskSchedule getSchedule() { return schedule; }
	public boolean isEnabled() { return enabled; }
	public boolean isRunning() { return running; }
	public Date getNextRun() { return nextRun; }
	public Date getLastRan() { return lastRan; }
	public ScheduledActionOption[] getScheduledActions() { return actions; }
	public List<CmdResult> getMessages() { return messages; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setRunning(boolean running) { this.running = running; }
	public void setNextRun(Date nextRun) { this.nextRun = nextRun; }
	public void setLastRan(Date lastRan) { this.lastRan = lastRan; }
}
