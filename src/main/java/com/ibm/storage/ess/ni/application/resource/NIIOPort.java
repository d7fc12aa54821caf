/*
 * Base view of an I/O port that gives its location, interface ID, port type code, speed as both an
 * int and a string, current state code and port mask bit index. The requested state is read
 * through getRequestedState and written through setRequestedPortState.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIRequestedPortState;

public abstract interface NIIOPort extends NIResource {
	/**
	 * Port type codes grouped by tens: 1 is Ethernet, the 10s are ESCON, and the 20s are Fibre
	 * Channel variants.
	 */
	public static final int PORT_TYPE_ETHERNET_COPPER = 1;
	public static final int PORT_TYPE_ESCON_LED = 10;
	public static final int PORT_TYPE_FC_LONGWAVE = 20;
	public static final int PORT_TYPE_FC_SHORTWAVE = 21;
	public static final int PORT_TYPE_FC = 22;
	/**
	 * Codes for getState; deconfigured is declared apart but carries on the same sequence at 5.
	 */
	public static final int STATE_ONLINE = 0;
	public static final int STATE_OFFLINE = 1;
	public static final int STATE_RESUMING = 2;
	public static final int STATE_QUIESCING = 3;
	public static final int STATE_FENCED = 4;
	public static final String PORT_SPEED_UNKNOWN = "Unknown";
	public static final int STATE_DECONFIGURED = 5;

	public abstract NIResourceID getID();

	public abstract String getLocation();

	public abstract int getInterfaceId();

	public abstract int getPortType();

	public abstract int getPortSpeed();

	public abstract String getPortSpeedString();

	public abstract int getState();

	public abstract int getPortMaskBitIndex();

	public abstract NIRequestedPortState getRequestedState();

	public abstract void setRequestedPortState(NIRequestedPortState requestedPortState);
}
