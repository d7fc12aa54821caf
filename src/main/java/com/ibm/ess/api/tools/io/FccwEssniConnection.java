/*
 * Wraps a single NIFastCCWIOStream as a connection. The same stream object goes to both the input
 * and output wrappers, so closing the connection or either wrapper closes the shared stream.
 */
package com.ibm.ess.api.tools.io;

import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

import java.io.IOException;

public final class FccwEssniConnection extends FccwConnection {

	private final NIFastCCWIOStream fccwIOStream;
	
	public FccwEssniConnection(NIFastCCWIOStream fccwIOStream){
		
		super(new FccwEssniInputStream(fccwIOStream), new FccwEssniOutputStream(fccwIOStream));
		this.fccwIOStream = fccwIOStream;
		
	}

	public void close() throws IOException {
		
		try {
			// Any Throwable is swallowed, so close never throws.
			fccwIOStream.close();
		} catch (Throwable th) {		
			//don't pay any attention to the exception
		}
		
	}

	public String getHostAddress() {
		return "ESSNI-HMC";
	}

	public final boolean alreadyAuthenticated() {
		return true;
	}

}
