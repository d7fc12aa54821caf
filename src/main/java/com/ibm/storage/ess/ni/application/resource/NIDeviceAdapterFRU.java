/*
 * Adds to NIFRU a device adapter's enclosure, feature code, server, interface IDs, adapter pair,
 * power and service state, and a settable logical name.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;

public abstract interface NIDeviceAdapterFRU extends NIFRU {
	/**
	 * Service state codes grouped by tens: 10s mean offline, 20s mean quiescing, and 30 means
	 * resuming all loops. Within a group, a last digit of 0 to 3 names loop 1 to 4, 4 names loops
	 * 1 and 2, and 5 names loops 3 and 4.
	 */
	public static final int STATE_OFFLINE_LOOP_1 = 10;
	public static final int STATE_OFFLINE_LOOP_2 = 11;
	public static final int STATE_OFFLINE_LOOP_3 = 12;
	public static final int STATE_OFFLINE_LOOP_4 = 13;
	public static final int STATE_OFFLINE_LOOP_1_2 = 14;
	public static final int STATE_OFFLINE_LOOP_3_4 = 15;
	public static final int STATE_QUIESCING_LOOP_1 = 20;
	public static final int STATE_QUIESCING_LOOP_2 = 21;
	public static final int STATE_QUIESCING_LOOP_3 = 22;
	public static final int STATE_QUIESCING_LOOP_4 = 23;
	public static final int STATE_QUIESCING_LOOP_1_2 = 24;
	public static final int STATE_QUIESCING_LOOP_3_4 = 25;
	public static final int STATE_RESUMING_ALL_LOOPS = 30;

	public abstract int getEnclosureNumber();

	public abstract String getFeatureCode();

	public abstract int getServerID();

	public abstract int[] getInterfaceID();

	public abstract int getDeviceAdapterPairID();

	public abstract int getPowerState();

	public abstract NIEnclosureID getEnclosureID();

	public abstract String getLogicalName();

	public abstract int getServiceState();

	public abstract void setLogicalName(String logicalName);
}
