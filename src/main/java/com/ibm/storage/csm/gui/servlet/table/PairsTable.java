/*
 * Holds rows that link to Pair objects, in a table shared by all sessions, and supplies sort order
 * and detail XML for a single row. The constructor starts the share count at one, so a call to
 * CachedTableManager.deleteTable lowers the count and removes the table only when the count
 * reaches zero. StringRowComparator sorts on values taken from the linked Pair rather than from
 * the cell text. getRowDetails turns one row's Pair into a details element that carries a
 * locale-formatted timestamp, a status word and the long message of the last result.
 */
package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.csm.common.Pair;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * A table for Pairs on the Pairs page
 *
 */

public class PairsTable extends CachedTable {

	private Logger log;
	
	
	/**
	 * The platform line separator, used to lay out the detail XML.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String NOT_APPLICABLE = "n/a";
	
	
	/**
	 * With a share count of 1, one deleteTable call removes the table. Each additional session
	 * that shares it must raise the count, or that first delete removes it for every session.
	 */
	public PairsTable(int capacity, int numCols) {
		super(capacity, numCols);
		//All pairs tables will be shared by all sessions
		setShared(true);
		setCurrentSharedUsers(1);
		log = LoggerFactory.getLogger("ServletLogger",PairsTable.class);
		log.info("PairTable()", "Creating new PairTable");
	}

	public Comparator getComparator(int primCol, int secCol, int sortDir) {
		return new StringRowComparator(primCol, secCol, sortDir);
	}
	
	/**
	 * Comparator rows within a pair table
	 *
	 */
	
	private class StringRowComparator implements Comparator {

		private int mPrimColumn = 0;
		private int mSecColumn = 0;
		private int mDirection = 0;

		public StringRowComparator(int primColumn, int secColumn, int direction) {
			mPrimColumn = primColumn;
			mSecColumn = secColumn;
			mDirection = direction;
			// A secondary column outside 0..4, such as the -1 a client may send, falls back to the
			// primary column.
			if ((mSecColumn < 0) || (mSecColumn > 4)) {
				mSecColumn = mPrimColumn;
			}
		}

		public int compare(Object object1, Object object2) {
			
			int temp = 0;
			
			if (object1 instanceof Row && object2 instanceof Row) {
				Row row1=(Row)object1;
				Row row2=(Row)object2;
				
				// A primary column outside 0..4 makes every pair compare as equal.
				if (mPrimColumn < 0 || mPrimColumn > 4) {
					return 0;
				}
				
				String prim1,prim2,sec1,sec2 = "";
				
				prim1 = getSortValue(row1, mPrimColumn);
				prim2 = getSortValue(row2, mPrimColumn);
				
				temp = compareNumberString(prim1,prim2);
				
				// The secondary column is read only when the primary values tie.
				if (temp == 0) {
					sec1 = getSortValue(row1,mSecColumn);
					sec2 = getSortValue(row2,mSecColumn);
					
					temp=compareNumberString(sec1,sec2);
				}
				
				// Only DESCENDING negates the result; every other direction value keeps ascending
				// order.
				if (mDirection==CachedTableManager.DESCENDING) {
					temp = -temp;
				}
			}
			return temp;
		}
		
		/**
		 * Retrieve the values to be sorted
		 * @param row row to get value from
		 * @param column column of value to be compared
		 * @return string to use for compare
		 */
		private String getSortValue(Row row, int column) {
			String retval = row.getValue(column);
			// The cast requires every row's linked object to be a Pair. Any other linked object
			// throws ClassCastException during sorting.
			Pair myPair = (Pair)row.getLinkedObject();
			
			// For the source and target columns a nickname wins, and the ID is used only when the
			// nickname is null.
			if (column == 0) {
				
				if (myPair.getSourceNickname() != null)
					retval = myPair.getSourceNickname();
				else
					retval = myPair.getSourceID();
				
			} else if (column == 1) {
				//Target
				
				if (myPair.getTargetNickname() != null)
					retval = myPair.getTargetNickname();
				else
					retval = myPair.getTargetID();
				
			} else if (column == 2) {
				//State
				retval = myPair.getState();
			} else if (column == 3) {
				//Status
				retval = getStateSortValue(myPair);
			} else if (column == 4) {
				// Column 4 gives every row an empty sort value, so it never separates rows.
				retval = "";
			}
			return retval;
		}

		/**
		 * Map the state value for sorting to normal, warning, or error
		 * @param myPair pair for which to retrieve value
		 * @return mapped value
		 */
		public String getStateSortValue(Pair myPair) {
			//Status column
			
			String retval="K";
			
			// The letter stays "K" when there is no last result or its type is none of the three
			// listed.
			if (myPair.getLastResult() != null) {
				switch (myPair.getLastResult().getResultType()) {
					case CmdResult.INFO_RESULT:
						retval="N";
						break;
					case CmdResult.WARNING_RESULT:
						retval="W";
						break;
					case CmdResult.ERROR_RESULT:
						retval="X";
						break;
				}
			}
			return retval;
			
		}
	}
	
	/**
	 * Builds the XML details for the given row.
	 * @see com.ibm.storage.csm.gui.servlet.table.CachedTable#getRowDetails(int, com.ibm.storage.csm.gui.servlet.ClientProcessor)
	 */
	protected String getRowDetails(int row, ClientProcessor processor) {
		// An out-of-range index, including the -1 that getDetailRow yields when no row details are
		// requested, returns an empty string.
		if (row < 0 || row >= mRows.size()) {
			return "";
		}
		
		Row myRow = getRow(row);
		
		if (myRow.getLinkedObject() instanceof Pair)
		{
			Pair myPair = (Pair) myRow.getLinkedObject();
			
			String timeStamp = NOT_APPLICABLE;
			
			// The timestamp stays "n/a" if it is null, empty, or parseFormattedDate returns null.
			if ((myPair.getTimestamp() != null) && !myPair.getTimestamp().equals("")) {
				Date parsed = RMUtil.parseFormattedDate(myPair.getTimestamp());
				if (parsed != null) {
					timeStamp = MessageProvider.getFormattedDate(processor.getLocale(),parsed);
				}
			}

			String status="Unknown";
			
			if (myPair.getLastResult() != null) {
				switch (myPair.getLastResult().getResultType()) {
				case CmdResult.INFO_RESULT:
					status = "Normal";
					break;
				case CmdResult.WARNING_RESULT:
					status = "Warning";
					break;
				case CmdResult.ERROR_RESULT:
					status = "Error";
					break;
				default: break;
				}
			}
			
			StringBuffer retval = new StringBuffer();
			
			// Attribute names and values alternate in the array; booleans become "true" or "false"
			// through string concatenation.
			retval.append(XMLUtils.createOpenTag("details",new String[] {
					"state",myPair.getState(), 
					"recoverable", (myPair.isRecoverable()) + "",
					"copying",(myPair.isShadowing() + ""),
					"isnew", (myPair.isNew()) + "",
					"timestamp", timeStamp,
					"status", (status)
			}));
			
			// The last result's long message is nested inside the details element, after a newline
			// and three tabs.
			retval.append(NEW_LINE).append("\t\t\t");
			retval.append(MessageProvider.getLongMessageAsXML(processor,myPair.getLastResult()));
			retval.append(XMLUtils.createCloseTag("details"));
			return retval.toString ();
		}

		return "";
	}

}
