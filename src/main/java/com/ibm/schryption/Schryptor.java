/*
 * Encodes bytes by XOR with a value drawn from a two-dimensional key, then changes that key and
 * its read positions so each byte meets a new value. schrypt takes the value from eight selected
 * cells through getSchryptionValue and XORs it into the input. It then scrambles the key with the
 * cell at the current index, advances the selectors through incrementS_Values and updateIncrement,
 * and moves the index with increment. The constructor stores the caller's key array by reference,
 * so scrambling rewrites that array in place.
 */
package com.ibm.schryption;

final class Schryptor {
	
	private static final int S_LENGTH = 8;
	private static final int SCH_COL_INC = 1;
	private static final int SCH_ROW_INC = 1;
	private int[] s_col = new int[S_LENGTH];
	private int[] s_row = new int[S_LENGTH];
	
	private boolean[] s_col_inc = new boolean[S_LENGTH];
	private boolean[] s_row_inc = new boolean[S_LENGTH];
	
	private int index_col = 0;
	private int index_row = 0;
	
	private byte[][] schryptorKey = null;
	
	Schryptor(byte[][] SchryptionKey) throws MalformedByteException {
		
		if(SchryptionKey == null) {
			throw new RuntimeException("Null Schryptor key");
		}
		
		schryptorKey = SchryptionKey;
		
		// A zero remainder is replaced by 1 below, so getSchInitialColRow never receives zero for
		// either value.
		int col_inc = SchryptionKey[4][2] % S_LENGTH;
		int row_inc = SchryptionKey[5][9] % (S_LENGTH*2);
		
		if(col_inc == 0) col_inc = SCH_COL_INC;
		if(row_inc == 0) row_inc = SCH_ROW_INC;
		
		int[] col_row_start = Schryption.getSchInitialColRow(SchryptionKey, col_inc, row_inc);
		index_col = col_row_start[0];
		index_row = col_row_start[1];
		
		for(int i=0; i<S_LENGTH; i++) {
			int[] pos = Schryption.getBytePosition(SchryptionKey[i][i]);
			s_col[i] = pos[0];
			s_row[i] = pos[1];
			
			s_col_inc[i] = false;
			s_row_inc[i] = false;
		}
		// Only row selector 0 starts flagged; the others move only when carries reach them.
		s_row_inc[0] = true;
		
	} // end of constructor Schryptor()
	
	
	/**
	 * Schrypts a byte through the schryptor key
	 * 
	 * @param aByte
	 * @return  schrypted byte
	 * @throws MalformedByteException
	 */
	protected byte schrypt(byte aByte) throws MalformedByteException {
		
		// The value is read before the key is scrambled and does not depend on aByte.
		byte schrypVal = getSchryptionValue(schryptorKey);
		
		if(Schryption.DEBUG) {
			Schryption.print("schryption: byte_value["+index_col+"]["+index_row+"]="+aByte+
					",  cByte="+aByte+
					", sByte="+schrypVal+
					", new="+(aByte ^ schrypVal));
		}
		byte returnByte = (byte) (aByte ^ schrypVal);
		
		
		if(returnByte < 0 || returnByte > 127) {
			throw new MalformedByteException("Invalid byte value["+index_col+"]["+index_row+"]: "+returnByte);
		}
		
		// This order matters: scrambleKey reads the cell at the current index, before the
		// selectors and the index move.
		scrambleKey(schryptorKey[index_col][index_row]);
		incrementS_Values();
		increment();
		
		return returnByte;
	} // end of schrypt
	
	
	/**
	 * Gets schryption value
	 * 
	 * @param key
	 * @return byte value
	 * @throws MalformedByteException
	 */
	private byte getSchryptionValue(byte[][] key) throws MalformedByteException {
		byte aByte = (byte) (key[s_col[0]][s_row[0]] ^ 
								((byte) (key[s_col[1]][s_row[1]] | key[s_col[2]][s_row[2]]) ^ (key[s_col[2]][s_row[6]] & key[s_col[3]][s_row[7]])));
		
		// byteAvg is a byte, so the sum wraps: eight cells of 20 give -96, which divides to -12,
		// and a negative average is not XORed in.
		byte byteAvg = 0;
		for(int i=0; i<S_LENGTH; i++) {
			byteAvg += key[s_col[i]][s_row[i]];
		}
		byteAvg = (byte) (byteAvg/S_LENGTH);
		
		if(byteAvg < 128 && byteAvg >= 0) {
			aByte ^= byteAvg;
		}
		
		if(aByte > 127 || aByte < 0) {
			throw new MalformedByteException("getSchryptionValue: Result byte is invalid: "+aByte);
		}
		
		return aByte;
	}
	
	
	/**
	 * Set scramble value throughout key
	 * 
	 * @param value
	 */
	private void scrambleKey(byte value) {
		// value is copied before the loop, so rewriting its own cell does not change it; a cell
		// reached twice through repeated selectors ends unchanged.
		for(int i = 0; i<S_LENGTH; i++) {
			for(int j = 0; j<S_LENGTH; j++) {
				schryptorKey[s_col[i]][s_row[j]] ^= value;
			}
		}
	}
	
	
	/**
	 * Advances the selector positions, carrying row overflow into the columns
	 */
	private void incrementS_Values() {
		for(int i=0; i < S_LENGTH; i++) {
			if(s_col_inc[i]) {
				s_col[i] = (s_col[i] + SCH_COL_INC) % S_LENGTH;
				s_col_inc[i] = false;
			}
			if(s_row_inc[i]) {
				s_row[i] = (s_row[i] + SCH_ROW_INC) % (S_LENGTH*2);
				
				// Row selector 0 keeps its flag, so it moves on every call.
				if(i > 0) {
					s_row_inc[i] = false;
				}
			}
		}
		// Carries apply on the next call: when s_row[0] reaches 15, flag 1 is set, and next time
		// s_row[0] wraps to 0 while s_row[1] advances.
		updateIncrement(s_row_inc, s_row, (S_LENGTH*2));
		if(s_row_inc[S_LENGTH-1] && ((s_row[S_LENGTH-1]+SCH_ROW_INC) % (S_LENGTH*2)) == 0) {
			updateIncrement(s_col_inc, s_col, S_LENGTH);
		}
	}
	
	/**
	 * Flags change in place; a carry set for i+1 is checked later in the same pass, so carries
	 * cascade, and the last one wraps to 0.
	 */
	private static boolean[] updateIncrement(boolean[] inc_var, int[] s_val, int modu) {
		inc_var[0] = true;
		for(int i=0; i<S_LENGTH; i++) {
			if(inc_var[i] && ((s_val[i]+1) % modu) == 0) {
				if(i+1 >= S_LENGTH) {
					inc_var[0] = true;
				} else {
					inc_var[i+1] = true;
				}
			}
		}
		return inc_var;
	}
	
	
	/**
	 * Increase pointers
	 */
	private void increment() {
		// True only when index_col wraps from 7 to 0, which moves to the next row, modulo 16.
		if(((index_col + 1) % S_LENGTH) < index_col) {
			index_row = (index_row + 1) % (S_LENGTH*2);
		}
		
		index_col = (index_col + 1) % S_LENGTH;
	}
	
	
	/**
	 * Get current key column position
	 * 
	 * @return key column position
	 */
	protected int getIndexCol() {
		// The byte at this position scrambles the key on the next schrypt call.
		return index_col;
	}
	
	/**
	 * Get current key row position
	 * 
	 * @return key row position
	 */
	protected int getIndexRow() {
		return index_row;
	}

}
