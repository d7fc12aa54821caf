package com.ibm.csm.common.iface;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.HAOverviewListener;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;

/**
 * This interface defines methods for managing a high availability environment for RMCore.
 * This can be used to get information on the status of your servers in a HA
 * setup as well as setting up and removing servers and taking over servers.
 */
public interface HAMgrInterface {

	/**
	 * Sets the target server to be a standby for the input server machine.
	 * 
	 * @param thePrimaryServer	the primary server you want the target server to track
	 * @param theTargetStandbyServer	the target host name which should get set to be a standby
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult setServerAsStandby(String thePrimaryServer, String theTargetStandbyServer) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Allows you to take over an existing RMCore server environment which already exists.
	 * This will basically assign this server as a new entry to track changes from the 
	 * input server so they are consistent.
	 * 
	 * @param theServerToTrack	this server name will have a heartbeat check against it and if 
	 * 		heartbeats are not detected then a notification will get out, if confirmed a takeover 
	 * 		would then be done by this machine
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult setServerAsStandby(String theServerToTrack) throws com.ibm.csm.common.CSMException;

	/**
	 * Sets up an existing primary server to have a new standby server to track it.
	 * 
	 * @param thePrimaryServer	the primary server name
	 * @param theStandbyServer	the standby server name
	 * @param theStandbyUserID	a user ID which can be used to access the standby server
	 * @param theStandbyPassword	the password for the user ID on the standby server
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult setStandbyServer(String thePrimaryServer, String theStandbyServer, String theStandbyUserID, String theStandbyPassword) throws com.ibm.csm.common.CSMException;

	/**
	 * Sets up an existing primary server to have a new standby server to track it.  This does not have
	 * a password because if it is a call to a remote server which has a peer trust setup then there
	 * will not need to be a password passed.
	 * 
	 * @param thePrimaryServer	the primary server name
	 * @param theStandbyServer	the standby server name
	 * @param theStandbyUserID	a user ID which can be used to access the standby server
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult setStandbyServer(String thePrimaryServer, String theStandbyServer, String theStandbyUserID) throws com.ibm.csm.common.CSMException;

	/**
	 * Remove a HA relationship between two servers which should be in a HA setup.
	 * Either server defined in the object can be set to be the tracker/tracked.
	 * 
	 * @param theServer	object that defines the remove parameters
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult removeHaServer(HAServerInfo theServer) throws com.ibm.csm.common.CSMException;
	
	/**
	 * Reconnects any server to sessions that were present before a power off or reboot of system.
	 * 
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public RMCmdResult reconnect() throws com.ibm.csm.common.CSMException;
	
	/**
	 * Do a HA takeover from any standby servers to your primary server as long as the server is a standby and
	 * has been set dynamically by a source command.
	 * 
	 * @return	the status of the command
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CmdResult haTakeover() throws com.ibm.csm.common.CSMException;

	/**
	 * Get a status which indicates the current state of the HA setup which is relative to the server asking.
	 * For example if you ask a primary/source the status then the standby will be returned, but if you ask a
	 * standby server then the primary will be returned.
	 * 
	 * @return	the HA status for your system in the HA setup
	 * @throws CSMException	an exception which occurred during processing
	 */
	public HAStatusResult getHAStatus() throws com.ibm.csm.common.CSMException;
	
	/**
	 * Test if the input command is supported by this server.
	 * 
	 * @param theCommand	the command to test
	 * @return	whether or not the command is supported
	 * @throws CSMException	an exception which occurred during processing
	 */
	public CheckCmdResult checkCommand(String theCommand) throws CSMException;

	/**
	 * Add an HA overview listener which gets updates on when overview information changes.
	 * 
	 * @param theListener	the listener which is observing your HA overviews
	 * @throws CSMException	an exception which occurred during processing
	 */
	void addHaOverviewListener(HAOverviewListener theListener) throws CSMException;
	
	/**
	 * Remove an HA overview listener which gets updates on when overview information changes.
	 * 
	 * @param theListener	the listener which is observing your HA overviews
	 * @throws CSMException	an exception which occurred during processing
	 */
	void removeHaOverviewListener(HAOverviewListener theListener) throws CSMException;
}
