package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.HAMgrInterface;
import com.ibm.csm.common.results.CheckCmdResult;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

/**
 * Handler for the HA takeover command. It optionally confirms with the user, then calls haTakeover
 * on the HA manager.
 */
public class HatakeoverHandler extends RmMetaClassHandler {

    public HatakeoverHandler() {
        super("RM_Hatakeover");
    }

    /**
     * Always ends by throwing: either an error or the takeover result.
     */
    public void hatakeover(final MetaMethod mm, final MetaClass mc) throws MetaProcessException {

        CSMCLILog.log.entry(this, "hatakeover");

        boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");
        String action = "Takeover";

        CmdResult cmdResult = null;

        try {
            // Get the HAClientProxy
            HAMgrInterface manager = getRmGlobal().getHAClientProxy();

            // Note what commands are available
            CSMCLILog.log.trace(this, "hatakeover", "get avialable ha commands");
            HAStatusResult status = manager.getHAStatus();
            String[] commands = null;
            // Uses the first server entry's commands if present, otherwise calls getCommands with
            // null.
            if (status.getServerInfo() != null && status.getServerInfo().length > 0) {
                commands = status.getCommands(status.getServerInfo()[0]);
            } else {
                commands = status.getCommands(null);
            }

            // The availability result is not used to gate the takeover.
            boolean actionAvailable = false;
            for (int i = 0; i < commands.length; i++) {
                if (commands[i].equals(action)) {
                    actionAvailable = true;
                    break;
                }
            }

            // Check to see if they have flagged to ignore the question
            // and just perform the command.
            CSMCLILog.log.trace(this, "hatakeover", "calling check ha command");
            // The quiet flag bypasses the server check and the confirmation prompt.
            if (!quiet) {
                cmdResult = manager.checkCommand(action);
                // A nonzero result type means the check failed, and it is returned directly.
                if (cmdResult.getResultType() != 0) {
                    CSMCLILog.log.trace(this, "hatakeover", "check command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessException(mm, cmdResult);
                } else {
                    CheckCmdResult results = (CheckCmdResult)cmdResult;
                    CmdPrompt cmdPrompt[] = results.getCmdPrompts();
                    String prompt = "";
                    StringBuilder prompts = new StringBuilder();
                    boolean mustCancel = false;
                    // A type 2 prompt makes the command cancel-only. Every prompt's text is still
                    // shown.
                    for (int i = 0; i < cmdPrompt.length; i++) {
                        // prompt type 2 only allows cancelling
                        if (cmdPrompt[i].getPromptType() == 2) {
                            mustCancel = true;
                        }
                        // format each prompt, appending values to final string
                        prompts.append(formatRmMessage(mm, cmdPrompt[i]));
                    }
                    prompt = prompts.toString();

                    // Okay, if the prompt is an empty string, than we should
                    // hardcode something here.
                    if (prompt.equals("") || prompt.length() == 0) {

                        // Load the default prompt
                        prompt = RmGlobal.getProperty("PROMPT_STRING");

                        // fix the message pattern formatting
                        prompt = FixMessageFormat.fixPattern(prompt);

                        // Now format the prompt with the action
                        prompt = MessageFormat.format(prompt, action);
                    }

                    // So now, we have got the prompt... We should print the
                    // prompt and then check to see what to do.
                    if (mustCancel) {
                        // Okay, the prompt says to cancel it.
                        System.out.print(prompt);
                        CSMCLILog.log.trace(this, "hatakeover", "cancel-only prompt");
                        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
                    } else {
                        // We have a yes or no answer. So do that then.
                        String answers = RmGlobal.getProperty("PROMPT_YN");
                        System.out.print(prompt + " " + answers);
                        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));

                        String yes = RmGlobal.getProperty("PROMPT_Y");
                        // The yes token defaults to "y" when the property is empty.
                        if (yes.equalsIgnoreCase("") || yes.length() == 0) {
                            yes = "y";
                        }
                        String answer = "n";

                        //Read the answer from the prompt.
                        try {
                            // End of input (null) or an IOException counts as "no".
                            answer = console.readLine();
                        } catch (IOException ioe) {
                            CSMCLILog.log.exception(this, "hatakeover", ioe);
                            answer = "n";
                        }

                        // If the answer is not what we want, then fail.
                        if (null == answer || !answer.equalsIgnoreCase(yes)) {
                            CSMCLILog.log.trace(this, "hatakeover", "non-affirmative prompt answer");
                            throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] { RmGlobal.getTimestamp(), action });
                        }
                    }
                }
            }

            // Otherwise, we are good to go and can just run it.
            CSMCLILog.log.trace(this, "hatakeover", "calling ha takeover");
            cmdResult = manager.haTakeover();

            if (cmdResult.getResultType() != 0) {
                CSMCLILog.log.trace(this, "hatakeover", "takeover call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessException(mm, cmdResult);
            }

        } catch (CSMException e) {
            CSMCLILog.log.exception(this, "hatakeover", e);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
        }

        CSMCLILog.log.exit(this, "hatakeover");

        throw getRmMetaProcessException(mm, cmdResult);
    }
}
