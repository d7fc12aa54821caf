package com.ibm.storage.ess.ni.command.extensions.timeouts;

import java.lang.reflect.Method;

/**
 * Works out how long a command may take, from the service method and its parameters or by
 * default.
 */
interface NITimeoutCalculator {

    /**
     * Timeout for one call of this service method with these arguments.
     */
    public long calculateTimeout(Method method, Object[] params);

    /**
     * Timeout used when no method or arguments are given.
     */
    public long calculateTimeout();
}
