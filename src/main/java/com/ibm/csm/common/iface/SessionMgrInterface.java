package com.ibm.csm.common.iface;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.VolumeGroup;
import com.ibm.csm.common.command.SnapGroupCommandContext;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.communication.SessionRPOAlertListener;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.license.LicenseCheckResult;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.CSVExportCmdResult;
import com.ibm.csm.common.results.CSVExportConstraints;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ExportHistoryCmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.csm.common.results.FileListResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.BackupDetails;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionAssociation;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionVolumeMapResult;
import com.ibm.csm.common.results.query.SnapshotInfo;
import com.ibm.csm.common.results.query.SystemRoleInfo;
import com.ibm.csm.common.results.query.VolumeRelationshipSummary;
import com.ibm.csm.common.results.query.VolumeSessionMapping;
import com.ibm.csm.common.schedule.ScheduledActionOption;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.csm.common.schedule.TaskSchedule;
import com.ibm.replication.ResourceNotFoundException;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This interface represents the method contract made by the CSM SessionMgr
 * object and is used to allow session administration objects to interact
 * with a CSM SessionMgr from within or outside the VM.
 *
 */
public interface SessionMgrInterface {
	
	/**
	 * Creates a new CSM session.
	 * 
	 * @param sessionName
	 * 		The new session name to create. This name cannot be a duplicate 
	 * 		of an existing session on the CSM server.
	 * @param description
	 * 		The description for the new session.
	 * @param type
	 * 		The type of the session as a string.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong creating the session.
	 */
	RMCmdResult createSession (
			String sessionName,	
			String description,
			String type
	) throws CSMException;
	
	/**
	 * Creates a new CSM session and causes the volume group to be 
	 * created. The object will be populated using the definition supplied
	 * by the volume group.
	 * 
	 * @param sessionName
	 * 		The new session name to create. This name cannot be a duplicate 
	 * 		of an existing session on the CSM server.
	 * @param volumeGroup
	 * 		The volume group definition. A new volume group will be created
	 * 		and added to this session.
	 * @param description
	 * 		The description for the new session.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong creating the session.
	 */
	RMCmdResult createSession(
			String sessionName, 
			VolumeGroup volumeGroup,
			String description) throws CSMException;
	
	/**
	 * Destroys the specified session and permanently removes it from the 
	 * CSM Session Manager.
	 * 
	 * @param sessionName
	 * 		The session name to be destroyed.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while destroying the session.
	 */
	RMCmdResult destroySession (
			String sessionName
	) throws CSMException;
	
	/**
	 * Runs a "create copyset" command against the specified session. The
	 * copyset will be created and stored in the session.
	 * 
	 * @param sessionName
	 * 		The session name to run the command against.
	 * @param copysets
	 * 		The copyset to create into the session.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong creating the copyset.
	 */
	RMCmdResult createCopyset(String sessionName, CopySet[] copysets) 
		throws CSMException;
	
	/**
	 * Runs a "create copyset" command against the specified session. The
	 * copyset will be created and stored in the session.
	 * 
	 * @param sessionName
	 * 		The session name to run the command against.
	 * @param copysets
	 * 		The copyset to create into the session.
	 * @param listener
	 * 		The listener to receive intermediate command status updates, 
	 * 		progress information, etc.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong creating the copyset.
	 */
	RMCmdResult createCopyset(String sessionName, CopySet[] copysets, 
			CommandStatusListener listener) throws CSMException;
	
	/**
	 * Issues a "destroy copyset" command against the specified session.
	 * 
	 * @param sessionName
	 * 		The session name to run the command against.
	 * @param copySetNames
	 * 		The list of copyset names to be destroyed.
	 * @param forceCopySetDelete
	 * 		Causes the copysets to be removed even if this is a managed session.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong destroying the copysets.
	 */
	RMCmdResult destroyCopyset(String sessionName,  
			String[] copySetNames, boolean forceCopySetDelete) throws CSMException;

	/**
	 * Issues a "destroy copyset" command against the specified session.
	 * 
	 * @param sessionName
	 * 		The session name to run the command against.
	 * @param copySetNames
	 * 		The list of copyset names to be destroyed.
	 * @param forceCopySetDelete
	 * 		Causes the copysets to be removed even if this is a managed session.
	 * @param listener
	 * 		The listener used to receive intermediate status information, 
	 * 		progress, etc.
	 * @return
	 * 		The result of the command.
	 * @throws CSMClientException
	 * 		Thrown if anything goes wrong destroying the copysets.
	 */
	RMCmdResult destroyCopyset(String sessionName,  
			String[] copySetNames, boolean forceCopySetDelete,
			CommandStatusListener listener) 
		throws CSMClientException;
	
	/**
	 * Issues a "destroy copyset" command against the specified session.
	 * 
	 * @param sessionName
	 * 		The session name to run the command against.
	 * @param copySetNames
	 * 		The list of copyset names to be destroyed.
	 * @param forceCopySetDelete
	 * 		Causes the copysets to be removed even if this is a managed session.
	 * @param removeDevicesFromCSM
	 * 		If true and if the devices can be managed, then the management for
	 * 		the device will be dropped, thereby removing it from CSM. If false
	 * 		and the device is managed, then this is a no-op.
	 * @param listener
	 * 		The listener used to receive intermediate status information, 
	 * 		progress, etc.
	 * @return
	 * 		The result of the command.
	 * @throws CSMClientException
	 * 		Thrown if anything goes wrong destroying the copysets.
	 */
	RMCmdResult destroyCopyset(String sessionName, String[] copySetNames, 
			boolean forceCopySetDelete, boolean removeDevicesFromCSM,
			CommandStatusListener listener) 
		throws CSMClientException;
	
	/**
	 * Adds a volume group to the session. Each volume group may be
	 * added only once to the session.
	 * 
	 * @param sessionName
	 * 		The session name affected.
	 * @param volumeGroup
	 * 		The volume group to add. A new volume group will be created
	 * 		for the session if discovery in CSM is successful.
	 * @param listener
	 * 		The command status listener that will receive notifications
	 * 		of command or new volume group progress status.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while adding the volume group.
	 */
	RMCmdResult addVolumeGroup(String sessionName, VolumeGroup volumeGroup,
			CommandStatusListener listener) throws CSMException;

	/**
	 * Checks compatibility with the target system to ensure that it is
	 * capable of interfacing with my client.
	 * 
	 * @param clientVersion
	 * 		The version of my client.
	 * @return
	 * 		The result of the command.
	 * @throws CSMClientException
	 * 		Thrown if anything goes wrong.
	 */
	CheckCompatibilityResult checkCompatibility(int clientVersion)
		throws CSMClientException;
	
	/**
	 * Checks the specified command against the running session. This checks
	 * for command requirements, invalid states, and so forth. 
	 * 
	 * @param sessionName
	 * 		The session name to check against.
	 * @param command
	 * 		The command to check.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong checking or executing the command.
	 */
	CheckCmdResult checkCommand(String sessionName, String command)
		throws CSMException;
	
	/**
	 * Checks the snap group command against the running session. This checks
	 * for command requirements, invalid states, and so forth.
	 * 
	 * @param context
	 * 		The command context to check against.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong checking or executing the command.
	 */
	CheckCmdResult checkSnapGroupCommand(SnapGroupCommandContext context) 
		throws CSMException;
	
	/**
	 * Executes the specified command against the running session.
	 * Generally, a command can be run against one and only one session.
	 * However, some fault-tolerance commands will take place against multiple 
	 * sessions (e.g., host recovery/failover, etc). In this case, 
	 * precede the session name with a plus sign "+" to indicate that
	 * the command is intended for all sessions that match the remaining
	 * criteria. For example, 
	 * 		+hostname@this_session
	 * 
	 * @param sessionName
	 * 		The session name to run against.
	 * @param command
	 * 		The command to run.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong checking or executing the command.
	 */
	RMCmdResult runCommand(String sessionName, String command)
		throws CSMException;
	
	/**
	 * Executes the specified command against the running session.
	 * Generally, a command can be run against one and only one session.
	 * However, some fault-tolerance commands will take place against multiple 
	 * sessions (e.g., host recovery/failover, etc). In this case, 
	 * precede the session name with a plus sign "+" to indicate that
	 * the command is intended for all sessions that match the remaining
	 * criteria. For example, 
	 * 		+hostname@this_session
	 * 
	 * @param sessionName
	 * 		The session name to run against.
	 * @param command
	 * 		The command to run.
	 * @param options
	 * 		The command options to pass.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while running the command.
	 */
	RMCmdResult runCommand(String sessionName, String command, Options options)
		throws CSMException;
	
	/**
	 * Executes the specified snap group command against the running session.
	 * 
	 * @param context
	 * 		The command context to run.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong checking or executing the command.
	 */
	RMCmdResult runSnapGroupCommand(SnapGroupCommandContext context) 
		throws CSMException;
	
	/**
	 * Changes the description of a session.
	 * 
	 * @param sessionName
	 * 		The session name to run the command against.
	 * @param description
	 * 		The new description.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong running the command.
	 * @deprecated
	 * 		Use setOptionsAndDescription to adjust the description.
	 */
	@Deprecated
	RMCmdResult modifyDescription(String sessionName, String description)
		throws CSMException;
	
	/**
	 * Sets the locations associated with the given site of the session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param site
	 * 		The site to set.
	 * @param locations
	 * 		The location list.
	 * @return
	 * 		The command result.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong setting the locations.
	 */
	RMCmdResult setLocationsForSite(String sessionName, String site, String[] locations)
		throws CSMException;
	
	/**
	 * Sets the consistency group name for the pairs of the given role in
	 * the session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param role
	 * 		The role name.
	 * @param cgName
	 * 		The consistency group name.
	 * @return
	 * 		The command result.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong setting the consistency group for
	 * 		this role.
	 */
	RMCmdResult setSessionRolePairCGName(String sessionName, 
			String role, String cgName)
		throws CSMException;

	
	/**
	 * Sets the EHS state for the specified role (site) to the new state.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param roleName
	 * 		The role (site).
	 * @param ehsState
	 * 		The EHS state.
	 * @return
	 * 		The result.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while setting the state.
	 */
	RMCmdResult setSessionExternalHyperSwapManagedState(String sessionName, String roleName, String ehsState)
		throws CSMException;
	
	/**
	 * Notifies the session of an external HyperSwap event.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param roleName
	 * 		The role (site) that triggered the event.
	 * @param event
	 * 		The event type.
	 * @return
	 * 		The result.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while setting the event.
	 */
	RMCmdResult externalHyperSwapEventNotification(String sessionName, String roleName, String event)
		throws CSMException;
	
	/**
	 * Sets options on the session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param options
	 * 		The options to set.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong setting the options.
	 * @deprecated
	 * 		Use setOptionsAndDescription.
	 */
	@Deprecated
	RMCmdResult setOptions(String sessionName, Options[] options)
		throws CSMException;
	
	/**
	 * Sets options and the description on the session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param description
	 * 		The description to set.
	 * @param options
	 * 		The options to set.
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong setting the options.
	 */
	RMCmdResult setOptionsAndDescription(
			String sessionName, 
			String description, 
			Options[] options)
		throws CSMException;
	
	/**
	 * Returns a summary of all sessions managed by this CSM Session Manager
	 * server.
	 * 
	 * @return
	 * 		The session overviews for the CSM Server. 
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the list of sessions.
	 */
	SessionList getSessionOverviews()
		throws CSMException;
	
	/**
	 * Returns a <b>snapshot</b> of the current settings for the specified
	 * session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The session details for the specified session.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the session details.
	 */
	SessionInfo getSessionInfo(String sessionName)
		throws CSMException;
	
	/**
	 * Determines if the storage system is in use.
	 * 
	 * @param storSys
	 * 		The storage system to check.
	 * @return
	 * 		True if the storage system is in use, false otherwise.
	 * @throws CSMException
	 */
	boolean isStorageSystemInUse(StorageSystem storSys) throws CSMException;
	
	/**
	 * Determines if the volume is in use.
	 * 
	 * @param volume The volume to check.
	 * @return True if the volume is in use, false otherwise.
	 * @throws CSMException Thrown if anything (besides in-use) goes wrong.
	 * @throws ResourceNotFoundException Thrown if the volume resource cannot be located.
	 */
	boolean isVolumeInUse(Volume volume) throws CSMException, ResourceNotFoundException;
	
	/**
	 * Returns a list of sessions using the specified storage system.
	 *
	 * @param storSysId ID for storage system resource whose sessions are interested.
	 * @param showDetail if additional session details should be included.
	 * @return The session details for the sessions matching the specified constraint.
	 */
	SessionList getSessionsByStorageSystem(String storSysId, boolean showDetail) throws CSMException;

	/**
	 * Returns a <b>snapshot</b> of the current settings for the specified
	 * pair.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param pairName
	 * 		The pair ID for which to query.
	 * @return
	 * 		The pair details for the specified pair ID.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the pair details.
	 */
	PairInfo getPairInfo(String sessionName, String pairName)
		throws CSMException;
	
	/**
	 * Returns a <b> snapshot </b> of the current settings for the specified
	 * point-in-time snapshot.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param pairName
	 * 		The ID of the snapshot for which to query
	 * @return
	 * 		The details for the specified snapshot ID.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the snapshot details.
	 */
	SnapshotInfo getSnapshotInfo(String sessionName, String pairName)
		throws CSMException;
	
	/**
	 * Returns the available copy rules.
	 * 
	 * @return
	 * 		The copy rules.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the copy rules.
	 */
	CopyRulesResult getAvailableCopyRules()
		throws CSMException;
	
	/**
	 * Returns a backup detail information for the specified
	 * session.
	 * <p>
	 * A sequence number may be optionally specified instead of the backup ID.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param backupID
	 * 		The identifier of the backup instance for which to retrieve details.
	 * @param sequenceNumber
	 * 		The sequence number for the backup instance for which to retrieve
	 * 		details.
	 * @return
	 * 		The backup details.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the backup details.
	 */
	BackupDetails getBackupDetails(String sessionName, String backupID, int sequenceNumber)
		throws CSMException;
	
	/**
	 * Returns all copysets for this session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The copysets.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the copyset details.
	 */
	CopysetInfo getAllCopysets(String sessionName)
		throws CSMException;
	
	/**
	 * Returns a list of available commands for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The list of available commands and their status.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the command list.
	 */
	AvailableCmds getAvailableCommands(String sessionName) 
		throws CSMException;
	
	/**
	 * Returns the sequence information for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param sequenceID
	 * 		The sequence ID.
	 * @return
	 * 		The sequence info.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the sequence info.
	 */
	SequenceInfo getSequenceInfo(String sessionName, String sequenceID) 
		throws CSMException;
	
	/**
	 * Returns the sequence specifics for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param sequenceID
	 * 		The sequence ID.
	 * @return
	 * 		The sequence specifics.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the sequence specifics.
	 */
	SequenceSpecificsResult getSequenceSpecifics(String sessionName, String sequenceID) 
		throws CSMException;
	
	/**
	 * Returns the <b>snapshot</b> of the pair information for the specified
	 * copyset of this session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param createCopysetID
	 * 		The copyset ID for which to query.
	 * @return
	 * 		The pair details for the specified copyset.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong.
	 */
	PairInfo getPairInfoByCopyset(String sessionName, String createCopysetID) 
		throws CSMException;
	
	/**
	 * Returns the pair to pair information for the specified pair in
	 * the backup history.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param backupID
	 * 		The backup ID.
	 * @param pairID
	 * 		The pair ID.
	 * @return
	 * 		The pair details for the specified pair ID.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong.
	 */
	PairInfo getPairInfoByBackupID(
			String sessionName, 
			String backupID,
			String pairID
	) throws CSMException;
	
	/**
	 * Returns the current set of options for the session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The options.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the options.
	 */
	OptionsInfo getOptions(String sessionName)
		throws CSMException;
	
	/**
	 * Returns the list of manageable systems and relevant information for
	 * the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The device information.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the system list.
	 * @see DeviceInfo
	 */
	DeviceInfo getSessionSystems(String sessionName) throws CSMException;
	
	/**
	 * Returns the list of manageable devices for the session with the
	 * associated roles for each.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return 
	 * 		The role info.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while getting the systems and roles.
	 * @see SystemRoleInfo
	 */
	SystemRoleInfo getSessionSystemsAndRoles(String sessionName)
		throws CSMException;
	
	/**
	 * Returns information for sessions that manage objects on the specified
	 * MBS ID. 
	 * 
	 * @param id
	 * 		The ID of the managed system for which information should
	 * 		be returned.
	 * @return
	 * 		The information for the sessions on the specified MBS.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while getting the sessions.
	 */
	DeviceInfo getSystemSessions(String id)
		throws CSMException;
	
	/**
	 * Returns specific sub-systems (storage devices -- server, enclosure,
	 * cabinet, etc) of a device of the session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param deviceSubDevice
	 * 		The device and sub-device.
	 * @return
	 * 		The device information.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the system list.
	 * @see DeviceInfo
	 */
	DeviceInfo getSessionSubSystems(String sessionName, String deviceSubDevice)
		throws CSMException;
	
	/**
	 * Returns the copysets for a specific portion of a session, identified
	 * by the MBS id and LSS id.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param mbsId
	 * 		The MBS id.
	 * @param lssId
	 * 		The LSS id.
	 * @return
	 * 		The result information containing the copysets.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while getting the copyset information.
	 */
	CopysetInfo getSessionCopysetsByDevice(
			String sessionName, 
			String mbsId, 
			String lssId)
		throws CSMException;
	
	/**
	 * Returns the RMCmdResults for the last few previously issued commands to
	 * CSM for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @param lastCommandIds
	 * 		The array of command IDs for which information is to be returned.
	 * @return
	 * 		The result of the previously issued commands.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while getting the results.
	 */
	RMCmdResult getLastCommandResults(String sessionName, int[] lastCommandIds)
		throws CSMException;

	/**
	 * Returns a SessionVolumeMapping object containing the list of session names 
	 * each of the specified volumes is associated with.
	 * 
	 * @param volumeIDs    An array volume asset IDs, with the following format:
	 *                     <pre>
	 *                     [HW device ID/location code]/Volume ID
	 *                     </pre>
	 * @return    A SessionVolumeMapping object containing the list of volumes,
	 *            each with the session names its associated with
	 * @throws CSMException
	 * 		   Thrown if anything goes wrong retrieving the session names or
	 *         building up the list.
	 */
	VolumeSessionMapping getSessionsByVolume(String[] volumeIDs)
		throws CSMException;

	/**
	 * Returns a SessionVolumeMapResult object containing the session 
	 * information of the given volume.
	 * 
	 * @param volumeID    
	 * 			A volume asset ID, with the following format:
	 *          <pre>
	 * 			[HW device ID/location code]/Volume ID
	 * 			</pre>
	 * @return
	 * 			A SessionVolumeMapResult object containing the session information
	 * 			for the given volume ID
	 * @throws CSMException
	 *         Thrown if anything goes wrong retrieving the session and volume
	 *         information
	 */
	SessionVolumeMapResult getSessionInfoByVolume(String volumeID)
		throws CSMException;
	
	/**
	 * Returns a SessionVolumeMapResult object containing the session 
	 * information of the given volume for the given sessions.
	 * 
	 * @param volumeID    
	 * 			A volume asset ID, with the following format:
	 * 			<pre>
	 * 			[HW device ID/location code]/Volume ID
	 * 			</pre>
	 * @param sessionNames
	 * 			A list of sessions with which the volume information is included
	 * 			in the return object
	 * @return
	 * 			A SessionVolumeMapResult object containing the session information
	 * 			for the given volume ID
	 * @throws CSMException
	 * 		   Thrown if anything goes wrong retrieving the session and volume
	 * 		   information.
	 */
	SessionVolumeMapResult getSessionInfoByVolume(String volumeID, 
							ArrayList<String> sessionNames) throws CSMException;
	
	/**
	 * Generates a log file that can be downloaded.
	 * 
	 * @return
	 * 		The result of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong writing the log file.
	 */
	RMCmdResult makeLogPackage() throws CSMException;
	
	/**
	 * Generates a log file and returns it.
	 * 
	 * @return
	 * 		The log file that was written.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong writing the log file.
	 */
	FileDataCmdResult makeLogPackageReturnFile() throws CSMException;	
	
	/**
	 * Adds a new listener for session overviews. If the listener is already
	 * added, this call is a no-op.
	 * 
	 * @param listener
	 * 		The session overview listener to add. If already added, a no-op.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while adding the listener.
	 */
	void addSessionOverviewListener(SessionOverviewListener listener)
		throws CSMException;
	
	/**
	 * Removes an existing listener for session overviews. If the listener is
	 * not already added, this call is a no-op.
	 * 
	 * @param listener
	 * 		The session overview listener to remove. If not already added, a no-op.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while removing the listener.
	 */
	void removeSessionOverviewListener(SessionOverviewListener listener)
		throws CSMException;
	
	/**
	 * Adds a new listener for session details. If the listener is already
	 * added, this call is a no-op.
	 * 
	 * @param sessionName
	 * 		The session to listen to.
	 * @param listener
	 * 		The session detail listener to add. If already added, a no-op.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while adding the listener.
	 */
	void addSessionInfoListener(String sessionName, SessionInfoListener listener)
		throws CSMException;
	
	/**
	 * Removes an existing listener for session details. If the listener is
	 * not already added, this call is a no-op.
	 * 
	 * @param sessionName
	 * 		The session to remove listening.
	 * @param listener
	 * 		The session detail listener to remove. If not already added, a no-op.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while removing the listener.
	 */
	void removeSessionInfoListener(String sessionName, SessionInfoListener listener)
		throws CSMException;

	/**
	 * Adds a new RPO alert listener. If the listener is already added,
	 * this call is a no-op.
	 *
	 * @param listener RPO alert listener to add. If already added, a no-op.
	 * @throws CSMClientException Thrown if anything goes wrong while adding the listener.
	 */
	void addSessionRPOAlertListener (SessionRPOAlertListener listener)
			throws CSMClientException;

	/**
	 * Removes an existing RPO alert listener. If the listener is not
	 * already added, this call is a no-op.
	 *
	 * @param listener RPO alert listener to remove. If not already added, a no-op.
	 * @throws CSMClientException Thrown if anything goes wrong while removing the listener.
	 */
	void removeSessionRPOAlertListener (SessionRPOAlertListener listener)
			throws CSMClientException;

	/**
	 * Records a log event received from a client.
	 * 
	 * @param evt
	 * 		The log event.
	 * @return
	 * 		A result indicating if processing failed or succeeded.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while recording the event.
	 */
	RMCmdResult recordLogMessage(CmdResult evt)
		throws CSMException;
	
	/**
	 * Adds a new listener for log events. If the listener is already added,
	 * this call is a no-op.
	 * 
	 * @param listener
	 * 		The log event listener to add. If already added, a no-op.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while adding the listener.
	 */
	void addLogEventListener(LogEventListener listener)
		throws CSMException;
	
	/**
	 * Removes an existing listener for log events. If the listener is not
	 * already added, this call is a no-op.
	 * 
	 * @param listener
	 * 		The log event listener to remove. If not already added, a no-op.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while removing the listener.
	 */
	void removeLogEventListener(LogEventListener listener)
		throws CSMException;
	
	/**
	 * Returns the log event bundle for the ID specified.
	 * @param bundleID
	 * 		The bundle ID for the log event bundle to be returned.
	 * @return
	 * 		The log event bundle.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the log event bundle.
	 */
	LogEventBundle getLogEventBundle(long bundleID) throws CSMException;

	/**
	 * Returns the most recent log events for session independent tasks.
	 * 
	 * @param limit
	 * 		The number of log events to request. The actual number of log events
	 * 		returned may be less than this number.
	 * @return
	 * 		The log event bundle.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the log events.
	 */
	LogEventBundle getRecentTopLevelLogEvents(int limit) throws CSMException;

	/**
	 * Returns the most recent log events for session specific tasks.
	 * 
	 * @param sessionName The session name.
	 * @param limit
	 * 		The number of log events to request. The actual number of log events
	 * 		returned may be less than this number.
	 * @return
	 * 		The log event bundle.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the log events.
	 */
	LogEventBundle getRecentSessionLogEvents(String sessionName, int limit)
		throws CSMException;
	
	/**
	 * Sets the heartbeat state.
	 * 
	 * @param currentlyEnabled
	 * 		True to enable, false to disable.
	 */
	RMCmdResult setHeartbeat(boolean currentlyEnabled)
		throws CSMException;
	
	/**
	 * Returns the heartbeat state.
	 */
	GetHeartbeatResult getHeartbeat()
		throws CSMException;
	
	/**
	 * Requeries the states for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @throws CSMException 
	 */
	RMCmdResult requeryStates(String sessionName)
		throws CSMException;
	
	/**
	 * Returns the active license including information on the site,
	 * expiration, etc.
	 * 
	 * @return
	 * 		The license result object.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong during the validation process.
	 */
	LicenseResult queryLicense()
		throws CSMException;
	
	/**
	 * Updates the license from a string value and returns the resulting license state.
	 */
	LicenseResult updateLicense(String str)
		throws CSMException;
	
	/**
	 * Updates the license from the raw bytes of a license file.
	 */
	LicenseResult updateLicenseFile(byte[] value)
		throws CSMException;
	
	/**
	 * Exports the license files and reports the outcome as a command result.
	 */
	RMCmdResult exportLicenseFiles()
		throws CSMException;
	
	/**
	 * Checks that the specified license key is valid.
	 * 
	 * @param licenseKey
	 * 		The license key to check.
	 * @return
	 * 		The license check result, including the result of the check.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong during the validation process.
	 */
	LicenseCheckResult checkLicenseKey(String licenseKey)
		throws CSMException;
	
	/**
	 * Returns the current license key.
	 * 
	 * @return
	 * 		The result containing the license key.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong retrieving the contents of the
	 * 		file.
	 */
	CmdResult exportLicenseKey()
		throws CSMException;
	
	/**
	 * Backs up the database so that it can be restored later.
	 * 
	 * @return
	 * 		The result of the backup command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong backing up the database.
	 */
	RMCmdResult backupDatabase()
		throws CSMException;
	
	/**
	 * Backs up the database so that it can be restored later.
	 * 
	 * @return
	 * 		The file created as a result of the backup command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong backing up the database.
	 */
	FileDataCmdResult backupDatabaseReturnFile()
		throws CSMException;
	
	/**
	 * Returns a list of the database backups that are available.
	 * 
	 * @return
	 * 		The list of backup files available on the CSM server.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong getting the list of backups.
	 */
	FileListResult getDatabaseBackups() throws CSMException;

	/**
	 * Exports the Replication History for a given session to a CSV file.
	 * 
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @param options A String containing a comma-separted list of
	 * 			configuration options.
	 * @return A CSVExportCmdResult object
	 * @throws CSMException
	 */
	CSVExportCmdResult exportRPOHistory(String sessionName, String startTime, 
			                            String endTime, String options)
		throws CSMException;

	/**
	 * Exports the ESE Volume Information for a given session to a CSV file.
	 *
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @return A CSVExportCmdResult object
	 * @throws CSMException
	 */
	CSVExportCmdResult exportESEVolumeHistory(String sessionName, String startTime, 
			                                  String endTime)
		throws CSMException;

	/**
	 * Exports the ESE Box Information for a given session to a CSV file.
	 *
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @return A CSVExportCmdResult object
	 * @throws CSMException
	 */
	CSVExportCmdResult exportESEBoxHistory(String sessionName, String startTime,
			                               String endTime)
	throws CSMException;

	/**
	 * Exports the LSS out-of-sync history for a given session to a CSV file.
	 * 
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @param options A String containing a comma-separted list of
	 * 			configuration options.
	 * @return A CSVExportCmdResult object
	 * @throws CSMException
	 */
	CSVExportCmdResult exportLSSOOSHistory(String sessionName, String startTime, 
			                            String endTime, String options)
		throws CSMException;
	
	/**
	 * Returns the available constraints associated with
	 * history data records for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The results including the session constraints.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong 
	 */
	CSVExportConstraints exportRPOConstraints(String sessionName)
		throws CSMException;
	
	/**
	 * Returns the available constraints associated with ESE
	 * historical volume data records for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The results including the session constraints.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong 
	 */
	CSVExportConstraints exportESEVolumeConstraints(String sessionName)
		throws CSMException;

	/**
	 * Returns the available constraints associated with ESE
	 * historical box data records for the specified session.
	 * 
	 * @param sessionName
	 * 		The session name.
	 * @return
	 * 		The results including the session constraints.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong 
	 */
	CSVExportConstraints exportESEBoxConstraints(String sessionName)
		throws CSMException;
	
	/**
	 * Returns a list of all available copysets for a session without details.
	 * 
	 * @param sessionName
	 * 		The session to get the list of all copysets in
	 * @return
	 * 		An object containing the list of all available copysets
	 * @throws CSMException
	 * 		Thrown if anything goes wrong 
	 */
	CopysetInfo getAllCopysetsMinimal(String sessionName)
		throws CSMException;
	
	/**
	 * Returns a copyset with details.
	 * 
	 * @param sessionName
	 * 		The session to get the copyset info in
	 * @param copysetName
	 * 		The name of the copyset
	 * @return
	 * 		An object containing the copyset
	 * @throws CSMException
	 * 		Thrown if anything goes wrong 
	 */
	CopysetInfo getCopyset(String sessionName, String copysetName)
		throws CSMException;
	
	/**
	 * Returns the Replication History for a given session.
	 * 
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @param options A String containing a comma-separted list of
	 * 			configuration options.
	 * @return An ExportHistoryCmdResult object
	 * @throws CSMException
	 */
	ExportHistoryCmdResult getRPOHistory(String sessionName, String startTime,
                                         String endTime, String options)
	    throws CSMException;
       
	/**
	 * Returns the Replication History for a given session as CSV data.
	 * 
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @param options A String containing a comma-separted list of
	 * 			configuration options.
	 * @return A FileDataCmdResult object
	 * @throws CSMException
	 */
	FileDataCmdResult getRPOHistoryCSVData(String sessionName, String startTime,
                                           String endTime, String options)
	    throws CSMException;

	
	/**
	 * Returns the LSS out-of-sync history for a given session.
	 * 
	 * @param sessionName
	 * @param startTime Start time of the history to be returned
	 * @param endTime End time of the history to be returned
	 * @param options A String containing a comma-separted list of
	 * 			configuration options.
	 * @return A ExportHistoryCmdResult object
	 * @throws CSMException
	 */
	ExportHistoryCmdResult getLSSOOSHistory(String sessionName, String startTime,
                                            String endTime, String options)
	    throws CSMException;
     /**
	 * Returns the LSS out-of-sync history for a given session as CSV data.
	 * 
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @param options A String containing a comma-separted list of
	 * 			configuration options.
	 * @return A FileDataCmdResult object
	 * @throws CSMException
	 */
	FileDataCmdResult getLSSOOSHistoryCSVData(String sessionName, String startTime,
                                              String endTime, String options)
	    throws CSMException;

	/**
	 * Returns the ESE Volume Information for a given session as CSV data.
	 *
	 * @param sessionName
	 * @param startTime
	 * @param endTime
	 * @return A FileDataCmdResult object
	 * @throws CSMException
	 */
	FileDataCmdResult getESEVolumeHistoryCSVData(String sessionName, String startTime, 
			                                     String endTime)
		throws CSMException;
       /**
        * Returns the ESE Box Monitoring Information for a given session as
        * CSV data.
        * 
        * @param sessionName   The identifier of the session to be returned
        * @param startTime     The starting timestamp of the resultset
        * @param endTime       The ending timestamp of the resultset
        * @return              A FileDataCmdResult object containing the
        *                      collected results with the SessionName specified
        * @throws CSMException
        * 		   Thrown if anything goes wrong while retrieving information
        */
       FileDataCmdResult getESEBoxHistoryCSVData(String sessionName, String startTime, String endTime) throws CSMException;

       /**
	    * Set the specified session group on all of the specified sessions
	    * If groupname is an empty string, session(s) will be removed from any session group.
	    * <p>
	    * e.g. setSessionGroup(session_list, GPName) 
	    * <p>
	    
	    * @param sessionList - List of sessions to be added to the specified session group
	    * @param groupname - Name of group to be modified for the specified sessions
	    * @return RMCmdResult - results of command that has been submitted for running
	    * @throws CSMException
	    */
	    RMCmdResult setSessionGroup( List<String> sessionList, String groupname )
	    		throws CSMException;
	    
    /**
    * Creates a task with the specified properties.
    * @param taskName - name of the task
    * @param description - task description
    * @param schedule - task schedule
    * @param enabled - true reads for CSM to start the task
    * @param threadpoolSize - size of the threadpool
    * @param volatileMaxRetain - number of volatile logs to maintain
    * @param persistentMaxRetain - number of persistent logs to maintain
    * @param options - possible scheduled action options
    */
	ScheduledTaskInfo createTask( String taskName, String description,
			TaskSchedule schedule, boolean enabled, int threadpoolSize,
			int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption... options ) throws CSMException;
	
    /**
    * Modifies a task with the specified properties.
    * @param id - task id
    * @param taskName - name of the task
    * @param description - task description
    * @param schedule - task schedule
    * @param enabled - true reads for CSM to start the task
    * @param threadpoolSize - size of the threadpool
    * @param volatileMaxRetain - number of volatile logs to maintain
    * @param persistentMaxRetain - number of persistent logs to maintain
    * @param options - possible scheduled action options
    */
	ScheduledTaskInfo modifyTask( int id, String taskName, String description,
			TaskSchedule schedule, boolean enabled, int threadpoolSize,
			int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption... options ) throws CSMException;
	
    /**
    * Get all tasks.
    */
	List<ScheduledTaskInfo> getTasks() throws CSMException;

    /**
    * Get all tasks for this user.
    */
	List<ScheduledTaskInfo> getTasksForUser() throws CSMException;

    /**
    * Get the task with the specified name.
    * @param taskName - name of the task
    */
	List<ScheduledTaskInfo> getTask( String taskName ) throws CSMException;
	
    /**
    * Get the task with the specified ID.
    * @param taskID - ID of the task
    */
	ScheduledTaskInfo getTask( int taskID ) throws CSMException;
	
    /**
    * Remove the task with the specified ID.
    * @param taskID - ID of the task
    * @return CmdResult - results of command
    */
	CmdResult removeTask( int taskID ) throws CSMException;
	
    /**
    * Run the specified task as soon as possible.
    * @param taskID - ID of the task to run
    */
	ScheduledTaskInfo runTaskNow( int taskID ) throws CSMException;

    /**
    * Run the specified task as soon as possible.
    * @param taskID - ID of the task to run
    * @param runMissedSchedules - whether missed schedules should be run
    */
	ScheduledTaskInfo runTaskNow( int taskID, boolean runMissedSchedules ) throws CSMException;
	
    /**
    * Run the specified task at the specified time.
    * @param taskID - ID of the task to run
    * @param futureTime - run the task at the specified future time
    */
	ScheduledTaskInfo runTaskAtTime( int taskID, Date futureTime ) throws CSMException;
	
    /**
    * Start the specfied task and run based on its schedule.
    * This does not cause the task to run, but only to begin running it according to its schedule starting now.
    * @param taskID - ID of the task to run
    */
	ScheduledTaskInfo startTask( int taskID ) throws CSMException;

    /**
    * Start the specified task and run based on its schedule.
    * This does not cause the task to run, but only to begin running it according to its schedule.
    * @param taskID - ID of the task to run
    * @param startTime - Scheduling will begin at this time, use this time to determine the next run.
    */
	ScheduledTaskInfo startTask( int taskID, Date startTime ) throws CSMException;
	
    /**
    * Pause the specified task, suspend any future action that is scheduled.
    * @param taskID - ID of the task to run
    */
	ScheduledTaskInfo pauseTask( int taskID ) throws CSMException;

    /**
    * Pause all tasks, suspend any future action that is scheduled.
    */
	RMCmdResult pauseAllTasks() throws CSMException;
	
    /**
     * Obtain Diagnostic Volume/Relationship Information as a Java object.
     * 
     * @return VolumeRelationshipSummary object containing results
     * @throws CSMException   Thrown if anything goes wrong
     */
    VolumeRelationshipSummary getVolumeRelationshipSummary() throws CSMException;
    
    /**
     * Obtain Diagnostic Volume/Relationship Information for all known
     * volumes as a Java object.
     * 
     * @return VolumeRelationshipSummary object containing results
     * @throws CSMException   Thrown if anything goes wrong
     */
    VolumeRelationshipSummary getVolumeRelationshipSummaryForAllKnownVolumes() throws CSMException;
    
    /**
     * Obtain Diagnostic Volume/Relationship Information for the volumes of
     * the given box as a Java object.
     * 
     * @param   boxId   The BoxID of the box whose volumes are interested.
     * @return VolumeRelationshipSummary object containing results
     * @throws CSMException   Thrown if anything goes wrong
     */
    VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBox(String boxId) throws CSMException;
    
    /**
     * Obtain Diagnostic Volume/Relationship Information for the volumes of
     * the given sub-box as a Java object.
     * 
     * @param   subBoxId   The SubBoxID of the sub-box whose volumes are interested.
     * @return VolumeRelationshipSummary object containing results
     * @throws CSMException   Thrown if anything goes wrong
     */
    VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenSubBox(String subBoxId) throws CSMException;
    
    /**
     * Obtain Diagnostic Volume/Relationship Information for the volumes of
     * boxes of the given type as a Java object.
     * 
     * @param   boxType   The boxType of the box whose volumes are interested.
     * @return VolumeRelationshipSummary object containing results
     * @throws CSMException   Thrown if anything goes wrong
     */
    VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBoxType(String boxType) 
                                throws CSMException;
    
	/**
	 * Adds or updates a session association, which is a named association between a source and target object with an
	 * optional text description.
	 * @param sessionName
	 * 		The session name.
	 * @param sessionAssoc
	 * 		The association to add or update.
	 * @return
	 * 		A result containing the status of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while executing the command.
	 */
	RMCmdResult addOrUpdateSessionAssociation(String sessionName, SessionAssociation sessionAssoc)
		throws CSMException;
	
	/**
	 * Removes a current session association.
	 * @param sessionName
	 * 		The session name.
	 * @param sessionAssoc
	 * 		The association to remove.
	 * @return
	 * 		A result containing the status of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while executing the command.
	 */
	RMCmdResult removeSessionAssociation(String sessionName, SessionAssociation sessionAssoc)
		throws CSMException;
	
	/** 
	 * Change an existing session's name
	 * @param oldSessionName
	 * 		The name of the session that will have its name changed
	 * @param newSessionName
	 * 		The new session name
	 * @return
	 * 		A result containing the status of the command.
	 * @throws CSMException
	 * 		Thrown if anything goes wrong while executing the command.
	 */
	RMCmdResult changeSessionName(String oldSessionName, String newSessionName)
		throws CSMException;

	/**
	 * Deletes volume group from a session.
	 * 
	 * @param sessionName
	 * 		The session name affected.
	 * @param force
	 * 				 Should volume group be removed even if removing its
	 * 				 copysets or volumes fails?
	 * @param removeVolumes
	 *        should volumes/flashcopy that compose volume group be removed?
	 * @param progListener
	 * 		The command status listener that will receive notifications
	 * 		of command progress status.
	 * @return
	 * 		The result of the command.
	 * @throws CSMClientException
	 * 		Thrown if anything goes wrong while deleting the volume group.
	 */
	RMCmdResult deleteVolumeGroup(String sessionName, boolean force, boolean removeVolumes, CommandStatusListener progListener) throws CSMClientException;

	/**
	 * Returns every volume group with the sessions that use it (a VolumeGroupsAndSessions result).
	 */
	RMCmdResult getAllVolumeGroupsAndSessions() throws CSMException;
}
