/*
 * Gathers and formats an SNMP trap with code 202 for primary PPRC devices on one LSS that were
 * suspended because of an error. The constructor fixes the primary and secondary identifiers, the
 * LSS and volume numbers and the suspend reason, and starts with an empty 256-bit volume map.
 * Callers then mark suspended volumes with setVolumeBit and set the start and end times, which
 * stay null until they are set. toString parses both identifiers with NIMtmsParser and appends the
 * map as hex. shallowClone starts a new trap with the same fixed fields but none of the gathered
 * state.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import com.ibm.storage.ess.ni.util.NIMtmsParser;

import java.util.Date;

public class NISnmpTrap202 extends NISnmpTrap {

    private static short CODE = 202;
    private static String TRAP_NAME = "Trap202";
    private String eventDescr = null;

    private Date startTime = null;
    private Date endTime = null;
    private String primaryMTMS;
    private String secondaryMTMS;
    private int primaryLssID;
    private int secondaryLssID;
    private int primaryVolumeID;
    private int secondaryVolumeID;
    private int suspendReason;
    /**
     * 32 bytes give one bit for each volume number from 0 to 255.
     */
    private byte[] volumeBitMap;

    private static final long serialVersionUID = 0x001;

    /**
     * Becomes true on the first in-range setVolumeBit call, and nothing here resets it.
     */
    private boolean volumesAccumulated;

    public NISnmpTrap202(String primaryMTMS, String secondaryMTMS,
            int primaryLssID, int secondaryLssID, int primaryVolumeID,
            int secondaryVolumeID, int suspendReason) {
        super();

        this.primaryMTMS = primaryMTMS;
        this.secondaryMTMS = secondaryMTMS;

        this.primaryLssID = primaryLssID;
        this.secondaryLssID = secondaryLssID;

        this.primaryVolumeID = primaryVolumeID;
        this.secondaryVolumeID = secondaryVolumeID;

        this.suspendReason = suspendReason;

        volumeBitMap = new byte[32];
        for (int i = 0; i < volumeBitMap.length; i++) {
            volumeBitMap[i] = 0;
        }

        volumesAccumulated = false;

    }

    public String getTrapName() {
        return TRAP_NAME;
    }

    public short getTrapCode() {
        return CODE;
    }

    public int getLssNumber() {
        return primaryLssID;
    }

    public int getVolumeID() {
        return primaryVolumeID;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }


    // One bit per volume, the lowest volume of each byte in its highest bit.
    public void setVolumeBit(int volumeId) {
        // A number outside 0..255 is ignored, which leaves both the map and the flag unchanged.
        if (volumeId < 256 && volumeId >= 0) {
            volumesAccumulated = true;

            // Example: volume 10 gives byte 10 / 8 = 1 and bit 7 - 2 = 5, so byte 1 is ORed with
            // 0x20; volume 0 sets 0x80 in byte 0.
            int byteNumber = volumeId / 8;
            int bitNumber = 7 - (volumeId % 8);

            volumeBitMap[byteNumber] =
                (byte) ((volumeBitMap[byteNumber] |
                           (byte) ((1 << bitNumber) & 0xff)));
        }

    }

    public boolean areVolsAccumulated() {
        return volumesAccumulated;
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        // Masking with 0xFF stops a byte such as 0x80 from sign-extending into FFFFFF80. The 32
        // bytes are written as continuous hex with no separators.
        for (int i = 0; i < volumeBitMap.length; i++) {
            buffer.append(
                leftPadZeros(
                        Integer
                            .toHexString(volumeBitMap[i] & 0xFF)
                            .toUpperCase(),
                        2));
        }

        // All four parts of the identifier, the model included, come from the parser and not from
        // NIESSID.
        NIMtmsParser parser = new NIMtmsParser(primaryMTMS);

        String priLine = "PRI:  IBM " + parser.getType() + "-"
                + parser.getModel() + " "
                + parser.getManufacturePlant() + "-"
                + parser.getSequence() + " "
                + leftPadZeros(
                        Integer.toHexString(primaryLssID).toUpperCase(), 2)
                + " "
                + leftPadZeros(
                        Integer.toHexString(primaryVolumeID).toUpperCase(),
                        2)
                + " "
                + leftPadZeros(
                        Integer.toHexString(suspendReason).toUpperCase(),
                        2) + "\n";

        NIMtmsParser secParser = new NIMtmsParser(secondaryMTMS);

        String secLine = "SEC:  IBM " + secParser.getType() + "-"
                + secParser.getModel() + " "
                + secParser.getManufacturePlant() + "-"
                + secParser.getSequence() + " "
                + leftPadZeros(
                        Integer.toHexString(secondaryLssID).toUpperCase(), 2)
                + " "
                + leftPadZeros(
                        Integer
                            .toHexString(secondaryVolumeID)
                            .toUpperCase(),
                        2) + "\n";

        // endTime and startTime go to formatDate as they are, and each is null unless setEndTime
        // or setStartTime was called first.
        return formatDate(endTime) + "\n" +
               "Primary PPRC Devices on LSS Suspended Due to Error" + "\n" +
               "UNIT: Mnf Type-Mod SerialNm LS LD SR" + "\n" +
               priLine + secLine + "Start: " + formatDate(startTime) + "\n" +
               "PRI Dev Flags (1 bit/Dev, 1=Suspended):" +
               "\n" + buffer;
    }


    /**
     * Only the constructor arguments carry over, so the copy has a zeroed bitmap, the flag false,
     * and null start and end times.
     */
    public NISnmpTrap202 shallowClone() {
        NISnmpTrap202 eventHolder = new NISnmpTrap202(primaryMTMS, secondaryMTMS, primaryLssID, secondaryLssID, primaryVolumeID, secondaryVolumeID, suspendReason);
        return eventHolder;
    }
}
