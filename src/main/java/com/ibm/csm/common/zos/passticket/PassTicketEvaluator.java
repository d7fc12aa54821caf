package com.ibm.csm.common.zos.passticket;

import com.ibm.csm.client.CLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.bind.DatatypeConverter;

/**
 * Checks a standard eight-character PassTicket by undoing the time coder and testing the time
 * window.
 */
public class PassTicketEvaluator {

    /**
     * Tracepoint.
     */
    final static Object CLAZZ = "EnhancedPassTicketEvaluator";

    public static boolean evaluate(String userID, String applicationName, Key key, String passTicket, int debugTraceLv) throws UnsupportedEncodingException, PassTicketException, InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, NoSuchProviderException, IllegalBlockSizeException, BadPaddingException {

        // Sub Vals:
        byte ptpad[] = new byte[12];
        byte binPassTicket[] = new byte[8];
        byte[] encryptedUser = null;
        byte[] encryptedPkg = null;
        byte[] encryptedWA = null;
        byte ptL2B[] = new byte[2];
        byte ptR2B[] = new byte[2];
        int ppij = 0;
        int l = 0;
        int j = 0;
        int k = 0;
        int i = 0;
        long curTimeSeconds = new Date().getTime() / 1000;

        // Window of 600 seconds on each side of the current time.
        long timerng = 600;

        if (passTicket.length() != 8) {
            throw new PassTicketException("Incorrect passTicket input parameter");
        }
        if (key == null) {
            throw new PassTicketException("Incorrect key input parameter");
        }
        // The user ID and the application name must each be one to eight characters long.
        if ((userID.length() > 8) || (userID.length() == 0)) {
            throw new PassTicketException("Incorrect userID input parameter");
        }
        if ((applicationName.length() > 8) || (applicationName.length() == 0)) {
            throw new PassTicketException("Incorrect applicationName input parameter");
        }

        // Setup local Strings for Conversion functions.
        String passTicketUpper = passTicket.toUpperCase();
        String convertString = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");

        // Parse the Pass Ticket into the binary format that
        // was used to generate the pass ticket string.
        i = 0;
        while (i < passTicketUpper.length()) {
            int curChar = passTicketUpper.charAt(i);
            // A character outside the alphabet gives -1, which screenPassTicket then rejects.
            binPassTicket[i] = (byte) convertString.indexOf(curChar);
            i++;
        }

        // Screen the pass ticket that was input and
        // extract the encoded time value.
        int tcdin = screenPassTicket(binPassTicket);

        // Convert the user id and application name to EBCDIC
        byte[] EBuserid = PassTicketGenerator.getEBCValue(userID, "userid");
        byte[] EBappl = PassTicketGenerator.getEBCValue(applicationName, "application");

        byte[] encryptedUserBytes = PassTicketGenerator.performEncrypt(EBuserid, key);
        encryptedUser = encryptedUserBytes;

        traceMsg("Encrypt User ID(" + DatatypeConverter.printHexBinary(EBuserid) + ") = Encrypted User ID(" + DatatypeConverter.printHexBinary(encryptedUser) + ")", debugTraceLv, 1);

        // XOR the applid into the encrypted user id
        for (i = 0; i < 8; i++) {
        	// Reads eight bytes from both arrays, so both encoded values need at least eight
        	// bytes.
        	encryptedUser[i] ^= EBappl[i];
        }

        traceMsg(") XOR with appl(" + DatatypeConverter.printHexBinary(EBappl) + ") = PKG(" + DatatypeConverter.printHexBinary(encryptedUser) + ")", debugTraceLv, 1);

        // Encrypt the result to produce the PKG
        encryptedPkg = PassTicketGenerator.performEncrypt(encryptedUser, key);

        traceMsg("Encrypt PKG(" + DatatypeConverter.printHexBinary(encryptedUser) + ") = Encrypted PKG(" + DatatypeConverter.printHexBinary(encryptedPkg) + ")", debugTraceLv, 1);

        // Extract the first 4 bytes into an int which is
        // XORed with the decoded time value to get the date and time value.
        int r = 0;
        for (i = 0; i < 4; i++) {
            // The first four bytes of the encrypted PKG, in big-endian order, become the mask that
            // hides the time.
            r = (r << 8) + (encryptedPkg[i] & 0xff);
        }
        int des2save = r;

        // Build the pad from the EBCDIC user id; it is used in each time coder round.
        ptpad = PassTicketGenerator.buildPad(EBuserid);

        traceMsg("tcdin: " + tcdin, debugTraceLv, 1);

        // The time coder divides the 4 byte pass ticket in half. These 2 byte integers
        // will be used for the 6 rounds of decoding in the backward direction.

        ptL2B[0] = (byte) ((tcdin >> 24) & 0xFF);
        ptL2B[1] = (byte) ((tcdin >> 16) & 0xFF);
        ptR2B[0] = (byte) ((tcdin >> 8) & 0xFF);
        ptR2B[1] = (byte) (tcdin & 0xFF);

        traceMsg("START ptL2B=" + DatatypeConverter.printHexBinary(ptL2B) + " ptR2B=" + DatatypeConverter.printHexBinary(ptR2B), debugTraceLv, 1);

        // These six rounds are done in reverse order to reduce the pass ticket.
        for (ppij = 5; ppij >= 0; ppij--) {
            PassTicketGenerator.performPermute(ppij, ptR2B);
            PassTicketGenerator.timeCoderRound(ppij, ptR2B, ptL2B, ptpad, key);
            traceMsg("END ptL2B=" + DatatypeConverter.printHexBinary(ptL2B) + " ptR2B=" + DatatypeConverter.printHexBinary(ptR2B), debugTraceLv, 1);
        }

        // Copy them back into an int.
        int ptime = (ptL2B[0] & 0xff);

        ptime = (ptime << 8);
        ptime += (ptL2B[1] & 0xff);

        ptime = (ptime << 8);
        ptime += (ptR2B[0] & 0xff);

        ptime = (ptime << 8);
        ptime += (ptR2B[1] & 0xff);

        // The decoded value XORed with the saved PKG bytes is the time stamp seconds
        // that was used to generate the Pass Ticket
        int timedes = ptime ^ des2save;

        traceMsg("time: " + timedes, debugTraceLv, 1);

        // The window is open at both ends, the same as in the enhanced check.
        if (timedes > curTimeSeconds - timerng & timedes < curTimeSeconds + timerng) {
            return (true);
        } else {
            return (false);
        }
    }

    /**************************************************************************/
    /* screen a ppPassTicket down                                             */
    /**************************************************************************/
    private static int screenPassTicket(byte[] ppPt) throws PassTicketException {

        byte[] rt2bits = new byte[8];

        int ppij;
        long i;
        int ttjj;

        // get right two bits for each byte
        for (ttjj = 0; ttjj < 8; ttjj++) {
            rt2bits[ttjj] = (byte) (ppPt[ttjj] & 0x03);
        }

        int tcdin = 0;
        for (ttjj = 0; ttjj < 8; ttjj++) {
            // get left bits of the six bit value.
            i = (ppPt[ttjj]);

            // Shifting a long left by 2 and then arithmetically right by 6 keeps bits 4 and 5 of a
            // value in the range 0 to 63.
            i = i << 2;
            i = i >> 6;

            if (ttjj != 0){
                ppij = ttjj - 1;
            } else {
                ppij = 7;
            }

            if (i != rt2bits[ppij]) {
                // A mismatch is retried once with the value raised by 36, because digit indexes 26
                // to 35 can stand for values from 36 up to 63.
                ppPt[ttjj] += 36;

                i = (ppPt[ttjj]);

                i = i << 2;
                i = i >> 6;

                // The raised value must still fit in six bits and match; otherwise the input is
                // rejected.
                if (ppPt[ttjj] > 63 | i != rt2bits[ppij]) {
                    throw new PassTicketException("Candidate is not a PassTicket.");
                }
            }

            // get the 4 lower bits none sign extended
            ppij = ppPt[ttjj] & 0xf;
            // append the lower 4 bits to tcdin
            tcdin = tcdin << 4;

            // Eight nibbles fill all 32 bits, and the first character ends up most significant.
            tcdin = tcdin | ppij;
        }

        return (tcdin);
    }
    
    private static void traceMsg(String pp_id ,int debugTraceLv, int msgLv) {
    	final String METHOD = "traceMsg()";
    	if (debugTraceLv >= msgLv){
    		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    		LocalDateTime now = LocalDateTime.now();
            CLog.trace(CLAZZ, METHOD, "PTEVAL [" + dtf.format(now) + "]: " + pp_id);
    	}
    }

}
