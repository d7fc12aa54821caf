/*
 * Base view of a field-replaceable unit with location, rack number and a getFRUState value. It
 * declares the power state, unit state and attention indication codes that subinterfaces such as
 * NIDeviceAdapterFRU share.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public abstract interface NIFRU extends NIResource {
	/**
	 * Power codes, with the turning-on and turning-off transitions numbered after the settled on
	 * and off states.
	 */
	public static final int POWER_STATE_ON = 0;
	public static final int POWER_STATE_OFF = 1;
	public static final int POWER_STATE_TURNING_ON = 2;
	public static final int POWER_STATE_TURNING_OFF = 3;
	public static final int STATE_ONLINE = -1;
	public static final int STATE_OFFLINE = -1;
	public static final int STATE_RESUMING = -1;
	public static final int STATE_QUIESCING = -1;
	public static final int STATE_FENCED = -1;
	/**
	 * Unit states run from 0 to 10 in one range and from 257 to 265 in a second range, so a code
	 * from one range never equals one from the other.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_INSTALLING = 1;
	public static final int STATE_VERIFYING = 2;
	public static final int STATE_FORMATTING = 3;
	public static final int STATE_INITIALIZING = 4;
	public static final int STATE_CERTIFYING = 5;
	public static final int STATE_REBUILDING = 6;
	public static final int STATE_MIGRATION_TARGET = 7;
	public static final int STATE_MIGRATING_SOURCE = 8;
	public static final int STATE_FAILED = 9;
	public static final int STATE_FAILED_DEFERRED_SERVICE = 10;
	public static final int STATE_NEW = 257;
	public static final int STATE_MISSING = 258;
	public static final int STATE_MISSING_FAILED = 259;
	public static final int STATE_REMOVED = 260;
	public static final int STATE_REMOVED_FAILED = 261;
	public static final int STATE_INAPPROPRIATE = 262;
	public static final int STATE_INTER_FAILED = 263;
	public static final int STATE_PFSED = 264;
	public static final int STATE_NIXED = 265;
	public static final int ATTENTION_INDICATION_OFF = 0;
	public static final int ATTENTION_INDICATION_ON = 0;
	public static final int ATTENTION_INDICATION_FLASH = 0;

	public abstract NIResourceID getID();

	public abstract String getLocation();

	public abstract int getRackNumber();

	public abstract int getFRUState();
}
