/*
 * Adapts a unit of work to the "SVCTHR" thread-service pool and gives it thread-like start, join
 * and interrupt calls. start submits the object; the pool calls work, which runs the subclass's
 * run and then, in a finally block, clears isRunning and wakes any joiners. interrupt tries to
 * recall the work and, if that succeeds, marks it complete so joiners are not left waiting on work
 * that will not run.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.client.CLog;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.ThreadServiceNotFoundException;
import com.ibm.csm.util.thread.Work;

public abstract class CIMThread implements Work {
	private String name = "";
	/**
	 * Starts true at construction, so a join before start blocks until its timeout or until
	 * completion.
	 */
	private boolean isRunning = true;

	public CIMThread(String name) {
		this.name = name;
		this.isRunning = true;
	}

	public void work() {

		try {

			HWLog.log.debug(this, "work", "Going to run work for " + name);
			run();

		} catch (Throwable t) {
			HWLog.log.exception(this,
					"work() - unexpected exception performing work", t);
		} finally {
			workComplete();
			HWLog.log.debug(this, "work", "Finished work for " + name);
		}
	}

	public abstract void run();

	/**
	 * Adds work to the thread pool.
	 */
	public void start() {
		try {

			HWLog.log.debug(this, "start", "Adding work for " + name
					+ " to the thread pool.");
			ThreadService.getThreadService("SVCTHR").addWork(this);

		} catch (ThreadServiceNotFoundException e) {
			HWLog.log.exception(this, "start", e);
		}
	}

	public void join() throws InterruptedException {
		join(0);
	}

	/**
	 * A zero timeout waits without limit, as Object.wait(0) does. An InterruptedException is
	 * caught and logged in waitForComplete, so it does not reach the caller.
	 */
	public void join(int milliseconds) throws InterruptedException {
		waitForComplete(milliseconds);
	}

	public void interrupt() {

		if (isRunning) {

			HWLog.log.debug(this, "interrupt", name
					+ " appears to still be running."
					+ " Going to try to recall the work.");

			boolean result = false;
			try {
				result = ThreadService.getThreadService("SVCTHR").recallWork(
						(Work) this);
			} catch (ThreadServiceNotFoundException e) {
				HWLog.log.exception(this, "interrupt", e);
			}
			HWLog.log.debug(this, "interrupt", "Was I able to recall the work"
					+ " for " + name + "? " + result);
			if (result) {
				workComplete();
			}

		} else {

			HWLog.log.debug(this, "interrupt", name + " appears to already be"
					+ " finished running.");

		}
	}

	private final synchronized void waitForComplete(int milliseconds) {
		// Checked under the same lock that workComplete takes, so a completion between this check
		// and the wait cannot be missed.
		if (isRunning) {
			try {
				wait(milliseconds);
			} catch (InterruptedException ex) {
				CLog.forceException(this, "waitForComplete()"
						+ " - InterruptedException", ex);
			}
		}
	}

	private final synchronized void workComplete() {
		isRunning = false;
		notifyAll();
	}
}
