/*
 * Provides the shared population path for catalog populators that read hardware over a CIM client.
 * populateElementCatalog first waits, for at most ten rounds, while the CIM client is down and
 * this populator is still running. It then hands off to the subclass's startSpecificPopulation,
 * turning any exception into a false result. cimClientRefresh signals the same refresh cache that
 * the wait uses, so a refreshed client can cut the wait short, and then runs the subclass's
 * refresh hook.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.log.HWLog;

import java.util.List;

public abstract class CIMElementCatalogPopulator extends ElementCatalogPopulator implements ICIMClientRefreshListener  {

	/**
	 * Wait/notify point shared by populateElementCatalog, which calls callWait on it, and
	 * cimClientRefresh, which calls callNotify on it; notify is switched on in the constructor.
	 */
	private ConcurentRefreshCache cimClientRefreshCache = null;
	
	public CIMElementCatalogPopulator(CIMHardwareClient aCIMHardwareClient) {
		super(aCIMHardwareClient);
		cimClientRefreshCache = new ConcurentRefreshCache();
		cimClientRefreshCache.turnCacheNotifyOn();
	}
	
	public boolean populateElementCatalog(List specificRawDataStructure, List convertedUniversalData,
												List errorList) {
        boolean isCimclientInitiallyNotRunning = false;
        boolean success = false;
		// At most ten passes of callWait(3000). The loop breaks as soon as the client reports
		// running or this populator stops running, so a client that never connects costs all ten
		// waits.
		for (int i = 0; i < 10; i++) {
            if (!((CIMHardwareClient)getHardwareClient()).isRunning() && isRunning()) {
                isCimclientInitiallyNotRunning = true;
                HWLog.log.trace(this, "populateElementCatalog(List,List)", "(" + getHardwareLocation() + ")" +
                        " CIMHardwareClient is not running, EC Populator will wait until CIMClient has connected to the ICAT for " + threadName());
                cimClientRefreshCache.callWait(3000);
            } else {
                break;
            }
        }
        if (isCimclientInitiallyNotRunning) {
            if (((CIMHardwareClient)getHardwareClient()).isRunning()) {
                HWLog.log.trace(this, "run()", "(" + getHardwareLocation() + ")" + " CIMHardwareClient has connected successfully " +
                        "connected to the CIMOM, EC Populator will now populate elements in the EC for " + threadName());
            } else {
                HWLog.log.warning(this, "run()", "(" + getHardwareLocation() + ")" + " CIMHardwareClient has NOT connected " +
                        " to the CIMOM, EC Populator will wait for awhile to populate elements in the EC for " + threadName());
            }
        }
        
        // After the wait, either condition failing returns false without touching the subclass, so
        // startSpecificPopulation only runs with a running client and a running populator.
        if (!((CIMHardwareClient)getHardwareClient()).isRunning() || !isRunning()) {
			return false;
		}
		try{
			success = startSpecificPopulation(specificRawDataStructure, convertedUniversalData, errorList);
			return success;
		}catch(Exception e){
			HWLog.log.error(this, "populateElementCatalog(List,List)", "(" + getHardwareLocation() + ")" +
					" Error populating the Element Catalog for " + threadName() + ": " + e.getMessage());
			HWLog.log.exception(this, "populateElementCatalog(List,List)", e);
			return false;
		}	
	}

	protected abstract boolean startSpecificPopulation(List specificRawDataStructure, List convertedUniversalData, List errorList);

	public void cimClientRefresh() {
        // Notifies before the subclass hook runs, so a thread blocked in populateElementCatalog is
        // released even if specificCimClientRefresh throws, since that exception is only logged.
        cimClientRefreshCache.callNotify();    
        try {
            specificCimClientRefresh();
        } catch (Exception e) {
            HWLog.log.exception(this, "cimClientRefresh()", e);
        }
		
        HWLog.log.trace(this, "cimClientRefresh()", "(" + getHardwareClient().getHardwareLocation() + ")" + 
					" Element Catalog Populator CIMClient Refresh has been Issued");
	}
	
    protected abstract void specificCimClientRefresh();
	
}
