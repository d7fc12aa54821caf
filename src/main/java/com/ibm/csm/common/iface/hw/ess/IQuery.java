package com.ibm.csm.common.iface.hw.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.SessionFlags;
import com.ibm.csm.common.hw.results.PPRCQueryVolumeResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.ess.QueryAsyncMasterStatusResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;

/**
 * Read-only queries against ESS-type storage systems. They cover system details, the hardware
 * mapping, FlashCopy and PPRC relationships, paths, candidate paths and async master status.
 * Several queries are overloaded, taking either LSS/volume numbers or ESSVolumeIdentification
 * arrays.
 */
public interface IQuery {

  /**
   * Retrieve details about an ESS specified by the given id
   * 
   * @param storageSystemId
   *          the id of the ESS you wish to retrieve details about
   * @return ESSDetailsResult
   * @throws CSMException
   */
  public ESSDetailsResult queryEssDetails(String storageSystemId) throws CSMException;

  /**
   * Queries all ESS server.
   * 
   * @return ESSServerConfigResults
   * @throws CSMException
   */
  public ESSServerConfigResults queryHardwareMapping() throws CSMException;

  /**
   * Queries all ESS server.
   * 
   * @param arrival
   *          if we should wait for the arrival of the configuration before
   *          returning
   * @return ESSServerConfigResults
   * @throws CSMException
   */
  public ESSServerConfigResults queryHardwareMapping(boolean arrival) throws CSMException;

  /**
   * queryFCRelationships for a specific volume - sorts results received from
   * already sorted data.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVolumes
   *          sourceVolumes.
   * @param targetLss
   *          targetLss.
   * @param targetVolumes
   *          targetVolumes.
   * @return RelationshipResult
   * @throws CSMException
   */
  public RelationshipResult queryFCRelationships(String storageSystemId,
                                                 int sourceLss,
                                                 int[] sourceVolumes,
                                                 int targetLss,
                                                 int[] targetVolumes) throws CSMException;

  /**
   * queryFCRelationships for a specific volume - sorts results received from
   * already sorted data.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @param sourceVolumes
   *          sourceVolumeIdentification objects.
   * @param targetVolumes
   *          targetVolumeIdentification objects.
   * @return RelationshipResult
   * @throws CSMException
   */
  public RelationshipResult queryFCRelationships(String storageSystemId,
                                                 ESSVolumeIdentification[] sourceVolumes,
                                                 ESSVolumeIdentification[] targetVolumes) throws CSMException;

  /**
   * queryPPRCRelationships.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVolume
   *          sourceVolume.
   * @param sourceIds
   *          sourceIds.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param targetLss
   *          targetLss.
   * @param targetVolume
   *          targetVolume.
   * @param targetIds
   *          targetIds.
   * @return RelationshipResult
   * @throws CSMException
   */
  public RelationshipResult queryPPRCRelationships(String storageSystemId,
                                                   int sourceLss,
                                                   int sourceVolume,
                                                   int[] sourceIds,
                                                   String targetStorageSystemId,
                                                   int targetLss,
                                                   int targetVolume,
                                                   int[] targetIds) throws CSMException;

  /**
   * queryPPRCRelationships.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @param sourceVolumes
   *          sourceVolumeIdentification objects.
   * @param targetVolumes
   *          targetVolumeIdentification objects.
   * @return RelationshipResult
   * @throws CSMException
   */
  public RelationshipResult queryPPRCRelationships(String storageSystemId,
                                                   ESSVolumeIdentification[] sourceVolumes,
                                                   ESSVolumeIdentification[] targetVolumes) throws CSMException;

  /**
   * queryPathState.
   * 
   * @param pathId
   *          identification of the path.
   * @return ESSPathStateResult
   * @throws CSMException
   */
  public ESSPathStateResult queryPathState(ESSPathIdentification pathId) throws CSMException;

  /**
   * queryAllPaths.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @return ESSPathStateResult
   * @throws CSMException
   */
  public ESSPathStateResult queryAllPaths(String storageSystemId) throws CSMException;

  /**
   * queryAllPaths by specifying a lss.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @param lss
   *          lss.
   * @return ESSPathStateResult
   * @throws CSMException
   */
  public ESSPathStateResult queryAllPaths(String storageSystemId, int lss) throws CSMException;

  /**
   * queryCandidatePaths.
   * 
   * @param type
   *          type.
   * @param sourceStorageSystemID
   *          sourceStorageSystemID.
   * @param sourceLSS
   *          sourceLSS.
   * @param sourceVolume
   *          sourceVolume.
   * @param targetStorageSystemID
   *          targetStorageSystemID.
   * @param targetSerialNumber
   *          targetSerialNumber.
   * @param targetLSS
   *          targetLSS.
   * @param targetVolume
   *          targetVolume.
   * @param userName
   *          userName.
   * @return QueryCandidatePathsResult
   * @throws CSMException
   */
  public QueryCandidatePathsResult queryCandidatePaths(int type,
                                                       String sourceStorageSystemID,
                                                       int sourceLSS,
                                                       int sourceVolume,
                                                       String targetStorageSystemID,
                                                       String targetSerialNumber,
                                                       int targetLSS,
                                                       int targetVolume,
                                                       String userName) throws CSMException;

  /**
   * queryCandidatePaths.
   * 
   * @param mainStorageType
   *          mainStorageType.
   * @param sourceStorageSystemId
   *          sourceStorageSystemId.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @return QueryCandidatePathsResult
   * @throws CSMException
   */
  public QueryCandidatePathsResult queryCandidatePaths(int mainStorageType,
                                                       String sourceStorageSystemId,
                                                       String targetStorageSystemId) throws CSMException;

  /**
   * queryAsyncMasterStatus.
   * 
   * @param flags
   *          flags.
   * @param sessionId
   *          sessionId.
   * @param storageSystemId
   *          storageSystemId.
   * @param lss
   *          lss.
   * @param vol
   *          vol.
   * @return QueryAsyncMasterStatusResult
   * @throws CSMException
   */
  public QueryAsyncMasterStatusResult queryAsyncMasterStatus(SessionFlags flags, int sessionId,
                                                             String storageSystemId, int lss,
                                                             int vol) throws CSMException;

  /**
   * queryPPRCRelationships.
   * 
   * @param refresh
   *          refresh.
   * @param storageSystemId
   *          storageSystemId.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVolume
   *          sourceVolume.
   * @param sourceIds
   *          sourceIds.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param targetLss
   *          targetLss.
   * @param targetVolume
   *          targetVolume.
   * @param targetIds
   *          targetIds.
   * @return RelationshipResult
   * @throws CSMException
   */
  public RelationshipResult queryPPRCRelationships(boolean refresh,
                                                   String storageSystemId,
                                                   int sourceLss,
                                                   int sourceVolume,
                                                   int[] sourceIds,
                                                   String targetStorageSystemId,
                                                   int targetLss,
                                                   int targetVolume,
                                                   int[] targetIds) throws CSMException;

  /**
   * queryPPRCRelationships with lss and volume.
   * 
   * @param storageSystemId
   *          storageSystemId.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVolumes
   *          sourceVolumes.
   * @param sourceIds
   *          sourceIds.
   * @return PPRCQueryVolumeResult
   * @throws CSMException
   */
  public PPRCQueryVolumeResult queryPPRCRelationships(String storageSystemId,
                                                      int sourceLss,
                                                      int sourceVolumes,
                                                      int[] sourceIds) throws CSMException;

}
