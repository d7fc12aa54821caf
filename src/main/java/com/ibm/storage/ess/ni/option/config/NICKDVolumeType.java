package com.ibm.storage.ess.ni.option.config;

import com.ibm.storage.ess.ni.option.NIOption;

/**
 * CKD volume type with its MTM code and size in cylinders; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NICKDVolumeType extends NIOption {

    private static final long serialVersionUID = 1L;

    public abstract int getMTMValue();

    /**
     * Size is counted in cylinders, not blocks or bytes, so convert before comparing with other
     * sizes.
     */
    public abstract long getStorageCylinder();
}
