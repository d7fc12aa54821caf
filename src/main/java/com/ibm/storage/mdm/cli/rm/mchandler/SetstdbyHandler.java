/*
 * Runs the define-standby command: it reads the server address and quiet flag, fetches the HA
 * status through the HA proxy, and checks that "Define Standby" is among the commands the status
 * offers. Unless quiet, it asks the server to check the command, shows the returned prompts and
 * reads a yes/no answer from the console. It then gets the user ID and password, prompting for the
 * password if none was given, and calls setStandbyServer. The outcome, success included, is
 * reported by throwing a MetaProcessException, and a CSMException becomes the common.csmexception
 * message.
 */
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
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

/**
 * Handler to process the RM_Setstdby command.
 */
public class SetstdbyHandler extends RmMetaClassHandler
{
  /**
   * Constructor for SetstdbyHandler.
   */
  public SetstdbyHandler()
  {
    super("RM_Setstdby");
  }

  /**
   * Method to set the standby server.
   * 
   * @param mm The meta method.
   * 
   * @param mc The meta class.
   */
  public void setstdby(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "setstdby");

    // Get our meta method parameter objects.
    String address = mm.getParamByName("server").getValue();
    // Quiet is on only when the value is "true" in any case, so a value such as "yes" still leads
    // to the check and the prompt.
    boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");

    // The H/A command to check and run.
    final String action = "Define Standby";
    CmdResult cmdResult = null;

    try
    {
      // Get our H/A proxy.
      HAMgrInterface manager = getRmGlobal().getHAClientProxy();

      // Validate the command before sending it to the Configuration Manager
      CSMCLILog.log.trace(this, "setstdby", "get avialable ha commands");

      // The HA status is used twice: a non-info result stops the command with the server's own
      // message, and an info result supplies the list of available commands.
      HAStatusResult status = manager.getHAStatus();
      // A status the server refused (such as an HA licence refusal) prints its own message
      if (status.getResultType() != CmdResult.INFO_RESULT)
      {
        throw getRmMetaProcessException(mm, status);
      }

      String[] commands = null;

      // Commands are read for the first server info entry when there is one; with no server info,
      // getCommands is passed null instead.
      if (status.getServerInfo() != null && status.getServerInfo().length > 0)
      {
        commands = status.getCommands(status.getServerInfo()[0]);
      }
      else
      {
        commands = status.getCommands(null);
      }

      boolean actionAvailable = false;
      // The match is exact and case-sensitive, so "define standby" would not count as available.
      for (int i = 0; i < commands.length; i++)
      {
        if (commands[i].equals(action))
        {
          actionAvailable = true;
          break;
        }
      }

      // Stop if the action is not among the available commands.
      if (!actionAvailable)
      {
        CSMCLILog.log.trace(this, "setstdby", "command is not among the available commands");
        // This reuses the cmdsess message key, with the timestamp and the action name as inserts.
        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
      }

      CSMCLILog.log.trace(this, "setstdby", "calling check ha command");

      // If quiet mode was specified then don't bother to check/prompt.
      if (!quiet)
      {
        // Get our action to check.
        cmdResult = manager.checkCommand(action);

        // A failed check stops here, before any prompt is shown.
        if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
        {
          CSMCLILog.log.trace(this, "setstdby", "check command call failed with result type = ", new String[] { String
              .valueOf(cmdResult.getResultType()) });
          throw getRmMetaProcessException(mm, cmdResult);
        }

        // The cast relies on checkCommand returning a CheckCmdResult whenever its result is an
        // info result.
        CheckCmdResult results = (CheckCmdResult) cmdResult;
        CmdPrompt[] commandPrompts = results.getCmdPrompts();
        String prompt = "";
        StringBuilder prompts = new StringBuilder();
        boolean mustCancel = false;
        // Every prompt is appended, even after a cancel-only prompt is found, so the text printed
        // on cancel holds all of the server's messages.
        for (int i = 0; i < commandPrompts.length; i++)
        {

          // A cancel-only prompt means the command cannot proceed.
          if (commandPrompts[i].getPromptType() == 2)
          {
            mustCancel = true;
          }

          // Create the prompt string to the screen
          prompts.append(formatRmMessage(mm, commandPrompts[i]));

        }
        prompt = prompts.toString();

        // When the server sent no prompt text, the generic PROMPT_STRING pattern is used, with the
        // action name filled in as {0}.
        if (prompt.equals("") || prompt.length() == 0)
        {
          prompt = RmGlobal.getProperty("PROMPT_STRING");
          prompt = FixMessageFormat.fixPattern(prompt);
          prompt = MessageFormat.format(prompt, action);
        }

        if (mustCancel)
        {
          // The prompt is printed so the user sees why, and the command is then cancelled without
          // waiting for an answer.
          System.out.print(prompt);
          CSMCLILog.log.trace(this, "setstdby", "cancel-only prompt");
          throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
        }

        String answers = RmGlobal.getProperty("PROMPT_YN");
        System.out.print(prompt + " " + answers);

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String yes = RmGlobal.getProperty("PROMPT_Y");
        // When PROMPT_Y is empty, the accepted answer falls back to "y".
        if (yes.equalsIgnoreCase("") || yes.length() == 0)
        {
          yes = "y";
        }

        // The answer starts as "n", and a read error sets it back to "n", so a failed read counts
        // as a refusal.
        String answer = "n";
        try
        {
          answer = console.readLine();
        }
        catch (IOException exception)
        {
          CSMCLILog.log.exception(this, "setstdby", exception);
          answer = "n"; // Default 'no'
        }

        // A null answer, which is what readLine returns at end of input, or any answer other than
        // the yes string stops the command; with yes set to "y", typing "yes" is refused.
        if (null == answer || (!answer.equalsIgnoreCase(yes)))
        {
          CSMCLILog.log.trace(this, "setstdby", "non-affirmative prompt answer");
          throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] { RmGlobal.getTimestamp(), action });
        }
      }

      // Get the username and password
      String userid = mm.getParamByName("username").getValue();
      String password = mm.getParamByName("password").getValue();

      ConfigHandler configHandler = new ConfigHandler();

      // This runs in quiet mode too, so an empty password always leads to a console prompt that
      // shows the user ID.
      if (password == null || password.equals(""))
      {
        String pattern = FixMessageFormat.fixPattern(RmGlobal.getProperty("PROMPT_DEVPASSWORD"));
        password = configHandler.promptPasswordWithText(pattern, userid);
      }

      // Make the call to the ConfigurationManager.
      CSMCLILog.log.trace(this, "setstdby", "calling set standby server with address = " + address + "and userid = "
          + userid);
      cmdResult = manager.setStandbyServer(address, userid, password);

      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "setstdby", "set standby server call failed with result type = ", new String[] { String
            .valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessException(mm, cmdResult);
      }

    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "setstdby", exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(),
          exception.getMessage() });
    }

    // We successfully returned from the Configuration Manager.
    CSMCLILog.log.exit(this, "setstdby");

    // On success the exception is built from the setStandbyServer result, so that result's message
    // is what the user sees.
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
