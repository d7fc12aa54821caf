package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The RM lslss command handler.
 * 
 */

public class LslssHandler extends RmMetaClassHandler {

    /**
     * The constructor of the lslss meta class handler.
     * 
     */
    public LslssHandler() {
        super("RM_Lslss");
    }

    /**
     * This method is called by the CSM CLI infrastructure to implement the lslss command.
     * 
     * @param mm
     *            is the meta method containing the meta instance for the lslss command
     * @param mc
     *            is the meta class containing the meta instance for the lslss command
     * @param paramHash
     *            contains the optional parameters used when invoking the lslss command
     * @param objects
     *            is the list of required objects for the lslss command
     * @return a MetaInstance[] containing information about the lslss command
     * @exception MetaProcessException
     *                is raised when a problem is encountered with the execution of the lslss command
     */
    public MetaInstance[] lslss(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, 
                         String[] objects) throws MetaProcessException {

        CSMCLILog.log.entry((Object)this, "lslss");
        // The dev parameter is upper-cased before validation so the later prefix match on element
        // IDs is case-insensitive on input.
        String dev = mm.getParamByName("dev").getValue().toUpperCase();
        
        RmGlobal.validateDevice(mm, dev);

        MetaInstance[] rval = null;

        CmdResult cmdResult = null;

        try {

            // construct the filter
            // which in this case will filter by type of lss
            Hashtable<String, String[]> hashtable = new Hashtable<>();
            hashtable.put("baseType", new String[] { "LSS" });
            
            // get how to filter within the device, to get all
            // the lss within that type
            StringTokenizer st = new StringTokenizer(dev, ":");
            // The first colon-separated token is the device type used as the catalog filter.
            String devType = st.nextToken();
            
            // DS6000 and DS8000 devices are catalogued under the ESS specific type.
            if(devType.equalsIgnoreCase("DS6000") || devType.equalsIgnoreCase("DS8000")){
            	devType = "ESS";
            }
            
            hashtable.put("specificType", new String[] { devType });

            ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();

            CSMCLILog.log.trace((Object)this, "lslss", "calling get get element with base type of lss");

            cmdResult = ecMgr.getElement(hashtable);

            if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
                CSMCLILog.log.trace((Object)this, "lslss", "get element call failed with result type = ", 
                        new String[] { String.valueOf(cmdResult.getResultType()) });
                throw getRmMetaProcessException(mm, cmdResult);
            }

            ElementCatalogResult ecResult = (ElementCatalogResult) cmdResult;

            Entity[] entities = ecResult.getEntities();
            if (entities == null || entities.length == 0) {
                CSMCLILog.log.trace((Object)this, "lsslss", "no entities were returned");
                throw getRmCliMetaProcessException(mm, "RM_Lslss.lslss.1", 
                        new String[] { RmGlobal.getTimestamp(), });
            }

            // since the Element Catalog will return all lss
            // we need to further filter to only include the ones
            // for the requested device
            List<String> lssList = new ArrayList<String>();

            // The device string must have at least three colon-separated tokens; fewer makes
            // nextToken throw. The second token is skipped, so for "A:B:C" the prefix is "A:C".
            st = new StringTokenizer(dev, ":");
            String type = st.nextToken();
            st.nextToken();
            String typeserial = st.nextToken();
            String shortdev = type + ":" + typeserial;

            for (int i = 0; i < entities.length; i++) {
                String lssEntry = ((Element) entities[i]).getElementID();
                // Only catalog entries whose ID begins with the type and serial prefix belong to
                // the requested device.
                if (lssEntry.startsWith(shortdev)) {
                    lssList.add(lssEntry);
                }
            }

            // An empty match is an error, so a device with no LSS entries never yields an empty
            // array.
            if (lssList.size() == 0) {
                CSMCLILog.log.trace((Object)this, "lsslss", "no lsses were found");
                throw getRmCliMetaProcessException(mm, "RM_Lslss.lslss.1", 
                        new String[] { RmGlobal.getTimestamp(), });
            }

            // IDs are sorted as strings, so order follows character codes rather than numeric
            // value.
            Collections.sort(lssList);

            rval = new MetaInstance[lssList.size()];
            for (int i = 0; i < lssList.size(); i++) {
                String lssID = lssList.get(i);
                rval[i] = createMetaInstance(mc, new String[]
                                                 {
                                                  "dev", dev,
                                                  "LSS", lssID
                                                 });
            }

        } catch (CSMException exception) {
            CSMCLILog.log.exception((Object)this, "", exception);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                                        new String[] {
                                            RmGlobal.getTimestamp(),
                                            exception.getMessage() });
        }

        CSMCLILog.log.exit((Object)this, "lslss");
        return rval;
    }

}
