package com.ibm.storage.ess.ni.messageRouter.securityTable;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A node of the security table: its data, kept in step with the table, with its key pair and
 * its partner node.
 */
public interface NISecurityTableNodeEntry extends NISecurityTableNodeData {

    /**
     * Boolean result, like the other setters here, so callers can tell whether the secured state
     * was taken.
     */
    boolean setSecured(String encryptedAuthenticatedKey);

    PrivateKey getPrivateKey();

    boolean setPrivateKey(PrivateKey privateKey);

    PublicKey getPublicKey();

    boolean setPublicKey(PublicKey publicKey);

    /**
     * The partner is itself a node entry, so both nodes of a pair link through this same
     * interface.
     */
    NISecurityTableNodeEntry getPartner();

    boolean setPartner(NISecurityTableNodeEntry partner);

    boolean removePartner();

    boolean hasPartner();

    String getNodeSummary();
}
