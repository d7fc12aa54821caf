package com.ibm.storage.ess.ni.services;

import com.ibm.storage.ess.ni.application.NIServices;
import com.ibm.storage.ess.ni.application.resource.NIESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIStorageFacility;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.resource.NIVersion;
import com.ibm.storage.ess.ni.application.results.NICalendarResult;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIHarvestProgressResult;
import com.ibm.storage.ess.ni.application.results.NIStoragePlexUserNameResult;
import com.ibm.storage.ess.ni.application.results.NIVPNQueryResult;
import com.ibm.storage.ess.ni.application.results.NIVPNResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIStorageFacilityID;
import com.ibm.storage.ess.ni.identifiers.NIStoragePlexID;
import com.ibm.storage.ess.ni.option.config.NISFPowerControlMode;
import java.net.InetAddress;
import java.util.Calendar;

public interface NIOfflineDomainService
{
    public void setActiveStoragePlex(NIStoragePlexID id);

    public NIConfigCreatedResult createStorageFacility( NIOfflineStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyStorageFacility(NIOfflineStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult deleteStorageFacility(NIStorageFacilityID id) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult importStorageFacility( NIStoragePlexID id, String configFileName, String openOption) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult importStorageFacility( NIStoragePlexID id, String configFileName) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigCreatedResult importStorageFacility( NIStoragePlexID id, NIServices services, NIStorageFacilityID sourceStorageFacilityId) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getESSs() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getESSs(NIESSID[] id) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getESSs(NIStorageFacilityID id) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyESS( NIESS ess) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getStoragePlex() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyStoragePlex(NIStoragePlex storagePlex) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getStorageFacilities() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getStorageFacilities( NIStorageFacilityID[] id) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult modifyStorageFacility(NIStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult manualPowerOn(NIStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult manualPowerOff(NIStorageFacility facility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult requestPowerControlMode(NIStorageFacilityID id, NISFPowerControlMode powerMode) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult forceOffline(NIStorageFacility storageFacility) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigResult forceOffline(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getStorageFacility(NIStorageFacilityID sfid) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getStoragePlex(NIESSID id) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIConfigQueryResult getAllESS() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NICalendarResult getCalendar(NIESSID essID) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NICalendarResult setCalendar(NIESSID essID, Calendar cal) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIVersion getManagementLevel() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIHarvestProgressResult getHarvestProgress(NIESSID ess) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIVPNResult initiateRemoteSupportVPN(int userIndex) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIVPNQueryResult queryRemoteSupportVPN(int userIndex) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public NIVPNResult terminateRemoteSupportVPN(int userIndex) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;

    public InetAddress[] getHMCsAddress() throws NIUnsupportedException;

    public NIStoragePlexUserNameResult getStoragePlexName() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException;
}
