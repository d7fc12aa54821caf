package com.ibm.storage.ess.ni.option;

/**
 * FlashCopy establish option: its bit value and the option bits it requires and excludes; each kind is a subclass with one shared instance in its static Option field.
 */
public abstract class NIFlashCopyEstablish extends NIFlashCopy {

    private static final long serialVersionUID = 1L;

    /**
     * Required and disallowed are bit masks in the same space as these values.
     */
    public abstract int getValue();

    public abstract int getRequired();

    public abstract int getDisallowed();
}
