package com.ibm.csm.server.hw;

/**
 * ConcurentRefreshCache is a cache that when the notify is called before a wait occurs, the wait will not be performed.
 *
 */
public final class ConcurentRefreshCache {

	/**
	 * When cacheNotify is on, a notify with no waiter is remembered in performWait so the next
	 * callWait returns at once.
	 */
	private boolean cacheNotify = false;
	private boolean performWait = true;
	
	/**
	 * Constructor.
	 */
	public ConcurentRefreshCache() {
		cacheNotify = false;
		performWait = true;
	}
	
	/**
	 * Turn on cache notify.
	 */
	public synchronized void turnCacheNotifyOn() {
		this.cacheNotify = true;
	}
	
	/**
	 * Turn off cache notify.
	 */
	public synchronized void turnCacheNotifyOff() {
		this.cacheNotify = false;
	}
	
	/**
	 * Call notify.
	 */
	public synchronized void callNotify() {
		// set the perform wait flag to false if enabled
		if (cacheNotify)
			performWait = false;
		
		// notify waiting
		notify();
	}

	/**
	 * Call notify all.
	 */
	public synchronized void callNotifyAll() {
		// set the perform wait flag to false if enabled
		if (cacheNotify)
			performWait = false;
		
		// notify all waiting
		notifyAll();
	}
	
	/**
	 * Waits by default for infinite amount of time.
	 */
	public synchronized void callWait() {
		// An interrupt ends the wait silently and is treated like a notify.
		if (performWait) {
			try {
				wait();
			} catch (InterruptedException e) {
				// do nothing
			}
		}
		// set the perform wait flag back to true for next time
		performWait = true;
	}
	
	/**
	 * Waits for at most the given timeout in milliseconds.
	 * 
	 * @param timeout
	 */
	public synchronized void callWait(int timeout) {
		// Returns after the timeout even without a notify; the caller cannot tell which happened.
		if (performWait) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				// do nothing
			}
		}
		// set the perform wait flag back to true for next time
		performWait = true;
	}
	
	/**
	 * Clear the cache.
	 */
	public synchronized void clearCache() {
		// Drops any remembered notify so the next callWait blocks.
		performWait = true;
	}
	
	/**
	 * Returns true is the cache has been notified before callWait.
	 * 
	 * @return boolean
	 */
	public boolean hasCachedRefresh() {
		// Read without the lock, so the value may be stale.
		return (! performWait);
	}
}
