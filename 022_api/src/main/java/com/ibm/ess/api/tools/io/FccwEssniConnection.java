/*
 * Adapts one NIFastCCWIOStream into an FccwConnection by wrapping it in an input and an output
 * adapter that share that same stream. Closing the connection closes the shared stream and logs
 * any failure instead of throwing it. The host label is fixed, and the connection always reports
 * itself as already authenticated.
 */
package com.ibm.ess.api.tools.io;

import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;

import java.io.IOException;

public final class FccwEssniConnection extends FccwConnection {

	private final NIFastCCWIOStream fccwIOStream;

	public FccwEssniConnection(final NIFastCCWIOStream ioStream) {
		super(new FccwEssniInputStream(ioStream), new FccwEssniOutputStream(ioStream));
		fccwIOStream = ioStream;
	}

	/* Override FccwConnection methods */

	public void close() throws IOException {
		try {
			fccwIOStream.close();
		} catch (Throwable t) {
			Logger.exception(this, "close():Throwable", t);
			// ignore on close
		}
	}

	public String getHostAddress() {
		return "ESSNI-HMC"; //$NON-NLS-1$
	}
	
	public final boolean alreadyAuthenticated() {
		return true;
	}
}
