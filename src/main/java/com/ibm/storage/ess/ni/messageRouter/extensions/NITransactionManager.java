/*
 * Runs a two-phase-commit style exchange with the nodes a transaction names and with the base
 * security entry's partner, and also answers such exchanges that arrive from other servers. A
 * single instance owns process channel 10. commit() sends each phase in commands (the caller's
 * transaction, then prepare, then commit) to every node, reads one agree per send from the channel
 * input stream, and moves an NITransactionState machine one step per phase; on failure it sends
 * aborts and rolls back. Inbound requests go through handleRequest into a queue drained by one
 * receiver thread, which locks the shared security table, replies agree or abort, and then commits
 * or rolls back. Handlers registered during a commit are marked committed before its final phase.
 */
package com.ibm.storage.ess.ni.messageRouter.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.results.NIESSDomainResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.NIMessage;
import com.ibm.storage.ess.ni.messageRouter.NIMessageHandlerThread;
import com.ibm.storage.ess.ni.messageRouter.NIMessageHeader;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterChannel;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterException;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterInputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterMetaData;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterOutputStream;
import com.ibm.storage.ess.ni.messageRouter.NIMessageRouterReturnStatus;
import com.ibm.storage.ess.ni.messageRouter.NIProcessChannelTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTable;
import com.ibm.storage.ess.ni.messageRouter.NIRoutingTableEntry;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableUtils;
import com.ibm.storage.ess.ni.resource.NIESSDomainElementImpl;
import com.ibm.storage.ess.ni.results.NIESSDomainResultImpl;
import com.ibm.storage.ess.ni.util.NIQueue;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NITransactionManager {
	private static final Logger logger= NILoggerFactory.getLogger(NITransactionManager.class);

	/**
	 * Coordinator's place in the state machine: reset to the initial state by every commit and
	 * advanced once per phase.
	 */
	private NITransactionState state=null;
	/**
	 * Shared counter. Each commit takes one value and uses it as the message id for every phase
	 * and abort of that transaction.
	 */
	private static int messageID=0;
	private static NITransactionManager manager;
	private static NITransactionManagerReceiver receiver;
	private static NIRoutingTable routingTable=NIRoutingTable.getRoutingTable();
	/**
	 * Channel 10 is also the channel number getDestAddr targets on remote servers, so requests and
	 * replies meet on the same channel. Its input stream carries the acks that commit reads and
	 * the follow-up messages that the receiver reads.
	 */
	private NIMessageRouterChannel channel=null;
	private NISecurityTable securityTable=NISecurityTable.getSecurityTable();
	/**
	 * Handler threads added through addHandler. commit clears the vector at its start, so only
	 * handlers added after that point are told setCommited.
	 */
	private Vector handlers=null;

	/**
	 * One abort message object, reused for every node and for the peer in abortAll.
	 */
	private NIAbortTransaction abortTr=new NIAbortTransaction();
	/**
	 * Reply the receiver sends at each step it accepts. prepareTr and commitTr below fill the
	 * second and third phase slots of commands.
	 */
	private NIStateTransaction agreeTr = new NIStateTransaction(22);
	private  NIStateTransaction prepareTr = new NIStateTransaction(23);
	private NIStateTransaction commitTr = new  NIStateTransaction(24);

	/**
	 * Phase table walked in order by commit. Slot 0 is replaced with the caller's transaction on
	 * every commit; slots 1 and 2 are fixed by the constructor.
	 */
	private NITransaction[] commands=new NITransaction[3];	
	/**
	 * Wait limit passed to readObject for every ack. With the debug property set, the constructor
	 * multiplies it by debug_ack_timeout, e.g. the default "60" gives 30000 * 60 = 1800000; a
	 * non-numeric value makes the constructor throw NumberFormatException.
	 */
	private static int ACK_TIMEOUT=30000;

	private NITransactionManager(){
		if (System.getProperty("essni.debug.file") != null)
		{
			String st=System.getProperty("debug_ack_timeout","60");
			ACK_TIMEOUT*=Integer.parseInt(st);
		}
		// Gets channel 10 from the process channel table; the output and input streams are taken
		// from it on every call.
		channel=NIProcessChannelTable.getProcessChannelTable().get(10);
		state=NIInitialState.getInstance();
		commands[1]=prepareTr;
		commands[2]=commitTr;
		handlers=new Vector();
		// The receiver thread starts here, so participant handling is live as soon as the first
		// getInstanceOf returns.
		receiver=new NITransactionManagerReceiver();
		receiver.start();
	}
	/**
	 * Create the single instance of NITransactionManager
	 * @return NITransactionManager
	 */
	public synchronized static NITransactionManager getInstanceOf(){
		if (manager==null){
			manager=new NITransactionManager();
		}
		return manager;
	}

	/**
	 * Add message handler thread to vector of handlers
	 * @param messageHandler
	 */
	public void addHandler(NIMessageHandlerThread messageHandler){
		handlers.add(messageHandler);
	}
	/**
	 * Enumerate each handler in vector and set commit
	 */
	private void notifyAllHandlers(){
		for (int i=0;i<handlers.size();i++){
			((NIMessageHandlerThread)handlers.get(i)).setCommited();
		}
	}
	/**
	 * commit 2 phase commit protocol
	 * @param NITransaction tr
	 * @return NIESSDomainResult
	 * @throws NITransactionException
	 */
	public synchronized NIESSDomainResult commit(NITransaction tr) throws NITransactionException{
		NISecurityTableNodeEntry baseEntry=securityTable.getBaseSecurityTableEntry();
		NISecurityTableNodeEntry peer=baseEntry.getPartner();
		// Default result with code 2. It is returned unchanged if the phases end outside
		// NICommitState without an exception.
		NIESSDomainResultImpl rc=new NIESSDomainResultImpl((List) null,false,2L);
		// Keys and values are both the domain group IDs of failed nodes, so several failed nodes
		// in one group give a single entry.
		Hashtable offlineLPAR=new Hashtable();
		boolean fenced=false;
		logger.debug_general("TM: Starting commit");
		handlers.clear();
		NIRoutingTableEntry peerEntry=null;
		// With no partner, peerEntry stays null and the phase loop only contacts the nodes.
		if (peer!=null){
			peerEntry=routingTable.get(peer.getNodeName());
		}
		commands[0]=tr;
		state=NIInitialState.getInstance();
		state.enter();
		// Puts this server on the coordinator channel as the source address, so replies come back
		// to the stream that sendTransaction reads.
		tr.setSourceAddr(new NIMessageRouterAddress(channel.getProcessChannelID(),NIMessageRouterMetaData.getEssServerName()));

		int commandID=getNewId();
		tr.setErrorCode(0);
		// init may set a nonzero error code. The transaction then ends here with that code, before
		// any message is sent and without a rollback.
		tr.init();
		logger.debug_general("TM: Init transaction");
		if (tr.getErrorCode()!=0){
			logger.error("Init returned error. Aborting transaction");
			rc=new NIESSDomainResultImpl((List) null,false,tr.getErrorCode());
			return rc;
		}
		getInput().reset();
		// A null node list becomes an empty array, so every node loop is skipped.
		NIRoutingTableEntry[] node=tr.getNodes();
		if (node==null){
			node=new NIRoutingTableEntry[0];
		}
		// Every value starts at 1, which means agree. A null entry, or a node skipped as forced,
		// therefore keeps passing the ok check below.
		int responseValues[] = new int[node.length];
		try	{
			logger.debug_general("TM: Begin commit");
			boolean isCommit=true;
			// A node set to forced gets no more requests in later phases. It is set after a
			// refused, failed or ignored reply.
			boolean[] forced=new boolean[node.length];
			// Only the first refusing node's error data fills rc for assign and set-peer
			// transactions.
			boolean toReturnOnFailedAbort=true;
			for (int i=0;i<node.length;i++){
				forced[i]=false;
				responseValues[i]=1;
			}
			for (int commandIndex=0;commandIndex<commands.length;commandIndex++){
				logger.debug_general("Phase "+commandIndex);
				// Handlers are marked committed just before the commit phase goes out, after the
				// transaction and prepare phases have been sent.
				if (commandIndex==2){
					notifyAllHandlers();
				}
				for (int i=0;i<node.length;i++){
					if (node[i]!=null){
						try  {	
							if (!forced[i])	{
								// Each node gets its own request from the phase transaction,
								// indexed by its position in the node list.
								Object[] responseObject=sendTransaction(node[i],commands[commandIndex].getRequest(i),commandID);
								responseValues[i]=((Integer)responseObject[0]).intValue();
								logger.debug_general("Sent message to "+node[i].getEssServerName()+" status = "+responseValues[i]);
								if (responseValues[i]!=1){
									// For an assign transaction the reply's error data, if any,
									// holds two routing entries and a storage plex name; these
									// become the result's HMC elements. The node is not marked
									// forced.
									if (tr instanceof NIAssignSUTransaction) {
										logger.warning("Transaction abort response");
										if (toReturnOnFailedAbort) {
											Object[] errorData = (Object[])responseObject[1];
											int overAllErrorCode = ((Integer)responseObject[2]).intValue();
											toReturnOnFailedAbort = false;
											if (errorData == null) {
												rc=new NIESSDomainResultImpl((List)null,false,overAllErrorCode);
											} else {
												logger.warning("Found error data");
												NIRoutingTableEntry hmc1 = (NIRoutingTableEntry)errorData[0];
												NIRoutingTableEntry hmc2 = (NIRoutingTableEntry)errorData[1];
												String storagePlexName = (String)errorData[2];
												InetAddress ip1, ip2 =null;
												ip1 = (hmc1 != null)?hmc1.getPrimaryIP():null;
												ip2 = (hmc2 != null)?hmc2.getPrimaryIP():null;
												NIESSDomainElementImpl local = new NIESSDomainElementImpl("HMC",ip1,ip2,0,0,false,false);
												NIESSDomainElement[] remotes = new NIESSDomainElement[2];
												// Stays -1 unless a second entry exists. Example:
												// only errorData[0] set gives remotes {HMC1, null}
												// and redundant -1.
												int redundant = -1;
												if (hmc1 != null) {
													remotes[0] = new NIESSDomainElementImpl("HMC1",ip1,ip1,0,0,false,false);
												}
												if (hmc2 != null) {
													remotes[1] = new NIESSDomainElementImpl("HMC2",ip2,ip2,0,0,false,false);
													redundant = 1;
												}
												rc = new NIESSDomainResultImpl(remotes, redundant, local,null, false, false, false, storagePlexName, false, overAllErrorCode);
											}
										}
									} else if (tr instanceof NISetPeerTransaction){
										if (toReturnOnFailedAbort){
											toReturnOnFailedAbort=false;
											int overAllErrorCode = ((Integer)responseObject[2]).intValue();
											rc=new NIESSDomainResultImpl((List)null,false,overAllErrorCode);
										}
									} else if (tr.ignoreAcks()==false){
										logger.debug_general("No force - adding to offline list "+node[i].getEssServerName());
										offlineLPAR.put(node[i].getDomainGroupID(),node[i].getDomainGroupID());
										int rspcode=((Integer)responseObject[2]).intValue();
										if (rspcode==-1099632618){
											logger.debug_general("Found fenced resource");
											fenced=true;
										}
										forced[i]=true;
									} else {
										logger.debug_general("Force option enabled - ignoring failure "+node[i].getEssServerName());
										responseValues[i]=1;
										forced[i]=true;
									}
								}
							}
						} catch (NIMessageRouterException ex){
							logger.throwable(ex);
							if (tr.ignoreAcks()){
								logger.debug_general("Caught Exc. Force option enabled - ignoring failure "+node[i].getEssServerName());
								responseValues[i]=1;
							} else {
								offlineLPAR.put(node[i].getDomainGroupID(),node[i].getDomainGroupID());
							}
							forced[i]=true;
						}
					}
				}
				// A phase passes only if every node's value is 1.
				boolean ok=true;
				for (int i=0;i<node.length;i++){
					if (responseValues[i]!=1){
						ok=false;
						break;
					}
				}
				// The peer is contacted only after all nodes pass. It receives the whole phase
				// transaction rather than a per-node request.
				if (ok==true&&peerEntry!=null){
					Object[] responseObject=sendTransaction(peerEntry,commands[commandIndex],commandID);
					int status=((Integer)responseObject[0]).intValue();
					if (status!=1){
						if (tr.ignoreAcks()){
							ok=true;
						} else {
							// Status 6 is the failure status sendTransaction sets on a send error
							// or a missing reply; only then does rc take the reply's error code.
							if (status==6){
								int overAllErrorCode = ((Integer)responseObject[2]).intValue();
								rc=new NIESSDomainResultImpl((List)null,false,overAllErrorCode);
							}
							ok=false;
						}
					}
				}
				//Advance to the next state depending on the output of the original state.
				int currentType = state.getNodeType();
				state=state.processMessage(ok ? 1 : 0);
				// The new state is entered with the node type of the state it replaced.
				state.enter(currentType);
			}
			// Reaching NICommitState after all three phases is the only success path. The local
			// transaction is committed, forced nodes are logged, and rc becomes success with code
			// 0.
			if (state instanceof NICommitState){
				logger.debug_general("TM: Commit transaction finished successfully action = "+tr.getAction());
				tr.commit();
				for (int i=0;i<node.length;i++){
					if (node[i]!=null){
						if (forced[i]){
							logger.warning("Forced action for "+node[i].getEssServerName());
						}
					}
				}
				rc=new NIESSDomainResultImpl((List)null,true,0L);
			}
		} catch (NITransactionException e){
			logger.throwable(e);
			int overAllErrorCode;
			logger.debug_general("Aborting transaction "+tr.getAction());
			if (offlineLPAR.size()>0){
				// Example: failed nodes in groups "A" and "A" give one key, so one element is
				// listed if a security entry exists.
				List res=getESSList(offlineLPAR);
				if (fenced){
					overAllErrorCode = -1099632618;
				}
				else {
					overAllErrorCode = -1099632631;
				}
				rc=new NIESSDomainResultImpl(null,-1,null,res,false,false,false,securityTable.getStoragePlexNickname(),false,overAllErrorCode);
			}
			abortAll(node,peerEntry,commandID);
			tr.rollback();
		} catch (Exception e){
			logger.throwable(e);
			if (!(state instanceof NICommitState))	{
				abortAll(node,peerEntry,commandID);
				tr.rollback();
			}
		}
		logger.debug_general("TM: Finished transaction "+tr.getAction()+" rc: "+rc.getCode());
		return rc;
	}
	/**
	 * Send an abort message to all participating LPARs
	 * @param NIRoutingTableEntry[] node
	 * @param NIRoutingTableEntry peer
	 * @param int messageID
	 */
	private void abortAll(NIRoutingTableEntry[] node, NIRoutingTableEntry peer, int messageID) {
		// Each node's send is tried on its own and its failures are swallowed, so one unreachable
		// node does not stop the others. The peer goes last. No replies are awaited.
		logger.warning("Aborting transaction "+messageID);
		for (int i=0;i<node.length;i++){
			try {
				if (node[i]!=null){
					NIMessageRouterReturnStatus tmpStatus=getOutput().send(getDestAddr(node[i].getEssServerName()),abortTr.getType(),messageID,abortTr);
					logger.debug_general("Abort message sent node "+node[i].getEssServerName()+" status = "+tmpStatus.getStatus());
				}
			} catch (Exception e2){
			} 
		}
		try {
			if (peer!=null){
				NIMessageRouterReturnStatus tmpStatus=getOutput().send(getDestAddr(peer.getEssServerName()),abortTr.getType(),messageID,abortTr);
				logger.debug_general("Abort message sent to peer. status = "+tmpStatus.getStatus());
			}
		} catch (Exception e2){
			logger.throwable(e2);
		}
	}
	/**
	 * Send the specified ESS Server using Transaction
	 * and return the status of the send
	 * @param NIRoutingTableEntry node
	 * @param NITransaction tr
	 * @param int messageID
	 * @return Object[] holding the status, the error data and the error code
	 * @throws NIMessageRouterException
	 * @throws IOException
	 */
	private Object[] sendTransaction(NIRoutingTableEntry node,NITransaction tr,int messageID) throws NIMessageRouterException, IOException{
		// Result layout: [0] status (1 agree, 0 another reply, 6 send or read failure); [1] error
		// data from a non-agree reply; [2] error code. An "HMC" domain group and other groups get
		// different failure codes; send status -22 gives the same code in both cases. Example:
		// non-HMC node, send status -22 gives {6, null, -1099632618}.
		NIMessageRouterReturnStatus send_status = null;
		Object[] results = new Object[3];
		int rc=0;
		results[0] = new Integer(rc);
		try  {
			send_status=getOutput().send(getDestAddr(node.getEssServerName()),tr.getType(),messageID,tr);
			if (send_status.isSuccessful()){
				try {
					// Takes the next object on the shared input as this node's reply. Nodes are
					// sent to one at a time, each waiting for its own reply.
					NITransaction msg=(NITransaction)getInput().readObject(ACK_TIMEOUT);
					if (msg.isAgree()){
						logger.debug_general("Received agree from "+node.getEssServerName());
						rc=1;
						results[0] = new Integer(rc);
					} else {
						logger.error("Expecting agree, but received transaction type "+msg.getType());
						results[1] = msg.getErrorData();
						results[2] = new Integer(msg.getErrorCode());
					}
				} catch (Exception e2){
					logger.throwable(e2);
					if (node.getDomainGroupID().equals("HMC")) {
						rc=6;
						results[0] = new Integer(rc);
						results[2] = new Integer(-1099632632);
					} else {
						rc=6;
						results[0] = new Integer(rc);
						results[2] = new Integer(-1099632631);
					}
					logger.error("Timed out waiting for response "+node.getEssServerName());
				} 
			}
			else {
				if (node.getDomainGroupID().equals("HMC")) {
					rc=6;
					results[0] = new Integer(rc);
					if (send_status.getStatus() == -22) {
						results[2] = new Integer(-1099632618);
					} else {
						results[2] = new Integer(-1099632632);
					}
				} else {
					rc=6;
					results[0] = new Integer(rc);
					if (send_status.getStatus() == -22) {
						results[2] = new Integer(-1099632618);
					} else {
						results[2] = new Integer(-1099632631);
					}
				}
				logger.error("Failed to send message to "+node.getEssServerName());
			}
		} catch (IOException e){
			logger.throwable(e);
			if (node.getDomainGroupID().equals("HMC")) {
				rc=6;
				results[0] = new Integer(rc);
				if (send_status != null && send_status.getStatus() == -22) {
					results[2] = new Integer(-1099632618);
				} else {
					results[2] = new Integer(-1099632632);
				}
			} else {
				rc=6;
				results[0] = new Integer(rc);
				if (send_status != null && send_status.getStatus() == -22) {
					results[2] = new Integer(-1099632618);
				} else {
					results[2] = new Integer(-1099632631);
				}
			}
		}
		return results;		
	}
	/**
	 * Add inbound message to queue
	 * and continue
	 * @param NIMessage msg
	 * @param NIMessageHandlerThread sender
	 */
	public void handleRequest(NIMessage msg,NIMessageHandlerThread sender){
		// A single handler field holds the latest sender. It is set before the message is queued,
		// so the receiver uses whichever handler was set last.
		receiver.setHandler(sender);
		receiver.addRequest(msg);
	}
	
	private NIMessageRouterOutputStream getOutput(){
		return channel.getNIMessageRouterOutputStream();
	}

	private NIMessageRouterInputStream getInput(){
		return channel.getNIMessageRouterInputStream();
	}

	private int getNewId(){
		// Post-increment: the first transaction uses id 0.
		return messageID++;
	}

	private NIMessageRouterAddress getDestAddr(String name){
		// Addresses channel 10 on the named server, matching the channel this manager owns.
		return new NIMessageRouterAddress(10,name);

	}

	/**
	 * Looks up each group's security entry under the group ID plus "0", e.g. "ABC" becomes "ABC0",
	 * and lists its node and partner addresses, status and secured flags. Groups with no entry are
	 * left out.
	 */
	private List getESSList(Hashtable lpars){
		NISecurityTableNodeEntry entry;
		Vector vec=new Vector();
		Enumeration n=lpars.elements();
		while (n.hasMoreElements()) {
			String ess=(String)n.nextElement();
			entry=securityTable.getSecurityTableEntry(ess+"0");
			if (entry!=null){
				vec.add(new NIESSDomainElementImpl(
						ess,entry.getNodeIP(),
						entry.getPartner().getNodeIP(),
						entry.getConnectionStatus(),
						entry.getPartner().getConnectionStatus(),
						entry.isSecured(),entry.getPartner().isSecured()));

			}
		}
		return vec;
	}
	/**
	 * Participant side. A single thread handles one queued request at a time, so inbound
	 * transactions never overlap each other.
	 */
	private class NITransactionManagerReceiver extends Thread{
		private NIMessageHandlerThread handler;
		/**
		 * Participant state, kept apart from the coordinator's state field.
		 */
		private NITransactionState receiverState=NIInitialState.getInstance();
		private NIQueue queue=new NIQueue(1,0.0);

		public NITransactionManagerReceiver(){
			super("NITransactionReceiver");
		}
		public void setHandler(NIMessageHandlerThread handler){
			this.handler=handler;
		}
		public void run(){
			NIMessage msg;
			// Runs for the life of the process. A failed dequeue or handling step is logged and
			// the loop goes on.
			while (true) {
				try {
					msg=(NIMessage)queue.dequeue();
					handleRequest(msg);
				} catch (Exception ex){
					logger.warning("Error dequeuing request.");
				}
			}
		}
		public void addRequest(NIMessage msg){
			try {
				queue.enqueue(msg);
			} catch (Exception ex){
				logger.warning("Error enqueuing request.");
			}
		}
		private void shutdownHandler(){
			if (handler!=null) {
				handler.shutdown();
				handler=null;
			}
		}
		/**
		 * A successful send feeds 1 to the state machine and a failed one feeds 0, then the new
		 * state is entered.
		 */
		private void advanceState(NIMessageRouterReturnStatus stat) throws NITransactionException{
			if (stat.isSuccessful()){
				receiverState=receiverState.processMessage(1);
			} else {
				receiverState=receiverState.processMessage(0);
			}
			receiverState.enter();
		}
		/**
		 * Takes the security table lock for the whole exchange. Assign and set-peer requests
		 * rewrite the reply address; a null address means no matching entries, and the request
		 * ends silently. If the table is busy, the reply is an abort whose code depends on the
		 * action already in progress. Otherwise the steps are: agree, wait for prepare, agree,
		 * wait for commit.
		 */
		private void handleRequest(NIMessage msg){
			NIMessageRouterReturnStatus returnStat=null;
			NITransaction tr=(NITransaction)msg.getMessage();
			NIAbortTransaction abortTr=null;
			NITransaction transaction;
			NIMessageHeader header=msg.getMessageHeader();
			NISecurityTable peerSecurityTable=NISecurityTable.getSecurityTable();
			NIMessageRouterAddress sourceAddress = header.getSourceAddress();
			boolean isLocked = peerSecurityTable.lock();
			if (tr instanceof NIAssignSUTransaction) {
				sourceAddress = ((NIAssignSUTransaction)tr).createHiddenEntries(sourceAddress);
				if (sourceAddress == null) {
					// No entries found for this essDomainGroup id.
					// Do not send a response back
					if (isLocked) {
						peerSecurityTable.unlock();
					}
					return;
				}
			} else if (tr instanceof NISetPeerTransaction) {
				sourceAddress = ((NISetPeerTransaction)tr).createHiddenEntries(sourceAddress);
				if (sourceAddress == null) {
					// No entries found for this essDomainGroup id.
					// Do not send a response back
					if (isLocked) {
						peerSecurityTable.unlock();
					}
					return;
				}
				((NISetPeerTransaction)tr).setChannel(channel);
			}
			if (!isLocked) {
				int ccode = peerSecurityTable.getCurrentAction();
				NIAbortTransaction abort = new NIAbortTransaction(NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(ccode), null);
				try {
					getOutput().send(sourceAddress, header.getMessageType(), header.getMessageID(), abort);
					logger.debug_general("Fail request. Send abort. type = "+header.getMessageType()+" id = "+header.getMessageID());
				} catch (IOException ex){
					logger.warning("Fail to send back abort.");
				}
				return;
			}
			getInput().reset();
			// A rejected request gets an abort carrying its own error code and data, then is
			// rolled back.
			if (tr.acceptRequest()==true){
				// Records the action so that a request arriving while this one runs is refused
				// with a matching code.
				peerSecurityTable.setCurrentAction(tr.getAction());
				receiverState=NIInitialState.getInstance();
				if (NIAgentProperties.is1750MC()){
					receiverState.setNodeType(1);
				}
				try {
					if (tr instanceof NISetPeerTransaction) {
						// Marks any handler waiting on this peer IP as committed before the
						// exchange starts.
						NIMessageHandlerThread awaitingHandler = NIMessageHandlerThread.getThread(((NISetPeerTransaction)tr).getPeerIP());
						if (awaitingHandler != null) {
							awaitingHandler.setCommited();
						}
					}					
					receiverState.enter();
					returnStat=getOutput().send(sourceAddress,header.getMessageType(),header.getMessageID(),agreeTr);
					logger.debug_general("Sent agree rc = "+returnStat.getStatus()+" agreeTr = "+agreeTr.getType());
					advanceState(returnStat);					
					transaction = null;
					// On this platform a set-peer transaction may supply the next message itself.
					// A null result falls back to reading the input stream.
					if (tr instanceof NISetPeerTransaction && NIAgentProperties.is1750CEC()) {
						transaction = ((NISetPeerTransaction)tr).waitCheckConnection(header);
					}
					if (transaction == null) {
						transaction=(NITransaction)getInput().readObject(ACK_TIMEOUT);
					}
					if (transaction.isPrepare()){
						logger.debug_general("Received prepare from "+header.getSourceAddress().getEssServerName());
						returnStat=getOutput().send(sourceAddress,header.getMessageType(),header.getMessageID(),agreeTr);
						advanceState(returnStat);
						// If no commit arrives, the reply becomes null and the transaction rolls
						// forward: it is committed below.
						try {
							transaction=(NITransaction)getInput().readObject(ACK_TIMEOUT);
						} catch (Exception ex){
							logger.debug_general("Did not receive commit. Rolling forward");
							logger.throwable(ex);
							transaction = null;
						}
						// An abort throws into the catch, which rolls back. Another non-commit
						// type is neither committed nor rolled back.
						if (transaction!=null&&transaction.isCommit()==false){
							if (transaction.isAbort()){
								logger.warning("Received abort message, instead of commit");
								throw new NITransactionAbortException("Aborting");
							}

						} else {
							if (handler!=null) {
								handler.setCommited();
							}
							if (transaction!=null){
								// The final agree is sent only when a commit message actually
								// arrived.
								getOutput().send(sourceAddress,header.getMessageType(),header.getMessageID(),agreeTr);
							}
							tr.commit();
							// Clears the recorded action and the base entry's state, then commits
							// the security table.
							peerSecurityTable.setCurrentAction(0);
							peerSecurityTable.getBaseSecurityTableEntry().setState(0);
							peerSecurityTable.commit();
						}
					} else {
						// If the first follow-up is not prepare, the state machine is fed a
						// failure and nothing is committed.
						receiverState=receiverState.processMessage(0);
						receiverState.enter();
					}
				} catch (Exception ex){
					// Any failure, including a received abort, shuts down the waiting handler and
					// rolls the transaction back.
					shutdownHandler();
					tr.rollback();
					logger.warning("Abort transaction "+tr.getAction());
					logger.throwable(ex);
				}
			} else {
				try {
					logger.error("Aborting transaction "+tr.getErrorCode());
					Object[] errorData = tr.getErrorData(); 
					abortTr=new NIAbortTransaction(tr.getErrorCode(), errorData);
					getOutput().send(sourceAddress,header.getMessageType(),header.getMessageID(),abortTr);
					tr.rollback();
				} catch (Exception ex){
					logger.warning("Cannot send back abort.");
					logger.throwable(ex);
				}
			}
			// Every path that reaches here holds the lock taken at the start.
			peerSecurityTable.unlock();
		}
	}
}
