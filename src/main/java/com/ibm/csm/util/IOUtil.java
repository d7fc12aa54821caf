package com.ibm.csm.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtil {

	private IOUtil() {
	}

	/**
	 * Closes the stream, if there is one, ignoring an error on close.
	 */
	public static void safeClose(Closeable stream) {
		// A null stream is allowed, so callers can close in a finally block whether or not the
		// open succeeded.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more can be done with a stream that fails to close
			}
		}
	}
}
