/*
 * Gathers written bytes in memory and sends them to NIFastCCWIOStream as one write only when
 * commitWrites is called. Callers must commit after writing for anything to be sent.
 */
package com.ibm.ess.api.tools.io;

import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.exception.NIIOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class FccwEssniOutputStream implements FccwOutputStream {

	private final NIFastCCWIOStream fccwIOStream;
	private final ByteArrayOutputStream byteOutput;
	
	public FccwEssniOutputStream(NIFastCCWIOStream fccwIOStream) {
		
		this.fccwIOStream = fccwIOStream;
		byteOutput = new ByteArrayOutputStream();
		
	}

	public synchronized void write(byte[] data) throws IOException {
		
		byteOutput.write(data);
		
	}

	public synchronized void commitWrites() throws IOException {
		
		final byte[] data = byteOutput.toByteArray();
		// The buffer is cleared before sending, so if the stream write fails, a later commit does
		// not resend those bytes.
		byteOutput.reset();
		try {
			
			fccwIOStream.write(data);
			
		} catch (NIIOException exc) {
			
			throw new IOException("ESSNI IOException Occurred: " + exc.getMessage());
			
		}
		
	}

	public void close() throws IOException {
		
		try {
			
			fccwIOStream.close();

		} catch (Throwable th) {

			// don't pay any attention to the exception

		}
		
	}

}
