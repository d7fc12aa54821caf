package com.ibm.storage.ess.ni.option;

/**
 * Role of a storage unit in an asynchronous PPRC session; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIAsyncPPRC extends NIOption {

    private static final long serialVersionUID = 1L;

    /**
     * Public and abstract: every subclass must give a value, and any package may read it.
     */
    public abstract int getValue();
}
