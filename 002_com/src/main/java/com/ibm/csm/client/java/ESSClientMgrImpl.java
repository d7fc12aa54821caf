/*
 * Client-side proxy for the storage-system manager: each method packs its own name and its
 * arguments into a CommandParcel and hands it to the shared CSMJavaClient through syncCmd. No
 * method does any work locally. Whatever comes back is cast to the return type declared by the
 * interface and returned as is, so a null reply comes back as null, and a reply of another type
 * fails the cast with ClassCastException. Overloads reuse one command name, so the count, order
 * and declared classes of the CommandParameters are what set one overload apart from another. The
 * only state is the client reference set in the constructor, and this class imposes no order
 * between calls.
 */
package com.ibm.csm.client.java;

import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionFlags;
import com.ibm.csm.common.hw.base.ess.ManageSessionMemberFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.PPRCQueryVolumeResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.hw.results.ess.QueryFeatureCodeResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.conn.Connection;

import java.util.Collection;
import java.util.List;

/**
 * An implementation of ESSMgrInterface.
 * 
 */
final class ESSClientMgrImpl extends HardwareMgrImpl
        implements ESSMgrInterface {
    /**
     * Client that carries every parcel built here. The same object is also given to the
     * superclass, and this reference is the one each method's syncCmd call goes through.
     */
    private final CSMJavaClient rmconn;

    /**
     * Package-private, so only code in com.ibm.csm.client.java can build this manager. After it
     * runs, the superclass and rmconn refer to the same client.
     */
    ESSClientMgrImpl(CSMJavaClient rmc) {
        // Hands the client and the implemented interface's class to the superclass; rmconn is
        // assigned afterwards because a super call must come first in a constructor.
        super(rmc, ESSMgrInterface.class);
        this.rmconn = rmc;
    }

    /**
     * Sends the device parameters as a single String[] parameter. The Connection overload further
     * down uses the same command name, so the declared class String[].class is what tells the two
     * apart.
     */
    @Override
    public ServerMappingResult addHardwareMapping(String[] deviceParms)
            throws CSMClientException {
        // THE_CLASS and the name string pick the target operation. The CommandParameter records
        // String[].class explicitly rather than the runtime class, so the declared type is kept
        // even when deviceParms is null.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "addHardwareMapping",
                        new CommandParameter(String[].class, deviceParms));
        // The cast is checked at run time: a null reply is returned as null, and a reply that is
        // not a ServerMappingResult throws ClassCastException rather than a CSMClientException.
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * Single-LSS form: one source LSS with its volume array and one target LSS with its volume
     * array. The parcel carries int.class and int[].class, which set it apart from the multi-LSS
     * overload below that shares the name.
     */
    @Override
    public CommandResult fcCommand(FCFlags flags, String boxName,
            int sourceLogicalSubsystem, int[] sourceVolumeID,
            int targetLogicalSubsystem, int[] targetVolumeID)
                    throws CSMClientException {
        // Six parameters in signature order: flags, box, source LSS, source volumes, target LSS,
        // target volumes. Reordering them would describe a different argument list.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "fcCommand",
                        new CommandParameter(FCFlags.class, flags),
                        new CommandParameter(String.class, boxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int[].class, sourceVolumeID),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int[].class, targetVolumeID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Array form of fcCommand: each LSS argument is an int[] and each volume argument an int[][],
     * declared that way in the parcel. A call with one LSS is not converted to the single form
     * here, and the arrays are sent as given with no length check.
     */
    @Override
    public CommandResult fcCommand(FCFlags flags, String boxName,
            int[] sourceLogicalSubsystem, int[][] sourceVolumeID,
            int[] targetLogicalSubsystem, int[][] targetVolumeID)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "fcCommand",
                        new CommandParameter(FCFlags.class, flags),
                        new CommandParameter(String.class, boxName),
                        new CommandParameter(int[].class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int[][].class, sourceVolumeID),
                        new CommandParameter(int[].class,
                                targetLogicalSubsystem),
                        new CommandParameter(int[][].class, targetVolumeID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Source and target are each described by box name, LSS and SSID. The target box is a single
     * String here, unlike the array form below, where targetBoxName becomes a String[] while
     * sourceBoxName stays a single String.
     */
    @Override
    public CommandResult freezeThawCommand(FreezeThawFlags flags,
            String sourceBoxName, int sourceLogicalSubsystem, int sourceSSID,
            String targetBoxName, int targetLogicalSubsystem, int targetSSID)
                    throws CSMClientException {
        // Seven parameters. Both SSIDs and both LSS numbers travel as int.class, so passing them
        // in swapped positions still compiles but sends a different request.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "freezeThawCommand",
                        new CommandParameter(FreezeThawFlags.class, flags),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int.class, targetSSID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Array form: one source box with arrays of LSS and SSID, plus arrays of target boxes, LSS and
     * SSID. Nothing here checks that the arrays have equal length; they go into the parcel
     * unchanged.
     */
    @Override
    public CommandResult freezeThawCommand(FreezeThawFlags flags,
            String sourceBoxName, int[] sourceLogicalSubsystem,
            int[] sourceSSID, String[] targetBoxName,
            int[] targetLogicalSubsystem, int[] targetSSID)
                    throws CSMClientException {
        // String.class for the source box next to String[].class for the targets is part of the
        // type list that distinguishes this overload from the one above.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "freezeThawCommand",
                        new CommandParameter(FreezeThawFlags.class, flags),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int[].class, sourceLogicalSubsystem),
                        new CommandParameter(int[].class, sourceSSID),
                        new CommandParameter(String[].class, targetBoxName),
                        new CommandParameter(int[].class,
                                targetLogicalSubsystem),
                        new CommandParameter(int[].class, targetSSID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same source and target description as the single-value freezeThawCommand, with a heartbeat
     * name inserted after the flags. stopFreezeHeartbeat below takes the same name, box names and
     * LSS numbers, but no flags or SSIDs.
     */
    @Override
    public CommandResult startFreezeHeartbeat(FreezeThawFlags flags,
            String heartbeatName, String sourceBoxName,
            int sourceLogicalSubsystem, int sourceSSID, String targetBoxName,
            int targetLogicalSubsystem, int targetSSID)
                    throws CSMClientException {
        // Eight parameters. heartbeatName comes second, right after the flags, matching the
        // signature order.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "startFreezeHeartbeat",
                        new CommandParameter(FreezeThawFlags.class, flags),
                        new CommandParameter(String.class, heartbeatName),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int.class, targetSSID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Five parameters with no flags and no SSIDs. The heartbeat name, box names and LSS numbers
     * are passed exactly as given.
     */
    @Override
    public CommandResult stopFreezeHeartbeat(String heartbeatName,
            String sourceBoxName, int sourceLogicalSubsystem,
            String targetBoxName, int targetLogicalSubsystem)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "stopFreezeHeartbeat",
                        new CommandParameter(String.class, heartbeatName),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Session number, master LSS and SSID, and the three tuning integers all travel as int.class,
     * so only their position keeps them apart. controlPath is sent as a whole
     * AsyncPPRCControlPaths object.
     */
    @Override
    public CommandResult manageAsyncPPRC(ManageAsyncPPRCFlags flags,
            int sessionNumber, String masterESS, int masterLSS, int masterSSID,
            AsyncPPRCControlPaths controlPath, int consistencyGroupInterval,
            int maxXDCCoordinationTime, int maxConsistencyGroupDrain)
                    throws CSMClientException {
        // Nine parameters in signature order. consistencyGroupInterval, maxXDCCoordinationTime and
        // maxConsistencyGroupDrain are forwarded unchanged, with no range check or unit conversion
        // here.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "manageAsyncPPRC",
                        new CommandParameter(ManageAsyncPPRCFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, masterESS),
                        new CommandParameter(int.class, masterLSS),
                        new CommandParameter(int.class, masterSSID),
                        new CommandParameter(AsyncPPRCControlPaths.class,
                                controlPath),
                        new CommandParameter(int.class, consistencyGroupInterval),
                        new CommandParameter(int.class, maxXDCCoordinationTime),
                        new CommandParameter(int.class,
                                maxConsistencyGroupDrain));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Identifies the session by number and the box by name, LSS and SSID. manageSessionMember
     * below adds a volume array to the same five values.
     */
    @Override
    public CommandResult manageSession(ManageSessionFlags flags,
            int sessionNumber, String essName, int lssNumber, int ssid)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "manageSession",
                        new CommandParameter(ManageSessionFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int.class, lssNumber),
                        new CommandParameter(int.class, ssid));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same first five parameters as manageSession, plus the volume numbers. An empty or null array
     * is passed on unchanged.
     */
    @Override
    public CommandResult manageSessionMember(ManageSessionMemberFlags flags,
            int sessionNumber, String essName, int lssNumber, int ssid,
            int[] volumeNumbers) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "manageSessionMember",
                        new CommandParameter(ManageSessionMemberFlags.class,
                                flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int.class, lssNumber),
                        new CommandParameter(int.class, ssid),
                        new CommandParameter(int[].class, volumeNumbers));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * One path, one parcel: the ESSPathIdentification is sent whole under its own declared class.
     * The same command name is used by the overload that takes a box name and a path array.
     */
    @Override
    public CommandResult pathCommand(PathFlags flags,
            ESSPathIdentification thePath) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "pathCommand",
                        new CommandParameter(PathFlags.class, flags),
                        new CommandParameter(ESSPathIdentification.class,
                                thePath));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Bulk form with its own command name. The parcel declares Collection.class, so the element
     * type ESSPathIdentification is not recorded in the type list. Any Collection implementation
     * is accepted and sent as given.
     */
    @Override
    public CommandResult pathCommandBulk(PathFlags flags,
            Collection<ESSPathIdentification> thePaths)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "pathCommandBulk",
                        new CommandParameter(PathFlags.class, flags),
                        new CommandParameter(Collection.class, thePaths));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Three-parameter pathCommand: a source box name plus an ESSPathIdentification array. Compared
     * with the one-argument form above, the parameter count and the array class select this
     * overload under the shared name.
     */
    @Override
    public CommandResult pathCommand(PathFlags flags, String sourceBoxName,
            ESSPathIdentification[] thePaths) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "pathCommand",
                        new CommandParameter(PathFlags.class, flags),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(ESSPathIdentification[].class,
                                thePaths));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Single-LSS PPRC command: each side is a box name, an LSS, an SSID and a volume array. That
     * gives nine parameters, with int.class for LSS and SSID and int[].class for the volumes.
     */
    @Override
    public CommandResult pprcCommand(PPRCFlags flags, String sourceBoxName,
            int sourceLogicalSubsystem, int sourceSSID, int[] sourceVolumeID,
            String targetBoxName, int targetLogicalSubsystem, int targetSSID,
            int[] targetVolumeID) throws CSMClientException {
        // The third parameter is declared int.class here and int[].class in the array form below.
        // That difference is how the one name pprcCommand reaches two signatures.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "pprcCommand",
                        new CommandParameter(PPRCFlags.class, flags),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(int[].class, sourceVolumeID),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int.class, targetSSID),
                        new CommandParameter(int[].class, targetVolumeID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Array form: LSS and SSID become int[] and volumes become int[][] on both sides, while the
     * box names stay single Strings. Only one box name per side is sent in this call.
     */
    @Override
    public CommandResult pprcCommand(PPRCFlags flags, String sourceBoxName,
            int[] sourceLogicalSubsystem, int[] sourceSSID,
            int[][] sourceVolumeID, String targetBoxName,
            int[] targetLogicalSubsystem, int[] targetSSID,
            int[][] targetVolumeID) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "pprcCommand",
                        new CommandParameter(PPRCFlags.class, flags),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int[].class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int[].class, sourceSSID),
                        new CommandParameter(int[][].class, sourceVolumeID),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int[].class,
                                targetLogicalSubsystem),
                        new CommandParameter(int[].class, targetSSID),
                        new CommandParameter(int[][].class, targetVolumeID));
        return (CommandResult) rmconn.syncCmd(cmd);
    }

    /**
     * Takes no arguments, so the parcel holds only the target class and the name. The reply is
     * cast to GenericPathStateResult, not the ESSPathStateResult used by the other path queries.
     */
    @Override
    public GenericPathStateResult queryAllGenericPaths()
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryAllGenericPaths");
        return (GenericPathStateResult) rmconn.syncCmd(cmd);
    }

    /**
     * Queries paths for one source box. The two-argument overload below narrows the query with an
     * LSS, and the parameter count picks which one is meant.
     */
    @Override
    public ESSPathStateResult queryAllPaths(String sourceBoxName)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryAllPaths",
                        new CommandParameter(String.class,
                                sourceBoxName));
        return (ESSPathStateResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same command name and first parameter as the form above, with sourceLSS added as an int.
     */
    @Override
    public ESSPathStateResult queryAllPaths(String sourceBoxName,
            int sourceLSS) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryAllPaths",
                        new CommandParameter(String.class,
                                sourceBoxName),
                        new CommandParameter(int.class, sourceLSS));
        return (ESSPathStateResult) rmconn.syncCmd(cmd);
    }

    /**
     * The session queries share one five-value shape: SessionFlags, session number, box name, LSS
     * and SSID. This method, queryAsyncPPRCStatus, queryXDCIncrementStatus,
     * queryXDCOutOfSyncStatus and the first queryXDCSessionsAndDevices differ only in command name
     * and result type.
     */
    @Override
    public QueryAsyncMasterStatusResult queryAsyncMasterStatus(
            SessionFlags flags, int sessionNumber, String masterESS,
            int masterLSS, int masterSSID) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryAsyncMasterStatus",
                        new CommandParameter(SessionFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, masterESS),
                        new CommandParameter(int.class, masterLSS),
                        new CommandParameter(int.class, masterSSID));
        return (QueryAsyncMasterStatusResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same parameter list as queryAsyncMasterStatus. Only the name string and the cast to
     * QueryAsyncPPRCStatusResult differ, so a wrong name string would still compile.
     */
    @Override
    public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(SessionFlags flags,
            int sessionNumber, String essName, int lssNumber, int ssid)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryAsyncPPRCStatus",
                        new CommandParameter(SessionFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int.class, lssNumber),
                        new CommandParameter(int.class, ssid));
        return (QueryAsyncPPRCStatusResult) rmconn.syncCmd(cmd);
    }

    /**
     * Full form: pathType first, then, for each side, box name, LSS, SSID and WWNN string. The
     * three-argument overload below uses the same name with just pathType and the two box names.
     */
    @Override
    public QueryCandidatePathsResult queryCandidatePaths(int pathType,
            String sourceBoxName, int sourceLSS, int sourceSSID,
            String sourceWWNN, String targetBoxName, int targetLSS,
            int targetSSID, String targetWWNN) throws CSMClientException {
        // Nine parameters. The WWNN strings are sent as given, with no format check here.
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryCandidatePaths",
                        new CommandParameter(int.class, pathType),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class, sourceLSS),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(String.class, sourceWWNN),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class, targetLSS),
                        new CommandParameter(int.class, targetSSID),
                        new CommandParameter(String.class, targetWWNN));
        return (QueryCandidatePathsResult) rmconn.syncCmd(cmd);
    }

    /**
     * Marking boxName final only stops reassignment inside the method. It goes straight into the
     * single String parameter, and the reply is cast to ESSDetailsResult.
     */
    @Override
    public ESSDetailsResult queryEssDetails(final String boxName)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryEssDetails",
                        new CommandParameter(String.class, boxName));
        return (ESSDetailsResult) rmconn.syncCmd(cmd);
    }

    /**
     * Short form of queryCandidatePaths: three parameters, an int then two Strings, which differ
     * from the nine-parameter form in count.
     */
    @Override
    public QueryCandidatePathsResult queryCandidatePaths(int pathType,
            String sourceBoxName, String targetBoxName)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryCandidatePaths",
                        new CommandParameter(int.class, pathType),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(String.class, targetBoxName));
        return (QueryCandidatePathsResult) rmconn.syncCmd(cmd);
    }

    /**
     * Volume-identification form: source and target volumes are ESSVolumeIdentification arrays
     * under one box name. Two other overloads share this name; they use LSS numbers with int[]
     * volume IDs, and one of them adds an isFRR flag.
     */
    @Override
    public RelationshipResult queryFCRelationships(String sourceBoxName,
            ESSVolumeIdentification[] sourceVolumes,
            ESSVolumeIdentification[] targetVolumes)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryFCRelationships",
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(ESSVolumeIdentification[].class,
                                sourceVolumes),
                        new CommandParameter(ESSVolumeIdentification[].class,
                                targetVolumes));
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * LSS form: one LSS and an int[] of volume IDs per side, all on one box. Its five parameters
     * are the same list as the isFRR overload near the end, minus that overload's trailing
     * boolean.
     */
    @Override
    public RelationshipResult queryFCRelationships(String boxName,
            int sourceLogicalSubsystem, int[] sourceVolumeID,
            int targetLogicalSubsystem, int[] targetVolumeID)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryFCRelationships",
                        new CommandParameter(String.class, boxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int[].class, sourceVolumeID),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int[].class, targetVolumeID));

        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * No-argument form. The overload below adds includeHaInfo, and both cast the reply to
     * ESSServerConfigResults.
     */
    @Override
    public ESSServerConfigResults queryHardwareMapping()
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryHardwareMapping");
        return (ESSServerConfigResults) rmconn.syncCmd(cmd);
    }

    /**
     * includeHaInfo travels as a boolean.class parameter. The parcel then has one parameter
     * instead of none, which is what separates the two queryHardwareMapping overloads.
     */
    @Override
    public ESSServerConfigResults queryHardwareMapping(boolean includeHaInfo)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryHardwareMapping",
                        new CommandParameter(boolean.class, includeHaInfo));
        return (ESSServerConfigResults) rmconn.syncCmd(cmd);
    }

    /**
     * Asks about one path given as an ESSPathIdentification. The reply uses the same
     * ESSPathStateResult type as queryAllPaths.
     */
    @Override
    public ESSPathStateResult queryPathState(ESSPathIdentification thePath)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryPathState",
                        new CommandParameter(ESSPathIdentification.class, thePath));
        return (ESSPathStateResult) rmconn.syncCmd(cmd);
    }

    /**
     * queryPPRCRelationships has five overloads in this class. This one sends a box name and two
     * ESSVolumeIdentification arrays, and the next one adds doRetry.
     */
    @Override
    public RelationshipResult queryPPRCRelationships(String sourceBoxName,
            ESSVolumeIdentification[] sourceVolumes,
            ESSVolumeIdentification[] targetVolumes)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryPPRCRelationships",
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(ESSVolumeIdentification[].class,
                                sourceVolumes),
                        new CommandParameter(ESSVolumeIdentification[].class,
                                targetVolumes));
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same three values as above, plus doRetry as a trailing boolean. Its throws clause names
     * CSMException rather than CSMClientException. An override may not declare broader checked
     * exceptions than ESSMgrInterface does, so this clause must stay in line with the interface.
     */
    @Override
    public RelationshipResult queryPPRCRelationships(String sourceBoxName,
            ESSVolumeIdentification[] sourceVolumes,
            ESSVolumeIdentification[] targetVolumes, boolean doRetry)
                    throws CSMException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryPPRCRelationships",
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(ESSVolumeIdentification[].class,
                                sourceVolumes),
                        new CommandParameter(ESSVolumeIdentification[].class,
                                targetVolumes),
                        new CommandParameter(boolean.class, doRetry));
        // doRetry is only forwarded in the parcel; no retry happens in this method.
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * Box, LSS, SSID and int[] volumes for each side, eight parameters in all. The issueToSource
     * overload further down sends the same eight after a leading boolean.
     */
    @Override
    public RelationshipResult queryPPRCRelationships(String sourceBoxName,
            int sourceLogicalSubsystem, int sourceSSID, int[] sourceVolumeID,
            String targetBoxName, int targetLogicalSubsystem, int targetSSID,
            int[] targetVolumeID) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryPPRCRelationships",
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(int[].class, sourceVolumeID),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int.class, targetSSID),
                        new CommandParameter(int[].class, targetVolumeID));
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same five-value session parameter list as the status queries above. Only the name and the
     * cast to QueryXDCIncrementStatusResult differ.
     */
    @Override
    public QueryXDCIncrementStatusResult queryXDCIncrementStatus(
            SessionFlags flags, int sessionNumber, String essName,
            int lssNumber, int ssid) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryXDCIncrementStatus",
                        new CommandParameter(SessionFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int.class, lssNumber),
                        new CommandParameter(int.class, ssid));
        return (QueryXDCIncrementStatusResult) rmconn.syncCmd(cmd);
    }

    /**
     * Same five-value shape again. The reply is cast to QueryXDCOutOfSyncStatusResult.
     */
    @Override
    public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(
            SessionFlags flags, int sessionNumber, String essName,
            int lssNumber, int ssid) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryXDCOutOfSyncStatus",
                        new CommandParameter(SessionFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int.class, lssNumber),
                        new CommandParameter(int.class, ssid));
        return (QueryXDCOutOfSyncStatusResult) rmconn.syncCmd(cmd);
    }

    /**
     * Session-number form. The overload below drops sessionNumber and takes arrays of LSS and SSID
     * numbers for one box.
     */
    @Override
    public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(
            SessionFlags flags, int sessionNumber, String essName,
            int lssNumber, int ssid) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryXDCSessionsAndDevices",
                        new CommandParameter(SessionFlags.class, flags),
                        new CommandParameter(int.class, sessionNumber),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int.class, lssNumber),
                        new CommandParameter(int.class, ssid));
        return (QueryXDCSessionsAndDevicesResult) rmconn.syncCmd(cmd);
    }

    /**
     * Four parameters: flags, box name, and LSS and SSID arrays declared as int[].class. With no
     * session number, the count and types differ from the form above, even though both send the
     * same name and share a result type.
     */
    @Override
    public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(
            SessionFlags flags, String essName, int[] lssNumber, int[] ssid)
                    throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryXDCSessionsAndDevices",
                        new CommandParameter(SessionFlags.class, flags),
                        new CommandParameter(String.class, essName),
                        new CommandParameter(int[].class, lssNumber),
                        new CommandParameter(int[].class, ssid));
        return (QueryXDCSessionsAndDevicesResult) rmconn.syncCmd(cmd);
    }

    /**
     * Takes a server location string, whereas the add and update mapping methods take device
     * parameters or a Connection.
     */
    @Override
    public ServerMappingResult removeHardwareMapping(String serverLocation)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "removeHardwareMapping",
                        new CommandParameter(String.class, serverLocation));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * Mirrors addHardwareMapping(String[]) under a different command name. The Connection overload
     * of updateHardwareMapping shares this name.
     */
    @Override
    public ServerMappingResult updateHardwareMapping(String[] deviceParms)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "updateHardwareMapping",
                        new CommandParameter(String[].class, deviceParms));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * No-argument query. The reply is a ServerMappingResult, the same type returned by
     * addStorageSystemToZOS and removeStorageSystemFromZOS below.
     */
    @Override
    public ServerMappingResult getCandidateZOSStorageSystems()
            throws CSMClientException {
        CommandParcel cmd = new CommandParcel(THE_CLASS,
                "getCandidateZOSStorageSystems");
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * A single box name in and a ServerMappingResult out. removeStorageSystemFromZOS builds the
     * same one-String parcel under its own name.
     */
    @Override
    public ServerMappingResult addStorageSystemToZOS(String boxName)
            throws CSMClientException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "addStorageSystemToZOS",
                new CommandParameter(String.class, boxName));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    @Override
    public ServerMappingResult removeStorageSystemFromZOS(String boxName)
            throws CSMClientException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, 
                "removeStorageSystemFromZOS",
                new CommandParameter(String.class, boxName));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * Three Strings in signature order: proxy name, box name, site location. All three are
     * String.class, so swapping arguments compiles and sends a different request.
     */
    @Override
    public ServerMappingResult addStorageSystemToProxy(String proxyName,
            String boxName, String siteLocation) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "addStorageSystemToProxy",
                        new CommandParameter(String.class, proxyName),
                        new CommandParameter(String.class, boxName),
                        new CommandParameter(String.class, siteLocation));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * Removes by proxy name and box name only; unlike the add, no site location is sent.
     */
    @Override
    public ServerMappingResult removeStorageSystemFromProxy(String proxyName, 
            String boxName) throws CSMClientException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, 
                "removeStorageSystemFromProxy",
                new CommandParameter(String.class, proxyName),
                new CommandParameter(String.class, boxName));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * Identifies the connection by its name alone, in a one-String parcel.
     */
    @Override
    public ServerMappingResult removeZOSConnection(String connectionName)
            throws CSMClientException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, 
                "removeZOSConnection",
                new CommandParameter(String.class, connectionName));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
    }

    /**
     * Adds a leading issueToSource boolean to the eight-parameter queryPPRCRelationships. Its type
     * list therefore starts with boolean.class, which separates it from the form that starts with
     * String.class.
     */
    @Override
    public RelationshipResult queryPPRCRelationships(boolean issueToSource,
            String sourceBoxName, int sourceLogicalSubsystem, int sourceSSID,
            int[] sourceVolumeID, String targetBoxName,
            int targetLogicalSubsystem, int targetSSID, int[] targetVolumeID)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryPPRCRelationships",
                        new CommandParameter(boolean.class, issueToSource),
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(int[].class, sourceVolumeID),
                        new CommandParameter(String.class, targetBoxName),
                        new CommandParameter(int.class,
                                targetLogicalSubsystem),
                        new CommandParameter(int.class, targetSSID),
                        new CommandParameter(int[].class, targetVolumeID));
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * Source-only queryPPRCRelationships: four parameters of type String, int, int and int[].
     * Unlike the other four overloads, it casts the reply to PPRCQueryVolumeResult. So
     * queryPPRCRelationships(box, 1, 2, new int[] {3}) returns that type, while the
     * eight-parameter call returns RelationshipResult.
     */
    @Override
    public PPRCQueryVolumeResult queryPPRCRelationships(String sourceBoxName,
            int sourceLogicalSubsystem, int sourceSSID, int[] sourceVolumeID)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryPPRCRelationships",
                        new CommandParameter(String.class, sourceBoxName),
                        new CommandParameter(int.class,
                                sourceLogicalSubsystem),
                        new CommandParameter(int.class, sourceSSID),
                        new CommandParameter(int[].class, sourceVolumeID));
        return (PPRCQueryVolumeResult) rmconn.syncCmd(cmd);
    }

    /**
     * One box name in; the reply is cast to QueryFeatureCodeResult.
     */
    @Override
    public QueryFeatureCodeResult queryFeatureCodes(String essName)
            throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "queryFeatureCodes",
                        new CommandParameter(String.class, essName));
        return (QueryFeatureCodeResult) rmconn.syncCmd(cmd);
    }

    /**
     * Returns the general CmdResult rather than a CommandResult and declares CSMException. The
     * parcel holds just the box name.
     */
    @Override
    public CmdResult createStateSave(String essName)
            throws CSMException {
        CommandParcel cmd = 
                new CommandParcel(THE_CLASS, "createStateSave",
                        new CommandParameter(String.class, essName));
        return (CmdResult) rmconn.syncCmd(cmd);
    }

	/**
	 * Connection form of addHardwareMapping. The declared class Connection.class, not
	 * String[].class, distinguishes it from the first method in this class, which has the same
	 * name.
	 */
	@Override
	public ServerMappingResult addHardwareMapping(Connection deviceConnection)
			throws CSMException {
		CommandParcel cmd = 
                new CommandParcel(THE_CLASS, "addHardwareMapping",
                        new CommandParameter(Connection.class, deviceConnection));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

	/**
	 * Connection form of updateHardwareMapping. It differs from the String[] form only in the
	 * declared parameter class.
	 */
	@Override
	public ServerMappingResult updateHardwareMapping(Connection deviceConnection)
			throws CSMException {
		CommandParcel cmd = 
                new CommandParcel(THE_CLASS, "updateHardwareMapping",
                        new CommandParameter(Connection.class, deviceConnection));
        return (ServerMappingResult) rmconn.syncCmd(cmd);
	}

    /**
     * Sends the volume IDs as one List parameter. As with pathCommandBulk, only List.class is
     * recorded, not the String element type.
     */
    @Override
    public CmdResult updateVolumeInformation(List<String> volumeIds) throws CSMClientException {
        CommandParcel cmd =
                new CommandParcel(THE_CLASS, "updateVolumeInformation", new CommandParameter(List.class, volumeIds));
        return (CmdResult) rmconn.syncCmd(cmd);
    }

    public RelationshipResult queryFCRelationships(String boxName, int sourceLogicalSubsystem, int[] sourceVolumeID,
            int targetLogicalSubsystem, int[] targetVolumeID, boolean isFRR) throws CSMException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "queryFCRelationships",
                new CommandParameter(String.class, boxName),
                new CommandParameter(int.class, sourceLogicalSubsystem),
                new CommandParameter(int[].class, sourceVolumeID),
                new CommandParameter(int.class, targetLogicalSubsystem),
                new CommandParameter(int[].class, targetVolumeID),
                new CommandParameter(boolean.class, isFRR));
        return (RelationshipResult) rmconn.syncCmd(cmd);
    }

    /**
     * Box name, one LSS and a volume array. resetSoftFence below sends the identical parameter
     * list, so only the name string differs between the two parcels.
     */
    @Override
    public CmdResult setSoftFence(String essName, int lss, int[] volumes) throws CSMException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "setSoftFence", 
                new CommandParameter(String.class, essName),
                new CommandParameter(int.class, lss),
                new CommandParameter(int[].class, volumes));
        return (CmdResult) rmconn.syncCmd(cmd);
    }

    /**
     * Counterpart of setSoftFence with the same three parameters in the same order. Both return
     * CmdResult and declare CSMException.
     */
    @Override
    public CmdResult resetSoftFence(String essName, int lss, int[] volumes) throws CSMException {
        CommandParcel cmd = new CommandParcel(THE_CLASS, "resetSoftFence", 
                new CommandParameter(String.class, essName),
                new CommandParameter(int.class, lss),
                new CommandParameter(int[].class, volumes));
        return (CmdResult) rmconn.syncCmd(cmd);
    }

}
