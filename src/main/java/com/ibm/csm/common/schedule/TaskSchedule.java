package com.ibm.csm.common.schedule;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * When a scheduled task runs: its first run and the interval in minutes between runs (0 for a
 * task that runs once).
 */
public class TaskSchedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Date startTime;

	private final int intervalMinutes;

	public TaskSchedule(Date startTime, int intervalMinutes) {
		this.startTime = startTime;
		this.intervalMinutes = intervalMinutes;
	}

	public Date getStartTime() {
		return startTime;
	}

	public int getIntervalMinutes() {
		return intervalMinutes;
	}

	/**
	 * @return the run after the given time, or null when the schedule has no more runs
	 */
	public Date getNextRun(Date after) {
		if (startTime == null) {
			return null;
		}
		// A start equal to "after" is not after it, so it falls through to the interval step and
		// yields the following run.
		if (startTime.after(after)) {
			return startTime;
		}
		// Once the start has passed, a schedule with no interval has no more runs.
		if (intervalMinutes <= 0) {
			return null;
		}
		// Multiplying by a long keeps a large minute count from overflowing int.
		long interval = intervalMinutes * 60000L;
		// Example: start 10:00, interval 15, after 10:31. That is 31 minutes / 15 = 2, plus 1
		// gives 3 runs, so the result is 10:45. An "after" of exactly 10:30 also gives 10:45.
		long runs = (after.getTime() - startTime.getTime()) / interval + 1;
		return new Date(startTime.getTime() + runs * interval);
	}

	public Map<String, Object> buildJSONMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("start", startTime == null ? null : Long.valueOf(startTime.getTime()));
		map.put("interval", Integer.valueOf(intervalMinutes));
		return map;
	}

	public String toString() {
		if (startTime == null) {
			return "on demand";
		}
		return (intervalMinutes > 0 ? "every " + intervalMinutes + " min from " : "once at ") + startTime;
	}
}
