package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIResourceID;

/**
 * Common base of NIAddressGroup, NIArray, NIArraySite, NIAuxVolume, NIDDMPack, NIESS, NIEnclosure,
 * NIEnterprise, NIExtentPool, NIFRU, NIHost, NIHostPort, NIIOPort, NILSS, NIRank,
 * NIStorageFacility, NIStoragePlex, NIStorageServer, NIVirtualRank, NIVolume, NIVolumeGroup,
 * NIVolumeHARDData.
 */
public interface NIResource {
    /**
     * Every resource type listed above shares this ID accessor; subinterfaces may redeclare it.
     */
    public abstract NIResourceID getID();
}
