/*
 * Singleton starting state of a transaction. Message 0 moves to the abort state, message 1 to the
 * request state, and any other message returns null.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;

public class NIInitialState extends NITransactionState   
{
    // NIInitialState is a singleton
    private static NIInitialState mySelf = null;

    private NIInitialState()
    {
        // When NIAgentProperties.is1750CEC() holds, node type 2 is set once, when the singleton is
        // first built.
        if (NIAgentProperties.is1750CEC())
        {
            setNodeType(2);
        }
    }

    public static NITransactionState getInstance()
    {
        if (mySelf == null)
        {
            mySelf = new NIInitialState();
        }   
        return(mySelf);
    }
    public void enter() throws NITransactionException 
    {
    }
    
    public void enter(int code) throws NITransactionException
    {
    }
    
    public NITransactionState processMessage(int message) throws NITransactionException 
    {
        switch(message)
        { 
            case 0: 
                return(NIAbortState.getInstance());
            case 1:
                return(NIRequestState.getInstance());
            default:
                return(null);
        }   
    }      
}
