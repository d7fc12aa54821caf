package com.ibm.csm.server.session.policy.actions;

import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.ESSMMDriver;
import com.ibm.csm.server.session.driver.internal.PairExtended;
import com.ibm.csm.server.session.events.StateChangeEvent;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * This class represents a thread that is started when the sequence in a multi-driver session is ready to change its H1-H2 direction. The thread will monitor for the Out-Of-Sync tracks to reach zero.
 * OOS Tracks refer to any tracks that have been written to H1 and have not been propagated to H2. The class is a real thread which can be called repeatedly until the requirement for the polling has
 * completed.
 * 
 * @see ThreadAction
 * 
 * 
 */
public class OOSDrainedPolling extends ThreadAction {
   /** The time interval, in milliseconds, that will elapse between TPC-R queries of the OOS tracks for the pairs in the sequence. */
   private static final long DEFAULT_WAIT_TIME = 15000;

   /**
    * Constructor. Creation of this object starts the external thread instance associated with it.
    * 
    * @param sName Name of session that contains the pairs for the sequence that is being monitored.
    * @param sequenceName Name of sequence whose OOS tracks are being monitored to indicate that propagation to H2 is complete.
    */
   public OOSDrainedPolling(String sName, String sequenceName) {
      // Uses the two-argument constructor, so no action name is registered and the thread is
      // queued right away.
      super(sName, sequenceName);
      RMLog.log.entry(this, "OOSDrainedPolling", sequenceName);
      RMLog.log.exit(this, "OOSDrainedPolling");
   }

   /**
    * This method is invoked when the thread is started for as long as there are OOS tracks for the pairs in the sequence. It loops until all the pairs have zero OOS tracks. The pairs are queried
    * based on the 'direction' indicator in the SequenceInfo object. A state change event is set to the statemgr for the session if OOS drain is complete.
    */
   public void work() {
      RMLog.log.entry(this, "work", "starting polling for OOS drained complete on session " + getSessionName() + " and sequence " + getSequenceName());

      /** Loop until the sequence's drain-complete state is reached or the session or sequence is not found. */
      boolean waiting = true;
      // The loop also ends through the breaks for a missing state manager or sequence; an
      // exception is logged and the loop retries after sleeping.
      while (waiting) {
         try {
            StateMgr sessionStateMgr = CSM.getSessionMgr().getSessionStateMgr(this.getSessionName());
            if (sessionStateMgr != null) {

               SequenceInfo seqInfo = sessionStateMgr.getSequenceInfo(this.getSequenceName());
               if (seqInfo != null) {

                  /** Get the direction of the sequence. */
                  boolean seqDirection = seqInfo.getSeqDirection();

                  boolean oosTrackFound = false;

                  /** Each driver for the sequence is checked. */
                  Collection<DriverLocal> seqDrivers = SessionDBCmdHandler.findDriversBySequence(this.getSequenceName(), this.getSessionName());
                  for (Iterator<DriverLocal> driverIter = seqDrivers.iterator(); driverIter.hasNext();) {
                     DriverLocal localDriver = driverIter.next();
                     // Only metro mirror drivers report out-of-sync tracks; other control classes
                     // in the sequence are ignored.
                     if (!localDriver.getControlClass().equals("ESSMM")) {
                        /** The composite check is only for MM driver ... next */
                        continue;
                     }

                     ESSMMDriver mmDriver = (ESSMMDriver)localDriver.getCgInfo();
                     String driverName = localDriver.getDriverName();

                     RMLog.log.trace(this, "work", "checking driver " + driverName);

                     /** Get each pair in the driver */
                     Collection<PairLocal> pairs = SessionDBCmdHandler.findPairsByDriver(driverName, this.getSessionName(), localDriver.getSequenceName());
                     Collection<PairExtended> extendedPairs = new ArrayList<PairExtended>();
                     for (Iterator<PairLocal> pairIterator = pairs.iterator(); pairIterator.hasNext();) {
                        PairLocal currentPair = pairIterator.next();
                        PairExtended pairExtended = new PairExtended(currentPair);
                        extendedPairs.add(pairExtended);
                     }

                     /**
                      * It may be that the driver mode for the pairs in this sequence is one that supports OOS (i.e metro mirror). The pairs in the sequence must be queried so their track out-of-sync counts
                      * can be determined.
                      */
                     Hashtable pairRelationships = mmDriver.hwQueryPairs(true, seqDirection, extendedPairs);
                     Hashtable primaryRelationships = null;

                     // Keys are the queried PairExtended objects, so a key count smaller than the
                     // pair count means some pairs had no result.
                     Set preferredPathKeysSet = pairRelationships.keySet();

                     /**
                      * If there was a problem encountered by the driver while querying the pairs their out-of-sync tracks value cannot be accurately determined. no sense in checking any further drivers
                      */
                     if (extendedPairs.size() != preferredPathKeysSet.size()) {
                        RMLog.log.trace(this, "work", "there was a problem querying the pairs");
                        // The tracks are unknown, so the pass is treated as not drained and the
                        // pairs are queried again after the wait.
                        oosTrackFound = true;
                        break;
                     }

                     for (Iterator iterator = preferredPathKeysSet.iterator(); iterator.hasNext();) {
                        PairExtended pair = (PairExtended)iterator.next();
                        Relationship currentPrefRel = (Relationship)pairRelationships.get(pair);

                        Relationship updatedRelationship = currentPrefRel;

                        // A Defined state on the preferred path gives no usable count, so the
                        // other direction is queried once per driver and reused for later pairs.
                        if (currentPrefRel.getPairState().equals("Defined")) {
                           if (primaryRelationships == null) {
                              primaryRelationships = mmDriver.hwQueryPairs(false, seqDirection, extendedPairs);
                           }
                           if (primaryRelationships != null) {
                              Relationship currentPrimaryRel = (Relationship)primaryRelationships.get(pair);
                              if (currentPrimaryRel != null) {
                                 updatedRelationship = currentPrimaryRel;
                              }
                           }
                        }

                        // Defined pairs never hold up the drain, even when they report out-of-sync
                        // tracks.
                        if (updatedRelationship.getNumberOutOfSync() > 0 && !updatedRelationship.getPairState().equals("Defined")) {
                           RMLog.log.trace(this, "work", "pair with source "
                                 + updatedRelationship.getSource().toString() + " and target " + updatedRelationship.getTarget().toString()
                                 + " has not drained its oos");
                           oosTrackFound = true;
                           break;
                        }
                        else {
                           RMLog.log.trace(this, "work", "pair with source "
                                 + updatedRelationship.getSource().toString() + " and target " + updatedRelationship.getTarget().toString() + " state is "
                                 + updatedRelationship.getPairState());
                        }
                     }

                     if (oosTrackFound) {
                        // One undrained pair is enough to wait, so the remaining drivers are not
                        // queried this pass.
                        break;
                     }
                  }

                  /** No pair with outOfSyncTracks value greater than zero was found. */
                  if (!oosTrackFound) {
                     /** Set the state machine so the session can move forward. */
                     sessionStateMgr.processEvent(new StateChangeEvent(this.getSequenceName() + "_OOS_DRAIN_COMPLETE"));
                     waiting = false;
                  }
                  // Sleeps 15 seconds between passes only while still waiting; the completion pass
                  // ends with no delay.
                  if (waiting) {
                     Thread.sleep(DEFAULT_WAIT_TIME);
                  }
               }
               else {
                  RMLog.log.trace(this, "work", "INVALID SEQUENCE");
                  break;
               }
            }
            else {
               RMLog.log.trace(this, "work", "SESSION HAD NO STATEMGR!!!!");
               break;
            }
         }
         catch (Exception e) {
            RMLog.log.exception(this, "work", e);
            try {
               Thread.sleep(DEFAULT_WAIT_TIME);
            }
            catch (InterruptedException ie) {
               RMLog.log.exception(this, "work", ie);
            }
         }
      }
      RMLog.log.exit(this, "work", "completed polling for oos drain complete on session " + getSessionName() + " and sequence " + getSequenceName());
   }
}
