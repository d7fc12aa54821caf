package com.ibm.ess.api.tools;

/**
 * The <code>ConcurrentRefreshCache</code> class is a class that is used to
 * provide a cache for notify and wait.
 * <p>
 * This class is used to avoid the built-in problem in java where a
 * <code>notify</code> call is performed before a <code>wait</code> call is
 * done causing the <code>wait</code> call to wait forever that was waiting
 * for the <code>notify</code> call.
 * <p>
 * To use this class just call the <code>notify</code> and <code>wait</code>
 * methods of this class rather then the <code>Thread</code> class
 * 
 */
final public class ConcurrentRefreshCache 
{
  /**
   * If this flag is set to true then the cache of the refreshing calls will be turned on. To
   * turn this on you need to perform the following code:
   * 
   * <code>
   * 
   *   synchronized (concurrentRefreshCacheObject)
   *   {
   *   	concurrentRefreshCacheObject.turnCacheNotifyOn();
   *   	 
   *   	// your command that will invoke the other thread to perform a refresh 
   *   	// and call the callNotify method.
   * 	 
   *   	concurrentRefreshCacheObject.clearCache();
   *   	concurrentRefreshCacheObject.callWait();
   *   }
   *  
   * </code>
   */
  private boolean cacheNotify = false;
  
  /**
   * Used to flag to the wait method if the call to callWait should wait.
   */
  private boolean performWait = true;
  
  
  /**
   * Constructor to create a new object to handle wait/notify processing.
   * <p>
   * This will default the cacheNotify to false
   */
  public ConcurrentRefreshCache()
  {
	this.cacheNotify = false;
	this.performWait = true;
  }
  
  /**
   * Constructor to create a new object to handle wait/notify processing.
   * <p>
   * The cacheNotify flag will be set to what is passed into the constructor.
   * 
   * @param cacheNotify  if true then will turn on the cache notify otherwise
   *                     will set it off.
   */
  public ConcurrentRefreshCache(boolean cacheNotify)
  {
	this.cacheNotify = cacheNotify;
	this.performWait = true;
  }
  
  /**
   * Used to turn on the caching. This is used to be done before a 
   * command is issued that is to cause the notify to be issued. 
   * <p>
   * To use this method just see the example code shown earlier in
   * the description for this class. 
   */
  public synchronized void turnCacheNotifyOn()
  {
	// Turn this on before issuing the command that leads to callNotify, or a notify sent before
	// callWait is reached is lost.
	this.cacheNotify = true;
  }

  /**
   * Used to turn off the caching.
   * <p>
   * To use this method just see the example code shown earlier in
   * the description for this class. 
   */
  public synchronized void turnCacheNotifyOff()
  {
	this.cacheNotify = false;
  }
  
  /**
   * Calls the <code>notify</code> method after setting the caching
   * flag if specified.
   */
  public synchronized void callNotify()
  {
	if (this.cacheNotify == true)
	{
	  // With caching on, a notify that arrives before the waiter reaches callWait is remembered
	  // here, so the next callWait returns without blocking instead of missing it.
	  this.performWait = false;
	}
    this.notify();
  }

  /**
   * Calls the <code>notifyAll</code> method after setting the caching
   * flag if specified.
   */
  public synchronized void callNotifyAll()
  {
	// Same caching rule as callNotify; the remembered notify still satisfies only one later
	// callWait.
	if (this.cacheNotify == true)
	{
	  this.performWait = false;
	}
    this.notifyAll();
  }

  /**
   * Calls the <code>wait</code> method if caching was not performed.
   */
  public synchronized void callWait()
  {
	// There is at most one wait and no retry loop, so an interrupt or any wakeup ends it just as a
	// notify would.
	if (this.performWait == true)
	{
	  try
	  {
        this.wait();  
	  }
	  catch (InterruptedException e)
	  {
	    // nothing
	  }  	
	}
	// Resetting means each cached notify releases exactly one callWait.
	this.performWait = true;
  }
  
  /**
   * Used to wait and timeout after the given number of mili-seconds.
   * <p>
   * To utilize this method you must check if a timeout occured by checking
   * the return code of this method. If this method returns <code>true</code>
   * then the method was notified of a response. Otherwise, a timeout occured
   * and the method simply timedout.
   * 
   * @param timeout number of miliseconds to wait before timing out.
   * 
   * @return <code>true</code> if the method was notified of a response otherwise
   * 		 <code>false</code> for timeout. If the method returns <code>false</code>
   * 		 then the caller should understand that some sort of cleanup is most
   * 		 likely required as a notify may have been missed.
   */
  public synchronized boolean callWait(int timeout)
  {
	if (this.performWait == true)
	{
	  try
	  {
	    this.wait(timeout);  
	  }
	  catch (InterruptedException e)
	  {
		// nothing for now
	  }  	
	}
	try
	{
		// The result is read before the finally block resets the flag. It is true only when a
		// notify arrived while caching was on, so with caching off a notified wait still returns
		// false.
		return !(this.performWait);
	}
	finally
	{
		this.performWait = true;
	}
  }
  
  /**
   * Clears the caching information so that any new calls of wait will
   * properly be performed.
   */
  public synchronized void clearCache()
  {
	// Discards a notify cached earlier, so it cannot release a wait meant for the next refresh.
	this.performWait = true;
  }
  
  /**
   * Checks to see if a cached <code>notify</code> call was received
   * by this waiting caller.
   * <p>
   * If this method results with a false response then the caller should understand that
   * some sort of cleanup is most likely required as a notify may have been missed. 
   * 
   * @return <code>true</code> if a cached <code>notify</code> was received
   * 		 <code>false</code> if there no cached <code>notify</code> was received.
   */
  public boolean hasCachedRefresh()
  {
	  // True from a cached notify until the next callWait or clearCache.
	  return ! this.performWait;
  }
}
