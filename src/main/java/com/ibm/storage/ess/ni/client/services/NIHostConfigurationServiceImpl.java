/*
 * Answers every host configuration request by throwing NIUnsupportedException with the shared
 * model message, covering hosts, host ports, SCSI ports, port profiles, user names and WWPN
 * queries. No method sends anything or reads its arguments, so nulls, empty arrays and
 * out-of-range counts are all accepted and produce the same exception. Callers that must run on
 * several models need to catch that exception rather than expect an empty result.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.resource.NIHost;
import com.ibm.storage.ess.ni.application.resource.NIHostPort;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHostUserNamesResult;
import com.ibm.storage.ess.ni.application.results.NIPortProfilesResult;
import com.ibm.storage.ess.ni.application.results.NIQueryKnownWWPNResult;
import com.ibm.storage.ess.ni.application.results.NIQueryUnknownWWPNResult;
import com.ibm.storage.ess.ni.communication.client.NICommunicationClient;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;
import com.ibm.storage.ess.ni.services.NIHostConfigurationService;

public class NIHostConfigurationServiceImpl implements NIHostConfigurationService
{
    /**
     * Keeps no state, so instances are interchangeable whatever client is passed.
     */
    public NIHostConfigurationServiceImpl(NICommunicationClient communicationClient)
    {
        super();        
    }

    /**
     * Fails before the server identifier is examined, so an unknown or null ID gives the
     * unsupported exception, not a server error.
     */
    public NIHostUserNamesResult queryHostUserNames(NIESSID serverID) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIPortProfilesResult queryPortProfiles(NIESSID serverID) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The nickname filter is ignored; a filter that would match nothing still fails instead of
     * returning an empty query result.
     */
    public NIConfigQueryResult queryHostPorts(NIESSID serverID, String hostPortNickNameFilter)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Both getSCSIHostPorts overloads, by server or by explicit port IDs, fail the same way, so
     * switching the lookup style does not help.
     */
    public NIConfigQueryResult getSCSIHostPorts(NIESSID targetESS) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigQueryResult getSCSIHostPorts(NISCSIHostPortID[] hostPortIDs) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }



    /**
     * Create, delete and modify of host ports all refuse; nothing is changed on the server, so a
     * failed create leaves nothing to clean up.
     */
    public NIConfigCreatedResult createHostPort(NIHostPort hostPortToBeCreated) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigResult deleteHostPort(NIHostPortID hostPortIDToBeDeleted) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigResult modifyHostPort(NIHostPort hostPortToModify) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * The paging pair firstWWPNSToQuery and numberOfWWPNSToQuery is not checked, so zero or
     * negative counts give the same exception.
     */
    public NIQueryUnknownWWPNResult queryUnknownWWPNs(NIESSID serverID, int firstWWPNSToQuery, int numberOfWWPNSToQuery)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Host creation, deletion and modification below refuse like the host port calls, so no host
     * resource can be made through this class.
     */
    public NIConfigCreatedResult createHost(NIHost hostToBeCreated) throws NIUnavailableServerException,
        NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigResult deleteHost(NIHost hostToBeDeleted) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    public NIConfigResult modifyHost(NIHost hostToBeModified) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Listing hosts also fails, so this class offers no read path to discover existing hosts on
     * this model.
     */
    public NIConfigQueryResult getHosts(NIESSID serverID) throws NIUnavailableServerException, NIServerException,
        NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }

    /**
     * Known-WWPN paging behaves like the unknown-WWPN query: the parameters are not read and the
     * same exception is thrown.
     */
    public NIQueryKnownWWPNResult queryKnownWWPNs(NIESSID serverID, int firstWWPNToQuery, int numberOfWWPNNsToQuery)
        throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException
    {
        throw new NIUnsupportedException("Unsupported for this ESS Model.");
    }
}
