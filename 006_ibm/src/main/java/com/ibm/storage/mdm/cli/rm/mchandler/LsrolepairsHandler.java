/*
 * Lists the role pairs of one replication session for the CLI, one output row for each sequence in
 * that session. The handler reads the session_name parameter, fetches the session info through the
 * session manager proxy and checks the result. It rejects sessions whose copy rules are named
 * "Snapshot" and then turns each SequenceInfo into a MetaInstance. Every failure, including a
 * CSMException from the server call, leaves the method as a MetaProcessException carrying a
 * message key and a timestamp.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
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

public class LsrolepairsHandler extends RmMetaClassHandler 
{
    public LsrolepairsHandler() {
        super("RM_Lsrolepairs");
    }


    /**
     * Builds one row per sequence of the named session, in the order the session reports its
     * sequences. The paramHash and objects arguments are not read; the only input is the
     * session_name parameter of mm.
     */
    public MetaInstance[] lsrolepairs(
                MetaMethod mm, 
                MetaClass mc, 
                Hashtable<String,MetaParameter>paramHash, 
                String[] objects) throws MetaProcessException
    {
        CSMCLILog.log.entry(this,"lsrolepairs");

        final String sessionName = mm.getParamByName("session_name").getValue();
   
        // Validation runs before any server call, so a malformed session name never reaches the
        // session manager.
        RmGlobal.validateSessionName(mm, sessionName);
        
		MetaInstance[] rval = null;
        CmdResult cmdResult = null;
        
        try {
            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            
            // first get the session info so the sequences can be looked up.
            CSMCLILog.log.trace(this,
                                "lsrolepairs", 
                                "calling get session info with session name = "+sessionName);
            
            
            // A null result is reported with the same generic "no results" message used for the
            // bad-cast and empty-sequence cases.
            cmdResult = rmClient.getSessionInfo(sessionName);
			if (cmdResult == null)
			{
				CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned; cmdResult has no session information");
                throw getRmCliMetaProcessException(mm, "RM_Lsrolepairs.lsrolepairs.1", new String[] {RmGlobal.getTimestamp()});
			}
            // A non-zero result type is a failure unless the message key is IWNR1598E. A result
            // with that key falls through to the cast below instead of being reported from the
            // result itself.
            if ((cmdResult.getResultType() != 0)  &&
                (!cmdResult.getMsgKey().equals("IWNR1598E")))
            {
                CSMCLILog.log.trace(this, 
                                    "lsrolepairs", 
                                    "get session info call failed with result type = ", 
                                    new String[] {String.valueOf(cmdResult.getResultType())} );
                throw getRmMetaProcessException(mm, cmdResult);
            }
			SessionInfo sessionInfo = null;
			try
			{
				// If the result is not a SessionInfo, the cast throws, and that is turned into the
				// generic "no results" message rather than the result's own error.
				sessionInfo = (SessionInfo) cmdResult;
			}
			catch(ClassCastException exception)
			{
				CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned; cmdResult cast exception");
				throw getRmCliMetaProcessException(mm, "RM_Lsrolepairs.lsrolepairs.1", new String[] {RmGlobal.getTimestamp()});
			}

			// The match on the copy rules' short name is exact and case-sensitive, so only
			// "Snapshot" takes this branch.
			if (sessionInfo.getCopyRules().getShortName().equals("Snapshot")) 
			{
				CSMCLILog.log.trace(this, "lsrolepairs", "session is Snapshot session, no results");
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lsrolepairs.lsrolepairs.2", new String[] 
							   {RmGlobal.getTimestamp(), sessionInfo.getSessionName() });
			}

            SequenceInfo[] sequences = sessionInfo.getSequences();
        
            // if no sequences then return...
            if (sequences == null || sequences.length == 0)
            {
                CSMCLILog.log.trace(this, "lsrolepairs", "no results were returned");
                throw getRmCliMetaProcessException(mm, "RM_Lsrolepairs.lsrolepairs.1", new String[] {RmGlobal.getTimestamp()});
            }
        
            // The output has exactly one slot per sequence, and every slot is filled by the loop
            // below.
            rval = new MetaInstance[sequences.length];

            for (int i = 0; i < sequences.length; i++)
            {
                // progStr stays null when the sequence has no Progress object, and the "progress"
                // column then gets a null value.
                String progStr = null;               
                Progress prog = sequences[i].getProgress();
                if (prog != null) {
					// The two exposure types are tested before the generic percentage. An exposure
					// time of 0 ms is shown as the CALCULATING text instead of a zero duration.
					if (prog instanceof DataExposure) 
					{
						DataExposure dataExposure = (DataExposure)prog;
						if (0 == dataExposure.exposureTimeInMillis()) 
						{
							progStr = RmGlobal.getProperty("CALCULATING");
						} 
						else 
						{
							progStr	 = dataExposure.exposureTimeAsString();
						}
					} 
					else if (prog instanceof SVCDataExposure) 
					{
						SVCDataExposure dataExposure = (SVCDataExposure)prog;
						if (0 == dataExposure.getExposureTimeInMillis()) 
						{
							progStr = RmGlobal.getProperty("CALCULATING");
						} 
						else 
						{
							progStr	 = dataExposure.getExposureTimeAsString();
						}
					} 
					else 
					{
						// Two sentinel values are told apart from real percentages.
						// Integer.MIN_VALUE becomes NOT_APPLICABLE and -Integer.MAX_VALUE
						// (-2147483647) becomes UNKNOWN. Any other value, for example 42, is
						// printed as "42".
						int percentComplete = prog.getPercentComplete();
						if (percentComplete == Integer.MIN_VALUE) 
						{
							progStr = RmGlobal.getProperty("NOT_APPLICABLE");
						} 
						else if (percentComplete == (-Integer.MAX_VALUE)) 
						{
							progStr = RmGlobal.getProperty("UNKNOWN");
						} 
						else 
						{
							progStr = Integer.toString(prog.getPercentComplete());
						}
					}
                }
                // A missing copy type is shown as the UNKNOWN text, which also keeps the equals
                // call below from running on null.
                String copyType = sequences[i].getBaseCopyType();
                if (copyType == null) {
                    copyType = RmGlobal.getProperty("UNKNOWN");
                }
                // Show the HSIB copy type as HS in the CLI output.
                if(copyType.equals("HSIB")) {
            	    copyType = "HS";
                }
                
				// The array alternates attribute names and values. "err" is YES whenever the
				// exception count is non-zero, and "err_vols" shows that count, so a sequence with
				// 3 exceptions gives err=YES and err_vols=3.
				rval[i] = createMetaInstance(mc,
                                             new String[]{"name",           sequences[i].getSequenceName(), 
                                                          "recov",          sequences[i].isRecoverable() ? RmGlobal.getProperty("YES") : RmGlobal.getProperty("NO"), 
                                                          "err",            sequences[i].getExceptionNum() == 0 ? RmGlobal.getProperty("NO") : RmGlobal.getProperty("YES"), 
                                                          "shadow",         sequences[i].isShadowing() ? RmGlobal.getProperty("YES") : RmGlobal.getProperty("NO"),
                                                          "copy_type",      copyType,
                                                          "err_vols",       String.valueOf(sequences[i].getExceptionNum()),
                                                          "recov_pairs",    String.valueOf(sequences[i].getRecoverableNum()),
                                                          "shadow_pairs",   String.valueOf(sequences[i].getNumShadowing()),        
                                                          "total_pairs",    String.valueOf(sequences[i].getTotalNumPairs()),
                                                          "time_stamp",     RmGlobal.reformatDate(mm, sequences[i].getTimestamp()),
                                                          "progress",       progStr,
                                                          "cgname",			sequences[i].getUserDefinedCGName() });
            }
        } catch (CSMException exception) {
            // A CSMException raised anywhere in the try block is logged, and its message is passed
            // on under the common.csmexception key.
            CSMCLILog.log.exception(this, "lsrolepairs", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
        }	
        
        // The exit trace is reached only on success; every error path leaves through a throw
        // above.
        CSMCLILog.log.exit(this,"lsrolepairs");

        return rval;
    
	}
    
}
