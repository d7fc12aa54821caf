/*
 * Reports every configuration-recovery operation as unsupported by throwing
 * NIUnsupportedException: discarding and querying pinned extents, unfencing volumes at several
 * scopes, and repairing a rank. No method reads its arguments or contacts a server, and neither
 * constructor keeps state, so instances are interchangeable and calls may come in any order. Every
 * operation except repairRank carries the message "Not yet supported". repairRank uses a different
 * message, which callers that inspect the text can tell apart.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIPinnedDataQueryResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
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
import com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService;

public class NIConfigurationRecoveryServiceImpl implements
	NIConfigurationRecoveryService {

    /**
     * The client is accepted but not stored, so a null client is accepted too and nothing here
     * depends on it.
     */
    public NIConfigurationRecoveryServiceImpl(NICommunicationClient client) {
    }

    /**
     * The no-argument form builds the same object as the client form, since the class has no
     * fields.
     */
    public NIConfigurationRecoveryServiceImpl() {
    }
    
    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#discardPinnedExtent(com.ibm.storage.ess.ni.identifiers.NIVolumeID, int,
     * int, byte)
     */
    public NIConfigResult discardPinnedExtent(NIVolumeID volume, int cylinder,
	    int head, byte length) throws NIUnavailableServerException,
	    NIServerException, NIUnsupportedException,
	    NIUnauthorizedServerException {
	// Thrown before cylinder, head or length is examined, so no range is enforced on these values
	// here. Any input, including a null volume or a zero or negative length, ends in this
	// exception.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#discardPinnedExtent(com.ibm.storage.ess.ni.identifiers.NIESSID)
     */
    public NIConfigResult discardPinnedExtent(NIESSID esid)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// The whole-ESS form fails the same way, so callers cannot fall back from the per-volume
	// overloads to this one.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#discardPinnedExtent(com.ibm.storage.ess.ni.identifiers.NILSSID)
     */
    public NIConfigResult discardPinnedExtent(NILSSID lssid)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// Per-LSS discard is likewise refused before the identifier is looked at, whatever its value.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#discardPinnedExtent(com.ibm.storage.ess.ni.identifiers.NIVolumeID, int,
     * int)
     */
    public NIConfigResult discardPinnedExtent(NIVolumeID volume, int cylinder,
	    int head) throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// This three-argument overload has no length and does not delegate to the four-argument form,
	// though both end in the same exception.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#queryPinnedExtent(com.ibm.storage.ess.ni.identifiers.NILSSID)
     */
    public NIPinnedDataQueryResult queryPinnedExtent(NILSSID lssid)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// The query throws rather than returning an empty NIPinnedDataQueryResult, so callers must
	// catch the exception instead of testing for an empty result.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#unfenceAuxVolume(com.ibm.storage.ess.ni.identifiers.NIAuxVolumeID)
     */
    public NIConfigResult unfenceAuxVolume(NIAuxVolumeID volume)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// Aux-volume unfencing is refused for any argument, including null.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#unfenceAllVolumes(com.ibm.storage.ess.ni.identifiers.NIESSID)
     */
    public NIConfigResult unfenceAllVolumes(NIESSID esid)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// ESS-wide unfencing throws before the identifier is examined, so no volume state changes.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#unfenceVolumes(com.ibm.storage.ess.ni.identifiers.NILSSGroupID)
     */
    public NIConfigResult unfenceVolumes(NILSSGroupID lssGroup)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// The static type of the argument picks among the unfenceVolumes overloads at compile time,
	// and each overload ends in this same exception.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#unfenceVolumes(com.ibm.storage.ess.ni.identifiers.NIAddressGroupID)
     */
    public NIConfigResult unfenceVolumes(NIAddressGroupID addressGroup)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// The address-group overload is refused unconditionally, like the group overload above.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#unfenceVolumes(com.ibm.storage.ess.ni.identifiers.NILSSID)
     */
    public NIConfigResult unfenceVolumes(NILSSID nilssid)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// The single-LSS overload is refused unconditionally as well.
	throw new NIUnsupportedException("Not yet supported");
    }

    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.services.NIConfigurationRecoveryService#unfenceVolume(com.ibm.storage.ess.ni.identifiers.NIVolumeID)
     */
    public NIConfigResult unfenceVolume(NIVolumeID volume)
	    throws NIUnavailableServerException, NIServerException,
	    NIUnsupportedException, NIUnauthorizedServerException {
	// Single-volume unfencing throws even for a null volume.
	throw new NIUnsupportedException("Not yet supported");
    }

    @Override
    public NIConfigResult repairRank(final NIRankID rankId)
            throws NIUnavailableServerException, NIServerException,
            NIUnsupportedException, NIUnauthorizedServerException {
        // This message differs from "Not yet supported", so code that matches on the exception
        // text must handle both.
        throw new NIUnsupportedException("Not supported by this release");
    }

}
