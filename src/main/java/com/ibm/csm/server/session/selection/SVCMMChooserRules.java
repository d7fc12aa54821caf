package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.GenericPathIdentification;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.hw.svc.SvcManager;
import com.ibm.csm.server.log.RMLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Chooser rules for SVC mirroring sessions. Checks whether a source and a
 * target volume can be paired, taking the intra-/intercluster setup of the
 * session into account.
 */
public class SVCMMChooserRules extends BaseChooserRules {

    private static final int WRONG_DEVICE_TYPE = 1;
    private static final int NO_PATH = 2; 
    private static final int WRONG_SIZE = 3; 
    private static final int WRONG_PAIR_ELEMENT_TYPE = 4;
    private static final int SESSION_INTER_NOT_INTRA = 5;
    private static final int SESSION_INTRA_NOT_INTER = 6;
    private static final int SESSION_INTRA_NOT_SAME_IOGROUP = 7;
    
    public static final String WILDCARD = "%";
    public static final String DOUBLECOLON = "::";

    private static final String DRIVER_HOME = "local:ejb/ejb/com/ibm/storage/rm/ejb/DriverLocalHome";
    private static final String RM_SERVICE_LOCK = "IFSAMGETSTHISLOCKWEAREINSERIOUSDOODOO";

    boolean wrongDeviceTypeError = false;
    boolean noPathError = false;
    boolean wrongSizeError = false;
    boolean wrongElementTypeError = false;
    boolean markingUnavailableError = false;
    boolean noClusterPartners = false;
    private boolean areTargetsinList = false;
    private boolean volsOnSameCluster = false;
    private ArrayList srcTgtLSS = new ArrayList();
    private boolean isDriverHomeSet = false;
    private Collection targetsToUse = null;
   
    boolean noPathForLSS = false;
    
    public static final String SVC_CLUSTER_PREFIX = "SVC:BOX:";
    
    boolean setTransactionLevel = true;

    int setup = 0;
    
    SvcManager svcHardwareProxy = null;

    String skipLSS = null;

    private Hashtable paths = new Hashtable();
    private Hashtable sortedTargetList = new Hashtable();
    SVCVolumeIdentification sourceVolume = null;
    SVCVolumeIdentification targetVolume = null;
    public static final int NOT_SETUP = 0;
    public static final int INTERCLUSTER_SETUP = 1;
    public static final int INTRACLUSTER_SETUP = 2;
    
     /**
       * Constructor. 
       * The targets are not specified in the command.
       * 
       * @param sessionName - session name.
       * @param seqName - sequence name.
       */
    public SVCMMChooserRules(String sessionName, String seqName) {
      super(null, sessionName, seqName);

      RMLog.log.trace(this, "constructor()", "no targets specified.");  //$NON-NLS-1$

      //get the SVC hardware manager, used to query the paths between clusters
     try
     {
     	// If this lookup fails, svcHardwareProxy stays null, and setPaths then falls into its
     	// exception handler and caches nothing.
     	svcHardwareProxy = CSM.getSvcHwMgr();
     }
     catch (Exception ex)
     {
     	RMLog.log.exception("SVCContinuousChooserRules", "collection",ex); //$NON-NLS-1$ //$NON-NLS-2$
     }
     // Chooser rules built by this constructor do not set the transaction level.
     setSetTransactionLevel(false);
    }
    
    /**
     * SessionBegin commands come through here. 
     * 
     * @param srcElement - event's source Element to determine compatibility.
     * @param tgtElement - candidate target for source.
     * @param sessionName - name of the session being evaluated.
     * @param deviceName - device name used in the message inserts.
     * @param seqName - seqName of the sessionBegin being issued.
     * @param currentDate - date of the result.
     * @return CmdResult - the message for the result of the checkCompatibility() method, or an
     * error if the source volume could not be built.
     */
    public CmdResult isCompatible(Element srcElement, Element tgtElement, String sessionName, String deviceName, String seqName, Date currentDate) {
        RMLog.log.entry("SVCContinuousChooserRules","isCompatible",sessionName+" : "+deviceName+" : "+seqName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // These fields must be set before checkCompatibility runs, because determineSetup reads
        // them for the driver lookup.
        this.sessionName = sessionName;//needed for SessionDBCmdHandler call in
        //determineSetup()
        this.seqName = seqName;//needed for SessionDBCmdHandler call in
        //determineSetup()
        CmdResult  finalResult = new CmdResult("IWNR5006I", new String [] {srcElement.getElementID(), tgtElement.getElementID()}, currentDate);
       
        try {
            sourceVolume = new SVCVolumeIdentification(srcElement.getInternalName());
        } catch (VolumeBuildException e) {
            RMLog.log.exception("SVCContinuousChooserRules","isCompatible", e); //$NON-NLS-1$ //$NON-NLS-2$
            return new CmdResult("IWNR5599E", new String[]{e.getMessage()}, currentDate);
        }

        String systemName = sourceVolume.getSystemName(); 

        // Paths are cached per source system and queried only on the first sight of that system
        // name. If the query fails or finds no good path, nothing is cached and the query is
        // repeated next time.
        if (!paths.containsKey(systemName)) {
            this.setPaths(sourceVolume);
        }
        // The returned codes 5, 6 and 7 match SESSION_INTER_NOT_INTRA, SESSION_INTRA_NOT_INTER and
        // SESSION_INTRA_NOT_SAME_IOGROUP. Those three return at once, skipping the exit trace; the
        // other codes fall through to it.
        int result = checkCompatibility(srcElement, tgtElement);
        RMLog.log.trace(this,"isCompatible","checkCompatibility returned: "+result); //$NON-NLS-1$ //$NON-NLS-2$

        if (result==0) {
            finalResult.setMsgKey("IWNR5006I");
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, deviceName,seqName});
        } 
       else if (result==5) //SVC_INTER_NOT_INTRA
        {
            finalResult.setMsgKey("IWNR5213E");
            //aka if the target is on the same cluster, but the desired set up is intercluster
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, seqName, deviceName});
            return finalResult;
        }
        else if (result==6) //SVC_INTRA_NOT_INTER
        {
            finalResult.setMsgKey("IWNR5214E");
            //aka if the target is not on the same cluster, but the desired set up is intracluster
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, seqName, deviceName});
            return finalResult;
        }           
        else if (result==7) //SVC_INTRA_NOT_SAME_IOGROUP
        {
            finalResult.setMsgKey("IWNR5215E");
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, seqName, deviceName});
            return finalResult;
        }
        else if (result==WRONG_DEVICE_TYPE) {
            finalResult.setMsgKey("IWNR5209E");
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, seqName,deviceName});
        }
       
        else if (result==WRONG_PAIR_ELEMENT_TYPE) {
            finalResult.setMsgKey("IWNR5209E");
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, seqName,deviceName });
        } 
        else if (result==WRONG_SIZE) {
            finalResult.setMsgKey("IWNR5210E");
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, seqName,deviceName });
        }
        else if (result==NO_PATH) {
            finalResult.setMsgKey("IWNR5212W");
            finalResult.setInserts(new String[] {srcElement.getElementID(), tgtElement.getElementID(), sessionName, deviceName,seqName});
        }
        RMLog.log.trace(this,"isCompatible","MsgKey: "+finalResult.getMsgKey()); //$NON-NLS-1$ //$NON-NLS-2$
        RMLog.log.exit("SVCContinuousChooserRules","isCompatible",sessionName+" : "+deviceName+" : "+seqName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        return finalResult;
    }

    private void setPaths(SVCVolumeIdentification volume)
    {
     GenericPathStateResult result = null;

      try {
        RMLog.log.trace("SVCContinuousChooserRules", "setPaths", "about to query paths");
        // A single query returns every path the SVC manager knows of, not only those of this
        // volume's cluster. All good paths are stored, keyed by source cluster, then by target
        // cluster.
        result = svcHardwareProxy.queryAllGenericPaths();
        RMLog.log.trace("ESSContinuousChooserRules", "setPaths", "returned from querying paths");
      } catch (Exception ex) {
        RMLog.log.exception("ESSContinuousChooserRules", "setPaths", ex);
        return;
      }
       // A non-zero result type is only traced, and the path array is still read.
       if(result.getResultType() != CmdResult.INFO_RESULT)
     {
       RMLog.log.trace("ESSContinuousChooserRules", "setPaths", result.getMsgKey());
     }

     GenericPathIdentification[] thePaths = result.getThePaths();

     if ((thePaths == null) || (thePaths.length == 0))
     {
       RMLog
           .log
           .trace(this, "setPaths", "no paths were found for source volume: "
               + volume.getElementKey());

     }
     else
     {
       String srcCluster = null;
       String tgtCluster = null;

       for (int i = 0; i < thePaths.length; i++)
       {
         GenericPathIdentification thePath = thePaths[i];
         srcCluster = thePath.getPathSourceID();
         tgtCluster = thePath.getPathTargetID();
         int detailedStatus = thePath.getDetailedState();
         RMLog.log.trace(this, "setPaths", "srcCluster : " + srcCluster
             + " tgtCluster : " + tgtCluster + " state = " + thePath.getState()
             + " detailed state = " + detailedStatus);
         //100 is the detailed state of a good path
         if (detailedStatus == 100)
         {
           RMLog.log.trace(this, "setPaths", "a path was found.");
           if (paths.containsKey(srcCluster)) //this is for an additional path
           //and exists already, so we need to pull out the old hash table, add
           //the new tgtCluster to it and update paths
           {
             Hashtable clustersPaths = (Hashtable)paths.get(srcCluster);
             clustersPaths.put(tgtCluster, thePath);
             paths.put(srcCluster, clustersPaths);
           }
           else
           //creating a new hash of srcCluster paths, and adding it to paths hash
           {
             Hashtable aClustersPaths = new Hashtable();
             aClustersPaths.put(tgtCluster, thePath);
             paths.put(srcCluster, aClustersPaths);
           }

         } //end if
       } //end for

     } //end else  

    }

    public void addTargets(Collection pool) {
        RMLog.log.trace(this,"addTargets","Entry");

        if (pool==null) {
            RMLog.log.trace(this,"addTargets","collection was null.");  //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }

        // An empty or missing list is replaced by the pool itself rather than a copy, so later
        // addAll calls change the caller's collection.
        if (targets==null||targets.size()==0) {
            RMLog.log.trace(this,"addTargets","initial target list is empty.");  //$NON-NLS-1$ //$NON-NLS-2$
            targets = pool;
        }
        else {
            this.targets.addAll(pool);
        }

        return;
    } 

private int checkCompatibility(Element source, Element target)
{
	int result=0;
    //before we check vol sizes and paths, we need to make
        //sure the copy services set up is correct, so we need to get it
        RMLog.log.trace(this,"checkCompatibility",source.getElementID()+" "+target.getElementID());//$NON-NLS-1$ //$NON-NLS-2$
        // The device type is checked before the setup is looked up, so a type mismatch never
        // triggers the driver query.
        if (!(source.getSpecificType().equals(target.getSpecificType())))
      {
        RMLog.log.trace("ESSContinuousChooserRules","checkCompatibility","wrong deviceType => source deviceType "+source.getSpecificType()+" "+"target deviceType "+target.getSpecificType());//$NON-NLS-1$ //$NON-NLS-2$
        return WRONG_DEVICE_TYPE;
      }
     //we get the setup, and if the current cmd is not consistent
    //with it, we return an error. 
    setup = determineSetup();
    boolean ioGroupMatch = false; 
    boolean isSourceTargetInSameCluster = areElementsOnSameCluster(
        source.getElementID(), target.getElementID());
    if (isSourceTargetInSameCluster)
    //if they are in the same cluster, we need to know if they have a
    //valid set up (they must be in the same IO_GROUP, or else it'll be
    //an error)
    {
      ioGroupMatch = areElementsOnSameIOGroup(source.getElementID(),
          target.getElementID());

    }
    // The session-layout checks come before the size and path checks, so a layout mismatch is
    // reported even when the sizes differ.
    if (this.setup == INTERCLUSTER_SETUP && isSourceTargetInSameCluster)
    {
        //the session is intercluster, but the current pair is intracluster
        return SESSION_INTER_NOT_INTRA;
      
    }
    if (this.setup == INTRACLUSTER_SETUP && !isSourceTargetInSameCluster)
      //now we'll check if the current cmd is inter- and our session is intra
    {
      return SESSION_INTRA_NOT_INTER;
      
    }
    //intracluster pairs must also be in the same io group
    if (isSourceTargetInSameCluster && !ioGroupMatch)
    {
      return SESSION_INTRA_NOT_SAME_IOGROUP;

    }
    // Capacities must be exactly equal; a larger target is rejected as well.
    if (source.getCapacity() != target.getCapacity())
     {
       RMLog.log.trace("ESSContinuousChooserRules","checkCompatibility","wrogn size => source size "+source.getCapacity()+" "+"target size "+target.getCapacity());//$NON-NLS-1$ //$NON-NLS-2$
       return WRONG_SIZE;
     }
  
    // Paths matter only between clusters. An intracluster pair that passed the checks above needs
    // no path.
    if (isSourceTargetInSameCluster == false)

    {
      try
      {
        targetVolume = new SVCVolumeIdentification(target
            .getInternalName());

          //then check for a path between them
        if (paths == null)
        {

        }
        else
        {
          // If the source is null or has no system name, result stays 0 and the pair counts as
          // compatible with no path check.
          if (sourceVolume == null)
          {
            RMLog
                .log
                .trace("ESSContinuousChooserRules",
                    "checkCompatibility",
                    "source Volume was null  ");
          }
          else
          {
            RMLog.log.trace("ESSContinuousChooserRules",
                "checkCompatibility", "sourceVolume systemName => "
                    + sourceVolume.getSystemName());
            String srcSystemName = sourceVolume.getSystemName();

            if (srcSystemName != null)
            {
              Hashtable clusterPaths = (Hashtable)paths
                  .get(srcSystemName);

              if (clusterPaths == null)
              //means we have no preexisting links from srcCluster,
              {

                result = NO_PATH;
               
              }
              else
              {
                // The path lookup uses system names, so the keys in paths must be the same strings
                // as getSystemName returns.
                GenericPathIdentification thePath = (GenericPathIdentification)clusterPaths
                    .get(targetVolume.getSystemName());
                if (thePath == null)
                //means we have no path from srcCluster to targetCluster
                {
                  
                  result = NO_PATH;
                 
                }
              }
            }//end else for checking path existence
          }//end else for source element not null check.
        }//end else for paths == null check
      }
      catch (VolumeBuildException e)
      {
        // If the target volume cannot be built, the error is only logged and result stays 0, so
        // the pair is accepted.
        RMLog.log.exception("SVCContinuousChooserRules", "isCompatible", e);

      }
      }//end if for intercluster pair
    // An accepted pair fixes the setup to its own layout, so once one pair is accepted, every
    // later pair must have the same layout.
    if (result == 0 && isSourceTargetInSameCluster)
    //meaning we are ok, but we're intracluster
    {
      this.setup = INTRACLUSTER_SETUP;
    }
    else if (result == 0 && !isSourceTargetInSameCluster)
    {
      this.setup = INTERCLUSTER_SETUP;
    }
    
    return result;
  }

    private static void debugMessage(String msg)
    {
      Date d = new Date();
      msg = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
          DateFormat.MEDIUM).format(d)
          + " " + msg;
      System.out.println(msg);
    }
    
    /**
     * determineSetup returns with an int variable:
     * INTERCLUSTER_SETUP(1), INTRACLUSTER_SETUP(2), or the current setup.
     * The result is taken from the first driver found for the session.
     * @return an int variable:
     * INTERCLUSTER_SETUP(1), INTRACLUSTER_SETUP(2), or the current setup.
     */
    private int determineSetup()
    {
      // The setup is resolved only once per instance, and only while it is still NOT_SETUP. After
      // that, checkCompatibility overwrites it with the layout of each accepted pair, so later
      // calls see that value and skip the database lookup.
      if (setup == NOT_SETUP)
      {
        int returnVal = NOT_SETUP;

        RMLog.log.trace(this, "determineSetup", "entry");
        
        /*
         * we need to get all
         * the drivers running on this session - the local drivers won't know about any other
         * driver running on this session in the same sites
         */
        boolean writeLockSet = false;
          int searchCount = 0;
        // seqName and sessionName must already be set, which isCompatible does before it calls
        // checkCompatibility.
        Collection driverElementIDs = SessionDBCmdHandler
            .findDriverNamesBySequence(seqName, sessionName);
        RMLog.log.trace(this, "determineSetup", "sessionNAme "+sessionName);
       
        RMLog.log.trace(this, "determineSetup", "seqName "+seqName);
        RMLog.log.trace(this, "determineSetup", "number drivers found = "+driverElementIDs.size());
      
        Iterator iter = driverElementIDs.iterator();
        // Only the first driver returned is looked at: both branches return at once. writeLockSet
        // is never set, so the loop cannot end through it. With no drivers, setup stays NOT_SETUP
        // and any pair layout is accepted.
        while (iter.hasNext() && writeLockSet == false )
        {
          
          String elementID = (String) iter.next();
          
          RMLog.log.trace(this, "determineSetup", "checking driver "+elementID);
    
          boolean srcTgtAreOnSameCluster = areElementsOnSameCluster(elementID);
        	
            if (srcTgtAreOnSameCluster)// intra-cluster
            {
             returnVal = INTRACLUSTER_SETUP;
             RMLog.log.trace(this, "determineSetup", "exit intracluster"+returnVal);
             return returnVal;
            }
            //once we find a pair that is intercluster we know it is intercluster
            //setup throughout.
            returnVal = INTERCLUSTER_SETUP;
           
            RMLog.log.trace(this, "determineSetup", "exit intercluster"+returnVal);
            return returnVal;
          }
       
        //below returns setup
       RMLog.log.trace(this, "determineSetup", "exit "+setup);
        return setup;
      }
      else
      {
       RMLog.log.trace(this, "determineSetup", "exit "+setup);
        return setup;
        
      }
   
    }
  
  public boolean areElementsOnSameIOGroup(String sourceID, String targetID)
  {
    
    int finalPingIndex = 0;
    //the io group is the part between the last two colons
    int lastPingIndex = sourceID.lastIndexOf(":");
    finalPingIndex = sourceID.lastIndexOf(":", lastPingIndex - 1);
    String sourceIOGroup = sourceID.substring(finalPingIndex + 1, lastPingIndex);
    RMLog.log.trace(this, "areElementsOnSameIOGroup", "srcIOGroup "+sourceIOGroup);
   
    lastPingIndex = targetID.lastIndexOf(":");
    finalPingIndex = targetID.lastIndexOf(":", lastPingIndex - 1);
   
    String targetIOGroup = targetID.substring(finalPingIndex + 1, lastPingIndex);
    RMLog.log.trace(this, "areElementsOnSameIOGroup", "tgtIOGroup "+targetIOGroup);
   
    if (sourceIOGroup.equals(targetIOGroup))
    {
      RMLog.log.trace(this, "areElementsOnSameIOGroup", "exit true");
      return true;
    }
   
    else
    {
      RMLog.log.trace(this, "areElementsOnSameIOGroup", "exit false");
      return false;
    }
   
  }
  
  public boolean areElementsOnSameCluster(String sourceID, String targetID)
  {
    //the cluster is everything before the last two colons
    int finalColonIndex = 0;
    
    // The cluster is everything before the second-to-last colon, so "A:B:3:7" gives "A:B". This
    // must agree with areElementsOnSameIOGroup so both read the same ID layout.
    int initialColonIndex = sourceID.lastIndexOf(":");
    finalColonIndex = sourceID.lastIndexOf(":", initialColonIndex - 1);
    String sourceClusterName = sourceID.substring(0, finalColonIndex);
    RMLog.log.trace(this, "areElementsOnSameCluster", "srcID "+sourceClusterName);
    
    initialColonIndex = targetID.lastIndexOf(":");
    finalColonIndex = targetID.lastIndexOf(":", initialColonIndex - 1);
  
    String targetClusterName = targetID.substring(0, finalColonIndex);
    RMLog.log.trace(this, "areElementsOnSameCluster", "tgtID "+targetClusterName);
    
    if (sourceClusterName.equals(targetClusterName))
    {
      RMLog.log.trace(this, "areElementsOnSameCluster", "exit true");
      return true;
    }
    else
    {
      RMLog.log.trace(this, "areElementsOnSameCluster", "exit false");
      return false;
    }
  }
  
  //takes a driver element id made of two ids joined by "::" and compares
  //both sides, each without the part up to its first colon
  public boolean areElementsOnSameCluster(String name)
  {
  int doubleCol =0;
  String leftID = "";
  String rightID = "";
  String clusterInfoLeft = "";
  String clusterInfoRight = "";
 // Only the text after the first colon is compared; the left side of "::" is taken whole, while
 // the right side also loses the part up to its own first colon. If "::" is absent, indexOf
 // returns -1 and substring throws StringIndexOutOfBoundsException.
 int firstSC = name.indexOf(":");
 String justBrokenValueID = name.substring(firstSC+1, name.length());
  doubleCol = justBrokenValueID.indexOf(DOUBLECOLON);
  //removing before the double colon
  leftID = justBrokenValueID.substring(0, doubleCol);
  //removing after the double colon
  rightID = justBrokenValueID.substring(doubleCol+2, justBrokenValueID.length());
  
  clusterInfoLeft = leftID;
  
  firstSC = rightID.indexOf(":");
  clusterInfoRight = rightID.substring(firstSC+1, rightID.length());
  
  if (clusterInfoLeft.equals(clusterInfoRight))
  {
    RMLog.log.trace(this, "areElementsOnSameCluster", "exit true");
    return true;
  }
      else
  {
    RMLog.log.trace(this, "areElementsOnSameCluster", "exit false");
    return false;
  }
  
  }
  
    public boolean isSetTransactionLevel() {
        return setTransactionLevel;
    }
    
    public void setSetTransactionLevel(boolean setTransactionLevel) {
        this.setTransactionLevel = setTransactionLevel;
    }
}
