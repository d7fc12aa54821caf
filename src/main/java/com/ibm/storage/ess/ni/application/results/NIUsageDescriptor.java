package com.ibm.storage.ess.ni.application.results;

import java.io.Serializable;

/**
 * One entry of a volume group usage or volume map query result.
 */
public interface NIUsageDescriptor extends Serializable {
}
