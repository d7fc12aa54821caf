package com.ibm.csm.common.hw.base.ess;

import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;

import java.util.StringTokenizer;

public final class ESSVolumeIdentification extends VolumeIdentification {

	private static final long serialVersionUID = 1121813512700001L;

	public static final String VOLUMETYPE = ESSECConstants.deviceTypeConstant();

	public final static String CAPACITY_UNIT_BYTES = "Bytes";

	public final static String CAPACITY_UNIT_CYLS = "Cyls";

	public final static String CAPACITY_UNIT_UNKNOWN = "Unknown";

	/**
	 * Starts null; equals, hashCode, getSequence and the ID builders dereference it, so an
	 * instance from the no-argument constructor must get a box name before those are used.
	 */
	private String boxName = null;

	/**
	 * -1 means "no SSID" and is written as "%" in device strings.
	 */
	private int ssid = -1;

	private int lss = -1;

	private int volumeID = -1;
	
	private String volumeSerial = "";
	
	private boolean isAlias = false;

	/**
	 * Undefined ESSVolumeIdentification constructor
	 */
	public ESSVolumeIdentification() {
		super(VOLUMETYPE);
	}

	/**
	 * ESSVolumeIdentification constructor without an SSID
	 * @param boxName boxName of ESS subsystem
	 * @param lss LSS number
	 * @param volumeID volumeID
	 */
	public ESSVolumeIdentification(String boxName, int lss, int volumeID) {
		// Passes -1 as the SSID, so the device string shows "%" in that position.
		this(boxName, -1, lss, volumeID);

	}

	/**
	 * ESSVolumeIdentification constructor specifying all instance fields
	 * @param boxName boxName of ESS subsystem
	 * @param ssid SSID value
	 * @param lss LSS number
	 * @param volumeID volumeID
	 */
	public ESSVolumeIdentification(String boxName, int ssid, int lss,
			int volumeID) {
		super(VOLUMETYPE);

		// Set the ESS volume characteristics
		this.boxName = boxName;
		this.ssid = ssid;
		this.lss = lss;
		this.volumeID = volumeID;
	}

	/**
	 * ESSVolumeIdentification constructor which copies instance fields for another ESSVolumeIdentification
	 * @param other ESSVolumeIdentification object to copy
	 */
	public ESSVolumeIdentification(ESSVolumeIdentification other) {
		super(VOLUMETYPE);

		// Set the ESS volume characteristics
		boxName = other.boxName;
		ssid = other.ssid;
		lss = other.lss;
		// Volume serial and alias flag are not copied; the copy keeps the defaults "" and false.
		volumeID = other.volumeID;

		// Set its base volume capacity size & unit characteristics
		setCapacity(other.getCapacity());
		setCapacityUnit(other.getCapacityUnit());
	}

	/**
	 * ESSVolumeIdentification constructor taking ESS element string
	 * @param elementID ESS element string
	 * @throws VolumeBuildException
	 */
	public ESSVolumeIdentification(String elementID)
			throws VolumeBuildException {
		// intFormat 0 makes the old-format LSS parse as decimal; the private constructor is the
		// only path that can request hex.
		this(elementID, SEPARATOR, 0);
	}

	/**
	 * ESSVolumeIdentification constructor taking ESS element string and its delimiter
	 * @param elementID ESS element string
	 * @param delimiter delimiter of ESS element string
	 * @param intFormat used to find out whether LSS should be int or in hex
	 * @throws VolumeBuildException
	 */
	private ESSVolumeIdentification(String elementID, String delimiter,
			int intFormat) throws VolumeBuildException {
		super(VOLUMETYPE);

		// See if the object is in the new format
		StringBuffer sb = new StringBuffer();
		// The string built here is never read in this constructor; isVolStrId builds its own copy.
		sb.append(SEPARATOR);
		sb.append(ESSECConstants.volumeConstant());
		String s = sb.toString();

		// The new element ID format is type.box.volumeKeyword.LLVV; the old key format is
		// type.volumeKeyword.box.ssid.lss.vol.
		if (isVolStrId(elementID)) {
			// this is the new format
			StringTokenizer st = new StringTokenizer(elementID, SEPARATOR);

			// Make sure that the tokenizer didn't run out of elements
			if (st.hasMoreTokens()) {

				// Check the device type token
				final String deviceTypeToken = st.nextToken();

				if (deviceTypeToken.equals(VOLUMETYPE)
						|| deviceTypeToken.equals("DS6000")
						|| deviceTypeToken.equals("DS8000")) {

					// Make sure that the tokenizer didn't run out of elements
					if (st.hasMoreTokens()) {
						// extract box name
						this.boxName = st.nextToken();

						// Make sure that the tokenizer didn't run out of
						// elements
						if (st.hasMoreTokens()) {
							// Token should contain the string indicating the
							// device is a volume
							final String voltoken = st.nextToken();
							if (voltoken.equals(VOLUME_STRING)) {

								// Make sure that the tokenizer didn't run out
								// of elements
								if (st.hasMoreTokens()) {

									// Get the LSS & Volume ID
									final String lv = st.nextToken();
									try {
										// The first two characters are the LSS in hex, for example
										// "1A05" gives LSS 26. A token shorter than two characters
										// throws here and is rethrown as a VolumeBuildException.
										this.lss = Integer.parseInt(lv
												.substring(0, 2), 16);
									} catch (Exception e) {
										throw new VolumeBuildException("ElementID string is not a valid string input for the ESSVolumeIdentification object (lss is invalid): "
												+ e.getMessage(), elementID);
									}
									try {
										// Characters 2 and 3 are the volume in hex, so "1A05"
										// gives volume 5; anything after the fourth character is
										// ignored.
										this.volumeID = Integer.parseInt(lv
												.substring(2, 4), 16);
									} catch (Exception e) {
										throw new VolumeBuildException("ElementID string is not a valid string input for the ESSVolumeIdentification object (volumeID is invalid): "
												+ e.getMessage(), elementID);
									}
								}
							} else {
								throw new VolumeBuildException("Device is not a "
										+ VOLUMETYPE + ":" + VOLUME_STRING
										+ " ESSVolumeIdentification object ("
										+ voltoken + ").", elementID);
							}

						}

					}

				} else {
					throw new VolumeBuildException("Device is not a "
							+ VOLUMETYPE + " ESSVolumeIdentification object.", elementID);
				}
			}

			// Missing tokens leave fields at -1 or null rather than throwing, so this check
			// rejects truncated IDs.
			if (boxName != null && lss >= 0 && volumeID >= 0) {
				return;
			}

			throw new VolumeBuildException("ElementID string is not in a valid format for the ESSVolumeIdentification object.", elementID);
		} else {
			StringTokenizer st = new StringTokenizer(elementID, delimiter);

			String token = null;

			// Make sure that the tokenizer didn't run out of elements
			if (st.hasMoreTokens()) {

				// Check the device type token
				final String deviceTypeToken = st.nextToken();

				if (deviceTypeToken.equals(VOLUMETYPE)
						|| deviceTypeToken.equals("DS6000")
						|| deviceTypeToken.equals("DS8000")) {

					// Make sure that the tokenizer didn't run out of elements
					if (st.hasMoreTokens()) {

						// Token should contain the string indicating the
						// device is a volume
						final String voltoken = st.nextToken();
						if (voltoken.equals(VOLUME_STRING)) {

							// Make sure that the tokenizer didn't run out of
							// elements
							if (st.hasMoreTokens()) {

								// extract box name
								boxName = st.nextToken();

								// Make sure that the tokenizer didn't run out
								// of elements
								if (st.hasMoreTokens()) {

									// Get the SSID
									final String ssidString = st.nextToken();
									// "%" is the written form of "no SSID" (-1), matching
									// getDeviceString.
									if (ssidString.equals("%")) {
										ssid = -1;
									} else {
										// A non-numeric SSID, LSS or volume throws
										// NumberFormatException here, not VolumeBuildException.
										// Unlike the new format branch, a key that runs out of
										// tokens returns without any validity check.
										ssid = Integer.parseInt(ssidString);
									}

									// Make sure that the tokenizer didn't run
									// out of elements
									if (st.hasMoreTokens()) {
										// Get the LSS
										lss = getLSSFromString(st.nextToken(),
												intFormat == 0 ? false : true);

										// Make sure that the tokenizer didn't
										// run out of elements
										if (st.hasMoreTokens()) {

											// Get the VolumeID
											volumeID = Integer.parseInt(st
													.nextToken());
										}
									}
								}
							}
						} else {
							throw new VolumeBuildException("Device is not a "
									+ VOLUMETYPE + ":" + VOLUME_STRING
									+ " ESSVolumeIdentification object.", elementID);
						}
					}
				} else {
					throw new VolumeBuildException("Device is not a "
							+ VOLUMETYPE + " ESSVolumeIdentification object.", elementID);
				}
			}
		}
	}

	/**
	 * Private method to get LSS value from string
	 * @param s string to parse to int
	 * @param hex to parse as hex or not
	 * @return int value of string
	 */
	private static int getLSSFromString(String s, boolean hex) {
		if (hex) {
			return Integer.parseInt(s, 16);
		}

		return Integer.parseInt(s);

	}

	/**
	 * Volume-specific part of the volume string
	 * @return String made of box name, SSID, LSS and volume ID
	 */
	protected String specificVolumeString() {
		// The SSID is included here, so two keys for the same volume can differ only in SSID;
		// equals and hashCode ignore the SSID.
		return getDeviceString(boxName, ssid, lss, volumeID);
	}

	/**
	 * Private method to created volume string (not element)
	 * @param boxName
	 * @param ssid
	 * @param lss
	 * @param volumeID
	 * @return String of string section of volume, which is appended after the volume key
	 * 			prefix
	 */
	private static String getDeviceString(String boxName, int ssid, int lss,
			int volumeID) {
		StringBuffer sbReturn = new StringBuffer(boxName);
		sbReturn.append(SEPARATOR);
		// -1, or any negative SSID, is written as "%" so it round-trips through the key parser.
		sbReturn.append((ssid < 0) ? "%" : Integer.toString(ssid));
		sbReturn.append(SEPARATOR);
		// LSS and volume are written in decimal, unlike the hex used in element IDs.
		sbReturn.append(lss);
		sbReturn.append(SEPARATOR);
		sbReturn.append(volumeID);

		return sbReturn.toString();

	}

	public String toHexString() {

		// Only the LSS is hex, in uppercase and without zero padding; the volume stays decimal,
		// for example LSS 26 and volume 5 give "...1A.5".
		return VOLUMETYPE + SEPARATOR + VOLUME_STRING + SEPARATOR + boxName
				+ SEPARATOR + Integer.toHexString(lss).toUpperCase()
				+ SEPARATOR + volumeID;
	}

	/**
	 * Convert a volume string's SSID to "no real SSID".
	 *
	 * @param volumeString the string containing the volume
	 * @return String with a volume string with a "no real SSID"
	 * 
	 * @throws VolumeBuildException the device is not an ESS volume 
	 */
	public static String convertVolumeStringToNullSSID(String volumeString)
			throws VolumeBuildException {
		ESSVolumeIdentification vi = new ESSVolumeIdentification(volumeString);
		// Only the SSID is cleared. The element key carries the SSID, so it is returned with "%"
		// in the SSID position.
		vi.setSsid(-1);

		return vi.getElementKey();
	}

	/**
	 * @return String
	 */
	public String getBoxName() {
		return boxName;
	}
	/**
	 * Extract the sequence part (after the first ".") of the box name.
	 * 
	 * @return String
	 */
	public String getSequence() {
		// The box name is split on a literal dot: "2107.75ABC" gives "75ABC". Without a dot, the
		// whole box name is returned.
		String[] sep = boxName.split("[.]");
		if (sep.length > 1) {
			return sep[1];
		}
		return boxName ;
	}
	/**
	 * @return int
	 */
	public int getLss() {
		return lss;
	}

	/**
	 * @return int
	 */
	public int getSsid() {
		return ssid;
	}

	/**
	 * @return int
	 */
	public int getVolumeID() {
		return volumeID;
	}

	/**
	 * @param boxName
	 */
	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	/**
	 * @param lss
	 */
	public void setLss(int lss) {
		this.lss = lss;
	}

	/**
	 * @param ssid
	 */
	public void setSsid(int ssid) {
		this.ssid = ssid;
	}

	/**
	 * @param volumeID
	 */
	public void setVolumeID(int volumeID) {
		this.volumeID = volumeID;
	}

	/**
	 * Internal method to check whether the string is in element ID format, i.e. it does not
	 * start with a device type followed by the volume keyword.
	 * 
	 * @return boolean whether the string is in element ID format
	 */
	private final static boolean isVolStrId(String elementID) {
		StringBuffer sb = new StringBuffer();
		sb.append(SEPARATOR);
		sb.append(ESSECConstants.volumeConstant());
		final String s = sb.toString();

		// If it's old style, the element id can't start with ESS-VOLUME or
		// DS6000-VOLUME or DS8000-VOLUME
		// following the SEPARATOR.
		if (elementID != null) {
			StringBuffer baseSb = new StringBuffer();
			baseSb.append(ESSECConstants.deviceTypeConstant());
			baseSb.append(s);
			// Any string starting with a device type plus the volume keyword is treated as an
			// old-style key. Everything else, including malformed text, counts as a new element
			// ID.
			if (elementID.startsWith(baseSb.toString())) {
				return false;
			}
			baseSb = new StringBuffer();
			baseSb.append("DS6000");
			baseSb.append(s);
			if (elementID.startsWith(baseSb.toString())) {
				return false;
			}
			baseSb = new StringBuffer();
			baseSb.append("DS8000");
			baseSb.append(s);
			if (elementID.startsWith(baseSb.toString())) {
				return false;
			}
			return true;
		}
		// Null is reported as "not an element ID", so the constructor then sends it down the key
		// branch.
		return false;
	}

	/**
	 * Internal method to convert between element ID or key (backwards compatibility) If forElementID
	 * is true, it means that we are converting TO an elementID (elementStr is a key, return given if
	 * already a key). Otherwise, it is a key (elementStr is an ID, return given if already an ID).
	 * 
	 * @param elementID the element key or ID
	 * @param forElementID whether the key should be returned
	 * @throws VolumeBuildException the element key or ID is invalid
	 */
	private final static String convertElementStr(String elementID,
			boolean forElementID) throws VolumeBuildException {

		String boxName = null;
		int lss = -1;
		int ssid = -1;
		int volnum = -1;

		boolean volStrID = isVolStrId(elementID);
		// If the element is an ID
		if (forElementID) {
			// and we're converting to another ID, then just return the given
			// ID.
			if (volStrID) {
				return elementID;
			}

			// Let it throw the exception
			StringTokenizer st = new StringTokenizer(elementID, SEPARATOR);

			String token = null;

			// Make sure that the tokenizer didn't run out of elements
			if (st.hasMoreTokens()) {

				// Check the device type token
				final String deviceTypeToken = st.nextToken();

				if (deviceTypeToken.equals(VOLUMETYPE)
						|| deviceTypeToken.equals("DS6000")
						|| deviceTypeToken.equals("DS8000")) {

					// Make sure that the tokenizer didn't run out of elements
					if (st.hasMoreTokens()) {

						// Token should contain the string indicating the
						// device is a volume
						final String voltoken = st.nextToken();
						if (voltoken.equals(VOLUME_STRING)) {

							// Make sure that the tokenizer didn't run out of
							// elements
							if (st.hasMoreTokens()) {

								// extract box name
								boxName = st.nextToken();

								// Make sure that the tokenizer didn't run out
								// of elements
								if (st.hasMoreTokens()) {

									// Get the SSID
									final String ssidString = st.nextToken();
									if (ssidString.equals("%")) {
										ssid = -1;
									} else {
										// The parsed SSID is discarded; this only checks that it
										// is numeric, because element IDs carry no SSID.
										Integer.parseInt(ssidString);
									}

									// Make sure that the tokenizer didn't run
									// out of elements
									if (st.hasMoreTokens()) {
										// Get the LSS
										lss = getLSSFromString(st.nextToken(),
												false);

										// Make sure that the tokenizer didn't
										// run out of elements
										if (st.hasMoreTokens()) {

											// Get the VolumeID
											volnum = Integer.parseInt(st
													.nextToken());
										}
									}
								}
							}
						} else {
							throw new VolumeBuildException("Device is not a "
									+ VOLUMETYPE + ":" + VOLUME_STRING
									+ " ESSVolumeIdentification object.", elementID);
						}
					}
				} else {
					throw new VolumeBuildException("Device is not a "
							+ VOLUMETYPE + " ESSVolumeIdentification object.", elementID);
				}
			}

			if (boxName != null && lss >= 0 && volnum >= 0) {
				// The result is the new format, with LSS and volume as two hex digits each.
				return buildElementID(boxName, lss, volnum);
			}

			throw new VolumeBuildException("ElementID string is not in a valid format for the ESSVolumeIdentification object.", elementID);
		} else {
			// If the element is a key, and we're converting to a key,
			// then just return the given key.
			if (!volStrID) {
				return elementID;
			}

			final String delimiter = SEPARATOR;
			// Let it throw the exception
			StringTokenizer st = new StringTokenizer(elementID, delimiter);

			// Make sure that the tokenizer didn't run out of elements
			if (st.hasMoreTokens()) {

				// Check the device type token
				final String deviceTypeToken = st.nextToken();

				if (deviceTypeToken.equals(VOLUMETYPE)
						|| deviceTypeToken.equals("DS6000")
						|| deviceTypeToken.equals("DS8000")) {

					// Make sure that the tokenizer didn't run out of elements
					if (st.hasMoreTokens()) {
						// extract box name
						boxName = st.nextToken();

						// Make sure that the tokenizer didn't run out of
						// elements
						if (st.hasMoreTokens()) {
							// Token should contain the string indicating the
							// device is a volume
							final String voltoken = st.nextToken();
							// Unlike the constructor, this branch throws on a wrong keyword before
							// reading any further tokens.
							if (!voltoken.equals(VOLUME_STRING)) {
								throw new VolumeBuildException("Device is not a "
										+ VOLUMETYPE + ":" + VOLUME_STRING
										+ " ESSVolumeIdentification object ("
										+ voltoken + ").", elementID);
							}

							// Make sure that the tokenizer didn't run out of
							// elements
							if (st.hasMoreTokens()) {

								// Two hex digits of LSS followed by two hex
								// digits of volume number
								final String toDecode = st.nextToken();
								try {
									lss = Integer.parseInt(toDecode
											.substring(0, 2), 16);
								} catch (Exception e) {
									throw new VolumeBuildException("ElementID string is not a valid string input for the ESSVolumeIdentification object (lss is invalid): "
											+ e.getMessage(), elementID);
								}
								try {
									volnum = Integer.parseInt(toDecode
											.substring(2, 4), 16);
								} catch (Exception e) {
									throw new VolumeBuildException("ElementID string is not a valid string input for the ESSVolumeIdentification object (volumeID is invalid): "
											+ e.getMessage(), elementID);
								}
							}
						}
					}
				} else {
					throw new VolumeBuildException("Device is not a "
							+ VOLUMETYPE + " ESSVolumeIdentification object.", elementID);
				}
			}

			if (boxName != null && lss >= 0 && volnum >= 0) {
				// Key is device type, volume keyword and the device string
				StringBuffer deviceTypeSb = new StringBuffer();
				deviceTypeSb.append(getDeviceTypeUsingBoxName(boxName));
				deviceTypeSb.append(SEPARATOR);
				deviceTypeSb.append(ECConstants.volumeConstant());
				deviceTypeSb.append(SEPARATOR);
				// The SSID is fixed to -1, so the resulting key always shows "%".
				deviceTypeSb.append(getDeviceString(boxName, -1, lss, volnum));
				return deviceTypeSb.toString();
			}

			throw new VolumeBuildException("ElementID string is not in a valid format for the ESSVolumeIdentification object.", elementID);
		}
	}

	/**
	 * API to build the element ID from an element key, to be used by external devices (for
	 * VolumeIdentifications without defined device type classes).
	 * 
	 * @param elemKey the element key to build into an ID
	 * @throws VolumeBuildException the element key is invalid
	 */
	public final static String buildElementIDFromKey(String elemKey)
			throws VolumeBuildException {
		return convertElementStr(elemKey, true);
	}

	/**
	 * API to build an element key from the element ID, to be used by external devices (for
	 * VolumeIdentifications without defined device type classes).
	 *
	 * @param elemID the element ID to build into a key
	 * @throws VolumeBuildException the element ID is invalid
	 */
	public final static String buildElementKeyFromID(String elemID)
			throws VolumeBuildException {
		return convertElementStr(elemID, false);
	}

	/**
	 * Get the storage type derived from the box name.
	 * 
	 * @return String the storage type of the device
	 */
	public String getStorageType() {
		return getDeviceTypeUsingBoxName(boxName);
	}

	/**
	 * Public API to return the element key.
	 * 
	 * @return String the element key
	 */
	public String getElementKey() {
		return super.toString();
	}

	/**
	 * Public API to build the element ID from the given information
	 * @param boxName boxName of device
	 * @param lss LSS number
	 * @param volnbr volume number
	 * @return String new format element ID
	 */
	public final static String buildElementID(String boxName, int lss, int volnbr) {
		StringBuffer sb = new StringBuffer();
		
		// Device type prefix
		sb.append(getDeviceTypeUsingBoxName(boxName));
		sb.append(SEPARATOR);
		
		// Box name and volume keyword, each followed by a separator
		sb.append(boxName);
		sb.append(SEPARATOR);
		sb.append(ECConstants.volumeConstant());
		sb.append(SEPARATOR);
		
		// Count on lss & volnbr being less than 0xFF
		sb.append(zeroFillString(Integer.toHexString(lss), 2).toUpperCase());
		sb.append(zeroFillString(Integer.toHexString(volnbr), 2).toUpperCase());
		
		return sb.toString();
	}

	/**
	 * Public API to return the element ID.
	 * 
	 * @return String element ID
	 */
	public String toString() {
		// The element ID omits the SSID, so two volumes differing only in SSID print the same.
		return buildElementID(boxName, lss, volumeID);
	}

	/**
	 * Override of equals; box name, LSS and volume ID are compared.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ESSVolumeIdentification)) {
			return false;
		}

		ESSVolumeIdentification essVolID = (ESSVolumeIdentification) o;

		// The SSID is excluded so that keys with and without an SSID compare equal; hashCode also
		// omits it, keeping it consistent with equals.
		return this.boxName.equals(essVolID.boxName)
				&& this.lss == essVolID.lss
				&& this.volumeID == essVolID.volumeID;
	}

	public int hashCode() {
		return getDeviceString(boxName, -1, lss, volumeID).hashCode();
	}

	/**
	 * Protected API to get device type of the given boxName
	 * 
	 * @param boxName the boxName to get device type
	 * @return String device type representing the given boxName
	 */
	protected static String getDeviceTypeUsingBoxName(String boxName) {
		// The device type depends only on the machine type prefix before the first dot in the box
		// name.
		String deviceType = getESSMachineType(boxName);
		return ESSECConstants.deviceTypeConstant(deviceType);
	}

	/**
	 * Get the numbers before the "." in the boxName
	 * 
	 * @param boxName  the ESS boxName
	 * @return String the numbers before the "." in the boxName
	 */
	public final static String getESSMachineType(String boxName) {
		// A null box name throws NullPointerException here.
		int index = boxName.indexOf(".");

		if (index > -1) {
			// "." exists in the string, so return everything before the first
			// occurance of "."
			return boxName.substring(0, index);
		}

		// "." doesn't exist so return whole boxname
		return boxName;
	}
	
	/**
	 * Get the Volume Serial Value
	 * @return String The Volume Serial
	 */
	public final String getVolumeSerial() {
		return this.volumeSerial;
	}
	
	/**
	 * Set the Volume Serial Value
	 * @param volumeSerial volume serial to be set
	 */
	public final void setVolumeSerial(String volumeSerial) {
		this.volumeSerial = volumeSerial;
	}

	public final boolean isAlias() {
		return isAlias;
	}
	
	public final void setAlias(boolean alias) {
		this.isAlias = alias;
	}
}
