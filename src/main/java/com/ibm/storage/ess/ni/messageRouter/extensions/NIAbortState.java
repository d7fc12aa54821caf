/*
 * Represents the abort step of a transaction as one shared instance: entering it sets the security
 * table's base entry to state 8, commits the table, then throws NITransactionAbortException, so
 * enter never returns normally.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

/**
 * This is used to abort the transaction process
 * 
 */
public class NIAbortState extends NITransactionState
{
	private static NITransactionState mySelf = null;

	private NIAbortState()
	{
		super();
	}

	public static NITransactionState getInstance()
	{
		if (mySelf == null)
		{
			mySelf = new NIAbortState();
		}
		return mySelf;
	}

	public void enter() throws NITransactionException
	{
		// 8 marks the entry as aborted
		securityTable.getBaseSecurityTableEntry().setState(8);
		securityTable.commit();
		// Thrown only after commit, so the aborted state is already stored when callers catch it.
		throw new NITransactionAbortException("Aborted");
	}

	public void enter(int nodeType) throws NITransactionException
	{
		// Records the node type first, then aborts the same way as enter().
		super.setNodeType(nodeType);
		securityTable.getBaseSecurityTableEntry().setState(8);
		securityTable.commit();
		throw new NITransactionAbortException("Aborted");
	}

	public NITransactionState processMessage(int message)
			throws NITransactionException
	{
		return super.processMessage(message);
	}
}
