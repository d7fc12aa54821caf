/*
 * Lists storage volumes for the RM_Lsvol command. It validates the device type, device and volume
 * parameters, builds a filter table for one element catalog query, and turns each returned element
 * into a MetaInstance row. Each surviving volume then gets a second per-volume catalog query that
 * reads its protection state and space efficiency, so the protect/unprotect switches can filter
 * rows. Element IDs are colon-separated, and their first token picks the SVC parser or the
 * ESS/DS6K/DS8K parser; other types and IDs with too few tokens are dropped. Conflicting switches,
 * failed catalog calls and empty results end in a MetaProcessException.
 */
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
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Metaclass handler for the RM_Lsvol class.
 */

public class LsvolHandler extends RmMetaClassHandler {

    /**
     * Bytes per gigabyte (2^30 = 1073741824). It is used only to turn byte capacities into the GB
     * figure shown in the size column; the product still fits in an int before widening to long.
     */
    private static final long BILLION = 1024 * 1024 * 1024;

    /*
     * Constructors 
     */

    /**
     * Default Constructor.
     */
    public LsvolHandler() {
        // Binds this handler to the RM_Lsvol metaclass name.
        super("RM_Lsvol");
    }
    
    /*
     * Lsvol Methods
     */
    
    /**
     * Lists device volumes.  For each volume, the following information is
     * displayed: nickname, volid, devid, devtype, protection state, format,
     * lss, volume type, size, size unit and space efficiency. 
     * 
     * @param method the method to get volumes information for
     * 
     * @param mc the current metaclass
     * 
     * @param params parameter values input to the rm is cmd
     * 
     * @param volumeNames the volume IDs to list, or null or empty for all volumes
     * 
     * @return an array of meta instances matching the command line parameters
     * 
     * @throws MetaProcessException
     */
    public MetaInstance[] lsvol(MetaMethod method, MetaClass mc,
                               Hashtable params, String[] volumeNames)
                throws MetaProcessException{
        CSMCLILog.log.entry(this, "lsvol");
        
        String devType = null;
        Object filterValue = null;
        // Upper-casing here means later comparisons against the type constants and the filter
        // values sent to the catalog are case-insensitive for the user.
        devType = method.getParamByName(RmGlobal.DEVTYPE_STRING).getValue().toUpperCase();
        
        // validate the input parameters
        if(!devType.equals(""))
            RmGlobal.validateDeviceType(method, devType);        
        // An empty device value means no device restriction, so validation and the SUPER_PARENTID
        // filter entry are both skipped.
        String devId = method.getParamByName(RmGlobal.DEV_STRING).getValue().toUpperCase();
        if (devId.length() > 0)
            RmGlobal.validateDevice(method, devId);
        // An empty array is normalised to null so every later check only has to test for null,
        // meaning "all volumes".
        if (volumeNames != null && volumeNames.length > 0)
            for (int i = 0; i < volumeNames.length; i++) 
                RmGlobal.validateVolume(method, volumeNames[i]);
        else
            volumeNames = null;
        
        // Fill in the hashtable used for the API call
        Hashtable filter = new Hashtable();
        
        // Every query is limited to volume elements. Each filter value is wrapped in a one-element
        // String array, the same shape used for the multi-valued elementID entry.
        String [] baseType = new String[1];
        baseType[0] = RmGlobal.VOL_TYPE.toUpperCase();
        filter.put("baseType", baseType);
        if (devType.length() > 0) {
            String [] specificType = new String[1];
            String API_deviceType = devType;
            // Only the catalog filter maps DS to the ESS type. devType itself keeps the user's
            // value, and the ESS/DS branch in the parsing loop relies on that.
            if (devType.equalsIgnoreCase(RmGlobal.DS_TYPE))
                API_deviceType = RmGlobal.ESS_TYPE;
            specificType[0] = API_deviceType;
            filter.put("specificType", specificType);
            CSMCLILog.log.trace(this, "lsvol", 
                    "putting devType element of " + devType);
        }
        
        if (!devId.equals("")) {
            String devIdAPI[] = new String[1];
            devIdAPI[0] = devId;
            // Restricts results to elements whose top-level parent is the given device.
            filter.put("SUPER_PARENTID", devIdAPI);
            CSMCLILog.log.trace(this, "lsvol", 
                    "putting devID element of " + devId);
        }
        
        // All volume names go into the filter together, as one array under the "elementID" key.
        if (volumeNames != null) {
            // The IDs are upper-cased for the query, while the trace line logs them as typed.
            String volumeNamesAPI[] = new String[volumeNames.length];
            for (int i = 0; i < volumeNames.length; i++) {
                volumeNamesAPI[i] = volumeNames[i].toUpperCase();
                CSMCLILog.log.trace(this, "lsvol", 
                        "putting volumeName element of " + volumeNames[i]);
            }
            filterValue = volumeNamesAPI;
            filter.put("elementID", filterValue);
        }
        
        // Each switch counts as set only when its value is "true" in any case; any other value,
        // including empty, leaves it off.
        boolean protect = method.getParamByName(RmGlobal.PROTECT_STRING).
                            getValue().equalsIgnoreCase("true");
        boolean unprotect = method.getParamByName(RmGlobal.UNPROTECT_STRING).
                            getValue().equalsIgnoreCase("true");
        
        // can't ask for both protected and unprotected volumes - invalid
        if (protect && unprotect) { 
            CSMCLILog.log.trace(this, "lsvol", 
            "both exclusive protect values were specified");
            // Fails before any catalog call, because asking for only protected and only
            // unprotected volumes together could never match anything.
            throw getRmCliMetaProcessException(method, "RM_Lsvol.lsvol.3",
                    new String[] { RmGlobal.getTimestamp() });
        }
        
        CmdResult cmdResult = null;
        try {
            
            // used for tracing purposes
            String volName = "";
            if (volumeNames != null) {
                // Builds a comma-separated list for the trace line, for example A, B, C, or "none"
                // when no volumes were named.
                boolean firstIteration = true;  // no separator before the first name
                for (int i = 0; i < volumeNames.length; i++) {
                    if (firstIteration == true) {
                        firstIteration = false;
                    } else {
                        volName = volName + ", ";
                    } 
                    volName = volName + volumeNames[i];
                }
            } else {
                volName = "none";
            }
            
            // get the element manager proxy from the global
            ECMgrInterface catalogProxy = this.getRmGlobal().getECClientProxy();

            // log the parameter values
            CSMCLILog.log.trace(this, "lsvol", 
                    "calling get element with dev type = " + devType
                    + ", devID = " + devId + 
                    " and volume names = " + volName);
                    
            // obtain the volume information
            cmdResult = catalogProxy.getElement(filter);
            
            /*
             * Check the command result.
             */
            if( cmdResult.getResultType() != 0 ) {
                // log message and build exception
                CSMCLILog.log.trace(this, "lsvol", 
                        "get element call failed with result type = ",
                        new String[] {String.valueOf(cmdResult.getResultType())});   
                // A nonzero result type is treated as a catalog failure and turned into an
                // exception built from the result.
                throw getRmMetaProcessException(method, cmdResult);
            }
            
            // A zero result type is assumed to come back as an ElementCatalogResult, so the cast
            // is unchecked.
            Entity [] tmpEntities = ((ElementCatalogResult)cmdResult).getEntities();
            
            /*
             * Check the returned elements for a sufficient number of results.
             */
            if( tmpEntities == null || tmpEntities.length == 0 ) {
                CSMCLILog.log.trace(this, "lsvol", 
                "no entities were returned");
                // The same message key, RM_Lsvol.lsvol.1, is used again below when entities exist
                // but all are filtered out.
                throw getRmCliMetaProcessException(method, "RM_Lsvol.lsvol.1",
                        new String[] { RmGlobal.getTimestamp() });
            }

            // entityIDs is rewritten below into a sorted order, while entities keeps the catalog's
            // order for attribute lookups by ID.
            String sortedEntitiesIDs[] = new String[tmpEntities.length];
            Element [] entities = new Element [tmpEntities.length];
            String [] entityIDs = new String[tmpEntities.length];
            for (int i = 0; i < tmpEntities.length; i++) {
                entities[i] = (Element) tmpEntities[i];
                entityIDs[i] = entities[i].getElementID();
                sortedEntitiesIDs[i] = entities[i].getElementID();
            }
            // sort the element IDs
            java.util.Arrays.sort(sortedEntitiesIDs);
            
            // reverse the order of sorted entityIDs
            int iSortedIDs = entityIDs.length - 1;
            // Fills entityIDs in descending order: with IDs B, A, C the sorted copy is A, B, C and
            // entityIDs becomes C, B, A.
            for (int i = 0; i < tmpEntities.length && iSortedIDs >= 0; i++, iSortedIDs--) {
                    entityIDs[iSortedIDs] = sortedEntitiesIDs[i];                
            }
            
            // used to format size to 3 decimals      
            java.text.DecimalFormat twoDigits = new java.text.DecimalFormat("0.000");
            // Sized to the entity count as an upper bound, since skipped and filtered entries add
            // nothing.
            ArrayList instances = new ArrayList(tmpEntities.length);
            
            // Walks entityIDs from the end, so with C, B, A the volumes are handled in ascending
            // order A, B, C.
            for (int j = entityIDs.length - 1; j >= 0; --j) {              
                String fbCKDindicator = null; 
                
                // entity IDs are colon separated, starting with the device type
                StringTokenizer st = new StringTokenizer(entityIDs[j], RmGlobal.COLON_STRING);

                // get the device type
                String type = null, rack = null, devstr = null, lss = null, volumeId = null;
                try {
                    type = st.nextToken();                    
                    // SVC IDs are read as type:rack:device:volume. The device column is the SVC
                    // code up to its dot, a dash and the device token, and the volume token is
                    // reused as the LSS.
                    if(type.equalsIgnoreCase(RmGlobal.SVC_TYPE)) {
                        rack = st.nextToken();
                        String svcCode = RmGlobal.SVC_CODE;
                        
                        // keep the part of the code before the dot
                        int dotIndex = svcCode.indexOf(".");
                        String newSvcCode = svcCode.substring(0, dotIndex);
                        
                        String deviceID = st.nextToken();
                        devstr = newSvcCode + "-" + deviceID;
                        volumeId = st.nextToken();
                        lss = volumeId;                       
                    } 
                    else if (type.equalsIgnoreCase(RmGlobal.ESS_TYPE) || type.equalsIgnoreCase(RmGlobal.DS6K_TYPE) || type.equalsIgnoreCase(RmGlobal.DS8K_TYPE)) {
                        // With a device type given, requesting ESS keeps only ESS IDs, and any
                        // other requested type (such as DS) drops ESS IDs. This is a second filter
                        // on top of the catalog's specificType filter.
                        if (!devType.equals("")) {
                            if (devType.equalsIgnoreCase((RmGlobal.ESS_TYPE))) {
                                if (!type.equalsIgnoreCase(RmGlobal.ESS_TYPE))
                                    continue;
                            } else if ( type.equalsIgnoreCase(RmGlobal.ESS_TYPE) )
                                    continue;
                        }
                        // The second token is split at the dot into a type node and a serial
                        // number, which become type-serial in the device column.
                        rack = st.nextToken();
                        // split the rack ID at the dot into type and serial number
                        StringTokenizer st2 = new StringTokenizer(rack, RmGlobal.DOT_STRING);
                        String typeNode = st2.nextToken();
                        devstr = typeNode + "-";
                        devstr = devstr + st2.nextToken();      // add the serial number after the dash
                        // The third token is skipped. The LSS is the first two characters of the
                        // fourth token.
                        st.nextToken();
                        lss = st.nextToken();                        
                        lss = lss.substring(0,2);
                    } else {
                        // Any other leading type produces no row.
                        continue; // unsupported device type
                    }
                } catch (NoSuchElementException e) { 
                    // An ID with fewer tokens than its branch expects is logged and skipped
                    // instead of failing the whole listing.
                    CSMCLILog.log.trace(this, "lsvol", e.getStackTrace().toString());
                    CSMCLILog.log.trace(this, "lsvol", 
                            "Not enough elements in string tokenizer: " + st.toString());
                    continue; // skip to next iteration
                }
                               
                String specificType = null;
                long cap = 0;
                String format = null;
                String capacityType = null;
                // Default nickname, which the matching entity's own nickname replaces.
                String nickname = RmGlobal.getProperty(RmGlobal.NONE_STRING.toUpperCase());
                
                // Linear search back to the entity whose ID is at position j. Because entityIDs
                // holds exactly the entities' IDs, a match is always found, so specificType,
                // capacityType and format are set below.
                for (int i = 0; i < entities.length; i++) {
                    if (entities[i].getElementID().equals(entityIDs[j])) {
                        specificType = entities[i].getSpecificType();
                        capacityType = entities[i].getCapacityType();
                        cap = entities[i].getCapacity();
                        format = entities[i].getElementType();
                        nickname = entities[i].getNickname();
                        break;
                    }
                    
                }
                
                if (specificType.equalsIgnoreCase(RmGlobal.SVC_TYPE)) {
                    // SVC volumes are always fixed-block. A format equal to the literal text
                    // "null" is shown as the SVC type instead.
                    fbCKDindicator = RmGlobal.FB_STRING;
                    if (format.equalsIgnoreCase("null"))
                        format = RmGlobal.SVC_TYPE; // meaning we did not classify the storage as striped, seq or image
                }
                else if(capacityType.equals(RmGlobal.BYTES_STRING)){
                    // Non-SVC volumes measured in bytes are fixed-block, and all others are
                    // reported as CKD, with their capacity shown in its own unit.
                    fbCKDindicator = RmGlobal.FB_STRING;
                }
                else {
                    fbCKDindicator = RmGlobal.CKD_STRING;
                }
                
                // look up the protection state of this volume
                String volumes[] = new String[1];
                volumes[0] = entityIDs[j];
                CSMCLILog.log.trace(this, "lsvol",
                        "calling get volume element with vol = " + entityIDs[j]);
                // One extra catalog call per volume that passes parsing. Its first returned
                // element supplies the protection and space-efficiency flags.
                cmdResult = catalogProxy.getVolumeElementsWithMask(volumes, null);
                    
                // check command result for success
                if( cmdResult.getResultType() != 0 ) {
                    // log message and build exception
                    CSMCLILog.log.trace(this, "lsvol", 
                            "get volume element call failed with result type = ",
                            new String[] {String.valueOf(cmdResult.getResultType())});   
                    throw getRmMetaProcessException(method, cmdResult);
                }
                
                // get the entities from the result
                Entity [] dupEnt = ((ElementCatalogResult)cmdResult).getEntities();
                
                // An empty answer for a volume the first query just returned aborts the whole
                // listing, not just this row.
                if (dupEnt.length < 1) {
                    CSMCLILog.log.trace(this, "lsvol", 
                    "get protected entities call failed with < 1 results");
                    throw getRmCliMetaProcessException(method, 
                            "RM_Lsvol.lsvol.2",
                            new String[] { RmGlobal.getTimestamp() });
                }
                
                Element VolumeElement = (Element)dupEnt[0];
                int isprotected = 0;
                // Tracked as 0 or 1 so the filter test below and the yes/no column share one
                // value.
                if (VolumeElement.isProtected())
                    isprotected = 1;
                
                // check if volume should be added to the list based on protection
                if ((protect && isprotected == 0) || 
                    (unprotect && isprotected == 1)) 
                    continue;
                
                // Properly format the size attribute
                String capacityStr;
                // Byte capacities are shown in GB with three decimals, for example 5368709120
                // bytes / 1073741824 = 5.000. The long is cast to float first, so very large sizes
                // keep only about seven significant digits.
                if (capacityType.equals(RmGlobal.BYTES_STRING)) {
                    capacityStr = twoDigits.format((float)cap/BILLION);
                } else {
                    capacityStr = Long.toString(cap);
                }

                // Attributes are passed as alternating name/value pairs, and the device column
                // always gets the "-IBM" suffix. For byte capacities the unit column shows GB, and
                // otherwise it shows the capacity type string itself.
                MetaInstance instance = createMetaInstance(method, mc,
                    new String[] {
                        RmGlobal.NICKNAME_STRING, nickname,
                        RmGlobal.VOLID_STRING, entityIDs[j],
                        RmGlobal.DEV_STRING, devstr + "-IBM",
                        RmGlobal.DEVTYPE_STRING, specificType,
                        RmGlobal.PROTECTED_STRING, ((isprotected == 1) ? RmGlobal.YES_STRING : RmGlobal.NO_STRING), 
                        RmGlobal.VOLFORMAT_STRING, format,
                        RmGlobal.LSS_NODE, lss,
                        RmGlobal.VOLTYPE_STRING, fbCKDindicator,
                        RmGlobal.SIZE_STRING, 
                            capacityType.equals(RmGlobal.BYTES_STRING) ? capacityStr + "" : capacityStr,
                        RmGlobal.SIZEUNIT_STRING, 
                            capacityType.equals(RmGlobal.BYTES_STRING) ? RmGlobal.GB_STRING : capacityType,
                        RmGlobal.SPACE_EFFICIENT, (VolumeElement.isSpaceEfficient() ? RmGlobal.YES_STRING :
                            RmGlobal.NO_STRING),
                    });
                // Rows are collected in the order processed, which is ascending by element ID.
                instances.add(instance);
               
            } // outer for loop for all entities
            
            // if no volumes passed filtering, it is an rmcli error
            if (instances.size() == 0) {
                CSMCLILog.log.trace(this, "lsvol", 
                        "no volumes passed filtering");
                // Raised when entities came back but every one was skipped by type, parsing or
                // protection filtering.
                throw getRmCliMetaProcessException(method, "RM_Lsvol.lsvol.1",
                        new String[] { RmGlobal.getTimestamp() });
            }
            
            MetaInstance[] metaInstances = new MetaInstance[instances.size()];
            Iterator iter = instances.iterator();
            // Fills the result array from its last slot, reversing the ascending list, so the
            // returned array runs in descending element ID order (C, B, A).
            for(int i=instances.size()-1; iter.hasNext();  ){
                metaInstances[i--] = (MetaInstance) iter.next();
            }
    
            CSMCLILog.log.exit(this, "lsvol");
            return metaInstances;
            
        } catch (CSMException e) {
            // log the message
            CSMCLILog.log.exception(this, "lsvol", e);
            
            // Builds the exception from the last command result. That is still null if getElement
            // itself threw, and otherwise it may be a per-volume result.
            throw getRmMetaProcessException(method, cmdResult);
        }
    }
}
