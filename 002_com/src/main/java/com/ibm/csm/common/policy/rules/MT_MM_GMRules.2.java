package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.policy.CopyRules;

public class MT_MM_GMRules extends CopyRules {

    public static final String STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3 = "STARTGM_H3H1H2_AFTER_REC_TO_H3_OPH3";

    public static final String STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3 = "STARTGM_H3H2H1_AFTER_REC_TO_H3_OPH3";

    public static final String STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3 =
            "STARTGC_H3H2H1_AFTER_REC_TO_H3_PHASE2_OPH3";

    private static final String STARTGC_H1H2_OPH1 = "STARTGC_H1H2_OPH1";

    private static final String STARTGC_H1H3_OPH1 = "STARTGC_H1H3_OPH1";

    private static final String STARTGC_H2H1_OPH2 = "STARTGC_H2H1_OPH2";

    private static final String STARTGC_H2H3_OPH2 = "STARTGC_H2H3_OPH2";

    private static final String STARTGC_H3H1_OPH3 = "STARTGC_H3H1_OPH3";

    private static final String STARTGC_H3H2_OPH3 = "STARTGC_H3H2_OPH3";

    private static final String STARTGC_H1H2_SUS_OPH1 = "STARTGC_H1H2_SUS_OPH1";

    private static final String STARTGC_H1H3_SUS_OPH1 = "STARTGC_H1H3_SUS_OPH1";

    private static final String STARTGC_H2H1_SUS_OPH2 = "STARTGC_H2H1_SUS_OPH2";

    private static final String STARTGC_H2H3_SUS_OPH2 = "STARTGC_H2H3_SUS_OPH2";

    private static final String STARTGC_H3H1_SUS_OPH3 = "STARTGC_H3H1_SUS_OPH3";

    private static final String STARTGC_H3H2_SUS_OPH3 = "STARTGC_H3H2_SUS_OPH3";

    private static final String STARTGC_H1H2_OPH1_BOTH_ACTIVE = "STARTGC_H1H2_OPH1_BOTH_ACTIVE";

    private static final String STARTGC_H1H3_OPH1_BOTH_ACTIVE = "STARTGC_H1H3_OPH1_BOTH_ACTIVE";

    private static final String STARTGC_H2H1_OPH2_BOTH_ACTIVE = "STARTGC_H2H1_OPH2_BOTH_ACTIVE";

    private static final String STARTGC_H2H3_OPH2_BOTH_ACTIVE = "STARTGC_H2H3_OPH2_BOTH_ACTIVE";

    private static final String STARTGC_H3H1_OPH3_BOTH_ACTIVE = "STARTGC_H3H1_OPH3_BOTH_ACTIVE";

    private static final String STARTGC_H3H2_OPH3_BOTH_ACTIVE = "STARTGC_H3H2_OPH3_BOTH_ACTIVE";

    // STOP OPERATIONS
    private static final String STOP_H1_OP = "STOP_H1_OP";

    private static final String STOP_H2_OP = "STOP_H2_OP";

    private static final String STOP_H3_OP = "STOP_H3_OP";

    private static final String STOP_H3_CASCADED_TO_H1_OP = "STOP_H3_CASCADED_TO_H1_OP";

    private static final String STOP_H3_CASCADED_TO_H2_OP = "STOP_H3_CASCADED_TO_H2_OP";

    private static final String STOP_H3_CASCADED_GM_TO_H1_OP = "STOP_H3_CASCADED_GM_TO_H1_OP";

    private static final String STOP_H3_CASCADED_GM_TO_H2_OP = "STOP_H3_CASCADED_GM_TO_H2_OP";

    private static final String STOP_H1H2_OP = "STOP_H1H2_OP";

    private static final String STOP_H1H3_OP = "STOP_H1H3_OP";

    private static final String STOP_H2H1_OP = "STOP_H2H1_OP";

    private static final String STOP_H2H3_OP = "STOP_H2H3_OP";

    private static final String STOP_H3H1_OP = "STOP_H3H1_OP";

    private static final String STOP_H3H2_OP = "STOP_H3H2_OP";

    private static final String STOP_H1H2_SUS_OP = "STOP_H1H2_SUS_OP";

    private static final String STOP_H1H3_SUS_OP = "STOP_H1H3_SUS_OP";

    private static final String STOP_H2H1_SUS_OP = "STOP_H2H1_SUS_OP";

    private static final String STOP_H2H3_SUS_OP = "STOP_H2H3_SUS_OP";

    private static final String STOP_H3H1_SUS_OP = "STOP_H3H1_SUS_OP";

    private static final String STOP_H3H2_SUS_OP = "STOP_H3H2_SUS_OP";

    // FREEZE / PAUSE + STATE OPERATIONS
    private static final String FREEZE_AND_PAUSE_H1_OP = "FREEZE_AND_PAUSE_H1_OP";

    private static final String FREEZE_AND_PAUSE_H2_OP = "FREEZE_AND_PAUSE_H2_OP";

    private static final String GO_CONSISTENT_AND_PAUSE_H1_OP = "GO_CONSISTENT_AND_PAUSE_H1_OP";

    private static final String GO_CONSISTENT_AND_PAUSE_H2_OP = "GO_CONSISTENT_AND_PAUSE_H2_OP";

    private static final String FREEZE_H3_OP = "FREEZE_H3_OP";

    private static final String FREEZE_H1H2_OP = "FREEZE_H1H2_OP";

    private static final String SUSPEND_H1H3_OP = "SUSPEND_H1H3_OP";

    private static final String FREEZE_H2H1_OP = "FREEZE_H2H1_OP";

    private static final String FREEZE_H2H3_OP = "FREEZE_H2H3_OP";

    private static final String FREEZE_H3H1_OP = "FREEZE_H3H1_OP";

    private static final String FREEZE_H3H2_OP = "FREEZE_H3H2_OP";

    private static final String FREEZE_RELEASE_H1H2_OP = "FREEZE_RELEASE_H1H2_OP";

    private static final String FREEZE_RELEASE_H1H3_OP = "FREEZE_RELEASE_H1H3_OP";

    private static final String FREEZE_RELEASE_H2H1_OP = "FREEZE_RELEASE_H2H1_OP";

    private static final String FREEZE_RELEASE_H2H3_OP = "FREEZE_RELEASE_H2H3_OP";

    private static final String FREEZE_RELEASE_H3H1_OP = "FREEZE_RELEASE_H3H1_OP";

    private static final String FREEZE_RELEASE_H3H2_OP = "FREEZE_RELEASE_H3H2_OP";

    protected static final String SUSPEND_H3H1_SUS_OP = "SUSPEND_H3H1_SUS_OP";

    protected static final String SUSPEND_H3H2_SUS_OP = "SUSPEND_H3H2_SUS_OP";

    // FREEZE / PAUSE + STATE OPERATIONS - IF ANY OF THE PAIRS IS SUSPENDED
    private static final String FREEZE_H1H2_SUS_OP = "FREEZE_H1H2_SUS_OP";

    private static final String SUSPEND_H1H3_SUS_OP = "SUSPEND_H1H3_SUS_OP";

    private static final String FREEZE_H2H1_SUS_OP = "FREEZE_H2H1_SUS_OP";

    private static final String SUSPEND_H2H3_SUS_OP = "SUSPEND_H2H3_SUS_OP";

    private static final String FREEZE_H3H1_SUS_OP = "FREEZE_H3H1_SUS_OP";

    private static final String FREEZE_H3H2_SUS_OP = "FREEZE_H3H2_SUS_OP";

    private static final String FREEZE_RELEASE_H1H2_SUS_OP = "FREEZE_RELEASE_H1H2_SUS_OP";

    private static final String FREEZE_RELEASE_H1H3_SUS_OP = "FREEZE_RELEASE_H1H3_SUS_OP";

    private static final String FREEZE_RELEASE_H2H1_SUS_OP = "FREEZE_RELEASE_H2H1_SUS_OP";

    private static final String FREEZE_RELEASE_H2H3_SUS_OP = "FREEZE_RELEASE_H2H3_SUS_OP";

    private static final String FREEZE_RELEASE_H3H1_SUS_OP = "FREEZE_RELEASE_H3H1_SUS_OP";

    private static final String FREEZE_RELEASE_H3H2_SUS_OP = "FREEZE_RELEASE_H3H2_SUS_OP";

    private static final String FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP =
            "FREEZE_RELEASE_H3_CASCADED_TO_H1_SUS_OP";

    private static final String FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP =
            "FREEZE_RELEASE_H3_CASCADED_TO_H2_SUS_OP";

    // KEEP STATE FREEZE
    private static final String FREEZE_H1H2_KEEP_STATE_OP = "FREEZE_H1H2_KEEP_STATE_OP";

    private static final String FREEZE_H1H3_KEEP_STATE_OP = "FREEZE_H1H3_KEEP_STATE_OP";

    private static final String FREEZE_H2H1_KEEP_STATE_OP = "FREEZE_H2H1_KEEP_STATE_OP";

    private static final String FREEZE_H2H3_KEEP_STATE_OP = "FREEZE_H2H3_KEEP_STATE_OP";

    private static final String FREEZE_H3H1_KEEP_STATE_OP = "FREEZE_H3H1_KEEP_STATE_OP";

    private static final String FREEZE_H3H2_KEEP_STATE_OP = "FREEZE_H3H2_KEEP_STATE_OP";

    // KEEP STATE FREEZE IGNORING ERRORS
    private static final String FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP =
            "FREEZE_H1H2_KEEP_STATE_IGNORE_ERRORS_OP";

    private static final String FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP =
            "FREEZE_MT_H1_GC_KEEP_STATE_IGNORE_ERRORS_OP";

    private static final String FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP =
            "FREEZE_MT_H2_GC_KEEP_STATE_IGNORE_ERRORS_OP";

    // FREEZE_RELEASE OPERATIONS
    private static final String FREEZE_RELEASE_H1_OP = "FREEZE_RELEASE_H1_OP";

    private static final String FREEZE_RELEASE_H2_OP = "FREEZE_RELEASE_H2_OP";

    private static final String FREEZE_RELEASE_H3_OP = "FREEZE_RELEASE_H3_OP";

    // GO CONSISTENT OPERATIONS
    private static final String GO_CONSISTENT_H1_OP = "GO_CONSISTENT_H1_OP";

    private static final String GO_CONSISTENT_H2_OP = "GO_CONSISTENT_H2_OP";

    private static final String GO_CONSISTENT_H3_OP = "GO_CONSISTENT_H3_OP";

    private static final String GO_CONSISTENT_H3_CASCADED_TO_H1_OP =
            "GO_CONSISTENT_H3_CASCADED_TO_H1_OP";

    private static final String GO_CONSISTENT_H3_CASCADED_TO_H2_OP =
            "GO_CONSISTENT_H3_CASCADED_TO_H2_OP";

    private static final String GO_CONSISTENT_H1H2_OP = "GO_CONSISTENT_H1H2_OP";

    private static final String GO_CONSISTENT_H1H3_OP = "GO_CONSISTENT_H1H3_OP";

    private static final String GO_CONSISTENT_H2H1_OP = "GO_CONSISTENT_H2H1_OP";

    private static final String GO_CONSISTENT_H2H3_OP = "GO_CONSISTENT_H2H3_OP";

    private static final String GO_CONSISTENT_H3H1_OP = "GO_CONSISTENT_H3H1_OP";

    private static final String GO_CONSISTENT_H3H2_OP = "GO_CONSISTENT_H3H2_OP";

    private static final String GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H1H2_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H1H3_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H2H1_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H2H3_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H3H1_BOTH_ACTIVE_OP";

    private static final String GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP =
            "GO_CONSISTENT_H3H2_BOTH_ACTIVE_OP";

    // CONVERT_TO OPERATIONS
    private static final String CONVERT_TO_MM_H1H2_OP = "CONVERT_TO_MM_H1H2_OP";

    private static final String CONVERT_TO_MM_H1H3_OP = "CONVERT_TO_MM_H1H3_OP";

    private static final String CONVERT_TO_MM_H2H1_OP = "CONVERT_TO_MM_H2H1_OP";

    private static final String CONVERT_TO_MM_H2H3_OP = "CONVERT_TO_MM_H2H3_OP";

    private static final String CONVERT_TO_MM_H3H1_OP = "CONVERT_TO_MM_H3H1_OP";

    private static final String CONVERT_TO_MM_H3H2_OP = "CONVERT_TO_MM_H3H2_OP";

    private static final String CONVERT_TO_GC_H1H2_OP = "CONVERT_TO_GC_H1H2_OP";

    private static final String CONVERT_TO_GC_H1H3_OP = "CONVERT_TO_GC_H1H3_OP";

    private static final String CONVERT_TO_GC_H2H1_OP = "CONVERT_TO_GC_H2H1_OP";

    private static final String CONVERT_TO_GC_H2H3_OP = "CONVERT_TO_GC_H2H3_OP";

    private static final String CONVERT_TO_GC_H3H1_OP = "CONVERT_TO_GC_H3H1_OP";

    private static final String CONVERT_TO_GC_H3H2_OP = "CONVERT_TO_GC_H3H2_OP";

    // CONVERT_TO OPERATIONS WHILE SUSPENDED
    private static final String CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1 =
            "CONVERT_TO_MM_H1H2_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1 =
            "CONVERT_TO_MM_H1H3_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2 =
            "CONVERT_TO_MM_H2H1_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2 =
            "CONVERT_TO_MM_H2H3_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3 =
            "CONVERT_TO_MM_H3H1_OP_WHILE_SUS_H3";

    private static final String CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3 =
            "CONVERT_TO_MM_H3H2_OP_WHILE_SUS_H3";

    private static final String CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1 =
            "CONVERT_TO_GC_H1H2_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1 =
            "CONVERT_TO_GC_H1H3_OP_WHILE_SUS_H1";

    private static final String CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2 =
            "CONVERT_TO_GC_H2H1_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2 =
            "CONVERT_TO_GC_H2H3_OP_WHILE_SUS_H2";

    private static final String CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3 =
            "CONVERT_TO_GC_H3H1_OP_WHILE_SUS_H3";

    private static final String CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3 =
            "CONVERT_TO_GC_H3H2_OP_WHILE_SUS_H3";

    // CONVERT_TO OPERATIONS - BOTH PAIRS ACTIVE
    private static final String CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H1H2_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H1H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H2H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H2H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H3H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_MM_H3H2_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H1H2_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H1H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H2H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H2H3_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H3H1_OP_BOTH_ACTIVE";

    private static final String CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE =
            "CONVERT_TO_GC_H3H2_OP_BOTH_ACTIVE";

    // TERMINATE OPERATIONS
    public static final String TERMINATE_OP = "TERMINATE";

    public static final String TERMINATE_SUB_OP = "TERMINATE_SUB_OP";

    private static final String TERMINATE_H1_H1H2_OP = "TERMINATE_H1_H1H2_OP";

    private static final String TERMINATE_H1_H1H3_OP = "TERMINATE_H1_H1H3_OP";

    private static final String TERMINATE_H2_H1H2_OP = "TERMINATE_H2_H1H2_OP";

    private static final String TERMINATE_H2_H2H3_OP = "TERMINATE_H2_H2H3_OP";

    private static final String TERMINATE_H3_H1H3_OP = "TERMINATE_H3_H1H3_OP";

    private static final String TERMINATE_H3_H2H3_OP = "TERMINATE_H3_H2H3_OP";

    private static final String TERMINATE_H1_H1H2_SET_STATE_OP = "TERMINATE_H1_H1H2_SET_STATE_OP";

    private static final String TERMINATE_H1_H1H3_SET_STATE_OP = "TERMINATE_H1_H1H3_SET_STATE_OP";

    private static final String TERMINATE_H2_H1H2_SET_STATE_OP = "TERMINATE_H2_H1H2_SET_STATE_OP";

    private static final String TERMINATE_H2_H2H3_SET_STATE_OP = "TERMINATE_H2_H2H3_SET_STATE_OP";

    private static final String TERMINATE_H3_H1H3_SET_STATE_OP = "TERMINATE_H3_H1H3_SET_STATE_OP";

}
