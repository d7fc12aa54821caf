/*
 * Narrows SVC device and subsystem choices using the first MMSVCSequenceSpecifics found in the
 * "sequence_info" array of the shared information table. getStorageDevices turns cluster names
 * from that entry into known devices. It uses getClusters for H1 and for type 2 drivers, and
 * getTgtClusters for type 1 drivers. Missing specifics or missing cluster names defer to MMFilter.
 * getSubsystems offers one IOGROUP subsystem for type 2 drivers and all logical subsystems
 * otherwise. When there are no specifics and both selections sit on the same device, it ties the
 * current role to the previous volume's IO group. setParameters must run before either method.
 */
package com.ibm.storage.csm.gui.filter;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.results.query.MMSVCSequenceSpecifics;
import com.ibm.csm.common.results.query.SequenceSpecifics;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.Session;

import java.util.ArrayList;
import java.util.Hashtable;

public class SVCMMFilter extends MMFilter {
	
	public SVCMMFilter() { }
	
	/**
	 * The parent stores the table first, then the SVC device type is written over any
	 * caller-supplied "devicetype".
	 */
	public void setParameters(Hashtable information) {
		
		super.setParameters(information);
		// put the device type in the hashtable
		this.information.put("devicetype", SVCECConstants.deviceTypeConstant());
	}
	
	/**
	 * The result depends on whether specifics exist, on the role, and on the driver type. Each
	 * path with no usable cluster names falls back to MMFilter's box-to-box list.
	 */
	public StorageDevice[] getStorageDevices() {
		
		log.entry("getStorageDevices()");
		StorageDevice[] retval;
		String currentRole = (String) this.information.get("role");
		String previousRole = this.getPreviousRole();
		SequenceSpecifics [] sequenceInfo = 
			(SequenceSpecifics []) this.information.get("sequence_info");
		MMSVCSequenceSpecifics mmSpecifics = null;
		
		// The null check in the loop condition lets a missing "sequence_info" leave mmSpecifics
		// null. Only the first matching entry is used, even if there are several.
		for ( int i=0; sequenceInfo != null && i<sequenceInfo.length; i++ ) {
			if ( sequenceInfo[i] instanceof MMSVCSequenceSpecifics ) {
				mmSpecifics = (MMSVCSequenceSpecifics) sequenceInfo[i];
				break;
			}
		}
		
		if ( mmSpecifics == null ) {
			log.debug("getStorageDevices(Hashtable)", 
					"No MMSVCSequenceSpecifics found - deferring to parent.");
			retval = super.getStorageDevices();
		} else {
		
			if ( currentRole.equalsIgnoreCase("H1")) {
				log.debug("getStorageDevices(Hashtable)", 
						"Looking at the HOST1 role.");
				
				String [] clusters = mmSpecifics.getClusters();
				if ( clusters != null && clusters.length != 0 ) {
					retval = this.getStorageDeviceInfoForClusters(clusters);
				} else {
					log.debug("getStorageDevices(Hashtable)", 
							"Did not find any HOST1 clusters.  Deferring to parent.");
					retval = super.getStorageDevices();
				}
			} else {
				
				log.debug("getStorageDevices(Hashtable)", 
						"Looking at the HOST2 role.");
				
				// type 1 is an intercluster driver
				if ( mmSpecifics.getType() == 1 ) {
					
					log.debug("getStorageDevices(Hashtable)", 
							"Found an INTERCLUSTER driver.");
					// An intercluster second role picks from the target clusters, not from the
					// clusters used for H1.
					String [] clusters = mmSpecifics.getTgtClusters();
					
					if ( clusters != null && clusters.length != 0 ) {
						retval = this.getStorageDeviceInfoForClusters(clusters);
					} else {
						log.debug("getStorageDevices(Hashtable)", 
								"Did not find any HOST2 clusters defined.  Deferring to parent.");
						retval = super.getStorageDevices();
					}
				// type 2 is an intracluster driver
				} else if (mmSpecifics.getType() == 2 ) {
					
					log.debug("getStorageDevices(Hashtable)", 
							"Found an INTRACLUSTER driver.");
					// An intracluster second role stays on the same clusters that H1 uses.
					String [] clusters = mmSpecifics.getClusters();
					
					if ( clusters != null && clusters.length != 0 ) {
						retval = this.getStorageDeviceInfoForClusters(clusters);
					} else {
						log.debug("getStorageDevices(Hashtable)", 
								"Did not find any HOST1 clusters defined.  Deferring to parent.");
						retval = super.getStorageDevices();
					}
				} else { // this case should not happen
					// Any type other than 1 or 2 is logged with its text form and treated as
					// having no specifics.
					log.warn("getStorageDevices(Hashtable)", 
							"Unknown driver type found in the MMSVCSequenceSpecifics " +
							"object: "+mmSpecifics.getTypeStr(mmSpecifics.getType()));
					log.debug("getStorageDevices(Hashtable)", 
							"Deferring to parent.");
					retval = super.getStorageDevices();
				}
			}
		}
		log.exit("getStorageDevices()");
		return retval;
	}

	/**
	 * Looks up each cluster name as an element id and silently drops names with no known device.
	 * For example, three names with one unknown give a two-element array. If none are known, the
	 * result is an empty array rather than null. The caller then returns that empty list and does
	 * not defer to the parent.
	 */
	private StorageDevice[] getStorageDeviceInfoForClusters(String[] clusterNames) {

		log.entry("getStorageDevicesInfoForClusters(String[])");

		ArrayList<StorageDevice> devices = new ArrayList<StorageDevice>();
		StorageDevice sd = null;
		int sdCount = 0;

		for ( int i=0; i<clusterNames.length; i++ ) {
			log.debug("getStorageDevicesInfoForClusters(Hashtable)", 
					"Fetching "+clusterNames[i]);
			sd = CSMSystem.getInstance().getStorageDevice(clusterNames[i]);
			if ( sd != null ) {
				devices.add(sd);
				sdCount++;
			}
		}

		if ( sdCount == 0 ) {
			log.warn("getStorageDevicesInfoForClusters(Hashtable)", 
			"Didn't fetch any clusters from the storage subsystem.");
		}
		
		StorageDevice[] results = devices.toArray(new StorageDevice[devices.size()]);
		
		log.exit("getStorageDevicesInfoForClusters(String[])");
		return results;
	}
	
	
	/**
	 * Builds the subsystem XML for the current role's device, starting from the info result
	 * IWNG3500I. The method has two main paths, one with specifics and one without. A shared
	 * fallback at the end lists the selected device's IO groups when the result has been cleared
	 * to null.
	 */
	public GUIXMLResult getSubsystems(Hashtable information) {
		
		log.entry("getSubsystems(Hashtable)");
		log.debug("getSubsystems(Hashtable)", this.paramsToString(information));
		GUIXMLResult xmlResult = new GUIXMLResult("IWNG3500I", new String[0]);
		StringBuffer sbuf = new StringBuffer();
		
		String currentRole = (String) this.information.get("role");
		String selectedDevice = (String) this.information.get(currentRole);
		Session session = (Session) this.information.get("session");
		StorageDevice storageDevice;
		String previousDevice;
		String previousRole = this.getPreviousRole();
		
		// A missing previous role is replaced by "" so that the Hashtable lookup below never
		// receives a null key, which Hashtable rejects.
		if ( previousRole == null || previousRole.equals("")) {
			log.error("getSubsystems(Hashtable)", 
					"Previous role is not defined.  Current role is: "+currentRole);
			previousRole = "";
		}
		
		previousDevice = (String) information.get(previousRole);
		MMSVCSequenceSpecifics mmSpecifics = null;
		SequenceSpecifics [] sequenceInfo = 
			(SequenceSpecifics []) information.get("sequence_info");

		for ( int i=0; sequenceInfo != null && i<sequenceInfo.length; i++ ) {
			if ( sequenceInfo[i] instanceof MMSVCSequenceSpecifics ) {
				mmSpecifics = (MMSVCSequenceSpecifics) sequenceInfo[i];
				break;
			}
		}

		if ( mmSpecifics != null ) {
			
			String iogroup = null;
			// Only a type 2 driver narrows the list to a single IO group. Type 1 and unknown types
			// leave iogroup null, so every logical subsystem of the device is listed.
			if ( mmSpecifics.getType() == 2 ) {
				log.debug("getSubsystems(Hashtable)", 
						"Found INTRACLUSTER driver type.");
				iogroup = mmSpecifics.getIoGroup();
			} else if ( mmSpecifics.getType() == 1 ) {
				log.debug("getSubsystems(Hashtable)", 
						"Found an INTERCLUSTER driver type.");
			} else {
				log.warn("getSubsystems(Hashtable)", 
						"Unknown driver type of: "+ 
						mmSpecifics.getTypeStr(mmSpecifics.getType()));
			}
			
			String currentStorageDevice = ElementIdUtils.getDeviceId(selectedDevice);
			storageDevice = CSMSystem.getInstance().getStorageDevice(currentStorageDevice);
			
			// An unknown device turns the result into message IWNG3003E, with the device id as its
			// single insert, and no XML is set.
			if ( storageDevice == null ) {
				log.error("getSubsystems(Hashtable)", currentStorageDevice+" was not found.");
				
				xmlResult.setMsgKey("IWNG3003E");	
				String [] inserts = new String[1];
				inserts[0] = currentStorageDevice;
				xmlResult.setInserts(inserts);				
 			} else if ( iogroup != null ) {
				// Takes the first H1 cluster name, which must split into at least three
				// colon-separated parts. For example, "A:B:C" with IO group "0" gives
				// "A:IOGROUP:C:0".
				String clusterName = mmSpecifics.getClusters()[0];
				String [] parts = clusterName.split(":");
				// build the IOGROUP subsystem id: <device>:IOGROUP:<cluster part>:<iogroup>
				String subsystemName = parts[0]+":IOGROUP:"+parts[2]+":"+iogroup;
	
				String [] subStrArray = new String [1];
				subStrArray[0] = subsystemName;
				xmlResult.setXMLData(storageDevice.subsystemsToXML(subStrArray));
				
			} else {
				xmlResult.setXMLData(storageDevice.getLogicalSubsystemsAsXML());
			}
		} else {

			log.debug("getSubsystems(Hashtable)", 
					"No sequence specifics returned");
			if ( previousRole == null ) {
				log.error("getSubsystems(Hashtable)", 
						"No previous role could be found... weird - will call parent to handle.");
				xmlResult = super.getSubsystems(information);
			} else if (ElementIdUtils.getDeviceId(selectedDevice).equalsIgnoreCase(ElementIdUtils.getDeviceId((String)information.get(previousRole)))) {
				String iogroup = null;
				
				// A previous selection that is a whole IO group cannot be paired with that same IO
				// group, so error IWNG3501E is returned.
				if ( ElementIdUtils.isSubsystemId(previousDevice) ) {
					log.error("getSubsystems(Hashtable)", "The previous role only selected an IOGROUP.  Cannot match to the same IOGROUP as it will fail.");
					xmlResult = new GUIXMLResult("IWNG3501E", new String[0]);
				} else if (ElementIdUtils.isVolumeId(previousDevice)){
					// For a previous volume, its subsystem id becomes the only IO group offered.
					iogroup = ElementIdUtils.getSubsystemIdFromVolumeId(previousDevice);					
				} else {
					log.error("getSubsystems(Hashtable)", "PreviousDevice '"+previousDevice+
							"' is neither a subsystem nor volume id.");
					// The result is set to null here so that the fallback below lists every IO
					// group of the selected device.
					xmlResult = null;
					iogroup = null;
				}
				
				log.debug("getSubsystems(Hashtable)", "iogroup = "+iogroup);
				
				// The device is looked up from the previous selection. Only the single IO group,
				// taken from that device's XML, is returned.
				if ( iogroup != null ) {
					String currentStorageDevice = ElementIdUtils.getDeviceId(previousDevice);
					storageDevice = CSMSystem.getInstance().getStorageDevice(currentStorageDevice);
					if ( storageDevice == null ) {
						log.error("getSubsystems(Hashtable)", 
						"Could not find storage device "+currentStorageDevice+"!  Deferring to parent.");
						xmlResult = super.getSubsystems(information);
					} else {
						log.debug("getSubsystems(Hashtable)", "Found an intracluster attempt - must be the same IOGROUP...");
						xmlResult = new GUIXMLResult("IWNG3500I", new String[0]);
						xmlResult.setXMLData(storageDevice.subsystemsToXML(new String[] { iogroup }));
					}
					
				}
			} else {
				// When the selections are on different devices, MMFilter's subsystem choice is
				// used.
				log.debug("getSubsystems(Hashtable)", ElementIdUtils.getDeviceId(selectedDevice) + ", and "+ElementIdUtils.getDeviceId((String) information.get(previousRole)));
				xmlResult = super.getSubsystems(information);

			}
		}

	
		
		// This fallback runs only when an earlier branch cleared the result, for example when the
		// previous selection was neither a volume nor a subsystem. It then lists every logical
		// subsystem of the device selected for the current role.
		if (xmlResult == null) {
		
			log.debug("getSubsystems(Hashtable)", 
					"The devices are not the same or we are not looking at HOST 2");
			
			
			storageDevice = CSMSystem.getInstance().getStorageDevice(ElementIdUtils.getDeviceId(selectedDevice));
			
			// If that device is unknown as well, the parent is left to produce the result.
			if ( storageDevice != null ) {
				log.debug("getSubsystems(Hashtable)", "Retrieving IOGROUPS from device...");
				xmlResult = new GUIXMLResult("IWNG3500I", new String[0]);
				xmlResult.setXMLData(storageDevice.getLogicalSubsystemsAsXML());
			} else {
				log.error("getSubsystems(Hashtable)", "Couldn't find device "+ElementIdUtils.getDeviceId(previousDevice));
				log.error("getSubsystems(Hashtable)", "deferring decision to parent...");
				xmlResult = super.getSubsystems(information);
			}
			
		}
		log.exit("getSubsystem(Hashtable)");
		return xmlResult;
	}
}
