package com.ibm.storage.mdm.cli.rm.util;

import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;

/**
 * A command's meta method and meta class, with its parameter values.
 */
public class MetaWrapper {
	/**
	 * Parameter name read by getSessionName.
	 */
	private static final String SESSION_NAME = "session_name";

	private final MetaMethod metaMethod;
	private final MetaClass metaClass;

	public MetaWrapper(MetaMethod metaMethod, MetaClass metaClass) {
		this.metaMethod = metaMethod;
		this.metaClass = metaClass;
	}

	public MetaMethod getMetaMethod() {
		return metaMethod;
	}

	public MetaClass getMetaClass() {
		return metaClass;
	}

	/** The value of the named parameter, or null when the command has no such parameter. */
	public String getParameterValue(String name) {
		// The wrapper must hold a meta method; the constructor does not check for null, so a null
		// one fails here.
		MetaParameter p = metaMethod.getParamByName(name);
		return (p == null) ? null : p.getValue();
	}

	/**
	 * Null when the command has no session_name parameter.
	 */
	public String getSessionName() {
		return getParameterValue(SESSION_NAME);
	}
}
