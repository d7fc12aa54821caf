/*
 * Makes this server the HA standby of the server named in the server parameter. setasstdby reads
 * the HA status and checks that "Set this Server as Standby" is currently permitted. Unless quiet
 * is set, it asks the server for the prompts tied to the action and waits for a yes on standard
 * input. It then calls setServerAsStandby with the given address. Every exit, success included, is
 * a thrown MetaProcessException.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class SetasstdbyHandler extends RmMetaClassHandler
{
  public SetasstdbyHandler()
  {
    super("RM_Setasstdby");
  }

  public void setasstdby(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    com.ibm.csm.cli.log.CSMCLILog.log.entry(this, "setasstdby");
    CmdResult cmdResult = null;

    String address = mm.getParamByName("server").getValue();

    // Any value other than "true", in any case, keeps the confirmation prompt.
    boolean quiet = mm.getParamByName("quiet").getValue().equalsIgnoreCase("true");

    // This must match the server's command name exactly, because it is used both in the
    // permitted-command search and in checkCommand.
    String action = "Set this Server as Standby";

    try
    {
      HAMgrInterface manager = getRmGlobal().getHAClientProxy();
      CSMCLILog.log.trace(this, "setasstdby", "get avialable ha commands");
      HAStatusResult status = manager.getHAStatus();
      // A status the server refused (such as an HA licence refusal) prints its own message
      if (status.getResultType() != CmdResult.INFO_RESULT)
      {
        throw getRmMetaProcessException(mm, status);
      }
      String[] commands = (String[])null;

      // Commands are requested for the first reported server, or with null when the status lists
      // no servers.
      if ((status.getServerInfo() != null) && (status.getServerInfo().length > 0))
      {
        commands = status.getCommands(status.getServerInfo()[0]);
      }
      else
      {
        commands = status.getCommands(null);
      }

      boolean actionAvailable = false;

      for (int i = 0; i < commands.length; ++i)
      {
        if (commands[i].equals(action))
        {
          actionAvailable = true;
          break;
        }
      }

      // If the command is missing, the run ends with RM_Cmdsess.cmdsess.4 before any prompt is
      // shown.
      if (!actionAvailable)
      {
        CSMCLILog.log.trace(this, "setasstdby", "command is not among the available commands");
        throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
      }

      CSMCLILog.log.trace(this, "setasstdby", "calling check ha command");

      if (!quiet)
      {
        cmdResult = manager.checkCommand(action);

        if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
        {
          CSMCLILog.log.trace(this, "setasstdby", "check command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
          throw getRmMetaProcessException(mm, cmdResult);
        }

        CheckCmdResult results = (CheckCmdResult)cmdResult;

        CmdPrompt[] commandPrompts = results.getCmdPrompts();
        String prompt = "";
        StringBuilder prompts = new StringBuilder();

        boolean mustCancel = false;

        // Prompts of type 2 force cancellation. Every prompt text is still joined and printed, so
        // the user sees the reason.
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
          CSMCLILog.log.trace(this, "setasstdby", "cancel-only prompt");
          throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.4", new String[] { RmGlobal.getTimestamp(), action });
        }

        String promptAnswerNo = RmGlobal.getProperty("PROMPT_YN");
        System.out.print(prompt + " " + promptAnswerNo);

        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

        String promptAnswerYes = RmGlobal.getProperty("PROMPT_Y");

        // The accepted answer comes from PROMPT_Y, and "y" is used when that property is empty.
        if ((promptAnswerYes.equalsIgnoreCase("")) || (promptAnswerYes.length() == 0))
          promptAnswerYes = "y";

        // A failed read and end of input both count as "no". Only an answer matching
        // promptAnswerYes, ignoring case, goes on; anything else gives RM_Cmdsess.cmdsess.3.
        String str = "n";
        try
        {
          str = br.readLine();
        }
        catch (IOException exception)
        {
          CSMCLILog.log.exception(this, "setasstdby", exception);
          str = "n";
        }

        if ((null == str) || (!str.equalsIgnoreCase(promptAnswerYes)))
        {
          CSMCLILog.log.trace(this, "setasstdby", "non-affirmative prompt answer");
          throw getRmCliMetaProcessException(mm, "RM_Cmdsess.cmdsess.3", new String[] { RmGlobal.getTimestamp(), action });
        }

      }

      CSMCLILog.log.trace(this, "setasstdby", "calling set server as standby with address = " + address);
      // The address is passed exactly as given, without validation in this handler. The second
      // argument is always null here.
      cmdResult = manager.setServerAsStandby(address, null);

      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "setasstdby", "set server as standby call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessException(mm, cmdResult);
      }
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "setasstdby", exception);
      // A CSMException from any proxy call becomes common.csmexception with the exception's
      // message.
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }

    CSMCLILog.log.exit(this, "setasstdby");
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
