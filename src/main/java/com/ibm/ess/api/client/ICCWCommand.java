package com.ibm.ess.api.client;

/**
 * The ICCWCommand interface defines the methods that are used to invoke commands
 * to communicate with the API service.
 */
public interface ICCWCommand {
	/**
	 * Send a command to the API service.
	 * @param ccw The command to send to the API service.
	 * @return The result from the sending of the command to the API service.
	 */
	CCWReturn invokeCommand(CCWBuffer ccw);

	/**
	 * Send an array of commands to the API service.
	 * @param commandCount The number of commands that are defined in the command array to send to the API service.
	 * @param ccws The array of commands to send to the API service.
	 * @return The result from the sending of the array of commands to the API service.
	 */
	CCWReturn[] invokeCommand(int commandCount, CCWBuffer[] ccws);
}
