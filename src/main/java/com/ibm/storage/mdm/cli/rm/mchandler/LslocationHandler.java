/*
 * Lists the site locations held by the element catalog as CLI rows. lslocation asks the catalog
 * proxy for site locations and throws a MetaProcessException for a null result, a non-info result
 * or an empty entity array. Otherwise it sorts the entities by location name with LocationComparer
 * and turns each SiteLocation into a row holding its numeric ID and its name. Entities of other
 * types are sorted along with the rest but produce no row. A CSMException from the catalog call is
 * rethrown as a MetaProcessException carrying a timestamp and the exception's message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.SiteLocation;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * The RM lslocation command handler.
 * 
 */

public class LslocationHandler extends RmMetaClassHandler {

    /**
     * The constructor of the lslocation meta class handler
     * 
     */
    public LslocationHandler() {
        super("RM_Lslocation");
    }

    /**
     * This method is called by the meta method lslocation from the CSM CLI infrastructure.
     * 
     * @param mm
     *            is the meta method encapsulating the lslocation command
     * @param mc
     *            is the meta class encapsulating the lslocation command
     * @param paramHash
     *            contains the optional parameters used when invoking the lslocation command
     * @param dummys
     *            which is always an empty array
     * @return a MetaInstance[] containing information about the lslocation command if the execution is successful
     * @exception MetaProcessException
     *                is raised if an error occurs during the execution of the lslocation command
     */
    public MetaInstance[] lslocation(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, final String[] dummys) throws MetaProcessException {

        CSMCLILog.log.entry((Object)this, "lslocation");
        MetaInstance[] rval = null;

        CmdResult cmdResult = null;

        try {
            ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();

            CSMCLILog.log.trace((Object)this, "lslocation", "calling get site locations");
            cmdResult = ecMgr.getSiteLocations();
            // A null result is reported with a timestamped message like an empty catalog, instead
            // of failing on the result type check below.
            if (cmdResult == null) {
                CSMCLILog.log.trace((Object)this, "lslocation", "no results were returned");
                throw getRmCliMetaProcessException(mm, "RM_lslocation.lslocation.1", 
                        new String[] { RmGlobal.getTimestamp(), });
            }

            // Any result type other than INFO_RESULT becomes the thrown exception, built from the
            // result itself; only an info result is cast below.
            if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log.trace((Object)this, "lslocation", "get element call failed with result type = ", 
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessException(mm, cmdResult);
            }

            // The cast relies on an info result for site locations being an ElementCatalogResult.
            ElementCatalogResult results = (ElementCatalogResult) cmdResult;
            Entity[] entities = results.getEntities();
            if (entities == null || entities.length == 0) {
                CSMCLILog.log.trace((Object)this, "lslocation", "no entities were returned");
                throw getRmCliMetaProcessException(mm, "RM_Lslocation.lslocation.1", 
                        new String[] { RmGlobal.getTimestamp(), });
            }

            //
            // Sort the site locations by name
            //
            Arrays.sort(entities, new LocationComparer());
            
            // Rows go into a list because entities that are not SiteLocations are skipped, so the
            // row count can be smaller than entities.length.
            ArrayList<MetaInstance> locations = new ArrayList<MetaInstance>();
            MetaInstance mi = null;
            for (int i = 0; i < entities.length; i++) {
                if (entities[i] instanceof SiteLocation) {
                    SiteLocation loc = (SiteLocation) entities[i];
                    // Each row has two columns: "location", the ID as decimal text, and "details",
                    // the name; for example, ID 2 named "Site2" gives location "2" and details
                    // "Site2".
                    mi = createMetaInstance(mc, new String[]
                                              {
                                               "location", Integer.valueOf(loc.getSiteLocationID()).toString(),
                                               "details", loc.getSiteLocationName()
                                               });
                    
                    locations.add(mi);
                }
            }
            
            // Copying by index keeps the sorted order; if no entity was a SiteLocation, the array
            // is empty and is returned without an error.
            rval = new MetaInstance[locations.size()];
            for(int i=0; i<rval.length; i++) {
            	rval[i] = locations.get(i);
            }
            
            
        } catch (CSMException exception) {
            CSMCLILog.log.exception((Object)this, "lslocation", exception);
            // The CSMException text is passed as a message argument, so the user sees the server's
            // reason next to the timestamp.
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                                        new String[] {
                                            RmGlobal.getTimestamp(),
                                            exception.getMessage() });
        }

        CSMCLILog.log.exit((Object)this, "lslocation");
        return rval;
    }
    
    /**
     * Two SiteLocations are compared by name, and any other pair falls back to the entities' own
     * compareTo; the class is Serializable so a sorted collection holding it can still be
     * serialized.
     */
    private static class LocationComparer implements Comparator<Entity>, Serializable {
		private static final long serialVersionUID = -7722377960065546600L;

		@Override
		public int compare(Entity e1, Entity e2) {
            if (e1 instanceof SiteLocation && e2 instanceof SiteLocation) {
                SiteLocation site1 = (SiteLocation) e1;
                SiteLocation site2 = (SiteLocation) e2;
                
                // Null names sort before every non-null name and count as equal to each other, so
                // sorting never dereferences a missing name.
                if (site1.getSiteLocationName() == null && site2.getSiteLocationName() == null) {
                    return 0;
                }
                
                if (site1.getSiteLocationName() == null) {
                    return -1;
                }
                
                if (site2.getSiteLocationName() == null) {
                    return 1;
                }
                
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
                // uppercase letters have lower char values.
                return site1.getSiteLocationName().compareTo(site2.getSiteLocationName());
            }
            
            // A mixed pair, or two entities that are not sites, uses Entity's natural ordering.
            return e1.compareTo(e2);
        }

    }

}
