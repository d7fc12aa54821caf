/*
 * Carries a PPRC-links-up event and turns it, through toString, into a text block: the formatted
 * date, the description, a column header, PRI and SEC lines for the local and remote units, and
 * one line for each path. Each unit line combines type, plant and sequence from an NIESSID built
 * from the SFIMTMS string with the model taken from characters 5 to 7 of that string. The path
 * data and intPathState arrays are read in step by index.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.application.results.NILogicalPPRCPathChangedData;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIHostPortID;

import java.util.Date;

/**
 * Trap 102 reports that Remote Mirror and Copy (PPRC) links are up.
 */ 
public class NISnmpTrap102 extends NISnmpTrap {
    private static short CODE                 = 102;
    private static String TRAP_NAME           = "Trap102";
    private static String TRAP_DESC           = "PPRC Links Up";

    private String eventDescr = null;
    private String formattedDate;
    private String localSFIMTMS;
    private String remoteSFIMTMS;
    private NILogicalPPRCPathChangedData[] PPRCPathChangedData;
    private NIESSID primaryEssID;
    private NIESSID remoteEssID;
    private int primaryLssID;
    private int remoteLssID;
    /**
     * Parallel to PPRCPathChangedData by index; a code is read only when that path's state is not
     * 1.
     */
    private Integer[] intPathState;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param date
     * @param localSFIMTMS
     * @param remoteSFIMTMS
     * @param primaryLssID
     * @param remoteLssID
     * @param pathData
     * @param intPathState
     */
    public NISnmpTrap102(Date date, String localSFIMTMS, String remoteSFIMTMS,
            int primaryLssID, int remoteLssID,
            NILogicalPPRCPathChangedData[] pathData, Integer[] intPathState) {
        // The date becomes text once here and toString reuses it.
        formattedDate = formatDate(date);
        this.localSFIMTMS = localSFIMTMS;
        this.remoteSFIMTMS = remoteSFIMTMS;
        this.primaryLssID = primaryLssID;
        this.remoteLssID = remoteLssID;
        PPRCPathChangedData = pathData;
        // Each ID is derived from its SFIMTMS string and feeds the type, plant and sequence
        // columns.
        primaryEssID = new NIESSID(IBM + localSFIMTMS);
        remoteEssID = new NIESSID(IBM + remoteSFIMTMS);
        this.intPathState = intPathState;
    }

    public String getTrapName() {
        return TRAP_NAME;

    }

    public short getTrapCode() {
        return CODE;

    }

    public String toString() {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < PPRCPathChangedData.length; i++) {

            /*
             * path state string is OK when the path state is 1, otherwise
             * the reason code in hex. Port type is always FIBRE and the
             * slots are shown as XXXXXX.
             */

            String pathStateString;
            if (PPRCPathChangedData[i].getPPRCPathStatus()
                    .getPathState() == 
                        1) {
                pathStateString = "OK";
            } else {
                // A path not in state 1 shows its reason in upper-case hex, so 12 becomes C and is
                // padded to 0C below.
                pathStateString = Integer.toHexString(intPathState[i])
                        .toUpperCase();
            }
            String primaryPortString = 
                Integer.toHexString(PPRCPathChangedData[i]
                            .getPrimaryPortID().getPortID()).toUpperCase();
            // This cast only succeeds when the secondary port ID is an NIHostPortID.
            String secondaryPortString = 
                Integer.
                    toHexString(((NIHostPortID) (PPRCPathChangedData[i]
                            .getSecondaryPortID())).getPortID()).toUpperCase();

            // Both ports are zero-padded to four hex digits, so 0x200 prints as 0200; OK needs no
            // padding.
            sb.append((i + 1) + ":" + "    " 
                    + "FIBRE" + " " + leftPadZeros(primaryPortString, 4)
                    + " " + "XXXXXX" + " " 
                    + leftPadZeros(secondaryPortString, 4) + " " 
                    + "XXXXXX" + " " 
                    + leftPadZeros(pathStateString, 2) + "\n");
        }

        // The LSS appears as two upper-case hex digits, so 5 becomes 05; values above 0xFF print
        // wider.
        String primaryStoragePlexString = "PRI:  IBM "

            + primaryEssID.getType() + "-" 
                + extractModelNumber(localSFIMTMS) + " "
                + primaryEssID.getManufacturePlant() + "-"
                + primaryEssID.getSequence() + " "
                + leftPadZeros(Integer.toHexString(primaryLssID).toUpperCase(),
                    2) + "\n";
        String remoteStoragePlexString = "SEC:  IBM " 
            + remoteEssID.getType() + "-" 
            + extractModelNumber(remoteSFIMTMS) + " "
                + remoteEssID.getManufacturePlant() + "-"
                + remoteEssID.getSequence() + " "
                + leftPadZeros(Integer.toHexString(remoteLssID).toUpperCase(),
                        2) + "\n";

        // Built again on every call; eventDescr keeps the latest result.
        eventDescr = formattedDate + "\n" + TRAP_DESC + "\n"

        + "UNIT: Mnf Type-Mod SerialNm LS\n" + primaryStoragePlexString
                + remoteStoragePlexString

                + "Path: Type  PP   PLink  SP   SLink  RC\n" + sb.toString();

        return eventDescr;
    }

}
