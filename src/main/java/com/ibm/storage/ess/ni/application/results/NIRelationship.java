package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;

/**
 * Implemented by NIRelationshipImpl.
 */
public interface NIRelationship {
    /**
     * Returns the NIAttribute base type; cast for FlashCopy or PPRC specifics.
     */
    public abstract NIAttribute getAttributes();

    public abstract NIResourceIDPair getResourcePair();
}
