/*
 * Adds a storage system to a z/OS connection from the RM_Addstorsys command and reports the
 * outcome by throwing a MetaProcessException that carries the result. The device ID must be
 * present; it is upper-cased and validated before the connection type is examined. Only the "zos"
 * connection type, in any case, is accepted. That type calls addStorageSystemToZOS on the ESS
 * proxy. A non-INFO result is logged with its message key and inserts before being thrown. Unknown
 * types and CSMExceptions become CLI messages timestamped with the current Date text.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Arrays;
import java.util.Date;

/**
 * This class defines a handler for the RM_Addstorsys meta class.
 * 
 */
public class AddstorsysHandler extends RmMetaClassHandler
{
    /**
     * The comparison with this value ignores case, so "ZOS" and "zos" are both accepted.
     */
    private static final String CONN_TYPE_ZOS = "zos";

    /**
     * Constructor
     */
    public AddstorsysHandler()
    {
        super("RM_Addstorsys");
    }

    public void addstorsys(MetaMethod requestMethod, MetaClass requestClass)
        throws MetaProcessException
    {
        final String METHOD_NAME = "addstorsys";
        CSMCLILog.log.entry(this, METHOD_NAME);

        ServerMappingResult res = null;

        // A null value is caught below and reported as a null "dev" parameter.
        String deviceId = requestMethod.getParamByName("dev").getValue();

        // Ensure the deviceId is valid first.
        if (deviceId == null)
        {
            CSMCLILog.log.error(this, METHOD_NAME, "Device ID is null");
            throw getRmCliMetaProcessException(requestMethod,
                                  "common.nullparameter",
                                  new String[] {RmGlobal.getTimestamp(),
                                                "dev"});
        }

        // Upper-casing first means validation and the proxy call both see the same form, so "abc"
        // becomes "ABC".
        deviceId = deviceId.toUpperCase();

        RmGlobal.validateDevice(requestMethod, deviceId);

        String connectionType = requestMethod.getParamByName("conntype")
                .getValue();

        // Ensure that the value for the connection type was found.
        if (connectionType == null)
        {
            CSMCLILog.log.error(this, METHOD_NAME, "Connection Type is null");
            throw getRmCliMetaProcessException(requestMethod,
                                  "common.nullparameter",
                                  new String[] {RmGlobal.getTimestamp(),
                                                "conntype"});
        }

        try
        {
            // Only zos is supported.
            if (connectionType.equalsIgnoreCase(CONN_TYPE_ZOS))
            {
                // The proxy is fetched inside the try block, so a CSMException during the lookup
                // is reported like a failure of the add call.
                ESSMgrInterface essMgr = getRmGlobal().getESSHWClientProxy();

                res = essMgr.addStorageSystemToZOS(deviceId);

                // The error log joins the message key with the inserts printed by Arrays.toString,
                // so the failing message can be traced.
                if (res.getResultType() != CmdResult.INFO_RESULT)
                {
                    CSMCLILog.log.error(this, METHOD_NAME,
                                        "Non-info result returned." + res.getMsgKey()
                                                + Arrays.toString(res.getInserts()));
                    throw getRmMetaProcessException(requestMethod, res);
                }
            }
            else
            {
                // Not a valid connection type provided.
                CSMCLILog.log.error(this, METHOD_NAME, "Unrecognized Conn Type provided: "
                        + connectionType);
                // Unrecognised types are reported with common.storcandidate, with the rejected
                // type as an insert.
                throw getRmCliMetaProcessException(requestMethod,
                                      "common.storcandidate",
                                      new String[] {(new Date()).toString(), connectionType});
                
            }
        }
        catch (CSMException e)
        {
            CSMCLILog.log.exception(this, METHOD_NAME, e);
            throw getRmCliMetaProcessException(requestMethod,
                                  "common.csmexception",
                                  new String[] {(new Date()).toString(), e.getMessage()});
        }

        CSMCLILog.log.exit(this, METHOD_NAME);
        // On success the INFO result is also delivered by throwing it.
        throw getRmMetaProcessException(requestMethod, res);
    }
}
