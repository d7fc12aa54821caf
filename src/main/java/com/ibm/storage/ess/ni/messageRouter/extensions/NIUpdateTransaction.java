/*
 * Builds and applies a hidden transaction of type 28 that spreads authentication keys between the
 * two console entries "HMC1" and "HMC2" and a pair of storage servers, named by a prefix plus "0"
 * and "1". The constructor packs nine positional parameters: the console routing entries (0, 1),
 * the server routing entries (2, 3), the consoles' encrypted keys (4, 5), a fresh encrypted key
 * for each server (6, 7) and the plex nickname (8). The receiving side calls acceptRequest to
 * decide whether the update may proceed, then commit writes keys and secured flags into the shared
 * security table and persists it.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

/**
 * Every method reads the parameter array by position as laid out in the constructor, so moving a
 * slot means changing acceptRequest, commit, getErrorData and getNodes together.
 */
public class NIUpdateTransaction extends NITransaction {

    private static final long serialVersionUID = 1L;

    public boolean isHidden() {
        return true;
    }

    /**
     * With prefix "X", the server lookups use "X0" and "X1". The routing entries for both servers,
     * their security entries and the "HMC1" security entry are all dereferenced, so each must
     * exist or the constructor throws NullPointerException.
     */
    public NIUpdateTransaction(String serverNamePrefix) {
        logger.debug_general("UPD: Starting");
        this.setType(28);
        this.setCommitAll(false);

        // Prepare the data.
        NIRoutingTableEntry partSMC1 = NIRoutingTable.getRoutingTable().get("HMC1");
        NIRoutingTableEntry partSMC2 = NIRoutingTable.getRoutingTable().get("HMC2");
        NIRoutingTableEntry[] nodes = new NIRoutingTableEntry[] {
                NIRoutingTable.getRoutingTable().get(serverNamePrefix + "0"),
                NIRoutingTable.getRoutingTable().get(serverNamePrefix + "1") };
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        NISecurityTableNodeEntry partSMCEntry1 = securityTable
                .getSecurityTableEntry("HMC1");
        NISecurityTableNodeEntry partSMCEntry2 = securityTable
                .getSecurityTableEntry("HMC2");
        NISecurityTableNodeEntry targetESS1 = securityTable.getSecurityTableEntry(serverNamePrefix + "0");
        NISecurityTableNodeEntry targetESS2 = securityTable.getSecurityTableEntry(serverNamePrefix + "1");
        Object[] parameters = new Object[9];
        parameters[0] = partSMC1;
        parameters[1] = partSMC2;
        parameters[2] = nodes[0];
        parameters[3] = nodes[1];
        // Only the second console entry is optional; when it is absent, slot 5 stays null and
        // commit later stores that console as not secured.
        parameters[4] = partSMCEntry1.getEncryptedAuthenticatedKey();
        if (partSMCEntry2 != null) {
            parameters[5] = partSMCEntry2.getEncryptedAuthenticatedKey();
        }
        NIAuthenticationService authenticationService = NIAuthenticationService.getInstance();
        // Each server gets its own key, built from its server name. The key is encrypted with the
        // key of that server's code version: slot 6 belongs to the "0" server and slot 7 to the
        // "1" server.
        String authKey1 = authenticationService.createAuthenticationKey(
                nodes[0].getEssServerName(), null);
        String authKey2 = authenticationService.createAuthenticationKey(
                nodes[1].getEssServerName(), null);
        parameters[6] = authenticationService.encryptString(authKey1,
                targetESS1.getCodeVersion().getKey());
        parameters[7] = authenticationService.encryptString(authKey2,
                targetESS2.getCodeVersion().getKey());
        parameters[8] = securityTable.getStoragePlexNickname();
        this.setParams(parameters);
    }

    public void init() throws NITransactionException {
    }

    /**
     * Returns true to accept. Every rejection except an exception also sets an error code. Which
     * checks run depends on NIAgentProperties.is1750CEC().
     */
    public boolean acceptRequest() {
        logger.debug_general("UPD: Verifying parameter to accept");
        boolean accepted = false;
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        NIAuthenticationService authenticationService = NIAuthenticationService
                .getInstance();

        try {
            if (NIAgentProperties.is1750CEC()) {
                // The local server reads only its own key slot. For example, a name ending in "1"
                // keeps index 7, while a name ending in "0" switches to 6.
                int iStorageNode = 7;
                if (NIMessageRouterMetaData.getEssServerName().endsWith("0"))
                    iStorageNode = 6;
                String authKey = (String) getParams()[iStorageNode];
                // Rejects the update when no key was sent for this server or when the local base
                // entry is already secured, so a repeated update is refused.
                if (authKey == null
                        || securityTable.getBaseSecurityTableEntry()
                                .isSecured()) {
                    logger.warning("UPD: No update - -1099632624");
                    setErrorCode(-1099632624);
                    return false;
                } else if (authKey != null) {
                    int result = authenticationService
                            .authenticateKey(authKey);
                    logger.warning("UPD: Checking key - " + result);
                    // Only results 1, 3 and 15 reject, each with its own error code. Any other
                    // result falls through to acceptance.
                    switch (result) {
                        case 1:
                            setErrorCode(-1099632621);
                            return false;
                        case 3:
                            setErrorCode(-1099632622);
                            return false;
                        case 15:
                            setErrorCode(1);
                            return false;
                    }
                }
                logger.debug_general("UPD: Non secure kona - accepting.");
                accepted = true;
            } else {
                // This branch checks only the first server in slot 2. A server with no security
                // table entry is accepted, and a server that is already secured is rejected.
                NIRoutingTableEntry targetNode = (NIRoutingTableEntry) this
                        .getParams()[2];
                if (targetNode == null) {
                    logger.debug_general("UPD: Bad data");
                    setErrorCode(-1099632624);
                    return false;
                }
                NISecurityTableNodeEntry node = securityTable
                        .getSecurityTableEntry(targetNode.getEssServerName());
                if (node != null && node.isSecured()) {
                    logger.debug_general("UPD: We probably already updated");
                    setErrorCode(-1099632624);
                    return false;
                }
                accepted = true;
                logger.warning("UPD: Peer SMC accepting.");
            }

            if (accepted) {
                logger.debug_general("UPD: Accepting assign");
            }
        } catch (Exception e) {
            logger.warning("Exception during accept.");
            logger.throwable(e);
            accepted = false;
        }
        return accepted;
    }

    /**
     * On 1750MC, baseCount 2 points the two update blocks below at the server entries in slots 2
     * and 3. Otherwise baseCount 0 points them at the console entries in slots 0 and 1, after
     * first storing the server keys on the base node and its partner.
     */
    public void commit() {
        // Go over the parameters and update the security table.
        logger.warning("UPD: Committing");
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        NISecurityTableNodeEntry baseNode = securityTable.getBaseSecurityTableEntry();

        int baseCount = 0;

        if (NIAgentProperties.is1750MC()) {

            baseCount = 2;
        } else {

            logger.debug_general("UPD: Saving security info.");

            // The partner always takes the other server's key and is marked secured. The base node
            // changes only when its own key slot is non-null. For example, a base name ending in
            // "0" gives the partner slot 7 and the base node slot 6.
            if (baseNode.getNodeName().endsWith("0")) {
                baseNode.getPartner().setEncryptedAuthenticatedKey(
                        (String) this.getParams()[7]);
                baseNode.getPartner().setSecured(true);
                if (this.getParams()[6] != null) {
                    baseNode.setEncryptedAuthenticatedKey((String) this
                            .getParams()[6]);
                    baseNode.setSecured(true);
                }
            } else {
                baseNode.getPartner().setEncryptedAuthenticatedKey(
                        (String) this.getParams()[6]);
                baseNode.getPartner().setSecured(true);
                if (this.getParams()[7] != null) {
                    baseNode.setEncryptedAuthenticatedKey((String) this
                            .getParams()[7]);
                    baseNode.setSecured(true);
                }
            }
        }

        // Each non-null routing entry must have a matching security table entry, because the
        // result is dereferenced. The secured flag follows whether the stored key is non-null.
        NIRoutingTableEntry client = (NIRoutingTableEntry) this.getParams()[baseCount];
        if (client != null) {
            logger.debug_general("UPD: Entry 0 = " + client.getEssServerName());
            NISecurityTableNodeEntry node = securityTable
                    .getSecurityTableEntry(client.getEssServerName());
            if (NIAgentProperties.is1750MC()) {
                node.setEncryptedAuthenticatedKey((String) this.getParams()[6]);
                node.setSecured(this.getParams()[6] != null);
            } else {
                boolean secured = this.getParams()[4] != null;
                node.setEncryptedAuthenticatedKey((String) this.getParams()[4]);
                node.setSecured(secured);
                logger.debug_general("UPD: Securing " + client.getEssServerName());
            }
        }
        client = (NIRoutingTableEntry) this.getParams()[baseCount + 1];
        if (client != null) {
            logger.debug_general("UPD: Entry 1 = " + client.getEssServerName());
            NISecurityTableNodeEntry node = securityTable
                    .getSecurityTableEntry(client.getEssServerName());
            if (NIAgentProperties.is1750MC()) {
                node.setEncryptedAuthenticatedKey((String) this.getParams()[7]);
                node.setSecured(this.getParams()[7] != null);
            } else {
                boolean secured = this.getParams()[5] != null;
                node.setEncryptedAuthenticatedKey((String) this.getParams()[5]);
                node.setSecured(secured);
                logger.debug_general("UPD: Securing " + client.getEssServerName());
            }
        }

        // commit comes last so that it persists every change made above. The last action recorded
        // here is 17, the same value getAction returns.
        securityTable.setResourceAction(null);
        securityTable.setLastActionPerformed(17);
        if (NIAgentProperties.is1750CEC())
            securityTable.setStoragePlexNickname((String) this.getParams()[8]);
        baseNode.setState(0);
        securityTable.commit();
    }

    /**
     * Nothing is undone here, because acceptRequest changes only the error code and no table
     * state.
     */
    public void rollback() {
    }

    @Override
    public Object[] getErrorData() {
        // Returns the two server entries and the first console key only for error code
        // -1099632625; any other code gives null.
        if (getErrorCode() == -1099632625) {
            return new Object[] { this.getParams()[2], this.getParams()[3],
                    this.getParams()[4] };
        }
        return null;
    }

    /**
     * Builds a new array on each call from slots 2 and 3, and either element may be null.
     */
    public NIRoutingTableEntry[] getNodes() {
        return new NIRoutingTableEntry[] { (NIRoutingTableEntry) this.getParams()[2],
                (NIRoutingTableEntry) this.getParams()[3] };
    }

    public int getAction() {
        return 17;
    }
}
