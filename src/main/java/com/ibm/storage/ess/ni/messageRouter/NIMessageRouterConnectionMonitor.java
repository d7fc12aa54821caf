/*
 * Keeps one lazily created monitor over the shared connection table and sends messages to
 * routing-table nodes through it. writeMessage finds or registers a node's connection under the
 * monitor lock, then writes outside the lock. Outside discovery mode it first connects, may push
 * the routing table to the node, and retries once through checkBrokenSocket on stale-socket
 * statuses. Connections whose status is not accepted are removed, and status 9 is what every step
 * needs before going on.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;

public class NIMessageRouterConnectionMonitor {
  
  private static NIMessageRouterConnectionMonitor monitor = null;

  private static final Logger logger = NILoggerFactory.getLogger(NIMessageRouterConnectionMonitor.class);
  
  private NIMessageRouterConnectionTable connectionTable;
  
  private NIMessageRouterConnectionMonitor() {
    super();
    connectionTable = NIMessageRouterConnectionTable.getConnectionTable();
  }
  
  /**
   * Synchronized so that concurrent first calls build only one monitor.
   */
  public static synchronized NIMessageRouterConnectionMonitor getConnectionMonitor() {
    if (monitor == null) {
      monitor = new NIMessageRouterConnectionMonitor();
    }
    return monitor;
  }
  
  /**
   * Returns -12 when neither the table nor the entry has a connection. Because the write runs
   * outside the lock, another thread may remove the connection meanwhile; the NullPointerException
   * handler covers that and returns the last status. In discovery mode the initial 9 lets the
   * message go out directly.
   */
  protected NIMessageRouterReturnStatus writeMessage(NIRoutingTableEntry nrte, NIMessage m) {
    NIMessageRouterReturnStatus retStatus = new NIMessageRouterReturnStatus(9);
    NIMessageRouterConnection conn = null;
    synchronized(this) {
      conn = connectionTable.get(nrte.getEssServerName());
      if (conn == null) {
        conn = nrte.getConnection();
        if (conn != null) {
          add(conn);
        } else {
          retStatus = new NIMessageRouterReturnStatus(-12);
        }
      }
    }
    if (conn != null) {
      try {
        if (!NIMessageRouterMetaData.isDiscoveryMode()) {
          if (conn != null) {
            // The connect flag is true only for type 99 messages.
            conn.connect(m.getMessageHeader().getMessageType() == 99);
          }
          retStatus = sendUpdate(nrte, conn, m);
          retStatus = checkBrokenSocket(nrte, conn, m, retStatus.getStatus(), false);
          // A -6 from sendUpdate keeps the connection, but since it is not 9 the write below is
          // skipped and -6 is returned.
          if ((retStatus.getStatus() != 9) && 
    	  (retStatus.getStatus() != -6)) {
            remove(conn.getKey());
          }
        }
        if (retStatus.getStatus() == 9) {
          retStatus = conn.writeMessage(m);
          retStatus = checkBrokenSocket(nrte, conn, m, retStatus.getStatus(), true);
  
          if ((retStatus.isSuccessful()) && (m.getMessageHeader().getMessageType() != 99) 
      	    && m.getCommandID() != null) {
                logger.debug_general("Message sent from: " + 
                NIMessageRouterMetaData.getEssServerName() + " by Interface/Port " +
                ((NIMessageRouterSocketConnection) conn).getName() + " Src: "  +
                m.getMessageHeader().getSourceAddress().toString() + " Dest: " +
                m.getMessageHeader().getDestinationAddress().toString() + " type = " +
                m.getMessageHeader().getMessageType() + " " + m.getCommandID());  
          }
  
          // When is1750() is true a -6 after the write keeps the connection; otherwise any status
          // but 9 removes it.
          if (NIAgentProperties.is1750()) {
            if ((retStatus.getStatus() != 9) && 
        	(retStatus.getStatus() != -6)) {
              remove(conn.getKey());
            }
          } else {
            if (retStatus.getStatus() != 9) {
              remove(conn.getKey());
            }
          }
        }
      } catch (NullPointerException e) {
        // The connection may be removed concurrently; trap it here so
        // nothing else fails locally.
        logger.error("Null pointer. Connection must have been removed");
      }
    }
    return retStatus;
  }
  
  public void add(NIMessageRouterConnection c) {
    connectionTable.add(c);
  }
  
  public NIMessageRouterConnectionTable getConnectionTable() {
    return connectionTable;
  }
  
  /**
   * Returns -6 when the connection has no version, and 9 without sending when the version is not
   * the original one. On a node named HMC1, an entry not yet updated, or any type 10 message, gets
   * a type 2 update, or type 7 if the target is HMC2. On HMC2, only non-updated entries outside
   * the HMC group are updated. Success sets the entry's flag; an exception gives -19.
   */
  private NIMessageRouterReturnStatus sendUpdate(NIRoutingTableEntry nrte, NIMessageRouterConnection conn, NIMessage m) {
    NIMessageRouterReturnStatus retStatus = new NIMessageRouterReturnStatus(9);
    int updateMessageType = 2;
    boolean updateNode = false;
    NIMessageHeader header;
    NICodeVersion version = ((NIMessageRouterSocketConnection)conn).getVersion();
    if (version != null) {
      
      // Only the original code version gets the routing table update
      if (!version.isOriginalVersion()) {
        return retStatus;
      }
      
      if (NIMessageRouterMetaData.getEssServerName().compareTo("HMC1") == 0) {
        if ((!nrte.isNodeUpdated()) || (m.getMessageHeader().getMessageType() == 10)) {
          if (nrte.getEssServerName().compareTo("HMC2") == 0) {
            updateMessageType = 7;
          }
          updateNode = true;
        }
      } else if (NIMessageRouterMetaData.getEssServerName().compareTo("HMC2") == 0) {
        if ((nrte.getDomainGroupID().compareTo("HMC") != 0) && (!nrte.isNodeUpdated())) {
          updateNode = true;
        }
      }
      if (updateNode) {
        try {
          NIMessageRouterAddress source = new NIMessageRouterAddress(666,
                                                                     NIMessageRouterMetaData.getEssServerName());
          NIMessageRouterAddress destination = new NIMessageRouterAddress(666, nrte.getEssServerName());
          header = new NIMessageHeader(source, destination,updateMessageType,0);
          retStatus = conn.writeMessage(new NIMessage(header,
                                                      new NIMessageRouterMessage(updateMessageType,
                                                                                 NIRoutingTable.getRoutingTable().getTableMap())));
          if (retStatus.getStatus() == 9) {
            nrte.nodeUpdated(); // set a flag that we did the update
            
          }
        } catch (Exception ex) {
          logger.throwable(ex);
          logger.error("Unable to propagate routing changes to remote node  " + nrte.getEssServerName());
          retStatus = new NIMessageRouterReturnStatus(-19);
        }
      }
    } else {
      return new NIMessageRouterReturnStatus(-6);
    }
    return retStatus;
  }
  
  /**
   * Closes any connection already stored under the new key before adding the new one; when
   * is1750() is true the old key also leaves the establish-connection table.
   */
  protected synchronized void replace(NIMessageRouterConnection c) throws NIMessageRouterException {
    NIMessageRouterConnection tempConn = connectionTable.get(c.getKey());
    if (tempConn != null) {
      tempConn.close();
      if (NIAgentProperties.is1750()) {
        NIMessageRouterEstablishConnectionMonitor.getConnectionTable().remove(tempConn.getKey());  
      }
    }
    add(c);  
  }
  
  /**
   * Returns null when the key is absent; when is1750() is true the key is also stopped in the
   * establish-connection table.
   */
  public synchronized NIMessageRouterConnection remove(String key) {
    NIMessageRouterConnection conn;
    conn = connectionTable.get(key);
    if (conn != null) {
      logger.debug_general("Removing connection " + key);
      conn = connectionTable.remove(key);
      if (NIAgentProperties.is1750()) {
        NIMessageRouterEstablishConnectionMonitor.getConnectionTable().stop(conn.getKey());   
      }
    }
    return conn;
  }

  /**
   * The connection is kept only when it uses the primary interface and the timeout was for the
   * secondary; every other case removes it. The connection that was looked up is returned whether
   * or not it was removed.
   */
  protected synchronized NIMessageRouterConnection remove(String key, boolean primary) {
    NIMessageRouterConnection conn;
    conn = connectionTable.get(key);
    if (conn != null) {
      //Only remove interface is PM marked timeout on
      if (primary && conn.isUsingPrimaryConnection()) {
        conn = connectionTable.remove(key);
      } else if (!conn.isUsingPrimaryConnection()) {
        conn = connectionTable.remove(key);
      }
    }
    return conn;
  }

  /**
   * Only statuses -14, -15 and -9 close the connection and retry once; any other status is
   * returned unchanged. When is1750() is true, type 99 keeps its failing status, and other
   * messages force an update and resend only if it returns 9. Otherwise the message or update is
   * sent again.
   */
  private NIMessageRouterReturnStatus checkBrokenSocket(NIRoutingTableEntry nrte, NIMessageRouterConnection conn, NIMessage m, int returnStatus, boolean regularMessage) {
    NIMessageRouterReturnStatus retStatus = new NIMessageRouterReturnStatus(returnStatus);
    if ((returnStatus == -14) ||
        (returnStatus == -15) ||
        (returnStatus == -9)) {
      logger.warning("Stale socket found. Refreshing socket. " + returnStatus);
      conn.close();
      if (NIAgentProperties.is1750()) {
        if (m.getMessageHeader().getMessageType() == 99) {
          logger.warning("HB message will not retry.");
          return retStatus;
        } else {
          // Force a routing table update before retrying
          nrte.updateNeeded();
          retStatus = sendUpdate(nrte, conn, m);
          if (regularMessage) {
            if (retStatus.getStatus() == 9) {
              retStatus = conn.writeMessage(m);  
              
            } else {
              logger.error("Update failed, so message is not sent");
            }
          }
        }
      } else {
        if (regularMessage) {
          retStatus = conn.writeMessage(m);
        } else {
          retStatus = sendUpdate(nrte, conn, m);
        }
      }
      if (retStatus.getStatus() == 9) {
        logger.debug_general("Socket refreshed and message sent successful.");
      } else {
        logger.error("Unable to refresh socket.");
      }
    }
    return retStatus;
  }

  
  /**
   * Null when no connection is stored under that name.
   */
  public NICodeVersion getVersion(String name) {
    NIMessageRouterSocketConnection conn = (NIMessageRouterSocketConnection)connectionTable.get(name);
    if (conn != null) {
      return conn.getVersion();
    }
    return null;
  }
  
  public void changeName(String name) {
    logger.debug_general("Changing connection key - " + name);
    connectionTable.changeName(name);
  }
  
  public void changeName(String fromName, String toName) {
    logger.debug_general("Changing connection key - " + fromName + ":" + toName);
    connectionTable.changeName(fromName, toName);
  }

}
