/*
 * Lists the LDAP or Active Directory authentication configuration for the CLI. lsauthcfg fetches
 * the configuration from the user management proxy and calls buildMetaInstance once per configured
 * host, returning one row each. The first host is labelled Primary and all later hosts Failover.
 * With no hosts, a single row with a blank server and port is still returned. Failed lookups and
 * CSMExceptions are turned into MetaProcessExceptions.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.ldap.LDAPConfiguration;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

public class LsauthcfgHandler extends RmMetaClassHandler
{	
	/**
	 * Attribute names for each returned row; buildMetaInstance writes each one followed by its
	 * value in a single alternating array.
	 */
	private static final String			HOSTNAME	= "server";
	private static final String			PORT		= "port";
	private static final String			TYPE		= "type";
	private static final String			ROLE		= "role";
	private static final String			BIND		= "binddn";
	private static final String			BASE		= "basedn";
	private static final String			USERNAME	= "username";
	private static final String			DOMAIN		= "domain";
	
	private static final String			CUSTOM		= "CUSTOM";

	private static final String			META_CLASS_NAME = "RM_Lsauthcfg";
	
	/**
	 * Display values for the type, role and custom columns of a row.
	 */
	private static final String			ACTIVE_DIR	= "Active Directory";
	private static final String			LDAP		= "LDAP";
	private static final String			PRIMARY		= "Primary";
	private static final String			FAILOVER	= "Failover";
	private static final String			YES			= "Yes";
	private static final String			NO			= "No";
	
	public LsauthcfgHandler()
	{
		super(META_CLASS_NAME);
	}

	public MetaInstance[] lsauthcfg(	final MetaMethod mm, final MetaClass mc,
										Hashtable<String, MetaParameter> paramHash, String[] dummys)
			throws MetaProcessException
	{
		final String METHOD_NAME = "lsauthcfg";
		CSMCLILog.log.entry(this, METHOD_NAME);

		final Collection<MetaInstance> returnValues = new ArrayList<MetaInstance>();
		UserMgrInterface userMgr = null;

		try
		{
			userMgr = getRmGlobal().getUserManagementProxy();
			LDAPConfigurationResult configResult = userMgr.getLDAPConfiguration();
			if (!configResult.isSuccessful())
			{
				//log failure
				CSMCLILog.log.trace(this, METHOD_NAME, "no configuration was found");
				// An unsuccessful lookup stops the command with an exception built from that
				// result, so no rows are returned.
				throw getRmMetaProcessException(mm, configResult);
			}
			LDAPConfiguration config = configResult.getConfiguration();
			ArrayList<InetSocketAddress> addresses = config.getHosts();
			// Only the first host in list order gets the Primary role, and the flag is cleared
			// after its row is built. For hosts A, B, C the roles are Primary, Failover, Failover.
			boolean primary = true;
			if (addresses.isEmpty())
			{
				// An empty host list still yields one row, built with a null address, so the DN,
				// type and custom settings are still shown.
				returnValues.add(buildMetaInstance(mm, mc, config, null, primary));
			}
			else
			{
				for (InetSocketAddress addr : addresses)
				{
					MetaInstance mi = buildMetaInstance(mm, mc, config, addr, primary);
					returnValues.add(mi);
					if (primary == true)
					{
						primary = false;
					}
				}
			}

		}
		catch (CSMException ce)
		{
			CSMCLILog.log.exception(this, METHOD_NAME, ce);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {
					RmGlobal.getTimestamp(), ce.getMessage() });
		}

		// Rows keep host list order because the ArrayList preserves insertion order.
		MetaInstance[] rval = returnValues.toArray(new MetaInstance[returnValues.size()]);
		CSMCLILog.log.exit(this, METHOD_NAME, Arrays.toString(rval));
		return rval;

	}

	/**
	 * Builds one row from the shared configuration plus one host. addr may be null, which yields
	 * an empty server name and port.
	 */
	protected MetaInstance buildMetaInstance(MetaMethod mm, MetaClass mc, LDAPConfiguration config,
			InetSocketAddress addr, boolean isPrimary) throws MetaProcessException
	{

		final String type = (config.isLdap() ? LDAP : ACTIVE_DIR);

		final String role = (isPrimary ? PRIMARY : FAILOVER);

		String hostname = "";
		// -1 marks an absent address; the port check below turns it into an empty string.
		int portAsInt = -1;
		if (addr != null)
		{
			hostname = addr.getHostName();
			portAsInt = addr.getPort();
		}
		final String bindDN = config.getBindDNForRegistry();
		final String baseDN = config.getBaseDNForRegistry();

		// Username and domain are taken from the bind and base DN only for Active Directory and
		// are null otherwise. bindDN and baseDN use the registry forms in every case.
		final String username = (config.isActiveDirectory() ? config.getBindDN() : null);
		final String domain = (config.isActiveDirectory() ? config.getBaseDN() : null);
		final String custom = (config.isCustom() ? YES : NO);
		
		final String port;
		// Ports below 1, such as the -1 default or 0, display as empty; a port of 1234 displays as
		// "1234".
		if (portAsInt < 1)
		{
			port = "";
		}
		else
		{
			port = Integer.toString(portAsInt);
		}
		return createMetaInstance(mc, new String[] { HOSTNAME, hostname, PORT, port, ROLE, role,
				TYPE, type, BIND, bindDN, BASE, baseDN, USERNAME, username, DOMAIN, domain,
				CUSTOM, custom });

	}

}
