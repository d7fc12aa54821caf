package com.ibm.storage.ess.ni.application.results.security;

import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Implemented by NIUserAccountsQueryResultImpl.
 */
public interface NIUserAccountsQueryResult extends NIResult {
}
