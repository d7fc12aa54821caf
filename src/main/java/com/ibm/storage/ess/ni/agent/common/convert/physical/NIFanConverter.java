package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtDataType;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIFanFRU;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIFanFRUImpl;

import java.util.Hashtable;

/**
 * Converts between an NIFanFRU and a McResource.
 * @see com.ibm.storage.ess.ni.application.resource.NIFanFRU
 *
 */


public class NIFanConverter implements NIResourceConverter {


	/**
	 * The logger
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIFanConverter.class);
	
	
	/**
	 * Converts the result of an RMC query to an NIFanFRU(s).
	 * @param mcAttributes - the result of an RMC query.
	 * @return NIResource the converted NIFanFRU(s)
	 * @throws NIServerException
	 */

	public NIResource toResource(McAttribute[] mcAttributes) throws NIServerException {
		if(mcAttributes == null) {
			// The message names NIBaffle even though this converter builds fans, so log searches
			// for fan query failures have to look for that text.
			logger.error("Attributes were null while querying the NIBaffle.");
			throw new NIServerException(1, "Attributes were null while querying the NIBaffle.");
		}
		Hashtable mcHash = new Hashtable();

		//first, build a hash map to get at the attributes by name
		for (int i = 0; i < mcAttributes.length; i++)
		{
			// When two attributes share a name, the one that comes later in the array wins.
			mcHash.put(mcAttributes[i].getName(), mcAttributes[i].getValue());
		}

		String serialNumber =NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.SERIAL_NUMBER));
		String partNumber = NIfromMcConverter.toString((CtDataType)mcHash.get(Constants.Attr.PART_NUMBER));
		String locationCode = NIfromMcConverter.toString((CtDataType)mcHash.get(Constants.Attr.LOCATION_CODE));
		String sfiMtms = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.SFI_MTMS));		
		String enclosureMtms = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.ENCLOSURE_MTMS));
		// The FRU id is built the same way as in the battery converter, with the fan class as its
		// type.
		NIFRUID fruid = new NIFRUID(
				new NIEnclosureID(new NIESSID(sfiMtms), enclosureMtms),
				serialNumber,
				partNumber,
				locationCode,
				NIFanFRU.class);
		int rackNumber = NIfromMcConverter.toInteger((CtDataType)mcHash.get(Constants.Attr.RACK_NUMBER));
		int state = NIfromMcConverter.toInteger((CtDataType)mcHash.get(Constants.Attr.STATE));
		// The speed is passed on as the raw integer from RMC, with no unit conversion.
		int speed = NIfromMcConverter.toInteger((CtDataType)mcHash.get(Constants.Attr.FAN_SPEED));

		return new NIFanFRUImpl(fruid, locationCode,
				rackNumber, state, speed);
	}

	
	/**
	 * Ignores the passed parameter and returns null.
	 * @param id - the NIResourceID for the query. For fans this would be null or ignored.
	 * @throws NIServerException
	 */

	public String toSelectString(NIResourceID id) throws NIServerException {
		// No select string is built here, so any caller has to accept null.
		return null;
	}

	
	public interface Constants {
	    public static final String CLASS_NAME = "IBM.EssFanTray";
	    
		public interface  Attr {
			public static final String SFI_MTMS = "storageFacilityMTMS";
			public static final String ENCLOSURE_MTMS = "rackEnclosureMTMS";
			public static final String SERIAL_NUMBER = "serialNumber";
			public static final String PART_NUMBER = "partNumber";
			public static final String LOCATION_CODE = "locationCode";
			public static final String RACK_NUMBER = "rackNumber";
			/**
			 * The attention indicator is declared here but not read for fans, unlike in the
			 * battery converter.
			 */
			public static final String ATTENTION_INDICATOR ="attentionIndicator";
			public static final String STATE = "state";
			public static final String FAN_SPEED = "fanSpeed";
		}
	}

}
