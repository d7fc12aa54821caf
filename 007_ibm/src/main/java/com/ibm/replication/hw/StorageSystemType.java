/*
 * Defines a fixed set of storage system kinds, each pairing a type string with a model string,
 * created once as static constants. Each constructor call registers the new instance in two static
 * lookup maps, one keyed by type and one by model. The maps are declared above the constants, so
 * they already exist when the constants are built. Lookups resolve a type, a model, or the first
 * ':'-separated field of an element ID to one of these constants. Three static collections group
 * the constants into SVC, ESS and XIV families, and equality and hashing both derive from the
 * TYPE(MODEL) text of toString.
 */
package com.ibm.replication.hw;

import com.ibm.csm.common.hw.ec.svc.SVCECConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * This enumerates the different storage system types.
 */
public final class StorageSystemType implements Serializable {
    private static final long serialVersionUID = 1L;

    // key is a type string, value is a StorageSystemType
    private static final Map<String,StorageSystemType> TYPES = new Hashtable<String,StorageSystemType>();
    // key is a model string, value is a StorageSystemType
    private static final Map<String,StorageSystemType> MODELS = new Hashtable<String,StorageSystemType>();

    /**
     * ESS800 registers under type "ESS", not "ESS800", so lookupByType("ESS800") returns null.
     */
    public static final StorageSystemType DS8000 =            new StorageSystemType("DS8000", "2107");
    public static final StorageSystemType DS6000 =            new StorageSystemType("DS6000", "1750");
    public static final StorageSystemType ESS800 =            new StorageSystemType("ESS", "2105");
    public static final StorageSystemType SVC =               new StorageSystemType(SVCECConstants.deviceTypeConstantSVC(),
                                                                                    SVCECConstants.productIDConstantSVC());
    public static final StorageSystemType STORWIZE_V3500 =    new StorageSystemType(SVCECConstants.deviceTypeConstantStorwizeV3500(),
                                                                                    SVCECConstants.productIDConstantStorwizeV3500());
    public static final StorageSystemType STORWIZE_V3700 =    new StorageSystemType(SVCECConstants.deviceTypeConstantStorwizeV3700(),
                                                                                    SVCECConstants.productIDConstantStorwizeV3700());
    public static final StorageSystemType STORWIZE_V7000 =    new StorageSystemType(SVCECConstants.deviceTypeConstantStorwizeV7000(),
                                                                                    SVCECConstants.productIDConstantStorwizeV7000());
    /**
     * This constant reuses the V7000 model ID, so its MODELS.put replaces the V7000 entry and
     * lookupByModel with that ID returns STORWIZE_V7000_UNIFIED; the distinct type strings keep
     * both in TYPES.
     */
    public static final StorageSystemType STORWIZE_V7000_UNIFIED =
                                                              new StorageSystemType(SVCECConstants.deviceTypeConstantStorwizeV7000Unified(),
                                                                                    SVCECConstants.productIDConstantStorwizeV7000());
    public static final StorageSystemType XIV =               new StorageSystemType("XIV", "A14");

    /**
     * The static block below fills these after every constant above exists, so each added
     * reference is non-null.
     */
    protected static final Collection<StorageSystemType> svcStorageSystemTypes = new ArrayList<StorageSystemType>();
    protected static final Collection<StorageSystemType> essStorageSystemTypes = new ArrayList<StorageSystemType>();
    protected static final Collection<StorageSystemType> xivStorageSystemTypes = new ArrayList<StorageSystemType>();
    static {
        svcStorageSystemTypes.add(SVC);
        svcStorageSystemTypes.add(STORWIZE_V3500);
        svcStorageSystemTypes.add(STORWIZE_V3700);
        svcStorageSystemTypes.add(STORWIZE_V7000);
        svcStorageSystemTypes.add(STORWIZE_V7000_UNIFIED);
        essStorageSystemTypes.add(DS8000);
        essStorageSystemTypes.add(DS6000);
        essStorageSystemTypes.add(ESS800);
        xivStorageSystemTypes.add(XIV);
    }

    private String type = null;
    private String model = null;

    /**
     * The constructor is private, so the constants above are the only instances; a constant whose
     * type or model key is already in a map replaces the earlier entry.
     */
    private StorageSystemType(String type, String model) {
        this.type = type;
        this.model = model;
        TYPES.put(type, this);
        MODELS.put(model,this);
    }

    public String getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    /**
     * Null is answered before the Hashtable lookup, because Hashtable.get throws on a null key; an
     * unregistered type also yields null.
     */
    public static final StorageSystemType lookupByType(String type) {
        if (type == null) {
            return null;
        }
        return TYPES.get(type);
    }

    /**
     * Lookup a StorageSystemType by model.
     *
     * @param model a model ("2107", and so on).
     * @return an object of StorageSystemType if a valid type is found; null
     *    otherwise.
     */
    public static final StorageSystemType lookupByModel(String model) {
        // Checked first for the same reason as in lookupByType: Hashtable.get rejects null keys.
        if (model == null) {
            return null;
        }
        return MODELS.get(model);
    }
    
    //--------------------------------------------------------------------------
    // An element ID carries the storage system type as its first
    // ':'-separated field.  Look up the StorageSystemType for that field.
    // A valid elementID must be passed in.
    //--------------------------------------------------------------------------
    public static final StorageSystemType lookupByElementID(String elementID) {
        if (elementID == null) {
            throw new IllegalArgumentException("elementID cannot be null");
        }
        // For example "DS8000:BOX:2107.ABC12" gives first field "DS8000" and resolves to DS8000;
        // an ID with no ':' is looked up whole.
        String[] decodeBuf = elementID.split(":");
        String deviceType = decodeBuf[0];
        StorageSystemType t = TYPES.get(deviceType);
        if (t != null) {
            return t;
        }
        // Unlike lookupByType, an unknown type here is an error rather than a null result.
        throw new IllegalArgumentException("elementID is of unknown type");
    }

    public static Collection<StorageSystemType> getSVCStorageSystemTypes() {
        return svcStorageSystemTypes;
    }

    public static Collection<StorageSystemType> getXIVStorageSystemTypes() {
        return xivStorageSystemTypes;
    }

    public static Collection<StorageSystemType> getESSStorageSystemTypes() {
        return essStorageSystemTypes;
    }

    //--------------------------------------------------------------------------
    // Object housekeeping.  toString() is implemented such that it is
    // formatted TYPE(MODEL), such as DS8000(2107).
    //--------------------------------------------------------------------------

    @Override
    public String toString() {
        // DS8000 gives "DS8000(2107)" and ESS800 gives "ESS(2105)".
        return new StringBuffer(getType()).append("(")
                .append(getModel()).append(")").toString();
    }

    @Override
    public int hashCode() {
        // Hashing the same text that equals compares keeps equal objects at equal hash codes.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Compares against the string form of o; null becomes "null" and never matches, while any
        // object whose toString text equals this TYPE(MODEL) counts as equal.
        return toString().equals("" + o);
    }
}
