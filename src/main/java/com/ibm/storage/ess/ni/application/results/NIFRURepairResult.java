package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * Represents information about
 * an FRU repair result.
 */
public interface NIFRURepairResult extends NIFRUServiceEffectResult {

    /**
     * Returns the <code>NIFRUID</code> associated with this instance.
     *
     * @return fruID
     * @see NIFRUID
     */
    public NIFRUID getFRUID();

    /**
     * Returns the service effect index.
     *
     * @return index
     */
    public int getServiceEffectIndex();

} /* end NIFRURepairResult interface */
