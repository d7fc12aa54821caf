package com.ibm.storage.ess.ni.application.results.security;

import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Implemented by NIUserGroupQueryResultImpl.
 */
public interface NIUserGroupQueryResult extends NIResult {
}
