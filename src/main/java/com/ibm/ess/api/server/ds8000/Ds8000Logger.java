/*
 * Implements ILogger by passing every call unchanged to the static methods of the tools Logger,
 * with no formatting, level mapping or host prefix. Each call is wrapped in a catch of Throwable
 * that prints the stack trace, so a failure inside the logger never reaches the calling code.
 */
package com.ibm.ess.api.server.ds8000;

import com.ibm.ess.api.tools.ILogger;
import com.ibm.ess.api.tools.Logger;

public final class Ds8000Logger implements ILogger
{

  /**
   * @{inheritDoc}
   * */
  public final void entry(
                          final Object caller,
                          final String methodName,
                          final String message)
  {
    try {
      // Arguments pass through exactly as given, and any formatting is left to the tools Logger.
      Logger.entry(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final void exit(
                         final Object caller,
                         final String methodName,
                         final String message)
  {
    try {
      Logger.exit(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final void fatal(
                          final Object caller,
                          final String methodName,
                          final String message)
  {
    try {
      // Unlike the Ds6000 logger, fatal keeps its own level here and is not written as an error.
      Logger.fatal(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final void error(
                          final Object caller,
                          final String methodName,
                          final String message)
  {
    try {
      Logger.error(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final void warn(
                         final Object caller,
                         final String methodName,
                         final String message)
  {
    try {
      Logger.warn(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final void info(
                         final Object caller,
                         final String methodName,
                         final String message)
  {
    try {
      // Info stays at info level here; the Ds6000 logger writes it to the ESS logger as trace.
      Logger.info(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final void debug(
                          final Object caller,
                          final String methodName,
                          final String message)
  {
    try {
      Logger.debug(caller, methodName, message);
    } catch (final Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * @{inheritDoc}
   * */
  public final boolean debugEnabled()
  {
    try {
      // Reports the tools Logger's own debug setting. If that check throws, the trace is printed
      // and false is returned, so callers treat debug as off.
      return Logger.debugEnabled();
    } catch (final Throwable t) {
      t.printStackTrace();
    }
    return false;
  }

  /**
   * @{inheritDoc}
   * */
  public final void exception(
                              final Object caller,
                              final String methodName,
                              final Throwable t)
  {
    try {
      // The Throwable itself is forwarded; the catch variable is named t2 because t is already the
      // parameter.
      Logger.exception(caller, methodName, t);
    } catch (final Throwable t2) {
      t2.printStackTrace();
    }
  }

}
