/*
 * Turns an attribute array describing one I/O enclosure into an NIIOEnclosureImpl resource.
 * toResource refuses a null array and maps each attribute name to its value in a Hashtable. It
 * then reads each field as a string or an int through NIfromMcConverter, using the names in
 * Constants.Attr. The storage facility MTMS and the managed system MTMS form the NIEnclosureID.
 * The remaining values go to the constructor, with the single interface id wrapped in an array.
 */
package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtDataType;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIIOEnclosureImpl;

import java.util.Hashtable;

/**
 * IO Enclosure converter.
 */
public class NIIOEnclosureConverter implements NIResourceConverter {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIIOEnclosureConverter.class);

	@Override
	public NIResource toResource(McAttribute[] mCAttributes)
			throws NIServerException {
		// A null array is logged and refused with error code 1; an empty array passes and leaves
		// every lookup below without a stored value.
		if (mCAttributes == null) {
			logger.error("Attributes were null while querying the NIIOEnclosure.");
			throw new NIServerException(1,
					"Attributes were null while querying the NIIOEnclosure.");
		}

		// put all of the attributes in a hash table
		Hashtable attrHash = new Hashtable();
		for (int i = 0; i < mCAttributes.length; i++) {
			// Hashtable rejects null keys and values, so a null name or value makes put throw
			// NullPointerException; when a name repeats, the later value replaces the earlier one.
			attrHash.put(mCAttributes[i].getName(), mCAttributes[i].getValue());
		}

		String mtms_sfi = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.STORAGE_FACILITY_MTMS));
		
		String mtms_sn = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.MANAGED_SYSTEM_MTMS));
		
		// Two different attributes feed the id: the facility MTMS becomes the NIESSID, and the
		// managed system MTMS is the enclosure part.
		NIEnclosureID enclosureId = new NIEnclosureID(new NIESSID(mtms_sfi), mtms_sn);

		int pc = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.PROCESSOR_COMPLEX));

		// Read as a single int, although the resource takes an array of addresses; it is wrapped
		// further down.
		int iid = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.INTERFACE_ID));

		int enc = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.ENCLOSURE_NUMBER));
		
		String loc = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.LOCATION_CODE));

		int nes = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.NUM_ENCLOSURE_SLOTS));

		int rackNumber = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.RACK_NUMBER));

		String ecLevel = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.EC_LEVEL));

		int state = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.STATE));

		// Wraps the one interface id in a one-element array, so an interface identifier of 3
		// becomes {3}.
		int[] addr = new int[1];
		addr[0] = iid;
		// Argument order matters here: enclosure number, then processor complex, then the address
		// array, slot count and state. Swapping two of the int arguments would still compile but
		// would store each value in the wrong field.
		return new NIIOEnclosureImpl(enclosureId, loc, rackNumber, ecLevel, enc, pc, addr, nes, state);
	}

	/**
	 * Returns null for any resource id, so this converter supplies no selection string.
	 */
	@Override
	public String toSelectString(NIResourceID resourceId)
			throws NIServerException {
		return null;
	}

	/**
	 * The Constants.
	 */
	public interface Constants {

		/** The Constant CLASS_NAME. */
		String CLASS_NAME = "IBM.EssIODrawer";

		/**
		 * The Interface Attr.
		 */
		public interface Attr {

			/** The Constant STORAGE_FACILITY_MTMS. */
			String STORAGE_FACILITY_MTMS = "storageFacilityMTMS";
			
			/** The Constant MANAGED_SYSTEM_MTMS. */
			String MANAGED_SYSTEM_MTMS = "managedSystemMTMS";

			/** The Constant PROCESSOR_COMPLEX. */
			String PROCESSOR_COMPLEX = "processorComplex";

			/** The Constant INTERFACE_ID. */
			String INTERFACE_ID = "interfaceIdentifier";

			/** The Constant ENCLOSURE_NUMBER. */
			String ENCLOSURE_NUMBER = "enclosureNumber";

			/** The Constant LOCATION_CODE. */
			String LOCATION_CODE = "locationCode";
			
			/** The Constant NUM_ENCLOSURE_SLOTS. */
			String NUM_ENCLOSURE_SLOTS = "numberOfEnclosureSlots";

			/** The Constant RACK_NUMBER. */
			String RACK_NUMBER = "rackNumber";

			/** The Constant EC_LEVEL. */
			String EC_LEVEL = "ecLevel";

			/** The Constant STATE. */
			String STATE = "state";

		}// Attr

	}// Constants

}
