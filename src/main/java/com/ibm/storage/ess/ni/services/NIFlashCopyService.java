package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.application.results.NICopyServicesQueryResult;
import com.ibm.storage.ess.ni.application.results.NIQueryOutOfSyncResult;
import com.ibm.storage.ess.ni.application.results.NITargetIndicatorSetResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablish;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdraw;

/**
 * FlashCopy operations on source-target resource pairs. Most operations come in two overloads. The
 * overload with a long timeout takes milliseconds, where 0 means return without waiting and -1
 * means wait indefinitely. The overload without a timeout is documented to wait 5 minutes, so a
 * caller switching between the two changes how long it may block. Each resource ID in a pair must
 * carry its own MCU indicator naming the primary MCU. The OverPPRCLink and OverLink variants take
 * the subordinate LSS as lssID, and their volume or pair argument may be null so that lost
 * relationships can still be queried. Establish and withdraw return one NICopyResult per resource,
 * and a partial success can be reported through NIServerException. Every method may throw
 * NIUnauthorizedServerException in addition to the documented exceptions.
 */
public interface NIFlashCopyService {

  /**
   * Establish the FlashCopy(physical & logical) pairs.
   * A physical FlashCopy copies at the physical level and does not create a FlashCopy 
   * relationship.  
   * A FlashCopy Relationship (logical) copy creates a relationship between a source 
   * and target.  All input data should go to the source device although it may be present ond
   * target volume as well.  
   * * * * * * 
   * A successful return indicates that the server has successfully accepted the 
   * establish request and will attempt 
   * 
   * The client will block up to "timeout" to wait for the resources to go into 
   * the "Duplicate Pending" state, or for the completion of the copy.
   * If the "options" or "lssId" specifies "COPY", the client will wait for 
   * the completion of the copy targets.
  
   * @param resourcePairs      
   *         The array of the resource pairs to establish.
   *         The data together with each resource ID must contain its own MCU 
   *         indicator which specifies the primary MCU associated with the resource.                 
   *                         
   * @param options            
   *         Copy options for the copy session.  Contains target resource pool ID
   *         which may be different from target LSS.
   * 
   * @param timeout            
   *         Maximum length of time to wait for the copy, or IAU resource is to 
   *         go into the "Duplicate Pending" state requested in the establish.
   *         To complete.
   *         Specify in milliseconds;
   *         0 = do not wait, -1 = wait indefinitely.
   * 
   * @return result
   *         Contains the information how the resource performance was managed, 
   *         and for the resources, contains the updated
   *         busy status and PPRC state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] establish (
      NIResourceIDPair[] resourcePairs,
      NIFlashCopyEstablish[] options, 
      long timeout ) 
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * Establish the pair relationship for FlashCopy with mode = ACTIVE and wait for 5 minutes.
   * 
   * @param resourcePairs      
   *         The array of the resource pairs to establish.
   *         The data together with each resource ID must contain its own MCU 
   *         indicator which specifies the primary MCU associated with the resource.                 
   *         
   * @param options            
   *           Copy options for the copy session.  Contains target resource pool ID
   *           which may be different from target LSS.
   * 
   * @return result 
   *           Contains the information how the resource performance was managed, 
   *           and for the resources, contains the updated busy status and PPRC 
   *           state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] establish ( 
      NIResourceIDPair[] resourcePairs,
      NIFlashCopyEstablish[] options )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;

  /**
   * Establish the pair relationship for direct FlashCopy over ESCON link.
   * 
   * @param   lssID             
   *          The target LSS; the subordinate LSS is the source, target is remote.
   * 
   * @param resourcePairs
   *          The array of the resource pairs to establish.
   *          The data together with each resource ID must contain its own MCU 
   *          indicator which specifies the primary MCU associated with the resource.                 
   *                         
   * @param options            
   *          Copy options for the copy session.  Contains target resource pool ID
   *          which may be different from target LSS.
   * 
   * @param timeout            
   *          Maximum length of time to wait for the copy, or IAU resource is to 
   *          go into the "Duplicate Pending" state requested in the establish.
   *          To complete.
   *          Specify in milliseconds;
   *          0 = do not wait, -1 = wait indefinitely.
   * 
   * @return result 
   *          Contains the information how the resource performance was managed, 
   *          and for the the resources, contains the updated busy status and 
   *          PPRC state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] establishOverPPRCLink ( 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs,
      NIFlashCopyEstablish[] options,
      long timeout )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * By default, establishOverPPRCLink() waits 5 minutes for the operation to complete.
   *
   * @param lssID
   *          The target LSS; the subordinate LSS is the source, target is remote.  
   *            
   * @param resourcePairs 
   *          The array of the resource pairs to establish.
   *          The data together with each resource ID must contain its own MCU 
   *          indicator which specifies the primary MCU associated with the resource.                 
   * 
   * @param options            
   *          Copy options for the copy session.  Contains target resource pool ID
   *          which may be different from target LSS.
   * 
   * @return result
   *           Contains the information how the resource performance was managed, 
   *           and for the resources, contains the updated busy status and PPRC state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] establishOverPPRCLink ( 
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs,
      NIFlashCopyEstablish[] options )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * Withdraw the drive pairs of source-target pair relationship within the same LSS drive.
   * 
   * @param resourcePairs 
   *          The array of the resource pairs to be withdrawn.
   *          The data together with each resource ID must contain its own MCU 
   *          indicator which specifies the primary MCU associated with the resource.                 
   *                            
   * @param options            
   *          Copy options for the copy session.  Contains target resource pool ID
   *          which may be different from target LSS.
   *          
   * @param timeout            
   *          Maximum length of time to wait for the copy, or IAU resource is to 
   *          go into the "Duplicate Pending" state requested in the establish.
   *          To complete.
   *          Specify in milliseconds;
   *          0 = do not wait, -1 = wait indefinitely.
   * 
   * @return result 
   *          Contains the information how the resource performance was managed, 
   *          and for the resources, contains the updated busy status and PPRC 
   *          state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] withdraw (
      NIResourceIDPair[] resourcePairs, 
      NIFlashCopyWithdraw[] options,
      long timeout )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;

  /**
   * By default, withdraw waits 5 minutes for the operation to complete.
   * 
   * @param resourcePairs 
   *          The array of the resource pairs to be withdrawn.
   *          The data together with each resource ID must contain its own MCU 
   *          indicator which specifies the primary MCU associated with the resource.                 
   *                            
   * @param options            
   *          Copy options for the copy session.  Contains target resource pool ID
   *          which may be different from target LSS.
   * 
   * @return result
   *          Contains the information how the resource performance was managed, 
   *          and for the resources, contains the updated busy status and PPRC 
   *          state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] withdraw ( 
      NIResourceIDPair[] resourcePairs, 
      NIFlashCopyWithdraw[] options )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * Withdraw the direct FlashCopy pair over ESCON link. 
   * 
   * @param lssID 
   *              The target LSS; the subordinate LSS is the source, target is remote.    
   * 
   * @param resourcePairs 
   *              The array of the resource pairs to be withdrawn.
   *              The data together with each resource ID must contain its own MCU 
   *              indicator which specifies the primary MCU associated with the resource.                 
   *                            
   * @param options            
   *              Copy options for the copy session.  Contains target resource pool ID
   *              which may be different from target LSS.
   *                              
   * @param timeout            
   *          Maximum length of time to wait for the copy, or IAU resource is to 
   *          go into the "Duplicate Pending" state requested in the establish.
   *          To complete.
   *          Specify in milliseconds;
   *          0 = do not wait, -1 = wait indefinitely.
   * 
   * @return result
   *          Contains the information how the resource performance was managed, 
   *          and for the resources, contains the updated busy status and PPRC 
   *          state.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] withdrawOverPPRCLink (
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs,
      NIFlashCopyWithdraw[] options,
      long timeout )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * By default, withdrawOverPPRCLink waits 5 minutes for the operation to complete.
   * 
   * @param lssID  
   *              The target LSS; the subordinate LSS is the source, target is remote.
   *              
   * @param resourcePairs  
   *              The array of the resource pairs to be withdrawn.
   *              The data together with each resource ID must contain its own MCU 
   *              indicator which specifies the primary MCU associated with the resource.                 
   *                            
   * @param options            
   *              Copy options for the copy session.  Contains target resource pool ID
   *              which may be different from target LSS.
   * 
   * @return result
   *          Contains the information how the resource performance was managed, and 
   *          for the resources, contains the updated busy status and PPRC state.
   *          
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] withdrawOverPPRCLink (
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs,
      NIFlashCopyWithdraw[] options )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;

  /**
   * Consistency group ordered reset of all logical subsystems (LSSs).
   * 
   * For FlashCopy with CGOS, this request is accepted immediately and all LSSs
   * are reset before a new CG state is created at the primary ESSs of the PPRC 
   * pairs.  Once the reset is successfully completed, Group Processing ends, 
   * and the dup_p volumes with immediate EOC status revert to long busy status.  
   * All PPRC secondary volumes show Prohibit Read Load Target status, and volume 
   * states revert to duplex pending.  Normal write operations may proceed.
   *
   * @return result            for result
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyResult[] resetConsistencyGroupLongBusy (
      NILSSID[] lssIDs )
   throws NIUnavailableServerException, 
       NIServerException,
       NIUnsupportedException,
       NIUnauthorizedServerException;

  /**
   * Queries the status of the resource pairs of source-target relationship.
   * 
   * @param resourcePairs 
   *          The array of the resource pairs to query.
   *          The data together with each resource ID must contain its own MCU 
   *          indicator which specifies the primary MCU associated with the resource.
   * 
   * @return result            
   *          Contains the status of all pair relationships for flashCopy method.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationship(
      NIResourceIDPair[] resourcePairs ) 
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;

  /**
   * Sync query target information such as if ESS LIC is 2.3 or above.
   * 
   * @param targetVolumes
   *          The array of target volumeIDs.
   * 
   * @return result 
   *          Contains target levels or codes for the target level.
   *          
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult syncQueryRelationship(
      NIVolumeID[] targetVolumes ) 
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;

  /**
   * Synchronize query information such as copy pair statistical data and partition 
   * ID listed volume pair.
   * 
   * @param   resourcePairs
   *          The array of the resource pairs to query.
   *          The data together with each resource ID must contain its own MCU
   *          indicator which specifies the primary MCU associated with the resource. 
   * 
   * @return result 
   *          Contains the status of all pair relationships for flashCopy method.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult syncQueryRelationship(
      NIResourceIDPair[] resourcePairs ) 
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;

  /**
   * Queries the status of all pair relationships for the given volume.
   * 
   * The NICopyServicesQueryResult will contain a single NICopyQuery, if 
   * target is specifed, to contain the data upon return.
   * If the target volume is unspecified, the NiCopyServicesQueryResult contans 
   * one query result per component of the resource pair.
   * 
   * @param targetVolumeID The targetVolume
   * 
   * @return result The cached status of all target volumes.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationship (
      NIVolumeID targetVolumeID ) 
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * Queries the status of the source-target relationship for the pair specified.
   * 
   * If source and target are specified, the values are the cached values of all 
   * copy targets for the source.
   * 
   * The NICopyServicesQueryResult will return only the query results indicated.
   *   
   * @param sourceVolumeID The future source volume.
   * 
   * @param targetVolumeID The future target volume; this input value may possibly 
   *                       be NULL.
   * 
   * @return result            
   *          flashCopyQueryResult
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationship (
      NIVolumeID sourceVolumeID,
      NIVolumeID targetVolumeID )
 throws NIUnavailableServerException, 
     NIServerException,
     NIUnsupportedException,
     NIUnauthorizedServerException;

  /**
   * Issues an SMCMD over a P2P or ESCON Remote Copy Link to query the status of 
   * the resource pair(s) of source-target relationship.
   * If the interface between subordinate and master over ESCON link fails, it is 
   * possible the master and subordinate are disconnected. But from the 
   * subordinate's perspective, the relationship is still there. In this case, 
   * queryRelationshipOverPPRCLink shall get the valid information to see what 
   * relationship still exists over the ESCON link with the corresponding masters.
   *   
   * Example 1:  Query a known source ID.    Perform link communication and find 
   * out the new target ID. The NIResourceIDPair returned contains both source and target.
   * 
   * Example 2: ID is lost. Try to recover the information by using 
   * queryRelationshipOverPPRCLink with VolumeID = null, resourceVolumeID, or  NIResourceID
   *   
   * @param lssID  the subordinate LSS which makes the query relationship maintained by other master LSS.
   * @param resourcePair  The to-be_queried resource pair; this input value may possibly be NULL
   * @return result of the pair state inquired.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationshipOverLink (
      NILSSID lssID,
      NIResourceIDPair resourcePair )
 throws NIUnavailableServerException, 
     NIServerException,
     NIUnsupportedException,
     NIUnauthorizedServerException;  


  /**
   * Issues an SMCMD over a P2P or ESCON Remote Copy Link to query the status of 
   * the resource pair(s) of source-target relationship.
   * If the interface between subordinate and master over ESCON link fails, it is 
   * possible the master and subordinate are disconnected. But from the 
   * subordinate's perspective, the relationship is still there. In this case, 
   * queryRelationshipOverPPRCLink shall get the valid information to see what 
   * relationship still exists over the ESCON link with the corresponding masters.
   *   
   * Example 1:  Query a known source ID.abc in LSS U.    Perform link communication and find 
   * out the new target ID. The NIResourceIDPair returned contains both source and target.
   * 
   * Example 2: ID is lost. Try to recover the information by using 
   * queryRelationshipOverPPRCLink with VolumeID = null, resourcePairs, or  NIResourceID
   *   
   * @param lssID  the subordinate LSS which makes the query relationship maintained by other master LSS.
   * @param volumeID  The to-be_queried resource ID; this input value may possibly be NULL
   * @return result of the pair state inquired.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationshipOverLink (
      NILSSID lssID,
      NIVolumeID volumeID )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException; 

  /**
   * Issues an SMCMD over a P2P or ESCON Remote Copy Link to query the status of 
   * the resource pair(s) of source-target relationship.
   * If the interface between subordinate and master over ESCON link fails, it is 
   * possible the master and subordinate are disconnected. But from the 
   * subordinate's perspective, the relationship is still there. In this case, 
   * queryRelationshipOverPPRCLink shall get the valid information to see what 
   * relationship still exists over the ESCON link with the corresponding masters.
   *   
   * Example 3: Query more than one known IDs and wants to check their status on  
   *               a local or remote LSS.  query servers give us the status of these 
   *               known IDs from the Local server IF it knows what happen to its 
   *               aged relationship.
   *   
   * @param volumeIDs  The to-be_queried resource IDs; this input value may 
   *                          possibly be NULL
   * @return result           of the pair state inquired.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationshipOverLink (
      NILSSID lssID,
      NIVolumeID[] volumeIDs )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
  
  /**
   * Issues an SMCMD over a P2P or ESCON Remote Copy Link to query the status of the 
   * resource pair(s) of source-target relationship.
   * If the interface between subordinate and master over ESCON link fails, it is 
   * possible the master and subordinate are disconnected. But from the subordinate's
   * perspective, the relationship is still there. In this case, queryRelationshipOverPPRCLink 
   * shall get the valid information to see what relationship still exists over the ESCON
   * link with the corresponding masters.
   * 
   * Example 4: Multi pair relationship.  Querying needs query servers to give us  
   *            the status of the known IDs even if these IDs may not exist on the server.
   * 
   * @param resourcePairs  The to-be_queried resource IDs; this input value may 
   *                       possibly be NULL
   * 
   * @return result            
   *          flashOverCopyQueryResult of the pair state inquired.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NICopyServicesQueryResult queryRelationshipOverLink (
      NILSSID lssID,
      NIResourceIDPair[] resourcePairs )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;


  /**
   * Issue query command to find out the OutOfSync or OutOfSyncTrack information 
   * of the specified pair relationship.
   * 
   * @param resourcePairs   The array of the resource pairs to query.
   * 
   * @return result            
   *          Contains the status of all pair relationships for flashCopy method.
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NIQueryOutOfSyncResult queryOutOfSync (
      NIResourceIDPair[] resourcePairs )
   throws NIUnavailableServerException, 
          NIServerException,
          NIUnsupportedException,
          NIUnauthorizedServerException;
  
  /**
   * Undocumented query.
   * Qet the IsTargetIndicatorSet status for the specified volume.
   * 
   * @param   volumeID          The queried resource ID.
   * @return result             Resulted result
   * 
   * @exception   NIUnavailableServerException 
   *             Thrown if then service or authority was not available.
   * @exception   NIServerException        
   *             Thrown if there is some failure to access the server, failed to 
   *             establish or copy for one or more resource, partial success, etc.
   * @exception   NIUnsupportedException   
   *             Thrown if the method is not supported by this server at all.
   */ 
  public NITargetIndicatorSetResult isTargetIndicatorSet(
      NIVolumeID volumeID )
  throws NIUnavailableServerException, 
  NIServerException,
  NIUnsupportedException,
  NIUnauthorizedServerException;
 
}
