/*
 * Looks up one storage device by its ID and prints its attributes as a one-row horizontal table.
 * The text before the first colon of the ID chooses the ESS or the SVC hardware proxy, and that
 * proxy's full hardware mapping is queried. Each returned server is keyed as
 * prefix:BOX_STRING:deviceName in upper case, and the entry whose key equals the requested ID is
 * selected. ESS and SVC servers are turned into different attribute name/value pairs, wrapped in a
 * MetaInstance by createMetaInstance and formatted by Formatter. Every path out of showdevice ends
 * by throwing a MetaProcessException, including the successful one.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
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
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Used to display the specific attributes of the specified device.
 */
public class ShowdeviceHandler extends DeviceBase
{
    public ShowdeviceHandler()
    {
        super("RM_Showdevice");
    }


    public void showdevice(MetaMethod cmd, MetaClass mc) throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "showdevice");

        // Upper-casing the requested ID here lets it match the upper-cased map keys built below,
        // whatever case the user typed.
        String device = cmd.getParamByName(RmGlobal.DEV_STRING).getValue().toUpperCase();

        // Validate the device name format
        RmGlobal.validateDevice(cmd, device);

        CmdResult cmdResult = null;
        Table table = null;
        String devName = null;

        try
        {
            // For an ID of the form TYPE:BOX:NAME this yields TYPE. If the ID has no colon, the
            // whole string is the token.
            String deviceType = new StringTokenizer(device, RmGlobal.COLON_STRING).nextToken();

            // Only the three ESS-family type constants set this flag, and the match ignores case.
            // Any other prefix takes the SVC path.
            boolean isESS = false;

            // Determine if this is an ESS device
            if (deviceType.equalsIgnoreCase(RmGlobal.ESS_TYPE)
                || (deviceType.equalsIgnoreCase(RmGlobal.DS6K_TYPE))
                || (deviceType.equalsIgnoreCase(RmGlobal.DS8K_TYPE)))
            {
                isESS = true;
            }

            if (isESS)
            {
                CSMCLILog.log.trace(this, "showdevice", "calling query hardware mapping for ess");
                cmdResult = RmGlobal.getInstance().getESSHWClientProxy().queryHardwareMapping();
            }
            else
            {
                CSMCLILog.log.trace(this, "showdevice", "calling query hardware mapping for svc");
                cmdResult = RmGlobal.getInstance().getSVCHWClientProxy().queryHardwareMapping();
            }

            // Any non-zero result type is treated as failure, and the thrown exception is built
            // from that failing result.
            if (cmdResult.getResultType() != 0)
            {
                CSMCLILog.log.trace(this, "showdevice",
                     "query hardware mapping call failed with result type = ",
                           new String[]{String.valueOf(cmdResult.getResultType())});

                throw getRmMetaProcessException(cmd, cmdResult);
            }

            // Extract servers from the cmd result
            ServerConfigResults serverResults = (ServerConfigResults)cmdResult;
            ServerConfig[] props = serverResults.getServerConfig();

            // An empty or null server list is reported with message key .1 and the current
            // timestamp.
            if ((props == null) || (props.length == 0))
            {
                CSMCLILog.log.trace(this, "showdevice", "no servers were returned");
                throw getRmCliMetaProcessException(cmd, "RM_Showdevice.showdevice.1",
                                                   new String[]{RmGlobal.getTimestamp()});
            }

            // Handle ESS processing
            if (isESS)
            {
                // For ESS devices the same result object is read as ESSServerConfigResults, and
                // its specific server list replaces the generic one.
                ESSServerConfigResults essServerResults = (ESSServerConfigResults)(Object)serverResults;
                props = essServerResults.getSpecificServerConfig();
            }

            // On the ESS path this checks the replaced list. On the SVC path it repeats the check
            // above, which has already passed.
            if ((props == null) || (props.length == 0))
            {
                CSMCLILog.log.exit(this, "showdevice", "no servers were returned");
                throw getRmCliMetaProcessException(cmd, "RM_Showdevice.showdevice.2",
                                             new String[]{RmGlobal.getTimestamp()});
            }

            // See if we can find the server in our device map
            Map<String,ServerConfig> devMap = new HashMap<String,ServerConfig>();

            // The key uses the prefix of the requested ID, not any type stored on the server. For
            // example, with prefix T and server name n1 the key is "T:" + BOX_STRING + ":N1" after
            // upper-casing. If two servers share a device name, the later one overwrites the
            // earlier one.
            for (int i = 0; i < props.length; i++)
            {
                // Add this storage system to the map setup by device name
                String cimomType = new StringTokenizer(device, RmGlobal.COLON_STRING).nextToken();
                devName = cimomType + ":" + RmGlobal.BOX_STRING + ":"
                                       + props[i].getDeviceName();
                devMap.put(devName.toUpperCase(), props[i]);
            }

            // Only one key is looked up, so this set ends up holding zero entries or one.
            Set devSet = new HashSet();

            // See if we find a match (no need to loop in this case!)
            if (devMap.containsKey(device.toUpperCase()))
            {
                devSet.add(devMap.get(device.toUpperCase()));
            }

            // A missing match reuses message key .2, the same message as an empty ESS-specific
            // list.
            if (devSet.size() <= 0)
            {
                CSMCLILog.log.exit(this, "showdevice", "no valid servers were found");
                throw getRmCliMetaProcessException(cmd, "RM_Showdevice.showdevice.2",
                                             new String[]{RmGlobal.getTimestamp()});
            }

            // We should end up with only one server
            ServerConfig selectServer = (ServerConfig)devSet.iterator().next();

            // Finally, get the site name from the selectServer using the SiteLocation
            SiteLocation siteLocation = selectServer.getSiteLocation();

            // The site name stays at the NONE property unless the server has a location whose name
            // is non-empty and is not the text "null".
            String siteName = RmGlobal.getProperty("NONE");

            if (siteLocation != null)
            {
                siteName = siteLocation.getSiteLocationName();

                if ((siteName == null) || (siteName.equals("")) || (siteName.length() == 0) ||
                    (siteName.equalsIgnoreCase("null")))
                {
                    siteName = RmGlobal.getProperty("NONE");
                }
            }

            MetaInstance device_inst = null;

            if (isESS)
            {
                ESSServerConfig essServer = (ESSServerConfig)selectServer;

                // A cluster state of 0 is shown as connected. Any other value is shown as
                // disconnected.
                String ess_cluster0_state = (essServer.getCluster0_state() == 0) ? RmGlobal.CONNECTED_STRING
                                                                                 : RmGlobal.DISCONNECTED_STRING;

                String ess_cluster1_state = (essServer.getCluster1_state() == 0) ? RmGlobal.CONNECTED_STRING
                                                                                 : RmGlobal.DISCONNECTED_STRING;

                // The IP, username and port values each join the cluster 0 value and the cluster 1
                // value with a semicolon, for example "addr0;addr1".
                StringBuffer ess_cluster_ip = new StringBuffer(); // ess cluster IP addresses
                ess_cluster_ip.append(essServer.getCluster0_IpAddress());
                ess_cluster_ip.append(";");
                ess_cluster_ip.append(essServer.getCluster1_IpAddress());

                StringBuffer ess_cluster_username = new StringBuffer(); // ess cluster usernames
                ess_cluster_username.append(essServer.getCluster0_username());
                ess_cluster_username.append(";");
                ess_cluster_username.append(essServer.getCluster1_username());

                StringBuffer ess_cluster_portnumber = new StringBuffer(); // ess cluster port numbers
                ess_cluster_portnumber.append(essServer.getCluster0_portNumber());
                ess_cluster_portnumber.append(";");
                ess_cluster_portnumber.append(essServer.getCluster1_portNumber());

                StringBuffer ess_cluster_state = new StringBuffer(); // ess cluster state
                ess_cluster_state.append(ess_cluster0_state);
                ess_cluster_state.append(RmGlobal.SEMICOLON_STRING);
                ess_cluster_state.append(ess_cluster1_state);

                // The array holds attribute-name/value pairs in alternation, seven pairs in all.
                // Both the ID and the derived device type come from the device element ID.
                String[] attrVal = new String[] {
                    RmGlobal.ID_STRING, essServer.getDeviceElementID(),
                    RmGlobal.DEVTYPE_STRING, getDeviceType(essServer.getDeviceElementID()),
                    RmGlobal.IP_STRING, ess_cluster_ip.toString(),
                    RmGlobal.LOCATION_STRING, siteName,
                    RmGlobal.USERNAME_STRING, ess_cluster_username.toString(),
                    RmGlobal.PORT_STRING, ess_cluster_portnumber.toString(),
                    RmGlobal.STATE_STRING, ess_cluster_state.toString()
                };

                device_inst = createMetaInstance(cmd, mc, attrVal);
            }
            else
            {
                // On this branch the selected server is assumed to be an SVCServerConfig; the cast
                // fails with ClassCastException otherwise.
                SVCServerConfig svcServer = (SVCServerConfig)selectServer;

                // Of course we have to create ID (aka deviceElementID)
                StringBuffer svc_deviceElementId = new StringBuffer();
                svc_deviceElementId.append(RmGlobal.SVC_TYPE);
                svc_deviceElementId.append(":");
                svc_deviceElementId.append(RmGlobal.BOX_STRING);
                svc_deviceElementId.append(":");
                svc_deviceElementId.append(svcServer.getDeviceName());

                String svc_state = (svcServer.getServerState() == 0) ? RmGlobal.CONNECTED_STRING
                                                                     : RmGlobal.DISCONNECTED_STRING;

                String[] attrVal = new String[] {
                    RmGlobal.ID_STRING, svc_deviceElementId.toString().toUpperCase(),
                    RmGlobal.DEVTYPE_STRING, getDeviceType(svc_deviceElementId.toString().toUpperCase()),
                    RmGlobal.IP_STRING, svcServer.getDeviceName(),
                    RmGlobal.LOCATION_STRING, siteName,
                    RmGlobal.USERNAME_STRING, svcServer.getUsername(),
                    RmGlobal.PORT_STRING, String.valueOf(svcServer.getPortNumber()),
                    RmGlobal.STATE_STRING, svc_state.toString()
                };

                device_inst = createMetaInstance(cmd, mc, attrVal);
            }

            // The instance properties are laid out as a horizontal table and printed to standard
            // output.
            table = Formatter.buildHorizontalTable(device_inst.getProperties(2));

            System.out.println(table.toString());
        }
        catch (CSMException csme)
        {
            // cmdResult is still null here if the exception came before queryHardwareMapping
            // returned.
            CSMCLILog.log.exception(this, "showdevice", csme);
            throw getRmMetaProcessException(cmd, cmdResult);
        }

        CSMCLILog.log.exit(this, "showdevice");

        // After printing, the method still throws, this time built from the successful query
        // result.
        throw getRmMetaProcessException(cmd, cmdResult);
    }


}
