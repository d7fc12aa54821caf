/*
 * Handles the chdevice command, which changes the stored connection details of a device already in
 * the server's hardware mapping. chdevice reads the devtype, ip and password parameters and takes
 * one of three paths. ESS-type devices (as isEssType decides) and SVC devices are first looked up
 * through the matching hardware proxy's queryHardwareMapping, then their mapping arguments are
 * rebuilt and passed to updateHardwareMapping. XIV devices skip the lookup and go straight to a
 * direct-connection update built from a user name and password. An empty password means the user
 * is prompted, and every path, success included, ends by throwing a MetaProcessException built
 * from a result or an error key.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.svc.SVCServerConfigResults;
import com.ibm.csm.common.iface.hw.IHwMgr;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.replication.hw.conn.XIVDirectConnection;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.FixMessageFormat;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.perfcollect.handlers.ConfigHandler;

import java.net.PasswordAuthentication;

public class ChdeviceHandler extends DeviceBase
{
    public ChdeviceHandler()
    {
        super("RM_Chdevice");
    }

    public void chdevice(MetaMethod mm, MetaClass mc) throws MetaProcessException
    {
        // +++ Enter +++
        CSMCLILog.log.entry(this, "chdevice");

        String device = mm.getParamByName("devtype").getValue();
        String ip = mm.getParamByName("ip").getValue();
        String password = mm.getParamByName("password").getValue();

        // An empty password parameter is the signal to prompt; the flag travels with the password
        // so the argument builders or getPass can ask interactively instead.
        boolean promptForPassword = password.equals("");
        boolean deviceFound = false;

        CmdResult cmdResult = null;
        try
        {
            // The device type decides both the lookup and the proxy; any type that is neither ESS
            // nor XIV falls through to the SVC branch.
            boolean essDevType = isEssType(device);
            String[] deviceInfo = null;
            IHwMgr hwManager = null;
            // List the devices in the hardware mapping on the server and verify that the device is present
            if (essDevType)
            {
                deviceFound = essDsDeviceExistsOnServer(mm, ip);
                if (deviceFound)
                {
                    deviceInfo = getEssHardwareMappingArgs(mm, promptForPassword, password);
                    hwManager = getRmGlobal().getESSHWClientProxy();
                }
            }
            else if (isXIVType(device))
            {
                // The XIV update needs no prior lookup, so its result is thrown at once and the
                // found/not-found checks below never run for XIV.
                cmdResult = updateUserNameAndPasswordForXIV(mm, mc, promptForPassword, password);  
                // --- Leave ---
                CSMCLILog.log.exit(this, "chdevice");
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
            else
            {
                deviceFound = svcDeviceExistsOnServer(mm, ip);
                if (deviceFound)
                {
                    deviceInfo = getSvcHardwareMappingArgs(mm, promptForPassword, password);
                    hwManager = getRmGlobal().getSVCHWClientProxy();
                }
            }
            // Reached only for ESS and SVC types; deviceInfo and hwManager are set together only
            // when the lookup matched, so a device that was not found must be rejected before
            // hwManager is used.
            if (!deviceFound)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chdevice", "device at ip " + ip + " was not found");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.devicenotfound", new String[]
                    { RmGlobal.getTimestamp(), ip });
            }
            else if (deviceInfo == null || deviceInfo.length == 0)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chdevice", "no device info was returned");
                throw getRmCliMetaProcessExceptionLocal(mm, "common.nodeviceinformation", new String[]
                    { RmGlobal.getTimestamp() });
            }
            // Any result type other than INFO_RESULT counts as failure and is thrown at once; an
            // INFO result falls through to the final throw, which reports it as the command
            // outcome.
            cmdResult = hwManager.updateHardwareMapping(deviceInfo);
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
            {
                // --- Dont leave message key displayed in this high level trace string
                CSMCLILog.log.trace(this, "chdevice", "update hardware mapping call failed with result type = ", new String[]
                    { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessExceptionLocal(mm, cmdResult);
            }
        }
        // --- Leave Message key displayed in this exception string
        catch (CSMException exception)
        {
            // A CSMException from any proxy call is logged and rewrapped with the
            // common.csmexception key; MetaProcessExceptions thrown inside the try pass through
            // unchanged.
            CSMCLILog.log.exception(this, "chdevice", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]
                { RmGlobal.getTimestamp(), exception.getMessage() });
        }

        // --- Leave ---
        CSMCLILog.log.exit(this, "chdevice");
        // Success also leaves through an exception: the INFO result from updateHardwareMapping
        // becomes the message shown to the user.
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
    }

    /**
     * Builds a direct XIV connection from the ip parameter and a user name/password pair and hands
     * it to the XIV proxy's updateHardwareMapping; a missing user name fails in getUserName before
     * any prompt is shown.
     */
    protected CmdResult updateUserNameAndPasswordForXIV(MetaMethod mm, MetaClass mc,
    											boolean promptForPassword, String password) throws MetaProcessException,
			CSMException
	{
		String userName = getUserName(mm);
		String pass = null;
		
		// prompt for password if one was not specified
		if(promptForPassword)
		{
			pass = getPass(mm, userName);
		}
		else
		{
			pass = password;
		}
		
		PasswordAuthentication newpw =  new PasswordAuthentication(userName, pass.toCharArray());
		XIVDirectConnection xivDirectConn = new XIVDirectConnection(mm.getParamByName("ip").getValue(), newpw);
		
			
        return getRmGlobal().getXIVHWClientProxy().updateHardwareMapping(xivDirectConn);
	}
    
    /**
     * Rejects an empty username parameter with RM_Chdevice.chdevice.noUserSpecified, so a password
     * is never asked for without a user to attach it to.
     */
    protected String getUserName(MetaMethod mm) throws MetaProcessException
	{
		String userName = mm.getParamByName("username").getValue();

		// make sure a user name was specified
		if (userName.length() == 0)
		{
			throw getRmCliMetaProcessExceptionLocal (
					mm, "RM_Chdevice.chdevice.noUserSpecified", new String[]
			        { RmGlobal.getTimestamp() });
		}
		return userName;
	}
    
    protected String getPass(MetaMethod mm, String user)
	{
		String pattern = FixMessageFormat.fixPattern( RmGlobal.getProperty(
				 "PROMPT_XIV_PASSWORD" ));
		
		// interactively prompt for an XIV password which may be null
		String password = new ConfigHandler().promptPasswordWithText(
						pattern, user);
		return password;
	}
    
    
    /**
     * Reports whether any ESSServerConfig entry's two cluster addresses, joined as
     * cluster0;cluster1, equal ip ignoring case; for example ip A;B matches only an entry with
     * cluster 0 address A and cluster 1 address B, and a lone A never matches. A non-INFO query
     * result is thrown instead of returning false.
     */
    protected boolean essDsDeviceExistsOnServer(MetaMethod mm, String ip) throws CSMException, MetaProcessException
    {
        boolean deviceFound = false;
        final ESSServerConfigResults essResult = getRmGlobal().getESSHWClientProxy().queryHardwareMapping();
        if (essResult.getResultType() != CmdResult.INFO_RESULT)
        {
            // --- Dont leave message key displayed in this high level trace string
            CSMCLILog.log.trace(this, "chdevice", "query ess hardware mapping call failed with result type = ", new String[]
                { String.valueOf(essResult.getResultType()) });
            throw getRmMetaProcessExceptionLocal(mm, essResult);
        }

        final ServerConfig[] servers = essResult.getServerConfig();
        final int length = servers.length;
        for (int i = 0; i < length; i++)
        {
            // Entries of other ServerConfig subtypes in the same result are skipped.
            if (servers[i] instanceof ESSServerConfig)
            {
                final ESSServerConfig config = (ESSServerConfig) servers[i];
                if (ip.equalsIgnoreCase(config.getCluster0_IpAddress() + ";" + config.getCluster1_IpAddress()))
                {
                    deviceFound = true;
                    break;
                }
            }
        }

        return deviceFound;
    }

    /**
     * The SVC form of the same check compares ip against each SVCServerConfig's server location as
     * a single string; an empty config list returns false.
     */
    protected boolean svcDeviceExistsOnServer(MetaMethod mm, String ip) throws CSMException, MetaProcessException
    {
        boolean deviceFound = false;
        final SVCServerConfigResults svcResult = getRmGlobal().getSVCHWClientProxy().queryHardwareMapping();
        if (svcResult.getResultType() != CmdResult.INFO_RESULT)
        {
            // --- Dont leave message key displayed in this high level trace string
            CSMCLILog.log.trace(this, "chdevice", "query svc hardware mapping call failed with result type = ", new String[]
                { String.valueOf(svcResult.getResultType()) });
            throw getRmMetaProcessExceptionLocal(mm, svcResult);
        }

        final SVCServerConfig[] servers = svcResult.getSpecificServerConfig();
        final int length = servers.length;
        for (int i = 0; i < length; i++)
        {
            final SVCServerConfig config = servers[i];
            if (ip.equalsIgnoreCase(config.getServerLocation()))
            {
                deviceFound = true;
                break;
            }
        }

        return deviceFound;
    }
}
