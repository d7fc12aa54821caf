/*
 * Applies one storage facility node's share of a password change to the shared security table;
 * NIChangePasswordTransaction.getRequest builds these requests. The params array holds triples of
 * routing entry, current encrypted key and new encrypted key: own node, partner node, then the two
 * HMC nodes. Any of these triples may be null. acceptRequest records the pending new keys as the
 * table's resource action and persists the table. commit writes each non-null new key onto its
 * node entry, clears the resource action, resets the base node state and the authentication
 * service password, then persists again.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

public class NIChangePasswordRemoteTransaction extends NITransaction
{
    private static final long serialVersionUID = 1L;
    public NIChangePasswordRemoteTransaction(Object[] params)
    {
        setType(26);
        setCommitAll(false);
        setParams(params);
    }
    public boolean acceptRequest() 
    {
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
   
        // Set the resource action from the new keys of both nodes
        Object[] parms = ((Object[])getParams()[0]);
        Object[] parms2 = ((Object[])getParams()[1]);

        StringBuffer b = new StringBuffer();
        b.append(parms[2]);
        b.append("$_KEY_DELIMITER_$");
        // Element 1 is the partner's triple, which is null when the partner was skipped, so only
        // it is guarded. With a partner, the action reads as the own new key, then
        // $_KEY_DELIMITER_$, then the partner's new key.
        if (parms2 != null)
        {
            b.append(parms2[2]);
        }
        
        securityTable.setResourceAction(b.toString());
      
        boolean rc = true;
        securityTable.setCurrentAction(getAction());

        // Commit the operation
        securityTable.commit();
        
        return(rc);
    }
    public void commit() 
    {
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        Object[] params = getParams();
            
        // Walks all four slots, so the HMC triples copied into this request are updated here along
        // with the node pair.
        for (int i = 0; i < params.length; i++)
        {
            Object[] entry = ((Object[])params[i]);
            
            if (entry != null)
            {
                NISecurityTableNodeEntry nodeEntry = securityTable.getSecurityTableEntry(((NIRoutingTableEntry)entry[0]).getEssServerName());
                nodeEntry.setEncryptedAuthenticatedKey((String)entry[2]);
                nodeEntry.setSecured(true);
            }
        }
           
        securityTable.setResourceAction(null);
        securityTable.setLastActionPerformed(11);
        NISecurityTableNodeEntry baseNodeTableEntry = securityTable.getBaseSecurityTableEntry();
        baseNodeTableEntry.setState(0);
        NIAuthenticationService.getInstance().resetPassword();
        securityTable.commit();
        logger.debug_general("Commited password change");
    }

    public void init() throws NITransactionException
    {
        /* Processing done in the constructor */
    }

    public void rollback() 
    {
    }
    public boolean isHidden()
    {
        return(true);
    }
    public NITransaction getRequest(int index)
    {
        return(this);
    }
    public int getAction()
    {
        return(2);
    }
}
