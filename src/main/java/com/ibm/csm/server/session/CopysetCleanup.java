/*
 * Removes one copyset from a session: first its pairs on the hardware through each sequence's
 * driver, then the database rows for those pairs, for drivers left with no pairs, for points and
 * for the copyset itself. removeCopyset drives the flow, calling deletePairsOnDriver first and
 * doing the database work only when that step succeeded or abort is set. The database steps share
 * one SessionDBCmdHandler with auto-commit off, so they are committed or rolled back together.
 * Failures are appended as CmdResults to the caller's allResults vector rather than thrown, and
 * the returned boolean or int only reports whether something failed.
 */
package com.ibm.csm.server.session;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.PointLocal;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.DriverControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class CopysetCleanup {
	/**
	 * Return codes of removePairs, which produces NO_ERROR or DB_ERROR; removeCopyset tests only
	 * for REMOVE_PAIRS_DB_ERROR.
	 */
	public static final int REMOVE_PAIRS_NO_ERROR = 0;
	public static final int REMOVE_PAIRS_HW_ERROR = 1;
	public static final int REMOVE_PAIRS_DB_ERROR = 2;
	
	/**
	 * Returns true when any step failed. abort lets the database cleanup go ahead even after the
	 * hardware pair deletion failed. jobID must be a formatted date string, because it is parsed
	 * into the timestamp put on the CmdResults added here.
	 */
	public static boolean removeCopyset(String sessionName, CopysetLocal copyset, Vector allResults, boolean force, boolean abort, String jobID) {

		RMLog.log.entry("CopysetCleanup", "removeCopyset", "Copyset name = " + copyset.getCopysetID());

		Date currentTime = RMUtil.parseFormattedDate(jobID);
		int driverStatus = 0;
		boolean hasError = false;
		boolean continueFlag = false;
		String copysetName = copyset.getCopysetID();
		int counter = 0;
		SessionDBCmdHandler localDBCmdHandler = null;
		int currentTgtCgIdx = 0;
		
		// Pairs are read once and passed to both the driver step and the database step, so both
		// work on the same set.
		Collection pairsMap = SessionDBCmdHandler.findPairsByCopyset(copyset.getCopysetID(), sessionName);

		// call driver to delete pairs
		driverStatus = deletePairsOnDriver(sessionName, copyset, pairsMap, allResults, abort, currentTime);
		// abort is also passed as the driver step's force flag, so with abort that loop keeps
		// going past failing sequences and the database cleanup runs whatever driverStatus is.
		if (driverStatus == 0 || abort == true) {
			continueFlag = true;
		}
		
		if (continueFlag == true) {
			try {
				localDBCmdHandler = new SessionDBCmdHandler();
				// With auto-commit off, the pair, point and copyset deletes form one unit;
				// otherwise a later failure would leave earlier rows already deleted.
				localDBCmdHandler.setAutoCommit(false);

				if (removePairs(localDBCmdHandler,sessionName, copyset, pairsMap, allResults,
							currentTgtCgIdx, abort, currentTime) == CopysetCleanup.REMOVE_PAIRS_DB_ERROR) {
					hasError = true;
				}

				boolean hwError = false;
				if (hasError == false) {
					// With force true, removePoints gets removeAllPoints false and deletes only
					// target points; otherwise every point of the copyset is deleted.
					if (force == true) {
						// remove only the target points
						hwError = removePoints(localDBCmdHandler,sessionName, copyset, allResults, counter, false, 
								force, currentTime);
					} else {
						hwError =  removePoints(localDBCmdHandler,sessionName, copyset, allResults, counter,
							true, force, currentTime);
					}
					
					if (hwError == true) {
						hasError =true;
					}
				}
				
				// Remove the copyset
				if (hasError == false) {
					try {
						// The copyset row goes last, only after its pairs and points were removed
						// without error.
						localDBCmdHandler.deleteCopyset(sessionName, copysetName);
					} catch (CSMDBException e) {
						RMLog.log.exception("CopysetCleanup", "removeCopyset: copyset failed removal", e);
						allResults.add(new CmdResult("IWNR1150E", new String[] {copysetName, sessionName, e.getMessage()}, currentTime));
						hasError = true;
					}
					catch (Exception e) {
					    RMLog.log.trace("CopysetCleanup", "removeCopyset", ("exception message:" + e.getMessage() ));
						RMLog.log.exception("CopysetCleanup", "removeCopyset: catchall", e);
						allResults.add(new CmdResult("IWNR1150E", new String[] {copysetName, sessionName, e.getMessage()}, currentTime));
						hasError = true;
					}
				}
				// A failure in pairs, points or copyset undoes all three; commit happens only when
				// hasError stayed false.
				if (hasError == true) {
					localDBCmdHandler.rollback();
				} else {
					localDBCmdHandler.commit();
				}
			} // end of try 
			catch (CSMDBException e) {
				RMLog.log.exception("CopysetCleanup", "removeCopyset: csmdb exception removing copyset", e);
				allResults.add(new CmdResult("IWNR1150E", new String[] {copysetName, sessionName, e.getMessage()}, currentTime));
				hasError = true;
				if (localDBCmdHandler != null) {
					try {
						localDBCmdHandler.rollback();
					}
					catch (Exception exxx) {
						RMLog.log.exception("CopysetCreation", "addOneCopyset: unexpected csmdb exception", exxx);
					}
				}
			} finally {
				// Closing in finally releases the handler on the commit, rollback and exception
				// paths alike.
				try {
					localDBCmdHandler.close();
				}
				catch (Exception ee) {
					RMLog.log.exception("CopysetCleanup", "removeCopyset: csmdb exception trying to close handler", ee);
				}
			}
		}

		// More hardware errors?
		if (driverStatus == 1) {
			// A driver failure still counts as an error even when abort let the database cleanup
			// commit; for example, abort true with driverStatus 1 removes the rows but still
			// returns true.
			hasError = true;
		}

		RMLog.log.exit("CopysetCleanup", "removeCopyset");
		return hasError;
	}
	
	/**
	 * Deletes each copyset pair on its driver, one sequence at a time in deletion order, returning
	 * 0 when all succeeded or 1 when any failed. force decides whether a failure reported by
	 * mergeResults stops the loop; exceptions from a driver set the status to 1 but do not stop
	 * it. A fresh job ID is generated here for the driver calls instead of using the caller's.
	 */
	public static int deletePairsOnDriver(String sessionName, CopysetLocal copyset, Collection pairsMap,
										Vector allResults, boolean force, Date currentTime){
		
		RMLog.log.entry("CopysetCleanup", "deletePairsOnDriver", copyset.getCopysetID());
		String jobID = RMUtil.getFormattedDate();
		int processStatus = 0;
		
		// obtain order for deleting the sequences in a session
	    Hashtable seqTable = CSM.getSessionMgr().getSessionStateMgr(sessionName).getCopyRules().getSequences();
	    Vector orderedSequences = orderSequencesForDeletion(seqTable);
	    
	    // Maps each sequence name to the copyset's pair for that sequence; a later pair with the
	    // same sequence name replaces an earlier one.
	    Hashtable pairHash = new Hashtable(); // hashtable with key sequence name, data pairLocal
	    Iterator pairItr = pairsMap.iterator();
	    while (pairItr.hasNext()) {
	    	PairLocal localPair = (PairLocal) pairItr.next();
	    	pairHash.put(localPair.getSequenceName(), localPair);
	    }
	    
	    Iterator seqItr = orderedSequences.iterator();
	    while (seqItr.hasNext()) {  // loop through the sequences
	    	Sequence sequence =(Sequence) seqItr.next();
	    	// The lookup relies on the copyset having a pair for every sequence in the session's
	    	// copy rules.
	    	PairLocal pair = (PairLocal) pairHash.get(sequence.getName());
	    	String srcID = pair.getSourceID();
	    	String tgtID = pair.getTargetID();
	    	
	    	//deletePair from the driver
	    	RMLog.log.trace("CopysetCleanup","deletePairsOnDriver", "before pair.getDriver");
			DriverLocal driver = SessionDBCmdHandler.findDriver(pair.getDriverID(), sessionName, pair.getSequenceName());
	    	RMLog.log.trace("CopysetCleanup","deletePairsOnDriver", "after pair.getDriver");
	    	
			CmdResult[] results = null;
			try {
				// The DriverControl from getCgInfo is passed to updateDriverCGInfo after
				// deletePair, so its state after the delete is written back through a short-lived
				// handler of its own, separate from the one removeCopyset opens later.
				DriverControl cgInfo = driver.getCgInfo();
				results = cgInfo.deletePair(pair, null, jobID);
				RMLog.log.trace("CopysetCleanup","deletePairsOnDriver", "returned from deletePair in driver");
				SessionDBCmdHandler localDBHandler = null;
				try {
					localDBHandler = new SessionDBCmdHandler();

					localDBHandler.updateDriverCGInfo(driver.getDriverName(), driver.getSessionName(), cgInfo, driver.getSequenceName());

				} catch (CSMDBException e) {
					// A failure to save the driver info is only logged and leaves processStatus
					// unchanged.
					RMLog.log.exception("CopysetCleanup", "deletePairsOnDriver: exception modifying pair info", e);
				}
				finally {
					if (localDBHandler != null) {
						try {
							localDBHandler.close();
						}
						catch (CSMDBException e) {
							RMLog.log.exception("CopysetCleanup", "deletePairsOnDriver: exception closing connection", e);
						}
					}				
				}
				
			} catch (RMException e) {
				// An RMException keeps its own message ID and inserts; any other exception maps to
				// IWNR1094E with only the session name and no timestamp.
				processStatus = 1;
				RMLog.log.exception("CopysetCleanup", "deletePairsOnDriver: delete pair error", e);
				allResults.add(new CmdResult(e.getMessageID(),e.getInserts(),currentTime));
			} catch(Exception e) {
				processStatus = 1;
				RMLog.log.exception("CopysetCleanup", "deletePairsOnDriver: delete pair error (Exception)", e);
				allResults.add(new CmdResult("IWNR1094E",new String[] {sessionName}));
			}

			// When mergeResults returns true the status becomes 1, and without force the remaining
			// sequences are skipped; results is still null here when the delete threw.
			if (ProcessorHelper.mergeResults(results, allResults)) {
				processStatus = 1;
				if (force == false)
					break;
			}
	    }
		
		RMLog.log.exit("CopysetCleanup", "deletePairsOnDriver");
		return processStatus;
	}
	
	/**
	 * Deletes each pair's row through the caller's handler and, when its driver has no pairs left,
	 * the driver row as well. The first exception adds IWNR1146E and returns REMOVE_PAIRS_DB_ERROR
	 * at once, leaving later pairs untouched for the caller's rollback. pairCounter is a copy, so
	 * its increments stay local.
	 */
	public static int removePairs(SessionDBCmdHandler localDBCmdHandler, String sessionName, CopysetLocal copyset, Collection pairsMap, 
							Vector allResults, int pairCounter, boolean force, Date currentTime) {
	
		RMLog.log.entry("CopysetCleanup", "removePairs", copyset.getCopysetID());
		 String jobID = RMUtil.getFormattedDate();
		 int pairStatus = 0;
		 ArrayList driverList = new ArrayList();
		 
		 Iterator pairItr = pairsMap.iterator();
		 while (pairItr.hasNext()) {
			 PairLocal pair = (PairLocal)pairItr.next();
			String srcID = pair.getSourceID();
			String tgtID = pair.getTargetID();
			try {
				localDBCmdHandler.deletePair(pair.getSessionName(), pair.getSourceID(), pair.getTargetID());
				pairCounter++;
				
				// if the number of pairs on the driver != 0, don't delete the driver
				int driverPairCounter = SessionDBCmdHandler.findNumPairsInDriver(pair.getSessionName(),
						pair.getDriverID(), pair.getSequenceName());
				RMLog.log.trace("CopysetCleanup","removePairs", "number of pairs on the driver = " + driverPairCounter);
				// The count is taken after this pair's delete, so the driver row is dropped when
				// the count reports no remaining pairs for that driver and sequence.
				if (driverPairCounter == 0) {
					localDBCmdHandler.deleteDriver(pair.getDriverID(), pair.getSessionName(), pair.getSequenceName());
					RMLog.log.trace("CopysetCleanup","removePairs", "deleted driver = " + pair.getDriverID());
				}
			} catch (CSMDBException e) {
				pairStatus = CopysetCleanup.REMOVE_PAIRS_DB_ERROR;
				RMLog.log.exception("CopysetCleanup", "removePairs: remove error", e);
				allResults.add(new CmdResult("IWNR1146E",
						                          new String[] { srcID, tgtID, copyset.getCopysetID(), sessionName, e.getMessage() },
						                          currentTime));
				return pairStatus;
			}
			catch (Exception eeee) {
				pairStatus = CopysetCleanup.REMOVE_PAIRS_DB_ERROR;
				RMLog.log.exception("CopysetCleanup", "removePairs: unknown remove exception", eeee);
				allResults.add(new CmdResult("IWNR1146E",
                        new String[] { srcID, tgtID, copyset.getCopysetID(), sessionName, eeee.getMessage() },
                        currentTime));
				return pairStatus;
			}
		}
		
		 
		RMLog.log.exit("CopysetCleanup", "removePairs");
		return pairStatus;
	}
	
	/**
	 * Deletes point rows of the copyset through the caller's handler: all of them when
	 * removeAllPoints is true, otherwise only the target points. Any exception adds IWNR1147E,
	 * with the literal insert allVolumes, and makes the method return true.
	 */
	public static boolean removePoints(SessionDBCmdHandler localDBCmdHandler, String sessionName, CopysetLocal copyset, Vector allResults, 
					int currentTgtCgIdx, boolean removeAllPoints, boolean force, Date currentTime) {
		RMLog.log.entry("CopysetCleanup", "removePoints", copyset.getCopysetID());

		boolean hwError = false;
		int pointStatus = 0;
		// The translated copyset ID serves only as a message insert.
		String copysetNamePair = ProcessorHelper.translateVolID(copyset.getCopysetID());
		
		Collection tgtPointsMap = SessionDBCmdHandler.findPointsByCopyset(copyset.getCopysetID(), sessionName);
		// get all pointLocal objects of the copyset
		PointLocal[] pointArray = null;
		// The point array is built only to log how many points are removed.
		pointArray = (PointLocal[])tgtPointsMap.toArray(new PointLocal[tgtPointsMap.size()]);
		
		RMLog.log.trace("CopysetCleanup", "removePoints", "number of points to remove = " + pointArray.length + " for copyset " + copyset.getCopysetID());
		try {
			// delete all points of the copyset, or only its target points
			if (removeAllPoints == true) {
				RMLog.log.trace("CopysetCleanup", "removePoints", "remove all points for the copyset ");
				localDBCmdHandler.deleteAllPointsForCopset(copyset.getCopysetID(), sessionName);
			}
			else {
				RMLog.log.trace("CopysetCleanup", "removePoints", "remove only target points for the copyset ");
				localDBCmdHandler.deleteAllTargetPointsForCopyset(copyset.getCopysetID(), sessionName);
			} 
		} catch (CSMDBException e) {
			hwError = true;
			RMLog.log.exception("CopysetCleanup", "removePoints: error during remove", e);
			allResults.add(new CmdResult("IWNR1147E",
					new String[] { "allVolumes", copysetNamePair, sessionName, e.getMessage() },
					currentTime));
		} catch (Exception eee) {
			hwError = true;
			RMLog.log.exception("CopysetCleanup", "removePoints: unknown error during remove", eee);
			allResults.add(new CmdResult("IWNR1147E",
                    new String[] { "allVolumes", copysetNamePair, sessionName, eee.getMessage() },
                    currentTime));
		}
		
		RMLog.log.exit("CopysetCleanup", "removePoints");
		return hwError;
	}
	

	//--------------------------------------------------------------------
	// private methods
	//--------------------------------------------------------------------
	/* put the sequences of a session into a vector,
	 * sorted by their deletion order; sequences of the same order both stay
	 */
	private static Vector orderSequencesForDeletion(Hashtable sequences) {
		// Copies the Hashtable values, whose iteration order is unspecified; the sort below is
		// stable, so sequences with equal delete order keep this copied relative order.
		Vector orderedSequence = new Vector(sequences.values());
		// Sorts ascending by getDeleteSequenceOrder, so lower values are deleted first; for
		// example, orders 3, 1, 2 come out as 1, 2, 3.
		orderedSequence.sort(java.util.Comparator.comparingInt(seq -> ((Sequence) seq).getDeleteSequenceOrder()));
		return orderedSequence;
	}
}
