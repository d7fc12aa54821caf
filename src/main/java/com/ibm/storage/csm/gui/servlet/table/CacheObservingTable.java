/*
 * Keeps table rows in step with changing objects: each row holds a linked object, and the handlers
 * find rows by equals on it to replace, remove or add them. Subclasses build rows, and a null
 * build means the object gets no row. Scans run under the table's lock, and observers are notified
 * afterwards.
 */
package com.ibm.storage.csm.gui.servlet.table;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

public abstract class CacheObservingTable extends CachedTable
{
  private Logger logger;


  public CacheObservingTable(int numCols, int maxRows)
  {

    super( numCols, maxRows);
    this.logger =
        LoggerFactory.getLogger("ServletLogger", getClass());

  }
  public boolean itemReplacedHandler(Object oldObj, Object object)
  {
    boolean result = false;

    synchronized(this)
    {
      int i = 0;
      int size = mRows.size();
      while(i < size)
      {
        Row row = getRow(i);
        // Every row must have a non-null linked object, or this call throws.
        if(row.getLinkedObject().equals(oldObj))
        {
          Row row2 = buildRowFromLinkedObject(object);
          if(row2 != null)
          {
            row2.setLinkedObject(object);
            // Carries the old row's disabled and selected state into the rebuilt row.
            row2.setDisabled(row.isDisabled());
            row2.setSelected(row.isSelected());
            setRow(row2, i);
          }
          else
          {
            mRows.remove(i);
          }
          result = true;
          // Only the first matching row is replaced or dropped.
          break;
        }
        i++;
      }
    }
    // Runs outside the lock, even when no row matched.
    notifyObservers( 3);
    return result;
  }

  public abstract Row buildRowFromLinkedObject(Object object);

  public void itemRemovedHandler(Object object)
  {
    synchronized(this)
    {
      int size = mRows.size();
      for(int i = 0; i < size; i++)
      {
        Row row = getRow(i);
        if(row.getLinkedObject().equals(object))
        {
          removeRow(row);
          break;
        }
      }
    }
    notifyObservers( 3);

  }
  public void itemAddedHandler(Object object)
  {
    synchronized(this)
    {
      // Passing the object as both old and new refreshes an equal existing row in place rather
      // than adding a duplicate; Java locks are reentrant, so the nested lock is allowed.
      if(!itemReplacedHandler(object, object))
      {
        Row row = buildRowFromLinkedObject(object);
        if(row != null)
        {
          row.setLinkedObject(object);
          addRow(row);
        }
        notifyObservers( 3);
      }
    }
  }
}
