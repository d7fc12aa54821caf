package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.Session;

/**
 * Query copySets for a session
 */
public class QueryCopySetsCommand extends Query
{

	private Session mSession = null;

	// That may be a device, subsystem or volume
	private String mFilter = null;

	/**
	 * Create a new <code>QueryCopySetsCommand</code> instance.
	 * 
	 * @param session The session whose copy sets are being queried.
	 * @param filter The filter to apply to the copy set query.
	 */
	public QueryCopySetsCommand(Session session, String filter)
	{
		mSession = session;
		mFilter = filter;
	}

	/**
	 * Perform the work
	 */
	public void doWork()
	{
		logger.entry("doWork");
		// Null here means query the whole session: no filter or a "*" filter. A device id that is
		// unknown gives an empty array, so no copy sets.
		String[][] filters = getDeviceFilterInfo(mFilter);

		CopysetInfo result = null;
		try
		{
			StringBuffer output = new StringBuffer();
			if (filters != null)
			{
				for (int i = 0; i < filters.length; i++)
				{
					// Computed from the original filter, not the per-row entry; volume filters
					// narrow the rows to the one matching copy set.
					boolean volumeFilter = ElementIdUtils.isVolumeId(mFilter);
					logger.debug("doWork", "Querying for copysets in device: " + filters[i][0] + ", SUBSYSTEM = "
							+ filters[i][1]);
					result = StorageDeviceHandler.getCopySets(mSession.getSessionName(), filters[i][0], filters[i][1], false);
					if (result.getResultType() != CmdResult.INFO_RESULT)
					{
						addResult(result);
						// The first failing subsystem stops the loop, and its result decides below
						// that no output is set.
						break;
					}
					else
					{
						addResult(result);

						logger.debug("doWork", "Found " + result.getCopysets().length + " copysets.");

						CopySet[] copysets = result.getCopysets();
						for (int l = 0; l < copysets.length; l++)
						{
							if (volumeFilter)
							{
								// Copy set ids are compared ignoring case against the volume
								// filter.
								if (copysets[l].getCopySetID().equalsIgnoreCase(mFilter))
								{
									output.append(mSession.copySetToXML(copysets[l], getUser()));
								}
							}
							else
							{
								output.append(mSession.copySetToXML(copysets[l], getUser()));
							}
						}
					}
				}
				// Only the last queried result is checked; if the device has no subsystems, result
				// is still null here and the empty output is set.
				if (result == null || result.getResultType() == CmdResult.INFO_RESULT)
				{
					setOutput(output.toString());
				}
			}
			else
			{
				logger.debug("doWork", "Querying for all copysets in the session: " + mSession);
				// This overload differs from the per-subsystem call, which passes a trailing
				// false.
				result = StorageDeviceHandler.getCopySets(mSession.getSessionName(), null, null);
				addResult(result);

				if (result.getResultType() == CmdResult.INFO_RESULT)
				{
					CopySet[] copysets = result.getCopysets();
					for (int j = 0; j < copysets.length; j++)
					{
						output.append(mSession.copySetToXML(copysets[j], getUser()));
					}
					setOutput(output.toString());
				}
			}
		}
		catch (Exception e)
		{
			logger.error("doWork", e.getMessage(), e);
			addException(e);
		}
		logger.exit("doWork");
	}

	private String[][] getDeviceFilterInfo(String filter)
	{
		logger.entry("getDeviceFilterInfo - filter = " + filter);
		if (filter == null) return null;

		// Need to return the device and subsystem components of the filter.
		// For the device filter, query hardware for subsystems.
		String[][] results = null;
		ECConstants.stringSeparator();

		// The "*" filter means there is no filter.
		if (filter.equalsIgnoreCase("*"))
		{
			return null;
		}

		if (ElementIdUtils.isDeviceId(filter))
		{
			logger.debug("getDeviceFilterInfo", "the filter is at the ESS level");
			StorageDevice device = csmSystem.getStorageDevice(filter);
			if (device == null)
			{
				logger.exit("getDeviceFilterInfo", "warning! Device is invalid: " + filter, null);
				return new String[0][2];
			}

			HWQueryResult subsystemResult = StorageDeviceHandler.getSubsystems(device, mSession.getSessionName());
			// One device/subsystem row per subsystem the device reports for this session, e.g. 3
			// subsystems give 3 rows all sharing the device id.
			results = new String[subsystemResult.getElementIDs().length][2];
			for (int i = 0; i < subsystemResult.getElementIDs().length; i++)
			{
				results[i][0] = device.getElementID();
				results[i][1] = subsystemResult.getElementIDs()[i];
			}
			logger.exit("getDeviceFilterInfo", "multiple results being returned", null);
			return results;
		}

		if (ElementIdUtils.isSubsystemId(filter))
		{
			logger.debug("getDeviceFilterInfo", "Filter " + filter + " is a subsystem.");
			results = new String[1][2];
			results[0][0] = ElementIdUtils.getDeviceId(filter);
			results[0][1] = filter;

		}
		else if (ElementIdUtils.isVolumeId(filter))
		{
			logger.debug("getDeviceFilterInfo", "Filter " + filter + " is a volume.");
			results = new String[1][2];
			results[0][0] = ElementIdUtils.getDeviceId(filter);
			results[0][1] = ElementIdUtils.getSubsystemIdFromVolumeId(filter);
		}
		// Reached with results still null when the filter is none of device, subsystem or volume.
		logger.exit("getDeviceFilterInfo", results == null ? "no results" : "results[0] = " + results[0][0] + ", results[1] = " + results[0][1], null);
		return results;
	}

}
