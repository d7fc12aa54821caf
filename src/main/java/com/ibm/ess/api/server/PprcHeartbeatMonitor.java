/*
 * Watches clients that must send heartbeats and, when a client stays silent past its heartbeat
 * timeout, sends the stored freeze CCW command for each of that client's LSS pairs through the API
 * server. One background thread, started by the constructor, waits on this object's lock until the
 * earliest client deadline. The synchronized methods heartbeat, addHeartbeatMapping,
 * removeHeartbeatMapping and updateFreezeTimeout change the shared client list or timeouts and
 * call notifyAll so the thread recomputes its wait. Each client's heartbeat timeout is derived
 * from its freeze timeout, which is lowered from pair and client-given values. shutdown clears the
 * running flag and wakes the thread.
 */
package com.ibm.ess.api.server;

import com.ibm.ess.api.tools.HeartbeatHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The PPRC Heartbeat Monitor handles any heartbeat processing and issues a freeze
 * for the LSS mappings of a client that has not sent a heartbeat in time.
 *
 */
final class PprcHeartbeatMonitor
  extends Thread
{
  /**
   * Set true by run and cleared by shutdown; the loop ends the next time it checks this flag.
   */
  private boolean threadRunning = false;

  /**
   * Shared by the monitor thread and the synchronized callers, always under this object's lock. It
   * is re-sorted only at the start of each pass of run, so other methods find clients with
   * indexOf, which matches on client ID, and not by position.
   */
  private final List hbClientList; //A list of CCW clients, sorted from sooner to later heartbeat time

  private final ESSAPIServer apiServer;


  /**
   * Both final fields are assigned before start(), so the new thread sees them when run begins.
   */
  public PprcHeartbeatMonitor(ESSAPIServer apiServer) {
    this.apiServer = apiServer;
    threadRunning = false;
    hbClientList = new ArrayList(6);
    start();
  }


  /**
   * Clearing the flag alone would leave the thread blocked for its whole wait; notifyAll under the
   * lock wakes it so the loop condition is checked at once.
   */
  public final void shutdown()
  {
    threadRunning = false;

    synchronized(this) {
      notifyAll();
    }
  }

  public final void run()
  {

    Logger.entry(this, "run()",
                 "Starting the heartbeat monitor...");

    threadRunning = true;


    while(threadRunning) {

      // The lock is held for the whole pass; wait releases it, so heartbeats and mapping changes
      // can run while the thread sleeps.
      synchronized (this) {

        final CcwClient client;
        int waitTime;

        //Wait for the next client timemout to occur
        //Note: the method which adds and removes mappings must call notifyAll whenever a new CcwClient is added or removed
        //We wait for the next timeout in case an earlier one gets added before it triggers
        Collections.sort(hbClientList);
        if(hbClientList.size() > 0) {
          client = (CcwClient)hbClientList.get(0);
          // Remaining time to the earliest deadline, for example a 90 s timeout with the last
          // heartbeat 30000 ms ago gives 90000 - 30000 = 60000 ms. An overdue client gives zero or
          // less.
          waitTime = (int)(((client.heartbeatTimeoutSecs * 1000) - (System.currentTimeMillis() - client.lastHeartbeatTime)));
        } else {
          client = null;
          // With no clients, waits a default period from HeartbeatHelper for a 120 s freeze
          // timeout; adding a client wakes it early through notifyAll.
          waitTime = HeartbeatHelper.calcServerHeartbeatMs(120);
        }

        if(Logger.debugEnabled() && client != null) {
          Logger.debug(this, "run()", "Waiting for " + waitTime + " ms; client=" + client);
        }
        // wait(0) would block until notified, so a zero or negative time skips the wait and goes
        // straight to the deadline check.
        if(waitTime > 0) {
          try {
            wait(waitTime);
          }
          catch(InterruptedException intexc) {
            // An interrupt is only logged and the loop goes on; the running flag alone ends the
            // thread.
            Logger.exception(this, "run()", intexc);
          }
        }             

        //Freeze any PPRC mappings for this client if it's time has come
        //Assuming it has not got a new heartbeat
        if(client != null) {
          Logger.debug(this, "run()", "Checking time for client " + client + "; heartbeatTimeoutSecs=" + client.heartbeatTimeoutSecs +
                       ", currentTime=" + System.currentTimeMillis());
          // Checked again after waking, because the wake may come from notifyAll (a heartbeat or
          // new client) and not the deadline. The 10 ms slack lets a wait that ended just short
          // count as expired: with a 90 s timeout and 89995 ms elapsed, 90005 >= 90000 so the
          // freeze runs.
          if(((System.currentTimeMillis() + 10) - client.lastHeartbeatTime) >= (client.heartbeatTimeoutSecs * 1000)) {
            try {

              // clientTimeout is synchronized on this same object, which this thread already
              // holds, so the call does not block.
              clientTimeout(client);
            }
            catch(Exception exc) {
              // A failed freeze is logged, and the client is still taken off the list below.
              Logger.exception(this, "run()", exc);
            }

            //Get rid of this client once the timeout has occured
            hbClientList.remove(client);

          } else {
            Logger.debug(this, "run()", "Time check OK for client " + client + "; heartbeatTimeoutSecs=" + client.heartbeatTimeoutSecs +
                         ", currentTime=" + System.currentTimeMillis());
          }

        }

      }

    }

    Logger.exit(this, "run()",
                "The heartbeat monitor has been shutdown");

  }

  
  // This routine is entered when a clientID has not issued a heartbeat in the required
	// time. It issues a freeze for each of the client's LSS mappings.
  private synchronized void clientTimeout(CcwClient theClient)
  {
    Logger.entry(this, "clientTimeout(CcwClient)",
                 "Timeout occured for the client " + theClient.toString() + "; invoking freeze for all LSS pairs");

    // Each pair gets its own new command ID from the server and is sent on the client's stored
    // command handler, with the pair's device number passed as a one-element array.
    final int listSize = theClient.clientLSSs.size();
    for(int i=0; i < listSize; i++) {

      final LssCommandMapping lssCcwMap = (LssCommandMapping)theClient.clientLSSs.get(i);
      int timeoutID = apiServer.generateUniqueCommandID();

      Logger.info(this, "clientTimeout(CcwClient)",
                  "Freezing the LSS mapping of " + lssCcwMap.toString() + " with the command ID of " + timeoutID);

	  // Issuing the PPS Freeze through ESSAPIServer.invokeCcwCommand(). 
	  // theClient.commandHandler is the ClientCommandHandler.
      apiServer.invokeCcwCommand(theClient.commandHandler, 1, 
                                 timeoutID, System.currentTimeMillis(), lssCcwMap.ccwCommand, 
                                 lssCcwMap.ccwLength, lssCcwMap.ccwQuantity, lssCcwMap.sourceLss, 
                                 (new int[] {lssCcwMap.deviceNumber}));
    }

    Logger.exit(this, "clientTimeout(CcwClient)",
                "Timeout freeze has been issued for the client " + theClient.toString());
  }



  /**
   * Returns false for an unknown ID, including a client already dropped after a timeout. The
   * lookup uses a throwaway CcwClient because client equality is by ID only.
   */
  public synchronized boolean heartbeat(String clientID)
  {
    Logger.entry(this, "heartbeat(String)",
                 "Heartbeat for the client " + clientID);


    final int pos = hbClientList.indexOf(new CcwClient(clientID));
    CcwClient theClient;
    if(pos >= 0) {
      theClient = (CcwClient)hbClientList.get(pos);
      theClient.lastHeartbeatTime = System.currentTimeMillis();
    } else {
      Logger.exit(this, "heartbeat(String)",
                  "Heartbeat failed for the client " + clientID + "; there is no client registered with that ID");
      return false;
    }

    //Wake the monitor thread so it re-sorts the clients and recalculates its wait time
      notifyAll();

    Logger.exit(this, "heartbeat(String)",
                "Heartbeat completed for the client " + theClient);

    return true;
  }



  /**
   * Returns the server's freeze timeout for the source LSS when it is at least 60, or -1 with
   * nothing stored, for example 45 gives -1. Registering an already known client also refreshes
   * its handler and heartbeat time, which acts as a heartbeat.
   */
  public synchronized int addHeartbeatMapping(String clientID, ClientCommandHandler commandHandler, int sourceLss,
                                              String targetIP, int targetLss, int deviceNumber,
                                              byte[] ccwCommand, int ccwLength, int ccwQuantity,
                                              int clientTimeoutSecs)
  {

    
    int freezeTimeoutSecs = apiServer.getPprcFreezeTimeoutSecs(sourceLss);
    if( freezeTimeoutSecs >= 60 ) {

      CcwClient theClient = new CcwClient(clientID, commandHandler);

      int clientPos = hbClientList.indexOf(theClient);
      if(clientPos < 0) {
        hbClientList.add(theClient);
      } else {
        theClient = (CcwClient)hbClientList.get(clientPos);
        theClient.commandHandler = commandHandler;
        theClient.lastHeartbeatTime = System.currentTimeMillis();
      }

      // The monitor thread cannot resume until this method returns and releases the lock, so it
      // sees the timeout changes made below.
      notifyAll();

      // Only lowers the value: a new client starts at 120, a pair returning 90 lowers it to 90 and
      // recomputes the heartbeat timeout, and a later pair returning 150 leaves 90.
      if(freezeTimeoutSecs < theClient.freezeTimeoutSecs) {
        theClient.updateFreezeTimeout(freezeTimeoutSecs);

        Logger.info(this, "addHeartbeatMapping()",
                    "Updating the client freeze timeout value to " + freezeTimeoutSecs + "; clientID=" + clientID +
                    ", sourceLss=0x" + Integer.toHexString(sourceLss) + ", target=" + targetIP + ":" + Integer.toHexString(targetLss));
      }

    
      // -1 means the caller gave no client timeout; a given value is stored and applied only when
      // lower than the current freeze timeout.
      if(clientTimeoutSecs != -1) {
        if(clientTimeoutSecs < theClient.freezeTimeoutSecs) {
          theClient.clientFreezeTimeoutSecs = clientTimeoutSecs;
          theClient.updateFreezeTimeout(clientTimeoutSecs);
    
          Logger.info(this, "addHeartbeatMapping()",
                      "Updating the client freeze timeout value to " + clientTimeoutSecs + " from the given client freeze timeout; clientID=" + clientID +
                      ", sourceLss=0x" + Integer.toHexString(sourceLss) + ", target=" + targetIP + ":" + Integer.toHexString(targetLss));
        }
      }

      // Mapping equality covers only source LSS, target name and target LSS, so registering the
      // same pair again keeps the first mapping's command bytes and timeout.
      final LssCommandMapping lssMapping = new LssCommandMapping(sourceLss, targetIP, targetLss, deviceNumber,
                                                                 ccwCommand, ccwLength, ccwQuantity, freezeTimeoutSecs);
      if(!theClient.clientLSSs.contains(lssMapping)) {
        theClient.clientLSSs.add(lssMapping);
      }

      //PPRC - changes to the LSS pair details of a client
      Logger.info(this, "addHeartbeatMapping()",
                  "Added the heartbeat mapping for " + lssMapping + "; theClient=" + theClient + "; lowestFreezeTimeout=" + clientTimeoutSecs);
    } else {
      Logger.info(this, "addHeartbeatMapping()",
                  "Unable to add heartbeat mapping because of an invalid freeze timeout time of " + freezeTimeoutSecs + ": must be at least " + 60 + "; clientID=" + clientID +
                  ", sourceLss=0x" + Integer.toHexString(sourceLss) + ", target=" + targetIP + ":" + Integer.toHexString(targetLss) + ", lowestFreezeTimeout=" + clientTimeoutSecs);
      freezeTimeoutSecs = -1; //Unable to add Map due to an invalid freeze timeout
    }

    return freezeTimeoutSecs;
  }



  public synchronized void removeHeartbeatMapping(String clientID, int sourceLss,
                                                  String targetIP, int targetLss, int deviceNumber)
  {

    final int clientPos = hbClientList.indexOf(new CcwClient(clientID));
    CcwClient theClient;

    if(clientPos >= 0) {
      theClient = (CcwClient)hbClientList.get(clientPos);

      // A probe mapping with an empty command and timeout 120 still finds the stored pair, since
      // equality ignores those fields.
      final LssCommandMapping lssMapping = new LssCommandMapping(sourceLss, targetIP, targetLss, deviceNumber, new byte[0], 0, 0, 120);
      theClient.clientLSSs.remove(lssMapping);

      if(theClient.clientLSSs.size() == 0) {

        // Dropping the client once it has no pairs means no freeze can be issued for it later.
        hbClientList.remove(clientPos); //Take the client off the list

        notifyAll();

        Logger.info(this, "removeHeartbeatMapping()",
                    "Removing the heartbeat mapping for " + lssMapping + "; clientID=" + clientID);
      } else {
        // Sorting by freeze timeout puts the lowest remaining pair first. Example: client value
        // 200 with pairs 90 and 150; removing the 90 pair leaves 150, which differs from 90, and
        // 200 > 150, so the client timeout becomes 150. When no client value was given it is -1,
        // and this branch leaves the timeout unchanged.
        Collections.sort(theClient.clientLSSs);
        final LssCommandMapping leastPair = (LssCommandMapping)theClient.clientLSSs.get(0);
        if(leastPair.freezeTimeoutSecs != theClient.freezeTimeoutSecs) { //Probably a lower one then
          if(theClient.clientFreezeTimeoutSecs > leastPair.freezeTimeoutSecs) {
            theClient.updateFreezeTimeout(leastPair.freezeTimeoutSecs);

            notifyAll();

            Logger.info(this, "removeHeartbeatMapping()",
                        "Updating the client freeze timeout value to " + leastPair.freezeTimeoutSecs + "; clientID=" + clientID + ", lssInfo=" + leastPair.toString());
          }
        }
      }
    }

  }



  /**
   * The value is always stored as the client-given timeout, but becomes the active freeze timeout
   * only when it does not exceed the lowest pair timeout. An unknown ID is ignored. Listed clients
   * always hold at least one pair, so get(0) finds an element.
   */
  public synchronized void updateFreezeTimeout(String clientID, int newFreezeTimeout)
  {
    
    CcwClient theClient;
    CcwClient searchClient = new CcwClient(clientID);
    final int clientPos = hbClientList.indexOf(searchClient);

    if(clientPos >= 0) {
      theClient = (CcwClient)hbClientList.get(clientPos);
      theClient.clientFreezeTimeoutSecs = newFreezeTimeout;
      if(theClient.freezeTimeoutSecs != newFreezeTimeout) {
        Collections.sort(theClient.clientLSSs);
        if(newFreezeTimeout <= ((LssCommandMapping)theClient.clientLSSs.get(0)).freezeTimeoutSecs) {
          theClient.updateFreezeTimeout(newFreezeTimeout);

          notifyAll();

          Logger.info(this, "updateFreezeTimeout()",
                      "Updating the client freeze timeout value to " + newFreezeTimeout + "; clientID=" + clientID);
        }
      }
    }

  }



  /**
   * Equality and hash use only the client ID, so new CcwClient(id) serves as a lookup key;
   * ordering is by next heartbeat deadline.
   */
  private final class CcwClient
    implements Comparable
  {
    private final String clientID;
    private ClientCommandHandler commandHandler = null;
    private final List clientLSSs;
    private int freezeTimeoutSecs = 120;
    private int heartbeatTimeoutSecs = HeartbeatHelper.calcServerHeartbeatSecs(120);
    private long lastHeartbeatTime;
    /**
     * -1 means no client-given freeze timeout has been set.
     */
    private int clientFreezeTimeoutSecs = -1;


    CcwClient(String clientID)
    {
      this(clientID, null);
    }

    CcwClient(String clientID, ClientCommandHandler commandHandler)
    {
      this.clientID = clientID;
      this.commandHandler = commandHandler;
      clientLSSs = new ArrayList();
      freezeTimeoutSecs = 120;
      lastHeartbeatTime = System.currentTimeMillis();
    }


    /**
     * Keeps the heartbeat timeout derived from the freeze timeout; changing freezeTimeoutSecs
     * without this call would leave the old deadline.
     */
    public void updateFreezeTimeout(int newFreezeTimeout) {

      freezeTimeoutSecs = newFreezeTimeout;
      heartbeatTimeoutSecs = HeartbeatHelper.calcServerHeartbeatSecs(freezeTimeoutSecs);

    }

    private final long nextHeartbeatTime()
    {
      // Multiplying by a long literal computes the deadline in long milliseconds, for example last
      // heartbeat 1000000 and 90 s gives 1090000.
      return (lastHeartbeatTime + (heartbeatTimeoutSecs * 1000l));
    }

    public int compareTo(Object obj)
    {

      CcwClient client = (CcwClient)obj;
      if(nextHeartbeatTime() < client.nextHeartbeatTime()) { return -1; }
      if(nextHeartbeatTime() > client.nextHeartbeatTime()) { return 1; }

      return 0;
    }

    public String toString()
    {
      return new StringBuffer(clientID).append(",hbTime=").append(lastHeartbeatTime)
                                       .append(",freezeTimeout=").append(freezeTimeoutSecs).toString();
    }
    
    public int hashCode() {
      return clientID.hashCode();
    }

    public boolean equals(Object obj)
    {

      if(!(obj instanceof CcwClient)) { return false; }
      return (clientID.equals(((CcwClient)obj).clientID));

    }

  }



  private final class LssCommandMapping
    implements Comparable
  {
    private final int sourceLss;
    private final String targetBoxName;
    private final int targetLss;
    private final int deviceNumber;
    private final byte[] ccwCommand;
    private final int ccwLength;
    private final int ccwQuantity;
    private final int freezeTimeoutSecs;

    LssCommandMapping(int sourceLss, String targetBoxName, int targetLss,
                      int deviceNumber, byte[] ccwCommand, int ccwLength, int ccwQuantity,
                      int freezeTimeoutSecs) {

      this.sourceLss = sourceLss;
      this.targetBoxName = targetBoxName;
      this.targetLss = targetLss;
      this.deviceNumber = deviceNumber;
      this.ccwCommand = ccwCommand;
      this.ccwLength = ccwLength;
      this.ccwQuantity = ccwQuantity;
      this.freezeTimeoutSecs = freezeTimeoutSecs;

    }

    /**
     * Orders by freeze timeout alone, so sorting a client's pairs puts the lowest timeout first.
     */
    public int compareTo(Object obj)
    {
      LssCommandMapping ccwmap = (LssCommandMapping)obj;
      // First lowest Freeze timeout
      if (this.freezeTimeoutSecs < ccwmap.freezeTimeoutSecs) {
          return -1;
      } else if (this.freezeTimeoutSecs > ccwmap.freezeTimeoutSecs) {
          return 1;
      } else {
          return 0;
      }
    }
    
    public String toString() {
    	return new StringBuffer("").append(sourceLss).append("-")
                .append(targetBoxName).append(":").append(targetLss).toString();
    }

    public int hashCode()
    {
      // Sums the same three fields that equals compares, so equal mappings share a hash.
      return (sourceLss + targetBoxName.hashCode() + targetLss);
    }

    public boolean equals(Object obj)
    {
      if(!(obj instanceof LssCommandMapping)) { return false; }

      LssCommandMapping ccwmap = (LssCommandMapping)obj;
      return ((sourceLss == ccwmap.sourceLss) &&
              (targetBoxName.equals(ccwmap.targetBoxName)) &&
              (targetLss == ccwmap.targetLss));
    }

  }



}
