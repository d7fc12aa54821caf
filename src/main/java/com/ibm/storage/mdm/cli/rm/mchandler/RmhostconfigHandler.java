/*
 * Removes one session's host configuration for the RM_Rmhostconfig command. rmhostconfig checks
 * session_name and then ip, and reads an optional port. It wraps the address in an
 * OpenSwapConnection and calls removeSession on the RM connection service with that connection and
 * the session name. Failures become CLI exceptions under RM_Rmhostconfig message keys, and the
 * service's CmdResult is itself thrown as a MetaProcessException, so the method never returns
 * normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.OpenSwapConnection;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.mdm.cli.rm.util.CLIUtils;

import java.net.InetSocketAddress;

public class RmhostconfigHandler
  extends RmMetaClassHandler
{
  private static final String META_CLASS_NAME = "RM_Rmhostconfig";
  private static final String SESSION = "session_name";
  private static final String IP = "ip";
  private static final String PORT = "port";
  
  public RmhostconfigHandler()
  {
    super("RM_Rmhostconfig");
  }
  
  public void rmhostconfig(MetaMethod mm, MetaClass mc)
    throws MetaProcessException
  {
    String METHOD_NAME = "rmhostconfig";
    CSMCLILog.log.entry(this, "rmhostconfig");
    
    MetaParameter mpSession = mm.getParamByName("session_name");
    // The session is checked before the IP, so when both are missing only session_name is
    // reported; both checks use the same message key with the parameter name as its argument.
    if (isSessionNameInvalid(mpSession))
    {
      CSMCLILog.log.error(this, "rmhostconfig", "Session is null or empty string");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmhostconfig.nullparameter", new String[] { CLIUtils.getTimestamp(), "session_name" });
    }
    MetaParameter mpIp = mm.getParamByName("ip");
    if (HostHelper.isIpInvalid(mpIp))
    {
      CSMCLILog.log.error(this, "rmhostconfig", "IP is null  or empty string");
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmhostconfig.nullparameter", new String[] { CLIUtils.getTimestamp(), "ip" });
    }
    String ip = mpIp.getValue();
    String sessionName = mpSession.getValue();
    
    int port;
    try
    {
      // 9930 is passed here where RmhostHandler passes 0; an IllegalArgumentException from getPort
      // becomes RM_Rmhostconfig.invalidport.
      port = HostHelper.getPort(mm, "port", 9930);
    }
    catch (IllegalArgumentException iae)
    {
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmhostconfig.invalidport", new String[] { CLIUtils.getTimestamp(), iae.getMessage() });
    }
    InetSocketAddress addr = InetSocketAddress.createUnresolved(ip, port);
    ConnectionDescriptor conn = new OpenSwapConnection(addr);
    
    CmdResult result;
    try
    {
      result = getRmGlobal().getRMConnectionServiceProxy().removeSession(conn, sessionName);
    }
    catch (CSMException e)
    {
      CSMCLILog.log.exception(this, "rmhostconfig", e);
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmhostconfig.csmexception", new String[] { CLIUtils.getTimestamp(), e.getMessage() });
    }
    CSMCLILog.log.exit(this, "rmhostconfig", result.getMsgKey());
    throw getRmMetaProcessExceptionLocal(mm, result);
  }
  
  /**
   * True for a missing parameter, a null value or exactly the empty string, so a value made only
   * of spaces counts as valid.
   */
  private boolean isSessionNameInvalid(MetaParameter mpSession)
  {
    return (mpSession == null) || (mpSession.getValue() == null) || (mpSession.getValue().equals(""));
  }
}
