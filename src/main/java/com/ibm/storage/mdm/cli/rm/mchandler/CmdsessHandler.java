/*
 * Handles a CLI request to run an action on a replication session: it reads and checks the session
 * name, action, restorefrom, quiet, newname and priority parameters, then calls the session
 * manager. Unless the action has the emperor form, the user's action is matched case-insensitively
 * against the session's available commands, and, unless quiet, the user must agree to every
 * confirmation prompt. runCommand then passes RestoreOptions or CreateSnapShotOptions for those
 * two actions only. Every outcome, success included, leaves as a MetaProcessException, either an
 * error message or the one built from the last CmdResult.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.options.CreateSnapShotOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RestoreOptions;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.AvailableCmds;
import com.ibm.csm.util.StringUtil;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Class to handle meta methods with the pre-defined name "cmdsess". (remote mirror specific).
 */
public class CmdsessHandler extends RmMetaClassHandler {
    /**
     * Construct a CmdsessHandler instance. The meta method that will be associated with this CmdsessHandler will be
     * "cmdsess".
     */
    public CmdsessHandler() {
        super("RM_Cmdsess");
    }

    /**
     * The meta method handler for the "cmdsess" method.
     * 
     * @param mm - The meta method that this handler is to process.
     * @param mc - The meta class that this handler is to process.
     * @throws com.ibm.storage.common.meta.client.MetaProcessException - If anything goes wrong.
     */
    public void cmdsess(MetaMethod mm, MetaClass mc)
            throws MetaProcessException {
        String fid = "cmdsess";
        CSMCLILog.log.entry(this, fid);

        String sessionName = mm.getParamByName("session_name").getValue();
        validateSessionName(mm, sessionName);

        String orig_action = mm.getParamByName("action").getValue();
        // Later checks for "Restore" and "Create Snapshot" use this converted action, while
        // orig_action is kept for the emperor case, where it is sent to the server unchanged.
        String action = RmGlobal.convertSessionAction(orig_action);

        String restoreFromSnapGroup = mm.getParamByName("restorefrom").getValue();
        // Checked before any server call, so a bad restorefrom combination fails without
        // contacting the session manager.
        validateRestoreFromSnapGroup(mm, action, restoreFromSnapGroup);

        // Only "true", in any case, suppresses the prompts; any other value, including "yes",
        // keeps them.
        boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");

        boolean isEmperorCmd = isPossibleEmperorCmd(action);

        // hold on to the original action, we may need to compare against it at a
        // later time
        String rmAction = orig_action;

        String newName = mm.getParamByName("newname").getValue();
        CSMCLILog.log.trace(this, fid, "newname = " + newName);

        try {
            // An empty or null newname skips the name check; validateCreateSnapShotOnlyOptions
            // later rejects a non-empty one for other actions.
            if ((newName != null) && (!newName.equals(""))) {
                XIVUtils.validateName(newName);
            }
        }
        catch (IllegalArgumentException iae) {
            throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidSnapGroupName", new String[] {
                    RmGlobal.getTimestamp(), newName });
        }

        String deletionPriorityStr = mm.getParamByName("priority").getValue();
        XIVDeletionPriority deletionPriority = null;
        try {
            // A missing priority leaves deletionPriority null, meaning none was given; a
            // non-numeric value such as "abc" raises NumberFormatException and is reported with
            // the snapshot-group message.
            if (StringUtil.isNotEmptyAndNotNull(deletionPriorityStr)) {
                deletionPriority = XIVDeletionPriority.fromInt(Integer.parseInt(deletionPriorityStr));
            }
        }
        catch (NumberFormatException nfe) {
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsnapgrp.cmdsnapgrp.nfe", new String[] {
                    RmGlobal.getTimestamp(), deletionPriorityStr });
        }

        CmdResult cmdResult = null;

        try {
            // This throws MetaProcessException, which the CSMException handler below does not
            // catch, so it reaches the caller directly.
            validateCreateSnapShotOnlyOptions(mm, action, newName, deletionPriority);
            // Built for every action, but runCommand passes it on only for "Create Snapshot".
            CreateSnapShotOptions createSnapShotOptions = new CreateSnapShotOptions(newName, deletionPriority);

            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

            // Emperor commands are run as given, without looking them up or prompting
            if (!isEmperorCmd) {
                CSMCLILog.log.trace(this, fid, "calling get available commands with session name = " + sessionName);
                cmdResult = rmClient.getAvailableCommands(sessionName);
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                    CSMCLILog.log.trace(this, fid, "get available commands call failed with result type = ",
                            new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
                AvailableCmds availCmds = (AvailableCmds) cmdResult;
                String[] commands = availCmds.getAvailCmds();
                if (commands == null || commands.length == 0) {
                    CSMCLILog.log.trace(this, fid, "no commands were returned");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.1", new String[] {
                            RmGlobal.getTimestamp(), sessionName });
                }
                // Keys are lower-cased server spellings, so "start h1->h2" finds "Start H1->H2"
                // and rmAction takes the server's spelling; if two commands differ only in case,
                // the later one wins.
                HashMap<String, String> table = new HashMap<String, String>();
                for (int i = 0; i < commands.length; i++) {
                    table.put(commands[i].toLowerCase(), commands[i]);
                }
                rmAction = table.get(action.toLowerCase());
                if (rmAction == null) {
                    // Builds the list shown in the error, for example three commands give "a, b,
                    // c", each rewritten by RmGlobal.transformCommand.
                    StringBuilder commandList = new StringBuilder();
                    boolean firstPass = true;
                    for (int i = 0; i < commands.length; i++) {
                        if (firstPass) {
                            firstPass = false;
                        }
                        else {
                            commandList.append(", ");
                        }
                        commandList.append(RmGlobal.transformCommand(commands[i].toLowerCase()));
                    }
                    CSMCLILog.log.trace(this, fid, "no valid rm action was found");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.2", new String[] {
                            RmGlobal.getTimestamp(), action, commandList.toString() });
                }
            }

            // Emperor commands are never checked or prompted, because rmAction is then the raw
            // original text, not one of the session's command names.
            if (!quiet && !isEmperorCmd) {
                cmdResult = rmClient.checkCommand(sessionName, rmAction);
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                    CSMCLILog.log.trace(this, fid, "check command call failed with result type = ",
                            new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }

                CheckCmdResult results = (CheckCmdResult) cmdResult;
                CmdPrompt[] commandPrompts = results.getCmdPrompts();
                boolean mustCancel = false;
                boolean agreedToAll = true;
                if (commandPrompts.length > 0) {
                    // The loop stops at the first prompt the user declines, so later prompts are
                    // not shown.
                    for (int i = 0; i < commandPrompts.length && agreedToAll; i++) {
                        // prompt type 2 only allows cancelling
                        if (commandPrompts[i].getPromptType() == 2) {
                            mustCancel = true;
                        }
                        agreedToAll &= showCommandPrompt(mm, commandPrompts[i]);
                    }
                }
                else {
                    // With no server prompts the user still gets one generic confirmation for the
                    // action.
                    agreedToAll &= showDefaultCommandPrompt(mm, rmAction);
                }

                // A cancel-only prompt is checked first, so it is reported as message 4 instead of
                // the plain refusal message 3.
                if (mustCancel) {
                    CSMCLILog.log.trace(this, "validateProtection", "cancel-only prompt");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.4", new String[] {
                            RmGlobal.getTimestamp(), action });
                }
                else if (!agreedToAll) {
                    CSMCLILog.log.trace(this, "validateProtection", "non-affirmative prompt answer");
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.3", new String[] {
                            RmGlobal.getTimestamp(), action });
                }
            }

            CSMCLILog.log.trace(this, fid, "calling run command with session name = " + sessionName
                    + " and rmaction = " + rmAction);
            cmdResult = runCommand(rmClient, sessionName, rmAction, restoreFromSnapGroup, createSnapShotOptions);

            if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log.trace(this, fid, "run command call failed with result type = ",
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }

        }
        catch (CSMException e) {
            CSMCLILog.log.exception(this, fid, e);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                    RmGlobal.getTimestamp(), e.getMessage() });
        }

        CSMCLILog.log.exit(this, fid);
        // Reached only when the run returned INFO_RESULT, so the result passed on describes
        // success.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    /**
     * For any action but "Create Snapshot" (case-insensitive), a non-empty newname or a non-null
     * priority is refused; newname is checked first, so only one error is reported when both are
     * given.
     */
    private void validateCreateSnapShotOnlyOptions(MetaMethod mm, String action, String newName,
            XIVDeletionPriority deletionPriority) throws MetaProcessException {
        final String fid = "cmdsess";

        if (!action.equalsIgnoreCase("Create Snapshot")) {
            if (StringUtil.isNotEmptyAndNotNull(newName)) {
                CSMCLILog.log.trace(this, fid, "newname only available for create_snapshot command");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] {
                        RmGlobal.getTimestamp(), action, mm.getParamByName("newname").getDisplayName() });
            }
            if (deletionPriority != null) {
                CSMCLILog.log.trace(this, fid, "priority only available for create_snapshot command");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] {
                        RmGlobal.getTimestamp(), action, mm.getParamByName("priority").getDisplayName() });
            }
        }

    }

    /**
     * Chooses the overload by rmAction: "Restore" gets RestoreOptions, "Create Snapshot" gets the
     * snapshot options, anything else, such as the raw emperor text "3?a?b", uses the call without
     * options.
     */
    private CmdResult runCommand(SessionMgrInterface rmClient, String sessionName, String rmAction,
            String restoreFromSnapGroup, CreateSnapShotOptions createSnapShotOptions) throws CSMException {
        Object o = null;
        if (rmAction.equalsIgnoreCase("Restore")) {
            o = new RestoreOptions(restoreFromSnapGroup);
        }
        else if (rmAction.equalsIgnoreCase("Create Snapshot")) {
            o = createSnapShotOptions;
        }

        if (o != null) {
            return rmClient.runCommand(sessionName, rmAction, (Options) o);
        }
        else {
            return rmClient.runCommand(sessionName, rmAction);
        }
    }

    /**
     * Restore requires restorefrom and every other action must leave it empty; both cases use the
     * converted action.
     */
    private void validateRestoreFromSnapGroup(MetaMethod mm, String action, String restoreFromSnapGroup)
            throws MetaProcessException {
        if (isRestoreFromNeededAndMissing(action, restoreFromSnapGroup)) {
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.missingRequiredParm", new String[] {
                    RmGlobal.getTimestamp(), action, mm.getParamByName("restorefrom").getDisplayName() });
        }
        else if (isRestoreFromSpecifiedAndNotNeeded(action, restoreFromSnapGroup)) {
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Cmdsess.cmdsess.extraParm", new String[] {
                    RmGlobal.getTimestamp(), action, mm.getParamByName("restorefrom").getDisplayName() });
        }
    }

    /**
     * Only the exact empty string counts as missing, so a value of spaces is treated as given.
     */
    private final boolean isRestoreFromNeededAndMissing(String action, String restoreFromSnapGroup) {
        return action.equalsIgnoreCase("Restore") && restoreFromSnapGroup.equals("");
    }

    private final boolean isRestoreFromSpecifiedAndNotNeeded(String action, String restoreFromSnapGroup) {
        return !action.equalsIgnoreCase("Restore") && !restoreFromSnapGroup.equals("");
    }

    /**
     * Being protected and non-final, these three wrappers let a subclass replace the RmGlobal
     * prompting and session-name checks.
     */
    protected boolean showDefaultCommandPrompt(MetaMethod mm, String rmAction) throws MetaProcessException {
        return RmGlobal.showDefaultCommandPrompt(mm, rmAction);
    }

    protected boolean showCommandPrompt(MetaMethod mm, CmdPrompt cmdPrompt) throws MetaProcessException {
        return RmGlobal.showCommandPrompt(mm, cmdPrompt);
    }

    protected void validateSessionName(MetaMethod mm, String sessionName) throws MetaProcessException {
        RmGlobal.validateSessionName(mm, sessionName);
    }

    
    /**
     * Determines if this action may be an emperor command, i.e. has several '?'-separated parts and
     * starts with an integer.
     * 
     * @param cmd The potential emperor command
     * 
     * @return true if the action has that form
     */
    public static boolean isPossibleEmperorCmd(String cmd) {
        boolean possibleEmperorCmd = false;
        try {
            // StringTokenizer skips empty tokens: "12?x" and "?12?x" both give two tokens with
            // "12" first, so both count; "12" alone gives one token and does not.
            StringTokenizer strTok = new StringTokenizer(cmd, "?");
            if (strTok.countTokens() > 1) {
                // Only the first part must parse as an int; "abc?def" throws here, and the
                // exception handler turns any such failure into false.
                Integer.parseInt(strTok.nextToken());
                possibleEmperorCmd = true;
            }
        }
        catch (Exception e) {
            // Actions not in this form are just not emperor commands
        }
        return possibleEmperorCmd;
    }
}
