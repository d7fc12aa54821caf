/*
 * Acts on messages sent to the message router itself, chosen by numeric message type.
 * Routing-table updates are verified, applied and acknowledged, peer checks are answered, and
 * update notices adjust one routing entry. Configuration requests run on a separate thread, and
 * any unhandled type is forwarded to the input stream of process channel 666. Replies go to the
 * sender through that channel's output stream. The code works on shared singletons (routing table,
 * domain group table, connection monitors, metadata), and the static noHMC flag carries a result
 * from verifyNewRoutingTable into updateHmcRoutingTable.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.util.NICircularBufferOverflowException;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class NIInternalMessageHandler {
  	
	private static final Logger logger = NILoggerFactory.getLogger(NIInternalMessageHandler.class);	

	/**
	 * Set by verifyNewRoutingTable when this server is HMC2 and the incoming table lacks HMC1.
	 * updateHmcRoutingTable reads it to skip clearing the domain group table.
	 */
	private static boolean noHMC = false;
	private static NIMessage msg = null;
	private static NIInternalMessageHandler msgHandler = null;
	/**
	 * Serializes reinitializetables, which is reached both from processMessage for type 11, where
	 * no instance lock is held, and from inside the synchronized newRoutingTable.
	 */
	private static Object reInitializeTableLock = new Object();
	
	private NIInternalMessageHandler(){
	}
	
	public synchronized static NIInternalMessageHandler getInternalMessageHandler(){
		if(msgHandler == null){
			msgHandler = new NIInternalMessageHandler();
		}
                return msgHandler;
	}
	
	/**
	 * Every exception thrown by the handlers below is caught and logged here, not propagated to
	 * the caller.
	 */
	public void processMessage(NIMessage message){
		NIMessageHeader messageHeader = null;
		int messageType;
		try {
                        if(((NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC)
                          || (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC))){
				heartbeat(message);			
			}
			messageType = ((NIMessageRouterMessage)message.getMessage()).getMessageType();
                        if(messageType == 2){
				newRoutingTable(message,false); //Broadcast       
			}else if(messageType == 7){
				newRoutingTable(message,true);  //Direct message
			}else if(messageType == 9){
                                checkPeerMsg(message);
                        }else if(messageType == 11){
                                reinitializetables();
			}else if(messageType == 14 || messageType == 13 || messageType == 12){
                                // Configuration changes run on their own thread, so processMessage
                                // returns without waiting for node additions, removals or peer
                                // removal.
                                new NIConfigThread(message,messageType).start();
                        }else if(messageType == 5){
				// A type 5 request is answered at once with a new type 6 message to the sender.
				returnMessage(message.getMessageHeader(),new NIMessageRouterMessage(6));
			}else if(messageType == 3 || messageType == 4){
				updateRoutingTableEntry(message);
			}else{
				// Types not matched above are written to the input stream of process channel 666.
				// If its buffer is full, the message is dropped and only a warning is logged.
				try {
						NIMessageRouterInputStream ino = getChannel().getNIMessageRouterInputStream();
						ino.open();
						ino.writeObject(message.getMessage());	
				
                                } catch (NICircularBufferOverflowException bo){
                                        logger.throwable(bo);
                                        logger.warning("Buffer overflow.  Dropped Incoming message from::  " + message.getMessageHeader().getSourceAddress().toString());
				}
			}
                } catch (Exception ex){
                        logger.throwable(ex);
                }
		messageHeader = null;
	}    
	public void finalize(){
	}
	
    
	/**
	 * Returns a message to the sender.
	 * @param messageHeader Message header with address information fom the sender.
	 * @param message A NIMessageRouterMessage to be delivered to the sender.
	 */    
	private static void returnMessage(NIMessageHeader messageHeader,NIMessageRouterMessage message){
		NIMessageRouterChannel ch;
		int status;
		try {
			ch =  getChannel();
			if(ch == null){
				logger.error("getChannel() returned null channel. Trying to recreate.");
				return;
			}
		
			NIMessageRouterOutputStream out = ch.getNIMessageRouterOutputStream();
		
			if(out == null){
				logger.error("Can not get outputStream");
				return;
			}
			
			// The reply is addressed by the process channel ID and ESS server name taken from the
			// incoming header's source address.
			NIMessageRouterAddress address = new NIMessageRouterAddress(messageHeader.getSourceAddress().getProcessChannelID(),messageHeader.getSourceAddress().getEssServerName());
			NIMessageRouterReturnStatus s = out.send(address,message.getMessageType(),message);
			status = s.getStatus();
			// Any send status other than 9 is logged as an error; there is no retry, and the
			// caller is not told.
			if(status!= 9){
				logger.error("MR Server:  " + NIMessageRouterMetaData.getEssServerName() + "  can not return message: " +  message.getMessageType()+"  Status: " + status+"  Destination:  " +address.toString());
			}
		}catch(Exception ex){
			logger.throwable(ex);
		}
	}
	
	/**
	 * Updates the Routing Table with new information. Sends Acknowladgement message back to sender.
	 * @param message Routing Table update message.
	 */
	private  synchronized boolean newRoutingTable(NIMessage message, boolean directedMsgFlag){
		boolean status = false;
		Map tableEntries;
		
		// Reset before verification, which may set it, so a value left by an earlier table cannot
		// affect this update.
		noHMC = false;
		tableEntries = ((NIMessageRouterMessage)(message.getMessage())).getTableEntries();
		logger.debug_general("New Routing Table Received  " + NIMessageRouterMetaData.getEssServerName());

		// Verification runs first because it may update this server's metadata, drop HMC2 from
		// tableEntries and prune the routing table. On failure nothing is applied and no
		// acknowledgement is sent.
		if(!verifyNewRoutingTable(tableEntries,directedMsgFlag)){
			Iterator it;
			NIRoutingTableEntry entry;
			logger.error ("Received bad routing information.  Unable to recognize current node in table.  No updates performed");
			//Print out the rejected entries.
			it = tableEntries.values().iterator();
			while(it.hasNext()){
				entry = (NIRoutingTableEntry) it.next();
				logger.error("Rejected entry:   " + entry.toString());
			}
		}else{
			//Update table
			updateRoutingTable(tableEntries);
			status = true;
			// Acknowledges with a type 3 message carrying the destination address the sender used.
			returnMessage(message.getMessageHeader(),new NIMessageRouterMessage(3,message.getMessageHeader().getDestinationAddress())); 
		}
		return status;
	}    
	
	/**
	 * Finds the routing entry of the sending server by name. Type 3 calls nodeUpdated on it and
	 * type 4 calls updateNeeded; a sender missing from the table is only logged.
	 */
	private void updateRoutingTableEntry(NIMessage message){
		NIRoutingTableEntry entry;
		NIMessageHeader header = message.getMessageHeader();
		int messageType = ((NIMessageRouterMessage)message.getMessage()).getMessageType();
		entry = NIRoutingTable.getRoutingTable().get(header.getSourceAddress().getEssServerName());
		if(entry != null){
			logger.debug_general("Updating " + entry);						
			if(messageType == 3){
				entry.nodeUpdated();
			}else if (messageType == 4){
				entry.updateNeeded();
			}
		}else{
			logger.error("Entry not found " + header.getSourceAddress().getEssServerName());
		}
	}

	/**
	 * Returns the Message Router process channel.
	 * @return Message Router process channel
	 */    	
	private static NIMessageRouterChannel getChannel(){
		NIMessageRouterChannel  ch;
		// The router's own channel is looked up under the fixed key 666. The result may be null,
		// which returnMessage checks for.
		ch = NIProcessChannelTable.getProcessChannelTable().get(666);
		return ch;    
	}
	
    
	/**
	 * Update the routing table information. 
	 * @param tableEntries Map of NIRoutingTableEntry with updated information.
	 */
	private void updateRoutingTable(Map tableEntries){
		logger.debug_general("Updating routing table");
            	// The two sides apply a table differently: the HMC path takes every changed entry,
            	// while the CEC path only replaces entries it already holds.
            	if(NIMessageRouterMetaData.getGroupDomainID().compareTo("HMC") == 0){
                	//Update HMC routing table entries.
                	updateHmcRoutingTable(tableEntries);
            	}else{
                	//Update CEC routing table entries.                
                	updateCecRoutingTable(tableEntries);
            	}
	
		//flush routing table file
		NIRoutingTableFile rtbf = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
		rtbf.writeRoutingTableFile(null);
		
		logger.debug_general("Done updating routing table");
	}    
	
	/**
	 * Answers a type 9 message with a type 10 message. Its map holds the factory's peer entry
	 * under its key, or is empty if there is no peer. This server is marked online before the
	 * reply is sent.
	 */
	private void checkPeerMsg(NIMessage message){
                logger.debug_general("Checking peer message");
                NIRoutingTableEntry peer;
                Map newTableEntries = Collections.synchronizedMap(new HashMap());

                peer = NIMessageRouterFactory.getInstanceOf().getPeer();
                if (peer != null) {
                        newTableEntries.put(peer.getKey(), peer);
                }

                NIMessageRouterMetaData.setEssServerStateOnline();
		returnMessage(message.getMessageHeader(),new NIMessageRouterMessage(10,newTableEntries));
                logger.debug_general("Done checking peer message");
        }

        /**
         * updateHmcEntry handles HMC1 and HMC2 first and removes them from tableEntries, so the
         * loop sees only the other nodes. An entry is applied only if its key is already in the
         * routing table and it differs from the stored entry. It then has its connection monitor
         * dropped and its timestamp refreshed, and it replaces the old entry. Unknown keys are
         * only logged, so this path never adds nodes.
         */
        private void updateCecRoutingTable(Map tableEntries){
		NIRoutingTableEntry newEntry;
                Iterator it;
                logger.debug_general("Updating CEC Routing table");
		updateHmcEntry(tableEntries,"HMC1");
        	updateHmcEntry(tableEntries,"HMC2");
                it = tableEntries.values().iterator();
                while(it.hasNext()){
                        newEntry = (NIRoutingTableEntry) it.next();
			if(NIRoutingTable.getRoutingTable().contains(newEntry.getKey())){
                                if((newEntry != null) && (!(newEntry.equals(NIRoutingTable.getRoutingTable().get(newEntry.getKey()))))){
                                        NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(newEntry.getKey());
				        newEntry.updateTimeStamp();
				        NIRoutingTable.getRoutingTable().add(newEntry);
                                        logger.debug_general("Entry changed:   " + newEntry.toString());
                                }else{
                                        if(newEntry != null){
                                                logger.debug_general("Updated entry:   " + newEntry.toString());
                                        }else{
                                                logger.error("Entry == null");
						return;
                                        }
                                }    
                        }else{
        			logger.debug_general("Unidentified entry " + newEntry);
                        }
		}	
		logger.debug_general("Done updating CEC Routing table"); 
        }

       	private boolean verifySerialNumbers(Map tableEntries){
		Iterator it;
		NIRoutingTableEntry newEntry, existingEntry;
		boolean validTable = true;
		it = tableEntries.values().iterator();
      		while(it.hasNext()){
		     	newEntry = (NIRoutingTableEntry)it.next();
			existingEntry = NIRoutingTable.getRoutingTable().get(newEntry.getKey());
                        if(existingEntry != null){
				if(existingEntry.getEssServerName().compareTo(newEntry.getEssServerName()) != 0){
					validTable = false;
					logger.error("Mismatched ESS Server Names for entry " + newEntry);
				}
			}
		}  
		return validTable;
	}
	/**
	 * Rebuilds the domain group table from the incoming entries, clearing it first unless noHMC is
	 * set. Each changed entry replaces the stored one after its connection monitor is dropped.
	 * Every entry, changed or not, is then added to its domain group. Because equals(null) is
	 * false, keys not yet in the routing table are added too.
	 */
	private void updateHmcRoutingTable(Map tableEntries){
		logger.debug_general("Updating HMC Routing table");
		if(!noHMC){
			logger.debug_general("Clearing domain group table");
			NIDomainGroupTable.getDomainGroupTable().clear();
		}
		NIRoutingTableEntry newEntry;
		Iterator it;

                it = tableEntries.values().iterator();
                while(it.hasNext()){
                      newEntry = (NIRoutingTableEntry)it.next();  
                                                                                                                                                             
                      if((newEntry != null) && (!(newEntry.equals(NIRoutingTable.getRoutingTable().get(newEntry.getKey()))))){
                          NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(newEntry.getKey());
			  newEntry.updateTimeStamp();
                          NIRoutingTable.getRoutingTable().add(newEntry);
                          logger.debug_general("Entry changed:   " + newEntry.toString());
                      }else{
                          if(newEntry != null){
                              logger.debug_general("Updated entry:   " + newEntry);
                          }else{
                              logger.error("Entry == null");
                              // A null entry ends the update here, leaving later entries
                              // unapplied.
                              return;
                          }
                      }
		NIDomainGroupTable.getDomainGroupTable().add(newEntry.getDomainGroupID(),newEntry.getEssServerName());
                }
		logger.debug_general("Done updating HMC Routing table");
	}
	/**
	 * Check to see if the new table contains new information about this node.  
	 * @param tableEntries Map of NIRoutingTableEntry with new routing information.
	 * @return true if the table is valid and contains up to date information for this node.
	 */
  
        private boolean verifyNewRoutingTable(Map tableEntries,boolean directedMsgFlag){
                Iterator routingTableEntryIterator;
                NIRoutingTableEntry entry;
		boolean status = false;
		boolean hmc1Found = false;
		InetAddress domainIP = null;
		InetAddress currentNodeIP = null;

		logger.debug_general("Verifying Routing table");
		// One pass notes whether HMC1 is present and updates metadata from any entry that refers
		// to this server. Outside the HMC domain it also records this node's IP and the IP of
		// another entry in the same domain group, keeping the last one seen.
		for(routingTableEntryIterator = tableEntries.values().iterator(); routingTableEntryIterator.hasNext();){
			entry = (NIRoutingTableEntry)routingTableEntryIterator.next();
			if(entry.getEssServerName().compareTo("HMC1")==0){
				hmc1Found = true;
			}
			if((NIMessageRouterMetaData.isNodeThisServer(entry))||     							//If this IP is associated with this server
				(directedMsgFlag && (entry.getEssServerName().compareTo("HMC2") == 0)  		//or a directed message carries HMC2 while this server is HMC1
				&& (NIMessageRouterMetaData.getEssServerName().compareTo("HMC1") == 0))){ 
				logger.debug_general("Updating metadata to " + entry);					
				NIMessageRouterMetaData.updateMetaData(entry);	//If the IP Address maps to this node, we need to make sure that we have the node name right.
				status = true;
			}
			if(NIMessageRouterMetaData.getGroupDomainID().compareTo("HMC") !=0){
				if(NIMessageRouterMetaData.isNodeThisServer(entry)){
					currentNodeIP = entry.getIP();
				}else if(entry.getDomainGroupID().compareTo(NIMessageRouterMetaData.getGroupDomainID()) == 0){
					domainIP = entry.getIP(); 
				}
			}
		}
		if(NIMessageRouterMetaData.getGroupDomainID().compareTo("HMC") !=0){
                       	        //Check the domain IP against the routing table file.
                        	if(!(new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath()).checkDomainIP(currentNodeIP,domainIP))){
				logger.debug_general("Check domain failed");
				status = false;
                        	}
                }
		// When this server is HMC2 and the table has no HMC1, HMC2 is removed from the incoming
		// map, local tables are reinitialized, the server is marked online and noHMC is set. The
		// returned status is not changed.
		if((!hmc1Found) && NIMessageRouterMetaData.getEssServerName().compareTo("HMC2") == 0){
		       	logger.debug_general("Removing HMC2 and reinitializing tables");
			tableEntries.remove("HMC2");
			reinitializetables();
			NIMessageRouterMetaData.setEssServerStateOnline();
			noHMC = true;
		}else if(NIMessageRouterMetaData.getGroupDomainID().compareTo("HMC") == 0){
			logger.debug_general("Clearing the message routing table");
			Vector deletedNodes = new Vector(6);
			// Keys are gathered in a first pass and removed in a second, so the routing table is
			// not changed while its iterator is being walked.
			for(routingTableEntryIterator = NIRoutingTable.getRoutingTable().iterator();routingTableEntryIterator.hasNext();){
				entry = (NIRoutingTableEntry)routingTableEntryIterator.next();
				if(tableEntries.get(entry.getKey()) == null){
					deletedNodes.add(entry.getKey());
				}
			}
			for(int i = 0; i < deletedNodes.size(); i++){
				String key = (String)deletedNodes.get(i);
				NIRoutingTable.getRoutingTable().remove(key);
				NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(key);
				logger.debug_general("Deleting node from routing table " + key);
			}
			NIDomainGroupTable.getDomainGroupTable().clear();
		}
		return status;
        }            
    
    /**
     * Re-Initialize table structures for this server.
     */
	private void reinitializetables(){
		// The iterator is taken before the tables are cleared. Connection monitoring and
		// connection setup are stopped for each server name it yields, and the routing table file
		// then resets its routing information.
		synchronized(reInitializeTableLock){
			logger.debug_general("Entering reinitializetables");
			Iterator it = NIRoutingTable.getRoutingTable().iterator();
			NIRoutingTableEntry entry;
			NIRoutingTable.getRoutingTable().clear(); 
			NIDomainGroupTable.getDomainGroupTable().clear();
			while(it.hasNext()){
				entry = (NIRoutingTableEntry)it.next();
                        	NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(entry.getEssServerName());
                        	NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(entry.getEssServerName());
			}
 	           	NIRoutingTableFile rtf = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
			rtf.reinitializeRoutingInformation();
			logger.debug_general("Leaving reinitializetables");
		}
	}
        /**
         * Handles type 12: removes HMC2 from the routing table and the HMC domain group, then has
         * the factory's configuration interface save the change.
         */
        private void removePeer(){
                NIRoutingTable.getRoutingTable().remove("HMC2");
                NIDomainGroupTable.getDomainGroupTable().remove("HMC","HMC2");
		logger.debug_general("Removed HMC2");
		((NIMessageRouterConfigurationInterface)NIMessageRouterFactory.getInstanceOf()).saveChanges(0);
        }
       	/**
       	 * Copies each entry of the message's table into NIMessageRouterEssNodeData. Type 13
       	 * removes the node and any other type adds it; the thread only passes 13 or 14. An
       	 * exception is logged and stops the remaining entries.
       	 */
       	private void cecConfiguration(NIMessage message,int messageType){
        	NIMessageRouterEssNodeData data;
		Iterator iter;
		NIRoutingTableEntry entry;
		try {
			iter = ((NIMessageRouterMessage)message.getMessage()).getTableEntries().values().iterator();
	        	 while(iter.hasNext()){
				entry = (NIRoutingTableEntry)iter.next();
				data = new NIMessageRouterEssNodeData(entry.getEssServerName(),entry.getPrimaryIP(),entry.getSecondaryIP(),entry.getPrimaryPort(),entry.getSecondaryPort(),entry.getDomainGroupID());
				if(messageType == 13){
					logger.debug_general("Calling removeEssNode() " + data);
               	         		((NIMessageRouterConfigurationInterface)NIMessageRouterFactory.getInstanceOf()).removeEssNode(data);
				}else{
					logger.debug_general("Calling addEssNode() " + data);
					((NIMessageRouterConfigurationInterface)NIMessageRouterFactory.getInstanceOf()).addEssNode(data); 
				} 
			}
		}catch(Exception ex){
			logger.throwable(ex);
		}
	}    

	private void heartbeat(NIMessage message){
	}
        /**
         * If key is in the new table and differs from the stored entry, its monitors are stopped
         * and it replaces that entry. Changed or not, it is recorded in its domain group and
         * removed from newTableEntries so the caller's loop skips it. If key is missing there but
         * known locally, the node is stopped and removed from the routing table and the HMC group.
         */
        private void updateHmcEntry(Map newTableEntries,String key){
		NIRoutingTableEntry entry;
		entry	= (NIRoutingTableEntry)newTableEntries.get(key);
             	if(entry != null){
                	if(!(entry.equals(NIRoutingTable.getRoutingTable().get(entry.getKey())))){
                        	NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(key);
                        	NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(key);
				entry.updateTimeStamp();
                        	NIRoutingTable.getRoutingTable().add(entry); //replace the old entry with the new entry
				logger.debug_general("Entry changed " + key + ":   " + entry.toString());
                	}else{
				logger.debug_general("Updated " + key + ":   " + entry.toString());
                	}    
			NIDomainGroupTable.getDomainGroupTable().add(entry.getDomainGroupID(),entry.getEssServerName());
                	newTableEntries.remove(key);
		}else if(NIRoutingTable.getRoutingTable().get(key) != null){
			NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(key);
			NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(key);
			NIRoutingTable.getRoutingTable().remove(key);
			NIDomainGroupTable.getDomainGroupTable().remove("HMC",key);
			logger.debug_general("Removed " + key);
		}

	}
        /**
         * Carries one configuration message to its own thread and calls the enclosing handler's
         * methods from there. Types 13 and 14 go to cecConfiguration, type 12 goes to removePeer,
         * and other types do nothing.
         */
        private class NIConfigThread extends Thread{
                NIMessage msg;
                int type;
                public NIConfigThread(NIMessage message,int type){
                        msg = message;
                        this.type = type;
                }
                public void run(){
                        logger.debug_general("Starting Thread type = " +type);
                        if((type == 14) || (type == 13)){
                                cecConfiguration(msg,type);
			}else if(type == 12){
				removePeer();
			}
                        return;
                }
        }
}
