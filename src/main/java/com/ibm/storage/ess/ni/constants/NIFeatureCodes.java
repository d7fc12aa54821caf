/*
 * Holds fixed feature code tables for disk modules, fibre channel adapters and ESCON adapters,
 * plus one lookup that reports which code of a given set is present in a map of current features.
 */
package com.ibm.storage.ess.ni.constants;

import java.io.Serializable;
import java.util.Map;

public class NIFeatureCodes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Three rows of four codes each, the same shape as the three DDM_RPM entries by the four
	 * DDM_CAPACITY entries.
	 */
	public static final String[][] DDM = {
        {"2016", "2026", "2036", "2052"},
        {"2116", "2126", "2136", "2002"},
        {"2416", "2426", "2436", "2004"}};

    public static final int[] DDM_CAPACITY = {73000, 146000, 300000, 500000};
    
    public static final int[] DDM_RPM = {15000, 10000, 10000};

    public static final String[] FCP_SHORT_WAVE_ADAPTERS = {"3111", "3121",
                                                            "3131", "1310"};
    public static final String[] FCP_LONG_WAVE_ADAPTERS = {"3211", "3221",
                                                           "3231", "1315"};
    public static final String[] ESCON_ADAPTERS = {"3311", "3321", "3331"};

    /**
     * Walks featuresSet in array order and returns the first code found as a key of
     * currentFeatures, or null if none is (also null for an empty array); for example, with keys
     * "3121" and "1310" present, FCP_SHORT_WAVE_ADAPTERS yields "3121".
     */
    public static String testForFeature(String[] featuresSet,
                                        Map currentFeatures) {
        String result = null;

        for (int ii = 0; ii < featuresSet.length && result == null; ii++) {
            if (currentFeatures.containsKey(featuresSet[ii]))
                result = featuresSet[ii];
        }
        return result;
    }
}
