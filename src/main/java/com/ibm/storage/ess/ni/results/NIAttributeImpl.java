package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIAttribute;

import java.io.Serializable;

/**
 * Base of the copy relationship attribute classes.
 */
public class NIAttributeImpl implements NIAttribute, Serializable
{
    /**
     * This base class has no fields; the fixed ID keeps serialized subclasses stable while it
     * stays empty.
     */
    private static final long serialVersionUID = 1L;
}
