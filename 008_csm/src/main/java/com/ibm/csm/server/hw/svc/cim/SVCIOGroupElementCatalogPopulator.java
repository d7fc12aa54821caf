package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceMemoryMapException;
import com.ibm.csm.server.hw.cim.CIMElementCatalogPopulator;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * Keeps the IO groups seen on the device in groupElementMap and those reported as removed in
 * killedElementMap, and hands volume population to a child populator created on the first
 * successful pass.
 */
final class SVCIOGroupElementCatalogPopulator extends CIMElementCatalogPopulator
{
    /**
     * Holds every IO group ever enumerated, keyed by element ID. Entries are never removed here,
     * so later passes can compare against it to find removed groups.
     */
    private Map groupElementMap = null;
    /**
     * Element IDs already reported as removed, so killDevices reports a group only once and a
     * later enumeration can report it as revived.
     */
    private final Map killedElementMap;
    private boolean hasInitialized = false;
    private SVCVolumeElementCatalogPopulator volumeECPopulator = null;

    /** 
     * Create a new SVCIOGroupCatalogPopulator
     */
    public SVCIOGroupElementCatalogPopulator(SVCHardwareClient client)
    {
        super(client);
        
        // Create the hashtables for storing the IO group elements
        groupElementMap = new Hashtable();
        killedElementMap = new Hashtable();
    }
    
    /**
     * Perform a device type specific refresh
     */
    protected synchronized void specificRefresh()
    {
        if (this.volumeECPopulator != null)
        {
            this.volumeECPopulator.refresh();
        }
    }
    
    /**
     * This device type specific method will force the populator to 
     * reinitialize itself so that you can add/remove an element 
     * from the populator's list of managed elements.  The element 
     * will have been removed from the current list of managed 
     * elements before this method has been called.
     */
    protected void specificReinitialize()
    {
        // Cleared so checkInitialization reports false until the next full population pass
        // finishes.
        this.hasInitialized = false;
        
        if (this.volumeECPopulator != null)
        {
            this.volumeECPopulator.reinitialize(false);
        }
    }
    
    /**
     * Perform a device type specific refresh
     */
    protected synchronized void specificCimClientRefresh()
    {
        if (this.volumeECPopulator != null)
        {
            this.volumeECPopulator.cimClientRefresh();
        }
    }
    
    /**
     * This method can be overriden to provide specific functionality for
     * stopping the thread.
     */
    protected synchronized void specificStopThread()
    {
        if (this.volumeECPopulator != null)
        {
            this.volumeECPopulator.stopThread();
        }
    }
    
    /**
     * Performs a device type specific event processing method
     */
    protected void specificElementCatalogEvent()
    {
        if (this.volumeECPopulator != null)
        {
            this.volumeECPopulator.elementCatalogEvent();
        }
    }
    
    /**
     * Returns the name of the thread for use when this object is
     * being used as a thread.
     */
    protected String threadName()
    {
        return "SVCIOGroupElementCatalogPopulator";
    }
    
    /**
     * Create an IO group element from this cluster name
     */
    protected Element createElement(String clusterName, 
                                    String ioGroupName, 
                                    String elementName)
    {
        // A null name from the CIM instance falls back to the element ID, so the element always
        // has a display name.
        if (elementName == null)
        {
            // Fall back to the element ID when no element name is given
            elementName = getElementID(clusterName, ioGroupName);
            
        }
        String elementID = getElementID(clusterName, ioGroupName);
        // The element ID also fills the last argument, and the super parent is the cluster
        // element, which is what getAllElementsFromEC queries by.
        Element element = new Element(
            elementID, 
            getParentElementID(clusterName), 
            elementName, 
            SVCECConstants.ioGroupConstant(), 
            SVCECConstants.deviceTypeConstant(), 
            true, 
            -1L, 
            null, // Location description
            null, // Site location description
            SVCElementCatalogPopulator.getElementID(clusterName), 
            null,  
            elementID);
        element.setSiteLocationID(getHardwareClient().getSiteLocationID());
        
        return element;
    }

    /**
     * Return the element ID for this cluster and IO group
     */
    protected String getElementID(String clusterName, String ioGroupName)
    {
       // Builds <deviceType>SEPARATOR<ioGroup>SEPARATOR<cluster>SEPARATOR<group>. removeFromBitmap
       // depends on this token order, so a cluster or group name that contains SEPARATOR would
       // break that parsing.
       StringBuffer idBuf = new StringBuffer();
       idBuf.append(SVCECConstants.deviceTypeConstant()).append(SEPARATOR);
       idBuf.append(SVCECConstants.ioGroupConstant()).append(SEPARATOR);
       idBuf.append(clusterName).append(SEPARATOR);
       idBuf.append(ioGroupName);
       
       return idBuf.toString();
    }

    /**
     * Return the element ID of the parent for this cluster and the IO group
     */
    protected String getParentElementID(String clusterName)
    {
       // Same layout as getElementID but with the box subtype and no group, giving the cluster's
       // box element.
       StringBuffer idBuf = new StringBuffer();
       idBuf.append(SVCECConstants.deviceTypeConstant()).append(SEPARATOR);
       idBuf.append(SVCECConstants.deviceBoxConstant()).append(SEPARATOR);
       idBuf.append(clusterName);
       
       return idBuf.toString();
    }

    /**
     * Gets all of the elements that are in the Element Catalog
     */
    protected final Map getAllElementsFromEC()
    {
        HWLog.log.entry(this, "getAllElementsFromEC()", "(" + this.getHardwareLocation() + ") Entering...");
        
        // Keyed by element ID, so duplicate catalog rows collapse to one entry.
        final Map groupECMap = new HashMap(64);
        
        // Get all the clusters for this server
        List clusterList = ServerMappingHelper.getClustersFromServerLocation(getHardwareLocation());
        int numClusters = clusterList.size();
        
        // Loop through the clusters to find all of the IO groups for each cluster
        for (int clusterIndex = 0; clusterIndex < numClusters; clusterIndex++)
        {
            final ClusterServerMapping clusterMapping = (ClusterServerMapping)clusterList.get(clusterIndex);
            if (clusterMapping == null)
            {
                HWLog.log.error(
                    this, 
                    "getAllElementsFromEC()", 
                    "(" + this.getHardwareLocation() + ") The ClusterServerMapping reference was null for index " + clusterIndex);
            }
            else
            {
                final String clusterID = SVCElementCatalogPopulator.getElementID(clusterMapping.getClusterName());
                
                // Now get all of the IO group elements for this specific cluster
                final List ioGroupList = ECDBCmdHandler.findElementBySuperParentIDAndBaseType(clusterID, SVCECConstants.ioGroupConstant());
                int ioGroupListSize = ioGroupList.size();
                
                // Add each IO group element to the map
                for (int groupListIndex = 0; groupListIndex < ioGroupListSize; groupListIndex++)
                {
                    final Element ioGroupElement = (Element)ioGroupList.get(groupListIndex);
                    if (ioGroupElement == null)
                    {
                        HWLog.log.error(
                            this, 
                            "getAllElementsFromEC()", 
                            "(" + this.getHardwareLocation() + ") The SVC IO group element reference was null for index " + clusterIndex + " for the SVC Cluster " + clusterID);
                    }
                    else
                    {
                        groupECMap.put(ioGroupElement.getElementID(), ioGroupElement);
                    }
                }
            }
        }
        
        HWLog.log.exit(this, "getAllElementsFromEC()", "(" + this.getHardwareLocation() + ") Exiting with " + groupECMap.size() + " elements");
        
        return groupECMap;
    }

    /**
     * Remove the token that is used to keep track of initialization
     */
    protected void removeFromBitmap(Element removedElement)
    {
        String clusterName = null;
        String groupName = null;
        
        // The element ID = <HarwareType>:<SubType>:<ClusterName>:<IOGroupName>
        // So that means we need the third and fourth token
        StringTokenizer idTokenizer = new StringTokenizer(removedElement.getElementID(), SEPARATOR);
        // Only the third and fourth tokens are needed. With fewer tokens, clusterName or groupName
        // stays null and the memory map is left alone.
        if (idTokenizer.hasMoreTokens())
        {
            idTokenizer.nextToken();
            if (idTokenizer.hasMoreTokens())
            {
                idTokenizer.nextToken();
                if (idTokenizer.hasMoreTokens())
                {
                    clusterName = idTokenizer.nextToken();
                    if (idTokenizer.hasMoreTokens())
                    {
                        groupName = idTokenizer.nextToken();
                    }
                }
            }
        }
        
        // Remove the group from the memory map
        final SVCMemoryMap memoryMap = getMemoryMap();
        if (memoryMap != null && clusterName != null && groupName != null)
        {
            // Failures are ignored, so a group that fails to be removed stays marked as managed in
            // the memory map.
            try
            {
                memoryMap.removeIOGroup(clusterName, groupName);
            }
            catch (DeviceMemoryMapException dme)
            {
                // Do nothing since removeFromBitmap won't keep the thread
                // from continuing on its on way
            }
        }
    }
    
    /**
     * Return the SVC memory map
     */
    private SVCMemoryMap getMemoryMap()
    {
        return (SVCMemoryMap)getHardwareClient().getStateMonitor().getMemoryMap();
    }
    
    /**
     * When the device is being killed actually kill it here
     * 
     * @param elementRemovedList The list that receives every group
     * not already marked as killed
     */
    private final void killDevices(SVCMemoryMap memoryMap, List elementRemovedList)
    {
        // Every known group not already killed is reported as removed exactly once; later calls
        // skip it until an enumeration revives it. memoryMap is not used here.
        synchronized(this.groupElementMap)
        {
            for (Object key : this.groupElementMap.keySet())
            {
                String deviceKey = (String) key;
                if (this.killedElementMap.containsKey(deviceKey))
                {
                    continue; // We already added it to the list
                }
                else
                {
                    Element element = (Element) this.groupElementMap.get(deviceKey);
                    elementRemovedList.add(element);
                    this.killedElementMap.put(deviceKey, element);
                }
            }
        }
    }

    /**
     * Start populating an element catalog for the IO groups
     */
    public boolean startSpecificPopulation(List elementAddedList, List elementRevivedList, List elementRemovedList)
    {
        // A stopped populator reports nothing and leaves all three lists untouched.
        if (!this.isRunning())
        {
            return false;
        }
        
        // Get the memory map
        final SVCHardwareClient hwClient = (SVCHardwareClient)this.getHardwareClient();
        final SVCMemoryMap memoryMap = this.getMemoryMap();

        // Build the object path for the IO group class
        final CIMObjectPath ioGroupPath = new CIMObjectPath("IBMTSSVC_IOGroup", hwClient.getNameSpace());
        final boolean includeQualifiers = true;
        final boolean deep = false;
        // 24 * 60 * 60 = 86400 seconds.
        final int timeoutInSeconds = 24 * 60 * 60; // 24 hours timeout
        
        Enumeration instanceIterator = null;
        try
        {
           instanceIterator = hwClient.enumInstances(ioGroupPath, includeQualifiers, deep, timeoutInSeconds);
        }
        catch (CIMHardwareException che)
        {
            // When enumeration fails, every known group is reported as removed rather than kept as
            // unknown. It comes back through the revived list once enumeration succeeds again.
            HWLog.log.exception(this, "startSpecificPopulation()", che);

            // We could check the SVC memory map here for the devices that we are
            // managing but for now we will take any device as being killed
            this.killDevices(memoryMap, elementRemovedList);            

            return false;
        }
        
        final Map currentGroupMap = new Hashtable();

        // Loop getting the IO groups
        while (instanceIterator.hasMoreElements() && this.isRunning())
        {
            // Get the name
            final CIMInstance instance = (CIMInstance)instanceIterator.nextElement();
            // Name is expected as "<cluster>:<group>". With no colon, ioGroupName stays null and
            // the element ID ends in "null".
            String clusterIoGroupName = (String)instance.getProperty("Name").getValue().getValue();
            String clusterName = null;
            String ioGroupName = null;
            StringTokenizer groupTokenizer = new StringTokenizer(clusterIoGroupName, ":");
            if (groupTokenizer.hasMoreTokens())
            {
                clusterName = groupTokenizer.nextToken();
                if (groupTokenizer.hasMoreTokens())
                {
                    ioGroupName = groupTokenizer.nextToken();
                }
            }

            // Create the element
            String elementName = (String)instance.getProperty("ElementName").getValue().getValue();
            Element ioGroupElement = this.createElement(clusterName, ioGroupName, elementName);
                
            // Add to the list of collected IO groups for removed element processing
            if (currentGroupMap.containsKey(ioGroupElement.getElementID()) == false)
            {
                currentGroupMap.put(ioGroupElement.getElementID(), ioGroupElement);
            }
                
            // Add to the overall IO group map for removed processing
            if (this.groupElementMap.containsKey(ioGroupElement.getElementID()) == false)
            {
                this.groupElementMap.put(ioGroupElement.getElementID(), ioGroupElement);
            }
                
            // Now lets enter the device into the memory map to mark it as being managed
            synchronized(memoryMap)
            {
                boolean containsIOGroup = false;
                try
                {
                    // First check whether the group is already in the memory map
                    containsIOGroup = memoryMap.containsIOGroup(clusterName, ioGroupName);
                }
                catch (DeviceMemoryMapException dme)
                {
                    this.debugMessage("startPopulation()", "Exception with containsIOGroup check for " + ioGroupName + " in " + clusterName + ": " + dme.getMessage());
                }
                // A failed containsIOGroup check counts as absent, so the group is reported as
                // added even if adding it also fails.
                if (containsIOGroup == false)
                {
                    try
                    {
                        memoryMap.addIOGroup(clusterName, ioGroupName);
                    }
                    catch (DeviceMemoryMapException dme)
                    {
                        this.debugMessage("startPopulation()", "Exception with adding IO group " + ioGroupName + " in " + clusterName + " to the memory map: " + dme.getMessage());
                    }
                    
                    // Add to the element added list
                    elementAddedList.add(ioGroupElement);
                }
                else if (this.killedElementMap.containsKey(ioGroupElement.getElementID()) == true)
                {
                    // Remove it from the list of killed devices and add it to the revived list
                    this.killedElementMap.remove(ioGroupElement.getElementID());
                    elementRevivedList.add(ioGroupElement);
                }
            }                    
        }
        
        // Clean up the objects that we created
        instanceIterator = null;

        // Do a check to see if the hardware client is still running
        if (this.isRunning() == false)
        {
            // Bail out of the method because we do not want to
            // send out element catalog changed life cycles
            // unless the client is still running
            return false;
        }

        // Now we need to try and find any removed elements
        Element[] removedElements = checkForRemovedElements(this.groupElementMap, currentGroupMap);
        // Add the elements which were removed to the list passed in by populate
        List removedElementList = Arrays.asList(removedElements);
        elementRemovedList.addAll(removedElementList);
 
        // Kick off any child devices that may be in the element catalog
        if (volumeECPopulator == null)
        {
            // The volume populator is created only after the first successful IO group pass. Until
            // then, every specific* delegate does nothing.
            volumeECPopulator = new SVCVolumeElementCatalogPopulator((SVCHardwareClient)this.getHardwareClient());
            
            HWLog.log.trace(this, "startSpecificPopulation()", "(" + this.getHardwareLocation() + ") Started EC Populator for SVC Volumes");
        }
        else
        {
            // Later passes re-initialize the existing child instead of creating another one.
            volumeECPopulator.reinitialize(true);
        }
        
        // Set the fact that this monitor has finished population
        // the first time through
        this.hasInitialized = true;

        return true;
    }

    /**
     * Reset the device initialized state
     */
    protected void resetInitialization()
    {
        if (this.volumeECPopulator != null)
        {
            this.volumeECPopulator.resetInitialization();
        }
        this.hasInitialized = false;
    }

    /**
     * Return whether or not the IO group catalog population has initialized yet
     */
    protected boolean checkInitialization()
    {
        // Once a volume populator exists, overall initialization follows the child's state, not
        // hasInitialized.
        if (this.volumeECPopulator != null)
        {
            return this.volumeECPopulator.hasInitializationCompleted();
        }
        else
        {
            return this.hasInitialized;
        }
    }

    private void debugMessage(String method, String msg)
    {
        HWLog.log.trace(this, method, msg);
    }

}
