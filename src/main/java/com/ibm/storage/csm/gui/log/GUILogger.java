/*
 * Implements the ILog logging interface by delegating to two CorporateLevelLogger instances built
 * the same way. Trace-style calls (entry, exit, trace, debug, info, warning, error, fatal,
 * exception) go to the trace logger; text calls get a fixed prefix and a per-kind level. The
 * message calls go to the message logger with message keys and date-bearing inserts. The
 * key-prefixed variants drop their key argument and forward to the plain methods. The isX queries
 * compare the trace logger's level value against fixed thresholds.
 */
package com.ibm.storage.csm.gui.log;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ECResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.log.ILog;
import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;

import java.util.Date;

/**
 * Both loggers send their events to the one filter held in this object.
 */
public class GUILogger implements ILog {

	/**
	 * Receives every call except message(), at DEBUG_MID for entry, exit and trace, and at
	 * DEBUG_MAX for debug.
	 */
	private final CorporateLevelLogger traceLogger;
	/**
	 * Used only by the message() overloads, always at Level.INFO.
	 */
	private final CorporateLevelLogger msgLogger;

	/**
	 * Field initializers run before the constructor body, so this filter exists when getCorpLogger
	 * registers it with both loggers.
	 */
	protected LevelFilter filter = new LevelFilter("LevelFilter", Level.ALL);

	/**
	 * path becomes the component and CSMPropsFile the message file of both loggers.
	 */
	public GUILogger(String path, String CSMPropsFile) {
		traceLogger = this.getCorpLogger(path, CSMPropsFile);
		msgLogger = this.getCorpLogger(path, CSMPropsFile);
	}

	public void entry(Object owner, String function) {
		traceLogger.entry(Level.DEBUG_MID, owner, function);
	}

	public void entry(Object caller, String method, String msg) {
		traceLogger.entry(Level.DEBUG_MID, caller, method, msg);
	}

	/**
	 * The key variants ignore any key argument and forward to the matching plain entry or exit
	 * method.
	 */
	public void keyEntry(Object caller, String method, String msg) {
		this.entry(caller, method, msg);
	}

	public void entry(Object caller, String method, Object[] args) {
		traceLogger.entry(Level.DEBUG_MID, caller, method, args);
	}

	public void exit(Object caller, String method) {
		traceLogger.exit(Level.DEBUG_MID, caller, method);
	}

	public void keyExit(Object caller, String method) {
		this.exit(caller, method);
	}

	public void exit(Object caller, String method, Object arg) {
		traceLogger.exit(Level.DEBUG_MID, caller, method, arg);
	}

	public void keyExit(Object caller, String method, Object arg) {
		this.exit(caller, method, arg);
	}

	/**
	 * The key argument is discarded; only msg reaches the entry record.
	 */
	public void keyEntry(Object caller, String method, String key, String msg) {
		this.entry(caller, method, msg);
	}

	public void keyExit(Object caller, String method, String key) {
		this.exit(caller, method);
	}

	public void keyExit(Object caller, String method, Object arg, String key) {
		this.exit(caller, method, arg);
	}

	/**
	 * Drops the key and forwards to the three-argument keyEvent, which logs through debug() at
	 * DEBUG_MAX.
	 */
	public void keyEvent(Object caller, String method, String key, String desc) {
		this.keyEvent(caller, method, desc);
	}

	/**
	 * Unlike the other keyEvent forms, this one logs as a trace line at DEBUG_MID, with args as
	 * indented inserts.
	 */
	public void keyEvent(Object caller, String method, String key, String[] args, String desc) {
		this.trace(caller, method, desc, args);
	}

	public void exception(Object owner, String function, Throwable exception) {
		traceLogger.exception(Level.ERROR, owner, function, exception);
	}

	public void trace(Object caller, String method, String msg) {
		StringBuffer sbMsg = new StringBuffer("TRACE: ").append(msg);
		traceLogger.text(Level.DEBUG_MID, caller, method, sbMsg.toString());
	}

	/**
	 * Each insert goes on its own line after four tabs, e.g. msg "x" with {"a","b"} gives "TRACE:
	 * x\n\t\t\t\ta\n\t\t\t\tb". A null inserts array throws NullPointerException at the loop.
	 */
	public void trace(Object caller, String method, String msg, String[] inserts) {
		StringBuffer sbMsg = new StringBuffer("TRACE: ").append(msg);

		for (int i = 0; i < inserts.length; i++) {
			sbMsg.append("\n");
			sbMsg.append("\t\t\t\t").append(inserts[i]);
		}

		traceLogger.text(Level.DEBUG_MID, caller, method, sbMsg.toString());
	}

	public void debug(Object caller, String method, String msg) {
		StringBuffer sbMsg = new StringBuffer("DEBUG: ").append(msg);
		traceLogger.text(Level.DEBUG_MAX, caller, method, sbMsg.toString());
	}

	public void keyEvent(Object caller, String method, String msg) {
		this.debug(caller, method, msg);
	}

	public void fatal(Object caller, String method, String msg) {
		StringBuffer sbMsg = new StringBuffer("FATAL: ").append(msg);
		traceLogger.text(Level.FATAL, caller, method, sbMsg.toString());

	}

	public void error(Object caller, String method, String msg) {
		StringBuffer sbMsg = new StringBuffer("ERROR: ").append(msg);
		traceLogger.text(Level.ERROR, caller, method, sbMsg.toString());
	}

	/**
	 * Formats inserts the same way as the trace overload with inserts, but at Level.ERROR.
	 */
	public void error(Object caller, String method, String msg,
			String[] inserts) {
		StringBuffer sbMsg = new StringBuffer("ERROR: ").append(msg);

		for (int i = 0; i < inserts.length; i++) {
			sbMsg.append("\n");
			sbMsg.append("\t\t\t\t").append(inserts[i]);
		}

		traceLogger.text(Level.ERROR, caller, method, sbMsg.toString());
	}

	public void warning(Object caller, String method, String msg) {
		// The leading space pads WARN and INFO to the five-character width of the TRACE, DEBUG,
		// FATAL and ERROR prefixes.
		StringBuffer sbMsg = new StringBuffer(" WARN: ").append(msg);
		traceLogger.text(Level.WARN, caller, method, sbMsg.toString());
	}

	public void info(Object caller, String method, String msg) {
		StringBuffer sbMsg = new StringBuffer(" INFO: ").append(msg);
		traceLogger.text(Level.INFO, caller, method, sbMsg.toString());
	}

	public void info(Object caller, String method, String msg, String[] inserts) {
		StringBuffer sbMsg = new StringBuffer(" INFO: ").append(msg);

		for (int i = 0; i < inserts.length; i++) {
			sbMsg.append("\n");
			sbMsg.append("\t\t\t\t").append(inserts[i]);
		}

		traceLogger.text(Level.INFO, caller, method, sbMsg.toString());
	}

	/**
	 * The current date, formatted by RMUtil, is passed as the message's insert data.
	 */
	public void message(Object caller, String method, String msgKey) {
		msgLogger.message(Level.INFO, caller, method, msgKey, RMUtil
				.getFormattedDate(new Date()));
	}

	public void message(Object caller, String method, String msgKey,
			String[] inserts) {
		// RMUtil.insertDate receives the caller's inserts and a null base date.
		msgLogger.message(Level.INFO, caller, method, msgKey, RMUtil
				.insertDate(inserts, null));
	}

	/**
	 * For the three composite result types, each nested result is logged before the top-level one.
	 * Nested entries that are null or lack a message key are skipped, and so is a top-level result
	 * without a key.
	 */
	public void message(Object caller, String method, CmdResult cmdResult) {
		// message info associate with RMCmdResult
		if (cmdResult instanceof RMCmdResult) {
			RMCmdResult theResult = (RMCmdResult) cmdResult;
			CmdResult[] theResults = theResult.getResults();
			if (theResults != null)
				for (int i = 0; i < theResults.length; i++) {
					if (theResults[i] != null
							&& theResults[i].getMsgKey() != null) {
						// Nested RMCmdResult entries are dated with the parent's base date, not
						// their own.
						msgLogger.message(Level.INFO, caller, method,
								theResults[i].getMsgKey(), RMUtil.insertDate(
										theResults[i].getInserts(), theResult
												.getBaseDate()));
					}
				}

			if (cmdResult.getMsgKey() != null) {
				msgLogger.message(Level.INFO, caller, method, cmdResult
						.getMsgKey(), RMUtil.insertDate(cmdResult.getInserts(),
						cmdResult.getBaseDate()));
			}
		} else if (cmdResult instanceof ElementCatalogResult) {
			ElementCatalogResult theResult = (ElementCatalogResult) cmdResult;
			ECResult[] theResults = theResult.getECresults();
			if (theResults != null)
				for (int i = 0; i < theResults.length; i++) {
					if (theResults[i] != null
							&& theResults[i].getMsgKey() != null) {
						// Here each nested ECResult supplies its own base date, as do nested
						// CommandResults below.
						msgLogger.message(Level.INFO, caller, method,
								theResults[i].getMsgKey(), RMUtil.insertDate(
										theResults[i].getInserts(),
										theResults[i].getBaseDate()));
					}
				}

			if (cmdResult.getMsgKey() != null) {
				msgLogger.message(Level.INFO, caller, method, cmdResult
						.getMsgKey(), RMUtil.insertDate(cmdResult.getInserts(),
						cmdResult.getBaseDate()));
			}
		} else if (cmdResult instanceof CommandResult) {
			CommandResult theResult = (CommandResult) cmdResult;
			CommandResult[] theResults = theResult.getTheResults();
			if (theResults != null) {
				for (int i = 0, n = theResults.length; i < n; i++) {
					if (theResults[i] != null
							&& theResults[i].getMsgKey() != null) {
						msgLogger.message(Level.INFO, caller, method,
								theResults[i].getMsgKey(), RMUtil.insertDate(
										theResults[i].getInserts(),
										theResults[i].getBaseDate()));
					}
				}
			}

			if (cmdResult.getMsgKey() != null) {
				msgLogger.message(Level.INFO, caller, method, cmdResult
						.getMsgKey(), RMUtil.insertDate(cmdResult.getInserts(),
						cmdResult.getBaseDate()));
			}
		} else {
			// Any other result type logs only its own key. A null cmdResult fails every instanceof
			// test and throws NullPointerException here.
			if (cmdResult.getMsgKey() != null) {
				msgLogger.message(Level.INFO, caller, method, cmdResult
						.getMsgKey(), RMUtil.insertDate(cmdResult.getInserts(),
						cmdResult.getBaseDate()));
			}
		}
	}

	public boolean isLogging() {
		return traceLogger.isLogging();
	}

	/**
	 * Each isX check is true when the trace logger's level value is at or below its threshold.
	 * With a level value of 4000, for example, isInfo, isWarning, isError and isFatal are true,
	 * while isTrace and isDebug are false.
	 */
	public boolean isDebug() {
		if (traceLogger.getLevel().getValue() <= 1000)
			return true;
		else
			return false;
	}

	public boolean isTrace() {
		if (traceLogger.getLevel().getValue() <= 2000)
			return true;
		else
			return false;
	}

	public boolean isFatal() {
		if (traceLogger.getLevel().getValue() <= 7000)
			return true;
		else
			return false;
	}

	public boolean isWarning() {
		if (traceLogger.getLevel().getValue() <= 5000)
			return true;
		else
			return false;
	}

	public boolean isError() {
		if (traceLogger.getLevel().getValue() <= 6000)
			return true;
		else
			return false;
	}

	public boolean isInfo() {
		if (traceLogger.getLevel().getValue() <= 4000)
			return true;
		else
			return false;
	}

	/**
	 * Uses the same 2000 threshold as isTrace.
	 */
	public boolean isEntryExit() {
		// if true then entry(), exit(), keyEntry() or
		// keyExit() will be called.
		if (traceLogger.getLevel().getValue() <= 2000)
			return true;
		else
			return false;
	}
	/**
	 * Each logger starts at Level.ALL under the fixed name GUILogger, with this object's filter as
	 * its event listener.
	 */
	protected CorporateLevelLogger getCorpLogger(String name, String msgFile) {
		// initialze logger for messages
		CorporateLevelLogger theLogger = new CorporateLevelLogger();

		theLogger.setLevel(Level.ALL);

		theLogger.setComponent(name);
		theLogger.setName("GUILogger");
		theLogger.setMessageFile(msgFile);

		theLogger.addLogEventListener(filter);

		return theLogger;
	}

}
