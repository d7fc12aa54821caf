package com.ibm.csm.common.schedule;

import java.util.Date;

/**
 * The schedule of a task that runs from now on every interval (given in milliseconds, kept in
 * whole minutes).
 */
public class IntervalTaskSchedule extends TaskSchedule {

	private static final long serialVersionUID = 1L;

	public IntervalTaskSchedule(long intervalMillis) {
		// Integer division drops the remainder. 90000 ms gives 1 minute, and anything under 60000
		// gives 0, which means a single run.
		super(new Date(), (int) (intervalMillis / 60000L));
	}
}
