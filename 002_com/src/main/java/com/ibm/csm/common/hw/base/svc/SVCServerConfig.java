/*
 * Holds the connection settings for an SVC-type CIM server: username, port, server location and an
 * optional list of cluster element IDs. The constructors pass the location and raw element ID to
 * CIMServerConfig, then replace the element ID with a value derived from the port. The static
 * helper getClusterIPFromElementID parses a colon-style element ID and uses SVCUtils to check that
 * its first token is an SVC device type.
 */
package com.ibm.csm.common.hw.base.svc;

import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.base.CIMServerConfig;
import com.ibm.csm.common.hw.base.StorageException;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.util.StringTokenizer;

/**
 * SVC server configuration.
 */
public class SVCServerConfig extends CIMServerConfig {
		
	private static final long serialVersionUID = 171789567892400001L;

	private final String username;
	private final int portNumber; 
	private final String serverLocation; //also holds the elementID of an SSPC type device
	/**
	 * Stored exactly as passed; the six-argument constructor supplies an empty array rather than
	 * null.
	 */
	private final String[] clusterElementIDs;

	public SVCServerConfig(String deviceElementID, String serverLocation, int serverType, String username, int portNumber, SiteLocation location) {
		// Passing an empty array makes getClusterElementID return null for configs built this way.
		this(deviceElementID, serverLocation, serverType, username, portNumber, location, new String[]{});
	}

	public SVCServerConfig(String deviceElementID, String serverLocation, int serverType, String username, int portNumber, SiteLocation location, String[] clusterElementIDs) {
		// The superclass gets the raw deviceElementID, but the branch below always overwrites it,
		// so getDeviceElementID never returns the raw value.
		super(serverLocation, deviceElementID, serverType, location);
		this.serverLocation = serverLocation;
		this.username = username;
		this.portNumber = portNumber;
		this.clusterElementIDs = clusterElementIDs;
		//if this is an SSPC type device, set deviceElementID = serverLocation
		if (portNumber == 22) {
			// Port 22 makes the element ID the server location itself; any other port yields
			// deviceTypeConstant() + ":ICAT:" + deviceElementID, e.g. ID "abc" becomes that type
			// followed by ":ICAT:abc".
			setDeviceElementID(serverLocation);
		} else {
			//otherwise use the ICAT format of deviceElementID
			setDeviceElementID(new StringBuffer(SVCECConstants.deviceTypeConstant()).append(":ICAT:").append(deviceElementID).toString());
		}
		
	}
	
	protected final String getExtraToStringInfo(){
		// Builds the suffix "|user=<username>|port=<port>"; a null username appears as the text
		// "null".
		return new StringBuffer("|").append("user=").append(username).append("|").append("port=").append(portNumber).toString();
	}
	
	public final int getPortNumber(){
		return portNumber;
	}
	
	public final String getUsername(){
		return username;
	}
	
	public final String getServerLocation(){
		return serverLocation;
	}
	
	public final String[] getClusterElementIDs(){
		// Returns the stored array itself, so changes a caller makes to it show up in this config.
		return this.clusterElementIDs;
	}
	
	public final String getClusterElementID(){
		if (clusterElementIDs == null) return null;
		if (clusterElementIDs.length == 0) return null;
		// Only the first entry counts; a null or empty array gives null.
		return clusterElementIDs[0];
	}
	
	public String getDeviceElementID(){
		return super.getDeviceElementID();
	}

	/**
	 * Gets the cluster IP address from a device element ID
	 * @param elementID the component element ID to parse
	 * @return the cluster IP address
	 */
	public final static String getClusterIPFromElementID(final String elementID) throws StorageException{
		
		String cimElementID = null;
		// StringTokenizer treats each character of the separator as a delimiter and skips empty
		// tokens, so doubled separators do not produce blank positions.
		StringTokenizer stElementID = new StringTokenizer(elementID, SVCECConstants.stringSeparator());
		if (stElementID.hasMoreTokens()){
			String cimType = stElementID.nextToken();
			if (SVCUtils.isSVCDeviceType(cimType)){
				if (stElementID.hasMoreTokens()) {
					String elementType = stElementID.nextToken();
					// The second token must be the device-box or cluster constant; any other value
					// fails fast with its own message.
					if (!SVCECConstants.deviceBoxConstant().equals(elementType) && !SVCECConstants.clusterConstant().equals(elementType)){
						throw new StorageException("Device is not a "+SVCUtils.getSVCDeviceTypes()+":"+SVCECConstants.deviceBoxConstant()+" or "+SVCECConstants.clusterConstant()+" type element: "+elementID );
					} 
					if (stElementID.hasMoreTokens()){ 
						cimElementID = stElementID.nextToken();
						// The third token is returned only if it is not blank; for tokens T, C, X
						// the result is X. A missing second or third token falls through to the
						// generic exception at the end.
						if (cimElementID != null && cimElementID.trim().length() > 0){
							return cimElementID;
						}
					}
					
				} 
			} else {
				throw new StorageException("Device is not a "+SVCUtils.getSVCDeviceTypes()+" type element: "+elementID );
			}
		
		}
		
		throw new StorageException("Device is not a valid "+SVCUtils.getSVCDeviceTypes()+" cluster element ID: "+elementID );
		
	}
	
}
