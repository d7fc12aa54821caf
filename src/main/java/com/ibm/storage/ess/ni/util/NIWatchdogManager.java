/*
 * Interrupts a thread once its requested delay has passed, unless the wakeup is cancelled first.
 * scheduleWakeup stores the calling thread and its due time as a task in a map sorted by due time.
 * One shared daemon thread in run waits for the earliest entry and interrupts that entry's thread
 * when it is due. The map and the updated flag are only touched while holding lock.
 */
package com.ibm.storage.ess.ni.util;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.TreeMap;

public class NIWatchdogManager implements Runnable
{

private static NIWatchdogManager  singleton = null;
private Logger                    logger    = NILoggerFactory.getLogger(NIWatchdogManager.class);

/**
 * Maps a due time in epoch milliseconds to its NIWakeupTask; keys are unique, so firstKey is
 * always the next task due.
 */
private TreeMap                   queue;
private Object                    lock      = new Object();

private	boolean                     running   = false;
    // set whenever the queue changes, so run() re-reads the earliest wakeup instead of firing
    private	boolean                     updated   = false;

    private Thread                    executionThread;



public static synchronized NIWatchdogManager getWatchdogManager()
{
	if (singleton == null)
	    {
	    	singleton = new NIWatchdogManager();
	    }
	return singleton;
}

private NIWatchdogManager()
{
	queue = new TreeMap();
	
	executionThread = new Thread(this,"NIWatchdogManager");
	executionThread.setDaemon(true);
	executionThread.start();
}

public void run()
{
	while (true)
	    {
		synchronized(lock)
		    {
			while (!queue.isEmpty())
			    {
				Long      key  = (Long) queue.firstKey();
				NIWakeupTask task = (NIWakeupTask) queue.get(key);
				// Zero or negative means the task is already due, so it fires without waiting.
				long waittime    = key.longValue() - System.currentTimeMillis();
				try
				    {
					if (waittime > 0){
					    lock.wait(waittime);}
					if (updated)
					    {
						updated = false;
						continue;
					    }
					if (!task.cancelled)
					    {
						task.logger.debug_general("timer popped, interrupting");
						task.thread.interrupt();
					    }
					queue.remove(key);
				    }
				catch(InterruptedException ie)
				    {
					logger.error("interrupted exception caught");
					logger.throwable(ie);
				    }
			    }
			try
			    {
				lock.wait();
			    }
			catch(InterruptedException ie)
			    {
				logger.error("interrupted while waiting for tasks... ignoring");
				logger.throwable(ie);
			    }
		    }
	    }
}

public NIWakeupTask scheduleWakeup(Logger logger, long deltatime)
{
	NIWakeupTask task;
	synchronized(lock)
	    {
		long wakeup_time = System.currentTimeMillis()+deltatime;
		
		// move to the next free millisecond if the key is already taken
		Long wakeat_key  = new Long(wakeup_time);
		// Example: two requests due at the same millisecond 1000 get keys 1000 and 1001.
		while (queue.get(wakeat_key) != null)
		    {
			wakeat_key = new Long(++wakeup_time);
		    }
		// Built with the adjusted time, so task.wakeupTime equals its map key and cancelWakeup can
		// find it.
		task = new NIWakeupTask(logger,Thread.currentThread(),wakeup_time);
		queue.put(wakeat_key,task);
		
		updated = true;
		lock.notify();
	    }
	return task;												
}

public void cancelWakeup(NIWakeupTask task)
{
	synchronized(lock)
	    {
		Long      key  = new Long(task.wakeupTime);
		// Identity check: once run has fired the task its entry is gone, so a late cancel takes
		// the else branch.
		if (((NIWakeupTask)queue.get(key)) == task)
	            {task.logger.debug_general("timer cancelled");
		    queue.remove(key);
		    updated=true;
		    lock.notify();
	    
		    return;
		    
	            }
		else
		    {
			logger.error("cancelWakeup called, but given task is not in the queue at the right place");
		    }

	    }
}
}
