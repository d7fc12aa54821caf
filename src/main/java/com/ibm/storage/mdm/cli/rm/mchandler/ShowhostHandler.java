package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.connections.ConnectionDescriptor;
import com.ibm.csm.common.connections.GenericConnectionDescriptor;
import com.ibm.csm.common.connections.ZOSIPConnectionDescriptor;
import com.ibm.csm.common.connections.ZOSNativeConnectionDescriptor;
import com.ibm.csm.common.results.ConnectionResult;
import com.ibm.csm.common.results.query.HAStatusResult;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProperty;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/** The class handles the specific properties needed to display the information about a connection.
 *  
 */
public class ShowhostHandler extends RmMetaClassHandler
{
	/** The CLI name for the IP address field. */
	private static final String HOSTNAME = "IP_Address";
	
	/** The CLI name for the Port field. */
	private static final String PORT = "Port";

	/** The CLI fields associated with the generic connection type. */
	private HashSet<String> genericConnectionFields;
	/** The CLI fields associated with the AIX connection type. */
	private HashSet<String> aixConnectionFields;
	/** The CLI fields associated with the zIP connection type. */
	private HashSet<String> zosIpConnectionFields;
	/** THE CLI fields associated with the zOS Native connection type. */
	private HashSet<String> zosNativeConnectionFields;
	
	/** Constant for the AIX type. */
	private static final int TYPE_AIX = 0;
	/** Constant for the zOS IP type. */
	private static final int TYPE_ZOS_IP = 1;
	/** Constant for the zOS native type. */
	private static final int TYPE_ZOS_NATIVE = 2;
	
	/**
	 * Construct the Showhost handler and build the necessary fields arrays
	 */
	public ShowhostHandler()
	{
		// The field sets must be built before any call to removeProperty, which reads them without
		// null checks.
		super("RM_Showhost");
		setupFieldSets();
	}
	
	/**
	 *  Show information about a logical connection.
	 *	@param mm the showhost meta method
	 *	@param mc the RM_Showhost meta class
	 *	@throws MetaProcessException if there was a problem processing the command
	 */
	public void showhost(MetaMethod mm, MetaClass mc) throws MetaProcessException
	{
		// Both success and failure end by throwing a MetaProcessException; the CLI framework uses
		// that exception to report the command result, so this method never returns normally.
		final String METHOD = "showhost";
		CSMCLILog.log.entry(this, METHOD);
		
		MetaParameter mpHostname = mm.getParamByName(HOSTNAME);
		MetaParameter mpPort = mm.getParamByName(PORT);
		
		String hostname = mpHostname.getValue();
		String portAsString = mpPort.getValue();
		
		// A missing, empty or non-numeric port falls back to 0, so the lookup is keyed on host
		// name with port 0 rather than failing here.
		int port = 0;
		if (portAsString != null && !"".equals(portAsString))
		{
			try
			{
				port = Integer.parseInt(portAsString);
			}
			catch (NumberFormatException nfe)
			{
				port = 0;
			}
		}
		
		// createUnresolved skips DNS, so the host name is matched as typed; it rejects a null host
		// name and a port outside 0 to 65535, for example 70000.
		GenericConnectionDescriptor gcd = new GenericConnectionDescriptor(InetSocketAddress.createUnresolved(hostname, port));
		ConnectionResult cr = null;
		try
		{
			// A CSMException leaves cr null, so it is reported the same way as "no connection
			// found" below.
			cr = getRmGlobal().getRMConnectionServiceProxy().get(gcd);
		}
		catch (CSMException e)
		{
			// ignore this and set result to null
		}
		
		if (null != cr && cr.isSuccessful())
		{
			ConnectionDescriptor cd = cr.getConnection();
			
			// determine if this is an HA configuration
			boolean isHAEnabled = false;
			try
			{
				// An HA status failure is logged and treated as non-HA, so the remote status
				// column is left empty instead of failing the command.
				isHAEnabled = determineIfIsHA(mm);
			}
			catch (CSMException csme)
			{
				CSMCLILog.log.exception(this, METHOD, csme);
				isHAEnabled = false;
			}
			
			if (cd instanceof ZOSNativeConnectionDescriptor || cd instanceof ZOSIPConnectionDescriptor)
			{
				handleZOSConnection(cd, mc, isHAEnabled);
			}
			else
			{
				handleAIXConnection(cd,  mc, cr.getAssociatedSessions(), isHAEnabled);
			}
			
			CSMCLILog.log.exit(this, METHOD);
			// This exception carries the success message; the table has already been printed.
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showhost.showhost.1", new String[]{RmGlobal.getTimestamp()});

		}
		else
		{
			CSMCLILog.log.info(this, METHOD, "No Connection Found: " + cr);
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Chhost.conn_not_found", new String[]{RmGlobal.getTimestamp(), hostname});
		}
	}
	
	/**
	 *  Build and display the information about a zOS connection.
	 *	@param cd the connection descriptor associated with the session
	 *	@param mc the RM_Showhost meta class type
	 *	@param isHAEnabled true if the appliance is an HA appliance, false otherwise
	 *	@throws MetaProcessException if there is a problem processing the request
	 */
	private void handleZOSConnection(ConnectionDescriptor cd, MetaClass mc, boolean isHAEnabled) throws MetaProcessException
	{
		MetaInstance mi = null;
		String sysplexName;
		String systemName;
		String username;
		int type;
		String port;
		
		if (cd instanceof ZOSNativeConnectionDescriptor)
		{
			sysplexName = ((ZOSNativeConnectionDescriptor)cd).getSysplexName();
			systemName = ((ZOSNativeConnectionDescriptor)cd).getSystemName();
			username = null;
			type = TYPE_ZOS_NATIVE;
			port = null;
		}
		else
		{
			sysplexName = ((ZOSIPConnectionDescriptor)cd).getSysplexName();
			systemName = ((ZOSIPConnectionDescriptor)cd).getSystemName();
			// A zOS IP connection is assumed to have authentication; only this branch reads it.
			username = cd.getAuthentication().getUserName();
			type = TYPE_ZOS_IP;
			port = Integer.toString(cd.getSocketAddress().getPort());
		}
		
		// A null sysplex name is shown as unknown, while an empty one means the system has no
		// sysplex, so the two cases get different labels.
		if (sysplexName == null)
		{
			sysplexName = getProperty("UNKNOWN");
		}
		else if ("".equals(sysplexName))
		{
			sysplexName = getProperty("ZOSNOSYSPLEX");
		}
		
		if (systemName == null || "".equals(systemName))
		{
			systemName = getProperty("UNKNOWN");
		}
		
		// The instance is built for the superset of all connection fields; buildAndPrintTable
		// later drops the ones that do not apply to this type.
		mi = createMetaInstance(mc, new String[]{"ip_address", cd.getSocketAddress().getHostName(), "port", port,
												"type", cd.getTypeName(), "status",
												getRmGlobal().translateStateString(cd.getConnectionStatus()), "remoteStatus",
												(isHAEnabled) ? getRmGlobal().translateStateString(cd.getRemoteConnectionStatus()) : null,
												"systemName", systemName,"sysplexName", sysplexName, "userName", username, "aixSessions", null});
				
		buildAndPrintTable(mi, type);
	}
	
	/**
	 *  Build and display the information about an AIX connection.
	 *	@param cd the connection descriptor associated with the session
	 *	@param mc the RM_Showhost meta class type
	 *	@param sessions the collection of session names associated with this connection
	 *	@param isHAEnabled true if the appliance is an HA appliance, false otherwise
	 *	@throws MetaProcessException if there is a problem processing the request
	 */
	private void handleAIXConnection(ConnectionDescriptor cd, MetaClass mc, Collection<String> sessions, boolean isHAEnabled) throws MetaProcessException
	{
		MetaInstance mi = null;
		String sessionList = null;
		
		// An empty session collection leaves sessionList null, so the column shows no value rather
		// than an empty string.
		if (!sessions.isEmpty())
		{
			StringBuilder sessionListBuilder = new StringBuilder();
			int counter = 0;

			for (String sess : sessions)
			{
				sessionListBuilder.append(sess);

				// A separator is added after every name but the last, for example "a, b, c" for
				// three sessions.
				if (counter++ != sessions.size() - 1)
				{
					sessionListBuilder.append(", ");
				}
			}
			sessionList = sessionListBuilder.toString();
		}

		mi = createMetaInstance(mc, new String[]{"ip_address", cd.getSocketAddress().getHostName(), "port", Integer.toString(cd.getSocketAddress().getPort()),
				"type", cd.getTypeName(), "status",
				getRmGlobal().translateStateString(cd.getConnectionStatus()), "remoteStatus",
				(isHAEnabled) ? getRmGlobal().translateStateString(cd.getRemoteConnectionStatus()) : null,
				"systemName", null,"sysplexName", null, "userName", null, "aixSessions", sessionList});
		
		buildAndPrintTable(mi, TYPE_AIX);
	}
	
	/**
	 * Uses the current metaInstance which is build for the superset of fields to delete unnecessary information and display the information
	 * that is only applicable to the current connection.
	 * @param mi the meta instance built for the most complete use case of the showhost command
	 * @param type the type of connection as defined by the constants within this class, determines which fields to show from mi
	 */
	protected void buildAndPrintTable(MetaInstance mi, int type)
	{
		// 2 selects the properties shown in the horizontal table
		Vector<MetaProperty> v = mi.getProperties(2);
		// Properties are removed through the iterator so the vector can be filtered while being
		// walked.
		Iterator<MetaProperty> i = v.iterator();

		while (i.hasNext())
		{
			String name = i.next().getCLIName();
			if (removeProperty(name, type))
			{
				i.remove();
			}
		}
		
		Table t = Formatter.buildHorizontalTable(v);
		System.out.println(t.toString());
	}
	
	/**
	 * Determine if a meta property should not be shown when printing the table.
	 * @param mpName the CLI name associated with the meta property
	 * @param type the type of connection, AIX, zOS Native or zOS IP
	 * @return true if this property should be removed, false if it should be shown
	 */
	private boolean removeProperty(String mpName, int type)
	{
		// Generic fields are shown for every type; a name is kept when it is in the generic set or
		// the set for the given type, and everything else is removed.
		if (genericConnectionFields.contains(mpName))
		{
			return false;
		}

		if (type == TYPE_AIX && aixConnectionFields.contains(mpName))
		{
			return false;
		}

		if (type == TYPE_ZOS_IP && zosIpConnectionFields.contains(mpName))
		{
			return false;
		}

		if (type == TYPE_ZOS_NATIVE && zosNativeConnectionFields.contains(mpName))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Determine if the appliance is an HA configuration or not.
	 * @param mm The meta method associated with the current call
	 * @return true if HA, false otherwise.
	 * @throws MetaProcessException if the HA status request failed
	 * @throws CSMException forward the exception to the callee.
	 */
	protected boolean determineIfIsHA(MetaMethod mm) throws CSMException, MetaProcessException
	{
		HAStatusResult res = getRmGlobal().getHAClientProxy().getHAStatus();
		if (!res.isSuccessful())
		{
			CSMCLILog.log.trace(this, "determineIfIsHA", "get ha status call failed with result ", new String[]{ res.toString() });

			// This message key is treated as "not an HA configuration" rather than a failure; any
			// other failure key is thrown.
			if ("IWNR3070E".equals(res.getMsgKey()))
			{
				return false;
			}
			else
			{
				throw getRmMetaProcessExceptionLocal(mm, res);
			}
		}
	
		HAServerInfo[] serverInfo = res.getServerInfo();
		// HA is reported only when at least one server info entry is returned; null or an empty
		// array means non-HA.
		if (null != serverInfo && serverInfo.length != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/** Build the Field Sets used to parse the displayable fields from a MetaInstance. */
	private void setupFieldSets()
	{
		// Port appears only for AIX and zOS IP, and userName only for zOS IP, because zOS native
		// connections have no port or user.
		this.genericConnectionFields = new HashSet<String>();
		genericConnectionFields.add("ip_address");
		genericConnectionFields.add("type");
		genericConnectionFields.add("status");
		genericConnectionFields.add("remoteStatus");
		
		this.aixConnectionFields = new HashSet<String>();
		aixConnectionFields.add("port");
		aixConnectionFields.add("aixSessions");
		
		this.zosNativeConnectionFields = new HashSet<String>();
		zosNativeConnectionFields.add("sysplexName");
		zosNativeConnectionFields.add("systemName");
		
		this.zosIpConnectionFields = new HashSet<String>();
		zosIpConnectionFields.add("port");
		zosIpConnectionFields.add("sysplexName");
		zosIpConnectionFields.add("systemName");
		zosIpConnectionFields.add("userName");
	}
}
