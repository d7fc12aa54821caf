package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;

/**
 * Base of the transaction state machine (initial, request, prepare, commit, abort). Each state
 * records itself in the base entry of the security table when entered; processMessage gives the
 * next state for an ok (1, 2) or failed (0) step.
 */
public abstract class NITransactionState
{
	/**
	 * Every state object shares the one security table singleton.
	 */
	protected NISecurityTable securityTable = NISecurityTable.getSecurityTable();

	/**
	 * The node type the transaction runs for; kept over state changes by the transaction manager.
	 */
	private int nodeType;

	public int getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(int nodeType)
	{
		this.nodeType = nodeType;
	}

	public abstract void enter() throws NITransactionException;

	public abstract void enter(int code) throws NITransactionException;

	/**
	 * A failed step always aborts; any other message leaves no next state.
	 */
	public NITransactionState processMessage(int message) throws NITransactionException
	{
		// 0 is the failed step. Here 1 and 2 fall through to null, so a subclass must override for
		// them to lead anywhere.
		if (message == 0)
		{
			return NIAbortState.getInstance();
		}
		return null;
	}
}
