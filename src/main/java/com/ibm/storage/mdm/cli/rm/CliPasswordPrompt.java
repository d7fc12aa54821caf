package com.ibm.storage.mdm.cli.rm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads a password from standard input. On a console, CliPasswordMasker overwrites what is typed
 * while the line is read.
 */
public class CliPasswordPrompt {
	public static String readPassword(String prompt) {
		// Without a console nothing masks, so the prompt prints here and the line is read plainly.
		if (System.console() == null) {
			System.out.print(prompt);
			return readLine();
		}
		CliPasswordMasker masker = new CliPasswordMasker(prompt);
		Thread t = new Thread(masker);
		t.start();
		String password = readLine();
		masker.stopMasking();
		try {
			// Wait for the masker thread to end before returning.
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return password;
	}

	/** Reads one line byte by byte, so no input after it is consumed. */
	public static String readLine() {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			int c;
			while ((c = System.in.read()) != -1 && c != '\n') {
				if (c != '\r') {
					line.write(c);
				}
			}
			// null only at end of input with nothing read; an empty line returns an empty string.
			if (c == -1 && line.size() == 0) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return line.toString();
	}
}
