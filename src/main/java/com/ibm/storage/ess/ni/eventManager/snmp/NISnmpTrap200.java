/*
 * Builds the text of an SNMP trap with code 200 that reports an error on a consistency-group pair
 * between a primary and a secondary storage unit. The constructor stores the raw identifier
 * strings, LSS and volume numbers and a suspend reason, wraps each identifier in an NIESSID and
 * formats the end time once. toString then puts together a dated header, a column legend and one
 * PRI and one SEC line, with the numbers written as upper-case hex.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.identifiers.NIESSID;

import java.util.Date;

public class NISnmpTrap200 extends NISnmpTrap {

    private static short CODE = 200;
    private static String TRAP_NAME = "Trap200";
    private static String TRAP_DESC =
            "LSS-Pair Consistency Group PPRC-Pair Error";

    private String eventDescr = null;

    private String formattedDate;

    private String localSFIMTMS;
    private String remoteSFIMTMS;

    private NIESSID primaryEssID;
    private NIESSID remoteEssID;

    private int primaryLssID;
    private int remoteLssID;
    private int primaryLSSVolume;
    private int secondaryLSSVolume;
    private int suspendReason;

    private static final long serialVersionUID = 0x001;

    public NISnmpTrap200(
            Date endTime,
            String primarySFIM,
            String secondarySFIM,
            int primaryLss,
            int primaryVol,
            int secondaryLss,
            int secondaryVol,
            int reason) {
    	
        super();
        localSFIMTMS = primarySFIM;
        remoteSFIMTMS = secondarySFIM;

        primaryLssID = primaryLss;
        primaryLSSVolume = primaryVol;

        remoteLssID = secondaryLss;
        secondaryLSSVolume = secondaryVol;

        suspendReason = reason;
        

        // Joining with an empty string turns a null identifier into the text "null", so NIESSID
        // never receives null.
        primaryEssID = new NIESSID("" + primarySFIM);
        remoteEssID = new NIESSID("" + secondarySFIM);  
        // The date is fixed here, so every later toString shows this same end time.
        formattedDate = formatDate(endTime);
    }

    public String getTrapName() {
        return TRAP_NAME;
    }


    public short getTrapCode() {
        return CODE;
    }


    public String toString() {

        // Type, plant and sequence come from the NIESSID, while the model comes from the raw
        // string; LSS 0x1A gives the hex text 1A, which goes to leftPadZeros with width 2.
        String priLine = "PRI:  IBM "
                + primaryEssID.getType() + "-"
                + extractModelNumber(localSFIMTMS) + " "
                + primaryEssID.getManufacturePlant() + "-"
                + primaryEssID.getSequence()
                + " "
                + leftPadZeros(
                        Integer.toHexString(primaryLssID).toUpperCase(), 2)
                + " "
                + leftPadZeros(
                        Integer.toHexString(primaryLSSVolume).toUpperCase(),
                        2)
                + " "
                + leftPadZeros(
                        Integer.toHexString(suspendReason).toUpperCase(),
                        2) + "\n";

        // The secondary line has no suspend-reason field, so it ends at the LD column of the
        // legend.
        String secLine = "SEC:  IBM "
                + remoteEssID.getType() + "-"
                + extractModelNumber(remoteSFIMTMS) + " "
                + remoteEssID.getManufacturePlant() + "-"
                + remoteEssID.getSequence()
                + " "
                + leftPadZeros(
                        Integer.toHexString(remoteLssID).toUpperCase(), 2)
                + " "
                + leftPadZeros(
                        Integer.toHexString(secondaryLSSVolume).toUpperCase(),
                        2) + "\n";

        // eventDescr is rebuilt on each call and holds only the latest text.
        eventDescr = formattedDate + "\n" + TRAP_DESC + "\n"
                + "UNIT: Mnf Type-Mod SerialNm LS LD SR" + "\n" + priLine
                + secLine;

        return eventDescr;
    }
}
