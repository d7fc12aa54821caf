/*
 * Shows one storage device's details as a horizontal table for the CLI. showdevice uppercases and
 * validates the device id, then uses its type to choose a path. XIV devices are looked up among
 * the XIV proxy's storage systems by unique identifier. All other types are matched against the
 * ESS or SVC hardware mapping; for ESS-family devices the match also merges management console and
 * z/OS connection data. Every path that prints a table then throws a MetaProcessException keyed
 * RM_Showdevice.showdevice.3, so a successful command also ends by exception rather than by
 * return; failures end with common.nodevicesmatch or a converted error.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.connections.ConnectionStatus;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.base.ess.ZOSEssServerConfig;
import com.ibm.csm.common.hw.base.ess.ZOSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.XIV;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.replication.hw.conn.XIVDirectConnection;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the handler for RM_Showdevice
 */
public class ShowdeviceHandler extends DeviceBase {
    /**
     * Create a new ShowdeviceHandler.
     */
    public ShowdeviceHandler() {
        // Passes the RM_Showdevice meta class name up to DeviceBase.
        super("RM_Showdevice"); //$NON-NLS-1$
    }

    /**
     * Process call to show the details of the specified device
     * 
     * @param   mm              the meta method being invoked
     * @param   mc              the meta class for which we are handling the call
     * @exception  MetaProcessException
     */
    public void showdevice(MetaMethod mm, MetaClass mc) throws MetaProcessException {
        final String METHOD_NAME = "showdevice"; //$NON-NLS-1$
        CSMCLILog.log.entry(this, METHOD_NAME);

        // Uppercased before validation; the matching below uses equalsIgnoreCase throughout, so
        // case only matters for the displayed id in the management-console-only case.
        String device = mm.getParamByName("device_id").getValue().toUpperCase();
        RmGlobal.validateDevice(mm, device);

        try {
            // The type comes from the device id via DeviceBase. Only "XIV" (any case) takes the
            // XIV path; every other type, including one that is not ESS-family, goes to the
            // server-config path, where non-ESS types are handled as SVC.
            String deviceType = getDeviceType(device);
            if (deviceType.equalsIgnoreCase("XIV"))
                processXIVStorageSystems(mm, mc, METHOD_NAME, device, deviceType);
            else processServerConfigStorageSystems(mm, mc, METHOD_NAME, device, deviceType);
            
        }
            catch (CSMException e) {
                // Only CSMException from the proxy calls is converted here, into
                // common.csmexception with a timestamp and the exception text.
                // MetaProcessExceptions, including the one that reports a successful display,
                // propagate unchanged.
                CSMCLILog.log.exception(this, METHOD_NAME, e);
                throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
                        RmGlobal.getTimestamp(), e.getMessage() });
            }
    }

    /**
     * Process the call for non-xiv server configs
     * 
     * @param mm    MetaMethod
     * @param mc    MetaClass
     * @param METHOD_NAME
     * @param device
     * @param deviceType
     * @throws CSMException
     * @throws MetaProcessException
     */
    private void processServerConfigStorageSystems(MetaMethod mm, MetaClass mc, String METHOD_NAME,
            String device, String deviceType) throws CSMException, MetaProcessException {
        
        ServerConfig[] servers = null;
        // ESS, DS6000 and DS8000 share the ESS hardware mapping and the ESS branch of the table
        // builder; any other type uses the SVC mapping and is treated as SVC.
        boolean essDevType = deviceType.equalsIgnoreCase("ESS")
                      || deviceType.equalsIgnoreCase("DS6000")
                      || deviceType.equalsIgnoreCase("DS8000");
        if (essDevType) {
            CSMCLILog.log.trace(this, METHOD_NAME, 
                    "calling query ess hardware mapping for ess");
            ESSServerConfigResults essResult = getRmGlobal().getESSHWClientProxy().queryHardwareMapping(true);
            // Any result type other than INFO_RESULT counts as failure, and the returned result
            // itself is turned into the thrown exception so its message reaches the user.
            if (essResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log.trace(this, METHOD_NAME, "query ess hardware mapping call failed with result type = ",
                        new String[] { String.valueOf(essResult.getResultType()) });
                throw getRmMetaProcessException(mm, essResult);
            }
            // The ESS results expose their configs through getServerConfig, while the SVC results
            // below use getSpecificServerConfig.
            servers = essResult.getServerConfig();
            // A null or empty list ends the command with common.nodevicesmatch before any matching
            // is attempted, so the table builder always gets at least one config.
            if (servers == null || servers.length == 0) {
                CSMCLILog.log.exit(this, METHOD_NAME, "no servers were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.nodevicesmatch", new String[] { RmGlobal.getTimestamp() });
            }
            
        } else {
            CSMCLILog.log.trace(this, METHOD_NAME, 
                    "calling query svc hardware mapping for svc");
            SVCServerConfigResults svcResult = getRmGlobal().getSVCHWClientProxy().queryHardwareMapping(true);
            if (svcResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log.trace(this, METHOD_NAME, "query svc hardware mapping call failed with result type = ",
                        new String[] { String.valueOf(svcResult.getResultType()) });
                throw getRmMetaProcessException(mm, svcResult);
            }
            servers = svcResult.getSpecificServerConfig();
            if (servers == null || servers.length == 0) {
                CSMCLILog.log.exit(this, METHOD_NAME, "no servers were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.nodevicesmatch", new String[] { RmGlobal.getTimestamp() });
            }
        }
    
        // Matching happens inside the table builder, which also decides between printing and
        // reporting no match.
        printTableFromServerConfigs(servers, device, deviceType, essDevType, mc, mm);
    }

    /**
     * Handle the case for xiv storage systems
     * 
     * @param mm    MetaMethod
     * @param mc    MetaClass
     * @param METHOD_NAME
     * @param device
     * @param deviceType
     * @throws CSMException
     * @throws MetaProcessException
     */
    private void processXIVStorageSystems(MetaMethod mm, MetaClass mc, String METHOD_NAME,
            String device, String deviceType) throws CSMException, MetaProcessException {

            CSMCLILog.log.trace(this, METHOD_NAME, 
                    "calling getStorageSystems for XIV.");
            // Unlike the other path, this call can throw CSMException directly, and showdevice
            // converts it.
            Collection<StorageSystem> xivStorageSystems = getRmGlobal().getXIVHWClientProxy().getStorageSystemsWithRemoteInfo();
            // A null collection and an empty one are both reported as common.nodevicesmatch.
            if (xivStorageSystems != null && !xivStorageSystems.isEmpty()) {
                boolean xivNF = true;
                for (StorageSystem xivSystem : xivStorageSystems) {
                    CSMCLILog.log.trace(this, METHOD_NAME, "Found name     = <" + xivSystem.getName() + "> XIV systems.");              
                    // Devices are matched on the system's unique identifier, ignoring case, not on
                    // its display name.
                    if (device.equalsIgnoreCase(xivSystem.getUniqueIdentifier())) {
                        // Printing ends by throwing the display-complete exception, so the first
                        // matching system ends the command and later systems are not examined.
                        printTableFromXIVStorageSystem(xivSystem, device, deviceType, mc, mm);
                        xivNF = false;
                    }
                }
                // Reached only when the loop ran over every system without a match.
                if (xivNF) {
                    CSMCLILog.log.exit(this, METHOD_NAME, "no valid servers were found");
                    throw getRmCliMetaProcessExceptionLocal(mm, "common.nodevicesmatch", new String[] { RmGlobal.getTimestamp() });
                }
                
            } else {
                CSMCLILog.log.exit(this, METHOD_NAME, "no servers were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.nodevicesmatch", new String[] { RmGlobal.getTimestamp() });
            }

        }

    /**
     * Print the details of the server configuration matching the device
     * 
     * @param servers
     * @param device
     * @param deviceType
     * @param essDevType
     * @param mc
     * @param mm
     * @return
     * @throws MetaProcessException
     */
    private MetaInstance[] printTableFromServerConfigs(ServerConfig[] servers,
            String device, String deviceType, boolean essDevType, MetaClass mc, MetaMethod mm)
            throws MetaProcessException {
        final String METHOD_NAME = "printTableFromServerConfigs"; //$NON-NLS-1$

        String mcLocalServerConnection = null;
        String mcRemoteServerConnection = null;
        String mcIDs = null;
        String id = null;
        String deviceName = null;
        String devType = null;
        String manufacturer = null;
        String location = null;
        // Fixed dash strings, not read from any config, that fill the directconnectinfo,
        // managementconsole and zosconnectinfo properties of the printed instance.
        String directConnectInfo = "--------------------------";
        String ip = null;
        String username = null;
        String port = null;
        String state = null;
        String remoteServerConnection = null;
        String managementConsole = "--------------------------";
        String consoleIds = null;
        String zosConnectInfo = "--------------------------";
        String zState = null;
        String zRemoteServerConnection = null;
        String zConnectionIDs = null;
        MetaInstance mi = null;

        // Collects the configs that directly describe the requested device; a config matched twice
        // collapses to one entry under the set's equality rules.
        HashSet<ServerConfig> validServers = new HashSet<ServerConfig>();
        for (int i = 0; i < servers.length; i++) {
            // get the device id to match from the command
            StringTokenizer ss = new StringTokenizer(device, ":");
            String dev = ss.nextToken();
            dev += ":BOX:";

            // HMC configs are never added to validServers. They only record console connection
            // states, last matching device wins, and accumulate console names, e.g. two consoles
            // give "hmc1, hmc2".
            if (servers[i] instanceof HmcServerConfig) {
                HmcServerConfig hmcconfig = (HmcServerConfig) servers[i];
                HmcEssServerConfig [] hmcDevs = hmcconfig.getHmcEssServerConfigs();
                for (int j = 0; j < hmcDevs.length; j++) {
                    if (device.equalsIgnoreCase(hmcDevs[j].getDeviceElementID())) {
                        mcLocalServerConnection = getProperty(getStateString(hmcDevs[j]
                                .getServerState()));
                        mcRemoteServerConnection = getRemoteState(hmcDevs[j]);
    
                        if (mcIDs == null) {
                            mcIDs = hmcconfig.getDeviceName();
                        } else {
                            mcIDs += ", " + hmcconfig.getDeviceName();
                        }
                    }
                }
             } else if (servers[i] instanceof ZOSServerConfig) {
                    // A matching ESS entry under a z/OS host is added as a valid server. The z/OS
                    // state and remote state are taken from the host config, last match wins, and
                    // the connection display ids accumulate comma-separated.
                    ZOSServerConfig zosConfig = (ZOSServerConfig)servers[i];
                    ZOSEssServerConfig essDevs [] = zosConfig.getEssConfigs();
                    for (ZOSEssServerConfig essDevice : essDevs) {
                        if (device.equalsIgnoreCase(essDevice.getDeviceElementID())){
                            dev = essDevice.getDeviceElementID();
                            zState = getProperty(getStateString(zosConfig.getServerState()));                  
                            zRemoteServerConnection = getRemoteState(zosConfig);
                            validServers.add(essDevice);
                            if (zConnectionIDs == null) {
                                zConnectionIDs = essDevice.getConnectionDisplayID();
                            } else {
                                zConnectionIDs += (", " + essDevice.getConnectionDisplayID());
                            }
                        }
                    }
             } else if (servers[i] instanceof SVCServerConfig) {
                // SVC configs match on the cluster element id instead of the composed BOX string.
                dev = ((SVCServerConfig)servers[i]).getClusterElementID();
                if (dev.equalsIgnoreCase(device)) {
                    validServers.add(servers[i]);
                }
             } else {
                // All remaining config types match only when the full composed id equals the
                // device, ignoring case.
                dev += servers[i].getDeviceName();
                if (dev.equalsIgnoreCase(device)) {
                    validServers.add(servers[i]);
                }
             }
        }

        // Every matched server writes into the same variables, and only one instance is built
        // after the loop. With several matches, the values shown are those of the last server in
        // the HashSet's iteration order.
        if (validServers.size() > 0) {
            for (ServerConfig server : validServers) {
                SiteLocation site = server.getSiteLocation();
                String siteLocation;
                // A missing site, a null or empty name, or the literal text "null" all display as
                // the localized NONE value.
                if (site == null) {
                    siteLocation  = getProperty("NONE");        
                }
                else { 
                    siteLocation = site.getSiteLocationName();
                if ((siteLocation == null) 
                        || (siteLocation.equals("")) 
                        || (siteLocation.length() == 0)
                        || (siteLocation.equalsIgnoreCase("null"))) {
                    siteLocation = getProperty("NONE");
                    }
                }
  
	            if (essDevType) { 
	                // A direct ESS connection reports both clusters, joined with ';' in cluster 0,
	                // cluster 1 order, e.g. state "Connected;Disconnected". A cluster state of 0
	                // means Connected; any other value means Disconnected.
	                if (server instanceof ESSServerConfig) {
		                ESSServerConfig essconfig = (ESSServerConfig) server;
		                String cluster0State = 
		                        (essconfig.getCluster0_state() == 0) ? "Connected" : "Disconnected";  
		                String cluster1State = 
		                        (essconfig.getCluster1_state() == 0) ? "Connected" : "Disconnected";  		        
		                
		                // "-" marks that no management console listed this device; once set, it
		                // also stays for any later server in the loop.
		                if (mcIDs == null) {
		                    mcIDs = "-";
		                }
		                id = essconfig.getDeviceElementID();
		                devType = getDeviceType(essconfig.getDeviceElementID());
		                remoteServerConnection = getRemoteState(essconfig);
		                ip = essconfig.getCluster0_IpAddress() + ";" + essconfig.getCluster1_IpAddress();
		                location = siteLocation;
		                username = essconfig.getCluster0_username() + ";" + essconfig.getCluster1_username();
		                port = essconfig.getCluster0_portNumber() + ";" + essconfig.getCluster1_portNumber();
		                state = cluster0State + ";" + cluster1State;
		                consoleIds = mcIDs; 
		                manufacturer = essconfig.getManufacturer();
	                } else if (server instanceof ZOSEssServerConfig) {
	                    // A z/OS-attached entry sets only identity, type, location and console
	                    // ids; its state fields were already filled from the host config during
	                    // the scan.
	                    ZOSEssServerConfig zosConfig = (ZOSEssServerConfig) server;
			                		                
		                if (mcIDs == null) {
		                    mcIDs = "-";
		                }
		            	consoleIds = mcIDs; 
		            	id = zosConfig.getDeviceElementID();
		            	devType = getDeviceType(zosConfig.getDeviceElementID());
		            	location = siteLocation;
		            	manufacturer = zosConfig.getManufacturer();
	                } else {
	                    // Under an ESS-family type, any other config class is reported as an
	                    // internal error instead of being printed.
	                    CSMCLILog.log.warning(this, METHOD_NAME, "Unexpected config object: " 
	                            + server.getClass().getName());
	                    throw getRmCliMetaProcessExceptionLocal(mm, "generic.internal_error", 
	                            new String[] { RmGlobal.getTimestamp() });	                    
	                }
	            } else { //svc device type		    
	                // In the SVC branch state, address, id, type and user name all come from the
	                // SVC config; the device name is filled only in this branch.
	                SVCServerConfig svcconfig = (SVCServerConfig) server;
	                    state = getProperty(getStateString(svcconfig.getServerState()));
	                    ip = svcconfig.getServerLocation();
	                    id = svcconfig.getClusterElementID();
	                    devType = svcconfig.getSvcType();
	                    location = siteLocation;
	                    username = svcconfig.getUsername();	             
	                    remoteServerConnection = getRemoteState(svcconfig);
	                    manufacturer = server.getManufacturer();                  
	                    deviceName = server.getDeviceName();
	            }
	        }
	              
            // Properties are given as alternating name/value pairs; variables no branch set are
            // passed as null. Only this instance includes the zosconnectionID property.
            mi = createMetaInstance(mc, 
                       new String [] {"id",id, "devtype", devType, 
                                      "manufacturer", manufacturer, "location", location, 
                                      "directconnectinfo", directConnectInfo, 
                                      "ip", ip, "username", username, 
                                      "port", port,  "state", state, 
                                      "remoteserverconnection", remoteServerConnection,
                                      "managementconsole", managementConsole,
                                      "mclocalserverconnection", mcLocalServerConnection,
                                      "mcremoteserverconnection", mcRemoteServerConnection, 
                                      "consoleids", consoleIds, 
                                      "zosconnectinfo", zosConnectInfo, "zstate", zState, 
                                      "zremoteserverconnection", zRemoteServerConnection,
                                      "zosconnectionID", zConnectionIDs, "devicename", deviceName});
            
            // print out the object
            buildAndPrintHorizontalTable(mi.getProperties(2));
            
            CSMCLILog.log.exit(this, METHOD_NAME);
            // The display-complete message is raised as an exception after printing, which is how
            // showdevice ends on success.
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showdevice.showdevice.3",
                    new String[] { RmGlobal.getTimestamp() });
        } else {
            // We did not find any of the target local storage system
            if (mcIDs != null) {
                // use mgmt console
                id = device.toUpperCase();
                // No config described the device directly, but at least one management console
                // listed it, so it is shown as a DS8000 with the default manufacturer, its
                // uppercased id and the console names. Fields no branch set are passed as null.
                devType = "DS8000";
                consoleIds = mcIDs;
                manufacturer = ServerConfig.getDefaultManufacturer();
                
                mi = createMetaInstance(mc, 
                        new String [] {"id",id, "devtype", devType, 
                                       "manufacturer", manufacturer, "location", location, 
                                       "directconnectinfo", directConnectInfo, 
                                       "ip", ip, "username", username, 
                                       "port", port,  "state", state, 
                                       "remoteserverconnection", remoteServerConnection,
                                       "managementconsole", managementConsole,
                                       "mclocalserverconnection", mcLocalServerConnection,
                                       "mcremoteserverconnection", mcRemoteServerConnection, 
                                       "consoleids", consoleIds, 
                                       "zosconnectinfo", zosConnectInfo, "zstate", zState, 
                                       "zremoteserverconnection", zRemoteServerConnection,
                                       "devicename", deviceName});
             
                // print out the object
                buildAndPrintHorizontalTable(mi.getProperties(2));
                
                CSMCLILog.log.exit(this, METHOD_NAME);
                // Same display-complete exception as the direct-match case.
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showdevice.showdevice.3",
                        new String[] { RmGlobal.getTimestamp() });
            }
            // Neither a direct match nor a management console listing was found.
            CSMCLILog.log.exit(this, METHOD_NAME, "no valid servers were found");
            throw getRmCliMetaProcessExceptionLocal(mm, "common.nodevicesmatch", new String[] { RmGlobal.getTimestamp() });
        }
    }
        
    /**
     * Print the details of the xiv storage system
     * 
     * @param xivSystem
     * @param device
     * @param deviceType
     * @param mc
     * @param mm
     * @return
     * @throws MetaProcessException
     */
    private MetaInstance[] printTableFromXIVStorageSystem(StorageSystem xivSystem, 
            String device, String deviceType, MetaClass mc, MetaMethod mm) throws MetaProcessException {

            final String METHOD_NAME = "printTableFromXIVStorageSystem"; //$NON-NLS-1$
            CSMCLILog.log.entry(this, METHOD_NAME);
            ArrayList<MetaInstance> mis = new ArrayList<MetaInstance>();
            
            // The cast relies on the XIV proxy returning XIV instances; a different StorageSystem
            // subclass would fail here with ClassCastException.
            XIV xiv = (XIV) xivSystem;
            // The builder prints the table itself and ends by throwing the display-complete
            // exception, which leaves this method too.
            mis.add(buildMetaInstancesFromXIVStorageSystems(xiv, mc, mm));
            
            if (mis.isEmpty()) {
                CSMCLILog.log.trace(this, METHOD_NAME, "no servers were returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showdevice.showdevice.1",
                        new String[] { RmGlobal.getTimestamp() });
            } 
    
            return mis.toArray(new MetaInstance[mis.size()]);
        }

    /**
     * Build and print the metainstance for the xiv storage system
     *
     * @param xiv
     * @param mc
     * @param mm
     * @return
     * @throws MetaProcessException
     */
    private MetaInstance buildMetaInstancesFromXIVStorageSystems(XIV xiv,
            MetaClass mc, MetaMethod mm) throws MetaProcessException {

            final String METHOD_NAME = "createMetaInstance"; //$NON-NLS-1$
            CSMCLILog.log.entry(this, METHOD_NAME);
            String mcLocalServerConnection = null;
            String mcRemoteServerConnection = null;
            StringBuilder ipBuilder = new StringBuilder();
            StringBuilder portBuilder = new StringBuilder();
            StringBuilder stateBuilder = new StringBuilder();
            StringBuilder remoteStateBuilder = new StringBuilder();
            
            // Only XIVDirectConnection entries contribute; other connection kinds are skipped
            // without adding separators.
            Connection [] connections = xiv.getConnections();
            
            // The user name is taken from the first direct connection; the values
            // of further connections are separated by ';'.
            String userName = null;
            boolean hasRemoteHAStatus = false;
            boolean first = true;
            for (Connection connection : connections) {
                if(connection instanceof XIVDirectConnection) {
                    XIVDirectConnection xivConn = (XIVDirectConnection) connection;
                    // The user name comes from the first direct connection. Each later one first
                    // appends ';' to all four builders so their positions line up, e.g. hosts a
                    // and b on ports 1 and 2 give ip "a;b" and port "1;2".
                    if (first) {
                        userName = xivConn.getAuthentication().getUserName();
                    }else {
                        ipBuilder.append(";");
                        portBuilder.append(";");
                        stateBuilder.append(";");
                        remoteStateBuilder.append(";");
                    }
                    // Remote state is shown if any direct connection has an HA server; otherwise
                    // the property is null. With no direct connections the ip, port and state
                    // strings are empty and the user name is null.
                    hasRemoteHAStatus |= xivConn.hasHAServer();
                    first = false;
                    ipBuilder.append(xivConn.getSocketAddress().getHostName());
                    portBuilder.append(xivConn.getSocketAddress().getPort());
                    stateBuilder.append(getConnectionStateString(xivConn.getConnectionStatus()));
                    remoteStateBuilder.append(getConnectionStateString(xivConn.getRemoteConnectionStatus()));
                }   
            }

            SiteLocation siteLoc = xiv.getLocation();
            // Only a missing site is replaced by NONE; unlike the server-config path, a null or
            // empty site name is passed through as is.
            String location = null == siteLoc ? getProperty("NONE") : siteLoc.getSiteLocationName();
            String directConnectInfo = "--------------------------";
            String ip = ipBuilder.toString();
            String port = portBuilder.toString();
            String state = stateBuilder.toString();
            String remoteState = hasRemoteHAStatus ? remoteStateBuilder.toString() : null;
            String managementConsole = "--------------------------";
            String consoleIds = null;
            String zosConnectInfo = "--------------------------";
            String zState = null;
            String zRemoteServerConnection = null;
            MetaInstance mi = null;

            // The device type is fixed to "XIV" here instead of being derived from the id, and the
            // device name is the system's own name.
            mi = createMetaInstance(mc, 
                       new String [] {"id",xiv.getUniqueIdentifier(), "devtype", "XIV", 
                                      "manufacturer", xiv.getVendor(), 
                                      "location", location, 
                                      "directconnectinfo", directConnectInfo, 
                                      "ip", ip, "username", userName, 
                                      "port", port,  "state", state, 
                                      "remoteserverconnection", remoteState,
                                      "managementconsole", managementConsole,
                                      "mclocalserverconnection", mcLocalServerConnection,
                                      "mcremoteserverconnection", mcRemoteServerConnection, 
                                      "consoleids", consoleIds, 
                                      "zosconnectinfo", zosConnectInfo, 
                                      "zstate", zState, 
                                      "zremoteserverconnection", zRemoteServerConnection,
                                      "devicename", xiv.getName()});
         
            // print out the object
            buildAndPrintHorizontalTable(mi.getProperties(2));
            CSMCLILog.log.exit(this, METHOD_NAME);
            // As on the server-config path, a successful display is reported to the caller through
            // this exception.
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showdevice.showdevice.3",
                    new String[] { RmGlobal.getTimestamp() });
        }

    /**
     * Get the connection state string from the connection status message
     * 
     * @param connectionStatus
     * @return
     */
    protected String getConnectionStateString(ConnectionStatus connectionStatus) {
        // State translation is delegated to RmGlobal, so XIV connection states read the same as
        // elsewhere in the CLI.
        return getRmGlobal().translateStateString(connectionStatus);
    }
    
    /**
     * Print the fields in a horizontal table
     * 
     * @param properties  the properties to be listed
     */
        protected void buildAndPrintHorizontalTable(Vector<?> properties) {
            // The table is built from the instance's property vector and written to standard
            // output, before the handler throws its completion message.
            Table t = Formatter.buildHorizontalTable(properties);
            System.out.println(t.toString());
        }
}
