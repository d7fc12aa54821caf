/*
 * Singleton prepare state of a transaction, created on the first getInstance call. Entering it
 * records the outcome code in the base security table entry and persists the table. The next
 * message then chooses between abort and commit using the same codes.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

public class NIPrepareState extends NITransactionState
{
    // NIPrepareState is a singleton
    private static NITransactionState mySelf = null;
    
    private NIPrepareState()
    {
        // Do nothing
    }
    
    public static NITransactionState getInstance()
    {
        if (mySelf == null)
        {
            mySelf = new NIPrepareState();
        }   
        return(mySelf);
    }
    public void enter() throws NITransactionException
    {
    }
    public void enter(int code) throws NITransactionException
    {
        // Code 0 sets base state 3, and codes 1 and 2 set state 5; any other code changes nothing
        // and writes nothing.
        switch (code)
        {
            case 0:
            {
                NISecurityTableNodeEntry baseNodeTableEntry = securityTable.getBaseSecurityTableEntry();
                baseNodeTableEntry.setState(3);
                securityTable.commit();
                break;
            }
            case 1:
            case 2:
            {
                NISecurityTableNodeEntry baseNodeTableEntry = securityTable.getBaseSecurityTableEntry();
            
                baseNodeTableEntry.setState(5);
                securityTable.commit();
                break;
            }
        }
    }
    
    public NITransactionState processMessage(int message) throws NITransactionException
    {
        // Message 0 goes to the abort state, 1 or 2 to the commit state, and anything else returns
        // null.
        switch(message)
        {
            case 0: 
                return(NIAbortState.getInstance());
            case 1:
            case 2:
                return(NICommitState.getInstance());
            default:
                return(null);
        }   
    }
    
}
