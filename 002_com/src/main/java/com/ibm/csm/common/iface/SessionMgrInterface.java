package com.ibm.csm.common.iface;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionVolumeMapResult;
import com.ibm.csm.common.results.query.SystemRoleInfo;
import com.ibm.csm.common.results.query.VolumeSessionMapping;

import java.util.ArrayList;

/**
 * This interface defines the methods available to interact with sessions on a CSM server.
 */
public interface SessionMgrInterface {

	/**
	 * Creates a new session of the specified type with an optional description.
	 * 
	 * @param theSessionName		session name
	 * @param theSessionType		session type
	 * @param theDescription	an optional session description
	 * @return	result with status of session create
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult createSession(String theSessionName, String theSessionType, String theDescription) throws CSMException;
	
	/**
	 * Destroys an existing session as long as the session is disconnected (no recoverable sequences).
	 * 
	 * @param theSessionName		session name
	 * @return	result with status of session destroy
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult destroySession(String theSessionName) throws CSMException;

	/**
	 * Creates a new set of copysets against an existing session.
	 * 
	 * @param sessName		session name
	 * @param copysets			set of copysets to create
	 * @return	result with status of copyset create
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult createCopyset(String sessName, CopySet[] copysets) throws CSMException;

	/**
	 * Creates a new set of copysets against an existing session with a command status listener used to publish status changes
	 * during copyset processing.
	 * 
	 * @param sessName		session name
	 * @param copysets			set of copysets to create
	 * @param theStatusListener 	a listener used to provide feedback when the command is executed
	 * @return	result with status of copyset create
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult createCopyset(String sessName, CopySet[] copysets, CommandStatusListener theStatusListener) throws CSMException;

	/**
	 * Destroys copysets.  Copysets are only destroyed if the session enters either the Incr_Synced, Duplex or Defined state.
	 * Otherwise the copyset destroy fails.
	 * 
	 * @param sessionName	session name
	 * @param copyNames		the copyset names to destroy
	 * @param flushData      flag indicating whether to flush application data with the command.
	 * @return	result with status of copyset destroy
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult destroyCopyset(String sessionName, String[] copyNames, boolean flushData) throws CSMException;
	
	/**
	 * Destroys copysets.  Copysets are only destroyed if the session enters either the Incr_Synced, Duplex or Defined state.
	 * Otherwise the copyset destroy fails.
	 * 
	 * @param sessionName	session name
	 * @param copyNames		the copyset names to destroy
	 * @param flushData      flag indicating whether to flush application data with the command.
	 * @param theListener 	a listener used to provide feedback when the command is executed
	 * @return	result with status of copyset destroy
	 * @throws CSMClientException	an exception thrown as a result of processing the command
	 */
	RMCmdResult destroyCopyset(String sessionName, String[] copyNames, boolean flushData, CommandStatusListener theListener) throws CSMClientException;
	
	/**
	 * Destroys copysets which are larger than a specific set of volumes.  This is useful when testing a command against
	 * a set of only a few volumes, the client can create another set which matches the select volumes and then delete
	 * the larger set.  Copysets are only destroyed if the session enters either the Incr_Synced, Duplex or Defined state.
	 * Otherwise the copyset destroy fails.
	 * 
	 * @param sessionName	session name
	 * @param copyNames		the copyset names to destroy
	 * @param flushData      flag indicating whether to flush application data with the command.
	 * @param destroyPairsOfSVolume	set to be {@code true} if copysets which have the same source should be removed
	 * @param theStatusListener 	a listener used to provide feedback when the command is executed
	 * @return	result with status of copyset destroy
	 * @throws CSMClientException	an exception thrown as a result of processing the command
	 */
	RMCmdResult destroyCopyset(String sessionName, String[] copyNames, boolean flushData, boolean destroyPairsOfSVolume, CommandStatusListener theStatusListener) throws CSMClientException;
	
	/**
	 * Checks compatibility with the CSM server for the provided client.
	 * 
	 * @param clientVersion		a coded format of the client version which should be used for compatibility checks
	 * @return 	result with status indicating whether the current command is supported 
	 * @throws CSMClientException	an exception thrown as a result of processing the command
	 */
	CheckCompatibilityResult checkCompatibility(int clientVersion) throws CSMClientException;
	
	/**
	 * Checks to see if a specific command is available.
	 * 
	 * @param sessionName	session name
	 * @param cmdName		command to check
	 * @return 	result with status indicating whether the current command is supported 
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	CheckCmdResult checkCommand(String sessionName, String cmdName) throws CSMException;
	
	/**
	 * Runs a specific command against this session.
	 * 
	 * @param sessionName	session name
	 * @param cmdName		command to be run
	 * @return	result with status of command run
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult runCommand(String sessionName, String cmdName) throws CSMException;
	
	/**
	 * Changes the description for this session.
	 * 
	 * @param sessionName	session name
	 * @param theNewDescription		the new description for the session
	 * @return	result with status of description change
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult modifyDescription(String sessionName, String theNewDescription) throws CSMException;

	/**
	 * Sets the location names for a specific site. These location names are in the same order and 
	 * correspond to the sequence numbers that come out during failover and are used in SGROUP operations. 
	 * E.g. 
	 * Site A: USA - Dallas - SiteA
	 * Site B: USA - San Jose - SiteA 
	 * 
	 * These can then be reported by the sessions overview listerns in RMGUI under the ESS_SESSION Session Mirror type or
	 * they can be returned to the client in a site pair instance.
	 * 
	 * @param sessionName	session name
	 * @param theSite 	the site which the locations correspond to
	 * @param theLocations 	the location names
	 * @return 	result with status of command
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult setLocationsForSite(String sessionName, String theSite, String[] theLocations) throws CSMException;
	
	/**
	 * Set miscellaneous options for a session.  Some example options 
	 * for some sessions are heartbeat redundancy, freeze duration, hardware system time 
	 * synchronization frequency, and multiple target peer-to-peer remote copy which could be enabled.
	 * 
	 * @param sessionName	session name
	 * @param theOptions		array of options to set
	 * @return	result with status of set options
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult setOptions(String sessionName, Options[] theOptions) throws CSMException;

	/**
	 * Returns a list of overviews for all of the sessions managed 
	 * 
	 * @return	result with status of get all sessions
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	SessionList getSessionOverviews() throws CSMException;
	
	/**
	 * Returns information for a specific session.
	 * 
	 * @param sessionName	session name
	 * @return 	session information object with a populated summary
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	SessionInfo getSessionInfo(String sessionName) throws CSMException;

	/**
	 * Returns information for a specific pair in the session.
	 * 
	 * @param sessionName	session name
	 * @param pairName		the pair identifier
	 * @return 	a pair info object with a populated summary
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	PairInfo getPairInfo(String sessionName, String pairName) throws CSMException;
	
	/**
	 * Returns information for all of the available copy rules.
	 * @return 	copy rule result with a list of available copy rules
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	CopyRulesResult getAvailableCopyRules() throws CSMException;
	
	/**
	 * Get a set of all copysets for returning the same exact information 
	 * from a copy set array returned in get session info except we return copyset info 
	 * objects rather than array lists where each list has pairs at indexes which are not
	 * related to a session pairing.
	 * 
	 * @param sessionName	session name
	 * @return	information on copysets
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	CopysetInfo getAllCopysets(String sessionName) throws CSMException;

	/**
	 * Get a list of the commands which can be run from the current state of the input session.
	 * 
	 * @param sessionName	session name
	 * @return	information on available commands
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	AvailableCmds getAvailableCommands(String sessionName) throws CSMException;
	
	/**
	 * Returns information on a sequence in a session.  Basically this is just information on a 
	 * group of commands that have the same sequence identifier.  This just returns summary information based
	 * on the commands run.
	 * @param sessionName	session name
	 * @param sequenceName	the identifier of the sequence
	 * @return 	information about a sequence in a session
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	SequenceInfo getSequenceInfo(String sessionName, String sequenceName) throws CSMException;
	
	/**
	 * Returns the specifics of a sequence in a session.  Basically this is just information on a 
	 * group of commands that have the same sequence identifier.  This just returns the commands with command
	 * identifiers which were run from the sequence in the session.
	 * @param sessionName	session name
	 * @param sequenceName	the identifier of the sequence
	 * @return 	information about a sequence in a session
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	SequenceSpecificsResult getSequenceSpecifics(String sessionName, String sequenceName) throws CSMException;
	
	/**
	 * Returns information about a pair for a specific copyset.  Although a pair object has a copyset object in it, this method
	 * is useful for clients to ask about a specific copyset without getting information for all copysets.
	 * @param sessionName	session name
	 * @param copysetName	the copyset identifier to look for
	 * @return 	pair info with this copyset populated
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	PairInfo getPairInfoByCopyset(String sessionName, String copysetName) throws CSMException;
	
	/**
	 * Returns all of the options which are valid for a specific session.  This does not care about what
	 * the possible options are, just what options have been set on the session, and in addition include
	 * what the current value is.
	 * 
	 * @param sessionName	session name
	 * @return information about which options are set for a session
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	OptionsInfo getOptions(String sessionName) throws CSMException;
	
	/**
	 * Returns the a list of systems in the specified session.
	 * @param sessionName	session name
	 * @return 	list of device info objects with hardware URIs which make up this session
	 */
	DeviceInfo getSessionSystems(String sessionName) throws CSMException;
	
	/**
	 * Returns the a list of the roles for systems in the specified session.
	 * @param sessionName	session name
	 * @return 	list of role info objects with hardware URIs and role assigned to systems making up this session
	 */
	SystemRoleInfo getSessionSystemsAndRoles(String sessionName) throws CSMException;

	/**
	 * Returns the a list of the sessions with a specific system.
	 * @param theSystemName	the serial number of a system to get sessions for
	 * @return 	list of device info objects with hardware URIs which making up sessions with the input system
	 */
	DeviceInfo getSystemSessions(String theSystemName) throws CSMException;
	
	/**
	 * Returns the a list of subsystems in the specified session and system.
	 * @param sessionName	session name
	 * @param theSystemName	the serial number of a system to get sessions for
	 * @return 	list of device info objects with serial numbers which make up this session
	 */
	DeviceInfo getSessionSubSystems(String sessionName, String theSystemName) throws CSMException;
	
	/**
	 * Returns the copysets which exist on the input system and subsystem.
	 * @param sessionName	session name
	 * @param theSystemName	the serial number of a system to get sessions for
	 * @param theSubSystemName	the serial number of a subsystem to get pairs for
	 * @return 	list of device info objects with serial numbers which make up this session
	 */
	CopysetInfo getSessionCopysetsByDevice(String sessionName, String theSystemName, String theSubSystemName) throws CSMException;

	/**
	 * Returns the results of the input set of commands as long as there are still results saved.
	 * 
	 * @param theCommandIds		array of command identifiers
	 * @return 	result with a set of results for the commands
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	public RMCmdResult getLastCommandResults(String sessionName, int[] theCommandIds) throws com.ibm.csm.common.CSMException;

	/**
	 * Returns all of the session the volumes passed in are in.
	 * @param theVolumes		volumes to get the sessions for
	 * @return session name mapping
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	VolumeSessionMapping getSessionsByVolume(String[] theVolumes) throws CSMException;

	/**
	 * Gets a mapping object which holds a session volume mapping.  This basically
	 * takes in the volume ID and returns the sessions with that volume and roles
	 * which the volume has in each session.
	 * @param theVolumeID		volume identifier to get session information for
	 * @return mapping of volumes to session and roles
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	SessionVolumeMapResult getSessionInfoByVolume(String theVolumeID) throws CSMException;

	/**
	 * Gets a mapping object which holds a session volume mapping.  This basically
	 * takes in the volume ID and returns the sessions with that volume and roles
	 * which the volume has in each session.
	 * @param theVolumeID		volume identifier to get session information for
	 * @param theSessions 		list of sessions to look in for the input volume
	 * @return mapping of volumes to session and roles
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	SessionVolumeMapResult getSessionInfoByVolume(String theVolumeID, ArrayList<String> theSessions) throws CSMException;
	
	/**
	 * Create a log package on the current host server.
	 * 
	 * @return	result indicating status of log package
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult makeLogPackage() throws CSMException;
	
	/**
	 * Add a session overview listener to the server which receives updates of sessions' overview
	 * information when it changes. This will allow the re-drawing of objects
	 * to be more efficient and any listener applications can check for changes
	 * in sessions without doing polling.
	 * 
	 * @param theListener the interface that has a method that gets called when the server notifies of changes to a session overview in session management
	 * @throws CSMException an exception evaluating the listener's presence
	 */
	void addSessionOverviewListener(SessionOverviewListener theListener) throws CSMException;
	
	/**
	 * Remove a session overview listener from the server.  This will notify the 
	 * server that your application does not want overview updates for sessions.
	 * 
	 * @param theListener the interface that has a method that gets called when the server notifies of changes to a session overview in session management
	 * @throws CSMException an exception evaluating the listener's presence
	 */
	void removeSessionOverviewListener(SessionOverviewListener theListener) throws CSMException;

	/**
	 * Add a session information listener to the server.  This can be the same 
	 * listener that is used for session overviews, but that is not required.
	 * This should be used to listen to system information of an entire session
	 * rather than individual systems and subsystems in the session.
	 * 
	 * @param theSessionName name of the session for which the listener is to get updates.
	 * @param theListener the interface that has a method that gets called when the server notifies a client of changes to a session
	 * @throws CSMException an exception evaluating the listener's presence
	 */
	void addSessionInfoListener(String theSessionName, SessionInfoListener theListener) throws CSMException;
	
	/**
	 * Remove a session information listener to the server so it no longer 
	 * listens to session changes for a specific session.
	 * 
	 * @param theSessionName name of the session for which the listener is listening.
	 * @param theListener the interface that has a method that gets called when the server notifies a client of changes to a session
	 * @throws CSMException an exception evaluating the listener's presence
	 */
	void removeSessionInfoListener(String theSessionName, SessionInfoListener theListener) throws CSMException;
	
	/**
	 * Record a log message via the RMCore server.  This will record the messages with timestamps and other metadata on the server, and can optionally 
	 * allow for the log messages	to be filtered, etc. very easily with tools such as DB2.
	 * 
	 * @param theCmdResult command result that indicates the log message was created or any time of command result that had a log message written on the server
	 * @return	result indicating status of log record
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult recordLogMessage(CmdResult theCmdResult) throws CSMException;
	
	/**
	 * Add a listener to the server which actively gets called as the server gets log events.  These will not have a large overhead in communication
	 * as the server gets the log messages that are for CSM command events.  They can be filtered, but the implementation for receiving these
	 * messages in the listeners should incur very little overhead for the most part. Even hardware events related to timer thread and 
	 * enter/exits are filtered by default.
	 * 
	 * @param theListener	the listener to the log events
	 * @throws CSMException an exception evaluating the listener's presence
	 */
	void addLogEventListener(LogEventListener theListener) throws CSMException;
	
	/**
	 * Remove a listener to the server which actively gets called as the server gets log events.  These will not have a large overhead in communication
	 * as the server gets the log messages that are for CSM command events.  They can be filtered, but the implementation for receiving these
	 * messages in the listeners should incur very little overhead for the most part. Even hardware events related to timer thread and 
	 * enter/exits are filtered by default.
	 * 
	 * @param theListener	the listener to the log events
	 * @throws CSMException an exception evaluating the listener's presence
	 */
	void removeLogEventListener(LogEventListener theListener) throws CSMException;
	
	/**
	 * Get the log bundle with the specified identifier.
	 * 
	 * @param theBundleID 	the event bundle to get
	 * @return 	a set of log events
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	LogEventBundle getLogEventBundle(long theBundleID) throws CSMException;
	
	/**
	 * Returns the last specified number of command log events which are session independent. These would be commands such as the discover command
	 * or add system commands.  These should not be commands which are bundled to a specific session, but can be considered command which are 
	 * applied at the global level in the RMCore environment.
	 * 
	 * @param theBundleCount	the number of bundles to return
	 * @return	the last bundles of log events
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	LogEventBundle getRecentTopLevelLogEvents(int theBundleCount) throws CSMException;
	
	/**
	 * Returns the last specified number of command log events for a specific session name.
	 * 
	 * @param sessionName	the session name to get the log events for
	 * @param theBundleCount	the number of bundles to return
	 * @return	the last bundles of log events
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	LogEventBundle getRecentSessionLogEvents(String sessionName, int theBundleCount) throws CSMException;
	
	/**
	 * Set the heartbeat on or off in the RMCore environment.
	 * 
	 * @param theHeartbeatFlag 	{@code true} if heartbeat should be on, {@code false} otherwise
	 * @return	a result indicating whether or not the operation was successful
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult setHeartbeat(boolean theHeartbeatFlag) throws CSMException;
	
	/**
	 * Get the heartbeat currently set in the server.
	 * 
	 * @return	result indicating the status of the heartbeat
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	GetHeartbeatResult getHeartbeat() throws CSMException;
	
	/**
	 * Requery the hardware for the current state.  We could get odd states when processing which would require a requery
	 * of the hardware to see the latest status for things like pairs.
	 * 
	 * @param theSessionName	the session name
	 * @return	a result indicating whether or not the operation was successful
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	RMCmdResult requeryStates(String theSessionName) throws CSMException;
	
	/**
	 * Query the license from the internal database in the server.
	 * 
	 * @return	result indicating the status of query
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	LicenseResult queryLicense() throws CSMException;
	
	/**
	 * Update the license in the RMCore server definitions.
	 * 
	 * @param theLicenseKey	the new license file to set - this is just an encoded key delivered in a string
	 * @return	result indicating the status of query
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	LicenseResult updateLicense(String theLicenseKey) throws CSMException;
	
	/**
	 * Back up the RMCore database in the tape location designated in the tape configuration.
	 * 
	 * @return	result indicating the status of the backup
	 * @throws CSMException	an exception thrown as a result of processing the command
	 */
	public RMCmdResult backupDatabase() throws CSMException;
	
}
