package com.ibm.storage.csm.gui.util;

/**
 * Is told when an entry leaves a cache.
 */
public interface CacheEntryListener
{
    /**
     * Called after the entry with the given key was removed.
     */
    public void cacheEntryRemoved(Object key);
}
