package com.ibm.ess.api.tools;

import com.ibm.log.ConsoleHandler;
import com.ibm.log.FileHandler;
import com.ibm.log.Formatter;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.LevelLogger;
import com.ibm.log.LogEvent;
import com.ibm.log.LogEventListener;
import com.ibm.log.SocketHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class Logger {
	private static int socketLoggerCount = 0;

    /** Logging prefix, easily identify IBM libraries print outs. */
    public static final String LOG_ID = "<FCCW>";

	/**
	 * The server root comes first, then the working directory, then ".".
	 */
	private static final String WAS_HOME = System.getProperty("server.root", System.getProperty("user.dir", "."));

	private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/");

	/** Property file directory name. */
	private static final String PROPERTY_FILE_DIRECTORY = "properties";

	/** Property file location / directory name. */
	private static final String PROPERTY_FILE_LOCATION = WAS_HOME + DIRECTORY_SEPARATOR + PROPERTY_FILE_DIRECTORY;

	private static final LevelLogger logger;

	private static boolean isDebugEnabled;

	static {
	  
    // Stays empty if no source loads, so every later lookup falls back to its default and all
    // appenders stay off.
    Properties props = new Properties();

    System.out.println(LOG_ID + " STARTING THE CCW LOGGER!!!!!!!!!!!!!!!!!!!!");
    String propertyDir;

    propertyDir = PROPERTY_FILE_LOCATION; // default location
 
    // Sources are tried in order and the first that loads wins: the TPCR_HOME config or default
    // directory, the client classpath resource, the server classpath resource, then the two fixed
    // absolute paths.
    try
    {
      String tpcrHome = null;

      try
      {
        // A missing variable gives null and keeps the default directory.
        tpcrHome = System.getenv("TPCR_HOME"); 
      }
      catch (Throwable t)
      { 
         //getenv may be unavailable; keep the default location
      }
      
      // propertyDir is kept even if the load below fails, because it also sets the niAPI logging
      // property at the end.
      if( tpcrHome != null)
      {
         propertyDir = tpcrHome + File.separator + "config";
      }
      
      props.load(new FileInputStream(propertyDir + "/"+"essclientlogging.properties")); 
      System.out.println(LOG_ID + " Found client logging properties from " + PROPERTY_FILE_DIRECTORY + "/essclientlogging.properties");
    } catch (Exception e)
    {
      System.out.println(LOG_ID + " Can't find any properties files using FileInputStream on client");
      
      try
      {
        // A missing resource gives a null stream, and the load then throws, moving on to the next
        // fallback.
        props.load(Logger.class.getResourceAsStream("/essclientlogging.properties"));
        System.out.println(LOG_ID + " Found client logging properties from /essclientlogging.properties using getResourceStream");
      }
      catch (Exception nse)
      {
      
        System.out.println(LOG_ID + " Can't find essclientlogging.properties, attempting 800 server values.");
      
        // attempting to see if 800 properties will load
        try {
           props.load(Logger.class.getResourceAsStream("/essserverlogging.properties"));
           System.out.println(LOG_ID + " Found ESS800 logging properties from essserverlogging.properties");
        } catch (Exception e2) {
           System.out.println(LOG_ID + " Can't find essserverlogging.properties, attempting DS6000 server values.");
           // unable to find 800 properties so attempt to load 6000
           try {
              props.load(new FileInputStream("/lic/essni/etc/fccwlogging.properties"));
              System.out.println(LOG_ID + " Found DS6000 logging properties from fccwlogging.properties");
           } catch (Exception e3) {
               System.out.println(LOG_ID + " Can't find fccwlogging.properties, attempting DS8000 server values");
              // unable to find 6000 or 800 properties so attempt to load DS8000
              try {
                 props.load(new FileInputStream("/essni/etc/fccwloggingMM.properties"));
                 System.out.println(LOG_ID + " Found DS8000 logging properties from fccwloggingMM.properties");
              } catch (Exception e4) {
                 System.out.println(LOG_ID + " Can't find fccwlogging.properties, tracing will be disabled");
              } // end catch
           } // end catch
        } // end catch
      }

    }
	  
		// The logger passes everything, and each appender's LevelFilter decides what reaches its
		// handler.
		logger = new LevelLogger();
		logger.setLevel(Level.ALL);

		// Setup the console appender.
		//Default this to false
		if( Boolean.valueOf( props.getProperty("console.log", "false") ) ) 
		{
			ConsoleHandler ch = new ConsoleHandler();
			Level l = Level.getLevel(props.getProperty("console.level", "ALL"));
			if (l == null)
			{
				l = Level.ALL;
			}
			ch.setFormatter(new APIFormatter());
			LevelFilter filter = new LevelFilter("LevelFilter", l);
			filter.addLogEventListener(ch);
			logger.addLogEventListener(filter);
		}
		
		// Setup the trace file appender.
		// Default to false
		if( Boolean.valueOf( props.getProperty("trace.log", "false") ) ) 
		{	
			FileHandler fh = setupFileHandler(props, "trace");	

			String l1 = props.getProperty("trace.level", "ALL");
			// Debug is on for "ALL" or any level naming DEBUG in any case, and only when the trace
			// file is enabled.
			if ((l1 != null) && ((l1.toUpperCase().equals("ALL")) || (l1.toUpperCase().indexOf("DEBUG") > -1)))
			{
				isDebugEnabled = true;
			}else  {
				isDebugEnabled = false;
			}
			
			// An unknown level name gives null and falls back to ALL.
			Level l = Level.getLevel(l1);
			if (l == null)
			{
				l = Level.ALL;
			}
			fh.setFormatter(new APIFormatter());
			LevelFilter filter = new LevelFilter("LevelFilter", l);
			filter.addLogEventListener(fh);
			logger.addLogEventListener(filter);
		} else {
			isDebugEnabled = false;
		}

		// Setup the error file appender.
		if( Boolean.valueOf( props.getProperty("error.log", "false") ) ) 
		{
			FileHandler fh1 = setupFileHandler(props, "error");
			// The error file is always filtered at ERROR, and no property changes that.
			LevelFilter filter1 = new LevelFilter("LevelFilter", Level.ERROR);
			fh1.setFormatter(new APIFormatter());
			filter1.addLogEventListener(fh1);
			logger.addLogEventListener(filter1);
		}

		// Setup the trace socket appender.
		// Default to false
		if( Boolean.valueOf( props.getProperty("trace.socket", "false") ) ) 
		{			
			SocketHandler sh = setupSocketHandler(props);
			// Counts the configured socket appender so isSocketLoggingEnabled reports it; it is
			// set, not added, because this runs once.
			socketLoggerCount = 1;	
			// Uses trace.level, so the trace socket and trace file share one threshold.
			Level l10 = Level.getLevel(props.getProperty("trace.level", "ALL"));
			if (l10 == null)
			{
				l10 = Level.ALL;
			}
			sh.setFormatter(new APIFormatter());
			LevelFilter filter2 = new LevelFilter("LevelFilter", l10);
			filter2.addLogEventListener(sh);
			logger.addLogEventListener(filter2);
		}
		
		if (isDebugEnabled)
		{
			System.out.println(LOG_ID + " Trace debugging IS enabled");
		} else { 
			System.out.println(LOG_ID + " Trace debugging is NOT enabled");
		}
		
		// at the end of this static block, set the niAPI logging properties
		System.setProperty("com.ibm.storage.ess.ni.logging", propertyDir
				+ DIRECTORY_SEPARATOR + "niClientLogging.properties");
	}

	/**
	 * Log a message LEVEL_DEBUG.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void entry(Object objOrName, String method, String message)
	{
		logMessage("ENTRY", objOrName, method, message, Level.DEBUG_MIN);
	}

	/**
	 * Log a message LEVEL_DEBUG.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void exit(Object objOrName, String method, String message)
	{
		logMessage("EXIT", objOrName, method, message, Level.DEBUG_MIN);
	}

	/**
	 * Log a message LEVEL_FATAL.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void fatal(Object objOrName, String method, String message)
	{
		logMessage("FATAL", objOrName, method, message, Level.FATAL);
	}

	/**
	 * Log a message LEVEL_ERROR.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void error(Object objOrName, String method, String message)
	{
		logMessage("ERROR", objOrName, method, message, Level.ERROR);
	}

	/**
	 * Log a message LEVEL_WARN.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void warn(Object objOrName, String method, String message)
	{
		logMessage("WARN", objOrName, method, message, Level.WARN);
	}

	/**
	 * Log a message LEVEL_INFO.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void info(Object objOrName, String method, String message)
	{
		logMessage("INFO", objOrName, method, message, Level.INFO);
	}

	/**
	 * Log a message LEVEL_DEBUG.
	 * @param objOrName
	 * @param method
	 * @param message
	 */
	public static void debug(Object objOrName, String method, String message)
	{
		// Checked before building the message, so disabled debug calls cost nothing. entry and
		// exit are not gated this way.
		if (isDebugEnabled)
		{
			logMessage("DEBUG", objOrName, method, message, Level.DEBUG_MIN);
		}
	}

	/**
	 * 
	 * @return true/false, depending on whether or not the Debugging has been enabled by means of the IBM logging properties file.
	 */
	public static boolean debugEnabled()
	{
		return isDebugEnabled;
	}
	
	/**
	 * Log the exception stack trace.
	 * @param objOrName
	 * @param method
	 * @param cause
	 */
	public static void exception(Object objOrName, String method, Throwable cause)
	{
		// Only the throwable is logged; objOrName and method are ignored.
		logger.exception(Level.ERROR, cause);
	}

	/**
	 * Log a message to the appropriate appenders based on the Level.
	 * @param typeOfLogging
	 * @param objOrName
	 * @param method
	 * @param message
	 * @param methodLevel
	 */
	private static void logMessage(
		String typeOfLogging,//just used for the print statement 
		Object objOrName,
		String method,
		String message,
		Level methodLevel)
	{
		
		// A String names itself; any other object is named by its class. A null objOrName throws a
		// NullPointerException.
		String outString = "  "+Thread.currentThread().getName()+"   "+typeOfLogging + ": "+ ((objOrName instanceof String) ? objOrName : objOrName.getClass().getName()) + "." 
				+ method + ": " + message;
		logger.text(methodLevel, outString);
	}

	/**
	 * Get a property value as an integer.
	 * @param props
	 * @param name
	 * @param df
	 * @return int
	 */
	private static int getIntPropertyValue(Properties props, String name, int df)
	{
		try
		{
			// A missing property gives parseInt(null), which throws NumberFormatException and
			// returns the default.
			return Integer.parseInt(props.getProperty(name));
		}
		catch (NumberFormatException e)
		{
		}
		return df;
	}

	/**
	 * Is socket logger enabled.
	 * @return boolean
	 */
	public synchronized static boolean isSocketLoggingEnabled()
	{
		return socketLoggerCount > 0;
	}

	/**
	 * Add a socket appender.
	 * @param server
	 * @param port
	 */
	public synchronized static void addSocketHandler(String server, int port)
	{
		SocketHandler handler = new SocketHandler();
		handler.setServer(server);
		handler.setPort(port);
		
		handler.setFormatter(new APIFormatter());
		handler.setName(server);
		logger.addLogEventListener(handler);
		// Handlers added here are not wrapped in a LevelFilter, so they get every level.
		socketLoggerCount++;
	}

	/**
	 * Remove a socket appender (by server name).
	 * @param server
	 */
	public synchronized static void removeSocketHandler(String server)
	{
		LogEventListener[] listeners = logger.getLogEventListeners();
		for (int i = 0; i < (listeners).length; i++)
		{
			// Matches any listener by name, not only socket handlers; only the first match is
			// removed. The configured socket handler is wrapped in a filter named "LevelFilter",
			// so it only matches a server of that name.
			if (listeners[i].getName().equals(server))
			{
				// The count drops only when a match is found, so removing an unknown server leaves
				// it unchanged.
				socketLoggerCount--;
				logger.removeLogEventListener(listeners[i]);
				listeners[i].close();
				break;
			}
		}
	}

	/**
	 * Setup the socket handler
	 * @param props	
	 * @return SocketHandler
	 */
	private static SocketHandler setupSocketHandler(Properties props)
	{
		SocketHandler sh = new SocketHandler();
		String server = props.getProperty("trace.socket.server");
		if (server != null)
		{
			sh.setServer(server);
		}
		// A port of zero or less, or one that is missing or not a number, leaves the handler's own
		// default port.
		int port = getIntPropertyValue(props, "trace.socket.port", 0);
		if (port > 0)
		{
			sh.setPort(port);
		}
		return sh;
	}

	/**
	 * Setup the file handler
	 * @param props
	 * @param lvlPrefix
	 * @return FileHandler
	 */
	private static FileHandler setupFileHandler(Properties props, String lvlPrefix)
	{
		// Set the standard values first.
		// Directory
		String fileDir = props.getProperty(lvlPrefix + ".file.fileDir", "logs/" + lvlPrefix);
		// Filename
		String fileName = props.getProperty(lvlPrefix + ".file.fileName", lvlPrefix + ".log");
		// Maximum number of files.
		int maxFiles = getIntPropertyValue(props, lvlPrefix + ".file.maxFiles", 5);
		// Size of file.
		int maxFileSize = getIntPropertyValue(props, lvlPrefix + ".file.maxFileSize", 1024);
		// Appending flag, read but not applied to the handler.
		boolean append = Boolean.valueOf(props.getProperty(lvlPrefix + ".file.appending", "true")).booleanValue();

		// The append flag read above is never set on the handler.
		FileHandler fh = new FileHandler();
		fh.setFileName(fileName);
		fh.setFileDir(fileDir);
		fh.setMaxFiles(maxFiles);
		fh.setMaxFileSize(maxFileSize);

		return fh;
	}

	/**
	 * Internal class used for logging.
	 */
	private static class APIFormatter extends Formatter
	{

		/**
		 * Key used in Serialisation.
		 */
		private static final long serialVersionUID = -8526713314252705968L;

		/**
		 * Gets the text from the log event.
		 * @param logEvent
		 *			The actual log event.
		 * @return Returns the text within the log event.
		 */
		protected String getText(LogEvent logEvent)
		{
			StringBuffer msgBuff = new StringBuffer(256);
			msgBuff.append(getMessage(logEvent));
			String stackTrace = logEvent.getStackTrace();
			if (stackTrace != null)
			{
				// A separator goes before the stack trace only when there is message text, so a
				// trace alone starts on the first line.
				if (logEvent.getText() != null)
				{
					msgBuff.append(lineSep);
					msgBuff.append("  ");
				}
				msgBuff.append(stackTrace);
			}
			return msgBuff.toString();
		}

	}

}
