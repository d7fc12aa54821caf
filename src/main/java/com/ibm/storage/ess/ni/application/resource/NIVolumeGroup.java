package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;

/**
 * This interface represents a VolumeGroup.
*/
public interface NIVolumeGroup extends NIResource {
    /**
     * <code>readKey</code> Get the NIResourceID for <code>this</code>. Should be unique within the object server. Identifies data in the
     * object server. Sent to the client when requested by the client. any addresses/references to
     * servers should be valid.
     *
     * @return the NIResourceID for <code>this</code>
     */
    public NIResourceID getID();

    /**
     * @return the user defined name of this VolumeGroup
     */
    public String getUserName();

    /**
     * @return the type of this VolumeGroup
     */
    public NIVolumeGroupType getType();

    /**
     * @return the VolumeMap for this VolumeGroup
     */
    public NIVolumeMap getVolumeMap();

    /**
     * @return the VolumeGroupVolumeList for this VolumeGroup
     */
    public NIVolumeGroupVolumeList getVolumeGroupList();

    /**
     * Set the user defined name of this object.
     *
     * @param name the name to set
     */
    public void setUserName(String name);

    /**
     * Set the volume map associated with this VolumeGroup. This method will cause a request to be
     * sent to the Storage Server to attempt to make the requested change. The map might already be
     * a part of the Volume Group (HostAttachment) by reference. The map does not need to be set
     * immediately after this method is called. Each call to this method can initiate a network
     * communication so take care not to call this method more often than necessary.
     *
     * @param volumeMap map of volumes to be placed in the Volume Group (VolumeMap)
     */
    public void setVolumeMap(NIVolumeMap volumeMap);

    /**
     * Set volume group volume list of the SCSIMask Volume Group. This method will cause a request
     * to be sent to the Storage Server to attempt to make the requested change. The
     * VolumeGroupVolumeList must already exist and might be already be a part of the Volume Group
     * (HostAttachment) by reference. The VolumeGroupVolumeList does not need to be set immediately
     * after this method is called. Each call to this method can initiate a network communication so
     * take care not to call this method more often than necessary.
     *
     * @param volumeGroupList the list of volumes for this VolumeGroup
     */
    public void setVolumeGroupList(NIVolumeGroupVolumeList volumeGroupList);
}
