package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;

import java.util.StringTokenizer;

/**
 * <p>
 * ESSVolumeIdentification.java - Provides a definition for a volume within the
 * IBM ESS Storage. It contains the analogous fields discovered from CCA. It is
 * on the class VolumeIdentification so only the unique information is in this
 * class.
 * </p>
 * <p>
 * Devtype = the ESS type, e.g., ESS800, ESS100, etc.
 * <p>
 * Boxname = hostname or IP address to the ESS.
 * </p>
 * <p>
 * LSS = LSS.
 * </p>
 * <p>
 * Volume = Volume ID.
 * </p>
 * <p>
 * Unit = unit. Invalid for ESS.
 * </p>
 */
public final class ESSVolumeIdentification extends VolumeIdentification {
    /**
     * UID
     */
    private static final long serialVersionUID = 1121813512700001L;
    /**
     * Constant used to identify the storage so this object can be cast
     * into an ESSVolumeIdentification object.
     */
    public static final String VOLUMETYPE     = ESSECConstants.deviceTypeConstant();
    /**
     * Capacity values are in bytes.
     */
    public static final String CAPACITY_UNIT_BYTES = "Bytes";
    /**
     * Capacity values are in cylinders.
     */
    public static final String CAPACITY_UNIT_CYLS = "Cyls";
    /**
     * Capacity values are unknown.
     */
    public static final String CAPACITY_UNIT_UNKNOWN = "Unknown";

    /**
     * The ESS name of the storage server.
     */
    private String       boxName      = null;
    /**
     * The Storage Subsystem ID (SSID) for the LSS.
     */
    private int          ssid         = -1;
    /**
     * The Logical Storage Subsystem (LSS) for this volume.
     */
    private int          lss          = -1;
    /**
     * The Volume identifier for this volume.
     */
    private int          volumeID     = -1;
    /**
     * The volume serial.
     */
    private String       volumeSerial = "";
    /**
     * Indicates whether or not the volume is an alias.
     */
    private boolean      isAlias       = false;

    /**
     * Constructor for an empty ESS volume indentifier object.
     */
    public ESSVolumeIdentification() {
        // Leaves box name null and SSID, LSS and volume at -1, so equals and hashCode must not be
        // called until the box name is set.
        super(VOLUMETYPE);
    }

    /**
     * Constructor where the box name, LSS and Volume ID are known. The SSID
     * will be left as "%" (null).
     * 
     * @param boxName
     *            The ESS box name.
     * @param lss
     *            The LSS for this volume.
     * @param volumeID
     *            The volume ID for this volume.
     */
    public ESSVolumeIdentification(String boxName, int lss, int volumeID) {
        // Go to the main constructor below with SSID set to null.
        this(boxName, -1, lss, volumeID);
    }

    /**
     * Constructor for complete information on the ESS volume.
     * 
     * @param boxName
     *            The ESS box name.
     * @param ssid
     *            The SSID for the LSS.
     * @param lss
     *            The LSS for this volume.
     * @param volumeID
     *            The volume ID for this volume.
     */
    public ESSVolumeIdentification(String boxName, int ssid, int lss,
        int volumeID) {
        // An SSID of -1 means unset and is printed as "%" in the device string.
        super(VOLUMETYPE);

        this.boxName = boxName;
        this.ssid = ssid;
        this.lss = lss;
        this.volumeID = volumeID;
    }

    /**
     * Constructor for an ESS volume indentication from another ESS
     * volume identification.
     * 
     * @param aVolId The volume identification of the other volume.
     */
    public ESSVolumeIdentification(ESSVolumeIdentification aVolId) {
        // The volume serial and alias flag are not copied, so the new object has an empty serial
        // and is not an alias.
        super(VOLUMETYPE);

        boxName = aVolId.boxName;
        ssid = aVolId.ssid;
        lss = aVolId.lss;
        volumeID = aVolId.volumeID;

        // Take care of the capacity information.
        setCapacity(aVolId.getCapacity());
        setCapacityUnit(aVolId.getCapacityUnit());
    }

    /**
     * Constructor that takes in a name and separates it into pieces using the
     * delimiter. The piece are identical to the fields in this object and thus
     * the objects re-created.
     * 
     * @param elementId
     *            The name of the object to recreate.
     * @param delimiter
     *            The delimiter to split the name into usable pieces.
     * @param volumeType
     *            An integer representing the volume type; not used.
     * @exception VolumeBuildException
     *                Is thrown if the name does not properly decompose the
     *                string for the type of device specified.
     */
    private ESSVolumeIdentification(String elementId, String delimiter,
        int volumeType) throws VolumeBuildException {
        // Two formats are accepted. An element ID such as type:box:VOLUME:LLVV holds the LSS and
        // volume as hex digits. A key such as type:VOLUME:box:ssid:lss:volume holds decimal values
        // with "%" for an unset SSID.
        super(VOLUMETYPE);

        // Is this device a VolumeString key or the full ID?
        final StringBuffer sb = new StringBuffer(SEPARATOR);
        sb.append(ESSECConstants.volumeConstant());
        // isVolStrId is true when the text does not start with a device type followed by the
        // volume constant, that is, the element ID form.
        if (isVolStrId(elementId)) { // Element ID: type:boxname:VOLUME:LLVV
            // Create a file separator in order to tokenize the elementID name.
            final StringTokenizer st = new StringTokenizer(elementId, SEPARATOR);

            String piece = null;
            // The element ID form is always split on SEPARATOR, whatever delimiter was passed.
            if (st.hasMoreTokens()) { // Peel off the storage type.
                piece = st.nextToken();

                // This class is used by DS6000, DS8000, etc. The device type
                // shoud
                // translate to same thing.
                if (!piece.equals(VOLUMETYPE) && !piece.equals("DS6000")
                    && !piece.equals("DS8000"))
                    throw new VolumeBuildException("Device is not a "
                        + VOLUMETYPE + " ESSVolumeIdentification object.");

                if (st.hasMoreTokens()) {
                    // Get the box name.
                    boxName = st.nextToken();

                    if (st.hasMoreTokens()) {
                        // Get the "/VOLUME/"
                        piece = st.nextToken();

                        // Make sure this is the right device.
                        if (!piece.equals(VOLUME_STRING))
                            throw new VolumeBuildException("Device is not a "
                                + VOLUMETYPE + ":" + VOLUME_STRING
                                + " ESSVolumeIdentification object (" + piece
                                + ").");

                        if (st.hasMoreTokens()) {
                            // Get the LSS and volume hex digits.
                            piece = st.nextToken();
                            // Only the first four characters of the last token are read. "1A0F"
                            // gives LSS 0x1A = 26 and volume 0x0F = 15; characters after the
                            // fourth are ignored.
                            try {
                                // Looking for 2 characters in the lss portion
                                // of the "00"
                                lss = Integer.parseInt(
                                    piece.substring(0, 2), 16);
                            } catch (Exception e) {
                                // A token shorter than four characters, or one holding non-hex
                                // digits, fails here and is reported as a VolumeBuildException.
                                throw new VolumeBuildException(
                                    "ElementID string is not a valid string input for the ESSVolumeIdentification object (lss is invalid): "
                                        + e.getMessage());
                            }
                            try {
                                // Get volume "00"
                                volumeID = Integer.parseInt(
                                    piece.substring(2, 4), 16);
                            } catch (Exception e) {
                                throw new VolumeBuildException(
                                    "ElementID string is not a valid string input for the ESSVolumeIdentification object (volumeID is invalid): "
                                        + e.getMessage());
                            }
                        }
                    }
                }
            }

            // Make sure the required elements are located.
            if ((boxName == null) || (lss < 0) || (volumeID < 0))
                throw new VolumeBuildException(
                    "ElementID string is not in a valid format for the ESSVolumeIdentification object.");

            return;
        }
        // else -- fall through.
        final StringTokenizer st = new StringTokenizer(elementId, delimiter);
        String piece = null;
        // The key form has no final check for missing pieces, so a short key builds an object with
        // null box name or -1 fields. Number errors here are thrown as NumberFormatException, not
        // VolumeBuildException.
        if (st.hasMoreTokens()) { // Peel off the storage type.
            piece = st.nextToken();

            // This class is used by DS6000, DS8000, etc. The device type
            // shoud
            // translate to same thing.
            if (!piece.equals(VOLUMETYPE) && !piece.equals("DS6000")
                && !piece.equals("DS8000"))
                throw new VolumeBuildException("Device is not a "
                    + VOLUMETYPE + " ESSVolumeIdentification object.");

            if (st.hasMoreTokens()) {
                // Get the "/VOLUME/"
                piece = st.nextToken();

                // Make sure this is the right device.
                if (!piece.equals(VOLUME_STRING))
                    throw new VolumeBuildException("Device is not a "
                        + VOLUMETYPE + ":" + VOLUME_STRING
                        + " ESSVolumeIdentification object.");

                if (st.hasMoreTokens()) {
                    boxName = st.nextToken();

                    if (st.hasMoreTokens()) {
                        piece = st.nextToken();
                        // "%" marks an unset SSID and leaves it at -1.
                        if (!piece.equals("%"))
                            ssid = Integer.parseInt(piece);

                        if (st.hasMoreTokens()) {
                            // Now there is a possibility that the lss portion
                            // may contain non-hex digits. Therefore,
                            // the best way to hexify it is to run the decimal
                            // value through an Integer conversion.
                            lss = getLSSFromString(st.nextToken(), false);

                            if (st.hasMoreTokens()) {
                                volumeID = Integer.parseInt(st.nextToken());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Constructor that takes in a name and separates it into pieces using the
     * delimiter. The piece are identical to the fields in this object and thus
     * the objects re-created.
     * 
     * @param elementId
     *            The name of the object to recreate.
     * @exception VolumeBuildException
     *                Is thrown if the name does not properly decompose the
     *                string for the type of device specified.
     */
    public ESSVolumeIdentification(String elementId)
        throws VolumeBuildException {
        // The volume type argument is ignored; 0 only picks the private constructor.
        this(elementId, SEPARATOR, 0);
    }

    /**
     * Get the LSS from a string, parsed either as a hex or a decimal value.
     * 
     * @param value
     *            The string holding the LSS.
     * @param isHex
     *            When <TRUE> the value is parsed as a HEX value, otherwise as
     *            a decimal value.
     * @return lss The parsed LSS value.
     */
    private static int getLSSFromString(String value, boolean isHex) {
        // A bad number throws NumberFormatException to the caller.
        return (isHex ? Integer.parseInt(value, 16)
            : Integer.parseInt(value));
    }

    /**
     * Returns a String representation of this object.
     * <p>
     * The format of the returned String is:
     * </p>
     * <p>
     * <code>boxname:ssid:lss:volume</code>
     * </p>
     * The SSID is shown as "%" when it is not set.
     * 
     * @return The string representation of this device in the above format.
     */
    protected String specificVolumeString() {
        // Example: box "2105.12345", SSID unset, LSS 26, volume 15 gives "2105.12345:%:26:15" when
        // SEPARATOR is ":". The LSS and volume are decimal here.
        return getDeviceString(boxName, ssid, lss, volumeID);
    }

    /**
     * This method is used to abstract the naming convention used by the key and
     * the toString() method.
     * 
     * @param elementIdString
     *            The ElementID for ESS with all the components.
     * @param ssidStr
     *            The SSID for the disk.
     * @param lss
     *            The lss for the device.
     * @param volume
     *            The volumeid for the device.
     * @return The name of the device, i.e., boxname:%:lss:volume.
     */
    private static String getDeviceString(String elementIdString, int ssidStr,
        int lss, int volume) {
        StringBuffer sb = new StringBuffer(elementIdString);
        sb.append(SEPARATOR);
        // Any negative SSID prints as "%", not only -1.
        sb.append(ssidStr < 0 ? "%" : Integer.toString(ssidStr));
        sb.append(SEPARATOR);
        sb.append(lss);
        sb.append(SEPARATOR);
        sb.append(volume);

        return sb.toString();
    }

    /**
     * Utility method in order to get a hex version of the ES800 configuration
     * object. This method is used in a bean format.
     * 
     * @return Returns ESS800 configuration in a hex format.
     */
    public String toHexString() {
        // The LSS is upper-case hex without zero fill, but the volume ID stays decimal. LSS 26 and
        // volume 15 give "1A" then "15".
        StringBuffer sb = new StringBuffer(VOLUMETYPE);
        sb.append(SEPARATOR).append(VOLUME_STRING);
        sb.append(SEPARATOR);
        sb.append(boxName).append(SEPARATOR);
        sb.append(Integer.toHexString(lss).toUpperCase());
        sb.append(SEPARATOR);
        sb.append(volumeID);

        return sb.toString();
    }

    /**
     * This method is used to take an existing ESS volume identifier and
     * recreate it with the ssid value unset. This method is necessary because
     * adding a ssid value to an existing ESS volume identifier screws up the
     * hashCode and equals methods.
     * 
     * @param volText
     *            The volume identification object represetned as a string.
     * @return Returns the same volume identification object recreated as a
     *         String object.
     * @exception VolumeBuildException
     *                Is thrown if the name does not properly decompose the
     *                string for the type of device specified.
     */
    public static String convertVolumeStringToNullSSID(String volText)
        throws VolumeBuildException {
        // Parsing drops any SSID that was present in element ID form; setSsid(-1) also clears one
        // parsed from a key. The element key carries the SSID, so it is returned with "%" there.
        ESSVolumeIdentification vid = new ESSVolumeIdentification(volText);
        vid.setSsid(-1);

        return vid.getElementKey();
    }

    /**
     * Returns the storageBoxIdentification key.
     * 
     * @return Returns the storage boxID key.
     */
    public String getBoxName() {
        return boxName;
    }

    /**
     * Returns the LSS number.
     * 
     * @return Returns the LSS number.
     */
    public int getLss() {
        return lss;
    }

    /**
     * Returns the SSID of the LSS.
     * 
     * @return Returns the SSID of the LSS.
     */
    public int getSsid() {
        return ssid;
    }

    /**
     * Returns the volume ID for this volume.
     * 
     * @return Returns the value of the volume ID.
     */
    public int getVolumeID() {
        return volumeID;
    }

    /**
     * Sets the name the storage subsystem from the hostname or IP address from
     * which the devices were discovered.
     * 
     * @param boxName
     *            The name of the storage subsystem.
     */
    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    /**
     * Sets the LSS number.
     * 
     * @param lss
     *            The value of the LSS number
     */
    public void setLss(int lss) {
        this.lss = lss;
    }

    /**
     * Sets the SSID of the LSS.
     * 
     * @param ssid
     *            The value of the SSID
     */
    public void setSsid(int ssid) {
        this.ssid = ssid;
    }

    /**
     * Sets the volumeID.
     * 
     * @param volumeID
     *            The value of the Volume ID.
     */
    public void setVolumeID(int volumeID) {
        this.volumeID = volumeID;
    }

    /**
     * Checks whether the name is an element ID rather than a key, i.e. it does
     * not start with one of the device types followed by the volume constant.
     * 
     * @param id
     *            The name of the object to test.
     * @return Returns <TRUE> if the name is not null and is not in key format.
     */
    private static final boolean isVolStrId(String id) {
        StringBuffer sb = new StringBuffer(SEPARATOR);
        sb.append(ESSECConstants.volumeConstant());
        final String typeSep = sb.toString();

        // Returns false for null, so a null id is handled as a key and fails later with a
        // NullPointerException from the tokenizer.
        return (id != null)
            && (!(id.startsWith(new StringBuffer(ESSECConstants.deviceTypeConstant())
                .append(typeSep).toString())))
            && (!(id.startsWith(new StringBuffer("DS6000").append(typeSep).toString())))
            && (!(id.startsWith(new StringBuffer("DS8000").append(typeSep).toString())));
    }

    /**
     * When the flag is <TRUE>, input string in in key format. It is converted
     * to element ID format. Otherwise an element ID is converted to a key.
     * 
     * @param id
     *            The non-unique inputed string for conversion.
     * @param isKey
     *            <TRUE> when the input value is a KEY.
     * @return The converted string, or the input when no conversion applies.
     * @exception VolumeBuildException
     *                Is thrown if the name does not properly decompose the
     *                string for the type of device specified.
     */
    private static final String convertElementStr(String id, boolean isKey)
        throws VolumeBuildException {
        // The same parsing as the private constructor, but only to build text; no object is made.
        String boxName = null;
        int lss = -1;
        int ssid = -1;
        int volumeID = -1;
        String piece = null;

        // Only convert if this is not a unique ID.
        boolean isVol = isVolStrId(id);
        if (isKey) { // Convert a KEY to an Element ID.
            // Text already in element ID form is returned unchanged.
            if (isVol)
                return id; // Return the ID
            // CONDITIONS:
            // This is a composite ID and needs to broken out into a proper
            // ElementID format.
            // Create a file separator in order to tokenize the elementID
            // name.
            final StringTokenizer st = new StringTokenizer(id, SEPARATOR);

            if (st.hasMoreTokens()) { // Peel off the storage type.
                piece = st.nextToken();

                // This class is used by DS6000, DS8000, etc. The device type
                // shoud
                // translate to same thing.
                if (!piece.equals(VOLUMETYPE) && !piece.equals("DS6000")
                    && !piece.equals("DS8000"))
                    throw new VolumeBuildException("Device is not a "
                        + VOLUMETYPE + " ESSVolumeIdentification object.");

                if (st.hasMoreTokens()) {
                    // Get the "/VOLUME/"
                    piece = st.nextToken();

                    // Make sure this is the right device.
                    if (!piece.equals(VOLUME_STRING))
                        throw new VolumeBuildException("Device is not a "
                            + VOLUMETYPE + ":" + VOLUME_STRING
                            + " ESSVolumeIdentification object.");

                    if (st.hasMoreTokens()) {
                        // The next token is the boxName.
                        boxName = st.nextToken();

                        if (st.hasMoreTokens()) {
                            // Get the next value -- ssid.
                            piece = st.nextToken();
                            if (!piece.equals("%"))
                                ssid = Integer.parseInt(piece);

                            if (st.hasMoreTokens()) {
                                // Now there is a possibility that the lss
                                // portion may contain non-hex digits.
                                // Therefore,
                                // the best way to hexify it is to run the
                                // decimal value through Integer() conversion.
                                lss = getLSSFromString(st.nextToken(), false);

                                if (st.hasMoreTokens()) {
                                    volumeID = Integer.parseInt(st.nextToken());
                                }
                            }
                        }
                    }
                }
            }
            // Make sure the required elements are located.
            if ((boxName == null) || (lss < 0) || (volumeID < 0))
                throw new VolumeBuildException(
                    "ElementID string is not in a valid format for the ESSVolumeIdentification object.");

            // The SSID parsed from the key is dropped, since element IDs carry no SSID.
            String derivedElementId = buildElementID(boxName, lss, volumeID);

            return derivedElementId;
        } else { // Only converts to KEY when the input is an ID.
            // Text already in key form is returned unchanged, so calling twice gives the same
            // result.
            if (!(isVol))
                return id;

            // Create a file separator in order to tokenize the
            // elementID name.
            final StringTokenizer st = new StringTokenizer(id, SEPARATOR);

            if (st.hasMoreTokens()) { // Peel off the storage type.
                piece = st.nextToken();

                // This class is used by DS6000, DS8000, etc. The device type
                // shoud
                // translate to same thing.
                if (!piece.equals(VOLUMETYPE) && !piece.equals("DS6000")
                    && !piece.equals("DS8000"))
                    throw new VolumeBuildException("Device is not a "
                        + VOLUMETYPE + " ESSVolumeIdentification object.");

                if (st.hasMoreTokens()) {
                    boxName = st.nextToken();

                    if (st.hasMoreTokens()) {
                        // Get the "/VOLUME/"
                        piece = st.nextToken();

                        // Make sure this is the right device.
                        if (!piece.equals(VOLUME_STRING))
                            throw new VolumeBuildException("Device is not a "
                                + VOLUMETYPE + ":" + VOLUME_STRING
                                + " ESSVolumeIdentification object (" + piece
                                + ").");

                        if (st.hasMoreTokens()) {
                            piece = st.nextToken();

                            // Reads two hex digits each for LSS and volume, as in the constructor;
                            // "1A0F" gives 26 and 15.
                            try {
                                // Looking for 2 characters in the lss
                                // portion of the "00"
                                lss = Integer.parseInt(piece.substring(0, 2),
                                    16);
                            } catch (Exception e) {
                                throw new VolumeBuildException(
                                    "ElementID string is not a valid string input for the ESSVolumeIdentification object (lss is invalid): "
                                        + e.getMessage());
                            }
                            try {
                                // Get volume "00"
                                volumeID = Integer.parseInt(piece.substring(2, 4),
                                    16);
                            } catch (Exception e) {
                                throw new VolumeBuildException(
                                    "ElementID string is not a valid string input for the ESSVolumeIdentification object (volumeID is invalid): "
                                        + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // Do not allow null values for any of these fields.
        if ((boxName == null) || (lss < 0) || (volumeID < 0))
            throw new VolumeBuildException(
                "ElementID string is not in a valid format for the ESSVolumeIdentification object.");

        // KEY Format: type:volume:boxname:%:lss:volume
        StringBuffer derivedKey = new StringBuffer(getDeviceTypeUsingBoxName(boxName));

        derivedKey.append(SEPARATOR);
        derivedKey.append(ECConstants.volumeConstant()).append(SEPARATOR);
        // The SSID is always written as "%" in a derived key, so keys for the same volume match
        // whether or not the SSID was known.
        derivedKey.append(getDeviceString(boxName, -1, lss, volumeID));

        return derivedKey.toString();
    }

    /**
     * Take a element key for an ESS volume and converts it into the Element ID
     * format.
     * 
     * @param key
     *            The element ID for ESS volume identification.
     * @return The element ID format for the device.
     * @exception VolumeBuildException
     *                Is thrown if the name does not properly decompose the
     *                string for the type of device specified.
     */
    public static final String buildElementIDFromKey(String key)
        throws VolumeBuildException {
        return convertElementStr(key, true);
    }

    /**
     * Take a element ID for an ESS800 volume and converts it into a key.
     * 
     * @param elementID
     *            The element ID for ESS volume identification.
     * @return The key format for the device.
     * @exception VolumeBuildException
     *                Is thrown if the name does not properly decompose the
     *                string for the type of device specified.
     */
    public static final String buildElementKeyFromID(String elementID)
        throws VolumeBuildException {
        return convertElementStr(elementID, false);
    }

    /**
     * Returns the device Type for the instance of this ESS object.
     * 
     * @return The DeviceType for this ESS object.
     */
    public String getStorageType() {
        // The type comes from the box name, so a null box name throws a NullPointerException.
        return getDeviceTypeUsingBoxName(boxName);
    }

    /**
     * Returns a String in the format of an TotalStorage ID.
     * 
     * @return The storage ID for this device.
     */
    public String getElementKey() {
        // Uses the superclass form of toString, since toString here is overridden to give the
        // element ID.
        return super.toString();
    }

    /**
     * This method returns the component string used by the toString() and
     * getKey() methods.
     * 
     * @param boxName
     *            The box name for the ESS800 box, either IP address or
     *            hostname.
     * @param lss
     *            The logical storage subsystem.
     * @param volumeID
     *            The volume ID for the disk.
     * @return The element ID for the disk.
     */
    public static final String buildElementID(String boxName, int lss,
        int volumeID) {
        // Start with ESS800.
        StringBuffer derivedKey = new StringBuffer(getDeviceTypeUsingBoxName(boxName));

        // Put in the separator along with the boxName.
        derivedKey.append(SEPARATOR).append(boxName);

        derivedKey.append(SEPARATOR).append(ECConstants.volumeConstant());
        derivedKey.append(SEPARATOR);
        // LSS and volume ID as two upper-case hex digits each.
        String l = Integer.toHexString(lss);
        // Each value is padded to two digits: LSS 5 and volume 10 give "050A". Values over 0xFF
        // give three or more digits, and such IDs no longer split back at two characters each.
        final int hexdigits = 2;
        l = zeroFillString(l, hexdigits).toUpperCase();
        derivedKey.append(l);
        l = Integer.toHexString(volumeID);
        l = zeroFillString(l, hexdigits).toUpperCase();
        derivedKey.append(l);

        return derivedKey.toString();
    }

    /**
     * Returns the complete name of the object from the input elements specified
     * during construction. This is not the same as the Key for the object.
     * 
     * @return Returns the complete name of the object from the input elements
     *         specified during construction.
     */
    public String toString() {
        // The element ID has no SSID, so two objects differing only by SSID print the same.
        return buildElementID(boxName, lss, volumeID);
    }

    /**
     * Compares the ESS volume Identification with another object. The
     * comparison scheme is different based on the type of object.
     * <p>
     * The following list shows what occurs when the object is not the same as
     * this ESS volumeid.
     * </p>
     * <ul>
     * <li>The object does not derive from the ESSVolumeIdentification class
     * (incorrect object type), return <code>false</code></li>
     * <li>The boxName=s are not the same, return <code>false</code></li>
     * <li>The lss is not the same, return <code>false</code></li>
     * <li>The volumeIDs are not the same, return <code>false</code></li>
     * </ul>
     * <p>
     * The following list shows what occurs when these correspond to the this
     * ESS volumeId.
     * </p>
     * <ul>
     * <li>The object derives from the ESSVolumeIdentification class
     * (correct object type), <code>true</code></li>
     * <li>The boxName=s are the same (based on the diskKey string comparison),
     * return <code>true</code></li>
     * <li>The lss is the same, return <code>true</code></li>
     * <li>The volumeIDs are the same, return <code>true</code></li>
     * </ul>
     * 
     * @param object
     *            The object to test for this equivalence of this
     *            ESSVolumeIdentification.
     * @return <code>TRUE</code> if the object passed in corresponds with this
     *         ESSVolumeIdentification; <code>FALSE</code> indicates otherwise.
     */
    public boolean equals(Object object) {
        // The SSID, serial, alias flag and capacity are not compared, so adding an SSID keeps
        // objects equal. A null box name on this object throws a NullPointerException.
        if (object instanceof ESSVolumeIdentification) {
            ESSVolumeIdentification diskInfo = (ESSVolumeIdentification) object;

            // equals returns false if any of these are different:
            return ((boxName.equals(diskInfo.boxName))
                && (lss == diskInfo.lss) && (volumeID == diskInfo.volumeID));
        }

        // false if not an ESSVolumeIdentification
        return false;
    }

    /**
     * hashCode is implemented as required by the equals method.
     * 
     * @return A hash code for this object.
     */
    public int hashCode() {
        // The hash is built with SSID -1 to match equals, which ignores the SSID.
        return getDeviceString(boxName, -1, lss, volumeID).hashCode();
    }

    /**
     * This is a utility method, which determines the device type given a box
     * name.
     * 
     * @param boxName
     *            The box name for the ESS800 storage system.
     * @return Returns the Device Type mnemonic for this device.
     */
    protected static String getDeviceTypeUsingBoxName(String boxName) {
        String machineType = getESSMachineType(boxName);

        String deviceType = ESSECConstants.deviceTypeConstant(machineType);

        return deviceType;
    }

    /**
     * This method determines the ESS MTM type by parsing off the number before
     * the "." in the box name.
     * 
     * @param box
     *            The box name for the ESS800 storage system.
     * @return Returns the machine type and model for the storage system.
     */
    public static final String getESSMachineType(String box) {
        String machineType = null;

        // The machine type is the text before the first ".": "2105.12345" gives "2105". A name
        // with no dot is used whole, and a null name throws.
        int index = box.indexOf(".");
        if (index > -1)
            machineType = box.substring(0, index);
        else
            machineType = box;

        return machineType;
    }

    /**
     * Gets the volume serial.
     * 
     * @return The volumeSerial.
     */
    public final String getVolumeSerial() {
        return volumeSerial;
    }

    /**
     * Sets the volume serial.
     * 
     * @param volumeSerial
     *            The volumeSerial.
     */
    public final void setVolumeSerial(String volumeSerial) {
        this.volumeSerial = volumeSerial;
    }

    /**
     * Is this an alias.
     * 
     * @return True is it is an alias. This value determines whether this is a
     *         base or alias volume.
     */
    public final boolean isAlias() {
        return isAlias;
    }

    /**
     * Isalias.
     * 
     * @param isAlias
     *            True is it is an alias. This value determines whether this is a
     *            base or alias volume.
     */
    public final void setAlias(boolean isAlias) {
        this.isAlias = isAlias;
    }
}
