package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.CSMServlet;

import java.util.Comparator;

public class AllSessionsTable extends CachedTable {
	private Logger log = LoggerFactory.getLogger("ServletLogger", CSMServlet.class);

	public AllSessionsTable(int numCols, int numRows) {
		super(numCols, numRows);
		log.info("init()", "Constructing AllSessionsTable...");		
	}

	/**
	 * Required method used by Table.
	 * 
	 * @return Comparator a new comparator that sorts rows by the given
	 *         primary and secondary columns and direction.
	 */
	public Comparator getComparator(int p1, int p2, int dir) {
		return (new StringRowComparator(p1, p2, dir));
	}

	/**
	 * Inner class which implements Comparator. Used to compare two row objects
	 * in the table.
	 */
	private class StringRowComparator implements Comparator {

		private int mPrimColumn = 0;
		private int mSecColumn = 0;
		private int mDirection = 0;

		public StringRowComparator(int p1, int p2, int dir) {
			log.info("AllSessionsTable StringRowComparator", "p1="+p1+" p2="+p2);
			mPrimColumn = p1;
			mSecColumn = p2;
			mDirection = dir;

			// if the caller didn't send us a secondary use the primary
			if (mSecColumn < 0)
				mSecColumn = p1;
		}

		public int compare(Object o1, Object o2) {
			// rc starts at 0, so any pair that is not two Row objects compares as equal.
			int rc = 0;
			if (o1 instanceof Row && o2 instanceof Row) {
				Row r1 = (Row) o1;
				Row r2 = (Row) o2;

				// make sure we have valid columns
				if (mPrimColumn < 0)
					return 0;

				// The comparison is case-sensitive, so "Zeta" sorts before "alpha". This differs
				// from AdministrationTable.
				rc = r1.getValue(mPrimColumn).compareTo(r2.getValue(mPrimColumn));
				if (rc == 0) {
					// They match on the primary sort column so sort by the
					// secondary
					rc = r1.getValue(mSecColumn).compareTo(r2.getValue(mSecColumn));
				}
				// Adjust return code for sort direction
				if (mDirection == 2)
					rc = -rc;
			}
			return rc;
		}
	}
}
