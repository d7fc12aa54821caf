/*
 * Reads one process stream on its own thread, line by line, until the stream ends, and copies each
 * line to an optional redirect stream and to the NISAUtilities log. The type label controls the
 * logging. Labels starting with ERROR also log each line as a warning. Every line is logged as
 * info except output lines from a label ending in pscp.exe that mention SEA.tar.
 */
package com.ibm.storage.ess.ni.sa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/******************************************************************************
 *
 * General description
 * This class is used to handle the various streams (OUTPUT / ERROR)
 * during a remote command execution.
 *
 *****************************************************************************/
public class NISAStreamHandler extends Thread {
	InputStream is;
	OutputStream os = null;
	/**
	 * The label is matched as a whole-string regular expression, so only labels beginning with
	 * ERROR or OUTPUT get the special handling in run.
	 */
	String type;

	public NISAStreamHandler(InputStream is, String type) {
		this.is = is;
		this.type = type;
	}

	public NISAStreamHandler(InputStream is, String type, OutputStream redirect) {
		this.is = is;
		this.type = type;
		this.os = redirect;
	}

	public void run() {
		try {

			PrintWriter pw = null;
			if (os != null)
				pw = new PrintWriter(os);

			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (pw != null)
					pw.println(line);

				if (type.matches("ERROR.*")) {
					NISAUtilities.getLog().warning("NISAStreamHandler.run() - \n" + type + ">" + line);
				}

				if (!((type.matches("OUTPUT.*")) && (type.matches(".*pscp.exe")) && (line.matches(".*SEA.tar.*")))) {
					NISAUtilities.getLog().info("NISAStreamHandler.run() -  \n" + type + ">" + line);
				}
			}
			// Closing the PrintWriter also closes the redirect stream it wraps, so callers must
			// not reuse that stream afterwards.
			if (pw != null) {
				pw.flush();
				pw.close();
			}
		} catch (IOException ioe) {
			NISAUtilities.getLog().warning(NISAUtilities.getExceptionStackTrace(ioe));
		}
	}

}
