package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceMemoryMapException;
import com.ibm.csm.server.hw.cim.CIMElementCatalogPopulator;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionToolsFactory;
import com.ibm.csm.server.hw.svc.cim.tools.ProfileTimeoutException;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * <p>
 * The <code>SVCVolumeElementCatalogPopulator</code> populates the element catalog
 * with the SVC volumes reported by the CIM agent.
 * </p>
 *
 */
public class SVCVolumeElementCatalogPopulator extends CIMElementCatalogPopulator
{

    /**
     * Holds every volume seen across polls, keyed by element ID; killDevices and the population
     * loop both lock this map.
     */
    private final Map volumeElementMap;
    /**
     * Volumes already sent for removal after a failed query; an entry is cleared when the volume
     * reappears, and the volume then goes on the restore list.
     */
    private final Map killedElementMap;
    private boolean hasInitialized = false;
    private String[] specificVolumeProperties = new String[] { "SystemName", "GroupID",
                                                               "ElementName", "DeviceID", "BlockSize", "NumberOfBlocks" };



    /**
     * Creates a new <code>SVCVolumeElementCatalogPopulator</code> instance.
     * @param newClient the hardware client to use when fetching hardware elements for
     * this populator
     */
    public SVCVolumeElementCatalogPopulator(SVCHardwareClient newClient)
    {
        super(newClient);
        volumeElementMap = new Hashtable();
        killedElementMap = new Hashtable();
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#getSchedulingIntervalSecs()
     */
    protected final int getSchedulingIntervalSecs()
    {
        // Zero interval: this populator does not schedule its own polling.
        return 0;
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#specificRefresh()
     */
    protected final synchronized void specificRefresh()
    {
        // no specific refresh required
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#specificReinitialize()
     */
    protected final void specificReinitialize()
    {
        // Clearing the flag makes the next population log the full query and the initialization
        // messages again.
        hasInitialized = false;
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#specificCimClientRefresh()
     */
    protected final void specificCimClientRefresh()
    {
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#specificStopThread()
     */
    protected final synchronized void specificStopThread()
    {
        // no specific thread to stop
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#specificElementCatalogEvent()
     */
    protected final void specificElementCatalogEvent()
    {
        // no event to handle
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.cim.CIMElementCatalogPopulator#threadName()
     */
    protected final String threadName()
    {
        return "SVCVolumeElementCatalogPopulator";
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator#createElement(com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification, java.lang.String)
     */
    protected final Element createElement(SVCVolumeIdentification svcVolumeIdentification, String elementName)
    {
        Element newElement = new Element(svcVolumeIdentification.toString(), getParentElementID(svcVolumeIdentification),
            elementName, SVCECConstants.volumeConstant(), SVCECConstants.deviceTypeConstant(), true,
            svcVolumeIdentification.getCapacity(), svcVolumeIdentification.getCapacityUnit(), null,
            SVCElementCatalogPopulator.getElementID(svcVolumeIdentification.getSystemName()), "FIXEDBLK",
            svcVolumeIdentification.toString());

        // add site location ID to new element
        newElement.setSiteLocationID(getHardwareClient().getSiteLocationID());

        return newElement;
    }



    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator#getParentElementID(com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification)
     */
    protected final String getParentElementID(SVCVolumeIdentification svcVolumeIdentification)
    {
        // Parent ID joins device type, IO group constant, system name and IO group with SEPARATOR,
        // so volumes are grouped under their IO group.
        return new StringBuffer(SVCECConstants.deviceTypeConstant()).append(SEPARATOR).append(
            SVCECConstants.ioGroupConstant()).append(SEPARATOR).append(svcVolumeIdentification.getSystemName())
            .append(SEPARATOR).append(svcVolumeIdentification.getIOGroup()).toString();
    }

    /* (non-Javadoc)
     * @see com.ibm.csm.server.hw.ECPopulator#getAllElementsFromEC()
     */
    protected final Map getAllElementsFromEC()
    {
        HWLog.log.entry(this,"getAllElementsFromEC()",new StringBuffer().append("(").append(getHardwareLocation()).append(") " +
                "Entering...").toString());

        // create a map to hold our elements
    	Map elementMap = new HashMap(256);
        // get cluster mappings for this server
        List<ClusterServerMapping> mappings = ServerMappingHelper.getClustersFromServerLocation(getHardwareLocation());

        // iterate over giving each mapping to the populator to fill in
        int mappingAmnt = mappings.size();

        for (int mapping = 0; mapping < mappingAmnt; mapping++)
        {
            // get the individual mapping reference
            ClusterServerMapping servMap = mappings.get(mapping);

            // bad mapping?
            if (servMap == null)
            {
                // ignore
                HWLog.log.error(this,"getAllElementsFromEC()",new StringBuffer().append("(").append(
                    getHardwareLocation()).append(") The ClusterServerMapping reference " +
                        "was null for index ").append(mapping).toString());
                continue;
            }

            // lookup the list of elements associated with this mapping
            String superElementID = SVCElementCatalogPopulator.getElementID(servMap.getClusterName());
            // Volumes are looked up by the cluster element ID, which acts as the super parent.
            List elements = ECDBCmdHandler.findElementBySuperParentIDAndBaseType(superElementID, SVCECConstants
                .volumeConstant());

            // iterate over elements adding them to the element map
            int elementAmnt = elements.size();

            for (int ecElement = 0; ecElement < elementAmnt; ecElement++)
            {
                // get the individual element
                Element element = (Element) elements.get(ecElement);

                // did we get an empty reference?
                if (element == null)
                {
                    // log it and continue to the next element
                    HWLog.log.error(this,"getAllElementsFromEC()",new StringBuffer().append(
                        "(").append(getHardwareLocation()).append(
                        ") The SVC volume element reference was null for index ").append(mapping).append(
                        " for the SVC Cluster ").append(superElementID).toString());
                    continue;
                }

                // associate the element in the element map
                elementMap.put(element.getElementID(), element);
            }
        } // end for each mapping

        HWLog.log.exit(this,"getAllElementsFromEC()",new StringBuffer().append("(")
            .append(getHardwareLocation()).append(") Exiting with ").append(elementMap.size()).append(" elements"));

        // return the element map
        return elementMap;
    }


	/* (non-Javadoc)
	 * @see com.ibm.csm.server.hw.cim.CIMElementCatalogPopulator#removeFromBitmap(com.ibm.csm.common.Element)
	 */
	protected final void removeFromBitmap(Element element) {
		// remove device from memory map.
    	SVCVolumeIdentification vid = null;
    	try {
    		// The element ID must parse back into a volume identification; if it does not, the
    		// memory map is left as it is.
    		vid = new SVCVolumeIdentification(element.getElementID());
    	}
    	catch (VolumeBuildException e) {
            HWLog.log.error(this, "removeFromBitmap(Element)", new StringBuffer().append("(").append(getHardwareLocation()).append(") " +
                "Error building the volume from the given elementID " + element.getElementID() + ": " +
                e.getMessage()).toString());
    		return;
    	}
    	SVCMemoryMap memoryMap = getMemoryMap();
    	if (memoryMap != null) {
    		try {
				// A volume missing from the map raises an exception, which is treated as already
				// removed.
				memoryMap.removeVolume(vid.getSystemName(), vid.getIOGroup(), vid.getDeviceID());
			} catch (DeviceMemoryMapException e1) {
				// volume probably was not in memory map...no action needed
				return;
			}
    	}
	}



	/*
	 * Returns the memory map of the hardware client's state monitor.
	 */
	private final SVCMemoryMap getMemoryMap() {
		return (SVCMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap();
	}

	/*
	 * Adds every known volume that has not been killed yet to the kill list.
	 */
	private final void killDevices(SVCMemoryMap memoryMap, List killList) {
		// Locking stops volumes from being added while the known set is copied to the kill list.
		synchronized(volumeElementMap) {
			// kill off volume set previously discovered
			Iterator iter = volumeElementMap.keySet().iterator();
			while (iter.hasNext()) {
				String elementID = (String)iter.next();
				// Elements are killed only once, so repeated query failures do not put the same
				// volume on the remove list again.
				if (!killedElementMap.containsKey(elementID)) {
					Element e = (Element) volumeElementMap.get(elementID);
					killList.add(e);
					killedElementMap.put(elementID, e);
				}
			}
		}
	}



	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.server.hw.ECPopulator#startSpecificPopulation(java.util.List, java.util.List, java.util.List)
	 */
	public final boolean startSpecificPopulation(List addList, List restoreList, List removeList) 
	{		
		// Don't start if the thread is not running.
		if (isRunning() == false) {
			return false;
		}

		if (this.hasInitialized == false)
		{
			HWLog.log.trace(this, "startSpecificPopulation()", new StringBuffer().append("(").append(getHardwareLocation())
				.append(") Querying all Volumes from CIMOM...").toString());
		}

		SVCHardwareClient svcHwClient = (SVCHardwareClient)getHardwareClient();
		SVCMemoryMap memoryMap = getMemoryMap();
    	CIMObjectPath cimPath = new CIMObjectPath("IBMTSSVC_StorageVolume", svcHwClient.getNameSpace());
    	Enumeration cimInstances = null;
        try
        {
            long startTime = System.currentTimeMillis();
            // The trailing argument lists the only properties fetched; ElementName must stay in it
            // because the loop below reads it.
            cimInstances = svcHwClient.enumInstances(cimPath, true, false, 86400, this.specificVolumeProperties);
            long benchmarkTime = System.currentTimeMillis() - startTime;

            HWLog.log.debug(this, "startSpecificPopulation()", new StringBuffer().append("(").append(getHardwareLocation())
            	.append(") Query for all Volumes from CIMOM took ").append(formatBenchmarkTime(benchmarkTime)).toString());
        } catch (Throwable e) {
        	HWLog.log.exception(this,"startSpecificPopulation()",e);            	
        	killDevices(memoryMap, removeList);
        	return false;
        }

        HWLog.log.debug(this,"startSpecificPopulation()",new StringBuffer().append("(").append(svcHwClient.getHardwareLocation())
        	.append(") Checking for offline clusters...").toString());

        // This runs after a successful query. With a cluster offline the poll stops without
        // killing volumes, so its volumes are not reported as removed.
        if (svcHwClient.areAllClustersOnline() == false)
        {
        	HWLog.log.error(this,"startSpecificPopulation()",new StringBuffer().append("(").append(svcHwClient.getHardwareLocation())
        		.append(") One or more clusters are offline or not connected - aborting population").toString());
        	return false;
        }

        // An empty result is treated as a failure, not as "all volumes gone", so nothing is
        // removed.
        if (cimInstances.hasMoreElements() == false)
        {
        	HWLog.log.error(this,"startSpecificPopulation()",new StringBuffer().append("(").append(svcHwClient.getHardwareLocation())
        		.append(") No volumes were found - aborting population.").toString());
            return false;
        }

        // Now we have to traverse this volumes and create new element instances for them.  In addition we have to add
        // the volumes to the memory map if they are new.
        CIMConversionTools conversionTools = null;
        try {
        	conversionTools = CIMConversionToolsFactory.getConversionTools(getHardwareLocation());
        }
        catch (ProfileTimeoutException e) {
        	HWLog.log.exception(this, "startSpecficPopulation()",e);
        	return false;
        }

        // hash table for holding the current polling episode elements
        Map volElementMap = new Hashtable();

        while ((cimInstances.hasMoreElements() == true) && (isRunning() == true))
        {
            CIMInstance cimInstance = (CIMInstance)cimInstances.nextElement();
            SVCVolumeIdentification volumeId = conversionTools.createVolumeIdentification(cimInstance);
            String volumeElementName = (String) cimInstance.getProperty("ElementName").getValue().getValue();
            Element volumeElement = createElement(volumeId, volumeElementName);

            // even if we don't know if this element is new, add it to the map
            if (volElementMap.containsKey(volumeElement.getElementID()) == false)
            {
                volElementMap.put(volumeElement.getElementID(), volumeElement);
            }


            // If this is a new element then add it to the master element map.
            if (volumeElementMap.containsKey(volumeElement.getElementID()) == false)
            {
                volumeElementMap.put(volumeElement.getElementID(), volumeElement);
            }

            // determine if the volume exists in the memory map
            // synchronize on the device map so we don't get changes to it while trying to make this check
            synchronized (memoryMap)
            {
                // check for the volume
            	boolean deviceExists = false;
            	// If containsVolume throws, the volume is treated as absent and added again.
            	try {
            		deviceExists = memoryMap.containsVolume(volumeId.getSystemName(), volumeId.getIOGroup(),
            			volumeId.getDeviceID());
            	} catch (DeviceMemoryMapException e) {
            		debugMessage("startSpecificPopulation()", "Exception with containsVolume check for " + volumeId + ": " + e.getMessage());
            		HWLog.log.exception(this,"startSpecificPopulation()", e);            	
            	}

                if (deviceExists == false)
                {
                	try {
                		memoryMap.addVolume(volumeId.getSystemName(), volumeId.getIOGroup(), volumeId.getDeviceID());
                	} catch (DeviceMemoryMapException e) {
                		debugMessage("startSpecificPopulation()", "Exception with adding volume " +
                			volumeId + " to memory map: " + e.getMessage());
	            		HWLog.log.exception(this,"startSpecificPopulation()",e);               
            		}

                    // New to the memory map: reported as added, even if adding it to the map
                    // failed.
                    addList.add(volumeElement);
                    killedElementMap.remove(volumeElement.getElementID());
                }
                else if (killedElementMap.containsKey(volumeElement.getElementID()))
                {
                	// Remove the killed remaining
                	killedElementMap.remove(volumeElement.getElementID());
                	restoreList.add(volumeElement);
                }
                else if (deviceExists == true)
                {
                	// the device is already in the memory map but was not killed,
                	// so make sure it is no longer in the cemetary.
                	removeElementFromCemetary(volumeElement, false);
                }

                // A changed volume replaces the stored copy and is re-added, but only if the
                // earlier step has not already added this exact element.
                if (volumeElement.equals((Element)volumeElementMap.get(volumeElement.getElementID())) == false)
                {
                	HWLog.log.info(this, "populateElementCatalog()", new StringBuffer().append("(").append(getHardwareLocation())
                		.append(") Volume has changed: ").append(volumeElement.toString()).toString());
                    volumeElementMap.put(volumeElement.getElementID(), volumeElement);
                    if (addList.contains(volumeElement) == false)
                    {
                        addList.add(volumeElement);
                    }
                }
            } // end synch on memory map
        } // end thru all svcvolume instances

        // Loop thru the current volume using item map again and check for ones that have not been found again!
        Object[] elements = null;


        // If the populator stopped partway, the set seen is incomplete, so no removals are
        // computed.
        if (isRunning() == false)
        {
            return false;
        }

        // Known volumes missing from this poll become removals.
        elements = checkForRemovedElements(volumeElementMap, volElementMap);
        removeList.addAll(Arrays.asList(elements));

        // The full count message is logged only on the first complete poll after a reset.
        if (this.hasInitialized == false)
        {
        	this.hasInitialized = true;
        	HWLog.log.info(this,"startSpecificPopulation()", new StringBuffer().append("(").append(svcHwClient
        		.getHardwareLocation()).append(") Hardware client has been fully initialized with ").append(volElementMap.size())
        		.append(" volumes.").toString());
        	HWLog.log.message(this,"startSpecificPopulation()", new CommandResult("IWNH0006I",
        		new String[] { Integer.toString(volElementMap.size()), svcHwClient.getHardwareLocation() }));
        }
        else
        {
        	HWLog.log.debug(this,"startSpecificPopulation()", new StringBuffer().append("(").append(svcHwClient
        		.getHardwareLocation()).append(") EC population has completed with ").append(volElementMap.size()).append(" volumes.").toString());
        }

        return true;
    }




	/**
	 * Reset the initialization status of the herein populator so when the next interval expires, a complete
	 * population will be achieved.
	 * @see com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator#resetInitialization()
	 */
	protected void resetInitialization() {
		this.hasInitialized = false;
	}



	/**
	 * Return the status of this populator's initialization.
	 * @returns True if the populator is initialized with the full element catalog
	 * @see com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator#checkInitialization()
	 */
	protected boolean checkInitialization() {
		return this.hasInitialized;
	}


	private void debugMessage(String methodName, String message)
	{
		HWLog.log.trace(this,methodName, message);
	}
}
