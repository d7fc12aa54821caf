/*
 * Lists the copy pairs of a session for the lspair CLI command, chosen either by role pair or by
 * copy set, with an optional state filter. lspair validates the session name and requires exactly
 * one selector. It then fetches PairInfo from the session manager proxy through
 * getPairInfoByCopyset or getPairInfo. Next it filters the pairs by state, comparing with
 * removeWhiteSpace, and sorts them by source ID with PairComparator. Finally it turns each pair
 * into a MetaInstance, with yes/no columns from translateYesNoString and a progress column from
 * the sentinel checks. A bad argument, a non-info result, an empty pair list and a CSMException
 * all become MetaProcessException.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;

public class LspairHandler extends RmMetaClassHandler
{

	public LspairHandler()
	{
		// Registers this handler with the base class under the meta class name "RM_Lspair"; its
		// error message keys share that prefix.
		super ("RM_Lspair");
	}

	// Implements method: MetaInstance [] lspair (MetaMethod mm,
	// MetaClass metaClass, Hashtable<String,MetaParameter> params, String[] sessionNames)
	public MetaInstance [] lspair (MetaMethod mm, MetaClass metaClass,
	                 Hashtable<String, MetaParameter> params, String [] sessionNames)
	             				   		throws MetaProcessException
	{

		final String COMMAND = "lspair";
		CSMCLILog.log.entry (this, COMMAND);

		// obtain the parameters
		String sessionName = mm.getParamByName ("session_name").getValue ();
		// The session name is checked before the other parameters are read and before any proxy
		// call.
		RmGlobal.validateSessionName(mm, sessionName);
		String rolepair = mm.getParamByName ("rolepair").getValue().toUpperCase();
		String copyset = mm.getParamByName ("cpset").getValue();
		
		// A copy set ID starting with DS8000, DS6000 or ESS, in any case, is upper-cased as a
		// whole; any other ID keeps the case it was typed in.
		if (copyset.toUpperCase ().startsWith ("DS8000") || copyset.toUpperCase ().startsWith ("DS6000") ||
				copyset.toUpperCase ().startsWith ("ESS"))
		{
			copyset = copyset.toUpperCase ();
		}
		
		// Exactly one selector is allowed. A role pair with an empty copy set passes, but both
		// empty or both given fails with RM_Lspair.lspair.1.
		if( ((rolepair.length() == 0) && (copyset.length() == 0)) ||
	    		((rolepair.length() != 0) && (copyset.length() != 0)))
		{
			CSMCLILog.log.trace (this, COMMAND, "role pair length = " + rolepair.length () +
					", copyset length = " + copyset.length ());

			throw getRmCliMetaProcessExceptionLocal (mm,
					"RM_Lspair.lspair.1", new String []
					                                   {RmGlobal.getTimestamp ()});
		} //end if

		// Empty strings become null so the later branch can test which selector was given.
		rolepair = (rolepair.length () == 0 ? null : rolepair);
		copyset = (copyset.length () == 0 ? null : copyset);

		if (copyset != null)
		{
			// Only a given copy set goes through RmGlobal.convertOldSVCVolID and then volume
			// validation; the role pair is sent upper-cased and otherwise as typed.
			copyset = RmGlobal.convertOldSVCVolID(copyset);
			RmGlobal.validateVolume(mm, copyset);
		}
		
		// An empty state skips the state filtering below.
		String state = mm.getParamByName ("state").getValue();
		
		// declare local variables
		PairInfo pi = null;
		MetaInstance[] rval = null;
		CmdResult cmdResult = null;

		try {

	        SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

	        // Copy set path: besides the result-type check, it rejects an empty pair list with
	        // lspair.2 and a first pair with no role pair name with lspair.3.
	        if(copyset != null)
	        {
                CSMCLILog.log.trace (this, COMMAND, "calling get pair info by copyset with session name = " + sessionName +
                		" and copyset = " + copyset);
	        	cmdResult = rmClient.getPairInfoByCopyset(sessionName, copyset);
	                    
                // Any result type other than CmdResult.INFO_RESULT is treated as a failure, and
                // the cast to PairInfo below depends on this check having passed.
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {

                    CSMCLILog.log.trace(this, COMMAND, "get pair info by copyset call failed " +
                    "with result type = ", new String [] {String.valueOf(cmdResult.getResultType ())});

                    throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
	        	
	        	//cast the result to what it really was
	        	pi = (PairInfo)cmdResult;

                Pair[] pairs = pi.getPairs();

                if (pairs == null || pairs.length == 0) {

                    CSMCLILog.log.trace(this, COMMAND, "no pairs were returned");

                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.2",
                        new String [] {RmGlobal.getTimestamp ()});
                }

                // obtain the role pair
                rolepair = pairs[0].getSeqName();

                if (rolepair == null) {

                    CSMCLILog.log.trace(this, COMMAND, "no role pair was returned");

                    throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.3",
                            new String [] {RmGlobal.getTimestamp ()});
                }
	        }
	        else
	        {
            	CSMCLILog.log.trace (this, COMMAND, "calling get pair info by copyset with session name = " + sessionName +
            											" and rolepair = " + rolepair);
            	// Role pair path: asks for all pairs of that role pair in the session.
            	cmdResult  = rmClient.getPairInfo(sessionName, rolepair);
                
                if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
        	    	CSMCLILog.log.trace(this, COMMAND, "get pair info by rolepair call failed " +
    	    		"with result type = ", new String [] {String.valueOf(cmdResult.getResultType ())});

        	    	throw getRmMetaProcessExceptionLocal(mm, cmdResult);
                }
            	
            	//cast the result to what it really was
            	pi = (PairInfo)cmdResult;
	        } // end if-else
            
            // Both paths meet here. The empty check is repeated so the role pair path also fails,
            // with lspair.4, when no pairs come back.
            Pair[] pairs = pi.getPairs();
            
    	    if (pairs == null || pairs.length == 0) {

    	        CSMCLILog.log.trace (this, COMMAND, "no pairs were returned");

    	        throw getRmCliMetaProcessExceptionLocal (mm,
	                    "RM_Lspair.lspair.4", new String [] {RmGlobal.getTimestamp ()});
    	    } // end if

    	    if( !state.equals("") )
    	    {
            	ArrayList<Pair> list = new ArrayList<Pair>();
            	for (int i = 0; i < pairs.length; i++)
            	{
            		// States are compared with spaces removed and case ignored, so the filter
            		// "targetavailable" matches the pair state "Target Available".
            		String pairState = removeWhiteSpace(pairs[i].getState());
            		state = removeWhiteSpace(state);

            		
                	if(state.equalsIgnoreCase(pairState))
                	{
                		list.add(pairs[i]);
                	}
                	else if(state.equalsIgnoreCase("suspendedinconsistent") &&
                			pairState.equals("Suspended") && pairs[i].isConsistent() == false)
                	{
                		list.add(pairs[i]);
                	}
            	}
    	    	    
            	// A filter that matches nothing fails with the same lspair.4 message as an empty
            	// server result.
            	if (list.size() == 0)
            	{
            		CSMCLILog.log.trace (this, COMMAND, "no pairs were returned from state filtering");

            		throw getRmCliMetaProcessExceptionLocal (mm,
                        "RM_Lspair.lspair.4", new String [] {RmGlobal.getTimestamp ()});
            	}
            	
            	// The array is rebuilt only when the filter dropped pairs; when every pair
            	// matched, the original array is kept.
            	if (list.size() != pairs.length)
            	{
            		//change list back to Pair array
            		Iterator<Pair> it = list.iterator();
    	    		Pair[] temp = new Pair[list.size()];
    	    		int index = 0;
            		while(it.hasNext())
            			temp[index++] = it.next();
            		pairs = temp;
            	}
    	    }

            // Sorting comes after filtering, so output rows are ordered by source ID whatever
            // order the server used.
            Arrays.sort(pairs, new PairComparator());

			rval = new MetaInstance[pairs.length];

			for (int i = 0; i < rval.length; i++)
			{
				// Stays null when a pair has no Progress, and the progress attribute is then null.
				String progStr = null;
				Progress progress = pairs[i].getProgress();

				if (progress != null)
				{

					int percentComplete = progress.getPercentComplete();

					// Integer.MIN_VALUE shows as the NOT_APPLICABLE text and Integer.MIN_VALUE + 1
					// (-2147483647) as the UNKNOWN text. Any other value, such as 75, is printed
					// as "75".
					if (percentComplete == Integer.MIN_VALUE)
					{

						progStr = getProperty("NOT_APPLICABLE");

					} else if (percentComplete == -2147483647)
					{

						progStr = getProperty("UNKNOWN");

					} else
					{

						progStr = Integer.toString(percentComplete);

					} // end if-else
				}
				// Attributes are passed as alternating name and value strings. Boolean flags
				// become localized yes/no text, and the timestamp is reformatted through
				// RmGlobal.reformatDate.
				rval[i] = createMetaInstance(metaClass, new String[]
				   {"source", pairs[i].getSourceID(),
					"target", pairs[i].getTargetID(),
					"rolepair", pairs[i].getSeqName(),
					"state", pairs[i].getState(),
					"recov", translateYesNoString(pairs[i].isRecoverable()),
					"shadow", translateYesNoString(pairs[i].isShadowing()),
					"new", translateYesNoString(pairs[i].isNew()),
					"cpset", pairs[i].getCopyset(),
				    "time_stamp", RmGlobal.reformatDate(mm, pairs[i].getTimestamp()),
				    "last_res", pairs[i].getLastResult().getMsgKey(),
				    "progress", progStr
				   });
			} // end for

		} catch (CSMException exception) {

			CSMCLILog.log.exception (this, COMMAND, exception);
			// A CSMException from the proxy becomes a MetaProcessException with the
			// common.csmexception message, a timestamp and the exception text.
			throw getRmCliMetaProcessExceptionLocal(mm,
				     "common.csmexception", new String [] {RmGlobal.getTimestamp (), exception.getMessage ()});

		} // end try catch

		CSMCLILog.log.exit (this, COMMAND);
		// On this path rval holds one row per remaining pair and is never empty, because every
		// empty case threw above.
		return rval;
	}

    /**
     * Splices the string around each space found after the first character, so "Target Available"
     * becomes "TargetAvailable".
     */
    private String removeWhiteSpace(String value)
    {
    	int pos = value.indexOf(" ");
    	while (pos > 0)
    	{
    		String temp1 = value.substring(0, pos);
    		String temp2 = value.substring(pos+1, value.length());
    		value = temp1 + temp2;
    	    pos = value.indexOf(" ");
    	}
		return value;
	}

	/*
     * The pair comparator class is used to sort and order pairs by source volume id when listing pairs for a session.
     */
    private static class PairComparator implements Comparator<Pair>, Serializable
    {
		private static final long serialVersionUID = -4522885495852047102L;

		/*
         * The compare method is used by the java.util.Arrays.sort method to perform the sorting
         * of pairs within a session by the source volume id.
         */
        public int compare(Pair pair1, Pair pair2)
        {
            // Source IDs are Strings, so the order is lexicographic and "VOL10" sorts before
            // "VOL2".
            return pair1.getSourceID().compareTo (pair2.getSourceID ());
        }
    }
    
    /**
     * Looks up the property key "YES" or "NO" through RmGlobal, so the displayed text comes from
     * the property source, not from these literals.
     */
    protected String translateYesNoString (boolean booleanToTranslate)
    {
        if (booleanToTranslate)
        {
            return RmGlobal.getProperty ("Yes".toUpperCase ());
        }
        return RmGlobal.getProperty ("No".toUpperCase ());
    }
}
