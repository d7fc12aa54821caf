package com.ibm.replication.csm;

import com.ibm.csm.client.CLog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.common.results.query.SessionList;
import com.ibm.csm.common.results.query.SessionOverview;
import com.ibm.csm.common.results.query.VolumeSessionMapping;
import com.ibm.replication.ClientException;
import com.ibm.replication.ResourceNotFoundException;
import com.ibm.replication.Service;
import com.ibm.replication.SessionService;
import com.ibm.replication.StorageSystemService;
import com.ibm.replication.hw.SANVolumeController;
import com.ibm.replication.hw.StorageSystem;
import com.ibm.replication.hw.Volume;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Session queries go through the session manager taken from the owning client's CSM client at
 * construction.
 */
public class SessionServiceImpl implements Service, SessionService {

    private ReplicationClientImpl client;
    private SessionMgrInterface sessionManager;
    
    SessionServiceImpl(ReplicationClientImpl client) {
        setReplicationClient(client);
    }
    
    /**
     * The client can be set only once; a second call or a null argument fails.
     */
    private void setReplicationClient(ReplicationClientImpl client) {
        if (client == null) {
            throw new IllegalArgumentException("IReplicationClient cannot be null");
        } else if (this.client != null) {
            throw new IllegalStateException("IReplicationClient cannot be changed");
        }
        
        this.client = client;
        
        // If there is no CSM client, sessionManager stays null, and the later queries fail with a
        // NullPointerException that is rethrown as a ClientException.
        if (this.client.csmclient != null) {
            sessionManager = this.client.csmclient.getSessionMgr();
        }
    }

    public boolean isStorageSystemInUse(StorageSystem sys) throws ClientException {
        CLog.entry(this, "isStorageSystemInUse(StorageSystem)", sys);
        StorageSystem sysToUse = this.getUpdatedStorageSystem(sys);
        CLog.info(this, "isStorageSystemInUse(StorageSystem)", "Updated system is: " + sysToUse);
        try {
            SessionList list = sessionManager.getSessionOverviews();
            // A non-zero result type means the query failed; that case is reported as an error.
            if (list.getResultType() != CmdResult.INFO_RESULT) {
                throw new IllegalStateException("Failed the query: " + list.toString());
            }
            SessionOverview[] sessionOverviews = list.getOverviews();
            if (sessionOverviews == null || sessionOverviews.length == 0) {
                CLog.exit(this, "isStorageSystemInUse(StorageSystem)", "No sessions");
                return false;
            }

            // cycles through the list of sessions to see if any contain the same
            // serial number as what was passed in. this is not optimal but, we
            // need to know if the device is in use.
            for (int i = 0; i < sessionOverviews.length; i++) {
                CLog.trace(this, "isStorageSystemInUse(StorageSystem)", "Querying for storage systems in session "
                        + sessionOverviews[i].getSessionName());
                // This costs one server round trip per session, and it stops at the first match.
                String[] names = sessionManager.getSessionSystems(sessionOverviews[i].getSessionName()).getDeviceNames();
                for (int j = 0; j < names.length; j++) {
                    if (sysToUse instanceof SANVolumeController) {
                        SANVolumeController sanToUse = (SANVolumeController)sysToUse;
                        // A SANVolumeController matches when a device name contains its alias ID
                        // or its name, compared without regard to case. For example, "svc_A1"
                        // matches a device named "SVC_a1_node".
                        if (((sanToUse.getAliasID() != null) && (names[j].toLowerCase().contains(sanToUse.getAliasID().toLowerCase())))
                                || ((sanToUse.getName() != null) && (names[j].toLowerCase().contains(sanToUse.getName().toLowerCase())))) {
                            CLog.exit(this, "isStorageSystemInUse(StorageSystem)", "Found the storage system, it is in use");
                            return true;
                        }
                    } else {
                        // Other systems match on their serial as a substring, so a short serial
                        // can also match a longer device name that contains it.
                        if (names[j].toLowerCase().contains(sysToUse.getSerial().toLowerCase())) {
                            CLog.exit(this, "isStorageSystemInUse(StorageSystem)", "Found the storage system - its in use");
                            return true;
                        }
                    }
                }
            }
        } catch(Throwable t) {
            CLog.exception(this, "isStorageSystemInUse(StorageSystem)", t);
            throw new ClientException(t);
        }
        
        CLog.exit(this, "isStorageSystemInUse(StorageSystem)", "Not in use");
        return false;
    }
    
    /**
     * Only SANVolumeController systems are re-queried. The result can be null if the server no
     * longer knows the system, and the caller then throws on getAliasID.
     */
    private StorageSystem getUpdatedStorageSystem(StorageSystem sysToUse)
            throws ClientException {
        CLog.trace(this, "getUpdatedStorageSystem(StorageSystem)", "svc.getName() returned null, querying for updated information.");
        if (sysToUse instanceof SANVolumeController) {
            StorageSystemService svc = client.getStorageSystemService();
            // re-query the system so its name and alias are current
            sysToUse = svc.getStorageSystem(sysToUse.getStorageSystemType(), sysToUse.getSerial());
        }
        return sysToUse;
    }

    /**
     * This method does a query with CSM on a specific volume to see if that
     * volume is part of a PPRC or FlashCopy session.
     * 
     * @param v is the volume to be tested.
     * @return true if the volume is in a PPRC or FlashCopy session, false if
     *         not.
     * @throws ClientException thrown if there is a problem in the client
     *         communications with CSM.
     * @throws ResourceNotFoundException thrown if the Volume reference that was
     *         passed in by the caller was not found in CSM's internal element
     *         catalog.
     */
    public boolean isVolumeInUse(Volume v) throws ClientException,
            ResourceNotFoundException {
        CLog.entry(this, "isVolumeInUse(Volume)", v);
        if (v == null) {
            CLog.exit(this, "isVolumeInUse(Volume)", "Volume is null - returning false");
            return false;
        }

        boolean inUse = false;
        try {
            CLog.info(this, "isVolumeInUse(Volume)", "Querying for volume: " + v.getIdentifier());
            // initially, perform an element lookup on the supplied volume.
            // this could be by element ID or LSS:CU:VOL
            Element vElement = this.findElementForVolume(v);
            if (vElement == null) {
                CLog.exit(this, "isVolumeInUse(Volume)", "Matching element for " + v.getIdentifier() + " could not be found, return false");
                return false;
            }
            // The session lookup is by element ID, not by the caller's identifier, so a volume
            // found by internal name still maps correctly.
            VolumeSessionMapping mapping = sessionManager.getSessionsByVolume(new String[] { vElement.getElementID() });
            CLog.info(this, "isVolumeInUse(Volume)", "VolumeSessionMapping = " + mapping);
            // A failed mapping query is reported as an error.
            if (mapping.getResultType() != CmdResult.INFO_RESULT) {
                // failed query
                throw new IllegalStateException("Failed query: " + mapping);
            }
            // We should have exactly one entry in this table
            Map<String, List<String>> volumeSessionMap = mapping.getVolumeSessionMap();
            // If the map has no entry for this ID, sessionNames is null; the resulting exception
            // is rethrown as a ClientException.
            List<String> sessionNames = volumeSessionMap.get(vElement.getElementID());
            CLog.info(this, "isVolumeInUse(Volume)", "mapping.get(volume.getIdentifier()) = " + volumeSessionMap.get(vElement.getElementID()));
            // if the size of the list is greater than 0, this means we are
            // currently in
            // a PPRC or FlashCopy session.
            inUse = !(sessionNames.isEmpty());
       
        } catch(Throwable t) {
            CLog.exception(this, "isVolumeInUse(Volume)", t);
            throw new ClientException(t);
        }
        
        CLog.exit(this, "isVolumeInUse(Volume)", "inUse = " + inUse);
        return inUse;
    }

    /**
     * Attempts to find the specific element ID that corresponds to the
     * conditions on the volume. This may perform 2 queries if we haven't found
     * a volume element yet.
     * 
     * First, the query of elements by element ID is performed. CSM should
     * respond with the matching element that should be returned. If there are
     * not elements found, the query is made by an internal name, which is the
     * standard representation of an LSS:CU:VOL.
     * 
     * If neither of these 2 cases occur, then the volume is not in CSM's
     * catalog and null is returned. Otherwise, the element is returned.
     * 
     * @param v the volume to look up.
     * @return the matching element, or null if none was found.
     * @throws CSMException if the communication with the server failed.
     */
    private Element findElementForVolume(Volume v) throws CSMException {
        CLog.entry(this, "findElementForVolume", "Volume: " + v.getIdentifier());
        Element vElement = performSimpleElementQuery("elementID",
                v.getIdentifier());
        if (vElement == null) {
            CLog.info(this, "findElementForVolume", "Couldn't find volume id as an element id, trying as an internal name");
            // couldn't find the volume as an element ID - could be an
            // internal name
            vElement = performSimpleElementQuery("internalName",
                    v.getIdentifier());
        }
        CLog.exit(this, "findElementForVolume", vElement);
        return vElement;
    }

    /**
     * performs an element query using an ECMgr. This query will perform a basic
     * query and return an element found from the results, or then returns null
     * on failure.
     * 
     * @param key passed in as a String, the element property to query by.
     * @param value the value that you are looking for.
     * @return either the Element, or null if the results were not successful.
     * @throws CSMException if the communication with the server failed
     *         somehow.
     */
    private Element performSimpleElementQuery(String key, String value)
            throws CSMException {
        CLog.entry(this, "performSimpleElementQuery", "key = " + key + ", value = " + value);
        // Uses the client's CSM client directly with no null check, so this requires a connected
        // client.
        ECMgrInterface ecMgr = client.csmclient.getECMgr();
        Element e = null;
        Hashtable<String, String> properties = new Hashtable<String, String>();
        properties.put(key, value);
        ElementCatalogResult eleResult;
        eleResult = ecMgr.getElement(properties);
        CLog.trace(this, "performSimpleElementQuery", "Result of query is: " + eleResult.toString());
        if (eleResult.isSuccessful()) {
            if ((eleResult.getEntities() != null)
                    && (eleResult.getEntities().length > 0)) {
                // When several elements match, only the first is used.
                e = (Element)eleResult.getEntities()[0];
            }
        }
        CLog.exit(this, "performSimpleElementQuery", e);
        return e;
    }
}
