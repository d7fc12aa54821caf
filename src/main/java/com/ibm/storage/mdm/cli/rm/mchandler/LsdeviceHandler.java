/*
 * Lists the storage devices of one device type for the lsdevice CLI command and returns them as
 * MetaInstance rows sorted by their id property. lsdevice validates the devtype and any device
 * IDs, then takes one of three paths. SVC types and the ESS/DS family query a hardware mapping and
 * pass the ServerConfig array to buildMetaInstancesFromServerConfigs, which filters by DS family,
 * connection and device ID before one createMetaInstance overload per config subtype builds each
 * row. XIV types fetch storage systems, filter them by ID and build rows directly. Any path that
 * ends with no rows throws a common.nodevicesmatch exception instead of returning an empty array.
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
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVElementHelper;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.XIV;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.replication.hw.conn.XIVDirectConnection;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProperty;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class implements the Resource Manager CLI lsdevice command.
 */
public class LsdeviceHandler extends DeviceBase
{
    /**
     * Class constructor
     */
    public LsdeviceHandler()
    {
		super("RM_Lsdevice");
    }

    /**
     * This method lists the managed devices of the given device type, optionally filtered by
     * device IDs and by connection ID.
     *
     * @param mm
     *            metaMethod object retrieved for the lsdevice command
     * @param mc
     *            metaClass object used to build the returned instances
     * @param paramHash
     *            of parameters specified on the CLI for the lsdevice command
     * @param deviceIDs
     *            device IDs to filter on
     * @return metaInstance objects array, sorted by id, one per matching device.
     * @throws MetaProcessException
     */
    public MetaInstance[] lsdevice(MetaMethod mm, MetaClass mc,
            Hashtable<String, MetaParameter> paramHash, String[] deviceIDs)
            throws MetaProcessException
    {
		final String METHOD_NAME = "lsdevice"; //$NON-NLS-1$
        // The exit trace at the end of this method is written only on a normal return, so any
        // thrown exception leaves an entry without a matching exit.
        CSMCLILog.log.entry(this, METHOD_NAME);
		
        // validate dev type, which is mandatory
        String deviceType = mm.getParamByName("devtype") //$NON-NLS-1$
            .getValue().toUpperCase();
        // The device type is upper-cased before validation. Later checks use equalsIgnoreCase, but
        // the XIV path compares with an exact equals against this upper-cased value.
        RmGlobal.validateDeviceType(mm, deviceType);
        
        // validate device IDs, if any
        if (deviceIDs.length > 0)
        {
            for (int i = 0; i < deviceIDs.length; i++)
            {
                // Every requested ID is checked before any hardware query runs, so a bad ID fails
                // the command without contacting the proxies.
                RmGlobal.validateDevice(mm, deviceIDs[i]);
            }
        }
                
        // The connection ID is read unconditionally, but only the ESS/DS filtering in
        // filterByDSType ever uses it. The SVC and XIV paths ignore it.
        String connectionID = mm.getParamByName(
                "connectionID").getValue() //$NON-NLS-1$
                .toUpperCase();
        // A blank connection ID becomes null, and null is what filterByDSType reads as "no
        // connection filter".
        if (connectionID.equalsIgnoreCase(""))
        {
            connectionID = null;
        }
        
        // rval stays null unless the XIV branch fills it. That null is what later selects the
        // ServerConfig path.
        MetaInstance[] rval = null;		
        ServerConfig servers[] = null;
        CmdResult cmdResult = null;
		try
		{
			if (SVCUtils.isSVCDeviceType(deviceType))
			{
			    CSMCLILog.log.trace(this, METHOD_NAME, "calling query hardware mapping for svc"); //$NON-NLS-1$
        		SVCServerConfigResults svcResult = getRmGlobal().getSVCHWClientProxy().queryHardwareMapping(true);
	            cmdResult = svcResult;
        		// Any result type other than INFO_RESULT is treated as a failure and turned into a
        		// MetaProcessException built from the command result.
        		if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
				{
        		    CSMCLILog.log.trace(this, METHOD_NAME, "query hardware mapping call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())}); //$NON-NLS-1$
					throw getRmMetaProcessException(mm, cmdResult);
				}
        		// The SVC path takes the specific server configs, while the ESS path below takes
        		// getServerConfig. Both feed the same builder.
        		servers = svcResult.getSpecificServerConfig();        		
			}
			else if (XIVUtils.isXIVStorageSystemType(deviceType))
			{
			    CSMCLILog.log.trace(this, METHOD_NAME, "calling query hardware mapping for xiv"); //$NON-NLS-1$
        		Collection<StorageSystem> xivStorageSystems = getRmGlobal().getXIVHWClientProxy().getStorageSystemsWithRemoteInfo();
        		// Filtering by ID happens before type matching, so the XIV builder only sees
        		// systems the user asked for, or all systems when no IDs were given.
        		xivStorageSystems = filterXIVStorageSystems(xivStorageSystems, deviceIDs);
        		rval = buildMetaInstancesFromXIVStorageSystems(xivStorageSystems,
        		    mc, mm, deviceType);
			}			
			else 
			{
            	//Support for ESS, DS, DS6000, and DS8000			 
			    CSMCLILog.log.trace(this, METHOD_NAME, "calling query hardware mapping for ess"); //$NON-NLS-1$
              	// This branch handles every validated type that is neither SVC nor XIV, which is
              	// the ESS and DS family.
              	ESSServerConfigResults essResult = 
                    getRmGlobal().getESSHWClientProxy().queryHardwareMapping(true);
	            cmdResult = essResult;
            	if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
				{
				    CSMCLILog.log.trace(this, METHOD_NAME, "query hardware mapping call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())}); //$NON-NLS-1$
					throw getRmMetaProcessException(mm, cmdResult);
				}
				servers = essResult.getServerConfig();
        	}
			
			//only build meta instance from server configs if we havent' already 
			//built them from xiv storage systems
            if (null == rval)
            {
                // Both the SVC and ESS paths end here with a possibly null servers array. The
                // builder throws rather than returning an empty array.
                rval = buildMetaInstancesFromServerConfigs(servers, deviceType,
                    deviceIDs, mc, mm, connectionID);
            }
    
            // Sorting uses plain String.compareTo on the id values, so it is case-sensitive and
            // character by character. For example "DEV10" sorts before "DEV9" because '1' is less
            // than '9'.
            Arrays.sort(rval, new SortHelper());        
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, METHOD_NAME, exception);            
            // Proxy CSMExceptions are logged and rethrown as the common.csmexception message, with
            // a timestamp and the exception text as arguments.
            throw getRmCliMetaProcessExceptionLocal (
                mm, "common.csmexception", //$NON-NLS-1$
                new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }
		
        CSMCLILog.log.exit(this, METHOD_NAME);
		return rval;
    }
    
    /**
     * Turns a hardware-mapping result into rows in stages: reject an empty input, narrow ESS/DS
     * types by family and connection, narrow by requested device IDs, then convert each config
     * that matches the device type. Any stage that leaves nothing throws common.nodevicesmatch, so
     * the returned array always has at least one element.
     */
    private MetaInstance[] buildMetaInstancesFromServerConfigs(
        ServerConfig[] servers, String deviceType, String[] deviceIDs,
        MetaClass mc, MetaMethod mm, String connectionID) throws MetaProcessException
    {
        final String METHOD_NAME = "buildMetaInstancesFromServerConfigs"; //$NON-NLS-1$
        // A null or empty query result is reported as "no devices match" rather than as a query
        // failure.
        if (servers == null || servers.length == 0)
        {
            CSMCLILog.log.trace(this, METHOD_NAME, "no servers were returned"); //$NON-NLS-1$
            throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", //$NON-NLS-1$
                new String[]{RmGlobal.getTimestamp()});
        }
        
        // Only the ESS/DS family goes through filterByDSType. SVC types skip it, so the connection
        // ID has no effect on them.
        if (deviceType.equalsIgnoreCase("ESS") || //$NON-NLS-1$
                deviceType.equalsIgnoreCase("DS") || //$NON-NLS-1$
            deviceType.equalsIgnoreCase("DS6000") || //$NON-NLS-1$
            deviceType.equalsIgnoreCase("DS8000")) //$NON-NLS-1$
        {
            servers = filterByDSType(servers, deviceType, connectionID);
        }
       
        // filterByDSType returns null, not an empty array, when nothing matched, so the null check
        // is required here.
        if (servers == null || servers.length == 0)
        {
            CSMCLILog.log.exit(this, METHOD_NAME, "no servers were found"); //$NON-NLS-1$
            throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", //$NON-NLS-1$
                new String[]{RmGlobal.getTimestamp()});
        }
        
        // With no device IDs every remaining config is kept. Otherwise only configs whose element
        // ID matches a requested ID survive.
        if (deviceIDs.length > 0)
        {
            CSMCLILog.log.trace(this, METHOD_NAME, "filtering on device ids"); //$NON-NLS-1$
            
            // Keys are upper-cased element IDs, and each maps to a list because several configs
            // can report the same element ID.
            HashMap<String, List<ServerConfig>> serverList = new HashMap<String, List<ServerConfig>>();
            for (int i = 0; i < servers.length; i++)
            {
                String dev;
                // SVC configs are keyed by cluster element ID. The ESS, HMC and z/OS subtypes are
                // keyed by device element ID.
                if (servers[i] instanceof ESSServerConfig)
                {
                    dev = ((ESSServerConfig) servers[i]).getDeviceElementID();
                }
                else if (servers[i] instanceof SVCServerConfig)
                {
                    dev = ((SVCServerConfig)servers[i]).getClusterElementID();
                }
                else if (servers[i] instanceof HmcEssServerConfig)
                {
                    dev = ((HmcEssServerConfig)servers[i]).getDeviceElementID();
                }
                else if (servers[i] instanceof ZOSEssServerConfig)
                {
                    dev = ((ZOSEssServerConfig)servers[i]).getDeviceElementID();
                }
                else
                {
                    // Configs of any other type have no element ID here, so they are dropped
                    // whenever device IDs are given.
                    continue;
                }

                // The list is fetched, extended and put back on every pass, so the first config
                // for a key creates the list and later ones append to it.
                List<ServerConfig> l = serverList.get(dev.toUpperCase());
                if (null == l)
                {
                    l = new ArrayList<ServerConfig>();
                }
                l.add(servers[i]);
                serverList.put(dev.toUpperCase(), l);
            }
            // A HashSet keeps each config once even when the same device is requested twice. For
            // example, IDs "abc" and "ABC" both look up key "ABC" and add the same configs twice,
            // but the set holds them once.
            HashSet<ServerConfig> validServers = new HashSet<ServerConfig>();
            for (int i = 0; i < deviceIDs.length; i++)
            {
                // Both sides are upper-cased, so matching is case-insensitive.
                if (serverList.containsKey(deviceIDs[i].toUpperCase()))
                {
                    validServers.addAll((Collection<? extends ServerConfig>) serverList.get(deviceIDs[i].toUpperCase()));
                }
            }

            // When none of the requested IDs matched, the exception is thrown here rather than
            // after building.
            if (validServers.size() <= 0)
            {       
                CSMCLILog.log.exit(this, METHOD_NAME, "no valid servers exist"); //$NON-NLS-1$
                throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", //$NON-NLS-1$
                        new String[]{RmGlobal.getTimestamp()});
            }
            
            // Copying out of the HashSet loses any ordering. The final sort in lsdevice restores
            // an order by id.
            Iterator<ServerConfig> it = validServers.iterator();
            servers = new ServerConfig[validServers.size()];
            int index = 0;
            while (it.hasNext())
            {
                servers[index++] = it.next();
            }
        }
        
        if (servers.length == 0)
        {
            CSMCLILog.log.exit(this, METHOD_NAME, "no servers were found prior to rval"); //$NON-NLS-1$
            throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", //$NON-NLS-1$
                    new String[]{RmGlobal.getTimestamp()});
        } 
        
        CSMCLILog.log.trace(this, METHOD_NAME, "creating return list; number of items is " + servers.length); //$NON-NLS-1$
        
        MetaInstance[] rval = new MetaInstance[servers.length];
        // Only configs that pass the device-type check below are added, so the list can be shorter
        // than servers.
        ArrayList<MetaInstance> list = new ArrayList<MetaInstance>();
        for (int i = 0; i < servers.length; i++)
        {
            SiteLocation site = servers[i].getSiteLocation();
            // The location defaults to the localized NONE text when the config has no site
            // location.
            String location = getProperty("NONE"); //$NON-NLS-1$
            if (site != null)
            {
                location = site.getSiteLocationName();
                // A site whose name is null, empty, or the literal text null also shows the NONE
                // text.
                if (location == null || location.equals("") ||  //$NON-NLS-1$
                        location.length() == 0 || location.equalsIgnoreCase("null")) //$NON-NLS-1$
                {
                    location = RmGlobal.getProperty("NONE"); //$NON-NLS-1$
                }
            }
            
            // Any type outside the ESS/DS family is treated as SVC here, and the cast relies on
            // the SVC query having supplied SVCServerConfig objects.
            if (!deviceType.equalsIgnoreCase("ESS") && //$NON-NLS-1$
                !deviceType.equalsIgnoreCase("DS") && //$NON-NLS-1$
                !deviceType.equalsIgnoreCase("DS8000") && //$NON-NLS-1$
                !deviceType.equalsIgnoreCase("DS6000")) //$NON-NLS-1$
            {
                SVCServerConfig svcconfig = ((SVCServerConfig)servers[i]);
                // The generic SVC type and the default type list every SVC config without checking
                // its product.
                if (SVCECConstants.deviceTypeConstantSVC().equalsIgnoreCase(deviceType) ||
                    SVCECConstants.deviceTypeConstantDefault().equalsIgnoreCase(deviceType))
                {
                    list.add(createMetaInstance(svcconfig, mc, location));
                }
                else
                {
                    // search inside string returned by server
                    String type = svcconfig.getProductName();
                    if (type == null)
                    {
                        type = svcconfig.getSvcType();
                    }
                    // Hyphens become spaces and the text is lower-cased before a substring match
                    // against the product name, or the SVC type when no product name is known. For
                    // example, devtype "ABC-DEF" becomes "abc def", which matches a product named
                    // "Model Abc Def 1".
                    String tempDeviceType = deviceType.replace("-", " ").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
                    // A config with neither a product name nor an SVC type can never match a
                    // specific type and is skipped.
                    if (type != null && type.toLowerCase().contains(tempDeviceType))
                    {
                        list.add(createMetaInstance(svcconfig, mc, location));
                    }
                }                
            }
            else
            {
                // In the ESS/DS family a row is built only for the three device-level subtypes.
                // Container configs have already been expanded by filterByDSType.
                if (servers[i] instanceof ESSServerConfig)
                {
                    ESSServerConfig essconfig = (ESSServerConfig) servers[i];
                    list.add(createMetaInstance(essconfig, mc, location));
                }
                else if (servers[i] instanceof HmcEssServerConfig)
                {
                    HmcEssServerConfig hmcDev = (HmcEssServerConfig) servers[i];
                    list.add(createMetaInstance(hmcDev, mc, location));
                }
                else if (servers[i] instanceof ZOSEssServerConfig)
                {
                    ZOSEssServerConfig essConfig = (ZOSEssServerConfig) servers[i];
                    list.add(createMetaInstance(essConfig, mc, location));
                }
            }
        }
        
        // When every config failed the type check, the result is the same "no devices match" error
        // as an empty query.
        if (list.isEmpty())
        {
            CSMCLILog.log.exit(this, METHOD_NAME, "no servers that matched the filter criteria were found"); //$NON-NLS-1$
            throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", //$NON-NLS-1$
                    new String[]{RmGlobal.getTimestamp()});
        }

        rval = new MetaInstance[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            rval[i] = list.get(i);
        }
        
        return rval;
    }

    /**
     * Selects configs of the requested family from the query result and applies the connection
     * filter. HMC and z/OS container configs are expanded into their per-device configs, while
     * other configs are matched by the prefix of their device name. DS accepts prefixes 1750. and
     * 2107., DS6000 only 1750., DS8000 only 2107., and ESS only 2105. Direct 2105. configs are
     * kept without any connection check. The shark set is returned for ESS and ds68k for every
     * other type, and null stands for no match.
     */
    private ServerConfig[] filterByDSType(ServerConfig[] servers, String deviceType, String connectionID)
    {
        // Two sets are filled in one pass, and the device type later decides which one is
        // returned.
        HashSet<ServerConfig> shark = new HashSet<ServerConfig>();
        HashSet<ServerConfig> ds68k = new HashSet<ServerConfig>();
        
        for (int i = 0; i < servers.length; i++)
        {
            // The family is the first dot-separated token of the device name plus a dot. A name
            // "2107.X" gives "2107.", and a name without a dot gives the whole name plus a dot.
            String device = servers[i].getDeviceName();
            StringTokenizer st = new StringTokenizer(device, "."); //$NON-NLS-1$
            String devType = st.nextToken() + "."; //$NON-NLS-1$
            
            // An HMC container is expanded only for DS or DS8000. For other types it falls through
            // to the prefix checks below.
            if ((servers[i] instanceof HmcServerConfig) &&
                    (deviceType.equalsIgnoreCase("DS") || deviceType.equalsIgnoreCase("DS8000"))) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // For an HMC, the connection ID is compared with the HMC's own device name, and
                // every device under a matching HMC is added with no prefix check.
                if (connectionID == null || (connectionID.equalsIgnoreCase(servers[i].getDeviceName())))
                {
                    HmcServerConfig hmc = (HmcServerConfig) servers[i];
                    HmcEssServerConfig[] hmcDevs = hmc.getHmcEssServerConfigs();
                    
                    for(int j=0; j < hmcDevs.length; j++)
                    {
                        ds68k.add(hmcDevs[j]);
                    }
                }
            }
            else if (servers[i] instanceof ZOSServerConfig)
            {
                // For a z/OS container, each contained config is checked on its own name prefix
                // and its own connection display ID.
                ZOSServerConfig zosServerConfig = (ZOSServerConfig) servers[i];
                ZOSEssServerConfig[] essConfigs = zosServerConfig.getEssConfigs();
                for (int j=0;j < essConfigs.length; j++)
                {
                    ZOSEssServerConfig essConfig = essConfigs[j];
                    device = essConfig.getDeviceName();
                    st = new StringTokenizer(device, "."); //$NON-NLS-1$
                    devType = st.nextToken() + "."; //$NON-NLS-1$
                    
                    // A null connection ID accepts every contained config.
                    if (connectionID == null || 
                            connectionID.equalsIgnoreCase(essConfig.getConnectionDisplayID()))
                    {
                        // The same family rules as the direct configs below apply. Contained
                        // configs that match neither rule are dropped.
                        if ((deviceType.equalsIgnoreCase("DS") &&  //$NON-NLS-1$
                                (devType.equalsIgnoreCase("1750.") || devType.equalsIgnoreCase("2107.")))  //$NON-NLS-1$//$NON-NLS-2$
                                || (deviceType.equalsIgnoreCase("DS6000") &&  //$NON-NLS-1$
                                        devType.equalsIgnoreCase("1750.") ) //$NON-NLS-1$
                                || (deviceType.equalsIgnoreCase("DS8000") &&  //$NON-NLS-1$
                                        devType.equalsIgnoreCase("2107.")))  //$NON-NLS-1$
                        {
                            ds68k.add(essConfig);
                        }
                        else if (deviceType.equalsIgnoreCase("ESS") &&  //$NON-NLS-1$
                                devType.equalsIgnoreCase("2105.")) //$NON-NLS-1$
                        {
                            shark.add(essConfig);
                        }
                    }
                }
            }
            else if ((deviceType.equalsIgnoreCase("DS") &&  //$NON-NLS-1$
                    (devType.equalsIgnoreCase("1750.") || devType.equalsIgnoreCase("2107."))) //$NON-NLS-1$ //$NON-NLS-2$
                    || (deviceType.equalsIgnoreCase("DS6000") &&  //$NON-NLS-1$
                            devType.equalsIgnoreCase("1750.")) //$NON-NLS-1$
                    || (deviceType.equalsIgnoreCase("DS8000") &&  //$NON-NLS-1$
                            devType.equalsIgnoreCase("2107."))) //$NON-NLS-1$
            {
                // Direct DS-family configs have no connection ID to compare, so any connection
                // filter excludes them.
                if(connectionID == null)
                {
                    ds68k.add(servers[i]);
                }
            } 
            else if (devType.equalsIgnoreCase("2105.")) //$NON-NLS-1$
            {                
                // this is SHARK
                shark.add(servers[i]);
            }
        }
        
        HashSet<ServerConfig> temp;
        // Configs of the other family were collected too, but only the set for the requested type
        // is returned.
        if (deviceType.equalsIgnoreCase("ESS")) //$NON-NLS-1$
        {
            temp = shark;
        }
        else
        {
            temp = ds68k;
        }
        
        // An empty result is signalled with null, which the caller checks explicitly.
        if (temp.size() == 0)
        {
            servers = null;
        }
        else
        {
            // Iteration order of the HashSet is arbitrary, and the caller's final sort fixes the
            // order.
            Iterator<ServerConfig> it = temp.iterator();
            servers = new ServerConfig[temp.size()];
            int index = 0;
            while (it.hasNext())
            {
                servers[index++] = it.next();
            }
        }
        return servers;
    }
    
    /**
     * Builds an ESS row from a flat array of alternating property names and values. The row has no
     * connection ID, a null device name, and a device type derived from the element ID.
     */
    private MetaInstance createMetaInstance(
        ESSServerConfig essconfig, MetaClass mc, String location) throws MetaProcessException
    {
        // The local state joins the two cluster states as "state0;state1", each mapped through the
        // state-string lookup and then the property text.
        String state = RmGlobal.getProperty(getStateString(essconfig.getCluster0_state()))
            + ";" + RmGlobal.getProperty(getStateString(essconfig.getCluster1_state())); //$NON-NLS-1$
                        
        String remoteState = getRemoteState(essconfig);
                        
        // The ip value follows the same "cluster0;cluster1" layout as the state, so entries line
        // up position by position.
        return createMetaInstance(mc, new String[] {
            "id", //$NON-NLS-1$
            essconfig.getDeviceElementID(),
            "connectiontype", "Direct", //$NON-NLS-1$ //$NON-NLS-2$
            "devicetype", getDeviceType(essconfig.getDeviceElementID()), //$NON-NLS-1$
            "ip", //$NON-NLS-1$
            essconfig.getCluster0_IpAddress() + ";" + essconfig.getCluster1_IpAddress(), //$NON-NLS-1$
            "localserverconnection", state, //$NON-NLS-1$
            "remoteserverconnection", remoteState, //$NON-NLS-1$
            "location", location, //$NON-NLS-1$
            "manufacturer", essconfig.getManufacturer(), //$NON-NLS-1$
            "devicename", null, }); //$NON-NLS-1$
    }

    /**
     * Builds a row for a device behind an HMC. The id is upper-cased, the device type is fixed to
     * DS8000, no ip is set, and the connection ID is the HMC's server config name.
     */
    private MetaInstance createMetaInstance (
            HmcEssServerConfig hmcDev, MetaClass mc, String location) throws MetaProcessException
    {
        // As for direct ESS configs, the two cluster states are joined with a semicolon in cluster
        // order.
        String state = RmGlobal.getProperty(getStateString(hmcDev.getCluster0_state())) +
                ";" + RmGlobal.getProperty(getStateString(hmcDev.getCluster1_state())); //$NON-NLS-1$
                    
        String dev = hmcDev.getDeviceElementID();
        
        String remoteState = getRemoteState(hmcDev);
        return createMetaInstance(mc, new String[] {
                                "id", dev.toUpperCase(), //$NON-NLS-1$
                                "connectiontype", "HMC", //$NON-NLS-1$ //$NON-NLS-2$
                                "devicetype", "DS8000", //$NON-NLS-1$ //$NON-NLS-2$
                                "localserverconnection", state, //$NON-NLS-1$
                                "remoteserverconnection", remoteState, //$NON-NLS-1$
                                "connectionID", hmcDev.getServerConfigName(), //$NON-NLS-1$
                                "location", location, //$NON-NLS-1$
                                "manufacturer", hmcDev.getManufacturer(), //$NON-NLS-1$
                                "devicename", null, }); //$NON-NLS-1$
    }

    /**
     * Builds a row for a device reached through z/OS. A single server state is reported, and the
     * connection type and connection ID come from the config itself.
     */
    private MetaInstance createMetaInstance (
            ZOSEssServerConfig essConfig, MetaClass mc, String location) throws MetaProcessException
    {
        String state = RmGlobal.getProperty(getStateString(essConfig.getServerState()));
        
        String dev = essConfig.getDeviceElementID();
        
        String remoteState = getRemoteState(essConfig);
        // The id is upper-cased here, matching the HMC rows, while direct ESS rows keep the
        // element ID's own case.
        return createMetaInstance(mc, new String[] {
                                "id", dev.toUpperCase(), //$NON-NLS-1$
                                "connectiontype", essConfig.getConnectionType(), //$NON-NLS-1$
                                "devicetype", getDeviceType(essConfig.getDeviceElementID()), //$NON-NLS-1$
                                "localserverconnection", state, //$NON-NLS-1$
                                "remoteserverconnection", remoteState, //$NON-NLS-1$
                                "connectionID", essConfig.getConnectionDisplayID(), //$NON-NLS-1$
                                "location", location, //$NON-NLS-1$
                                "manufacturer", essConfig.getManufacturer(), //$NON-NLS-1$
                                "devicename", null, }); //$NON-NLS-1$
    }
    
    /**
     * Without device IDs the input collection is returned as is. Otherwise a new list keeps only
     * XIV systems whose unique identifier equals one of the IDs, ignoring case.
     */
    private Collection<StorageSystem> filterXIVStorageSystems(Collection<StorageSystem> storageSystems, String[] deviceIDs)
    {
        if (null == deviceIDs || deviceIDs.length == 0)
        {
            return storageSystems;
        }
        
        Collection<StorageSystem> filteredSystems = new ArrayList<StorageSystem>();
        for (StorageSystem system : storageSystems)
        {
            // Non-XIV systems are dropped when filtering, and the builder skips them in the
            // unfiltered case too.
            if (system instanceof XIV)
            {
                XIV xiv = (XIV) system;
                boolean found = false;
                for (String id : deviceIDs)
                {
                    // The loop stops at the first matching ID, so a system is added once even when
                    // it is requested twice.
                    if (id.equalsIgnoreCase(xiv.getUniqueIdentifier()))
                    {
                        found = true;
                        break;
                    }
                }
                if (found)
                {
                    filteredSystems.add(system);
                }
            }
        }
        
        return filteredSystems;
    }
    
    /**
     * Keeps only XIV systems whose translated product type equals the upper-cased requested type,
     * then builds one row for each. It throws common.nodevicesmatch when none remain.
     */
    private MetaInstance[] buildMetaInstancesFromXIVStorageSystems(
        Collection<StorageSystem> xivStorageSystems, MetaClass mc, 
        MetaMethod mm, String deviceType) throws MetaProcessException
    {
        final String METHOD_NAME = "buildMetaInstancesFromXIVStorageSystems"; //$NON-NLS-1$
        ArrayList<MetaInstance> mis = new ArrayList<MetaInstance>();
        for (StorageSystem system : xivStorageSystems)
        {
            if (system instanceof XIV)
            {
                XIV xiv = (XIV) system;
                String type = XIVElementHelper.getXIVType(xiv.getProductID());
                // This comparison is exact, so it depends on getXIVType producing text in the same
                // case as the upper-cased devtype.
                if (type.equals(deviceType))
                {
                    mis.add(createMetaInstance(xiv, mc));
                }
            }                
        }
        
        // An empty result here covers no systems returned, no requested ID found, and no system of
        // the requested type.
        if (mis.isEmpty())
        {
            CSMCLILog.log.trace(this, METHOD_NAME,
                "no servers were returned"); //$NON-NLS-1$
            throw getRmCliMetaProcessExceptionLocal(mm,
                "common.nodevicesmatch", //$NON-NLS-1$
                new String[] { RmGlobal.getTimestamp() });
        }
        
        // Order follows the source collection, and lsdevice sorts the array afterwards.
        return mis.toArray(new MetaInstance[mis.size()]);
    }

    /**
     * Builds an SVC row. It reports a single server state, takes the ip from the server location,
     * and is the only builder besides XIV that sets the device name.
     */
    private MetaInstance createMetaInstance (
            SVCServerConfig svcconfig, MetaClass mc, String location) throws MetaProcessException
    {
        // The state text is produced by the same two-step lookup the ESS builders use.
        String state = getProperty(getStateString(svcconfig.getServerState()));
        String ip = svcconfig.getServerLocation();        
        String remoteState = getRemoteState(svcconfig);
        // fall back to the svc type when no product name is known
        String type = svcconfig.getProductName();
        if (type == null)
        {
            type = svcconfig.getSvcType();
        }
        
        return createMetaInstance(mc, new String[] {
            "id", svcconfig.getClusterElementID(), //$NON-NLS-1$
            "location", location, //$NON-NLS-1$
            "connectiontype", "Direct", //$NON-NLS-1$ //$NON-NLS-2$
            "devicetype", type, //$NON-NLS-1$
            "ip", ip, //$NON-NLS-1$
            "localserverconnection", state, //$NON-NLS-1$
            "remoteserverconnection", remoteState, //$NON-NLS-1$
            "manufacturer", svcconfig.getManufacturer(), //$NON-NLS-1$
            "devicename", svcconfig.getDeviceName(), }); //$NON-NLS-1$
    }
    
    /**
     * Builds an XIV row whose ip, local state and remote state are semicolon-joined lists with one
     * entry per direct connection, in the same order.
     */
    private MetaInstance createMetaInstance(XIV xiv, MetaClass mc) throws MetaProcessException
    {
        StringBuilder ipBuilder = new StringBuilder();
        StringBuilder stateBuilder = new StringBuilder();
        StringBuilder remoteStateBuilder = new StringBuilder();

        // Connections of other kinds add nothing to any of the three lists.
        Connection[] connections = xiv.getConnections();        
        boolean hasRemoteHAStatus = false;
        // The first flag puts separators only between entries. Two direct connections give
        // "hostA;hostB" and "s1;s2".
        boolean first = true;
        for (Connection connection : connections)
        {
            // only direct connections are listed
            if (connection instanceof XIVDirectConnection)
            {
                XIVDirectConnection xivConn = (XIVDirectConnection)connection;
                // All three builders get a separator together, so their entries stay aligned.
                if (!first)
                {
                    ipBuilder.append(";");
                    stateBuilder.append(";");
                    remoteStateBuilder.append(";");
                }
                
                // The flag is OR-ed across connections, so one connection with an HA server is
                // enough to report the remote states.
                hasRemoteHAStatus |= xivConn.hasHAServer();                
                first = false; 
                ipBuilder.append(xivConn.getSocketAddress().getHostName());
                stateBuilder.append(getConnectionStateString(xivConn.getConnectionStatus()));
                remoteStateBuilder.append(getConnectionStateString(xivConn.getRemoteConnectionStatus()));
            }
        }
        
        String ip = ipBuilder.toString();
        String state = stateBuilder.toString();
        // When no connection has an HA server the remote state is null. Otherwise every direct
        // connection's remote state is listed, including those without one.
        String remoteState = hasRemoteHAStatus ? remoteStateBuilder.toString() : null;
                
        SiteLocation siteLoc = xiv.getLocation();
        
        // null when the system has no site location
        String location = siteLoc == null ? null : siteLoc.getSiteLocationName();
        
        // This is the same translation that buildMetaInstancesFromXIVStorageSystems uses to match
        // the requested type.
        String type = XIVElementHelper.getXIVType(xiv.getProductID());
        
        // Unlike the server-config rows, the location here is left null when there is no site,
        // instead of the NONE text.
        return createMetaInstance(mc, new String[] {
            "id", xiv.getUniqueIdentifier(), //$NON-NLS-1$
            "location", location, //$NON-NLS-1$
            "connectiontype", "Direct", //$NON-NLS-1$ //$NON-NLS-2$
            "devicetype", type, //$NON-NLS-1$
            "ip", ip, //$NON-NLS-1$
            "localserverconnection", state, //$NON-NLS-1$
            "remoteserverconnection", remoteState, //$NON-NLS-1$
            "manufacturer", xiv.getVendor(), //$NON-NLS-1$
            "devicename", xiv.getName(), }); //$NON-NLS-1$
    }   
    
    /**
     * Both the local and remote XIV connection states are turned into display text through this
     * single delegation to RmGlobal.
     */
    protected String getConnectionStateString(ConnectionStatus connectionStatus)
    {
        return getRmGlobal().translateStateString(connectionStatus);
    }
    
    /**
     * Orders rows by the string value of their id property and is used by the final sort in
     * lsdevice.
     */
    private static class SortHelper implements Comparator<MetaInstance>, Serializable
    {
        private static final long serialVersionUID = 1L;
        
        SortHelper()
        {            
        }
        
        /**
         * The comparison is case-sensitive and lexicographic, so "B1" sorts before "a1" because
         * upper-case letters come first.
         */
        public int compare(MetaInstance value1, MetaInstance value2)
        {
            MetaProperty prop1 = value1.getProperties().get("id"); //$NON-NLS-1$
            MetaProperty prop2 = value2.getProperties().get("id"); //$NON-NLS-1$
            if (prop1 != null && prop2 != null)
            {
                String str1 = prop1.getValue();
                String str2 = prop2.getValue();
                
                if (str1 != null && str2 != null)
                {
                    return str1.compareTo(str2);
                }
            }
            
            // A row missing the id property or its value compares equal to any other row.
            // Arrays.sort on objects is stable, so such rows keep their relative position among
            // equal elements.
            return 0;
        }
    }
}
