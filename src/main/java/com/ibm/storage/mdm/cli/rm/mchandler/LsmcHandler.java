/*
 * Lists hardware management console connections for the lsmc command. The handler checks the
 * optional device type and any device IDs. When the type is empty, DS or DS8000, it queries the
 * ESS hardware client for its hardware mapping. It keeps only HmcServerConfig entries, can narrow
 * them to the named devices, and builds one meta instance per server with its address, connection
 * states and site location. Each path that ends with no servers throws common.nodevicesmatch with
 * a timestamp.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.HmcServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Relies on the inherited getStateString and getRemoteState to supply the state text used below.
 */
public class LsmcHandler extends DeviceBase
{
	public LsmcHandler()
	{
		super("RM_Lsmc");
	}
	
	/**
	 * deviceIDs holds the IDs given on the command line; an empty array means all consoles are
	 * listed.
	 */
	public MetaInstance[] lsmc (MetaMethod mm, MetaClass mc, 
			    Hashtable<String, MetaParameter> paramHash, 
			    String[] deviceIDs) throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "lsmc");
		
		// get the device type; an empty value means no device type filter.
		String deviceType = mm.getParamByName("devtype").getValue().toUpperCase();
		// The value was upper-cased above; only an empty string turns into null here.
		if (deviceType.equalsIgnoreCase(""))
		{
			deviceType = null;
		}

		// check if device type is valid.
		if (deviceType != null)
		{
			RmGlobal.validateDeviceType(mm, deviceType);
		}

		// Are there IDs on the command line?  If so, verify that they are good.
		if (deviceIDs.length > 0)
		{
			for (int i = 0; i < deviceIDs.length; i++)
			{
				// Every ID is checked before any query, so one bad ID fails the whole command.
				RmGlobal.validateDevice(mm, deviceIDs[i]);
			}
		}

		MetaInstance[] rval = null;
		CmdResult cmdResult = null;

		try
		{
			// First, check if DS8000 information is requested.
			if (deviceType == null || deviceType.equalsIgnoreCase("DS") || deviceType.equalsIgnoreCase("DS8000"))
			{
				CSMCLILog.log.trace(this, "lsmc", "calling query hardware mapping for ess");
				// Only the ESS hardware client is queried; for any other valid device type
				// cmdResult stays null, and the null check below reports no matching devices.
				cmdResult = this.getRmGlobal().getESSHWClientProxy().queryHardwareMapping(true);
				// Anything other than INFO_RESULT counts as a failure, and the exception is built
				// from the result.
				if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
				{
					CSMCLILog.log.trace(this, "lsmc", "query hardware mapping call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
					throw getRmMetaProcessException(mm, cmdResult);
				}
			}

			ServerConfigResults results = (ServerConfigResults)cmdResult;
			
			if (results == null)
			{
				CSMCLILog.log.trace(this, "lsmc", "no results were returned");
				throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});
			}
			ServerConfig[] servers = results.getServerConfig();
			if (servers == null || servers.length == 0)
			{
				CSMCLILog.log.trace(this, "lsmc", "no servers were returned");
				throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});			
			}
			
			// most devices will be storage device types, which are processed here.
			if (deviceType == null || deviceType.equalsIgnoreCase("DS") || deviceType.equalsIgnoreCase("DS8000"))
			{
				CSMCLILog.log.trace(this, "lsmc", "processing ESS server config results");
				ESSServerConfigResults serverList = (ESSServerConfigResults)results;
				// The cast to the ESS subtype happens only inside this branch, where the ESS query
				// above has run.
				if (serverList.getNumberServerConfigs() == 0)
				{
					CSMCLILog.log.trace(this, "lsmc", "no ESS server list results were returned");
					throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});			
				}
				servers = serverList.getServerConfig();
				if (servers == null || servers.length == 0)
				{
					CSMCLILog.log.trace(this, "lsdevice", "no ESS server config results were returned");
					throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});
				}

				// keep only the HMC server configs...
				HashSet<ServerConfig> hmcs = new HashSet<ServerConfig>();
				
				// Collecting into a HashSet discards the server order, so output follows the set's
				// iteration order, and entries equal under equals collapse into one.
				for (int i = 0; i < servers.length; i++)
				{
					if (servers[i] instanceof HmcServerConfig)
					{
						hmcs.add(servers[i]);
					}
				}
				
				// create the server results.
				if (hmcs.size() != servers.length)
				{
					// If every server was an HMC the original array is kept; if none was, servers
					// becomes null and the check below throws.
					if (hmcs.size() == 0)
					{
						servers = null;
					}
					else
					{
						Iterator<ServerConfig> it = hmcs.iterator();
						servers = new ServerConfig[hmcs.size()];
						int index = 0;
						while (it.hasNext())
						{
							servers[index++] = it.next();
						}
					}
				}
			}

			// We should have at least one server to process here...
			if (servers == null || servers.length == 0)
			{
				CSMCLILog.log.exit(this, "lsmc", "no servers were found");
				throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});
			}
			
			// keep only the servers whose device names match the requested IDs (case insensitive).
			if (deviceIDs.length > 0)
			{
				CSMCLILog.log.trace(this, "lsmc", "filtering on mc ids");
				// Keys are upper-cased device names, so lookup ignores case; two servers whose
				// names differ only in case leave just the later one in the map.
				HashMap<String, ServerConfig> serverList = new HashMap<String, ServerConfig>();
				
				for (int i = 0; i < servers.length; i++)
				{
					String dev = servers[i].getDeviceName();					
					serverList.put(dev.toUpperCase(), servers[i]);	
				}
				
				HashSet<ServerConfig> validServers = new HashSet<ServerConfig>();

				for (int i = 0; i < deviceIDs.length; i++)
				{
					// IDs that match no server are skipped; the command fails only when none
					// match. IDs "hmc1" and "x" against a server named "HMC1" yield one row.
					if (serverList.containsKey(deviceIDs[i].toUpperCase()))
					{
						validServers.add(serverList.get(deviceIDs[i].toUpperCase()));
					}
				}
				
				if (validServers.size() <= 0)
				{
					CSMCLILog.log.exit(this, "lsmc", "no valid servers exist after filtering out IDs");
					throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});
				}

				Iterator<ServerConfig> it = validServers.iterator();
				servers = new ServerConfig[validServers.size()];
				int index = 0;
				while (it.hasNext())
				{
					servers[index++] = it.next();
				}
			}

			if (servers.length == 0)
			{
				CSMCLILog.log.exit(this, "lsmc", "no servers were found prior to rval");
				throw getRmCliMetaProcessException(mm, "common.nodevicesmatch", new String[] {RmGlobal.getTimestamp()});
			}

			CSMCLILog.log.trace(this, "lsmc", "creating return list; number of items is " + servers.length);
			rval = new MetaInstance[servers.length];
			ArrayList<MetaInstance> list = new ArrayList<MetaInstance>();
			for (int i = 0; i < servers.length; i++)
			{
				// Location falls back to the NONE text when there is no site, or when its name is
				// null, empty or the word "null" in any case.
				SiteLocation site = servers[i].getSiteLocation();
				String location = RmGlobal.getProperty("NONE");
				if (site != null)
				{
					location = site.getSiteLocationName();
					if (location == null || location.equals("") || 
							location.length() == 0 || location.equalsIgnoreCase("null"))
					{
						location = RmGlobal.getProperty("NONE");
					}
				}

				// Local / remote state values are only relevant to HMC servers.
				if (servers[i] instanceof HmcServerConfig)
				{
					HmcServerConfig hmcconfig = (HmcServerConfig)servers[i];
					// getStateString turns each state code into a property key, and
					// RmGlobal.getProperty turns that key into display text.
					String state = RmGlobal.getProperty(getStateString(hmcconfig.getServerState()));
					String remoteState = getRemoteState(hmcconfig);
					String dev = hmcconfig.getDeviceName();
					String ip = hmcconfig.getHmcMainAddress();
					String primState = RmGlobal.getProperty(getStateString(hmcconfig.getHmcMainState()));
					String secState = RmGlobal.getProperty(getStateString(hmcconfig.getHmcSecondaryState()));

					// With a secondary address, the ip field holds both addresses, primary first,
					// separated by a semicolon.
					if (hmcconfig.getHmcSecondaryAddress() != null)
					{
						ip += ";" + hmcconfig.getHmcSecondaryAddress();
					}
					
					list.add(createMetaInstance( mc, 
							new String [] { "id", dev, 
											"ip", ip,
											"localserverconnection", state,
											"remoteserverconnection", remoteState,
											"location", location,
											"primState", primState, "secState", secState }));
				}
			}			
			
			// Only HMC servers reach the list, so rval is sized from the list rather than from
			// servers.
			rval = new MetaInstance [list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				rval[i] = list.get(i);
			}
			
		}
		catch(CSMException exception)
		{
			CSMCLILog.log.exception(this, "lsmc", exception);			
			// A CSMException is rewrapped as common.csmexception with the timestamp and the
			// exception message.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}
		
		CSMCLILog.log.exit(this, "lsmc");
		
		return (rval);
	}
}
