package com.ibm.storage.ess.ni.communication.extensions.common;

/**
 * The NICommunicationConstants interface holds all of the constants
 * that are used in this package of code, from the server to the client
 * communication, and also known by the heartbeat thread
 */
public interface NICommunicationConstants
{
	/** The default port to connect to a <code>NICommunicationServer</code> on*/
	public static final int SECURE_COMMAND_PORT = 1750; 
	/** The amount of time, in milliseconds, to time out of trying to connect to 
	 *  a <code>NICommunicationServer</code> */
	public static final int CONNECTION_TIMEOUT_PERIOD = 60000;
	/** The amount of time, in milliseconds, to wait for an acknowledgement before
	 *  timing out. */
	public static final int ACK_TIMEOUT_PERIOD = 25000;
	/** The amount of time, in milliseconds, to wait for a heartbeat response 
	 *  of either a ping or ack. */
	public static final int HB_TIMEOUT_PERIOD = 10000;
	/** Older, longer variant of HB_TIMEOUT_PERIOD */
	public static final int YE_OLDE_HB_TIMEOUT_PERIOD = 60000;
	/** The maximum number of connections allowed at any one time. */
	public static final int MAX_CONNECTIONS = 256;
	/** Time to wait before attempting to restart a dead server thread. */
	public static final int CONNECTION_SERVER_RESTART_DELAY = 10000;
	/** Default Command timeout. */
	public static final int DEFAULT_COMMAND_TIMEOUT = 900000;
	/** Default number of retries. */
	public static final int DEFAULT_NUM_RETRIES = 5;
	/** The default time between sending two consecutive heartbeats to the server */
	public static final int HEARTBEAT_TIME = 10000;
	/** Older, longer variant of HEARTBEAT_TIME */
	public static final int YE_OLDE_HEARTBEAT_TIME = 60000;
	
	/** The state that the communication should be in after it has been disconnected 
	 *  anywhere in its protocols */
	public static final int DISCONNECTED = 0;
	/** The state that the communication should be in after it has connected everything
	 *  in the communication */
	public static final int CONNECTED = 1;
	/** The state that the communication should be in after it has been connected but
	 *  is trying to get more connections */
	public static final int CONNECTING = 2;
}
