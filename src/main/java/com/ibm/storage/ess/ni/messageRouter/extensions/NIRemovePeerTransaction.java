package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.messageRouter.NIDomainGroupTable;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEstablishConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableFile;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * This class defines the remove of the peer domain component transaction that
 * is sent between domains in the NI environment. It defines all the local work
 * that is associated with a local domain to perform a remove of a peer.
 */
public class NIRemovePeerTransaction extends NITransaction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor setting the transaction type for this specific
	 * implementation of a transaction.
	 *
	 * @param removePeerElement used to determine which entry in the routing
	 *            table to remove.
	 * @param breakTransaction define if a transaction fails that the rest of
	 *            the transactions fail.
	 */
	public NIRemovePeerTransaction(NIPeerConfigurationElement removePeerElement, boolean breakTransaction)
	{
		// Type 20 marks this as a remove-peer transaction; it is distinct from the agree, abort,
		// prepare and commit codes 21 to 24 tested in NITransaction.
		setType(20);
		setCommitAll(true);
		setIgnoreAcks(breakTransaction);
		Object[] params = new Object[1];
		// Both HMC entries are read without a null check, so the constructor throws if either is
		// missing from the routing table.
		NIRoutingTableEntry hmc1 = NIRoutingTable.getRoutingTable().get("HMC1");
		NIRoutingTableEntry hmc2 = NIRoutingTable.getRoutingTable().get("HMC2");
		InetAddress ip = removePeerElement.getPrimaryNodeIP();

		// Only the primary IP is compared; a peer known only by another address leaves params[0]
		// null, which init then reports.
		if (ip.equals(hmc1.getPrimaryIP()))
		{
			params[0] = hmc1;
		}
		else if (ip.equals(hmc2.getPrimaryIP()))
		{
			params[0] = hmc2;
		}
		else
		{
			logger.error("IP does not match any MC entries.");
		}

		setParams(params);
	}

	@Override
	public void init()
	{
		// A null first parameter means the constructor matched neither HMC entry, so commit must
		// not run; commit casts and dereferences it unchecked.
		if (getParams()[0] == null)
		{
			logger.error("Params not set. Invalid IP.");
			setErrorCode(NIResult.REASON_INVALID_PARAMETERS);
		}
	}

	/**
	 * Commits all the local updates requested by this transaction.
	 */
	@Override
	public void commit()
	{
		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		NIRoutingTableEntry rem = (NIRoutingTableEntry) getParams()[0];
		boolean remHMC1 = false;
		// The entry's server name, not the IP, decides which side is removed from here on.
		if (rem.getEssServerName().equals("HMC1"))
		{
			remHMC1 = true;
		}

		logger.debug_general("RPT: Starting Commit - rem HMC1? = " + remHMC1);

		if (!NIAgentProperties.is1750CEC())
		{
			// Management-console agents compare their own name against the removed one; a CEC only
			// ever deletes the named entry.
			boolean isHMC1 = NIMessageRouterMetaData.getEssServerName().equals("HMC1");

			// If we are the HMC we are agent for, then we need to remove ourselves.
			boolean removeMe = (isHMC1 && remHMC1) || (!isHMC1 && !remHMC1);
			logger.debug_general("RPT: Remove me = " + removeMe + " isHMC1 = " + isHMC1);

			if (removeMe)
			{
				reinitializetables();
			}
			else
			// We aren't being removed...clean up relevant entries
			{
				logger.debug_general("RPT: Commiting changes.");
				if (remHMC1)
				{
					// When HMC1 leaves, the surviving HMC2 is renamed to HMC1, so this node must
					// take the HMC1 name too or its own name would no longer match any entry.
					removeHMC1();
					NIMessageRouterMetaData.setEssServerName("HMC1");
				}
				else
				{
					removeHMC2();
				}
			}
		}
		// CEC
		else
		{
			if (remHMC1)
			{
				logger.debug_general("RPT: Remove HMC1 Entry");
				removeHMC1();
			}
			else
			{
				logger.debug_general("RPT: Remove HMC2 Entry");
				removeHMC2();
			}
		}
		// The routing table is saved before the security table commit and the marking of nodes, so
		// the file holds the renamed or reduced table.
		saveRoutingTable();

		securityTable.commit();
		// Every remaining entry is flagged for update after the change, including the renamed
		// HMC1.
		markOldNodes();
	}

	/**
	 * No rollback is performed; the call is only logged.
	 */
	@Override
	public void rollback()
	{
		logger.debug_general("RPT: Rolling back.");
	}

	/**
	 * Get the nodes for the routing table entries associated with the params in
	 * this object.
	 *
	 * @return NIRoutingTableEntry[] containing the entries or null.
	 */
	@Override
	public NIRoutingTableEntry[] getNodes()
	{
		NIRoutingTableEntry rc[] = null;
		List pairs = NISecurityTable.getSecurityTable().getAllStorageFacilityPairs();
		ListIterator iterator = pairs.listIterator();
		NISecurityTableStorageFacilityEntry[] pair = new NISecurityTableStorageFacilityEntry[2];

		logger.debug_general("RPT: Found SF pairs : " + pairs.size());
		// Two slots per storage-facility pair; for 3 pairs the array has 6 slots. Slots whose node
		// is skipped stay null, so callers must allow null elements.
		rc = new NIRoutingTableEntry[pairs.size() * 2];
		int rcCount = 0;

		while (iterator.hasNext())
		{
			NISecurityTableStorageFacilityPair currentPair = (NISecurityTableStorageFacilityPair) iterator.next();
			pair = currentPair.getStorageFacilityEntryPairArray();
			if (pair[0] != null)
			{
				NICodeVersion ver = pair[0].getCodeVersion();
				// A missing code version counts as newer; only nodes known to run the original
				// version are left out.
				if ((ver != null && !ver.isOriginalVersion()) || ver == null)
				{
					logger.debug_general("RPT: k0-Adding " + pair[0].getNodeName());
					rc[rcCount] = NIRoutingTable.getRoutingTable().get(pair[0].getNodeName());
				}
			}
			if (pair[1] != null)
			{
				NICodeVersion ver = pair[1].getCodeVersion();
				if ((ver != null && !ver.isOriginalVersion()) || ver == null)
				{
					logger.debug_general("RPT: k1-Adding " + pair[1].getNodeName());
					rc[rcCount + 1] = NIRoutingTable.getRoutingTable().get(pair[1].getNodeName());
				}
			}
			// The index advances by two even when either side is absent, keeping pair n in slots
			// 2n and 2n+1.
			rcCount = rcCount + 2;
		}

		return rc;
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
		NIRoutingTableEntry currentEntry = (NIRoutingTableEntry) getParams()[0];
		String name = currentEntry.getEssServerName();

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		// The resource action is recorded against the removed node's name and committed before any
		// commit phase; the request is always accepted.
		securityTable.setResourceAction(name);
		securityTable.commit();
		return true;
	}

	@Override
	public boolean isHidden()
	{
		return true;
	}

	/**
	 * This method reinitializeTables will restart the routing table using the
	 * original routing information and resynchronize the security table.
	 */
	private void reinitializetables()
	{
		logger.debug_general("RPT: Entering reinitializetables");

		// The iterator is taken before clear(); the loop relies on it still yielding the old
		// entries to stop their monitors, which depends on how the routing table iterates after
		// clear.
		Iterator theNodeEntries = NIRoutingTable.getRoutingTable().iterator();
		NIRoutingTable.getRoutingTable().clear();
		NIDomainGroupTable.getDomainGroupTable().clear();
		NIRoutingTableEntry currentEntry = null;
		while (theNodeEntries.hasNext())
		{
			currentEntry = (NIRoutingTableEntry) theNodeEntries.next();
			NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(currentEntry.getEssServerName());
			NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
					.stop(currentEntry.getEssServerName());
		}

		NIRoutingTableFile routingTable = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
		// The routing table is rebuilt from the file at the metadata path, and only then is the
		// security table resynced against it.
		routingTable.reinitializeRoutingInformation();

		syncSecurityTable();
	}

	private void removeHMC2()
	{
		logger.debug_general("RPT: Remove HMC2 Entry");
		NIRoutingTable.getRoutingTable().remove("HMC2");
		NISecurityTable.getSecurityTable().removeSecurityTableEntry("HMC2");
		// Only HMC2 is taken out of the "HMC" domain group; the group itself stays.
		NIDomainGroupTable.getDomainGroupTable().remove("HMC", "HMC2");
		NIMessageRouterConnectionMonitor.getConnectionMonitor().remove("HMC2");
		NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
				.stop("HMC2");
	}

	private void removeHMC1()
	{
		NIRoutingTable rt = NIRoutingTable.getRoutingTable();
		NISecurityTable st = NISecurityTable.getSecurityTable();
		NIDomainGroupTable dt = NIDomainGroupTable.getDomainGroupTable();
		NIMessageRouterConnectionMonitor cm = NIMessageRouterConnectionMonitor.getConnectionMonitor();

		logger.debug_general("RPT: Remove HMC1 Entry");
		// HMC1 is removed completely first so that the renamed HMC2 entries can take the HMC1 key
		// without a clash.
		rt.remove("HMC1");
		st.removeSecurityTableEntry("HMC1");
		cm.remove("HMC1");
		NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
				.stop("HMC1");
		logger.debug_general("RPT: Rename HMC2 to HMC1");
		dt.remove("HMC", "HMC2");
		NIRoutingTableEntry rte = rt.remove("HMC2");
		// Throws if there is no HMC2 security entry; the node data is moved to a new entry under
		// the HMC1 name rather than renamed in place.
		NISecurityTableNodeData data = st.removeSecurityTableEntry("HMC2").getNodeData();
		data.setNodeName("HMC1");
		data.setNickname("HMC1");
		NISecurityTableNodeEntry nSF = st.createSecurityTableEntry(data);
		// The routing entry is renamed before it is re-added so that it is stored under the HMC1
		// key.
		rte.setEssServerName("HMC1");
		if (NIAgentProperties.is1750MC())
		{
			// On a management console the renamed entry becomes the base security entry, replacing
			// the removed HMC1.
			st.setBaseSecurityTableEntry(nSF);
		}
		rt.add(rte);
		// The connection monitor is renamed instead of removed, so the live link to the surviving
		// console is kept.
		cm.changeName("HMC2", "HMC1");
	}

	private void syncSecurityTable()
	{
		logger.debug_general("RPT: Resync security table.");
		NISecurityTable.getSecurityTable().resyncSecurityTable();
		// This log line closes the reinitializetables trace, since that method calls this one
		// last.
		logger.debug_general("RPT: Leaving reinitializetables");
	}

	private void markOldNodes()
	{
		logger.debug_general("RPT: marking all nodes");

		NIRoutingTableEntry currentEntry = null;
		for (Iterator theNodeEntries = NIRoutingTable.getRoutingTable().iterator(); theNodeEntries.hasNext();)
		{
			currentEntry = (NIRoutingTableEntry) theNodeEntries.next();
			currentEntry.updateNeeded();
		}
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getAction()
	 */
	@Override
	public int getAction()
	{
		return 4;
	}
}
