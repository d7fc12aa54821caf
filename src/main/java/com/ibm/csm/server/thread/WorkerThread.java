package com.ibm.csm.server.thread;

import com.ibm.csm.server.log.RMLog;

/*
 * This is a base implementation of the Work interface that gives the
 * consumer a convenient way to ensure completion of work enqueued in a
 * worker thread.
 * 
 * Subclasses implement performWork() with the actual work.
 */
public abstract class WorkerThread implements Work 
{
	
	// A flag to keep up with whether the running is complete.
	private boolean isRunning = true;
	
	// The standard constructor just marks the running flag for this
	// work item.
	public WorkerThread() 
	{
		isRunning = true;
	}
	
	/*
	 * After enqueueing this object to a worker thread, a client can call this
	 * method to cause the current thread to block until theWork has been
	 * performed.
	 */
	public final synchronized void waitForComplete() 
	{
		// No need to check if we are running, the queue will always call workComplete.
		while (isRunning) 
		{
			try 
			{
				wait();
			}
			catch (InterruptedException ex) 
			{
				// This should not have happened.  Log the error.
				RMLog.log.exception(this, "waitForComplete() - InterruptedException", ex);
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
	
	/*
	 * This method is called by the worker thread when theWork has completed.
	 * Reset the running flag and wake up any attached waitForComplete()
	 * consumer threads.
	 */
	private final synchronized void workComplete() 
	{
		isRunning = false;
		notifyAll();
	}
	
	/*
	 * This is the worker thread support method that client work must implement
	 * in order to perform its activities.
	 */
	protected abstract void performWork();
	
	/*
	 * This method is called by the worker thread to perform the subclass
	 * specific work.
	 */
	public final void work() 
	{
		try 
		{
			performWork();
		}
		// Catch all throwable exceptions that we can.
		catch (Throwable ex) 
		{
			RMLog.log.exception(this, "work() - unexpected exception performing work", ex);
		}
		finally 
		{
			workComplete();
		}
	}	
}
