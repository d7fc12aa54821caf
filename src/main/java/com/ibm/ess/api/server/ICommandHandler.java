package com.ibm.ess.api.server;

/**
 * This class handles the commands that will be sent to 
 * the command handler for the ESS Hardware device
 *
 */
public interface ICommandHandler {
	
	/**
	 * This method sends a CCW Command with the given
	 * parameters to the ESS device
	 * 
	 * @param functionType the function type of this command
	 * @param ccw The byte[] that contains the CCW Command
	 * @param ccwLength The Length of ccw byte[] to send
	 * @param ccwQuantity The Quantity of the ccw
	 * @param lssNumber The LSS number that the Channel Command is to be sent to
	 * @param ccwIdentifier Identifies this ccwCommand with a certain identifier
	 * @param sleepDuration the number of seconds to sleep before the next OCE
	 * @param commandID the command ID of the client
	 * @param essCommandID the command ID of the command
	 * @return the command status code
	 */
	public int sendCcwCommand(
			byte functionType, 
			byte[] ccw, 
			int ccwLength, 
			int ccwQuantity,
			int lssNumber, 
			int[] ccwIdentifier, 
			int sleepDuration, 
			int commandID, 
			int[] essCommandID);

	/**
	 * This returns the byte[] of the response that is returned from the ESS
	 * 
	 * @param commandID the ESS command ID returned on a command that was executed
	 * @param ccwLength the length of the output response
	 * @param returnData the array to put the return data in
	 * @return the response data of this command from the ESS
	 */
	public byte[] getResponseOutput(int commandID, int ccwLength, int[] returnData);

	/**
	 * This returns the ICF structure containing the backend 
	 * entire response
	 * 
	 * @param commandID the ESS command ID returned on a command that was executed
	 * @return the raw data that was returned from the ESS for this command
	 */
	public byte[] getResponseOutputICF(int commandID);
	
	/**
	 * Returns a unique command ID for this command handler
	 * to use when calling methods from the command handler interface
	 * 
	 * @return a unique command ID for identifying different commands
	 *   in a queue
	 */
	public int generateUniqueCommandID();

	/**
	 * This method closes the interface to the backend ESS Command Handler
	 */
	public void close();

}//end interface ICommandHandler
