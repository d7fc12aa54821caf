/*
 * Implements the ESSMgrInterface operations on the client side by turning every call into a remote
 * request. Each method builds a CommandParcel from THE_CLASS, its own method name as a string, and
 * one CommandParameter per argument. Each parameter pairs a declared class with the value, in
 * signature order. The method hands the parcel to the CSMClient's syncCmd and returns the reply,
 * cast to the interface's result type where that is narrower than CmdResult. The only state is the
 * CSMClient reference set in the constructor, which is also given to the superclass. No method
 * keeps anything between calls, so the calls need no particular order.
 */
package com.ibm.csm.client;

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

import java.util.Collection;

/**
 * Final and package-private, so only code in this package can create or subclass it. It adds no
 * logic beyond packing arguments into parcels and casting the replies that come back.
 */
final class ESSClientMgrImpl extends HardwareMgrImpl implements ESSMgrInterface {
  /**
   * Connection that every method sends its parcel through. It is final and assigned once, and it
   * is the same CSMClient object handed to the superclass, kept here so the methods can call
   * syncCmd on it directly.
   */
  private final CSMClient rmconn;

  /**
   * Passes the client and ESSMgrInterface.class up to HardwareMgrImpl before storing the client
   * locally. rm is not checked here; if it is null, each method fails with a NullPointerException
   * at its syncCmd call, unless the superclass rejects it first.
   */
  ESSClientMgrImpl(CSMClient rm) {
    super(rm, ESSMgrInterface.class);
    rmconn = rm;
  }

  /**
   * The whole hardwareID array goes out as one String[] entry, so an empty or null array is sent
   * as it is; this method adds no check of its own. The reply is then cast to ServerMappingResult,
   * and a reply of any other type would throw ClassCastException here instead of reaching the
   * caller.
   */
  @Override
  public ServerMappingResult addHardwareMapping(String[] hardwareID)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "addHardwareMapping",
            new CommandParameter(String[].class, hardwareID));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * Single-group form with six parameters in signature order: ssid and virtualSSID travel as
   * int.class, and lunsA and lunsB as int[].class. For example, flags F, "S1", 5, {1,2}, 7, {3,4}
   * becomes a parcel named fcCommand holding (FCFlags,F), (String,"S1"), (int,5), (int[],{1,2}),
   * (int,7), (int[],{3,4}).
   */
  @Override
  public CommandResult fcCommand(FCFlags flags, String serverID, int ssid,
      int[] lunsA, int virtualSSID, int[] lunsB) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "fcCommand",
            new CommandParameter(FCFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                int[].class, lunsA), new CommandParameter(int.class,
                virtualSSID), new CommandParameter(int[].class, lunsB));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Shares the name string "fcCommand" with the single-group form, so its parcel differs only in
   * its declared classes: int[] for ssids and virtualSsids, and int[][] for lunsA and lunsB. A
   * call with ssids {5} and lunsA {{1,2}} sends (int[],{5}) and (int[][],{{1,2}}), where the other
   * form would send (int,5) and (int[],{1,2}).
   */
  @Override
  public CommandResult fcCommand(FCFlags flags, String serverID, int[] ssids,
      /* Access A */int[][] lunsA, int[] virtualSsids,
      /* Access B */int[][] lunsB) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "fcCommand",
            new CommandParameter(FCFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int[].class, ssids), new CommandParameter(
                int[][].class, lunsA), new CommandParameter(int[].class,
                virtualSsids), new CommandParameter(int[][].class, lunsB));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Scalar form with seven parameters: the flags, then serverID, ssid and lun, then the dr_
   * prefixed server, ssid and lun in that same order.
   */
  @Override
  public CommandResult freezeThawCommand(FreezeThawFlags flags,
      String serverID, int ssid, int lun, String dr_serverID, int dr_ssid,
      int dr_lun) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "freezeThawCommand",
            new CommandParameter(FreezeThawFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                int.class, lun), new CommandParameter(String.class,
                dr_serverID), new CommandParameter(int.class, dr_ssid),
            new CommandParameter(int.class, dr_lun));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Array overload with the same seven slots. Here dr_serverID becomes String[] while serverID
   * stays a single String, and ssid, lun, dr_ssid and dr_lunID become int[]. No lengths are
   * compared here, so arrays of different sizes are sent as given.
   */
  @Override
  public CommandResult freezeThawCommand(FreezeThawFlags flags,
      String serverID, int[] ssid, int[] lun, String[] dr_serverID,
      int[] dr_ssid, int[] dr_lunID) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "freezeThawCommand",
            new CommandParameter(FreezeThawFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int[].class, ssid), new CommandParameter(
                int[].class, lun), new CommandParameter(String[].class,
                dr_serverID), new CommandParameter(int[].class, dr_ssid),
            new CommandParameter(int[].class, dr_lunID));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Same argument layout as the scalar freezeThawCommand, except that sessionID is inserted as the
   * second parameter, giving eight entries in all.
   */
  @Override
  public CommandResult startFreezeHeartbeat(FreezeThawFlags flags,
      String sessionID, String serverID, int ssid, int lun,
      String dr_serverID, int dr_ssid, int dr_lun) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "startFreezeHeartbeat",
            new CommandParameter(FreezeThawFlags.class, flags),
            new CommandParameter(String.class, sessionID),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                int.class, lun), new CommandParameter(String.class,
                dr_serverID), new CommandParameter(int.class, dr_ssid),
            new CommandParameter(int.class, dr_lun));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends five parameters with no flags and no lun values: the session, then a server and ssid for
   * each side.
   */
  @Override
  public CommandResult stopFreezeHeartbeat(String sessionID, String serverID,
      int ssid, String dr_serverID, int dr_ssid) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "stopFreezeHeartbeat",
            new CommandParameter(String.class, sessionID),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                String.class, dr_serverID), new CommandParameter(int.class,
                dr_ssid));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Nine parameters in signature order. paths travels as a single AsyncPPRCControlPaths entry, and
   * modSeq, consGroup and timeout are passed through unchanged as ints, with no range check here.
   */
  @Override
  public CommandResult manageAsyncPPRC(ManageAsyncPPRCFlags flags, int ssid,
      String sessionID, int master, int targetSsid,
      AsyncPPRCControlPaths paths, int modSeq, int consGroup, int timeout)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "manageAsyncPPRC",
            new CommandParameter(ManageAsyncPPRCFlags.class, flags),
            new CommandParameter(int.class, ssid), new CommandParameter(
                String.class, sessionID), new CommandParameter(int.class,
                master), new CommandParameter(int.class, targetSsid),
            new CommandParameter(AsyncPPRCControlPaths.class, paths),
            new CommandParameter(int.class, modSeq), new CommandParameter(
                int.class, consGroup), new CommandParameter(int.class,
                timeout));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Five parameters. sessionID is sent as a String here, while queryAsyncMasterStatus and
   * queryAsyncPPRCStatus send their sessionID as an int.
   */
  @Override
  public CommandResult manageSession(ManageSessionFlags flags, int ssid,
      String sessionID, int master, int modSeq) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "manageSession",
            new CommandParameter(ManageSessionFlags.class, flags),
            new CommandParameter(int.class, ssid), new CommandParameter(
                String.class, sessionID), new CommandParameter(int.class,
                master), new CommandParameter(int.class, modSeq));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * devices goes out as one int[] entry after the scalar type and lun values; a null or empty
   * array is not filtered before sending.
   */
  @Override
  public CommandResult manageSessionMember(ManageSessionMemberFlags flags,
      int ssid, String sessionID, int type, int lun, int[] devices)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "manageSessionMember",
            new CommandParameter(ManageSessionMemberFlags.class, flags),
            new CommandParameter(int.class, ssid), new CommandParameter(
                String.class, sessionID), new CommandParameter(int.class,
                type), new CommandParameter(int.class, lun),
            new CommandParameter(int[].class, devices));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Two-parameter form of "pathCommand". The overload that takes a serverID shares this name but
   * sends three entries and an ESSPathIdentification[], so its parcel differs in both count and
   * classes.
   */
  @Override
  public CommandResult pathCommand(PathFlags flags,
      ESSPathIdentification path) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "pathCommand",
            new CommandParameter(PathFlags.class, flags),
            new CommandParameter(ESSPathIdentification.class, path));
    return (CommandResult) rmconn.syncCmd(cp);

  }

  /**
   * Declares the parameter as the raw Collection.class, so the parcel records only the erased
   * type, not that the elements are ESSPathIdentification. Whatever Collection implementation the
   * caller passes is sent as it is. A distinct name string keeps this request apart from both
   * pathCommand forms.
   */
  @Override
  public CommandResult pathCommandBulk(PathFlags flags,
      Collection<ESSPathIdentification> paths) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "pathCommandBulk",
            new CommandParameter(PathFlags.class, flags),
            new CommandParameter(Collection.class, paths));
    return (CommandResult) rmconn.syncCmd(cp);

  }

  /**
   * The serverID slot between flags and paths, together with the array class, is what separates
   * this parcel from the two-parameter single-path one.
   */
  @Override
  public CommandResult pathCommand(PathFlags flags, String serverID,
      ESSPathIdentification[] paths) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "pathCommand",
            new CommandParameter(PathFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(ESSPathIdentification[].class, paths));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Scalar form with nine parameters. lunlist and trg_lunlist are already int[] here, alongside
   * scalar ssid, volcount, trg_start and trg_incr. volcount is sent as given rather than taken
   * from lunlist.length: with lunlist {1,2,3} and volcount 2, both values go out unchanged.
   */
  @Override
  public CommandResult pprcCommand(PPRCFlags flags, String serverID, int ssid,
      int volcount, int[] lunlist, String trg_serverID, int trg_start,
      int trg_incr, int[] trg_lunlist) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "pprcCommand",
            new CommandParameter(PPRCFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                int.class, volcount), new CommandParameter(int[].class,
                lunlist), new CommandParameter(String.class, trg_serverID),
            new CommandParameter(int.class, trg_start), new CommandParameter(
                int.class, trg_incr), new CommandParameter(int[].class,
                trg_lunlist));
    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Keeps the same nine slots, but every int becomes int[] and every int[] becomes int[][], while
   * serverID and trg_serverID stay single Strings. For example, ssid {5,6} with lunlist
   * {{1},{2,3}} sends (int[],{5,6}) and (int[][],{{1},{2,3}}).
   */
  @Override
  public CommandResult pprcCommand(PPRCFlags flags, String serverID,
      int[] ssid, int[] volcount, int[][] lunlist, String trg_serverID,
      int[] trg_start, int[] trg_incr, int[][] trg_lunlist)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "pprcCommand",
            new CommandParameter(PPRCFlags.class, flags),
            new CommandParameter(String.class, serverID),
            new CommandParameter(int[].class, ssid), new CommandParameter(
                int[].class, volcount), new CommandParameter(int[][].class,
                lunlist), new CommandParameter(String.class, trg_serverID),
            new CommandParameter(int[].class, trg_start), new CommandParameter(
                int[].class, trg_incr), new CommandParameter(int[][].class,
                trg_lunlist));

    return (CommandResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends a parcel carrying only the name, with no parameters at all.
   */
  @Override
  public GenericPathStateResult queryAllGenericPaths()
      throws CSMClientException {
    CommandParcel cp = new CommandParcel(THE_CLASS, "queryAllGenericPaths");
    return (GenericPathStateResult) rmconn.syncCmd(cp);
  }

  /**
   * One-parameter form; the overload below appends id as a second, int.class entry under the same
   * name.
   */
  @Override
  public ESSPathStateResult queryAllPaths(String serverID)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryAllPaths",
            new CommandParameter(String.class, serverID));
    return (ESSPathStateResult) rmconn.syncCmd(cp);
  }

  @Override
  public ESSPathStateResult queryAllPaths(String serverID, int id)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryAllPaths",
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, id));
    return (ESSPathStateResult) rmconn.syncCmd(cp);
  }

  /**
   * sessionID is declared int here and sent as int.class. The five parameters match
   * queryAsyncPPRCStatus exactly in count, order and classes, so only the name string tells these
   * two requests apart.
   */
  @Override
  public QueryAsyncMasterStatusResult queryAsyncMasterStatus(SessionFlags flags,
      int ssid, String serverID, int sessionID, int master)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryAsyncMasterStatus",
            new CommandParameter(SessionFlags.class, flags),
            new CommandParameter(int.class, ssid), new CommandParameter(
                String.class, serverID), new CommandParameter(int.class,
                sessionID), new CommandParameter(int.class, master));
    return (QueryAsyncMasterStatusResult) rmconn.syncCmd(cp);
  }

  @Override
  public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(SessionFlags flags,
      int ssid, String serverID, int sessionID, int master)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryAsyncPPRCStatus",
            new CommandParameter(SessionFlags.class, flags),
            new CommandParameter(int.class, ssid), new CommandParameter(
                String.class, serverID), new CommandParameter(int.class,
                sessionID), new CommandParameter(int.class, master));
    return (QueryAsyncPPRCStatusResult) rmconn.syncCmd(cp);
  }

  /**
   * Nine parameters mixing ints and Strings in signature order and ending with options as a
   * String. The three-parameter overload further down shares this name, so the count and classes
   * of the entries keep the two parcels distinct.
   */
  @Override
  public QueryCandidatePathsResult queryCandidatePaths(int requestingSSID,
      String requestingServerID, int requestingVRMF, int sourcePrefix,
      String sourceInstance, String targetInstance, int ems, int sessionID,
      String options) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryCandidatePaths",
            new CommandParameter(int.class, requestingSSID),
            new CommandParameter(String.class, requestingServerID),
            new CommandParameter(int.class, requestingVRMF),
            new CommandParameter(int.class, sourcePrefix),
            new CommandParameter(String.class, sourceInstance),
            new CommandParameter(String.class, targetInstance),
            new CommandParameter(int.class, ems), new CommandParameter(
                int.class, sessionID), new CommandParameter(String.class,
                options));
    return (QueryCandidatePathsResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends the single serverID String and casts the reply to ESSDetailsResult.
   */
  @Override
  public ESSDetailsResult queryEssDetails(String serverID)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryEssDetails",
            new CommandParameter(String.class, serverID));
    return (ESSDetailsResult) rmconn.syncCmd(cp);
  }

  /**
   * Short overload with one int and two Strings. Its three-entry parcel cannot be confused with
   * the nine-entry one from the longer queryCandidatePaths.
   */
  @Override
  public QueryCandidatePathsResult queryCandidatePaths(int mgr, String serial,
      String prop) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryCandidatePaths",
            new CommandParameter(int.class, mgr), new CommandParameter(
                String.class, serial), new CommandParameter(String.class, prop));
    return (QueryCandidatePathsResult) rmconn.syncCmd(cp);
  }

  /**
   * Both ESSVolumeIdentification arrays go out as separate entries, so their lengths are not
   * matched against each other here.
   */
  @Override
  public RelationshipResult queryFCRelationships(String serverID,
      ESSVolumeIdentification[] underlyingDeviceID, ESSVolumeIdentification[] vols)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryFCRelationships",
            new CommandParameter(String.class, serverID),
            new CommandParameter(ESSVolumeIdentification[].class,
                underlyingDeviceID), new CommandParameter(
                ESSVolumeIdentification[].class, vols));
    return (RelationshipResult) rmconn.syncCmd(cp);
  }

  /**
   * Numeric overload with five parameters: ssid and targetSsid as ints, each followed by an int[]
   * of volume counts.
   */
  @Override
  public RelationshipResult queryFCRelationships(String serverID, int ssid,
      int[] volcount, int targetSsid, int[] targetVolCount)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryFCRelationships",
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                int[].class, volcount), new CommandParameter(int.class,
                targetSsid), new CommandParameter(int[].class, targetVolCount));
    return (RelationshipResult) rmconn.syncCmd(cp);
  }

  /**
   * No-argument form with an empty parameter list. The overload below adds one boolean entry, so
   * even a call with group false differs from this one by carrying (boolean,false).
   */
  @Override
  public ESSServerConfigResults queryHardwareMapping() throws CSMClientException {
    CommandParcel cp = new CommandParcel(THE_CLASS, "queryHardwareMapping");
    return (ESSServerConfigResults) rmconn.syncCmd(cp);
  }

  @Override
  public ESSServerConfigResults queryHardwareMapping(boolean group)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryHardwareMapping",
            new CommandParameter(boolean.class, group));
    return (ESSServerConfigResults) rmconn.syncCmd(cp);
  }

  /**
   * Despite the parameter's name, the argument is an ESSPathIdentification and is sent with that
   * class.
   */
  @Override
  public ESSPathStateResult queryPathState(ESSPathIdentification serverID)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryPathState",
            new CommandParameter(ESSPathIdentification.class, serverID));
    return (ESSPathStateResult) rmconn.syncCmd(cp);
  }

  /**
   * Four overloads share this name, with three, four, eight and nine parameters. Only the
   * four-parameter one returns PPRCQueryVolumeResult; the others, this one included, return
   * RelationshipResult.
   */
  @Override
  public RelationshipResult queryPPRCRelationships(String serverID,
      ESSVolumeIdentification[] source, ESSVolumeIdentification[] target)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryPPRCRelationships",
            new CommandParameter(String.class, serverID),
            new CommandParameter(ESSVolumeIdentification[].class, source),
            new CommandParameter(ESSVolumeIdentification[].class, target));
    return (RelationshipResult) rmconn.syncCmd(cp);
  }

  /**
   * Eight parameters, with ssid and targetSsid side by side before the source volcount array. The
   * overload taking quiet sends these same eight entries after a leading boolean.
   */
  @Override
  public RelationshipResult queryPPRCRelationships(String serverID, int ssid,
      int targetSsid, int[] volcount, String trg_serverID, int trg_start,
      int trg_incr, int[] trg_volCount) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryPPRCRelationships",
            new CommandParameter(String.class, serverID),
            new CommandParameter(int.class, ssid), new CommandParameter(
                int.class, targetSsid), new CommandParameter(int[].class,
                volcount), new CommandParameter(String.class, trg_serverID),
            new CommandParameter(int.class, trg_start), new CommandParameter(
                int.class, trg_incr), new CommandParameter(int[].class,
                trg_volCount));
    return (RelationshipResult) rmconn.syncCmd(cp);
  }

  /**
   * Five parameters, with inbandAction sitting between the flags and sessionId.
   */
  @Override
  public QueryXDCIncrementStatusResult queryXDCIncrementStatus(
      SessionFlags flags, int inbandAction, String sessionId, int ssid,
      int type) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryXDCIncrementStatus",
            new CommandParameter(SessionFlags.class, flags),
            new CommandParameter(int.class, inbandAction), new CommandParameter(
                String.class, sessionId), new CommandParameter(int.class, ssid),
            new CommandParameter(int.class, type));
    return (QueryXDCIncrementStatusResult) rmconn.syncCmd(cp);
  }

  /**
   * Same count, order and classes as queryXDCIncrementStatus, with outOfBandAction in the second
   * slot, so the two parcels differ only in their name strings.
   */
  @Override
  public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(
      SessionFlags flags, int outOfBandAction, String sessionId, int ssid,
      int type) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryXDCOutOfSyncStatus",
            new CommandParameter(SessionFlags.class, flags),
            new CommandParameter(int.class, outOfBandAction),
            new CommandParameter(String.class, sessionId), new CommandParameter(
                int.class, ssid), new CommandParameter(int.class, type));
    return (QueryXDCOutOfSyncStatusResult) rmconn.syncCmd(cp);
  }

  /**
   * Five-parameter form. sessionLen is sent as given rather than computed from sessionId:
   * sessionId "AB" with sessionLen 8 sends both values unchanged.
   */
  @Override
  public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(
      SessionFlags flags, int type, String sessionId, int sessionLen, int action)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryXDCSessionsAndDevices",
            new CommandParameter(SessionFlags.class, flags),
            new CommandParameter(int.class, type), new CommandParameter(
                String.class, sessionId), new CommandParameter(int.class,
                sessionLen), new CommandParameter(int.class, action));
    return (QueryXDCSessionsAndDevicesResult) rmconn.syncCmd(cp);
  }

  /**
   * Four-parameter overload that replaces the scalars with serverId and two int[] arrays. The
   * lengths of sessionId and ssid are not compared here.
   */
  @Override
  public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(
      SessionFlags flags, String serverId, int[] sessionId, int[] ssid)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryXDCSessionsAndDevices",
            new CommandParameter(SessionFlags.class, flags),
            new CommandParameter(String.class, serverId),
            new CommandParameter(int[].class, sessionId), new CommandParameter(
                int[].class, ssid));
    return (QueryXDCSessionsAndDevicesResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends a single hardwareID String, whereas addHardwareMapping sends a String[].
   */
  @Override
  public ServerMappingResult removeHardwareMapping(String hardwareID)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "removeHardwareMapping",
            new CommandParameter(String.class, hardwareID));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * The whole volume array travels as one String[] entry, with no per-element check.
   */
  @Override
  public ServerMappingResult updateHardwareMapping(String[] volume)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "updateHardwareMapping",
            new CommandParameter(String[].class, volume));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends a parcel carrying only the name, with no parameters.
   */
  @Override
  public ServerMappingResult getCandidateZOSStorageSystems()
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "getCandidateZOSStorageSystems");
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends zstorage as the single String parameter.
   */
  @Override
  public ServerMappingResult addStorageSystemToZOS(String zstorage)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "addStorageSystemToZOS",
            new CommandParameter(String.class, zstorage));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  @Override
  public ServerMappingResult removeStorageSystemFromZOS(String zstorage)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "removeStorageSystemFromZOS",
            new CommandParameter(String.class, zstorage));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * Three Strings in the order proxy, conn, zstorage; removeStorageSystemFromProxy sends only the
   * first two.
   */
  @Override
  public ServerMappingResult addStorageSystemToProxy(String proxy, String conn,
      String zstorage) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "addStorageSystemToProxy",
            new CommandParameter(String.class, proxy), new CommandParameter(
                String.class, conn), new CommandParameter(String.class,
                zstorage));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  @Override
  public ServerMappingResult removeStorageSystemFromProxy(String proxy,
      String conn) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "removeStorageSystemFromProxy",
            new CommandParameter(String.class, proxy), new CommandParameter(
                String.class, conn));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * Same parcel shape as removeStorageSystemFromZOS, a single String, so only the name string
   * separates the two requests.
   */
  @Override
  public ServerMappingResult removeZOSConnection(String zstorage)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "removeZOSConnection",
            new CommandParameter(String.class, zstorage));
    return (ServerMappingResult) rmconn.syncCmd(cp);
  }

  /**
   * Nine-parameter overload: quiet comes first as a boolean, followed by the same eight entries in
   * the same order as the overload without it.
   */
  @Override
  public RelationshipResult queryPPRCRelationships(boolean quiet,
      String serverID, int ssid, int targetSsid, int[] volcount,
      String trg_serverID, int trg_start, int trg_incr, int[] trg_volCount)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryPPRCRelationships",
            new CommandParameter(boolean.class, quiet), new CommandParameter(
                String.class, serverID), new CommandParameter(int.class, ssid),
            new CommandParameter(int.class, targetSsid), new CommandParameter(
                int[].class, volcount), new CommandParameter(String.class,
                trg_serverID), new CommandParameter(int.class, trg_start),
            new CommandParameter(int.class, trg_incr), new CommandParameter(
                int[].class, trg_volCount));
    return (RelationshipResult) rmconn.syncCmd(cp);
  }

  /**
   * Four parameters, the only queryPPRCRelationships overload cast to PPRCQueryVolumeResult.
   * number and start are ints sent before devices, and number is not checked against
   * devices.length here.
   */
  @Override
  public PPRCQueryVolumeResult queryPPRCRelationships(String serverID,
      int number, int start, int[] devices) throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryPPRCRelationships",
            new CommandParameter(String.class, serverID), new CommandParameter(
                int.class, number), new CommandParameter(int.class, start),
            new CommandParameter(int[].class, devices));
    return (PPRCQueryVolumeResult) rmconn.syncCmd(cp);
  }

  /**
   * Sends the serial String as the single parameter and casts the reply to QueryFeatureCodeResult.
   */
  @Override
  public QueryFeatureCodeResult queryFeatureCodes(String serial)
      throws CSMClientException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "queryFeatureCodes",
            new CommandParameter(String.class, serial));
    return (QueryFeatureCodeResult) rmconn.syncCmd(cp);
  }

  /**
   * Declares CSMException instead of CSMClientException and returns syncCmd's result with no cast.
   * Because that result is already assignable to CmdResult, no ClassCastException can arise here.
   */
  @Override
  public CmdResult createStateSave(String serial) throws CSMException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "createStateSave",
            new CommandParameter(String.class, serial));
    return rmconn.syncCmd(cp);
  }

  /**
   * Same request name as the one-argument form, with disruptive appended as a second,
   * boolean.class entry; the entry count tells the two apart.
   */
  @Override
  public CmdResult createStateSave(String serial, boolean disruptive) throws CSMException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "createStateSave",
            new CommandParameter(String.class, serial),
            new CommandParameter(boolean.class, disruptive));
    return rmconn.syncCmd(cp);
  }

  /**
   * One String parameter, uncast like createStateSave. Its parcel differs from
   * createStateSave(String) only in the name string.
   */
  @Override
  public CmdResult createESSNIStateSave(String serial) throws CSMException {
    CommandParcel cp =
        new CommandParcel(THE_CLASS, "createESSNIStateSave",
            new CommandParameter(String.class, serial));
    return rmconn.syncCmd(cp);
  }

}
