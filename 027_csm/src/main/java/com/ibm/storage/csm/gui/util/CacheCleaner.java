package com.ibm.storage.csm.gui.util;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.util.TimerTask;

/**
 * This class is meant to be used as a TimerTask
 * It cleans up the values in the cache after
 * a predefined amount of milliseconds (this is the 
 * mAge value).
 */
public class CacheCleaner extends TimerTask
{
	/**
	 * Logger used for entry, exit and debug tracing of each run, tagged with this cleaner's name.
	 */
	private Logger logger = (Logger) LoggerFactory.getLogger("ServletLogger", getClass());
	private Cache mCache = null;
	private long mAge = 0;
	private String mName = "Unknown";

	/**
	 * Create a new CacheCleaner to run in a Cache
	 * @param cache Cache that this cleaner runs in
	 * @param age Maximum cache object age in milliseconds
	 * @param name The name of this CacheCleaner
	 */
	public CacheCleaner(Cache cache, long age, String name) {
		mCache = cache;
		mAge = age;
		if (name != null)
		{
			mName = name;
		}
	}
	/**
	 * Go through the cache and clean out all values
	 * that are older than mAge milliseconds
	 */
	public void run() {
		logger.entry("run#" + mName);
		long currentTimestamp = System.currentTimeMillis();
		Object[] keys;
		// Snapshot the entries into an array first so expireData can remove from the table while
		// this loop walks it.
		keys = mCache.mHashtable.values().toArray(new CacheEntry[mCache.mHashtable.size()]);
		logger.debug("run#" + mName, "Examining " + keys.length + " entries");
		for (int i = 0; i < keys.length; i++) {
			// An entry is expired once its age reaches mAge exactly, so an age of 0 expires every
			// entry on each run.
			if (currentTimestamp - ((CacheEntry)keys[i]).getTimestamp() >= mAge) {
				mCache.expireData(((CacheEntry)keys[i]).getKey());
			}
		}
		//Run the garbage collector
		System.gc();
		logger.exit("run#" + mName);
	}
}
