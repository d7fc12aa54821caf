package com.ibm.storage.ess.ni.application.resource;

/**
 * Implemented by NICECEnclosureImpl.
 */
public interface NICECEnclosure extends NIEnclosure {
}
