/*
 * Flags for one FlashCopy mapping command. They add a background copy rate and an incremental
 * switch to the inherited command, options and consistency group. Every constructor starts the
 * rate at DEFAULT_BACKGROUND_COPY_RATE (-1) and sets incremental to false.
 */
package com.ibm.csm.common.hw.base.svc;

public final class FCFlags extends SVCCopyTypeFlags {

	private static final long serialVersionUID = 16358168132100001L;
	
	public static final int COMMAND_CREATE = 101;
	public static final int COMMAND_DETACH = 2;
	public static final int COMMAND_RESYNC = 4;
	public static final int COMMAND_PREPARE = 6;
	public static final int COMMAND_STOP = 32769;
	public static final int COMMAND_MODIFY_COPYRATE = -1;

	public static final String	COPY_RATE = "CopyRate";

	public static final int MIN_BACKGROUND_COPY_RATE = 0;
	public static final int MAX_BACKGROUND_COPY_RATE = 100;
	public static final int DEFAULT_BACKGROUND_COPY_RATE = -1;
	
	private int backgroundCopyRate;
	private boolean incremental;
	
	
	public FCFlags() {
		super(COMMAND_CREATE);
		this.backgroundCopyRate = DEFAULT_BACKGROUND_COPY_RATE;
		this.incremental = false;
	}

	public FCFlags(int command) {
		super(command);
		this.backgroundCopyRate = DEFAULT_BACKGROUND_COPY_RATE;
		this.incremental = false;
	}

	public FCFlags(int command, int options[]) {
		super(command, options);
		this.backgroundCopyRate = DEFAULT_BACKGROUND_COPY_RATE;
		this.incremental = false;
	}

	public final int getBackgroundCopyRate() {
		return this.backgroundCopyRate;
	}

	/**
	 * Keeps -1 as the default marker, raises any other negative value to 0 and caps values above
	 * 100. For example, -5 becomes 0, 150 becomes 100 and 40 stays 40.
	 */
	public final void setBackgroundCopyRate(final int copyRate) {
		if (copyRate < MIN_BACKGROUND_COPY_RATE && copyRate != DEFAULT_BACKGROUND_COPY_RATE) {
			this.backgroundCopyRate = MIN_BACKGROUND_COPY_RATE;
		} else if (copyRate > MAX_BACKGROUND_COPY_RATE) {
			this.backgroundCopyRate = MAX_BACKGROUND_COPY_RATE;
		} else {
			this.backgroundCopyRate = copyRate;
		}
	}

	/**
	 * Only an FCFlags whose rate lies in 0..100 passes. A rate left at the default -1 is therefore
	 * reported as invalid, even though setBackgroundCopyRate accepts it.
	 */
	public static final boolean isCopyRateValid(SVCCopyTypeFlags flags) {
		// Incorrect flag type
		if (!(flags instanceof FCFlags)) {
			return false;
		}
		int copyRate = ((FCFlags)flags).getBackgroundCopyRate();
		// Check that the copy rate has a valid range
		if (copyRate < 0 || copyRate > 100) {
			return false;
		}
		return true;
	}

	public final void setIncremental(final boolean incremental) {
		this.incremental = incremental;
	}
	
	public boolean isIncremental() {
		return this.incremental;
	}
}
