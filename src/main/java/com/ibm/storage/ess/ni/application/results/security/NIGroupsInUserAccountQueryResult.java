package com.ibm.storage.ess.ni.application.results.security;

import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Implemented by NIGroupsInUserAccountQueryResultImpl.
 */
public interface NIGroupsInUserAccountQueryResult extends NIResult {
}
