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
 * Handler for the HA reconnect command. It optionally confirms with the user, then calls reconnect
 * on the HA manager.
 */
public class HareconnectHandler extends RmMetaClassHandler {

    public HareconnectHandler() {
        super("RM_Hareconnect");
    }

    /**
     * The method always ends by throwing. Success throws the reconnect result, and a refused
     * prompt throws an error.
     */
    public void hareconnect(final MetaMethod mm, final MetaClass mc) throws MetaProcessException {

        CSMCLILog.log.entry(this, "hareconnect");

        boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");
        String action = "Reconnect";

        CmdResult cmdResult = null;

        try {
            // Get the HAClientProxy
            HAMgrInterface manager = getRmGlobal().getHAClientProxy();

            // Note what commands are available
            CSMCLILog.log.trace(this, "hareconnect", "get avialable ha commands");
            HAStatusResult status = manager.getHAStatus();
            String[] commands = null;
            // Commands are read for the first server entry when there is one, and otherwise with
            // null.
            if (status.getServerInfo() != null && status.getServerInfo().length > 0) {
                commands = status.getCommands(status.getServerInfo()[0]);
            } else {
                commands = status.getCommands(null);
            }

            // actionAvailable is computed here but never decides whether reconnect runs.
            boolean actionAvailable = false;
            for (int i = 0; i < commands.length; i++) {
                if (commands[i].equals(action)) {
                    actionAvailable = true;
                    break;
                }
            }

            // Check to see if they have flagged to ignore the question
            // and just perform the command.
            CSMCLILog.log.trace(this, "hareconnect", "calling check ha command");
            // The quiet flag skips both the server-side check and the prompt and goes straight to
            // reconnect.
            if (!quiet) {
                cmdResult = manager.checkCommand(action);
                // A result type other than 0 is treated as failure and returned as is.
                if (cmdResult.getResultType() != 0) {
                    CSMCLILog.log.trace(this, "hareconnect", "check command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
                    throw getRmMetaProcessException(mm, cmdResult);
                } else {
                    CheckCmdResult results = (CheckCmdResult)cmdResult;
                    CmdPrompt cmdPrompt[] = results.getCmdPrompts();
                    String prompt = "";
                    StringBuilder prompts = new StringBuilder();
                    boolean mustCancel = false;
                    // If any prompt has type 2 the user can only cancel, but all prompt texts are
                    // still joined together and shown.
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
                        CSMCLILog.log.trace(this, "hareconnect", "cancel-only prompt");
                        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
                    } else {
                        // We have a yes or no answer. So do that then.
                        String answers = RmGlobal.getProperty("PROMPT_YN");
                        System.out.print(prompt + " " + answers);
                        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));

                        String yes = RmGlobal.getProperty("PROMPT_Y");
                        // An empty PROMPT_Y falls back to "y".
                        if (yes.equalsIgnoreCase("") || yes.length() == 0) {
                            yes = "y";
                        }
                        String answer = "n";

                        // Read the answer from the prompt.
                        try {
                            // readLine returns null at end of input, which counts as a refusal, as
                            // does a read error.
                            answer = console.readLine();
                        } catch (IOException ioe) {
                            CSMCLILog.log.exception(this, "hareconnect", ioe);
                            answer = "n";
                        }

                        // If the answer is not what we want, then fail.
                        if (null == answer || !answer.equalsIgnoreCase(yes)) {
                            CSMCLILog.log.trace(this, "hareconnect", "non-affirmative prompt answer");
                            throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] { RmGlobal.getTimestamp(), action });
                        }
                    }
                }
            }

            // Otherwise, we are good to go and can just run it.
            CSMCLILog.log.trace(this, "hareconnect", "calling reconnect");
            cmdResult = manager.reconnect();

            if (cmdResult.getResultType() != 0) {
                CSMCLILog.log.trace(this, "hareconnect", "reconnect call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessException(mm, cmdResult);
            }

        }
        catch (CSMException e) {
            CSMCLILog.log.exception(this, "hareconnect", e);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), e.getMessage() });
        }

        CSMCLILog.log.exit(this, "hareconnect");

        throw getRmMetaProcessException(mm, cmdResult);
    }
}
