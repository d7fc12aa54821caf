package com.ibm.csm.server.log;

import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.common.version.CSMVersionFinder;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.DBService;
import com.ibm.csm.server.security.CSMAccessController;
import com.ibm.log.ConsoleHandler;
import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.FileHandler;
import com.ibm.log.Formatter;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.LogEvent;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class LogBackend
{
	
	private static final String DEFAULT_CSM_SERVER_LOGGING_DIR = "logs/CSM";

	private static final LevelFilter traceFilter;
	
	private static final LevelFilter msgFilter;
	
	public static final String LINE_SEPARATOR;
	
	/*
	 * On class load,
	 * Initializes the Trace and Messages log formatters and files
	 */
	static
	{
		
		// Both filters pass every level. Handlers added later decide the output.
		traceFilter = new LevelFilter("LevelFilter", Level.ALL);
		msgFilter = new LevelFilter("LevelFilter", Level.ALL);
		
		// The filters must exist before the setup calls, since those add the file handlers to
		// them.
		LogBackend.setupTraceFile();
		LogBackend.setupMessageFile();
		// Set after the file setup, so it is still null if a header is built during that setup.
		// When the property is absent it falls back to "\n".
		LINE_SEPARATOR = System.getProperty("line.separator", "\n");
	}
	
	
	/**
	 * Returns the corporate trace log.
	 * 
	 * @return the trace log
	 */
	public static CorporateLevelLogger getCorpTraceLogger(String component, String propfileName)
	{	
		CorporateLevelLogger traceLogger = new CorporateLevelLogger();
		
		//The traceLogger will log all level messages
		traceLogger.setLevel(Level.ALL);
		
		//give the trace logger its component and message file
		traceLogger.setComponent(component);
		traceLogger.setName(component);
		traceLogger.setMessageFile(propfileName);
		
		//route its events through the trace filter
		traceLogger.addLogEventListener(LogBackend.traceFilter);
		
		return(traceLogger);
	}
	
	
	/**
	 * Returns the corporate message log.
	 * 
	 * @return the message log
	 */
	public static CorporateLevelLogger getCorpMsgLogger(String component, String propfileName)
	{
		CorporateLevelLogger msgLogger = new CorporateLevelLogger();
		
		//The msgLogger will log all level messages
		msgLogger.setLevel(Level.ALL);

		//give the log files and component a name
		msgLogger.setComponent(component);
		msgLogger.setName(component);
		msgLogger.setMessageFile(propfileName);
		
		//route its events through the message filter
		msgLogger.addLogEventListener(msgFilter);
		
		return(msgLogger);
	}
	
	
	/**
	 * Has no effect; the logging level is not changed.
	 */
	public static void setLevel(Level level)
	{
	}
	
	
	/**
	 * Sets up the console trace log.
	 */
	@SuppressWarnings("unused")
	private static void setupTraceConsole()
	{
		//create the console handler for the default trace logger
		ConsoleHandler traceConsole = new ConsoleHandler();
		traceConsole.setFormatter(new TraceFormatter());
		
		//Add an event listener to the trace filter that will log to the console
		traceFilter.addLogEventListener(traceConsole);
	}
	
	
	/**
	 * Sets up the trace file log by reading the values in the properties file.
	 */
	private static void setupTraceFile()
	{	
		//Grab each of the properties from the properties file
		String strFileName = CSMConfiguration.get("log.file", "csmTrace.log");
		String strFileDir = CSMConfiguration.get("log.fileDir", DEFAULT_CSM_SERVER_LOGGING_DIR);
		int fileMaxFiles = CSMConfiguration.get("log.file.maxFiles", 5);
		// The size unit is whatever FileHandler uses. Together with maxFiles it limits how much
		// rotated output is kept.
		int fileMaxSize = CSMConfiguration.get("log.file.maxFileSize", 1024);
		String strFileLevel = CSMConfiguration.get("log.file.level", "ALL");
		
		// The parsed level is not applied to the handler, so file output follows the filter, which
		// lets everything through.
		Level fileLevel = Level.getLevel(strFileLevel);
		
		//create a handler for the default trace logger
		FileHandler traceFile = new FileHandler();
		traceFile.setFileName(strFileName);
		traceFile.setFileDir(strFileDir);
		traceFile.setMaxFiles(fileMaxFiles);
		traceFile.setMaxFileSize(fileMaxSize);
		traceFile.setFormatter(new TraceFormatter());
		
		//Add an event listener to the trace filter that will log to the file
		traceFilter.addLogEventListener(traceFile);
	}
	
	
	/**
	 * Sets up the message file log by reading the values in the properties file.
	 */
	private static void setupMessageFile()
	{	
		//Grab each of the properties from the properties file
		String strFileName = CSMConfiguration.get("message.file", "csmMessage.log");
		String strFileDir = CSMConfiguration.get("message.fileDir", DEFAULT_CSM_SERVER_LOGGING_DIR);
		int fileMaxFiles = CSMConfiguration.get("message.file.maxFiles", 5);
		int fileMaxSize = CSMConfiguration.get("message.file.maxFileSize", 1024);
		String strFileLevel = CSMConfiguration.get("message.file.level", "ALL");
		
		Level fileLevel = Level.getLevel(strFileLevel);
		
		//create a handler for the msgLogger
		FileHandler msgFile = new FileHandler();
		msgFile.setFileName(strFileName);
		msgFile.setFileDir(strFileDir);
		msgFile.setMaxFiles(fileMaxFiles);
		msgFile.setMaxFileSize(fileMaxSize);
		msgFile.setFormatter(new MessageLogFormatter());
		
		//Add an event listener to the messages filter that will log to the file
		msgFilter.addLogEventListener(msgFile);
	}
	
	
	/**
	 * Sets up the console message log.
	 */
	@SuppressWarnings("unused")
	private static void setupMessageConsole()
	{
		//create a handler for the msgLogger
		ConsoleHandler msgConsole = new ConsoleHandler();
		msgConsole.setFormatter(new TraceFormatter());
		
		//Set the new level filter as an event listener
		msgFilter.addLogEventListener(msgConsole);
	}
	
	
	/**
	 * Returns the build level of the csmserver component.
	 * 
	 * @return the build level
	 */
	public static String getBuildLevel()
	{
		// The class reference is cached after the first lookup. Versions are still reloaded on
		// every call.
		if(logBackendClass == null)
			{
			logBackendClass = LogBackend.loadClass("com.ibm.csm.server.log.LogBackend");
			}
		CSMVersionFinder.loadComponentVersions(logBackendClass);
		
		return CSMVersionFinder.getComponentVersion("csmserver").getBuildLevel();
	}
	
	
	/**
	 * returns the hostname.
	 * 
	 * @return the hostname
	 */
	public static String getHostname()
	{
		try
		{
			InetAddress inet = InetAddress.getLocalHost();
			return inet.getHostName();
		}
		catch (UnknownHostException e)
		{
			// A host that cannot be resolved shows as "Unknown" in headers instead of failing the
			// header.
			return "Unknown";
		}
	}

	
	/**
	 * The formatter for the message log.
	 * <p>
	 * Each message is prefixed with the name of the current user in brackets,
	 * or UNKNOWN if no user is known, followed by the message and any stack trace.
	 */
	private static class MessageLogFormatter extends Formatter
	{
		/**
		 * Creates the message log header.
		 * 
		 * @see com.ibm.log.Formatter#getHeader()
		 */
		public String getHeader()
		{
			StringBuffer header = new StringBuffer(256);
			
			String newline = LINE_SEPARATOR;
			
			header.append("************ Start Display Current Environment ************")
				.append(newline);
			
			header.append("Replication Manager - build: ")
				.append(LogBackend.getBuildLevel())
				.append(newline);
			
			header.append("Hostname: ")
				.append(LogBackend.getHostname())
				.append(newline);
			
			header.append("************* End Display Current Environment *************")
				.append(newline);
			
			return (header.toString());
		}
		
		
		/**
		 * Creates and formats a message log request.
		 * 
		 * @see com.ibm.log.Formatter#format(LogEvent)
		 */
		
		
		public String format(LogEvent event)
		{		
			StringBuffer strBuffer = new StringBuffer(256);
			String eventMessage = this.getMessage(event);
			String stackTrace = event.getStackTrace();
			
			CSMPrincipal prin = null;
			try
			{
				// A security failure leaves prin null, so the entry is tagged UNKNOWN.
				prin = CSMAccessController.getCurrentUser();
			}
			catch(CSMSecurityException ce)
			{
			
			}
			
			if(prin != null)
			{
				strBuffer.append("[")
				.append(prin.getName())
				.append("]  ");
			}
			else
			{
				strBuffer.append("[")
				.append("UNKNOWN")
				.append("]  ");
			}
			
			strBuffer.append(eventMessage);
			
			
			if (stackTrace != null)
			{
					strBuffer.append(event.getStackTrace());
			}
			
			return(strBuffer.toString());
		}
	}
	
	
	/**
	 * The formatter for the trace log.
	 * <p>
	 * Each entry holds the date and time, thread name, component, the first
	 * letter of the level, an entry/exit/exception marker, the logging class
	 * and method when known, the message and any stack trace, joined by the
	 * formatter's separator.
	 */
	private static class TraceFormatter extends Formatter
	{
		/**
		 * Creates the trace log header.
		 * 
		 * @see com.ibm.log.Formatter#getHeader()
		 */
		public String getHeader()
		{
			StringBuffer header = new StringBuffer(2000);
			
			final String newline = LINE_SEPARATOR;
			
			header.append("************ Start Display Current Environment ************")
				.append(newline);
			header.append("Replication Manager - build: ")
				.append(LogBackend.getBuildLevel())
				.append(newline);
			header.append("Hostname: ")
				.append(LogBackend.getHostname())
				.append(newline);	
			header.append("Database type: ")
				.append(DBService.getDataSourceType())
				.append(newline);
			// Dumps all system properties into the trace header, which is why the buffer starts
			// larger.
			header.append(System.getProperties().toString());
			header.append(newline);		
			header.append("************* End Display Current Environment *************")
				.append(newline);
			
			return (header.toString());
		}
		
		
		/**
		 * Creates and formates a trace log request.
		 * 
		 * @see com.ibm.log.Formatter#format(LogEvent)
		 */
		public String format(LogEvent event)
		{		
			final String beforeData = getSeparator();
			StringBuffer strBuffer = new StringBuffer(256);
			
			//add the time stamp to the log message
			long timeStamp = event.getTimeStamp();
			strBuffer.append("[");
			strBuffer.append(this.getDate(timeStamp));
			strBuffer.append(beforeData);
			strBuffer.append(this.getTime(timeStamp));
			strBuffer.append("]");
			strBuffer.append(beforeData);
			
			//write the thread name
			strBuffer.append(event.getThreadName());
			strBuffer.append(beforeData);
			
			//write the name of the component that caused the event
			strBuffer.append(event.getComponent());
			strBuffer.append(beforeData);
			
			//Add the first letter of the level name.
			String levelString = event.getLevel().getName();
			// An empty level name gives a blank column, so the later fields stay aligned.
			if (levelString.length() > 0)
			{
				strBuffer.append(levelString.substring(0, 1));
			}
			else
			{
				strBuffer.append(' ');
			}
			strBuffer.append(beforeData);
			
			String eventMessage = this.getMessage(event);
			String stackTrace = event.getStackTrace();
			
			//Add entry and exit processing characters
			char entryChar = ' ';
			
			// Entry and exit text start with these words. A stack trace only gets the 'e' marker
			// when it is neither.
			if (eventMessage.startsWith("Entry"))
			{
				entryChar = '>';
			}
			else if (eventMessage.startsWith("Exit"))
			{
				entryChar = '<';
			}
			else if (stackTrace != null)
			{
				entryChar = 'e';
			}
			strBuffer.append(entryChar);
			strBuffer.append(beforeData);
			
			//add the logging class to the log message
			String loggingClass = event.getLoggingClass();
			// The class and method fields are left out when unknown, so the number of fields per
			// line varies.
			if (loggingClass != null)
			{
				strBuffer.append(loggingClass);
				strBuffer.append(beforeData);
			}	
			
			//add the logging method to the log message
			String loggingMethod = event.getLoggingMethod();
			if (loggingMethod != null)
			{
				strBuffer.append(loggingMethod);
				strBuffer.append(beforeData);
			}	
			
			//Append the event's message
			strBuffer.append(eventMessage);
			
			if (stackTrace != null)
			{
					strBuffer.append(event.getStackTrace());
			}
			
			return(strBuffer.toString());
		}
	}
	
	
	static Class logBackendClass;
	
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is turned into an Error, keeping the ClassNotFoundException as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
