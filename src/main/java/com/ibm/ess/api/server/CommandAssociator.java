package com.ibm.ess.api.server;

/**
 * This object is used to associate a clientCommandID with
 * an essCommandID.  This way, a User can send multiple commands
 * with the same clientCommandID yet get the results back based on
 * when the response of the command returned.  Since a command
 * is always uniquely identified with an essCommandID, an associated
 * list of essCommandIDs is kept to know which clientCommandID is 
 * waiting for the response
 *
 */
final class CommandAssociator {

	/**
	 * The functionType that identifies this as a query OCE or an OCE
	 */
	private final int functionType;
	
	/**
	 * The essCommandID that identifies the command
	 * that was created when a OCE was issued
	 */
	private final int essCommandID;
	
	/**
	 * The clientCommandID that identifies the command
	 * when the client sent the original OCE
	 */
	private final int clientCommandID;
	
	/**
	 * Reference to the CCWBufferedRunner instance that
	 * sent the command, so it can be told when the
	 * command has completed
	 */
	private final CCWBufferedRunner ccwRunner;

	/**
	 * This is the time at which the command was received;
	 * this is useful for telling how long the command had
	 * been waiting on the buffered queue
	 */
	private final long timeStampStart;
	
	/**
	 * Identifies if this command is a priority command or not;
	 * this is used for releasing the command within the 
	 * CCWBufferedRunner
	 */
	private final boolean isPrioritizedCommand;
	
	/**
	 * Identifies if this command is a command blocker or not;
	 * this is used for to release the condition of the CCW
	 * command not to block any more commands in CCWBufferedRunner
	 */	
	private final boolean isCommandBlocker;
	
	/**
	 * Constructs the CommandAssociator object
	 * 
	 * @param functionType The functionType that of the command
	 * @param essCommandID The unique command ID for this OCE as returned to the ESS as an API Request
	 * @param clientCommandID The unique command ID for this OCE as from the client/caller
	 * @param ccwRunner reference to the CCWBufferedRunner instance that sent the command
	 * @param timeStampStart the time that the command was sent to the server
	 * @param isPrioritizedCommand this identifies if the command is a priority command or not
	 * @param isCommandBlocker this identifies if the command is a command blocker or not
	 */
	public CommandAssociator(
			int functionType, 
			int essCommandID, 
			int clientCommandID, 
			CCWBufferedRunner ccwRunner,
			long timeStampStart,
			boolean isPrioritizedCommand,
			boolean isCommandBlocker) {
		
		// The priority and blocker flags must be the values used when the command was counted. The
		// runner's counters depend on them being returned unchanged on completion.
		this.functionType = functionType;
		this.essCommandID = essCommandID;
		this.clientCommandID = clientCommandID;
		this.ccwRunner = ccwRunner;
		this.timeStampStart = timeStampStart;
		this.isPrioritizedCommand = isPrioritizedCommand;
		this.isCommandBlocker = isCommandBlocker;
		
	}//end constructor
	
	/**
	 * Retrieves the clientCommandID of this association
	 * 
	 * @return the clientCommandID that keeps track of this command
	 */
	public int getClientCommandID() {
		return clientCommandID;
	}//end getClientCommandID
	
	/**
	 * Returns the essCommandID that was issued with the 
	 * clientCommandID
	 * 
	 * @return the essCommandID associated with this instance
	 */
	public int getEssCommandID() {
		return essCommandID;
	}//end getEssCommandID

	/**
	 * Gets the reference to the CCWBufferedRunner that originally
	 * sent the command
	 * 
	 * @return reference to the CCWBufferedRunner
	 */
	public CCWBufferedRunner getCcwRunner() {
		return this.ccwRunner;
	}//end getCcwRunner
	
	/**
	 * Gets the time stamp of the start of the command
	 * 
	 * @return the start time of the command
	 */
	public long getTimeStampStart() {
		return this.timeStampStart;
	}//end getTimeStampStart

	/**
	 * Returns the function type of this command
	 * 
	 * @return the function type of this command
	 */
	public int getFunctionType() {
		return functionType;
	}//end getFunctionType
	
	/**
	 * Returns the command is a priority command or not
	 * 
	 * @return true if the command was prioritized; false otherwise
	 */
	public boolean isPrioritizedCommand() {
		return this.isPrioritizedCommand;
	}//end isPrioritizedCommand
	
	/**
	 * Returns the command is a command blocker or not
	 * 
	 * @return true if the command was a command blocker; false otherwise
	 */
	public boolean isCommandBlocker() {
		return this.isCommandBlocker;
	}//end isCommandBlocker
	
	/**
	 * Returns a String representation of this object
	 * 
	 * @return a String representation of this object
	 */
	public String toString() {
		return new StringBuffer("CommandAssociator:")
			.append("clientCommandID=")
			.append(clientCommandID)
			.append(",essCommandID=")
			.append(essCommandID)
			.append(",functionType=")
			.append(functionType)
			.append(",timeStampStart=")
			.append(this.timeStampStart)
			.append(",isPrioritizedCommand=")
			.append(this.isPrioritizedCommand)
			.append(",isCommandBlocker=")
			.append(this.isCommandBlocker)
			.toString();
	}//end toString
	
	/**
	 * Returns a flag if this object is equivalent to the passed
	 * in object; the families of the objects must be the same
	 * and all members in the object must be equivalent
	 * 
	 * @param obj the object to compare
	 * @return true if this object is the same or false otherwise
	 */
	public boolean equals(Object obj) {
		
		//Make sure this is the same class
		if(!(obj instanceof CommandAssociator)) {
			return false;
		}//end if
		
		final CommandAssociator ca = (CommandAssociator) obj;
		
		//Compare all values except the runner reference
		return this.clientCommandID == ca.clientCommandID &&
			this.essCommandID == ca.essCommandID && 
			this.functionType == ca.functionType &&
			this.timeStampStart == ca.timeStampStart &&
			this.isPrioritizedCommand == ca.isPrioritizedCommand &&
			this.isCommandBlocker == ca.isCommandBlocker;
		
	}//end equals
	
	/**
	 * Overrides the java.lang.Object hashcode method to
	 * return the String hashcode of this instance
	 * 
	 * @return this instance as a String hash code
	 */
	public int hashCode() {
		// Built from toString, which also leaves out the runner, so it stays consistent with
		// equals.
		return toString().hashCode();
	}//end hashCode
	
}//end class CommandAssociator
