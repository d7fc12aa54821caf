package com.ibm.csm.common.iface.hw.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.results.CommandResult;

/**
 * FlashCopy commands for one storage system. Each call names the source and target volumes by LSS
 * plus volume number.
 */
public interface IFlashCopy {

  /**
   * Single-LSS form. All source volumes belong to sourceLss and all target volumes to targetLss.
   * The two volume arrays are passed side by side, so keep them in the same order.
   */
  public CommandResult fcCommand(FCFlags flags,
                                 String storageSystemId,
                                 int sourceLss,
                                 int[] sourceVolumes,
                                 int targetLss,
                                 int[] targetVolumes) throws CSMException;

  /**
   * FlashCopy command over several LSSs.
   * 
   * @param sourceVolumes
   *          a vector composed of volume arrays (each value for a LSS)
   * @param targetVolumes
   *          a vector composed of volume arrays (each value for a LSS)
   * @throws CSMException
   */
  public CommandResult fcCommand(FCFlags flags,
                                 String storageSystemId,
                                 int[] sourceLss,
                                 int[][] sourceVolumes,
                                 int[] targetLss,
                                 int[][] targetVolumes) throws CSMException;

}
