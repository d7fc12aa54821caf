/*
 * Handles the refresh-device command. It validates the "device_id" parameter, finds the hardware
 * manager for that device, and asks it to reload the storage system configuration, either
 * returning at once or waiting, as the "nowait" parameter selects.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

public class RefreshdeviceHandler extends DeviceBase
{

    private static final String META_CLASS_NAME = "RM_Refreshdevice";

    public RefreshdeviceHandler()
    {
        super(META_CLASS_NAME);
    }

    /**
     * This function refreshes a device configuration
     * 
     * @param mm
     * @param mc
     * @throws MetaProcessException
     */
    public void refreshdevice(MetaMethod mm, MetaClass mc)
            throws MetaProcessException
    {
        final String METHOD = "refreshdevice";

        CSMCLILog.log.entry(this, METHOD);

        // retrieve device argument
        String deviceID = mm.getParamByName("device_id").getValue().toUpperCase();

        RmGlobal.validateDevice(mm, deviceID);

        IHwMgr hwMgr = getDeviceHwMgr(mm, deviceID);

        String strNoWait = mm.getParamByName("nowait").getValue();
        // Boolean.parseBoolean gives true only for "true" in any case, so every other value, null
        // included, selects the waiting call.
        boolean noWait = Boolean.parseBoolean(strNoWait);

        CmdResult res = null;
        try
        {
            if (noWait)
            {
                res = hwMgr.refreshStorageSystemConfig(deviceID);
            } else
            {
                res = hwMgr.refreshStorageSystemConfigSynchronous(deviceID);
            }
        } catch (CSMException e)
        {
            CSMCLILog.log.exception(this, METHOD, e);
            throw getRmCliMetaProcessExceptionLocal(
                    mm, 
                    "common.csmexception", 
                    new String[] { RmGlobal.getTimestamp(), e.getMessage() });
        }

        CSMCLILog.log.exit(this, METHOD);

        // Success and failure alike leave through this throw, which is built from the manager's
        // result; the method never returns normally.
        throw getRmMetaProcessExceptionLocal(mm, res);
    }

}
