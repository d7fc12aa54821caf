package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.servlet.AbstractRequestHandler;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.XMLFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * This class is used to manage all the CachedTables.
 *
 */

public class CachedTableManager extends AbstractRequestHandler {

	//Arguments for cached table ajaxRequest
	
	public static final String START = "start";
	
	public static final String STOP = "stop";
	
	public static final String PRIM_SORT_COL = "primSortCol";
	
	public static final String SEC_SORT_COL = "secSortCol";
	
	public static final String SORT_DIR = "sortDir";
	
	public static final String INIT = "init";
	
	public static final String SELECTED = "selected";
	
	public static final String SELECTED_START = "selectedStart";
	
	public static final String SELECTED_STOP = "selectedStop";
	
	public static final String DESTROY = "destroy";
	
	public static final String IS_SINGLE_SELECT = "isSingleSelect";
	
	public static final String SELECT_ALL = "selectAll";
	
	public static final String DESELECT_ALL = "deselectAll";
	
	public static final int ASCENDING = 1;
	
	public static final int DESCENDING = 2;
	
	public static final int NO_SORT = 0;
	
	public static final String GET_ONLY_SELECTED = "getOnlySelected";
	
	public static final String DISABLE_ALL = "ctDisableAll";
	
	public static final String ENABLE_ALL = "ctEnableAll";
	
	public static final String ROW_DETAILS = "rowDetails";
	
	public static final String REMOVE_DESELECTED = "remDeselected";
	
	private static CachedTableManager ctmSingleton = null; 
	
	private CachedTableManagerDeleter mDeleterThread = null;
	
	/**
	 * Every 30 minutes, removes tables that are not permanent and have not been used for more than
	 * a day.
	 */
	private class CachedTableManagerDeleter extends Thread {
		
		//CachedTable check interval (ms)
		
		private static final int TABLE_CHECK_INTERVAL = (1000 * 60 * 30);
		
		private boolean killThread = false;
		
		public void run() {

			while (killThread == false) {

				// The map lock is held for the whole sweep, so no request can read or change the
				// tables while they are being checked.
				synchronized (clientTables) {
					Iterator it = clientTables.values().iterator();
					Object current = null;

					while (it.hasNext()) {
						current = it.next();

						if (current == null) {
							break;
						} else if (current instanceof CachedTable) {
							CachedTable currentTable = (CachedTable) current;

							// The cutoff is now minus one day. A table with no last-used time
							// never expires here.
							Calendar cutoff = Calendar.getInstance();

							//This is the cutoff time
							cutoff.add(Calendar.DATE, -1);

							if (	(currentTable.isPermanent() == false)
									&& (currentTable.getLastUsedTime() != null)
									&& (currentTable.getLastUsedTime().before(cutoff.getTime()))) {

								// deleteTable removes the entry from the map, which would make the
								// old iterator fail on its next call. The sweep restarts from a
								// fresh iterator; tables already checked are checked again and
								// kept.
								deleteTable(currentTable);
								//table has been deleted, get a new iterator
								it = clientTables.values().iterator(); 
							}
						}
					}

					//Report the current number of tables
					
					countCurrentTables();
				}
				
				//Sleeping to check for expired tables
				int count = 0;
				
				// Sleeps in 1-second steps so that stopThread takes effect within about a second.
				// 30 minutes is 1,800,000 ms, which is 1,800 steps. An interrupt is ignored and
				// still counts as a full step.
				while (count < TABLE_CHECK_INTERVAL) {

					try {
						if (killThread) {
							return;
						} else {
							Thread.sleep(1000);
						}
					} catch (InterruptedException e) {
						
					}
					count = count + 1000;
				}
			}
		}
		
		public void stopThread() {
			killThread = true;
		}
	}

	
	/**
	 * Stops the CachedTableManagerDeleter thread
	 */
	public void finalize() throws Throwable {
		clientTables = null;
		mDeleterThread.stopThread();
		super.finalize();
	}
	
	
	/**
	 * @return returns a reference to the CachedTableManager
	 */
	public static synchronized CachedTableManager getInstance() {
		if (ctmSingleton == null) {
			ctmSingleton = new CachedTableManager();
		}
		return ctmSingleton;
	}
	
	/**
	 * Private constructor
	 */
	private CachedTableManager() {
		mDeleterThread = new CachedTableManagerDeleter();
		mDeleterThread.start();
	}

		
	private Hashtable clientTables = new Hashtable();
	
	/**
	 * Inserts a table under the given key, replacing any existing table
	 * @param key the key to use for the table
	 * @param table the table to insert
	 */
	
	public void insertCachedTable(String key, CachedTable table) {
		synchronized (clientTables) {
			// The old table goes through deleteTable, so its shared-user count and observers are
			// handled. If it is permanent or still has shared users, it is not deleted but still
			// loses its map entry.
			if (clientTables.get(key) != null) {
				deleteTable((CachedTable) clientTables.get(key));
			}
			clientTables.put(key, table);
			// deleteTable relies on the key being set; a table with a null key is never deleted.
			table.setKey(key);
		}
	}
	
	/**
	 * Next value written into rows added to "randomSizedTable". It starts at the table's initial
	 * row count.
	 */
	private int randomSizedTableMax = 0;

	/**
	 * All CachedTable requests are directed to this method.
	 */
	public String cachedTableRequest(Map ajaxParamsMap, String temp, ClientProcessor processor, Hashtable valueTable) throws Exception {

		//The CachedTable portion of the response
		String ctResponse = "";

		// The table's key in the map; requests without it are rejected with IWNG5018E.
		String tableRequest = getArg(ajaxParamsMap, "cachedTableRequest");
		String start = getArg(ajaxParamsMap, START);
		String stop = getArg(ajaxParamsMap, STOP);
		String primSort = getArg(ajaxParamsMap, PRIM_SORT_COL);
		String secSort = getArg(ajaxParamsMap, SEC_SORT_COL);
		String sortDir = getArg(ajaxParamsMap, SORT_DIR);
		String init = getArg(ajaxParamsMap, INIT);
		String destroy = getArg(ajaxParamsMap, DESTROY);
		String getOnlySelected = getArg(ajaxParamsMap, GET_ONLY_SELECTED);
		// -1 when rowDetails is absent or not a number.
		int rowDetailsIndex = getDetailRow(ajaxParamsMap);

		boolean onlySelected = false; //part of getOnlySelected variable
		if (getOnlySelected != null) {
			// Boolean.valueOf is true only for "true", in any case; anything else, including null,
			// gives false.
			onlySelected = Boolean.valueOf(getOnlySelected);
		}

		CachedTable ct = null;
		
		//Required for cached table request
		if (tableRequest == null) {
			String msg = MessageProvider.getMessage("IWNG5018E", null, processor.getLocale());
			log.error("cachedTableRequest()", msg);
			xmlLog.info("cachedTableRequest()", msg);
			return getErrorMessage("IWNG5018E", null, processor,
					"cachedTableRequest()");
		} 

		// Permanent tables survive destroy. The reply is always the template with an empty
		// cachedTableResponse.
		if ((destroy != null) && Boolean.valueOf(destroy) == true) {
			log.info("cachedTableRequest()", "Destroying table " + tableRequest);
			ct = (CachedTable) clientTables.get(tableRequest);
			if ((ct != null) && (ct.isPermanent() == false)) {
				deleteTable(ct);
			}

			valueTable.put("${cachedTableResponse}", "");
			ctResponse = XMLFormatter.getInstance().getFormattedXML("CachedTable.xml", valueTable);
			return ctResponse;
		}

		try {
			
			// A missing or non-numeric start, stop or sort argument throws NumberFormatException
			// and is answered with IWNG9998E.
			int startRow = Integer.parseInt(start);
			int stopRow = Integer.parseInt(stop);
			int primSortInt = Integer.parseInt(primSort);
			int secSortInt = Integer.parseInt(secSort);
			int sortDirInt = Integer.parseInt(sortDir);
			boolean doInit = Boolean.valueOf(init);
			
			// -1 means no secondary column, so ties are broken on the primary column.
			if (secSortInt == -1) {
				secSortInt = primSortInt;
			}
			
			//Make sure we don't start before 0
			if (startRow < 0) {
				startRow = 0;
			}
			
			// Held while the response is built, so the deleter cannot remove the table in the
			// middle of a request.
			synchronized (clientTables) {
				//Special Handling for debugging
				if (doInit) {
					
					log.info("cachedTableRequest()", "Creating debug table " + tableRequest);

					// init builds a new table under this key, replacing any old one. Unknown names
					// give null, which is handled below. This path does not touch the last-used
					// time or apply selection or disable arguments.
					ct = makeTable(tableRequest);

				} else {
					
					//retrieve an instance of the existing table
					log.info("cachedTableRequest()", "Using existing table " + tableRequest);

					ct = (CachedTable) clientTables.get(tableRequest);
					
					if (ct == null) {
						log.error("cachedTableRequest()", "Error: table not found.");

						return getErrorMessage("IWNG9998E", null, 
								processor, "cachedTableRequest()");
					} else if (tableRequest.equals("randomSizedTable")) {
						//In order to use FixedDataTable to simulate 
						//real input we must randomly resize the table
						if ( ((Math.random() > .5) || (ct.getNumRows() <= 5))) {
							Row row = new Row(4);
							
							for (int i = 0; i < 4; i++) {
								row.setValue(i, String.valueOf(randomSizedTableMax));
							}
							randomSizedTableMax++;
							ct.addRow(row);
						} else {
							ct.removeLastRow();
						}
					}
					
					//update the table's last used time and update the selection
					
					ct.setLastUsedTime(new Date());

					// Selection is applied before enable/disable.
					updateSelection(ct, ajaxParamsMap);
					
					updateDisable(ct, ajaxParamsMap);
				}
				
				if (ct == null) {
					log.error("cachedTableRequest()", "Error: table creation failed.");

					return getErrorMessage("IWNG9998E", null, 
							processor, "cachedTableRequest()");
				}
				
				//A special case when displaying only the selected rows
				if (onlySelected) {
					
					log.info("cachedTableRequest()", "View only selected table " + tableRequest);

					// The view is created on the first only-selected request and reused after
					// that. A non-view entry under this key is replaced.
					String ctvKey = ct.getKey() + "view"; //Key for the matching CachedTableView

					CachedTableView ctv;
					CachedTable existingView = getCachedTable(ctvKey);
					
					if ((existingView == null) || (existingView instanceof CachedTableView) == false) {
						ctv = new CachedTableView(ct);
						insertCachedTable(ctvKey, ctv);

					} else {
						ctv = (CachedTableView) getCachedTable(ctvKey);
					}
					
					//Get the XML response for the new view
					valueTable.put("${cachedTableResponse}", 
							ctv.getXML(startRow, stopRow, primSortInt, 
									secSortInt, sortDirInt, rowDetailsIndex, processor));
				} else {
					
					log.info("cachedTableRequest()", "Standard table " + tableRequest);

					valueTable.put("${cachedTableResponse}", 
							ct.getXML(startRow, stopRow, primSortInt, 
									secSortInt, sortDirInt, rowDetailsIndex, processor));
				}
				
				ctResponse = XMLFormatter.getInstance().getFormattedXML("CachedTable.xml", valueTable);	
			}
			
		} catch (NumberFormatException ex) {
			log.error("cachedTableRequest()", "Warning: number format exception");
			return getErrorMessage("IWNG9998E", null, 
					processor, "cachedTableRequest()");
		}
		return ctResponse;
	}
	
	/**
	 * Provides the row index for which the client would like additional details
	 * @param ajaxParamsMap the client attributes
	 * @return the row index found on the client requesting details
	 */
	private int getDetailRow(Map ajaxParamsMap) {
		int detailRow = -1;
		String tmp = getArg(ajaxParamsMap, ROW_DETAILS);
		
		if (tmp != null) {
			try {
				detailRow = Integer.parseInt(tmp);
			} catch (NumberFormatException ex) {
				
			}
		}
		return detailRow;
	}

	/**
	 * Updates both the CachedTable instance and the rows within the table
	 * with disabled and enabled attributes
	 * @param ct the CachedTable instance for which to update
	 * @param ajaxParamsMap the attribute map
	 */
	private void updateDisable(CachedTable ct, Map ajaxParamsMap) {
		String disableAll = getArg(ajaxParamsMap, DISABLE_ALL);
		String enableAll = getArg(ajaxParamsMap, ENABLE_ALL);

		// Enable runs before disable, so when both are true every row ends up disabled.
		if ((enableAll != null) && (enableAll.equalsIgnoreCase("true"))) {
			ct.enableAll();
		}
		if ((disableAll != null) && (disableAll.equalsIgnoreCase("true"))) {
			ct.disableAll();
		}
	}
	
	/**
	 * Updates the selection variables within a CachedTable instance
	 * 
	 * @param ct the table for which to update
	 * @param ajaxParamsMap the request attribute map 
	 */

	private void updateSelection(CachedTable ct, Map ajaxParamsMap) {

		String selected = getArg(ajaxParamsMap, SELECTED);
		String isSingleSelect = getArg(ajaxParamsMap, IS_SINGLE_SELECT);
		String selectAll = getArg(ajaxParamsMap, SELECT_ALL);
		String deselectAll = getArg(ajaxParamsMap, DESELECT_ALL);
		String removeDeselected = getArg(ajaxParamsMap, REMOVE_DESELECTED);

		// Select all runs before deselect all; when both are true the table ends up deselected,
		// and then the explicit list below is applied.
		if ((selectAll != null) && selectAll.equalsIgnoreCase("true")) {
			ct.selectAll();
		}
		if ((deselectAll != null) && deselectAll.equalsIgnoreCase("true")) {
			ct.deselectAll();
		}
		if (selected != null) {
			boolean singleSelect = false;
			String[] strIDs = new String[0];
			String[] strIndices = new String[0];
			
			String[] selectedArr;

			//Dissect the selected IDs
			if (isSingleSelect != null) {
				singleSelect = Boolean.valueOf(isSingleSelect);
			}
			// Format "ids:indices", each part comma separated. For example, "a,b:3,7" gives ids
			// {a,b} and indices {3,7}; "a,b" gives ids only.
			selectedArr = selected.split(":");
			if (selectedArr.length >= 2) {
				strIDs = selectedArr[0].split(",");
				strIndices = selectedArr[1].split(",");
				ct.updateSelected(strIndices, strIDs, singleSelect);
			} else if (selectedArr.length >= 1){
				strIDs = selectedArr[0].split(",");
				ct.updateSelected(new String[0], strIDs, singleSelect);
			}
		}

		// Boolean.valueOf returns the shared Boolean.TRUE instance, so the identity compare holds
		// for "true" in any case.
		if ((removeDeselected != null) && (Boolean.valueOf(removeDeselected) == Boolean.TRUE)) {
			ct.removeUnselected();
		}		
	}

	/**
	 * Creates a table based on the string passed to it and inserts it
	 * in the hashtable.
	 * 
	 * @return returns the newly created CachedTable
	 */
	private CachedTable makeTable(String tableRequest) {
		CachedTable newTable = null;

		if (tableRequest.equals("randomDoubleData")) {
			newTable = new RandomDataTable();
		} else if (tableRequest.equals("fixedDoubleData")) {
			newTable = new FixedDataTable();
		} else if (tableRequest.equals("smallFixedDoubleData")) {
			newTable = new FixedDataTable(6, 4);
		} else if (tableRequest.equals("noData")) {
			newTable = new FixedDataTable(0, 4); 
		} else if (tableRequest.equals("largeTable")) {
			newTable = new RandomDataTable(100000, 4); //Creates 4 x 100,000 random table
		} else if (tableRequest.equals("hugeTable")) {
			newTable = new RandomDataTable(1000000, 4); //Creates 4 x 1,000,000 random table
		}

		if (tableRequest.equals("randomSizedTable")) {
			// Math.random() * 10 + 5 lies in [5, 15), so the ceiling gives 5 to 15 rows.
			newTable = new FixedDataTable((int) Math.ceil(Math.random() * 10 + 5), 4);
			randomSizedTableMax = newTable.getNumRows();
		}
		//Hashtable does not accept null values
		if (newTable != null) {
			// The lock is reentrant, so insertCachedTable can take it again.
			synchronized (clientTables) {
				insertCachedTable(tableRequest, newTable);
			}
		}
		return newTable;
	}
	
	/**
	 * Gets the specified CachedTable from the CachedTableManager
	 * @param key the CachedTable key to use for lookup
	 * @return the CachedTable if found otherwise null
	 */
	public CachedTable getCachedTable(String key) {
		synchronized (clientTables) {
			Object tmp = clientTables.get(key);
			
			if ((tmp != null) && (tmp instanceof CachedTable)) {
				return (CachedTable) tmp;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Deletes a CachedTable.  Calls delete() on the table.
	 * @param table the table to delete
	 */
	public void deleteTable(CachedTable table) {
		synchronized (clientTables) {
			
			// Permanent tables are never deleted. A null key means the table was already deleted,
			// so a second call does nothing.
			if ((table == null) || (table.isPermanent() == true)
					|| (table.getKey() == null)) {
				return;
			}
			
			StringBuffer sb = new StringBuffer("key = ");
			sb.append(table.getKey());
			
			synchronized (table) {
				//Only delete the table if it's not shared by any other sessions
				if (table.isShared()) {
					
					// Each delete releases one user; only the last one removes the table. For
					// example, a count of 2 drops to 1 and the table stays.
					table.setCurrentSharedUsers(table.getCurrentSharedUsers() - 1);
					sb.append(", Shared table with remaining instances:");
					sb.append(table.getCurrentSharedUsers());

					if (table.getCurrentSharedUsers() > 0) {
						log.info("deleteTable()", sb.toString());
						return;
					}
				}
				
				// The entry is removed and the key cleared before observers are told with action
				// 0, so they see the table as already gone.
				clientTables.remove(table.getKey());
				table.setKey(null);
				//Notify the observers that the table is deleted
				table.notifyObservers(0);
				table.delete();
			}
			
			log.info("deleteTable()", sb.toString());
		}
	}
	
	/**
	 * Retrieves an array of tables which match the regex
	 * @param regex regular expression to match against keys
	 * @return a CachedTable[] which match the regex
	 */
	
	public CachedTable[] getTables(String regex) {
		ArrayList matchedTables = new ArrayList();

		synchronized (clientTables) {
			Enumeration tables = clientTables.keys();
			Object currentTable;
			Object currentKey;
			while (tables.hasMoreElements()) {
				currentKey = tables.nextElement();
				log.info("getTables", "key = " + currentKey.toString());
				// String.matches requires the whole key to match, not just a part of it.
				if (currentKey.toString().matches(regex)) {
					log.info("getTables", "Regex Matched");
					currentTable = clientTables.get(currentKey);

					if (currentTable instanceof CachedTable) {
						log.info("getTables", "is a CachedTable");

						matchedTables.add(currentTable);
					}
				}
			}

		}
		return (CachedTable[]) matchedTables
				.toArray(new CachedTable[matchedTables.size()]);
	}
	
	/**
	 * Counts the number of currently cached tables and 
	 * the total number of rows amongst all the tables.
	 */

	public void countCurrentTables() {
		StringBuffer calcs = new StringBuffer("");
		int totalTables = 0;
		int totalRows = 0;
		
		synchronized (clientTables) {
			CachedTable currentTable;
			Enumeration tables = clientTables.keys();
			// Also called from the deleter while it holds the lock; the lock is reentrant.
			while (tables.hasMoreElements()) {
				currentTable = (CachedTable) clientTables.get(tables
						.nextElement());

				calcs.append("Table with key = " + currentTable.getKey()
						+ ", and rows" + currentTable.getNumRows() + "\n");
				totalTables += 1;
				totalRows += currentTable.getNumRows();
			}

			calcs.append("Total # of tables = " + totalTables + "\n");
			calcs.append("Total # of rows = " + totalRows);
		}

		log.info("countCurrentTables", calcs.toString());
	}

}
