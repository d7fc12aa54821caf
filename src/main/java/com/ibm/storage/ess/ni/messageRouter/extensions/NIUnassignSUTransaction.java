package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.messageRouter.NIDomainGroupTable;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMessage;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.NIProcessChannelTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;

/**
 * This class defines the unassign storageunit transaction that is sent between
 * domains in the NI environment. It defines all the local work that is
 * associated with a local domain to perform a unassign storageunit.
 */
public class NIUnassignSUTransaction extends NITransaction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor setting the transaction type for this specific
	 * implementation of a transaction.
	 *
	 * @param unassignSUResource used to determine which entries in the routing
	 *            table to remove.
	 * @param breakTransaction define if a transaction fails that the rest of
	 *            the transactions fail.
	 */
	public NIUnassignSUTransaction(NIESSDomainElement unassignSUResource, boolean breakTransaction)
	{
		setType(18);
		// Not every node has to commit; acks are ignored when breakTransaction is set.
		setCommitAll(false);
		setIgnoreAcks(breakTransaction);

		NIRoutingTableEntry hmc1 = NIRoutingTable.getRoutingTable().get("HMC1");
		NIRoutingTableEntry hmc2 = NIRoutingTable.getRoutingTable().get("HMC2");

		NIRoutingTableEntry facilities[] = new NIRoutingTableEntry[2];
		// Entries for both sides of the unit, true then false, sit in params 2 and 3 after the two
		// HMC entries.
		facilities[0] = ((NIESSDomainElementImpl) unassignSUResource).toRoutingEntry(true);
		facilities[1] = ((NIESSDomainElementImpl) unassignSUResource).toRoutingEntry(false);

		Object[] params = new Object[4];
		params[0] = hmc1;
		params[1] = hmc2;
		params[2] = facilities[0];
		params[3] = facilities[1];

		setParams(params);
	}

	/**
	 * This method indicates if the client is ready to accept the request. This
	 * is then used by the transaction manager to determine if there is a need
	 * to ask the client.
	 *
	 * @return boolean indicating whether the client has prepared the
	 *         facilities for the request.
	 */
	@Override
	public boolean acceptRequest()
	{
		return true;
	}

	@Override
	public void commit()
	{
		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		int idx = 0;
		boolean oldVersion = false;
		// A management console removes the unit entries at params 2 and 3; other nodes remove the
		// HMC entries at params 0 and 1.
		if (NIAgentProperties.is1750MC())
		{
			idx = 2;
			// The version check uses only the first unit entry and treats both entries as the same
			// level.
			oldVersion = isOldLevel(((NIRoutingTableEntry) getParams()[idx]).getKey());
		}

		for (int i = 0; i < 2; ++i)
		{
			// Get unassignSU Resource from the params.
			NIRoutingTableEntry currentEntry = (NIRoutingTableEntry) getParams()[idx + i];

			if (currentEntry != null)
			{
				// Only the coordinating console sends the old-level remove message, so the unit
				// gets one notice rather than one from each HMC.
				if (NIAgentProperties.is1750MC() && oldVersion && isCoordinator())
				{
					unassignOldSU(currentEntry.getEssServerName());
				}

				NIDomainGroupTable.getDomainGroupTable().remove(currentEntry.getDomainGroupID(),
																		  currentEntry.getEssServerName());
				NIRoutingTable.getRoutingTable().remove(currentEntry.getKey());
				NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(currentEntry.getKey());
				securityTable.removeSecurityTableEntry(currentEntry.getKey());
			}
		}

		// Reset the base entry and the current action
		NISecurityTableNodeEntry sf = securityTable.getBaseSecurityTableEntry();
		// Records action 8 as done and clears the current action set in init, then resets the base
		// entry state to 0.
		securityTable.setLastActionPerformed(8);
		securityTable.setCurrentAction(0);
		sf.setState(0);

		if (NIAgentProperties.is1750CEC())
		{
			// The CEC also clears the plex nickname, both keys and both secured flags for itself
			// and its partner.
			securityTable.setStoragePlexNickname(null);
			sf.setEncryptedAuthenticatedKey(null);
			// getPartner() is dereferenced without a check, so a base entry with no partner throws
			// here.
			sf.getPartner().setEncryptedAuthenticatedKey(null);
			sf.setSecured(false);
			sf.getPartner().setSecured(false);
		}

		securityTable.commit();
		// Need to update routing table
		saveRoutingTable();
	}

	@Override
	public void init()
	{
		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		securityTable.setCurrentAction(8);
		securityTable.commit();
	}

	/**
	 * No rollback is performed.
	 */
	@Override
	public void rollback()
	{
		// do nothing
	}

	/**
	 * Tells whether this transaction should be kept from being shown and
	 * reported.
	 *
	 * @return boolean determining if the transaction is hidden
	 */
	@Override
	public boolean isHidden()
	{
		return true;
	}

	/**
	 * Get the nodes for the routing table entries associated with the params in
	 * this object.
	 *
	 * @return NIRoutingTableEntry[] containing the entries or null
	 */
	@Override
	public NIRoutingTableEntry[] getNodes()
	{
		NIRoutingTableEntry rc[] = null;
		String n0 = ((NIRoutingTableEntry) getParams()[2]).getKey();
		String n1 = ((NIRoutingTableEntry) getParams()[3]).getKey();

		// Throws if either unit has no security entry.
		NICodeVersion v0 = NISecurityTable.getSecurityTable().getSecurityTableEntry(n0).getCodeVersion();
		NICodeVersion v1 = NISecurityTable.getSecurityTable().getSecurityTableEntry(n1).getCodeVersion();

		// Both nodes are returned when either version is unknown or both are newer; a single
		// original-version node makes the result null.
		if ((v0 == null) || (v1 == null) || (!(v0.isOriginalVersion()) && !(v1.isOriginalVersion())))
		{
			rc = new NIRoutingTableEntry[2];
			rc[0] = (NIRoutingTableEntry) getParams()[2];
			rc[1] = (NIRoutingTableEntry) getParams()[3];
		}

		return rc;
	}

	/**
	 * Method unassignOldSU.
	 *
	 * @param name String
	 */
	private void unassignOldSU(String name)
	{
		NIMessageRouterOutputStream out = NIProcessChannelTable.getProcessChannelTable()
																  .get(666)
																  .getNIMessageRouterOutputStream();
		NIMessageRouterAddress smfcAddr = new NIMessageRouterAddress(666, name);
		try
		{
			NIMessageRouterReturnStatus ret = out.send(smfcAddr,
																 11,
																 new NIMessageRouterMessage(11));
			logger.debug_general("Send remove message to " + name + ": " + ret.getStatus());
		}
		catch (Exception e)
		{
			// Send failures are only logged; the commit goes on and removes the entries anyway.
			logger.error("Failed to send message to " + name);
		}
	}

	/**
	 * Method isOldLevel.
	 *
	 * @param name String
	 * @return boolean
	 */
	private boolean isOldLevel(String name)
	{
		NISecurityTableNodeEntry entry = NISecurityTable.getSecurityTable().getSecurityTableEntry(name);
		if (entry == null)
		{
			// A missing entry or version counts as old level, so the remove message is still sent.
			return true;
		}

		NICodeVersion code = entry.getCodeVersion();
		if (code == null || code.isOriginalVersion())
		{
			return true;
		}
		return false;
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getAction()
	 */
	@Override
	public int getAction()
	{
		return 8;
	}
}
