package com.ibm.csm.common.iface.hw.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.CommandResult;

import java.util.Collection;

/**
 * PPRC commands that link two storage systems: pairs, freeze/thaw, freeze heartbeats and paths.
 * Source and target are each given as a system id, an LSS and a volume, with id arrays where a
 * method takes them.
 */
public interface IPPRC {

  /**
   * pprcCommand.
   * 
   * @param flags
   *          flags.
   * @param storageSystemId
   *          source system id.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVol
   *          sourceVol.
   * @param sourceIds
   *          sourceIds.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param targetLss
   *          targetLss.
   * @param targetVol
   *          targetVol.
   * @param targetIds
   *          targetIds.
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult pprcCommand(PPRCFlags flags, String storageSystemId,
          int sourceLss, int sourceVol, int[] sourceIds,
          String targetStorageSystemId, int targetLss, int targetVol,
          int[] targetIds) throws CSMException;

  /**
   * pprcCommand.
   * 
   * @param flags
   *          flags.
   * @param storageSystemId
   *          source system id.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVols
   *          sourceVols.
   * @param sourceIds
   *          sourceIds.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param targetLss
   *          targetLss.
   * @param targetVols
   *          targetVols.
   * @param targetIds
   *          targetIds.
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult pprcCommand(PPRCFlags flags, String storageSystemId,
          int[] sourceLss, int[] sourceVols, int[][] sourceIds,
          String targetStorageSystemId, int[] targetLss, int[] targetVols,
          int[][] targetIds) throws CSMException;

  /**
   * freezeThawCommand.
   * 
   * @param flags
   *          flags.
   * @param sourceStorageSystemId
   *          sourceStorageSystemId.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVol
   *          sourceVol.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param targetLss
   *          targetLss.
   * @param targetVol
   *          targetVol.
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult freezeThawCommand(FreezeThawFlags flags,
          String sourceStorageSystemId, int sourceLss, int sourceVol,
          String targetStorageSystemId, int targetLss, int targetVol) throws CSMException;

  /**
   * freezeThawCommand.
   * 
   * @param flags
   *          flags.
   * @param sourceStorageSystemId
   *          sourceStorageSystemId.
   * @param sourceLss
   *          sourceLss.
   * @param sourceVolumes
   *          sourceVolumes.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param targetLss
   *          targetLss.
   * @param targetVols
   *          targetVols.
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult freezeThawCommand(FreezeThawFlags flags,
          String sourceStorageSystemId, int[] sourceLss, int[] sourceVolumes,
          String[] targetStorageSystemId, int[] targetLss, int[] targetVols) throws CSMException;

  /**
   * Start a freeze heartbeat.
   * 
   * @param flags
   *          flags.
   * @param sourceStorageSystemId
   *          sourceStorageSystemId.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param sourceType
   *          sourceType.
   * @param sourceLss
   *          sourceLss.
   * @param targetMachineSerialnr
   *          targetMachineSerialnr.
   * @param targetLss
   *          targetLss.
   * @param sequenceToSynch
   *          sequenceToSynch.
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult startFreezeHeartbeat(FreezeThawFlags flags,
          String sourceStorageSystemId, String targetStorageSystemId,
          int sourceType, int sourceLss, String targetMachineSerialnr,
          int targetLss, int sequenceToSynch) throws CSMException;

  /**
   * Stop a freeze heartbeat.
   * 
   * @param sourceStorageSystemId
   *          sourceStorageSystemId.
   * @param targetStorageSystemId
   *          targetStorageSystemId.
   * @param type
   *          type.
   * @param targetMachineSerialnr
   *          targetMachineSerialnr.
   * @param sourceLss
   *          sourceLss.
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult stopFreezeHeartbeat(String sourceStorageSystemId,
          String targetStorageSystemId, int type, String targetMachineSerialnr, int sourceLss) throws CSMException;

  /**
   * Start a pathCommand.
   * 
   * @param flags
   *          flags.
   * @param id
   *          identification of a given path
   * @return CommandResult
   * @throws CSMException
   */
  public CommandResult pathCommand(PathFlags flags, ESSPathIdentification id) throws CSMException;

  /**
   * Bulk form of pathCommand. One set of flags applies to every path identification in the
   * collection.
   */
  public CommandResult pathCommandBulk(PathFlags flags, Collection<ESSPathIdentification> ids) throws CSMException;

  /**
   * Array-based form that takes a separate mainStorage id. It is marked deprecated, so new callers
   * should use pathCommand or pathCommandBulk with ESSPathIdentification instead.
   */
  @Deprecated
  public CommandResult pathCommand(PathFlags flags, String mainStorage,
          ESSPathIdentification[] ids) throws CSMException;
}
