/*
 * Rejects every physical-configuration query and change for ESS models that lack the service, from
 * enclosure and FRU listings to port, storage-server, password and HMC address requests. Each
 * method throws NIUnsupportedException as its only step, without reading its arguments or
 * contacting a server, so the declared unavailable, server and unauthorized exceptions never come
 * from this class. The message text is not the same in every method, so callers should branch on
 * the exception type rather than its text. There is no shared state and no required order of
 * calls.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.resource.NICECNetworkPort;
import com.ibm.storage.ess.ni.application.resource.NIFRU;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHMCNetworkAddressResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;
import com.ibm.storage.ess.ni.identifiers.NIIOPortID;
import com.ibm.storage.ess.ni.identifiers.NIStorageServerID;
import com.ibm.storage.ess.ni.services.NIPhysicalConfigurationService;

/**
 * Physical configuration service for ESS models that do not support it; every operation is rejected.
 */
public class NIPhysicalConfigurationServiceImpl implements NIPhysicalConfigurationService {

    /**
     * The class has no fields and this constructor keeps nothing, so which client is passed,
     * including null, makes no difference to any later call.
     */
    public NIPhysicalConfigurationServiceImpl(final NICommunicationClient niCommunicationClient) {
    }

    /**
     * As in every per-ESS query below, the ESS identifier is never examined, so a null or unknown
     * niessid gets the same exception as a valid one.
     */
    public NIConfigQueryResult getRackEnclosures(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getCECEnclosures(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getIOEnclosures(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getStorageEnclosures(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Takes no ESS identifier, yet rejects the request exactly as the per-ESS enclosure queries
     * do.
     */
    public NIConfigQueryResult getHMCEnclosures()
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Processor complex enclosures get no special handling and fail like the CEC and I/O enclosure
     * queries.
     */
    public NIConfigQueryResult getProcessorComplexEnclosures(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * None of the FRU listings from here on returns a result, even an empty one; callers must
     * catch NIUnsupportedException rather than test for an empty NIConfigQueryResult.
     */
    public NIConfigQueryResult getDeviceAdapterFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getHostAdapterFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getInterfaceCardFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getStorageDeviceFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Power-related FRU queries, this one and the rack power control card query below, fail the
     * same way as the adapter queries.
     */
    public NIConfigQueryResult getPrimaryPowerSupplyFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getRackPowerControlCardFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The message here is "Unsupported Command" rather than the model-specific text most methods
     * use, which matters to any caller that reads getMessage().
     */
    public NIConfigQueryResult getFanSenseFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported Command");
    }

    /**
     * Uses the same "Unsupported Command" text as the fan-sense query, so both fan queries report
     * alike.
     */
    public NIConfigQueryResult getFanFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported Command");
    }

    /**
     * Battery, NVC card and slot baffle queries return to the model-specific message.
     */
    public NIConfigQueryResult getBatteryFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getNVCCardFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getSlotBaffleFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * DDM packs are not listed; the exception is the only outcome for any niessid.
     */
    public NIConfigQueryResult getDDMPacks(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * ESCON ports are rejected here just as fibre channel and network ports are below.
     */
    public NIConfigQueryResult getESCONPorts(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The ESS-scoped and unscoped getNetworkPorts overloads reject alike and give the same
     * message, so falling back from one to the other yields nothing.
     */
    public NIConfigQueryResult getNetworkPorts (final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }
    
    /**
     * With no argument to check, this overload fails on every call without exception.
     */
    public NIConfigQueryResult getNetworkPorts ()
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getFibreChannelPorts(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The ids array is never iterated, so a null, empty or duplicate-filled array raises the same
     * exception as a normal one.
     */
    public NIConfigQueryResult getPorts(final NIIOPortID[] ids)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No port setting is changed and no NIConfigResult is built; the port passed in is not
     * referenced by this method.
     */
    public NIConfigResult modifyPort(final NIIOPort port)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * All three getStorageServers overloads reject, whether called with no argument, an id array
     * or an ESS identifier.
     */
    public NIConfigQueryResult getStorageServers()
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * As with getPorts, the id array's length and contents have no effect on the outcome.
     */
    public NIConfigQueryResult getStorageServers(final NIStorageServerID[] ids)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No format state is read for any drive of the given ESS.
     */
    public NIConfigQueryResult getDDMFormatStates(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getPSFFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getStorageEnclosureMidplaneFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * SFP FRUs, like the midplane and power supply FRUs above, have no listing on this model.
     */
    public NIConfigQueryResult getSFPFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Front and rear operator panel queries both fail with the same text.
     */
    public NIConfigQueryResult getFrontOpPanelFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getRearOpPanelFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Nothing on the passed NIFRU is changed; the method ends at the throw before reading it.
     */
    public NIConfigResult modifyFRU(final NIFRU niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Unlike every other method in this class, this one builds the exception with the no-argument
     * constructor and passes no message text, so a caller cannot expect any text from this class
     * on it.
     */
    public NIConfigQueryResult getStorageServers(final NIESSID ess)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException();
    }

    /**
     * No password is fetched for the storage server and the id is not read.
     */
    public NIConfigQueryResult getPassword(final NIStorageServerID id)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The FRU id array is not examined, so empty, null or repeated ids all end in the same
     * exception.
     */
    public NIConfigQueryResult getFRUs(final NIFRUID[] fruIds)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * IRC card FRUs are rejected like the other card FRU queries.
     */
    public NIConfigQueryResult getIRCCardFRUs(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No network port is reset; the request fails before anything on the ESS is touched.
     */
    public NIConfigResult resetNetworkPorts(final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * CEC network ports are not listed for any ESS identifier.
     */
    public NIConfigQueryResult getCECNetworkPorts (final NIESSID niessid)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException , NIUnauthorizedServerException {
         throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * @param ports CEC Network port descriptions.
     */
    @Override
    public NIConfigResult[] modifyCECNetworkPorts(NICECNetworkPort[] ports) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        // No array is returned, so a caller expecting one NIConfigResult per entry in ports gets
        // an exception instead of partial results.
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * No HMC address is looked up; callers get the exception rather than an empty array.
     */
    public NIHMCNetworkAddressResult[] getHMCNetworkAddress()
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

}
