package com.ibm.csm.common.policy.rules;

import com.ibm.csm.common.license.FeatureLicense;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.SessionSiteRoleMap;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.policy.flags.CmdFlags;

import java.util.ArrayList;

/**
 * Copy rules for a three-site session that runs Metro Mirror and Global Mirror together; the
 * constants define the operation names, user commands, sites, roles and host modes this session
 * type works with.
 */
public class MT_MM_GM_XIVRules extends CopyRules {

    private static final long serialVersionUID = 1L;
    /**
     * Display name shown to users for this session type, while SHORT_NAME is the compact
     * identifier; both are public so other code can match a session to these rules.
     */
    public static final String NAME = "Metro Mirror - Global Mirror";
    public static final String SHORT_NAME = "MT_MM_GM_XIV";
    /**
     * This session type is tied to the prototype feature license, checked against license version
     * 3 below.
     */
    private static final FeatureLicense LICENSE = FeatureLicense.FEATURE_PROTOTYPE;
    private static final int LICENSE_VERSION = 3;
    /**
     * Upper bound on the number of characters in a session name for this session type; names
     * longer than 58 are meant to be refused.
     */
    public static final int MAX_SESSION_NAME_LENGTH = 58;
    public static final String MOVE_BACK_TO_SUS_H1_OP = "MOVE_BACK_TO_SUS_H1_OP";
    public static final String MOVE_BACK_TO_SUS_H2_OP = "MOVE_BACK_TO_SUS_H2_OP";
    public static final String MOVE_BACK_TO_DEFINED_OP = "MOVE_BACK_TO_DEFINED_OP";
    public static final String RECOVER_H2_H1H2_ONLY = "RECOVER_H2_H1H2_ONLY";
    public static final String RECOVER_H1_H1H2_ONLY = "RECOVER_H1_H1H2_ONLY";
    public static final String RECOVER_H3_H1H3_ONLY = "RECOVER_H3_H1H3_ONLY";
    public static final String RECOVER_H3_H2H3_ONLY = "RECOVER_H3_H2H3_ONLY";
    public static final String RECOVER_H1_OPH2 = "RECOVER_H1_OPH2";
    public static final String RECOVER_H2_OPH1 = "RECOVER_H2_OPH1";
    public static final String RECOVER_H3_OPH1 = "RECOVER_H3_OPH1";
    public static final String RECOVER_H3_OPH2 = "RECOVER_H3_OPH2";
    public static final String RECOVER_H1_OPH3 = "RECOVER_H1_OPH3";
    public static final String RECOVER_H2_OPH3 = "RECOVER_H2_OPH3";
    public static final String FAILOVER_H3_OPH1 = "FAILOVER_H3_OPH1";
    public static final String FAILOVER_H3_OPH2 = "FAILOVER_H3_OPH2";
    public static final String FAILOVER_H1_OPH2 = "FAILOVER_H1_OPH2";
    public static final String FAILOVER_H2_OPH1 = "FAILOVER_H2_OPH1";
    public static final String ENABLE_START_FROM_SITE_1_OP = "ENABLE_START_FROM_SITE_1_OP";
    public static final String ENABLE_START_FROM_SITE_2_OP = "ENABLE_START_FROM_SITE_2_OP";
    public static final String ENABLE_START_FROM_SITE_3_OP = "ENABLE_START_FROM_SITE_3_OP";
    public static final String START_OPH1 = "START_OPH1";
    public static final String START_OPH2 = "START_OPH2";
    public static final String START_H1H2_OPH1 = "START_H1H2_OPH1";
    public static final String START_H1H3_OPH1 = "START_H1H3_OPH1";
    public static final String START_H2H1_OPH2 = "START_H2H1_OPH2";
    public static final String START_H2H3_OPH2 = "START_H2H3_OPH2";
    public static final String START_H1H2_BOTH_ACTIVE_OPH1 = "START_H1H2_BOTH_ACTIVE_OPH1";
    public static final String START_H2H1_BOTH_ACTIVE_OPH2 = "START_H2H1_BOTH_ACTIVE_OPH2";
    public static final String START_H1H3_BOTH_ACTIVE_OPH1 = "START_H1H3_BOTH_ACTIVE_OPH1";
    public static final String START_H2H3_BOTH_ACTIVE_OPH2 = "START_H2H3_BOTH_ACTIVE_OPH2";
    public static final String START_H3H1_OPH3 = "START_H3H1_OPH3";
    public static final String START_H3H2_OPH3 = "START_H3H2_OPH3";
    public static final String RESTART_H3H1_OPH3 = "RESTART_H3H1_OPH3";
    public static final String RESTART_H3H2_OPH3 = "RESTART_H3H2_OPH3";
    public static final String SUSPEND_OPH1 = "SUSPEND_OPH1";
    public static final String SUSPEND_OPH2 = "SUSPEND_OPH2";
    public static final String SUSPEND_H1H2_ONLY_OPH1 = "SUSPEND_H1H2_ONLY_OPH1";
    public static final String SUSPEND_H2H1_ONLY_OPH2 = "SUSPEND_H2H1_ONLY_OPH2";
    public static final String SUSPEND_H1H3_ONLY_OPH1 = "SUSPEND_H1H3_ONLY_OPH1";
    public static final String SUSPEND_H2H3_ONLY_OPH2 = "SUSPEND_H2H3_ONLY_OPH2";
    public static final String SUSPEND_H3H1_ONLY_OPH3 = "SUSPEND_H3H1_ONLY_OPH3";
    public static final String SUSPEND_H3H2_ONLY_OPH3 = "SUSPEND_H3H2_ONLY_OPH3";
    public static final String SUSPENDH1H2_OPH1 = "SUSPENDH1H2_OPH1";
    public static final String SUSPENDH1H3_OPH1 = "SUSPENDH1H3_OPH1";
    public static final String SUSPENDH2H1_OPH2 = "SUSPENDH2H1_OPH2";
    public static final String SUSPENDH2H3_OPH2 = "SUSPENDH2H3_OPH2";
    public static final String TERMINATE_OP = "TERMINATE_OP";
    public static final String TERMINATE_H3_OP = "TERMINATE_H3_OP";
    public static final String TERMINATE_H1H2_H1OP = "TERMINATE_H1H2_H1OP";
    public static final String TERMINATE_H1H3_H1OP = "TERMINATE_H1H3_H1OP";
    public static final String TERMINATE_H2H1_H2OP = "TERMINATE_H2H1_H2OP";
    public static final String TERMINATE_H2H3_H2OP = "TERMINATE_H2H3_H2OP";
    public static final String TERMINATE_H1_H1H2_SET_STATE_OP = "TERMINATE_H1_H1H2_SET_STATE_OP";
    public static final String TERMINATE_H1_H1H3_SET_STATE_OP = "TERMINATE_H1_H1H3_SET_STATE_OP";
    public static final String TERMINATE_H2_H1H2_SET_STATE_OP = "TERMINATE_H2_H1H2_SET_STATE_OP";
    public static final String TERMINATE_H2_H2H3_SET_STATE_OP = "TERMINATE_H2_H2H3_SET_STATE_OP";
    public static final String HYPERSWAP_H1H2_OP = "HYPERSWAP_H1H2_OP";
    public static final String HYPERSWAP_H2H1_OP = "HYPERSWAP_H2H1_OP";
    public static final String HYPERSWAP_EVENT_H1H2_OP = "HYPERSWAP_EVENT_H1H2_OP";
    public static final String HYPERSWAP_EVENT_H2H1_OP = "HYPERSWAP_EVENT_H2H1_OP";
    public static final String HYPERSWAP_H1H2_H1H2_ONLY_OP = "HYPERSWAP_H1H2_H1H2_ONLY_OP";
    public static final String HYPERSWAP_H2H1_H1H2_ONLY_OP = "HYPERSWAP_H2H1_H1H2_ONLY_OP";
    public static final String HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H1H2_H1H2_ONLY_OP";
    public static final String HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP = "HYPERSWAP_EVENT_H2H1_H1H2_ONLY_OP";
    public static final String TERMINATE_SUB_OP = "TERMINATE_SUB_OP";
    /**
     * Kept private, unlike the other operation names, so only this class can refer to these
     * confirm and re-enable operations.
     */
    private static final String CONFIRM_PRODUCTION_AT_SITE_1_OP = "CONFIRM_PRODUCTION_AT_SITE_1_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_2_OP = "CONFIRM_PRODUCTION_AT_SITE_2_OP";
    private static final String CONFIRM_PRODUCTION_AT_SITE_3_OP = "CONFIRM_PRODUCTION_AT_SITE_3_OP";
    private static final String REENABLE_ORIGINAL_DIRECTION_OP = "REENABLE_ORIGINAL_DIRECTION_OP";
    /**
     * These are display labels with spaces, not operation keys, so they must not be used where an
     * underscore operation name such as those above is expected.
     */
    public static final String SWITCH_H1H2 = "Switch to H1H2";
    public static final String SWITCH_H2H1 = "Switch to H2H1";
    public static final String SWITCH_H1H3 = "Switch to H1H3";
    public static final String SWITCH_H3H1 = "Switch to H3H1";
    public static final String SWITCH_H2H3 = "Switch to H2H3";
    public static final String SWITCH_H3H2 = "Switch to H3H2";
    public static final String INIT_STEP = "INIT";
    /**
     * Hardware command names are lower-case words sent as steps, unlike the upper-case operation
     * names, so the two sets cannot be swapped for each other.
     */
    public static final String START_HWCMD = "start";
    public static final String FREEZE_HWCMD = "freeze";
    public static final String TERMINATE_HWCMD = "terminate";
    public static final String THAW_HWCMD = "thaw";
    public static final String RECOVER_HWCMD = "recover";
    public static final String PRETERM_HWCMD = "preterminate";
    /**
     * Command names come from the shared session command table when the class loads, so these
     * strings always equal what the command table reports and are never typed here.
     */
    public static final String STARTH1H2_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2_USERCMD.getCommandName();
    public static final String STARTH2H1_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1_USERCMD.getCommandName();
    public static final String STARTH1H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH1H3_USERCMD.getCommandName();
    public static final String STARTH2H3_USERCMD = UserCommand.SessionCommands.RC_STARTGMH2H3_USERCMD.getCommandName();
    public static final String STARTMT_H1H2H1H3_USERCMD = UserCommand.SessionCommands.RC_STARTH1H2H1H3_USERCMD.getCommandName();
    public static final String STARTMT_H2H1H2H3_USERCMD = UserCommand.SessionCommands.RC_STARTH2H1H2H3_USERCMD.getCommandName();
    public static final String STARTH3H1_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H1_USERCMD.getCommandName();
    public static final String STARTH3H2_USERCMD = UserCommand.SessionCommands.RC_STARTGMH3H2_USERCMD.getCommandName();
    public static final String SUSPEND_USERCMD = UserCommand.SessionCommands.RC_SUSPEND_USERCMD.getCommandName();
    public static final String SUSPENDH1H2_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H2_USERCMD.getCommandName();
    public static final String SUSPENDH1H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH1H3_USERCMD.getCommandName();
    public static final String SUSPENDH2H1_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H1_USERCMD.getCommandName();
    public static final String SUSPENDH2H3_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH2H3_USERCMD.getCommandName();
    public static final String SUSPENDH3H1_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH3H1_USERCMD.getCommandName();
    public static final String SUSPENDH3H2_USERCMD = UserCommand.SessionCommands.RC_SUSPENDH3H2_USERCMD.getCommandName();
    public static final String TERMINATE_USERCMD = UserCommand.SessionCommands.RC_TERMINATE_USERCMD.getCommandName();
    public static final String TERMINATE_H1H2_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1H2_USERCMD.getCommandName();
    public static final String TERMINATE_H1H3_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH1H3_USERCMD.getCommandName();
    public static final String TERMINATE_H2H1_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2H1_USERCMD.getCommandName();
    public static final String TERMINATE_H2H3_USERCMD = UserCommand.SessionCommands.RC_TERMINATEH2H3_USERCMD.getCommandName();
    public static final String RECOVERH1_USERCMD = UserCommand.SessionCommands.RC_RECOVERH1_USERCMD.getCommandName();
    public static final String RECOVERH2_USERCMD = UserCommand.SessionCommands.RC_RECOVERH2_USERCMD.getCommandName();
    public static final String RECOVERH3_USERCMD = UserCommand.SessionCommands.RC_RECOVERH3_USERCMD.getCommandName();
    public static final String FAILOVERH1_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH1_USERCMD.getCommandName();
    public static final String FAILOVERH2_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH2_USERCMD.getCommandName();
    public static final String FAILOVERH3_USERCMD = UserCommand.SessionCommands.RC_FAILOVERH3_USERCMD.getCommandName();
    /**
     * The names say "from site" while the source commands say "copy to site"; each constant still
     * takes its command name from the session command it is assigned from, not from its own name.
     */
    public static final String ENABLE_COPY_FROM_SITE_1_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_1_USERCMD.getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_2_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_2_USERCMD.getCommandName();
    public static final String ENABLE_COPY_FROM_SITE_3_USERCMD = UserCommand.SessionCommands.RC_ENABLE_COPY_TO_SITE_3_USERCMD.getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_1_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_1_USERCMD.getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_2_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_2_USERCMD.getCommandName();
    public static final String CONFIRM_PRODUCTION_AT_SITE_3_USERCMD = UserCommand.SessionCommands.RC_CONFIM_PROD_AT_SITE_3_USERCMD.getCommandName();
    public static final String REENABLE_ORIGINAL_DIRECTION_USERCMD = UserCommand.SessionCommands.RC_REENABLE_ORIG_DIR_USERCMD.getCommandName();
    public static final String HYPERSWAP_H1_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H1_USERCMD.getCommandName();
    public static final String HYPERSWAP_H2_USERCMD = UserCommand.SessionCommands.RC_HYPERSWAP_H2_USERCMD.getCommandName();
    public static final String CONSISTENCY_GROUP_NOT_ACTIVE_EVENT = "Consistency Group Not Active Event";

    /**
     * Only commands in this list are accepted for this session type; a constant defined above but
     * left out here, such as one of the start or suspend variants, cannot be issued by a user even
     * though its name exists.
     */
    public static final String[] VALID_USER_COMMANDS = {
            STARTMT_H1H2H1H3_USERCMD,
            STARTMT_H2H1H2H3_USERCMD,
            STARTH2H1_USERCMD,
            STARTH1H2_USERCMD,
            STARTH1H3_USERCMD,
            STARTH2H3_USERCMD,
            STARTH3H1_USERCMD,
            STARTH3H2_USERCMD,
            SUSPEND_USERCMD,
            SUSPENDH1H2_USERCMD,
            SUSPENDH1H3_USERCMD,
            SUSPENDH2H1_USERCMD,
            SUSPENDH2H3_USERCMD,
            SUSPENDH3H1_USERCMD,
            SUSPENDH3H2_USERCMD,
            TERMINATE_USERCMD,
            TERMINATE_H1H2_USERCMD,
            TERMINATE_H1H3_USERCMD,
            TERMINATE_H2H1_USERCMD,
            TERMINATE_H2H3_USERCMD,
            FAILOVERH1_USERCMD,
            FAILOVERH2_USERCMD,
            FAILOVERH3_USERCMD,
            RECOVERH1_USERCMD,
            RECOVERH2_USERCMD,
            RECOVERH3_USERCMD,
            ENABLE_COPY_FROM_SITE_1_USERCMD,
            ENABLE_COPY_FROM_SITE_2_USERCMD,
            ENABLE_COPY_FROM_SITE_3_USERCMD,
            CONFIRM_PRODUCTION_AT_SITE_1_USERCMD,
            CONFIRM_PRODUCTION_AT_SITE_2_USERCMD,
            CONFIRM_PRODUCTION_AT_SITE_3_USERCMD,
            REENABLE_ORIGINAL_DIRECTION_USERCMD,
            HYPERSWAP_H1_USERCMD,
            HYPERSWAP_H2_USERCMD
    };

    /**
     * Each site maps to exactly one host role, and the names here must match the entries in roles;
     * a role left out of this table would have no site that owns it.
     */
    public static final SessionSiteRoleMap[] sessionSites = {
        new SessionSiteRoleMap("Site 1", new String[] { "H1" }),
        new SessionSiteRoleMap("Site 2", new String[] { "H2" }),
        new SessionSiteRoleMap("Site 3", new String[] { "H3" })
    };

    /**
     * The order H1, H2, H3 lines up with Site 1, Site 2 and Site 3 in sessionSites; reordering one
     * array without the other pairs roles with the wrong sites.
     */
    public static final String[] roles = { "H1", "H2", "H3" };
    /**
     * Used as the middle field of the post-HyperSwap host mode strings below, so a change here
     * must also be made in those literals, which repeat the text instead of building on this
     * constant.
     */
    public static final String POST_HS = "[postHS]";
    /**
     * Mode strings join a host role and qualifiers with "*", so "H1*[postHS]*H1-H2_ONLY" is role
     * H1, then the POST_HS marker, then the H1-H2 only qualifier; readers that split on "*" depend
     * on this order.
     */
    public static final String HOST_1_MODE_POST_HS = "H1*[postHS]";
    public static final String HOST_1_MODE_POST_HS_H1H2_ONLY = "H1*[postHS]*H1-H2_ONLY";
    public static final String HOST_2_MODE_POST_HS = "H2*[postHS]";
    /**
     * The qualifier reads H1-H2_ONLY even though the host is H2, so the pair is named the same way
     * in both directions; matching code has to compare against this exact text.
     */
    public static final String HOST_2_MODE_POST_HS_H2H1_ONLY = "H2*[postHS]*H1-H2_ONLY";
    public static final String HOST_1_MODE_H1H2_ONLY = "H1*H1-H2_ONLY";
    public static final String HOST_1_MODE_H1H3_ONLY = "H1*H1-H3_ONLY";
    public static final String HOST_2_MODE_H1H2_ONLY = "H2*H1-H2_ONLY";
    public static final String HOST_2_MODE_H2H3_ONLY = "H2*H2-H3_ONLY";
    public static final String HOST_3_MODE_H1H3_ONLY = "H3*H1-H3_ONLY";
    public static final String HOST_3_MODE_H2H3_ONLY = "H3*H2-H3_ONLY";
    /**
     * The list has one entry, so only that hardware type is supported by these rules.
     */
    public static final String[] hwSupported = { "XIV" };
    /**
     * Pair names use a hyphen, as in "H1-H2", which is the same form the *_ONLY qualifiers in the
     * host mode strings carry.
     */
    public static final String SEQUENCEH1H2 = "H1-H2";
    public static final String SEQUENCEH1H3 = "H1-H3";
    public static final String SEQUENCEH2H3 = "H2-H3";
    /**
     * Kept empty when the class loads, and nothing in this class adds to it; code that reads it
     * gets an empty list until entries are added elsewhere.
     */
    private static final ArrayList<String> defpartSeqs = new ArrayList<String>();
    /**
     * Declared final with no initializer, so Java requires it to be assigned exactly once in a
     * static initializer before class loading finishes; a second assignment or a missing one fails
     * to compile.
     */
    private static final CmdFlags defaultCreateFlags;

}
