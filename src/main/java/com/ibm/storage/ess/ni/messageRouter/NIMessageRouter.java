package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base for message routers: channel setup and teardown, peer lookup, and a connectivity probe over
 * channel 666.
 */
abstract public class NIMessageRouter {

	protected static final int RESPONSE_TIMEOUT = 10000;

    /**
     * The logger is keyed to the router thread class.
     */
    protected static final Logger logger = NILoggerFactory.getLogger(
            NIMessageRouter.messageRouterThreadClass == null ? NIMessageRouter.messageRouterThreadClass = loadClass("com.ibm.storage.ess.ni.messageRouter.NIMessageRouterThread")
                    : NIMessageRouter.messageRouterThreadClass);

	protected NIMessageRouter() {
	}

	
	public void destroyNIMessageRouterChannel(NIMessageRouterChannel channel) {
	    // The channel is removed from the table before it is closed, so a failed close still
	    // leaves it unregistered.
	    NIProcessChannelTable.getProcessChannelTable().remove(channel.getProcessChannelID());
	    try {
	        channel.close();
	    } catch (IOException ioe) {
	        logger.throwable(ioe);
	    }
	}
	
    /**
     * Create an NIMessageRouterChannel for the specified Process Channel ID.
     * 
     * @param pchan  The Process Channel ID for which an NIMessageRouterChannel will be created.
     * 
     * @return The newly created NIMessageRouterChannel
     * @throws NIMessageRouterException
     */
    public NIMessageRouterChannel createNIMessageRouterChannel(int pchan)
            throws NIMessageRouterException {
        NIMessageRouterChannel channel = new NIMessageRouterChannel(pchan);
        try {
            NIProcessChannelTable.getProcessChannelTable().add(pchan, channel);
        } catch (NIMessageRouterException e) {
            logger.throwable(e);
            logger.warning("Unable to create process id channel for " + (new Integer(pchan)).toString());
            channel = null;
            // The exception is logged here and then thrown again to the caller.
            throw e;
        }
        return channel;
    }

    public InetAddress[] getPeerIPAddresses() {
        InetAddress[] peerInetAddresses;
        int i = 0;
        NIDomainGroup devgroup = NIDomainGroupTable.getDomainGroupTable()
                .get(NIMessageRouterMetaData.getGroupDomainID());
        if (devgroup == null) {
            peerInetAddresses = new InetAddress[0];
        } else {
            // Sized on the assumption that exactly one group member is this server; if none is,
            // the array overflows.
            peerInetAddresses = new InetAddress[(devgroup.size() - 1)];
            Enumeration devmembers = devgroup.enumeration();
            while (devmembers.hasMoreElements()) {
                NIRoutingTableEntry dev = NIRoutingTable.getRoutingTable()
                        .get((String) devmembers.nextElement());
                // Throws NullPointerException if a group member name has no routing table entry.
                InetAddress ip = dev.getPrimaryIP();
                if (!NIMessageRouterMetaData.isNodeThisServer(dev)) {
                    peerInetAddresses[i++] = ip;
                }
            }
        }
        return peerInetAddresses;
    }

    /**
     * Returns the first node from the DomainGroup that is not this server.
     * 
     * @return the peer node or null if none is found
     */
    public NIRoutingTableEntry getPeer() {
        NIRoutingTableEntry retval = null;
        NIDomainGroup devgroup = NIDomainGroupTable.getDomainGroupTable()
                .get(NIMessageRouterMetaData.getGroupDomainID());
        if (devgroup != null) {
            Enumeration devmembers = devgroup.enumeration();
            // Stops at the first member that is not this server, in the group's enumeration order.
            while (devmembers.hasMoreElements() && retval == null) {
                NIRoutingTableEntry dev = NIRoutingTable.getRoutingTable()
                        .get((String) devmembers.nextElement());
                if (!NIMessageRouterMetaData.isNodeThisServer(dev)) {
                    retval = dev;
                }
            }
        }
        return retval;
    }

    /**
     * @return The name of this ESS instance.
     */
    public String getEssServerName() {
        return NIMessageRouterMetaData.getEssServerName();
    }

    /**
     * @return the Inet IP address for this ESS instance
     */
    public InetAddress getEssServerPrimaryIP() {
        return NIMessageRouterMetaData.getPrimaryInetAddress();
    }

    /**
     * Check to see if an ess node is online. Returns the last known status of
     * the node's primary or secondary interface.
     * 
     * @param nodeName
     * @return true if online false otherwise
     */
    public boolean isESSServerOnline(String nodeName) {
        boolean passed = false;
        if (nodeName != null) {
            if (NIRoutingTable.getRoutingTable().get(nodeName) != null) {
                NIRoutingTableEntry rte = NIRoutingTable.getRoutingTable().get(
                        nodeName);
                // Online if either the primary or the secondary interface was last seen online.
                passed = rte.isEssOnline()
                        || rte.isSecondaryEssOnline();
            }
        }
        return passed;
    }

    public synchronized Collection getAllKnownEssNodes() {
        Vector nodes = new Vector();
        NIRoutingTableEntry rto = null;
        for (Iterator it = NIRoutingTable.getRoutingTable().iterator(); it
                .hasNext();) {
            rto = (NIRoutingTableEntry) it.next();
            nodes.add(new NIMessageRouterEssNodeData(
                    rto.getEssServerName(), rto.getPrimaryIP(), rto
                            .getSecondaryIP(), rto.getPrimaryPort(), rto
                            .getSecondaryPort(), rto.getDomainGroupID()));
        }
        return nodes;
    }

    // Returns the channel registered for process channel id 666
    public NIMessageRouterChannel getChannel() {
        // Returns null if no channel has been registered for 666; the probe methods below then
        // throw.
        return NIProcessChannelTable.getProcessChannelTable().get(666);
    }

    /*
     * Test the ESS node name for connectivity using the NIMessageRouter
     * 
     * @param nodeName
     * 
     * @param timeoutInMillis
     * 
     * @return the status of the connectivity test
     */
    public synchronized NIMessageRouterReturnStatus isNodeConnected(
            String nodeName, int timeoutInMillis) {
        // The objective of this method is to send a specific message
        // and attempt to get a response back from the node relating to an
        // "online" status, which will at least prove that a message route
        // is alive.

        NIMessageRouterReturnStatus rc = new NIMessageRouterReturnStatus(-6);

        // Pull out any stale messages before sending the request.
        getChannel().getNIMessageRouterInputStream().reset();
        // Check to make sure the node to be tested is not this server node.
        NIRoutingTableEntry rte = null;
        rte = NIRoutingTable.getRoutingTable().get(nodeName);
        if (rte != null
                && !NIMessageRouterMetaData.isNodeThisServer(rte)) {
            try {
                // Sends a type 5 message to the node on channel 666 and waits for a reply only if
                // the send returned 9.
                rc = getChannel().getNIMessageRouterOutputStream().send(
                        new NIMessageRouterAddress(666, nodeName),
                        5,
                        new NIMessageRouterMessage(5));
                if (rc.getStatus() == 9)
                    rc = getIsNodeConnectedResponse(timeoutInMillis);
            } catch (Exception er) {
                logger.throwable(er);
                logger.warning("Unable to testEssNode " + nodeName);
            }
        } else if (rte != null
                && NIMessageRouterMetaData.isNodeThisServer(rte)) {
            // This server always counts as connected, without sending anything.
            rc = new NIMessageRouterReturnStatus(9);
        }
        return rc;
    }

    /**
     * Waits up to the timeout for a type 6 reply; a timeout or read failure gives -18.
     */
    protected NIMessageRouterReturnStatus getIsNodeConnectedResponse(int timeout)
            throws Exception {
        NIMessageRouterReturnStatus rc;
        int stat = -18;
        NIMessageRouterMessage msg = null;
        NIMessageRouterInputStream ris = getChannel()
                .getNIMessageRouterInputStream();
        try {
            msg = (NIMessageRouterMessage) ris.readObject(timeout);
        } catch (Exception er) {
        }
        boolean passed = (msg != null && msg.getMessageType() == 6);
        if (passed)
            stat = 9;
        rc = new NIMessageRouterReturnStatus(stat);
        return rc;
    }

    // Cached class object used to obtain the logger
    static Class messageRouterThreadClass;

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException _ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
        }
    }
}
