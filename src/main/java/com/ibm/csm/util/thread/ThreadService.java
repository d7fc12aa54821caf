package com.ibm.csm.util.thread;

import com.ibm.csm.client.CSMClientConfig;
import com.ibm.csm.log.ILog;

import java.util.Hashtable;
import java.util.Map;

/**
 * ThreadService class is the entry point to the CSM Advanced Java Thread-Pool.
 * This service contains a single ThreadPool instance available for each component
 * that runs on a thread, or even across multiple threads. This way one component
 * (ie. CLI) can create threads for the "CLI" component, and another component
 * (ie. DS8k code) can create threads for the "DS8k" component.
 * You can also create a thread-pool for threads across multiple components if that
 * makes sense.<br />
 *
 * This class is initially created with a default number of <i>core</i> threads, which
 * are threads that will remain running (ie. idle) until a shutdown event occurs and
 * <i>extended</i> threads, which can be created if and only if all of the threads are
 * working <b>and</b> the max-threads count has not been reached.  More detailed information is
 * on the {@link ThreadService#createThreadService(String, int, int, long, ILog)} method
 * and other methods that have similar functionality, but still require a logger.
 */
public class ThreadService extends ThreadPool {

    /**
     * Default number of core worker threads always running.
     * The per-component value can be overridden through CSMClientConfig.
     */
    public static int DEFAULT_CORE_THREAD_COUNT = 0;

    /**
     * Default number of maximum allowed threads allowed in the ThreadPool
     * before work will get queued.  The per-component value can be
     * overridden through CSMClientConfig.
     */
    public static int DEFAULT_MAX_THREAD_COUNT  = 16;

    /**
     * Default length of time an extended thread will wait for additional
     * work before because idle and immediately close itself down.
     * The per-component value can be overridden through CSMClientConfig.
     */
    public static int DEFAULT_KEEP_ALIVE_TIME_MS = 10000;

    /**
     * The List of Thread Pools that are setup through the CSMClientConfig.
     * Each entry in the table is a ThreadService provided for the specific
     * {@code componentName} (ie. "csm")
     */
    private static Map<String, ThreadService> threadServices = new Hashtable<String, ThreadService>(6);


    // **************************
    // STATIC METHODS
    // **************************

    /**
     * Private constructor because users should not create their own ThreadService instances.<br />
     * Component name must be specified when creating ThreadService instances through the create and
     * get methods.
     */
    private ThreadService(String componentName, int coreThreadCnt, int maxThreadCnt, long keepAliveTimeMs, ILog logger) {
        // The ThreadPool constructor starts the core threads immediately, while
        // createThreadService still holds the registry lock.
        super(componentName, coreThreadCnt, maxThreadCnt, keepAliveTimeMs, logger);
    }


    /**
     * Creates a new ThreadServer instance for the specified component name
     * using default values for the number of core worker threads (ie. {@link #DEFAULT_CORE_THREAD_COUNT}),
     * maximum concurrent threads (ie. {@link #DEFAULT_MAX_THREAD_COUNT}), and
     * extended worker thread termination (ie. {@link #DEFAULT_KEEP_ALIVE_TIME_MS}), but provides a convenient
     * way to initialize the ThreadService so that it can start
     * efficiently using configurable values without the creator needing to
     * assign specific values for these parameters.<br />
     *
     * The values {@link ThreadService#DEFAULT_CORE_THREAD_COUNT} and
     * {@link ThreadService#DEFAULT_MAX_THREAD_COUNT} are public and can be accessed
     * through the API.<br />
     *
     * However, CSMClientConfig settings make these values configurable.
     * They are defined below in plain English (replace "component" with the component name)
     * <ul><li>component.coreThreads = #</li>
     * <li>component.maxThreads = #</li>
     * <li>component.keepAliveTimeMs = #</li></ul>
     *
     * Finally, after calling this method/constructor, all other calls to create and request
     * the ThreadService instance based on the component name, will always return back the
     * instance of ThreadService that was first created.
     *
     * @param componentName The name of the server-side component (ie. "csm", "DS8k", "CLI", etc).
     * @param logger The logger instance to use.
     */
    public static ThreadService createThreadService(String componentName, ILog logger) {
        // The defaults are mutable statics read at call time, and configuration may still override
        // each of them.
        return ThreadService.createThreadService(componentName, DEFAULT_CORE_THREAD_COUNT, DEFAULT_MAX_THREAD_COUNT,
                DEFAULT_KEEP_ALIVE_TIME_MS, logger);
    }

    /**
     * <p>Creates a new ThreadServer instance for the specified component name,
     * or returns the one already created for that name.</p>
     *
     * <p>A ThreadService sets up a thread-pool context for a component
     * (ie. "<b>csm</b>", "<b>DS8k</b>", "<b>CLI</b>", "<b>RemoteAgentConnector</b>", etc.)
     * so that it can easily create work threads and monitor the status
     * of the thread-pool in one place: {@link ThreadService#getThreadServiceStatistics()}.
     * Threads can be reused so they do not have to be dynamically created and destroyed every time
     * some encapsulated runnable function needs to be sent to the pool for execution.
     * A ThreadPool takes object that implement the {@link Work} interface and the
     * implementation of the {@link Work#work()} method is what will actually
     * be executed in a thread. A thread will be used to execute the instance of the
     * {@link Work#work()} method when {@link #addWork(Work)} is called.</p>
     *
     * <p>The <b>corePoolSize</b> specifies how many previously created threads
     * should remain running and in the thread-pool wait state until
     * commanded again to execute something new. The intention is that
     * {@link #addWork(Work)} is called by the caller to the ThreadPool
     * and work will be fed to the idle threads in a FIFO order.
     * Take care to set the <b>corePoolSize</b> to a reasonable amount so as
     * not to create threads that will go unused. Normally, the <b>corePoolSize</b>
     * is zero.</p>
     *
     * <p>When all threads are working and the pool holds fewer than
     * <b>maximumPoolSize</b> threads, additional extended threads are
     * dynamically created to take on additional Work.</p>
     *
     * <p>Extended threads wait <b>keepAliveTime</b> milliseconds for new Work;
     * if none arrives in that time, they terminate.</p>
     *
     * <p>The values {@link ThreadService#DEFAULT_CORE_THREAD_COUNT} and
     * {@link ThreadService#DEFAULT_MAX_THREAD_COUNT} are public and can be accessed
     * through the API.</p>
     *
     * However, CSMClientConfig settings make these values configurable.
     * They are defined below in plain English (replace "component" with the component name)
     * <ul><li>component.coreThreads = #</li>
     * <li>component.maxThreads = #</li>
     * <li>component.keepAliveTimeMs = #</li></ul>
     *
     * <p>Finally, after calling this method/constructor, all other calls to create and request
     * the ThreadService instance based on the component name, will always return back the
     * instance of ThreadService that was first created.</p>
     *
     * @param componentName The name of the server-side component (ie. "csm", "DS8k", "CLI", etc).
     * @param corePoolSize The the lowest number of threads allowed by the pool.
     * @param maximumPoolSize The maximum number of threads allowed in the pool.
     * @param keepAliveTime The time period that worker threads wait before
     *        we decide to close themselves down. This is only used when the
     *        worker is an extended thread.
     * @param logger The logger instance to use.
     */
    public static ThreadService createThreadService(String componentName, int corePoolSize, int maximumPoolSize, long keepAliveTime, ILog logger) {

        // component name is used as the name of the thread service
        // in addition to identifying CSM properties for the thread service
        componentName = getComponentKey(componentName);

        // Initial synchronization of ThreadService is only on static class hashmap
        synchronized(threadServices) {

            // ThreadService already exists for the given component name
            if (threadServices.containsKey(componentName)) {
                // The existing instance is returned as is; the sizes and logger passed in this
                // call are ignored.
                return threadServices.get(componentName);
            }

            // retrieve the core and max thread counts from CSMClientConfig, if any
            corePoolSize = getProperty(componentName, "coreThreads", corePoolSize); //$NON-NLS-1$

            // The configuration key uses the normalized name, e.g. "DS8k.maxThreads".
            maximumPoolSize = getProperty(componentName, "maxThreads", maximumPoolSize); //$NON-NLS-1$

            // keepAliveTime is narrowed to int for the lookup, so only values within int range
            // keep their meaning.
            keepAliveTime = getProperty(componentName, "keepAliveTimeMs", (int) keepAliveTime); //$NON-NLS-1$


            // ThreadService doesn't exist for the given component... Create new one here now.
            ThreadService newService = new ThreadService(componentName, corePoolSize,
                    maximumPoolSize, keepAliveTime, logger);

            // containsKey and put run under the same lock, so two callers racing on one name still
            // end up with one instance.
            threadServices.put(componentName, newService);

            return newService;
        }
    }


    /**
     * Retrieve a configurable setting stored in CSMClientConfig.
     * @param componentKey
     * @param setting
     * @param defaultValue
     * @return The desired CSMClientConfig setting.
     */
    private static int getProperty(String componentKey, String setting, int defaultValue) {
        // For example, component "CLI" and setting "coreThreads" give the key "CLI.coreThreads".
        String name = componentKey + "." + setting; //$NON-NLS-1$
        return CSMClientConfig.get(name, defaultValue);
    }

    /**
     * Returns a pre-configured ThreadService instance from the list of
     * available pools managed by ThreadService.<br />
     *
     * A ThreadService instance can only be created using methods such as
     * {@link #createThreadService(String, int, int, long, ILog)}
     * and the componentName is like the "unique id" of the ThreadService
     * that was returned from this method, provided that it exists and has
     * already been created.
     *
     * @param componentName The name of the component this ThreadService was created for.
     *
     * @return The ThreadService instance if created from a <b>create</b> method.
     * @throws ThreadServiceNotFoundException if no ThreadService exists for the component.
     */
    public static ThreadService getThreadService(String componentName) throws ThreadServiceNotFoundException {

        // componentName has a specific syntax when creating thread service
        componentName = getComponentKey(componentName);

        // synchronize on table static object
        synchronized(threadServices) {
            // The name is normalized first, so " my comp" finds the pool created as "my comp".
            if (threadServices.containsKey(componentName)) {
                return threadServices.get(componentName);
            }
            // this method expects a lookup error because the return type is never null
            throw new ThreadServiceNotFoundException(
                    "There is no ThreadService found for the component " + componentName); //$NON-NLS-1$
        }
    }

    /**
     * Create the ThreadService instance for the specified component and
     * the ThreadService will use the ILog instance specified.
     *
     * @param componentName The name of the component this ThreadService is
     *        defined for.
     * @param logger The Logger that this instance of the ThreadService
     *        will use. <b>Note:</b> if the ThreadService already exists,
     *        this logger is ignored and the existing instance is returned.
     */
    public static ThreadService getThreadService(String componentName, ILog logger) {
        // Unlike the one-argument form, this creates the pool with default sizes when none exists,
        // so it never throws the not-found exception.
        return createThreadService(componentName, logger);
    }

    /**
     * Shuts down the ThreadService for the component and removes it from the table.
     *
     * @return {@code true} if the ThreadService for the component specified
     *         was found, or {@code false} if not.
     */
    public static boolean shutdownThreadService(String componentName) {
        // Checked explicitly so that the exception carries a message naming the parameter.
        if (componentName == null) {
            throw new NullPointerException("shutdownThreadService(): componentName parameter is null"); //$NON-NLS-1$
        }

        componentName = getComponentKey(componentName);

        // Shutdown this pool
        ThreadService serv = ThreadService.threadServices.remove(componentName);
        // Hashtable.remove is synchronized by itself. After removal, a later create call for the
        // same name builds a new pool.
        if (serv != null) {
            // Work still queued in the removed pool is not run.
            serv.shutdown();
            return true;
        }
        return false;
    }

    /**
     * Shuts down all the pools that we have created and removes them from
     * the table, so a later get or create builds a new pool.
     */
    public static void shutdownAll() {
        synchronized(threadServices) {
            for (ThreadService pool : threadServices.values()) {
                pool.shutdown();
            }
            threadServices.clear();
        }
    }

    /**
     * This method returns a formatted <b>String</b> containing the
     * statistics of every registered ThreadService, one per line.
     */
    public static String getThreadServiceStatistics() {

        StringBuffer status = new StringBuffer();

        // For each thread service that we are running, add status of the pool
        synchronized(threadServices) {
            // Stays false until the first pool has been appended, so a newline goes before every
            // pool except the first.
            boolean isFirstLoop = false;
            // Hashtable gives no defined order, so the order of the lines may vary.
            for (ThreadService pool : threadServices.values()) {

                if (isFirstLoop) {
                    status.append('\n');
                }
                // every following pool is separated by a newline
                isFirstLoop = true;

                status.append(pool.toString());
            }
        }
        return status.toString();
    }

    /**
     * Return the key used to identify a constant ThreadService for this component.
     */
    private static String getComponentKey(String name) {
        // The name is trimmed, then each whitespace character becomes "_": " DS8k ctl " gives
        // "DS8k_ctl", and "a  b" gives "a__b". "a b" and "a_b" therefore share one pool. A null
        // name throws NullPointerException.
        return name.trim().replaceAll("(\\s)", "_"); //$NON-NLS-1$ //$NON-NLS-2$
    }

}
