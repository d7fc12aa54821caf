package com.ibm.storage.ess.ni.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This list stores objects and remembers how long they have been in the list. 
 * When a certain amount of time passes (defined by a timeout value), the object
 * is removed from the list.   
 */
public class NITimedList
{  
  /**
   * If the list stays empty for this long, the watchdog thread ends. add starts a new one when it
   * finds the thread dead.
   */
  private static final long WATHCDOG_IDEL_TIMEOUT = 600000; // ten minutes
  
  private List innerList = new ArrayList();
  private Thread watchdog;

  /**
   * Start the watchdog thread that removes expired entries from the list. 
   */
  private void startWatchdogThread()
  {
    watchdog = new Thread(new Runnable()
      {
        public void run()             
        {   
          // The thread holds the list's monitor except while in wait, so expiry never runs at the
          // same time as the synchronized methods.
          synchronized (NITimedList.this)
          {
            while (true)
            {
              // Calculate the timeout.
              // 1. Find the entry in the list that's first to expire.
              // 2. Timeout when it expires.
              long timeout = WATHCDOG_IDEL_TIMEOUT;
              
              for (Iterator it = innerList.iterator(); it.hasNext(); /* no action */)
              {
                NITimeStampedWrapper entry = (NITimeStampedWrapper)(it.next());
                // An entry that has already expired gives a negative delta. The wait is then
                // timeout+100, and it must stay positive, because a value below 0 makes wait
                // throw.
                long delta = entry.timeOfExpiration - System.currentTimeMillis();
                timeout = (timeout > delta) ? delta : timeout;
              }
              
              // helper for waiting ten minutes if list is empty.
              long time = -1;
              if(innerList.size() == 0)
              {
                time = System.currentTimeMillis() + WATHCDOG_IDEL_TIMEOUT;
              }
              
              
              // Sleep until we need to wakeup.          
              try
              {
                // The extra 100 ms matches the 100 ms removed in add, so the wake-up lands after
                // the expiry time.
                NITimedList.this.wait(timeout+100);
              }
              catch (InterruptedException ex)
              {
                // No big deal.  Just continue processing.
              }
              
              // stop if the list stayed empty for the whole idle timeout
              if((innerList.size() == 0) && (time != -1) && (System.currentTimeMillis() >= time))
              {
                 return;
              }
              // Remove all expired entries from the internal list.
              for (Iterator it = innerList.iterator(); it.hasNext(); /* no action */)
              {
                NITimeStampedWrapper entry = (NITimeStampedWrapper)(it.next());
                if(System.currentTimeMillis() >= entry.timeOfExpiration)
                {
                  it.remove();
                }
              }
            }
          }          
        }
      },
      NITimedList.this+"(Watchdog)"   // Name of the thread.
    );      
    watchdog.setDaemon(true); 
    watchdog.start();
  }
  
  synchronized public boolean add(Object o, long timeout)
  {
    if ((watchdog == null) || (watchdog.isAlive() == false))
    {
      startWatchdogThread();
    }
       
    // timeout is handed to the wrapper, and the matching 100 ms is added back to the watchdog's
    // wait.
    timeout = Math.max(0, timeout-100);    // Adjust timeout to be smaller, since we are putting it on object
      
    boolean rc = innerList.add(new NITimeStampedWrapper(o, timeout));
    
    // Wakes the watchdog so it can recompute its wait for the new entry.
    notify();
    
    return rc;    
  }
  
  synchronized public boolean remove(Object o)
  {
    int index = indexOf(o);
    
    if (index != -1)
    {
      innerList.remove(index);
      
      notify();
      
      return true;
    }
    
    return false;      
  }
  
  synchronized public Object get(int index)
  {
    NITimeStampedWrapper w = (NITimeStampedWrapper)(innerList.get(index));
    
    return w.o;
  }
  
  synchronized public boolean contains(Object o)
  {
    return (indexOf(o) != -1);
  }
  
  synchronized public int indexOf(Object o)
  {
    int i = 0;
    for (Iterator it = innerList.iterator(); it.hasNext();++i)
    {
      NITimeStampedWrapper w = (NITimeStampedWrapper)(it.next());
      
      // Null entries are matched by identity and others by equals, like List.indexOf.
      if (o == null)
      {
        if (w.o == null)
        {
          return i;
        }
      }
      else if (o.equals(w.o))
      {
        return i;
      }
    }
    
    return -1;
  }
  
  synchronized public void clear()
  {
    innerList.clear();
    notify();
  }
  
}
