package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIEnterprise;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStoragePlex;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.application.results.NIXMLResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIEnterpriseID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import java.io.File;

/**
 * Manages the enterprises of the offline configurator and their storage plexes.
 */
public interface NIEnterpriseService
{
    /**
     * createEnterprise returns a created result. modifyEnterprise below changes an existing
     * enterprise and returns a plain config result.
     */
    public NIConfigCreatedResult createEnterprise(NIEnterprise enterprise) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyEnterprise(NIEnterprise enterprise) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Looks enterprises up by the name string sName. getEnterprise below looks one up by ID.
     */
    public NIConfigQueryResult getEnterprises(String sName) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Returns the services of one offline storage plex, given the plex and authentication info.
     */
    public NIServices getServices(NIOfflineStoragePlex oPlex, NIAuthenticationInfo auth) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * bOverwrite is passed through as given. The same flag appears on saveAsEnterprise.
     */
    public NIConfigCreatedResult openEnterprise(NIEnterpriseID eid, boolean bOverwrite) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult saveEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Saves the enterprise under a new database name, unlike saveEnterprise, which takes only the
     * ID.
     */
    public NIConfigCreatedResult saveAsEnterprise(NIEnterpriseID eid, String sDatabaseName, boolean bOverwrite) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult deleteEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Imports from the XML file fXML into the enterprise eidDst. exportEnterpriseToXML below goes
     * the other way and returns the XML in a result.
     */
    public NIXMLResult importEnterpriseFromXML(File fXML, NIEnterpriseID eidDst) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIXMLResult exportEnterpriseToXML(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult createStoragePlex(NIOfflineStoragePlex plex) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getStoragePlexes(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * Answers through a query result, not a boolean, so callers read the open state from the
     * result.
     */
    public NIConfigQueryResult isEnterpriseOpen(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    /**
     * closeEnterprise returns a plain NIResult rather than a config result.
     */
    public NIResult closeEnterprise(NIEnterpriseID eid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult deleteStoragePlex(NIStoragePlexID spid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
