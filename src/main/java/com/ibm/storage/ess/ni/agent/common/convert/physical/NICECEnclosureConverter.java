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
import com.ibm.storage.ess.ni.resource.NICECEnclosureImpl;

import java.util.Date;
import java.util.Hashtable;

/**
 * Converts between an NICECEnclosure and a McResource.
 * @see com.ibm.storage.ess.ni.application.resource.NICECEnclosure
 *
 */

public class NICECEnclosureConverter implements NIResourceConverter {


	/**
	 * The logger
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NICECEnclosureConverter.class);
	
	/**
	 * Converts the result of an RMC query to an NICECEnclosure(s).
	 * @param mcAttributes - the result of an RMC query.
	 * @return NIResource the converted NICECEnclosure(s)
	 * @throws NIServerException
	 */

	public NIResource toResource(McAttribute[] mcAttributes)
			throws NIServerException {
		if(mcAttributes == null) {
			logger.error("Attributes were null while querying the NICECEnclosure.");
			throw new NIServerException(1, "Attributes were null while querying the NICECEnclosure.");
		}
		Hashtable mcHash = new Hashtable();
		
		//first, build a hash map to get at the attributes by name		
    	for (int i=0; i<mcAttributes.length; i++) {
       		mcHash.put(mcAttributes[i].getName(), mcAttributes[i].getValue());
        }

    	// Get the values of the first level of attributes

        String sfiMtms = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.SFI_MTMS));
        String managedSystemMTMS = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.MANAGED_SYSTEM_MTMS));
        // The enclosure id is keyed on the managed system MTMS, whereas the FRU converters use the
        // rack enclosure MTMS.
        NIEnclosureID eid = new NIEnclosureID(new NIESSID(sfiMtms), managedSystemMTMS);

        String location = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.LOCATION_CODE));
        int rackNumber = NIfromMcConverter.toInteger((CtDataType) mcHash.get(Constants.Attr.RACK_NUMBER));
        
        // The rack identifier is read as a byte array turned into a long, then narrowed to int
        // when the resource is built; only the low 32 bits survive, so for example 0x1_0000_0002
        // becomes 2.
        long rackId = NIfromMcConverter.byteArrayToLong((CtDataType) mcHash.get(Constants.Attr.RACK_ID));
        String ecLevel = NIfromMcConverter.toString((CtDataType) mcHash.get(Constants.Attr.EC_LEVEL));
        
        int processor = NIfromMcConverter.toInteger((CtDataType) mcHash.get(Constants.Attr.PROCESSOR_COMPLEX));
        
        // This date is set to the current time but never passed on or used.
        Date date = new Date();
		long longDate = System.currentTimeMillis();
		date.setTime(longDate);
		
        return new NICECEnclosureImpl(  eid,
        								location,
        								rackNumber,
        								(int)rackId,
        								ecLevel,
        								processor);
	}
	
	/**
	 * Ignores the passed parameter and returns null.
	 * @param id - the NIResourceID for the query. For cec enclosures this would be null or ignored.
	 * @throws NIServerException
	 */
	public String toSelectString(NIResourceID id) throws NIServerException {
		// No select string is built here, so any caller has to accept null.
		return null;
	}

	
	public interface Constants {
	    public static final String CLASS_NAME = "IBM.EssCECDrawer";
	    
		public interface  Attr {
			public static final String SFI_MTMS = "storageFacilityMTMS";
			public static final String MANAGED_SYSTEM_MTMS = "managedSystemMTMS";
			public static final String LOCATION_CODE = "locationCode";
			public static final String RACK_NUMBER = "rackNumber";
			/**
			 * The state and slot count names are declared but not read during conversion.
			 */
			public static final String STATE = "state";
			public static final String PROCESSOR_COMPLEX = "processorComplex";
			public static final String NUMBER_OF_SLOTS = "numberOfEnclosureSlots";
			public static final String RACK_ID = "rackIdentifier";
			public static final String EC_LEVEL = "ecLevel";
		}
	}

}
