package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.csm.server.log.HWLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/*
 * A Key assumption that is made is that the amount of requests coming into the Thread Pool
 * is never ever going to be more than the System can handle; that said, no limiters, except for
 * the size of the Pool, were implemented to prevent the breaking of the JVM.  This pool size
 * limit is something that the user should put some thought into.
 *
 * The *-ThreadCreator creates the worker threads up to the current target size, and only grows
 * that target (up to the max size) when increaseWorkers is called.
 *
 * The *-QueueListener is mainly used to make sure that if the thread pool is fully used, that the
 * pool is handling potential future work.  It is basically a refiring queue that hands queued
 * requests to workers as they become free.  This thread at the current time only accepts
 * requests from the CommandThreadPool class.
 */

/**
 * A CommandThreadPool creates a number of worker threads from an initial size to a max size, these
 * pooled worker threads are used to reduce the constant resource load of creation and destruction
 * of each thread.  The pool has the ability to queue work in the event that there are no free worker
 * threads.
 */
public final class CommandThreadPool {

   /** The DEFAULT_WORKER_POOL_INITIAL_SIZE of worker threads for this worker thread pool */
   public static final int DEFAULT_WORKER_POOL_INITIAL_SIZE      = 128;
   /**
    * The DEFAULT_WORKER_POOL_SIZE_INCREASE of new worker threads created for the pool on a busy
    * thread pool when the user calls the *-CreatorObject.increaseWorkers method
    */
   public static final int DEFAULT_WORKER_POOL_SIZE_INCREASE     = 64;
   /**
    * The DEFAULT_WORKER_POOL_MAX_SIZE that the worker thread pool is allowed to be; note that this
    * needs to be fairly large to reflect the amount of commands that the system is expecting.
    */
   public static final int DEFAULT_WORKER_POOL_MAX_SIZE          = 256;

   // ################################
   private List workerThreads        = null;
   /** The WORKER_POOL_INITIAL_SIZE of worker threads for this worker thread pool */
   private int WORKER_POOL_INITIAL_SIZE     = DEFAULT_WORKER_POOL_INITIAL_SIZE;
   /**
    * The WORKER_POOL_SIZE_INCREASE of new worker threads created for the pool on a busy thread pool
    * when the user calls the *-CreatorObject.increaseWorkers method
    */
   private int WORKER_POOL_SIZE_INCREASE    = DEFAULT_WORKER_POOL_SIZE_INCREASE;

   /**
    * The WORKER_POOL_MAX_SIZE that the worker thread pool is allowed to be; note that this needs to
    * be fairly large to reflect the amount of commands that the system is expecting.
    */
   private int WORKER_POOL_MAX_SIZE         = DEFAULT_WORKER_POOL_MAX_SIZE;

   // ################################
   // #### obj already created for each worker
   //
   /** An identifier used by the thread and the value object */
   private String identifier = null;
   /** The Object that will be doing the work for this pool */
   private Object invocationTarget          = null;

   /** The command that the created worker threads will be doing */
   private String command                   = null;

   /** The return type of the call for the worker thread */
   private Class returnType              = null;

   /** The parameter types for the manager object command */
   private Class[] paramTypes            = null;


   /**
    * Looked up once in the constructor, so a missing or inaccessible method fails at creation
    * instead of in a worker.
    */
   private Method theMethod = null;

   // ################################
   private WorkerThreadCreator threadCreator = null;

   // ################################
   private int nextAvailableWorker        = 0;

   // ################
   // Workers that are waiting
   private final List workerThreadQueue;
   /**
    * Maps a queued request identifier to its request once the listener has handed it to a worker.
    */
   private final Map workerThreadCompletion;
   /**
    * Queued request identifiers start at the max pool size, so any identifier below that is a
    * worker index.
    */
   private int workerRequestIdentifierPosition = -1;

   //
   // ################

   // ################
   private final WorkerThreadQueueListener workerRequestListener;
   /**
    * Woken whenever a result is collected, which lets the queue listener retry the queue head.
    */
   private final ConcurentRefreshCache workerThreadReadyCache;
   /**
    * Woken when a queued request is handed to a worker, which lets getQueuedWorkResult recheck the
    * completion map.
    */
   private final ConcurentRefreshCache workerRemovedFromQueueCache;

   private boolean isThreadPoolRunning = true;

   // ################

   // ###### Worker Result Map

   private final Map workerResultMap;

   // ###### Worker User Index Counter

   private final WorkerUserIndexCreator userIndexCreator;

   // ##########
   private final WorkerInformation[] currentWorkerRequests;

   /**
    * Sizes of zero or less keep the defaults; a null target, command or parameter type array fails
    * creation.
    */
   public CommandThreadPool(String identifier, int initialSize, int sizeIncrease, int maxSize,
         Object invocationTarget, String command, Class returnType, Class[] paramTypes)
      throws CommandThreadPoolCreationException {

      this.identifier = identifier;

      // Check Null Paramaters //passing in null on purpose is usually a bad thing
      if ((invocationTarget == null) || (command == null) || (paramTypes == null)) {
        String message = "("+this.identifier+") There was a Null paramater in the Constructor: "+
             returnType+" <- "+
            (invocationTarget == null ? "null" : invocationTarget.getClass().toString())+"."+command;
        HWLog.log.trace(this, "CommandThreadPool()", message);
        throw new CommandThreadPoolCreationException("Null Parameter");
      }

      // ###############
      // Set the internal data

      // To prevent the defaults from being overwritten by bad data
      workerThreads                    = Collections.synchronizedList(new ArrayList(maxSize));
      // Each size is checked by itself, and an initial size above the max size is lowered to the
      // max size.
      if (initialSize > 0) {
         WORKER_POOL_INITIAL_SIZE = initialSize;
      }
      if (sizeIncrease > 0) {
         WORKER_POOL_SIZE_INCREASE = sizeIncrease;
      }
      if (maxSize > 0) {
         WORKER_POOL_MAX_SIZE = maxSize;
      }
      if (WORKER_POOL_INITIAL_SIZE > WORKER_POOL_MAX_SIZE) {
         WORKER_POOL_INITIAL_SIZE = WORKER_POOL_MAX_SIZE;
      }
      // To prevent the defaults from being overwritten by bad data

      this.invocationTarget            = invocationTarget;

      this.command                     = command;
      this.returnType                  = returnType;
      this.paramTypes                  = paramTypes;

      workerThreadQueue                = Collections.synchronizedList(new ArrayList());
      workerThreadCompletion           = new Hashtable();
      // queued request identifiers start above the worker indexes
      workerRequestIdentifierPosition  = WORKER_POOL_MAX_SIZE;

      // ###########
      // Create the generator for the user worker indexes

      userIndexCreator = new WorkerUserIndexCreator();

      // ###########
      // Create the worker ready cache and the removed from queue cache

      workerThreadReadyCache = new ConcurentRefreshCache();
      workerThreadReadyCache.turnCacheNotifyOn();
      workerRemovedFromQueueCache = new ConcurentRefreshCache();
      workerRemovedFromQueueCache.turnCacheNotifyOn();

      // ###########
      // Make sure that the Work can be done
      try {
         // Needs the exact parameter types; getMethod finds only public methods, inherited ones
         // included.
         theMethod = invocationTarget.getClass().getMethod(command, paramTypes);

      } catch (NoSuchMethodException nsm) {
         String message = "("+this.identifier+") NoSuchMethodException: "+
         invocationTarget.getClass().toString()+"."+command+
         " ["+nsm.getMessage()+"]";
         HWLog.log.trace(this, "CommandThreadPool()", message);
         HWLog.log.exception(this, "CommandThreadPool()", nsm);
         throw new CommandThreadPoolCreationException(message);

      } catch (SecurityException se) {

         String message = "("+this.identifier+") SecurityException: "+
         invocationTarget.getClass().toString()+
         ", "+command+
         " ["+se.getMessage()+"]";

         HWLog.log.trace(this, "CommandThreadPool()", message);
         HWLog.log.exception(this, "CommandThreadPool()", se);
         throw new CommandThreadPoolCreationException(message);
      }
      // ###########

	   HWLog.log.trace(this, "CommandThreadPool()", "("+this.identifier+") Creating thread pool for the command "+this.command+
                " with the following settings:  initial="+
		          (this.WORKER_POOL_INITIAL_SIZE)+
		          ", increment="+(this.WORKER_POOL_SIZE_INCREASE)+
		          ", max="+(this.WORKER_POOL_MAX_SIZE));
      // The creator thread starts before the queue listener, so a worker may already exist when
      // the first request comes in.
      threadCreator = new WorkerThreadCreator();
      threadCreator.start();

      workerRequestListener = new WorkerThreadQueueListener(this);
      workerRequestListener.start();

      // The result array has max-size slots because a worker index never goes past the max pool
      // size.
      nextAvailableWorker = 0;
      // ##########
      // Make an array for the current request each worker is working on
      currentWorkerRequests = new WorkerInformation[WORKER_POOL_MAX_SIZE];

      // ###########
      workerResultMap = Collections.synchronizedMap(new Hashtable());

   }

   // ###########################
   // ###########################
   // ###########################
   // Command Functions

   /**
    * The main method for interacting with this class.  Use the key this method returns to get the
    * results.
    *
    * @param commandParameters
    *
    * @return int == userWorkerIndex key | Negative number == Error
    */
   public synchronized int issueCommand(Object[] commandParameters) {

      // A queued request comes back with a request identifier of zero or more; a direct one comes
      // back with a worker index of zero or more.
      WorkerInformation result = issueCommand_internal(commandParameters);

      if ((result != null) && ((result.workerRequestIdentifier >= 0)
            || (result.workerIndex >= 0))) {

         // Get User Index
         int userWorkerIndex = userIndexCreator.nextUserWorkerIndex();
         result.userWorkerIndex = userWorkerIndex;
         // Store User Index
         workerResultMap.put(new Integer(userWorkerIndex), result);
         return userWorkerIndex;
      }

      // Returned for null parameters or a worker that rejected the work.
      return -1;

   }

   /**
    * This is an internal method which is used to issue a command to the actual passed in object
    * being wrapped by this thread pool.
    *
    * @param commandParameters
    *
    * @return WorkerInformation == WorkerInformation information used to get the worker result;
    *         null if the command could not be issued
    */
   private synchronized WorkerInformation issueCommand_internal(Object[] commandParameters) {

      // Null parameters are rejected, but an empty array is passed on to the worker.
      if (commandParameters == null) {
         return null;
      }

      // ###################
      // Check if there is a free worker
      int freeWorker = -1;

      // Passing true means no free worker is handed out while the queue is non-empty, which keeps
      // queued requests in order.
      freeWorker = getFreeWorker(true);

      if (freeWorker < 0) {
         // ##################
         // No freeWorker available for use at this time, queue information
         WorkerRequestInformation requestInformation = new WorkerRequestInformation(
               getNewWorkerRequestIdentifier(), commandParameters);
         // The queue has no bound; the pool relies on the load staying within what the system can
         // handle.
         workerThreadQueue.add(requestInformation);

         return requestInformation.workerInfo;
      }

      // ####################
      // The worker will do its thing from here... theResult of the work will be held internally until
      // the result is asked for

      // ###################
      // so you know it is in use
      WorkerInformation workerInfo = new WorkerInformation(-1, freeWorker);

      synchronized (currentWorkerRequests) {
         // Recorded before completeWork so that workCompleted finds the entry even if the worker
         // finishes at once.
         currentWorkerRequests[freeWorker] = workerInfo;
      }

      // ############################
      // Tag the worker up for work
      CommandWorkerThread worker = null;

      worker = (CommandWorkerThread) workerThreads.get(freeWorker);

      if ((worker != null) && worker.completeWork(commandParameters)) {
         // ############################
         // The worker accepted the command parameters

         return workerInfo;

      }

      // ###################
      // so you know it isn't in use
      synchronized (currentWorkerRequests) {
         // Clears the slot so that a rejected command leaves no stale request for this worker.
         currentWorkerRequests[freeWorker] = null;
      }

      return null;

   }

   /**
    * This method will be called by the worker thread on completion of the task that it was assigned.
    * This method then takes that information; determines if it is a queued worker request or a
    * worker request.  Then based on that conclusion will get the result; and then pass it on where
    * it needs to go. This method is not meant to be called external to this class.
    *
    * @param workerIndex
    */
   protected void workCompleted(int workerIndex) {

      //if the worker index is less then 0; something else happened inside the call
      if (workerIndex < 0) {
         // A negative index comes from a failure inside the worker and leaves no result to store.
         return;
      }

      synchronized (currentWorkerRequests) {

         if (currentWorkerRequests[workerIndex] == null) {
            throw new RuntimeException(
                  "currentWorkerRequests[workerIndex] should never be null when this method is called");
         } else {

            // A request identifier of zero or more means the request was queued, so its result is
            // found through the completion map.
            if (currentWorkerRequests[workerIndex].workerRequestIdentifier >= 0) {
               //queued work request
               currentWorkerRequests[workerIndex].theResult = getWorkResult_internal(
                     currentWorkerRequests[workerIndex].workerRequestIdentifier);

            } else {
               currentWorkerRequests[workerIndex].theResult = getWorkResult_internal(workerIndex);
            }

            // Wakes whoever is blocked in getWorkResult on this request.
            currentWorkerRequests[workerIndex].commandCompleted = true;
            currentWorkerRequests[workerIndex].commandCompletedCache.callNotifyAll();

         }
      }

   }

   /**
    * Ideally it is EXTREMELY BAD IDEA TO CALL THIS METHOD MORE THAN ONCE PER user worker index,
    * BECAUSE IT DOESN'T KEEP THE RESULTS AROUND AFTER IT DOES THROUGH A HASHTABLE; THE user
    * WorkerIndex is used to query the HashTable and as soon as it is done, that user worker is removed.
    *
    * @param user_worker_Index
    * @return HWCmdResult == The result of the command object that was issued
    *         BLOCK UNTIL WORK_COMPLETION CACHE COMPLETES
    */
   public HWCmdResult getWorkResult(int user_worker_Index) {

      // Removing the entry means a second call with the same index returns null.
      WorkerInformation workerInfo =
         (WorkerInformation) workerResultMap.remove(new Integer(user_worker_Index));
      if (workerInfo == null) {
         return null;
      }

      // BLOCK UNTIL WORK_COMPLETION CACHE COMPLETES
      while (!workerInfo.commandCompleted && isThreadPoolRunning) {
         // Waits in 30 second steps until the work has completed or the pool is stopped.
         workerInfo.commandCompletedCache.callWait(30000); //arbitrarily set an amount of time to wait
      }

      return workerInfo.theResult;

   }

   /**
    * This method is not meant for public use - extremely bad idea to call this
    *
    * @param workerIdentifier worker index, or queued request identifier
    * @return the result of the worker
    */
   private HWCmdResult getWorkResult_internal(int workerIdentifier) {

      CommandWorkerThread worker = null;

      HWCmdResult result = null;

      // Below the max size this is a worker index; at the max size or above it is a queued request
      // identifier.
      if (workerIdentifier < WORKER_POOL_MAX_SIZE) {

         worker = (CommandWorkerThread) workerThreads.get(workerIdentifier);
         result = worker.getResult();

      } else {
         // gettingWorkResult of a queued command
         result = getQueuedWorkResult(workerIdentifier);

      }

      // A collected result frees a worker, so the queue listener is woken to hand out queued work.
      workerThreadReadyCache.callNotifyAll();

      return result;

   }

   /**
    * Waits until the listener has moved the request into the completion map, or the pool stops.
    */
   private HWCmdResult getQueuedWorkResult(int workerRequestIdentifier) {

      int count = 0;
      boolean retryAttempt = false;
      WorkerRequestInformation requestInformation = null;
      Integer key = new Integer(workerRequestIdentifier);

      // A request that the worker rejected is briefly in neither the queue nor the map, so being
      // missing is not final.
      while (isThreadPoolRunning && !workerThreadCompletion.containsKey(key)) {
         // keep waiting for the pool to finish or for the result to be ready

         // recheck the queue, since a rejected request is briefly in neither the queue nor the
         // completion map
         if (retryAttempt == false) {
            retryAttempt = true;
            count++;
            // MAX NUMBER OF CHECKS BEFORE GIVING UP
            if (count > 1024) {
               HWLog.log.trace(this, "getQueuedWorkResult(int)", "("+this.identifier+") [" +this.command+"] Error getting worker request identifier " +workerRequestIdentifier);
               //no change in the situation for too long
               break;
            } else {

               // Uses a probe with the same identifier; equality compares only the request
               // identifier.
               requestInformation = new WorkerRequestInformation(workerRequestIdentifier, null);
               if (!workerThreadQueueContains(requestInformation)) {
                  HWLog.log.debug(this, "getQueuedWorkResult(int)", "("+this.identifier+") getQueuedWorkResult: not in queue - id="+workerRequestIdentifier+", count="+count);
                  retryAttempt = false; //still waiting for it to show
                  try {
                     Thread.sleep(100);
                  } catch (java.lang.InterruptedException ex) {
                  }
                  continue;
               }
            }
         }

         // Checked again because stopThreads may have cleared the flag since the loop test.
         if (isThreadPoolRunning) workerRemovedFromQueueCache.callWait();

      }

      WorkerRequestInformation queueRequestInfo =
         (WorkerRequestInformation) workerThreadCompletion.remove(key);
			// A request that was never assigned a worker has a workerIndex of -1 and has no
			// result.
			if (queueRequestInfo == null || queueRequestInfo.workerInfo.workerIndex < 0) {
				return null;
			}

			try {
				CommandWorkerThread worker = (CommandWorkerThread) workerThreads
						.get(queueRequestInfo.workerInfo.workerIndex);

				return worker.getResult();
			} catch (Throwable t) {
				HWLog.log.exception(this, "getQueuedWorkResult(int)", t);
			}

			return null;

	}

	// ###################
	// ###################
	// Support Methods

	/**
	 * Finds a worker that is not busy. If checkWorkQueue is true, no worker is handed out while
	 * requests are waiting in the work queue, so that queued items are processed in order.
	 *
	 * @param checkWorkQueue
	 * @return the index of a free worker, or -1 if there is none
	 */
	private int getFreeWorker(boolean checkWorkQueue) {

		// Check to see if any other items are waiting
		if (checkWorkQueue) {
			// Only issueCommand checks the queue; the listener passes false, since it is the one
			// draining the queue.
			if (getWorkerThreadQueueSize() > 0) {
				return -1;
			}
		}

		synchronized (workerThreads) {
			// ##################
			// Check if there is a freeWorker available for use at this time
			// This nextAvailableWorker is used to increment past a busy thread
			// this way if the first ones in the list are busy, I don't have to
			// keep going through them.

			int free_workers = -1;

			CommandWorkerThread validator = null;
			int size = workerThreads.size();
			for (int i = 0; i < size; i++) {

				// Round-robin scan from the last position, wrapping to 0, so each worker is
				// checked at most once.
				if (nextAvailableWorker >= size) { // if true, then reset pointer back to start of array
					nextAvailableWorker = 0;
				}

				validator = null;

				try {

					// A slot may be null when worker creation failed; the null check below skips
					// it.
					validator = (CommandWorkerThread) workerThreads.get(nextAvailableWorker++);

				} catch (java.lang.IndexOutOfBoundsException ie) {

					HWLog.log.trace(this, "getFreeWorker(boolean)", "("+this.identifier+") ["+this.command+"] Error querying for the worker thread at the index " +nextAvailableWorker);
					HWLog.log.exception(this, "getFreeWorker(boolean)", ie);

					return -1;
				}

				if ((validator != null) && !validator.isBusy()) {

					// Takes one off because the index was already moved past this worker.
					free_workers = nextAvailableWorker - 1;
					break;

				}

			}

			return free_workers;
		}

	}

	private int getWorkerThreadQueueSize() {
		return workerThreadQueue.size();
	}

	private boolean workerThreadQueueContains(Object o) {
		return workerThreadQueue.contains(o);
	}

	/**
	 * Hands out identifiers from the max size up and wraps back to the max size before overflow,
	 * so they never collide with worker indexes.
	 */
	private int getNewWorkerRequestIdentifier() {
		int temp = workerRequestIdentifierPosition;
		if ((workerRequestIdentifierPosition + 1) >= Integer.MAX_VALUE) {
			workerRequestIdentifierPosition = WORKER_POOL_MAX_SIZE;
		} else {
			workerRequestIdentifierPosition++;
		}

		return temp;
	}

	/**
	 * Returns null on any failure; the null is still added to the list so that indexes stay
	 * aligned.
	 */
	private CommandWorkerThread createNewWorker(int index) {

		CommandWorkerThread worker = null;
		try {

			worker = new CommandWorkerThread(this, index, identifier, invocationTarget, returnType,
					theMethod);

			worker.start();

		} catch (OutOfMemoryError me) {

			// Reports how many workers exist when creation fails for lack of memory.
			HWLog.log.trace(this, "createNewWorker()", "("+this.identifier+") ["+this.command+"] Error creating new worker thread due to memory constraints, there are currently " +countValidWorkers()+" worker threads created.");
			HWLog.log.exception(this, "CommandThreadPool()", me);

		} catch (Throwable t) {
			HWLog.log.trace(this, "createNewWorker()", "("+this.identifier+") ["+this.command+"] Error creating new worker thread due to an unknown error, there are currently " +countValidWorkers()+" worker threads created.");
			HWLog.log.exception(this, "CommandThreadPool()", t);
		}

		return worker;

	}

	private int countValidWorkers() {

		synchronized (workerThreads) {

			int valid = 0;

			try {

				for (int i = 0; i < workerThreads.size(); i++) {
					if (workerThreads.get(i) != null)
						valid++;
				}

			} catch (Exception ignore) {
			}

			return valid;
		}

	}

	/**
	 * You probably should know what you are doing when you call this method.. used to stop the
	 * creation of new threads, the scheduling and the workers. Does not close connections or
	 * null out anything
	 */
	public synchronized void stopThreads() {

		// Cleared first so that waiters in getQueuedWorkResult leave their loop.
		this.isThreadPoolRunning = false;
		threadCreator.stopThread();
		workerRequestListener.stopThread();

		// sacrifice all the workers..

		synchronized (workerThreads) {
			int size = workerThreads.size();
			for (int i = 0; i < size; i++) {
				// Always removes index 0, because every removal shifts the rest of the list down.
				try {
					((CommandWorkerThread) workerThreads.remove(0)).stopThread();
				} catch (Exception ignore) {
				}
			}
		}
	}

	private class WorkerThreadQueueListener extends Thread {

		private boolean workerThreadQueueListenerRunning = true;
		private CommandThreadPool threadPool = null;

		protected WorkerThreadQueueListener(CommandThreadPool pool) {
			// Every pool names this thread the same, whatever its identifier.
			super();
			setName("HardwareLayer-WTQL");
			threadPool = pool;
		}

		public void run() {

			workerThreadQueueListenerRunning = true;

			while (workerThreadQueueListenerRunning) {
				boolean dispatched = false;
				// hand queued requests to free workers; woken when a worker becomes ready
				if (getWorkerThreadQueueSize() > 0) {

					// Locks the pool so that issueCommand cannot take the same free worker at the
					// same time.
					synchronized (threadPool) {
						int freeWorker = getFreeWorker(false);

						if (freeWorker >= 0) {
							// synchronized because you don't want another thread to remove
							// the work at the 0 position

							synchronized (workerThreadQueue) {
								WorkerRequestInformation queueRequestInfo =
									(WorkerRequestInformation) workerThreadQueue.get(0);

								// You now have the information for the thread
								queueRequestInfo.workerInfo.workerIndex = freeWorker;

								// Put into the completion map before the queue removal, so a
								// waiter always finds the request in one of the two.
								workerThreadCompletion.put(
										new Integer(queueRequestInfo.workerInfo.workerRequestIdentifier),
										queueRequestInfo);

								workerThreadQueue.remove(0);

								// ask the worker to do work on the next set of data
								CommandWorkerThread worker =
									(CommandWorkerThread) workerThreads.get(freeWorker);

								synchronized (currentWorkerRequests) {
									currentWorkerRequests[freeWorker] = queueRequestInfo.workerInfo;
								}

								if (!worker.completeWork(queueRequestInfo.commandParameters)) {

									// if the work was rejected

									// remove the worker information from the Completion
									// since the worker is busy; should not happen

									workerThreadCompletion
									.remove(new Integer(queueRequestInfo.workerInfo.workerRequestIdentifier));

									// put the worker information back at the front of the queue
									queueRequestInfo.workerInfo.workerIndex = -1;
									// Puts the request back at the head to keep the queue order.
									workerThreadQueue.add(0, queueRequestInfo);

									// ##################
									// since the work was rejected, the worker is not working on it

									synchronized (currentWorkerRequests) {
										currentWorkerRequests[freeWorker] = null;
									}

								} else {

									// ###################
									// because the worker was able to accept the work, then you
									// have its worker index.
									queueRequestInfo.workerInfo.workerIndex = freeWorker;

									// alert that something is no longer stored in the thread queue
									// to tell anything that cares; the result will arrive shortly
									workerRemovedFromQueueCache.callNotifyAll();
									dispatched = true;

								}

							} // synchronized workerThreadQueue

						} // free worker check
						// if the free worker was negative, then fall through to the end of the
						// while loop and block

					} // synchronized threadPool

				} // workerThreadQueue size

				if (workerThreadQueueListenerRunning && !dispatched) {
					// Waits only when no worker was free or the queue was empty; any result
					// collection wakes it.
					workerThreadReadyCache.callWait();
				}

			} // while running

		}

		/**
		 * Stops the scheduling of queued requests.
		 */
		public void stopThread() {

			workerThreadQueueListenerRunning = false;

			// Notifies the ready cache the listener waits on, and the removed-from-queue cache.
			workerThreadReadyCache.callNotifyAll();
			workerRemovedFromQueueCache.callNotify();

		}
	}

// ###############################################
// ###############################################
// ###############################################
// ###############################################

	private class WorkerThreadCreator extends Thread {

		private boolean workerThreadCreatorRunning = true;
		private int totalWorkerThreads = -1;
		private ConcurentRefreshCache workerThreadCreatorCache = null;

		protected WorkerThreadCreator() {
			super();
			setName("HardwareLayer-WTC");

			workerThreadCreatorCache = new ConcurentRefreshCache();
			workerThreadCreatorCache.turnCacheNotifyOn();
		}

		public void run() {

			int createThreads = -1;

			workerThreadCreatorRunning = true;
			// The target starts at the initial size and grows only through increaseWorkers.
			totalWorkerThreads = WORKER_POOL_INITIAL_SIZE;

			while (workerThreadCreatorRunning) {
				// while the thread is running
				// if the worker list has less than the target size,
				// then create new worker threads

				synchronized (workerThreads) {

					// A worker index equals its position in the list, which is why failed workers
					// are added as null.
					while ((createThreads = workerThreads.size()) < totalWorkerThreads) {

						workerThreads.add(createNewWorker(createThreads));

					}

				}

				HWLog.log.trace(this, "run()", "("+identifier+") ["+command+"] Worker size="+workerThreads.size()+"; valid worders="+countValidWorkers());

				if (workerThreadCreatorRunning) {
				   workerThreadCreatorCache.callWait();
				}
			}

		}

		/**
		 * Has no effect unless every targeted worker exists and the new target stays within the
		 * max. Example: target 128, add 64, max 256 gives 192.
		 */
		public synchronized void increaseWorkers(int addToPool) {

			if (((workerThreads.size() >= totalWorkerThreads)
					&& ((totalWorkerThreads + addToPool) <= WORKER_POOL_MAX_SIZE))) {
				totalWorkerThreads += addToPool;
			}

			workerThreadCreatorCache.callNotify();

		}

		public void stopThread() {

			workerThreadCreatorRunning = false;
			workerThreadCreatorCache.callNotify();

		}
	}

// ###############################################
// ###############################################

// ##### INTERNAL CLASS

	private class WorkerUserIndexCreator {

		private int nextUserWorkerIndex = 0;

		WorkerUserIndexCreator() {
		}

		/**
		 * Wraps to 1, never 0, before the int overflows.
		 */
		private int incNextUserWorkerIndex() {
			nextUserWorkerIndex++;
			if (nextUserWorkerIndex >= Integer.MAX_VALUE) {
				nextUserWorkerIndex = 1;
			}
			return nextUserWorkerIndex;
		}

		public synchronized int nextUserWorkerIndex() {

			incNextUserWorkerIndex();

			synchronized (workerResultMap) {
				// Skips any index whose result has not been collected yet, so live keys are never
				// reused.
				while (workerResultMap.containsKey(new Integer(nextUserWorkerIndex))) {
					incNextUserWorkerIndex();
				}
			}

			return nextUserWorkerIndex;
		}

	}

// ###############################################
// ###############################################
// ##### INTERNAL CLASS

	private class WorkerRequestInformation {

		// the information of the queued request
		public final WorkerInformation workerInfo;
		/**
		 * Null in probe objects that are made only for a queue lookup.
		 */
		public Object[] commandParameters = null;

		WorkerRequestInformation(int workerThreadRequestIdentifier, Object[] commandParameters) {

			this.commandParameters = commandParameters;
			workerInfo = new WorkerInformation(workerThreadRequestIdentifier, -1);
		}

		/**
		 * Two requests are equal when they have the same request identifier, which is used to find
		 * them in the queue.
		 */
		public boolean equals(Object o) {

			if (!(o instanceof WorkerRequestInformation)) {
				return false;
			} else {

				WorkerRequestInformation queueRequest = (WorkerRequestInformation) o;

				// Equality uses only the identifier, so contains() matches a probe to the queued
				// request.
				return this.workerInfo.workerRequestIdentifier == queueRequest.workerInfo.workerRequestIdentifier;
			}
		}

		/**
		 * The hash code is the request identifier.
		 */
		public int hashCode() {
			return workerInfo.workerRequestIdentifier;
		}

	}

// ###############################################

// ##### INTERNAL CLASS

	private class WorkerInformation {

		// queued request identifier; negative if the request was not queued
		public final int workerRequestIdentifier;

		// worker thread index..
		public int workerIndex = -1;

		// index handed out to the user..
		public int userWorkerIndex = -1;

		/**
		 * Each request has its own monitor, so a completion wakes only the waiter for that
		 * request.
		 */
		public final ConcurentRefreshCache commandCompletedCache;

		public final long timeStampStart;

		/**
		 * The result of the command; null until the work has completed.
		 */
		public HWCmdResult theResult = null;

		/**
		 * Set once workCompleted has stored the result, even when that result is null.
		 */
		public volatile boolean commandCompleted = false;

		WorkerInformation(int workerRequestIdentifier, int workerIndex) {

			this.workerRequestIdentifier = workerRequestIdentifier;
			this.workerIndex = workerIndex;
			// apply the timestamp for resources
			timeStampStart = System.currentTimeMillis();

			commandCompletedCache = new ConcurentRefreshCache();
			commandCompletedCache.turnCacheNotifyOn();
		}

		public boolean equals(Object o) {

			if (!(o instanceof WorkerInformation)) {
				return false;
			} else {

				WorkerInformation queueRequest = (WorkerInformation) o;

				// Equality uses only the user index, which is -1 until issueCommand assigns one.
				return this.userWorkerIndex == queueRequest.userWorkerIndex;
			}
		}

		public int hashCode() {
			return userWorkerIndex;
		}

	}

// ###############################################
// ###############################################

}
