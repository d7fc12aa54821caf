package com.ibm.storage.ess.ni.option.config;

import com.ibm.storage.ess.ni.option.NIOption;

/**
 * Unit in which a volume size is given; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIVolumeSizeType extends NIOption {

    /**
     * Kept fixed so stored instances of the subclasses still deserialize.
     */
    private static final long serialVersionUID = 1L;
}
