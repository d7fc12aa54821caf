package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.EncodingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 *  CachedTable is a representation of a server-side cached table. It is used to 
 *  hold all the information needed to represent a sortable, paged table on the 
 *  server side, and provides functions used to manipulate that table.
 */

public abstract class CachedTable {
  /** The last primary sort column. */
  private int lastPrimSortCol;
  
  /** The last secondary sort column. */
  private int lastSecSortCol;
  
  /** The last sort direction -- 0 if no sort has occurred yet. */
  private int lastSortDir;
  
  /** The row selected in single-selection mode, if any. */
  private Row mOldSingleSelect;

  /** Contains all the rows that actually get sent to the client. */
  private Hashtable sentRows;

  /** The number of selected rows in the table. */
  private int selectedCount;

  /** The key used to reference this table. */
  private String mKey;

  /** Indicates whether this table is permanent. */
  private boolean mPermanent;
  
  /** A List containing the observers of this object. */
  private List mObservers;
  
  /** A List containing all the rows in this object. */
  protected ArrayList mRows;
  
  /** The number of columns this table contains. */
  private int numCols;
  
  private boolean mSortValid;
  
  private Date mLastUsedTime;
  
  private boolean mShared;
  
  private int mCurrentSharedUsers;
  
  public synchronized int getNumCols() { return numCols; }
  
  /**
   *  Constructs a new CachedTable with the specified number of rows and columns.
   *  @param numRows the number of rows for this table
   *  @param numCols the number of columns for this table
   */
  public CachedTable(int numRows, int numCols) 
  {
    // -1 and 0 match no real request, so the first sorted getXML always sorts.
    lastPrimSortCol = -1;
    lastSecSortCol = -1;
    lastSortDir = 0;
    mOldSingleSelect = null;
    sentRows = new Hashtable();
    selectedCount = 0;
    mKey = "";
    mPermanent = false;
    mShared = false;
    mObservers = new ArrayList();
    mSortValid = true;
    mCurrentSharedUsers = 0;
    this.mLastUsedTime = new Date();
    this.numCols = numCols;
    mRows = new ArrayList(numRows);
    
    // Every row slot starts with an empty Row, so getRow and setValue work on any index below
    // numRows.
    for (int i = 0; i < numRows; i++) {
      mRows.add(i, new Row(numCols));
    }
  }
  
  /**
   *  Create a new Row object.
   */
  public synchronized Row createRow()
  {
    return new Row(this.numCols);
  }

  /**
   *  Sets the value for the given cell.
   *  @param row the row of the cell value
   *  @param col the column of the cell value
   *  @param val the value for the cell
   */
  public synchronized void setValue(int row, int col, String val) 
  {
    if (row >= mRows.size() || row < 0)
      return;
    // col equal to numCols is let through and reaches Row.setValue.
    if (col > numCols || col < 0)
      return;
    
    ((Row)mRows.get(row)).setValue(col, val);
      // Any cell edit can change the order, so the next getXML re-sorts.
      mSortValid = false;
  }
    
  
  /**
   *  Gets the value for the given cell.
   *  @param row the row of the cell value
   *  @param col the column of the cell value
   *  @return the value of the cell as a String, or null
   *  if the row or col is invalid
   */
  public synchronized String getValue(int row, int col) 
  {
    if (row >= mRows.size() || row < 0)
      return null;
    if (col > numCols || col < 0)
      return null;
    return ((Row)mRows.get(row)).getValue(col);
  }

  
  /**
   *  Gets the selected setting for this row.
   */
  public synchronized boolean getSelected(int row) 
  {
    return ((Row)mRows.get(row)).isSelected();
  }
  
  
  /**
   *  Gets the disabled setting for this row.
   */
  public synchronized boolean getDisabled(int row) 
  {
    return ((Row)mRows.get(row)).isDisabled();
  }
  
  
  /**
   *  Sets the selected setting for this row.
   */
  public synchronized void setSelected(boolean sel, int row) 
  {
    if (row >= mRows.size() || row < 0)
      return;
    // Skips any slot in mRows that is not a Row.
    if ( !(mRows.get(row) instanceof Row) )
        return;
    Row curRow = (Row)mRows.get(row);
    // Disabled rows keep their selection state. selectedCount changes only on a real transition,
    // so repeated calls do not drift.
    if (!curRow.isDisabled()) {
      if (curRow.isSelected() && !sel)
        selectedCount--;
      else if (!curRow.isSelected() && sel)
        selectedCount++;
      curRow.setSelected(sel);
      notifyObservers(1);
    }
  }
  
  
  /**
   *  Sets the disabled setting for this row.
   */
  public synchronized void setDisabled(boolean dis, int row) 
  {
    if (row >= mRows.size() || row < 0)
      return;
    ((Row)mRows.get(row)).setDisabled(dis);
  }
  
  
  /**
   *  Selects all the rows in this table.
   */
  public synchronized void selectAll() 
  {
    // Recounts from zero; already-selected enabled rows are counted once, and disabled rows are
    // left out.
    selectedCount = 0;
    for (int i = 0, size = mRows.size(); i < size; i++) {
      Row curRow = (Row)mRows.get(i);
      if (!curRow.isDisabled()) {
        curRow.setSelected(true);
        // The last enabled row becomes the single-select row, so a later single selection clears
        // it.
        mOldSingleSelect = curRow;
        selectedCount++;
      }
    }
    notifyObservers(1);
  }

  /**
   *  Deselects all the rows in this table.
   */
  public synchronized void deselectAll() 
  {
    // Selected disabled rows keep their flag but are no longer counted.
    selectedCount = 0;
    for (int i = 0, size = mRows.size(); i < size; i++) {
      if (!((Row)mRows.get(i)).isDisabled())
        ((Row)mRows.get(i)).setSelected(false);
    }
    mOldSingleSelect = null;
    notifyObservers(1);
  }

  /**
   *  Disables all the rows in this table.
   */
  public synchronized void disableAll() 
  {
    // Disabled rows are not counted, so the count drops to zero even though the rows keep their
    // selected flags.
    selectedCount = 0;
    for (int i = 0, size = mRows.size(); i < size; i++) {
      Row curRow = (Row)mRows.get(i);
      curRow.setDisabled(true);
      mOldSingleSelect = curRow;
    }
    notifyObservers(1);
  }

  /**
   *  Enables all the rows in this table.
   */
  public synchronized void enableAll() 
  {
    selectedCount = 0;
    for (int i = 0, size = mRows.size(); i < size; i++) {
      Row curRow = (Row)mRows.get(i);
      // The count is rebuilt from every selected flag, because disabling left those flags
      // unchanged.
      if (curRow.isSelected())
        selectedCount++;
      curRow.setDisabled(false);
    }
    mOldSingleSelect = null;
    notifyObservers(1);
  }
  
  /**
   *  Sorts the table using the Row comparator returned by the subclass.
   *  @param primCol the primary column to sort by
   *  @param secCol the secondary column to sort by
   *  @param dir the direction to sort
   */
  public synchronized void sort(int primCol, int secCol, int dir) 
  {
    Collections.sort(mRows,getComparator(primCol, secCol, dir));
  }
  
  /**
   *  This function must be implemented by any subclass. It should simply
   *  return a sort according to the passed parameters for this specific 
   *  table.
   *  @param primCol the primary column to sort by
   *  @param secCol the secondary column to sort by
   *  @param dir the direction to sort
   */
  public abstract Comparator getComparator(int primCol, int secCol, int dir);
  
  /** 
   *  Generates XML for the table, starting at <code>startRow</code> up to
   *  and including the row <code>endRow</code>. XML is sorted according
   *  to the passed column and direction using the getComparator function.
   */
  public synchronized String getXML(int startRow, int endRow, int primSortCol, 
      int secSortCol, int sortDir, int detail, ClientProcessor cp) 
  {
    StringBuffer returnXML = new StringBuffer();

    // check to make sure we still exist, and bail if we don't
    if (mRows == null)
      throw new IllegalStateException("The Table has already been deleted");
    // resort if necessary
    if ((sortDir != 0) && (primSortCol != lastPrimSortCol || 
        secSortCol != lastSecSortCol || sortDir != lastSortDir ||
        !mSortValid))
    {
      sort(primSortCol, secSortCol, sortDir);

      lastPrimSortCol = primSortCol;
      lastSecSortCol = secSortCol;
      lastSortDir = sortDir;
      mSortValid = true;
    }

    returnXML.append("<cachedTable key=\"" + getKey() + "\" selectedCount=\"" + selectedCount +
      "\" totalRows=\"" + mRows.size() + "\" primSortCol=\"" + primSortCol + "\" secSortCol=\"" +
      secSortCol + "\" sortDir=\"" + sortDir + "\" >");
    
    // add detail for selected row, if warranted
    returnXML.append("<detailRow>" + getRowDetails(detail, cp) + "</detailRow>");

    if (startRow >= 0) {
      // endRow is inclusive and clamped to the row count; a startRow past the end writes no rows.
      // A negative startRow sends the header and detail only.
      int numRows = Math.min(endRow+1, mRows.size());
      for (int i = startRow; i < numRows; i++) {
        Row curRow = (Row)mRows.get(i);
        returnXML.append("<row num=\"" + i + "\" selected=\"" +
            String.valueOf(curRow.isSelected()) + "\" disabled=\"" +
            String.valueOf(curRow.isDisabled()) + "\" " + "selectValue=\"" +
            getHashForRow(curRow) + "\" >");
        for (int j = 0; j < numCols; j++) {
          returnXML.append("<col num=\"" + j + "\" >");
          returnXML.append(getValue(i, j));
          returnXML.append("</col>");
        }
        returnXML.append("</row>");
        // Every row sent is remembered by its hash, so later client selections (updateSelected)
        // can find it. The map is never cleared here, so it grows across pages.
        sentRows.put(getHashForRow(curRow), curRow);
      }
    }
    returnXML.append("</cachedTable>");

    // The XML is passed through EncodingUtils.unicodeToAscii before it is returned; getSelectedXML
    // returns its XML without this step.
    return EncodingUtils.unicodeToAscii(returnXML.toString());
  }
  
  /** 
   *  Generates XML for the table, starting at <code>startRow</code> up to
   *  and including the row <code>endRow</code>. XML is sorted according
   *  to the passed column and direction using the getComparator function.
   *  In addition this only sends the selected rows
   */
  public synchronized String getSelectedXML(int startRow, int endRow, 
      int primSortCol, int secSortCol, int sortDir) 
  {
    StringBuffer returnXML = new StringBuffer();
    // resort if necessary
    if ((sortDir != 0) && (primSortCol != lastPrimSortCol || 
        secSortCol != lastSecSortCol || sortDir != lastSortDir)) 
    {
      sort(primSortCol, secSortCol, sortDir);

      lastPrimSortCol = primSortCol;
      lastSecSortCol = secSortCol;
      lastSortDir = sortDir;
    }

    // A fresh map means only the selected rows sent now can be resolved by hash afterwards.
    sentRows = new Hashtable();
    returnXML.append("<cachedTable selectedCount=\"" + selectedCount +
      "\" totalRows=\"" + mRows.size() + "\" primSortCol=\"" + primSortCol + "\" secSortCol=\"" +
      secSortCol + "\" sortDir=\"" + sortDir + "\" >");


    int selectedHits = 0;
    int row = startRow;
    // Scanning starts at startRow, and endRow+1 is the most selected rows sent. E.g. startRow 0,
    // endRow 9 emits up to 10 selected rows, skipping unselected ones.
    while (selectedHits < (endRow +1) && row < mRows.size() )
    {	
        Row curRow = (Row)mRows.get(row);
        if ( curRow.isSelected() ) {

            returnXML.append("<row num=\"" + row + "\" selected=\"" +
            String.valueOf(curRow.isSelected()) + "\" disabled=\"" +
            String.valueOf(curRow.isDisabled()) + "\" " + "selectValue=\"" +
            getHashForRow(curRow) + "\" >");

            for (int i = 0; i < numCols; i++) {
              returnXML.append("<col num=\"" + i + "\" >");
              returnXML.append(getValue(row, i));
              returnXML.append("</col>");
            }

            returnXML.append("</row>");
            sentRows.put(getHashForRow(curRow), curRow);

            selectedHits++;
        }
        row++;
    }
    returnXML.append("</cachedTable>");

    return returnXML.toString();
  }

  /**
   *  Gets a row from the hashcode used to send it in XML.
   *  @param hashcode the hashcode of the row object
   *  @return a Row object or null if no Row object was
   *  found for that hashcode
   */
  public synchronized Row getRowByHashCode(String hashcode) 
  {
    if (sentRows.containsKey(hashcode))
      return (Row)sentRows.get(hashcode);
    
    return null;
  }

  /**
   *  Sets the row in the mRows vector.
   */
  public final synchronized void setRow(Row r, int row) 
  {
    Object curRow = mRows.get(row);
    if (curRow instanceof Row) {
      // Keeps selectedCount in step with the swap: it counts only rows that are selected and not
      // disabled, so the count moves only when that state changes.
      if (!((Row)curRow).isDisabled() && 
        ((Row)curRow).isSelected() && (r.isDisabled() || !r.isSelected())) 
      {
        selectedCount--;
      }
      if ((((Row)curRow).isDisabled() || !((Row)curRow).isSelected()) && 
         !r.isDisabled() && r.isSelected()) 
      {
        selectedCount++;
      }
    }
    mRows.set(row, r);
    mSortValid = false;
    notifyObservers(2);
  }
  
  /**
   *  Gets the row in the mRows vector.
   */
  protected final synchronized Row getRow(int row) 
  {
    return (Row)mRows.get(row);
  }

  /**
   *  Sets the selected state for hashcodes sent in the recordset.
   *  @param deselectHashcodes an array of hashcodes for rows to deselect
   *  @param selectHashcodes an array of hashcodes for rows to select
   *  @param singleSelect a boolean flag indicating whether this is doing
   *  a single selection (in which all selections except the newly added one
   *  are removed)
   */
  public synchronized void updateSelected(String [] deselectHashcodes, 
      String [] selectHashcodes, boolean singleSelect) 
  {
    // Selections are applied before deselections, so a hash in both arrays ends deselected.
    for (int i = 0, n = selectHashcodes.length; i < n; i++) {
      Row curRow = getRowByHashCode(selectHashcodes[i]);
      // In single-select mode each valid hash resets the count and clears the previous single
      // selection, so only the last valid hash stays selected, with count 1.
      if (singleSelect && curRow != null && !curRow.isDisabled()) {
        selectedCount = 0;
        if (mOldSingleSelect != null)
          mOldSingleSelect.setSelected(false);
        mOldSingleSelect = curRow;        
      }
      if (curRow != null && !curRow.isDisabled()) {
        if (!curRow.isSelected())
          selectedCount++;
        curRow.setSelected(true);
      }
    }
    for (int i = 0, n = deselectHashcodes.length; i < n; i++) {
      Row curRow = getRowByHashCode(deselectHashcodes[i]);
      if (curRow != null && !curRow.isDisabled()) {
        // In single-select mode the count is not lowered, since the select pass has already reset
        // it.
        if (curRow.isSelected() && !singleSelect)
          selectedCount--;
        curRow.setSelected(false);
      }
    }
    notifyObservers(1);
  }

  /**
   *  Gets the last used time of this table.
   */
  public synchronized Date getLastUsedTime() { return mLastUsedTime; }

  /**
   *  Sets the last used time of this table.
   */
  public synchronized void setLastUsedTime(Date lastUsedTime) { 
    this.mLastUsedTime = lastUsedTime; 
  }
  
  
  /**
   *  Returns the number of rows in the table.
   */
  public synchronized int getNumRows() { return mRows.size(); }
  
  
  /**
   *  Adds a row to the vector.
   */  
  public synchronized void addRow(Row row) 
  { 
    if (!row.isDisabled() && row.isSelected())
      selectedCount++;
    mRows.add(row); 
    mSortValid = false;
    notifyObservers(3);
  }
  
  
  /**
   *  Removes the given row from the table.
   */
  public synchronized void removeRow(Row row)
  {
    // The count is lowered even if the row is not in the table.
    if (!row.isDisabled() && row.isSelected())
      selectedCount--;
    mRows.remove(row);
    notifyObservers(3);
  }
    
  
  /**
   *  Removes the last row of the table.
   */
  public synchronized void removeLastRow()
  {
    // Throws IndexOutOfBoundsException on an empty table.
    Row curRow = (Row)mRows.get(mRows.size() - 1);
    if (!curRow.isDisabled() && curRow.isSelected())
      selectedCount--;
    mRows.remove(curRow);
    notifyObservers(3);
  }
  
  
  /**
   *  Gets the hash value used to identify the row in XML.
   */
  public synchronized String getHashForRow(Row row)
  {
    return String.valueOf(row.getHashValue());
  }
  
  
  /**
   *  Gets the number of selected rows.
   */
  public synchronized int getSelectedCount() { return selectedCount; }
  
  
  /**
   *  Gets the key used to reference this table.
   */
  public synchronized String getKey() { return mKey; }
  
  
  /**
   *  Sets the key used to reference this table.
   */
  public synchronized void setKey(String key) { mKey = key; }
  
  /**
   *  Determines whether or not this table is permanent.
   */
  public synchronized boolean isPermanent() { return mPermanent; }
  
  
  /**
   *  Sets whether or not this table is permanent.
   */
  public synchronized void setPermanent(boolean permanent) { mPermanent = permanent; }


  /**
   *  Adds an observer to this table.
   */
  public synchronized void addObserver(CachedTableObserver obs) 
  {
    mObservers.add(obs);
  }

  
  /**
   *  Removes an observer from this table.
   */
  public synchronized void removeObserver(CachedTableObserver obs) 
  {
    mObservers.remove(obs);
  }

  
  /**
   *  Notifies all observers of a change made to this table.
   *  Event types: 1 selection changed, 2 row replaced, 3 rows added or removed.
   */
  protected synchronized void notifyObservers(int eventType) 
  {
    // Observers run while the table lock is held, in the order they were added.
    for (Iterator iter = mObservers.iterator(); iter.hasNext(); ) {
      ((CachedTableObserver)iter.next()).update(eventType);
    }
  }
  
  protected final synchronized void setSelectedCount(int selectedCount)
  {
    this.selectedCount = selectedCount;
  }
  
  public synchronized Row[] getSelectedRows()
  {
    ArrayList tmpRows = new ArrayList();
    for (int i = 0, size = mRows.size(); i < size; i++) {
      Row curRow = getRow(i);
      if (curRow.isSelected() && !curRow.isDisabled())
        tmpRows.add(curRow);
    }
    return (Row[])tmpRows.toArray(new Row[tmpRows.size()]);
  }
  
  private synchronized boolean verifySelectedCount()
  {
    int tempSelectedCount = 0;
    for (int i = 0; i < mRows.size(); i++) {
      // Counts every selected flag, disabled rows included, unlike selectedCount.
      if (getRow(i).selected)
        tempSelectedCount++;
    }
    return (tempSelectedCount == selectedCount);
  }
  
  
  /**
   *  Gets row details, given a row number. The base class simply returns the
   *  linked object of the row numbered (detail).
   */
  protected synchronized String getRowDetails(int detail, ClientProcessor cp)
  {
    // A detail index out of range gives an empty detail element.
    if (detail >= 0 && detail < mRows.size())
      return getRow(detail).getLinkedObject().toString();
    else
      return "";
  }
  
  public synchronized boolean isShared()
  {
    return mShared;
  }
  
  public synchronized void setShared(boolean shared)
  {
    this.mShared = shared;
  }
  
  public synchronized int getCurrentSharedUsers()
  {
    return this.mCurrentSharedUsers;
  }
  
  public synchronized void setCurrentSharedUsers(int currentSharedUsers)
  {
    this.mCurrentSharedUsers = currentSharedUsers;
  }
  
  
  /**
   *  Releases the contents of this table.
   */
  protected synchronized void delete()
  {
    // set everything null -- this helps on mem usage
    mRows = null;
    mObservers = null;
    sentRows = null;
  }

 
  /**
   * Removes all not selected rows.
   */
  protected synchronized void removeUnselected()
  {
    // remove all unselected rows
    for (int i = mRows.size() - 1; i >= 0; i--) {
      Row nextRow = getRow(i);
      // Only the selected flag is tested, so disabled rows that are still selected stay.
      if (nextRow.isSelected() == false) {
        mRows.remove(i);
      }
    }
    notifyObservers(3);
  }

  public int compareNumberString(String num1, String num2)
  {
        int num = 0;
        int num1value = -1;
        int num2value = -1;
        int num1counter = 0;
        int num2counter = 0;
        while (  num1counter < num1.length() && num2counter < num2.length() )
        {
            String a = num1.substring(num1counter,num1counter+1);
            String b = num2.substring(num2counter,num2counter+1);
            // Compares strings run by run: runs of hex digits are compared as base-16 numbers,
            // other characters one by one. "x9" vs "x10" gives 9 < 16, so "x9" sorts first.
            if ( a.matches("[0-9A-Fa-f]") )
            {
                num = 1;
                if ( num1value == -1 ) {
                    num1value = 0;
                }
                // Hex digits of num1 are consumed while b is ignored, so a run in num1 is read
                // whole before any digit of num2; e.g. "1A" builds 1*16+10 = 26. Long runs
                // overflow int silently.
                num1value = num1value*16+(Integer.valueOf(num1.substring(num1counter,num1counter+1),16)).intValue();
                num1counter++;
            } else if ( b.matches("[0-9A-Fa-f]") )
            {
                num = 1;
                if ( num2value == -1 ) {
                    num2value = 0;
                }
                num2value = num2value*16+(Integer.valueOf(num2.substring(num2counter,num2counter+1),16)).intValue();
                num2counter++;
            }
            else if ( num == 1 )
            {
                num = 0;
                if ( num1value != num2value )
                {
                    Integer i1 = new Integer(num1value);
                    Integer i2 = new Integer(num2value);
                    return i1.compareTo(i2);
                } else
                {
                    num1value = -1;
                    num2value = -1;
                }
            } else if ( num1.charAt(num1counter) != num2.charAt(num2counter) )
            {
                return a.compareTo(b);
            } else {
                num1counter++;
                num2counter++;
            }
        }
        // After the main loop, a hex run still open at the end of either string is finished here,
        // so a trailing number is compared too.
        while ( num1counter < num1.length() &&
                num1.substring(num1counter,num1counter+1).
                matches("[0-9A-Fa-f]" ))
        {
            num = 1;
            if ( num1value == -1 ) {
                num1value = 0;
            }
            num1value = num1value*16+(Integer.valueOf(num1.substring(num1counter,num1counter+1),16)).intValue();
            num1counter++;
        }
        while ( num2counter < num2.length() &&
                            num2.substring(num2counter,num2counter+1).
                matches("[0-9A-Fa-f]" ))
        {
            num = 1;
            if ( num2value == -1 ) {
                num2value = 0;
            }
            num2value = num2value*16+(Integer.valueOf(num2.substring(num2counter,num2counter+1),16)).intValue();
            num2counter++;
        }
        // Either value may still be -1 when only one string ended in digits; -1 then sorts before
        // any parsed value.
        if ( num == 1 && num1value != num2value )
        {
            Integer i1 = new Integer(num1value);
            Integer i2 = new Integer(num2value);
            return i1.compareTo(i2);
        }
        // Equal runs and equal text fall back to plain String comparison, so the result is 0 only
        // for equal strings.
        return num1.compareTo(num2);
  }
}
