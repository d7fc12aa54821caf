package com.ibm.csm.util.thread;

import com.ibm.csm.client.CLog;

/**
 * Provides an abstract implementation of a work task to execute in a thread.
 * This implemented class will keep track of when it is running. A client calling
 * <code>waitForComplete()</code> will blocked until the work is completed.
 * <p>
 * The method <code>performWork()</code> must be implemented by all subclasses.
 * 
 * @see #performWork()
 */
public abstract class WorkerThread implements Work {

	/** TRUE until the work has completed */
	private boolean isRunning = true;

	/**
	 * Create a new worker thread used to perform work.
	 */
	public WorkerThread() {
		// Starting as running means waitForComplete() blocks even if it is called before the pool
		// picks up this work.
		isRunning = true;
	}

	/** halts the thread until the work completes. */
	public final synchronized void waitForComplete() {
		// An interrupt is logged, kept set on the thread and ends the wait.
		while (isRunning) {
			try {
				wait();
			} catch (InterruptedException e) {
				CLog.forceException(this, "waitForComplete() - InterruptedException", e);
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
	
	/** 
	 * notifies the waiting thread that the process has been complete 
	 * (i.e. its non-blocking, the thread will keep running)
	 */
	public final synchronized void workComplete() {
		isRunning = false;
		// notifyAll() releases every thread blocked in waitForComplete(). The flag is never set
		// back to true, so a reused instance no longer blocks.
		notifyAll();
	}


	/**
	 * Work is being performed in one of the threads in the thread pool.
	 * This method calls the implementation <code>performWork()</code>
	 * then <code>workComplete()</code> when it finishes.
	 * 
	 * @see com.ibm.csm.util.thread.Work#work()
	 */
	public final void work() {
		try {
			performWork();
		} catch (Throwable t) {
			CLog.forceException(this, "work() - unexpected exception performing work", t);
		} finally {
			// Completion is signalled even when performWork() throws, so waiters are never left
			// blocked.
			workComplete();
		}
	}

	/**
	 * This is the method to implement for the performing the work task.
	 *
	 * @see com.ibm.csm.util.thread.WorkerThread#work()
	 */
	protected abstract void performWork();

}
