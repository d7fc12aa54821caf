/*
 * Keeps a process-wide registry of named schedulers, each with a daemon Timer. When a task fires,
 * the Timer hands its Work to that scheduler's ThreadService rather than running it on the timer
 * thread. Every schedule call first cancels any recorded task for the same Work, wraps the Work in
 * a new WorkerTask and submits it under timerLock. If the Timer is dead, it is replaced and the
 * submit is retried. Only cancellable and periodic tasks are recorded in taskMappings, so only
 * those can be stopped later through cancel.
 */
package com.ibm.csm.util.thread;

import com.ibm.csm.log.ILog;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SchedulerService {
	/**
	 * Registry keyed by scheduler name; createScheduler and shutdownScheduler lock on it so a
	 * lookup and the following put or remove act as one step.
	 */
	private static final Map<String, SchedulerService> schedulerServices = new Hashtable<String, SchedulerService>();
	
	private ThreadService threadService = null;
	private Timer timer = null;
	/**
	 * Holds a pending WorkerTask only for Work scheduled as cancellable or periodic; cancel
	 * removes the entry.
	 */
	private Map<Work, WorkerTask> taskMappings = new Hashtable<Work, WorkerTask>();
	private ILog componentLogger = null;
	/**
	 * Guards use and replacement of timer, so threads that find it dead agree on a single new
	 * Timer.
	 */
	private final Object timerLock = new Object();
	
	private SchedulerService(ThreadService threadSrv,ILog logger){
		threadService = threadSrv;
		componentLogger = logger;
		timer = new Timer(true);
	}
	
	/**
	 * A known name returns the registered scheduler, ignoring the arguments and skipping the null
	 * checks; those checks apply only when a new instance is built.
	 */
	public static final SchedulerService createScheduler(String name, ThreadService threadSrv, ILog logger){
		synchronized(schedulerServices){
			SchedulerService schedulerService = schedulerServices.get(name);
			if(schedulerService!=null){
				return schedulerService;
			}
			if(threadSrv == null){
				throw new IllegalArgumentException("SchedulerService: ThreadService specified cannot be null");
			}
			if(logger == null){
				throw new IllegalArgumentException("SchedulerService: ILog specified cannot be null.");
			}
			schedulerService = new SchedulerService(threadSrv, logger);
			schedulerServices.put(name, schedulerService);
			return schedulerService;
		}
	}
	public static final SchedulerService getScheduler(String name){
		return schedulerServices.get(name);
	}
	public static final void stopAllSchedulers(){
		synchronized(schedulerServices){
			Collection<SchedulerService> allSchedulers = schedulerServices.values();
			for(SchedulerService ss: allSchedulers){
				ss.stopScheduler();
			}
		}		
	}
	/**
	 * Removes the entry before stopping it, so a later createScheduler with this name builds a
	 * fresh instance; returns false when none was registered.
	 */
	public static final boolean shutdownScheduler(String name){
		synchronized(schedulerServices){
			SchedulerService scheduler = schedulerServices.remove(name);
			if(scheduler!=null){
			    scheduler.stopScheduler();
			    return true;
			}
			return false;
		}
	}
	public final void startScheduler(){
	}
	public final void stopScheduler(){
	}	
	
	public void schedule(Work work) {
		final String METHOD = "schedule(Work)";
		cancel(work);  //remove possible duplicates.
		// This one-shot task is not put into taskMappings, so cancel cannot stop it once
		// submitted.
		WorkerTask task = new WorkerTask(work);
		synchronized (timerLock) {
			try {
				timer.schedule(task, 0);
			} catch (IllegalStateException ise) {
				componentLogger.error(this, METHOD,
						"timer thread cancelled or crashed " + ise.getMessage());
				timer = new Timer(true);
				timer.schedule(task, 0);
			}
		}
	}
	
	public void schedule(Work work, Date firstTime) {
		schedule(work, firstTime, false);
	}

	public void schedule(Work work, long firstTime) {
		schedule(work, new Date(firstTime), false);
	}

	public void schedule(Work work, Date firstTime, boolean cancellable) {
		final String METHOD = "schedule(Work, Date, boolean)";
		cancel(work); //remove possible duplicates.
		WorkerTask task = new WorkerTask(work);
		if(cancellable){
			taskMappings.put(work, task);
		}
		synchronized (timerLock) {
			try {
				timer.schedule(task,firstTime);
			} catch (IllegalStateException ise) {
				componentLogger.error(this, METHOD,
						"timer thread cancelled or crashed " + ise.getMessage());
				timer = new Timer(true);
				timer.schedule(task, firstTime);
			}
		}
	}
	
	public void schedule(Work work, long firstTime, long period){
		final String METHOD = "schedule(Work, long, long)";
		cancel(work); //remove possible duplicates.
		WorkerTask task = new WorkerTask(work);
		// Periodic tasks are always recorded, since without the mapping cancel could never stop
		// the repetition.
		taskMappings.put(work, task);
		synchronized (timerLock) {
			try {
				// This Timer overload is fixed-delay: each later run is timed from the actual
				// start of the previous one plus period.
				timer.schedule(task, new Date(firstTime), period);
			} catch (IllegalStateException ise) {
				componentLogger.error(this, METHOD,
						"timer thread cancelled or crashed " + ise.getMessage());
				timer = new Timer(true);
				timer.schedule(task, new Date(firstTime), period);
			}
		}
	}
	
	/**
	 * Stops only tasks found in taskMappings; for Work scheduled as a plain one-shot it finds
	 * nothing, and that task still fires.
	 */
	public void cancel(Work work){
		WorkerTask task = taskMappings.remove(work);
		componentLogger.trace(this, "cancel", "looking for " + work + " and found task=" + task);
		if(task!=null){
			task.cancel();
		}
	}
	
	/**
	 * Example: period 5000 at time T gives a first run at T+5000, then about every 5000 ms,
	 * recorded so it can be cancelled.
	 */
	public void reschedule(Work work, long period) {
		cancel(work); //first ensure its cancelled and removed.
		//cause work to be scheduled at period time into future.
		schedule( work, System.currentTimeMillis()+period, period);
	}
	
	public void runNow(Work work){
		cancel(work);
		schedule(work, System.currentTimeMillis());
	}
	
    /*
     * TimerTask that handles the queueing up of the Work objects for a
     * threadService.
     */
    private class WorkerTask extends TimerTask {
    	private Work work = null;
    	
    	public WorkerTask(Work work) {
    		this.work	= work;
    	}  
    	
    	@Override
    	public int hashCode() {
    		return (work.hashCode());
    	}
    	
    	@Override
    	public boolean equals(Object obj) { 
    		if (obj instanceof WorkerTask == false) {
    			return (false);
    		}
    		WorkerTask that = (WorkerTask) obj;
    		
    		return (this.work.equals(that.work));
    	}
    	
    	@Override
    	public String toString() {
    		return (work.toString());
    	}
    	
        /**
         * Runs on the timer thread and only queues the Work, skipping it when the ThreadService
         * already has it queued so repeated firings do not queue it twice.
         */
        public void run() {
        	if(threadService.isWorkQueued(work)==false){
        		threadService.addWork(work);
        	}
        }
    }
}
