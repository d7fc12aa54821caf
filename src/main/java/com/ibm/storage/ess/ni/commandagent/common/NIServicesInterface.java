package com.ibm.storage.ess.ni.commandagent.common;

import com.ibm.storage.ess.ni.exception.NIUnsupportedException;

/**
 * Gives a command executing in a command agent the service object registered for a service
 * interface.
 */
public interface NIServicesInterface {

    /**
     * Keyed by the service interface's Class. The result is typed Object and needs a cast.
     */
    public Object getServiceInterface(Class serviceClass) throws NIUnsupportedException;
}
