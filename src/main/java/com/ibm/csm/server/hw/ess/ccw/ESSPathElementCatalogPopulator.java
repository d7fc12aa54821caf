package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.ha.HaManager;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.hw.ess.db.ESSPathManagement;
import com.ibm.csm.server.hw.ess.db.ESSPathNotFoundException;
import com.ibm.csm.server.hw.ess.db.ESSPathUpdateException;
import com.ibm.csm.server.log.HWLog;
import com.ibm.csm.server.log.RMLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ElementCatalogPopulator implementation for the ESS device client.  This class will populate the element
 * catalog of RM ESS paths into CSM element catalog. 
 * 
 * @see com.ibm.csm.server.hw.ElementCatalogPopulator
 * 
 */
final class ESSPathElementCatalogPopulator extends ElementCatalogPopulator {
	
	// Flag used to determine if the initial population has been performed.
	private boolean hasInitialized = false;
	// Number of millisecondes to wait after HA failover before calling to
	// an ESS HMC so the infrastructure will get setup
	private static final int WAIT_BEFORE_CALL_HW_MILLISECS = 1000;
	
	// Constructor
	public ESSPathElementCatalogPopulator(ESSHardwareClient aClient) {
		super(aClient);
	}
	
	// No element catalog event handling needed -- no-op
	protected void specificElementCatalogEvent() {
	}
	
	// No specific refresh needed -- no-op
	protected synchronized void specificRefresh() {
	}
	
	// re-initializes this class' delta cache
	protected void specificReinitialize() {
		hasInitialized = false;
	}
	
	// Not using CIM -- no-op
	protected void specificCimClientRefresh() {
		// not implemented.
	}
	
	// No post run code needed
	protected synchronized void specificStopThread() {
		// not implemented
	}
	
    // Retrieves the name of this runnable
    protected String threadName() {
    	return ESSPathElementCatalogPopulator.class.getSimpleName();
    }
    
	// This thread doesn't need to remove anything from the bitmaps.
	protected void removeFromBitmap(Element bitmapElement) {
		// not implemented.
	}
	
    /**
     * An empty map means the base class sees no existing catalog elements for this populator.
     */
    protected final Map getAllElementsFromEC() {
    	return new HashMap(1);
    }
	
    protected boolean populateElementCatalog(List theElements, List sddVolumes, List dShelves) {
    	if ( !isRunning() ) {
    		return false;
    	}
    	
		// Make sure this server can process paths and if not just return.  This can happen
		// during an HA failover to a site that has no pairs.  Ensure that this server can process paths.
		HaManager haManager = CSM.getHaManager();
		if ( null != haManager && !haManager.canLocalProcessUpdates() ) {
			RMLog.log.warning(this, "populateElementCatalog()", "Unable to process the ESS Path refresh since updates are disabled due to HA");
			// Returns true so the caller treats the HA skip as a finished pass rather than a
			// failure.
			return true;
		}
		
        // Sleep a second before trying the refresh to give the HMC infrastructure time to get setup
        try { Thread.sleep(WAIT_BEFORE_CALL_HW_MILLISECS); } catch ( InterruptedException ie ) {}
        
		long startRunTime = System.currentTimeMillis();
		boolean clustersConnected = true;
		
		// The server might have lost its connection to one or both of the clusters
		ESSHardwareClient hwClient = (ESSHardwareClient) getHardwareClient();
		int[] clusterState = hwClient.getConnectionStates();
		
		// If both clusters are down then don't do anything
		if ( clusterState[0] != 0 && clusterState[1] != 0 ) {
			HWLog.log.trace(this, "populateElementCatalog()", "("+getHardwareLocation()+") Not connected to the server; unable to query paths: cc[0]="+clusterState[0]+", cc[1]="+clusterState[1]);
			return false;
		} else if ( clusterState[0] != 0 ) {
			clustersConnected = false;
			HWLog.log.trace(this, "populateElementCatalog()", "("+getHardwareLocation()+") Not connected to cluster 0 on the server; unable to query paths for the cluster: cc[0]="+clusterState[0]);
		} else if ( clusterState[1] != 0 ) {
			clustersConnected = false;
			HWLog.log.trace(this, "populateElementCatalog()", "("+getHardwareLocation()+") Not connected to cluster 1 on the server; unable to query paths for the cluster: cc[1]="+clusterState[1]);
		}
		
		// Remove all the paths from the cache
		HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Querying all Paths from the ESS");
		
		// Lock this entire set so the processor does not conflict with the path updates
		synchronized (ESSPathStateProcessor.LOCK_PATH_MANAGEMENT) {
			HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Remove of all paths from the database...");
			
			try {
				// Stored paths are cleared before the query, so if the query returns no paths the
				// database stays empty until the next pass.
				ESSPathManagement.removeAllPaths(hwClient.getHardwareLocation());
			} catch ( ESSPathNotFoundException epnfe ) {
				// Not found so this is okay
			}
		}
		HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Remove of all paths from the database has been completed");
		
		// Synch the cache to match the server's
		clearRefreshCache();
		
		// Query the paths
		ESSPathStateResult result = hwClient.queryAllPaths();
		
		// If the query reported failures, log them
		if ( !result.getMsgKey().equals("IWNH1000I") && null != result.getTheResults() ) {
			int failLen = result.getTheResults().length;
			String[] fails = new String[failLen];
			for ( int x = 0; x < failLen; x++ ) {
				fails[x] = result.getTheResults()[x].toString();
			}
			HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Failures occured when querying for paths: ", fails);
		}
		
		if ( null == result.getThePaths() ) {
			HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Path result was null for the paths from the ESS; will try again in a few: Result="+result.toString());
			return false;
		}
		
		// Update the path management easy access table
		int pathsLen = result.getThePaths().length; 
		
		// Lock this entire set so the processor does not conflict with the path updates
		synchronized (ESSPathStateProcessor.LOCK_PATH_MANAGEMENT) {
			HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Update "+pathsLen+" paths in the database...");
			
			for ( int x = 0; x < pathsLen; x++ ) {
				try {
					// One failed update is logged and the loop continues with the remaining paths.
					ESSPathManagement.updatePath(result.getThePaths()[x], hwClient.getHardwareLocation(), false);
				} catch ( ESSPathUpdateException epue ) {
					HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Error updating the path "+result.getThePaths()[x]+" in the path management database: "+epue.getMessage());
					HWLog.log.exception(this, "populateElementCatalog(List,List,List)", epue);
				}
			}
		}
		
		long endRunTime = System.currentTimeMillis();
		HWLog.log.trace(this, "populateElementCatalog(List,List,List)", "("+getHardwareLocation()+") Finished querying all Paths from the ESS; there were "+pathsLen+" total number of paths: runtime="+(endRunTime-startRunTime));
		
		// The initial refresh has been performed.
		hasInitialized = true;
		
		return clustersConnected;
    }
    
	// resets the internal flags for initialization
	protected void resetInitialization() {
		hasInitialized = false;
	}
	
	// Retrieves the status of initialization
	protected boolean checkInitialization() {
		return hasInitialized;
	}
    
}
