/*
 * Turns each SessionMgrInterface call into a CommandParcel and hands it to the single CSMClient
 * held in rmconn, so the class keeps no state beyond that connection. Most methods build the
 * parcel from the interface class, the method name and one CommandParameter per argument, each
 * tagged with its declared class, and then return whatever rmconn.syncCmd gives back. Methods that
 * take a CommandStatusListener put a null placeholder in the parcel and pass the real listener to
 * the two-argument syncCmd. Methods that need a boolean or list reply use the syncCmd form that
 * takes a reply class, and they turn an InvocationTargetException into a CSMException. The
 * listener add and remove methods build no parcel at all; they register with rmconn by event class
 * and an optional session-name key.
 */
package com.ibm.csm.client;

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
import com.ibm.csm.common.VolumeGroup;
import com.ibm.csm.common.license.LicenseCheckResult;
import com.ibm.csm.common.results.ExportHistoryCmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.csm.common.results.FileListResult;
import com.ibm.csm.common.results.query.BackupDetails;
import com.ibm.csm.common.results.query.SessionAssociation;
import com.ibm.csm.common.results.query.VolumeRelationshipSummary;
import com.ibm.csm.common.schedule.ScheduledActionOption;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.csm.common.schedule.TaskSchedule;
import java.util.Date;
import java.util.List;

/**
 * Client-side proxy for SessionMgrInterface. Each method packs its arguments into a CommandParcel
 * that names the interface and method by string, then sends it through the shared CSMClient
 * connection and returns the typed reply. Method names and parameter class lists must stay in step
 * with the interface, because the parcel identifies the remote method only by that string and
 * those classes.
 */
final class SessionMgrClientImpl implements SessionMgrInterface {
    /**
     * All calls and listener registrations go through this one connection, which the constructor
     * is given and this class never replaces.
     */
    CSMClient rmconn;

    /**
     * The constructor stores the given connection unchanged, and every later method dereferences
     * rmconn, so it must be non-null before the first call. Being protected in a final,
     * package-private class means only code in com.ibm.csm.client can create one.
     */
    protected SessionMgrClientImpl(CSMClient rmconn) {
        this.rmconn = rmconn;
    }

    /**
     * Primitive parameters elsewhere in this class are declared with their primitive class, such
     * as int.class or boolean.class, rather than the wrapper, so that they match primitive
     * parameters in the interface signatures.
     */
    @Override
    public RMCmdResult createSession(String sessionCmd, String sessionName,
            String description) throws CSMClientException {
        // Shares the name createSession with the String, VolumeGroup, String overload further
        // down, so only the class of the middle parameter tells them apart. For example,
        // createSession("cmd", "S1", "desc") describes (String, String, String), while the other
        // overload describes (String, VolumeGroup, String).
        CommandParcel<RMCmdResult> parcel = new CommandParcel<RMCmdResult>(
                SessionMgrInterface.class,
                "createSession",
                new CommandParameter<String>(String.class, sessionCmd),
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, description));
        // The reply is returned as is, with no result checking or translation on this side. A
        // failure reaches the caller either inside the returned RMCmdResult or as an exception
        // from syncCmd.
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult destroySession(String sessionName)
            throws CSMClientException {
        // The single session name goes out unchecked, so a null or empty name is left for the
        // receiving side to handle.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "destroySession",
                new CommandParameter<String>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult createCopyset(String sessionName, CopySet[] copySets)
            throws CSMClientException {
        // The whole CopySet array travels as one parameter tagged CopySet[].class, not as one
        // parameter per element, and an empty array is sent unchanged.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "createCopyset",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<>(CopySet[].class, copySets));
        return rmconn.syncCmd(parcel);
    }

    /**
     * This overload sends the same parameter list as the two-argument form, plus a trailing
     * CommandStatusListener slot that is always null. The slot makes the parameter types match the
     * listener-taking method on the interface, while the real listener stays on this side and is
     * handed to syncCmd for status callbacks.
     */
    @Override
    public RMCmdResult createCopyset(String sessionName, CopySet[] copySet,
            CommandStatusListener aListener) throws CSMClientException {
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "createCopyset",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<>(CopySet[].class, copySet),
                new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
                // the listener itself is handed to syncCmd, not sent as a parameter
        return rmconn.syncCmd(parcel, aListener);
    }

    @Override
    public RMCmdResult destroyCopyset(String sessionName, String[] copysetNames,
            boolean isPeerExist) throws CSMClientException {
        // isPeerExist is tagged boolean.class, which gives the signature (String, String[],
        // boolean). That is what separates this overload from the four-argument form, which adds a
        // CommandStatusListener, and the five-argument form, which adds a boolean and then a
        // CommandStatusListener.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "destroyCopyset",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<>(String[].class, copysetNames),
                new CommandParameter<>(boolean.class, isPeerExist));
        // This overload has no listener, so it uses the one-argument syncCmd and no status
        // callbacks are routed anywhere.
        return rmconn.syncCmd(parcel);
    }

    /**
     * The parameter order must match the interface method exactly, because the parcel names the
     * method by string and types each argument by its class. A trailing null listener slot selects
     * this overload, and the real listener goes to syncCmd.
     */
    @Override
    public RMCmdResult destroyCopyset(String sessionName, String[] copysetNames,
            boolean isPeerExist, CommandStatusListener listener)
            throws CSMClientException {
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "destroyCopyset",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<>(String[].class, copysetNames),
                new CommandParameter<>(boolean.class, isPeerExist),
                new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
                // the listener itself is handed to syncCmd, not sent as a parameter
        return rmconn.syncCmd(parcel, listener);
    }
    
    /**
     * This overload sends retryTerminate ahead of the null listener slot. Moving or dropping
     * either one changes the parameter types the parcel describes, so a different remote method
     * would match, or none at all.
     */
    @Override
    public RMCmdResult destroyCopyset(String sessionName, String[] copysetNames,
            boolean isPeerExist, boolean retryTerminate, CommandStatusListener listener)
            throws CSMClientException {
        // Worked case: destroyCopyset("S1", {"cs1","cs2"}, false, true, l) sends String "S1",
        // String[] of two names, boolean false, boolean true and a CommandStatusListener slot
        // holding null, while l itself goes to syncCmd.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "destroyCopyset",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<>(String[].class, copysetNames),
                new CommandParameter<>(boolean.class, isPeerExist),
                new CommandParameter<>(boolean.class, retryTerminate),
                new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
                // the listener itself is handed to syncCmd, not sent as a parameter
        return rmconn.syncCmd(parcel, listener);
    }
    
    /**
     * The server may answer with a plain CmdResult instead of a CheckCompatibilityResult, so any
     * other result type is rewrapped by copying its message key and inserts, and the caller always
     * gets a CheckCompatibilityResult.
     */
    @Override
    public CheckCompatibilityResult checkCompatibility(int buildLevel) throws CSMClientException {
        // The generic type here is Integer while the class tag is int.class. The tag, not the
        // boxed value, marks the parameter as a primitive int, which is what the interface
        // signature declares.
        CommandParcel<CheckCompatibilityResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "checkCompatibility",
                new CommandParameter<Integer>(int.class, buildLevel));
        // The reply is held as the CmdResult supertype, so the test below can tell which of the
        // two reply classes arrived.
        CmdResult results = rmconn.syncCmd(parcel);
        // The instanceof test also keeps the cast from failing at runtime when the reply is a
        // plain CmdResult.
        if(results instanceof CheckCompatibilityResult) {
          return (CheckCompatibilityResult) results;
        } else {
          // Only the message key and inserts are read from the reply and passed to the new
          // CheckCompatibilityResult; nothing else on the reply object is carried over.
          return new CheckCompatibilityResult(results.getMsgKey(), results.getInserts());
        }
    }

    @Override
    public CheckCmdResult checkCommand(String sessionName, String instruction)
            throws CSMClientException {
        // Takes the same two Strings as the two-argument runCommand. Only the method-name string
        // routes this to checkCommand, whose reply is typed CheckCmdResult instead of RMCmdResult.
        CommandParcel<CheckCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "checkCommand",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, instruction));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CheckCmdResult checkSnapGroupCommand(SnapGroupCommandContext commandContext)
            throws CSMClientException {
        // The snap group context is sent as one object tagged with its own class, so this call
        // depends on that object's contents rather than on separate name parameters.
        CommandParcel<CheckCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "checkSnapGroupCommand",
                new CommandParameter<SnapGroupCommandContext>(SnapGroupCommandContext.class, commandContext));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult runCommand(String sessionName, String instruction)
            throws CSMClientException {
        // This overload describes (String, String), while the next one adds an Options parameter,
        // so leaving out options selects a different remote method rather than sending a null.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "runCommand",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, instruction));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult runCommand(String sessionName, String instruction,
            Options options) throws CSMClientException {
        // Because each parameter carries an explicit class tag, a null options value still
        // describes Options.class and still selects this three-argument form.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "runCommand",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, instruction),
                new CommandParameter<>(Options.class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult runSnapGroupCommand(
            SnapGroupCommandContext commandContext)
            throws CSMClientException {
        // Uses the same context type as checkSnapGroupCommand but a different method name and
        // reply type, RMCmdResult instead of CheckCmdResult.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "runSnapGroupCommand",
                new CommandParameter<SnapGroupCommandContext>(SnapGroupCommandContext.class, commandContext));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult modifyDescription(String sessionName,
            String description) throws CSMClientException {
        // Changes only the description. setOptionsAndDescription further down sends a description
        // and an Options array together in one parcel.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "modifyDescription",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, description));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult setLocationsForSite(String sessionName, String siteName,
            String[] coupledLocations) throws CSMClientException {
        // The coupled locations go as one String[] parameter after the two names, so the order
        // session, site, locations must match the interface.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setLocationsForSite",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, siteName),
                new CommandParameter<String[]>(String[].class, coupledLocations));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult setOptions(String sessionName, Options[] options)
            throws CSMClientException {
        // Takes an Options array tagged Options[].class, unlike the three-argument runCommand,
        // which tags a single Options object with Options.class.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setOptions",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<>(Options[].class, options));
        return rmconn.syncCmd(parcel);
    }

    /**
     * A parcel with no parameters selects the no-argument remote method.
     */
    @Override
    public SessionList getSessionOverviews() throws CSMException {
        CommandParcel<SessionList> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionOverviews");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public SessionList getSessionsByStorageSystem(String storageSystemName,
            boolean isDevice) throws CSMException {
        // The generic type is Boolean but the tag is boolean.class, so isDevice is described as a
        // primitive boolean to match the interface method.
        CommandParcel<SessionList> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionsByStorageSystem",
                new CommandParameter<String>(String.class, storageSystemName),
                new CommandParameter<Boolean>(boolean.class, isDevice));
        return rmconn.syncCmd(parcel);
    }

    /**
     * Uses the overload of syncCmd that takes an explicit primitive class, so the reply is
     * returned as a boolean instead of a result object.
     */
    @Override
    public boolean isVolumeInUse(Volume vol) throws CSMException,
            ResourceNotFoundException {
        // The Volume is sent as a single object parameter; which of its fields identify the volume
        // is decided by the receiver.
        CommandParcel<Boolean> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "isVolumeInUse",
                new CommandParameter<>(Volume.class, vol));
        // Any InvocationTargetException from that call is wrapped in a CSMException, so callers
        // only see the checked exceptions declared by the interface.
        try {
            return rmconn.syncCmd(boolean.class, parcel);
        } catch (InvocationTargetException e) {
            throw new CSMException(e);
        }
    }

    /**
     * Same pattern as isVolumeInUse: a boolean reply through the typed syncCmd, with any
     * InvocationTargetException rewrapped as a CSMException.
     */
    @Override
    public boolean isStorageSystemInUse(StorageSystem ss) throws CSMException {
        // The storage system object is the only parameter, tagged StorageSystem.class, in the same
        // shape as the volume check above.
        CommandParcel<Boolean> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "isStorageSystemInUse",
                new CommandParameter<>(StorageSystem.class, ss));
        try {
            return rmconn.syncCmd(boolean.class, parcel);
        } catch (InvocationTargetException e) {
            throw new CSMException(e);
        }
    }

    @Override
    public SessionInfo getSessionInfo(String sessionName)
            throws CSMClientException {
        // Returns one SessionInfo per call. Ongoing changes for the same session arrive instead
        // through addSessionInfoListener, which is keyed by the same session name.
        CommandParcel<SessionInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionInfo",
                new CommandParameter<String>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public VolumeSessionMapping getSessionsByVolume(String[] volumeName)
            throws CSMClientException {
        // Takes an array of volume names in one call and answers with a VolumeSessionMapping.
        // getSessionInfoByVolume takes a single volume name and answers with a
        // SessionVolumeMapResult.
        CommandParcel<VolumeSessionMapping> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionsByVolume",
                new CommandParameter<String[]>(String[].class, volumeName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public PairInfo getPairInfo(String sessionName, String pairName)
            throws CSMClientException {
        // getPairInfo, getPairInfoByCopyset and getPairInfoByBackupID all reply with PairInfo.
        // Their second String is a pair name, a copyset name or a backup ID, and only the
        // method-name string tells the receiver which one it is.
        CommandParcel<PairInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getPairInfo",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, pairName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CopyRulesResult getAvailableCopyRules()
            throws CSMClientException {
        // No parameters, so the parcel names only the interface and method.
        CommandParcel<CopyRulesResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getAvailableCopyRules");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CopysetInfo getAllCopysets(String pairName)
            throws CSMClientException {
        // The single String here is named pairName, while getAllCopysetsMinimal names its single
        // String sessionName. Both go out as plain String parameters, so nothing on this side
        // checks which kind of name was passed.
        CommandParcel<CopysetInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getAllCopysets",
                new CommandParameter<String>(String.class, pairName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public AvailableCmds getAvailableCommands(String sessionName)
            throws CSMClientException {
        // The diamond lets the compiler infer CommandParameter<String> from String.class, which is
        // the same as the explicit form used elsewhere.
        CommandParcel<AvailableCmds> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getAvailableCommands",
                new CommandParameter<>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public SequenceInfo getSequenceInfo(String sessionName, String action)
            throws CSMClientException {
        // getSequenceInfo and getSequenceSpecifics send the same (sessionName, action) pair and
        // differ only by method name and reply type.
        CommandParcel<SequenceInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSequenceInfo",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, action));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public SequenceSpecificsResult getSequenceSpecifics(String sessionName, String action) throws CSMClientException {
        CommandParcel<SequenceSpecificsResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSequenceSpecifics",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, action));
        return rmconn.syncCmd(parcel);
    }
    
    @Override
    public PairInfo getPairInfoByCopyset(String sessionName,
            String copysetName) throws CSMClientException {
        // The copyset name takes the place of the pair name used by getPairInfo; the parameter
        // types are identical, so the method-name string is what selects the lookup.
        CommandParcel<PairInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getPairInfoByCopyset",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, copysetName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public SnapshotInfo getSnapshotInfo(String sessionName, String snapname)
            throws CSMException {
        // Declares CSMException rather than CSMClientException, but it builds and sends its parcel
        // in exactly the same way.
        CommandParcel<SnapshotInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSnapshotInfo",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, snapname));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public OptionsInfo getOptions(String sessionName)
            throws CSMClientException {
        // This is the read side of setOptions: one session name in, an OptionsInfo out.
        CommandParcel<OptionsInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getOptions",
                new CommandParameter<String>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public final DeviceInfo getSessionSystems(String sessionName)
            throws CSMClientException {
        // The final modifier on this and the next few methods adds nothing, because the class
        // itself is already final.
        CommandParcel<DeviceInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionSystems",
                new CommandParameter<String>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public final SystemRoleInfo getSessionSystemsAndRoles(String sessionName)
            throws CSMClientException {
        // Same single-name parcel as getSessionSystems, but the reply type is SystemRoleInfo
        // instead of DeviceInfo.
        CommandParcel<SystemRoleInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionSystemsAndRoles",
                new CommandParameter<String>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public final DeviceInfo getSystemSessions(String systemName)
            throws CSMClientException {
        // Goes the other way from getSessionSystems: a system name in, a DeviceInfo out, using the
        // same reply class.
        CommandParcel<DeviceInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSystemSessions",
                new CommandParameter<String>(String.class, systemName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public final DeviceInfo getSessionSubSystems(String sessionName,
            String hostId) throws CSMClientException {
        // The host ID follows the session name, and both are tagged String, so swapping the
        // arguments would still match the remote method.
        CommandParcel<DeviceInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionSubSystems",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, hostId));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public final CopysetInfo getSessionCopysetsByDevice(String sessionName,
            String hostID, String systemName) throws CSMClientException {
        // Three String parameters in the order session, host ID, system name. A mix-up in that
        // order is not detected here because all three tags are the same.
        CommandParcel<CopysetInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionCopysetsByDevice",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, hostID),
                new CommandParameter<String>(String.class, systemName));
        return rmconn.syncCmd(parcel);
    }

    /**
     * sessionHash is sent as-is; its meaning is decided by the receiving side.
     */
    @Override
    public final RMCmdResult getLastCommandResults(String sessionName,
        int[] sessionHash) throws CSMClientException {
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getLastCommandResults",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(int[].class, sessionHash));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult recordLogMessage(CmdResult msg)
            throws CSMClientException {
        // The message is tagged CmdResult.class, so a subclass instance passed as msg is still
        // described as a CmdResult for method matching.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "recordLogMessage",
                new CommandParameter<>(CmdResult.class, msg));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult makeLogPackage() throws CSMClientException {
        // Replies with an RMCmdResult. makeLogPackageReturnFile further down uses a separate
        // method name and replies with a FileDataCmdResult.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "makeLogPackage");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult setHeartbeat(boolean isEnable)
            throws CSMClientException {
        // The flag is tagged boolean.class. getHeartbeat is the matching read call and takes no
        // parameters.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setHeartbeat",
                new CommandParameter<>(boolean.class, isEnable));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public GetHeartbeatResult getHeartbeat()
            throws CSMClientException {
        // No parameters; the heartbeat state comes back in a GetHeartbeatResult.
        CommandParcel<GetHeartbeatResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getHeartbeat");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult requeryStates(String sessionName)
            throws CSMClientException {
        // One session name goes out and an RMCmdResult comes back; no state is cached on this
        // side.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "requeryStates",
                new CommandParameter<>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    public ElementCatalogResult getCandidateSessionElements(String sessionName,
            String copyType1, String copyType2) throws CSMClientException {
        return null;
    }
    
    /**
     * The overview listener is registered under SessionOverviewEvent with a null key, so it is not
     * limited to one session and is passed to addListener unfiltered.
     */
    @Override
    public void addSessionOverviewListener(SessionOverviewListener listener) throws CSMClientException {
    	rmconn.addListener(SessionOverviewEvent.class, null, listener);
    }

    /**
     * Removal must use the same event class and null key that were used when the listener was
     * added.
     */
    @Override
    public void removeSessionOverviewListener(SessionOverviewListener listener) throws CSMClientException {
    	rmconn.removeListener(SessionOverviewEvent.class, null, listener);
    }

    /**
     * The session name is the key that scopes these SessionInfoEvent callbacks to one session.
     * Removing the listener needs the same name that was used to add it.
     */
    @Override
    public void addSessionInfoListener(String sessionName, SessionInfoListener listener) throws CSMException {
    	rmconn.addListener(SessionInfoEvent.class, sessionName, listener);
    }

    /**
     * The session name and listener passed here must match the pair given to
     * addSessionInfoListener.
     */
    @Override
    public void removeSessionInfoListener(String sessionName, SessionInfoListener listener) throws CSMException {
    	rmconn.removeListener(SessionInfoEvent.class, sessionName, listener);
    }

    /**
     * LogEvent listeners are registered with a null key, so they are not scoped to a session.
     */
    @Override
    public void addLogEventListener(LogEventListener listener) throws CSMException {
    	rmconn.addListener(LogEvent.class, null, listener);
    }
    
    @Override
    public void removeLogEventListener(LogEventListener listener) throws CSMException {
    	// This uses the same LogEvent class and null key as addLogEventListener, so it reaches the
    	// same registration.
    	rmconn.removeListener(LogEvent.class, null, listener);
    }

    /**
     * RPO alert listeners are registered with a null key, so they are not scoped to a session.
     */
    @Override
    public void addSessionRPOAlertListener(SessionRPOAlertListener listener) throws CSMClientException {
        rmconn.addListener(SessionRPOAlertEvent.class, null, listener);
    }

    @Override
    public void removeSessionRPOAlertListener(SessionRPOAlertListener listener) throws CSMClientException {
        // Pairs with addSessionRPOAlertListener through the same SessionRPOAlertEvent class and
        // null key.
        rmconn.removeListener(SessionRPOAlertEvent.class, null, listener);
    }

    /**
     * The id is sent as a long parameter, matching the long in the interface signature.
     */
    @Override
    public LogEventBundle getLogEventBundle(long id)
            throws CSMClientException {
        CommandParcel<LogEventBundle> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getLogEventBundle",
                new CommandParameter<>(long.class, id));
        return rmconn.syncCmd(parcel);
    }

    /**
     * maxCount is passed through unchanged; this side does not check its range.
     */
    @Override
    public LogEventBundle getRecentTopLevelLogEvents(int maxCount)
            throws CSMClientException {
        CommandParcel<LogEventBundle> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getRecentTopLevelLogEvents",
                new CommandParameter<>(int.class, maxCount));
        return rmconn.syncCmd(parcel);
    }
    
    @Override
    public LogEventBundle getRecentSessionLogEvents(String sessionName, int maxCount)
            throws CSMClientException {
        // The session name comes first and the count second, tagged String and int. As with the
        // top-level variant, the count is not range-checked here.
        CommandParcel<LogEventBundle> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getRecentSessionLogEvents",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(int.class, maxCount));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public LicenseResult queryLicense() throws CSMClientException {
        // No parameters, so the parcel names only the interface and queryLicense.
        CommandParcel<LicenseResult> parcel = new CommandParcel<>(SessionMgrInterface.class, "queryLicense");
        return rmconn.syncCmd(parcel);
    }
    
    /**
     * The license key is sent as a plain String parameter within the parcel.
     */
    @Override
    public LicenseResult updateLicense(String licenseKey) throws CSMClientException {
        CommandParcel<LicenseResult> parcel = new CommandParcel<>(SessionMgrInterface.class, "updateLicense", new CommandParameter<>(String.class, licenseKey));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult backupDatabase() throws CSMClientException {
        // Replies with an RMCmdResult. backupDatabaseReturnFile is a separate method name whose
        // reply is a FileDataCmdResult.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(SessionMgrInterface.class, "backupDatabase");
        return rmconn.syncCmd(parcel);
    }

    /**
     * Delegates to the four-argument form; the OutputStream argument is not passed on, so the
     * caller gets the export only through the returned result.
     */
    public CSVExportCmdResult exportRPOHistory(String sessionName,
            String copysetName, String fromDate, String toDate, OutputStream outStream) throws CSMClientException {
        return exportRPOHistory(sessionName, copysetName, fromDate, toDate);
    }

    public CSVExportCmdResult exportRPOHistory(String sessionName,
            String copysetName, String fromDate, String toDate) throws CSMClientException {
        // This method has no @Override, yet the string name and the four String tags still decide
        // which remote method the parcel reaches. The dates are passed as text and are not parsed
        // or checked here.
        CommandParcel<CSVExportCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportRPOHistory",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, copysetName),
                new CommandParameter<String>(String.class, fromDate),
                new CommandParameter<String>(String.class, toDate));
        return rmconn.syncCmd(parcel);
    }

    /**
     * Delegates to the four-argument form in the same way as exportRPOHistory; the OutputStream
     * argument is not passed on.
     */
    public CSVExportCmdResult exportLSSOOSHistory(String sessionName,
            String vaulmName, String fromDate, String toDate, OutputStream outStream) throws CSMClientException {
        return exportLSSOOSHistory(sessionName, vaulmName, fromDate, toDate);
    }

    @Override
    public CSVExportCmdResult exportLSSOOSHistory(String sessionName,
            String volumeName, String fromDate, String toDate) throws CSMClientException {
        // The volume name sits in second place where exportRPOHistory puts a copyset name; only
        // the method-name string tells the receiver which is meant.
        CommandParcel<CSVExportCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportLSSOOSHistory",
                new CommandParameter<String>(String.class, sessionName),
                new CommandParameter<String>(String.class, volumeName),
                new CommandParameter<String>(String.class, fromDate),
                new CommandParameter<String>(String.class, toDate));
        return rmconn.syncCmd(parcel);
    }

	/**
	 * Shares its method name with the two-argument overload, so only the number and types of the
	 * parameters tell the two remote calls apart.
	 */
	@Override
	public SessionVolumeMapResult getSessionInfoByVolume(String volumeName) throws CSMException {
        CommandParcel<SessionVolumeMapResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionInfoByVolume",
                new CommandParameter<String>(String.class, volumeName));
        return rmconn.syncCmd(parcel);
	}

	/**
	 * The list is typed as the raw ArrayList class, so the parameter types must stay String and
	 * ArrayList to match this two-argument overload of getSessionInfoByVolume.
	 */
	@Override
	public SessionVolumeMapResult getSessionInfoByVolume(String volumeName,
			ArrayList<String> cgNameList) throws CSMException {
        CommandParcel<SessionVolumeMapResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getSessionInfoByVolume",
                new CommandParameter<String>(String.class, volumeName),
                new CommandParameter<ArrayList>(ArrayList.class, cgNameList));
        return rmconn.syncCmd(parcel);
	}
	
    @Override
    public CSVExportConstraints exportRPOConstraints(String sessionName)
            throws CSMException {
        // One session name in and a CSVExportConstraints out, in the same shape as the ESE
        // constraint calls further down.
        CommandParcel<CSVExportConstraints> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportRPOConstraints",
                new CommandParameter<String>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult createSession(String sessionName, VolumeGroup volumeGroup, String description) throws CSMException {
        // The VolumeGroup tag in the middle position is what separates this from the three-String
        // createSession overload near the top.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "createSession",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(VolumeGroup.class, volumeGroup),
                new CommandParameter<>(String.class, description));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult addVolumeGroup(String sessionName, VolumeGroup volumeGroup, CommandStatusListener listener) throws CSMException {
        // Like the listener overloads of createCopyset, the parcel carries a null
        // CommandStatusListener slot, and the real listener is handed to syncCmd.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "addVolumeGroup",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(VolumeGroup.class, volumeGroup),
                new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
        // The listener passed here is used for status callbacks on this call only; nothing in this
        // class keeps a reference to it.
        return rmconn.syncCmd(parcel, listener);
    }

    @Override
    public RMCmdResult setSessionRolePairCGName(String sessionName, String role, String cgName) throws CSMException {
        // Three String parameters, session then role then name. Their order must match the
        // interface, because identical tags cannot catch a swap.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setSessionRolePairCGName",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, role),
                new CommandParameter<>(String.class, cgName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult setSessionExternalHyperSwapManagedState(String sessionName, String roleName, String ehsState) throws CSMException {
        // Same three-String shape as setSessionRolePairCGName, with the state string last.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setSessionExternalHyperSwapManagedState",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, roleName),
                new CommandParameter<>(String.class, ehsState));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult externalHyperSwapEventNotification(String sessionName, String roleName, String event) throws CSMException {
        // The event string is the third String parameter, after the session and role names.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "externalHyperSwapEventNotification",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, roleName),
                new CommandParameter<>(String.class, event));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult setOptionsAndDescription(String sessionName, String description, Options[] options) throws CSMException {
        // The description comes before the options array here, while setOptions takes only
        // (String, Options[]); the two parameter lists differ in length and order.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setOptionsAndDescription",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, description),
                new CommandParameter<>(Options[].class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public BackupDetails getBackupDetails(String sessionName, String backupID, int sequenceNumber) throws CSMException {
        // The sequence number is tagged int.class to match the primitive int in the interface
        // signature.
        CommandParcel<BackupDetails> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getBackupDetails",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, backupID),
                new CommandParameter<>(int.class, sequenceNumber));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public PairInfo getPairInfoByBackupID(String sessionName, String backupID, String pairID) throws CSMException {
        // Three Strings: session, backup ID and pair ID. This is the third PairInfo lookup, told
        // apart from the others only by its method name.
        CommandParcel<PairInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getPairInfoByBackupID",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, backupID),
                new CommandParameter<>(String.class, pairID));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileDataCmdResult makeLogPackageReturnFile() throws CSMException {
        // No parameters; the reply type FileDataCmdResult is what distinguishes it from
        // makeLogPackage.
        CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "makeLogPackageReturnFile");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public LicenseResult updateLicenseFile(byte[] value) throws CSMException {
        // The whole byte array goes as one parameter tagged byte[].class, and its content is not
        // inspected on this side.
        CommandParcel<LicenseResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "updateLicenseFile",
                new CommandParameter<>(byte[].class, value));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult exportLicenseFiles() throws CSMException {
        // No parameters; the reply is an RMCmdResult.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportLicenseFiles");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public LicenseCheckResult checkLicenseKey(String licenseKey) throws CSMException {
        // checkLicenseKey and updateLicense both take one String key. They differ only by method
        // name and by reply type, LicenseCheckResult versus LicenseResult.
        CommandParcel<LicenseCheckResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "checkLicenseKey",
                new CommandParameter<>(String.class, licenseKey));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CmdResult exportLicenseKey() throws CSMException {
        // Replies with a plain CmdResult, not a license result type.
        CommandParcel<CmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportLicenseKey");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileDataCmdResult backupDatabaseReturnFile() throws CSMException {
        // No parameters. This is the file-returning counterpart of backupDatabase.
        CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "backupDatabaseReturnFile");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileListResult getDatabaseBackups() throws CSMException {
        // No parameters; the list of backups comes back in a FileListResult.
        CommandParcel<FileListResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getDatabaseBackups");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CSVExportCmdResult exportESEVolumeHistory(String sessionName, String startTime, String endTime) throws CSMException {
        // The ESE history calls take three Strings with no options string, unlike the four-String
        // RPO and LSSOOS history calls.
        CommandParcel<CSVExportCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportESEVolumeHistory",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CSVExportCmdResult exportESEBoxHistory(String sessionName, String startTime, String endTime) throws CSMException {
        // Same three-String shape as exportESEVolumeHistory, under a different method name.
        CommandParcel<CSVExportCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportESEBoxHistory",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CSVExportConstraints exportESEVolumeConstraints(String sessionName) throws CSMException {
        // One session name in and CSVExportConstraints out, the same as exportRPOConstraints.
        CommandParcel<CSVExportConstraints> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportESEVolumeConstraints",
                new CommandParameter<>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CSVExportConstraints exportESEBoxConstraints(String sessionName) throws CSMException {
        // Same shape as exportESEVolumeConstraints, under a different method name.
        CommandParcel<CSVExportConstraints> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "exportESEBoxConstraints",
                new CommandParameter<>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CopysetInfo getAllCopysetsMinimal(String sessionName) throws CSMException {
        // Takes a session name, whereas getAllCopysets takes a pair name; both reply with
        // CopysetInfo.
        CommandParcel<CopysetInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getAllCopysetsMinimal",
                new CommandParameter<>(String.class, sessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CopysetInfo getCopyset(String sessionName, String copysetName) throws CSMException {
        // The session name and copyset name narrow the reply to one copyset, but the reply is
        // still typed CopysetInfo.
        CommandParcel<CopysetInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getCopyset",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, copysetName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ExportHistoryCmdResult getRPOHistory(String sessionName, String startTime, String endTime, String options) throws CSMException {
        // Four Strings, and the options argument is a single String rather than an Options object,
        // so it is tagged String.class.
        CommandParcel<ExportHistoryCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getRPOHistory",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime),
                new CommandParameter<>(String.class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileDataCmdResult getRPOHistoryCSVData(String sessionName, String startTime, String endTime, String options) throws CSMException {
        // Same four parameters as getRPOHistory; only the method name and the FileDataCmdResult
        // reply differ.
        CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getRPOHistoryCSVData",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime),
                new CommandParameter<>(String.class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ExportHistoryCmdResult getLSSOOSHistory(String sessionName, String startTime, String endTime, String options) throws CSMException {
        // Mirrors getRPOHistory with the same four-String parameter order.
        CommandParcel<ExportHistoryCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getLSSOOSHistory",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime),
                new CommandParameter<>(String.class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileDataCmdResult getLSSOOSHistoryCSVData(String sessionName, String startTime, String endTime, String options) throws CSMException {
        // This is the CSV-data counterpart of getLSSOOSHistory, with identical parameters.
        CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getLSSOOSHistoryCSVData",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime),
                new CommandParameter<>(String.class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileDataCmdResult getESEVolumeHistoryCSVData(String sessionName, String startTime, String endTime) throws CSMException {
        // Three Strings with no options string, matching exportESEVolumeHistory.
        CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getESEVolumeHistoryCSVData",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public FileDataCmdResult getESEBoxHistoryCSVData(String sessionName, String startTime, String endTime) throws CSMException {
        // Same three-String shape as getESEVolumeHistoryCSVData, under a different method name.
        CommandParcel<FileDataCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getESEBoxHistoryCSVData",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(String.class, startTime),
                new CommandParameter<>(String.class, endTime));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult setSessionGroup(List<String> sessionList, String groupname) throws CSMException {
        // The list is tagged List.class, not ArrayList.class as in getSessionInfoByVolume, so the
        // tag must follow each interface signature exactly.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "setSessionGroup",
                new CommandParameter<>(List.class, sessionList),
                new CommandParameter<>(String.class, groupname));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo createTask(String taskName, String description, TaskSchedule schedule, boolean enabled, int threadpoolSize, int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption[] options) throws CSMException {
        // Eight parameters in a fixed order. The three ints threadpoolSize, volatileMaxRetain and
        // persistentMaxRetain share int.class, so swapping any two of them still matches the
        // method and goes out unnoticed.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "createTask",
                new CommandParameter<>(String.class, taskName),
                new CommandParameter<>(String.class, description),
                new CommandParameter<>(TaskSchedule.class, schedule),
                new CommandParameter<>(boolean.class, enabled),
                new CommandParameter<>(int.class, threadpoolSize),
                new CommandParameter<>(int.class, volatileMaxRetain),
                new CommandParameter<>(int.class, persistentMaxRetain),
                new CommandParameter<>(ScheduledActionOption[].class, options));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo modifyTask(int id, String taskName, String description, TaskSchedule schedule, boolean enabled, int threadpoolSize, int volatileMaxRetain, int persistentMaxRetain, ScheduledActionOption[] options) throws CSMException {
        // Same eight parameters as createTask, with an int id in front, giving nine. For example,
        // modifyTask(7, ...) sends int 7 first and then the createTask list unchanged.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "modifyTask",
                new CommandParameter<>(int.class, id),
                new CommandParameter<>(String.class, taskName),
                new CommandParameter<>(String.class, description),
                new CommandParameter<>(TaskSchedule.class, schedule),
                new CommandParameter<>(boolean.class, enabled),
                new CommandParameter<>(int.class, threadpoolSize),
                new CommandParameter<>(int.class, volatileMaxRetain),
                new CommandParameter<>(int.class, persistentMaxRetain),
                new CommandParameter<>(ScheduledActionOption[].class, options));
        return rmconn.syncCmd(parcel);
    }

    /**
     * The tasks the server answers; a result in their place (a standby's IWNR1902E) or an
     * exception of the server is thrown as a CSMException with its text.
     */
    @SuppressWarnings("unchecked")
    private List<ScheduledTaskInfo> tasks(CommandParcel parcel) throws CSMException {
        try {
            // The cast is unchecked, so the element types are not verified here. If an element is
            // not a ScheduledTaskInfo, that only surfaces as a ClassCastException when the caller
            // reads it.
            return (List<ScheduledTaskInfo>) rmconn.syncCmd(ArrayList.class, parcel);
        } catch (InvocationTargetException e) {
            // The message and exception passed on are both taken from the
            // InvocationTargetException's cause, not from the wrapper itself.
            throw new CSMException(e.getCause().getMessage(), e.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ScheduledTaskInfo> getTasks() throws CSMException {
        // The parcel is raw because tasks() takes a raw CommandParcel and supplies ArrayList.class
        // as the reply class.
        CommandParcel parcel = new CommandParcel(
                SessionMgrInterface.class,
                "getTasks");
        return tasks(parcel);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ScheduledTaskInfo> getTasksForUser() throws CSMException {
        // Same path as getTasks through tasks(), differing only in the method name.
        CommandParcel parcel = new CommandParcel(
                SessionMgrInterface.class,
                "getTasksForUser");
        return tasks(parcel);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ScheduledTaskInfo> getTask(String taskName) throws CSMException {
        // This getTask takes a String and answers with a list. The overload below takes an int and
        // answers with one ScheduledTaskInfo, so the parameter tag String.class or int.class picks
        // between them.
        CommandParcel parcel = new CommandParcel(
                SessionMgrInterface.class,
                "getTask",
                new CommandParameter<>(String.class, taskName));
        return tasks(parcel);
    }

    @Override
    public ScheduledTaskInfo getTask(int taskID) throws CSMException {
        // The int tag selects the single-task overload, and this one uses the plain syncCmd
        // without the list handling in tasks().
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getTask",
                new CommandParameter<>(int.class, taskID));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public CmdResult removeTask(int taskID) throws CSMException {
        // Replies with a plain CmdResult, unlike the task calls around it that reply with
        // ScheduledTaskInfo.
        CommandParcel<CmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "removeTask",
                new CommandParameter<>(int.class, taskID));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo runTaskNow(int taskID) throws CSMException {
        // The one-argument form describes only (int). The next overload adds boolean
        // runMissedSchedules, which selects a different remote method.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "runTaskNow",
                new CommandParameter<>(int.class, taskID));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo runTaskNow(int taskID, boolean runMissedSchedules) throws CSMException {
        // Worked case: runTaskNow(3, true) sends int 3 and boolean true, while runTaskNow(3) sends
        // only int 3.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "runTaskNow",
                new CommandParameter<>(int.class, taskID),
                new CommandParameter<>(boolean.class, runMissedSchedules));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo runTaskAtTime(int taskID, Date futureTime) throws CSMException {
        // The time travels as a Date object tagged Date.class; it is not checked here whether the
        // time lies in the future.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "runTaskAtTime",
                new CommandParameter<>(int.class, taskID),
                new CommandParameter<>(Date.class, futureTime));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo startTask(int taskID) throws CSMException {
        // The single-int form. The next overload adds a Date start time, which selects another
        // remote method.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "startTask",
                new CommandParameter<>(int.class, taskID));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo startTask(int taskID, Date startTime) throws CSMException {
        // A null startTime is still tagged Date.class, so it selects this two-argument form and
        // not the one-argument one.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "startTask",
                new CommandParameter<>(int.class, taskID),
                new CommandParameter<>(Date.class, startTime));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public ScheduledTaskInfo pauseTask(int taskID) throws CSMException {
        // Acts on one task ID and replies with ScheduledTaskInfo. pauseAllTasks takes no ID and
        // replies with an RMCmdResult.
        CommandParcel<ScheduledTaskInfo> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "pauseTask",
                new CommandParameter<>(int.class, taskID));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult pauseAllTasks() throws CSMException {
        // No parameters; the result for all tasks comes back as one RMCmdResult.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "pauseAllTasks");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public VolumeRelationshipSummary getVolumeRelationshipSummary() throws CSMException {
        // This family of summary calls all reply with VolumeRelationshipSummary. This one and the
        // next take no parameters and differ only by method name.
        CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getVolumeRelationshipSummary");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public VolumeRelationshipSummary getVolumeRelationshipSummaryForAllKnownVolumes() throws CSMException {
        // No parameters, like getVolumeRelationshipSummary, but under its own method name.
        CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getVolumeRelationshipSummaryForAllKnownVolumes");
        return rmconn.syncCmd(parcel);
    }

    @Override
    public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBox(String boxId) throws CSMException {
        // One String box ID. The sub-box and box-type variants below take one String too and
        // differ only by method name.
        CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getVolumeRelationshipSummaryForVolumesWithGivenBox",
                new CommandParameter<>(String.class, boxId));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenSubBox(String subBoxId) throws CSMException {
        // Same single-String shape as the box variant, under a different method name.
        CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getVolumeRelationshipSummaryForVolumesWithGivenSubBox",
                new CommandParameter<>(String.class, subBoxId));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public VolumeRelationshipSummary getVolumeRelationshipSummaryForVolumesWithGivenBoxType(String boxType) throws CSMException {
        CommandParcel<VolumeRelationshipSummary> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getVolumeRelationshipSummaryForVolumesWithGivenBoxType",
                new CommandParameter<>(String.class, boxType));
        // Same single-String shape again; the method name alone selects the filter.
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult addOrUpdateSessionAssociation(String sessionName, SessionAssociation sessionAssoc) throws CSMException {
        // The session name and association object go out as two parameters.
        // removeSessionAssociation uses the same pair under a different method name.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "addOrUpdateSessionAssociation",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(SessionAssociation.class, sessionAssoc));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult removeSessionAssociation(String sessionName, SessionAssociation sessionAssoc) throws CSMException {
        // Mirrors addOrUpdateSessionAssociation with identical parameter tags.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "removeSessionAssociation",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(SessionAssociation.class, sessionAssoc));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult changeSessionName(String oldSessionName, String newSessionName) throws CSMException {
        // Both names are tagged String, so the old-then-new order must be kept by the caller; a
        // swap would still match the remote method.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "changeSessionName",
                new CommandParameter<>(String.class, oldSessionName),
                new CommandParameter<>(String.class, newSessionName));
        return rmconn.syncCmd(parcel);
    }

    @Override
    public RMCmdResult deleteVolumeGroup(String sessionName, boolean force, boolean removeVolumes, CommandStatusListener progListener) throws CSMClientException {
        // force and removeVolumes are both tagged boolean.class, so passing them in swapped order
        // still matches. A null CommandStatusListener slot follows them, and progListener goes to
        // syncCmd.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "deleteVolumeGroup",
                new CommandParameter<>(String.class, sessionName),
                new CommandParameter<>(boolean.class, force),
                new CommandParameter<>(boolean.class, removeVolumes),
                new CommandParameter<CommandStatusListener>(CommandStatusListener.class, null));
        return rmconn.syncCmd(parcel, progListener);
    }

    @Override
    public RMCmdResult getAllVolumeGroupsAndSessions() throws CSMException {
        // No parameters, yet the reply is an RMCmdResult rather than a dedicated query result
        // type.
        CommandParcel<RMCmdResult> parcel = new CommandParcel<>(
                SessionMgrInterface.class,
                "getAllVolumeGroupsAndSessions");
        return rmconn.syncCmd(parcel);
    }
}
