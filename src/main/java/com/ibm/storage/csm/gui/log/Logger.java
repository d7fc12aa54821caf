/*
 * Abstract base for named trace loggers. The constructor builds a CorporateLevelLogger whose
 * events go to a level filter. initializeLogger asks the subclass for a stream handler and adds it
 * to that filter, so records flow from logger to filter to handler. Each output method writes at a
 * fixed level per kind and tags the record with the owner class and with the method name prefixed
 * by the owner's simple class name.
 */
package com.ibm.storage.csm.gui.log;

import com.ibm.log.CorporateLevelLogger;
import com.ibm.log.Level;
import com.ibm.log.LevelFilter;
import com.ibm.log.StreamHandler;
import com.ibm.storage.csm.gui.util.ConfigurationManager;

public abstract class Logger
{
    /** Composite logger used as a proxy to get functionality. */
    protected CorporateLevelLogger logger = null;
    
    /** Filters logging levels. */
    protected LevelFilter filter = new LevelFilter("LevelFilter", Level.ALL);
    
    /** Handler determines where trace messages are output. */
    protected StreamHandler handler = null;
    
    /** Name of logger. */
    protected String name = "";
    
    protected String filename = "";

    /**
     * Levels used by the output methods: entry and exit share DEBUG_MID, debug uses DEBUG_MAX.
     */
    protected Level ENTRY = Level.DEBUG_MID;
    protected Level EXIT  = Level.DEBUG_MID;
    protected Level DEBUG = Level.DEBUG_MAX;
    protected Level INFO  = Level.INFO;
    protected Level WARN  = Level.WARN;
    protected Level ERROR = Level.ERROR;
    
    /** Class which owns this logger. */
    protected Class owner = this.getClass();
    
    /** Used by subclasses that take their state from another logger. */
    protected Logger() {}
    
    /**
     * name is assigned before getCorpLogger runs because that method reads it through getName()
     * for the logger's name.
     */
    public Logger(String name, String msgFile)
    {
        this.name   = name;
        logger = getCorpLogger(this.name, msgFile);
    }
    
    /**
     * Creates the handler through the inheriting class and attaches it
     * to the level filter.
     */
    public void initializeLogger(ConfigurationManager config)
    {
        // The subclass must build the handler before it can be registered on the filter that the
        // corporate logger already feeds.
        handler = setupHandler(config);
        filter.addLogEventListener(handler);
    }
    
    protected abstract StreamHandler setupHandler(ConfigurationManager config);
    
    /**
     * Sets the level of trace messages to output.
     */
    public void setLevel(String levelStr)
    {
        // If Level.getLevel throws a RuntimeException, the failure is logged at ERROR through this
        // logger and the level falls back to ALL.
        Level lev = null;
        try{
            lev = Level.getLevel(levelStr);
        }catch(RuntimeException e){
            logger.exception(Level.ERROR, this, "setLevel", e);
            lev = Level.ALL;
        }
        
        logger.setLevel(lev);
    }
    
    /**
     * Strips the package and appends the method, e.g. owner com.x.Foo with method run gives
     * Foo.run. A class with no package keeps its whole name.
     */
    protected String getFullyQualifiedMethodName(String method)
    {
        String retVal = getOwner().getName();
        if (retVal.indexOf('.')>=0) {
            // remove the package name
            retVal = retVal.substring(retVal.lastIndexOf('.')+1);
        }
        retVal += "."+method;
        return(retVal);
    }
    
    public void debug(String method, String message)
    {
        logger.text(DEBUG,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    message);
    }
    
    public void debug(String method, String message, Object[] args)
    {
        logger.text(DEBUG,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    message,
                    args);
    }
    
    public void entry(String method)
    {
        logger.text(ENTRY,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Entry");
    }
    
    public void entry(String method, Object[] args)
    {
        logger.text(ENTRY,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Entry",
                    args);
    }
    
    public void entry(String method, Object arg)
    {
        logger.text(ENTRY,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Entry",
                    arg);
    }
    
    /**
     * The caller's message follows the fixed text "Entry " in the record.
     */
    public void entry(String method, String message, Object arg)
    {
        logger.text(ENTRY,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Entry "+message,
                    arg);
    }
    
    public void entry(String method, String message, Object[] args)
    {
        logger.text(ENTRY,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Entry "+message,
                    args);
    }

    public void exit(String method)
    {
        logger.text(EXIT,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Exit");
    }

    public void exit(String method, Object[] args)
    {
        logger.text(EXIT,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Exit",
                    args);
    }

    public void exit(String method, Object arg)
    {
        logger.text(EXIT,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Exit",
                    arg);
    }

    public void exit(String method, String message, Object[] args)
    {
        logger.text(EXIT,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Exit "+message,
                    args);
    }
    
    /**
     * Prefixes the text with "Error "; the Throwable overload below logs through exception() so
     * the throwable goes with the record.
     */
    public void error(String method, String message)
    {
        logger.text(ERROR,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    "Error "+message);
    }
    
    public void error(String method, String message, Throwable exception)
    {
        logger.exception(ERROR,
                         getOwner(),
                         getFullyQualifiedMethodName(method),
                         exception,
                         "Error "+message);
    }
    
    public void info(String method, String message)
    {
        logger.text(INFO,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    message);
    }
    
    public void warn(String method, String message)
    {
        logger.text(WARN,
                    getOwner(),
                    getFullyQualifiedMethodName(method),
                    message);
    }

    public String getName()
    { return(name); }
    
    /**
     * The component comes from the parameter and the logger name from getName(); both equal the
     * name field when called from the constructor.
     */
    protected CorporateLevelLogger getCorpLogger(String name, String msgFile)
    {
        //initialze logger for messages
        CorporateLevelLogger theLogger = new CorporateLevelLogger();
        
        theLogger.setLevel(Level.ALL);

        theLogger.setComponent(name);
        theLogger.setName(getName());
        theLogger.setMessageFile(msgFile);
        
        // This instance's filter becomes the only listener added here, so output depends on
        // initializeLogger attaching a handler to it.
        theLogger.addLogEventListener(filter);

        return theLogger;
    }
    
    /**
     * Output methods fetch the owner through this method, so a subclass that overrides it changes
     * both the record owner and the method prefix.
     */
    protected Class getOwner()
    {
        return(owner);
    }
}
