package com.ibm.csm.common.hw.ec.ess;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.ec.ElementHelper;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.replication.util.ElementIDUtils;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides access to ESS Elements from the Element Catalog.  ESS element
 * lookup methods are provided to retrieve different elements from the catalog.
 * 
 *
 */
public class ESSElementHelper extends ElementHelper {
	// Patterns for identifying ESS/DS ElementIDs
	// box: ESS:BOX:2107.ABCDE or DS8000:BOX:2107.12345
	private final static Pattern BOX_PATTERN = Pattern.compile("(DS8000|DS6000|ESS):BOX:([0-9]{4}).([0-9A-Za-z]{5})", Pattern.CASE_INSENSITIVE);
	// volume: ESS:2107.ABCDE:VOL:0000
	// lss: ESS:1750.ABCDE:LSS:00
	private final static Pattern VOLUME_OR_LSS_PATTERN = Pattern.compile("(DS8000|DS6000|ESS):([0-9]{4}).([0-9A-Za-z]{5}):(?:VOL|LSS):([0-9A-Fa-f]{2,4})", Pattern.CASE_INSENSITIVE);
	
	// Pattern for a valid ESS/DS box name
	private final static Pattern VALID_BOX_NAME_PATTERN = Pattern.compile("(2107|2105|1750).([0-9A-Za-z]{5})", Pattern.CASE_INSENSITIVE);

	// Stores the box element ID used by this helper
	private final String boxElementID;

	/**
	 * Construct an ESSElementHelper.  An ESSElementHelper must be constructed with the name of the ESS box.
	 * The ESSElementHelper requires that a valid box name is passed in and will only provide Element values from 
	 * that specific box.
	 * 
	 * @param ec Inintialized Element Catalog client connection
	 * @param boxName name of the ESS box to retrieve Elements for, in the form type.serial
	 */
	public ESSElementHelper(ECMgrInterface ec, String boxName) {
		super(ec);
		// Rejects null and empty names here; any other malformed name is rejected by
		// constructBoxElementID.
		if ("".equals(boxName) || null == boxName) {
			throw new IllegalArgumentException("Box name must be a valid value!");
		}
		boxElementID = constructBoxElementID(boxName);
	}

	
	/**
	 * Private utility method to create a box elementID string given a box name. 
	 * @param boxName name of the box to construct (should be of the form type.serial).
	 * @return box element 
	 */
	private String constructBoxElementID(String boxName) {
		// The dot in the pattern is unescaped and matches any character, so "2107X12345" is also
		// accepted. Only the types 2107, 2105 and 1750 pass.
		Matcher m = VALID_BOX_NAME_PATTERN.matcher(boxName);
		if (!m.matches()) {
			throw new IllegalArgumentException(
					"Box name specified is not of the correct format. Expecting type.serial (e.g. 2107.ABCDE)");
		}
		String baseType = m.group(1);
		StringBuffer sb = new StringBuffer();
		// The prefix comes from the matched type, not from the caller, so the casing of the type
		// never affects it.
		sb.append(ESSECConstants.deviceTypeConstant(baseType)).append(ESSECConstants.stringSeparator());
		sb.append(ESSECConstants.deviceBoxConstant()).append(ESSECConstants.stringSeparator());
		// The whole box name is uppercased, so "2107.abcde" and "2107.ABCDE" resolve to the same
		// element ID.
		sb.append(boxName.toUpperCase());
		return sb.toString();
	}


	/**
	 * Retrieve the box Element from the Element Catalog.
	 * 
	 * @return Element for the ESS box or null if the element doesn't exist
	 * @throws CSMException if the Query fails for any reason
	 */
	public Element getBoxElement() throws CSMException {
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		criteria.put("elementID", boxElementID);
		criteria.put("baseType", ESSECConstants.deviceBoxConstant());

		Entity[] ents = doQuery(criteria);
		// Only the first match is used, and an empty result gives null rather than an exception.
		if (ents.length == 0) {
			return null;
		}

		return (Element) ents[0];
	}

	/**
	 * Retrieve the LSS Elements for this ESS Box as an elementID to LSS Element mapping table. The map table
	 * is keyed with the elementID.
	 * 
	 * @return map of LSS Elements in the ESS Box keyed by their elementID
	 * @throws CSMException if the Query fails for any reason
	 */
	public Map<String, Element> getLSSElements() throws CSMException {
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		criteria.put("parentID", boxElementID);
		criteria.put("baseType", ESSECConstants.lssConstant());

		Entity[] ents = doQuery(criteria);
		return buildElementMap(ELEMENTID_KEY_MAPPER, ents);
	}

	/**
	 * Retrieve the Volume Elements for this ESS box.  Volume belonging to all LSSs in the box are retrieved.
	 * 
	 * @return map of volume elements keyed by their elementID
	 * @throws CSMException if the query fails for any reason
	 */
	public Map<String, Element> getVolumeElements() throws CSMException {
		Hashtable<String, String> criteria = new Hashtable<String, String>();
		// SUPER_PARENTID picks volumes through their LSS parent up to the box, so volumes in every
		// LSS are returned.
		criteria.put("SUPER_PARENTID", boxElementID);
		criteria.put("baseType", ESSECConstants.volumeConstant());

		Entity[] ents = doQuery(criteria);
		return buildElementMap(ELEMENTID_KEY_MAPPER, ents);
	}

	/**
	 * From an Element that represents an ESS resource, return the ESS box in which that resource
	 * resides.
	 * 
	 * @param e Element representing a resource on an ESS box
	 * @return name of the ESS box in the form of type.serial
	 */
	public static String getESSName(Element e) {
		return getESSName(e.getElementID());
	}

	/**
	 * From an ElementID that represents an ESS resource, return the ESS machine type
	 * 
	 * @param elementID ElementID representing a resource on an ESS box
	 * @return machine type ESS, DS6000 or DS8000
	 */
	public static String getMachineType(String elementID) {
		if (elementID == null) {
			throw new NullPointerException();
		}

		// Tries the box form first, then the volume/LSS form; both put the machine type in group
		// 1.
		Matcher m = BOX_PATTERN.matcher(elementID);
		if (!m.matches()) {
			m = VOLUME_OR_LSS_PATTERN.matcher(elementID);
			if (!m.matches()) {
				throw new IllegalArgumentException(elementID
						+ " doesn't appear to be an ESS/DS element ID");
			}
		}
		// Returns the type with the casing of the input, since matching ignores case.
		return m.group(1);
	}
	
	/**
	 * From an ElementID that represents an ESS resource, return the ESS box in which that resource
	 * resides.
	 * 
	 * @param elementID ElementID representing a resource on an ESS box
	 * @return name of the ESS box in the form of type.serial
	 */
	public static String getESSName(String elementID) {
		if (elementID == null) {
			throw new NullPointerException();
		}

		// The serial parts are groups 2 and 3 in both patterns, so either match can feed
		// buildESSName.
		Matcher m = BOX_PATTERN.matcher(elementID);
		if (!m.matches()) {
			m = VOLUME_OR_LSS_PATTERN.matcher(elementID);
			if (!m.matches()) {
				throw new IllegalArgumentException(elementID
						+ " doesn't appear to be an ESS/DS element ID");
			}
		}
		return ElementIDUtils.buildESSName(m.group(2), m.group(3));
	}
}
