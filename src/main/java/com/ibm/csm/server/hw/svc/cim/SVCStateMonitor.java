package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMIndicationMonitor;
import com.ibm.csm.server.hw.cim.CIMStateMonitor;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.log.HWLog;

import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.client.indications.CIMEvent;

/**
 * Ensures that SVC information is passed on to the server as needed.
 *
 */
public final class SVCStateMonitor
extends CIMStateMonitor
{
	// PRIVATE FIELDS
	private SVCMemoryMap memoryMap = null;
	/**
	 * Created lazily in getIndicationMonitor, so it stays null until first requested.
	 */
	private SVCIndicationMonitor indicationMonitor = null;
	private SVCIndicationHandler indicationHandler = null;

	// CONSTRUCTOR
	/**
	 * Construct the SVCStateMonitor
	 * 
	 * @param hwClient The SVC client for configuration
	 * @param delta The interval delta in which samples are taken and alerts are called.
	 */
	public SVCStateMonitor(SVCHardwareClient hwClient, int delta)
	{
		// A populator is passed to the superclass here, and createECPopulator builds a separate
		// one on each call.
		super(hwClient, new SVCElementCatalogPopulator(hwClient), delta);
	
		memoryMap = new SVCMemoryMap();
		// The handler is bound to this monitor, and indicationOccured passes every event to it.
		indicationHandler = new SVCIndicationHandler(this);
	}
	
	// CONFIGURATION
	/**
	 * Get the CIM Indication monitor.  The indication monitor is required for
	 * listening to alerts.
	 * 
	 * @return The CIM indication monitor associated with this viewer.
	 */
	protected CIMIndicationMonitor getIndicationMonitor()
	{
		// The notification port is read from the client only on the first call; later changes to
		// the port do not reach the existing monitor.
		if (indicationMonitor == null)
		{
			int notificationPort = ((CIMHardwareClient)getHardwareClient()).getNotificationPort();
			indicationMonitor = new SVCIndicationMonitor(this, notificationPort);
		}
		return indicationMonitor;
	}	
	
	/**
	 * Create the Element Catalog Populator for the SVC information.
	 * 
	 * @return The SVCElementCatalogPopulator associated with this viewer.
	 */
	protected ElementCatalogPopulator createECPopulator()
	{
		return new SVCElementCatalogPopulator((SVCHardwareClient)getHardwareClient());
	}	

	/**
	 * Get the device-type of this viewer
	 * 
	 * @return The SVC device type.
	 */
	public String getHardwareDeviceType()
	{
		return SVCECConstants.deviceTypeConstant();
	}	
	
	/**
	 * Shut down any SVC-specific monitoring resources
	 */
	protected void shutDownDeviceSpecific()
	{
	}
	
	/**
	 * Create a volume object path from the specified volume identification.
	 * 
	 * @param systemName The system name where the volume belongs.
	 * @param deviceId The device Id for the volume.
	 * 
	 * @return The created CIM Object Path for the volume.
	 */
	protected CIMObjectPath createVolumeCOP(String systemName, int deviceId)
	{
		// The four keys together identify one storage volume instance; the device ID is sent as
		// its decimal string, e.g. 12 becomes "12".
		CIMObjectPath storageVolume = new CIMObjectPath(SVCProviderConstants.SVC_VE_StorageVolume,
														((CIMHardwareClient)getHardwareClient()).getNameSpace());

		// Set the system creation class name key
		CIMValue creationClassValue = new CIMValue(SVCProviderConstants.SVC_StorageSystemConstant,
													new CIMDataType(CIMDataType.STRING));
		storageVolume.addKey("SystemCreationClassName", creationClassValue);
		
		// Set the system name key
		CIMValue systemNameValue = new CIMValue(systemName, new CIMDataType(CIMDataType.STRING));
		storageVolume.addKey("SystemName", systemNameValue);
		
		// Set the creation class name key
		CIMValue classNameValue = new CIMValue(SVCProviderConstants.SVC_VE_StorageVolume,
													new CIMDataType(CIMDataType.STRING));
		storageVolume.addKey("CreationClassName", classNameValue);
		
		// Set the device Id
		CIMValue deviceIdValue = new CIMValue(new Integer(deviceId).toString(),
													new CIMDataType(CIMDataType.STRING));
		storageVolume.addKey("DeviceID", deviceIdValue);
		
		return storageVolume;
	}
	
	/**
	 * Create a remote volume CIM object path for the specified volume.
	 * The primary and target volumes are specified because we have to get the cluster
	 * from the primary, but use the systemname from the target.
	 * 
	 * @param primaryVolume The source volume of the relation between the two clusters.
	 * @param targetVolume The target volume of the relation between the two clusters.
	 * @throws ClusterNotFoundException 
	 */
	protected CIMObjectPath createRemoteVolumeCOPforPair(SVCVolumeIdentification primaryVolume,
														SVCVolumeIdentification targetVolume)
														throws ClusterNotFoundException
	{
		// The cluster ID comes from the primary volume's system, while SystemName comes from the
		// target volume, so the two inputs must not be swapped.
		CIMObjectPath remoteVolume = new CIMObjectPath(SVCProviderConstants.SVC_VE_RemoteVolume,
														((CIMHardwareClient)getHardwareClient()).getNameSpace());

		// Get the cluster name of the primary volume's system
		String auxSystemClusterId = SVCMemoryMap.getName(primaryVolume.getSystemName());
		
		HWLog.log.debug(this,
						"createRemoteVolumeCOPforPair",
						"ClusterID = "+auxSystemClusterId+", "+
						"SystemName = "+targetVolume.getSystemName()+", "+
						"Name = "+Integer.toString(primaryVolume.getDeviceID()));

		// Set the system name key
		CIMValue systemNameValue = new CIMValue(targetVolume.getSystemName(),
										new CIMDataType(CIMDataType.STRING));
		remoteVolume.addKey("SystemName",systemNameValue);
		
		// Set the cluster ID
		CIMValue clusterIdValue = new CIMValue(auxSystemClusterId,
										new CIMDataType(CIMDataType.STRING));
		remoteVolume.addKey("ClusterID",clusterIdValue);
		
		// Set the name from the primary volume's device ID
		CIMValue IBMTSSVCNameValue = new CIMValue(Integer.toString(primaryVolume.getDeviceID()),
        											new CIMDataType(CIMDataType.STRING));
		remoteVolume.addKey("Name",IBMTSSVCNameValue);
		
		return remoteVolume;
	}
	
	/**
	 * Create a candidate volume CIM object path for the specified volume.
	 * The primary and target volumes are specified because we have to get the cluster
	 * from the source, but use the Id from the target.
	 * 
	 * @param controllerName The system name of the controller on the primary cluster
	 * @param auxSystemClusterId The cluster Id of the target cluster
	 * @param primaryVolumeName The name of the volume on the primary cluster
	 * @param targetVolumeName The name of the volume on the target cluster
	 * 
	 * @return The newly created CIM object path for the candidate volume.
	 * @throws ClusterNotFoundException 
	 */
	protected CIMObjectPath createCandidateVolumeCOP(String controllerName,
														String auxSystemClusterId,
														int primaryVolumeName,
														int targetVolumeName)
													throws ClusterNotFoundException
	{
		CIMObjectPath candidateVolume = new CIMObjectPath(SVCProviderConstants.SVC_VE_CandidateVolume,
														((CIMHardwareClient)getHardwareClient()).getNameSpace());

		// The incoming value is replaced by the name looked up in SVCMemoryMap before it is used
		// as the AuxClusterID key.
		auxSystemClusterId = SVCMemoryMap.getName(auxSystemClusterId);
		
		HWLog.log.debug(this,
						"createCandidateVolumeCOP",
						"AuxClusterID="+auxSystemClusterId+", "+
						"SystemName="+controllerName+", "+
						"Name="+primaryVolumeName+", "+
						"SourceVolumeID="+targetVolumeName);
	
		// Set the auxiliary cluster ID key
		CIMValue aidValue = new CIMValue(auxSystemClusterId,
										new CIMDataType(CIMDataType.STRING));
		candidateVolume.addKey("AuxClusterID",aidValue);
				
		// Set the local volume name
		CIMValue ibmtsV7KVValue = new CIMValue(new Integer(primaryVolumeName).toString(),
										new CIMDataType(CIMDataType.STRING));
		candidateVolume.addKey("Name",ibmtsV7KVValue);
		
		// Set the system name key
		CIMValue systemNameValue = new CIMValue(controllerName,
										new CIMDataType(CIMDataType.STRING));
		candidateVolume.addKey("SystemName",systemNameValue);
		
		// Set the volume id key
		CIMValue lunValue = new CIMValue(new Integer(targetVolumeName).toString(),
										new CIMDataType(CIMDataType.STRING));
		candidateVolume.addKey("SourceVolumeID",lunValue);
		
		return candidateVolume;
	}
	
	/**
	 * Create a CIM object path for the storage/control synchronized
	 * for a copy relationship between the two specified elements.
	 * 
	 * @param systemElement
	 * @param syncedElement
	 * @param copyType
	 * 
	 * @return The created CIM object path for the synchronization.
	 */
	protected CIMObjectPath createCIMSynchronization(CIMObjectPath systemElement,
													CIMObjectPath syncedElement,
													int copyType)
	{							
		// Now bind correct elements to the storage control object
		final String creationClass =
            (copyType == 3 || copyType == 2)
            	?	SVCProviderConstants.SVC_VE_SyncCopyStorageSynchronized
                :	SVCProviderConstants.SVC_VE_FlashCopyStorageSynchronized;
		
		// Copy types 2 and 3 select the sync copy class; every other value, including unknown ones,
		// selects the flash copy class.
		CIMObjectPath storageSynchronized = new CIMObjectPath(creationClass, ((CIMHardwareClient)getHardwareClient()).getNameSpace());
		// Type 14 is the reference type for object paths
		CIMValue systemElementValue = new CIMValue(systemElement, CIMDataType.getPredefinedType(14));
		CIMValue syncedElementValue = new CIMValue(syncedElement, CIMDataType.getPredefinedType(14));
		// The two references are keys, so the same pair of elements always yields the same object
		// path.
		storageSynchronized.addKey("SystemElement", systemElementValue);
		storageSynchronized.addKey("SyncedElement", syncedElementValue);
		
		return storageSynchronized;
	}
	
	/**
	 * Create an object path for the consistency group
	 *
	 * @param copyType
	 * @param instanceId
	 * 
	 * @return The created CIM object path for the CG.
	 */
	protected CIMObjectPath createCGroupCOP(int copyType, String instanceId)
	{
		// Copy type 4 selects the flash copy set class; every other value selects the sync copy
		// set class.
		final String creationClass =
            (copyType == 4)
				?	SVCProviderConstants.SVC_VE_FlashCopySyncSet
				:	SVCProviderConstants.SVC_VE_SyncCopySyncSet;
		
		CIMObjectPath cop = new CIMObjectPath(creationClass, ((CIMHardwareClient)getHardwareClient()).getNameSpace());

		CIMValue instNameValue = new CIMValue(instanceId, CIMDataType.getPredefinedType(CIMDataType.STRING));
		cop.addKey("InstanceID",instNameValue);

		// CopyType is also a key, sent as an unsigned 16-bit value, so it should lie between 0 and
		// 65535.
		CIMValue copyTypeValue = new CIMValue(new UnsignedInt16(copyType), CIMDataType.getPredefinedType(CIMDataType.UINT16));
		cop.addKey("CopyType",copyTypeValue);

		return cop;
	}
		
	// LISTENER
	/**
	 * Called when an indication has occurred.  This call forwards the
	 * indication to the handler.
	 * 
	 * @param cimEvent The CIM Event that occurred.
	 */
	public void indicationOccured(CIMEvent cimEvent)
	{
		try
		{
			indicationHandler.handleIndication(cimEvent);
		}
		catch (Throwable t)
		{
			HWLog.log.exception(this,
								"indicationOccured(CIMEvent):Throwable",
								t);
		}
	}	

	/**
	 * Get the device's memory map
	 *
	 * @return DeviceMemoryMap
	 */
	public DeviceMemoryMap getMemoryMap()
	{
		return memoryMap;
	}	
}
