package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;

import java.util.Comparator;

/**
* Cached table whose rows are linked to CopySets that can be selected for removal.
*/ 
public class RemoveCopySetsTable extends CachedTable {
   
   public RemoveCopySetsTable(int columns, int popupLength) {
      super(columns, popupLength);
   }
   
   /**
   * get the comparator used to sort the rows of this table.
   * @param sortColumn the primary column to be sorted on
   * @param subSort the column to subsort on; if no preference is given, use the sortColumn variable.
   * @param sortDirection the direction to be sorted.
   * @return a comparator of the correct type.
   */
   public Comparator getComparator(int sortColumn, int subSort, int sortDirection) {
      return new CopySetRowComparator(sortColumn, subSort, sortDirection);
   }
   
   /**
   * create a new row for the table with the given CopySet.
   * @param cs the CopySet to be associated with this row
   * @return a new row in the table associated with the given copyset.
   */
   public Row createRow(CopySet cs) {
      Row newRow = super.createRow();
      newRow.setLinkedObject(cs);
      return newRow;
   }
   
   /**
   * passes back all copyset id's that are currently selected.
   * @return the copyset id's for all selected copysets.
   */ 
   public String[] getSelectedCopySetIds() {
      String[] selected = new String[this.getSelectedCount()];
      int sIndex = 0;

      // The loop also stops once getSelectedCount() ids are found, so rows after the last selected
      // one are never read; if fewer selected Rows are found, the trailing entries stay null.
      for(int i = 0; i < mRows.size() && sIndex < this.getSelectedCount(); i++) {
         Object obj = mRows.get(i);
         if(obj instanceof Row) {
            Row row = (Row)obj;
            if(row.isSelected()) {
               // Every selected row must carry a CopySet link; a null link throws
               // NullPointerException and any other type throws ClassCastException.
               selected[sIndex] = ((CopySet)row.getLinkedObject()).getCopySetID();
               sIndex++;
            }
         }
      }
      return selected;
   }
   
   private class CopySetRowComparator implements Comparator {
      private int mPrimColumn = 0;
      private int mSecColumn = 0;
      private int mDirection = 0;
      
      /**
      * create a new comparator to be used to compare Rows for the RemoveCopySetsTable.
      * @param primColumn the column to primarily sort on.
      * @param secColumn the column to secondarily sort on.
      * @param sortDirection the direction in which to do the sorting.
      */
      public CopySetRowComparator(int primColumn, int secColumn, int sortDirection) {
         mPrimColumn = primColumn;
         mSecColumn = secColumn;
         mDirection = sortDirection;
         // Only columns 0 and 1 have sort values here, so an out-of-range subsort falls back to
         // the primary column, which makes the tie-break compare the same values again.
         if(mSecColumn < 0 || mSecColumn > 1) {
            mSecColumn = primColumn;
         }
      }
         
      /**
      * does the actual comparison for this table.
      * @param obj1 the first Row to be compared.
      * @param obj2 the second Row to be compared.
      * @return the value of the comparison of the two rows in this table.
      */ 
      public int compare(Object obj1, Object obj2) {
         if (!(obj1 instanceof Row) || !(obj2 instanceof Row)) {
            return 0;
         }
         Row row1 = (Row) obj1;
         Row row2 = (Row) obj2;
         String string1 = null;
         String string2 = null;
         int retval = 0;
         // A primary column outside 0..1 leaves every pair equal, so sorting keeps the current row
         // order.
         if(mPrimColumn < 0 || mPrimColumn > 1) {
            return 0;
         }

         string1 = getValueForColumn(row1, mPrimColumn);
         string2 = getValueForColumn(row2, mPrimColumn);
        
         retval = compareNumberString(string1, string2);

         // The secondary column only breaks ties on the primary one, before the direction is
         // applied, so descending order reverses both levels.
         if(retval == 0) {
            string1 = getValueForColumn(row1, mSecColumn);
            string2 = getValueForColumn(row2, mSecColumn);
            retval = compareNumberString(string1, string2);
         }

         // 2 means descending order
         if( mDirection == 2 ) {
            retval = -retval;
         }
        
         return retval;
      }
     
      /**
      * get the value of the column to be sorted on.
      * @param row the Row to get the value from.
      * @param column the numeric value of the column that needs to be evaluated.
      * @return the string representation of the copy set associated
      * with the given row, that needs to be sorted on for the given column.
      */ 
      private String getValueForColumn(Row row, int column) {
         String string = row.getValue(column);
         CopySet cs = null;

         if(row.getLinkedObject() != null) {
            cs = (CopySet)row.getLinkedObject();
            // A CopySet with no elements keeps the row's stored column 0 text, so it is compared
            // against generated id strings.
            if(column == 0 && cs.getElements().size() > 0) {
               string = cs.getCopySetID();
               Element elem = cs.getElements().get(0);
               if(elem.getNickname() != null) {
                  // For example, id "CS1" whose first element has nickname "vol" sorts as
                  // "CS1(vol)"; a null nickname leaves just the id.
                  string += "(" + elem.getNickname() + ")";
               }
            } else if(column == 1) {
               cs = (CopySet)row.getLinkedObject();
               // Column 1 always yields an empty string for linked rows, so sorting on it leaves
               // those rows tied.
               string = "";
            }
         } 
         return string;
      }
   }
}
