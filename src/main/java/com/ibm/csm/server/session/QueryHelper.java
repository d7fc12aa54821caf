package com.ibm.csm.server.session;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.PairStateCount;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.Sequence;
import com.ibm.csm.common.policy.SequenceOptions;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.CopysetLocal;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.db.objects.SessionLocal;
import com.ibm.csm.server.log.RMLog;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static helpers that turn session, sequence, copyset and pair records into query result
 * structures. Timestamps that do not apply are reported as NOT_APPLICABLE.
 */
public class QueryHelper {
	public static final String NOT_APPLICABLE = "n/a";

	/**
	 * Builds a SequenceInfo structure object based on the pairs of the
	 * specified sequence in the specified session.
	 * 
	 * @param theSession
	 * @param theSequence
	 * @return
	 * @throws RMException
	 */
	public static SequenceInfo fillInSequenceInfo(SessionLocal theSession,
			Sequence theSequence) throws RMException {
		RMLog.log.entry("QueryHelper", "fillInSequenceInfo",
				"");

		String sessionName = theSession.getSessionName();
		SequenceInfo seqInfo = new SequenceInfo(theSequence.getName());

		boolean isRecoverable = false;
		boolean isShadowing = false;
		int numExceptions = 0;
		int numShadowing = 0;
		int numRecoverable = 0;
		int numPairs = 0;
		Hashtable pairStateCountEntries = new Hashtable();
		String cgTimestamp = NOT_APPLICABLE;
		CopyRules copyRules = theSession.getCopyRules();
		String sequenceType = null;
			
		// set the sequence type
		// sequence option is based on the session's current production role
		Sequence policySequence = copyRules.getSequence(theSequence.getName());
		if (policySequence != null) {
			
			// The option for the session's current production role wins. "default" is only the
			// fallback, and it must exist, because seqO is dereferenced right after.
			SequenceOptions seqO = policySequence.getSequenceOption(CSM.getSessionMgr()
					.getSessionStateMgr(theSession.getSessionName()).getProductionRole());
			if (seqO == null) {
				seqO = policySequence.getSequenceOption("default");
			}

			sequenceType = seqO.getSequenceType();
			seqInfo.setBaseCopyType(sequenceType);
		} else {
			// sequence type cannot be determined
			seqInfo.setBaseCopyType(null);
		}

		// get the drivers that belong to this sequence by calling
		// SessionDBCmdHandler.findDriverNamesBySequence
		Collection drivers = SessionDBCmdHandler.findDriverNamesBySequence(
			theSequence.getName(), sessionName);

		RMLog.log.trace("QueryHelper", "fillInSequenceInfo",
				"number of drivers found in session "+sessionName +
				" is "+drivers.size());

		// iterator through drivers and get the pairs that belong to
		// the specified driver
		Iterator it = drivers.iterator();
		String driverName;

		while (it.hasNext()) {
			driverName = (String) it.next();

			Collection pairs = SessionDBCmdHandler.findPairsByDriver(
					driverName, sessionName, theSequence.getName());

			RMLog.log.trace("QueryHelper", "fillInSequenceInfo",
					"number of pairs found in driver "+driverName +
					" is "+pairs.size());
			
			int thisDriverNumPairs = 0;
			
			// iterate through the pairs to set attributes for the sequence
			// each driver has pairs that belong to this sequence for this
			// session
			// add the driver total pairs to the sequence total pairs

			Iterator iter = pairs.iterator();
			PairLocal next = null;

			while (iter.hasNext()) {
				next = (PairLocal) iter.next();
				
				//set total pairs
				thisDriverNumPairs++;

				if (next.getIsConsistent()) {
					numRecoverable++;
				}

				// determine if shadowing and/or cgTimestamp.
				if ("FC".equals(sequenceType)) {
					// For FC, the timestamp is taken from any consistent pair, shadowing or not.
					// For other types, a shadowing pair never supplies the timestamp. In both
					// cases the last qualifying pair in iteration order wins.
					if (next.getIsConsistent()) {
						cgTimestamp = next.getTimestamp();
					}
					if (next.getIsShadowing()) {
						isShadowing = true;
						numShadowing++;
					}
				} else {
					// check for shadowing pairs
					if (next.getIsShadowing()) {
						isShadowing = true;
						numShadowing++;
					} else if (next.getIsConsistent()) {
						cgTimestamp = next.getTimestamp();
					}
				}

				// check for exceptions
				CmdResult cmdResult = next.getLastResult();
				// Any result type above zero counts as one exception for the pair. A null last
				// result counts as none.
				if (cmdResult != null && cmdResult.getResultType() > CmdResult.INFO_RESULT) {
					numExceptions++;
				}

				// handle the pair state count(s)
				String state = next.getState();
				// This is a tally keyed by pair state. For example, states A, B, A give A=2 and
				// B=1. The order of the resulting array follows Hashtable iteration, which is
				// unspecified.
				PairStateCount psc = (PairStateCount) pairStateCountEntries
						.get(state);
				if (psc == null) {
					pairStateCountEntries.put(state, new PairStateCount(
							state, 1));
				} else {
					psc.setNumVolsInState(psc.getNumVolsInState() + 1);
				}

			}//end iterate through pair in driver
			
			//update total pairs
			numPairs += thisDriverNumPairs;
		}//end iterate through drivers
		
		
	
		// if sequence contains no pairs it is not recoverable
		if (numPairs == 0) {
			isRecoverable = false;
		} else 
		// otherwise the sequence is recoverable only if all of its pairs
		// are consistent
		if (numPairs == numRecoverable) {
			isRecoverable = true;
		}
		
		// FC ignores shadowing when deciding the timestamp. All other types need both all pairs
		// consistent and no shadowing pair, or the timestamp is reported as "n/a".
		if ("FC".equals(sequenceType) ) {
			//  basic FlashCopy sequences only get a timestamp if all the 
			// pairs are recoverable
			if (isRecoverable) {
				seqInfo.setTimestamp(cgTimestamp);
			} else {
				seqInfo.setTimestamp(NOT_APPLICABLE);
			}
		} else {	
			// other sequences only get a timestamp if they are recoverable
			// and contain no shadowing pairs
			if (!isShadowing && isRecoverable) {
				seqInfo.setTimestamp(cgTimestamp);
			} else {
				seqInfo.setTimestamp(NOT_APPLICABLE);
			}
		}

		seqInfo.setIsRecoverable(isRecoverable);
		seqInfo.setIsShadowing(isShadowing);
		seqInfo.setExceptionNum(numExceptions);
		seqInfo.setNumShadowing(numShadowing);
		seqInfo.setRecoverableNum(numRecoverable);
		seqInfo.setTotalNumPairs(numPairs);

		seqInfo.setPairStateCount((PairStateCount[]) pairStateCountEntries
				.values().toArray(new PairStateCount[0]));

		RMLog.log.exit("QueryHelper", "fillInSequenceInfo");

		return seqInfo;
	}
	
	/**
	 * Build up a SequenceInfo object given a sequence and sessionName.
	 *
	 * @param sessionName - The session name
	 * @param sequence - The sequence
	 */
	public static SequenceInfo getSessionSequenceInfo(String sessionName,
			Sequence sequence) throws RMException {
		String sequenceName = sequence.getName();
		String methodParms = "sessionName="+sessionName+", sequenceName="+sequenceName;
		RMLog.log.entry("QueryHelper", "getSessionSequenceInfo()", 
				"Entering for method parms: " + methodParms);
		long entryTimestamp = System.currentTimeMillis();	
		
		SequenceInfo seqInfo = new SequenceInfo(sequenceName);
		
		//get the sequence type
		SequenceOptions seqO = sequence
		.getSequenceOption(CSM.getSessionMgr().getSessionStateMgr(sessionName).getProductionRole());
		if (seqO == null) {
			seqO = sequence.getSequenceOption("default");
		}
		
		String sequenceType = seqO.getSequenceType();
		String copyType = sequenceType;
		seqInfo.setBaseCopyType(sequenceType);
		
		
		// aggregate the DB attributes we need:
		// totalPairs, numShadowing, numRecoverable, numExceptions
		int []seqAttrs = SessionDBCmdHandler.findSequencePairCounts(sessionName, sequenceName);
		int totalNumPairs = seqAttrs[0];
		int numShadowing = seqAttrs[1];
		int numRecoverable = seqAttrs[2];
		int numExceptions = seqAttrs[3];
		
		//sequence is recoverable only if totalPairs in sequence equals the
		//totalRecoverable and it is greater than zero.
		boolean isSeqRecoverable = false;
		//sequence is shadowing only if exists as least one pair is shadowing.
		boolean isShadowing = false;
		
		// The > 0 check keeps an empty sequence (0 == 0) from being reported as recoverable.
		if (totalNumPairs == numRecoverable 
				&& totalNumPairs > 0) {
			isSeqRecoverable = true;
		}
		
		if (numShadowing > 0) {
			isShadowing = true;
		}
		
		//shadowing is ignored for the basic FlashCopy sequence type
		if (copyType.equals("FC") ) {
			//  basic FlashCopy sequences only get a timestamp if all the 
			// pairs are recoverable
			if (isSeqRecoverable) {
				// The boolean passed to the timestamp query is false for FC and true for other
				// types, matching the shadowing rule applied to each.
				seqInfo.setTimestamp(SessionDBCmdHandler
						.findSequenceConsistencyTimestamp(sessionName,
								sequenceName, false));
			} else {
				seqInfo.setTimestamp(NOT_APPLICABLE);
			}
		} else {	
			// other sequences only get a timestamp if they are recoverable
			// and contain no shadowing pairs
			if (!isShadowing && isSeqRecoverable) {
				seqInfo.setTimestamp(SessionDBCmdHandler
						.findSequenceConsistencyTimestamp(sessionName,
								sequenceName, true));
			} else {
				seqInfo.setTimestamp(NOT_APPLICABLE);
			}
		}	
		
		seqInfo.setTotalNumPairs(totalNumPairs);
		seqInfo.setNumShadowing(numShadowing);
		seqInfo.setRecoverableNum(numRecoverable);
		seqInfo.setExceptionNum(numExceptions);
		seqInfo.setIsRecoverable(isSeqRecoverable);
		seqInfo.setIsShadowing(isShadowing);
		
		// A failure to find the direction is logged and ignored, leaving the direction unset so
		// the rest of the result can still be returned.
		try {
			seqInfo.setSeqDirection(SessionDBCmdHandler.findSequenceDirection(sessionName, sequenceName));
		} catch (Exception e1) {
			RMLog.log.exception("QueryHelper", "getSessionSequenceInfo", e1);
		}
		
		seqInfo.setPairStateCount(SessionDBCmdHandler
				.findSequencePairStateCount(sessionName, sequenceName));
		seqInfo.setUserDefinedCGName(SessionDBCmdHandler.findSequenceCGName(sessionName, sequenceName));

		//set the message key
		seqInfo.setMsgKey("IWNR1530I");
		
		long exitTimestamp = System.currentTimeMillis();
		RMLog.log.exit("QueryHelper", "getSessionSequenceInfo()", 
				"Exiting for method parms: " + methodParms + 
				"; runtime=" + (exitTimestamp-entryTimestamp));
		return seqInfo;
	}
	

	/**
	 * Fills in the query result structure based on the specified set of copysets
	 * 
	 * @param copysets
	 * @param cInfo
	 */
	public static CopysetInfo fillInCopysetInfo(Collection copysets,
			CopysetInfo cInfo) {
		RMLog.log.entry("QueryHelper", "fillInCopysetInfo", "");

		Iterator i = copysets.iterator();
		CopySet next;
		CopysetLocal copysetLocal = null;

		Vector copySetsVector = new Vector();

		while (i.hasNext()) {
			next = new CopySet();
			copysetLocal = (CopysetLocal) i.next();

			// fill in copyset struct and store

			next.setLastResult(copysetLocal.getLastResult());

			next.setElements(copysetLocal.getElements());

			copySetsVector.add(next);

		}

		// get the copysets array from the collection
		cInfo.setCopysets((CopySet[]) copySetsVector.toArray(new CopySet[0]));

		RMLog.log.exit("QueryProcessorBean", "fillInCopysetInfo");
		return cInfo;
	}

	/**
	 * Fills in the query result structure based on the specified set of pairs
	 * 
	 * @param pairs
	 * @param pInfo
	 */
	public static PairInfo fillInPairInfo(Collection pairs, PairInfo pInfo) {
		RMLog.log.entry("QueryProcessorBean", "fillInPairInfo",
				"");

		Iterator i = pairs.iterator();
		Pair next;
		PairLocal pairLocal = null;

		Vector pairVector = new Vector();

		while (i.hasNext()) {
			pairLocal = (PairLocal) i.next();

			// A failure while building the trace text is logged so that it never stops the pair
			// from being added.
			try {
				RMLog.log.trace("QueryHelper", "fillInPairInfo",
						"pair with source " +pairLocal.getSourceID()+ 
						"and target " + pairLocal.getTargetID()+ 
						" state= " + pairLocal.getState() + 
						" ,pair pending state= "+pairLocal.getPendingState());
			} catch (Exception e) {
				RMLog.log.exception("QueryHelper", "fillInPairInfo: error print pair states", e);
			}
			
			
			// fill in pair struct and store
			// add to pair array
			next = new Pair(pairLocal.getSourceID(),
					pairLocal.getTargetID(), pairLocal.getState(),
					pairLocal.getIsNew(), pairLocal.getIsConsistent(),
					pairLocal.getIsShadowing(), pairLocal.getTimestamp(),
					pairLocal.getLastResult(),
					pairLocal.getCopysetID(),
					pairLocal.getSequenceName(),
					pairLocal.getSourceNickname(),
					pairLocal.getTargetNickname());
			// replace a missing or empty timestamp with n/a
			if (next.getTimestamp() == null || next.getTimestamp().equals("")) {
				next.setTimestamp(NOT_APPLICABLE);
			}
			
			pairVector.add(next);
		}

		// get the pairs array from the collection
		pInfo.setPairs((Pair[]) pairVector.toArray(new Pair[0]));

		RMLog.log.exit("QueryProcessorBean", "fillInPairInfo");
		return pInfo;
	}

}
