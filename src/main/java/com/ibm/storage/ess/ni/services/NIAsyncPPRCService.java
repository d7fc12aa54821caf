package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCResult;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCStatus;
import com.ibm.storage.ess.ni.application.results.NIXDCIncrementStatus;
import com.ibm.storage.ess.ni.application.results.NIXDCOutOfSyncStatus;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionStatus;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.option.NIAsyncPPRC;
import com.ibm.storage.ess.ni.option.NIXDCQueryIncr;
import com.ibm.storage.ess.ni.option.NIXDCQueryOOS;
import com.ibm.storage.ess.ni.option.NIXDCQuerySession;

/**
 * The NIAsyncPPRCService interface defines functions used for Asynchronous
 * Peer-to-Peer Remote Copy operations.
 */
public interface NIAsyncPPRCService {

  /**
   * Start a copy pairs from source volumes to target volumes in a storage facility 
   * using Asynchronous PPRC.
   * Default Results in this method will be the same as NIResult.OK.  This method 
   * causes the specified storagePlex to return the source volumes to the caller 
   * when the volumes go duplex pending.  This is equivalent to a method call with 
   * a mode of active in the NI API specification. 
   *
   * @param retrySeq       Retry sequence number.
   * @param sessionID      ID of this session.
   * @param retryAmount    Number of times to retry.
   * @param timeout        Maximum length of time to wait.
   * @param lssID          Logical subsystem ID.
   * @param resourcePairs  Source and target resource ID list.
   * @param options        Copy options.
   * @return               NIAsyncPPRCResult containing openStarted, openComplete
   *                       outOfSyncVolumes.
   * @exception NIUnavailableServerException Thrown if the service or authority is 
   *                                         not available.
   * @exception NIUnauthorizedServerException Thrown if this client is not authorized 
   *                                          for the specified sessionID.
   * @exception NIServerException          If there is an error in the server.
   * @exception NIUnsupportedException     If this interface is not supported in 
   *                                       the server.
   */
  public NIAsyncPPRCResult startAsyncPPRC(
      NISessionID sessionID, 
      int retrySeq, 
      int retryAmount,
      int timeout, 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs,
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException;

  /**
   * Resume copy pairs from source  volumes or source-target pairs in a logical 
   * subsystem.
   * Specifying opt_rd_only is equivalent to a resume method call with a mode(boolean) 
   * of false.  That is the caller of the method would like the resume on all source
   * volumes in the logical subsystem; they are indicated by their resourceID pairs 
   * entered in the resourcePairs list.  Leaving opt_rd_only world appear as a resume
   * method call with a mode(boolean) of true.  That is, the caller wants all source 
   * volumes returned when the resume starts to complete; again, they should be 
   * indicated by their resourceID pairs entered in the resourcePairs list.
   * Default Results in this method will be the same as NIResult.OK.  This method
   * causes the specified storagePlex to return the source volumes to the caller when
   * the volumes go duplex pending This is equivalent to a method call with a mode of
   * active in the NI API specification.
   * 
   * @param retrySeq        Retry sequence number.
   * @param sessionID       ID of this session.
   * @param retryAmount     Number of times to retry.
   * @param timeout         Maximum length of time to wait.
   * @param lssID           LSS ID.
   * @param resourcePairs   Source and target resource ID list.
   * @param options         Copy options.
   * @return                NIAsyncPPRCResult containing openStarted, openComplete,
   *                        outOfSyncVolumes.
   * @exception NIUnavailableServerException Thrown if the service or authority 
   *                                         is not available.
   * @exception NIUnauthorizedServerException Thrown if this client is not authorized
   *                                          for the specified sessionID.
   * @exception NIServerException           If there is an error in the server.
   * @exception NIUnsupportedException      If this interface is not supported
   *                                        in the server.
   */
  public NIAsyncPPRCResult resumeAsyncPPRC(
      NISessionID sessionID, 
      int retrySeq, 
      int retryAmount, 
      int timeout,
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs, 
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException;

  /**
   * Resume copy pairs when the session being resumed was paused or started at source
   * and target storage facilities. The remote path and source and target logical 
   * subsystem must all be connected and the original communication link has been 
   * recovered.  This method should be used when the default session id used to 
   * initiate the Asynchronous PPRC session is still available
   * This method requires either that a group of volumes has been specified for 
   * which the operation should take place or an lssID.  The volume group must 
   * contain one or more source volumes that are already in the active state and 
   * are currently paused or have just started.  If this method request does not 
   * specify a volume group, the lssID specified must represent an ESCON-only logical
   * subsystem and must contain one or more source volumes that are already in the 
   * active state and are currently paused or have just started.
   * If this method request specifies a volume group or the lssID specified for an 
   * ESCON-only logical subsystem, the server will attempt to resume all source 
   * volumes specified.  For volume Group if the more source volumes are not yet 
   * active a return code indicating a partial success will be returned; partial 
   * success return codes are also returned for volume Group no the source volumes 
   * are currently paused or started.  For ESCON-only logical subsystems all source 
   * volumes must be active or an error will be returned.
   * If this method request specifies a logical subsystem and the logical subsystem 
   * has data facility storage devices (DFSMS channel-to-channel group definitions 
   * used during Data Netview Mirror processing), they must be resumed using the 
   * CSESSION TSO command.
   * 
   * @param sessionID      ID of this session.
   * @param lssID          Logical subsystem ID.
   * @param resourcePairs  Source and target resource ID list.
   * @param options        Copy options.
   * @return               NIAsyncPPRCResult containing openStarted, openComplete
   *                       outOfSyncVolumes.
   * @exception NIUnavailableServerException Thrown if then service or authority is
   *                                         not available.
   * @exception NIUnauthorizedServerException Thrown if this client not authorized 
   *                                          for the specified sessionID.
   * @exception NIServerException          If there is an error in the server.
   * @exception NIUnsupportedException     If this interface is not supported in 
   *                                       the server.
   */
  public NIAsyncPPRCResult resumeAsyncPPRC(
      NISessionID sessionID, 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs, 
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException;

  /**
   * Pause a copy pair or volume group in a storage facility.
   * This method returns an asynchPPRCResult containing the method completion status.
   *
   * @param sessionID           ID of this session.
   * @param lssID              Logical subsystem ID.
   * @param resourcePairs    Source and target resource ID list
   * @param options             Copy options.
   * @return                    asynchPPRCResult containing the method completion status.
   * @exception NIUnavailableServerException Thrown if the service or authority is not 
   *                                         available.
   * @exception NIUnauthorizedServerException Thrown if this client is not authorized 
   *                                          for the specified sessionID.
   * @exception NIServerException          If there is an error in the server.
   * @exception NIUnsupportedException If this interface is not supported in the server.
   */
  public NIAsyncPPRCResult pauseAsyncPPRC(
      NISessionID sessionID, 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs, 
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException;

  /**
   * Terminate copy pairs.
   * The result indicates that the volume pair was terminated at the primary 
   * storage facility but the result code may indicated potential problems
   * associated with the termination such a the secondary connection not available
   * or the secondary logical subsystem not available.
   *
   * @param sessionID       ID of this session.
   * @param lssID          Logical subsystem ID.
   * @param resourcePairs    Source and target resource ID list.
   * @param options         Copy options.
   * @return                Result of method completion.
   * @exception NIUnavailableServerException  Thrown if the service or authority is
   *                                          not available.
   * @exception NIUnauthorizedServerException Thrown if this client is not authorized
   *                                          for the specified sessionID.
   * @exception NIServerException             If there is an error in the server.
   * @exception NIUnsupportedException        If this interface is not supported 
   *                                          in the server.
   */
  public NIAsyncPPRCResult terminateAsyncPPRC(
      NISessionID sessionID, 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs, 
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException;
  
  /**
   * Force terminate a copy pair at a primary site or recovery site in a storage facility. 
   *
   * @param sessionID            ID of this session.
   * @param lssID               Logical subsystem ID.
   * @param resourcePairs         Source and target resource ID list.
   * @param options              Copy options.
   * @return                     Result of method completion.
   * @exception NIUnavailableServerException  Thrown if the service or authority is
   *                                          not available.
   * @exception NIUnauthorizedServerException Thrown if this client is not authorized
   *                                          for the specified sessionID.
   * @exception NIServerException             If there is an error in the server.
   * @exception NIUnsupportedException        If this interface is not supported 
   *                                          in the server.
   */
  public NIAsyncPPRCResult forceTerminateAsyncPPRC(
      NISessionID sessionID, 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs, 
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException;

  /**
   * Start the Asynchronous PPRC process for a logical subsystem (LSS) at the recovery site.
   * This command starts heartbeat to the primary site.
   * Even though the request is executed successfully after several attempts,
   * the Subordinate LSS might still be unable to make contact with the primary LSS. 
   * The reason to this is that the CEC to CEC is down somewhere between the two sites.
   * When this happens Query XDC will still report that the the Heartbeat Started is false.
   * This is the same behaviour in case of client server configuration: when Heartbeat 
   * request is terminated by the user.
   */
  public NIAsyncPPRCResult startSubordinateAsyncPPRC(
      NISessionID sessionID, 
      NILSSID lssID,
      NIESSID essID,
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException; 

  /**
   * Terminate  the Asynchronous PPRC process for a logical subsystem (LSS) at the recovery site.
   * This command stops heartbeat to the primary site.
   * You must use this software function to terminate XDC in the event of a disaster at the primary site.
   */
  public NIAsyncPPRCResult terminateSubordinateAsyncPPRC(
      NISessionID sessionID, 
      NILSSID lssID,
      NIESSID essID,
      NIAsyncPPRC[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException; 
      
  /**
   * Request information on an  Asynchronous PPRC session  in the storage facility.
   * The use of this method to determine whether a session is still viable after 
   * a planned or unplanned XDC session suspension. 
   * This method will return the status of the session, indicating whether it is 
   * viable or is currently no longer running (inactive). 
   * If any inactive sessions are detected, the user should terminate all sessions 
   * or consistency group volumes before attempting to rejoin the session at this 
   * storage facility to the overall session.
   */
  public NIXDCSessionStatus queryXDCSession(
      NISessionID sessionID, 
      NILSSID lssID,
      NIXDCQuerySession[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException; 
  
  /**
   * Request information on an Asynchronous PPRC session at this storage facility
   */
  public NIXDCSessionStatus queryXDCSession(
      NILSSID lssID,
      NIXDCQuerySession[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException; 

  /**
   * Get the out-of-sync tracks between the PPRC pair.
   */
  public NIXDCOutOfSyncStatus queryXDCOutOfSync(
      NISessionID sessionID, 
      NILSSID lssID,
      NIXDCQueryOOS[] options)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException; 
  
  /**
   * Request information on Asynchronous copy Increment Status at this storage facility.
   */
  public NIXDCIncrementStatus queryXDCIncrementStatus(
      NISessionID sessionID, 
      NILSSID lssID,
      NIXDCQueryIncr[] options)
      throws NIUnavailableServerException, 
      NIServerException,
      NIUnsupportedException; 

  /**
   * This command queries an ESS Short Range ( SR) or an ESS Long Range ( LR )
   * Asynchronous PPRC Configuration.
   * queryAsyncPPRC query command supports a query for an ESS SR ( specify
   * a PCID that starts with "SR") or an ESS LR (specify a PCID that starts with "LR").
   */
  public NIAsyncPPRCStatus queryAsyncPPRC(
      NILSSID lssID)
      throws NIUnavailableServerException, 
      NIUnauthorizedServerException, 
      NIServerException,
      NIUnsupportedException; 

}
