/*
 * Queries a session's copy sets, optionally narrowed by a device, subsystem or volume filter, and
 * loads them as rows into a RemoveCopySetsTable. The constructor registers that table with
 * CachedTableManager under the caller's key. doWork turns the filter into device and subsystem
 * pairs through getDeviceFilterInfo. It then queries each pair, or the whole session when there
 * are no pairs to narrow by, and converts each copy set into a row through the session. The task
 * output is only a small result tag that carries the table key; the rows themselves live in the
 * cached table. All row building happens while holding the table's lock.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.storage.csm.gui.hw.StorageDevice;
import com.ibm.storage.csm.gui.hw.StorageDeviceHandler;
import com.ibm.storage.csm.gui.hw.results.HWQueryResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.table.CachedTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.RemoveCopySetsTable;
import com.ibm.storage.csm.gui.servlet.table.Row;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.system.Session;

/**
 * Query copySets for a session
 */
public class QueryCopySetsTableCommand extends Query
{

	private Session mSession = null;

	// That may be a device, subsystem or volume
	private String mFilter = null;
	/**
	 * Created and registered in the constructor, so it exists under its key before doWork runs.
	 */
	private CachedTable mTable = null;

	/**
	 * Create a new <code>QueryCopySetsTableCommand</code> instance.
	 * 
	 * @param session The session whose copy sets are being queried.
	 * @param filter The filter to apply to the copy set query.
	 * @param p The client processor.
	 * @param key The key under which the result table is cached.
	 */
	public QueryCopySetsTableCommand(Session session, String filter, ClientProcessor p, String key)
	{
		mSession = session;
		mFilter = filter;
		CachedTableManager mgr = CachedTableManager.getInstance();
		mTable = new RemoveCopySetsTable(0, session.getRoles().length);
		// The table is registered here, before doWork has added any rows.
		mgr.insertCachedTable(key, mTable);

	}

	/**
	 * Perform the work
	 */
	public void doWork()
	{
		logger.entry("doWork");
		// Null, from no filter, "*" or an id of no known kind, means the whole session is queried;
		// an unknown device gives an empty array and so no rows.
		String[][] filters = getDeviceFilterInfo(mFilter);

		CopysetInfo result = null;
		try
		{
			// Code that also synchronizes on this table waits until the filling below has
			// finished.
			synchronized (mTable)
			{
				StringBuffer output = new StringBuffer();
				if (filters != null)
				{
					for (int i = 0; i < filters.length; i++)
					{
						// A volume filter's pair covers the volume's whole subsystem, so copy sets
						// are then kept only when their id equals the filter, ignoring case.
						boolean volumeFilter = ElementIdUtils.isVolumeId(mFilter);
						logger.debug("doWork", "Querying for copysets in device: " + filters[i][0] + ", SUBSYSTEM = "
								+ filters[i][1]);
						result = StorageDeviceHandler.getCopySets(mSession.getSessionName(), filters[i][0], filters[i][1], false);
						// The first non-info result stops the loop; rows from earlier pairs stay
						// in the table and no output is set.
						if (result.getResultType() != CmdResult.INFO_RESULT)
						{
							addResult(result);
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
									if (copysets[l].getCopySetID().equalsIgnoreCase(mFilter))
									{
										Row row = mTable.createRow();
										row = mSession.copySetToRow(copysets[l], row);
										// copySetToRow may return null, in which case that copy
										// set gets no row.
										if (row != null) mTable.addRow(row);
									}
								}
								else
								{
									Row row = mTable.createRow();
									row = mSession.copySetToRow(copysets[l], row);
									if (row != null) mTable.addRow(row);
								}
							}

						}
					}
					// With an empty pair array, from an unknown device or one with no subsystems,
					// result stays null and the key tag is still output for an empty table.
					if (result == null || result.getResultType() == CmdResult.INFO_RESULT)
					{
						output = new StringBuffer();
						// For a key "abc" the output is <result id="getCopySets" key="abc"
						// ></result>.
						output.append("<result id=\"getCopySets\" key=\"").append(mTable.getKey()).append("\" >")
								.append("</result>");
						setOutput(output.toString());
					}
				}
				else
				{
					logger.debug("doWork", "Querying for all copysets in the session: " + mSession);
					result = StorageDeviceHandler.getCopySets(mSession.getSessionName(), null, null);
					addResult(result);

					// A non-info result is recorded, but the table stays empty and no output is
					// set.
					if (result.getResultType() == CmdResult.INFO_RESULT)
					{
						CopySet[] copysets = result.getCopysets();
						for (int j = 0; j < copysets.length; j++)
						{
							Row row = mTable.createRow();
							row = mSession.copySetToRow(copysets[j], row);
							if (row != null) mTable.addRow(row);
						}
						if (mTable != null)
						{
							output = new StringBuffer();
							output.append("<result id=\"getCopySets\" key=\"").append(mTable.getKey()).append("\" >")
									.append("</result>");
							setOutput(output.toString());
						}
						else
						{
							setOutput(output.toString());
						}
					}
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

	/**
	 * Maps the filter to rows of {device id, subsystem id}. It returns null for no filter, "*" or
	 * an unrecognised id, and one row for a subsystem or a volume. For a device it returns one row
	 * per subsystem the hardware reports, or an empty array when the device is unknown.
	 */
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
			// A volume resolves to its parent subsystem; the exact volume is matched later in
			// doWork.
			results[0][1] = ElementIdUtils.getSubsystemIdFromVolumeId(filter);
		}
		// results is null when the filter matches no known id kind.
		if (results == null) logger.exit("getDeviceFilterInfo", "no results being returned", null);
		else logger.exit("getDeviceFilterInfo", "results[0] = " + results[0][0] + ", results[1] = " + results[0][1], null);
		return results;
	}

}
