/*
 * Result codes from checking whether volumes can be paired, in the IWNR5xxx range. 5006 and 5010
 * report compatibility found and a failed service contact, 5200 to 5218 give the specific reasons
 * a pair is refused or lacks a path, and 5599 reports an exception.
 */
package com.ibm.csm.common.msgs;

public final class PairingGeneratorMsgs extends RMMsg
{
  public static final String VOLUMES_ARE_COMPATIBLE = "IWNR5006I";
  
  public static final String ERROR_CONTACTING_SERVICE = "IWNR5010E";

  /**
   * This is the only W code in the block; every later reason up to 5218 ends in E, including the
   * SVC no-path case at 5212.
   */
  public static final String COMPATIBLE_BUT_NO_PATH = "IWNR5200W";
  public static final String NOT_COMPATIBLE_DEVTYPE = "IWNR5201E";
  public static final String NOT_COMPATIBLE_CAPACITY = "IWNR5202E";
  public static final String NOT_COMPATIBLE_ESS = "IWNR5203E";
  public static final String NOT_COMPATIBLE_LSS = "IWNR5204E";
  public static final String NOT_COMPATIBLE_CLUSTER = "IWNR5205E";
  public static final String NOT_COMPATIBLE_PARTNER = "IWNR5206E";
  /**
   * The _W_CPYSET codes 5207 to 5211 are separate from the plain mismatch codes, so the two forms
   * of each check report different identifiers.
   */
  public static final String NOT_COMPATIBLE_LSS_W_CPYSET = "IWNR5207E";
  public static final String NOT_COMPATIBLE_ESS_W_CPYSET = "IWNR5208E";
  public static final String NOT_COMPATIBLE_DEVTYPE_W_CPYSET = "IWNR5209E";
  public static final String NOT_COMPATIBLE_CAPACITY_W_CPYSET = "IWNR5210E";
  public static final String NOT_COMPATIBLE_SVC_W_CPYSET = "IWNR5211E";
  public static final String SVC_COMPATIBLE_BUT_NO_PATH = "IWNR5212E";
  

  public static final String NOT_COMPATIBLE_SETUP_IS_INTERCLUSTER = "IWNR5213E";
  public static final String NOT_COMPATIBLE_SETUP_IS_INTRACLUSTER = "IWNR5214E";
  public static final String NOT_COMPATIBLE_SETUP_IS_INTRACLUSTER_NOT_SAME_IOGROUP = "IWNR5215E";
  
  public static final String NOT_COMPATIBLE_SRC_ON_DIFF_CLUSTER_THAN_EXISTING_RELS = "IWNR5216E";
  public static final String NOT_COMPATIBLE_TGT_ON_DIFF_CLUSTER_THAN_EXISTING_RELS = "IWNR5217E";
  public static final String NOT_COMPATIBLE_CS_ON_DIFF_CLUSTER_THAN_EXISTING_CS = "IWNR5218E";

  
  public static final String EXCEPTION_ENCOUNTERED = "IWNR5599E";
}
