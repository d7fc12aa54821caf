package com.ibm.storage.ess.ni.communication.extensions.server;

import com.ibm.storage.ess.ni.communication.common.NIClientUnavailableException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.command.extensions.NICommandID;
import com.ibm.storage.ess.ni.communication.extensions.common.NIACKCommunication;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NITimedList;

import java.util.TreeMap;

/**
 * Resends responses that the client has not ACKed within 25 seconds, keeping tasks by command ID
 * and by deadline, and guarding both maps with lock.
 */
public class NIResponseACKManager implements Runnable{
  private Logger logger = NILoggerFactory.getLogger(NIResponseACKManager.class);
  private static final long FLOATING_ACK_TIMEOUT = 600000;

  private class NIResponseACKTask{
    /**
     * retry starts at 1, so the first redrive sends the original response and later redrives send
     * the dummy.
     */
    private static final long MAXIMUM_TRIES_BEFORE_DUMMY_USED = 2;
    private boolean acked;
    private NICommand response;
    private NICommandID id;
    private long deadline;
    private int retry;

    private NIResponseACKTask(NICommand response){
      this.response = response;
      this.id = response.getID();
      acked = false;
      retry = 1;
    }

    /**
     * The dummy keeps the original address and ID so the client can match it, and carries an
     * NIUnsupportedException instead of the payload.
     */
    public NICommand getResponse(boolean isInRedrive){
      if(isInRedrive && (retry >= MAXIMUM_TRIES_BEFORE_DUMMY_USED)){
        // use dummy NICommand instead of the original response
        NICommand dummyResponse = new NICommand(null, null);
        // use the same attributes as the original response
        dummyResponse.setAddress(response.getAddress());
        dummyResponse.setID(response.getID());
        dummyResponse.setException( new NIUnsupportedException("No ACK from client, use dummy command instead of the original response {" +
                                                               response + "}!" ) );
        logger.warning("A dummy command { " + dummyResponse + " } used here instead of the original response command { " + response + " } ");

        return dummyResponse;
      }else{
        return response;
      }
    }
  }

  private TreeMap deadlineQueue;
  private TreeMap idTree;
  private Object lock = new Object();
  private boolean updated = false;
  private Thread executionThread;
  private NITimedList floatingAcks;
  private NICommunicationServer commServer;

  private static NIResponseACKManager singleton = null;

  /**
   * Static way to provide this object to whatever needs it.
   *
   * @param commServer NICommunicationServer
   * @return NIResponseACKManager
   */
  public static NIResponseACKManager createResponseACKManager(NICommunicationServer commServer)
  {
    singleton = new NIResponseACKManager(commServer);
    return singleton;
  }

  /**
   * Get singleton instance for NIResponseACKManager
   *
   * @return NIResponseACKManager
   */
  public static NIResponseACKManager getSingleton()
  {
      return ( singleton );
  }

  private NIResponseACKManager(NICommunicationServer commServer){
    deadlineQueue = new TreeMap();
    idTree = new TreeMap();
    floatingAcks = new NITimedList();
    this.commServer = commServer;
    executionThread = new Thread( this, "NIResponseACKManager" );
    executionThread.setDaemon(true);
    executionThread.start();
  }

  /**
   * Registers a task before sending; on a resend of a known ID it only takes the old deadline out
   * of the queue.
   */
  public void prepareForSend(NICommand resp){
    // is it necessary to keep a handle on the old deadline? for now, yes
    synchronized(lock){
      NICommandID id = resp.getID();
      long deadline = 0;
      if(idTree.containsKey(id)){
        long oldDeadline = ((NIResponseACKTask) idTree.get(id)).deadline;
        if((oldDeadline != 0) &&
           deadlineQueue.containsKey(new Long(oldDeadline))){
          deadlineQueue.remove(new Long(oldDeadline)); // this could be a problem... false wakeups?
        }
      }else{
        NIResponseACKTask task = new NIResponseACKTask(resp);
        idTree.put(id, task);
      }
    }
  }

  /**
   * Arms a 25000 ms ACK deadline, unless the ACK already came in and left the ID in floatingAcks.
   */
  public void responseSent(NICommand resp){
    /* here's where things could get hairy we could potentially keep the lock forever.
       maybe consider setting to nonblocking here, then look up a non-executing thread
       that has more of the same... probably overkill though
    */
    synchronized(lock){
      NICommandID id = resp.getID();
      if(floatingAcks.contains(id)){
        // must be okay to do this since we only check floatingAcks in this point
        floatingAcks.remove(id);
      }else{
        long deadline = System.currentTimeMillis() + 25 * 1000;
        while(deadlineQueue.containsKey(new Long(deadline))){
          deadline++;
        }
        if(idTree.containsKey(id)){ // need to check order of this op
          NIResponseACKTask task = (NIResponseACKTask) idTree.get(id);
          if(!task.acked){
            task.deadline = deadline;
            deadlineQueue.put(new Long(deadline), task);
            updated = true; // do we need to notify that we updated the queue?
            // Wakes the scheduler so it picks up a deadline that may now be earlier than the one
            // it was waiting on.
            lock.notify(); // notify the scheduler thread
          }else{
            logger.debug_general("task was acked before responseSent called... doing nothing:" + id);
          }
        }else{
          logger.error("task was not in ID tree when responseSent called... should never happen: " + id);
        }
      }
    }
  }

  public void responseNotSent(NICommand resp){
    // should only be used in bizarre circumstances
    synchronized(lock){
      NICommandID id = resp.getID();
      if(idTree.containsKey(id)){
        logger.warning("cancelling task for command: " + id);
        idTree.remove(id);
      }else{
        logger.warning("trying to cancel non-existant task for: " + id);
      }
    }
  }

  /**
   * Drops the task once acked; if no deadline was queued yet, the ID is held in floatingAcks for
   * 600000 ms so responseSent will not arm a timer.
   */
  public void ackReceived(NIACKCommunication ack){
    synchronized(lock){
      if(idTree.containsKey(ack.getID())){
        // if responseSent hasnt been called yet, ack can wait in floaters
        NIResponseACKTask task = (NIResponseACKTask) idTree.remove(ack.getID());     
        task.acked = true;

        Long deadline = new Long(task.deadline);
        if(deadlineQueue.containsKey(deadline)){
          deadlineQueue.remove(deadline);
          // this ACK is received after the Deadline is set
        }else{
          // assume it will be coming later
          // ack is for a task that hasnt been updated yet
          floatingAcks.add(ack.getID(), FLOATING_ACK_TIMEOUT);
        }
      }else{
        logger.debug_general("no task for " + ack.getID() + " must have already been acked");
      }
    }
  }
  
  /*
   * Returns the original response still awaiting an ack for the command's ID,
   * or null if there is none.
   */
  public NICommand getOriginalCommand(NICommand ack) {
    synchronized(lock){
      if(idTree.containsKey(ack.getID())) {
        NIResponseACKTask task = (NIResponseACKTask) idTree.get(ack.getID());
        return task.getResponse(false);
      }
    }
    
    return null;
  }

  /**
   * Scheduler: sleeps until the earliest deadline, then resends the response if it is still
   * unacked.
   */
  public void run(){
    while(true){
      synchronized(lock){
        while(!deadlineQueue.isEmpty()){
          // Deadlines are keys, so the first key is always the next task to expire.
          Long deadline = (Long) deadlineQueue.firstKey();
          NIResponseACKTask task = (NIResponseACKTask) deadlineQueue.get(deadline);
          long curWait = deadline.longValue() - System.currentTimeMillis();
          try{
            if(curWait > 0){
              lock.wait(curWait);
            }
            // The queue changed during the wait, so go back and read the earliest deadline again
            // instead of acting on a task that may be stale.
            if(updated){
              updated = false;
              continue;
            }
            if(!task.acked){
              logger.debug_general("no ack received for command < " + task.id + " >... resending ( retry = " + task.retry + ")");
              try{
                // Taken off the queue before sending; it is not put back by this loop.
                deadlineQueue.remove(deadline);
                commServer.send(task.id.getClientID(), task.getResponse(true));
                task.retry++;
              }catch(NIUnsupportedException e){
                logger.error("unsupported exception when trying to redrive response: " + task.response);
                logger.throwable(e);
              }catch(NIClientUnavailableException e){
                logger.error("client unavailable exception when trying to redrive response: " + task.response);
                logger.throwable(e);
              }
            }else{
              if(deadlineQueue.containsKey(deadline)){
                deadlineQueue.remove(deadline);
              }
              // maybe only remove from id tree here?
            }
          }catch(InterruptedException e){
            logger.error("interrupted exception caught");
            logger.throwable(e);
          }
        }
        try{
          lock.wait();
        }catch(InterruptedException e){
          logger.error("interrupted while waiting for tasks... ignoring");
          logger.throwable(e);
        }
      }
    }
  }

}
