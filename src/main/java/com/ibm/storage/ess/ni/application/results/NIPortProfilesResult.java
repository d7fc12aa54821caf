package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NIPortProfilesResultImpl.
 */
public interface NIPortProfilesResult extends NIResult {
    /**
     * Named without a get prefix, so bean-style introspection will not find it.
     */
    public abstract String[] portProfiles();
}
