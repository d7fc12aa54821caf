/*
 * Gives one thread at a time a watchdog that interrupts it unless it calls cancel within a given
 * number of milliseconds. activate waits on activationLock until the timer is free, records the
 * caller and wakes this instance's own thread. In run, that thread waits the given time and then
 * interrupts the caller. destroy ends that thread's loop.
 */
package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIWatchdogTimer implements Runnable
{

private Thread executionThread;
private boolean destroyed = false;

private boolean active = false;
private Object  lock   = new Object();
private Object  activationLock = new Object();

private long    waitTime;
/**
 * Bumped on each activate. run compares it before and after waiting, so if a cancel and a new
 * activate both happen during the wait, the old wait does not interrupt the new caller.
 */
private long    activation = 0;
private Thread  target;
private Logger  logger;


public NIWatchdogTimer()
{
	logger = NILoggerFactory.getLogger(NIWatchdogTimer.class);
	executionThread = new Thread(this);
	executionThread.start();
}

public NIWatchdogTimer(Logger logger)
{
	this.logger = logger;
	executionThread = new Thread(this);
	executionThread.start();
}
    
public void run()
{
	while (!destroyed)
	    {
		synchronized(lock)
		    {
			if (active)
			    {
				try
				    {
					long current = activation;
					lock.wait(waitTime);
					if (active && (!destroyed) && current == activation)
					    {
						logger.debug_general("Timer popped!!!.... calling interrupt on "+target);
						target.interrupt();
						active = false;
					    }
				    }
				catch(InterruptedException ie)
				    {
					logger.error("Interrupted while waiting the specified time");
					logger.throwable(ie);
				    }
			    }
			else
			    {
				try
				    {
					lock.wait();
				    }
				catch(InterruptedException ie)
				    {
					logger.error("Interrupted while waiting to be activated");
					logger.throwable(ie);
				    }
			    }
		    }
	    }
}
 
public void activate(long wait_time) throws InterruptedException
{
	synchronized(activationLock)
	    {
		while (active)
		    {
			try
			    {
				activationLock.wait();
			    }
			catch(InterruptedException ie)
			    {
				logger.error("Interrupted while waiting for my turn to use watchdog... no fair!");
				logger.throwable(ie);
			    }
		    }
		active     = true;
		waitTime   = wait_time;
		target     = Thread.currentThread();
		
		synchronized(lock)
		    {
			activation++;
			lock.notify();
		    }
	    }
}
    
public void cancel()
{
	synchronized(activationLock)
	    {
		// Only the thread that activated may cancel; notifying activationLock lets one thread
		// blocked in activate take its turn.
		if (Thread.currentThread() == target)
		    {
			active = false;
			synchronized(lock)
			    {
				lock.notify();
			    }
			activationLock.notify();
		    }
		else
		    {
			logger.error("Bad thread! ("+Thread.currentThread()+")  ...trying to cancel "+target+"'s watchdog...  go to your room!");
		    }
	    }
}
    
public void destroy()
{
	synchronized(lock)
	    {
		destroyed = true;
		lock.notify();
	    }
}

}
