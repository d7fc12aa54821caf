/*
 * Converts an attribute array describing one fan sense unit into an NIFanSenseFRU resource.
 * toResource refuses a null array, then indexes the attributes by name in a Hashtable. It reads
 * each field through NIfromMcConverter using the names in Constants.Attr. The facility and
 * enclosure MTMS strings form an NIEnclosureID, which together with the serial, part and location
 * codes forms the NIFRUID. That id is handed to NIFanSenseFRUImpl along with rack number and
 * state.
 */
package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtDataType;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIFanSenseFRU;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIFanSenseFRUImpl;

import java.util.Hashtable;

/**
 * NIFanSense converter.
 */
public class NIFanSenseConverter implements NIResourceConverter {

	/**
	 * Shared by every instance; written to only when toResource receives a null array, just before
	 * the exception is thrown.
	 */
	private static final Logger logger = NILoggerFactory
			.getLogger(NIFanSenseConverter.class);

	public NIResource toResource(McAttribute[] mCAttributes)
			throws NIServerException {

		// A null array is logged and refused with error code 1; an empty array passes this check
		// and leaves the table empty.
		if (mCAttributes == null) {
			logger.error("Attributes were null while querying the NIFanSenseFRU.");
			throw new NIServerException(
					1,
					"Attributes were null while querying the NIFanSenseFRU.");
		}

		// put all of the attributes in a hash table
		Hashtable attrHash = new Hashtable();
		for (int i = 0; i < mCAttributes.length; i++) {
			// Hashtable rejects null keys and values, so a null name or value makes put throw
			// NullPointerException; a repeated name keeps only its last value.
			attrHash.put(mCAttributes[i].getName(), mCAttributes[i].getValue());
		}

		// get the properties for the id
		String serial = NIfromMcConverter.toString(
				(CtDataType) attrHash.get(Constants.Attr.SERIAL_NUMBER));

		String part = NIfromMcConverter.toString(
				(CtDataType) attrHash.get(Constants.Attr.PART_NUMBER));

		String loc = NIfromMcConverter.toString(
				(CtDataType) attrHash.get(Constants.Attr.LOCATION_CODE));
		
		String sfi = NIfromMcConverter.toString(
				(CtDataType) attrHash.get(Constants.Attr.SFI_MTMS));
		
		String enc = NIfromMcConverter.toString(
				(CtDataType) attrHash.get(Constants.Attr.ENCLOSURE_MTMS));

		// The enclosure id nests the facility id, built from the SFI MTMS, with the enclosure MTMS
		// string.
		NIEnclosureID enclosureId = new NIEnclosureID(new NIESSID(sfi), enc);

		NIFRUID id = new NIFRUID(enclosureId, serial, part, loc, NIFanSenseFRU.class);


		// get other properties not in id
		int rackNumber = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.RACK_NUMBER));

		// Each lookup casts to CtDataType, so a value stored under that name as another type makes
		// the cast throw ClassCastException.
		int state = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.STATE));

		// The location code is used twice, once inside the FRU id and again as its own constructor
		// argument.
		return new NIFanSenseFRUImpl(id, loc, rackNumber, state);

	}

	/**
	 * Returns null for any id, so this converter builds no selection string.
	 */
	public String toSelectString(NIResourceID id) throws NIServerException {
		return null;
	}

	/**
	 * The Constants.
	 */
	public interface Constants {

		/** The Constant CLASS_NAME. */
		String CLASS_NAME = "IBM.EssFanSense";

		/**
		 * The Interface Attr.
		 */
		public interface Attr {

			/** The Constant SFI_MTMS. */
			String SFI_MTMS = "storageFacilityMTMS";
			
			/** The Constant ENCLOSURE_MTMS. */
			String ENCLOSURE_MTMS = "rackEnclosureMTMS";

			/** The Constant SERIAL_NUMBER. */
			String SERIAL_NUMBER = "serialNumber";

			/** The Constant PART_NUMBER. */
			String PART_NUMBER = "partNumber";

			/** The Constant LOCATION_CODE. */
			String LOCATION_CODE = "locationCode";

			/** The Constant RACK_NUMBER. */
			String RACK_NUMBER = "rackNumber";

			/** The Constant ATTENTION_INDICATOR. */
			String ATTENTION_INDICATOR = "attentionIndicator";

			/** The Constant STATE. */
			String STATE = "state";

		}// Attr

	}// Constants

}
