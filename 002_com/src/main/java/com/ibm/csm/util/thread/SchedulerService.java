package com.ibm.csm.util.thread;

import com.ibm.csm.log.ILog;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A SchedulerService allows scheduling repetitive and delayed work for a running server.
 */
public class SchedulerService {
	/** table of SchedulerService objects, one for each component in which it is being used */
	private static final Map<String, SchedulerService> schedulerServices = new Hashtable<String, SchedulerService>();

	/** ThreadService used to execute the work scheduled */
	private ThreadService threadService = null;

	/** Timer object used to execute the scheduling */
	private Timer timer = null;

	/** map of which work is associated to which timer-task */
	private Map<Work, WorkerTask> taskMappings = new Hashtable<Work, WorkerTask>();

	/** logger used by the schedule to log information */
	private ILog componentLogger = null;

	/**
	 * This constructor should only be called by static methods in this class. Use createScheduler() instead to get an instance.
	 * 
	 * @param threadService a required ThreadService to execute the work scheduled
	 * @param componentLogger a required logger used by the schedule to log information
	 * @see #createScheduler(String , ThreadService , ILog)
	 */
	private SchedulerService(ThreadService threadService, ILog componentLogger) {
		this.threadService = threadService;
		this.componentLogger = componentLogger;
		// A single Timer thread fires every task in turn. Each task only hands its work to the
		// ThreadService, so slow work never delays the other schedules. As a daemon, this thread
		// does not keep the JVM alive.
		this.timer = new Timer(true); // the timer runs as a daemon thread
	}

	/**
	 * Create a SchedulerService for the component specified.
	 * 
	 * @param componentName a required unique name of the component the scheduler is for (e.g. engine)
	 * @return a non-<b>null</b> SchedulerService for the component
	 */
	public static final SchedulerService createScheduler(String componentName, ThreadService threadService, ILog componentLogger) {
		SchedulerService schedulerService = null;

		// The lookup and the put share one lock, so two callers with the same name always get the
		// same instance. Hashtable rejects a null componentName with a NullPointerException.
		synchronized (schedulerServices) {
			// look for already created SchedulerService
			schedulerService = schedulerServices.get(componentName);
			// An existing scheduler is returned as is. The ThreadService and logger passed in are
			// ignored, and they are not checked for null.
			if (schedulerService != null) {
				return schedulerService;
			}

			// make sure the ThreadService is valid
			if (threadService == null) {
				throw new IllegalArgumentException("SchedulerService: ThreadService specified cannot be null");
			}

			// make sure the ILog is valid
			if (componentLogger == null) {
				throw new IllegalArgumentException("SchedulerService: ILog specified cannot be null.");
			}

			// create the SchedulerService to use
			schedulerService = new SchedulerService(threadService, componentLogger);
			// The entry stays until shutdownScheduler() removes it. Only after that does a later
			// call build a new scheduler under this name.
			schedulerServices.put(componentName, schedulerService);
		}

		return schedulerService;
	}

	/**
	 * Get a SchedulerService for the component specified.
	 * 
	 * @param componentName a required unique name of the component the scheduler is for (e.g. engine) 
	 * @return a SchedulerService for the component, or <b>null</b> if not found
	 *
	 * @see #createScheduler(String, ThreadService, ILog)
	 */
	public static final SchedulerService getScheduler(String componentName) {
		// Hashtable methods are synchronized, so no extra lock is needed here. Returns null if the
		// name was never created or was shut down.
		return schedulerServices.get(componentName);
	}

	/**
	 * Calls stopScheduler() on all scheduler services.
	 */
	public static final void stopAllSchedulers() {
		// Entries stay in the table, so getScheduler() still returns these schedulers afterwards.
		synchronized (schedulerServices) {
			Collection<SchedulerService> schedulers = schedulerServices.values();
			for (SchedulerService scheduler : schedulers) {
				scheduler.stopScheduler();
			}
		}
	}

	/**
	 * Stops the SchedulerService for the specified component and removes it.
	 * The associated ThreadService is not shutdown.
	 * Note: the SchedulerService instance should no longer be used once shutdown.
	 * 
	 * @return TRUE if shutdown; FALSE if the specified SchedulerService was not found
	 */
	public static final boolean shutdownScheduler(String componentName) {
		synchronized (schedulerServices) {
			// The entry is removed under the table lock, so a concurrent createScheduler() for
			// this name creates a fresh scheduler.
			SchedulerService scheduler = schedulerServices.remove(componentName);
			if (scheduler != null) {
				scheduler.stopScheduler();
				return true;
			}
		}

		return false;
	}

	/**
	 * Starts the service, if not running. This method currently does nothing.
	 */
	public final void startScheduler() {
	}

	/**
	 * Stops the service. This method currently does nothing; the Timer is not stopped.
	 */
	public final void stopScheduler() {
	}

	/**
	 * Schedules a new task for immediate execution on the thread pool.
	 * 
	 * @param work new thread work task to execute
	 */
	public void schedule(Work work) {
		// first cancel the schedule of any work associated
		cancel(work);

		// create a task to schedule and wire it up to this service
		WorkerTask task = new WorkerTask(work);

		// schedule it to run immediately
		timer.schedule(task, 0);
	}

	/**
	 * Schedules a new task for execution on the thread pool at a predetermined time.
	 * 
	 * @param work new thread work task to execute
	 * @param dateTime time the task should be executed at
	 */
	public void schedule(Work work, Date dateTime) {
		// Not tracked, so cancel() cannot stop this one-shot task once it is scheduled.
		schedule(work, dateTime, false);
	}

	/**
	 * Schedules a new task for execution on the thread pool at a predetermined time.
	 * 
	 * @param work new thread work task to execute
	 * @param dateTimeMilliseconds time the task should be executed at in milliseconds
	 */
	public void schedule(Work work, long dateTimeMilliseconds) {
		// Also untracked. A time already in the past makes the Timer fire the task at once.
		schedule(work, new Date(dateTimeMilliseconds), false);
	}

	/**
	 * Schedules a new task for execution on the thread pool at a predetermined time.
	 * 
	 * @param work new thread work task to execute
	 * @param dateTime time the task should be executed at
	 * @param track TRUE to track work mapping; FALSE otherwise
	 */
	public void schedule(Work work, Date dateTime, boolean track) {
		// first cancel the schedule of any work associated
		cancel(work);

		// create a task to schedule and wire it up to this service
		WorkerTask task = new WorkerTask(work);
		// Only tracked tasks appear in taskMappings, so cancel() can only stop tasks put here.
		if (track) {
			taskMappings.put(work, task);
		}

		// schedule it to run sometime in the future
		timer.schedule(task, dateTime);
	}

	/**
	 * Schedules a new task for repeated execution on the thread pool, delaying the start of the first one until
	 * until a predetermined time.
	 * 
	 * @param work new thread work task to execute
	 * @param dateTimeMillis the start time the task should be executed at in milliseconds
	 * @param executionPeriod the long period in milliseconds between successive task executions.
	 * @throws IllegalArgumentException if executionPeriod is less than or equal to zero
	 */
	public void schedule(Work work, long dateTimeMillis, long executionPeriod) {
		// first cancel the schedule of any work associated
		cancel(work);

		// create a task to schedule and wire it up to this service
		WorkerTask task = new WorkerTask(work);
		// Repeating tasks are always tracked, so cancel() and reschedule() can stop them. Without
		// tracking, a periodic task could never be stopped.
		taskMappings.put(work, task);

		// schedule it to run sometime in the future
		timer.schedule(task, new Date(dateTimeMillis), executionPeriod);
	}

	/**
	 * Cancels any schedule work passed into this service from the specified work task being canceled.
	 * 
	 * @param work work task being canceled
	 */
	public void cancel(Work work) {
		// Removing the mapping before cancelling means a second cancel() for the same work finds
		// nothing and does nothing.
		final WorkerTask task = taskMappings.remove(work);
		componentLogger.trace(this, "cancel", "looking for "+work+" and found task="+task);
		if (task != null) {
			// Cancelling a one-shot task that has already fired has no effect.
			task.cancel();
		}
	}

	/**
	 * Reschedules the specified work task to first run "delay" milliseconds from now and then repeatedly
	 * with a period of "delay".
	 * 
	 * @param work work task being rescheduled
	 * @param delay delay in milliseconds from now to reschedule the work
	 */
	public void reschedule(Work work, long delay) {
		// first cancel the schedule of any work associated
		cancel(work);

		// create a task to schedule and wire it up to this service
		schedule(work, System.currentTimeMillis() + delay, delay);
	}

	/**
	 * Schedules the specified work to run immediately. Any existing schedule tasks associated to the work is
	 * canceled.
	 * 
	 * @param work work task being executed
	 */
	public void runNow(Work work) {
		// first cancel the schedule of any work associated
		cancel(work);

		// create a task to schedule and wire it up to this service
		schedule(work, System.currentTimeMillis());
	}

	/**
	 * A worker task only runs as long as the thread has not already been put on the work queue of the thread pool
	 */
	private class WorkerTask extends TimerTask {
		/** work being executed */
		private Work work = null;

		/**
		 * Creates a new TimerTask to schedule with the java.util.Timer object.
		 * 
		 * @param work task being executed.
		 */
		public WorkerTask(Work work) {
			super();
			this.work = work;
		}

		/**
		 * Two tasks are equal when they wrap equal work. A task built with null work throws here.
		 */
		public boolean equals(Object object) {
			if (!(object instanceof WorkerTask)) {
				return false;
			}

			WorkerTask otherTask = (WorkerTask) object;
			return this.work.equals(otherTask.work);
		}

		/**
		 * @return String representation of this object
		 */
		public String toString() {
			return work.toString();
		}

		/**
		 * @see java.util.TimerTask#run()
		 */
		public void run() {
			// check if work is already scheduled to be executed
			if (!threadService.isWorkQueued(work)) {
				// If an earlier firing of this work is still waiting in the pool queue, this
				// firing is dropped, so at most one copy waits in the queue. Work already taken
				// off the queue and running is not in the queue, so it can be queued again.
				threadService.addWork(work);
			}
		}
	}
}
