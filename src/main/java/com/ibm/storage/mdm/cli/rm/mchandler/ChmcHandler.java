/*
 * Handles the chmc command, which changes an HMC entry already present in the ESS hardware
 * mapping. chmc rejects any device type other than DS or DS8000, with an empty type treated as DS,
 * then queries the ESS proxy's hardware mapping and searches its HmcServerConfig entries by device
 * name and main address. When a match is found it builds the update arguments with
 * getHMCHardwareMappingArgs and calls updateHardwareMapping on the same ESS proxy. Every path ends
 * in a thrown MetaProcessException carrying either an error key or the update result.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

public class ChmcHandler extends DeviceBase
{
    public ChmcHandler()
    {
        super("RM_Chmc");
    }

    public void chmc(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        // +++ Enter +++
        CSMCLILog.log.entry(this, "chmc");

        String deviceID = mm.getParamByName("id").getValue().toUpperCase();
        // Only the part before the first ';' is kept, so a value such as A;B is matched as A
        // against each entry's main address.
        String ip = mm.getParamByName("ip").getValue().split(";")[0];
        String deviceType = mm.getParamByName("devtype").getValue().toUpperCase();
        // The default device type is DS
        if (deviceType.equalsIgnoreCase(""))
            deviceType = null;

        // Here the password parameter is a flag, not a password: only the text true, in any case,
        // asks for a prompt.
        final boolean promptForPassword = "true".equalsIgnoreCase(mm.getParamByName("password").getValue());

        boolean deviceFound = false;
        CmdResult cmdResult = null;
        try
        {
            String[] deviceInfo = null;

            IHwMgr hwManager = null;

            // Only DS device types can be changed here, anything else is an error
            if (deviceType != null && !deviceType.equalsIgnoreCase("DS") && !deviceType.equalsIgnoreCase("DS8000"))
            {
                CSMCLILog.log.trace(this, "chmc", "User specified to change an MC but did not list devicetype as DS");
                // The rejection reuses the addmc message key RM_Addmc.addmc.1, filled with the
                // rejected type.
                throw getRmCliMetaProcessException(mm, "RM_Addmc.addmc.1", new String[]
                    { RmGlobal.getTimestamp(), deviceType });
            }

            // List the devices in the hardware mapping on the server and verify that the device is present
            deviceFound = false;

            final ESSServerConfigResults essResult = getRmGlobal().getESSHWClientProxy().queryHardwareMapping();
            if (essResult.getResultType() != CmdResult.INFO_RESULT)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chdevice", "query ess hardware mapping call failed with result type = ",
                        new String[]
                        { String.valueOf(essResult.getResultType()) });
                throw getRmMetaProcessException(mm, essResult);
            }

            final ServerConfig[] servers = essResult.getServerConfig();
            final int length = servers.length;
            // Per HmcServerConfig entry: a named device must also have ip as its main address,
            // otherwise the command fails with RM_Chmc.chmc.4 instead of searching further; with
            // an empty device ID the first entry whose main address equals ip is taken. Other
            // ServerConfig types are skipped.
            for (int i = 0; i < length; i++)
            {
                // If it's the same device name
                if (servers[i] instanceof HmcServerConfig)
                {
                    final HmcServerConfig config = (HmcServerConfig) servers[i];
                    if (deviceID.equalsIgnoreCase(config.getDeviceName()))
                    {
                        if (ip.equalsIgnoreCase(config.getHmcMainAddress()))
                            deviceFound = true;
                        else
                        {
                            deviceFound = false;
                            CSMCLILog.log.trace(this, "chdevice", "ip does not match device found");
                            throw getRmCliMetaProcessException(mm, "RM_Chmc.chmc.4", new String[]
                                { RmGlobal.getTimestamp(), deviceID, ip });
                        }
                    }
                    else if ( /* Match/Discover without a DS name */deviceID.equalsIgnoreCase("")
                            && (ip.equalsIgnoreCase(config.getHmcMainAddress())))
                        deviceFound = true;

                    // The first match wins: arguments are built once and the loop stops, so later
                    // entries with the same address are never considered.
                    if (deviceFound)
                    {
                        deviceInfo = getHMCHardwareMappingArgs(mm, promptForPassword);
                        hwManager = getRmGlobal().getESSHWClientProxy();
                        break;
                    }
                }
            }

            // deviceInfo and hwManager are checked separately because the not-found,
            // empty-arguments and missing-manager cases each get their own message key.
            if (!deviceFound)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chdevice", "device " + deviceID + " was not found");
                throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[]
                    { RmGlobal.getTimestamp(), deviceID, ip });
            }
            else if (deviceInfo == null || deviceInfo.length == 0)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chmc", "no device info was returned");
                throw getRmCliMetaProcessException(mm, "common.nodeviceinformation", new String[]
                    { RmGlobal.getTimestamp() });
            }
            else if (hwManager == null)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chmc", "no hardware manager was found");
                throw getRmCliMetaProcessException(mm, "common.nohardwaremanager", new String[]
                    { RmGlobal.getTimestamp() });
            }

            CSMCLILog.log.trace(this, "chmc", "calling update hardware mapping with ", deviceInfo);
            // A non-INFO result is thrown as the failure; an INFO result is carried to the final
            // throw.
            cmdResult = hwManager.updateHardwareMapping(deviceInfo);
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chmc", "update hardware mapping call failed with result type = ",
                        new String[]
                        { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessException(mm, cmdResult);
            }
        }
        // --- Leave Message key displayed in this exception string
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "chmc", exception);
            // Only CSMException is rewrapped here; the MetaProcessExceptions built above pass
            // through with their own keys.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]
                { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        // --- Leave ---
        CSMCLILog.log.exit(this, "chmc");
        // Success is reported the same way as failure, through an exception built from cmdResult.
        throw getRmMetaProcessException(mm, cmdResult);
    }
}
