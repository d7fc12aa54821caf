package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIPinnedDataQueryResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIAddressGroupID;
import com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSGroupID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIRankID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 * Recovers the configuration of a storage facility image.
 */
public interface NIConfigurationRecoveryService
{
    /**
     * The narrowest discardPinnedExtent covers one track, given by cylinder and head. length is a
     * signed byte, so only -128 to 127 can be passed.
     */
    public NIConfigResult discardPinnedExtent(NIVolumeID volume, int cylinder, int head, byte length) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * The other overloads widen the scope to the whole image or one LSS, or name one track without
     * a length.
     */
    public NIConfigResult discardPinnedExtent(NIESSID esid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult discardPinnedExtent(NILSSID lssid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult discardPinnedExtent(NIVolumeID volume, int cylinder, int head) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Pinned data is queried only per LSS, while discards also accept an image or a single track.
     */
    public NIPinnedDataQueryResult queryPinnedExtent(NILSSID lssid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Unfencing is offered per aux volume, per volume, per LSS, per LSS group, per address group
     * and for the whole image. Each call returns one NIConfigResult.
     */
    public NIConfigResult unfenceAuxVolume(NIAuxVolumeID volume) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult unfenceAllVolumes(NIESSID esid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult unfenceVolumes(NILSSGroupID lssGroup) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult unfenceVolumes(NIAddressGroupID addressGroup) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult unfenceVolumes(NILSSID nilssid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult unfenceVolume(NIVolumeID volume) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Repairs one rank by ID. Unlike the unfence calls, it has no wider-scoped overload.
     */
    public NIConfigResult repairRank(NIRankID rankId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
