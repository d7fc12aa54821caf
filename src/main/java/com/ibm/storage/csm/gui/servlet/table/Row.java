package com.ibm.storage.csm.gui.servlet.table;

/** 
* A row represents one row in the table, with each element representing one column.
*/ 
public class Row {
   
   /**
   * create a new row with the given columns.
   * @param values the initial values of the columns in this table.
   */ 
   public Row(String[] values) {
      // The given array is stored as is, so later changes to it by the caller show up in this row.
      this.values = values;
   }
   
   /**
   * create a new empty row with the given number of columns.
   * @param numColumns the number of columns needed in the row.
   */ 
   public Row(int numColumns) {
      values = new String[numColumns];
   }
   
   /**
   * storage for each element in this row.
   */ 
   String[] values;
   
   /**
   * is this row currently selected.
   */ 
   boolean selected;
   
   /**
   * will this row be active or not?
   */ 
   boolean disabled;
   
   /**
   * set the value of the given column to the given string.
   * @param columnNum the column to be set; zero indexed.
   * @param value the value that should be present in this column.
   */ 
   public void setValue(int columnNum, String value) {
      // columnNum must be within 0 and getNumColumns() - 1 or an ArrayIndexOutOfBoundsException is
      // thrown.
      values[columnNum] = value;
   }
   
   /**
   * get the value for the given column.
   * @param columnNum the column to be queried; zero indexed.
   * @return the value at the given column.
   */ 
   public String getValue(int columnNum) {
      return values[columnNum];
   }
   
   
   public boolean isDisabled() {
      return disabled;
   }

   /**
   * set whether this row will be disabled.
   * @param disabled set to true to have this row be disabled.
   */ 
   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   /**
   * is this row selected?.
   * @return true if selected; false if not.
   */ 
   public boolean isSelected() {
      return selected;
   }

   /**
   * set if this row will be selected; ignored while the row is disabled.
   * @param selected true for selected, false if not.
   */ 
   public void setSelected(boolean selected) {
      
      // A disabled row keeps whatever selection it had, so disable a row only after setting its
      // selection.
      if(!isDisabled()) this.selected = selected;
   }
    
   /**
   * get the hash value of the row.
   * @return the row's hash value.
   */ 
   protected int getHashValue() {
      StringBuffer sb = new StringBuffer();
      for ( int i = 0, size = values.length; i < size; i++) {
         // Prefixing each value with its index keeps rows like ["ab", ""] and ["a", "b"] from
         // building the same string; a null value is appended as "null".
         sb.append(i + getValue(i));
      }
      // Equal column values give equal hash values, and the linked object and selection are not
      // included.
      return sb.toString().hashCode();
   }
   
   /**
   * get the number of columns in this row.
   * @return the number of columns in this row.
   */ 
   public int getNumColumns() {
      return values.length;
   }
    
   /** Return a string representation of this row.  This string
       is in the form of SOME_STRING, SOME_OTHER_STRING, 
   */
   public String toString() {
      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < getNumColumns(); i++) {
         // Every value is followed by ", ", so a two-column row gives "a, b, " and an empty row
         // gives "".
         sb.append(getValue(i) + ", ");
      }
      return sb.toString();
   }
   
   /**
   *   A row can be linked to an object for associating this row with
   * an arbitary object.
   **/
   private Object mLinkedObject=null;

   /** Set the object to be associated with this row **/
   public void setLinkedObject(Object linkedObject) {
      // The linked object is what table-specific code reads back for ids and sort values.
      mLinkedObject=linkedObject;
   }

   /** Get the object that is associated with this row
       @return The object linked to this row or null if none was set.
   */
   public Object getLinkedObject() {
      return mLinkedObject;
   }
   
}
