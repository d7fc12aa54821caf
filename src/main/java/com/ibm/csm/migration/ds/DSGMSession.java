/*
 * A Global Mirror session whose FlashCopy and Metro Mirror companions are the converter's shared
 * default sessions, looked up by name through CLISessionManager on each call, so every such
 * session returns the same two.
 */
package com.ibm.csm.migration.ds;

import com.ibm.csm.migration.cli.CLIGMSession;
import com.ibm.csm.migration.cli.CLISession;
import com.ibm.csm.migration.cli.CLISessionManager;
import com.ibm.csm.migration.core.SessionManager;

import org.apache.log4j.Logger;

public class DSGMSession extends CLIGMSession {
	
	/** logger **/
	private static Logger logger = Logger.getLogger(DSGMSession.class.getName());

	public DSGMSession(String name, SessionManager sm) {
		super(name, sm);
	}
	
	public CLISession getGMFCSession(){
		return CLISessionManager.getSession(CLISessionManager.DEFAULTFC);
	}
	
	public CLISession getGMXDSession(){
		return CLISessionManager.getSession(CLISessionManager.DEFAULTMM);
	}
}
