package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtArray;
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
import com.ibm.storage.ess.ni.resource.NIHMCEnclosureImpl;

import java.util.Hashtable;

/**
 * HMC Enclosure converter on the agent.
 */
public class NIHMCEnclosureConverter implements NIResourceConverter {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIHMCEnclosureConverter.class);

	/**
	 * Builds an HMC enclosure from one set of attribute values. Throws NIServerException with code
	 * 1 when the array is null.
	 */
	public NIResource toResource(McAttribute[] mCAttributes)
			throws NIServerException {

		if (mCAttributes == null) {
			logger.error("Attributes were null while querying the NICECEnclosure.");
			throw new NIServerException(1,
					"Attributes were null while querying the NICECEnclosure.");
		}

		// put all of the attributes in a hash table
		Hashtable attrHash = new Hashtable();
		// A repeated attribute name keeps its last value. A null name or value makes Hashtable
		// throw NullPointerException.
		for (int i = 0; i < mCAttributes.length; i++) {
			attrHash.put(mCAttributes[i].getName(), mCAttributes[i].getValue());
		}

		String mtms_sfi = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.SFI_MTMS));
		
		// Both parts of the enclosure id are read from the same attribute key, so the ESS id and
		// the enclosure serial carry the same string.
		String mtms_sn = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.SFI_MTMS));
		
		NIEnclosureID enclosureId = new NIEnclosureID(new NIESSID(mtms_sfi), mtms_sn);

		String loc = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.LOCATION_CODE));
		
		int rackNumber = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.RACK_NUMBER));

		String ecLevel = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.EC_LEVEL));

		// the firmware level is converted and passed on
		String firmwareLevel = NIfromMcConverter.toString((CtDataType) attrHash
				.get(Constants.Attr.FIRMWARE_LEVEL));
		 
		// Interface identifiers arrive as an array attribute, so the value is cast to CtArray
		// rather than to a plain CtDataType.
		int[] iid = NIfromMcConverter.toIntegerArray((CtArray) attrHash
				.get(Constants.Attr.INTERFACE_IDS));
		
		// the state is converted and passed on
		int state = NIfromMcConverter.toInteger((CtDataType) attrHash
				.get(Constants.Attr.STATE));
		

		// The firmware level and the state are passed as converted from the attributes.
		return new NIHMCEnclosureImpl(enclosureId, loc, rackNumber, ecLevel,
				firmwareLevel, iid, state);

	}

	public String toSelectString(NIResourceID id) throws NIServerException {
		return null;
	}

	/**
	 * The Constants.
	 */
	public interface Constants {

		/** The Constant CLASS_NAME. */
		String CLASS_NAME = "IBM.EssHMC";

		/**
		 * The Interface Attr.
		 */
		public interface Attr {

			/** The Constant SFI_MTMS. */
			String SFI_MTMS = "hardwareManagementConsoleMTMS";
			
			/** The Constant ENCLOSURE_MTMS. */
			String ENCLOSURE_MTMS = "hardwareManagementConsoleMTMS";

			/** The Constant LOCATION_CODE. */
			String LOCATION_CODE = "hardwareManagementConsoleLocationCode";

			/** The Constant RACK_NUMBER. */
			String RACK_NUMBER = "rackNumber";

			String STATE = "state";

			String EC_LEVEL = "ecLevel";
			
			String FIRMWARE_LEVEL = "firmwareLevel";

			String INTERFACE_IDS = "interfaceIdentifiers";

		}// Attr

	}// Constants

}
