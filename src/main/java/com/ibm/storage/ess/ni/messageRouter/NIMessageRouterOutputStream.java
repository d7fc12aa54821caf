/*
 * Sends objects over the message router on behalf of one process channel, either one object at a
 * time or as a batch queued in a circular buffer. Callers queue objects with writeObject and then
 * call send(address), send(address, commandID) or sendWait, which drain the whole buffer under a
 * single header; the send overloads that take an object skip the buffer entirely. Each send picks
 * a path with isLocalDestination: local messages go straight to the destination process channel's
 * input stream, and remote ones go through the routing table and the connection monitor. Failed
 * remote writes may be retried when backup interfaces are active, or sent through an alternate HMC
 * node. Outcomes come back as NIMessageRouterReturnStatus codes, and most exceptions are turned
 * into codes rather than thrown.
 */
package com.ibm.storage.ess.ni.messageRouter;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;
import com.ibm.storage.ess.ni.util.NICircularBufferOverflowException;
import com.ibm.storage.ess.ni.util.NICircularObjectBuffer;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * This class is used to send messages over the 
 * ESS message router.
 */
public class NIMessageRouterOutputStream
{
  /**
   * Source process channel placed in every header this stream builds, and the owner of each
   * NIMessageState that sendWait registers.
   */
  private int processChannelID;
  /**
   * Batch buffer shared by writeObject, readObject and the buffered send path; the buffered send
   * methods and the other users of this buffer are synchronized on this instance.
   */
  private NICircularObjectBuffer outputStream;
  private static final Logger logger =
    NILoggerFactory.getLogger(NIRoutingTableEntry.class);

  /**
   * bufferSize is passed unchanged to the circular buffer that holds queued objects.
   */
  protected NIMessageRouterOutputStream(int bufferSize, int processChannelID)
  {
    this.processChannelID = processChannelID;
    outputStream = new NICircularObjectBuffer(bufferSize, false);
  }

  /**
   * Sends one object directly with command and message ID 0. Any exception from the send is logged
   * and reported as MR_ERROR, so the declared IOException is not thrown from here.
   */
  public NIMessageRouterReturnStatus send(NIMessageRouterAddress address,
    Object object) throws java.io.IOException
  {
    NIMessageRouterReturnStatus status = null;
    try
    {
      if (address == null)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_INVALID_DESTINATION);
      }
      else
      {
        status = sendImplementation(address, 0, 0, object);
      }
    }
    catch (Exception ex)
    {
      logger.throwable(ex);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_ERROR);
    }
    return status;
  }

  // send methods
  public synchronized NIMessageRouterReturnStatus writeObject(Object object) throws
     NICircularBufferOverflowException
  {
    // Queues one object for the next buffered send. A null object gives MR_NO_MESSAGE_TO_SEND.
    // IllegalStateException and InterruptedException from the buffer become MR_ERROR, while
    // NICircularBufferOverflowException is declared rather than caught, so it reaches the caller.
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_SUCCESS);
    if (object == null)
    {
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_NO_MESSAGE_TO_SEND);
    }
    else
    {
      try
      {
        outputStream.write(object);
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_SUCCESS);
      }
      catch (IllegalStateException ise)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_ERROR);
      }
      catch (InterruptedException ie)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_ERROR);
      }
    }
    return status;
  }

  /**
   * Sends everything queued by writeObject with command and message ID 0, and wraps any exception
   * as MR_ERROR in the same way as the single-object send.
   */
  public synchronized NIMessageRouterReturnStatus send(
    NIMessageRouterAddress address) throws java.io.IOException
  {
    NIMessageRouterReturnStatus status = null;
    try
    {
      if (address == null)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_INVALID_DESTINATION);
      }
      else
      {
        status = sendImplementation(address, 0, 0);
      }
    }
    catch (Exception ex)
    {
      logger.throwable(ex);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_ERROR);
    }
    return status;
  }

  public synchronized NIMessageRouterReturnStatus send(
    NIMessageRouterAddress address,
    int commandID) throws java.io.IOException
  {
    // Has no null check or exception wrapping of its own; the null address check is done inside
    // sendImplementation, and exceptions propagate to the caller.
    return sendImplementation(address, commandID, 0);
  }

  public NIMessageRouterReturnStatus send(NIMessageRouterAddress address,
    int commandID,
    Object object) throws java.io.IOException
  {
    return sendImplementation(address, commandID, 0, object);
  }

  public NIMessageRouterReturnStatus send(NIMessageRouterAddress address,
    int commandID,
    int messageID,
    Object object) throws java.io.IOException
  {
    // The only public overload that lets the caller set the message ID; the other overloads pass
    // 0.
    return sendImplementation(address, commandID, messageID, object);
  }

  // send implementations
  private synchronized NIMessageRouterReturnStatus sendImplementation(
    NIMessageRouterAddress address,
    int commandID, int messageID)
  {
    // Drains the buffer into one header: checks the address and the queued count, closes the
    // buffer, builds the header, and then hands off to the local or remote drain.
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_SUCCESS);
    NIMessageRouterAddress sourceAddress = new NIMessageRouterAddress(getProcessChannelID(),
      NIMessageRouterMetaData.getEssServerName());
    // Read before draining and used as the expected count. Each drain decrements it once per
    // object read, and a non-zero result gives MR_INVALID_NUMBER_OF_OUTBOUND_MESSAGES. For
    // example, a limit of 3 with only 2 objects read leaves 1, which produces the error.
    int totalMessageSize = outputStream.readLimit();
    if (address == null)
    {
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_INVALID_DESTINATION);
      return status;
    }
    // An empty buffer returns early, before close, so this method never closes an empty buffer.
    if (totalMessageSize <= 0)
    {
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_NO_MESSAGE_TO_SEND);
      return status;
    }
    outputStream.close();
    NIMessageHeader messageHeader = new NIMessageHeader(sourceAddress, address, commandID,
      messageID);
    // The body is null here. The remote drain sets each buffered object into this same message
    // object in turn before writing it.
    NIMessage message = new NIMessage(messageHeader, null);

    if (isLocalDestination(address))
    {
      status = sendToLocalNode(messageHeader, totalMessageSize);
    }
    else
    {
      status = sendToRemoteNode(address, message, totalMessageSize);
    }
    return status;
  }

  private NIMessageRouterReturnStatus sendImplementation(
    NIMessageRouterAddress address,
    int commandID,
    int messageID, Object object)
  {
    // Single-object counterpart of the buffered sendImplementation, with no buffer check and no
    // close.
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_SUCCESS);
    NIMessageRouterAddress sourceAddress = new NIMessageRouterAddress(getProcessChannelID(),
      NIMessageRouterMetaData.getEssServerName());
    if (address == null)
    {
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_INVALID_DESTINATION);
      return status;
    }

    // On 1750 CEC, the header carries the server name without the "@@@@" suffix
    NIMessageHeader messageHeader = null;
    // Only the header is rewritten. The routing decision and the remote lookup below still use the
    // unstripped address. For example, "NODE@@@@" becomes "NODE" in the header, and any text after
    // "@@@@" is dropped too. The condition requires an index greater than 0, so a name that begins
    // with "@@@@" is left unchanged.
    if (NIAgentProperties.is1750CEC() && address.getEssServerName().indexOf("@@@@") > 0)
    {
      int padEnd = address.getEssServerName().indexOf("@@@@");
      NIMessageRouterAddress mr321Address = new NIMessageRouterAddress(address.getProcessChannelID(),
        address.getEssServerName().substring(0, padEnd));
      messageHeader = new NIMessageHeader(sourceAddress, mr321Address, commandID,
        messageID);
    }
    else
    {
      messageHeader = new NIMessageHeader(sourceAddress, address, commandID,
        messageID);
    }

    NIMessage message = new NIMessage(messageHeader, null);

    if (isLocalDestination(address))
    {
      status = sendToLocalNode(messageHeader, object);
    }
    else
    {
      status = sendToRemoteNode(address, message, object);
    }
    return status;
  }

  /**
   * Registers a new message state in the message table and sends the
   * buffered messages using the message ID of that state.
   */
  protected synchronized NIMessageRouterReturnStatus sendWait(
    NIMessageRouterAddress address)
  {
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_SUCCESS);

    // The state is added to the shared message table before the send, and its message ID goes into
    // the header. This method does not remove the state when the send fails.
    NIMessageState state = new NIMessageState(getProcessChannelID());
    NIMessageTable.getMessageTable().add(state);
    status = sendImplementation(address, 0, state.getMessageID());
    return status;
  }

  protected synchronized Object readObject() throws java.lang.Exception
  {
    // Returns the next queued object from the batch buffer, consuming it, with no destination
    // logic.
    return outputStream.read();
  }

  protected int getProcessChannelID()
  {
    return processChannelID;
  }

  protected synchronized void close() throws java.io.IOException
  {

  }

  /**
   * Writes each buffered object as a separate remote message, all under the same header, until
   * read returns null. An object that is not Serializable throws ClassCastException, which this
   * method does not catch; the finally block still clears the buffer.
   */
  private NIMessageRouterReturnStatus sendToRemoteNode(NIMessageRouterAddress
    address, NIMessage message, int totalMessageSize)
  {
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.MR_SUCCESS);
    try
    {
      Object object = outputStream.read();
      while (object != null)
      {
        message.setMessage((Serializable) object);
        // The first failed status is kept, so a later success does not hide an earlier failure.
        NIMessageRouterReturnStatus messageStatus = sendRemoteMessage(address, message);
        if (status.getStatus() == NIMessageRouterReturnStatus.MR_SUCCESS)
        {
          status = messageStatus;
        }
        totalMessageSize--;
        object = outputStream.read();
      }

      // A count mismatch replaces whatever status the individual writes produced.
      if (totalMessageSize != 0)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_INVALID_NUMBER_OF_OUTBOUND_MESSAGES);
      }
    }
    catch (InterruptedException ierr)
    {
      logger.throwable(ierr);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_THREAD_INTERRUPTED);
    }
    catch (NIMessageRouterException ex)
    {
      logger.error("NIMR Exception  " + ex.getMRErrorMessage() + "  " + address);
      logger.throwable(ex);
      // The router's own error value becomes the status, so callers see the specific failure code
      // rather than a generic error.
      status = new NIMessageRouterReturnStatus(ex.getMRErrorValue());
    }
    finally
    {
      // Runs on success and after any failure, so a failed batch is dropped and not retried.
      outputStream.clear();
    }
    return status;
  }

  /**
   * Sends one object remotely without touching the batch buffer. Router exceptions are logged as
   * warnings here instead of errors, and become the status from their error value.
   */
  private NIMessageRouterReturnStatus sendToRemoteNode(NIMessageRouterAddress
    address, NIMessage message, Object object)
  {
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
      MR_SUCCESS);

    try
    {
      message.setMessage((Serializable) object);
      status = sendRemoteMessage(address, message);
    }
    catch (NIMessageRouterException ex)
    {
      logger.warning(
        "NIMR Exception  " + ex.getMRErrorMessage() + "  " + address);
      status = new NIMessageRouterReturnStatus(ex.getMRErrorValue());
    }
    return status;
  }

  private NIMessageRouterReturnStatus sendRemoteMessage(
    NIMessageRouterAddress address,
    NIMessage message) throws
    NIMessageRouterException
  {
    // Default that is replaced on every path that reaches a write. It is returned only if the
    // fenced branch is skipped and no write runs, which the code below does not allow.
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
        NIMessageRouterReturnStatus.MR_ESS_SERVER_UNAVAILABLE);
    NIRoutingTableEntry routingTableEntry =
      NIRoutingTable.getRoutingTable().get(address.getEssServerName());

    if (routingTableEntry == null)
    {
      // On a 2107 CEC, an HMC name that is missing from the routing table is redirected to the
      // other HMC. "HMC2" tries "HMC1", and any other name starting with "HMC" tries "HMC2". The
      // hidden-entry lookup is not used for these names.
      if (NIAgentProperties.is2107CEC() && address.getEssServerName().startsWith("HMC") )
      {
        NIRoutingTableEntry hmcEntry = null;
        if (address.getEssServerName().equals("HMC2"))
        {
          hmcEntry = NIRoutingTable.getRoutingTable().get("HMC1");
        }
        else
        {
          hmcEntry = NIRoutingTable.getRoutingTable().get("HMC2");
        }

        if (hmcEntry != null)
        {
          logger.debug_general("HMC entry " + address.getEssServerName() + " has not broadcasted, will try alternate HMC.");
          // Changes the header on the shared message object. In a buffered remote drain, later
          // objects in the same batch keep this rewritten destination.
          message.getMessageHeader().setDestinationAddress(hmcEntry.getEssServerName());
          status = NIMessageRouterConnectionMonitor.getConnectionMonitor().
            writeMessage(hmcEntry, message);
          if (status.getStatus() != NIMessageRouterReturnStatus.MR_SUCCESS)
          {
            if (NIMessageRouterMetaData.areBackupNetworkInterfacesActive())
            {
              status = NIMessageRouterConnectionMonitor.getConnectionMonitor().
                writeMessage(hmcEntry, message);
            }
          }
          return status;
        }
        else
        {
          throw new NIMessageRouterException(NIMessageRouterReturnStatus.
          MR_UNKNOWN_DESTINATION);
        }
      }

      // Names not found among the normal entries may still resolve through the hidden entries; if
      // both lookups fail, the result is MR_UNKNOWN_DESTINATION.
      routingTableEntry = NIRoutingTable.getRoutingTable().getHidden(address.getEssServerName());
      if (routingTableEntry == null)
      {
        throw new NIMessageRouterException(NIMessageRouterReturnStatus.
          MR_UNKNOWN_DESTINATION);
      }
    }

    if (NIAgentProperties.is1750())
    {
    // The fence check is made only on 1750 and only when a security entry exists. A fenced node
    // returns MR_FENCED without any write attempt.
    NISecurityTableNodeEntry securityTableEntry = NISecurityTable.getSecurityTable().
      getSecurityTableEntry(routingTableEntry.getEssServerName());
    // connection status 2 means the node is fenced
    if (securityTableEntry != null && securityTableEntry.getConnectionStatus() == 2)
    {
      if (address.getProcessChannelID() != 9)
      {
        logger.warning("Connection fenced");
      }
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_FENCED);
      return status;
    }
    }

    // Escalation order: primary write, then one retry if backup interfaces are active, then an
    // alternate node if that retry also fails. With backup interfaces inactive, a failed primary
    // write is returned as is and no alternate is tried.
    status = NIMessageRouterConnectionMonitor.getConnectionMonitor().
      writeMessage(routingTableEntry, message);
    if (status.getStatus() != NIMessageRouterReturnStatus.MR_SUCCESS)
    {
      // Failures with message type 99 are not logged here, but the retries below still run for
      // them.
      if (message.getMessageHeader().getMessageType() != 99)
      {
      logger.warning("Failed to send remote message to " + address + " " +
        ( (message != null) ? message.getCommandID() : "null message"));
      }
      if (NIMessageRouterMetaData.areBackupNetworkInterfacesActive())
      {
        status = NIMessageRouterConnectionMonitor.getConnectionMonitor().
          writeMessage(routingTableEntry, message);
        if (status.getStatus() != NIMessageRouterReturnStatus.MR_SUCCESS)
        {
          // Try and send to it through a HMC.

          status = sendToAlternateNode(address, message, routingTableEntry);
          if (status.getStatus() != NIMessageRouterReturnStatus.MR_SUCCESS)
          {
            logger.warning("Second attempt and alt node paths failed to " + address + " " +
              ( (message != null) ? message.getCommandID() : "null message"));
          }
        }
      }
    }
    return status;
  }

  private NIMessageRouterReturnStatus sendToAlternateNode(
    NIMessageRouterAddress address,
    NIMessage message,
    NIRoutingTableEntry nonLocalEntry)
  {
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_ESS_SERVER_UNAVAILABLE);

    // An alternate is tried only for a non-local destination whose name starts with "HMC" while
    // the local node is outside the "HMC" group. Every other destination returns
    // MR_ESS_SERVER_UNAVAILABLE.
    if (isDestinationNonLocalHMC(address))
    {
      NIRoutingTableEntry routingTableEntry = getAlternateRoutingTableEntry(
        nonLocalEntry);
      if (routingTableEntry == null)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_ESS_SERVER_UNAVAILABLE);
      }
      else
      {
        logger.debug_general("Trying alternate HMC:  " +
          routingTableEntry.getEssServerName());
        // The header now names the alternate HMC, so the receiving node sees itself as the
        // destination.
        message.getMessageHeader().setDestinationAddress(routingTableEntry.getEssServerName());
        status = NIMessageRouterConnectionMonitor.getConnectionMonitor().
          writeMessage(routingTableEntry, message);
        if (status.getStatus() != NIMessageRouterReturnStatus.MR_SUCCESS)
        {
          // if primary NIC path failed, try and send through backup NIC
          if ( NIMessageRouterMetaData.areBackupNetworkInterfacesActive() )
          {
            logger.debug_general("Alternate primary path failed, trying backup");
            status =   NIMessageRouterConnectionMonitor.getConnectionMonitor().
                       writeMessage(routingTableEntry, message);
          }
        }
      }
      logger.debug_general(
        "Sending message through alternate HMC status = " +
        status.getStatus());
    }
    return status;
  }

  private NIRoutingTableEntry getAlternateRoutingTableEntry(NIRoutingTableEntry
    nonLocalEntry)
  {
    // Alternates come from the failed entry's domain group. A group ID with no group in the table
    // gives null, and the caller reports the server as unavailable.
    NIDomainGroup domainGroup = NIDomainGroupTable.getDomainGroupTable().get(
      nonLocalEntry.getDomainGroupID());

    if (domainGroup == null)
    {
      return null;
    }
    Enumeration enumeration = domainGroup.enumeration();
    while (enumeration.hasMoreElements())
    {
      NIRoutingTableEntry entry = NIRoutingTable.getRoutingTable().get( (
        String) enumeration.nextElement());
      // Returns the first member of the domain group whose name differs from the failed node.
      // A group member missing from the routing table is skipped.
      if (entry != null && entry.getEssServerName().compareTo(nonLocalEntry.getEssServerName()) != 0)
      {
        return entry;
      }
    }
    return null;
  }

  /**
   * Local batch delivery. The destination channel is looked up by the header's process channel ID,
   * and each buffered object is copied into that channel's input stream. The count is decremented
   * after the next read rather than before it, but the net total still equals the number of
   * objects read.
   */
  private NIMessageRouterReturnStatus sendToLocalNode(
    NIMessageHeader messageHeader, int totalMessageSize)
  {
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_SUCCESS);

    try
    {
      NIMessageRouterChannel channel =
        NIProcessChannelTable.getProcessChannelTable().get(messageHeader.
        getDestinationAddress().getProcessChannelID());
      if (channel == null)
      {
        // When the destination channel is unknown, the buffered objects are not delivered, and the
        // clear below still discards them.
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_UNKNOWN_DESTINATION);
      }
      else
      {
        NIMessageRouterInputStream inputStream =
          channel.getNIMessageRouterInputStream();
        inputStream.open();
        Object object = outputStream.read();
        while (object != null)
        {
          inputStream.writeObject(object);
          object = outputStream.read();
          totalMessageSize--;
        }

        if (totalMessageSize != 0)
        {
          status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
            MR_INVALID_NUMBER_OF_OUTBOUND_MESSAGES);
        }
      }
    }
    catch (NICircularBufferOverflowException nciboe)
    {
      // An overflow in the destination input stream stops the copy partway through. Objects
      // already copied stay delivered, and the rest are cleared below.
      logger.throwable(nciboe);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_ERROR);
    }
    catch (InterruptedException ierr)
    {
      logger.throwable(ierr);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_THREAD_INTERRUPTED);
    }
    // Runs after the try and its catches rather than in a finally block, so the buffer is emptied
    // on each path that returns a status.
    outputStream.clear();
    return status;
  }

  private NIMessageRouterReturnStatus sendToLocalNode(
    NIMessageHeader messageHeader, Object object)
  {
    // Delivers one object to a local channel without using the batch buffer, so it does not
    // interfere with objects queued by writeObject.
    NIMessageRouterReturnStatus status = new NIMessageRouterReturnStatus(
      NIMessageRouterReturnStatus.
      MR_SUCCESS);

    try
    {
      // lookup the process channel and send the message directly to it.
      NIMessageRouterChannel channel =
        NIProcessChannelTable.getProcessChannelTable().get(messageHeader.
        getDestinationAddress().getProcessChannelID());
      if (channel == null)
      {
        status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
          MR_UNKNOWN_DESTINATION);
        return status;
      }
      NIMessageRouterInputStream inputStream =
        channel.getNIMessageRouterInputStream();
      inputStream.open();

      // A full destination input stream surfaces as NICircularBufferOverflowException and is
      // reported as MR_ERROR.
      inputStream.writeObject(object);
    }
    catch (NICircularBufferOverflowException nciboe)
    {
      logger.throwable(nciboe);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_ERROR);
    }
    catch (InterruptedException ierr)
    {
      logger.throwable(ierr);
      status = new NIMessageRouterReturnStatus(NIMessageRouterReturnStatus.
        MR_THREAD_INTERRUPTED);
    }

    return status;
  }

  private boolean isLocalDestination(NIMessageRouterAddress address)
  {
    // An empty server name is treated as a local destination.
    boolean local = false;
    // A destination is local in three cases: the name is empty, the name equals this node's server
    // name, or this node's group is "HMC" and the destination is exactly "HMC". For example, with
    // group "HMC", a destination named "HMC1" is not local because it is not an exact match.
    if (address.getEssServerName().length() == 0)
    {
      local = true;
    }
    else if (address.getEssServerName().compareTo(NIMessageRouterMetaData.
      getEssServerName()) == 0)
    {
      local = true;
    }
    else if ( (NIMessageRouterMetaData.getGroupDomainID().compareTo("HMC") == 0)
             &&
             address.getEssServerName().compareTo("HMC") == 0)
    {
      local = true;
    }
    return local;
  }

  /**
   * Returns true if the destination is a non-local HMC node and the local
   * node is not in the HMC domain group.
   */
  private boolean isDestinationNonLocalHMC(NIMessageRouterAddress address)
  {
    boolean destinationNonLocalHMC = false;
    // Builds on isLocalDestination. For example, a local node in group "HMC" sending to "HMC" is
    // local, so the result is false; a node in any other group sending to "HMC2" gives true.
    if (!isLocalDestination(address))
    {
      if (NIMessageRouterMetaData.getGroupDomainID().compareTo("HMC") != 0)
      {
        if (address.getEssServerName().startsWith("HMC"))
        {
          destinationNonLocalHMC = true;
        }
      }
    }
    return destinationNonLocalHMC;
  }
}
