package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;

import java.util.ArrayList;

/*
 * Copy rules for the three-site Metro Mirror - Global Mirror session type: names,
 * license settings, session-site roles, hardware commands, user commands and state strings.
 */
public class MT_MM_GMRules extends CopyRules
{
  private static final long serialVersionUID = 1L;
  
  public static final String NAME = "Metro Mirror - Global Mirror";
  public static final String SHORT_NAME = "MT_MM_GM";
  
  private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_THREE_SITE;
  private static final int LICENSE_VERSION = 3;
  
  public static ArrayList<String> MT_MM_GM_PROP_ENABLED_OPTIONS = new ArrayList<String>() {};
  
  /* Host mode values used while waiting for a replication sequence during HyperSwap */
  private static final String WAIT_FOR = "WAIT_FOR";
  public static final String HOST_1_MODE_WAIT_FOR_H1H2 = "H1*WAIT_FORH1-H2";
  public static final String HOST_1_MODE_WAIT_FOR_H1H3 = "H1*WAIT_FORH1-H3";
  public static final String HOST_2_MODE_WAIT_FOR_H1H2 = "H2*WAIT_FORH1-H2";
  public static final String HOST_2_MODE_WAIT_FOR_H2H3 = "H2*WAIT_FORH2-H3";
  public static final String HOST_3_MODE_WAIT_FOR_H1H3 = "H3*WAIT_FORH1-H3";
  public static final String HOST_3_MODE_WAIT_FOR_H2H3 = "H3*WAIT_FORH2-H3";
  
  public static final String ONLY = "_ONLY";
  public static final String HOST_1_MODE_H1H2_ONLY = "H1*H1-H2_ONLY";
  public static final String HOST_1_MODE_H1H3_ONLY = "H1*H1-H3_ONLY";
  public static final String HOST_2_MODE_H1H2_ONLY = "H2*H1-H2_ONLY";
  public static final String HOST_2_MODE_H2H3_ONLY = "H2*H2-H3_ONLY";
  public static final String HOST_3_MODE_H1H3_ONLY = "H3*H1-H3_ONLY";
  public static final String HOST_3_MODE_H2H3_ONLY = "H3*H2-H3_ONLY";
  public static final String HOST_1_MODE_B = "H1*B";
  public static final String HOST_2_MODE_B = "H2*B";
  /* Host mode values used after a HyperSwap has been performed */
  public static final String POST_HS = "[postHS]";
  public static final String CASCADED_TO_H1 = "[Cascaded to H1]";
  public static final String CASCADED_TO_H2 = "[Cascaded to H2]";
  public static final String PAUSING = "[Pausing]";
  public static final String HOST_3_MODE_POST_HS = "H3*[postHS]";
  public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
  public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
  public static final String HOST_3_CASCADED_TO_H1 = "H3*[Cascaded to H1]";
  public static final String HOST_3_CASCADED_TO_H2 = "H3*[Cascaded to H2]";
  public static final String HOST_1_CASCADED_TO_H1 = "H1*[Cascaded to H1]";
  public static final String HOST_2_CASCADED_TO_H2 = "H2*[Cascaded to H2]";
  public static final String HOST_3_CASCADED_TO_H1_PAUSING = "H3*[Cascaded to H1][Pausing]";
  public static final String HOST_3_CASCADED_TO_H2_PAUSING = "H3*[Cascaded to H2][Pausing]";
  
  /* Define replication sequence values */
  public static final String SEQUENCEH1H2 = "H1-H2";
  public static final String SEQUENCEH1H3 = "H1-H3";
  public static final String SEQUENCEH2H3 = "H2-H3";
  public static final String SEQUENCEH1J3 = "H1-J3";
  public static final String SEQUENCEH2J3 = "H2-J3";
  public static final String SEQUENCEH3J3 = "H3-J3";
  
  /* Define User Command values */
  public static final String HYPERSWAP_USERCMD = "HyperSwap";
  
  /* Hyperswap Commands */
  public static final String HYPERSWAP_H1_USERCMD = "HyperSwap H1";
  public static final String HYPERSWAP_H2_USERCMD = "HyperSwap H2";
  public static final String HYPERSWAP_H3_USERCMD = "HyperSwap H3";
  
  public static final String START_USERCMD = "Start";
  public static final String STARTGC_USERCMD = "StartGC";
  /* Starts Global Mirror replication to H3 */
  public static final String STARTGM_USERCMD = "StartGM";
  
  /* Start Commands */
  public static final String STARTMMH1H2_USERCMD = "Start H1->H2";
  public static final String STARTGCH1H2_USERCMD = "StartGC H1->H2";
  
  public static final String STARTMMH2H1_USERCMD = "Start H2->H1";
  public static final String STARTGCH2H1_USERCMD = "StartGC H2->H1";
  
  public static final String STARTGCH1H3_USERCMD = "StartGC H1->H3";
  public static final String STARTGCH2H3_USERCMD = "StartGC H2->H3";
  
  public static final String STARTH3H1_USERCMD = "Start H3->H1";
  public static final String STARTGCH3H1_USERCMD = "StartGC H3->H1";
  
  public static final String STARTH3H2_USERCMD = "Start H3->H2";
  public static final String STARTGCH3H2_USERCMD = "StartGC H3->H2";
  
  public static final String STARTGMH1H3_USERCMD = "StartGM H1->H3";
  
  public static final String STARTMT_H1H2H1H3_USERCMD = "Start H1->H2 H1->H3";
  
  public static final String STARTGCH1H2H1H3_USERCMD = "StartGC H1->H2 H1->H3";
  
  public static final String STARTMGM_H1H2H3_USERCMD = "Start H1->H2->H3";
  
  public static final String STARTGMH2H3_USERCMD = "StartGM H2->H3";
  
  public static final String STARTMT_H2H1H2H3_USERCMD = "Start H2->H1 H2->H3";
  
  public static final String STARTGCH2H1H2H3_USERCMD = "StartGC H2->H1 H2->H3";
  
  public static final String STARTMGM_H2H1H3_USERCMD = "Start H2->H1->H3";
  
  public static final String STARTGCH3H1H3H2_USERCMD = "StartGC H3->H1 H3->H2";
  
  public static final String STARTGCH3H1H2_USERCMD = "StartGC H3->H1->H2";
  public static final String STARTGCH3H2H1_USERCMD = "StartGC H3->H2->H1";
  
  public static final String STARTGMH3H1H2_USERCMD = "StartGM H3->H1->H2";
  
  public static final String STARTGMH3H2H1_USERCMD = "StartGM H3->H2->H1";
  
  public static final String SUSPEND_USERCMD = "Suspend";
  public static final String SUSPEND_WHEN_DRAINED_USERCMD = "Suspend When Drained";
  /* Suspend Commands */
  public static final String SUSPENDH1H2_USERCMD = "SuspendH1H2";
  public static final String SUSPENDH1H3_USERCMD = "SuspendH1H3";
  public static final String SUSPENDH2H1_USERCMD = "SuspendH2H1";
  public static final String SUSPENDH2H3_USERCMD = "SuspendH2H3";
  public static final String SUSPENDH3H1_USERCMD = "SuspendH3H1";
  public static final String SUSPENDH3H2_USERCMD = "SuspendH3H2";
  /* Stop Commands */
  public static final String STOP_USERCMD = "Stop";
  public static final String STOPH1H2_USERCMD = "StopH1H2";
  public static final String STOPH1H3_USERCMD = "StopH1H3";
  public static final String STOPH2H1_USERCMD = "StopH2H1";
  public static final String STOPH2H3_USERCMD = "StopH2H3";
  public static final String STOPH3H1_USERCMD = "StopH3H1";
  public static final String STOPH3H2_USERCMD = "StopH3H2";
  /* Terminate Commands */
  public static final String TERMINATE_USERCMD = "Terminate";
  public static final String TERMINATEH1H2_USERCMD = "TerminateH1H2";
  public static final String TERMINATEH1H3_USERCMD = "TerminateH1H3";
  public static final String TERMINATEH2H3_USERCMD = "TerminateH2H3";
  
  public static final String FLASH_USERCMD = "Flash";
  
  public static final String RECOVER_USERCMD = "Recover";
  public static final String RECOVERH1_USERCMD = "RecoverH1";
  public static final String RECOVERH2_USERCMD = "RecoverH2";
  public static final String RECOVERH3_USERCMD = "RecoverH3";
  
  public static final String FAILOVER_USERCMD = "Failover";
  public static final String FAILOVERH1_USERCMD = "FailoverH1";
  public static final String FAILOVERH2_USERCMD = "FailoverH2";
  public static final String FAILOVERH3_USERCMD = "FailoverH3";
  
  public static final String UNFREEZE_USERCMD = "Release I/O";
  public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = "Set Production to Site 1";
  public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = "Set Production to Site 2";
  public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = "Set Production to Site 3";
  public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = "Confirm Production at Site 1";
  public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = "Confirm Production at Site 2";
  public static final String CONFIRM_PRODUCTION_AT_SITE_3_USERCMD = "Confirm Production at Site 3";
  public static final String REENABLE_ORIGINAL_DIRECTION_USERCMD = "Re-enable Original Direction";
  public static final String OPTIONAL_CLEAR_MODE_STEP = "Optional Clear Mode Step";
  
  /* User commands accepted by this rule */
  public static final String[] CSRCvalidCmds = {
      "Start H2->H1",
      "StartGC H2->H1",
      "Start H1->H2",
      "StartGC H1->H2",
      "StartGM H1->H3",
      "StartGC H1->H3",
      "StartGM H2->H3",
      "StartGC H2->H3",
      "Start H3->H1", 
      "StartGC H3->H1",
      "Start H3->H2",
      "StartGC H3->H2",
      "StartGM H1->H3",      
      "Start H1->H2 H1->H3",
      "StartGC H1->H2 H1->H3",
      "Start H1->H2->H3",
      "StartGM H2->H3",
      "Start H2->H1 H2->H3",
      "StartGC H2->H1 H2->H3",
      "Start H2->H1->H3",
      "StartGC H3->H1 H3->H2",
      "StartGC H3->H1->H2",
      "StartGC H3->H2->H1",
      "StartGM H3->H1->H2",
      "StartGM H3->H2->H1",
      SUSPEND_USERCMD,
      SUSPEND_WHEN_DRAINED_USERCMD,
      STOP_USERCMD,
      FLASH_USERCMD,
      TERMINATE_USERCMD,
      TERMINATEH1H2_USERCMD,
      TERMINATEH1H3_USERCMD,
      TERMINATEH2H3_USERCMD,
      UNFREEZE_USERCMD,
      HYPERSWAP_H1_USERCMD,
      HYPERSWAP_H2_USERCMD,
      HYPERSWAP_H3_USERCMD,
      ENABLE_COPY_FROM_SITE_1_USERCMD,
      ENABLE_COPY_FROM_SITE_2_USERCMD,
      ENABLE_COPY_FROM_SITE_3_USERCMD,
      STARTGC_USERCMD,
      START_USERCMD,
      SUSPENDH1H2_USERCMD,
      SUSPENDH1H3_USERCMD,
      SUSPENDH2H1_USERCMD,
      SUSPENDH2H3_USERCMD,
      SUSPENDH3H1_USERCMD,
      SUSPENDH3H2_USERCMD,
      STOPH1H2_USERCMD,
      STOPH1H3_USERCMD,
      STOPH2H1_USERCMD,
      STOPH2H3_USERCMD,
      STOPH3H1_USERCMD,
      STOPH3H2_USERCMD,
      FAILOVERH1_USERCMD,
      FAILOVERH2_USERCMD,
      FAILOVERH3_USERCMD,
      RECOVERH1_USERCMD,
      RECOVERH2_USERCMD,
      RECOVERH3_USERCMD,
      CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
      CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
      CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
      REENABLE_ORIGINAL_DIRECTION_USERCMD
  };
  
  /*
   * List of sites defined by the rule that will be valid for all systems
   * Note: the sites must be mapped to roles defined below 
   */
  public static final SessionSiteRoleMap[] sessionSites =
  {
    new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
    new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
    new SessionSiteRoleMap("Site 3", new String[] { "H3", "J3" })
  };
  
  /*
   * List of roles defined by this rule that will be valid for all systems 
   */
  public static final String[] roles =
  {
    "H1",
    "H2",
    "H3",
    "J3"
  };
  
  /*
   * List of supported hardware by this rule.
   */
  public static final String[] hwSupported =
  {
    "DS8000"
  };
  
  /*
   * Hardware command names exposed at rule level.
   */
  public static final String START_HWCMD = "start";
  public static final String FREEZE_HWCMD = "freeze";
  public static final String STOP_HWCMD = "stop";
  public static final String TERMINATE_HWCMD = "terminate";
  public static final String TERMINATEMASTER_HWCMD = "terminateMaster";
  public static final String THAW_HWCMD = "thaw";
  public static final String RECOVER_HWCMD = "failover";
  public static final String RECOVERGM_HWCMD = "recover";
  public static final String CHECK_CONSISTENCY = "checkConsistency";
  public static final String ADMIN_PATHS = "administerPath";
  public static final String FLASH_HWCMD = "flash";
  public static final String ASSIMILATE_HWCMD = "assimilatePairs";
  public static final String PAUSE_HWCMD = "pause";
  
  /* Command Name Operations */
  private static final String START_OPH1 = "START_OP";
  
  private static final String START_OPH2 = "START_OPH2";
  
  private static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
  
  private static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
  
  private static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
  
  private static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
  
  // Start operations for pairs that are already suspended
  private static final String START_H1H2_SUS_OPH1 = "START_H1H2_SUS_OPH1";
  private static final String START_H1H3_SUS_OPH1 = "START_H1H3_SUS_OPH1";
  
  private static final String START_H2H1_SUS_OPH2 = "START_H2H1_SUS_OPH2";
  private static final String START_H2H3_SUS_OPH2 = "START_H2H3_SUS_OPH2";
  
  private static final String START_H3H1_SUS_OPH3 = "START_H3H1_SUS_OPH3";
  private static final String START_H3H2_SUS_OPH3 = "START_H3H2_SUS_OPH3";
  
  /* 
   * Operations for starting Global Mirror in two separate phases.
   */
  public static final String STARTGM_H1H3_PHASE1_OPH1 = "STARTGM_H1H3_PHASE1_OPH1";
  private static final String STARTGM_H1H3_PHASE2_OPH1 = "STARTGM_H1H3_PHASE2_OPH1";
  public static final String STARTGM_H2H3_PHASE1_OPH2 = "STARTGM_H2H3_PHASE1_OPH2";
  private static final String STARTGM_H2H3_PHASE2_OPH2 = "STARTGM_H2H3_PHASE2_OPH2";
  public static final String STARTGM_H3H1_PHASE2_OPH3 = "STARTGM_H3H1_PHASE2_OPH3";
  public static final String STARTGM_H3H2_PHASE2_OPH3 = "STARTGM_H3H2_PHASE2_OPH3";
  
  // Start operations used while both copy legs are active
  public static final String STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE = "STARTGM_H1H3_PHASE1_OPH1_BOTH_ACTIVE";
  public static final String STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE = "STARTGM_H2H3_PHASE1_OPH2_BOTH_ACTIVE";
  
  private static final String START_H1H2_OPH1_BOTH_ACTIVE = "START_H1H2_OPH1_BOTH_ACTIVE";
  private static final String START_H1H3_OPH1_BOTH_ACTIVE = "START_H1H3_OPH1_BOTH_ACTIVE";
  private static final String START_H2H1_OPH2_BOTH_ACTIVE = "START_H2H1_OPH2_BOTH_ACTIVE";
  private static final String START_H2H3_OPH2_BOTH_ACTIVE = "START_H2H3_OPH2_BOTH_ACTIVE";
  private static final String START_H3H1_OPH3_BOTH_ACTIVE = "START_H3H1_OPH3_BOTH_ACTIVE";
  private static final String START_H3H2_OPH3_BOTH_ACTIVE = "START_H3H2_OPH3_BOTH_ACTIVE";
  
  private static final String START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "START_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
  private static final String START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "START_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
  private static final String START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "START_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
  private static final String START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "START_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
  private static final String START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "START_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
  private static final String START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "START_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
  
  private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H3_SUSPENDED";
  private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H2_SUSPENDED";
  private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H3_SUSPENDED";
  private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H1_SUSPENDED";
  private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H2_SUSPENDED";
  private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H1_SUSPENDED";
  
  private static final String STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1 = "STARTGC_H2H1_OPH2_WHILE_ONLY_H2H1";
  private static final String STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3 = "STARTGC_H2H3_OPH2_WHILE_ONLY_H2H3";
  
  private static final String STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2 = "STARTGC_H1H2_OPH1_WHILE_ONLY_H1H2";
  private static final String STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3 = "STARTGC_H1H3_OPH1_WHILE_ONLY_H1H3";
  
  private static final String STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1 = "STARTGC_H3H1_OPH3_WHILE_ONLY_H3H1";
  private static final String STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2 = "STARTGC_H3H2_OPH3_WHILE_ONLY_H3H2";
  
  /* StartGC operations */
  private static final String STARTGC_OPH1 = "STARTGC_OP";
  private static final String STARTGC_OPH2 = "STARTGC_OPH2";
  private static final String STARTGC_H3H1H2_OPH3 = "STARTGC_H3H1H2_OPH3";
  private static final String STARTGC_H3H2H1_OPH3 = "STARTGC_H3H2H1_OPH3";
  /* StartGM operations from H3 */
  protected static final String STARTGM_H3H1H2_OPH3 = "STARTGM_H3H1H2_OPH3";
  protected static final String STARTGM_H3H2H1_OPH3 = "STARTGM_H3H2H1_OPH3";
  // StartGC operations from H3 after a recover to H3
  public static final String STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3 = "STARTGC_H3H1H2_AFTER_REC_TO_H3_OPH3";
  public static final String STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3 = "STARTGC_H3H2H1_AFTER_REC_TO_H3_OPH3";
  public static final String STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3 = "STARTGC_H3H1H2_AFTER_REC_TO_H3_PHASE2_OPH3";
}
