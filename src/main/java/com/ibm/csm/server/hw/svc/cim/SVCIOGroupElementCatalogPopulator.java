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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * A SVC IO Group element catalog populator
 * 
 */
final class SVCIOGroupElementCatalogPopulator extends CIMElementCatalogPopulator
{
    /**
     * Map of element id to IO group element
     */
    private Map groupElementMap = null;

    /**
     * Map of elements that we have killed
     */
    private final Map killedElementMap;

    /**
     * Have we initialized or not?
     */
    private boolean hasInitialized = false;

    /**
     * This is the populator for SVC volumes
     */
    private SVCVolumeElementCatalogPopulator volumeECPopulator = null;

    /**
     * Creates a new SVCIOGroupElementCatalogPopulator object
     * 
     * @param client
     *            is the base parent hardware client
     */
    public SVCIOGroupElementCatalogPopulator(SVCHardwareClient client)
    {
        super(client);
        // Hashtable gives per-call synchronization, but killDevices also locks groupElementMap
        // itself so the key iteration is not disturbed by concurrent puts from population.
        groupElementMap = new Hashtable();
        killedElementMap = new Hashtable();
    }

    /**
     * no polling
     * 
     * @return 0
     */
    protected final int getSchedulingIntervalSecs()
    {
        // A zero interval means this populator is not run on a timer.
        return 0;
    }

    /**
     * Perform a specific refresh
     */
    protected synchronized void specificRefresh()
    {
        // refresh the volumeECPopulator if there is one
        if (volumeECPopulator != null)
        {
            volumeECPopulator.refresh();
        }
    }

    /**
     * Perform a specific reinitialize
     */
    protected void specificReinitialize()
    {
        // Clearing the flag makes checkInitialization report false until the next successful
        // population, unless a volume populator exists, in which case its own state is reported
        // instead.
        hasInitialized = false;

        if (volumeECPopulator != null)
        {
            volumeECPopulator.reinitialize(false);
        }

    }

    /**
     * Refresh the CIM client
     */
    protected synchronized void specificCimClientRefresh()
    {
        if (volumeECPopulator != null)
        {
            volumeECPopulator.cimClientRefresh();
        }
    }

    /**
     * Stop the the thread of this element and all children elements
     */
    protected synchronized void specificStopThread()
    {
        if (volumeECPopulator != null)
        {
            volumeECPopulator.stopThread();
        }
    }

    /**
     * Element Catalog event
     */
    protected void specificElementCatalogEvent() 
    {
        if (volumeECPopulator != null)
        {
            volumeECPopulator.elementCatalogEvent();
        }
    }

    /**
     * @return the name for this Thread
     */
    protected String threadName()
    {
        return "SVCIOGroupElementCatalogPopulator"; //$NON-NLS-1$
    }

    /**
     * Create a IO group Element
     * 
     * @param clusterName
     *            is the cluster name the IO group is associated with
     * @param ioGroupName
     *            is the IO group name as reported by the SVC
     * @param elementName
     *            is the name to give this element in the Element Catalog
     * @return an element with an SVC IO group as the base type
     */
    protected Element createElement(String clusterName, String ioGroupName, String elementName)
    {

        // When the CIM ElementName is absent, the element's display name falls back to its element
        // ID.
        if (elementName == null)
        {
            elementName = getElementID(clusterName, ioGroupName);
        }

        String elementID = getElementID(clusterName, ioGroupName);

        // The super parent is the cluster-level SVC element, which is what getAllElementsFromEC
        // searches by when reloading IO groups from the catalog.
        Element element = new Element(elementID, getParentElementID(clusterName), elementName,
                SVCECConstants.ioGroupConstant(), SVCECConstants.deviceTypeConstant(), true, -1L, null, null,
                SVCElementCatalogPopulator.getElementID(clusterName), null, elementID);

        // set the site location id
        element.setSiteLocationID(getHardwareClient().getSiteLocationID());

        // return the element
        return element;

    }

    /**
     * Get the element id for the SVC IO Group
     * 
     * @param clusterName
     *            is the cluster name the IO group is associated with
     * @param ioGroupName
     *            is the IO group name as reported by the SVC
     * @return the Element ID for the IO group
     */
    protected String getElementID(String clusterName, String ioGroupName)
    {
        // IDs take the form deviceType SEP ioGroup SEP cluster SEP ioGroupName; removeFromBitmap
        // parses exactly this layout, so the order of parts must stay in step with it.
        return new StringBuffer().append(SVCECConstants.deviceTypeConstant()).append(SEPARATOR)
                .append(SVCECConstants.ioGroupConstant()).append(SEPARATOR).append(clusterName).append(SEPARATOR).append(
                        ioGroupName).toString();
    }

    /**
     * Get the parent element's id
     * 
     * @param clusterName
     *            is the cluster name the IO group is associated with
     * @return the device level element id
     */
    protected String getParentElementID(String clusterName)
    {
        return new StringBuffer().append(SVCECConstants.deviceTypeConstant()).append(SEPARATOR).append(
                SVCECConstants.deviceBoxConstant()).append(SEPARATOR).append(clusterName).toString();
    }

    /**
     * Return all elements that are in the EC for this populator
     * 
     * @return a map of element id to IO group element
     */
    protected final Map getAllElementsFromEC()
    {
        HWLog.log.entry(this, "getAllElementsFromEC()", new StringBuffer("(").append(getHardwareLocation()).append(
                ") Entering...").toString());

        Map allElements = new HashMap(64);

        // get the list of clusters that map to this sever
        List serverClusterMappingList = ServerMappingHelper.getClustersFromServerLocation(getHardwareLocation());

        List ioGroupElements = null;
        Element svcElement = null;
        // get the number of total cluster mappings
        int size = serverClusterMappingList.size();
        int gSize = 0;

        // for each cluster mapping, get the base level element
        for (int i = 0; i < size; i++)
        {
            // get the device mapping and get the device element
            ClusterServerMapping device = (ClusterServerMapping) serverClusterMappingList.get(i);

            // validate a device exists
            if (device == null)
            {
                // log a warning
                HWLog.log.error(this, "getAllElementsFromEC()", new StringBuffer("(").append(getHardwareLocation())
                        .append(") The ClusterServerMapping reference was null for index ").append(i).toString());

            }
            // else validate that a base element exists to the mapping
            else
            {
                String elementID = SVCElementCatalogPopulator.getElementID(device.getClusterName());

                // get the list of IO group elements for this cluster
                ioGroupElements = ECDBCmdHandler.findElementBySuperParentIDAndBaseType(elementID,
                        SVCECConstants.ioGroupConstant());

                // iterate the leaf level elements returned
                gSize = ioGroupElements.size();
                for (int j = 0; j < gSize; j++)
                {
                    // get a reference to the device element
                    svcElement = (Element) ioGroupElements.get(j);

                    // validate an svc io group element exists
                    if (svcElement == null)
                    {
                        // log a warning
                        HWLog.log.error(this, "getAllElementsFromEC()",
                                new StringBuffer("(").append(getHardwareLocation()).append(
                                        ") The SVC IO group element reference was null for index ").append(j).append(
                                        " for the SVC Cluster ").append(elementID).toString());
                    }
                    else
                    {
                        // add the element reference
                        allElements.put(svcElement.getElementID(), svcElement);
                    }
                }
            }
        }

        // log the method exit and return the element list
        HWLog.log.exit(this, "getAllElementsFromEC()", new StringBuffer("(").append(getHardwareLocation()).append(
                ") Exiting with ").append(allElements.size()).append(" elements"));
        return allElements;
    }

    /**
     * Remove the specified element from the bitmaps.
     * 
     * @param element
     *            is the element to remove
     */
    protected void removeFromBitmap(Element element)
    {
        String elementID = element.getElementID();
        String clusterName = null;
        String ioGroupName = null;

        // Splits the ID built by getElementID: device type, element type, cluster name, IO group
        // name. This only works while SEPARATOR never occurs inside a cluster or IO group name;
        // otherwise the wrong tokens are taken as names.
        StringTokenizer st = new StringTokenizer(elementID, SEPARATOR);

        if (st.hasMoreTokens())
        {
            // toss the first token, this is the device type
            st.nextToken();
            if (st.hasMoreTokens())
            {
                // toss the second token, this is the element type
                st.nextToken();
                if (st.hasMoreTokens())
                {
                    clusterName = st.nextToken();
                    if (st.hasMoreTokens())
                    {
                        ioGroupName = st.nextToken();
                    }
                }
            }
        }

        // get the memory map
        SVCMemoryMap memoryMap = getMemoryMap();

        // The memory map entry is removed only when both names were recovered from the ID; a
        // shorter ID leaves the memory map untouched.
        if (memoryMap != null && clusterName != null && ioGroupName != null)
        {
            try
            {
                memoryMap.removeIOGroup(clusterName, ioGroupName);
            }
            catch (DeviceMemoryMapException e)
            {
            }
        }
    }

    private SVCMemoryMap getMemoryMap()
    {
        return (SVCMemoryMap) getHardwareClient().getStateMonitor().getMemoryMap();
    }

    /**
     * Kill the specified devices
     * 
     * @param elements
     *            are the elements to kill
     */
    private final void killDevices(SVCMemoryMap memoryMap, List elements)
    {
        Iterator iter;
        Element element;
        String elementID;

        // synchronize
        synchronized (groupElementMap)
        {
            // get an iterator of all known elements
            iter = groupElementMap.keySet().iterator();

            // step through all known elements
            while (iter.hasNext())
            {
                // get the element id and
                elementID = (String) iter.next();

                // if the device is not already dead
                if (!killedElementMap.containsKey(elementID))
                {
                    // get an element reference
                    element = (Element) groupElementMap.get(elementID);

                    // add the element to the list of elements to kill
                    elements.add(element);
                    // Recording the element as killed is what lets a later population move it to
                    // restoredElements when it reappears; an element already in killedElementMap
                    // is skipped so repeated failures never report the same group as removed
                    // twice.
                    killedElementMap.put(elementID, element);
                }
            }
        }
    }

    /**
     * This does a population of SVC IO group objects for both statcoll and the
     * EC
     * 
     * @param addedElements
     *            This list is empty but will contain elements covered by the
     *            newly added IO groups
     * @param restoredElements
     *            This list is empty but will contain elements covered by the
     *            IO groups that were dead but are now restored
     * @param removedElements
     *            This list is empty but will contain elements covered by the
     *            IO groups that were removed
     * @return true if everything is good or false if we had a connection
     *         problem or problem querying
     */
    public boolean startSpecificPopulation(List addedElements, List restoredElements, List removedElements)
    {
        // make sure we should be running
        if (!isRunning())
        {
            // A stopped populator reports failure without touching any of the supplied lists.
            return false;
        }

        // type cast the cimClient as a SVCHardwareClient
        SVCHardwareClient hwClient = (SVCHardwareClient) getHardwareClient();

        // get the SVC IO Group memory map
        SVCMemoryMap memoryMap = getMemoryMap();

        // build the CIM Object path
        CIMObjectPath path = new CIMObjectPath("IBMTSSVC_IOGroup", hwClient.getNameSpace());

        // create an enumeration object, holder for the object path
        Enumeration en = null;
        Element element = null;
        String clusterName = null, ioGroupName = null;
        CIMInstance ioGroupInstance = null;

        // next interval (24 hours)
        int interval = 1440 * 60;

        // go query for objects
        try
        {
            // now enum the data
            en = hwClient.enumInstances(path, true, false, interval);

        }
        catch (CIMHardwareException ce)
        {
            // log the exception
            HWLog.log.exception(this, "startSpecificPopulation()", ce);

            // kill the devices
            killDevices(memoryMap, removedElements);

            // return false
            return false;
        }

        HWLog.log.debug(this, "startSpecificPopulation()", new StringBuffer("(").append(hwClient.getHardwareLocation()).append(
                ") Checking for offline clusters...").toString());
        // Cluster availability is checked only after the enumeration succeeded; if any cluster is
        // offline the pass returns false with nothing added, restored or killed, so a partial
        // enumeration is never treated as authoritative for removals.
        if (!hwClient.areAllClustersOnline())
        {
            HWLog.log.error(this,
                    "startSpecificPopulation()",
                    new StringBuffer("(").append(hwClient.getHardwareLocation()).append(
                            ") One or more clusters are offline or not connected - aborting population").toString());

            return false;
        }

        // make sure there is at least one IO group
        else if (!en.hasMoreElements())
        {

            // log an error
            HWLog.log.error(this,
                    "startSpecificPopulation()",
                    new StringBuffer("(").append(hwClient.getHardwareLocation()).append(
                            ") No IOGroups were found - aborting population.").toString());

            return false;
        }

        // 
        // create a map to hold all the elements queried from CIM
        // 
        boolean isUnique = false;
        String property = null;
        Map cimComplexMap = new Hashtable();

        // get all IO groups
        while (en.hasMoreElements() && isRunning())
        {

            ioGroupInstance = (CIMInstance) en.nextElement();

            // Assumes every IOGroup instance carries a non-null Name property; a missing property
            // or value here throws rather than being skipped.
            property = (String) ioGroupInstance.getProperty("Name").getValue().getValue();

            // reset the temp holders
            clusterName = null;
            ioGroupName = null;

            // The CIM Name property is expected as "cluster:iogroup". With no colon, ioGroupName
            // stays null and the element ID ends in the text "null" from StringBuffer.append; the
            // memory map calls still receive the null name.
            StringTokenizer st = new StringTokenizer(property, ":");
            if (st.hasMoreTokens())
            {
                clusterName = st.nextToken();
                if (st.hasMoreTokens())
                {
                    ioGroupName = st.nextToken();
                }
            }

            // create an io group element
            element = createElement(clusterName, ioGroupName, (String) ioGroupInstance.getProperty(
                    "ElementName").getValue().getValue());

            // does this element exist in the map of complexes we got from CIM?
            if (!cimComplexMap.containsKey(element.getElementID()))
            {
                // add the IO group to the complex map
                cimComplexMap.put(element.getElementID(), element);
            }

            // does the group map contain this group or not
            if (!groupElementMap.containsKey(element.getElementID()))
            {
                // add this element to the group map containing elements
                groupElementMap.put(element.getElementID(), element);
            }

            // lock the memory map
            synchronized (memoryMap)
            {
                // is this element unique (treated as unique if the check fails)
                isUnique = true;
                try
                {
                    // isUnique is preset to true, so a failed containsIOGroup check treats the
                    // group as new: it is added to the memory map and reported in addedElements
                    // rather than silently dropped.
                    isUnique = !memoryMap.containsIOGroup(clusterName, ioGroupName);
                }
                catch (DeviceMemoryMapException e)
                {
                    // log a message
                    debugMessage("startPopulation()",
                            new StringBuffer("Exception with containsIOGroup check for ").append(ioGroupName).append(
                                    " in ").append(clusterName).append(": ").append(e.getMessage()).toString());
                }

                if (isUnique)
                {
                    // add this address to the memory map
                    try
                    {
                        // add this io group to the id map
                        memoryMap.addIOGroup(clusterName, ioGroupName);
                    }
                    catch (DeviceMemoryMapException e)
                    {
                        // log a message
                        debugMessage("startPopulation()",
                                new StringBuffer("Exception with adding IO group ").append(ioGroupName).append(" in ")
                                        .append(clusterName).append(" to the memory map: ").append(e.getMessage())
                                        .toString());
                    }

                    // add the element to the added elements array list
                    addedElements.add(element);
                }
                else
                {
                    // see if element is dead and was killed
                    if (killedElementMap.containsKey(element.getElementID()))
                    {
                        // remove this elment from the list
                        killedElementMap.remove(element.getElementID());

                        // add the element to the restored devices arraylist
                        restoredElements.add(element);

                    }
                    else if (!isUnique)
                    {
                        // make sure this element is not in the Element
                        // Cemetary
                        removeElementFromCemetary(element, false);
                    }
                }
            }
        }

        // reset the variable reference
        en = null;

        // validate we are not shutting down
        if (!isRunning())
        {
            return false;
        }

        // look for removed IO groups
        removedElements.addAll(Arrays.asList(checkForRemovedElements(groupElementMap, cimComplexMap)));

        // The volume populator is created only after the first successful IO group population;
        // later passes just refresh it.
        if (volumeECPopulator == null)
        {
            // create the volume populator
            volumeECPopulator = new SVCVolumeElementCatalogPopulator((SVCHardwareClient) getHardwareClient());

            // log a message
            HWLog.log.trace(this, "startSpecificPopulation()", new StringBuffer("(").append(getHardwareLocation())
                    .append(") Started EC Populator for SVC Volumes").toString());
        }
        else
        {
            // refresh
            volumeECPopulator.refresh();
        }

        // log a message
        HWLog.log.trace(this, "startSpecificPopulation()", new StringBuffer("(").append(getHardwareLocation()).append(
                ") Finished querying IO group information and found ").append(cimComplexMap.size()).append(" IO groups")
                .toString());

        // Set only on the full successful path; every early return leaves the flag unchanged.
        hasInitialized = true;
        return true;
    }

    /**
     * Reset the initialization flag thus affecting {@code hasInitializationCompleted}
     */
    protected void resetInitialization()
    {
        if(volumeECPopulator != null)
        {
            volumeECPopulator.resetInitialization();
        }
        hasInitialized = false;
    }
    
    /**
     * Check whether initialization has completed, deferring to the volume
     * populator if there is one
     * 
     * @return true if initialization has completed
     */
    protected boolean checkInitialization()
    {
        // Once a volume populator exists, initialization counts as complete only when the volumes
        // have finished, since they depend on the IO groups.
        if( volumeECPopulator != null )
        {
            return volumeECPopulator.hasInitializationCompleted();
        }
        else
        {
            return hasInitialized;
        } 
    }

    /**
     * Log a debug message
     * 
     * @param message
     *            to display at trace level
     */
    private void debugMessage(String method, String message)
    {
        HWLog.log.trace(this, method, message);
    }

}
