package com.ibm.csm.util.thread;

import com.ibm.csm.log.ILog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A ThreadPool uses a set of worker threads to perform work. This implementation is thread safe.
 * 
 */
public class ThreadPool {
	
	/** name of the thread pool used for debugging purposes; cannot be <b>null</b> */
	private final String threadPoolName;

	/** number core of threads to use; cannot be <= 0 */
	private final int numCoreThreads;

	/** maximum number of threads to use; cannot be < numCoreThreads */
	private final int numMaxThreads;

	/** idle time in milliseconds to keep an extended thread alive; cannot be < 0 */
	private final long keepAliveTimeMs; 

	/** logger being used to log information, warnings and errors */
	private final ILog logger;
	
	/** ArrayList of of the number of threads that are alive (running and waiting) in this pool */
	private final ArrayList<WorkerBee> theWorkerBees;

	/** a FIFO queue of work waiting to be preformed */
	private final LinkedList<Work> workQueue = new LinkedList<Work>();

	/** number of threads currently working on work; this value is never more than maxThreads */
	private final WorkerRunningCounter threadCounter;

	/** global flag to keep worker threads alive */
	private boolean isRunning = true;

	/** counter of the number of worker threads created */
	private int workerNumberCount = 0;

	/** count of the number of work items that have been added */
	private long totalWorkCount = 0;
	
	/** total number of WorkerBees threads created */
	private int totalThreadCreation = 0;

	/**
	 * Create the thread pool.
	 *
	 * @param threadPoolName non-<b>null</b> name in which to identify this thread pool
	 * @param numCoreThreads the minimum number of threads to use
	 * @param numMaxThreads the maximum number of threads to use
	 * @param keepAliveTimeMs idle time in milliseconds to keep an extended thread alive
	 * @throws NullPointerException if threadPoolName parameter is <b>null</b> or logger is <b>null</b>
	 */
	ThreadPool(String threadPoolName, int numCoreThreads, int numMaxThreads, long keepAliveTimeMs, ILog logger) {
		if (threadPoolName == null) {
			throw new NullPointerException("threadPoolName parameter is null");
		}
		if (logger == null) {
			throw new NullPointerException("logger parameter is null");
		}

		this.threadPoolName = threadPoolName;
		this.numCoreThreads = numCoreThreads;
		this.numMaxThreads = numMaxThreads;
		this.keepAliveTimeMs = keepAliveTimeMs;
		this.logger = logger;
		
		workerNumberCount = 0;

		// The capacity is only a sizing hint. The list can hold any number of threads.
		theWorkerBees = new ArrayList<WorkerBee>(numMaxThreads);

		threadCounter = new WorkerRunningCounter();

		// create a pool with the core number of threads given
		for (int i=0; i<numCoreThreads; i++) {
			// A core thread that fails to start is logged and skipped. The pool then runs with
			// fewer core threads than configured.
			boolean createdOK = addWorkerThread(true);
			if (!createdOK) {
				logger.error(this, "<init>", new StringBuffer(threadPoolName)
					.append(": Core thread failed to start at index ").append(i)
					.append("; core=").append(numCoreThreads)
					.append(", max=").append(numMaxThreads)
					.toString());
			} // else thread started fine
		} // for
		
		logger.info(this, "<init>", new StringBuffer(threadPoolName)
			.append(": Thread pool has been started with ").append(numCoreThreads)
			.append(" threads; max=").append(numMaxThreads)
			.toString());
	}

	/**
	 * Adds a worker thread to the list of threads to use for "work".
	 * 
	 * @param isCore TRUE if this thread is to be a core thread.
	 * @return TRUE if successfully created and started; FALSE otherwise
	 */
	private final boolean addWorkerThread(final boolean isCore) {
		// The lock is reentrant, so addWork() can call this method while already holding it.
		synchronized (theWorkerBees) {
			// Worker numbers appear only in thread names and logs. When the count reaches 0xFFFF
			// (65535) it drops back to numCoreThreads, for example 4, so the next thread is
			// numbered 5. Two live threads may then share a number.
			if (workerNumberCount >= 0xFFFF) {
				// this should never overflow, but in case it does, reset it back to the core number
				workerNumberCount = numCoreThreads;
			
				logger.info(this, "addWorkerThread()", new StringBuffer(threadPoolName)
					.append(": Reseting worker number count to 0x")
					.append(Integer.toHexString(workerNumberCount).toUpperCase())
					.append("; core=").append(numCoreThreads)
					.append(", max=").append(numMaxThreads)
					.toString());
			} // end worker number overflow
			
			// Numbers start at 1. The count is only increased after a successful start, so a
			// failed start reuses the same number next time.
			WorkerBee bee = new WorkerBee(workerNumberCount+1, isCore);
			try {
				// The thread is started before it is added to the list, so a failed start leaves
				// the list unchanged.
				bee.start();
			} catch (Throwable e) {
				logger.error(this, "addWorkerThread()", new StringBuffer(threadPoolName)
					.append(": Failed to create a new thread for the pool: size=")
					.append(theWorkerBees.size())
					.append(", core=").append(numCoreThreads)
					.append(", max=").append(numMaxThreads)
					.append(": ").append(e.getMessage())
					.toString());
				logger.exception(this, "addWorkerThread():"+threadPoolName, e);

				return false;
			}
			workerNumberCount++;
			theWorkerBees.add(bee);
			
			logger.info(this, "addWorkerThread()", new StringBuffer(threadPoolName)
				.append(": Worker thread has been added to the pool: isCore=").append(isCore)
				.append(", numberThreads=").append(theWorkerBees.size())
				.append(", core=").append(numCoreThreads)
				.append(", max=").append(numMaxThreads)
				.toString());

			totalThreadCreation++;
			
			return true;
		} // synch
	}

	/**
	 * Method to add work to be done by an available thread.
	 * Pushes the work on the work queue and notify the next thread waiting; if none are waiting,
	 * then this work is added to the queue for the next thread to pop off. 
	 * 
	 * @param work the task to execute
	 */
	public void addWork(Work work) {
		// does two things: 1) adds a thread to the pool if needed and 2) adds the new Work to the workQueue
		synchronized (theWorkerBees) {
			final int size = theWorkerBees.size();
			// The pool grows only when every live thread is busy and the pool is below the
			// maximum. For example, with 4 threads all working and max 16, a fifth is added. The
			// working count is read without the queue lock, so it can lag slightly.
			if (size == threadCounter.getWorkingCount() && size < numMaxThreads) {
				// when ALL current threads are running AND the pool is NOT at max, then increase pool size
				boolean createdOK = addWorkerThread(false);
				if (!createdOK) {
					logger.error(this, "addWork()", new StringBuffer(threadPoolName)
						.append(": Extended thread failed to start: numThreads=").append(size)
						.append(", core=").append(numCoreThreads)
						.append(", max=").append(numMaxThreads)
						.toString());		
				} // else thread started fine
			}
		}

		// The work is queued after any new thread is started, so that thread can take it from the
		// queue.
		synchronized (workQueue) {
			// add to the FIFO queue and notify that some work is waiting
			workQueue.add(work);
			// notify() wakes one waiting worker for each queued item.
			workQueue.notify();
			totalWorkCount++;
		}
	}

	/**
	 * Removes the specified work from the work queue.
	 * Note: if this work task is already being worked on, it must be canceled by the actual Work object.
	 * 
	 * @param work the task to execute
	 * @return TRUE if the work was canceled; FALSE if not found
	 */
	public final boolean recallWork(Work work) {
		synchronized (workQueue) {
			// Matching uses equals(), and only the first matching entry is removed.
			return workQueue.remove(work);
		}
	}

	/**
	 * Check if the specified work currently being queued to execute on a thread.
	 * 
	 * @param work TimeTask that should not run be executed concurrently
	 * @return TRUE if the work is being queued (thus, it should not run now); FALSE otherwise
	 */
	public boolean isWorkQueued(Work work) {
		synchronized (workQueue) {
			// Only work still waiting is seen. Work already taken by a worker is no longer in the
			// queue.
			return workQueue.contains(work);
		}
	}
	
	/**
	 * @return String representation of this object
	 */
	public final String toString() {
		// thread pool name, core, max threads alive, work items, threads working
		return new StringBuffer(" ")
			.append(threadPoolName).append(": core=").append(numCoreThreads)
			.append(", max=").append(numMaxThreads)
			.append(", threads=").append(theWorkerBees.size())
			.append(", queue=").append(workQueue.size())
			.append(", working=").append(threadCounter.getWorkingCount())
			.append(", alive=").append(keepAliveTimeMs).append("ms")
			.append(", workCnt=").append(totalWorkCount)
			.append(", created=").append(totalThreadCreation)
			.toString();
	}

	/**
	 * Stops all threads waiting to be requested.
	 * Force all threads waiting for work to be shutdown.
	 */
	protected final void shutdown() {
		logger.entry(this, "shutdown()", threadPoolName);
		
		// The flag is cleared before interrupting. A waiting worker's InterruptedException handler
		// then sees it and exits. A busy worker finishes its current work and exits at the loop
		// test, leaving queued work undone.
		isRunning = false;
		synchronized (theWorkerBees) {
			for (WorkerBee bee : theWorkerBees) {
				bee.interrupt();
			}
			// do not clear() the threads here; let the thread do it when its actually dead
		}
	}

	/**
	 * Thread-safe counter of the number of threads that are currently working.
	 * This class is created to encapsulate the synchronized methods instead of doing it via
	 * the ThreadPool class. This is done so that synchronizing on this object is safer than 
	 * synchronizing on the ThreadPool object.
	 */
	private final class WorkerRunningCounter {
		private int numThreadsRunning = 0;

		WorkerRunningCounter() {
			numThreadsRunning = 0;
		}
		public synchronized void startWork() {
			numThreadsRunning++;
		}
		public synchronized void endWork() {
			numThreadsRunning--;
		}
		public synchronized int getWorkingCount() {
			return numThreadsRunning;
		}
	}

	/**
	 * A worker thread executes queued work while the pool is running. When it exits it removes itself
	 * from the pool.
	 */
	private final class WorkerBee extends Thread {
		/** number in which to identify this thread when logging */
		private final int beeNumber;
		
		/** TRUE if this thread is a core thread; FALSE if extended */
		private final boolean isCoreThread;
		
		/**
		 * Create the worker thread.
		 * 
		 * @param beeNumber number in which to identify this worker thread when logging
		 * @param isCoreThread TRUE if this thread is a core thread; FALSE if extended
		 */
		WorkerBee(int beeNumber, boolean isCoreThread) {
			// The name is the first six characters of the pool name, a dash, and the worker number
			// in upper-case hex. For example, "securityplugin" with number 10 gives "securi-A".
			super(new StringBuffer(threadPoolName.substring(0, Math.min(threadPoolName.length(), 6)))
				.append("-")
				.append(Integer.toHexString(beeNumber).toUpperCase())
				.toString());
			this.beeNumber = beeNumber;
			this.isCoreThread = isCoreThread;
		}

		/** Continuously obtain a work task and execute it. */
		public void run() {
			while (isRunning) {
				try {
					Work work = null;
					// get some work to do; wait for some
					synchronized(workQueue) {
						// if the work queue is empty, then wait for some
						if (workQueue.size() == 0) {
							// Object.wait(0) waits without limit, so a keepAliveTimeMs of 0 makes
							// extended threads behave like core threads.
							if (isCoreThread) {
								// core threads wait indefinitely
								workQueue.wait();
							} else {
								// extended thread only waits a set time
								workQueue.wait(keepAliveTimeMs);
							}
						} // WAIT

						// if some work appeared, get it
						if (workQueue.size() > 0) {
							// The size is checked again because a wait can end with no work: a
							// timeout, a spurious wakeup, or another worker taking the item.
							work = workQueue.removeFirst();
						} else {
							// no work (i.e. a time-out); exit if this thread is not a core thread
							if (!isCoreThread) {
								// Any wakeup that finds the queue empty ends an extended thread,
								// not only a real timeout.
								logger.info(this, "run()", new StringBuffer(threadPoolName)
									.append(": Extended thread is closing down due to no work: ").append(getName())
									.append("; core=").append(numCoreThreads)
									.append(", max=").append(numMaxThreads)
									.append(", working=").append(threadCounter.getWorkingCount())
									.toString());
								break;
							}
						} // else nothing to do
					} // synch queue

					if (work != null) {
						// The counter rises only after the item is dequeued. Between the two
						// steps, addWork() may count this thread as idle.
						threadCounter.startWork();
						try {
							// Failures inside work are caught so the worker survives. The finally
							// block keeps the working count balanced.
							work.work();
						} catch (Throwable e) {
							logger.exception(this, "run():"+threadPoolName+":"+Integer.toHexString(beeNumber), e);
						} finally {
							threadCounter.endWork();
						} // finally
					} // else nothing to do
				} catch (InterruptedException e) {
					// An interrupt ends the thread only during shutdown. Otherwise it is logged
					// and the worker keeps serving the queue.
					if (!isRunning) {
						// force the thread to terminate
						break;
					}
					logger.exception(this, "run():"+threadPoolName+":"+Integer.toHexString(beeNumber), e);
					logger.error(this, "run()", "ERROR: A thread in the thread pool has been interrupted: "+threadPoolName+":"+Integer.toHexString(beeNumber));
				} catch (Throwable e) {
					logger.exception(this, "run():"+threadPoolName+":"+Integer.toHexString(beeNumber), e);
					if (!isRunning) {
						// force the thread to terminate
						break;
					}
				}
			} // while running

			// remove this thread from the pool (so that the garbage collector can get it)
			final int sizeOfPool;
			synchronized (theWorkerBees) {
				// The list uses Thread's identity equals(), so only this exact thread is removed.
				if (theWorkerBees.remove(this) == false) {
					// some error occurred trying to remove this worker thread from the pool; log the error
					logger.fatal(this, "run", new StringBuffer(threadPoolName)
						.append(": Worker thread is unable to be removed from the pool: ").append(getName())
						.append("; isCore=").append(isCoreThread)
						.append(", numThreads=").append(theWorkerBees.size())
						.toString());
				}
				// The size is captured under the lock so the log line shows a consistent count.
				sizeOfPool = theWorkerBees.size();
			}
			// log that the worker thread is finished
			logger.warning(this, "run", new StringBuffer(threadPoolName)
				.append(": Worker thread is now dead: ").append(getName())
				.append("; isCore=").append(isCoreThread)
				.append(", numThreads=").append(sizeOfPool)
				.toString());
		}
	}
}
