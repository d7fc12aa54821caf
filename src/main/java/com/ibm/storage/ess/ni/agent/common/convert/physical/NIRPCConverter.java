/*
 * Turns the attributes of an RPC resource into an NIPRPCFRUImpl. After indexing the attributes by
 * name, it builds a FRU identifier from the facility MTMS, rack MTMS, serial number, part number
 * and location, and tags it with the NIPRPCFRU class. It then reads the rack number, state and
 * feature code and hands them, with the identifier and location, to the implementation.
 * toSelectString returns null. Static Class fields cache the converter class for the logger and
 * the FRU type for the identifier.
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
import com.ibm.storage.ess.ni.resource.NIPRPCFRUImpl;

import java.util.Hashtable;

/**
 *
 * Converts the RM data to the NI RPC FRU.
 */
public class NIRPCConverter
    implements NIResourceConverter
{
    /**
     * CLASS_NAME is the RMC resource class, and the Attr strings are the attribute names looked up
     * in the table.
     */
    public interface Constants
    {
        String CLASS_NAME = "IBM.EssRPC";

        interface Attr
        {
            String SFI_MTMS = "storageFacilityMTMS";
            String RACK_ENCLOSURE_MTMS = "rackEnclosureMTMS";
            String SERIAL_NUMBER = "serialNumber";
            String PART_NUMBER = "partNumber";
            String LOCATION_CODE = "locationCode";
            String RACK_NUMBER = "rackNumber";
            String ATTENTION_INDICATOR = "attentionIndicator";
            String STATE = "state";
            String FEATURE_CODE = "featureCode";
        }
    }

    /** Class logger. */
    private static final Logger logger = NILoggerFactory.getLogger(
        (NIRPCConverter.rpcConverterClass != null) ?
        NIRPCConverter.rpcConverterClass :
        (NIRPCConverter.rpcConverterClass =
         loadClass(
             "com.ibm.storage.ess.ni.agent.common.convert.physical." +
             "NIRPCConverter")));

    /**
     * Set while the logger field is initialized.
     */
    static Class rpcConverterClass;
    /**
     * Resolved on the first toResource call and reused after that.
     */
    static Class prpcFruClass;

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
            // A null array is logged and rejected with code 1. An empty array is accepted, which
            // leaves every lookup null.
            logger.error(
                "Attributes were null while querying the NIRPCFRU.");
            throw new NIServerException(
                1,
                "Attributes were null while querying the NIRPCFRU.");
        }
        // The table maps attribute name to value, so a repeated name keeps the last value. Null
        // names or values make Hashtable throw NullPointerException.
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
                Constants.Attr.RACK_ENCLOSURE_MTMS));
        // The ESS identifier wraps the facility MTMS, the enclosure identifier adds the rack MTMS,
        // and the FRU identifier adds serial, part, location and the NIPRPCFRU class. That class
        // is loaded only while the cache is empty.
        NIFRUID fruID = new NIFRUID(new NIEnclosureID(new NIESSID(essMtms),
                                                      rackMtms),
                                    serialNumber,
                                    partNumber,
                                    physicalLocation,
                                    prpcFruClass != null ? prpcFruClass : (prpcFruClass = loadClass("com.ibm.storage.ess.ni.application.resource." +
                                                                "NIPRPCFRU")));

        int rackNumber =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.RACK_NUMBER));
        int state =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.STATE));
        // The feature code is read as a string, unlike the integer rack number and state.
        String featureCode =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.FEATURE_CODE));

        // The location is passed again here even though it is already part of fruID.
        NIPRPCFRUImpl impl =
            new NIPRPCFRUImpl(fruID,
                              physicalLocation,
                              rackNumber,
                              state,
                              featureCode);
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
        // Wraps ClassNotFoundException in an unchecked NoClassDefFoundError that keeps the cause,
        // so static initializers can call this method.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
