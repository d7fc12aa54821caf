package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.ILogger;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Logger passes trace and log messages to the configured ILogger, or to
 * com.ibm.ess.api.tools.Logger when no logger has been set.
 */
public final class Logger
{
  /**
    * theLogger is an instance of the Logger interface that will be used to trace the
    * execution of API methods.
    */
  private static ILogger theLogger = null;


  /**
    * setLogger - The com.ibm.ess.api.server.Logger.setLogger() method is used by
    *             the API server to set the logger that will be used for the current API
    *             server instance.
    *
    * @param   theLog  -  A valid instance of the com.ibm.ess.api.tools.ILogger interface.
    */
  public static final void setLogger(ILogger theLog) {
    // A null argument makes every later call fall back to the tools logger again.
    theLogger = theLog;
  }

  /**
    * entry - Logs the beginning of a method or constructor execution
    *
    * @param   source     -
    * @param   method     -  The name of the method that is beginning execution.
    * @param   parms      -  A human readable description of the contents of the method's parameter list (if any).
    */
  public static void entry (Object source, String method, String parms)
  {
    // Every logging call swallows any Throwable, so a broken logger can never break the API method
    // being traced; the failure goes to the standard error stream instead.
    try {
      // theLogger is read without synchronization, so a thread may still see the old logger
      // briefly after setLogger is called.
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.entry(source, method, parms);
      } else {
        theLogger.entry(source, method, parms);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * exit - Logs the end of a method or constructor execution
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   retVal     -  A human readable description of the contents of the method's return value (if any).
    */
  public static void exit (Object source, String method, String retVal)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.exit(source, method, retVal);
      } else {
        theLogger.exit(source, method, retVal);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * fatal - Logs an exceptional condition that is catastrophic in scope.
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   info       -  A human readable description of the failure condition.
    */
  public static void fatal (Object source, String method, String info)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.fatal(source, method, info);
      } else {
        theLogger.fatal(source, method, info);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * error - Logs an error condition.
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   info       -  A human readable description of the failure condition.
    */
  public static void error (Object source, String method, String info)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.error(source, method, info);
      } else {
        theLogger.error(source, method, info);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * warn - Logs a warning condition.
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   info       -  A human readable description of the warning condition.
    */
  public static void warn (Object source, String method, String info)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.warn(source, method, info);
      } else {
        theLogger.warn(source, method, info);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * info - Logs an information message.
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   info       -  A human readable description of the information that is being logged.
    */
  public static void info (Object source, String method, String info)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.info(source, method, info);
      } else {
        theLogger.info(source, method, info);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * debug - Logs a debug message.
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   info       -  A human readable description of the information that is being logged.
    */
  public static void debug (Object source, String method, String info)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.debug(source, method, info);
      } else {
        theLogger.debug(source, method, info);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  /**
    * debugEnabled - return the the sate of debug logging
    *
    * @return     - true/false enable state
    */
  public static final boolean debugEnabled() {
    if(theLogger != null) {
      return theLogger.debugEnabled();
    } else {
      // With no logger set, debug is reported as enabled, so callers build debug strings even
      // though only the tools logger decides what is written.
      return true;
    }
  }

  /**
    * exception - Logs an exceptional condition from the information that is provided by
    *             the exception.
    *
    * @param   source     -
    * @param   method     -  The name of the method that is endening execution.
    * @param   exception  -  An exception that has occured.
    */
  public static void exception (Object source, String method, Throwable exception)
  {
    try {
      if(theLogger == null) {
        com.ibm.ess.api.tools.Logger.exception(source, method, exception);
      } else {
        theLogger.exception(source, method, exception);
      }
    }
    catch(Throwable thr) {
      thr.printStackTrace();
    }
  }



  /**
   * Writes "[timestamp]   msg - s" to standard output, padding the timestamp so its text is always
   * at least 23 characters wide.
   */
  private static final void logStdoutMessage(String msg, String s) {
    StringBuffer sb = new StringBuffer("[").append(new Timestamp(new Date().getTime()).toString());
    // Timestamp.toString drops trailing zeros from the fraction, so "[2000-01-01 10:00:00.1" is 22
    // characters and gets two "0"s to reach 24, the width of a millisecond stamp with its bracket.
    if( sb.length() < 24) {
      int z = 24 - sb.length();
      for( int i=0; i < z ;i++) {
        sb.append("0");
    }
    }
    sb.append("]   ").append(msg).append(" - ");
    System.out.println(sb.append(s).toString());
  }
  
     

}
