package com.ibm.storage.ess.ni.server.command;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.NIESSNIServer;

/**
 * <p>
 * This class is used to shutdown the ESSNI Server from the ESSNI Agent.
 */
public class NIShutdownThread extends Thread
{
	private static final Logger logger = NILoggerFactory.getLogger(NIShutdownThread.class);
	public void run()
	{
		// Any exception, including an interrupted sleep, skips System.exit, so the process keeps
		// running.
		try
		{
			// Shutdown begins five seconds after the thread starts.
			sleep(5000);
			NIESSNIServer.getInstanceOf().shutdown();
			System.exit(0);
		}
		catch(Exception e)
		{
			logger.debug_general("Unable to stop server.");
		}
	}
}
