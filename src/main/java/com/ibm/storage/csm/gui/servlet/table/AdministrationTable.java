package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.CSMServlet;
import com.ibm.storage.csm.system.User;
import com.ibm.storage.csm.system.UserHandler;

import java.util.Comparator;

public class AdministrationTable extends CacheObservingTable {
	UserHandler userHandler = null;
	private Logger log;

	public AdministrationTable(int numCols, int numRows) {
		super(numCols, numRows);
		userHandler = UserHandler.getInstance();
		log = LoggerFactory.getLogger("ServletLogger", CSMServlet.class);
		log.info("init()", "Constructing AdministrationTable...");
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
	 * Creates a row of a user for an AdministrationTable.
	 * 
	 * @return Row of the user or null if the table does not support this type of object.
	 */
	public Row buildRowFromLinkedObject(Object o) {
		Row row = null;
		if (o instanceof User) {
			// It is a user
			User u = (User) o;
			// The classification is stored as text, so sorting on column 2 compares strings rather
			// than numbers.
			row = new Row(new String[] { u.getName(), u.getRole(), "" + u.getClassification() });
			// Set the user into the row as the linked object
			row.setLinkedObject(u);
		}
		return row;
	}
	
	/**
	 * Returns the hash value for a row in this table.
	 * @param row to get the hash value from.
	 */
	public synchronized String getHashForRow(Row row) {
		// The hash is built only from the name and the classification. A change of role alone does
		// not change a row's hash, and two users with the same name and classification hash alike.
		User u = (User) row.getLinkedObject();
		String hash = "";
		StringBuffer sb = new StringBuffer("");
		sb.append(u.getName());
		sb.append(Integer.toString(u.getClassification()));
		hash = String.valueOf(sb.toString().hashCode());
		return hash;
	}

	private class StringRowComparator implements Comparator {

		private int mPrimColumn = 0;
		private int mSecColumn = 0;
		private int mDirection = 0;

		public StringRowComparator(int p1, int p2, int dir) {
			mPrimColumn = p1;
			mSecColumn = p2;
			mDirection = dir;

			// if the caller didn't send us a secondary use the primary
			if (mSecColumn < 0 || mPrimColumn > getNumCols())
				mSecColumn = p1;
		}

		public int compare(Object o1, Object o2) {

			if (o1 instanceof Row && o2 instanceof Row) {
				Row r1 = (Row) o1;
				Row r2 = (Row) o2;

				// make sure we have valid columns
				if (mPrimColumn < 0 || mPrimColumn > getNumCols())
					return 0;

				int rc = 0;

				// Column 2 compares in reverse, so ascending order on the classification lists
				// larger strings first. Because the values are strings, "9" sorts above "10".
				if (mPrimColumn != 2 ) {
					rc = r1.getValue(mPrimColumn).compareToIgnoreCase(r2.getValue(mPrimColumn));
				} else {
					rc = -r1.getValue(mPrimColumn).compareToIgnoreCase(r2.getValue(mPrimColumn));
				}
				if (rc == 0) {
					// They match on the primary sort column so sort by the
					// secondary
					if (mPrimColumn != 2 ) {
						rc = r1.getValue(mSecColumn).compareToIgnoreCase(r2.getValue(mSecColumn));
					} else {
						rc = -r1.getValue(mSecColumn).compareToIgnoreCase(r2.getValue(mSecColumn));
					}
				}
				// Adjust return code for sort direction
				if (mDirection == 2)
					rc = -rc;

				return rc;
			}

			return 0;
		}

	}

}
