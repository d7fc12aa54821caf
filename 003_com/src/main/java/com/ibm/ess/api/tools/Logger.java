/*
 * Builds one shared LevelLogger once, when the class loads, from the first logging properties
 * source that loads without an exception. It then attaches console, trace file, error file and
 * socket handlers, each behind its own LevelFilter and each switched on by a boolean property.
 * Each public logging method formats a line with the thread name, message kind, caller class and
 * method, and passes it to that logger at a fixed level. Socket handlers can also be added and
 * removed at run time by host name, and a counter records how many are attached.
 */
package com.ibm.ess.api.tools;

import com.ibm.log.ConsoleHandler;
import com.ibm.log.Formatter;
import com.ibm.log.Handler;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.LevelLogger;
import com.ibm.log.LogEvent;
import com.ibm.log.LogEventListener;
import com.ibm.log.SocketHandler;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Logger class for the API.
 */
final public class Logger
{
	/**
	 * Number of socket handlers attached. The static setup sets it to 1 when trace.socket is on,
	 * and addSocketHandler and removeSocketHandler raise and lower it.
	 */
	private static int socketLoggerCount = 0;

	public final static String LOG_ID = "<FCCW>";

	/**
	 * Created in the static block and written to by every logging method in this class.
	 */
	private static LevelLogger logger;

	static
		{
		// Load properties and create a Service Logger
		Properties loggingProperties = new Properties();
		// Each fallback source is tried only if loading the one before it threw. A missing
		// classpath resource yields a null stream, which makes load throw, so control moves to the
		// next source. If all four fail, the properties stay empty and every switch below defaults
		// to false, so no handler is attached.
		try
			{
			loggingProperties.load( Logger.class.getResourceAsStream( "/essclientlogging.properties" ) );
			System.out.println( LOG_ID + " Found logging properties from essclientlogging.properties" );
			}
		catch ( Exception eClient )
			{
			System.err.println( LOG_ID
					+ " Can't find essclientlogging.properties, checking server logging properties." );
			try
				{
				loggingProperties.load( Logger.class.getResourceAsStream( "/essserverlogging.properties" ) );
				System.out.println( LOG_ID
						+ " Found ESS800 logging properties from essserverlogging.properties" );

				}
			catch ( Exception eServer )
				{
				try
					{
					loggingProperties.load( new FileInputStream( "/lic/essni/etc/fccwlogging.properties" ) );
					System.out.println( LOG_ID
							+ " Found DS6000 logging properties from fccwlogging.properties" );
					}
				catch ( Exception eDS )
					{
					try
						{
						loggingProperties.load( new FileInputStream( "/essni/etc/fccwloggingMM.properties" ) );
						System.out.println( LOG_ID
								+ " Found DS8000 logging properties from fccwloggingMM.properties" );
						}
					catch ( Exception eMM )
						{
						System.err.println( LOG_ID
								+ " Can't find fccwlogging.properties, using default values." );
						}
					}
				}
			}
		// The logger passes every level on, so only the LevelFilter in front of each handler
		// decides what that handler receives.
		logger = new LevelLogger();
		logger.setLevel( Level.ALL );

        // Boolean.valueOf is true only for the text "true" in any letter case, so any other value,
        // including a misspelling, leaves the handler off.
        boolean enableConsole = Boolean.valueOf( loggingProperties.getProperty( "console.log", "false" ) ).booleanValue();
        if ( enableConsole == true )
        {
            // Create a handler for the console
            ConsoleHandler handler = new ConsoleHandler();
            // When Level.getLevel returns null, the filter falls back to ALL and passes
            // everything.
            Level level = Level.getLevel( loggingProperties.getProperty( "console.level", "ALL" ) );
            if ( level == null )
            {
                level = Level.ALL;
            }
            handler.setFormatter( new APIFormatter() );
            LevelFilter levelFilter = new LevelFilter( "LevelFilter", level );
            levelFilter.addLogEventListener( handler );
            logger.addLogEventListener( levelFilter );
        }

        
        boolean enableTrace = Boolean.valueOf( loggingProperties.getProperty( "trace.log", "false" ) ).booleanValue();
        if ( enableTrace == true )
        {
            // Create a handler for tracing
            Handler handler = setupFileHandler( loggingProperties, "trace" );
            // The trace file and the socket handler both read trace.level, so a single setting
            // governs both.
            Level level = Level.getLevel( loggingProperties.getProperty( "trace.level", "ALL" ) );
            if ( level == null )
            {
                level = Level.ALL;
            }
            handler.setFormatter( new APIFormatter() );
            LevelFilter levelFilter = new LevelFilter( "LevelFilter", level );
            levelFilter.addLogEventListener( handler );
            logger.addLogEventListener( levelFilter );
        }
        
        boolean enableErrorLog = Boolean.valueOf( loggingProperties.getProperty( "error.log", "false" ) ).booleanValue();
        if ( enableErrorLog == true )
        {
            // Create a handler for error
            Handler handler = setupFileHandler( loggingProperties, "error" );
            // The error file always filters at the fixed ERROR level, and no property changes it.
            LevelFilter levelFilter = new LevelFilter( "LevelFilter", Level.ERROR );
            handler.setFormatter( new APIFormatter() );
            levelFilter.addLogEventListener( handler );
            logger.addLogEventListener( levelFilter );
        }
                
        boolean enableSocket = Boolean.valueOf( loggingProperties.getProperty( "trace.socket", "false" ) ).booleanValue();
        if ( enableSocket == true )
        {
            // Create a handler for socket
            SocketHandler handler = setupSocketHandler( loggingProperties );
            // Counting this handler makes isSocketLoggingEnabled true from the moment the class
            // loads.
            socketLoggerCount = 1;

            Level level = Level.getLevel( loggingProperties.getProperty( "trace.level", "ALL" ) );
            if ( level == null )
            {
                level = Level.ALL;
            }

            handler.setFormatter( new APIFormatter() );

            LevelFilter levelFilter = new LevelFilter(
                    "LevelFilter", level );
            
            levelFilter.addLogEventListener( handler );
            
            logger.addLogEventListener( levelFilter );
        }
	}

	/**
	 * Entry, exit and debug all log at DEBUG_MIN and differ only in the kind label.
	 */
	public static void entry( Object obj, String methodName, String text )
		{
		logMessage( "ENTRY", obj, methodName, text, Level.DEBUG_MIN );
		}

	public static void exit( Object obj, String methodName, String text )
		{
		logMessage( "EXIT", obj, methodName, text, Level.DEBUG_MIN );
		}

	public static void fatal( Object obj, String methodName, String text )
		{
		logMessage( "FATAL", obj, methodName, text, Level.FATAL );
		}

	public static void error( Object obj, String methodName, String text )
		{
		logMessage( "ERROR", obj, methodName, text, Level.ERROR );
		}

	public static void warn( Object obj, String methodName, String text )
		{
		logMessage( "WARN", obj, methodName, text, Level.WARN );
		}

	public static void info( Object obj, String methodName, String text )
		{
		logMessage( "INFO", obj, methodName, text, Level.INFO );
		}

	public static void debug( Object obj, String methodName, String text )
		{
		logMessage( "DEBUG", obj, methodName, text, Level.DEBUG_MIN );
		}
    
	/**
	 * Passes the throwable to the logger's exception method at ERROR, without the thread, class
	 * and method prefix that logMessage builds.
	 */
	public static void exception( Object obj, String methodName, Throwable throwable )
		{
		logger.exception( Level.ERROR, throwable );
		}

	/**
	 * obj must not be null, because getClass is called on it. For example, type INFO from a
	 * com.x.Foo in thread main, with method run and text started, gives "  main   INFO:
	 * com.x.Foo.run: started".
	 */
	private static void logMessage( String type, Object obj, String methodName,
		String text, Level level )
		{
		StringBuffer sb = new StringBuffer( 256 );
		sb.append( "  " );
		sb.append( Thread.currentThread().getName() );
		sb.append( "   " );
		sb.append( type );
		sb.append( ": " );
		sb.append( obj.getClass().getName() );
		sb.append( "." );
		sb.append( methodName );
		sb.append( ": " );
		sb.append( text );
		logger.text( level, sb.toString() );
		}

	/**
	 * The server is set only when the property exists, and the port only when it parses to a
	 * positive number. A missing, zero or non-numeric port leaves the handler's own default in
	 * place.
	 */
	private static SocketHandler setupSocketHandler( Properties loggingProperties )
		{
		SocketHandler socketHandler = new SocketHandler();
		String server = loggingProperties.getProperty( "trace.socket.server" );

		if ( server != null )
			{
			socketHandler.setServer( server );
			}

		int port = getIntPropertyValue( loggingProperties, "trace.socket.port", 0 );
		if ( port > 0 )
			{
			socketHandler.setPort( port );
			}

		return socketHandler;
		}

	/**
	 * With prefix "trace" and no matching keys, the handler gets directory logs/trace, file
	 * trace.log, at most 5 files and a maximum file size of 1024.
	 */
	private static com.ibm.log.FileHandler setupFileHandler( Properties loggingProperties,
		String prefix )
		{
		String fileDir = loggingProperties.getProperty( prefix + ".file.fileDir", "logs/" + prefix );
		String fileName = loggingProperties.getProperty( prefix + ".file.fileName", prefix + ".log" );

		int maxFiles = getIntPropertyValue( loggingProperties, prefix + ".file.maxFiles", 5 );
		int maxFileSize = getIntPropertyValue( loggingProperties, prefix + ".file.maxFileSize",
			1024 );
		boolean appending = Boolean.valueOf(
			loggingProperties.getProperty( prefix + ".file.appending", "true" ) )
			.booleanValue();

		com.ibm.log.FileHandler fileHandler = new com.ibm.log.FileHandler();
		fileHandler.setFileName( fileName );
		fileHandler.setFileDir( fileDir );
		fileHandler.setMaxFiles( maxFiles );
		fileHandler.setMaxFileSize( maxFileSize );
		return fileHandler;
		}

	/**
	 * A missing key gives null, and Integer.parseInt(null) throws NumberFormatException just as
	 * "abc" does, so both cases return defValue.
	 */
	private static int getIntPropertyValue( Properties loggingProperties, String key, int defValue )
		{
		String sValue = loggingProperties.getProperty( key );
		int value = defValue;
		try
			{
			value = Integer.parseInt( sValue );
			}
		catch ( NumberFormatException nfe )
			{
			// Format not defined, use the default value
			}

		return value;
		}

	static private class APIFormatter
		extends Formatter
		{
		/**
		 * Writes the formatted message, then any stack trace. A line separator and a two-space
		 * indent come first only when the event has text, so an event with only a throwable prints
		 * the trace alone.
		 */
		protected String getText( LogEvent logEvent )
			{
			StringBuffer text = new StringBuffer( 256 );
			// Append the message
			text.append( getMessage( logEvent ) );

			// Append the stack trace if any
			String stackTrace = logEvent.getStackTrace();
			if ( stackTrace != null )
				{
				if ( logEvent.getText() != null )
					{
					text.append( lineSep );
					text.append( "  " );
					}

				text.append( stackTrace );
				}

			return text.toString();
			}

		}

	/**
	 * Synchronized like addSocketHandler and removeSocketHandler, so the count it reads matches
	 * their updates.
	 */
	public static synchronized boolean isSocketLoggingEnabled()
		{
		return socketLoggerCount > 0;
		}
    
	/**
	 * Naming the handler after the host lets removeSocketHandler find it later. The handler is
	 * attached with no LevelFilter, so it receives every level. Adding the same host twice
	 * attaches two handlers and raises the count by two.
	 */
	public static synchronized void addSocketHandler( String host, int port )
		{
		SocketHandler handler = new SocketHandler();
		handler.setServer( host );
		handler.setPort( port );
		handler.setFormatter( new APIFormatter() );
		handler.setName( host );
		logger.addLogEventListener( handler );
		socketLoggerCount++;
		}
    
	/**
	 * Removes, closes and uncounts only the first listener whose name equals host. If no listener
	 * matches, nothing changes.
	 */
	public static synchronized void removeSocketHandler( String host )
		{
		boolean found = false;
		LogEventListener[] listeners = logger.getLogEventListeners();
		for ( int ct = 0; ct < listeners.length; ct++ )
			{
			found = listeners[ct].getName().equals( host );
			if ( found )
				{
				socketLoggerCount--;
				logger.removeLogEventListener( listeners[ct] );
                listeners[ct].close();
				break;
				}
			}
		}
	}
