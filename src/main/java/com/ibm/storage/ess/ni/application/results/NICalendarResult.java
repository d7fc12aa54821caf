package com.ibm.storage.ess.ni.application.results;

/**
 * Implemented by NICalendarResultImpl.
 */
public interface NICalendarResult extends NIResult {
}
