/*
 * Builds one CorporateLevelLogger per component and attaches every one of them to a single shared
 * LevelFilter, which passes events on to one rotating trace FileHandler. The static block runs on
 * first use of the class, so the trace file and filter level are set from CSMCLIConfiguration
 * before getCorpLogger can return a logger. Each logger is left at ALL, so the shared filter's
 * level governs output, and setLevel changes it for all components at once. TraceFormatter turns
 * each event into one separator-delimited trace line.
 */
package com.ibm.csm.cli.log;

import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.FileHandler;
import com.ibm.log.Formatter;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.LogEvent;
import com.ibm.storage.Constants;

public class CSMCLILogBackend {

	/**
	 * Shared by every logger from getCorpLogger, so a single level setting here applies to all
	 * components.
	 */
	private static LevelFilter filter = new LevelFilter("LevelFilter", Level.ALL);
	private static FileHandler traceFile;

	static {
		// setupTraceFile sets the filter level from the log.file.level property, replacing the ALL
		// the filter was created with.
		setupMessageConsole();
		setupTraceFile();
		setupMessageFile();
	}

	private static class TraceFormatter extends Formatter {
		private static final long serialVersionUID = 0L;

		public String format(LogEvent event) {
			String sep = getSeparator();
			StringBuffer bfr = new StringBuffer(256);
			bfr.append(Constants.buildFormattedDateStr(event.getTimeStamp())).append(sep);
			bfr.append(event.getThreadName());
			bfr.append(sep);

			Object component = event.getComponent();

			bfr.append(component);
			bfr.append(sep);

			char entryType = ' ';
			String message = getMessage(event);
			String stackTrace = event.getStackTrace();
			// Picks the marker column: a message starting with "Entry" gets '>', one starting with
			// "Exit" gets '<', any other with a stack trace gets 'e', and the rest get a blank.
			if (message.startsWith("Entry")) {
				entryType = '>';
			} else if (message.startsWith("Exit")) {
				entryType = '<';
			} else if (stackTrace != null) {
				entryType = 'e';
			}
			bfr.append(entryType);
			bfr.append(sep);

			// Class and method columns are left out when null, so the number of fields per line
			// can vary.
			String className = event.getLoggingClass();
			if (className != null) {
				bfr.append(className);
				bfr.append(sep);
			}

			String mName = event.getLoggingMethod();
			if (mName != null) {
				bfr.append(mName);
				bfr.append(sep);
			}

			bfr.append(message);

			// The stack trace follows the message directly, with no separator in between.
			if (stackTrace != null) {
				bfr.append(event.getStackTrace());
			}

			return bfr.toString();
		}

	}

	/**
	 * Creates a logger for the given component, attached to the shared filter.
	 */
	public static CorporateLevelLogger getCorpLogger(String componentName) {
		CorporateLevelLogger ll = new CorporateLevelLogger();
		ll.setLevel(Level.ALL);
		ll.setComponent(componentName);
		ll.setName(componentName);
		ll.addLogEventListener(filter);
		return ll;
	}

	public static void setLevel(Level level) {
		filter.setLevel(level);
	}

	/**
	 * Setup trace file.
	 */
	private static void setupTraceFile() {
		// Defaults apply when a property is absent; the int lookups also fall back when the value
		// does not parse, e.g. log.file.maxFiles=abc gives 5.
		String fileName = CSMCLIConfiguration.get("log.file", "cliTrace.log");
		int maxFiles = CSMCLIConfiguration.get("log.file.maxFiles", 5);
		int maxFileSize = CSMCLIConfiguration.get("log.file.maxFileSize", 1024);
		String strLevel = CSMCLIConfiguration.get("log.file.level", "ALL"); // default
		Level level = Level.getLevel(strLevel);
		// A level name that Level.getLevel does not recognise falls back to ALL.
		if (level == null) {
			level = Level.ALL;
		}

		traceFile = new FileHandler();
		traceFile.setFileName(fileName);
		traceFile.setMaxFiles(maxFiles);
		traceFile.setMaxFileSize(maxFileSize);
		traceFile.setFormatter(new TraceFormatter());
		filter.addLogEventListener(traceFile);
		filter.setLevel(level);
	}

	private static void setupMessageFile() {
	}

	private static void setupMessageConsole() {
	}

}
