/*
 * Adds a Management Console connection from the RM_Addmc command and reports the outcome by
 * throwing a MetaProcessException that carries the result. The device type is optional: an empty
 * value is treated as absent and skips validation. Only an absent type, DS or DS8000 is accepted;
 * anything else is rejected with RM_Addmc.addmc.1. Management Console mapping arguments are built,
 * the ESS proxy is fetched, and both are checked before addHardwareMapping is called. A
 * CSMException becomes a common.csmexception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

/**
 * This class defines a handler for the RM_Addmc meta class.
 * 
 */
public class AddmcHandler extends DeviceBase
{
    /**
     * Constructor. Passes RM_Addmc to DeviceBase constructor
     */
    public AddmcHandler()
    {
        super("RM_Addmc");
    }

    public void addmc(MetaMethod requestMethod, MetaClass requestClass)
            throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "addmc");

        MetaParameter mpParmDeviceType = requestMethod.getParamByName("devtype");
        String type = mpParmDeviceType.getValue();
        // An empty string is turned into null so that it skips validateDeviceType below and is
        // accepted as an unspecified type.
        if (type.equalsIgnoreCase(""))
        {
            type = null;
        }

        // Validate deviceType first
        if (type != null)
        {
            RmGlobal.validateDeviceType(requestMethod, type);
        }

        CmdResult cmdResult = null;

        try
        {
            String[] deviceInfo = null;
            IHwMgr hwManager = null;

            /* When adding a Management Console connection the only valid
             * values for devicetype are DS and DS8000. If the user has not
             * specified a devicetype this is allowed, but if they specify
             * anything else a failure message will be returned.
             */
            if (type == null || type.equalsIgnoreCase("DS") || type.equalsIgnoreCase("DS8000"))
            {
                // The ESS proxy serves Management Console connections, so a DS8000 type and an
                // absent type take the same route.
                deviceInfo = getHMCHardwareMappingArgs(requestMethod, true);
                hwManager = getRmGlobal().getESSHWClientProxy();
            }
            else
            {
                CSMCLILog.log.trace(this, "addmc", "User specified devicetype " + type + 
                                         "which does not support a Managment Console Connection");
                // This exception is not a CSMException, so it passes the catch block below and
                // reaches the caller unchanged.
                throw getRmCliMetaProcessException(requestMethod, "RM_Addmc.addmc.1",
                        new String[] {RmGlobal.getTimestamp(), type});
            }

            // A null or empty argument array would leave nothing to send, so it is reported as
            // missing device information.
            if (deviceInfo == null || deviceInfo.length == 0)
            {
                CSMCLILog.log.trace(this, "adddmc", "no device info was returned");
                throw getRmCliMetaProcessException(requestMethod, "common.nodeviceinformation",
                                                   new String[] {RmGlobal.getTimestamp()});
            }

            if (hwManager == null)
            {
                CSMCLILog.log.trace(this, "addmc", "no hardware manager was found");
                throw getRmCliMetaProcessException(requestMethod, "common.nohardwaremanager",
                                                   new String[] {RmGlobal.getTimestamp()});
            }

            // Invoke add hardware mapping API        
            cmdResult = hwManager.addHardwareMapping(deviceInfo);
            // A non-INFO result is thrown at once with a trace; an INFO result reaches the final
            // throw.
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(this, "adddmc", "add hardware mapping call failed with result type = ",
                                    new String[] {String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessException(requestMethod, cmdResult);
            }    
        }
        catch (CSMException exception)
        {
            CSMCLILog.log.exception(this, "addmc", exception);

            throw getRmCliMetaProcessExceptionLocal(requestMethod, "common.csmexception",
                    new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "addmc");
        // The success path also ends by throwing, because the result is delivered inside the
        // exception.
        throw getRmMetaProcessException(requestMethod, cmdResult);
    }
 
}
