package com.ibm.storage.ess.ni.application.event.extensions;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;

/**
 * Implemented by NIRepositoryFullEventImpl.
 */
public interface NIRepositoryFullEvent extends NIEvent {
    /**
     * Extends NIEvent, not NIExtentPoolEvent, although it names an extent pool.
     */
    public abstract NIExtentPoolID getExtentPoolID();

    /**
     * A plain int, returned with the pool ID.
     */
    public abstract int getWatermark();
}
