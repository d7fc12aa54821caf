package com.ibm.ess.api.client.zos;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

/**
 * Single entry point to the native CCW pipe. The static initializer loads the native library once,
 * and any load failure other than "already loaded in another classloader" turns off z/OS use for
 * the whole JVM.
 */
public final class ZOSCCWPipeWrapper {
  
  protected static ZOSInitRoutine zosInitRoutine;
  private static ZOSCCWPipeWrapper instance;
  private static final ZOSLibraryLoadedLock loadLibraryLock = new ZOSLibraryLoadedLock();
  private static boolean useZOSGlobally = true;

  private native int pipeCCW(int zCommand, int bufLen, byte zBuf[]);
  
  static {
    Logger.info("ZOSCCWPipeWrapper", "<static-init>", "entry");
    try {
      // The load flag is read and set under the lock so that only one thread calls
      // System.loadLibrary. A second load of the same library from another class loader fails with
      // UnsatisfiedLinkError.
      synchronized(loadLibraryLock) {
        if (!loadLibraryLock.isLibraryLoaded()) {
          Logger.info("ZOSCCWPipeWrapper", "<static-init>",
              "before Loading ANTKCCWP");
          System.loadLibrary("ANTKCCWP"); 
          loadLibraryLock.setLibraryLoad(true);
          Logger.info("ZOSCCWPipeWrapper", "<static-init>",
              "Loaded ANTKCCWP successfully");
        }
      }
    } catch (UnsatisfiedLinkError e) { // Handle error condition.
      Logger.exception("ZOSCCWPipeWrapper", "<static-init>", e);
      // A library already loaded by another class loader is still usable;
      // any other load failure turns off the use of z/OS calls.
      if (e.getMessage().matches(".*already loaded in another classloader.*"))
        Logger.info("ZOSCCWPipeWrapper", "<static-init>",
            "Can recover from exception");
      else
        setUseZOSGlobally(false);
      Logger.info("ZOSCCWPipeWrapper", "<static-init>",
          "ERROR Loading ANTKCCWP");
    }
    Logger.info("ZOSCCWPipeWrapper", "<static-init>", "exit");
  }


  /**
   * Building the wrapper also creates the init routine. That call starts the init thread and can
   * block until the thread has begun sending the init command.
   */
  private ZOSCCWPipeWrapper() {
    zosInitRoutine = ZOSInitRoutine.getInitRoutine();
  }

  /**
   * Sends a command through a CCW channel to the Physical Layer Exit (PLX).
   *
   * @param zCommand PLX code
   * @param bufLen Maximum response buffer size in bytes
   * @param zBuf Byte array buffer to use to send on a CCW channel.
   * @return The value returned by the native call, -1 if the native library
   *         cannot be found, otherwise -3 on any other error
   */
  public int sendzOSCommand(int zCommand, int bufLen, byte[] zBuf) {
    Logger.info(this, "sendzOSCommand", "entry");
    try {
      Logger.info(this, "sendzOSCommand", "Input: zCommand = " + zCommand);
      Logger.info(this, "sendzOSCommand", "Input: BufLen = " + bufLen);
      Logger.info(this, "sendzOSCommand", "Input: zBuf = ");
      // The trace covers the whole of zBuf, not just bufLen bytes. The buffer is traced again
      // after the call because the native side may write its response into it.
      ZOSInitRoutine.traceHexArray(this, zBuf.length, zBuf);
      int retVal = pipeCCW(zCommand, bufLen, zBuf);
      Logger.info(this, "sendzOSCommand", "Output: returnValue = " + retVal);
      Logger.info(this, "sendzOSCommand", "Output: zCommand = " + zCommand);
      Logger.info(this, "sendzOSCommand", "Output: BufLen = " + bufLen);
      Logger.info(this, "sendzOSCommand", "Output: zBuf = ");
      ZOSInitRoutine.traceHexArray(this, zBuf.length, zBuf);
      return retVal;
    }
    catch (UnsatisfiedLinkError e) { // Cannot find library.  Likely on OS
      // other than z/OS
      Logger.exception(this, "sendZOSCommand", e);
      // A missing native method means z/OS calls cannot work here, so the flag is turned off for
      // every later caller. It stays off until setUseZOSGlobally resets it.
      useZOSGlobally = false;
      StringBuffer errorStack = new StringBuffer("");
      errorStack.append(e.toString() + "\n");
      for (int i = 0; i < e.getStackTrace().length; i++)
        errorStack.append(e.getStackTrace()[i].toString() + "\n");
      Logger.error(this, "sendZOSCommand", "ERROR finding pipeCCW" + errorStack);
      Logger.info(this, "sendzOSCommand", "exit retVal = -1");
      return -1;
    }
    // Any other failure of the native call
    catch (Throwable t) {
      StringBuffer errorStack = new StringBuffer("");
      errorStack.append(t.toString() + "\n");
      for (int i = 0; i < t.getStackTrace().length; i++)
        errorStack.append(t.getStackTrace()[i].toString() + "\n");
      Logger.error(this, "sendZOSCommand", "ERROR in pipeCCW" + errorStack);
      Logger.info(this, "sendzOSCommand", "exit retVal = -3");
      return -3;
    }
  }

  /**
   * Returns the single instance of the ZOSCCWPipeWrapper
   *
   * @return com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper
   */
  public static synchronized ZOSCCWPipeWrapper getInstance() {
    // Synchronized on the class, so concurrent callers always share one instance. The first caller
    // bears the cost of starting the init routine.
    if (instance == null) {
      instance = new ZOSCCWPipeWrapper();
    }
    return instance;
  }

  /**
   * This method checks whether the start of the response buffer holds a
   * return code and throws it as an exception if so.
   *
   * @param bufLength The length of the byte array that will hold the return
   *        code
   * @param zCBuf The target buffer that contains the return code to check
   */
  private static void getRc(int bufLength, byte[] zCBuf)
      throws ZOSCCWPipeException {
    Logger.info("ZOSCCWPipeWrapper", "getRC", "entry");
    byte[] rcBuffer = new byte[bufLength];
    int hasReturnCode[] = {0};

    //
    // First check to see if the zCBuffer is too short to hold a return
    // code.
    if (zCBuf.length < bufLength) {
      Logger.info("ZOSCCWPipeWrapper", "getRC", "exception");
      // Throw an exception, can't parse out rc.
      throw new ZOSCCWPipeException("zCBuf is too short.  Can not " +
          "parse out return code.");
    }
    // Copy part of zCBuffer that contains code to build return code int.
    System.arraycopy(zCBuf, 0, rcBuffer, 0, bufLength);
    // retreive response code as an integer array
    int vRC[] = ByteArrayConverter.buildIntArrayFromByteArray(rcBuffer);

    //
    // Determine whether or not the zCBuffer is a return code.
    if ((vRC.length > 0) && (vRC[0] < 0)) {
      // Clear the sign bit to get the return code
      hasReturnCode[0] = (vRC[0] & 0x7fffffff);
      // Throw an exception.
      Logger.info("ZOSCCWPipeWrapper", "getRC", "exception");
      throw new ZOSCCWPipeException(hasReturnCode[0]);
    }
    Logger.info("ZOSCCWPipeWrapper", "getRC", "exit");
  }

  /**
   * Allows for the use of z/OS calls to be set from the client
   */
  public static void setUseZOSGlobally(boolean useZOS) {
    // The flag is not volatile or synchronized, so a change made on one thread is not guaranteed
    // to be seen at once by others.
    useZOSGlobally = useZOS;
  }

  /**
   * Accesses and returns the value of useZOSGlobally
   *
   * @return useZOSGlobally
   */
  public static boolean isUseZOSGlobally() {
    return useZOSGlobally;
  }


  /**
   * This is a lock object to maintain control over whether or not the 
   * ANTKCCWP library has been loaded in the same JVM Instance. Otherwise
   * you get an UnsatisfiedLinkError stating the library has been loaded in a
   * different classLoader.
   *
   */
  private static class ZOSLibraryLoadedLock {
    private boolean hasLibraryLoaded;
    
    ZOSLibraryLoadedLock() {
      hasLibraryLoaded = false;
    }
    
    synchronized boolean isLibraryLoaded() {
      return hasLibraryLoaded;
    }
    
    synchronized void setLibraryLoad(boolean isLoaded) {
      hasLibraryLoaded = isLoaded;
    }
  }
}
