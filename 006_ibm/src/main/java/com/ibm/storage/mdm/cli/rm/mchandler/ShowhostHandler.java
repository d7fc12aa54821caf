/*
 * Implements the showhost CLI command: it reads a host name and port from the command parameters,
 * looks up the matching connection through the RM connection service, and prints one horizontal
 * table describing it. The descriptor's class picks the path: z/OS native and z/OS IP descriptors
 * go to handleZOSConnection, and every other kind goes to handleAIXConnection. Both build a
 * MetaInstance with the same nine property names. buildAndPrintTable then drops the columns that
 * removeProperty rejects for the given type code. The command ends by throwing a
 * MetaProcessException that carries a message key, even after a successful print.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.GenericConnectionDescriptor;
import com.ibm.csm.common.connections.ZOSIPConnectionDescriptor;
import com.ibm.csm.common.connections.ZOSNativeConnectionDescriptor;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProperty;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class ShowhostHandler
  extends RmMetaClassHandler
{
  /**
   * Parameter names read in showhost, which passes the same literals directly.
   */
  private static final String HOSTNAME = "IP_Address";
  private static final String PORT = "Port";
  /**
   * Column names shown for every connection type; removeProperty keeps these whatever the type
   * code.
   */
  private HashSet<String> genericConnectionFields;
  private HashSet<String> aixConnectionFields;
  /**
   * Extra columns kept only when the type code matches; setupFieldSets fills each set once, from
   * the constructor.
   */
  private HashSet<String> zosIpConnectionFields;
  private HashSet<String> zosNativeConnectionFields;
  /**
   * These values match the literal type codes 0, 1 and 2 that the handlers pass to
   * buildAndPrintTable and that removeProperty tests.
   */
  private static final int TYPE_AIX = 0;
  private static final int TYPE_ZOS_IP = 1;
  private static final int TYPE_ZOS_NATIVE = 2;
  
  public ShowhostHandler()
  {
    super("RM_Showhost");
    // The field sets must exist before any table is built, because removeProperty dereferences
    // them.
    setupFieldSets();
  }
  
  public void showhost(MetaMethod mm, MetaClass mc)
    throws MetaProcessException
  {
    String METHOD = "showhost";
    
    CSMCLILog.log.entry(this, "showhost");
    MetaParameter mpHostname = mm.getParamByName("IP_Address");
    MetaParameter mpPort = mm.getParamByName("Port");
    String hostname = mpHostname.getValue();
    String portAsString = mpPort.getValue();
    int port = 0;
    // A missing, empty or non-numeric port becomes 0; for example "abc" fails parseInt, falls to
    // the catch, and the lookup then uses port 0.
    if ((portAsString == null) || ("".equals(portAsString))) {
      port = 0;
    } else {
      try
      {
        port = Integer.parseInt(portAsString);
      }
      catch (NumberFormatException nfe)
      {
        port = 0;
      }
    }
    // The address is created unresolved, so no name lookup happens here; the descriptor only
    // carries host and port as the key for the service query.
    GenericConnectionDescriptor gcd = new GenericConnectionDescriptor(
      InetSocketAddress.createUnresolved(hostname, port));
    ConnectionResult cr = null;
    try
    {
      cr = getRmGlobal().getRMConnectionServiceProxy().get(gcd);
    }
    catch (CSMException e) {}
    if ((cr == null) || (!cr.isSuccessful()))
    {
      CSMCLILog.log.info(this, METHOD, "No Connection Found: " + cr);
      throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chhost.conn_not_found", new String[] {
        RmGlobal.getTimestamp(), hostname });
    }
    ConnectionDescriptor cd = cr.getConnection();
    
    boolean isHAEnabled = false;
    try
    {
      // HA status only decides whether the remoteStatus column gets a value; a CSMException is
      // logged and treated as not HA, while a MetaProcessException from determineIfIsHA
      // propagates.
      isHAEnabled = determineIfIsHA(mm);
    }
    catch (CSMException csme)
    {
      CSMCLILog.log.exception(this, METHOD, csme);
      isHAEnabled = false;
    }
    // Any descriptor that is neither z/OS kind takes the AIX path, which also receives the
    // sessions associated with the connection.
    if (((cd instanceof ZOSNativeConnectionDescriptor)) || ((cd instanceof ZOSIPConnectionDescriptor))) {
      handleZOSConnection(cd, mc, isHAEnabled);
    } else {
      handleAIXConnection(cd, mc, cr.getAssociatedSessions(), isHAEnabled);
    }
    CSMCLILog.log.exit(this, METHOD);
    // Reaching this line means the table was printed; the closing message still goes back to the
    // caller as a thrown exception.
    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showhost.showhost.1", new String[] { 
      RmGlobal.getTimestamp() });
  }
  
  private void handleZOSConnection(ConnectionDescriptor cd, MetaClass mc, boolean isHAEnabled)
    throws MetaProcessException
  {
    MetaInstance mi = null;
    
    String sysplexName = null;
    String systemName = null;
    String username = null;
    int type;
    String port;
    // Native connections carry no port or user name, so both stay null; the IP variant reads the
    // user name from its authentication and the port from its socket address.
    if ((cd instanceof ZOSNativeConnectionDescriptor))
    {
      sysplexName = ((ZOSNativeConnectionDescriptor)cd).getSysplexName();
      systemName = ((ZOSNativeConnectionDescriptor)cd).getSystemName();
      type = 2;
      port = null;
    }
    else
    {
      sysplexName = ((ZOSIPConnectionDescriptor)cd).getSysplexName();
      systemName = ((ZOSIPConnectionDescriptor)cd).getSystemName();
      username = cd.getAuthentication().getUserName();
      type = 1;
      port = Integer.toString(cd.getSocketAddress().getPort());
    }
    // A null sysplex name shows as the UNKNOWN text and an empty one as the ZOSNOSYSPLEX text, so
    // the two cases stay distinct in the output.
    if (sysplexName == null) {
      sysplexName = getProperty("UNKNOWN");
    } else if ("".equals(sysplexName)) {
      sysplexName = getProperty("ZOSNOSYSPLEX");
    }
    if ((systemName == null) || ("".equals(systemName))) {
      systemName = getProperty("UNKNOWN");
    }
    // Values alternate name then value; remoteStatus is null unless HA is enabled.
    mi = createMetaInstance(mc, new String[] { 
      "ip_address", cd.getSocketAddress().getHostName(), 
      "port", port, 
      "type", cd.getTypeName(), 
      "status", getRmGlobal().translateStateString(cd.getConnectionStatus()), 
      "remoteStatus", isHAEnabled ? getRmGlobal().translateStateString(cd.getRemoteConnectionStatus()) : null, 
      "systemName", systemName, 
      "sysplexName", sysplexName, 
      "userName", username, 
      "aixSessions", null });
    
    buildAndPrintTable(mi, type);
  }
  
  private void handleAIXConnection(ConnectionDescriptor cd, MetaClass mc, Collection<String> sessions, boolean isHAEnabled)
    throws MetaProcessException
  {
    MetaInstance mi = null;
    String sessionList = null;
    // sessions must not be null. With no sessions the list stays null; otherwise the separator is
    // skipped once counter reaches size - 1, so sessions A, B, C give "A, B, C".
    if (!sessions.isEmpty())
    {
      StringBuilder sessionListBuilder = new StringBuilder();
      int counter = 0;
      for (String sess : sessions)
      {
        sessionListBuilder.append(sess);
        if (counter++ != sessions.size() - 1) {
          sessionListBuilder.append(", ");
        }
      }
      sessionList = sessionListBuilder.toString();
    }
    mi = createMetaInstance(mc, new String[] { 
      "ip_address", cd.getSocketAddress().getHostName(), 
      "port", Integer.toString(cd.getSocketAddress().getPort()), 
      "type", cd.getTypeName(), 
      "status", getRmGlobal().translateStateString(cd.getConnectionStatus()), 
      "remoteStatus", isHAEnabled ? getRmGlobal().translateStateString(cd.getRemoteConnectionStatus()) : null, 
      "systemName", null, 
      "sysplexName", null, 
      "userName", null, 
      "aixSessions", sessionList });
    
    buildAndPrintTable(mi, 0);
  }
  
  protected void buildAndPrintTable(MetaInstance mi, int type)
  {
    // Removing through the iterator edits this vector in place, so the table is built from the
    // kept properties only.
    Vector<MetaProperty> v = mi.getProperties(2);
    
    Iterator<MetaProperty> i = v.iterator();
    while (i.hasNext())
    {
      // Properties are matched by CLI name against the field sets.
      String name = ((MetaProperty)i.next()).getCLIName();
      if (removeProperty(name, type)) {
        i.remove();
      }
    }
    Table t = Formatter.buildHorizontalTable(v);
    
    System.out.println(t.toString());
  }
  
  /**
   * Returns true to drop a column. Example: with type 2, "port" is in neither the generic set nor
   * the native set, so it is dropped, while "systemName" is kept.
   */
  private boolean removeProperty(String mpName, int type)
  {
    if (this.genericConnectionFields.contains(mpName)) {
      return false;
    }
    if ((type == 0) && (this.aixConnectionFields.contains(mpName))) {
      return false;
    }
    if ((type == 1) && (this.zosIpConnectionFields.contains(mpName))) {
      return false;
    }
    if ((type == 2) && (this.zosNativeConnectionFields.contains(mpName))) {
      return false;
    }
    return true;
  }
  
  protected boolean determineIfIsHA(MetaMethod mm)
    throws CSMException, MetaProcessException
  {
    HAStatusResult res = getRmGlobal().getHAClientProxy().getHAStatus();
    // A failed status call whose message key is IWNR3070E counts as not HA, and any other failure
    // becomes a MetaProcessException; a successful call with no server info also means not HA.
    if (!res.isSuccessful()) {
      CSMCLILog.log.trace(this, "determineIfIsHA", "get ha status call failed with result ", 
        new String[] { res.toString() });
      if ("IWNR3070E".equals(res.getMsgKey())) {
        return false;
      }
      throw getRmMetaProcessExceptionLocal(mm, res);
    }
    HAServerInfo[] serverInfo = res.getServerInfo();
    if ((null == serverInfo) || (serverInfo.length == 0)) {
      return false;
    }
    return true;
  }
  
  /**
   * port is kept for AIX and z/OS IP but not for z/OS native, which matches the null port that
   * handleZOSConnection sets for native connections.
   */
  private void setupFieldSets()
  {
    this.genericConnectionFields = new HashSet();
    this.genericConnectionFields.add("ip_address");
    this.genericConnectionFields.add("type");
    this.genericConnectionFields.add("status");
    this.genericConnectionFields.add("remoteStatus");
    
    this.aixConnectionFields = new HashSet();
    this.aixConnectionFields.add("port");
    this.aixConnectionFields.add("aixSessions");
    
    this.zosNativeConnectionFields = new HashSet();
    this.zosNativeConnectionFields.add("sysplexName");
    this.zosNativeConnectionFields.add("systemName");
    
    this.zosIpConnectionFields = new HashSet();
    this.zosIpConnectionFields.add("port");
    this.zosIpConnectionFields.add("sysplexName");
    this.zosIpConnectionFields.add("systemName");
    this.zosIpConnectionFields.add("userName");
  }
}
