package com.ibm.storage.mdm.cli.common;

import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;

import java.util.Observer;

public class MetaInstanceFactory {
	/**
	 * Each call builds a new MetaInstance; nothing is cached or shared.
	 */
	public static MetaInstance createMetaInstance(MetaClass metaClass, Observer observer) {
		return new MetaInstance(metaClass, observer);
	}
}
