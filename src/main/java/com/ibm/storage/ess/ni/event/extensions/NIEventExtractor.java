/*
 * Decodes primitive values from raw event byte arrays at a given offset: 32- and 64-bit integers
 * in either byte order, zero-terminated strings with a maximum width, and 4-byte flags. Every
 * method is static and stateless, and each indexes the array directly. An offset too close to the
 * end therefore throws ArrayIndexOutOfBoundsException rather than returning a default.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIEventExtractor implements NIEventExtractionConstants {
    /**
     * Static initializers run in textual order, and extractorClass has no initializer of its own,
     * so this expression sees it as null, fills it in, and nothing later overwrites it.
     */
    private static final Logger logger = NILoggerFactory
            .getLogger(NIEventExtractor.extractorClass == null ? (NIEventExtractor.extractorClass = classForName("com.ibm.storage.ess.ni.event.extensions.NIEventExtractor"))
                    : NIEventExtractor.extractorClass);
    
    public static int extractInt(byte[] bytes,int position,boolean bigEndian) {
        int answer;
        if (bigEndian) {
            // Each lower byte is masked with 0xFF because Java bytes are signed; without the mask,
            // 0xFF would widen to -1 and set all the higher bits. The top byte needs no mask
            // because its sign bits are shifted out. For bytes 00 00 01 02, big-endian gives 258
            // and little-endian gives 0x02010000.
            answer=(   (bytes[position]<<24)|((bytes[position+1] & 0xFF)<<16)|((bytes[position+2] & 0xFF)<<8) |(bytes[position+3] & 0xFF));
        } else {
            answer=(   (bytes[position+3]<<24)|((bytes[position+2] & 0xFF)<<16)|((bytes[position+1] & 0xFF)<<8) |(bytes[position] & 0xFF));
        }
        return answer;
    }
    public static long extractLong(byte[] bytes,int position,boolean bigEndian) {
        long answer;
        if (bigEndian) {
            // Each byte is cast to long before shifting, because an int shift by 56 uses only the
            // low 5 bits of the distance and would actually shift by 24.
            answer=(  ((long) bytes[position]<<56)     |((long) (bytes[position+1] & 0xFF)<<48)   
                    | ((long) (bytes[position+2] & 0xFF)<<40)    |((long) (bytes[position+3] & 0xFF)<<32)  
                    | ((long) (bytes[position+4] & 0xFF)<<24)    |((long) (bytes[position+5] & 0xFF)<<16) 
                    | ((long) (bytes[position+6] & 0xFF)<<8)     |(long) (bytes[position+7] & 0xFF));
        } else {
            answer=(  ((long) bytes[position+7]<<56)     |((long) (bytes[position+6] & 0xFF)<<48)   
                    | ((long) (bytes[position+5] & 0xFF)<<40)    |((long) (bytes[position+4] & 0xFF)<<32)  
                    | ((long) (bytes[position+3] & 0xFF)<<24)    |((long) (bytes[position+2] & 0xFF)<<16) 
                    | ((long) (bytes[position+1] & 0xFF)<<8)     |(long) (bytes[position] & 0xFF));
        }
        return answer;
    }
    /** Utility to extract a string with a  nul terminator. */
    public static String extractString(byte[] bytes, int position, int lengthInBytes) {
        int len=0;
        // Stops at the first zero byte or after lengthInBytes bytes, whichever comes first; a
        // length of 0 yields an empty string. The String is decoded with the platform's default
        // charset.
        while(len < lengthInBytes && bytes[position+len] != 0) {
            len++;
        }
        return new String(bytes,position,len);
    }

    public static boolean extractBooleanZeroFalse(byte[] bytes,int position) {
    
        boolean answer = true;
        // ORs four bytes, so the result is false only when all four are zero; any nonzero byte in
        // any position gives true.
        if ((bytes[position]|bytes[position+1]|bytes[position+2]|bytes[position+3])==0) answer=false;
        return answer;
    }

    public static boolean extractBooleanZeroTrue(byte[] bytes,int position) {
        boolean answer = false;
        // The inverse of extractBooleanZeroFalse: returns true only when all four bytes are zero.
        if ((bytes[position]|bytes[position+1]|bytes[position+2]|bytes[position+3])==0) answer=true;
        return answer;
    }
    static Class extractorClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
