package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStorageFacility;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;

/**
 * The domain service of the offline configurator: the domain service with the storage facilities
 * of a storage plex created, imported, changed and deleted offline.
 */
public interface NIOfflineDomainService extends NIDomainService
{
    /**
     * The plex is set on the service and is not passed to the create, modify and delete calls
     * below.
     */
    public void setActiveStoragePlex(NIStoragePlexID id);

    /**
     * Create and import return an NIConfigCreatedResult, while modify and delete return a plain
     * NIConfigResult.
     */
    public NIConfigCreatedResult createStorageFacility( NIOfflineStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyStorageFacility(NIOfflineStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult deleteStorageFacility(NIStorageFacilityID id) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * There are three import forms: from a configuration file with an open option, from a file
     * without one, or from a facility reached through another NIServices.
     */
    public NIConfigCreatedResult importStorageFacility( NIStoragePlexID id, String configFileName, String openOption) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult importStorageFacility( NIStoragePlexID id, String configFileName) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult importStorageFacility( NIStoragePlexID id, NIServices services, NIStorageFacilityID sourceStorageFacilityId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

}
