/*
 * Keeps this server's repository of user accounts, groups and security settings consistent with a
 * peer server, using a single background thread that drains a work queue. Callers hand a request
 * to performRequest, which queues it, wakes the thread and blocks for up to 50 seconds for the
 * result that handleResult posts. Peer messages and recovery tool packets go through the same
 * queue and the same dispatch in processRequest. When a peer is configured, updates that touch
 * both sides run in two phases: the thread sets locked, sends the change to the peer, and changes
 * the local database only when the peer's response carries the matching transaction ID. The unlock
 * call in performRequest ends that transaction. The alternate address and the alternateConfigured
 * flag, both set by setAlternateServer, decide whether work is mirrored to the peer or applied
 * only locally.
 */
package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.communication.extensions.server.NICommunicationServer;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.results.NISecurityResultImpl;
import com.ibm.storage.ess.ni.security.common.NIRecoveryToolPacket;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;
import com.ibm.storage.ess.ni.security.common.NIServerConfiguration;
import com.ibm.storage.ess.ni.security.common.NISynchronizationData;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * The instance is its own worker thread. getSecuritySynchronizer only builds it, which through
 * setAlternateServer also starts the communicator; the loop in run begins only once start is
 * called on this instance.
 */
public class NISecuritySynchronizer extends Thread {

    private static final Logger logger = NILoggerFactory.getLogger(NISecuritySynchronizer.class);
	
	/**
	 * Sentinel passed to setAlternateServer to mean that there is no peer. It is compared with
	 * equals, and a null name is treated the same way.
	 */
	public static final String NO_ALTERNATE = "NO_ALTERNATE";
	
	/**
	 * Created by the first setAlternateServer call and only retargeted after that. Every message
	 * to the peer goes through its send, whose boolean result decides whether
	 * FAILED_SEND_TO_ALTERNATE is reported.
	 */
	private NIMRSecurityCommunicator communicator = null;
	private NISecurityDatabaseHelper databaseHelper = null;
	/**
	 * True only while a named peer is set. It decides whether caller requests are mirrored to the
	 * peer or applied locally. It also decides whether requests and responses from the peer are
	 * handled or dropped.
	 */
	private boolean alternateConfigured;
	/**
	 * FIFO of pending objects: recovery tool packets, synchronization data and server
	 * configurations. Callers append and run removes index 0. Vector's own synchronized methods
	 * keep these cross-thread add and remove calls consistent.
	 */
	private Vector workQueue = new Vector(20);
	private static NISecuritySynchronizer securitySynchronizer = null;
	/**
	 * Loop flag for run. It is set at the start of run and cleared by shutdown.
	 */
	private boolean alive = false;
	/**
	 * Set when a two-phase transaction with the peer starts. While it is set, new caller requests
	 * and peer requests fail with LOCAL_BUSY. Only unlock clears it, and performRequest calls
	 * unlock after the result arrives or the wait times out.
	 */
	private boolean locked = false;
	/**
	 * Transaction ID of the outstanding two-phase transaction. A response from the peer is acted
	 * on only if its ID equals this value.
	 */
	private int curTransactionID;
	/**
	 * The SINGLE_UPDATE_BOTH request being processed. It is kept so the same update can be applied
	 * locally once the peer reports success.
	 */
	private NISynchronizationData lastRequest;
	/**
	 * Result handed from the worker thread to the caller waiting in performRequest. It stays null
	 * until handleResult runs, and performRequest reports null as REQUEST_TIMED_OUT.
	 */
	private NISecurityResult currentResult;
	/**
	 * Monitor the worker waits on while the queue is empty; notifyOfWorkToDo signals it.
	 */
	private Object peerDataWaitObject = new Object();
	/**
	 * Monitor a performRequest caller holds and waits on; handleResult signals it through
	 * notifyResponseIsReady.
	 */
	private Object responsesWaitObject = new Object();
	
	private NISecuritySynchronizer(String alternateServer)
	{
		// The helper must be set before setAlternateServer runs, because setAlternateServer
		// creates and starts the communicator, which is given this object.
		databaseHelper = NISecurityDatabaseManager.getDatabaseHelper();
		setAlternateServer(alternateServer);
	}
	
	public static NISecuritySynchronizer getSecuritySynchronizer()
	{
		// The first call builds the instance with no peer; a peer is added later through addPeer.
		if (securitySynchronizer == null)
		{
			securitySynchronizer = new NISecuritySynchronizer(NO_ALTERNATE);
		}
		
		return securitySynchronizer;
	}

	public synchronized void addPeer(String serverName)
	{
		// The out-of-sync flag is set before anything else, so it stays set if any later step
		// fails. It is cleared only after the overwrite below succeeds. Because this method is
		// synchronized, it cannot interleave with removePeer or with another performRequest; its
		// own call to performRequest re-enters the same monitor.
		int rc = databaseHelper.updateOutOfSyncHMCsField(true);
		if (rc != 0)
		{
            logger.error("Failed to update outOfSyncHMCs field, rc = 0x" + Integer.toHexString(rc));
		}
		
		setAlternateServer(serverName);
		// The peer is told this side's configuration. After setAlternateServer with a real name,
		// alternateConfigured is true; with null or NO_ALTERNATE it would be false.
		if (communicator.send(new NIServerConfiguration(alternateConfigured)))
		{
			// Perform an overwrite repository request to the alternate
	        NISecurityResult result = performRequest(new NISynchronizationData(NISynchronizationData.OVERWRITE_ACC_ON_PEER));
	        // performRequest runs the overwrite on the worker thread as
	        // handleResyncOverwriteRequest(false). It returns only after the peer's resync
	        // response is processed, or with REQUEST_TIMED_OUT after 50 seconds.
	        if (!result.isSuccessful())
	        {
                logger.error("Failed to sync/overwrite repositories and return code is 0x" + Integer.toHexString(result.getCode()));
	            
	            // On failure, a background overwrite is started if it reports needToRun. An
	            // IllegalThreadStateException from start is logged and not rethrown.
	            NIOverwriteBackgroundRequest request = NIOverwriteBackgroundRequest.getOverwriteBackgroundRequest();
	            if (request.needToRun())
	            {
                    try
                    {
                        request.start();
                    }
                    catch (IllegalThreadStateException e)
                    {
                        logger.throwable(e);
                    }
	            }
	        }
	        else
	        {
	    		// Reached only when the full overwrite succeeded, so the repositories are now
	    		// marked as in sync.
	    		rc = databaseHelper.updateOutOfSyncHMCsField(false);
	    		if (rc != 0)
	    		{
	                logger.error("Failed to update outOfSyncHMCs field, rc = 0x" + Integer.toHexString(rc));
	    		}
	        }
		}
		else
		{
            logger.error("Failed to send configuration message to alternate. Therefore, unable to sync/overwrite user accounts");				
		}
	}
	
	public synchronized void removePeer()
	{
		// The peer is told it no longer has a partner. The local side still drops to no alternate
		// even if that send fails.
		if (!communicator.send(new NIServerConfiguration(false)))
		{
            logger.error("Failed to send configuration message to alternate");			
		}

		setAlternateServer(NO_ALTERNATE);
	}
	
	/**
	 * Not synchronized. It is called from the synchronized addPeer and removePeer, and also from
	 * the worker thread through processRequest and handleAliveMessage.
	 */
	public void setAlternateServer(String serverName)
	{
		NIMessageRouterAddress alternate;
		
		// Without a peer, the address still names "HMC2", so the communicator has a target. With
		// alternateConfigured false, the request handlers do not use the peer.
		if (serverName == null || serverName.equals(NO_ALTERNATE))
		{
			// No alternate server is configured.
			alternate = new NIMessageRouterAddress(7, "HMC2"); //$NON-NLS-1$
			alternateConfigured = false;
		}
		else
		{
			// An alternate server has been defined.
			alternate = new NIMessageRouterAddress(7, serverName);
			alternateConfigured = true;
		}
		
		// The first call creates the communicator, passing this object, and starts it. Later calls
		// only change its target address.
		if (communicator == null)
		{
			communicator = new NIMRSecurityCommunicator(alternate, this);
			communicator.start();
		}
		else
		{
			communicator.setAlternateAddress(alternate);
		}
	}
	
	/**
	 * Ends the current transaction by clearing the lock, the posted result and the kept
	 * SINGLE_UPDATE_BOTH request. Its only caller is performRequest, after the wait.
	 */
	private void unlock()
	{
		locked = false;
		currentResult = null;
		lastRequest = null;
	}

	public void run()
	{
		alive = true;
		
		// Sent once at startup, so a configured peer learns that this side is back.
		if (alternateConfigured)
		{
			// I am coming back up, so send an alive message to the peer, if configured.
			communicator.send(new NISynchronizationData(NISynchronizationData.ALIVE_MESSAGE));
            logger.debug_general("Sent alive message to peer");
		}
		
		while (alive)
		{
			// waitForWork returns after a notify or an interrupt. The loop then re-tests alive and
			// the queue size, so a wake-up with no work only loops again.
			if (workQueue.size() == 0)
			{
				waitForWork();
			}
			else
			{
				processRequest(workQueue.remove(0));
			}
		}		
	}

	/**
	 * Dispatches on the runtime type of the dequeued object. An unrecognised object is only logged
	 * and no result is posted, so a waiting performRequest caller ends with REQUEST_TIMED_OUT.
	 */
	private void processRequest(Object object)
	{
		if (object instanceof NIRecoveryToolPacket)
		{
			processRecoveryToolRequest((NIRecoveryToolPacket) object);
		}
		else if (object instanceof NISynchronizationData)
		{
			processSynchronizationTransaction((NISynchronizationData) object);
		}
		else if (object instanceof NIServerConfiguration)
		{
			String newAlternate;
			
			// A configuration message describes the peer's view. When the peer says it has an
			// alternate, this side targets "HMC1"; otherwise it drops to no alternate.
			if (((NIServerConfiguration) object).isAlternateConfigured())
			{
				// The alternate is configured, communicate with HMC1.
				newAlternate = "HMC1"; //$NON-NLS-1$
			}
			else
			{
				// No alternate has been defined.
				newAlternate = NO_ALTERNATE;
			}
            logger.debug_general("Received a configuration change");
			setAlternateServer(newAlternate);
		}
		else
		{
            logger.error("Security Synchronization object received an invalid request: " + object);
		}
	}
	
	/**
	 * Only a REQUEST_TYPE packet carrying RESET_REQUEST or RESYNC_REQUEST is acted on. The other
	 * branches only log and post no result, so a caller waiting in performRequest gets
	 * REQUEST_TIMED_OUT.
	 */
	private void processRecoveryToolRequest(NIRecoveryToolPacket request)
	{
		int packetType = request.getPacketType();
		int requestData = request.getRequestData();
		
		switch (packetType)
		{
			case NIRecoveryToolPacket.REQUEST_TYPE:
				switch (requestData)
				{
					case NIRecoveryToolPacket.RESET_REQUEST:
                        logger.debug_general("Security Synch received a reset request.");
						handleResetRequest();
						break;
					case NIRecoveryToolPacket.RESYNC_REQUEST:
                        logger.debug_general("Security Sync received a resynchronize request.");
						handleResyncOverwriteRequest(true);
						break;
					default:
			            logger.error("Security Synch received unsupported recovery tool request type of " + requestData);
				}
				break;
			default:
	            logger.error("Security Synch received unsupported recovery tool packet type of " + packetType);
		}
	}

	/**
	 * Recreates the default admin account in the local repository only; nothing is sent to the
	 * peer. The result is posted immediately, and it is LOCAL_BUSY when a transaction is in
	 * progress.
	 */
	private void handleResetRequest()
	{
		NIUserAccount account;
		NISecurityResult result;
		int operation;
		String[] securityRoles;
		
		// Create the default "admin" user account.
		securityRoles = new String[] { "Administrator" };
		account = new NIUserAccountImpl("admin", "admin", securityRoles); //$NON-NLS-1$ //$NON-NLS-2$
		// LOCAL_BUSY is the default. It is replaced by the database result only when the
		// repository is not locked.
		result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		
		if (!locked)
		{
            // Check if the account exist.
            if (databaseHelper.getUserAccount(account.getName()) == null)
            {
                // Account doesn't exist, add it.
                operation = 1;
            }
            else
            {
                // Account already exists, replace it.
                operation = 2;
            }
			
			// Update the local repository.
			result = localSingleUpdate(operation, 1, account, account.getName());
		}
		else
		{
            logger.debug_general("Local is locked, so failing current request.");
		}
		
		handleResult(result);
	}
	
	private void handleResyncOverwriteRequest(boolean resyncOperation)
	{
		NISecurityResult result;

		if (!locked)
		{			
			if (alternateConfigured)
			{
				// The local is not locked, lock it now.
				locked = true;			
				result = startSyncRepositories(resyncOperation);
			}
			else
			{
				// Force a security error.
				result = new NISecurityResultImpl(false, NISecurityResult.FAILED_SEND_TO_ALTERNATE);
			}
		}
		else
		{
            logger.debug_general("Local is locked, so failing current request.");
			result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		}
		
		if (!result.isSuccessful())
		{
			handleResult(result);
		}
	}
	
	private void processSynchronizationTransaction(NISynchronizationData request)
	{
		// Caller requests (SINGLE_UPDATE_BOTH, RESYNC_REPOSITORY_STEP_1, OVERWRITE_ACC_ON_PEER,
		// HASH_PASSWORDS, CLEAR_LOCAL_ACCOUNTS_AND_SETTINGS) post a result. Peer requests
		// (SINGLE_UPDATE_LOCAL, RESYNC_REPOSITORY_STEP_2, HASH_PASSWORDS_LOCAL) are answered
		// through the communicator. Responses finish a transaction. The default branch only logs.
		int transactionType = request.getTypeOfTransaction();

		switch (transactionType)
		{
			case NISynchronizationData.SINGLE_UPDATE_BOTH:
                logger.debug_general("Security Sync received a single update request for both repositories");
				// Kept before handling, even if the request then fails; unlock clears it
				// afterwards.
				lastRequest = request;
				handleSingleUpdateRequestForBothRepositories(request);
				break;
			case NISynchronizationData.SINGLE_UPDATE_LOCAL:
                logger.debug_general("Security Sync received a single update request for the local, from the peer");
				handleSingleUpdateRequestOnLocalRepository(request);
				break;
			case NISynchronizationData.RESYNC_REPOSITORY_STEP_2:
				if (request.isResyncOperation())
				{
			        logger.debug_general("Security Sync received a request from the peer to resynchronize");					
				}
				else
				{
			        logger.debug_general("Security Sync received a request from the peer to overwrite");
				}
				handleResyncRepository(request);
				break;
			case NISynchronizationData.SINGLE_UPDATE_RESPONSE:
                logger.debug_general("Security Sync received a single update response from the peer");
				handleSingleUpdateResponse(request);
				break;
			case NISynchronizationData.RESYNC_RESPONSE:
                logger.debug_general("Security Sync received a resynchronize response from the peer");
				handleResyncResponse(request);
				break;
			case NISynchronizationData.RESYNC_REPOSITORY_STEP_1:
                logger.debug_general("Security Sync received a resynchronize request");
				handleResyncOverwriteRequest(true);
				break;
			case NISynchronizationData.OVERWRITE_ACC_ON_PEER:
                logger.debug_general("Security Sync received an overwrite request");
				handleResyncOverwriteRequest(false);
				break;
			case NISynchronizationData.ALIVE_MESSAGE:
                logger.debug_general("Security Sync received a message from the peer indicating it is up");
				handleAliveMessage();
				break;
			case NISynchronizationData.CLEAR_LOCAL_ACCOUNTS_AND_SETTINGS:
                logger.debug_general("Security Sync received a request to clear all local accounts and reset security settings");
				clearLocalAccountsAndSettings();
				break;
			case NISynchronizationData.HASH_PASSWORDS:
                logger.debug_general("Security Sync received a request to hash passwords on both repositories");
				handleHashPwdRequestForBothRepositories(request.getTransactionID());
				break;
			case NISynchronizationData.HASH_PASSWORDS_LOCAL:
                logger.debug_general("Security Sync received a request to hash passwords on the local repository");
				handleHashPwdRequestForLocalRepository(request.getTransactionID());
				break;
			case NISynchronizationData.HASH_PASSWORDS_RESPONSE:
                logger.debug_general("Security Sync received a hash passwords response from the peer");
				handleHashPwdResponse(request);
				break;
			default:
	            logger.error("Received unsupported synchronization request of " + transactionType);
		}
	}

	/**
	 * With a peer, the update is first sent to the peer, and the local repository changes only in
	 * handleSingleUpdateResponse. Without a peer, it is applied locally and answered at once.
	 * LOCAL_BUSY is posted while another transaction holds the lock.
	 */
	private void handleSingleUpdateRequestForBothRepositories(NISynchronizationData request)
	{
		NISecurityResult result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		boolean replyRequired = true;
		
		if (!locked)
		{
			if (alternateConfigured)
			{
				// The local is not locked, lock it now.
				locked = true;
				// Store the transaction ID in case we need to handle the response later.
				curTransactionID = request.getTransactionID();
				
				// Send the update to the alternate; the local is updated on its response.
				result = startSingleUpdate(request.getSingleUpdateAction(), request.getObjectTypeToUpdate(),
						request.getSingleUpdateObject(), request.getAccountName(), curTransactionID);
				// A successful send defers the answer to the peer's response. A failed send posts
				// FAILED_SEND_TO_ALTERNATE now.
				if (result.isSuccessful())
				{
					replyRequired = false;
				}
			}
			else
			{
				// Only configure the local.
				result = localSingleUpdate(request.getSingleUpdateAction(), request.getObjectTypeToUpdate(),
						request.getSingleUpdateObject(), request.getAccountName());
			}
		}
		else
		{
            logger.debug_general("Local is locked, so failing current request.");
		}
		
		if (replyRequired)
		{
			handleResult(result);
		}
	}
	
	/**
	 * Follows the same two-phase pattern as the single update. The peer hashes first through
	 * HASH_PASSWORDS_LOCAL, and local hashing waits for a successful HASH_PASSWORDS_RESPONSE with
	 * the same transaction ID.
	 */
	private void handleHashPwdRequestForBothRepositories(int transactionID)
	{
		NISecurityResult result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		boolean replyRequired = true;
		
		if (!locked)
		{
			if (alternateConfigured)
			{
				// The local is not locked, lock it now.
				locked = true;
				curTransactionID = transactionID;
				
				if (communicator.send(new NISynchronizationData(NISynchronizationData.HASH_PASSWORDS_LOCAL, transactionID)))
				{
					result = new NISecurityResultImpl(true, 0);
					replyRequired = false;					
				}
				else
				{
					result = new NISecurityResultImpl(false, NISecurityResult.FAILED_SEND_TO_ALTERNATE);
				}
			}
			else
			{
				// Only configure the local.
				result = hashPasswords();
			}
		}
		else
		{
            logger.debug_general("Local is locked, so failing current request.");
		}
		
		if (replyRequired)
		{
			handleResult(result);
		}
	}
	
	/**
	 * Applies an update sent by the peer, without forwarding it. The reply carries the request's
	 * own transaction ID, so the peer's match check can pass. When this side has no peer, the
	 * request is dropped without a reply. When this side is locked, LOCAL_BUSY is sent back.
	 */
	private void handleSingleUpdateRequestOnLocalRepository(NISynchronizationData request)
	{
		NISecurityResult result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		boolean replyRequired = true;
		
		if (!locked && alternateConfigured)
		{
			String accountName = request.getAccountName();
			int updateAction = request.getSingleUpdateAction();
			int objectType = request.getObjectTypeToUpdate();
			// These defaults make the authorization refresh below impossible unless this is a user
			// account modify. For example, an account whose stored copy is expired and whose new
			// copy is not (true, false) triggers the refresh.
			boolean oldPasswordExpired = false;
			boolean newPasswordExpired = true;
			
			// Modify of a user account.
			if (objectType == NISynchronizationData.USER_ACCOUNT 
				&& updateAction == NISynchronizationData.MODIFY)
			{
				// The old account may be absent; then oldPasswordExpired stays false and no
				// refresh happens.
				NIUserAccountImpl oldUserAccount = (NIUserAccountImpl)databaseHelper.getUserAccount(accountName);
				if (oldUserAccount != null)
				{
					oldPasswordExpired = oldUserAccount.isPasswordExpired();
				}
				// For an account modify, the object is cast to NIUserAccountImpl.
				NIUserAccountImpl newUserAccount = (NIUserAccountImpl)request.getSingleUpdateObject();
				newPasswordExpired = newUserAccount.isPasswordExpired();				
			}
						
			// The local is not locked and the peer is configured, so update the local
			// without sending an update to the peer.
			result = localSingleUpdate(updateAction, objectType, request.getSingleUpdateObject(), accountName);
			
			if (result.isSuccessful() && oldPasswordExpired && !newPasswordExpired)
			{
				// Update the authorization of the clients using this account.
				try
				{
		            logger.debug_general("Updating authorizations of clients due to changes of account: " + accountName);
					// Runs only when the update succeeded and the password went from expired to
					// not expired. An IOException from the server call is logged, and the
					// successful result is still sent back.
					NICommunicationServer.getInstanceOf().updateClientsAuthorization(accountName);
				} catch (IOException e) {
					logger.throwable(e);
				}
			}
		}
		else if (locked)
		{
			logger.debug_general("Local is locked, so failing current request.");
		}
		else
		{
			// No peer configured, so I shouldn't be here.  Drop the current request.
			replyRequired = false;
			logger.debug_general("Local does not have a peer defined, so dropping the current request.");
		}
		
		if (replyRequired)
		{
			// Reply to the request.
			if (!communicator.send(new NISynchronizationData(NISynchronizationData.SINGLE_UPDATE_RESPONSE, result, request.getTransactionID())))
			{
	            logger.debug_general("Failed to send the single update response to the alternate");
			}
		}
	}
	
	/**
	 * This is the peer side of a password-hash request. Its locked, dropped and reply cases match
	 * the single update on the local repository, except that the reply type is
	 * HASH_PASSWORDS_RESPONSE.
	 */
	private void handleHashPwdRequestForLocalRepository(int transactionID)
	{
		NISecurityResult result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		boolean replyRequired = true;
		
		if (!locked && alternateConfigured)
		{
			result = hashPasswords();
		}
		else if (locked)
		{
			logger.debug_general("Local is locked, so failing current request.");
		}
		else
		{
			replyRequired = false;
			logger.debug_general("Local does not have a peer defined, so dropping the current request.");
		}
		
		if (replyRequired)
		{
			// Reply to the request.
			if (!communicator.send(new NISynchronizationData(NISynchronizationData.HASH_PASSWORDS_RESPONSE, result, transactionID)))
			{
	            logger.debug_general("Failed to send the single update response to the alternate");
			}
		}
	}

	/**
	 * This is the peer side of a resync or overwrite. The request variable is reused to hold the
	 * reply built by localResyncRepository or overwriteRepository, which keeps the original
	 * transaction ID.
	 */
	private void handleResyncRepository(NISynchronizationData request)
	{
		NISecurityResultImpl result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
		boolean replyRequired = true;
		
		if (!locked && alternateConfigured)
		{
			// The local is not locked and the peer is configured, so perform the resync operation.
			if (request.isResyncOperation())
			{
				request = localResyncRepository(request);				
			}
			else
			{
				request = overwriteRepository(request);				
			}
		}
		else if (locked)
		{
			// When locked, the reply carries LOCAL_BUSY and a null object list.
			request = new NISynchronizationData(result, null, request.getTransactionID());
			logger.debug_general("Local is locked, so failing current request.");
		}
		else
		{
			replyRequired = false;
			logger.debug_general("Local does not have a peer defined, so dropping the current request.");
		}

		if (replyRequired)
		{
			// Reply to the request.
			if (!communicator.send(request))
			{
	            logger.debug_general("Failed to send the resync response to the alternate");
			}
		}
	}
	
	/**
	 * The peer's answer is acted on only while this side is locked, has a peer, and the
	 * transaction ID matches. A response that arrives after performRequest timed out finds the
	 * lock already cleared by unlock, so it is dropped.
	 */
	private void handleSingleUpdateResponse(NISynchronizationData request)
	{
		NISecurityResult result = request.getResult();
		
		if (locked && alternateConfigured && (curTransactionID == request.getTransactionID()))
		{
			if (result.isSuccessful())
			{
				if (lastRequest != null)
				{
					// Update the local -- the peer has been updated by this point.
					result = localSingleUpdate(lastRequest.getSingleUpdateAction(), lastRequest.getObjectTypeToUpdate(),
							lastRequest.getSingleUpdateObject(), lastRequest.getAccountName());
				}
				else
				{
					// Without the kept request there is nothing to apply locally, so an internal
					// error is posted instead.
					result = new NISecurityResultImpl(false, NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL);
				}
			}
			else
			{
				// The peer's failure code is converted. When the converted code is not 1, it
				// becomes the failure code posted here. A value of 1 keeps the peer's result as
				// received.
				int pageCode = ((NISecurityResultImpl) result).convertErrorToAlternate();
				if (pageCode != 1)
				{
					result = new NISecurityResultImpl(false, pageCode);
				}
			}			

			handleResult(result);
		}
		else if (!locked)
		{
			logger.debug_general("Local is not locked, so dropping response: " + request);
		}
		else if (!alternateConfigured)
		{
			logger.debug_general("Local does not have a peer defined, so dropping response: " + request);
		}
		else
		{
			logger.debug_general("Dropping unexpected response: " + request);
		}
	}
	
	/**
	 * The same lock, peer and transaction ID checks apply as for single updates. On success, the
	 * local passwords are hashed only now, after the peer has finished.
	 */
	private void handleHashPwdResponse(NISynchronizationData request)
	{
		NISecurityResult result = request.getResult();
		
		if (locked && alternateConfigured && (curTransactionID == request.getTransactionID()))
		{
			if (result.isSuccessful())
			{
				result = hashPasswords();				
			}
			else
			{
				int pageCode = ((NISecurityResultImpl) result).convertErrorToAlternate();
				if (pageCode != 1)
				{
					result = new NISecurityResultImpl(false, pageCode);
				}
			}			

			handleResult(result);
		}
		else if (!locked)
		{
			logger.debug_general("Local is not locked, so dropping response: " + request);
		}
		else if (!alternateConfigured)
		{
			logger.debug_general("Local does not have a peer defined, so dropping response: " + request);
		}
		else
		{
			logger.debug_general("Dropping unexpected response: " + request);
		}
	}
	
	/**
	 * Finishes a resync or overwrite this side started, under the same lock, peer and transaction
	 * ID checks.
	 */
	private void handleResyncResponse(NISynchronizationData request)
	{
		NISecurityResult result = request.getResult();

		if (locked && alternateConfigured && (curTransactionID == request.getTransactionID()))
		{
			if (result.isSuccessful())
			{
				// Handle the resync response.
				result = handleResyncResponse(request.getObjects());	
			}
			else
			{
				int pageCode = ((NISecurityResultImpl) result).convertErrorToAlternate();
				if (pageCode != 1)
				{
					result = new NISecurityResultImpl(false, pageCode);
				}
			}
			
			handleResult(result);
		}
		else if (!locked)
		{
			logger.debug_general("Local is not locked, so dropping response: " + request);
		}
		else if (!alternateConfigured)
		{
			logger.debug_general("Local does not have a peer defined, so dropping response: " + request);
		}
		else
		{
			logger.debug_general("Dropping unexpected response: " + request);
		}
	}
	
	private void handleAliveMessage()
	{
		// If the alternate did not know the peer was configured previously, it needs to be done now.
		if ((NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC)
				&& NIMessageRouterMetaData.getEssServerName().equals("HMC1"))
		{
			if (!alternateConfigured)
			{
				setAlternateServer("HMC2");
			}
			
			// Handle the case where the HMCs are still out of sync.
			NISecurityTableEntry entry = databaseHelper.getSecurityEntry();
			NIOverwriteBackgroundRequest request = NIOverwriteBackgroundRequest.getOverwriteBackgroundRequest();
			if (entry.getOutOfSyncHMCs())
			{
				// If the background request does not need a new start, it is told that the peer is
				// up instead. An IllegalThreadStateException from start is logged.
				if (request.needToRun())
				{
					try
					{
						request.start();
					}
					catch (IllegalThreadStateException e)
					{
	                    logger.throwable(e);
					}
				}
				else
				{
					request.notifyPeerIsUp();
				}
			}
		}
	}
	
	/**
	 * Allowed only when no peer is configured and no transaction is in progress. It replaces the
	 * whole account list with a single admin account and stores the default settings built here.
	 * With a peer, SECURITY_INTERNAL_ERROR_LOCAL is posted. A result is posted in every case.
	 */
	private void clearLocalAccountsAndSettings()
	{
		NISecurityResult result = new NISecurityResultImpl(true, 0);
		
		if (!alternateConfigured)
		{
			if (!locked)
			{
				// Clear it all out and then add the default admin account.
				String[] securityRoles = { "Administrator" };
				NIUserAccountImpl adminAccount = new NIUserAccountImpl("admin", "admin", securityRoles); //$NON-NLS-1$ //$NON-NLS-2$
				Vector accounts = new Vector();
				accounts.add(adminAccount);
	
				// Default settings.
				NISecurityTableEntry securitySettings = new NISecurityTableEntry(15, 365, true, true, true, null);
				
				// The condition short-circuits, so the settings entry is not written if storing
				// the accounts failed.
				if (!databaseHelper.storeAccounts(accounts)
					|| (databaseHelper.insertSecurityEntry(securitySettings) != 0))
				{
					result = new NISecurityResultImpl(false, NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL);
				}
			}
			else
			{
				result = new NISecurityResultImpl(false, NISecurityResult.LOCAL_BUSY);
			}
		}
		else
		{
			result = new NISecurityResultImpl(false, NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL);
		}
		
		if (!result.isSuccessful())
		{
            logger.debug_general("The clearLocalAccountsAndSettings request failed with reason code: 0x" + Integer.toHexString(result.getCode()));
		}
		
		handleResult(result);
	}

	/**
	 * Only appends to the queue; the worker is not woken until notifyOfWorkToDo is called, as
	 * performRequest does.
	 */
	public void addRequestToWorkQueue(Object request)
	{
		workQueue.add(request);
	}

	/**
	 * Runs one request on the worker and returns its result. Because the method is synchronized,
	 * only one caller transaction exists at a time. The caller holds responsesWaitObject while it
	 * queues, wakes the worker and waits. handleResult needs the same monitor to notify, and wait
	 * releases it, so the notification cannot be sent before the caller is waiting.
	 */
	public synchronized NISecurityResult performRequest(Object request)
	{
		NISecurityResult result = new NISecurityResultImpl(false, NISecurityResult.REQUEST_TIMED_OUT);
		
		// Cleared so that a result left by a request from the peer, which nobody waited for, is
		// not returned for this one.
		currentResult = null;
		
		synchronized (responsesWaitObject)
		{
			addRequestToWorkQueue(request);
			notifyOfWorkToDo();
			waitForResponse();
		}
		
		// Still null after the wait means no result within 50 seconds, or an interrupt. The caller
		// then gets REQUEST_TIMED_OUT.
		if (currentResult != null)
		{
			result = currentResult;				
		}
		
		// Every call ends any transaction, whether it succeeded, failed or timed out. A late
		// response is then dropped by the response handlers.
		unlock();

		return result;
	}

	/**
	 * Wait for work to arrive to the queue.
	 */
	private void waitForWork()
	{
		try
		{
			synchronized (peerDataWaitObject)
			{
				// The size is re-checked under the monitor. notifyOfWorkToDo must take the same
				// monitor, so work added between run's check and this wait is not missed.
				if (workQueue.size() == 0)
				{
					peerDataWaitObject.wait();
				}
			}				
		}
		catch (InterruptedException e)
		{
		    logger.throwable(e);
		}
		catch (IllegalMonitorStateException e)
		{
		    logger.throwable(e);
		}
	}

	/**
	 * Notify this thread that there is work to do.
	 */
	public void notifyOfWorkToDo()
	{
		try
		{
			synchronized (peerDataWaitObject)
			{				
				// Wakes at most one thread waiting on this monitor.
				peerDataWaitObject.notify();
			}
		}
		catch (IllegalMonitorStateException e)
		{
            logger.throwable(e);
		}
	}

	private void waitForResponse()
	{
		try
		{
			// This must be called while holding responsesWaitObject, as performRequest does;
			// otherwise wait throws IllegalMonitorStateException, which is logged. The wait is
			// bounded at 50000 ms.
			responsesWaitObject.wait(50000);	// Wait up to 50 seconds
		}
		catch (InterruptedException e)
		{
            logger.throwable(e);
		}
		catch (IllegalMonitorStateException e)
		{
            logger.throwable(e);
		}
	}
	
	private void notifyResponseIsReady()
	{
		try
		{
			synchronized (responsesWaitObject)
			{				
				responsesWaitObject.notify();
			}
		}
		catch (IllegalMonitorStateException e)
		{
            logger.throwable(e);
		}		
	}
	
	private void handleResult(NISecurityResult result)
	{
		// The result is set before the notify, so the woken caller reads it. If no caller is
		// waiting, the notify has no effect and the value stays until performRequest clears it.
		currentResult = result;
		notifyResponseIsReady();
	}
	
	private NISecurityResult startSyncRepositories(boolean resyncOperation)
	{
		NISecurityResultImpl result = new NISecurityResultImpl(false, NISecurityResult.FAILED_SEND_TO_ALTERNATE);
		// One message carries the whole repository: every account, then every group, then the
		// security entry last. For example, 3 accounts and 2 groups give capacity 6 with the entry
		// at index 5.
		Vector userAccounts = databaseHelper.getAllUserAccounts();
		Vector userGroups = databaseHelper.getAllUserGroups();
		userAccounts.ensureCapacity(userAccounts.size() + userGroups.size() + 1);
		userAccounts.addAll(userGroups);
		userAccounts.add(databaseHelper.getSecurityEntry());
		NISynchronizationData request = new NISynchronizationData(userAccounts, resyncOperation);
		// The transaction ID comes from the message built here, so the peer's response must echo
		// it.
		curTransactionID = request.getTransactionID();
		
		// Send the message to the alternate.
		if (communicator.send(request))
		{
			result = new NISecurityResultImpl(true, 0);
		}
		
		return result;
	}
	
	/**
	 * Sends one change to the peer. The local repository is not touched here; success only means
	 * the send worked.
	 */
	private NISecurityResult startSingleUpdate(int updateAction, int objectType,
			Object object, String accountName, int transactionID)
	{
		NISecurityResult result = null;
		NISynchronizationData request = new NISynchronizationData(updateAction, objectType, object, accountName, transactionID);
		
		// Send the message to the alternate.
		if (communicator.send(request))
		{
			result = new NISecurityResultImpl(true, 0);
		}
		else
		{
			result = new NISecurityResultImpl(false, NISecurityResult.FAILED_SEND_TO_ALTERNATE);
		}
			
		return result;
	}
	
	private NISecurityResult localSingleUpdate(int updateAction, int objectType, Object object, String accountName)
	{
		NISecurityResultImpl result = null;
		// The return code starts as SECURITY_INTERNAL_ERROR_LOCAL, so an unknown action or object
		// type leaves that failure without any database call.
		int rc = NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL;

		// Update the local.
		switch (updateAction)
		{
			case NISynchronizationData.INSERT: // Insert
				switch (objectType)
				{
					case NISynchronizationData.USER_ACCOUNT:
                        logger.debug_general("Inserting user account: " + ((NIUserAccount) object).getName());
						rc = databaseHelper.insertUserAccount((NIUserAccount) object);
						break;
					case NISynchronizationData.USER_GROUP:
                        logger.debug_general("Inserting user group: " + ((NIUserGroup) object).getName());
						rc = databaseHelper.insertUserGroup((NIUserGroup) object);
						break;
					case NISynchronizationData.SECURITY_SETTINGS:
                        logger.debug_general("Inserting the security settings entry");
						rc = databaseHelper.insertSecurityEntry((NISecurityTableEntry) object);
						break;
					default:
			            logger.error("Received invalid object type to insert: " + objectType);						
				}
				break;
			case NISynchronizationData.MODIFY: // Modify
				switch (objectType)
				{
					case NISynchronizationData.USER_ACCOUNT:
                        logger.debug_general("Modifying user account: " + accountName);
						// An account modify is keyed by accountName, not by the name held in the
						// new object.
						rc = databaseHelper.updateUserAccount(accountName, (NIUserAccount) object);
						break;
					case NISynchronizationData.USER_GROUP:
                        logger.debug_general("Modifying user group: " + ((NIUserGroup) object).getName());
						rc = databaseHelper.updateUserGroup((NIUserGroup) object);
						break;
					case NISynchronizationData.SECURITY_SETTINGS:
                        logger.debug_general("Modifying the security settings entry");
						rc = databaseHelper.updateSecurityEntry((NISecurityTableEntry) object);
						break;
					default:
			            logger.error("Received invalid object type to modify: " + objectType);						
				}
				break;
			case NISynchronizationData.DELETE: // Delete
				switch (objectType)
				{
					case NISynchronizationData.USER_ACCOUNT:
	                    logger.debug_general("Deleting user account: " + object);
						// For deletes, the object is the account or group name as a String, not
						// the resource itself.
						rc = databaseHelper.deleteUserAccount((String) object);
						break;
					case NISynchronizationData.USER_GROUP:
	                    logger.debug_general("Deleting user group: " + object);
						rc = databaseHelper.deleteUserGroup((String) object);
						break;
					case NISynchronizationData.SECURITY_SETTINGS:
                        logger.debug_general("Deleting the security settings entry");
						rc = databaseHelper.deleteSecurityEntry();
						break;
					default:
			            logger.error("Received invalid object type to delete: " + objectType);						
				}
				break;
			default:
	            logger.error("Received invalid update action:" + updateAction);
		}
		
		// A database return code of 0 means success. Any other code is reported as the failure
		// code.
		if (rc == 0)
		{
			result = new NISecurityResultImpl(true, 0);
		}
		else
		{
            logger.debug_general("The update failed with reason code: " + Integer.toHexString(rc));
            result = new NISecurityResultImpl(false, rc);
		}
		
		return result;
	}
	
	/**
	 * Merges the peer's objects into the local repository. It returns the local accounts the peer
	 * did not send, so the peer can add them.
	 */
	private NISynchronizationData localResyncRepository(NISynchronizationData request)
	{
		NISecurityResult result = new NISecurityResultImpl(true, 0);
		Vector receivedObjects = request.getObjects();
		Vector remoteAccounts;
		Vector localAccounts = databaseHelper.getAllUserAccounts();
		// The copy starts as every local account. Each received account that already exists
		// locally is removed from it, so what remains exists only here.
		remoteAccounts = (Vector) localAccounts.clone();
		Vector localGroups = databaseHelper.getAllUserGroups();
		NISecurityTableEntry securityEntry = databaseHelper.getSecurityEntry();
		int index;
		Object object;
		
		if (receivedObjects.size() > 0)
		{
			for (int i = 0; i < receivedObjects.size(); ++i)
			{
				object = receivedObjects.get(i);
				if (object instanceof NIUserAccount)
				{
					// binarySearch gives correct positions only if the lists from the helper are
					// in the elements' natural order; insertions keep that order. For a miss
					// returning -3, index+1 is -2 and the new account goes in at position 2.
					index = Collections.binarySearch(localAccounts, object);
					if (index < 0)
					{
						// Account does not exist on my system yet.  Add alphabetically.
						localAccounts.add(Math.abs(index+1), object);
						logger.debug_general("Adding new account: " + ((NIUserAccount) object).getName());
					}
					else
					{
						// Account already exists on my system, so update it.
						localAccounts.set(index, object);
						logger.debug_general("Updating account: " + ((NIUserAccount) object).getName());
						// Update the remote list of accounts so I don't send this account to the alternate.
						index = Collections.binarySearch(remoteAccounts, object);
						remoteAccounts.remove(index);
					}
				}
				else if (object instanceof NIUserGroup)
				{
					index = Collections.binarySearch(localGroups, object);
					if (index < 0)
					{
						// Group does not exist on my system yet.  Add alphabetically.
						localGroups.add(Math.abs(index+1), object);
						logger.debug_general("Adding new group: " + ((NIUserGroup) object).getName());
					}
					else
					{
						// Group already exists on my system, so update it.
						localGroups.set(index, object);
						logger.debug_general("Updating group: " + ((NIUserGroup) object).getName());
					}
				}
				else if (object instanceof NISecurityTableEntry)
				{
					// If several settings entries are received, the last one wins.
					securityEntry = (NISecurityTableEntry) object;
					logger.debug_general("Updating security settings");
				}
				else
				{
		            logger.error("Dropping invalid object from the alternate: " + object);					
				}
			}
			
			// Store the merged account information in the database.
			if (localAccounts.size() <= 100)
			{
				// The condition short-circuits, so the groups and settings are not written if
				// storing the accounts failed.
				if (!(databaseHelper.storeAccounts(localAccounts) && databaseHelper.storeGroups(localGroups)
						&& (databaseHelper.updateSecurityEntry(securityEntry) == 0)))
				{
					result = new NISecurityResultImpl(false, NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL);
				}
			}
			else
			{
				result = new NISecurityResultImpl(false, NISecurityResult.ACCOUNTS_WOULD_EXCEED_MAX);						
			}
		}
		else
		{
			// An empty list is treated as an error. A list from startSyncRepositories always holds
			// at least the security entry.
			result = new NISecurityResultImpl(false, NISecurityResult.SECURITY_INTERNAL_ERROR_LOCAL);
		}
		
		if (!result.isSuccessful())
		{
            logger.debug_general("The resync request failed with reason code: 0x" + Integer.toHexString(result.getCode()));
			// Don't send back any accounts.
			remoteAccounts = new Vector();
		}
		
		return new NISynchronizationData(result, remoteAccounts, request.getTransactionID());
	}
	
	/**
	 * Replaces the local accounts and groups with exactly what was received. If no settings entry
	 * arrived, updateSecurityEntry is given null. The reply's object list is always empty because
	 * nothing needs merging back.
	 */
	private NISynchronizationData overwriteRepository(NISynchronizationData request)
	{
		Vector receivedObjects = request.getObjects();
		NISecurityResult result = new NISecurityResultImpl(true, 0);
		// Separate the received objects into accounts and groups.
		Vector accounts = new Vector(200);
		Vector groups = new Vector(20);
		NISecurityTableEntry securityEntry = null;
		Object object;
		
		for (int i = 0; i < receivedObjects.size(); ++i)
		{
			object = receivedObjects.get(i);
			if (object instanceof NIUserAccount)
			{
				accounts.add(object);
				logger.debug_general("Received account: " + ((NIUserAccount) object).getName());
			}
			else if (object instanceof NIUserGroup)
			{
				groups.add(object);
				logger.debug_general("Received group: " + ((NIUserGroup) object).getName());
			}
			else if (object instanceof NISecurityTableEntry)
			{
				securityEntry = (NISecurityTableEntry) object;
				logger.debug_general("Received security settings");
			}
			else
			{
	            logger.error("Dropping invalid object from the alternate: " + object);					
			}
		}

		// Store the user accounts that were received.
		if (!(databaseHelper.storeAccounts(accounts) && databaseHelper.storeGroups(groups)
				&& (databaseHelper.updateSecurityEntry(securityEntry) == 0)))
		{
			result = new NISecurityResultImpl(false, NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL);
            logger.debug_general("The overwrite request failed with reason code: 0x" + Integer.toHexString(result.getCode()));
		}

		return new NISynchronizationData(result, new Vector(), request.getTransactionID());
	}
	
	private NISecurityResult handleResyncResponse(Vector receivedObjects)
	{
		NISecurityResultImpl result = new NISecurityResultImpl(true, 0);
		Object object;
		
		// An empty list, which is the normal reply to an overwrite, succeeds without writing
		// anything.
		if (receivedObjects.size() > 0)
		{
			Vector localAccounts = databaseHelper.getAllUserAccounts();
			for (int i = 0; i < receivedObjects.size(); ++i)
			{
				object = receivedObjects.get(i);
				// Appended without a search or a sort, because the peer returns only accounts that
				// were absent from the list sent. Each object is cast to NIUserAccount for the
				// log.
				localAccounts.add(object);
				logger.debug_general("Adding new account: " + ((NIUserAccount) object).getName());
			}
			
			if (!databaseHelper.storeAccounts(localAccounts))
			{
				result = new NISecurityResultImpl(false, NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL);
			}
		}
		
		return result;
	}
	
    private NISecurityResult hashPasswords()
    {
    	NISecurityResultImpl result = new NISecurityResultImpl(true, 0);
        Vector userAccounts = databaseHelper.getAllUserAccounts();
        
        for (Iterator iter = userAccounts.iterator(); iter.hasNext(); )
        {
        	NIUserAccountImpl account = (NIUserAccountImpl) iter.next();
        	// Only accounts without a hashed password are hashed; the whole list is then stored,
        	// changed or not.
        	if (account.getHashedPassword() == null)
        	{
        		account.hashPassword();
        	}
        }
        
        if (!databaseHelper.storeAccounts(userAccounts))
        {
			result = new NISecurityResultImpl(false, NISecurityResult.REPOSITORY_NOT_ACCESSIBLE_LOCAL);
        }
        
        return result;
    }
	
	public void shutdown()
	{
	    logger.debug_general("Shutting down NISecuritySynchronizer.");
		// Called from another thread. The interrupt wakes waitForWork, which logs the
		// InterruptedException, and run then exits on the cleared flag. A request already being
		// processed finishes first.
		alive = false;
		if (communicator != null)
		{
			communicator.shutDown();
		}
		interrupt();
	}
}
