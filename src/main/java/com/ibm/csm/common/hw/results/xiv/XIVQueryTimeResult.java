package com.ibm.csm.common.hw.results.xiv;

import com.ibm.csm.common.hw.results.CommandResult;

/**
 * <p>This class represents an instance of a xiv query time result.</p>
 */
public class XIVQueryTimeResult extends CommandResult {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 1L;

	private final String date;
	private final boolean dst;
	private final String time;
	private final String timezone;

	/**
	 * <p>Constructs a default XIVQueryTimeResult instance.</p>
	 */
	public XIVQueryTimeResult() {
		// The no-argument form is a success result with this key and no inserts, and all time
		// fields are left unset.
		this("IWNH1000I", new String[0]);
	}

	/**
	 * <p>Constructs a XIVQueryTimeResult containing the message key and inserts.</p>
	 * @param msgKey Command result message key
	 * @param inserts Command result inserts
	 */
	public XIVQueryTimeResult(String msgKey, String[] inserts) {
		// The time fields default to null and dst to false.
		this(msgKey, inserts, null, false, null, null);
	}

	/**
	 * <p>Constructs a XIVQueryTimeResult containing the message key, inserts and all xiv result related values.</p>
	 * @param msgKey Command result message key
	 * @param inserts Command result inserts
	 * @param date The date on the xiv
	 * @param dst Whether the date uses daylight savings time
	 * @param time The time on the xiv
	 * @param timezone The timezone on the xiv
	 */
	public XIVQueryTimeResult(String msgKey, String[] inserts, String date, boolean dst, String time, String timezone) {
	    super(msgKey, inserts);
	    this.date = date;
	    this.dst = dst;
	    this.time = time;
	    this.timezone = timezone;
	}

	public String getDate() {
		return date;
	}

	public boolean getDst() {
		return dst;
	}

	public String getTime() {
		return time;
	}

	public String getTimezone() {
		return timezone;
	}

	/**
	 * <p>This class will handle building an XIVQueryTimeResult instance.</p>
	 */
	public static class XIVQueryTimeResultBuilder {
		private String msgKey;
		private String[] inserts;
		private String date;
		private boolean dst;
		private String time;
		private String timezone;

		public XIVQueryTimeResultBuilder() {
			/*
			 * set the defaults
			 */
			this.date = null;
			// These match the defaults of the two-argument constructor. msgKey and inserts stay
			// null unless set through successful() or failed().
			this.dst = false;
			this.time = null;
			this.timezone = null;
		}

		/**
		 * <p>Creates a new XIVQueryTimeResultBuilder assuming success.</p>
		 * @return an XIVQueryTimeResultBuilder
		 */
		public static XIVQueryTimeResultBuilder successful() {
			final XIVQueryTimeResultBuilder builder = new XIVQueryTimeResultBuilder();
			builder.msgKey = "IWNH1000I";
			builder.inserts = new String[0];
			return builder;
		}

		/**
		 * <p>Creates a new XIVQueryTimeResultBuilder assuming failure.</p>
		 * @param msgKey Command result message key
		 * @param inserts Command result inserts
		 * @return an XIVQueryTimeResultBuilder
		 */
		public static XIVQueryTimeResultBuilder failed(String msgKey, String[] inserts) {
			final XIVQueryTimeResultBuilder builder = new XIVQueryTimeResultBuilder();
			builder.msgKey = msgKey;
			// The inserts array is stored as given, without copying or a null check.
			builder.inserts = inserts;
			return builder;
		}

		public XIVQueryTimeResultBuilder date(String date) {
			this.date = date;
			return this;
		}

		public XIVQueryTimeResultBuilder time(String time) {
			this.time = time;
			return this;
		}

		public XIVQueryTimeResultBuilder timezone(String timezone) {
			this.timezone = timezone;
			return this;
		}

		public XIVQueryTimeResultBuilder dst(boolean dst) {
			this.dst = dst;
			return this;
		}

		/**
		 * <p>This method will build the XIVQueryTimeResult with all values set in the builder.</p>
		 * @return the built XIVQueryTimeResult
		 */
		public XIVQueryTimeResult build() {
		    // Each call builds a new instance from the builder's current values, so one builder
		    // can produce several results.
		    return new XIVQueryTimeResult(msgKey, inserts, date, dst, time, timezone);
	    }
	}
}
