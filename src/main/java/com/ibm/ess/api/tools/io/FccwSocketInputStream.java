/*
 * Passes reads straight to a java.io.InputStream, so a read may fill only part of the array and
 * returns -1 at end of stream.
 */
package com.ibm.ess.api.tools.io;

import java.io.IOException;
import java.io.InputStream;

public final class FccwSocketInputStream implements FccwInputStream {

	private final InputStream input;
	
	public FccwSocketInputStream(InputStream input) {
		
		this.input = input;
		
	}

	public final int read(byte[] dest) throws IOException {
		
		return input.read(dest);
		
	}

	public final void close() throws IOException {
		
		input.close();
		
	}

}
