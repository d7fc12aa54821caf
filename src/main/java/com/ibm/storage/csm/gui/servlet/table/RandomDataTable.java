/*
 * Builds tables whose cells each hold an independent Math.random value, a double from 0 up to but
 * not including 1, stored as text. CachedTableManager.makeTable creates these tables for the
 * randomDoubleData, largeTable and hugeTable keys. RandomRowComparator sorts them the same way as
 * FixedDataTable: it parses the primary column as a double, reduces the result to -1, 0 or 1, and
 * negates it when the direction is DESCENDING.
 */
package com.ibm.storage.csm.gui.servlet.table;

import java.util.Comparator;

/**
 * This class is purely for debugging and performance
 * measurement of tables.  It should not be used
 * in the actual interface.
 *
 */

public class RandomDataTable extends CachedTable {


	public RandomDataTable() {
		super(10000,4);
		

		// String.valueOf(double) gives text that Double.valueOf in the comparator parses back to
		// the same value.
		for (int i = 0; i < 10000; i++) {
			for (int j = 0; j < 4; j++) {
				super.setValue(i, j, String.valueOf(Math.random()));
			}
		}
	}
	
	public RandomDataTable(int rows, int cols) {
		super(rows, cols);
		// The whole table is filled up front; 1000000 rows by 4 columns means four million
		// strings.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				super.setValue(i, j, String.valueOf(Math.random()));
			}
			
		}
	}

	public Comparator getComparator(int primarySort, int secondarySort, int direction) {
		return new RandomRowComparator(primarySort, secondarySort, direction);
	}
	
	private class RandomRowComparator implements Comparator{

		private int primColumn=0;
		private int secColumn=0;
		private int sortDirection=0;
		
		public RandomRowComparator(int primColumn, int secColumn, int sortDirection) {
			this.primColumn=primColumn;
			this.secColumn=secColumn;
			this.sortDirection=sortDirection;
		}
		
		public int compare(Object object1,Object object2) {
			
			int temp=0;
			int retValue=0;
			// If either argument is not a Row, the result stays 0.
			if (object1 instanceof Row && object2 instanceof Row) {
				Row row1=(Row)object1;
				Row row2=(Row)object2;
				
				// Numeric comparison of the primary column; with random doubles, ties are rare.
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
			
			// Only DESCENDING reverses the order; NO_SORT or unknown values sort ascending.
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
