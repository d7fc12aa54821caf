/*
 * Adds a storage device from the RM_Adddevice command and reports the outcome by throwing a
 * MetaProcessException that carries the result. The adddevice method branches on the validated
 * device type. ESS and DS devices use ESS mapping arguments and the ESS proxy. XIV devices go
 * through addXIV, which reads the IP address, user name and port, prompts for a password and calls
 * the XIV proxy directly. Any other type must name a single IP address and uses SVC mapping
 * arguments. For the ESS and SVC branches, the argument array and the proxy are checked before
 * addHardwareMapping is called. A CSMException from any proxy call becomes a common.csmexception
 * message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.XIVMgrInterface;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.net.InetSocketAddress;
import java.util.StringTokenizer;

/**
 * This class defines a handler for the RM_Adddevice meta class.
 * 
 */
public class AdddeviceHandler extends DeviceBase
{
    /**
     * Constructor. Passes RM_Adddevice to DeviceBase constructor
     */
    public AdddeviceHandler()
    {
        // The meta class name given to DeviceBase ties this handler to RM_Adddevice requests.
        super("RM_Adddevice");
    }

    /**
     * Every path out of this method throws, including success, because the command result is
     * returned inside the exception.
     */
    public void adddevice(MetaMethod requestMethod, MetaClass requestClass)
            throws MetaProcessException
    {
        CSMCLILog.log.entry(this, "adddevice");

        MetaParameter mpParmDeviceType = requestMethod.getParamByName("devtype");
        // The type is validated before any branching, so an unsupported type stops here.
        String type = mpParmDeviceType.getValue();

        // Validate deviceType first
        RmGlobal.validateDeviceType(requestMethod, type);

        CmdResult cmdResult = null;

        try
        {
            String[] deviceInfo = null;
            IHwMgr hwManager = null;

            // The match ignores case, so "ds" or "Ess" also takes the ESS path.
            if (type.equalsIgnoreCase("ESS") || type.equalsIgnoreCase("DS"))
            {
                deviceInfo = getEssHardwareMappingArgs(requestMethod, true, "");
                hwManager = getRmGlobal().getESSHWClientProxy();
            }
            else if (type.equalsIgnoreCase("XIV"))
            {
                // The XIV path does not use deviceInfo or hwManager, so the empty-argument and
                // missing-manager checks below never apply to it.
                cmdResult = addXIV(requestMethod, requestClass);
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
                {
                    CSMCLILog.log
                            .trace(
                                this,
                                "adddevice",
                                "add hardware mapping call failed with result type = ",
                                new String[] {String.valueOf(cmdResult.getResultType())});
                }
                // This throws whether or not the result is INFO; the trace above only records
                // failures, and the exception carries the result either way.
                throw getRmMetaProcessExceptionLocal(requestMethod, cmdResult);
            }
            else
            {
                MetaParameter mpParmIpAddresses = requestMethod.getParamByName("ip");
                String ip = mpParmIpAddresses.getValue();
                StringTokenizer st = new StringTokenizer(ip, ";");
                if (st.countTokens() > 1)
                {
                    CSMCLILog.log.trace(this, "adddevice", "SVC too many ip addresses specified");
                    throw getRmCliMetaProcessExceptionLocal(requestMethod,
                                                      "RM_Adddevice.adddevice.3",
                                                      new String[] {RmGlobal.getTimestamp()});
                }

                deviceInfo = getSvcHardwareMappingArgs(requestMethod, true, "");
                hwManager = getRmGlobal().getSVCHWClientProxy();
            }

            // A null or zero-length argument array means there is nothing to send to the hardware
            // manager.
            if (deviceInfo == null || deviceInfo.length == 0)
            {
                CSMCLILog.log.trace(this, "adddevice", "no device info was returned");
                throw getRmCliMetaProcessExceptionLocal(requestMethod, "common.nodeviceinformation",
                                                  new String[] {RmGlobal.getTimestamp()});
            }

            if (hwManager == null)
            {
                CSMCLILog.log.trace(this, "adddevice", "no hardware manager was found");
                throw getRmCliMetaProcessExceptionLocal(requestMethod, "common.nohardwaremanager",
                                                  new String[] {RmGlobal.getTimestamp()});
            }

            // Invoke add hardware mapping API        
            cmdResult = hwManager.addHardwareMapping(deviceInfo);
            // A non-INFO result is logged and thrown here; an INFO result falls through to the
            // final throw.
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                CSMCLILog.log.trace(
                    this,
                    "adddevice",
                    "add hardware mapping call failed with result type = ",
                    new String[] {String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessExceptionLocal(requestMethod, cmdResult);
            }    
        }
        catch (CSMException exception)
        {
            // CSMException from the proxy lookup, from addXIV or from addHardwareMapping ends up
            // here and is reported with its message text.
            CSMCLILog.log.exception(this, "adddevice", exception);

            throw getRmCliMetaProcessExceptionLocal(requestMethod, "common.csmexception",
                    new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
        }

        CSMCLILog.log.exit(this, "adddevice");
        // The success path ends by throwing the INFO result, which is how the caller receives it.
        throw getRmMetaProcessException(requestMethod, cmdResult);
    }

    /**
     * Adds an XIV device, prompting the user for its password.
     * 
     * @param requestMethod
     * @param requestClass
     * @return CmdResult
     * @throws CSMException
     * @throws MetaProcessException
     * 
     */
    private CmdResult addXIV(MetaMethod requestMethod, MetaClass requestClass) 
        throws CSMException, MetaProcessException
    {
        // The proxy is fetched before the parameters are read, so a lookup failure surfaces as a
        // CSMException before any parameter checks run.
        XIVMgrInterface xivMgr = getRmGlobal().getXIVHWClientProxy();

        // Input parameters
        String ipAddress = getXIVIpAddress(requestMethod);
        String username = getXIVUsername(requestMethod);
        int port = getXIVPort(requestMethod);
        // The password is requested only after the IP address, user name and port have passed
        // their checks, so bad input fails without prompting the user.
        String password = getPasswordFromUser(username);

        // createUnresolved performs no name lookup, so the address string is passed on exactly as
        // the user typed it.
        return xivMgr.addHardwareMapping(username, password, InetSocketAddress.createUnresolved(ipAddress, port));

    }

    /**
     * This method returns a username parameter string.
     * 
     * @param requestMethod
     * @throws MetaProcessException
     */
    private String getXIVUsername(MetaMethod requestMethod) throws MetaProcessException
    {
        final String METHOD_NAME = "getXIVUsername";
        // A missing parameter and a parameter with a null value both give null, and both are
        // rejected as an invalid parameter.
        String username = requestMethod.getParamByName("username") == null ? null
                : requestMethod.getParamByName("username").getValue();
        if (username == null)
        {
            CSMCLILog.log.trace(this, METHOD_NAME, "null username parameter");
            throw getRmCliMetaProcessExceptionLocal(requestMethod, "generic.invalid_parameter",
                    new String[] {RmGlobal.getTimestamp()});
        }

        // A ';' would mean more than one user name was supplied, which is rejected with
        // RM_Adddevice.adddevice.5.
        if (username.contains(";"))
        {
            throw getRmCliMetaProcessExceptionLocal(requestMethod,
                                              "RM_Adddevice.adddevice.5",
                                              new String[] {RmGlobal.getTimestamp()});
        }

        return username;
    }

    /**
     * This method returns an IP address parameter string.
     * 
     * @param requestMethod
     * @throws MetaProcessException
     */
    private String getXIVIpAddress(MetaMethod requestMethod) throws MetaProcessException
    {
        final String METHOD_NAME = "getXIVIpAddress";
        String ipAddress = requestMethod.getParamByName("ip") == null ? null
                : requestMethod.getParamByName("ip").getValue();
        if (ipAddress == null)
        {
            CSMCLILog.log.trace(this, METHOD_NAME, "null ipAddress parameter");
            throw getRmCliMetaProcessExceptionLocal(requestMethod, "generic.invalid_parameter",
                    new String[] {RmGlobal.getTimestamp()});
        }

        // More than one address is rejected with the same RM_Adddevice.adddevice.3 message that
        // the SVC branch uses.
        if (ipAddress.contains(";"))
        {
            throw getRmCliMetaProcessExceptionLocal(requestMethod,
                                              "RM_Adddevice.adddevice.3",
                                              new String[] {RmGlobal.getTimestamp()});
        }

        return ipAddress;
    }

    /**
     * This method returns the XIV port value the method parameter is
     * specifying.
     * 
     * @param requestMethod
     * @throws MetaProcessException
     */
    private int getXIVPort(MetaMethod requestMethod) throws MetaProcessException
    {
        final String METHOD_NAME = "getXIVPort";

        int port;
        // A missing port stays null and is passed on to getXIVPortParameter, which decides what a
        // null port yields.
        String strPort = requestMethod.getParamByName("port") == null ? null : requestMethod
                .getParamByName("port").getValue();
        // The null check must come first because contains would fail on a null string.
        if (null != strPort && strPort.contains(";"))
        {
            throw getRmCliMetaProcessExceptionLocal(requestMethod,
                "RM_Adddevice.adddevice.6", new String[] {RmGlobal.getTimestamp()});
        }

        try
        {
           port = getXIVPortParameter(strPort);
        }
        catch (IllegalArgumentException iae)
        {
            // Any IllegalArgumentException from parsing the port is logged and reported as
            // common.invalidport, with the raw port text as an insert.
            CSMCLILog.log.exception(this, METHOD_NAME, iae);
            throw getRmCliMetaProcessExceptionLocal(requestMethod, "common.invalidport",
                    new String[] {RmGlobal.getTimestamp(), strPort});

        }
        return port;
    }

}
