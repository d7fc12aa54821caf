package com.ibm.csm.common.iface;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.CheckCmdResult;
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
import com.ibm.csm.common.results.query.VolumeSessionMapping;

/**
 * Interface that can be used by client appliations to communicate with
 * the Copy Services Server.
 */
public interface SessionMgrInterface 
{	
	//------------------------------------------------------------------
	//	Session object oriented commands
	//------------------------------------------------------------------

	/**
	 * This method creates a session.
	 *
	 * @param sessionName The name of the session.
	 * @param sessionType The sesion type.
	 * @param options Parameter list that can specify optional
     *    arguments applied to the session, this value is optional.
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult createSession(final String sessionName,
                                     final String options,
                                     final String sessionType)
	throws CSMException;

	/**
	 * This method destroys a session.
	 *
	 * @param sessionName The name of the session.
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult destroySession(final String sessionName)
	throws CSMException;


	/**
	 * This method creates copysets within a session. The command will not be executed
	 * against the device but instead will remain in a pending state.
	 *
	 * @param sessionName The name of the session.
     * @param copysetvector A vector of copy set definitions.
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult createCopyset(final String sessionName,
			final CopySet[] copysetvector)
	throws CSMException;


	/**
	 * This method creates copysets within a session. The command will not be executed
	 * against the device but instead will remain in a pending state.
	 *
	 * @param sessionName The name of the session.
     * @param copysetvector A vector of copy set definitions.
     * @param commandListener The callback class to receive state changes throughout the
     *         lifetime of the command.
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult createCopyset(final String sessionName,
			final CopySet[] copysetvector, final CommandStatusListener commandListener)
    throws CSMException;
    
    /**
     * This method destroys copysets within a session.
     *
     * @param sessionName The name of the session.
     * @param copyset The set of copy sets to destroy.
     * @param force Whether the destroy is forced.
     * @param commandListener The callback class to receive state changes throughout the
     *         lifetime of the command.
     * @return The RMCmdResult.
     * @throws CSMClientException A general client communication error occurred.
     */
    public RMCmdResult destroyCopyset(final String sessionName,
                                      final String[] copyset,
                                      final boolean force,
                                      final CommandStatusListener commandListener)
    throws CSMClientException;

	/**
	 * This method destroys copysets within a session.
	 *
	 * @param sessionName The name of the session.
	 * @param copyset The set of copy sets to destroy.
	 * @param force Whether the destroy is forced.
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult destroyCopyset(final String sessionName,
                                      final String[] copyset,
                                      final boolean force)
	throws CSMException;

    /**
     * This method checks status of input command string.
     *
     * @param sessionName The name of the session.
     * @param commandString The command to check.
     * @return The CheckCmdResult.
     * @throws CSMException A general client communication error occurred.
     */
    public CheckCmdResult checkCommand(final String sessionName,
                                       final String commandString)
    throws CSMException;
    
	/**
	 * This method runs commands against the devices requested to have the
	 * command executed against. The Client is notified of the current state of
	 * the command via the Clients implementation.
	 * of the CommandListener throughout the command execution on the server
	 *
	 * @param commandSpec The spec of the command to be executed.
	 * @param commandListener The callback class to receive state changes throughout the
     *         lifetime of the command.
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult runCommand(final String commandSpec,
			final String commandListener)
	throws CSMException;

	/**
	 * Modifies the description of the session specified by sessionName.
	 *
	 * @param sessionName
	 * @param description
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult modifyDescription(final String sessionName,
										 final String description)
	throws CSMException;


	/**
	 * Sets the physical site locations for a particular site.
	 *
	 * @param siteName
	 * @param locations
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult setLocationsForSite(final String sessionName,
										   final String siteName,
                                           final String[] locations)
	throws CSMException;


	/**
	 * Set all of the session specific options.
	 * @param options   The set of options to apply to the command.
	 * @param sessionName
	 * @return The RMCmdResult.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult setOptions(final String sessionName,
                                  final Options[] options)
	throws CSMException;

	//------------------------------------------------------------------
	// Queries
	//------------------------------------------------------------------


	/**
	 * Gets the complete list of session overviews.
	 * @return The session overview list result.
     * @throws CSMException A general client communication error occurred.
	 */
	public SessionList getSessionOverviews()
	throws CSMException;

	/**
	 * Get the SessionInfo for the given session ID.
	 *
	 * @param SessionID The ID of the session you want information for.
	 * @return The session information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public SessionInfo getSessionInfo(final String SessionID)
	throws CSMException;


	/**
	 * Get the PairInfo. NOTE - This API was not intended to the be
	 * layed upon.
	 *
	 * @param sessionID The ID of the session to get the pair info from.
	 * @param pairID The pair ID.
	 * @return The pair information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public PairInfo getPairInfo(final String sessionID, final String pairID)
	throws CSMException;

	/**
	 * Get the available copyset rules
	 *
	 * @return The copy rules result.
     * @throws CSMException A general client communication error occurred.
	 */
	public CopyRulesResult getAvailableCopyRules()
	throws CSMException;

	/**
	 * Gets all of the copysets associated with the session id.
	 *
	 * @param sessionID  the id of the session you wish to get copysets from.
	 * @return The copyset information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public CopysetInfo getAllCopysets(final String sessionID)
	throws CSMException;

	/**
	 * Get the list of available commands legal to the given session id.
	 *
	 * @param sessionID The ID of the session.
	 * @return The available commands result.
     * @throws CSMException A general client communication error occurred.
	 */
	public AvailableCmds getAvailableCommands(final String sessionID)
	throws CSMException;

	/**
	 * Get the SequenceInfo for the given sequence id on the given session ID.
	 *
	 * @param SessionID The ID of the session you want information for.
	 * @param sequenceID  The sequence id of the sequence result.
	 * @return The sequence information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public SequenceInfo getSequenceInfo(final String SessionID,
                                        final String sequenceID)
	throws CSMException;

	/**
	 * Get the information about the sequence specifics, such as sequence count.
	 *
	 * @param SessionID The ID of the session that contains sequence(s).
	 * @param sequenceID The ID of the sequence.
	 * @return The sequence specific result.
     * @throws CSMException A general client communication error occurred.
	 */
	public SequenceSpecificsResult getSequenceSpecifics(final String SessionID,
                                                        final String sequenceID)
	throws CSMException;

	/**
	 * Get the PairInfo. NOTE - This API was not intended to the be
	 * layed upon.
	 *
	 * @param SessionID The ID of the session to get the pair info from.
	 * @param copysetID The copyset ID to get the pair info from.
	 * @return The pair information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public PairInfo getPairInfoByCopyset(final String SessionID,
                                         final String copysetID)
	throws CSMException;

	/**
	 * Returns the options installed on this session.
	 *
	 * @param sessionID The id of the session you are requesting a listing from.
	 * @return The options information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public OptionsInfo getOptions(final String sessionID)
	throws CSMException;

	/**
	 * Returns the information about the systems in the session.
	 *
	 * @param sessionID The id of the session you are requesting a listing from.
	 * @return The systems information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public DeviceInfo getSessionSystems(final String sessionID)
	throws CSMException;

	/**
	 * Returns information about the subsystems in the session.
	 *
	 * @param sessionID The id of the session you are requesting a listing from.
	 * @param   systemName The name ( DeviceName property ) of the system for which to get
	 *                     all subsystems.
	 * @return The subsystem information result.
     * @throws CSMException A general client communication error occurred.
	 */
	public DeviceInfo getSessionSubSystems(final String sessionID,
                                           final String systemName)
	throws CSMException;

	/**
	 * Returns a listing of copysets associated with a given device.
	 *
	 * @param sessionID The id of the session you are requesting a listing from.
	 * @param   systemName The name ( DeviceName property) of the system for which
	 *                     the list of copysets is requested.
	 * @param   subsystemName The name of the subsystem ( DeviceName property ) of
	 *                        the subsystem in the system for which the list of
	 *                        copysets is requested.
	 * @return The subsystem copyset list result.
     * @throws CSMException A general client communication error occurred.
	 */
	public CopysetInfo getSessionCopysetsByDevice(final String sessionID,
                                                  final String systemName,
                                                  final String subsystemName)
	throws CSMException;

	/**
	 * Gets a copy of the requested command results.
	 *   If not found an exception is thrown
	 *
	 * @param commandID  The ID of the command issued against the copysets
	 * @param  copysets              The list of copysets to get command results for.
	 * @return The command results.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult getLastCommandResults(final String commandID,
                                             final int[] copysets)
	throws CSMException;


	/**
	 * Gets a listing of sessions associated with a particular
	 *      collection of volumes. The target and source volume pairs
     *      are needed by the Copy Services Server to determine which
     *      session they belong to.
	 *
	 * @return The volume session mapping result.
     * @throws CSMException A general client communication error occurred.
	 */
	public VolumeSessionMapping getSessionsByVolume(final String[] volumePairs)
	throws CSMException;


	/**
	 * Generate update log package to be sent to tech support.
	 * @return The result of the make log package.
     * @throws CSMException A general client communication error occurred.
	 */
	public RMCmdResult makeLogPackage()
	throws CSMException;


	//------------------------------------------------------------------
	// Listeners
	//------------------------------------------------------------------

	/**
	 * Registers a client class to receive state changes throughout the
	 * lifetime of the command processing. SessionInfoListeners are
	 * notified about changes made to the state of a given session.
	 *
	 * @param sl The session information listener.
     * @throws CSMException A general client communication error occurred.
	 */
	public void addSessionInfoListener(final String sessionID,
                                       final SessionInfoListener sl)
	throws CSMException;

	/**
	 * Registers a client listener for session overview notifications.
	 *
	 * @param sl The session overview listener.
     * @throws CSMException A general client communication error occurred.
	 */
	public void addSessionOverviewListener(final SessionOverviewListener sl)
	throws CSMException;

	/**
	 * Removes a session information listener for the given session.
	 *
	 * @param sl The session information listener.
     * @throws CSMException A general client communication error occurred.
	 */
	public void removeSessionInfoListener(final String sessionID,
                                          final SessionInfoListener sl)
	throws CSMException;

	/**
	 * Removes a client listener for server side notifications.
	 *
	 * @param sl The session overview listener.
     * @throws CSMException A general client communication error occurred.
	 */
	public void removeSessionOverviewListener(final SessionOverviewListener sl)
	throws CSMException;
	
	/**
	 * Sets the Heartbeat value on for all devices in the session.
	 *
	 * @param enabled Whether the heartbeat is enabled.
	 * @return The heart beat result.
	 * @throws CSMException  A general client communication error occurred.
	 */
	public RMCmdResult setHeartbeat(boolean enabled)
 throws CSMException;
	
	/**
	 * Gets the (combined) enablement value for heart beat on all devices in session. 
	 *
	 * @return The heart beat result.
	 * @throws CSMException  A general client communication error occurred.
	 */
	public GetHeartbeatResult getHeartbeat()
 throws CSMException;

}
