package com.ibm.storage.ess.ni.application.results;

/**
 * Common base of NIFlashCopyAttribute, NIPPRCAttribute.
 */
public interface NIAttribute {
}
