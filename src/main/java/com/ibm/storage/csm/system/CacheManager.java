package com.ibm.storage.csm.system;

import com.ibm.csm.util.thread.ThreadService;
import com.ibm.storage.csm.gui.event.CacheBulkEvent;
import com.ibm.storage.csm.gui.event.CacheElementAddedEvent;
import com.ibm.storage.csm.gui.event.CacheElementChangedEvent;
import com.ibm.storage.csm.gui.event.CacheElementRemovedEvent;
import com.ibm.storage.csm.gui.event.CacheEvent;
import com.ibm.storage.csm.gui.event.EventListener;
import com.ibm.storage.csm.gui.event.EventService;
import com.ibm.storage.csm.gui.hw.ESSPath;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.results.GUIXMLResult;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * CacheManager is a Singleton that provides access to the cache object.  This
 * cache provides several methods for adding elements to it (store methods) and 
 * obtaining elements from it (query and remove).  
 * 
 * <b>Cache Management and Memory Availability</b>
 * The CacheManager utilizes configuration properties for managing the cache
 * and available memory.  
 * <br><br>
 * Any module that is using the cache will need to be a producer or consumer 
 * (aware) of the following variables when managing memory:
 * 
 * <ul>
 * 	<li>cache.cleaner.period=[milliseconds] - time period between each run of
 *      the cache cleaner.  By default, this is set to 60 seconds, which means
 *      that every 60 seconds, the entries older than their maximum age will be
 *      removed</li>
 * 	<li>cache.entry.maxage=[milliseconds] - maximum age of an entry before it
 *      becomes a candidate for memory cleanup.  By default, this value is set
 *      to 300 seconds (5 minutes)</li>
 * 	<li>cache.memory.threshold=[int] - determines the memory usage 
 *      percentage at which aggressive actions will be taken to free up more 
 *      space in the cache.  By default, this is 20 percent and valid values
 *      are within the range of 5-80</li>
 * </ul>
 * 
 * The maximum age can be specified for a specific class as well, keyed by the
 * class name.  This enables the savvy managing of memory use.  For example, if
 * there are tiny, trivial elements in the cache that can go for long periods of
 * time without needing to be accessed, the maximum age value can be lowered to
 * free up memory that is being unnecessarily used.
 */
public final class CacheManager
{
    // Reference to the instance of the cache
    private static CacheManager instance = new CacheManager();
    /**
     * Instance field initialized after the static instance is created, so it is ready before the
     * constructor body runs.
     */
    private Logger log = LoggerFactory.getLogger("CacheLogger", CacheManager.class);

    // Constant for memory threshold - when we reach it, we need to act
    // to push memory usage back down
    private final static String CACHE_THRESHOLD_KEY = "cache.memory.threshold";
    
    // Variable for actual data storage
    private Map cache = Collections.synchronizedMap(new TreeMap());
    
    // Constants for time conversion
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND ;
    
    // Default constant for managing the cache threshold
    private final static float DEFAULT_THRESHOLD = .20f;
    
    // A very useful data structure - This was chosen because it can be sorted
    // according to insertion order, which makes selecting the oldest entries
    // easy (entries at the beginning of the list)
    private LinkedList entryQueue = new LinkedList();
    
    // threshold for cache memory before needing to act
    private float threshold = DEFAULT_THRESHOLD;
    
    // flag to indicate that we've reached the memory threshold and need to
    // take action to minimize the cache size
    private boolean reachedMemoryThreshold = false;
    
    // This is used as a lockObject for the memory calculation
    private Object cacheMemoryLock = new Object();
    
    // Total amount of memory used by the cache (including the additional
    // entries, which can add up)
    private long cacheMemoryUsed = 0;
    
    // serialized size of objects, cached per class name
    private static Hashtable objectSizes = new Hashtable();
    
    // The default purge period for removing older elements in the cache
    private static final long DEFAULT_CACHE_CLEANER_PERIOD = 1 * MINUTE; //60 seconds
    // The default maximum time that an entry in the cache can be before we consider it stale
    private static final long DEFAULT_MAX_CACHE_ENTRY_AGE = 5 * MINUTE; // 5 minutes
    // The actual purge period, which is used to set the schedule of the cache cleaner
    private long cacheCleanerPeriod = DEFAULT_CACHE_CLEANER_PERIOD;
    // The actual maximum time that an entry can be in the cache before we consider it stale
    private long maximumCacheEntryAge = DEFAULT_MAX_CACHE_ENTRY_AGE; // 5 minutes
    
    // constants for kilobyte and megabyte - to determine memory used in MB
    private static final long BYTES_IN_KILOBYTE = 1024;
    private static final long BYTES_IN_MEGABYTE = BYTES_IN_KILOBYTE * 1024;
    
    // Reference to cache cleaner thread
    private Timer cacheCleanerTimer = null;
    
    // Cache Settings
    private Properties cacheProperties = new Properties();
    private final static String CACHE_CONFIG_FILE = "properties/csmGuiCache.properties";
    
    // The following objects are used when determining object sizes
    private ByteArrayOutputStream arrayOut = null;
    private ObjectOutputStream out = null;
    private final static int SIZE_OF_CACHE_BUFFER_LEN = 1000;
    
    // Cache Listeners
    private final static Hashtable registeredListeners = new Hashtable();
    
    /**
     * Equality, hash and ordering use cacheKey alone, so a throwaway entry built from just a key
     * finds the stored one.
     */
    public class CacheEntry implements Comparable {
        
        String cacheKey = "";
        long accessTime = 0;
        long maxAge = -1;
        int size = -1;
        
        /**
         * This constructor creates a new CacheEntry for use in the cache
         * 
         * @param ky - a unique identifier for the entry
         * @param accessTime 
         * @param age
         * @param sizeOf
         */
        public CacheEntry(String ky, long accessTime, long age, int sizeOf) {
            cacheKey = ky;
            this.accessTime = accessTime;
            maxAge = age;
            this.size = sizeOf;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        public int hashCode() {
            return cacheKey.hashCode();
        }
        
        /**
         * Non-CacheEntry objects are compared by their toString, with the order reversed.
         */
        public int compareTo(Object other) {
            
            if (other == null)
                return -1;
            
            if (!(other instanceof CacheEntry))
                return other.toString().compareTo(this.toString());
            
            return this.cacheKey.compareTo(((CacheEntry)other).cacheKey);
        }
        
        public int getSize() {
            return this.size;
        }
        
        public boolean equals(Object other) {
            
            if (other instanceof CacheEntry) {
                
                CacheEntry otherEntry = (CacheEntry)other;
                
                return this.cacheKey.equals(otherEntry.cacheKey);
            }
            
            return false;
        }
    }
    
    private CacheManager() {
        
        // These defaults give both classes a maximum age of Long.MAX_VALUE, so stale-data passes
        // never evict them; the config file loaded next may override them.
        cacheProperties.put(ESSPath.class.getName(),
                String.valueOf(Long.MAX_VALUE));
        cacheProperties.put(GUIXMLResult.class.getName(),
                String.valueOf(Long.MAX_VALUE));
        
        try {
            // A missing or unreadable file leaves the defaults above in place.
            cacheProperties.load(new FileInputStream(CACHE_CONFIG_FILE));
        } catch (IOException ie) {
            //this is a failsafe - not the end of the world so far
            //we're just using default values - ioException fail on start
            //isn't a concern as the cache manager is the first thing the
            //app creates
        }

        cacheCleanerPeriod = getLongValueFromConfig("cache.cleaner.period",
                DEFAULT_CACHE_CLEANER_PERIOD);
        
        maximumCacheEntryAge =  getLongValueFromConfig("cache.entry.maxage",
                DEFAULT_MAX_CACHE_ENTRY_AGE);
        
        try {
            
            String memThreshold = cacheProperties.getProperty(CACHE_THRESHOLD_KEY);
            
            if (memThreshold != null) {
                
                int loadInt = Integer.parseInt(memThreshold);
                
                // Values outside 5..80 are ignored silently and the 0.20 default stays; e.g. 35
                // becomes 0.35.
                if (loadInt >= 5 && loadInt <= 80) {
                    threshold = loadInt / 100f;
                    log.debug("CacheManager()", "Loaded threshold as: " + threshold);
                }
            } 
        } catch (Exception e) {
            log.error("CacheManager()", "Unable to load custom cache threshold - " +
                    "using default of " + DEFAULT_THRESHOLD, e);
        }
        
        log.debug("CacheManager()", "CacheCleanerPeriod = " + cacheCleanerPeriod +
                ", MaximumCacheEntryAge = " + maximumCacheEntryAge);
        
        // Daemon timer, so the cleaner does not keep the JVM alive; first run after one period,
        // then every period.
        this.cacheCleanerTimer = new Timer(true);
        this.cacheCleanerTimer.schedule(new CacheCleaner(), cacheCleanerPeriod,
                cacheCleanerPeriod);
    }
    
    private long getLongValueFromConfig(String key, long defaultValue) {
        
        long retVal;
        try {
            // A missing key gives null and parseLong throws, so any absent or malformed value
            // falls back to the default.
            retVal = Long.parseLong(cacheProperties.getProperty(key));
        } catch (Exception e) {
            retVal = defaultValue;
        }
        
        return retVal;
    }
    
    /**
     * A per-class entry in the config, keyed by the fully qualified class name, overrides the
     * global maximum age.
     */
    private long getMaximumEntryAge(Class clazz) {
        
        return getLongValueFromConfig(clazz.getName(), maximumCacheEntryAge);
    }
    
    public static void stopCacheCleaner() {
        instance.cacheCleanerTimer.cancel();
    }
    
    /**
     * 
     * @return
     */
    public static Object requestLockObject() {
        // Every mutation synchronizes on this map; callers can hold it to make several operations
        // atomic.
        return instance.cache;
    }
    
    public static void store(String key, Serializable serializeObj) {
        store(key, serializeObj, System.currentTimeMillis());
    }
    
    public static void store(String entryKey, Serializable object, long accessTime) {
        long maxAge = instance.getMaximumEntryAge(object.getClass());
        
        // Measured outside the lock; this may serialize the object, which can be slow.
        int sizeOf = sizeOf(object);
        
        CacheEntry entry = instance.new CacheEntry(entryKey, accessTime,
                maxAge, sizeOf);
        
        Serializable old = null;
        instance.log.debug("store", entryKey);
        
        synchronized (CacheManager.requestLockObject()) {
            
            // Removed first so the map keeps the new entry with its fresh access time.
            old = (Serializable) instance.cache.remove(entry);
            instance.cache.put(entry, object);
            
            instance.malloc(sizeOf);
            // A replaced key's earlier queue element is dropped before the new one is added; a new
            // key has none, since every removal from the cache also removes it from the queue.
            if (old != null)
                instance.entryQueue.remove(entry);
            instance.entryQueue.addLast(entry);
        }
        
        // The old value's size is freed only when one was replaced, keeping cacheMemoryUsed
        // balanced against the malloc above.
        if (old != null) {
            
            instance.free(sizeOf(old));
            
            fireEvent(new CacheElementChangedEvent(old, object));
            
        } else {
            fireEvent(new CacheElementAddedEvent(object));
        }
    }
    
    public static void store(String[] keys, Serializable[] objects) {
        store(keys, objects, System.currentTimeMillis());
    }
    
    /**
     * This method store( keys, objects, accessTime )
     * 
     * @param keys
     * @param objects
     * @param accessTime
     */
    public static void store(String[] keys, Serializable[] objects,
            long accessTime) {
        
        // Null, empty or mismatched-length arrays are ignored silently.
        if (objects == null || objects.length == 0 || keys == null ||
                keys.length == 0 || keys.length != objects.length)
            return;
        
        Serializable old = null;
        // Age and size are taken from objects[0] only and applied to every element, on the
        // assumption that the batch holds one class.
        long age = instance.getMaximumEntryAge(objects[0].getClass());
        
        ArrayList eventList = new ArrayList(objects.length);
        
        int sizeOfObject = sizeOf(objects[0]);
        
        synchronized (CacheManager.requestLockObject()) {
            
            for (int i = 0; i < objects.length; i++) {
                
                CacheEntry entry = instance.new CacheEntry(keys[i],
                        accessTime, age, sizeOfObject);
                
                old = (Serializable) instance.cache.remove(entry);
                instance.cache.put(entry, objects[i]);
                
                instance.malloc(sizeOfObject);
                if (old != null)
                    instance.entryQueue.remove(entry);
                instance.entryQueue.addLast(entry);
                
                if (old != null) {
                    
                    instance.free(sizeOf(old));
                    
                    eventList.add(new CacheElementChangedEvent(old, objects[i]));
                    
                } else {
                    
                    eventList.add(new CacheElementAddedEvent(objects[i]));
                }
            }
        }
            
        // One bulk event for the whole batch, fired after the lock is released.
        if (!eventList.isEmpty())
            fireEvent(new CacheBulkEvent(eventList));
    }
    
    /**
     * This method getObject(String key)
     * 
     * @param key
     * @return
     */
    public static Object getObject(String key) {
        
        // The entry is only a lookup key; age, time and size are ignored by equals and compareTo.
        CacheManager.CacheEntry entry = instance.new CacheEntry(key, 0, 0, -1);
        
        // get entry
        return instance.cache.get(entry);
    }
    
    /**
     * This method queryForAll(query)
     * 
     * @param query - regular expression pattern string
     * @return
     */
    public static List queryForAll(String query) {
        
        return regularExpressionSearch(Pattern.compile(query), null, false);
    }
    
    /**
     * This method queryForAll(query)
     * 
     * @param pattern - regular expression pattern
     * @return
     */
    public static List queryForAll(Pattern pattern) {
        
        return regularExpressionSearch(pattern, null, false);
    }
    
    /**
     * This method queryForAll(String query, Class clazz)
     * 
     * @param query
     * @param clazz
     * @return
     */
    public static List queryForAll(String query, Class clazz) {
        
        return regularExpressionSearch(Pattern.compile(query), clazz, false);
    }
    
    /**
     * This method queryForAll(query, Class clazz)
     * 
     * @param pattern
     * @param clazz
     * @return
     */
    public static List queryForAll(Pattern pattern, Class clazz) {
        
        return regularExpressionSearch(pattern, clazz, false);
    }
    
    public static List removeAll(String query) {
        instance.log.entry("removeAll(String) - regex = " + query);
        List list = regularExpressionSearch(Pattern.compile(query), null, true);
        instance.log.exit("removeAll(String) - regex = " + query);
        return list;
    }
    
    public static List removeAll(String query, Class clazz) {
        instance.log.entry("removeAll(String, Class) - regex = " + query);
        List list = regularExpressionSearch(Pattern.compile(query), clazz, true);
        instance.log.exit("removeAll(String, Class) - regex = " + query);
        return list;
    }
    
    public static List removeAll(Pattern pattern) {
        instance.log.entry("removeAll(Pattern) - pattern = " + pattern.toString());
        List list = regularExpressionSearch(pattern, null, true);
        instance.log.exit("removeAll(Pattern) - pattern = " + pattern.toString());
        return list;
    }
    
    public static List removeAll(Pattern pattern, Class clazz) {
        instance.log.entry("removeAll(Pattern, Class) - pattern = " + pattern.toString());
        List list = regularExpressionSearch(pattern, clazz, true);
        instance.log.exit("removeAll(Pattern, Class) - pattern = " + pattern.toString());
        return list;
    }
    
    
    /**
     * This method get(String key)
     * 
     * @param key
     * @return
     */
    public static Object get(String key) {
        return instance.cache.get(instance.new CacheEntry(key, 0, 0, -1));
    }
    
    /**
     * This method remove(key)
     * 
     * @param key
     */
    public static Object remove(String key) {
        
        Object deleted = remove_NoEvents(key);
        
        if (deleted != null)
            fireEvent(new CacheElementRemovedEvent(deleted));
        
        return deleted;
    }
    
    private static Object remove_NoEvents(String key) {
        
        Serializable removedObject = null;
        
        synchronized (instance.cache) {
            
            CacheManager.CacheEntry entry = 
                instance.new CacheEntry(key, 0, 0, -1);
            
            removedObject = (Serializable) instance.cache.remove(entry);
            
            // get entry from the queue
            instance.entryQueue.remove(entry);
            
            // Frees the size measured now for the removed value's class; that cached size matches
            // what was allocated for the same class.
            if (removedObject != null) // get it's size and remove it
                instance.free(sizeOf(removedObject));
        }
        
        return removedObject;
    }
    
    /**
     * Frees the size recorded on the given entry, so the entry passed in must be the stored one or
     * carry its size.
     */
    private static Object remove_NoEvents(CacheEntry entry) {
        
        Serializable removedObject = null;
        
        synchronized (instance.cache) {
            
            removedObject = (Serializable) instance.cache.remove(entry);
            
            // get entry from the queue
            instance.entryQueue.remove(entry);
            
            if (removedObject != null) // get it's size and remove it
                instance.free(entry.getSize());
        }
        
        return removedObject;
    }
    
    private static List regularExpressionSearch(Pattern pattern, Class clazz, boolean remove) {
        
        instance.log.entry("regularExpressionSearch - querying cache using query: " +
                pattern.pattern());
        
        List results = new ArrayList();
        List entriesToRemove = null;
        
        synchronized (instance.cache) {
            
            entriesToRemove = new ArrayList();
            
            Iterator iterator = instance.cache.keySet().iterator();
            
            while (iterator.hasNext()) {
                
                CacheEntry entry = (CacheEntry) iterator.next();
                
                if (pattern.matcher(entry.cacheKey).matches()) {
                    
                    // Matching uses matches(), so the pattern must cover the entire key, not just
                    // part of it.
                    Object value = instance.cache.get(entry);
                    
                    if ((clazz != null &&
                            clazz.isInstance(value)) ||
                            clazz == null) {
                        
                        results.add(value);
                        
                        // Collected even when not removing; the list is used only in the removal
                        // step below.
                        entriesToRemove.add(entry);
                    }
                }
            }
            
            ArrayList eventList = new ArrayList(entriesToRemove.size());
            iterator = entriesToRemove.iterator();
            
            if (remove) {
                
                while (iterator.hasNext()) {
                    
                    CacheEntry entry = (CacheEntry) iterator.next();
                    
                    Object value = instance.cache.get(entry);
                    
                    instance.log.debug("regularExpressionSearch", "removing " + 
                            entry.cacheKey + " = " + value.toString());
                    
                    // Removed through a second list, because deleting from the map during the key
                    // iteration would throw ConcurrentModificationException.
                    remove_NoEvents(entry);
                    
                    eventList.add(new CacheElementRemovedEvent(value));
                }
            }
            
            if (!eventList.isEmpty()) {
                // Fired while still holding the cache lock, unlike store, so listeners are
                // dispatched within the lock.
                fireEvent(new CacheBulkEvent(eventList));
            }
            
            instance.log.exit("regularExpressionSearch - found " + results.size() +
            " objects in the cache.");
        }
        
        return results;
    }
    
    private static List queryForStaleData(Pattern p) {
        
        List results = new ArrayList();
        
        // while not in memory shortage, need to purge any old or unused
        // entries to keep memory healthy
        ArrayList eventList = new ArrayList();
        
        List deletionList = null;
        
        synchronized (instance.cache) {
            
            deletionList = new ArrayList();
            Set set = instance.cache.keySet();
            
            long current = System.currentTimeMillis();
            
            Iterator iterator = set.iterator();
            
            while (iterator.hasNext()) {
                
                CacheEntry entry = (CacheEntry) iterator.next();
                
                // An entry stays while its age since the access time is under maxAge; e.g. stored
                // at t=0 with maxAge 300000, it goes at the first pass at or after t=300000.
                if (current - entry.accessTime < entry.maxAge)
                    continue;
                
                if (!p.matcher(entry.cacheKey).matches())
                    continue;
                
                Object obj = instance.cache.get(entry);
                
                results.add(obj);
                deletionList.add(entry);
                
                instance.log.debug("queryForStaleData", "removing " + entry.cacheKey +
                        " = " + obj.toString());
                
                // Removes through the key set's own iterator, which is the only safe way to delete
                // during this iteration.
                iterator.remove();
                
                instance.entryQueue.remove(entry);
                
                // The size is freed only when the stored value is non-null.
                if (obj != null)
                    instance.free(entry.getSize());
                
                eventList.add(new CacheElementRemovedEvent(obj, true));
            }
        }
        
        if (!eventList.isEmpty())
            fireEvent(new CacheBulkEvent(eventList));
        
        return results;
    }
    
    private static List reduceCacheMemoryUsage() {
        
        List removedEntries = null;
        
        synchronized (instance.cache) {
            
            instance.log.debug("reduceCacheMemoryUsage", "Removing all entries in entry" +
                    " queue.");
            
            removedEntries = new ArrayList();
            // Takes every queued element, so a threshold hit empties the whole cache rather than
            // just the oldest part.
            int numToRemove = instance.entryQueue.size();
            CacheEntry entry = null;
            
            long time = -1;
            int counter = 0;
            Object object = null, previousObject = null;
            Iterator iterator = null;
            
            instance.log.debug("reduceCacheMemoryUsage", "Found " +
                    instance.entryQueue.size() + " elements");
            
            iterator = instance.entryQueue.iterator();
            
            while (counter < numToRemove) {
                
                entry = (CacheEntry) iterator.next();
                
                time = entry.accessTime;
                
                removedEntries.add(entry);
                
                counter++;
            }
            
            instance.log.debug("reduceCacheMemoryUsage", "Looking for additional timestamps" +
                    " that match the last entry...");
            
            // Since the loop above consumed the whole queue, this finds nothing further and
            // time-matching never adds entries.
            entry = iterator.hasNext() ? (CacheEntry) iterator.next() : null;
            
            while (entry != null && entry.accessTime == time) {
                
                removedEntries.add(entry);
                
                entry = iterator.hasNext() ? (CacheEntry) iterator.next() : null;
            }
            
            instance.log.debug("reduceCacheMemoryUsage", "Determined which ones to " +
                    "remove, now removing them...");
            
            ArrayList eventList = new ArrayList(removedEntries.size());
            
            ListIterator listIterator = removedEntries.listIterator();
            
            while (listIterator.hasNext()) {
                
                entry = (CacheEntry) listIterator.next();
                
                if (entry != null && entry.cacheKey != null) {
                    
                    Object remove = instance.cache.get(entry);
                    
                    // not using remove() because we may be over the threshold
                    remove_NoEvents(entry);
                    
                    eventList.add(new CacheElementRemovedEvent(remove, true));
                }
            }
            
            if (!eventList.isEmpty())
                fireEvent(new CacheBulkEvent(eventList));
            
            instance.log.debug("reduceCacheMemoryUsage", "Now done flushing cache...");
        }
        
        return removedEntries;
    }
    
    private static void fireEvent(CacheEvent event) {
        
        long startTime = System.currentTimeMillis();
        
        ArrayList listenerList = new ArrayList(10);
        
        Enumeration enumeration = registeredListeners.keys();
        
        Class currentClass = null;
        
        List list = null;
        
        while (enumeration.hasMoreElements()) {
            
            currentClass = (Class) enumeration.nextElement();
            
            // A listener gets an event only when the element is an instance of its registered
            // class, subclasses included.
            if (currentClass.isInstance(event.getElement())) {
                
                list = (List) registeredListeners.get(currentClass);
                
                listenerList.addAll(list);
            }
        }
        
        // Listeners are copied to an array so that registration changes during dispatch do not
        // disturb it.
        EventService.postEvent((EventListener[]) listenerList
                .toArray(new EventListener[0]), event);
        
        instance.log.debug("fireEvent", "Time to fire event: " +
                (System.currentTimeMillis() - startTime) + " ms");
    }
    
    public static void addCacheListener(EventListener listener, Class forObject) {
        
        List list = (List) registeredListeners.get(forObject);
        
        if (list == null) {
            list = new ArrayList();
            // Check-then-put on the shared Hashtable is not atomic across the two calls, and the
            // ArrayList itself is not synchronized.
            registeredListeners.put(forObject, list);
        }
        
        list.add(listener);
    }
    
    public static void removeCacheListener(EventListener listener) {
        // Removes the listener from the list of every registered class.
        Enumeration enumeration = registeredListeners.elements();
        
        while (enumeration.hasMoreElements())
            ((List) enumeration.nextElement()).remove(listener);
    }
    
    public static void removeCacheListener(EventListener listener, Class forObject) {
        
        List list = (List) registeredListeners.get(forObject);
        
        if (list == null)
            return;
        
        list.remove(listener);
    }
    
    private static int sizeOf(Serializable object) {
        
        if (object == null) {
            return 0;
        }
        
        int size;
        
        long startTime = System.currentTimeMillis();
        
        String className = object.getClass().getName();
        
        Integer sizeOfObj = (Integer) objectSizes.get(className);
        
        if (sizeOfObj != null) {
            
            instance.log.debug("sizeOf", className + " has size of: " +
                    sizeOfObj.toString() + " (cached)");
            
            // Cached per class, so later objects of the same class are never measured again, even
            // when they differ.
            return sizeOfObj.intValue();
        }
        
        size = -1;
        
        try {
            
            if (instance.arrayOut == null)
                instance.arrayOut = new ByteArrayOutputStream(
                        SIZE_OF_CACHE_BUFFER_LEN);
            
            if (instance.out == null)
                instance.out = new ObjectOutputStream(instance.arrayOut);
            
            // The shared ObjectOutputStream keeps handle references across calls, so an object it
            // has already seen can serialize to a short back-reference. It is not synchronized
            // across threads.
            instance.out.writeObject(object);
            
            byte[] toBytes = instance.arrayOut.toByteArray();
            size = toBytes.length;
            
            // we found the size of the object - cache it for later lookup
            objectSizes.put(className, new Integer(size));
            
            instance.log.debug("sizeOf", className + " has size of: " + size);
            
            long endTime = System.currentTimeMillis();
            
            instance.log.debug("sizeOf", "Took " + (endTime - startTime) + " ms.");
            
            // Resetting only the byte buffer leaves the stream's header out of later measurements,
            // so only the first measurement includes it.
            instance.arrayOut.reset();
        }
        
        catch (Exception e) {
            
            instance.log.error("sizeOf", "Encountered the following error while " +
                    "determining object size: ", e);
        }
        
        // On failure -1 is returned and not cached, so malloc then lowers cacheMemoryUsed by one.
        return size;
    }
    
    private void malloc(int size) {
        
        synchronized (cacheMemoryLock) {
            cacheMemoryUsed += size;
        }
    }
    
    private void free(int size) {
        
        synchronized (cacheMemoryLock) {
            cacheMemoryUsed -= size;
        }
    }
    
    private long getCurrentMemoryUsage() {
        
        long memory;
        
        synchronized (cacheMemoryLock) {
            memory = cacheMemoryUsed;
        }
        
        return memory;
    }
    
    private boolean hasMemoryUsageReachedThreshold() {
        
        // The return value is discarded.
        Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        long used = getCurrentMemoryUsage();
        
        // Return true if the usage is more then the threshold
        float usage = (float) (used / (total * 1.0));
        
        log.debug("hasMemoryUsageReachedThreshold()", "totalMem = " +
                total + ", cache = " + decForm.format(usage) + ", " +
                "threshold = " + decForm.format(threshold));
        
        return usage >= threshold;
    }
    
    private final static DecimalFormat decForm = new DecimalFormat("00.00%");

    //when threshold hit - clean out cache entirely, start over
    public class CacheCleaner extends TimerTask {
        
        public void run() {
            
            // does this need to be approximated instead?
            reachedMemoryThreshold = hasMemoryUsageReachedThreshold();
            
            log.debug("run", "reachedMemoryThreshold = " + reachedMemoryThreshold);
            
            long memoryBeforePurge = getCurrentMemoryUsage();
            
            log.debug("run", "**************** RUNNING CACHE CLEANER ****************");
            
            List list = null;
            
            if (reachedMemoryThreshold) {
                // if we're past memory threshold, must take drastic action, or you'll
                // just repeat this crap again in a few seconds anyway.
                list = reduceCacheMemoryUsage();
                
            } else {
                // while not in memory shortage, need to purge any old or unused
                // entries to keep memory healthy
                list = queryForStaleData(Pattern.compile(".*+"));
            }
            
            long memoryAfterPurge = getCurrentMemoryUsage();
            
            long freedMemory = memoryBeforePurge - memoryAfterPurge;
            
            String memUsed = ((float) (memoryAfterPurge / (BYTES_IN_MEGABYTE * 1.0))) +
            "";
            
            log.debug("run", "Removed " + list.size());
            log.debug("run", new StringBuffer("Thread Service Statistics:\n").
                    append(ThreadService.getThreadServiceStatistics())
                    .toString());
            log.debug("run", "************ FINISHED RUNNING CACHE CLEANER *********** - " +
                    "CacheSize = " + memoryAfterPurge + ", freed memory this pass = " +
                    freedMemory);
            
            log.debug("run", "reachedMemoryThreshold = " + reachedMemoryThreshold);
            
            reachedMemoryThreshold = false;
        }
    }
}
