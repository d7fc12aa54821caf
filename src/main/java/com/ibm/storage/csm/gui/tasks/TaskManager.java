package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.util.thread.ThreadPool;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.storage.csm.gui.log.GUILogger;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.system.CSMSystem;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Responsible for maintaining all the tasks that are being run by the currently 
 * logged in user.
 */
public class TaskManager {

	private static Logger log = LoggerFactory.getLogger("ServletLogger", TaskManager.class);
	/**
	 * Maps task id strings to Task objects; every read and write of this table is done while
	 * holding its own monitor.
	 */
	private Hashtable tasks = null;
    /**
     * Next id to hand out; ids are the decimal form of this counter, so the first task gets "0",
     * the next "1", and so on.
     */
    private int key;
    private ThreadPool threadPool;
    private String GUI_THREAD_POOL_NAME = "CSMG";
    private GUILogger threadLogger = new GUILogger("ServletLogger", "ThreadPool");
    

    public TaskManager ()
    {
    	threadPool = ThreadService.createThreadService(GUI_THREAD_POOL_NAME, threadLogger);
		tasks = new Hashtable();
        key = 0;
    }

    /**
     * Assigns a task to the user, and starts it in a separate thread.
     */
    public String addTask (Task task)
    {
        // The id is taken under the manager's own lock, so two concurrent callers never get the
        // same counter value.
        String newKey = getNewKey ();
        
        synchronized(tasks) {
        	// The task is registered before it gets its id or starts, so status queries find it as
        	// soon as the id is returned.
        	tasks.put (newKey, task);
        }
        
        task.setTaskId(newKey);
        if (task instanceof Command) {
            ((Command)task).addCommandToClientProcessor();
        }

        // Work is queued only after registration and id assignment, so the task never runs without
        // its id.
        threadPool.addWork(task);
        
        return newKey;
    }

    /**
     * adds a task into the threadpool
     * @param task
     */
    public void addThreadToPool (Task task) {
    	threadPool.addWork(task);
    }
    
    /**
     * Returns the name of the task's current state, or "done" if no task
     * with the given id is known.
     * @param taskId
     * @return
     */
    public String queryTaskStatus (String taskId)
    {
		log.entry("queryTaskStatus()");
		String status = "";
		Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}
		if (task == null) {
			// An unknown id counts as finished, because completed tasks are removed from the
			// table.
			return "done";
		}
		
		status = task.getState().getName();
		log.exit("queryTaskStatus()");
		return status;
    }

    /**
     * Returns true if the task has finished and is no longer running, false otherwise.
     * 
     * @param taskId
     * @return
     */
    public boolean taskCompleted(String taskId) {
    	log.entry("taskCompleted", "taskID = " + taskId, null);

    	Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}
		if (task == null) {
			// Got no result for this task.  Maybe the task is no longer running.
			// Possibly a bad task id.  Regardless, this must be an abnormal situation.
			log.error("taskCompleted()", MessageProvider.getMessage("IWNG3002E", new String[0]));

			// An unknown id reports as completed so callers stop polling instead of waiting
			// forever.
			return true;
		}
    	
    	boolean completed = (task.getState() == TaskState.COMPLETED);
		log.exit("taskCompleted", "taskID = " + taskId + ", completed = " + completed, null);
		
        return completed;
    }
    
    /**
     *  Gets the task and retrieves the result.
     */
    public String getTaskResult (ClientProcessor clientProc, String taskId)
    {
		log.entry("getTaskResult", "taskID = " + taskId, null);
		
		Task task = null;
		synchronized(tasks) {	
			task = (Task)tasks.get(taskId);
		}
		
        StringBuffer buff = new StringBuffer();
        if (task != null) {
            buff.append(task.getResultsMessages(clientProc));
        } else {
			// Got no result for this task.  Maybe the task is no longer running.
			// Possibly a bad task id.  Regardless, this must be an abnormal situation.
        	buff.append(MessageProvider.getLongMessageAsXML(clientProc, new GUIXMLResult("IWNG3002E", new String[0])));
        }

        // Fetching the result of a finished task also removes it, so a second fetch gets the
        // not-found message.
        if (taskCompleted(taskId)) {
            removeTask(taskId);
        }

		log.exit("getTaskResult", "taskID = " + taskId + ", result = " + buff.toString(), null);
        return buff.toString();
    }

    /**
     * Retrieves the current output for this task (note: the task may no longer be running.)
     * @param taskId
     * @return
     */
    public String getTaskOutput (String taskId)
    {
		log.entry("getTaskOutput", "taskID = " + taskId, null);
		String out = "";
		Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}
		if (task == null) {
			// Got no result for this task.  Maybe the task is no longer running.
			// Possibly a bad task id.  Regardless, this must be an abnormal situation.
			log.error("getTaskOutput()", MessageProvider.getMessage("IWNG3002E", new String[0]));
		} else {
			out = task.getOutput();
		}
		
		log.exit("getTaskOutput", "taskID = " + taskId, null);
        return out;
    }

    /**
     * Retrieves the command text for this task (note: the task may no longer be running.)
     * @param taskId
     * @return
     */
    public String getTaskText (String taskId)
    {
		log.entry("getTaskText", "taskID = " + taskId, null);
		String out = "";
		Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}
		if (task == null) {
			// Got no result for this task.  Maybe the task is no longer running.
			// Possibly a bad task id.  Regardless, this must be an abnormal situation.
			log.error("getTaskText()", MessageProvider.getMessage("IWNG3002E", new String[0]));
		} else {
			out = task.getCommandText();
		}
		
		log.exit("getTaskText", "taskID = " + taskId, null);
        return out;
    }

    public void setTaskText(String taskId, String text)
    {
		// The log entry and exit use the getTaskText name although this method sets the text.
		log.entry("getTaskText", "taskID = " + taskId, null);
		Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}
		if (task == null) {
			// Got no result for this task.  Maybe the task is no longer running.
			// Possibly a bad task id.  Regardless, this must be an abnormal situation.
			log.error("setTaskText()", MessageProvider.getMessage("IWNG3002E", new String[0]));
		} else {
			task.setCommandText(text);
		}
		
		log.exit("getTaskText", "taskID = " + taskId, null);
    }

    /**
     * Returns a task based on its id.  You should use this instead of 
     * directly messing around with result caches and internal state.
     * @param taskId
     * @return the specified task
     */
    public Task getTask (String taskId)
    {
		Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}

        return task;
    }

    /**
     * Removes the specified task from this map and shuts it down.
     * @param taskId
     */
    public void removeTask (String taskId)
    {
		log.entry("removeTask()");
		Task task = null;
		synchronized(tasks) {
			task = (Task)tasks.get(taskId);
		}
		
		if (task == null) {
	        log.error("removeTask()", "The specified task can not be found: " + taskId);
	        return;
		}
		
		// Removal and shutdown happen under one lock, so no other thread can look the task up
		// after removal and before shutdown.
		synchronized(tasks) {
			tasks.remove(taskId);
			task.shutDown();
		}
		log.exit("removeTask()");
    }

    /**
     * Removes all of the tasks, and shuts down the threads that was 
     * processing the tasks
     */
    public void stopAll() {
    	log.entry("stopAll()");
		synchronized(tasks) {
			// Each task is shut down while the table is locked, then the table is cleared; the
			// pool itself is stopped last.
			for (Enumeration taskEnum = tasks.elements(); taskEnum.hasMoreElements(); ) {
				Task task = (Task)taskEnum.nextElement();
				task.shutDown();
			}
			tasks.clear();
		}
		ThreadService.shutdownThreadService(GUI_THREAD_POOL_NAME);
		log.exit("stopAll()");
    }


    /**
     * Returns an enumeration of all the tasks that this user has.  The enumeration 
     * can be used to query status, remove dictionary objects.  You should use 
     * this instead of directly messing around with result caches and internal state.
     * @return the enumeration of task objects
     */
    public Enumeration getAllTasks ()
    {
		Enumeration taskEnum = null;
		synchronized(tasks) {
			// This enumeration is live over the Hashtable, and the lock is not held while the
			// caller walks it.
			taskEnum = tasks.elements();
		}
		
        return taskEnum;
    }

	private synchronized String getNewKey () {
        String newKey = new String(""+key);
        key++;
        return newKey;
	}

    /**
     * Adds in the global tasks for this server like the one to discover hardware.
     */
    public void initialize() {
    	// Called for its side effect of making sure the system singleton exists before the
    	// discovery commands are built.
    	CSMSystem.getInstance(); 
    	
        ESSHardwareDiscoveryCommand essDisCommand = new ESSHardwareDiscoveryCommand();
        SVCHardwareDiscoveryCommand svcDisCommand = new SVCHardwareDiscoveryCommand();
        // Scans tasks every 60000 ms, that is once a minute.
        TaskCleanerDaemon cleaner = new TaskCleanerDaemon(60000,this);

        addTask(essDisCommand);
        addTask(svcDisCommand);
        addTask(cleaner);
        // keeps the local and remote server states of the connection page current, every 30 s
        addTask(new UpdateHAStatusDaemon(30000));
    }
}
