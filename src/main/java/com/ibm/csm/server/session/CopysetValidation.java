package com.ibm.csm.server.session;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.ECLog;
import com.ibm.csm.server.security.CSMAccessController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Static checks applied to a copy set before it is added to a session; each returns a flag or an
 * AddResults carrying CmdResult messages.
 */
public class CopysetValidation {
	
	//Check for dual MGM restrictions
	public static final boolean validateMGM(CopyRules thisRule, List elements) {

		boolean retVal = true;

		// Non-MGM rules always pass. Element IDs are taken in list order, so list position must
		// match the sequence's source and target indexes.
		if (thisRule.getType().equals("MGM")) {

			String[] elementIDs = new String[elements.size()];

			for (int i = 0; i < elements.size(); i++) {
				elementIDs[i] = ((Element) elements.get(i)).getElementID();
			}

			retVal = validateMGM(thisRule, elementIDs);
		}
		return retVal;
	}

	/**
	 * This function relies on the entries in the sequence to be in proper
	 * order, as supplied by the Rules. Rules are assumed to have already been
	 * validated to ensure H1-H2 entry exists. Elements are in the order
	 * specified by the admin and must conform to the proper order based on the
	 * sequence elements in the sequence of the supplied rule.
	 */

	public static final boolean validateMGM(CopyRules thisRule, String elementIDs[]) {

		boolean retVal = true;

		if (thisRule.getType().equals("MGM")) {

			// see if we are ignoring the restriction.
			if (CSMConfiguration.get("hw.ess.mgm.ignoreH1H2Restriction", true))
				return true;
			// locate the H1-H2 sequence
			Sequence thisSeq = thisRule.getSequence("H1-H2");
			// Source and target are indexes into elementIDs, so the array must be at least as long
			// as the largest index. For IDs without two colons getESSBoxString returns null, and
			// the equals call below then throws.
			String h1box = getESSBoxString(elementIDs[thisSeq.getSource()]);
			String h2box = getESSBoxString(elementIDs[thisSeq.getTarget()]);

			// if equal then bad
			if (h1box.equals(h2box))
				return false;

		}
		return retVal;
	}

	/*
	 * Work through the elements and see if they are already in this session
	 * or in other sessions, checking permissions on the other sessions
	 */
	public static final AddResults validateSessionsAndPermissions(CopySet copyset, 
			Map sessionCatalog, String newSessionName) {
	
		// The catalog maps an element ID to the list of session names holding it. An element with
		// no entry makes sesses null and the loop throws.
		ECLog.log.entry("CopysetValidation", "validateSessionsAndPermissions");

		AddResults addResults;
		Vector results = new Vector();
		boolean isError = false;
		CmdResult result;

		List elements = copyset.getElements();
		/* Only one permission check per session */
		ArrayList references = new ArrayList();

		for (int i = 0; i < elements.size(); i++) {
			String elementID = ((Element)elements.get(i)).getElementID();

			// find the session
			ArrayList sesses = (ArrayList)sessionCatalog.get(elementID);

			for (int v = 0; v < sesses.size(); v++) {
				String sessionInstance = (String)sesses.get(v);

				// Membership in the target session is an error; membership in any other session is
				// only a warning unless the permission check fails.
				if (newSessionName.equals(sessionInstance)) {
					ECLog.log.trace("CopysetValidation", "validateSessionsAndPermissions",
							"Already in this session: " + elementID);

					String[] args = {
							elementID
					};

					result = new CmdResult("IWNE9407E",args);
					isError = true;
					results.add(result);
				} 
				else {
					result = new CmdResult("IWNE9429W",new String[]{
							elementID, sessionInstance
					});
					results.add(result);

					ECLog.log.trace("CopysetValidation", "validateSessionsAndPermissions",
							"warn: " + elementID + " is already in "
							+ sessionInstance);

					// The session is recorded before the check, so a session that fails is
					// reported only once, for the first element found in it.
					if (!references.contains(sessionInstance)) {
						try {
							references.add(sessionInstance);
							//check permissions on session
							CSMAccessController.checkPermission(new SessionPermission(sessionInstance,"modifyCopySet"));	
						} catch (CSMSecurityException ce) {
							result = new CmdResult("IWNE9430E",new String[]{sessionInstance,elementID});
							isError=true;
							results.add(result);
							ECLog.log.trace("CopysetValidation", "validateSessionsAndPermissions","error: " + elementID + "is already in " 
									+ sessionInstance + "-User permission error");
						}

					}
				}
			}
		}

		addResults = new AddResults(results, isError);

		ECLog.log.exit("CopysetValidation", "validateSessionsAndPermissions",
				"isError=" + isError);

		return addResults;
	}

	
	/**
	 * siteLocations is indexed by element position and must have at least as many entries as the
	 * copy set. A null entry skips that element.
	 */
	public static final AddResults validateSiteLocations(CopySet copyset,Collection[] siteLocations) {
		
		ECLog.log.entry("CopysetValidation","validateSiteLocations");
		
		AddResults addResults;
		CmdResult result=new CmdResult(null,null);
		Vector results = new Vector();
		boolean isError=false;

		List elements = copyset.getElements();

		for (int i = 0; i < elements.size(); i++) {
			if (siteLocations[i]==null){
				continue;
			}
			Element element = (Element)elements.get(i);
			int siteLoc=element.getSiteLocationID();
			String siteLocName=element.getSiteLocationName();
			boolean valid=false;

			ECLog.log.trace("CopysetValidation", "validateSiteLocations",
					""+element.toString()+" => "+siteLoc);
			
			//Check each site location specified
			for(Iterator j=siteLocations[i].iterator();j.hasNext();){
				Integer siteLocID = (Integer)j.next();
				ECLog.log.trace("CopysetValidation", "validateSiteLocations",
						"Checking "+siteLoc+"="+siteLocID.intValue()+"?");
				if (siteLoc==siteLocID.intValue()){
					valid = true;
					break;
				}
			}
			//Only check the element's location when the site specifies locations
			if (siteLocations[i].size()>0){
				// Location ID 0 means the element has no location, which only warns; any other
				// value outside the allowed set is an error.
				if(siteLoc==0){
					result=new CmdResult("IWNE9427W",
							new String[] {element.getElementID(),Integer.toString(i)});
					results.add(result);
					
					ECLog.log.trace("CopysetValidation", "validateSiteLocations",
							"WARNING: location specified for site but no location specified for "+element.getElementID());

				}else if (!valid){
					isError=true;
					
					result=new CmdResult("IWNE9428E",
								new String[] {siteLocName, element.getElementID(),Integer.toString(i)});
					results.add(result);

					// Despite the exit call this does not return; the loop continues and the
					// normal exit is logged too.
					ECLog.log.exit("CopysetValidation", "validateSiteLocations",
							"ERROR: site location mismatch: "+element.getElementID()+
							" location = "+element.getSiteLocationID() +
							" not valid for site");

				}				
			}
		}

		ECLog.log.exit("CopysetValidation","validateSiteLocations","Normal exit");

		addResults = new AddResults(results,isError);
		return addResults;
	}
	

	/**
	 * A null array, or any null entry, fails. The match is case-insensitive, and an empty array
	 * passes.
	 */
	public static boolean validateHardware(CopyRules thisRule, String[] hwDesignations) {
		if(hwDesignations==null)
			return false;
		String[] supportedHW = thisRule.getSupportedHW();
		
		// Every hardware type must be one of the supported types

		for (int i = 0; i < hwDesignations.length; i++) {
			boolean found = false;
			if(hwDesignations[i]==null)
				return false;
			for (int j = 0; j < supportedHW.length; j++) {

				if (hwDesignations[i].equalsIgnoreCase(supportedHW[j])) {
					found = true;
					break;
				}
			}

			if (!found) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Ensure all elements are of a supported HW type
	 * 
	 */

	public static boolean validateHardware(CopyRules rules,CopySet copyset) {
		ECLog.log.entry("CopysetValidation", "validateHardware");
		if(copyset==null)
			return false;
		List elements = copyset.getElements();

		String[] hardwareTypes = new String[elements.size()];

		Iterator itr = elements.iterator();

		int i=0;
		while (itr.hasNext()) {
			Element thisElement = (Element)itr.next();

			ECLog.log.trace("CopysetValidation", "validateHardware",
					"hardware role " + i + " is " + thisElement.getElementID());

			// The hardware type is the part of the element ID before the first separator
			// Example ESS:2107.75ALSP::FZDYMYR or SVC:1234...
			int pos = thisElement.getElementID().indexOf(ProcessorHelper.ID_SEPARATOR);
			// An ID with no separator gives pos -1, and substring throws
			// StringIndexOutOfBoundsException.
			hardwareTypes[i] = thisElement.getElementID().substring(0, pos);

			ECLog.log.trace("CopysetValidation", "validateHardware",
					"hardware type " + i + " is " + hardwareTypes[i]);

			i++;

		}
		return validateHardware(rules, hardwareTypes);
	}
	
	/**
	 * The following assumes the elements in the ID are in the format
	 * 2107.755ALSP::FZDYMYR for the ESS. Given this it will extract and return
	 * the box name
	 * 
	 */

	public static String getESSBoxString(String elementID) {
		// find the string between the first couple colons
		int firstColon = elementID.indexOf(':');
		// need to find the id of the box
		int secColon;
		if (firstColon == -1) {
			return null;
		}
		else {
			secColon = elementID.indexOf(':',(firstColon + 1));
			// need to account for no second colon
			if (secColon == -1) {
				return null;
			}
		}
		// return the box name
		return elementID.substring(firstColon + 1, secColon);
	}

}
