package com.ibm.replication;

/**
 * Marks the services a replication client hands out (storage systems, sessions).
 */
public interface Service {
}
