/*
 * Holds the definition of one user-invokable command of a copy-rule policy: its display name, the
 * internal operation it runs, the session step, pre-emptive check codes, guarding conditions and
 * the states it moves to afterwards. Definitions are assembled by chaining the static factories
 * (run, commandRuns, otherwiseRun) with withChecks, inCategory, inCase, onSuccess, onError or
 * onCompletion, each of which changes and returns the same object. A parent built from several
 * child commands marks itself as conditional and keeps the children in argument order.
 * SessionCommands ties each display name to a permission category and action. The ifXxx helpers
 * rebuild CmdConditional constant names from strings, so those names work as lookup keys.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.permission.RMPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * This class contains all the information necessary for a command that the user invokes.
 */
public class UserCommand implements Serializable, IOperation, Cloneable {
    /**
     * Fixed id for Java serialization; a serialized UserCommand, including its Hashtable of
     * transitions and ArrayList of child commands, is only read back when this value matches.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Equals the ending of the display name of RC_STARTGCH1H2_NOCOPY_USERCMD, so that variant's
     * name is the plain StartGC H1->H2 name followed by a space and this text.
     */
    public static final String NO_COPY_COMMAND = "with NoCopy";
    
    // This section of continuos integers can be used to do a pre-emptive check for performing a command
    public static final int SVC_ONLY = 1;
    /**
     * The check codes form one contiguous run, from SVC_ONLY = 1 up to
     * CHK_IF_HYPERSWAP_NOT_DEGRADED = 22, and are stored in cmdChecks as bare ints. A new code
     * should take the next free number (23) so that it stays distinct and the run stays
     * contiguous.
     */
    public static final int IF_SHARK_VOLS = 2;
    public static final int CHK_FOR_FREEZE_AND_STOP = 3;  
    public static final int NOT_MANAGED_BY_HS = 4;
    public static final int MANAGED_BY_OPENSWAP = 5;   
    public static final int IF_RECOVERABLE = 6;
    public static final int HS_CMD_AVAIL = 7;
    public static final int HS_CMD_AVAIL_H1H2 = 8;
    public static final int HS_CMD_AVAIL_H1H3 = 9;
    public static final int HS_CMD_AVAIL_H2H3 = 10;
    public static final int HS_CMD_AVAIL_H3H4 = 11;
    public static final int HS_CMD_AVAIL_XIV_H1H2 = 12;
    public static final int HS_CMD_AVAIL_H1H4 = 13;
    public static final int CHK_FOR_PROPERTY = 14;
    public static final int CHK_IF_MM_DISABLED_FOR_SESSION = 15;
    public static final int CHK_IF_MIGRATION_SESSION = 16;
    public static final int CHK_IF_SHARED_SYSPLEX_WARNING = 17;
    public static final int CHK_IF_NO_SHARED_SYSPLEX_WARNING = 18;
    public static final int CHK_IF_SHARED_SESSIONS_READY_TO_SWAP = 19;
    public static final int HS_CAPABLE = 20;
    public static final int NOT_HS_CAPABLE = 21;
    public static final int CHK_IF_HYPERSWAP_NOT_DEGRADED = 22;
    
    /**
     * Catalogue of command display names, each paired with the permission category it is offered
     * under and the permission action whose authorisation is checked for it. Display names are not
     * unique across categories: Start, Flash, Terminate and Initiate Background Copy each appear
     * under both CATEGORY_RC and CATEGORY_FC_SGC. A name alone therefore does not pick a constant,
     * and the lookup below also needs the category.
     */
    public static enum SessionCommands {
            
        /**
         * Fallback that the lookup returns when no other constant matches, so callers receive this
         * placeholder instead of null.
         */
        UNDEFINED_COMMAND( "",
               RMPermission.ActionCategory.CATEGORY_UNDEFINED, RMPermission.Actions.ACTIONS_UNDEFINED_ACTION),
               
        /**
         * Every entry from here down to Validate for Secondary Migration checks
         * ACTION_CREATE_RC_RELS, so one permission covers all start, resume and
         * secondary-migration preparation commands, whatever their direction. Start names write
         * directions with arrows (Start H1->H2), while resume names run the codes together
         * (ResumeGM H1H2). The lookup compares whole strings, so callers must use the exact form
         * and may differ only in letter case.
         */
        RC_START_USERCMD( "Start",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH1H2_USERCMD( "Start H1->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH1H3_USERCMD( "Start H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGC_USERCMD( "StartGC",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH1H2_USERCMD( "StartGC H1->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        /**
         * The same display text as RC_STARTGCH1H2_USERCMD plus the NO_COPY_COMMAND suffix; as a
         * separate constant it is found by the lookup only when the full suffixed name is given.
         */
        RC_STARTGCH1H2_NOCOPY_USERCMD( "StartGC H1->H2 with NoCopy",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGM_USERCMD( "StartGM",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH1H3_USERCMD( "StartGC H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH1H3_USERCMD( "StartGM H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),    
        RC_STARTGMH1H4_USERCMD( "StartGM H1->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH1H2_USERCMD( "StartGM H1->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH1H2H3_USERCMD( "Start H1->H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH1H2H1H3_USERCMD( "Start H1->H2 H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH1H2H1H4_USERCMD( "Start H1->H2 H1->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH4H3H4H2_USERCMD( "Start H4->H3 H4->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH1H2H1H3_USERCMD( "StartGC H1->H2 H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH1H2H1H4_USERCMD( "StartGC H1->H2 H1->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH1H2H1H3_USERCMD( "StartGM H1->H2 H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H4H3H2_USERCMD( "StartGC H3->H4 H3->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH4H3H4H2_USERCMD( "StartGC H4->H3 H4->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH2H1_USERCMD( "Start H2->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH2H3_USERCMD( "Start H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH2H1_USERCMD( "StartGC H2->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH2H1_USERCMD( "StartGM H2->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH2H3_USERCMD( "StartGC H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH2H3_USERCMD( "StartGM H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH2H1H3_USERCMD( "Start H2->H1->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH2H1H2H3_USERCMD( "Start H2->H1 H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH2H1H2H3_USERCMD( "StartGC H2->H1 H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH2H1H2H3_USERCMD( "StartGM H2->H1 H2->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH2H1H2H4_USERCMD( "StartGC H2->H1 H2->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH2H1H2H4_USERCMD( "Start H2->H1 H2->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH3H1_USERCMD( "Start H3->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH3H2_USERCMD( "Start H3->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH3H4_USERCMD( "Start H3->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H1_USERCMD( "StartGC H3->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H2_USERCMD( "StartGC H3->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H4_USERCMD( "StartGC H3->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH1H4_USERCMD( "StartGC H1->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH2H4_USERCMD( "StartGC H2->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH4H2_USERCMD( "StartGC H4->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH3H1_USERCMD( "StartGM H3->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH3H2_USERCMD( "StartGM H3->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH3H4_USERCMD( "StartGM H3->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH4H3_USERCMD( "StartGM H4->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH2H4_USERCMD( "StartGM H2->H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH4H2_USERCMD( "StartGM H4->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),       
        RC_STARTH3H1H2_USERCMD( "Start H3->H1->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H1H2_USERCMD( "StartGC H3->H1->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H2H1_USERCMD( "StartGC H3->H2->H1",
               RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH3H1H2_USERCMD( "StartGM H3->H1->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH3H2H1_USERCMD( "StartGM H3->H2->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH3H4H3H1_USERCMD( "Start H3->H4 H3->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H4H3H1_USERCMD( "StartGC H3->H4 H3->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH3H1H3H2_USERCMD( "StartGC H3->H1 H3->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS), 
        RC_STARTGMH3H1H3H2_USERCMD( "StartGM H3->H1 H3->H2",
               RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH4H1_USERCMD( "Start H4->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH4H3_USERCMD( "Start H4->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH4H1_USERCMD( "StartGC H4->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH4H3_USERCMD( "StartGC H4->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGMH4H1_USERCMD( "StartGM H4->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH4H1H4H3_USERCMD( "Start H4->H1 H4->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH4H3H4H1_USERCMD( "Start H4->H3 H4->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH4H1H4H3_USERCMD( "StartGC H4->H1 H4->H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTGCH4H3H4H1_USERCMD( "StartGC H4->H3 H4->H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_STARTH3H4H3H2_USERCMD( "Start H3->H4 H3->H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGM_USERCMD( "ResumeGM",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH1H2_USERCMD( "ResumeGM H1H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH1H3_USERCMD( "ResumeGM H1H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH2H1_USERCMD( "ResumeGM H2H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH2H3_USERCMD( "ResumeGM H2H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH3H1_USERCMD( "ResumeGM H3H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH3H2_USERCMD( "ResumeGM H3H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH3H4_USERCMD( "ResumeGM H3H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGMH4H3_USERCMD( "ResumeGM H4H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_RESUMEGM4THSITE_USERCMD( "ResumeGM 4th Site",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_PREPARE_FOR_SECONDARY_MIGRATION_USERCMD( "Prepare for Secondary Migration",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
        RC_VALIDATE_FOR_SECONDARY_MIGRATION_USERCMD( "Validate for Secondary Migration",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_CREATE_RC_RELS),
                
        /**
         * From Stop through Release I/O, every entry checks ACTION_SUSPEND_RC_RELS, so the stop,
         * stop-when-drained, suspend and release commands share one permission.
         */
        RC_STOP_USERCMD( "Stop",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH1H2_USERCMD( "StopH1H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH1H3_USERCMD( "StopH1H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH1H4_USERCMD( "StopH1H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH2H1_USERCMD( "StopH2H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH2H3_USERCMD( "StopH2H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH3H1_USERCMD( "StopH3H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH3H2_USERCMD( "StopH3H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH3H4_USERCMD( "StopH3H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH4H1_USERCMD( "StopH4H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH4H3_USERCMD( "StopH4H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH2H4_USERCMD( "StopH2H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOPH4H2_USERCMD( "StopH4H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_STOP_WHEN_DRAINED_USERCMD( "Stop When Drained",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPEND_USERCMD( "Suspend",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH1H3_USERCMD( "SuspendH1H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH1H2_USERCMD( "SuspendH1H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH1H4_USERCMD( "SuspendH1H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH2H3_USERCMD( "SuspendH2H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH2H1_USERCMD( "SuspendH2H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH3H1_USERCMD( "SuspendH3H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH3H2_USERCMD( "SuspendH3H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH3H4_USERCMD( "SuspendH3H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH4H1_USERCMD( "SuspendH4H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH4H3_USERCMD( "SuspendH4H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH2H4_USERCMD( "SuspendH2H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPENDH4H2_USERCMD( "SuspendH4H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPEND4THSITE_USERCMD( "Suspend 4th Site",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        RC_SUSPEND_WHEN_DRAINED_USERCMD( "Suspend When Drained",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
        /**
         * Release I/O is authorised by the suspend action, like the entries above it, even though
         * its constant name differs from its display text.
         */
        RC_UNFREEZE_USERCMD( "Release I/O",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_SUSPEND_RC_RELS),
      
        /**
         * Terminate entries, including the H-to-I pairs, check ACTION_TERMINATE_RC_RELS. Their
         * display names all begin with Terminate, the same prefix that setName uses to put a
         * UserCommand into CLEANUP_CATEGORY.
         */
        RC_TERMINATE_USERCMD( "Terminate",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH1H2_USERCMD( "TerminateH1H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH1H3_USERCMD( "TerminateH1H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH1H4_USERCMD( "TerminateH1H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH2H3_USERCMD( "TerminateH2H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH2H1_USERCMD( "TerminateH2H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH2I2_USERCMD( "TerminateH2I2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH1I1_USERCMD( "TerminateH1I1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH3I3_USERCMD( "TerminateH3I3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH3H4_USERCMD( "TerminateH3H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH3H1_USERCMD( "TerminateH3H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH3H2_USERCMD( "TerminateH3H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH4H1_USERCMD( "TerminateH4H1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH4H3_USERCMD( "TerminateH4H3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH2H4_USERCMD( "TerminateH2H4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_TERMINATEH4H2_USERCMD( "TerminateH4H2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
                
        /**
         * Free Journal Space entries share the terminate action. Their names start with Free, so a
         * UserCommand given one of these names is also moved to CLEANUP_CATEGORY by setName.
         */
        RC_FREE_JOURNAL_SPACE_USERCMD( "Free Journal Space",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_FREE_JOURNAL_SPACE_H1J1_USERCMD( "Free Journal Space H1J1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_FREE_JOURNAL_SPACE_H2J2_USERCMD( "Free Journal Space H2J2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_FREE_JOURNAL_SPACE_H3J3_USERCMD( "Free Journal Space H3J3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        RC_FREE_JOURNAL_SPACE_H4J4_USERCMD( "Free Journal Space H4J4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_TERMINATE_RC_RELS),
        /**
         * Recover, Failover, HyperSwap, sync, swap, clip and migrate entries, through Migrate
         * Secondary, all check ACTION_FAILOVER_RC_RELS.
         */
        RC_RECOVER_USERCMD( "Recover",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_RECOVERH1_USERCMD( "RecoverH1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_RECOVERH2_USERCMD( "RecoverH2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_RECOVERH3_USERCMD( "RecoverH3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_RECOVERH4_USERCMD( "RecoverH4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_FAILOVER_USERCMD( "Failover",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_FAILOVERH1_USERCMD( "FailoverH1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_FAILOVERH2_USERCMD( "FailoverH2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_FAILOVERH3_USERCMD( "FailoverH3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_FAILOVERH4_USERCMD( "FailoverH4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_HYPERSWAP_USERCMD( "HyperSwap",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),  
        RC_HYPERSWAP_H1_USERCMD( "HyperSwap H1",
               RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_HYPERSWAP_H2_USERCMD( "HyperSwap H2",
               RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_HYPERSWAP_H3_USERCMD( "HyperSwap H3",
               RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_HYPERSWAP_H4_USERCMD( "HyperSwap H4",
               RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_SYNC_AND_SWAP_USERCMD( "Sync And Swap",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_SYNC_USERCMD( "Sync",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_SWAP_USERCMD( "Swap",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_UNFENCE_AND_CLIP_USERCMD( "Unfence and Clip",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_UNDO_CLIP_USERCMD( "Undo Clip",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        RC_MIGRATE_SECONDARY_USERCMD( "Migrate Secondary",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FAILOVER_RC_RELS),
        /**
         * Practice-flash entries check ACTION_FLASH_PRACTICE. Flash and Initiate Background Copy
         * reappear under CATEGORY_FC_SGC with ACTION_CREATE_PIT_RELS, so the permission checked
         * depends on the category passed to the lookup.
         */
        RC_PRACTICE_FLASH_USERCMD( "Flash",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FLASH_PRACTICE),
        RC_ALLOW_PRACTICE_FLASH_USERCMD( "Allow Practice Flash",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FLASH_PRACTICE),
        RC_INITIATE_BACKGROUND_COPY_USERCMD( "Initiate Background Copy",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_FLASH_PRACTICE),
                
        /**
         * Enable, re-enable, set-production and confirm-production entries all check
         * ACTION_MODIFY_DIRECTION. Enable and re-enable cover sites 1 to 3, while set and confirm
         * cover sites 1 to 4.
         */
        RC_ENABLE_COPY_TO_SITE_1_USERCMD( "Enable Copy to Site 1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_ENABLE_COPY_TO_SITE_2_USERCMD( "Enable Copy to Site 2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_ENABLE_COPY_TO_SITE_3_USERCMD( "Enable Copy to Site 3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_REENABLE_COPY_TO_SITE_1_USERCMD( "Re-enable Copy to Site 1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_REENABLE_COPY_TO_SITE_2_USERCMD( "Re-enable Copy to Site 2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_REENABLE_COPY_TO_SITE_3_USERCMD( "Re-enable Copy to Site 3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_REENABLE_ORIG_DIR_USERCMD( "Re-enable Original Direction",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_SET_PRODUCTION_TO_SITE_1_USERCMD( "Set Production to Site 1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_SET_PRODUCTION_TO_SITE_2_USERCMD( "Set Production to Site 2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_SET_PRODUCTION_TO_SITE_3_USERCMD( "Set Production to Site 3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_SET_PRODUCTION_TO_SITE_4_USERCMD( "Set Production to Site 4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_CONFIM_PROD_AT_SITE_1_USERCMD( "Confirm Production at Site 1",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_CONFIM_PROD_AT_SITE_2_USERCMD( "Confirm Production at Site 2",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_CONFIM_PROD_AT_SITE_3_USERCMD( "Confirm Production at Site 3",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
        RC_CONFIM_PROD_AT_SITE_4_USERCMD( "Confirm Production at Site 4",
                RMPermission.ActionCategory.CATEGORY_RC, RMPermission.Actions.ACTION_MODIFY_DIRECTION),
                
        /**
         * First CATEGORY_FC_SGC entry. Its Start display name matches RC_START_USERCMD, so a
         * lookup of start with CATEGORY_FC_SGC skips that RC constant and returns this one with
         * its ACTION_CREATE_PIT_RELS check.
         */
        PIT_START_USERCMD( "Start",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),  
        PIT_FLASH_USERCMD( "Flash",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_INITBG_USERCMD( "Initiate Background Copy",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_DISCOVER_USERCMD( "Discover",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_CREATE_SNAPSHOT_USERCMD( "Create Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_PREPARE_SNAPSHOT_USERCMD( "Prepare Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_TRIGGER_SNAPSHOT_USERCMD( "Trigger Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        /**
         * The short snapshot-group names (Disband, Duplicate, Lock, Overwrite, Rename, Set
         * Priority, Unlock) occur nowhere else in this enum, and they all check the PIT create
         * action.
         */
        PIT_DISBAND_XIV_SNAPGROUP_USERCMD( "Disband",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_DUPLICATE_XIV_SNAPGROUP_USERCMD( "Duplicate",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_LOCK_XIV_SNAPGROUP_USERCMD( "Lock",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_OVERWRITE_XIV_SNAPGROUP_USERCMD( "Overwrite",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_Rename_XIV_SNAPGROUP_USERCMD( "Rename",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_SET_PRIORITY_XIV_SNAPGROUP_USERCMD( "Set Priority",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        PIT_UNLOCK_XIV_SNAPGROUP_USERCMD( "Unlock",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_PIT_RELS),
        /**
         * Backup and both safeguarded-snapshot entries check ACTION_CREATE_SGC_RELS instead of the
         * PIT create action used just above.
         */
        PIT_BACKUP_USERCMD( "Backup",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_SGC_RELS),
        PIT_CREATE_SAFEGUARDED_SNAPSHOT_USERCMD( "Create Safeguarded Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_SGC_RELS),
        PIT_PREPARE_SAFEGUARDED_SNAPSHOT_USERCMD( "Prepare Safeguarded Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_CREATE_SGC_RELS),   
        /**
         * Terminate, Delete Snapshot and Delete check ACTION_TERMINATE_PIT_RELS; their names begin
         * with Terminate or Delete, the prefixes that setName treats as cleanup.
         */
        PIT_TERMINATE_USERCMD( "Terminate",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_TERMINATE_PIT_RELS),
        PIT_DELETE_SNAPSHOT_USERCMD( "Delete Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_TERMINATE_PIT_RELS),
        PIT_DELETE_XIV_SNAPGROUP_USERCMD( "Delete",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_TERMINATE_PIT_RELS),
        /**
         * The TerminateH1R1 variants and Delete Thin Clone check ACTION_TERMINATE_SGC_REC_RELS,
         * which differs from the PIT terminate action above.
         */
        PIT_TERMINATEH1R1_USERCMD( "TerminateH1R1",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_TERMINATE_SGC_REC_RELS),
        PIT_TERMINATEH1R1_KEEP_R1_USERCMD( "TerminateH1R1 Keep R1",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_TERMINATE_SGC_REC_RELS),
        PIT_DELETE_THIN_CLONE_USERCMD( "Delete Thin Clone",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_TERMINATE_SGC_REC_RELS),
        PIT_EXPIRE_BACKUP_USERCMD( "Expire Backup",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_EXPIRE_SGC),
        /**
         * Restore checks ACTION_RESTORE_PIT, while Restore Backup to Production and Restart Copy
         * To Production check ACTION_RESTORE_SGC.
         */
        PIT_RESTORE_USERCMD( "Restore",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_RESTORE_PIT),
        PIT_RESTORE_SGC_USERCMD( "Restore Backup to Production",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_RESTORE_SGC), 
        PIT_RESTART_COPY_TO_PROD_USERCMD( "Restart Copy To Production",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_RESTORE_SGC), 
        /**
         * Recover Backup and both clone-snapshot entries check ACTION_RECOVER_SGC.
         */
        PIT_RECOVER_BACKUP_USERCMD( "Recover Backup",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_RECOVER_SGC),
        PIT_CLONE_SNAPSHOT_BACKUP_USERCMD( "Clone Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_RECOVER_SGC),
        PIT_THIN_CLONE_SNAPSHOT_BACKUP_USERCMD( "Thin Clone Snapshot",
                RMPermission.ActionCategory.CATEGORY_FC_SGC, RMPermission.Actions.ACTION_RECOVER_SGC),
   
        /**
         * The three monitor entries are the only CATEGORY_MISC members, and all of them check
         * ACTION_MANAGE_ESESIZER.
         */
        START_MONITOR_USERCMD( "Start Monitor",
                RMPermission.ActionCategory.CATEGORY_MISC, RMPermission.Actions.ACTION_MANAGE_ESESIZER),
        STOP_MONITOR_USERCMD( "Stop Monitor",
                RMPermission.ActionCategory.CATEGORY_MISC, RMPermission.Actions.ACTION_MANAGE_ESESIZER),
        RESET_MONITOR_USERCMD( "Reset Monitor",
                RMPermission.ActionCategory.CATEGORY_MISC, RMPermission.Actions.ACTION_MANAGE_ESESIZER);

        /**
         * Display text that the lookup compares against, ignoring letter case.
         */
        private String commandName;
        /**
         * Category the command is offered under; together with the name, it selects the constant.
         */
        private RMPermission.ActionCategory allowedActionsCategory;
        /**
         * Permission action whose authorisation is checked for the user before the command runs.
         */
        private RMPermission.Actions actionAuthCheck;
        
        /**
         * Values are fixed per constant when the enum loads, and no setter exists, so they never
         * change afterwards.
         */
        SessionCommands(String commandName, RMPermission.ActionCategory allowedActionsCategory, RMPermission.Actions actionAuthCheck) {
            this.commandName = commandName;
            this.allowedActionsCategory = allowedActionsCategory;
            this.actionAuthCheck = actionAuthCheck; 
        }

        public String getCommandName() {
            return commandName;
        }
        
        public RMPermission.ActionCategory getAllowedActionsCategory() {
            return allowedActionsCategory;
        }
        
        public RMPermission.Actions getWhichActionToCheckUserAuthForCommand() {
            return actionAuthCheck;
        }
        
        /**
         * Scans the constants in declaration order and returns the first one whose name matches
         * commandName ignoring case and whose category is the same instance as
         * allowedActionCategory. Example: start with CATEGORY_FC_SGC skips RC_START_USERCMD
         * because its category differs, then returns PIT_START_USERCMD. A null commandName throws
         * NullPointerException from its toLowerCase call on the first iteration.
         */
        public static SessionCommands getByCommandNameAndAllowedActionCategory(String commandName, 
                RMPermission.ActionCategory allowedActionCategory) {
            for (SessionCommands command: SessionCommands.values()) {
                // Lower-casing both sides before equalsIgnoreCase still gives a case-insensitive
                // comparison: START h1->h2 matches Start H1->H2, but an extra space or a missing
                // arrow does not.
                if (command.getCommandName().toLowerCase().equalsIgnoreCase(commandName.toLowerCase()) && 
                        command.getAllowedActionsCategory() == allowedActionCategory) {
                    return command;
                }
            }
            
            // Reached when no constant matches both name and category; the caller gets the
            // undefined placeholder and never null.
            return UNDEFINED_COMMAND;
        }
        
    }
    
    /**
     * Whether this command can execute even if there are no defined copy sets for this session.
     */
    private boolean allowIfNoCopysets = false;
    

    // These conditional commands are used with the conditionalStatements array for a user command.
    public static final String SHADOWING = "_SHADOWING";    
    /**
     * Condition suffixes. ifAllSequenceInMode appends them directly after a sequence code such as
     * H1H2, giving names like H1H2_NOT_SHADOWING, so each suffix carries its own leading
     * underscore.
     */
    public static final String NOT_SHADOWING = "_NOT_SHADOWING";
    
    /**
     * Mode suffixes, as in H1H3_SHADOWING_MM. The bare GC and MM modes in names like H1H2GC have
     * no constant here; such mode text is supplied as the copyMode argument of the helpers.
     */
    public static final String SHADOWING_GC = "_SHADOWING_GC";
    public static final String SHADOWING_MM = "_SHADOWING_MM";

    /**
     * Used as copyMode, these produce names such as H1H2_ACTIVATED and H1H3_NOT_ACTIVATED; a pair
     * that has no such constant leads ifAllSequenceInMode to return null.
     */
    public static final String ACTIVATED = "_ACTIVATED";
    public static final String NOT_ACTIVATED = "_NOT_ACTIVATED";

    /**
     * Produce names like H1H3_EXISTS and H2H3_DOES_NOT_EXIST; these resolve only for pairs that
     * CmdConditional lists.
     */
    public static final String EXISTS = "_EXISTS";
    public static final String DOES_NOT_EXIST = "_DOES_NOT_EXIST";
    
    /**
     * Sequence codes returned by getCmdConditionalSequenceName, the hyphen-free form of names like
     * H1-H2. They are the leading parts of most CmdConditional constant names.
     */
    public static final String CMDCOND_H1H2 = "H1H2";
    public static final String CMDCOND_H1H3 = "H1H3";
    public static final String CMDCOND_H2H3 = "H2H3";

    public static final String CMDCOND_H1I3 = "H1I3";
    public static final String CMDCOND_H2I3 = "H2I3";
    public static final String CMDCOND_H1J3 = "H1J3";
    public static final String CMDCOND_H2J3 = "H2J3";
    
    public static final String CMDCOND_H2J1 = "H2J1";
   
    public static final String CMDCOND_H3H4 = "H3H4";
    public static final String CMDCOND_H3J1 = "H3J1";
    public static final String CMDCOND_H3J2 = "H3J2";
    public static final String CMDCOND_H4J1 = "H4J1";

    public static final String CMDCOND_H1H4 = "H1H4";
    public static final String CMDCOND_H3J4 = "H3J4";
    public static final String CMDCOND_H4J3 = "H4J3";
    public static final String CMDCOND_H2H4 = "H2H4";

    public static final String CMDCOND_H1J2 = "H1J2";
    public static final String CMDCOND_H1J4 = "H1J4";
    public static final String CMDCOND_H2J4 = "H2J4";
    public static final String CMDCOND_H4J2 = "H4J2";
    
    /**
     * Joins the parts of a multi-sequence condition name, as between H1H2GC and H1H3GC. It also
     * sits between the OR pair and its mode in ifEitherSequenceInMode.
     */
    public static final String CMDCOND_SEPARATOR = "_";
    /**
     * Placed between two sequence codes by ifEitherSequenceInMode, giving names like
     * H1H2_OR_H1H3_MM.
     */
    public static final String CMDCOND_OR = "_OR_";
    
    /**
     * <Session name + step> that contains this command.
     */
    private String name;
    
    /**
     * Command that is executed in this step. Examples: ChangeStateCmd, CreateStorageGroupFlashCpyCmd, etc
     */
    private String operationName;
    
    /**
     * <Session step> that contains this command.
     */
    private String step;  
    
    /**
     * Closed set of conditions that can guard a command. Most constant names are rebuilt at
     * runtime from strings by the ifXxx helpers and resolved with valueOf, so a renamed constant
     * or a new combination must keep the exact spelling and part order the helpers produce. A
     * missing combination makes ifAllSequenceInMode return null and makes the other two helpers
     * throw. Entries beginning with null match what the helpers build when a sequence name is not
     * recognised. Java also serializes enum constants by name, so renaming one breaks stored
     * objects.
     */
    public static enum CmdConditional {
        /**
         * Placeholder held by the default conditionalStatements array until an inCase call
         * replaces it.
         */
        NONE
        ,nullGC             //If no copy sets (ACTIONS_CATEGORY)
        ,nullMM             //If no MM sets  (ACTIONS_CATEGORY)
        
        ,H1H2GC //mode from first sequence
        ,H1H2MM
        ,H1H3GC //mode from first sequence
        ,H1I3GC //mode from first sequence
        ,H1H3MM
        ,H1I3MM
        ,H2H3GC //mode from first sequence
        ,H2H3MM
        ,H2I3GC
        ,H2I3MM

        ,H3H4GC
        ,H3H4MM
        
        ,H1H4GC
        ,H1H4MM
        
        ,nullMM_nullGC
        ,nullMM_H1H3GC
        ,nullMM_H2H3GC
        ,H1H2MM_nullGC
        
        ,H1H2GC_H1H3GC
        ,H1H2GC_H1I3GC
        ,H1H2MM_H1H3MM
        ,H1H2MM_H1I3MM
        
        ,H1H2GC_H2H3GC
        ,H1H2MM_H2H3MM
        ,H1H3GC_H2H3GC
        ,H1I3GC_H2H3GC
        ,H1H3MM_H2H3MM
        ,H1I3MM_H2H3MM
        
        ,H1H2GC_H2I3GC
        ,H1H2MM_H2I3MM
        ,H1H3GC_H2I3GC
        ,H1I3GC_H2I3GC
        ,H1H3MM_H2I3MM
        ,H1I3MM_H2I3MM
        
        ,H3H4MM_H1H3MM
        ,H3H4GC_H1H3GC
        ,H1H2GC_H1H3MM
        ,H1H2GC_H1I3MM
        ,H1H2MM_H1H3GC
        ,H1H2MM_H1I3GC
        ,H1H2GC_H2H3MM
        ,H1H2MM_H2H3GC
        ,H1H3GC_H2H3MM
        ,H1I3GC_H2H3MM
        ,H1H3MM_H2H3GC
        ,H1I3MM_H2H3GC
        ,H1H2GC_H2I3MM
        ,H1H2MM_H2I3GC
        ,H1H3GC_H2I3MM
        ,H1I3GC_H2I3MM
        ,H1H3MM_H2I3GC
        ,H1I3MM_H2I3GC
        ,H3H4GC_H1H3MM
        ,H3H4MM_H1H3GC
        
        //h4
        ,H3H4MM_H1H4GC
        ,H3H4GC_H1H4GC
        ,H3H4MM_H1H4MM
        
        ,H1H2MM_H2H4GC
        ,H3H4MM_H2H3GC
        ,H3H4MM_H2H4GC

        ,H1H4MM_H3H4GC
        ,H1H4GC_H3H4GC  
        ,H1H4GC_H3H4MM
        ,H1H4MM_H3H4MM

        ,H1H2GC_H1H4GC
        ,H1H2MM_H1H4GC  

        
        ,null_SHADOWING
        ,H1H2_SHADOWING
        ,H1H3_SHADOWING
        ,H1I3_SHADOWING
        ,H2H3_SHADOWING
        ,H2I3_SHADOWING
        ,H1J3_SHADOWING
        ,H2J3_SHADOWING
        
        ,H3H4_SHADOWING
        ,H1H4_SHADOWING
        ,H3J1_SHADOWING
        ,H3J2_SHADOWING
        ,H4J1_SHADOWING
        ,H1J4_SHADOWING
        ,H3J4_SHADOWING
        ,H4J3_SHADOWING
        
        ,H1J2_SHADOWING
        ,H2J1_SHADOWING
        ,H2J4_SHADOWING
        ,H4J2_SHADOWING
        
        ,H1H3_NOT_TA_OR_DEFINED
        ,H2H3_NOT_TA_OR_DEFINED
        
        
        ,H1H2_SHADOWING_GC
        ,H1H3_SHADOWING_GC
        ,H1I3_SHADOWING_GC
        ,H2H3_SHADOWING_GC
        ,H2I3_SHADOWING_GC
        ,H3H4_SHADOWING_GC
        ,H1H4_SHADOWING_GC
        
        ,H1H2_SHADOWING_MM
        ,H1H3_SHADOWING_MM
        ,H1H4_SHADOWING_MM
        ,H1I3_SHADOWING_MM
        ,H2H3_SHADOWING_MM
        ,H2I3_SHADOWING_MM
        ,H3H4_SHADOWING_MM
        
        ,null_NOT_SHADOWING
        ,H1H2_NOT_SHADOWING
        ,H1H3_NOT_SHADOWING
        ,H1I3_NOT_SHADOWING
        ,H2H3_NOT_SHADOWING
        ,H2I3_NOT_SHADOWING
        ,H1J3_NOT_SHADOWING
        ,H2J3_NOT_SHADOWING
        ,H2J1_NOT_SHADOWING
        
        ,H3H4_NOT_SHADOWING
        ,H3J1_NOT_SHADOWING
        ,H4J1_NOT_SHADOWING 
        ,H4H1_NOT_SHADOWING
        ,H1H4_NOT_SHADOWING
        ,H3J2_NOT_SHADOWING
        ,H3J4_NOT_SHADOWING
        ,H4J3_NOT_SHADOWING
        
        ,H1J4_NOT_SHADOWING
        ,H1J2_NOT_SHADOWING

        ,H2H4_NOT_SHADOWING
        
        
        ,H1H2_ACTIVATED
        ,H1H3_ACTIVATED
        ,H1I3_ACTIVATED
        ,H2H3_ACTIVATED
        ,H2I3_ACTIVATED
        ,H3H4_ACTIVATED
        ,H4H1_ACTIVATED
        ,H1H4_ACTIVATED
        ,H2H4_ACTIVATED
        ,H1H3_H2H3_ACTIVATED
        ,H1H2_H1H3_ACTIVATED
        ,H1I3_H2I3_ACTIVATED
        ,H1H2_NOT_ACTIVATED
        ,H1H3_NOT_ACTIVATED
        ,H2H3_NOT_ACTIVATED
        ,H1I3_NOT_ACTIVATED
        ,H2I3_NOT_ACTIVATED
        ,H1H3_NOT_ACTIVATED_H2H3_NOT_ACTIVATED
        ,H1I3_NOT_ACTIVATED_H2I3_NOT_ACTIVATED
        ,H1H3_ACTIVATED_H2H3_ACTIVATED
        ,H1I3_ACTIVATED_H2I3_ACTIVATED
        ,H1H2_ACTIVATED_H1H3_ACTIVATED
        ,H1H2_ACTIVATED_H1I3_ACTIVATED
        ,H1H2_ACTIVATED_H2H3_ACTIVATED
        ,H1H2_ACTIVATED_H2I3_ACTIVATED

        ,H3I3_EXISTS
        ,H3I3_DOES_NOT_EXIST
        //H3H4 for use when H3 site has gone away
        ,H3H4_DOES_NOT_EXIST
        
        ,H1J1_EXISTS
        ,H2J2_EXISTS
        ,H3H4_EXISTS
        ,H2H3_EXISTS
        ,H1H3_EXISTS
        ,H1H3_DOES_NOT_EXIST

        ,H2H3_DOES_NOT_EXIST
        ,H1J1_DOES_NOT_EXIST

        ,SESS_START_ROLE_H1
        ,SESS_START_ROLE_H2
        ,SESS_START_ROLE_H3
        ,SESS_START_ROLE_H4
        
        //MM sets
        ,null_OR_null_MM
        ,null_OR_H1H3_MM
        ,H1H2_OR_null_MM
        ,H1H2_OR_H1H3_MM
        ,H1H2_OR_H1I3_MM
        ,H1H2_OR_H2H3_MM
        ,H1H3_OR_H2H3_MM
        ,H1I3_OR_H2H3_MM
        ,H1H2_OR_H2I3_MM
        ,H1H3_OR_H2I3_MM
        ,H1I3_OR_H2I3_MM
        ,H3H4_OR_H1H3_MM
        ,H3H4_OR_H1H4_MM
        ,H1H4_OR_H1H3_MM
        ,H1H4_OR_H3H4_MM
        ,H1H2_OR_H1H4_MM
        
        //h4
        ,H1H2_OR_H2H4_MM
        ,H3H4_OR_H2H3_MM
        ,H3H4_OR_H2H4_MM
        ,null_OR_H2H3_MM
        
        //GC only mode
        ,H1H2_GCONLYMODE_IS_ENABLED
        ,H1H3_GCONLYMODE_IS_ENABLED
        ,H2H3_GCONLYMODE_IS_ENABLED
        ,H2H4_GCONLYMODE_IS_ENABLED
        ,H3H4_GCONLYMODE_IS_ENABLED
        ,H1H4_GCONLYMODE_IS_ENABLED
        
        ,H1J3_GCONLYMODE_IS_DISABLED
        ,H1J2_GCONLYMODE_IS_DISABLED
        ,H2J3_GCONLYMODE_IS_DISABLED
        
        ,H1J2_GCONLYMODE_IS_ENABLED
        ,H1J3_GCONLYMODE_IS_ENABLED
        ,H2J3_GCONLYMODE_IS_ENABLED
        ,H2J1_GCONLYMODE_IS_ENABLED
        ,H2J1_GCONLYMODE_IS_DISABLED
        ,H3J1_GCONLYMODE_IS_ENABLED
        ,H3J1_GCONLYMODE_IS_DISABLED
        ,H4J1_GCONLYMODE_IS_ENABLED
        ,H4J1_GCONLYMODE_IS_DISABLED
        
        ,H3J2_GCONLYMODE_IS_DISABLED
        ,H3J2_GCONLYMODE_IS_ENABLED
        
        ,H1J4_GCONLYMODE_IS_ENABLED
        ,H1J4_GCONLYMODE_IS_DISABLED
        ,H2J4_GCONLYMODE_IS_ENABLED
        ,H2J4_GCONLYMODE_IS_DISABLED
        ,H3J4_GCONLYMODE_IS_ENABLED
        ,H3J4_GCONLYMODE_IS_DISABLED
        ,H4J2_GCONLYMODE_IS_ENABLED
        ,H4J2_GCONLYMODE_IS_DISABLED
        ,H4J3_GCONLYMODE_IS_ENABLED
        ,H4J3_GCONLYMODE_IS_DISABLED

        ,H1J3_PREPARED
        ,H2J3_PREPARED
        
        ,H1H2_NOT_PREPARING
        ,H1H3_NOT_PREPARING
        ,H2H3_NOT_PREPARING
        
        //h4
        ,H1H4_TA
        

        
        //TA and not TA
        ,H1H3_TA
        ,H2H4_TA
        ,H2H3_TA
        
        ,H1H2_NOT_TA
        ,H1H3_NOT_TA
        ,H2H3_NOT_TA
        
        ,H1I3_NOT_TA
        ,H2I3_NOT_TA
        
        ,H1H4_NOT_TA
        ,H1I2_NOT_TA
        ,H3H4_NOT_TA
        ,H2H4_NOT_TA
        
        
        ,LAST_SESS_START_ROLE_H1
        ,LAST_SESS_START_ROLE_H2
        ,LAST_SESS_START_ROLE_H3
        ,LAST_SESS_START_ROLE_H4
        ,LAST_START_ROLE_NOT_H4
        ,LAST_START_ROLE_NOT_H2
        
        ,H1J3_GM_LEG_SUSPENDED
        ,H1J2_GM_LEG_SUSPENDED
        ,H2J3_GM_LEG_SUSPENDED
        
        ,H2J1_GM_LEG_SUSPENDED
        ,H3J1_GM_LEG_SUSPENDED
        ,H3J2_GM_LEG_SUSPENDED
        ,H4J1_GM_LEG_SUSPENDED
        
        ,H1J4_GM_LEG_SUSPENDED  
        ,H2J4_GM_LEG_SUSPENDED  
        ,H3J4_GM_LEG_SUSPENDED  
        ,H4J2_GM_LEG_SUSPENDED
        ,H4J3_GM_LEG_SUSPENDED
        

        ,H1J3_GM_LEG_NOT_SUSPENDED
        ,H1J2_GM_LEG_NOT_SUSPENDED
        ,H2J3_GM_LEG_NOT_SUSPENDED

        ,H2J1_GM_LEG_NOT_SUSPENDED
        ,H3J1_GM_LEG_NOT_SUSPENDED
        ,H3J2_GM_LEG_NOT_SUSPENDED
        ,H4J1_GM_LEG_NOT_SUSPENDED
        
        ,H1J4_GM_LEG_NOT_SUSPENDED 
        ,H2J4_GM_LEG_NOT_SUSPENDED 
        ,H3J4_GM_LEG_NOT_SUSPENDED 
        ,H4J2_GM_LEG_NOT_SUSPENDED
        ,H4J3_GM_LEG_NOT_SUSPENDED
        
        //Session level config options
        ,FIRSTPASSPOLLERNOTRUNNING
        ,FIRSTPASSPOLLERRUNNING
        ,H1T1_FRR
        
        ,H1T1_FC_PERSISTENT //FC_PERSISTENT="on" defined
        
        ,H1J1_GMFC_NOT_RECOVERED
        ,H2J2_GMFC_NOT_RECOVERED
        ,H3J3_GMFC_NOT_RECOVERED
        
        ,AUTO_RESTART_AFTER_SWAP_ENABLED
        ,SUSPEND_TIME_H1H2_WITHIN_X_MINS
        ,SUSPEND_TIME_H1H3_WITHIN_X_MINS
        ,SUSPEND_TIME_H2H3_WITHIN_X_MINS
        
        //XIV prevent flash
        ,H3I3_PREVENT_FLASH_ON
        ,H3I3_PREVENT_FLASH_OFF

        ,H2I2_PREVENT_FLASH_ON
        ,H2I2_PREVENT_FLASH_OFF
        
        ,H1I1_PREVENT_FLASH_ON
        ,H1I1_PREVENT_FLASH_OFF
        
        //copy type supports
        ,IS_MM_SUPPORTED
        
        ,IS_MT_GM_SUPPORTED
        ,IS_MT_GM_NOT_SUPPORTED
        
        //Session enhanced type
        ,IS_4SITE_ENHANCED_SESSION		// Indicates session is a 4-site enhanced type
        ,IS_NOT_4SITE_ENHANCED_SESSION	// Indicates session is not a 4-site enhanced type


    }
    
    /**
     * Pre-emptive checks to perform before running this command.
     */
    private int[] cmdChecks = new int[0];
    /**
     * Starts as a one-element array holding NONE, and the inCase methods replace it as a whole.
     * The varargs inCase stores an empty array when it gets no arguments or only nulls.
     */
    private CmdConditional[] conditionalStatements = new CmdConditional[] {CmdConditional.NONE};
    /**
     * Set by the child-list constructor and by the single-argument inCase when it gets a non-null
     * condition; no method in this class sets it back to false.
     */
    private boolean conditionalCmdsUsed = false; //Is this a session that uses user command conditionals
    /**
     * Child commands of a conditional parent, in constructor argument order. It starts as an empty
     * list, so toString and other callers can iterate it without a null check.
     */
    private ArrayList<UserCommand> conditionalCmds = new ArrayList<UserCommand>();
 
    /**
     * Ending state of this command.
     */
    private String endingState = null;
   
    /**
     * Name prefixes that setName treats as cleanup. The match is a case-sensitive startsWith, so
     * Delete Snapshot and Free Journal Space qualify, but a name such as terminate in lower case
     * does not.
     */
    public static final String TERMINATE_USERCMD = "Terminate";
    public static final String FREE_USERCMD = "Free";
    public static final String DELETE_USERCMD = "Delete";
    
    /**
     * Values for subCategory and category, kept apart from the check codes 1 to 22 held in
     * cmdChecks. ACTIONS_CATEGORY is the default subCategory, and COMMAND_CATEGORY is the only
     * value category ever receives in this class.
     */
    public static final int ACTIONS_CATEGORY = 5000;
    public static final int CLEANUP_CATEGORY = 5001;
    public static final int SITE_SWITCH_CATEGORY = 5002;
    public static final int COMMAND_CATEGORY = 5003;
    public static final int MIGRATE_CATEGORY = 5004;
    
    // Used to define whether this UserCommand is a command, or an action, or a command for migration...
    private int category = COMMAND_CATEGORY;
    
    // Used to define other categories for additional UserCommands. For example, CLEANUP_CATEGORY
    // enables using the "clean" command.
    private int subCategory = ACTIONS_CATEGORY;
    
    /**
     * Default constructor.
     */
    public UserCommand() {    	
    }

    /**
     * Constructor for creation without any cmdChecks.
     * 
     * @param name  - name of the USER command to issue
     * @param operationName - internal command executed
     * @param step  - name of the session's step
     */
    public UserCommand(String name, String operationName, String step) {
        // setName runs first and may already switch subCategory to CLEANUP_CATEGORY. A null name
        // throws NullPointerException from its startsWith check.
        this.setName(name);
        this.setOperationName(operationName);
        this.setStep(step);
    }
    
    /**
     * Constructor for creation with cmdChecks.
     * 
     * @param name  - name of the USER command to issue
     * @param operationName - internal command executed
     * @param step  - name of the session's step
     * @param cmdChecks - Integer representing what checks to perform
     */
    public UserCommand(String name, String operationName, String step, int[] cmdChecks) {
        // Same as the three-argument form plus the check codes. The array reference is stored
        // without a copy, so the caller's later edits to it show through.
        this.setName(name);
        this.setOperationName(operationName);
        this.setStep(step);
        this.setCmdChecks(cmdChecks);
    }
    
    
    /**
     * Constructor for categorization.
     * 
     * @param name  - name of the USER command to issue
     * @param operationName - internal command executed
     * @param step  - name of the session's step
     * @param subCategory - the subCategory for this command
     */
    public UserCommand(String name, String operationName, String step, int subCategory) {
        // setName comes before setSubCategory, so an explicit subCategory wins. Example: name
        // TerminateH1H2 with ACTIONS_CATEGORY ends with ACTIONS_CATEGORY, not CLEANUP_CATEGORY.
        this.setName(name);
        this.setOperationName(operationName);
        this.setStep(step);
        this.setSubCategory(subCategory);
    }
    
    
    /**
     * Constructor for creation with categorization and cmdChecks.
     * 
     * @param name  - name of the USER command to issue
     * @param operationName - internal command executed
     * @param step  - name of the session's step
     * @param subCategory - the subCategory for this command
     * @param cmdChecks - Integer representing what checks to perform
     */
    public UserCommand(String name, String operationName, String step, int subCategory, int[] cmdChecks) {
        // Setting subCategory last again lets the argument override any cleanup category that
        // setName chose.
        this.setName(name);
        this.setOperationName(operationName);
        this.setStep(step);        
        this.setCmdChecks(cmdChecks);
        this.setSubCategory(subCategory);
    }
    
    /**
     * Constructor for creation with checks and no name
     * 
     * @param operationName - internal command executed
     * @param step  - name of the session's step
     * @param cmdChecks - Integer representing what checks to perform
     */
    public UserCommand(String operationName, String step, int[] cmdChecks) {
        // The name stays null, so toString prints null, the cleanup prefix check never runs, and
        // subCategory keeps ACTIONS_CATEGORY.
        this.setOperationName(operationName);
        this.setStep(step);
        this.setCmdChecks(cmdChecks);
    }
    
    
    /**
     * Constructor for creation with no checks and no name
     * 
     * @param operationName - internal command executed
     * @param step  - name of the session's step
     */
    public UserCommand(String operationName, String step) {
        this.setOperationName(operationName);
        this.setStep(step);
        // The field is passed its own current value, so cmdChecks keeps the empty array from its
        // initializer.
        this.setCmdChecks(cmdChecks);
    }

	// format with internal commands of:
	// Command with name inCategory cmdCategory inCase null ...
	// otherwise run internalCmd with pollzos ...
	// Command with name inCategory cmdCategory inCase condition2 ...
	// otherwise run internalCmd with pollzos ...
	// Command with name inCategory cmdCategory otherwise run internalCmd with pollzos ...    
    public UserCommand(UserCommand... cmdList)
    {
    	// Marks this object as a conditional parent even when cmdList is empty; its own name,
    	// operation name and step stay null.
    	conditionalCmdsUsed = true;
    	// The list is presized only when children exist; with none, the initial empty list is
    	// kept.
    	if( cmdList.length > 0)
    	{
    		conditionalCmds = new ArrayList<UserCommand>(cmdList.length);
    	}
		// Children are added by reference in argument order, and null elements are added as they
		// are. Later chained calls on a child object, such as inCase, are therefore seen through
		// this list. A null cmdList array throws NullPointerException at the length check above.
		for (UserCommand cmd : cmdList) {
			conditionalCmds.add(cmd);
		}
    }

	/**
	 * This attribute holds the name of the command to issue.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
		// Any name beginning with Terminate, Free or Delete moves subCategory to CLEANUP_CATEGORY;
		// for example, Free Journal Space H1J1 becomes cleanup while Stop keeps ACTIONS_CATEGORY.
		// The change only goes one way: renaming to a non-cleanup name later does not restore the
		// earlier subCategory.
		if (name.startsWith(TERMINATE_USERCMD) || name.startsWith(FREE_USERCMD) || name.startsWith(DELETE_USERCMD)) {
			this.setSubCategory(CLEANUP_CATEGORY);
		}
	}

	/**
	 * Null for commands built without a name: commandRuns, otherwiseRun and the child-list
	 * constructor.
	 */
	public String getName() {
		return name;
	}

	/**
	 * This attribute holds the name of the internal operation sent to the server.
	 * 
	 * @param operationName
	 */
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	/**
	 * Implements IOperation; returns null for a parent built only from child commands.
	 */
	@Override
	public String getOperationName() {
		return operationName;
	}

	/**
	 * This attribute holds the name of the step in the session that this command is a part
	 * of. Step is used by session step ONLY. Not used by custom state machine. In the
	 * XML file, this attribute of state represents its total unique identifier and state
	 * cannot be null.
	 * 
	 * @param step
	 */
	public void setStep(String step) {
		this.step = step;
	}

	/**
	 * Implements IOperation; the factories that take no step argument set it to INIT.
	 */
	@Override
	public String getStep() {
		return step;
	}

	@Override
	public String toString() {
		// Builds one line per own field, each ended by the platform line separator and indented
		// with a fixed run of tabs.
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("UserCommand name: " + this.getName() + System.getProperty("line.separator"));
		strBuf.append("\t\t\t\t\tUserCommand operationName: " + this.getOperationName() + System.getProperty("line.separator"));
		strBuf.append("\t\t\t\t\tUserCommand step: " + this.getStep() + System.getProperty("line.separator"));
		
		// For a conditional parent, prints every condition of every child in order, but not the
		// children's names or operations. A command with no children prints only its three own
		// lines.
		if(!getConditionalCmds().isEmpty()){
			for(UserCommand command: this.getConditionalCmds()){
				for (CmdConditional condition : command.getConditionalStatements()) {
					strBuf.append("\t\t\t\t\t\tUserCommand condition statement: " + condition + System.getProperty("line.separator"));

				}
			}
		}
		
		return strBuf.toString();
	}
	
	/**
	 * This attribute hold an array of integers representing engine checks. 
	 * @return
	 */
	public int[] getCmdChecks() {
		// Returns the stored array itself, so a caller that modifies it changes this command's
		// checks.
		return cmdChecks;
	}
	
	/**
	 * This attribute hold an array of integers representing engine checks. 
	 * @param cmdChecks
	 */
	public void setCmdChecks(int[] cmdChecks) {
		this.cmdChecks = cmdChecks;
	}
	
	/**
	 * No method here assigns category, so it keeps its initial COMMAND_CATEGORY.
	 */
	public int getCategory() {
		return category;
	}
	
	/**
	 * ACTIONS_CATEGORY unless a constructor, setName with a cleanup prefix, or inCategory changed
	 * it.
	 */
	public int getSubCategory() {
		return subCategory;
	}
	
	/**
	 * Private, so outside callers change subCategory only through the constructors, setName and
	 * inCategory.
	 */
	private void setSubCategory(int subCategory) {
		this.subCategory = subCategory;
	}
   
	/**
	 * Pre-emptive check list
	 */
	public UserCommand withChecks(int... cmdChecks)
    {
    	// Each call replaces the checks instead of adding to them; a call with no arguments stores
    	// an empty array and so clears earlier checks.
    	this.setCmdChecks(cmdChecks);
    	return this;
    }
    
    /**
     * This attribute holds the category id of the command to issue.
     * 
     * @param cmdCategory
     */
    public UserCommand inCategory(int cmdCategory)
    {
    	// Runs after construction, so it overrides any CLEANUP_CATEGORY that setName chose.
    	this.setSubCategory(cmdCategory);
    	return this;
    }
    
    /**
     * This attribute holds the conditional statement
     *
     */
    public UserCommand inCase(CmdConditional conditional)
    {
    	// A null conditional is ignored and leaves both the flag and the earlier conditions
    	// untouched; otherwise the condition array is replaced by a single entry.
    	if(conditional!=null)
    	{
    		this.conditionalCmdsUsed = true;
    		this.setConditionalStatement(conditional);
    	}
    	return this;
    }
    
    /**
     * Java picks this overload only for zero arguments, two or more arguments, or an explicit
     * array, because single-argument calls go to the method above. Null entries are dropped, so
     * inCase(null, H1H2_SHADOWING) stores only H1H2_SHADOWING. Unlike the single form, it leaves
     * conditionalCmdsUsed as it was.
     */
    public UserCommand inCase(CmdConditional... conditionalList)
    {
    	ArrayList<CmdConditional> condList = new ArrayList<CmdConditional>();
    	for (CmdConditional cond : conditionalList) {
			if(cond!=null)
			{
				condList.add(cond);
			}
		}
    	// An empty result, from no arguments or only null ones, replaces the default NONE entry
    	// with an empty array.
    	this.setConditionalStatement(condList.toArray(new CmdConditional[condList.size()]));
    	return this;
    }

    /**
     * Add the state transition that this command adds
     */    
    private Hashtable<String,String> stateTransition = new Hashtable<String,String>();
    /**
     * Keeps success/error and complete mutually exclusive. Complete is refused once any transition
     * is stored, and success or error is refused once complete is stored. Repeating success or
     * error overwrites the earlier state, but repeating complete fails because the table is no
     * longer empty. Example: onSuccess(A).onError(B) stores both, while
     * onSuccess(A).onCompletion(C) throws with the first message.
     */
    private void addStateTransition(String transitionName, String state) throws CopyRulesFormationException{
        if(transitionName.equals("complete")){
            if(this.stateTransition.size()>0){
                throw new CopyRulesFormationException("Can't add a upon completion rule when success/error already defined");
            }
        }  else if(this.stateTransition.containsKey("complete")){
            throw new CopyRulesFormationException("Can't add success/error when upon completion is already defined");
        }              
        // Hashtable rejects null keys and values, so a null state throws NullPointerException here
        // once the checks have passed.
        this.stateTransition.put(transitionName, state);
    }
    
    /**
     * This attribute holds the success end state that a UserCommand transitions to on success.
     * @throws CopyRulesFormationException 
     */
    public UserCommand onSuccess(String state) throws CopyRulesFormationException
    {
        // Stored under the key success; refused once a completion transition exists.
        addStateTransition( "success", state);        
    	return this;
    }
    
    /**
     * This attribute holds the completion end state that a UserCommand transition to on a complete.
     * @throws CopyRulesFormationException 
     */
    public UserCommand onCompletion(String state) throws CopyRulesFormationException
    {
        // Stored under the key complete; allowed only while no transition has been stored yet.
        addStateTransition( "complete", state);  
    	return this;
    }
    
    /**
     * This clause applies when an error occured.
     * @throws CopyRulesFormationException 
     */
    public UserCommand onError(String state) throws CopyRulesFormationException
    {
        // Stored under the key error; refused once a completion transition exists.
        addStateTransition( "error", state);  
    	return this;
    }
    
    public Hashtable<String,String> getStateTransitions()
    {
        // Returns the live table, so caller edits change this command; clone gives a copy with its
        // own table.
        return stateTransition;
    }
    
    public CmdConditional[] getConditionalStatements() {
		// Starts as the one-element NONE array; neither inCase method stores null here, though the
		// varargs form can store an empty array.
		return conditionalStatements;
	}

	/**
     * This attribute takes a list of conditional commands 
     */
    public static UserCommand commandRuns(UserCommand... cmdList)
    {
    	// Builds a conditional parent; see the child-list constructor for what it sets and leaves
    	// null.
    	return new UserCommand(cmdList);
    }

    public static UserCommand commandRuns( String operationName, String stepName, int... cmdChecks)
    {
    	// The name stays null; the int arguments become the check codes and form an empty array
    	// when none are given.
    	return new UserCommand(operationName, stepName, cmdChecks);
    }

    public static UserCommand commandRuns( String operationName)
    {
    	// The step defaults to INIT, and cmdChecks keeps the empty array.
    	return commandRuns(operationName, "INIT");
    }
    
    public static UserCommand commandRuns( String operationName, int... cmdChecks)
    {
    	// The step defaults to INIT. A call with no check codes goes to commandRuns(String)
    	// instead, because Java prefers the non-varargs overload.
    	return commandRuns(operationName, "INIT", cmdChecks);
    } 
    
    public static UserCommand commandRuns( String operationName, String stepName)
    {
    	// Unnamed command with the given step and no checks.
    	return new UserCommand(operationName, stepName);
    } 
    
    public static UserCommand run(String name, String operationName, String stepName)
    {
    	// Named variant that goes through setName, so cleanup names get CLEANUP_CATEGORY.
    	return new UserCommand(name, operationName, stepName);
    }  
    
    public static UserCommand run(String name, String operationName)
    {
    	// Same as the three-argument run, using the INIT step.
    	return new UserCommand(name, operationName, "INIT");
    }
    
	public static UserCommand otherwiseRun(String operationName) {
		// Builds the same object as commandRuns(operationName): unnamed, step INIT and no checks.
		return new UserCommand(operationName, "INIT");
	}  
   

    private void setConditionalStatement(CmdConditional... cmdConditionals){
      	// Stores the array as given, without a copy.
      	conditionalStatements = cmdConditionals;
    }

	public boolean areConditionalCmdsUsed() {
		return conditionalCmdsUsed;
	}

	public ArrayList<UserCommand> getConditionalCmds() {
		return conditionalCmds;
	}	
	
    public UserCommand allowIfNoCopysets() {
    	// Sets the flag that isAllowedIfNoCopysets reads; no method in this class clears it again.
    	allowIfNoCopysets = true;
    	return this;
    }

	/**
	 * Is this command allowed if this session has no CC-defined copy sets?
	 * 
	 * @return boolean
	 */
    public boolean isAllowedIfNoCopysets() {
        return allowIfNoCopysets;
    }
    
    public Map<String, Object> buildJSONMap() {
        // Builds a flat map of five entries with lowercase keys. category is written, not
        // subCategory. The cmdchecks value is the live int array, and conditions, child commands
        // and transitions are not included.
        Map<String, Object> map = new HashMap<String, Object>();
        
        map.put("name", this.name);
        map.put("operationname", this.operationName); 
        map.put("step", this.step); 
        map.put("catagory", this.category);
        map.put("cmdchecks", this.cmdChecks);       
        
        return map;
    }

    /**
     * Convenience method to assemble the full name of the Command Conditional sequence pair.
     */
    public static final String getCmdConditionalSequenceName(String seqName)
    {
    	// Maps a hyphenated sequence name to its code by exact, case-sensitive comparison; for
    	// example, H1-H2 becomes H1H2 and H4-J2 becomes H4J2. Anything else, including null, lower
    	// case or reversed pairs such as H2-H1, returns null. Null input does not throw because
    	// each comparison calls equals on the literal.
    	if("H1-H2".equals(seqName))
    	{
    		return CMDCOND_H1H2;
    	}
    	if("H1-H3".equals(seqName))
    	{
    		return CMDCOND_H1H3;
    	}
    	if("H2-H3".equals(seqName))
    	{
    		return CMDCOND_H2H3;
    	}    	
		if("H1-I3".equals(seqName))
		{
			return CMDCOND_H1I3;
		}
		if("H2-I3".equals(seqName))
		{
			return CMDCOND_H2I3;
		}
		if("H1-J3".equals(seqName))
		{
			return CMDCOND_H1J3;
		}
		if("H2-J3".equals(seqName))
		{
			return CMDCOND_H2J3;
		}
		if("H2-J1".equals(seqName))
		{
			return CMDCOND_H2J1;
		}
		if("H3-H4".equals(seqName))
		{
			return CMDCOND_H3H4;
		}
		if("H3-J1".equals(seqName))
		{
			return CMDCOND_H3J1;
		}
		if("H3-J2".equals(seqName))
		{
			return CMDCOND_H3J2;
		}
		if("H4-J1".equals(seqName))
		{
			return CMDCOND_H4J1;
		}
		if("H1-H4".equals(seqName))
		{
			return CMDCOND_H1H4;
		}
		if("H3-J4".equals(seqName))
		{
			return CMDCOND_H3J4;
		}
		if("H4-J3".equals(seqName))
		{
			return CMDCOND_H4J3;
		}
		if("H2-H4".equals(seqName))
		{
			return CMDCOND_H2H4;
		}
		if("H1-J2".equals(seqName))
		{
			return CMDCOND_H1J2;
		}
		if("H1-J4".equals(seqName))
		{
			return CMDCOND_H1J4;
		}
		if("H2-J4".equals(seqName))
		{
			return CMDCOND_H2J4;
		}
		if("H4-J2".equals(seqName))
		{
			return CMDCOND_H4J2;
		}
		
		// Callers that append this result to a StringBuilder get the text null, which is how names
		// such as nullGC arise.
		return null;
    }
    
    
    public static final CmdConditional ifAllSequenceInMode(String copyMode, String... sequenceNames)
    {
    	// Appends the same copyMode to each sequence code, joins the pieces with an underscore and
    	// looks the result up as a CmdConditional. Examples: (GC, H1-H2, H1-H3) builds
    	// H1H2GC_H1H3GC, and (_SHADOWING, H1-H2) builds H1H2_SHADOWING. The parts follow argument
    	// order, so (GC, H1-H3, H1-H2) builds H1H3GC_H1H2GC, which has no constant, and the method
    	// returns null.
    	StringBuilder str = new StringBuilder();
    	if(sequenceNames.length == 1)
    	{
    		str.append(getCmdConditionalSequenceName(sequenceNames[0])).append(copyMode);
    	}
    	else
    	{
	    	int i = 0;
	    	for (String seqName : sequenceNames) {
	    		if(i!=0)
	    		{
	    			str.append(CMDCOND_SEPARATOR);
	    		}
	    		// An unrecognised sequence name contributes the text null, so (GC, H2-H1) builds
	    		// nullGC, which is an existing constant, not an error.
	    		str.append(getCmdConditionalSequenceName(seqName)).append(copyMode);
	    		i++;
			}
    	}

    	CmdConditional cond = null;
    	try{
    		// strip only trims surrounding whitespace, and valueOf is case-sensitive, so copyMode
    		// must match the constant's case, such as GC rather than gc.
    		cond = CmdConditional.valueOf(str.toString().strip());
    	}catch(Exception e)
    	{
    		// unknown combination yields null
    	}
		// Null when the built name has no constant. Passing that null to the single-argument
		// inCase leaves the command's conditions and its conditional flag untouched.
		return cond; 
    }
    
    public static final CmdConditional ifEitherSequenceInMode(String copyMode, String seqName1, String seqName2)
    {
    	// Builds the first code, then _OR_, the second code, an underscore and copyMode. Example:
    	// (MM, H1-H2, H1-H3) gives H1H2_OR_H1H3_MM, and (MM, H3-H4, H1-H4) gives H3H4_OR_H1H4_MM.
    	// An unknown name becomes the text null, matching constants such as null_OR_H1H3_MM.
    	StringBuilder str = new StringBuilder();
		str.append(getCmdConditionalSequenceName(seqName1))
		.append(CMDCOND_OR)
		.append(getCmdConditionalSequenceName(seqName2))
		.append(CMDCOND_SEPARATOR)
		.append(copyMode);

		// There is no catch here: a combination with no constant, such as the reversed
		// H1H3_OR_H1H2_MM, throws IllegalArgumentException to the caller.
		return CmdConditional.valueOf(str.toString().strip()); 
    }
    
    public static final CmdConditional ifBothSequencesInMode(String copyMode1, String seqName1, String copyMode2, String seqName2)
    {
   
    	// Gives each sequence its own mode, with no separator before the mode; for example, (MM,
    	// H1-H2, GC, H1-H3) builds H1H2MM_H1H3GC, so the modes here are bare GC or MM.
    	StringBuilder str = new StringBuilder();
		str.append(getCmdConditionalSequenceName(seqName1))
		.append(copyMode1)
		.append(CMDCOND_SEPARATOR)
		.append(getCmdConditionalSequenceName(seqName2))
		.append(copyMode2);
		// No catch here either: an unlisted pairing, such as (GC, H2-H1, MM, H1-H3) giving
		// nullGC_H1H3MM, throws IllegalArgumentException.
		return CmdConditional.valueOf(str.toString().strip()); 
    }

	@Override
	public UserCommand clone() {
        UserCommand userCommand = null;
		try {
			// super.clone copies every field shallowly, so the copy shares cmdChecks,
			// conditionalStatements and the conditionalCmds list with the original. Only
			// stateTransition gets its own table, so onSuccess or onError on the copy leaves the
			// original's transitions alone.
			userCommand = (UserCommand) super.clone();
			userCommand.stateTransition = new Hashtable<String,String>(this.stateTransition);
		} catch (CloneNotSupportedException e) {
		}
		// Cloneable is implemented, so super.clone does not throw here; the result would be null
		// only if the empty catch ran.
		return userCommand;
	}
    
}
