package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.progress.DataExposure;
import com.ibm.csm.common.progress.Progress;
import com.ibm.csm.common.progress.SVCDataExposure;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SequenceInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

/** Implementation of the Lsrolepairs command. 
 */
public class LsrolepairsHandler extends RmMetaClassHandler {

	/**
	 * Constructor
	 */
	public LsrolepairsHandler() {
		super("RM_Lsrolepairs");
	}
	
	/**
	 * Method for processing the command
	 * @param mm						MetaMethod object for the command
	 * @param mc						MetaClass object for the RM_Lsrolepairs class
	 * @param paramHash					A Hashtable containing the parameters for the command
	 * @param objects					The array containing session IDs (unused)
	 * @return							A MetaInstance array containing outputs to be sent back to the command
	 * 									line in a table format
	 * @throws MetaProcessException		if the command fails
	 */
	public MetaInstance[] lsrolepairs(MetaMethod mm, MetaClass mc,
			Hashtable<String, MetaParameter> paramHash, String[] objects)
			throws MetaProcessException {
		CSMCLILog.log.entry(this, "lsrolepairs");
		
		// Get the session name parameter
		String sessionName = mm.getParamByName("session_name").getValue();
		RmGlobal.validateSessionName(mm, sessionName);
		MetaInstance[] rval = null;
		CmdResult cmdResult = null;
		
		try {
	
			SessionMgrInterface rmClient = this.getRmGlobal().getRMClientProxy();

			CSMCLILog.log.trace(this, "lsrolepairs", "calling get session info with session name = " + sessionName);
			cmdResult = rmClient.getSessionInfo(sessionName);
			// A null result is reported as "no results" rather than letting the result-type check
			// below throw a NullPointerException.
			if(cmdResult == null) {
				CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned; cmdResult has no session information");
				throw this.getRmCliMetaProcessException(mm, "RM_Lsrolepairs.lsrolepairs.1", 
						new String[] { RmGlobal.getTimestamp() });
			}
			// The IWNR1598E message is let through despite a nonzero result type, so that result
			// still goes on to be read as session info.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT &&
					!cmdResult.getMsgKey().equals("IWNR1598E")) {
				CSMCLILog.log.trace(this, "lsrolepairs", "get session info call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
				throw this.getRmMetaProcessException(mm, cmdResult);
			}
			SessionInfo sessionInfo = null;
			// A result of another type, such as one carrying only an error, is reported as "no
			// results" instead of escaping as a ClassCastException.
			try {
				sessionInfo = (SessionInfo)cmdResult;
			} catch (ClassCastException exception) {
				CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned; cmdResult cast exception");
				throw this.getRmCliMetaProcessException(mm, "RM_Lsrolepairs.lsrolepairs.1", 
						new String[] { RmGlobal.getTimestamp() });
			}
			
			// Snapshot sessions are rejected here with their own message, before their sequences
			// are looked at.
			if( sessionInfo.getCopyRules().getShortName().equals("Snapshot") ) {
				CSMCLILog.log.trace(this, "lsrolepairs", "session is Snapshot session, no results");
				throw this.getRmCliMetaProcessExceptionLocal(mm, "RM_Lsrolepairs.lsrolepairs.2",
						new String[] { RmGlobal.getTimestamp() , sessionInfo.getSessionName()});
			}

			SequenceInfo[] sequences = sessionInfo.getSequences();

			if (sequences == null || sequences.length == 0) {
				CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned");
				throw this.getRmCliMetaProcessException(mm, "RM_Lsrolepairs.lsrolepairs.1", 
						new String[] { RmGlobal.getTimestamp() });
			}

			CopyRules rules = sessionInfo.getCopyRules();

			// One output row per sequence; the array length fixes the row count, so every slot is
			// filled in the loop.
			rval = new MetaInstance[sequences.length];

			for (int i = 0; i < sequences.length; i++) {
				String progStr = null;
				Progress prog = sequences[i].getProgress();
		        if ( prog != null ) {
		        	if ( prog instanceof DataExposure ) {
		        		DataExposure dataExposure = (DataExposure)prog;
		        		// An exposure time of zero means it is still being worked out, so the row
		        		// shows a calculating text instead of a zero time.
		        		if (0L == dataExposure.exposureTimeInMillis()) { progStr = RmGlobal.getProperty( "CALCULATING" ); }
		        		else { progStr = dataExposure.exposureTimeAsString(); }
		        	} else if ( prog instanceof SVCDataExposure ) {
		        		SVCDataExposure dataExposure = (SVCDataExposure)prog;
		        		if (0L == dataExposure.getExposureTimeInMillis()) { progStr = RmGlobal.getProperty( "CALCULATING" ); }
		        		else { progStr = dataExposure.getExposureTimeAsString(); }
		        	} else {
						// Integer.MIN_VALUE and MIN_VALUE + 1 (-2147483647) are sentinels, not
						// percentages, and map to "not applicable" and "unknown"; any other value
						// is printed as is.
						int percentComplete = prog.getPercentComplete();
						if( percentComplete == Integer.MIN_VALUE ) {
							progStr = RmGlobal.getProperty( "NOT_APPLICABLE" );
						}
						else if( percentComplete == -2147483647 ) {
							progStr = RmGlobal.getProperty( "UNKNOWN" );
						}
						else {
							progStr = Integer.toString( prog.getPercentComplete() );
						}
		        	}
		        }
				
				// When the sequence has no progress object, progStr stays null and the progress
				// column is passed a null value.
				rval[i] = createMetaInstance(
						mc,
						new String[] { "name", sequences[i].getSequenceName(),// name
								"recov",
								sequences[i].isRecoverable() ? RmGlobal.getProperty( "YES" ) : RmGlobal.getProperty( "NO" ), // recoverable marker
								"err",
								(0 == sequences[i].getExceptionNum()) ? RmGlobal.getProperty( "NO" ) : RmGlobal.getProperty( "YES" ), // exception marker
								"shadow", sequences[i].isShadowing() ? RmGlobal.getProperty( "YES" ) : RmGlobal.getProperty( "NO" ), // shadowing marker
								"copy_type", determineCopyType(sequences[i], rules),
								"err_vols", String.valueOf(sequences[i].getExceptionNum()), // number of exceptions
								"recov_pairs", String.valueOf(sequences[i].getRecoverableNum()), // number of recoverable volumes
								"shadow_pairs", String.valueOf(sequences[i].getNumShadowing()), // number shadowed
								"total_pairs", String.valueOf(sequences[i].getTotalNumPairs()), // total number of pairs
								"time_stamp", RmGlobal.reformatDate(mm, sequences[i].getTimestamp()),
								"progress", progStr, 								
								"cgname", sequences[i].getUserDefinedCGName()
						});
			}
		}
		catch (CSMException exception) {

			CSMCLILog.log.exception(this, "lsrolepairs", exception);
			throw this.getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, "lsrolepairs");
		return rval;
	}
	
	/**
	 * Method for determining the copy type for a particular sequence
	 * @param sequence		SequenceInfo object representing the sequence
	 * @param rules			CopyRules object for the sequence
	 * @return				A string representing the copy type
	 */
	String determineCopyType(SequenceInfo sequence, CopyRules rules) {
		// Check to see if base copy type is available
		String copyType = sequence.getBaseCopyType();
		// A missing base type becomes the localized unknown text, which is then never equal to the
		// literal checks below.
		if (copyType == null)
			copyType = RmGlobal.getProperty( "UNKNOWN" );
		
		// HSIB is reported in the same way as HS.
		if(copyType.equals("HSIB")){
			copyType="HS";
		}
		// Check to see if the sequence has a related backup sequence
    	try {
    		// A related backup relationship overrides the base type with SGC; any failure in the
    		// lookup, such as an unknown sequence name, is ignored and keeps the base type.
    		if (rules != null && rules.getSequence(sequence.getSequenceName()).getRelatedSequence("BACKUP_RELATIONSHIP") != null) {
    			copyType = "SGC";
    		}
    	}
    	catch (Exception e) {
    	}
		
    	return copyType;
	}

}
