/*
 * Destroys a named session for the RM_Rmsess command by validating session_name and calling
 * destroySession on the RM client proxy. A non-INFO result, a CSMException and the final INFO
 * result each leave as a MetaProcessException, so rmsess never returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

public class RmsessHandler
  extends RmMetaClassHandler
{
  public RmsessHandler()
  {
    super("RM_Rmsess");
  }
  
  public void rmsess(MetaMethod mm, MetaClass mc)
    throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "rmsess");
    String sessionName = mm.getParamByName("session_name").getValue();
    RmGlobal.validateSessionName(mm, sessionName);
    // The proxy is fetched outside the try, so the CSMException handler covers only the
    // destroySession call and the result check.
    SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
    CmdResult cmdResult = null;
    try
    {
      CSMCLILog.log.trace(this, "rmsess", "calling destroy session with session name = " + sessionName);
      
      cmdResult = rmClient.destroySession(sessionName);
      // Only a non-INFO result is thrown here; an INFO result is thrown after the exit log
      // instead, through the same local helper.
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmsess", "destroy session call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        

        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "rmsess", exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }
    CSMCLILog.log.exit(this, "rmsess");
    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
  }
}
