package com.ibm.csm.server.session;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSVolumeIdentification;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.actions.ThreadAction;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.selection.BaseChooserRules;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Utility class for shared driver functionality.
 * 
 * This class contains some helper functions for the need to translate commands
 * to chooser and driver formats.
 * 
 * 
 */

public class ProcessorHelper {

	public static final String ID_SEPARATOR = ":";

	public static final String VOLIDENT_PACKAGE = "com.ibm.storage.hw.common.";

	public static final String VOLIDENT_CLASS = "VolumeIdentification";

	public static final String ESS = "ESS";

	public static final String SVC = "SVC";

	public static final String CHOOSER_PACKAGE = "com.ibm.csm.server.session.selection.";

	public static final String CHOOSER = "ChooserRules";

	private static final String HELPER_PACKAGE = "com.ibm.csm.server.session.driver.";

	private static final String HELPER_CLASS = "Helper";

	/**
	 * A list of Session names where a lock for that session is being held.
	 * 
	 * Sessions with an entry are considered to have the lock. Sessions without
	 * an entry are considered to not have the lock
	 */
	public static HashMap sessionLockList = new HashMap();

	/**
	 * The prefix before the first ":" selects the format. Only ESS and DS6000 IDs are converted;
	 * on any conversion failure, or for other types, the input comes back unchanged. Input without
	 * ":" throws.
	 */
	public static String translateVolID(String in) {

		String out = in;

		String dt = in.substring(0, in.indexOf(ID_SEPARATOR));

		if (dt.equals(ESS) || dt.equals("DS6000") || dt.equals("DS6000")) {

			try {

				out = ESSVolumeIdentification.buildElementIDFromKey(in);
				RMLog.log.trace("ProcessorHelper", "translateVolID", "id is = "
						+ out);

			} catch (Exception e) {
				// keep the untranslated ID
			}

		} else if (dt.equals(SVC)) {
			return out;
		}

		return out;
	}

	/**
	 * The reverse of translateVolID, with the same rules for prefix and failure.
	 */
	public static String translateVolIDToKey(String in) {

		String out = in;

		String dt = in.substring(0, in.indexOf(ID_SEPARATOR));

		if (dt.equals(ESS) || dt.equals("DS6000") || dt.equals("DS6000")) {

			try {

				out = ESSVolumeIdentification.buildElementKeyFromID(in);
				RMLog.log.trace("ProcessorHelper", "translateVolIDToKey",
						"id is = " + out);

			} catch (Exception e) {
				// keep the untranslated ID
			}

		} else if (dt.equals(SVC)) {
			return out;
		}

		return out;
	}

	/**
	 * This will translate the elementIDs into element Keys (used by chooser and
	 * driver) from the ID representation used by CSM.
	 * 
	 * 
	 */

	public static String[] getElementKeys(String[] ids) throws Exception {

		Vector vec = null;
		vec = new Vector();

		for (int i = 0; i < ids.length; i++) {

			vec.add(translateVolIDToKey(ids[i]));
		}

		return (String[])vec.toArray(new String[0]);
	}

	/*
	 * This will move results from place to place if no results/empty string then no
	 * error
	 * 
	 * 
	 */
	public static boolean mergeResults(CmdResult[] src, Vector dest) {
		boolean isError = false;
		
		// loop through source, and move to vector of results to return to caller,
		//this may contain empty elements so need to guard against these
		
		if (src != null) {
			for (int i = 0; i < src.length; i++) {
				
				try {
					
					CmdResult thisResult = src[i];
					if (thisResult == null || thisResult.getMsgKey()==null) {
						continue;
					}

					dest.add(thisResult);
					
					//if result type greater than 0 then it's an error
					if (thisResult.getResultType() > CmdResult.INFO_RESULT) {
						isError = true;
					}
				}
				catch (Exception e) {
					RMLog.log.exception("ProcessorHelper", "mergeResults: exception",e);
				}
			}
		}
		return isError;
	}

	/*
	 * Obtain info from ec and set elements in copyset element. Return results if
	 * needed. Modify order to match original order
	 */

	/**
	 * This call is used from createCopySet.
	 * 
	 * set -- the users CopySet with no element info sessionName -- the session
	 * name used in results resultVector -- vector to hold returned error info
	 * date -- used for results
	 * 
	 * return value indicates if error occurred if true result should be placed in
	 * vector
	 * 
	 */
	public static boolean getElementInfoForCreateCopyset(CopySet set,
			String sessionName, Vector resultVector, Date date)
			throws RMException {
		RMLog.log.entry("ProcessorHelper", "getElementInfoForCreateCopyset",
				(set.getCopySetID() + ":" + sessionName));

		boolean isError = false;
		ElementCatalogResult thisResult = null;
		// Keyed by element ID, so a duplicate ID keeps only its last position, and the other slot
		// stays null in the ordered list.
		Hashtable elementMap = new Hashtable();
		List elements = set.getElements();
		// need to return the elements that are returned from the elementQuery back
		// to the original position in the copyset supplied by the user
		try {
			// get element catalog manager interface
			ECMgrInterface ec = CSM.getECMgr();
			// get the elements from ecmgr and place into callers vector ordered at
			// first so can later compare
			String[] queryThese = new String[elements.size()];
			for (int x = 0; x < elements.size(); x++) {
				Element thisElement = (Element)elements.get(x);
				queryThese[x] = thisElement.getElementID();
				elementMap.put(thisElement.getElementID(), new ElementPosition(
						thisElement, x));
				RMLog.log.trace("ProcessorHelper", "getElementInfoForCreateCopyset",
						"element " + thisElement.getElementID()
								+ " is at position " + x);
			}
			// populate the hashtable given to ecmgr
			Hashtable ecParams = new Hashtable();
			ecParams.put("elementID", queryThese);
			thisResult = ec.getElement(ecParams);
			RMLog.log.trace("ProcessorHelper", "getElementInfoForCreateCopyset",
					"called ec for element");
			if (thisResult == null) {
				// Any failure in the catalog call, including a null result, is reported as the
				// same RMException.
				throw new Exception("should not have gotten a null result");
			}
		}
		catch (Exception e) {
			RMLog.log.exception("ProcessorHelper",
					"getElementInfoForCreateCopyset: unknown calling EC", e);
			throw new RMException("IWNR1052E",
					new String[] {
						sessionName
					});
		}
		Object results[];
		if (thisResult.getResultType() > CmdResult.INFO_RESULT) {
			RMLog.log.trace("ProcessorHelper", "getElementInfoForCreateCopyset",
					"ec call returned an error " + thisResult);
		}
		// A result type above 0 is only logged. Missing elements are found by the map check
		// further down.
		results = (Object[])thisResult.getEntities();
		RMLog.log.trace("ProcessorHelper", "getElementInfoForCreateCopyset",
				"ec call returned successfully");
		ArrayList orderedEntries = new ArrayList();
		for (int x = 0; x < elements.size(); x++) {
			orderedEntries.add(null);
		}
		// add results, user given elements ordered
		if (results != null && results.length != 0) {
			if (results instanceof Element[]) {
				Element[] localResults = (Element[])results;
				for (int x = 0; x < localResults.length; x++) {
					Element thisElement = localResults[x];
					// An ID returned that was not requested, or was returned twice, leaves ep null
					// and throws.
					ElementPosition ep = (ElementPosition)elementMap
							.get(thisElement.getElementID());
					RMLog.log.trace(
							"ProcessorHelper",
							"getElementInfoForCreateCopyset",
							"elementID=" + thisElement.getElementID()
									+ ", elementKey="
									+ thisElement.getInternalName());
					RMLog.log.trace("ProcessorHelper",
							"getElementInfoForCreateCopyset",
							"placing element at position " + ep.position);
					orderedEntries.set(ep.position, thisElement);
					// What remains in the map after this loop is the set of elements the catalog
					// did not return.
					elementMap.remove(thisElement.getElementID());
				}
			}
		}
		//if hashmap is not empty, there were some elements that were not returned
		if (elementMap.size() > 0) {
			isError = true;
			Enumeration eps = elementMap.elements();
			while (eps.hasMoreElements()) {
				ElementPosition ep = (ElementPosition)eps.nextElement();
				CmdResult result = new CmdResult(
						"IWNR1193E", new String[] {
								set.getCopySetID(), sessionName,
								ep.element.getElementID()
						}, date);
				resultVector.add(result);
			}
		}
		else {
			//all elements were successfully processed, put the ordered result back into the copyset
			set.setElements(orderedEntries);

		}
		RMLog.log.exit("ProcessorHelper", "getElementInfoForCreateCopyset",
				"isError: " + isError);
		return isError;
	}
	
	/**
	 * Builds the class name from the session type in upper case, then the mirror type, then
	 * "ChooserRules", in the selection package. It returns null when loading or construction
	 * fails.
	 */
	public static BaseChooserRules retrieveChooserRules(String sessionType, String mirrorType, String boxType, String driverName) {
		RMLog.log.entry("BaseChooserRules","retrieveChooserRules",sessionType+"|"+mirrorType+"|"+boxType+"|"+driverName);
		//lookup chooser name & create
		BaseChooserRules chooserRules=null; 
		try{
			//full (actual) mirror type
			String actualMirrorType;

			// Convert mirrortype to MM to look up chooser rules for GC/HSIB copysets
			if (mirrorType.equals("GC")
					|| mirrorType.equals("HSIB")) {
				actualMirrorType = "MM";
			}
			else {
				actualMirrorType = mirrorType;
			}
			String className = sessionType.toUpperCase() + actualMirrorType + ProcessorHelper.CHOOSER;
			className = ProcessorHelper.CHOOSER_PACKAGE + className;
			RMLog.log.trace("BaseChooserRules", "retrieveChooserRules","className = "+className);
			Object[] param = new String[] {boxType,driverName};		
			// Create an instance of the chooser rules
			Class classDefinition = Class.forName(className);
			Class[] paramClassType = new Class[] {
					String.class, String.class
			};
			Constructor driverConstructor = classDefinition.getConstructor(paramClassType);
			chooserRules = (BaseChooserRules)driverConstructor.newInstance(param);
		}catch(Exception e){
			RMLog.log.exception("BaseChooserRules","retrieveChooserRules",e);
		}
		return chooserRules;
	}
	
	/*
	 * get the driver name via the helper class for the hardware and mirror type
	 * */
	public static String determineDriverName(String hardwareType,
			String mirrorType, Object source, Object target,
			String sequenceName, String boxName) {
		RMLog.log.entry("ProcessorHelper","determineDriverName",new StringBuffer().append(hardwareType).append(" ").append(mirrorType).toString());
		String doIt = new StringBuffer().append(HELPER_PACKAGE).append(hardwareType).append(mirrorType).append(HELPER_CLASS).toString();
		RMLog.log.trace("ProcessorHelper", "determineDriverName","Helper class is "+doIt);
		Class[] params = new Class[] {};
		
		Class helperClass = null;
		try{
			helperClass = Class.forName(doIt);
			Method compWrapper = helperClass.getMethod("computeDriverName", new Class[] {Object.class, Object.class, String.class, String.class});
			Object retVal = compWrapper.invoke(null, new Object[] {source, target, sequenceName, boxName} );
			RMLog.log.exit("ProcessorHelper","determineDriverName", (String)retVal);
			return (String)retVal;
		}
		catch(SecurityException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		catch(IllegalArgumentException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		catch(NoSuchMethodException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		catch(ClassNotFoundException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		catch(IllegalAccessException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		catch(InvocationTargetException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		catch(ClassCastException e){
			RMLog.log.exception("ProcessorHelper", "determineDriverName", e);
		}
		RMLog.log.exit("ProcessorHelper","determineDriverName");
		
		return null;
	}

	/**
	 * A session is locked exactly when its name is a key, and the value is always null. All access
	 * synchronizes on the map, and callers must hold that monitor too.
	 */
	public static boolean checkLock(String sessionName) {
		//
		// check whether the lock to the session is held
		//
		RMLog.log.entry(
				"ProcessorHelper",
				"checkLock",
				"entering checkLock for session " + sessionName);

		synchronized (sessionLockList) {
			if (sessionLockList
					.containsKey(sessionName)) {
				RMLog.log.exit("ProcessorHelper", "checkLock",
						"exiting checkLock for session " + sessionName
								+ " lockheld=" + true);
				return true;
			}
		}

		RMLog.log.exit("ProcessorHelper", "checkLock",
				"exiting checkLock for session " + sessionName + " lockheld="
						+ false);
		return false;
	}

	/**
	 * Not reentrant: a second call for a held session returns false, even from the same thread.
	 */
	public static boolean getLock(String sessionName) {
		RMLog.log.entry(
				"ProcessorHelper",
				"getLock",
				"entering getLock for session " + sessionName);

		synchronized (sessionLockList) {
			if (sessionLockList
					.containsKey(sessionName)) {
				RMLog.log.exit("ProcessorHelper", "getLock",
						"exiting getLock for session " + sessionName
								+ " lockObtained=" + false);
				return false;
			}
			else {
				sessionLockList
						.put(sessionName, null);
				RMLog.log.exit("ProcessorHelper", "getlock",
						"exiting getLock for session " + sessionName
								+ " lockObtained=" + true);
				return true;
			}
		}
	}

	/**
	 * Releases without checking who holds the lock; releasing a name that is not held does
	 * nothing.
	 */
	public static void releaseLock(String sessionName) {
		//
		// remove the lock to the session
		//
		RMLog.log.entry(
				"ProcessorHelper",
				"releaseLock",
				"entering releaseLock for session " + sessionName);

		synchronized (sessionLockList) {
			if (sessionLockList
					.containsKey(sessionName)) {
				sessionLockList.remove(sessionName);
			}
		}

		RMLog.log.exit(
				"ProcessorHelper",
				"releaseLock",
				"exiting releaseLock for session " + sessionName);

	}
	
	
	/**
	 * 
	 * Iterate over pairs in the driver DB and build a result for the company and session name
	 * 
	 * 
	 */
	
	public static void buildResultsForCopysetsInDriver(String sessionName,String company, DriverLocal driver, Vector results, Date myFormat) {
		//copysets
		Iterator itr = SessionDBCmdHandler.findPairsByDriver(driver.getDriverName(),sessionName,driver.getSequenceName()).iterator();
		// Pair results
		PairLocal pair = null;
		String copysetId = null;
		// Copyset results
		String args[] = null;
		CmdResult r;
		// Iterate over the pairs, adding a result for each pair's copyset
		while (itr.hasNext()) {
			pair = (PairLocal)itr.next();
			copysetId = pair.getCopysetID();
			args = new String[3];
			args[0] = company;
			args[1] = copysetId;
			args[2] = sessionName;
			r = new CmdResult("IWNR1033E",
					args, myFormat);
			results.add(r);
		}
	}

	
	/*
	 * Used to order the sequences for sorting in the correct order; sequences of the same order
	 * (H1-B1 and H1-R1 of the backup rules) both stay
	 */
	public static Vector orderSequences(Hashtable ht) {
		Vector v = new Vector(ht.values());
		v.sort(java.util.Comparator.comparingInt(s -> ((Sequence) s).getSequenceOrder()));
		return v;
	}
	
	/*
	 * Create the thread action's class with the session and sequence names
	 */
	public static void runThreadAction(String sessionName, ThreadAction tAction) {
		try {
			String threadClass = tAction.getActionClass();
			RMLog.log.trace("ProcessorHelper", "runThreadAction",
					"running thread action => actionclassName = " + threadClass);
			// constructor arguments
			Object[] paramObjects = new Object[2];
			paramObjects[0] = sessionName;
			paramObjects[1] = tAction.getSequenceName();
			// Create an instance of the action class
			Class classDefinition = Class.forName(threadClass);
			Class[] paramClassType = new Class[] {
					String.class, String.class
			};
			Constructor realConstructor = classDefinition
					.getConstructor(paramClassType);
			realConstructor.newInstance(paramObjects);
		}
		catch (Exception e) {
			RMLog.log.exception("ProcessorHelper", "runThreadAction", e);
		}
	}
	
}
