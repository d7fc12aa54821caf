package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;

public interface NILogicalPPRCPath {

	/**
	 * 0xffff lies outside the other state codes, which all fit in one byte.
	 */
	public final static int PATH_STATE_UNKNOWN = 0xffff;

	public final static int PATH_STATE_NONE = 0x00;

	/**
	 * The name spelling ESTABLSIHED is the public constant name; callers refer to it as is.
	 */
	public final static int PATH_STATE_ESTABLSIHED = 0x01;

	public final static int PATH_STATE_ESCON_FAILED = 0x02;

	public final static int PATH_STATE_TIMEOUT = 0x03;

	public final static int PATH_STATE_PRIMARY_NO_RESOURCES = 0x04;

	public final static int PATH_STATE_SECONDARY_NO_RESOURCES = 0x05;

	public final static int PATH_STATE_SECONDARY_MISMATCH = 0x06;

	public final static int PATH_STATE_SECONDARY_SS_MISMATCH = 0x07; // ESS serial number mismatch

	public final static int PATH_STATE_ESCON_LINK_OFFLINE = 0x08;

	public final static int PATH_STATE_RETRY = 0x09; // Path needs to be retried

	/*
	 * Either Fibre Channel direction on ESCON connection, or ESCON connection
	 * has wrong direction, or ESCON path configured incorrectly
	 */
	public final static int PATH_STATE_ESCON_CHANNEL_DIRECTION = 0xff;

	/* Secondary DASD controller no longer configured */
	public final static int PATH_STATE_CONFIGURATION_ERROR = 0x0a;

	/**
	 * 0x0b and 0x0d are not defined here, so getState can return values not listed.
	 */
	public final static int PATH_STATE_ESTABLISH_FIBRE_CHANNEL = 0x0c;

	public final static int PATH_STATE_FCP_DOWN = 0x0e; // Host adapter port not active

	/* retry count exceeded without path establishment */
	public final static int PATH_STATE_FCP_RETRY_EXCEEDED = 0x0f;

	/* Secondary DASD controller not PPRC capable */
	public final static int PATH_STATE_FCP_SECONDARY_NOT_PPRC_CAPABLE = 0x10;

	/* Secondary DASD controller is currently unavailable */
	public final static int PATH_STATE_FCP_SECONDARY_UNAVAILABLE = 0x11;

	/* Primary DASD controller rejected establish path */
	public final static int PATH_STATE_FCP_PRIMARY_LOGIN_EXCEEDED = 0x12;

	/* Secondary DASD controller rejected path establish */
	public final static int PATH_STATE_FCP_SECONDARY_LOGIN_EXCEEDED = 0x13;

	/*
	 * Fibre channel adapter port on Primary or Secondary DASD controller not
	 * properly configured for PPRC
	 */
	public final static int PATH_STATE_FCP_NOT_PROPERLY_CONFIGURED = 0xfe;

	public final static int PATH_DEGRADED_HIGH_FAILURE_RATE = 0xfd;

	public final static int PATH_REMOVED_HIGH_FAILURE_RATE = 0xfc;

	/**
	 * Returned by getTargetSequenceNumber in place of a real sequence number, per its see tag.
	 */
	public final static String UNKNOWN_TARGET_ESS_SEQUENCE_NUMBER = "Unknown";

	/**
	 * This is a convenience method which returns an <code>NILSSID</code>
	 * object of
	 * the source LSS number of this path as recognised by the subsystem higher
	 * level layers.
	 * 
	 * @return
	 *         an <code>NILSSID</code> value
	 */
	public NILSSID getSourceLSS();

	/**
	 * Returns the Target LSS number of this path as recognised by the subsystem
	 * higher level layers.
	 * 
	 * @return
	 *         an <code>int</code> value
	 */
	public int getTargetLSSNumber();

	/**
	 * Returns the Target SSID number of this path as recognised by the
	 * subsystem higher level layers.
	 * 
	 * @return a <code>int</code>
	 *   	 value
	 */
	public int getTargetSSID();

	/**
	 * Returns the state of the path.
	 * 
	 * @return
	 *         an <code>int</code> value
	 * @see #PATH_STATE_UNKNOWN
	 * @see #PATH_STATE_ESCON_FAILED
	 * @see #PATH_STATE_NONE
	 * @see #PATH_STATE_ESTABLSIHED
	 */
	public int getState();

	/**
	 * Returns the <code>NIHostPortID</code> of the port on the source
	 * machine that is being used by this path.
	 * 
	 * @return
	 *         an <code>NIHostPortID</code> value
	 */
	public NIHostPortID getPort();

	/**
	 * This returns an <code>NIResourceID</code> value representing the
	 * destination port. It can be interpreted differently based on the
	 * connection type.
	 * 
	 * @return
	 *         an <code>NIResourceID</code> value
	 */
	public NIResourceID getDestinationPort();

	/**
	 * Returns the sequence number of the target of this path.
	 * 
	 * @return a <code>String</code>
	 *         value
	 * @see #UNKNOWN_TARGET_ESS_SEQUENCE_NUMBER
	 */
	public String getTargetSequenceNumber();

	/**
	 * Returns the world wide node name of the target as a long.
	 * 
	 * @return
	 *         a <code>long</code> value
	 */
	public long getTargetWWNN();

	/**
	 * This method returns the {@link NIResourceIDPair} for the paths source
	 * target pair
	 * 
	 * @return
	 *         a <code>NIResourceIDPair</code>
	 */
	public NIResourceIDPair getResourcePair();

	/**
	 * Returns the route information of this path, one
	 * {@link NILogicalPPRCPathData} object per route.
	 * 
	 * @return
	 *         a <code>NILogicalPPRCPathData</code> array
	 */
	public NILogicalPPRCPathData[] getPPRCPathData();
}
