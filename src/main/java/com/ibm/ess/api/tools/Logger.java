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

import java.io.FileInputStream;
import java.util.Properties;

/**
 * This class provides a common way of logging, and hides much of the inner workings of the various loggers available.
 */
public final class Logger
{

   private static int socketLoggerCount = 0;

   /**
    * Prefix added to every startup message printed to System.out.
    */
   public static final String LOG_ID = "<FCCW>";

   /**
    * Location variable which is used to contain the path of where the API was launched
    */
   private static final String WAS_HOME = System.getProperty("server.root", System.getProperty("user.dir", ".")); //$NON-NLS-1$

   /**
    * Directory separator used to create the correct path
    */
   private static final String DIRECTORY_SEPARATOR = System.getProperty("file.separator", "/"); //$NON-NLS-1$

   /**
    * Default directory where the file logging properties can be found is: {WAS_HOME}/{PROPERTY_FILE_DIRECTORY}
    */
   private static final String PROPERTY_FILE_DIRECTORY = "properties"; //$NON-NLS-1$

   /**
    * Fully qualified path where to find the logging properties
    */
   private static final String PROPERTY_FILE_LOCATION = WAS_HOME + DIRECTORY_SEPARATOR + PROPERTY_FILE_DIRECTORY; //$NON-NLS-1$// $$JL-SC5$$

   /**
    * A single LevelLogger set to ALL; filtering is done by the LevelFilter placed in front of each
    * handler.
    */
   private static final LevelLogger logger; // $JL-LOGGING$

   private static boolean isDebugEnabled;

   static Class loggerClass;

   /**
    * Properties are searched in order: a file under PROPERTY_FILE_LOCATION, the client resource on
    * the classpath, the server resource, and two fixed absolute paths. The first source that loads
    * is used. If none loads, props stays empty and every handler stays off.
    */
   static
   {

      Properties props = new Properties(); // $JL-LOGGING$
      System.out.println(LOG_ID + " STARTING THE CCW LOGGER!!!!!!!!!!!!!!!!!!!!");
      try
      {
         props.load(new FileInputStream(PROPERTY_FILE_LOCATION + "/essclientlogging.properties")); // $JL-LOGGING$
         System.out.println(LOG_ID + " Found client logging properties from properties/essclientlogging.properties");
      } 
      catch (Exception e1)
      {
         System.out.println(LOG_ID + " Can't find any properties files using FileInputStream on client");

         // getResrouceAsStream properties file for client
         try
         {
            // getResourceAsStream returns null for a missing resource, and Properties.load then
            // throws, which drops through to the next fallback.
            props.load(((loggerClass == null)?(loggerClass = loadClass("com.ibm.ess.api.tools.Logger")):loggerClass).getResourceAsStream("/essclientlogging.properties")); // $JL-LOGGING$
            System.out.println(LOG_ID + " Found client logging properties from /essclientlogging.properties using getResourceStream");
         } catch (Exception e2)
         {
            System.out.println(LOG_ID + " Can't find essclientlogging.properties, attempting 800 server values.");

            // getResourceStream for 800 essserverlogging.properties
            try
            {
               props.load(((loggerClass == null)?(loggerClass = loadClass("com.ibm.ess.api.tools.Logger")):loggerClass).getResourceAsStream("/essserverlogging.properties")); // $JL-LOGGING$
               System.out.println(LOG_ID + " Found ESS800 logging properties from essserverlogging.properties");

            } catch (Exception e3)
            {
               System.out.println(LOG_ID + " Can't find essserverlogging.properties, attempting DS6000 server values.");

               // FileInputStream for fccwlogging.properties
               try
               {
                  props.load(new FileInputStream("/lic/essni/etc/fccwlogging.properties")); // $JL-LOGGING$
                  System.out.println(LOG_ID + " Found DS6000 logging properties from fccwlogging.properties");

               } catch (Exception e4)
               {
                  System.out.println(LOG_ID + " Can't find fccwlogging.properties, attempting DS8000 server values");

                  // FileInputStream for fccwloggingMM.properties
                  try
                  {
                     props.load(new FileInputStream("/essni/etc/fccwloggingMM.properties")); // $JL-LOGGING$
                     System.out.println(LOG_ID + " Found DS8000 logging properties from fccwloggingMM.properties");
                  } catch (Exception e5)
                  {
                     System.out.println(LOG_ID + " Can't find fccwlogging.properties, tracing will be disabled");
                  }
               }
            }
         }

      }

      // setup the core level logger
      logger = new LevelLogger(); // $JL-LOGGING$
      logger.setLevel(Level.ALL); // $JL-LOGGING$

      // setup the console logger only if it is enabled
      if (Boolean.valueOf(props.getProperty("console.log", "false")).booleanValue()) // $JL-LOGGING$
      {
         ConsoleHandler console = new ConsoleHandler(); // $JL-LOGGING$

         // set the logging level to the level found in the properties or all if not found
         String consoleLevelValue = props.getProperty("console.level", "ALL"); //$NON-NLS-1$ $JL-LOGGING$
         Level consoleLevel = Level.getLevel(consoleLevelValue); // $JL-LOGGING$
         // An unknown level name falls back to ALL rather than turning the handler off.
         if (consoleLevel == null)
         {
            consoleLevel = Level.ALL; // $JL-LOGGING$
         }

         // setup the formatter
         console.setFormatter(new APIFormatter()); // $JL-LOGGING$

         // add the logger to the logger listener list
         LevelFilter logLevelFilter = new LevelFilter("LevelFilter", consoleLevel); // $JL-LOGGING$
         logLevelFilter.addLogEventListener(console); // $JL-LOGGING$
         logger.addLogEventListener(logLevelFilter); // $JL-LOGGING$
      }

      // setup the trace logger only if it is enabled
      if (Boolean.valueOf(props.getProperty("trace.log", "false")).booleanValue()) // $JL-LOGGING$
      {
         FileHandler trace = setupFileHandler(props, "trace");

         String traceLevelValue = props.getProperty("trace.level", "ALL"); //$NON-NLS-1$ $JL-LOGGING$
         // Debug is enabled only when the trace file is on and its level is ALL or contains
         // "DEBUG" (any case); debug() checks this flag before building a message.
         if ((traceLevelValue != null)
               && ((traceLevelValue.toUpperCase().equals("ALL")) || (traceLevelValue.toUpperCase().indexOf("DEBUG") > -1)))
         {
            isDebugEnabled = true;
         } else
         {
            isDebugEnabled = false;
         }

         Level traceLevel = Level.getLevel(traceLevelValue); // $JL-LOGGING$
         if (traceLevel == null)
         {
            traceLevel = Level.ALL; // $JL-LOGGING$
         }

         trace.setFormatter(new APIFormatter()); // $JL-LOGGING$
         LevelFilter logLevelFilter = new LevelFilter("LevelFilter", traceLevel); // $JL-LOGGING$
         logLevelFilter.addLogEventListener(trace); // $JL-LOGGING$
         logger.addLogEventListener(logLevelFilter); // $JL-LOGGING$
      } else
      {
         isDebugEnabled = false;
      }

      // setup the error logger only if it is enabled
      if (Boolean.valueOf(props.getProperty("error.log", "false")).booleanValue()) // $JL-LOGGING$
      {
         FileHandler error = setupFileHandler(props, "error"); // $JL-LOGGING$

         // set the logging level
         Level errorLevel = Level.ERROR; // $JL-LOGGING$
         error.setFormatter(new APIFormatter()); // $JL-LOGGING$
         LevelFilter logLevelFilter = new LevelFilter("LevelFilter", errorLevel); // $JL-LOGGING$
         logLevelFilter.addLogEventListener(error); // $JL-LOGGING$
         logger.addLogEventListener(logLevelFilter); // $JL-LOGGING$
      }

      // setup the socket logger only if it is enabled
      if (Boolean.valueOf(props.getProperty("trace.socket", "false")).booleanValue()) // $JL-LOGGING$
      {
         SocketHandler socketHandler = setupSocketHandler(props); // $JL-LOGGING$
         // Counts the handler configured in properties; addSocketHandler and removeSocketHandler
         // adjust this count later.
         socketLoggerCount = 1;

         // set the logging level to the level found in the properties or all if not found
         String socketLevelValue = props.getProperty("trace.level", "ALL"); //$NON-NLS-1$ $JL-LOGGING$
         Level socketLevel = Level.getLevel(socketLevelValue); // $JL-LOGGING$
         if (socketLevel == null)
         {
            socketLevel = Level.ALL; // $JL-LOGGING$
         }

         APIFormatter formatter = new APIFormatter();
         socketHandler.setFormatter(formatter); // $JL-LOGGING$
         LevelFilter logLevelFilter = new LevelFilter("LevelFilter", socketLevel); // $JL-LOGGING$
         logLevelFilter.addLogEventListener(socketHandler); // $JL-LOGGING$
         logger.addLogEventListener(logLevelFilter); // $JL-LOGGING$
      }

      if (isDebugEnabled)
      {
         System.out.println(LOG_ID + " Trace debugging IS enabled");
      } 
      else
      {
         System.out.println(LOG_ID + " Trace debugging is NOT enabled");
      }

   }

   /**
    * This method is used to log all entry type messages to the log.
    * <p>
    * Note: this should not include any sensitive information that should only be shown under debug level tracing.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void entry(Object caller, String method, String message)
   {
      // Entry and exit are logged at DEBUG_MIN but are not gated by isDebugEnabled, unlike
      // debug().
      logMessage("ENTRY", caller, method, message, Level.DEBUG_MIN); // $JL-LOGGING$
   }

   /**
    * This method is used to log all exit type messages to the log.
    * <p>
    * Note: this should not include any sensitive information that should only be shown under debug level tracing.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void exit(Object caller, String method, String message)
   {
      logMessage("EXIT", caller, method, message, Level.DEBUG_MIN); // $JL-LOGGING$
   }

   /**
    * This method is used to log all fatal type messages to the log.
    * <p>
    * Note: log all FATAL level messages when they occur.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void fatal(Object caller, String method, String message)
   {
      logMessage("FATAL", caller, method, message, Level.FATAL); // $JL-LOGGING$
   }

   /**
    * This method is used to log all error type messages to the log.
    * <p>
    * Note: log all unrecoverable exceptions at error level when they occur.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void error(Object caller, String method, String message)
   {
      logMessage("ERROR", caller, method, message, Level.ERROR); // $JL-LOGGING$
   }

   /**
    * This method is used to log all warning type messages to the log.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void warn(Object caller, String method, String message)
   {
      logMessage("WARN", caller, method, message, Level.WARN); // $JL-LOGGING$
   }

   /**
    * This method is used to log all informational type messages to the log.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void info(Object caller, String method, String message)
   {
      logMessage("INFO", caller, method, message, Level.INFO); // $JL-LOGGING$
   }

   /**
    * This method is used to log all debug type messages to the log.
    * 
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    */
   public static void debug(Object caller, String method, String message)
   {
      if (isDebugEnabled)
      {
         logMessage("DEBUG", caller, method, message, Level.DEBUG_MIN); // $JL-LOGGING$
      }
   }

   /**
    * Used to check if debug logging is enabled
    * 
    * @return true if debug logging is enabled, false if not
    */
   public static boolean debugEnabled()
   {
      return isDebugEnabled;
   }

   /**
    * This method is used to log exceptions at error level.
    * 
    * @param caller
    *           reference to the object making the call (not used)
    * @param method
    *           the name of the method calling (not used)
    * @param ex
    *           the exception to log
    */
   public static void exception(Object caller, String method, Throwable ex)
   {
      // Caller and method are ignored; only the throwable is logged, at ERROR.
      logger.exception(Level.ERROR, ex); // $JL-LOGGING$
   }

   /**
    * This is a helper method to ensure the correct formatting of log messages
    * 
    * @param type
    *           of message being logged
    * @param caller
    *           reference to the object making the call, used to get the class name
    * @param method
    *           the name of the method calling
    * @param message
    *           that will be logged
    * @param level
    *           of the logging that should be performed
    */
   private static void logMessage(String type, Object caller, String method, String message, Level level) // $JL-LOGGING$
   {
      // Format: two spaces, the thread name, three spaces, then "TYPE:
      // fully.qualified.Class.method: message". A null caller throws NullPointerException.
      String logMessage = "  " + Thread.currentThread().getName() + "   " + type + ": " + caller.getClass().getName() + "." + method + ": "
            + message;
      logger.text(level, logMessage); // $JL-LOGGING$
   }

   private static int getIntPropertyValue(Properties props, String key, int defaultValue)
   {
      int value;
      try
      {
         // A missing key gives null, and parseInt(null) throws NumberFormatException, so absent
         // and malformed values both fall back to the default.
         value = Integer.parseInt(props.getProperty(key)); // $JL-LOGGING$
      } catch (NumberFormatException e)
      {
         value = defaultValue;
      }
      return value;
   }

   public static synchronized boolean isSocketLoggingEnabled()
   {
      return socketLoggerCount > 0;
   }

   public static synchronized void addSocketHandler(String server, int port)
   {
      SocketHandler socketHandler = new SocketHandler(); // $JL-LOGGING$
      socketHandler.setServer(server); // $JL-LOGGING$
      socketHandler.setPort(port); // $JL-LOGGING$
      socketHandler.setFormatter(new APIFormatter()); // $JL-LOGGING$
      socketHandler.setName(server); // $JL-LOGGING$
      // Added straight to the logger with no LevelFilter, so this handler receives every level.
      logger.addLogEventListener(socketHandler); // $JL-LOGGING$
      socketLoggerCount++;
   }

   /**
    * The listener is matched by its name, which addSocketHandler sets to the server string. Only
    * the first match is removed and closed. A listener with a null name would throw here.
    */
   public static synchronized void removeSocketHandler(String server)
   {
      LogEventListener[] handlers = logger.getLogEventListeners(); // $JL-LOGGING$
      for (int i = 0; i < handlers.length; i++)
      {
         LogEventListener listener = handlers[i];
         if (listener.getName().equals(server))
         {
            // Counts down only for a name that matched; an unknown server leaves the count
            // unchanged.
            socketLoggerCount--;
            logger.removeLogEventListener(handlers[i]); // $JL-LOGGING$
            handlers[i].close();
            break;
         }
      }
   }

   private static SocketHandler setupSocketHandler(Properties props)
   {
      SocketHandler socketHandler = new SocketHandler(); // $JL-LOGGING$

      String socketServer = props.getProperty("trace.socket.server");
      if (socketServer != null)
      {
         socketHandler.setServer(socketServer); // $JL-LOGGING$
      }

      int socketPort = getIntPropertyValue(props, "trace.socket.port", 0);
      // Port 0, a missing port, or an invalid port leaves the handler's default port in place.
      if (socketPort > 0)
      {
         socketHandler.setPort(socketPort); // $JL-LOGGING$
      }
      return socketHandler;
   }

   private static FileHandler setupFileHandler(Properties props, String key)
   {
      String fileDir = props.getProperty(key + ".file.fileDir", "logs/" + key); //$NON-NLS-1$ $JL-LOGGING$
      String fileName = props.getProperty(key + ".file.fileName", key + ".log"); //$NON-NLS-1$ $JL-LOGGING$
      int maxFiles = getIntPropertyValue(props, key + ".file.maxFiles", 5); //$NON-NLS-1$
      int maxFileSize = getIntPropertyValue(props, key + ".file.maxFileSize", 1024); //$NON-NLS-1$
      // The appending value is read but never applied to the file handler.
      boolean appending = Boolean.valueOf(props.getProperty(key + ".file.appending", "true")).booleanValue(); //$NON-NLS-1$ $JL-LOGGING$

      FileHandler fileLogger = new FileHandler(); // $JL-LOGGING$
      fileLogger.setFileName(fileName); // $JL-LOGGING$
      fileLogger.setFileDir(fileDir); // $JL-LOGGING$
      fileLogger.setMaxFiles(maxFiles); // $JL-LOGGING$
      fileLogger.setMaxFileSize(maxFileSize); // $JL-LOGGING$
      return fileLogger;
   }// end of setupFileHandler method

   private static class APIFormatter extends Formatter
   { // $JL-LOGGING$

      protected String getText(LogEvent event)
      { // $JL-LOGGING$
         StringBuffer sb = new StringBuffer(256);
         sb.append(getMessage(event));
         String trace = event.getStackTrace(); // $JL-LOGGING$
         // A stack trace is appended to the message, on a new indented line when the event also
         // has text, or directly when it has none.
         if (trace != null)
         {
            if (event.getText() != null)
            { // $JL-LOGGING$
               sb.append(lineSep);
               sb.append("  ");
            }
            sb.append(trace);
         }
         return sb.toString();
      }
      
   }

   static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      } 
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
