/*
 * Removes an SNMP manager registration through the SNMP agent proxy, with or without a port.
 * rmsnmp checks the optional port text and then chooses between the one-argument and two-argument
 * deleteSNMPManager calls. Every outcome, success included, is reported by throwing a
 * MetaProcessException. That exception is built either from the command result or from a local
 * message key.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmsnmpHandler extends RmMetaClassHandler
{
  public RmsnmpHandler()
  {
    super("RM_Rmsnmp");
  }

  public void rmsnmp(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    com.ibm.csm.cli.log.CSMCLILog.log.entry(this, "rmsnmp");
    CmdResult cmdResult = null;

    String ip = mm.getParamByName("ip").getValue();
    String strPort = mm.getParamByName("port").getValue();

    // -1 means no port was given. It lies outside the accepted range of 1 to 65535, so it cannot
    // be mistaken for a real port.
    int port = -1;

    // An empty port string skips parsing and leaves -1, so the delete by address alone is used.
    if (!strPort.isEmpty())
    {
      try
      {
        port = Integer.parseInt(strPort);

        // Example: "70000" parses but is above 65535, so it is rejected with common.invalidport.
        // That throw is a MetaProcessException, so the NumberFormatException handler below does
        // not catch it.
        if (port < 1 || port > 65535)
        {
          CSMCLILog.log.error(this, "rmsnmp", "invalid port:" + port);
          throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[] { RmGlobal.getTimestamp(), strPort });
        }
      }
      catch (java.lang.NumberFormatException nfe)
      {
        // Text that is not a number, such as "abc", ends up here and is reported with the same
        // invalidport key as a number out of range.
        CSMCLILog.log.exception(this, "rmsnmp", nfe);
        CSMCLILog.log.error(this, "rmsnmp", "invalid port:" + strPort);
        throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[] { RmGlobal.getTimestamp(), strPort });
      }
    }

    try
    {
      SnmpAgentMgrInterface manager = getRmGlobal().getSNMPClientProxy();
      CSMCLILog.log.trace(this, "rmsnmp", "calling add snmp manager with manager " + manager);

      if (port != -1)
      {
        cmdResult = manager.deleteSNMPManager(ip, port);
      }
      else
      {
        cmdResult = manager.deleteSNMPManager(ip);
      }

      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmsnmp", "delete snmp manager call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessException(mm, cmdResult);
      }
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "rmsnmp", exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }

    CSMCLILog.log.exit(this, "rmsnmp");
    // This is reached only after an info result. A successful result is also delivered by
    // throwing, so the caller reads the outcome from the exception.
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
