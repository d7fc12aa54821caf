package com.ibm.storage.ess.ni.option;

/**
 * PPRC establish path option; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIPPRCEstablishPath extends NIOption {

    /**
     * Fixed so serialized options stay readable after the class body changes.
     */
    private static final long serialVersionUID = 1L;
}
