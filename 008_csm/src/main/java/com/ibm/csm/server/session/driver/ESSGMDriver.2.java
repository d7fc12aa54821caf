package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.hw.base.ess.ManageAsyncPPRCFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.QueryAsyncPPRCStatusResult;
import com.ibm.csm.common.options.MaxCGDrainTimeOption;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.options.XDCCoordinationIntervalOption;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ContinuousCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.iface.MMInterface;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;
import com.ibm.csm.server.session.policy.actions.GMJoinedPolling;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Global Mirror driver that starts the H1-H2 and H2-J2 sequences of a session as one unit. It
 * first flashes every BC driver, then starts every AB driver, and then starts or resumes the
 * master. Its state values 0, 2, 3 and 4 are set and tested by the code below.
 */
public class ESSGMDriver extends ESSBaseDriver implements MMInterface {

  /**
   * Holds the master box, LSS, SSID and control paths chosen for this session. A null value, or a
   * null master, makes start set up a new master.
   */
  public ESSGMMasterSelector masterSelection;

  // value for the ESS session id used on all hardware command
  int essSessionID = 2;

  /**
   * Set when a terminate of the master is still owed after a failed pair create. The next start
   * must terminate the master before anything else, and it stops if that terminate fails.
   */
  boolean createPairTermFailed = false;
  /**
   * Stays true after a terminate of the master until a query shows no masters on the master LSS,
   * or until a start completes. While it is true, start flashes all pairs again instead of only
   * new pairs.
   */
  boolean masterTerminatePending = false;
  /**
   * While this is true, start keeps querying the master and returns IWNR2722E until the master
   * reports state 2.
   */
  boolean masterPausePending = false;
  /**
   * Set when an earlier terminate of the master failed. Start retries the terminate, and only a
   * success clears this flag and the stored consistency group name.
   */
  boolean masterTerminateFailed = false;

  // sequences used to look up the AB and BC drivers
  public String xdRelationshipSeq = "H1-H2";
  public String fcRelationshipSeq = "H2-J2";

  /**
   * When true, the next start uses the full flash flags rather than FLASH_NEW_PAIRS_ONLY. A start
   * that succeeds resets it.
   */
  private boolean newStartNecessary = false;

  // ***************************************************************************************************************
  // 	    Start the pairs
  // ***************************************************************************************************************
  private CmdResult[] start (Collection pairs, CmdFlags CmdFlags, String state) throws ControlException
  {
    // Runs the whole start sequence for the session. The order is: deal with a fatal or
    // pending-terminate master, load the Global Mirror options, find or build the master, flash
    // BC, start AB, start or resume the master, and record the result for each pair. A driver
    // found in the reversed direction goes to startReverse instead. An exception thrown by the BC
    // flash or the AB start passes straight to the caller.
    RMLog.log.entry (this, "start(DriverLocal,Collection)" );
    Hashtable subResults = null;
    Hashtable flashsubResults = null;

    Hashtable boxes = new Hashtable();
    Hashtable lss = new Hashtable();
    ESSBaseDriver cgInfo = null;

    ArrayList boxSubed = new ArrayList();

    boolean booted = false;
    // The state string becomes a date for the ResultPackage, and it is also passed unchanged to
    // every sub-driver flash and start.
    Date j2Date = RMUtil.parseFormattedDate(state);

    CopyRules copyrules = null;

    // a reversed sequence direction is started by startReverse
    try
    {

      // If the direction cannot be looked up, the exception is only logged and the forward start
      // goes on.
      if (SessionDBCmdHandler.findSequenceDirection(sessionName,getDriver().getSequenceName()) == false)
      {

        return startReverse(pairs,CmdFlags,state);
      }
    }
    catch (Exception e){
      RMLog.log.exception(this, "exception determining driver direction", e);
    }

    ArrayList CopyResults = new ArrayList();

    String tmpsubKey = null;
    String conGroupName = null;

    ResultPackage rp = new ResultPackage(pairs,j2Date);

    //  Save the session's HW CG name by getting it here.
    conGroupName = SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);

    // ****** AB subordinate start results ******
    subResults = new Hashtable();

    // ********* BC flash results **********
    flashsubResults = new Hashtable();

    RMLog.log.trace(this, "Start", "state of GM is " + getState() );
    if (masterSelection != null)
    {
      RMLog.log.trace(this, "start", masterSelection.toString());
    }

    // a fatal master has to be terminated before the start can go on
    if (getState() == 4)
    {
      RMLog.log.trace(this, "start", "master is fatal so attempt the termiante");
      // attempt a terminateMaster.
      // If we fail to terminate the master, fail the start.
      CmdResult[] tmpResults = terminateMaster();
      // An empty result array counts as a successful terminate.
      if (tmpResults.length > 0)
      {
        if (tmpResults[0].getResultType() != 0)
        {
          RMLog.log.trace(this, "start", "terminate failed rc = " +tmpResults[0].getInserts()[5] );
          // Insert 5 is the hardware return code.
          if ((tmpResults[0].getMsgKey().equals("IWNR2700E")) &&
                  ("0fd2".equals(tmpResults[0].getInserts()[5])))
          {
            RMLog.log.trace(this, "start", "terminate failed with a 0fd2 so treat this as successful" );
          }
          else
          {
            RMLog.log.trace(this, "Start terminateMaster failed during start...can not continue cause master was fatal"," 2700E should have been issued  " + tmpResults[0].toString());
            return tmpResults;
          }
        }
      }
      // The master may still be on the hardware after the terminate, so flag it. This flag also
      // turns off the shadowing join below.
      masterTerminatePending = true;
      SessionDBCmdHandler db = null;
      try
      {
        db = new SessionDBCmdHandler();

        // The pairs of this driver go back to Defined with IWNR2023I as their last result, because
        // they have to be started again from the beginning.
        db.updatePairInfoByDriver(sessionName, driverName, "Defined", true, "", false, false,true,new CmdResult("IWNR2023I", new String[0]), true,sequenceName);

      }
      catch (CSMDBException csme)
      {
        RMLog.log.exception(this, "deletePair: exception modifying pair info", csme);
      }
      finally
      {
        if (db != null)
        {
          try
          {
            db.close();
          } catch (CSMDBException db2e)
          {
            RMLog.log.exception(this, "deletePair: exception closing connection", db2e);
          }
        }
      }

      // booted makes the BC flash take in all pairs, not only new ones.
      booted = true;
    }

    // check to see if a previous terminate master failed and if so
    // then retry the terminate master code
    if (masterTerminateFailed == true)
    {
      if ((masterSelection != null) && (masterSelection.getMaster() != null))
      {
        RMLog.log.trace(this, "start", "masterTerminateFailed is true and masterSelection is not null");
        CmdResult[] termRes = terminateMaster();
        if (termRes.length > 0 && termRes[0].getResultType() != 0)
        {
          // a failure occured
          masterTerminateFailed = true;
          RMLog.log.trace(this, "ERROR***2700E  recover  ", " terminateMaster failed  " + termRes[0].toString() );
        }
        else
        {
          // all is well reset flags and continue
          masterTerminateFailed = false;
          RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 0");
          conGroupName = null;
          // State 0 together with a null conGroupName sends this start down the path that builds a
          // new master.
          setState(0);
          RMLog.log.trace(this, "start", " succeeded in terminating master session");

          RMLog.log.trace(this, "start", "$$$$$$$$$ setting conGroupName to null  $$$$$$$$$$$$$$ ");
          SessionDBCmdHandler db = null;
          try
          {
            db = new SessionDBCmdHandler();
            db.updateDriverHWCGName(driverName, sessionName,  null, sequenceName);

          }
          catch (CSMDBException csme)
          {
            RMLog.log.exception(this, "pause: exception modifying pair info", csme);
          }
          finally
          {
            if (db != null)
            {
              try
              {
                db.close();
              } catch (CSMDBException db2e)
              {
                RMLog.log.exception(this, "pause: exception closing connection", db2e);
              }
            }
          }
        }
      }

    }

    // Check for recovering before determining master
    int failRecov = 0;
    failRecov = checkRecovering(pairs);
    // If any pair is still recovering, the start is refused with IWNR2726E, and the count of such
    // pairs is given as the insert.
    if (failRecov > 0)
    {
      RMLog.log.trace(this, "Start", " 2726E recovery pending for " + failRecov +" number of pairs ");
      return messagesArrayCreate("IWNR2726E",new String[]{ Integer.toString((failRecov))});
    }

    if (createPairTermFailed  == true)
    {
      CmdResult[] termRes = terminateMaster();
      // An empty result array is treated as a failure here, unlike the check above. That means
      // termRes[0] is read even when the array is empty.
      if (termRes.length <= 0 || termRes[0].getResultType() != 0)
      {
        // a failure occured
        RMLog.log.trace(this, "Start terminateMaster failed during start"," 2700E should have been issued  " + termRes[0].toString());
        return termRes;
      }
      createPairTermFailed = false;
      masterTerminatePending = true;
    }

    RMLog.log.trace(this, "start", "get the state mgr to retrieve the GM options");

    // Each option is first looked up under its name with the sequence name appended, and then
    // under the bare name. If both are missing, the value already held by this driver stays as it
    // is.
    copyrules =  CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules();
    MaxCGDrainTimeOption gmMaxCGDrain = (MaxCGDrainTimeOption)copyrules.getOptions().get("MaxCGDrainTime"+sequenceName);
    if (gmMaxCGDrain == null){
       gmMaxCGDrain =(MaxCGDrainTimeOption)copyrules.getOptions().get("MaxCGDrainTime");
    }
    if (gmMaxCGDrain != null)
    {
      this.setmaxCGDrain(gmMaxCGDrain.getCroosin_timer());
    }else
    {
    RMLog.log.trace(this, "Start ", " got a null maxCGDrain ");
    }

    XDCCoordinationIntervalOption xdcCoord = (XDCCoordinationIntervalOption)copyrules.getOptions().get("XDCCoordinationInterval"+sequenceName);
    if (xdcCoord == null){
       xdcCoord =(XDCCoordinationIntervalOption)copyrules.getOptions().get("XDCCoordinationInterval");
    }
    if (xdcCoord != null)
    {
      this.setmaxXDCCoordTime(xdcCoord.getChillin_timer());
    }else
    {
    RMLog.log.trace(this, "Start ", " got a null xdcCoord ");
    }

    RPOOption rpo = (RPOOption)copyrules.getOptions().get("RPO"+sequenceName);
    if (rpo == null){
       rpo =(RPOOption)copyrules.getOptions().get("RPO");
    }
    if (rpo != null)
    {
      this.setCGInterval(rpo.getDesiredRPO());
    }else
    {
    RMLog.log.trace(this, "Start ", " got a null rpo ");
    }
    RMLog.log.trace(this, "start", "done getting GM options now get sequence pairs");
    Collection sequenceAB = SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName);
    Collection sequenceBC = SessionDBCmdHandler.findDriversBySequence(fcRelationshipSeq,sessionName);

    // One entry per AB driver. Its cgInfo gives the source box, LSS and SSID.
    Iterator pairsAB = sequenceAB.iterator();

    RMLog.log.trace(this, "Start ", "number of AB drivers " + sequenceAB.size() + "number of BC drivers " + sequenceBC.size());

    // check to see if there is anything being shadowed for this driverName,
    // if so this start only joins the shadowed pairs
    int foundShadow = 0;
    foundShadow = SessionDBCmdHandler.findNumPairsInDriverByShadowing(sessionName,driverName, sequenceName,true);
    boolean nonGlobalCopyJoin = false;
    // Pairs that are already shadowing mean the existing master can be joined without being
    // restarted. A pending terminate rules this out, because the master has to be started again
    // anyway.
    if (foundShadow > 0 && masterTerminatePending != true)
    {
      nonGlobalCopyJoin = true;
    }
    // build up our hashtable of source boxes and their LSSs
    while (pairsAB.hasNext()) {
      DriverLocal driverAB = (DriverLocal) pairsAB.next();
      cgInfo = (ESSBaseDriver)driverAB.getCgInfo();
      String sourceBox =   cgInfo.sourceBox;
      String sourceLSS = Integer.toString(cgInfo.sourceLSS);
      String sourceSSID = Integer.toString(cgInfo.sourceSSID);
      RMLog.log.trace(this, "start", "adding for box " +sourceBox + " LSS "+ sourceLSS+" with SSID "+sourceSSID);

      lss = (Hashtable)boxes.get(sourceBox);

      if (lss == null)
      {
        // Never found LSS hash so make one
        lss = new Hashtable();
        lss.put(sourceLSS,sourceSSID);
        // Add LSS hash to box hash
        boxes.put(sourceBox,lss);

        RMLog.log.trace(this, "Start ", "adding new box to hash table " + sourceBox +
        ", source LSS = " + sourceLSS + ", source SSID = " + sourceSSID);
      } // if lss null
      else
      {
        // Box already in hash. Add source LSS to box LSS hash
        lss.put(sourceLSS,sourceSSID);
        RMLog.log.trace(this, "Start ", "existing box on hash table " + sourceBox +
        ", source LSS = " + sourceLSS + ", source SSID = " + sourceSSID);
      } // end else
    } // end while pairs
    // lss is the table of the last box handled, so this total is not summed over all boxes. If
    // there are no AB drivers, lss is the empty table made at the start.
    RMLog.log.trace(this, "Start ", "Hash tables built. Total Source boxes = " + boxes.size() +
    ", total source LSSs = " + lss.size());

    // The existing master is reused only if the consistency group name is stored and a master is
    // known. In every other case, the code falls through to building a new master.
    if (conGroupName != null && masterSelection != null && masterSelection.getMaster() != null)
    {
      // There is a concurrent name on the session, so a master already exists.
      if (nonGlobalCopyJoin == false)
      {
        // issue a resume to start the cg timer running
        RMLog.log.trace(this,"Start group name exists, ", "but driver is not shadowing, may need to resume.");
        // get a list of what is expected to be in this session and set up master comms

        masterSelection.setBoxNotSubsList(SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName));
        if (masterSelection.setupMasterConnection(boxes,sessionName,null,rp,this) == false)
        {
          // Master is null again we could not determine which one so just fail the command
          RMLog.log.trace(this,"Start could not determine master.","Master is still null, start can not continue.");
          rp.setAllMsgs("IWNR2707E", new String[]{Integer.toString(essSessionID)});
          return rp.cmdExit();
        }
        // Check if Master_Terminate_Pending is still set by querying for masters
        // on the master LSS.  If there are none, clear the flag.
        if (masterTerminatePending == true)
        {
          RMLog.log.trace(this, "Start", "masterTerminatePending was on");
          // The loop runs only once, with i equal to 1. If the query fails, the messages are set
          // on rp but the start goes on.
          for (int i=1; i<2; i++)
             {
              QueryAsyncPPRCStatusResult queryRes = null;
               try {
                   queryRes = queryAsync(masterSelection.getMaster(),
                           masterSelection.getMasterLSS(),
                           masterSelection.getMasterSSID(), getESSSessionID());
               } catch (HWException e) {
                   rp.setAllMsgs(e.msgID);
                   rp.cmdExit();
               }
               if (queryRes != null)
               {
                 RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() );
                 if (queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() <= 0)
                 {
                   masterTerminatePending = false;
                   break;
                 }
              }
           }
        }

          if (masterTerminatePending == true)
          {
            RMLog.log.trace(this, "start", "Master is still out on hardware but will continue with start");
          }
        // Check if Master_Pause_Pending is still set by querying the state
        // of the master. If the master is still not paused, return a message
        // saying to try again later.
        if (masterPausePending == true)
        {
          RMLog.log.trace(this, "Start", "masterPausePending was on");
          for (int i=1; i<2; i++)
             {
              QueryAsyncPPRCStatusResult queryRes = null;
               try {
                   queryRes = queryAsync(masterSelection.getMaster(),
                           masterSelection.getMasterLSS(),
                           masterSelection.getMasterSSID(), getESSSessionID());
               } catch (HWException e) {
                   rp.setAllMsgs(e.msgID);
                   rp.cmdExit();
               }
               if (queryRes != null)
               {
                 RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() );
                 QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo[] = queryRes.getMasterInformation();
                 // State 2 from the first master entry is taken to mean the master has paused.
                 if ((masterInfo != null) &&
                    (masterInfo.length != 0) &&
                    (masterInfo[0].getAsyncPeerToPeerRemoteCopyState() == 2))
                 {
                   masterPausePending = false;
                   break;
                 }
              }

           }
        }

        if (masterPausePending == true)
        {
          RMLog.log.trace(this, "Start ", " masterPausePending is still on.");
          return messagesArrayCreate("IWNR2722E",new String[]{Integer.toString(essSessionID), sessionName});
        }

      }
      // the driver is shadowing, so this start joins the shadowed pairs
      else if (nonGlobalCopyJoin != false)
      {
        RMLog.log.trace(this,"Start group name exists, ", "but driver is shadowing.");
        // get a list of what is expected to be in this session and set up master comms

        masterSelection.setBoxNotSubsList(SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName));
        //  check for size on masterSubList  if 0 continue
        if (masterSelection.getExpectedBoxesNotSubs().size() > 0)
        {
            // we have something to join so kill the master before continuing
            this.terminateMaster();
            nonGlobalCopyJoin = false;
        }
        if (masterSelection.setupMasterConnection(boxes,sessionName,null,rp,this ) == false)
        {
          // Master is null again we could not determine which one so just fail the command
          RMLog.log.trace(this,"Start could not determine master.","Master is still null, start can not continue.");
          rp.setAllMsgs("IWNR2707E", new String[]{Integer.toString(essSessionID)});
          return rp.cmdExit();
        }

        // update the last results of the driver's pairs
        SessionDBCmdHandler db = null;
        try
        {
          db = new SessionDBCmdHandler();
          // Only the last result is updated here. The pair state is left unchanged.
          db.updatePairLastResults(driverName, sessionName,  new CmdResult("IWNR2023I", new String[0]), sequenceName);
        }
        catch (CSMDBException csme)
        {
          RMLog.log.exception(this, "start: exception modifying pair info", csme);
        }
        finally
        {
          if (db != null)
          {
            try
            {
              db.close();
            } catch (CSMDBException db2e)
            {
              RMLog.log.exception(this, "start: exception closing connection", db2e);
            }
          }
        }

      }

    }
    else
    {
      // no master is known, so a new one has to be set up
      booted = true;

      // This takes the session id for the new master. All later hardware commands and the new
      // consistency group name use this value.
      essSessionID = getMasterSessionID();


      Iterator gmboxes = boxes.keySet().iterator();
      // find the boxes that already have a master on them
      while(gmboxes.hasNext())
      {
        String sourceBox = (String)gmboxes.next();
        lss = (Hashtable)boxes.get(sourceBox);
        Object[] ssidKeys = lss.keySet().toArray();
        // Only the first LSS of each box is queried for masters already present.
        String sourceLSS = (String)ssidKeys[0];
        String sourceSSID = (String)lss.get(sourceLSS);
        QueryAsyncPPRCStatusResult queryRes = null;
        try {
            queryRes = queryAsync(sourceBox,
                    Integer.parseInt(sourceLSS),
                    Integer.parseInt(sourceSSID), getESSSessionID());
        } catch (HWException e) {
            rp.setAllMsgs(e.msgID);
            rp.cmdExit();
        }
        if (queryRes != null)
        {
            RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() );
            if (queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() > 0)
            {
                 RMLog.log.trace(this, "Start ", " number of masters returned " + queryRes.getNumberOfAsyncPeerToPeerRemoteCopyMasters() +
                              " for ESS " + sourceBox   );
                boxSubed.add(sourceBox);
            }else
            {
                RMLog.log.trace(this, "Start ", " number of masters returned was zero for ESS " + sourceBox);
            }
        }
      }
      // every box already has a master on it
      if (boxes.size() == boxSubed.size())
     {
       rp.setAllMsgs("IWNR2731E", new String[0]);
       return rp.cmdExit();
     }

      RMLog.log.trace(this, "start", "$$$$$$$$$ setting masterSelection  $$$$$$$$$$$$$$ ");
      masterSelection = new ESSGMMasterSelector();
          masterSelection.setBoxNotSubsList(SessionDBCmdHandler.findDriversBySequence(xdRelationshipSeq,sessionName));
          if (masterSelection.setupMasterConnection(boxes,sessionName,boxSubed,rp, this ) == false)
          {
            // Master is null again we could not determine which one so just fail the command
            RMLog.log.trace(this,"Start could not determine master.","Master is still null, start can not continue.");
            // Control paths made while trying candidates are removed before the start fails.
            masterSelection.getMasterCandidate().cleanUpControlPaths();
            rp.setAllMsgs("IWNR2705E", new String[]{Integer.toString(essSessionID)});
            return rp.cmdExit();
          }
          RMLog.log.trace(this, "Start returned from select master with", " Master " + masterSelection.getMaster() + " controlPaths " +masterSelection.getControlPaths().getAllControlPaths());
          // update the database with a new concurrent name for the new master
          RMLog.log.trace(this, "start", "$$$$$$$$$ setting conGroupName  $$$$$$$$$$$$$$ ");
          // The new session id becomes the stored consistency group name. This lets a later start
          // reuse the master.
          conGroupName = Integer.toString(essSessionID);
          // Update driver with new connection group name.
          SessionDBCmdHandler db = null;
          try
          {
            db = new SessionDBCmdHandler();
            db.updateDriverHWCGName(driverName, sessionName,  conGroupName, sequenceName);
          }
          catch (CSMDBException csme)
          {
            RMLog.log.exception(this, "start: exception modifying pair info", csme);
          }
          finally
          {
            if (db != null)
            {
              try
              {
                db.close();
              } catch (CSMDBException db2e)
              {
                RMLog.log.exception(this, "start: exception closing connection", db2e);
              }
            }
          }

    }
    // flash new pairs only if the existing master is reused
    CmdFlagOption[] FCSetUpFlags = null;

    // A new master, or a start that was flagged as necessary, flashes all pairs. Reusing a master
    // flashes only the pairs that are new since the last flash.
    if (booted != false || newStartNecessary != false)
    {
      FCSetUpFlags = new CmdFlagOption[]{
        ESSFCFlashCmdOption.INCREMENTAL,
        ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
        ESSFCFlashCmdOption.NO_COPY,
        ESSFCFlashCmdOption.ASSIMILATE_EXISTING_PAIRS
      };
    }
    else
    {
      FCSetUpFlags = new CmdFlagOption[]{
        ESSFCFlashCmdOption.INCREMENTAL,
        ESSFCFlashCmdOption.FLASH_ALWAYS_SET_ISCONSISTENT_FALSE,
        ESSFCFlashCmdOption.NO_COPY,
        ESSFCFlashCmdOption.FLASH_NEW_PAIRS_ONLY,
        ESSFCFlashCmdOption.ASSIMILATE_EXISTING_PAIRS
      };
    }

    // flash all the bc's first, then start the ab's
    Iterator iter= sequenceBC.iterator();

    CmdFlags pairFlags = new CmdFlags(FCSetUpFlags);

    while(iter.hasNext()){
      DriverLocal driverBC = (DriverLocal)iter.next();
      ESSFCDriver driverFC = (ESSFCDriver)driverBC.getCgInfo();
      try {
        RMLog.log.trace(this, "Start issuing BC flash  ", "for driver " + driverBC.getDriverName() + "driver name " + driverName + " bc driver name " + driverBC.getDriverName());
        CmdResult[] rcSubFlash = driverFC.flash(pairFlags, state);
        // Build table with key of source copy set id and value of return code
        for (int i = 0; i < rcSubFlash.length; i ++)
              {
                // Insert 1 of every sub-result is the source copy set id. The per-pair check
                // further down joins AB and BC results by this id.
                tmpsubKey = rcSubFlash[i].getInserts()[1];
                flashsubResults.put(tmpsubKey, rcSubFlash[i]);
                RMLog.log.trace(this, "Start ", "issued driverAB.run(start)" +
                "got results " + rcSubFlash[i].toString() + " for copysetID " + tmpsubKey);
              }

            } catch (ControlException e) {
              RMLog.log.exception(this, "Start issued driverBC.run(start)", e);
              throw e;
            }
    } // end flash bc's

    // get all of the ab's and start them
    iter = sequenceAB.iterator();

    // flags for starting the ab's
    pairFlags = new CmdFlags(new CmdFlagOption[] {
      ContinuousCmdOption.EXTENDED_DISTANCE,
      ContinuousCmdOption.PATHS_NO_CG,
      ContinuousCmdOption.FULL_COPY
    });

    // An AB pair waits for its H2-J2 target first, which is why the BC flashes are issued before
    // the AB starts.
    pairFlags.setOptionParameter(ContinuousCmdOption.SEQUENCE_X_MUST_BE_TGT_AVAIL_FIRST,
    fcRelationshipSeq);

    // The AB pairs go into the consistency group named after the hardware session id that the
    // master uses.
    pairFlags.setConsistencyGroupName(Integer.toString(getESSSessionID()));
    pairFlags.setUseConsistencyGroup(true);

    while(iter.hasNext()){
      DriverLocal driverAB = (DriverLocal)iter.next();
      ESSMMDriver driverAb = (ESSMMDriver)driverAB.getCgInfo();
      try {
        RMLog.log.trace(this, "Start issuing AB start  ", "for driver " + driverAB.getDriverName() + " with flags " + pairFlags);
        CmdResult[] rcSubStart = driverAb.start(pairFlags, state);
        // Build table with key of source copy set id and value of return code
        for (int i = 0; i < rcSubStart.length; i ++)
              {
                tmpsubKey = rcSubStart[i].getInserts()[1];
                subResults.put(tmpsubKey, rcSubStart[i]);
                RMLog.log.trace(this, "Start ", "issued driverAB.run(start)" +
                "got results " + rcSubStart[i].toString() + " for copysetID " + tmpsubKey);
              }

      } catch (ControlException e) {

        RMLog.log.exception(this, "Start issued driverAB.run(start)", e);
        throw e;
      }
    } // end while


    // Read after the sub-commands have run, so the pair rows reflect any updates they made.
    Collection pairs2 = SessionDBCmdHandler.findPairsByDriver(driverName,sessionName,sequenceName);
    Iterator iterator = pairs2.iterator();

    CommandResult hwCmdRes = null;
    // When joining a master that is already running, no start or resume is sent, and the state
    // flags are not reset.
    if (nonGlobalCopyJoin == false)
    {
      ManageAsyncPPRCFlags flags = null;
      RMLog.log.trace(this, "start", "state = " + getState());
      // a paused master gets the resume option added
      if (getState() == 3)
      {
        flags = new ManageAsyncPPRCFlags(1);
        flags.addOption(6);
        RMLog.log.trace(this, "Start will issue a ", "COMMAND_RESUME_XDC " );
      }
      else
      {
      flags = new ManageAsyncPPRCFlags(1);
      RMLog.log.trace(this, "Start will issue a ", "COMMAND_START_XDC " );
      }

      try
      {

        hwCmdRes = issueAsyncPPRC(getESSSessionID(), flags, masterSelection.getMaster(),
        masterSelection.getMasterLSS(),
        masterSelection.getMasterSSID(),
        masterSelection.getControlPaths(),
        getCGInterval(),
        getmaxXDCCoordTime(),
        getmaxCGDrain());

      }
      catch (HWException e)
      {
        RMLog.log.exception(this, "Start issued manageAsyncPPRC ", e);
        // After a hardware exception, the previous master configuration is put back so a later
        // start sees it as it was.
        masterSelection.restoreMasterConfig();
        rp.setAllMsgs(e.msgID);
        return rp.cmdExit();
      }

      // A rejected start also removes the candidate's control paths. If that cleanup fails, it is
      // only logged.
      if (hwCmdRes.getResultType() != 0)
      {
        try{
          masterSelection.getMasterCandidate().cleanUpControlPaths();
        }catch (Exception e)
        {
          RMLog.log.exception(this, "start: failed to cleanup control paths", e);
        }
          masterSelection.restoreMasterConfig();
       return handleBadReturnCode(rp,hwCmdRes);
      }
      RMLog.log.trace(this, "changeConsistencyGroupState", "changing GM state to 2");
      // State 2 is set only after the hardware accepted the command. The pending flags are cleared
      // together with it.
      setState(2);
      // the last start worked, so these values are reset
      newStartNecessary = false;
      masterTerminatePending = false;
      masterPausePending = false;
    } // end if non - globalCopyJoin



    // now process the pairs and update the db
    while(iterator.hasNext()){
      PairLocal pair = (PairLocal)iterator.next();
      String copySetIDAB ="";
      try{
        copySetIDAB = ESSVolumeIdentification.buildElementIDFromKey(pair.getSourceID());
      }catch (VolumeBuildException e){
        // issue general error for the session,
        // the source id should have been stored properly in the database.
        RMLog.log.exception(this, "start issued hwGetProxy(driver)", e);
        // If any pair's source id cannot be parsed, the whole command ends with IWNR2999E, and the
        // pairs after it are left unprocessed.
        rp.setAllMsgs("IWNR2999E");
        return rp.cmdExit();
      }
      // Result for a pair passes if its AB and BC were processed successfully
      RMLog.log.trace(this, "Start checking results ", "for AB/BC pairs for copyset " + copySetIDAB +
      ", command result for AB " + subResults.get(copySetIDAB) +
      ", command result for BC " + flashsubResults.get(copySetIDAB));

      // A pair with no AB or BC result for its copy set id counts as successful.
      if ((subResults.containsKey(copySetIDAB) &&
      ((CmdResult)subResults.get(copySetIDAB)).getResultType()!=0) ||
      (flashsubResults.containsKey(copySetIDAB) &&
      ((CmdResult)flashsubResults.get(copySetIDAB)).getResultType()!=0))
        {
          // We have at least one error for this pair.
          // issue msg 2725E
          rp.setMessage(pair,"IWNR2725E");
          if ((subResults.containsKey(copySetIDAB) &&
          ((CmdResult)subResults.get(copySetIDAB)).getResultType()!=0)){
          CopyResults.add((CmdResult)subResults.get(copySetIDAB));
          RMLog.log.trace(this, "Start", "checking results AB was !=0 for "+ copySetIDAB + " error message should have been issued");
          }
          if ((flashsubResults.containsKey(copySetIDAB) &&
              ((CmdResult)flashsubResults.get(copySetIDAB)).getResultType()!=0))
          {
            CopyResults.add((CmdResult)flashsubResults.get(copySetIDAB));
            RMLog.log.trace(this, "Start", "checking results BC was !=0 for "+ copySetIDAB +" error message should have been issued" );
          }
        }
        else {
        // issue msg 2011i and
        // update the DB state of the pair to preparing
        RMLog.log.trace(this, "start", "Start successful - update src "+pair.getSourceID()+" to preparing");
        SessionDBCmdHandler db = null;
        try
        {
          db = new SessionDBCmdHandler();
          db.updatePairInformation(pair,
          "Preparing",
          true,"",
          false,
          true,
          new CmdResult("IWNR2023I", new String[0]));
        }
        catch (CSMDBException csme)
        {
          RMLog.log.exception(this, "start: exception modifying pair info", csme);
        }
        finally
        {
          if (db != null)
          {
            try
            {
              db.close();
            } catch (CSMDBException db2e)
            {
              RMLog.log.exception(this, "start: exception closing connection", db2e);
            }
          }
        }
        rp.setMessage(pair,"IWNR2011I");
      }

    } // end while pairs

    // check the preparing pairs for joined and start the joined poller
    checkForJoined(SessionDBCmdHandler.findPairsByDriverAndState(sessionName,driverName, "Preparing",sequenceName),true);

    StateMgr stateMgr = CSM.getSessionMgr().getSessionStateMgr(sessionName);
    if (stateMgr != null)
    {
      stateMgr.setGmJoinedPoller(new GMJoinedPolling(sessionName, sequenceName, driverName));
    }

    // If there are any sub-command failures, the raw AB and BC results are returned first,
    // followed by the final result for every pair of this driver.
    if (CopyResults.isEmpty() == false)
    {
      RMLog.log.exit(this, "start(*)with groupresults");
      rp.cmdExit();
      Iterator iterator4 = pairs2.iterator();
      while(iterator4.hasNext())
      {
        PairLocal pair = (PairLocal)iterator4.next();
        CopyResults.add(rp.getPairCmdResult(pair));
      }

      return (CmdResult[])CopyResults.toArray(new CmdResult[CopyResults.size()]);

    }
    // With no failures, only the ResultPackage messages are returned.
    return rp.cmdExit(false);
  }

}
