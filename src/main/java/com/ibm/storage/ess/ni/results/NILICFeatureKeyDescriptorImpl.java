/*
 * Holds one licensed-feature key record (type, storage type, capacity, status and encrypted key)
 * for serialization, keeping the capacity both as a double and truncated to whole TB. Objects
 * built by the constructor carry the newer version. For objects read from streams that predate the
 * double capacity and the status, readObject rebuilds both and uses MAX_CAPACITY to choose the
 * status. isCapacityTruncatedToTB tells callers whether the double capacity can hold a real
 * fraction.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NILICFeatureKeyDescriptor;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class NILICFeatureKeyDescriptorImpl implements NILICFeatureKeyDescriptor, Serializable {
    private final static Logger logger = NILoggerFactory.getLogger(NILogicalPPRCPathImpl.class);
    private final static long serialVersionUID = 1;
    private int featureType = -1;
    private int featureStorageType = -1;
    private long featureCapacityTB = -1;
    private String encryptedFeatureKey = null;
    private int licFeatureStatus = 3;
    private double featureCapacityTBasDouble = -1;
    
    private static final int VERSION_ORIGINAL = 0;
    private static final int VERSION_CAPACITY_AS_DOUBLE = 1;
    /**
     * Deserialization does not run field initializers, so a stream written without this field
     * leaves it at 0, which is VERSION_ORIGINAL; objects made by the constructor carry 1.
     */
    private int version = VERSION_CAPACITY_AS_DOUBLE;
    
    public NILICFeatureKeyDescriptorImpl (int featureType, int featureStorageType, double featureCapacityTB, int licFeatureStatus, String encryptedFeatureKey) {
        this.featureType = featureType;
        this.featureStorageType = featureStorageType;
        this.featureCapacityTBasDouble = featureCapacityTB;
        // The cast truncates toward zero, so 2.7 TB is kept as 2 here while the double keeps 2.7.
        this.featureCapacityTB = (long)featureCapacityTBasDouble;
        this.licFeatureStatus = licFeatureStatus;
        this.encryptedFeatureKey = encryptedFeatureKey;
    }
    
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
 
        // streams of the original version carry neither the double capacity nor the status
        if (version == VERSION_ORIGINAL) {
            // The old whole-TB long is the only capacity available, so the double copy can have no
            // fraction; the status is then inferred from it: 0 gives 1, MAX_CAPACITY gives 2, and
            // anything else gives 3.
            featureCapacityTBasDouble = featureCapacityTB;
            if (featureCapacityTB == 0) {
                licFeatureStatus = 1;
            } else if (featureCapacityTB == MAX_CAPACITY) {
                licFeatureStatus = 2;
            } else {
                licFeatureStatus = 3;
            }
        } 
    }
    
    @Override
    public int getFeatureType() {
        return featureType;
    }
    
    @Override
    public int getFeatureStorageType() {
        return featureStorageType;
    }
    
    @Override
    public long getFeatureCapacityTB() {
        return featureCapacityTB;
    }
    
    @Override
    public double getFeatureCapacityTBasDouble() {
        return featureCapacityTBasDouble;
    }
    
    @Override
    public String getEncryptedFeatureKey() {
        return encryptedFeatureKey;
    }
    
    @Override
    public int getLICFeatureStatus () {
        return licFeatureStatus;
    }
    
    @Override
    public boolean isCapacityTruncatedToTB() {
      // True only for objects read from an original-version stream, whose double capacity was
      // copied from the whole-TB long.
      return version < VERSION_CAPACITY_AS_DOUBLE;
    }
    
    @Override
    public String toString() {
      StringBuffer sb = new StringBuffer()
          .append("Type: ").append(featureType)
          .append(", Storage type: ").append(featureStorageType)
          .append(", Capacity: ").append(featureCapacityTB)
          .append(", Key: ").append(encryptedFeatureKey)
          .append(", Status: ").append(licFeatureStatus)
          .append(", Capacity as double: ").append(featureCapacityTBasDouble)
          .append(", version: ").append(version);
      return sb.toString();
    }
    
    private static final int MAX_SCALE = 15;
    private static final int MAX_BASE = 1023;
    private static final int SCALE_MULTIPLIER = 5;
    private static final long BYTES_PER_TERABYTE = 1000000000000L;
    /**
     * 1023 × 2^75 bytes divided by 10^12, about 3.86e13 TB once the cast drops the fraction;
     * readObject compares old capacities against this exact value.
     */
    private static final long MAX_CAPACITY = 
      (long)(((double)MAX_BASE * Math.pow(2, SCALE_MULTIPLIER * MAX_SCALE)) / (double)BYTES_PER_TERABYTE );

}
