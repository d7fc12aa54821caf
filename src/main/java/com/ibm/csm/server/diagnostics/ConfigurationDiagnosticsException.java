/*
 * Checked exception used by the diagnostics classes when the output file cannot be created,
 * emptied or written.
 */
package com.ibm.csm.server.diagnostics;

public class ConfigurationDiagnosticsException extends Exception {

	public ConfigurationDiagnosticsException() {
		super();
	}

	public ConfigurationDiagnosticsException(String message) {
		super(message);
	}

	public ConfigurationDiagnosticsException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationDiagnosticsException(Throwable cause) {
		super(cause);
	}

}
