package com.ibm.svc.cli.api.util;

import com.ibm.log.ConsoleHandler;
import com.ibm.log.FileHandler;
import com.ibm.log.Formatter;
import com.ibm.log.Handler;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.LevelLogger;
import com.ibm.log.LogEvent;
import com.ibm.log.LogEventListener;
import com.ibm.log.SocketHandler;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Provides logging for the SVC Client.
 *
 */
public final class Logger
{
   
   private static int socketLoggerCount = 0;                                            // do we have any socket loggers defined?
   public static final String LOG_ID = "<SVCCLI>";                                      // marker for the log output
   private static final String WAS_HOME; 
   private static final String DIRECTORY_SEPARATOR;
   private static final String PROPERTY_FILE_DIRECTORY = "properties";
   private static final String PROPERTY_FILE_LOCATION;

   private static final LevelLogger logger;
   private static boolean isDebugEnabled;
   
   static 
   {

      WAS_HOME = System.getProperty( "server.root" , 
                                     System.getProperty( "user.dir", 
                                                         "."));
      DIRECTORY_SEPARATOR = System.getProperty( "file.separator", "/");
      PROPERTY_FILE_LOCATION = WAS_HOME + DIRECTORY_SEPARATOR   + PROPERTY_FILE_DIRECTORY;
      
      Properties loggingProps = new Properties();
     
      System.out.println(LOG_ID + " STARTING THE SVC CLI LOGGER!!!!!!!!!!!!!!!!!!!!");
      
      // load the properties from the client configuration; this may not be available,
      // so we put this in a try to allow us to move on to the next fallback to get the properties
      try
      {
         loggingProps.load(new FileInputStream(PROPERTY_FILE_LOCATION + "/svcclientlogging.properties"));  
         System.out.println(LOG_ID + " Found client logging properties from "+PROPERTY_FILE_DIRECTORY+"/svcclientlogging.properties");  
      }
      catch (Exception e)
      {
         // any exception eg IOException, to allow us to use the alternate input stream.
         System.out.println(LOG_ID +  " Can't find any properties files using FileInputStream on client");
         
         try
         {  // fall back to loading the properties as a class path resource

            // get the input stream
            InputStream input = Logger.class.getResourceAsStream("/svcclientlogging.properties");

            // load the properties from the stream
            loggingProps.load(input);                    
            
            System.out.println(LOG_ID + " Found client logging properties from /svcclientlogging.properties using getResourceStream");  
         }
         catch (Exception ex)
         {
            // any exception eg IOException, to allow us to continue
            System.out.println(LOG_ID + " Can't find svcclientlogging.properties, tracing will be disabled");          
         }         
      }
                  
      // Create the logger instance
      logger = new LevelLogger();
      logger.setLevel(Level.ALL);      // necessary to make sure all the levels we want get logged
      
      // Add the console handler if enabled (property defaults to false)
      if (Boolean.valueOf(loggingProps.getProperty("console.log", "false")).booleanValue())
      {
         ConsoleHandler consoleHandler = new ConsoleHandler();
         Level handlerLevel = Level.getLevel(loggingProps.getProperty("console.level", "ALL"));
         handlerLevel = (handlerLevel == null) ? Level.ALL : handlerLevel; 
         consoleHandler.setFormatter(new APIFormatter());
         
         // set the filter for this handler
         LevelFilter levelFilter = new LevelFilter("LevelFilter", handlerLevel);
         levelFilter.addLogEventListener(consoleHandler);         // add the handler to the level filter
         
         logger.addLogEventListener(levelFilter);                 // add the level filter to the logger
      }

      
      // Add the trace file handler if enabled (property defaults to false)
      if (Boolean.valueOf(loggingProps.getProperty("trace.log", "false")).booleanValue())
      {
         FileHandler traceFileHandler = setupFileHandler(loggingProps, "trace");
         
         String traceLevel = loggingProps.getProperty("trace.level", "ALL");         
         if ((traceLevel != null) && (traceLevel.toUpperCase().equals("ALL") ||
                                      traceLevel.toUpperCase().indexOf("DEBUG") > -1))
            isDebugEnabled = true;      // turn on the debugging level
         else
            isDebugEnabled = false;      

         Level handlerLevel = Level.getLevel(traceLevel);         
         handlerLevel = (handlerLevel == null) ? Level.ALL : handlerLevel; 
         
         traceFileHandler.setFormatter(new APIFormatter());
         
         // set the filter for this handler
         LevelFilter levelFilter = new LevelFilter("LevelFilter", handlerLevel);
         levelFilter.addLogEventListener(traceFileHandler);       // add the handler to the level filter
         
         logger.addLogEventListener(levelFilter);                 // add the level filter to the logger
      }
      else
      {
         isDebugEnabled = false;      
      }
      
      // Add the error file handler if enabled (property defaults to false)
      if (Boolean.valueOf(loggingProps.getProperty("error.log", "false")).booleanValue())
      {
         FileHandler errorFileHandler = setupFileHandler(loggingProps, "error");
         
         // set the filter for this handler
         LevelFilter levelFilter = new LevelFilter("LevelFilter", Level.ERROR);
         errorFileHandler.setFormatter(new APIFormatter());
         levelFilter.addLogEventListener(errorFileHandler);        // add the handler to the level filter
         
         logger.addLogEventListener(levelFilter);                  // add the level filter to the logger
      }
      
      // Add the socket handler if enabled (property defaults to false)
      if (Boolean.valueOf(loggingProps.getProperty("trace.socket", "false")).booleanValue())
      {
         Handler socketHandler = setupSocketHandler(loggingProps);
         socketLoggerCount++;   // add the socket logger to the count

         Level handlerLevel = Level.getLevel(loggingProps.getProperty("trace.level", "ALL"));
         handlerLevel = (handlerLevel == null) ? Level.ALL : handlerLevel;         
         socketHandler.setFormatter(new APIFormatter());
         
         // set the filter for this handler
         LevelFilter levelFilter = new LevelFilter("LevelFilter", handlerLevel);
         levelFilter.addLogEventListener(socketHandler);          // add the handler to the level filter
         
         logger.addLogEventListener(levelFilter);                 // add the level filter to the logger
      }
   
      if (isDebugEnabled)
         System.out.println(LOG_ID + " Trace debugging IS enabled");
      else
         System.out.println(LOG_ID + " Trace debugging is NOT enabled");
   }
   
   /**
    * Log an entry for a method.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message (DEBUG_MIN level).
    * @param method   The method that was entered.  Will be part of the log message (DEBUG_MIN level).
    * @param args     Any arguments that need to be provided to the logger. (DEBUG_MIN level).
    */
   public static void entry(Object caller, String method, String args)
   {
      logMessage("ENTRY", caller, method, args, Level.DEBUG_MIN);
   }
   
   /**
    * Log an exit for a method.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message.
    * @param method   The method that was exited.  Will be part of the log message.
    * @param returnValue     The return values from the method. (DEBUG_MIN level).
    */
   public static void exit(Object caller, String method, String returnValue)
   {
      logMessage("EXIT", caller, method, returnValue, Level.DEBUG_MIN);   
   }
   
   /**
    * Log a message at the fatal level.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message.
    * @param method   The method that is handling the error.  Will be part of the log message.
    * @param message  The message to log.  (FATAL level)
    */
   public static void fatal(Object caller, String method, String message)
   {
      logMessage("FATAL", caller, method, message, Level.FATAL);
   }
   
   /**
    * Log a message at the error level.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message. 
    * @param method   The method that is handling the error.  Will be part of the log message.
    * @param message  The message to log.  (ERROR level)
    */
   public static void error(Object caller, String method, String message)
   {
      logMessage("ERROR", caller, method, message, Level.ERROR);
   }
   
   /**
    * Log a message at the warn level.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message. 
    * @param method   The method that is handling the error.  Will be part of the log message.
    * @param message  The message to log.  (WARN level)
    */
   public static void warn(Object caller, String method, String message)
   {
      logMessage("WARN", caller, method, message, Level.WARN);
   }
   
   /**
    * Log a message at the info level.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message.
    * @param method   The method that is handling the info .  Will be part of the log message.
    * @param message  The message to log.  (INFO level)
    */
   public static void info(Object caller, String method, String message)
   {
      logMessage("INFO", caller, method, message, Level.INFO);
   }
   
   /**
    * Log a message at the debug level if debugging is enabled.
    * 
    * @param caller   The calling object.  The class of this object will be part of the log message.
    * @param method   The method that is handling the debug .  Will be part of the log message.
    * @param message  The message to log.  (DEBUG_MIN level)
    */
   public static void debug(Object caller, String method, String message)
   {
      if (isDebugEnabled)
         logMessage("DEBUG", caller, method, message, Level.DEBUG_MIN);   
   }
   
   public static boolean debugEnabled()
   {
      return isDebugEnabled;
   }
   
   /**
    * Log an exception.  The logger will add the stack trace to the log message
    * at the error level.
    *  
    * @param caller   The calling object.
    * @param method   The method that is handling the exception.
    * @param e        The exception.
    */
   public static void exception(Object caller, String method, Throwable e)
   {
      logger.exception(Level.ERROR, e);             
   }
 
   /**
    * Log a message at the given level.
    * 
    * @param prefix   The message prefix value (ENTRY,EXIT,ERROR, etc...)
    * @param caller    The calling object.  The class of this object will be part of the log message. 
    * @param method   The method that is handling the message.  Will be part of the log message.
    * @param message  The message to log.  
    * @param level    The level to use for the log message.
    */
   private static void logMessage(String prefix, Object caller, String method, String message, Level level)
   {
      StringBuffer loggerMessage = new StringBuffer();
      
      loggerMessage.append("  ").append(Thread.currentThread().getName()).append("   ");
      loggerMessage.append(prefix).append(": ");
      loggerMessage.append(caller.getClass().getName()).append(".");
      loggerMessage.append(method).append(": ");
      loggerMessage.append(message);
   
      logger.text(level, loggerMessage.toString());
   }

   /*
    * Converts a string value to an integer.  If the conversion fails, returns
    * the default value.
    * 
    * @param props The properties containing the property values.
    * @param propertyName The name of the property.
    * @param defaultValue The default value to return if the property is not an integer.
    */
   private static int getIntPropertyValue(Properties props, String propertyName, int defaultValue)
   {
      int returnValue = defaultValue;
      
      try
      {
         returnValue = Integer.parseInt(props.getProperty(propertyName));
      }
      catch (NumberFormatException e)
      {
         returnValue = defaultValue;
      }
      
      return returnValue;
   }
   
   public synchronized static boolean isSocketLoggingEnabled()
   {
      return socketLoggerCount > 0;
   }
   
   /**
    * Add a socket listener to the logger.
    * 
    * @param server  The server where the socket listener is running.
    * @param port    The port where the socket listener is listening for log messages.
    */
   public synchronized static void addSocketHandler(String server, int port)
   {
      SocketHandler socketHandler = new SocketHandler();
      socketHandler.setServer(server);
      socketHandler.setPort(port);
      socketHandler.setFormatter(new APIFormatter());
      socketHandler.setName(server);
      logger.addLogEventListener(socketHandler); 
      socketLoggerCount++;
   }
   
   /**
    * Removes the socket listener from the logger.
    * 
    * @param server  The server matching the socket handler.
    */
   public synchronized static void removeSocketHandler(String server)
   {
      LogEventListener[] listeners = logger.getLogEventListeners();
      for (int index = 0; index < listeners.length; index++)
      {
         if (listeners[index].getName().equals(server))
         {
            socketLoggerCount--;
            logger.removeLogEventListener(listeners[index]);
            listeners[index].close();
            break;
         }
      }
   }
   
   /**
    * Sets up a socket logging handler to the logger.
    * 
    * @param loggingProps  The logger properties to use.
    */
   private static SocketHandler setupSocketHandler(Properties loggingProps)
   {
      SocketHandler socketHandler = new SocketHandler();
      
      String server = loggingProps.getProperty("trace.socket.server");
      if (server != null)
      {
         socketHandler.setServer(server);
      }
      int port = getIntPropertyValue(loggingProps, "trace.socket.port", 0);
      if (port > 0)
      {
         socketHandler.setPort(port);
      }
      
      return socketHandler;
   }

   /**
    * Helper to provide a file handler with the given prefix for all trace events.
    * 
    * @param loggingProps The properties to use for determining file handler settings.
    * @param prefix       The property prefix for the type of file handler (ie trace prefix for trace file handler) 
    */
   private static FileHandler setupFileHandler(Properties loggingProps, String prefix)
   {
      String fileDir = loggingProps.getProperty(prefix+".file.fileDir", "logs/"+prefix);
      String fileName = loggingProps.getProperty(prefix+".file.fileName", prefix+".log");
      int maxFiles = getIntPropertyValue(loggingProps, prefix+".file.maxFiles", 5);   
      int maxFileSize = getIntPropertyValue(loggingProps, prefix+".file.maxFileSize", 1024);   
      
      FileHandler fileHandler = new FileHandler();
      
      fileHandler.setFileName(fileName);
      fileHandler.setFileDir(fileDir);
      fileHandler.setMaxFiles(maxFiles);
      fileHandler.setMaxFileSize(maxFileSize);
      
      return fileHandler;
   }

   /**
    * A formatter for the logger that does not output the logging level and event data.
    *
    */
   private static class APIFormatter extends Formatter
   {
      private static final long serialVersionUID = -8526713314252705968L;

      /**
       * Override to not call <code>getPrefix(LogEvent)</code>.
       *
       * @see com.ibm.log.Formatter#getText(com.ibm.log.LogEvent)
       */
      protected String getText(LogEvent logEvent)
      {
         // Create a buffer to hold data for the log message.
         StringBuffer s = new StringBuffer(256);
         
         // Get the text from the LogEvent and append to StringBuffer
         s.append(this.getMessage(logEvent));
         
         // Get the optional stack trace
         String stackTrace = logEvent.getStackTrace();
         
         if (stackTrace != null)
         {
            if (logEvent.getText() != null)
            {
               s.append(lineSep);
               s.append("  ");
            }
            s.append(stackTrace);
         }
         
         return s.toString();
      }
   }

}
