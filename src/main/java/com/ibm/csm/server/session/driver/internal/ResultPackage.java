package com.ibm.csm.server.session.driver.internal;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.db.objects.PairLocal;
import com.ibm.csm.server.log.RMLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Used to track results internally in concurrent command execution
 * 
 *
 */
public class ResultPackage { 
	
	
	/**
	 * Keyed by the PairLocal itself, so a pair added twice keeps only the latest Info, and lookups
	 * depend on the pair's equals and hashCode. Iteration order over the keys is unspecified.
	 */
	private Hashtable pairTable;

	/**
	 * Set by any per-pair setMessage call, even one for a pair not in the table; while false,
	 * cmdExit returns only the additional messages.
	 */
	private boolean messageSet = false;
	private boolean addedmessageSet = false;
	private Date cmdDate = null;
	// additional messages available for any driver.
	private Vector additionalMessages = new Vector();
	
	
	/**
	 * Constructor
	 */
	public ResultPackage(Date date){
		
		pairTable = new Hashtable();
		cmdDate = date;
	}
	
	/**
	 * Constructor
	 * @param pair
	 */
	public ResultPackage(PairLocal pair, Date date){

		pairTable = new Hashtable();
		cmdDate = date;
		add(pair);
	}
	
	/**
	 * consturctor
	 * @param pairCollection
	 */
	public ResultPackage(Collection pairCollection, Date date){
		
		pairTable = new Hashtable();
		cmdDate = date;
		PairLocal pair;
		Iterator iter = pairCollection.iterator();
		while(iter.hasNext()){
			pair = (PairLocal)iter.next();
			add(pair);
		}
	}
	
	/**
	 * add pair to the table
	 * @param pair
	 */
	public void add(PairLocal pair){
		
		String srcID = pair.getSourceID();
		String tgtID = pair.getTargetID();
		// The copyset (lun) insert is the source ID, so the second and third inserts start with
		// the same text.
		String lunID = srcID;
		String srcNickname = pair.getSourceNickname();
		String tgtNickname = pair.getTargetNickname();
		
		// add pair to table along with links that are of interest.
		Info info = new Info(pair.getSessionName(), lunID, srcID, tgtID, srcNickname, tgtNickname);
		pairTable.put(pair, info);
	}
	
	/**
	 * remove element
	 * @param pair
	 */
	public void remove(PairLocal pair){
		
		pairTable.remove(pair);
	}
	
	
	/**
	 * set the message id following processing of a single pair
	 * @param pair
	 * @param msgid
	 */
	public void setMessage(PairLocal pair, String msgid){
		
		setMessage(pair, msgid, 0, null);
	}
	
	/**
	 * set the message id following processing of a single pair
	 * @param pair
	 * @param msgid
	 */
	public void setMessage(PairLocal pair, String msgid, int rc){
		
		setMessage(pair, msgid, rc, null);
	}
	
	/**
	 * set the message id following processing of a single pair
	 * @param pair
	 * @param msgid
	 */
	public void setMessage(PairLocal pair, String msgid, String insert){
		
		setMessage(pair, msgid, 0, new String[] {insert});
	}
	
	/**
	 * set the message id following processing of a single pair
	 * @param pair
	 * @param msgid
	 */
	public void setMessage(PairLocal pair, String msgid, String[] inserts){
		
		setMessage(pair, msgid, 0, inserts);
	}
	
	/**
	 * set the message id following processing of a single pair
	 * @param pair
	 * @param msgid
	 */
	public void setMessage(PairLocal pair, String msgid, int rc, String[] inserts){
		
		// Flagged before the lookup, so an unknown pair still switches cmdExit into building a
		// full result array.
		messageSet = true;
		Info info = (Info)pairTable.get(pair);
		// Pairs not in the table are ignored silently rather than added.
		if(info == null)
			return;
		info.messageID = msgid;
		info.hwReturnCode = rc;
		info.additionalInserts = inserts;
	}
	
	
	/**
	 * return the collection of pairs in this result package
	 * @return Colelction of PAirLocal objects
	 */
	public Collection getPairCollection(){
		
		// Returns a new Vector, so callers can change it without touching the table, but the pairs
		// themselves are shared.
		Vector v = new Vector();
		Enumeration enumeration = pairTable.keys();
		while(enumeration.hasMoreElements()){
			
			v.add((PairLocal)enumeration.nextElement());
		}
		
		return v;
	}
	
	
	/**
	 * sets every msg in the result package to the input msgid.
	 * @param msgid
	 */
	public void setAllMsgs(String msgid){
		
		setAllMsgs(msgid, 0, null);
	}
	
	/**
	 * sets every msg in the result package to the input msgid.
	 * @param msgid
	 */
	public void setAllMsgs(String msgid, int rc){
		
		setAllMsgs(msgid, rc, null);
	}
	
	/**
	 * sets every msg in the result package to the input msgid.
	 * @param msgid
	 */
	public void setAllMsgs(String msgid, String insert){
		
		setAllMsgs(msgid, 0, new String[] {insert});
	}
	
	/**
	 * sets every msg in the result package to the input msgid.
	 * @param msgid
	 */
	public void setAllMsgs(String msgid, String[] inserts){
		
		setAllMsgs(msgid, 0, inserts);
	}
	
	/**
	 * sets every msg in the result package to the input msgid.
	 * @param msgid
	 */
	public void setAllMsgs(String msgid, int rc, String[] inserts){ 
		
		PairLocal entry;
		Enumeration enumeration = pairTable.keys();
		
		while(enumeration.hasMoreElements()){
			
			entry = (PairLocal)enumeration.nextElement();
			// Goes through setMessage, so every call sets messageSet even when the table is empty.
			setMessage(entry, msgid, rc, inserts); 
		}
	}
	
	/**
	 * add a message to the result list that was not part of any processing of a pair. 
	 * These results will ALWAYS be added to the result package. 
	 * @param msgid
	 * @param inserts
	 */
	public void setAdditionalMsg(String msgid, String[] inserts){
		
		CmdResult cmdResult = new CmdResult(msgid, inserts, cmdDate);
		setAdditionalMsg(cmdResult);
	}
	
	/**
	 * add a message to the result list that was not part of any processing of a pair. 
	 * These results will ALWAYS be added to the result package. 
	 * @param cmdResult
	 */
	public void setAdditionalMsg(CmdResult cmdResult){

		// Additional messages are kept whether or not any per-pair message was set, and they come
		// first in the cmdExit output.
		addedmessageSet = true;
		additionalMessages.add(cmdResult);
	}
	
	/**
	 * this will clear the pending state of the given pair
	 * @param pair
	 */
	public void clearPendingState(PairLocal pair){

		// make sure there is no pending state set
		pair.setPendingState("");
		// update the database with the results.
		SessionDBCmdHandler dbHandler = null;
		try {
			
        	// Each call opens its own handler and always closes it in finally; a database failure
        	// is only logged, and the in-memory pending state stays cleared.
        	dbHandler = new SessionDBCmdHandler();
        	dbHandler.updatePairPendingState(pair);
			
		} catch (CSMDBException ce){
			
			RMLog.log.exception(this, "cmdExit, exception updating pending state", ce);
			
		} finally {

			try {
				if(dbHandler != null)
					dbHandler.close();
			} catch (CSMDBException ce){

				RMLog.log.exception(this, "cmdExit, exception closing connection", ce);
			}
		}		
	}
	
	/**
	 * 
	 * This clears all of the pending state [consistency group] in the given result package
	 */
	public void clearAllPendingState(){
		
		// One handler per pair, so one failed update is logged and the loop still goes on to the
		// remaining pairs.
		Enumeration enumeration = pairTable.keys();
		PairLocal entry;

		while(enumeration.hasMoreElements()){
			
			entry = (PairLocal)enumeration.nextElement();
			// make sure there is no pending state set
			entry.setPendingState("");
			// update the database with the results.
			SessionDBCmdHandler dbHandler = null;
			try {
				
	        	dbHandler = new SessionDBCmdHandler();
	        	dbHandler.updatePairPendingState(entry);
				
			} catch (CSMDBException ce){
				
				RMLog.log.exception(this, "cmdExit, exception updating pending state", ce);
				
			} finally {

				try {
					if(dbHandler != null)
						dbHandler.close();
				} catch (CSMDBException ce){

					RMLog.log.exception(this, "cmdExit, exception closing connection", ce);
				}
			}
		}
	}
	
	/**
	 * returns the results of all processed messages.
	 * @return the results of all processed messages.
	 */
	public CmdResult[] cmdExit(){
		
		return cmdExit(true);
	}
	
	/**
	 * returns the results of all processed messages.
	 * @param alwaysReturnResults if the results should be a zero length array if none are added
	 * @return the results of all processed messages.
	 */
	public CmdResult[] cmdExit(boolean alwaysReturnResults){
		
		// When no per-pair message was ever set, no pair results are built and no lastResult is
		// written; alwaysReturnResults is ignored on this path.
		if(!messageSet){  
			// return length zero array
			CmdResult[] results = new CmdResult[0];
			// may need to send back additional messages
			if(addedmessageSet){
				
				RMLog.log.trace(this, "cmdExit", "Additional messages were added...sending back to caller");
				results = new CmdResult[additionalMessages.size()];
				for(int i=0; i < additionalMessages.size(); i++)
					results[i] = (CmdResult)additionalMessages.get(i);
			}
			return results;
		}
		
		PairLocal entry;
		Info info;
		// Stays true only when every non-null result has result type 0; one non-zero result is
		// enough to keep the array.
		boolean useless = true;
		// Array layout: additional messages in [0, n), then one slot per pair. For example, 2
		// extra messages and 3 pairs give 5 slots, with the pairs at 2..4.
		Enumeration enumeration = pairTable.keys();
		// build the results array
		CmdResult[] results = new CmdResult[pairTable.size() + additionalMessages.size()];
		// initialize
		int index = 0;
		// add any additional messages first. 
		for(index = 0; index < additionalMessages.size(); index++){
			results[index] = (CmdResult)additionalMessages.get(index);
			// if we are not successful, make as useful
			if(results[index].getResultType() != CmdResult.INFO_RESULT)
				useless = false;
		}
		// walk through the pair list and build the results for each entry
		while(enumeration.hasMoreElements()){
			
			entry = (PairLocal)enumeration.nextElement();
			info = (Info)pairTable.get(entry);
			// Pairs never given a message leave a null slot, so callers must allow for null
			// elements in the returned array.
			if(info.messageID == null){
				// empty entry
				results[index] = null;
			} else {
				// build and store message
				results[index] = new CmdResult(info.messageID, info.orgInserts(), cmdDate);
				// if we are not successful, make as useful
				if(results[index].getResultType() != CmdResult.INFO_RESULT)
					useless = false;
				// also store the result on the pair
				entry.setLastResult(results[index]);
				// update the database with the results.
				SessionDBCmdHandler dbHandler = null;
				try {
					
		        	dbHandler = new SessionDBCmdHandler();
					dbHandler.updatePairLastResult(entry);
					
				} catch (CSMDBException ce){
					
					RMLog.log.exception(this, "cmdExit, exception updating lastResult", ce);
					
				} finally {

					try {
						if(dbHandler != null)
							dbHandler.close();
					} catch (CSMDBException ce){

						RMLog.log.exception(this, "cmdExit, exception closing connection", ce);
					}
				}
			}
			// next entry
			index++;
		}

		// special case: if there are no useful entries, return an empty array.
		if(useless == true && !alwaysReturnResults){
			// Everything built above is discarded, including database writes already made for
			// lastResult.
			results = new CmdResult[0];
		}
		
		return results;
	}
	
	/**
	 * returns the results of all processed messages.
	 * @param alwaysReturnResults if the results should be a zero length array if no results are added
	 * @return the results of all processed messages.
	 */
	public static CmdResult[] cmdExit(PairExtended pairEx, boolean alwaysReturnResults, Vector additionalMessages, Date date, boolean fullInsert){
		
		ArrayList pairList = new ArrayList(1);
		pairList.add(pairEx);
		return cmdExit(pairList, alwaysReturnResults, additionalMessages, date, fullInsert);
	}
	
	/**
	 * returns the results of all processed messages.
	 * @param alwaysReturnResults if the results should be a zero length array if no results are added
	 * @return the results of all processed messages.
	 */
	public static CmdResult[] cmdExit(Collection pairList, boolean alwaysReturnResults, Collection additionalMessages, Date date, boolean fullInsert){
		
		// basic variables
		PairExtended entry = null;
		boolean useless = true;
		// build the results array
		int arraySize = pairList.size();
		// additionalMessages may be null; the array then holds only the pair results.
		if(additionalMessages != null)
			arraySize += additionalMessages.size();
		CmdResult[] results = new CmdResult[arraySize];
		// initialize
		int index = 0;
		// add any additional messages first. 
		if(additionalMessages != null){
			Iterator iterator = additionalMessages.iterator();
			while(iterator.hasNext()){
				results[index] = (CmdResult)iterator.next();
				// if we are not successful, make as useful
				if(results[index].getResultType() != CmdResult.INFO_RESULT)
					useless = false;
				// next entry.
				index++;
			}
		}
		// walk through the pair list and build the results for each entry
		Iterator iterator = pairList.iterator();
		while(iterator.hasNext()){
			
			entry = (PairExtended)iterator.next();
			// build and store message
			results[index] = new CmdResult(entry.getNewMsgID(), entry.getNewMsgInserts(fullInsert), date);
			// if we are not successful, make as useful
			if(results[index].getResultType() != CmdResult.INFO_RESULT)
				useless = false;
			// next entry
			index++;
		}
		
		// special case: if there are no useful entries, return an empty array.
		if(useless == true && !alwaysReturnResults){
			results = new CmdResult[0];
		}
		
		return results;
	}
	
	
	
	/**
	 * return the results for a single pair.
	 * @return the result for the given pair, or null if the pair is unknown.
	 */
	public CmdResult getPairCmdResult(PairLocal pair){

		Info info = (Info)pairTable.get(pair);
		
		if(info == null) {
			// no info for this pair
			return null;
		} else {
			// return results for this pair.
			return new CmdResult(info.messageID, info.orgInserts(), cmdDate);
		}
	}
	
	
	/**
	 * return the hardware return code for a single pair.
	 * @return the hardware return code of the given pair.
	 */
	public int getHWReturnCode(PairLocal pair){

		Info info = (Info)pairTable.get(pair);
		// Throws NullPointerException for a pair that is not in the table.
		return info.hwReturnCode;
	}
	
	/**
	 * gets the message id string of the given message
	 * @param pair
	 * @return msgid
	 */
	public String getMessageID(PairLocal pair){

		Info info = (Info)pairTable.get(pair);
		// Throws NullPointerException for an unknown pair; returns null for a known pair with no
		// message set.
		return info.messageID;
	}
	
	
	/**
	 * checks whether the message set for the given pair is a success message
	 * @param pairTag
	 * @return true if the message is successful, false otherwise
	 */
	public boolean getIsSuccessfulMsg(PairLocal pairTag){
		
		try{
			// get the given pair from the table
			Info pre = (Info)pairTable.get(pairTag);
			//	create a cmd result
			CmdResult currentResult = new CmdResult(pre.messageID, null, cmdDate);
			// set return value to false if the result type is not success
			if(currentResult.getResultType() != CmdResult.INFO_RESULT)
				return false;
			// the message is successful.
			return true;

		} catch(Exception e){
			// if somehow the given entry is null or the arguments are bad, return false.
			return false;
		}
	}

	
	/**
	 * 
	 * Internal object for tracking pairs
	 *
	 *
	 */
	private class Info {
		
		String sessionID = null;
		String copysetID = null;
		String sourceID = null;
		String targetID = null;
		String srcNickname = null;
		String tgtNickname = null;
		String messageID = null;
		int hwReturnCode = 0;
		String[] additionalInserts = null;
		
		Info(String sessionID, String lun, String srcID, String tgtID, String srcNick, String tgtNick){

			this.sessionID = sessionID;
			this.copysetID = lun;
			this.sourceID = srcID;
			this.targetID = tgtID;
			this.srcNickname = srcNick;
			this.tgtNickname = tgtNick;
		}
		
		/**
		 * get the string inserts for this pair
		 * @return String[] inserts
		 */
		String[] orgInserts(){
			
			// initialize insert string array
			int numOfInserts = 4; // sess, lun, src, tgt
			// Slots: session, lun, source and target, plus one for a non-zero return code, plus
			// any extra inserts. For example, rc 0x1F with 2 extras gives 7 slots.
			if(hwReturnCode != 0)
				numOfInserts++;
			if(additionalInserts != null)
				numOfInserts += additionalInserts.length;
			String[] inserts = new String[numOfInserts];
			int pos = 0;
			// set the session id
			inserts[pos++] = sessionID;
			// set the lun id (if it exists)
			inserts[pos++] = copysetID;
			// attach the source nickname (if exists)
			if(srcNickname != null && !srcNickname.isEmpty() && !sourceID.equals(srcNickname))
				inserts[pos++] = new StringBuffer(sourceID).append("(").append(srcNickname).append(")").toString();
			else
				inserts[pos++] = sourceID;
			// attach the target nickname (if exists)
			if(tgtNickname != null && !tgtNickname.isEmpty() && !targetID.equals(tgtNickname))
				inserts[pos++] = new StringBuffer(targetID).append("(").append(tgtNickname).append(")").toString();
			else
				inserts[pos++] = targetID;
			// append the hardware return code as an insert
			if(hwReturnCode != 0){
				// Written in lowercase hex with no prefix, so 31 becomes "1f". A zero code adds no
				// insert, which shifts the extra inserts one place earlier.
				inserts[pos++] = Integer.toHexString(hwReturnCode);
			}
			// if additionalInserts are not null, add them to the current string
			if(additionalInserts != null){
				System.arraycopy(additionalInserts, 0, inserts, pos, additionalInserts.length);
			}
			// return inserts
			return inserts;
		}
	}
}
