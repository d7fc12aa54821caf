package com.ibm.csm.server.thread;

import com.ibm.csm.server.log.RMLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ThreadPool 
{
    // The number of threads in the threadPool.
	private final int numThreads;
    // A list of the threads in the threadPool.
	private final ArrayList theWorkerBees = new ArrayList();
    // The work queue.
	private LinkedList workQueue = new LinkedList();
    // Used to keep the threads alive.
	private boolean isRunning = true;

    
    // A worker thread that takes Work objects from the workQueue and runs them.
	private class WorkerBee extends Thread 
	{
		int beeNumber  = -1;

		// Build a customized thread worker to handle the work.
		WorkerBee(int beeNumber1) 
		{
			super ("Work-"+beeNumber1);
			this.beeNumber = beeNumber1;
		}

		/* Waits for work on the queue and performs it until the pool is shut down.
		 */
		public void run() 
		{
			while (isRunning) 
			{
				try 
				{
					Work theWork = null;
					// Pop some work from the queue.
					synchronized(workQueue) 
					{
						if(workQueue.size() == 0)
							workQueue.wait();
						// Checked again after waking, because an interrupt can end the wait with
						// the queue still empty; the loop then returns to the isRunning test.
						if(workQueue.size() > 0)
						{
							theWork = (Work)workQueue.removeFirst();
						}
				    }
					// Now do the work.
					if (theWork != null)
		            {
						try
						{
							theWork.work();
						}
						// Catch all others to prevent the thread from dying off.
						catch ( Throwable t )
						{
							RMLog.log.exception ( this, "run", t );
						}
					}
				}
				// Catch any interrupted exceptions.
				catch (InterruptedException ie) 
				{
					// If we are not running then we do not want to signal an error.
					// We may have been interrupted by the shutdown() request.
					if (isRunning) 
					{
						RMLog.log.exception ( this, "run", ie );
						RMLog.log.error ( this, "run", "ERROR: A thread in the thread pool has been interrupted." );
					}
				}
				// Catch all others to prevent the thread from dying off.
				catch ( Throwable t )
				{
					RMLog.log.exception ( this, "run", t );
					
					if ( !isRunning )
						break;
				}
			}
			// The thread has stopped running; log it.
			RMLog.log.warning ( this, "run", "Worker thread is now dead. Work-" + beeNumber );
		}
	}
	
	/**
	 * Constructor
	 * 
	 * @param threads The number of threads in the threadPool.
	 */
	public ThreadPool(int threads) 
	{
		this.numThreads = threads;
		// Workers start inside the constructor, so a count of zero or less gives a pool that never
		// runs queued work.
		for (int i = 0; i < numThreads; i++) 
		{
			WorkerBee bee = new WorkerBee(i);
			this.theWorkerBees.add(bee);
			bee.start();
		}
	}
	
	public final void addWork(Work work) 
	{
		synchronized(workQueue) 
		{
			workQueue.add(work);
			// One notify per added item wakes at most one waiting worker, which takes at most one
			// item.
			workQueue.notify();
		}
	}
	
	public final void shutdown() 
	{
		RMLog.log.entry ( this, "shutdown" );
		// Cleared before the interrupts so woken workers leave their loop without logging an
		// error; items still queued are never run.
		isRunning = false;
		for (Iterator it = theWorkerBees.iterator(); it.hasNext(); ) 
		{
			WorkerBee bee = (WorkerBee)it.next();
			bee.interrupt();
		}
	}
}
