package com.ibm.storage.common.meta.client;

/**
 * Carries a message key of the CLI message bundles and its inserts from a command handler to the
 * command-line framework, which prints the formatted message.
 */
public class MetaProcessException extends Exception {
	private static final long serialVersionUID = 1L;

	private final MetaMethod method;
	private final String key;
	private final Object[] inserts;

	public MetaProcessException(MetaMethod method, String key, Object[] inserts) {
		// The key doubles as the message, so a stack trace shows which message was meant.
		super(key);
		this.method = method;
		this.key = key;
		// Null inserts become an empty array, so getInserts never returns null.
		this.inserts = (inserts == null) ? new Object[0] : inserts;
	}

	public MetaMethod getMethod() {
		return method;
	}

	public String getKey() {
		return key;
	}

	public Object[] getInserts() {
		return inserts;
	}
}
