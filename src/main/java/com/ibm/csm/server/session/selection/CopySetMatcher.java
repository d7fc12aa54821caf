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
 * CopySetMatcher is the abstract base class for organizing element collections into
 * copy sets.  Subclasses, obtained from the CopySetMatcherFactory by session type,
 * supply the session specific behaviors of prepareElementArrays and createCopySet,
 * while this class provides the common doMatch implementation that creates the
 * copy sets, validates them and sends command status updates.
 */
public abstract class CopySetMatcher 
{
	protected int role0Index = -1;
	protected CommandStatusListener cmdStatusListener = null;

	/**
	 * Status is sent once per 10 sets created. For 25 sets, updates go out after set indexes 9 and
	 * 19, and none covers the last 5.
	 */
	protected final int NUM_ADDED_BEFORE_GIVING_STATUS_UPDATE = 10;
	
	/**
	 * Gets the copy set matching engine for the specified session type.
	 * 
	 * @param sessionType  the session type to match to an appropriate CopySetMatcher
	 * @return A CopySetMatcher that is appropriate for the input sessionType
	 */
	public static CopySetMatcher getCopySetMatcher (String sessionType) {
		return CopySetMatcherFactory.createCopySetMatcher(sessionType);
	}

	/**
	 * Take a collection of elements and create the copy set(s) that are a 
	 * part of the group of elements.  Each created copy set is validated and
	 * returned, whether valid or not; an invalid set carries the result that
	 * describes why it is invalid.
	 * 
	 * @param sessionSubType			the session sub type
	 * @param numCollections			  the number of collections that are provided (each collection provided contains multiple elements
	 * @param allElements               the elements that are to be organized into copy set(s)
	 * @param configuredTotalsByType	the map passed to element preparation and permission validation
	 * @param countMap					the collection of element counts
	 * @param cmdStatusListener			the command status listener (may be null if no status listener)
	 * @param siteLocations             the collections of location names for each site
	 * @param isFCSession               true if this is a flash copy session and false otherwise
	 * @param sessionType               the session type
	 * @param unsupportedVolTypes       Any volume types that are not supported in the session
	 * @return the copy sets, or null if numCollections does not match the number of collections given
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Vector 
				doMatch(
					String sessionSubType,
					int numCollections, 
					Collection[] allElements,
					Map configuredTotalsByType, 
					Hashtable countMap, 
					CommandStatusListener cmdStatusListener,
		            Collection[] sitesLocations,
		            boolean isFCSession,
		            String sessionType,
		            String [] unsupportedVolTypes) {
		
		Vector<CopySet> copySets = null;  // What I use to return the copy sets.
		int numAdded = 0;
		
		ECLog.log.entry(this,"doMatch","" + numCollections);
		
		this.cmdStatusListener = cmdStatusListener;  // Save the guy who wants command status.
		
		
		// A count that disagrees with the array length yields null rather than an empty vector.
		// Callers must tell these apart.
		if (numCollections != allElements.length )
		{
		   // probably shouldn't happen...
		   return null;
		}
		else
		{
		
			// A flash copy session always forms exactly one set from all elements and never calls
			// prepareElementArrays.
			int numSets = 1;
			if (!isFCSession)
			{	
				numSets = prepareElementArrays (allElements, configuredTotalsByType, sessionSubType);
			}
				
			// A zero count from preparation gives an empty, non-null vector.
			if (numSets == 0)
			{
				copySets = new Vector<CopySet>(0);
			} // nothing to put in the copy set(s)
			else // I could make some copy set(s) based on the elements given to me.
			{
				
				copySets = new Vector<CopySet>(numSets);
				
				for (int i = 0; i < numSets; i++) {
					
					CopySet tempSet = null;
		            //create the copyset
					if (isFCSession)
					{
						tempSet = createCopySet(allElements);
					}
					else
						tempSet = createCopySet(allElements, countMap, i);
		            
					// each validation records its result on the set; invalid sets are returned as well
					validateCopySet (tempSet, sessionType, unsupportedVolTypes);
					// The validation order matters. Each check returns early once the set is
					// invalid, so the first failure's result stays as the set's last result.
					// Returned booleans are ignored; validity is read from the set.
					anySiteLocationMismatches(tempSet, sitesLocations);
					validateVolumesAndSessionPermissions (tempSet, configuredTotalsByType, sessionSubType);
					copySets.add(tempSet);
										
					numAdded++;
					if (numAdded >= NUM_ADDED_BEFORE_GIVING_STATUS_UPDATE) {
						// The current index i is reported as the progress value, out of numSets.
						sendCommandStatus(i, numSets);
						numAdded = 0;
					}
				}  // for each copy set
			} // were sets found in the element collection
	
		} // is there a size mismatch between element collection counts?
		
		ECLog.log.exit(this,"doMatch");
		return copySets;
	}  // end doMatch()

	/** Prepares the element collection arrays and returns the number of copy sets
	 * that can be formed from them.
	 * 
	 * @param allElements the element collections
	 * @param configTotalsHash the configured totals map
	 * @param sessionSubType the session sub type
	 * @return the number of copy sets
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public abstract int prepareElementArrays(Collection[] allElements, Map configTotalsHash, String sessionSubType); 
	
	
	/** Creates the copy set using all the elements passed into the function.
	 * 
	 * @param allElements the elements of the copy set
	 * @return the copy set that is formed
	 */
    public abstract CopySet createCopySet(Object[] allElements); 
    
    
	/** Form a copy set from elements stored in arrays in which the index of the objects is known.
	 * 
	 * @param elements the collection of elements that makes up this copy set.
	 * @param countHash the hash table of element counts
	 * @param count the current copy set number.
	 * @return the copy set that is formed for this set of elements
	 */
	public abstract CopySet createCopySet(Object[] elements, Hashtable countHash, int count); 

	
	/**
	 * Validate the elements in the copy set:
	 * the element type of the first element must not be one of the unsupported types,
	 * no element may be protected, space efficient elements are only allowed as the
	 * second element of an FC set, and all elements must have the same element type,
	 * capacity type (not "Unknown") and capacity.
	 * 
	 * On failure the last result of the set is set and the set is invalidated.
	 * 
	 * @return boolean indicator of if the parameterized copyset is valid.
	 */
	protected final boolean validateCopySet (CopySet set, String sessionSubType, String [] unsupportedVolType) {
		
		// The set must hold at least one element, because elements[0] is read without a size
		// check.
		ECLog.log.entry(this,"validateCopySet");
		
		// -- First look to see if the copy set is already invalid, if so skip processing of for elements
		if (!set.isValid()) {
			return false;
		}

		List elementList = set.getElements();
		int count = elementList.size();

		Element [] elements = (Element[])elementList.toArray(new Element[count]);
		
		int protectedCount = 0;
		int eseCount       = 0;
		StringBuffer protectedBuffer = null;
		StringBuffer eseBuffer = null;
		
		//first check if this set contains any protected volumes...
		if(elements[0].isProtected()) {
			protectedBuffer = new StringBuffer(elements[0].getElementID());
			protectedCount++;
		}
		//now check to see if this set contains any Space Efficient volumes
		if(elements[0].isSpaceEfficient() ) {
			eseBuffer = new StringBuffer(elements[0].getElementID());
			eseCount++;	
		}
		
		// check if any of the elements are of an unsupported element type
		if (unsupportedVolType != null)
		{
			for (int i=0; i<unsupportedVolType.length; i++)
			{
				// Only the first element's type is tested against the unsupported list. Later
				// elements must match the first by the type comparison in the loop.
				if (elements[0].getElementType().equals(unsupportedVolType[i]))
				{
		    		set.setLastResult(new CmdResult("IWNE9434E", 
		    										new String[] {elements[0].getElementType()}));
		    		
		    		ECLog.log.trace(this, "validateCopySet", "volume type: " + elements[0].getElementType() + " is not supported in this session");
		            set.setIsValid(false);
		            
			    	return false; // msgKey was set
					
				}
			}
		} // check for unsupported volume types
				
		// We check elements starting at the second position.  The first has already been
		// cross-checked.
		int idx = 1;
		// Each element is compared with its predecessor, so the type and capacity rules hold along
		// the whole chain. A one-element set runs the loop once only to report a protected or
		// space efficient first element.
		while (idx < count || (idx == 1 && (protectedCount != 0 || eseCount != 0))) 
		{
			// The protected check comes before the space efficient check, so a set with both kinds
			// reports the protected error.
			if (protectedCount == 0 && (idx >= count || !elements[idx].isProtected()))
			{
				// A space efficient element is allowed only at index 1 of an "FC" sub type.
				// sessionSubType must not be null here.
				if (eseCount == 0
						&& (!elements[idx].isSpaceEfficient() || (sessionSubType.equals("FC") && idx ==1) ) )
				{
					// Validate element type:
					if (!elements[idx].getElementType().equalsIgnoreCase(elements[idx-1].getElementType()))
					{
		                set.setLastResult(new CmdResult("IWNE9404E", 
		                								new String[] {elements[idx-1].getElementID(), 
		                										  elements[idx].getElementID() }) );                
		                // The element type is different than the one we had before.
		                ECLog.log.trace(this, "validateCopySet", 
		                	"invalid element type between elements " +
		                	idx + " and " + (idx-1) + ": " + 
		                	elements[idx-1].getElementType() + " | " + 
		                	elements[idx].getElementType());
		                
		                set.setIsValid(false);
		                
						// Stop here.  The set is invalid
		                return false;
					} // invalid element ordering

					// Validate capacity type:
					if (!elements[idx].getCapacityType().equalsIgnoreCase(elements[idx-1].getCapacityType()) ||
							elements[idx].getCapacityType() == "Unknown")
					{	
		                set.setLastResult(new CmdResult("IWNE9403E", 
		                								new String[] {elements[idx-1].getElementID(), 
		                										  elements[idx].getElementID()}) );
		                // The capacity type is different than the one we had before.
		                ECLog.log.trace(this, "validateCopySet", 
		                	"invalid capacity type between elements " +
		                	idx + " and " + (idx-1) + ": " + 
		                	elements[idx-1].getCapacityType() + " | " + 
		                	elements[idx].getCapacityType());
		                
		                set.setIsValid(false);
		                
						// Stop here.  The set is invalid
		                return false;
					} // invalid capacity type

					// Validate capacity value:
					if (elements[idx].getCapacity() != elements[idx-1].getCapacity()) {	
		                set.setLastResult(new CmdResult("IWNE9402E",
		                								new String[] {elements[idx-1].getElementID(), 
		                										  elements[idx].getElementID()}) );
		                // The capacity is different than the one we had before.
		                ECLog.log.trace(this, "validateCopySet", 
		                	"invalid capacity between elements " +
		                	idx + " and " + (idx-1) + ": " + 
		                	elements[idx-1].getCapacity() + " | " + 
		                	elements[idx].getCapacity());
		                
		                set.setIsValid(false);
		                
						// Stop here.  The set is invalid
		                return false;
					}
				}
				else
				{
					//you cant have a FC RW T1 set at any index that isESE
					if(eseCount == 0) {
						eseBuffer = new StringBuffer(elements[idx].getElementID());
						eseCount++;
						// The first space efficient element found collects the rest after it,
						// skipping an allowed FC index 1, so the message lists all offenders at
						// once.
						for(int i= idx+1; i<count; i++) {
							 if ( sessionSubType.equals("FC") && i ==1 ); //ok
		                     else if(elements[i].isSpaceEfficient() ) {
								eseBuffer.append(", ").append(elements[i].getElementID());
							}
						}
					}
					else {		
						// This branch is reached only when element 0 was space efficient. It then
						// appends every other offender from index 1 onward.
						for(int i= 1; i<count; i++) {
							if ( sessionSubType.equals("FC") && i ==1 ); //ok
		                    else if(elements[i].isSpaceEfficient()) {
								eseBuffer.append(", ").append(elements[i].getElementID());
							}
						} // end for loop
					} // end else has been found before
					
					set.setLastResult(new CmdResult("IWNE9433E", new String[] {eseBuffer.toString()}) );
			        
			        ECLog.log.trace(this, "validateCopySet", 
			                "The following elements are space efficient but are not FC T1 vols: " + eseBuffer.toString());

			        set.setIsValid(false);

					return false; // msgKey set
				} //end ese check
				
			} else {   //if this set has at least one protected volume
				
				//if this is the first protected volume we find - get all protected volumes at once
				if(protectedCount == 0) {
					protectedBuffer = new StringBuffer(elements[idx].getElementID());
					protectedCount++;
					for(int i= idx+1; i<count; i++) {
						if(elements[i].isProtected()) {
							protectedBuffer.append(", ").append(elements[i].getElementID());
						}
					}
				}
				else {		
					// This branch is reached only when element 0 was protected. All protected
					// elements from index 1 onward are added to its id.
					for(int i= 1; i<count; i++) {
						if(elements[i].isProtected()) {
							protectedBuffer.append(", ").append(elements[i].getElementID());
						}
					} // end for loop
				} // end else has been found before
				
		        set.setLastResult(new CmdResult("IWNE9426E", 
		        							new String[] {protectedBuffer.toString()}) );
		        
		        ECLog.log.trace(this, "validateCopySet", 
		                "The following elements are protected: " + protectedBuffer.toString());

		        set.setIsValid(false);

				return false; // msgKey set
				
			} // protected case
			
			// Increment my index.
			idx++;
		} // end while there are more elements
		
		// All capacity, capacity type and element type were the same
		// for each element in the copy set.
		ECLog.log.exit(this,"validateCopySet");
		return true;
	} // end validateCopySet

	/**
	 * Used to send command status to any listening guy.
	 * 
	 * @param currValue the current value of the command status
	 * @param totalValue the total value of the command status
	 */
	protected final void sendCommandStatus(int currValue, int totalValue) {
		ECLog.log.entry(this,"sendCommandStatus",currValue + "/" + totalValue + " -> " + cmdStatusListener);
		
		if (cmdStatusListener != null) {
			
			CommandStatusEvent ev = new CommandStatusEvent(totalValue, currValue);
			
			cmdStatusListener.commandStatusEvent(ev);
		}
		
	} // sendCommandStatus

	/**
	 * True means no site problem was recorded, or the set was already invalid. False means a site
	 * error or warning was written to the set.
	 */
	private final boolean anySiteLocationMismatches (CopySet set,Collection[] allElementCollects)
    {
		ECLog.log.entry(this,"anySiteLocationMismatches");
        if (!set.isValid())  // copyset already invalid
        {
            ECLog.log.exit(this,"anySiteLocationMismatches","Copyset invalid");
        	return true;
        }
        
        AddResults onlyResults = CopysetValidation.validateSiteLocations (set, allElementCollects);
        
        if (onlyResults.isError())
        {
        	Vector allResults = onlyResults.getAllResults();
        	// iterate through the results to find the site location error
	    	for (int ar=0; ar<allResults.size(); ar++)
	    	{
	    		CmdResult aResult = (CmdResult)allResults.get(ar);
                // message keys are static - and intern
	    		if (aResult.getMsgKey() == "IWNE9428E")
	    		{	
	    			String [] msgInserts = aResult.getInserts();
                    set.setIsValid(false);
	    			set.setLastResult(new CmdResult("IWNE9428E", 
	    						new String [] {msgInserts[0],msgInserts[1]}));
	    			ECLog.log.exit(this,"anySiteLocationMismatches", 
	    					"ERROR: site location mismatch: " + msgInserts[1] + " location = " + msgInserts[0] + " not valid for site");
	    			return false;
	    		}
	    	}
	    }
	    else
	    {
	    	// look for a location warning result
	        Vector allResults = onlyResults.getAllResults();
	        
	        // iterate through the results to find the warning
	    	for (int ar=0; ar<allResults.size(); ar++)
	    	{
	    		CmdResult aResult = (CmdResult)allResults.get(ar);
                // message keys are static - and intern
	    		if (aResult.getMsgKey() == "IWNE9427W")
	    		{	
	    			String [] msgInserts = aResult.getInserts();
	    			// A warning records a result but leaves the set valid.
	    			set.setLastResult(new CmdResult("IWNE9427W", new String [] {msgInserts[0]}));
                    ECLog.log.trace(this,"anySiteLocationMismatches", 
                    "WARNING: location specified for site but no location specified for " + msgInserts[0]);
                    // If an error is reported with no IWNE9428E among its results, the method
                    // falls through and returns true with the set unchanged.
                    return false;
	    		}	    			
	    	}
	    } // site errors or warnings
	    ECLog.log.exit(this,"anySiteLocationMismatches", "Normal exit");
	    return true;
	
    } // anySiteLocationMismatches()
	    
	    
	private final boolean  validateVolumesAndSessionPermissions (CopySet set,Map configuredTotalsByType, String sessionSubType)
	{
		ECLog.log.entry(this,"validateVolumesAndSessionPermissions");
	    
	    // -- First look to see if the copy set is already invalid, if so skip processing of for elements
		if (!set.isValid()) {
			// An already invalid set returns true here, unlike validateCopySet, which returns
			// false. The caller ignores the return value.
			return true;
		} // should have already been set.
	    
        AddResults onlyResults = CopysetValidation.validateSessionsAndPermissions (set, configuredTotalsByType, sessionSubType);
	    
        if (onlyResults.isError())
        {
	        Vector allResults = onlyResults.getAllResults();
	        
	        // iterate through the warning messages and errors    	
	    	for (int ar=0; ar<allResults.size(); ar++)
	    	{
	    		CmdResult aResult = (CmdResult)allResults.get(ar);
	    		
	    		 // message keys are static - and intern
	    		if (aResult.getMsgKey() == "IWNE9407E")
	    		{	
	                set.setIsValid(false);
	    			set.setLastResult(aResult);
	    			ECLog.log.exit(this,"validateVolumesAndSessionPermissions", "Volume already in this session");
	    			return false;
	    		}
	    		else if (aResult.getMsgKey() == "IWNE9430E")
	    		{	
	                set.setIsValid(false);
	    			set.setLastResult(aResult);
	    			// This logs an entry rather than an exit before returning.
	    			ECLog.log.entry(this,"validateVolumesAndSessionPermissions", "Volume in another session-permission error");
	    			return false;
	    		}
	    	} // for each error or checkup
	    	
	    	// an error was reported, but none of the expected ones
	    	set.setIsValid(false);
	    	set.setLastResult(new CmdResult("IWNE9405E", new String [0]));
	    	ECLog.log.entry(this,"validateVolumesAndSessionPermissions", "validateSessionsAndPermissions() returned an error, but not one we expected");
            return false;
	    }
		
    	// No errors, but perhaps some volumes are in other sessions
    	
    	HashMap outOfSession = new HashMap();
    	Vector allResults = onlyResults.getAllResults();
        
        // group the volumes that are in other sessions by session
    	for (int ar=0; ar<allResults.size(); ar++)
    	{
    		CmdResult aResult = (CmdResult)allResults.get(ar);
    		
    		if (aResult.getMsgKey() == "IWNE9429W")
    		{
    			String [] sessionVolumes = aResult.getInserts();
    			ArrayList aVolumes = (ArrayList)outOfSession.get(sessionVolumes[0]);
    			if (aVolumes == null)
    				aVolumes = new ArrayList();
    			aVolumes.add(sessionVolumes[1]);
    			outOfSession.put(sessionVolumes[0], aVolumes);
    		} // in another session
    	} // for each warning / checkup message
    	
    	if (!outOfSession.isEmpty())
    	{
    		StringBuffer sessions = new StringBuffer();
    		
    		Iterator inSessIt = outOfSession.keySet().iterator();
    		StringBuffer all = new StringBuffer();
    		int numSessions = 0;
    		while (inSessIt.hasNext())
    		{
    			
    			String aSession = (String)inSessIt.next();
    			ArrayList aVolumes = (ArrayList)outOfSession.get(aSession);
    			if (numSessions > 0)
    				all.append("; ");
    			// Example: inserts {S1,v1}, {S1,v2}, {S2,v3} give "S1(v1,v2); S2(v3)". The session
    			// order follows HashMap iteration and is not fixed.
    			all.append(aSession).append("(").append(aVolumes.get(0));
    			for (int av=1; av<aVolumes.size(); av++)
    			{
    				all.append(",").append(aVolumes.get(av));
    			}
    			all.append(")");
                numSessions++;
    		} // for each session
            ECLog.log.exit(this,"validateVolumesAndSessionPermissions", "volumes in other sessions: " + all.toString());
    		set.setLastResult(new CmdResult("IWNE9429W", new String [] {all.toString()}));
	    	return false;
    	
    	}
    	ECLog.log.exit(this,"validateVolumesAndSessionPermissions", "Normal exit");
    	return true;
	    
	} // validateVolumesAndSessionPermissions()
	
	
} // end class CopySetMatcher
