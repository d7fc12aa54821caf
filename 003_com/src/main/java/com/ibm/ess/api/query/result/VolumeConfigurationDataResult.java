/*
 * Decodes a Read Subsystem Data response into one record per installed volume. getVolumeConfigData
 * walks a fixed table of 256 entries of 14 bytes each and skips entries whose installed bit is
 * clear. For each kept entry it decodes the flag bits, LSS, volume number, SSID and an optional
 * cp037 volume serial, then wraps them in an immutable VolumeConfigData. The response is parsed
 * again on every call, and a non-zero return code yields an empty array.
 */
package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Volume Configuration Data result
 */
public final class VolumeConfigurationDataResult extends ReadSubSystemDataResult {

    /**
     * Stride between entries: entry i starts at i * 14, so the full table needs 3584 bytes of
     * response data.
     */
    private static final int NUMBER_BYTE_PER_VOLUME = 14;

    /**
     * Bit positions within an entry's first byte, as tested by ByteFunctions.checkBitValue; the
     * CKD and volser-valid bits are read inverted below, so for those a cleared bit means true.
     */
    private static final int BIT_B0_IS_INSTALLED = 0;
    private static final int BIT_B0_IS_CKD = 1;
    private static final int BIT_B0_IN_FC_STATE = 2;
    private static final int BIT_B0_IS_BASE = 3;
    private static final int BIT_B0_IS_FB_MAPPED = 4;
    private static final int BIT_B0_IS_VOLSER_VALID = 5;
    private static final int BIT_B0_IS_LONG_BUSY = 6;

    /**
     * Offsets relative to the start of an entry, not the start of the response.
     */
    private static final int BYTE_VALUE_LSS_NUMBER = 2;
    private static final int BYTE_VALUE_VOLUME_NUMBER = 3;
    private static final int BYTE_VALUE_SSID = 4;

    private static final int BYTE_VALUE_VOLSER_CHECK = 6;
    /**
     * The serial takes offsets 8 through 13, which ends exactly at the 14-byte entry boundary.
     */
    private static final int BYTE_VALUE_VOLUME_SERIAL = 8;
    private static final int VALUE_LENGTH_VOLUME_SERIAL = 6;

    /**
     * Constructor
     * @param rc
     * @param responseData
     */
    public VolumeConfigurationDataResult(final int rc, final byte[] responseData) {
        super(rc, responseData);
    }

    /**
     * Returns an array of the volume configuration data
     * @return Returns volume configuration data as array
     */
    public final VolumeConfigData[] getVolumeConfigData() {
        // A failed command returns an empty array rather than null, so callers can iterate without
        // a null check.
        if (this.getReturnCode() != 0) {
            return new VolumeConfigData[0];
        }
        final byte[] responseData = this.getResponseData();

        final List list = new ArrayList(256);
        // The count of 256 is fixed and not read from the response, so a response shorter than
        // 3584 bytes throws ArrayIndexOutOfBoundsException. For i = 3 the entry starts at 42, the
        // LSS is read from 44, the volume number from 45, the SSID from 46 and 47, and the serial
        // from 50 to 55.
        for (int i = 0; i < 256; i++) {
            final int currentVolume = i * NUMBER_BYTE_PER_VOLUME;

            // Uninstalled entries are skipped, so the returned array can be shorter than 256 and
            // its positions do not match entry indexes.
            if (ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IS_INSTALLED)) {
                boolean isCKD = false;
                boolean isInFCState = false;
                boolean isVolumeBase = false;
                boolean isFBMappedToCKD = false;
                boolean isVolumeSerialValid = false;
                boolean isVolumeLongBusy = false;
                // Only the serial's default can survive; the numeric fields are always overwritten
                // below.
                int lssNumber = -1;
                int volumeNumber = -1;
                int ssid = -1;
                String volumeSerial = "undefined";

                // Inverted test: a cleared bit marks CKD and a set bit marks FB.
                if (!ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IS_CKD)) {
                    isCKD = true;
                }

                if (ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IN_FC_STATE)) {
                    isInFCState = true;
                }

                if (ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IS_BASE)) {
                    isVolumeBase = true;
                }

                if (ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IS_FB_MAPPED)) {
                    isFBMappedToCKD = true;
                }

                // Also inverted: a cleared bit means the serial is valid.
                if (!ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IS_VOLSER_VALID)) {
                    isVolumeSerialValid = true;
                }

                if (ByteFunctions.checkBitValue(responseData[currentVolume], BIT_B0_IS_LONG_BUSY)) {
                    isVolumeLongBusy = true;
                }

                lssNumber = ByteArrayConverter.convertByteToInt(responseData[currentVolume + BYTE_VALUE_LSS_NUMBER]);
                volumeNumber = ByteArrayConverter.convertByteToInt(responseData[currentVolume + BYTE_VALUE_VOLUME_NUMBER]);
                // Both SSID bytes are combined by buildIntFromTwoBytes, in the byte order that
                // helper defines.
                ssid = ByteArrayConverter.buildIntFromTwoBytes(new byte[] {responseData[currentVolume + BYTE_VALUE_SSID], responseData[(currentVolume + BYTE_VALUE_SSID) + 1]});

                // The serial is decoded only when it is flagged valid and the volume is CKD; an FB
                // volume flagged valid still reports "undefined".
                if (isVolumeSerialValid) {
                    if (isCKD) {
                        final byte[] serialBytes = new byte[VALUE_LENGTH_VOLUME_SERIAL];
                        System.arraycopy(responseData, currentVolume + BYTE_VALUE_VOLUME_SERIAL, serialBytes, 0,
                                VALUE_LENGTH_VOLUME_SERIAL);
                        // On a decoding failure the exception is logged and the serial stays
                        // "undefined", so one bad entry does not stop the loop.
                        try {
                            volumeSerial = new String(serialBytes, "cp037");
                        } catch (Exception e) {
                            Logger.exception(this, "getVolumeConfigData", e);
                        }
                    }
                }

                list.add(new VolumeConfigData(isCKD, isInFCState, isVolumeBase, isFBMappedToCKD, isVolumeSerialValid,
                        isVolumeLongBusy, lssNumber, volumeNumber, ssid, volumeSerial));
            }

        }

        // The target array is sized to the list, so toArray fills it and returns it typed as
        // VolumeConfigData[].
        return (VolumeConfigData[]) list.toArray(new VolumeConfigData[list.size()]);
    }

    /**
     * Represents one LUN with volume configuration data
     */
    public final class VolumeConfigData {

        /**
         * All fields are final and set once in the constructor, so each instance is a fixed
         * snapshot of one installed entry.
         */
        private final boolean isCKD;
        private final boolean isInFCState;
        private final boolean isVolumeBase;
        private final boolean isFBMappedToCKD;
        private final boolean isVolumeSerialValid;
        private final boolean isVolumeLongBusy;

        private final int lssNumber;
        private final int volumeNumber;
        private final int ssid;

        private final String volumeSerial;

        /**
         * Being a non-static inner class, each instance is created through, and holds a reference
         * to, the enclosing result.
         */
        protected VolumeConfigData(final boolean isCKD, final boolean isInFCState, final boolean isVolumeBase,
                final boolean isFBMappedToCKD, final boolean isVolumeSerialValid, final boolean isVolumeLongBusy,
                final int lssNumber, final int volumeNumber, final int ssid, final String volumeSerial) {

            this.isCKD = isCKD;
            this.isInFCState = isInFCState;
            this.isVolumeBase = isVolumeBase;
            this.isFBMappedToCKD = isFBMappedToCKD;
            this.isVolumeSerialValid = isVolumeSerialValid;
            this.isVolumeLongBusy = isVolumeLongBusy;

            this.lssNumber = lssNumber;
            this.volumeNumber = volumeNumber;
            this.ssid = ssid;

            this.volumeSerial = volumeSerial;
        }

        /**
         * @return true if the LUN is CKD data, false if it is FB data
         */
        public final boolean isCKD() {
            return this.isCKD;
        }

        /**
         * @return Returns true if the LUN is in FC State (FC = FlashCopy)
         */
        public final boolean isInFCState() {
            return this.isInFCState;
        }

        /**
         * @return Returns true if the LUN is a base volume
         */
        public final boolean isVolumeBase() {
            return this.isVolumeBase;
        }

        /**
         * @return Returns true if this volume is a FB device mapped to CKD address
         */
        public final boolean isFBMappedToCKD() {
            return this.isFBMappedToCKD;
        }

        /**
         * @return Returns true if the Volume serial number is valid.
         * Only CKD devices, FB do not have a volume serial number
         */
        public final boolean isVolumeSerialValid() {
            return this.isVolumeSerialValid;
        }

        /**
         * @return Returns true if the Volume is in long busy state
         */
        public final boolean isVolumeLongBusy() {
            return this.isVolumeLongBusy;
        }

        /**
         * @return Returns the LSS number this volume belongs to
         */
        public final int getLssNumber() {
            return this.lssNumber;
        }

        /**
         * @return Returns the volume number of the LUN
         */
        public final int getVolumeNumber() {
            return this.volumeNumber;
        }

        /**
         * @return Returns the logical unit number of the LUN in bytes
         */
        public final String getLUN() {
            // Packs the LSS and the volume number into two bytes, LSS first; for example, LSS 0x12
            // and volume 0x34 give {0x12, 0x34}. The byte casts keep the low 8 bits, which loses
            // nothing because both values come from single bytes.
            byte[] lun = new byte[2];
            lun[0] = (byte) this.lssNumber;
            lun[1] = (byte) this.volumeNumber;

            return ByteArrayConverter.buildByteArrayString(lun);
        }

        /**
         * @return Returns the SSID as Integer value
         */
        public final int getSsid() {
            return this.ssid;
        }

        /**
         * @return Returns the volume serial of the LUN
         */
        public final String getVolumeSerial() {
            return this.volumeSerial;
        }

        /**
         * Fields are joined by colons with the LUN first; Integer.toHexString prints the SSID in
         * lowercase hex without leading zeros, so 0x0A2B prints "a2b".
         */
        public final String toString() {
            StringBuffer sb = new StringBuffer();

            sb.append(this.getLUN());
            sb.append(":SSID=").append(Integer.toHexString(this.ssid));
            sb.append(":VOLSER=").append(this.volumeSerial);
            sb.append(":isCKD=").append(this.isCKD);
            sb.append(":isInFCState=").append(this.isInFCState);
            sb.append(":isVolumeBase=").append(this.isVolumeBase);
            sb.append(":isFBMappedToCKD=").append(this.isFBMappedToCKD);
            sb.append(":isVolumeSerialValid=").append(this.isVolumeSerialValid);
            sb.append(":isVolumeLongBusy=").append(this.isVolumeLongBusy);

            return sb.toString();
        }
    }

}
