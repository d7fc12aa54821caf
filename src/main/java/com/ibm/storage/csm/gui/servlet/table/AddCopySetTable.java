package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;

import java.util.Comparator;
import java.util.List;

public class AddCopySetTable extends CachedTable {

	public AddCopySetTable(int numCols, int numRows) {
		super(numCols, numRows);
	}

	/**
	 * Required method used by Table.
	 * 
	 * @return Comparator a new comparator that sorts rows by the given
	 *         primary and secondary columns and direction.
	 */

	public Comparator getComparator(int p1, int p2, int dir) {
		return (new CopySetRowComparator(p1, p2, dir));
	}

	/**
	 * The copy set is linked to the row so that getSelectedCopySets and the comparator can read it
	 * back from the row.
	 */
	public Row createRow(CopySet rs) {
		Row r = super.createRow();
		r.setLinkedObject(rs);
		return r;
	}

	/**
	 * Returns whether a volume is in one of the selected copy sets of the
	 * table.
	 * 
	 * @param volumeID
	 *            The volume ID to check.
	 * @return boolean True if the volume is in a selected copy set.
	 */

	public boolean isVolumeInTable(String volumeID) {
		CopySet[] copysets = getSelectedCopySets();

		for (int i = 0; i < copysets.length; i++) {
			List v = copysets[i].getElements();

			for (int j = 0; j < v.size(); j++) {
				// Volume IDs are matched case-insensitively against every element of every
				// selected copy set.
				if (volumeID.equalsIgnoreCase(((Element) v.get(j)).getElementID())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Gets the selected copy sets in this table.
	 * 
	 * @return CopySet[] An array of copy sets.
	 */
	public CopySet[] getSelectedCopySets() {
		// Create an array of the selected copy sets
		CopySet[] copySets = new CopySet[getSelectedCount()];
		int x = 0;
		// The loop stops once x reaches the selected count, so it never writes past the array.
		// Entries that are not Row objects are skipped.
		for (int i = 0; i < this.mRows.size() && x < getSelectedCount(); i++) {
			// get the row
			Object oRow = this.mRows.get(i);
			if (oRow instanceof Row) {
				Row row = (Row) oRow;
				if (row.isSelected()) {
					copySets[x] = (CopySet) row.getLinkedObject();
					x++;
				}
			}
		}
		return copySets;
	}

	private class CopySetRowComparator implements Comparator {
		private int mPrimColumn = 0;
		private int mSecColumn = 0;
		private int mDirection = 0;

		public CopySetRowComparator(int p1, int p2, int dir) {
			mPrimColumn = p1;
			mSecColumn = p2;
			mDirection = dir;

			// A secondary column outside 0..1 falls back to the primary. Ties are then compared on
			// the primary again, so their order stays as it was.
			if (mSecColumn < 0 || mSecColumn > 1)
				mSecColumn = p1;
		}

		public int compare(Object o1, Object o2) {

			if (o1 instanceof Row && o2 instanceof Row) {
				Row r1 = (Row) o1;
				Row r2 = (Row) o2;

				// make sure we have valid columns
				if (mPrimColumn < 0 || mPrimColumn > 1)
					return 0;

				int rc;
				String str1, str2;
				str1 = getValueForColumn(r1, mPrimColumn);
				str2 = getValueForColumn(r2, mPrimColumn);
				rc = compareNumberString(str1, str2);

				if (rc == 0) {
					// Use the secondary
					str1 = getValueForColumn(r1, mSecColumn);
					str2 = getValueForColumn(r2, mSecColumn);
					rc = compareNumberString(str1, str2);
				}

				// Adjust return code for sort direction
				if (mDirection == 2) {
					rc = -rc;
				}
				return rc;
			}
			return 0;
		}

		private String getValueForColumn(Row r, int column) {
			String s = r.getValue(column);
			CopySet copySet = null;

			if (r.getLinkedObject() != null) {
				copySet = (CopySet) r.getLinkedObject();
				// The column 0 sort key is the copy set ID, followed by the first element's
				// nickname in parentheses when it has one.
				if (column == 0) {
					s = copySet.getCopySetID();
					Element element = copySet.getElements().get(0);
					if (element.getNickname() != null) {
						s = s + "(" + element.getNickname() + ")";
					}
				} else if (column == 1) {
					copySet = (CopySet) r.getLinkedObject();

					// Column 1 sorts on a status code rather than on the cell text. Invalid sets
					// map to "0", sets whose last result type is 1 map to "1", and all others map
					// to "2". Ascending order therefore puts invalid sets first.
					if (!copySet.isValid()) {
						return "0";
					} else {
						if (copySet.getLastResult().getResultType() == CmdResult.WARNING_RESULT) {
							return "1";
						} else {
							return "2";
						}
					}
				}
			}
			return s;
		}
	}

}
