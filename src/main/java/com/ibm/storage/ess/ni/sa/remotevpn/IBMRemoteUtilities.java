/*
 * Sets up a class-wide logger that writes to both the console and a rotating file under the home
 * directory, finds and caches that home directory from an environment variable, and runs commands
 * through cmd.exe while logging their output. The static block runs initLogger once when the class
 * loads. initLogger calls getHomeDirectoryName, so the home lookup happens during logger setup,
 * and a failure there logs through the logger before its handlers are attached. windowsExec starts
 * one CommandStreamHandler thread per process stream, waits for the process to exit, then has each
 * handler log and clear what it collected.
 */
package com.ibm.storage.ess.ni.sa.remotevpn;

import com.ibm.storage.ess.ni.sa.NISAUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;

/**
 *  Helper methods for the remote client: logging, home directory lookup
 *  and command execution on Windows.
 */
public class IBMRemoteUtilities extends NISAUtilities
{
	/**
	 * log - Logger object 
	 */
	static Logger log = null;
	
	/**
	 * Cached home directory. It stays null until getHomeDirectoryName first runs, then holds that
	 * result, an empty string included, so the lookup happens only once.
	 */
	private static String homeDir = null ;	
	
	/**
	 * Name of the log file
	 */
     public static final String LOG_FILE = "IBMRemoteClient.log";
	
	
	/**
	 * Initialized - at first use
	 */
	static {	    	   
		// enable logging
		log = Logger.getLogger(IBMRemoteUtilities.class.getName());
		LogManager logManager =  LogManager.getLogManager();
		logManager.addLogger(log);
		// If initLogger throws, an error line goes to stderr and the logger keeps whatever setup
		// was reached: handlers added before the failure stay, and parent handlers stay in use
		// unless the attach step ran.
		try {
			initLogger();
		} catch (Exception e) {
			log = IBMRemoteUtilities.getLog();
			System.err.println("Error: IBMRemote failed initialize logger");
		}		
		
	}	
	/**
	 * 
	 * The real initializing code
	 */
	private static void initLogger() throws Exception
	{
		ConsoleHandler consoleHandler = null;
		FileHandler fhandler  = null;  		
		 
		String home = getHomeDirectoryName();
		String fileName = IBMRemoteUtilities.LOG_FILE;
		String logsDir = NISAUtilities.getProperty("SA_LOGS_DIR");	        	
		// Builds home, SA_LOGS_DIR and IBMRemoteClient.log joined by the platform separator; with
		// an empty home the path starts with a separator.
		String logFileName = home + File.separator + logsDir + File.separator + fileName;		
		int limit=2,count=2;
		// If either parse fails, for a missing or non-numeric value, both limit and count are
		// reset to 2, even when the other one parsed.
		try {
			limit = Integer.parseInt(IBMRemoteUtilities.getProperty("LOG_FILE_LIMIT"));
			count = Integer.parseInt(IBMRemoteUtilities.getProperty("LOG_FILES_COUNT"));
		} catch (Exception e){
			limit = 2;
			count = 2;			
		}
		
		boolean append = "true".equals(IBMRemoteUtilities.getProperty("LOG_APPEND"));
		String logFormat = IBMRemoteUtilities.getProperty("LOG_FILE_FORMATER");
		
		String fileLevelS = IBMRemoteUtilities.getProperty("LOG_FILE_LEVEL");
		String consoleLevelS = IBMRemoteUtilities.getProperty("CONSOLE_LOG_LEVEL");
			
		// initialize the Handlers and set levels
		try {
			consoleHandler = new ConsoleHandler();
			// Maps the property text to a Level by exact, case-sensitive match, so anything not
			// listed, such as "info" or "DEBUG", falls through to FINEST. A null value makes
			// compareTo throw, which is rethrown and ends setup.
			consoleHandler.setLevel(
					(0 == consoleLevelS.compareTo("OFF")) ? Level.OFF :
					(0 == consoleLevelS.compareTo("ALL")) ? Level.ALL :
					(0 == consoleLevelS.compareTo("INFO")) ? Level.INFO :
					(0 == consoleLevelS.compareTo("SEVERE")) ? Level.SEVERE :
					(0 == consoleLevelS.compareTo("WARNING")) ? Level.WARNING :
					(0 == consoleLevelS.compareTo("CONFIG")) ? Level.CONFIG :
					(0 == consoleLevelS.compareTo("FINE")) ? Level.FINE :
					(0 == consoleLevelS.compareTo("FINER")) ? Level.FINER :
						Level.FINEST);
		} catch (Exception e) {
			System.err.println("Error: IBMRemote failed to open ConsoleHandler - secured problem");
			throw e;
		}
		
		
		try {
			
			// FileHandler rotates over count files of about limit bytes each. append continues an
			// existing log only for the exact text "true", and only "xml" selects the XML
			// formatter.
			fhandler = new FileHandler(logFileName,  
		               limit, count, append);  
			if (logFormat.equals("xml"))
			{
				fhandler.setFormatter(new XMLFormatter());
			} else {
				fhandler.setFormatter(new SimpleFormatter());
			}  
			
			fhandler.setLevel(
				(0 == fileLevelS.compareTo("INFO")) ? Level.INFO :
				(0 == fileLevelS.compareTo("ALL")) ? Level.ALL :
				(0 == fileLevelS.compareTo("OFF")) ? Level.OFF :
				(0 == fileLevelS.compareTo("SEVERE")) ? Level.SEVERE :
				(0 == fileLevelS.compareTo("WARNING")) ? Level.WARNING :
				(0 == fileLevelS.compareTo("CONFIG")) ? Level.CONFIG :
				(0 == fileLevelS.compareTo("FINE")) ? Level.FINE :
				(0 == fileLevelS.compareTo("FINER")) ? Level.FINER :
					Level.FINEST);
				
		} catch (Exception e) {			
			System.err.println("Error: IBMRemote failed to open FileHandler - secured problem");
			throw e;
		}		
		
		// attach handlers to logger 
		try {
			// Turning off parent handlers keeps records from also reaching the root logger's
			// console handler, so each record appears once on the console.
			log.setUseParentHandlers(false);
			log.addHandler(consoleHandler);
			log.addHandler(fhandler);
		} catch (Exception e) {
			System.err.println("Error: IBMRemote failed to add logger - secured problem");
			throw e;			
		}
				
		log.info("IBMRemote - New Log Started \n");
		
	} //initLogger
	
	public static Logger getLog() {
		return log;
	}	

	/**
	 * @return String the home directory, or an empty string if it cannot be determined
	 */	
	public static String getHomeDirectoryName()
	{
		// The local copy shadows the field; the field is written once the lookup finishes,
		// whatever the outcome.
		String homeDir = IBMRemoteUtilities.homeDir;
		if (homeDir == null) {
			try {
				// The variable's name comes from the REEF_HOME_DIR_ENV_NAME property. An unset
				// variable and an IOException both yield an empty string.
				homeDir = NISAUtilities.getEnvVariable(
						NISAUtilities.getProperty("REEF_HOME_DIR_ENV_NAME"));
				if (homeDir == null) {
					homeDir = "";
				}
				
			} catch (IOException e) {
				getLog().warning("getHomeDirectoryName() - Fail The Exception is: \n" + NISAUtilities.getExceptionStackTrace(e));
				homeDir = "";
			}
			IBMRemoteUtilities.homeDir = homeDir;
		}
		return homeDir;
	}
	public static String getBinDirectoryName()
	{		
		// With an empty home this yields the separator followed by "bin".
		return getHomeDirectoryName() + File.separator + "bin";
	}
	public static String getEtcDirectoryName()
	{		
		return getHomeDirectoryName() + File.separator + "etc";
	}	
	
	public static int windowsExec(String cmd[], File dir)
	{
		int exitVal = -1;
		try {       
	        String cmdCall0[];
	        //execute all commands only through cmd.exe
	        cmdCall0 = new String[cmd.length + 2];
			cmdCall0[0] = "cmd.exe";
			cmdCall0[1] = "/C";
	        for (int i = 0; i < cmd.length; i++)
	        {
	        	cmdCall0[i + 2] = cmd[i] ;
	        }	        
		    
		    Runtime rt = Runtime.getRuntime();
		    String tmp = "windowsExec Executing ";
		    for (int q = 0; q < cmdCall0.length; q++)
		    	tmp = tmp + cmdCall0[q] + " ";
		    getLog().info(tmp);
		    
		    // A null environment lets the child inherit this process's environment; dir sets its
		    // working directory.
		    Process proc = rt.exec(cmdCall0 , null, dir);
		    
	        // Both streams are drained on their own threads while waitFor blocks, so the child
	        // cannot stall on a full output pipe.
	        CommandStreamHandler sehC = new CommandStreamHandler(proc.getErrorStream(), "ERROR");
	        CommandStreamHandler sehO = new CommandStreamHandler(proc.getInputStream(), "OUTPUT");
	        
	        sehC.start();
	        sehO.start();        
	    
	        exitVal = proc.waitFor();
	        
	        // Buffers are logged only after the exit code is known, error stream first.
	        sehC.logBuffer();
	        sehO.logBuffer();
	        
	        getLog().info("windowsExec ExitValue: " + exitVal);
		} catch (Throwable t)
		{
			t.printStackTrace();
		}
		
        // Stays -1 when anything throws before waitFor returns; the throwable goes to stderr, not
        // to the log.
        return exitVal;
	}
	
    /**
     * Helper class used to handle system process Stream/Writer
     */
    private static class CommandStreamHandler extends Thread
    {
        InputStream is;
        /**
         * Holds each line read, each ending in a newline. It is filled by run on this thread and
         * read and reset by logBuffer from the caller's thread.
         */
        StringBuffer sb;
        String type;

        CommandStreamHandler(InputStream is, String type){
                this.is = is;
                this.type = type;
                sb = new StringBuffer();
        }
        public void run()
        {
            try
            {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line=null;
                // Reads until end of stream, which comes when the process closes its side.
                while ( (line = br.readLine()) != null){
                        sb.append(line + "\n");
                }
			} catch (IOException ioe)
            {
			    // On a read failure the lines collected so far are kept for logBuffer.
			    getLog().warning("StreamGobbler for type "+type+" caught exception:\n" + NISAUtilities.getExceptionStackTrace(ioe));
            }
        }
        /**
         * Log the current buffer content
         */
        void logBuffer()
        {
            getLog().info("Printing StreamGobblers Buffer of type "+type + "\n" + sb.toString());
            // Starting a fresh buffer means a second call logs only lines read after the first.
            sb = new StringBuffer();
            
        }
    }	

} //class IBMRemoteUtilities
//END_OF FILE
