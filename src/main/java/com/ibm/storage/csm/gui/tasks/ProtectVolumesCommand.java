/*
 * Sets or clears protection on a list of volumes through the client's element catalog manager and
 * reports the outcome as XML output. doWork passes itself as the status listener, so
 * commandStatusEvent can overwrite the output with a progress tag while the call runs. When the
 * overall result is at or above info level, the summary built afterwards replaces that progress.
 * In that case it first expires the cached entries tied to each volume and its subsystem. It then
 * groups the sub-results by type into a summary tag. An empty volume list makes no call and
 * records only a warning result.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.communication.CommandStatusEvent;
import com.ibm.csm.common.communication.CommandStatusListener;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.ECResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.CacheManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This command handles protecting volumes
 *
 */
public class ProtectVolumesCommand extends Command implements CommandStatusListener
{
	/**
	 * Progress tag pattern where {0} is completed units and {1} is the total, e.g. 3 of 10 gives
	 * <progress done="3" total="10"></progress>.
	 */
	private MessageFormat format = new MessageFormat("<progress done=\"{0}\" total=\"{1}\"></progress>");

	private String[] volumeList = null;
	/**
	 * Passed unchanged, together with volumeList, to setElementProtection.
	 */
	private boolean[] protectFlags = null;

	/**
	 * Platform line separator placed between the XML pieces of the final output.
	 */
	private static final String NEW_LINE = System.getProperty("line.separator");

	/** The Constructor */
	public ProtectVolumesCommand(String[] volumeList, boolean[] protectFlags)
	{
		this.volumeList = volumeList;
		this.protectFlags = protectFlags;
	}

	public void doWork()
	{
		CSMClient cl = getClient();
		// With no volumes the manager is never called; the task ends with a single warning result
		// and no output.
		if (volumeList.length == 0)
		{
			CmdResult subResult = new CmdResult();
			subResult.setMsgKey("IWNG3502W");
			addResult(subResult);
			return;
		}

		try
		{
			// Passing this as the listener lets commandStatusEvent replace the output with
			// progress while the call runs.
			ElementCatalogResult fullResult = cl.getECMgr().setElementProtection(volumeList, protectFlags, this);
			// Any overall result, info included, means some volumes may have changed state, so cached
			// entries are expired before the per-volume breakdown is built.
			if (fullResult.getResultType() >= CmdResult.INFO_RESULT)
			{
				expireCachedData();

				addResult(fullResult);
				StringBuffer output = new StringBuffer();
				// Done always equals total here, e.g. 5 volumes gives done="5" total="5", so the
				// final output starts with a completed progress tag.
				output.append(format.format(new String[] { volumeList.length + "", volumeList.length + "" }));

				ArrayList infos = new ArrayList();
				ArrayList warns = new ArrayList();
				ArrayList errors = new ArrayList();

				ECResult[] subResults = fullResult.getECresults();
				logger.debug("doWork#"+taskId, "subResults = "+subResults);
				// The null check lets a missing sub-result array produce a summary with all counts
				// at zero.
				for (int i = 0; subResults != null && i < subResults.length; i++)
				{
					// result types: 0 = info, 1 = warning, 2 = error
					switch (((CmdResult)subResults[i]).getResultType())
					{
						case CmdResult.ERROR_RESULT:
							errors.add(subResults[i]);
							break;
						case CmdResult.WARNING_RESULT:
							warns.add(subResults[i]);
							break;
						case CmdResult.INFO_RESULT:
							infos.add(subResults[i]);
							break;
						// Types other than the three known ones are neither counted nor printed.
						default:
							break;
					}
				}

				output.append(NEW_LINE);
				output.append(XMLUtils.createOpenTag("summary", new String[] {
					"info", infos.size() + "", "warn", warns.size() + "",
					"error", errors.size() + ""
				})).append(NEW_LINE);

				// Only errors and then warnings get message XML, in that order; info sub-results
				// appear only as the count in the summary.
				for (Iterator it = errors.iterator(); it.hasNext();)
				{
					CmdResult subResult = (CmdResult)it.next();
					output.append(MessageProvider.getMessageAsXML(subResult, getUser().getLocale())).append(NEW_LINE);
				}
				for (Iterator it = warns.iterator(); it.hasNext();)
				{
					CmdResult subResult = (CmdResult)it.next();
					output.append(MessageProvider.getMessageAsXML(subResult, getUser().getLocale())).append(NEW_LINE);
				}
				output.append(XMLUtils.createCloseTag("summary"));
				setOutput(output.toString());
			} else {
				// Below info level the overall result is recorded alone, with no cache expiry and
				// no summary output.
				addResult(fullResult);
			}
		}
		catch (CSMException e)
		{
			logger.error("doWork", "An error occurred while matching", e);
			// No output is set here, so any progress tag set earlier by commandStatusEvent remains
			// the output.
			addException(e);
		}
	}

	public void commandStatusEvent(CommandStatusEvent ev)
	{
		// Each event replaces the whole output rather than appending, so only the latest progress
		// is visible.
		setOutput(format.format(new String[] { ev.getCompletedWorkUnits() + "", ev.getTotalWorkUnits() + "" }));
		logger.debug("commandStatusEvent", getOutput());
	}

	/**
	 * Cached data that has to be manually recalculated
	 */
	private void expireCachedData()
	{
		for (int i = 0; i < volumeList.length; i++)
		{
			// Two cache entries are dropped per volume: the parent query for the volume's
			// subsystem, and a key built as a .* pattern around the volume id.
			String subsystemId = ElementIdUtils.getSubsystemIdFromVolumeId(volumeList[i]);
			CacheManager.remove("QUERYELEM:PARENT:" + subsystemId);
			CacheManager.remove(".*(" + volumeList[i] + ").*");
		}
	}
}
