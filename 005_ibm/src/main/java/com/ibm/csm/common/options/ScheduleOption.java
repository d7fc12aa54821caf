/*
 * Holds one Schedule choice for an options map under the SCHEDULE_TYPE key, starting at
 * MIN_INTERVAL (20 seconds). Both setters resolve their input through the nested enum's lookups
 * and throw IllegalArgumentException when nothing matches, so the field never becomes null. The
 * string lookup first reshapes any input that parses as a clock time into the HH:mm:ss form the
 * constants use. isValidCombination then compares the chosen seconds against an RPOOption.
 */
package com.ibm.csm.common.options;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public class ScheduleOption extends Options {
	  
	private static final long serialVersionUID = 1L;

	// the name value for the map in options
  public static final String SCHEDULE_TYPE = "SCHEDULE_TYPE"; 
  
  private Schedule schedule;
  
  public ScheduleOption() {
  	super(ScheduleOption.SCHEDULE_TYPE);
  	schedule = Schedule.MIN_INTERVAL;
  }
  
  /**
   * On a failed lookup the exception is thrown before assignment, so the previous schedule stays
   * in place.
   */
  public void setSchedule(String schedule) {
  	Schedule eSchedule = Schedule.getSchedule(schedule);
  	if (null == eSchedule)
  		throw new IllegalArgumentException("Invalid valid provided: " + schedule);
  	this.schedule = eSchedule;
  }
  /**
   * Matches on the seconds count, e.g. 300 gives FIVE_MINUTES, while 45 has no constant and
   * throws.
   */
  public void setSchedule(int schedule) {
  	Schedule eSchedule = Schedule.getSchedule(schedule);
  	if (null == eSchedule)
  		throw new IllegalArgumentException("Invalid valid provided: " + schedule);
  	this.schedule = eSchedule;
  }
  public Schedule getSchedule() {
  	return this.schedule;
  }
  public String getScheduleAsString() {
  	return this.schedule.getSchedule();
  }
  public int getScheduleSeconds() {
  	return this.schedule.getSeconds();
  }
  public enum Schedule {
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
  	
  	
  	private final String schedule;
  	private final int seconds;
  	private Schedule(String schedule, int seconds) {
  		this.schedule = schedule;
  		this.seconds = seconds;
  	}
  	public String getSchedule() {
  		return this.schedule;
  	}
  	/**
  	 * Scans every constant in turn; the seconds values are all distinct, so at most one can match,
  	 * and null means none did.
  	 */
  	public static Schedule getSchedule(int schedule) {
  		for (Schedule i : Schedule.values()) {
  			if (schedule == i.getSeconds())
  				return i;
  		}
  		return null;
  	}
  	
  	public static Schedule getSchedule(String schedule) {
  		if (null == schedule)
  			return null;
  		// if the input parses as a time, normalize it to the HH:mm:ss form
  		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
  		// Parsing and formatting share the UTC zone, so the round trip gives back the same clock
  		// time.
  		sdf.setTimeZone(SimpleTimeZone.getTimeZone("UTC"));
  		try {
  			// For example "0:5:0" parses and is reformatted to "00:05:00", which matches
  			// FIVE_MINUTES; "never" does not parse and is compared as given.
  			Date d = sdf.parse(schedule);
  			// success
  			schedule = sdf.format(d);
  		} catch (ParseException e) {
  			// this is fine -- the input string is not in a date format
  		}
  		// The compare ignores case, so "NEVER" or "Min_Interval" also match.
  		for (Schedule i : Schedule.values()) {
  			if (schedule.equalsIgnoreCase(i.getSchedule()))
  				return i;
  		}
  		return null;
  	}
  	
	  public int getSeconds() {
	  	return this.seconds;
	  }
  }

	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
	
	/**
	 * A missing option on either side counts as valid; otherwise the desired RPO must be strictly
	 * larger, e.g. RPO 60 passes with THIRTY_SECONDS but fails with ONE_MINUTE.
	 */
	public static boolean isValidCombination(RPOOption rpo, ScheduleOption schedule) {
		if (rpo == null || schedule == null)
			return true;
		if (rpo.getDesiredRPO() > schedule.getScheduleSeconds())
			return true;
		return false;
	}
	
	@Override
	public String toString() {
		return this.getClass().getName() + ":" + this.schedule.getSchedule();

	}

}
