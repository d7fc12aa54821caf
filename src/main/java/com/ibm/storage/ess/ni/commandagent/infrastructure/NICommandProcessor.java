package com.ibm.storage.ess.ni.commandagent.infrastructure;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;

/**
 * A worker thread in the monitor's thread group. It takes commands off the shared queue and
 * executes them one at a time. Throwables it does not catch go to the group's uncaughtException.
 */
public class NICommandProcessor extends Thread {
  private static final Logger logger = NILoggerFactory.getLogger(NICommandProcessor.class);

  private NIQueue queue; // command queue
  private NIServicesInterface services; // command services container
  private NIResponseInterface responseInterface;
  private NICommandProcessorMonitor monitor; // monitor class the update status to

  private long commandCount = 0;// command processed by this processor
  private long totalTime = 0; // total time spent executing commands by this processor

  private boolean stopping;// true if processor has been told to stop processing
  private NICommand command = null;// currently executing command (to allow a stop to clean that
                                   // command up

  private boolean running = false; // processor running flag

  private volatile boolean cancelled = false; // true if this processor was cancelled and replaced

  private int number = -1;// command processor number

  /**
   * Zero means idle. The monitor reads this through getCurrentProcessingTime to find hung
   * commands.
   */
  private long startTime;// time that the current command was started (used by the monitor to check
                         // for hung processors

  /**
   * NICommandProcessor constructor
   * 
   * @param queue command queue containing commands to process
   * @param services command services interface
   * @param responseInterface response interface
   * @param monitor command processor monitor that will be monitoring this command processor
   * @param number command processor number
   * */
  public NICommandProcessor(NIQueue queue, NIServicesInterface services,
      NIResponseInterface responseInterface, NICommandProcessorMonitor monitor, int number) {
    // Passing the monitor as the ThreadGroup is what routes this thread's uncaught throwables to
    // the monitor.
    super((ThreadGroup) monitor, "NICommandProcessor " + number);
    this.queue = queue;
    this.services = services;
    this.responseInterface = responseInterface;
    this.number = number;
    this.monitor = monitor;
    // Daemon threads, so idle processors do not keep the JVM alive.
    setDaemon(true);
  }

  /**
   * run, main command processing loop
   */
  public void run() {
    running = true;
    startTime = 0;
    while (running) {
      try {
        command = (NICommand) queue.dequeue();// blocks until queue returns a command
        
        logger.debug_general("Executing command: " + command.getID());

        commandCount++;
        // Set just before execute so the monitor times only this command. The finally block resets
        // it to 0.
        startTime = System.currentTimeMillis();
        command.execute(services, responseInterface);
        // Only commands that return normally add to totalTime, but every dequeued command was
        // counted above.
        totalTime += System.currentTimeMillis() - startTime;
        
        logger.debug_general("Done executing command: " + command.getID());
        
        command.clearResourceSetMethods();
        // Called only after a normal return; a command that throws skips the statistics update.
        monitor.updateProcessorComplete(number);
        command = null;

      } catch (InterruptedException e) {
        // Clearing the flag keeps the loop going. Whether it stops is decided by the stopping
        // check below.
        interrupted();// clear the interrupted flag
        logger.debug_general("processor interrupted", "NICommandProcessor", "run", null);
      } catch (Exception e) {
        logger.error("Unexpected exception occurred");
        logger.throwable(e);
      } catch (OutOfMemoryError e) {
        command = null;
        logger.error("OOM occurred, attempting recovery");
        logger.debug_general("before GC call, free mem: " + Runtime.getRuntime().freeMemory());
        System.gc();
        Thread.yield();
        logger.debug_general("after GC call, free mem: " + Runtime.getRuntime().freeMemory());
        logger.throwable(e);
      } finally {
        // Runs on every path, so the monitor sees this processor as idle even after a failure.
        command = null;
        startTime = 0;
      }
      if (stopping) {
        // Once stopping is set, the loop keeps draining the queue. Besides here, only cancel
        // clears running.
        running = !queue.isEmpty();// run until the queue is empty
      }
      command = null;// reset command
    }

    // This check stops a cancelled thread, when it finally finishes, from clearing its
    // replacement's slot.
    if (!cancelled) { // a cancelled processor's number now belongs to its replacement
      monitor.processorEnded(number);
    }
  }

  /**
   * stopRunning, method to stop the command processor, when the queue is empty a stopped command
   * processor will end
   * 
   * @throws InterruptedException
   */
  public void stopRunning() throws InterruptedException {
    // Set before the interrupt so the woken loop already sees it.
    stopping = true;
    interrupt();
    Thread.yield();
    if (!isInterrupted()) {// wait until this command processor has shut down
      join();
    }

    if (command != null) { // time out the currently executing command
      try {
        command
            .callback(new NIUnavailableServerException(6,
                "Command agent is shutting down. Command execution started but response will not be sent back."));
      } catch (Exception e) {
        logger.error("Encountered a problem cancelling currently executing command.");
        logger.throwable(e);
      }
    }
  }

  /**
   * getAverageProcessingTime, returns the average processing time for commands executed by this
   * processor
   * 
   * @return average processing time
   */
  public double getAverageProcessingTime() {
    // Uses double division. For example, 3 commands over 1500 ms gives 500.0. Before any command,
    // 0/0 gives NaN.
    return (double) totalTime / commandCount;
  }

  /**
   * getNumber
   * 
   * @return command processor number
   */
  int getNumber() {
    return number;
  }

  /**
   * getCurrentProcessingTime
   * 
   * @return current processing time, 0 indicates no command currently executing
   */
  long getCurrentProcessingTime() {
    // if not currently executing a command start time is 0
    return (startTime == 0) ? startTime : System.currentTimeMillis() - startTime;
  }

  /**
   * cancel, this method is called when this command processor is no longer allowed to execute. HUNG
   * COMMAND PROCESSOR MONITOR ONLY
   */
  public void cancel() {
    // Gives the caller of the hung command a timeout error before this processor is abandoned.
    if (command != null) {// forcefully stop the command if possible
      try {
        logger.warning("Cancelling command: " + command);
        command
            .callback(new NITimeoutServerException(0,
                "Thread hung while processing command, command forcefully timed out"));
      } catch (Exception e) {
        logger.error("Encountered a problem cancelling currently executing command.");
        logger.throwable(e);
      }
    }

    // The run loop checks cancelled at exit, so the thread will not report its number, which now
    // belongs to the replacement.
    cancelled = true;
    // Ends the loop after the current iteration; the thread itself is not stopped.
    running = false;
    command = null;
    /* lower processor thread priority to prevent command processor cascade */
    setPriority(Thread.MIN_PRIORITY);
  }
}
