/*
 * Serves the initial configuration requests of a management console: it reports the storage plex
 * domain, initiates and discontinues the plex, assigns and unassigns storage units, sets and
 * removes the peer console, and changes the plex nickname and password. Most methods read or
 * change the security table singleton. The state-changing ones run as a switch-driven state loop
 * that locks the table, changes entries, commits, unlocks and then forwards an event through the
 * event server. While initiatePlex holds the lock it sets the instance field tableLocked, so that
 * its nested calls to modifyNicknamePlex and modifyPasswordPlex reuse that lock and neither take
 * nor release one. Message router calls supply node data and return statuses, and status 9 is
 * handled as success throughout.
 */
package com.ibm.storage.ess.ni.agent.hmc;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.application.results.NIESSDomainResult;
import com.ibm.storage.ess.ni.application.results.NIPeerConfigurationResult;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.event.extensions.NIESSDomainElementAddedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDomainElementModifiedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIESSDomainElementRemovedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPeerDeletedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIPeerSetEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexDiscontinuedEventImpl;
import com.ibm.storage.ess.ni.event.extensions.NIStoragePlexInitiatedEventImpl;
import com.ibm.storage.ess.ni.eventManager.server.NIEventForwarder;
import com.ibm.storage.ess.ni.eventManager.server.NIEventServerImpl;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouter;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterConfigurationInterface;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEssNodeData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterEstablishConnectionMonitor;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterSocketConnection;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIAuthenticationService;
import com.ibm.storage.ess.ni.messageRouter.authenticationService.NIPasswordService;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIChangeNicknameTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIChangePasswordTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransactionException;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransactionManager;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableUtils;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;
import com.ibm.storage.ess.ni.resource.NIPeerConfigurationElementImpl;
import com.ibm.storage.ess.ni.results.NIESSDomainResultImpl;
import com.ibm.storage.ess.ni.results.NIPeerConfigurationResultImpl;
import com.ibm.storage.ess.ni.security.NISecuritySynchronizer;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.security.common.NISynchronizationData;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;
import com.ibm.storage.ess.ni.util.NICircularBufferOverflowException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Each instance keeps a message router configuration handle taken in the constructor, a box info
 * port that getMachineInfo can change, and the tableLocked flag shared by initiatePlex and the two
 * modify methods, so these calls must go through the same instance for the lock reuse to work.
 */
public class NIInitialConfigurationServiceImpl implements NIInitialConfigurationService {
	private static final Logger logger =
	NILoggerFactory.getLogger(NIInitialConfigurationServiceImpl.class);

	/**
	 * All node lookups, storage unit assignments and peer changes go through this handle; it is
	 * package-private and set only by the constructor.
	 */
	NIMessageRouterConfigurationInterface messageRouterSM;

	/**
	 * This is public and mutable, but serverPort copies it once at construction, so changing it
	 * later has no effect on an existing instance's box info queries.
	 */
	public int BOX_INFO_SERVER_PORT = 1794;

	/**
	 * This is the sleep in milliseconds between connection polls in getCecInfo; with that loop's
	 * 5000 limit it gives 5000 / 250 = 20 polls at most.
	 */
	private static int POLL_TIME = 250;

	/**
	 * getCecInfo registers a connection in this shared table, looks the connection up by device
	 * string while polling, and stops it by the same key when it is done.
	 */
	private NIMessageRouterEstablishConnectionMonitor establisher =
		NIMessageRouterEstablishConnectionMonitor.getConnectionTable();

	/**
	 * getCecInfo uses this port. getMachineInfo overwrites it when the debug property is set, and
	 * the new value stays for all later calls on this instance.
	 */
	private int serverPort = BOX_INFO_SERVER_PORT;

	/**
	 * This is true only from initiatePlex's check-peer step until its complete state or its
	 * exception handler. While it is true, modifyNicknamePlex and modifyPasswordPlex treat the
	 * table as already locked and leave the unlocking to the caller.
	 */
	private boolean tableLocked = false;

	/**
	 * The cast requires the factory instance to implement the configuration interface; if it does
	 * not, construction fails with a ClassCastException.
	 */
	public NIInitialConfigurationServiceImpl() {
		messageRouterSM =
			(NIMessageRouterConfigurationInterface) NIMessageRouterFactory.getInstanceOf();
	}

	/**
	 * Builds the legacy view of the domain from the message router's known nodes. It returns a
	 * two-slot array: slot 0 holds one element per known node in router order, and slot 1 holds a
	 * boxed index of the preferred node, or -1 when none matches. For example, with three known
	 * nodes where node 1's left address equals the first peer IP, the result is [elements, 1].
	 */
	private Object[] getOldDomainConfig() {
		Object[] result = new Object[2];
		NIESSDomainElement[] domain = new NIESSDomainElement[0];

		Vector knownEssNodes = (Vector) messageRouterSM.getAllKnownEssNodes();
		InetAddress[] peerNodes = messageRouterSM.getPeerIPAddresses();
		int preferredNode = -1;
		domain = new NIESSDomainElement[knownEssNodes.size()];

		for (int i = 0; i < knownEssNodes.size(); i++) {
			NIMessageRouterEssNodeData node = (NIMessageRouterEssNodeData) knownEssNodes.get(i);
			domain[i] = new NIESSDomainElementImpl(node);
			// The length check keeps an empty peer list from indexing slot 0. If several nodes
			// match, the last matching index wins.
			if (peerNodes.length > 0 && domain[i].getLeftNode().equals(peerNodes[0])) {
				preferredNode = i;
			}
		}

		result[0] = domain;
		// The index is boxed so that it fits the Object array. getDomainConfig unboxes it again.
		result[1] = new Integer(preferredNode);

		return result;
	}

	/**
	 * Builds the domain result from the security table. It creates one element per storage
	 * facility pair and one root element for the two consoles, and it attaches the legacy domain
	 * and preferred index from getOldDomainConfig. allSecured becomes false if any pair entry or
	 * any console is unsecured, and allConnectedOk becomes false if any pair entry reports status
	 * 1. notOnPlex is always passed as true and the state as 0.
	 */
	public NIESSDomainResult getDomainConfig() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
       
		NISecurityTable securityTableGDC = NISecurityTable.getSecurityTable();
		NISecurityTableNodeEntry baseEntryGDC = securityTableGDC.getBaseSecurityTableEntry();
		NISecurityTableNodeEntry peerEntryGDC = baseEntryGDC.getPartner();
		 List allStorageEntriesGDC = securityTableGDC.getAllStorageFacilityPairs();
		ListIterator itemList = allStorageEntriesGDC.listIterator(0);

		//Are we secured
		boolean allSecured=true;
		boolean allConnectedOk = true;
		boolean notOnPlex=true;

		NISecurityTableStorageFacilityEntry entries[] = new NISecurityTableStorageFacilityEntry[2];

		NIESSDomainElement[] domain = new NIESSDomainElement[allStorageEntriesGDC.size()];
		List domainElementList = new Vector();


		NISecurityTableStorageFacilityPair storageFacilityObjectReference;

		Object[] oldDomainConfig = getOldDomainConfig();

		NIESSDomainElement[] oldDomain = (NIESSDomainElement[]) oldDomainConfig[0];
		int preferredNode = ((Integer) oldDomainConfig[1]).intValue();

		while (itemList.hasNext()) {
			storageFacilityObjectReference = (NISecurityTableStorageFacilityPair) itemList.next();
			entries = storageFacilityObjectReference.getStorageFacilityEntryPairArray();
			// The unit id is the first 16 characters of the pair's first entry name, so a node
			// name shorter than 16 characters throws StringIndexOutOfBoundsException out of this
			// method.
			String essNodeUid = entries[0].getNodeName().substring(0, 16);
			
			// These two values are the secured flags of the pair's two entries. They clear
			// allSecured and are also copied into the element.
			boolean secureInProgress0 = entries[0].isSecured();
			boolean secureInProgress1 = entries[1].isSecured();
            
			// A single unsecured entry in any pair is enough to clear allSecured for the whole
			// domain.
			if (!secureInProgress1 || !secureInProgress0) {
				allSecured =false;
			}
			
			InetAddress ip0 = entries[0].getNodeIP();
			InetAddress ip1 = entries[1].getNodeIP();
			int nodeSMCStateZero = entries[0]
				.getConnectionStatus();
			int nodeSMCStateOne = entries[1].getConnectionStatus();
			
			// 1 means the node is offline
			if ((nodeSMCStateZero == 1)
				|| (nodeSMCStateOne == 1)) {
				allConnectedOk = false;
			}

			// Elements are added in the table's pair order, each with both node addresses, both
			// connection statuses and both secured flags.
			domainElementList.add(
				new NIESSDomainElementImpl(
					essNodeUid,
					ip0,
					ip1,
					nodeSMCStateZero,
					nodeSMCStateOne,
					secureInProgress0,
					secureInProgress1));

		}

		boolean baseSecure = false;
		boolean peerSecure = false;
		// Both console statuses default to 1. They keep that value when no entry supplies one, for
		// example slot 1 when a primary console has no partner.
		int hmc1Connected = 1;

		int hmc2Connected = 1;
        int _state = 0;
		boolean isBase = false;

		InetAddress mcAddr0 = null;
		InetAddress mcAddr1 = null;
		String nickname = "";

		// The branch depends on whether this console's base entry is named HMC1. If it is, the
		// base fills slot 0 of the root element and the partner, when present, fills slot 1.
		// Otherwise the partner fills slot 0 and the base fills slot 1, and slot 1's status is
		// fixed at 0.
		if (baseEntryGDC.getNodeName().equals("HMC1")) {
			logger.debug_general(" ******* We are a Primary HMC ******** ");
			isBase = true;

			nickname = securityTableGDC.getStoragePlexNickname();
			mcAddr0 = baseEntryGDC.getNodeIP();

			hmc1Connected = baseEntryGDC.getConnectionStatus();
			baseSecure = baseEntryGDC.isSecured();

			if (!baseSecure)
				allSecured = false;

			// With no partner, slot 1's address stays null, its status stays 1 and its secured
			// flag stays false, and allSecured is not cleared because of the missing partner.
			if (peerEntryGDC != null) {
				mcAddr1 = peerEntryGDC.getNodeIP();
				hmc2Connected = peerEntryGDC.getConnectionStatus();
				peerSecure = peerEntryGDC.isSecured();
				if (!peerSecure)
					allSecured = false;
			}
		} else {

			nickname = securityTableGDC.getStoragePlexNickname();
			mcAddr0 = peerEntryGDC.getNodeIP();
			hmc1Connected = peerEntryGDC.getConnectionStatus();
			hmc2Connected = 0;
			mcAddr1 = baseEntryGDC.getNodeIP();
			baseSecure = peerEntryGDC.isSecured();
			peerSecure = baseEntryGDC.isSecured();
            
			if (!baseSecure || !peerSecure) {
				allSecured = false;
			}
		}

		// The root element uses the fixed name HMC and the two console addresses, statuses and
		// secured flags chosen above.
		NIESSDomainElementImpl rootESSDomELE = new NIESSDomainElementImpl("HMC",mcAddr0,mcAddr1,hmc1Connected,hmc2Connected,baseSecure,peerSecure);

		return new NIESSDomainResultImpl(
			oldDomain,
			preferredNode,
			rootESSDomELE,
			domainElementList,
			allSecured,
			allConnectedOk,
			isBase,
			nickname,
			notOnPlex,
            _state
			);
	}

	/**
	 * Initiates the storage plex as a state loop. The normal path runs lock (1), password format
	 * (2), not-yet-secured check (3), peer check with key and nickname (4), password (7), entry
	 * update and commit (5), and complete (9). A single console with no partner and no units skips
	 * from 4 straight to 5. Failures after the lock go to revert (8) and then to 9. An offline
	 * peer goes directly to 9 because nothing has changed yet. The result carries the resource
	 * list of the last transaction, when one ran.
	 */
	public NIESSDomainResult initiatePlex(String nickname,String password)	throws  NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

		NISecurityTable securityTableIP = NISecurityTable.getSecurityTable();
		NISecurityTableNodeEntry baseEntryIP = securityTableIP.getBaseSecurityTableEntry();
		NISecurityTableNodeEntry peerEntryIP = baseEntryIP.getPartner();
	    List allStorageEntriesIP = securityTableIP.getAllStorageFacilityPairs();
		ListIterator itemListIP = allStorageEntriesIP.listIterator(0);
		NISecurityTableStorageFacilityEntry entriesIP[] = new NISecurityTableStorageFacilityEntry[2];
		
		//Store provided password and update with encrypted String
		String key;
		// State 9 forwards the initiated event only when success is true at that point.
		boolean success = false;
		int returnCode = 0;
		boolean complete=false;
		boolean singleNode=false;
		
		NIAuthenticationService nias = NIAuthenticationService.getInstance();

		int stateIP = 1;
		// This holds the most recent nickname or password transaction result. Its resource list is
		// copied into the returned result.
		NIESSDomainResult updateResult = null;
		
		//Store backups in case of failure
		String oldNickname = baseEntryIP.getNickname();
		String oldEncryptedKey = baseEntryIP.getEncryptedAuthenticatedKey();
		
		//Management console addresses for the initiated event
	   InetAddress[] mcAddresses = new InetAddress[2];

		try {
		while(! complete)
		{
			switch(stateIP){
			
				case 1: // lock table
					logger.debug_general("INIT: Here in lock table");
					
					// lock(1) takes the table for this action. When the lock cannot be taken, the
					// error code is derived from the action that currently holds it.
					if (!securityTableIP.lock(1) )
					{
						returnCode = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(
								securityTableIP.getCurrentAction());
						logger.error("INIT: Failed to Initiate the Storage Plex because Table is locked for action: "  + returnCode );
						stateIP = 9;
						success = false;
						// Setting complete ends the loop at once, so case 9 never runs and no
						// unlock is attempted for a lock this call never held.
						complete = true;
						break;
					}

					stateIP = 2;
					break;
				case 2: // authorize
					// The password format is checked before any table change, but a bad format
					// still goes through revert, which rewrites the snapshot values and commits.
					logger.debug_general("INIT: Here in AUTHORIZE");
					
					//Make sure that the provided password meets criteria
					if (!NIPasswordService.isPasswordFormatValid(password)){
						returnCode = -1099632616;
						success = false;
						stateIP = 8;
						break;
					}
					
					stateIP= 3;
					break;
					
				case 3: // check secure
					logger.debug_general("INIT: Here in CHECK_SECURE");

					// A base entry that is already secured means the plex was initiated before, so
					// the flow goes to revert instead of changing anything.
					if (baseEntryIP.isSecured()) {
						logger.error("INIT: The storage plex has already been initialized. ");
						returnCode =
								-1099632628;
						stateIP = 8;
						break;
					}

					stateIP = 4;
					break;
					
				case 4: // check peer
					logger.debug_general("INIT: Here in CHECK_PEER");
					
					// A single console requires both no partner and no storage facility pairs.
					// With no partner but some pairs present, neither branch runs, so the address
					// array stays all null and the flow continues to encryption.
					if((null == peerEntryIP) && 
						((allStorageEntriesIP == null) || allStorageEntriesIP.size() <= 0))
					{
						singleNode = true;
						mcAddresses[0] = baseEntryIP.getNodeIP();
						returnCode = 0;
						stateIP = 5;
						success = true;
						break;
					}
					else if(null != peerEntryIP)
					{
						mcAddresses[0] = baseEntryIP.getNodeIP();
						mcAddresses[1] = peerEntryIP.getNodeIP();
						// A partner whose status is not 0 ends the flow at state 9 with no revert.
						// A partner whose code version is not a security version goes to revert
						// instead.
						if(0 != peerEntryIP.getConnectionStatus()) {
							logger.error("INIT: Management console peer is offline.  Fail to initialize the storage plex.");
							returnCode = -1099632632;
							stateIP = 9;
							success = false;
							break;
						}
						else if (!peerEntryIP.getCodeVersion().isSecurityVersion())
						{
							logger.error("INIT: Management console peer is down level.  Fail to initialize the storage plex.");
							returnCode = -1099632627;
							stateIP  = 8;
							success = false;
							break;
						}
					}
					
					tableLocked = true;//Lets modifyNicknamePlex and modifyPasswordPlex reuse the lock held here
					//Encrypt the password
					key = nias.createAuthenticationKey(securityTableIP.getBaseSecurityTableEntry().getNodeName(), password);
					// The key is built from the base node name and the password, encrypted with a
					// null second argument, and stored on the base entry. A null read-back after
					// storing is treated as failure, with code 2.
					key = nias.encryptString(key, null);
					baseEntryIP.setEncryptedAuthenticatedKey(key);
					if (baseEntryIP.getEncryptedAuthenticatedKey()==null)
					{
						returnCode = 2;
						stateIP = 8;
						success = false;
						break;
					}
					// The base is marked secured, with state and current action 0, before the
					// nickname call because modifyNicknamePlex only runs its transaction when the
					// base entry is secured and in state 0.
					baseEntryIP.setSecured(true);
					baseEntryIP.setState(0);
					securityTableIP.setCurrentAction(0);
					
					// Because tableLocked is true, this call neither locks nor unlocks. It leaves
					// the current action at 1 and commits.
					updateResult = modifyNicknamePlex(nickname);
					if (0 != updateResult.getCode())
					{
						success = false;
						returnCode = updateResult.getCode();
						stateIP = 8;
						break;
					}
					// Only a zero code reaches this point, so returnCode is 0 here.
					returnCode = updateResult.getCode();
					success = true;
					stateIP = 7;
					
					break;
					
				case 7: // modify password
					logger.debug_general("INIT: Here in MODIFY_PASSWORD");
					
					// State and action are reset again because modifyNicknamePlex left the current
					// action at 1, and modifyPasswordPlex checks for state 0 on the base entry.
					baseEntryIP.setState(0);
					securityTableIP.setCurrentAction(0);
					
					updateResult = modifyPasswordPlex(password);
					if (0 != updateResult.getCode())
					{
						success = false;
						returnCode = updateResult.getCode();
						stateIP = 8;
						break;
					}
					success = true;
					returnCode = updateResult.getCode();
					
					stateIP = 5;
					break;

				case 5: // update entry
					logger.debug_general("INIT: Here in UPDATE_ENTRY");
					// A single console reaches this state directly from state 4, which skipped the
					// key step, so the nickname and encrypted key are set here instead of through
					// transactions.
					baseEntryIP.setSecured(true);
					
					//Only one management console
					if (singleNode==true)
					{
						// Need to set nick name as well
						securityTableIP.setStoragePlexNickname(nickname);

						//The partner never existed, but the base entry is now secured and needs to have encrypted key
						key = nias.createAuthenticationKey(securityTableIP.getBaseSecurityTableEntry().getNodeName(), password);
						key = nias.encryptString(key, null);
						baseEntryIP.setEncryptedAuthenticatedKey(key);
					}
					else
					{
						if (peerEntryIP != null)
							peerEntryIP.setSecured(true);

						// Each pair entry is marked secured only when it has a non-null code
						// version that is a security version. Every other entry is explicitly
						// marked unsecured.
						while(itemListIP.hasNext())
						{
							NISecurityTableStorageFacilityPair pair = (NISecurityTableStorageFacilityPair)itemListIP.next();

							entriesIP = pair.getStorageFacilityEntryPairArray();
							for (int i=0;i<entriesIP.length;i++)
							{
								if (entriesIP[i].getCodeVersion()!=null && entriesIP[i].getCodeVersion().isSecurityVersion())
								{
									logger.debug_general("INIT: Setting to Secured: " + entriesIP[i].getNodeName());
									entriesIP[i].setSecured(true);
								}
								else
								{
									logger.debug_general("INIT: NOT Setting to Secured: " + entriesIP[i].getNodeName());
									entriesIP[i].setSecured(false);
								}
							}
						}
					}
					
					// The last action is recorded before the commit. A failed commit sends the
					// flow to revert with code 2.
					securityTableIP.setLastActionPerformed(2);
					if (!securityTableIP.commit()){
						returnCode = 2;
                        stateIP = 8;
						break;
					}
					success = true;
					logger.debug_general("INIT: Successfuly Initiated the Storage Plex");
					
                    stateIP = 9;
					break;
					
					
				case 8: // revert
					// Revert records last action 3, restores the old nickname and key, and marks
					// the base unsecured. With a partner it also unsecures the partner and the
					// pair entries that the shared iterator still yields. The result of the commit
					// is ignored.
					logger.error("INIT: Failed to update Security Table to drive for Initiate Storage Plex");
					securityTableIP.setLastActionPerformed(3);
					
					//Reset all data that was supposed to change
					securityTableIP.setStoragePlexNickname(oldNickname);
					baseEntryIP.setEncryptedAuthenticatedKey(oldEncryptedKey);
					baseEntryIP.setSecured(false);

					if (singleNode !=true)
					{
						if (peerEntryIP != null)
							peerEntryIP.setSecured(false);
						while(itemListIP.hasNext())
						{
							NISecurityTableStorageFacilityPair pair = (NISecurityTableStorageFacilityPair)itemListIP.next();
							entriesIP = pair.getStorageFacilityEntryPairArray();
							entriesIP[0].setSecured(false);
							entriesIP[1].setSecured(false);
						}
					}
					
					
					securityTableIP.commit();
					success = false;
					//Table is rolled back, jump to complete
					stateIP = 9;
					break;
					
				case 9: // complete
					logger.debug_general("Init: Here in complete with success: " + success + " ErrorCode: " + returnCode);

					// The initiated event carries the console addresses gathered in state 4 and
					// the requested nickname.
					if (success)
					{		
						NIEventForwarder server = NIEventServerImpl.getForwarder();
						NIStoragePlexInitiatedEventImpl ev = new NIStoragePlexInitiatedEventImpl(mcAddresses, nickname);
						server.forwardEvent(ev);
					}
					//Release lock on table
					securityTableIP.getBaseSecurityTableEntry().setState(0);
					securityTableIP.setCurrentAction(0);
					securityTableIP.unlock();
					securityTableIP.commit();
					
					complete=true;
					tableLocked=false;
                    
					break;			
			}

		}
		} catch (Exception e) {
			// The exception path also releases the lock and clears tableLocked for this instance.
			logger.error("INIT: Caught exception while in Initiate Storage Plex State: " + stateIP);
			logger.throwable(e);
			// The handler restores only the nickname, the key and the base secured flag, then
			// commits. Partner and pair flags set before the exception are left unchanged.
			returnCode = 2;
			securityTableIP.setLastActionPerformed(3);
			securityTableIP.setStoragePlexNickname(oldNickname);
			baseEntryIP.setEncryptedAuthenticatedKey(oldEncryptedKey);
			baseEntryIP.setSecured(false);
			securityTableIP.getBaseSecurityTableEntry().setState(0);
			securityTableIP.setCurrentAction(0);
			securityTableIP.unlock();
			tableLocked = false;
			success = false;
			securityTableIP.commit();
		}
		NIESSDomainResult rc;
		// updateResult is null when no transaction ran, for example on a lock failure, a bad
		// password or the single-console path, so the result then has a null resource list.
		if (updateResult != null){
			rc = new NIESSDomainResultImpl(updateResult.getResourceList(), success, returnCode);
		}else{
			rc = new NIESSDomainResultImpl( (List) null, success, returnCode);
            
		}
		
		return rc ;
	}



	/**
	 * Returns the same result as getDomainConfig.
	 */
	public NIESSDomainResult getESSs() throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
            return getDomainConfig();
	}


	/**
	 * This is the non-forced form of addESSPlex.
	 */
	public NIESSDomainResult addESS(NIESSDomainElement address) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
			return addESSPlex(address,false);
	}



	/**
	 * This is the non-forced form of removeESSPlex.
	 */
	public NIESSDomainResult removeESS(NIESSDomainElement address) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException  {
			return removeESSPlex(address,false);
	}



	/**
	 * Probes both nodes of a storage unit through the message router. Node names are the unit id
	 * string with "0" and "1" appended, so an id of ABC gives ABC0 and ABC1, and a status of 9
	 * marks a node as up. Both up gives success with code 0. Neither up, or only one up, each give
	 * a distinct failure code. Any exception while probing gives failure with code 2.
	 */
	public NIESSDomainResult testConnection(NIESSDomainElement essPair) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

		NIESSDomainResult resultInfo = null;
		boolean node0Up=false;
		boolean node1Up=false;

		NIESSID ess = essPair.getESS();
		try {
		NIMessageRouterEssNodeData stnode0 = new NIMessageRouterEssNodeData(ess.toString()+"0",null,ess.toString());
		if (9 == messageRouterSM.isNodeConnected(stnode0).getStatus())
		{
			node0Up=true;
		}
		NIMessageRouterEssNodeData stnode1 = new NIMessageRouterEssNodeData(ess.toString()+"1",null,ess.toString());
		if (9 == messageRouterSM.isNodeConnected(stnode1).getStatus())
		{
		   node1Up=true;
		}
		} catch (Exception ex) {
			resultInfo = new NIESSDomainResultImpl( (List) null, false, 2L);
			return resultInfo;
		}
		// These four branches cover every combination of the two flags, so resultInfo is never
		// null at return.
		if ((node0Up==true) && (node1Up==true))
		{
			resultInfo = new NIESSDomainResultImpl( (List) null, true, 0L);
		}
		else if ((node0Up==false) && (node1Up==false))
		{
			resultInfo = new NIESSDomainResultImpl( (List) null, false, -1099632631L);
		}
		else if (node0Up==false)
		{
			resultInfo = new NIESSDomainResultImpl( (List) null, false, -1099694072L);
		}
		else if (node1Up==false)
		{
			resultInfo = new NIESSDomainResultImpl( (List) null, false, -1099694071L);
		}

		return resultInfo;
				
	}

	

	/**
	 * Registers the given address as the peer console. A null peer, a null address, a loopback
	 * address or this server's own primary address is rejected with the invalid-parameter code. On
	 * router status 9 it forwards a local peer-set event, adds the peer to the security
	 * synchronizer, and sends a peer-set event to port 1710 on the peer. A send failure is only
	 * logged, and the result is still success. Any other exception returns code 2, undoing the
	 * synchronizer change if it was already made.
	 */
	public NIPeerConfigurationResult setPeer(NIPeerConfigurationElement peer) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException  {
      
		NISecuritySynchronizer securitySync = NISecuritySynchronizer.getSecuritySynchronizer();

		 boolean success = false;
		 // The peer is always registered under the fixed name HMC2, which is also the nickname
		 // given to the synchronizer and the send destination.
		 String peerNickName = "HMC2";
		 logger.debug_general("NIInitialConfiguration.setPeer(" + peer + ")");

		 try {
	 		logger.debug_general("  Peer found to be " + peerNickName);
		   if (peer == null || peer.getSecondaryNodeIP() == null){
				logger.error("NULL peer IP address.");
				return new NIPeerConfigurationResultImpl(peer, false, -1099694077L);
		   }
		   if (peer.getSecondaryNodeIP().isLoopbackAddress()){
				 logger.error("Peer address given as loopback address... failing for invalid parameters");
			 return new NIPeerConfigurationResultImpl(peer, false, -1099694077L);
		 }
		 // Comparing with this server's primary address keeps the console from registering itself
		 // as its own peer.
		 InetAddress mrAddr  = NIMessageRouterMetaData.getPrimaryInetAddress();
		 if(peer.getSecondaryNodeIP().equals(mrAddr)){
		 	logger.error("Peer address given is the address of this server.... invalid parms");
		  	return new NIPeerConfigurationResultImpl(peer, false, -1099694077L);
		 }

		   NIMessageRouterEssNodeData peerSmc = new NIMessageRouterEssNodeData("HMC2",
		   	                                                                    peer.getSecondaryNodeIP(), "HMC");

		   NIMessageRouterReturnStatus  status = messageRouterSM.addManagementPeerNode(peerSmc);

		   NIPeerConfigurationResult  result;
		   if (status.getStatus() == 9)
		   {
		   	   result = new NIPeerConfigurationResultImpl(peer, true, 0L);

		   	   NIEventForwarder server = NIEventServerImpl.getForwarder();
		   	   server.forwardEvent(new NIPeerSetEventImpl(peer));

		   	   securitySync.addPeer(peerNickName);
		   	   // success records that the synchronizer now holds the peer, so the catch block
		   	   // knows to remove it again.
		   	   success = true;

		   	   //
		   	   // now send an event to the event manager on the other hmc
		   	   //
			   NIMessageRouterEssNodeData smcData1 = messageRouterSM.getEssNode("HMC1");

			   NIMessageRouterEssNodeData smcData2 = messageRouterSM.getEssNode(peerNickName);

			   // The event element is built from the HMC2 node's primary IP followed by the HMC1
			   // node's primary IP, both read back from the router after the add.
			   NIPeerConfigurationElementImpl peerElement = new NIPeerConfigurationElementImpl(smcData2.getPrimaryIP(), smcData1.getPrimaryIP());

			   NIPeerSetEventImpl thisEvent = new NIPeerSetEventImpl(peerElement);

   			   NIMessageRouterReturnStatus sendStatus = null;

			   try {
				  NIMessageRouter factory = NIMessageRouterFactory.getInstanceOf();
				  NIMessageRouterChannel channel = factory.createNIMessageRouterChannel(8);
				  NIMessageRouterOutputStream stream = channel.getNIMessageRouterOutputStream();
				  NIMessageRouterAddress destination = new NIMessageRouterAddress(1710, peerNickName);

				  // With a null stream no event is sent, but the channel is still destroyed below.
				  if (stream != null){
					 try {
						sendStatus = stream.send(destination, thisEvent );

						if ( sendStatus.getStatus() == 9 )
						  logger.debug_general( " Event: " + thisEvent + "Sent to EventManager on " + destination.getEssServerName());
						else
						  logger.debug_general( " send failed for: " + thisEvent + "MessageRouterReturnStatus; " +sendStatus.getStatus());

					 } catch(NICircularBufferOverflowException  ce){
						logger.error("circular buffer overflow when writing set peer event to mr output stream");
						logger.throwable(ce);
					 } catch(IOException ie){
						logger.error("IOException when trying to send set peer event to " + peerNickName );
						logger.throwable(ie);
					 }
				  } else {
					 logger.error("output stream is null when trying to send set peer event to " + peerNickName);
					 logger.error("client connections will not be properly updated");
				  }

				  factory.destroyNIMessageRouterChannel(channel);

			   } catch(NIMessageRouterException ce){
				  logger.error("error creating message router channel for set peer events");
				  logger.throwable(ce);
			   }

		   }
		   else {
				 // The router status is mapped through translateReturnCode, so any status other
				 // than -20, -12 or 9 becomes code 1.
				 result = new NIPeerConfigurationResultImpl(peer, false, translateReturnCode(status.getStatus()));
			 	 logger.error(" Unable to add peer rc=" + status.getStatus());
		   }
		   return result;
		  } catch(Exception e)
		  {
			  logger.throwable(e);
			  if(success){
				   securitySync.removePeer();
			  }
		 	 return new NIPeerConfigurationResultImpl(peer, false, 2L);
		  }
	 }

	


	/**
	 * Removes the peer console whose address equals the primary IP of either the HMC1 or the HMC2
	 * router node. The peer is removed from the synchronizer before the router call and added back
	 * under its server name if the router fails. Both nodes must exist; otherwise it returns a
	 * distinct not-defined code. On success it forwards a peer-deleted event.
	 */
	public NIPeerConfigurationResult removePeer(NIPeerConfigurationElement peer) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException  {

		NISecuritySynchronizer securitySync = NISecuritySynchronizer.getSecuritySynchronizer();

		NIPeerConfigurationResult result = null;
		NIMessageRouterReturnStatus status = null;
		NIMessageRouterEssNodeData primary = null;
        NIMessageRouterEssNodeData secondary = null;

		primary = messageRouterSM.getEssNode("HMC1");
		secondary = messageRouterSM.getEssNode("HMC2");

		if ( null == peer || 
		      (null == peer.getSecondaryNodeIP()) ) {
			   logger.error( "Peer IP is null");
			   return new NIPeerConfigurationResultImpl(peer, false, -1099694077L);
		} 
		if( peer.getSecondaryNodeIP().isLoopbackAddress() ){
			logger.error("Peer address given as loopback address.... failing for invalid parameters");
			return new NIPeerConfigurationResultImpl(peer, false, -1099694077L);
		}

		if ( primary == null || secondary == null ) {
			logger.error("Peer SMC does not exist.");
			return new NIPeerConfigurationResultImpl(peer, false, -1099694069L);
		}


		// Both matching branches replace this nickname, and the non-matching branch returns, so
		// the placeholder never reaches addPeer.
		String peerNickName = "NO_ALTERNATE";

		status = new NIMessageRouterReturnStatus(-20);

		 
		if ( peer.getSecondaryNodeIP().equals( primary.getPrimaryIP() ) ) {
                peerNickName = primary.getEssServerName();
				securitySync.removePeer();
				status = messageRouterSM.removeEssNode(primary); 
		}
		else if ( peer.getSecondaryNodeIP().equals( secondary.getPrimaryIP() )) {
				peerNickName = secondary.getEssServerName();
                securitySync.removePeer();
				status = messageRouterSM.removeEssNode(secondary);
		}
		else {
			logger.error("Invalid peer IP address given actual = " + peer.getSecondaryNodeIP().getHostAddress() + " smc1 = " +
								primary.getPrimaryIP().getHostAddress() + " smc2 = " + secondary.getPrimaryIP().getHostAddress());
			return new NIPeerConfigurationResultImpl (peer, false, -1099694077L);
		}

		// -12: the node was not found, which also counts as removed
		if ((status.getStatus() == 9)
			 || (status.getStatus() == -12))
		{
			// With status -12, the result is success carrying NIResult.REASON_NODE_OFFLINE,
			// because translateReturnCode maps -12 to that reason and maps 9 to 0.
			result = new NIPeerConfigurationResultImpl (peer, true, translateReturnCode(status.getStatus()));
			logger.debug_general("Successfully removed peer ip = "+ peer.getSecondaryNodeIP().getHostAddress() + " rc = " + status.getStatus());
			   NIEventServerImpl.getForwarder().forwardEvent(new NIPeerDeletedEventImpl(peer));
		}
		else
		{
			logger.error("Remove peer failed MR rc = " + status.getStatus());
			securitySync.addPeer(peerNickName);
			result = new NIPeerConfigurationResultImpl (peer, false, translateReturnCode(status.getStatus()));
		}

		return result;
	}



	/**
	 * Maps message router statuses to result codes: -20 becomes 2, -12 becomes
	 * NIResult.REASON_NODE_OFFLINE, and 9 becomes 0. Any other status is logged and becomes 1; for
	 * example, -5 gives 1.
	 */
	private int translateReturnCode(int rc)
	{
		int return_code = 2;
		switch (rc)
		{
			case -20:
			  return_code = 2;
			  break;

			case -12:
			  return_code = NIResult.REASON_NODE_OFFLINE;
			  break;

			case 9:
			  return_code = 0;
			  break;

			default:
			 logger.error(" Translate return code message router rc = " + rc);
			 return_code = 1;
			 break;
		}
		return return_code;
	}

	
	/**
	 * Queries the box info server for the left and right node of the given pair and returns both
	 * elements, with null for a node that failed. The result codes follow the same pattern as
	 * testConnection. When the essni.debug.file property is set, the port is taken from
	 * debug_boxinfo_c0 (default 2794) for the left node and from debug_boxinfo_c1 (default 2894)
	 * for the right node, and a non-numeric value throws NumberFormatException.
	 */
	public NIESSDomainResult getMachineInfo(NIESSDomainElement hmcPair) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
	
	  	 NIESSDomainResult resultInfo = null;
		
		 NIESSDomainElement[] ess = new NIESSDomainElement[2];
		 
		 boolean node0Found = false;
         boolean node1Found = false;
         
       	 //Debug override of the box info server port
		 String parm = System.getProperty("essni.debug.file");
		 if ( parm != null ) {
			parm = System.getProperty("debug_boxinfo_c0", "2794");
			serverPort = Integer.parseInt(parm);
		 }
		 
		 // getCecInfo reads serverPort, so the port assignment above must come before this call.
		 ess[0] = getCecInfo(hmcPair.getLeftNode());

		//Debug override of the box info server port
		 parm = System.getProperty("essni.debug.file");
		 if ( parm != null ) {
			parm = System.getProperty("debug_boxinfo_c1", "2894");
			serverPort = Integer.parseInt(parm);
		 
		 }
		 
		 ess[1] = getCecInfo(hmcPair.getRightNode());
		 
		 node0Found = ( ess[0] == null ) ? false : true; 
		 node1Found = ( ess[1] == null ) ? false : true;
		 
		 if ( node0Found && node1Found ) {
			resultInfo = new NIESSDomainResultImpl( ess, true, 0L );
		 } else if ( (node0Found == false) && (node1Found == false) ) 
		    resultInfo = new NIESSDomainResultImpl( ess, false, -1099632631L );
		 else if ( node0Found == false )
		 	resultInfo = new NIESSDomainResultImpl( ess, false, -1099694072L );
	     else if ( node1Found == false )
	     	resultInfo = new NIESSDomainResultImpl( ess, false, -1099694071L );

		 return resultInfo;

	}

	/**
	 * Connects to the box info server at the given address and reads the
	 * storage unit id and node addresses from it.
	 * @param hmcCard address of the box info server
	 * @return the storage unit element, or null on failure
	 */
	private NIESSDomainElement getCecInfo(InetAddress hmcCard) {
		NIESSDomainElementImpl ess = null;
		String device = hmcCard.getHostAddress();
		
		NIMessageRouterSocketConnection connection = 
		  new NIMessageRouterSocketConnection(device, hmcCard, serverPort, true);
				
		try {
			// The establisher opens the connection on its own. The loop below only polls the
			// establisher's entry for this device until a primary socket appears.
			establisher.add(connection);	
			Socket socket = null;
			
			// Poll for 5 seconds waiting to connect.
			for ( int i = 0; i < 5000; i+=POLL_TIME ) {
				// The loop runs while i is below 5000 in steps of POLL_TIME, which is 20 sleeps of
				// 250 ms, about five seconds, before giving up.
				Thread.sleep(POLL_TIME);
				socket = establisher.get(device).getPrimarySocket();
				if ( socket != null ) break;
			}
			// The bare exception jumps to the catch block, so a connection timeout is logged and
			// the method returns null.
			if ( socket == null ) {
				throw new Exception();
			}
		
			BufferedReader in =
			  new BufferedReader(new InputStreamReader(socket.getInputStream()));
				
			// Only the first line is read. A null line, from a stream closed before any data,
			// makes the tokenizer throw, and the catch block turns that into a null return.
			String line = in.readLine();
		
			// StringTokenizer skips empty fields, so the line a@@b@c@d still yields four tokens.
			StringTokenizer tokens = new StringTokenizer(line, "@"); //TOKEN is '@'
			
            int numberOfTokens = tokens.countTokens();
            
            // Better be at least four (4) tokens defined!
			if ( numberOfTokens < 4 )
			{
				// With fewer than four tokens, ess is still null, so this return gives null, and
				// the finally block still releases the connection.
				logger.debug_general("Did not receive the correct number of fields.");
				return ess;
			}
				
			logger.debug_general("Receiving box info: " + line);
			tokens.nextToken(); // First field is not used.
			NIESSID essId = new NIESSID(tokens.nextToken());
			String leftNodeIpAddress = tokens.nextToken();
			String rightNodeIpAddress = tokens.nextToken();
			
			// getByName accepts literal addresses or host names. A name that does not resolve
			// throws UnknownHostException, which is caught and gives a null return.
			ess = new NIESSDomainElementImpl(essId,
				                               InetAddress.getByName(leftNodeIpAddress),
				                               InetAddress.getByName(rightNodeIpAddress),
										                                   null);
				
		} catch (Exception e) { 
			logger.error("Get info from " + hmcCard + " failed.");
		} finally {
				// On every path, including the early return, the establisher entry is stopped and
				// the connection is closed.
				establisher.stop(device);
				connection.close();
				connection = null;
				hmcCard = null;
		}
		
		return ess;
    }
	
/**
 * Assigns a storage unit to this console through the message router. It first rebuilds the current
 * association from the router nodes named with the unit id plus "0" and "1", taking the left
 * address from node 0's primary IP and the right address from node 1's secondary IP. If that
 * association equals the request, it reports success with code 0, makes no router call and sends
 * no event. Otherwise it assigns with the given force flag and, on success, sends an added event
 * when neither node existed before, or a modified event with the old and new element.
 */
public NIESSDomainResult addESSPlex(NIESSDomainElement address, boolean force) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException  {
		
		// The unit id and both node addresses must all be present; any null gives the
		// invalid-parameter code.
		if (address==null || address.getESS()== null || address.getLeftNode() == null|| address.getRightNode()==null){
			logger.error("NULL Storage unit address.");
			return new NIESSDomainResultImpl( (List) null, false, -1099694077L);
		}
		
		NIMessageRouterEssNodeData acNode = messageRouterSM.getEssNode(address.getESS().toString()+"0");
		NIMessageRouterEssNodeData bcNode = messageRouterSM.getEssNode(address.getESS().toString()+"1");
		NIESSDomainElementImpl baseESS = new NIESSDomainElementImpl(address.getESS());
		
		//Get IP Addresses
		if (acNode!=null){
			baseESS.setLeftNode(acNode.getPrimaryIP());
		}
		if (bcNode!=null){
			baseESS.setRightNode(bcNode.getSecondaryIP());
		}

		// No event is sent if the association does not change.
		NIESSDomainResult resultInfo;

		// A router exception during assignment gives code 2. A failed router result is returned
		// unchanged, with no event.
		if (!baseESS.equals(address)){
			try {
				resultInfo = messageRouterSM.assignStorageUnit(address,force);
			} catch (Exception ex) {
				logger.error("Exception during add storage unit");
				logger.throwable(ex);
				return new NIESSDomainResultImpl( (List) null, false, 2L);
			}

			if (!resultInfo.isSuccessful()){
				logger.warning("Failure adding storage unit.");
				return resultInfo; 
			}

			NIEventForwarder server = NIEventServerImpl.getForwarder();
			if ((acNode==null) && (bcNode==null))
			{
				NISecurityTableNodeEntry acEntry = NISecurityTable.getSecurityTable().getSecurityTableEntry(address.getESS().toString()+"0");
				NISecurityTableNodeEntry bcEntry = NISecurityTable.getSecurityTable().getSecurityTableEntry(address.getESS().toString()+"1");
				// A missing security table entry is reported as status 1 and unsecured in the
				// added event.
				int acStatus = 1;
				if (acEntry!=null)
				{
					acStatus = acEntry.getConnectionStatus();
				}
				int bcStatus = 1;
				if (bcEntry!=null)
				{
					bcStatus = bcEntry.getConnectionStatus();
				}
				boolean acSecured = false;
				if (acEntry!=null)
				{
					acSecured = acEntry.isSecured();
				}
				boolean bcSecured = false;
				if (bcEntry!=null)
				{
					bcSecured =  bcEntry.isSecured();
				}

				// set the connect status to node status;
				NIESSDomainElementImpl newAssoc = new NIESSDomainElementImpl (address.getESS().toString(),address.getLeftNode(),address.getRightNode(),acStatus,bcStatus,acSecured,bcSecured);
				server.forwardEvent( new NIESSDomainElementAddedEventImpl(newAssoc) );
			}
			else
			{
				// The modified event carries the association rebuilt from the router before the
				// change, followed by the requested one.
				server.forwardEvent( new NIESSDomainElementModifiedEventImpl(baseESS,address) );
			}
		}
		else
		{
			// If the request already matches, the result is success with code 0 and no event.
			resultInfo = new NIESSDomainResultImpl((List) null, true, 0L);
		}

		return resultInfo;
	}
	
	
	
/**
 * Unassigns a storage unit. Both router nodes for the unit id plus "0" and "1" must exist;
 * otherwise it returns the invalid-parameter code. It overwrites the caller's element in place
 * with both nodes' primary IPs before calling the router, and it forwards a removed event,
 * carrying only the unit id, when the router reports success. The router result is returned as is.
 */
public NIESSDomainResult removeESSPlex(NIESSDomainElement address, boolean force) throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
		
   		NIESSDomainResult resultInfo = null;
   		
   		if (address==null || address.getESS()== null){
			logger.error("NULL Storage unit address.");
			return new NIESSDomainResultImpl((List) null, false, -1099694077L);
		}
		
		NIESSDomainElementImpl baseESS = new NIESSDomainElementImpl(address.getESS());
		try {
			NIMessageRouterEssNodeData acNode = messageRouterSM.getEssNode(address.getESS().toString()+"0");
			NIMessageRouterEssNodeData bcNode = messageRouterSM.getEssNode(address.getESS().toString()+"1");
			
			// The cast below requires the caller's element to be an NIESSDomainElementImpl. Any
			// other implementation throws ClassCastException, which the catch block turns into
			// code 2.
			if (acNode==null || bcNode==null)
			{
				return new NIESSDomainResultImpl((List) null, false, -1099694077L);
			}
			else
			{
				((NIESSDomainElementImpl)address).setLeftNode(acNode.getPrimaryIP());
				((NIESSDomainElementImpl)address).setRightNode(bcNode.getPrimaryIP());
			}

			// A failed result from the router is returned without an event.
			resultInfo = messageRouterSM.unAssignStorageUnit(address,force);
			if ( resultInfo.isSuccessful() )
			{
				NIEventForwarder server = NIEventServerImpl.getForwarder();
				server.forwardEvent( new NIESSDomainElementRemovedEventImpl(baseESS) );
			}

	    } catch (Exception ex) {
			logger.throwable(ex);
			return new NIESSDomainResultImpl((List) null, false, 2L);
        }

		return resultInfo;
	}

    /**
     * Sets the peer through the message router using the supplied credentials. A null peer, a null
     * primary IP, or missing authentication, password or user name returns the invalid-parameter
     * code through errorExit, and a router exception returns code 2. On success it forwards a
     * peer-set event and adds HMC2 to the security synchronizer. The router result is returned
     * unchanged on both success and failure.
     */
    public NIESSDomainResult setPeerPlex(NIPeerConfigurationElement peer, NIAuthenticationInfo  authentication)  throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException  {

		logger.debug_general("ICS-SETP: Start");
        NISecurityTable.getSecurityTable().getBaseSecurityTableEntry();
        NIESSDomainResult resultInfo = null;
       
        if (peer == null ||
            peer.getPrimaryNodeIP()== null ){
            return errorExit(NIResult.REASON_INVALID_PARAMETERS, "NULL peer config.");
        }
      
        if (authentication == null ||
            authentication.getPassword()==null ||
            authentication.getUsername() == null){
            return errorExit(NIResult.REASON_INVALID_PARAMETERS, "NULL authentication info.");
        }
      
       
        try {
            logger.debug_general("InitCS-SETP: Call messageRouterSM");
            resultInfo = messageRouterSM.setPeerPlex(peer, authentication);
        } catch (Exception ex) {
            logger.throwable(ex);
            return errorExit(2, "Exception from setPeerPlex ");
        }


        if (!resultInfo.isSuccessful() ){
            logger.warning("ICS-SETP: Failure setPeerPlex.");
            return resultInfo; 
        }
       
        NIEventForwarder server = NIEventServerImpl.getForwarder();
        logger.debug_general("InitCS-SETP: Forward Event");
        server.forwardEvent( new NIPeerSetEventImpl(peer) );
        logger.debug_general("InitCS-SETP: Sync");
        NISecuritySynchronizer.getSecuritySynchronizer().addPeer("HMC2");
        
        logger.debug_general("InitCS-SETP: End");
        return resultInfo;

    }

    /**
     * Logs the message with the ICS-SETP prefix and returns a failed result with a null list and
     * the given code.
     */
    private NIESSDomainResult errorExit(int errVal, String msg) {
        logger.error("ICS-SETP: "+msg);
        return new NIESSDomainResultImpl((List) null, false, errVal);
    }

    

    /**
     * Removes the peer from the plex as a state loop: lock with action 4 (1), validate (2), online
     * checks (3), removal (4) and complete (7). A lock failure ends the loop at once, skipping
     * state 7 so that nothing is unlocked. Validation failures and non-forced online failures go
     * to state 7, which commits and unlocks. The router's result is returned when state 4 ran;
     * otherwise a result is built from result and errorCode.
     */
    public NIESSDomainResult removePeerPlex(NIPeerConfigurationElement peer, boolean force)  throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {
    	final NISecuritySynchronizer securitySync = NISecuritySynchronizer.getSecuritySynchronizer();
    	NISecurityTable mTable = NISecurityTable.getSecurityTable();
		NISecurityTableNodeEntry baseEntry = mTable.getBaseSecurityTableEntry();
		NISecurityTableNodeEntry peerEntry = baseEntry.getPartner();		
		boolean complete = false;
		NIESSDomainResult resultInfo = null;
		int errorCode	= 0;
		boolean result	= true;
		
		mTable.getAllStorageFacilityEntries();
		int stateIP = 1;
        
        logger.debug_general("Unpeer: Parameters passed in. Node: " 
                                + peer
                                + "Force Option: " + force);

		try {
		while (! complete)
		{
			switch (stateIP)
			{
				case 1: // lock table
					logger.debug_general("Unpeer: In LOCK_TABLE");
					if (!mTable.lock(4)) {
						errorCode = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(
								mTable.getCurrentAction());
						logger.error("Peer: Failed to Unpeer " + "SMC" + " from the Storage Plex because Table is locked for action: " + errorCode);
						stateIP = 7;
						complete = true;
						result = false;
						break;
					}					
					stateIP = 2;
					break;
					
				case 2: // validate command
					logger.debug_general("Unpeer: In VALIDATE_COMMAND");
					// With no partner entry there is no peer to remove, so the flow reports
					// NIResult.REASON_PEER_NOT_DEFINED.
					if( peerEntry == null) {
						logger.error("Unpper: No Peer defined for this Plex.");
						errorCode = NIResult.REASON_PEER_NOT_DEFINED;
						result = false;
						stateIP = 7;
						
					} else if ( peer == null || peer.getSecondaryNodeIP() == null ){
						logger.error("Unpeer: Node passed in is null or the secondary IP is null"
                                        + peer);
						errorCode = NIResult.REASON_INVALID_PARAMETERS;
						result = false;
						stateIP = 7;
						
					} else if( peer.getSecondaryNodeIP().isLoopbackAddress() ){
						logger.error("Unpeer: Peer address given as loopback address.  Failing for invalid parameters");
						errorCode = NIResult.REASON_INVALID_PARAMETERS;
						result = false;
						stateIP = 7;					
					} else {
						stateIP = 3;
					}
					break;
					
				case 3: // node online check
					logger.debug_general("Unpeer: In NODE_ONLINE_CHECK");
					//Must check State of the Peer node. Also, we must check the state of each node defined in the table incase we are 
					//Removing either the left node or the right node in the rack.
					
					if( 0 != peerEntry.getConnectionStatus()) {
						// A peer with status 2 gets one failure code, and any other non-zero
						// status gets another. Both mark the check as failed.
						logger.error("Unpeer: The Peer node is offline or Fenced.  Status = " + peerEntry.getConnectionStatus());
						if (2 == peerEntry.getConnectionStatus()) {
							errorCode = -1099632618;
						}
						else
						{
							errorCode = -1099632632;
						}
						stateIP = 7;					
						result = false;
					}
					
					// Every storage facility entry is checked, and each entry with a non-zero
					// status overwrites errorCode. The code chosen depends on the peer's status
					// value, so only the last offline unit's code remains.
					ListIterator itemList = mTable.getAllStorageFacilityEntries().listIterator(0);
					while (itemList.hasNext()) {
						NISecurityTableStorageFacilityEntry storageObject = 
								(NISecurityTableStorageFacilityEntry) itemList.next();

						if( 0 != storageObject.getConnectionStatus()) {
							logger.debug_general("Unpeer: Storage Unit Offline or Fenced. " + 
													storageObject.getNodeName() + 
													"Status: " + 
													storageObject.getConnectionStatus());
							if (2 == peerEntry.getConnectionStatus()) {
								errorCode = -1099632618;
								result = false;
							} else {
								errorCode = -1099632631;
								result = false;
							}
						}						
					}
					
					// force overrides any failure found in this state by clearing both result and
					// errorCode. Failures from the lock and validation states cannot be forced.
					if (false == result){
						if (force){
							logger.debug_general("Unpeer: We failed initially failed but are forced to continue.");
							result = true;
							errorCode = 0;
							stateIP = 4;
						} else {
							stateIP = 7;
						}
					} else {
						stateIP = 4;
					}
					break;
					
				case 4: // remove peer
					String peerNickName;
					NIMessageRouterEssNodeData primary = null;
			        NIMessageRouterEssNodeData secondary = null;
			        
					primary = messageRouterSM.getEssNode("HMC1");
					secondary = messageRouterSM.getEssNode("HMC2");
					
					 
					// The synchronizer nickname is the HMC1 server name when the given secondary
					// IP equals HMC1's primary IP, and otherwise the HMC2 server name.
					if ( peer.getSecondaryNodeIP().equals( primary.getPrimaryIP() ) ) {
			                peerNickName = primary.getEssServerName();
							
			        }
					else {
							peerNickName= secondary.getEssServerName();
							
					}
					logger.debug_general("InitCS-SETP: Call messageRouterSM");
					
					// The peer is removed from the synchronizer before the router call and
					// restored by addPeer below if the router fails, matching removePeer.
					securitySync.removePeer();
					
					resultInfo = messageRouterSM.removePeerPlex(peer,force);
					errorCode = resultInfo.getCode();
					result = resultInfo.isSuccessful();
					
					if ( result ) {
						logger.debug_general("Successfully removed peer ip = "+ peer.getPrimaryNodeIP().getHostAddress());
						NIEventServerImpl.getForwarder().forwardEvent(new NIPeerDeletedEventImpl(peer));
					} else{
						securitySync.addPeer(peerNickName);
					}
					
					stateIP = 7;
					break;
					
				case 7: // complete
					logger.debug_general("Discontinue completed with success: " + result + " ErrorCode: " + errorCode);
					// The base state is reset and committed before the unlock, so the committed
					// table never shows a leftover in-progress state.
					mTable.getBaseSecurityTableEntry().setState(0);
					mTable.commit();
					//Release the lock on the table
					mTable.unlock();
					complete=true;
					break;
			}
			
		}
		} catch (Exception e) {
			logger.error("Unpeer: Caught exception while removing peer at State: " + stateIP);
			logger.throwable(e);
			errorCode = 2;
			// The exception path records last action 6, resets the base state, unlocks and
			// commits. resultInfo may still hold a router result if the exception came after state
			// 4's router call.
			mTable.setLastActionPerformed(6);
			mTable.getBaseSecurityTableEntry().setState(0);
			result = false;
			mTable.unlock();
			mTable.commit();
		}
		
		if (resultInfo==null)
			resultInfo = new NIESSDomainResultImpl((List) null, result, errorCode);
		
		return resultInfo;
	}

    /**
     * Returns the plex to its uninitialized form, but only when no storage units and no partner
     * remain. It clears the encrypted key, the secured flag and the nickname, records last action
     * 9, commits, and resets the authentication password. On success it forwards a discontinued
     * event and, when removeResources is set, asks the synchronizer to clear local accounts and
     * settings, only logging a failure. The result always carries an empty element array.
     */
    public NIESSDomainResult discontinuePlex(boolean removeResources)  throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

    	 NISecurityTable table = NISecurityTable.getSecurityTable();
 		NISecurityTableNodeEntry baseEntry = table.getBaseSecurityTableEntry();
 		NISecurityTableNodeEntry peerEntry = baseEntry.getPartner();		

 		boolean complete = false;
 		boolean success = true;
 		int errorReason = 0;
 		int stateIP = 1;
 		// The nickname and address are captured before state 3 sets the nickname to null, so the
 		// event carries the values from before the discontinue.
 		String plexNickname = table.getStoragePlexNickname();
 		InetAddress mcIP = baseEntry.getNodeIP();
 		
 		
         try {
         while (! complete)
         {
                 switch (stateIP)
                 {
                         case 1: // lock table
                        	 logger.debug_general("Discontinue State: LOCK_TABLE");
                               	// A failed lock ends the loop at once, so state 6 never unlocks
                               	// and no event is sent.
                               	if (!table.lock())
             					{
             						errorReason = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(
             								table.getCurrentAction());
             						logger.error("Discontinue: Failed to Initiate the Storage Plex because Table is locked for action: " 
             											+ errorReason );
             						stateIP = 6;
             						complete = true;
             						success = false;
             						break;
             					}
             					// The flow moves from 1 straight to 3, since there is no state 2.
             					stateIP = 3;
                                 break;                  

                         case 3: // check resources
                        	 logger.debug_general("Discontinue State: CHECK_RESOURCES");
         					//Ensure that there are no Storage Units or peer assigned to this plex
         					if (!table.getAllStorageFacilityEntries().isEmpty() || (peerEntry!=null))
         					{
         						// Any remaining storage facility entry or partner stops the
         						// discontinue before any table change.
         						logger.error("Discontinue: Failed because resources are still assigned");
         						errorReason = -1099632620;
         						success = false;
         						stateIP = 6;
         						break;
         					}
         					
         					//Return the table to the uninitialize defaults
         					table.getBaseSecurityTableEntry().setEncryptedAuthenticatedKey(null);
         					table.getBaseSecurityTableEntry().setSecured(false);
         					table.setLastActionPerformed(9);
         					table.setStoragePlexNickname(null);               					
         					
         					// The commit comes before the password reset, so the cleared table is
         					// written even if the reset then throws into the catch block.
         					table.commit();

         					NIAuthenticationService.getInstance().resetPassword();
         					
         					stateIP = 6;
         					break;
         					
                         case 6: // complete
                        	logger.debug_general("Discontinue completed with success: " + success + " ErrorCode: " + errorReason);
         					//Return the state to base
         					table.getBaseSecurityTableEntry().setState(0);
         					//Release the lock on the table
         					table.unlock();
        					// Unlike the other state loops, this complete step unlocks without
        					// committing the state reset.
        					complete=true;
        					
        					//Forward event to indicate completion
        					if (success)
         					{
       						   NIEventServerImpl.getForwarder().forwardEvent(new NIStoragePlexDiscontinuedEventImpl(mcIP,plexNickname,removeResources));
        						
           					      if (removeResources)
            					  {
             						String msg = "Discontinue resetting user accounts to default successful: ";
             						NISecuritySynchronizer smcData = NISecuritySynchronizer.getSecuritySynchronizer();
             						// Clearing accounts is requested only after a successful
             						// discontinue with removeResources set.
             						NISynchronizationData data = new NISynchronizationData(NISynchronizationData.CLEAR_LOCAL_ACCOUNTS_AND_SETTINGS);
             						NISecurityResult nsr_result = smcData.performRequest(data);
             			            if (!nsr_result.isSuccessful()) 
             			            {
             			               logger.error(msg + " failed with error " + nsr_result.getCode());
             			            }
         						  }
           					      else
           					      {
           					    	  logger.error(" true");
           					      }
         					}
        					
                            break;
                                 
                 }
                 
         }
         } catch (Exception e) {
        	 logger.error("Discontinue: Caught exception while in discontinuing a Storage Plex State: " + stateIP);
        	 logger.error("Discontinue: " + e.getStackTrace().toString());
        	 // The exception path records last action 9 and unlocks and commits, but it does not
        	 // restore values that state 3 already cleared.
        	 errorReason = 2;
        	 table.setLastActionPerformed(9);
        	 table.getBaseSecurityTableEntry().setState(0);
        	 success = false;
        	 table.unlock();
        	 table.commit();
         }
          
        NIESSDomainResult  resultINFO = null;
        
 		// The empty array gives callers a non-null but empty element list in every outcome.
 		NIESSDomainElement[] updatedESSPlex = new NIESSDomainElement[0];
        resultINFO = new NIESSDomainResultImpl(updatedESSPlex, success, errorReason);       
        return resultINFO; 


    }
    /**
     * Changes the plex password through a change-password transaction. The format is checked
     * before any locking and gives its own failure code. When initiatePlex has set tableLocked,
     * the table is treated as locked and left locked. Otherwise the method takes the lock itself
     * and releases it at the end. The transaction runs only when the base entry is in state 0 and
     * secured. A transaction exception becomes the result, and a lock failure gives a code derived
     * from the action in progress.
     */
    public NIESSDomainResult modifyPasswordPlex(String newPassword)  throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

    	NISecurityTable table = NISecurityTable.getSecurityTable();
    	NIESSDomainResult netLoopResultINFO = new NIESSDomainResultImpl();
    	NITransactionManager transMgr = NITransactionManager.getInstanceOf();
 		boolean localLock = false;
 		logger.debug_general("Start modify password plex");
 		 
 		 if (!NIPasswordService.isPasswordFormatValid(newPassword))
         {
             return new NIESSDomainResultImpl( (List) null, false, -1099689725L);
         }
 		 
         // The table may already be locked by initiatePlex
         if(tableLocked)
         {
                 // No lock call is made here, and the cleanup below leaves the unlock to
                 // initiatePlex.
                 localLock = true;
         }
         else
         {
                 localLock = table.lock();
         }

 		if (localLock)
 		{
 			try{
 				// A non-zero base state skips the transaction with only a log line, so the
 				// default-constructed result is returned.
 				if (table.getBaseSecurityTableEntry().getState() == 0)
 				{
 					// An unsecured base entry means no plex is assigned yet, so it gets a distinct
 					// failure code instead of a transaction.
 					if (table.getBaseSecurityTableEntry().isSecured())
 					{
 						//change password through MC transaction
 				        NIChangePasswordTransaction transaction = new NIChangePasswordTransaction(newPassword);
 				         
 				        try {
 				      	  // A commit that does not throw is reported as success with code 0. The
 				      	  // transaction's own return value is not used here, unlike in
 				      	  // modifyNicknamePlex.
 				      	  transMgr.commit(transaction);
 				      	  netLoopResultINFO = new NIESSDomainResultImpl((List) null, true, 0L);
 				        } catch (NITransactionException ex){
 				      	  netLoopResultINFO = new NIESSDomainResultImpl(ex);
 				        }
 					}
 					else
 					{
 						logger.error("Management console unassigned.");
 						netLoopResultINFO = new NIESSDomainResultImpl((List) null, false, -1099632626L);
 					}
 				}
 				else
 				{
 					logger.error("Fenced "+ table.getBaseSecurityTableEntry().getState());
 				}
 			}
 			catch (Exception ex)
 			{
 				// An unexpected exception is only logged, and the cleanup below still runs, so an
 				// own lock is still released.
 				logger.error("Caught unexpected error");
 				logger.throwable(ex);
 			}
 		}
 		else
 		{
 			// When the lock was not obtained, the cleanup below neither unlocks nor commits.
 			logger.error("Currently locked");
 			int errorreason = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(
 					table.getCurrentAction());
 			netLoopResultINFO = new NIESSDomainResultImpl( (List) null, false, errorreason);
 		}
        
         // With a borrowed lock only the current action is updated, and the caller unlocks later;
         // otherwise, if this method took the lock, it must reset the state and release it here.
         if(tableLocked){
                 // We've begun driving a new transaction
                 // Update the table to reflect this
                 table.setCurrentAction(1);
                 // With a borrowed lock, current action 1 is committed; initiatePlex resets it to
                 // 0 in its next state.
                 table.commit();
         }
         else if (localLock)
         {
                 // With its own lock, the method restores action and state to 0 and commits before
                 // unlocking, so the next caller finds a base-state table.
                 table.setCurrentAction(0);
                 table.getBaseSecurityTableEntry().setState(0);
                 table.commit();
                 table.unlock();
         }

         return netLoopResultINFO;
 	}
    
    
    /**
     * Changes the plex nickname through a change-nickname transaction, with the same lock reuse,
     * state 0 and secured checks, and cleanup as modifyPasswordPlex. The nickname is not
     * validated, and the transaction manager's own result is returned. initiatePlex relies on this
     * method running with its lock already held.
     */
    public NIESSDomainResult modifyNicknamePlex(String newNickname)  throws NIUnavailableServerException, NIServerException, NIUnsupportedException, NIUnauthorizedServerException {

    	NISecurityTable table = NISecurityTable.getSecurityTable();
    	NIESSDomainResult  netLoopResultINFO= new NIESSDomainResultImpl();
    	NITransactionManager transMgr = NITransactionManager.getInstanceOf();
 		boolean localLock = false;
 		 
         // The table may already be locked by initiatePlex
         if(tableLocked)
         {
                 // tableLocked is set only by initiatePlex, so in that case the lock is already
                 // held and must not be taken again.
                 localLock = true;
         }
         else
         {
                 localLock = table.lock();
         }

 		if (localLock)
 		{
 			try{
 				// A base entry not in state 0 skips the transaction, and the default-constructed
 				// result is returned.
 				if (table.getBaseSecurityTableEntry().getState() == 0)
 				{
 					if (table.getBaseSecurityTableEntry().isSecured())
 					{
 						//change nickname through MC transaction
 				        NIChangeNicknameTransaction transaction = new NIChangeNicknameTransaction(newNickname);
 				         
 				        try {
 				      	  // The transaction manager's result is returned directly, so its code
 				      	  // decides whether initiatePlex goes on or reverts.
 				      	  netLoopResultINFO = transMgr.commit(transaction);
 				        } catch (NITransactionException ex){
 				      	  netLoopResultINFO = new NIESSDomainResultImpl(ex);
 				        }
 					}
 					else
 					{
 						logger.error("Management console unassigned.");
 						netLoopResultINFO = new NIESSDomainResultImpl((List) null, false, -1099632626L);
 					}
 				}
 				else
 				{
 					logger.error("Fenced "+ table.getBaseSecurityTableEntry().getState());
 				}
 			}
 			catch (Exception ex)
 			{
 				// Only the message is logged here, without the stack trace, and the cleanup below
 				// still runs.
 				logger.error("Caught unexpected error: "+ex.getMessage());
 			}
 		}
 		else
 		{
 			logger.error("Currently locked");
 			int errorcode = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(
 					table.getCurrentAction());
 			netLoopResultINFO = new NIESSDomainResultImpl((List) null, false, errorcode);
 		}
        
         // A borrowed lock commits current action 1 and stays held for the caller, which
         // initiatePlex then resets before the password step.
         if(tableLocked){
                 // We've begun driving a new transaction
                 // Update the table to reflect this
                 table.setCurrentAction(1);                 
                 table.commit();
         }
         else if (localLock)
         {
                 // With its own lock, the method resets action and state to 0 and commits before
                 // releasing the lock.
                 table.setCurrentAction(0);
                 table.getBaseSecurityTableEntry().setState(0);
                 table.commit();
                 table.unlock();
         }

         return netLoopResultINFO;
 	}

}
