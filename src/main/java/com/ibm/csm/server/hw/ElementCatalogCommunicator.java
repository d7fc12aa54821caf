package com.ibm.csm.server.hw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ECResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.util.thread.ThreadService;
import com.ibm.csm.util.thread.Work;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>In charge of actually communicating with the Element Catalog.</p>
 * <p>Lists of elements queued by the hardware layer are forwarded to the
 * Element Catalog, where they are added, revived, killed or destroyed.</p>
 */
public final class ElementCatalogCommunicator implements Work, IElementCatalogListener {

  /**
   * Object which is used to protected EC communication (ie. called in synchronized block).
   */
  private static final Object EC_COMMUNICATION_LOCK = new Object();

  /**
   * The time to wait for a failed ECC call before trying again.
   */
  private static final int WAIT_TIME_EC_CALL_FAILURE_SECS = 5;

  /**
   * The amount of time to allow the thread to finish up it's updates to the EC when
   * in graceful shutdown mode in millis.
   */
  private static final int WAIT_TIME_GRACEFUL_SHUTDOWN_MS = 2 * 60 * 1000;

  private final String deviceName;
  private final HardwareLayer hwLayer;

  //Creates objects to keep up with the undone commands.
  private final ConcurentRefreshCache elementAdderCache;
  private final ConcurentRefreshCache elementReviverCache;
  private final ConcurentRefreshCache elementKillerCache;
  private final ConcurentRefreshCache elementDestroyerCache;

  //Setup the lists to be added through the Element Catalog.
  private final List addList;
  private final List reviveList;
  private final List killList;
  private final List destroyList;

  //Setup the run flags.
  private boolean eccThreadRunning = true;
  private boolean gracefulShutdown = false;
  private long gracefulShutdownTime = System.currentTimeMillis();

  private final ElementAdder ecElementAdder;
  private final ElementReviver ecElementReviver;
  private final ElementKiller ecElementKiller;
  private final ElementDestroyer ecElementDestroyer;

  private boolean isEccWorking = false;

  /**
   * Creates the new Element Catalog commuinicator.
   * @param hwLayer the Hardware Layer this Element Catalog is in charge of.
   * @param deviceName the device name of this Element Catalog.
   */
  public ElementCatalogCommunicator(final HardwareLayer hwLayer, final String deviceName) {
    this.hwLayer = hwLayer;
    this.deviceName = deviceName;

    this.eccThreadRunning = true;

    //Create the lists to be sent to the Element Catalog.
    this.addList = new LinkedList();
    this.reviveList = new LinkedList();
    this.killList = new LinkedList();
    this.destroyList = new LinkedList();

    //Create the Element Actions to be sent.
    this.elementAdderCache = new ConcurentRefreshCache();
    this.elementAdderCache.turnCacheNotifyOn();
    this.elementReviverCache = new ConcurentRefreshCache();
    this.elementReviverCache.turnCacheNotifyOn();
    this.elementKillerCache = new ConcurentRefreshCache();
    this.elementKillerCache.turnCacheNotifyOn();
    this.elementDestroyerCache = new ConcurentRefreshCache();
    this.elementDestroyerCache.turnCacheNotifyOn();

    this.ecElementAdder = new ElementAdder(this.elementAdderCache);
    this.ecElementReviver = new ElementReviver(this.elementReviverCache);
    this.ecElementKiller = new ElementKiller(this.elementKillerCache);
    this.ecElementDestroyer = new ElementDestroyer(this.elementDestroyerCache);
  }

  /**
   * <p>Indicates to the thread to shutdown as soon as it finished the
   * Element Catalog updates currently in the updates queue.</p>
   * <p>Useful over stopThread() if the thread is in the middle of updating
   * the Element Catalog and updates should be allowed to finish.</p>
   */
  public synchronized void gracefulShutdown() {
    // The time is recorded so isRunning() can measure how long the graceful shutdown has been in
    // progress.
    this.gracefulShutdown = true;
    this.gracefulShutdownTime = System.currentTimeMillis();
  }

  /**
   * Determines if the Element Catalog Communicator thread
   * is running.
   * @return true, if the communicator is running false otherwise.
   */
  private synchronized boolean isRunning() {
    // An explicit stop always makes this false unless a graceful shutdown was requested, in which
    // case the answer depends on the time since that request compared with
    // WAIT_TIME_GRACEFUL_SHUTDOWN_MS (2 * 60 * 1000 = 120000 ms).
    if(this.eccThreadRunning) {
      return true;
    }
    if(!this.gracefulShutdown) {
      return false;
    }
    return ((System.currentTimeMillis() - this.gracefulShutdownTime) < WAIT_TIME_GRACEFUL_SHUTDOWN_MS);
  }

  /**
   * <p>Stops the Element Catalog thread immediatly.</p>
   * <p>Useful over gracefulShutdown() if the current state in the updates
   * queue doesn't matter at the moment.</p>
   */
  public synchronized void stopThread() {
    // The performers are told to stop too. Any elements still in their lists stay unsent.
    this.eccThreadRunning = false;
    this.ecElementAdder.stopThread();
    this.ecElementReviver.stopThread();
    this.ecElementKiller.stopThread();
    this.ecElementDestroyer.stopThread();
    HWLog.log.trace(this, "stopThread()", new StringBuffer("(").append(this.deviceName).append(") Element Catalog Communicator has been shutdown").toString());
    return;
  }

  /**
   * <p>Main method used to send the commands to the Element Catalog.</p>
   * <p>This method should be called by the thread service.</p>
   */
  public void work() {
    if(isRunning()) {
      synchronized(this) {
        this.isEccWorking = true;
      }

      // The four queues always grow and shrink together (see addToQueue), so checking addList
      // alone tells whether a full set of four lists is waiting.
      while((this.addList.size() > 0) && this.isRunning()) {
        //Pull the lists to send.
        synchronized(this) {
          ecElementAdder.addElements((List)this.addList.remove(0));
          ecElementReviver.addElements((List)this.reviveList.remove(0));
          ecElementKiller.addElements((List)this.killList.remove(0));
          ecElementDestroyer.addElements((List)this.destroyList.remove(0));
        }

        //Wait for all commands to complete.
        while(!this.ecElementAdder.isCompleted() && this.isRunning()) {
          this.elementAdderCache.callWait();
        }
        while(!this.ecElementReviver.isCompleted() && this.isRunning()) {
          this.elementReviverCache.callWait();
        }
        while(!this.ecElementKiller.isCompleted() && this.isRunning()) {
          this.elementKillerCache.callWait();
        }
        while(!this.ecElementDestroyer.isCompleted() && this.isRunning()) {
          this.elementDestroyerCache.callWait();
        }
      }

      // This mirrors the reschedule check in ElementActionPerformer.work(). The flag is cleared
      // and the queue rechecked under the lock that addToQueue() holds, so a set queued while this
      // pass was finishing is still picked up.
      synchronized(this) {
        this.isEccWorking = false;
        if(isRunning()) {
          if(this.addList.size() > 0) {
            this.isEccWorking = true;
            ThreadService.getThreadService("CSMSEC", HWLog.log).addWork(this);
          }
        }
      }
    }

    // When the communicator is no longer running after a graceful shutdown request, the action
    // performers are stopped too.
    if(!isRunning()) {
      if(this.gracefulShutdown) {
        this.stopThread();
      }
    }
  }

  /**
   * Does nothing; work is queued through addToQueue().
   * (implementation of interface method).
   */
  public void elementCatalogEvent() {
  }

  /**
   * Adds the provided lists onto the end of the queue to sent to the Element Catalog.
   * Lists are put into the queue with the provided lists paired with each other.
   * This information should be pulled from the Hardware Object before being sent into the
   * queue, so that the lists are consistent with each other when the update
   * is pulled out of the queue and forwarded to the Element Catalog.
   * @param elementsToAdd the good elements from the hardware layer object
   * to add to the Element Catalog queue.
   * @param elementsToRevive the elements from the hardware layer object
   * to revive in the Element Catalog.
   * @param elementsToKill the dead elements from the hardware layer object
   * to add to the Element Catalog queue.
   * @param elementsToDestroy the elements from the hardware layer object to destroy
   * from the Element Catalog queue.
   */
  public synchronized void addToQueue(final List elementsToAdd, final List elementsToRevive,
                                      final List elementsToKill, final List elementsToDestroy) {
    // After stopThread() new sets are ignored. A graceful shutdown alone still accepts them,
    // because only stopThread() clears eccThreadRunning.
    if(!this.eccThreadRunning) {
      return;
    }

    // A set is queued only when all four lists are present. One null list drops the whole set, so
    // the four queues stay the same length.
    if((elementsToAdd != null) && (elementsToRevive != null) && (elementsToKill != null) && (elementsToDestroy != null)) {
      this.addList.add(elementsToAdd);
      this.reviveList.add(elementsToRevive);
      this.killList.add(elementsToKill);
      this.destroyList.add(elementsToDestroy);

      // This starts at most one work() item. While it is pending, new sets are only appended and
      // are picked up by its loop or its final recheck.
      if(!this.isEccWorking) {
        ThreadService.getThreadService("CSMSEC", HWLog.log).addWork(this);
        this.isEccWorking = true;
      }
    }
    return;
  }

  /**
   * <p>Adds the specified element(s) into the Element Catalog.</p>
   * <p>This method blocks until the Element Catalog responds.</p>
   * @param elements the elements to add into the Element Catalog.
   */
  protected boolean addElementsToEC(final Element[] elements) {
    // Every catalog call in this class, from all four performers, goes through this one static
    // lock. Only one request is in flight across all instances.
    synchronized(EC_COMMUNICATION_LOCK) {
      HWLog.log.trace(this, "addElementToEC(Element)", new StringBuffer("(").append(this.deviceName).append(") ADD ELEMENTS (size=").append(elements.length).append("): ").toString(), getElementStrings(elements));

      //Check if we are setup to do commands.
      ECMgr elementProvider = this.hwLayer.getElementProvider();
      // With no provider, false is returned, so the performer requeues the elements and retries
      // after the wait.
      if(elementProvider == null) {
        HWLog.log.error(this, "addElementToEC(Element)", new StringBuffer("(").append(this.deviceName).append(") ERROR: Failed to setup element provider to add the elements to the EC").toString(), getElementStrings(elements));
        return false;
      }

      //The result from the element catalog.
      ElementCatalogResult result = null;

      //Add the element to the element catalog.
      long beginTime = System.currentTimeMillis();
      try {
        // All elements go in one block request. An exception makes the whole array count as failed
        // and be resent later.
        result = elementProvider.createElement(elements);
      } catch(final Exception e) {
        HWLog.log.error(this, "addElementToEC(Element)", new StringBuffer("(").append(this.deviceName).append(") EC FAILED: Failed to add elements to the EC: ").append(e.getMessage()).toString(), getElementStrings(elements));
        HWLog.log.exception(this, "addElementToEC(Element)", e);
        return false;
      }
      long endTime = System.currentTimeMillis();

      //Check the result of adding the elements to the element catalog.
      this.handleECResult("Failed to add element to the EC", result);

      //Print out the exit and return true.
      HWLog.log.exit(this, "addElementToEC(Element)", new StringBuffer("(").append(this.deviceName).append(") Exiting with ").append(result.toString()).append(": runtime=").append(endTime - beginTime).toString());
      return true;
    }
  }

  /**
   * <p>Revives the specified element(s) in the Element Catalog.</p>
   * <p>This method blocks until the Element Catalog responds.</p>
   * @param elements the elements to revive in the Element Catalog.
   */
  protected boolean reviveElementsInEC(final Element[] elements) {
    synchronized(EC_COMMUNICATION_LOCK) {
      HWLog.log.trace(this, "reviveElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") REVIVE ELEMENTS (size=").append(elements.length).append("): ").toString(), getElementStrings(elements));

      //Check if we are setup to do commands.
      ECMgr elementProvider = this.hwLayer.getElementProvider();
      if(elementProvider == null) {
        HWLog.log.error(this, "reviveElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") ERROR: Failed to setup element provider to revive the elements in the EC").toString(), getElementStrings(elements));
        return false;
      }

      //The result from the element catalog.
      ElementCatalogResult result = null;

      //Revive the element to the element catalog.
      long beginTime = System.currentTimeMillis();
      try {
        // Reviving sends only the element IDs, with the life flag set to true.
        result = elementProvider.updateLifeofElement(true, getElementIDStrings(elements));
      } catch(final Exception e) {
        HWLog.log.error(this, "reviveElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") EC FAILED: Failed to revive elements in the EC: ").append(e.getMessage()).toString(), getElementStrings(elements));
        HWLog.log.exception(this, "reviveElementsInEC(Element)", e);
        return false;
      }
      long endTime = System.currentTimeMillis();

      //Check the result of reviving the elements in the element catalog.
      this.handleECResult("Failed to revive element to the EC", result);

      //Print out the exit and return true.
      HWLog.log.exit(this, "reviveElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") Exiting with ").append(result.toString()).append(": runtime=").append(endTime - beginTime).toString());
      return true;
    }
  }

  /**
   * <p>Marks the specified element(s) in the Element Catalog as turned off.</p>
   * <p>This method blocks until the Element Catalog responds.</p>
   * @param elements the elements to mark dead in the Element Catalog.
   */
  protected boolean killElementsInEC(final Element[] elements) {
    synchronized(EC_COMMUNICATION_LOCK) {
      HWLog.log.trace(this, "killElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") KILL ELEMENTS (size=").append(elements.length).append("): ").toString(), getElementStrings(elements));

      //Check if we are setup to do commands.
      ECMgr elementProvider = this.hwLayer.getElementProvider();
      if(elementProvider == null) {
        HWLog.log.error(this, "killElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") ERROR: Failed to setup element provider to remove the elements from the EC").toString(), getElementStrings(elements));
        return false;
      }

      //The result from the element catalog.
      ElementCatalogResult result = null;

      //Remove the element from the element catalog.
      long beginTime = System.currentTimeMillis();
      try {
        // Killing uses the same life-update call as reviving, with the flag false. The elements
        // stay in the catalog.
        result = elementProvider.updateLifeofElement(false, getElementIDStrings(elements));
      } catch(final Exception e) {
        HWLog.log.error(this, "killElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") EC FAILED: Failed to mark the elements unavailable in EC: ").append(e.getMessage()).toString(), getElementStrings(elements));
        HWLog.log.exception(this, "killElementsInEC(Element)", e);
        return false;
      }
      long endTime = System.currentTimeMillis();

      //Check the result of removing the elements from the element catalog.
      this.handleECResult("Failed to remove elements from the EC", result);

      //Print out the exit and return true.
      HWLog.log.exit(this, "killElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") Exiting with ").append(result.toString()).append(": runtime=").append(endTime - beginTime).toString());
      return true;
    }
  }

  /**
   * Actually communicates with the element catalog to destroy the specified
   * elements in the element catalog (ie. completely remove from the system).
   * @param elements the elements to destroy.
   * @return true if processing the elements is successful.
   */
  protected boolean destroyElementsInEC(final Element[] elements) {
    synchronized(EC_COMMUNICATION_LOCK) {
      HWLog.log.trace(this, "destroyElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") DESTROY ELEMENTS (size=").append(elements.length).append("): ").toString(), getElementStrings(elements));

      //Check if we are setup to do commands.
      ECMgr elementProvider = this.hwLayer.getElementProvider();
      if(elementProvider == null) {
        HWLog.log.error(this, "destroyElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") ERROR: Failed to setup element provider to destroy the elements from the EC").toString(), getElementStrings(elements));
        return false;
      }

      //Create the result
      ElementCatalogResult result = null;

      //Destroy the elements in the element catalog.
      long beginTime = System.currentTimeMillis();
      try {
        // Destroying sends only IDs and removes the elements entirely, unlike killing.
        result = elementProvider.destroyElement(getElementIDStrings(elements));
      } catch(final Exception e) {
        HWLog.log.error(this, "destroyElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") EC FAILED: Failed to destroy the elements in the EC: ").append(e.getMessage()).toString(), getElementStrings(elements));
        HWLog.log.exception(this, "destroyElementsInEC(Element)", e);
        return false;
      }
      long endTime = System.currentTimeMillis();

      //Check the result of destroying the elements.
      this.handleECResult("Failed to remove elements from the EC", result);

      //Print out the exit and return true.
      HWLog.log.exit(this, "destroyElementsInEC(Element)", new StringBuffer("(").append(this.deviceName).append(") Exiting with ").append(result.toString()).append(": runtime=").append(endTime - beginTime).toString());
      return true;
    }
  }

  /**
   * A utility method used to get the Element formatted strings from the elements.
   * This method is used to print out elements to a log.
   * @param elements the elements whose formatted strings are wanted.
   * @return an array of strings corresponding to the elements. Returns null if
   * elements is null.
   */
  private static final String[] getElementStrings(final Element[] elements) {
    // Null array entries map to null strings, so the output keeps the same length and positions as
    // the input.
    if(elements == null) {
      return null;
    }
    final String[] strings = new String[elements.length];
    for(int i = 0; i < elements.length; i++) {
      if(elements[i] == null) {
        strings[i] = null;
      } else {
        strings[i] = elements[i].toString();
      }
    }
    return strings;
  }

  /**
   * A utility method used to get the element IDs from the elements.
   * This method is used to send element IDs to the EC.
   * @param elements the elements whose IDs are wanted.
   * @return an array of strings corresponding to the elements. Returns null if
   * elements is null.
   */
  private static final String[] getElementIDStrings(final Element[] elements) {
    if(elements == null) {
      return null;
    }
    final String[] strings = new String[elements.length];
    for(int i = 0; i < elements.length; i++) {
      // Null elements give null IDs in the same slot. The ID array is passed to the catalog
      // unchanged.
      if(elements[i] == null) {
        strings[i] = null;
      } else {
        strings[i] = elements[i].getElementID();
      }
    }
    return strings;
  }

  /**
   * Takes an ElementCatalogResult object, checks it's status and then prints out a
   * message containing the resulting status if the status is not ELEMENT_OK, plus
   * prints out messages for all the ECResults that have failed.
   * @param badMessage the first part of the message to print out. The status result will
   * be appended to this string in making the actual log message.
   * @param result the ElementCatalogResult object to report upon.
   * @return a boolean indicating whether the status of the result is ELEMENT_OK.
   */
  protected final boolean handleECResult(final String badMessage, final ElementCatalogResult result) {
    // A null result counts as failure, but nothing is logged for it.
    if(result == null) {
      return false;
    }
    //A result type of 0 means the request succeeded.
    if(result.getResultType() == CmdResult.INFO_RESULT) {
      return true;
    }

    // Each per-element ECResult is logged, so the failing elements can be picked out of a
    // partially failed block call.
    final ECResult[] eCresults = result.getECresults();
    final String[] errorMessages = new String[eCresults.length];
    for(int i = 0; i < eCresults.length; i++) {
      errorMessages[i] = eCresults[i].toString();
    }
    HWLog.log.error(this, "handleECResult(String,ElementCatalogResult)", new StringBuffer("(").append(this.deviceName).append(") EC RESULT: ").append(result.toString()).append(": ").toString(), errorMessages);
    return false;
  }

  public String toString() {
    return this.deviceName;
  }

  /**
   * Inner class here to make class uninheritable.
   */
  private final class ElementDestroyer extends ElementActionPerformer {
    protected ElementDestroyer(final ConcurentRefreshCache actionCache) {
      super(actionCache);
    }

    protected boolean ecAction(final Element[] elements) {
      return destroyElementsInEC(elements);
    }
  }

  /**
   * Inner class here to make class uninheritable.
   */
  private final class ElementKiller extends ElementActionPerformer {
    protected ElementKiller(final ConcurentRefreshCache actionCache) {
      super(actionCache);
    }

    protected boolean ecAction(final Element[] elements) {
      return killElementsInEC(elements);
    }
  }

  /**
   * Inner class here to make class uninheritable.
   */
  private final class ElementReviver extends ElementActionPerformer {
    protected ElementReviver(final ConcurentRefreshCache actionCache) {
      super(actionCache);
    }

    protected boolean ecAction(final Element[] elements) {
      return reviveElementsInEC(elements);
    }
  }

  /**
   * Inner class here to make class uninheritable.
   */
  private final class ElementAdder extends ElementActionPerformer {

    protected ElementAdder(final ConcurentRefreshCache actionCache) {
      super(actionCache);
    }

    /**
     * Just pass this on to the underlying ECC method that performances this
     * action in the EC.
     */
    protected boolean ecAction(final Element[] elements) {
      return addElementsToEC(elements);
    }
  }

  /**
   * Base inner class used to represent a element list action in the queue.
   * Elements are put into this class and then removed from it and sent to
   * the block commands in the EC to perform the action on the elements.<br>
   * This action class should be created for every action possible in the
   * ECC, a concurrennt refresh cache should be supplied for this action.
   * This class will notify the cache once the elements have been processed.<br>
   * If isCompleted() returns true, the elements have been
   * communicated to and processed by the EC.
   */
  private abstract class ElementActionPerformer implements Work {
    /**
     * Each performer owns one list. It is drained under this object's lock and refilled by
     * addElements() and by the retry path.
     */
    private final List elements;
    private ConcurentRefreshCache actionCache = null;

    private boolean eapThreadRunning = true;
    private boolean isActionWorking = false;

    /**
     * Creates the new element action.
     * @param actionCache the Concurrent Refresh Cache to notify when this work
     * has been completed.
     */
    protected ElementActionPerformer(final ConcurentRefreshCache actionCache) {
      //Setup the thread running status.
      this.eapThreadRunning = true;

      //Setup the action cache for this action performer.
      this.actionCache = actionCache;

      //Create the elements.
      this.elements = Collections.synchronizedList(new ArrayList());
    }

    /**
     * Work method that actually adds the elements into the Element Catalog
     * action.
     * (implementation for Work interface)
     */
    public final void work() {
      if(eapThreadRunning) {
        synchronized(this) {
          //Setup the action working flag.
          this.isActionWorking = true;
        }

        //Create the flag need to stop processing.
        boolean actionOk = false;

        // Each pass drains the whole pending list into one array, so every element added since the
        // last pass goes to the Element Catalog in a single block call rather than one call per
        // element.
        while((this.getElementListSize() > 0) && this.eapThreadRunning) {
          //Access all the elements in the elements list.
          Element[] elements;
          synchronized(this) {
            elements = (Element[])this.elements.toArray(new Element[this.elements.size()]);
            this.elements.clear();

            //Check if HA will allow this action.
            final HaManager haManager = CSM.getHaManager();
            // When HA says this node may not process updates, the drained elements are dropped,
            // not requeued, and the batch counts as handled. That lets waiters in work() move on
            // instead of blocking on updates that will not be sent here.
            if((haManager != null) && !haManager.canLocalProcessUpdates()) {
              HWLog.log.warning(this, "elementUpdate()", new StringBuffer("(").append(deviceName).append(") Unable to run EC updates since updates are disabled due to HA: arrLen=").append(elements.length).toString());
              actionOk = true;
              continue;
            }

            //Attempt to run the element catalog action and acknowledge any errors if they occur.
            try {
              // actionOk stays false when ecAction throws, so an exception takes the same
              // sleep-and-requeue path as a false return.
              actionOk = this.ecAction(elements);
            } catch(final Exception e) {
              HWLog.log.error(this, "run()", new StringBuffer("(").append(deviceName).append(") Exception occured calling the Element Catalog: ").append(e.getMessage()).toString());
              HWLog.log.exception(this, "run()", e);
            }
          }

          //Check if the event was handled properly.
          if(actionOk) {
            continue;
          }

          //Wait a given amount of time before trying again.
          try {
            // A failed call is retried no sooner than WAIT_TIME_EC_CALL_FAILURE_SECS later, 5 *
            // 1000 = 5000 ms, so an unreachable catalog is not called in a tight loop.
            Thread.sleep(WAIT_TIME_EC_CALL_FAILURE_SECS * 1000);
          } catch(final InterruptedException ie) {
          }

          //Replace the original array and reset the work flags since we
          //couldn't send the update to the Element Catalog.
          this.elements.addAll(0, Arrays.asList(elements));
          break;
        }

        //Notify the cache that the work has been completed.
        if(actionOk) {
          // Notification happens only after a pass that ended in success. After a failure the
          // elements are back in the list and isCompleted() still returns false.
          this.actionCache.callNotify();
        }

        // Clearing and rechecking the working flag under the same lock as addElements() closes the
        // gap where elements arrive just as this pass ends. Either addElements() sees the flag
        // clear and schedules new work, or this block sees the elements and reschedules itself.
        // Work is never scheduled twice and elements are never left unscheduled.
        synchronized(this) {
          //Reset the working flag.
          this.isActionWorking = false;

          //Check if we need to start up again.
          if(this.eapThreadRunning) {
            if(this.getElementListSize() > 0) {
              this.isActionWorking = true;
              ThreadService.getThreadService("CSMSEC", HWLog.log).addWork(this);
            }
          }
        }
      }
    }

    /**
     * Indicates that the element work has been completed.
     * This simply checks if the elements are empty or not.
     * @return true if there are no elements left to process, otherwise false.
     */
    public boolean isCompleted() {
      // This is true only when the list is empty, including after a failed send has put elements
      // back, so callers waiting on it block through retries.
      return (this.getElementListSize() == 0);
    }

    /**
     * <p>Main action to be performed when working with the elements. This
     * method with be called when there are elements to process and it is time
     * to work on those elements.<p/>
     * <p>All that needs to be done is have an element catalog call or calls in this method,
     * what ever you need to do to provide the proper action on the elements.</p>
     * @param elements - the list of all the elements that need work from them. This array is
     * emptied and processed by this class, don't handle this work inside of this call.
     * @return true if the elements were processed successfully.
     */
    protected abstract boolean ecAction(Element[] elements);

    /**
     * Returns the current number of elements in the list. This is syncrhonized.
     * @return the number of elements in the internal elements list.
     */
    private synchronized int getElementListSize() {
      return this.elements.size();
    }

    /**
     * Adds the elements from the specified list into the
     * element queue for this element action.
     * @param elementList a list containing the new elements.
     */
    public synchronized void addElements(final List elementList) {
      //Add the new elements.
      this.elements.addAll(elementList);

      //Restart the thread if necessary.
      if(!this.isActionWorking) {
        // The flag keeps at most one work item per performer queued or running at a time. A second
        // addElements() call while work is pending only appends to the list.
        ThreadService.getThreadService("CSMSEC", HWLog.log).addWork(this);
        this.isActionWorking = true;
      }
    }

    /**
     * Marks the action stopped so that no further elements are processed.
     */
    public void stopThread() {
      // This only stops further passes. A pass already inside ecAction() finishes its current
      // call.
      this.eapThreadRunning = false;
      this.actionCache.callNotify();
    }
  }
}
