package com.ibm.storage.ess.ni.olc;

import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Intermediary to Java logging classes for the olc subsystem. Reads the
 * java logging properties file named by the system property
 * <code>com.ibm.storage.ess.ni.olc.logging</code>, or
 * <code>niOlcLogging.properties</code> by default, first from the file
 * system and otherwise as a resource next to <code>NILoggerFactory</code>.
 * 
 * <p>
 * Uses the Java defaults if the properties file is not found.
 */
public class NIOlcLogger {
    
	private static Logger logger = null;
    
	private static final String SUBSYSTEM_NAME = "com.ibm.storage.ess.ni.olc";
	
	private static final String CLIENT_FILE_NAME = "niOlcLogging.properties";	
	
	private static final String LOGGING_FILE_SYSTEM_PROPERTY = "com.ibm.storage.ess.ni.olc.logging";
	
	public static void log(Level level, String message, Throwable ex){
	    logger.log(level, message, ex);
	}

    public static void severe(String message, Throwable ex){
       log(Level.SEVERE, message, ex);
    }
    
    public static void info(String message){
       logger.log(Level.INFO, message);
    }
    
    public static void enter(String className, String method){
       logger.entering(className, method);
    }
    
    public static void exit(String className, String method){
       logger.exiting(className, method);
    }
    
    public static void sql(String message, SQLException ex){
        // SQL states 42Y55 and XJ004 are dropped without logging; for any other state the whole
        // chain of next exceptions is logged.
        if ("42Y55".equals(ex.getSQLState())
                || "XJ004".equals(ex.getSQLState()))
            return;
        while (ex != null) {
            NIOlcLogger.log(Level.WARNING, "SQL:" + message, ex);
            ex = ex.getNextException();
        }
    }
    
	
	private NIOlcLogger(){};

	// initializes Logger object with the logging properties file if
	// possible, otherwise reverts to Java defaults
	static{
		InputStream configFileStream = null;  
		String propFileName = null;
		try{
	        // The system property, when set, replaces the default file name.
	        propFileName = System.getProperty(LOGGING_FILE_SYSTEM_PROPERTY, CLIENT_FILE_NAME);
	        File propFile = new File(propFileName);
	        // A path relative to the working directory is tried first, and after that a classpath
	        // resource found next to NILoggerFactory.
	        if(propFile.exists()){
                // first look in the cwd the file-name can be a partial-path
		        configFileStream = new FileInputStream(propFile);
			} else { // try the class-loader
		        configFileStream = NILoggerFactory.class.getResourceAsStream(propFileName);
	        }
        } catch(Exception e) { 
            System.err.println("OLC Logger configuration file not found, using default JRE configuration.");
            System.err.println(e);
            configFileStream = null;
        }

	    // configure from file
	    if(configFileStream != null){
		    try {
			    // Reading this configuration resets the global LogManager, so it changes the
			    // JVM-wide logging setup and not only this subsystem.
			    LogManager.getLogManager().readConfiguration(configFileStream);
     	        logger = Logger.getLogger(SUBSYSTEM_NAME);				
			    // The no-argument FileHandler takes its file pattern and limits from the
			    // properties that were just loaded.
			    FileHandler handler = new FileHandler();
			    logger.addHandler(handler);
                
		    } catch (SecurityException e){
			    System.err.println(e);
			    // and carry on with the defaults...
		    } catch (IOException e){
			    System.err.println("IO problems opening the files specified in " + propFileName + ", log will not be written to file.");
			    System.err.println(e);
                // and carry on with the defaults...
		    }
          }
                                					
		// uses default.	
		if (logger == null) {
			logger = Logger.getLogger(SUBSYSTEM_NAME);
		}
		
	} // end of static initializer
}
