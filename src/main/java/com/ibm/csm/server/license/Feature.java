package com.ibm.csm.server.license;

import com.ibm.csm.common.license.FeatureLicense;

import java.util.EnumSet;
import java.util.Set;

/**
 * The licensable Features in TPC Replication Manager
 */
public enum Feature {

    BASE(((byte) 0x01), FeatureLicense.FEATURE_BASIC.featureCode), 
    TWO_SITE(((byte) 0x02), FeatureLicense.FEATURE_ADVANCED.featureCode),
    MGM(((byte) 0x04), FeatureLicense.FEATURE_MGM.featureCode), 
    HYPERSWAP(((byte) 0x08), FeatureLicense.FEATURE_HYPERSWAP.featureCode);
 
    private Feature(byte encoding, String featureCode) {
        this.bit = encoding;
        this.fileCode = featureCode;
    }
    
    private final byte bit;
    private final String fileCode;
    
    public byte getEncoding() {
        return bit;
    }
    
    public String getFileCode() {
        return fileCode;
    }
    
    /**
     * Determines if there is a map between a Feature bit and the FeatureLicense file code
     */
    public static boolean isFeatureMap(Feature f, FeatureLicense fl) {
        if (f.getFileCode().equals(fl.featureCode)){
            return true;
        }
        return false;
    }
    
    /**
     * Takes a set of Features and encodes them as a byte.<br>
     * <br>Encoding scheme
     * <br> first bit = BASE
     * <br> second bit = TWO_SITE
     * <br> third bit = MGM
     * <br> forth bit = HYPERSWAP
     */
    public static byte getEncoding(Set<Feature> features){
        byte encoded = 0x00;
        for (Feature f : features) {
            encoded |= f.getEncoding();
        }
        return encoded;
    }
    
    /**
     * Decodes an encoded Feature set from an encoded byte.
     */
    public static Set<Feature> getFeatures(byte decode) {
        EnumSet<Feature> set = EnumSet.noneOf(Feature.class);
        EnumSet<Feature> encodings = EnumSet.allOf(Feature.class);
        for (Feature f : encodings) {
            if ((f.getEncoding() & decode) > 0) {
                set.add(f);
            }
        }
        return set;
    }
}
