package com.ibm.csm.common.options;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * <p>This is a general schedule option which takes in a schedule as a parameter</p>
 * <p>This schedule can be specified as a string in form 'HH:MM:SS' or an integer
 *		representing the number of seconds</p>
 * 
 */
public class ScheduleOption extends Options
{

	private static final long serialVersionUID = 1L;
	public static final String SCHEDULE_TYPE = "SCHEDULE_TYPE";
	
	public enum Schedule
	{
	
		NEVER("never", 0),
		MIN_INTERVAL("min_interval", 20),
		THIRTY_SECONDS("00:00:30", 30),
        FORTY_SECONDS("00:00:40", 40),
        FIFTY_SECONDS("00:00:50", 50),
        ONE_MINUTE("00:01:00", 60),
        ONE_MIN_10_SEC("00:01:10", 70),
        ONE_MIN_20_SEC("00:01:20", 80),
        ONE_MIN_30_SEC("00:01:30", 90),
        ONE_MIN_40_SEC("00:01:40", 100),
        ONE_MIN_50_SEC("00:01:50", 110),
		TWO_MINUTES("00:02:00", 120),
		FIVE_MINUTES("00:05:00", 300),
		TEN_MINUTES("00:10:00", 600),
		FIFTEEN_MINUTES("00:15:00", 900),
		THIRTY_MINUTES("00:30:00", 1800),
		ONE_HOUR("01:00:00", 3600),
		TWO_HOURS("02:00:00", 7200),
		THREE_HOURS("03:00:00", 10800),
		FOUR_HOURS("04:00:00", 14400),
		SIX_HOURS("06:00:00", 21600),
		EIGHT_HOURS("08:00:00", 28800),
		TWELVE_HOURS("12:00:00", 43200);
		
		/** The text value of the schedule. */
		private final String schedule;
		
		/** The integer value of the schedule */
		private final int seconds; 
		
		/**
		 * <p>CTOR.</p>
		 * 
		 * @param schedule the string representation of the schedule
		 * @param seconds the integer representation of the schedule
		 */
		Schedule(String schedule,int seconds) {
			this.schedule = schedule;
			this.seconds = seconds;
		}

		/**
		 * <p>Return the string representation of the schedule</p>
		 * 
		 * @return the schedule as a string
		 */
		public String getSchedule() {
			return schedule;
		}
		
		/**
		 * <p>Return the schedule enum given the int value</p>
		 * 
		 * @param schedule the int value
		 * 
		 * @return returns the enum if found otherwise returns null
		 */
		public static Schedule getSchedule(int schedule) {
			// Values are matched exactly, with no rounding; 45 seconds, for example, returns null.
			for(Schedule s : Schedule.values()) {
				if(schedule == s.getSeconds()) {
					return s;
				}
			}
			return null;
		}
		
		/**
		 * <p>Return the schedule enum given the string value</p>
		 * 
		 * @param schedule the string value
		 * 
		 * @return returns the enum if found otherwise returns null
		 */
		public static Schedule getSchedule(String schedule) {
			// A null string has no matching schedule, so null is returned before parsing.
			if(schedule == null) {
				return null;
			}
			// Parsing and formatting normalises loose input to the table's zero-padded form, so
			// "0:5:0" becomes "00:05:00" and matches FIVE_MINUTES. UTC keeps the round trip free
			// of daylight-saving shifts.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			sdf.setTimeZone(SimpleTimeZone.getTimeZone("UTC"));
			try {
				Date d = sdf.parse(schedule);
				schedule = sdf.format(d);
			} catch (ParseException pe) {}
			for(Schedule s : Schedule.values()) {
				if(schedule.equalsIgnoreCase(s.getSchedule())){
					return s;
				}
			}
			return null;
		}

		/**
		 * <p>Return the schedule as an integer</p>
		 * 
		 * @return the integer value of the schedule
		 */
		public int getSeconds() {
			return seconds;
		}
	}
	
	/**
	 * MIN_INTERVAL is 20 seconds, so a fresh option is never NEVER.
	 */
	private Schedule schedule = Schedule.MIN_INTERVAL;
	
	public ScheduleOption() {
		super(SCHEDULE_TYPE);
	}

	/** The schedule of one sequence of the session. */
	public ScheduleOption(String sequenceName) {
		super(SCHEDULE_TYPE, sequenceName);
	}

	/**
	 * <p>Set the schedule with a string representation of the required schedule</p>
	 * 
	 * @param schedule a string representation of the schedule
	 */
	public void setSchedule(String schedule)  {
		Schedule eSchedule = Schedule.getSchedule(schedule);
		if(null == eSchedule) {
			// Both setters reject anything outside the enum table, so the stored schedule is never
			// null.
			throw new IllegalArgumentException("Invalid valid provided: "+schedule);
		} else {
			this.schedule = eSchedule;
		}
	}

	/**
	 * <p>Set the schedule with an integer representation of the required schedule</p>
	 * 
	 * @param schedule an integer representation of the schedule
	 */
	public void setSchedule(int schedule) {
		Schedule eSchedule = Schedule.getSchedule(schedule);
		if(null == eSchedule) {
			throw new IllegalArgumentException("Invalid valid provided: "+schedule);
		} else {
			this.schedule = eSchedule;
		}
	}

	/**
	 * <p>Return the schedule enum</p>
	 * 
	 * @return the schedule
	 */
	public Schedule getSchedule() {
		return schedule;
	}

	/**
	 * <p>Return the schedule as a string</p>
	 * 
	 * @return the string representation of the schedule
	 */
	public String getScheduleAsString() {
		return schedule.getSchedule();
	}
	
	/**
	 * <p>Return the schedule as an integer</p>
	 * 
	 * @return the integer representation of the schedule
	 */
	public int getScheduleSeconds() {
		return schedule.getSeconds();
	}
	
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}

	/**
	 * <p>Verify whether the given Schedule Options and RPO Options are a valid 
	 * combination. RPO > schedule</p>
	 * 
	 * @param rpo the RPO options 
	 * @param schedule the schedule options
	 * 
	 * @return true if the combination is valid
	 */
	public static boolean isValidCombination(RPOOption rpo, ScheduleOption schedule) {
		// A missing side is treated as no constraint, so the check passes.
		if(rpo == null || schedule == null) {
			return true;
		} else {
			// The RPO must be strictly greater; an RPO of 60 with a ONE_MINUTE schedule is
			// rejected.
			if(rpo.getDesiredRPO() > schedule.getScheduleSeconds()) {
				return true; 
			} else {
				return false;
			}
		}
	}

	public String toString() {
		return this.getClass().getName() + ":" + schedule.getSchedule();
	}
}
