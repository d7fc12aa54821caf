package com.ibm.storage.ess.ni.option;

/**
 * Position option; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIKonaOption extends NIOption {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only classes in this package can read the value.
     */
    abstract int getValue();
}
