/*
 * Previews a command on a two-site session for the GUI without running it: it reads the session's
 * live state from the session manager, requires exactly two sites, and picks warning prompts and
 * sometimes a predicted SessionInfo based on the command text, production role, state and
 * recoverable flag. The prompts are filled with the two sites' location strings and the session
 * name. Shared persistent-reserve prompts are added at the end. Prompts and prediction go into the
 * caller's CheckCmdResult, and any exception is logged and swallowed.
 */
package com.ibm.csm.server.checkcmd;

import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.options.FreezePolicyOption;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.csm.common.results.query.SessionSite;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;

/**
 * Keeps no fields, so each checkCmd call works only from its arguments and the session manager's
 * current state.
 */
public class GMPracticeOneSiteSVCCmdChecker extends CmdChecker {

    /**
     * Matches the command against exact literal strings, so a command with different case or
     * spacing falls through every branch and gets only the persistent-reserve prompts and a null
     * SessionInfo. A null command throws NullPointerException; the catch below logs it and leaves
     * checkCmdResult unchanged.
     */
    @Override
    public void checkCmd(String session, String command, CheckCmdResult checkCmdResult) { 
        // The entry trace joins session and command with a pipe, so "S1" and "Stop" log as
        // "S1|Stop"; it is paired with the exit trace at the end.
        RMLog.log.entry(this, "checkCmd", session + "|" + command);
        try {
            // Cmd prompt and the SessionInfo that will be generated for this operation
            // gets returned to the GUI to display.
            ArrayList<CmdPrompt> cmdPromptsArray = new ArrayList<CmdPrompt>();
            // Stays null unless the command is "Start H1->H2", "Start H2->H1", "Flash" or
            // "Recover", the only branches that build a predicted session.
            SessionInfo sessionInfo = null;
            /*
             * Get the sessions SessioInfo and build up a SessionInfo with any changed data based on 
             * the Command being issued.
             */
            StateMgr managedSession = CSM.getSessionMgr().getSessionStateMgr(session);
            // Holds the live state that every branch reads (role, state, recoverable flag, copyset
            // count); the predicted SessionInfo objects copy values from it and never change it.
            SessionInfo managedSessionInfo = managedSession.getSessionInfo();
            
            // Everywhere below, index 0 supplies the H1 location and index 1 the H2 location, so
            // the order of this array decides which site each prompt names.
            SessionSite[] sessionSites = managedSession.getSessionSites();
            // A session with one or three sites is rejected before any prompt is built; the
            // exception goes to the outer catch, so nothing is written to checkCmdResult.
            if (sessionSites.length != 2) {
                RMLog.log.trace(this, "checkCmd", "SESSION DID NOT HAVE THE CORRECT NUMBER OF SITES!!!");
                throw new Exception("Session should have had 2 sites");
            }
            String csm_h1_location = buildLocationString(sessionSites[0].getLocationNames());
            String csm_h2_location = buildLocationString(sessionSites[1].getLocationNames());
            
            // The predicted session is "Preparing" with H1 active, and every sequence is built with
            // 0 counts and empty pair-state arrays because it is only a preview for the GUI.
            if (command.equals("Start H1->H2")) {
                // The location order in the argument array (H1 first, then H2, then session) must
                // match the message's placeholders, and each prompt in this file is stamped with
                // the result's base date.
                cmdPromptsArray.add(new CmdPrompt("IWNR1800W", new String[]{csm_h1_location, csm_h2_location, session}, 
                        checkCmdResult.getBaseDate(),
                        0));
                
                // The only difference between the two arrays is the boolean before the trailing 4
                // on the H1-I2 sequence: false when the session is already "Target Available" with
                // H1 as production role, true otherwise.
                SequenceInfo[] seq_infos = null;
                // Both conditions must hold; for example state "Target Available" with role "H2"
                // takes the else branch.
                if (managedSessionInfo.getState().equals("Target Available") && managedSessionInfo.getProductionRole().
                    equals("H1")) {
                    // already target available at H1: H1-I2 is not flagged
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true),
                        new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false, 4 ),
                        new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(), 
                            new PairStateCount[0], "MM", true, 3) }; 
                } else {
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true),
                        new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 4),
                        new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 3)};
                }
                
                // The recoverable, shadowing and exception flags are forced to false here, and the
                // active host is fixed at "H1" while the production role is copied unchanged.
                sessionInfo = new SessionInfo(managedSessionInfo.getSessionName(), managedSessionInfo.getCopyRules(),
                    "Preparing", -1 , managedSessionInfo.getDescription(),
                    false,  false, false, managedSessionInfo.getNumCopysets(), seq_infos, 
                    managedSessionInfo.getHwTypes(), "H1", 
                    managedSessionInfo.getPractice(), managedSessionInfo.getDisconnectedBoxes(), 
                    managedSessionInfo.getSites(), 1, 
                    managedSessionInfo.getProductionRole(), false);   
                // The prediction is traced only in this branch, which helps when comparing GUI
                // output with what the checker built.
                RMLog.log.trace(this, "checkCmd", "self built sessinfo:" + sessionInfo.toString());
                
            } else if (command.equals("Start H2->H1")) {
                
                // Compares the combined role-and-mode string against "H2*E" exactly; only that
                // value gets the four-argument prompt that also names "H1-I2" and carries trailing
                // value 3, and every other role and mode gets the three-argument prompt with 0.
                if (managedSessionInfo.getProductionRoleWithMode().equals("H2*E")) {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1843W", new String[]{csm_h2_location, csm_h1_location, session, "H1-I2"}, 
                        checkCmdResult.getBaseDate(),
                        3));
                } else {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1844W", new String[]{csm_h2_location, csm_h1_location, session}, 
                        checkCmdResult.getBaseDate(),
                        0));
                }
                
                SequenceInfo[] seq_infos = null;
                // Starts from the current role and changes only in the else branch below, when the
                // state is "Target Available".
                String newProductionRole = managedSessionInfo.getProductionRole();

                // Both branches build identical sequence arrays; they differ only in whether the
                // predicted production role can change.
                if (managedSessionInfo.getProductionRole().equals("H2")) {
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false),
                        new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 4),
                        new SequenceInfo("H2-I2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(), 
                            new PairStateCount[0], "MM", true, 3)}; 
                } else {
                    // target available so flip production role
                    if (managedSessionInfo.getState().equals("Target Available")) newProductionRole = "H2"; 
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false),
                        new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 4),
                        new SequenceInfo("H2-I2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 3)};
                } 
                // Unlike "Start H1->H2", this prediction carries over the live recoverable,
                // shadowing and exception flags and fixes the active host at "H2". For example,
                // role "H1" in "Target Available" predicts role "H2"; role "H1" in any other state
                // keeps "H1".
                sessionInfo = new SessionInfo(managedSessionInfo.getSessionName(), managedSessionInfo.getCopyRules(),
                    "Preparing", -1 , managedSessionInfo.getDescription(),
                    managedSessionInfo.isRecoverable(),  managedSessionInfo.isShadowing(), 
                    managedSessionInfo.isExceptionFound(), managedSessionInfo.getNumCopysets(), seq_infos, 
                    managedSessionInfo.getHwTypes(), "H2", 
                    managedSessionInfo.getPractice(), managedSessionInfo.getDisconnectedBoxes(), 
                    managedSessionInfo.getSites(), 1, newProductionRole, false);   

            } else if (command.equals("Stop")) {
                
                // The two prompts use the same message and differ only in location order, so the
                // production site is always named first; any role other than "H1" is treated as H2
                // production.
                if (managedSessionInfo.getProductionRole().equals("H1")) {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1801W", new String[]{
                        csm_h1_location, csm_h2_location, session}, checkCmdResult.getBaseDate(),
                            0));
                } else {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1801W", new String[]{
                        csm_h2_location, csm_h1_location, session}, checkCmdResult.getBaseDate(),
                            0));
                }

            } else if (command.equals("Suspend")) {
                // Read afresh on each call from the live session's copy rules; it stays null when
                // the option is absent or the lookup fails.
                FreezePolicyOption freeze_policy = null;
                try {
                    // A missing option map or a value of another type throws here (for example a
                    // ClassCastException); the inner catch stops it from aborting the whole check.
                    freeze_policy = (FreezePolicyOption) managedSession.getCopyRules().getOptions().
                        get("FREEZE_POLICY");
                } catch (Exception e) {
                    // After logging, the code goes on with a null policy, so the non-freeze
                    // prompts below are used instead of failing the command.
                    RMLog.log.exception(this, "exception", e);
                }
                // Eight cases from role × recoverable × freeze set. With role "H1", recoverable
                // and freeze set, the result is IWNR1837W with {H2 location, session, H1
                // location}. With role "H1", not recoverable and no freeze policy, it is IWNR1802W
                // with {H2 location, session}.
                if (managedSessionInfo.getProductionRole().equals("H1")) {
                    if (managedSessionInfo.isRecoverable()) {
                        // Freeze counts only when the option exists and isSet() is true; a present
                        // but unset option gives the same prompt as a missing one.
                        if ((freeze_policy != null) && (freeze_policy.isSet())) {
                            cmdPromptsArray.add(new CmdPrompt("IWNR1837W", 
                                new String[]{csm_h2_location, session, csm_h1_location},
                                checkCmdResult.getBaseDate(), 0));
                        } else {
                            cmdPromptsArray.add(new CmdPrompt("IWNR1803W",
                                new String[]{csm_h2_location, session}, checkCmdResult.getBaseDate(),
                                0));
                        }
                    } else {
                        if ((freeze_policy != null) && (freeze_policy.isSet())) {
                            cmdPromptsArray.add(new CmdPrompt("IWNR1836W", 
                                new String[]{csm_h2_location, session, csm_h1_location},
                                checkCmdResult.getBaseDate(), 0));
                        } else { 
                            cmdPromptsArray.add(new CmdPrompt("IWNR1802W",
                                new String[]{csm_h2_location, session}, checkCmdResult.getBaseDate(),
                                0));
                        }
                    }
                } else {
                    // Mirrors the H1 branch with the locations swapped, so the non-production site
                    // comes first.
                    if (managedSessionInfo.isRecoverable()) {
                        if ((freeze_policy != null) && (freeze_policy.isSet())) {
                            cmdPromptsArray.add(new CmdPrompt("IWNR1837W", 
                                new String[]{csm_h1_location, session, csm_h2_location},
                                checkCmdResult.getBaseDate(), 0));
                        } else {    
                            cmdPromptsArray.add(new CmdPrompt("IWNR1803W",
                                new String[]{csm_h1_location, session}, checkCmdResult.getBaseDate(),
                                0));
                        }
                    } else {
                        if ((freeze_policy != null) && (freeze_policy.isSet())) {
                            cmdPromptsArray.add(new CmdPrompt("IWNR1836W", 
                                new String[]{csm_h1_location, session, csm_h2_location},
                                checkCmdResult.getBaseDate(), 0));
                        } else {    
                            cmdPromptsArray.add(new CmdPrompt("IWNR1802W",
                                new String[]{csm_h1_location, session}, checkCmdResult.getBaseDate(),
                                0));
                        }
                    }
                }
            }
            else if (command.equals("Release I/O")) {

                // The initial value is overwritten in both branches below; only the condition
                // decides the site.
                String release_site_location = csm_h1_location;
                // Role "H1" in any state, or role "H2" in "Target Available", names the H1 site.
                // For example, role "H2" in "Suspended" names the H2 site.
                if ( managedSessionInfo.getProductionRole().equals("H1") ||
                     (managedSessionInfo.getProductionRole().equals("H2") &&
                      managedSessionInfo.getState().equals("Target Available"))
                    ) {
                 
                 release_site_location = csm_h1_location;
                } else {
                 release_site_location=csm_h2_location;
                }
                cmdPromptsArray.add(new CmdPrompt("IWNR1828W", new String[]{
                    release_site_location, session}, checkCmdResult.getBaseDate(),
                    0));         
            }
            else if (command.equals("Terminate")) {
                // A recoverable session that is "Suspended" or "Target Available" gets IWNR1804W
                // with only the session name. A non-recoverable session, or a recoverable one in
                // another state such as "Preparing", gets IWNR1805W naming a site.
                if (managedSessionInfo.isRecoverable() && 
                    (managedSessionInfo.getState().equals("Suspended") || 
                     managedSessionInfo.getState().equals("Target Available"))) {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1804W", new String[]{
                        session}, checkCmdResult.getBaseDate(), 0));
                } else {
                    // Picks the site that is not production: role "H1" gives the H2 location, and
                    // any other role gives the H1 location.
                    String chosen_site_location = (managedSessionInfo.getProductionRole().equals("H1"))
                                                      ? csm_h2_location : csm_h1_location; 
                    cmdPromptsArray.add(new CmdPrompt("IWNR1805W", new String[]{
                        chosen_site_location, session}, checkCmdResult.getBaseDate(),
                        0));
                }
            }   
            else if (command.equals("Flash")) {
                // The freeze policy is looked up only for H1 production, so its lookup errors are
                // logged only in that case.
                if (managedSessionInfo.getProductionRole().equals("H1")) {
                     FreezePolicyOption freeze_policy = null;
                     try {
                     freeze_policy = (FreezePolicyOption) managedSession.getCopyRules().getOptions().
                         get("FREEZE_POLICY");
                     } catch (Exception e) {
                         RMLog.log.exception(this, "exception", e);
                     }
                     if ((freeze_policy != null) && (freeze_policy.isSet())) {
                     cmdPromptsArray.add(new CmdPrompt("IWNR1829W", new String[]{
                         session, csm_h2_location, csm_h1_location, "H2"}, checkCmdResult.getBaseDate(),
                         0));
                     } else {
                         cmdPromptsArray.add(new CmdPrompt("IWNR1826W", new String[]{
                             session, csm_h2_location, "H2"}, checkCmdResult.getBaseDate(),
                             0));
                     }
                } else if (managedSessionInfo.getProductionRoleWithMode().equals("H2*B")) {
                    // Only the exact role-and-mode value "H2*B" gets this prompt with the extra
                    // "H1-I2" argument and trailing 3; other non-H1 roles fall to IWNR1827W with
                    // 0.
                    cmdPromptsArray.add(new CmdPrompt("IWNR1831W", new String[]{
                        session, csm_h2_location, "H2", "H1-I2"}, checkCmdResult.getBaseDate(),
                        3));          
                } else { 
                    cmdPromptsArray.add(new CmdPrompt("IWNR1827W", new String[]{
                        session, csm_h2_location, "H2"}, checkCmdResult.getBaseDate(),
                        0));
                }
                
                SequenceInfo[] seq_infos = null;
                // Flash never changes the role; the same value is passed as both the active-host
                // and production-role arguments below.
                String newProductionRole = managedSessionInfo.getProductionRole();
                
                // Only two outcomes are predicted: role "H1" gives "Prepared", and any other role
                // gives "Target Available". Both force the recoverable and exception flags to
                // false and keep shadowing.
                if (managedSessionInfo.getProductionRole().equals("H1")) {
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true),
                        new SequenceInfo("H1-I2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 4),
                        new SequenceInfo("H2-I2", false, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(), 
                            new PairStateCount[0], "MM", true, 3)}; 
                    sessionInfo = new SessionInfo(managedSessionInfo.getSessionName(), managedSessionInfo.getCopyRules(),
                        "Prepared", -1 , managedSessionInfo.getDescription(),
                        false,  managedSessionInfo.isShadowing(), 
                        false, managedSessionInfo.getNumCopysets(), seq_infos, 
                        managedSessionInfo.getHwTypes(), newProductionRole,
                        managedSessionInfo.getPractice(), managedSessionInfo.getDisconnectedBoxes(), 
                        managedSessionInfo.getSites(), 1, newProductionRole, false);
                } else {
                    // In this branch only the H2-I2 sequence has its first boolean set to true,
                    // and the H1-H2 and H1-I2 sequences carry false in their final flag.
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false),
                        new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false, 4),
                        new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(), 
                            new PairStateCount[0], "MM", true, 3)}; 
                    sessionInfo = new SessionInfo(managedSessionInfo.getSessionName(), managedSessionInfo.getCopyRules(),
                        "Target Available", -1 , managedSessionInfo.getDescription(),
                        false,  managedSessionInfo.isShadowing(), 
                        false, managedSessionInfo.getNumCopysets(), seq_infos, 
                        managedSessionInfo.getHwTypes(), newProductionRole,
                        managedSessionInfo.getPractice(), managedSessionInfo.getDisconnectedBoxes(), 
                        managedSessionInfo.getSites(), 1, newProductionRole, false);
                }
            }   
            else if (command.equals("Recover")) {
                // Uses the same rule as Terminate: role "H1" names the H2 site, and any other role
                // names the H1 site.
                String chosen_site_location = (managedSessionInfo.getProductionRole().equals("H1"))
                                                  ? csm_h2_location : csm_h1_location;
                String newProductionRole = null;
                SequenceInfo[] seq_infos = null;
                // Recoverable sessions get IWNR1806W with trailing 0. Non-recoverable ones get
                // IWNR1833W with trailing 3 and the same arguments.
                if (managedSessionInfo.isRecoverable()) {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1806W",
                        new String[]{chosen_site_location, session}, checkCmdResult.getBaseDate(),
                        0));
                } else {
                    cmdPromptsArray.add(new CmdPrompt("IWNR1833W", 
                        new String[]{chosen_site_location, session}, checkCmdResult.getBaseDate(),
                        3));
                }
                // This assignment is always overwritten by the if/else below, which flips H1 to H2
                // and maps every other role to H1.
                newProductionRole = managedSessionInfo.getProductionRole();
                // For example, role "H1" predicts role "H2", with only H2-I2 given true in its
                // first two booleans. Role "H2" predicts role "H1", with every sequence given
                // false in both.
                if (managedSessionInfo.getProductionRole().equals("H1")) {
                    newProductionRole = "H2";
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false),
                        new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", false, 4),
                        new SequenceInfo("H2-I2", true, true, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(), 
                            new PairStateCount[0], "MM", true, 3)}; 
                } else {
                    // Any role other than "H1", including an unexpected value, predicts H1 as the
                    // new production role.
                    newProductionRole = "H1";
                    seq_infos = new SequenceInfo[]{
                        new SequenceInfo("H1-H2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true),
                        new SequenceInfo("H1-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(),
                            new PairStateCount[0], "MM", true, 4),
                        new SequenceInfo("H2-I2", false, false, "n/a", 0, 0, 0, managedSessionInfo.getNumCopysets(), 
                            new PairStateCount[0], "MM", true, 3)}; 
                }
                // Both outcomes predict "Target Available", keep shadowing and force the
                // recoverable and exception flags to false.
                sessionInfo = new SessionInfo(managedSessionInfo.getSessionName(), managedSessionInfo.getCopyRules(),
                    "Target Available", -1 , managedSessionInfo.getDescription(),
                    false,  managedSessionInfo.isShadowing(), 
                    false, managedSessionInfo.getNumCopysets(), seq_infos, 
                    managedSessionInfo.getHwTypes(), newProductionRole,
                    managedSessionInfo.getPractice(), managedSessionInfo.getDisconnectedBoxes(), 
                    managedSessionInfo.getSites(), 1, newProductionRole, false);
            }
            else if (command.equals("Enable Copy to Site 1")) {
                // The Site 1 and Site 2 variants share one message and trailing 3, differing only
                // in which location is passed; none of the four enable branches builds a predicted
                // session.
                cmdPromptsArray.add(new CmdPrompt("IWNR1834W", new String[]{
                    csm_h1_location, session}, checkCmdResult.getBaseDate(),
                    3));  
            }
            else if (command.equals("Enable Copy to Site 2")) {
                cmdPromptsArray.add(new CmdPrompt("IWNR1834W", new String[]{
                    csm_h2_location, session}, checkCmdResult.getBaseDate(),
                    3));  
            }
            else if(command.equals("Re-enable Copy to Site 1")) {
                // Same pattern as the enable commands but with IWNR1835W; Site 1 maps to the H1
                // location and Site 2 to the H2 location.
                cmdPromptsArray.add(new CmdPrompt("IWNR1835W", new String[]{
                    csm_h1_location, session}, checkCmdResult.getBaseDate(),
                    3));  
            }
            else if(command.equals("Re-enable Copy to Site 2")) {
                cmdPromptsArray.add(new CmdPrompt("IWNR1835W", new String[]{
                    csm_h2_location, session}, checkCmdResult.getBaseDate(),
                    3));  
            }
            
            // Runs for every command, matched or not, after the branch prompts, so its prompts are
            // appended after any added above.
            CmdChecker.addPersistentReservePrompt(session, command, checkCmdResult, cmdPromptsArray);
            
            // The array is presized to the list's length, and the prompts keep the order they were
            // added, branch prompt first.
            checkCmdResult.setCmdPrompts(cmdPromptsArray.toArray(new CmdPrompt[cmdPromptsArray.size()]));
            // Set even when null, so a command that predicts nothing sets the result's session
            // info to null.
            checkCmdResult.setSessionInfo(sessionInfo);
        } catch (Exception e) {
            // Catches everything, including the two-site check and a null command, so callers
            // never see a failure. Any step not yet reached, such as setting the prompts, leaves
            // those fields of checkCmdResult unchanged.
            RMLog.log.exception(this, "checkCmd", e);
        }
        // Because the catch does not rethrow, the exit trace is logged on both the normal and the
        // failing path.
        RMLog.log.exit(this, "checkCmd");
    }

}
