/*
 * Collects written bytes in memory and sends them to the NIFastCCWIOStream as one array only when
 * commitWrites is called. Bytes written without a later commit never reach the stream. Send
 * failures become IOException, while failures on close are logged and ignored.
 */
package com.ibm.ess.api.tools.io;

import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.exception.NIIOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class FccwEssniOutputStream implements FccwOutputStream {

	private final NIFastCCWIOStream fccwIOStream;
	private final ByteArrayOutputStream byteOutput;

	public FccwEssniOutputStream(final NIFastCCWIOStream ioStream) {
		super();
		fccwIOStream = ioStream;
		byteOutput = new ByteArrayOutputStream();
	}

	// ----------

	public synchronized void write(final byte[] data) throws IOException {
		byteOutput.write(data);
	}

	public synchronized void commitWrites() throws IOException {
		byte[] output = byteOutput.toByteArray();
		// The pending bytes are cleared before sending, so a failed send drops them and a later
		// commit does not resend them.
		byteOutput.reset();
		try {
			fccwIOStream.write(output);
		} catch (NIIOException ex) {
			Logger.exception(this, "commitWrites():NIIOException", ex); //$NON-NLS-1$
			throw new IOException("ESSNI IOException Occurred: " + ex.getMessage()); //$NON-NLS-1$
		} catch (Throwable t) {
			Logger.exception(this, "commitWrites():Throwable", t); //$NON-NLS-1$
			throw new IOException("ESSNI Throwable Occurred: " + t.getMessage()); //$NON-NLS-1$
		}
	}

	// ----------

	public void close() throws IOException {
		try {
			fccwIOStream.close();
		} catch (Throwable t) {
			Logger.exception(this, "close():Throwable", t); //$NON-NLS-1$
			// ignore on close
		}
	}

}
