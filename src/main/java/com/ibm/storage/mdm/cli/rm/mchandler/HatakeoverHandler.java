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
 * HatakeoverHandler is a handler for the Hatakeover command. Executes the command which initiates a
 * takeover of an HA server through the current client.
 * 
 */
public class HatakeoverHandler extends RmMetaClassHandler {

  /**
   * Create a new HatakeoverHandler for a command line request that will use the given " input
   * command" to determine the metaclass
   */
  public HatakeoverHandler() {
    super("RM_Hatakeover");
  }

  /**
   * hatakeover
   * 
   * This method is a MetaClassHandler. Given a valid method (substituting the class name for the
   * method name) and meta class this method retrieves the set of commands that can be issued at the
   * client and sends a "takeover" command to the client if it is allowed. Implements
   * MetaClassHandler.
   * 
   * 
   * 
   * This method will call the following methods: com.ibm.csm.common.iface.HAMgrInterface.
   * getHAStatus com.ibm.csm.common.iface.HAMgrInterface.checkCommand
   * com.ibm.csm.common.iface.HAMgrInterface.haTakeover
   */
  public void hatakeover(MetaMethod mm, MetaClass mc) throws MetaProcessException {
    // Always ends by throwing, either an error or the takeover result wrapped as a
    // MetaProcessException.
    CSMCLILog.log.entry(this, "hatakeover");

    CmdResult retCmdresult = null;
    // Get the metamethod parameters

    boolean quiet = false;
    String prompt = "";

    quiet =
        mm.getParamByName("quiet").getValue()
            .equalsIgnoreCase("true");

    String action = "Takeover";
    try {
      HAMgrInterface hAManager = getRmGlobal().getHAClientProxy();

      CSMCLILog.log.trace(this, "hatakeover", "get avialable ha commands");
      HAStatusResult aHAStatusResult = hAManager.getHAStatus();
      // A status the server refused (such as an HA licence refusal) prints its own message
      if (aHAStatusResult.getResultType() != CmdResult.INFO_RESULT) {
        throw getRmMetaProcessException(mm, aHAStatusResult);
      }
      String[] strarrCmds = null;
      // Commands come from the first listed server. When none is listed, getCommands(null) is used
      // instead.
      if (aHAStatusResult.getServerInfo() != null && aHAStatusResult.getServerInfo().length > 0) {
        strarrCmds = aHAStatusResult.getCommands(aHAStatusResult.getServerInfo()[0]);
      } else {
        strarrCmds = aHAStatusResult.getCommands(null);
      }
      // check if command is among available commands
      boolean commandFound = false;
      // "Takeover" must appear exactly, case included, among the offered commands. Otherwise the
      // takeover is refused before anything is sent.
      for (int i = 0; i < strarrCmds.length; i++) {
        if (strarrCmds[i].equals(action)) {
          commandFound = true;
          break;
        }
      }
      if (!commandFound) {
        CSMCLILog.log.trace(this, "hatakeover", "command is not among the available commands");
        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] {
            com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), action});
      }

      // Check if quiet is set
      {
        CSMCLILog.log.trace(this, "hatakeover", "calling check ha command");
        // Quiet mode sends the takeover with no server-side check and no confirmation.
        if (!quiet) {
          CheckCmdResult aCheckCmdResult = null;
          retCmdresult = hAManager.checkCommand(action);
          // A non-zero result type from the check is a failure and is returned to the caller as
          // is.
          if (retCmdresult.getResultType() != CmdResult.INFO_RESULT) {
            CSMCLILog.log.trace(this, "hatakeover",
                "check command call failed with result type = ",
                new String[] {String.valueOf(retCmdresult.getResultType())});
            throw getRmMetaProcessException(mm, retCmdresult);
          }
          // The cast assumes a successful checkCommand result is a CheckCmdResult.
          aCheckCmdResult = (CheckCmdResult) retCmdresult;
          CmdPrompt[] arrCmdPrompt = aCheckCmdResult.getCmdPrompts();

          StringBuilder stbPrompts = new StringBuilder();
          boolean bCancelOnly = false; // A cancel-only prompt stops the command without asking
          for (int i = 0; i < arrCmdPrompt.length; i++) {
            // Any type 2 prompt makes the whole command cancel-only. All prompt texts are still
            // collected for display.
            if (arrCmdPrompt[i].getPromptType() == 2) {
              bCancelOnly = true;
            }
            stbPrompts.append(formatRmMessage(mm, arrCmdPrompt[i]));
          }
          prompt = stbPrompts.toString();
          // With no prompt text from the server, the PROMPT_STRING pattern is fixed and then
          // formatted with the action name.
          if (prompt.equals("") || prompt.length() == 0) // If there is no output
          {
            prompt = com.ibm.storage.mdm.cli.rm.RmGlobal.getProperty("PROMPT_STRING");
            prompt = com.ibm.storage.mdm.cli.rm.FixMessageFormat.fixPattern(prompt);
            prompt = MessageFormat.format(prompt, new Object[] {action});

          }
          // The prompt is printed for information only; the command then stops.
          if (bCancelOnly) {
            System.out.print(prompt);
            CSMCLILog.log.trace(this, "hatakeover", "cancel-only prompt");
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
            CSMCLILog.log.exception(this, "hatakeover", e);
            answer = "n";
          }

          // Only an answer equal to yAnswer, ignoring case, proceeds. Null at end of input, an
          // IOException, or anything else cancels.
          if ((null == answer) || (!answer.equalsIgnoreCase(yAnswer))) {
            CSMCLILog.log.trace(this, "hatakeover", "non-affirmative prompt answer");
            throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] {
                com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), action});
          }

        }

        CSMCLILog.log.trace(this, "hatakeover", "calling ha takeover");
        retCmdresult = hAManager.haTakeover();

        if (retCmdresult.getResultType() != CmdResult.INFO_RESULT) {
          CSMCLILog.log.trace(this, "hatakeover", "takeover call failed with result type = ",
              new String[] {String.valueOf(retCmdresult.getResultType())});
          throw getRmMetaProcessException(mm, retCmdresult);
        }
      }

    } catch (CSMException ce) {
      // CSMExceptions from the HA manager are reported under common.csmexception with their
      // message.
      CSMCLILog.log.exception(this, "hatakeover", ce);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
          com.ibm.storage.mdm.cli.rm.RmGlobal.getTimestamp(), ce.getMessage()});
    }
    CSMCLILog.log.exit(this, "hatakeover");
    // Normal exit: the takeover result reaches the caller as a thrown MetaProcessException.
    throw getRmMetaProcessException(mm, retCmdresult);
  }
}
