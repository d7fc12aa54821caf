/*
 * Handles two heartbeat subcommands chosen by the parm value: chheartbeat turns the heartbeat on
 * or off, and lsheartbeat prints its current setting. The parms string is split on whitespace into
 * tokens, and each branch checks them. The RM client proxy carries out the request. The outcome,
 * success included, is thrown as a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.GetHeartbeatResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SetparameterHandler extends RmMetaClassHandler
{
  public SetparameterHandler()
  {
    super("RM_Setparameter");
  }

  public void setparameter(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    com.ibm.csm.cli.log.CSMCLILog.log.entry(this, "setparameter");
    CmdResult cmdResult = null;
    SessionMgrInterface manager;
    GetHeartbeatResult result;
    // Both values are uppercased, but later comparisons ignore case anyway. The lsheartbeat error
    // message lowercases them again for display.
    String parm = mm.getParamByName("parm").getValue().toUpperCase();
    String parmList = mm.getParamByName("parms").getValue().toUpperCase();

    // With its default delimiters, StringTokenizer splits on spaces, tabs and line breaks. An
    // empty parms string yields no tokens.
    StringTokenizer st = new StringTokenizer(parmList);
    ArrayList<String> parms = new ArrayList<String>();

    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      parms.add(token);
    }
    try
    {
      if (parm.equalsIgnoreCase("chheartbeat"))
      {
        if (parms.size() < 1) {
          CSMCLILog.log.trace(this, "setparameter", "chheartbeat: no parameter for heartbeat");
          throw getRmCliMetaProcessException(mm, "RM_Setparameter.setparameter.2", new String[] { RmGlobal.getTimestamp() });
        }

        // Only the first token is checked, and any further tokens are ignored. Example: "on extra"
        // gives [ON, EXTRA], so the heartbeat is set on and EXTRA is dropped.
        String setting = parms.remove(0);
        if ((!setting.equalsIgnoreCase("on")) && (!setting.equalsIgnoreCase("off"))) {
          CSMCLILog.log.trace(this, "setparameter", "chheartbeat: invalid parameter for heartbeat " + setting);
          throw getRmCliMetaProcessException(mm, "RM_Setparameter.setparameter.3", new String[] { RmGlobal.getTimestamp() });
        }
        manager = getRmGlobal().getRMClientProxy();

        if (setting.equalsIgnoreCase("on"))
          cmdResult = manager.setHeartbeat(true);
        else
          cmdResult = manager.setHeartbeat(false);
      }
      else if (parm.equalsIgnoreCase("lsheartbeat"))
      {
        // lsheartbeat takes no arguments. Any token, such as "on", gives
        // RM_Setparameter.setparameter.5, which echoes both the subcommand and the arguments.
        if (parms.size() > 0) {
          CSMCLILog.log.trace(this, "setparameter", "Invalid combination");
          throw getRmCliMetaProcessException(mm, "RM_Setparameter.setparameter.5", new String[] { RmGlobal.getTimestamp(), parm.toLowerCase(), parmList.toLowerCase() });
        }

        manager = getRmGlobal().getRMClientProxy();

        cmdResult = manager.getHeartbeat();

        // A null result is reported as common.noresults. Otherwise the result is cast to
        // GetHeartbeatResult, and its setting is printed as SETPARM_LSHEARTBEAT followed by
        // SETPARM_ON or SETPARM_OFF and a period.
        if (cmdResult == null) {
          CSMCLILog.log.trace(this, "setparameter", "lsheartbeat: null result returned");
          throw getRmCliMetaProcessException(mm, "common.noresults", new String[] { RmGlobal.getTimestamp() });
        }
        result = (GetHeartbeatResult)cmdResult;
        if (result.getHeartbeat_setting()) {
          System.out.println(RmGlobal.getProperty("SETPARM_LSHEARTBEAT") + " " + RmGlobal.getProperty("SETPARM_ON") + ".");
        }
        else
        {
          System.out.println(RmGlobal.getProperty("SETPARM_LSHEARTBEAT") + " " + RmGlobal.getProperty("SETPARM_OFF") + ".");
        }

      }
      else
      {
        CSMCLILog.log.trace(this, "setparameter", "passed invalid command " + parm);
        // Any other subcommand is rejected before the proxy is contacted.
        throw getRmCliMetaProcessException(mm, "RM_Setparameter.setparameter.1", new String[] { RmGlobal.getTimestamp() });
      }

    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "setparameter", exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }

    com.ibm.csm.cli.log.CSMCLILog.log.exit(this, "setparameter");
    // For lsheartbeat, the printed setting is followed by this thrown result as well.
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
