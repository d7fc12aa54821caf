package com.ibm.storage.mdm.cli.rm.util;

import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaProcessException;

/**
 * Turns one result object of a list command into its output row.
 */
public interface MetaInstanceConverter<T> {
	/**
	 * Called once per object, in the collection's iteration order, before any sorting.
	 */
	MetaInstance convert(MetaWrapper wrapper, T object) throws MetaProcessException;
}
