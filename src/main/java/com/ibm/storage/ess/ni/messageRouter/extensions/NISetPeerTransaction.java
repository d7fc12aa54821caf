/*
 * Pairs a second management node (SMC) with the lead SMC by moving routing and security table
 * entries through a hidden stage that is made visible on commit and discarded on rollback. The
 * constructor takes a snapshot into a seven-slot params array: the lead's HMC1 routing entry, a
 * new HMC2 entry, the lead's key, its security table nodes, the plex nickname and the SU routing
 * entries. The initiating SMC calls init, which connects to the new SMC and fills the encrypted
 * key slot. A receiving node calls createHiddenEntries and acceptRequest, then commit or rollback;
 * the node type (is1750MC) and the initiator flag choose which branch each method takes. Shared
 * state lives in the singleton routing, security and domain group tables and in the connection
 * monitors. setChannel must be called before checkConnections or waitCheckConnection run.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIDomainGroupTable;
import com.ibm.storage.ess.ni.messageRouter.NIMessageHandlerThread;
import com.ibm.storage.ess.ni.messageRouter.NIMessageHeader;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnection;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEstablishConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableAllNodes;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableUtils;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Transaction that pairs a peer SMC with the lead SMC. The routing and
 * security table entries involved are kept hidden until the transaction is
 * committed, and removed again on rollback.
 */
public class NISetPeerTransaction extends NITransaction {
    /**
     * Construct logger
     */
    protected static final Logger logger = NILoggerFactory.getLogger(NISetPeerTransaction.class);
    /**
     * Slot indexes into the Object array given to setParams. The constructor fills every slot
     * except PARAM_INDEX_SMC2_KEY, which stays null until init stores the encrypted key; both
     * acceptRequest paths reject the request while that slot is null.
     */
    private static final int PARAM_INDEX_SMC1_RTE = 0;
    private static final int PARAM_INDEX_SMC2_RTE = 1;
    private static final int PARAM_INDEX_SMC1_KEY = 2;
    private static final int PARAM_INDEX_SMC2_KEY = 3;
    private static final int PARAM_INDEX_ST_NODES = 4;
    private static final int PARAM_INDEX_ST_PLEXNAME = 5;
    private static final int PARAM_INDEX_RT_ENTRIES = 6;

    /**
     * Set to true by init and to false by acceptRequest. Together with is1750MC it decides which
     * branch commit and rollback take.
     */
    private boolean initiator = false;
    private NIAuthenticationInfo authInfo = null;
    /**
     * Filled only by the peer-SMC branch of createHiddenEntries: the lead entry first, then each
     * SU entry. Each call starts a new list.
     */
    private List hiddenRTEs = null;
    private static final long serialVersionUID = 1L;

    public NISetPeerTransaction(NIPeerConfigurationElement peerSMC,
        NIAuthenticationInfo authInfo) {
        logger.debug_general("SETP: Constructor - start");

        // The lead entry is looked up under the fixed name HMC1, and getDomainGroupID is called on
        // the result directly, so that lookup must yield an entry. The new entry is always named
        // HMC2 and reuses the lead's domain group ID, so both SMCs share one domain group.
        setType(19);
        setCommitAll(false);
        this.authInfo = authInfo;

        // Route Table Entry for Leading SMC
        NIRoutingTableEntry entryLeadSMC = 
            NIRoutingTable.getRoutingTable().get("HMC1");
        
        // Route Table Entry for Additional SMC
        NIRoutingTableEntry entryAddSMC = new NIRoutingTableEntry("HMC2",
                peerSMC.getPrimaryNodeIP(), peerSMC.getSecondaryNodeIP(),
                getPeerSMCPort(), entryLeadSMC.getDomainGroupID());

        // SU list
        List suRTEs = new ArrayList();
        // Any routing entry whose server name does not start with "HMC" counts as an SU. For
        // example, "HMC1" and "HMC2" are skipped and every other name is kept.
        Iterator it = NIRoutingTable.getRoutingTable().iterator();
        while (it.hasNext()) {
            NIRoutingTableEntry suRTE = (NIRoutingTableEntry) it.next();
            // Find the SUs
            if (!suRTE.getEssServerName().startsWith("HMC")) {
                suRTEs.add(suRTE);
            }
        }

        // Every value here is read from this node's tables when the object is built. The receiving
        // node later applies the security table nodes and the plex nickname in acceptRequestSMC,
        // and compares the lead key in acceptRequestCEC.
        Object[] params = new Object[7];
        params[PARAM_INDEX_SMC1_RTE] = entryLeadSMC;
        params[PARAM_INDEX_SMC2_RTE] = entryAddSMC;
        params[PARAM_INDEX_SMC1_KEY] = NISecurityTable.getSecurityTable()
                .getBaseSecurityTableEntry().getEncryptedAuthenticatedKey();
        params[PARAM_INDEX_SMC2_KEY] = null;
        params[PARAM_INDEX_ST_NODES] = NISecurityTable.getSecurityTable()
                .getAllNodes();
        params[PARAM_INDEX_ST_PLEXNAME] = NISecurityTable.getSecurityTable()
                .getStoragePlexNickname();
        params[PARAM_INDEX_RT_ENTRIES] = suRTEs;

        setParams(params);
        logger.debug_general("SETP: Constructor - end");
    }

    /**
     * Undoes one hidden routing entry for rollback. It stops the pending connection attempt, drops
     * the monitored connection and removes the hidden routing entry, each looked up by the entry's
     * server name.
     */
    private void removeHiddenEntry(NIRoutingTableEntry rte) {

        NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(
                rte.getEssServerName());
        NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(
                rte.getEssServerName());
        NIRoutingTable.getRoutingTable().removeHidden(rte.getEssServerName());
    }

    /**
     * Turns a hidden routing entry into a visible one. The entry returned by removeHidden, not the
     * argument, is added to the visible table and used for the remaining steps. Its security entry
     * is made visible under that name, its nickname is set to the node name, it is registered in
     * its domain group and flagged updateNeeded. The security entry is returned so that the caller
     * can set its key.
     */
    private NISecurityTableNodeEntry commitHiddenEntries(
            NIRoutingTableEntry rte) {

        String partnerName = rte.getEssServerName();
        logger.debug_general("COMMIT NAME=" + partnerName);

        NIMessageRouterConnectionMonitor.getConnectionMonitor().changeName(
                rte.getEssServerName());
        NIRoutingTableEntry nrte = NIRoutingTable.getRoutingTable()
                .removeHidden(rte.getEssServerName());
        NIRoutingTable.getRoutingTable().add(nrte);

        NISecurityTableNodeEntry ste = NISecurityTable.getSecurityTable()
                .makeVisible(partnerName, nrte.getEssServerName());
        ste.setNickname(ste.getNodeName());
        NIDomainGroupTable.getDomainGroupTable().add(nrte.getDomainGroupID(),
                nrte.getEssServerName());
        nrte.updateNeeded();

        return ste;
    }

    /**
     * Commits the peering locally: the peer SMC that did not initiate the
     * transaction takes over the lead SMC's entries, otherwise the new SMC2
     * entry is made visible.
     */
    public void commit() {
        logger.debug_general("SETP: commit - start");

        // The SMC that received the request (is1750MC true, initiator false) runs commitPeerSMC.
        // The initiating SMC, and any non-MC node regardless of the flag, runs commitCEC.
        if (NIAgentProperties.is1750MC() && !initiator) {
            commitPeerSMC();
        } else {
            commitCEC();
        }

        // Both branches end the same way. The resource action is cleared and the last action is
        // set to 3, the value getAction returns. The base entry state is set to 0, and the
        // security table is committed before the routing table is saved.
        NISecurityTable sT = NISecurityTable.getSecurityTable();
        sT.setResourceAction(null);
        sT.setLastActionPerformed(3);
        sT.getBaseSecurityTableEntry().setState(0);

        sT.commit();

        saveRoutingTable();
        logger.debug_general("SETP: commit - end");
    }

    /**
     * Used on the initiating SMC and on CECs. It promotes the hidden HMC2 entry added by init or
     * createHiddenEntries and secures it with the key from slot 3. Any HMC2 entry that is already
     * visible is removed first; acceptRequestCEC only logs a warning when one exists.
     */
    private void commitCEC() {

        logger.debug_general("SETP: commit LeadSMC/CEC");

        NISecurityTable sT = NISecurityTable.getSecurityTable();
        if (sT.getSecurityTableEntry("HMC2") != null) {
            sT.removeSecurityTableEntry("HMC2");
        }

        NIRoutingTableEntry nrte = (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE];
        String smcKey = (String) getParams()[PARAM_INDEX_SMC2_KEY];

        // add SMC Routing Table Entry and Security Table Entry
        NISecurityTableNodeEntry ste = commitHiddenEntries(nrte);
        ste.setSecured(smcKey);

        // Only the initiating SMC flags the snapshotted SU entries with updateNeeded. On a CEC the
        // SU list is not touched.
        if (NIAgentProperties.is1750MC()) {
            List suRTEs = (List) getParams()[PARAM_INDEX_RT_ENTRIES];
            // update SU Routing Table Entries
            for (Iterator it = suRTEs.iterator(); it.hasNext();) {
                NIRoutingTableEntry srte = (NIRoutingTableEntry) it.next();
                srte.updateNeeded();
            }
        }
    }

    /**
     * Turns this receiving SMC from a standalone node into the second SMC. The domain group table
     * is cleared and then rebuilt from the entries committed here. The local HMC1 security and
     * routing entries are replaced by the lead's hidden entry, which is secured with the lead's
     * key from slot 2. This node then renames itself HMC2, adds its own entry from slot 1 as the
     * new base security entry and promotes each hidden SU entry.
     */
    private void commitPeerSMC() {

        logger.debug_general("SETP: commit Peer SMC");

        NISecurityTable sT = NISecurityTable.getSecurityTable();
        NIRoutingTable rT = NIRoutingTable.getRoutingTable();
        NIDomainGroupTable dgT = NIDomainGroupTable.getDomainGroupTable();

        // remove all domainGroup information in the DG
        //
        dgT.clear();

        // Routing Table Entry for Leading SMC
        NIRoutingTableEntry entryHMC2 = (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC1_RTE];
        String orgHMC2Key = (String) getParams()[PARAM_INDEX_SMC1_KEY];

        String currentName = entryHMC2.getEssServerName();

        sT.removeSecurityTableEntry("HMC1");
        // Make the hidden lead SMC entry visible in place of the local HMC1
        NIMessageRouterConnectionMonitor.getConnectionMonitor().changeName(
                entryHMC2.getEssServerName());
        // The entry that removeHidden returns is what goes into the visible table and the domain
        // group. HMC1 is removed before the add, so the lead entry does not sit next to the old
        // local entry.
        NIRoutingTableEntry nrte = rT.removeHidden(entryHMC2.getEssServerName());
        rT.remove("HMC1");
        rT.add(nrte);
        dgT.add(nrte.getDomainGroupID(), nrte.getEssServerName());

        NISecurityTableNodeEntry ste = sT.makeVisible(currentName, nrte
                .getEssServerName());
        ste.setNickname(nrte.getEssServerName());
        ste.setSecured(orgHMC2Key);

        // The server name changes before the slot 1 entry, built under the name HMC2, is added, so
        // this node's own name matches its routing entry.
        NIMessageRouterMetaData.setEssServerName("HMC2");

        // This node becomes HMC2. Add it into the RT.
        NIRoutingTableEntry nrte1 = (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE];
        String addHMC2Key = (String) getParams()[PARAM_INDEX_SMC2_KEY];

        rT.add(nrte1);
        // createSecurityTableEntry makes a visible entry straight away, unlike the hidden entries
        // used elsewhere. It becomes the base entry and carries the key that init produced.
        ste = sT.createSecurityTableEntry(nrte1);
        dgT.add(nrte1.getDomainGroupID(), nrte1.getEssServerName());

        ste.setSecured(addHMC2Key);
        sT.setBaseSecurityTableEntry(ste);

        // ONE ROUTING TABLE ENTRY PER SU IN THE DOMAIN
        List suRTEs = (List) getParams()[PARAM_INDEX_RT_ENTRIES];
        // update SU Routing Table Entries
        for (Iterator it = suRTEs.iterator(); it.hasNext();) {
            // These SU entries were added hidden by createHiddenEntries. commitHiddenEntries also
            // adds each one back into the domain group table that was cleared above.
            NIRoutingTableEntry srte = (NIRoutingTableEntry) it.next();
            commitHiddenEntries(srte);
        }

    }

    /**
     * Removes the hidden routing and security table entries created for this
     * transaction.
     */
    public void rollback() {
        logger.debug_general("SETP: rollback - start");

        // Mirrors the branch choice in commit. The receiving SMC removes the hidden SU entries and
        // the lead entry in slot 0, which is PARAM_INDEX_SMC1_RTE. Every other node removes the
        // hidden HMC2 entry in slot 1.
        if (NIAgentProperties.is1750MC() && !initiator) {
            List suRTEs = (List) getParams()[PARAM_INDEX_RT_ENTRIES];
            // remove SU Routing Table Entries
            for (Iterator it = suRTEs.iterator(); it.hasNext();) {
                NIRoutingTableEntry srte = (NIRoutingTableEntry) it.next();
                removeHiddenEntry(srte);
            }
            removeHiddenEntry((NIRoutingTableEntry) getParams()[0]);
        } else {
            removeHiddenEntry((NIRoutingTableEntry) getParams()[1]);
        }

        // The routing table is saved after the hidden routing entries are gone and before the
        // security table is cleaned up.
        saveRoutingTable();

        // REMOVE Hidden Entries,
        // COMMIT any changes to SecurityTable
        NISecurityTable sT = NISecurityTable.getSecurityTable();
        // iterate over a copy, since entries are removed while iterating
        Iterator it = new ArrayList(sT.getAllHiddenEntries()).iterator();
        // Removes every hidden security entry in the table, not only the ones this transaction
        // created, and then commits the security table.
        while (it.hasNext()) {
            sT.removeSecurityTableHiddenEntry(
                    ((NISecurityTableNodeEntry) it.next()).getNodeName());
        }

        sT.commit();
        logger.debug_general("SETP: rollback - end");
    }

    /**
     * Builds the target list for this transaction from the storage facility entries, followed by
     * the slot 1 entry held in rteLeadSMC. A node is left out only when its monitored version is
     * non-null and is the original version; a null version is still added. The array has one slot
     * more than the number of entries, and each skipped node leaves a trailing null. For example,
     * with three entries and one skipped, slots 0 to 2 are filled and slot 3 is null.
     */
    public NIRoutingTableEntry [] getNodes(){
        logger.debug_general("SETP: getNodes - start");
        NIRoutingTable rT = NIRoutingTable.getRoutingTable();
        List sTEs = NISecurityTable.getSecurityTable().getAllStorageFacilityEntries();
                NIRoutingTableEntry rteArray[] =
                    new NIRoutingTableEntry[sTEs.size()+1];
        int cnt=0;
        for(Iterator iterator=sTEs.iterator(); iterator.hasNext();){
            NISecurityTableNodeEntry sTE = (NISecurityTableNodeEntry)iterator.next();
            String nodeId = sTE.getNodeName();
            NICodeVersion version =
                NIMessageRouterConnectionMonitor.getConnectionMonitor().getVersion(nodeId);

            if (version != null && version.isOriginalVersion()) {
                logger.error("SETP: " +
                    nodeId + " is offline or old version.");
            }else{
                logger.debug_general("SETP: getNodes - Node added. NODE="+nodeId);
                rteArray[cnt++] = rT.get(nodeId);
            }
        }
        NIRoutingTableEntry rteLeadSMC =         (NIRoutingTableEntry) 
            getParams()[1]; 
        NICodeVersion version =
            NIMessageRouterConnectionMonitor.getConnectionMonitor().getVersion(
                rteLeadSMC.getEssServerName());

        if (version != null && version.isOriginalVersion()) {
            logger.error("SETP: " +
                rteLeadSMC.getEssServerName() + " is offline or old version.");
        }else{
            logger.debug_general("SETP: getNodes - Node added. NODE="+rteLeadSMC.getEssServerName());
            rteArray[cnt] = rteLeadSMC;
        }
        logger.debug_general("SETP: getNodes - end");
        return rteArray;
        
    }

    /**
     * Set through setChannel. checkConnections and waitCheckConnection use it without a null
     * check.
     */
    private NIMessageRouterChannel channel;

    public void setChannel(NIMessageRouterChannel channel) {
        this.channel = channel;
    }

    /**
     * Decides whether this node accepts the set peer request.
     */
    public boolean acceptRequest() {

        logger.debug_general("SETP: acceptRequest - start");
        // Marks this node as the receiver so that commit and rollback on an SMC take the peer
        // branch.
        initiator = false;

        boolean accepted;
        if (NIAgentProperties.is1750MC()) {
            accepted = acceptRequestSMC();
        } else {
            accepted = acceptRequestCEC();
        }
        logger.debug_general("SETP: AcceptRequest - Done: result="
                + accepted);
        return accepted;
    }

    /**
     * Checks run in order, and the first failure sets an error code and returns false. The base
     * entry must not be secured, there must be no storage facility entries, there must be no
     * partner, slot 3 must hold a key, the key must authenticate and every SU must pass
     * checkConnections. On success it stages hidden security entries, copies the plex nickname,
     * records the action and its resource, and commits the security table.
     */
    private boolean acceptRequestSMC() {

        logger.debug_general("SETP: acceptRequestSMC");
        NISecurityTable sT = NISecurityTable.getSecurityTable();
        NIAuthenticationService authService =
            NIAuthenticationService.getInstance();

        if (sT.getBaseSecurityTableEntry().isSecured()) {
            setErrorCode(-1099632629);
            logger.error("SETP: STE is already initiated");
            return false;
        }

        if (sT.getAllStorageFacilityEntries().size() > 0) {
            setErrorCode(-1099632629);
            logger.error("SETP: Already has SUs");
            return false;
        }

        if (sT.getBaseSecurityTableEntry().hasPartner()) {
            setErrorCode(-1099632629);
            logger.error("SETP: Already peered");
            return false;
        }

        String encKey = (String) getParams()[PARAM_INDEX_SMC2_KEY];
        if (encKey == null) {
            setErrorCode(-1099632622);
            logger.error("SETP: No Authentication Key");
            return false;
        }
        // A return of 0 means the key passed. 1 and 3 each map to their own code, while 15 and any
        // other non-zero value both give error code 1. For example, ret 3 sets the same code as a
        // missing key.
        int ret = authService.authenticateKey(encKey);

        if (ret != 0) {
            switch (ret) {
                case 1:
                    logger.error("SETP: NO ENTRY or BAD UNIT "); //$NON-NLS-1$
                    setErrorCode(-1099632621);
                    return false;

                case 3:
                    logger.error("SETP: BAD LRC "); //$NON-NLS-1$
                    setErrorCode(-1099632622);
                    return false;

                case 15:
                    logger.error("SETP: Authentication error"); //$NON-NLS-1$
                    setErrorCode(1);
                    return false;

                default:
                    logger.error("SETP: Authentication error. RC=" + ret); //$NON-NLS-1$
                    setErrorCode(1);
                    return false;
            }
        }

        if (!checkConnections()) {
            setErrorCode(-1099632631);
            return false;
        }

        // SMC
        NIRoutingTableEntry smcRTE =
            (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC1_RTE];
        // The lead SMC's hidden security entry is built from its routing entry in slot 0, not from
        // the node snapshot.
        sT.createSecurityTableHiddenEntry(smcRTE);

        // SU RTE's
        NISecurityTableAllNodes stas =
            (NISecurityTableAllNodes) getParams()[PARAM_INDEX_ST_NODES];
        List suStes = stas.getAllEntries();
        for (Iterator it = suStes.iterator(); it.hasNext();) {
            NISecurityTableNodeData data = (NISecurityTableNodeData) it.next();
            // Snapshot nodes with SMC names are skipped, so only SU nodes get hidden entries from
            // this loop.
            if (!NISecurityTableUtils.isSMCName(data.getNodeName())) {
                sT.createSecurityTableHiddenEntry(data);
            }
        }
        // Plex Name
        sT.setStoragePlexNickname((String) getParams()[PARAM_INDEX_ST_PLEXNAME]);

        sT.setCurrentAction(3);
        sT.setResourceAction(smcRTE.getDomainGroupID());

        sT.commit();

        logger.debug_general("SETP: Accepting SET PEER: Domain=" +
            smcRTE.getDomainGroupID());
        return true;
    }

    /**
     * Probes each SU routing entry. A null version after connect counts as a failure and moves on
     * to the next SU. An original-version SU is skipped without a probe and does not fail. Any
     * other SU is added to the monitor, sent message type 19 carrying an NIStateTransaction(22) on
     * process channel 10, and its reply is read with a 30000 timeout argument. A reply that does
     * not agree fails, and an abort reply ends the loop. Exceptions count as failures, but the
     * loop goes on.
     */
    private boolean checkConnections() {

        logger.debug_general("SETP: checkConnections - start ");
        NIRoutingTable.getRoutingTable();

        boolean success = true;

        List rteList = (List) getParams()[PARAM_INDEX_RT_ENTRIES];
        NIStateTransaction trans =
            new NIStateTransaction(22);

        for (Iterator it = (rteList).iterator(); it.hasNext();) {
            NIRoutingTableEntry rte = (NIRoutingTableEntry) it.next();
            NIMessageRouterConnection connection = rte.getConnection();
            connection.connect();
            if (connection.getVersion() == null) {
                logger.error("SETP: SMC/CEC communication error - Cannot connect to "
                    + rte.getEssServerName());
                success = false;
                continue;
            } else if (connection.getVersion().isOriginalVersion()) {
                continue;
            } else {
                NIMessageRouterConnectionMonitor.getConnectionMonitor().add(
                        connection);
            }
            NIMessageRouterAddress address =
                new NIMessageRouterAddress(10,
                    rte.getEssServerName());
            logger.debug_general("SETP: Checking -" + rte.getEssServerName());
            try {
                NIMessageRouterReturnStatus status = channel.getNIMessageRouterOutputStream()
                        .send(address,
                            19, 0, trans);

                logger.debug_general("Sent - STATUS=" +status);
                if (!status.isSuccessful()) {
                    logger.error("SETP: SMC/CEC connection error - send failed. STATUS=" +
                        status);
                    success = false;
                }
                final NITransaction transaction =
                    (NITransaction) channel.getNIMessageRouterInputStream().readObject(
                            30000);
                logger.debug_general("SETP: Rcvd");
                if (!transaction.isAgree()) {
                    logger.error("SETP: SMC/CEC communication error - invalid transaction. TR_TYPE="
                        + transaction.getType());
                    success = false;
                    if (transaction.isAbort()) {
                        break;
                    }
                }
            } catch (Exception e) {
                logger.error("SETP: SMC/CEC communication error - exception");
                logger.throwable(e);
                success = false;
            }
            logger.debug_general("SETP: checkConnections - end ");
        }
        // After any failure, every SU's monitored connection is removed by key and its connection
        // attempt stopped by name, including SUs that answered correctly.
        if (!success) {
            for (Iterator it = ((List) getParams()[PARAM_INDEX_RT_ENTRIES]).iterator(); it.hasNext();) {
                NIRoutingTableEntry rte = (NIRoutingTableEntry) it.next();
                NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(
                        rte.getKey());
                NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(
                    rte.getEssServerName());
            }
        }
        return success;
    }

    /**
     * A CEC accepts only if its base entry is secured. Slot 2's lead key must then equal the
     * stored HMC1 key under String.equals, so a secured node must have an HMC1 entry. An existing
     * HMC2 entry only produces a warning, and slot 3 must hold a key. Unlike the SMC path, the
     * security table is not committed here.
     */
    private boolean acceptRequestCEC() {

        logger.debug_general("SETP: acceptRequestCEC");

        NISecurityTable sT = NISecurityTable.getSecurityTable();
        String secKey = (String) getParams()[PARAM_INDEX_SMC2_KEY];
        NIRoutingTableEntry entry =
            (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE];

        if (sT.getBaseSecurityTableEntry().isSecured()) {

            if (!sT.getSecurityTableEntry("HMC1").getEncryptedAuthenticatedKey().equals(
                    (String) getParams()[PARAM_INDEX_SMC1_KEY])) {
                logger.error("SETP: Rejecting SetPeer. SMC1 key mismatch");
                setErrorCode(-1099632625);
                return false;
            }

            if (sT.getSecurityTableEntry("HMC2") != null) {
                logger.warning("SETP: SMC2 entry exist.");
            }

            if (secKey == null) {
                logger.error("SETP: Rejecting SetPeer. No Authentication key for SMC2");
                setErrorCode(-1099632622);
                return false;
            }

            // Stages the slot 1 HMC2 entry as hidden and records that entry's name as the resource
            // action.
            sT.createSecurityTableHiddenEntry(entry);
            sT.setCurrentAction(3);
            sT.setResourceAction(entry.getEssServerName());

            logger.debug_general("SETP: Accepting SET PEER: "
                 + entry.getEssServerName());
            return true;

        }
        logger.error("SETP: Rejecting SetPeer. Not not secured");
        setErrorCode(-1099632626);
        return false;
    }

    /**
     * @return int - action value.
     */
    public int getAction() {
        // The same value is used as the current action in init and in both accept paths, and as
        // the last action in commit.
        return 3;
    }

    /**
     * @return boolean - true, this transaction is hidden from the application.
     */
    public boolean isHidden() {
        return true;
    }

    /**
     * Adds a hidden entry for the new SMC, verifies that it can be connected
     * and creates the encrypted authentication key for it.
     */
    public void init() throws NITransactionException {
        logger.debug_general("SETP: init");

        NISecurityTable sT = NISecurityTable.getSecurityTable();

        // Marks this node as the initiator, so commit runs commitCEC and rollback removes only the
        // slot 1 entry.
        initiator = true;
        NIRoutingTable rT = NIRoutingTable.getRoutingTable();

        // Verify the new SMC can be connected and
        // generated a authentication key
        NIRoutingTableEntry newSMC =
            (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE];
        newSMC.updateTimeStamp();
        // The new entry is added as hidden before the connection test, so each failure path below
        // removes it again.
        NIRoutingTable.getRoutingTable().addHidden(newSMC);

        // Verify the new SMC can be connected.
        NIMessageRouterConnection conn = newSMC.getConnection();
        conn.connect();

        // can't connect to the new SMC, report an error
        NICodeVersion codeLevel = conn.getVersion();
        // A null version means the connection failed. The connection is closed, the attempt
        // stopped and the hidden entry removed. init then returns without throwing, so a caller
        // only sees the failure through the error code.
        if (codeLevel == null) {
            conn.close();
            // Close the connection and stop the establish connection monitor.
            NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(
                    newSMC.getEssServerName());
            rT.removeHidden(newSMC.getEssServerName());

            logger.error("SETP: Peer SMC version is null.");

            setErrorCode(-1099632633);
            return;
        } else {
            // An original-version peer is cleaned up in the same way but gets a different error
            // code.
            if (codeLevel.isOriginalVersion()) {
                conn.close();
                // Close the connection and stop the establish connection monitor.
                NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(
                        newSMC.getEssServerName());
                rT.removeHidden(newSMC.getKey());

                logger.error("SETP: Peer SMC version mismatch.");

                setErrorCode(-1099632627);
                return;
            }
        }
        // Save the key (encrypted) to be sent to the partner
        // in the SET PEER transaction

        NIAuthenticationService authService = 
            NIAuthenticationService.getInstance();
        // A key for the name HMC2 is created, encrypted with the key from the peer's reported code
        // version and stored in slot 3. This is the key that acceptRequestSMC authenticates and
        // that commit sets on the HMC2 entry.
        String key = authService.createAuthenticationKey("HMC2", null);
        getParams()[PARAM_INDEX_SMC2_KEY] =
            authService.encryptString(key, conn.getVersion().getKey());

        // The connection is monitored only after the version checks pass. The hidden security
        // entry records the peer's code version, and the security table commit persists it
        // together with the action and resource.
        NIMessageRouterConnectionMonitor.getConnectionMonitor().add(conn);

        NISecurityTableNodeEntry node =
            sT.createSecurityTableHiddenEntry(newSMC);
        node.setCodeVersion(codeLevel);
        sT.setResourceAction(newSMC.getEssServerName());
        sT.setCurrentAction(3);

        sT.commit();
        logger.debug_general("SETP: init - end");
    }

    /**
     * The port can be overridden for debugging. Otherwise returns 1720.
     */
    private int getPeerSMCPort() {
        // If essni.debug.file is set at all, the port comes from debug_base_port_peer. A missing
        // or non-numeric value there makes Integer.parseInt throw NumberFormatException.
        if (System.getProperty("essni.debug.file") != null) {
            
            return Integer.parseInt(System.getProperty("debug_base_port_peer"));
        }
        return 1720;
    }

    /**
     * On a CEC, adds the slot 1 entry as hidden and returns the incoming address unchanged, or
     * returns null if slot 1 is empty. On any other node, the slot 0 entry must exist and its name
     * must equal the address name, otherwise null is returned. That entry goes in through
     * addHiddenSMC, each SU entry is added as hidden, and both are recorded in hiddenRTEs. A new
     * address keeps the incoming process channel ID but uses the lead entry's name.
     */
    public NIMessageRouterAddress createHiddenEntries(
            NIMessageRouterAddress address) {

        NIRoutingTable rT = NIRoutingTable.getRoutingTable();

        if (NIAgentProperties.is1750CEC()) {
            logger.debug_general("SETP: createHiddenEntries CEC - start");
            address.getEssServerName();

            NIRoutingTableEntry rte =
                (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE];
            if (rte == null) {
                logger.error("SETP: createHiddenEntries CEC - error: RTE="
                    + rte);
                return null;
            }

            rte.updateTimeStamp();
            rT.addHidden(rte);

        } else {
            logger.debug_general("SETP: createHiddenEntries Peer SMC- start");

            hiddenRTEs = new ArrayList();
            String name = address.getEssServerName();

            NIRoutingTableEntry leadRTE =
                (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC1_RTE];
            if (leadRTE == null
                    || !leadRTE.getEssServerName().equals(name)) {
                logger.error("SETP: createHiddenEntries PEER SMC- error: Lead RTE="
                    + leadRTE);
                return null;
            }

            leadRTE.updateTimeStamp();
            NIRoutingTable.getRoutingTable().addHiddenSMC(leadRTE);

            String hiddenPeerSMCName = leadRTE.getEssServerName();
            hiddenRTEs.add(leadRTE);
            // update SU Routing Table Entries
            for (Iterator it = ((List) getParams()[PARAM_INDEX_RT_ENTRIES]).iterator(); it.hasNext();) {
                NIRoutingTableEntry rte = (NIRoutingTableEntry) it.next();
                rte.updateTimeStamp();
                NIRoutingTable.getRoutingTable().addHidden(rte);
                hiddenRTEs.add(rte);
            }
            address =
                new NIMessageRouterAddress(address.getProcessChannelID(),
                    hiddenPeerSMCName);
        }
        logger.debug_general("SETP: createHiddenEntries - end");
        return address;
    }

    /**
     * The IP of the slot 1 entry. waitCheckConnection uses it to find the message handler thread
     * for the peer.
     */
    public InetAddress getPeerIP() {
        return ((NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE]).getIP();
    }

    public NIRoutingTableEntry getPeerRTE() {
        return (NIRoutingTableEntry) getParams()[PARAM_INDEX_SMC2_RTE];
    }

    /**
     * An SMC returns null at once. A CEC is the reverse of checkConnections: it first reads a
     * transaction with a 30000 timeout argument and returns it if it is an abort. A reply that
     * does not agree sets an error code and returns null. Otherwise it answers the peer's slot 1
     * name on channel 10 with an NIStateTransaction(22), using the header's message type and ID.
     */
    protected NITransaction waitCheckConnection(NIMessageHeader mh) {
        // check the connection from the peer
        if (NIAgentProperties.is1750MC()) {
            return null;
        } else {
            NIRoutingTableEntry rte = getPeerRTE();
            NIStateTransaction trans =
                new NIStateTransaction(22);
            NIMessageRouterAddress address =
                new NIMessageRouterAddress(10,
                    rte.getEssServerName());
            try {
                logger.debug_general("SETP: Waiting for peer check connection");
                final NITransaction transaction =
                    (NITransaction) channel.getNIMessageRouterInputStream().readObject(
                            30000);

                logger.debug_general("SETP: Rcvd - TR_TYPE=" +
                    transaction.getType());
                if (transaction instanceof NIAbortTransaction) {
                    return transaction;
                }
                if (!transaction.isAgree()) {
                    setErrorCode(-1099632631);
                    logger.error("SETP: SMC/CEC communication error - invalid transaction. TR_TYPE="
                        + transaction.getType());
                    return null;
                }

                NIMessageRouterReturnStatus status = channel.getNIMessageRouterOutputStream()
                        .send(
                            address,
                            mh.getMessageType(),
                            mh.getMessageID(),
                            trans);
                logger.debug_general("SETP: Sent");
                // A failed send sets the error code and returns before the handler thread is
                // touched.
                if (!status.isSuccessful()) {
                    setErrorCode(-1099632631);
                    logger.error("SETP: SMC/CEC communication error - send failed. STATUS="
                        + status.getStatus());
                    return null;
                }
            } catch (Exception e) {
                setErrorCode(-1099632631);
                logger.error("SETP: SMC/CEC communication error - exception");
                logger.throwable(e);
            }
            
            // This is reached after the reply was sent, and also after an exception, which only
            // sets the error code. In both cases the peer's handler thread, if one exists, is
            // marked committed. Null is returned here as on the failure paths, so the error code
            // is what tells them apart.
            NIMessageHandlerThread mci = NIMessageHandlerThread.getThread(getPeerIP());
            if(mci != null){
                mci.setCommited();
            }
            return null;
        }
    }
}
