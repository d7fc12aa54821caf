package com.ibm.csm.cli.log;

/**
 * The logging calls of the command-line client.
 */
public interface CSMCLIILog {
	void entry(Object obj, String method);

	void entry(Object obj, String method, String parm);

	void entry(Object obj, String method, Object[] params);

	void exit(Object obj, String method);

	void exit(Object obj, String method, Object returnValue);

	void exception(Object obj, String method, Throwable throwable);

	void trace(Object obj, String method, String text);

	void trace(Object obj, String method, String text, String infoLines[]);

	void debug(Object obj, String method, String text);

	void fatal(Object obj, String method, String text);

	void error(Object obj, String method, String text);

	void warning(Object obj, String method, String text);

	void info(Object obj, String method, String text);

	void message(Object obj, String method, String msgKey);

	void message(Object obj, String method, String msgKey, String[] inserts);

	/**
	 * The level tests let a caller check a level before building text for a call at that level.
	 */
	boolean isLogging();

	boolean isDebug();

	boolean isTrace();

	boolean isFatal();

	boolean isError();

	boolean isInfo();

	boolean isEntryExit();
}
