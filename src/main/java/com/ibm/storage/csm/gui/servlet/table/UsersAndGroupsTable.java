package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.servlet.CSMServlet;

import java.util.Comparator;

/**
  * Specialized Cached table for this specific implementation.
  **/
public class UsersAndGroupsTable extends CachedTable {

   private Logger log;
   private String[] volumes = new String[0];
   private boolean[] volumeSelection = new boolean[0];

   
   /** Instantiate a new table.
    * @param numberColumns the number of columns in the table.
    * @param pageLength the number of rows that should be on each page.
    * */
   public UsersAndGroupsTable(int numberColumns, int pageLength) {
      super(numberColumns, pageLength);
      
      log = LoggerFactory.getLogger( "ServletLogger", CSMServlet.class );
      log.info("init()", "Constructing...");
   
      
  }

   public Comparator getComparator(int sortColumn, int subSortColumn, int sortOrder) {
      return new StringRowComparator(sortColumn, subSortColumn, sortOrder);
   }

   
   
   /** 
   * Will compare the two rows by the plain string values of their columns.
   */     
   private class StringRowComparator implements Comparator {
      private int mPrimColumn = 0;
      private int mSecColumn = 0;
      private int mDirection = 0;

      public StringRowComparator(int primColumn, int secColumn, int sortDirection) {
         mPrimColumn = primColumn;
         mSecColumn = secColumn;
         mDirection = sortDirection;
         // Only a negative subsort is replaced; an index past the row's width throws
         // ArrayIndexOutOfBoundsException in compare.
         if(mSecColumn < 0) {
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
         // A negative primary column leaves every pair equal, so sorting keeps the current order.
         if (mPrimColumn >=0 ) {
            String string1 = row1.getValue(mPrimColumn);
            String string2 = row2.getValue(mPrimColumn);
            // This is plain case-sensitive String order, so "10" sorts before "9", and a null
            // value throws NullPointerException.
            value = string1.compareTo(string2);
            if (value == 0) {
               value = row1.getValue(mSecColumn).compareTo(row2.getValue(mSecColumn));
            }
            // 2 means descending order
            if (mDirection == 2) {
               value = -value;
            }
         }
         return value;
      }

         
   }
}
