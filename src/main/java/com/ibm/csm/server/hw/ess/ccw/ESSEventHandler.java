/*
 * Receives storage-system events on a listener callback, queues them in a synchronized list and
 * drains that list on a dedicated thread. Each event becomes calls on the owning ESSStateMonitor.
 * eventOccured appends and signals the ConcurentRefreshCache, and run takes events from the head
 * and dispatches them through handleEvent; when handling reports false, run puts the event back at
 * the head and pauses 15 seconds. Bulk events are unpacked into pair-state, volume-repository and
 * session events sent through the monitor, while connection events become device events for the
 * ESS or its LSS elements. A nested thread repopulates the element catalog on a timer and is
 * nudged by refresh calls; stopThread shuts down both threads.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.hw.base.ess.ESSContinuousRelationship;
import com.ibm.csm.common.hw.base.ess.ESSPITRelationship;
import com.ibm.csm.common.hw.base.ess.ESSSession;
import com.ibm.csm.common.hw.base.ess.ESSSessionMember;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.events.PairStateChangeEvent;
import com.ibm.csm.common.hw.events.ess.ESSSessionEvent;
import com.ibm.csm.common.hw.events.ess.ESSSessionMemberEvent;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.ess.ESSHardwareLayer;
import com.ibm.csm.server.hw.ess.db.ServerLocationMapping;
import com.ibm.csm.server.hw.ess.db.ServerMappingHelper;
import com.ibm.csm.server.log.HWLog;
import com.ibm.ess.api.config.ESSConfig;
import com.ibm.ess.api.config.ext.EssInfo;
import com.ibm.ess.api.events.AsyncPPRCStatusEvent;
import com.ibm.ess.api.events.BulkEvent;
import com.ibm.ess.api.events.Event;
import com.ibm.ess.api.events.EventConnection;
import com.ibm.ess.api.events.EventLostEvent;
import com.ibm.ess.api.events.EventLssUpdate;
import com.ibm.ess.api.events.EventPathUpdate;
import com.ibm.ess.api.events.EventReconfig;
import com.ibm.ess.api.events.FlashCopyEvent;
import com.ibm.ess.api.events.IEventListener;
import com.ibm.ess.api.events.PPRCEvent;
import com.ibm.ess.api.events.SessionEvent;
import com.ibm.ess.api.events.VolumeRepositoryEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class runs in its own thread and handles ESS events as they occur. Events need to be handled so the observers can be
 * updated as soon as possible.
 */
final class ESSEventHandler extends Thread implements IEventListener {
   /**
    * Owner that receives every converted event and supplies the hardware location used in log
    * lines, the memory map and element catalog population.
    */
   private final ESSStateMonitor stateMonitor;
   /**
    * Loop flag for run, set true on entry to run and false by stopThread, so a stop only takes
    * effect once run has begun.
    */
   private boolean               threadRunning   = false;

   /**
    * Queue of pending raw events shared by the listener callback, which appends, and the run loop,
    * which removes from index 0. A failed event is reinserted at index 0, so it holds back the
    * events queued behind it until it succeeds.
    */
   private final List            eventList;

   /**
    * Background catalog populator, created and started in the constructor, signalled through
    * refresh and stopped together with this handler.
    */
   private ConfigEventPopulator  ecPopulator     = null;

   /**
    * Wake-up signal between the callers of callNotify (eventOccured and stopThread) and the idle
    * callWait at the end of each pass in run.
    */
   private final ConcurentRefreshCache eventAdded;
   /**
    * Configuration Constructor
    * 
    * @param theStateMonitor ESS State Monitor
    */
   ESSEventHandler(final ESSStateMonitor theStateMonitor) {
      // Names the handler thread; the constructor does not start it, so the owner must call start
      // before queued events are handled.
      super("ESSEventHandler");

      stateMonitor = theStateMonitor;
      // LinkedList makes removal from the head and reinsertion at the head cheap for this
      // first-in, first-out queue.
      eventList = Collections.synchronizedList(new LinkedList());

      // The populator thread starts here, independently of this thread, so its first catalog
      // population comes about 60 seconds after construction even if start is never called on the
      // handler.
      ecPopulator = new ConfigEventPopulator();
      ecPopulator.start();
      
      eventAdded = new ConcurentRefreshCache();
      eventAdded.turnCacheNotifyOn();
   }

   /**
    * An event has occurred; add the event to the list, which now has something in it and will be read by the other thread
    * 
    * @param theEvent Event that has occurred
    */
   public void eventOccured(final Event theEvent) {
      // Runs on the caller's thread and only queues the event, so the event source is not held up
      // by handling; appending at the tail keeps arrival order.
      eventList.add(theEvent);
      // Wakes run if it is idle in callWait after draining the list.
      eventAdded.callNotify();
   }

   /**
    * Event has occurred; let's process the event!
    * 
    * @param theEvent Event that has occurred
    * @return boolean true if the event was handled; false otherwise
    */
   private boolean handleEvent(final Event theEvent) {
      HWLog.log.trace(this, "handleEvent", "Entering handle event " + theEvent.getClass().toString() +
                                           ":" + theEvent.getEventType());
      // Configuration and LSS updates do not repopulate the catalog on this thread; refresh only
      // sets a flag and notifies the populator thread, which does the work on its own schedule.
      if (theEvent instanceof EventReconfig || theEvent instanceof EventLssUpdate) {
         HWLog.log.trace(this, "handleEvent", "received a EventReconfig event notifying " +
                                              "populateElementCatalog: " + theEvent.toString());
         ecPopulator.refresh();
         HWLog.log.trace(this, "handleEvent", "finished notifying populateElementCatalog: " + theEvent.toString());
      } else if (theEvent instanceof EventPathUpdate) {
         // Path updates trigger a path refresh on the monitor directly on this thread.
         stateMonitor.pathRefresh();
      } else if (theEvent instanceof EventConnection) {
         // Connection events are the only case that can return false, which makes run requeue the
         // event and retry it after 15 seconds.
         return handleConnectionEvent((EventConnection) theEvent);
      } else if (theEvent instanceof BulkEvent) {
         // Bulk handling always reports true, so nothing inside a bulk event is ever retried.
         return handleBulkEvent((BulkEvent) theEvent);
      } else {
         // Unrecognised event classes are logged and reported as handled, so they are dropped
         // rather than retried.
         HWLog.log.trace(this, "handleEvent", "Event not supported: " + theEvent.toString());
      }

      return true;
   }

   /**
    * Handle bulk event
    *
    * @param theEventContainer Event that has occurred
    * @return boolean true if the event was handled; false otherwise
    */
   private boolean handleBulkEvent(BulkEvent theEventContainer) {
      // Working variables are declared once and reused by the cases of the switch below; each case
      // assigns the ones it uses before reading them.
      ESSVolumeIdentification theSourceEss;
      ESSVolumeIdentification theTargetEss;
      ESSPITRelationship theFlashCopyPair;
      ESSContinuousRelationship thePPRCPair;
      PairStateChangeEvent thePairEvent;
      VolumeRepositoryEvent tempVREvent;
      com.ibm.csm.common.hw.events.VolumeRepositoryEvent tempVRE;
      String tempESSName;
      String tempSrcESS;
      String tempTargetESS;
      // Starts at -1 and is reset to -1 for every async PPRC status event; -1 is the value sent
      // when there is no subordinate ESS.
      long tempTargetWWNN = -1;
      int pairEventReason;
      int pairEventRole;
      ESSSessionMember theSessionMember;
      int[] tempSes;
      ESSVolumeIdentification[] tempSessionAssets;
      ESSSessionMemberEvent tempSessionMemberEvent;

      Event[] subEvt = theEventContainer.getBulkEventList();
      int numEvents;

      // Nothing to handle when the bulk event carries no list
      if (subEvt == null) {
         HWLog.log.trace(this, "handleBulkEvent(BulkEvent)", "("+stateMonitor.getHardwareClient().getHardwareLocation()
                                                               + ") The bulk event list was null for the event " + 
                                                               theEventContainer.toString());
         return true;
      }

      // A non-null but empty array is logged at warning level, whereas a null list is only traced;
      // both count as handled.
      numEvents = subEvt.length;
      if (numEvents == 0) {
         HWLog.log.warning(this, "handleBulkEvent(BulkEvent)", "(" +
                                 stateMonitor.getHardwareClient().getHardwareLocation() +
                                 ") The bulk event list contained NO events");
         return true;
      }

      HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                             stateMonitor.getHardwareClient().getHardwareLocation() +
                             ") The bulk event list contains " + numEvents + " events");

      int index;
      // Sub-events are handled in array order and each is sent as soon as it is converted. If a
      // later sub-event throws, the earlier ones are already delivered, and the exception reaches
      // run, which logs it and drops the rest of the bulk event.
      for (index=0; index<numEvents; index++) {
         HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                                 stateMonitor.getHardwareClient().getHardwareLocation() +
                                 ") Event occured: " + subEvt[index].toString());

         // Dispatch is on the numeric event type; each numbered case casts the sub-event to the
         // class it expects, and the default branch sorts the remaining sub-events by class.
         switch(subEvt[index].getEventType()) {
            case 69:
               // Type 69 is read as a VolumeRepositoryEvent; the ESS name is built from the
               // event's ESS type and sequence and is also used to derive the element ID.
               tempVREvent = (VolumeRepositoryEvent)subEvt[index];
               EssInfo tempEssInfo = tempVREvent.getEss();
               tempESSName = ESSStateMonitor.buildEssName(tempEssInfo.getEssType(), tempEssInfo.getEssSequence());

               /*_____________________________________________
                Convert the VolumeRepositoryEvent type from
                ESS-API to a CSM VolumeRepositoryEvent
                __________________________________________*/
               tempVRE = new com.ibm.csm.common.hw.events.VolumeRepositoryEvent(tempVREvent.getEventSubtype(),
                                                   tempESSName,
                                                   tempEssInfo.getWWNN(),
                                                   tempVREvent.getExtentPoolNumber(),
                                                   tempVREvent.getPercentFull(),
                                                   stateMonitor.getHardwareClient().getHardwareLocation(),
                                                   ESSElementCreator.getEssElementID(tempESSName));

               // The converted event passes the subtype, WWNN, extent pool and percent-full
               // through unchanged, adds this monitor's hardware location, and goes out through
               // the monitor.
               stateMonitor.sendEvent(tempVRE);
               
               HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                                       stateMonitor.getHardwareClient().getHardwareLocation() +
                                       ") Volume Repository Event: " + tempVRE.toString());                 
               break;

            case 60:
               // Type 60 is read as a FlashCopyEvent and turned into a point-in-time relationship
               // between the source and target volumes it names.
               FlashCopyEvent flashCopyEvent = (FlashCopyEvent) subEvt[index];

               /*___________________________________________________________
                Create a FlashCopyPair from the current flash copy event
                __________________________________________________________*/
               theSourceEss = ESSStateMonitor.buildEssVolume(flashCopyEvent.getSourceVolume());
               theTargetEss = ESSStateMonitor.buildEssVolume(flashCopyEvent.getTargetVolume());
               theFlashCopyPair = new ESSPITRelationship(theSourceEss, theTargetEss);

               // Sequence number and out-of-sync track count are copied from the event unchanged.
               theFlashCopyPair.setAsyncSequenceNumber(flashCopyEvent.getFcSequenceNumber());
               theFlashCopyPair.setNumberOutOfSync(flashCopyEvent.getNumOutOfSyncTracks());

               /*_____________________________________
                Set whether the event is persistent
                ____________________________________*/
               if (flashCopyEvent.isPersistent()) {
                  // Persistent relationships get copy type 4 and all others get copy type 5.
                  theFlashCopyPair.setCopyType(4);
               } else {
                  theFlashCopyPair.setCopyType(5);
               }

               /*__________________________________________________________________
                Set the pair state based on the event sub-type and leave the rest
                of the fields as defaults.
                _________________________________________________________________*/
               int eventSubType = flashCopyEvent.getEventSubtype();
               // Subtypes 1, 2 and 4 give source and target state 1 with PIT_ESTABLISHED, and
               // subtype 3 gives state 0 with Defined. Any other subtype, including 0, takes the
               // else branch: it gets the same result as 3 plus a trace line, but its reason code
               // below is still derived from its own value.
               if ((eventSubType == 1) ||
                   (eventSubType == 2) ||
                   (eventSubType == 4)) {
                  theFlashCopyPair.setSourceState(1);
                  theFlashCopyPair.setTargetState(1);
                  theFlashCopyPair.setPairState("PIT_ESTABLISHED");
               } else if (eventSubType == 3) {
                  theFlashCopyPair.setSourceState(0);
                  theFlashCopyPair.setTargetState(0);
                  theFlashCopyPair.setPairState("Defined");
               } else {
                  /*_________________________________________________________
                   Received an unexpected event type; assume removed state
                   ________________________________________________________*/
                  HWLog.log.trace(this, "handleBulkEvent(BulkEvent)", "(" +
                                          stateMonitor.getHardwareClient().getHardwareLocation() +
                                          ") Invalid event subtype for the event: " + 
                                          flashCopyEvent.toString());
                  
                  theFlashCopyPair.setSourceState(0);
                  theFlashCopyPair.setTargetState(0);
                  theFlashCopyPair.setPairState("Defined");
               }

               /*__________________________
                Add the flash copy modes
                _________________________*/
               if (flashCopyEvent.isBackGroundCopyActive()) {
                  // Each flag the event reports adds one copy mode value; flags that are off add
                  // nothing, so an event with no flags set leaves the relationship with no modes.
                  theFlashCopyPair.addCopyMode(10);
               }

               if (flashCopyEvent.isChangeRecordingEnabled()) {
                  theFlashCopyPair.addCopyMode(11);
               }

               if (flashCopyEvent.isRevertible()) {
                  theFlashCopyPair.addCopyMode(13);
               }

               if (flashCopyEvent.isSrcWriteInhibited()) {
                  theFlashCopyPair.addCopyMode(14);
               }

               if (flashCopyEvent.isTargetWriteInhibited()) {
                  theFlashCopyPair.addCopyMode(15);
               }

               /*__________________________________________________________________________________
                  The role stays unknown unless the event marks the volume as source or target.
               __________________________________________________________________________________*/
               pairEventRole = 3;
               // Source is checked first, so an event marked as both source and target gets role
               // 1.
               if (flashCopyEvent.isSource()) {
                  pairEventRole = 1;
               } else if (flashCopyEvent.isTarget()) {
                  pairEventRole = 2;
               }

               /*_________________________________________________________________________
                Create the PairStateChangeEvent to send from the ESSStateMonitor.
                ________________________________________________________________________*/
               pairEventReason = convertEventSubtypeToPairEventReason(eventSubType);
               // The reason is the subtype passed through the converter, so subtype 2 gives reason
               // 2 and subtype 7 gives -1; role, relationship and reason go out together as one
               // pair state change event.
               thePairEvent = new PairStateChangeEvent(pairEventRole,
                                                       theFlashCopyPair,
                                                       pairEventReason);
               stateMonitor.sendEvent(thePairEvent);

               HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                                       stateMonitor.getHardwareClient().getHardwareLocation() +
                                       ") FC Pair Event: " + thePairEvent);
               break;

            case 61:
               // Type 61 is read as a PPRCEvent and turned into a continuous relationship between
               // its source and target volumes.
               PPRCEvent pprcEvent = (PPRCEvent) subEvt[index];

               /*____________________________________________________
                Create a PPRCCopyPair from the current PPRC event
                ___________________________________________________*/
               theSourceEss = ESSStateMonitor.buildEssVolume(pprcEvent.getSourceVolume());
               theTargetEss = ESSStateMonitor.buildEssVolume(pprcEvent.getTargetVolume());
               thePPRCPair = new ESSContinuousRelationship(theSourceEss, theTargetEss);

               // Out-of-sync tracks and the suspend reason code are copied from the event
               // unchanged.
               thePPRCPair.setNumberOutOfSync(pprcEvent.getOutOfSyncTracks());
               thePPRCPair.setStateChangeReasonCode(pprcEvent.getSuspendReasonCode());

               /*______________________________________
                Set whether the event is synchronous
                _____________________________________*/
               if (pprcEvent.isSynchronous()) {
                  // Synchronous pairs get copy type 3 and all others get copy type 2.
                  thePPRCPair.setCopyType(3);
               } else {
                  thePPRCPair.setCopyType(2);
               }

               /*_________________________________________________
                Set the overall pair state and source and target
                role state based on the primary PPRC state
                ________________________________________________*/
               int primaryPPRCState = pprcEvent.getPprcState();
               // These defaults cover any state not matched below: role state 0, Defined, and role
               // 3, the same role the flash copy case uses when the event marks neither source nor
               // target.
               int sourceTargetRoleState = 0;
               String pairStateString = "Defined";
               pairEventRole = 3;

               // Values are matched exactly. 1, 2 and 4 give DUPLEX, SYNCHRONIZING and SUSPENDED
               // with role 1, and 8, 16 and 32 give the same three states with role 2. For
               // example, state 16 yields role state 1, SYNCHRONIZING and role 2, while a combined
               // value such as 5 falls to default.
               switch(primaryPPRCState) {
                  case 1:
                     sourceTargetRoleState = 3;
                     pairStateString = "DUPLEX";
                     pairEventRole = 1;
                     break;

                  case 2:
                     sourceTargetRoleState = 1;
                     pairStateString = "SYNCHRONIZING";
                     pairEventRole = 1;
                     break;

                  case 4:
                     sourceTargetRoleState = 2;
                     pairStateString = "SUSPENDED";
                     pairEventRole = 1;
                     break;

                  case 8:
                     sourceTargetRoleState = 3;
                     pairStateString = "DUPLEX";
                     pairEventRole = 2;
                     break;

                  case 16:
                     sourceTargetRoleState = 1;
                     pairStateString = "SYNCHRONIZING";
                     pairEventRole = 2;
                     break;

                  case 32:
                     sourceTargetRoleState = 2;
                     pairStateString = "SUSPENDED";
                     pairEventRole = 2;
                     break;

                  default:
                     break;
               }

               // Source and target state always receive the same value, taken from the single
               // primary PPRC state.
               thePPRCPair.setSourceState(sourceTargetRoleState);
               thePPRCPair.setTargetState(sourceTargetRoleState);
               thePPRCPair.setPairState(pairStateString);

               /*______________________________________
                Set the secondary first pass progress
                _____________________________________*/
               if (pprcEvent.getFirstPassState() == 1) {
                  // Copy mode 17 is added only when the first pass state equals exactly 1.
                  thePPRCPair.addCopyMode(17);
               }

               /*__________________________________
                Set the proper flag for each field
                _________________________________*/
               if (pprcEvent.isExtendedDistance()) {
                  thePPRCPair.addCopyMode(11);
               }

               if (pprcEvent.isSecondaryReadEnabled()) {
                  thePPRCPair.addCopyMode(12);
               }

               // These two accessors return int, so only a value of exactly 1 adds the mode; any
               // other non-zero value adds nothing.
               if (pprcEvent.isSourceCascadingEnabled() == 1) {
                  thePPRCPair.addCopyMode(13);
               }

               if (pprcEvent.isTargetCascadingEnabled() == 1) {
                  thePPRCPair.addCopyMode(14);
               }

               if (pprcEvent.isTrustedPrimedForResync()) {
                  thePPRCPair.addCopyMode(16);
               }

               if (pprcEvent.isEligibleForAutoUnsuspend()) {
                  thePPRCPair.addCopyMode(15);
               }

               if (pprcEvent.isCriticalWriteState()) {
                  thePPRCPair.addCopyMode(21);
               }

               if (pprcEvent.isPPRCConsistencyGroup()) {
                  thePPRCPair.addCopyMode(24);
               }

               // This flag is inverted: mode 25 is added when the path is not active.
               if (!pprcEvent.isPPRCPathActive()) {
                  thePPRCPair.addCopyMode(25);
               }

               if (pprcEvent.isPrimaryVolAddressed()) {
                  thePPRCPair.addCopyMode(26);
               }

               if (pprcEvent.isSecondaryAllowed()) {
                  thePPRCPair.addCopyMode(27);
               }

               if (pprcEvent.isSecRequestRetransmission()) {
                  thePPRCPair.addCopyMode(28);
               }

               if (pprcEvent.isSuspendConsistencyGroup()) {
                  thePPRCPair.addCopyMode(29);
               }

               if (pprcEvent.isVPDSet()) {
                  thePPRCPair.addCopyMode(30);
               }

               /*_________________________________________________________________________
                Create the PairStateChangeEvent to send from the ESSStateMonitor.
                ________________________________________________________________________*/
               pairEventReason = convertEventSubtypeToPairEventReason(pprcEvent.getEventSubtype());
               // The reason comes from the event subtype through the same converter as flash copy,
               // while the role comes from the PPRC state switch above rather than from source or
               // target flags.
               thePairEvent = new PairStateChangeEvent(pairEventRole,
                                                       thePPRCPair,
                                                       pairEventReason);
               stateMonitor.sendEvent(thePairEvent);

               HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                                       stateMonitor.getHardwareClient().getHardwareLocation() +
                                       ") PPRC Pair Event: " + thePairEvent);
               break;

            case 67:
               // Type 67 repopulates the element catalog directly on this thread, unlike top-level
               // configuration events, which go through the populator thread.
               stateMonitor.populateElementCatalog();
               break;

            case 62:
               // Type 62 refreshes paths, as a top-level path update does.
               stateMonitor.pathRefresh();
               break;
               
            case 80:
               // Type 80 is read as an EventLostEvent and only logged with its reason code;
               // nothing is resent or refreshed.
               EventLostEvent lostEvent = (EventLostEvent)subEvt[index];
               HWLog.log.info(this, "handleBulkEvent(BulkEvent)", "(" +
                              stateMonitor.getHardwareClient().getHardwareLocation() +
                              ") Event Lost Event: " + lostEvent.toString() + ", RC=" +
                              lostEvent.getEventLostReason());
               break;
               
            default:
               // Sub-events with any other type number are classified by class, and session events
               // become session member events.
               if (subEvt[index] instanceof SessionEvent) {
                  SessionEvent sessionEvent = (SessionEvent)subEvt[index];
                  // One volume identification is built per entry of the changed-volume array, all
                  // sharing the event's ESS name, SSID and LSS; an empty array gives a member with
                  // no volumes.
                  tempSes = sessionEvent.buildChangedVolumeArray();
                  tempSessionAssets = new ESSVolumeIdentification[tempSes.length];
                  tempESSName = ESSStateMonitor.buildEssName(sessionEvent.getSessionEss().getEssType(),
                                                             sessionEvent.getSessionEss().getEssSequence());
                  long srcEssWwnn = sessionEvent.getSessionEss().getWWNN();
                  // A WWNN of zero or below is replaced with the machine WWNN from the ESS bitmap
                  // in this monitor's memory map. If the map is null, the cast fails or the lookup
                  // throws, the exception is logged and the original value is kept.
                  if (srcEssWwnn <= 0) {
                     try {
                        /*___________________________________
                           Get the WWNN from the EssBitmap
                        __________________________________*/
                        ESSMemoryMap tempEssMemoryMap = (ESSMemoryMap)stateMonitor.getMemoryMap();
                        ESSConfig tempEssConfig = tempEssMemoryMap.getEssBitmap();
                        srcEssWwnn = tempEssConfig.getMachineWWNN();
                     } catch(Exception e) {
                        HWLog.log.exception(this, "handleBulkEvent(BulkEvent):" +
                                                  "Unexpected Exception getting ESS WWNN", e);
                     }
                  }
                  int srcLssNumber = sessionEvent.getLssNumber();
                  int srcSsid = sessionEvent.getSsid();
                  for (int volumeIndex=0; volumeIndex<tempSes.length; volumeIndex++) {
                     tempSessionAssets[volumeIndex] = new ESSVolumeIdentification(tempESSName, srcSsid, srcLssNumber,
                                                                                  tempSes[volumeIndex]);
                  }

                 // The event type is passed both into the member and into the event that wraps it.
                 theSessionMember = new ESSSessionMember(sessionEvent.getSessionType(), sessionEvent.getSessionNumber(),
                                                         tempESSName, srcEssWwnn, srcLssNumber, srcSsid, tempSessionAssets,
                                                         sessionEvent.getEventType());

                 tempSessionMemberEvent = new ESSSessionMemberEvent(sessionEvent.getEventType(), theSessionMember);
                 stateMonitor.sendEvent(tempSessionMemberEvent);
                  
                 HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                                    stateMonitor.getHardwareClient().getHardwareLocation() +
                                    ") Async Session Member Event: " + tempSessionMemberEvent);
               } else if (subEvt[index] instanceof AsyncPPRCStatusEvent) {
                  AsyncPPRCStatusEvent asyncSessionEvent = (AsyncPPRCStatusEvent)subEvt[index];
                  // Async PPRC status events become session events naming the master ESS and, when
                  // the event has one, the subordinate ESS.
                  tempSrcESS = ESSStateMonitor.buildEssName(asyncSessionEvent.getMasterESS().getEssType(),
                                                            asyncSessionEvent.getMasterESS().getEssSequence());
                  long masterWwnn = asyncSessionEvent.getMasterESS().getWWNN();
                  // Same fallback as for session members: a non-positive master WWNN is replaced
                  // from this monitor's ESS bitmap, and on any exception the original value is
                  // kept after logging.
                  if (masterWwnn <= 0) {
                     try {
                        /*___________________________________
                           Get the WWNN from the EssBitmap
                        __________________________________*/
                        ESSMemoryMap tempEssMemoryMap = (ESSMemoryMap)stateMonitor.getMemoryMap();
                        ESSConfig tempEssConfig = tempEssMemoryMap.getEssBitmap();
                        masterWwnn = tempEssConfig.getMachineWWNN();
                     } catch(Exception e) {
                        HWLog.log.exception(this, "handleBulkEvent(BulkEvent):" +
                                                  "Unexpected Exception getting source WWNN", e);
                     }
                  }

                  tempTargetESS = null;
                  // Without a subordinate ESS, the target name stays null and the target WWNN
                  // stays -1.
                  if (asyncSessionEvent.getSubordinateEss() != null) {
                     tempTargetESS = ESSStateMonitor.buildEssName(asyncSessionEvent.getSubordinateEss().getEssType(),
                                                                  asyncSessionEvent.getSubordinateEss().getEssSequence());
                  }

                  tempTargetWWNN = -1;
                  if (asyncSessionEvent.getSubordinateEss() != null) {
                     tempTargetWWNN = asyncSessionEvent.getSubordinateEss().getWWNN();
                     // A non-positive subordinate WWNN is looked up by ESS name through the
                     // hardware layer; if the lookup throws, the value read from the event is
                     // kept.
                     if (tempTargetWWNN <= 0) {
                        try {
                           /*____________________________________
                              Look up the WWNN through the hardware layer
                           ___________________________________*/
                           ESSHardwareLayer tempHwLayer = (ESSHardwareLayer) stateMonitor.getHardwareClient().getHardwareLayer();
                           tempTargetWWNN = tempHwLayer.findEssWwnn(tempTargetESS);
                        } catch(Exception e) {
                           HWLog.log.exception(this, "handleBulkEvent(BulkEvent):" +
                                                     "Unexpected Exception getting subordinate WWNN", e);
                        }
                     }
                  }

                  // State and fatal reason are passed through from the event unchanged.
                  ESSSession theSession = new ESSSession(asyncSessionEvent.getSessionType(),
                                                         tempSrcESS, masterWwnn,
                                                         asyncSessionEvent.getSessionNumber(),
                                                         asyncSessionEvent.getAsyncPprcState(),
                                                         asyncSessionEvent.getAsyncPprcFatalReason(),
                                                         tempTargetESS, tempTargetWWNN);
                  ESSSessionEvent tempAsyncSessionEvent = new ESSSessionEvent(asyncSessionEvent.getEventType(),
                                                                              theSession);
                  stateMonitor.sendEvent(tempAsyncSessionEvent);

                  HWLog.log.debug(this, "handleBulkEvent(BulkEvent)", "(" +
                                     stateMonitor.getHardwareClient().getHardwareLocation() +
                                     ") Async Session Event: " + tempAsyncSessionEvent);
               } else {
                  // Sub-events of any other class are traced and skipped, and the loop goes on
                  // with the next one.
                  HWLog.log.trace(this, "handleBulkEvent(BulkEvent)", "(" +
                                    stateMonitor.getHardwareClient().getHardwareLocation() +
                                    ") Unsupported Event: " + subEvt[index].toString());
               }
               break;
         }
      }
      return (true);
   }

   /**
    * Handle Connection Event
    *
    * @param theEvent Event that has occurred
    * @return boolean true if the event was handled; false otherwise
    */
   private boolean handleConnectionEvent(final EventConnection theEvent) {
      // Maps the connection event type to the device event type sent to the monitor. 100 becomes 2
      // and 101 becomes 1, both for the whole ESS; 110 becomes 4 and 111 becomes 3, each with an
      // LSS bitmap read from the event.
      int eventType = theEvent.getEventType();
      int[] lssBitmap = null;
      int deviceEventType;
      switch (eventType) {
         case 100:
            deviceEventType = 2;
            break;
         
         case 101:
            deviceEventType = 1;
            break;
            
         case 110:
            deviceEventType = 4;
            lssBitmap = theEvent.getLssBitmap();
            break;
            
         case 111:
            deviceEventType = 3;
            lssBitmap = theEvent.getLssBitmap();
            break;
         
         default:
            HWLog.log.warning(this, "handleEvent(Event)", "(" +
                              stateMonitor.getHardwareClient().getHardwareLocation() +
                              ") Invalid event type of " + eventType + " for the event " + 
                              theEvent.toString()); 
            // Unknown types are logged and reported as handled, so they are not retried.
            return true;
      }
      
      String tempESSName;
      // The ESS name comes from the configuration bitmap when both the memory map and the bitmap
      // exist, and otherwise from the server location mapping.
      ESSMemoryMap tempEssMemoryMap = (ESSMemoryMap)stateMonitor.getMemoryMap();
      if (tempEssMemoryMap == null) {
         HWLog.log.debug(this, "handleEvent(Event)", "(" +
                           stateMonitor.getHardwareClient().getHardwareLocation() +
                           ") The memory map is null: " + theEvent.toString());
         
         // fall back to the ESS name stored in the location mapping
         tempESSName = getEssNameFromDb();
         // Without a name no element ID can be built, so false is returned. run then puts the
         // event back at the head of the queue and retries it every 15 seconds, holding back later
         // events until a name can be found.
         if (tempESSName == null) {
            HWLog.log.warning(this, "handleEvent(Event)", "(" +
                              stateMonitor.getHardwareClient().getHardwareLocation() +
                              ") The ESS name was null; will not be able to send the event " + 
                              theEvent.toString());
            
            return false; // the event will be retried
         }
      } else {
         /*_____________________________________
          Get the ESS name from the bitmap
         ____________________________________*/
         ESSConfig tempEssConfig = tempEssMemoryMap.getEssBitmap();
         if (tempEssConfig == null) {
            HWLog.log.debug(this, "handleEvent(Event)", "(" +
                              stateMonitor.getHardwareClient().getHardwareLocation() +
                              ") The ESS configuration bitmap is null: " + theEvent.toString());
            
            // fall back to the ESS name stored in the location mapping
            tempESSName = getEssNameFromDb();
            if (tempESSName == null) {
               HWLog.log.warning(this, "handleEvent(Event)", "(" +
                              stateMonitor.getHardwareClient().getHardwareLocation() +
                              ") The ESS name was null; will not be able to send the event " + 
                              theEvent.toString());
               
               // Same retry path as a null memory map.
               return false;
            }
         } else {
            tempESSName = tempEssConfig.getEssName();
         }
      }
      
      // A null bitmap makes the event address the whole ESS element. This includes types 110 and
      // 111 when the event returns no bitmap: they then send type 4 or 3 for the ESS and take the
      // repopulate branch below.
      if (lssBitmap == null) {
         // all lss either available or lost

         String theElementID = ESSElementCreator.getEssElementID(tempESSName);
         stateMonitor.sendDeviceEvent(deviceEventType, theElementID);

         // device lost: report it and mark the ESS and its children as no longer alive
         if (deviceEventType == 1) {
            // Device type 1 comes only from connection event 101. Besides the device event, it
            // logs message IWNH1037E, drops the device from the memory map and sets the life of
            // the ESS element and its children to false in the element catalog.
            HWLog.log.message(this,"handleConnectionEvent()",
                              new CmdResult("IWNH1037E",
                              new String[] {theElementID, stateMonitor.getHardwareClient().getHardwareLocation()}));

            // When the memory map was null and the name came from the location mapping, there is
            // no map to update.
            if (tempEssMemoryMap != null) {
               tempEssMemoryMap.killDevice(tempESSName);
            }

            ElementCatalogResult tempECResult = CSM.getECMgr().updateLifeofSuperParentAndChildren(false, ESSElementCreator.getEssElementID(tempESSName));
            // A failed catalog update is only logged; the event still counts as handled.
            if (tempECResult.anyErrorMsgs()) {
               HWLog.log.error(this,"handleConnectionEvent()","Failed updating the life of the ESS "+tempESSName
                     +": "+tempECResult.toString());
            }
         } else {
            // Device types 2, 3 and 4 repopulate the catalog at once on this thread and also nudge
            // the populator thread for a later pass.
            stateMonitor.populateElementCatalog();
            ecPopulator.refresh();
         }
      } else {
         int len = lssBitmap.length;
         // Sends one device event per bitmap entry, passing each entry as-is to build an LSS
         // element ID. For example, entries {5, 7} send two events, one per LSS element; an empty
         // array sends none and leaves the catalog untouched.
         for (int cnt=0; cnt < len; cnt++) {
            stateMonitor.sendDeviceEvent(deviceEventType, 
                                         ESSElementCreator.getLssElementID(tempESSName, lssBitmap[cnt]));
         }
          
      }
      
      return true;
   }
   
   
   /**
    * Get the ESS name from the server location mapping of the hardware location
    * 
    * @return ESS name, or null if there is no mapping or its user name is UNKNOWN
    */
   private final String getEssNameFromDb() {
      // The lookup is keyed on the monitor's hardware location, and a missing mapping gives null.
      ServerLocationMapping tempLoc = ServerMappingHelper.getServerLocation(stateMonitor.getHardwareClient().getHardwareLocation());
      if (tempLoc == null) {
         return null;
      }
      
      // The literal UNKNOWN is treated like a missing name, so callers retry instead of building
      // element IDs from it.
      if ("UNKNOWN".equals(tempLoc.getUsername())) {
         return null;
      } else {
         return tempLoc.getUsername();
      }
   }

   /**
    * Convert the event type received from ESS into a reason code for a PairStateChangeEvent
    *
    * @param theEventSubtype Subtype of the event that has occurred
    * @return int the reason code for the event
    */
   private final static int convertEventSubtypeToPairEventReason(int theEventSubtype) {
      // Subtypes 0 to 4 pass through unchanged, and any other value, negatives included, becomes
      // -1.
      switch (theEventSubtype) {
         case 0:
            return 0;

         case 1:
            return 1;

         case 2:
            return 2;

         case 3:
            return 3;

         case 4:
            return 4;

         default:
            return -1;
      }
   }

   /**
    * The thread has started
    */
   public void run() {
      HWLog.log.info(this, "run()", "(" +
                       stateMonitor.getHardwareClient().getHardwareLocation() +
                       ") Starting up event handler...");
      threadRunning = true;

      while(threadRunning) {
         // The inner loop rechecks threadRunning, so after a stop any events still in the list are
         // left unhandled.
         while(eventList.size() > 0 && threadRunning) {
            Event theEvent;
            boolean eventResult;

            // Events are taken from the head, so they are handled in arrival order; only this
            // thread removes, so the list cannot empty between the size check and the remove.
            theEvent = (Event)eventList.remove(0);
            HWLog.log.trace(this, "run()", "(" +
                              stateMonitor.getHardwareClient().getHardwareLocation()
                              + ") Event has occured: " + theEvent.toString());
            
            try {
               // Any Throwable, including Errors, is caught so one bad event cannot end the loop;
               // such an event counts as handled and is discarded.
               eventResult = handleEvent(theEvent);
            } catch (Throwable e) {
               HWLog.log.exception(this, "run():" + "Unknown Exception " +
                                                    "from handleEvent(..)", e);
               // we don't want the event thread ever to be shut down
               eventResult = true;
            }
            HWLog.log.trace(this, "run", "returned from handling event: eventResult=" + eventResult);
            // Only a false result triggers a retry. The event goes back to index 0, ahead of
            // anything queued meanwhile, and the 15-second sleep paces the attempts.
            if (!eventResult) {
               // Put the event back at the front so it is handled again next
               eventList.add(0, theEvent);
               HWLog.log.debug(this, "run()", "("+stateMonitor.getHardwareClient().getHardwareLocation() + 
                                  ") Event failed to send; will try again: theEvent=" + theEvent.toString());
               try {
                  sleep(15000); // Sleep for 15 seconds if previously failed
               } catch(InterruptedException e) {
                  // doesn't matter if the thread is interrupted; we just want to wait
               }
            }
         }
         /*_____________________________________
          nothing in the list to process;
          wait until something is added to it
          and then recycle through the loop
         ____________________________________*/
         eventAdded.callWait();
      }

      HWLog.log.info(this, "run()", "("+stateMonitor.getHardwareClient().getHardwareLocation() +
                     ") Event handler has been shut down");
   }

   /**
    * Stop the event handling thread
    */
   public void stopThread() {
      // The flag is cleared before the wake-up, so run sees a false loop condition when it wakes.
      // It finishes the event in hand, or its retry sleep, and leaves both loops.
      threadRunning = false;
      eventAdded.callNotify();  // wake up the wait, if we are in one and return

      // The populator is stopped as well, since this handler's constructor started it.
      ecPopulator.stopThread();
   }
      
     
   /**
    * Inner thread that repopulates the monitor's element catalog on a timer. refresh and
    * stopThread set its flags under this object's lock and call notifyAll to cut short any wait in
    * run.
    */
   class ConfigEventPopulator extends Thread {
      /**
       * Set by refresh and cleared by run when it starts a new cycle because of it.
       */
      private boolean refreshEvent = false;
      /**
       * True after a cycle that was not begun by a refresh; when a five-minute wait ends with it
       * still set and no refresh pending, run blocks until the next refresh or stop.
       */
      private boolean firstRound = false;
      /**
       * Separate from the outer handler's flag; only this populator's loop reads it.
       */
      private boolean threadRunning = false;
    
      ConfigEventPopulator () {
         super("ESSConfigPop");
      }
      
      /**
       * Run
       */
      public void run() {
          int ii = 0;
          threadRunning = true;
          refreshEvent = false;
          // The first cycle counts as a first round, so without any refresh the thread populates
          // once and then idles.
          firstRound = true;
          while(threadRunning) {
              try {
                  // Ten 6-second sleeps give a 60-second delay before each population. The stop
                  // flag is checked after each sleep, so stopThread takes effect within about 6
                  // seconds; notifyAll does not cut a sleep short.
                  for (ii = 0; ii < 10; ii++) {
                     sleep(6000); //waiting 1 minute (10 * 6 seconds)
                     if (!threadRunning) {
                        return;
                     }
                  }
              } catch (Exception ex) {
                  HWLog.log.exception(this,"handleEvent: unexpected exception during sleep", ex);
                  // continue on
              }
              
              // The lock is held from the stop check through the population and the waits, so
              // refresh calls from the event handler thread block while a population runs here,
              // until run releases the lock by waiting.
              synchronized(this) {
                  if (!threadRunning) {
                     return;
                  }
                  stateMonitor.populateElementCatalog();
                  try {
                     HWLog.log.trace(this,"ConfigEventPopulator", "wait 5 minutes and refresh again");
                     // 5 * 6 * 10000 ms is 300000 ms, or five minutes; refresh or stopThread ends
                     // this wait early through notifyAll.
                     wait(5 * 6 * 10000);
                  } catch (Exception ex) {
                     HWLog.log.exception(this,"handleEvent: unexpected exception during wait", ex);
                     // continue
                  }
                  // With no refreshes, the thread waits 60 s, populates, waits five minutes, finds
                  // firstRound still true and blocks in wait. A refresh during the five-minute
                  // wait takes the first branch instead: both flags are cleared and the loop goes
                  // straight back to the 60-second delay and another population.
                  if (refreshEvent || firstRound) {                     
                     if (refreshEvent) {
                        refreshEvent = false;                        
                        firstRound = false;
                        continue;
                     } else if (threadRunning) {
                         try {
                             HWLog.log.trace(this,"ConfigEventPopulator", "wait for new refresh event");
                             // This wait does not clear refreshEvent, so the refresh that ends it
                             // is still pending when the next five-minute wait finishes, and that
                             // cycle then takes the clearing branch above.
                             wait();
                         } catch (Exception ex) {
                             HWLog.log.exception(this,"handleEvent: unexpected exception during wait all", ex);
                             // continue
                         }
                     }
                  } else {
                     // Reached when neither flag is set, that is after a cycle begun from a
                     // cleared refresh saw no new refresh in its five-minute wait. It populates
                     // once more and sets firstRound, so the next cycle ends in the indefinite
                     // wait unless a refresh arrives first.
                     HWLog.log.trace(this,"ConfigEventPopulator", "Invoking populateElementCatalog");
                     stateMonitor.populateElementCatalog();
                     refreshEvent = false;
                     firstRound = true;
                  }
              }
          }
      }     
      /**
       * Called from the event handler thread for configuration and LSS update events, and for
       * connection events other than device type 1.
       */
      public synchronized void refresh() {
          refreshEvent = true;
          notifyAll();
      }      
      
      /**
       * notifyAll ends any current wait at once; if run is in its sleep loop, it sees the cleared
       * flag after the current 6-second sleep.
       */
      public synchronized void stopThread() {
          threadRunning = false;
          notifyAll();
      }
   }
}
