package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.messageRouter.NIDomainGroupTable;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnection;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEstablishConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;

/**
 * This class represents the transaction to complete the assignment of
 * a smart upgrade assistant to a Storage Plex.<br>
 * This class throws {@link NITransactionException}.
 *
 *
 */
public class NIAssignSUTransaction extends NITransaction {

	/**
	 * This field is needed because this class is serializable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This field indicates if the user specified the force option.
	 */
	private boolean force = false;

	/**
	 * Construct this class with the ess domain element of
	 * the smart upgrade assistant to assign to a storage plex
	 *
	 * @param nessElement - The ess domain element to use in the transaction
	 * @param forceAssign - If set, forces the assign of the smart upgrade assistant
	 */
	public NIAssignSUTransaction(NIESSDomainElement nessElement,
			boolean forceAssign) {

		this.logger.debug_general("ASU: Starting");

		this.force = forceAssign;
		setType(17);
		setCommitAll(false);

		NIRoutingTableEntry entry1 = NIRoutingTable.getRoutingTable().get("HMC1");
		NIRoutingTableEntry entry2 = NIRoutingTable.getRoutingTable().get("HMC2");

		/*
		 * Create Routing Table entries for both baseplane
		 * nodes of this storage plex
		 */
		NIRoutingTableEntry[] rtes = new NIRoutingTableEntry[2];


		// Slot 2 holds the entry built with true and slot 3 the one built with false; init,
		// getNodes and getErrorData read them back in that order.
		rtes[0] = ((NIESSDomainElementImpl) nessElement).toRoutingEntry(true);
		rtes[1] = ((NIESSDomainElementImpl) nessElement).toRoutingEntry(false);

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();

		NISecurityTableNodeEntry ste1 = securityTable.getSecurityTableEntry("HMC1");
		NISecurityTableNodeEntry ste2 = securityTable.getSecurityTableEntry("HMC2");

		/*
		 * Copy the data needed by the transaction
		 */
		Object[] params = new Object[9];
		params[0] = entry1;
		params[1] = entry2;
		params[2] = rtes[0];
		params[3] = rtes[1];
		// ste1 is dereferenced without a check, so an HMC1 security entry must exist when the
		// transaction is built; HMC2 may be missing, which leaves slot 5 null.
		params[4] = ste1.getEncryptedAuthenticatedKey();
		if (ste2 != null) {
			params[5] = ste2.getEncryptedAuthenticatedKey();
		}

		// Slots 6 and 7 stay null until init stores the encrypted keys for the two nodes; commit
		// then reads them as the keys for the hidden entries.
		params[6] = null;
		params[7] = null;

		/* Nickname of the storage plex */
		params[8] = securityTable.getStoragePlexNickname();

		setParams(params);
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#acceptRequest()
	 */
	public boolean acceptRequest() {
		this.logger.debug_general("ASU: Verifying parameter to accept");

		boolean accept = true;
		int offset = 0;

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();
		NIAuthenticationService authSv = NIAuthenticationService.getInstance();

		try {
			if (NIAgentProperties.is1750CEC()) {
				// The key slot depends on the local server name: a name ending in "0" reads slot
				// 6, any other name reads slot 7, the same pairing commit uses for the partner
				// entry.
				int mcid = NIMessageRouterMetaData.getEssServerName().endsWith("0") ? 6
						: 7;
				String externalCeccEncryptedKey = (String) getParams()[mcid];

				// allow a smupa to be assigned to an unsecured plex
				if (externalCeccEncryptedKey == null
						&& securityTable.getBaseSecurityTableEntry()
								.isSecured()) {
					this.logger
							.warning("ASU: Rejecting - -1099632624");
					setErrorCode(-1099632624);
					setErrorData();
					return false;
				}

				if (externalCeccEncryptedKey != null) {
					// reject the smupa if its key cannot be authenticated
					int result = authSv
							.authenticateKey(externalCeccEncryptedKey);
					this.logger.warning("ASU: Checking key - " + result);
					// Return codes other than 0, 1, 3 and 15 fall through this switch and are
					// handled again by the secured-plex check below.
					if (result != 0) {
						switch (result) {
							case 1:
								setErrorCode(-1099632621);
								return false;
							case 3:
								setErrorCode(-1099632622);
								return false;
							case 15:
								setErrorCode(1);
								return false;
						}
					}
				}

				// The key is authenticated a second time here; on a secured plex a null key was
				// already rejected above, so this call always gets a key.
				if (securityTable.getBaseSecurityTableEntry().isSecured()) {
					int result2 = authSv
							.authenticateKey(externalCeccEncryptedKey);
					this.logger.warning("ASU: Verifying key - " + result2);
					switch (result2) {
						case 0:
							/*
							 * Unless forced, the stored keys must still match
							 * the ones captured when the transaction was built
							 */
							NISecurityTableNodeEntry ste = securityTable
									.getSecurityTableEntry("HMC1");

							// A mismatch with the captured keys rejects the request unless force
							// is set; with force, the checks fall through and the request is
							// accepted.
							if (!ste
									.getEncryptedAuthenticatedKey()
									.equals(
											(String) getParams()[4])) {
								if (!this.force) {
									this.logger
											.warning("Rejecting assign. "
													+ "Good password "
													+ "- no force");
									setErrorCode(-1099632625);
									setErrorData();
									accept = false;
									break;
								}
							}

							ste = securityTable.getSecurityTableEntry("HMC2");

							// A missing HMC2 entry skips this comparison, matching the
							// constructor, which leaves slot 5 null in that case.
							if (ste != null
									&& !ste
											.getEncryptedAuthenticatedKey()
											.equals(
													(String) getParams()[5])) {
								if (!this.force) {
									this.logger
											.warning("Rejecting assign. "
													+ "Good password - "
													+ "no force");
									setErrorCode(-1099632625);
									setErrorData();
									accept = false;
									break;
								}
							}
							break;
						case 2:
							this.logger
									.warning("Rejecting assign. Bad password");
							setErrorCode(-1099632624);
							setErrorData();
							accept = false;
							break;
						case 5:
							if (!this.force) {
								this.logger
										.warning("Rejecting assign. "
												+ "Good password - no force");
								setErrorCode(-1099632625);
								setErrorData();
								accept = false;
							}
							break;
						// Any code not handled above rejects the request without setting an error
						// code or error data.
						default:
							this.logger.error("Unexpected return code " + result2);
							accept = false;
					}
				} else {
					this.logger.debug_general("ASU: Non secure kona - accepting.");
				}
			} else {
				this.logger.warning("ASU: Peer SMC accepting.");
			}

			if (accept) {
				// On the management console the routing entries sit at slots 4 and 5 instead of 2
				// and 3, so every read here is shifted by two.
				if (NIAgentProperties.is1750MC()) {
					offset = 2;
				}

				String assignStr = null;

				/*
				 * Since everything is ok, we can create the
				 * hidden security table entries
				 */
				NIRoutingTableEntry rte0 = (NIRoutingTableEntry) getParams()[offset + 0];
				NIRoutingTableEntry rte1 = (NIRoutingTableEntry) getParams()[offset + 1];

				if (rte0 != null) {
					this.logger.debug_general("ASU: Creating hidden sec table entry "
							+ rte0.getKey());
					securityTable.createSecurityTableHiddenEntry(
							rte0.getKey(), rte0.getKey(),
							rte0.getPrimaryIP(), 0, false, 0, null, null);
					assignStr = rte0.getEssServerName();
				}
				if (rte1 != null) {
					this.logger.debug_general("ASU: Creating hidden sec table entry "
							+ rte1.getKey());
					securityTable.createSecurityTableHiddenEntry(
							rte1.getKey(), rte1.getKey(),
							rte1.getPrimaryIP(), 0, false, 0, null, null);
					// If rte0 is null, assignStr is still null here and the concatenation yields
					// "null" followed by the delimiter and the second name.
					assignStr += "$_KEY_DELIMITER_$"
							+ rte1.getEssServerName();
				}

				/*
				 * Performing a smart upgrade assistant assignment requires that
				 * both baseplane nodes be used for the execution of this task
				 */
				securityTable.setResourceAction(assignStr);

				this.logger.debug_general("Accepting assign");
			}
		} catch (Exception ex) {
			this.logger.warning("Exception during accept.");
			this.logger.throwable(ex);
			accept = false;
		}

		return accept;
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#commit()
	 */
	public void commit() {

		this.logger.warning("ASU: Committing");

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();

		int offset = 0;
		NISecurityTableNodeEntry bste = securityTable.getBaseSecurityTableEntry();
		if (NIAgentProperties.is1750MC()) {
			offset = 2;
		} else {
			/*
			 * This is the peer assign! We need to deal with the SMUpa security info
			 */
			this.logger.debug_general("ASU: Saving security info.");
			// A base node whose name ends in "0" takes key slot 7 for its partner and slot 6 for
			// itself; other nodes take the reverse. Its own key is replaced only when that slot is
			// non-null.
			if (bste.getNodeName().endsWith("0")) {
				bste.getPartner().setEncryptedAuthenticatedKey(
						(String) getParams()[7]);
				bste.getPartner().setSecured(true);
				if (getParams()[6] != null) {
					bste.setEncryptedAuthenticatedKey((String) getParams()[6]);
					bste.setSecured(true);

				}
			} else {
				bste.getPartner().setEncryptedAuthenticatedKey(
						(String) getParams()[6]);
				bste.getPartner().setSecured(true);
				if (getParams()[7] != null) {
					bste.setEncryptedAuthenticatedKey((String) getParams()[7]);
					bste.setSecured(true);
				}
			}
		}

		// Place hidden tables in visible
		String removeSTE0 = null;
		String removeSTE1 = null;

		NIRoutingTableEntry rte0 = (NIRoutingTableEntry) getParams()[offset + 0];
		if (rte0 != null) {
			/*
			 * We are going to change the key.  Therefore, we need to
			 * keep the key name for routing routine almost in the end
			 */
			removeSTE0 = rte0.getEssServerName();
			this.logger.debug_general("ASU: Hidden1 = " + removeSTE0);

			if (NIAgentProperties.is1750MC()) {
				NISecurityTableNodeEntry ste = securityTable.makeVisible(
						rte0.getKey(), rte0.getKey());
				ste.setEncryptedAuthenticatedKey((String) getParams()[6]);
				ste.setSecured((String) getParams()[6] != null);
			} else {
				// secured is computed before the old entry is removed, so it reflects the key
				// captured by the constructor.
				boolean secured = (String) getParams()[4] != null;
				NIMessageRouterConnectionMonitor.getConnectionMonitor().changeName(rte0.getEssServerName());
				securityTable.removeSecurityTableEntry(rte0.getKey());
				NISecurityTableNodeEntry ste = securityTable.makeVisible(
						rte0.getKey(), rte0.getKey());
				this.logger.debug_general("ASU: Adding " + rte0.getKey());
				ste.setEncryptedAuthenticatedKey((String) getParams()[4]);
				ste.setSecured(secured);
			}
		}

		NIRoutingTableEntry rte1 = (NIRoutingTableEntry) getParams()[offset + 1];
		if (rte1 != null) {
			/*
			 * We are going to change the key.  Therefore, we need to
			 * keep the key name for routing routine almost in the end
			 */
			removeSTE1 = rte1.getEssServerName();
			this.logger.debug_general("ASU: Hidden2 = " + removeSTE1);

			if (NIAgentProperties.is1750MC()) {
				NISecurityTableNodeEntry ste = securityTable.makeVisible(
						rte1.getKey(), rte1.getKey());
				ste.setEncryptedAuthenticatedKey((String) getParams()[7]);
				ste.setSecured((String) getParams()[7] != null);
			} else {
				boolean secured = (String) getParams()[5] != null;
				NIMessageRouterConnectionMonitor.getConnectionMonitor().changeName(rte1.getEssServerName());
				securityTable.removeSecurityTableEntry(rte1.getKey());
				NISecurityTableNodeEntry ste = securityTable.makeVisible(
						rte1.getKey(), rte1.getKey());
				ste.setEncryptedAuthenticatedKey((String) getParams()[5]);
				ste.setSecured(secured);
			}
		}

		/*
		 * Entries have to be copied from hidden table and
		 * the assign should be removed from the state table!
		 */
		securityTable.setResourceAction(null);
		securityTable.setLastActionPerformed(6);
		if (NIAgentProperties.is1750CEC()) {
			/*
			 * Update the nickname for the SMUpa
			 */
			securityTable.setStoragePlexNickname((String) getParams()[8]);
		}
		bste.setState(0);

		// The security table is committed before the routing entries are moved, so resource
		// action, last action and state 0 are saved first.
		securityTable.commit();

		if (removeSTE0 != null) {
			this.logger
					.debug_general("ASU: Make permanent for " + removeSTE0);
			NIRoutingTableEntry rte = NIRoutingTable.getRoutingTable()
					.removeHidden(removeSTE0);
			this.logger.debug_general("Saving info for " + removeSTE0);
			// If no hidden routing entry is found, the entry stored in the params is added
			// instead, so the node always ends up in the routing and domain group tables.
			if (rte != null) {
				NIRoutingTable.getRoutingTable().add(rte);
				NIDomainGroupTable.getDomainGroupTable().add(
						rte.getDomainGroupID(), rte.getEssServerName());
			} else {
				// No hidden entry; use the transaction's copy
				rte0 = (NIRoutingTableEntry) getParams()[offset + 0];
				NIRoutingTable.getRoutingTable().add(rte0);
				NIDomainGroupTable.getDomainGroupTable().add(
						rte0.getDomainGroupID(), rte0.getEssServerName());
			}
		}
		if (removeSTE1 != null) {
			this.logger
					.debug_general("ASU: Make permanent for " + removeSTE1);
			NIRoutingTableEntry rte = NIRoutingTable.getRoutingTable()
					.removeHidden(removeSTE1);
			this.logger.debug_general("Saving info for " + removeSTE1);
			if (rte != null) {
				NIRoutingTable.getRoutingTable().add(rte);
				NIDomainGroupTable.getDomainGroupTable().add(
						rte.getDomainGroupID(), rte.getEssServerName());
			} else {
				// No hidden entry; use the transaction's copy
				rte1 = (NIRoutingTableEntry) getParams()[offset + 1];
				NIRoutingTable.getRoutingTable().add(rte1);
				NIDomainGroupTable.getDomainGroupTable().add(
						rte1.getDomainGroupID(), rte1.getEssServerName());
			}
		}

		this.logger.debug_general("ASU: Save routing table.");
		saveRoutingTable();
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#init()
	 */
	public void init() throws NITransactionException {

		this.logger.debug_general("ASU: Initializing");

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();

		NIRoutingTableEntry rte0 = (NIRoutingTableEntry) getParams()[2];
		NIRoutingTableEntry rte1 = (NIRoutingTableEntry) getParams()[3];

		/*
		 * Create repository entries for both nodes of this plex
		 */
		NIRoutingTable.getRoutingTable().addHidden(rte0);
		NIRoutingTable.getRoutingTable().addHidden(rte1);

		NIMessageRouterConnection conn0 = rte0.getConnection();
		NIMessageRouterConnection conn1 = rte1.getConnection();

		/*
		 * Determine if the version of the plex is
		 * compatible with ours!!!
		 */
		this.logger.debug_general("ASU: Connecting");
		conn0.connect();
		conn1.connect();

		if (conn0.getVersion() != null && conn1.getVersion() != null) {
			// The levels are incompatible when exactly one node is at the original version. The
			// error code is set, but the method still goes on to create entries and register
			// connections.
			if (conn0.getVersion().isOriginalVersion() && !conn1.getVersion().isOriginalVersion()
					|| !conn0.getVersion().isOriginalVersion() && conn1.getVersion().isOriginalVersion()) {
				// Both nodes must be at the same code level
				this.logger.debug_general("ASU: Unsupported levels");
				conn0.close();
				conn1.close();
				NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
						.stop(rte0.getEssServerName());
				NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
						.stop(rte1.getEssServerName());
				setErrorCode(-1099632617);
			}
			String ceccKey0 = null;
			String ceccKey1 = null;
			// New keys are created only when conn0 is past the original version; otherwise both
			// hidden entries are created with null keys.
			if (!conn0.getVersion().isOriginalVersion()) {
				this.logger.debug_general("ASU: Creating keys");
				/*
				 * The plex is at a level where security info
				 * can be exchanged!!!
				 */
				NIAuthenticationService authSv = NIAuthenticationService
						.getInstance();
				String key0 = authSv.createAuthenticationKey(rte0
						.getEssServerName(), null);
				String key1 = authSv.createAuthenticationKey(rte1
						.getEssServerName(), null);

				ceccKey0 = authSv.encryptString(key0, conn0.getVersion().getKey());
				ceccKey1 = authSv.encryptString(key1, conn1.getVersion().getKey());

				/*
				 * Keep the new keys for the commit
				 */
				Object[] params = getParams();
				params[6] = ceccKey0;
				params[7] = ceccKey1;
			}

			this.logger.debug_general("ASU: Creating STEs");

			securityTable.createSecurityTableHiddenEntry(rte0
					.getEssServerName(), rte0.getEssServerName(), rte0
					.getPrimaryIP(), 0, false, 0, ceccKey0, conn0.getVersion());
			securityTable.createSecurityTableHiddenEntry(rte1
					.getEssServerName(), rte1.getEssServerName(), rte1
					.getPrimaryIP(), 0, false, 0, ceccKey1, conn1.getVersion());

			/*
			 * Performing a smart upgrade assistant assignment requires that
			 * both baseplane nodes be used for the execution of this task
			 */
			securityTable.setResourceAction(rte0.getEssServerName());
		} else {
			this.logger.debug_general("ASU: Nodes are offline");
			conn0.close();
			conn1.close();
			NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
					.stop(rte0.getEssServerName());
			NIMessageRouterEstablishConnectionMonitor.getConnectionTable()
					.stop(rte1.getEssServerName());
			// When either version is unknown, both connections are closed and an error code is
			// set, yet the connections are still added to the monitor below.
			setErrorCode(-1099632631);
		}

		/*
		 * Establish channels for the hidden nodes!
		 */
		NIMessageRouterConnectionMonitor.getConnectionMonitor().add(conn0);
		NIMessageRouterConnectionMonitor.getConnectionMonitor().add(conn1);

		securityTable.setCurrentAction(6);
		securityTable.commit();
		this.logger.debug_general("ASU: Finished Init");

	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#rollback()
	 */
	public void rollback() {

		/*
		 * Rollback the baseplane node entries
		 */

		NISecurityTable securityTable = NISecurityTable.getSecurityTable();

		/*
		 * On the management console the routing entries start at offset 2
		 */
		int offset = 0;
		if (NIAgentProperties.is1750MC()) {
			offset = 2;
		}
		// Both routing slots are handled, and null slots are skipped. The security entry is
		// removed only if it exists, so rollback works whether or not init finished.
		for (int n = 0; n < 2; n++) {
			NIRoutingTableEntry re = (NIRoutingTableEntry) getParams()[offset + n];
			if (re != null) {
				String nodeName = re.getEssServerName();
				NIRoutingTable.getRoutingTable().removeHidden(re.getEssServerName());
				/*
				 * Remove the connection
				 */
				NIMessageRouterConnectionMonitor.getConnectionMonitor()
						.remove(
								nodeName);
				if (securityTable.getSecurityTableEntry(nodeName) != null) {
					securityTable.removeSecurityTableEntry(nodeName);
				}
			}
		}
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#isHidden()
	 */
	public boolean isHidden() {
		return true;
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getNodes()
	 */
	public NIRoutingTableEntry[] getNodes() {

		NIRoutingTableEntry[] nodes = null;
		NIRoutingTableEntry entry1 = (NIRoutingTableEntry) getParams()[2];
		String firstHMC = entry1.getKey();
		entry1 = (NIRoutingTableEntry) getParams()[3];
		String secondHMC = entry1.getKey();
		{
			NICodeVersion codeVer1 = NIMessageRouterConnectionMonitor
					.getConnectionMonitor().getVersion(firstHMC);
			NICodeVersion codeVer2 = NIMessageRouterConnectionMonitor
					.getConnectionMonitor().getVersion(secondHMC);
			// Both nodes are returned when either version is unknown or both are past the original
			// version. A mix of levels, or both at the original level, returns null.
			if (codeVer1 == null || codeVer2 == null
					|| (!codeVer1.isOriginalVersion() && !codeVer2.isOriginalVersion())) {
				// Get the HMC's if a version is unknown or both are past the original version
				nodes = new NIRoutingTableEntry[2];
				nodes[0] = (NIRoutingTableEntry) getParams()[2];
				nodes[1] = (NIRoutingTableEntry) getParams()[3];
			}
		}
		return nodes;
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getErrorData()
	 */
	public Object[] getErrorData() {

		Object[] errorData = null;

		// Only the "no force" rejection returns data; slots 2 to 4 then hold the HMC routing
		// entries and nickname that setErrorData wrote.
		if (getErrorCode() == -1099632625) {
			errorData = new Object[3];
			errorData[0] = getParams()[2];
			errorData[1] = getParams()[3];
			errorData[2] = getParams()[4];
		}
		return errorData;
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#getAction()
	 */
	public int getAction() {
		return 6;
	}

	/**
	 * Sets the error data for a rejected ASU assign operation
	 * Passes onto the caller the routing table data and SUpa
	 * nickname in use by the Storage Plex
	 */
	private void setErrorData() {

		Object[] params = getParams();

		// Get data to allow the user to make sense of what went wrong
		NIRoutingTableEntry rt1 = NIRoutingTable
				.getRoutingTable().get("HMC1");
		NIRoutingTableEntry rt2 = NIRoutingTable
				.getRoutingTable().get("HMC2");
		// This overwrites the routing entries and key in slots 2 to 4, so once the request is
		// rejected these slots no longer hold what the constructor stored.
		params[2] = rt1;
		params[3] = rt2;
		params[4] = NISecurityTable.getSecurityTable()
				.getStoragePlexNickname();
	}

	/**
	 * @see com.ibm.storage.ess.ni.messageRouter.extensions.NITransaction#createHiddenEntries(com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress)
	 */
	public NIMessageRouterAddress createHiddenEntries(
			NIMessageRouterAddress mra) {

		String key = null;
		NIMessageRouterAddress newMra = mra;
		// Only the CEC side filters addresses; elsewhere the incoming address is returned
		// unchanged.
		if (NIAgentProperties.is1750CEC()) {
			key = mra.getEssServerName();

			NIRoutingTableEntry rte1 = (NIRoutingTableEntry) getParams()[0];
			NIRoutingTableEntry rte2 = (NIRoutingTableEntry) getParams()[1];

			if (rte1 != null && rte1.getEssServerName().equals(key)) {
				// OK to establish a connection to this HMC
				rte1.updateTimeStamp();
				NIRoutingTable.getRoutingTable().addHidden(rte1);
				key = rte1.getEssServerName();

			} else if (rte2 != null && rte2.getEssServerName().equals(key)) {
				// OK to establish a connection to this HMC
				rte2.updateTimeStamp();
				NIRoutingTable.getRoutingTable().addHidden(rte2);
				key = rte2.getEssServerName();
			} else {
				// Nope, not OK
				return null;
			}
			newMra = new NIMessageRouterAddress(mra.getProcessChannelID(), key);
		}

		return newMra;
	}
}
