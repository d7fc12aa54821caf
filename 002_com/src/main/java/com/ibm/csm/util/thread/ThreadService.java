package com.ibm.csm.util.thread;

import com.ibm.csm.client.CSMClientConfig;
import com.ibm.csm.log.ILog;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * A ThreadService allows any part of a running server to place work to be handled by the thread pool.
 * In this implementation, the thread pool works off a thread safe FIFO queue of work tasks.
 * <p>
 * Example Usage:
 * <pre>
 *   ThreadService threads = ThreadService.getThreadService("debug");
 *   threads.addWork(new Work() {
 *   				public void work() {
 *   					debug(this, "Working in other thread", null);
 *   				}
 *   			});
 * </pre>
 *
 */
public class ThreadService extends ThreadPool {

	/** default number of minimum threads to use by the thread pool */
	public static int DEFAULT_CORE_THREAD_COUNT = 4;
	
	/** default number of maximum threads to use by the thread pool */
	public static int DEFAULT_MAX_THREAD_COUNT = 16;

	/** default time in milliseconds in which to keep an extended thread alive */
	public static int DEFAULT_KEEP_ALIVE_TIME_MS = 1000 * 10;

	/** table of ThreadService objects, one for each component in which it is being used */
	private static Map<String, ThreadService> threadServices = new Hashtable<String, ThreadService>(6);

	/**
	 * Creates a ThreadService with the specified name and properties.
	 *
	 * @param threadPoolName non-<b>null</b> name in which to identify this ThreadService (e.g. engine, securityplugin)
	 * @param coreThreads the number of core threads to keep alive while the service is active
	 * @param maxThreads the maximum number of threads that should be created when busy (i.e. must be >= coreThreads)
	 * @param keepAliveTimeMs milliseconds to wait for work before killing any extended threads (ignored for core threads)
	 * 
	 * @throws NullPointerException if threadPoolName parameter is <b>null</b> or logger is <b>null</b>
	 */
	private ThreadService(String threadPoolName, int coreThreads, int maxThreads, long keepAliveTimeMs, ILog logger) {
		// Instances are made only through createThreadService(), which registers each one under
		// its normalized key.
		super(threadPoolName, coreThreads, maxThreads, keepAliveTimeMs, logger);
	}

	/**
	 * Creates a ThreadService with the specified name and default properties.
	 * 
	 * @param threadServiceName non-<b>null</b> name in which to identify this ThreadService (e.g. engine, securityplugin)
	 * @param logger logger to trace information and errors in executing threads
	 * @return a non-<b>null</b> ThreadService to execute work with
	 */
	public static ThreadService createThreadService(String threadServiceName, ILog logger) {
		// The defaults are public and non-final. Changing them affects only services created
		// afterwards.
		return createThreadService(threadServiceName, DEFAULT_CORE_THREAD_COUNT, DEFAULT_MAX_THREAD_COUNT, DEFAULT_KEEP_ALIVE_TIME_MS, logger);
	}

	/**
	 * Create ThreadService with the specified properties. Any property values can be overridden by
	 *               using the CSMClientConfig property "{component}.{property}"
	 * 
	 * @param threadServiceName non-<b>null</b> name in which to identify this ThreadService (e.g. engine, securityplugin)
	 * @param coreThreadCount overrides the number of core threads to keep alive while the service is active
	 * @param maxThreadCount overrides the the maximum number of threads that should be created when busy (i.e. must be >= coreThreads)
	 * @param keepAliveTimeInMs overrides milliseconds to wait for work before killing any extended threads (ignored for core threads)
	 * @param logger logger to trace information and errors in executing threads
	 * @return a non-<b>null</b> ThreadService to execute work with
	 * @throws NullPointerException if threadServiceName parameter is <b>null</b> or logger is <b>null</b>
	 */
	public static ThreadService createThreadService(String threadServiceName, int coreThreadCount, int maxThreadCount, long keepAliveTimeInMs, ILog logger) {
		// get the component key name
		String compKey = getComponentKey(threadServiceName);

		ThreadService thService = null;
		synchronized(threadServices) {
			// check if one has already been created
			if (threadServices.containsKey(compKey)) {
				// An existing service is returned unchanged. The thread counts, keep-alive and
				// logger passed in are ignored.
				thService = threadServices.get(compKey);
			} else {
				// create the new ThreadService with the default properties given
				
				// check if any property overrides exist
				coreThreadCount = getProperty(compKey, "coreThreads", coreThreadCount);
				// Config keys take the form "{key}.{property}", for example "engine.maxThreads".
				// The argument is used when no override is found.
				maxThreadCount = getProperty(compKey, "maxThreads", maxThreadCount);
				// The keep-alive is narrowed to int for the lookup, so only values up to
				// Integer.MAX_VALUE pass through unchanged.
				keepAliveTimeInMs = getProperty(compKey, "keepAliveTimeMs", (int)keepAliveTimeInMs);

				// create the new ThreadService
				thService = new ThreadService(compKey, coreThreadCount, maxThreadCount, keepAliveTimeInMs, logger);
				threadServices.put(compKey, thService);
			}
		} // synch

		return thService;
	}

	/**
	 * Gets the value of the specific ThreadService property from the CSMClientConfig class.
	 */
	private static int getProperty(String componentName, String propertyName, int defaultValue) {
		// For example, component "my_engine" and property "coreThreads" give the key
		// "my_engine.coreThreads".
		String key = new StringBuffer(componentName)
			.append('.').append(propertyName)
			.toString();
		return CSMClientConfig.get(key, defaultValue);
	}

	/**
	 * Get a ThreadService for the component specified.
	 * 
	 * @param threadServiceName a required unique name of the component the thread service is for (e.g. engine, securityplugin)
	 * @return a ThreadService for the component
	 * @throws ThreadServiceNotFoundException if the ThreadService could not be found
	 * @see ThreadService#createThreadService(String, ILog)
	 */
	public static ThreadService getThreadService(String threadServiceName) throws ThreadServiceNotFoundException {
		// get the component key name
		final String compKey = getComponentKey(threadServiceName);

		ThreadService thService = null;
		synchronized(threadServices) {
			// check if one has already been created
			if (threadServices.containsKey(compKey)) {
				// The check and the read happen under one lock, so a concurrent removal cannot
				// slip between them.
				thService = threadServices.get(compKey);
			} else throw new ThreadServiceNotFoundException("There is no ThreadService found for the component "+compKey);
		} // synch

		return thService;
	}

	/**
	 * Get a ThreadService for the component specified.
	 * 
	 * @param threadServiceName a required unique name of the component the thread service is for (e.g. engine, securityplugin)
	 * @param logger logger to trace information and errors in executing threads
	 * @return a ThreadService for the component
	 */
	public static ThreadService getThreadService(String threadServiceName, ILog logger) {
		// This call never throws ThreadServiceNotFoundException. It creates the service with
		// default settings if none exists.
		return createThreadService(threadServiceName, logger);
	}

	/**
	 * Shutdown the ThreadService specified and remove it from the ThreadService table. This method will forcefully interrupt all threads.
	 * Pending work will not be executed.
	 * 
	 * @param threadServiceName name of the thread service being querried.
	 * @return TRUE if shutdown; FALSE if the specified ThreadService was not found
	 */
	public static boolean shutdownThreadService(String threadServiceName) {
		// Checked up front so the message names the parameter. Otherwise getComponentKey() would
		// fail on trim().
		if (threadServiceName == null) {
			throw new NullPointerException("shutdownThreadService(): componentName parameter is null");
		}

		// get the component key name
		final String compKey = getComponentKey(threadServiceName);

		// The entry is removed before shutdown, so a later create under the same name builds a new
		// pool instead of returning a stopped one.
		ThreadService th = threadServices.remove(compKey);
		if (th != null) {
			th.shutdown();
			return true;
		}

		return false;
	}

	/**
	 * Shutdown all ThreadService instances. This method will forcefully interrupt all threads and any pending work will not be executed.
	 */
	public static void shutdownAll() {
		// Entries are removed from the table, so a later create under the same name builds a new
		// pool instead of returning a stopped one.
		synchronized(threadServices) {
			Collection<ThreadService> services = threadServices.values();
			for (ThreadService service : services) {
				service.shutdown();
			}
			threadServices.clear();
		}
	}

	/**
	 * Gets the statistics of all ThreadService instances currently added to the service.
	 * 
	 * @return String (separated by newline ...)
	 */
	public static String getThreadServiceStatistics() {
		StringBuffer ret = new StringBuffer();

		synchronized (threadServices) {
			boolean hasPrinted = false;
			Collection<ThreadService> services = threadServices.values();
			for (ThreadService service : services) {
				// Entries are separated by a newline with no trailing newline. An empty table
				// gives an empty string.
				if (hasPrinted) {ret.append('\n');}
				ret.append(service.toString());

				hasPrinted = true;
			}
		}

		return ret.toString();
	}
	
	/**
	 * Normalize the given component name to a key name to use in locating ThreadService instances.
	 * @param componentName name of the component
	 * @return normalized key string to use to index the ThreadService instance
	 */
	private static String getComponentKey(String componentName) {
		// Create, get and shutdown all normalize the name the same way, so their lookups match.
		// Each whitespace character becomes one underscore; for example, " my  engine " becomes
		// "my__engine".
		return componentName.trim().replaceAll("(\\s)", "_");
	}
}
