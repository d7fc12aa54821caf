package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Each public handler takes the request parameters, the extra argument string, the client
 * processor and a table of template inserts, and returns either an XML page, a command identifier
 * or an error message built by getErrorMessage.
 */
public class StorageDeviceRequestHandler extends AbstractRequestHandler {

	public String SrvrCnnt (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception {

		GUIXMLResult result = system.getServerConnectionsXML ();
		inserts.put("${subsystem}", result.getXMLData());
		inserts.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));

		return xformat.getFormattedXML("ServerConnection.xml", inserts);
	}

	/**
	 * The status page of one storage device (STORAGE_DEVICE_STATUS_PAGE), by name or element ID.
	 */
	public String ServerDetails (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		String device = getArg (params, "device");

		if (device == null)
		{
			 return getErrorMessage ("IWNG5002E", null, processor, "ServerDetails()");
		}

		GUIXMLResult result = system.getStorageDeviceXML (device);

		inserts.put("${device.info}", result.getXMLData());
		inserts.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));

		return xformat.getFormattedXML("ServerDetails.xml", inserts);
	}

	/**
	 * Modify a storage device.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String ModifyStorageDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String device = getArg (params, "device");
		
		if (device == null) 
		{
			 return getErrorMessage ("IWNG5002E", null, processor, "ModifyStorageDevice()");
		}
		
		GUIXMLResult result = system.getServerMappingAsXML (device);
		
		inserts.put("${device.info}", result.getXMLData());
		inserts.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));

		return xformat.getFormattedXML("ModifyStorageDevice.xml", inserts);
	}
	
	/**
	 * Add ESS Storage device using the paramters provided on the arg parameter.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String addESSStorageDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		
		// The device settings come from the arg string rather than from params, so they are looked
		// up in the map built from it.
		Map params2 = convertAdditionalArgsToMap (arg);

		String cluster0IP = getArg (params2, "cluster0IP");
		String cluster1IP = getArg (params2, "cluster1IP");
		String cluster0Port = getArg (params2, "cluster0Port");
		String cluster1Port = getArg (params2, "cluster1Port");
		String cluster0UserName = getArg (params2, "cluster0UserName");
		String cluster1UserName = getArg (params2, "cluster1UserName");
		String cluster0Password = getArg (params2, "cluster0Password");
		String cluster1Password = getArg (params2, "cluster1Password");
		String location = getArg (params2, "location");

		// Every ESS connection field for both clusters must be present; location is the only
		// optional value and may be passed on as null.
		if (cluster0IP == null || cluster1IP == null || cluster0Port == null || cluster1Port == null || cluster0UserName == null || cluster1UserName == null || cluster0Password == null || cluster1Password == null) 
		{
			return getErrorMessage ("IWNG5014E", new String[] { type }, processor, "addESSStorageDevice()");
		}
		
		String commandID = this.system.addStorageDeviceESS (processor, cluster0IP, cluster1IP, cluster0Port, cluster1Port, cluster0UserName, cluster1UserName, cluster0Password, cluster1Password, location);
		log.info("addESSStorageDevice()", "Adding ESS, command identifier is " + commandID);

		return commandID;
	}
	
	/**
	 * Add HMC Storage device using the paramters provided on the arg parameter.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String addHMCDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		
		Map params2 = convertAdditionalArgsToMap (arg);

		String cluster0IP = getArg (params2, "cluster0IP");
		String cluster1IP = getArg (params2, "cluster1IP");
		String cluster0UserName = getArg (params2, "cluster0UserName");
		String cluster0Password = getArg (params2, "cluster0Password");
		String location = getArg (params2, "location");

		// Only cluster 0 address and credentials are required for an HMC; cluster1IP and location
		// may be null when passed to the back end.
		if (cluster0IP == null  || cluster0UserName == null || cluster0Password == null) 
		{
			// The method name given here is the ESS one, so errors from this handler are reported
			// under addESSStorageDevice().
			return getErrorMessage ("IWNG5014E", new String[] { type }, processor, "addESSStorageDevice()");
		}
		
		String commandID = this.system.addStorageDeviceHMC (processor, cluster0IP, cluster1IP,  cluster0UserName, cluster0Password, location);
		log.info("addESSStorageDevice()", "Adding HMC, command identifier is " + commandID);

		return commandID;
	}
	
	/**
	 * Add SVC Storage device using the paramters provided on the arg parameter.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String addSVCStorageDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		
		Map params2 = convertAdditionalArgsToMap (arg);

		String svcIP = getArg (params2, "svcIP");
		String userName = getArg (params2, "userName");
		String password = getArg (params2, "password");
		String location = getArg (params2, "location");

		// An SVC needs an address, user name and password; location may be null.
		if (svcIP == null || userName == null || password == null) 
		{
			return getErrorMessage ("IWNG5015E", new String[] { type }, processor, "addSVCStorageDevice()");
		}
		
		String commandID = this.system.addStorageDeviceSVC (processor, svcIP, userName, password, location);
		log.info("addSVCStorageDevice()", "Adding SVC, command identifier is " + commandID);

		return commandID;
	}
	
	/**
	 * Modify ESS Device.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String modifyESSStorageDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		
		Map params2 = convertAdditionalArgsToMap (arg);

		String device = getArg (params2, "device");
		String cluster0IP = getArg (params2, "cluster0IP");
		String cluster1IP = getArg (params2, "cluster1IP");
		String cluster0Port = getArg (params2, "cluster0Port");
		String cluster1Port = getArg (params2, "cluster1Port");
		String cluster0UserName = getArg (params2, "cluster0UserName");
		String cluster1UserName = getArg (params2, "cluster1UserName");
		String cluster0Password = getArg (params2, "cluster0Password");
		String cluster1Password = getArg (params2, "cluster1Password");

		// Passwords are not checked here, so either cluster password may be null when the update
		// is sent.
		if (cluster0IP == null || cluster1IP == null || cluster0Port == null || cluster1Port == null || cluster0UserName == null || cluster1UserName == null || device == null) 
		{
			return getErrorMessage ("IWNG5016E", new String[] { type }, processor, "modifyESSStorageDevice()");
		}
		
		String commandID = this.system.updateStorageDeviceESS (processor, device, cluster0IP, cluster1IP, cluster0Port, cluster1Port, cluster0UserName, cluster1UserName, cluster0Password, cluster1Password);
		log.info("modifyESSStorageDevice()", "Modifying ESS, command identifier is " + commandID);

		return commandID;
	}

	/**
	 * Modify HMC Device.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String modifyHMCStorageDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		
		Map params2 = convertAdditionalArgsToMap (arg);

		String device = getArg (params2, "device");
		String cluster0IP = getArg (params2, "cluster0IP");
		String cluster1IP = getArg (params2, "cluster1IP");
		String cluster0UserName = getArg (params2, "cluster0UserName");
		String cluster0Password = getArg (params2, "cluster0Password");

		// cluster1IP and cluster0Password are not required and may reach the back end as null.
		if (cluster0IP == null || cluster0UserName == null || device == null) 
		{
			return getErrorMessage ("IWNG5016E", new String[] { type }, processor, "modifyHMCStorageDevice()");
		}
		
		String commandID = this.system.updateStorageDeviceHMC (processor, device, cluster0IP, cluster1IP, cluster0UserName, cluster0Password);
		log.info("addESSStorageDevice()", "Modifying HMC, command identifier is " + commandID);

		return commandID;
				
	}
	/**
	 * Modify SVC Device.
	 * @param params
	 * @param arg
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String modifySVCStorageDevice (Map params, String arg, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		
		Map params2 = convertAdditionalArgsToMap (arg);

		String svcIP = getArg (params2, "svcIP");
		String userName = getArg (params2, "userName");
		String password = getArg (params2, "password");

		// The password may be null here, unlike when the SVC is added.
		if (svcIP == null || userName == null) 
		{
			return getErrorMessage ("IWNG5017E", new String[] { type }, processor, "modifySVCStorageDevice()");
		}
		
		String commandID = this.system.updateStorageDeviceSVC (processor, svcIP, userName, password);
		log.info("modifySVCStorageDevice()", "Modifying SVC, command identifier is " + commandID);

		return commandID;
	}

	/**
	 * Remove a storage device.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String removeStorageDevice (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		String device = getArg (params, "device");
		
		if (device == null)
		{
			return getErrorMessage ("IWNG5013E", new String[] { type }, processor, "removeStorageDevice()");
		}

		log.info("removeStorageDevice()", "Removing device " + device);

		// Unlike the add and modify handlers, this returns the XML data of the result, not a bare
		// command identifier.
		return system.removeStorageDevice (processor, device).getXMLData();
	}

	/**
	 * Refresh device configuration of a storage device.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String refreshStorageDevice (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception 
	{
		String type = getArg (params, "type");
		String device = getArg (params, "device");
		String deviceType = getArg (params, "deviceType");
		
		if (device == null)
		{
			return getErrorMessage ("IWNG5013E", new String[] { type }, processor, "refreshStorageDevice()");
		}

		log.info("refreshStorageDevice()", "Refreshing device configuration for " + device);

		// deviceType is optional and is passed on as given, including null.
		return system.refreshDeviceConfiguration(processor, device, deviceType);
	}

	/**
	 * Reconnect a storage device: the server reads the device's configuration again through its
	 * connection, as refreshStorageDevice asks it to.
	 */
	public String reconnectStorageDevice (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		return refreshStorageDevice (params, args, processor, inserts);
	}

	/**
	 * Return a list of storage devices filtered by the filters passed in args.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getSSList (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		// Retrieve list of storage sub-systems from back end.
		String ssList = null;
		Hashtable filters = null;
		
		String deviceType = getArg (params, "deviceType");
		
		// With no deviceType the full list is built from the filter arguments; this is a normal
		// request, not an error.
		if (deviceType == null)
		{
			// Get ALL sub systems BUT don't return this as an error.
			filters = new Hashtable ();
			getFilterArgs (filters, params);
			ssList = system.getStorageSubsystems (filters);
		}
		else 
		{
			// Matching ignores case, so "ess", "Ess" and "ESS" all select the ESS list.
			if (deviceType.equalsIgnoreCase("ESS"))
			{
				ssList = system.getESSStorageDevicesAsXML ();
			}
			else if (deviceType.equalsIgnoreCase("SVC"))
			{
				ssList = system.getSVCStorageDevicesAsXML ();
			}
			else if (deviceType.equalsIgnoreCase("All"))
			{
				ssList = system.getStorageDevicesAsXML ();
			}
			else 
			{
				// Any other deviceType value is rejected and named in the error message.
				return getErrorMessage ("IWNG5024E", new String[] { deviceType }, processor, "getSSList()");
			}
		}

		// Insert parameters into XML template.
		inserts.put("${storageDeviceList}", ssList);
		inserts.put("${message}", "");
		
		// Return form-value formatted xml page for display.
		return xformat.getFormattedXML("StorageDeviceList.xml", inserts);
	}

	/**
	 * Return list of lss's back end storage from supplied parameters.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getLSSList (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		Hashtable filters = new Hashtable ();

		getFilterArgs (filters, params);
		
		// Get list of logical subsystems based on values in the list.
		inserts.put("${LSSList}",system.getLogicalSubsystems (filters));
		
		// Return form-value formatted xml page for display.
		return xformat.getFormattedXML("LSSList.xml", inserts);
	}

	/**
	 * Return list of lss's back end storage from supplied parameters.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getLSSList2 (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		String device = getArg (params, "device");
		
		if (device == null) 
		{
			 return getErrorMessage ("IWNG5002E", null, processor, "getLSSList2()");
		}

		// Get list of logical subsystems for the device.
		inserts.put("${LSSList}",system.getLogicalSubsystems (device));
		
		// Return form-value formatted xml page for display.
		return xformat.getFormattedXML("LSSList.xml", inserts);
	}

	/**
	 * Return a list of volumes for the logical subsystem specified.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getVolumeList (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		Hashtable filters = new Hashtable ();

		// Parse filter parameters.
		getFilterArgs (filters, params);
		String tableKey = getArg (params, "tableKey");

		// Dump the list of filter parameters as a debug to the log file.
		Object[] paramList = filters.entrySet().toArray (new Object[filters.size()]);

		StringBuffer message = new StringBuffer ("Params: { ");

		for (int i = 0; i < paramList.length; i++)
		{
			if (i != 0) { message.append (", "); }
			message.append (paramList[i]);
		}

		message.append (" }");

		log.debug("getVolumeList()", message.toString());
		
		// tableKey may be null if the request did not supply one.
		inserts.put("${volumeList}", system.getVolumesForSubsystem (filters, tableKey));
		
		return xformat.getFormattedXML("VolumeList.xml", inserts);
	}

	/**
	 * Return a list of volumes for the logical subsystem specified.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getVolumesInLSS (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		// lss is not checked, so a missing parameter reaches the back end as null.
		String lss = getArg (params, "lss");

		inserts.put("${volumeList}", system.getVolumesInLSS (lss));
		
		return xformat.getFormattedXML("VolumeList.xml", inserts);
	}

	/**
	 * Return a list of volumes that match the filter key supplied.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String matchVolumesWithFilter (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		String filter = getArg (params, "filter");
		
		// Each "&"-separated pair contributes only its value; for example "a=1&b=2" gives the keys
		// ["1", "2"].
		String[] splitPairs = args.split ("&");
		
		ArrayList keys = new ArrayList ();
		
		for (int i=0; i<splitPairs.length;i++)
		{
			String[] pair = splitPairs[i].split ("=");
			
			// A piece with no "=" or with nothing after it yields fewer than two parts and is
			// skipped.
			if (pair!=null && pair.length>=2)
			{
				// Only the text between the first and second "=" is kept, so in "a=b=c" the value
				// taken is "b".
				keys.add (pair[1]);
			}
		}
		
		// The list is copied into a String array because the back end call takes String[].
		String[] keyArray = new String[keys.size()];
		
		for (int i=0;i<keys.size();i++)
		{
			keyArray[i] = keys.get(i).toString();
		}
		
		String tableKey = getArg (params, "tableKey");

		// The value returned and logged as the command identifier is the XML data of the result.
		String commandID = system.matchVolumesWithFilter (processor, keyArray, filter, tableKey).getXMLData();

		log.info("matchVolumesWithFilter()", "Matching copy sets with filter, command identifier is " + commandID);

		return commandID;
	}
	

	/**
	 * Protect volumes.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String protectVolumes (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		// tableKey is not checked and may be passed on as null.
		String tableKey = getArg (params, "tableKey");

		String commandID = system.protectVolumes (processor, tableKey).getXMLData();

		log.info("protectVolumes()", "Protecting volumes, command identifier is " + commandID);

		return commandID;
	}

	/**
	 * Get a list of storage sub systems within the given session.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getSessionSSList (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		// Extract Session parameter.
		String session = getArg (params, "session");
		
		// A session is required before any device lookup is made.
		if (session == null) 
		{
			return getErrorMessage ("IWNG5003E", null, processor, "getSessionSSList()");
		}
		
		GUIXMLResult result = system.getStorageDevicesAsXML(session);

		inserts.put("${storageDeviceList}", result.getXMLData());
		inserts.put("${message}", MessageProvider.getLongMessageAsXML(processor, result));

		// Return form-value formatted xml page for display.
		return xformat.getFormattedXML("StorageDeviceList.xml", inserts);
	}

	/**
	 * Get a list of logical sub systems within the given session and device.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getSessionLSSList (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		// Extract Session parameter.
		String session = getArg (params, "session");
		
		if (session == null) 
		{
			return getErrorMessage ("IWNG5003E", null, processor, "getSessionLSSList()");
		}
		
		// Extract device parameter.
		String device = getArg (params, "device");
		
		if (device == null) 
		{
			 return getErrorMessage ("IWNG5002E", null, processor, "getSessionLSSList()");
		}

		// Get list of logical subsystems for the device and session.
		inserts.put("${LSSList}", system.getLogicalSubsystems (device, session));
		
		// Return form-value formatted xml page for display.
		return xformat.getFormattedXML("LSSList.xml", inserts);
	}
	
	/**
	 * Get a list of volumes within a given session and logical sub system.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getSessionVolumeList (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		// Extract Session parameter.
		String session = getArg (params, "session");
		
		if (session == null) 
		{
			 return getErrorMessage ("IWNG5003E", null, processor, "getSessionVolumeList()");
		}
		
		// Extract device and lss parameters.
		String device = getArg (params, "device");
		String lss = getArg (params, "lss");

		// Both device and lss are needed; either one missing gives the same error.
		if (device == null || lss == null) 
		{
			 return getErrorMessage ("IWNG5002E", null, processor, "getSessionVolumeList()");
		}

		// Get list of volumes for the device, lss and session.
		inserts.put("${volumeList}", system.getVolumesForSubsystem (device, lss, session));
		
		// Return form-value formatted xml page for display.
		return xformat.getFormattedXML("VolumeList.xml", inserts);
	}
	
	/**
	 * Get detailed volume information.
	 * @param params
	 * @param args
	 * @param processor
	 * @param inserts
	 * @return
	 * @throws Exception
	 */
	public String getVolumeDetail (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		String type = getArg (params, "type");
		
		String volume = getArg (params, "volume");
		
		// The missing-volume message is written to both logs before the error page is returned.
		if (volume == null)
		{
	         String errorMsg = MessageProvider.getMessage("IWNG5021E", null, processor.getLocale ());
	         
	         log.error("getPage()", errorMsg);
	         xmlLog.error("runCommand()", errorMsg);
	         
	         return getErrorMessage ("IWNG5021E", null, processor, "getVolumeDetail()");
		}
		
		// The volume information is returned as produced, without an XML template.
		return system.getVolumeInfo (volume);
	}
	
	/**
	 * All four filters are optional and passed on as given, including null.
	 */
	public String getLocations (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		String device = getArg (params, "device");
		String session = getArg (params, "session");
		String role = getArg (params, "role");
		String site = getArg (params, "site");
		
		inserts.put("${locationList}", system.getLocationsXML(device, session, role, site));

		// Return form-value formatted xml page for display.
		return XMLFormatter.getInstance().getFormattedXML("GetLocations.xml", inserts);
	}
	
	public String modifyLocation (Map params, String args, ClientProcessor processor, Hashtable inserts) throws Exception
	{
		String device = getArg (params, "device");
		String location = getArg (params, "location");
	    
		// device is checked before location, so when both are missing only the device error is
		// reported.
		if (device == null)
		{
	         String errorMsg = MessageProvider.getMessage("IWNG5002E", null, processor.getLocale ());
	         
	         log.error("getPage()", errorMsg);
	         xmlLog.error("runCommand()", errorMsg);
	         
	         return getErrorMessage ("IWNG5002E", null, processor, "modifyLocation()");
		}
		
		if (location == null)
		{
	         String errorMsg = MessageProvider.getMessage("IWNG5029E", null, processor.getLocale ());
	         
	         log.error("getPage()", errorMsg);
	         xmlLog.error("runCommand()", errorMsg);
	         
	         return getErrorMessage ("IWNG5029E", null, processor, "modifyLocation()");
		}
		
		return system.setLocation(processor, device, location);
	}
}
