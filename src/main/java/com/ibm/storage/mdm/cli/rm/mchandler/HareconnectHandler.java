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
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

/**
 * HareconnectHandler is the handler for the Hareconnect command. It handles the reconnect command.
 * 
 */
public class HareconnectHandler extends RmMetaClassHandler {

  /**
   * Create a new HareconnectHandler for a command line request that will use the given " input
   * command" to determine the metaclass
   */
  public HareconnectHandler() {
    super("RM_Hareconnect");
  }

  /**
   * Hareconnect
   * 
   * This method is a MetaClassHandler. Given a valid method name and meta class this method
   * retrieves the set of commands that can be issued at the client and sends a "reconnect" command
   * to the client if it is allowed. Implements MetaClassHandler.
   * 
   * 
   * 
   * This method will call the following methods: com.ibm.csm.common.iface.HAMgrInterface.
   * getHAStatus com.ibm.csm.common.iface.HAMgrInterface.checkCommand
   * com.ibm.csm.common.iface.HAMgrInterface.reconnect
   */
  public void hareconnect(MetaMethod mm, MetaClass mc) throws MetaProcessException {
    // Always ends by throwing: either an error or the reconnect result wrapped as a
    // MetaProcessException.
    CSMCLILog.log.entry(this, "hareconnect");

    CmdResult retCmdresult = null;

    boolean quiet = false;
    String prompt = "";

    quiet =
        mm.getParamByName("quiet").getValue()
            .equalsIgnoreCase("true");

    String action = "Reconnect";
    try {
      HAMgrInterface hAManager = getRmGlobal().getHAClientProxy();

      CSMCLILog.log.trace(this, "hareconnect", "get avialable ha commands");
      HAStatusResult aHAStatusResult = hAManager.getHAStatus();
      // A status the server refused (such as an HA licence refusal) prints its own message
      if (aHAStatusResult.getResultType() != CmdResult.INFO_RESULT) {
        throw getRmMetaProcessException(mm, aHAStatusResult);
      }
      String[] strarrCmds = null;
      // Commands are read for the first server listed. With no server info, null is passed to ask
      // for the commands without naming a server.
      if (aHAStatusResult.getServerInfo() != null && aHAStatusResult.getServerInfo().length > 0) {
        strarrCmds = aHAStatusResult.getCommands(aHAStatusResult.getServerInfo()[0]);
      } else {
        strarrCmds = aHAStatusResult.getCommands(null);
      }
      // check if command is among available commands
      boolean commandFound = false;
      // The match against "Reconnect" is exact and case-sensitive. If the server does not offer
      // it, the command stops before any change.
      for (int i = 0; i < strarrCmds.length; i++) {
        if (strarrCmds[i].equals(action)) {
          commandFound = true;
          break;
        }
      }
      if (!commandFound) {
        CSMCLILog.log.trace(this, "hareconnect", "command is not among the available commands");
        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] {
            com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), action});
      }

      // Check if quiet is set
      {
        CSMCLILog.log.trace(this, "hareconnect", "calling check ha command");
        // With quiet set, the check and the confirmation are skipped, and the reconnect is sent
        // directly.
        if (!quiet) {
          CheckCmdResult aCheckCmdResult = null;
          retCmdresult = hAManager.checkCommand(action);

          // Any non-zero result type is a failure, and the server's result is passed back
          // unchanged.
          if (retCmdresult.getResultType() != CmdResult.INFO_RESULT) {
            CSMCLILog.log.trace(this, "hareconnect",
                "check command call failed with result type = ",
                new String[] {String.valueOf(retCmdresult.getResultType())});
            throw getRmMetaProcessException(mm, retCmdresult);
          }
          // The cast relies on checkCommand returning a CheckCmdResult whenever its result type is
          // zero.
          aCheckCmdResult = (CheckCmdResult) retCmdresult;

          CmdPrompt[] arrCmdPrompt = aCheckCmdResult.getCmdPrompts();

          StringBuilder stbPrompts = new StringBuilder();
          boolean bCancelOnly = false;
          for (int i = 0; i < arrCmdPrompt.length; i++) {
            // Prompt type 2 marks the command as cancel-only. Every prompt is still appended so
            // the user sees why.
            if (arrCmdPrompt[i].getPromptType() == 2) {
              bCancelOnly = true;
            }
            stbPrompts.append(formatRmMessage(mm, arrCmdPrompt[i]));
          }
          prompt = stbPrompts.toString();
          // If the server supplied no prompt text, PROMPT_STRING is used. fixPattern runs before
          // MessageFormat fills in the action name.
          if (prompt.equals("") || prompt.length() == 0) // If there is no output
          {
            prompt = com.ibm.storage.mdm.cli.rm.RmGlobal.getProperty("PROMPT_STRING");
            prompt = com.ibm.storage.mdm.cli.rm.FixMessageFormat.fixPattern(prompt);
            prompt = MessageFormat.format(prompt, new Object[] {action});
          }
          // A cancel-only prompt is shown, then the command stops without asking for an answer.
          if (bCancelOnly) {
            System.out.print(prompt);
            CSMCLILog.log.trace(this, "hareconnect", "cancel-only prompt");
            throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] {
                com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), action});
          }

          String sYorN = com.ibm.storage.mdm.cli.rm.RmGlobal.getProperty("PROMPT_YN");
          System.out.print(prompt + " " + sYorN); // Print the prompt "(y/n) and check if the
                                                  // answer is y to proceed
          BufferedReader promptIn = new BufferedReader(new InputStreamReader(System.in));

          // Determine what 'y' is from properties file
          // If non-existing just assume y
          String yAnswer = com.ibm.storage.mdm.cli.rm.RmGlobal.getProperty("PROMPT_Y");
          // An empty PROMPT_Y property falls back to "y".
          if (yAnswer.equalsIgnoreCase("") || yAnswer.length() == 0) {
            yAnswer = "y";
          }

          String answer = "n";
          try {
            answer = promptIn.readLine();
          } catch (IOException e) {
            CSMCLILog.log.exception(this, "hareconnect", e);
            answer = "n";
          }
          // End of input (null), a read error, or any answer other than yAnswer cancels. Case is
          // ignored, but surrounding spaces make the answer not match.
          if ((null == answer) || (!answer.equalsIgnoreCase(yAnswer))) {
            CSMCLILog.log.trace(this, "hareconnect", "non-affirmative prompt answer");
            throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] {
                com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), action});
          }

        }
        CSMCLILog.log.trace(this, "hareconnect", "calling reconnect");
        retCmdresult = hAManager.reconnect();

        if (retCmdresult.getResultType() != CmdResult.INFO_RESULT) {
          CSMCLILog.log.trace(this, "hareconnect", "reconnect call failed with result type = ",
              new String[] {String.valueOf(retCmdresult.getResultType())});
          throw getRmMetaProcessException(mm, retCmdresult);
        }
      }
    } catch (CSMException ce) {
      // A CSMException from any HA call is reported as common.csmexception with the server's
      // message.
      CSMCLILog.log.exception(this, "hareconnect", ce);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
          com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), ce.getMessage()});
    }
    CSMCLILog.log.exit(this, "hareconnect");
    // Normal exit: the reconnect result is returned to the caller by throwing it.
    throw getRmMetaProcessException(mm, retCmdresult);
  }
}
