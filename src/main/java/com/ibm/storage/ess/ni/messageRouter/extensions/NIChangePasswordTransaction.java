/*
 * Builds and applies a password change across both HMC nodes and every storage facility node pair
 * in the security table. The constructor derives a new authentication key per node from the
 * password, encrypts it for that node, and packs the results into params. Slots 0 and 1 hold HMC
 * triples of routing entry, current key and new key, and each later slot holds one facility node's
 * request. getRequest and getNodes read the later slots, so each node can be sent its own
 * NIChangePasswordRemoteTransaction. commit writes all new keys into the local security table and
 * persists it.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;

import java.util.List;

public class NIChangePasswordTransaction extends NITransaction
{
    private static final long serialVersionUID = 1L;
    public NIChangePasswordTransaction(String password)
    {
        NISecurityTable securityTable =  NISecurityTable.getSecurityTable();
        NIAuthenticationService authenticationService = NIAuthenticationService.getInstance();
        
        setType(26);
        setCommitAll(true);
        
        // Two HMC slots plus two per facility pair; for example, three pairs give 2 + 3 * 2 = 8
        // slots.
        int parameterLength = KONA_PARAM;
        
        // Each storage facility pair contributes two entries
        List storageFacilityNodePairs = securityTable.getAllStorageFacilityPairs();
        
        parameterLength += storageFacilityNodePairs.size() * 2;
        
        if ((storageFacilityNodePairs.size() % 2) != 0)
        {
            logger.error("Parameter size should be an even number");
        }
        Object[] params = new Object[parameterLength];
        // HMC nodes are looked up by the names HMC1 and HMC2. A missing one leaves a null slot,
        // and the facility slots then copy that null.
        for (int j = 0; j < KONA_PARAM; j++)
        {
            // Create the HMC node name
            NIRoutingTableEntry nodeEntry = NIRoutingTable.getRoutingTable().get("HMC" + (j + 1));
    
            if (nodeEntry != null)
            {
                NISecurityTableNodeEntry securityTableEntry = securityTable.getSecurityTableEntry(nodeEntry.getEssServerName());
                        
                Object[] x = new Object[3];
                x[0] = nodeEntry;
                x[1] = securityTableEntry.getEncryptedAuthenticatedKey();
                // The HMC key is encrypted with the node's public key from the security table,
                // unlike facility nodes, which use their code version key.
                java.lang.String newPassword = authenticationService.encryptString(authenticationService.createAuthenticationKey(nodeEntry.getEssServerName(), password), securityTableEntry.getPublicKey());
                x[2] = newPassword;
        
                params[j] = x;
            
                // When this server is one of the HMCs, its own new key is stored as the pending
                // resource action, which the commit at the end of the constructor persists.
                if (NIMessageRouterMetaData.isNodeThisServer(nodeEntry))    
                {
                    securityTable.setResourceAction(newPassword);
                }
            }
            else
            {
                params[j] = null;
            }
        }
        int j = 0;
        int index = KONA_PARAM;
       
        // Each pair fills slots index + 2 * j and index + 2 * j + 1; for pair j = 1, the second
        // node lands in slot 2 + 2 + 1 = 5.
        for (j = 0; j < storageFacilityNodePairs.size(); j++)
        {
            NISecurityTableStorageFacilityEntry[] list = ((NISecurityTableStorageFacilityPair)storageFacilityNodePairs.get(j)).getStorageFacilityEntryPairArray();
            
            Object[] tmp = null;
            
            for (int k = 0; k < 2; k++)
            {
                NISecurityTableNodeEntry nodeEntry = list[k];
                
                if (nodeEntry == null)
                {
                    logger.error("Unexpected null entry " + k);
                    params[index + 2 * j + k] = null;
                    continue;
                }
                NIRoutingTableEntry routingTableEntry = NIRoutingTable.getRoutingTable().get(nodeEntry.getNodeName());
        
                // Nodes without a code version or on the original code version get no entry
                if ((nodeEntry.getCodeVersion() == null) || (nodeEntry.getCodeVersion().isOriginalVersion()))
                {
                    logger.debug_general("Adding null to " + (index + 2 * j + k));
                    params[index + 2 * j + k] = null;
                    continue;
                }
                // Each facility slot holds its own triple, the partner's triple, then the two HMC
                // triples, so one remote request can update the whole set on the receiving node.
                Object[] x = new Object[4];
                
                Object[] y = new Object[3];
                y[0] = routingTableEntry;
                y[1] = nodeEntry.getEncryptedAuthenticatedKey();
                
                String newPassword = authenticationService.encryptString(authenticationService.createAuthenticationKey(routingTableEntry.getEssServerName(), password), nodeEntry.getCodeVersion().getKey());
                y[2] = newPassword;
                
                x[0] = y;
                
                // The first node's slot array is kept so the second can fill its element 1
                // afterwards. Because tmp is that same array, the two slots end up pointing at
                // each other's triple.
                if (k == 0)
                {
                    tmp = x;
                }
                else if (tmp != null)
                {
                    // Not linked if k 0 was skipped and tmp is still null.
                    tmp[1] = x[0];
                    x[1] = tmp[0];
                }
                
                // The HMC triples are shared by reference into every facility slot, not copied.
                x[2] = params[0];
                x[3] = params[1];
        
                logger.debug_general("Adding to " + (index + 2 * j + k));
                params[index + 2 * j + k] = x;
            }      
        }
        setParams(params);
        securityTable.commit();
    }
    public boolean acceptRequest() 
    {
        // No checking is done, so once we get into this transaction, we complete it
        return(true);
    }
    /**
     * Writes only the HMC triples and element 0 of each facility slot, so each node's key is set
     * once even though partner and HMC triples repeat across slots.
     */
    public void commit() 
    {
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        Object[] params = getParams();
            
        for (int i = 0; i < KONA_PARAM; i++)
        {
            if (params[i] != null)
            {
                Object[] entry = ((Object[])params[i]);
                
                if (entry != null)
                {
                    NISecurityTableNodeEntry nodeEntry = securityTable.getSecurityTableEntry(((NIRoutingTableEntry)entry[0]).getEssServerName());
                    nodeEntry.setEncryptedAuthenticatedKey((String)entry[2]);
                    nodeEntry.setSecured(true);
                }
            }
        }
        for (int i = KONA_PARAM; i < params.length; i++)
        {
            if (params[i] != null)
            {
                Object[] entry = ((Object[])params[i]);
                
                if (entry != null)
                {
                    // Inner lists gets current node
                    Object[] parms = (Object[])entry[0];
                    NISecurityTableNodeEntry nodeEntry = securityTable.getSecurityTableEntry(((NIRoutingTableEntry)parms[0]).getEssServerName());
                    nodeEntry.setEncryptedAuthenticatedKey((String)parms[2]);
                    nodeEntry.setSecured(true);
                }
            }
        }     
           
        securityTable.setResourceAction(null);
        securityTable.setLastActionPerformed(11);
        NISecurityTableNodeEntry baseNodeTableEntry = securityTable.getBaseSecurityTableEntry();
        baseNodeTableEntry.setState(0);
        NIAuthenticationService.getInstance().resetPassword();
        securityTable.commit();
    }
    
    public void init() throws NITransactionException
    {
        /* Init done in the constructor */
    }

    public void rollback() 
    {
    }
    public boolean isHidden()
    {
        return(true);
    }
    /**
     * Returns the routing entry of each facility slot in slot order, with null where a slot was
     * left empty; eight params give six entries.
     */
    public NIRoutingTableEntry[] getNodes()
    {
        Object[] params = getParams();
        
        NIRoutingTableEntry[] nodes = null;
        
        if (params.length > KONA_PARAM)
        {
            nodes = new NIRoutingTableEntry[params.length - KONA_PARAM];
        }
        else
        {
            nodes = new NIRoutingTableEntry[0];
        }
        
        for (int i = KONA_PARAM; i < params.length; i++)
        {
            Object[] entry = (Object[])params[i];
            
            if (entry != null)
            {
                // the node is the inner list
                entry = (Object[])entry[0];
                
                nodes[i - KONA_PARAM] = (NIRoutingTableEntry)entry[0];
            }
        }
        logger.debug_general("Getting nodes - " + nodes.length);
        return(nodes);
    }
    /**
     * The index counts from the first facility slot, so index 0 wraps params[2]. The remote
     * request takes that four-element slot as its own params.
     */
    public NITransaction getRequest(int index)
    {
        NITransaction request =  new NIChangePasswordRemoteTransaction((Object[])getParams()[KONA_PARAM + index]);
        return(request);
    }
    public int getAction()
    {
        return(2);
    }

    /**
     * Number of leading HMC slots in params, which is also the offset of the first facility slot.
     */
    private final static int KONA_PARAM = 2;
}
