package com.ibm.storage.ess.ni.option.config;

import com.ibm.storage.ess.ni.option.NIOption;

/**
 * Number of DDMs in an array; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIArraySize extends NIOption {

    private static final long serialVersionUID = 1L;

    /**
     * Public and abstract: every subclass must give its count of DDMs.
     */
    public abstract int getSize();
}
