package com.ibm.storage.ess.ni.application.resource;

import java.io.Serializable;

/**
 * Implemented by NISparePoolImpl.
 */
public interface NISparePool extends Serializable {
}
