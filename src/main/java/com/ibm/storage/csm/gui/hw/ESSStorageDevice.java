package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ESSInformation;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.system.CacheManager;

import java.util.List;

/**
 * Represents an ESS storage device
 */
public abstract class ESSStorageDevice extends StorageDevice implements Runnable {

    /**
     * The time in milliseconds that path info will be cached for
     */
    private static final long PATH_INFO_LIFETIME = 3 * 60 * 1000L;

    /**
     * The time at which the local instance of path information was created.  A new query will be initiated if the age is out of min
     */
    private long pathCreationTime = 0L;

    /**
     * Indicates when path info is being discovered so that if two users are to request path information
     * on a resource with old data only the first user would actually invoke the work to get new path info.  The second would
     * therefore get the older info which should be deemed an acceptable inaccuracy given that a move function can never happen
     * too quickly.
     */
    private boolean alreadyRunning = false;

    /** The number of clusters found on an ESS device */
    public static final int NUMBER_OF_CLUSTERS = 2;

    /**LSS state info of ESS server */
    private ESSInformation essinfo = null;


    /**
     * Constructor
     *
     * @param _config
     */
    public ESSStorageDevice(ServerConfig _config) {
        // The discovery thread starts before subclass constructors run, so run() may see subclass
        // fields still unset.
        super(_config);
        /** Background this user initiated task */
        Thread t = new Thread(this);
        t.start();
    }

    public String getType() {
        return ESSECConstants.deviceTypeConstant();
    }

    /**
    * Accessors for LSS state information object
    */
    public void setESSInformation(ESSInformation info){

        essinfo = info;

    }

    public ESSInformation getESSInformation(){

        return essinfo;

    }

    public String getSubsystemType() {
        return ESSECConstants.lssConstant();
    }

    /**
     * Gets all of the clusters associated with this storage device.
     *
     * @return All of the clusters associated with this storage device
     */
    abstract public Cluster[] getClusters();

    /**
     * Get all paths mapped to this storage element.
     *
     * @return All of the paths mapped to this storage element.
     */
    public Path[] getPaths() {

        // Refreshing is asynchronous, so this call returns whatever paths are cached now, which
        // may be stale or empty on first use.
        log.entry("getPaths - devid = " + getElementID());

        /** Check first to see if this resources data needs to be updated */
        long age = System.currentTimeMillis() - pathCreationTime;
        log.debug("getPaths", "age is " + age);
        // With pathCreationTime starting at 0, the first call always asks for a refresh; after
        // that, requery happens only when the data is older than 3 minutes (180,000 ms).
        if (age > PATH_INFO_LIFETIME) {
            log.debug("getPaths - devid = " + getElementID(), "Staring path requery due to old age.");
            refreshPathInfo();
        }

        List l = CacheManager.queryForAll(".*(" + getDeviceName() + ").*->.*", ESSPath.class);

        ESSPath[] p = (ESSPath[])l.toArray( new ESSPath[ l.size() ] );

        long t = System.currentTimeMillis();
        for (int i = 0; i < p.length; i++) {
            // Storing each path again with the current time refreshes its cache timestamp.
            CacheManager.store(p[i].getCacheKey(), p[i], t);
        }

        log.exit("getPaths - devid = " + getElementID() + " - found " + l.size() + " paths...");
        return p;
    }

    /**
     * Update path info in a background thread.
     */
    public void refreshPathInfo() {
        // The flag is read and set without synchronization, so two callers can still start two
        // threads; run() checks the flag again on entry.
        if (!alreadyRunning) {
            Thread t = new Thread(this);
            t.start();
        }
    }

    /**
     * Updates the current list of ESSpaths for this ESS device.
     * 
     * Overridden to initiate a discovery operation in the background.
     */
    public void run() {
        log.entry("run - Starting discovery of path information on device " + getElementID() );
        log.debug("run", "alreadyRunning = " + alreadyRunning );

        /** Here the status of the device is checked for "UNKNOWN".  If it's this way it cannot be contacted and should therefore not be attempted. */
        if ( getElementID().indexOf( CSMServer.UNKNOWN_HOST ) >= 0 ) {
            log.exit("run - storage device information is UNKNOWN therefore not discovering.");
            return;
        }

        if (alreadyRunning) {
            log.exit("run - this storage device is already discovering its paths.");
            return;
        }

        alreadyRunning = true;
        // path query status: 1 = starting, 2 = errors, 0 = ok
        setPathQueryStatus(1);

        ESSPathStateResult result = PathHandler.queryForPathsOnDevice(getElementID());

        if (result == null) {
            log.error("run", "Error querying for paths: path result is null");
            setPathQueryStatus(2);
            alreadyRunning = false;
            return;
        }

        // A nonzero result type fails only if no paths came back; partial results with paths are
        // still cached.
        if(result.getResultType() != CmdResult.INFO_RESULT && result.getThePaths() == null){
            log.error("run", "Error querying for paths: " + result.toString());
            setPathQueryStatus(2);
            alreadyRunning = false;
            return;
        }

        setPathQueryStatus(0);
        Object lock = null;

        ESSPath[] thePaths = null;

        /**
         * Update the path information under a lock such that if a lock request comes in while this thread is running
         * a lock cannot be acquired until the entire new list of paths and their help information has been completely written into the cache
         */
        synchronized (CacheManager.requestLockObject()) {
            ESSPathIdentification[] p = result.getThePaths();

            thePaths = new ESSPath[p.length];
            String dName = getDeviceName();

            String key = ".*(" + dName + ").*->.*";
            log.debug("run", "Removing all paths with key: " + key );

            /** First drop the existing list of paths that have this device as an endpoint */
            CacheManager.removeAll(key, ESSPath.class);

            for (int i = 0; i < thePaths.length; i++) {
                thePaths[i] = new ESSPath(p[i]);
                CacheManager.store(thePaths[i].getCacheKey(), thePaths[i]);
            }
        }

        /** time stamp when this list of paths was updated */
        pathCreationTime = System.currentTimeMillis();
        alreadyRunning = false;

        StringBuffer b = new StringBuffer("Found ").append(thePaths.length).append(" paths: ").append(System.getProperty("line.separator"));
        for (int i = 0; i < thePaths.length; i++) {
            if (i != 0) {
                b.append(", ").append(System.getProperty("line.separator"));
            }
            b.append(thePaths[i].toString());
        }

        log.exit("run - " + b.toString());
    }
}
