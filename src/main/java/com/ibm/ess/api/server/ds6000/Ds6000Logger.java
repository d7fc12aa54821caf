/*
 * Adapts the ILogger calls to two optional sinks. The first is the ESS Logger given at
 * construction, or standard output when that logger is null; the second is the socket logger, used
 * whenever it reports that it is enabled. Each call builds a trace string of the form
 * <FCCW>callerClass.method-message for the ESS logger or stdout, and a host-prefixed message for
 * the socket logger. Levels are mapped down: fatal and error both use the ESS error level, warn
 * uses warning and info uses trace, while entry, exit and debug never reach the ESS logger. Every
 * method catches Throwable and prints it, so logging never throws to the caller.
 */
package com.ibm.ess.api.server.ds6000;

import com.ibm.ess.api.tools.ILogger;
import com.ibm.storage.ess.logging.Logger;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Simply redirects all my Logger CAPI calls to the ESS Logger and have some debug logic on top for
 * SOCKET logger. Also converts message level to tracing for ESS
 * */
public final class Ds6000Logger implements ILogger
{

  private static final String LOG_ID = "<FCCW>";
  private static final String hostname;
  /**
   * May be null, which switches every level to timestamped stdout output in place of the ESS
   * logger.
   */
  private final Logger theLogger;

  static {
    // Resolved once when the class loads; if the lookup throws, the name stays localhost and the
    // exception is ignored.
    String host = "localhost";
    try {
      host = InetAddress.getLocalHost().getHostName();
    } catch (final Exception e) {}
    hostname = host;
  }

  Ds6000Logger(final Logger logger)
  {
    this.theLogger = logger;
  }

  private static final String buildTraceClassName(final Object caller)
  {
    // For a caller of class a.b.Foo this yields <FCCW>a.b.Foo.
    return new StringBuffer(Ds6000Logger.LOG_ID).append(caller.getClass().getName()).toString();
  }

  private static final String buildSocketLoggerMessage(final String message)
  {
    // Wraps the host name in braces ahead of the message, so message go on host h1 becomes {h1}go.
    return new StringBuffer("{").append(Ds6000Logger.hostname).append("}").append(message).toString();
  }

  private static final String buildTraceString(
                                               final Object caller,
                                               final String methodName,
                                               final String message)
  {
    // Example: a caller of class a.b.Foo, method run and message started give
    // <FCCW>a.b.Foo.run-started.
    return new StringBuffer(Ds6000Logger.buildTraceClassName(caller)).append(".")
                                                                     .append(methodName)
                                                                     .append("-")
                                                                     .append(message)
                                                                     .toString();
  }

  /**
   * @{inheritDoc}
   * */
  public void entry(
                    final Object caller,
                    final String methodName,
                    final String message)
  {
    try {
      // With an ESS logger present, entry traces go only to the socket logger, if it is enabled;
      // there is no ESS-logger branch here.
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("ENTRY", Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.entry(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public void exit(
                   final Object caller,
                   final String methodName,
                   final String message)
  {
    try {
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("EXIT ", Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.exit(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public void fatal(
                    final Object caller,
                    final String methodName,
                    final String message)
  {
    try {
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("FATAL", Ds6000Logger.buildTraceString(caller, methodName, message));
      } else {
        // Fatal has no separate ESS level and is written at error level, the same as error().
        theLogger.error(Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.fatal(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public void error(
                    final Object caller,
                    final String methodName,
                    final String message)
  {
    try {
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("ERROR", Ds6000Logger.buildTraceString(caller, methodName, message));
      } else {
        theLogger.error(Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.error(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public void warn(
                   final Object caller,
                   final String methodName,
                   final String message)
  {
    try {
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("WARN ", Ds6000Logger.buildTraceString(caller, methodName, message));
      } else {
        theLogger.warning(Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.warn(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public void info(
                   final Object caller,
                   final String methodName,
                   final String message)
  {
    try {
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("INFO ", Ds6000Logger.buildTraceString(caller, methodName, message));
      } else {
        // Info messages go to the ESS logger at trace level, not as informational messages.
        theLogger.trace(Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.info(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public void debug(
                    final Object caller,
                    final String methodName,
                    final String message)
  {
    try {
      // As with entry and exit, debug output reaches stdout only when there is no ESS logger.
      if (theLogger == null) {
        Ds6000Logger.logStdoutMessage("DEBUG", Ds6000Logger.buildTraceString(caller, methodName, message));
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.debug(caller, methodName, Ds6000Logger.buildSocketLoggerMessage(message));
      }
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final boolean debugEnabled()
  {
    // Always false, whatever the socket logger's state. A caller that tests this before logging
    // debug text will therefore not log it, even though debug() itself would write to stdout or
    // the socket.
    return false;
  }

  /**
   * @{inheritDoc}
   * */
  public void exception(
                        final Object caller,
                        final String methodName,
                        final Throwable t)
  {
    try {
      if (theLogger == null) {
        // Without an ESS logger, printStackTrace sends the stack trace to standard error; the
        // socket logger receives the Throwable itself rather than a formatted string.
        t.printStackTrace();
      } else {
        theLogger.throwable(t);
      }

      if (com.ibm.ess.api.tools.Logger.isSocketLoggingEnabled()) {
        com.ibm.ess.api.tools.Logger.exception(caller, methodName, t);
      }
    } catch (final Throwable t2) {
      t2.printStackTrace();
    }
  }

  private static final void logStdoutMessage(
                                             final String levelString,
                                             final String message)
  {
    // Timestamp.toString drops trailing zeros from the fraction, so the bracket plus the timestamp
    // is shorter than 24 characters when the milliseconds end in zero.
    final StringBuffer sb = new StringBuffer("[").append(new Timestamp(new Date()
                                                                                 .getTime()).toString());

    // pad the timestamp to a fixed width
    if (sb.length() < 24) {
      // Example: 500 milliseconds print as .5, giving 22 characters; two zeros are appended so the
      // value reads .500 and the level column lines up on every line.
      final int i = 24 - sb.length();

      for (int a = 0; a < i; a++) {
        sb.append("0");
      }
    }

    // A line reads like [timestamp]   ERROR - <FCCW>a.b.Foo.run-started; the callers pad every
    // level string to five characters.
    System.out.println(sb.append("]   ").append(levelString).append(" - ").append(message).toString());
  }

}
