package com.ibm.csm.server.hw.svc.cim.tools;

import com.ibm.csm.server.hw.VersionInfo;
import com.ibm.csm.server.hw.svc.cim.SVCConfigurables;
import com.ibm.csm.server.log.HWLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

import org.sblim.wbem.client.CIMClient;

/**
 * This class is responsible for providing CIMConversionTools based on
 * version of CIM profiles running on a specific host.<p>
 *
 */
public final class CIMConversionToolsFactory {

   // Your tools will vary from version to version
   private static final Hashtable hostProfiles =
         new Hashtable();

   /**
    * The keys are profile version strings or a class name. getDefaultConversionTools adds entries
    * at runtime.
    */
   private static final Hashtable conversionToolsClasses =
         new Hashtable();

   /**
    * Each key is a "host:port" location that a thread is waiting on, and its value is the String
    * used as that location's monitor. An entry exists only while at least one waiter has
    * registered and no update has yet arrived.
    */
   private static final Hashtable awaitingUpdateLocks =
         new Hashtable();

   // Initialize the hashtable of conversion tool classes
   static {
      // The keys are Copy Services profile version strings as reported in VersionInfo, and they
      // must match exactly. For example, "1.2.0" selects PegasusConversionTools.
      conversionToolsClasses.put("1.0.3",
         CIMConversionTools.class);
      conversionToolsClasses.put("1.2.0",
         PegasusConversionTools.class);
   }

   /**
    * This class cannot be instantiated.
    */
   private CIMConversionToolsFactory() {
      super();
   }

   /**
    * This method returns an instance of the CIMConversionTools for manipulating
    * specific CIM profiles for the system the client connects.
    *
    * @param client CIMClient in use to connect to the hardware.
    * @return A version specific implementation of CIMConversionTools for use
    *         with manipulating specific CIM profiles for the hardware.
    * @exception IllegalArgumentException If the specified CIMClient is null.
    */
   public static final CIMConversionTools getConversionTools(
         CIMClient client)
      throws IllegalArgumentException,
             ProfileTimeoutException {

      // Mapping and lookup both key on "host:port" taken from the client's namespace. A client
      // pointed at the same host on another port therefore has a separate entry.
      if (client == null) {
         throw new IllegalArgumentException("CIMClient specified cannot be null.");
      }

      // Get the conversion tools via the standard method
      return getConversionTools(client.getNameSpace().getHost() + ":"
         + client.getNameSpace().getPort());
   }

   /**
    * This method returns an instance of the CIMConversionTools for manipulating
    * specific CIM profiles for the specific hostname specified.
    *
    * @param hostname Hostname of the hardware system to interact with.
    * @return A version specific implementation of CIMConversionTools for use
    *         with manipulating specific CIM profiles for the hardware.
    * @throws IllegalArgumentException If the specified hostname is null.
    * @throws ProfileTimeoutException If a timeout occurs while attempting to
    *         retrieve the specific version of the CIM Profile.
    */
   public static final CIMConversionTools getConversionTools(String hostname)
      throws IllegalArgumentException,
             ProfileTimeoutException {

      if (hostname == null) {
         throw new IllegalArgumentException("Hostname specified cannot be null.");
      }

      HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools",
         "Looking up CIMConversionTools for " + hostname);

      // Locate version specific implementation
      CIMConversionTools conversionTools =
         (CIMConversionTools)hostProfiles.get(hostname);

      // A host seen for the first time blocks the caller until
      // updateCopyServicesProfileInformation maps it, for at most 10 minutes (600000 ms). An
      // update that lands before the wait begins is found there, so no wait happens.
      if (conversionTools == null) {

         HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools",
            "Could not locate CIMConversionTools for " + hostname +
             " - waiting until it becomes available.");

         // Set on a lock, waiting on the update
         waitForUpdate(hostname);

         // Retry for the hardware location
         conversionTools = (CIMConversionTools)hostProfiles.get(hostname);

         // A null here means the wait ended, by timeout or interrupt, before any update mapped
         // this exact key.
         if (conversionTools == null) {
            HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools",
               "Timed out attempting to get conversion tools");
            throw new ProfileTimeoutException(
               "Timed out attempting to get ConversionTools for "
               + hostname);
         }
      }

      // Return the conversion tools
      HWLog.log.debug("CIMConversionToolsFactory", "getConversionTools",
         "Returning profile " + (conversionTools != null
         ? (conversionTools.getClass() + "") : "null") + " for " + hostname);

      return conversionTools;
   }

   /**
    * This method allows us to map a specific VersionInformation object to
    * the hostname the specified CIMClient connects to.<p>
    *
    * @param client CIMClient connected to the hardware for specific Copy
    *        Services operations.
    * @param versionInfo Object which contains all pertinent management
    *        system and component version information for the hardware.
    * @exception IllegalArgumentException If the specified CIMClient, or
    *            VersionInfo Object is null.
    */
   public static final void updateCopyServicesProfileInformation(
         CIMClient client, VersionInfo versionInfo)
      throws IllegalArgumentException {

      if (client == null) {
         throw new IllegalArgumentException("CIMClient specified cannot be null.");
      }

      // Validate that the versionInfo was not null
      if (versionInfo == null) {
         throw new IllegalArgumentException("VersionInfo "
            + "specified cannot be null.");
      }

      // Retrieve the hostname being connected to by the client
      String hostname = client.getNameSpace().getHost() + ":"
         + client.getNameSpace().getPort();

      // If the versionInfo is not null, then we should be able to access
      // the components out of it
      String copyServicesProfileVersion = versionInfo.getComponentVersion(
         SVCConfigurables.CopyServicesProfileName);

      // An unknown or null profile version misses this table and falls back to the default tools
      // rather than failing.
      Class conversionToolClass = (Class)conversionToolsClasses.get(
         copyServicesProfileVersion);

      CIMConversionTools conversionTools = null;

      // Instantiate the proper class
      if (conversionToolClass == null) {
         // Use the default
         conversionTools = getDefaultConversionTools();
      } else {
         // Instantiate a new version of the conversion tools
         conversionTools = instantiateConversionTools(conversionToolClass);
      }

      // Log a message to indicate the host will use this profile
      HWLog.log.info("CIMConversionToolsFactory",
         "updateCopyServicesProfileInformation",
         client.getNameSpace().getHost() + " will use profile "
         + (conversionToolClass != null ? conversionToolClass.getName()
            : conversionTools.getClass().getName()));

      // Set the conversionTools object
      updateConversionTools(hostname, conversionTools);

      // Now lets do a reverse lookup on any names assigned to this host
      // and any other objects interested in the host location
      try {
         // Obtain the address where the hostname is hosted at
         InetAddress[] addresses = InetAddress.getAllByName(
            client.getNameSpace().getHost());
         // If the host cannot be resolved, only the exact "host:port" key is mapped, and lookups
         // through other names still block.
         final int port = client.getNameSpace().getPort();

         // Probe all aliases for the name of this host
         for (int i = 0; i < addresses.length; i++) {

            // Create an alias and set this for the client as well
            final String hostnameAlias = addresses[i].getHostName() + ":"
               + port;

            // Create an alias and set this for the client as well
            final String hostnameAlias1 = addresses[i].getHostAddress()
               + ":" + port;

            // Set both
            updateConversionTools(hostnameAlias, conversionTools);
            updateConversionTools(hostnameAlias1, conversionTools);

         }

      } catch (UnknownHostException uhe) {
         HWLog.log.warning("CIMConversionToolsFactory",
            "updateCopyServicesProfileInformation",
            "Received an unknown host exception when attempting "
            + "to map other hostnames to the profile - other hostnames "
            + "will not be bound - lookup failed for "
            + client.getNameSpace().getHost());
      }
   }

   /**
    * Utility routine to retrieve the default CIMConversionTools for
    * a specific CIM Profile.
    *
    * @return The CIMConversionTools for use with specific CIM Operations.
    */
   private static final CIMConversionTools getDefaultConversionTools() {
      // Get the CIMConversionTools class
      Class conversionToolsClass = (Class)conversionToolsClasses.get(
            SVCConfigurables.DefaultCopyServicesProfile);

      // If we couldnt locate this class, lets load it
      if (conversionToolsClass == null) {
         try {
            // The configured default is treated as a fully qualified class name and loaded by
            // reflection. The result is cached under that same name, so the load happens only
            // once.
            conversionToolsClass = Class.forName(
               SVCConfigurables.DefaultCopyServicesProfile);

            // Set it into the hashtable to avoid an additional lookup
            conversionToolsClasses.put(
               SVCConfigurables.DefaultCopyServicesProfile,
               conversionToolsClass);

         } catch (ClassNotFoundException cnfe) {
            HWLog.log.error("CIMConversionToolsFactory",
               "getDefaultConversionTools",
               "DefaultCopyServicesProfile "
               + SVCConfigurables.DefaultCopyServicesProfile
               + " not found - forcing to use "
               + CIMConversionTools.class.getName());
            HWLog.log.exception("CIMConversionToolsFactory",
               "getDefaultConversionTools",
               cnfe);

            // Something is wrong with the class - force to use
            // CIMConversionTools
            conversionToolsClasses.put(
               SVCConfigurables.DefaultCopyServicesProfile,
               PegasusConversionTools.class);
            conversionToolsClass = CIMConversionTools.class;
         }
      }

      return instantiateConversionTools(conversionToolsClass);
   }

   /**
    * Utility routine used to update the conversion tools for a specific
    * hardware location.<p>
    *
    * @param hardwareLocation String representing the hardware location to
    *        be mapped to the specific profile represented by the conversion
    *        tools.
    * @param conversionTools Conversion tools to map to the hardware location.
    */
   private static final void updateConversionTools(
         String hardwareLocation, CIMConversionTools conversionTools) {

      HWLog.log.trace("CIMConversionToolsFactory",
         "updateConversionTools",
         "Mapping the profile to the hardware location ("
         + hardwareLocation + ") using conversionTools object "
         + conversionTools);

      // Map the hostname to the conversion tools object
      hostProfiles.put(hardwareLocation, conversionTools);

      // Get the lock object associated with an object
      String lockObject = null;

      synchronized (awaitingUpdateLocks) {
         HWLog.log.trace("CIMConversionToolsFactory",
            "updateConversionTools",
            "Getting any locks for hardwareLocation: "
            + hardwareLocation);

         // Get the lock object associated with the hardware location
         lockObject = (String)awaitingUpdateLocks.remove(hardwareLocation);
      }

      if (lockObject == null) {
         HWLog.log.trace("CIMConversionToolsFactory",
            "updateConversionTools",
            "No lock was found for " + hardwareLocation);

         // There is no one waiting for this hardware location
         return;
      }

      HWLog.log.trace("CIMConversionToolsFactory",
         "updateConversionTools",
         "Notifying all threads holding the lock: " + lockObject);

      // Now notify the thread(s) waiting for this object
      synchronized (lockObject) {
         try {
            HWLog.log.trace("CIMConversionToolsFactor",
               "updateConversionTools","Inside synchronized block");
            // Only threads whose wait began on this same String instance are woken. The instance
            // was stored by waitForUpdate, so the caller of notifyAll must hold its monitor.
            // Taking it here, after the map entry is gone, means a later waiter will register a
            // fresh lock instead of sleeping on this one.
            lockObject.notifyAll();
         } catch (Exception e) {
            HWLog.log.exception("CIMConversionToolsFactory",
               "updateConversionTools",
               e);
         }
      }

   }

   /**
    * Utility routine used to put a thread in a wait state until the profile
    * information has been updated to support Copy Services operations.<p>
    *
    * @param hardwareLocation Hardware location where the caller is waiting
    *        return with an update.
    */
   private static final void waitForUpdate(String hardwareLocation) {
      // Synchronize on the hardware location to prevent
      // simultaneous lookup and notification waste
      String locationLock = null;

      // The lookup and the insert run under the table's monitor, so every thread waiting on one
      // location shares a single lock instance. Each of them is woken by one notifyAll.
      synchronized (awaitingUpdateLocks) {
         // Look to see if there is a lock for this object
         locationLock = (String)awaitingUpdateLocks.get(hardwareLocation);

         // The hostname String itself becomes the monitor. Any other code that synchronizes on an
         // equal, shared instance, such as an interned literal, would contend on the same lock.
         if (locationLock == null) {
            // Set the hardwareLocation as the lock
            locationLock = hardwareLocation;

            // Put the lock object in to act as a flag for the updater
            // thread
            awaitingUpdateLocks.put(hardwareLocation, locationLock);
         }
      }

      HWLog.log.trace("CIMConversionToolsFactory", "waitForUpdate",
         "Waiting for an update to the hardware location at: " +
         hardwareLocation);

      // Synchronize only on the locationLock object
      synchronized (locationLock) {
         // The wait also returns early on a spurious wakeup or on a notify meant for an alias of
         // this location. The caller copes with that by reading hostProfiles again and throwing on
         // null rather than looping.
         try {
            // Wait for 10 minutes, unless the update has already landed
            if (hostProfiles.get(hardwareLocation) == null) {
               locationLock.wait(600000L);
            }
         } catch (Exception e) {
            HWLog.log.exception("CIMConversionToolsFactory",
               "waitForUpdate", e);
         }
      }
   }

   /**
    * Utility routine to instantiate a CIMConversionTool from a loaded class
    * object.
    *
    * @param conversionToolsClass Class which is an instance of
    *        CIMConversionTools.
    * @return An instance of the CIMConversionTools.
    */
   private static final CIMConversionTools instantiateConversionTools(
         Class conversionToolsClass) {


      // We have a Class for the conversion tool we're ready to use
      CIMConversionTools conversionTools = null;

      try {
         // Instantiate a new copy of the class
         conversionTools = (CIMConversionTools)conversionToolsClass.newInstance();
      } catch (Exception e) {
         HWLog.log.error("CIMConversionToolsFactory",
            "instantiateConversionTools",
            "Unable to instantiate an instance of class: "
            + conversionToolsClass);
         HWLog.log.exception("CIMConversionToolsFactory",
            "instantiateConversionTools", e);

         // Use the Pegasus CIMConversionTools
         conversionTools = new PegasusConversionTools();
      }

      return conversionTools;
   }

}
