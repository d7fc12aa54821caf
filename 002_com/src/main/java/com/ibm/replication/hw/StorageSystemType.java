package com.ibm.replication.hw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * Supported storage system types for consistency groups;
 * Use to determine the different types of storage system types
 * The type dictate which attributes might be useful in using products
 */
public final class StorageSystemType {
    // map of valid storage system types by the type
    private static final Map<String, StorageSystemType> TYPES  = new Hashtable<String, StorageSystemType>();
    // map of valid storage system types by the model
    private static final Map<String, StorageSystemType> MODELS = new Hashtable<String, StorageSystemType>();
    // type field
    private String                                      type   = null;
    // model field
    private String                                      model  = null;
    
    /** Storage system type: DS8000; model value: 2107 */
    public static final StorageSystemType               DS8000 = new StorageSystemType("DS8000", "2107");
    /** Storage system type: DS6000; model value: 1750 */
    public static final StorageSystemType               DS6000 = new StorageSystemType("DS6000", "1750");
    /** Storage system type: ESS800; model value: 2105 (type is 2105 not 800) */
    public static final StorageSystemType               ESS800 = new StorageSystemType("ESS800", "2105");
    /** Storage system type: SVC; model value: 2145 */
    public static final StorageSystemType               SVC    = new StorageSystemType("SVC", "2145");
    
    /** Storage system type: Storwize; model value: 2076 */
    public static final StorageSystemType               STORWIZE_V7000 = new StorageSystemType("Storwize", "2076");
    
    /** A list of all types of SVC configurations.
     */
    protected static final Collection<StorageSystemType>svcStorageSystemTypes = new ArrayList<StorageSystemType>();
    
    /** A list of all types of ESS disk configurations 
     * */
    protected static final Collection<StorageSystemType>essStorageSystemTypes = new ArrayList<StorageSystemType>();
    
    // static initialization block
    static{
    	// initialize all svc disk configurations
    	svcStorageSystemTypes.add(SVC);
    	// The static block runs after the constants above are built, so the constants are never
    	// null when they are added.
    	svcStorageSystemTypes.add(STORWIZE_V7000);
    	// initialize all ess disk configurations
    	essStorageSystemTypes.add(DS8000);
    	// The ESS group holds DS8000, DS6000 and ESS800, in that order.
    	essStorageSystemTypes.add(DS6000);
    	essStorageSystemTypes.add(ESS800);
    }

    /**
     * Constructor
     * 
     * @param type the type of storage system
     * @param model the type and model of storage system
     */
    private StorageSystemType(String type, String model) {
        // Instances are built only by the constants above, so each type and model is registered
        // exactly once.
        this.type = type;
        this.model = model;
        // TYPES and MODELS are declared before the constants. Static initializers run in text
        // order, so if either map came later it would still be null here and class loading would
        // fail. A duplicate key replaces the earlier entry.
        TYPES.put(type, this);
        MODELS.put(model, this);
    }

    /**
     * @return the short string indicating the type of this storage system
     */
    public String getType() {
        return type;
    }

    /**
     * @return the string indicating the type and model of this storage system
     */
    public String getModel() {
        return model;
    }

    /**
     * The type of storage system is used to differentiate between configurations
     * that exist on different storage systems
     * 
     * @param type the alphanumeric value of the storage system
     * @return the storage system type with the given value
     */
    public static final StorageSystemType lookupByType(String type) {
        if (type == null) {
            return null;
        }

        // Keys are case-sensitive; an unknown type gives null.
        return (StorageSystemType) TYPES.get(type);
    }

    /**
     * The model of a storage system is used to differentiate between configurations
     * that exist on different storage systems
     * 
     * @param model the model of a storage system
     * @return the storage system type with the given model value
     */
    public static final StorageSystemType lookupByModel(String model) {
        if (model == null) {
            return null;
        }

        // The model is matched exactly, for example "2107" gives DS8000; an unknown model gives
        // null.
        return (StorageSystemType) MODELS.get(model);
    }
    
    /**
	 * Returns all types of SVC disk volumes
	 * 
	 * @return a collection of types of SVC disk volumes
	 */
    public static Collection<StorageSystemType> getSVCStorageSystemTypes(){
    	// Returns the internal list itself, not a copy.
    	return svcStorageSystemTypes;
    }
    
    /**
	 * Returns all types of ESS disk volumes
	 * 
	 * @return a collection of types of ESS disk volumes
	 */
    public static Collection<StorageSystemType> getESSStorageSystemTypes(){
    	// Returns the internal list itself, not a copy.
    	return essStorageSystemTypes;
    }

    /** {@inheritDoc} */
    public String toString() {
    	// For example, DS8000 prints as "DS8000(2107)".
    	return new StringBuffer(this.getType()).append("(").append(this.getModel()).append(")").toString();
    }
    
    /** {@inheritDoc} */
    public int hashCode() {
    	// equals is not overridden, so equality stays by identity; this hash is the hash of the
    	// text above.
    	return toString().hashCode();
    }

}
