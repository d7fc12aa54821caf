package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtDataType;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIBatteryFRU;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIBatteryFRUImpl;

import java.util.Hashtable;

/**
 * Converts between an NIBatteryFRU and a McResource.
 * @see com.ibm.storage.ess.ni.application.resource.NIBatteryFRU
 *
 */

public class NIBatteryConverter implements NIResourceConverter {


	/**
	 * The logger
	 */
	private static final Logger logger =  NILoggerFactory.getLogger(NIBatteryConverter.class);
	
	/**
	 * Converts the result of an RMC query to an NIBatteryFRU(s).
	 * @param mcAttributes - the result of an RMC query.
	 * @return NIResource the converted NIBatteryFRU(s)
	 * @throws NIServerException
	 */
	public NIResource toResource(McAttribute[] mcAttributes)
			throws NIServerException {
		if(mcAttributes == null) {
			logger.error("Attributes were null while querying the NIBatteryFRU.");
			throw new NIServerException(1, "Attributes were null while querying the NIBatteryFRU.");
		}
		// Keys are attribute names and values are the raw RMC values, so each lookup below finds
		// its value by name and not by position in the array.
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
		// The FRU id combines the storage facility, the enclosure, serial number, part number and
		// location code, so a null value in any of these passes straight into the id.
		NIFRUID fruid = new NIFRUID(
				new NIEnclosureID(new NIESSID(sfiMtms), enclosureMtms),
				serialNumber,
				partNumber,
				locationCode,
				NIBatteryFRU.class);
		int rackNumber = NIfromMcConverter.toInteger((CtDataType)mcHash.get(Constants.Attr.RACK_NUMBER));
		int attentionIndicator = NIfromMcConverter.toInteger((CtDataType)mcHash.get(Constants.Attr.ATTENTION_INDICATOR));
		int state = NIfromMcConverter.toInteger((CtDataType)mcHash.get(Constants.Attr.STATE));

		// The location code goes into the FRU id and is also passed separately to the battery
		// resource.
		return new NIBatteryFRUImpl(fruid, locationCode,
				rackNumber, attentionIndicator, state);
	}

	
	/**
	 * Ignores the passed parameter and returns null.
	 * @param id - the NIResourceID for the query. For batteries this would be null or ignored.
	 * @throws NIServerException
	 */
	public String toSelectString(NIResourceID id) throws
	NIServerException {
		// No select string is built here, so any caller has to accept null.
		return null;
	}

	
	public interface Constants {
	    public static final String CLASS_NAME = "IBM.EssBattery";
	    
		public interface  Attr {
			public static final String SFI_MTMS = "storageFacilityMTMS";
			public static final String ENCLOSURE_MTMS = "rackEnclosureMTMS";
			public static final String SERIAL_NUMBER = "serialNumber";
			public static final String PART_NUMBER = "partNumber";
			public static final String LOCATION_CODE = "locationCode";
			public static final String RACK_NUMBER = "rackNumber";
			public static final String ATTENTION_INDICATOR ="attentionIndicator";
			public static final String STATE = "state";
			/**
			 * The requested state is declared but never read by this converter.
			 */
			public static final String REQUESTED_STATE = "requestedState";
		}
	}

}
