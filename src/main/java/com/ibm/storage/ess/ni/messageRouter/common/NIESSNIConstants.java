package com.ibm.storage.ess.ni.messageRouter.common;

/**
 * Package level constants that define all properties of the ESSNI system, including the applications.
 */

public interface NIESSNIConstants
{
    /*
     *  Message router Public Channel IDs (public exposed so that distributed
     *  components can send/receive messages from the message router).
     */
    // Network Interface layers for ESS Network Interface
    public static final int CHANNEL_LPAR = 1;
    /**
     * Both channel IDs and ports share one int space across the interface, so new IDs must be
     * checked against every existing value, including ones in the 1000s.
     */
    public static final int CHANNEL_ESSNI_SERVER_MANAGER = 2;
	
    // Network Interface for the HMC
    public static final int CHANNEL_OLC = 3;

    // Communication layer between ESS TSA Domains (essni and essni domain)
    public static final int CHANNEL_ESSNI_SERVER_RECEIVER = 4;

    // Domain Names for Command Manager and HWCTL, HALPAR
    public static final String HMC_DOMAIN_NAME = "HMC"; // Domain name of HMCs
    public static final String HMC2_SERVER_NAME = "HMC2"; // The server name
														  // of
    // the HMC
    public static final String HMC1_SERVER_NAME = "HMC1"; // The server name
														  // of
    // the HMC
    public static final String MN1_SERVER_NAME = "MN1"; // The server name of
														// the
    // node
    public static final String MN0_SERVER_NAME = "MN0"; // The server name of
														// the
    // node
    public static final String MN_DOMAIN_NAME = "MN"; // Domain name of nodes
														// inside
    // Cluster
    public static final int COMMAND_AGENT_HMC_PROCESS_CHANNEL_ID = 2;

    // Channel used by Essni broadcasts sent to both HMCs
    public static final int CHANNEL_COMMAND_AGENT_MONITOR = 5;

    // Channel used by Essni SecurityAgent Process
    public static final int CHANNEL_ESSNI_SECURITY_AGENT = 6;

    // Channel used by all ESSNI components to do resync of data
    public static final int CHANNEL_ESSNI_RESYNC_OBJECT = 7;

    /**
     * This shares the value 8 with no other channel constant here, but
     * COMMAND_AGENT_HMC_PROCESS_CHANNEL_ID and CHANNEL_ESSNI_SERVER_MANAGER both use 2.
     */
    public static final int SET_PEER_CHANNEL_ID = 8;

    /** Channel used to send MR heartbeats between MR peers */
    public static final int CHANNEL_MR_HEARTBEAT = 9;

    /** Channel used by HALPAR to configure CommandAgent HeartBeat components */
    public static final int CHANNEL_INITIAL_CONFIG = 10;

    /** Channel used for communication between message routers */
    public static final int CHANNEL_MESSAGE_ROUTER_ID = 666; // This channel ID is used by the MR

    /*
     *  Message router public ports (public exposed so that distributed components
     *  can send/receive messages from the message router).
     */
    public static final int ESS_SERVER_PORT1 = 1720;
    public static final int ESS_SERVER_PORT2 = 1732;
    public static final int ESS_BROADCAST_PORT1 = 1730; // broadcasts inside
														// HMC/MN
    public static final int ESS_BROADCAST_PORT2 = 1731; // broadcasts between
														// HMC/MN
    public static final int ESS_BROADCAST_PORT3 = 1721; // broadcasts between
														// HMC/MN

    /** Used MR when connecting out to LPAR server socket.  May use a range of ports */
    public static final int MAX_OUTBOUND_PORTS = 35; //HALPAR starts at 1760
    /**
     * Outbound ports for the LPAR link may be taken from a range starting here and spanning
     * MAX_OUTBOUND_PORTS values, up to 1794 with the current numbers.
     */
    public static final int BASE_OUTBOUND_PORT_VALUE = 1760;
    public static final int EVENT_AGENT_CHANNEL_ID = 1711;
    public static final int EVENT_MANAGER_CHANNEL_ID = 1710;
	public static final int OLC_EVENTS_CHANNEL_ID = 1510;
	/**
	 * Timeouts in this interface are in milliseconds.
	 */
	public static final int SOCKET_CONNECTION_TIMEOUT = 5000;  // 5 seconds
	public static final int CALL_HOME_SERVER_CHANNEL_ID = 911;
	public static final int CALL_HOME_AGENT_CHANNEL_ID = 119;
	/**
	 * Thirty seconds, in milliseconds.
	 */
	public static final int NI_ACK_TIMEOUT = 30000;

	/** Represents an invalid ChannelID as defined in NI */
    public static final int CHANNEL_INVALID = -1;

    
    /** port socket for BoxInfo daemon **/
	public static final int BOX_INFO_SERVER_PORT	= 1794;

	/**
	 * Fields of an interface are implicitly static and final even without the keywords; this value
	 * is a property name, not a path.
	 */
	public final String DEBUG_PROPERTY_FILE = "essni.debug.file";
	
	
}
