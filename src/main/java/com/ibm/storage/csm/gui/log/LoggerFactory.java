package com.ibm.storage.csm.gui.log;

import com.ibm.storage.csm.gui.util.ConfigurationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class LoggerFactory
{
    /** Name of the property defining the log configuration file. */
    public static final String LOG_CONFIG_FILE_PROPERTY = "com.ibm.csm.gui.log.LogConfig";
    
    /** Name used for the default log configuration file. */
    public static final String DEFAULT_LOG_CONFIG_FILE = "logging";
    
    /** Name of default logger.  Used when the log type is not specified. */
    private static final String DEFAULT_LOGGER = "com.ibm.storage.csm.gui.log.ConsoleLogger";
    
    /** String to add to logger name to specify log file name. */
    private static final String LOGGER_FILENAME_EXTENSION = ".file";
    
    private static final String LOGGER_MAXSIZE_EXTENSION = ".maxsize";
    
    /** String to add to logger name to specify log level. */
    private static final String LOGGER_LEVEL_EXTENSION = ".level";
    
    /** Name to use for the directory path to the location of the application related files. */
    private static final String APPLICATION_DIR = "${app.dir}";
    
    /** Default value to use if the Application Dir is not defined by the user. */
    private static final String APPLICATION_DIR_DEFAULT = System.getProperty("user.home");
    
    /** List of loggers which have been generated. */
    private static Hashtable loggerTable = new Hashtable();
    
    /** Collection of configuration information for loggers. */
    private static ConfigurationManager config = null;
    
    /** String substitutions for items in the log file name. */
    private static Properties variableDeclarations = new Properties();
    
    /**
     * This must stay below the other static fields. Static initializers run in textual order, and
     * the constructor writes to variableDeclarations and config, so variableDeclarations must
     * already be initialized.
     */
    private static LoggerFactory selfReference = new LoggerFactory();
    
    /**
     * Private, so the only instance is selfReference. It seeds the default variables and loads the
     * configuration once per class load.
     */
    private LoggerFactory()
    {
        // Set default values for declared variables.
        variableDeclarations.put(APPLICATION_DIR, APPLICATION_DIR_DEFAULT);
        
        // Load the default configuration file.
        try{
            config = new ConfigurationManager(DEFAULT_LOG_CONFIG_FILE);
        }catch(Exception e){
            System.err.println("Unable to load properties file: "+e.getMessage());
            // Falls back to a manager built without a file, so config is never null for later
            // lookups.
            config = new ConfigurationManager();
        }
    }
    
    /**
     * Replaces any earlier value for the same name, including the default for ${app.dir}.
     */
    public static void setVariable(String name, String value)
    {
        variableDeclarations.put(name, value);
    }
    
    /**
     * Each call returns a new SharedLogger over one cached base logger per name. Synchronization
     * keeps two callers from creating two base loggers for the same name.
     */
    synchronized public static Logger getLogger(String name, Class owner)
    {
        Logger base = getBaseLogger(name);
        Logger retVal = new SharedLogger(base, owner);
        
        return(retVal);
    }
    
    /**
     * Test if a logger has already been created.  If so, return it.  Else, create it.
     */
    private static Logger getBaseLogger(String name)
    {
        Logger retVal = (Logger)loggerTable.get(name);
        if (retVal==null) {
            retVal = createBaseLogger(name);
        }
        return(retVal);
    }
    
    /** Create a logger to log trace messages. */
    private static Logger createBaseLogger(String name)
    {
        Logger retVal = null;
        // Get the type of logging to perform.
        String loggerType = config.getPropertyValue(name, DEFAULT_LOGGER);
        Class loggerClass = null;
        Object arglist[] = null;
        try{
            loggerClass = Class.forName(loggerType);
        }catch(ClassNotFoundException cnfex){
            loggerClass = ConsoleLogger.class;
            System.err.println("Unable to load logger type: "+loggerType+".  Using default instead.");
        }
        
        // The logger class needs a public (String, String) constructor; "CGMessages" is passed as
        // the message file.
        arglist = new Object[]{name, "CGMessages"};
        try{
            Class paramtypes[] = new Class[] {String.class, String.class};
            Constructor con = loggerClass.getConstructor(paramtypes);
            retVal = (Logger)con.newInstance(arglist);
        } catch(InstantiationException iex) {
            error("Unable to create logger of type "+loggerType+", the logger is not an instantiatable type.  Using "+ConsoleLogger.class.getName()+" as the logger instead.");
        } catch(IllegalAccessException icex) {
            error("Unable to create logger of type "+loggerType+". Using "+ConsoleLogger.class.getName()+" as the logger instead.");
        } catch(NoSuchMethodException nsm) {
            error("Unable to create logger of type "+loggerType+". The Constructor(String, String) was not defined. Using "+ConsoleLogger.class.getName()+" as the logger instead.");
        } catch(InvocationTargetException ivtex) {
            error("Unable to create logger of type "+loggerType+". An error was thrown by the constructor of "+loggerType+". Using "+ConsoleLogger.class.getName()+" as the logger instead.");
        } finally{
            // Any of the caught failures leaves retVal null, so a ConsoleLogger is substituted
            // here.
            if (retVal==null) {
                retVal = new ConsoleLogger(name, "CGMessages");
            }
        }
        // Both the configured logger and the fallback are initialized before being cached.
        retVal.initializeLogger(config);
        
        // Cached under the name, so later requests reuse this instance instead of creating
        // another.
        loggerTable.put(name, retVal);
        return(retVal);
    }
    
    /** Get the name of the log file. */
    private static String getLogOutputFileName(String name)
    {
        String nameKey = name + LOGGER_FILENAME_EXTENSION;
        String retVal = config.getPropertyValue(nameKey, "");
        retVal = getExpandedString(retVal);
        
        return(retVal);
    }
    
    /** Expand a string based on the substitution variables declared in this factory.  */
    private static String getExpandedString(String value)
    {
        // A null value yields an empty string.
        if (null==value) {
            return(new String());
        }
        StringBuffer retVal = new StringBuffer(value);
        
        Enumeration keys = variableDeclarations.propertyNames();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Only the first occurrence of each key is replaced. For example,
            // "${app.dir}/trace.log" becomes the user home directory followed by "/trace.log".
            int location = retVal.indexOf(key);
            if (location >=0) {
                String replValue = variableDeclarations.getProperty(key);
                retVal.replace(location, location + key.length(), replValue);
            }
        }
        
        return(retVal.toString());
    }
    
    /** Send an error message to the error stream. */
    private static void error(String message)
    {
        System.err.println("LoggerFactory: "+message);
    }
}
