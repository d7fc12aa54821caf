package com.ibm.ess.api.client.zos;

import com.ibm.ess.api.client.ZOSSocketCommunicationHandler;
import com.ibm.ess.api.tools.Logger;

/**
 * The z/OS Initialization Routine
 * 
 */
public final class ZOSInitRoutine extends Thread{

  private static ZOSInitRoutine zosInitRoutine;
  private boolean threadRunning = false;
  private static final ZOSInitRoutineLock initRoutineLock = new ZOSInitRoutineLock();
  private ResourceMonitorThread resMon;
  private static boolean initRoutineStarted = false;
  static Class zosInitRoutineClass;

  /**
   * Creates the init routine and starts its resource monitor.
   */
  private ZOSInitRoutine() {

    super();
    Logger.info(this, "constructor", "entry");
    // Start the resource monitor which monitors and garbage collects when memory is below a threshold.
    resMon = new ResourceMonitorThread(this);
    resMon.setDaemon(true);
    resMon.start();
    Logger.info(this, "constructor", "exit");
  }

  /**
   * Sends the init command once through the CCW pipe.
   */
  public void run() {
    Logger.info(this, "run", "entry");
    threadRunning = true;
    while (threadRunning) {
      Logger.info(this, "run", "threadRunning");
      // Every path inside this block returns, so the loop body runs at most once. stopThread only
      // matters if it is called before the check above.
      if (threadRunning) {
        byte buf[] = new byte[64];
        int zCommand = 0; //0 is the INIT command
        //check that we are using z/OS globally
        if (!ZOSCCWPipeWrapper.isUseZOSGlobally()) {
          return;
        }
        // The shared lock object makes sure the init command is sent only once, even if more than
        // one init routine thread were started.
        synchronized (initRoutineLock) {
          if (!initRoutineLock.isInitRoutineFinished()) {
            Logger.info(this, "run()", "SendzOSCommand has started");
            // This is set before the native call, so getInitRoutine stops waiting without waiting
            // for the command to finish.
            initRoutineStarted = true;
            int rc = ZOSCCWPipeWrapper.getInstance().sendzOSCommand(zCommand,
                buf.length, buf);
            //Only turn off zos sockets if we have an error
            if ((rc != 913) && (rc != 0)) {
              initRoutineLock.setInitRoutineFinished(true);
              ZOSSocketCommunicationHandler.setPLXPresent(false);
            }
            Logger.info(this, "run()", "sendzOSCommand has completed");
            initRoutineLock.setInitRoutineFinished(true);
            Logger.info(this, "run", "exit");
            return;
          }
          Logger.info(this, "run", "exit");
          return;
        }
      }
    }
    Logger.info(this, "run", "exit");
  }
  
  /**
   * Marks the thread as stopped and wakes up waiting threads.
   */
  public synchronized void stopThread() {
    Logger.info(this, "stopThread", "entry");
    threadRunning = false;
    notifyAll();
    Logger.info(this, "stopThread", "exit");
  }
  
  /**
   * Returns the single init routine, creating and starting it on first use.
   * @return ZOSInitRoutine
   */
  protected static final ZOSInitRoutine getInitRoutine() {
	  Class localClass=null;
	  // The cached Class is only used as the monitor for creating the singleton. The
	  // unsynchronized check may load it twice, and both loads return the same Class from this
	  // loader.
	  if(zosInitRoutineClass == null){
		  localClass = loadClass("com.ibm.ess.api.client.zos.ZOSInitRoutine");		  
		  zosInitRoutineClass = localClass;
	  }
	  else{
		  localClass = zosInitRoutineClass;
	  }
    synchronized (localClass) {
      if (zosInitRoutine == null) {
        zosInitRoutine = new ZOSInitRoutine();
        zosInitRoutine.start();
        //Wait until the init routine has started
        //or the use of z/OS has been turned off
        while ((ZOSCCWPipeWrapper.isUseZOSGlobally()) && (!isInitRoutineStarted())) {
          try {
            Thread.sleep(1000);
          }
          catch (InterruptedException e) {
            Logger.info("ZOSInitRoutine", "getInitRoutine",
                "Waiting for Init Routine to start");
          }
        }
      }
    }
    return zosInitRoutine;
  }
  
  /**
   * Tells whether the init routine has been created.
   * @return true if the init routine exists
   */
  public static final boolean doesInitRoutineExist() {
    return zosInitRoutine != null ? true : false;
  }

  /**
   * Prints out the target byte array as a string of multiple hex values
   *
   * @param caller The object the trace is logged for
   * @param length The length of the target byte array to print
   * @param target The target array
   */
  public static void traceHexArray(
                                   Object caller, 
                                   int length, 
                                   byte[] target)
    {
    StringBuffer trcString = new StringBuffer();
    String hexsymbols = "0123456789ABCDEF";
    byte b1, b2;

    trcString.append("0x");
    for (int i = 0; i < length; i++) {
      // The mask keeps the high nibble at 0 to 15 for negative bytes. For the low nibble, % can be
      // negative, hence the +16: for -1, -1 % 16 = -1, which becomes 15 (F).
      b1 = (byte) ((target[i] & 0xf0) >> 4);
      b2 = (byte) (target[i] % 16);
      if (b2 < 0) b2 += 16;
      trcString.append(hexsymbols.charAt(b1));
      trcString.append(hexsymbols.charAt(b2));
      // A space follows every fourth byte, grouping the output into 32-bit words.
      if ((i % 4) == 3) trcString.append(" ");
    }
    Logger.info(caller, "traceHexArray()", trcString.toString());
  }

  /**
   * Stops this thread and the resource monitor.
   */
  public void finalize() {
    // Stopping only sets flags. The monitor can still sleep up to SLEEP_TIME before it sees its
    // flag.
    this.stopThread();
    resMon.stopThread();
  }
  
  /**
   * Tells whether the init routine has started sending the init command.
   * @return true once the init command has been started
   */
  public static boolean isInitRoutineStarted() {
    return initRoutineStarted;
  }
  
  
  /**
   * This inner class just monitors the memory resources of the application.  When free memory 
   * falls below a threshold, the thread will call the garbage collector.
   * @see java.lang.Runtime
   *
   */
  private static class ResourceMonitorThread extends Thread {
    /**
     * Not volatile, so stopThread from another thread is not guaranteed to become visible to the
     * loop.
     */
    private boolean threadFinished;
    private final ZOSInitRoutine owner;
    public static final int SLEEP_TIME = 5000;
    public static final int MEMORY_GC_THRESHOLD = 50000000;
    
    private ResourceMonitorThread(ZOSInitRoutine owner) {
      this.owner = owner;
      this.threadFinished = false;
    }
    
    public void run() {
      while (!threadFinished) {
        try {
          Runtime runtime = Runtime.getRuntime();
          long freeMemory = runtime.freeMemory();
          Logger.info(this, "run()", "Free memory = " + freeMemory);
          Logger.info(this, "run()", "Max memory = " + runtime.maxMemory());
          Logger.info(this, "run()", "Current Thread's thread group count = " + Thread.activeCount());
          Logger.info(this, "run()", "Total Active Thread Count = " + getThreadCount(Thread.currentThread().getThreadGroup()));
          // Below about 50 MB of free heap in the current allocation, a collection is requested.
          // Checks happen every 5 seconds.
          if (freeMemory < MEMORY_GC_THRESHOLD)
            System.gc();
          
        } catch (Exception e) {
          Logger.exception(this, "run()", e);
        }
        try {
          Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e){
          Logger.exception(this, "run()", e);
        }
      }
    }
    
    /**
     * Climbs to the root thread group and counts active threads there. If a parent cannot be read,
     * it counts the group reached so far.
     */
    private int getThreadCount(ThreadGroup group) {
      try {
        if (group.getParent() != null)
          return getThreadCount(group.getParent());
      } catch (SecurityException e) {
        Logger.exception(this, "getThreadCount()", e);
      } 
      return group.activeCount();
    }
    
    public void stopThread(){
      this.threadFinished = true;
    }

  }
  
  /**
   * This is a lock object to maintain control over the finishing of 
   * the initialization routine.
   *
   */
  private static class ZOSInitRoutineLock {
    private boolean hasInitRoutineFinished;
    
    ZOSInitRoutineLock() {
      hasInitRoutineFinished = false;
    }
    
    synchronized boolean isInitRoutineFinished() {
      return hasInitRoutineFinished;
    }
    
    synchronized void setInitRoutineFinished(boolean isFinished) {
      hasInitRoutineFinished = isFinished;
    }

  }

  /**
   * Loads the class with the given name.
   * @param className fully qualified name of the class
   */
  static Class loadClass(String className) {
    try {
      // An unknown name is rethrown as NoClassDefFoundError, so callers need not handle a checked
      // exception.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
