package com.ibm.storage.ess.ni.option;

/**
 * Service information message level; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NISIMLevel extends NIOption {

    private static final long serialVersionUID = 1L;

    /**
     * Public and abstract: each subclass must give a value any package may read.
     */
    public abstract int getValue();
}
