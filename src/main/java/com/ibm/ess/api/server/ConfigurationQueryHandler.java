package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.ConcurrentRefreshCache;
import com.ibm.ess.api.tools.ParameterConstants;
import com.ibm.ess.api.tools.ReturnCodeConstants;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * The ConfigurationQueryHandler runs in its own thread 
 * and handles the configuration and LSS configuration
 * requests of the clients.
 * This class does not directly handle the unparsing of the configuration,
 * it simply returns the data structures to the client handlers;
 * the implementation class MUST build the data structure and return
 * it in unparsed form in the getConfigurationData method
 *
 */
public abstract class ConfigurationQueryHandler
	implements ParameterConstants, ReturnCodeConstants {
	
	/**
	 * This runs the configuration sequentially.  It is not possible to
	 * start another configuration until one is not running
	 */
	private final ConfigurationRunner configRunner;

	/**
	 * String value of the current code level.
	 */
	private String essCodeLevel = "UNKNOWN";
	
	/**
	 * Reference to the CCWBufferedRunner to run to see if there are any blockers
	 * before running the configuration; these are blockers on that queue so they
	 * do not have to be prevented here
	 */
	private CCWBufferedRunner ccwRunner = null;
	
	/**
	 * Initializes the thread that takes the requests one at a time
	 * and sends them to the configuration library of the hardware device
	 */
	public ConfigurationQueryHandler() {
		
		//Create and start the configuration runner
		configRunner = new ConfigurationRunner();
		// The thread starts here before setCcwBufferedRunner is called. Until the runner is set,
		// configurations do not wait for blockers.
		configRunner.start();

	}//end constructor
	
	/**
	 * Sets the CCWBufferedRunner whose blocking commands must complete
	 * before a configuration is run
	 * 
	 * @param ccwRunner the reference to the CCWBufferedRunner instance
	 */
	protected final void setCcwBufferedRunner(CCWBufferedRunner ccwRunner) {
		this.ccwRunner = ccwRunner;
	}//end setCcwBufferedRunner
	
	/**
	 * This method sets the current code level; a null value
	 * is ignored
	 * 
	 * @param essCodeLevel the code level
	 */
	public final void setCodeLevel(String essCodeLevel) {
		if(essCodeLevel != null) {
			this.essCodeLevel = essCodeLevel;
		}//end if
	}//end setCodeLevel
	
	/**
	 * Queues a configuration request to be run by the
	 * configuration runner
	 * 
	 * @param clientCommandID the original commandID of the client request
	 * @param clientCommandHandle the client command handler to respond to
	 * @param functionType the function type of the configuration query
	 */
	public final void configurationRequest(int clientCommandID, ClientCommandHandler clientCommandHandle, int functionType) {
		configRunner.addCommandHandler(clientCommandID, clientCommandHandle, functionType);
	}//end configurationRequest
	
	/**
	 * Responds to a request of the current code level of the
	 * DSS Server with the code level that was set
	 * 
	 * @param clientCommandID the original commandID of the client request
	 * @param clientCommandHandle the client command handler to respond to
	 */
	public final void codeLevelRequest(int clientCommandID, ClientCommandHandler clientCommandHandle) {
		// Function type 11 identifies the code-level response. The level stays "UNKNOWN" until a
		// non-null value is set.
		clientCommandHandle.notifyResponse(
				11, 
				clientCommandID, 
				0, 
				essCodeLevel.getBytes());
		
	}//end codeLevelRequest
	
	/**
	 * This call must shut down the ConfigurationQueryHandler
	 */
	public final void shutdown() {
		configRunner.stopThread();
		
		Logger.info(this, "shutdown()", "ConfigurationQueryHandler has been terminated");
		
	}//end shutdown
	
	/**
	 * Retrieves the LSS configuration data in the final format
	 * to send to the client.
	 * 
	 * @return the return code and the unparsed LSS configuration data
	 */
	protected abstract ResponseDataHolder getLssConfigurationData();

	/**
	 * Retrieves the configuration data in the final format
	 * to send to the client.
	 * 
	 * @return the return code and the unparsed configuration data
	 */
	protected abstract ResponseDataHolder getConfigurationData();
	
	/**
	 * Methods to allow child classes to easily close the buffers
	 * 
	 * @param baos the ByteArrayOutputStream instance
	 * @param bos the BufferedOutputStream instance
	 */
	protected static final void closeOutputBuffers(ByteArrayOutputStream baos, BufferedOutputStream bos) {
		try {baos.close(); } catch(Exception e) {}
		try {bos.close(); } catch(Exception e) {}
	}//end closeOutputBuffers
	
	/**
	 * Removes a queued request of the same client connection from the list
	 * and sends it an error response that it was removed from the queue
	 * 
	 * @param loopList the list of current command handlers
	 * @param cmdHandlerInfo the CommandHandlerInformation of the data that is added to the list
	 * @param responseType the type of response (configuration or LSS configuration)
	 * @return true if a queued request was removed; false otherwise
	 */
	private final static boolean checkCmdHandler(List loopList, CommandHandlerInformation cmdHandlerInfo, int responseType) {
		
		// indexOf relies on equals, which compares only the client connection ID. This finds an
		// earlier request from the same connection, whatever its command ID.
		final int currentListObjectLocation = loopList.indexOf(cmdHandlerInfo);
		boolean isChanged = false;

		//There can only be one queued request per client connection
		if(currentListObjectLocation >= 0) {

			//If this object exists, we must get its value before replacing
			CommandHandlerInformation currentCmdHandlerInfo = (CommandHandlerInformation) loopList.remove(currentListObjectLocation);

			//Send an error code to let them know that their object was removed from the queue
			currentCmdHandlerInfo.commandHandler.notifyResponse(
					responseType, 
					currentCmdHandlerInfo.commandID, 
					170, 
					new byte[0]);
			
			//Now we make sure we return a true because there is an object that was removed!
			isChanged = true;

		}//end if
		
		return isChanged;
		
	}//end checkCmdHandler
	
	/**
	 * This is the holder of the values that need to be added
	 * to the queue of configurations
	 *
	 */
	private final class CommandHandlerInformation {
		
		//Client Command ID to respond successfully with
		public final int commandID;
		//Command Handler directly responsible to the client
		public final ClientCommandHandler commandHandler;
		
		/**
		 * Constructor for each part
		 * 
		 * @param commandID the command ID of the original caller to respond with
		 * @param commandHandler the command handler responsible for this object
		 */
		public CommandHandlerInformation(int commandID, ClientCommandHandler commandHandler) {
			this.commandID = commandID;
			this.commandHandler = commandHandler;
		}//end constructor
		
		/**
		 * This equals method only compares the client connection IDs
		 * of the command handlers
		 * 
		 * @param obj the object to compare
		 * @return true if the objects are the same class and have the same client connection ID; false otherwise
		 */
		public boolean equals(Object obj) {
			if(!(obj instanceof CommandHandlerInformation)) {
				return false;
			}//end if
			
			final CommandHandlerInformation cmdInfo = (CommandHandlerInformation) obj;
			// Two requests count as equal when they come from the same client connection. This
			// keeps each connection to at most one entry per list.
			return this.commandHandler.getClientConnectionID() == cmdInfo.commandHandler.getClientConnectionID(); 
		}//end equals
		
		/**
		 * Returns the hashCode of this object which is the unique client connection ID
		 * of the command handler
		 * 
		 * @return the hashcode of this object
		 */
		public int hashCode() {
			return this.commandHandler.getClientConnectionID();
		}//end hashCode
		
	}//end CommandHandlerInformation
	
	/**
	 * This ConfigurationRunner takes configuration requests
	 * and processes them sequentially
	 * 
	 *
	 */
	private final class ConfigurationRunner extends Thread {
		
		//Defines if the runner is running or not
		private boolean threadRunning = false;

		//List of configuration command handlers to send the 
		//configuration information to 
		private final List commandHandlerList = new LinkedList();
		
		//List of command handlers for LSS configuration requests
		private final List commandHandlerLssList = new LinkedList();
		
		/**
		 * Used to alert the ConfigurationRunner thread when 
		 * a new command has been added that must be run against
		 * the DSS and responded to the correct command handlers
		 */
		private final ConcurrentRefreshCache commandHandlerAdded;
		
		/**
		 * Constructor that creates the refresh cache that must
		 * be notified before it can unblock the thread
		 */
		ConfigurationRunner() {
			commandHandlerAdded = new ConcurrentRefreshCache();
			commandHandlerAdded.turnCacheNotifyOn();
		}//end constructor
		
		/**
		 * Runs the queue of configuration requests.  Only one 
		 * configuration may be run at one time.  The configuration
		 * is ONLY run if there are any waiting objects to retrieve
		 * the configuration
		 */
		public void run() {
			
			Logger.info(this, "run()", "Starting up Configuration Runner...");
			
			//Start this thread running
			this.threadRunning = true;
			
			ResponseDataHolder lssConfig = null;
			ResponseDataHolder dssConfig = null;
			
			//The running loop for the thread
			while(this.threadRunning) {

				try {

					//Wait until no blocking CCW commands are running
					if(ccwRunner != null) {
						// Runs only after every running blocking CCW has completed, so the
						// configuration does not overlap a blocker.
						ccwRunner.waitForBlockingCommands();
					}//end if
					
					//Handle configuration requests first
					if(getCommandHandlerListSize() > 0) {
					
						//Gather the configuration once for all waiting requests
						dssConfig = getConfigurationData();
							
						while( getCommandHandlerListSize() > 0 ) {
							
							CommandHandlerInformation cmdHandlerInfo;
							
							//Take the next request from the list
							synchronized(this) {
								cmdHandlerInfo = (CommandHandlerInformation) commandHandlerList.remove(0);
							}//end synchronized
				
							Logger.info(this, "run()", 
									new StringBuffer("Configuration result is being sent to the commandID ")
										.append(cmdHandlerInfo.commandID)
										.append(" with the return code ")
										.append(dssConfig.returnCode)
										.toString());
							
							// Function type 10 is the configuration response and 12 is the LSS
							// configuration response. These values match what addCommandHandler
							// uses.
							cmdHandlerInfo.commandHandler.notifyResponse(
									10, 
									cmdHandlerInfo.commandID, 
									dssConfig.returnCode, 
									dssConfig.responseData);
							
						}//end while

					}//end if

					//Handle LSS requests now
					if(getCommandHandlerLssListSize() > 0) {

						//Gather the LSS configuration once for all waiting requests
						lssConfig = getLssConfigurationData();
							
						while( getCommandHandlerLssListSize() > 0 ) {
							
							CommandHandlerInformation cmdHandlerInfo;
							
							//Take the next request from the list
							synchronized(this) {
								cmdHandlerInfo = (CommandHandlerInformation) commandHandlerLssList.remove(0);
							}//end synchronized
				
							Logger.info(
									this, 
									"run()", 
									new StringBuffer("LSS Configuration result is being sent to the commandID ")
										.append(cmdHandlerInfo.commandID)
										.append(" with the return code ")
										.append(lssConfig.returnCode)
										.toString());

							cmdHandlerInfo.commandHandler.notifyResponse(
									12, 
									cmdHandlerInfo.commandID, 
									lssConfig.returnCode, 
									lssConfig.responseData);
							
						}//end while

					}//end if
						
				} catch(Throwable t) {
					
					// Any failure is logged and the loop keeps going. Requests still in the list
					// are served on the next pass of the loop.
					Logger.fatal(this, "run()", 
							new StringBuffer("There was an error running the configuration queries: ")
								.append(t.getMessage())
								.toString());
					
					Logger.exception(this, "run()", t);
					
				}//end try
				
				//Wait for a new request unless the thread was shut down
				if(this.threadRunning) {
					
					//This is only notified by the commandHandlerObject so it is safe to wait
					//for the notify at the end!  Requests left by a failure are retried after
					//one second, so a failure that repeats does not spin the loop.
					if(getCommandHandlerListSize() == 0 && getCommandHandlerLssListSize() == 0) {
						commandHandlerAdded.callWait();
					} else {
						commandHandlerAdded.callWait(1000);
					}
					
				}//end if
				
			}//end while

			Logger.info(this, "run()", "Configuration Runner has been shut down");
			
		}//end run
		
		/**
		 * Add a configuration request to this configuration runner
		 * using the client commandID, command handler, and functionType
		 * 
		 * @param commandID the command ID of the client request
		 * @param commandHandler the client handler to send the configuration to
		 * @param functionType 10 for a configuration request, otherwise an LSS configuration request
		 */
		public synchronized void addCommandHandler(int commandID, ClientCommandHandler commandHandler, int functionType) {
			
			final CommandHandlerInformation cmdHandlerInfo = 
				new CommandHandlerInformation(commandID, commandHandler);
			
			//Determine the list to add it to
			boolean removed = false;
			// Any function type other than 10 is treated as an LSS configuration request.
			if(functionType == 10) {

				//Remove the current object from the queue
				removed = checkCmdHandler(commandHandlerList, cmdHandlerInfo, 10);
				
				//Add the object to the queue
				commandHandlerList.add(cmdHandlerInfo);

			} else {
				
				//Remove the current object from the LSS queue
				removed = checkCmdHandler(commandHandlerLssList, cmdHandlerInfo, 12);
				
				//Add the object to the LSS queue
				commandHandlerLssList.add(cmdHandlerInfo);
				
			}///end if
			
			Logger.info(this, "addCommandHandler()", 
					new StringBuffer("Configuration request as been added to the configuration runner with commandID ")
						.append(commandID)
						.append(" for the functionType=")
						.append(functionType)
						.append("; removedDupCmdInfo=")
						.append(removed)
						.toString());
			
			//Wake up the ConfigurationRunner that the objects must be run
			commandHandlerAdded.callNotify();
			
		}//end addCommandHandler
		
		/**
		 * Retrieves the number of items waiting in the 
		 * configuration command handler list
		 * 
		 * @return the number of items in the command
		 *   handler list
		 */
		private synchronized int getCommandHandlerListSize() {
			return this.commandHandlerList.size();
		}//end getCommandHandlerListSize
		
		/**
		 * Retrieves the number of items waiting in the 
		 * LSS configuration command handler list
		 * 
		 * @return the number of items in the LSS command
		 *   handler list
		 */
		private synchronized int getCommandHandlerLssListSize() {
			return this.commandHandlerLssList.size();
		}//end getCommandHandlerLssListSize
		
		/**
		 * Stop this thread running
		 */
		public void stopThread() {
			this.threadRunning = false;
			
			//Wake up the ConfigurationRunner so that it can stop
			commandHandlerAdded.callNotify();
			
		}//end stopThread
		
	}//end class ConfigurationRunner
	
	/**
	 * Holds a return code and the data returned to the client. The single-argument form sets the
	 * return code to 0.
	 */
	protected final class ResponseDataHolder {
		
		public final int returnCode;
		public final byte[] responseData;

		public ResponseDataHolder(byte[] responseData) {
			this.returnCode = 0;
			this.responseData = responseData;
		}//end constructor
		
		public ResponseDataHolder(int returnCode, byte[] responseData) {
			this.returnCode = returnCode;
			this.responseData = responseData;
		}//end constructor
		
	}//end ResponseDataHolder
	
}//end class ConfigurationQueryHandler
