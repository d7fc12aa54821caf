/*
 * Removes a management console's hardware mapping for the RM_Rmmc command. rmmc uppercases and
 * validates the id parameter, and continues only when isHMCType accepts it. It then queries the
 * ESS hardware mapping, translates the device name into a server config name and calls
 * removeHardwareMapping with that name. Non-HMC ids, empty query results, non-INFO results and
 * CSMExceptions each end in a MetaProcessException, and the final removal result is thrown as one
 * too, so the method never returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

public class RmmcHandler extends DeviceBase {
    public RmmcHandler() {
        super("RM_Rmmc");
    }

    public void rmmc(MetaMethod mm, MetaClass mc) throws MetaProcessException {
        CSMCLILog.log.entry(this, "rmmc");
        String device = mm.getParamByName("id").getValue().toUpperCase();
        RmGlobal.validateDevice(mm, device);
        CmdResult cmdResult = null;
        try {
            IHwMgr hwManager = null;
            if (isHMCType(device)) {
                CSMCLILog.log.trace(this, "rmmc", "calling query hardware mapping for HMC");
                hwManager = getRmGlobal().getESSHWClientProxy();
                // queryHardwareMapping is reached through a cast to ESSMgrInterface, while the
                // later removeHardwareMapping is called through IHwMgr itself.
                cmdResult = ((ESSMgrInterface) hwManager).queryHardwareMapping();
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                    CSMCLILog.log.trace(this, "rmdevice", "query hardware mapping call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
                    throw getRmMetaProcessException(mm, cmdResult);
                }
                // The cast needs the INFO result to be an ESSServerConfigResults.
                ESSServerConfigResults res = (ESSServerConfigResults) cmdResult;
                ServerConfig[] configs = res.getServerConfig();
                if (configs == null || configs.length == 0) {
                    CSMCLILog.log.trace(this, "rmmc", "no configs were returned");
                    throw getRmCliMetaProcessException(mm, "RM_Rmdevice.rmdevice.1", new String[]{RmGlobal.getTimestamp(), device});
                }
                // map the HMC device name to its server config name
                for (int i = 0; i < configs.length; i++) {
                    // The first HmcServerConfig whose device name matches ignoring case wins. For
                    // example, an id typed as hmc1 becomes HMC1 and still matches a config named
                    // hmc1. If none matches, the uppercased id itself is passed to
                    // removeHardwareMapping.
                    if ((configs[i] instanceof HmcServerConfig) && ((HmcServerConfig) configs[i]).getDeviceName().equalsIgnoreCase(device)) {
                        device = ((HmcServerConfig) configs[i]).getServerConfigName();
                        break;
                    }
                }
                CSMCLILog.log.trace(this, "rmmc", "calling remove hardware mapping with device = " + device);
                cmdResult = hwManager.removeHardwareMapping(device);
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                    CSMCLILog.log.trace(this, "rmmc", "remove hardware mapping call failed with result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
                    throw getRmMetaProcessException(mm, cmdResult);
                }
            } else {
                CSMCLILog.log.debug(this, "rmmc", device + " is not a supported managment console");
                throw getRmCliMetaProcessException(mm, "RM_Rmmc.rmmc.1", new String[]{RmGlobal.getTimestamp(), device});
            }
        } catch (CSMException exception) {
            CSMCLILog.log.exception(this, "rmmc", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{RmGlobal.getTimestamp(), exception.getMessage()});
        }
        CSMCLILog.log.exit(this, "rmmc");
        // Reached only after a successful removal, so the INFO result from removeHardwareMapping
        // is what gets thrown.
        throw getRmMetaProcessException(mm, cmdResult);
    }
}
