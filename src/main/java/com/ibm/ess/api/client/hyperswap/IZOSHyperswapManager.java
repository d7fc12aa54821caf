package com.ibm.ess.api.client.hyperswap;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface IZOSHyperswapManager {
	
	// Hyperswap volume enable/disable results.
	public static final int HSIB_JAVA_RETURN_CODE_SUCESSFUL = 0;
	/**
	 * Returned when an enable or disable is requested while the session is in a state that does
	 * not allow it.
	 */
	public static final int HSIB_JAVA_RETURN_CODE_INVALID_SESSION_STATE = -100;
	
	/**
	 * Policy bits are OR-ed into one byte. Each pair picks one bit for the disable choice; the
	 * partition choice is the bit cleared. For example, 0x80 | 0x40 | 0x10 gives 0xD0.
	 */
	public static final byte ConfigurationDataLoadFailedDisableHSIB	= (byte) 0b10000000;
	public static final byte ConfigurationDataLoadFailedPartition		= (byte) 0b00000000;
	
	/**
	 * Here the bit set to 0x40 selects partitioning; the disable choice is the cleared bit, which
	 * is the reverse of the load-failed pair.
	 */
	public static final byte PlannedSwapRecoveryDisableHSIB		= (byte) 0b00000000;
	public static final byte PlannedSwapRecoveryPartition 		= (byte) 0b01000000;
	
	public static final byte UnplannedSwapRecoveryDisableHSIB		= (byte) 0b00100000;
	public static final byte UnplannedSwapRecoveryPartition 		= (byte) 0b00000000;
	
	/**
	 * No-freeze and freeze-run are both zero, so they differ from each other only by the absence
	 * of the freeze-all and freeze-stop bits.
	 */
	public static final byte HSID_NO_FREEZE 		= (byte) 0x00;
	public static final byte HSID_FREEZE_ALL		= (byte) 0x10;
	public static final byte HSID_FREEZE_RUN		= (byte) 0x00;
	public static final byte HSID_FREEZE_STOP 		= (byte) 0x08;
	
	
	/**
	 * Builds the configuration of the session with the given id from
	 * the volume configuration packets returned from the zOS.
	 * 
	 * @param id
	 *            This parameter represents the session id of the
	 *            session whose configuration information will be
	 *            returned.
	 * 
	 * @param policyBits
	 *            This parameter represents (or will represent) the
	 *            policy bits to be sent inside of the zOS Load,
	 *            Swap, or Enable requests.
	 * 
	 * @return ZOSHyperswapSessionConfiguration
	 */  
	public abstract ZOSHyperswapSessionConfiguration getSessionConfiguration(String id, byte policyBits);
	
	/**
	 * shouldEnable picks whether the configuration also asks zOS to enable HyperSwap once loading
	 * finishes.
	 */
	public abstract ZOSHyperswapSessionConfiguration getSessionConfiguration(String id, byte policyBits, boolean shouldEnable);

	/**
	 * Each buffer builder returns a ready-to-send request packet for the session id, with
	 * policyBits carried in the request.
	 */
	public abstract byte[] getEnableHyperswapBuffer(String id, byte policyBits);

	public abstract byte[] getDisableHyperswapBuffer(String id, byte policyBits);
		
	public abstract byte[] getPurgeConfigurationBuffer(String id, byte policyBits);
	
	public abstract byte[] getPerformSwapBuffer(String id, byte policyBits);
	
	/**
	 * The no-argument form pings without naming a session.
	 */
	public abstract byte[] getPingHSIBBuffer();
	public abstract byte[] getPingHSIBBuffer(String id);
	
	/**
	 * Maps the short session name carried in zOS packets back to the full session name.
	 */
	public abstract String getSessionNameFromShortSessionName(String shortSessionName);
	
	public abstract byte getPolicyBits(String id);
	
	/**
	 * Indicate to the IZOSHyperswapManager that a "load failed" event should
	 * be processed.  An example includes the following from the summary log:
	 * 
	 * 17:50:36 HSIB  HyperSwap buffer 00F0_TST1 gets an error 0003, purged
	 * 17:50:36 ZOSC  Sweep task removed HyperSwap session 00F0_TST1
	 * 17:50:36 ZOSC  Shutdown port 00F00300 is killed by the ZOSC task
	 * 17:50:36 ZOSC  00f00300 51518DCF shutdown port is closed
	 * 17:50:36 ZOSC  Ping daemon periodic refresh the sessions
	 * 17:50:36 ZOSC  DASD ASC/ASCQ is 0000 0x0 for 00F0_TST1
	 * 17:50:36 ZOSC  Sending S6 Chng HyperSwap Sess to HyperSwap Sess 00F0_TST1_GROUP
	 * 17:50:36 ZOSC  Parsing the tokens for newly added volumes 
	 * 	
	 * @param config
	 * 		the configuration of the session whose load failed.
	 * 
	 * @throws UnsupportedEncodingException 
	 * @throws IllegalArgumentException 
	 */
	public abstract void processLoadError(ZOSHyperswapSessionConfiguration config) throws UnsupportedEncodingException, IllegalArgumentException;
	
	/**
	 * Indicate that a zOS server "enablement" event has taken place and
	 * that the session should be updated.  The code that handles that,
	 * inside of the IZOSHyperswapManager, can thereafter decide what "to do". 
	 * An "enablement" event will be announced by the zOS as follows:
	 * 
	 *	08:15:56 hGEOPLEX(3PDSpp) Hyperswap is enabled 
	 * 	
	 * @param sessionID
	 * @param activity
	 */
	public abstract void processEnablementEvent(String sessionID, boolean activity);
	
	/**
	 * Called when zOS reports that a swap took place for the session.
	 */
	public abstract void processSwapEvent(String sessionID);
	
	/**
	 * Builds a load request marked as a test, which uses the load-test response code rather than
	 * the normal load code.
	 */
	public abstract byte[] getLoadTestBuffer(String id, byte policyBits, boolean shouldEnable);

	/**
	 * Called upon successful configuration of the session.  Provides the
	 * volume entries processed for the zOS session just in case the
	 * IZOSHyperswapManager wants/needs to persist them.
	 * 
	 * @param id
	 * @param volumeEntriesProcessed
	 */
	public abstract void configSucessfulEvent(String id, List volumeEntriesProcessed);

	/**
	 * Called when the session is closed in order to attempt to purge the
	 * session configuration from the zOS server.
	 * 
	 * @param id
	 */
	public void sendPurgeConfiguration(String id);

	/* The HSIB can be interrogated and can return an 'HSIB DISABLED'
	 * status via a "Ping Request" to the zOS.  The host can reply with
	 * an appropriate HSIB ENABLED or HSIB DISABLED Ping response.
	 * 
	 * 	Ping Response: HSIB DISABLED
	 *	11:22:41 ZOSC  c60001f6 ETI1 T1CHOD64 rc=0x0 Trans Info - HSIB DISABLED
	 * 	
	 * 	Ping Response: HSIB ENABLED
	 *  15:07:55 ZOSC  c60000e7 NE30 HSHSBC20 rc=0x0 Trans Info - HSIB Enabled
	 */
	public void determineHSIBEnablement(NewZOSHyperswapResponsePacket hsibResultPacket);

	/**
	 * Records the HSIB enable state, usually as worked out from a ping response.
	 */
	public void setHSIBEnabled(boolean data);


	/**
	 * Processes a ping event from the zOS server by either implementing
	 * default behavior or by validating HyperSwap session enablement with zOS
	 * 
	 * @param sessionID
	 * @param hsibResultPacket
	 */
	public abstract void processPingEvent(String sessionID, NewZOSHyperswapResponsePacket hsibResultPacket);
}
