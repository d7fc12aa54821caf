/*
 * Schedules periodic heartbeats for API clients and runs heartbeat and mapping commands on bounded
 * pools of short-lived threads. The monitor thread asks HeartbeatMapping for the next client and
 * waits on this object until that client's timeout has elapsed. It then hands the client to the
 * nested HeartbeatCommandManager, which queues it and starts a HeartbeatThread in a free slot.
 * Mapping changes go through a second queue and pool, and failed commands hand recovery back to
 * HeartbeatMapping. Callers that change mappings or LSS availability notify this object so the
 * waiting loop recomputes its next deadline.
 */
package com.ibm.ess.api.client;

import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.config.DualCommandResult;
import com.ibm.ess.api.tools.HeartbeatHelper;
import com.ibm.ess.api.tools.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Constructing an instance starts both the monitor thread and the command manager thread, so
 * callers make no separate start call; the mapping and the manager receive this instance before
 * the constructor returns.
 */
final class HeartbeatMonitor extends Thread {
	private final HeartbeatMapping heartbeatMap;
	private final HeartbeatCommandManager commandMgr;
	/**
	 * Cleared by shutdown; the run loop checks it before every wait and before sending, and leaves
	 * the loop once it is false.
	 */
	private boolean threadRunning = false;
	
	public HeartbeatMonitor() {
		this.threadRunning = false;
		this.heartbeatMap = new HeartbeatMapping(this);
		this.commandMgr = new HeartbeatCommandManager(this);
		
		// The thread is started last so both collaborators exist before run first calls
		// nextHeartbeat.
		this.start();
	}
	
	/**
	 * Shutdown is tied to garbage collection here; the finally block keeps the superclass
	 * finalizer running even if shutdown throws.
	 */
	protected final void finalize() throws Throwable {
		try {
			this.shutdown();
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * Stops the command manager first, then clears the flag and wakes the monitor thread. The
	 * notify is done under this object's lock, because notifyAll requires holding it; a thread
	 * waiting in run returns from wait, sees the flag cleared and exits.
	 */
	private final void shutdown() {
		this.commandMgr.stopThread();
		this.threadRunning = false;
		synchronized(this) {
			this.notifyAll();
		}
	}
	
	/**
	 * Unlike the other mapping calls this takes no lock on the monitor and sends no notify;
	 * heartbeat threads also call it when a heartbeat returns 180 from either cluster.
	 */
	public final void reconnectEvent(ESSAPIClient apiClient) {
		this.heartbeatMap.reconnectEvent(apiClient);
	}
	
	/**
	 * Synchronized so the availability change and the notify happen together; the notify wakes a
	 * run loop waiting on a deadline so it picks the next client again.
	 */
	public final synchronized void lssAvailabilityEvent(ESSAPIClient apiClient,
			boolean available, int[] lssIDs) {
		this.heartbeatMap.lssAvailabilityEvent(apiClient, available, lssIDs);
		this.notifyAll();
	}
	
	public final void run() {
		Logger.entry(this, "run()", "Starting the heartbeat monitor...");
		long waitTime = 0;
		long currTime = 0;
		HeartbeatMapping.CcwHeartbeatClient client = null;

		this.threadRunning = true;
		
		while(this.threadRunning) {
			synchronized(this) {
				// Called while holding this object's lock, the same lock the synchronized mapping
				// methods take.
				client = this.heartbeatMap.nextHeartbeat();
				if(client != null) {
					// Remaining time until the client is due: the timeout in ms minus the time
					// elapsed since its last heartbeat. Example: a 30 s timeout with the last
					// heartbeat 25000 ms ago gives 30000 - 25000 = 5000 ms; zero or less means the
					// client is already overdue and the wait is skipped.
					waitTime = (client.getClientHeartbeatTimeoutSecs() * 1000L) - (System.currentTimeMillis() - client.getLastHeartbeatTime());
					if(waitTime > 0) {
						if(this.threadRunning) {
							Logger.debug(this, "run()", new StringBuffer("Waiting for ")
								.append(waitTime).append("ms to send heartbeat to client ")
								.append(client.toString()).toString());
							try {
								// wait releases the lock, so the synchronized mapping methods can
								// run and notify; a notify ends the wait early, and the due check
								// below then decides whether to send or to loop and pick a client
								// again.
								this.wait(waitTime);
							} catch(InterruptedException e) {
								Logger.exception(this, "run()", e);
							}
						}
					}
					
					// currTime is read once and used both for the due check and as the new
					// last-heartbeat time. Example: timeout 30 s, last heartbeat at 1000, wake at
					// 30995: 30995 + 10 - 1000 = 30005 >= 30000, so the heartbeat is sent.
					currTime = System.currentTimeMillis();
					// to account for slight variances
					if(this.threadRunning && (currTime + 10 - client.getLastHeartbeatTime()) >= client.getClientHeartbeatTimeoutSecs() * 1000L) {
						if(client.isAlive()) {
							// The timestamp is set before queueing, not when the device answers,
							// so the next deadline counts from now even if the queued heartbeat is
							// retried or dropped as a duplicate.
							client.setLastHeartbeatTime(currTime);
							try {
								issueHeartbeat(client);
							} catch(Exception e) {
								Logger.exception(this, "run()", e);
							}
						} else {
							Logger.debug(this, "run()", new StringBuffer(
								"Client is not alive: ").append(client.toString()).toString());
						}
					}
				} else {
					if(this.threadRunning) {
						try {
							// With no client returned, the loop idles for a fixed interval or
							// until a notify from a mapping or availability change.
							this.wait(HeartbeatHelper.calcClientHeartbeatMs(60));
						} catch(InterruptedException e) {
							Logger.exception(this, "run()", e);
						}
					}
				}
			}
		}
		
		Logger.warn(this, "run()", "The heartbeat monitor has been shutdown");
	}

	/**
	 * Only enqueues the client with the command manager; the device call runs on a pool thread, so
	 * the monitor loop does not block on it while holding its lock.
	 */
	private void issueHeartbeat(HeartbeatMapping.CcwHeartbeatClient client) {
		this.commandMgr.invokeHeartbeat(client.getApiClient());
	}

	/**
	 * Not synchronized on the monitor; reads straight from the mapping.
	 */
	public final int getLowFreezeTimeoutSecs(ESSAPIClient apiClient) {
		return this.heartbeatMap.getLowFreezeTimeoutSecs(apiClient);
	}

	public final synchronized void removeHeartbeatClient(ESSAPIClient apiClient) {
		this.heartbeatMap.removeHeartbeatClient(apiClient);
	}

	/**
	 * Returns the mapping's own result, after running updateLssAvailability with a new empty list
	 * and waking the run loop so its next wait reflects the change.
	 */
	public final synchronized boolean addHeartbeatMapping(ESSAPIClient apiClient, 
			String mappingSessionName, int freezeTimeout, int[] mappingOptions,
			String sourceBoxName, int sourceLss, int sourceSsid, String targetBoxName,
			int targetLss, int targetSsid, int deviceAddress) {
		boolean ret = this.heartbeatMap.addHeartbeatMapping(apiClient,
			mappingSessionName, freezeTimeout, mappingOptions,
			sourceBoxName, sourceLss, sourceSsid, targetBoxName,
			targetLss, targetSsid, deviceAddress);
		this.heartbeatMap.updateLssAvailability(new ArrayList(16));
		this.notifyAll();
		return ret;
	}

	/**
	 * Mirrors addHeartbeatMapping: remove, run the availability update with an empty list, then
	 * wake the run loop.
	 */
	public final synchronized void removeHeartbeatMapping(ESSAPIClient apiClient,
			String mappingSessionName, String sourceBoxName, int sourceLss,
			String targetBoxName, int targetLss, int targetSsid) {
		this.heartbeatMap.removeHeartbeatMapping(apiClient, mappingSessionName,
			sourceBoxName, sourceLss, targetBoxName,
			targetLss, targetSsid);
		this.heartbeatMap.updateLssAvailability(new ArrayList(16));
		this.notifyAll();
	}
	
	/**
	 * Queues the device-side add for asynchronous execution; it takes no monitor lock, and the
	 * manager's method synchronizes on the manager instead.
	 */
	protected final void addHeartbeatMapping(ESSAPIClient apiClient, 
		String[] mappingSessionName, HeartbeatMapping.LssCommandMapping[] lssMapping,
		int freezeTimeout) {
		this.commandMgr.addHeartbeatMapping(apiClient, mappingSessionName,
			lssMapping, freezeTimeout);
	}
	
	/**
	 * Queues a freeze-timeout update; a request equal to one already queued or running for the
	 * same client and timeout is dropped.
	 */
	protected final void updateHeartbeatTimeout(ESSAPIClient apiClient,
		int freezeTimeout) {
		this.commandMgr.updateHeartbeatTimeout(apiClient, freezeTimeout);
	}
	
	/**
	 * Duplicate test over a pool's slot array: scans every slot, skips null ones and matches by
	 * equals, so a match means value equality as each CommandThread subclass defines it, not the
	 * same object.
	 */
	private final static boolean checkRunningCommandThreads(
		HeartbeatCommandManager.CommandThread[] threads,
		HeartbeatCommandManager.CommandThread commandThread) {
		for(int i = 0; i < HeartbeatCommandManager.MAX_NUMBER_COMMAND_THREADS; i++) {
			if(threads[i] != null && threads[i].equals(commandThread))
				return true;
		}
		return false;
	}
	
	/**
	 * Runs two independent pools, one for heartbeats and one for mapping commands, each with a
	 * FIFO queue and MAX_NUMBER_COMMAND_THREADS slots. Requests enter a queue, this thread moves
	 * them into free slots and starts them, and each finished thread frees its slot and notifies
	 * this object so queued work can start.
	 */
	protected final class HeartbeatCommandManager extends Thread {
		/**
		 * A one-shot heartbeat for a client; because equality is by client, invokeHeartbeat drops
		 * a second heartbeat for a client while one is queued or running.
		 */
		private final class HeartbeatThread extends CommandThread {
			private final ESSAPIClient apiClient;
			private HeartbeatThread(ESSAPIClient apiClient) {
				this.apiClient = apiClient;
			}
			
			public final void run() {
				try {
					boolean result;
					
					// Up to MAX_NUMBER_HEARTBEAT_RETRIES (5) attempts with 100 ms between them,
					// and a thrown exception counts as a failed attempt. After the fifth failure
					// it is only logged; the monitor already moved the client's last-heartbeat
					// time, so the next heartbeat follows the normal schedule.
					for(int i = 0; i < HeartbeatCommandManager.MAX_NUMBER_HEARTBEAT_RETRIES; i++) {
						try {
							result = this.issueHeartbeat();
						} catch(Throwable t) {
							Logger.exception(this, "run()", t);
							result = false;
						}
						if(result)
							break;
						else {
							// No sleep after the last attempt, so the slot is released right away.
							if(i + 1 < HeartbeatCommandManager.MAX_NUMBER_HEARTBEAT_RETRIES) {
								Logger.error(this, "run()", new StringBuffer("Failed to run the heartbeat for the runner index ")
									.append(this.getRunnerIndex()).append(" for thread ")
									.append(this.toString()).append("; retry number ").append(i+1).toString());
								try {
									Thread.sleep(100);
								} catch(InterruptedException e) {
									Logger.exception(this, "run()", e);
								}
							} else
								Logger.error(this, "run()", new StringBuffer("Failed to run the heartbeat for the runner index ")
									.append(this.getRunnerIndex()).append(" for thread ")
									.append(this.toString()).append("; no more retries").toString());
						}
					}
				} catch(Throwable t) {
					Logger.exception(this, "run()", t);
				}
				// The slot is freed after success or final failure alike, including when a
				// Throwable reaches the outer catch; -1 means the thread never got a slot.
				if(this.getRunnerIndex() > -1)
					completeHeartbeatThread(this.getRunnerIndex());
			}
			
			private boolean issueHeartbeat() {
				Logger.entry(this, "issueHeartbeat()", new StringBuffer(
					"Sending heartbeat for client: ").append(this.apiClient.toString()).toString());
				long startTime = System.currentTimeMillis();
				DualCommandResult res = this.apiClient.invokeHeartbeat();
				long endTime = System.currentTimeMillis();
				Logger.info(this, "issueHeartbeat()", new StringBuffer("Heartbeat has been sent; rc=").append(res.getReturnCode())
					.append(", rc_c0=").append(res.getReturnCodeCluster0()).append(", rc_c1=").append(res.getReturnCodeCluster1())
					.append("; apiClient=").append(this.apiClient.toString()).append("; runtime=").append(endTime-startTime)
					.toString());
				// Return code 0 is success. 180 from either cluster triggers reconnectEvent on the
				// monitor and is also reported as success, so no retry follows. Any other code is
				// a failure and leads to a retry.
				if(res.getReturnCode() == 0) {
					Logger.exit(this, "issueHeartbeat()",
						new StringBuffer("Heartbeat has completed successfully for client ").append(this.apiClient.toString()).toString());
					return true;
				} else if(res.getReturnCodeCluster0() == 180 || res.getReturnCodeCluster1() == 180) {
					HeartbeatMonitor.this.reconnectEvent(this.apiClient);
					Logger.warn(this, "issueHeartbeat()",
						new StringBuffer("No mappings exist for at least one of the clusters; will readd the mappings for ")
							.append(this.apiClient.toString()).append("; rc_c0=").append(res.getReturnCodeCluster0()).append("; rc_c1=")
							.append(res.getReturnCodeCluster1()).toString());
					return true;
				} else {
					Logger.exit(this, "issueHeartbeat()",
						new StringBuffer("Heartbeat has failed for client ").append(this.apiClient.toString()).append("; rc_c0=")
							.append(res.getReturnCodeCluster0()).append(", rc_c1=").append(res.getReturnCodeCluster1()).toString());
					return false;
				}
			}

			public String toString() {
				return new StringBuffer("hbClient=").append(this.apiClient.toString()).toString();
			}
			
			/**
			 * Hash and equality use only the client, matching the per-client duplicate check.
			 */
			public int hashCode() {
				return this.apiClient.hashCode();
			}
			
			public boolean equals(Object o) {
				if(!(o instanceof HeartbeatThread))
					return false;
				HeartbeatThread ht = (HeartbeatThread) o;
				return this.apiClient.equals(ht.apiClient);
			}
		}
		
		/**
		 * Base for pooled work; runnerIndex is the slot in its pool's array, -1 until a start
		 * method assigns it. The abstract equals and hashCode make each subclass define the
		 * identity that LinkedList.contains and checkRunningCommandThreads rely on.
		 */
		private abstract class CommandThread extends Thread {
			private int runnerIndex = -1;
			
			public abstract void run();

			public final int getRunnerIndex() {
				return runnerIndex;
			}

			public final void setRunnerIndex(int runnerIndex) {
				this.runnerIndex = runnerIndex;
			}

			public abstract String toString();
			
			public abstract int hashCode();
			
			public abstract boolean equals(Object o);
		}
		
		private abstract class MappingCommandThread extends CommandThread {
			/**
			 * Runs the command once. The slot is released before the 3 s back-off, so a failed
			 * command does not hold a pool slot while waiting; commandFailed then starts recovery.
			 * A Throwable from runCommand leaves spawnSuccessFul false and takes the same failure
			 * path.
			 */
			public final void run() {
				boolean spawnSuccessFul = false;
				try {
					spawnSuccessFul = this.runCommand();
					
					if(!spawnSuccessFul) {
						Logger.error(this, "run()", new StringBuffer("Failed to run the command for the runner index ")
							.append(this.getRunnerIndex()).append(" for thread ").append(this.toString()).toString());
					}
				} catch(Throwable t) {
					Logger.exception(this, "run()", t);
				}
				if(this.getRunnerIndex() > -1)
					completeMappingCommandThread(this.getRunnerIndex());
				if(!spawnSuccessFul) {
					try {
						Thread.sleep(3000);
					} catch(InterruptedException e) {
						Logger.exception(this, "run()", e);
					}
					Logger.error(this, "run()", new StringBuffer("Invoking the failed command routine for the thread ")
						.append(this.toString()).toString());
					this.commandFailed(); 
				}
			}

			protected abstract boolean runCommand();
			
			protected abstract void commandFailed();
		}
		
		/**
		 * Adds a batch of mappings for one client in a single device call; identity covers the
		 * client, the freeze timeout and each session name and mapping in order.
		 */
		private final class AddHeartbeatMappingThread extends MappingCommandThread {
			private final ESSAPIClient apiClient;
			private String[] mappingSessionName = new String[0];
			private HeartbeatMapping.LssCommandMapping[] lssMapping = new HeartbeatMapping.LssCommandMapping[0];
			private final int freezeTimeoutSecs;
			private AddHeartbeatMappingThread(ESSAPIClient apiClient, String[] mappingSessionName, 
				HeartbeatMapping.LssCommandMapping[] lssMapping, int freezeTimeoutSecs) {
				this.apiClient = apiClient;
				this.mappingSessionName = mappingSessionName;
				this.lssMapping = lssMapping;
				this.freezeTimeoutSecs = freezeTimeoutSecs;
			}
			
			protected boolean runCommand() {
				// Splits the mapping objects into parallel arrays, where index i of every array
				// describes the same mapping. An empty batch still makes the call with empty
				// arrays and returns true, since there are no results to check.
				int number = this.lssMapping.length;

				int[][] mappingOptions = new int[number][];
				String[] sourceBoxName = new String[number];
				int[] sourceLss = new int[number];
				int[] sourceSsid = new int[number];
				String[] targetBoxName = new String[number];
				int[] targetLss = new int[number];
				int[] targetSsid = new int[number];
				int[] deviceAddress = new int[number];
					
				for(int i = 0; i < number; i++) {
					mappingOptions[i] = this.lssMapping[i].getOptions();
					sourceBoxName[i] = this.lssMapping[i].getSourceBoxName();
					sourceLss[i] = this.lssMapping[i].getSourceLogicalSubsystem();
					sourceSsid[i] = this.lssMapping[i].getSourceSSID();
					targetBoxName[i] = this.lssMapping[i].getTargetBoxName();
					targetLss[i] = this.lssMapping[i].getTargetLogicalSubsystem();
					targetSsid[i] = this.lssMapping[i].getTargetSSID();
					deviceAddress[i] = this.lssMapping[i].getDeviceAddress();
				}
					
				DualCommandResult[] mappingResult;
				boolean retCode = true;
					
				// A command that cannot be built fails the whole batch at once, which after the
				// back-off in run leads to commandFailed.
				try {
					mappingResult = this.apiClient.addHeartbeatMapping(
						this.mappingSessionName, mappingOptions, sourceBoxName,
						sourceLss, sourceSsid, targetBoxName, targetLss,
						targetSsid, deviceAddress);
				} catch(CommandCreationException e) {
					Logger.fatal(this, "runCommand()", new StringBuffer(
						"The command failed to create successfully: ")
							.append(e.getMessage()).toString());
					Logger.exception(this, "run()", e);
					return false;
				}
				
				// Every result is checked and each nonzero return code is logged instead of
				// stopping at the first, and any single failure fails the batch. mappingResult is
				// read up to the batch size, so one result per mapping is expected.
				for(int i = 0; i < number; i++) {
					if(mappingResult[i].getReturnCode() != 0) {
						retCode = false;
						Logger.warn(this, "runCommand()", new StringBuffer(
							"Failed to run the command to update the freeze timeout for the command at index ")
								.append(i).append("; sourceBox=").append(sourceBoxName[i])
								.append(", sourceLSS=").append(sourceLss[i])
								.append(": returnCode_0=")
								.append(mappingResult[i].getReturnCodeCluster0())
								.append(", returnCode_1=")
								.append(mappingResult[i].getReturnCodeCluster1())
								.toString());
					}
				}
				return retCode;
			}
			
			/**
			 * Recovery goes straight to the mapping, the same delegation the monitor's public
			 * reconnectEvent performs.
			 */
			protected void commandFailed() {
				HeartbeatMonitor.this.heartbeatMap.reconnectEvent(this.apiClient);
			}

			public String toString() {
				return new StringBuffer("hbClient=").append(this.apiClient.toString())
					.append(",freezeTimeout=").append(this.freezeTimeoutSecs)
					.append(",numMappings=").append(this.mappingSessionName.length)
					.toString();
			}

			/**
			 * Sums the client hash, the timeout and each index's session-name and mapping hashes,
			 * the same fields equals compares, so equal commands hash alike. mappingSessionName is
			 * indexed by lssMapping's length, so both arrays are expected to be the same length.
			 */
			public int hashCode() {
				int sessionHash = 0;
				int number = this.lssMapping.length;
				for(int i = 0; i < number; i++)
					sessionHash += this.mappingSessionName[i].hashCode() +
						this.lssMapping[i].hashCode();
				return this.apiClient.hashCode() + this.freezeTimeoutSecs +
					sessionHash;
			}
			
			public boolean equals(Object o) {
				if(!(o instanceof AddHeartbeatMappingThread))
					return false;
				AddHeartbeatMappingThread t = (AddHeartbeatMappingThread) o;
				if(!this.apiClient.equals(t.apiClient) ||
					this.freezeTimeoutSecs != t.freezeTimeoutSecs)
					return false;
				// Any exception during the element comparison, such as a null session name or a
				// session array shorter than the mapping array, makes the commands unequal instead
				// of escaping from contains or the slot scan.
				try {
					int number = this.lssMapping.length;
					if(number != t.lssMapping.length)
						return false;
					for(int i = 0; i < number; i++) {
						if(!this.mappingSessionName[i].equals(
							t.mappingSessionName[i]))
							return false;
						if(!this.lssMapping[i].equals(t.lssMapping[i]))
							return false;
					}
					return true;
				} catch(Exception e) {
					return false;
				}
			}
		}

		/**
		 * Identity is client plus timeout, so two different timeout values for one client are
		 * separate commands and can both be queued.
		 */
		private final class UpdateHeartbeatTimeoutThread extends MappingCommandThread {
			private final ESSAPIClient apiClient;
			private final int freezeTimeoutSecs;
			private UpdateHeartbeatTimeoutThread(ESSAPIClient apiClient,
				int freezeTimeoutSecs) {
				this.apiClient = apiClient;
				this.freezeTimeoutSecs = freezeTimeoutSecs;				
			}
			
			protected boolean runCommand() {
				DualCommandResult res = this.apiClient.updateHeartbeatFreezeTimeout(this.freezeTimeoutSecs);
				if(res.getReturnCode() == 0) {
					return true;
				} else {
					Logger.info(this, "runCommand()", new StringBuffer(
						"Failed to run the command to update the freeze timeout: returnCode_0=")
							.append(res.getReturnCodeCluster0()).append(", returnCode_1=")
							.append(res.getReturnCodeCluster1()).toString());
					return false;
				}
			}
			
			/**
			 * On failure asks the mapping to resend this client's freeze timeout.
			 */
			protected void commandFailed() {
				HeartbeatMonitor.this.heartbeatMap.resendClientFreezeTimeout(this.apiClient);
			}

			public String toString() {
				return new StringBuffer("hbClient=").append(this.apiClient.toString())
					.append(",freezeTimeout=").append(this.freezeTimeoutSecs)
					.toString();
			}

			public int hashCode() {
				return this.apiClient.hashCode() + this.freezeTimeoutSecs;
			}
			
			public boolean equals(Object o) {
				if(!(o instanceof UpdateHeartbeatTimeoutThread))
					return false;
				UpdateHeartbeatTimeoutThread t = (UpdateHeartbeatTimeoutThread) o;
				return this.apiClient.equals(t.apiClient) && this.freezeTimeoutSecs == t.freezeTimeoutSecs;
			}
		}

		/**
		 * Length of each pool's slot array and the cap on its running count.
		 */
		private static final int MAX_NUMBER_COMMAND_THREADS = 16;
		private static final int MAX_NUMBER_HEARTBEAT_RETRIES = 5;
		/**
		 * Each running count matches the number of non-null slots in its array; the start methods
		 * compare it with the cap before searching for a slot.
		 */
		private int mappingCommandRunningCount = 0;
		private int heartbeatRunningCount = 0;
		private final CommandThread[] mappingCommandThreads;
		private final CommandThread[] heartbeatThreads;
		/**
		 * FIFO queues of commands not yet started; a command that cannot start is put back at the
		 * head.
		 */
		private final LinkedList mappingCommandQueue;
		private final LinkedList heartbeatQueue;
		private boolean threadRunning = false;
		private final HeartbeatMonitor hbMon;

		private HeartbeatCommandManager(HeartbeatMonitor hbMon) {
			this.hbMon = hbMon;
			this.mappingCommandThreads = new CommandThread[MAX_NUMBER_COMMAND_THREADS];
			this.heartbeatThreads = new CommandThread[MAX_NUMBER_COMMAND_THREADS];
			this.mappingCommandQueue = new LinkedList();
			this.heartbeatQueue = new LinkedList();
			// The manager starts running as soon as the monitor builds it.
			this.start();
		}

		public void run() {
			Logger.entry(this, "run()", "The heartbeat command manager has started...");
			// The whole loop holds this object's lock, but wait releases it, so the synchronized
			// enqueue, stop and complete methods can run while the manager sleeps, and their
			// notifyAll wakes it.
			synchronized(this) {
				this.threadRunning = true;
				CommandThread command;
				
				while(this.threadRunning) {

					// Heartbeats are drained before mapping commands on each pass. When a pool is
					// full the command goes back to the head and draining that queue stops, which
					// keeps FIFO order; a later completion notify triggers another pass.
					while(this.threadRunning && this.heartbeatQueue.size() > 0) {
						command = (CommandThread) this.heartbeatQueue.removeFirst();
						if(!this.startHeartbeatThread(command)) {
							this.heartbeatQueue.addFirst(command);
							break;
						}
					}

					while(this.threadRunning && this.mappingCommandQueue.size() > 0) {
						command = (CommandThread) this.mappingCommandQueue.removeFirst();
						if(!this.startMappingCommandThread(command)) {
							this.mappingCommandQueue.addFirst(command);
							break;
						}
					}
					if(this.threadRunning)
						try {
							// Waits with no timeout; the enqueue, completion and stopThread
							// methods call notifyAll to wake it.
							this.wait();
						} catch(InterruptedException e) {
							Logger.exception(this, "run()", e);
						}
				}
			}
			Logger.exit(this, "run()", "The heartbeat command manager has been shutdown");
		}
		
		/**
		 * Drops the request if an equal heartbeat for the client is already queued or running;
		 * otherwise appends it and wakes the manager.
		 */
		public synchronized void invokeHeartbeat(ESSAPIClient apiClient) {
			HeartbeatThread command = new HeartbeatThread(apiClient);
			if(this.heartbeatQueue.contains(command) ||
				HeartbeatMonitor.checkRunningCommandThreads(this.heartbeatThreads, command)) {
				Logger.warn(this, "invokeHeartbeat(ESSAPIClient)", new StringBuffer("The heartbeat has already been added to the pool to be run: apiClient=")
					.append(apiClient.toString()).toString());
				return;
			}
			this.heartbeatQueue.addLast(command);
			this.notifyAll();
		}
		
		public synchronized void addHeartbeatMapping(ESSAPIClient apiClient,
			String[] mappingSessionName, HeartbeatMapping.LssCommandMapping[] lssMapping,
			int freezeTimeoutSecs) {
			AddHeartbeatMappingThread command = new AddHeartbeatMappingThread(apiClient,
				mappingSessionName, lssMapping, freezeTimeoutSecs);
			if(this.mappingCommandQueue.contains(command) || 
				HeartbeatMonitor.checkRunningCommandThreads(this.mappingCommandThreads, command)) {
				Logger.warn(this, "addHeartbeatMapping()",
					new StringBuffer(
					"The heartbeat command request has already been added to the pool: apiClient=")
						.append(apiClient.toString())
						.append(", freezeTimeoutSecs=")
						.append(freezeTimeoutSecs)
						.append(", lssSize=")
						.append(lssMapping.length)
						.toString());
				return;
			}
			this.mappingCommandQueue.addLast(command);
			this.notifyAll();
		}
		
		public synchronized void updateHeartbeatTimeout(
			ESSAPIClient apiClient, int freezeTimeoutSecs) {
			UpdateHeartbeatTimeoutThread command = new UpdateHeartbeatTimeoutThread(apiClient,
				freezeTimeoutSecs);
			if(this.mappingCommandQueue.contains(command) || 
				HeartbeatMonitor.checkRunningCommandThreads(this.mappingCommandThreads, command)) {
				Logger.warn(this, "updateHeartbeatTimeout(ESSAPIClient,int)",
					new StringBuffer(
					"The heartbeat command request has already been added to the pool: apiClient=")
						.append(apiClient.toString())
						.append(", freezeTimeoutSecs=")
						.append(freezeTimeoutSecs)
						.toString());
				return;
			}
			this.mappingCommandQueue.addLast(command);
			this.notifyAll();
		}
		
		/**
		 * Ends the manager loop only; command threads already running finish on their own and
		 * queued commands stay unstarted.
		 */
		public synchronized void stopThread() {
			this.threadRunning = false;
			this.notifyAll();
		}

		/**
		 * Checks the cap, then takes the first null slot; runnerIndex is set before start so the
		 * thread can clear exactly its own slot when done. Example: with slots 0 and 1 busy and a
		 * count of 2, the command gets slot 2 and the count becomes 3. The fatal branch runs only
		 * when the count is under the cap but no slot is null.
		 */
		private final synchronized boolean startHeartbeatThread(CommandThread commandThread) {
			if(this.heartbeatRunningCount >= MAX_NUMBER_COMMAND_THREADS) {
				Logger.warn(this, "startHeartbeatThread()", new StringBuffer(
					"The heartbeat thread pool had too many commands running at the moment; will have to wait: ")
						.append(commandThread.toString()).toString());
				return false;
			}
			for(int i = 0; i < MAX_NUMBER_COMMAND_THREADS; i++) {
				if(this.heartbeatThreads[i] == null) {
					this.heartbeatThreads[i] = commandThread;
					commandThread.setRunnerIndex(i);
					commandThread.start();
					this.heartbeatRunningCount++;
					Logger.debug(this, "startHeartbeatThread()", new StringBuffer("The heartbeat thread pool started a new thread for the command ")
						.append(commandThread.toString()).append(": numberThreads=").append(this.heartbeatRunningCount).toString());
					return true;
				}
			}
			Logger.fatal(this, "startHeartbeatThread()", new StringBuffer(
				"The heartbeat thread was not able to be started even though there was enough room to run the thread: ")
					.append(commandThread.toString()).toString());
			return false;
		}
		
		/**
		 * Called from the finishing thread: clears its slot, lowers the count and wakes the
		 * manager so a queued heartbeat can take the freed slot.
		 */
		private final synchronized void completeHeartbeatThread(int runnerIndex) {
			this.heartbeatThreads[runnerIndex] = null;
			this.heartbeatRunningCount--;
			this.notifyAll();
		}

		/**
		 * Same slot search as startHeartbeatThread, over the mapping pool.
		 */
		private final synchronized boolean startMappingCommandThread(CommandThread commandThread) {
			if(this.mappingCommandRunningCount >= MAX_NUMBER_COMMAND_THREADS) {
				Logger.warn(this, "startMappingCommandThread()", new StringBuffer(
					"The command thread pool had too many commands running at the moment; will have to wait: ")
						.append(commandThread.toString()).toString());
				return false;
			}
			for(int i = 0; i < MAX_NUMBER_COMMAND_THREADS; i++) {
				if(this.mappingCommandThreads[i] == null) {
					this.mappingCommandThreads[i] = commandThread;
					commandThread.setRunnerIndex(i);
					commandThread.start();
					this.mappingCommandRunningCount++;
					Logger.debug(this, "startMappingCommandThread()", new StringBuffer("The command thread pool started a new thread for the command ")
						.append(commandThread.toString()).append(": numberThreads=").append(this.mappingCommandRunningCount).toString());
					return true;
				}
			}
			Logger.fatal(this, "startMappingCommandThread()", new StringBuffer(
				"The command thread was not able to be started even though there was enough room to run the thread: ")
					.append(commandThread.toString()).toString());
			return false;
		}
		
		/**
		 * Frees a mapping slot; for a failed command this runs before the back-off, so the slot is
		 * free 3 s before commandFailed runs.
		 */
		private final synchronized void completeMappingCommandThread(int runnerIndex) {
			this.mappingCommandThreads[runnerIndex] = null;
			this.mappingCommandRunningCount--;
			this.notifyAll();
		}
	}
}
