package com.ibm.storage.mdm.cli.rm.util;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the output rows of a list command from its result objects through a converter,
 * optionally sorted; an empty result gives the message set by whenEmptyShow.
 */
public class MetaInstanceArrayBuilder<T> {
	private final MetaWrapper wrapper;
	private final MetaInstanceConverter<T> converter;
	private CmdResult emptyResult;
	private Comparator<MetaInstance> comparator;

	public MetaInstanceArrayBuilder(MetaWrapper wrapper, MetaInstanceConverter<T> converter) {
		this.wrapper = wrapper;
		this.converter = converter;
	}

	public void whenEmptyShow(CmdResult result) {
		this.emptyResult = result;
	}

	public void sortUsing(Comparator<MetaInstance> comparator) {
		this.comparator = comparator;
	}

	public MetaInstance[] build(Collection<T> objects) throws MetaProcessException {
		// A null or empty collection fails with the message set by whenEmptyShow; if none was set,
		// the result is an empty array.
		if ((objects == null || objects.isEmpty()) && emptyResult != null) {
			throw RmMetaClassHandler.getRmMetaProcessException(wrapper.getMetaMethod(), emptyResult);
		}
		List<MetaInstance> list = new ArrayList<MetaInstance>();
		// With no empty message set, null is treated like an empty collection instead of failing.
		if (objects != null) {
			for (T o : objects) {
				list.add(converter.convert(wrapper, o));
			}
		}
		if (comparator != null) {
			// Sorting runs after every object is converted, so the comparator compares output
			// rows, not source objects.
			list.sort(comparator);
		}
		return list.toArray(new MetaInstance[list.size()]);
	}
}
