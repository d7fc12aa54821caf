package com.ibm.csm.common.schedule;

/**
 * The schedule of a task that runs only when it is started by hand.
 */
public class NoTaskSchedule extends TaskSchedule {

	private static final long serialVersionUID = 1L;

	public NoTaskSchedule() {
		// With a null start time, getNextRun returns null and toString reports "on demand".
		super(null, 0);
	}
}
