package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.events.DeviceBoxEvent;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.DeviceMemoryMap;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.StateMonitor;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.client.ESSAPIClient;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.config.LSSConfig;
import com.ibm.ess.api.config.VolumeConfig;
import com.ibm.ess.api.config.ext.EssInfo;
import com.ibm.ess.api.config.ext.LssInfo;
import com.ibm.ess.api.config.ext.VolumeInfo;

/**
 * Keeps the state of one ESS box: it listens for hardware events through its own event handler
 * thread and keeps configuration data in a memory map. Device addresses and device types come from
 * that map first, and from the element catalog when the map has no entry.
 */
final class ESSStateMonitor extends StateMonitor {
    /**
     * The ESS API client.
     */
    private final ESSAPIClient                       apiClient;
    /**
     * The event handler.
     */
    private final ESSEventHandler                    eventHandler;

    /**
     * This field is assigned last in the constructor, after the event handler thread has started
     * and been registered with the API client. Until that assignment it is still null.
     */
    private final ESSMemoryMap                       memoryMap;

    ESSStateMonitor(ESSHardwareClient hwClient, ESSAPIClient apiClient) {
        // The populator handed to the superclass is built here. createECPopulator builds a second
        // one of the same kind from the same hardware client.
        super(hwClient, new ESSElementCatalogPopulator(hwClient)); // Create the
                                                                   // ElementCatalog
                                                                   // populator.


        this.apiClient = apiClient;

        // Start up the event handler so that we can register it with the API
        // client.
        eventHandler = new ESSEventHandler(this); // Create the event
                                                  // handler to handle
                                                  // events.
        eventHandler.start(); // Start the event handler thread.

        // Register for events with the API client.
        apiClient.setEventListener(eventHandler);

        // Create the memory map that is used to stored configuration data for
        // the hardware.
        memoryMap = new ESSMemoryMap(); // Create the memory map that is used to
                                        // track information about the ESS.
    }

    /**
     * Returns the memory map for the ESS.
     */
    public DeviceMemoryMap getMemoryMap() {
        // Returns the map typed as the ESS memory map, so callers that know the device can cast it
        // back to get at the ESS bitmap.
        return memoryMap;
    }

    /**
     * Just stop the event handler from running so that no more events
     * are processed.
     */
    protected void shutDownSpecific() {
        // Stop the event handler from processing any further events.
        eventHandler.stopThread(); // Stop the event handler thread.
    }

    /**
     * Create the Element Catalog Populator used to populate the Element
     * Catalog.
     * 
     * @return ElementCatalogPopulator The Element Catalog Populator.
     */
    protected ElementCatalogPopulator createECPopulator() {
        // The cast expects the hardware client passed to the constructor, which is always an
        // ESSHardwareClient.
        return new ESSElementCatalogPopulator(
                                              (ESSHardwareClient) getHardwareClient()); // Create
                                                                                        // and
                                                                                        // return
                                                                                        // the
                                                                                        // Element
                                                                                        // Catalog
                                                                                        // Populator
                                                                                        // used
                                                                                        // to
                                                                                        // populate
                                                                                        // the
                                                                                        // Element
                                                                                        // Catalog.
    }

    /**
     * Update the PATH information for the managed device.
     */
    protected void pathRefresh() {
        // Obtain the Element Catalog Populator object.
        ESSElementCatalogPopulator ecPopulator = (ESSElementCatalogPopulator) getECPopulator(); // Get
                                                                                                // the
                                                                                                // Element
                                                                                                // Catalog
                                                                                                // Populator.

        // Verify that the Element Catalog Populator exists.
        if (ecPopulator != null) { // Does the Element Catalog Populator exist?
            // Perform the PATH refresh.
            ecPopulator.pathRefresh(); // Perform a PATH refresh for the device.
        }
    }

    /**
     * Converts the integer passed in into a hexadecimal string.
     * 
     * @param value
     *        The value to be Converted into a hexadecimal string.
     * @return The hexadecimal string that represents the integer passed in.
     */
    protected static final String toLssHexString(int value) {
        // The value is written in base 16 and padded to at least two characters. For example, 10
        // gives "a" and then "0a", and 255 gives "ff". Numbers above 255 produce more than two
        // digits and are not cut down. Letters stay lower case.
        return zeroFillString(Integer.toString(value, 16), 2);
    }

    /**
     * Returns the ESSName without the type concatenated on the front.
     * 
     * @param essName
     *        The ESSName that is to have the type removed.
     * @return The ESS Name without the type. (IBM.2107-28016 will return
     *         2107-28016).
     */
    protected static final String parseEssName(String essName) {
        // Find the type and strip it off.
        int indexOf = essName.indexOf('.'); // Check for the first occurrance of
                                            // a period.

        // Check to see if the type is contained with the ESS Name.
        if (indexOf > -1) { // Is the type contained within the ESS Name?
            // The type was found, so move everything to the right of the period
            // into the substring.
            essName = essName.substring(indexOf + 1); // Just get the ESS
                                                      // Serial Number.
        }

        // The name is split at the first period only. For example, "IBM.2107-28016" becomes
        // "2107-28016", and "A.B.C" becomes "B.C". A name with no period is returned as it is. A
        // null name throws NullPointerException.
        return essName;
    }

    /**
     * Returns a complete ESSName built using the type and serial number.
     * 
     * @param essType
     *        The type of this ESS.
     * @param essSequence
     *        The serial number of this ESS.
     * 
     * @return The complete ESS name.
     */
    protected static final String buildEssName(String essType, String essSequence) {
        // This is the reverse of parseEssName: buildEssName("IBM", "2107-28016") gives
        // "IBM.2107-28016". Neither part is checked, so a null part turns into the text "null".
        return new StringBuffer(essType).append('.').append(essSequence).toString(); // Build
                                                                                     // a
                                                                                     // complete
                                                                                     // ESSName
                                                                                     // using
                                                                                     // the
                                                                                     // type
                                                                                     // and
                                                                                     // serial
                                                                                     // number.
    }

    /**
     * Builds a volume identity from the chain volume, then LSS, then ESS. The ESS name uses the
     * same "type.sequence" form that buildEssName produces, and the SSID and LSS number come from
     * the LSS record. A volume without an LSS, or an LSS without an ESS, throws
     * NullPointerException.
     */
    protected static final ESSVolumeIdentification buildEssVolume(VolumeInfo volumeInfo) {
        LssInfo lssInfo = volumeInfo.getLss(); // Get a pointer to the lss
                                               // information
        EssInfo essInfo = lssInfo.getEss(); // Get a pointer to the ess
                                            // information

        return new ESSVolumeIdentification(buildEssName(essInfo.getEssType(),
                                                        essInfo.getEssSequence()),
                                           lssInfo.getSsid(), lssInfo.getLssNumber(),
                                           volumeInfo.getVolumeNumber()); // Return
                                                                          // the
                                                                          // new
                                                                          // object
    }

    /**
     * Retrieves the device address of the first volume of an LSS.
     * 
     * @param essName
     *        The ESS name of the LSS for which the device address is to be found.
     * @param lssNumber
     *        The LSS number for which the device address is to be found.
     */
    protected final int findLssDeviceAddress(String essName, int lssNumber) {
        // The memory map is checked first. The element catalog is used only when there is no ESS
        // config, no config for this LSS, or the LSS reports a negative first volume number.
        ESSConfig essConfig = memoryMap.getEssBitmap(); // Get the ESS config so
                                                        // that we can get the
                                                        // LSS config.

        // Check to see if we have an ESS config or an LSS config.
        if (essConfig != null) { // Is there an ESS config?
            // Get the LSS config from the memory map.
            LSSConfig lssConfig = essConfig.getLss(lssNumber); // Get the LSS
                                                               // config from
                                                               // the LSS config
                                                               // array.

            // Check to see if the LSS config info was found.
            if (lssConfig != null) { // Was an LSS configuration defined for the
                                     // LSS number?
                // Get first device address from the LSS config.
                int deviceAddress = lssConfig.getFirstVolumeNumber(); // Get the
                                                                      // device
                                                                      // address
                                                                      // of the
                                                                      // first
                                                                      // device.

                // Check to see if the device address is missing.
                if (deviceAddress >= 0) { // Was a valid device address found?
                    // Zero counts as a valid address here. Only negative values make the method
                    // fall back to the element catalog.
                    return deviceAddress; // A device address was found, so
                                          // return this device address.
                }
            }
        }

        // A device address was not found all the way through, so we must go
        // find the LSS from the EC.
        return findLssDeviceAddressFromEc(essName, lssNumber);
    }

    /**
     * Set a volume as being an alias. This allows the ESS Device Box to know
     * that this volume is an alias volume and set the indicator to for the
     * device showing that this volume is an alias device.
     * 
     * @param essVolume
     *        The volume that is to be set as an alias.
     * @return If the volume was set to being an alias device.
     */
    protected final boolean setVolumeAsAlias(ESSVolumeIdentification essVolume) {
        // Check for null.
        if (essVolume == null) { // Was the volume object null?
            // The ESSVolumeIdentification object was null, so log an error
            // indicating this fact.
            HWLog.log.error(this, "setVolumeAsAlias()", "The volume was null when passed into the method"); // Log
                                                                                                            // the
                                                                                                            // error
                                                                                                            // indicating
                                                                                                            // that
                                                                                                            // the
                                                                                                            // ESSVolumeIdentification
                                                                                                            // object
                                                                                                            // was
                                                                                                            // null.

            // No need to go any further.
            return false; // Return false that the volume was not set to being
                          // an alias volume.
        }

        // Get the ESSConfig from the memory map in order to set the volume as
        // being an alias.
        ESSConfig essConfig = this.memoryMap.getEssBitmap(); // Get the ESS
                                                             // config for this
                                                             // ESS device.

        // Figure out if we found the ESS config.
        if (essConfig == null) { // Was the ESS config not found?
            // There was no ESS configuration, so the LSS can't be found so log
            // a warning that the volume could not be set to an alias volume.
            HWLog.log.warning(this, "setVolumeAsAlias()",
                              new StringBuffer("There was no ESSConfig set yet for volume ").append(essVolume.toString()).toString()); // We
                                                                                                                                       // need
                                                                                                                                       // to
                                                                                                                                       // let
                                                                                                                                       // someone
                                                                                                                                       // know
                                                                                                                                       // that
                                                                                                                                       // we
                                                                                                                                       // can't
                                                                                                                                       // set
                                                                                                                                       // this
                                                                                                                                       // volume
                                                                                                                                       // as
                                                                                                                                       // being
                                                                                                                                       // an
                                                                                                                                       // alias.

            return false; // Return that the volume was not set to an alias
                          // volume.
        }

        // The config was found, so now we need to find the LSS config that this
        // volume resides on.
        LSSConfig lssConfig = essConfig.getLss(essVolume.getLss()); // Get the
                                                                    // LSS that
                                                                    // holds this
                                                                    // LSS
                                                                    // Number.

        // Check to see if the LSS was found.
        if (lssConfig == null) { // Was the LSS Configuration not found?
            // Each of the three failure paths logs a warning and returns false without throwing,
            // so callers such as VolserManager can carry on.
            HWLog.log.warning(this, "setVolumeAsAlias()",
                              new StringBuffer("The LSS was not found in the bitmap for volume ").append(essVolume.toString()).toString()); // Log
                                                                                                                                          // that
                                                                                                                                          // the
                                                                                                                                          // LSS
                                                                                                                                          // was
                                                                                                                                          // not
                                                                                                                                          // found.

            return false; // Return that the volume was not set to an alias
                          // volume.
        }

        // The LSS was found, so now it is time to find the volume.
        VolumeConfig volumeConfig = lssConfig.getVolume(essVolume.getVolumeID()); // Find
                                                                                  // the
                                                                                  // volume
                                                                                  // based
                                                                                  // off
                                                                                  // the
                                                                                  // volume
                                                                                  // ID.

        // Check to see if the volume was found.
        if (volumeConfig == null) { // Was the volume not found?
            // If the volume is found, the alias flag is set on the shared config object in the
            // memory map. Nothing is copied, so later readers of the bitmap see the change.
            HWLog.log.warning(this, "setVolumeAsAlias()",
                              new StringBuffer("The volume was not found in the bitmap  for volume ").append(essVolume.toString()).toString()); // Log
                                                                                                                                                // that
                                                                                                                                                // the
                                                                                                                                                // volume
                                                                                                                                                // was
                                                                                                                                                // not
                                                                                                                                                // found
                                                                                                                                                // in
                                                                                                                                                // order
                                                                                                                                                // to
                                                                                                                                                // set
                                                                                                                                                // it
                                                                                                                                                // as
                                                                                                                                                // being
                                                                                                                                                // an
                                                                                                                                                // alias.

            return false; // Return that the volume was not set to an alias
                          // volume.
        }

        // The volume was found, so now set the volume as being an alias so that
        // it can be detected by the device box.
        volumeConfig.setAlias(true); // Tell the volume configuration object
                                     // that it is in fact an alias.

        return true; // Return that the volume has been successfully set to
                     // being an alias.
    }

    /**
     * Find the LSS Device Address from the element catalog.
     * 
     * @param essName
     *        The ESS name for which the LSS device address is needed.
     * @param lssNumber
     *        The LSS Number for which the LSS device address is needed.
     * @return The first device address of this LSS.
     */
    private static final int findLssDeviceAddressFromEc(String essName, int lssNumber) {
        // The address of an LSS is taken from the first child element under the LSS container.
        // This method never throws; "not found" and any failure both return -1, so callers have to
        // test for a negative result.
        try { // Catch any exceptions.
            // The device address for an LSS is the address of the first volume
            // of that LSS. Therefore retrieve the first element ID for the LSS
            // element.
            Element lssElement = ECDBCmdHandler.findFirstElementByParentID(ESSElementCreator.getLssElementID(essName,
                                                                                                             lssNumber)); // Find
                                                                                                                          // the
                                                                                                                          // first
                                                                                                                          // element
                                                                                                                          // in
                                                                                                                          // the
                                                                                                                          // container
                                                                                                                          // and
                                                                                                                          // return
                                                                                                                          // the
                                                                                                                          // element.

            // Check to see if the element was found.
            if (lssElement == null) { // Was the element not found?
                // The LSS element ID is built a second time here only for the log message.
                HWLog.log.debug("ESSStateMonitor", "findLssDeviceAddressFromEc",
                                new StringBuffer("There was no device found for ").append(ESSElementCreator.getLssElementID(essName,
                                                                                                                            lssNumber)).toString()); // Log
                                                                                                                                                     // that
                                                                                                                                                     // an
                                                                                                                                                     // element
                                                                                                                                                     // could
                                                                                                                                                     // not
                                                                                                                                                     // be
                                                                                                                                                     // found.

                return -1; // Return -1 stating that no device Address could be
                           // found.
            } else { // Was an element found?
                // The child's element ID is parsed as a volume identification, and its volume
                // number is used as the device address.
                return (new ESSVolumeIdentification(
                                                    lssElement.getElementID())).getVolumeID(); // Parse
                                                                                               // the
                                                                                               // device
                                                                                               // address
                                                                                               // from
                                                                                               // the
                                                                                               // element
                                                                                               // ID.
            }
        } catch (Throwable e) { // Catch any exceptions.
            // Catch what ever exception was thrown by trying to find a device
            // address,
            // log it to the HWlog and return -1.
            HWLog.log.exception("ESSStateMonitor", "findLssDeviceAddressFromEc", e); // We
                                                                                     // need
                                                                                     // to
                                                                                     // indicate
                                                                                     // that
                                                                                     // an
                                                                                     // exception
                                                                                     // occurred
                                                                                     // when
                                                                                     // trying
                                                                                     // to
                                                                                     // find
                                                                                     // the
                                                                                     // device
                                                                                     // address
                                                                                     // of
                                                                                     // an
                                                                                     // LSS.

            return -1; // Return -1 as no device address was found.
        }
    }

    /**
     * Gets the LSS device type, preferring the in-memory config. The element catalog is used only
     * when the ESS config or the LSS config is missing. Returns -1 if the catalog cannot answer
     * either.
     */
    protected static final int getDeviceType(ESSConfig essConfig, String essName, int lssNumber) {
        // Verify that there is an ESS config.
        if (essConfig == null) {
            // No ESS config, so go to the element catalog.
            return getLssDeviceTypeFromEc(essName, lssNumber);
        }

        // Get the LSS config for the LSS number.
        LSSConfig lssConfig = essConfig.getLss(lssNumber);

        // Verify that an LSS config was found.
        if (lssConfig == null) {
            // No LSS config, so go to the element catalog.
            return getLssDeviceTypeFromEc(essName, lssNumber);
        }

        // Return the device type of the LSS.
        return lssConfig.getDeviceType();
    }

    /**
     * Same as the LSS version, but for one volume. The element catalog is used when the ESS, LSS
     * or volume config is missing. An element found by this route gives back 9 or 30, while the
     * config path returns whatever value volConfig.getType() holds.
     */
    protected static final int getDeviceType(ESSConfig essConfig,
                                             String essName,
                                             int lssNumber,
                                             int volumeNumber) {
        // Verify that there is an ESS config.
        if (essConfig == null) {
            // No ESS config, so go to the element catalog.
            return getVolDeviceTypeFromEc(essName, lssNumber, volumeNumber);
        }

        // Get the LSS config for the LSS number.
        LSSConfig lssConfig = essConfig.getLss(lssNumber);

        // Verify that an LSS config was found.
        if (lssConfig == null) {
            // No LSS config, so go to the element catalog.
            return getVolDeviceTypeFromEc(essName, lssNumber, volumeNumber);
        }

        // Get the volume config for the volume number.
        VolumeConfig volConfig = lssConfig.getVolume(volumeNumber);

        // Check to see if a volume config was found.
        if (volConfig == null) {
            // Volume config not found, so go to the element catalog.
            return getVolDeviceTypeFromEc(essName, lssNumber, volumeNumber);
        }

        // Return the device type of the volume.
        return volConfig.getType();
    }

    /**
     * Turns any failure from the element catalog into -1, so lookups of device type never throw.
     */
    private static final int getLssDeviceTypeFromEc(String essName, int lssNumber) {
        // Get the LSS device type from the element catalog.
        try {
            // This looks up the LSS element by its own ID, not by its first child as
            // findLssDeviceAddressFromEc does.
            return getDeviceTypeFromEc(ESSElementCreator.getLssElementID(essName,
                                                                         lssNumber));
        } catch (Throwable t) {
            // Log the exception.
            HWLog.log.exception("ESSStateMonitor", "getLssDeviceTypeFromEc", t);
        }

        // This line is reached only after an exception has been logged.
        return -1;
    }

    /**
     * The element ID for the volume is built from the ESS name, the LSS number and the volume
     * number.
     */
    private static final int getVolDeviceTypeFromEc(String essName,
                                                    int lssNumber,
                                                    int volumeNumber) {
        // Get the volume device type from the element catalog.
        try {
            // Any failure is logged and gives -1, the same as a missing element.
            return getDeviceTypeFromEc(ESSVolumeIdentification.buildElementID(essName,
                                                                              lssNumber,
                                                                              volumeNumber));
        } catch (Throwable t) {
            // Log the exception.
            HWLog.log.exception("ESSStateMonitor", "getVolDeviceTypeFromEc", t);
        }

        // This line is reached only after an exception has been logged.
        return -1;
    }

    /**
     * Maps the type of a catalog element to a device type code. Returns -1 when there is no
     * element or no element type, 9 for "FIXEDBLK" or "FIXEDBLK-520", and 30 for any other type
     * string.
     */
    private static final int getDeviceTypeFromEc(String elementID) {
        // Get the element by the element ID.
        Element element = ECDBCmdHandler.findElementByElementID(elementID);

        // Verify that an element was found.
        if (element == null) {
            // No element, so return -1.
            return -1;
        }

        // Get the element type so that we can determine what this device type
        // is.
        String elementType = element.getElementType();

        // Verify that the element type was found.
        if (element.getElementType() == null) {
            // No element type, so return -1.
            return -1;
        }

        // Determine what type of device type this is.
        if (elementType.equals("FIXEDBLK")
            || elementType.equals("FIXEDBLK")
            || elementType.equals("FIXEDBLK-520")) {
            // This is a fixed block device.
            return 9;
        }

        // It can only be either fixed block or CKD, so we must have something
        // that isn't supported or must be CKD.
        return 30;
    }

    /**
     * Send a device box event.
     * 
     * @param boxNum
     *        The box number to send the event on.
     * @param location
     *        The location of the box.
     */
    public final void sendDeviceEvent(int boxNum, String location) {
        // The box number and location are passed through unchanged. The device type always comes
        // from ESSECConstants.
        sendEvent(new DeviceBoxEvent(boxNum,
                                     ESSECConstants.deviceTypeConstant(),
                                     location)); // Create a new device event.
    }
}
