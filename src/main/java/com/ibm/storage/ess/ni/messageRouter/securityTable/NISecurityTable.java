package com.ibm.storage.ess.ni.messageRouter.securityTable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableNodeDataImpl;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableNodeEntryImpl;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityEntryImpl;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityHiddenEntryImpl;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStoragePlexEntryImpl;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStoragePlexHiddenEntryImpl;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//
// *****************************************************
//
public class NISecurityTable {
	protected static final Logger logger = NILoggerFactory.getLogger(NISecurityTable.class);

    private static NISecurityTable    securityTable = null;

    /**
     * This is a plain flag guarded by the synchronized lock/unlock methods. isLocked reads it
     * without synchronization.
     */
    private boolean                   locked;        // security table is
                                                     // locked.
    private HashMap                   tableMap           = new HashMap(); // Map
                                                                           // of
                                                                           // either
                                                                           // NISecurityTableStoragePlexEntry(s)
                                                                           // or
                                                                           // NISecurityTableStorageFacilityEntry(s).

    private List                      sfList             = new ArrayList();
    private List                      smcList            = new ArrayList();
    private List                      konaList           = new ArrayList();
    /**
     * Hidden entries are kept here and in tableMap under their "_"-prefixed key. They never appear
     * in smcList, konaList or sfList.
     */
    private List                      hiddenEntriesList  = new ArrayList();
    private String                    storagePlexNickname = null;

    private int                       currentAction        = SMC_NO_ACTION;
    private int                       lastActionPerformed  = SMC_NO_ACTION;
    private String                    resourceAction       = null;
    private String                    baseEntryNameInFile  = null;
    private NISecurityTableNodeEntry  baseEntry            = null;
    private boolean                   newInstall         = false;

    private NISecurityTableDataFile   dataFile           = NISecurityTableDataFile
                                                                 .getSecurityTableDataFile();

    // ------------------------
    // Debugging related
    private StackTraceElement[]       stackLocked        = new StackTraceElement[0];
    private int                       actionLocked       = -1;

    // ----------------------------------
    // Prefix marking hidden node names
    protected static final String     hiddenEntryMark    = "_";
    

    // ----------------------------------
    // Defines type of Connection Status
    public static final int           CONNECTION_STATUS_CONNECTED        = 0;
    public static final int           CONNECTION_STATUS_NOT_CONNECTED    = 1;
    public static final int           CONNECTION_STATUS_FENCED           = 2;
    public static final int           CONNECTION_STATUS_UNDEFINED        = -1;

    // ----------------------------
    // Defines States of Security Table
    public static final int           NI_STATE_NORMAL                   = 0;
    public static final int           NI_STATE_SEND_REQUEST             = 1;
    public static final int           NI_STATE_SEND_PREPARE_TO_COMMIT   = 2;
    public static final int           NI_STATE_SEND_PEER_PREPARE_TO_COMMIT = 3;
    public static final int           NI_STATE_COMMIT                   = 4;
    public static final int           NI_STATE_RECEIVE_REQUEST          = 5;
    public static final int           NI_STATE_RECEIVE_PREPARE_TO_COMMIT = 6;
    public static final int           NI_STATE_RECEIVE_PEER_PREPARE_TO_COMMIT = 7;
    public static final int           NI_STATE_ABORT                    = 8;
    public static final int           NI_STATE_NOT_DEFINED              = -1;

    // --------------------------
    // Defines Actions for Security Table
    public static final int           SMC_NO_ACTION                     = 0;
    public static final int           INITIATE_STORAGE_PLEX             = 1;
    public static final int           MODIFY_PASSWORD                   = 2;
    public static final int           ADD_PEER                          = 3;
    public static final int           REMOVE_PEER                       = 4;
    public static final int           FORCE_REMOVE_PEER                 = 5;
    public static final int           ADD_STORAGE_FACILITY              = 6;
    public static final int           FORCE_ADD_STORAGE_FACILITY        = 7;
    public static final int           REMOVE_STORAGE_FACILITY           = 8;
    public static final int           DISCONTINUE_STORAGE_PLEX          = 9;
    public static final int           MODIFY_NICKNAME                   = 10;
    public static final int           MESSAGE_HANDLER_RECONNECT         = 16;
    public static final int           ACTION_UPDATE_SECURITY			    = 17;
    
    
    // ---------------------------------------------------------------
    // Defines the action results for Security Table Component Methods
    public static final int           INITIATE_STORAGE_PLEX_SUCCEED_BY_PEER = 1;
    public static final int           INITIATE_STORAGE_PLEX_SUCCEED         = 2;
    public static final int           INITIATE_STORAGE_PLEX_FAILED          = 3;

    public static final int           UNPEER_SMC_SUCCEED_BY_PEER            = 4;
    public static final int           UNPEER_SMC_SUCCEED                    = 5;
    public static final int           UNPEER_SMC_FAILED                     = 6;

    public static final int           PEER_SMC_SUCCEED_BY_PEER              = 7;
    public static final int           PEER_SMC_SUCCEED                      = 8;
    public static final int           PEER_SMC_FAILED                       = 9;

    public static final int           MODIFY_PASSWORD_SUCCEED_BY_PEER       = 10;
    public static final int           MODIFY_PASSWORD_SUCCEED               = 11;
    public static final int           MODIFY_PASSWORD_FAILED                = 12;

    public static final int           DISCONTINUE_STORAGE_PLEX_SUCCEED_BY_PEER = 13;
    public static final int           DISCONTINUE_STORAGE_PLEX_SUCCEED       = 14;
    public static final int           DISCONTINUE_STORAGE_PLEX_FAILED        = 15;

    public static final int           MODIFY_NICKNAME_SUCCEED_BY_PEER        = 16;
    public static final int           MODIFY_NICKNAME_SUCCEED                = 17;
    public static final int           MODIFY_NICKNAME_FAILED                 = 18;

    public static final int           ACTION_NOT_DEFINED					     = -1;
    
    public static final int			  CODE_LEVEL_OLD						 = 0;
    public static final int			  CODE_LEVEL_SECURITY					 = 1;
    

    /**
     * This is the length of the facility core name that is shared by both nodes of a pair.
     */
    private final static int          ESSIDNameLength    = 16;

    // ----------------------------------------------------------------
    // Public Interface: Security Table
    // -------------------------

    private NISecurityTable() {
        // The static field is set before initialize() runs, so calls made during initialization
        // through the static reference see this instance.
        securityTable = this;
        initialize();
    }

    /**
     * With no data file the singleton stays empty: no entries, and lock state and actions at their
     * defaults.
     */
    private void initialize() {
        if (dataFile == null) {
            return;
        }

        // The lock is taken so that addEntry and the data-file updates run under the same guard as
        // the public create/remove methods. The 999 is recorded only as the debug action.
        lock(999);

        // Persisted entries take priority. The routing table seeds the table only when the data
        // file holds no node entries, and those seeded entries are written back as new nodes.
        if (!readFromProperties()) {
            readFromRouterTable();
        }
        // checkNewInstall must run before commit() is called by anyone, because commit consults
        // newInstall.
        checkNewInstall();
        
        // Initialize member variables
        currentAction = dataFile.readSecurityTableAttributeInt(
                "CURRENTACTION", currentAction);
        lastActionPerformed = dataFile.readSecurityTableAttributeInt(
                "LASTACTION", lastActionPerformed);
        storagePlexNickname = dataFile.readSecurityTableAttribute(
                "PLEXNICKNAME", storagePlexNickname);
        baseEntryNameInFile = dataFile.readSecurityTableAttribute(
                "BASENODENAME", baseEntryNameInFile);

        // Entries seeded from the routing table are written out here. Attribute values read just
        // before are only taken into memory.
        dataFile.commit();
        unlock();
    }

    /*
     * Reads entries from properties file
     */
    private boolean readFromProperties() {

        List nodesData = dataFile.readAllEntries();
        if (nodesData.size() == 0) {
            return false;
        } else {
            Iterator it = nodesData.iterator();
            while (it.hasNext()) {
                NISecurityTableNodeData nodeData = (NISecurityTableNodeData) it
                        .next();
                boolean isHidden = isHiddenNodeName(nodeData.getNodeName());
                // Names stored with the "_" prefix are restored to their real name before
                // addEntry, which adds the prefix back for the map key.
                if (isHidden) {
                    nodeData.setNodeName(toActualNodeName(nodeData.getNodeName()));
                }
                addEntry(nodeData, isHidden);
            }
        }
        return true;
    }

    /*
     * Reads entries from router table
     */
    private boolean readFromRouterTable() {
        NIRoutingTable rt = NIRoutingTable.getRoutingTable();
        NISecurityTableNodeEntry stEntry = null;
        NISecurityTableNodeData nodeData;
        for (Iterator it = rt.iterator(); it.hasNext();) {
            NIRoutingTableEntry rtEntry = (NIRoutingTableEntry) it.next();

            nodeData = new NISecurityTableNodeDataImpl(rtEntry
                    .getEssServerName());
            nodeData.setNodeIP(rtEntry.getPrimaryIP());
            addEntry(nodeData, false);
            // writing to propeties file with newNode = true and setting all
            // defaults
            dataFile.updateNodeEntries(nodeData, true, false);
        }
        return true;

    }

    /**
     * 
     * Returns the single instance, or null if this is not a 1750.
     * 
     */

    public synchronized static NISecurityTable getSecurityTable() {
        if (NIAgentProperties.is1750()) {
            if (securityTable == null) {
                securityTable = new NISecurityTable();
            } 
            return securityTable;
        } else {
        	return null;
        }
       
    }

    /*
     * 
     * Returns the base entry.
     */
    public NISecurityTableNodeEntry getBaseSecurityTableEntry() {
        return baseEntry;
    }

    /*
     * Resync entries from routing table
     */

    public boolean resyncSecurityTable() {
    	// Resync rebuilds everything from the routing table, so hidden entries, the nickname and
    	// the action state are lost. It does not take the lock itself.
    	logger.debug_general("STM: RESYNC SECUIRTY TABLE - start");
    	resetSecurityTable();
    	readFromRouterTable();
    	boolean result = commit();
    	logger.debug_general("STM: RESYNC SECUIRTY TABLE - end");
    	return result;
    }
    
    /**
     * Every persisted node record is deleted before the maps are cleared, because the map keys are
     * the only record of which entries exist. Hidden keys carry their "_" prefix, matching how
     * they were stored.
     */
    private void resetSecurityTable(){
       	Iterator it = tableMap.keySet().iterator();
    	while(it.hasNext()){
    		String key = (String) it.next();
    		dataFile.removeNodeEntries(key);
    	}
    	 tableMap.clear();
    	 sfList.clear();
    	 smcList.clear();
    	 konaList.clear();
    	 hiddenEntriesList.clear();
      	 storagePlexNickname = null;
    	 currentAction = SMC_NO_ACTION;
    	 lastActionPerformed = SMC_NO_ACTION;
    	 resourceAction = null;
    	 baseEntryNameInFile = null;
    	 baseEntry = null;
    	 // These setters push the cleared values into the data file. Setting the fields alone
    	 // would leave stale CURRENTACTION, LASTACTION and similar values to be read back on the
    	 // next start.
    	 setBaseSecurityTableEntry(baseEntry);
    	 setCurrentAction(currentAction);
    	 setLastActionPerformed(lastActionPerformed);
    	 setResourceAction(resourceAction);
    	 setStoragePlexNickname(storagePlexNickname);
    	 stackLocked = new StackTraceElement[0];
    	 actionLocked = -1;
    }
    
    public boolean isSecurityTableExist() {
    	return dataFile.isSecurityTableFileExist();
    }

    /*
     * 
     * Sets the base entry.
     */
    public boolean setBaseSecurityTableEntry(NISecurityTableNodeEntry baseEntry) {
        this.baseEntry = baseEntry;
        if (this.baseEntry!=null) {
        	this.baseEntry.setCodeLevel(CODE_LEVEL_SECURITY);
        }
        // A missing base entry is written as an empty name rather than null.
        return dataFile.updateTableEntry("BASENODENAME",
                this.baseEntry == null ? "" : this.baseEntry.getNodeName(), false);
    }

    /*
     * 
     * Given node name, returns entry if exist. If not, it will return null.
     */
    public NISecurityTableNodeEntry getSecurityTableEntry(String nodeName) {
        return (NISecurityTableNodeEntryImpl) tableMap.get(nodeName);
    }

    /*
     * 
     * Returns All Storage Facilities nodes.
     */
    public List getAllStorageFacilityEntries() {
        return konaList;
    }

    /*
     * 
     * Returns All Storage Plex nodes on the Security Table.
     */
    public List getAllStoragePlexEntries() {
        return smcList;
    }

    /*
     * 
     * Returns All Storage Facility Pairs.
     * 
     */
    public List getAllStorageFacilityPairs() {
        return sfList;
    }


    /*
     * 
     * Returns All entries which are marked as Hidden Nodes.
     */
    public List getAllHiddenEntries() {
        return hiddenEntriesList;
    }

    /*
     * 
     * Returns NISecurityTableNodeEntry with the given key if if it exist in the
     * hidden list.
     */
    public NISecurityTableNodeEntry getHiddenEntry(String key) {
        Iterator iter = hiddenEntriesList.iterator();
        while (iter.hasNext()) {
            NISecurityTableNodeEntry entry = (NISecurityTableNodeEntry) iter
                    .next();
            if (entry.getNodeName().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    public int getCurrentAction() {
    	return currentAction;
    }

    public void setCurrentAction(int action) {
        dataFile.updateTableEntry("CURRENTACTION", new Integer(action), false);
        currentAction = action;
    }

    public int getLastActionPerformed() {
        return lastActionPerformed;
    }

    public void setLastActionPerformed(int action) {
        dataFile.updateTableEntry("LASTACTION", new Integer(action), false);
        lastActionPerformed = action;
    }

    public String getStoragePlexNickname() {
    	return storagePlexNickname;
    }

    public void setStoragePlexNickname(String nickname) {
        dataFile.updateTableEntry("PLEXNICKNAME", nickname, false);
        storagePlexNickname = nickname;
    }

    public String getResourceAction() {
        return resourceAction;
    }

    public void setResourceAction(String resAction) {
        dataFile.updateTableEntry("RESOURCEACTION", resAction,
                false);
        resourceAction = resAction;
    }

    public boolean getNewInstall() {
        return newInstall;
    }
    
    public void resetNewInstall() {
        if (NIAgentProperties.is1750CEC()) {
            dataFile.resetNewInstallFlag();
            newInstall = false;
        }
	}

    /**
     * Save any updated entry to the properties file
     */
    public boolean commit() {
    	 // The new-install flag is cleared only on a CEC, once a secured base entry exists, and
    	 // only on the first such commit. Other commits just persist.
    	 if (NIAgentProperties.is1750CEC() && baseEntry != null && (baseEntry.isSecured()) && newInstall)
         {          
    		 resetNewInstall();
         }
    	return dataFile.commit();

    }

    /*
     * Creates a NISecurityTableNodeEntryImpl entry corresponding to the
     * specified node name
     * 
     * @param nodeName String containing the ID of the node to be added. It also
     * determines the node type (Storage Plex Controller, Storage Facility).
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableEntry(String nodeName) {
        return createSecurityTableEntry(new NISecurityTableNodeDataImpl(
                nodeName));
    }

    /*
     * Creates a NISecurityTableNodeEntryImpl entry corresponding to the
     * specified node name and its attributes
     * 
     * @param nodeName String containing the ID of the node to be added. It also
     * determines the node type (Storage Plex Controller, Storage Facility).
     * 
     * @param nodeIP address of the node
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableEntry(String nodeName,
            String pairedNodeId, InetAddress nodeIP, int status, boolean paired,
            int stAgentStatus, String essNickName, NICodeVersion version) {
        return createSecurityTableEntry(new NISecurityTableNodeDataImpl(
                nodeName, pairedNodeId, nodeIP, status, paired, stAgentStatus,
                essNickName, version));
    }

    /*
     * Creates a NISecurityTableNodeEntryImpl entry corresponding to the
     * specified node data
     * 
     * @param data NISecurityTableNodeData
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableEntry(
            NISecurityTableNodeData data) {
        return createSecurityTableEntry(data, false, false);
    }

    /*
     * Creates a NISecurityTableNodeEntryImpl entry corresponding to the
     * specified routing table entry
     * 
     * @param rtEntry NIRoutingTableEntry
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableEntry(
            NIRoutingTableEntry rtEntry) {

        return securityTable.createSecurityTableEntry(rtEntry
                .getEssServerName(), rtEntry.getEssServerName(), rtEntry
                .getPrimaryIP(), 0, false, 0, null, null);
    }

    /*
     * Does all the validation and performs necessary functions of creating
     * an entry
     */
    protected synchronized NISecurityTableNodeEntry createSecurityTableEntry(
            NISecurityTableNodeData data, boolean newNode, boolean isHidden) {

        // All creation needs the caller to hold the table lock. Without it, null is returned
        // silently, with no log entry.
        if (!isLocked()) {
            return null;
        }

        if (data == null) {
            logger.error("STM: nodeData is null.");
            return null;
        }

        // Only names starting with "HMC1", "HMC2" or "IBM.1750-" are accepted. A null name throws
        // NullPointerException here.
        if (!isValidNodeName(data.getNodeName())) {
            logger.error("STM: Nodename="
                    + data.getNodeName() + " is invalid.");
            return null;
        }

        // adding entry to map and list
        NISecurityTableNodeEntry entry = addEntry(data, isHidden);
        if (entry == null) {
            return null;
        }

          // writing to properties file
        if (!dataFile.updateNodeEntries(data, newNode, isHidden)) {
            return null;
        }

        return entry;
    }

    /*
     * Creates a hidden NISecurityTableNodeEntryImpl entry corresponding to the
     * specified node name
     * 
     * @param nodeName String containing the ID of the node to be added. It also
     * determines the node type (Storage Plex Controller, Storage Facility).
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableHiddenEntry(
            String nodeName) {
        return createSecurityTableHiddenEntry(new NISecurityTableNodeDataImpl(
                nodeName));
    }

    /*
     * Creates a hidden NISecurityTableNodeEntryImpl entry corresponding to the
     * specified node name and its attributes
     * 
     * @param nodeName String containing the ID of the node to be added. It also
     * determines the node type (Storage Plex Controller, Storage Facility).
     * 
     * @param nodeIP address of the node
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableHiddenEntry(
            String nodeName, String pairedNodeId, InetAddress nodeIP,
            int status, boolean paired, int stAgetnStatus, String essNickName,
            NICodeVersion version) {
        return createSecurityTableHiddenEntry(new NISecurityTableNodeDataImpl(
                nodeName, pairedNodeId, nodeIP, status, paired, stAgetnStatus,
                essNickName, version));
    }

    /*
     * Creates a hidden NISecurityTableNodeEntryImpl entry corresponding to the
     * specified node data
     * 
     * @param data NISecurityTableNodeData
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableHiddenEntry(
            NISecurityTableNodeData data) {
        return createSecurityTableHiddenEntry(data, false);
    }

    /*
     * Creates a hidden NISecurityTableNodeEntryImpl entry corresponding to the
     * specified routing table entry
     * 
     * @param rtEntry NIRoutingTableEntry
     * 
     */
    public NISecurityTableNodeEntry createSecurityTableHiddenEntry(
            NIRoutingTableEntry rtEntry) {

        return securityTable.createSecurityTableHiddenEntry(rtEntry
                .getEssServerName(), rtEntry.getEssServerName(), rtEntry
                .getPrimaryIP(), 0, false, 0, null, null);
    }

    /*
     * Does all the validation and performs necessary functions of creating new
     * hidden entry
     */
    private NISecurityTableNodeEntry createSecurityTableHiddenEntry(
            NISecurityTableNodeData data, boolean newNode) {
        return createSecurityTableEntry(data, newNode, true);

    }

    /*
     * removes entry corresponding to the given key and returns the node entry
     * if found else returns null
     */
    public synchronized NISecurityTableNodeEntry removeSecurityTableEntry(String key) {

        if (!isLocked()) {
            return null;
        }

        NISecurityTableNodeEntry netEntry = (NISecurityTableNodeEntry) tableMap
                .get(key);
        if (netEntry == null) {
            logger.error("STM: NodeName="
                    + key + " is not found in table map.");
            return null;
        }

        // check if the entry is base entry
        if (baseEntry == netEntry) {
            baseEntry = null;
            dataFile.updateTableEntry("BASENODENAME", null, false);
        }

        dataFile.removeNodeEntries(key);
        return removeEntry(key);
    }

    /*
     * removes hidden entry corresponding to the given key and returns the NISecurityTableNodeEntry
     * if found else returns null
     */
    public synchronized NISecurityTableNodeEntry removeSecurityTableHiddenEntry(
            String key) {

        if (!isLocked()) {
            return null;
        }

        // Callers pass the visible name. The "_" prefix is added here to find the stored hidden
        // entry.
        String hiddenKey = toHiddenNodeName(key);
        NISecurityTableNodeEntry netEntry = (NISecurityTableNodeEntry) tableMap
                .get(hiddenKey);
        if (netEntry == null) {
            logger.error("STM NodeName="
                    + key + " is not found in table map.");
            return null;
        }

        // remove the entry from hidden list
        hiddenEntriesList.remove(netEntry);

        // remove the entry from properties file
        dataFile.removeNodeEntries(hiddenKey);

        // removing entry from map
        return (NISecurityTableNodeEntry) tableMap.remove(hiddenKey);
    }

    /*
     * Changes the name of the hidden entry to the name specified. i.e removes
     * entry from map and list and re-creates it as a visible entry
     */
    public NISecurityTableNodeEntry makeVisible(String key, String name) {
        // getting hidden entry
        NISecurityTableNodeEntry netEntry = removeSecurityTableHiddenEntry(key);
        if (netEntry == null) {
            logger.error("STM: Unable to remove entry. Entry=" + key);
            return null;
        }
        NISecurityTableNodeData nodeData = netEntry.getNodeData();
        // The same data object is renamed in place, so the removed hidden entry object also shows
        // the new name.
        nodeData.setNodeName(name);

        // re-creating entry with the given nodename

        return createSecurityTableEntry(nodeData);
    }

    /*
     * 
     * Update Table Entry with new data
     */
    public synchronized boolean updateTableEntry(
            NISecurityTableNodeEntry entry, String name, Object value) {
        return dataFile.updateEntry(entry.getNodeName(), name, value,
                isHiddenEntry(entry));
    }

    /*
     * 
     * Update Table Node Entry with new data
     */
    public synchronized boolean updateTableNode(NISecurityTableNodeData data) {
        return dataFile.updateNodeEntries(data, false, false);
    }

    protected boolean isValidNodeName(String nodeName) {
        if (nodeName.startsWith("HMC1") || nodeName.startsWith("HMC2")
                || nodeName.startsWith("IBM.1750-")) {
            return true;
        }
        return false;
    }

    /**
     * isValidNodeName accepts any name starting with "HMC1" or "HMC2", but only the exact names
     * count as SMC. A name like "HMC1x" is treated as a storage facility and runs into the
     * 16-character split.
     */
    protected boolean isSMCNode(String nodeName) {
        return (nodeName.equals("HMC1") || nodeName.equals("HMC2"));
    }

    private boolean isHiddenEntry(NISecurityTableNodeEntry entry) {
        return ((entry instanceof NISecurityTableStoragePlexHiddenEntryImpl) || (entry instanceof NISecurityTableStorageFacilityHiddenEntryImpl));
    }

    private boolean isHiddenNodeName(String nodeName) {
        return nodeName.startsWith(hiddenEntryMark);
    }

    /* to remove prefix "_" from nodename */
    private String toActualNodeName(String nodeName) {
        return nodeName.substring(hiddenEntryMark.length());
    }

    /* to add prefix "_" to the beginning of nodename */
    private String toHiddenNodeName(String nodeName) {
        return (hiddenEntryMark + nodeName);
    }

    private String getPartnerName(String nodeName) {
        String pairName = null;
        // "HMC1" and "HMC2" partner each other. Any other SMC-like name never reaches this branch,
        // because isSMCNode accepts only those two exact names.
        if (isSMCNode(nodeName)) {
            if (nodeName.equals("HMC1")) {
                pairName = "HMC2";
            } else {
                pairName = "HMC1";
            }
        } else {
            String coreName = nodeName.substring(0, ESSIDNameLength);
            // The whole remainder after the core is compared, so a suffix of "0" is the only one
            // that maps to "1". A suffix of "00" maps to core plus "0".
            if (nodeName.substring(ESSIDNameLength).equals("0")) {
                pairName = coreName + "1";
            } else {
                pairName = coreName + "0";
            }
        }
        return pairName;
    }

    private void setPartners(NISecurityTableNodeEntry currentNode,
            NISecurityTableNodeEntry pairNode) {

        if (currentNode != null)
            currentNode.setPartner(pairNode);
        if (pairNode != null)
            pairNode.setPartner(currentNode);
    }

    /**
     * This always reports that no recovery happened.
     */
    private boolean recoverTable() {
        return false;
    }

    /*
     * adds the entry to security table map and list return the
     * NISecurityTableNodeEntryImpl that is added to map and list else return
     * null
     */
    private NISecurityTableNodeEntry addEntry(NISecurityTableNodeData nodeData,
            boolean isHidden) {

        String key = nodeData.getNodeName();
        if (isHidden) {
            key = toHiddenNodeName(nodeData.getNodeName());
        }

        // get the entry to check if the entry already exists
        NISecurityTableNodeEntry entry = (NISecurityTableNodeEntry) tableMap
                .get(key);
        // A duplicate key is rejected with null before anything is added, so the existing entry
        // and its partner links stay untouched.
        if (entry != null) {
            logger.error("STM: Duplicate entry name :"
                    + nodeData.getNodeName());
            return null;
        }
        entry = null;
        // Hidden entries skip the SMC/facility lists, the partner links and the base-entry check.
        // They live only in tableMap and hiddenEntriesList.
        if (isHidden) {
            return addHiddenEntry(nodeData);
        }

        // adding to map and list(s)
        if (isSMCNode(nodeData.getNodeName())) {
            entry = addSMCEntry(nodeData);
        } else {
            entry = addKonaEntry(nodeData);
        }

        // checking if this is the base node entry i.e entry corresponding to RT
        // table id
        if (nodeData.getNodeName().equals(
                NIMessageRouterMetaData.getEssServerName())) {
            nodeData.setCodeLevel(CODE_LEVEL_SECURITY); 	// set the code level to 1
            setBaseSecurityTableEntry(entry);
        }

        return entry;
    }

    /*
     * adds SMC entry to smc list and map and returns the entry that is added or
     * else returns null
     */
    private NISecurityTableNodeEntryImpl addSMCEntry(NISecurityTableNodeData nodeData) {
        NISecurityTableStoragePlexEntryImpl newEntry = new NISecurityTableStoragePlexEntryImpl(
                nodeData);
        NISecurityTableStoragePlexEntry pairEntry = null;
        String key = nodeData.getNodeName();

        // adding to map
        tableMap.put(key, newEntry);

        // there will be at the most two nodes added to the smcList.
        int idx = smcList.size();
        if (idx == 0) {
            // this is the only entry in the list
            setPartners(newEntry, null);
        } else if (idx == 1) {
            // other smc entry, so set peers.
            pairEntry = (NISecurityTableStoragePlexEntry) smcList.get(0);
            setPartners(newEntry, pairEntry);
        } else {
            // more than two SMC entries are not expected
            return null;
        }

        smcList.add(newEntry);
        return newEntry;
    }

    /*
     * adds Storage facility node entry to kona list,sfPair and map and returns
     * the entry that is added or else returns null
     */
    private NISecurityTableNodeEntryImpl addKonaEntry(
            NISecurityTableNodeData nodeData) {
        String key = nodeData.getNodeName();
        // adding to map and list
        NISecurityTableStorageFacilityEntryImpl newEntry = new NISecurityTableStorageFacilityEntryImpl(
                nodeData);
        NISecurityTableStorageFacilityPair sfPair = null;

        // getPartnerName never returns null for the names it accepts, so this check can never stop
        // the insertion. Malformed names fail earlier with an exception instead.
        String pairkey = getPartnerName(key);
        if (pairkey == null) {
            return null;
        }

        tableMap.put(key, newEntry);
        konaList.add(newEntry);

        // The pair entry is looked up only under its visible key. A hidden partner stored under
        // its "_" key is never linked, so this node gets a new StorageFacilityPair of its own.
        NISecurityTableStorageFacilityEntryImpl pairEntry = ((NISecurityTableStorageFacilityEntryImpl) tableMap
                .get(pairkey));
        // The first node of a facility creates the pair and adds it to sfList. The second node
        // joins the same pair object, so sfList holds one pair per facility, not one per node.
        if (pairEntry == null) {
            sfPair = new NISecurityTableStorageFacilityPair();
            sfList.add(sfPair);
        } else {
            // there is paired node available
            setPartners(newEntry, pairEntry);
            sfPair = pairEntry.getStorageFacilityPair();
        }
        sfPair.add(newEntry);
        newEntry.setStorageFacilityPair(sfPair);
        return newEntry;
    }

    /*
     * adds the hidden entry to security table map and list return the
     * NISecurityTableNodeEntryImpl that is added to map and list else return
     * null
     */
    private NISecurityTableNodeEntryImpl addHiddenEntry(NISecurityTableNodeData nodeData) {

        String key = toHiddenNodeName(nodeData.getNodeName());

        NISecurityTableNodeEntryImpl entry;
        if (isSMCNode(nodeData.getNodeName())) {
            entry = new NISecurityTableStoragePlexHiddenEntryImpl(nodeData);
        } else {
            entry = new NISecurityTableStorageFacilityHiddenEntryImpl(nodeData);
        }

        tableMap.put(key, entry);
        hiddenEntriesList.add(entry);
        return entry;
    }

    /*
     * removes entry from SMC and KONA table if there it is present. If not,
     * null is returned
     */
    private NISecurityTableNodeEntry removeEntry(String key) {

        NISecurityTableNodeEntryImpl entry = (NISecurityTableNodeEntryImpl) tableMap
                .get(key);
        if (entry == null)
            return null;

        // The entry is removed by its own node name, which equals the key only for visible
        // entries. A key whose entry has a different name returns null and leaves the lists
        // unchanged.
        if (tableMap.remove(entry.getNodeName()) == null) {
            return null;
        }

        if (isSMCNode(entry.getNodeName())) {
            return removeSMCEntry(entry);
        } else {
            return removeKonaEntry(entry);
        }

    }

    /*
     * removes SMC entry from SMC table and returns the removed SMC entry.
     */
    private NISecurityTableNodeEntry removeSMCEntry(NISecurityTableNodeEntryImpl entry) {
        // removing peer info
        entry.removePartner();

        smcList.remove(entry);
        return entry;
    }

    /*
     * removes KONA entry from KONA list and returns the removed KONA entry.
     */
    private NISecurityTableNodeEntry removeKonaEntry(NISecurityTableNodeEntryImpl entry) {
        NISecurityTableStorageFacilityEntryImpl konaEntry = (NISecurityTableStorageFacilityEntryImpl) entry;
        konaList.remove(entry);

        // remove entry from sfPair
        NISecurityTableStorageFacilityPair pair = konaEntry
                .getStorageFacilityPair();
        pair.remove(konaEntry);
        // A pair leaves sfList only once both members are gone. Removing one node keeps the pair
        // alive for the survivor.
        if (pair.size() == 0) {
            // this is only entry in pair, so remove pair from list
            sfList.remove(pair);
        }

        // remove peer information
        entry.removePartner();
        return entry;
    }

    // --------------------------------------------------------
    //
    // --------------------------------------------------------
    /**
     * Marks the Security Table as locked so that it cannot be used by anyone
     * else in the NI Agent. If it was NOT already locked, return true. If it
     * was already locked, return false.
     * 
     * @return truth state on whether we were free to obtain the lock.
     */
    public synchronized boolean lock() {
        // The lock does not belong to any thread. Any caller can unlock, and a second lock attempt
        // fails even from the same thread.
        if (locked) {
            return false;
        }
        // The locking call stack is kept so that a later failed lock(int) can log who holds the
        // lock.
        stackLocked = (new Throwable()).getStackTrace();
        locked = true;

        return true;
    }

    public synchronized boolean lock(int action) {
        if (!lock()) {
	        logger.error("STM: SecurityTable is already locked. ACTION="
	                + actionLocked);
	        if (stackLocked != null) {
	            // Index 0 is skipped because it is the lock() frame itself.
	            for (int i = 1; i < stackLocked.length; i++) {
	                StackTraceElement ste = stackLocked[i];
	                logger.debug_general("STM: STACK TRACE -" + ste.getClassName()
	                        + "#" + ste.getMethodName() + " line."
	                        + ste.getLineNumber());
	            }
	        }
            return false;
        } else {
            actionLocked = action;
            return true;
        }
    }

    /**
     * Releases the lock on the Security Table and clears the debugging
     * information recorded when it was locked. If it was NOT locked, this
     * doesn't matter.
     * 
     */
    public synchronized void unlock() {
        // The lock is released unconditionally, whoever took it.
        locked = false;
        actionLocked = -1;
        stackLocked = new StackTraceElement[0];
    }

    /**
     * Tells whether the Security Table is currently locked.
     * 
     * @return truth state on whether the lock is held.
     */
    public boolean isLocked() {
        return locked;
    }

    /*
     * return all entries available in security table
     */
    public NISecurityTableAllNodes getAllNodes() {
        return new NISecurityTableAllNodes(this);
    }

    private void checkNewInstall() {
    	if (NIAgentProperties.is1750CEC()) {
    		// The stored flag means the install has already been acknowledged, so newInstall is
    		// its inverse. It stays false on anything but a CEC.
    		newInstall = !dataFile.getNewInstallFlag();
    	} else {
    		newInstall = false;
    	}
    }

}// end of NISecurityTable class
