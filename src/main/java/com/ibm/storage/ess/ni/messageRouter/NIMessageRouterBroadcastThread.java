/*
 * Runs a background thread that repeatedly multicasts a text form of this node's broadcast
 * message. On each pass it also marks routing-table nodes offline or online by how long ago their
 * last broadcast arrived. The message is serialized into three datagrams, one per port: the
 * primary-interface socket sends two of them and the secondary-interface socket sends one. Sockets
 * are created lazily and are closed to force a rebuild whenever an address changes or a send
 * fails.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.utilPrograms.NINodeAgent;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;

public class NIMessageRouterBroadcastThread extends Thread {

  private static final Logger logger = NILoggerFactory.getLogger(NIMessageRouterBroadcastThread.class);
  /**
   * Address changes are logged through the routing-table entry's logger, so they appear among that
   * class's messages.
   */
  private static final Logger routingTableEntryLogger = NILoggerFactory.getLogger(NIRoutingTableEntry.class);

  private static final int INITIAL_BROADCAST_SLEEP_TIME = 250;

  /**
   * Limits used by isNodeTimedOut: 20000 ms when a node's primary and secondary ports differ, and
   * 70000 ms when they are equal.
   */
  public static final int NODE_TIMEOUT = 20000;
  public static final int RECEIVE_TIMEOUT = 12000;
  public static final int OLD_NODE_TIMEOUT = 70000;
  /**
   * Nominal milliseconds between address checks; each pass adds 8000 toward it, whatever it
   * actually slept.
   */
  public static final int IP_CHECK_TIME = 32000;

  /**
   * Static, so every constructed instance overwrites them and all instances share them.
   */
  private static int multiCastPort;
  private static int backupMultiCastPort;
  private static int multiCastPortOld;

  private static InetAddress mcGroupIPAddress;

  /**
   * Slot 0 sends on the primary interface and slot 1 on the secondary; a null slot is rebuilt on
   * the next send.
   */
  private MulticastSocket[] broadcastSockets;
  /**
   * Indexes 0, 1 and 2 hold the main-port, backup-port and old-port packets, as filled by
   * makePackets.
   */
  private DatagramPacket[] destPackets;
  /**
   * The packets hold serialized bytes of this message, so any change to it needs makePackets
   * before it reaches the network.
   */
  private NIBroadcastMessage message;

  /**
   * A failure to resolve the multicast group is logged and rethrown, so no thread object is
   * produced.
   */
  public NIMessageRouterBroadcastThread() throws UnknownHostException {
    super("NIMessageRouterBroadcastThread");
    
    broadcastSockets = new MulticastSocket[2];
    destPackets = new DatagramPacket[3]; // One datagram per broadcast port
    message = null;
    
    multiCastPort = NIMessageRouterMetaData.getEssBroadcastPort();
    backupMultiCastPort = NIMessageRouterMetaData.getEssBackupBroadcastPort();
    multiCastPortOld = NIMessageRouterMetaData.getEssBroadcastPortOld();
    try {
      mcGroupIPAddress = NIMessageRouterMetaData.getBroadcastInetAddress();
    } catch (UnknownHostException e) {
      logger.throwable(e);
      logger.error("Could Not assign obtain broadcast IP address");
      throw e;
    }
  }

  public void run() {
    int sleepTime;
    int checkCount = 0;
    boolean needsUpdate = false;
    InetAddress[] localIPs;
    
    NINodeAgent agent = new NINodeAgent();
    agent.startIPCheckThread();
    
    try {
      if (NIAgentProperties.getAgentType() != NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC) {
        // Wait 70 seconds before the first broadcast
        Thread.sleep(70000L);
      }
      else {
        // Wait 8 seconds before the first broadcast
        Thread.sleep(8000L);
      }
    } catch (InterruptedException e1) {
      logger.throwable(e1);
      // An interrupt during either startup delay ends the thread before anything is broadcast.
      return;
    }

    logger.debug_general("Broadcast thread starting");
    while (true) {
      try {
        // Reset on each outer pass, so a restart after a failure repeats the fast start: 250, 500,
        // 1000, 2000 and 4000 ms, then 8000 ms held.
        sleepTime = INITIAL_BROADCAST_SLEEP_TIME;
        
        // Rebuilding here means a restart after an exception picks up the current metadata.
        message = createBroadcastMessage();
        makePackets();

        // ip address checking
        checkCount = 0;
        // Runs until an exception escapes; an interrupt ends the thread, otherwise the outer loop
        // waits 30 seconds and starts over with the initial sleep time.
        while (true) {
          broadcastMessages();
          
          checkTableForNodeTimeOut();
          
          Thread.sleep(sleepTime);
          
          // 4000 doubles to 8000, which is not below the limit, so the sleep stays at 8000 from
          // then on.
          if (sleepTime < 8000)
            sleepTime *= 2;
          
          needsUpdate = false;
          
          // A changed storage plex name is copied into the message, and the packets are rebuilt at
          // the end of this pass.
          if (!(message.getStoragePlexName().equals(NIMessageRouterMetaData.getStoragePlexName()))) {
            message.setStoragePlexName(NIMessageRouterMetaData.getStoragePlexName());
            needsUpdate = true;
          }
          // The first check follows passes that sleep 250, 500, 1000 and 2000 ms, about 3.75
          // seconds in real time; later checks come about every 32 seconds.
          checkCount = checkCount + 8000;
          
          // Check the IP addresses every fourth pass
          if (checkCount >= IP_CHECK_TIME) {
            localIPs = agent.getLocalIPs(19800);
            // Each address is checked separately, and a null one leaves the stored address
            // unchanged.
            if ((localIPs[0] == null) && (localIPs[1] == null)) {
              logger.warning(" Local ips queried are null");
            }
            if (localIPs[0] != null && !localIPs[0].equals(NIMessageRouterMetaData.getPrimaryInetAddress())) {
              logger.debug_general("Updating IP0");
              routingTableEntryLogger.debug_general(" IP0 was changed from " + NIMessageRouterMetaData.getPrimaryInetAddress() + " to " + localIPs[0]);
              NIMessageRouterMetaData.setPrimaryInetAddress(localIPs[0]);
              message.setIPAddress1(localIPs[0]);
              // Closing the socket makes broadcastMessages open a new one on the changed primary
              // address in the next pass.
              cleanupSocket(0);
              needsUpdate = true;
            }
            if (localIPs[1] != null && !localIPs[1].equals(NIMessageRouterMetaData.getSecondaryInetAddress())) {
              logger.debug_general("Updating IP1");
              routingTableEntryLogger.debug_general(" IP1 was changed from " + NIMessageRouterMetaData.getSecondaryInetAddress() + " to " + localIPs[1]);
              NIMessageRouterMetaData.setSecondaryInetAddress(localIPs[1]);
              message.setIPAddress2(localIPs[1]);
              cleanupSocket(1);
              needsUpdate = true;
            }
            
            checkCount = 0;
          }
          if (needsUpdate) {
            makePackets();
            needsUpdate = false;
          }
        }
      } catch (InterruptedException e) {
        logger.debug_general("Broadcast thread stopping");
        return;
      } catch (Exception e) {
        logger.throwable(e);
        logger.error("Lost Socket in MessageRouter Broadcast:  Get new Socket.");
        try {
          // putting a sleep so that this does not spin on any errors.
          Thread.sleep(30000);
        } catch (Exception e1) {
          logger.throwable(e1);
          return;
        }
      }
    }
  }

  /**
   * Interrupts the loop, then closes both sockets from the caller's thread and empties their
   * slots.
   */
  public void shutdown() {
    interrupt();

    for (int i = 0; i < broadcastSockets.length; i++) {
      cleanupSocket(i);
    }
  }

  /**
   * Returns null when the address equals the metadata's default IP address or when setup throws.
   * In that case the interface sends nothing this pass and creation is retried next pass.
   * setLoopbackMode(true) asks to disable loopback of sent datagrams.
   */
  private MulticastSocket getMulticastSocket(InetAddress bindToAddress){
    MulticastSocket ms = null;

    try {
      if (!bindToAddress.equals(NIMessageRouterMetaData.getDefaultIPAddress())) {
        ms = new MulticastSocket();
        ms.setNetworkInterface(NetworkInterface.getByInetAddress(bindToAddress));
        ms.setLoopbackMode(true);
      }
    }
    catch(Exception e){
      logger.throwable(e);
      ms = null;
    }

    return ms;
  }

  /**
   * Primary and secondary interface states are flipped independently. Going offline also drops
   * that interface's connection through the connection monitor, while coming back online only
   * updates the entry. A concurrent table change stops the walk, and the remaining entries wait
   * for the next pass.
   */
  private void checkTableForNodeTimeOut() {

    NIRoutingTableEntry entry;

    Iterator it = NIRoutingTable.getRoutingTable().iterator();
    try {
      while (it.hasNext()) {
        entry = (NIRoutingTableEntry) it.next();

        // Check put the ESS in offline mode
        if (isNodeTimedOut(entry, true)) {

          if (entry.isEssOnline()) {
            entry.setEssOffline();
            NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(entry.getEssServerName(), true);
            logger.warning("Node  " + entry.getEssServerName() + " " + "Primary Network Interface OFFLINE");
          }
        }
        else if (!entry.isEssOnline()) {
          entry.setEssOnline();
          logger.warning("Node " + entry.getEssServerName() + "  " + "Primary Network Interface ONLINE.");
        }

        // Check put the ESS in offline mode
        if (isNodeTimedOut(entry, false)) {
          if (entry.isSecondaryEssOnline()) {
            entry.setSecondaryEssOffline();
            NIMessageRouterConnectionMonitor.getConnectionMonitor().remove(entry.getEssServerName(), false);
            logger.warning("Node  " + entry.getEssServerName() + " " + "Secondary Network Interface OFFLINE");
          }
        }
        else if (!entry.isSecondaryEssOnline()) {
          entry.setSecondaryEssOnline();
          logger.warning("Node " + entry.getEssServerName() + "  " + "Secondary Network Interface ONLINE.");
        }
      }
    } catch (ConcurrentModificationException e) {
      logger.warning("Concurrent Modification Exception when checking routing table for timeouts.");
    }
  }

  /**
   * For a timestamp 25000 ms old, differing ports exceed 20000 and report a timeout, while equal
   * ports stay under 70000 and do not. Exactly reaching a limit does not count as timed out.
   */
  private boolean isNodeTimedOut(NIRoutingTableEntry entry, boolean primary) {
    long tempTime = 0;
    boolean isDifferentPorts = false;

    long now = new Date().getTime();
    long timeSinceLastBroadcast;
    
    // Check to see if we have different ports.
    if (entry.getPrimaryPort() != entry.getSecondaryPort()) {
      isDifferentPorts = true;
    }

    if (primary) {
      tempTime = entry.getTimeStamp();
    }
    else {
      tempTime = entry.getSecondaryTimeStamp();
    }
    timeSinceLastBroadcast = now - tempTime;

    if (isDifferentPorts) {
      if (timeSinceLastBroadcast > NODE_TIMEOUT) {
        return true;
      }
    }
    else {
      //Use the old timeout
      if (timeSinceLastBroadcast > OLD_NODE_TIMEOUT) {
        return true;
      }
    }

    return false;
  }

  /**
   * Takes a snapshot of the metadata; later changes reach the message only through the setters in
   * run.
   */
  private NIBroadcastMessage createBroadcastMessage() {
    NIBroadcastMessage bm =
      new NIBroadcastMessage(NIMessageRouterMetaData.getPrimaryInetAddress(), NIMessageRouterMetaData
        .getSecondaryInetAddress(), NIMessageRouterMetaData.getEssServerPort(), NIMessageRouterMetaData
        .getEssServerName(), NIMessageRouterMetaData.getGroupDomainID(), NIMessageRouterMetaData.getStoragePlexName(),
        NIMessageRouterMetaData.getEssBackupServerPort());

    return bm;
  }

  private DatagramPacket makeDatagramPacket(NIBroadcastMessage bm, int port) {
    DatagramPacket dp = null;

    String s = bm.toString();
    byte[] b = new byte[s.length()];
    b = s.getBytes();
    // The packet length comes from the encoded bytes in the platform default charset, not from the
    // string length.
    dp = new DatagramPacket(b, b.length, mcGroupIPAddress, port);

    return dp;
  }

  /**
   * Each interface has its own try block, so a failure on one does not stop the other, and a
   * failing socket is closed so the next call reopens it.
   */
  private void broadcastMessages() {
    try {
      if (broadcastSockets[0] == null || broadcastSockets[0].isClosed()) {
        broadcastSockets[0] = getMulticastSocket(NIMessageRouterMetaData.getPrimaryInetAddress());
      }
      if (broadcastSockets[0]!= null) {
        broadcastSockets[0].send(destPackets[0]);
        broadcastSockets[0].send(destPackets[2]);
      }
    } catch (Exception e) {
      cleanupSocket(0);
      logger.error("[P] Unable to broadcast: " + e.getMessage());
      e.printStackTrace();
    }

    try {
      if (broadcastSockets[1] == null || broadcastSockets[1].isClosed()) {
        broadcastSockets[1] = getMulticastSocket(NIMessageRouterMetaData.getSecondaryInetAddress());
      }
      if (broadcastSockets[1] != null) {
        broadcastSockets[1].send(destPackets[1]);
      }
    } catch (Exception e) {
      cleanupSocket(1);
      logger.error("[S] Unable to broadcast: " + e.getMessage());
      e.printStackTrace();
    }
  }

  private void makePackets() {
    destPackets[0] = makeDatagramPacket(message,multiCastPort);
    destPackets[1] = makeDatagramPacket(message,backupMultiCastPort);
    destPackets[2] = makeDatagramPacket(message,multiCastPortOld);
  }

  private void cleanupSocket(int index) {
    MulticastSocket ms = broadcastSockets[index];
    if (ms != null) {
      try {
        ms.close();
      }
      catch(Exception e){
        logger.error(e.getMessage());
      }
      // The slot is emptied even when close throws, and an empty slot is what triggers
      // re-creation.
      broadcastSockets[index] = null;
    }
  }
}
