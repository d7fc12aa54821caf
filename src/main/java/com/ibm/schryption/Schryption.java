package com.ibm.schryption;

import java.io.UnsupportedEncodingException;

/**
 * Symmetric protection of stored passwords. The key text spans a key table of 8 columns by 16
 * rows of 7-bit values; a Schryptor walks a copy of the table and combines each 7-bit byte of the
 * text with it. The result is written as hexadecimal digits, two per byte, so it can be kept in
 * a properties file; deschrypt runs the same walk over those bytes and gives the text back.
 */
public class Schryption {
	public static boolean DEBUG = false;

	private static final int COLS = 8;
	private static final int ROWS = 16;

	/**
	 * Indexed [column][row]. After construction every cell holds a value in 0..127.
	 */
	private final byte[][] key = new byte[COLS][ROWS];
	private final String charset;

	public Schryption(String keyText) throws SchryptionCreateException {
		this(keyText, "UTF-8");
	}

	public Schryption(String keyText, String charset) throws SchryptionCreateException {
		if (keyText == null) {
			throw new SchryptionCreateException("Null key");
		}
		this.charset = charset;
		byte[] k;
		try {
			k = keyText.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new SchryptionCreateException("Unsupported charset " + charset);
		}
		// Cell i = c * 16 + r takes key byte i mod key length, so a short key repeats. The & 0x7F
		// keeps the cell in 0..127 even for negative (non-ASCII) key bytes.
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				int i = c * ROWS + r;
				int b = (k.length == 0) ? 0 : k[i % k.length];
				key[c][r] = (byte) ((b + i * 37 + 11) & 0x7F);
			}
		}
	}

	public String enschrypt(String text) throws SchryptionException {
		byte[] data;
		try {
			data = text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new SchryptionException(e.getMessage());
		}
		// A character outside 7-bit ASCII encodes to bytes of 128 or more in UTF-8, and run
		// rejects those.
		byte[] out = run(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			// Every byte from run is 0..127, so each one gives exactly two hex digits.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public String deschrypt(String text) throws SchryptionException {
		// Odd length or a non-hex digit is rejected before parsing. An empty text gives an empty
		// result.
		if (text.length() % 2 != 0 || !text.matches("[0-9a-fA-F]*")) {
			throw new SchryptionException("Not a schrypted text");
		}
		byte[] data = new byte[text.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// A pair above 7f becomes a negative byte, and run then rejects it.
			data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			// The value XORed with each byte depends only on the key table and the position, never
			// on the text, so the same walk undoes enschrypt.
			return new String(run(data), charset);
		} catch (UnsupportedEncodingException e) {
			throw new SchryptionException(e.getMessage());
		}
	}

	public String encrypt(String text) throws SchryptionException {
		return enschrypt(text);
	}

	public String decrypt(String text) throws SchryptionException {
		return deschrypt(text);
	}

	/**
	 * The Schryptor changes its table as it goes, so each call works on a fresh copy. Every run
	 * then starts from the same table, which keeps enschrypt and deschrypt in step.
	 */
	private byte[] run(byte[] data) throws SchryptionException {
		byte[][] copy = new byte[COLS][];
		for (int c = 0; c < COLS; c++) {
			copy[c] = key[c].clone();
		}
		Schryptor s = new Schryptor(copy);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// Bytes 128..255 are negative in Java and are rejected before they reach the
			// Schryptor.
			if (data[i] < 0) {
				throw new MalformedByteException("Only 7-bit characters can be schrypted");
			}
			out[i] = s.schrypt(data[i]);
		}
		return out;
	}

	/** Column and row of the key table that a key byte points to. */
	static int[] getBytePosition(byte b) {
		// Example: byte 45 points to column 45 % 8 = 5 and row 45 / 8 = 5. The mask maps a
		// negative byte into 0..127.
		return new int[] { (b & 0x7F) % COLS, ((b & 0x7F) / COLS) % ROWS };
	}

	/** Where the walk over the key table starts. */
	static int[] getSchInitialColRow(byte[][] key, int colInc, int rowInc) {
		// Table values are 0..127 and the Schryptor passes positive increments, so both results
		// are non-negative. Example: key[0][0] = 10 and colInc 3 give column 30 % 8 = 6.
		return new int[] { (key[0][0] * colInc) % COLS, (key[1][1] * rowInc) % ROWS };
	}

	static void print(String text) {
		System.out.println(text);
	}
}
