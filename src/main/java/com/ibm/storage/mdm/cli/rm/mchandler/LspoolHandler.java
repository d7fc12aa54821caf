/*
 * Lists storage pools for the CLI, optionally limited to one device ID and to one device nickname.
 * lspool first checks that a given device ID has the required device-type and box prefix. getPools
 * then asks the element catalog for pool elements, and getDevices asks it for the parent devices
 * of those pools. getDevices also removes from the shared pool list every pool whose device was
 * not returned, which is how the nickname filter takes effect. The surviving pools are sorted by
 * device nickname and then pool nickname, and buildMetaInstances emits one row each. Because of
 * that pruning, getDevices must run before the sort and the build.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class LspoolHandler extends RmMetaClassHandler
{
    /**
     * Passed to the superclass constructor as the meta class name this handler serves.
     */
    public static final String META_CLASS_NAME = "RM_Lspool";

    
    public LspoolHandler()
    {
        super(META_CLASS_NAME);
    }

    /**
     * The paramHash and objects arguments are not read; the only inputs are the dev and devicename
     * parameters of mm.
     */
    public MetaInstance[] lspool(
                             MetaMethod mm,
                             MetaClass mc,
                             Hashtable<String, MetaParameter> paramHash,
                             String[] objects) throws MetaProcessException
    {
        final String METHOD = "lspool";
        CSMCLILog.log.entry(this,METHOD);
        MetaInstance[] rval = null;
        ArrayList<Element> pools = null;
        Map<Element, Element> devices;
        MetaParameter dev_param = mm.getParamByName("dev");
        // The device ID is trimmed and upper-cased before validation and querying. The device name
        // below is only trimmed, so its case is kept.
        String deviceId = dev_param.getValue().trim().toUpperCase();
        MetaParameter devicename_param = mm.getParamByName("devicename");
        String deviceName = devicename_param.getValue().trim();
        validateIsXIVOrEmptyStr(mm, deviceId);
        try {
            pools = getPools(mm, deviceId);
            // getDevices removes pools from the list in place, so pools holds only pools with a
            // known device after this line.
            devices = getDevices(mm, pools, deviceName);
        } catch (CSMException csme) {
            CSMCLILog.log.exception(this, METHOD, csme);
            throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                            new String[] {RmGlobal.getTimestamp(), csme.getMessage()});
        }   
        // Sorting after getDevices means every pool has a device in the map, although the
        // comparator still tolerates missing devices.
        Collections.sort(pools, new PoolSorterLong(devices));
        rval = buildMetaInstances(mm, mc, pools, devices);
        CSMCLILog.log.exit(this, METHOD, Arrays.toString(rval));
    	return rval;
    }

    /**
     * An empty ID means no device filter. Otherwise the ID must begin with the device-type
     * constant, the separator and the box constant joined in that order, or the invaliddeviceid
     * error is thrown with the ID as given.
     */
    private void validateIsXIVOrEmptyStr(MetaMethod mm, String deviceId) throws MetaProcessException
    {
        if (deviceId.equals("")) {
            return; //OK
        } else if (!deviceId.startsWith(XIVECConstants.deviceTypeConstant()
                                        + ECConstants.stringSeparator() 
                                        + ECConstants.deviceBoxConstant())) {
                throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspool.lspool.invaliddeviceid",
                    new String[] {RmGlobal.getTimestamp(), deviceId});
        }
    }
        
    /**
     * Fetches the parent device of every pool in a single catalog query, optionally restricted to
     * one nickname. It removes from pools every pool whose parent is absent from the result and
     * returns a map from each remaining pool to its device.
     */
    private Map<Element, Element> getDevices(MetaMethod mm, ArrayList<Element> pools, String deviceName) throws MetaProcessException, CSMException
    {
        final String METHOD = "getDevices";
        final Hashtable<String, String[]> hashtable = new Hashtable<String, String[]>();
        // build an array of parent IDs to search
        final int size = pools.size();
        // One parent ID is collected per pool, so a device holding several pools is listed several
        // times in the query.
        final String[] arrayPools = new String[size];
        for (int i = 0; i < size; ++i) {
            Element pool = pools.get(i);
            arrayPools[i] = pool.getParentID();
        }
        hashtable.put("elementID", arrayPools);
        // The nickname criterion is added only when a device name was given. With it, devices that
        // do not match are absent from the result, and their pools are removed below.
        if (!deviceName.equals(""))
            hashtable.put("nickname", new String[] {deviceName});

        final ECMgrInterface ecMgr = getEcMgr();
        ElementCatalogResult cmdResult = ecMgr.getElement(hashtable);
        if (!cmdResult.isSuccessful()) {
            CSMCLILog.log.trace(this,
                    METHOD,
                    "get element call failed with result type = ",
                    new String[] {String.valueOf(cmdResult.getResultType())});
            throw getRmMetaProcessExceptionLocal(mm,cmdResult);
        }
        // build a map of devices by its ID.
        Map<String, Element> devicesById = buildMapOfDevicesByID(cmdResult);
        Map<Element, Element> devices = new HashMap<Element, Element>();
        Iterator<Element> itr = pools.iterator();
        // An explicit iterator is used so pools can be removed during the traversal with
        // Iterator.remove, which avoids a ConcurrentModificationException.
        while (itr.hasNext()) {
            Element pool = itr.next();
            String parentId = pool.getParentID();
            Element device = devicesById.get(parentId);
            if (device == null) {
                // pool was reported by device not in the result list.
                // most likely the device was filtered out. Do not report the
                // pool.
                itr.remove();
            } else {
                // Pools are map keys, so lookups depend on the equality that Element defines.
                devices.put(pool, device);
            }
        }
        return devices;
    }
    
    
    /**
     * Indexes the catalog result by element ID. Entities that are not Elements are skipped, and if
     * two devices share an ID, the later one replaces the earlier.
     */
    private Map<String, Element> buildMapOfDevicesByID(ElementCatalogResult devicesResults){
        final String METHOD = "buildMapOfDevicesByID";
        Entity[] devicesEntities = devicesResults.getEntities();
        CSMCLILog.log.debug(this, METHOD, "Devices found = "+devicesEntities.length);

        final Map<String, Element> devicesById = new HashMap<String, Element>();
        for (Entity entity : devicesEntities) {
            if (entity instanceof Element) {
                final Element device = (Element) entity;
                devicesById.put(device.getElementID(), device);
            }
        }
        return devicesById;
    }

    private MetaInstance[] buildMetaInstances(MetaMethod mm, MetaClass mc, ArrayList<Element> pools, Map<Element, Element> devices) throws MetaProcessException
    {
        // An empty list, for example when the nickname matched no device, is reported as the
        // nopools error rather than as an empty listing.
        if (pools.isEmpty()) {
            throw getRmCliMetaProcessExceptionLocal(mm, "RM_Lspool.lspool.nopools",new String[]{ RmGlobal.getTimestamp()});
        }
        final int size = pools.size();
        MetaInstance[] mis = new MetaInstance[size];
        for (int i = 0; i < size; ++i) {
            final Element pool = pools.get(i);
            // After getDevices, each remaining pool has a device entry, so device is not null
            // here.
            final Element device = devices.get(pool);
            mis[i] = buildMetaInstance(mc, pool, device);
        }
        return mis;
    }

    private MetaInstance buildMetaInstance(MetaClass mc, Element pool,Element device) throws MetaProcessException
    {
        return createMetaInstance(mc, new String[] {
                "devicename", device.getNickname(),
                "deviceid", device.getElementID(),
                "poolname", pool.getNickname(),
                "poolid",   pool.getElementID()
                });
    }
        
    
    /**
     * Queries the catalog for elements of the pool base type, adding a parentID criterion only
     * when a device ID was given. It then keeps only entities whose base type is the pool
     * constant. The method has package visibility, so other classes in this package can call it.
     */
    ArrayList<Element> getPools(MetaMethod mm, String deviceId) throws CSMException, MetaProcessException
    {
        final String METHOD = "getPools";
        final Hashtable<String, String[]> hashtable = new Hashtable<String, String[]>();
        hashtable.put("baseType", new String[] {ECConstants.poolConstant()});
        if (!deviceId.equals("")) {
            hashtable.put("parentID", new String[] {deviceId});
        }    
        final ECMgrInterface ecMgr = getEcMgr();
        CmdResult cmdResult = ecMgr.getElement(hashtable);
        if (!cmdResult.isSuccessful()) {
            CSMCLILog.log.trace(this,
                    METHOD,
                    "get element call failed with result type = ",
                    new String[] {String.valueOf(cmdResult.getResultType())});
            throw getRmMetaProcessExceptionLocal(mm,cmdResult);
        }
        final ArrayList<Element> pools =new ArrayList<Element>();
        // The cast assumes a successful getElement call returns an ElementCatalogResult.
        ElementCatalogResult poolResults = (ElementCatalogResult) cmdResult;
        Entity[] poolEntities = poolResults.getEntities();
        CSMCLILog.log.debug(this, METHOD, "Pools found = "+poolEntities.length);
        
        for (Entity entity : poolEntities) {
            Element element = (Element) entity;
            // sanity check: keep only elements whose base type is pool
            if (ECConstants.poolConstant().equals(element.getBaseType()))
                pools.add(element);            
        }
        return pools;
    }
    
    /**
     * Protected so a subclass can supply a different element catalog manager to getPools and
     * getDevices.
     */
    protected ECMgrInterface getEcMgr()
    {
        return getRmGlobal().getECClientProxy();
    }
    
    /**
     * Orders pools by their device, looked up in the map: pools with no device come first, then by
     * device nickname, then by pool nickname. For example, pool "p2" on device "A" sorts before
     * pool "p1" on device "B". String.compareTo is case-sensitive, so "Z" sorts before "a".
     */
    private static class PoolSorterLong implements Comparator<Element> {
        private static final long serialVersionUID = 0L;
        private final Map<Element, Element> devicesByPool;

        PoolSorterLong(Map<Element, Element> devicesByPool) {
            this.devicesByPool = devicesByPool;
        }

        public int compare(Element pool1, Element pool2) {
            Element parent1 = devicesByPool.get(pool1);
            Element parent2 = devicesByPool.get(pool2);
            // parent could be null if not reported/found in get element
            // call.
            if (parent1 == null) {
                if (parent2 == null) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (parent2 == null) {
                return 1;
            } else {
                // compare parents first
                int parentsCompare = parent1.getNickname().compareTo(parent2.getNickname());
                if (parentsCompare == 0) {
                    // compare names
                    return pool1.getNickname().compareTo(pool2.getNickname());
                } else {
                    return parentsCompare;
                }
            }
        };
    }

}
