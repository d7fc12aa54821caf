/*
 * Removes a connection from the RM connection service for the RM_Rmhost command. rmhost reads the
 * IP_Address and port parameters, builds an unresolved socket address, wraps it in a
 * GenericConnectionDescriptor and passes it to the connection service's remove call. Every path
 * ends in a thrown MetaProcessException: input and service failures carry timestamped CLI message
 * keys, and the service's own CmdResult is thrown as well, so the method never returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.GenericConnectionDescriptor;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;
import com.ibm.storage.mdm.cli.rm.util.CLIUtils;

import java.net.InetSocketAddress;

public class RmhostHandler
  extends RmMetaClassHandler
{
  private static final String META_CLASS_NAME = "RM_Rmhost";
  
  private static final String IP = "IP_Address";
  private static final String PORT = "port";
  
  public RmhostHandler()
  {
    super("RM_Rmhost");
  }
  
  public void rmhost(MetaMethod mm, MetaClass mc)
    throws MetaProcessException
  {
    String METHOD_NAME = "rmhost";
    CSMCLILog.log.entry(this, "rmhost");
    
    MetaParameter mpIp = mm.getParamByName("IP_Address");
    // HostHelper decides validity, and a rejected IP stops the command before any port parsing or
    // service call.
    if (HostHelper.isIpInvalid(mpIp))
    {
      CSMCLILog.log.error(this, "rmhost", "IP is null or empty String");
      throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[] { CLIUtils.getTimestamp(), "IP_Address" });
    }
    String ip = mpIp.getValue();
    
    int port;
    try
    {
      // 0 is passed as the third argument to getPort; only an IllegalArgumentException from it
      // becomes common.invalidport, carrying its message.
      port = HostHelper.getPort(mm, "port", 0);
    }
    catch (IllegalArgumentException iae)
    {
      throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[] { CLIUtils.getTimestamp(), iae.getMessage() });
    }
    // createUnresolved does no name lookup, so the host string reaches the service as typed.
    InetSocketAddress addr = InetSocketAddress.createUnresolved(ip, port);
    ConnectionDescriptor conn = new GenericConnectionDescriptor(addr);
    
    CmdResult result;
    try
    {
      result = getRmGlobal().getRMConnectionServiceProxy().remove(conn);
    }
    catch (CSMException e)
    {
      CSMCLILog.log.exception(this, "rmhost", e);
      
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { CLIUtils.getTimestamp(), e.getMessage() });
    }
    CSMCLILog.log.exit(this, "rmhost", result.getMsgKey());
    throw getRmMetaProcessExceptionLocal(mm, result);
  }
}
