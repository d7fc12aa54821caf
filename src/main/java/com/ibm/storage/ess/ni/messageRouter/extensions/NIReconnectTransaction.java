/*
 * Builds the reconnect transaction for a named node and maintains the HMC1 and HMC2 entries across
 * the routing, security, domain group and connection tables. The constructor addresses the request
 * from the base node and fills params with the keys and routing entries to send. It leaves params
 * null when the base node is unsecured or the named node is unknown. removeHMC1 drops HMC1 and
 * renames HMC2 to take its place, while removeHMC2 only drops HMC2. Both persist the routing table
 * and the security table afterwards.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.messageRouter.NIDomainGroupTable;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEstablishConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

public class NIReconnectTransaction extends NITransaction
{
    private static final long serialVersionUID = 1L;
    public NIReconnectTransaction(String reconnectEssName)
    {
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        NISecurityTableNodeEntry baseNodeTableEntry = securityTable.getBaseSecurityTableEntry();
        NISecurityTableNodeEntry reconnectNodeTableEntry = securityTable.getSecurityTableEntry(reconnectEssName);
        setSourceAddr(new NIMessageRouterAddress(10, baseNodeTableEntry.getNodeName()));
        Object[] params = null;
        // Params stay null unless the base node is secured and the named node has a security table
        // entry. Elements 1 to 3 stay null unless NIAgentProperties.is1750MC() holds.
        if (baseNodeTableEntry.isSecured())
        {
            if (reconnectNodeTableEntry != null)
            {
                // params[0] is the key of the reconnect node
                
                params = new Object[4];
                params[0] = reconnectNodeTableEntry.getEncryptedAuthenticatedKey();
    
                if (NIAgentProperties.is1750MC())
                {
                    // Add the base node key and routing entry
                    params[1] = baseNodeTableEntry.getEncryptedAuthenticatedKey();
                    params[2] = NIRoutingTable.getRoutingTable().get(NIMessageRouterMetaData.getEssServerName());
                
                    // Need to handle both frames
                    NISecurityTableNodeEntry partnerNodeEntry = baseNodeTableEntry.getPartner();
                    
                    // Element 3 is the partner frame's routing entry, or null when the base node
                    // has no partner.
                    if (baseNodeTableEntry.getPartner() != null)
                    {
                        params[3] = NIRoutingTable.getRoutingTable().get(partnerNodeEntry.getNodeName());
                    }
                    else
                    {
                        params[3] = null;
                    }
                } 
            }
        }
        else
        {
            logger.debug_general("Local has not been secured.");
        }
        setType(25);
        setParams(params);
    }
    public void removeHMC1()
    {
        NIRoutingTable routingTable = NIRoutingTable.getRoutingTable();
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        NIDomainGroupTable domainGroupTable = NIDomainGroupTable.getDomainGroupTable();
            
        NIMessageRouterConnectionMonitor connectionMonitor = NIMessageRouterConnectionMonitor.getConnectionMonitor();
        
        // HMC1 must be gone from every table before HMC2's data is recreated under that name, so
        // the renamed entry does not meet the old one.
        logger.debug_general("RCT: Remove HMC1 Entry");
        
        // Remove HMC1
        routingTable.remove("HMC1");
        securityTable.removeSecurityTableEntry("HMC1");
        NIMessageRouterConnectionMonitor.getConnectionMonitor().remove("HMC1");
        NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop("HMC1");
        
        logger.debug_general("RCT: Rename HMC2 to HMC1");
        
        // Rename HMC2 to HMC1
        domainGroupTable.remove("HMC", "HMC2");
        NIRoutingTableEntry newEntry = routingTable.remove("HMC2");
        
        // Update the security table from HMC2 to HMC1
        NISecurityTableNodeData deletedData = securityTable.removeSecurityTableEntry("HMC2").getNodeData();
        deletedData.setNodeName("HMC1");
        deletedData.setNickname("HMC1");
        
        NISecurityTableNodeEntry createSecurityTableEntry = securityTable.createSecurityTableEntry(deletedData);
        
        // The routing entry removed as HMC2 is renamed in place and re-added below, once the
        // security entry exists.
        newEntry.setEssServerName("HMC1");
            
        // When is1750MC holds, the base entry is pointed at the recreated HMC1 entry.
        if (NIAgentProperties.is1750MC())
        {
            // Update the base node entry
            securityTable.setBaseSecurityTableEntry(createSecurityTableEntry);
        }
        
        // Add the new name to the routing table, and make sure the connection monitor has the new name.
        routingTable.add(newEntry);
        // The connection monitor's HMC2 entry is renamed rather than removed, unlike the HMC1
        // entry dropped above.
        connectionMonitor.changeName("HMC2", "HMC1");
                    
        saveRoutingTable();
        securityTable.commit();
    }

    /**
     * Removes HMC2 from the same tables that removeHMC1 cleans, with no renaming, then persists
     * both the routing table and the security table.
     */
    public void removeHMC2()
    {
        logger.debug_general("RCT: Remove HMC2 Entry");
        
        NIRoutingTable.getRoutingTable().remove("HMC2");
        NISecurityTable.getSecurityTable().removeSecurityTableEntry("HMC2");
        NIDomainGroupTable.getDomainGroupTable().remove("HMC", "HMC2");
        NIMessageRouterConnectionMonitor.getConnectionMonitor().remove("HMC2");
        NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop("HMC2");          
        
        saveRoutingTable(); 
        NISecurityTable.getSecurityTable().commit();
    }
}
