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
 * A <code>CachedTableManager</code> manages CachedTables.
 * This class is a singleton object.
 */
public class CachedTableManager extends AbstractRequestHandler
{
	//Inputs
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
	public static final String SELECT_ALL="selectAll";
	public static final String DESELECT_ALL="deselectAll";
	
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;
	public static final int NO_SORT = 0;
	
	public static final String GET_ONLY_SELECTED = "getOnlySelected";
	public static final String DISABLE_ALL = "ctDisableAll";
	public static final String ENABLE_ALL = "ctEnableAll";
	public static final String ROW_DETAILS = "rowDetails";
	public static final String REMOVE_DESELECTED = "remDeselected";
	
	
	/** Singleton object */
	private static CachedTableManager ctmSingleton = null;
	
	private CachedTableManagerDeleter mDeleterThread = null;
	
	private Hashtable clientTables = new Hashtable();
	
	private int randomSizedTableMax = 0;
	
	public void finalize() throws Throwable
	{
		clientTables = null;
		
		// The deleter is stopped here, when the manager is finalized.
		mDeleterThread.stopThread();
		
		super.finalize();
	}
	
	/**
	 * Get the single instance of this singleton
	 * 
	 * @return a <code>CachedTableManager</code>
	 */
	public synchronized static CachedTableManager getInstance()
	{
		// The method is synchronized so that only one instance, and so only one deleter thread, is
		// ever created.
		if ( ctmSingleton == null )
		{
			ctmSingleton = new CachedTableManager();
		}
		return ctmSingleton;
	}
	
	private CachedTableManager()
	{
		// The deleter starts with the singleton and runs until stopThread is called.
		mDeleterThread = new CachedTableManagerDeleter();
		
		mDeleterThread.start();
	}
	
	/**
	 * Insert a CachedTable into the manager for the id
	 * specified.  If a table already exists for the id, 
	 * it is replaced by the table being inserted.
	 * @param id the id
	 * @param table the <code>CachedTable</code>
	 */
	public void insertCachedTable(String id, CachedTable table)
	{
		synchronized (clientTables)
		{
			if ( clientTables.get(id) != null )
			{
				// The old entry is released before its key is reused. A permanent table, or a
				// shared one still in use elsewhere, is left undeleted, but put below overwrites
				// its map entry either way.
				deleteTable((CachedTable) clientTables.get(id));
			}
			clientTables.put(id,table);
			// The key is set only after the put. deleteTable uses a non-null key both to find the
			// map entry and as the sign that the table is still live.
			table.setKey(id);
		}
	}
	
	/**
	 * Handle a request for cached table data.
	 * 
	 * @param inputs A map containing the requested table object's name and 
	 * range to display.
	 * @param rIPAddress the client's address (not used).
	 * @param cp the ClientProcessor associated with the table's destination.
	 * @param inPvps a hashtable of Parameter Values to be put together with a table template of the output XML.
	 * @return A string containing the table as an XML tree.
	 * @throws Exception Any exception thrown during the processing of the 
	 * request.
	 */
	public String cachedTableRequest(Map inputs, String rIPAddress, ClientProcessor cp, Hashtable inPvps) throws Exception
	{
		String xmlTree = "";
		
	    String tableName = getArg(inputs,"cachedTableRequest");
	    
	    String startString = getArg(inputs, START);
		String stopString = getArg(inputs, STOP);
		
		String primSortColStr = getArg(inputs, PRIM_SORT_COL);
		String secSortColStr = getArg(inputs, SEC_SORT_COL);
		String sortDirStr = getArg(inputs, SORT_DIR);
		String initStr = getArg(inputs, INIT);
		String destroyStr = getArg(inputs, DESTROY);
		
		String getOnlySelectedStr = getArg(inputs, GET_ONLY_SELECTED);//true or false
		
		//how much details the client wants about a single row
		int rowDetails = getDetailRow(inputs);
		
		boolean getOnlySelected = false;
		
		if ( getOnlySelectedStr != null )
		{
			getOnlySelected = Boolean.valueOf(getOnlySelectedStr).booleanValue();
		}
		
		// Without a table name, the request fails with IWNG5018E before any numbers are parsed.
		if ( tableName == null )
		{
			String errMsg = MessageProvider.getMessage("IWNG5018E", null, cp.getLocale() );
			log.error("cachedTableRequest()",  errMsg);
			xmlLog.info("cachedTableRequest()",  errMsg);
			return getErrorMessage("IWNG5018E", null, cp, "cachedTableRequest()");
		}
		
	    try
	    {

	    	CachedTable ct = null;
	    	
	    	if ( destroyStr != null && Boolean.valueOf(destroyStr).booleanValue() )
	    	{
	    		log.info("cachedTableRequest()", "Destroying table " + tableName );
	    		
	    		// Permanent tables are never destroyed by request.
	    		ct = (CachedTable) clientTables.get(tableName);
	    		
	    		if ( ct != null && !ct.isPermanent() )
	    		{
	    			deleteTable(ct);
	    		}
	    		
	    		// The empty template is returned whether or not the table existed or could be
	    		// removed.
	    		inPvps.put("${cachedTableResponse}", "" );
	    		String val = XMLFormatter.getInstance().getFormattedXML("CachedTable.xml", inPvps);
	    	
	    		xmlTree += val;
	    		
	    		
	    		return xmlTree;
	    	}
	    	
	    	// A missing number arrives as null, and parseInt(null) throws NumberFormatException.
	    	// That exception is caught below and reported as IWNG9998E.
	    	int start = Integer.parseInt(startString);
			int stop = Integer.parseInt(stopString);
	    	int primSortCol = Integer.parseInt(primSortColStr);
			int secSortCol = Integer.parseInt(secSortColStr);
			int sortDir = Integer.parseInt(sortDirStr);
			// Boolean.valueOf(null) is false, so a request without init reuses the existing table.
			boolean init = Boolean.valueOf(initStr).booleanValue();
	    	
			// A secondary column of -1 means the rows are sorted by the primary column alone.
			if ( secSortCol == -1 )
			{
				secSortCol = primSortCol;
			}
			
			// Only start is clamped. stop is passed to getXML exactly as received.
			if ( start < 0 )
			{
				start = 0;
			}
	    	
	    	if ( init )
	    	{
	    		log.info("cachedTableRequest()", "Creating debug table " + tableName );
	    		ct = makeTable(tableName);
	    	}
	    	else
	    	{
		    	log.info("cachedTableRequest()", "Using existing table " + tableName );
	    		ct = (CachedTable) clientTables.get(tableName);
	    		if ( ct == null )
	    		{
	    			log.error("cachedTableRequest()", "Error: table not found." );
		    		return getErrorMessage("IWNG9998E", null, cp, "cachedTableRequest()");
	    		}
	    		
	    		if ( tableName.equals("randomSizedTable") )
	    		{
	    			// This test table adds a row half the time, and always when it has 5 rows or
	    			// fewer. Otherwise it drops its last row, so its size changes on every
	    			// request.
	    			if ( Math.random() > .5 || ct.getNumRows() <= 5 )
	    			{
	    				Row row = new Row(4);
	    				
	    				for ( int i = 0; i < 4; i++ )
	    				{
	    					// Every cell of a new row holds the running counter.
	    					// randomSizedTableMax is shared by all clients of this singleton.
	    					row.setValue(i, String.valueOf(randomSizedTableMax));
	    				}
	    				
	    				randomSizedTableMax++;
	    				
	    				ct.addRow(row);
	    			}
	    			else
	    			{
	    				ct.removeLastRow();
	    			}
	    		}
	    		
	    		// The deleter expires tables by this time, so each request extends the table's
	    		// life by a day.
	    		ct.setLastUsedTime(new Date());
	    		// Selection is applied before enable/disable. Within each step, when both flags
	    		// are true, deselectAll wins over selectAll and disableAll wins over enableAll,
	    		// because each runs second.
	    		updateSelection(ct,inputs);
	    		
	    		updateDiable(ct,inputs);
	    	}
	    	
	    	if ( ct == null )
	    	{
	    		log.error("cachedTableRequest()", "Error: table creation failed." );
	    		return getErrorMessage("IWNG9998E", null, cp, "cachedTableRequest()");
	    	}
	    	
	    	if ( getOnlySelected )
	    	{
	    		log.info("cachedTableRequest()", "View only selected table " + tableName );

	    		// The view is stored in the same map under the table key plus "view", so it is
	    		// reused by later requests and expires like any other table.
	    		String viewKey = ct.getKey()+"view";
	    		
	    		CachedTableView ctv = null;
	    		
	    		
	    		//we check to see if the view already exsists
	    		CachedTable existingView = getCachedTable(viewKey);
	    		
	    		if ( existingView != null && existingView instanceof CachedTableView )
	    		{
	    			//we can save ourselves a lot of processing power by using
	    			//an existing view
	    		
	    			ctv = (CachedTableView) getCachedTable(viewKey);
	    		}
	    		else
	    		{
	    			//create and add new view
	    			
	    			ctv = new CachedTableView(ct);
	    			
	    			this.insertCachedTable(viewKey,ctv);
	    		}
	    		
	    		inPvps.put("${cachedTableResponse}", ctv.getXML(start, stop, primSortCol, secSortCol, sortDir, rowDetails, cp) );
	    		String val = XMLFormatter.getInstance().getFormattedXML("CachedTable.xml", inPvps);
	    	
	    		xmlTree += val;
	    		
	    	}
	    	else
	    	{
	    		log.info("cachedTableRequest()", "Standard table " + tableName );
	    		
	    		
	    		inPvps.put("${cachedTableResponse}", ct.getXML(start, stop, primSortCol, secSortCol, sortDir, rowDetails, cp) );
	    		String val = XMLFormatter.getInstance().getFormattedXML("CachedTable.xml", inPvps);
	    	
	    		xmlTree += val;
	    	}
	    		
	    }
	    catch ( NumberFormatException e )
	    {
	    	//invalid request
	    	log.error("cachedTableRequest()", "Warning: number format exception");
    		return getErrorMessage("IWNG9998E", null, cp, "cachedTableRequest()");
	    }
	    
	    return xmlTree;
	}

	private int getDetailRow(Map inputs)
	{
		String rowDetailsStr = getArg(inputs,ROW_DETAILS);
		
		if ( rowDetailsStr != null )
		{
			try
			{
				// Returns -1 when the parameter is absent or not an integer.
				return Integer.parseInt(rowDetailsStr);
			}
			catch ( NumberFormatException nfe )
			{
				//fall through to the default
			}
		}
		
		return -1;
	}
	
	private void updateDiable(CachedTable table, Map inputs)
	{
		String disableAllStr = getArg(inputs,DISABLE_ALL);
		String enableAllStr = getArg(inputs,ENABLE_ALL);
		
		if ( enableAllStr != null && enableAllStr.equalsIgnoreCase("true") )
		{
			table.enableAll();
		}
		
		if ( disableAllStr != null && disableAllStr.equalsIgnoreCase("true") )
		{
			table.disableAll();
		}
	}
	
	/**
	 * Applies the selection parameters of a request to the table.
	 * 
	 * @param table the <code>CachedTable</code> to update
	 * @param inputs A map containing the request parameters.
	 */
	private void updateSelection(CachedTable table, Map inputs)
	{
		String selectedString = getArg(inputs, SELECTED);
		String isSingleSelectStr = getArg(inputs, IS_SINGLE_SELECT);//this means only one row can be selected
		String selectAllStr = getArg(inputs, SELECT_ALL);//either true or false, does select all
		String deselectAllStr = getArg(inputs, DESELECT_ALL);//either true or false, does deselect all
		
		String removeDeselectedStr = getArg(inputs, REMOVE_DESELECTED);
		
		if ( selectAllStr != null && selectAllStr.equalsIgnoreCase("true") )
		{
			table.selectAll();
		}
		
		if ( deselectAllStr != null && deselectAllStr.equalsIgnoreCase("true") )
		{
			table.deselectAll();
		}
		
		if ( selectedString != null )
		{
			//will be true iff the parameter isSingleSelect is equal to the 
			//string true
			boolean singleSelect = false;
			
			if ( isSingleSelectStr != null )
			singleSelect = Boolean.valueOf(isSingleSelectStr).booleanValue();
		
			//format is "selectedRows:unselectedRows", each a comma separated list
			String[] selectedStringSplit = selectedString.split(":");
			
			// For example, "1,2:3,4" selects 1 and 2 and unselects 3 and 4. split(":") drops
			// trailing empty parts, so "1,2:" has length 1 and takes the branch below.
			if ( selectedStringSplit.length >= 2 )
			{
				String[] selectedRowsSplit = selectedStringSplit[0].split(",");
				String[] unselectedRowsSplit = selectedStringSplit[1].split(",");
				
				// Note the argument order: unselected rows come first, then selected rows.
				table.updateSelected( unselectedRowsSplit,selectedRowsSplit, singleSelect );
			}
			else if ( selectedStringSplit.length >= 1 )
			{
				String[] selectedRowsSplit = selectedStringSplit[0].split(",");
				
				table.updateSelected( new String[0],selectedRowsSplit, singleSelect );
				
			}
		}
		
		
		// Boolean.valueOf(String) returns one of the two shared constants, so the identity test
		// holds for any "true" ignoring case.
		if ( removeDeselectedStr != null && Boolean.valueOf(removeDeselectedStr) == Boolean.TRUE )
		{
			table.removeUnselected();
		}
	    
	}

	private CachedTable makeTable(String name)
	{
		CachedTable ct = null;
		if ( name.equals("randomDoubleData") )
		{
			ct = new RandomDataTable();
		}
		else if ( name.equals("fixedDoubleData") )
		{
			ct = new FixedDataTable();
		}
		else if ( name.equals("smallFixedDoubleData") )
		{
			ct = new FixedDataTable(6,4);
		}
		else if ( name.equals("noData") )
		{
			ct = new FixedDataTable(0,4);
		}
		else if ( name.equals("largeTable") )
		{
			ct = new RandomDataTable(100000,4);
		}
		else if ( name.equals("hugeTable") )
		{
			ct = new RandomDataTable(1000000,4);
		}
		
		// This is a separate if rather than another else-if, but the names are distinct, so at
		// most one branch applies.
		if ( name.equals("randomSizedTable") )
		{
			// Math.random() is in [0,1), so the ceiling gives 5 to 15 rows. The counter then
			// starts at the row count, so added rows continue the numbering.
			ct = new FixedDataTable((int)Math.ceil((Math.random()*10 + 5)),4);
			
			randomSizedTableMax = ct.getNumRows();
		}
		
		//unknown names create no table; the caller reports the failure
		if ( ct != null )
		{
			// insertCachedTable takes this same lock again, which is allowed because Java monitors
			// are reentrant.
			synchronized (clientTables)
			{
				insertCachedTable(name,ct);
			}
		}
		
		return ct;
	}
	
	public CachedTable getCachedTable(String key)
	{
		synchronized( clientTables )
		{
			Object ct = clientTables.get(key);
			if ( ct != null && ct instanceof CachedTable )
			{
				return (CachedTable)ct;
			}
			return null;
		}
		
	}
	
	/**
	 * Removes a table object
	 * 
	 * @param table the <code>CachedTable</code> to remove
	 */
	public void deleteTable(CachedTable table)
	{
		synchronized (clientTables)
		{
			// A null key means the table was already deleted (see setKey(null) below), so deleting
			// it again does nothing.
			if ( table == null || table.isPermanent() || table.getKey() == null )
			{
				return;//this table cannot be removed
			}
			
			/* We want to make sure this is not a shared table
			 * if it is, we must make sure that this key is no longer used
			 * before we can remove it from the clientTables and perform a full delete
			 * 
			 * this is because it is the same table as another that has this key, 
			 * which may still be using the table. So we must leave it there until
			 * EVERY thing that is sharing it is done with it.
			 */
			StringBuffer errorStr = new StringBuffer("key = ");
			errorStr.append(table.getKey());
			
			// Locks are always taken in this order, clientTables first and then the table, so the
			// share count and the removal change together.
			synchronized(table)
			{
				if ( table.isShared() )
				{
					
					//decrement the sharing counter
					table.setCurrentSharedUsers(table.getCurrentSharedUsers()-1);
					
					errorStr.append(", Shared table with remaining instances:");
					errorStr.append(table.getCurrentSharedUsers());
					
					// Each delete call counts as one user leaving. Only when no users remain does
					// the code fall through to the full removal below.
					if ( table.getCurrentSharedUsers() > 0 )
					{
						log.info("deleteTable()", errorStr.toString());
						return;//we can not remove it, 
					}
				}
					
				// The steps run in this order: remove the entry from the map, clear the key,
				// notify observers, then free the contents. This makes later lookups and repeat
				// delete calls miss the table before its data goes away.
				clientTables.remove(table.getKey());
				
				//we set the key to null, to signal that we are doing cleanoup
				//the key is kept in the table until its contents are delete here
				table.setKey(null);
				
				table.notifyObservers(0);
				
				table.delete();
			}
			
			log.info("deleteTable()", errorStr.toString());
			
		}
	}
	
	/**
	 * Returns a list of all the Cachable Tables currently in the CachableTableManager
	 * whose key matches the given regular expression
	 * @return the matching tables
	 */
	public CachedTable[] getTables(String regexIn)
	{
		//make a temporary list to hold everything, since 
		//we cant return a hashtable entry
		ArrayList tableList = new ArrayList();
		
		synchronized( clientTables )
		{
			Enumeration tableNameEnum = clientTables.keys();
			
			while( tableNameEnum.hasMoreElements() )
			{
				
				Object obKey = tableNameEnum.nextElement();
				String key = obKey.toString();
				
				log.info("getTables", "key = " + key );
				
				// String.matches must match the whole key, not just part of it. A malformed
				// pattern throws PatternSyntaxException.
				if ( key.matches(regexIn) )
				{
					log.info("getTables", "Regex Matched" );
					Object entry = clientTables.get(obKey);
					
					if ( entry instanceof CachedTable )
					{
						log.info("getTables", "is a CachedTable" );
						tableList.add(entry);
					}
				}
				
			}
		}
		
		return (CachedTable[]) tableList.toArray(new CachedTable[tableList.size()] );
	}
	
	public void countCurrentTables()
	{
		int total = 0;
		int totalRows = 0;
		
		StringBuffer buffer = new StringBuffer("");
		
		synchronized(clientTables)
		{

			Enumeration oEnum = clientTables.keys();
			
			while ( oEnum.hasMoreElements() )
			{
				Object importer = oEnum.nextElement();
				
				CachedTable podTable = (CachedTable) clientTables.get(importer);
				
				buffer.append( "Table with key = " + podTable.getKey() + ", and rows" + podTable.getNumRows()+ "\n");
				total++;
				
				totalRows += podTable.getNumRows(); 
			}
		}
		
		buffer.append("Total # of tables = " + total + "\n");
		buffer.append("Total # of rows = " + totalRows );
		
		log.info("countCurrentTables",buffer.toString());
	}
	
	private class CachedTableManagerDeleter extends Thread
	{

		//set to true to stop the thread
		private boolean killThread = false;
		
		public void run()
		{
			while ( ! killThread )
			{
				synchronized (clientTables)
				{
					Iterator tables = clientTables.values().iterator();
					
					Object entry = null;
					
					// Removing from a Hashtable while iterating it makes the iterator fail, so
					// after each deletion the scan restarts from the beginning. A shared table
					// that is still expired is visited again on each restart, so its share count
					// drops by one per visit until it reaches zero and the table is removed.
					while ( tables.hasNext() && (entry = tables.next()) != null )
					{
						if ( entry instanceof CachedTable )
						{
							
							CachedTable table = (CachedTable) entry;
							
							//tables unused for more than a day are removed
							Calendar expireIn1Day = Calendar.getInstance();
							
							// The cutoff is now minus one day.
							expireIn1Day.add(Calendar.DAY_OF_MONTH, -1);
							
							if ( ! table.isPermanent() && table.getLastUsedTime() != null && table.getLastUsedTime().before(expireIn1Day.getTime()) )
							{
								deleteTable(table);
								
								//the collection changed, start over
								tables = clientTables.values().iterator();
							}
							
						}
						
					}
		
					// This is called with clientTables already held, and its own lock on it is
					// reentrant.
					countCurrentTables();					
				}
				
				//wait 30 minutes, checking for a stop request every second
				for ( int i = 0; i < 1800; i++ )
				{
					try
					{
						if ( killThread )
							return;
						
						Thread.sleep(1000);
					}
					catch ( InterruptedException e )
					{
					}
				}
			}
		}
		
		public void stopThread()
		{
			killThread = true;
		}
	}
}
