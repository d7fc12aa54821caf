package com.ibm.csm.common.zos.passticket;

import com.ibm.csm.client.CLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;

/**
 * Checks an enhanced PassTicket by undoing its encoding and testing whether the embedded time is
 * within the allowed window of the current time.
 */
public class EnhancedPassTicketEvaluator {

    // Defined the Valid Pass Ticket time range to be 600 seconds or 10 Minutes
    private static final long VALID_TIME_RANGE = 600l;

    /**
     * Tracepoint.
     */
    final static Object CLAZZ = "EnhancedPassTicketEvaluator";

    /**
     * @param userName       The user ID for which the Pass Ticket needs to be evaluated
     * @param applName       The application name for which the Pass Ticket needs to be evaluated
     * @param key            The key used to generate the Pass Ticket
     * @param passTicketType The type of the Pass Ticket
     * @param passTkt        The pass ticket string which needs to be evaluated
     * @param debugTraceLv   The trace level; messages up to this level are traced
     * @return true if the Pass Ticket is valid for the userName and applName using the key
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws PassTicketException
     * @throws UnsupportedEncodingException
     */
    public static boolean evaluate(String userName, String applName, Key key, EnhancedPassTicketGenerator.PassTicketType passTicketType, String passTkt, int debugTraceLv) throws InvalidKeyException, NoSuchAlgorithmException, IOException, PassTicketException, UnsupportedEncodingException{

    	traceMsg("User ID: [" + userName + "] Application name: [" + applName + "] Key: [****] Type: [" + passTicketType + "] PassTicket: [********]", debugTraceLv, 1);
    	boolean evalPass = true;
    	// Checked before decoding, which reads exactly eight characters.
    	if (passTkt.length() != 8) {
    		throw new PassTicketException("PassTicket length not valid: " + passTkt.length());
    	}

        // Convert the passed in Pass Ticket back into the byte array that it was generated from. This will be easier to work with.
        byte[] binaryPassTicketBytes = decodePassTicket(passTkt, passTicketType);
    	traceMsg("Converted PT String: [********] Bytes: [" + DatatypeConverter.printHexBinary(binaryPassTicketBytes) + "]", debugTraceLv, 2);

        // Get the userID/application name combination encoded correctly.
        byte[] userApplBytes = EnhancedPassTicketGenerator.encodeUserAppl(userName, applName);
    	traceMsg ("Encoded user & appl: "+ DatatypeConverter.printHexBinary(userApplBytes), debugTraceLv, 2);

        // The user ID, application name combination is HMACed.
        byte[] transInputBytes = EnhancedPassTicketGenerator.generateHMAC(userApplBytes, key);
    	traceMsg ("HMACed user & appl: "+ DatatypeConverter.printHexBinary(transInputBytes), debugTraceLv, 2);

        // Reverse the six time coder rounds on the decoded PassTicket bytes.
        timeDecoder(binaryPassTicketBytes, userApplBytes, key, passTicketType, debugTraceLv);

        // Use XOR to undo the HMAC mixing.
        byte result;
        // Only the first six HMAC bytes are used, because the decoded ticket is six bytes long.
        for (int i = 0; i < binaryPassTicketBytes.length; i++) {
        	result = (byte) (binaryPassTicketBytes[i] ^ transInputBytes[i]);
        	binaryPassTicketBytes[i] = result;
        }

        if (passTicketType == EnhancedPassTicketGenerator.PassTicketType.ENH_UPPER) {
        	// For the upper-case type only the lowest bit of the top byte is kept: 36^8 is less
        	// than 2^42, so the value cannot fill the whole top byte.
        	binaryPassTicketBytes[0] = (byte)(binaryPassTicketBytes[0] & 1); // Mask the high bits for the upper case only type
        }
        long decodedTime = 0;

        // Get the long of time from the underlying decoded bytes.
        for (int i = 0; i < binaryPassTicketBytes.length; i++) {
            	// Builds the value big-endian from the six bytes, a 48-bit count of seconds.
            	decodedTime = (decodedTime << 8) + (binaryPassTicketBytes[i] & 0xFF);
        }
        traceMsg ("PassTicket Time - Seconds: " + decodedTime + " Bytes: "+ DatatypeConverter.printHexBinary(binaryPassTicketBytes), debugTraceLv, 3);

        // Get the current date in seconds.
        long currentDateInSeconds = new Date().getTime() / 1000;

        // Is the Decrypted Pass Ticket time within the mandated range of time from the current date in seconds
        if ( decodedTime > (currentDateInSeconds - VALID_TIME_RANGE) & decodedTime < (currentDateInSeconds + VALID_TIME_RANGE) ){
    	traceMsg ("PassTicket time[" + decodedTime + "] Age[" + (currentDateInSeconds - decodedTime) + "] is within allowed range["+VALID_TIME_RANGE+"]" , debugTraceLv, 1);
            evalPass = true;
        } else {
    		traceMsg ("PassTicket time[" + decodedTime + "] Age[" + (currentDateInSeconds - decodedTime) + "] is outside allowed range["+VALID_TIME_RANGE+"]" , debugTraceLv, 1);
            evalPass = false;
        }
        return (evalPass);
    }

    /**
     * Converts the pass ticket string back to the original byte array passed into the Enhanced PassTicketEvaluator
     *
     * @param pp_passTicket
     * @param passTicketType
     * @return decoded pass ticket
     * @throws PassTicketException
     */
    private static byte[] decodePassTicket(String pp_passTicket, EnhancedPassTicketGenerator.PassTicketType passTicketType) throws PassTicketException {
        long binPassTicket = 0;
        byte[] binPassTicketBytes = null;
        long shift = 0;

        // These are powers of 36, from 36^7 down to 1, so each character is one base-36 digit and
        // the first character is the most significant.
        long[] shiftU = { 78364164096l, 2176782336l, 60466176l, 1679616l, 46656l, 1296l, 36l, 1l };
        // These are powers of 64, from 2^42 down to 1, so each character is one base-64 digit.
        long[] shiftM = { 4398046511104l, 68719476736l, 1073741824l, 16777216l, 262144l, 4096l, 64l, 1l };

        String convertString = new String(EnhancedPassTicketGenerator.passTicketChars);

        // Reads the characters from last to first; the order does not matter, because each
        // character is multiplied by its own positional weight.
        for (int ij = 8; ij > 0; ij--) {
            int curCharInt = convertString.indexOf(pp_passTicket.charAt(ij - 1));
            if (-1 == curCharInt) {
                throw new PassTicketException("PassTicket contains non valid character.");
            }
            if (passTicketType == EnhancedPassTicketGenerator.PassTicketType.ENH_UPPER) {
                // The upper-case type has only 36 symbols, so any index above 35 cannot belong to
                // it.
                if (curCharInt > 35) {
                    throw new PassTicketException("PassTicket contains character not valid for UPPER type.");
                }
                shift = curCharInt * shiftU[ij - 1];
            } else {
                shift = curCharInt * shiftM[ij - 1];
            }
            binPassTicket += shift;
        }
        // Keeps the low 48 bits as six big-endian bytes, and any higher bits are dropped.
        binPassTicketBytes = new byte[] {(byte) ((binPassTicket >> 40) & 0xFF),//
                                                    (byte) ((binPassTicket >> 32) & 0xFF),//
                                                    (byte) ((binPassTicket >> 24) & 0xFF), //
                                                    (byte) ((binPassTicket >> 16) & 0xFF), //
                                                    (byte) ((binPassTicket >> 8) & 0xFF), //
                                                    (byte) (binPassTicket & 0xFF) };
        return (binPassTicketBytes);
    }

    /**
     * Reverse the time coder used to make Enhanced PassTickets, in place on the six decoded PassTicket bytes.
     * 
     * @param binaryPassTicketBytes - The six decoded PassTicket bytes, split into L3B and R3B
     * @param user_appl_hmac - The encoded user/application bytes used in the generation of the round sub keys
     * @param key - The PassTicket key
     * @param ptype - The PassTicket type
     * @param debugTraceLv - The trace level
     */
    protected static void timeDecoder(byte[] binaryPassTicketBytes, byte[] user_appl_hmac, Key key, EnhancedPassTicketGenerator.PassTicketType ptype, int debugTraceLv) throws NoSuchAlgorithmException, InvalidKeyException, IOException
    {
        byte[] ppBinPassTicketL3B = new byte[3];
        byte[] ppBinPassTicketR3B = new byte[3];
        System.arraycopy(binaryPassTicketBytes, 0, ppBinPassTicketL3B, 0, 3);
        System.arraycopy(binaryPassTicketBytes, 3, ppBinPassTicketR3B, 0, 3);

        // Twenty bytes: four leading zero bytes followed by the first sixteen user/application
        // bytes.
        byte[] ApplidSHA1_1 = new byte[20];

        // ApplidSHA1_1 is going to be our staging input area;
        // the first 4 bytes stay zero, followed by 16 bytes of the encoded userid and appl id
        ApplidSHA1_1[4] = user_appl_hmac[0];
        ApplidSHA1_1[5] = user_appl_hmac[1];
        ApplidSHA1_1[6] = user_appl_hmac[2];
        ApplidSHA1_1[7] = user_appl_hmac[3];
        ApplidSHA1_1[8] = user_appl_hmac[4];
        ApplidSHA1_1[9] = user_appl_hmac[5];
        ApplidSHA1_1[10] = user_appl_hmac[6];
        ApplidSHA1_1[11] = user_appl_hmac[7];
        ApplidSHA1_1[12] = user_appl_hmac[8];
        ApplidSHA1_1[13] = user_appl_hmac[9];
        ApplidSHA1_1[14] = user_appl_hmac[10];
        ApplidSHA1_1[15] = user_appl_hmac[11];
        ApplidSHA1_1[16] = user_appl_hmac[12];
        ApplidSHA1_1[17] = user_appl_hmac[13];
        ApplidSHA1_1[18] = user_appl_hmac[14];
        ApplidSHA1_1[19] = user_appl_hmac[15];

    	traceMsg ("Time Decoder input - L3B: "+ DatatypeConverter.printHexBinary(ppBinPassTicketL3B) + " R3B: "+ DatatypeConverter.printHexBinary(ppBinPassTicketR3B) , debugTraceLv, 4);

        // Six Rounds to reverse
        for (int ppij = 6; ppij > 0 ; ppij--) {

            EnhancedPassTicketGenerator.timeCoderRound(ppBinPassTicketR3B,ppBinPassTicketL3B, ApplidSHA1_1, key, ptype, ppij);
        	traceMsg("Time-Decoder output Round["+ppij+"] L3B: "+ DatatypeConverter.printHexBinary(ppBinPassTicketL3B) + " R3B: "+ DatatypeConverter.printHexBinary(ppBinPassTicketR3B) , debugTraceLv, 4);
        }

        // Writes the result back into the caller's array, which evaluate then reads.
        System.arraycopy(ppBinPassTicketL3B, 0, binaryPassTicketBytes, 0, 3);
        System.arraycopy(ppBinPassTicketR3B, 0, binaryPassTicketBytes, 3, 3);
    }

    /**
     * Traces a message through CLog when the trace level is at least the message level.
     * @param pp_id
     * @param debugTraceLv
     * @param msgLv
     */
    
    private static void traceMsg(String pp_id ,int debugTraceLv, int msgLv) {
    	final String METHOD = "traceMsg()";
    	// Trace level 0 suppresses every message, because each message has level 1 or higher.
    	if (debugTraceLv >= msgLv){
    		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    		LocalDateTime now = LocalDateTime.now();
            CLog.trace(CLAZZ, METHOD, "PTEVAL [" + dtf.format(now) + "]: " + pp_id);
    	}
    }

}
