package com.ibm.storage.ess.ni.application.results;

/**
 * Result of a configuration action that creates a resource; the resource ID names the new
 * resource.
 */
public interface NIConfigCreatedResult extends NIConfigResult {
}
