package com.ibm.csm.util.thread;

import com.ibm.csm.log.ILog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * <p>Standalone thread pool used to execute Work concurrently using multiple threads.
 * A ThreadPool instance is created in the ThreadService, which may be obtained by name
 * for each thread service (or component).</p>
 *
 * <p>This ThreadPool is similar to the Executor thread-pools in java.util.concurrent.</p>
 *
 * @see Work
 */
public class ThreadPool {

    /** Internal name of the pool, which typically is a component name. */
    private final String threadPoolName;

    /** The lowest number of threads allowed by the pool. */
    private final int numCoreThreads;

    /** The maximum number of threads the pool allows. */
    private final int numMaxThreads;

    /** The time period that worker threads wait before we decide to close themselves down.
     * This is only used when the worker is an extended thread. */
    private final long keepAliveTimeMs;

    /** The logger to use for logging issues. */
    private final ILog logger;

    /** The collection of worker threads in the pool. */
    private final ArrayList<WorkerBee> theWorkerBees;

    /** The FIFO queue of incoming work being pushed onto the pool for execution. */
    private final LinkedList<Work> workQueue = new LinkedList<Work>();

    /** Helper to track how many threads are actually running */
    private final WorkerRunningCounter threadCounter;

    /**
     * Flag to know if our ThreadPool is running or not.  If not (ie. false),
     * each WorkerBee thread will stop working and die peacefully.
     */
    private volatile boolean isRunning = true;

    /** Number used to name the next worker thread (in hex).  It is reset
     * once it reaches 0xFFFF.
     */
    private int workerNumberCount = 0;

    /** Stats counters */
    private long totalWorkCount = 0L;
    /**
     * totalWorkCount changes under the workQueue lock and totalThreadCreation under theWorkerBees;
     * toString reads both without either lock.
     */
    private int totalThreadCreation = 0;

    /**
     * Constructor of ThreadPool.  Typically only the
     * {@link ThreadService#createThreadService(String, ILog) } method can create a
     * ThreadPool instance.  When created, the ThreadPool will immediately create
     * the number of core ("core") threads specified and wait for Work to be added.
     *
     * @param threadPoolName The name of the thread pool used internally.
     * @param corePoolSize The the lowest number of threads allowed by the pool.
     * @param maximumPoolSize The maximum number of threads allowed in the pool.
     * @param keepAliveTime The time period that worker threads wait before
     *        we decide to close themselves down. This is only used when the
     *        worker is an extended thread.
     * @param log the logger to use for logging issues.
     */
    ThreadPool(String threadPoolName, int corePoolSize,
            int maximumPoolSize, long keepAliveTime, ILog log) {

        // Checked before any thread is started, because the name appears in every thread name and
        // log line.
        if (threadPoolName == null) throw new NullPointerException("threadPoolName parameter is null"); //$NON-NLS-1$
        if (log == null) throw new NullPointerException("logger parameter is null");                    //$NON-NLS-1$

        // Set internal attributes from the ThreadService creation point
        this.threadPoolName = threadPoolName;
        // The sizes are not checked against each other; corePoolSize threads are started whatever
        // maximumPoolSize is.
        this.numCoreThreads = corePoolSize;
        this.numMaxThreads = maximumPoolSize;
        this.keepAliveTimeMs = keepAliveTime;
        this.logger = log;
        this.workerNumberCount = 0;

        // Initialize other class variables
        this.theWorkerBees = new ArrayList<WorkerBee>(maximumPoolSize);
        this.threadCounter = new WorkerRunningCounter();

        // Create the initial number of worker thread
        for (int i = 0; i < corePoolSize; ++i) {
            // A core thread that fails to start is only logged; construction goes on, and the pool
            // may hold fewer than corePoolSize threads.
            if (!addWorkerThread(true)) {
                log.error(this, "<init>", new StringBuffer(threadPoolName).append(": Core thread failed to start at index ").append(i) //$NON-NLS-1$
                        .append("; core=").append(corePoolSize).append(", max=").append(maximumPoolSize).toString()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // Log information that this ThreadPool has started completely
        log.info(this, "<init>", new StringBuffer(threadPoolName).append(": Thread pool has been started with ") //$NON-NLS-1$
                .append(corePoolSize).append(" threads; max=").append(maximumPoolSize).toString()); //$NON-NLS-1$
    }


    /**
     * Adds a new worker thread (named WorkerBee) to the ThreadPool and then
     * starts up the actual thread of work.<br />
     * Private because this method should only be called when the ThreadPool
     * is constructed or when all worker threads are working (ie. queued work
     * will starve unless we create another worker).
     * <p>When addWorkerThread() is called, it will create a new instance of WorkerBee
     * (a subclass of {@link Thread}), {@link Thread#start() start} it and
     * register it in the theWorkerBees table.</p>
     *
     * @param isCoreWorker {@code true} if this worker thread should be a
     *        core worker, or {@code false} if it should be an extended
     *        worker.  Core workers stay alive until the ThreadPool is
     *        told to {@link #shutdown() }and extended workers need at least
     *        one viable piece of work every {@link #keepAliveTimeMs}.
     * @return {@code true} if a Bee was started, or {@code false} if it was not.
     */
    private final boolean addWorkerThread(boolean isCoreWorker) {

        // synchronize on the bees since we might be adding new worker threads while
        // they die and are remove in the run() method of WorkerBee
        synchronized(theWorkerBees) {

            // Wrap the worker number before it exceeds 0xFFFF
            if (workerNumberCount >= 0xFFFF) {
                // Wrapping resets the count to numCoreThreads, so the next worker is numbered
                // core+1. With core=2, the next name ends in "-3". Names can repeat if older
                // extended workers are still alive.
                workerNumberCount = numCoreThreads;
                logger.info(this, "addWorkerThread()", new StringBuffer(threadPoolName).append(": Reseting worker number count to 0x") //$NON-NLS-1$
                        .append(Integer.toHexString(workerNumberCount).toUpperCase())
                        .append("; core=").append(numCoreThreads).append(", max=").append(numMaxThreads).toString()); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // Create a new thread to execute work
            WorkerBee bee = new WorkerBee(workerNumberCount + 1, isCoreWorker);
            try {
                // The thread starts before it is registered. A bee that exits at once still cannot
                // run its final remove() before the add below, because that remove needs the
                // theWorkerBees lock held here.
                bee.start(); // start the worker thread ready for use
            }
            catch (Throwable thr) {
                logger.error(this, "addWorkerThread()", new StringBuffer(threadPoolName).append(": Failed to create a new thread for the pool: size=") //$NON-NLS-1$
                        .append(theWorkerBees.size()).append(", core=").append(numCoreThreads).append(", max=").append(numMaxThreads) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        .append(": ").append(thr.getMessage()).toString()); //$NON-NLS-1$
                logger.exception(this, "addWorkerThread():" + threadPoolName, thr); //$NON-NLS-1$
                // A bee that failed to start is never registered and is not counted in
                // totalThreadCreation.
                return false;
            }

            // Mark and add the worker that has been created.  The started thread might
            // not have been scheduled yet; it is registered regardless.
            workerNumberCount++;
            theWorkerBees.add(bee);

            // Log that we just added a thread to the pool, but don't make it a WARNING.
            logger.info(this, "addWorkerThread()", new StringBuffer(threadPoolName).append(": Worker thread has been added to the pool: isCore=") //$NON-NLS-1$
                    .append(isCoreWorker).append(", numberThreads=").append(theWorkerBees.size()) //$NON-NLS-1$
                    .append(", core=").append(numCoreThreads).append(", max=").append(numMaxThreads).toString()); //$NON-NLS-1$ //$NON-NLS-2$
            // Update stats
            totalThreadCreation ++;
            return true; // bee was in the pool and it was started
        }
    }


    /**
     * Add a new Work instance to be executed by the ThreadPool.
     * If the ThreadPool workers are all busy, this work will go into
     * the wait queue until some worker is available.  Once all the core
     * worker threads are busy, we'll add extended workers to this ThreadPool
     * until we reach the max number of workers allowed (ie. {@link #numMaxThreads}).
     *
     * @param c The work object implements callback.
     */
    public void addWork(Work c) {

        // If we have used up all the worker threads and the max limit of
        // thread in the pool hasn't been reached, then extend the pool and
        // create additional workers.
        synchronized(theWorkerBees) {
            // All registered workers being busy triggers growth. With no workers, 0 equals 0, so
            // the first addWork on a zero-core pool creates workers.
            int numWorkers = theWorkerBees.size();
            // The working count comes from a separate lock, so it is only a snapshot; a worker may
            // finish or start just after it is read.
            if (numWorkers == threadCounter.getWorkingCount() && numWorkers < numMaxThreads) {

                // Two extended workers are added at once; only the second failure is logged.
                addWorkerThread(false);
                // Two workers are added per check; the check compares only the size before the
                // first add.
                if (!addWorkerThread(false)) {
                    logger.error(this, "addWork()", new StringBuffer(threadPoolName).append(": Extended thread failed to start: numThreads=") //$NON-NLS-1$
                            .append(numWorkers).append(", core=").append(numCoreThreads).append(", max=").append(numMaxThreads).toString()); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }

        // Add the actual work to the pool (in the wait queue)
        synchronized(workQueue) {
            // The work is queued only after the pool has possibly grown. New workers block on
            // workQueue until this lock is released, and then find the queue non-empty.
            workQueue.add(c);               // add caller in the end to wait for thread availability
            workQueue.notify();             // notify is faster than notifyAll
            totalWorkCount++;               // update times new work received
        }
    }


    /**
     * Recalls/removes a Work instance that was previously added, but
     * before that instance was put into execution.  <b>Note:</b> because
     * Work instances are removed on a first-come, first-served basis,
     * only recall a Work instance if you know that some other piece of
     * logic is setting values based on it and you intend to recall it
     * in the same logic!
     *
     * @param c The Work instance to be removed and recalled.
     * @return {@code true} if the work instance was found
     *         in the queue waiting for execution and was removed,
     *         or {@code false} if it was not found in the queue or was
     *         otherwise being scheduled for execution.
     *
     * @see ThreadPool#isWorkQueued(Work)
     */
    public final boolean recallWork(Work c) {
        synchronized(workQueue) {
            // LinkedList.remove uses equals() and removes only the first matching entry.
            return workQueue.remove(c); // was the work in the queue somewhere?
        }
    }


    /**
     * Checks if the specified Work instance is currently in the queue.<br />
     * While it's possible that the ThreadPool could start running the
     * work as soon as this method is called, it should at the very least
     * tell you if it was ever queued or not.
     *
     * @param c The work instance to check for.
     * @return {@code true} if the instance of Work is queued up for execution,
     *         or {@code false} if not.
     *
     * @see ThreadPool#recallWork(Work)
     */
    public boolean isWorkQueued(Work c) {
        synchronized(workQueue) {
            // The answer may be stale as soon as the lock is released, because a worker can
            // dequeue the work right away.
            return workQueue.contains(c);
        }
    }


    /**
     * Returns a String containing all statistical information about the ThreadPool.
     * For example: <b> csm: core=1, max=10, threads=6, queue=0, working=3,
     * alive=20000ms, workCnt=15623, created=5</b>
     */
    @Override
    public final String toString() {
        // Values are read without locking, so the counts may not agree with each other at a single
        // instant.
        StringBuffer buff = new StringBuffer();

        buff.append(" ").append(threadPoolName)
                .append(": core=").append(this.numCoreThreads)
                .append(", max=").append(this.numMaxThreads)
                .append(", threads=").append(this.theWorkerBees.size())
                .append(", queue=").append(this.workQueue.size())
                .append(", working=").append(this.threadCounter.getWorkingCount())
                .append(", alive=").append(this.keepAliveTimeMs).append("ms")
                .append(", workCnt=").append(this.totalWorkCount)
                .append(", created=").append(this.totalThreadCreation);

        return buff.toString();
    }


    /**
     * Shuts down this ThreadPool and calls interrupt() on all the worker
     * bees.  This ThreadPool instance will be unusable after it is shutdown.
     */
    protected final void shutdown() {
        // Work still in the queue is not drained; workers exit after their current task and leave
        // it there.
        logger.entry(this, "shutdown()", this.threadPoolName); //$NON-NLS-1$

        // Tell worker threads to stop
        this.isRunning = false;

        // Interrupt all threads if they are in an idle wait state
        synchronized(theWorkerBees) {
            // interrupt() wakes workers blocked in wait(). A worker inside task.work() only gets
            // its interrupt flag set and keeps running that task.
            for (WorkerBee bee : theWorkerBees) {

                // Interrupt the thread wherever it might be
                bee.interrupt();
            }
        }
    }


    /**
     * Convenience class to keep track of how many Bees are actually doing
     * work.
     */
    private final class WorkerRunningCounter {
        /**
         * Has its own monitor, separate from workQueue and theWorkerBees, so task execution never
         * holds the queue lock.
         */
        private int numThreadsRunning = 0;

        WorkerRunningCounter() {
            this.numThreadsRunning = 0;
        }

        public synchronized void startWork() {
            this.numThreadsRunning++;
        }

        public synchronized void endWork() {
            this.numThreadsRunning--;
        }

        public synchronized int getWorkingCount() {
            return this.numThreadsRunning;
        }
    }


    /**
     * The actual worker threads used in the ThreadPool. Each one will continuously look
     * to dequeue Work and execute it.  If this thread is an extended worker, and no Work is
     * available within {@link ThreadPool#keepAliveTimeMs}, WorkerBee will flag itself for
     * termination and remove itself from the ThreadPool.
     */
    private final class WorkerBee extends Thread {
        private final int beeNumber;
        private final boolean isCoreThread;

        /**
         * Constructor of the WorkerBee:  Threads are named with the first 6 characters of
         * the pool name, a dash and the thread number in upper-case hex.
         *
         * @param number The thread number to suffix the thread name.
         * @param isCore Whether or not this is a core worker thread.  Core threads do not time out.
         */
        WorkerBee(int number, boolean isCore) {
            // For example, pool "RemoteAgentConnector" with number 26 gives the thread name
            // "Remote-1A"; names shorter than 6 characters are used whole.
            super(new StringBuffer( //
                    threadPoolName.substring(0, Math.min(threadPoolName.length(), 6))) //
                    .append("-").append(Integer.toHexString(number).toUpperCase()).toString()); //$NON-NLS-1$
            this.beeNumber = number;
            this.isCoreThread = isCore;
        }

        /**
         * The overridden run() method from the java.lang.Thread class.<br />
         * This method continually removes the head of the ThreadPool's WorkQueue
         * and executes the work, while there is work to be executed.
         * If this is a core worker, then it will always continue looping until the
         * ThreadPool is shut down.
         * In the case of an extended worker, it will time out after keepAliveTimeMs and
         * closes down (ie. stops looping).<br />
         *
         * This method, after exiting the while() loop, will make sure it un-registers
         * itself in the ThreadPool's theWorkerBees table.
         */
        @Override
        public void run() {

            while (isRunning) {
                try {
                    Work task = null;
                    synchronized(workQueue) {
                        // Uses if rather than while: after any wakeup, the size check below
                        // decides whether this worker takes work, loops again or exits.
                        if (workQueue.size() == 0) {
                            // Core workers have an untimed wait() and extended workers have a timed wait().
                            // Extended workers terminate if there is no work for 'keepAliveTime' ms
                            if (this.isCoreThread) {
                                // With isRunning false, only interrupt() releases this untimed
                                // wait; it throws InterruptedException, which leads out of the
                                // loop.
                                workQueue.wait();
                            }
                            else {
                                // A keepAliveTimeMs of 0 means an untimed wait under Object.wait,
                                // so extended workers would then never time out.
                                workQueue.wait(keepAliveTimeMs);
                            }
                        }

                        // Remove Work from queue
                        if (workQueue.size() > 0) {
                            // The queue is checked again because another worker may have taken the
                            // item between the notify and this thread getting the lock.
                            task = workQueue.removeFirst();
                        }
                        else {
                            // If this worker is not a core worker, the thread will die (non-core worker)
                            if (this.isCoreThread) {
                                // continue goes back to the isRunning test, which is how a core
                                // worker notices shutdown after waking up.
                                continue; // Core workers remain alive!
                            }

                            // Timed-out if the Work queue is still empty after waking up from wait()
                            logger.info(this, "run()", new StringBuffer(threadPoolName).append(": Extended thread is closing down due to no work: ") //$NON-NLS-1$
                                    .append(getName()).append("; core=").append(numCoreThreads).append(", max=").append(numMaxThreads) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                    .append(", working=").append(threadCounter.getWorkingCount()).toString()); //$NON-NLS-1$
                            // An extended worker leaves after any wakeup that finds the queue
                            // empty, which can happen before keepAliveTimeMs has passed.
                            break;
                        }
                    }

                    // Execute work
                    threadCounter.startWork();
                    try {
                        // Runs without holding workQueue, so other workers can dequeue at the same
                        // time.
                        task.work();
                    }
                    catch (Throwable thr) {
                        // A failing task is only logged; the worker survives, and endWork() in
                        // finally keeps the working count balanced.
                        logger.exception(this, "run():" + threadPoolName + ":" + Integer.toHexString(beeNumber), thr); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    finally {
                        threadCounter.endWork();
                    }
                    // Skips the break at the bottom, which is reached only on shutdown.
                    continue;
                }
                catch (InterruptedException ie) {
                    // An interrupt caused by shutdown is not logged and falls through to the
                    // break.
                    if (isRunning) {
                        logger.exception(this, "run():" + threadPoolName + ":" + Integer.toHexString(beeNumber), ie); //$NON-NLS-1$ //$NON-NLS-2$
                        logger.error(this, "run()", "ERROR: A thread in the thread pool has been interrupted: " + threadPoolName + ":" + Integer.toHexString(beeNumber)); //$NON-NLS-1$ //$NON-NLS-2$
                        continue;
                    }
                }
                catch (Throwable thr) {
                    logger.exception(this, "run():" + threadPoolName + ":" + Integer.toHexString(beeNumber), thr); //$NON-NLS-1$ //$NON-NLS-2$
                    // If the ThreadPool has stopped, then we'll consider this WorkerBee to be stopped; otherwise
                    // keep looping.
                    if (isRunning) {
                        continue; // keep this WorkerBee running
                    }
                }
                // Reached only when shutdown has set isRunning to false and an
                // InterruptedException or other Throwable ended the iteration.
                break;
            }

            // Remove this WorkerBee and prevent it from being stored in the pool anymore
            int thrSize;
            synchronized(theWorkerBees) {
                // remove() matches by identity here, because Thread does not override equals().
                if (!theWorkerBees.remove(this)) {
                    logger.fatal(this, "run", new StringBuffer(threadPoolName).append(": Worker thread is unable to be removed from the pool: ") //$NON-NLS-1$
                            .append(getName()).append("; isCore=").append(isCoreThread).append(", numThreads=").append(theWorkerBees.size()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
                }
                // The size is taken inside the lock so that the log call below runs without
                // holding it.
                thrSize = theWorkerBees.size();
            }
            logger.warning(this, "run", new StringBuffer(threadPoolName).append(": Worker thread is now dead: ") //$NON-NLS-1$
                    .append(getName()).append("; isCore=").append(isCoreThread).append(", numThreads=").append(thrSize).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }   // end private class WorkerBee

}
