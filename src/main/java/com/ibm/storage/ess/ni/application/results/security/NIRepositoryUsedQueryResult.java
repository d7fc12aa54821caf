package com.ibm.storage.ess.ni.application.results.security;

import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Implemented by NIRepositoryUsedQueryResultImpl.
 */
public interface NIRepositoryUsedQueryResult extends NIResult {
}
