package com.ibm.csm.common.iface.hw.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCIncrementStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCOutOfSyncStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryXDCSessionsAndDevicesResult;

/**
 * Asynchronous PPRC (Global Mirror) master control and the extended distance copy (XDC) queries.
 */
public interface IAsyncPPRC {

  /**
   * The flags choose how the master is managed. The session id is a String here, while
   * queryAsyncPPRCStatus takes it as an int.
   */
  public CommandResult manageAsyncPPRC(ManageAsyncPPRCFlags flags, int ssid, String sessionID,
      int master, int targetSsid, AsyncPPRCControlPaths paths, int modSeq, int consGroup,
      int timeout) throws CSMException;

  /**
   * The session and the master are given as numbers. serverID names the server that is queried.
   */
  public QueryAsyncPPRCStatusResult queryAsyncPPRCStatus(SessionFlags flags, int ssid,
      String serverID, int sessionID, int master) throws CSMException;

  public QueryXDCIncrementStatusResult queryXDCIncrementStatus(SessionFlags flags,
      int inbandAction, String sessionId, int ssid, int type) throws CSMException;

  public QueryXDCOutOfSyncStatusResult queryXDCOutOfSyncStatus(SessionFlags flags,
      int outOfBandAction, String sessionId, int ssid, int type) throws CSMException;

  /**
   * This overload takes the session as one string plus its length. The other overload takes arrays
   * of session ids and ssids.
   */
  public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(SessionFlags flags,
      int type, String sessionId, int sessionLen, int action) throws CSMException;

  /**
   * sessionId and ssid are given as arrays here, for querying several at once.
   */
  public QueryXDCSessionsAndDevicesResult queryXDCSessionsAndDevices(SessionFlags flags,
      String serverId, int[] sessionId, int[] ssid) throws CSMException;
}
