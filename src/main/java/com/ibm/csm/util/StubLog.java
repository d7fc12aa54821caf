package com.ibm.csm.util;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.log.ILog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test logger for the thread and scheduler tests: writes nothing and counts the exceptions logged.
 */
public class StubLog implements ILog {

	/**
	 * An atomic counter keeps the count exact when several test threads log exceptions at once.
	 */
	private final AtomicInteger exceptionCount = new AtomicInteger();

	/**
	 * Tests read this after the work completes to check how many exceptions were logged.
	 */
	public int getExceptionCount() {
		return exceptionCount.get();
	}

	/**
	 * Only exceptions are counted; errors, fatals and warnings passed to the other methods are
	 * discarded uncounted.
	 */
	public void exception(Object caller, String method, Throwable t) {
		exceptionCount.incrementAndGet();
	}

	public void entry(Object caller, String method) {}
	public void entry(Object caller, String method, String message) {}
	public void keyEntry(Object caller, String method, String key, String message) {}
	public void entry(Object caller, String method, Object[] args) {}
	public void exit(Object caller, String method) {}
	public void keyExit(Object caller, String method, String key) {}
	public void exit(Object caller, String method, Object ret) {}
	public void keyExit(Object caller, String method, Object ret, String key) {}
	public void trace(Object caller, String method, String message) {}
	public void trace(Object caller, String method, String message, String[] args) {}
	public void debug(Object caller, String method, String message) {}
	public void fatal(Object caller, String method, String message) {}
	public void error(Object caller, String method, String message) {}
	public void error(Object caller, String method, String message, String[] args) {}
	public void warning(Object caller, String method, String message) {}
	public void info(Object caller, String method, String message) {}
	public void info(Object caller, String method, String message, String[] args) {}
	public void keyEvent(Object caller, String method, String key, String desc) {}
	public void keyEvent(Object caller, String method, String key, String[] args, String desc) {}
	public void message(Object caller, String method, String message) {}
	public void message(Object caller, String method, String message, String[] args) {}
	public void message(Object caller, String method, CmdResult cmdResult) {}
	public boolean isLogging() { return false; }
	public boolean isDebug() { return false; }
	public boolean isTrace() { return false; }
	public boolean isFatal() { return false; }
	public boolean isWarning() { return false; }
	/**
	 * Error is the only level reported as enabled; every other level reports false.
	 */
	public boolean isError() { return true; }
	public boolean isInfo() { return false; }
	public boolean isEntryExit() { return false; }
}
