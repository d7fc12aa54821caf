/*
 * Removes the HA standby server once the action is confirmed to be allowed and, unless quiet is
 * set, once the user agrees. rmstdby reads the HA status to get the permitted commands and checks
 * that "Remove Standby" is among them. It then asks the server for the prompts tied to that
 * action, prints them and reads a yes answer from standard input. Next it fetches the HA status
 * again, takes the first server entry and passes it to removeHaServer. Every exit, success
 * included, is a thrown MetaProcessException carrying either the server result or a local message
 * key.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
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

public class RmstdbyHandler extends RmMetaClassHandler
{
  public RmstdbyHandler()
  {
    super("RM_Rmstdby");
  }

  public void rmstdby(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    com.ibm.csm.cli.log.CSMCLILog.log.entry(this, "rmstdby");
    CmdResult cmdResult = null;
    BufferedReader br;
    String str;
    String promptAnswerYes;
    String promptAnswerNo;
    HAServerInfo[] servers;
    HAServerInfo server;

    // quiet is true only when the value is the text "true", in any case. Any other value keeps the
    // confirmation prompt.
    boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");

    // This exact string is matched against the server's permitted commands and is also sent to
    // checkCommand. It must therefore equal the server's command name character for character.
    String action = "Remove Standby";

    try
    {
      HAMgrInterface manager = getRmGlobal().getHAClientProxy();
      CSMCLILog.log.trace(this, "rmstdby", "get avialable ha commands");
      HAStatusResult status = manager.getHAStatus();
      // A status the server refused (such as an HA licence refusal) prints its own message
      if (status.getResultType() != CmdResult.INFO_RESULT)
      {
        throw getRmMetaProcessException(mm, status);
      }
      String[] commands = (String[])null;

      // Commands are requested for the first reported server when there is one. When there is no
      // server info, null is passed instead.
      if ((status.getServerInfo() != null) && (status.getServerInfo().length > 0))
      {
        commands = status.getCommands(status.getServerInfo()[0]);
      }
      else
      {
        commands = status.getCommands(null);
      }

      boolean actionAvailable = false;

      // The search is linear and case-sensitive. If the list lacks "Remove Standby", the run ends
      // with RM_Cmdsess.cmdsess.4 before any prompt.
      for (int i = 0; i < commands.length; ++i)
      {
        if (commands[i].equals(action))
        {
          actionAvailable = true;
          break;
        }
      }

      if (!actionAvailable)
      {
        CSMCLILog.log.trace(this, "rmstdby", "command is not among the available commands");
        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
      }

      CSMCLILog.log.trace(this, "rmstdby", "calling check ha command");

      if (!quiet)
      {
        cmdResult = manager.checkCommand(action);

        if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
        {
          CSMCLILog.log.trace(this, "rmstdby", "check command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
          throw getRmMetaProcessException(mm, cmdResult);
        }

        CheckCmdResult results = (CheckCmdResult)cmdResult;

        CmdPrompt[] commandPrompts = results.getCmdPrompts();
        String prompt = "";
        StringBuilder prompts = new StringBuilder();

        boolean mustCancel = false;

        // A prompt of type 2 marks an action that must be cancelled. All prompt texts are still
        // joined, so the full message is printed before the cancellation.
        for (int i = 0; i < commandPrompts.length; ++i)
        {
          if (commandPrompts[i].getPromptType() == 2)
            mustCancel = true;

          prompts.append(formatRmMessage(mm, commandPrompts[i]));
        }

        prompt = prompts.toString();

        if ((prompt.equals("")) || (prompt.length() == 0))
        {
          prompt = RmGlobal.getProperty("PROMPT_STRING");
          prompt = FixMessageFormat.fixPattern(prompt);
          prompt = MessageFormat.format(prompt, new Object[] { action });
        }

        if (mustCancel)
        {
          System.out.print(prompt);
          CSMCLILog.log.trace(this, "rmstdby", "cancel-only prompt");
          throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
        }

        promptAnswerNo = RmGlobal.getProperty("PROMPT_YN");
        System.out.print(prompt + " " + promptAnswerNo);

        br = new BufferedReader(new InputStreamReader(System.in));

        // The accepted answer comes from PROMPT_Y, and "y" is used when that property is empty.
        promptAnswerYes = RmGlobal.getProperty("PROMPT_Y");

        if ((promptAnswerYes.equalsIgnoreCase("")) || (promptAnswerYes.length() == 0))
          promptAnswerYes = "y";

        // A read failure and end of input (readLine returning null) both count as "no". Only an
        // answer matching promptAnswerYes, ignoring case, lets the removal go on; anything else
        // gives RM_Cmdsess.cmdsess.3.
        str = "n";
        try
        {
          str = br.readLine();
        }
        catch (IOException exception)
        {
          CSMCLILog.log.exception(this, "rmstdby", exception);
          str = "n";
        }

        if ((null == str) || (!str.equalsIgnoreCase(promptAnswerYes)))
        {
          CSMCLILog.log.trace(this, "rmstdby", "non-affirmative prompt answer");
          throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] { RmGlobal.getTimestamp(), action });
        }

      }

      CSMCLILog.log.trace(this, "rmstdby", "calling get ha status");
      // The status is read again after the prompt. This way the removal uses the server list as it
      // stands after the user answered, not the list read before prompting.
      cmdResult = manager.getHAStatus();

      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmstdby", "remove standby server call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessException(mm, cmdResult);
      }

      status = (HAStatusResult)cmdResult;

      servers = status.getServerInfo();
      if ((servers == null) || (servers.length == 0)) {
        CSMCLILog.log.trace(this, "rmstdby", "no servers were returned");
        throw getRmCliMetaProcessException(mm, "common.nohaserverfound", new String[] { RmGlobal.getTimestamp() });
      }

      // Only the first server entry is removed. A null entry at that position is reported with
      // RM_Rmstdby.rmstdby.2, a different message from the one for an empty list.
      server = servers[0];
      if (server == null) {
        CSMCLILog.log.trace(this, "rmstdby", "server was not found");
        throw getRmCliMetaProcessException(mm, "RM_Rmstdby.rmstdby.2", new String[] { RmGlobal.getTimestamp() });
      }

      CSMCLILog.log.trace(this, "rmstdby", "calling remove standby server.");
      cmdResult = manager.removeHaServer(server);

      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmstdby", "remove standby server call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessException(mm, cmdResult);
      }
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "rmstdby", exception);
      // A CSMException from any of the proxy calls is reported with the common.csmexception key
      // and the exception's message.
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }

    CSMCLILog.log.exit(this, "rmstdby");
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
