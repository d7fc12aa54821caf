/*
 * Fixed set of storage system kinds, each pairing a type string with a model string. Every
 * constructor call registers the new instance in two static lookup maps. Lookups by type, by model
 * or by the first field of an element id return these shared instances. A static block sorts the
 * constants into SVC-family, ESS-family and XIV lists. Equality and hashing both use the
 * "type(model)" string.
 */
package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * StorageSystemType
 *
 * Encapsulate storage system type (DS8000, DS6000, ESS, XIV, etc.) and associated storage system
 * model (2107, 1750, 2105, etc.), which are encoded into the first portion of an element id string
 * (i.e. DS8000:2107.1234567:VOL:0FFF).
 */
public final class StorageSystemType implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These maps must be declared before the constants; static fields start in textual order, so
     * the constructors would hit null maps if the lines were moved below them.
     */
    private static final Map<String, StorageSystemType> TYPES = new Hashtable<String, StorageSystemType>();
    /**
     * Hashtable rejects null keys, so every type and model string passed to the constructor must
     * be non-null or class start-up fails.
     */
    private static final Map<String, StorageSystemType> MODELS = new Hashtable<String, StorageSystemType>();

    /* Constants representing supported storage system types and models. */
    public static final StorageSystemType DS8000 = new StorageSystemType("DS8000", "2107");
    public static final StorageSystemType DS6000 = new StorageSystemType("DS6000", "1750");
    public static final StorageSystemType ESS800 = new StorageSystemType("ESS", "2105");
    public static final StorageSystemType SVC = new StorageSystemType(
            SVCECConstants.deviceTypeConstantSVC(),
            SVCECConstants.productIDConstantSVC());
    public static final StorageSystemType STORWIZE_V3500 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantStorwizeV3500(),
            SVCECConstants.productIDConstantStorwizeV3500());
    public static final StorageSystemType STORWIZE_V3700 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantStorwizeV3700(),
            SVCECConstants.productIDConstantStorwizeV3700());
    /**
     * This constant and the 2078 one share a type string; the later put wins, so lookupByType
     * returns the 2078 instance.
     */
    public static final StorageSystemType STORWIZE_V5000_2077 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantStorwizeV5000(),
            SVCECConstants.productIDConstantStorwizeV5000_2077());
    public static final StorageSystemType STORWIZE_V5000_2078 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantStorwizeV5000(),
            SVCECConstants.productIDConstantStorwizeV5000_2078());
    public static final StorageSystemType STORWIZE_V7000 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantStorwizeV7000(),
            SVCECConstants.productIDConstantStorwizeV7000());
    /**
     * Its model is the same constant as STORWIZE_V7000's, so lookupByModel for that model returns
     * this later-built instance.
     */
    public static final StorageSystemType STORWIZE_V7000_UNIFIED = new StorageSystemType(
            SVCECConstants.deviceTypeConstantStorwizeV7000Unified(),
            SVCECConstants.productIDConstantStorwizeV7000());
    public static final StorageSystemType FLASHSYSTEM_V840 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantFlashSystemV840(),
            SVCECConstants.productIDConstantFlashSystem_9846_AC1());
    public static final StorageSystemType FLASHSYSTEM_V9000 = new StorageSystemType(
            SVCECConstants.deviceTypeConstantFlashSystemV9000(),
            SVCECConstants.productIDConstantFlashSystem_9846_AC2());
    public static final StorageSystemType XIV = new StorageSystemType("XIV", "A14");

    /* Lists of storage system types in each category */
    protected static final Collection<StorageSystemType> svcStorageSystemTypes = new
            ArrayList<StorageSystemType>();
    protected static final Collection<StorageSystemType> essStorageSystemTypes = new
            ArrayList<StorageSystemType>();
    protected static final Collection<StorageSystemType> xivStorageSystemTypes = new
            ArrayList<StorageSystemType>();

    static {
        svcStorageSystemTypes.add(SVC);
        svcStorageSystemTypes.add(STORWIZE_V3500);
        svcStorageSystemTypes.add(STORWIZE_V3700);
        svcStorageSystemTypes.add(STORWIZE_V7000);
        svcStorageSystemTypes.add(STORWIZE_V7000_UNIFIED);
        svcStorageSystemTypes.add(STORWIZE_V5000_2077);
        svcStorageSystemTypes.add(STORWIZE_V5000_2078);
        svcStorageSystemTypes.add(FLASHSYSTEM_V9000);
        svcStorageSystemTypes.add(FLASHSYSTEM_V840);
        essStorageSystemTypes.add(DS8000);
        essStorageSystemTypes.add(DS6000);
        essStorageSystemTypes.add(ESS800);
        xivStorageSystemTypes.add(XIV);
    }

    private String type = null;
    private String model = null;


    private StorageSystemType(String type, String model) {
        this.type = type;
        this.model = model;
        // A later instance with the same key replaces the earlier one in the map.
        TYPES.put(type, this);
        MODELS.put(model, this);
    }

    public String getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public static final StorageSystemType lookupByType(String type) {
        // The explicit null check is needed because Hashtable.get throws NullPointerException on a
        // null key.
        if (type == null) {
            return null;
        }
        return TYPES.get(type);
    }

    public static final StorageSystemType lookupByModel(String model) {
        if (model == null) {
            return null;
        }
        return MODELS.get(model);
    }

    /**
     * lookupByElementID
     *
     * Given an ELEMENTID string for a storage system, return the StorageSystemType for the storage
     * system.
     *
     * @param elementID
     * @return
     */
    public static final StorageSystemType lookupByElementID(String elementID) {
        if (elementID == null) {
            throw new IllegalArgumentException("elementID cannot be null");
        }
        // Only the text before the first colon is used; for example,
        // "DS8000:2107.1234567:VOL:0FFF" gives "DS8000", which resolves to the DS8000 constant.
        String head = elementID.split(":")[0];
        StorageSystemType type = TYPES.get(head);
        // Unknown types throw instead of returning null, unlike lookupByType.
        if (type == null) {
            throw new IllegalArgumentException("elementID is of unknown type");
        }
        return type;
    }

    public static Collection<StorageSystemType> getSVCStorageSystemTypes() {
        // Callers get the shared static list itself, so changes made through it are seen by every
        // later caller.
        return svcStorageSystemTypes;
    }

    public static Collection<StorageSystemType> getXIVStorageSystemTypes() {
        return xivStorageSystemTypes;
    }

    public static Collection<StorageSystemType> getESSStorageSystemTypes() {
        return essStorageSystemTypes;
    }

    public String toString() {
        // For example, DS8000 renders as "DS8000(2107)".
        return new StringBuffer(getType()).append("(").append(getModel()).append(")").toString();
    }

    public int hashCode() {
        // Built from the same string equals compares, so equal instances hash alike.
        return toString().hashCode();
    }

    public boolean equals(Object o) {
        // Any object whose string form matches is equal, including the String "DS8000(2107)"; null
        // becomes "null" and never matches.
        return toString().equals("" + o);
    }

}
