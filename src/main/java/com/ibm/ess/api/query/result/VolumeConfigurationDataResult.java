package com.ibm.ess.api.query.result;

import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the configuration data for an ESS.
 */
public final class VolumeConfigurationDataResult extends ReadSubSystemDataResult {
    /** The number of bytes for each volume. */
    private final static int NUMBER_BYTE_PER_VOLUME = 14;
    
    // Bits in the b0 byte
    /** bit B0 of the B0 byte that tell us if the volume is installed. */
    private final static int BIT_B0_IS_INSTALLED = 0;
    
    /** bit B1 of the B0 byte that tell us if the volume is CKD. */
    private final static int BIT_B0_IS_CKD = 1;
    
    /** bit B2 of the B0 byte that tell us if the volume is in a FC state. */
    private final static int BIT_B0_IN_FC_STATE = 2;
    
    /** bit B3 of the B0 byte that tell us if the volume is a base or alias. */
    private final static int BIT_B0_IS_BASE = 3;
    
    /** bit B4 of the B0 byte that tell us if the volume is FB mapped to CKD. */
    private final static int BIT_B0_IS_FB_MAPPED = 4;
    
    /** bit B5 of the B0 byte that tell us if the volume has a valid volser. */
    private final static int BIT_B0_IS_VOLSER_VALID = 5;
    
    /** bit B6 of the B0 byte that tell us if the volume has a very long
     *  busy state. */
    private final static int BIT_B0_IS_LONG_BUSY = 6;
    
    /** The byte value for the LSS number. */
    private final static int BYTE_VALUE_LSS_NUMBER = 2;
    
    /** The byte value for the volume number. */
    private final static int BYTE_VALUE_VOLUME_NUMBER = 3;
    
    /** The byte value location for the SSID. */
    private final static int BYTE_VALUE_SSID = 4;
    
    /** The byte value location for the volume serial value. */
    private final static int BYTE_VALUE_VOLSER_CHECK = 6;
    
    /** the byte value location for the volume serial. */
    private final static int BYTE_VALUE_VOLUME_SERIAL = 8;
    
    /** length of volume serial if its valid and a CKD volume. */
    private final static int VALUE_LENGTH_VOLUME_SERIAL = 6;
    
    /**
     * Creates a volume collection from the given return code and data.
     * @param returnCode The return code from getting the configuration data.
     * @param data The returned data from the function to get the configuration
     * data.
     */
    public VolumeConfigurationDataResult(final int returnCode,
            final byte[] data) {
        super(returnCode, data);
    }
    
    /**
     * Get the collection of volume configuration data.
     * @return Returns the volume configuration data.
     */
    public final VolumeConfigData[] getVolumeConfigData() {
        // A nonzero return code yields an empty array; the buffer is never read in that case.
        if (getReturnCode() != 0) {
            //if bad return code then empty collection returned
            return new VolumeConfigData[0];
        }
        
        // now parse the byte array
        byte[] oneVolume = getResponseData();
        int volumeIndex;
        List volumeConfigs = new ArrayList(256);
        //maximum volumes is 256
        for (volumeIndex = 0; volumeIndex < 256; volumeIndex++) {
            int index = volumeIndex * NUMBER_BYTE_PER_VOLUME;
            // Records whose installed bit is clear are skipped entirely, so the result holds only
            // installed volumes, in buffer order.
            if (ByteFunctions.checkBitValue(oneVolume[index],
                    BIT_B0_IS_INSTALLED)) {
                //if the volume is installed
                boolean isCKD = false;
                boolean isInFcState = false;
                //is the volume a base volume
                boolean isVolumeBase = false;
                //is the volume FB mapped to CKD
                boolean isFBMappedToCKD = false;
                boolean isVolumeSerialValid = false;
                //is the volume in a long busy state
                boolean isVolumeLongBusy = false;
                int lssNumber = -1;
                int volumeNumber = -1;
                int ssid = -1;
                //String representation for the volume serial
                String volumeSerial = "undefined";
                // The CKD bit is inverted: a clear bit means CKD, and a set bit means FB.
                if (!ByteFunctions.checkBitValue(oneVolume[index],
                        BIT_B0_IS_CKD)) {
                    isCKD = true;
                }
                if (ByteFunctions.checkBitValue(oneVolume[index],
                        BIT_B0_IN_FC_STATE)) {
                    isInFcState = true;
                }
                if (ByteFunctions.checkBitValue(oneVolume[index],
                        BIT_B0_IS_BASE)) {
                    isVolumeBase = true;
                }
                if (ByteFunctions.checkBitValue(oneVolume[index],
                        BIT_B0_IS_FB_MAPPED)) {
                    isFBMappedToCKD = true;
                }
                // The volser-valid bit is also inverted: a clear bit marks the serial as valid.
                if (!ByteFunctions.checkBitValue(oneVolume[index],
                        BIT_B0_IS_VOLSER_VALID)) {
                    isVolumeSerialValid = true;
                }
                if (ByteFunctions.checkBitValue(oneVolume[index],
                        BIT_B0_IS_LONG_BUSY)) {
                    isVolumeLongBusy = true;
                }
                lssNumber = ByteArrayConverter.convertByteToInt(
                   oneVolume[BYTE_VALUE_LSS_NUMBER + index]);
                volumeNumber = ByteArrayConverter.convertByteToInt(
                   oneVolume[BYTE_VALUE_VOLUME_NUMBER + index]);
                
                int loc = BYTE_VALUE_SSID + index;
                // The SSID is taken from bytes 4 and 5 of the record, in that order.
                ssid = ByteArrayConverter.buildIntFromTwoBytes(
                   new byte[]{oneVolume[loc], oneVolume[loc + 1]});
                
                // The serial is decoded only for CKD volumes with a valid volser; every other
                // volume keeps the text "undefined".
                if (isVolumeSerialValid && isCKD) {
                    //get the volume serial
                    byte[] volumeSerialBytes = new byte[VALUE_LENGTH_VOLUME_SERIAL];
                    System.arraycopy(oneVolume, BYTE_VALUE_VOLUME_SERIAL + index,
                            volumeSerialBytes, 0, VALUE_LENGTH_VOLUME_SERIAL);
                    //convert the volume serial to a String
                    try {
                        // The serial occupies bytes 8 to 13 of the record and is decoded as EBCDIC
                        // (cp037). On failure the exception is logged and the serial stays
                        // "undefined".
                        volumeSerial = new String(volumeSerialBytes, "cp037");
                    } catch (Exception e) {
                        Logger.exception(this, "getVolumeConfigData", e);
                    }
                }
                volumeConfigs.add(new VolumeConfigData(isCKD, isInFcState,
                        isVolumeBase, isFBMappedToCKD, isVolumeSerialValid,
                        isVolumeLongBusy, lssNumber, volumeNumber, ssid,
                        volumeSerial));
            }
        }
        return (VolumeConfigData[]) volumeConfigs.toArray(
                new VolumeConfigData[volumeConfigs.size()]);
       
    } 
    
    /**
     * An instance of a volume in an ESS.
     */
    public final class VolumeConfigData {
        /** Flag to tell us if the volume is type CKD. */
        private final boolean isCKD;
        
        /** Flag to tell us if the vvolume is in a FC state. */
        private final boolean isInFCState;
        
        /** Flag to tell us if the volume is a base volume. */
        private final boolean isVolumeBase;
        
        /** Flag to tell us if the fb volume is mapped to a CKD volume. */
        private final boolean isFBMappedToCKD;
        
        /** Flag to tell us if the volume serial is valid. */
        private final boolean isVolumeSerialValid;
        
        /** Flag to tell us if the volume is in a long busy state. */
        private final boolean isVolumeLongBusy;
        
        /** The LCU number. */
        private final int lssNumber;
        
        /** The Volume number. */
        private final int volumeNumber;
        
        /** The subsystem identifier. */
        private final int ssid;
        
        /** The volume serial, can be 'undefined', empty string or the data. */
        private final String volumeSerial;
        
        /**
         * Volume class constructor.
         * @param isC Is vol CKD.
         * @param isFCS Is vol in fc state.
         * @param isBase Is this volume a base volume.
         * @param isFBC Is this volume a fb mapped to ckd volume.
         * @param isVSV Is this volume serial valid.
         * @param isLBS Is this volume in a long busy state.
         * @param lssN The LCU number.
         * @param volN The volume number.
         * @param ssi The subsystem identifier.
         * @param volS The volume serial of the volume.
         */
        protected VolumeConfigData(final boolean isC, final boolean isFCS,
                final boolean isBase, final boolean isFBC, final boolean isVSV,
                final boolean isLBS, final int lssN, final int volN, final int ssi,
                final String volS) {
            this.isCKD = isC;
            this.isInFCState = isFCS;
            this.isVolumeBase = isBase;
            this.isFBMappedToCKD = isFBC;
            this.isVolumeSerialValid = isVSV;
            this.isVolumeLongBusy = isLBS;
            this.lssNumber = lssN;
            this.volumeNumber = volN;
            this.ssid = ssi;
            this.volumeSerial = volS;
        }
        
        /**
         * @return the isCKD
         */
        public final boolean isCKD() {
            return isCKD;
        }

        /**
         * @return the isInFCState
         */
        public final boolean isInFCState() {
            return isInFCState;
        }

        /**
         * @return the isVolumeBase
         */
        public final boolean isVolumeBase() {
            return isVolumeBase;
        }

        /**
         * @return the isFBMappedToCKD
         */
        public final boolean isFBMappedToCKD() {
            return isFBMappedToCKD;
        }

        /**
         * @return the isVolumeSerialValid
         */
        public final boolean isVolumeSerialValid() {
            return isVolumeSerialValid;
        }

        /**
         * @return the isVolumeLongBusy
         */
        public final boolean isVolumeLongBusy() {
            return isVolumeLongBusy;
        }

        /**
         * @return the lssNumber
         */
        public final int getLssNumber() {
            return lssNumber;
        }

        /**
         * @return the volumeNumber
         */
        public final int getVolumeNumber() {
            return volumeNumber;
        }
        
        /**
         * Get the volume name based on the LCU and volume number.
         * @return The volume name.
         */
        public final String getLUN() {
            // The casts keep only the low 8 bits of each number, which is lossless here because
            // both numbers come from single unsigned bytes.
            byte[] bytesLU = new byte[]{
               (byte) lssNumber,
               (byte) volumeNumber};
            return ByteArrayConverter.buildByteArrayString(bytesLU);
        }

        /**
         * @return the Subsystem id
         */
        public final int getSsid() {
            return ssid;
        }

        /**
         * @return the volumeSerial
         */
        public final String getVolumeSerial() {
            return volumeSerial;
        }
        
        /**
         * {@inheritDoc}.
         */
        public final String toString() {
            return new StringBuffer().append(getLUN()).append(":SSID=")
            .append(Integer.toHexString(ssid))
            .append(":VOLSER=").append(volumeSerial)
            .append(":isCKD=").append(isCKD)
            .append(":isInFCState=").append(isInFCState)
            .append(":isVolumeBase=").append(isVolumeBase)
            .append(":isFBMappedToCKD=").append(isFBMappedToCKD)
            .append(":isVolumeSerialValid=").append(isVolumeSerialValid)
            .append(":isVolumeLongBusy=").append(isVolumeLongBusy)
            .toString();
        }
    }
}
