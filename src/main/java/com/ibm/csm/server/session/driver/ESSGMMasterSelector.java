package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.PathBuildException;
import com.ibm.csm.common.hw.base.ess.AsyncPPRCControlPaths;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.ec.ECMgr;
import com.ibm.csm.server.hw.ess.ESSManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.ControlException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class contains the information needed to define the ESS Master
 * in a global mirror configuration.  It also contains code to choose 
 * the best ESS candidate to use for the Master -- but the properties
 * file can also be used to override this behavior.
 * 
 * There are methods to build control paths between the Master and other 
 * ESS Subordinates and to save Master related control paths that
 * are created during the selection processing.
 * 
 * The old master fields (masterESS, masterLSS, masterSSID, controlPaths)
 * are replaced by the MasterCandidate inner class.  Data is migrated to
 * the new structure by migrateMasterCandidate().
 */
public class ESSGMMasterSelector implements Serializable
{
  /******************************************************************
   * Constants
   ******************************************************************/
 
  /**
   * Serialization Id
   */
  private static final long serialVersionUID = 1;

  /******************************************************************
   * Member Variables
   *******************************************************************/
 
  /**
   * Replaced by MasterCandidate.boxName
   */
  private String masterESS = null;
  
  /**
   * Replaced by MasterCandidate.controlPaths
   */
  private AsyncPPRCControlPaths controlPaths = new AsyncPPRCControlPaths();

  /**
   * Replaced by MasterCandidate.masterLSS
   */
  private int masterLSS = 0;

  /**
   * Replaced by MasterCandidate.masterSSID
   */
  private int masterSSID = 0;

  /**
   * Replaces the ESS/LSS/SSID/ControlPaths for the Master.
   * 
   * Need transient fields to store extra data that shouldn't be persisted.
   */
  private MasterCandidate chosenMaster = null;
  private transient MasterCandidate prev_chosenMaster = null;
  
  /**
   *  Hold any control paths that will need to be deleted
   */
  public ArrayList pathsToBeDeleted = new ArrayList();

  Hashtable missingPaths = new Hashtable();

  transient ESSManager proxy = null; 

  /**
   * expectedBoxesNotSubs is a list of boxes that are expected to
   * become subordinates of a Master but are not subordinates of
   * the chosen Master.
   */
  private Hashtable expectedBoxesNotSubs = new Hashtable();
  
  /**
   * boxesAlreadySubs is the list of boxes that the chosen Master
   * has control paths to.  It is filled in when a Master is chosen.
   */
  private Hashtable boxesAlreadySubs = new Hashtable();

  /** 
   * Saved gm source box hash so we can access the lss lists of
   * the boxes. 
   */
  Hashtable gmSrcBoxHash = new Hashtable();

  /**
   * GM_TRUST_CONTROLPATHS indicates if we have enough confidence in the
   * existing configuration that we don't need to go check the control paths
   * of a user defined Master.
   */
  public transient static String GM_TRUST_CONTROLPATHS = "gm.trustcontrolpaths";

  /**
   * USER_DEFINED_MASTER is the prefix of a property that allows specification
   * of the Master box.  If this property is set -- then code looks to 
   * see if it can create control paths to all other source boxes.
   */
  public transient static String USER_DEFINED_MASTER = "gm.master.";
  public transient static String PROP_ARG_SEPARATOR = ".";

  /**
   * This is a convenience method to get an ESSManager object
   * and avoid having to retrieve it from CSM each time
   */
  public ESSManager getESSMgr()
  {
    // proxy is transient, so it is looked up again after deserialization and on first use.
    if (proxy == null)
    {
      proxy = CSM.getEssHwMgr();
    }

    return proxy;
  }

  /**
   * setupMasterConnection should be called when a session is going to be started
   * or when a session is already running.
   * 
   * Selection Algorithm
   *  
   * 1. If there is only 1 source box -- it is by default the Master
   * 2. A previous Master has been defined -> its chosen control paths are validated;
   *    if they are not valid the Master is terminated and the selection is redone
   * 3. The user has specified a Master in the properties file -> if it has paths 
   *    to all the subs -> Master is valid
   * 4. Otherwise first look for boxes with 2 control paths to every other box.
   * 5. If no valid Master is determined up to step 4 -- then the first candidate 
   *    that can establish connections to all boxes will be chosen.  Candidates are
   *    sorted by the number of connected boxes; on a tie boxes not starting with
   *    2105 are preferred.
   *    
   * @param gmSrcBoxHash - source boxes that can be Masters with their lss/ssid tables
   * @param sessionID
   * @param excludedBoxes - boxes that are already Masters
   * @return boolean: true = able to set up connection; false= unable to connect
   */
  public boolean setupMasterConnection(Hashtable gmSrcBoxHash, 
      String sessionID, 
      Collection excludedBoxes, 
      ResultPackage resultPackage,
      ESSGMDriver driver)
  {
    RMLog.log.entry(this, "setupMasterConnection ", " ESSs " + gmSrcBoxHash);
    
    // save the gm source hash since it contains all the lss lists for the Master candidates
    this.gmSrcBoxHash = gmSrcBoxHash;

    boolean masterFound = false;
    ArrayList srcBoxes = new ArrayList(gmSrcBoxHash.keySet());
    ArrayList allSrcBoxes = new ArrayList(gmSrcBoxHash.keySet());
    MasterCandidate candidate = null;
    boolean sessionStarted = true;

    // The relationship prefix is everything before the first "-" in driver.xdRelationshipSeq, so
    // "H1-H2" gives "H1". xdRelationshipSeq must contain a "-", or substring throws.
    String expectedMasterSubString = driver.xdRelationshipSeq.substring(0, driver.xdRelationshipSeq.indexOf("-"));
    String propertiesMasterArg = null;
    String flexMaster = null;

    // The properties arg is gm.master.<relationship prefix>.<sessionID> = boxName
    propertiesMasterArg = USER_DEFINED_MASTER + expectedMasterSubString + PROP_ARG_SEPARATOR + sessionID;

    // The looked-up key has the form gm.master.<prefix>.<sessionID>. For prefix "H1" and session
    // "S1" the key is "gm.master.H1.S1", and its value must be one of the gm source box names.
    RMLog.log.trace(this, "setupMasterConnection", "Search prop file for " + propertiesMasterArg);
    //See if user is trying to specify his preferred master from the properties file 
    flexMaster = CSMConfiguration.get(propertiesMasterArg ,null);
    RMLog.log.trace(this, "setupMasterConnection", "userDefinedMaster is " + flexMaster);
    
    //see if we want to override control path checking
    boolean trustControlPaths = CSMConfiguration.get(GM_TRUST_CONTROLPATHS, false);
    RMLog.log.trace(this, "setupMasterConnection", "trustControlPaths = " + trustControlPaths);
    ArrayList masterCandidates = new ArrayList();
       
    if (allSrcBoxes.size() == 1)
    {
      RMLog.log.trace(this, "setupMasterConnection", "there is only one gm source box so no paths need to be checked");
      masterFound = true;
      if(driver.getState() != 0)
      {
        sessionStarted = false;
        // With a single source box and a running session, the stored master is kept as it is. No
        // paths are queried, since a lone master has no subordinates.
        candidate = this.getMasterCandidate();// Assume they match..we won't check for configuration changes since it only matters if there are subs.
        RMLog.log.trace(this, "setupMasterConnection", "the session is still running and we don't need to check control paths...keep the same Master info");
      }
      else
      {
        // The one-argument constructor queries no paths, so chosenControlPaths stays empty and
        // boxChosen records an empty control path set.
        candidate = new MasterCandidate((String) allSrcBoxes.get(0 ));
      }
    }
    else if (driver.getState() != 0)
    {
      //already have a Master and a session is running
      //verify the control paths still exist
      RMLog.log.trace(this, "SetupMasterConnection", "a Master has already been chosen...check control paths for "+getMaster());
      
      candidate = this.getMasterCandidate();
      candidate.initialize(getMaster(), allSrcBoxes, true);
      masterCandidates.add(candidate);

      // validateChosenControlPaths may issue path commands to recreate a bad chosen path before it
      // answers. A false result therefore means a path could not be restored, not merely that it
      // was found bad.
      if (!candidate.validateChosenControlPaths())
      {
        try
        {
          RMLog.log.trace(this, "setupMasterConnection",  "We were unable to validate the chosen paths so terminate the Master");

          driver.terminateMaster();
          
          RMLog.log.trace(this, "setupMasterConnection",  "Master has terminated so now call setupMasterConnection again to redo the entire Master configuration");
          
          // This recursive call can only leave the running-session branch if terminateMaster has
          // set driver.getState() back to 0. Otherwise it validates and terminates again. Its
          // return value replaces this call's result, including any error messages it adds.
          return setupMasterConnection(gmSrcBoxHash, sessionID, excludedBoxes, resultPackage, driver);
        }
        catch ( ControlException e )
        {
          RMLog.log.exception(this, "exception terminating master session" , e);
          masterFound = false;
        }
      }
      else
      {
        // paths validated so we keep the same master
        sessionStarted = false;
        masterFound = true;
      }
    }
    else if (flexMaster != null && allSrcBoxes.contains(flexMaster))
    {
      RMLog.log.trace(this, "setupMasterConnection", "properties file has defined a Master " + flexMaster);
      
      candidate = new MasterCandidate(flexMaster, allSrcBoxes);
      masterCandidates.add(candidate);
      
      // With gm.trustcontrolpaths set to true, the user-defined master is accepted without
      // querying or creating any control paths.
      if (trustControlPaths)
      {
        masterFound = true;
      }
      else if (candidate.canGetTwoControlPathsToAllOtherBoxes())
      {
        RMLog.log.trace(this, "setupMasterConnection", candidate.getBoxName() +" was able to get 2 control paths to all other boxes - user defined master is valid.");
        
        masterFound = true;
      }
      else 
      {
        // The master is accepted with only one path to some boxes, as long as every subordinate
        // has a chosen or usable path. Once any chosen path exists, getNumberOfConnectedBoxes
        // counts chosen paths.
        if (candidate.getNumberOfConnectedBoxes() == candidate.getNumberOfSubordinateBoxes())
        {
          // can get paths to all subordinate boxes, accept user defined master
          
          RMLog.log.trace(this, "setupMasterConnection", candidate.getBoxName() +" was not able to get 2 control paths for all other boxes - but user defined master can still connect to all boxes.");

          masterFound = true;
        }
        else
        {
          RMLog.log.trace(this, "setupMasterConnection", candidate.getBoxName() +" could not get connections to all of the boxes");
        }
      }
    } 
    else
    {
      RMLog.log.trace(this, "setupMasterConnection", "Need to choose a Master out of all the gm src boxes");

      // Excluded boxes are dropped only as master candidates. allSrcBoxes still holds them, so
      // they remain subordinates of every candidate.
      if (excludedBoxes != null)
      {
        // Exclude the boxes that have already been masters
        srcBoxes.removeAll(excludedBoxes);
      }

      // if they are all masters - we can't choose another one
      if (srcBoxes.isEmpty())
      {
        resultPackage.setAdditionalMsg(new CmdResult("IWNR2731E", new String[0]));
        RMLog.log.exit(this, "setupMasterConnection", "Could not choose master - all source boxes are already masters");
        return masterFound;
      }

      Iterator iterator = srcBoxes.iterator();
      while (iterator.hasNext())
      {
        masterCandidates.add(new MasterCandidate((String) iterator.next(), allSrcBoxes));
      }

      // Sort the collection of Master candidates.
      Collections.sort(masterCandidates, new MasterCandidateComparator());

      // See if a box already has connections to all of the other boxes
      iterator = masterCandidates.iterator();
      // The first pass only inspects paths that already exist. It records 2-path entries in each
      // candidate's chosenControlPaths as a side effect, even for candidates that are then
      // rejected.
      while (!masterFound && iterator.hasNext())
      {
        MasterCandidate testCandidate = (MasterCandidate) iterator.next();
        RMLog.log.trace(this, "setupMasterConnection", "Checking to see if " + testCandidate.getBoxName() + " has 2 control paths to all other boxes");
        if (testCandidate.hasTwoControlPathsToAllOtherBoxes())
        {
          RMLog.log.trace(this, "setupMasterConnection", testCandidate.getBoxName() + " already has control paths to all other boxes - use as master.");
          masterFound = true;
          candidate = testCandidate;
        }
      }

      // See if any of the boxes can establish 2 connections to all of the other boxes
      iterator = masterCandidates.iterator();
      // The second pass may create paths on the hardware. A rejected candidate has the paths it
      // created deleted by cleanUpControlPaths. The accepted candidate keeps its paths, and the
      // loop stops at the first one accepted.
      while (!masterFound && iterator.hasNext())
      {
        MasterCandidate testCandidate = (MasterCandidate) iterator.next();
        RMLog.log.trace(this, "setupMasterConnection", "Checking to see if " + testCandidate.getBoxName() + " CAN establish 2 control paths to all other boxes");
        if(testCandidate.canGetTwoControlPathsToAllOtherBoxes())
        {
          RMLog.log.trace(this, "setupMasterConnection", testCandidate.getBoxName() + " was able to get 2 control paths to all other boxes - use as master.");
          masterFound = true;
          candidate = testCandidate;
        }
        else
        {
          if (testCandidate.getNumberOfConnectedBoxes() == testCandidate.getNumberOfSubordinateBoxes())
          {
            // can get paths to all subordinate boxes, accept candidate
            RMLog.log.trace(this, "setupMasterConnection", testCandidate.getBoxName() +" was not able to get 2 control paths for all other boxes - but can still connect to all boxes.");
  
            masterFound = true;
            candidate = testCandidate;
          }
          else
          {
            //Not a valid candidate
            testCandidate.cleanUpControlPaths();
          }
        }
      } 
    }

    if (!masterFound)
    {
      RMLog.log.error(this, "setupMasterConnection", "No master was found!!!!");

      // return additional CSM error messages to the client
      Iterator iterator = masterCandidates.iterator();
      // Each candidate's results list only holds query errors gathered in initialize, so these
      // messages explain why no box qualified.
      while (iterator.hasNext())
      {
        Iterator iterator2 = ((MasterCandidate)iterator.next()).results.iterator();
        while (iterator2.hasNext())
        {
          resultPackage.setAdditionalMsg((CmdResult)iterator2.next());
        }
      }
    }
    else if( sessionStarted )
    {
      // record the candidate as the master so the master config info is updated/persisted
      RMLog.log.trace(this, "setupMasterConnection: new Master defined ", candidate.toString());
      // boxChosen publishes the candidate's chosen paths, LSS and SSID and calls setMaster. It
      // runs only when the master is new, never when an existing master was revalidated.
      candidate.boxChosen(resultPackage, sessionID);
    }
    else
    {
      //master stayed the same so don't modify master info
      RMLog.log.trace(this, "setupMasterConnection Master is the same as before ", candidate.toString());
    }
    return masterFound;
  }

  /**
   * Establish a single control path from the Master to the targetESS.
   * @param targetESS
   * @param lssTables lss/ssid table per box
   * @return true if the path command worked
   */
  public boolean establishControlPath(String targetESS, Hashtable lssTables)
  {
    RMLog.log.entry(this, "establishControlPath", " targetESS " + targetESS);

    int targetLss      = 0;
    int targetSsid     = 0;

    Hashtable tmpLssTbl = (Hashtable)lssTables.get(targetESS);

    if(tmpLssTbl == null)
    {
      RMLog.log.trace(this, "establishControlPath ", "No Hashtable entry for " + targetESS); 
      return false;
    }

    Object [] keysArray = tmpLssTbl.keySet().toArray();
    // The target LSS is whichever key the Hashtable yields first, not the lowest number. Keys and
    // values are decimal strings, so "16" gives LSS 16.
    targetLss = Integer.parseInt((String)(keysArray[0]));
    targetSsid = Integer.parseInt((String)(tmpLssTbl.get(keysArray[0])));
	
    ESSPathIdentification singlePathSingle = new ESSPathIdentification(getMaster(), 
        this.getMasterSSID(), 
        this.getMasterLSS(),
        targetESS, 
        targetSsid,
        targetLss);

    RMLog.log.trace(this, "establishControlPath ", " path object = " + singlePathSingle);
    singlePathSingle.setPathType(1);
    // Each path command built in this class uses PathFlags(1, {1, 901}), the same flags as
    // establishControlPaths, so both methods issue identical establish requests.
    PathFlags pathFlags1 = new PathFlags(1,new int[]{1, 901});
    
    return hwPathCmd(singlePathSingle, pathFlags1);
  }

  /**
   * Choose an lss on the source ESS and query for the candidate control paths.  Then try to
   * establish a path from the source lss on the sourceESS to each of the target ESSs.
   * A Hashtable keeps track of the paths currently on each lss.  If all lsses
   * are full then we cannot be the master.
   *  
   * @param sourceESS
   * @param essList target boxes
   * @param lssTables lss/ssid table per box
   * @param paths control paths that get created
   * @param allQueriedPaths per box table of queryPathsData per lss
   * @param warningMessages
   * @param sourceBoxName
   * @param existingPathDefinition an already existing path, may be null
   * @return boolean
   */
  public boolean establishControlPaths(String sourceESS, 
                                       Collection essList, 
                                       Hashtable lssTables,
                                       AsyncPPRCControlPaths paths,
                                       Hashtable allQueriedPaths,
                                       ArrayList warningMessages,
                                       String sourceBoxName,
                                       ESSPathIdentification existingPathDefinition)
  {
    RMLog.log.entry(this, "establishControlPaths"," sourceESS ="+sourceESS + " essList ="+ essList);

    int targetLss    = 0;
    int sourceLss    = 0;
    int sourceSsid   = 0;
    int targetSsid   = 0;

    Object [] keysArray = null;             // lss numbers of the source box

    queryPathsData tmpQpData = null;

    ArrayList lssFromElmCatalog = new ArrayList();
    String temp;
    ArrayList createdPaths = new ArrayList();

    boolean theOneExists = false;
    int existingSourcePort = -1;
    int existingSourceLSS = -1;
    int existingTargetPort = -1;
    int existingTargetLSS = -1;

    try {
        if (existingPathDefinition!=null) {
            // Only the first source and target port of the existing path are reused. If reading
            // them throws, the exception is logged and theOneExists stays false, so the existing
            // path is ignored.
            existingSourcePort=existingPathDefinition.getPathSourcePorts()[0];
            existingSourceLSS=existingPathDefinition.getSourceLSS();
            existingTargetPort=existingPathDefinition.getPathTargetPorts()[0];
            existingTargetLSS=existingPathDefinition.getTargetLSS();
            theOneExists = true;
            RMLog.log.trace(this, "establishControlPaths", "Have this path "+existingPathDefinition.getSourceBoxName()+
                            ":"+existingSourceLSS+":"+existingSourcePort+
                            "->"+
                            existingPathDefinition.getTargetBoxName()+
                            ":"+existingTargetLSS+":"+existingTargetPort);
    
        }
    } catch (Exception ex) {
        RMLog.log.exception(this, "exception",ex);
    }

    ECMgr catalog = CSM.getECMgr();

    Hashtable sourceLssSsidTable = (Hashtable)lssTables.get(sourceESS);
    if (sourceLssSsidTable != null)
    {
      keysArray = sourceLssSsidTable.keySet().toArray();
      RMLog.log.trace(this, "establishControlPaths","1st sourceLSS " + keysArray[0]);
      // The first table key also seeds the source SSID. keysArray holds the box's "AB" LSSs, which
      // the LSS search below avoids until every other LSS is full.
      sourceLss = Integer.parseInt( (String)(keysArray[0]));
      sourceSsid = Integer.parseInt( (String) sourceLssSsidTable.get(Integer.toString(sourceLss)));
    }
    else
    {
      RMLog.log.trace(this, "establishControlPaths"," could not find a sourceBoxLssSsidTable for " + sourceESS);
    }
   
    // paths already queried for the source box, keyed by lss
    Hashtable tmpLssTbl = (Hashtable)allQueriedPaths.get(sourceESS);
   
    for (Iterator iter = essList.iterator(); iter.hasNext();)
    {
      String targetESS = (String) iter.next();

      Hashtable tmpSrcTbl = (Hashtable)lssTables.get(targetESS);

      if(tmpSrcTbl == null)
      {
        RMLog.log.trace(this, "establishControlPaths ", "***No Hashtable entry for " + targetESS); 
        return false;
      }

      Object [] srcTblKeys = tmpSrcTbl.keySet().toArray();
      targetLss = Integer.parseInt((String)(srcTblKeys[0]));
      targetSsid = Integer.parseInt((String)(tmpSrcTbl.get(srcTblKeys[0])));
      RMLog.log.trace(this, "establishControlPaths target info"," targetESS=" + targetESS + " targetLSS=" + targetLss + " targetSSID=" + targetSsid);
    
      String sourceWWNN = null;
      String targetWWNN = null;
      QueryCandidatePathsResult qCP;

      try {
        Hashtable args = new Hashtable();
        
        args.put("elementID", "%" + targetESS + "%");
        args.put("parentID", "PARENT");
        
        ElementCatalogResult elmResult = catalog.getElement(args);
        Element elm = null;
        
        if (elmResult.getResultType() == CmdResult.INFO_RESULT)
        {
          // This loop keeps the last matching entity. If the catalog returns none, elm stays null
          // and the dereference is caught below, failing the whole method.
          for (int i=0; i < elmResult.getEntities().length ;i++)
          {
            elm = (com.ibm.csm.common.Element) elmResult.getEntities()[i];
          }
          targetWWNN = elm.getNickname();

          RMLog.log.trace(this, "establishControlPaths ", " element catalog call worked for  " + targetESS);
        }
        else
        {
          RMLog.log.trace(this, "establishControlPaths ", " element catalog call failed for  " + targetESS );
        }
      
        args.put("elementID", "%" + sourceESS + "%");
        args.put("parentID", "PARENT");
        
        elmResult = catalog.getElement(args);
        elm = null;
        
        if (elmResult.getResultType() == CmdResult.INFO_RESULT)
        {
          for (int i=0; i < elmResult.getEntities().length ;i++)
          {
            elm = (com.ibm.csm.common.Element) elmResult.getEntities()[i];
          }
          sourceWWNN = elm.getNickname();

          RMLog.log.trace(this, "establishControlPaths ", " element catalog call worked for  " + sourceESS);
        }
        else
        {
          RMLog.log.trace(this, "establishControlPaths ", " element catalog call failed for  " + sourceESS );
        }
      
        RMLog.log.trace(this,"establishControlPaths ", " queryCandidatePath , pathtype 1, sourceESS "+sourceESS+", sourceLSS "+sourceLss+", sourceSSID "+sourceSsid+", sourceWWNN "+sourceWWNN+", targetESS "+targetESS+", targetLSS "+targetLss+", targetSSID "+targetSsid+", targetWWNN "+targetWWNN); 
        
        qCP = getESSMgr().queryCandidatePaths( 1, 
                                               sourceESS, 
                                               sourceLss, 
                                               sourceSsid, 
                                               sourceWWNN,
                                               targetESS, 
                                               targetLss, 
                                               targetSsid,
                                               targetWWNN);
      } 
      catch (Exception e1) 
      {
       // Any failure while looking up WWNNs or querying candidate paths for one target fails the
       // whole call. Paths already created for earlier targets stay in pathsToBeDeleted.
       RMLog.log.exception(this,"saveExceptionResults ",e1);
       return false;
      }

      if (qCP.getResultType() == CmdResult.INFO_RESULT)
      {
        ESSPPRCCandidatePath[] cp = qCP.getCandidatePaths();
        for (int i=0; i< cp.length; i++)
        {
          ESSPPRCCandidatePath singleCP = cp[i];
          RMLog.log.trace(this,"establishControlPaths ", " candidatePaths "+singleCP);
        }
        // A target with no candidate port pairs cannot be reached at all, so this source box
        // cannot be master for any target.
        if( cp.length == 0 )
        {
          //Not a valid box to be master - don't execute while loops below
          RMLog.log.trace(this,"establishControlPaths ", " No candidate paths were returned to target "+targetESS+".  This box "+sourceESS+" can not be master.");
          return false;
        }

        boolean keepTrying = true;
        boolean lssQueryDone = false;
        boolean done = false;
        int abLssInd = 0;
        int lssInd = 0;

        // Each pass picks the next LSS to try. lssInd and abLssInd persist across passes, so a
        // retry resumes after the LSS that just failed instead of starting over.
        while( keepTrying && !done )
        {
          boolean lssFound = false;

          Hashtable args = new Hashtable();
          ElementCatalogResult elmResult = new ElementCatalogResult();
        
          if(!lssQueryDone)
          {
            //get a list of all the lsses from the element catalog and cache 'em 
            args.put("elementID", "%" +sourceESS+ ":LSS%" );

            try {
              elmResult = catalog.getElement(args);
            }
            catch(Exception e)
            {
              RMLog.log.exception(this, "saveExceptionResults ", e);
              return false;
            }

            if (elmResult.getResultType() == CmdResult.INFO_RESULT)
            {
              for (int i=0; i < elmResult.getEntities().length ;i++)
              {
                // the lss number is the last token of the internal name
                temp = ((com.ibm.csm.common.Element) elmResult.getEntities()[i]).getInternalName();
                // The LSS number is the text after the last ":" in the internal name. It is parsed
                // as a decimal integer below.
                temp = temp.substring(temp.lastIndexOf(":")+1,temp.length());
                lssFromElmCatalog.add(temp);
              }
              lssQueryDone = true;
              RMLog.log.trace(this, "establishControlPaths ", " element catalog call worked pulling LSSs for " + sourceESS );
            }
            else
            {
              RMLog.log.trace(this, "establishControlPaths ", " element catalog call failed pulling LSSs for  " + sourceESS );
            }
          }
          
          //Get all of the lsses on this device
          Object [] ecLssArray = lssFromElmCatalog.toArray();
          
          for(int lssInd1 = lssInd; lssInd1 < ecLssArray.length; lssInd1++)
          {
            sourceLss = Integer.parseInt((String)ecLssArray[lssInd1]);
            //See if it is an "AB" lss
            boolean lssIsAB = false;

            // An LSS listed in the source box's lss/ssid table counts as "AB" and is skipped here.
            // AB LSSs are tried only in the fallback loop.
            for(int i = 0; i < keysArray.length ; i++)
            {
              if( sourceLss == Integer.parseInt( (String)keysArray[i]))
              {
                 lssIsAB = true;
                 RMLog.log.trace(this, "establishControlPaths ", " skipping AB LSS for sourceESS " + sourceESS + " LSS #" +  sourceLss);
              }          
            }

            if(!lssIsAB)
            {
              // lssInd moves only past non-AB LSSs, matching the skip above, so the next pass
              // starts after this LSS.
              lssInd++;
              
              if( tmpLssTbl == null || !tmpLssTbl.containsKey(Integer.toString(sourceLss)))
              {
                RMLog.log.trace(this, "establishControlPaths ", " no path object for  " + sourceESS + " LSS " + sourceLss + ". LSS pulled from EC, will attempt to use it.");
              
                lssFound = true;
                break;                // get out of for loop
              }

              tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
              
              // A non-AB LSS is reused while it has fewer than 4 path objects and fewer than 7
              // total paths recorded in allQueriedPaths.
              if( tmpQpData.pathObjects.size() < 4 && tmpQpData.totalNumPaths < 7 )
              {
                RMLog.log.trace(this, "establishControlPaths ", " path object found for  " + sourceESS + " LSS " + sourceLss + ". LSS pulled from EC, will attempt to use it.");
              
                lssFound = true;
                break;                // get out of for loop
              } 
            }
          }         // end for loop over lsses from EC.

          if(!lssFound)
          {
            // fall back to the AB lsses of the source box
            for(int i = abLssInd; i < keysArray.length; i++)
            {
              sourceLss = Integer.parseInt((String)keysArray[i]);
              if( tmpLssTbl != null && tmpLssTbl.containsKey(Integer.toString(sourceLss)))
              {
                tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
                abLssInd++;
                RMLog.log.trace(this, "establishControlPaths ", "checking AB counts qpData.pathObjects.size()" + tmpQpData.pathObjects.size() + " qpData.totalNumPaths " + tmpQpData.totalNumPaths + " LSS " + sourceLss);
                // An AB LSS has tighter limits: fewer than 2 path objects and fewer than 5 total
                // paths.
                if( tmpQpData.pathObjects.size() < 2 && tmpQpData.totalNumPaths < 5 )
                {
                  if( sourceLssSsidTable != null && sourceLssSsidTable.containsKey(Integer.toString(sourceLss)))
                  {
                    sourceSsid = Integer.parseInt((String)sourceLssSsidTable.get(Integer.toString(sourceLss)));
                    lssFound = true;
                    RMLog.log.trace(this, "establishControlPaths ", "have AB lss available " + sourceESS + " LSS " + sourceLss);
                    break;
                  }
                  RMLog.log.trace(this, "establishControlPaths ", " expected LSS not found on AB hash table for " + sourceESS + " LSS " + sourceLss);
                }
              }
              else
              {
                RMLog.log.trace(this, "establishControlPaths ", " expected path object not found on LSSObjectTable for " + sourceESS + " LSS " + sourceLss);
                abLssInd++;
                if( sourceLssSsidTable != null && sourceLssSsidTable.containsKey(Integer.toString(sourceLss)))
                {
                  sourceSsid = Integer.parseInt((String)sourceLssSsidTable.get(Integer.toString(sourceLss)));
                  lssFound = true;
                  // An AB LSS with no recorded paths is tried only once. keepTrying=false ends the
                  // loop after this pass whether or not a path is made.
                  keepTrying = false;
                  break;
                }
              }
            }
          }
            
          if(!lssFound)
          {
            RMLog.log.trace( this, "establishControlPaths ", " no more LSSs to try for this source  " + sourceESS);
            return false;
          }

          // get the source SSID for pathing
          RMLog.log.trace(this, "establishControlPaths ", "about to query SSID: sourceESS  " + sourceESS + " LSS converted to hex " + Integer.toHexString( sourceLss ));
          // The catalog ID holds the LSS as two upper-case hex digits, so LSS 10 becomes "0A" and
          // LSS 255 becomes "FF".
          temp = Integer.toHexString(sourceLss).toUpperCase();

          if(temp.length() == 1)
          {
            temp = "0" + temp;
          } 

          args.put("elementID", "%:" +sourceESS+ ":LSS:%"+temp);
          try {
            elmResult = catalog.getElement(args);
          }
          catch(Exception e)
          {
            RMLog.log.exception(this, "saveExceptionResults ", e);
            return false;
          }

          Element elm = null;

          if (elmResult.getResultType() == CmdResult.INFO_RESULT)
          {
            for (int i=0; i < elmResult.getEntities().length ;i++)
            {
              elm = (com.ibm.csm.common.Element) elmResult.getEntities()[i];
            }
          }
          else
          {
            RMLog.log.trace(this, "establishControlPaths ", " element catalog call failed for  " + " sourceESS " + sourceESS + " sourceLSS "+ sourceLss + " targetESS " + targetESS + " SSID attempt." );
            // Leaving the while loop here moves on to the next target without a path. The method
            // can still return true.
            break;
          }

          if (elm == null)
          {
            RMLog.log.trace(this, "establishControlPaths ", " ERROR*** elm is NULL, for some reason we could not get this SSID from the element catalog" );
            return false;
          }
          RMLog.log.trace(this, "establishControlPaths ", " elm.getNickname() " + elm.getNickname() );
          // The SSID comes from the nickname of the LSS catalog element, parsed as decimal. It
          // overrides the SSID taken from the lss/ssid table.
          sourceSsid = Integer.parseInt(elm.getNickname());

          RMLog.log.trace(this, "establishControlPaths ", " element catalog call worked for  " + " sourceESS " + sourceESS + " sourceLSS "+ sourceLss + " pulled SSID " + sourceSsid + " targetESS " + targetESS );

          int[] sourcePorts = new int[1];
          int[] targetPorts = new int[1];
          boolean[] autogenerateSrt = new boolean[1];
            
          int doubleSourcePorts[] = new int[2];
          int doubleTargetPorts[] = new int[2];
          boolean[] doubleAutogenerateSrt = new boolean[2];
          int candidate1Idx = -1;
          boolean skipLSS = false;

          // try a single path on each candidate port pair until one works
          for ( int i = 0 ;  i < cp.length ; i++ )
          {
            sourcePorts[0]    = cp[i].getSourcePort();
            targetPorts[0]    = cp[i].getTargetPort();
            autogenerateSrt[0] = true;
              
            // The port pair of the existing path is not tried as a single path here. It is added
            // back as the second port of a double path further down.
            if( !theOneExists || sourcePorts[0] != existingSourcePort || targetPorts[0] != existingTargetPort)                
            {
              ESSPathIdentification singlePath = new ESSPathIdentification (sourceESS, 
                                                                           sourceSsid, 
                                                                           sourceLss, 
                                                                           targetESS, 
                                                                           targetSsid, 
                                                                           targetLss, 
                                                                           sourcePorts, 
                                                                           targetPorts, 
                                                                           autogenerateSrt);
              singlePath.setPathType(1);
              singlePath.setSourceWWNN(sourceWWNN);
              singlePath.setTargetWWNN(targetWWNN);
              PathFlags flags = new PathFlags(1, new int[] {1, 901});
              boolean pathRes =  hwPathCmd( singlePath, flags );
              if(pathRes)
              {
                candidate1Idx = i;
                RMLog.log.trace(this,"establishControlPaths ", " path added call worked for  "+singlePath.toString());
                //check to see if there are more ports to do
                if( (candidate1Idx +1) >= cp.length )
                {
                  RMLog.log.trace( this, "establishControlPaths ", " got one..no other ports are available." );
                  // only 1 path option
                  done = true;
                  //save the paths created so far
                  if( tmpLssTbl == null )
                  {
                    tmpLssTbl = new Hashtable();
                  }

                  if( !tmpLssTbl.containsKey(Integer.toString(sourceLss)))
                  {
                    tmpQpData = new queryPathsData();                    
                  }
                  else
                  {
                    tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
                  }

                  tmpQpData.totalNumPaths += singlePath.getNumberOfPaths();
                  // Keep track of the whole path object
                  tmpQpData.pathObjects.add(singlePath);
                  
                  tmpLssTbl.put(Integer.toString(sourceLss), tmpQpData);
                  allQueriedPaths.put(sourceESS, tmpLssTbl);

                  paths.addControlPath(singlePath);
                  
                  //save the paths in case we need to cleanup
                  pathsToBeDeleted.add(singlePath);
                }
                break;
              }
            }
          }         // end for loop for single path single command

          if(candidate1Idx == -1) 
          {
            skipLSS = true;
            RMLog.log.trace( this, "establishControlPaths ", " all ports failed for source LSS  " + sourceLss + " targetLSS " + targetLss);
          }
          else if( !theOneExists )
          {  
            // The double path joins the first working pair with each later pair in turn. The first
            // double path that succeeds is kept.
            for ( int i = candidate1Idx + 1; i < cp.length; i++ )
            {
              // create the double path from the working candidate port pair and another pair
              RMLog.log.trace( this, "establishControlPaths ", " got one..trying to re-establish with two paths" );
              doubleSourcePorts[0]    = cp[candidate1Idx].getSourcePort();
              doubleTargetPorts[0]    = cp[candidate1Idx].getTargetPort();
              doubleAutogenerateSrt[0] = true;
              doubleSourcePorts[1]    = cp[i].getSourcePort();
              doubleTargetPorts[1]    = cp[i].getTargetPort();
              doubleAutogenerateSrt[1] = true;

              ESSPathIdentification doublePath = new ESSPathIdentification(sourceESS, 
                sourceSsid, 
                sourceLss, 
                targetESS, 
                targetSsid, 
                targetLss, 
                doubleSourcePorts, 
                doubleTargetPorts, 
                doubleAutogenerateSrt);
              doublePath.setPathType(1);
              doublePath.setSourceWWNN(sourceWWNN);
              doublePath.setTargetWWNN(targetWWNN);
              PathFlags flags = new PathFlags(1, new int[]{1, 901});
              boolean pathRes = hwPathCmd( doublePath, flags);

              if(pathRes)
              {
                done = true;
                RMLog.log.trace( this, "establishControlPaths ", " 2 paths added call worked for  "+doublePath.toString() );
                //save the paths created so far
                if(tmpLssTbl == null)
                {
                  tmpLssTbl = new Hashtable();
                }

                if(!tmpLssTbl.containsKey(Integer.toString(sourceLss)))
                {
                  tmpQpData = new queryPathsData();                    
                }
                else
                {
                  tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
                }

                tmpQpData.totalNumPaths += doublePath.getNumberOfPaths();

                // Keep track of the whole path object
                tmpQpData.pathObjects.add(doublePath);
                
                tmpLssTbl.put(Integer.toString(sourceLss), tmpQpData);
                allQueriedPaths.put(sourceESS, tmpLssTbl);

                paths.addControlPath(doublePath);
                
                //save the paths in case we need to cleanup
                pathsToBeDeleted.add(doublePath);
                break;
              }
              else
              {
                RMLog.log.trace( this, "establishControlPaths ", " 2 paths call FAILED for  "+doublePath.toString() );
              }
            }
          }
          else
          {
            // combine the working candidate port pair with the existing path
            RMLog.log.trace( this, "establishControlPaths ", " got one..try adding in the one we already had" );
            doubleSourcePorts[0]    = cp[candidate1Idx].getSourcePort();
            doubleTargetPorts[0]    = cp[candidate1Idx].getTargetPort();
            doubleAutogenerateSrt[0] = true;
            doubleSourcePorts[1]    = existingSourcePort;
            doubleTargetPorts[1]    = existingTargetPort;
            RMLog.log.trace( this, "establishControlPaths ", " s->t: " + sourceLss + "->" + targetLss + "  already: " + existingSourceLSS + "->" + existingTargetLSS );
            // Autogeneration is turned off for the existing port only when the new path uses the
            // same source and target LSS as the existing path.
            if( sourceLss == existingSourceLSS && targetLss == existingTargetLSS )
            {
              doubleAutogenerateSrt[1] = false;
              RMLog.log.trace( this, "establishControlPaths ", " NOT Autogen" );
            }
            else
            {
              doubleAutogenerateSrt[1] = true;
              RMLog.log.trace( this, "establishControlPaths ", " Autogen" );
            }

            ESSPathIdentification doublePath = new ESSPathIdentification(sourceESS, 
              sourceSsid, 
              sourceLss, 
              targetESS, 
              targetSsid, 
              targetLss, 
              doubleSourcePorts, 
              doubleTargetPorts, 
              doubleAutogenerateSrt);
            doublePath.setPathType(1);
            doublePath.setSourceWWNN(sourceWWNN);
            doublePath.setTargetWWNN(targetWWNN);

            if(hwPathCmd( doublePath, new PathFlags(1, new int[]{1, 901})))
            {
              RMLog.log.trace( this, "establishControlPaths ", " got two paths including original path  "+doublePath.toString() );
              //save the paths created so far
              if(tmpLssTbl == null)
              {
                tmpLssTbl = new Hashtable();
              }

              if(!tmpLssTbl.containsKey(Integer.toString(sourceLss)))
              {
                tmpQpData = new queryPathsData();                    
              }
              else
              {
                tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
              }

              tmpQpData.totalNumPaths += doublePath.getNumberOfPaths();

              // Keep track of the whole path object
              tmpQpData.pathObjects.add(doublePath);
              
              tmpLssTbl.put(Integer.toString(sourceLss), tmpQpData);
              allQueriedPaths.put(sourceESS, tmpLssTbl);

              paths.addControlPath(doublePath);
              
              //save the paths in case we need to cleanup
              pathsToBeDeleted.add(doublePath);
              break;
            }
            RMLog.log.trace( this, "establishControlPaths ", " 2 paths call FAILED for  "+doublePath.toString() );
          }

          // If the combined path failed, the existing path is re-established alone on the chosen
          // LSS pair. If that also fails, skipLSS makes the loop try another LSS.
          if (!done && theOneExists)
          {
            //Try to re-establish the existing path
            RMLog.log.trace(this, "establishControlPaths ", " trying to re-establish single path");
            ESSPathIdentification singlePathSingleLSS = new ESSPathIdentification(sourceESS, 
              sourceSsid, 
              sourceLss, 
              targetESS, 
              targetSsid, 
              targetLss, 
              new int[] {existingSourcePort}, 
              new int[] {existingTargetPort}, 
              new boolean[]{(sourceLss != existingSourceLSS) || (targetLss != existingTargetLSS)});
            singlePathSingleLSS.setPathType(1);
            singlePathSingleLSS.setSourceWWNN(sourceWWNN);
            singlePathSingleLSS.setTargetWWNN(targetWWNN);
            if(hwPathCmd(singlePathSingleLSS,new PathFlags(1, new int[]{1, 901})))
            {
              RMLog.log.trace( this,"establishControlPaths ", " re-added 1 path worked for  "+singlePathSingleLSS.toString());
              //save the paths created so far

              if( tmpLssTbl == null )
              {
                tmpLssTbl = new Hashtable();
              }

              if(!tmpLssTbl.containsKey(Integer.toString(sourceLss)))
              {
                tmpQpData = new queryPathsData();                    
              }
              else
              {
                tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
              }

              tmpQpData.totalNumPaths += singlePathSingleLSS.getNumberOfPaths();

              // Keep track of the whole path object
              tmpQpData.pathObjects.add(singlePathSingleLSS);
              
              tmpLssTbl.put(Integer.toString(sourceLss), tmpQpData);
              allQueriedPaths.put(sourceESS, tmpLssTbl);

              paths.addControlPath(singlePathSingleLSS);
              
              //save the paths in case we need to cleanup
              pathsToBeDeleted.add(singlePathSingleLSS);
              // Only these single-path fallbacks go into createdPaths, and each one produces an
              // IWNR2727W warning below.
              createdPaths.add(singlePathSingleLSS);
              break;
            }
            skipLSS = true;
          }
          
          // When no double path could be built, the first working pair is re-established alone. If
          // that fails, the loop tries the next LSS.
          if(!done && !theOneExists && !skipLSS)
          {
            //Re-establish the working candidate port pair as a single path
            RMLog.log.trace(this, "establishControlPaths ", " trying to re-establish single path");
            ESSPathIdentification singlePathSingleLSS = new ESSPathIdentification(sourceESS, 
              sourceSsid, 
              sourceLss, 
              targetESS, 
              targetSsid, 
              targetLss, 
              new int[] {cp[candidate1Idx].getSourcePort()}, 
              new int[] {cp[candidate1Idx].getTargetPort()}, 
              new boolean[]{true});
            singlePathSingleLSS.setPathType(1);
            singlePathSingleLSS.setSourceWWNN(sourceWWNN);
            singlePathSingleLSS.setTargetWWNN(targetWWNN);
            if (hwPathCmd(singlePathSingleLSS,new PathFlags(1, new int[]{1, 901}))) {
              RMLog.log.trace( this,"establishControlPaths ", " re-added path worked for  "+singlePathSingleLSS.toString());
              //save the paths created so far

              if( tmpLssTbl == null )
              {
                tmpLssTbl = new Hashtable();
              }

              if(!tmpLssTbl.containsKey(Integer.toString(sourceLss)))
              {
                tmpQpData = new queryPathsData();                    
              }
              else
              {
                tmpQpData = (queryPathsData)tmpLssTbl.get(Integer.toString(sourceLss));
              }

              tmpQpData.totalNumPaths += singlePathSingleLSS.getNumberOfPaths();

              // Keep track of the whole path object
              tmpQpData.pathObjects.add(singlePathSingleLSS);
              
              tmpLssTbl.put(Integer.toString(sourceLss), tmpQpData);
              allQueriedPaths.put(sourceESS, tmpLssTbl);

              paths.addControlPath(singlePathSingleLSS);
              
              //save the paths in case we need to cleanup
              pathsToBeDeleted.add(singlePathSingleLSS);
              createdPaths.add(singlePathSingleLSS);
              break;
            }
          }
        } // while !done
      } 
      else
      {
        RMLog.log.trace(this,"establishControlPaths ", " queryCandidatePath failed with "+qCP.getMsgKey());
        return false;
      }
    }
      
    // WARNING 2727W for paths that were only established with one port pair
    for(int i=0; i< createdPaths.size() ; i++)
    {
       RMLog.log.trace(this,"establishControlPaths ", "warning one control path 2727W set for  "+((ESSPathIdentification)createdPaths.get(i)).toString());

       warningMessages.add(ESSGMDriver.messageCreate("IWNR2727W", new String[]{sourceBoxName,((ESSPathIdentification)createdPaths.get(i)).toString()}));
    }
    return true;
  }

  /**
   * This is used for both establish and recreate functions.
   *  
   * @param pathDef
   * @param flags
   * @return true if the path command succeeded
   */
  private boolean hwPathCmd(ESSPathIdentification pathDef, PathFlags flags)
  {
    final String METHOD_NAME = "hwPathCmd";
    RMLog.log.entry(this, METHOD_NAME, " path" + pathDef.getPathString());

    boolean result = true;

    RMLog.log.trace(this, METHOD_NAME, "about to issue path command with " + " flags " + flags);
    CommandResult cmdResults = getESSMgr().pathCommand(flags, pathDef);

    // log the results in a consistent manner
    RMLog.log.trace(this, METHOD_NAME, "", new String[]{"MsgKey :           "+cmdResults.getMsgKey(), "ICAT return code : "+cmdResults.getCommandReturnCode()});
    // A result type of 0 means success here and in every other hardware and catalog result checked
    // in this class.
    if(cmdResults.getResultType() != CmdResult.INFO_RESULT)
    {
      RMLog.log.trace(this, METHOD_NAME, " failed with"+cmdResults.getMsgKey());
      return false;
    }
    
    return result;
  }

  /******************************************************************
   * Accessor Methods
   ******************************************************************/

  /**
   * Set the chosen master candidate's info as the current master info.
   * Old master info is cached in a transient variable for reference.
   * 
   * @param chosenMaster
   */
  public void setMaster(MasterCandidate chosenMaster)
  {
    RMLog.log.entry(this, "setMaster","Master info is being modified");
    storeMasterConfig();
    this.chosenMaster = chosenMaster;
    RMLog.log.exit(this, "setMaster","new Master config: "+toString());
  }

  /**
   * Cache the current master configuration until we are sure we have a
   * valid/better master candidate.
   */
  private void storeMasterConfig()
  {
    RMLog.log.entry(this, "storeMasterConfig","storing previous master configuration before setting new one");
    RMLog.log.trace(this, "storeMasterConfig","old Master config: "+toString());
    // This keeps a reference to the old candidate, not a copy. prev_chosenMaster is transient, so
    // it is lost on serialization.
    prev_chosenMaster = this.getMasterCandidate();
    RMLog.log.exit(this, "storeMasterConfig");
  }
  
  /**
   * Restore the previously defined master configuration.
   * 
   * Do not need to restore masterESS and controlPaths
   */
  public void restoreMasterConfig()
  {
    RMLog.log.entry(this, "restoreMasterConfig","restoring the previous master configuration");
    // This restores only the value cached by the last setMaster. Calling it twice leaves
    // chosenMaster null.
    chosenMaster = prev_chosenMaster;
    prev_chosenMaster = null;
    RMLog.log.exit(this, "restoreMasterConfig");
  }
  
  public MasterCandidate getMasterCandidate()
  {
    return chosenMaster;
  }
  
  /**
   * Retrieve the boxName identifying our current master box
   * @return String containing the Box ID of this master instance
   */
  public String getMaster()
  {
    if (getMasterCandidate()==null) {
        return null;
    } else {
        return getMasterCandidate().getBoxName();
    }
  }
  /**
   * Migrate EssGmMasterSelector to MasterCandidate
   * 
   * ONE TIME MIGRATION FUNCTION to migrate older objects whose master
   * data is still held in the old fields.
   * @return boolean value indicating whether or not objs were migrated  
   */
  public boolean migrateMasterCandidate()
  {
    final String METHOD_NAME = "migrateMasterCandidate";
    RMLog.log.entry(this, METHOD_NAME,"check if migration necessary");
    
    boolean migrated = false;
    // A non-null masterESS marks data held in the old fields. Nulling it makes the migration run
    // only once. masterLSS and masterSSID keep their values but are no longer read.
    if( masterESS!=null )
    {
      RMLog.log.trace(this, METHOD_NAME,"Old master box field is filled in so migrate over to the new MasterCandidate");
      chosenMaster = new MasterCandidate( masterESS, masterLSS, masterSSID, controlPaths );
      masterESS    = null;
      controlPaths = null;
      migrated = true;
    }
    RMLog.log.exit(this, METHOD_NAME, "migration necessary = "+migrated);
    return migrated;
  }

  public AsyncPPRCControlPaths getControlPaths()
  {
    // With no master, a fresh empty path set is returned, so changes to it are not stored
    // anywhere.
    if (getMasterCandidate()!=null)
      return getMasterCandidate().getControlPaths();
    else
      return new AsyncPPRCControlPaths();
  }

  public int getMasterLSS()
  {
    if (getMasterCandidate()!=null)
      return getMasterCandidate().getMasterLSS();
    else
      return 0;
  }


  public int getMasterSSID()
  {
    if (getMasterCandidate()!=null)
      return getMasterCandidate().getMasterSSID();
    else
      return 0;
  }

  /******************************************************************
   * Descriptive Method Section
   ******************************************************************/

  /***********************************************************
   * This method is used when we are configuring subordinates.
   * Any box that is a source is expected to be a subordinate.
   * However, if we were able to make a particular box a master,
   * then that box shouldn't be expected to be a subordinate.
   * 
   * The driver must have a successful master connection before
   * this method is called.
   *
   */
  public void setBoxNotSubsList(Collection driverLocals) 
   {
    
    expectedBoxesNotSubs = new Hashtable();
    Iterator itr = driverLocals.iterator();
    DriverLocal driverLocal;
    ESSBaseDriver cgInfo;
    while( itr.hasNext() )
    {
      driverLocal = (DriverLocal)itr.next();
      cgInfo = (ESSBaseDriver)driverLocal.getCgInfo();
      RMLog.log.trace(this, "setBoxNotSubsList","checking box "+cgInfo.sourceBox);
      // A box is expected to be a subordinate but is not one when the chosen master has no chosen
      // path to it and it is not the master itself. The list is rebuilt on each call.
      if( boxesAlreadySubs.get(cgInfo.sourceBox)==null )
      {
        if( !cgInfo.sourceBox.equals(getMaster()))
        {
          RMLog.log.trace(this, "setBoxNotSubsList","box was not a subordinate - add to list");
          expectedBoxesNotSubs.put(cgInfo.sourceBox, cgInfo.sourceBox );
        }
      }
    }
  }
  
  /***********************************************************
   * return the list of boxes that are expected to be "subordinates"
   * of a master but are not subordinates of the chosen master.
   */
  public Hashtable getExpectedBoxesNotSubs()
  {
    return expectedBoxesNotSubs;
  }
  
  /**
   * Retrieve the element of a box from the element catalog.
   * @param boxName The box ID as retrieved from elementCatalog
   * @return Element The element object for the box, or null
   */
  public Element getBoxElement(String boxName)
  {
    Hashtable args = new Hashtable();
    Element elm = null;
    ECMgr catalog = CSM.getECMgr();

    args.put("elementID", "%" + boxName + "%");
    args.put("parentID", "PARENT");

    ElementCatalogResult result = catalog.getElement(args);

    if (result.getResultType() == CmdResult.INFO_RESULT)
    {
      // This returns the first match, while establishControlPaths keeps the last match for the
      // same search pattern.
      if( result.getEntities().length > 0 )
      {
        elm = (com.ibm.csm.common.Element) result.getEntities()[0];
      }
      RMLog.log.trace(this, "getBoxElement ", " retrieved the box Element");
    } else
    {
      RMLog.log.trace(this, "getBoxElement ", " unable to retrieve box Element for " + boxName);
    }
    return elm;
  }

  public String toString()
  {
    StringBuffer returnString = new StringBuffer();
    returnString.append("Current MASTER SELECTION INFO:").append(System.getProperty("line.separator"));
    returnString.append("Master Box = ").append(getMaster()).append(" ");
    returnString.append("Master LSS = ").append(getMasterLSS()).append(" ");
    returnString.append("Master SSID = ").append(getMasterSSID());

    try
    {
      ESSPathIdentification[] controlPathList = getControlPaths().getAllControlPathsAsPaths();
      returnString.append(" ControlPaths = {").append(System.getProperty("line.separator"));

      for (int pathCount = 0; pathCount < controlPathList.length; pathCount++)
      {
        ESSPathIdentification path = controlPathList[pathCount];

        if (pathCount != 0)
        {
          returnString.append(", ").append(System.getProperty("line.separator"));
        }

        returnString.append(path.toHexString());
      }
    }
    catch (PathBuildException e)
    {
      RMLog.log.exception(this, "exception: unable to print out control path information", e);
    }
    returnString.append("}");

    return returnString.toString();
  }

  /** 
   * Compare one ESSPathIdentification to another based on number of good paths.
   */
  private class ESSPathIdComparator implements Comparator, Serializable
  {
    public int compare(Object obj1, Object obj2)
    {
      ESSPathIdentification esspi1 = (ESSPathIdentification)obj1;
      ESSPathIdentification esspi2 = (ESSPathIdentification)obj2;

      // The result is negative when obj1 has more good paths, so lists sort with the most good
      // paths first.
      return (esspi2.getNumberOfGoodPaths() - esspi1.getNumberOfGoodPaths());
    }
  }

  /**
   * Compare one MasterCandidate to another by the number of connected boxes.<br>
   * On a tie boxes not starting with 2105 come first.
   */
  private class MasterCandidateComparator implements Comparator, Serializable
  {
    public int compare(Object obj1, Object obj2)
    {
      MasterCandidate mc1 = (MasterCandidate)obj1;
      MasterCandidate mc2 = (MasterCandidate)obj2;
      int result = mc2.getNumberOfConnectedBoxes() - mc1.getNumberOfConnectedBoxes();
      
      if( result == 0 )
      {
        // both boxes are able to connect to the same number of targets
        if (mc1.getBoxName().startsWith("2105") && !mc2.getBoxName().startsWith("2105"))
        {
          result = 1;
        }
        else if (!mc1.getBoxName().startsWith("2105") && mc2.getBoxName().startsWith("2105"))
        {
          result = -1;
        }
      }
      return result;
    }
  }

  /** 
   * Paths created from one source lss: total number of paths and the path objects.
   */
  class queryPathsData
  {
    /**
     * This holds the paths created or found on one source LSS. It is compared with the per-LSS
     * limits in establishControlPaths.
     */
    int totalNumPaths = 0;
    ArrayList pathObjects = new ArrayList();
  }

  class preallocatedControlPaths
  {
    ArrayList pathObjects = new ArrayList();
  }

  /**
   * MasterCandidate is used by essgmmasterselector to determine
   * which ESS is the best candidate to act as the Master.<br>
   * MasterCandidate holds the control paths that have been chosen from
   * the master to the subordinate ESSs.<br>
   * 
   * NOTE: Must set boxName<br>
   *       masterLSS and masterSSID are set when the box is chosen.
   */
  class MasterCandidate implements Serializable
  {
    /**
     * Changing this value makes stored MasterCandidate objects unreadable.
     */
    static final long serialVersionUID = 1689611852108355036L;
    
    /*********************************************************************************
     * Fields
     *********************************************************************************/
    private String boxName = null;
    private int masterLSS = 0;
    private int masterSSID = 0;
    private AsyncPPRCControlPaths controlPaths = new AsyncPPRCControlPaths();
    /**
     * results, the path map and the catalog elements are transient. After deserialization they are
     * null until initialize runs again, which the running-session branch does before validating.
     */
    transient ArrayList results = new ArrayList();
    
    private transient Hashtable targetBoxPathMap = new Hashtable();
    
    transient Element candidateBoxElement = null;
    transient Element [] candidateBoxLSSs = null;
    
    private Hashtable chosenControlPaths = new Hashtable();
    private ArrayList pathsToCleanUp = new ArrayList();

    /*********************************************************************************
     * Constructors
     *********************************************************************************/
    /**
     * Constructor which sets our subordinate list and queries the 
     * paths defined from the given source box.
     * @param sourceBox source the paths are originating from
     * @param targetBoxes all source boxes; the candidate itself is excluded
     */
    public MasterCandidate( String sourceBox, Collection targetBoxes )
    {
      final String METHOD_NAME = "MasterCandidate()"; 
      RMLog.log.entry(this, METHOD_NAME, "creating MasterCandidate for "+sourceBox);
      initialize(sourceBox, targetBoxes, true);
    }
    
    /**
     * Constructor for a master that will not have subordinates;
     * no control paths are queried.
     */
    public MasterCandidate( String sourceBox )
    {
      final String METHOD_NAME = "MasterCandidate()"; 
      RMLog.log.entry(this, METHOD_NAME, "creating MasterCandidate for "+sourceBox+" which will not have subordinates");
      setBoxName(sourceBox);
    }
    
    /**
     * Used to migrate the old master fields.
     */
    public MasterCandidate( String sourceBoxID, int masterSourceLSS, int masterSourceSSID, AsyncPPRCControlPaths controlPaths )
    {
      setBoxName(sourceBoxID);
      setMasterLSS(masterSourceLSS);
      setMasterSSID(masterSourceSSID);
      setControlPaths(controlPaths);
    }
    
    public void initialize( String sourceBox, Collection targetBoxes, boolean exclude )
    {
      setBoxName(sourceBox);

      // The candidate box must exist in the element catalog, because its ID is used on the next
      // lines.
      candidateBoxElement = getBoxElement( getBoxName() );
      
      //getting the LSS list of the candidate box
      Hashtable args = new Hashtable();
      args.put("parentID", candidateBoxElement.getElementID());

      ElementCatalogResult result = CSM.getECMgr().getElement(args);

      if (result.getResultType() == CmdResult.INFO_RESULT) 
      {
        candidateBoxLSSs = 
          (com.ibm.csm.common.Element[]) result.getEntities();
      }
      else
      {
        RMLog.log.trace(this, "initialize","could not get the Master lss list");
      }

      
      /* Hold paths (ESSPathIdentification objects) for all 
       * sub boxes that the source box can establish connections to.
       */
      if (results == null)
      {
        results = new ArrayList();
      }
      targetBoxPathMap = new Hashtable();
      for( Iterator iter = targetBoxes.iterator() ; iter.hasNext(); )
      {
          String boxID=(String)iter.next();
        // The candidate is dropped from its own targets by a case-insensitive name match. With
        // exclude false it would appear as its own target.
        if (exclude && boxName.equalsIgnoreCase(boxID)) {
            continue;
        }
        targetBoxPathMap.put( boxID, new ArrayList() );
      }
      
      RMLog.log.trace(this, "initialize","begin querying paths for sourceBox " + sourceBox +
        " *************************************************");
      ESSPathStateResult pathState=getESSMgr().queryAllPaths(sourceBox);

      RMLog.log.trace(this, "initialize","end querying paths for sourceBox " + sourceBox +
        " ****************************************************");
        
      ESSPathIdentification[] thePaths = pathState.getThePaths();
      
      // An error is recorded only when the query failed and also returned no paths. A failed query
      // that still returned paths is used as if it had succeeded.
      if ((thePaths.length)==0 && 
        pathState.getResultType() != CmdResult.INFO_RESULT ) 
      {
          RMLog.log.error(this,"initialize",pathState.toString());
          results.add(new CmdResult("IWNR2706E",
                         new String[]{pathState.getMsgKey(),getBoxName()}));
      } 
      
      RMLog.log.trace(this, "initialize","Found "+thePaths.length+" paths on "+sourceBox);
      
      for( int idx = 0 ; idx < thePaths.length ; idx++ )
      {
       
        // Paths to boxes outside the target set are ignored.
        ArrayList paths = (ArrayList) targetBoxPathMap.get(thePaths[idx].getTargetBoxName());
        if (paths != null)
        {  
          // A path whose ports are all in error is not kept, so a target that only has such paths
          // counts as unconnected.
          if ( thePaths[idx].getNumberOfErrorPaths() ==
             thePaths[idx].getNumberOfPaths())
          {
              //Already had an error...no need to track
              RMLog.log.trace(this,"initialize", "All paths were in an error state...not adding to the targetBoxPahtMap");
          }
          else
          {
              RMLog.log.trace(this,"intialize", "Adding path to targetBoxPathMap: Source box "+
                thePaths[idx].getSourceBoxName()+", Source LSS "+
                thePaths[idx].getSourceLSS() +" Target Box "+
                thePaths[idx].getTargetBoxName() + 
                ", Target LSS "+ thePaths[idx].getTargetLSS());          
              
              paths.add(thePaths[idx]);
          }
        }
      }
      
      Enumeration pathLists = targetBoxPathMap.elements();
      while (pathLists.hasMoreElements()) {
        ArrayList paths = (ArrayList)pathLists.nextElement();
        // Sorting by good paths lets the search loops find a 2-good path on an existing LSS pair
        // first.
        Collections.sort( paths, new ESSPathIdComparator() ); // sort on the number of good paths
      }
    }
  
    
    /*********************************************************************************
     * Accessors
     *********************************************************************************/
    
    /**
     * Get the ESS Box Name of this particular master candidate
     * @return String containing the ESS Box Name
     */
    public String getBoxName()
    {
      return boxName;
    }

    private void setBoxName( String boxName )
    {
      this.boxName = boxName;
    }
    
    /** 
     * Get the number of connected boxes: the boxes with chosen control paths,
     * or if none were chosen yet, the boxes with any usable path.
     */
    public int getNumberOfConnectedBoxes() 
    {
      // Once any path has been chosen, only chosen paths count. A box with usable but unchosen
      // paths then no longer counts as connected.
      if (chosenControlPaths.isEmpty())
      {
        int numberofConnectedBoxes = 0;
        Enumeration e = targetBoxPathMap.elements();

        while (e.hasMoreElements())
        {
          ArrayList temp = (ArrayList)e.nextElement();
          if(!temp.isEmpty())
          {
            numberofConnectedBoxes++;
          }
        }
        return numberofConnectedBoxes;
      } else {
        int numberofConnectedBoxes = chosenControlPaths.size();
        return numberofConnectedBoxes;
      }
    }
  
    /**
     * Get the number of targetable boxes.
     */
    public int getNumberOfSubordinateBoxes() 
    {
      return this.targetBoxPathMap.size();
    }


    /**
     * Check if the current box has two paths to all other boxes
     */
    public boolean hasTwoControlPathsToAllOtherBoxes()
    {
      final String METHOD_NAME = "hasTwoControlPathsToAllOtherBoxes";
      RMLog.log.entry(this, METHOD_NAME);

      boolean hasControlPaths = true;

      // The loop stops at the first box without two good paths. Boxes checked before it already
      // have entries in chosenControlPaths.
      for (Enumeration e = this.targetBoxPathMap.keys(); e.hasMoreElements() && hasControlPaths;)
      {
        String currentBox = (String)e.nextElement();                
        hasControlPaths &= hasTwoControlPathsToBox(currentBox);
      }
      
      RMLog.log.exit(this, METHOD_NAME, "hasControlPaths="+hasControlPaths);
      return hasControlPaths;
    }

    /**
     * Check if the master has 2 good control paths to a given box
     */
    public boolean hasTwoControlPathsToBox(String targetBox)
    {
      final String METHOD_NAME = "hasTwoControlPathsToBox";
      RMLog.log.entry(this, METHOD_NAME, targetBox);

      ArrayList paths = (ArrayList) this.targetBoxPathMap.get(targetBox);
      
      if (paths == null)
      {
        RMLog.log.exit(this, METHOD_NAME,"invalid box passed in");
        return false;
      }

      Iterator iterator = paths.iterator();

      while (iterator.hasNext())
      {
        ESSPathIdentification singlePath = (ESSPathIdentification)iterator.next();
        
        if (singlePath.getNumberOfGoodPaths() >= 2) 
        {
          RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" has 2 good paths to "+targetBox+" from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());
          chosenControlPaths.put(targetBox, singlePath);
          return true;
        }
      }
      
      RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" does NOT have 2 good paths to "+targetBox);
      return false;
    }

    /**
     * Check that the chosen paths are still valid.  If a chosen path is not good
     * then try to re-create it.
     * @return true if all chosen paths are valid
     */
    public boolean validateChosenControlPaths() {
      final String METHOD_NAME = "validateChosenControlPaths";
      RMLog.log.entry(this, METHOD_NAME );
      boolean pathsValid = true;
      for (Enumeration e = this.targetBoxPathMap.keys();e.hasMoreElements() && pathsValid;) {
        String currentBox = (String)e.nextElement();
        RMLog.log.trace(this,METHOD_NAME,"checking sub box: "+currentBox);
        ESSPathIdentification controlPath =
            (ESSPathIdentification) chosenControlPaths.get(currentBox);
        // Boxes with no chosen path are skipped and do not make validation fail.
        if (controlPath!=null) {
          RMLog.log.entry(this,METHOD_NAME,"verifying chosen control path for sub box "+currentBox+" : "+controlPath.toString());
          ArrayList currentSubList = (ArrayList) targetBoxPathMap.get(
            currentBox);
          if (currentSubList!=null) {
            boolean controlPathOk = false;
            for (Iterator i = currentSubList.iterator();i.hasNext()&&!controlPathOk;) {
              ESSPathIdentification testPath = (ESSPathIdentification) i.next();
              if ( controlPath.equals(testPath) ) {
                RMLog.log.trace(this,METHOD_NAME,"chosen control path matches a path currently defined on the hw");
                if ( testPath.getNumberOfGoodPaths()>=1 ) {
                  controlPathOk = true;
                  RMLog.log.trace(this,METHOD_NAME,this.getBoxName()+" has at least 1 good path to "+currentBox+" from Master LSS "+testPath.getSourceLSS()+" to Sub LSS "+testPath.getTargetLSS());
                } else {
                  RMLog.log.trace(this,METHOD_NAME,this.getBoxName()+" does not have one or more good paths to "+currentBox+" from Master LSS "+testPath.getSourceLSS()+" to Sub LSS "+testPath.getTargetLSS()+" attempt to reestablish the chosen path");
                  //the path wasn't good so try to recreate it here
                  PathFlags flags = new PathFlags(1,
                                              new int[]{901});
                  flags.setLogPathResults(false);
                  // The stored chosen path is itself changed to request 2 paths before it is
                  // re-issued.
                  controlPath.setNumberOfPaths(2);
                  CommandResult cmdResult = null;
                  cmdResult = ESSGMMasterSelector.this.getESSMgr().pathCommand(flags,
                                                            controlPath);
                  if( cmdResult.getResultType() == CmdResult.INFO_RESULT )
                  {
                    RMLog.log.exit(this,METHOD_NAME,"successfully reestablished chosen path from "+this.getBoxName()+" to "+currentBox+" from Master LSS "+controlPath.getSourceLSS()+" to Sub LSS "+controlPath.getTargetLSS());
                    controlPathOk = true;
                  } else {
                    //check to see if just one of the paths was set up
                    ESSPathStateResult pathState = ESSGMMasterSelector.this.getESSMgr().queryPathState(controlPath);
                    if ( pathState.getResultType()==CmdResult.INFO_RESULT) {
                      ESSPathIdentification[] rePaths = pathState.getThePaths();
                      for (int j = 0;j<rePaths.length;j++) {
                        ESSPathIdentification rePath = rePaths[j];
                        if ( rePath.getNumberOfGoodPaths()>=1 ) {
                          controlPathOk = true;
                          RMLog.log.trace(this,METHOD_NAME,this.getBoxName()+" recreated at least 1 good path to "+currentBox+" from Master LSS "+testPath.getSourceLSS()+" to Sub LSS "+testPath.getTargetLSS());
                        }else {
                          RMLog.log.trace(this,METHOD_NAME,this.getBoxName()+" failed recreating chosen path to "+currentBox+" from Master LSS "+testPath.getSourceLSS()+" to Sub LSS "+testPath.getTargetLSS());
                        }
                      }
                    } else {
                      RMLog.log.trace(this,METHOD_NAME,this.getBoxName()+" couldn't determine state of reestablish for chosen path to box "+currentBox+" from "+"Master LSS "+controlPath.getSourceLSS()+" and Sub LSS "+controlPath.getTargetLSS()
                        +" assume path is still valid");
                      // When the path state cannot be queried after a failed re-establish, the
                      // path is treated as still valid.
                      controlPathOk = true;
                    }
                  }
                }
              }
            }
            if ( !controlPathOk ) {
              pathsValid = false;
            }
          }
        }
      }
      RMLog.log.exit(this,METHOD_NAME,"pathsValid:"+pathsValid);
      return pathsValid;
    }

    /**
     * Check if the current Master will be able to create 2 paths to all 
     * other boxes.
     */
    public boolean canGetTwoControlPathsToAllOtherBoxes()
    {
      final String METHOD_NAME = "canGetTwoControlPathsToAllOtherBoxes";
      RMLog.log.entry(this, METHOD_NAME);

      boolean allPathsPossible = true;

      // No short-circuit is used here, so a path is tried for every box. This fills
      // chosenControlPaths for all reachable boxes, which getNumberOfConnectedBoxes relies on.
      for (Enumeration e = this.targetBoxPathMap.keys(); e.hasMoreElements();)
      {
        String currentBox = (String)e.nextElement();
        allPathsPossible &= canGetTwoControlPathsToBox(currentBox);
      }

      RMLog.log.exit(this, METHOD_NAME, "could get 2 control paths from "+getBoxName()+" to all other boxes = "+allPathsPossible );
      return allPathsPossible;
    }
    
    /**
     * Check if the master is able to establish a second good control
     * path.  If the master has no good paths - then try to create a control path.
     * A path with at least one good port pair is recorded as chosen even when
     * false is returned.
     * 
     * @param targetBox - target box that we want access to
     * @return true if 2 good paths to the box exist or could be established
     */
    public boolean canGetTwoControlPathsToBox(String targetBox)
    {
      final String METHOD_NAME = "canGetTwoControlPathsToBox";

      RMLog.log.entry(this, METHOD_NAME, targetBox);

      ArrayList paths = (ArrayList) targetBoxPathMap.get(targetBox);

      if (paths == null)
      {
        RMLog.log.exit(this, METHOD_NAME,"invalid box passed in");
        return false;
      }

      // See if a chosen path for this subordinate already exists
      if(chosenControlPaths.containsKey(targetBox))
      {
         RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" already has 2 good paths to "+targetBox);
         return true;
      }
      
      RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" doesn't have 2 good paths to "+ targetBox);
      ESSPathIdentification bestPath = null;

      // Check for a path with only one good path
      for (Iterator iterator = paths.iterator(); iterator.hasNext();)
      {
        ESSPathIdentification singlePath = (ESSPathIdentification)iterator.next();

        if (singlePath.getNumberOfGoodPaths() == 1)
        {
          RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" has 1 good path to  "+ targetBox + " from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS()+"...attempt to get another");
          // The query result is copied and its ports cleared, so the request lets the hardware
          // pick 2 ports on the same LSS pair instead of repeating the known port.
          ESSPathIdentification objressp = new ESSPathIdentification(singlePath);
          
          // clear out the ports set in the retrieved path objects
          objressp.clearPathPorts();
          
          int nofpaths = 2;
          objressp.setNumberOfPaths(nofpaths);
          
          PathFlags flags = new PathFlags(1,
                                          new int[]{901});
          flags.setLogPathResults(false);
          
          if( getESSMgr().pathCommand(flags, objressp).getResultType() == CmdResult.INFO_RESULT )
          {
            RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" established has 2 good paths to "+targetBox+" from Master LSS "+objressp.getSourceLSS()+" to Sub LSS "+objressp.getTargetLSS());

            chosenControlPaths.put(targetBox, objressp);
            return true;
          }

          // check to see if only one path was successfully established
          ESSPathStateResult pathState = getESSMgr().queryPathState(objressp);

          if( pathState.getResultType() == CmdResult.INFO_RESULT )
          {
            ESSPathIdentification[] rePaths = pathState.getThePaths();

            for (int j = 0 ; j < rePaths.length; j++)
            {
              ESSPathIdentification rePath = rePaths[j];
              if (rePath.getNumberOfGoodPaths() >= 1)
              {
                RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" failed to get 2 but still have 1 good path to  "+ targetBox + " from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());
                bestPath = rePath;
              } 
              else 
              {
                RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" no longer even has 1 good path " + targetBox + " from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());
              }
            }
          } else {
            RMLog.log.trace(this,METHOD_NAME,this.getBoxName()+" could not get 2 good paths and couldn't determine state of previous good path to box "+targetBox+" from "+"Master LSS "+objressp.getSourceLSS()+" and Sub LSS "+objressp.getTargetLSS());
            bestPath = objressp;
          }
        }
      }

      // A path with one good port is chosen but reported as false, so the caller's fallback to the
      // connected-box count can still accept it.
      if( bestPath != null )
      {
        RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" only has 1 good path to "+ targetBox + " from Master LSS "+bestPath.getSourceLSS()+" to Sub LSS "+bestPath.getTargetLSS());
        chosenControlPaths.put(targetBox, bestPath);
        return false;
      }
      else
      {
        RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" has no paths defined to "+targetBox);
      }

      // We weren't able to get a good path so try to create the initial one.
      Element elm = ESSGMMasterSelector.this.getBoxElement(targetBox);
      Element [] lssList = null;

      Hashtable args = new Hashtable();
      args.put("parentID", elm.getElementID());
      ECMgr catalog = CSM.getECMgr();
      ElementCatalogResult result = catalog.getElement(args);

      if( result.getResultType() == CmdResult.INFO_RESULT )
      {
        lssList = (com.ibm.csm.common.Element[]) result.getEntities();
      }
      else
      {
        RMLog.log.exit(this, "cangettwoControlPathsToBox", "Unable to query for lsses on target box "+targetBox);
        return false;
      }
      
      // candidateBoxLSSs is set only by initialize, so this requires a candidate built with target
      // boxes.
      for (int i = 0; i < this.candidateBoxLSSs.length; i++)
      {
        int sourceSsid   = Integer.parseInt(this.candidateBoxLSSs[i].getNickname());
        
        String temp = this.candidateBoxLSSs[i].getInternalName();
        int sourceLss  = Integer.parseInt(temp.substring(temp.lastIndexOf(':') + 1));
        String sourceWwnn = this.candidateBoxElement.getNickname();
        
        
        for (int j = 0; j < lssList.length; j++)
        {
          int targetSsid = Integer.parseInt(lssList[j].getNickname());
          temp = lssList[j].getInternalName();
          int targetLss = Integer.parseInt(temp.substring(temp.lastIndexOf(':') + 1));
          String targetWwnn = elm.getNickname();
          
          ESSPathIdentification singlePath = new ESSPathIdentification( this.getBoxName(),
                                                                sourceSsid, 
                                                                sourceLss, 
                                                                targetBox, 
                                                                targetSsid, 
                                                                targetLss);
          
          singlePath.setSourceWWNN(sourceWwnn);
          singlePath.setTargetWWNN(targetWwnn);
          int nofpaths = 2;
          singlePath.setNumberOfPaths(nofpaths);
          
          RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" attempt to get paths to "+ targetBox + " from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());

          CommandResult cmdResult = null;

          PathFlags flags = new PathFlags(1,
                                          new int[]{901});
          flags.setLogPathResults(false);

          if( (cmdResult = getESSMgr().pathCommand(flags, singlePath)).getResultType() == CmdResult.INFO_RESULT )
          {
            RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" established has 2 good paths to "+targetBox+" from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());
            chosenControlPaths.put(targetBox, singlePath);

            // Only paths this candidate created go into pathsToCleanUp, so cleanUpControlPaths
            // never removes paths that existed before.
            pathsToCleanUp.add(singlePath);
            return true;
          }
          else if (cmdResult.getMsgKey().equals("IWNH1111E")) {
            //have no candidate paths for this master source lss to the target box
            //so try the next source LSS.
            RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" has no candidate paths "+" from Master LSS "+singlePath.getSourceLSS()+" to "+targetBox+" try the next Master LSS in the list"); 
            // IWNH1111E ends the scan of target LSSs and moves to the next master LSS. Any other
            // failure checks the path state first.
            break;
          }          

          // check to see if only one path was successfully established
          ESSPathStateResult pathState = getESSMgr().queryPathState(singlePath);

          if( pathState.getResultType() == CmdResult.INFO_RESULT )
          {
            ESSPathIdentification[] rePaths = pathState.getThePaths();
            
            for (int k = 0 ; k < rePaths.length ; k++)
            {
              ESSPathIdentification rePath = rePaths[k];
              if (rePath.getNumberOfGoodPaths() > 0)
              {
                // Save this master/sub lss pair
                RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" established has at least 1 good paths to "+targetBox+" from Master LSS "+rePath.getSourceLSS()+" to Sub LSS "+rePath.getTargetLSS());
                chosenControlPaths.put(targetBox, rePath);
                
                pathsToCleanUp.add(rePath);
                // The first pair with any good path is chosen and the search stops with false,
                // since fewer than 2 paths were made.
                return false;
              }
              else
              {
                RMLog.log.trace(this, METHOD_NAME, this.getBoxName()+" were not able to get ANY paths to "+targetBox+" from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());
              }
            }
          }
          else
          {
            RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" had an error on establishing paths and couldn't determine how many paths might have been established to box "+targetBox+" from Master LSS "+singlePath.getSourceLSS()+" to Sub LSS "+singlePath.getTargetLSS());
            
            // When the state is unknown the path is still recorded for cleanup, and the search
            // stops without choosing a path.
            pathsToCleanUp.add(singlePath);
            return false;
          }
        }
      }
  
    RMLog.log.exit(this, METHOD_NAME, this.getBoxName()+" were NOT able to get 2 good paths to box "+targetBox);
    return false;
    }

    public void cleanUpControlPaths()
    {
      final String METHOD_NAME = "cleanUpControlPaths";
      RMLog.log.entry(this, METHOD_NAME);

      if( pathsToCleanUp.isEmpty() )
      {
        RMLog.log.exit(this, METHOD_NAME, "Nothing to clean up");
        return;
      }

      Iterator iter = pathsToCleanUp.iterator();
      while( iter.hasNext() )
      {
        ESSPathIdentification path = (ESSPathIdentification)iter.next();
        // Each created path is sent once with PathFlags(0). Results are only logged, and the list
        // is not cleared.
        PathFlags flags = new PathFlags(0);
        CommandResult cmdResult = getESSMgr().pathCommand(flags, path);
        RMLog.log.trace(this, METHOD_NAME, cmdResult.toString());
      }
      
      RMLog.log.exit(this, METHOD_NAME);
    }

    public void boxChosen( ResultPackage resultPackage, String sessionID )
    {
      // boxesAlreadySubs belongs to the outer selector, so it is rebuilt here from this
      // candidate's chosen paths.
      boxesAlreadySubs.clear();

      AsyncPPRCControlPaths paths = new AsyncPPRCControlPaths();

      Enumeration chosenKeys = chosenControlPaths.keys();

      while( chosenKeys.hasMoreElements() )
      {
        String targetBox = (String) chosenKeys.nextElement();
        boxesAlreadySubs.put(targetBox, targetBox);
        ESSPathIdentification path = (ESSPathIdentification)chosenControlPaths.get(targetBox);
        paths.addControlPath(path);

        // warn when the control path only has one good path
        if( path.getNumberOfGoodPaths() == 1 )
        {
          // Every subordinate reached with exactly one good path gets an IWNR2727W warning naming
          // the session and box.
          resultPackage.setAdditionalMsg("IWNR2727W", new String[] {sessionID, targetBox});
        }
      }
      
      this.setControlPaths(paths);

      // Update the masterlss and masterssid from the hashtable
      Hashtable ht = (Hashtable)gmSrcBoxHash.get(this.getBoxName());
      // The master LSS and SSID come from the first key in the gm source box table, for example
      // "16" -> "5", not from the chosen paths. The candidate's box must be a key of that table.
      String[] temp = (String[])ht.keySet().toArray(new String[0]);
      setMasterLSS(Integer.parseInt(temp[0]));
      setMasterSSID(Integer.parseInt((String)ht.get(temp[0])));

      // setMaster caches the previous master first, so restoreMasterConfig can undo this choice.
      setMaster(MasterCandidate.this);
    }

    public String toString()
    {
      StringBuffer returnString = new StringBuffer();
      // These values come through the outer selector, so they describe the current master, not
      // necessarily this candidate.
      returnString.append("Master Box = ").append(getMaster()).append(" ");
      returnString.append("Master LSS = ").append(getMasterLSS()).append(" ");
      returnString.append("Master SSID = ").append(getMasterSSID());
      
      Enumeration e = chosenControlPaths.elements();
      
      returnString.append(" ControlPaths = {").append(System.getProperty("line.separator"));
      int pathCount = 0;

      while (e.hasMoreElements())
      {
        ESSPathIdentification path = (ESSPathIdentification)e.nextElement();
        
        if (pathCount != 0)
        {
          returnString.append(", ").append(System.getProperty("line.separator"));
        }

        returnString.append(path.toHexString());

        pathCount++;
      }   
      returnString.append("}");
      
      return returnString.toString();
    }
    
    public AsyncPPRCControlPaths getControlPaths()
    {
      return controlPaths;
    }
    
    public int getMasterLSS()
    {
      return masterLSS;
    }

    public int getMasterSSID()
    {
      return masterSSID;
    }
    
    /******************************************************************************************
     * Mutators
     ******************************************************************************************/
    
    private void setControlPaths(AsyncPPRCControlPaths controlPaths)
    {
      this.controlPaths = controlPaths;
    }

    private void setMasterLSS(int masterLSS)
    {
      this.masterLSS = masterLSS;
    }

    private void setMasterSSID(int masterSSID)
    {
      this.masterSSID = masterSSID;
    }
    
    public Hashtable getChosenControlPaths()
    {
      return chosenControlPaths;
    }
    
  }
  
}
