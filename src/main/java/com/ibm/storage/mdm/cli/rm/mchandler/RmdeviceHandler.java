package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcEssServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.XIV;
import com.ibm.replication.hw.conn.Connection;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Handler class for command on the RM_Rmdevice MetaClass
 * 
 */
public class RmdeviceHandler extends DeviceBase
{
    /** 
     * Creates a new instance of the RmdeviceHandler.  This is the constructor
     */
    public RmdeviceHandler() 
    {
        super("RM_Rmdevice");
    }

    /**
     * Remove storage device from configuration.
     * 
     * @param mm   The metacommand
     * @param mc   The meta class which we need class specific info back about
     * @throws MetaProcessException For any errors
     */
    public void rmdevice (MetaMethod mm, MetaClass mc) throws MetaProcessException 
    {
        CSMCLILog.log.entry(this, "rmdevice");

        // get the device id in upper case
        String device = mm.getParamByName("id").getValue().toUpperCase();
        // validate device
        RmGlobal.validateDevice(mm, device);
        
        // determine whether this is an ESS type
        boolean isEssDevType = isEssType(device);
        // Type checks run on the upper-cased ID before confirmation, so the prompt text matches
        // the device kind.
        boolean isXIVType = isXIVType(device);
        
        // handle confirmation
        handleConfirmation(mm, device, isXIVType);

        // validate ip parameter, and handle if may not be allowed
        MetaParameter mpIp = mm.getParamByName("ip");
        String ip = mpIp.getValue();
        // An empty IP is normalised to null so later checks need only test null.
        if (ip.equals("")) ip = null; 
        if ((null != ip) && (isEssDevType || isXIVType))
            printMessageAboutIgnoredParameter(mpIp);
        
        // validate port parameter, and handle if may not be allowed
        MetaParameter mpPort = mm.getParamByName("port");
        String port = mpPort.getValue();
        // A given port is validated first, then reported as ignored for every device type.
        if (!port.equals(""))
        {
            RmGlobal.validatePort(mm, port);

            printMessageAboutIgnoredParameter(mpPort);
        }
        
        // determine if we need to consider credentials later on
        boolean isDeviceDirectlyConnected = false;
        boolean isDeviceBehindHMC = false;
       
        // construct needed variables to remove the hardware mapping and store
        //   that cmdResult in an object
        CmdResult cmdResult = null;
        
        try 
        {
            // instance variable for the proxy we will eventually get
            IHwMgr hwManager = null;

            // if HMC ... issue exception for removal of management console
            if (isHMCType(device))
            {
                String msg = "trying to remove a management console with rmdevice";
                CSMCLILog.log.trace(this, "rmdevice", msg);
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.2", new String[] {RmGlobal.getTimestamp(), device }); 
            }
             // if ESS ...
            else if (isEssDevType)
            {
                CSMCLILog.log.trace(this, "rmdevice", "calling query hardware mapping for ess");
                
                hwManager = getRmGlobal().getESSHWClientProxy();
                cmdResult = ((ESSMgrInterface)hwManager).queryHardwareMapping();
                
                // if the result type is anything other than successful ...
                // throw new exception with the cmdResult
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
                {
                    CSMCLILog.log.trace(this, "rmdevice", 
                            "query hardware mapping call failed with result type = ", 
                            new String[]{String.valueOf(cmdResult.getResultType())});
                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
                
                // the result was successful so we must continue on
                ESSServerConfigResults res = (ESSServerConfigResults)cmdResult;

                // get the server configs
                ServerConfig[] configs = res.getServerConfig();
                
                // if there are no configs, then throw and exception of some sort
                if (configs == null || configs.length==0)
                {
                    String msg = "no configs were returned";
                    CSMCLILog.log.trace(this, "rmdevice", msg);
                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.1", new String[] {RmGlobal.getTimestamp()});
                }
                
                // well by now we know that there are some configs, 
                // lets see if we can find the matching one. if the device and server name
                // match, then set the device to the servername of the found ess server[so 
                // when we then call removeHardwareMapping() we will remove all connections 
                // for this server]
                for (int i=0; i<configs.length; i++)
                {
                    // if we find an ESS type, and it's deviceElementID matches 
                    // the one given, then set the device to be the correct type
                    if (configs[i] instanceof ESSServerConfig && ((ESSServerConfig)configs[i]).getDeviceElementID().equalsIgnoreCase(device))
                    {
                        // The device is replaced by the ESS server config name, so removal targets
                        // the whole server's connections.
                        device = configs[i].getServerConfigName();
                        isDeviceDirectlyConnected = true;
                    }
                    // else if we find an HMC device type, then get the ess config objects
                    // and see if any of their deviceElementID's match the given device name
                    // if so, then it is connected through an HMC
                    else if (configs[i] instanceof HmcServerConfig)
                    {
                        HmcEssServerConfig[] hmcDevs = ((HmcServerConfig)configs[i]).getHmcEssServerConfigs();
                        // No break: every HMC entry is scanned, and a direct match elsewhere still
                        // overrides it below.
                        for (int j=0; j<hmcDevs.length; j++)
                        {
                            if (hmcDevs[j].getDeviceElementID().equalsIgnoreCase(device))
                                isDeviceBehindHMC = true;
                        }
                    }
                }
            }
            // else if XIV the handle and return
            else if (isXIVType)
            {
                // XIV is handled fully by its own path; the throw skips the shared removal code
                // below.
                cmdResult = removeXIVStorageSystem(mm, device);
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
            // must be SVC
            else
            {
                CSMCLILog.log.debug(this, "rmdevice", "getting hardware mapping array for svc device");
                hwManager = getRmGlobal().getSVCHWClientProxy();
                SVCServerConfigResults svcResult = getRmGlobal().getSVCHWClientProxy().queryHardwareMapping();
                
                // if the result type is anything other than successful ...
                // throw new exception with the cmdResult
                if (svcResult.getResultType() != CmdResult.INFO_RESULT)
                {
                    CSMCLILog.log.trace(this, "lsdevice", 
                            "query hardware mapping call failed with result type = ", 
                            new String[]{String.valueOf(svcResult.getResultType())});
                    throw getRmMetaProcessExceptionLocal(mm, svcResult);
                }
                SVCServerConfig[] servers = svcResult.getSpecificServerConfig();
                
                // use an array list to determine if there are more than one device with the same id 
                ArrayList<SVCServerConfig> list = new ArrayList<SVCServerConfig>();
                // Matching is on cluster ID, case insensitive; several clusters can share one ID
                // and are then told apart by IP.
                for(int i=0; i<servers.length; i++)
                {
                    if (servers[i].getClusterElementID().equalsIgnoreCase(device))
                        list.add(servers[i]);
                }
                
                CSMCLILog.log.trace(this, "rmdevice", "Found " + list.size() + " that match the device ID " + device);
               
                if (list.size() == 1)
                {
                    // there is only one device with the given id, so use the one that was found
                    String devIP = list.get(0).getServerLocation();
                    // With a single match, a given IP must agree with the server location; a
                    // missing IP accepts it.
                    if (ip != null && !ip.equalsIgnoreCase(devIP))
                    {
                        // The device is connected with a different ip, so throw an error
                        CSMCLILog.log.trace(this,"rmdevice", "The device " + device 
                                + " is not connected with ip" + ip);
                        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.5", 
                                new String[] {RmGlobal.getTimestamp(), device, ip} );
                    }
                    
                    // From here the device is identified by its IP location, the value
                    // removeHardwareMapping receives.
                    device = devIP;
                } 
                else if (list.size() > 1)
                {                      
                    // Loop through each of the devices so we can check the id and the location
                    for (int i = 0; i < list.size(); i++)
                    {
                        // The null IP check sits inside the loop but fires on the first pass, so
                        // duplicates without an IP always fail.
                        if (ip == null)
                        {
                            // more than one device with the same id and they didnt specify an ip address
                            // so we can't continue on
                            CSMCLILog.log.trace(this, "rmdevice", "Found " + list.size() 
                                    + " with device name " + device + " and no IP specified");
                            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.4", 
                                    new String[] {RmGlobal.getTimestamp(), String.valueOf(list.size()), device} );
                        }
                                                                          
                        // the ip address is not null, so compare
                        String deviceId = list.get(i).getDeviceElementID();
                        String devIP = list.get(i).getServerLocation();
                       
                        if (ip.equalsIgnoreCase(devIP))
                        {
                            // we found this device
                            device = devIP;
                            break;
                        }
                        else
                        {
                            // the ip didn't match . so go on to the next item in the list
                            CSMCLILog.log.trace(this, "rmdevice", "Device with id: "+deviceId+" did not match");
                            // Only after the last candidate fails to match is the mismatch
                            // reported.
                            if (i == list.size()-1)
                            {
                                // The device is connected with a different ip, so throw an error
                                CSMCLILog.log.trace(this,"rmdevice", "The device " + device 
                                        + " is not connected with ip" + ip);
                                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.5", 
                                        new String[] {RmGlobal.getTimestamp(), device, ip} );                
                            }
                        }
                    }
                }
            }
            
            // if we previously determined whether a device is connected and its
            // connection point (such as ESS through HMC) and the result is such
            // it is not directly connected but is behind an HMC, then throw an
            // exception because the ess device must be removed directly through
            // the HMC and not the ess device itself
            if ((!isDeviceDirectlyConnected) && isDeviceBehindHMC)
            {
                CSMCLILog.log.trace(this,"rmdevice", 
                        "device is not directly connected, but is connected through an hmc");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.3", 
                    new String[] {RmGlobal.getTimestamp(), device} );
            }

            // lets issue the call to remove the hardware mapping
            CSMCLILog.log.trace(this,"rmdevice", "calling remove hardware mapping with device = " + device);
            // If no SVC entry matched, the device string is passed unchanged and the server
            // decides the outcome.
            cmdResult = hwManager.removeHardwareMapping(device);  
            
            // if the result type is anything other than successful ...
            // throw new exception with the cmdResult
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "rmdevice", 
                        "remove hardware mapping call failed with result type = ", 
                        new String[]{String.valueOf(cmdResult.getResultType())});

                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "rmdevice", exception);
            throw getRmCliMetaProcessExceptionLocal (mm, "common.csmexception", 
                    new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        CSMCLILog.log.exit(this, "rmdevice");
        // A successful removal is reported by throwing the result.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    
    /**
     * Remove XIV storage system
     * 
     * @param mm Meta method
     * @param device Device identified by unique identifier
     * @return command result
     * @throws CSMException For any errors
     * @throws MetaProcessException If the XIV storage system was not found
     */
    private CmdResult removeXIVStorageSystem(MetaMethod mm, String device) throws CSMException, MetaProcessException
    {
        CmdResult res;
        Collection<StorageSystem> storageSystems = getRmGlobal().getXIVHWClientProxy().getStorageSystems();
        
        // find XIV storage system with unique identifier = deviceID
        for(StorageSystem system : storageSystems)
        {
            // The first XIV with a case-insensitive matching unique identifier is used; non-XIV
            // systems are skipped.
            if (device.equalsIgnoreCase(system.getUniqueIdentifier()) &&
                    system instanceof XIV)
            {
                res = removeXIVConnections((XIV)system);
                return res;
            }
        }
        
        // XIV was not found
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.1", new String[] {RmGlobal.getTimestamp(), device});
    }
    
    
    /**
     * Remove the first connection belonging to the XIV storage system.
     * If the storage system has no connections, remove the storage system.
     *  
     * @param xiv XIV 
     * @return command result
     * @throws CSMException For any errors
     */
    private CmdResult removeXIVConnections(XIV xiv) throws CSMException
    {
        CmdResult result;
        
        // Remove the first connection and return its result
        Connection[] connections = xiv.getConnections();
        // Returns inside the loop, so only the first connection is removed per call; repeat runs
        // remove the others and finally the system.
        for(Connection connection : connections)
        {
            result = getRmGlobal().getXIVHWClientProxy().removeHardwareMapping(connection.getIdentifier());
            return result;
        }
        
        // No connections -- remove the storage system
        result = getRmGlobal().getXIVHWClientProxy().removeStorageSystem(xiv.getUniqueIdentifier());
        return result;                      
    }
    

    /**
     * The confirmation process 
     * @param mm   The metacommand
     * @param id The id of known devices that need to be printed
     * @param isXIV true if device is of XIV type
     * @throws MetaProcessException For any errors
     */
    protected void handleConfirmation(MetaMethod mm, String id, boolean isXIV) throws MetaProcessException
    {
        // check if the attribute was set, if set to 'y' then don't ask user the confirmation.
        boolean quiet = false;
        MetaParameter mp = mm.getParamByName("quiet");
        // A missing or null quiet value means the user is asked.
        if (mp != null && mp.getValue() != null)
            quiet = isYesValue(mp.getValue());

        if (!quiet)
        {
            String message;
            
            if (isXIV)
                message = s_cliMessages.getString("RM_Rmdevice.rmdevice.confirmXIV");
            else
                message = s_cliMessages.getString("RM_Rmdevice.rmdevice.confirm");
            // Only the first {$id} placeholder is replaced; an ID holding regex replacement
            // characters like $ or \ could fail here.
            message= message.replaceFirst("\\{\\$id\\}", id);
            // A declined confirmation aborts before any hardware call is made.
            if (!RmGlobal.commandPrompt(message))
            {
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Rmdevice.rmdevice.refuse", new Object[] { new Date()});
            }
        }
    }
    
}
