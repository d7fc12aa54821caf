package com.ibm.storage.ess.ni.security.common;

import java.io.Serializable;

/**
 * Tells the security synchronizer of the peer console whether an alternate console is configured.
 */
public class NIServerConfiguration implements Serializable
{
    /**
     * A fixed version lets consoles exchange instances serialized by each other. Changing fields
     * without it in mind breaks deserialization.
     */
    private static final long serialVersionUID = 1L;

    private boolean alternateConfigured;

    public NIServerConfiguration(boolean alternateConfigured)
    {
        this.alternateConfigured = alternateConfigured;
    }

    public boolean isAlternateConfigured()
    {
        return alternateConfigured;
    }
}
