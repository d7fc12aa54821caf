package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.progress.Progress;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.PairInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

/** Implementation of the lssnapshotclonepairs command. 
 */
public class LssnapshotclonepairsHandler extends RmMetaClassHandler {

	/**
	 * Constructor
	 */
	public LssnapshotclonepairsHandler() {
		super("RM_Lssnapshotclonepairs");
	}
	
	/**
	 * Method for processing the command
	 * @param mm						MetaMethod object for the command
	 * @param mc						MetaClass object for the RM_Lssnapshotclonepairs class
	 * @param paramHash					A Hashtable containing the parameters for the command
	 * @param sessionNames				The array containing session IDs (unused)
	 * @return							A MetaInstance array containing outputs to be sent back to the command
	 * 									line in a table format
	 * @throws MetaProcessException		if the command fails
	 */
	public MetaInstance[] lssnapshotclonepairs(MetaMethod mm, MetaClass mc,
			Hashtable<String, MetaParameter> paramHash, String[] sessionNames)
			throws MetaProcessException {
		CSMCLILog.log.entry(this, "lssnapshotclonepairs");
		
		String sessionName = mm.getParamByName("session_name").getValue();
		RmGlobal.validateSessionName(mm, sessionName);	

		String snapshotname = mm.getParamByName("snapshotname").getValue();

		MetaInstance[] rval = null;
		try {
			
			SessionMgrInterface rmClient = this.getRmGlobal().getRMClientProxy();
			
			// call the get pairs by snapshot id method on the session manager proxy. 
			// Source to target pairs are queried with the H1-R1 copytype.
			PairInfo pi = rmClient.getPairInfoByBackupID(sessionName, "H1-R1", snapshotname); 

			if (pi.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lssnapshotclonepairs", "get pair info by snapshotname failed with result type = ", new String[] {String.valueOf(pi.getResultType())});
				throw this.getRmMetaProcessExceptionLocal(mm, pi);
			}

			Pair[] pairs = pi.getPairs();
			
			// A missing or empty pair list is reported as an error, so a successful call always
			// returns at least one row.
			if (pairs == null || pairs.length ==0) {
				CSMCLILog.log.trace(this, "lssnapshotclonepairs", "no pairs were returned");
				throw this.getRmCliMetaProcessExceptionLocal(mm, "RM_Lssnapshotclonepairs.lssnapshotclonepairs.1",
						new String[] { RmGlobal.getTimestamp() });
			}
			
			// Sorting by source ID gives a stable row order; a null source ID on any pair would
			// throw during the sort.
			Arrays.sort(pairs, new PairComparator());
			
			rval = new MetaInstance[pairs.length];
			
			for (int i = 0; i < rval.length; i++) {
				
		        String progStr = null;
				Progress progress = pairs[i].getProgress();
				
		        if( progress!=null ) {
		            // Same sentinels as elsewhere: Integer.MIN_VALUE is "not applicable" and
		            // MIN_VALUE + 1 (-2147483647) is "unknown".
		            int percentComplete = progress.getPercentComplete();
	                if (percentComplete == Integer.MIN_VALUE) {
	                	progStr = this.getProperty("NOT_APPLICABLE");
	    			}
	    			else if (percentComplete == -2147483647) {
	    				progStr = this.getProperty("UNKNOWN");
	    			}
	    			else {
	                    progStr = Integer.toString(percentComplete);
	    			}
		        }
				
				rval[i] = createMetaInstance(
						mc,
						new String[] { 
								"source", pairs[i].getSourceID(),
								"target", pairs[i].getTargetID(),
								"rolepair",pairs[i].getSeqName(),								
								"state", pairs[i].getState(),
								"recov", translateYesNoString(pairs[i].isRecoverable()),
								"shadow", translateYesNoString(pairs[i].isShadowing()),
								"new", translateYesNoString(pairs[i].isNew()),
								"cpset", pairs[i].getCopyset(),
								"time_stamp", RmGlobal.reformatDate(mm, pairs[i].getTimestamp()),
								"last_res", pairs[i].getLastResult().getMsgKey(), 
								"progress", progStr
						});
			}
		}
		catch (CSMException exception) {

			CSMCLILog.log.exception(this, "lssnapshotclonepairs", exception);
			throw this.getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}
			
		CSMCLILog.log.exit(this, "lssnapshotclonepairs");
		return rval;
	}
	
	/**
	 * A comparator class that sorts pairs by source ID
	 */
	private static class PairComparator implements Comparator<Pair>, Serializable {
		private static final long serialVersionUID = -4522885495852047102L;

		@Override
		public int compare(Pair pair1, Pair pair2) {
			return pair1.getSourceID().compareTo(pair2.getSourceID());
		}
	}
	
	/**
	 * Looks up the YES or NO property keys, giving the same localized text as the other columns.
	 */
	protected String translateYesNoString(boolean booleanToTranslate) {
		if (booleanToTranslate)
			return RmGlobal.getProperty("Yes".toUpperCase());
		
		return RmGlobal.getProperty("No".toUpperCase());		
	}
}
