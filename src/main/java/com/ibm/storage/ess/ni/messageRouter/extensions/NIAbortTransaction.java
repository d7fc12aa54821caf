package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;

/**
 * This is used to abort the transaction process
 * 
 */
public class NIAbortTransaction extends NITransaction
{
	private static final long serialVersionUID = 1L;

	public NIAbortTransaction()
	{
		super();
		// 21 is the abort transaction type
		this.setType(21);
	}

	/**
	 * NIAbortTransaction constructor.
	 * 
	 * @param errorCode
	 *            int
	 * @param params
	 *            java.lang.Object[]
	 */
	public NIAbortTransaction(int errorCode, Object[] params)
	{
		this();
		setErrorCode(errorCode);
		setParams(params);
	}

	public NIRoutingTableEntry[] getNodes()
	{
		// An abort targets no nodes, so callers must accept null here.
		return null;
	}

	/**
	 * returns the error data.
	 */
	public Object[] getErrorData()
	{
		// Error data is the same array as the params passed to the constructor.
		return this.getParams();
	}
}
