package com.ibm.ess.api.client.hyperswap;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * This interface provides a central location to put all messages that can be sent through the
 * HyperswapChannel. These messages run to and from CIMOM and the HSIB api. 
 */
public interface IZOSHyperswapManager {

	// The following are return codes that the HSIB code can return to CIMOM when
	// it asks for the build string, ping, or an action.
	/**
	 * The following are return codes that the HSIB code can return to CIMOM when
	 * it asks for the build string, ping, or an action.
	 */
	public static final int HSIB_JAVA_RETURN_CODE_SUCESSFUL = 0x00;
	/**
	 * The following are return codes that the HSIB code can return to CIMOM when
	 * it asks for the build string, ping, or an action.
	 */
	public static final int HSIB_JAVA_RETURN_CODE_INVALID_SESSION_STATE = -100;

	// The following are bitmasks that are sent in a byte to the HSIB APIs
	/**
	 * The following are bitmasks that are sent in a byte to the HSIB APIs
	 */
	public static final byte ConfigurationDataLoadFailedDisableHSIB = (byte) 0x80;
	/**
	 * The following are bitmasks that are sent in a byte to the HSIB APIs
	 */
	public static final byte ConfigurationDataLoadFailedPartition = 0x00;
	/**
	 * The following are bitmasks that are sent in a byte to the HSIB APIs
	 */
	public static final byte PlannedSwapRecoveryDisableHSIB = (byte) 0x40;
	/**
	 * The following are bitmasks that are sent in a byte to the HSIB APIs
	 */
	public static final byte PlannedSwapRecoveryPartition = 0x00;
	/**
	 * The following are bitmasks that are sent in a byte to the HSIB APIs
	 */
	public static final byte UnplannedSwapRecoveryDisableHSIB = (byte) 0x20;
	/**
	 * The following are bitmasks that are sent in a byte to the HSIB APIs
	 */
	public static final byte UnplannedSwapRecoveryPartition = 0x00;

	// The following methods will provide the state information regarding an HSIBSession
	/**
	 * The following methods will provide the state information regarding an HSIBSession
	 * @param sessionName the name of the session
	 * @param policyFlags policy flags for the session
	 * @return configuration of the session
	 */
	public ZOSHyperswapSessionConfiguration getSessionConfiguration(
			String sessionName, byte policyFlags);
	/**
	 * The following methods will provide the state information regarding an HSIBSession
	 * @param sessionName the name of the session
	 * @param policyFlags policy flags for the session
	 * @param pending whether the configuration is pending loading
	 * @return configuration of the session
	 */
	public ZOSHyperswapSessionConfiguration getSessionConfiguration(
			String sessionName, byte policyFlags, boolean pending);
	

	// The following methods will create a verify packet based on the provisioned
	// configuraiton of the storage subsystems and return the raw data to be 
	// written to the server socket to be sent to the HSIB
	/**
	 * The following methods will create a verify packet based on the provisioned
	 * configuraiton of the storage subsystems and return the raw data to be 
	 * written to the server socket to be sent to the HSIB
	 * @param sessionName the name of the session to verify
	 * @param policyFlags the policies for the session
	 * @return the raw byte array to send via the hyperswap channel.
	 */
	public byte[] getEnableHyperswapBuffer(String sessionName, byte policyFlags);
	/**
	 * Create a disable request
	 * @param sessionName the name of the session
	 * @param policyBits policy bits for the session
	 * @return byte array of data to send to the HSIB
	 */
	public byte[] getDisableHyperswapBuffer(String sessionName, byte policyBits);
	
	/**
	 * Create an array of bytes to purge the configuration data on the host
	 * @param sessionName the name of the session
	 * @param policyFlags policy flags for the session
	 * @return byte array of data to send to the host
	 */
	public byte[] getPurgeConfigurationBuffer(String sessionName, byte policyFlags);
	
	
	/**
	 * The following methods create a swap packet for the HSIB based on the provisioned
	 * configuration of the storage subsystem and returns the raw data to be
	 * written to the server socket to send to the HSIB
	 * @param sessionName the session to perform the swap on
	 * @param policyFlags polic bits for the session
	 * @return byte array to send to the host to perform a swap
	 */
	public byte[] getPerformSwapBuffer(String sessionName, byte policyFlags);
	/**
	 * Create a ping buffer using the first available session
	 * @return a byte array of data to send to the host for a ping
	 */
	public byte[] getPingHSIBBuffer();
	/**
	 * Create a ping buffer using a provided session
	 * @param sessionName name of the session
	 * @return a byte array of data to send to the host for a ping
	 */
	public byte[] getPingHSIBBuffer(String sessionName);
	
	/**
	 * Get the full session name from a short session name
	 * @param shortSessionName short session name
	 * @return Sesion name
	 */
	public String getSessionNameFromShortSessionName(String shortSessionName);
	
	
	/**
	 * Create a set of policy bits for the session
	 * @param sessionName session name
	 * @return policy flag byte for a session name
	 */
	public byte getPolicyBits(String sessionName);
	

	/**
	 * This method processes the byte array returned from the HSIB when there is
	 * a load error in loading the configuration into the HSIB
	 * @param conf configuration for a session
	 * @throws UnsupportedEncodingException
	 * @throws IllegalArgumentException
	 */
	public void processLoadError(ZOSHyperswapSessionConfiguration conf)
			throws UnsupportedEncodingException, IllegalArgumentException;
	/**
	 * Process an enablement event to verify that everything is good
	 * @param rc response information from the HSIB
	 * @param shortName enablement flag reported for the event
	 */
	public void processEnablementEvent(String rc, boolean shortName);

	/**
	 * Process a swap event to see if everything is ok
	 * @param rc response information returned from the HSIB
	 */
	public void processSwapEvent(String rc);

	/**
	 * Create a buffer to run the request in test mode on the host
	 * @param sessionName Name of a session
	 * @param policyBits Policy bits for the session
	 * @param runAsTest whether we run as a test
	 * @return Byte array to send to the host
	 */
	public byte[] getLoadTestBuffer(String sessionName, byte policyBits, boolean runAsTest);
	
	
	/**
	 * Process a hyperswap configuration sent to the controller
	 * @param sessionName name of the session
	 * @param configurations list of configurations on the system
	 */
	public void configSucessfulEvent(String sessionName, List configurations);

	
	/**
	 * Send a command to purge the configuration data on the host
	 * @param sessionName name of the session
	 */
	public void sendPurgeConfiguration(String sessionName);

	
	/**
	 * Enable the HSIB API
	 * @param response Response from the HSIB
	 */
	public void determineHSIBEnablement(NewZOSHyperswapResponsePacket response);
	
	
	/**
	 * Set whether the HSIB API is enabled or disabled.
	 * @param b true if the HSIB API is enabled
	 */
	public void setHSIBEnabled(boolean b);
	
	
	/**
	 * Process a ping
	 * @param sessionName name of the session
	 * @param rsp response from the HSIB
	 */
	public void processPingEvent(String sessionName, NewZOSHyperswapResponsePacket rsp);

}
