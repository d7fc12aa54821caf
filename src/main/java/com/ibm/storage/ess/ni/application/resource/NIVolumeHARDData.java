package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

import java.util.Vector;

/**
 * Carries a list of host attachment details as a raw Vector, so its elements are not type checked.
 */
public interface NIVolumeHARDData extends NIResource{

    /**
     * <code>getHARDList MUST return a Vector</code>
     *
     * @return a Vector which contains NIHostAttachmentReluctantDetailsData objects
     */
    public Vector getHARDList();

    /**
     * @param hardList Vector of NIHostAttachmentReluctantDetailsData objects
     */
    public void setHARDList(Vector hardList);

    /**
     * <code>readKey</code> Get the NIResourceID for <code>this</code>. Should be unique within the object server. Identifies data in the
     * object server. Sent to the client when requested by the client. any addresses/references to
     * servers should be valid.
     *
     * @return the NIResourceID for <code>this</code>
     */
    public NIResourceID getID();
}
