package com.ibm.storage.ess.ni.command;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * Base of every command sent to the server; each instance gets an ID from a shared counter when it
 * is built.
 */
public abstract class NICommand implements NICommunication {

	private static final Logger logger = NILoggerFactory
			.getLogger(NICommand.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The ID of the command, unique during the lifetime of the current VM instance.
	 */
	private long commandID;
	
	/**
	 * The last generated command ID.
	 */
	private static long nextID = 0;
	
	/**
	 * Server exception that occured in executing the command.
	 * The exception will be stored here until checkException() is called.
	 */
	private NIServerException serverException = null; 
	
	public NICommand() {
		// The ID is fixed at construction, so toString shows the same number for the life of the
		// object.
		commandID = generateCommandID();
	}
	
	/**
	 * Method used to generate and retrieve new command IDs.
	 * The first generated ID is 1.
	 *      
	 * @return the new command ID
	 */
	synchronized private static long generateCommandID() {
		// Pre-increment makes the first ID 1; synchronized keeps two commands built at once from
		// getting the same ID.
		return ++nextID;
	}
	
	/**
	 * Executes the command in the server scope, in the context of current connection and server
	 * 
	 * @param server
	 * @param conn
	 */
	public abstract void execute(NIServer server, NIClientInterface conn);
	
	/**
	 * Passing null clears any pending exception without logging it.
	 */
	public void setException(NIServerException ex){
		this.serverException = ex;
	}
	
	/**
	 * If a server exception has been set, it is logged, cleared and rethrown.
	 * @throws NIServerException
	 */
	public void checkException() throws NIServerException{
		
		// The stored exception is cleared before it is rethrown, so a second call returns normally
		// unless setException is called again.
		if(this.serverException != null) {
			NIServerException ex = this.serverException;
			logger.throwable(ex);
			this.serverException = null;
			throw ex;
		}
		
	}
	
	public void log() {
		logger.debug_general(this.toString(), "", "", null);
	}
	
	/**
	 * Output is the class, a colon, the command ID, a newline, then whatever the subclass writes.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.getClass()).append(":").append(this.commandID).append("\n");
		
		sb.append(this.toStringImpl());
		
		return sb.toString();
	}
	
	protected abstract String toStringImpl();
}
