package com.ibm.csm.server.session;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.hw.base.VolumeBuildException;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.checkcmd.CmdChecker;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.exception.DuplicateKeyException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.DriverControl;
import com.ibm.csm.server.session.driver.DriverException;
import com.ibm.csm.server.session.selection.BaseChooserRules;
import com.ibm.csm.server.session.statesmgr.StateMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds a copyset from a client request: checks the elements, then stores the copyset, points,
 * drivers and pairs, and asks each driver to create its pair. Every failure path adds a CmdResult
 * to the returned results instead of throwing.
 */
public class CopysetCreation {
	
	private static final String SESSION_LEVEL_CONSISTENCY = "SESSION";
	
	public static final String EMPTY_STR = "";
	
	private static final String UNKNOWN_SPECIFIC_TYPE = "UNKNOWN_SPECIFIC_TYPE";
	
	private static final String VOLCLASS = "VolumeIdentification";
	private static final String VOLCLASSPACKAGE = "com.ibm.csm.common.hw.base.";

	/**
	 * Cached java.lang.String class for the reflective constructor lookups. It is filled on first
	 * use and shared by every call.
	 */
	static Class stringClass;
	
/*******************************************************************************
 * <br> <br><b>This method creates the following CSM objects:</b><br>
 * 
 * - copyset, driver, point and pair objects, information recorded in db <br>
 * - at driver level will set attributes (eg. cg info) 
 * - at driver level will create pair 
 * 
 * @param session						Session the copyset is added to
 * @param tempCopyset					Received from client as parameter on Create Copyset 
 * @param recreateOption				true if an existing copyset is redefined
 * @param initialTime					Time stamp used for the results
 * @return AddResults					Return results of Create copyset processing
 * 
 * 
 ******************************************************************************/
	public static AddResults addCopyset(SessionLocal session,
		CopySet tempCopyset,  boolean recreateOption, Date initialTime) {
			
		RMLog.log.entry("CopysetCreation","addCopyset", "sessionName = " + session.getSessionName() + 
		" redefine= " + recreateOption);

		boolean cgInfoFailed = false;
		boolean errorOccurred = false;
		boolean permissionIssueOccurred = false;
		
		Vector allResults = new Vector();
		
		String sessionName = session.getSessionName();
		
		// in some scenarios, the sequences are not checked for compatibility
		// one example is, if no chooser rules exist for the sequence
		boolean checkSequences = true;
		
		CopysetLocal copyset = null;
		
		List elements = null;
		
		// Each sequence in a copyset has one pair		
						
		try { 
			// 0. Verify the contents of the array and assign keys to point at objects
			// if element info not valid, return
			errorOccurred = ProcessorHelper.getElementInfoForCreateCopyset(
				tempCopyset, sessionName, allResults, initialTime);
			elements = tempCopyset.getElements();				
			
			// Element lookup already put its messages into allResults, so nothing further is
			// checked for an invalid request.
			if (errorOccurred) {
				// if results have messages, then error occurred
				return new AddResults(allResults, errorOccurred);
			}	
		} catch (RMException rme5) {
			RMLog.log.exception("CopysetCreation","addCopyset: rm error", rme5 );
			errorOccurred = true;
			allResults.add(new CmdResult(rme5.getMessageID(), rme5.getInserts(),
				initialTime));
			return new AddResults(allResults, errorOccurred);
		}
		
		if (!CopysetValidation.validateHardware(session.getCopyRules(), tempCopyset)) {
			// error occurred adding copyset, log error in results
			errorOccurred = true;
			allResults.add(new CmdResult("IWNE9417E", new String[] {}, initialTime));
			return new AddResults(allResults, errorOccurred);
		}
		
		// before we add a new copyset, we need to determine if this session has any
		// elements defined. If so, then the new copyset has to have the same specific type
		// and the type must be supported
		
		String[] specificTypes = SessionDBCmdHandler.
			findUniqueSpecificTypes(session.getSessionName());
				
		if (specificTypes != null) {
			// Only the first element is compared against the session's existing specific types.
			// The other elements' types are checked per sequence further down, where source and
			// target must match.
			Element curElem = (Element) elements.get(0);			
			boolean foundTypeDiff = false;
			String inConflict = null;
			
			// Stops at the first existing type that differs; that type is named in the conflict
			// message.
			for (int i=0; i < specificTypes.length; i++) {					
				if ( !curElem.getSpecificType().equals(specificTypes[i])) {
					if (!foundTypeDiff) {
						// found a conflict
						foundTypeDiff = true;
						inConflict = specificTypes[i];
						break;
					}
				}
			}
			
			// check if the current element has an unsupported type
			String[] unsupportedVolumeTypes = session.getCopyRules().getUnsupportedVolumeTypes();
			if (unsupportedVolumeTypes != null) {
				for (int i=0; i < unsupportedVolumeTypes.length; i++) {
					if (curElem.getElementType().equals(unsupportedVolumeTypes[i])) {
						errorOccurred = true;
						allResults.add(
							new CmdResult(
								"IWNR1247E",
								new String[] { 
									session.getSessionName(), 
									curElem.getElementType() },
								initialTime));
						return new AddResults(allResults, errorOccurred);	
					}
				}
			}
									
			if (foundTypeDiff) {
				// cannot add copyset that has a different specific type
				String volNameForMsg = EMPTY_STR;
				
				errorOccurred = true;				
								
				// Message name example: ID "V1" with nickname "prod" gives "V1 (prod)". A nickname
				// that equals the ID is not repeated.
				if ( (curElem.getNickname() != null) && 
					 (curElem.getNickname() != EMPTY_STR) &&
					 (!curElem.getElementID().equals(curElem.getNickname())) ) {
							volNameForMsg = 
								curElem.getElementID() + 
								" (" +
								curElem.getNickname() +
								")";
				}
				else {
					volNameForMsg = curElem.getElementID();
				}
				
				allResults.add(
					new CmdResult(
						"IWNR1002E",
						new String[] {
							session.getSessionName(),
							volNameForMsg,
							curElem.getSpecificType(),
							inConflict },
						initialTime));
				
				return new AddResults(allResults, errorOccurred);
			}
		}
				
		// get copy rules
		CopyRules rule = session.getCopyRules();
		RMLog.log.trace("CopysetCreation", "addOneCopyset",
			"CopyRule's Name: " + rule.getName());
			
		// get the volume IDs. Convert to an array in preparation for later processing		
		Vector volIDs = new Vector();

		boolean anyPointProtected = false;
		StringBuffer strBuf = new StringBuffer();
		
		// Null entries and entries that are not Element are skipped, so volIDs can be shorter than
		// elements. The count check below then catches the difference.
		for (int i=0; i < elements.size(); i++) {
			if (elements.get(i) != null) {
				Object nextElem = elements.get(i);
				if (nextElem instanceof Element) {
					Element curElem = (Element) nextElem;
					if (curElem.isProtected()) {
						// Builds a comma separated list of every protected element, for example
						// "A, B, C", so one message reports all of them.
						if (!anyPointProtected) {
							strBuf.append(curElem.getElementID());
						}
						else {
							strBuf.append(", " + curElem.getElementID());
						}
						anyPointProtected = true;
					}
					RMLog.log.trace(
						"CopysetCreation", 
						"addOneCopyset",
						"element at position " + i + " is " + curElem.getElementID());
								
					volIDs.add(elements.get(i));
				}
			}
		}
		
		if (anyPointProtected) {
			errorOccurred = true;
			allResults.add(
				new CmdResult(
					"IWNR1053E",
					new String [] {tempCopyset.getCopySetID(), session.getSessionName(),
					strBuf.toString()},
					initialTime));
			return new AddResults(allResults, errorOccurred);
		}
			
		// verify size of elements in copyset matches numVolumes in CopyRule
		
		List volIDsArray = volIDs;
		
		// An empty copyset ends with a warning key, but the result is still flagged as failed.
		if (volIDsArray.size() == 0) {
			// no volumes in copyset
			allResults.add(new CmdResult("IWNR1172W", 
				new String[] { sessionName }, initialTime));
				
			return new AddResults(allResults, true);
		}
		else if (volIDsArray.size() != rule.getNumVolumes()) {
			// wrong number of volumes
			allResults.add(new CmdResult("IWNR1073E",
				new String[] {tempCopyset.getCopySetID(), sessionName,
				new Integer(volIDsArray.size()).toString(),
				new Integer(rule.getNumVolumes()).toString()},
				initialTime));
				
			return new AddResults(allResults, true);
		}
	
		// verify that all the copyset belong to the session that we are adding too
		if (!CopysetValidation.validateMGM(rule, volIDsArray)) {
			allResults.add(new CmdResult("IWNR1074E",
				new String[] {tempCopyset.getCopySetID(), sessionName},
				initialTime));
									
			return new AddResults(allResults, true);
		}				
		
		// Get session/permission info for user 
		// verify that session and permissions are ok
		
		String[] points = new String[volIDsArray.size()];
		
		// Point IDs are collected in copyset order so each one's owning session can be looked up.
		for (int i = 0; i < volIDsArray.size(); i++) {
			Element nextElem = (Element) volIDsArray.get(i);
			points[i] = nextElem.getElementID();
		}
		
		Map sessions = SessionDBCmdHandler.findSessionsForPointIDs(points);
		
		AddResults sessionResAdd = CopysetValidation.validateSessionsAndPermissions(
			tempCopyset, sessions, sessionName);
		Vector sessionValidResults = sessionResAdd.getAllResults();
						
		for (int i=0; i < sessionValidResults.size(); i++) {
			CmdResult curVol = 
				(CmdResult) sessionValidResults.get(i);				
				
			// Validation keys are mapped to this command's keys. The error key blocks the add. The
			// warning key is remembered and only turns the overall result into an error at the
			// very end, after everything has been stored.
			if (curVol.getMsgKey() == "IWNE9430E") {
				// log error and build result data structure
				String[] inserts1 = curVol.getInserts();										
				
				allResults.add(
				new CmdResult(
					"IWNR1245E",
					new String[] {
						tempCopyset.getCopySetID(), 
						sessionName, 
						inserts1[1],
						inserts1[0] },
					initialTime));
				
				// not authorized for this copyset, log the error to the RM log file
				errorOccurred = true;
				RMLog.log.trace(
					"CopysetCreation",
					"addCopyset",
						"Error: user does not have permissions for session " +						 
						inserts1[0]);
			}
			else if (curVol.getMsgKey() == "IWNE9429W") {
				// log error and build result data structure
				permissionIssueOccurred = true;
				String[] inserts1 = curVol.getInserts();													
			
				allResults.add(					
					new CmdResult(
						"IWNR1246W",
						new String[] {tempCopyset.getCopySetID(), sessionName, 
							inserts1[0], inserts1[1]},
						initialTime));	
			}										
		}									
							
		if (errorOccurred) { 
			// error occurred with permissions
			// results msg already logged

			return new AddResults(allResults, errorOccurred);
		}					

		// add a DB transaction for this session rule info
		// this way if errors occur, the operation will be rolled back
		SessionDBCmdHandler sdch = null;
				
		try {
			sdch = new SessionDBCmdHandler();
			// Inserts from here on are grouped in one transaction, so each failure path below can
			// roll back with sdch.rollback().
			sdch.setAutoCommit(false);
										
			if (recreateOption == false) { 
				try {					
					// populate the copyset object
					String copyLevel = SESSION_LEVEL_CONSISTENCY;
							
					copyset = new CopysetLocal (
						tempCopyset.getCopySetID(),
						tempCopyset.getCopysetInternalName(),
						copyLevel,
						sessionName,
						false, 
						true, 					
						new CmdResult(),
						true);
							
					// create actual copyset in db here
					sdch.insertCopySet(copyset);
					RMLog.log.trace("CopysetCreation", "addOneCopyset", "Copyset key created : " 
						+ tempCopyset.getCopysetInternalName());
				} catch (DuplicateKeyException cde1) {
					RMLog.log.exception("CopysetCreation", "addOneCopyset: "
						+ "error creating copyset ejb, duplicate entry", cde1);
					errorOccurred = true;
							
					String [] inserts = new String[2];
					inserts[0] = tempCopyset.getCopySetID();
					inserts[1] = sessionName;
					allResults.add(new CmdResult("IWNR1004E",
							inserts, initialTime));
						
					sdch.rollback();
											
					return new AddResults(allResults, errorOccurred);
				} catch (Exception cde2) {
					RMLog.log.exception("CopysetCreation", "addOneCopyset: "
						+ "error creating copyset ejb", cde2);
					errorOccurred = true;
							
					String [] inserts = new String[2];
					inserts[0] = tempCopyset.getCopySetID();
					inserts[1] = sessionName;
					allResults.add(new CmdResult("IWNR1005E",
							inserts, initialTime));
						
					sdch.rollback();
											
					return new AddResults(allResults, errorOccurred);
				}		
			}
											
			// Get source and target and create point				
			// Get all the elementIDs and create point
			// first create point object and then the DriverLocal object
			
			DriverLocal driver = null;
			int sourceSitePos=0;
			// Site and role information comes from the live session state manager, not from the
			// SessionLocal passed in.
			StateMgr sessionState = CSM.getSessionMgr().getSessionStateMgr(sessionName);
			CopyRules copyRules = sessionState.getCopyRules();
			sessionState.getSessionSites();
			
			String[] roles = copyRules.getRoles();
			
			boolean siteError=false;
			
			Collection[] coll = new Collection[volIDsArray.size()];
			
			// collect the site locations allowed for each role
			for (int i=0; i < volIDsArray.size(); i++) {
				// Roles are indexed by volume position, so copy rules must define at least as many
				// roles as there are volumes. coll[i] holds the site locations allowed for volume
				// i, and may be empty.
				Enumeration siteLocs = sessionState.getLocationsByRole(roles[i]);
				coll[i] = new ArrayList();
				if (siteLocs != null) {
				  while (siteLocs.hasMoreElements()) {
				  	Integer nextLoc = (Integer) siteLocs.nextElement();
				  	coll[i].add(nextLoc);
				  }
				}
			}
			
			AddResults siteLocStr = CopysetValidation.validateSiteLocations(
				tempCopyset, coll);
			Vector siteResults = siteLocStr.getAllResults();
			String str = null;
						
			for (int idx=0; idx < siteResults.size(); idx++) {
				CmdResult curResult = (CmdResult) siteResults.get(idx);
				if (curResult.getMsgKey() == "IWNE9428E") {
					String[] inserts = curResult.getInserts();
					
					siteError = true;					
					errorOccurred = true;	
					
					Enumeration siteRoleList = sessionState.getLocationsByRole(
						roles[Integer.parseInt(inserts[2])]);
															
					str = CmdChecker.buildLocationString(siteRoleList);																	
						
					allResults.add(
						new CmdResult ( 
							"IWNR1054E",
							new String [] {tempCopyset.getCopySetID(), 
								sessionName, inserts[1], str},
							initialTime));
				}
				else if (curResult.getMsgKey() == "IWNE9427W") {
					String[] inserts = curResult.getInserts();
										
					Enumeration siteRoleList = sessionState.getLocationsByRole(
						roles[Integer.parseInt(inserts[1])]);
															
					str = CmdChecker.buildLocationString(siteRoleList);
					
					allResults.add( 
						new CmdResult(
							"IWNR1055W",
							new String [] {
								tempCopyset.getCopySetID(), 
								sessionName, str, inserts[0] },
							initialTime));					
				}
			}
									
			// Site warnings do not stop the add. Only a site error rolls back.
			if (siteError) {
				// log error and exit
				sdch.rollback();
				return new AddResults(allResults, errorOccurred);
			}
								
			// all validations pass - insert points, pairs, driver and update copyset
			for (int i=0; i < volIDsArray.size(); i++) {
				Element nextElement = (Element) volIDsArray.get(i);
				
				RMLog.log.trace(
					"CopysetCreation",
					"addCopyset",
					"position: " + i + " " + 
					"elementID=" + nextElement.getElementID() + ", " +
					"elementKey=" + nextElement.getInternalName());
				
				// On a recreate, position 0 is the source and is not inserted again as a point.
				if (recreateOption) {
					// on a recreate, no point is inserted for the source
					
					if (i == 0) { 
						// ignore source 
						continue;
					}										
				}
					
				PointLocal point = null;	
				String unknownName = null;
				try {
					// The position i is stored with the point, which ties it to the role order
					// used above.
					point = new PointLocal (
						nextElement.getElementID(), 
						unknownName,
						i,
						sessionName,
						copyset.getCopysetID());			
						
					sdch.insertPoint(point);
					RMLog.log.trace("CopysetCreation", "addOneCopyset", "point created : " 
							+ point.getPointID());	
				} catch (DuplicateKeyException cde3) {
					RMLog.log.exception("CopysetCreation", "addOneCopyset: "
						+ "error creating point ejb, duplicate entry", cde3);
					errorOccurred = true;			
						
					String [] rcinserts = new String[3];
					rcinserts[0] = tempCopyset.getCopySetID();
					rcinserts[1] = sessionName;
					rcinserts[2] = nextElement.getElementID();
					allResults.add(new CmdResult("IWNR1006E",
							rcinserts, initialTime));	
																			
					sdch.rollback();		
											
					return new AddResults (allResults, errorOccurred);
									
				} catch (Exception cs) {
					RMLog.log.exception("CopysetCreation", "addOneCopyset: "
							+ "error creating point ejb", cs);
					errorOccurred = true;
					String[] rcinserts = new String[3];
					rcinserts[0] = tempCopyset.getCopySetID();
					rcinserts[1] = sessionName;
					rcinserts[2] = nextElement.getElementID();
					allResults.add(new CmdResult("IWNR1007E",
							rcinserts, initialTime));	
									
					sdch.rollback();		
										
					return new AddResults (allResults, errorOccurred);
										
				}
			}
				
			// All points successfully added. Now add drivers
				
			// Now we can validate the sequences
	
			// validate all sequences, stop processing if a seq fails.		
			
			Hashtable allSeqs = rule.getSequences();
			Vector orderedSequences = ProcessorHelper.orderSequences(allSeqs);	
				
			if (checkSequences) {
				// First pass: compatibility checks for every sequence before any driver or pair is
				// written. Nonzero results are kept as messages. Result type 2 rolls back the
				// whole add.
				for (Sequence curSeq : (Vector<Sequence>) orderedSequences) {					
					RMLog.log.trace("CopysetCreation", "addOneCopyset", "on Sequence " + 
							 curSeq.getName());		
					
					Element srcVol = null;
					Element tgtVol = null;
					
					try {
						// Sequence source and target are positions into the volume list, not IDs.
						srcVol = (Element) volIDsArray.get(
							curSeq.getSource());
						tgtVol = (Element) volIDsArray.get(
							curSeq.getTarget());
					} catch (ArrayIndexOutOfBoundsException aiobe) {
						// not enough volumes were specified
						// there is a check earlier for this but add a 
						// convenience check here
						RMLog.log.exception(
							"CopysetCreation",
							"addOneCopyset: incorrect number of volumes in copyset", aiobe);
							
						allResults.add(new CmdResult("IWNR1073E",
							new String[] {tempCopyset.getCopySetID(), sessionName,
								new Integer(volIDsArray.size()).toString(),
								new Integer(rule.getNumVolumes()).toString()},
							initialTime));
							
						errorOccurred = true;
						sdch.rollback();
						return new AddResults(allResults, errorOccurred);
					}
													
					RMLog.log.trace("CopysetCreation", "addOneCopyset",
						"calling new isCompatible code");
																										
					SequenceOptions options = curSeq.getSequenceOption(
						sessionState.getProductionRole());
																				
					// Options for the current production role are used when defined; otherwise the
					// "default" options apply. The same fallback is used again before createPair.
					if (options == null) {
						// use default options					
						options = curSeq.getSequenceOption("default");				
					}
						
					String seqType = options.getSequenceType();
						
					BaseChooserRules chooser = ProcessorHelper.retrieveChooserRules(
						srcVol.getSpecificType(), seqType, 
						sessionName, curSeq.getName());
						
					// A sequence with no chooser rules for this type is accepted without a
					// compatibility check.
					if (chooser == null) {
						RMLog.log.trace("CopysetCreation", "addOneCopyset",
							"no chooser rules found...continue.");
						continue;
					}
						
					CmdResult tmpResult = chooser.isCompatible(srcVol,
						tgtVol, sessionName, tempCopyset.getCopySetID(), curSeq.getName(),
						initialTime);

					if (tmpResult.getResultType() != CmdResult.INFO_RESULT) {
						allResults.add(tmpResult);
					}
					else {										
						RMLog.log.trace("CopysetCreation", "addOneCopyset",
						"Source " + srcVol.getElementID() + " and target " + tgtVol.getElementID() +
						" are compatible");
					}						
					
					if (tmpResult.getResultType() == CmdResult.ERROR_RESULT) {
						errorOccurred = true;
						
						allResults.add(new CmdResult("IWNR1227E",
						    new String[] {
								tempCopyset.getCopySetID(), sessionName}, initialTime));
											
						sdch.rollback();
						return new AddResults(allResults, errorOccurred);
					}									
				}
			}
							
			// Now validate other elements
				
			Iterator seqIter = orderedSequences.iterator();
		
			// Second pass: one driver and one pair per sequence, in ordered sequence order. The
			// loop stops once errorOccurred is set.
			while ( seqIter.hasNext() && ( !errorOccurred ) ) {
						
				Sequence curSeq = (Sequence) seqIter.next();	
					
				RMLog.log.trace("CopysetCreation", "addOneCopyset", "on Sequence " + 
						 curSeq.getName());		
				// the rules create no pairs for some sequences when copy sets are added
				if (curSeq.isSkipPairCreation()) {
					continue;
				}
				
				boolean copyRuleDirection = 
					SessionDBCmdHandler.findSequenceDirection(
						sessionName, curSeq.getName());
				
				
				// Obtain the relevant Element Objects:
				Element srcVol = (Element) volIDsArray.get(
					curSeq.getSource());
				Element tgtVol = (Element) volIDsArray.get(
					curSeq.getTarget());
				
				String specificType = srcVol.getSpecificType();
				
				// Create driver and check if ok
				
				String baseCopyType = curSeq.getInternalSeqType();
				RMLog.log.trace(
					"CopysetCreation",
					"addCopyset",
					"baseCopyType=" + baseCopyType);
				
				// A "GC" sequence is handled with "MM" as its base copy type. The same value is
				// used in the driver name, the driver record and the driver class.
				if (baseCopyType.equals("GC")) {
					baseCopyType = "MM";
					RMLog.log.trace(
						"CopysetCreation",
						"addCopyset",
						"baseCopyType changed to " + baseCopyType);
				}
				
				String baseTypeAdj = baseCopyType;
				// "GMTurbo" is mapped to "GM" only for the driver class type. The driver name and
				// driver record keep "GMTurbo".
				if (baseCopyType.equals("GMTurbo")) {
					baseTypeAdj = "GM";
				}
				
				// The driver type is the specific type followed by the adjusted copy type. For
				// example, type "X" with "GMTurbo" gives "XGM", and createControlObject then loads
				// class XGMDriver.
				String driverType = specificType + baseTypeAdj;
				RMLog.log.trace(
					"CopysetCreation",
					"addCopyset",
					"driverType=" + driverType);
						
				// create the source and target VolumeIdentification objects
				
				String sourceVolIDKey = srcVol.getInternalName();
				String targetVolIDKey = tgtVol.getInternalName();
				
				String sourceType = srcVol.getSpecificType();
				String targetType = tgtVol.getSpecificType();
				
				// Source and target must share one specific type, because a single driver type is
				// built from the source type alone.
				if (!sourceType.equals(targetType)) {
					errorOccurred = true;
					allResults.add(
						new CmdResult("IWNR1087E", 
							new String[] {tempCopyset.getCopySetID(), sessionName}, 
							initialTime));
												
					sdch.rollback();
					return new AddResults(allResults, errorOccurred);
				}
							
				Object sourceID = null;
				Object targetID = null;
				
				try {					
					// first thing is to get the source volume
					String volClassName = 
						VOLCLASSPACKAGE + sourceType.toLowerCase() +
							"." + sourceType + VOLCLASS;
					RMLog.log.trace(
						"CopysetCreation", "addOneCopyset",
						"VolID class for source = " + volClassName);		
								
					Class[] params = {stringClass == null ? (stringClass = CopysetCreation.loadClass("java.lang.String")) : stringClass};
					
					Constructor srcCtor = 
						Class.forName(volClassName).getConstructor(params);

					Object[] parameters = { sourceVolIDKey };
					
					// Now create the VolumeIdentification object for the source
					try {											
						sourceID = srcCtor.newInstance(parameters);		
					} catch (InvocationTargetException ite) {
						RMLog.log.exception(
							"CopysetCreation",
							"addOneCopyset: error creating specific VolumeIdentification object", ite);
						
						Throwable hideThrowable = ite.getTargetException();
						
						CmdResult result = new CmdResult();
						
						if (hideThrowable instanceof VolumeBuildException) {
							result.setMsgKey("IWNR1034E");
							result.setInserts(new String[] {tempCopyset.getCopySetID(), 
							sessionName, srcVol.getElementID()});
						}
						else {
							result.setMsgKey("IWNR1036E");
							result.setInserts(new String[] {tempCopyset.getCopySetID(), 
							sessionName, srcVol.getElementID()});
						}
										
						allResults.add(result);
						errorOccurred=true;
						sdch.rollback();
						
						return new AddResults(allResults, errorOccurred);
					}
				
					// now get the target volume
					volClassName = 
						VOLCLASSPACKAGE + targetType.toLowerCase() +
							"." + targetType + VOLCLASS;
					RMLog.log.trace(
						"CopysetCreation", "addOneCopyset",
						"VolID class for target = " + volClassName);			
								
					params = new Class[] {stringClass == null ? (stringClass = CopysetCreation.loadClass("java.lang.String")) : stringClass };
					
					Constructor tgtCtor = 
						Class.forName(volClassName).getConstructor(params);

					Object[] parameters2 = { targetVolIDKey };
					
					try {											
						targetID = tgtCtor.newInstance(parameters2);
					} catch (InvocationTargetException ite2) {
						RMLog.log.exception(
							"CopysetCreation",
							"addOneCopyset: error creating specific VolumeIdentification object", ite2);
						
						Throwable hideThrowable = ite2.getTargetException();
						
						CmdResult result = new CmdResult();
						
						if (hideThrowable instanceof VolumeBuildException) {
							result.setMsgKey("IWNR1035E");
							result.setInserts(new String[] {tempCopyset.getCopySetID(), 
							sessionName, tgtVol.getElementID()});
						}
						else {
							result.setMsgKey("IWNR1037E");
							result.setInserts(new String[] {tempCopyset.getCopySetID(), 
							sessionName, tgtVol.getElementID()});
						}
										
						allResults.add(result);
						errorOccurred=true;
						sdch.rollback();
						
						return new AddResults(allResults, errorOccurred);
					}
				} catch (Exception cs) {
					RMLog.log.exception(
						"CopysetCreation",
						"addOneCopyset: error creating specific VolumeIdentification object", cs);
					errorOccurred = true;
										
					String [] inserts2 = new String[4];
					inserts2[0] = tempCopyset.getCopySetID();
					inserts2[1] = sessionName;
					inserts2[2] = srcVol.getElementID();
					inserts2[3] = tgtVol.getElementID();
	
					allResults.add(new CmdResult("IWNR1012E",
						inserts2, initialTime));
					
					// must rollback up to this point
					sdch.rollback();
										
					return new AddResults(allResults, errorOccurred);
												
				}
				
				// get the driver name for this session, copyset and sequence
				
				String driverName = 
					ProcessorHelper.determineDriverName(specificType,
						baseCopyType, sourceID, targetID, sessionName,
						curSeq.getName());
				RMLog.log.trace("CopysetCreation", "addOneCopyset",
					"Driver name = " + driverName);
					
				DriverControl driverControl = null;
					
				// Without a driver name no driver can be found or created, so the add is rolled
				// back.
				if (driverName == null) {
					// error, couldn't determine the 
					// driver name
										
					String [] inserts = new String[4];
					inserts[0] = tempCopyset.getCopySetID();
					inserts[1] = sessionName;
					inserts[2] = ProcessorHelper.translateVolID(srcVol.getInternalName());
					inserts[3] = ProcessorHelper.translateVolID(tgtVol.getInternalName());					
					allResults.add(new CmdResult("IWNR1017E",
							inserts, initialTime));
					errorOccurred=true;
					
					// rollback to this point
					sdch.rollback();
					
					return new AddResults(allResults, errorOccurred);														
				}
				
				// reuse the driver if it already exists, otherwise create it
				
				try {
					// An existing driver for this name, session and sequence is reused. A lookup
					// exception and a null result both lead to a new driver being created.
					driver = SessionDBCmdHandler.findDriver(
						driverName, sessionName, curSeq.getName()); 
						
					if (driver == null) {
						throw new Exception("driver not found");
					}							
				} catch (Exception ed) {
					try {
						// Builds the DriverControl by reflection; see createControlObject. Any
						// failure there is reported as a driver creation error.
						driverControl = createControlObject(driverName, driverType, sessionName, 
							curSeq.getName());					
													
						driver = new DriverLocal( 
							driverName,
							baseCopyType,
							false,
							driverType, 
							0,
							driverControl,
							curSeq.getName(),
							sessionName, true, null, false, null, true);
																							
						sdch.insertDriver(driver);
						RMLog.log.trace("CopysetCreation", "addOneCopyset", "Driver created : " 
									+ driver.getDriverName());	
					} catch (Exception cs) {
						RMLog.log.exception(
							"CopysetCreation",
							"addOneCopyset: error creating driver ejb", cs);
						errorOccurred = true;
											
						String [] inserts = new String[3];
						inserts[0] = tempCopyset.getCopySetID();
						inserts[1] = sessionName;
						inserts[2] = driverName;
						allResults.add(new CmdResult("IWNR1014E",
								inserts, initialTime));		
				
						// must rollback up to this point
						sdch.rollback();											
						return new AddResults(allResults, errorOccurred);
																	
					}
				}
								
				// create the pair
				PairLocal pair = null;
				
				try {
					RMLog.log.trace("CopysetCreation", "addOneCopyset", "Processing pair with source " 
						+ srcVol.getElementID() + " and target " + tgtVol.getElementID());
					
					// Every new pair starts in state "Defined". checkIfRecreateValid relies on
					// that state.
					pair = new PairLocal (
						copyset.getCopysetID(),
						srcVol.getElementID(),
						srcVol.getInternalName(),
						tgtVol.getElementID(),
						tgtVol.getInternalName(),
						"Defined",
						driverName,
						sessionName,
						curSeq.getName(),
						new CmdResult(
							"IWNR2001I", 
							new String [] {
								sessionName, 
								copyset.getCopysetID(),
								srcVol.getElementID(),
								tgtVol.getElementID() }),
						copyRuleDirection,
						srcVol.getNickname(),
						tgtVol.getNickname());
										
					sdch.insertPair(pair);					
					RMLog.log.trace("CopysetCreation", "addOneCopyset", "Pair created : " 
						+ srcVol.getElementID() + " " + tgtVol.getElementID());	
				} catch (DuplicateKeyException cde4) {
					RMLog.log.exception(
						"CopysetCreation", 
						"addOneCopyset: error creating pair ejb,  duplicate entry",
						cde4);
					errorOccurred = true;
											
					String [] inserts = new String[4];
					inserts[0] = tempCopyset.getCopySetID();
					inserts[1] = sessionName;
					inserts[2] = srcVol.getElementID();
					inserts[3] = tgtVol.getElementID();
					allResults.add(new CmdResult("IWNR1010E",
							inserts, initialTime));		
				
					// must rollback up to this point
					sdch.rollback();										
					return new AddResults(allResults, errorOccurred);
															
				} catch (Exception cs) {
					RMLog.log.exception("CopysetCreation", "addOneCopyset: error creating pair ejb",
						cs);
					errorOccurred = true;
											
					String [] inserts = new String[4];
					inserts[0] = tempCopyset.getCopySetID();
					inserts[1] = sessionName;
					inserts[2] = srcVol.getElementID();
					inserts[3] = tgtVol.getElementID();
					allResults.add(new CmdResult("IWNR1011E",
							inserts, initialTime));		
				
					// must rollback up to this point
					sdch.rollback();
										
					return new AddResults(allResults, errorOccurred);
																												 
				}
				
				// Commits after each sequence's pair, before the hardware pair is created. A later
				// rollback only undoes work after this point, and a driver failure below does not
				// remove rows that are already committed.
				if (sdch != null) {
					sdch.commit();
				}
				
				try {					
					// createPair runs on the driver's stored control object. Its merged results
					// set cgInfoFailed, which is turned into an error only after the loop, so
					// later sequences are still processed.
					DriverControl currDriver = driver.getCgInfo();
					
					RMLog.log.trace("CopysetCreation", "addCopyset", 
						"productionrole=" + sessionState.getProductionRole() 
						+ " and currSeq " + curSeq.getName());
						
					SequenceOptions options = curSeq.getSequenceOption(
						sessionState.getProductionRole());					
					if (options == null) {
						RMLog.log.trace("CopysetCreation", "addCopyset", 
							"using default options for createPair");
						
						options = curSeq.getSequenceOption("default");
					}
					else {
						RMLog.log.trace("CopysetCreation", "addCopyset", 
							"found non-default options for createPair");
					}
					CmdFlags currFlags = options.getDefaultCreateFlags();
					
					if (currFlags == null) {
						RMLog.log.trace("CopysetCreation", "addCopyset", 
							"no default flags found for seq " + curSeq.getName()
							+ " passing in a null set of flags");
					}
					else {
						RMLog.log.trace("CopysetCreation", "addCopyset", 
							"flags found for seq " + curSeq.getName()
							+ " flags: " + currFlags.toString());
					}
					
					CmdResult[] tmpResults = 
						currDriver.createPair( pair, currFlags, RMUtil.getFormattedDate(initialTime));
					
					if (ProcessorHelper.mergeResults(tmpResults, allResults)) {
						cgInfoFailed = true;			
					}	
					
					// save the updated cg info of the driver
					
					SessionDBCmdHandler sdch2 = null;
					
					// CG info is saved through its own handler, outside the main transaction. A
					// failure is only logged and does not affect the result.
					try {
						sdch2 = new SessionDBCmdHandler();
						sdch2.updateDriverCGInfo(driver.getDriverName(), driver.getSessionName(),
								currDriver, driver.getSequenceName());
					} catch (CSMDBException ce) {
						RMLog.log.exception("CopysetCreation", 
							"createPair: exception modifying pair info", ce);
					} finally {
						if (sdch2 != null) {
							try {
								sdch2.close();
							} catch (CSMDBException ed3) {
								RMLog.log.exception(
									"CopysetCreation", "createPair: exception closing connection",
									ed3);
							}
						}
					}
				} catch (ControlException ce6) {
						// log error and build result data structure
						RMLog.log.exception("CopysetCreation", "addOneCopyset: in call to Driver", 
							ce6);

						allResults.add(
							new CmdResult(ce6.getMessageID(), ce6.getInserts(),
							initialTime));			
						
						CmdResult[] tmpResult = ce6.getCmdResults();
						
						ProcessorHelper.mergeResults(tmpResult, allResults);
						
						errorOccurred = true;
						
						return new AddResults(
							allResults, errorOccurred);
				} catch (Exception ce7) {
						// log error and build result data structure
						RMLog.log.exception("CopysetCreation", "addOneCopyset: failed in call "
							 + "to Driver", ce7);

						String [] inserts = new String[4];
						inserts[0] = tempCopyset.getCopySetID();
						inserts[1] = sessionName;
						inserts[2] = ProcessorHelper.translateVolID(pair.getSourceID());
						inserts[3] = ProcessorHelper.translateVolID(pair.getTargetID());
						allResults.add(new CmdResult("IWNR1016E",
								inserts, initialTime));	
						
						errorOccurred = true;
						return new AddResults(allResults, errorOccurred);						
				}
			}
		} catch (CSMDBException ce) {
			if (sdch != null) {
				try {
					sdch.rollback();
				} catch (Exception e) {
					RMLog.log.exception("CopysetCreation", "addOneCopyset: unexpected "
						+ "csmdb exception", e);
				}
			}						
		} finally {
			if (sdch != null) {
				try {
					sdch.close();
				} catch (Exception e) {
					RMLog.log.exception("CopysetCreation", 
						"addOneCopyset: exception closing handler", e);
				}
			}
		}
		
		// if driver failed, must report error. this is a different error from
		// the errorOccurred flag
		
		if (cgInfoFailed) {
			errorOccurred = true;		
		}

		if (permissionIssueOccurred) {
			errorOccurred = true;
		}
		
		RMLog.log.exit("CopysetCreation","addCopyset");
		return new AddResults(allResults, errorOccurred);
	}
		
	/*************************************************************************************************
	* Checks if the specified copyset can be recreated for the specified session
	* 
	* @param		session			- session of the copyset
	* @param		copysetID		- original version of the copyset
	* @param 		tempCopyset 	- new version of the copyset (replaced)
	* @throws 		RMException if the copyset does not exist or one of its pairs 
	* 				is not in the Defined state
	* 
	*			
	************************************************************************************************
	*/	
	private static void checkIfRecreateValid( SessionLocal session, 
		String copysetID, CopySet tempCopyset )  
		throws RMException {
			
		// Throws when the copyset is missing or any of its pairs has left the "Defined" state.
		// Null pairs are ignored.
		RMLog.log.entry("CopysetCreation","checkIfRecreateValid", "sessionName = " 
			+ session.getSessionName() + " copyset= " + copysetID);
		String sessionName = session.getSessionName();
				
		// locate the copyset and check the states of all its pairs
		
		CopysetLocal orgCopyset = SessionDBCmdHandler.
			findCopysetUsingWildcard(copysetID, sessionName);
		
		// The copyset lookup allows wildcards, but the pairs are then read using the copysetID
		// exactly as passed in.
		if (orgCopyset == null) {
			throw new RMException("IWNR1109E", 
				new String[] {copysetID, sessionName});
		} else {
			Collection pairs = 
				SessionDBCmdHandler.findPairsByCopyset(copysetID, sessionName);
			
			Iterator pairIter = pairs.iterator();
			
			while (pairIter.hasNext()) {
				PairLocal nextPair = (PairLocal) pairIter.next();
				if (	(nextPair != null) &&
					(!nextPair.getState().equals("Defined")) ) {
					// cannot recreate copyset
					throw new RMException("IWNR1106E", 
						new String[] {copysetID, sessionName});
				}
			}
		}	
	}
	
	/*************************************************************************************************
	 * private helper method to determine if two copysets are the same. 
	 * The element IDs are compared position by position.
	 *
	 */
	private static boolean areCopysetsTheSame(Vector allElems1, Vector allElems2) {
		// Copysets are the same only when they have the same size and the same element IDs at
		// every position, so the same volumes in a different order count as different. A
		// non-Element entry makes the result false.
		if (allElems1.size() != allElems2.size()) {
			RMLog.log.trace("CopysetCreation", "areCopysetsTheSame", "copyset lists are not the same size");
			return false;
		}
		else {
			for (int i=0; i < allElems1.size(); i++) {
				try {					
					// element 0 is the source
					Element curElem = (Element) allElems1.get(i);
					RMLog.log.trace("CopysetCreation", "areCopysetsTheSame", "element1 " + i + " = " + curElem.getElementID());
					Element compElem = (Element) allElems2.get(i);
					RMLog.log.trace("CopysetCreation", "areCopysetsTheSame", "element2 " + i + " = " + compElem.getElementID());
					if (!curElem.getElementID().equals(compElem.getElementID())) {
						return false;
					}				
				}
				catch (ClassCastException cce) {
					RMLog.log.exception("CopysetCreation", "areCopysetsTheSame: classcastexception", cce);
					return false;
				}
			}

			return true;
		}
	}
	
	/******************************************************************
	 * Helper function for creating a generic driver object.
	 * Class used will be of the form:
	 * <sptype><basecopytype>Driver where <sptype> is the
	 * specific type and <basecopytype> is the base copy type
	 * 
	 * Creates an instance of that class.
	 * 
	 * @param drivername name of driver 
	 * @param driverType specific type and base copy type
	 * @param sessionName
	 * @param sequenceName
	 * @throws DriverException
	 *****************************************************************/
	static DriverControl createControlObject(				
		String drivername, String driverType, String sessionName, 
		String sequenceName)
		throws DriverException {
			
		RMLog.log.entry("CopysetCreation", "createControlObject", 
			drivername + " " + driverType);
			
		DriverControl retObj = null;			
		
		// Class name example: driverType "XGM" gives com.ibm.csm.server.session.driver.XGMDriver,
		// which needs a public constructor taking (name, session, sequence) as three Strings.
		String clsName = "com.ibm.csm.server.session.driver." + driverType + "Driver";
		
		// call the constructor of the driver class
		
		try {
			Class[] params = {
				stringClass == null ? (stringClass = CopysetCreation.loadClass("java.lang.String")) : stringClass,
				stringClass == null ? (stringClass = CopysetCreation.loadClass("java.lang.String")) : stringClass,
				stringClass == null ? (stringClass = CopysetCreation.loadClass("java.lang.String")) : stringClass };
			Constructor ctor = Class.forName(clsName).getConstructor( params );
			
			Object[] parameters = { drivername, sessionName, sequenceName };
			
			// Now create a DriverControl object for this element			
			retObj = (DriverControl) ctor.newInstance(parameters);		
		} catch (Exception ex) {
			RMLog.log.exception("CopysetCreation", "createControlObject", ex );
			
			throw new DriverException("IWNR2999E", null);
		} 
		
		RMLog.log.exit("CopysetCreation","createControlObject");	
		return retObj;	
	} 

	/**
	 * Turns the checked ClassNotFoundException into an Error, keeping the original as its cause.
	 * This lets the lazy cache expressions call it inline.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
}
