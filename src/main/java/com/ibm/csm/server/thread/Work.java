package com.ibm.csm.server.thread;

/**
 * This interface is implemented by all classes that want to be pushed on to
 * the thread pool work queue for asynchronous execution.
 */
public interface Work 
{
	/**
	 * This method is where the work will be performed.
	 * 
	 * The thread working on this unit of work will stay in this method until this
	 * method is returned. At this point, it becomes free to take a new unit of work.
	 */
	public void work();
}
