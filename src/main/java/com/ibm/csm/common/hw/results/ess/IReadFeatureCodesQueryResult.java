package com.ibm.csm.common.hw.results.ess;

/**
 * Result of a read feature codes query.
 */
public interface IReadFeatureCodesQueryResult {

  /**
   * @return true if Multiple Global Mirror Phase One is supported for CKD volumes.
   */
  boolean isMultipleGMPhaseOneSupportedCKD();

  /**
   * @return true if Multiple Global Mirror Phase One is supported for FB volumes.
   */
  boolean isMultipleGMPhaseOneSupportedFB();

  /**
   * @return true if Global Mirror Pause With Consistency is supported.
   */
  boolean isGMPauseWithConsistencySupported();

  /**
   * @return true if Multi-target/Cascade FlashCopy is supported.
   */
  boolean isMultiTargetSupported();

  /**
   * @return the version portion of ESS microcode/firmware level.
   */
  int getMicrocodeVersionNumber();

  /**
   * @return the release portion of ESS microcode/firmware level.
   */
  int getMicrocodeReleaseNumber();

  /**
   * @return the maintenance release portion of ESS microcode/firmware level.
   */
  int getMicrocodeMaintenanceReleaseNumber();

  /**
   * @return the specific fix number portion of ESS microcode/firmware level.
   */
  int getMicrocodeFixNumber();

  /**
   * @return reflects the successful (or not) state of the last command.
   */
  int getReturnCode();

  /**
   * @return the response data.
   */
  byte[] getResponseData();
}
