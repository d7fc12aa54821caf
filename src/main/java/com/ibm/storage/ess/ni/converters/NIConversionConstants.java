package com.ibm.storage.ess.ni.converters;

/**
 *  This interface contains constants that are used by the Converter classes.
 */

public interface NIConversionConstants {

    /**
     * Constants related to CU base type.
     */
    public interface CuBaseType {
        public static final int S3990_MOD3 = 0;
        public static final int S3990_MOD3_TPF = 1;
        public static final int S3990_MOD6 = 2;
        public static final int BS2000 = 3;
    }

    /**
     * The topology of the port.
     */
    public interface PortTopology {
        public static final int UNKNOWN = 0;
        public static final int SCSI_FCP = 1;
        public static final int SCSI_FC_AL = 2;
        public static final int FICON = 3;
        public static final int SCSI_FC_AL_OR_FICON = 4;
    }

    /**
     * The state of the port.
     */
    public interface PortState {
        public static final int ONLINE = 0;
        public static final int OFFLINE = 1;
        public static final int RESUMING = 2;
        public static final int QUIESCING = 3;
        public static final int FENCED = 4;
        public static final int DECONFIGURED = 5;
    }

    /**
     * The values for the type of interface port.
     */
    public interface PortType {
        public static final int ETHERNET = 1;
        public static final int ESCON = 10;
        public static final int FC_LONGWAVE = 20;
        public static final int FC_SHORTWAVE = 21;
        public static final int FC_LW_4KM = 22;
    }

    /**
     * Constants related to Volume Group
     */
    public interface VolumeGroupType {
        // FICON or ESCON attached hosts.
        public static final int FICON_ESCON_ALL = 10;
        public static final int FICON_ESCON_MASK = 11;
        public static final int FICON_ESCON_MIXED_MASK = 12;

        // SCSI - Fibre Channel attached.
        public static final int SCSI_ALL = 20;
        public static final int SCSI_MASK = 21;
        public static final int SCSI_MAP = 22;
        public static final int SCSI_MIXED_MASK = 23;

        // SCSI with 520 byte blocks.
        public static final int SCSI520_ALL = 30;
        public static final int SCSI520_MASK = 31;
        public static final int SCSI520_MAP = 32;

        // Copy services volumes.
        public static final int COPY_SERVICES = 80;
    }

    /**
     * Constants related to storage facility power control.
     */
    public interface StorageFacilityPowerControlMode {
        /**
         * INDETERMINED is the only negative mode; every defined control mode is zero or greater.
         */
        public static final int INDETERMINED = -1;
        public static final int LOCAL = 0;
        public static final int REMOTE_HMC_MANUAL = 1;
        public static final int REMOTE_HMC_AUTO = 2;
        public static final int REMOTE_HMC_SCHEDULED = 3;
        public static final int REMOTE_HMC_SCHEDULED_AUTO = 4;
        public static final int REMOTE_HMC_S390_POWER_CONTROL = 5;
    }

    /**
     * The state of the storage system.
     */
    public interface ESSState {

        public static final int STATE_ONLINE = 0;
        public static final int STATE_OFFLINE = 1;
        public static final int STATE_RESUMING = 2;
        public static final int STATE_QUIESCING = 3;
        public static final int STATE_QUIESCE_EXCEPTION = 4;
        public static final int STATE_FORCED_QUIESCING = 5;
        public static final int STATE_FENCED = 6;

    }

    /**
     * The types representing the data types supported on the storage system.
     */
    public interface DataType {
        public static final int DT_512_BLOCK = 0;
        public static final int DT_520_BLOCK_PROTECTED = 1;
        public static final int DT_520_BLOCK_UNPROTECTED = 2;
        public static final int DT_3380_CYLINDER = 10;
        public static final int DT_3390_CYLINDER = 11;
        public static final int DT_3390_CYLINDER_EXTENDED = 12;

        /**
         * DT_UNKNOWN is -1, so it can never collide with a real data type, all of which are zero
         * or greater.
         */
        public static final int DT_UNKNOWN = -1;
    }


    /**
     * Types representing the volume type.
     */
    public interface VolumeType {
        /**
         * Volume types are grouped by tens, 1x for CKD and 2x for fixed block.
         */
        public final static int CKD_BASE = 10;
        public final static int CKD_SINGLE_CU_ALIAS = 11;
        public final static int CKD_CROSS_CU_ALIAS = 12;
        public final static int CKD_MAP = 13;

        public final static int FIXED_BLOCK_BASE = 20;
        public final static int FIXED_BLOCK_MAP = 21;
    }

    /**
     * Types representing the aux volume type.
     */
    public static interface AuxVolumeType {
        // Aux Volume types.
        public final static int CKD_VIRTUAL_RANK = 40;
        /**
         * Aux volume types are grouped as 4x for CKD and 8x for fixed block.
         */
        public final static int CKD_REPOSITORY = 41;
        public final static int FB_VIRTUAL_RANK = 80;
        public final static int FB_REPOSITORY = 81;
    }


    /**
     * Types representing the device type.
     */
    public static interface DeviceType {
        String FB = "FB";
        String CKD = "CKD";
        String UNKNOWN = "Unknown";
    }

    /**
     * Types representing the extent type.
     */


    public static interface ExtentType {
       /**
        * FB and FB_1GB share the value 4, so any lookup by value cannot tell these two names
        * apart.
        */
       int FB = 4;
        public static final int CKD = 132;
        public static final int FB_1GB = 4;

        /**
         * CKD and CKD_MOD1 share 132, just as the FB names share 4.
         */
        public static final int CKD_MOD1 = 132;

    }

    /**
     * Names of the array site configurations.
     */
    public static interface ArrayConfiguration {
        public static final String AC_6_P_S = "6+P+S";
        public static final String AC_7_P = "7+P";
        public static final String AC_3X2_2S = "3x2+2S";
        public static final String AC_4X2 = "4x2";
        public static final String AC_2_P_S = "2+P+S";
        public static final String AC_1x2_2S = "1x2+2S";
        public static final String AC_3_P = "3+P";
        public static final String AC_2x2 = "2x2";
        public static final String AC_5_P_Q_S = "5+P+Q+S";
        public static final String AC_6_P_Q = "6+P+Q";
        public static final String UNKNOWN = "UNKNOWN";
    }

    /**
     * Types representing the raid type.
     */
    public static interface RaidType {
        public static final String RAID5 = "RAID5";
        public static final String RAID10 = "RAID10";
        public static final String RAID6 = "RAID6";
        public static final String UNKNOWN = "UNKNOWN";
    }

} // end interface NIConversionConstants
