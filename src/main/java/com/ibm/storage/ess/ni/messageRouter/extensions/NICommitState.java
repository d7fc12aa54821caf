/*
 * Singleton state for the commit step of a transaction, created on the first getInstance call.
 * Entering it with any code sets the base security table entry to state 4 and persists the table.
 * Message handling is left to NITransactionState.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

public class NICommitState extends NITransactionState
{  
    // NICommitState is a singleton
    private static NITransactionState mySelf = null;
    
    private NICommitState()
    {
        // Do nothing
    }
    
    public static NITransactionState getInstance()
    {
        if (mySelf == null)
        {
            mySelf = new NICommitState();
        }   
        return(mySelf);
    }
    
    public void enter() {
    }

    public void enter(int code) throws NITransactionException
    {
        NISecurityTableNodeEntry nodeEntry = securityTable.getBaseSecurityTableEntry();
        nodeEntry.setState(4);
        securityTable.commit();
    }

    public NITransactionState processMessage(int message) throws NITransactionException
    {
        return(super.processMessage(message));
    }  
}
