/*
 * Turns the attributes of a rack resource into an NIRackEnclosureImpl. Attributes are indexed by
 * name. The facility and enclosure MTMS build an enclosure identifier, which serves as the
 * resource identifier with no FRU wrapper. Location, rack number, EC level and rack identifier go
 * to the constructor, and battery status is applied afterwards through a setter. toSelectString
 * returns null. The logger is created from a Class object that loadClass resolves by name and
 * rackEnclosureConverterClass caches.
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
import com.ibm.storage.ess.ni.resource.NIRackEnclosureImpl;

import java.util.Hashtable;

/**
 * Converts from the RSCT resource to the NIRackEnclosureFRU.
 * @see NIRackEnclosureFRU
 */
public class NIRackEnclosureConverter
    implements NIResourceConverter
{
    /**
     * CLASS_NAME is the RMC resource class, and Attr lists the attribute names read from the
     * table.
     */
    public interface Constants
    {
        String CLASS_NAME = "IBM.EssRack";

        interface Attr
        {
            String SFI_MTMS = "storageFacilityMTMS";
            String ENCLOSURE_MTMS = "rackEnclosureMTMS";
            String LOCATION_CODE = "locationCode";
            String RACK_NUMBER = "rackNumber";
            String STATE = "state";
            String EC_LEVEL = "ecLevel";
            String RACK_ID = "rackNumber";
            String BATTERY_STATUS = "rackBatteryStatus";

        }
    }

    /** Class logger. */
    private static final Logger logger = NILoggerFactory.getLogger(
        (NIRackEnclosureConverter.rackEnclosureConverterClass != null) ?
        NIRackEnclosureConverter.rackEnclosureConverterClass :
        (NIRackEnclosureConverter.rackEnclosureConverterClass =
         loadClass(
             "com.ibm.storage.ess.ni.agent.common.convert.physical.NIRa" +
             "ckEnclosureConverter")));

    /**
     * Filled while the logger initializer runs.
     */
    static Class rackEnclosureConverterClass;

    /**
     * {@inheritDoc}
     */
    public NIResource toResource(McAttribute[] attrs)
        throws NIServerException
    {
        // A null array is logged and rejected with code 1. An empty array passes, and all values
        // then come from null lookups.
        if (attrs == null)
        {
            logger.error(
                "Attributes were null while querying the NIRackEn" +
                "closureFRU.");
            throw new NIServerException(
                1,
                "Attributes were null while querying the NIRackEn" +
                "closureFRU.");
        }
        // Keyed by attribute name, so a repeated name keeps the last value. Hashtable throws
        // NullPointerException on a null name or value.
        Hashtable data = new Hashtable();
        for (int i = 0; i < attrs.length; i++)
        {
            data.put(attrs[i].getName(), attrs[i].getValue());
        }
        String essMtms =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.SFI_MTMS));
        String enclosureMtms =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.ENCLOSURE_MTMS));
        // The identifier pairs the ESS built from the facility MTMS with the enclosure MTMS.
        NIEnclosureID fruID =
            new NIEnclosureID(
                new NIESSID(essMtms),
                enclosureMtms);
        String physicalLocation =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.LOCATION_CODE));
        int rackNumber =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.RACK_NUMBER));
        String ecLevel = NIfromMcConverter.toString(
            (CtDataType) data.get(Constants.Attr.EC_LEVEL));
        // RACK_ID holds the same attribute name as RACK_NUMBER, so this reads the same attribute
        // as the rack number.
        int rackIdentifier =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.RACK_ID));
        int batteryStatus =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.BATTERY_STATUS));

        NIRackEnclosureImpl impl =
            new NIRackEnclosureImpl(
                fruID,
                physicalLocation,
                rackNumber,
                ecLevel,
                rackIdentifier);
        // Battery status is not a constructor argument, so it has to be set before the object is
        // returned.
        impl.setBatteryStatus(batteryStatus);
        return impl;
    }

    /**
     * Rack Enclosure's are present in all ESS's, there is
     * no need for a special select string.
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
        // A missing class becomes NoClassDefFoundError, with the ClassNotFoundException attached
        // as its cause.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
