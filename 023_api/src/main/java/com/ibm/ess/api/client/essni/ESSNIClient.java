package com.ibm.ess.api.client.essni;

import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

import java.util.Hashtable;
import java.util.Map;

/**
 * <ul><li><b>ESSNIClient</b></li> 
 * </ul>
 * 
 * <p> The Java interface to the ESS Client library. This class provides the
 *     methods to interact with ESS instances.
 *     
 *     This is the entry point to creating and maintain ESS connections.</p>
 * <p> All methods are static and synchronous. All configurations and connections
 *     are managed by the <i>configName</i>. <br> The <i>configName</i> can be
 *     obtained from one of the two addConfig methods (<i>addEssniSingleConfig()</i> or
 *     <i>addEssniDualConfig()</i>).</p>
 * <ul> 
 * <li><b>Warning: Password is clear text.</b></li>
 * </ul>
 *
 */
public final class ESSNIClient 
{

	/**
	 * Defines the cluster 0 fccw interface.
	 */	
	public static final int CLUSTER_0 = 0;
	/**
	 * Defines the cluster 1 fccw interface.
	 */
	public static final int CLUSTER_1 = 1;
	/**
	 * Defines the cluster 0 fccw interface as a string.
	 */	 
	public static final String CLUSTER_0_STRING = Integer.toString(CLUSTER_0);
	/**
	 * Defines the cluster 1 fccw interface as a string.
	 */	 
	public static final String CLUSTER_1_STRING = Integer.toString(CLUSTER_1);
	
	/**
	 * Port identifier value for ESSNI client-to-server communication.
	 */
	public static final int ESSNI_CLIENT_SERVER_PORT_IDENTIFIER = 0xDEADBEEF;
	
	
	// This prevents the creation of ESSNIClients
	private ESSNIClient()
	{
	}

	// The map of all ESSNIConnections added via one of the add methods
	private static final Map essniClientMap = new Hashtable();
		
	/**
	 * This method adds a single HMC ESSNI configuration to the existing list of 
	 * single or dual HMC configurations. 
	 * The provided configuration is added to the list  of HMCs being managed.<br>
	 * The ESS Client will attempt to establish a connection with the HMC.
	 * The consumer of the API is responsible for validating the configuration and 
	 * its ability to establish a connection with the HMC.<br>
	 * A cleartext password must be provided.<br>
	 * This is a synchronous method.<br>
	 * 
	 * @param hmcAddressMain
	 * @param username
	 * @param password
	 * @return unique connection location identifier for the successfully added 
	 *         configuration.
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */	
	public static final String addEssniSingleConfig(String hmcAddressMain,
													String username, 
													String password)
	{
		// A null secondary address makes the location key end in a bare colon, so "hmc1" becomes
		// "hmc1:".
		return addEssniInternalConfig(hmcAddressMain, null, username, password);		
	}
		
	/**
	 * This method adds a dual HMC ESSNI configuration to the existing list of 
	 * single or dual HMC configurations. 
	 * The provided configuration is added to the list  of HMCs being managed.<br>
	 * The ESS Client will attempt to establish a connection with the HMC.
	 * The consumer of the API is responsible for validating the configuration and 
	 * its ability to establish a connection with the HMC.<br>
	 * A cleartext password must be provided.<br>
	 * This is a synchronous method.<br>
	 * 
	 * @param hmcAddressMain
	 * @param hmcAddressSecondary
	 * @param username
	 * @param password
	 * @return unique connection location identifier for the successfully added 
	 *         configuration.
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */	
	public static final String addEssniDualConfig(String hmcAddressMain,
												  String hmcAddressSecondary, 
												  String username, 
												  String password)
	{
		// An empty secondary address is rejected here because it would build the same key as a
		// single config ("hmc1:"). The check in addEssniInternalConfig does not cover the
		// secondary address.
		if (hmcAddressSecondary == null || hmcAddressSecondary.length() == 0)
		{
			throw new IllegalArgumentException("hmcAddressSecondary parameter is null or zero length");
		}
		return addEssniInternalConfig(hmcAddressMain, hmcAddressSecondary, username, password);
	}	
	
	/**
	 * This internal method is used by the addEssniSingleConfig(...) and
	 * addEssniDualConfig(...) method to do the actual config add.
	 * This method adds a single or dual HMC ESSNI configuration to the existing list of 
	 * single or dual HMC configurations. 
	 * The provided configuration is added to the list  of HMCs being managed.<br>
	 * The ESS Client will attempt to establish a connection with the HMC.
	 * The consumer of the API is responsible for validating the configuration and 
	 * its ability to establish a connection with the HMC.<br>
	 * A cleartext password must be provided.<br>
	 * This is a synchronous method.<br>
	 * 
	 * @param hmcAddressMain
	 * @param hmcAddressSecondary - NULL ok
	 * @param username
	 * @param password
	 * @return unique connection location identifier for the successfully added 
	 *         configuration.
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */
	private static final String addEssniInternalConfig(String hmcAddressMain,
													   String hmcAddressSecondary, 
													   String username,
													   String password)
	{
		if (hmcAddressMain == null || hmcAddressMain.length() == 0)
		{
			throw new IllegalArgumentException("hmcAddressMain parameter is null or zero length");
		}
		if (username == null || username.length() == 0)
		{
			throw new IllegalArgumentException("username parameter is null or zero length");
		}
		if (password == null || password.length() == 0)
		{
			throw new IllegalArgumentException("password parameter is null or zero length");
		}

		// Create the connection	
		ESSNIConnection connection = new ESSNIConnection(hmcAddressMain, hmcAddressSecondary, username, password);
		// The key depends only on the two addresses, never on the credentials. Adding "a","b"
		// twice with different passwords therefore yields one entry that keeps the first
		// credentials.
		Logger.info("ESSNIClient", "addEssniInternalConfig()", 
			"ESSNI connection is being added: " + connection.getConnectionLocation());

		// A configuration that is already present is not added again
		if (essniClientMap.containsKey(connection.getConnectionLocation()))
		{
			// The duplicate is not connected, and the stored entry keeps its current credentials
			// and state. The caller gets the same key as on the first add.
			Logger.warn("ESSNIClient", "addEssniInternalConfig()", 
				"ESSNI connection has already been added to the configuration: " + 
				connection.getConnectionLocation());
			return connection.getConnectionLocation();
		}
		// The entry is stored before connecting, so a failed connect still leaves it registered.
		// The caller can retry through updateEssniConfig or remove it.
		essniClientMap.put(connection.getConnectionLocation(), connection);

		// Now connect
		connection.connect();

		// This line is reached whether or not connect() succeeded, because its result is ignored.
		// Callers must check isEssniConnected to learn the real state.
		Logger.info("ESSNIClient", "addEssniInternalConfig()", 
			"ESSNI connection was added successfully: " + connection.getConnectionLocation());
		return connection.getConnectionLocation();
	}	
	
	/**
	 * Test and validate the ESSNI configuration.
	 * This method never adds a single or dual HMC ESSNI configuration to any
	 * list of HMC configurations.
	 * The consumer of the API can submit a HMC address and user credentials
	 * to see if the ESS Client can establish a connection.<br>
	 * The ESS Client will attempt to establish a connection with the HMC and
	 * disconnect afterwards.<br>
	 * A cleartext password must be provided.<br>
	 * This is a synchronous method.<br>
	 *  
	 * @param hmcAddressMain
	 * @param hmcAddressSecondary - null ok
	 * @param username
	 * @param password
	 * @return 0 if the connection succeeded, else 2.
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */
	public static final int testEssniConnection(String hmcAddressMain,
												 String hmcAddressSecondary,
												 String username,
												 String password)
	{
		if (hmcAddressMain == null || hmcAddressMain.length() == 0)
		{
			throw new IllegalArgumentException("hmcAddressMain parameter is null or zero length");
		}
		if (username == null || username.length() == 0)
		{
			throw new IllegalArgumentException("username parameter is null or zero length");
		}
		if (password == null || password.length() == 0)
		{
			throw new IllegalArgumentException("password parameter is null or zero length");
		}

		// Create the connection	
		ESSNIConnection connection = new ESSNIConnection(hmcAddressMain, hmcAddressSecondary, username, password);
		// This throwaway connection is never placed in essniClientMap, so testing cannot disturb
		// any registered configuration.
		boolean connected = connection.connect();
		// Disconnect runs even when the connect failed, because disconnect() tolerates a
		// never-opened connection.
		connection.disconnect();

		if (connected)
		{
			Logger.info("ESSNIClient", "testEssniConnection()", 
				"ESSNI connection was tested successfully: " + connection.getConnectionLocation());
			// 0 and 2 match the per-HMC codes returned by queryConnectionStates.
			return 0;
		}
		else
		{
			Logger.warn("ESSNIClient", "testEssniConnection()", 
				"ESSNI connection failed the connection test: " + connection.getConnectionLocation());
			return 2;
		}			
	}	
	
	/**
	 * This method is used to update the current authentication information
	 * associated with a connection.
	 * This is used when the user needs to change the authentication credentials
	 * used by the connection.<br>
	 * A cleartext password must be provided.<br>
	 * This is a synchronous method.<br>
	 * 
	 * @param configName
	 * @param username
	 * @param password
	 * @return false if the configuration was not found, else the result of the update.
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */  
	public static final boolean updateEssniConfig(String configName,
												  String username,
												  String password)
	{
		// The credentials are validated before the lookup, so bad credentials throw even for an
		// unknown configName.
		if (username == null || username.length() == 0)
		{
			throw new IllegalArgumentException("username parameter is null or zero length");
		}
		if (password == null || password.length() == 0)
		{
			throw new IllegalArgumentException("password parameter is null or zero length");
		}

		// Hashtable rejects null keys, so a null name must be handled before containsKey.
		if (configName == null)
		{
			return false;
		}
		else if (!essniClientMap.containsKey(configName))
		{
			return false;
		}
		ESSNIConnection config = (ESSNIConnection)essniClientMap.get(configName);
		// As coded, updateAuthentication always returns true, so "updated" reflects only that the
		// configuration was found, not whether the reconnect worked.
		boolean updated = config.updateAuthentication(username, password);
		Logger.info("ESSNIClient", "updateEssniConfig(String,String)",
			"ESSNI connection authentication was updated: connection=" + configName + ", user=" + 
			username + ", updated=" + updated);
		return updated;
	}

	/**
	 * This method is used to remove an existing ESSNI configuration from the
	 * list of configurations.
	 * The configuration is removed from the list and the connection disconnected.<br>
	 * This is a synchronous method.<br>
	 *
	 * @return false if the configuration was not found, else true
	 */
	public static final boolean removeEssniConfig(String configName)
	{
		// Hashtable throws on a null key, so null is answered here instead.
		if (configName == null)
		{
			return false;
		}
		else if (!essniClientMap.containsKey(configName))
		{
			return false;
		}
		// The entry is removed before disconnecting, so the name stops being visible even if the
		// disconnect logs an error.
		ESSNIConnection config = (ESSNIConnection)essniClientMap.remove(configName);
		config.disconnect();
		Logger.info("ESSNIClient", "removeEssniConfig(String)", 
			"ESSNI connection was shutdown and removed: " + configName);
		return true;
	}

	/**
	 * Request the connection state (connected/disconnected) for an ESSNI config, if
	 * the config exists.
	 * The configuration must have been added and the name passed in.<br>
	 * This is a synchronous method.<br>
	 * 
	 * @param configName
	 * @return array of int states for the main and secondary HMC; -1 for both
	 *         if the configuration was not found.
	 */
	public static final int[] queryConnectionStates(String configName)
	{
		// A null name would make Hashtable.containsKey throw, so it is treated as not found.
		if (configName == null)
		{
			Logger.info("ESSNIClient", "queryConnectionStates(String)", "Connection location was null");
			// -1 for both slots is the not-found marker. A found configuration reports 0, 2 or 11
			// per slot.
			return new int[] {-1, -1};
		}
		if (!essniClientMap.containsKey(configName))
		{
			Logger.info("ESSNIClient", "queryConnectionStates(String)", 
				"Connection location was not found: " + configName);
			return new int[] {-1, -1};
		}
		// This call queries the server live, so the answer can differ from the stored connection
		// codes.
		return ((ESSNIConnection)essniClientMap.get(configName)).queryConnectionStates();
	}
	
	/**
	 * This is used to ask the health of a connection.
	 * This is used to request if the ESSNI config is connected to the HMC.<br>	
	 * This is a synchronous method.<br>
	 *
	 * @return true if the configuration is connected, else false.
	 */
	public static final boolean isEssniConnected(String configName)
	{
		// A null name would make Hashtable throw, so it is answered as not connected.
		if (configName == null)
		{
			return false;
		}
		else if (!essniClientMap.containsKey(configName))
		{
			return false;
		}
		ESSNIConnection config = (ESSNIConnection)essniClientMap.get(configName);
		// This checks the server live and never reconnects.
		return config.isConnected();
	}
	
	/**
	 * Query and return the list of ESS instances available from a HMC/HMC pair.
	 * This method will request an ESS query from the <i>configName</i> passed in.<br>
	 * This is a synchronous method.<br>
	 *
	 * @return the list of ESS instances available on the HMC. If no ESS instances 
	 *         found or an error/exception, then an empty list will be returned.
	 */
	public static final ESSConfig[] queryEssList(String configName)
	{
		//  Validations
		if (configName == null)
		{
			// An empty array, never null, is returned for a missing configuration, matching the
			// error result of getEssList.
			return new ESSConfig[0];
		}
		else if (!essniClientMap.containsKey(configName))
		{
			return new ESSConfig[0];
		}
		ESSNIConnection config = (ESSNIConnection)essniClientMap.get(configName);
		// This may connect as a side effect, and it refreshes the ESS name cache that
		// getEssniFccwIOStream needs.
		return config.getEssList();
	}
	
	/**
	 *
	 * Get the fast ccw I/O stream for the given ESS.
	 *
	 * @param configName
	 * @param essName
	 * @param cluster
	 * 
	 * @return the fast ccw stream on success else null.
	 */	
	public static final NIFastCCWIOStream getEssniFccwIOStream(String configName, String essName, int cluster)
	{
		if (configName == null)
		{
			// A null result covers both an unknown configName and any stream failure, so callers
			// cannot tell them apart.
			return null;
		}
		else if (!essniClientMap.containsKey(configName))
		{
			return null;
		}
		ESSNIConnection config = (ESSNIConnection)essniClientMap.get(configName);
		// essName must come from an earlier queryEssList on this same configName, because only
		// that call fills the connection's ESS name cache.
		return config.getEssniFccwIOStream(essName, cluster);
	}
	
	/**
	 * This is used to construct the locations of a connection to identify it.
	 * Builds a connection location identifier given the main and alternate locations.
	 *  
	 * @param hmcAddressMain
	 * @param hmcAddressSecondary - NULL ok
	 * @return the connection location identifier
	 */
	public static final String buildConnectionLocation(String hmcAddressMain,
													   String hmcAddressSecondary)
	{
		// A null main address makes StringBuffer throw. The add methods reject null and empty
		// values before this is reached.
		StringBuffer retStr = new StringBuffer(hmcAddressMain);
		retStr.append(":");
		// A null secondary becomes empty, so "h1"/null gives "h1:" while "h1"/"h2" gives "h1:h2".
		// This key identifies a configuration in essniClientMap.
		retStr.append((hmcAddressSecondary == null ? "" : hmcAddressSecondary));		
		return retStr.toString();
	}
	
	/**
	 * This is used to construct the locations of a server to identify it.
	 *  
	 * @param hmcAddress
	 * @param config
	 * @return the server location identifier
	 */
	public static final String buildServerLocation(String hmcAddress, ESSConfig config)
	{
		// A null config throws here.
		return buildServerLocation(hmcAddress, config.getEssName());		
	}
	
	/**
	 * It is used to build the location string for a server.
	 * 
	 * @param hmcAddress
	 * @param essName
	 * @return the server location identifier
	 */
	public static final String buildServerLocation(String hmcAddress, String essName)
	{		
		// This produces "ESSNI:host:ess". Null parts are appended as the text "null".
		StringBuffer retStr = new StringBuffer();
		retStr.append("ESSNI");
		retStr.append(":");
		retStr.append(hmcAddress);
		retStr.append(":");
		retStr.append(essName);
		return retStr.toString();
	}	
}
