package com.ibm.storage.ess.ni.agent.reef;

import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Result of a query about the memory given to this ESSNI instance.
 */
public interface NIQueryEssResult
    extends NIResult
{
    /** 
     * <p>method 
     * The amount of cache memory assigned for this instance of ESSNI.
     *
     * @return The amount of cache memory assigned to this instance 
     *     of ESSNI
     */
    public int getCacheMemory();

    /** 
     * <p>method 
     * The amount of NVS memory assigned for this instance of ESSNI.
     *
     * @return The amount of nonvolatile storage memory assigned to 
     *     this instance of ESSNI
     */
    public int getNvsMemory();
}
