package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.session.CopysetValidation;

import java.util.Collection;
import java.util.HashSet;

/**
 * Validation rules for the parameters used to create CopySets.
 * Rules for ESS, SVC
 */

public final class CopySetMatchingRules{
    //Variables
    public static final String VALIDATION_SUCCESS = "IWNE9408I";
    
    /**
     * Holds no state; each validation uses only its arguments.
     */
    public CopySetMatchingRules(){
    }
    
    /**
     * Validates the incoming session creation params
     */
   public String validateParameters(CopyRules rules, String type, String[] levels, int numCandidates, String[] copysets){
       Collection driversBySession;
       
       ECLog.log.entry(this,"validateParameters",""+type+" "+numCandidates+" "+levels);
       
       //Size check. 
       if (numCandidates != copysets.length)
           return "IWNE9410E";
       
       //Type check
       if (!CopysetValidation.validateHardware(rules, levels))
           return "IWNE9417E";
       
       //Invalid params 
       if (numCandidates == 2){
           // Duplicate candidates are not allowed; for exactly two, a direct comparison is used
           // instead of a set.
           if (copysets[0].equals(copysets[1]))
               return "IWNE9421E";
       }else if (numCandidates > 2) {
           // Stops at the first value seen before, comparing with equals().
           HashSet set = new HashSet(numCandidates);
           set.add(copysets[0]);
           for (int i = 1; i < numCandidates; i++){
               if (set.contains(copysets[i]))
                   return "IWNE9421E";
                 set.add(copysets[i]);
           }
       }
       
       //Initial format check
       boolean hasESS = false, hasSVC = false;
       for(int index=0; index<numCandidates; index++){
           
           //Box check
           if (copysets[index].indexOf("BOX") != -1){
               // A box-level object cannot be a candidate.
               return "IWNE9412E";
           }
           
           //"LSS" marks an ESS object, "IOGROUP" an SVC object
           if (copysets[index].indexOf("LSS") != -1){
               hasESS = true;
           }
           if (copysets[index].indexOf("IOGROUP") != -1){
               hasSVC = true;
           }           
           
           //If string has "VOL" we know there is at least one object at a level of 0
           if (copysets[index].indexOf("VOL") != -1){
               //ESS
               if (copysets[index].indexOf("DS8000") != -1 || copysets[index].indexOf("ESS") != -1 || copysets[index].indexOf("DS6000") != -1){
                   hasESS = true;
               }
               //SVC
               else if (copysets[index].indexOf("SVC") != -1){
                   hasSVC = true;
               }
           }
       }
       
       //ESS and SVC objects cannot be mixed
       if (hasESS && hasSVC){
           // One session cannot have candidates from both ESS and SVC.
           return "IWNE9411E";
       }
       
       //Another check: make sure the type of volumes specified match the session type (FC line up with type FC, etc.)
       if (rules.getType().equals("FC")){
            if (hasESS){
               // For FC on ESS, every candidate must have the same text between the first two
               // colons. A null result from copysets[0] makes the equals below throw.
               String validESSBox = getESSBoxString(copysets[0]);
               for (int i = 1; i < numCandidates; i++){
                   if (!getESSBoxString(copysets[i]).equals(validESSBox)){
                       return "IWNE9413E";
                   }
               } 
            }else if (hasSVC){
               String validSVCCluster = getSVCClusterString(copysets[0]);
               for (int i = 1; i < numCandidates; i++){
                   if (!getSVCClusterString(copysets[i]).equals(validSVCCluster)){
                       return "IWNE9414E";
                   }
               } 
            }
       }else if (rules.getType().equals("MM")){
           if (hasSVC){
               
               //Get drivers of the session
               driversBySession = SessionDBCmdHandler.findDriversBySession(type);
               
               // This branch is empty; only a session with exactly one driver is checked below.
               if (driversBySession.size() > 1){
               }
               
               //At this point, if size is != 1, none of these matter so SKIP
               if (driversBySession.size() == 1){
                   
                   //Whether the driver connects to its own cluster
                   boolean isIntraCluster = isIntraClusterDriver((String)driversBySession.iterator().next());
       
                   //Check whether all candidates are in the same SVC cluster
                   boolean isSameCluster = true;
                   String validSVCCluster = getSVCClusterString(copysets[0]);
                   // Index 0 compares with itself; checking starts from the first element.
                   for (int i = 0; i < numCandidates; i++){
                       if (!getSVCClusterString(copysets[i]).equals(validSVCCluster)){
                           isSameCluster = false;
                           break;
                       }
                   } 
                   
                   //The candidates must match the driver's intra/cross cluster setting
                   if (isIntraCluster != isSameCluster){
                       // An intra-cluster driver needs every candidate in one cluster, and a
                       // cross-cluster driver needs them spread across clusters.
                       return "IWNE9415E";
                   }                   
               }
           }
       }else if (rules.getType().equals("MGM")){
           
           if (CopysetValidation.validateMGM(rules, copysets) == false)
               return "IWNE9432E";
       }
       
        ECLog.log.exit(this,"validateParameters");
       return VALIDATION_SUCCESS;
   }
   
   /**
    * Returns the ESS box string representative of this element
    * @param copyset
    * @return the text between the first two colons, or null if there are fewer than two colons
    */
   protected String getESSBoxString(String copyset){
       int boxStart;
       int boxEnd;
       
       //Basically "get inbetween >=2 colons
       boxStart = copyset.indexOf(':');
       //Screwed
       if (boxStart == -1)
           return null;
       // Example: "a:b:c" gives "b".
       boxEnd = copyset.indexOf(':',boxStart+1);
       //Screwed
       if (boxEnd == -1)
           return null;
       
       return copyset.substring(boxStart + 1, boxEnd);
   }
   
   
   /**
    * Returns the SVC cluster string representative of this element
    * @param copyset
    * @return the text between the second and third colons, or null if there are fewer than three colons
    */
   protected String getSVCClusterString(String copyset){
       int icpStart;
       int icpEnd;
       
       //Basically "get inbetween >=3 colons
       icpStart = copyset.indexOf(':');
       if (icpStart == -1)
           return null;
       // The start moves to the second colon. Example: "a:b:c:d" gives "c".
       icpStart = copyset.indexOf(':',icpStart+1);
       //Screwed
       if (icpStart == -1)
           return null;
       icpEnd = copyset.indexOf(':',icpStart+1);
       //Screwed
       if (icpEnd == -1)
           return null;
       
       return copyset.substring(icpStart + 1, icpEnd);
   }
   
   /**
    * Returns if this driver connects to its own cluster or not: compares the text between
    * the first ':' and "::" with the text after the first ':' following "::".
    */
   protected boolean isIntraClusterDriver(String flag){
       int firstFlag = 0;
       int firstColon = 0;
       int secondFlag = 0;
       int doubleColon = 0;
       
       firstColon = flag.indexOf(':');
       if (firstColon != -1)
           firstFlag = firstColon + 1;
       
       doubleColon = flag.indexOf("::");
       
       // When "::" is missing, doubleColon is -1, so this searches from index 1; the result is
       // discarded by the check below.
       secondFlag = flag.indexOf(':', doubleColon+2);
       if (secondFlag != -1)
           secondFlag += 1;
       
       // firstFlag is never -1; without a ':' it stays 0 and the substring starts at the beginning
       // of the string.
       if (firstFlag != -1 && doubleColon != -1 && secondFlag != -1)
           return (flag.substring(firstFlag,doubleColon).equals(flag.substring(secondFlag)));
       else
           return false;
   }
}
