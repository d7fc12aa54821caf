/*
 * Client-side PPRC copy-services operations: each public method wraps its arguments in an action
 * or query object, hands it to the shared communication client, and turns the reply or a failure
 * into a result object. The object returned by send is cast back to the command's class, and
 * getResults or getConnections reads the server's answer from it. Each method that sends a command
 * itself maps an unauthorized-access failure to NIUnauthorizedServerException with code 2 and an
 * unsupported-communication failure to NIUnsupportedException. Invalid-parameter, copy-services
 * and resource-not-found failures become unsuccessful results rather than exceptions. Relationship
 * queries convert each returned attribute set in place, path queries regroup raw path records by
 * LSS pair through convert, and the synchronizing range query sends a sync for the volumes in the
 * range before running the ordinary range query.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICandidateConnectionResult;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.application.results.NICopyServicesQueryResult;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPath;
import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathData;
import com.ibm.storage.ess.ni.application.results.NILogicalPathQueryResult;
import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.application.results.NIQueryOutOfSyncResult;
import com.ibm.storage.ess.ni.application.results.NIRelationship;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.command.action.NIPPRCConsistencyGroupAction;
import com.ibm.storage.ess.ni.command.action.NIPPRCEstablishPairAction;
import com.ibm.storage.ess.ni.command.action.NIPPRCFreezeAction;
import com.ibm.storage.ess.ni.command.action.NIPPRCPathEstablishAction;
import com.ibm.storage.ess.ni.command.action.NIPPRCPathRemoveAction;
import com.ibm.storage.ess.ni.command.action.NIPPRCSuspendAction;
import com.ibm.storage.ess.ni.command.action.NIPPRCTerminateAction;
import com.ibm.storage.ess.ni.command.action.NIRefreshESCONConnectivity;
import com.ibm.storage.ess.ni.command.query.NIESCONCandidateConnectionQuery;
import com.ibm.storage.ess.ni.command.query.NIFCPCandidateConnectionQuery;
import com.ibm.storage.ess.ni.command.query.NIPPRCOutOfSyncTrackQuery;
import com.ibm.storage.ess.ni.command.query.NIPPRCPathOnLSSQuery;
import com.ibm.storage.ess.ni.command.query.NIPPRCPathQuery;
import com.ibm.storage.ess.ni.command.query.NIPPRCRelationshipRangeQuery;
import com.ibm.storage.ess.ni.command.query.NIPPRCSyncRelationshipQuery;
import com.ibm.storage.ess.ni.communication.NICommunicationNotSupportedException;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NICopyServicesServerException;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.exception.NIResourceNotFoundServerException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedAccessException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIPPRCEstablish;
import com.ibm.storage.ess.ni.option.NIPPRCEstablishPath;
import com.ibm.storage.ess.ni.option.NIPPRCRemovePath;
import com.ibm.storage.ess.ni.option.NIPPRCSuspend;
import com.ibm.storage.ess.ni.option.NIPPRCSuspendIssueSource;
import com.ibm.storage.ess.ni.option.NIPPRCTerminate;
import com.ibm.storage.ess.ni.option.NIPPRCTerminateIssueSource;
import com.ibm.storage.ess.ni.results.NICandidateConnectionResultImpl;
import com.ibm.storage.ess.ni.results.NICopyResultImpl;
import com.ibm.storage.ess.ni.results.NICopyServicesQueryResultImpl;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathDataImpl;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathImpl;
import com.ibm.storage.ess.ni.results.NILogicalPPRCPathStatusImpl;
import com.ibm.storage.ess.ni.results.NILogicalPathQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIPPRCAttributeImpl;
import com.ibm.storage.ess.ni.results.NIQueryOutOfSyncResultImpl;
import com.ibm.storage.ess.ni.results.NIResultImpl;
import com.ibm.storage.ess.ni.services.NIPPRCService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class NIPPRCServiceImpl implements NIPPRCService {

  private static final Logger logger = NILoggerFactory.getLogger(NIPPRCServiceImpl.class);

  /**
   * Communication client used by every operation; set once by the constructor and used only
   * through send, whose return value each method casts back to the class of the command it sent.
   */
  private NICommunicationClient transport = null;

  /**
   * The client is stored as given; nothing is sent until an operation is called.
   */
  public NIPPRCServiceImpl(NICommunicationClient transport) {
    this.transport = transport;
  }

  /**
   * Sends one establish-pair command for all pairs and returns one result per pair. On success the
   * array comes straight from the action. On one of the three mapped server failures every pair
   * gets a failed result carrying the same reason. For example, three pairs and a
   * resource-not-found failure give three failed results with REASON_RESOURCE_NOT_FOUND.
   */
  public NICopyResult[] establish(NIResourceIDPair[] idPairs, NIPPRCEstablish[] options)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCEstablishPairAction doAction = null;

    // the establish action
    NIPPRCEstablishPairAction action = new NIPPRCEstablishPairAction(idPairs, options);

    // Zero means no mapped failure occurred; the check below relies on the REASON_ constants being
    // nonzero.
    int errcode = 0;

    try {
      // Exceptions not caught below leave the method unchanged and reach the caller.
      doAction = (NIPPRCEstablishPairAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      // Access refusal is rethrown with code 2 rather than reported per pair.
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      // The three server-side failures are recorded, not thrown, so the block below can build a
      // per-pair answer.
      errcode = NIResult.REASON_INVALID_PARAMETERS;
    } catch (NICopyServicesServerException ce) {
      errcode = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
    } catch (NIResourceNotFoundServerException re) {
      errcode = NIResult.REASON_RESOURCE_NOT_FOUND;
    }

    // doAction is still null on this path, so only the input pairs can be used to build the
    // answer.
    if (errcode != 0) {
      NICopyResult[] rets = new NICopyResult[idPairs.length];

      for (int idx = 0; idx < rets.length; idx++) {
        // Result idx matches input pair idx, so the caller can line failures up with its own
        // array.
        rets[idx] = new NICopyResultImpl(idPairs[idx], false, errcode);
      }

      return rets;
    }

    // The number and order of results is whatever the action reports.
    return doAction.getResults();
  }

  /**
   * Same send-and-map flow as establish, with a default option filled in when the caller passes
   * none.
   */
  public NICopyResult[] terminate(NIResourceIDPair[] idPairs, NIPPRCTerminate[] options)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // An empty option array is replaced by a single NIPPRCTerminateIssueSource.Option, so the
    // command carries at least one option; a nonempty array is sent untouched.
    if (options.length == 0) {
      options = new NIPPRCTerminate[1];
      options[0] = NIPPRCTerminateIssueSource.Option;
    }

    // action to do
    NIPPRCTerminateAction doAction = null;

    // the terminate action
    NIPPRCTerminateAction action = new NIPPRCTerminateAction(idPairs, options);

    int errcode = 0;

    try {
      doAction = (NIPPRCTerminateAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      errcode = NIResult.REASON_INVALID_PARAMETERS;
    } catch (NICopyServicesServerException ce) {
      errcode = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
    } catch (NIResourceNotFoundServerException re) {
      errcode = NIResult.REASON_RESOURCE_NOT_FOUND;
    }

    // Each pair receives a failed result with the shared reason; e.g. two pairs and a
    // copy-services failure yield two results with REASON_COPY_SERVICES_SERVER_FAILURE.
    if (errcode != 0) {
      NICopyResult[] rets = new NICopyResult[idPairs.length];

      for (int idx = 0; idx < rets.length; idx++) {
        rets[idx] = new NICopyResultImpl(idPairs[idx], false, errcode);
      }

      return rets;
    }

    return doAction.getResults();
  }

  /**
   * Mirrors terminate: empty options become a single NIPPRCSuspendIssueSource.Option, and the
   * three mapped server failures produce one failed result per pair instead of an exception.
   */
  public NICopyResult[] suspend(NIResourceIDPair[] idPairs, NIPPRCSuspend[] options)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    if (options.length == 0) {
      options = new NIPPRCSuspend[1];
      options[0] = NIPPRCSuspendIssueSource.Option;
    }

    // action to do
    NIPPRCSuspendAction doAction = null;

    NIPPRCSuspendAction action = new NIPPRCSuspendAction(idPairs, options);

    int errcode = 0;

    try {
      doAction = (NIPPRCSuspendAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      errcode = NIResult.REASON_INVALID_PARAMETERS;
    } catch (NICopyServicesServerException ce) {
      errcode = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
    } catch (NIResourceNotFoundServerException re) {
      errcode = NIResult.REASON_RESOURCE_NOT_FOUND;
    }

    // doAction is null here, so the per-pair answer is built from idPairs alone.
    if (errcode != 0) {
      NICopyResult[] rets = new NICopyResult[idPairs.length];

      for (int idx = 0; idx < rets.length; idx++) {
        rets[idx] = new NICopyResultImpl(idPairs[idx], false, errcode);
      }

      return rets;
    }

    return doAction.getResults();
  }

  /**
   * Establishes paths between two LSSes over the given candidate connections and returns a single
   * result. On a mapped server failure the result names the source/target LSS pair, built here
   * because no action reply exists.
   */
  public NICopyResult establishPath(NILSSID source, NILSSID target, NIPPRCEstablishPath[] options,
      NIPPRCCandidateConnection[] connections) throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
    // action to do
    NIPPRCPathEstablishAction doAction = null;

    // the establish path action
    NIPPRCPathEstablishAction action =
        new NIPPRCPathEstablishAction(source, target, options, connections);
    try {
      doAction = (NIPPRCPathEstablishAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      // Each failure returns at once, so doAction is only read after a successful send.
      return new NICopyResultImpl(new NIResourceIDPair(source, target), false,
          NIResult.REASON_INVALID_PARAMETERS);
    } catch (NICopyServicesServerException ce) {
      return new NICopyResultImpl(new NIResourceIDPair(source, target), false,
          NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
    } catch (NIResourceNotFoundServerException re) {
      return new NICopyResultImpl(new NIResourceIDPair(source, target), false,
          NIResult.REASON_RESOURCE_NOT_FOUND);
    }

    return doAction.getResults();
  }

  /**
   * Same single-result flow as establishPath, for removing the path between source and target.
   */
  public NICopyResult removePath(NILSSID source, NILSSID target, NIPPRCRemovePath[] options)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCPathRemoveAction doAction = null;

    // the remove path action
    NIPPRCPathRemoveAction action = new NIPPRCPathRemoveAction(source, target, options);

    try {
      doAction = (NIPPRCPathRemoveAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NICopyResultImpl(new NIResourceIDPair(source, target), false,
          NIResult.REASON_INVALID_PARAMETERS);
    } catch (NICopyServicesServerException ce) {
      return new NICopyResultImpl(new NIResourceIDPair(source, target), false,
          NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
    } catch (NIResourceNotFoundServerException re) {
      return new NICopyResultImpl(new NIResourceIDPair(source, target), false,
          NIResult.REASON_RESOURCE_NOT_FOUND);
    }

    return doAction.getResults();
  }

  /**
   * Sends one consistency-group command for all pairs; failure handling matches establish, giving
   * one failed result per pair with the shared reason.
   */
  public NICopyResult[] resetConsistencyGroupLongBusy(NIResourceIDPair[] idPairs)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCConsistencyGroupAction doAction = null;

    // the action to do
    NIPPRCConsistencyGroupAction action = new NIPPRCConsistencyGroupAction(idPairs);

    int errcode = 0;

    try {
      doAction = (NIPPRCConsistencyGroupAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      errcode = NIResult.REASON_INVALID_PARAMETERS;
    } catch (NICopyServicesServerException ce) {
      errcode = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
    } catch (NIResourceNotFoundServerException re) {
      errcode = NIResult.REASON_RESOURCE_NOT_FOUND;
    }

    if (errcode != 0) {
      NICopyResult nullResult = new NICopyResultImpl(null, false, errcode);

      NICopyResult[] rets = new NICopyResult[idPairs.length];

      for (int idx = 0; idx < rets.length; idx++) {
        rets[idx] = new NICopyResultImpl(idPairs[idx], false, errcode);
      }

      return rets;
    }

    return doAction.getResults();
  }

  /**
   * Sends one freeze command for all pairs; on a mapped failure each pair gets a failed result
   * with the shared reason, otherwise the action's own results are returned.
   */
  public NICopyResult[] freezeConsistencyGroup(NIResourceIDPair[] idPairs)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCFreezeAction doAction = null;

    // the action to do
    NIPPRCFreezeAction action = new NIPPRCFreezeAction(idPairs);

    int errcode = 0;

    try {
      doAction = (NIPPRCFreezeAction) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      errcode = NIResult.REASON_INVALID_PARAMETERS;
    } catch (NICopyServicesServerException ce) {
      errcode = NIResult.REASON_COPY_SERVICES_SERVER_FAILURE;
    } catch (NIResourceNotFoundServerException re) {
      errcode = NIResult.REASON_RESOURCE_NOT_FOUND;
    }

    if (errcode != 0) {
      NICopyResult nullResult = new NICopyResultImpl(null, false, errcode);

      NICopyResult[] rets = new NICopyResult[idPairs.length];

      for (int idx = 0; idx < rets.length; idx++) {
        rets[idx] = new NICopyResultImpl(idPairs[idx], false, errcode);
      }

      return rets;
    }

    return doAction.getResults();
  }

  /**
   * Answers a query for specific pairs by querying the whole source-volume range they span and
   * then filtering. Every pair's source must be an NIVolumeID, and at least one pair is required
   * since pairs[0] is read directly. The returned object is the range query's own result, with its
   * relationship list cut down to the requested pairs in input order.
   */
  public NICopyServicesQueryResult queryRelationship(NIResourceIDPair[] pairs)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // Start and end both begin at the first source so the loop can widen them in either direction.
    NIVolumeID startVolumeID = (NIVolumeID) pairs[0].getSource();
    NIVolumeID endVolumeID = (NIVolumeID) pairs[0].getSource();

    for (int idx = 1; idx < pairs.length; idx++) {
      NIVolumeID id = (NIVolumeID) pairs[idx].getSource();

      // Start never exceeds end, so a volume below start cannot also lie above end and the else
      // branch suffices; e.g. sources 5, 2, 9 give start 2 and end 9.
      if (id.compareTo(startVolumeID) < 0) {
        startVolumeID = id;
      } else if (id.compareTo(endVolumeID) > 0) {
        endVolumeID = id;
      }
    }

    // If the range query fails its list is empty, so the filtering leaves it empty and the failure
    // flag and code pass through.
    NICopyServicesQueryResult queryResult = queryRelationship(startVolumeID, endVolumeID);

    // refine the result only to contain the desired list
    Vector relList = queryResult.getRelationshipList();
    // Keys are the relationships' resource pairs, so lookups below depend on NIResourceIDPair
    // equality; a later relationship with an equal pair replaces an earlier one.
    Hashtable hashTab = new Hashtable();
    int totalsize = relList.size();

    for (int idx = 0; idx < totalsize; idx++) {
      NIRelationship rel = (NIRelationship) relList.get(idx);

      hashTab.put(rel.getResourcePair(), rel);
    }

    // The list is cleared and refilled in place; the filtering reaches the caller only because
    // getRelationshipList hands back the Vector held by queryResult, which is what gets returned.
    relList.clear();

    // add the ones that we wanted
    for (int idx = 0; idx < pairs.length; idx++) {
      // remove rather than get means a pair listed twice in the input yields its relationship
      // once; requested pairs with no relationship in the range are simply absent.
      NIRelationship rel = (NIRelationship) hashTab.remove(pairs[idx]);

      if (rel != null)
      {
        relList.add(rel);
      }
    }

    return queryResult;
  }

  /**
   * Queries all relationships for volumes from startVolumeID to endVolumeID. Failures return an
   * empty list with a false flag and a fixed numeric code per failure kind; success returns every
   * relationship after converting its attributes, with code 0.
   */
  public NICopyServicesQueryResult queryRelationship(NIVolumeID startVolumeID, NIVolumeID endVolumeID)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCRelationshipRangeQuery doAction = null;

    // the relationship range query command
    NIPPRCRelationshipRangeQuery rqrc =
        new NIPPRCRelationshipRangeQuery(startVolumeID, endVolumeID);

    try {
      doAction = (NIPPRCRelationshipRangeQuery) transport.send(rqrc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      // These numeric codes differ per failure kind and are passed through unchanged, whereas the
      // pair operations above use the NIResult REASON_ constants.
      return new NICopyServicesQueryResultImpl(new Vector(), false,
          -1099694077L);
    } catch (NICopyServicesServerException ce) {
      return new NICopyServicesQueryResultImpl(new Vector(), false,
          -1099694076L);
    } catch (NIResourceNotFoundServerException re) {
      return new NICopyServicesQueryResultImpl(new Vector(), false,
          -1099694075L);
    }

    // A null array from the action gives an empty list with a successful flag.
    NIRelationship[] relationships = doAction.getResults();
    Vector relationshipList = new Vector();

    if (relationships != null) {
      relationshipList.ensureCapacity(relationships.length);

      for (int idx = 0; idx < relationships.length; idx++) {
        // convert from 2105 format to independent format:
        NIRelationship rel = relationships[idx];
        // Attributes must be NIPPRCAttributeImpl for this cast; convertFrom2105Data changes them
        // in place, so the returned relationships are the action's own objects in converted form.
        NIPPRCAttributeImpl attimp = (NIPPRCAttributeImpl) rel.getAttributes();
        attimp.convertFrom2105Data();
        // add converted relationship:
        relationshipList.add(rel);
      }
    }

    return new NICopyServicesQueryResultImpl(relationshipList, true, 0L);
  }

  /**
   * This version of syncQueryRelationship synchronizes the relationships of every volume in the
   * range between startVolume and endVolume before performing the queryRelationship.
   */
  public NICopyServicesQueryResult syncQueryRelationship(NIVolumeID startVolumeID, NIVolumeID endVolumeID)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // Only the start volume's ESS is used to build IDs; when start and end lie on different ESSes
    // no volumes are listed and the sync step receives an empty array.
    NIESSID startVolumeESSID = startVolumeID.getESS();
    NIESSID endVolumeESSID = endVolumeID.getESS();
    NILSSID startVolumeLSSID = startVolumeID.getLSS();
    NILSSID endVolumeLSSID = endVolumeID.getLSS();
    Vector sync = new Vector();
    NIResourceIDPair id = null;// storing this for reuse
    if (startVolumeESSID.equals(endVolumeESSID)) {
      // Walks every LSS number from start to end inclusive; if the start LSS number is greater
      // than the end, nothing is added. Each listed pair has the same volume as both source and
      // target.
      for (int j = startVolumeLSSID.getLSSNumber(); j <= endVolumeLSSID.getLSSNumber(); j++) {
        // A single LSS covers start volume to end volume; otherwise the first LSS runs from the
        // start volume to 255, the last from 0 to the end volume, and each LSS between from 0 to
        // 255. E.g. start LSS 16 volume 250 and end LSS 17 volume 3 give volumes 250-255 then 0-3,
        // ten pairs.
        if (endVolumeLSSID.getLSSNumber() - startVolumeLSSID.getLSSNumber() == 0) {
          // The k < 256 bound caps volume numbers at 255 even if the end volume is higher.
          for (int k = startVolumeID.getVolNumber(); k <= endVolumeID.getVolNumber() && k < 256; k++) {
            id = new NIResourceIDPair(new NIVolumeID(new NILSSID(startVolumeESSID, j), k),
                new NIVolumeID(new NILSSID(startVolumeESSID, j), k));
            sync.add(id);
          }
        } else if (j == startVolumeLSSID.getLSSNumber()) {
          for (int k = startVolumeID.getVolNumber(); k < 256; k++) {
            id = new NIResourceIDPair(new NIVolumeID(new NILSSID(startVolumeESSID, j), k),
                new NIVolumeID(new NILSSID(startVolumeESSID, j), k));
            sync.add(id);
          }
        } else if (j == endVolumeLSSID.getLSSNumber()) {
          for (int k = 0; k <= endVolumeID.getVolNumber() && k < 256; k++) {
            id = new NIResourceIDPair(new NIVolumeID(new NILSSID(startVolumeESSID, j), k),
                new NIVolumeID(new NILSSID(startVolumeESSID, j), k));
            sync.add(id);
          }
        } else {
          for (int k = 0; k < 256; k++) {
            id = new NIResourceIDPair(new NIVolumeID(new NILSSID(startVolumeESSID, j), k),
                new NIVolumeID(new NILSSID(startVolumeESSID, j), k));
            sync.add(id);
          }
        }
      }

    }
    // Any exception from the sync step, including authorization and unsupported failures, is
    // printed and ignored so the range query still runs; the sync step's own result is discarded
    // either way.
    try {
      syncQueryRelationship((NIResourceIDPair[]) sync.toArray(new NIResourceIDPair[0]));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The returned data always comes from an ordinary range query issued after the sync attempt.
    return queryRelationship(startVolumeID, endVolumeID);
  }

  /**
   * Sends one sync-relationship command for the given pairs and returns the relationships it
   * reports, converted like the range query; failures return an empty list with the same fixed
   * codes.
   */
  public NICopyServicesQueryResult syncQueryRelationship(NIResourceIDPair[] pairs)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCSyncRelationshipQuery doAction = null;
    // the sync relationship query command
    NIPPRCSyncRelationshipQuery rqrc = new NIPPRCSyncRelationshipQuery(pairs);
    try {
      doAction = (NIPPRCSyncRelationshipQuery) transport.send(rqrc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NICopyServicesQueryResultImpl(new Vector(), false,
          -1099694077L);
    } catch (NICopyServicesServerException ce) {
      return new NICopyServicesQueryResultImpl(new Vector(), false,
          -1099694076L);
    } catch (NIResourceNotFoundServerException re) {
      return new NICopyServicesQueryResultImpl(new Vector(), false,
          -1099694075L);
    }
    NIRelationship[] relationships = doAction.getResults();
    Vector relationshipList = new Vector();
    if (relationships != null) {
      relationshipList.ensureCapacity(relationships.length);
      // Null entries in the reply are skipped, so the list may be shorter than the array.
      for (int idx = 0; idx < relationships.length; idx++) {
        // convert from 2105 format to independent format:
        if (relationships[idx] != null) {
          NIRelationship rel = relationships[idx];
          NIPPRCAttributeImpl attimp = (NIPPRCAttributeImpl) rel.getAttributes();
          attimp.convertFrom2105Data();
          // add converted relationship:
          relationshipList.add(rel);
        }
      }
    }
    return new NICopyServicesQueryResultImpl(relationshipList, true, 0L);
  }

  /**
   * Queries out-of-sync track data for the pairs; a failure returns an empty long array with a
   * false flag and a fixed code, while success wraps the action's array with code 0.
   */
  public NIQueryOutOfSyncResult queryCopyOutOfSync(NIResourceIDPair[] pairs)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCOutOfSyncTrackQuery doAction = null;

    // the out-of-sync track query command
    NIPPRCOutOfSyncTrackQuery rqrc = new NIPPRCOutOfSyncTrackQuery(pairs);

    try {
      doAction = (NIPPRCOutOfSyncTrackQuery) transport.send(rqrc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NIQueryOutOfSyncResultImpl(new long[0], false,
          -1099694077L);
    } catch (NICopyServicesServerException ce) {
      return new NIQueryOutOfSyncResultImpl(new long[0], false,
          -1099694076L);
    } catch (NIResourceNotFoundServerException re) {
      return new NIQueryOutOfSyncResultImpl(new long[0], false,
          -1099694075L);
    }

    return new NIQueryOutOfSyncResultImpl(doAction.getResults(), true, 0L);
  }

  /**
   * Asks which ESCON connections could carry paths from source to target; failures give an
   * unsuccessful result with a fixed code, and success builds the result from the action's
   * connections.
   */
  public NICandidateConnectionResult queryESCONAvailableForPPRC(NILSSID source, NILSSID target)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIESCONCandidateConnectionQuery doAction = null;

    // the ESCON candidate connection query command
    NIESCONCandidateConnectionQuery rqrc = new NIESCONCandidateConnectionQuery(source, target);

    try {
      doAction = (NIESCONCandidateConnectionQuery) transport.send(rqrc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NICandidateConnectionResultImpl(false, -1099694077L);
    } catch (NICopyServicesServerException ce) {
      return new NICandidateConnectionResultImpl(false,
          -1099694076L);
    } catch (NIResourceNotFoundServerException re) {
      return new NICandidateConnectionResultImpl(false, -1099694075L);
    }

    return new NICandidateConnectionResultImpl(doAction.getConnections());
  }

  /**
   * Same flow as the ESCON query, using the FCP candidate connection command.
   */
  public NICandidateConnectionResult queryFCPAvailableForPPRC(NILSSID source, NILSSID target)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIFCPCandidateConnectionQuery doAction = null;

    // the FCP candidate connection query command
    NIFCPCandidateConnectionQuery rqrc = new NIFCPCandidateConnectionQuery(source, target);

    try {
      doAction = (NIFCPCandidateConnectionQuery) transport.send(rqrc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NICandidateConnectionResultImpl(false, -1099694077L);
    } catch (NICopyServicesServerException ce) {
      return new NICandidateConnectionResultImpl(false,
          -1099694076L);
    } catch (NIResourceNotFoundServerException re) {
      return new NICandidateConnectionResultImpl(false, -1099694075L);
    }

    return new NICandidateConnectionResultImpl(doAction.getConnections());
  }

  /**
   * Queries paths on the given host ports and regroups the raw records per source/target LSS pair
   * through convert. The Vector follows the order convert produces, which is Hashtable iteration
   * order rather than input order.
   */
  public NILogicalPathQueryResult queryPPRCPath(NIHostPortID[] ports)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCPathQuery doAction = null;

    // the path query command
    NIPPRCPathQuery pqc = new NIPPRCPathQuery(ports);

    try {
      doAction = (NIPPRCPathQuery) transport.send(pqc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NILogicalPathQueryResultImpl(false, NIResult.REASON_INVALID_PARAMETERS);
    } catch (NICopyServicesServerException ce) {
      return new NILogicalPathQueryResultImpl(false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
    } catch (NIResourceNotFoundServerException re) {
      return new NILogicalPathQueryResultImpl(false, NIResult.REASON_RESOURCE_NOT_FOUND);
    }

    // Grouping happens before the Vector is built, so each element is one LSS pair holding all of
    // its port-level entries.
    NILogicalPPRCPath[] rslt = convert(doAction.getResults());
    Vector rv = new Vector();

    if (rslt != null) {
      rv.ensureCapacity(rslt.length);

      for (int idx = 0; idx < rslt.length; idx++) {
        rv.add(rslt[idx]);
      }
    }

    return new NILogicalPathQueryResultImpl(rv, true, 0);

  }

  /**
   * Same as the port-based query but selects paths by LSS; failure results carry the REASON_
   * constants and no path list.
   */
  public NILogicalPathQueryResult queryPPRCPath(NILSSID[] lsses)
      throws NIUnavailableServerException, NIServerException, NIUnsupportedException,
      NIUnauthorizedServerException {
    // action to do
    NIPPRCPathOnLSSQuery doAction = null;

    // the path on LSS query command
    NIPPRCPathOnLSSQuery pqc = new NIPPRCPathOnLSSQuery(lsses);

    try {
      doAction = (NIPPRCPathOnLSSQuery) transport.send(pqc);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      return new NILogicalPathQueryResultImpl(false, NIResult.REASON_INVALID_PARAMETERS);
    } catch (NICopyServicesServerException ce) {
      return new NILogicalPathQueryResultImpl(false, NIResult.REASON_COPY_SERVICES_SERVER_FAILURE);
    } catch (NIResourceNotFoundServerException re) {
      return new NILogicalPathQueryResultImpl(false, NIResult.REASON_RESOURCE_NOT_FOUND);
    }

    NILogicalPPRCPath[] rslt = convert(doAction.getResults());
    Vector rv = new Vector();

    if (rslt != null) {
      rv.ensureCapacity(rslt.length);

      for (int idx = 0; idx < rslt.length; idx++) {
        rv.add(rslt[idx]);
      }
    }

    return new NILogicalPathQueryResultImpl(rv, true, 0);
  }

  // groups the path data by source LSS / target LSS pair
  private NILogicalPPRCPath[] convert(NILogicalPPRCPath[] lpp) {
    Hashtable ht = new Hashtable();

    for (int idx = 0; idx < lpp.length; idx++) {
      NIESSID destinationESS = lpp[idx].getDestinationPort().getESS();

      // When the destination port names no ESS, a placeholder ESS is built from the record's
      // target sequence number and WWNN with Unknown in the other two fields, so such records
      // still group by target.
      if (destinationESS == null) {
        destinationESS = new NIESSID("Unknown", "Unknown", lpp[idx].getTargetSequenceNumber(),
            lpp[idx].getTargetWWNN());
      }

      // The target LSS is rebuilt from the record's target LSS number and SSID, so two records
      // group together only if the resulting pairs are equal as Hashtable keys.
      NIResourceIDPair pair =
          new NIResourceIDPair(lpp[idx].getSourceLSS(), new NILSSID(destinationESS,
              lpp[idx].getTargetLSSNumber(), lpp[idx].getTargetSSID()));

      Vector v = (Vector) ht.get(pair);

      if (v == null) {
        v = new Vector();
        ht.put(pair, v);
      }

      // Each record keeps its own local port, destination port and state, and the status is
      // created with the flag true for every record.
      NILogicalPPRCPathData data =
          new NILogicalPPRCPathDataImpl(lpp[idx].getPort(), lpp[idx].getDestinationPort(),
              new NILogicalPPRCPathStatusImpl(lpp[idx].getState(), true));

      v.add(data);
    }

    // The array size equals the number of distinct pairs, and the loop below fills each slot once.
    NILogicalPPRCPath[] rv = new NILogicalPPRCPath[ht.size()];

    Set keys = ht.keySet();
    Iterator it = keys.iterator();

    int idx = 0;

    // Output order is Hashtable key order, not the order the records arrived in.
    while (it.hasNext()) {
      NIResourceIDPair id = (NIResourceIDPair) it.next();
      rv[idx] =
          new NILogicalPPRCPathImpl(id, (NILogicalPPRCPathData[]) ((Vector) ht.get(id))
              .toArray(new NILogicalPPRCPathData[0]));
      idx++;
    }

    return rv;
  }

  /**
   * Refresh the ESCON connectivity information for the ESS.
   * 
   * @return NIResult representing the status of this action
   * @exception NIUnavailableServerException An exception representing the fact that the server is
   *            currently not available to fulfill the request
   * @exception NIUnauthorizedServerException An exception representing that this user is not
   *            authorized to perform this action on this server
   * @exception NIServerException An exception representing a generic server exception
   * @exception NIUnsupportedException An exception representing that this function is not
   *            supported by either the client of server implementation
   */
  public NIResult refreshESCONConnectivity() throws NIUnavailableServerException,
      NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
    // Set only from the action after a successful send; the failure branches return their own
    // NIResultImpl instead.
    NIResult result = null;

    // action to do
    NIRefreshESCONConnectivity doAction = null;
    NIRefreshESCONConnectivity action = new NIRefreshESCONConnectivity();

    try {
      doAction = (NIRefreshESCONConnectivity) transport.send(action);
    } catch (NIUnauthorizedAccessException ue) {
      throw new NIUnauthorizedServerException(2);
    } catch (NICommunicationNotSupportedException se) {
      // throw un-supported exception
      throw new NIUnsupportedException();
    } catch (NIParameterInvalidServerException ie) {
      // Failures use the same fixed codes as the query methods, with a false flag.
      return new NIResultImpl(false, -1099694077L);
    } catch (NICopyServicesServerException ce) {
      return new NIResultImpl(false, -1099694076L);
    } catch (NIResourceNotFoundServerException re) {
      return new NIResultImpl(false, -1099694075L);
    }

    result = doAction.getResults();

    return result;
  }

}
