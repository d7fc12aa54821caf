package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.CIMServerConfig;
import com.ibm.csm.common.hw.base.StorageException;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.util.StringTokenizer;

/**
 * Connection information for an SVC server.
 * 
 */
public class SVCServerConfig extends CIMServerConfig
{
	private static final long serialVersionUID = 171789567892400001L;

	/**
	 * Username used to connect to the SVC.
	 */
	private final String username;
	
	/**
	 * The port number used to connect to the server.
	 */
	private final int portNumber;
	
	/**
	 * The host name/IP address of the server.
	 */
	private final String serverLocation;
	
	/**
	 * The element IDs for this server's clusters.
	 */
	private final String clusterElementIDs[];
	
	/**
	 * The SVC type of this server.
	 */
	private final String svcType;

	/** The product name the cluster reports; null when unknown. */
	private String productName;
	
	/**
	 * Constructor for non-clustered SVCs; no cluster element IDs are set.
	 * 
	 * @param deviceName Name of the device
	 * @param serverLocation Host name or IP address
	 * @param serverTimeout Server timeout
	 * @param userName Username to connect with
	 * @param serverPort Port number used to connect
	 * @param location Site location
	 * @param svcType The SVC type
	 */
	public SVCServerConfig( String deviceName, String serverLocation, int serverTimeout, 
			String userName, int serverPort, SiteLocation location, String svcType )
	{
		// Empty array instead of null, so getClusterElementID returns null without special cases.
		this( deviceName, serverLocation, serverTimeout, userName, serverPort, 
					location, new String[0], svcType );
	}
	
	/**
	 * Constructor for SVCs that are clustered, of the plain SVC type.
	 */
	public SVCServerConfig( String deviceName, String serverLocation, int serverTimeout, 
			String userName, int serverPort, SiteLocation location, 
			String[] clusterElementIDs )
	{
		this( deviceName, serverLocation, serverTimeout, userName, serverPort, 
					location, clusterElementIDs, SVCECConstants.deviceTypeConstant() );
	}
	
	/**
	 * Constructor for SVCs that are clustered. For port 22 the server location
	 * is used as the device element ID, otherwise an ICAT ID built from the
	 * device name.
	 * 
	 * @param deviceName Name of the device
	 * @param serverLocation Host name or IP address
	 * @param serverTimeout Server timeout
	 * @param userName Username to connect with
	 * @param serverPort Port number used to connect
	 * @param location Site location
	 * @param clusterElementIDs The cluster element IDs which this SVC belongs to.
	 * @param svcType The SVC type
	 */
	public SVCServerConfig(	String deviceName, String serverLocation, int serverTimeout, 
								String userName, int serverPort, SiteLocation location, 
								String[] clusterElementIDs, String svcType )
	{
		super( serverLocation, deviceName, serverTimeout, location );
		this.serverLocation = serverLocation;
		this.username = userName;
		this.portNumber = serverPort;
		this.clusterElementIDs = clusterElementIDs;
		this.svcType = svcType;
		// Port 22 means a direct connection, so the server location itself becomes the device
		// element ID.
		if (serverPort == 22)
			setDeviceElementID(serverLocation);
		else
		{
			// Example: device name "svc1" gives "<device type>:ICAT:svc1".
			StringBuffer buf = new StringBuffer(SVCECConstants.deviceTypeConstant());
			buf.append(":ICAT:");
			buf.append(deviceName);
			
			String id = buf.toString();
			setDeviceElementID( id );
		}
	}
	
	/**
	 * Extended toString
	 */
	protected final String getExtraToStringInfo()
	{
		StringBuffer sbuf = new StringBuffer();
		// Output has the form "|user=u|port=p|svcType=t" and contains no password.
		sbuf.append( "|" ).append( "user=" ).append( username );
		sbuf.append( "|" ).append( "port=" ).append( portNumber );
		sbuf.append( "|" ).append( "svcType=" ).append( svcType );
		return sbuf.toString();
	}
	
	/**
	 * Returns the port number used to connect to the server.
	 * 
	 * @return The port number
	 */
	public final int getPortNumber()
	{
		return portNumber;
	}
	
	/**
	 * Returns the user name information for connecting to the device.
	 * 
	 * @return The user name information.
	 */
	public final String getUsername() 
	{
		return username;
	}
	
	/**
	 * Gets the server location.
	 * 
	 * @return The server location. This value can be a host name or an IP
	 * address.
	 */
	public String getServerLocation() 
	{
		return serverLocation;
	}
	
	/**
	 * Gets the SVC type of this server.
	 * 
	 * @return The SVC type information
	 */
	public String getSvcType()
	{
		return svcType;
	}

	/**
	 * Gets the product name the cluster reports (such as "IBM FlashSystem 9100"); null when unknown.
	 */
	public String getProductName()
	{
		return productName;
	}

	/**
	 * Gets the element IDs of the clusters that this server is in.
	 * 
	 * @return The cluster element IDs
	 */
	public final String[] getClusterElementIDs() 
	{
		// Returns the stored array itself, so changes by the caller are visible here.
		return clusterElementIDs;
	}
	
	/**
	 * Gets the first cluster element ID.
	 * 
	 * @return The first cluster element ID, or null if there is none
	 */
	public String getClusterElementID()
	{
		if( clusterElementIDs == null || clusterElementIDs.length == 0 )
		{
			return null;
		}
		return clusterElementIDs[ 0 ];
	}
	
	/**
	 * The device element ID for this server.
	 * 
	 */
	public String getDeviceElementID()
	{
		return super.getDeviceElementID();
	}
	
	/**
	 * Parse the cluster IP from the cluster element ID.
	 * 
	 * @param clusterElementID The element ID from which to retrieve the cluster IP
	 * @return The cluster IP
	 * @throws StorageException if the element ID is not a valid SVC device or cluster element ID
	 */
	public static final String getClusterIPFromElementID( String clusterElementID ) throws StorageException
	{
		// Expected form "<SVC type><sep><box or cluster constant><sep><IP>"; tokens after the IP
		// are ignored.
		StringTokenizer st = new StringTokenizer(clusterElementID, SVCECConstants.stringSeparator());
		if (st.hasMoreTokens())
		{
			String type = st.nextToken();
			if (!SVCUtils.isSVCDeviceType(type))
				throw new StorageException("Device is not a " + SVCUtils.getSVCDeviceTypes() + " type element: " + clusterElementID);
			
			if(st.hasMoreTokens())
			{
				type = st.nextToken();
				
				boolean isValidType = false;
				if (SVCECConstants.deviceBoxConstant().equals(type) || SVCECConstants.clusterConstant().equals(type))
					isValidType = true;
				
				if (!isValidType)
					throw new StorageException("Device is not a " + SVCUtils.getSVCDeviceTypes() + ":"
							+ SVCECConstants.deviceBoxConstant() + " or " + SVCECConstants.clusterConstant() + " type element: " + clusterElementID);
				
				
				if(st.hasMoreTokens())
				{
					String clusterIP = st.nextToken();					
					// A blank IP token falls through to the final exception rather than being
					// returned.
					if (clusterIP != null && 
						clusterIP.trim().length() > 0)
					{
						return clusterIP;
					}
				}
			}
		}
		// Reached when any of the three tokens is missing or the IP token is blank.
		throw new StorageException("Device is not a valid " + SVCUtils.getSVCDeviceTypes() + " cluster element ID: " + clusterElementID);
	}
}
