package com.ibm.storage.csm.gui.servlet.table;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 
 * A view on the selected rows of another CachedTable
 *
 */

public class CachedTableView extends CachedTable implements CachedTableObserver {

	private CachedTable orig;	
	
	/**
	 * Sized from orig's selection count. It registers as an observer before the first rebuild, so
	 * later changes to orig reach this view.
	 */
	public CachedTableView(CachedTable orig) {
		super(orig.getSelectedCount(), orig.getNumCols());
		this.orig = orig;
		orig.addObserver(this);
		
		//Force update for the first time
		update(3);
	}
	
	/**
	 * Uses the comparator of the original table
	 */
	public Comparator getComparator(int primCol, int secCol, int sortDir) {
		return orig.getComparator(primCol, secCol, sortDir);
	}

	public void update(int action) {
		//Simply delete the table
		
		if ( action == 0) {
			// Action 0 removes this view from the manager. Any other action, including the 3
			// above, rebuilds the rows.
			CachedTableManager.getInstance().deleteTable(this);
			return;
		}
		
		int currRowIndex = 0;
		int selectedRow = 0;
		
		int numRows = orig.getNumRows();
		int selectedCount = orig.getSelectedCount();
		
		mRows = new ArrayList(selectedCount);
		
		Row currRow;
		
		// Stops once selectedCount rows are found. Rows keep orig's order and are orig's own Row
		// objects.
		while ((currRowIndex < numRows) && (selectedRow < selectedCount)) {
			currRow = orig.getRow(currRowIndex);
			if (currRow.isSelected()) {
				mRows.add(selectedRow, currRow);
				selectedRow++;
			}
			currRowIndex++;
		}

		setSelectedCount(selectedCount);
	}

}
