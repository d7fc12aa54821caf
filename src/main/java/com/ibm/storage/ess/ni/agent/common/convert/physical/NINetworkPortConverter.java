/*
 * Reads the attributes of an HA-port resource into NI port values. toResource indexes each
 * attribute by name. It then reads, through NIfromMcConverter, the storage facility MTMS,
 * interface identifier, location, type, speed, state, user-port flag and fabric, building an ESS
 * identifier and a port identifier along the way, and returns null. toSelectString returns null,
 * so no selection string is supplied for this resource. The logger uses the same lazily cached
 * Class pattern as the other converters.
 */
package com.ibm.storage.ess.ni.agent.common.convert.physical;

import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.util.CtDataType;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIfromMcConverter;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.converters.NIOptionConverter;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Hashtable;

/**
 *
 * Converts the RM data to the NI network port.
 */
public class NINetworkPortConverter
    implements NIResourceConverter
{
    /**
     * CLASS_NAME is the RMC resource class, and the Attr names are the keys looked up in the
     * attribute table.
     */
    public interface Constants
    {
        String CLASS_NAME = "IBM.EssHAPort";

        interface Attr
        {
            String SFI_MTMS ="storageFacilityImageMTMS";
            String ENCLOSURE_MTMS = "enclosureMTMS";
            String INTERFACE_ID = "interfaceIdentifier";
            String LOCATION_CODE = "locationCode";
            String PORT_TYPE = "portType";
            String PORT_SPEED = "portSpeed";
            String REQUESTED_STATE = "requestedState";
            String STATE = "state";
            String USER_PORT = "userPort";
            String FABRIC = "fabric";
        }
    }

    /** Class logger. */
    private static final Logger logger = NILoggerFactory.getLogger(
        (NINetworkPortConverter.networkPortConverterClass != null) ?
        NINetworkPortConverter.networkPortConverterClass :
        (NINetworkPortConverter.networkPortConverterClass =
         loadClass(
             "com.ibm.storage.ess.ni.agent.common.convert.physical."+
             "NINetworkPortConverter")));

    /**
     * Cache for the Class object that the logger initializer resolves by name.
     */
    static Class networkPortConverterClass;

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
            // A null array is logged and rejected with code 1. An empty array passes this check,
            // and every later lookup then returns null.
            logger.error(
                "Attributes were null while querying the NIHAPort.");
            throw new NIServerException(
                1,
                "Attributes were null while querying the NIHAPort.");
        }
        // The table is keyed by attribute name, so a duplicate name keeps the later value.
        // Hashtable throws NullPointerException on a null name or value.
        Hashtable data = new Hashtable();
        for (int i = 0; i < attrs.length; i++)
        {
            data.put(attrs[i].getName(), attrs[i].getValue());
        }
        String storageMTMS =
            NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.SFI_MTMS));
        NIESSID fId = new NIESSID(storageMTMS);
        int interfaceID =
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.INTERFACE_ID));
        // The port identifier pairs the ESS identifier built from the facility MTMS with the
        // interface number.
        NIIOPortID portID = new NIIOPortID(fId, interfaceID);
        String location = NIfromMcConverter.toString((CtDataType) data.get(
                Constants.Attr.LOCATION_CODE));
        int type = NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.PORT_TYPE));
        int speed = NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.PORT_SPEED));
        int state = NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.STATE));
        NIOptionConverter.toNIRequestedPortState(
            NIfromMcConverter.toInteger((CtDataType) data.get(
                Constants.Attr.STATE)));
        boolean userPort =
            NIfromMcConverter.toBoolean((CtDataType) data.get(
                Constants.Attr.USER_PORT));
        int fabric = NIfromMcConverter.toInteger((CtDataType) data.get(
            Constants.Attr.FABRIC));

        return null;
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
        // ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the cause
        // attached, which lets the static initializer call this method.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
