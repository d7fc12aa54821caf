package com.ibm.csm.cli.log;

import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.Level;

/**
 * Every method forwards to one logger built per component by CSMCLILogBackend; which calls reach
 * the trace file is decided by the backend's shared filter level.
 */
class CSMCLIBaseLog implements CSMCLIILog {
	private CorporateLevelLogger logger;

	/**
	 * 
	 * Constructs a CSMCLIBaseLog with the specified component name.
	 */
	public CSMCLIBaseLog(String component) {
		// Each instance gets its own logger, and every such logger feeds the same shared filter.
		logger = CSMCLILogBackend.getCorpLogger(component);
	}

	/**
	 * Entry.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 */
	public void entry(Object obj, String method) {
		// Entry and exit records use DEBUG_MID, so they share one level with each other and sit
		// apart from trace and debug text.
		logger.entry(Level.DEBUG_MID, obj, method);
	}

	/**
	 * Entry.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param parm
	 *            the parameter string
	 */
	public void entry(Object obj, String method, String parm) {
		logger.entry(Level.DEBUG_MID, obj, method, parm);
	}

	/**
	 * Entry.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param params
	 *            the parameters
	 */
	public void entry(Object obj, String method, Object[] params) {
		logger.entry(Level.DEBUG_MID, obj, method, params);
	}

	/**
	 * Exit.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 */
	public void exit(Object obj, String method) {
		logger.exit(Level.DEBUG_MID, obj, method);
	}

	/**
	 * Exit.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param returnValue
	 *            the return value
	 */
	public void exit(Object obj, String method, Object returnValue) {
		logger.exit(Level.DEBUG_MID, obj, method, returnValue);
	}

	/**
	 * Exception.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param throwable
	 *            the throwable
	 */
	public void exception(Object obj, String method, Throwable throwable) {
		// Exceptions are logged at ERROR level, so they still appear when the filter is raised
		// above debug levels.
		logger.exception(Level.ERROR, obj, method, throwable);
	}

	/**
	 * Trace.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 */
	public void trace(Object obj, String method, String text) {
		// Trace text uses DEBUG_MIN and debug text uses DEBUG_MAX; the prefixed levels below add a
		// tag such as "ERROR: " to the text.
		logger.text(Level.DEBUG_MIN, obj, method, text);
	}

	/**
	 * Trace.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 * @param infoLines
	 *            the info lines
	 */
	public void trace(Object obj, String method, String text, String infoLines[]) {
		StringBuffer sb = new StringBuffer();
		sb.append(text);
		// A null infoLines throws NullPointerException, and an empty array logs just the text;
		// each extra line starts on its own line, indented by four tabs.
		for (int i = 0; i < infoLines.length; i++) {
			sb.append("\n");
			sb.append("\t\t\t\t").append(infoLines[i]);
		}
		logger.text(Level.DEBUG_MIN, obj, method, sb.toString());
	}

	/**
	 * Debug.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 */
	public void debug(Object obj, String method, String text) {
		logger.text(Level.DEBUG_MAX, obj, method, text);
	}

	/**
	 * Fatal.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 */
	public void fatal(Object obj, String method, String text) {
		StringBuffer sb = new StringBuffer("FATAL: ");
		sb.append(text);
		logger.text(Level.FATAL, obj, method, sb.toString());
	}

	/**
	 * Error.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 */
	public void error(Object obj, String method, String text) {
		StringBuffer sb = new StringBuffer("ERROR: ");
		sb.append(text);
		logger.text(Level.ERROR, obj, method, sb.toString());
	}

	/**
	 * Warning.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 */
	public void warning(Object obj, String method, String text) {
		StringBuffer sb = new StringBuffer("WARNING: ");
		sb.append(text);
		logger.text(Level.WARN, obj, method, sb.toString());
	}

	/**
	 * Information.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param text
	 *            the text
	 */
	public void info(Object obj, String method, String text) {
		StringBuffer sb = new StringBuffer("INFO: ");
		sb.append(text);
		logger.text(Level.INFO, obj, method, sb.toString());
	}

	/**
	 * Message.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param msgKey
	 *            the message key
	 */
	public void message(Object obj, String method, String msgKey) {
		// Messages are logged at Level.ALL, with no prefix.
		logger.message(Level.ALL, obj, method, msgKey);
	}

	/**
	 * Message.
	 * 
	 * @param obj
	 *            the obj
	 * @param method
	 *            the method
	 * @param msgKey
	 *            the message key
	 * @param inserts
	 *            the inserts
	 */
	public void message(Object obj, String method, String msgKey, String[] inserts) {
		logger.message(Level.ALL, obj, method, msgKey, inserts);
	}

	/**
	 * Checks if is logging.
	 * 
	 * @return true, if is logging
	 */
	public boolean isLogging() {
		return logger.isLogging();
	}

	/**
	 * Checks if is debug.
	 * 
	 * @return true, if is debug
	 */
	public boolean isDebug() {
		// The checks compare raw level values: the logger passes a limit when its level value is
		// at or below it. For example, a level value of 4000 makes isInfo, isError and isFatal
		// true, while isDebug and isTrace are false.
		if (logger.getLevel().getValue() <= 1000)
			return true;
		else
			return false;
	}

	/**
	 * Checks if is trace.
	 * 
	 * @return true, if is trace
	 */
	public boolean isTrace() {
		if (logger.getLevel().getValue() <= 2000)
			return true;
		else
			return false;
	}

	/**
	 * Checks if is fatal.
	 * 
	 * @return true, if is fatal
	 */
	public boolean isFatal() {
		if (logger.getLevel().getValue() <= 7000)
			return true;
		else
			return false;
	}

	/**
	 * Checks if is error.
	 * 
	 * @return true, if is error
	 */
	public boolean isError() {
		if (logger.getLevel().getValue() <= 6000)
			return true;
		else
			return false;
	}

	/**
	 * Checks if is info.
	 * 
	 * @return true, if is info
	 */
	public boolean isInfo() {
		if (logger.getLevel().getValue() <= 4000)
			return true;
		else
			return false;
	}

	/**
	 * Checks if is entry exit.
	 * 
	 * @return true, if is entry exit
	 */
	public boolean isEntryExit() {
		// This uses the same limit as isTrace, so entry/exit and trace are always on or off
		// together.
		if (logger.getLevel().getValue() <= 2000)
			return true;
		else
			return false;
	}
}
