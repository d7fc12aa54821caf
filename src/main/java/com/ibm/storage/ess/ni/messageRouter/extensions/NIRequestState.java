package com.ibm.storage.ess.ni.messageRouter.extensions;

/**
 * The base Transaction state while the transactions are coming to an initiator.
 *
 */
public class NIRequestState extends NITransactionState
{

	/**
	 * Lazy singleton without synchronization; concurrent first calls may each build an instance,
	 * which holds no per-call state here.
	 */
	private static NITransactionState mySelf = null;

	private NIRequestState()
	{
	}

	/**
	 * This method getInstance uses the Singleton pattern to get an
	 * instance of this class. The constructor is private and this method is
	 * needed to invoke the constructor.
	 *
	 * @return NITransactionState
	 */
	public static NITransactionState getInstance()
	{
		if (mySelf == null)
		{
			mySelf = new NIRequestState();
		}
		return mySelf;
	}

	/**
	 * Enter the main state when this transition was not invoked with a
	 * message type. Nothing is done here.
	 *
	 * @throws NITransactionException
	 */
	@Override
	public void enter() throws NITransactionException
	{

	}

	/**
	 * Perform the mapping upon entering a transaction for this state. This will
	 * be called once before entering this state by the transaction manager.
	 *
	 * @param message the message that has been received.
	 * @throws NITransactionException
	 */
	@Override
	public void enter(int message) throws NITransactionException
	{
		switch (message)
		{
		case 0:
		{

			// Message 0 sets the base security entry to state 1, and messages 1 and 2 set state 5,
			// each committed at once; other messages leave the table untouched.
			securityTable.getBaseSecurityTableEntry().setState(1);
			securityTable.commit();
			break;

		}
		case 1:
		case 2:
		{
			securityTable.getBaseSecurityTableEntry().setState(5);
			securityTable.commit();
			break;
		}
		default:
		{
			break;
		}
		}
	}

	/**
	 * This method should be invoked to process a request from the coordinator
	 * (ie receive_abort(), etc).
	 *
	 * @param message the message the state should be processing.
	 */
	@Override
	public NITransactionState processMessage(int message) throws NITransactionException
	{
		switch (message)
		{
		case 0:
			// Only 0 and 1 cause a move; null means stay in this state, including for message 2,
			// which enter(int) still handles.
			return NIAbortState.getInstance();

		case 1:
			return NIPrepareState.getInstance();

		default:
			return null;
		}
	}

}
