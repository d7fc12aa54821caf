package com.ibm.csm.util.thread;

/**
 * A unit of work pushed on to a thread pool's work queue for asynchronous execution; the
 * thread working on it stays in work() until it returns. The same type as the server's
 * com.ibm.csm.server.thread.Work, so either pool runs it.
 */
public interface Work extends com.ibm.csm.server.thread.Work
{
}
