/*
 * Writes pass straight to the wrapped OutputStream as they happen, so nothing waits for a commit.
 */
package com.ibm.ess.api.tools.io;

import java.io.IOException;
import java.io.OutputStream;

public final class FccwSocketOutputStream implements FccwOutputStream {

	private final OutputStream output;
	
	public FccwSocketOutputStream(OutputStream output) {
		
		this.output = output;
		
	}

	public final void write(byte[] data) throws IOException {
		
		output.write(data);
		
	}

	/**
	 * Nothing is held back here, so there is nothing to send.
	 */
	public final void commitWrites() throws IOException {}

	public final void close() throws IOException {
		
		output.close();
		
	}

}
