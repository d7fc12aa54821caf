package com.ibm.csm.migration.esscli;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a password from the console while a PwMaskingThread overwrites the typed characters.
 */
class PwField {

    /**
     * Shows the prompt, masks the input and returns the characters typed up to the end of the
     * line, or null when the stream ends before anything is typed.
     */
    public static final char[] getPassword(InputStream in, String prompt) throws IOException {
        PwMaskingThread masking = new PwMaskingThread(prompt);
        masking.start();
        StringBuffer buf = new StringBuffer();
        int c;
        try {
            while ((c = in.read()) != -1 && c != '\n') {
                // Carriage returns are dropped, so a line ended by CR LF leaves no trailing CR.
                // Each byte read becomes one char.
                if (c != '\r') {
                    buf.append((char) c);
                }
            }
        } finally {
            // In finally so that the masking thread stops even when the read throws.
            masking.stopMasking();
        }
        // An empty line gives an empty array, not null. Null comes only when the stream ends with
        // nothing typed.
        if (c == -1 && buf.length() == 0) {
            return null;
        }
        char[] password = new char[buf.length()];
        buf.getChars(0, buf.length(), password, 0);
        return password;
    }
}
