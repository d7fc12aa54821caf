/*
 * Writing side of a connection; written bytes may wait until commitWrites sends them.
 */
package com.ibm.ess.api.tools.io;

import java.io.IOException;

public interface FccwOutputStream {

	void write(byte[] data) throws IOException;
	
	void commitWrites() throws IOException;
	
	void close() throws IOException;
	
}
