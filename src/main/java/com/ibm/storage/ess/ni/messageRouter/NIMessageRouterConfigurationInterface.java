/*
 * Keeps the shared routing table and domain group table of named servers current, and pushes
 * configuration requests through the security table and transaction manager. On a server named
 * HMC2, add and remove requests for other nodes are forwarded to HMC1, and the call then polls the
 * local routing table until the change appears. Otherwise the tables are edited directly, written
 * to file by saveChanges, and announced to every other entry by propagateChanges. Storage-unit,
 * security and peer requests take the security table lock, commit a transaction, then reset state
 * and current action to 0, commit and unlock. Methods that send first reset the channel's input
 * stream, so a later read sees only new replies.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.ni.application.resource.NIESSDomainElement;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.application.results.NIESSDomainResult;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIAssignSUTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIRemovePeerTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NISetPeerTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransactionException;
import com.ibm.storage.ess.ni.messageRouter.extensions.NITransactionManager;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIUnassignSUTransaction;
import com.ibm.storage.ess.ni.messageRouter.extensions.NIUpdateTransaction;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableStorageFacilityEntry;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableUtils;
import com.ibm.storage.ess.ni.messageRouter.securityTable.impl.NISecurityTableStorageFacilityPair;
import com.ibm.storage.ess.ni.results.NIESSDomainResultImpl;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Client side configuration interface.
 */
public class NIMessageRouterConfigurationInterface
    extends NIMessageRouter {
    
    /**
     * Used only by getCheckPeerResponse: after an initial 100 ms sleep it polls at most 25 times,
     * 500 ms apart, so it waits up to about 12.6 seconds for the first reply.
     */
    private static final int MAX_RETRIES = 25; //Max Retries to check for input messages

    /**
     * Sleep in milliseconds between polls, both in the HMC1 polling loops and while waiting for a
     * check peer reply.
     */
    private static final int WAIT_INTERVAL = 500; // Retry period
    
    /**
     * The polling loops step i by WAIT_INTERVAL up to this limit, so they make 30000 / 500 = 60
     * checks, each followed by a 500 ms sleep while the node is not yet seen, after an initial 500
     * ms sleep.
     */
    private static final int MAX_WAIT = 30000; // Max wait for responses
    
    /**
     * Captured once at class load and read only by the storage-unit assign and unassign size
     * checks; removeEssNode declares a local variable with the same name that hides this field
     * there.
     */
    private static NIRoutingTable routingTable = NIRoutingTable.getRoutingTable();
    
    //Empty constructor
    protected NIMessageRouterConfigurationInterface() {
        super();
    }

    
    /**
     * Get an ESS Node from the routing table
     * @param passedNode
     */
    public synchronized NIMessageRouterEssNodeData getEssNode(String passedNode) {
        // Returns null when no entry has this server name; otherwise a new data object built from
        // the entry's six fields, so the caller does not hold the table entry itself.
        NIMessageRouterEssNodeData resultVal = null;
        NIRoutingTableEntry entry = NIRoutingTable.getRoutingTable().get(passedNode);
        if (entry != null) {
            resultVal = new NIMessageRouterEssNodeData(entry.getEssServerName(),
                                                       entry.getPrimaryIP(),
                                                       entry.getSecondaryIP(),
                                                       entry.getPrimaryPort(),
                                                       entry.getSecondaryPort(),
                                                       entry.getDomainGroupID());
        }
        return resultVal;
    }
    
    /**
     * Add ESS Node data
     * @param essNodeData
     * @return Return status
     */
    public synchronized NIMessageRouterReturnStatus addEssNode(NIMessageRouterEssNodeData essNodeData) {
        // Starts at 9, and that value is returned unchanged when an entry with this name already
        // exists, so a duplicate add reports 9 and leaves the existing entry as it was.
        NIMessageRouterReturnStatus returnStatus = new NIMessageRouterReturnStatus(9);
        NIRoutingTableEntry nodeAdded;
       
        logger.debug_general("Entering add ESS node: " + essNodeData);

        // The server name is the routing table key, so this lookup alone decides whether the add
        // goes ahead.
        NIRoutingTableEntry existingEntry = NIRoutingTable.getRoutingTable().get(essNodeData.getEssServerName());
        if (existingEntry == null) {
                       
            // Forwarding happens only when this server is HMC2 and the node is neither HMC1 nor
            // HMC2; adding HMC1 or HMC2, or any add on another server, edits the local tables
            // instead.
            if (NIMessageRouterMetaData.getEssServerName().compareTo("HMC2") == 0
                && (essNodeData.getEssServerName().compareTo("HMC1") != 0
                   && essNodeData.getEssServerName().compareTo("HMC2") != 0)) {
                // Type 14 is sent to HMC1 with the node data wrapped in a one-entry map; a send
                // failure yields -12 or -20, which is returned without any waiting.
                returnStatus = forwardMessageToHMC1(essNodeData, 14);
                
                // A send status of 9 does not end the call: the result becomes -12 and stays so
                // unless the node's name shows up in this server's routing table during the 60
                // polls, about 30 seconds in all.
                if (returnStatus.getStatus() == 9) {
                    returnStatus = new NIMessageRouterReturnStatus(-12);
                    try {
                        Thread.sleep(WAIT_INTERVAL);
                        for (int i = 0; i < MAX_WAIT; i = i + WAIT_INTERVAL) {
                            if (NIRoutingTable.getRoutingTable().get(essNodeData.getEssServerName()) != null) {
                                logger.debug_general("Node added by HMC1");
                                returnStatus = new NIMessageRouterReturnStatus(9);
                                break;
                            } else {
                                Thread.sleep(WAIT_INTERVAL);
                            }
                        }
                    } catch (Exception ex) {
                        logger.error("Error while waiting for response from HMC1.");
                        logger.throwable(ex);
                    }
                }

            } else {
                // Marked online before the add, so the state changes even if addNode returns null.
                NIMessageRouterMetaData.setEssServerStateOnline();
                //Not forwarded, so update our own routing table
                nodeAdded = addNode(essNodeData);
                if (nodeAdded == null) {
                    returnStatus = new NIMessageRouterReturnStatus(-20);
                }else {
                    // When the new entry describes this server, the meta data is refreshed from it
                    // before the change is saved and sent out.
                    if (NIMessageRouterMetaData.isNodeThisServer(nodeAdded)) {
                        NIMessageRouterMetaData.updateMetaData(nodeAdded);
                    }
                    // Writes the routing file, then sends a total update to every other node; its
                    // return status is not used, so the result stays 9.
                    saveChanges(2);
                }
            }
        } else {
            logger.debug_general("Existing entry found. Returning");
            return returnStatus;
        }
                
        logger.debug_general("Leaving add ESS node: " + returnStatus.getStatus());
        return returnStatus;
    }

    
    /**
     * Add this node as a new peer node.
     * @param essNodeData
     * @return Return status
     */
    public synchronized NIMessageRouterReturnStatus addManagementPeerNode(NIMessageRouterEssNodeData essNodeData) {
        // Unlike addEssNode, an existing entry with the same name does not stop this call: addNode
        // replaces it.
        NIMessageRouterReturnStatus returnStatus = new NIMessageRouterReturnStatus(9);
        NIRoutingTableEntry nodeAdded;

        logger.debug_general("Entering set peer");

        nodeAdded = addNode(essNodeData);
        if (nodeAdded == null) {
            returnStatus = new NIMessageRouterReturnStatus(-20);
        }
        else {
            // Waits for the new peer to answer; a status other than 9 also marks the new entry as
            // needing an update.
            returnStatus = isNodeConnected(essNodeData);
            logger.debug_general("Set peer - checking if peer is online: " + returnStatus.getStatus());
            // Any status other than 9 rolls the add back: the name is dropped from both tables,
            // connection establishment is stopped and the monitor forgets it, and -12 is returned.
            // An entry that addNode replaced is not restored.
            if (returnStatus.getStatus() != 9) {
                returnStatus = new NIMessageRouterReturnStatus(-12);
                NIRoutingTable.getRoutingTable().remove(essNodeData.getEssServerName());
                NIDomainGroupTable.getDomainGroupTable().remove(essNodeData.getDomainGroupID(), essNodeData.getEssServerName());
                NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(essNodeData.getEssServerName());
                NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(essNodeData.getEssServerName());
            }
            else {
                // The table is saved and propagated only after the peer has answered with 9, and
                // only then is this server marked online.
                saveChanges(7);
                NIMessageRouterMetaData.setEssServerStateOnline();
            }
        }
        logger.debug_general("Done set peer: " + returnStatus.getStatus());
        return returnStatus;
    }

    
    /**
     * Remove ESS node data
     * @param essNodeData
     * @return Return status
     */
    public synchronized NIMessageRouterReturnStatus removeEssNode(NIMessageRouterEssNodeData essNodeData) {
        NIMessageRouterReturnStatus returnStatus = new NIMessageRouterReturnStatus(9);
        NIRoutingTable routingTable;
        NIDomainGroupTable domainGroupTable;
        NIRoutingTableEntry nodeBeingRemoved;
        NIMessageRouterEssNodeData hmc2NodeData;
        boolean needToUpdateKona = false;
        // Used only when HMC2 removes HMC1, to hold entries across the reload of routing
        // information from file.
        Map<String, NIRoutingTableEntry> v = null;
        
        logger.debug_general("Start remove ESS Node: " + essNodeData);

        // Same forwarding rule as addEssNode, but with message type 13; success here means the
        // name disappears from the local table within the 60 polls.
        if (NIMessageRouterMetaData.getEssServerName().compareTo("HMC2") == 0
            && (essNodeData.getEssServerName().compareTo("HMC1") != 0
               && essNodeData.getEssServerName().compareTo("HMC2") != 0)) {
            returnStatus = forwardMessageToHMC1(essNodeData, 13);

            if (returnStatus.getStatus() == 9) {
                returnStatus = new NIMessageRouterReturnStatus(-12);
                try {
                    Thread.sleep(WAIT_INTERVAL);
                    for (int i = 0; i < MAX_WAIT; i = i + WAIT_INTERVAL) {
                        if (NIRoutingTable.getRoutingTable().get(essNodeData.getEssServerName()) == null) {
                            logger.debug_general("Node deleted by HMC1");
                            returnStatus = new NIMessageRouterReturnStatus(9);
                            break;
                        }
                        else {
                            Thread.sleep(WAIT_INTERVAL);
                        }                   
                    }
                } catch (Exception ex) {
                    logger.error("Error while waiting for response from HMC1.");
                    logger.throwable(ex);
                }
            }
        }
        else {
            routingTable = NIRoutingTable.getRoutingTable();
            domainGroupTable = NIDomainGroupTable.getDomainGroupTable();

            nodeBeingRemoved = routingTable.get(essNodeData.getEssServerName());
            boolean peerOnline = false;
            // Only the name is filled in, because the one-argument isNodeConnected looks the node
            // up by name.
            hmc2NodeData = new NIMessageRouterEssNodeData("HMC2", null, null, 0, 0, null);
            NIMessageRouterMetaData.setEssServerStateOnline();
            // The peer is probed only when HMC1 is removing itself. The probe happens before any
            // entry is removed, so the HMC2 entry can still be marked as needing an update if it
            // does not answer.
            if (nodeBeingRemoved != null &&
                NIMessageRouterMetaData.isNodeThisServer(nodeBeingRemoved) &&
                nodeBeingRemoved.getEssServerName().compareTo("HMC1") == 0) {
                if (isNodeConnected(hmc2NodeData).getStatus() == 9) {
                    peerOnline = true;
                }
            }

            // Sends type 11 to the node unless it is this server; a null node or this server gives
            // 9 with nothing sent, a failed send gives -12 and an exception gives -20.
            returnStatus = removeNode(nodeBeingRemoved);
            
            //We need to remove peer
            if (nodeBeingRemoved != null &&
                 nodeBeingRemoved.getEssServerName().compareTo("HMC1") == 0 &&
                 NIMessageRouterMetaData.getEssServerName().compareTo("HMC2") == 0) {
                returnStatus = removePeer(nodeBeingRemoved);
            }

            
            // A null entry means the name was unknown: nothing is removed and the result is 9 from
            // removeNode.
            if (nodeBeingRemoved != null) {
                routingTable.remove(nodeBeingRemoved.getEssServerName());
                NIDomainGroupTable.getDomainGroupTable().remove((nodeBeingRemoved.getDomainGroupID()), nodeBeingRemoved.getEssServerName());
                logger.debug_general("Remove IP");
                logger.debug_general(nodeBeingRemoved.toString());
            }

            //If the node removed is this server, tear down and rebuild the routing information
            if (nodeBeingRemoved != null &&
                NIMessageRouterMetaData.isNodeThisServer(nodeBeingRemoved)) {
                
                // HMC2 removing itself asks HMC1, if it is in the table, to drop its peer, and
                // that send's status becomes the result.
                if (nodeBeingRemoved.getEssServerName().compareTo("HMC2") == 0) { // this is HMC2. We will disconnect in the update.
                    NIRoutingTableEntry nodeToDeletePeerFrom = routingTable.get("HMC1");
                    if (nodeToDeletePeerFrom != null) {
                        //Need to remove peer in either case
                        returnStatus = removePeer(nodeToDeletePeerFrom);
                    }
                }
                else { // Not HMC2, so remove the table entries here.
                    
                   // HMC1 removing itself while HMC2 answered: the HMC2 entry is marked as needing
                   // an update and HMC2 is sent a type 5 message.
                   if (peerOnline) {
                        routingTable.get("HMC2").updateNeeded();
                        NIMessageRouterOutputStream outStream = getChannel().getNIMessageRouterOutputStream();
                        NIMessageRouterAddress addressFrom = new NIMessageRouterAddress(666, "HMC2");
                        try { 
                            if (outStream.send(addressFrom, 5,  new NIMessageRouterMessage(5)).getStatus() == 9) {
                                logger.debug_general("Peer will update SUs.");
                            }
                            else {
                                needToUpdateKona = true; // Our only chance to update konas is from our peer, who isn't available.
                            }

                        }
                        catch(IOException ex) {
                            logger.throwable(ex);
                        }

                    }

                
                   // The local HMC2 cleanup and a total update with type 11 to the remaining nodes
                   // run when HMC2 was not reachable or the type 5 send did not return 9. An
                   // IOException from that send leaves both flags so that this step is skipped.
                   if (needToUpdateKona || !peerOnline) {
                       logger.debug_general("Updating konas routing table ourselves (" + needToUpdateKona + ", " + peerOnline + ")"); 
                       routingTable.remove("HMC2");
                       NIMessageRouterConnectionMonitor.getConnectionMonitor().remove("HMC2");
                       NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop("HMC2");
                       propagateChanges(true,11);
                   }
                }
                
                // This server's name is cleared before the tables are emptied and rebuilt, since
                // it is no longer one of the configured nodes.
                NIMessageRouterMetaData.setEssServerName(null);

                Iterator iter = NIRoutingTable.getRoutingTable().iterator();
                routingTable.clear();
                domainGroupTable.clear();
                NIMessageRouterConnectionMonitor mon;
                NIMessageRouterEstablishConnectionMonitor estMon;
                NIRoutingTableEntry monitorEntry;

                // Stops connection monitoring and connection establishment for each entry the
                // iterator yields.
                while (iter.hasNext()) {
                    monitorEntry = (NIRoutingTableEntry) iter.next();
                    mon = NIMessageRouterConnectionMonitor.getConnectionMonitor();
                    mon.remove(monitorEntry.getEssServerName());
                    estMon = NIMessageRouterEstablishConnectionMonitor.getConnectionTable();
                    estMon.stop(monitorEntry.getEssServerName());
                    
                 }
                
                logger.debug_general("Starting to redo routing table");
                // Routing information is rebuilt from the file at the meta data path into the
                // tables just cleared.
                NIRoutingTableFile routingTableFile = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
                routingTableFile.reinitializeRoutingInformation();
            }
            else { //If node being removed was HMC1 and this was HMC2, then we need to do removePeer, but also change HMC2 so it no longer has a peer
                // HMC2 removing HMC1: both HMC1 and HMC2 are dropped from the routing table and
                // their monitors, so HMC2 is left without a peer.
                if (nodeBeingRemoved != null &&
                    nodeBeingRemoved.getEssServerName().compareTo("HMC1") == 0 &&
                    NIMessageRouterMetaData.getEssServerName().compareTo("HMC2") == 0) {
                    //We are HMC2. HMC1 was just removed. Update HMC2. Remove peer from HMC2 too
                    routingTable.remove("HMC1");
                    routingTable.remove("HMC2");
                    NIMessageRouterConnectionMonitor.getConnectionMonitor().remove("HMC1");
                    NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop("HMC1");
                    NIMessageRouterConnectionMonitor.getConnectionMonitor().remove("HMC2");
                    NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop("HMC2");
                    
                    // Entries the iterator yields are saved by key, their monitors stopped, then
                    // added back to both tables after the file reload, so they remain after
                    // reinitializing.
                    v = Collections.synchronizedMap(new HashMap<String, NIRoutingTableEntry>());
                    Iterator iter = routingTable.iterator();
                    NIMessageRouterConnectionMonitor mon;
                    NIMessageRouterEstablishConnectionMonitor estMon;
                    NIRoutingTableEntry entrySave;

                    routingTable.clear();
                    NIDomainGroupTable.getDomainGroupTable().clear();
                    
                    
                    while (iter.hasNext()) {
                        entrySave = (NIRoutingTableEntry) iter.next();
                        v.put(entrySave.getKey(), entrySave);
                        mon = NIMessageRouterConnectionMonitor.getConnectionMonitor();
                        mon.remove(entrySave.getKey());
                        estMon = NIMessageRouterEstablishConnectionMonitor.getConnectionTable();
                        estMon.stop(entrySave.getKey());
                    }
                    NIRoutingTableFile routingTableFile = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
                    routingTableFile.reinitializeRoutingInformation();

                    iter=v.values().iterator();
                    while (iter.hasNext()) {
                        entrySave = (NIRoutingTableEntry) iter.next();
                        routingTable.add(entrySave);
                        domainGroupTable.add((entrySave.getDomainGroupID()), entrySave.getEssServerName());
                    }
                }
                
                // Every removal that does not remove this server writes the file and sends a total
                // update; the save status is ignored, so the removal or peer status stays the
                // result.
                saveChanges(2);
                // The removed node's monitors are stopped only after the change has gone out to
                // the remaining nodes.
                if (nodeBeingRemoved != null) {
                    NIMessageRouterConnectionMonitor mon;
                    NIMessageRouterEstablishConnectionMonitor estMon;
                    mon = NIMessageRouterConnectionMonitor.getConnectionMonitor();
                    mon.remove(nodeBeingRemoved.getEssServerName());
                    estMon = NIMessageRouterEstablishConnectionMonitor.getConnectionTable();
                    estMon.stop(nodeBeingRemoved.getEssServerName());
                }
            }
        }
        
        logger.debug_general("Leaving remove ESS node data: " + returnStatus.getStatus());
        return returnStatus;
    }

    // Checks if the ESS node is connected; marks its routing table entry as needing an update if not.
    public synchronized NIMessageRouterReturnStatus isNodeConnected(NIMessageRouterEssNodeData essNodeData) {
        // The entry is looked up before the check so it can be marked as needing an update when
        // the two-argument overload, given a 10000 limit, returns anything but 9.
        NIRoutingTableEntry entry = NIRoutingTable.getRoutingTable().get(essNodeData.getEssServerName());
        NIMessageRouterReturnStatus status = isNodeConnected(essNodeData.getEssServerName(),10000);
        if (status.getStatus() != 9 && entry != null) {
            entry.updateNeeded();
        }
        return  status;
    }

    
    /*
     * Peer is expected to respond to messages when calling from a KONA -
     * this routine will force the peer to respond.
     */
    protected synchronized void checkPeer() {
        // Does nothing when getPeer returns null. Otherwise the state is set to unknown first and
        // becomes online only if the peer replies with a type 10 message.
        NIMessageRouterMessage message;
        NIRoutingTableEntry entry = null;
        NIMessageRouterAddress addressTo;
        
        entry = getPeer();
        
        if (entry != null) {
            NIMessageRouterMetaData.setEssServerStateUnknown();
            NIMessageRouterInputStream inStream = getChannel().getNIMessageRouterInputStream();
            

            // Drops earlier input so getCheckPeerResponse reads only replies to the type 9 message
            // sent below.
            inStream.reset();

            try {
                message = new NIMessageRouterMessage(9);
                addressTo = new NIMessageRouterAddress(666, entry.getEssServerName());
                NIMessageRouterReturnStatus status = getChannel().getNIMessageRouterOutputStream().send(addressTo, 9,  message);
                
                // A status other than 9 on the send or on the reply leaves the state unknown; an
                // exception does too, since the state was already set to unknown above.
                if (status.getStatus() == 9) {
                    status =  getCheckPeerResponse();
                    if (status.getStatus() != 9) {
                        logger.warning("Peer did not respond to check peer message " + entry.getEssServerName());
                        NIMessageRouterMetaData.setEssServerStateUnknown();
                    }
                    else {
                        logger.debug_general("Successful peer verification.");
                        NIMessageRouterMetaData.setEssServerStateOnline();
                    }
                }
                else {
                    logger.warning("Unable to send check peer request to " + entry.getEssServerName());
                    NIMessageRouterMetaData.setEssServerStateUnknown();
                }
                
            }
            catch(Exception ex) {
                logger.throwable(ex);
                logger.warning("Unable to check peer " + entry.getEssServerName());
            }

        }
    }

    
    /**
     * Propagate the changes in the routing table to all nodes in the host table.
     * @param totalUpdate
     * @param messageType
     * @return Return status
     */
    protected synchronized NIMessageRouterReturnStatus propagateChanges(boolean totalUpdate, int messageType) {

        NIMessageRouterAddress addressTo = null;
        NIMessageRouterMessage message = null;
        NIMessageRouterReturnStatus rc = null;
        NIMessageRouterReturnStatus response = null;
        NIRoutingTableEntry entry = null;

        rc = new NIMessageRouterReturnStatus(9);
        logger.debug_general("Entering propagate changes newChange = " + totalUpdate + " type = " + messageType);

        // A partial update does nothing while the server state is unknown and returns 9; a total
        // update goes ahead in any state.
        if (totalUpdate == false) {
            if (NIMessageRouterMetaData.isEssServerStateUnknown()) {
                return rc;
            }
        }
        
        Iterator iter = NIRoutingTable.getRoutingTable().iterator();
        
        while (iter.hasNext()) {
            try {
                // Reset before each entry so getIsNodeConnectedResponse reads only that node's
                // reply.
                getChannel().getNIMessageRouterInputStream().reset();
                entry = (NIRoutingTableEntry) iter.next();
                if (entry != null) {                
                    // In a partial update only entries not yet marked as updated are contacted, so
                    // a later partial call retries the nodes that failed before.
                    if (totalUpdate || entry.isNodeUpdated() == false) { 
                        /*
                         * A total update is being sent or this node
                         * has not been updated. Propogate changes
                         */
                        if (NIMessageRouterMetaData.isNodeThisServer(entry) == false) {
                            /*
                             * We are modifying the routing table
                             * Everyone has not been updated with the changes
                             * Mark that the current entry is being updated
                             */
                            if (totalUpdate) {
                                // Marked before sending, so if the send throws, the entry stays
                                // pending for the next partial update.
                                entry.updateNeeded();
                            }
                            message = new NIMessageRouterMessage(5);
                            addressTo = new NIMessageRouterAddress(666, entry.getEssServerName());
                            // Every remote entry is sent a type 5 message; a reply with status 9
                            // marks it updated, and any other reply marks it as needing an update.
                            if (getChannel().getNIMessageRouterOutputStream().send(addressTo, 5,  message).getStatus() == 9) {
                                response = getIsNodeConnectedResponse(10000);
                                logger.debug_general("Response for " + entry.getEssServerName() + " = " + response.getStatus());
                                if (response.getStatus() != 9) {
                                    entry.updateNeeded();
                                }
                                else {
                                    entry.nodeUpdated();
                                }
                                // rc keeps the last status other than 9. With three remote nodes
                                // answering 9, -6 and 9, the call returns -6. A failed send is
                                // only logged and does not change rc.
                                if (response.getStatus() != 9) {
                                    rc = response;
                                }
                            }
                            else {
                                logger.error("Unable to propagate changes to remote node  " + entry.getEssServerName());
                            }
                        } // Otherwise it is us. Fine the way it is
                        else {
                            entry.nodeUpdated();
                        }
                    } // Otherwise this node has already been updated
                }
                else {
                    // A null entry stops the loop with -20, and the entries after it are not
                    // contacted.
                    logger.error("Null entry recieved from the routing table");
                    return new NIMessageRouterReturnStatus(-20);
                }
            }
            catch (Exception ex) {
                logger.throwable(ex);
                logger.error("Unable to propagate changes to remote node  " + entry.getEssServerName());
            }
        }
        
        logger.debug_general("Done propagating changes");
        return rc;
    }

    
    /**
     * Save the routing table cross connections and propagate changes to network.
     * @param messageType
     * @return Return status
     */
    protected synchronized NIMessageRouterReturnStatus saveChanges(int messageType){
        logger.debug_general("Entering save changes: " + messageType);
        // Writes the routing file before propagating, so the file holds the change even if no node
        // can be reached; the message type is passed through to propagateChanges.
        NIRoutingTableFile routingTableFile = new NIRoutingTableFile(NIMessageRouterMetaData.getFileNamePath());
        routingTableFile.writeRoutingTableFile(null);
        return propagateChanges(true, messageType);
    }

    
    /**
     * Read the response from the remote node
     * @return Return status
     */    
    private NIMessageRouterReturnStatus getCheckPeerResponse()
        throws Exception {
        // Starts at -6, which is returned unless a type 10 message is read.
        NIMessageRouterReturnStatus returnStatus = new NIMessageRouterReturnStatus(-6);
        NIMessageRouterMessage responseMessage;
        NIMessageRouterInputStream inStream = getChannel().getNIMessageRouterInputStream();

        Thread.sleep(100);

        int numTries = MAX_RETRIES;
        //Check for input messages - if there are none, after numTries, then the other kona
        //has timed out.
        while(numTries > 0 && inStream.availableMessages() <= 0) {
            Thread.sleep(WAIT_INTERVAL);
            numTries--;
        }

        // Reads queued messages until one has type 10. Each other type adds a 1 second sleep, and
        // the loop ends once the queue is empty. With a type 5 message followed by a type 10
        // message, the first is read, then a 1 second sleep, then the second gives 9.
        while(inStream.availableMessages() > 0 && returnStatus.getStatus() != 9) {
            responseMessage = (NIMessageRouterMessage) inStream.readObject();
            if (responseMessage.getMessageType() == 10) {
                returnStatus = new NIMessageRouterReturnStatus(9);
            }
            else {                        
                Thread.sleep(1000);
            }
        }

        
        return returnStatus;
    }

    /**
     * Method addNode.
     * @param addNodeData
     * @return NIRoutingTableEntry
     */
    private NIRoutingTableEntry addNode(NIMessageRouterEssNodeData addNodeData) {

        logger.debug_general("Entering add node " + addNodeData);
        //Commit the changes to the routing table
        NIRoutingTableEntry entry = null;

        NIRoutingTable routingTable = NIRoutingTable.getRoutingTable();
        NIRoutingTableEntry existingEntry = routingTable.get(addNodeData.getEssServerName());
        // A new entry is built in both branches; an existing entry with the same name is removed
        // by its key first, so the table holds one entry per name.
        if (existingEntry == null) {
            entry = new NIRoutingTableEntry(addNodeData);
        }
        else { //We are going to just replace the existing entry
            logger.debug_general("Existing data found, removing from table");
            routingTable.remove(existingEntry.getKey());
            entry = new NIRoutingTableEntry(addNodeData);
        }
        logger.debug_general(" Entry created " + entry);
        routingTable.add(entry);
        // The domain group table gets the name under the new entry's group ID.
        NIDomainGroupTable.getDomainGroupTable().add((entry.getDomainGroupID()), entry.getEssServerName());

        
        logger.debug_general("Leaving add node ");
        return entry;

    }

    private NIMessageRouterReturnStatus removeNode(NIRoutingTableEntry nodeBeingRemoved) {
        
        NIMessageRouterMessage message;
        NIMessageRouterAddress addressTo;
        NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(9);
        logger.debug_general("Entering remove node" );
        // The input stream is reset even when nothing is sent, because the node is null or is this
        // server.
        getChannel().getNIMessageRouterInputStream().reset();
        if (nodeBeingRemoved != null) {
            if (NIMessageRouterMetaData.isNodeThisServer(nodeBeingRemoved) == false) {
                try {
                    message = new NIMessageRouterMessage(11);
                    addressTo = new NIMessageRouterAddress(666, nodeBeingRemoved.getEssServerName());
                    status = getChannel().getNIMessageRouterOutputStream().send(addressTo, 11,  message);
                    // The send status is mapped to 9 or -12, and an exception to -20; removePeer
                    // and forwardMessageToHMC1 use the same mapping.
                    if (status.getStatus() == 9) {
                        status = new NIMessageRouterReturnStatus(9);
                    }
                    else {
                        status = new NIMessageRouterReturnStatus(-12);
                    }
                }
                catch(Exception ex) { 
                    status = new NIMessageRouterReturnStatus(-20);
                    logger.throwable(ex);                                                                               
                    logger.warning("Unable to remove node" + nodeBeingRemoved.getEssServerName() );
                }

            }
        }        
        
        logger.debug_general("Leaving remove node: " + status.getStatus());
        return status;
    }

    
    private NIMessageRouterReturnStatus removePeer(NIRoutingTableEntry nodeToDeletePeerFrom) {
        
        logger.debug_general("Entering remove peer");

        NIMessageRouterMessage message;
        NIMessageRouterAddress addressTo;
        NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(9);
        // A null node gives 9 with nothing sent; otherwise a type 12 message goes to the named
        // node.
        getChannel().getNIMessageRouterInputStream().reset();
        if (nodeToDeletePeerFrom != null) {
            try {
                message = new NIMessageRouterMessage(12);
                addressTo = new NIMessageRouterAddress(666,
                                                       nodeToDeletePeerFrom.getEssServerName());
                status = getChannel().getNIMessageRouterOutputStream().send(addressTo,
                                                                            12,  message);
                if (status.getStatus() == 9) {
                    status = new NIMessageRouterReturnStatus(9);
                }
                else {
                    status = new NIMessageRouterReturnStatus(-12);
                }
            }
            catch(Exception ex) { 
                status = new NIMessageRouterReturnStatus(-20);
                logger.throwable(ex);                                                                               
                logger.warning("Unable to remove peer" + nodeToDeletePeerFrom.getEssServerName() );
            }
        }
        logger.debug_general("Leaving remove peer: " + status.getStatus());
        return status;
    }

    
    private NIMessageRouterReturnStatus forwardMessageToHMC1(NIMessageRouterEssNodeData addNodeData, int type) {
        NIMessageRouterMessage message;
        NIMessageRouterAddress addressTo;
        NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(9);
        logger.debug_general("Entering forward to HMC1");
        //Wrap the node data in a table to send to HMC1
        Map<String, NIRoutingTableEntry> v = Collections.synchronizedMap(new HashMap<String, NIRoutingTableEntry>());
        NIRoutingTableEntry entry = new NIRoutingTableEntry(addNodeData);
        v.put(entry.getKey(), entry);
        
        getChannel().getNIMessageRouterInputStream().reset();
        
        try {
            message = new NIMessageRouterMessage(type, v);
            addressTo = new NIMessageRouterAddress(666,
                                                   "HMC1");
            status = getChannel().getNIMessageRouterOutputStream().send(addressTo,
                                                                        type,  message);
            if (status.getStatus() == 9) {
                status = new NIMessageRouterReturnStatus(9);
            }
            else {
                status = new NIMessageRouterReturnStatus(-12);
            }
        }
        catch(Exception ex) { 
            status = new NIMessageRouterReturnStatus(-20);
            logger.throwable(ex);                                                                               
            logger.warning("Unable to forward to HMC1");
        }

        logger.debug_general("Leaving forward to HMC1: " + status.getStatus());
        return status;
    }

    
    public NIESSDomainResult removePeerPlex(NIPeerConfigurationElement essDomainWebServicePeerConfig,
                                            boolean essServerForced) {
        NIESSDomainResult result = new NIESSDomainResultImpl();
        
        // Unlike the other transaction calls, this one does not take the security table lock; a
        // transaction exception is turned into the result.
        NITransactionManager mgr = NITransactionManager.getInstanceOf();
        try {
           result = mgr.commit(new NIRemovePeerTransaction(essDomainWebServicePeerConfig,essServerForced));
        }
        catch (NITransactionException ex) {
            result = new NIESSDomainResultImpl(ex);
        }
        return result;
    }

    
    public NIESSDomainResult unAssignStorageUnit(NIESSDomainElement storageUnit,
                                                 boolean isDraining) {

         
        NIESSDomainResult result;
        NISecurityTable table = NISecurityTable.getSecurityTable();
        result = new NIESSDomainResultImpl();
        NITransactionManager mgr = NITransactionManager.getInstanceOf();
        
        // Lock failure returns an error code chosen from the action currently in progress.
        if (table.lock() == true) {
            // A state other than 0 is only logged, and the default result built above is returned.
            if (table.getBaseSecurityTableEntry().getState() == 0) {
                // With a single routing entry, the result is error -1099632626 and no transaction
                // is committed.
                if (routingTable.size() > 1) {
                    try {
                        result = mgr.commit(new NIUnassignSUTransaction(storageUnit,
                                                                        isDraining));
                     }
                    catch (NITransactionException ex) {
                        result = new NIESSDomainResultImpl(ex);
                    }
                }
                else { // Just a manage console, no storage units
                    logger.error("Management console unassigned.");
                    result = new NIESSDomainResultImpl((List) null, false, -1099632626L);
                }
            }
            else {
                logger.error("Fenced " + table.getBaseSecurityTableEntry().getState());
            }
            // Every path that took the lock resets current action and state to 0, commits and
            // unlocks.
            table.setCurrentAction(0);
            table.getBaseSecurityTableEntry().setState(0);
            table.commit();
            table.unlock();
        }
        else {
            logger.error("Currently locked");
            int code = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(table.getCurrentAction());
           result = new NIESSDomainResultImpl((List) null, false, code);
        }
       return result;
    }

    
    public NIESSDomainResult assignStorageUnit(NIESSDomainElement storageUnit,
                                               boolean isDraining) {

        NIESSDomainResult result;
        NISecurityTable table = NISecurityTable.getSecurityTable();
        result = new NIESSDomainResultImpl();

        NITransactionManager mgr = NITransactionManager.getInstanceOf();
        
        if (table.lock() == true) {
            logger.debug_general("Start assign SU");
            // Any exception is caught here, so the reset, commit and unlock below run after every
            // outcome under the lock.
            try {
                if (table.getBaseSecurityTableEntry().getState() == 0) {
                        // A secured table allows the assign even with a single routing entry; an
                        // unsecured table with one entry gets -1099632626.
                        if (table.getBaseSecurityTableEntry().isSecured() || routingTable.size() > 1) {
                            NIAssignSUTransaction tran = new NIAssignSUTransaction(storageUnit,
                                                                                   isDraining);
                            try {
                                result = mgr.commit(tran);
                            }
                            catch (NITransactionException ex) {
                                logger.error("Found error during commit");
                                logger.throwable(ex);
                                result = new NIESSDomainResultImpl(ex);
                            }
                        }
                        else { // Just a manage console, no storage units, unsecured
                            logger.error("Management console unassigned.");
                            result = new NIESSDomainResultImpl((List) null, false, -1099632626L);
                        }                            

                }
                else {
                    logger.error("Fenced " + table.getBaseSecurityTableEntry().getState());
                }
            }
            catch(Exception ex) {
                logger.error("Caught unexpected error: " + ex.getMessage());
            }
            table.setCurrentAction(0);
            table.getBaseSecurityTableEntry().setState(0);
            table.commit();
            table.unlock();
        } // if lock 
        else {
            logger.error("Currently locked");
            int code = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(table.getCurrentAction());
           result = new NIESSDomainResultImpl((List) null, false, code);
        }
        return result;
    }

    
    public NIESSDomainResult updateSecurity(String hmc) {
        NIESSDomainResult result;
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
        result = new NIESSDomainResultImpl();

        NITransactionManager mgr = NITransactionManager.getInstanceOf();
        
        // The lock result is kept so the reset and unlock below run only for the call that took
        // the lock.
        boolean locked = securityTable.lock();
        if (locked== true) {
            logger.debug_general("UPD: Start Security Update - " + hmc);
            try {
                // The transaction runs only in state 0; other states are logged and the default
                // result is returned.
                if (securityTable.getBaseSecurityTableEntry().getState() == 0) {
                    NIUpdateTransaction tran = new NIUpdateTransaction(hmc);
                            try {
                                result = mgr.commit(tran);
                            }
                            catch (NITransactionException ex) {
                                logger.error("UPD: Found error during commit");
                                logger.throwable(ex);
                                result = new NIESSDomainResultImpl(ex);
                            }
                        }
                else {
                        logger.error("UPD: Fenced " + securityTable.getBaseSecurityTableEntry().getState());
                    }
                } catch (Exception ex) {
                    logger.error("UPD: Caught unexpected error: " + ex.getMessage());
                }
            }
            else { // if lock
                logger.error("UPD: Currently locked");
                int code = NISecurityTableUtils.getErrorCodeBasedOnActionInProgress(securityTable.getCurrentAction());
               result = new NIESSDomainResultImpl((List) null, false, code);
            }
            // Only the call that took the lock resets, commits and releases it.
            if (locked == true) {
                securityTable.setCurrentAction(0);
                securityTable.getBaseSecurityTableEntry().setState(0);
                securityTable.commit();
                securityTable.unlock();
            }
            return result;
        }                                                          
          
                                                           
    // Note that this is expected to be executed on the KONA that does not yet
    // have a peer designated.
    public NIESSDomainResult setPeerPlex(NIPeerConfigurationElement essDomainWebServicePeerConfig , NIAuthenticationInfo authenticationInfo) {
        logger.debug_general("MRCI-SETP: Start" );
        NISecurityTable securityTable = NISecurityTable.getSecurityTable();
 
        
        // Holds the base entry; its state is reset to 0 at the end of every path that took the
        // lock.
        NISecurityTableNodeEntry smc1 = securityTable.getBaseSecurityTableEntry();
        NIESSDomainResult result = new NIESSDomainResultImpl((List) null, true, 0L); // Successful until a check fails

        NITransactionManager mgr = NITransactionManager.getInstanceOf();
                                                                                             
        // Checks run in order: secured, then state 0, then no partner. The first failing check
        // decides the error, and a table that already has a partner gets -1099632629.
        if (securityTable.lock() == true) {
            if (smc1.isSecured() == false) {
                StringBuffer message = new StringBuffer("StoragePlex not initated.");
                result = errorResult(-1099632626,  message.toString());
            }
            else if (smc1.getState() != 0) {
                StringBuffer message = new StringBuffer("SMC1 Fenced. ")
                                           .append("State=").append(smc1.getState());

                result = errorResult(-1099632618,  message.toString());
            }
            else if (smc1.hasPartner() == false) {
                Iterator iter = securityTable.getAllStorageFacilityPairs().iterator();
                NISecurityTableStorageFacilityPair pair;
                NISecurityTableStorageFacilityEntry[] smc2Array;
                
                // Check that all storage units are installed - both nodes and connected
                while(iter.hasNext()) {
                    pair = (NISecurityTableStorageFacilityPair) iter.next();
                    smc2Array = pair.getStorageFacilityEntryPairArray();
                    if (smc2Array[0] == null || smc2Array[1] == null) {
                        StringBuffer message = new StringBuffer("Wrong Storage Unit found.");
                        result = errorResult(-1099632618,  message.toString());
                        break;
                    }
                    else {
                        for (int i = 0; i < 2; i++) {
                            if (smc2Array[i].getConnectionStatus() == 2 ) {
                                StringBuffer message = new StringBuffer("Storage Unit Node=").append(smc2Array[i].getNodeName())
                                                       .append(" is not connected. State=").append(smc2Array[i].getConnectionStatus());

                                result = errorResult(-1099632618, message.toString());
                                // Only ends the inner loop: the scan goes on with the next pair,
                                // and a later failure may replace the message but keeps the error
                                // code -1099632618.
                                break;
                            }
                        }
                    }
                }
                // The transaction is committed only when every pair passed, because result starts
                // as a successful result and only the checks above replace it.
                if (result.isSuccessful() == true) {
                    NISetPeerTransaction tran = null;
                    try {
                        logger.debug_general("MRCI-SETP: Call Transaction" );
                        tran = new NISetPeerTransaction(essDomainWebServicePeerConfig,authenticationInfo);
                        result = mgr.commit(tran);
                    } catch (NITransactionException ex) {
                        logger.debug_general("MRCI-SETP: Exception" );
                        result = new NIESSDomainResultImpl(ex);
                        
                        // Prefer the transaction's own error code when it has one.
                        if (tran.getErrorCode() != 9) {
                            result = errorResult(tran.getErrorCode(),  ex.getMessage());
                        } else {
                            logger.throwable(ex);
                        }
                    }
                        
                }
            }
            else {
                StringBuffer message = new StringBuffer("StoragePlex already peered.");
                result = errorResult(-1099632629, message.toString());
            }
            // Runs after every branch that took the lock, including the error ones, so the lock is
            // released and state and current action are back at 0.
            smc1.setState(0);
            securityTable.setCurrentAction(0);
            securityTable.commit();
            securityTable.unlock();
        }
        else { 
            // A failed lock returns code 3879 and leaves the security table as it was.
            StringBuffer message = new StringBuffer("SecurityTable is locked.");
            result = errorResult(3879, message.toString());
        }    
        logger.debug_general("MRCI-SETP: End" );
        return result;
    } 

    /**
     * Logs the text with the MRCI-SETP: prefix and returns an unsuccessful result with the given
     * code and a null list.
     */
    private NIESSDomainResult errorResult(int code,String text) {
        StringBuffer message = new StringBuffer(text);
        StringBuffer header = new StringBuffer("MRCI-SETP:");
        logger.error(header.append(message).toString());
        return new NIESSDomainResultImpl((List) null, false, code);
    }  
}
