/*
 * Pairs one input stream with one output stream as a single connection. Subclasses decide how it
 * closes, what host address it reports, and whether authentication is already done.
 */
package com.ibm.ess.api.tools.io;

import java.io.IOException;

public abstract class FccwConnection {

	private final FccwInputStream input;
	private final FccwOutputStream output;
	
	public FccwConnection(FccwInputStream input, FccwOutputStream output) {
		
		this.input = input;
		this.output = output;
		
	}

	public final FccwInputStream getInputStream() {
		return input;
	}

	public final FccwOutputStream getOutputStream() {
		return output;
	}
	
	public abstract void close() throws IOException;
	
	public abstract String getHostAddress();
	
	public abstract boolean alreadyAuthenticated();
	
}
