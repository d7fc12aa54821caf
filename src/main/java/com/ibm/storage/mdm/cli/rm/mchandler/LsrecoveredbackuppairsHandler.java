/*
 * Lists the pairs recovered for one backup ID in a session, as rows with the same columns that
 * lspair produces. lsrecoveredbackuppairs validates the session name and asks the session manager
 * proxy for pair info by backup ID under the fixed role pair "B1-R1". It rejects a nonzero result
 * type or an empty pair list, sorts the pairs by source ID with PairComparator, and builds one
 * MetaInstance per pair. CSMExceptions from the proxy become MetaProcessExceptions with the
 * common.csmexception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Pair;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.progress.Progress;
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

public class LsrecoveredbackuppairsHandler extends RmMetaClassHandler
{
    public LsrecoveredbackuppairsHandler () 
    {
        // Registers this handler with the base class under the meta class name
        // "RM_Lsrecoveredbackuppairs"; its error message key shares that prefix.
        super ("RM_Lsrecoveredbackuppairs");
    }
    
    public MetaInstance [] lsrecoveredbackuppairs (MetaMethod mm, MetaClass metaClass,
            Hashtable<String, MetaParameter> params, String [] sessionNames)
    throws MetaProcessException 
    {
        final String COMMAND = "lsrecoveredbackuppairs";
        CSMCLILog.log.entry (this, COMMAND);
        
        //obtain the parameters
        String sessionName = mm.getParamByName ("session_name").getValue ();
        // The session name is checked before the backup ID is read and before any proxy call.
        RmGlobal.validateSessionName(mm, sessionName);
        String backupid = mm.getParamByName ("backupid").getValue ();
                    
        // declare local variables
        MetaInstance[] rval = null;

        try {

            SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
            // The role pair is fixed to "B1-R1", so only the session and backup ID vary. The
            // backup ID is passed as given, with no validation here.
            PairInfo pi = rmClient.getPairInfoByBackupID (sessionName, "B1-R1", backupid);
                    
            // Any result type other than 0 is logged and turned into the exception built from the
            // returned result.
            if (pi.getResultType () != 0) {
                CSMCLILog.log.trace(this, COMMAND, "get pair info by backupid failed " +
                "with result type = ", new String [] {String.valueOf(pi.getResultType ())});
                
                throw getRmMetaProcessExceptionLocal (mm, pi);
            }

            Pair[] pairs = pi.getPairs();
            
            // When the backup ID has no pairs, the command fails with its own message key instead
            // of returning an empty list.
            if (pairs == null || pairs.length == 0) {
                CSMCLILog.log.trace(this, COMMAND, "no pairs were returned");
                
                throw getRmCliMetaProcessExceptionLocal (mm,
                        "RM_Lsrecoveredbackuppairs.lsrecoveredbackuppairs.1", new String [] {RmGlobal.getTimestamp ()});
            } // end if
            
            // Rows come out ordered by source ID, not in the order the server returned them.
            Arrays.sort(pairs, new PairComparator());
            
            rval = new MetaInstance[pairs.length];
            
            for (int i = 0; i < rval.length; i++) {
                // Stays null when a pair has no Progress, and the progress attribute is then null.
                String progStr = null;
                Progress progress = pairs[i].getProgress ();
                
                if (progress != null) {
                    int percentComplete = progress.getPercentComplete();
                    
                    // Integer.MIN_VALUE maps to the NOT_APPLICABLE text and Integer.MIN_VALUE + 1
                    // to the UNKNOWN text; any other value, such as 40, is printed as "40".
                    if (percentComplete == Integer.MIN_VALUE) {
                        progStr = getProperty ("NOT_APPLICABLE");
                    } else if (percentComplete == -2147483647) {
                        progStr = getProperty ("UNKNOWN");
                    } else {
                        progStr = Integer.toString (percentComplete);
                    } // end if-else
                }
                
                // Alternating name and value strings give the same attribute set and order as
                // lspair, including yes/no flags and a reformatted timestamp.
                rval[i] = createMetaInstance (metaClass, new String[] {"source", pairs[i].getSourceID(),
                        "target", pairs[i].getTargetID(), "rolepair", pairs[i].getSeqName(), "state", pairs[i].getState(),
                        "recov", translateYesNoString(pairs[i].isRecoverable()), "shadow",
                        translateYesNoString(pairs[i].isShadowing()), "new",
                        translateYesNoString(pairs[i].isNew()), "cpset",
                        pairs[i].getCopyset(), "time_stamp", RmGlobal.reformatDate (mm, pairs[i].getTimestamp()), "last_res",
                        pairs[i].getLastResult().getMsgKey(), "progress", progStr});
            } // end for
        
        } catch (CSMException exception) {
            CSMCLILog.log.exception (this, COMMAND, exception);
            // A CSMException is logged and rethrown with a timestamp and the exception text under
            // the common.csmexception message.
            throw getRmCliMetaProcessExceptionLocal (mm,
                    "common.csmexception", new String [] {RmGlobal.getTimestamp (), exception.getMessage ()});
        } // end try-catch
                    
        CSMCLILog.log.exit(this, COMMAND);
        // Holds one row per pair and is never empty here, because the empty case threw above.
        return rval;
    }

    /*
     * The pair comparator class is used to sort and order pairs by source volume id when listing pairs for a session.
     */
    private static class PairComparator implements Comparator<Pair>, Serializable
    {
        /*
         * The compare method is used by the java.util.Arrays.sort method to perform the sorting
         * of pairs within a session by the source volume id.
         */
        public int compare(Pair pair1, Pair pair2)
        {
            // Source IDs are Strings, so the comparison is lexicographic and "VOL10" sorts before
            // "VOL2".
            return pair1.getSourceID().compareTo (pair2.getSourceID ());
        }

		private static final long serialVersionUID = -4522885495852047102L;
    }

    protected String translateYesNoString (boolean booleanToTranslate)
    {
        if (booleanToTranslate)
        {
            // Uses the property key "YES" or "NO" through RmGlobal, so the displayed text comes
            // from the property source.
            return RmGlobal.getProperty ("Yes".toUpperCase ());
        }
        return RmGlobal.getProperty ("No".toUpperCase ());
    }
}
