/*
 * Keeps one client session with up to two HMC servers over NICommunicationClient channels, sends
 * commands through them and hands each reply back to the thread waiting for it. The static
 * factories share one instance per credential and server set among many facades. connect opens
 * both channels, checks the two servers are real peers and builds a router over the live ones.
 * Each command borrows one of 256 transmission blocks, and the block's slot number rides in the
 * top byte of the command ID so processResponse can find it. Channel status callbacks keep the
 * shared status array and connected flag current, and peer-set or peer-deleted events rebuild the
 * channels while the old ones linger until a terminator thread closes them.
 */
package com.ibm.storage.ess.ni.communication.extensions.reliable;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPeerDeletedEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPeerDeletedEventListener;
import com.ibm.storage.ess.ni.application.event.extensions.NIPeerSetEvent;
import com.ibm.storage.ess.ni.application.event.extensions.NIPeerSetEventListener;
import com.ibm.storage.ess.ni.client.extensions.services.event.NIEventDistributor;
import com.ibm.storage.ess.ni.client.extensions.services.event.NIEventExecutor;
import com.ibm.storage.ess.ni.client.extensions.services.event.NIEventServiceImpl;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandID;
import com.ibm.storage.ess.ni.command.extensions.NIConnectionTypeQuery;
import com.ibm.storage.ess.ni.command.extensions.NIGetPeerHMCAddressCommand;
import com.ibm.storage.ess.ni.command.extensions.NIGetStoragePlexIDCommand;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.extensions.client.NICommunicationClient;
import com.ibm.storage.ess.ni.communication.extensions.client.NICommunicationClientStatusListener;
import com.ibm.storage.ess.ni.communication.extensions.common.NIClientConnectionToken;
import com.ibm.storage.ess.ni.communication.extensions.common.NITokenUnavailableException;
import com.ibm.storage.ess.ni.event.extensions.NIHMCConnectionStatusChangedEventImpl;
import com.ibm.storage.ess.ni.exception.NIAuthenticationFailureException;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NITimeoutServerException;
import com.ibm.storage.ess.ni.exception.NIUnauthorizedServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.util.NIWakeupTask;
import com.ibm.storage.ess.ni.util.NIWatchdogManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * @see com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient
 */
public class   NIReliableCommunicationsClientImpl
  implements   NICommunicationClientStatusListener,
               NIClientResponseProcessor,
               NIPeerSetEventListener,
               NIPeerDeletedEventListener
{
  private static final Logger logger = NILoggerFactory.getLogger(NIReliableCommunicationsClientImpl.class);

  /**
   * Upper bound on channels and server addresses; channels, status, servers, hmc and
   * responseExecutors are all sized by it and share one index.
   */
  private static final int MAX_CHANNELS = 2;
  /**
   * Number of transmission blocks, and so of commands in flight at once; it cannot exceed 256
   * because processResponse recovers the slot from only the top 8 bits of the command ID.
   */
  private static final int NUM_CMDS = 256;

  /**
   * Current channels, indexed like servers; the router, getEventService and disconnect use only
   * the first numChannels entries.
   */
  private NICommunicationClient[] channels; 
  /**
   * Channels retired by process during a peer change; checkConnection, sendAll and sendDirect fall
   * back to them only while swappingConnections is true.
   */
  private NICommunicationClient[] oldChannels; 
  /**
   * Channel whose server address equals this host's address, chosen in attemptConnect, or null;
   * sendLocal fails when it is null.
   */
  private NICommunicationClient localHostChannel;
  /**
   * Last status reported for each channel through commClientStatusChanged, same index as channels;
   * every entry starts at 3, and 1 or 4 count as connected.
   */
  private int[] status; 
  private InetAddress[] servers; 
  private NIAuthenticationInfo authInfo;
  /**
   * Maps an HMC number position to an index into servers and channels; it starts as {0, 1} and
   * attemptConnect turns it into {1, 0} when the first server reports HMC number 2.
   */
  private int[] hmc; 

  /**
   * Schedules wakeups that interrupt a blocking call after a time limit; each scheduleWakeup here
   * is followed by cancelWakeup once the call returns normally.
   */
  private NIWatchdogManager watchdogManager = NIWatchdogManager.getWatchdogManager();

  /**
   * Fixed table of blocks indexed by slot number, so the slot byte in a reply's ID leads straight
   * to its block.
   */
  private NICommandTransmissionBlock[] slot; 
  /**
   * Pool of blocks not carrying a command; the send paths take one per command and give it back
   * when the command completes or fails.
   */
  private NIFreeCTBList freeList;

  private NIEventServiceImpl eventService = null;

  /**
   * Counter guarded by sequenceNumberLock; only its low 24 bits reach command IDs.
   */
  private int sequenceNum; 
  /**
   * Count of channels that connected and passed validation in the last attemptConnect.
   */
  private int numChannels; 
  private int oldNumChannels;
  /**
   * Set and cleared only in commClientStatusChanged; send, sendGroup, sendAll, sendLocal and
   * sendDirect all refuse to work while it is false.
   */
  private boolean connected = false; 
  /**
   * Once true it stays true; it keeps the all-dead warning from firing before the first successful
   * connection.
   */
  private boolean haveBeenConnected = false; 
  /**
   * True after the last disconnect and reset by attemptConnect; it silences the all-dead warning
   * while the client is meant to be down.
   */
  private boolean disconnected = false;
  /**
   * Number of successful public connect calls not yet matched by disconnect; channels are torn
   * down only when it falls to zero.
   */
  private int connectCount = 0; 

  /**
   * Cap in milliseconds on the delay before a blocking retry is interrupted; the delay used is the
   * lesser of this and a quarter of the command timeout.
   */
  private static final long BLOCKING_SEND_TIMEOUT = 60000;
  /**
   * Total budget in milliseconds for checkConnection, shared by its quick and blocking passes.
   */
  private static final long BLOCKING_CHECK_CONNECTION_TIMEOUT = 30000;

  /**
   * True only while process runs connect(true); it steers checkConnection, sendAll and sendDirect
   * to oldChannels.
   */
  private boolean swappingConnections = false; 
  /**
   * Routes commands over the first numChannels channels; rebuilt on every connect attempt that
   * reaches it and cleared by disconnect.
   */
  private NIClientCommandRouter router;
  /**
   * Token returned by the first channel's connect and offered to the second channel; every command
   * ID carries it as the client ID.
   */
  private NIClientConnectionToken clientToken; 
  private NIEventExecutor eventExecutor;
  private NIEventDistributor distributor;
  private NIResponseExecutor responseExecutors[];
  /**
   * Value returned by the NIConnectionTypeQuery sent at the end of attemptConnect.
   */
  private int connectionType = 0;
  
  /**
   * Internal facade this instance uses for its own commands during connect and for registering as
   * an event listener.
   */
  private NIReliableCommunicationsClientFacade rccf;
  private String label = "<client #?> ";
  private String threadID;

  /**
   * Shared registry of instances getInstance may reuse; getInstance searches and grows it under
   * the class lock, and disconnect removes the instance.
   */
  private static  LinkedList rccList = new LinkedList();

  /**
   * Number given to the next facade; the constructor's own facade takes 0.
   */
  private int nextFacade = 0; 

  /**
   * How many times connect calls attemptConnect when a token is refused.
   */
  private static final int MAX_NUM_ATTEMPTS = 5; 
  /**
   * Tries allowed for each peer-address query during validation of older servers.
   */
  private static final int MAX_NUM_GET_PEER_ATTEMPTS = 3;

  private Object sequenceNumberLock = new Object();
  private Object eventServiceCreationLock = new Object();
  private Object statusChangeLock = new Object();
  
  /**
   * Threads waiting to close retired channels; disconnect interrupts each so the channels close at
   * once.
   */
  private Collection terminatorThreads = Collections.synchronizedCollection(new Vector());

  /**
   * Server to keep when a peer is deleted; while null, process keeps whichever server is not the
   * event's primary node.
   */
  private InetAddress revertToAddress = null;

  
  /**
   * Always builds a new instance and never registers it in rccList, so getInstance cannot hand it
   * out again. Loopback entries are replaced in the caller's own array by getLocalHostAddress; a
   * null entry throws because isLoopbackAddress is called on every element.
   */
  public static synchronized NIReliableCommunicationsClient getDistinctInstance(InetAddress[] addresses,
                                                                                NIAuthenticationInfo authInfo) {
    

    // Fixed-length copy so the constructor always sees MAX_CHANNELS entries, the unused ones null.
    InetAddress[] addrs = new InetAddress[MAX_CHANNELS]; 

    for (int i = 0; i < addresses.length; i++) {
      if (addresses[i].isLoopbackAddress()) {
        InetAddress temp = getLocalHostAddress();
        if (temp != null) {
          logger.debug_general("converted " + addresses[i] + " to " + temp);
          addresses[i] = temp;
        }
      }
      addrs[i] = addresses[i];
    }

    // The returned facade is numbered 1, since the constructor already took number 0 for its
    // internal facade.
    return (new NIReliableCommunicationsClientImpl(addrs, authInfo)).allocateFacade(false);
  }


  /**
   * Returns InetAddress.getLocalHost, but when that is loopback and the essni.debug.file property
   * is unset it tries the first address of interface eth2 instead. If the host name cannot be
   * resolved it returns null; if eth2 is missing, has no addresses or cannot be read, the loopback
   * address is kept.
   */
  public static InetAddress getLocalHostAddress() {
    InetAddress addr = null;
    try {
      addr = InetAddress.getLocalHost();
      // With essni.debug.file set, a loopback result is returned unchanged.
      if (System.getProperty("essni.debug.file") == null && addr.isLoopbackAddress()) {
        logger.warning("getLocalHost returned a loopback IP... hostname is probably \"localhost\"... trying to get IP from eth2");
        try {
          NetworkInterface iFace = NetworkInterface.getByName("eth2");
          if (iFace != null) {
            // getInetAddresses returns a fresh enumeration on each call, so nextElement below
            // reads eth2's first address.
            if (!iFace.getInetAddresses().hasMoreElements()) {
              logger.debug_general("not operating on the HMC... returning: " + addr);
            } else {
              addr = iFace.getInetAddresses().nextElement();
              if (addr != null) {
                if (addr.isLoopbackAddress()) {
                  logger.debug_general("the address associated with eth2 is loopback!... we are stuck with that");
                } else {
                  logger.debug_general("found a non-loopback IP: " + addr);
                }
              } else {
                logger.debug_general("there are no addresses associated with eth2... returning: " + addr);
              }
            }
          } else {
            logger.debug_general("there was no eth2 interface... returning: " + addr);
          }
        } catch (SocketException e) {
          logger.error("exception when trying to get the eth2 interface.... returning: " + addr);
          logger.throwable(e);
        }
      }
    } catch (UnknownHostException e) {
      logger.error("unknown host exception when getting local host... returning: " + addr);
      logger.throwable(e);
    }
    return addr;
  }


  /**
   * Returns a new facade on an existing instance when one has equal authInfo and the same servers
   * in either order, otherwise creates, registers and connects nothing yet for a new instance.
   * Unlike getDistinctInstance, null entries are allowed and skipped by the loopback check.
   */
  public static synchronized NIReliableCommunicationsClient getInstance(InetAddress[] addresses,
                                                                        NIAuthenticationInfo authInfo) {
    boolean found = false;
    boolean found2 = false;
    Iterator itr = rccList.iterator();
    NIReliableCommunicationsClientImpl rcci = null;
    NIReliableCommunicationsClientFacade rcc = null;
    InetAddress[] addrs = new InetAddress[MAX_CHANNELS]; 

    for (int i = 0; i < addresses.length; i++) {
      if (addresses[i] != null && addresses[i].isLoopbackAddress()) {
        InetAddress temp = getLocalHostAddress();
        if (temp != null) {
          
          // The caller's array is changed in place, like in getDistinctInstance.
          addresses[i] = temp;
        }
      }
      addrs[i] = addresses[i];
    }

    // A duplicate second address is dropped, so {A, A} becomes {A, null}.
    if (addrs[1] != null && addrs[1].equals(addrs[0])) {
      
      addrs[1] = null;
    }
    // A lone second address moves to the front, e.g. {null, B} becomes {B, null}, because
    // attemptConnect requires servers[0].
    if (addrs[0] == null) {
      addrs[0] = addrs[1];
      addrs[1] = null;
    }

    // Stops at the first match, leaving rcci pointing at that instance.
    while (itr.hasNext() && !found) {
      rcci = (NIReliableCommunicationsClientImpl) itr.next();
      // Equal credentials are required before the addresses are compared at all.
      if (authInfo.equals(rcci.getAuthenticationInfo())) {
        
        // Same order: the first address must be the instance's first server, and the second must
        // be absent or equal the instance's second, so {A, null} matches an instance built on {A,
        // B}.
        if ((addrs[0] != null) &&
            (addrs[0].equals(rcci.getServerAddress(0))) &&
            ((addrs.length == 1) ||
             (addrs[1] == null) ||
             (addrs[1].equals(addrs[0])) ||
             (addrs[1].equals(rcci.getServerAddress(1)))))
          {
            found = true;
          }

        // the same pair of servers, but in reverse order
        else if ((addrs[0] != null) &&
                 (addrs[0].equals(rcci.getServerAddress(1))) &&
                 ((addrs.length == 1) ||
                  (addrs[1] == null) ||
                  (addrs[1].equals(addrs[0])) ||
                  (addrs[1].equals(rcci.getServerAddress(0)))))
          {
            // found2 is passed to the new facade as its reverse flag.
            found = true;
            found2 = true;
          }
      }      
    }

    if (!found) {
      // The new instance is only registered here; connecting is left to the caller through the
      // facade.
      rcci = new NIReliableCommunicationsClientImpl(addrs, authInfo);
      rccList.add(rcci);
    }

    
    // Each call yields a distinct facade, even when the instance is shared.
    rcc = (NIReliableCommunicationsClientFacade) rcci.allocateFacade(found2);

    
    return rcc;
  }

  
  private NIAuthenticationInfo getAuthenticationInfo() {
    return authInfo;
  }

  
  /**
   * Indexes servers directly, not through hmc, so getInstance compares addresses in the order the
   * instance was created with.
   */
  private InetAddress getServerAddress(int serverNumber) {
    InetAddress addr = null;
    if (serverNumber < servers.length) {
      addr = servers[serverNumber];
    }
    return addr;
  }


  /**
   * Looks up through hmc, so index 0 returns the server at hmc[0]; an index past hmc returns null,
   * while a negative index throws.
   */
  public InetAddress getServerAddressByIndex(int serverNumber) {
    InetAddress addr = null;
    if (serverNumber < hmc.length) {
      if (hmc[serverNumber] < servers.length) {
        addr = servers[hmc[serverNumber]];
      }
    }
    return addr;
  }  
  

  
  /**
   * Gives each facade the next number; its callers run inside the static synchronized factories,
   * including the constructor called from them.
   */
  private NIReliableCommunicationsClient allocateFacade(boolean reverse) {
    return (NIReliableCommunicationsClient) (new NIReliableCommunicationsClientFacade(this, reverse, nextFacade++));
  }

  
  /**
   * Sets every status to 3, hmc to {0, 1} and puts all 256 blocks in the free list, so any slot
   * can be handed out. The label uses the creating thread's name until attemptConnect replaces it
   * with the client token.
   */
  private NIReliableCommunicationsClientImpl(InetAddress[] addrs,
                                             NIAuthenticationInfo authInfo) {
    threadID = "[" + Thread.currentThread().getName() + "@" + Thread.currentThread().hashCode() + "]";
    label = "<client #" + threadID + "> ";


    sequenceNum = 0;

    channels = new NICommunicationClient[MAX_CHANNELS];

    
    status = new int[MAX_CHANNELS];
    for (int i=0; i<MAX_CHANNELS; i++) {
      // 3 is the status commClientStatusChanged treats as dead, so no channel counts as connected
      // before connect.
      status[i] = 3;
    }

    responseExecutors = new NIResponseExecutor[MAX_CHANNELS];

    servers = new InetAddress[MAX_CHANNELS];
    // Entries past the end of addrs stay null, which attemptConnect takes as having no second
    // server.
    for (int i = 0; i < addrs.length; i++) {
      servers[i] = addrs[i];
    }
    
    hmc = new int[MAX_CHANNELS];
    for (int i = 0; i < MAX_CHANNELS; i++){
      hmc[i] = i;
    }

    this.authInfo = authInfo;

    slot = new NICommandTransmissionBlock[NUM_CMDS];
    for (int i=0; i<NUM_CMDS; i++)
      {
        // A block's slot number equals its index, which processResponse relies on to find it.
        slot[i] = new NICommandTransmissionBlock(i);
      }

    freeList = new NIFreeCTBList();
    for (int i=0; i<NUM_CMDS; i++)
      {
        freeList.freeCTB(slot[i]);
      }

    // Internal facade numbered 0, used by attemptConnect for validation commands and event
    // registration.
    rccf = (NIReliableCommunicationsClientFacade) allocateFacade(false);

    
    rccf.facadeConnected = true;    
  }
  
  
  /**
   * Reference-counted: each successful public connect adds one and each call here takes one away;
   * only at zero are channels closed, the distributor shut down, the instance dropped from rccList
   * and terminator threads interrupted. attemptConnect also calls this on failure, which is why
   * the count is clamped at zero instead of going negative.
   */
  public synchronized void disconnect() {
    connectCount--;
    if (connectCount <= 0) {
      
      
      connectCount = 0;
      disconnected = true;
      // Only the first numChannels entries are closed; channel and executor references are cleared
      // so the next attempt builds fresh ones.
      for (int i = 0; i < numChannels; i++) {
        if (channels[i] != null) {
          channels[i].disconnect();
        }
        channels[i] = null;
        responseExecutors[i] = null;
      }

      
      // The distributor exists only after a connect has created it. It is recreated on the next
      // connect because eventExecutor is reset to null.
      if (distributor != null) {
        distributor.shutdown();
      }
      distributor = null;

      // Clearing eventService makes getEventService build a new service over the next connection's
      // channels.
      eventExecutor = null;
      eventService = null;
      rccList.remove(this);

      router = null;

      // Interrupting a terminator thread ends its sleep, so it closes its retired channels right
      // away.
      Iterator ctti = terminatorThreads.iterator();
      while(ctti.hasNext()) {
        ((NICCTerminatorThread)ctti.next()).interrupt();
      }
    }
    logger.debug_general(label + "Disconnect Complete.");
  }


  
  /**
   * During a swap the retired channels are checked, since they are the ones the send paths still
   * fall back to.
   */
  public boolean checkConnection() {
    if (swappingConnections) {
      return checkConnection(oldChannels, oldNumChannels);
    } else {
      return checkConnection(channels, numChannels);
    }
  }


  /**
   * First a quick pass over channels whose status is 1, then, if none answers, a blocking pass
   * over every channel not at status 3 under a watchdog wakeup, so both passes together take about
   * BLOCKING_CHECK_CONNECTION_TIMEOUT. Returns true at the first channel that answers.
   */
  private boolean checkConnection(NICommunicationClient[] channelArray,
                                  int numChan) {
    // Local flag shadows the field of the same name; the field is not touched here.
    boolean connected = false;
    int i;
    long startTime = System.currentTimeMillis();

    for (i = 0; i < numChan; i++) {
      if (status[i] == 1 &&
          channelArray[i].checkConnection(true))
          {
            
            connected = true;
            break;
          }
    }

    if (!connected) {
      try {
        long endTime = System.currentTimeMillis();
        // The blocking pass gets the 30000 ms budget less the time the quick pass used, e.g. 2000
        // ms spent leaves 28000 ms.
        NIWakeupTask wt = watchdogManager.scheduleWakeup(logger, BLOCKING_CHECK_CONNECTION_TIMEOUT - (endTime - startTime));
        for (i = 0; i < numChan; i++) {
          if (status[i] != 3 &&
              channelArray[i].blockingCheckConnection(true))
            {
              
              connected = true;
              break;
            }
        }
        watchdogManager.cancelWakeup(wt);
      } catch (InterruptedException e) {
        logger.debug_general("interrupted while trying blocking check connection");
      }
    }

    return connected;
  }



  
  /**
   * Public entry; only calls through here count toward connectCount.
   */
  public synchronized int connect() throws NIAuthenticationFailureException,
                                           NIUnavailableServerException {
    return connect(false);
  }


  
  /**
   * Calls attemptConnect up to MAX_NUM_ATTEMPTS times while the token is refused, calling
   * disconnect before each retry so the next try starts from closed channels. If every try is
   * refused, result stays 3. The codes follow the strings below: 0 both servers, 1 one server, 3
   * failed, 4 invalid peers.
   */
  private synchronized int connect(boolean swapping) throws NIAuthenticationFailureException,
                                                            NIUnavailableServerException {
    int result = 3;
    int numAttempts = 0;
    while (numAttempts < MAX_NUM_ATTEMPTS) {
      try {
        result = attemptConnect(swapping);
        break;
      } catch (NITokenUnavailableException e) {
        logger.debug_general(label + "connect attempt #" + numAttempts + " failed with token unavailable");
        disconnect();
        numAttempts++;
      }
    }
    // Only results 0 and 1 count, and swap reconnects never do, so disconnect calls stay balanced
    // against successful public connects.
    if (result != 3 &&
        result != 4 &&
        !swapping)
      {
        connectCount++;
      }

    
    String resultString;
    switch (result)
      {
      case 0:
        resultString = "NIServices.CONNECTION_SUCCESSFUL";
        break;
      case 1:
        resultString = "NIServices.CONNECTION_ESTABLISHED_WITH_ONE_SERVER_ONLY";
        break;
      case 3:
        resultString = "NIServices.CONNECTION_FAILED";
        break;
      case 4:
        resultString = "NIServices.CONNECTION_FAILED_INVALID_PEERS";
        break;
      default:
        resultString = "UNKOWN RESULT!";
        break;
      };
    logger.debug_general(label + "Connection Complete.  Result = " + resultString);

    return result;
  }

  
  /**
   * When already connected and not swapping, it only reports the current channel count. Otherwise
   * it connects to servers[0], then to servers[1] with the first channel's token, validates the
   * pair, picks the local-host channel, builds the router, queries the connection type and
   * registers for peer events, in that order.
   */
  private synchronized int attemptConnect(boolean swapping) throws NIAuthenticationFailureException,
                                                           NIUnavailableServerException {
    InetAddress localHostAddr = null;
    NIGetPeerHMCAddressCommand peerAddrCmd1 = null;
    NIGetPeerHMCAddressCommand peerAddrCmd2 = null;
    // Re-arms the all-dead warning in commClientStatusChanged.
    disconnected = false;
    int result = 3;
    int i = 0;

    NIGetStoragePlexIDCommand getStoragePlexIDCommand = null;
    NIGetStoragePlexIDCommand getStoragePlexIDCommand1 = null;

    logger.debug_general(label + "connect called, we have HMC addresses: [" + servers[0] + ", " + servers[1] + "]");
    if (!connected || swapping) {
      // Without a first address there is nothing to connect to; getInstance already moved a lone
      // second address to the front.
      if (servers == null || servers[0] == null) {
        throw new NIUnavailableServerException(label + "the server address array passed in is null.");
      }
      
      // Every attempt builds a new response executor for each channel it opens.
      responseExecutors[0] = new NIResponseExecutor(this);

      // Reused when present, so a swap reconnect feeds the new channels into the same distributor;
      // disconnect clears it to force a new one.
      if (eventExecutor == null) {
        distributor = new NIEventDistributor();
        eventExecutor = new NIEventExecutor(distributor);
      }

      
      channels[0] = new NICommunicationClient(servers[0],
                                  authInfo,
                                  eventExecutor,
                                  responseExecutors[0]);
      // This object is the channel's status listener, so commClientStatusChanged sees its status
      // reports and sets the connected flag the send paths need.
      channels[0].registerListener(this);
      // Rebuilt from zero on each attempt; it counts only channels that connect.
      numChannels = 0;
      try {
        // The first channel connects without a token and supplies the one offered to the second
        // channel.
        clientToken = channels[0].connect(null);
        label = "<client #" + (clientToken == null ? threadID : clientToken.toString()) + "> ";
        numChannels++;
      } catch (NIUnavailableServerException e) {
        logger.error(label + "unavailable server exception caught when trying to connect to first IP");
        logger.throwable(e);
        channels[0].disconnect(); 
      } catch (NIAuthenticationFailureException e) {
        logger.error(label + "wrong password! Disconnecting..");
        disconnect();
        throw e;
      }

      
      if (servers[1] != null) {
        
        // Each channel has its own response executor, both built with this object.
        responseExecutors[1] = new NIResponseExecutor(this);

        
        channels[1] = new NICommunicationClient(servers[1],
                                    authInfo,
                                    eventExecutor,
                                    responseExecutors[1]);
        channels[1].registerListener(this);
        try {
          clientToken = channels[1].connect(clientToken);
          label = "<client #" + (clientToken == null ? threadID : clientToken.toString()) + "> ";
          numChannels++;
        } catch (NITokenUnavailableException e) {
          logger.debug_general(label + "could not connect to second HMC with the given token");
          logger.throwable(e);
          channels[1].disconnect();
        } catch (NIUnavailableServerException e) {
          logger.error(label + "unavailable server exception caught when trying to connect to second IP");
          logger.throwable(e);
          channels[1].disconnect(); 
        } catch (NIAuthenticationFailureException e) {
          logger.debug_general(label + "could not connect to second HMC. They are not valid peer, or " +
                   "security databases need to be resynchronized");
          logger.throwable(e);
          disconnect();
          return (3);
        }
        
        // Peer validation runs only when both channels connected; a single channel is used without
        // it.
        if (numChannels == 2) {
          // servers below version 9 are validated by peer address, newer ones by storage plex ID
          if (channels[0].getServerVersion() < 9
              || channels[1].getServerVersion() < 9) {
            NIGetPeerHMCAddressCommand peerAddrRequest1 = new NIGetPeerHMCAddressCommand();
            NIGetPeerHMCAddressCommand peerAddrRequest2 = new NIGetPeerHMCAddressCommand();
            // Each query gets up to MAX_NUM_GET_PEER_ATTEMPTS tries; after the last failure that
            // channel is closed and taken off the count.
            for (i = 1; i <= MAX_NUM_GET_PEER_ATTEMPTS; i++) {
              try {
                peerAddrCmd1 = (NIGetPeerHMCAddressCommand) sendDirect(peerAddrRequest1, channels[0], rccf);
                break;
              } catch (Exception e) {
                if (i >= MAX_NUM_GET_PEER_ATTEMPTS) {
                logger.error("Unable to get peer HMC address. Disconnecting channels[0]");
                logger.throwable(e);
                channels[0].disconnect();
                numChannels--;
                } else {
                  logger.warning("Retrying to get peer HMC address " + e.getMessage());
                }
              }
            }
            for (i = 1; i <= MAX_NUM_GET_PEER_ATTEMPTS; i++) {
              try {
                peerAddrCmd2 = (NIGetPeerHMCAddressCommand) sendDirect(peerAddrRequest2, channels[1], rccf);
                break;
              } catch (Exception e) {
                if (i >= MAX_NUM_GET_PEER_ATTEMPTS) {
                  logger.error("Unable to get peer HMC address. Disconnecting channels[1]");
                  logger.throwable(e);
                  channels[1].disconnect();
                  numChannels--;
                } else {
                  logger.warning("Retrying to get peer HMC address " + e.getMessage());
                }
              }
            }
            // A null reply closes the channel and lowers numChannels only while its status is
            // still 1 or 4.
            if (peerAddrCmd1 == null) {
              logger.error("NIGetPeerHMCAddressCommand return null for channels[0]. Disconnecting channels[0]");
              if (status[0] == 1 ||
                  status[0] == 4) {
                channels[0].disconnect();
                numChannels--;
              }    
            }    
            if (peerAddrCmd2 == null) {
              logger.error("NIGetPeerHMCAddressCommand return null for channels[0]. Disconnecting channels[0]");
              if (status[1] == 1 || 
                  status[1] == 4) { 
                channels[1].disconnect();
                numChannels--;
              }
            }

            // Both replies must agree: distinct HMC numbers, unless the first reports 0, and each
            // server naming the other as its peer. E.g. servers {A, B} need the first reply to
            // name B and the second to name A; otherwise everything is disconnected and 4
            // returned.
            if (numChannels == 2) {
              int hmcNum1 = peerAddrCmd1.getHMCNumber();
              int hmcNum2 = peerAddrCmd2.getHMCNumber();
              InetAddress addr1 = peerAddrCmd1.getPeerHMCAddress();
              InetAddress addr2 = peerAddrCmd2.getPeerHMCAddress();
              if (hmcNum1 != 0 && hmcNum1 == hmcNum2) {
                logger.error(label + "hmcNumber reported by secondHMC is the same as the first... " +
                         "invalid peers.... disconnecting");
                disconnect();
                return 4;
              }

              if (addr2 == null || addr1 == null ||
                  !addr1.equals(servers[1]) || 
                  !addr2.equals(servers[0])) {
                
                disconnect();
                return 4;
              }
              
              
              
              // When the first server reports HMC number 2, hmc maps position 0 to channel 1, so
              // lookups by HMC number follow the servers' own numbering.
              if (hmcNum1 == 2) {
                hmc[0] = 1;
                hmc[1] = 0;
                logger.debug_general(label + "first hmc reports hmcNumber: 2.  Swapped HMC1 w/ HMC2.");
              } else {
                hmc[0] = 0;
                hmc[1] = 1;
              }
            }     
            
          } else {
            
            // Newer servers are validated by matching storage plex IDs; each query is tried once,
            // with no retry loop.
            NIGetStoragePlexIDCommand storagePlexRequest = new NIGetStoragePlexIDCommand();
            NIGetStoragePlexIDCommand storagePlexRequest1 = new NIGetStoragePlexIDCommand();
            try {
              getStoragePlexIDCommand = (NIGetStoragePlexIDCommand) sendDirect(storagePlexRequest, channels[0], rccf);
            } catch (Exception e) {
              logger.error("Unable to get storage plex ID. Can't validate if the HMCs are valid peer. Disconnecting..");
              logger.throwable(e);
              channels[0].disconnect();
              numChannels--;
            }  
            
            try {
              getStoragePlexIDCommand1 = (NIGetStoragePlexIDCommand) sendDirect(storagePlexRequest1, channels[1], rccf);
            } catch (Exception e) {
              logger.error("Unable to get storage plex ID. Can't validate if the HMCs are valid peer. Disconnecting..");
              logger.throwable(e);       
              channels[1].disconnect();
              numChannels--;
            }        
            if (getStoragePlexIDCommand == null) {
              logger.error("NIGetStoragePlexIDCommand return null for channels[0]." +
                           "Disconnecting channels[0] ");
              if (status[0] == 1 || 
                  status[0] == 4) { 
                channels[0].disconnect();
                numChannels--;
              }    
            }    
            if (getStoragePlexIDCommand1== null) {
              logger.error("NIGetStoragePlexIDCommand return null for channels[1].Disconnecting channels[1] ");
              if (status[1] == 1 || 
                  status[1] == 4) { 
                channels[1].disconnect();
                numChannels--;
              }
            }

            if (numChannels == 2) {
              int hmcNum1 = getStoragePlexIDCommand.getHMCNumber();
              int hmcNum2 = getStoragePlexIDCommand1.getHMCNumber();
              String ssplex1 = getStoragePlexIDCommand.getStoragePlex();
              String ssplex2 = getStoragePlexIDCommand1.getStoragePlex();
              // Unlike the older path, equal HMC numbers are rejected even when both are 0.
              if (hmcNum1 == hmcNum2) {
                logger.error(label + "hmcNumber reported by secondHMC is the same as the first... " +
                             "invalid peers.... disconnecting");
                disconnect();
                return 4;
              }
              // A null plex ID from the first server fails the same way as a mismatch.
              if (ssplex1 == null || !ssplex1.equals(ssplex2)) {
                logger.error(label + "storagePlexID reported by secondHMC ("+ssplex2+") is not equal"+
                             " to the first ("+
                             ssplex1+")... invalid peers.... disconnecting");
                disconnect();
                return 4;
              }
              
              
              
              if (hmcNum1 == 2) {
                  hmc[0] = 1;
                  hmc[1] = 0;
                  logger.debug_general(label + "first hmc reports hmcNumber: 2.  Swapped HMC1 w/ HMC2.");
                } else {
                  hmc[0] = 0;
                  hmc[1] = 1;
                }
              }
          }   
        }
      }

      
      // getInstance stored loopback servers as this same local host address, so such a server
      // matches here and gets the local-host channel used by sendLocal.
      localHostAddr = getLocalHostAddress();

      if (servers[0].equals(localHostAddr)) {
        localHostChannel = channels[0];
      } else if (servers[1] != null && servers[1].equals(localHostAddr)) {
        localHostChannel = channels[1];
      } else {
        logger.debug_general(label + "No channels are established to local host: OLC not supported on this connection.");
        localHostChannel = null;
      }

      
      // With no channel left, the attempt fails and everything is torn down.
      if (numChannels <= 0) {
        
        disconnect();
        return (3);
      } else if (numChannels == 1 &&
                 status[0] != 1 && 
                 status[0] != 4)
        {
          // only the second channel is up, so move it into the first position
          channels[0] = channels[1];
          // Status is set by hand so checkConnection and sendAll, which read status by index, see
          // index 0 as connected and index 1 as 3 to match its emptied slot.
          status[0] = 1;
          channels[1] = null;
          status[1] = 3;
        }

      
      // The router sees only the first numChannels entries, which is why a lone live channel was
      // moved to index 0.
      router = new NIClientCommandRouter(channels, numChannels, clientToken);

      
      try {
        // Goes through send, which refuses unless the connected flag is set, so a channel must
        // already have reported status 1 or 4 by this point. Any other server error is reported to
        // the caller as unavailable.
        determineConnectionType();
      } catch (NIServerException e) {
        logger.error(label + "problem determining connection type");
        logger.throwable(e);
        if (e instanceof NIUnavailableServerException) {
          throw (NIUnavailableServerException) e;
        } else {
          throw new NIUnavailableServerException(label + "problem determining connection type");
        }
      }
      
      
      try {
        // Registers for peer-set and peer-deleted events so process can rebuild the channels when
        // the peer configuration changes; if the server rejects it, the listener is removed and
        // the client keeps working without those updates.
        rccf.getEventService().addListener(this);
      } catch (NIServerException e) {
        logger.error(label + "server exception when registering for intial config events");
        logger.error(label + "this client will not update properly if setPeer or removePeer is done");
        logger.throwable(e);
        logger.error(label + "removing listener since this is likely a down level server");
        try {
          rccf.getEventService().removeListener(this);    
        } catch (NIServerException ste) {
          logger.warning(label + "exception when deregistering");
          logger.throwable(ste);
        }
      }
    }

    // The result follows how many channels survived: 2 gives 0, 1 gives 1, and 0 gives 3; this
    // also covers the already-connected case.
    switch (numChannels) {
    case 0:
      result = 3;
      break;
    case 1:
      result = 1;
      break;
    case 2:
      result = 0;
      break;
    default:
      result = 3;
    }

    return (result);
  }

  
  private void determineConnectionType() throws NIUnauthorizedServerException,
                                                NIUnsupportedException,
                                                NIUnavailableServerException,
                                                NIServerException {
    // The reply is cast to NIConnectionTypeQuery, so send must return the query's reply type.
    connectionType = ((NIConnectionTypeQuery)send(new NIConnectionTypeQuery(), rccf)).getConnectionType();
  }


  
  /**
   * Takes a free block, stamps the command with the client token and an ID holding the slot
   * number, routes it, then waits on the block until a reply marks it successful or the timeout
   * runs out. Idempotent commands are resent with a new ID while attempts stay below
   * rccf.numRetries; others fail on the first timeout.
   */
  public NICommand send(NICommand cmd, NIReliableCommunicationsClientFacade rccf) throws
    NIServerException,
    NIUnauthorizedServerException,
    NIUnsupportedException,
    NIUnavailableServerException {

    boolean status = false;
    NICommandTransmissionBlock ctb = null;

    long startTime = System.currentTimeMillis(); 

    if (connected) {
      // A facade timeout can only shorten a command's own timeout, e.g. facade 10000 ms and
      // command 30000 ms give 10000 ms.
      long timeout = rccf.commandTimeoutModified ?
        Math.min(rccf.commandTimeout, cmd.getTimeout()) :
        cmd.getTimeout();
      // null means all 256 blocks are in use.
      ctb = freeList.getCTB();
      if (ctb != null) {
        NICommandID id = new NICommandID();
        id.setClientID(clientToken);
        cmd.setID(id);
        ctb.setRCCF(rccf);

        
        
        while (status == false) {
          // the slot number is carried in the top byte of the command ID
          id.setCommandID(getSequenceNumber() | (ctb.getSlotNum() << 24));
          ctb.setCommand(cmd);
          ctb.setSuccess(false);
          // Status 1 is the value processResponse requires before it hands a reply to this block.
          ctb.setStatus(1);

          try {
            // The success check and the wait share the block's lock, so the wait is entered only
            // when no success has been recorded under that lock.
            synchronized (ctb) {
              ctb.incrementNumAttempts();
              
              
              try {
                router.route(cmd);
              } catch (NIUnavailableServerException e) {
                
                // After a normal route fails, a blocking route is tried only if more than two
                // retry delays of the timeout remain, and the watchdog interrupts it after one
                // delay. E.g. timeout 60000 ms gives a delay of 15000 ms, so the blocking route
                // runs only while over 30000 ms remain; otherwise the command just waits out its
                // time.
                long now = System.currentTimeMillis();
                long blockingSendTimeout = BLOCKING_SEND_TIMEOUT;
                long retryDelay = Math.min(timeout/4, blockingSendTimeout);
                if (timeout-(now-startTime) > 2*retryDelay) {
                  try {
                    NIWakeupTask wt = watchdogManager.scheduleWakeup(logger, retryDelay);
                    router.blockingRoute(cmd);
                    watchdogManager.cancelWakeup(wt);
                  } catch (InterruptedException e1) {
                    
                    logger.error(label + "blocking send timed out");
                    // The original unavailability error is rethrown, and the outer handler frees
                    // the block.
                    throw e;
                  }
                }
              }
              if (!ctb.getSuccess()) {
                long endTime = System.currentTimeMillis();
                // Counted from the first try, so all retries share one timeout; once it is used up
                // no wait happens and the command fails.
                long remainingWait = timeout-(endTime-startTime);
                if (remainingWait > 0) {
                  ctb.wait(remainingWait);
                }
              }
            }

            
            if (ctb.getSuccess()) {
              break;

            } else {
              
              logger.debug_general(label + "Command timed out");

              // Retrying needs an idempotent command and fewer attempts than the facade's
              // numRetries; the first try counts as one attempt.
              if (cmd.isIdempotent() &&
                  ctb.getNumAttempts() < rccf.numRetries) {
                continue;

              } else {
                freeList.freeCTB(ctb);
                throw new NITimeoutServerException(0, "command timed out");
              }
            }
          } catch (NIUnavailableServerException e) {
            logger.throwable(e);
            logger.error(label + "UnavailableServerException when sending command to server");
            freeList.freeCTB(ctb);
            throw e;
          } catch (InterruptedException e) {
            logger.throwable(e);
            logger.error(label + "Interrupted while waiting for response");
            
            // Interruption ends the send with a general server error.
            throw new NIServerException(0, "Interrupted while waiting for response");
          }
        }
      } else {
        logger.debug_general(label + "number of outstanding commands exceeded");
        
        // Error code 8 marks an exhausted block pool, distinct from code 3 for no connection.
        throw new NIUnavailableServerException(8, label + "number of outstanding commands exceeded");

      }
    } else {
      logger.debug_general(label + "send called when not connected");
      
      
      throw new NIUnavailableServerException(3, "All connections disconnected");

    }

    
    cmd = ctb.getCommand();
    // The result is read from the block before freeing it, since a freed block may be handed to
    // another command at once.
    freeList.freeCTB(ctb);
    return cmd;
  }

  
  /**
   * Sends several commands as one group sharing one NIGroupCTB and the first command's timeout.
   * Blocks for all members are taken up front and all given back if any is missing. Each round
   * routes every member not yet answered, then waits on the group; members that may not be retried
   * are closed with a null response so the group can finish, and the loop repeats until the group
   * reports success.
   */
  public NICommand[] sendGroup(NICommand[] cmds, NIReliableCommunicationsClientFacade rccf) throws
    NIServerException,
    NIUnauthorizedServerException,
    NIUnsupportedException,
    NIUnavailableServerException {

    int size = cmds.length;

    NICommandTransmissionBlock[] ctbs = new NICommandTransmissionBlock[size];

    // The group object collects responses from its member blocks and is the monitor the caller
    // waits on.
    NIGroupCTB groupCTB = new NIGroupCTB(cmds);

    boolean status = false;
    boolean isRetry = false;

    NICommand cmd;

    long startTime = System.currentTimeMillis(); 

    if (connected) {

      // Only cmds[0]'s timeout is used for the whole group, so cmds must not be empty.
      long timeout = rccf.commandTimeoutModified ?
        Math.min(rccf.commandTimeout, cmds[0].getTimeout()) :
        cmds[0].getTimeout();

      for (int j = 0; j < size; j++) {
        ctbs[j] = freeList.getCTB();
        if (ctbs[j] != null) {
          NICommandID id = new NICommandID();
          id.setClientID(clientToken);
          cmds[j].setID(id);
          ctbs[j].setCommand(cmds[j]);
          ctbs[j].setSuccess(false);
          ctbs[j].setStatus(1);
          ctbs[j].setGrouped(true);
          ctbs[j].setGroupCTB(groupCTB);
          ctbs[j].setGroupIndex(j);
          ctbs[j].setRCCF(rccf);

        } else {
          
          // Blocks taken so far go back to the pool before failing.
          for (int k = 0; k < j; k++) {
            freeList.freeCTB(ctbs[k]);
          }

          logger.debug_general(label + "not enough free CTBs to send all commands.... number of outstanding commands exceeded");
          
          throw new NIUnavailableServerException(8, label + "not enough free CTBs to send all commands.... number of outstanding commands exceeded");

        }
      }
      do {
        for (int i = 0; i < size; i++) {
          // On later rounds, answered members are skipped, and unanswered ones that are not
          // idempotent or have used their retries are closed with a null response.
          if (isRetry && (ctbs[i].getSuccess() ||
              !ctbs[i].getCommand().isIdempotent() ||
              ctbs[i].getNumAttempts() >= rccf.numRetries)) {


            if (!ctbs[i].getSuccess() && 
                (!ctbs[i].getCommand().isIdempotent() || 
                 ctbs[i].getNumAttempts() >= rccf.numRetries)) {

              cmd = ctbs[i].getCommand();
              logger.error(label + "giving up on command: " + cmd + " isIdempotent: " + cmd.isIdempotent() + 
                           " numAttempts: " + ctbs[i].getNumAttempts());
              ctbs[i].processResponse(null);
            }
            continue;
          }
          // Each round stamps a fresh ID on the member, keeping its slot byte.
          int cmdID = getSequenceNumber() | (ctbs[i].getSlotNum() << 24);
          ctbs[i].getCommand().getID().setCommandID(cmdID);
          try {
            synchronized (ctbs[i]) {
              // Checked under the block's lock so a member answered since the skip test is not
              // sent again.
              if (!ctbs[i].getSuccess()) {
                ctbs[i].incrementNumAttempts();
                
                
                try {
                  router.route(cmds[i]);
                } catch (NIUnavailableServerException e) {
                  
                  // Same blocking-retry rule as send, measured against the group timeout.
                  long now = System.currentTimeMillis();
                  long blockingSendTimeout = BLOCKING_SEND_TIMEOUT;
                  long retryDelay = Math.min(timeout/4, blockingSendTimeout);
                  if (timeout-(now-startTime) > 2*retryDelay) {
                    try {
                      NIWakeupTask wt = watchdogManager.scheduleWakeup(logger, retryDelay);
                      router.blockingRoute(cmds[i]);
                      watchdogManager.cancelWakeup(wt);
                    } catch (InterruptedException e1) {
                      
                      logger.error(label + "blocking send timed out");
                      throw e;
                    }
                  }
                }
              }
            }
          } catch (NIUnavailableServerException e) {
            logger.error(label + "unable to send command: " + ctbs[i].getCommand());
            logger.throwable(e);
            // A member that cannot be sent is closed with a null response instead of failing the
            // whole group.
            ctbs[i].processResponse(null);
          }
        }
        isRetry = true;

        

        
        
        // Once the group timeout has passed, remainingWait is not positive, so no wait happens and
        // the next round resends or gives up each open member.
        status = groupCTB.getSuccess();
        if (!status) {
          try {
            synchronized (groupCTB) {
              if (!groupCTB.getSuccess()) {
                long endTime = System.currentTimeMillis();
                long remainingWait = timeout-(endTime-startTime);
                if (remainingWait > 0) {
                  groupCTB.wait(remainingWait);
                }                  
              }
            }
            status = groupCTB.getSuccess();
            if (status == true) {
              logger.debug_general(label + "grouped response returned: " + groupCTB);
            } else {
              logger.debug_general(label + "A Grouped command timed out: " + groupCTB);
            }
          } catch (InterruptedException e) {
            logger.error(label + "interrupted while waiting on groupCTB: " + groupCTB);
          }
        }
      } while (status == false);
      
      
      for (int i = 0; i < ctbs.length; i++) {
        freeList.freeCTB(ctbs[i]);
      }
      // Every block was freed just above, so the responses come from the group object.
      return (groupCTB.getResponses());
      
    } else {
      logger.debug_general(label + "sendGroup called when not connected");
      throw new NIUnavailableServerException(3, "All connections disconnected");

    }
  }




  
  
  /**
   * Like sendGroup, but command i goes straight to channel i, bypassing the router and its
   * blocking retry, so cmds may hold at most MAX_CHANNELS commands. A channel whose status is not
   * 1 gets a null response at once, which lets the group finish without it.
   */
  public NICommand[] sendAll(NICommand[] cmds,
                             NIReliableCommunicationsClientFacade rccf) throws
                             NIServerException,
                             NIUnauthorizedServerException,
                             NIUnsupportedException,
                             NIUnavailableServerException {

    int size = cmds.length;

    NICommandTransmissionBlock[] ctbs = new NICommandTransmissionBlock[size];

    NIGroupCTB groupCTB = new NIGroupCTB(cmds);

    boolean status = false;
    boolean isRetry = false;

    NICommand cmd;
    long startTime = System.currentTimeMillis(); 

    if (connected) {

      long timeout = rccf.commandTimeoutModified ?
        Math.min(rccf.commandTimeout, cmds[0].getTimeout()) :
        cmds[0].getTimeout();

      for (int j = 0; j < size; j++) {
        ctbs[j] = freeList.getCTB();
        if (ctbs[j] != null) {
          NICommandID id = new NICommandID();
          id.setClientID(clientToken);
          cmds[j].setID(id);
          ctbs[j].setCommand(cmds[j]);
          ctbs[j].setSuccess(false);
          ctbs[j].setStatus(1);
          ctbs[j].setGrouped(true);
          ctbs[j].setGroupCTB(groupCTB);
          ctbs[j].setGroupIndex(j);
          ctbs[j].setRCCF(rccf);

        } else {
          
          for (int k = 0; k < j; k++) {
            freeList.freeCTB(ctbs[k]);
          }

          logger.debug_general(label + "not enough free CTBs to send all commands.... number of outstanding commands exceeded");
          throw new NIUnavailableServerException(8, label + "not enough free CTBs to send all commands.... number of outstanding commands exceeded");
        }
      }
      do {
        for (int i = 0; i < size; i++) {
          if (isRetry && (ctbs[i].getSuccess() ||
              !ctbs[i].getCommand().isIdempotent() ||
              ctbs[i].getNumAttempts() >= rccf.numRetries)) {
            if (!ctbs[i].getSuccess() && (!ctbs[i].getCommand().isIdempotent() ||
                                          ctbs[i].getNumAttempts() >= rccf.numRetries)) {
              cmd = ctbs[i].getCommand();
              logger.error(label + "giving up on command: " + cmd + " isIdempotent: " + cmd.isIdempotent() +
                           " numAttempts: " + ctbs[i].getNumAttempts());
              ctbs[i].processResponse(null);
            }
            continue;
          }

          int cmdID = getSequenceNumber() | (ctbs[i].getSlotNum() << 24);
          ctbs[i].getCommand().getID().setCommandID(cmdID);
          try {
            synchronized (ctbs[i]) {
              if (!ctbs[i].getSuccess()) {
                ctbs[i].incrementNumAttempts();
                // this.status is written out because the local boolean status shadows the field.
                if (this.status[i] == 1) {
                  // During a swap, commands go to the retired channels instead.
                  if (swappingConnections == true) {
                    oldChannels[i].send(cmds[i]);
                  } else {
                    channels[i].send(cmds[i]);
                  }

                } else {
                  
                  ctbs[i].processResponse(null);
                }
              }
            }
          } catch (NIUnavailableServerException e) {
            logger.error(label + "unable to send command: " + ctbs[i].getCommand());
            logger.throwable(e);
            ctbs[i].processResponse(null);
          }
        }
        isRetry = true;

        
        
        status = groupCTB.getSuccess();
        if (!status) {
          try {
            synchronized (groupCTB) {
              if (!groupCTB.getSuccess()) {
                long endTime = System.currentTimeMillis();
                long remainingWait = timeout-(endTime-startTime);
                if (remainingWait > 0) {
                  groupCTB.wait(remainingWait);
                }                  
              }
            }
            status = groupCTB.getSuccess();
            if (status == true) {
              logger.debug_general(label + "grouped response returned: " + groupCTB);
            } else {
              logger.debug_general(label + "A Grouped command timed out: " + groupCTB);
            }
          } catch (InterruptedException e) {
            logger.error(label + "interrupted while waiting on groupCTB: " + groupCTB);
          }
        }
      } while (status == false);
      
      
      for (int i = 0; i < ctbs.length; i++) {
        freeList.freeCTB(ctbs[i]);
      }
      return (groupCTB.getResponses());
      
    } else {
      logger.debug_general(label + "sendAll called when not connected");
      throw new NIUnavailableServerException(3, "All connections disconnected");
    }
  }


  
  /**
   * Goes through sendDirect on the local-host channel, so it gets the same timeout and retry
   * handling; fails with code 3 when attemptConnect found no channel to this host.
   */
  public NICommand sendLocal(NICommand cmd, NIReliableCommunicationsClientFacade rccf) throws NIServerException, NIUnauthorizedServerException, NIUnsupportedException, NIUnavailableServerException {
    if (connected) {

      
      if (localHostChannel != null) {
        cmd = sendDirect(cmd, localHostChannel, rccf);
      } else {
        logger.debug_general(label + "sendLocal called when not connected to localHost");
        throw new NIUnavailableServerException(3, "No connection to local server");

      }
    } else {
      logger.debug_general(label + "sendLocal called when not connected");
      throw new NIUnavailableServerException(3, "All connections disconnected");

    }
    return cmd;
  }

  
  /**
   * Like send, but on one given channel, which must be one of the current channels or, during a
   * swap, a retired one; the blocking retry uses the channel's own blockingSend. The send step
   * runs outside the block's lock, which covers only the success check and wait.
   */
  public NICommand sendDirect(NICommand cmd, NICommunicationClient channel,
                              NIReliableCommunicationsClientFacade rccf) throws
    NIServerException,
    NIUnauthorizedServerException,
    NIUnsupportedException,
    NIUnavailableServerException {

    boolean status = false;
    NICommandTransmissionBlock ctb = null;

    long startTime = System.currentTimeMillis(); 

    if (connected) {
      long timeout = rccf.commandTimeoutModified ?
        Math.min(rccf.commandTimeout, cmd.getTimeout()) :
        cmd.getTimeout();

      int channelIndex = -1;
      // Matched by identity, so only the exact channel objects held here are accepted.
      for (int i = 0; i < MAX_CHANNELS; i++) {
        if (channels[i] == channel) {
          channelIndex = i;
          break;
        }
      }

      if (channelIndex < 0) {
        if (swappingConnections == true) {
          for (int i = 0; i < MAX_CHANNELS; i++) {
            if (oldChannels[i] == channel) {
              channelIndex = i;
              break;
            }
          }
        }

        if (channelIndex < 0) {
          logger.error(label + "RCCM sendDirect: illegal channel");
          throw new NIUnavailableServerException(label + "RCCM sendDirect: illegal channel");

        }
      }

      ctb = freeList.getCTB();
      if (ctb != null) {
        NICommandID id = new NICommandID();
        id.setClientID(clientToken);
        cmd.setID(id);
        ctb.setRCCF(rccf);

        
        
        while (status == false) {
          id.setCommandID(getSequenceNumber() | (ctb.getSlotNum() << 24));
          ctb.setCommand(cmd);
          ctb.setSuccess(false);
          ctb.setStatus(1);

          try {
            ctb.incrementNumAttempts();
            
            
            try {
              channel.send(cmd);
            } catch (NIUnavailableServerException e) {
              
              long now = System.currentTimeMillis();
              long blockingSendTimeout = BLOCKING_SEND_TIMEOUT;
              long retryDelay = Math.min(timeout/4, blockingSendTimeout);
              if (timeout-(now-startTime) > 2*retryDelay) {
                try {
                  NIWakeupTask wt = watchdogManager.scheduleWakeup(logger, retryDelay);
                  channel.blockingSend(cmd);
                  watchdogManager.cancelWakeup(wt);
                } catch (InterruptedException e1) {
                  
                  logger.error(label + "blocking send timed out");
                  throw e;
                }
              }
            }

            // A reply may arrive before this lock is taken; the success check under the lock then
            // skips the wait.
            synchronized (ctb) {
              if (!ctb.getSuccess()) {
                long endTime = System.currentTimeMillis();
                long remainingWait = timeout-(endTime-startTime);
                if (remainingWait > 0) {
                  ctb.wait(remainingWait);
                }
              }
            }

            
            if (ctb.getSuccess()) {
              break;

            } else {
              
              logger.debug_general(label + "Command timed out");

              if (cmd.isIdempotent()&& ctb.getNumAttempts() < rccf.numRetries) {
                continue;

              } else {
                freeList.freeCTB(ctb);
                throw new NITimeoutServerException(0, "command timed out");

              }
            }
          } catch (NIUnavailableServerException e) {
            logger.throwable(e);
            logger.error(label + "UnavailableServerException when routing command to server");
            freeList.freeCTB(ctb);
            throw e;
          } catch (InterruptedException e) {
            logger.throwable(e);
            logger.error(label + "Interrupted while waiting for response");            
            throw new NIServerException(0, "Interrupted while waiting for response");
          }
        }
      } else {
        logger.debug_general(label + "number of outstanding commands exceeded");
        throw new NIUnavailableServerException(8, label + "number of outstanding commands exceeded");
      }
    } else {
      logger.debug_general(label + "sendDirect called when not connected");
      throw new NIUnavailableServerException(3, "All connections disconnected");

    }

    
    cmd = ctb.getCommand();
    freeList.freeCTB(ctb);
    return cmd;
  }

  
  /**
   * Finds the block from the top byte of the command ID, e.g. ID 0x03000005 goes to slot 3, and
   * hands over the reply only while the block's status is 1, the value the send paths set before
   * routing; replies for blocks in any other status are logged and dropped.
   */
  public void processResponse(NICommand cmd) {
    int response = cmd.getID().getCommandID();
    // The 0xFF mask keeps the index in 0 to 255 even when the ID is negative, which matches the
    // 256 slots.
    int index = ((response >> 24) & 0xFF);
    if (slot[index].getStatus() == 1) {
      slot[index].processResponse(cmd); 
    } else {
      logger.error(label + "processResponse found NICTB, but it was in an invalid status: " +
                   slot[index].statusToString());
    }
  }



  
  /**
   * Returns the counter's low 24 bits, e.g. 0x01000003 gives 3, leaving the top byte free for the
   * slot number. When the int counter overflows, the low 24 bits keep counting on modulo 2^24.
   */
  private int getSequenceNumber() {
    synchronized(sequenceNumberLock) {
      return (sequenceNum++ & 0x00FFFFFF);
    }
  }


  
  /**
   * Built once, lazily, over the live channels; returns null while not connected and none exists
   * yet. With one channel, a one-element array holds channels[0], where attemptConnect moves a
   * lone live channel.
   */
  public NIEventServiceImpl getEventService() {
    synchronized(eventServiceCreationLock) {
      if (connected && eventService == null) {
        NICommunicationClient[] channelArray = null;
        if (numChannels == 2) {
          channelArray = channels;
        } else {
          channelArray = new NICommunicationClient[1];
          channelArray[0] = channels[0];
        }
        eventService = new NIEventServiceImpl(rccf,
                                              distributor,
                                              channelArray,
                                              clientToken);
      }
    }
    return eventService;
  }


  
  public NIClientConnectionToken getClientConnectionToken() {
    return clientToken;
  }

  
  /**
   * Called by channels when their status changes. Under statusChangeLock it records the status for
   * the matching channel, recomputes connected from all statuses, with 1 or 4 counting as
   * connected, and on certain transitions queues an HMC status-changed event carrying that
   * channel's HMC number and server address.
   */
  public void commClientStatusChanged(NICommunicationClient cc, int status) {
    InetAddress hmcAddr = null;

    
    
    
    
    
    synchronized(statusChangeLock) {
      boolean connectedStatus = false;
      boolean changed = false;
      boolean deadConnections = true;

      int hmcNumber = -1;
      for (int i = 0; i < MAX_CHANNELS; ++i) {
        if (channels[i] == cc) {
          // Only these transitions raise an event: 4 to 0, 0 to 1, and any change to 3. E.g. 1 to
          // 3 raises one, a repeated 3 does not, and 3 to 1 does not.
          if ((status == 0 &&
               this.status[i] == 4) ||
              (status == 1 &&
               this.status[i] == 0) ||
              (status == 3 &&
               status != this.status[i])) {
            changed = true;
            
            // Reverse lookup in hmc gives the HMC number for channel i, e.g. with hmc {1, 0}
            // channel 0 is HMC number 1.
            for (int j = 0; j < MAX_CHANNELS; ++j) {
              if (hmc[j] == i) {
                hmcNumber = j;
              }
            }
            hmcAddr = servers[i];
          }
          // The status is stored even when no event is raised.
          this.status[i] = status;
        }

        if (this.status[i] == 1 ||
            this.status[i] == 4) {
          connectedStatus = true;
        }

        if (this.status[i] != 3) {
          deadConnections = false;
        }
      }

      
      if (connectedStatus) {
        connected = true;
        haveBeenConnected = true;
      } else {
        connected = false;
      }

      if (changed) {
        NIHMCConnectionStatusChangedEventImpl evt;
        // The event's state is 0 when the new status is 1 and 1 for every other raising
        // transition.
        if (status == 1) {
          evt = new NIHMCConnectionStatusChangedEventImpl(hmcNumber, 0, hmcAddr);
        } else {
          evt = new NIHMCConnectionStatusChangedEventImpl(hmcNumber, 1, hmcAddr);
        }
        // Before the first connect there is no distributor, so the event is dropped.
        if (distributor != null) {
          distributor.enqueue(evt);
        }
      }

      // Warns only when the client is meant to be up, has been connected before, and every channel
      // is at 3.
      if (!disconnected && deadConnections && (haveBeenConnected == true)) {
        logger.error(label + "All connections are in the DEAD state.... " +
                     "most likely the account password changed... need to reconnect");
      }
    }
  }

  /**
   * Translates the HMC number through hmc to a channel status and returns 0 when it counts as
   * connected, else 1; hmcNum outside 0 to 1 throws.
   */
  public int getStatusOfConnectionToHMC(int hmcNum) {
    synchronized(statusChangeLock) {
      logger.debug_general(label + "getStatus of connection"
                           + ", hmcNumber=" + hmcNum
                           + ", hmc[hmcNumber]=" + hmc[hmcNum]
                           + ", status[hmc[hmcNumber]]=" + status[hmc[hmcNum]]
                           + ", servers[hmc[hmcNumber]]=" + servers[hmc[hmcNum]]);

      if (status[hmc[hmcNum]] == 1 ||
          status[hmc[hmcNum]] == 4) {
        return 0;
      }
      return 1;
    }
  }

  public int getConnectionType() {
    return connectionType;
  }

  /**
   * Changes the password in the authInfo object held here only when the username matches; later
   * connects pass that same object to each new channel.
   */
  public void updateConnectionPassword(String username, String password) {
    if (authInfo.getUsername().equals(username)) {
      authInfo.setPassword(password);
    }     
  }


  
  /**
   * Rebuilds the connection on peer-deleted and peer-set events and ignores all others. For a
   * deletion it keeps revertToAddress if that matches a server, else the server that is not the
   * event's primary node, moves it to servers[0] and clears servers[1]. It then detaches the
   * current channels, parks them as oldChannels, reconnects with connect(true) and hands the old
   * channels to a terminator thread; connection errors are logged, not thrown.
   */
  public void process(final NIEvent evt) {
    int secondRemovedHmcIndex = 0;
    boolean evtIsPeerRemovedEvt = false;
    NICommunicationClient[] oldChannelArray = new NICommunicationClient[MAX_CHANNELS];
    // Installed on the retired channels in place of the shared executor; it is built with no
    // distributor and its executeImpl returns each communication unchanged.
    final NIEventExecutor oldClientEventExecutor =
      new NIEventExecutor(null)
        {
          protected NICommunication executeImpl(NICommunication resp) {return resp;}
        };
    
    if (evt instanceof NIPeerDeletedEvent) {
      
      evtIsPeerRemovedEvt = true;
      NIPeerDeletedEvent rmPeerEvt = (NIPeerDeletedEvent)evt;
      logger.error(label + "processing NIPeerDeletedEvent: " + evt);

      if(revertToAddress == null) {
        
        
        InetAddress host1ConnectedHMC = rmPeerEvt.getPeerConfiguration().getPrimaryNodeIP();
        if (servers[0] != null && servers[0].equals(host1ConnectedHMC)) {
          // Keeps servers[1] in front; secondRemovedHmcIndex names the channel index of the server
          // being dropped.
          servers[0] = servers[1];
          secondRemovedHmcIndex = 0;
        } else {
          secondRemovedHmcIndex = 1;
        }
      } else {
        
        if(revertToAddress.equals(servers[0])) {
          
          // revertToAddress is already at index 0, so channel 1 is the one dropped.
          secondRemovedHmcIndex = 1;
        } else if (revertToAddress.equals(servers[1])) {
          
          servers[0] = servers[1];
          secondRemovedHmcIndex = 0;
        } else {
          logger.error("revertToAddress is not connected:" + revertToAddress);
          
          InetAddress host1ConnectedHMC = rmPeerEvt.getPeerConfiguration().getPrimaryNodeIP();
          if (servers[0] != null && servers[0].equals(host1ConnectedHMC)) {
            servers[0] = servers[1];
            secondRemovedHmcIndex = 0;
          } else {
            secondRemovedHmcIndex = 1;
          }
        }
      }
      // After a deletion only one server remains, so the reconnect opens a single channel.
      servers[1] = null;
    } else if (evt instanceof NIPeerSetEvent) {
      
      logger.error(label + "processing NIPeerSetEvent: " + evt);
    } else {
      
      logger.error(label + "unexpected event received... ignoring:" + evt);
      return;
    }

    try {
      oldNumChannels = numChannels;
      
      // Only the first numChannels entries are retired, matching what connect had opened.
      for (int i = 0; i < oldNumChannels; i++) {
        oldChannelArray[i] = channels[i];
        
        
        // The old channels stop feeding the event service, the router and this status listener
        // before the reconnect, so only the new channels drive them afterwards.
        oldChannelArray[i].deregisterListener(eventService);
      
        
        oldChannelArray[i].setExecutor(oldClientEventExecutor);

        
        
        
        
        
        
        // Only the dropped server's old channel goes half duplex.
        if (evtIsPeerRemovedEvt && i == secondRemovedHmcIndex) {
          oldChannelArray[i].goHalfDuplex();
        }

        
        oldChannelArray[i].deregisterListener(router);

        
        oldChannelArray[i].deregisterListener(this);

      }
      oldChannels = oldChannelArray;

      
      // While set, send paths can still reach oldChannels, and attemptConnect runs even though
      // connected is already true.
      swappingConnections = true;
      try {
        // connect(true) does not count toward connectCount, so the disconnect balance is
        // unchanged.
        connect(true);
      } finally {
        swappingConnections = false;
        // the old channels are disconnected later by a separate thread
        new NICCTerminatorThread(oldChannelArray, oldNumChannels).start();
      }

      
      // An existing event service is pointed at the new channels and token instead of being
      // rebuilt.
      if (eventService != null) {
        NICommunicationClient[] channelArray = null;
        if (numChannels == 2) {
          channelArray  = channels;
        } else {
          channelArray = new NICommunicationClient[1];
          channelArray[0] = channels[0];
        }
        eventService.update(channelArray, clientToken);
      }


    } catch (NIAuthenticationFailureException e) {
      logger.error(label + "authentication failure when trying to reconnect after domain change");
      logger.throwable(e);

    } catch (NIUnavailableServerException e) {
      logger.error(label + "unavailable server exception when trying to reconnect after domain change");
      logger.throwable(e);
    }
  }

  /**
   * Loopback input is turned into the local host address, the same form getInstance stores in
   * servers, so the comparisons in process can match; a null address throws.
   */
  public void setRevertToAddress(InetAddress revertToAddress) {
    logger.debug_general(label + " setRevertToAddress called with address: " + revertToAddress);
    if (revertToAddress.isLoopbackAddress()) {
      InetAddress temp = getLocalHostAddress();
      if (temp != null) {
        logger.debug_general("converted " + revertToAddress + " to " + temp);
        revertToAddress = temp;
      }
    }
    this.revertToAddress = revertToAddress;
  }

  public InetAddress getRevertToAddress() {
    return revertToAddress;
  }


  /**
   * Returns a new array of the servers in HMC-number order through hmc; after a peer deletion
   * either entry may be null.
   */
  public InetAddress[] getHMCsAddress(){
    InetAddress temp[] = new InetAddress[2];
    if (temp.length >= 2){
      temp[0] = servers[hmc[0]];
      temp[1] = servers[hmc[1]];
    }
    return temp;
  }

  public String getClientLabel() {
    return label;
  }

  /**
   * Holds retired channels and closes them after a long sleep, or at once when disconnect
   * interrupts it.
   */
  private class NICCTerminatorThread extends Thread {
    private NICommunicationClient[] oldChannelArray;
    private int oldNumChannels;
    
    public NICCTerminatorThread(NICommunicationClient[] oldChannelArray,
                                int oldNumChannels) {
      super("NICCTerminatorThread");
      this.oldChannelArray = oldChannelArray;
      this.oldNumChannels = oldNumChannels;
    }
    
    /**
     * Registers itself so disconnect can interrupt it, then sleeps 7,800,000 ms (130 minutes);
     * interruption only shortens the wait and the channels are closed either way.
     */
    public void run() {
      terminatorThreads.add(this);
      try {
        sleep(7800000L);
      } catch (InterruptedException e) {
        logger.error(label + "interrupted while waiting to disconnect");
        logger.throwable(e);
      }
      // Closes only the first oldNumChannels entries, the ones process copied from channels.
      for (int i = 0; i < oldNumChannels; i++) {
        oldChannelArray[i].disconnect();
      }
      terminatorThreads.remove(this);
    }
  }
}
