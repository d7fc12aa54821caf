package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.resource.NIHost;
import com.ibm.storage.ess.ni.application.resource.NIHostPort;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHostUserNamesResult;
import com.ibm.storage.ess.ni.application.results.NIPortProfilesResult;
import com.ibm.storage.ess.ni.application.results.NIQueryKnownWWPNResult;
import com.ibm.storage.ess.ni.application.results.NIQueryUnknownWWPNResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;
import com.ibm.storage.ess.ni.identifiers.NISCSIHostPortID;

/**
 * Host connection and host port configuration on the ESS server.
 */
public interface NIHostConfigurationService {

    /**
     * This method retrieves the host connections from the
     * ESS server.
     *
     * @param essid The target ESS ID
     * @return The result of the query
     */
    public NIConfigQueryResult getHosts( NIESSID essid ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method performans a host connection creation on the
     * ESS server given a host configuration object.
     *
     * @param host The host object containing the populated information relative about the host
     * connection. This host must contain at least one valid HBA port.
     * @return The result of the operation
     */
    public NIConfigCreatedResult createHost( NIHost host ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method deletes a host connection from the ESS server
     * given the configuration information for a host connection.
     *
     * @param host The host connection configuration information
     * @return The result of the operation
     * @throws com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException
     */
    public NIConfigResult deleteHost( NIHost host ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method updates a host connection configuration on the
     * ESS server.
     *
     * @param host The host connection configuration information
     * @return The result of the operation
     */
    public NIConfigResult modifyHost( NIHost host ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * This method retrieves the existing host user names
     * on the ESS server.
     *
     * @param essid The ESS ID
     * @return The result of the query
     */
    public NIHostUserNamesResult queryHostUserNames( NIESSID essid ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * This method retrieves the existing port profiles
     * on the ESS server.
     *
     * @param essid The ESS ID
     * @return The result of the query
     */
    public NIPortProfilesResult queryPortProfiles( NIESSID essid ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * This method queries the ESS server for the exsisting ports
     * for a given host connection. It will return the known wwpns
     * if available.
     *
     * @param essid The ESS ID
     * @param hostConnectionID The target host connection ID
     * @return The result of the query
     */
    public NIConfigQueryResult queryHostPorts( NIESSID essid, String hostConnectionID ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * This method queries the ESS server for the iSCSI host port configurations.
     * @param essid The ESS ID
     * @return The result of the query
     */
    public NIConfigQueryResult getSCSIHostPorts( NIESSID essid ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;


    /**
     * This method queries the ESS server for the iSCSI host port configurations.
     * @param hostPortIDs An array of NISCSIHostPortID objects containing the target ports for the query
     * @return The result of the query
     */
    public NIConfigQueryResult getSCSIHostPorts( NISCSIHostPortID hostPortIDs[] ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method will trigger a host port creation on the ESS server.
     * 
     * @param hostPort The Host Port object containing all the information to create the port
     * @return The result of this creation
     */
    public NIConfigCreatedResult createHostPort( NIHostPort hostPort ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method will trigger a host port deletion on the ESS server.
     * 
     * @param hostPortID The Host Port ID object containing all the information to delete the port
     * @return The result of this deletion
     */
    public NIConfigResult deleteHostPort( NIHostPortID hostPortID ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method will trigger a host port modification on the ESS server.
     * 
     * @param hostPort The Host Port object containing all the information to modifiy the port
     * @return The result of this modification
     */
    public NIConfigResult modifyHostPort( NIHostPort hostPort ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method queries the ESS server for unknown WWPNs.
     */
    public NIQueryUnknownWWPNResult queryUnknownWWPNs( NIESSID essid, int start, int count ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * This method queries the ESS server for known WWPNs.
     */
    public NIQueryKnownWWPNResult queryKnownWWPNs( NIESSID essid, int start, int count ) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

}
