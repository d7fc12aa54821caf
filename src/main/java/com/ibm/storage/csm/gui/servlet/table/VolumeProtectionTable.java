package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.csm.common.Element;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.CSMServlet;

import java.util.Comparator;

/**
  * Specialized Cached table for this specific implementation.
  **/
public class VolumeProtectionTable extends CachedTable {

   private Logger log;
   private String[] volumes = new String[0];
   private boolean[] volumeSelection = new boolean[0];

   
   /** Instantiate a new table.
    * @param numberColumns the number of columns in the table.
    * @param pageLength the number of rows that should be on each page.
    * */
   public VolumeProtectionTable(int numberColumns, int pageLength) {
      super(numberColumns, pageLength);
      
      log = LoggerFactory.getLogger( "ServletLogger", CSMServlet.class );
      log.info("init()", "Constructing...");
   
      
  }

   public Comparator getComparator(int sortColumn, int subSortColumn, int sortOrder) {
      return new StringRowComparator(sortColumn, subSortColumn, sortOrder);
   }

   /**
   * Fills the volume arrays with the volumes whose checkbox state in the table
   * differs from their current protection state.
   */ 
   public void updateAllVolumeStrings() {
      // The first pass only counts changed rows so both arrays can be sized exactly before the
      // second pass fills them.
      int count = 0;
      int rowSize = mRows.size();
      for(int i = 0; i < rowSize; i++) {
         // Every row must be linked to an Element; a null link throws NullPointerException here.
         Row row = (Row)mRows.get(i);
         Element elem = (Element)row.getLinkedObject();
         // A row counts as changed when its checkbox differs from the volume's current protection,
         // in either direction.
         if(row.isSelected() != elem.isProtected()) {
            count++;
         }
      }
      
      log.info("updateAllVolumes", "count = " + count);
      // Both arrays are rebuilt on each call and replace the earlier results; with no changes they
      // are empty, never null.
      volumes = new String[count];
      volumeSelection = new boolean[count];
      int j = 0;
      Row row;
      Element elem;
      for(int i = 0; i < rowSize; i++) {
         row = (Row)mRows.get(i);
         elem = (Element)row.getLinkedObject();
         // This must stay the same test as in the counting loop, or j would run past the array or
         // leave null slots.
         if(row.isSelected() != elem.isProtected()) {
            volumes[j] = elem.getElementID();
            // volumes[j] and volumeSelection[j] describe the same volume, so the two arrays must
            // stay in step.
            volumeSelection[j] = row.isSelected();
            j++;
         }
      }
   }

   /**
   * pass back the array of all volumes that have been updated by this page.
   * @return the array of all volume ids for all volumes that were updated.
   */
   public String[] getAllVolumeStrings() {
      return volumes;
   }
   
   /**
   * get the selected volumes for any volumes either selected or deselected in
   * this page.
   * @return the array of booleans for all volumes updated by this table and page.
   * A true value indicates a selected checkbox, and a false value indicates an unselected checkbox.
   */ 
   public boolean[] getAllVolumeSelectionArray() {
      return volumeSelection;
   }    
   
   /** 
   * Will compare the two rows using compareNumberString on their sort values.
   */     
   private class StringRowComparator implements Comparator {
      private int mPrimColumn = 0;
      private int mSecColumn = 0;
      private int mDirection = 0;

      public StringRowComparator(int primColumn, int secColumn, int sortDirection) {
         mPrimColumn = primColumn;
         mSecColumn = secColumn;
         mDirection = sortDirection;
         // Only columns 0 and 1 have sort values, so any other subsort reuses the primary column.
         if(mSecColumn < 0 || mSecColumn > 1) {
            mSecColumn = primColumn;
         }
      }
    
      public int compare(Object obj1, Object obj2) {
         if (!(obj1 instanceof Row) || !(obj2 instanceof Row)) {
            return 0;
         }
         Row row1 = (Row) obj1;
         Row row2 = (Row) obj2;
         int value = 0;
         // A primary column outside 0..1 leaves every pair equal, so sorting keeps the current
         // order.
         if (mPrimColumn < 0 || mPrimColumn > 1) {
            return 0;
         }
         
         String string1 = getSortValue(row1, mPrimColumn);
         String string2 = getSortValue(row2, mPrimColumn);
            
         value = compareNumberString(string1, string2);
         if (value == 0) {
            string1 = getSortValue(row1, mSecColumn);
            string2 = getSortValue(row2, mSecColumn);
            value = compareNumberString(string1, string2);
         }
         // 2 means descending order
         if (mDirection == 2) {
            value = -value;
         }
         return value;
      }
   
      private String getSortValue(Row row, int column) {
         String string = row.getValue(column);
         // The row is assumed to be linked to an Element; a null link throws NullPointerException
         // for columns 0 and 1.
         Element elem = (Element)row.getLinkedObject();
         
         if(column == 0) {
            string = elem.getElementID();
            if(elem.getNickname() != null) {
               // For example, id "V1" with nickname "db" sorts as "V1(db)".
               string += "(" + ((Element)row.getLinkedObject()).getNickname() + ")";
            }
         } else if(column == 1) {
            // Protection sorts as the text "true" or "false", not as the checkbox state.
            string = String.valueOf(elem.isProtected());
         }
         
         return string;
      }
   }
}
