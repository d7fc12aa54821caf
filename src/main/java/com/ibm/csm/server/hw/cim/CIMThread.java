package com.ibm.csm.server.hw.cim;

import com.ibm.csm.client.CLog;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.ThreadServiceNotFoundException;
import com.ibm.csm.util.thread.Work;

/**
 * This class is used to provide a common interface for invoking thread code.
 */
public abstract class CIMThread implements Work {

  //---------------------------------------------------------//
  //  Instance Variables
  //---------------------------------------------------------//

  private String name = "";

  /**
   * This is true from construction, so a join() made before the work has run blocks until work()
   * finishes or the timeout passes.
   */
  private boolean isRunning = true;

  /**
   * This waits only once, with no loop. It returns on workComplete, on timeout or on any other
   * wake-up, so a return alone does not show that the work is done.
   */
  private final synchronized void waitForComplete(final int i) {
    if (isRunning) {
      try {
        // A value of 0 means wait with no time limit.
        wait(i);
      } catch (InterruptedException e) {
        // Interruption is logged and swallowed, so join() never actually throws
        // InterruptedException.
        CLog.forceException(this, "waitForComplete() - InterruptedException", e);
      }
    }
  }

  /**
   * The flag and the notify run under the same monitor as waitForComplete. A waiter that has
   * already seen isRunning true is therefore woken and cannot miss completion.
   */
  private final synchronized void workComplete() {
    isRunning = false;
    notifyAll();
  }

  /**
   * Constructor.
   *
   * @param name the name of this thread.
   */
  public CIMThread(final String name) {
    this.name = name;
    isRunning = true;
  }

  /**
   * This method should contain the logic to execute in this thread's run method.
   */
  public abstract void run();

  /**
   * This method is required by the Work interface; it executes the run method of this thread.
   */
  public void work() {
    try {
      HWLog.log.debug(this, "work", "Going to run work for " + name);
      run();
    } catch (Throwable t) {
      HWLog.log.exception(this, "work() - unexpected exception performing work", t);
    } finally {
      workComplete();
      HWLog.log.debug(this, "work", "Finished work for " + name);
    }
  }

  /**
   * This method is used to add this thread to the well-known thread pool whose code needs to be run.
   */
  public void start() {
    try {
      HWLog.log.debug(this, "start", "Adding work for " + name + " to the thread pool.");
      // If the "SVCTHR" pool does not exist, the error is only logged and the work never runs. A
      // later join(0) would then block without end.
      ThreadService.getThreadService("SVCTHR").addWork(this);
    } catch (ThreadServiceNotFoundException e) {
      HWLog.log.exception(this, "start", e);
    }
  }

  /**
   * This method is called by other threads to wait until the work being done in this thread is complete.
   * This method is blocking.
   *
   * @throws InterruptedException declared for callers; an interruption while waiting is logged instead.
   */
  public void join() throws InterruptedException {
    join(0);
  }

  /**
   * This method is called by other threads to wait until the work being done in this thread is complete.
   * This method is blocking.
   *
   * @param timeout the number of milliseconds to wait, or 0 to wait without a limit.
   *
   * @throws InterruptedException declared for callers; an interruption while waiting is logged instead.
   */
  public void join(final int timeout) throws InterruptedException {
    waitForComplete(timeout);
  }

  /**
   * This method tries to recall this work from the thread pool if it still appears to be running.
   */
  public void interrupt() {
    if (isRunning) {
      boolean b = false;
      HWLog.log.debug(this, "interrupt", name + " appears to still be running. Going to try to recall the work.");
      try {
        // Work recalled before it starts never runs work(), so it is marked complete below to
        // release threads in join(0).
        b = ThreadService.getThreadService("SVCTHR").recallWork(this);
      } catch (ThreadServiceNotFoundException e) {
        HWLog.log.exception(this, "interrupt", e);
      }
      HWLog.log.debug(this, "interrupt", "Was I able to recall the work for " + name + "? " + b);
      if (b) {
        workComplete();
      }
    } else {
      HWLog.log.debug(this, "interrupt", name + " appears to already be finished running.");
    }
  }
}
