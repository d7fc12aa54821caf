/*
 * Turns one RMC query row, given as an array of named attributes, into a storage server resource.
 * toResource first copies every attribute into a name-to-value table, then looks up each field by
 * the names in Constants.Attr and converts it through NIfromMcConverter. The storage facility
 * image MTMS and the server number together form the server's identifier, and the remaining fields
 * are passed straight to NIStorageServerImpl.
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
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIStorageServerImpl;

import java.util.Hashtable;

public class NIServerConverter implements NIResourceConverter
{

    private static final Logger logger = NILoggerFactory.getLogger(NIServerConverter.class);

    public interface Constants
    {
        // These constants define the RMC attribute names.
        // These names must line up with the results of an RMC query.

        /** RMC Resource Class Name. */
        static final String CLASS_NAME = "IBM.EssServer";

        static interface Attr
        {
            static final String SFI_MTMS = "storageFacilityImageMTMS";
            static final String STATE = "state";
            static final String SERVER = "server";
            static final String LPAR_ID = "lparId";
            static final String LPAR_NAME = "lparName";
            static final String HSL_POOL = "hslPool";
            static final String POWER_CONTROL_SFI = "powerControlSFI";
        }
    }

    public NIResource toResource(McAttribute[] attr) throws NIServerException
    {
        // A null array is logged and rejected with error code 1; an empty array passes this check
        // and reaches the lookups with an empty table.
        if (attr == null)
        {
            String message = "Attributes were null while querying the NIRPCFRU.";
            logger.error(message);

            throw (new NIServerException(1,message));
        }

        // Keyed by attribute name, so if a name appears twice the later value wins; Hashtable
        // throws NullPointerException on a null name or value.
        Hashtable attributes = new Hashtable();

        for (int i=0; i<attr.length; i++)
        {
            attributes.put(attr[i].getName(), attr[i].getValue());
        }

        String sfiMTMS = NIfromMcConverter.toString((CtDataType)attributes.get(Constants.Attr.SFI_MTMS));
        int serverNum = NIfromMcConverter.toInteger((CtDataType)attributes.get(Constants.Attr.SERVER));
        // The server number is used twice, once inside this identifier and again as its own
        // constructor argument below.
        NIStorageServerID storageServerID = new NIStorageServerID(new NIESSID(sfiMTMS), serverNum);

        String lparID = NIfromMcConverter.toString((CtDataType)attributes.get(Constants.Attr.LPAR_ID));
        String lparName = NIfromMcConverter.toString((CtDataType)attributes.get(Constants.Attr.LPAR_NAME));

        int hslPool = NIfromMcConverter.toInteger((CtDataType)attributes.get(Constants.Attr.HSL_POOL));
        int state = NIfromMcConverter.toInteger((CtDataType)attributes.get(Constants.Attr.STATE));
        int powerControlSFI = NIfromMcConverter.toInteger((CtDataType)attributes.get(Constants.Attr.POWER_CONTROL_SFI));

        // Arguments are positional, so their order must match the NIStorageServerImpl constructor,
        // with state placed between hslPool and powerControlSFI.
        NIResource theServer = new NIStorageServerImpl(storageServerID, serverNum, lparID, lparName, hslPool, state, powerControlSFI);
        
        return theServer;
    }

    public String toSelectString(NIResourceID id) throws NIServerException
    {
        // Returns null for every id, so a caller must handle a null select string.
        return null;
    }
}
