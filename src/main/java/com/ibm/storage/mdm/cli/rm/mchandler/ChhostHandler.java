package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.GenericConnectionDescriptor;
import com.ibm.csm.common.connections.PasswordAuthentication;
import com.ibm.csm.common.connections.ZOSIPConnectionDescriptor;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;

/**
 * Handles the chhost command: finds a host connection by its old address and port, then changes
 * its address, port, credentials and enabled flag.
 */
public class ChhostHandler extends RmMetaClassHandler
{
	final private static String META_CLASS_NAME = "RM_Chhost";
	private final static String OLD_IP = "IP_Address";
	private final static String OLD_PORT = "oldport";
	private final static String NEW_IP = "newip";
	private final static String NEW_PORT = "newport";
	private final static String NEW_USER = "newusername";
	private final static String NEW_PASSWORD = "newpassword";
	private final static String ENABLED = "enabled";

	public ChhostHandler()
	{
		// -- tell super what meta class this is
		super(META_CLASS_NAME);
	}

	/**
	 * Perform the function of the chhost command. Change a host connection.
	 * 
	 * @param mm
	 *            - The command from the cli that is being processed.
	 * @throws MetaProcessException
	 */
	public void chhost(MetaMethod mm, MetaClass mc) throws MetaProcessException
	{
		// Declared as a local variable, not a constant, but used only for logging.
		String METHOD_NAME = "chhost";
		CSMCLILog.log.entry(this, METHOD_NAME);

		MetaParameter mpOldIp = mm.getParamByName(OLD_IP);
		MetaParameter mpNewIp = mm.getParamByName(NEW_IP);
		final String oldIp;
		final String newIp;
		int oldPort;
		final int newPort;
		final InetSocketAddress oldAddr;

		// First, handle the easy ones. if the oldip param is
		// invalid, then fail the command
		if (HostHelper.isIpInvalid(mpOldIp))
		{
			CSMCLILog.log.error(this, METHOD_NAME, "Old IP is null");
			// The old IP identifies the connection, so without it nothing can be looked up.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.nullparameter", new String[]{RmGlobal.getTimestamp(), OLD_IP});
		}
		// no point to continue if we don't have the oldip
		oldIp = mpOldIp.getValue();

		// if new ip is not specified
		if (HostHelper.isIpInvalid(mpNewIp))
		{
			// set the new ip to old ip, so we only have to work with a
			// single variable
			newIp = oldIp;
		}
		// otherwise, new ip is not null, so use it
		else
		{
			newIp = mpNewIp.getValue();
		}

		// find out what to do with the ports
		try
		{
			// 0 (no port) is the default when no old port is given; the lookup below then depends
			// only on the old IP.
			oldPort = HostHelper.getPort(mm, OLD_PORT, 0);
		}
		catch (IllegalArgumentException iae)
		{
			// Also thrown when getPort rejects the port, for example a value out of range.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[]{RmGlobal.getTimestamp(), iae.getMessage()});
		}

		// store values for use
		oldAddr = InetSocketAddress.createUnresolved(oldIp, oldPort);

		// get the value from the parameter
		String newEnabledString = null; // default to null, which means no
										// change
		if (HostHelper.isEnabledChanged(mm.getParamByName(ENABLED)))
		{
			// Kept as a string so it is parsed only once, below; null means the enabled setting is
			// left as it is.
			newEnabledString = mm.getParamByName(ENABLED).getValue(); // only extract string, pass the string so
																		// we don't have to parse it more than once
		}

		// ----------------------------------------- Get Existing Connection
		ConnectionDescriptor conn = new GenericConnectionDescriptor(oldAddr);
		ConnectionResult result;
		try
		{

			result = getRmGlobal().getRMConnectionServiceProxy().get(conn);
			if (!result.isSuccessful())
			{
				CSMCLILog.log.info(this, "chhost", "No Connection Found:" + result);
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chhost.conn_not_found", new String[]{RmGlobal.getTimestamp(), oldIp});
			}

			conn = result.getConnection();
			if (conn == null)
			{
				CSMCLILog.log.info(this, "chhost", "No Connection Found");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chhost.conn_not_found", new String[]{RmGlobal.getTimestamp(), oldIp});
			}

			// Set the defaults to connection already retrieved.
			oldPort = conn.getSocketAddress().getPort();

			// An IllegalArgumentException from an invalid new port is caught below and reported as
			// common.invalidport.
			newPort = HostHelper.getPort(mm, NEW_PORT, oldPort);
			// ------------------------------------- Update Socket
			// ------------------------------------- Address
			InetSocketAddress newAddr = InetSocketAddress.createUnresolved(newIp, newPort);
			conn.setSocketAddress(newAddr);

			// ------------------------------------- Update Authentication
			// Parse user input
			MetaParameter mpUser = mm.getParamByName(NEW_USER);
			MetaParameter mpPass = mm.getParamByName(NEW_PASSWORD);

			PasswordAuthentication pa = HostHelper.getAuth(mpUser, mpPass);

			// if conn is something other than a zos ip connection, or
			// the authentication is invalid, just warn the user that
			// the values are ignored
			if (!(conn instanceof ZOSIPConnectionDescriptor)
					|| (pa.getUserName() == null && pa.getPassword().length <= 0))
			{
				// pa is invalid
				if (pa.getUserName() != null)
				{
					AddhostHandler.showMessageForIgnoredHostParm(NEW_USER);
				}
				if (pa.getPassword().length > 0)
				{
					AddhostHandler.showMessageForIgnoredHostParm(NEW_PASSWORD);
				}
			}
			// otherwise pa or conn is valid, so proceed to update and
			// prompt user if necessary
			else
			{
				// A user and a password together replace the credentials as they are. A password
				// alone keeps the stored user name. A user alone prompts for a password.
				if (pa.getUserName() == null || pa.getPassword().length <= 0)
				{
					if (pa.getUserName() == null && pa.getPassword().length > 0)
					{
						// keep the existing user name, change only the password
						conn.setAuthentication(new PasswordAuthentication(conn.getAuthentication().getUserName(), pa.getPassword()));
					}
					else if (pa.getUserName() != null && pa.getPassword().length <= 0)
					{
						// Keeps prompting until the credentials pass validation; each failure
						// prints the reason and asks again, so the loop ends only on a valid
						// password.
						while (true)
						{
							String newPw = AddhostHandler.promptForHostPassword(pa.getUserName());
							conn.setAuthentication(new PasswordAuthentication(pa.getUserName(), newPw.toCharArray()));
							ConnectionResult validateAuth = conn.validateAuthenticationInfo();
							if (validateAuth.isError())
							{
								System.out.println(RmMetaClassHandler.formatRmMessage(mm, validateAuth));
							}
							else
							{
								break;
							}
						}
					}
				}
				else
				{
					conn.setAuthentication(pa);
				}
				// validate again because may have changed
				ConnectionResult validateAuth = conn.validateAuthenticationInfo();
				if (validateAuth.isError())
				{
					throw getRmMetaProcessExceptionLocal(mm, validateAuth);
				}
			}

			// ------------------------------------- Update Enabled
			if (newEnabledString != null)
			{
				// Boolean.parseBoolean gives true only for "true", ignoring case; any other value
				// disables the connection.
				boolean newEnabledSetting = Boolean.parseBoolean(newEnabledString);
				conn.setEnabled(newEnabledSetting);
			}

			// ------------------------------------- Update Host
			result = getRmGlobal().getRMConnectionServiceProxy().update(conn);
		}
		catch (CSMException e)
		{
			CSMCLILog.log.exception(this, METHOD_NAME, e);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[]{RmGlobal.getTimestamp(), e.getMessage()});
		}
		catch (IllegalArgumentException iae)
		{
			throw getRmCliMetaProcessExceptionLocal(mm, "common.invalidport", new String[]{RmGlobal.getTimestamp(), iae.getMessage()});
		}

		// -- report the result of the update
		CSMCLILog.log.exit(this, METHOD_NAME, result.getMsgKey());
		// Like the other handlers, the update result is returned to the shell as a thrown
		// exception, even on success.
		throw getRmMetaProcessExceptionLocal(mm, result);
	}
}
