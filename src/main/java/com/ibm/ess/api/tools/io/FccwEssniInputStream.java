/*
 * Adapts the message-based read of NIFastCCWIOStream to reads sized by the caller. Each fetched
 * byte array is kept as a buffer, and an offset tracks how far it has been handed out across as
 * many read calls as needed. Only then is the next array fetched.
 */
package com.ibm.ess.api.tools.io;

import com.ibm.storage.ess.ni.application.fastccw.NIFastCCWIOStream;
import com.ibm.storage.ess.ni.exception.NIIOException;

import java.io.IOException;

public final class FccwEssniInputStream implements FccwInputStream {

	private final NIFastCCWIOStream fccwIOStream;
	/**
	 * Holds the bytes still pending from the last fetch; when empty, the next read goes to the
	 * stream.
	 */
	private byte[] buffer = new byte[0];
	private int bufferOffset = 0;
	
	public FccwEssniInputStream(NIFastCCWIOStream fccwIOStream) {
		
		this.fccwIOStream = fccwIOStream;
		
	}

	private synchronized void incrementBuffer(int count){
		
		bufferOffset += count;
		// Once the offset reaches the end, the buffer is dropped so readBuffer returns 0. Example:
		// a 10-byte buffer read 4, 4 and 2 bytes at a time is reset after the third call.
		if( buffer.length <= bufferOffset ){
			
			buffer = new byte[0];
			bufferOffset = 0;
			
		}
		
	}
	
	private synchronized int readBuffer(byte[] dest){
		
		if( buffer.length > bufferOffset ){
			
			final int toRead = Math.min(buffer.length - bufferOffset, dest.length); 
			System.arraycopy(buffer, bufferOffset, dest, 0, toRead);
			incrementBuffer(toRead);
			return toRead;
			
		}
		
		return 0;
		
	}
	
	public synchronized int read(byte[] dest) throws IOException {
		
		if( dest == null ){
			
			throw new NullPointerException("Destination byte array is null");
			
		}
		if( dest.length == 0 ){
			
			return 0;
			
		}
		
		final int fromBuffer = readBuffer(dest);
		if( fromBuffer > 0 ){
			
			return fromBuffer;
			
		}
		
		try{
			
			// Reached only when the buffer is fully drained, so replacing it loses no pending
			// bytes.
			buffer = fccwIOStream.read();
			
		}catch(NIIOException exc){
			
			throw new IOException("ESSNI IOException Occurred: " + exc.getMessage());
			
		}catch(InterruptedException exc){
			
			throw new IOException("InterruptedException Occurred: " + exc.getMessage());
			
		}catch(Throwable th){
			
			throw new IOException("Throwable Occurred: " + th.getMessage());
			
		}
		
		// If the fetched array is empty, this returns 0.
		return readBuffer(dest);
		
	}

	public void close() throws IOException {
		
		try {
			
			fccwIOStream.close();

		} catch (Throwable th) {

			// don't pay any attention to the exception

		}

	}

}
