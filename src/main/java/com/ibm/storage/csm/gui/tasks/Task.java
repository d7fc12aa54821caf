package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.util.thread.Work;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.system.CSMSystem;

import java.util.ArrayList;

/**
 * A unit of work of the GUI, run by the {@link TaskManager}'s thread pool. It keeps its state,
 * the results and output it produced and the user it runs for.
 */
public abstract class Task implements Work, Runnable
{
    /**
     * Logs under the concrete subclass, since getClass is resolved at run time.
     */
    protected Logger logger = LoggerFactory.getLogger("ServletLogger", getClass());

    /** The GUI's system, which the tasks read and update. */
    protected CSMSystem csmSystem = CSMSystem.getInstance();

    /** Id given by the TaskManager. */
    protected String taskId = null;

    /** The client the task runs for; null for the system's own tasks. */
    protected ClientProcessor user = null;

    /**
     * Defaults to the subclass's full class name.
     */
    private String name = getClass().getName();
    private TaskState state = TaskState.WAITING;
    private String output = "";
    private String commandText = "";
    private boolean markedForCleanUp = false;
    private final ArrayList results = new ArrayList();

    /** Does the work of the task. */
    public abstract void doWork();

    /** Stops the task. */
    public abstract void shutDown();

    /** Called by the thread pool; runs the task in the pool's thread. */
    public void work()
    {
        run();
    }

    /**
     * The state goes WAITING, then RUNNING, then COMPLETED. If doWork throws, the state stays
     * RUNNING.
     */
    public void run()
    {
        setState(TaskState.RUNNING);
        doWork();
        setState(TaskState.COMPLETED);
    }

    /** Pauses the calling thread. */
    protected static void sleep(long millis) throws InterruptedException
    {
        Thread.sleep(millis);
    }

    /** The client connected for this task's user. */
    protected CSMClient getClient()
    {
        // Null for the system's own tasks, which have no user.
        return user == null ? null : ConnectionFactory.getClient(user.getUsername());
    }

    protected void addResult(CmdResult result)
    {
        // Locked because the pool thread adds results while request threads read them in
        // getResultsMessages.
        synchronized (results)
        {
            results.add(result);
        }
    }

    /** Logs the exception and records an error result with its message. */
    protected void addException(Exception e)
    {
        logger.error("addException#" + taskId, e.getMessage(), e);
        // String.valueOf turns a null message into "null", so the result always has an argument.
        addResult(new CmdResult("IWNG9998E", new String[] { String.valueOf(e.getMessage()) }));
    }

    /** The long messages of all results, as XML, in the client's locale. */
    public String getResultsMessages(ClientProcessor client)
    {
        StringBuffer xml = new StringBuffer();
        synchronized (results)
        {
            for (int i = 0; i < results.size(); i++)
            {
                String msg = MessageProvider.getLongMessageAsXML(client, (CmdResult) results.get(i));
                // Results without a message are skipped.
                if (msg != null)
                {
                    xml.append(msg);
                }
            }
        }
        return xml.toString();
    }

    public String getTaskId()
    {
        return taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public ClientProcessor getUser()
    {
        return user;
    }

    public void setUser(ClientProcessor user)
    {
        this.user = user;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public TaskState getState()
    {
        return state;
    }

    protected void setState(TaskState state)
    {
        this.state = state;
    }

    public String getOutput()
    {
        return output;
    }

    protected void setOutput(String output)
    {
        this.output = output;
    }

    public String getCommandText()
    {
        return commandText;
    }

    public void setCommandText(String commandText)
    {
        this.commandText = commandText;
    }

    public boolean isMarkedForCleanUp()
    {
        return markedForCleanUp;
    }

    public void markForCleanUp()
    {
        // This is one-way: nothing in this class clears the flag.
        markedForCleanUp = true;
    }
}
