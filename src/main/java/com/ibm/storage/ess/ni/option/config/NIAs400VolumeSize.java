package com.ibm.storage.ess.ni.option.config;

import com.ibm.storage.ess.ni.option.NIOption;

/**
 * AS/400 volume size; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIAs400VolumeSize extends NIOption {

    private static final long serialVersionUID = 1L;

    /**
     * Decimal GB counts powers of ten and binary GB powers of two, so the decimal figure is the
     * larger.
     */
    public abstract double getStorageDecimalGB();

    public abstract double getStorageBinaryGB();

    public abstract long getStorageBlock();

    public abstract int getMTMProtectedValue();

    public abstract int getMTMUnprotectedValue();
}
