package com.ibm.ess.api.tools;

/**
 * The Concurrent Refresh Cache.
 * This is something that can provide a cache for multiple threads
 * that lowers the risk of multiple updates on the thread.
 * When notify caching is on, a notify that arrives before a wait
 * is remembered, so the next wait returns at once instead of blocking.
 */
public final class ConcurrentRefreshCache
{
    /**
     * The flag that indicates if this cache should remember
     * notify requests so the next wait is skipped.
     */
    private boolean cacheNotify = false;
    /**
     * The flag to determine if we should perform a wait or not.
     */
    private boolean performWait = true;
    
    /**
     * Blank cache.
     */
    public ConcurrentRefreshCache()
    {
        this.cacheNotify = false;
        this.performWait = true;
    }
    
    /**
     * Build a ConcurrentRefreshCache that can queue up and
     * ignore some notify requests.
     * 
     * @param cacheNotify whether or not to cache notify.
     */
    public ConcurrentRefreshCache(boolean cacheNotify)
    {
        this.cacheNotify = cacheNotify;
        this.performWait = true;
    }
    
    /***
     * Turn the cache on.
     */
    public synchronized void turnCacheNotifyOn()
    {
        this.cacheNotify = true;
    }
    
    /***
     * Turn the cache off.
     */
    public synchronized void turnCacheNotifyOff()
    {
        // Turning caching off leaves the flag as it is, so a notify cached earlier still skips the
        // next wait.
        this.cacheNotify = false;
    }
    
    /***
     * If caching is enabled, make sure the next wait
     * will not be performed.  Just call notify at the 
     * very least to be safe.
     */
    public synchronized void callNotify()
    {
        // With caching off, a notify that comes while no thread is waiting is lost, as with plain
        // Object.notify.
        if(cacheNotify)
        {
            performWait = false;
        }
        
        // Always issued, so a thread already blocked in callWait wakes whether or not the notify
        // is cached.
        this.notify();
    }
    
    /***
     * If caching is enabled, make sure the next wait
     * will not be performed.  Just call notify at the 
     * very least to be safe.
     */
    public synchronized void callNotifyAll()
    {
        if(cacheNotify)
        {
            performWait = false;
        }
        
        this.notifyAll();
    }
    
    /***
     * If the cache is not intact, do the wait.
     * Otherwise, do not do the wait, because the update was called last.
     */
    public synchronized void callWait()
    {
        // A false flag means a notify was cached since the last wait, so this wait is skipped and
        // the call returns at once.
        if(performWait)
        {
            try
            {
                this.wait();
            }
            catch(InterruptedException e)
            {   
                // an interrupt simply ends the wait
            }
        }
        // Reset after every call, whether it was woken, interrupted or skipped, so one cached
        // notify releases only one wait.
        this.performWait = true;
    }
    
    /***
     * If the cache is not intact, do the wait.
     * Otherwise, do not do the wait, because the update was called last.
     * 
     * @param time the maximum time to wait, in milliseconds.
     */
    public synchronized void callWait(int time)
    {
        if(performWait)
        {
            try
            {
                // Object.wait(0) waits with no time limit, and a negative time throws
                // IllegalArgumentException.
                this.wait(time);
            }
            catch(InterruptedException e)
            {   
                // an interrupt simply ends the wait
            }
        }
        
        this.performWait = true;
    }
    
    /***
     * Clear the cache.
     * This is for use in case we want to clear the
     * cache in order to make subsequent waits happen.
     * If the cache is up and we call wait, the wait
     * won't do anything.
     */
    public synchronized void clearCache()
    {
        // Drops a cached notify, so the next callWait blocks.
        this.performWait = true;
    }
    
    /***
     * If we have a cached request, return true, otherwise return false.
     * 
     * @return true if we have a cached refresh call, 
     * false if we are waiting for one.
     */
    public boolean hasCachedRefresh()
    {
        return(!performWait);
    }
}
