package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceNotFoundException;
import com.ibm.csm.server.hw.HardwareClient;
import com.ibm.csm.server.hw.cim.CIMElementCatalogPopulator;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.hw.svc.db.ClusterServerMapping;
import com.ibm.csm.server.hw.svc.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;

public final class SVCElementCatalogPopulator extends CIMElementCatalogPopulator {
   /**
    * Map containing SVC Cluster elements. This map is only used when checking for removed
    * elements.
    */
   private Map clusterElementMap = null;

   /**
    * Populator for the IO groups of the SVC clusters, created after the first cluster population.
    */
   private SVCIOGroupElementCatalogPopulator ioGroupECPopulator = null;

   /**
    * Flag set once the first population of the clusters has completed
    */
   private boolean hasInitialized = false;
  
   /**
    * Creates a new populator for SVC clusters based on a given hardware client.
    * @param client the hardware client that will be the parent of this populator
    */
   protected SVCElementCatalogPopulator(SVCHardwareClient client) {
      super(client);
      clusterElementMap = new Hashtable();
   }
   
   /**
    * As a re-poll request was received, we will send this refresh request down
    * to the IO group populator also.
    */
   protected synchronized void specificRefresh() {
      if (ioGroupECPopulator != null) {
         ioGroupECPopulator.refresh();
      }
   }
   
   /**
    * Marks this populator as not initialized and reinitializes the IO group populator.
    */  
   protected void specificReinitialize() {
      hasInitialized = false;
      if (ioGroupECPopulator != null) {
         ioGroupECPopulator.reinitialize( false );
      }
   }
   
   /**
    * Connection to the CIM server has been re-established. Passes the refresh
    * on to the IO group populator.
    */
   protected void specificCimClientRefresh() {
      if (ioGroupECPopulator != null) {
         ioGroupECPopulator.cimClientRefresh();
      }
   }

   /**
    * Stop the IOGroup populator.
    */   
   protected synchronized void specificStopThread() {
      if (ioGroupECPopulator != null) {
         ioGroupECPopulator.stopThread();
      }
   }
   
   protected void specificElementCatalogEvent() {
      if (ioGroupECPopulator != null) {
         ioGroupECPopulator.elementCatalogEvent();
      }
   }
   
   /**
    * For SVC, this thread will be responsible for quering the CIM server
    * for SVC_Cluster classes.
    * @return the name for this SVC Cluster EC Thread
    */
   protected String threadName() {
      return "SVCElementCatalogPopulator";
   }
   
   protected Element createElement(String systemName, String elementName) {
      return createElement(getHardwareClient(), systemName, elementName);
   }

   protected static Element createElement(HardwareClient hwClient, String systemName, String elementName) {
      if (elementName == null) {
         elementName = getElementID(systemName);
      }
      Element element = new Element(getElementID(systemName), getParentElementID(),
                                    elementName, SVCECConstants.deviceBoxConstant(),
                                    SVCECConstants.deviceTypeConstant(), true, -1L, null);
      element.setSiteLocationID(hwClient.getSiteLocationID());
      return element;
   }
   
   /**
    * Creates a SVC Cluster element with an empty element name.
    * @return the newly created Element object
    */
   protected static Element createElement(HardwareClient hwClient, String sysName) {
      Element element = new Element(getElementID(sysName), getParentElementID(),
                                    "", SVCECConstants.deviceBoxConstant(),
                                    SVCECConstants.deviceTypeConstant(), true, -1L, null);
      element.setSiteLocationID(hwClient.getSiteLocationID());
      return element;   
   }
      
   /**
    * Gets the element ID for a SVC Cluster for database queries.
    * @param clusterID the unique name of the SVC cluster
    * @return the element ID to query the SVC Cluster for in the database
    */
   public static String getElementID(String clusterID) {
      // Element IDs take the form deviceType + SEPARATOR + deviceBox + SEPARATOR + clusterID. The
      // tokenizers in removeFromBitmap and startSpecificPopulation read the third token as the
      // cluster name, so this order must stay in step with them.
      return new StringBuffer(SVCECConstants.deviceTypeConstant()).append(SEPARATOR).
                             append(SVCECConstants.deviceBoxConstant()).append(SEPARATOR).append(clusterID).toString();
   }
   
   /**
    * Gets the parent element ID for a SVC Cluster for database requests. SVC clusters
    * have no parent, so this is always empty.
    * @return the parent Element ID for SVC cluster elements
    */
   protected static String getParentElementID() {
      return "";
   }

   /**
    * Returns a Map of all the Elements that were registered in the ElementCatalog
    * database.
    * @return a Map containing all the retrieved SVC Clusters
    */
   protected final Map getAllElementsFromEC() {
      HWLog.log.entry(this, "getAllElementsFromEC()", new StringBuffer("(").append(getHardwareLocation()).append(") Entering...").toString());
      Map clusterMap = new HashMap(8);
      
      //Get the list of clusters we should care about from the service processes location
      List clusterList = ServerMappingHelper.getClustersFromServerLocation( getHardwareLocation() );
      int size = clusterList.size();
      for (int loop = 0; loop < size; loop++) {
         ClusterServerMapping clusterServerMapping = (ClusterServerMapping)clusterList.get( loop );
         if (clusterServerMapping == null) {
            HWLog.log.error(this, "getAllElementsFromEC()", new StringBuffer("(").append(getHardwareLocation()).append(") The ClusterServerMapping reference was null for index ").append(loop).toString());
            continue;
         }
         String ecElementID = getElementID( clusterServerMapping.getClusterName() );
         Element ecElement = ECDBCmdHandler.findElementByElementID(ecElementID);
         if ( ecElement == null )  {
            HWLog.log.warning(this, "getAllElementsFromEC()",new StringBuffer("(").append(getHardwareLocation()).append(") The SVC Cluster element was not found for ").append(ecElementID).toString());
            continue;
         }
         clusterMap.put(ecElementID, ecElement);
      }
      HWLog.log.exit(this, "getAllElementsFromEC()", new StringBuffer("(").append(getHardwareLocation()).append(") Exiting with ").append(clusterMap.size()).append(" elements") );
      return clusterMap;
   }

   /**
    * Removes a supplied element from the memory map.
    * @param element the element to remove
    */
   protected void removeFromBitmap(Element element) {
      String clusterName = null;
      // Splits the ID built by getElementID and keeps the third token as the cluster name. If the
      // ID has fewer than three tokens, clusterName stays null and nothing is removed or sent.
      StringTokenizer parser = new StringTokenizer(element.getElementID(), SEPARATOR);
      if (parser.hasMoreTokens()) {
         parser.nextToken();
         if (parser.hasMoreTokens()) {
            parser.nextToken();
            if (parser.hasMoreTokens()) {
               clusterName = parser.nextToken();
            }
         }
      }
      SVCMemoryMap memoryMap = getMemoryMap();
      // Remove the element from the memory map
      if (memoryMap != null && clusterName != null) {
         memoryMap.removeDevice(clusterName);
         // Event type 1 is the same value used for kill events elsewhere in this class, so removal
         // is reported as the cluster going dead.
         sendDeviceBoxEvent(1, clusterName);
         Element eventElement = createElement(getHardwareClient(), clusterName);
         HWLog.log.message(this, "removeFromBitmap(Element)", "IWNH1037E", new String[] {eventElement.getElementID(), getHardwareLocation()});
      }
   }
   
   /**
    * Returns a reference to the memory map for the SVC Cluster.
    * @return a reference to the SVC cluster's memory map
    */   
   private SVCMemoryMap getMemoryMap() {
      return (SVCMemoryMap)getHardwareClient().getStateMonitor().getMemoryMap();
   }
   
   /**
    * Marks every alive device in the memory map as dead.
    * @param memoryMap The memory map.
    * @param removedElements The list to add the killed elements to.
    */
   private final void killDevices(SVCMemoryMap memoryMap, List removedElements) {
      synchronized (memoryMap) {
         String[] knownDevices = memoryMap.getAllDevices();
         int max = knownDevices.length;
         for (int i = 0; i < max; i++) {
            try {
               if (memoryMap.isDeviceAlive(knownDevices[i])) {
                  memoryMap.killDevice(knownDevices[i]);
                  // Send a "KILL" Event
                  sendDeviceBoxEvent(1, knownDevices[i]);
                  Element killedElement = createElement(getHardwareClient(), knownDevices[i]);
                  HWLog.log.message(this, "killDevices()", "IWNH1037E", new String[] {killedElement.getElementID(), getHardwareLocation()});
                  removedElements.add(killedElement);
               }
            } catch (DeviceNotFoundException e) {
               HWLog.log.exception(this, "killDevices()", e);
            }
         }
      }
   }
   
   /**
    * Starts to populate the SVC cluster.
    * @param newlyDiscoveredElements a list of newly discovered SVC Cluster elements
    * @param revivedElements a list of SVC Cluster elements that are coming back alive
    * @param removedElements a list of SVC Cluster elements that have been removed from the ElementCatalog
    * @return true if nothing went wrong - false if the populator stopped or an error occurred going to the CIMOM
    */
   public boolean startSpecificPopulation(List newlyDiscoveredElements, List revivedElements, List removedElements) {
      
      // :: Step 1 :: Query the 'SVC_Cluster' class on this CIM server
      if ( !isRunning() ) return false;
           
      // Trace messages are written only on the first pass, or the first pass after a reinitialize,
      // which keeps the periodic polls quiet.
      if (!hasInitialized) {
         HWLog.log.trace(this, "startSpecificPopulation()",new StringBuffer("(").append(getHardwareLocation()).append(") Querying all Clusters from CIMOM...").toString());
      }
      SVCHardwareClient client = (SVCHardwareClient)getHardwareClient();
      SVCMemoryMap memoryMap = getMemoryMap();
      // Without a memory map no state can be tracked. Returning false leaves hasInitialized unset,
      // so the next poll runs the first-pass path again.
      if (memoryMap == null) {
         HWLog.log.error(this, "populateElementCatalog()", new StringBuffer("(").append(getHardwareLocation()).append(") Memory Map is null; will try again...").toString());
         return false;
      }
      
      CIMObjectPath cop = new CIMObjectPath("IBMTSSVC_Cluster", client.getNameSpace());
      Enumeration returnedClusters = null;
      try {
         returnedClusters = client.enumInstances(cop, true, false, 86400);
      } catch (CIMHardwareException e) {
         HWLog.log.exception(this, "startSpecificPopulation()", e);
         killDevices(memoryMap, removedElements);
         return false;
      }
     
      // elementMap holds only the clusters returned in this pass. clusterElementMap builds up
      // across passes, so comparing the two is how checkForRemovedElements finds clusters that
      // have disappeared.
      Map<String, Element> elementMap = new Hashtable();
      List<String> discocveredClusters = new ArrayList(8);
      // Checking isRunning on every instance lets a stop request end a long enumeration early. The
      // isRunning check after the loop then returns false, so a partial result never removes
      // anything.
      while (returnedClusters.hasMoreElements() && isRunning()) {
         CIMInstance cluster = (CIMInstance)returnedClusters.nextElement();
         

         // :: Step 1 :: Get the cluster name from the instance and the Clusters <b>OtherIdentifyingInfo</b>.
         String clusterIP = SVCHardwareClient.getClusterNameFromInstance(cluster);
         CIMProperty clusterProperty = cluster.getProperty("OtherIdentifyingInfo");
         Vector allIPs = (Vector)clusterProperty.getValue().getValue();
         // The first entry of OtherIdentifyingInfo is the system name used as the memory map key
         // and element ID suffix. The name from getClusterNameFromInstance is stored only as a
         // display alias through addName.
         String clusterName = (String)allIPs.get(0);
         clusterProperty = cluster.getProperty("ElementName");
         String elementName = (String)clusterProperty.getValue().getValue();
         Element element = createElement(clusterName, elementName);
         discocveredClusters.add(clusterName);
         if (!elementMap.containsKey(element.getElementID())) {
            elementMap.put(element.getElementID(), element);
         }
         if (!clusterElementMap.containsKey(element.getElementID())) {
            clusterElementMap.put(element.getElementID(), element);
         }
         // :: Step 2 :: Check the operational status of the Cluster
         
         int opStatus = SVCHardwareClient.getOperationalStatusFromInstance(cluster);
         debugMessage("startSpecificPopulation()", new StringBuffer("SVC Cluster Name: clusterName=").append(clusterIP).append(", System=").append(clusterName).toString());
         SVCMemoryMap.addName( clusterName, clusterIP);

         // The same lock as killDevices, so that checking and then changing a device's state
         // happens as one step.
         synchronized (memoryMap) {
            // :: Step 3 :: Add the cluster to the memory map array if it is not there
            if (!memoryMap.containsDevice(clusterName)) {
               memoryMap.addDevice(clusterName);
               newlyDiscoveredElements.add(element);
               addClusterSystemToDB( clusterName ); // save the cluster so that future startups  only register with the server that handled it first
               sendDeviceBoxEvent(2, clusterName);
               HWLog.log.message(this, "startSpecificPopulation()", new CmdResult("IWNH1038I", new String[] { clusterName, getHardwareLocation()}));
               continue;
            }
            
            // :: Step 3 :: Check the operational status and update the memory map if necessary
            try {
               // Operational status 2 is treated as alive. Any other value kills a device that is
               // alive, and a device whose state already matches is left alone, so no event is
               // repeated.
               if (!memoryMap.isDeviceAlive(clusterName) && opStatus == 2) {
                  memoryMap.reviveDevice(clusterName);
                  sendDeviceBoxEvent(2 ,clusterName);
                  revivedElements.add(element);
                  HWLog.log.message(this, "startSpecificPopulation()", new CmdResult("IWNH1038I", new String[] { clusterName, getHardwareLocation()}));
               } else if (memoryMap.isDeviceAlive(clusterName) && opStatus != 2) {
                  memoryMap.killDevice(clusterName);
                  sendDeviceBoxEvent(1, clusterName);
                  // Killing the cluster also marks its child elements as not alive in the element
                  // catalog. A failure here is only logged, and the memory map stays dead.
                  ElementCatalogResult ecResult = CSM.getECMgr().updateLifeofSuperParentAndChildren(false, element.getElementID());
                  if (ecResult.anyErrorMsgs()) {
                     HWLog.log.error(this, "startSpecificPopulation()", new StringBuffer("Failed updating life of elements for the SVC_Cluster ").append(element.getElementID()).append(": ").append(ecResult.toString()).toString());
                  }
                  HWLog.log.message(this, "startSpecificPopulation()", "IWNH1037E", new String[] { clusterName, getHardwareLocation()});
               }
            } catch (DeviceNotFoundException e) {
               HWLog.log.exception(this, "startSpecificPopulation()", e);
            }
         }
      }
      returnedClusters = null;
      if ( !isRunning() ) return false;
      
      // removedElements may already hold entries from an earlier step. Only the entries added at
      // this point come from this pass, but the loop below walks the whole list.
      removedElements.addAll(Arrays.asList(checkForRemovedElements(clusterElementMap, elementMap)));
      int max = removedElements.size();
      for (int i = 0; i < max; i++) {
         String clusterName = null;
         StringTokenizer parser = new StringTokenizer(((Element)removedElements.get(i)).getElementID(),SEPARATOR);
         if (parser.hasMoreTokens()) {
            parser.nextToken();
            if (parser.hasMoreTokens()) {
               parser.nextToken();
               if (parser.hasMoreTokens()) {
                  clusterName = parser.nextToken();
               }
            }
         }
         
         if (clusterName != null) {
            sendDeviceBoxEvent(1, clusterName);
         }
         // A failure to remove the mapping is logged only, so one bad cluster cannot stop the
         // cleanup of the rest. clusterName may be null here.
         try {
            removeClusterSystemFromDB( clusterName );
         } catch(Exception e) {
            debugMessage( "startSpecificPopulation()", new StringBuffer("(").append(getHardwareLocation()).append(") Exception occured trying to remove the cluster ").append(clusterName).append(" from the DB: ").append(e.getMessage()).toString() );
            HWLog.log.exception(this, "startSpecificPopulation()", e);
         }
      }
      
      //Now do a check of the database to make sure that if a cluster was in the ICAT database, but it no longer exists,
      //we can remove it from the location mappings
      List clusterList = ServerMappingHelper.getClustersFromServerLocation(getHardwareLocation());
      int size = clusterList.size();
      for (int loop = 0; loop < size; loop++) {
         ClusterServerMapping clusterServerMapping = (ClusterServerMapping)clusterList.get(loop);
         if (clusterServerMapping == null) {
            HWLog.log.error(this, "startSpecificPopulation()", new StringBuffer("(").append(getHardwareLocation()).append(") The ClusterServerMapping reference was null for index ").append(loop).toString());
            continue;
         }
         
         if (!discocveredClusters.contains(clusterServerMapping.getClusterName())) {
            HWLog.log.warning(this, "startSpecificPopulation()", new StringBuffer("(").append(getHardwareLocation()).append(") Removing cluster ").append(clusterServerMapping.getClusterName()).append(" form the database mappings as it no longer exists in the ICAT").toString());
            removeClusterSystemFromDB(clusterServerMapping.getClusterName());
         }
      }
      
      // :: Step 4 :: Refresh or start the IOGroup EC Populator
      if (ioGroupECPopulator == null) {
         ioGroupECPopulator = new SVCIOGroupElementCatalogPopulator((SVCHardwareClient)getHardwareClient());
         HWLog.log.trace(this, "startSpecificPopulation()",new StringBuffer().append("(").append(getHardwareLocation()).append(") Started EC Populator for SVC StoragePools").toString());
      } else {
        ioGroupECPopulator.reinitialize(true);
      }
      if (!hasInitialized) {
         HWLog.log.trace(this, "startSpecificPopulation()", new StringBuffer().append("(").append(getHardwareLocation()).append(") Finished querying all Clusters from CIMOM").toString());
      }
      // Set only on a full, successful pass. Every early return leaves it false.
      hasInitialized = true;
      return true;
   }
    
   protected void resetInitialization() {
      hasInitialized = false;
      
      // stop the IO group populator
      specificStopThread();
      
      ioGroupECPopulator = null;
   }
      
    
   protected boolean checkInitialization() {
      // Once the IO group populator exists, initialization is complete only when that populator
      // reports it is done, not just when this cluster pass has finished.
      if ( ioGroupECPopulator != null ) return ioGroupECPopulator.hasInitializationCompleted();
      else {
         return hasInitialized;
      }
      
   }

   /**
    * Sends a DEVICE_BOX event for the supplied event type and cluster.
    * @param eventType the type of event to send
    * @param clusterName the name of the cluster to generate the event for
    */
   private void sendDeviceBoxEvent(int eventType, String clusterName) {
      DeviceBoxEvent devEvent = new DeviceBoxEvent(eventType, SVCECConstants.deviceTypeConstant(), getElementID(clusterName));
      getHardwareClient().getStateMonitor().sendEvent(devEvent);
   }
   
   private void addClusterSystemToDB(String clusterName) {
      ServerMappingHelper.addClusterToLocation(clusterName, getHardwareClient().getHardwareLocation());
   }
   
   private void removeClusterSystemFromDB(String clusterName) {
      ServerMappingHelper.removeClusterFromLocation(clusterName, getHardwareClient().getHardwareLocation());
   }
   
   private void debugMessage(String methodName, String message) {
      HWLog.log.trace(this, methodName, message);
   }
}
