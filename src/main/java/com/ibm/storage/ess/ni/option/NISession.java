package com.ibm.storage.ess.ni.option;

/**
 * Session management option; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NISession extends NIOption {

    /**
     * Fixed so serialized session options stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
