/*
 * Owns at most one Ds6000CcwServer. start passes it whatever logger init stored, null if init
 * never ran, and does nothing while a server is held. stop only delegates to terminate, and every
 * method but getName is synchronized on the controller.
 */
package com.ibm.ess.api.server.sm;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.ds6000.Ds6000CcwServer;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.sm.SMComponent;

import java.io.File;

/**
 * Component that starts and stops the fast CCW server.
 */
public final class FastCcwController implements SMComponent
{
	
	private static final String SM_COMPONENT_NAME = "FASTCCW";
	
	private ESSAPIServer fastCcwServer = null;
	private Logger theLogger = null;
	
	public synchronized void init(Logger aLogger)
	{
		theLogger = aLogger;
	}
	
	public synchronized void recover()
	{
	}
	
	public synchronized void start()
	{
		if(fastCcwServer == null)
		{
			fastCcwServer = new Ds6000CcwServer(theLogger);
			fastCcwServer.start();
		}
	}
	
	public synchronized void stop()
	{
		terminate();
	}
	
	public synchronized void terminate()
	{
		if(fastCcwServer != null)
		{
			fastCcwServer.terminateServer();
			// Clearing the reference lets a later start build a fresh server and makes isAlive
			// return false.
			fastCcwServer = null;
		}
	}
	
	public String getName()
	{
		return SM_COMPONENT_NAME;
	}
	
	public synchronized boolean isAlive()
	{
		if(fastCcwServer == null)
		{
			return false;
		}
		
		return fastCcwServer.isServerRunning();
	}
	
	public synchronized void dump(File aDirectory)
	{
	}


}
