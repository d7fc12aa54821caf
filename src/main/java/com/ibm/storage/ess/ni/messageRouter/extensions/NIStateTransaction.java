package com.ibm.storage.ess.ni.messageRouter.extensions;

/**
 * A transaction message that carries only a state step (agree, prepare, commit, abort) of the
 * transaction protocol; the step is its type.
 */
public class NIStateTransaction extends NITransaction
{
	private static final long serialVersionUID = 1L;

	public NIStateTransaction(int type)
	{
		super();
		// The step travels as the message type; no other payload is set.
		setType(type);
	}
}
