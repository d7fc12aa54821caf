package com.ibm.storage.ess.ni.security;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogEntryImpl;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogFileHandler;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogTable;
import com.ibm.storage.ess.ni.auditLog.NIAuditLogUtil;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIRecoveryToolPacket;
import com.ibm.storage.ess.ni.server.command.NIShutdownThread;

import java.util.Vector;

/**
 * Thread serving the recovery tool. For each connection it reads a packet count and then that many
 * packets. It answers terminate requests and refused resync requests itself and passes the rest to
 * the synchronizer.
 */
public class NIRecoveryToolListener extends Thread {

  private static final Logger logger = NILoggerFactory
      .getLogger( NIRecoveryToolListener.class );

	private NIConnectionManager connManager = null;

	private NISecuritySynchronizer syncObject;

	private Vector workQueue;

	private boolean alive;
	
	private NIAuditLogFileHandler auditLogFileHandler = NIAuditLogFileHandler.getInstance();
	
	private NIAuditLogTable auditLogTable = NIAuditLogTable.getInstance();

	public NIRecoveryToolListener(NISecuritySynchronizer syncObject){
		connManager = new NIConnectionManager();
		this.syncObject = syncObject;
		workQueue = new Vector();
		alive = false;
	}

	public void run(){
		alive = true;
		// Without a server socket the thread ends at once and never listens.
		boolean socketValid = setupServerSocket();
		if (socketValid){

			while(alive){
				boolean validConnection = connManager.listenForConnection();
				if (validConnection){
					boolean readSuccess = true;
					int numPackets = connManager.readNumberOfPacketsToExpect();
					// -1 means the count could not be read; the connection is then closed with no
					// reply.
					if (numPackets != -1){
						Vector packets = new Vector(numPackets);
						//we hold onto these packets so we can send a success ack if the
						//agent actually executes it
						Vector executedPackets = new Vector(numPackets);

						for (int i = 0; i < numPackets; i++){
							//if successful, add packet to vector; else set success to false
							NIRecoveryToolPacket packet = connManager.readPacket();

							if (packet != null) packets.add(packet);
							else readSuccess = false;
						}

						//index of the packet answered directly, -1 if none
						int removeAllIndex = -1;

						// One unreadable packet drops the whole batch: nothing is executed or
						// answered.
						if (readSuccess){




							logger.debug_general("Recovery Tool connected");


							//here we will determine if we should handle the request or pass it to the synchronizer
							int dontHandleAllRequests = 0;
							for (int i = 0; i < numPackets; i++){
								if ( ((NIRecoveryToolPacket)packets.elementAt(i)).getRequestData() == NIRecoveryToolPacket.TERMINATE_REQUEST){
									//request 4: acknowledge and shut down the server
									NIRecoveryToolPacket packetTerminating = new NIRecoveryToolPacket(
											NIRecoveryToolPacket.RESPONSE_TYPE,
											0,
											4);
									NIRecoveryToolPacket[] responseArray = new NIRecoveryToolPacket[1];
									responseArray[0] = packetTerminating;
									// The acknowledgement is written before the shutdown thread
									// starts, so the tool gets it while the connection is still
									// open.
									sendResponse(responseArray);
									handleTerminate();
								}
								else if ((NIAgentProperties.is1750())&&(NIAgentProperties.isMC())
										&& (((NIRecoveryToolPacket)packets.elementAt(i)).getRequestData() == NIRecoveryToolPacket.RESYNC_REQUEST)){
									// 1750 on an MC: request 3 is answered here with an error code
									NIRecoveryToolPacket packetTerminating = new NIRecoveryToolPacket(
											NIRecoveryToolPacket.RESPONSE_TYPE,
											NISecurityResult.REASON_SYNCHRONIZATION_ON_DS6000,
											3);
									NIRecoveryToolPacket[] responseArray = new NIRecoveryToolPacket[1];
									responseArray[0] = packetTerminating;
									sendResponse(responseArray);
									// Only the index of the last such packet is kept and removed
									// below.
									removeAllIndex = i;
								}
								else{
									//we will need to pass it on, but only after going through all the packets
									dontHandleAllRequests = 1;
									executedPackets.add(packets.elementAt(i));
								}
							}
							if (removeAllIndex >= 0)
								packets.remove(removeAllIndex);

							//this will only execute if one of the requests is not a handled by the agent itself
							if (dontHandleAllRequests != 0){
								for(int i = 0; i < executedPackets.size(); i++){
									NIRecoveryToolPacket packetToSync = (NIRecoveryToolPacket)executedPackets.get(i);
									// Each result becomes a response typed by the request code,
									// e.g. a reset (2) is answered with type 2 and the result code
									// as data.
									NISecurityResult result = syncObject.performRequest(packetToSync);
									NIRecoveryToolPacket executedPacket = new NIRecoveryToolPacket(
																			NIRecoveryToolPacket.RESPONSE_TYPE,
																			result.getCode(),
																			packetToSync.getRequestData());
									workQueue.add(executedPacket);
								}

								NIRecoveryToolPacket responseExecutedPacket[] =
										new NIRecoveryToolPacket[executedPackets.size()];

								//are there any packets to send now?
								int size = workQueue.size();
								// size is captured before the loop because remove(0) empties
								// workQueue as it goes.
								for(int i = 0; i < size; i++){
									responseExecutedPacket[i] = (NIRecoveryToolPacket)workQueue.remove(0);
									//we also need to remove the matching request packet from the vector so
									//we know which ones didn't get executed when we go through the removal process
									for(int j = packets.size() - 1; j >= 0; j--){
										// The inner loop runs backwards so removing an entry does
										// not shift the ones still to be checked.
										NIRecoveryToolPacket request = (NIRecoveryToolPacket)packets.elementAt(j);
										if (request.getResponseType() == responseExecutedPacket[i].getResponseType()){
											packets.remove(j);
										}
									}
								}
								//fill the remaining entries of the array with an error
								for (int i = size; i < executedPackets.size(); i++){
									// Slots not filled from workQueue get REQUEST_TIMED_OUT, typed
									// by the next request still left in packets.
									NIRecoveryToolPacket packet =
										(NIRecoveryToolPacket) packets.remove(0);
									responseExecutedPacket[i] =
										new NIRecoveryToolPacket( NIRecoveryToolPacket.RESPONSE_TYPE,
												NISecurityResult.REQUEST_TIMED_OUT,
												packet.getResponseType());
								}

								sendResponse(responseExecutedPacket);
							}
						}else{
							logger.error("Failed to read the number of packets specified, so closing connection");
						}
					}else{
						logger.error("Failed to read the number of packets, so closing the connection.");
					}

					// Closed after every accepted connection, whether or not a response was sent.
					connManager.closeConnection();
				}else{
					logger.error("Failed to connect to a client.  Going to retry.");
				}
			} //end while(alive)
		}else{
			logger.error("Unable to create the server socket to listen to the RT");
		}
	}

	//writes each packet to the connected client and records it in the audit log,
	//then pauses for one second
	private void sendResponse(NIRecoveryToolPacket[] packet){

		for(int i = 0; i < packet.length; i++){
			connManager.writePacket(packet[i]);
			writeAuditLogEntry(packet[i]);	
		}
		
		try{
			// An interrupt, as from shutdown, ends the pause early; it is only logged.
			sleep(1000);
		}catch(InterruptedException e){

			logger.throwable(e);
		}

	}

	private void handleTerminate(){
		NIShutdownThread nishutThread = new NIShutdownThread();
		nishutThread.start();

	}

	private boolean setupServerSocket(){
		boolean socketValid = connManager.createServerSocket();
		return socketValid;
	}

	public void shutdown(){
	   logger.debug_general( "Shutting down NIRecoveryToolListener." );
		// alive is cleared before the sockets close, so when listenForConnection then fails the
		// loop exits instead of retrying.
		alive = false;
		connManager.closeConnection();
		connManager.closeServerConnection();
		interrupt();
	}
	
	private void writeAuditLogEntry(NIRecoveryToolPacket packet) {

		try {

			NIAuditLogEntryImpl entry = new NIAuditLogEntryImpl();

			// Types 2 and 3 pick their audit table entries; other types, such as 4, get no static
			// fields.
			if (packet.getResponseType() == 2) {
				entry.setStaticFields(auditLogTable.getEntry("1120"));
			} else if (packet.getResponseType() == 3) {
				entry.setStaticFields(auditLogTable.getEntry("1121"));
			}

			entry.setLogLocation(NIAuditLogUtil.getLogLocation());

			// The exit code is the response data in hex, e.g. 255 gives "ff".
			entry.setExitCode(Integer.toHexString(packet.getResponseData()));

			auditLogFileHandler.output(entry);

		} catch (Exception e) {

			logger.throwable(e);

		}
	}
}
