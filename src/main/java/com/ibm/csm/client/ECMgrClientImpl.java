/*
 * Implements ECMgrInterface on the client by turning each call into a CommandParcel that names the
 * interface, the method and its typed parameters, then running it synchronously through the shared
 * CSMClient. The untyped reply from syncCmd is cast to the method's declared return type. In the
 * listener overloads the listener is kept out of the parcel: a null CommandStatusListener
 * parameter stands in its place, and the real listener goes to syncCmd as a separate argument. The
 * only state is the client reference set at construction.
 */
package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;

import java.util.Hashtable;

/**
 * Implements the ECMgrInterface by creating CommandParcels which get executed
 * on the server.
 * 
 */
final class ECMgrClientImpl implements ECMgrInterface {

    /**
     * The reference to the local CSM client
     */
    private final CSMClient rmconn;

    /**
     * Given the client, creates a new ECMgrClientImpl that can be uses to
     * interact with the server
     * 
     * @param client the local CSM client used to communicate with the server
     */
    protected ECMgrClientImpl(CSMClient client) {
        this.rmconn = client;
    }

    public ElementCatalogResult getElement( Hashtable<String, ?>  parameters) 
                                throws CSMClientException
    {
        // The declared type Hashtable.class is given explicitly rather than taken from the value,
        // so the parcel still names it when parameters is null or a subclass.
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "getElement",
             new CommandParameter(Hashtable.class, parameters));
        // If the reply is of some other type, this cast throws ClassCastException.
        return (ElementCatalogResult) rmconn.syncCmd(parcel);
    }

    public CopySetMatches getCopySetMatches(String accesstoken, String[] names)
                                throws CSMException
    {
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "getCopySetMatches",
             new CommandParameter(String.class, accesstoken),
             new CommandParameter(String[].class, names));
        return (CopySetMatches) rmconn.syncCmd(parcel);
    }

    public CopySetMatches getCopySetMatches(String accesstoken, String[] names,
        CommandStatusListener listener) 
                                throws CSMException
    {
        // The null third parameter keeps the parcel's parameter list the same shape as the
        // three-argument interface method, while the listener object itself is handed only to
        // syncCmd below.
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "getCopySetMatches",
             new CommandParameter(String.class, accesstoken),
             new CommandParameter(String[].class, names),
             new CommandParameter(CommandStatusListener.class, null));
        // The listener is given to the client here, outside the parcel, so the parcel holds only
        // the three values built above.
        return (CopySetMatches) rmconn.syncCmd(parcel, listener);
    }

    public ElementCatalogResult getVolumeElementsWithMask(String[] sites, String mask) 
                                throws CSMException
    {
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "getVolumeElementsWithMask",
             new CommandParameter(String[].class, sites),
             new CommandParameter(String.class, mask));
        return (ElementCatalogResult) rmconn.syncCmd(parcel);
    }

    public ElementCatalogResult setElementProtection(String[] elements, boolean[] protectElements) 
                                throws CSMException
    {
        // Both arrays are sent unchanged, with no comparison of their lengths here.
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "setElementProtection",
             new CommandParameter(String[].class, elements),
             new CommandParameter(boolean[].class, protectElements));
        return (ElementCatalogResult) rmconn.syncCmd(parcel);
    }

    public ElementCatalogResult setElementProtection(String[] elements, boolean[] protectElements,
            CommandStatusListener csl) 
                                throws CSMException
    {
        // Same pattern as the listener overload of getCopySetMatches: a null placeholder in the
        // parcel, and the real listener passed to syncCmd.
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "setElementProtection",
             new CommandParameter(String[].class, elements),
             new CommandParameter(boolean[].class, protectElements),
             new CommandParameter(CommandStatusListener.class, null));
        return (ElementCatalogResult) rmconn.syncCmd(parcel, csl);
    }

    public ElementCatalogResult getSiteLocations() 
                                throws CSMException
    {
        // With no parameters, the parcel carries only the interface and the method name.
        CommandParcel parcel = new CommandParcel(ECMgrInterface.class, "getSiteLocations");
        return (ElementCatalogResult)rmconn.syncCmd(parcel);
    }

}
