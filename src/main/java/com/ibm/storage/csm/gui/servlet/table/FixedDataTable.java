/*
 * Builds in-memory tables whose every cell in row i holds i as text, and marks rows 1, 4, 7 and so
 * on as selected. Sorting uses FixedRowComparator, which parses the primary column as a double,
 * reduces the result to -1, 0 or 1, and negates it for descending order.
 */
package com.ibm.storage.csm.gui.servlet.table;

import java.util.Comparator;

public class FixedDataTable extends CachedTable {


	/**
	 * Creates a FixedDataTable which returns the
	 * same information every time.
	 */
	public FixedDataTable() {
		// The loop bounds below repeat these 10000 rows and 4 columns, so changing one size means
		// changing both.
		super(10000,4);

		for (int i = 0; i < 10000; i++) {
			for (int j = 0; j < 4; j++) {
				super.setValue(i, j, String.valueOf(i));
			}
			
			// Rows with i % 3 == 1 start selected; for example, a 6-row table selects rows 1 and
			// 4.
			if ((i%3) == 1) {
				setSelected(true, i);
			}
		}
		
		
	}
	
	/**
	 * With rows 0, both loops are skipped and the table is empty.
	 */
	public FixedDataTable(int rows, int cols) {
		super(rows, cols);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				super.setValue(i, j, String.valueOf(i));
			}
			
			if ((i%3) == 1) {
				setSelected(true, i);
			}
		}
	}
	
	@Override
	public Comparator getComparator(int priCol, int secCol, int sortDir) {
		return new FixedRowComparator(priCol, secCol, sortDir);
	}
	
	/**
	 * Private comparator class for FixedRows
	 *
	 */
	private class FixedRowComparator implements Comparator{

		private int primColumn=0;
		private int secColumn=0;
		private int sortDirection=0;
		
		public FixedRowComparator(int primColumn, int secColumn,int sortDirection) {
			this.primColumn=primColumn;
			this.secColumn=secColumn;
			this.sortDirection=sortDirection;
		}
		
		public int compare(Object object1,Object object2) {
			
			int temp=0;
			int retValue=0;
			// If either argument is not a Row, retValue stays 0 and the pair counts as equal.
			if (object1 instanceof Row && object2 instanceof Row) {
				Row row1=(Row)object1;
				Row row2=(Row)object2;
				
				// Cells are compared as numbers, so "10" sorts after "9". A cell that does not
				// parse makes Double.valueOf throw NumberFormatException.
				temp=Double.valueOf(row1.getValue(primColumn)).compareTo(Double.valueOf(row2.getValue(primColumn)));
				if (temp==0) {
					temp=Double.valueOf(row1.getValue(primColumn)).compareTo(Double.valueOf(row2.getValue(primColumn)));
				}
				
				if (temp>0) {
					retValue=1;
				} else if (temp<0){
					retValue=-1;
				} else {
					retValue=0;
				}
			}
			
			// Only DESCENDING flips the sign; NO_SORT or any other value keeps ascending order.
			switch(sortDirection) {
				case CachedTableManager.ASCENDING:
					break;
				case CachedTableManager.DESCENDING:
					retValue = -retValue;
					break;
				default:
					// invalid sort option
					break;
			}
		
			return retValue;
		
		}
		
	}


}
