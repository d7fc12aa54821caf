package com.ibm.storage.ess.ni.option.config;

import com.ibm.storage.ess.ni.option.NIOption;

/**
 * Size of the non-volatile storage; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NINvsMemoryOption extends NIOption {

    private static final long serialVersionUID = 1L;

    /**
     * A double, so a size need not be a whole number of GB.
     */
    public abstract double getMemoryGB();
}
