package com.ibm.replication;

/**
 * A resource the replication client API hands out, such as a storage system; each has a name.
 */
public interface Resource {

    /**
     * @return the name of the resource
     */
    String getName();
}
