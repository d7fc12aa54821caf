package com.ibm.csm.server.hw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.log.HWLog;

import java.util.ArrayList;
import java.util.List;

/** 
 * This class should be extended by any class that wants to control how the HardwareLayer
 * interacts with the hardware. 
 * 
 */
public abstract class HardwareClient implements IElementCatalogProvider, IHardwareInterfaces
{
   /** This is the suffix of the max heart beat key in the HardwareLayer.properties file. The full key is
    * hw.hardwareDeviceType.heartbeatTimeoutSecs . */
   private static final String MAX_HEARTBEAT_TIMEOUT_KEY = "heartbeatTimeoutSecs";
   
   /** This is the minimum max heartbeat value that can be entered in the HardwareLayer.properties file for the 
    * key hw.hardwareDeviceType.heartbeatTimeoutSecs . Attempting to use a value less that 20 seconds
    * will result in the default value that was passed in by the caller. */
   private static final int MIN_HEARTBEAT_TIMEOUT_SECS = 20;
	
   /** The location of the hardware that this client will be attempting to communicate with. */ 
   private String hardwareLocation = "UNKNOWN"; 
   
   /** This is the <code>HardwareLayer</code> object that owns this <code>HardwareClient</code>. */
   private final HardwareLayer hardwareLayer;
   
   /** This is the unique name that identifies which <code>HardwareClientProvider</code> that should be used
    * to create instances of this client. */
   private final String uniqueName;
   
   /** The time to wait, in millisecs, between when the specificStopClient() method is called
    * and we actually shutdown the state monitor.
    */
   private static final int WAIT_TIME_AFTER_SPECIFIC_SHUTDOWN_MS = 3 * 1000; // Thread.sleep() value in milliseconds
   
   /** This holds the site location ID that this HardwareClient is associated with. */
   private int siteLocationID = 0;
   
   /** This lock is used when checking the site location ID. The HardwareClient must be thread safe when checking
    * compare site location ID changes and updating elements for those changes. */
   private final Object LOCK_SITE_LOCATION_UPDATE = new Object();
   
   /**
    * This constructor must be present in any HardwareClient objects. 
    * 
    * @param hardwareLayer The object that created this <code>HardwareClient</code> object.
    * @param hardwareLocation The location of the hardware that this client will be attempting to communicate with.
    * @param uniqueName This is the unique name that identifies which <code>HardwareClientProvider</code> that is extending this class.
    * @param siteLocationID The initial site location ID (based on the snapshot of the current ElementCatalog).
    * @throws ClientStartupException This is thrown when the given hardware location is null.
    */
   public HardwareClient( HardwareLayer hardwareLayer, String hardwareLocation, String uniqueName, int siteLocationID ) throws ClientStartupException
   { 
      this.hardwareLayer = hardwareLayer;
      
      // The location is checked after hardwareLayer is assigned but before any other field, so a
      // null location fails construction before anything is logged.
      if (hardwareLocation==null) {
         throw new ClientStartupException("IWNH1210E",  new String[] {"hardwareLocation"}, "Null Hardware Location given in HardwareClient");
      }
      this.hardwareLocation = hardwareLocation;
      this.uniqueName = uniqueName;
      this.siteLocationID = siteLocationID;
      
      // Log a message stating that the hardware client has started. 
      HWLog.log.message(this, "<init>", "IWNH0002I", new String[] { getHardwareLocation() });
      HWLog.log.debug( this, "<init>", "Hardware client started for location " + hardwareLocation + " with site location ID " + siteLocationID );
   }
   
   /**
    * Get the location of the hardware that this client is attempting to communicate with so that it can be 
    * logged by the <code>HardwareLayer</code>. This is done by accessing the private <code>hardwareLocation</code>. 
    * 
    * @return The <code>String</code> containing the hardware location.
    */
   public final String getHardwareLocation()
   {
      return hardwareLocation;
   }
   
   /**
    * Set the location of the hardware that this client is attempting to communicate with.
    * 
    * @param hardwareLocation The new hardware location.
    */
   protected final void setHardwareLocation( String hardwareLocation )
   {
      this.hardwareLocation = hardwareLocation;
   }
   
   /**
    * This method checks to see if the site location ID value given is different to the current site location 
    * ID value stored in this object. If it is different then a site location update has occurred and this method
    * will update all site location elements and send out a new location event for every device in the memory map. 
    * 
    * @param newSiteLocationID The site location ID that was found during the current ElementCatalog pull.
    * @return This method will return <code>true</code> if the site location was updated, or return <code>false</code> if 
    * it wasn't updated.
    */
   protected final boolean updateSiteLocationID( int newSiteLocationID )
   {
      // The compare, the element update and the ID assignment run under one lock, so two
      // concurrent catalog pulls cannot both see the old ID and apply the same change twice.
      // getSiteLocationID reads the field without this lock.
      synchronized(LOCK_SITE_LOCATION_UPDATE)
      {
         HWLog.log.entry(this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Entering method with new site location ID " + newSiteLocationID );
         
         // Check to see if the site location ID has changed. 
         if( this.siteLocationID != newSiteLocationID )
         {
            HWLog.log.info( this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Site location ID has changed from " + this.siteLocationID + " to " + newSiteLocationID );
            
            // Update the site location elements before we update the site location checked and update the device elements (to avoid errors).
            boolean updateOK = updateSiteLocationElements( newSiteLocationID );
            
            // If the elements were updated OK, then lets update the device elements to reflect the new site location ID. 
            if( updateOK )
            {
               // Update the site location ID checked. 
               HWLog.log.info( this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Site location ID has successfully updated site elements from " + this.siteLocationID + " to " + newSiteLocationID );
               this.siteLocationID = newSiteLocationID;
               
               // Get the SiteLocation from the server. The site location ID just given should be in the server's database. 
               // A missing ID 0 means the default location; any other missing ID gets an "UNKNOWN" location.
               SiteLocation newLocation = ECDBCmdHandler.findClientSiteLocationByID( newSiteLocationID );
               // Reason 5 goes on events that carry a found or "UNKNOWN" location. A missing ID 0
               // keeps newLocation null and uses reason 6, so the events for the default location
               // carry no SiteLocation.
               int reason = 5;
               if( newLocation == null ) {
                  if( newSiteLocationID == 0 ) {
                     reason = 6;
                  } else {
                     HWLog.log.warning( this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Site location ID was not found in the database: siteLocationID=" + newSiteLocationID );
                     // A nonzero ID missing from the database still gets a location object, so the
                     // events always carry a location except for the ID-0 case.
                     newLocation = new SiteLocation(newSiteLocationID,"UNKNOWN");
                  }
               }
               
               // Create and send out a DeviceBoxEvent for each device in the DeviceMemoryMap associated with this hardware client. 
               try
               {
                  String deviceType = getHardwareLayer().getHardwareLayerDeviceType();
                  StateMonitor sm = getStateMonitor();
                  String[] deviceNames = sm.getMemoryMap().getAllDevices();
                  for( int i=0; i<deviceNames.length; i++ )
                  {   
                     // Build the DeviceBoxEvent for the current device and send it out. 
                     DeviceBoxEvent newLocationEvent = new DeviceBoxEvent( reason, deviceType, createElement(deviceNames[i]).getElementID(), 0, newLocation );
                     HWLog.log.info( this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Raising event for new site location: " + newLocationEvent.toString() );
                     sm.sendEvent( newLocationEvent );
                  }
               }
               catch( Throwable th )
               {
                  HWLog.log.exception( this,"updateSiteLocationID(int):Throwable", th );
               }
               HWLog.log.exit( this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Exiting method successfully with new site location ID " + newSiteLocationID );
               return true;
            }
            else
            {
               HWLog.log.error( this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Failed updating the site location ID that changed from " + this.siteLocationID + " to " + newSiteLocationID );
               return false;
            }
         }
         
         // The new site location ID is the same as the current site location ID. Therefore, return false and a site location update has 
         // not occurred. 
         HWLog.log.debug(this,"updateSiteLocationID(int)", "(" + hardwareLocation + ") Current site location is the same as the new site location update of " + this.siteLocationID );
         // Also reached when the ID is unchanged. A false return here means "no change", while the
         // branch above returns false for "change failed".
         return false;
      }
   }
   
   /**
    * This method needs to be implemented in order to update any site location based Elements associated with this
    * <code>HardwareClient</code> object. 
    *  
    * @param newSiteLocationID This is the site location ID that will be used to update a site location or all elements associated with this <code>HardwareClient</code>.
    * @return This will return <code>true</code> if the elements were successfully updated, otherwise it will returned <code>false</code>.
    */
   protected abstract boolean updateSiteLocationElements( int newSiteLocationID );
   
   /**
    * Gets the site location ID that this <code>HardwareClient</code> object is currently associated with. 
    * 
    * @return The site location ID this is used by this object.
    */
   public final int getSiteLocationID()
   {
      return siteLocationID;
   }
   
   /**
    * This method takes the hardware client attributes and updates this hardware client. 
    * 
    * @param hardwareClientAttributes This is the attributes that this hardware client is going to use to update the 
    *                       information about itself. 
    * @return The resulting <code>ServerMappingResult</code>. 
    */
   public abstract ServerMappingResult updateHardwareClientSettings( String[] hardwareClientAttributes );
   
   /**
    * This method is used to provide the state of the connections of the hardware client. 
    * 
    * @return Returns the connection states.
    */
   public abstract int[] getConnectionStates();
   
   /**
    * This method gets called when a module is no longer going to be managed by the HardwareLayer. This means that this client
    * needs to do clean up before it is no longer used by the hardware layer. 
    *
    * @param forced Indicates we are forcing the shutdown and not waiting for the state monitor
    *               thread to complete.
    *          
    */
   public final void stopClient( boolean forced )
   {
      // First, execute the module specific shutdown of the hardware client/state monitor.
      specificStopClient(forced);
      
      // Next, wait a little bit before shutting down the state monitor.
      try {
         // sleep is static, so this pauses the calling thread. An interrupt cuts the pause short
         // and shutdown continues.
         Thread.currentThread().sleep(WAIT_TIME_AFTER_SPECIFIC_SHUTDOWN_MS);
      } catch( InterruptedException ex ) { 
         // Nothing to do here.
      }
      
      // Finally, call the shutdown method of the state monitor.
      StateMonitor sm = getStateMonitor();
      // There is no null check here, unlike isManagingDevice, so getStateMonitor must return a
      // monitor by the time a client is stopped.
      sm.shutDown();
      HWLog.log.message( this,"stopClient", "IWNH0007I", new String[]{ hardwareLocation } );
   }
   
   /**
    * This method gives the ability of the module has the specific shutdown to perform.  
    * 
    * @param forced Indicates we are forcing the shutdown and not waiting for the state monitor
    *               thread to complete.
    * 
    */
   protected abstract void specificStopClient( boolean forced );
   
   /**
    * This method is used to query the hardware client if it is running and connected to the 
    * hardware. 
    * 
    * @return Returns if this client is running as expected. 
    */
   public abstract boolean isRunning();
   
   /**
    * This method return true of the connection to the device is managed by the current hardware
    * client. If this client is not managing this device then this method would return false. In 
    * addition, if a hardware client is not fully up and running than this method should also return
    * false.
    *
    * @param deviceName The device name to check in the memory map.
    * 
    * @return Return true of currently managed. 
    */
   public final boolean isManagingDevice( String deviceName )
   {
      // Any missing piece, whether no monitor, no map, an unknown device or a device removed
      // between the checks, yields false rather than an exception.
      StateMonitor sm = getStateMonitor();
      if( sm == null ) {
         return false;
      }
      
      // Get the device memory map.
      DeviceMemoryMap dm = sm.getMemoryMap();
      if( dm == null ) {
         return false;
      }
      
      // Now that we have the device memory map lets see if the device is in the map or not.
      if( !dm.containsDevice( deviceName ) ) {
         return false;
      }
      
      // Now, we know we have the device so lets see if it is alive. 
      try {
         return dm.isDeviceAlive( deviceName );
      } catch( DeviceNotFoundException dnfex ) {
         return false;
      }
   }
   
   /**
    * This methods reaches out to the the HardwareLayer.properties file and checks for the maximum heart beat value. That value is 
    * found using the hardware device type and the MAX_HEARTBEAT_TIMEOUT_KEY value. We also make sure that the timeout is at last 
    * MIN_HEARTBEAT_TIMEOUT_SECS.
    * 
    * @param defaultHeartbeatTimeout The default timeout if the value is not set or it is below MIN_HEARTBEAT_TIMEOUT_SECS.
    * 
    * @return The timeout value that will be used when the heatbeat timed out has been set. 
    */
   protected final int getMaxHeartbeatTimeoutValue( int defaultHeartbeatTimeout )
   {
      // Create the full key value.
      String device_value_key = new StringBuffer("hw.").append( hardwareLayer.getHardwareLayerDeviceType().toLowerCase()).append(".").append(MAX_HEARTBEAT_TIMEOUT_KEY).toString();
      int value = defaultHeartbeatTimeout;
      String svalue = CSMConfiguration.get( device_value_key ); 
      // When the key is absent, the default is returned unchecked, even if it is below
      // MIN_HEARTBEAT_TIMEOUT_SECS. For example, with no key set and a default of 10, the method
      // returns 10.
      if( svalue != null ) {
         // Format the the value is the correct format.
         try {
            // A value that cannot be parsed leaves value at the default. The default then still
            // goes through the minimum check below.
            value = Integer.parseInt( svalue );
         } catch( Exception ex ) {
            // set the value and log an error.
            HWLog.log.trace( this,"getMaxHeartbeatTimeoutValue(int)","("+hardwareLocation+") "+ "Invalid max heartbeat timeout value for the key "+device_value_key+" in the "+"HardwareLayer"+".properties file: "+ex.getMessage());
         }
         
         // Format the the value to the low limit.
         if( value < MIN_HEARTBEAT_TIMEOUT_SECS ) {
            // set the value to the default and log an error.
            HWLog.log.trace( this,"getMaxHeartbeatTimeoutValue(int)","("+hardwareLocation+") "+"Invalid max heartbeat timeout value for the key "+device_value_key+" in the "+"HardwareLayer"+".properties file is set to "+value+" (must be greater than or equal to "+MIN_HEARTBEAT_TIMEOUT_SECS+")" );
            value = defaultHeartbeatTimeout;
         }
      }
      
      // Return the desire value.
      return value;
   }
   
   /**
    * This method creates the device element and returns it. 
    * 
    * @param deviceName The device to create an element for.
    * 
    * @return The corresponding device element. 
    */
   protected abstract Element createElement( String deviceName );
   
   /**
    * This method handles device events for all deviceNames in the memory map. For down events every device that is still
    * alive is killed in the memory map, a device left event is sent for it and its elements are then either destroyed or
    * killed in the element catalog. The events will have a reason code of 0.
    * 
    * @param stateUp Indicated if we are sending out up or down events. Yes (true) is for Up Events and No(false) is for Down Events.
    * @param destroyElement If there is a device left event and another client is not taking over this device then we need to destroy
    *        the element.
    */
   protected final void sendDeviceEvents( boolean stateUp, boolean destroyElement )
   {
      sendDeviceEvents( stateUp, destroyElement, 0);
   }
   
   /**
    * This method handles device events for all deviceNames in the memory map. For down events every device that is still
    * alive is killed in the memory map, a device left event is sent for it and its elements are then either destroyed or
    * killed in the element catalog.
    * 
    * @param stateUp Indicated if we are sending out up or down events. Yes (true) is for Up Events and No(false) is for Down Events.
    * @param destroyElement If there is a device left event and another client is not taking over this device then we need to destroy
    *        the element.
    * @param reason The reason for the event to occur.
    */
   protected final void sendDeviceEvents( boolean stateUp, boolean destroyElement, int reason )
   {
      HWLog.log.entry(this,"sendDeviceEvents(boolean,boolean)","(" +hardwareLocation+ ") Entering method with following parameters:  isConnected="+stateUp+", destroyElements="+destroyElement+", reasonCode="+reason);
      StateMonitor sm = getStateMonitor();
      
      // Well wait a bit if we don't have a state reference yet. 
      for( int i=0;i<20 && sm == null; i++ ) {
         HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","(" +hardwareLocation+ ") StateMonitor reference is still null; will wait for a bit and try again");
         
         try {
            Thread.sleep(1000);
         } catch (InterruptedException e) {
            HWLog.log.exception(this,"sendDeviceEvents(boolean,boolean)",e);
         }
         sm = getStateMonitor(); 
      }
      
      DeviceMemoryMap memoryMap = null;
      // We can only send out device events if the state monitor is not null. 
      if (sm != null) {
         // Get the device memory map.
         memoryMap = sm.getMemoryMap();
         
         // Well wait a bit if we don't have a memoryMap reference yet. 
         for( int i=0;i<20 && memoryMap == null; i++ ) {
            HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","(" +hardwareLocation+ ") MemoryMap reference is still null; will wait for a bit and try again");
            
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
               HWLog.log.exception(this,"sendDeviceEvents(boolean,boolean)",e);
            }
            memoryMap = sm.getMemoryMap();
         }   
      }
      
      // We can only send out device events if the memory map is not null. 
      if (sm != null && memoryMap != null) {
         // Get the device type and all the device names.
         String deviceType = getHardwareLayer().getHardwareLayerDeviceType();
         String[] allDeviceNames = memoryMap.getAllDevices();

         // Create the device event type based on the stateUp boolean. 
         int eventType = stateUp ? 2 : 1;
         
         //Loop through all devices and see if there alive or not.
         int size = allDeviceNames.length;
         List elementList = new ArrayList(allDeviceNames.length);
         List deviceNameList = new ArrayList(allDeviceNames.length);
         for( int i=0; i<size; i++ )
         {
            // Check to see if the current device is alive or not.
            boolean isAlive = false;
            try {
               isAlive = memoryMap.isDeviceAlive(allDeviceNames[i]);
            }
            catch (DeviceNotFoundException ex ) {
               isAlive = false;
            }
            
            // Check to see if we should kill the device manually.  
            if( !stateUp && !stateUp == isAlive ) 
            {
               HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","(" +hardwareLocation+ ") Killing "+deviceType+" "+allDeviceNames[i]+" in memory map");
               memoryMap.killDevice(allDeviceNames[i]);
               sendDeviceEvent( eventType, allDeviceNames[i], reason );
               
               Element element = createElement(allDeviceNames[i]);
               elementList.add( element );
               deviceNameList.add( allDeviceNames[i] );
               
               HWLog.log.message(this, "sendDeviceEvents(boolean,boolean)", "IWNH1037E", 
            		   new String[] { element.getElementID(), getHardwareLocation() });
            }
            // Check to see if the device is still not running.
            else if( !stateUp && !isAlive ) 
            {
               // Device is still not accessible.
               HWLog.log.trace( this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"Device "+allDeviceNames[i]+" ("+deviceType+") is still not accessible" );
            }
            else if( !stateUp && destroyElement ) 
            {
               // Lastly after we are set to destroy elements. This assumes that the elements have been replaced on another server.
               elementList.add( createElement(allDeviceNames[i]) );
               deviceNameList.add( allDeviceNames[i] );
            }
         }
         // Holds the same devices as elementList, in the same order, and is used only for the log
         // output below.
         String[] deviceNames = (String[]) deviceNameList.toArray(new String[deviceNameList.size()]);
         
         // Destroy/life elements in the element catalog. 
         if( !stateUp && destroyElement )
         {
            // Destroy the current device elements.
            if( deviceNames.length > 0 ) {
               HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"Destroying the following "+deviceType+"s in the element catalog:", deviceNames ); 
            } else {
               HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"There are no elements that need to be destroyed" ); 
            }
            
            size = elementList.size();
            for( int i=0; i<size; i++ )
            {
               // Get the current element.
               Element element = (Element)elementList.get(i);
               ElementCatalogResult elementCatalogResult = CSM.getECMgr().destroySuperParentAndChildren(element.getElementID());
               if (elementCatalogResult.anyErrorMsgs()) {
                  HWLog.log.error(this,"sendDeviceEvents(boolean,boolean)", "Failed destroying elements for the ESS "+element.getElementID()+": "+elementCatalogResult.toString());
               }
            }
         } 
         else if( !stateUp )  
         {
            // Mark the device as false in the element catalog. 
            if( deviceNames.length > 0 ) {
               HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"Killing the following "+deviceType+"s in the element catalog:", deviceNames ); 
            } else {
               HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"There are no elements that need to be killed" ); 
            }
            
            size = elementList.size();
            for( int i=0; i<size; i++ )
            {
               // Get the current element.
               Element element = (Element)elementList.get(i);
               ElementCatalogResult elementCatalogResult = CSM.getECMgr().updateLifeofSuperParentAndChildren(false, element.getElementID());
               if (elementCatalogResult.anyErrorMsgs()) {
                  HWLog.log.error(this,"sendDeviceEvents(boolean,boolean)", "Failed killing the element life of the ESS "+element.getElementID()+": "+elementCatalogResult.toString());
               }
            }
         }
         
         HWLog.log.trace(this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"Exiting method with following parameters:  isConnected="+stateUp+", destroyElements="+destroyElement+"; All device name(s):",allDeviceNames);
      } 
      else {
         HWLog.log.exit(this,"sendDeviceEvents(boolean,boolean)","("+hardwareLocation+") "+"Unable to send any device events for one of the following reasons:  stateMonitor="+(sm == null ? "null" : "exists")+", memoryMap="+(memoryMap == null ? "null" : "exists") + "; Exiting method with following parameters:  isConnected="+stateUp+", destroyElements="+destroyElement);
      }
   }
   
   /**
    * This method sends out a device join or left event. 
    * 
    * @param eventType The type of event to send out. 
    * @param deviceName The name of the device to send the event for. 
    * @param reason The reason code for the event.
    */
   protected final void sendDeviceEvent( int eventType, String deviceName, int reason )
   {
      DeviceBoxEvent deviceLeft = new DeviceBoxEvent( eventType, getHardwareLayer().getHardwareLayerDeviceType(), createElement(deviceName).getElementID(), reason );
      StateMonitor sm = getStateMonitor();
      // This has no null check either, so it must not be called before the state monitor exists.
      // sendDeviceEvents waits for the monitor before calling it.
      sm.sendEvent( deviceLeft );
   }
   
   /**
    * This method sends out a device join or left event. The events will have a reason code of 0.
    * 
    * @param eventType The type of event to send out. 
    * @param deviceName The name of the device to send the event for. 
    */
   protected final void sendDeviceEvent( int eventType, String deviceName ) 
   {
      // Send out the event.
      sendDeviceEvent( eventType, deviceName, 0 );
   }
   
   /** 
    * This provides a clean way to use the single ElementProvider for all
    * HardwareClients. 
    */  
   public final ECMgr getElementProvider()
   {
      return hardwareLayer.getElementProvider();
   }
   
   /** 
    * This should be called when hardware client knowns the EC has been updated. 
    * This notifies the state monitor that there have possibly been changes to 
    * the EC that will need to be updated in the memory map.
    */  
   public final void elementCatalogRefresh()
   {
      // acquire state monitor. 
      StateMonitor sm = getStateMonitor();
      
      // can't do anything if it doesn't exist
      if( sm == null ) {
         HWLog.log.trace( this,"elementCatalogRefresh()","("+getHardwareLocation()+") State Monitor is null" );
         return;
      }
      
      // Notify state monitor
      HWLog.log.trace( this,"elementCatalogRefresh()","("+getHardwareLocation()+") Notifying state monitor of Element Catalog update by calling populate EC" );
      sm.elementCatalogEvent();
   }
   
   /**
    * This provides the hardware service locking key of the owning HardwareLayer.
    */
   protected final String getHWServiceLockingKey()
   {
      return hardwareLayer.getHWServiceLockingKey();
   }
   
   /**
    * This method returns the StateMonitor associated with this HardwareClient.
    * 
    * @return StateMonitor
    */
   public abstract StateMonitor getStateMonitor();
   
   /**
    * This method returns the HardwareLayer which the HardwareClient is part of.
    * 
    * @return HardwareLayer
    */
   public final HardwareLayer getHardwareLayer()
   {
      return hardwareLayer;
   }
   
   /**
    * This method returns the unique name used to identify the HardwareClientProvider that was used
    * to create the HardwareClient.
    * 
    * @return The unique name.
    */ 
   public final String getUniqueName()
   {
      return uniqueName;
   }   
}
