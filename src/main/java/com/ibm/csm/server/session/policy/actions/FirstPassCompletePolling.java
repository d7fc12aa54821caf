/*
 * Polls the hardware until every copy pair of one session sequence has left the first-pass state,
 * then sends a state change event to the session's state manager. Each round looks up the state
 * manager and sequence info, queries the pairs of each ESSMM or ESSHSIB driver in the sequence
 * direction, and sleeps between rounds. One counter is shared by mismatched query results and
 * thrown exceptions, and it ends polling after repeated failures. removeAsRunningAction runs in a
 * finally block once polling stops.
 */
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
import java.util.Iterator;

public class FirstPassCompletePolling extends ThreadAction {
  /**
   * Pause in milliseconds between polling rounds and after a failed round, which is 15 seconds.
   */
  private static final long DEFAULT_WAIT_TIME = 15000;

  // consecutive failed queries after which polling stops (100 polls at the wait time is 25 minutes)
  private static final long DEFAULT_NUM_FAILED_QUERIES = 100;


  private static final String ACTION_NAME = "FirstPassCompletePolling";
  
  public FirstPassCompletePolling(String sessionName, String sequenceName){      
    // The thread action name joins the action, session and sequence names, for example
    // FirstPassCompletePolling:S1:H1.
    super(sessionName, sequenceName, ACTION_NAME + ":" + sessionName + ":" + sequenceName);        
    RMLog.log.entry(this, ACTION_NAME, sequenceName);   
    RMLog.log.exit(this, ACTION_NAME); 
  }
  
  /**
   * Runs the polling loop. Any exception that escapes the inner handler, including an interrupt
   * during the sleep inside that handler, is logged by the outer catch.
   */
  public void work(){             
    try{
      RMLog.log.entry(this, "work", "starting polling for first pass complete on session " + super.getSessionName() + " and sequence " + super.getSequenceName());

      boolean continuePolling = true;
      // Counts consecutive mismatched or failed queries; reset whenever a driver's query returns one
      // relationship per pair.
      int numFailedQueries = 0;

      while(continuePolling){
        try{
                  
          // Looked up again on each round, so a session or sequence that has disappeared ends
          // polling on the next pass without sending the event.
          StateMgr myStateMgr = CSM.getSessionMgr().getSessionStateMgr(super.getSessionName());
          if(myStateMgr != null){
            SequenceInfo seq = myStateMgr.getSequenceInfo(super.getSequenceName());
            if(seq != null){
              
              // get the sequence direction
              boolean seqDirection = seq.getSeqDirection();
              
              // if any of the pairs are not completed, we need to keep polling
              boolean continuePolling2 = false;

              // With no drivers, or none of a polled control class, the flag stays false and the
              // completion event fires on the first round.
              Collection drivers = SessionDBCmdHandler.findDriversBySequence(super.getSequenceName(), super.getSessionName());
  
              Iterator driverIterator = drivers.iterator();                    
              // The loop stops at the first driver with an unfinished pair, so later drivers are
              // not queried in that round.
              while (driverIterator.hasNext() && !continuePolling2){
              
                DriverLocal myDriverLocal = (DriverLocal) driverIterator.next();            
                        
                // only ESSMM and ESSHSIB drivers are polled
                if(!myDriverLocal.getControlClass().equals("ESSMM")
                    && !myDriverLocal.getControlClass().equals("ESSHSIB")){              
                  continue;
                }                                    
                                      
                ESSMMDriver myDriver = (ESSMMDriver) myDriverLocal.getCgInfo();  
                
                RMLog.log.trace(this, "work", "checking driver " + myDriverLocal.getDriverName());
  
                // query for the pairs we want to retrieve
                Collection myPairLocals = SessionDBCmdHandler.findPairsByDriver(myDriverLocal.getDriverName(), super.getSessionName(), myDriverLocal.getSequenceName());
                // Each pair record is wrapped in a PairExtended for the hardware query.
                Collection pairExtendeds = new ArrayList();                    
                Iterator driverLocalsIterator = myPairLocals.iterator();     
                while(driverLocalsIterator.hasNext()){ pairExtendeds.add(new PairExtended((PairLocal) driverLocalsIterator.next())); }
                  
                Collection relationships = myDriver.hwQueryPairs(true, seqDirection, pairExtendeds).values();
                // A result with one relationship per pair counts as a good query. Any other count
                // is treated as a failure.
                if(pairExtendeds.size() == relationships.size()){
                
                  numFailedQueries = 0;
                  Iterator pairIterator = relationships.iterator();
                  // Stops at the first relationship still in copy mode 17, so the remaining
                  // relationships are not checked.
                  while(pairIterator.hasNext() && !continuePolling2){
                  
                    Relationship curRel = (Relationship) pairIterator.next();
                    
                    Iterator copyModeIterator = curRel.getAllCopyModes().iterator();
                    RMLog.log.trace(this, "work", "Listing copy modes");
                    
                    while(copyModeIterator.hasNext()){
                      RMLog.log.trace(this, "work", "** " + (String) copyModeIterator.next() + " **");
                    }                                          
                          
                    // copy mode 17: first pass still in progress
                    if(curRel.hasCopyMode(17)){
                      RMLog.log.trace(this, "work", "pair with source " + curRel.getSource().toString() + " and target " + curRel.getTarget().toString() + " has not completed first pass");
                      continuePolling2 = true;                            
                    }                              
                  }                                  
                                      
                }else{
                  RMLog.log.trace(this, "work", "there was a problem querying the pairs...number of consecutive failed queries is " + numFailedQueries);
                  
                  // After the increment, counts 1 through 99 keep polling. At 100 the flag stays
                  // false, so the completion event below still fires.
                  numFailedQueries++;                  
                  if(numFailedQueries < DEFAULT_NUM_FAILED_QUERIES){
                    continuePolling2 = true;
                  }                  
                  // Leaves the driver loop, so no later driver is queried after a failed one.
                  break;
                } 
              }                     
              
              // The event name is the sequence name plus a suffix, so sequence H1 sends
              // H1_FIRST_PASS_COMPLETE.
              if(!continuePolling2){
                // first pass is complete on all of the pairs in this sequence, or too many queries failed
                myStateMgr.processEvent(new StateChangeEvent(super.getSequenceName() + "_FIRST_PASS_COMPLETE"));
                continuePolling = false;                                                                                
              }
  
              if(continuePolling){
                // sleep for the wait time and poll for completion again
                Thread.sleep(DEFAULT_WAIT_TIME);
              }
                  
            }else{
              RMLog.log.trace(this, "work", "INVALID SEQUENCE");          
              break;
            }  
          }else{
            RMLog.log.trace(this, "work", "SESSION HAD NO STATEMGR!!!!");
            break;
          }                                    
          
        }catch(Exception e){        
          RMLog.log.exception(this, "work", e);
          numFailedQueries++;
          if(numFailedQueries >= DEFAULT_NUM_FAILED_QUERIES){
            break;
          }
          Thread.sleep(DEFAULT_WAIT_TIME);
        }            
      }    
                    
      RMLog.log.exit(this, "work", "completed polling for first pass complete on session " + super.getSessionName() + " and sequence " + super.getSequenceName());    
    }catch(Exception e){
      RMLog.log.exception(this, "exception", e);      
    }finally{
      // Runs on every exit path: after the event fires, after polling gives up, or after an
      // exception escapes.
      removeAsRunningAction();              
    }            
  }
}
