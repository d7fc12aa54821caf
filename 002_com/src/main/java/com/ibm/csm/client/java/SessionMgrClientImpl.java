package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.command.SnapGroupCommandContext;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.communication.LogEventListener;
import com.ibm.csm.common.communication.SessionInfoEvent;
import com.ibm.csm.common.communication.SessionInfoListener;
import com.ibm.csm.common.communication.SessionOverviewEvent;
import com.ibm.csm.common.communication.SessionOverviewListener;
import com.ibm.csm.common.communication.SessionRPOAlertEvent;
import com.ibm.csm.common.communication.SessionRPOAlertListener;
import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.license.LicenseResult;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.results.CSVExportCmdResult;
import com.ibm.csm.common.results.CSVExportConstraints;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CheckCompatibilityResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.common.results.query.CopyRulesResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.DeviceInfo;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.csm.common.results.query.OptionsInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SequenceSpecificsResult;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionVolumeMapResult;
import com.ibm.csm.common.results.query.SnapshotInfo;
import com.ibm.csm.common.results.query.SystemRoleInfo;
import com.ibm.csm.common.results.query.VolumeSessionMapping;
import com.ibm.replication.ResourceNotFoundException;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Client side implementation for the Session Manager interface.
 */

final class SessionMgrClientImpl implements SessionMgrInterface {

    /**
     * Every command and listener call below goes through this one connection; it is set once in
     * the constructor.
     */
    CSMJavaClient rmconn;

    protected SessionMgrClientImpl(CSMJavaClient conn) {
        this.rmconn = conn;
    }

    /**
     * Creates a new replication session.
     *
     * @param sessionName String name of session to create
     * @param copyType String type of session copy type FlashCopy or Metro Mirror
     * @param description String optional description of the session
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#createSession
     *
     */

    @Override
    public RMCmdResult createSession(String sessionName, String copyType, String description)
            throws CSMClientException {

        // Each parcel names SessionMgrInterface, the method name as a string and typed parameters;
        // the name and the declared parameter types must match the interface method exactly, since
        // the string is not checked by the compiler.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "createSession",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, copyType),
                new CommandParameter(String.class, description));

        // The cast assumes the server answers with an RMCmdResult; any other result type fails
        // here with ClassCastException.
        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Removes a replication session from CSM.
     *
     * @param sessionName String name of session to remove
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#destroySession
     *
     */

    @Override
    public RMCmdResult destroySession(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "destroySession",
                new CommandParameter(String.class, sessionName));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Add or change copysets in a CSM session.
     *
     * @param sessionName String name of session
     * @param copysets CopySet[] one or more copyset specification to be added or changed
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#createCopyset
     *
     */

    @Override
    public RMCmdResult createCopyset(String sessionName, CopySet[] copysets)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "createCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(CopySet[].class, copysets));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }


    /**
     * Add or change copysets in a CSM session.
     *
     * @param sessionName String name of session
     * @param copysets CopySet[] one or more copyset specification to be added or changed
     * @param cmdStatusListener command status listener
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#createCopyset
     * 
     */

    @Override
    public RMCmdResult createCopyset(String sessionName, CopySet[] copysets, CommandStatusListener cmdStatusListener)
            throws CSMClientException {

        // The listener itself goes to syncCmd separately; the parcel carries null in its slot so
        // the parameter list still has the same count and types as the interface method with a
        // listener.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "createCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(CopySet[].class, copysets),
                new CommandParameter(CommandStatusListener.class, null));

        // This syncCmd overload takes the listener for status updates while the command runs.
        return (RMCmdResult) this.rmconn.syncCmd(cmd, cmdStatusListener);
    }

    /**
     * Removes one or more copysets from a CSM session.
     *
     * @param sessionName String name of session
     * @param copysetIDs String[] one or more copyset ID in the session
     * @param force boolean true if remove copyset descriptions regardless of whether the
     * copysets have pairs or sequences
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#destroyCopyset
     *
     */

    @Override
    public RMCmdResult destroyCopyset(String sessionName, String[] copysetIDs, boolean force)
            throws CSMClientException {

        // The boolean is declared as boolean.class, the primitive type, to match the interface
        // signature rather than Boolean.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "destroyCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String[].class, copysetIDs),
                new CommandParameter(boolean.class, force));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }


    /**
     * Removes one or more copysets from a CSM session.
     *
     * @param sessionName String name of session
     * @param copysetIDs String[] one or more copyset ID in the session
     * @param force boolean true if remove copyset descriptions regardless of whether the
     * copysets have pairs or sequences
     * @param cmdStatusListener command status listener
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#destroyCopyset
     * 
     */

    @Override
    public RMCmdResult destroyCopyset(String sessionName, String[] copysetIDs, boolean force, CommandStatusListener cmdStatusListener)
            throws CSMClientException {

        // As with createCopyset, the listener slot is null here and the real listener is handed to
        // syncCmd beside the parcel.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "destroyCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String[].class, copysetIDs),
                new CommandParameter(boolean.class, force),
                new CommandParameter(CommandStatusListener.class, null));

        return (RMCmdResult) this.rmconn.syncCmd(cmd, cmdStatusListener);
    }


    /**
     * Removes one or more copysets from a CSM session.
     *
     * @param sessionName String name of session
     * @param copysetIDs String[] one or more copyset ID in the session
     * @param force boolean true if remove copyset descriptions regardless of whether the
     * copysets have pairs or sequences
     * @param softDelete indicates whether to "soft delete" or "hard delete" the copyset from
     * the XIV demo mode CSM session. This overrides the setting of a defaultsystemproperty. 
     * For non-demo mode CSM sessions, this flag has no effect.
     * @param cmdStatusListener command status listener
     *
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#destroyCopyset
     * 
     */

    @Override
    public RMCmdResult destroyCopyset(String sessionName, String[] copysetIDs, boolean force, boolean softDelete, CommandStatusListener cmdStatusListener)
            throws CSMClientException {

        // Parameter order here is sessionName, copysetIDs, force, softDelete, listener, and it
        // must stay in step with the five-argument interface method; both boolean slots share one
        // type, so swapping them would still build a valid parcel with the wrong meaning.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "destroyCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String[].class, copysetIDs),
                new CommandParameter(boolean.class, force),
                new CommandParameter(boolean.class, softDelete),
                new CommandParameter(CommandStatusListener.class, null));

        return (RMCmdResult) this.rmconn.syncCmd(cmd, cmdStatusListener);
    }


    /**
     * Return whether or not the API client and database version/s are compatible.
     * 
     * @param api_client_version the API client version number
     * @return the result of the compatibility check
     * @see com.ibm.csm.common.iface.SessionMgrInterface#checkCompatibility
     *
     */

    @Override
    public CheckCompatibilityResult checkCompatibility(int api_client_version) throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "checkCompatibility",
                new CommandParameter(int.class, api_client_version));

        // The connection may return a plain CmdResult rather than a compatibility result, for
        // example when an error comes back instead of a value.
        CmdResult rmr = this.rmconn.syncCmd(cmd);
        // Only a result of the expected type is passed through as is; anything else is wrapped
        // below so callers never see a ClassCastException from this method.
        if (rmr instanceof CheckCompatibilityResult) {
            return (CheckCompatibilityResult) rmr;
        } else {
            // The message key and inserts from the other result are carried into a new
            // CheckCompatibilityResult, so the caller still gets the error text.
            return new CheckCompatibilityResult(rmr.getMsgKey(), rmr.getInserts());
        }
    }

    /**
     * Preview running a command.
     *
     * @param sessionName String name of session the command is run on
     * @param cmd String name of API to check
     * @return CheckCmdResult
     * @throws CSMClientException for any errors performing the check
     * @see com.ibm.csm.common.iface.SessionMgrInterface#checkCommand
     * 
     */

    @Override
    public CheckCmdResult checkCommand(String sessionName, String cmd)
            throws CSMClientException {

        CommandParcel cmdParcel = new CommandParcel(SessionMgrInterface.class,
                "checkCommand",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, cmd));

        // The local parcel is named cmdParcel because cmd is already the command name parameter.
        return (CheckCmdResult) this.rmconn.syncCmd(cmdParcel);
    }

    /**
     * Check SNAPGRP command - not currently supported
     *
     * @param context SnapGroupCommandContext holding group specification
     * @return CheckCmdResult from issuing command. Not currently supported.
     * @throws CSMClientException for any errors performing the check
     * @see com.ibm.csm.common.iface.SessionMgrInterface#checkSnapGroupCommand
     * 
     */

    @Override
    public CheckCmdResult checkSnapGroupCommand(SnapGroupCommandContext context)
            throws CSMClientException {

        CommandParcel cmdParcel = new CommandParcel(SessionMgrInterface.class,
                "checkSnapGroupCommand",
                new CommandParameter(SnapGroupCommandContext.class, context));

        return (CheckCmdResult) this.rmconn.syncCmd(cmdParcel);
    }

    /**
     * Issue a session command.
     *
     * @param sessionName String name of session the command is run on
     * @param cmd String the command to be run
     * 	Single command: {testcrit | testwarm | estabcrit | estabwarm |  start | suspend | resume | reverse | failover |
     *  testcritnoprereq | testwarmnoprereq | estabcritnoprereq | estabwarmnoprereq |
     *  failovernoprereq | failbacknoprereq | reverseforceswap | testcritreadonly}
     *  Sequential command: {failover_and_swap | failover_and_clean | failover_failback_and_swap |
     *  restore_xiv_to_lastconsistent | restore_xiv_to_snapdatetime}
     * @return RMCmdResult a value object when success, a fault when failure
     * @throws CSMClientException for any errors performing the command
     * @see com.ibm.csm.common.iface.SessionMgrInterface#runCommand
     * 
     */

    @Override
    public RMCmdResult runCommand(String sessionName, String cmd)
            throws CSMClientException {

        // The command string is sent as is; which commands are valid is decided by the server for
        // the session state.
        CommandParcel cmdParcel = new CommandParcel(SessionMgrInterface.class,
                "runCommand",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, cmd));

        return (RMCmdResult) this.rmconn.syncCmd(cmdParcel);
    }

    /**
     * Issue a session command contained in an Options object.
     * For Metro Mirror, the TestOptions can specify suffix, useSource and restoreTestVolumes.
     *
     * @param sessionName String name of session the command is run on
     * @param cmd String the command to be run
     * 	Single command: {testcrit | testwarm | estabcrit | estabwarm |  start | suspend | resume | reverse | failover |
     *  testcritnoprereq | testwarmnoprereq | estabcritnoprereq | estabwarmnoprereq |
     *  failovernoprereq | failbacknoprereq | reverseforceswap | testcritreadonly}
     *  Sequential command: {failover_and_swap | failover_and_clean | failover_failback_and_swap |
     *  restore_xiv_to_lastconsistent | restore_xiv_to_snapdatetime}
     *
     * @param options optional parameters when running the command. For "estab" command, the Options
     * parameter can contain ResyncSessionOptions. For "reverse" command, the Options can specify the
     * sequenceName: SequenceCommandOptions and issueExportRPOHistory indication:
     * ReverseCommandExportRPO. For running a test command, the Options can specify suffix,
     * useSource, and restoreTestVolumes booleans. If restoreTestVolumes is set to false, then the
     * test volumes on XIV systems will not be restored during a sequence test. Failure to restore
     * test volumes, however, may result in failures on any estab command that resumes from a test,
     * including FailoverConsistent.
     * See the Options class for more details.
     *
     * @return RMCmdResult a value object when success, a fault when failure
     * @throws CSMClientException for any errors performing the command
     * @see com.ibm.csm.common.iface.SessionMgrInterface#runCommand
     *
     */

    @Override
    public RMCmdResult runCommand(String sessionName, String cmd, Options options)
            throws CSMClientException {

        // Options is sent as a single typed parameter; the three-argument overload is a separate
        // interface method.
        CommandParcel cmdParcel = new CommandParcel(SessionMgrInterface.class,
                "runCommand",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, cmd),
                new CommandParameter(Options.class, options));

        return (RMCmdResult) this.rmconn.syncCmd(cmdParcel);
    }

    /**
     * Issue a snap group command - not currently supported
     *
     * @param context SnapGroupCommandContext for issuing group command
     * @return RMCmdResult results of the command: success or failure, error messages
     * @throws CSMClientException for any errors performing the command
     * @see com.ibm.csm.common.iface.SessionMgrInterface#runSnapGroupCommand
     *
     */

    @Override
    public RMCmdResult runSnapGroupCommand(SnapGroupCommandContext context)
            throws CSMClientException {

        CommandParcel cmdParcel = new CommandParcel(SessionMgrInterface.class,
                "runSnapGroupCommand",
                new CommandParameter(SnapGroupCommandContext.class, context));

        return (RMCmdResult) this.rmconn.syncCmd(cmdParcel);
    }

    /**
     * Modifies a replication session description field with an optional description.
     *
     * @param sessionName String name of session
     * @param description String new description of the session
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#modifyDescription
     *
     */

    @Override
    public RMCmdResult modifyDescription(String sessionName, String description)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "modifyDescription", new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, description));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Sets the locations for a site of the session.
     *
     * @param sessionName String name of session
     * @param siteName String name of the site
     * @param locationNames String[] one or more location names for the site
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#setLocationsForSite
     *
     */

    @Override
    public RMCmdResult setLocationsForSite(String sessionName, String siteName, String[] locationNames)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "setLocationsForSite",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, siteName),
                new CommandParameter(String[].class, locationNames));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Issues one or more session or sequence modifiable options. Note that consistency 
     * options: hardwareFreezeDevice, hardwareSequenceSnapshot, and timeOut - are fixed 
     * when a session begins its replication and cannot be changed.
     *
     * @param sessionName String name of session
     *
     * @param options Options array of session modifiable options
     * For MetroMirror, these are: failGroupRole, consistencySignalDevice, and consistencyEventDeviceResponse.
     * For FlashCopy and ReverseFlashCopy, the success, error, and failure options may be added ,
     * however this is for documentation purposes only. CSM will always use its known practices
     * for how these options are specified.
     *
     * @return RMCmdResult results of the command: success or failure, error messages
     * @see com.ibm.csm.common.iface.SessionMgrInterface#setOptions
     *
     */

    @Override
    public RMCmdResult setOptions(String sessionName, Options[] options)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "setOptions",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(Options[].class, options));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Gets the overview for each session in CSM.
     *
     * @return SessionList list of SessionOverview for all sessions defined to CSM
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionOverviews
     *
     */

    @Override
    public SessionList getSessionOverviews()
            throws CSMException {

        // There are no parameters, so the parcel carries only the interface and method name.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionOverviews");

        return (SessionList) this.rmconn.syncCmd(cmd);
    }

    /**
     * Gets the sessions for a storage system.
     *
     * @param theSystem String the name of the storage system
     * @param onlyActiveSessions boolean true if only get the active sessions for the system
     * @return SessionList list of SessionOverview
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionsByStorageSystem
     *
     */

    @Override
    public SessionList getSessionsByStorageSystem(String theSystem, boolean onlyActiveSessions)
            throws CSMException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionsByStorageSystem",
                new CommandParameter(String.class, theSystem),
                new CommandParameter(boolean.class, onlyActiveSessions));

        return (SessionList) this.rmconn.syncCmd(cmd);
    }

    /**
     * Asks whether a volume (LUN) is currently used in any session
     *
     * @param theVolume Volume
     * @return boolean true if used in a session
     * @see com.ibm.csm.common.iface.SessionMgrInterface#isVolumeInUse
     *
     */

    @Override
    public boolean isVolumeInUse(Volume theVolume)
            throws CSMException, ResourceNotFoundException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "isVolumeInUse",
                new CommandParameter(Volume.class, theVolume));
        try {
            // This form of syncCmd is given the expected return type, boolean.class, so the answer
            // is typed as a boolean result rather than cast from a CmdResult.
            return this.rmconn.syncCmd(boolean.class, cmd).booleanValue();
        } catch (InvocationTargetException e) {
            throw new CSMException(e);
        }
    }

    /**
     * Asks whether a storage system is used in any session
     *
     * @param theSystem StorageSystem
     * @return boolean true if used in a session
     * @see com.ibm.csm.common.iface.SessionMgrInterface#isStorageSystemInUse
     *
     */

    @Override
    public boolean isStorageSystemInUse(StorageSystem theSystem)
            throws CSMException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "isStorageSystemInUse",
                new CommandParameter(StorageSystem.class, theSystem));
        try {
            // The call is typed by boolean.class, as in isVolumeInUse.
            return this.rmconn.syncCmd(boolean.class, cmd).booleanValue();
        } catch (InvocationTargetException e) {
            throw new CSMException(e);
        }
    }

    /**
     * Returns complete information about a managed session. If the AlertInfo in the
     * SessionInfo is not null, there is an unrecognized session state that requires
     * manual maintenance action at the command line.
     *
     * @param sessionName
     * @return SessionInfo
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionInfo
     *
     */

    @Override
    public SessionInfo getSessionInfo(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionInfo",
                new CommandParameter(String.class, sessionName));

        return (SessionInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns one or more VolumeSessionMapping objects
     * containing the sessions and sequence names with the source volume and the pair state
     *
     * @param volumeID
     * @return VolumeSessionMapping
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionsByVolume
     *
     */

    @Override
    public VolumeSessionMapping getSessionsByVolume(String[] volumeID)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionsByVolume",
                new CommandParameter(String[].class, volumeID));

        return (VolumeSessionMapping) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns all mirror pair information for a sequence.
     *
     * @param sessionName String name of managed session
     * @param sequenceID String name of sequence
     * @return all pair information for a sequence
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getPairInfo
     *
     */

    @Override
    public PairInfo getPairInfo(String sessionName, String sequenceID)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getPairInfo",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, sequenceID));

        return (PairInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Obtain operator-specifiable definitions for copysets and topology for given
     * configuration parameters.
     *
     * @return CopyRulesResult the available copy rules
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getAvailableCopyRules
     *
     */

    @Override
    public CopyRulesResult getAvailableCopyRules()
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getAvailableCopyRules");

        return (CopyRulesResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns the information for all copysets in a session.
     *
     * @param sessionName String name of managed session
     * @return all copysets in the session
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getAllCopysets
     *
     */

    @Override
    public CopysetInfo getAllCopysets(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getAllCopysets",
                new CommandParameter(String.class, sessionName));

        return (CopysetInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns the information for all copysets in a session,
     * with minimal storage element information for each copyset.
     * This method is much lower cost than getAllCopysets() in terms of
     * time and memory usage. It is inteneded to be used to retrieve the
     * list of copysets as the first step in filtering what is loaded in
     * the UI.
     *
     * @param sessionName String name of managed session
     * @return all copysets in the session
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getAllCopysetsMinimal
     *
     */

    @Override
    public CopysetInfo getAllCopysetsMinimal(String sessionName)
	throws CSMClientException {
	
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getAllCopysetsMinimal",
                new CommandParameter(String.class, sessionName));

        return (CopysetInfo) this.rmconn.syncCmd(cmd);
    }


    /**
     * Returns a specific copyset in a session
     *
     * @param sessionName String name of managed session
     * @param copysetID String copy set ID of a managed session
     * @return the copyset 
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getCopyset
     *
     */

    @Override
    public CopysetInfo getCopyset(String sessionName, String copysetID)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, copysetID));

        return (CopysetInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Obtain the valid commands based on current session state
     *
     * @param sessionName
     * @return AvailableCmds
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getAvailableCommands
     *
     */

    @Override
    public AvailableCmds getAvailableCommands(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getAvailableCommands",
                new CommandParameter(String.class, sessionName));

        return (AvailableCmds) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns information about one sequence, and the copyset descriptions in this sequence.
     *
     * @param sessionName
     * @param sequenceID
     * @return SequenceInfo
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSequenceInfo
     *
     */

    @Override
    public SequenceInfo getSequenceInfo(String sessionName, String sequenceID)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSequenceInfo",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, sequenceID));

        return (SequenceInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns comprehensive information about one sequence including specific options and attributes
     *
     * @param sessionName
     * @param sequenceID
     * @return SequenceSpecificsResult
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSequenceSpecifics
     *
     */

    @Override
    public SequenceSpecificsResult getSequenceSpecifics(String sessionName, String sequenceID)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSequenceSpecifics",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, sequenceID));

        return (SequenceSpecificsResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns mirror pair information for a copyset.
     *
     * @param sessionName
     * @param copysetID
     * @return for one source:target pair, the pair information and status
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getPairInfoByCopyset
     *
     */

    @Override
    public PairInfo getPairInfoByCopyset(String sessionName, String copysetID)
            throws CSMClientException {


        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getPairInfoByCopyset",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, copysetID));

        return (PairInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Obtains a snapshotInfo object representing the point-in-time information for a particular
     * point-in-time image (virtual snapshot) of a copyset in a session. The "point-in-time image"
     * consists of a copyset name and one or more point-in-time tags. If the point-in-time tag is the
     * same for all the snap elements in the image, then it is returned in the SnapshotInfo.
     * pointInTimeTag. If the point-in-time tags are different (for example, there is some issue
     * related to storage system failure, or a problem regarding not re-initializing or resetting the
     * target before beginning a new snapshot), then they will be returned in a collection.
     * However, it is expected that this conflict would generally be resolved so there is a
     * single tag.
     *
     * This method may be used on FlashCopy, ReverseFlashCopy, and MetroMirror sessions.
     * For MetroMirror it returns data for the current secondary, if any, per specified copyset.
     *
     * @param sessionName String - name of the session
     * @param groupName String - name of the group (copyset). If null, then the session name
     * @return SnapshotInfo detail about the point-in-time (virtual snapshot) image requested
     * @throws CSMException for any errors performing the getSnapshotInfo operation.
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSnapshotInfo
     *
     */

    @Override
    public SnapshotInfo getSnapshotInfo(String sessionName, String groupName)
            throws CSMException {


        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSnapshotInfo",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, groupName));

        return (SnapshotInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns the options for a session. These are the modifable options in the session:
     * 'user' display is depend on the sessionCopyType.
     *
     * @param sessionName
     * @return OptionsInfo
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getOptions
     *
     */

    @Override
    public OptionsInfo getOptions(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getOptions",
                new CommandParameter(String.class, sessionName));

        return (OptionsInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * A session may involve multiple storage systems and subsystems.
     * Returns the device systems in use by a session.
     *
     * @param sessionName String
     * @return DeviceInfo
     * @throws CSMClientException for any errors determining system information
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionSystems
     *
     */
    @Override
    public final DeviceInfo getSessionSystems(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionSystems",
                new CommandParameter(String.class, sessionName));

        return (DeviceInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns the device systems for a session and their roles.
     *
     * @param sessionName String
     * @return systemType and roles for each system: source, target, pprc, etc.
     * @throws CSMClientException for any errors determining system information
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionSystemsAndRoles
     *
     */
    @Override
    public final SystemRoleInfo getSessionSystemsAndRoles(String sessionName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionSystemsAndRoles",
                new CommandParameter(String.class, sessionName));

        return (SystemRoleInfo) this.rmconn.syncCmd(cmd);
    }


    /**
     * Returns the sessions running on a storage system with roles for the sessions.
     *
     * @param systemName String name of storage systemname
     * @return systemType and session roles for each session: source, target, hardware role, etc.
     * @throws CSMClientException for any errors performing the command
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSystemSessions
     *
     */
    @Override
    public final DeviceInfo getSystemSessions(String systemName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSystemSessions",
                new CommandParameter(String.class, systemName));

        return (DeviceInfo) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns the storage systems and subsystems involved in a session for
     * a storage system. A session can access multiple subsystems, for example, multiple
     * DSPairs, XIVStorageSystem systems or ESUtils. A storage systems, such as a DSSS or an XIV
     * system, can include multiple subsystems, such as an LSS or an XIV pool.
     *
     * The subsystems for a session who are the  hardware master in the session are returned.
     *
     * @param sessionName String
     * @param systemName String
     * @return Sub system information
     * @throws CSMClientException for any errors determining the subsystems
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionSubSystems
     *
     */
    @Override
    public final DeviceInfo getSessionSubSystems(String sessionName, String systemName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionSubSystems",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, systemName));

        return (DeviceInfo) this.rmconn.syncCmd(cmd);
    }


    /**
     * Returns the copysets in a session that include a storage system and subsystem.
     * A session can have multiple copysets for a storage system and subsystem; the in-session
     * role for a copyset is the same as the role for the storage system.
     *
     * To list all of the copysets just on a storage system, specify the name of a device system and
     * a null value for the last parameter. It is best to use the full network address of the system;
     * however, if that is not available, the default resource name can be tried to find an
     * associated alias in csmtab. Any searches are not case-sensitive.
     *
     * @param sessionName String - name of session
     * @param systemName String - null or name of device system
     * @param subsystemName String - null or name of subsystem of the device system
     * @return CopysetInfo with only mimimal information.
     * @throws CSMClientException for any errors determining the copysets for session systems
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionCopysetsByDevice
     *
     */
    @Override
    public final CopysetInfo getSessionCopysetsByDevice(String sessionName, String systemName, String subsystemName)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getSessionCopysetsByDevice",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, systemName),
                new CommandParameter(String.class, subsystemName));

        return (CopysetInfo) this.rmconn.syncCmd(cmd);
    }


    /**
     * Gets the last results for commands that have been issued since TPCR started
     * since there is no session command PreCondition error. If an attempt to run the command
     * was made, it came the log monitor. Then it is possible to have last Test errors, for
     * example. The session state does not change when running a test.
     *
     * If no results for a specified command are found, then the RMCmdResult.getMsgKey()
     * will return LoggedCmd.NON_INITIATED indicating that there are no results.
     *
     * @param sessionName String name of session
     * @param lastCmds int[] one or more int values that indicate the types of last returns
     * defined in IFaultyCmds. Only last results for: LAST_CRGROUPS, LAST_PPRC_FAILOVER,
     * and LAST_TEST are kept persistently in a file.
     *
     * @return RMCmdResult one result for each command requested; the RMCmdResult includes a
     * value returned for successful executions, a LoggedCmd with the command message text,
     * or a null object, so it is possible to have a failover, then test with success.
     * If there were no commands, this object will have a message key value of
     * LoggedCmd.NON_INITIATED (not currently supported).
     *
     * @throws CSMClientException for any errors determining the results
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getLastCommandResults
     * 
     */
    @Override
    public final RMCmdResult getLastCommandResults(String sessionName, int[] lastCmds)
            throws CSMClientException {

        // The int array is declared as int[].class so it matches the interface signature.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getLastCommandResults",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(int[].class, lastCmds));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     *
     * Record a CmdResult LogEvent message.
     *
     * @param run the CmdResult (result/message/exception) to be logged
     *
     * @return RMCmdResult results of the command: success or problems.
     *
     * @throws CSMClientException for any errors performing the command.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#recordLogMessage
     *
     */
    @Override
    public RMCmdResult recordLogMessage(CmdResult run) throws CSMClientException{

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "recordLogMessage", new CommandParameter(CmdResult.class, run));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }


    /**
     *
     * Capture the current log and state file information to allow
     * the data to be analyzed offline in support situations.
     *
     * @return RMCmdResult results of the command: success or problems.
     *
     * @throws CSMClientException for any errors performing the command.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#makeLogPackage
     *
     */
    @Override
    public RMCmdResult makeLogPackage() throws CSMClientException{

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "makeLogPackage");

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }
    
    
    /**
     * Set the Heartbeat value.
     *
     * @param hbConfig boolean heartbeat value
     * @return RMCmdResult results of the command
     * @see com.ibm.csm.common.iface.SessionMgrInterface#setHeartbeat
     * 
     */

    @Override
    public RMCmdResult setHeartbeat(boolean hbConfig)
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "setHeartbeat", new CommandParameter(boolean.class, hbConfig));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Returns the Heartbeat configuration parameters and the latest Heartbeat
     * information.
     *
     * @return GetHeartbeatResult
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getHeartbeat
     *
     */

    @Override
    public GetHeartbeatResult getHeartbeat()
            throws CSMClientException {

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getHeartbeat");

        return (GetHeartbeatResult) this.rmconn.syncCmd(cmd);
    }


 
    /**
     *
     * Requery remote copy and flash storage element states, used by server to ask for session state in order to fix things
     * as best as possible based on current state. This is useful when a copy session state is not as expected due to
     * a termination problem or other problem.
     * 
     * @param sessionName of session to requery
     *
     * @return RMCmdResult results of the command indicating success or failure, warnings, messages.
     *
     * @throws CSMClientException for any errors performing the command.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#requeryStates
     *
     */
    @Override
    public RMCmdResult requeryStates(String sessionName) throws CSMClientException{

        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "requeryStates", 
                new CommandParameter(String.class, sessionName));

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }
    
    /**
     * Not implemented on the client; always returns null.
     */
    @Override
    public ElementCatalogResult getCandidateSessionElements(String parentID, String sessionName, String role)
    	throws CSMClientException{

	// There is no round trip to the server here; every caller gets null and must handle that.
	return (ElementCatalogResult) null;

    }
    
    /////////////
    // Listeners
    /////////////


    /**
     * Adds a listener to the session overview events.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#addSessionOverviewListener
     *
     */

    @Override
    public void addSessionOverviewListener(SessionOverviewListener sessionOverviewListener)
            throws CSMClientException {

        // Overview events are not tied to a session, so the key passed with the listener is null.
        this.rmconn.addListener(SessionOverviewEvent.class, null, sessionOverviewListener);
    }

    /**
     * Removes a listener from the session overview events.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#removeSessionOverviewListener
     *
     */

    @Override
    public void removeSessionOverviewListener(SessionOverviewListener sessionOverviewListener)
            throws CSMClientException {

        // Removal uses the same event class and null key as the add, so the pair must stay matched
        // or the listener is not found.
        this.rmconn.removeListener(SessionOverviewEvent.class, null, sessionOverviewListener);
    }

    /**
     * Add a listener for each session info change.
     *
     * @param sessionName session to listen to
     * @param sessionInfoListener Listener
     * @see com.ibm.csm.common.iface.SessionMgrInterface#addSessionInfoListener
     *
     */

    @Override
    public void addSessionInfoListener(String sessionName, SessionInfoListener sessionInfoListener)
            throws CSMException {

        // Session info listeners are keyed by session name, so a listener hears only the session
        // it was added for.
        this.rmconn.addListener(SessionInfoEvent.class, sessionName, sessionInfoListener);
    }

    /**
     * Removes a listener from the session info events.
     *
     * @param sessionName String name of session to stop listening to
     * @param sessionInfoListener Listener
     * @see com.ibm.csm.common.iface.SessionMgrInterface#removeSessionInfoListener
     *
     */

    @Override
    public void removeSessionInfoListener(String sessionName, SessionInfoListener sessionInfoListener)
            throws CSMException {

        // The session name must be the one used when adding, since it is part of the key for
        // removal.
        this.rmconn.removeListener(SessionInfoEvent.class, sessionName, sessionInfoListener);
    }

    /**
     * Add a listener of events from the log monitor.
     *
     * @param logEventListener Listener
     * @see com.ibm.csm.common.iface.SessionMgrInterface#addLogEventListener
     *
     */

    @Override
    public void addLogEventListener(LogEventListener logEventListener)
            throws CSMException {

        // Log events are not keyed by session, so the key is null.
        this.rmconn.addListener(LogEvent.class, null, logEventListener);
    }

    /**
     * Removes a listener of events from the log monitor.
     *
     * @param logEventListener Listener
     * @see com.ibm.csm.common.iface.SessionMgrInterface#removeLogEventListener
     * 
     */

    @Override
    public void removeLogEventListener(LogEventListener logEventListener)
            throws CSMException {

        // The null key mirrors addLogEventListener.
        this.rmconn.removeListener(LogEvent.class, null, logEventListener);
    }

    /**
     * Adds a listener for a an RPO alert event
     *
     * @param sessionRPOAlert listener to add
     * @throws CSMClientException
     * @see com.ibm.csm.common.iface.SessionMgrInterface#addSessionRPOAlertListener
     * 
     */
    @Override
    public void addSessionRPOAlertListener(SessionRPOAlertListener sessionRPOAlert)
            throws CSMClientException {

        // The key is null, so one listener gets RPO alerts for every session.
        this.rmconn.addListener(SessionRPOAlertEvent.class, null, sessionRPOAlert);
    }

    /**
     * Removes the specified listener for RPO alert events for all sessions.
     *
     * @param sessionRPOAlert the listener to remove
     * @throws CSMClientException
     * @see com.ibm.csm.common.iface.SessionMgrInterface#removeSessionRPOAlertListener
     * 
     */
    @Override
    public void removeSessionRPOAlertListener(SessionRPOAlertListener sessionRPOAlert)
            throws CSMClientException {

        // The null key mirrors the add, which removes the listener for all sessions.
        this.rmconn.removeListener(SessionRPOAlertEvent.class, null, sessionRPOAlert);
    }

    /////////////////////////////
    // View LogEvent Information
    ////////////////////////////

    /**
     * Get a LogEventBundle that includes LogEvents for a single complete 
     * event.  The requested event can either be a single type of log 
     * event or a parent log event with child log events. 
     * For example, a session Command Start log event may have
     * multiple Copyset Command log events. Or, a session
     * Object Deleted log event may have a single child
     * Device Object Deleted log event.  Or, a one-off log
     * event with no children or parents e.g., an SNMP or 
     * an ExportLssRpoData LogEvent, returns the single log event.
     *
     * If the requested log event is the child of another LogEvent,
     * the parent LogEvent will be included as well.
     *
     * If the LogEvent is not found in the log db, the returned LogEventBundle
     * is empty.
     * 
     *
     * @param aCSMDBId long unique ID of parent LogEvent requested
     * @return LogEventBundle object containing LogEvent, all child LogEvents, and - if appropriate -
     *                        the associated parent LogEvent
     * @throws CSMClientException if a database error occurs
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getLogEventBundle
     * 
     */
    @Override
    public LogEventBundle getLogEventBundle(long aCSMDBId)
	throws CSMClientException {
        // The ID is declared as the primitive long type.
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "getLogEventBundle",
                new CommandParameter(long.class, aCSMDBId));

        return (LogEventBundle) this.rmconn.syncCmd(cmd);
	
    }

    /**
     * Get a LogEventBundle that contains log events for
     * the top level items including storage systems and copysets. 
     * This call can be used to monitor what is going on in order to display
     * in a log table at a high level in the table.  Typically, in a monitoring
     * scenario, a user will filter the UI log table to display LogEvents that are
     * at the top level and complete i.e. stop events, and events that are
     * a problem of some kind e.g. SNMP. If a session is deleted, log events
     * associated with it will not be included as well as any top level
     * events with a parent associated with a deleted session.  If a 
     * log event is associated with a storage system, that has been
     * deleted, then the storage system will not included, but the events
     * will be included.  The 'deleted' status can be used to give the user
     * a visual cue that something has been deleted.
     *
     * @param maxNumEvents the maximum number of log events returned 
     * @return LogEventBundle object containing LogEvent objects - could be empty
     * @throws CSMClientException if a database error occurs
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getRecentTopLevelLogEvents
     * 
     */
     @Override
     public LogEventBundle getRecentTopLevelLogEvents(int maxNumEvents)
 	throws CSMClientException {
	 // maxNumEvents is sent as given; any limit on it is applied by the server.
	 CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
		 "getRecentTopLevelLogEvents",
		 new CommandParameter(int.class, maxNumEvents));

	 return (LogEventBundle) this.rmconn.syncCmd(cmd);
     }

    /**
     * Get a LogEventBundle which contains a list of LogEvents
     * that that include information related to actions on
     * the session including starting,stopping, creation, deletion,SNMP
     * traps, etc. This call can be used to monitor
     * what is going on on a session and display
     * it in a log table ordered by the data encapsulated
     * in the LogEvent; the LogEventBundle is a vehicle
     * useful to UI clients.  The LogEvent object can
     * be a top level LogEvent with children LogEvents or
     * a top level stand alone LogEvent.
     *
     * @param sessionName the unique ID of the session for which you want log events
     * @param maxNumEvents the maximum number of log events returned 
     * @return LogEventBundle object containing LogEvent objects - could be empty
     * @throws CSMClientException if a database error occurs
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getRecentSessionLogEvents
     * 
     */
    @Override
    public LogEventBundle getRecentSessionLogEvents(String sessionName, int maxNumEvents)
 	throws CSMClientException {
	 CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
		 "getRecentSessionLogEvents",
		 new CommandParameter(String.class, sessionName),
		 new CommandParameter(int.class, maxNumEvents));

	 return (LogEventBundle) this.rmconn.syncCmd(cmd);
    }


    /////////////////////////////
    // Manage License Information
    ////////////////////////////

    /**
     * Query the current license information
     * 
     * Potential License check results:
     *		VALID_OK - all is well
     *		VALID_WARNING - valid, but about to expire
     *		INVALID_NOT_EXISTS
     *		INVALID_NOT_WELL_FORMED
     *		INVALID_SIGNATURE
     *		INVALID_BEFORE_START_DATE
     *		INVALID_AFTER_END_DATE
     * 		LICENSE_KEY_SERVER_INTERNAL_ERROR
     * 		LICENSE_FUNCITON_EXPIRED
     *
     * @return LicenseResult
     * @throws CSMClientException if a license is not valid 
     * @see com.ibm.csm.common.iface.SessionMgrInterface#queryLicense
     * 
     */
    @Override
    public LicenseResult queryLicense()
 	throws CSMClientException {
	 CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
		 "queryLicense");
	 return (LicenseResult) this.rmconn.syncCmd(cmd);
    }


    /**
     *
     * Update the user requested license based on the input string indicating the the 
     * registration key.
     * 
     * @param newLicKey String the new license key to register with the server
     *
     * @return LicenseResult the results from trying to apply the new license key
     *
     * @throws CSMClientException for any server errors trying to apply the license changes.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#updateLicense
     *
     */
    @Override
    public LicenseResult updateLicense(String newLicKey)
 	throws CSMClientException {
	 // The key is sent to the server unchanged; no check is made on the client.
	 CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
		 "updateLicense", 
		 new CommandParameter(String.class, newLicKey));

	 return (LicenseResult) this.rmconn.syncCmd(cmd);
    }

    /////////////////////////////
    // Manage Database 
    ////////////////////////////

    /**
     * Back up the CSM database.
     *
     * @return RMCmdResult result of attempting to backup the CSM database 
     * @see com.ibm.csm.common.iface.SessionMgrInterface#backupDatabase
    *
     */

    @Override
    public RMCmdResult backupDatabase()
        throws CSMClientException {
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "backupDatabase");

        return (RMCmdResult) this.rmconn.syncCmd(cmd);
    }
    
    
    ///////////////////////////////
    // Manage Metro Mirror 
    ///////////////////////////////

    /** 
     *
     * Exports RPO data for a MetroMirror sequence in CSV format.
     * The data returned is sequence level only, with separate rows for each UPDATE pair.
     *
     * The given OutputStream is not used; the CSV is returned in the result, as by
     * the variant without an OutputStream.
     *
     * The CSV will have the schema:
     *
     * sessionName, userLabel, sequenceID, mostRecentConsistencyState, startTime, endTime, 
     *   totalLSSsInSequence, inConsistencyStateMaxTime, averageConsistentTime,
     *   averageConsistencyGroupLagInMilliseconds, maxConsistencyGroupLagInMilliseconds, 
     *   maxConsistencyGroupDateString 
     *
     * "-" will be returned in the CSV when there is a null value in the fields:
     *
     * mostRecentConsistencyState,inConsistencyStateMaxTime, averageConsistentTime,
     * averageConsistencyGroupLagInMilliseconds, maxConsistencyDateString, maxConsistencyGroupLagInMilliseconds
     *
     * The CSV starts with a line containing a time stamp of export.
     *
     *
     * Note(s): 	
     * 1. startTime and endTime strings must be in format: "yyyy-MM-dd HH:mm:ss.fff"
     * 2. The strings will be padded out to 'yyyy-MM-dd HH:mm:ss.000' format if necessary
     * 3. The input start and stop values must be supplied by the caller, i.e., not NULL values
     *
     * @param sessionName String
     * @param sequenceID String
     * @param startTime String
     * @param endTime String
     * @param rpoOutput OutputStream, not used
     *
     * @return a possibly empty CSVExportCmdResult object containing message key, if any,
     * and a possibly NULL CSV file
     *
     * @throws CSMClientException if a parameter is incorrect or another problem occurs during  
     *                            the retrieval of RPO data.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#exportRPOHistory
     * 
     */
    @Override
    public CSVExportCmdResult exportRPOHistory (String sessionName, String sequenceID, String startTime, String endTime, 
            OutputStream rpoOutput)
	throws CSMClientException {
    	// The OutputStream is ignored; the CSV always comes back inside the returned result from
    	// the four-argument variant.
    	return exportRPOHistory(sessionName, sequenceID, startTime, endTime); 
    }

    /** 
     *
     * Exports RPO data for a MetroMirror sequence to a file in CSV format.
     * The data returned is sequence level only, with separate rows for each UPDATE pair.
     *
     * The CSV returned will have the schema:
     *
     * sessionName, userLabel, sequenceID, mostRecentConsistencyState, startTime, endTime,
     *   totalLSSsInSequence, inConsistencyStateMaxTime, averageConsistentTime,
     *   averageConsistencyGroupLagInMilliseconds, maxConsistencyGroupLagInMilliseconds,
     *   maxConsistencyGroupDateString
     *
     * "-" will be returned in the CSV when there is a null value in the fields:
     *
     * mostRecentConsistencyState,inConsistencyStateMaxTime, averageConsistentTime,
     * averageConsistencyGroupLagInMilliseconds, maxConsistencyDateString, maxConsistencyGroupLagInMilliseconds
     *
     * The CSV starts with a line containing a time stamp of export.
     *
     *
     * Note(s): 	"startTime" and "endTime" strings must be in format: "yyyy-MM-dd HH:mm:ss.fff"
     * The strings will be padded out to 'yyyy-MM-dd HH:mm:ss.000' format if necessary
     *
     * @param sessionName String
     * @param sequenceName String
     * @param startTime String
     * @param endTime String
     *
     * @return a CSVExportCmdResult object containing message key, if any, and
     * the actual CSV file embedded as a byte stream
     *
     * @throws CSMClientException if a parameter is incorrect or another problem occurs during
     *                            the retrieval of RPO data.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#exportRPOHistory
     * 
     */
    @Override
    public CSVExportCmdResult exportRPOHistory (String sessionName, String sequenceName, String startTime, String endTime)
	throws CSMClientException {
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "exportRPOHistory",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, sequenceName),
                new CommandParameter(String.class, startTime), 
                new CommandParameter(String.class, endTime));

        return (CSVExportCmdResult) this.rmconn.syncCmd(cmd);
    }

    /** 
     *
     * Exports LSS OOS data for a MetroMirror sequence in CSV format.
     * The data returned is sequence level only, with separate rows for each UPDATE pair.
     *
     * The given OutputStream is not used; the CSV is returned in the result, as by
     * the variant without an OutputStream.
     *
     * The CSV will have the schema:
     *
     *<SessionName>,<UserLabel>,<SequenceID>,<MostRecentConsistencyState>,<TotalLSSs> 
     *<CurrentLSSOutOfSyncCount>,<OutOfSyncTrackCount>,<ConsistencyGroupDateTimeString>,
     *<JournalElementSSID>,<ConsistencyGroupTime>,<ConsistencyTimeLag>,<ConsistencyDateTimeString>-- 
     *<ConsistencyGroupTime>,<ConsistencyTimeLag>,<ConsistencyDateTimeString>  -- repeat as necessary 
     *.
     *.
     *<JournalElementSSIDN>,<ConsistencyGroupTimeN>,<ConsistencyTimeLagN>,<ConsistencyDateTimeStringN>-- 
     *<ConsistencyGroupTimeM>,<ConsistencyTimeLag>,<ConsistencyDateTimeStringM>  -- repeat as necessary 
     *
     * The CSV starts with a line containing a time stamp of export.
     *
     * @param sessionName String
     * @param sequenceID String
     * @param startTime String
     * @param endTime String
     * @param lssOOSOutput OutputStream, not used
     *
     * @return a possibly empty CSVExportCmdResult object containing message key, if any,
     * and a possibly NULL CSV file
     *
     * @throws CSMClientException if a parameter is incorrect or another problem occurs during
     *                            the retrieval of RPO data.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#exportLSSOOSHistory
     * 
     */
    @Override
    public CSVExportCmdResult exportLSSOOSHistory (String sessionName, String sequenceID, String startTime, String endTime,
            OutputStream lssOOSOutput)
	throws CSMClientException {
    	// The OutputStream is ignored and the call is delegated, as in the stream variant of
    	// exportRPOHistory.
    	return exportLSSOOSHistory(sessionName, sequenceID, startTime, endTime);
    }

    /** 
     *
     * Exports LSS OOS data for a MetroMirror sequence to a file in CSV format.
     * The data returned is sequence level only, with separate rows for each UPDATE pair.
     *
     * The CSV returned will have the schema:
     *
     *<SessionName>,<UserLabel>,<SequenceID>,<MostRecentConsistencyState>,<TotalLSSs> 
     *<CurrentLSSOutOfSyncCount>,<OutOfSyncTrackCount>,<ConsistencyGroupDateTimeString>,
     *<JournalElementSSID>,<ConsistencyGroupTime>,<ConsistencyTimeLag>,<ConsistencyDateTimeString>-- 
     *<ConsistencyGroupTime>,<ConsistencyTimeLag>,<ConsistencyDateTimeString>  -- repeat as necessary 
     *.
     *.
     *<JournalElementSSIDN>,<ConsistencyGroupTimeN>,<ConsistencyTimeLagN>,<ConsistencyDateTimeStringN>-- 
     *<ConsistencyGroupTimeM>,<ConsistencyTimeLag>,<ConsistencyDateTimeStringM>  -- repeat as necessary 
     *
     * The CSV starts with a line containing a time stamp of export.
     *
     * @param sessionName String
     * @param sequenceID String
     * @param startTime String
     * @param endTime String
     *
     * @return a CSVExportCmdResult object containing message key, if any, and
     * the actual CSV file embedded as a byte stream
     *
     * @throws CSMClientException if a parameter is incorrect or another problem occurs during
     *                            the retrieval of RPO data.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#exportLSSOOSHistory
     * 
     */
    @Override
    public CSVExportCmdResult exportLSSOOSHistory (String sessionName, String sequenceID, String startTime, String endTime )
	throws CSMClientException {
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "exportLSSOOSHistory",
                new CommandParameter(String.class, sessionName),
                new CommandParameter(String.class, sequenceID),
                new CommandParameter(String.class, startTime), 
                new CommandParameter(String.class, endTime));

        return (CSVExportCmdResult) this.rmconn.syncCmd(cmd);
    }

    /** 
     * 
     * Obtains the information related to a volume name as a part of each copyset in each session managed by
     * Tivoli Storage Productivity Center for Replication for all sessions in the Copy Service Manager database.
     *
     * @param volumeName String - volume name
     *
     * @return a SessionVolumeMapResult object containing a Map of one or more session names and  
     * SessionVolumeResult objects describing the mirror objects
     *
     * @throws CSMException if a parameter is incorrect or another problem occurs during
     *                            the retrieval of the session information.
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#getSessionInfoByVolume
     * 
     */
    @Override
    public SessionVolumeMapResult getSessionInfoByVolume(String volumeName) throws CSMException {

    	CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
		"getSessionInfoByVolume", 
		new CommandParameter(String.class, volumeName));

        return (SessionVolumeMapResult) this.rmconn.syncCmd(cmd);
    }

    /**
     * Same command name as the single-argument form; the two overloads differ only by the extra
     * copy-type parameter.
     */
    @Override
    public SessionVolumeMapResult getSessionInfoByVolume(String volumeName, ArrayList<String> copyTypes) throws CSMException {

    	// The copy-type list is declared as ArrayList, not List, so its slot type matches the
    	// ArrayList parameter of this overload.
    	CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
		"getSessionInfoByVolume", 
		new CommandParameter(String.class, volumeName),
		new CommandParameter(ArrayList.class, copyTypes));

        return (SessionVolumeMapResult) this.rmconn.syncCmd(cmd);
    }
    
    /** 
     *
     * Obtain RPO constraints for a Metro Mirror session.
     *
     * @param sessionName String
     *
     * @return a CSVExportConstraints object with the RPO constraints of the session
     *
     * @throws CSMException for any error
     *
     * @see com.ibm.csm.common.iface.SessionMgrInterface#exportRPOConstraints
     * 
     */
    @Override
    public CSVExportConstraints exportRPOConstraints (String sessionName)
	throws CSMException {
        CommandParcel cmd = new CommandParcel(SessionMgrInterface.class,
                "exportRPOConstraints",
                new CommandParameter(String.class, sessionName));

        return (CSVExportConstraints) this.rmconn.syncCmd(cmd);
    }
}
