/*
 * Reading side of a connection: fills a caller's array and can be closed.
 */
package com.ibm.ess.api.tools.io;

import java.io.IOException;

public interface FccwInputStream {
	
	int read(byte[] dest) throws IOException;
	
	void close() throws IOException;
	
}
