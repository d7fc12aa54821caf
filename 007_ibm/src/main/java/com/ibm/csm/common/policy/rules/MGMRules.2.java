package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;

/*
 * Public constants that name policy rule operations.
 */
public final class MGMRules extends CopyRules {
  /**
   * Every value here is spelled exactly like its field name. A new constant should follow the same
   * pattern, because code that holds only the string can then be traced back to the field by
   * searching for it.
   */
  public final static String STARTH3H1H2_E_OP = "STARTH3H1H2_E_OP";

  /**
   * These fields are static final Strings set to literals, so Java treats them as compile-time
   * constants. The compiler copies the literal into every class that reads it. If you change a
   * value, every referencing class must be recompiled, or it will keep the old string.
   */
  public final static String STARTH2H1H3_OPH3 = "STARTH2H1H3_OPH3";

  public final static String RECOVERH3_H2_F_OP = "RECOVERH3_H2_F_OP";

  public final static String STARTH3H1H2_F_OP = "STARTH3H1H2_F_OP";

  public final static String STARTH2H3_H3_MODE_F_OP = "STARTH2H3_H3_MODE_F_OP";

  /**
   * The PHASE_2 variant has its own distinct value. A later phase of an operation can therefore be
   * told apart from the first phase by its string alone.
   */
  public final static String STARTH2H3_H3_MODE_F_PHASE_2_OP = "STARTH2H3_H3_MODE_F_PHASE_2_OP";

  public final static String RECOVERH1_H2_D_OP = "RECOVERH1_H2_D_OP";

  public final static String RECOVERH1_H2_D_DISC_OP = "RECOVERH1_H2_D_DISC_OP";

  public final static String STARTH1H3_H1_H_OP = "STARTH1H3_H1_H_OP";

  public final static String SUSPENDH1H3_H1_H_OP = "SUSPENDH1H3_H1_H_OP";

  public final static String STARTH1H2H3_H1_H_OP = "STARTH1H2H3_H1_H_OP";

  /**
   * PHASE2 through PHASE5 of this operation each have their own value. The number in the name is
   * the only thing that tells them apart, so renumbering one changes its string.
   */
  public final static String STARTH1H2H3_H1_H_PHASE2_OP = "STARTH1H2H3_H1_H_PHASE2_OP";

  public final static String STARTH1H2H3_H1_H_PHASE3_OP = "STARTH1H2H3_H1_H_PHASE3_OP";

  public final static String STARTH1H2H3_H1_H_PHASE4_OP = "STARTH1H2H3_H1_H_PHASE4_OP";

  public final static String STARTH1H2H3_H1_H_PHASE5_OP = "STARTH1H2H3_H1_H_PHASE5_OP";

  public final static String STARTH2H1H3_JK_OP = "STARTH2H1H3_JK_OP";

  /**
   * AGAIN variants have values that differ from their base operation. Comparing against the base
   * string will not match an AGAIN value.
   */
  public final static String STARTH2H1H3_JK_AGAIN_OP = "STARTH2H1H3_JK_AGAIN_OP";

  public final static String STARTH2H1H3_JK_PHASE2_OP = "STARTH2H1H3_JK_PHASE2_OP";

  public final static String SUSPENDH2H3_H2_OP = "SUSPENDH2H3_H2_OP";

  public final static String RECOVER_H1H3_H2_OP = "RECOVER_H1H3_H2_OP";

  public final static String RECOVER_H2H3_H1_OP = "RECOVER_H2H3_H1_OP";

  public final static String STARTH3H1H2_H3_H_OP = "STARTH3H1H2_H3_H_OP";

  public final static String SUSPEND_H3_I_OP = "SUSPEND_H3_I_OP";

  public final static String SUSPEND_H3_I_PHASE2_OP = "SUSPEND_H3_I_PHASE2_OP";

  public final static String SUSPEND_H3_I_PHASE3_OP = "SUSPEND_H3_I_PHASE3_OP";

  public final static String RECOVER_H3_I_OP = "RECOVER_H3_I_OP";

  public final static String STARTH3H1H2_I_RESTART_OP = "STARTH3H1H2_I_RESTART_OP";

  public final static String START_H1H2H3_K_PHASE1 = "START_H1H2H3_K_PHASE1";

  public final static String STARTH1H2H3_H3_REDO_PHASE1_OP = "STARTH1H2H3_H3_REDO_PHASE1_OP";

  public final static String STARTH2H1H3_H2_J_PHASE2_OP = "STARTH2H1H3_H2_J_PHASE2_OP";

  public final static String STARTH2H1H3_H2_J_PHASE3_OP = "STARTH2H1H3_H2_J_PHASE3_OP";

  public final static String STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP = "STARTH1H2H3_H2_RESTART_PHASE2_REDO_OP";

  public final static String STARTH2H1H3_AGAIN_OP = "STARTH2H1H3_AGAIN_OP";

  public final static String STARTH2H1H3_PHASE3_AGAIN_OP = "STARTH2H1H3_PHASE3_AGAIN_OP";

  public final static String STARTH1H2H3_H1_H_AGAIN_OP = "STARTH1H2H3_H1_H_AGAIN_OP";

  public final static String STARTH1H2H3_H1_H_PHASE3_AGAIN_OP = "STARTH1H2H3_H1_H_PHASE3_AGAIN_OP";

  public final static String START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP = "START_RETURNTO_H2H1H3_PHASE2_AGAIN_OP";

  public final static String START_RETURNTO_H1H2H3_STEP3AGAIN_OP = "START_RETURNTO_H1H2H3_STEP3AGAIN_OP";

  public final static String START_RETURNTO_H1H2H3_AGAIN_OP = "START_RETURNTO_H1H2H3_AGAIN_OP";

  public final static String START_RETURNTO_H2H1H3_AGAIN_OP = "START_RETURNTO_H2H1H3_AGAIN_OP";

  /**
   * The START_ group that follows uses an underscore after START, while the STARTH groups do not.
   * Each value keeps the spelling of its own field, so the two forms are never interchangeable as
   * strings.
   */
  public final static String START_H1H2_OP = "START_H1H2_OP";

  /**
   * The HSCMDAVAIL and HSCAPABLE suffixes form separate constants, each with a different string
   * from the unsuffixed operation.
   */
  public final static String START_H1H2_HSCMDAVAIL_OP = "START_H1H2_HSCMDAVAIL_OP";

  public final static String START_H1H2_HSCAPABLE_OP = "START_H1H2_HSCAPABLE_OP";

  public final static String START_H2H1_HSCMDAVAIL_OP = "START_H2H1_HSCMDAVAIL_OP";

  public final static String START_H2H1_HSCAPABLE_OP = "START_H2H1_HSCAPABLE_OP";

  public final static String START_H1H2_PREPARED_LOADCONFIG_OP = "START_H1H2_PREPARED_LOADCONFIG_OP";

  public final static String START_H2H1_PREPARED_LOADCONFIG_OP = "START_H2H1_PREPARED_LOADCONFIG_OP";

  public final static String RECOVERH3_SUSH2H3_OP = "RECOVERH3_SUSH2H3_OP";

  public final static String RECOVERH2_H1_P_OP = "RECOVERH2_H1_P_OP";

  public final static String RECOVERH2_H1_P_DISC_OP = "RECOVERH2_H1_P_DISC_OP";

  public final static String START_H2H1_OP = "START_H2H1_OP";

  public final static String RECOVERH1_H2_Q_OP = "RECOVERH1_H2_Q_OP";

  public final static String RECOVERH1_H2_Q_DISC_OP = "RECOVERH1_H2_Q_DISC_OP";

  public final static String START_H1H2_R_OP = "START_H1H2_R_OP";

  public final static String START_H2H1_R_OP = "START_H2H1_R_OP";

  /**
   * This constant spells out HSCMDAVAILABLE in full, while its neighbours use HSCMDAVAIL. Because
   * the value copies the field name, the two spellings are different strings.
   */
  public final static String START_H2H1_R_HSCMDAVAILABLE_OP = "START_H2H1_R_HSCMDAVAILABLE_OP";

  public final static String START_H2H1_R_HSCAPABLE_OP = "START_H2H1_R_HSCAPABLE_OP";

  public final static String STOP_GC_H3_OP = "STOP_GC_H3_OP";

  public final static String RECOVERH2_H1_R_OP = "RECOVERH2_H1_R_OP";

  public final static String RECOVERH2_H1_R_DISC_OP = "RECOVERH2_H1_R_DISC_OP";

  public final static String RECOVERH1_H2_R_OP = "RECOVERH1_H2_R_OP";

  public final static String RECOVERH1_H2_R_DISC_OP = "RECOVERH1_H2_R_DISC_OP";

  public final static String RECOVERH3_SUSH1H3_OP = "RECOVERH3_SUSH1H3_OP";

  public final static String RECOVERH3_SUSH1H3_HSCMDAVAIL_OP = "RECOVERH3_SUSH1H3_HSCMDAVAIL_OP";

  public final static String RECOVERH3_SUSH1H3_HSCAPABLE_OP = "RECOVERH3_SUSH1H3_HSCAPABLE_OP";

  public final static String STARTH2H1H3_H2_R_OP = "STARTH2H1H3_H2_R_OP";

  public final static String STARTH2H1H3_H2_R_HSCMDAVAIL_OP = "STARTH2H1H3_H2_R_HSCMDAVAIL_OP";

  public final static String THAW_OP = "THAW_OP";

  public final static String SUS_SESSION_STATE_H1_B_OP = "SUS_SESSION_STATE_H1_B_OP";

  public final static String SUS_SESSION_STATE_H1_H_OP = "SUS_SESSION_STATE_H1_H_OP";

  public final static String SUS_SESSION_STATE_H2_F_OP = "SUS_SESSION_STATE_H2_F_OP";

  public final static String SUS_SESSION_STATE_H2_OP = "SUS_SESSION_STATE_H2_OP";

  /**
   * The ENABLE_TO_SITE and REENABLE_TO_SITE families differ only in their prefix and suffix
   * letters. Every combination listed has a value distinct from all the others.
   */
  public final static String ENABLE_TO_SITE_2_G_POST_OP = "ENABLE_TO_SITE_2_G_POST_OP";

  public final static String ENABLE_TO_SITE_2_POST_OP = "ENABLE_TO_SITE_2_POST_OP";

  public final static String ENABLE_TO_SITE_2_H_POST_OP = "ENABLE_TO_SITE_2_H_POST_OP";

  public final static String ENABLE_TO_SITE_2_K_POST_OP = "ENABLE_TO_SITE_2_K_POST_OP";

  public final static String ENABLE_TO_SITE_2_P_POST_OP = "ENABLE_TO_SITE_2_P_POST_OP";

  public final static String ENABLE_TO_SITE_2_R_POST_OP = "ENABLE_TO_SITE_2_R_POST_OP";

  public final static String ENABLE_TO_SITE_1_POST_OP = "ENABLE_TO_SITE_1_POST_OP";

  public final static String ENABLE_TO_SITE_1_Q_POST_OP = "ENABLE_TO_SITE_1_Q_POST_OP";

  public final static String ENABLE_TO_SITE_1_R_POST_OP = "ENABLE_TO_SITE_1_R_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_POST_OP = "ENABLE_TO_SITE_1_H3_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_B_POST_OP = "ENABLE_TO_SITE_1_H3_B_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_E_POST_OP = "ENABLE_TO_SITE_1_H3_E_POST_OP";

  public final static String ENABLE_TO_SITE_1_H3_F_POST_OP = "ENABLE_TO_SITE_1_H3_F_POST_OP";

  public final static String REENABLE_TO_SITE_1_G_POST_OP = "REENABLE_TO_SITE_1_G_POST_OP";

  public final static String REENABLE_TO_SITE_1_H_POST_OP = "REENABLE_TO_SITE_1_H_POST_OP";

  public final static String REENABLE_TO_SITE_1_K_POST_OP = "REENABLE_TO_SITE_1_K_POST_OP";

  public final static String REENABLE_TO_SITE_1_P_POST_OP = "REENABLE_TO_SITE_1_P_POST_OP";

  public final static String REENABLE_TO_SITE_1_R_POST_OP = "REENABLE_TO_SITE_1_R_POST_OP";

  public final static String REENABLE_TO_SITE_2_POST_OP = "REENABLE_TO_SITE_2_POST_OP";

  public final static String REENABLE_TO_SITE_2_Q_POST_OP = "REENABLE_TO_SITE_2_Q_POST_OP";

  public final static String REENABLE_TO_SITE_2_R_POST_OP = "REENABLE_TO_SITE_2_R_POST_OP";

  public final static String REENABLE_TO_SITE_2_H3_POST_OP = "REENABLE_TO_SITE_2_H3_POST_OP";

  public final static String REENABLE_TO_SITE_2_H3_B_POST_OP = "REENABLE_TO_SITE_2_H3_B_POST_OP";

  /**
   * This value follows its own field name exactly, even though the constants around it name a
   * different site number.
   */
  public final static String REENABLE_TO_SITE_1_H3_E_POST_OP = "REENABLE_TO_SITE_1_H3_E_POST_OP";

  public final static String REENABLE_TO_SITE_3_H3_F_POST_OP = "REENABLE_TO_SITE_3_H3_F_POST_OP";

  public final static String RESTART_FIRST_PASS_COMPLETEH2H3_OP = "RESTART_FIRST_PASS_COMPLETEH2H3_OP";

  public final static String SUSPEND_H3_PHASE2_PLUS_OP = "SUSPEND_H3_PHASE2_PLUS_OP";

  public final static String ADDCOPYSET_H2_OP = "ADDCOPYSET_H2_OP";

  public final static String ADDCOPYSET_H2_D_OP = "ADDCOPYSET_H2_D_OP";

  public final static String ADDCOPYSET_H2_F_OP = "ADDCOPYSET_H2_F_OP";

  public final static String ADDCOPYSET_H1_B_OP = "ADDCOPYSET_H1_B_OP";

  /**
   * The FLASH_AFTER_RECOVER constants have no _OP suffix, unlike most fields here. Their values
   * omit it too.
   */
  public final static String FLASH_AFTER_RECOVER = "FLASH_AFTER_RECOVER";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH2H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH1H3 = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCMDAVAIL";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE = "FLASH_AFTER_RECOVER_WHEN_SUSH2H3_HSCAPABLE";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCMDAVAIL";

  public final static String FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE = "FLASH_AFTER_RECOVER_WHEN_SUSH1H3_HSCAPABLE";

  /**
   * ENABLE and DISABLE constants come in separately named pairs. Each pair shares its suffix
   * letters and differs only in the prefix word of its string.
   */
  public final static String ENABLE_HYPERSWAP_H1_OP = "ENABLE_HYPERSWAP_H1_OP";

  public final static String DISABLE_HYPERSWAP_H1_OP = "DISABLE_HYPERSWAP_H1_OP";

  public final static String DISABLE_HYPERSWAP_H2_Q_OP = "DISABLE_HYPERSWAP_H2_Q_OP";

  public final static String DISABLE_HYPERSWAP_H1_R_OP = "DISABLE_HYPERSWAP_H1_R_OP";

  public final static String DISABLE_HYPERSWAP_H2_R_OP = "DISABLE_HYPERSWAP_H2_R_OP";

  public final static String ENABLE_HYPERSWAP_H2_OP = "ENABLE_HYPERSWAP_H2_OP";

  public final static String ENABLE_HYPERSWAP_H2_C_OP = "ENABLE_HYPERSWAP_H2_C_OP";

  public final static String DISABLE_HYPERSWAP_H2_OP = "DISABLE_HYPERSWAP_H2_OP";

  public final static String ENABLE_HYPERSWAP_H2_Q_OP = "ENABLE_HYPERSWAP_H2_Q_OP";

  public final static String ENABLE_HYPERSWAP_H1_R_OP = "ENABLE_HYPERSWAP_H1_R_OP";

  public final static String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";

  public final static String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";

  public final static String HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP = "HYPERSWAP_H2H1_PRACTICE_MODE_Q_OP";

  public final static String HYPERSWAP_H1H2_PRACTICE_MODE_R_OP = "HYPERSWAP_H1H2_PRACTICE_MODE_R_OP";

  public final static String HYPERSWAP_H1H2_PRACTICE_MODE_P_OP = "HYPERSWAP_H1H2_PRACTICE_MODE_P_OP";

  public final static String HYPERSWAP_H2H1_PRACTICE_MODE_R_OP = "HYPERSWAP_H2H1_PRACTICE_MODE_R_OP";

  /**
   * HYPERSWAP_EVENT_PREPARING values are distinct from the matching HYPERSWAP_ values above. A
   * check on one string does not cover the other.
   */
  public final static String HYPERSWAP_EVENT_PREPARING_H1H2_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_P_PRACTICE_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_Q_PRACTICE_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_R_PRACTICE_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP = "HYPERSWAP_EVENT_PREPARING_H1H2_R_PRACTICE_OP";

  public final static String ADDCOPYSET_H1_HSCAPABLE_OP = "ADDCOPYSET_H1_HSCAPABLE_OP";

  public final static String ADDCOPYSET_H2_Q_HSCAPABLE_OP = "ADDCOPYSET_H2_Q_HSCAPABLE_OP";

  public final static String ADDCOPYSET_H1_R_HSCAPABLE_OP = "ADDCOPYSET_H1_R_HSCAPABLE_OP";

  public final static String HYPERSWAP_MODE_ACTIVATED_OP = "HYPERSWAP_MODE_ACTIVATED_OP";

  public final static String HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP = "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH2H3_OP";

  public final static String HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP = "HYPERSWAP_MODE_ACTIVATED_WHILE_SUSH1H3_OP";

  public final static String ENABLE_HYPERSWAP_H1_P_OP = "ENABLE_HYPERSWAP_H1_P_OP";

  public final static String ENABLE_HYPERSWAP_H2_R_OP = "ENABLE_HYPERSWAP_H2_R_OP";

  public final static String DISABLE_HYPERSWAP_H1_P_OP = "DISABLE_HYPERSWAP_H1_P_OP";

  public final static String ADDCOPYSET_H1_P_HSCAPABLE_OP = "ADDCOPYSET_H1_P_HSCAPABLE_OP";

  public final static String ADDCOPYSET_H2_R_HSCAPABLE_OP = "ADDCOPYSET_H2_R_HSCAPABLE_OP";

  public final static String STARTH2H1H3_LOAD_OP = "STARTH2H1H3_LOAD_OP";

  public final static String HYPERSWAP_EVENT_PREPARING_H2H1_OP = "HYPERSWAP_EVENT_PREPARING_H2H1_OP";

  public final static String ADDCOPYSET_H2_HSCAPABLE_OP = "ADDCOPYSET_H2_HSCAPABLE_OP";

  public final static String RECOVERH3_SUSH2H3_HSCMDAVAIL_OP = "RECOVERH3_SUSH2H3_HSCMDAVAIL_OP";

  public final static String RECOVERH3_SUSH2H3_HSCAPABLE_OP = "RECOVERH3_SUSH2H3_HSCAPABLE_OP";

  /**
   * The IOS_DISCONNECT constants vary by both a letter suffix and a HSCMDAVAIL or HSCAPABLE
   * ending. Each combination is its own string.
   */
  public final static String IOS_DISCONNECT_H1_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_P_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_R_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H2_R_HSCAPABLE_OP = "IOS_DISCONNECT_H2_R_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H1_P_HSCAPABLE_OP = "IOS_DISCONNECT_H1_P_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP = "IOS_DISCONNECT_H1_R_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H1_R_HSCAPABLE_OP = "IOS_DISCONNECT_H1_R_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_D_HSCMDAVAIL_OP";

  public final static String IOS_DISCONNECT_H2_D_HSCAPABLE_OP = "IOS_DISCONNECT_H2_D_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H2_Q_HSCAPABLE_OP = "IOS_DISCONNECT_H2_Q_HSCAPABLE_OP";

  public final static String IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP = "IOS_DISCONNECT_H2_Q_HSCMDAVAIL_OP";

  /**
   * Every value in this class is unique. A new constant that reused an existing string could not
   * be told apart from it by value, even though its field name would differ.
   */
  public final static String IOS_DISCONNECT_H1_HSCAPABLE_OP = "IOS_DISCONNECT_H1_HSCAPABLE_OP";
}
