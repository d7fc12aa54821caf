/*
 * Declares a server that accepts a fastccw IO stream connection, with constants for the two accept
 * outcomes.
 */
package com.ibm.storage.ess.ni.agent.sfiserver.fastccw;

import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

/**
 * Interface for fastccw server.
 *
 */
public interface NIFastCCWServer {
	public final static int ACCEPT_SUCCESSFUL      = 0;
	public final static int ACCEPT_FAILED 		   = 1;
	
	public int acceptConnection(NIFastCCWIOStream ioStream);
}
