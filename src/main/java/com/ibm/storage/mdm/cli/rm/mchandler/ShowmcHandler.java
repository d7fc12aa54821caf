/*
 * Implements the showmc CLI command, which prints the details of one management console. The id
 * parameter is uppercased and validated. Only an id whose first colon-separated token is HMC goes
 * on to query the ESS hardware mapping. The returned server configurations are indexed by
 * uppercased device name, and the one matching the id is formatted into a single-row table. Every
 * outcome, success included, ends by throwing a MetaProcessException with a message key, and a
 * CSMException from the query is wrapped in the common.csmexception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ShowmcHandler
  extends DeviceBase
{
  public ShowmcHandler()
  {
    super("RM_Showmc");
  }
  
  public void showmc(MetaMethod mm, MetaClass mc)
    throws MetaProcessException
  {
    String METHOD = "showmc";
    CSMCLILog.log.entry(this, "showmc");
    // Uppercasing here, together with the uppercased map keys below, makes the device lookup
    // case-insensitive.
    String deviceID = mm.getParamByName("id").getValue().toUpperCase();
    
    RmGlobal.validateDevice(mm, deviceID);
    MetaInstance mi = null;
    CmdResult cmdResult = null;
    try
    {
      // Only the first token is examined; for example "HMC:ABC" yields "HMC", while an id with no
      // colon is compared whole.
      StringTokenizer st = new StringTokenizer(deviceID, ":");
      String deviceType = st.nextToken();
      if (deviceType.equalsIgnoreCase("HMC"))
      {
        CSMCLILog.log.trace(this, METHOD, "calling query hardware mapping for ess");
        
        cmdResult = getRmGlobal().getESSHWClientProxy().queryHardwareMapping(true);
        // Any result type other than INFO_RESULT becomes an exception built from the result
        // itself; the casts below rely on an info result being both ServerConfigResults and
        // ESSServerConfigResults.
        if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
        {
          CSMCLILog.log.trace(this, METHOD, 
            "query hardware mapping call failed with result type = ", 
            new String[] { String.valueOf(cmdResult.getResultType()) });
          throw getRmMetaProcessException(mm, cmdResult);
        }
        ServerConfigResults result = (ServerConfigResults)cmdResult;
        ServerConfig[] servers = result.getServerConfig();
        if ((servers == null) || (servers.length == 0))
        {
          CSMCLILog.log.trace(this, METHOD, "no servers were returned");
          throw getRmCliMetaProcessException(mm, 
            "RM_Showmc.showmc.1", 
            new String[] { 
            RmGlobal.getTimestamp(), deviceID });
        }
        ServerConfig server = null;
        
        servers = ((ESSServerConfigResults)result).getServerConfig();
        if ((servers == null) || (servers.length == 0))
        {
          CSMCLILog.log.exit(this, METHOD, "no servers were returned");
          throw getRmCliMetaProcessException(mm, "RM_Showmc.showmc.1", new String[] { 
            RmGlobal.getTimestamp(), deviceID });
        }
        // If two configurations share a device name when case is ignored, the later one in the
        // array replaces the earlier one in the map.
        HashMap<String, ServerConfig> serverList = new HashMap();
        for (int i = 0; i < servers.length; i++)
        {
          String dev = servers[i].getDeviceName();
          serverList.put(dev.toUpperCase(), servers[i]);
        }
        // The set holds at most one entry: the configuration whose name equals the full id.
        HashSet<ServerConfig> validServers = new HashSet();
        if (serverList.containsKey(deviceID.toUpperCase())) {
          validServers.add(serverList.get(deviceID.toUpperCase()));
        }
        if (validServers.size() > 0)
        {
          Iterator<ServerConfig> it = validServers.iterator();
          server = it.next();
          SiteLocation site = server.getSiteLocation();
          
          // Location falls back to the NONE text when there is no site, or when the site name is
          // null, empty or the literal string "null".
          String location = RmGlobal.getProperty("NONE");
          if (site != null)
          {
            location = site.getSiteLocationName();
            if ((location == null) || (location.equals("")) || (location.length() == 0) || 
              (location.equalsIgnoreCase("null"))) {
              location = RmGlobal.getProperty("NONE");
            }
          }
          // The matched configuration must be an HmcServerConfig, or this cast fails.
          HmcServerConfig hmcconfig = (HmcServerConfig)server;
          String ip = hmcconfig.getHmcMainAddress();
          // A secondary address is appended after a semicolon, so main address A and secondary
          // address B give "A;B".
          if (hmcconfig.getHmcSecondaryAddress() != null) {
            ip = ip + ";" + hmcconfig.getHmcSecondaryAddress();
          }
          String state = RmGlobal.getProperty(
            getStateString(hmcconfig.getServerState()));
          
          String attachedDevs = null;
          // Attached device element IDs are joined with ", ", and the value stays null when there
          // are no devices.
          HmcEssServerConfig[] devs = hmcconfig.getHmcEssServerConfigs();
          for (int i = 0; i < devs.length; i++)
          {
            if (attachedDevs == null) {
              attachedDevs = devs[i].getDeviceElementID();
            } else {
              attachedDevs = attachedDevs + ", " + devs[i].getDeviceElementID();
            }
          }
          String remoteState = getRemoteState(hmcconfig);
          
          mi = createMetaInstance(mc, new String[] { 
            "id", hmcconfig.getDeviceName(), 
            "devtype", getDeviceType(hmcconfig.getDeviceName()), 
            "ip", ip, 
            "location", location, 
            "username", hmcconfig.getUsername(), 
            "state", state, 
            "remoteserverconnection", remoteState, 
            "attacheddevices", attachedDevs });
          
          Table t = Formatter.buildHorizontalTable(mi.getProperties(2));
          
          System.out.println(t.toString());
          
          CSMCLILog.log.exit(this, "showmc");
          // Success is reported through this thrown exception after the table is printed.
          throw getRmCliMetaProcessException(mm, "RM_Showmc.showmc.3", new String[] { 
            RmGlobal.getTimestamp() });
        }
        // No configuration had the requested device name.
        CSMCLILog.log.exit(this, METHOD, "no valid servers were found");
        throw getRmCliMetaProcessException(mm, "RM_Showmc.showmc.1", new String[] { 
          RmGlobal.getTimestamp(), deviceID });
      }
      // Reached when the first token of the id is not HMC.
      CSMCLILog.log.trace(this, METHOD, "not a management console ID");
      throw getRmCliMetaProcessException(mm, "RM_Showmc.showmc.2", new String[] { 
        RmGlobal.getTimestamp(), deviceID });
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, METHOD, exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { 
        RmGlobal.getTimestamp(), exception.getMessage() });
    }
  }
}
