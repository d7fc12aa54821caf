package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableFile;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.Serializable;

/**
 * This is the abstract base class for the Transaction implementation that
 * defines all base methods and functions needed.
 *
 */
public abstract class NITransaction implements Serializable
{
	protected static final Logger logger = NILoggerFactory.getLogger(NITransaction.class);
	/**
	 * Separator string placed between parts of composite keys.
	 */
	public static final String DELIMITER = "$_KEY_DELIMITER_$";

	private static final long serialVersionUID = 1L;

	/**
	 * The type of request that is associated with this transaction.
	 */
	private int type;
	protected NIMessageRouterAddress srcAddr;

	/**
	 * A boolean defining if the transaction needs to all be committed or not.
	 * This is used by the transaction manager when calling events into the
	 * processing of the partner.
	 */
	protected boolean commitAll = false;
	/**
	 * The error code that defines what error occurred on the remote side.
	 */
	private int errorCode = 9;
	/**
	 * Parameters to be passed into the transaction processing.
	 */
	private Object[] params = null;

	/**
	 * Method setCommitAll indicates whether or not all the nodes in a
	 * transaction should be committed or not.
	 *
	 * @param name boolean value to determine if all nodes are to be committed
	 *            to the transaction.
	 */
	public void setCommitAll(boolean name)
	{
		commitAll = name;
	}

	/**
	 * Method commit. This commit method is in addition to the state commit. This
	 * can be used if there are other actions that want to be performed in the
	 * commit method when needed.
	 */
	public void commit()
	{
	}

	/**
	 * Method isCommitAll. Determines if all nodes are to be committed in a
	 * transaction or not.
	 *
	 * @return boolean which will commit all nodes or not.
	 */
	public boolean isCommitAll()
	{
		return commitAll;
	}

	/**
	 * This method gets the Nodes that are present within this given transaction.
	 *
	 * @return NIRoutingTableEntry[] containing the nodes, or null.
	 */
	public NIRoutingTableEntry[] getNodes()
	{
		return null;

	}

	/**
	 * This method acceptRequest is created for transations that require a
	 * preparatory step in order to prepare the facilities for the work for an
	 * incoming request.
	 *
	 * @return boolean value determining if the transaction will be accepted or
	 *         not.
	 */
	public boolean acceptRequest()
	{
		return false;

	}

	/**
	 * Method getErrorCode. Gets the error code defined by the errors that
	 * happened on the peer side. This is used to help report the error back to
	 * the initiator.
	 *
	 * @return int Error Code to represent the error code for this transaction.
	 */
	public int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Method getParams. This is the parameters that initiated this transaction.
	 * This is used to define all the aspects of the transaction.
	 *
	 * @return Object[] of the parameters that are needed for transaction
	 *         processing.
	 */
	public Object[] getParams()
	{
		return params;
	}

	/**
	 * This method returns the type of transaction that is the type identified
	 * by this identifier.
	 *
	 * @return int of the type of transaction this is
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * This method defines the type of transaction that will be associated with
	 * this plan of action.
	 *
	 * @param mtype int of the type of transaction.
	 */
	public void setType(int mtype)
	{
		type = mtype;
	}

	/**
	 * Method getSourceAddress.
	 *
	 * @return NIMessageRouterAddress
	 */
	public NIMessageRouterAddress getSourceAddress()
	{
		return srcAddr;
	}

	/**
	 * Method setSourceAddr.
	 *
	 * @param addr NIMessageRouterAddress
	 */
	public void setSourceAddr(NIMessageRouterAddress addr)
	{
		srcAddr = addr;
	}

	/**
	 * Method setParams.
	 *
	 * @param theParms Object[]
	 */
	public void setParams(Object[] theParms)
	{
		params = theParms;
	}

	/**
	 * Method isAgree. true if the the type is agree.
	 */
	public boolean isAgree()
	{
		return getType() == 22;
	}

	/**
	 * Method isAbort. return true if the the type is abort
	 */
	public boolean isAbort()
	{
		return getType() == 21;
	}

	/**
	 * Method isPrepare. return true if the type is prepare
	 */
	public boolean isPrepare()
	{
		return getType() == 23;
	}

	/**
	 * Method isCommit. return true if the type is commit
	 */
	public boolean isCommit()
	{
		return getType() == 24;
	}

	private boolean ignoreAcks = false;

	/**
	 * Method ignoreAcks. This is used by the transaction manager when
	 * invocating events into the processing of the partner.
	 *
	 * @return boolean flag determining if the acks are to be ignored.
	 */
	public boolean ignoreAcks()
	{
		return ignoreAcks;
	}

	/**
	 * Method setIgnoreAcks.
	 *
	 * @param name boolean
	 */
	public void setIgnoreAcks(boolean name)
	{
		ignoreAcks = name;
	}

	/**
	 * Method SaveRoutingTable. Save the routing table to persistent storage.
	 */
	public void saveRoutingTable()
	{
		NIRoutingTableFile tableFile = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
		// Null is passed, so the file writer chooses what to write.
		tableFile.writeRoutingTableFile(null);
	}

	/**
	 * Raise the specific event for the transaction. This will be implemented
	 * based on the transaction itself.
	 */
	public void init() throws NITransactionException
	{
	}

	/**
	 * perform the role of rolling back the results of the transaction
	 * processing. This is done if needed.
	 */
	public void rollback()
	{
	}

	/**
	 * Tells whether this transaction should be kept from being shown and
	 * reported.
	 *
	 * @return boolean determining if the transaction is hidden.
	 */
	public boolean isHidden()
	{
		return false;
	}

	/**
	 * Method isCoordinator.
	 *
	 * @return boolean returns if we are the coordinator or not.
	 */
	public boolean isCoordinator()
	{
		// Coordinator means the transaction's source address names this node; a missing address or
		// name counts as not coordinator.
		if ((srcAddr != null) && (srcAddr.getEssServerName() != null)
				&& (srcAddr.getEssServerName().compareTo(NIMessageRouterMetaData.getEssServerName()) == 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Method getRequest is to get the objects of the transactions associated
	 * with this objects.
	 *
	 * @param facility int
	 * @return NITransaction retrieved in relation to the facility.
	 */
	public NITransaction getRequest(int facility)
	{
		// The same transaction serves every facility unless a subclass overrides this.
		return this;
	}

	/**
	 * set the error code to be reset.
	 *
	 * @param code int value of the code that is being set.
	 */
	protected void setErrorCode(int code)
	{

		errorCode = code;

	}

	/**
	 * This method is to get the error data that could be associated with an
	 * error.
	 *
	 * @return Object[] containing the information for the error.
	 */
	public Object[] getErrorData()
	{
		return null;

	}

	/**
	 * This method allows the implementation writer to determine the type of
	 * action this is, providing additional information to the transaction
	 * processor.
	 * 
	 * @return int determining the action
	 */
	public int getAction()
	{
		return 0;
	}
}
