/*
 * Periodically sweeps the task manager's tasks in two stages. A completed task is first marked for
 * clean-up, and a marked task is removed on a later run, so a finished task stays available for at
 * least one interval after it completes.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.util.Enumeration;

public class TaskCleanerDaemon extends Daemon
{
    private static Logger log = LoggerFactory.getLogger("ServletLogger", TaskCleanerDaemon.class);

    private TaskManager taskManager = null;
    
    /**
     * Constructs a TaskCleanerDaemon instance.
     *
     * @param timeout The time interval between
     *    work execution
     */
	public TaskCleanerDaemon(long timeout, TaskManager taskManager)
	{
		super(timeout);
		
		this.taskManager = taskManager;
	}
	
	
	/**
	 * Removes tasks marked for clean-up and marks completed tasks for clean-up
	 */
	public void doWork()
	{
		log.entry("doWork()");
		
		try
		{
			Enumeration e = taskManager.getAllTasks();
	
			while (e.hasMoreElements())
			{
				Task task = (Task)e.nextElement();
	
				// Marked tasks are removed whatever their state; only COMPLETED tasks get marked.
				if(task.isMarkedForCleanUp())
				{
					log.info("doWork()", "Removing expired task");
					taskManager.removeTask(task.getTaskId());
				}
				else if (task.getState() == TaskState.COMPLETED)
				{
					log.info("doWork()", "Marking task as expired");
					task.markForCleanUp();
				}
			}
		}
		catch (Exception e)
		{
			// An exception ends this sweep early; the remaining tasks are handled on the next run.
			log.error("doWork()",e.getMessage());
		}
		
		log.exit("doWork()");
	}
}
