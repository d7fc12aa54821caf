/*
 * Turns the attributes of a PPS resource into an NIPowerSupplyFRUImpl. Attributes are indexed by
 * name. The string fields are read first to build a FRU identifier, which nests an enclosure
 * identifier and an ESS identifier and is tagged with the power-supply FRU interface class. The
 * integer fields are then read and passed, together with that identifier and the location, to the
 * implementation. toSelectString returns null. Two static Class fields are caches filled on first
 * use: one for the logger and one for the FRU type.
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
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIPowerSupplyFRUImpl;

import java.util.Hashtable;

/**
 *
 * Converts the RM data to the NI PPS FRU.
 */
public class NIPPSConverter
    implements NIResourceConverter
{

    /**
     * CLASS_NAME names the RMC resource class, and Attr holds the attribute names used as table
     * keys.
     */
    public interface Constants
    {
        String CLASS_NAME = "IBM.EssPPS";

        interface Attr
        {
            String SFI_MTMS = "storageFacilityMTMS";
            String ENCLOSURE_MTMS = "rackEnclosureMTMS";
            String SERIAL_NUMBER = "serialNumber";
            String PART_NUMBER = "partNumber";
            String LOCATION_CODE = "locationCode";
            String RACK_NUMBER = "rackNumber";
            String ATTENTION_INDICATOR = "attentionIndicator";
            String STATE = "state";
            String RACK_ID = "rackIdentifier";
            String REQUESTED_STATE = "requestedState";

        }
    }

    /** Class logger. */
    private static final Logger logger = NILoggerFactory.getLogger(
        (NIPPSConverter.ppsConverterClass != null) ?
        NIPPSConverter.ppsConverterClass :
        (NIPPSConverter.ppsConverterClass =
         loadClass(
             "com.ibm.storage.ess.ni.agent.common.convert.physical."+
             "NIPPSConverter")));

    /**
     * Filled while the logger is being initialized.
     */
    static Class ppsConverterClass;
    /**
     * Filled the first time toResource builds a FRU identifier, then reused for every later
     * conversion.
     */
    static Class powerSupplyFruClass;


    /**
     * {@inheritDoc}
     */
    public NIResource toResource(McAttribute[] attrs)
        throws NIServerException
    {
        // Check to make sure we have information in order
        // to perform the conversion.
        if (attrs == null)
        {
            // A null array is logged and rejected with code 1. An empty array gets past here, and
            // each lookup below then yields null.
            logger.error(
                "Attributes were null while querying the NIPPSFRU.");
            throw new NIServerException(
                1,
                "Attributes were null while querying the NIPPSFRU.");
        }
        // The table is keyed by attribute name, and a later duplicate replaces an earlier one.
        // Hashtable throws NullPointerException on null names or values.
        Hashtable data = new Hashtable();
        for (int i = 0; i < attrs.length; i++)
        {
            data.put(attrs[i].getName(), attrs[i].getValue());
        }
        String serialNumber =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.SERIAL_NUMBER));
        String partNumber =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.PART_NUMBER));
        String physicalLocation =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.LOCATION_CODE));
        String essMtms =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.SFI_MTMS));
        String rackMtms =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.ENCLOSURE_MTMS));
        // The nesting runs from the ESS identifier (facility MTMS) to the enclosure identifier
        // (rack MTMS) to the FRU identifier (serial, part, location, class). The class is loaded
        // only while the cache is null, and a missing class surfaces as NoClassDefFoundError.
        NIFRUID fruId = new NIFRUID(new NIEnclosureID(new NIESSID(essMtms),
                                                      rackMtms),
                                    serialNumber,
                                    partNumber,
                                    physicalLocation,
                                    powerSupplyFruClass != null ? powerSupplyFruClass : (powerSupplyFruClass = loadClass("com.ibm.storage.ess.ni.application.resource." +
                                                                                "NIPowerSupplyFRU")));
        int rackNumber =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.RACK_NUMBER));
        int state =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.STATE));
        int rackIdentifier =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.RACK_ID));
        int reqState =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.REQUESTED_STATE));
        // The location goes into both the identifier and the implementation. The four integers
        // follow the constructor's order of rack number, state, rack identifier and requested
        // state.
        NIPowerSupplyFRUImpl impl =
            new NIPowerSupplyFRUImpl(fruId,
                                     physicalLocation,
                                     rackNumber,
                                     state,
                                     rackIdentifier,
                                     reqState);
        return impl;
    }

    /**
     * Returns null, no select string needed for this resource.
     * @throws NIServerException Not thrown.
     */
    public String toSelectString(NIResourceID initialQueryID)
        throws NIServerException
    {
        return null;
    }

    /**
     * Loads a class by its fully qualified name.
     * @param className name of the class to load.
     * @return the loaded class.
     */
    static Class loadClass(String className)
    {
        // Class.forName failures become an unchecked NoClassDefFoundError with the original
        // exception as its cause.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
