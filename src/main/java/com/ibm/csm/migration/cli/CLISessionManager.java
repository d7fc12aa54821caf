package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.SessionManager;
import com.ibm.csm.migration.ds.DSGMSession;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * SessionManager sets up and stores the various CLI-world Replication session
 * types.
 */
public class CLISessionManager {
	/** Default fc name */
	public static String DEFAULTFC = "defaultfc";
	/** Default mm name */
	public static String DEFAULTMM = "defaultmm";
	/** Default gm name */
	public static String DEFAULTGM = "defaultgm";
	/** Default mgm name */
	public static String DEFAULTMGM = "defaultmgm";
	/** Metro mirror suffix */
	public static String MM_SUFFIX = "mm";
	/** xd suffix */
	public static String XD_SUFFIX = "xd";
	/** fc suffix */
	public static String FC_SUFFIX = "fc";
	/** practice suffix */
	public static String PRAC_SUFFIX = "_practice";

	/* Store the created session types */
	private static Hashtable sessionList = new Hashtable();

	/**
	 * Sessions are keyed by name in a static table shared by the whole process, so a later session
	 * with the same name replaces the earlier one.
	 */
	private static Logger logger = Logger.getLogger(CLISessionManager.class);
	
	/**
	 * The class has only static members, so no instance is meant to be created from outside.
	 */
	private CLISessionManager() {}
	
	static {
		new CLISessionManager();
	}
	

	/**
	 * Process this session.
	 * @param	session the session to process
	 */
	public static void processSession(CLISession session) { session.process(); }

//===========================================================================makeNewSession
	/**
	 * Make a new CLI-world session
	 * @param	sType the session type: one of CLISession.FC, etc.
	 * @return	a newly-created session
	 */
	public static CLISession makeNewSession(String sType, String sName, SessionManager sm) {
		
		// A null sType throws NullPointerException at the first equalsIgnoreCase.
		logger.debug("makeNewSession(): entry");	// debug stub
		
		CLISession session = null;
		if (sType.equalsIgnoreCase(CLISession.FC)) {
			session = new CLIFCSession(sName, sm);
			
		}
		else if (sType.equalsIgnoreCase(CLISession.GM)){
			// For GM named "a" this also registers an XD session "axd" and an FC session "afc";
			// the helpers are put in the table before the parent.
			session = new CLIGMSession(sName, sm);
			// make the xd and fc sessions, too
			makeNewSession(CLISession.XD, sName + XD_SUFFIX, sm);
			makeNewSession(CLISession.FC, sName + FC_SUFFIX, sm);
		}
		
		else if (sType.equalsIgnoreCase(CLISession.GMPRACTICE)){
			session = new CLIGMPracticeSession(sName, sm);
			// make the xd and fc sessions, too
			makeNewSession(CLISession.XD, sName + XD_SUFFIX, sm);
			makeNewSession(CLISession.FC, sName + FC_SUFFIX, sm);
			// The practice FC session gets the "_practice" suffix, for example "a_practice", next
			// to "afc".
			makeNewSession(CLISession.FC, sName + PRAC_SUFFIX, sm);
		}
		else if (sType.equalsIgnoreCase(CLISession.MM)) {
			session = new CLIMMSession(sName, sm);
		}
		else if (sType.equalsIgnoreCase(CLISession.MMPRACTICE)) {
			session = new CLIMMPracticeSession(sName, sm);
			makeNewSession(CLISession.MM, sName + MM_SUFFIX, sm);
			makeNewSession(CLISession.FC, sName + FC_SUFFIX, sm);
		}
		else if (sType.equalsIgnoreCase(CLISession.XD)){
			session = new CLIXDSession(sName, sm);
		}
		
		else if (sType.equalsIgnoreCase(CLISession.DSGM)){
			session = new DSGMSession(sName,sm);
		}
		else if (sType.equalsIgnoreCase(CLISession.MGM)){
			session = new CLIMGMSession(sName, sm);
			// make the mm, xd, and fc sessions too
			makeNewSession(CLISession.MM, sName + MM_SUFFIX, sm);
			makeNewSession(CLISession.XD, sName + XD_SUFFIX, sm);
			makeNewSession(CLISession.FC, sName + FC_SUFFIX, sm);
		}
		else {
			logger.debug("makeNewSession(): invalid session type " + sType);
			// Unknown types register nothing and return null.
			return null;
		}
		// The key is the name the session reports, not sName, so a session that changes its name
		// is stored under the reported one.
		sessionList.put(session.getName(), session);
		logger.debug("makeNewSession(): exit");
		return session;
	}
	
//===========================================================================getSession
	/**
	 * Get the requested session
	 * @param	String sName the name of the session requested
	 * @return	CLI session
	 */
	public static CLISession getSession (String sName) {
		
		if (sessionList.containsKey(sName)) {
			logger.debug("getSession(): exit 1");
			return (CLISession)sessionList.get(sName);
		}
		logger.debug("getSession(): exit 2");
		return null;
	}
	

	public static CLISession[] getSessions ()
	{
		logger.debug("getSessions(): entry");
		// An empty table gives null, not an empty array, so callers must check for null.
		if (sessionList.size() > 0) {
			CLISession[] sessions = new CLISession[sessionList.size()];
			int index = 0;
			// Hashtable key order is not the creation order, so the array order is not defined.
			Enumeration e = sessionList.keys();
			while (e.hasMoreElements()) {
				Object session = e.nextElement();
				sessions[index++] = (CLISession)sessionList.get(session);
			}
			logger.debug("getSessions(): exit 1");
			logger.debug("getSessions(): returning " + sessions.length + " sessions");
			return sessions;
		}
		logger.debug("getSessions(): exit 2");
		return (CLISession[])null;
	}
	
	
	/**
	 * Static method to set the session suffix to something besides the default
	 */
	public static void setSessionSuffix(String theSuffix) {
		// This changes the public defaults for every later reader; with suffix "x" DEFAULTFC
		// becomes "defaultfc_x". Calling it twice replaces the suffix rather than stacking it.
		DEFAULTFC = "defaultfc_" + theSuffix;
		DEFAULTMM = "defaultmm_" + theSuffix;
		DEFAULTGM = "defaultgm_" + theSuffix;
		DEFAULTMGM = "defaultmgm_" + theSuffix;
	}

}
