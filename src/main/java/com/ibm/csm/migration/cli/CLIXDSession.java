package com.ibm.csm.migration.cli;

import com.ibm.csm.migration.core.SessionManager;

import java.io.PrintWriter;
import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * I am a representation of a CLI-world XD session. Unlike the other session
 * objects, I only keep a set of LSS strings; XD sessions cannot be imported,
 * so processing and emitting only log an error.
 *
 */
public class CLIXDSession extends CLIBaseSession
{
	/**
	 * Holds each LSS once; adding a duplicate has no effect.
	 */
	private HashSet LSSList = new HashSet();
	private static Logger logger = Logger.getLogger(CLIXDSession.class);
	
	/**
	 * The type is fixed as XD, whatever the name.
	 */
	public CLIXDSession(String name, SessionManager sm) {
		super(name, CLISession.XD, sm);
	}

//===========================================================================process
	/**
	 * Process this session. XD sessions are not supported, so this only
	 * logs an error.
	 */
	
	public void process() {
		logger.debug("process(): entry");
		// XD sessions are only logged and never imported, and the message goes out at debug level
		// only.
		logger.debug("ERROR: XD session can not be imported into TPC for Replication V3.3.3 or earlier versions");
		logger.debug("process(): exit");
	}
	
//============================================================================setLSS
	/**
	 * Set the LSS property for this session
	 * @param	String lss the LSS string
	 */
	public void setLSS(String lss) {
		LSSList.add(lss);
	}
//=============================================================================emit
	/**
    * Emit this session's set of Restore Manager ctl file and graph file commands.
    * XD sessions are not supported, so this only logs an error.
    * 
    * @param rmFile Restore manager control file command space:
    * @param dsFile Data Studio graph file command space:
    */
	public void emit(PrintWriter rmFile, PrintWriter dsFile) {
		logger.debug("emit(): entry");
		// Nothing is written to either file, so neither writer is used.
		logger.debug("ERROR: XD session can not be imported into TPC for Replication V3.3.3 or earlier versions");
		logger.debug("emit(): exit");
	}

}
