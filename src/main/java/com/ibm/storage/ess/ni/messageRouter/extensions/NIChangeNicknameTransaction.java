package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;

import java.util.List;
import java.util.Vector;

/*
 * This class is to coordinate the storage plex's nickname
 * change or update through the different baseplane nodes
 * and the smart upgrade assistant.
 */
public class NIChangeNicknameTransaction extends NITransaction {

	/**
	 * This field is needed because this class is serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the transaction with the current and the new nickname.
	 */
	public NIChangeNicknameTransaction(String newNickname) {

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		this.setType(27);
		setCommitAll(true);

		Object[] params = new Object[2];
		// Slot 0 keeps the old nickname, but the commit below writes only slot 1.
		params[0] = securityTable.getStoragePlexNickname();
		params[1] = newNickname;

		setParams(params);
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#acceptRequest()
	 */
	public boolean acceptRequest() {

		/*
		 * The nickname change is always accepted.
		 */
		return true;
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#commit()
	 */
	public void commit() {
		
		/*
		 * Update the nickname in the security table and set the entry for the
		 * last action performed, depending on whether this is a subordinate
		 * management console or not
		 */
		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		securityTable.setStoragePlexNickname((String)getParams()[1]);
		securityTable.setResourceAction(null);

		// A management console that is not the coordinator records action 10; the coordinator and
		// any other node record action 11.
		if (NIAgentProperties.is1750MC() && !isCoordinator()) {
			securityTable.setLastActionPerformed(10);
		} else {
			securityTable.setLastActionPerformed(11);			
		}
		
		securityTable.getBaseSecurityTableEntry().setState(0);
		securityTable.commit();

		logger
				.debug_general("Committed new nickname "
						+ (String) getParams()[1]);
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#init()
	 */
	public void init() throws NITransactionException {
		
		/*
		 * Mark the nickname change as the current action in the security table
		 */
		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		securityTable.setCurrentAction(10);
		// While the change is pending, the resource action holds the new nickname; commit and
		// rollback both reset it to null.
		securityTable.setResourceAction((String)getParams()[1]);
		securityTable.commit();
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#rollback()
	 */
	public void rollback() {

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		securityTable.setCurrentAction(0);
		securityTable.setResourceAction(null);
		securityTable.commit();
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#isHidden()
	 */
	public boolean isHidden() {
		return true;
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getNodes()
	 */
	public NIRoutingTableEntry[] getNodes() {
		
		NIRoutingTableEntry[] nodes = null;
		
		/*
		 * The nickname change is sent to every node of every storage
		 * facility pair whose code is past the original version
		 */
		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		List sfpList = securityTable.getAllStorageFacilityPairs();
		NISecurityTableStorageFacilityPair sfp = null;
		NISecurityTableNodeEntry entry = null;
		NIRoutingTableEntry routingEntry = null;
		Vector nodeList = new Vector();
		for (int i=0; i < sfpList.size(); i++) {

			sfp = (NISecurityTableStorageFacilityPair)sfpList.get(i);
			
			NISecurityTableStorageFacilityEntry[] sfArray =
				sfp.getStorageFacilityEntryPairArray();
			
			for (int n=0; n<2; n++) {
				
				// Each pair is expected to hold exactly two node entries; fewer would throw here.
				entry = sfArray[n];
				
				routingEntry =
					NIRoutingTable.getRoutingTable()
							.get(entry.getNodeName());
			
				NICodeVersion cv = entry.getCodeVersion();
				// Only nodes whose code version is known and past the original version are
				// included. If a node has no routing table entry, its routingEntry can be null and
				// is still added.
				if (cv != null && !cv.isOriginalVersion()) {
					nodeList.add(routingEntry);
				}
			}
		}
		
		/*
		 * Return the flat list of nodes to broadcast too.
		 */
		nodes = (NIRoutingTableEntry[]) nodeList.toArray(new NIRoutingTableEntry[0]);
		return nodes;
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getRequest(int)
	 */
	public NITransaction getRequest(int n) {
		
		/*
		 * Every request of this transaction is the transaction itself.
		 */
		return this;
	}
	
	/*
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getAction()
	 */
	public int getAction() {
		return 10;
	}
}
