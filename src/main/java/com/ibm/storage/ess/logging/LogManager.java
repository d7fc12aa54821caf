package com.ibm.storage.ess.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * LogManager is a singleton class that configures the loggers and handlers
 * and owns the LogProcessor.
 */
public class LogManager {
    static LogManager lm = null;

    // stores all the loggers
    private Hashtable loggers;

    // stores all the previously parsed handlers:
    // name => Handler
    private static Hashtable handlers;

    // used for parsing the property file
    private Hashtable names;
    
    // our processing queue and thread. The LogManager is a singleton,
    // so this is the only LogProcessor we get.
    private LogProcessor lp;

    private Properties configRules = null;

    private boolean loggingStopped = false;

    static Class stringClass;
    
    static Class levelClass;

    /**
     * Lazy and unsynchronized, so the first caller configures the singleton.
     */
    public static LogManager getLogManager() {
        if (lm == null) {
            lm = new LogManager();
            lm.configure();
        }
        return lm;
    }
    
    /*
     * Let the caller provide the configuration information
     * Only the first call to 'getLogManager' counts!!
     */
    public static LogManager getLogManager(InputStream configFile) {
        if (lm == null) {
            lm = new LogManager();
            lm.setConfigurationStream(configFile);
            lm.configure();
        }
        return lm;
    }

    // These methods should only be used by classes within the
    // com.ibm.storage.ess.logging package.
    static LogProcessor getLogProcessor() {
        // Null when the processor is turned off by configuration.
        return lm.lp;
    }

    private LogManager() {
    }
    
    private void setConfigurationStream(InputStream configFile) {
        configRules = new Properties();

        try {
            configRules.load(configFile);
        } catch (IOException e) {
            // nothing
            // just that the process will revert to defaults
        }
        
    }

    private void configure() {
        // this is possibly being constructed in its entirety, without a reset
        loggers = new Hashtable();
        names = new Hashtable();
        handlers = new Hashtable();

        if (configRules == null) {
            loadConfiguration();
        }

        // see if we need to fire up the processor.
        String turnOn = (String) configRules.remove("com.ibm.storage.ess.logging.LogProcessor.on");
        if (turnOn != null && turnOn.equalsIgnoreCase("false")) {
            Logger.setProcessorOn(false);
            // do nothing for the moment
        } else {
            // make a shutdown hook to stop the logging processor
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    LogManager.lm.stopLogging();
                }
            });
            
            lp = new LogProcessor();
            lp.start();
            Logger.setProcessorOn(true);
        }

        // must set up the default logger, just in case any of the configuration
        // elements refer to it.
        configureDefaultLogger();

        // now have all potentials, process loggers and handlers.
        configureLoggers();

    }

    private void loadConfiguration() {
        configRules = new Properties();
        try {
            // this should contain the location of the properties file, relative
            // to the command line we started as. If we do not have it then we will
            // leave all with the defaults.
            String configDetails = System.getProperty("com.ibm.storage.ess.logging",
                    "logger.properties");

            File ln = new File(configDetails);

            // test for a config properties file, and process
            FileInputStream fis = null;
            // A missing file leaves configRules empty, and only the default logger is configured.
            if (!ln.exists()) return;
            fis = new FileInputStream(configDetails);
            configRules.load(fis);
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private void configureDefaultLogger() {

        Logger logger = null;

        logger = Logger.newLoggerInstance(null);
        FileHandler h = new FileHandler("java.log");
        h.setLevel(Level.LEVEL_ALL);
        h.setFormatter(new SimpleFormatter());

        logger.setHandlers(new Handler[] { h });
        // The default logger gets LEVEL_NONE and never forwards to a parent.
        logger.setLevel(Level.LEVEL_NONE);
        // never log with the default as parent
        logger.logWithParent(false);

        loggers.put("default", logger);

    }

    private void configureLoggers() {
        // strip out the different loggers from the list of names and store 'em
        // we will parse the different loggers later

        Set names = configRules.keySet();
        for (Iterator i = names.iterator(); i.hasNext();) {
            String name = (String) i.next();
            int dot = name.lastIndexOf('.');

            // Keys without a dot name handlers whose value is a class name; dotted keys are
            // "owner.property".
            if (dot < 0) {
                // names without a dot define handlers
                processNewHandler(name);
            } else {
                // log and property names - two steps.
                storeName(name, dot);
            }
        }

        // Handlers must be built and configured before loggers look them up by name.
        processHandlers();

        processLoggers();

        // validate as the last procedure
        validateLoggers();
    }

    private void processHandlers() {

        String name = null;
        String key = null;
        String path = null;
        Handler h = null;
        Vector v = null;
        int limit = 0;

        for (Iterator i = handlers.keySet().iterator(); i.hasNext();) {
            name = (String) i.next();
            h = (Handler) handlers.get(name);
            // Removing the handler's entry from names stops processLoggers from treating it as a
            // logger.
            v = (Vector) names.remove(name);
            // if we have a null vector - there is not config stated
            if (h != null && v != null) {
                limit = v.size();
                try {
                    for (int j = 0; j < limit; j++) {
                        key = (String) v.get(j);
                        path = (String) configRules.remove(name + "." + key);
                        if (key.equalsIgnoreCase("level")) {
                            h.setLevel(buildLevelObject(path));
                        } else if (key.equalsIgnoreCase("formatter")) {
                            h.setFormatter((Formatter)getNewInstance(path));
                        } else if (key.equalsIgnoreCase("Handlers")) {
                            // process the list of handlers
                            ((TriggeredHandler)h).setHandlers(path);
                        } else if (key.equalsIgnoreCase("TriggerLevel")) {
                            // process the trigger level
                            ((TriggeredHandler)h).setTriggerLevel(path);
                        } else {
                            // use reflection to invoke one of the set methods for the method
                            Class c=h.getClass();
                            StringBuffer sb = new StringBuffer("set");
                            sb.append(key.substring(0, 1).toUpperCase());
                            sb.append(key.substring(1));
                            Method m = c.getMethod(sb.toString(),
                                    new Class[] { stringClass==null? (stringClass=classForName("java.lang.String")):stringClass });
                            m.invoke(h, new Object[] { path });
                        }
                    }
                } catch (Exception e) {
                    // remove this as a viable handler
                    i.remove();
                }
            }
        }
    }

    /**
     * Tokens are Level field names in any case; for "error, warning" the result ORs the ERROR and
     * WARNING constants. An unknown name throws NoSuchFieldException.
     */
    static Level buildLevelObject(String levels) throws IllegalAccessException,
            NoSuchFieldException {
        StringTokenizer st = new StringTokenizer(levels, " ,");
        int level = 0;

        // remove the list, make as a single value
        while (st.hasMoreTokens()) {
            level |= (levelClass == null? (levelClass=classForName("com.ibm.storage.ess.logging.Level")):levelClass).getField(st
                    .nextToken().toUpperCase()).getInt(null);
        }
        return new Level(level);
    }

    private void processLoggers() {
        Logger logger = null;
        String key = null;
        String name = null;
        String path = null;
        String parentName = null;

        // put in the order such that the parents are processed first, therefore guaranteeing
        // the proper order of setting for the child loggers - particularly the level stuff!

        // extract the names and vectors that we want
        Vector lnames = new Vector(names.keySet());
        // Sorting puts "a" before "a.b", so a parent exists in loggers before its child is
        // created.
        Collections.sort(lnames);

        for (Iterator i = lnames.iterator(); i.hasNext();) {
            name = (String) i.next();
            // skip the default logger
            if (name.equalsIgnoreCase("default")) {
                continue;
            }

            // find the parent logger name
            parentName = findParentLoggerName(name);

            // the new logger is initialised from its parent
            logger = Logger.newLoggerInstance((Logger) loggers.get(parentName));

            // never log with the default logger as parent
            if (parentName.equals("default")) {
                logger.logWithParent(false);
            }

            // store the logger so that child loggers can find it as parent
            loggers.put(name, logger);

            Vector v = (Vector) names.get(name);
            int limit = v.size();
            for (int j = 0; j < limit; j++) {
                key = (String) v.get(j);
                path = configRules.getProperty(name + "." + key);
                if (key.equals("level")) {

                    try {
                        logger.setLevel(buildLevelObject(path));
                    } catch (Exception e) {
                        // just continue with whatever we have.
                        e.printStackTrace();
                    }
                } else if (key.equals("handlers")) {
                    addHandlersToLogger(logger, path);
                } else if (key.equals("filter")) {
                    try {
                        logger.setFilter((Filter)getNewInstance(path));
                    } catch (Exception e) {
                        // just continue with whatever we have.
                        e.printStackTrace();
                    }
                } else if (key.equals("logWithParent")) {
                    logger.logWithParent(Boolean.valueOf(path));
                }
            }

        }

    }

    private void validateLoggers() {
        Enumeration e = loggers.keys();
        String key = null;
        Logger logger = null;
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            logger = (Logger) loggers.get(key);
            // Invalid loggers are reported through their parent before being removed.
            if (!logger.validate()) {
                // generate some meaningful error message and log against the
                // invalid logger's parent, assuming that the parent is fine
                (getLogger(findParentLoggerName(key)))
                        .error("The LogManager had an error while processing the logger " + key
                                + " and will not use that logger.");

                // we remove the invalid logger from the tree as the user configured it badly;
                // the next logger up the hierarchy will take charge.
                loggers.remove(key);

            }
        }// end of while
    }

    /**
     * Strips one dotted segment at a time to find the nearest configured ancestor; "a.b.c" checks
     * "a.b", then "a", then falls back to "default".
     */
    private String findParentLoggerName(String name) {
        int dotpos = name.lastIndexOf('.');
        String parentName = new String(name);
        while (dotpos > 0) {
            parentName = parentName.substring(0, dotpos);
            if (loggers.containsKey(parentName)) {
                // this is our it.
                return parentName;
            }
            dotpos = parentName.lastIndexOf('.');
        }
        // no luck- we break the chain here and default to the default
        return "default";
    }

    private Vector findChildLoggers(String parent) {
        // extract names that start with
        Iterator i = loggers.keySet().iterator();
        String key = null;
        Vector retVal = new Vector();

        while (i.hasNext()) {
            key = (String) i.next();
            // A plain prefix match, so "ab" also matches for parent "a".
            if (key.startsWith(parent)) retVal.add(loggers.get(key));
        }
        return retVal;
    }

    private void addHandlersToLogger(Logger logger, String handlerList) {
        // assume the logger exists
        logger.setHandlers(buildHandlerList(handlerList));
    }
    
    /**
     * Resolves a comma or space separated list of handler names.
     * @param handlerList the handler names
     * @return the handlers, with null for names that are not configured
     */
    static Handler[] buildHandlerList(String handlerList) {
        StringTokenizer st = new StringTokenizer(handlerList, " ,");
        String handlerName = null;
        Handler h = null;

        int handlerCount = st.countTokens();
        // The array keeps one slot per name, so unknown names leave null entries.
        Handler[] handlers = new Handler[handlerCount];

        for (int j = 0; j < handlerCount; j++) {
            handlerName = st.nextToken();
            h = (Handler) LogManager.handlers.get(handlerName);
            if (h != null) {
                handlers[j] = h;
            }
        }

        return handlers;

    }

    private void processNewHandler(String name) {
        try {
            Handler h = (Handler)getNewInstance(configRules.getProperty(name));
            handlers.put(name, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeName(String name, int lastDot) {

        // extract the different bits, saving the different parts for later parsing
        String logName = name.substring(0, lastDot);
        String propName = name.substring(lastDot + 1);

        if (!names.containsKey(logName)) names.put(logName, new Vector());

        Vector v = (Vector) names.get(logName);
        v.add(propName);
    }

    // used to get a new instance of the class, given
    // its name. The class must define a no arg constructor
    private Object getNewInstance(String className) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        Class clazz = Class.forName(className);
        // Needs a public no-argument constructor.
        return clazz.newInstance();
    }

    // used to get at all the loggers from the logger package
    public Logger getLogger(String name) {
        Logger l = (Logger) loggers.get(name);

        // get the logger with an ancestor or
        // return the default because there is no ancestor
        if (l == null) {
            String parentName = findParentLoggerName(name);

            l = (Logger) loggers.get(parentName);
        }

        return l;
    }

    // returns all the configured loggers
    public Logger[] getAllLoggers() {
        return (Logger[]) loggers.values().toArray(new Logger[0]);
    }

    /**
     * Guarded so that a shutdown hook and an explicit call do not stop twice.
     */
    synchronized void stopLogging() {
        if (!loggingStopped) {
            loggingStopped = true;

            // stop the processor, flushing the queued entries
            if (lp != null) {
                // Stopping the processor first drains queued entries to handlers before they are
                // closed.
                lp.stopProcessing();
            }

            // shut down all the handlers, if they need it
            Iterator i = handlers.keySet().iterator();
            while (i.hasNext()) {
                Handler h = (Handler) handlers.get(i.next());
                h.stopLogging();
            }

            // shut down all the loggers.
            Iterator iter = loggers.keySet().iterator();
            while (iter.hasNext()) {
                Logger lg = (Logger) loggers.get(iter.next());
                lg.stopLogging();
            }
        }
    }

    // to test the configuration, start the logging processor and
    // stop it
    public static void main(String[] args) {
        LogManager lm = LogManager.getLogManager();

        String n = null;

        for (Iterator i = lm.loggers.keySet().iterator(); i.hasNext();) {
            n = (String) i.next();
        }

        // fetch a few loggers
        lm.getLogger("default");
        lm.getLogger("logger1");
        lm.getLogger("logger2");
        (lm.getLogger("logger2.l2")).error("This is a warning");

        lm.stopLogging();
    }
     
     static Class classForName(String name) {
       try {
           return Class.forName(name);
       } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
    }

}
