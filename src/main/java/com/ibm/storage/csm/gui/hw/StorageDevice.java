package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.util.StringUtil;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.hw.results.HWRawQueryResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Properties;

/**
 * Devices sort by element ID, while equality and the hash both use the name, ignoring case.
 */
public abstract class StorageDevice 
	implements Comparable, Serializable {
	
	protected Logger		log = LoggerFactory.getLogger("ServletLogger", this.getClass()); 
	
	protected ServerConfig	serverConfig = null;

	//Used for XML tagnames
	protected final static String DEVICE_XML_TAGNAME = "StorageDevice";
	
	//manage capacity format
	protected final static DecimalFormat gbCapacityFormat = new DecimalFormat("0.000");
	/**
	 * 2^30 bytes per GB; for example 5368709120 bytes shows as 5.000 GB through the three-decimal
	 * format.
	 */
	protected final static long			 BYTES_PER_GB	  = 1073741824; //2^30
	protected final static String		 BYTES_TYPE		  = "GB";
	
	// Path Query states for a server/device
	protected final static int PATH_QUERY_NONE 	   = -1;
	/**
	 * Path query states are stored in pathQueryStatus and mapped to display text by
	 * getPathQueryStatusString.
	 */
	protected final static int PATH_QUERY_SUCCESS  = 0;
	protected final static int PATH_QUERY_PENDING  = 1;
	protected final static int PATH_QUERY_ERROR	   = 2;
	
	public final static String PATH_QUERY_NONE_STR 	   = "None";
	public final static String PATH_QUERY_SUCCESS_STR  = "Success";
	public final static String PATH_QUERY_PENDING_STR  = "Pending";
	/**
	 * The error state is shown to users as "Unknown", the same text any unrecognised status maps
	 * to.
	 */
	public final static String PATH_QUERY_ERROR_STR	   = "Unknown";

	
	private int pathQueryStatus = PATH_QUERY_NONE;
	
	
	//map between connection error codes and their descriptions
	protected static Properties storageDeviceErrorCodes;

	static {
		// set up mappings between error codes and error strings 
		storageDeviceErrorCodes = new Properties();
		// Keys are the connection state codes as strings, so a lookup needs Integer.toString of
		// the raw code.
		storageDeviceErrorCodes.setProperty("-1", "unknown");
	    storageDeviceErrorCodes.setProperty("0", "active");
	    storageDeviceErrorCodes.setProperty("1", "not connected");
	    storageDeviceErrorCodes.setProperty("2", "establishing");
	    storageDeviceErrorCodes.setProperty("3", "auth failure");
	    storageDeviceErrorCodes.setProperty("4", "conn failure");
	    storageDeviceErrorCodes.setProperty("5", "comm failure");
	    storageDeviceErrorCodes.setProperty("6", "ssl setup failure");
	}
	
	//used to delimit clusters listed in addresses field
	protected final static String CLUSTER_SEPARATOR = ";";
	
	public static final String NAME_UNKNOWN      = "Unknown";
	public static final String ELEMENTID_UNKNOWN = "Unknown ID";

	//Flags that a path query failure has occurred for this particular StorageDevice.
	protected boolean pathQueryFailure = false;
	
	private static int count = 0;
	
	public StorageDevice(ServerConfig theConfig) {
		log.debug("StorageDevice(ServerConfig)", "cfg = "+theConfig );
		serverConfig = theConfig;
	}


	
	public String getName() {
		return serverConfig.getDeviceElementID();
	}
	
	
	public String getDeviceName() {
		return serverConfig.getDeviceName();
	}
		
	public String getState() {
		return getStateString(serverConfig.getServerState());
	}
	
	public int getIntState() {
		return serverConfig.getServerState();
	}
	

	/**
	 * The state strings array is indexed from rawState -1, so entry 0 is the unknown text; any
	 * code below -1 or past the last entry falls back to it. With six strings, codes -1..4 map to
	 * indices 0..5.
	 */
	protected String getStateString (int rawState) {
		
		//if state index not known, return unknown service state...
		if (rawState < -1 ||
				rawState > ServerConfig.CONNECTION_STATE_STRINGS.length -2)
			rawState = -1;
			
			
		return ServerConfig.CONNECTION_STATE_STRINGS[rawState + 1];	

	}
	
	public String getStatus() {
		return getStatusString(serverConfig.getServerState());
	}
	
	/**
	 * Same bounds rule as getStateString, applied to the status strings; note it is fed the server
	 * state code as well.
	 */
	protected String getStatusString(int rawStatus) {
		if (rawStatus < -1 ||
				rawStatus > ServerConfig.CONNECTION_STATUS_STRINGS.length -2)
			rawStatus = -1;
			
			
		return ServerConfig.CONNECTION_STATUS_STRINGS[rawStatus + 1];
		
	}
	
	/**
	 * This is the ELEMENTID value which can be used to uniquely identify
	 * this storage device in the universe of StorageDevices
	 */
	public String getElementID() {
		return serverConfig.getDeviceElementID();
	}
	
	public String getLocation() {
		
		String location = null;
		
		// Either the config or its site location may be null; the result is then null, and the XML
		// attribute receives null.
		if (serverConfig != null && serverConfig.getSiteLocation() != null)
			location = serverConfig.getSiteLocation().getSiteLocationName();
		
		return location;
	}
	
	
	public boolean equals(Object theObject) {
		
		if (theObject != null) {

			if (theObject instanceof StorageDevice) {
				StorageDevice checkDevice = (StorageDevice) theObject;
				// Throws NullPointerException if this device's name is null.
				return (getName().equalsIgnoreCase(checkDevice.getName()));
			}
		}

		return false;
	}
	
	protected String createXMLOpenTag() {

		StringBuffer openTag = new StringBuffer(); 
		
		// The device ID attribute deliberately carries getName, which is the element ID of the
		// config.
		openTag.append(XMLUtils.createOpenTag(DEVICE_XML_TAGNAME,
											new String[] {"name",     getName(),
														  "deviceID", getName(),
														  "type",	  getType(),
														  "addresses",getAddresses(),
														  "state",    getState(),
														  "status",	  getStatus(),
														  "location", getLocation()
				
		}));

		return openTag.toString();

	}
	
	public abstract String getType();
	public abstract String getSubsystemType();
	public abstract String toString();
	public abstract Cluster[] getClusters();
	
	public String getDetailsAsXML() {
		
		Cluster[] clusterList = getClusters();
		
		StringBuffer deviceXML = new StringBuffer();
		
		//Get opening tag...
		deviceXML.append(createXMLOpenTag());
		
		// getClusters must not return null; an empty array yields only the open and close tags.
		for (int i = 0; i < clusterList.length; i++) {
			deviceXML.append( "\n\t" ).append( clusterList[i].getAsXML());
		}
		
		deviceXML.append( XMLUtils.createCloseTag( DEVICE_XML_TAGNAME ));
		
		return deviceXML.toString();
	}
	
	public String getOverviewAsXML() {

		StringBuffer deviceXML = new StringBuffer();
		
		//Get opening tag...
		deviceXML.append(createXMLOpenTag()).append( XMLUtils.createCloseTag( DEVICE_XML_TAGNAME ));
		
		return deviceXML.toString();
	}
	

	
	public String getAddresses() {
		
		Cluster[] clusterList = getClusters();
		
		StringBuffer addresses = new StringBuffer();
		
		for (int i = 0; i < clusterList.length; i++) {
			// Hostnames are joined with ";" and no trailing separator, e.g. "hostA;hostB".
			if (i != 0)
				addresses.append( CLUSTER_SEPARATOR );
			
			addresses.append( clusterList[i].getHostname() );
		}
		
		return addresses.toString();
	}
	
	public String getServerKey() {
		return serverConfig.getServerConfigName();
	}
	
	public String[] getLogicalSubsystems() {

		log.entry("getLogicalSubsystems()");
		HWQueryResult result = StorageDeviceHandler.getSubsystems(this); 
		log.exit("getLogicalSubsystems()");
		// Result element IDs default to an empty array, but a result built with a null ID list
		// returns null here.
		return result.getElementIDs();
		
	}
	
	public String[] getLogicalSubsystems(String subsystemType) {

		log.entry("getLogicalSubsystems(String)");
		HWQueryResult result = StorageDeviceHandler.getSubsystems(this, subsystemType); 
		
		log.exit("getLogicalSubsystems(String)");
		return result.getElementIDs();

		
	}
	
	public String getLogicalSubsystemsAsXML() {

		log.entry("getLogicalSubsystemsAsXML()");
		
		String[] subsystems = getLogicalSubsystems();
		
		log.exit("getLogicalSubsystemsAsXML()");
		
		return subsystemsToXML(subsystems);
		
	}
	
	public String getLogicalSubsystemsAsXML(String subsystemType) {
		
		log.entry("getLogicalSubsystemsAsXML(String)");
		
		String[] subsystems = getLogicalSubsystems(subsystemType);
		
		log.exit("getLogicalSubsystemsAsXML(String)"); 
		
		return subsystemsToXML(subsystems);

	}
	
	public String subsystemsToXML(String[] subsystems) {

		log.entry("subsystemsToXML(String[])");
				
		StringBuffer xml = new StringBuffer();
		
		// A null array throws; each entry becomes an empty LSS element carrying only its name.
		for (int i = 0; i < subsystems.length; i++) {
			
			xml.append(XMLUtils.createOpenTag("LSS", new String[] {"name", subsystems[i]}));
			log.debug("subsystemsToXML", "subsystems[i] = "+subsystems[i]);
			xml.append (XMLUtils.createCloseTag("LSS")).append('\n');
		}
	
		log.exit("subsystemsToXML(String[]");
	
		return xml.toString();
	}
	
	
	/**
	 * Given the element id for an LSS element, return the volumes contained within the LSS
	 * @param elementID
	 */
	public HWRawQueryResult getVolumesInLogicalSubsystem(String elementID) {
		
		return StorageDeviceHandler.getVolumes(elementID);
		
	}
	
	/**
	 * Retrieve Volume elements contained within an Array.
	 * @param arrayID
	 * @param elementID
	 */
	public HWRawQueryResult getVolumesInLogicalSubsystem(String arrayID, String elementID) {
		
		// This overload passes this device's element ID along with the array and element IDs.
		return StorageDeviceHandler.getVolumes(getElementID(), arrayID, elementID);
		
	}
	
	/**
	 * Given the ELEMENTID for an LSS, retrieve all contained volumes and convert to XML. 
	 * @param lssElementID
	 */
	public String getVolumesInLogicalSubsystemAsXML(String lssElementID) {
		
		HWRawQueryResult	volumeResult	= getVolumesInLogicalSubsystem(lssElementID);
		StringBuffer		xmlBuf			= new StringBuffer();
		
		// result type 0 is success
		if (volumeResult.getResultType() == CmdResult.INFO_RESULT) {

			Volume[] volumes = Volume.getVolumesFromElements(volumeResult.getElements());
			
			for (int i = 0; i < volumes.length; i++) {
				
				// Unlike the array variant below, each volume here ends with the platform line
				// separator.
				xmlBuf.append(volumes[i].getAsXML()).append(System.getProperty("line.separator"));
			}	
		}
		
		return xmlBuf.toString();
		
	}

	/**
	 * Retrieve Volume elements contained within an Array and convert to XML.
	 * @param arrayID
	 * @param elementID
	 */
	public String getVolumesInLogicalSubsystemAsXML(String arrayID, String elementID) {
		
		HWRawQueryResult volumeResult = getVolumesInLogicalSubsystem(arrayID, elementID);
		
		StringBuffer		xmlBuf			= new StringBuffer();

		// result type 0 is success
		if (volumeResult.getResultType() == CmdResult.INFO_RESULT) {
			
			Volume[] volumes = Volume.getVolumesFromElements(volumeResult.getElements());
			
			for (int i = 0; i < volumes.length; i++) {
				
				xmlBuf.append(volumes[i].getAsXML());
			}	
		}
		
		return xmlBuf.toString();
	}
	
	/**
	 * This returns a cluster by cluster/controller breakdown of paths on this storage device.
	 */
	public abstract Path[] getPaths();
	
	public boolean hasPathQueryFailure() {
		return getPathQueryStatus() == PATH_QUERY_ERROR;
	}
	
	public int getPathQueryStatus() {
		return pathQueryStatus;
	}
	
	public void setPathQueryStatus(int newPathQueryStatus) {
		pathQueryStatus = newPathQueryStatus;
	}
	
	public String getPathQueryStatusString() {

		// Any value other than none, success or pending, including error, is reported as
		// "Unknown".
		String queryStatus = PATH_QUERY_ERROR_STR;
		
		switch (pathQueryStatus) {
		case PATH_QUERY_NONE:
			queryStatus = PATH_QUERY_NONE_STR;
			break;
		case PATH_QUERY_SUCCESS:
			queryStatus = PATH_QUERY_SUCCESS_STR;
			break;
		case PATH_QUERY_PENDING:
			queryStatus = PATH_QUERY_PENDING_STR;
			break;
		default:
			queryStatus = PATH_QUERY_ERROR_STR;
		}

		return queryStatus;
	}
	
	/**
	 * Generate a summary of all the path information associated with this storage device and
	 * return them as xml in the format: <storageSubsystem name="[DEVICENAME]" pathCount="[#PATHS]" errorCount="[#ERRORS]">
	 */
	public GUIXMLResult getPathsOverviewAsXML() {
		
		GUIXMLResult result = new GUIXMLResult("IWNG4000I", null);
		StringBuffer xmlBuf = new StringBuffer();
		
		//Get the array of paths in this storage device
		Path[] paths = getPaths();
		
		int numLogicalPaths = 0;
		int numPathsInError = 0;
		
		// A null path array counts as zero paths, which then defers to the query status below.
		for (int i = 0; paths != null && i < paths.length; i++) {
			
			numLogicalPaths += paths[i].getNumberOfLogicalPaths();
			numPathsInError += paths[i].getNumberOfPathsInError();
		}
		
		String pathCountString 	= Integer.toString(numLogicalPaths);
		String errorCountString = Integer.toString(numPathsInError);
		
		// Zero paths alone is ambiguous, so the counts are replaced with the pending or error
		// text; success and none still show "0".
		if (numLogicalPaths == 0) {
			
			//if no paths were received, report a pending or failed query instead of counts
			switch (getPathQueryStatus()) {
			case PATH_QUERY_PENDING :
				pathCountString = PATH_QUERY_PENDING_STR;
				errorCountString = PATH_QUERY_PENDING_STR;
				break;
			case PATH_QUERY_ERROR :
				pathCountString = PATH_QUERY_ERROR_STR;
				errorCountString = PATH_QUERY_ERROR_STR;
				
				break;
			default:
				//case Success or No Query or some other query
				break;
			}
		}
		
		xmlBuf.append(XMLUtils.createOpenTag("storageSubsystem", 
				new String[] {"name" 		, getName(), 
							  "pathCount"   , pathCountString,
							  "errorCount"  , errorCountString 
		})).append(XMLUtils.createCloseTag("storageSubsystem")).append("\n");
	
		result.setXMLData(xmlBuf.toString());
		
		return result;
	}
	
	/**
	 * Generate a cluster by cluster/controller breakdown of path information relevant to this Storage Device
	 * and return this information as xml.
	 * 
	 * @param csi
	 */
	public GUIXMLResult getPathsDetailsAsXML(ClientProcessor csi) {

		GUIXMLResult result = new GUIXMLResult("IWNG4000I", null);
		StringBuffer xmlBuf = new StringBuffer();
		
		//Get the array of paths in this storage device
		Path[] paths = getPaths();
		
		
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				
				xmlBuf.append(paths[i].getAsXML(csi)).append("\n");
			}
		}

		result.setXMLData(xmlBuf.toString());
		
		return result;
	}

	public int hashCode() {
		// Name-based hash, ignoring case per character, matching equals.
		String name = getName();
		if (name == null)
			return 0;
		return StringUtil.hashCodeIgnoreCase(name);
	}
	
	// provides a sort order by element ID
	public int compareTo( Object obj ) {
		
		int result = 0;
		if ( obj instanceof StorageDevice ) {
			StorageDevice that = (StorageDevice)obj;
			result = getElementID().compareTo( that.getElementID() );
		} else {
			// Any non-device argument must be a String holding an element ID, or a
			// ClassCastException follows.
			String that = (String)obj;
			result = getElementID().compareTo( that );
		}
		return result;
	}
}
