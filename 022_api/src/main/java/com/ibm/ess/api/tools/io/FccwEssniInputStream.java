/*
 * Turns the message-based read of NIFastCCWIOStream into a byte-array read. Each call first hands
 * out bytes left over from the previous message. Only when none remain does it fetch a new message
 * and copy as much as fits. buffer and bufferOffset hold the unread tail between calls, and errors
 * from the underlying stream are rethrown as IOException.
 */
package com.ibm.ess.api.tools.io;

import com.ibm.ess.api.tools.Logger;
import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.exception.NIIOException;

import java.io.IOException;

public final class FccwEssniInputStream implements FccwInputStream {

	private final NIFastCCWIOStream fccwIOStream;
	private byte[] buffer = new byte[0];
	private int bufferOffset = 0;

	public FccwEssniInputStream(final NIFastCCWIOStream ioStream) {
		super();
		fccwIOStream = ioStream;
	}

	// ----------

	private synchronized void incrementBuffer(final int count) {
		bufferOffset = bufferOffset + count;
		// Once the message is fully consumed, the fields are reset so that readBuffer sees an
		// empty buffer and the next read fetches a new message.
		if (buffer.length <= bufferOffset) {
			buffer = new byte[0];
			bufferOffset = 0;
		}
	}

	private synchronized int readBuffer(final byte[] data) {
		if (buffer.length > bufferOffset) {
			// For example, a 10-byte message at offset 4 read into a 4-byte array copies 4 bytes
			// and moves the offset to 8. The next call copies 2 bytes and resets the fields.
			int bytesRead = Math.min(buffer.length - bufferOffset, data.length);
			System.arraycopy(buffer, bufferOffset, data, 0, bytesRead);
			incrementBuffer(bytesRead);
			return bytesRead;
		} else {
			return 0;
		}
	}
	
	// ----------

	public synchronized int read(final byte[] data) throws IOException {
		if (data == null) {
			throw new NullPointerException("Destination byte array is null"); //$NON-NLS-1$
		}
		if (data.length == 0) {
			return 0;
		}
		/* check for available bytes in the buffer */
		int bytesRead = readBuffer(data);
		if (bytesRead > 0) {
			return bytesRead;
		}
		try {
			buffer = fccwIOStream.read();
		} catch (NIIOException ex) {
			Logger.exception(this, "read(byte[]):NIIOException", ex); //$NON-NLS-1$
			throw new IOException("ESSNI IOException Occurred: " + ex.getMessage()); //$NON-NLS-1$
		} catch (InterruptedException ex) {
			throw new IOException("InterruptedException Occurred: " + ex.getMessage()); //$NON-NLS-1$
		} catch (Throwable t) {
			Logger.exception(this, "read(byte[]):Throwable", t); //$NON-NLS-1$
			throw new IOException("Throwable Occurred: " + t.getMessage()); //$NON-NLS-1$
		}
		// An empty fetched message makes this return 0, the same as an empty destination.
		bytesRead = readBuffer(data);
		return bytesRead;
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
