/*
 * Lists the copy pairs of one session for the lspair command and returns one meta instance per
 * pair. The caller names either a role pair or a copyset. The handler checks that choice and asks
 * the session manager client for the pair information. It can keep only the pairs in a requested
 * state, then sorts them by source ID with the nested comparator. Each pair becomes a row of
 * display fields, with booleans rendered through translateYesNoString. Manager failures, empty
 * results and an empty filter result each end in a MetaProcessException that carries a timestamp.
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

/**
 * Implements the lspair command.
 *
 * Pairs are looked up in the session either by role pair or by copyset (exactly one
 * of them must be given), optionally filtered by state, and sorted by source ID.
 */
public class LspairHandler extends RmMetaClassHandler
{
	/**
	 * Passes the handler name RM_Lspair to the base class; the message keys thrown below share
	 * this prefix.
	 */
	public LspairHandler()
	{
		super("RM_Lspair");
	}
	
	/**
	 * Reads the session_name, rolepair, cpset and state parameters from mm and returns the
	 * matching pairs sorted by source ID; on success the array is never empty, because every empty
	 * case throws first.
	 */
	public MetaInstance[] lspair (MetaMethod mm, MetaClass mc, 
								  Hashtable<String, MetaParameter> paramHash, 
								  String[] sessionNames)
	throws MetaProcessException
	{
		CSMCLILog.log.entry(this, "lspair");		
		
		String sessionName = mm.getParamByName("session_name").getValue();
		RmGlobal.validateSessionName(mm, sessionName);

		// The role pair is always upper-cased, while the copyset is changed only when it matches
		// one of the prefixes below.
		String rolepair = mm.getParamByName("rolepair").getValue().toUpperCase();
		String copyset = mm.getParamByName("cpset").getValue();
		// The prefixes DS8000, DS6000 and ESS are compared case-insensitively; a copyset with any
		// other prefix keeps the case it was typed in.
		if (copyset.toUpperCase().startsWith("DS8000") || 
				copyset.toUpperCase().startsWith("DS6000") ||
				copyset.toUpperCase().startsWith("ESS"))
		{
			copyset = copyset.toUpperCase();
		}
		
		// Exactly one of role pair and copyset must be given; both empty or both present fails
		// with RM_Lspair.lspair.1.
		if (rolepair.length() == 0 && copyset.length() == 0 ||
			rolepair.length() != 0 && copyset.length() != 0)
		{
			CSMCLILog.log.trace(this, "lspair", "role pair length = " + rolepair.length() + ", copyset length = " + copyset.length());
			throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.1", new String [] {RmGlobal.getTimestamp()});
		}

		// Empty strings become null so the branches below can test for presence with a null check.
		rolepair = (rolepair.length() == 0) ? null : rolepair;
		copyset = (copyset.length() == 0) ? null : copyset;

		// if it's an old SVC copyset, then reformat it into the new format.
		if (copyset != null)
		{
			copyset = RmGlobal.convertOldSVCVolID(copyset);
			// Validation runs on the converted value, so it is the converted form that must be a
			// valid volume.
			RmGlobal.validateVolume(mm, copyset);
		}

		String state = mm.getParamByName("state").getValue();
		
		SessionMgrInterface rmClient;
		PairInfo pi;
		CmdResult cmdResult = null;
		MetaInstance[] rval = null;
		
		try
		{
			rmClient = this.getRmGlobal().getRMClientProxy();

			if (copyset != null)
			{
				CSMCLILog.log.trace(this, "lspair", "calling get pair info by copyset with session name = " + sessionName + " and copyset = " + copyset);
				cmdResult = rmClient.getPairInfoByCopyset(sessionName, copyset);
				// Any result type other than 0 counts as a failure, and the exception is built
				// from the result itself.
				if (cmdResult.getResultType() != 0)
				{
					CSMCLILog.log.trace(this, "lspair", "get pair info by copyset call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
					throw getRmMetaProcessExceptionLocal(mm, cmdResult);
				}
				pi = (PairInfo) cmdResult;
				
				// need to set the role pair to that returned from get pair info by copyset.
				Pair[] pairs = pi.getPairs();
				if (pairs == null || pairs.length == 0)
				{
					CSMCLILog.log.trace(this, "lspair", "no pairs were returned");
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.2", new String[] { RmGlobal.getTimestamp() });
				}
				
				rolepair = pairs[0].getSeqName();

				if (rolepair == null)
				{
					CSMCLILog.log.trace(this, "lspair", "no role pair was returned");
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.3", new String[] { RmGlobal.getTimestamp() });
				}
			}
			else
			{
				CSMCLILog.log.trace(this, "lspair", "calling get pair info by copyset with session name = " + sessionName + " and rolepair = " + rolepair);
				cmdResult = rmClient.getPairInfo(sessionName, rolepair);
				if (cmdResult.getResultType() != 0)
				{
					CSMCLILog.log.trace(this, "lspair", "get pair info by rolepair call failed with result type = ", new String[] {String.valueOf(cmdResult.getResultType())});
					throw getRmMetaProcessExceptionLocal(mm, cmdResult);
				}
				pi = (PairInfo) cmdResult;
			}
			
			// Both branches meet here with pi set; a null or empty pair array fails with
			// RM_Lspair.lspair.4, the same key used when state filtering leaves nothing.
			Pair[] pairs = pi.getPairs();
			if (pairs == null || pairs.length == 0)
			{
				CSMCLILog.log.trace(this, "lspair", "no pairs were returned");
				throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.4", new String[] { RmGlobal.getTimestamp() });				
			}

			// do the state filtering if necessary
			if (state.equals("") == false)
			{
				ArrayList<Pair> list = new ArrayList<Pair>();

				for (int i = 0; i < pairs.length; i++)
				{
					String pairState = pairs[i].getState();
					
					// remove the spaces from the pair state before comparing.
					int pos = pairState.indexOf(" ");
					// Each pass removes one space and searches again, so "a b c" becomes "ab c"
					// and then "abc"; a space at index 0 ends the loop because pos must be
					// positive.
					while (pos > 0)
					{
						String temp1 = pairState.substring(0, pos);
						String temp2 = pairState.substring(pos+1, pairState.length());
						pairState = temp1 + temp2;
						pos = pairState.indexOf(" ");
					}
					
					// allow filtering on suspended (inconsistent), suspended/not consistent
					if (state.equalsIgnoreCase(pairState))
					{
						list.add(pairs[i]);
					}
					else if (state.equalsIgnoreCase("suspendedinconsistent") && pairState.equals("Suspended") && pairs[i].isConsistent() == false)
					{
						// Under the suspendedinconsistent filter, a pair also matches when its
						// state, after space removal, is exactly "Suspended" (compared
						// case-sensitively) and the pair reports it is not consistent.
						list.add(pairs[i]);
					}
				}
				
				if (list.size() == 0)
				{
					CSMCLILog.log.trace(this, "lspair", "no pairs were returned from state filtering");
					throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspair.lspair.4", new String[] { RmGlobal.getTimestamp() });								
				}
				else if (list.size() != pairs.length)
				{
					// This copy runs only when some pairs were dropped; when every pair matched,
					// the original array is kept.
					Iterator<Pair> it = list.iterator();
					Pair[] temp = new Pair[list.size()];
					int index = 0;
										
					while (it.hasNext())
					{
						temp[index++] = it.next();
					}
					pairs = temp;
				}
			}
				
			// sort the pair array by source name.
			Arrays.sort(pairs, new PairComparator());
						
			rval = new MetaInstance [pairs.length];      
			for (int i = 0; i < rval.length; i++)
			{
				// progStr stays null when the pair has no progress object, so the progress field
				// is passed as null.
				String progStr = null;
				
				Progress progress = pairs[i].getProgress();
				if (progress != null)
				{
					int percentComplete = progress.getPercentComplete();
					// Integer.MIN_VALUE is shown as the NOT_APPLICABLE text and Integer.MIN_VALUE
					// + 1 (-2147483647) as UNKNOWN; any other value is printed as a plain number,
					// so 42 becomes "42".
					if (percentComplete == Integer.MIN_VALUE)
					{
						progStr = getProperty("NOT_APPLICABLE");
					}
					else if (percentComplete == -2147483647)
					{
						progStr = getProperty("UNKNOWN");
					}
					else
					{
						progStr = Integer.toString(percentComplete);
					}
				}

				// The array alternates field name and value. recov, shadow and new go through
				// translateYesNoString, time_stamp is reformatted by RmGlobal, and last_res holds
				// the message key of the pair's last result.
				rval[i] = createMetaInstance(mc, 
						new String[] {"source", pairs[i].getSourceID(),
									  "target", pairs[i].getTargetID(),
									  "rolepair", pairs[i].getSeqName(),
									  "state", pairs[i].getState(),
									  "recov", translateYesNoString(pairs[i].isRecoverable()),						
									  "shadow", translateYesNoString(pairs[i].isShadowing()),
									  "new", translateYesNoString(pairs[i].isNew()),
									  "cpset", pairs[i].getCopyset(),
									  "time_stamp", RmGlobal.reformatDate(mm, pairs[i].getTimestamp()),
									  "last_res", pairs[i].getLastResult().getMsgKey(),
									  "progress", progStr });
			}
		}
		catch(CSMException exception)
		{
			CSMCLILog.log.exception(this, "lspair", exception);
			// A CSMException from the client calls is rewrapped as common.csmexception with the
			// timestamp and the exception message.
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}
		
		CSMCLILog.log.exit(this, "lspair");
		
		return (rval);
	}
	
	// orders pairs by their source ID.
	private static class PairComparator implements Comparator<Pair>, Serializable
	{
		/**
		 * Fixed serial version ID for the comparator, which implements Serializable.
		 */
		private static final long serialVersionUID = -4522885495852047102L;
	
		@Override
		public int compare(Pair pair1, Pair pair2)
		{
			// String.compareTo gives a lexicographic, case-sensitive order, so "B1" sorts before
			// "a1".
			return pair1.getSourceID().compareTo(pair2.getSourceID());
		}
	}
	
	/**
	 * Maps true to the property under key "YES" and false to the one under "NO", so the text shown
	 * comes from RmGlobal's property lookup.
	 */
	protected String translateYesNoString(boolean booleanToTranslate)
	{
		if (booleanToTranslate == true)
		{
			return (RmGlobal.getProperty("Yes".toUpperCase()));
		}
		else
		{
			return (RmGlobal.getProperty("No".toUpperCase()));
		}
	}
}
