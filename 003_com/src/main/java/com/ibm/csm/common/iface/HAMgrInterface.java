package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;

/**
 * Interface that can be used by client applications to communicate with
 * the Copy Services Server.
 */
public interface HAMgrInterface 
{
	/**
	 * Set a server as standby without defining it to the current RM
	 * session.
	 * 
	 * @param serverAddress The address of the server of the
	 *      Copy Services Server that is being defined and set as a standby.
	 * @return The CmdResult.
	 * @throws CSMException A general client communication error occurred.
	 */
	public CmdResult setServerAsStandby(final String serverAddress)
	throws CSMException;

	/**
	 * Sets up a standby server. The server setup is an asynchronous operation
	 * by default. Use the HAMgr object to check for the status of the HA setup.
	 * 
	 * @param commandString The command string. The following arguments are recognized:
	 *      sync - when specified, will cause the standbyServer command to be synchronous;
	 *      sync and block are the only recognized arguments.  
	 * @param standbyServerName The name of the Copy Services Server that will be
	 *   defined and will be set up as a standby, this name is case-sensitive.
	 * @param standbyServerAddress The address of the server of the
	 *   Copy Services Server that will be defined and will be set up as a standby,
	 *   this name is case-sensitive.
	 * @return The CmdResult.
	 * @throws CSMException A general client communication error occurred.
	 */
	public CmdResult setStandbyServer(final String commandString,
			final String standbyServerName, final String standbyServerAddress)
	throws CSMException;

	/**
	 * Remove an HA relationship with another server.
	 * 
	 * @param serverInfo The information of the server that is to be removed.
	 * @return The CmdResult.
  	 * @throws CSMException A general client communication error occurred.
	 */
	public CmdResult removeHaServer(final HAServerInfo serverInfo)
	throws CSMException;

	/**
	 * Reconnects to the RM server if started in the disconnected state
	 * from the ReportMgr.
	 * @return The RMCmdResult for the connection.
	 * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult reconnect()
	throws CSMException;
	
	/**
	 * Take over the role of the active Copy Services Server and determine the status
	 * of the active Copy Services Servers.
	 * @return    The CmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public CmdResult haTakeover()
	throws CSMException;

	/**
	 * Returns High Availability status information for all local and remote Copy Services Servers.
	 * @return The status for all Copy Services Servers in the HA cluster.
	 * @throws CSMException A general client communication error occurred.
	 */
	public HAStatusResult getHAStatus()
	throws CSMException;

     /**
      * Adds an HaOverviewListener to this Client.
      * @param hal  The HAOverviewListener.
      * @throws CSMException A general client communication error occurred.
      */
     public void addHaOverviewListener(HAOverviewListener hal)
     throws com.ibm.csm.common.CSMException;

     /**
      * Removes a HaOverviewListener to this Client.
      * @param hal    The HAOverviewListener.
   	  * @throws CSMException A general client communication error occurred.
      */
     public void removeHaOverviewListener(HAOverviewListener hal)
     throws com.ibm.csm.common.CSMException;
}
