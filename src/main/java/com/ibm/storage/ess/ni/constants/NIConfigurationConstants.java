package com.ibm.storage.ess.ni.constants;

import com.ibm.storage.ess.ni.application.results.NIAuxVolumeCapacityResult;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeType;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeCKDVR;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBRepos;
import com.ibm.storage.ess.ni.option.config.NIAuxVolumeTypeFBVR;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeCKD;
import com.ibm.storage.ess.ni.option.config.NIExtentTypeFB;
import com.ibm.storage.ess.ni.results.NIAuxVolumeCapacityResultImpl;

import java.io.Serializable;

/**
 * Size units and hardware tables of the 2107 and 1750 storage images, shared by the
 * configuration advisor, the offline configuration and the command line modules.
 *
 * The unit values are the decimal and binary sizes the callers name. The location tables
 * (racks, enclosures, adapter slots, images) are the numbers the callers encode into and decode
 * from interface ids, so that both directions agree. The extent tables are computed from the
 * nominal disk size, the number of data disks of each array layout and the extent size the
 * callers use (1 binary GB for FB, 1113 cylinders of 3390 for CKD); the space a device reserves
 * for its own metadata is not known here and is not deducted.
 */
public class NIConfigurationConstants implements Serializable {

    private static final long serialVersionUID = 1L;

    // Size units.
    public static final double BYTES_IN_ONE_GB_BIN = 1073741824.0;
    public static final double BYTES_IN_ONE_GB_DEC = 1000000000.0;
    public static final long BYTES_IN_ONE_TB_BIN = 1099511627776L;
    public static final long BYTES_PER_100_MB_DEC = 100000000L;
    public static final double MB_IN_ONE_GB_DEC = 1000.0;
    public static final double MB_IN_ON_GB_DEC = MB_IN_ONE_GB_DEC;
    /** 512-byte blocks in one binary GB. */
    public static final long BLOCKS_IN_ONE_GB_BIN = 2097152L;

    /** Bytes of one 3390 cylinder, and cylinders of one CKD extent. */
    private static final long BYTES_PER_CYLINDER = 849960L;
    private static final long CYLINDERS_PER_CKD_EXTENT = 1113L;

    /** Binary GB sizes of 512-byte block volumes that are both DS and ESS sizes. */
    public static final int DSESS_SIZE_457 = 457;
    public static final int DSESS_SIZE_914 = 914;

    /** 32 LSSs of 256 volumes each. */
    public static final int MAX_VOLUMES_PER_ESS_1750 = 32 * 256;

    /**
     * Legal binary GB volume sizes, rows of {lower bound, upper bound, step}. The device's own
     * finer rules are not known here: every whole size from 1 to 2048 GB is legal.
     */
    public static final int[][] BINARY_SIZE_BOUNDRIES = { { 1, 2048, 1 } };

    // Positions in an I/O port interface id: port in bits 0-3, adapter slot in bits 4-7,
    // enclosure in bits 8-11.
    public static final int PORT_SHIFT_INDEX = 0;
    /**
     * An id is enclosure << 8 | slot << 4 | port, each field four bits (0 to 15). Enclosure 5,
     * slot 2, port 3 gives 0x523.
     */
    public static final int ADAPTER_SHIFT_INDEX = 4;
    public static final int ENCLOSURE_SHIFT_INDEX = 8;

    /** Storage image numbers, counted from 1. */
    public static final int[] IMAGE_NUMBERS = { 1, 2 };

    /** A 2107 holds four I/O enclosures per rack; enclosure index i is in rack i / 4. */
    public static final int[] RACK_NUMBERS_2107 = { 1, 2 };
    public static final int[] ENCLOSURE_NUMBERS_2107 = { 0, 1, 2, 3 };
    /** Enclosure index (loop) by [rack - 1][enclosure number]; inverse of the two tables above. */
    public static final int[][] ENCLOSURE_ARRAY_2107 = { { 0, 1, 2, 3 }, { 4, 5, 6, 7 } };
    /** Adapter slots of a 2107 enclosure; slot 3 is not used (see the port mask bit index). */
    public static final int[] ADAPTER_LOCATIONS_2107 = { 1, 2, 4, 5 };

    /** A 1750 has one rack of two enclosures, one adapter slot (slot field 0) each. */
    public static final int[] RACK_NUMBERS_1750 = { 1 };
    public static final int[] ENCLOSURE_NUMBERS_1750 = { 0, 1 };
    public static final int[] ADAPTER_LOCATIONS_1750 = { 0 };

    /** Rotation speeds offered per disk size (speeds of NIMachineTypeModel, 7200 of the command line utils). */
    public static final int[] RPM_FOR_73GB_2107 = { 10000, 15000 };
    public static final int[] RPM_FOR_73GB_1750 = { 10000, 15000 };
    public static final int[] RPM_FOR_146GB_2107 = { 10000, 15000 };
    public static final int[] RPM_FOR_146GB_1750 = { 10000, 15000 };
    public static final int[] RPM_FOR_300GB = { 10000 };
    public static final int[] RPM_FOR_500GB = { 7200 };

    /** Rows of the extent tables: nominal disk size in MB, in the row order the callers use. */
    private static final long[] DISK_MB = { 73000, 146000, 300000, 500000, 450000, 900000 };

    /**
     * Columns of the extent tables: data disks of each array layout, in the column order the
     * callers use: 0 RAID10 3+3+2S, 1 RAID10 4+4, 2 RAID5 6+P+S, 3 RAID5 7+P, 4 RAID5 2+P+S,
     * 5 RAID5 3+P, 6 RAID10 2+2, 7 RAID10 1+1+2S, 8 RAID6 5+P+Q+S, 9 RAID6 6+P+Q.
     */
    private static final int[] DATA_DISKS = { 3, 4, 6, 7, 2, 3, 2, 1, 5, 6 };

    /**
     * These must stay below DISK_MB and DATA_DISKS: static fields initialise in text order, so an
     * earlier place would pass null arrays to extentTable. The cast is exact, since 1073741824 is
     * 2^30.
     */
    public static final int[][] EXTENTS_IN_FB_ARRAY_2107 = extentTable((long) BYTES_IN_ONE_GB_BIN);
    public static final int[][] EXTENTS_IN_FB_ARRAY_1750 = extentTable((long) BYTES_IN_ONE_GB_BIN);
    /**
     * One CKD extent is 849960 * 1113 = 946005480 bytes.
     */
    public static final int[][] EXTENTS_IN_CKD_ARRAY_2107 = extentTable(BYTES_PER_CYLINDER * CYLINDERS_PER_CKD_EXTENT);
    public static final int[][] EXTENTS_IN_CKD_ARRAY_1750 = extentTable(BYTES_PER_CYLINDER * CYLINDERS_PER_CKD_EXTENT);

    private static int[][] extentTable(long bytesPerExtent) {
        int[][] table = new int[DISK_MB.length][DATA_DISKS.length];
        for (int row = 0; row < DISK_MB.length; row++) {
            for (int col = 0; col < DATA_DISKS.length; col++) {
                // The product is long because DISK_MB is long; the largest, 7 * 900000 * 10^6 =
                // 6.3e12, fits. The division truncates, dropping a partial extent. FB, 73000 MB, 3
                // data disks: 219e9 / 1073741824 = 203.96, so 203. CKD: 219e9 / 946005480 = 231.5,
                // so 231.
                table[row][col] = (int) (DATA_DISKS[col] * DISK_MB[row] * 1000000L / bytesPerExtent);
            }
        }
        return table;
    }

    /**
     * Device adapter pair of each enclosure pair of a 2107 model, filled in that order: the
     * model's DA pairs in turn, one entry per two DDM packs the model holds.
     */
    public static int[] getEnclosureOrderingOnDa(String model) {
        NIMachineTypeModel mtm = new NIMachineTypeModel("2107", model);
        int daPairs = mtm.getMaxDAPairs();
        // With no DA pairs the array is empty, which also keeps i % 0 from being reached. An odd
        // pack count drops the last pack; with 2 pairs and 8 packs the result is {0, 1, 0, 1}.
        int[] ordering = new int[daPairs == 0 ? 0 : mtm.getMaxNumDDMPack() / 2];
        for (int i = 0; i < ordering.length; i++) {
            ordering[i] = i % daPairs;
        }
        return ordering;
    }

    /** Capacity in the units of the extent type: cylinders for CKD, 512-byte blocks for FB. */
    public static String generateCapacityString(NIExtentType extentType, long capacity) {
        if (extentType instanceof NIExtentTypeCKD) {
            return capacity + " cylinders";
        }
        if (extentType instanceof NIExtentTypeFB) {
            return capacity + " blocks";
        }
        // Any other type falls through here, and so does null, since instanceof is false for null.
        return capacity + " (units unknown)";
    }

    /**
     * Capacity an auxiliary volume of the given size gets: the requested units (cylinders for
     * CKD, blocks for FB) rounded up to whole extents.
     */
    public static NIAuxVolumeCapacityResult determineAuxVolumeCapacity(NIAuxVolumeType auxVolumeType, long units) {
        long unitsPerExtent;
        // The Repos and VR types of one extent type round to the same extent size.
        if (auxVolumeType instanceof NIAuxVolumeTypeCKDRepos || auxVolumeType instanceof NIAuxVolumeTypeCKDVR) {
            unitsPerExtent = CYLINDERS_PER_CKD_EXTENT;
        } else if (auxVolumeType instanceof NIAuxVolumeTypeFBRepos || auxVolumeType instanceof NIAuxVolumeTypeFBVR) {
            unitsPerExtent = BLOCKS_IN_ONE_GB_BIN;
        } else {
            // Unknown or null types get a failed result: the requested units are passed through
            // and nothing is allocated.
            return new NIAuxVolumeCapacityResultImpl(false, -1L, auxVolumeType, 0L, 0L, units, 0L);
        }
        // Rounds up to a multiple of one extent: 1114 cylinders gives (1114 + 1112) / 1113 = 2
        // extents, so 2226 cylinders. A request of 0 stays 0.
        long allocated = (units + unitsPerExtent - 1) / unitsPerExtent * unitsPerExtent;
        return new NIAuxVolumeCapacityResultImpl(true, 0L, auxVolumeType, allocated, allocated, units, allocated);
    }
}
