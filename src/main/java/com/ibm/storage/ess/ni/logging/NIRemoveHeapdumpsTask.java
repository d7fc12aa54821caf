package com.ibm.storage.ess.ni.logging;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;

/**
* Class to check to see if there are too many heapdumps in the log directory.
* If there are too many heapdumps in the log directory then the oldest heapdumps
* are deleted until there are only NUM_ALLOWED_HEAPDUMPS left.
**/
class NIRemoveHeapdumpsTask extends TimerTask
{

	private static final Logger logger = NILoggerFactory.getLogger(NIFileMaintenanceThread.class);
             
	/**
	 * 300000 milliseconds means the check runs every five minutes.
	 */
	protected static final long WAIT_TIME = 300000;
	private static final int NUM_ALLOWED_HEAPDUMPS = 2;

	private String logDirectory;


	NIRemoveHeapdumpsTask() {
		logger.debug_general("Created");
	}

	/**
	* Method that is popped by some timer and that will determine if there are too many heapdumps in the system
	**/
	public void run() {


		logDirectory = getLoggingDir();

		//1st get the contents of the log directory
		File current_dir = new File(logDirectory);
		// list() returns null when the path is not a directory or cannot be read, which is why the
		// error below is logged.
		String file_names[] = current_dir.list();

		//Check to make sure that the log directory exists
		if (file_names == null) {
			logger.error("Invalid Logging Directory \"" + logDirectory 
				+ "\" found in System property \"com.ibm.storage.ess.ni.logging.LogDir\"");
			return;
		}

		List heapDumps = new ArrayList();

		//second only grab the heapdump* files
		for( int x = 0; x < file_names.length; x++ ) {
			// Matching is by name prefix only, so any file whose name starts with "heapdump"
			// counts.
			if( file_names[x].startsWith("heapdump")) {
				heapDumps.add(new File(logDirectory + "/" + file_names[x]));
			}
		}

      // oldest first
      Collections.sort(heapDumps, new Comparator() {
         public int compare(Object o1, Object o2) {
            File f1 = (File)o1;
            File f2 = (File)o2;

            long t1 = f1.lastModified();
            long t2 = f2.lastModified();

            return Long.compare(t1, t2);
         }
      });


		// The entry is removed from the list even if delete() fails, so the loop still ends after
		// keeping two.
		while (heapDumps.size() > NUM_ALLOWED_HEAPDUMPS) {

			File fileToDelete = (File)heapDumps.get(0);
			fileToDelete.delete();
			heapDumps.remove(fileToDelete);
		}
	}
	
	private String getLoggingDir() 
	{
		String loggingDirectory = null;

		if(NIAgentProperties.is1750() && NIAgentProperties.isMC())
		{
			loggingDirectory = ".";
		} else {
			List allHandlers = NIFileHandler.getHandlers();
			// This assumes at least one NIFileHandler exists and that its name contains a "/";
			// otherwise get(0) or substring throws.
			NIFileHandler nifh = (NIFileHandler)allHandlers.get(0);
			String fileName = nifh.getFilename();
			loggingDirectory = fileName.substring(0,fileName.lastIndexOf("/"));
		}
		return loggingDirectory;
	}

}
