package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.ConcurrentRefreshCache;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to add buffering to the ESSAPIServer to 
 * limit the number of running CCWs at any one time.  It maintains
 * the list of queued commands and sends the commands to the backend
 * whenever the MAX_CCWS_AT_ONE_TIME value has not been exceeded.
 * <br><br>
 * When a CCW command request comes in, it is added to the command
 * list and is run whenever the next command can be sent to the hardware.
 *
 */
final class CCWBufferedRunner extends Thread {

	/**
	 * The actual command handler to send the CCW to
	 */
	private final ICommandHandler essCommandHandler;

	/**
	 * Reference to the ess api server used to generate command IDs
	 * and to register commands with the status server
	 */
	private final ESSAPIServer apiServer;

	/**
	 * The max number of concurrent CCWs that can be run
	 * at any one time
	 */
	private int MAX_CCWS_AT_ONE_TIME = 224;

	/**
	 * The number of prioritized commands that will always get
	 * run concurrently
	 */
	private final int MAX_PRIORITY_CCW_BUFFER;

	/**
	 * The number of seconds to wait before running the next command
	 * on the list.  This is used for any PPRC command so we don't get
	 * too many commands going to the ESS at one time.
	 */
	private final int pprcSleepDuration;

	/**
	 * This keeps the total number of running CCWs and the priority 
	 * CCWs that are running from the command list
	 */
	private final CcwCommandCounter ccwCounter;

	/**
	 * The list of commands that are managed to send to the hardware
	 */
	private final List commandList;
	
	/**
	 * Handles the blocking of the run() method until a CCW has
	 * completed
	 */
	private final ConcurrentRefreshCache commandRefresh;

	/**
	 * Defines that this thread is running or not
	 */
	private boolean threadRunning = false;

	/**
	 * This is defined to handle the following problem situation:
	 * If the backend ESS Command Handler does not think there
	 * are tasks that are available at this time to run the command
	 * on the hardware, it will return code 24.
	 * So, we say that we want to wait for a defined number of milliseconds,
	 * then try the command again, for a defined number of retries.
	 * If it doesn't get a different return code before this happens,
	 * we finally return the error code to the caller.
	 */
	private final int noAvailTasksNumRetries;
	
	/**
	 * This is the number of milliseconds to sleep
	 * if there are no available tasks to run the CCW
	 */
	private final int noAvailTasksWaitMillisecs;

	/**
	 * The list of CCW command extensions that must be prioritized
	 * in the queue.  If the command extension is located inside this
	 * list, it will be moved to the head of the queue inside the 
	 * <b>commandList</b> list.
	 */
	private final int[] CCW_COMMAND_PRIORITIZATION;
	
	/**
	 * The list of CCW command extensions that block any further
	 * non-prioritized commands until they have completed
	 */
	private final int[] CCW_COMMAND_BLOCKING;
	
	/**
	 * The number of prioritized commands waiting at the head
	 * of the command list
	 */
	private int prioritizedQueueCounter = 0;
	
	/**
	 * The number of running blocking commands; while this is above 0,
	 * only prioritized commands are sent to the hardware, however CCWs
	 * can still be added to the queue to be run
	 */
	private int blockingCounter = 0;
	
	/**
	 * The max size of the CCW Command queue.  If the queue is full,
	 * the CCW will be rejected if this size is exceeded!
	 */
	private final int maxCcwBufferQueueSize;
	
	/**
	 * Constructs the instance of this thread with the actual command handler
	 * to send the commands to the ESS, the maximum number of CCWs that 
	 * can be running at one time, and the amount of commands to always
	 * prioritize for non-priorty CCWs (this will make sure there are always
	 * commands to run to free up the queue as long as the non-priority
	 * counter did not exceed this value)
	 * 
	 * @param essCommandHandler the actual command handler to send the CCW to
	 * @param apiServer reference to the ess API server
	 * @param maxCcwAtOneTime the max number of CCWs that can be run at one time
	 * @param maxPriorityCcwBuffer the number of CCWs to prioritize
	 * @param pprcSleepDuration the sleep duration for PPRC commands (in seconds)
	 * @param noAvailTasksNumRetries the number of times to retry the command if there
	 *   are no avaliable tasks to run the CCW
	 * @param noAvailTasksWaitMillisecs the number of milliseconds to wait for retries
	 *   if there are no available tasks
	 * @param ccwCommandPrioritization the prioritized extensions of the list
	 * @param ccwCommandBlocking the extensions that can block
	 * @param maxCcwBufferQueueSize the max size of the CCW Command queue
	 */
	public CCWBufferedRunner(ICommandHandler essCommandHandler, 
			ESSAPIServer apiServer, 
			int maxCcwAtOneTime, 
			int maxPriorityCcwBuffer, 
			int pprcSleepDuration,
			int noAvailTasksNumRetries,
			int noAvailTasksWaitMillisecs, 
			int[] ccwCommandPrioritization,
			int[] ccwCommandBlocking,
			int maxCcwBufferQueueSize) {
		
		this.essCommandHandler = essCommandHandler;
		this.apiServer = apiServer;
		
		this.MAX_CCWS_AT_ONE_TIME = maxCcwAtOneTime;
		
		this.MAX_PRIORITY_CCW_BUFFER = maxPriorityCcwBuffer;
		
		this.pprcSleepDuration = pprcSleepDuration;
		
		this.noAvailTasksNumRetries = noAvailTasksNumRetries;
		this.noAvailTasksWaitMillisecs = noAvailTasksWaitMillisecs;

		this.CCW_COMMAND_PRIORITIZATION = ccwCommandPrioritization;
		this.CCW_COMMAND_BLOCKING = ccwCommandBlocking;
		
		this.maxCcwBufferQueueSize = maxCcwBufferQueueSize;
		
		//Instantiate all class members default constructors
		commandList = new LinkedList();
		ccwCounter = new CcwCommandCounter();
		commandRefresh = new ConcurrentRefreshCache();
		this.commandRefresh.turnCacheNotifyOn();
		
	}//end constructor
	
	/**
	 * This thread sends the queued commands to the hardware
	 * while there are running slots available, and otherwise
	 * waits until a command completes or a new command is queued
	 */
	public void run() {
		Logger.info(this, "run()", "Starting up CCW Buffered Runner...");
		this.threadRunning = true;
		
		//The command ID is NOT set since it did not fail here!
		int failedCommandID = -1;
		
		//The client command ID
		int clientCommandID;
		
		//Start and end time of the issue command to the hardware
		long startTime, endTime;
		
		//Defines the command that must be run is a blocker if true
		boolean isCommandBlocker = false;
		
		//Defines the command that must run is from the prioritized queue
		boolean isPrioritizedCommand = false;
		
		//Only keep running while thread is running
		while(threadRunning) {

			// Snapshot of the running count for logging only; it is re-read at the bottom of the
			// inner loop once each command has been counted.
			int numberRunningCcws = ccwCounter.getTotalNumberRunningCcws();

			//Continue to run commands from the list until there are no
			//more commands to run
			while( canSendCCWCommands() && threadRunning ) {
				
				CcwCommandInformation ccwCommandInformation;
				
				//Synchronize and handle if this is the command which must occur before any
				//other commands to the hardware can occur 
				synchronized (this) {
					
					// Removing index 0 always takes a prioritized entry first when any are queued,
					// because runCcwCommand inserts those at indexes 0 to
					// prioritizedQueueCounter-1.
					ccwCommandInformation = (CcwCommandInformation) commandList.remove(0);
	
					//Determine if this is a command that must block other commands
					isCommandBlocker = ESSAPIServer.isSuborderCcwCommand(CCW_COMMAND_BLOCKING, ccwCommandInformation.ccwCommand);
					
					//Increase the blockingCounter and this command must block when this thread
					//is run next to the hardware
					if(isCommandBlocker) {
						// The count goes up when the command is taken off the queue, before it is
						// sent, so non-prioritized commands are held back from that point on. It
						// drops again only in commandCompleted.
						this.blockingCounter++;
						
						Logger.info(this, "run()", 
								new StringBuffer("[clientCmdID=")
									.append(ccwCommandInformation.clientCommandID)
									.append("] CCW Command is a command blocker: blockingCounter=")
									.append(blockingCounter).toString());
					}
					
					//Determine if this is a prioritized queued command or not;
					//a priority is anytime the prioritized counter queue is > 0;
					//if it is a prioritized command, we must also allow to pass
					//the block challenge at the highest priorty
					if(prioritizedQueueCounter > 0) {
						// This stays in step with the front of the list only because prioritized
						// entries are inserted at this counter's index. For example, with a
						// counter of 2, entries 0 and 1 are prioritized and the next one goes in
						// at index 2.
						prioritizedQueueCounter--;
						isPrioritizedCommand = true;
					} else {
						isPrioritizedCommand = false;
					}
					
				}//end synchronized
				

				clientCommandID = ccwCommandInformation.clientCommandID;
				
				//Print the number of commands that are running now and how many are
				//in the command queue
				Logger.info(this, "run()", 
						new StringBuffer("[clientCmdID=")
							.append(clientCommandID)
							.append("] Before invokeCcwCommand for CCW: numberRunningCcws=")
							.append(numberRunningCcws)
							.append(", commandQueueSize=")
							.append(getCommandListSize())
							.append(", isPrioritizedCommand=")
							.append(isPrioritizedCommand)
							
							.toString());
				
				startTime = System.currentTimeMillis();

				//Return type that lets us know if this command was able to run successfully
				int returnCodeSendCCW = -1;

				//Run the CCW command on the hardware, return information on failure
				for(int i = 0; i < noAvailTasksNumRetries; i++) {
					// Each retry resends the same command, and invokeCcwCommand adds an associator
					// with ID -1 on every non-zero return code. If noAvailTasksNumRetries is 0 or
					// less, the loop never runs and the return code stays -1.
					returnCodeSendCCW = invokeCcwCommand( 
											ccwCommandInformation.clientCommandHandle, 
											ccwCommandInformation.functionType, 
											ccwCommandInformation.clientCommandID,
											ccwCommandInformation.timeStampStart,
											ccwCommandInformation.ccwCommand, 
											ccwCommandInformation.ccwLength,
											ccwCommandInformation.ccwQuantity, 
											ccwCommandInformation.lssNumber, 
											ccwCommandInformation.ccwIdentifier,
											ccwCommandInformation.commandID, 
											ccwCommandInformation.sleepDuration,
											isPrioritizedCommand,
											isCommandBlocker);
					
					//Code 24 means that there is not a thread task available to 
					//issue the command on the hardware.  So we wait until either
					//it frees up enough or we've retried the issue command
					//noAvailTasksNumRetries times and then we relent and return with an error code
					if(returnCodeSendCCW == 24) {
						
						Logger.error(this, "run()", 
								new StringBuffer("[clientCmdID=")
									.append(clientCommandID)
									.append("] returnCode=")
									.append(returnCodeSendCCW)
									.append(", numberRunningCcws=")
									.append(numberRunningCcws)
									.append(", noAvailTasksNumRetries=")
									.append(noAvailTasksNumRetries)
									.append(": There are no available tasks at this time to run the command on the hardware; ")
									.append("will wait for ")
									.append(noAvailTasksWaitMillisecs)
									.append(" milliseconds and try again (try #")
									.append(i + 1)
									.append(")")
									.toString());
						
						// An interrupt only cuts this wait short; the retry count still advances.
						try {Thread.sleep(noAvailTasksWaitMillisecs); } catch(InterruptedException ie) {}
						
					} else {
						
						//Command that is successful OR that is not 24
						break;
						
					}//end if

				}//end for
				
				endTime = System.currentTimeMillis();
				
				//Do the following if there is a success or a failure!
				if(returnCodeSendCCW == 0) {
					
					//Determine the command ID and increment the running CCWs
					int commandID = ccwCommandInformation.commandID[0];
					// The priority flag used here must match the one stored in the associator,
					// because commandCompleted decrements the same counter using that flag.
					ccwCounter.increment(isPrioritizedCommand);

					Logger.info(this, "run()", 
							new StringBuffer("[clientCmdID=")
								.append(clientCommandID)
								.append("] returnCode=")
								.append(returnCodeSendCCW)
								.append(", commandID=")
								.append(commandID)
								.append(", isPrioritizedCommand=")
								.append(isPrioritizedCommand)
								.append(": runtime: ")
								.append(endTime - startTime)
								.toString());

				} else {
					
					//Log the fact that we are about to send an error return
					Logger.warn(this, "run()", 
							new StringBuffer("[clientCmdID=")
								.append(clientCommandID)
								.append("] Command was not successfully issued (returnCode=")
								.append(returnCodeSendCCW)
								.append("), will return information to sender immediately")
								.toString());
					
					//Send the response with the real return code to the client
					ccwCommandInformation.clientCommandHandle.notifyResponse(
							failedCommandID,
							returnCodeSendCCW, 
							returnCodeSendCCW, 
							0);
					
				}//end if
				
				
				//Now we can sleep when we at least need to
				if(ccwCommandInformation.sleepDuration > 0) {
					// This pause holds up the whole queue, not only this command, and it is taken
					// even when the send failed. For example, a pprcSleepDuration of 5 gives a
					// 5000 ms pause.
					try {
						//Sleep the command by this amount of seconds
						this.sleep(ccwCommandInformation.sleepDuration * 1000);
					} catch(InterruptedException ie) {}
				}//end if
				
				
				//This must be set at the end of this while loop since we
				//just incremented or decremented the command counter
				numberRunningCcws = ccwCounter.getTotalNumberRunningCcws();
				
			}//end while	

			//Log if the maximum number of running commands has been exceeded
			if(numberRunningCcws > MAX_CCWS_AT_ONE_TIME) {
			
				Logger.warn(this, "run()", 
						new StringBuffer("The MAX number of concurrent CCWs being run at one time has been reached (max=")
							.append(MAX_CCWS_AT_ONE_TIME)
							.append(",actual=")
							.append(numberRunningCcws)
							.append("); will wait until a command completes before issuing more CCWs (")
							.append(getCommandListSize())
							.append(" more CCWs)")
							.toString());
				
			}//end if
			
			//If we still are running, wait for a command to complete before
			//trying to run more CCWs
			if(this.threadRunning) {

				// Wakes up when a command completes, when a new command is queued, or when the
				// runner is stopped, since all three call callNotify.
				commandRefresh.callWait();
				
			}//end if
			
		}//end while

		Logger.info(this, "run()", "CCW Buffered Runner has been shut down");
		
	}//end run

	/**
	 * When a CCW Command completes, this method is called to decrement
	 * the total number of running CCWs.
	 * 
	 * @param clientCommandID the client command ID of the ESS Server
	 * @param isPriorityCommand defines the command that is complete is 
	 *   a prioritized command or not
	 * @param isCommandBlocker defines if the command is a command blocker
	 *   or not
	 */
	public final void commandCompleted(int clientCommandID, boolean isPriorityCommand, boolean isCommandBlocker) {
		// This runs on the completing thread, not the runner thread, so the counter object does
		// its own locking.
		ccwCounter.decrement(isPriorityCommand);
		
		//Handle if this was the completion of a blocker
		if(isCommandBlocker) {
			
			synchronized (this) {
				
				//Minimize the blocker counter
				if(this.blockingCounter > 0) {
					// The guard keeps the count from going below zero if a completion is reported
					// more than once.
					this.blockingCounter--;
				}
				
				Logger.info(this, "commandCompleted(int,boolean)", 
						new StringBuffer("[clientCmdID=")
							.append(clientCommandID)
							.append("] Command blocker has completed: blockingCounter=")
							.append(blockingCounter)
							.toString());
				
				//If the counter is 0 we must notify any waiting threads to now
				//continue processing the commands on the queue again
				if(this.blockingCounter <= 0) {
					// Wakes the threads parked in waitForBlockingCommands, such as the
					// configuration runner.
					notifyAll();
				}
			}
			
		}//end if
		
		//Notify any waiting threads
		commandRefresh.callNotify();
		
	}//end commandCompleted
	
	/**
	 * This blocks the calling thread as long as there are
	 * blocking commands that are running
	 */
	public final synchronized void waitForBlockingCommands() {

		// The threadRunning check lets stopThread release waiters even while blockers are still
		// counted. The loop guards against spurious wakeups.
		while(threadRunning && this.blockingCounter > 0) {
			
			try {
				wait();
			} catch (InterruptedException e) {
				Logger.exception(this, "waitForBlockingCommands()", e);
			}
			
		}//end while

	}//end waitForBlockingCommands
	
	/**
	 * Returns the current number of commands inside the 
	 * command list
	 * 
	 * @return the number of commands inside the command list
	 */
	private synchronized int getCommandListSize() {
		return commandList.size();
	}
	
	/**
	 * Returns a flag to determine if we can send the next command
	 * to the hardware device.  This occurs if we have not exceeded
	 * the total number of running commands.
	 * 
	 * @return true if the next command in the queue can be sent
	 *   to the hardware, false otherwise
	 */
	private synchronized boolean canSendCCWCommands() {
		//If we have actual prioritized commands, they can bypass the queue manager rules
		boolean hasPriorityQueue = ( prioritizedQueueCounter > 0 );
		// Holding both locks gives one consistent view of the queue and the running counts.
		synchronized(ccwCounter) {
			//Cannot allow if...
			return ( ( commandList.size() > 0 ) &&
					//Must either have no blockers or must have a priority wanting to run
					( (blockingCounter == 0 ) || 
							(blockingCounter > 0 && hasPriorityQueue == true ) ) &&
					//This is the max amount of commands that are running
					( (ccwCounter.getTotalNumberRunningCcws() < MAX_CCWS_AT_ONE_TIME) ) &&
					//This is to buffer the commands for non-priority
					( (hasPriorityQueue == true) || 
							(ccwCounter.getNumberRunningNonPriorityCcws() < MAX_CCWS_AT_ONE_TIME - MAX_PRIORITY_CCW_BUFFER) ) );
		}
	}//end canSendCCWCommands

	/**
	 * Receives an external CCW Command to be run on the command
	 * handler.  If the value is within the limits, it is added
	 * to the command list and will eventually be run
	 * 
	 * @param clientCommandHandle the ClientCommandHandler instance
	 * @param functionType the function type of this command
	 * @param clientCommandID the client command ID to keep track with
	 * @param timeStampStart the time that the command was started on the server
	 * @param ccwCommand The Channel Command to send to the ESS
	 * @param ccwLength the Length of the Channel Command
	 * @param ccwQuantity The Quantity to send to the ESS
	 * @param lssNumber The LSS number to send the Channel Command to
	 * @param ccwIdentifier the CCW Identifier of this particular command
	 * @param commandID This is the command ID that is a return value
	 * 
	 */
	public final void runCcwCommand(ClientCommandHandler clientCommandHandle,
			int functionType,
			int clientCommandID,
			long timeStampStart,
			byte[] ccwCommand,
			int ccwLength,
			int ccwQuantity,
			int lssNumber,
			int[] ccwIdentifier,
			int[] commandID) {

		//Determine the sleep duration of this command; only PPRC
		//commands get a non-zero sleep duration
		int sleepDuration = 0;
	
		//Only wait for the sleep duration on a PPRC command
		if(ESSAPIServer.isPprcCcwCommand(ccwCommand)) {
			sleepDuration = pprcSleepDuration;
		}//end if
		
		final CcwCommandInformation ccwCommandInformation = 
			new CcwCommandInformation(
					clientCommandHandle, 
					functionType, 
					clientCommandID, 
					timeStampStart, 
					ccwCommand, 
					ccwLength, 
					ccwQuantity, 
					lssNumber, 
					ccwIdentifier, 
					commandID, 
					sleepDuration);

		//Can only add the command to the list if the queue
		//is not full (the defined max)
		synchronized(this) {
		
			// A full queue is rejected with code 222. An associator is registered under a fresh ID
			// first, so the response has an entry to match against.
			if(commandList.size() >= maxCcwBufferQueueSize) {
				
				//Set the failed command ID to a special value
				int failedCommandID = apiServer.generateUniqueCommandID();
				
				//Must add a dummy associator here so that it doesn't go missing
				clientCommandHandle.addAssociator(failedCommandID, functionType, clientCommandID, this, timeStampStart, false, false);
				
				//Send code 222 = "CCW Command Buffer Queue is completely full"
				clientCommandHandle.notifyResponse(
						failedCommandID,
						222, 
						222, 
						0);
					
				Logger.error(this, "runCcwCommand()", 
						new StringBuffer("[clientCmdID=")
						.append(clientCommandID)
						.append("] CCW Command queue is full: size=")
						.append(commandList.size())
						.toString());
			
				//Done!
				return;
				
			} else if(ESSAPIServer.isSuborderCcwCommand(CCW_COMMAND_PRIORITIZATION, ccwCommand))  {
			
				//Add this command to the prioritized location of the list
				//Use the counter to add it to the list
				this.commandList.add(prioritizedQueueCounter++, ccwCommandInformation);
				
				Logger.debug(this, "runCcwCommand()", 
						new StringBuffer("[clientCmdID=")
							.append(clientCommandID)
							.append("] CCW Command has been prioritized in the command list at index ")
							.append(prioritizedQueueCounter - 1)
							.toString());

			} else {
			
				//Add this CCW command to the command list
				this.commandList.add(ccwCommandInformation);
				
			}//end if
			
		}//end synchronized

		//Notify any waiting threads that the command list has been updated
		commandRefresh.callNotify();
		
	}//end runCcwCommand

	/**
	 * Sends the CCW Command to the actual ESS hardware device!
	 * 
	 * @param clientCommandHandle the ClientCommandHandler instance
	 * @param functionType the function type of this command
	 * @param clientCommandID the client command ID to keep track with
	 * @param timeStampStart the time that the command was started on the server
	 * @param ccwCommand The Channel Command to send to the ESS
	 * @param ccwLength the Length of the Channel Command
	 * @param ccwQuantity The Quantity to send to the ESS
	 * @param lssNumber The LSS number to send the Channel Command to
	 * @param ccwIdentifier the CCW Identifier of this particular command
	 * @param commandID This is the command ID that is a return value
	 * @param sleepDuration this is the sleep duration of the command
	 * @param isPrioritizedCommand true if the command came from the prioritized queue
	 * @param isCommandBlocker true if the command is a command blocker
	 * @return the response code of this CCW command
	 */
	private final int invokeCcwCommand(ClientCommandHandler clientCommandHandle,
			int functionType,
			int clientCommandID,
			long timeStampStart,
			byte[] ccwCommand,
			int ccwLength,
			int ccwQuantity,
			int lssNumber,
			int[] ccwIdentifier,
			int[] commandID,
			int sleepDuration,
			boolean isPrioritizedCommand,
			boolean isCommandBlocker) {

		boolean associatorAdded = false;
		try {
			
			// On return code 0, the handler is expected to fill commandID[0] with the ESS command
			// ID that is used for the associator and the status server.
			int returnCodeSendCCW = essCommandHandler.sendCcwCommand(
					(byte) functionType, 
					ccwCommand, 
					ccwLength, 
					ccwQuantity, 
					lssNumber,
					ccwIdentifier, 
					sleepDuration,
					clientCommandID, 
					commandID);

			//Obtain the command ID for AFTER the command was sent
			int failedCommandID = -1;
			if(returnCodeSendCCW == 0) {
				failedCommandID = commandID[0];
			}//end if
			
			//Add the command associator to the client command handler
			clientCommandHandle.addAssociator(
					failedCommandID, 
					functionType, 
					clientCommandID, 
					this, 
					timeStampStart,
					isPrioritizedCommand,
					isCommandBlocker);
			associatorAdded = true;

			if(returnCodeSendCCW == 0) {
				
				//Also register the command with the status server
				apiServer.getStatusServer().addClientCommand(failedCommandID, clientCommandHandle, this);
				
			}//end if
			
			
			return returnCodeSendCCW;
			
		} catch(Throwable t) {

			Logger.exception(this, "invokeCcwCommand()", t);
			
			//No associator will report completion, so release the blocker here
			if(isCommandBlocker && !associatorAdded) {
				synchronized (this) {
					if(this.blockingCounter > 0) {
						this.blockingCounter--;
					}
					if(this.blockingCounter <= 0) {
						notifyAll();
					}
				}
			}
			
			// Any exception thrown by the backend is reported as -999. This is not 24, so it is
			// never retried.
			return -999;
	
		}//end try
		
	}//end invokeCcwCommand

	/**
	 * This cleanly stops this thread
	 */
	public void stopThread() {
		// The flag is cleared before any notify so that woken threads see it and leave their
		// loops.
		this.threadRunning = false;
		
		//Wake up any sleeping threads
		commandRefresh.callNotify();
		
		//Wake up any waiting CCW Commands bypassing the blockers by sending a
		//notifyAll to the instance; flag must be set false before any threads
		//are notified
		synchronized (this) {
			notifyAll();
		}
		
	}//end stopThread
	
	/**
	 * Returns the max number of running CCWs
	 * 
	 * @return the max number of running CCWs
	 */
	public final synchronized int getMaxRunningCCWs() {
		return MAX_CCWS_AT_ONE_TIME;
	}//end getMaxRunningCCWs
	
	/**
	 * Sets the max number of running CCWs which will change
	 * this value the next time the CCWBufferedRunner checks the 
	 * command queue
	 * 
	 * @param maxRunningCcws the max number of running CCWs
	 */
	public final synchronized void setMaxRunningCCWs(int maxRunningCcws) {
		// The new limit takes effect on the next canSendCCWCommands check. Commands that are
		// already running are not affected.
		this.MAX_CCWS_AT_ONE_TIME = maxRunningCcws;
	}//end setMaxRunningCCWs
	
	/***
	 * 
	 * This command information object contains the information for a
	 * command to run via CCW on the ESS Hardware device.
	 *
	 */
	private final class CcwCommandInformation {
		
		public final ClientCommandHandler clientCommandHandle;
		public final int functionType;
		public final int clientCommandID;
		public final long timeStampStart;
		public final byte[] ccwCommand;
		public final int ccwLength;
		public final int ccwQuantity;
		public final int lssNumber;
		public final int[] ccwIdentifier;
		public final int[] commandID;
		public final int sleepDuration;
		
		/**
		 * Constructor
		 * 
		 * @param clientCommandHandle the ClientCommandHandler instance
		 * @param functionType the function type of this command
		 * @param clientCommandID the client command ID to keep track with
		 * @param timeStampStart the time that the command was started on the server
		 * @param ccwCommand The Channel Command to send to the ESS
		 * @param ccwLength the Length of the Channel Command
		 * @param ccwQuantity The Quantity to send to the ESS
		 * @param lssNumber The LSS number to send the Channel Command to
		 * @param ccwIdentifier the CCW Identifier of this particular command
		 * @param commandID This is the command ID that is a return value
		 * @param sleepDuration this is the sleep duration of the command
		 */
		public CcwCommandInformation(ClientCommandHandler clientCommandHandle,
				int functionType,
				int clientCommandID,
				long timeStampStart,
				byte[] ccwCommand,
				int ccwLength,
				int ccwQuantity,
				int lssNumber,
				int[] ccwIdentifier,
				int[] commandID,
				int sleepDuration) {

			this.clientCommandHandle = clientCommandHandle;
			this.functionType = functionType;
			this.clientCommandID = clientCommandID;
			this.timeStampStart = timeStampStart;
			this.ccwCommand = ccwCommand;
			this.ccwLength = ccwLength;
			this.ccwQuantity = ccwQuantity;
			this.lssNumber = lssNumber;
			this.ccwIdentifier = ccwIdentifier;
			this.commandID = commandID;
			
			this.sleepDuration = sleepDuration;

		}//end constructor
		
	}//end class CcwCommandInformation
	
	/**
	 * This class is the counter for CCW Commands that
	 * are running.  When a new command comes in,
	 * it is added to this counter, when the command
	 * terminates, it is decremented from this counter
	 *
	 */
	private final class CcwCommandCounter {
		
		//Contain the total number of CCWs that are run
		//at one time NOT counting the priority buffer
		private int numberRunningNonPriorityCcws = 0;
		
		//Contain the total number of CCWs that are run
		//at one time counting the priority buffer
		private int numberRunningPriorityCcws = 0;
		
		/**
		 * Constructor
		 *
		 */
		public CcwCommandCounter() {}
		
		/**
		 * This increments the defined running CCWs by
		 * one
		 * 
		 * @param isPriorityCommand defines if the counter is
		 *   incremented for the priority queue or not
		 * @return the new number of running CCWs of that kind
		 */
		public synchronized int increment(boolean isPriorityCommand) {
			if(isPriorityCommand) {
				return ++numberRunningPriorityCcws;
			} else {
				return ++numberRunningNonPriorityCcws;
			}
		}//end increment
		
		/**
		 * This decrements the defined running CCWs by
		 * one
		 * 
		 * @param isPriorityCommand defines if the counter is
		 *   decremented for the priority queue or not
		 * @return the new number of running CCWs of that kind
		 */
		public synchronized int decrement(boolean isPriorityCommand) {
			if(isPriorityCommand) {
				return --numberRunningPriorityCcws;
			} else {
				return --numberRunningNonPriorityCcws;
			}
		}//end decrement
		
		/**
		 * Retrieves the total number of running CCWs by adding the number
		 * running priority CCWs with the number of non-priority CCWs
		 * 
		 * @return returns the total number of running CCWs from all queues
		 */
		public synchronized int getTotalNumberRunningCcws() {
			return numberRunningNonPriorityCcws + numberRunningPriorityCcws;
		}//end getTotalNumberRunningCcws
		
		/**
		 * Returns the number of running Non-Priority CCWs from
		 * the command list
		 * 
		 * @return the number of running CCWs from the command list
		 */
		public synchronized int getNumberRunningNonPriorityCcws() {
			return numberRunningNonPriorityCcws;
		}//end getNumberRunningNonPriorityCcws
		
		/**
		 * Returns the number of running Priority CCWs from
		 * the command list
		 * 
		 * @return the number of running CCWs from the command list
		 */
		public synchronized int getNumberRunningPriorityCcws() {
			return numberRunningPriorityCcws;
		}//end getNumberRunningPriorityCcws
		
	}//end class CcwCommandCounter

}//end class CCWBufferedRunner
