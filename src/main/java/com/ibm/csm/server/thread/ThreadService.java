package com.ibm.csm.server.thread;

import com.ibm.csm.server.CSMConfiguration;

public final class ThreadService extends ThreadPool
{
	/**
	 * The default thread count to use when creating the pool.
	 */
	private static int DEFAULT_GENERAL_THREAD_COUNT = 10;
	
	/**
	 * The singleton object reference to use for access to this pool.
	 */
	private static ThreadService pool = null;
	
	/**
	 * Private constructor to enforce singleton.
	 * 
	 * @param threadCount The number of threads in the pool.
	 */
	private ThreadService ( int threadCount )
	{
		super ( threadCount );
	}
	
	/**
	 * This function is the public and only access to the thread pool
	 * 
	 * @return reference to the thread pool.
	 */
	public static synchronized ThreadService getThreadService () 
	{
		if ( pool == null )
		{
			// Get the thread count, use the default if not configured.
			int threadCount = 
				CSMConfiguration.get("GENERAL_THREAD_POOL_SIZE", DEFAULT_GENERAL_THREAD_COUNT);
			
			// Build the thread pool for general tasks.
			pool = new ThreadService(threadCount);
		}
		
		return pool;
	}	
}
