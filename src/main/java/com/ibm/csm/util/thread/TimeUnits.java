package com.ibm.csm.util.thread;

/**
 * A static holder of constant values useful for favoring values in ms
 * instead of method calls that take ms as a long.
 */
public interface TimeUnits {
	long SECOND = 1000;
	long MINUTE = SECOND * 60;
	long HOUR = MINUTE * 60;
	/**
	 * All values are in ms. For example DAY is 86400000.
	 */
	long DAY = HOUR * 24;
}
