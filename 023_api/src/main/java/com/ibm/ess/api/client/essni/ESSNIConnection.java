package com.ibm.ess.api.client.essni;

import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.NIServicesInfo;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.services.NIFastCCWService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

/**
 * <ul><li><b>ESSNIConnection</b></li>
 * </ul>
 * 
 * <p> This class is the implementation for an ESSNI connection to a single 
 *     HMC or HMC pair.</p>
 * <ul>
 * <li><b>Warning: Users of the ESS Client do not use this class/interface directly.</b></li>
 * </ul>
 */
final class ESSNIConnection
{
	// These are the HMC addresses for connection and are provided at construction time
	private final String hmcAddressMain;
	/**
	 * This is null for a single-HMC connection. Every use of it must check for null first.
	 */
	private final String hmcAddressSecondary;
	// Comparison and associated tracing information
	private String username  = null;
	/**
	 * The password is kept in clear text so that connect() can rebuild NIAuthenticationInfo later.
	 */
	private String password  = null;
	private final String traceStr;

	// ESSNI bridge classes - these are used to do the real work
	private NIServicesInfo essniServicesInfo = null;
	private NIAuthenticationInfo essniAuthenticationInfo = null;
	private NIServices essniServices = null;

	// The list of ESSNI ESSs (only valid / usable once connected)
	private final Map essniEssIdMap;

	// Connection state
	private int connectionCodeMain = 11;
	/**
	 * 11 marks "no state"; queryConnectionStates also uses 11 for a missing secondary HMC.
	 */
	private int connectionCodeSecondary = 11;

	/**
	 * Creates a new ESSNIConnection to a HMC or HMC pair.<br>
	 * The HMC addresses can be IP addresses or DNS names.<br>
	 * The password is stored in clear text.
	 *   
	 * @param hmcAddressMain
	 * @param hmcAddressSecondary - NULL OK
	 * @param username
	 * @param password
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */
	ESSNIConnection(String hmcAddressMain, 
					String hmcAddressSecondary,
					String username,
					String password)
	{
		if (hmcAddressMain == null || hmcAddressMain.length() == 0)
		{
			throw new IllegalArgumentException(
				"EssniConfig(): hmcAddressMain parameter is null or zero length");
		}
		else if (username == null || username.length() == 0)
		{
			throw new IllegalArgumentException(
				"EssniConfig(): username parameter is null or zero length");
		}
		else if (password == null || password.length() == 0)
		{
			throw new IllegalArgumentException(
				"EssniConfig(): password parameter is null or zero length");
		}

		this.hmcAddressMain = hmcAddressMain;
		this.hmcAddressSecondary = hmcAddressSecondary;
		this.username = username;
		this.password = password;

		essniEssIdMap = new Hashtable();

		// traceStr is fixed here because the addresses are final, so it never needs rebuilding.
		traceStr = "(ESSNI:"+this.getConnectionLocation()+") ";
	}
	
	/**
	 * This is used to construct the locations of a connection to identify it.
	 * Builds a connection location identifier given the main and alternate locations.
	 *  
	 * @return the connection location identifier
	 */
	public final String getConnectionLocation()
	{
		return ESSNIClient.buildConnectionLocation(hmcAddressMain, hmcAddressSecondary);
	}

	/**
	 * Updates the user's HMC authentication and initiates a connect to the HMC.
	 * A failed connect is only logged.<br>
	 * A cleartext password must be provided.<br>
	 *   
	 * @param username
	 * @param password
	 * @return always true.
	 * @throws IllegalArgumentException Thrown if an incorrect argument is passed to the method.
	 */
	public final synchronized boolean updateAuthentication(String username, String password)
	{
		if (username == null || username.length() == 0)
		{
			throw new IllegalArgumentException(
				"EssniConfig(): username parameter is null or zero length");
		}
		if (password == null || password.length() == 0)
		{
			throw new IllegalArgumentException(
				"EssniConfig(): password parameter is null or zero length");
		}
		// Any existing services are dropped so that connect() rebuilds NIAuthenticationInfo with
		// the new credentials.
		this.username = username;
		this.password = password;
		if (essniServices != null)
		{
			disconnect();
			essniServices = null;
		}
		
		if (!connect())
		{			
			Logger.warn(this, "updateAuthentication()", 
				traceStr+"Unable to reconnect to the ESSNI server");
		}
		// This returns true whether or not the reconnect succeeded. A failed reconnect is only
		// logged.
		return true;
	}
	
	/**
	 * Set the main connection status.
	 * 
	 * This is not updated as a result of a query, rather this method updates the internal
	 * representation of the state of the connections.
	 *
	 * @param code
	 */
	private final void setConnectionStateMain(int code)
	{
		// The lock is on the address string, not on this object. Equal interned strings shared by
		// other connections would share this lock.
		synchronized (hmcAddressMain)
		{
			this.connectionCodeMain = code;
		}
	}
	
	/**
	 * Set the secondary connection status.
	 * It is important to note that this not updated as a result of a query, rather
	 * this method updates the internal representation of the state of the connections.
	 *
	 * @param code
	 */
	private final void setConnectionStateSecondary(int code)
	{
		// A single-HMC connection never changes its secondary code, so it stays 11.
		if (hmcAddressSecondary != null) 
		{
			synchronized (hmcAddressSecondary)
			{
				this.connectionCodeSecondary = code;
			}
		}
	}
	
	/**
	 * Sets the connection state.
	 *
	 * @param code
	 */
	private final void setConnectionState(int code)
	{
		setConnectionStateMain(code);
		setConnectionStateSecondary(code);
	}


	/**
	 * Query the connection state.
	 *
	 * @return an array of the connection state of the main and secondary HMC.
	 */
	public final int[] queryConnectionStates()
	{
		int[] connectionStates = new int[2];
		// Both slots come from one check of the pair, so with a secondary they always agree: both
		// 0 or both 2.
		boolean connected = isConnected();
		if (connected)
		{
			connectionStates[0] = 0;
		}
		else
		{
			connectionStates[0] = 2;
		}	
		if (hmcAddressSecondary == null)	
		{
			connectionStates[1] = 11;
		} 
		else 
		{
			if (connected)
			{
				connectionStates[1] = 0;
			}
			else
			{
				connectionStates[1] = 2;
			}
		}
		return connectionStates;
	}

	/**
	 * Check the health of the connection.
	 * If no connection exists then one will not be established. This will simply 
	 * return false.
	 * It is valid to call this when not connected - returns false.<br>
	 * This method will NEVER call connect(). connect() must be called by the 
	 * user if it wants to establish a connection with its HMC.<br>
	 * This method is synchronous.<br>
	 *
	 * @return true if connected, else false.
	 */
	public final synchronized boolean isConnected()
	{
		boolean live = false;
		// When the connection was never built, this reports false without calling the server.
		if (essniServices != null)
		{			 
			try
			{
				live = essniServices.checkConnection();
			} 
			catch (Throwable t)
			{
				// Any error in checking the connection is treated as not connected rather than
				// passed to the caller.
				Logger.exception(this,"isConnected():Throwable:"+getConnectionLocation(), t);
			}			
		}
		return live;
	}
	
	/**
	 * The primary method for establishing a connection with the HMC.<br>
	 * If no connection exists then one will be established.<br>
	 * It is valid to call connect() when there is an active connection to ESSNI server -
	 * immediate return.<br>
	 * This method is synchronous.<br>
	 *
	 * @return true if the connection was established, else false.
	 */	
	public final synchronized boolean connect()
	{
		Logger.info(this, "connect()", traceStr+"Starting connection");		

		// Services are built once per set of credentials. Later calls reuse the same services
		// object until updateAuthentication() replaces the credentials.
		if (essniServices != null)
		{
			// Already connected
			if (essniServices.getConnectionType() == 3)
			{
				return true;
			}
		}
		else
		{
			// Get the InetAddress representations of the hmc addresses            	
			InetAddress hmcMainAddress = null;
			try {
				hmcMainAddress = InetAddress.getByName(hmcAddressMain);
			} catch (UnknownHostException e) {
				Logger.exception(this,"connect():UnknownHostException:Main:"+getConnectionLocation(), e);					
				this.setConnectionStateMain(2);
			}
			InetAddress hmcAlternativeAddress = null;
			if (hmcAddressSecondary != null) {           		
				try {
					hmcAlternativeAddress = InetAddress.getByName(hmcAddressSecondary);
				} catch (UnknownHostException e) {
					Logger.exception(this,"connect():UnknownHostException:Secondary:"+getConnectionLocation(), e);					
					this.setConnectionStateSecondary(2);
				}
				// When the secondary address cannot be resolved, the whole connect fails, even if
				// the main address would work.
				if (hmcAlternativeAddress == null) return false;
			}
			// This returns false before any services are built, so the next connect() tries
			// resolving the addresses again.
			if (hmcMainAddress == null) return false;            	    

			try {         		
				this.essniServicesInfo = (hmcAddressSecondary == null ? 
						new NIServicesInfo(hmcMainAddress) : new NIServicesInfo(hmcMainAddress,hmcAlternativeAddress) );
			} catch (Throwable t) {
				Logger.exception(this,"connect():Throwable:"+getConnectionLocation(), t);					
				// -1 marks an unexpected failure, as distinct from 2 (unreachable) and 3
				// (authentication).
				this.setConnectionState(-1);
				return false;
			}

			// Authentication and then the services
			this.essniAuthenticationInfo = new NIAuthenticationInfo(this.username,this.password);
			this.essniServices = new NIServices(this.essniServicesInfo, this.essniAuthenticationInfo);
		} 

		// Starting at 3 means any exception below is treated as a failed connect.
		int essniServicesStatusID = 3;
		try {
			essniServicesStatusID = essniServices.connect();
		} catch (NIUnavailableServerException e) {
			Logger.exception(this,"connect():NIUnavailableServerException:"+getConnectionLocation(), e);
			this.setConnectionState(2);
		} catch (NIAuthenticationFailureException e) {
			Logger.exception(this,"connect():NIAuthenticationFailureException:"+getConnectionLocation(), e);
			this.setConnectionState(3);
		} catch (Throwable t) {
			Logger.exception(this,"connect():Throwable:"+getConnectionLocation(), t);
			this.setConnectionState(-1);
		}        

		// Status 3 and 4 mean the connect failed
		if (3 == essniServicesStatusID ||
			4 == essniServicesStatusID)
		{
			Logger.warn(this, "connect()", traceStr+"Client has failed to connect");	
			this.setConnectionState(2);
			return false;
		}		
		
		Logger.info(this, "connect()", traceStr+"Connection has been successfully started");		
		// A successful connect does not set the connection codes back. They keep any earlier
		// failure value.
		return true;
	}

	/**
	 * The primary method for disconnecting an existing connection with the HMC.<br>
	 * It is valid to call this when not connected.<br>
	 * This is a synchronous method.<br>
	 *
	 */
	public final synchronized void disconnect()
	{
		Logger.info(this, "disconnect()", traceStr+"Disconnecting from server");
		
		// The services object is kept after disconnecting, so a later connect() reuses it instead
		// of building a new one.
		if (essniServices != null)
		{
			try	{
				essniServices.disconnect();
			} catch (Throwable t) {
				Logger.exception(this,"disconnect():Throwable:"+getConnectionLocation(), t);
			}
		}
		Logger.info(this, "disconnect()", traceStr+"Connection has been disconnected");
	}
	
	/**
	 * Query and return the list of ESS instances available from this HMC/HMC pair.
	 * This method will request an ESS query from this HMC/HMC pair.<br>
	 * If no connection exists then one will be established.<br>
	 * This is a synchronous method.<br>
	 *
	 * @return the list of ESS instances available on this HMC. If no ESS instances 
	 *         found or an error/exception, then an empty list will be returned.
	 */	
	public final ESSConfig[] getEssList()
	{
		// Connect if needed
		if (!isConnected())
		{
			// With no connection, the result is empty without throwing.
			if (!connect())
			{
				Logger.warn(this, "getEssList()", traceStr+"Unable to connect");
				return new ESSConfig[0];
			}
		}
		
		Logger.info(this, "getEssList()", traceStr+"Querying for the ESS list");

		NIConfigQueryResult configQueryResults = null;
		int count = 0;
		try {
			configQueryResults = essniServices.getDomainService().getESSs();
			count = configQueryResults.getResourceList().size();
		} catch (NIUnavailableServerException e) {
			// The log tags say connect(), but this is the ESS query.
			Logger.exception(this,"connect():NIUnavailableServerException:"+getConnectionLocation(), e);
			return new ESSConfig[0];
		} catch (NIServerException e) {
			Logger.exception(this,"connect():NIServerException:"+getConnectionLocation(), e);
			return new ESSConfig[0];
		} catch (Throwable t) {
			Logger.exception(this,"connect():Throwable:"+getConnectionLocation(), t);
			return new ESSConfig[0];
		}

		StringBuffer essList = new StringBuffer("ESS List["+count+"] ");

		// Need to define the ESS for the API
		ESSConfig[] essConfigs = new ESSConfig[count];
		NIESS essni = null;
		NIESSID niEssId = null;
		for(int loop = 0; loop < count; ++loop)
		{
			essni = (NIESS)configQueryResults.getResourceList().get(loop);
			niEssId = (NIESSID)essni.getID();
			essConfigs[loop] = new ESSConfig(niEssId.getSequence(),
											 niEssId.getWWNN(),
											 niEssId.getType(),
											 essni.getModel(),
											 3);
			essList.append(essConfigs[loop].toString()).append(", ");
			// Store the essId reference for lookup
			this.essniEssIdMap.put(essConfigs[loop].getEssName(),niEssId);
		}
		Logger.info(this, "getEssList()", 
			traceStr+"ESS Query Completed: "+essList.toString());
		return essConfigs;
	}

	/**
	 * Get the fast ccw I/O stream to the specific cluster of a given ESS.
	 * The ESS must have been returned by an earlier getEssList() call.
	 * If no connection exists then one will be established.<br>
	 *
	 * @param essName
	 * @param cluster - ESSNIClient.CLUSTER_0 or ESSNIClient.CLUSTER_1
	 *  
	 * @return the fast ccw I/O stream on success else null
	 */
	public final NIFastCCWIOStream getEssniFccwIOStream(String essName, int cluster)
	{
		// Logging
		Logger.info(this, "getEssniFccwIOStream()", 
			traceStr+"Connecting to the FCCW server: essName="+essName+", cluster="+cluster);

		// Verify the essname exists in this connection
		if (!essniEssIdMap.containsKey(essName))
		{
			Logger.error(this, "getEssniFccwIOStream()", 
				traceStr+"ESS cache does not contain ESS name: essName="+essName+", cluster="+cluster);
			return null;
		}
		NIESSID niEssId = (NIESSID)essniEssIdMap.get(essName);

		// Validate the cached id
		if (niEssId == null)
		{
			Logger.error(this, "getEssniFccwIOStream()", 
				traceStr+"NIESSID was null in the cache: essName="+essName+", cluster="+cluster);
			return null;
		}

		// Need a connection as well
		if (!isConnected())
		{
			Logger.warn(this, "getEssniFccwIOStream()", 
				traceStr+"ESSNI is not connected to the server: essName="+essName+", cluster="+cluster);
			if (!connect())
			{
				Logger.warn(this, "getEssniFccwIOStream()", traceStr+"Unable to connect");
				return null;
			}
		}

		NIFastCCWIOStream fastCCWIOStream = null;
		NIFastCCWService fastccwService = essniServices.getFastCCWService();
		if (fastccwService == null)
		{
			Logger.warn(this, "getEssniFccwIOStream()", 
				traceStr+"NIFastCCWService reference was null; ESSNI client is no longer connected: essName="+essName+", cluster="+cluster);
			// The reconnect here is only a best effort. This call still returns null, so the
			// caller must try again.
			if (!connect())
			{
				Logger.warn(this, "getEssniFccwIOStream()", traceStr+"Unable to connect");
			}
			return null;
		}
		
		// Open the stream to the requested cluster
		try
		{
			fastCCWIOStream = 
				fastccwService.connect(niEssId,
									   (cluster == ESSNIClient.CLUSTER_0 ? 0 : 1));
		} catch (NIUnavailableServerException e) {
			Logger.exception(this,"getEssniFccwIOStream():NIUnavailableServerException:"+getConnectionLocation(), e);					
			return null;
		} catch (NIUnsupportedException e) {
			Logger.exception(this,"getEssniFccwIOStream():NIUnsupportedException:"+getConnectionLocation(), e);					
			return null;
		} catch (NIUnauthorizedServerException e) {
			Logger.exception(this,"getEssniFccwIOStream():NIUnauthorizedServerException:"+getConnectionLocation(), e);					
			return null;
		} catch (NIServerException e) {
			Logger.exception(this,"getEssniFccwIOStream():NIServerException:"+getConnectionLocation(), e);					
			return null;
		} catch (Throwable t) {
			Logger.exception(this,"getEssniFccwIOStream():Throwable:"+getConnectionLocation(), t);					
			return null;
		}

		Logger.info(this, "getEssniFccwIOStream()",
			traceStr+"Successfully connected to the FCCW server: essName="+essName+", cluster="+cluster);
		
		// Done!
		return fastCCWIOStream;
	}

	// Null-safe string comparison
	private final boolean compareStrings(String s1, String s2)
	{
		return ((s1 == null && s2 == null) || (s1 != null && s1.equals(s2)));  
	}
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof ESSNIConnection)) return false;
		ESSNIConnection loc = (ESSNIConnection)obj;
		// Unlike the map key, which uses only the addresses, equality also compares the
		// credentials.
		return (hmcAddressMain.equals(loc.hmcAddressMain) && 
				compareStrings(hmcAddressSecondary, loc.hmcAddressSecondary) &&
				username.equals(loc.username) && 
				password.equals(loc.password));
	}

	public final int hashCode()
	{
		// The hash is a sum over the same fields that equals compares, so equal objects hash
		// alike.
		return (hmcAddressMain.hashCode() + 
				(hmcAddressSecondary == null ? 0 : hmcAddressSecondary.hashCode()) + 
				username.hashCode() + 
				password.hashCode());
	}
}
