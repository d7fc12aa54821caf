package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.ni.command.extensions.NICommand;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The completed commands waiting to be written to the audit log.
 */
public class NIAuditLogCommandResponseQueue
{
    private static NIAuditLogCommandResponseQueue instance = null;

    private final LinkedBlockingQueue queue = new LinkedBlockingQueue();

    private NIAuditLogCommandResponseQueue()
    {
    }

    /**
     * Synchronized so that two threads asking for the first time cannot create two queues.
     */
    public static synchronized NIAuditLogCommandResponseQueue getInstance()
    {
        if (instance == null)
        {
            instance = new NIAuditLogCommandResponseQueue();
        }
        return instance;
    }

    public void enqueue(NICommand command)
    {
        // The queue is unbounded, so offer never blocks or drops; a null command throws
        // NullPointerException.
        queue.offer(command);
    }

    public NICommand dequeue() throws InterruptedException
    {
        // Blocks until a command is queued; an interrupt while waiting ends in
        // InterruptedException.
        return (NICommand) queue.take();
    }
}
