/*
 * Holds one schedule interval for a session option. The interval is limited to the fixed table in
 * the nested enum, where each entry pairs a display string with a count of seconds. Both setters
 * look the value up in that table and throw on anything else, so the field starts at MIN_INTERVAL
 * (20 seconds) and is never set to null. The seconds feed isValidCombination, which compares them
 * with the desired RPO of an RPOOption.
 */
package com.ibm.csm.common.options;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;

public class ScheduleOption extends Options {

	private static final long serialVersionUID = 1L;
	
	public enum Schedule {
		NEVER ("never", 0),
		MIN_INTERVAL ("min_interval", 20),
		THIRTY_SECONDS ("00:00:30", 30),
		FORTY_SECONDS ("00:00:40", 40),
		FIFTY_SECONDS ("00:00:50", 50),
		ONE_MINUTE  ("00:01:00", 60),
		ONE_MIN_10_SEC  ("00:01:10", 70),
		ONE_MIN_20_SEC  ("00:01:20", 80),
		ONE_MIN_30_SEC  ("00:01:30", 90),
		ONE_MIN_40_SEC  ("00:01:40", 100),
		ONE_MIN_50_SEC  ("00:01:50", 110),
		TWO_MINUTES ("00:02:00", 120),
		FIVE_MINUTES ("00:05:00", 300),
		TEN_MINUTES ("00:10:00", 600),
		FIFTEEN_MINUTES ("00:15:00", 900),
		THIRTY_MINUTES ("00:30:00", 1800),
		ONE_HOUR ("01:00:00", 3600),
		TWO_HOURS ("02:00:00", 7200),
		THREE_HOURS ("03:00:00", 10800),
		FOUR_HOURS ("04:00:00", 14400),
		SIX_HOURS ("06:00:00", 21600),
		EIGHT_HOURS ("08:00:00", 28800),
		TWELVE_HOURS ("12:00:00", 43200)
		;
		private final String schedule;
		private final int seconds;
		
		private Schedule(String schedule, int seconds) {
			this.schedule = schedule;
			this.seconds = seconds;
		}
		
		public String getSchedule() {
			return schedule;
		}
		
		/**
		 * Scans every constant for an exact seconds match and returns null otherwise. For example,
		 * 45 returns null because no entry holds 45.
		 */
		public static Schedule getSchedule(int seconds) {
			for (Schedule schedule: Schedule.values()) {
				if (seconds == schedule.getSeconds()) {
					return schedule;
				}
			}
			return null;
		}
		
		public static Schedule getSchedule(String scheduleString) {
			if (scheduleString == null) {
				return null;
			}

			// Normalize time values to HH:mm:ss; non-time values are compared as given
			String scheduleTime = scheduleString;
			// Parsing and then re-formatting normalizes time-like input before the comparison.
			// Default lenient parsing rolls "00:00:90" over to "00:01:30", which matches
			// ONE_MIN_30_SEC. Trailing text after a valid time is ignored, so "00:00:30x" becomes
			// "00:00:30".
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			try {
				// Parse and format share this one UTC zone, so the time of day comes back with no
				// offset applied.
				sdf.setTimeZone(SimpleTimeZone.getTimeZone("UTC"));
				java.util.Date date = sdf.parse(scheduleString);
				scheduleTime = sdf.format(date);
			}
			catch (ParseException pe) {
			}

			// Input that failed to parse, such as "never" or "MIN_INTERVAL", is compared as given
			// and without regard to case.
			for (Schedule schedule: Schedule.values()) {
				if (scheduleTime.equalsIgnoreCase(schedule.getSchedule())) {
					return schedule;
				}
			}
			return null;
		}

		public int getSeconds() {
			return seconds;
		}
	}	
	
	public static final String SCHEDULE_TYPE = "SCHEDULE_TYPE";
	private Schedule schedule = Schedule.MIN_INTERVAL;
	
	public ScheduleOption() {
		super(SCHEDULE_TYPE);
	}	
	
	public void setSchedule(String schedule) {
		Schedule s = null;
		s = Schedule.getSchedule(schedule);
		if (null == s) {
			// Reached for null or unmatched input; the previously stored schedule is kept.
			throw new IllegalArgumentException("Invalid valid provided: " + schedule);
		} else {
			this.schedule = s;
		}
	}
	
	public void setSchedule(int seconds) {
		Schedule s = null;
		s = Schedule.getSchedule(seconds);
		if (null == s) {
			throw new IllegalArgumentException("Invalid valid provided: " + seconds);
		} else {
			this.schedule = s;
		}
	}
	
	public Schedule getSchedule() {
		return schedule;
	}
	
	public String getScheduleAsString() {
		return schedule.getSchedule();
	}
	
	public int getScheduleSeconds() {
		return schedule.getSeconds();
	}

	@Override
	public OptionsValidity validateOptions() {
		OptionsValidity ov = new OptionsValidity();
		return ov;
	}

	/**
	 * True only when the desired RPO is strictly greater than the schedule seconds. An RPO of 30
	 * with THIRTY_SECONDS gives false, while 31 gives true. Either argument being null gives true.
	 */
	public static boolean isValidCombination(RPOOption rpo, ScheduleOption smg) {
		
		if (null != rpo && null != smg) {
			if (rpo.getDesiredRPO() > smg.getScheduleSeconds()) {
				return true;
			} else {
				return false;
			}
		}
		
		return true; // Not enough information to prevent the combination
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Uses the runtime class name, for example
		// "com.ibm.csm.common.options.ScheduleOption:00:05:00" for FIVE_MINUTES.
		builder.append(getClass().getName()).append(":").append(schedule.getSchedule());
		return builder.toString();
	}
	
}
