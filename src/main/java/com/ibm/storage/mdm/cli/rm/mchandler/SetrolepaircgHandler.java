package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Date;

/**
 * Handler to process the RM_Setrolepaircg command.
 */
public class SetrolepaircgHandler extends RmMetaClassHandler
{
  /**
   * Constructor for SetrolepaircgHandler
   */
  public SetrolepaircgHandler()
  {
    super("RM_Setrolepaircg");
  }

  /**
   * Method to process the setrolepaircg meta method.
   * 
   * @param mm The meta method.
   * 
   * @param mc The meta class.
   */
  public void setrolepaircg(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    final String METHOD = "setrolepaircg";
    CSMCLILog.log.entry(this, METHOD);

    RMCmdResult result = null;

    // Get the parameter values.
    String sessionName = mm.getParamByName("session_name").getValue();
    String rolepair = mm.getParamByName("rolepair").getValue().toUpperCase();
    String cgName = mm.getParamByName("cgname").getValue();
    String clearCG = mm.getParamByName("clearcgname").getValue();

    // Exactly one of cgname and clearcgname must be given; both empty or both set is rejected
    // before any prompt or server call.
    if ((clearCG.length() == 0 && cgName.length() == 0) || (clearCG.length() != 0 && cgName.length() != 0))
    {
      CSMCLILog.log.trace(this, METHOD, "clearCGname length = " + clearCG.length() + ", cgName length = "
          + cgName.length());
      throw getRmCliMetaProcessException(mm, "RM_Setrolepaircg.setrolepaircg.1", new String[] { RmGlobal.getTimestamp() });
    }

    // Empty values become null so the branch below can test cgName for null to pick the clear
    // confirmation text.
    clearCG = (clearCG.length() == 0) ? null : clearCG;
    cgName = (cgName.length() == 0) ? null : cgName;

    // Validate the session name.
    RmGlobal.validateSessionName(mm, sessionName);

    // Check if the quiet flag is provided and set.
    boolean quiet = false;
    MetaParameter mp = mm.getParamByName("quiet");
    if (mp != null && mp.getValue() != null)
    {
      quiet = isYesValue(mp.getValue());
    }

    if (!quiet)    // Flag was not set.
    {
      // Display a confirmation message.
      String message = null;

      if (cgName == null) // Cleanup command.
      {
        message = s_cliMessages.getString("RM_Setrolepaircg.setrolepaircg.confirm1");
      }
      else
      {
        message = s_cliMessages.getString("RM_Setrolepaircg.setrolepaircg.confirm2");
      }

      // Replace the variable.
      message = message.replaceFirst("\\{\\$session_name\\}", sessionName);
      // The role pair text goes into the sequence_name placeholder; it was upper-cased when read.
      message = message.replaceFirst("\\{\\$sequence_name\\}", rolepair);

      // A declined prompt ends the command with an exception and nothing is sent to the server.
      if (!RmGlobal.commandPrompt(message))
      {
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Setrolepaircg.setrolepaircg.2", new Object[] { new Date(),
            sessionName });
      }
    }

    try
    {
      // Get our RM client proxy.
      SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

      // Query the session overviews first.
      CmdResult cmdResult = rmClient.getSessionOverviews();
      // The session overview query runs first so that a failure there is reported before the role
      // pair is changed; any non-zero result type ends the command.
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, METHOD, "get session overviews call failed with result type = ", new String[] { String
            .valueOf(cmdResult.getResultType()) });

        // Use the meta class display name as the message insert.
        if (cmdResult.getMsgKey().equals("IWNR1902E") && cmdResult.getInserts().length == 1)
        {
          // For this message key with one insert, the insert is replaced in place by the meta
          // class display name before the error is built.
          cmdResult.getInserts()[0] = mc.getDisplayName();
        }
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }

      // Call the setrolepaircg command.
      result = rmClient.setSessionRolePairCGName(sessionName, rolepair, cgName);

    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, METHOD, exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(),
          exception.getMessage() });
    }

    CSMCLILog.log.exit(this, METHOD);
    // Success also leaves by exception: the result, whether success or failure, is handed back to
    // the caller through the thrown exception.
    throw getRmMetaProcessExceptionLocal(mm, result);
  }
}
