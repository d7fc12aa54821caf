package com.ibm.storage.ess.ni.commandagent.infrastructure;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.exception.NIUnavailableStorageServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIQueue;

public class NICommandProcessorMonitor extends ThreadGroup implements Runnable {
  private static final Logger logger =
      NILoggerFactory.getLogger(NICommandProcessorMonitor.class);

  private static final long UPDATE_DELAY = 2000; // minimum time between statistic updates
  
  private static final long HUNG_THREAD_TIME = 900000;
  
  private long lastUpdate = 0; // timestamp of last update time 

  private int minProcessors;// minimum number of processor to start up
  private int maxProcessors;// maximum number of processor that can be started up

  private NIQueue queue = null;
  private NIServicesInterface services = null;
  private NIResponseInterface response = null;

  private double[] averages = null;// average processing time for each processor

  private NICommandProcessor[] processors = null;

  private boolean running = false;

  /**
   * NICommandProcessorMonitor constructor
   * 
   * @param minProcessors minimum number of processor to start up
   * @param maxProcessors maximum number of processor that can be started up
   * @param queue command queue containing commands to process
   * @param services command services interface
   * @param response command response interface
   * */
  public NICommandProcessorMonitor(int minProcessors, int maxProcessors, NIQueue queue,
      NIServicesInterface services, NIResponseInterface response) {
    super("NICommandProcessorMonitor");
    this.minProcessors = minProcessors;
    this.maxProcessors = maxProcessors;
    this.queue = queue;
    this.services = services;
    this.response = response;

    processors = new NICommandProcessor[this.maxProcessors];
    averages = new double[this.maxProcessors];
  }

  /**
   * Creates and starts the minimum number of processors for the monitor
   */
  public void startProcessors() {
    for (int i = 0; i < minProcessors; i++) {
      processors[i] = new NICommandProcessor(queue, services, response, this, i);
      processors[i].start();
    }

    running = true;
    Thread t = new Thread((Runnable) this, "NICommandProcessorMonitor");
    t.start();
  }

  /**
   * Stops all the processors that are part of this monitor
   */
  public void stopProcessors() {
    running = false;
    synchronized (this){
      this.notify();
    }
    cancelPendingCommands();

    for (int i = 0; i < processors.length; i++) {
      if (processors[i] != null) {
        try {
          processors[i].stopRunning();
        } catch (InterruptedException e) {
          logger.warning("Caught InterruptedException while shutting down processors.  Ignoring",
              "NICommandProcessorMonitor", "stopProcessors", new Object[] {e});
        }
      }
    }
  }

  /**
   * uncaughtException, if a processor dies unexpectedly, this method will be called It cancels the
   * thread and sends a generic timeout response through the response interface based on the
   * command.
   * 
   * @param thread dead thread
   * @param e exception thrown
   */
  public void uncaughtException(Thread thread, Throwable e) {
    final int number = ((NICommandProcessor) thread).getNumber();

    logger.error("Processor thread " + number + " died with uncaught exception.");
    logger.throwable(e);

    processorEnded(number);
    if (e instanceof OutOfMemoryError) {
      logger.error("OOM detected, attempting to GC");
      logger.error("free memory before GC: " + Runtime.getRuntime().freeMemory());
      System.gc();
      Thread.yield();
      logger.error("free memory after GC: " + Runtime.getRuntime().freeMemory());
      logger.error("new processor thread NOT started due to OOM");
    } else {
      logger.debug_general("Starting replacement processor.");
      processors[number] = new NICommandProcessor(queue, services, response, this, number);
      processors[number].start();
    }
  }

  /**
   * If this agent is stopped the command queue is cleaned up, all commands are sent a timeout
   * response.
   */
  void cancelPendingCommands() {

    if (!queue.isEmpty()) {

      NICommand command = null;

      logger.debug_general("Timing out " + queue.getSize() + " commands on the queue.");
      try {
        for (int i = 0; i < queue.getSize(); i++) {
          try {
            command = (NICommand) queue.dequeue(1);
            if (command == null) { // a processor took the last command after the size check
              break;
            }
            logger.warning("Command explicitly cancelled " + command);
            command.setResponseInterface(response);

            command
                .callback(new NIUnavailableStorageServerException(6,
                    "Command agent is shutting down. Command canceled.", null));
            command.clearResourceSetMethods();
            command = null;
  
          } catch (Exception e) {
            logger.throwable(e);
          }
        }
      } catch (Exception e) {
        logger.throwable(e);
      }
    }

  }

  /**
   * processorEnded, cleans up the processor at the specified processor number.
   * 
   * @param number processor number to clean up
   */
  void processorEnded(int number) {
    if (processors[number] != null) {
      processors[number].cancel();
      processors[number] = null;
    }
  }

  /**
   * updateProcessorComplete, called by the processor when a command is completed.
   * 
   * @param number processor complete
   */
  public void updateProcessorComplete(int number) {
    if (processors[number] != null) {
      averages[number] = processors[number].getAverageProcessingTime(); 
    }
    // If the amount of time since the last update is greater than the update delay attempt to
    // update the statistics
    long currentTime = System.currentTimeMillis();

    if (currentTime - lastUpdate > UPDATE_DELAY) {
      updateStatistics();
    }
  }

  /**
   * updateStatistics
   */
  private void updateStatistics() {
    // update the overall processor averages

    double average = 0;

    for (int i = 0; i < averages.length; i++) {
      average += averages[i];
    }
  }

  /**
   * run, main monitor loop which looks for hung processors
   */
  public void run() {

    while (running) {
      // Hung Threads
      long minimum = 0;
      long currentTime = 0;
      
      for (int i = 0; i < processors.length; i++) {
        if (processors[i] == null) {
          continue;
        }
        currentTime = processors[i].getCurrentProcessingTime();
        if (currentTime > HUNG_THREAD_TIME) {
          handleHungThread(i);
        } else {
          if (currentTime > minimum) {
            minimum = currentTime;
          }
        }
      }
      
      // Minimum wait time.
      if (minimum == 0) {
        minimum = HUNG_THREAD_TIME;
      } else {
        minimum = HUNG_THREAD_TIME - minimum;
      }

      synchronized (this) {
        try {
          wait(minimum);
        } catch (InterruptedException e) {
          logger.error("Unexpected interrupt");
          logger.throwable(e);
        }
      }
    }
  }

  /**
   * handleHungThread
   * 
   * @param procNum
   */
  private void handleHungThread(int procNum) {
    // Attempt to interrupt the thread
    logger.error("hung thread detected, attempting interrupt");
    processors[procNum].interrupt();
    Thread.yield();
    // if interrupt fails, recreate processor
    if (processors[procNum].isInterrupted()) {
      logger.error("interrupt failed, replacing processor");
      processorEnded(procNum);// clean up the processor
      processors[procNum] = new NICommandProcessor(queue, services, response, this, procNum);
      processors[procNum].start();
    } else {
      logger.error("interrupt succeeded, processor restarted");
    }
  }

}
