package com.ibm.csm.server.session.selection;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.session.AddResults;
import com.ibm.csm.server.session.CopysetValidation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class is the parent class for, and contains the logic
 * for, creating CopySets from a set of candidate elements. 
 */

public abstract class CopySetMatcher {
    //Variables
    protected int role0Index = -1;
    /**
     * This is set for each doMatch() call, so a shared matcher reports progress to the most recent
     * caller.
     */
    protected CommandStatusListener cmdStatusListener = null;
    /**
     * Progress is reported once for every this many copysets created.
     */
    protected final int NUM_ADDED_BEFORE_GIVING_STATUS_UPDATE = 10;

    
    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    /**
     * Returns a CopySetMatcher instance based on the type of session we are trying to build.
     *   This allows us to use subclasses to implement some specific behavior for the determined type.
     * @param type the storage type
     * @return the matcher for the type, or null if the type is not supported
     */
    public static CopySetMatcher getCopySetMatcher(String type){
        // Delegates to the factory, which returns null for a type it does not support.
        return CopySetMatcherFactory.createCopySetMatcher(type);
    }

    //------------------------------------------------------------
    // Abstract methods
    //------------------------------------------------------------

    /**
     * Returns a CopySet represented by the volumes in the vector at the specified position.
     *   
     * @param vectors - candidate element collections, as passed to doMatch()
     * @param indices
     * @param pos
     * @return the created copyset
     */
    public abstract CopySet createCopySet(Object[] vectors, Hashtable indices, int pos);
    
    /**
     * Returns a CopySet represented by the volumes in the vectors.
     * @param vectors
     * @return the created copyset
     */
    public abstract CopySet createCopySet(Object[] vectors);
    
    /**
     * Prepares for CopySet construction. This is were an implementation 
     *   will do whatever is necessary in terms of arranging, modifying, or
     *    reordering the lists of candidates of the copysets
     * @param elementArrays List of Objects
     * @param sessionsAndRoles
     * @param sessionType
     * @return the number of copysets that can be created
     */
    public abstract int prepareElementArrays(Collection[] elementArrays, Map sessionsAndRoles, String sessionType);
        
        
    //------------------------------------------------------------
    // doMatch
    //------------------------------------------------------------

    /**
     * This method will be the actual copyset matching algorithm. 
     *   It queries the specific implemented sub-classes that will supply the volumes
     *   for their behavior, and generates the sets based on a collection of elements.
     * @param sessionType
     * @param numCandidates
     * @param elements
     * @param sessionsAndRoles
     * @param volumeProperties
     * @param cmdStatusListener
     * @param allSiteLocations
     * @param consistencyGroup
     * @param l3Type
     * @param l3Exceptions
     * @return the created copysets, or null if numCandidates does not match the number of element collections
     */
    public final Vector doMatch(String sessionType, int numCandidates,
            Collection[] elements, Map sessionsAndRoles, Hashtable volumeProperties,
            CommandStatusListener cmdStatusListener, Collection[] allSiteLocations, boolean consistencyGroup,
            String l3Type, String[] l3Exceptions)
    {
        Vector copySets = null;
        CopySet cs = null;
        // The loop below always runs once for a consistency group, since the whole element array
        // becomes a single copyset.
        int numCopySets = 1;
        int numAdded = 0;
        
        //Set our command status listener
        ECLog.log.entry(this,"doMatch",""+numCandidates);
        // The listener is set before the length check, so even a rejected call replaces the
        // previous listener.
        this.cmdStatusListener = cmdStatusListener;
        
        //Some sanity checking.
        if (numCandidates != elements.length)
            return null;
        
        //First, try to prepare and set up array of vectors; each element in the main array
         //represents a copyset
        if (consistencyGroup){
            numCopySets = 1;
        }else{
            // The subclass may reorder or modify the arrays, and each returned position is later
            // passed to createCopySet.
            numCopySets = prepareElementArrays(elements, sessionsAndRoles, sessionType);
        }
       
        //prepareElementArrays will tell us how many copysets have been established. If it is zero,
        //there were no matches.
        if(numCopySets == 0){
            // An empty vector means no matches; null is returned only for a length mismatch.
            copySets = new Vector(0);
        }
        else{
            copySets = new Vector(numCopySets);
            
            //Now we have an array of vectors of candidate elements from which copysets can be determined. 
            //Go through and match elements until we get as many as we own up to in numCopySets
            for (int currPos = 0; currPos<numCopySets; currPos++){
                
                //Create and add the copyset
                if (consistencyGroup){
                    cs = createCopySet(elements);
                }else{
                    cs = createCopySet(elements, volumeProperties, currPos);
                }
                
                //Make sure copyset has no problems with valid types and supported levels
                validateCopySet(cs, l3Type, l3Exceptions);
                
                //Make sure elements in a copyset all have the same site location
                anySiteLocationMismatches(cs, allSiteLocations);
                
                //Check the volumes against other sessions and session permissions
                validateVolumesAndSessionPermissions(cs, sessionsAndRoles, sessionType);
                // Copysets that fail validation are still added; callers must check isValid() and
                // getLastResult() on each one.
                copySets.add(cs);
                
                //Send some command status info
                ++numAdded;
                // Example: with 25 copysets, status is sent after currPos 9 and currPos 19, and no
                // status is sent for the last 5.
                if (numAdded >= NUM_ADDED_BEFORE_GIVING_STATUS_UPDATE){
                    sendCommandStatus(currPos, numCopySets);
                    numAdded = 0;
                }
            }
        }
        ECLog.log.exit(this, "doMatch");
        return copySets;
    }
    
    /**
     * Checks all elements' types, level3 type, levels, in a copyset to make sure they match,
     *   and to make sure that we're not dealing with space efficient elements
     * @param cs the copyset to inspect
     * @return whether or not this copyset contains elements that are all within type and level of each other
     */
    protected final boolean validateCopySet(CopySet cs, String l3Type, String[] l3Exceptions){
        List elements;
        Element[] elementArray;
        int size, i, startProt = 0, startEff = 0;
        StringBuffer prot = null, eff = null;
        
        ECLog.log.entry(this,"validateCopySet");
        
        // A copyset that is already invalid keeps its earlier result and is not checked again.
        if (!cs.isValid())
            return false;
        
        //Get our list and store into array
        elements = cs.getElements();
        size = elements.size();
        // Element 0 must exist; an empty copyset makes the index below throw.
        elementArray = (Element[])elements.toArray(new Element[size]);
        
        //Check for protected volumes
        if (elementArray[0].isProtected()){
            prot = new StringBuffer(elementArray[0].getElementID());
            // A start value of 1 means element 0 was flagged, so the loop jumps to the listing
            // branch and starts collecting from index 1.
            startProt = 1;
        }
        
        //Check for space efficient volumes. We'll allow through FC targets that are space efficient.
        if (elementArray[0].isSpaceEfficient()){
            eff = new StringBuffer(elementArray[0].getElementID());
            startEff = 1;
        }
        
        //Validate volume type support. (1) All copyset elements should match - validated below; 
        //(2) this type should not be unsupported for the level0 - validated here.
        if (l3Exceptions != null){
            for (int j=0; j<l3Exceptions.length; j++){
                if (elementArray[0].getElementType().equals(l3Exceptions[j])){
                    // Only element 0's type is checked against the exceptions; the rest must match
                    // it through the chain of pairwise comparisons below.
                    cs.setLastResult(new CmdResult("IWNE9434E", new String[]{elementArray[0].getElementType()}));
                    ECLog.log.trace(this,"validateCopySet","volume type: " + elementArray[0].getElementType() + " is not supported in this session");
                    cs.setIsValid(false);
                    return false;
                }
            }
        }
        
        
        //Check elements' type and size for all elements in copyset
        for (i=1; i<size || (i==1 && (startProt != 0 || startEff != 0)); i++){
            
            //Protected volumes are not allowed in the session
            if (startProt == 0 && (i >= size || !elementArray[i].isProtected())){
                
                //Let FC Target T1 vols to pass as eff volume, all other cases are not allowed.
                if (startEff ==0 && (!elementArray[i].isSpaceEfficient() || (l3Type.equals("FC") && i==1))){
                    
                    //Check type
                    if (!elementArray[i].getElementType().equalsIgnoreCase(elementArray[i-1].getElementType())){
                        // Each element is compared with the one before it, so with equal
                        // neighbours every element equals element 0.
                        cs.setLastResult(new CmdResult("IWNE9404E", new String[]{elementArray[i-1].getElementID(), elementArray[i].getElementID()}));
                        ECLog.log.trace(this,"validateCopySet","invalid element type between elements " + i + " and " + (i-1) + ": " + elementArray[i-1].getElementType() + " | " + elementArray[i].getElementType());
                        cs.setIsValid(false);
                        return false;
                    }
                    //Check capacity type
                    else if (!elementArray[i].getCapacityType().equalsIgnoreCase(elementArray[i-1].getCapacityType()) || elementArray[i].getCapacityType() == "Unknown"){
                        cs.setLastResult(new CmdResult("IWNE9403E", new String[]{elementArray[i-1].getElementID(), elementArray[i].getElementID()}));
                        ECLog.log.trace(this,"validateCopySet","invalid capacity type between elements " + i + " and " + (i-1) + ": " + elementArray[i-1].getCapacityType() + " | " + elementArray[i].getCapacityType());
                        cs.setIsValid(false);
                        return false;
                    }
                    //Check capacity
                    else if (elementArray[i].getCapacity() != elementArray[i-1].getCapacity()){
                        cs.setLastResult(new CmdResult("IWNE9402E", new String[]{elementArray[i-1].getElementID(), elementArray[i].getElementID()}));
                        ECLog.log.trace(this,"validateCopySet", "invalid capacity between elements " + i + " and " + (i-1) + ": " + elementArray[i-1].getCapacity() + " | " + elementArray[i].getCapacity());
                        cs.setIsValid(false);
                        return false;
                    }
                }
                
                //We cannot allow space efficient to be part of any type other than FC
                else{
                    
                    //Index from which to collect the remaining space efficient elements
                    int j;
                    if (startEff != 0){
                        // When element 0 was space efficient, eff already holds its ID, so
                        // collecting starts from index 1.
                        j = 1;
                    }else{
                        j = i+1;
                        // Element i is the first space efficient element found; it starts the
                        // list, and later ones are added.
                        eff = new StringBuffer(elementArray[i].getElementID());
                    }
                    
                    //Format message to list all space efficient volumes for user
                    for (;j<size; j++)
                        if (elementArray[j].isSpaceEfficient() && (!l3Type.equals("FC") || j!=1))
                            eff.append(", ").append(elementArray[j].getElementID());
                    cs.setLastResult(new CmdResult("IWNE9433E", new String[]{eff.toString()}));
                    ECLog.log.trace(this,"validateCopySet", "The following elements are space efficient but are not FC T1 vols: "+eff.toString());
                    cs.setIsValid(false);
                    return false;
                }
            }
            
            //We have protected elements, so construct and report a string listing the
             // protected elements.
            else{
                int j;
                if (startProt != 0){
                    // prot already holds element 0's ID, so collecting starts from index 1.
                    j = 1;
                }else{
                    j = i+1;
                    prot = new StringBuffer(elementArray[i].getElementID());
                }
                
                //Format message to list all protected volumes for user, eventually
                for (;j<size; j++)
                    if (elementArray[j].isProtected())
                        prot.append(", ").append(elementArray[j].getElementID());
                // All protected elements are reported in one message instead of only the first.
                cs.setLastResult(new CmdResult("IWNE9426E", new String[]{prot.toString()}));
                ECLog.log.trace(this,"validateCopySet", "The following elements are protected: "+prot.toString());
                cs.setIsValid(false);
                return false;
            }
        }
        
        ECLog.log.exit(this,"validateCopySet");
        return true;
    }
   
    /**
     * Notifies the command status listener of the progress (currPos of numToAdd).
     */
    protected final void sendCommandStatus(int currPos, int numToAdd){
        
        ECLog.log.entry(this,"sendCommandStatus",""+currPos+"/"+numToAdd+" -> "+cmdStatusListener);
        
        if (cmdStatusListener!=null)
            cmdStatusListener.commandStatusEvent(new CommandStatusEvent(numToAdd, currPos));
    }
    

    /**
     * Checks all elements to see if we have user-specified locations/sites, 
     *   and then checks to make sure all elements at a specific site have the same value for location.
     *   
     * @param cs the copyset to inspect
     * @return false if a site location error or warning was set on the copyset, true otherwise
     */
    private final boolean anySiteLocationMismatches(CopySet cs, Collection[] allSiteLocations){
        
        Vector results;
        ECLog.log.entry(this,"anySiteLocationMismatches");
        
        //Copyset was already invalidated earlier in the creation process
        if (!cs.isValid()){
            ECLog.log.exit(this,"anySiteLocationMismatches","Copyset invalid");
            // Returning true here means "no mismatch found"; the invalid state set earlier is left
            // as it is.
            return true;
        }
        //Check site properties
        else{
            //Validate the site location values of the copyset's elements
            AddResults ar = CopysetValidation.validateSiteLocations(cs, allSiteLocations);
    
            //Error
            if (ar.isError()){
                results = ar.getAllResults();
                for (int i=0; i<results.size(); i++){
                    CmdResult cr = (CmdResult)results.get(i);
                    // Message keys are compared by reference, so this matches only the same String
                    // instance, not just equal text.
                    if (cr.getMsgKey() == "IWNE9428E"){
                        String[] inserts = cr.getInserts();
                        
                        cs.setIsValid(false);
                        cs.setLastResult(new CmdResult("IWNE9428E", new String[]{inserts[0], inserts[1]}));
                        // The exit trace is logged only on this error path, before returning.
                        ECLog.log.exit(this,"anySiteLocationMismatches","ERROR: site location mismatch: "+inserts[1]+" location = "+inserts[0]+" not valid for site");
                        return false;
                    }
                }
            }
            //Warning
            else{
                results = ar.getAllResults();
                for (int i=0; i<results.size(); i++){
                    CmdResult cr = (CmdResult)results.get(i);
                    if (cr.getMsgKey() == "IWNE9427W"){
                        String[] inserts = cr.getInserts();
                        
                        cs.setLastResult(new CmdResult("IWNE9427W", new String[]{inserts[0]}));
                        ECLog.log.trace(this,"anySiteLocationMismatches","WARNING: location specified for site but no location specified for "+inserts[0]);
                        // A warning sets the last result but leaves the copyset valid.
                        return false;
                    }
                }
            }
        }
        
        ECLog.log.exit(this,"anySiteLocationMismatches", "Normal exit");
        return true;
    }
  
    /**
     * Validates the copyset's volumes against other sessions and the session permissions.
     *   Errors invalidate the copyset; volumes found in other sessions are reported as a warning.
     * @return false if an error or warning was set on the copyset, true otherwise
     */
    private final boolean validateVolumesAndSessionPermissions(CopySet cs, Map sessionsAndRoles, String sessionType){
        AddResults ar;
        Vector results;
        String key;
        Iterator it;
        ArrayList volIDs;
        
        ECLog.log.entry(this,"validateVolumesAndSessionPermissions");
        
        if (!cs.isValid()){
            // This is skipped for copysets already invalid, so their earlier result is kept.
            return true;
        }
        else{
            ar = CopysetValidation.validateSessionsAndPermissions(cs, sessionsAndRoles, sessionType);
            
            //Errors were encountered, so report one
            if (ar.isError()){
                results = ar.getAllResults();
                for (int i=0; i<results.size(); i++){
                    CmdResult cr = (CmdResult)results.get(i);
                    
                    //Volume in same session, meaning same session different role
                    if (cr.getMsgKey() == "IWNE9407E"){
                        cs.setIsValid(false);
                        // The validator's own result is kept as given, with its inserts.
                        cs.setLastResult(cr);
                        ECLog.log.exit(this,"validateVolumesAndSessionPermissions","Volume already in this session");
                        
                        return false;
                    }
                    //Same volume in multiple sessions
                    else if (cr.getMsgKey() == "IWNE9430E"){
                        cs.setIsValid(false);
                        cs.setLastResult(cr);
                        ECLog.log.entry(this, "validateVolumesAndSessionPermissions", "Volume in another session-permission error");
                        return false;
                    }
                }
                // An error with no recognised key still invalidates the copyset, using a generic
                // result.
                cs.setIsValid(false);
                cs.setLastResult(new CmdResult("IWNE9405E", new String[]{}));
                ECLog.log.entry(this, "validateVolumesAndSessionPermissions", "validateSessionsAndPermissions() returned an error, but not one we expected");
                return false;
            }
            
            //No errors, but warnings may have been generated
            else{
                HashMap sessionToVols = new HashMap();
                
                //Get full vector of warnings and iterate over them
                results = ar.getAllResults();
                for (int i=0; i<results.size(); i++){
                    CmdResult cr = (CmdResult)results.get(i);
                    if (cr.getMsgKey() == "IWNE9429W"){
                        String[] inserts = cr.getInserts();
                        
                        // Warnings are grouped by the session named in insert 0, and the volume
                        // IDs in insert 1 are collected for each session.
                        volIDs = (ArrayList)sessionToVols.get(inserts[0]);
                        
                        if (volIDs == null)
                            volIDs = new ArrayList();
                        
                        volIDs.add(inserts[1]);
                        sessionToVols.put(inserts[0], volIDs);
                    }
                }
                
                //We have collected our sessions and vol IDs. Build up the final warning string.
                if (sessionToVols.isEmpty() == false){
                    it = sessionToVols.keySet().iterator();
                    StringBuffer warningMsgText = new StringBuffer();
                    
                    // Builds "S1(v1,v2); S2(v3)". HashMap order is not fixed, so the order of
                    // sessions may differ from run to run.
                    for(int index=0; it.hasNext(); index++){
                        key = (String)it.next();
                        volIDs = (ArrayList)sessionToVols.get(key);
                        if (index > 0)
                            warningMsgText.append("; ");
                        warningMsgText.append(key).append("(").append(volIDs.get(0));
                        for(int j=1; j < volIDs.size(); j++)
                            warningMsgText.append(",").append(volIDs.get(j));
                        warningMsgText.append(")");
                    }
                    ECLog.log.exit(this,"validateVolumesAndSessionPermissions", "volumes in other sessions: "+warningMsgText.toString());
                    cs.setLastResult(new CmdResult("IWNE9429W", new String[]{warningMsgText.toString()}));
                    // Volumes found in other sessions cause only a warning, so the copyset stays
                    // valid.
                    return false;
                }
            }
        }
        ECLog.log.exit(this,"validateVolumesAndSessionPermissions","Normal exit");
        return true;
    }
}
