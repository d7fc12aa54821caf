package com.ibm.csm.util;

import com.ibm.csm.common.hw.base.Capacity;

/**
 * Utility class for conversion of capacity types (byte, track and cylinder)
 * to megabytes, etc.
 */
public class CapacityTools {
    public static final long NUM_BYTES_PER_KB       = 1024L;
    public static final long NUM_BYTES_PER_MB       = 1024L * 1024L;
    public static final long NUM_BYTES_PER_GB       = 1024L * 1024L * 1024L;
    public static final long NUM_BYTES_PER_TB       = 1024L * 1024L * 1024L * 1024L;
    public static final int NUM_BLOCK_PER_TRACK_FB  = 128;
    public static final int NUM_BLOCK_PER_2105_TRACK_FB  = 64;
    public static final int NUM_BYTES_PER_BLOCK_FB512       = 512;
    public static final int NUM_BYTES_PER_BLOCK_FB520       = 520;
    public static final long NUM_BYTES_PER_TRACK_2105_FB = NUM_BYTES_PER_BLOCK_FB512 * NUM_BLOCK_PER_2105_TRACK_FB;
    /**
     * 512 * 128 = 65536 bytes per FB track; the 2105 variant is 512 * 64 = 32768 and the 520-byte
     * variant 520 * 128 = 66560.
     */
    public static final long NUM_BYTES_PER_TRACK_FB = NUM_BYTES_PER_BLOCK_FB512 * NUM_BLOCK_PER_TRACK_FB;
    public static final long NUM_BYTES_PER_TRACK_FB_520 = NUM_BYTES_PER_BLOCK_FB520 * NUM_BLOCK_PER_TRACK_FB;

    /**
     * 15 tracks per cylinder for both CKD models.
     */
    public static final long NUM_TRACKS_PER_CYLINDER = 0xF;

    public static final int NUM_BYTES_PER_TRACK_CKD_3380 = 47476;
    public static final int NUM_BYTES_PER_TRACK_CKD_3390 = 56664;

    /**
     * 47476 * 15 = 712140 bytes; for 3390 it is 56664 * 15 = 849960 bytes.
     */
    public static final long NUM_BYTES_PER_CYL_3380 = NUM_BYTES_PER_TRACK_CKD_3380 * NUM_TRACKS_PER_CYLINDER;
    public static final long NUM_BYTES_PER_CYL_3390 = NUM_BYTES_PER_TRACK_CKD_3390 * NUM_TRACKS_PER_CYLINDER;

    /**
     * Convert megabytes to bytes
     * @param megaBytes megaBytes in double
     * @returns number of bytes
     */
    public static final long convertMegabytesToBytes(final double megaBytes) {
        return  (long)Math.round(NUM_BYTES_PER_MB * megaBytes);
    }

    /**
     * Convert bytes to megabytes
     * @param bytes
     * @returns number of megabytes
     */
    public static final double convertBytesToMegabytes(final long bytes) {
        return (double)(bytes / (double)NUM_BYTES_PER_MB);
    }

    /**
     * Convert gigabytes to bytes
     * @param gibibytes gigaBytes in double
     * @returns number of bytes
     */
    public static final long convertGigabytesToBytes(final double gibibytes) {
        return  (long)Math.round(NUM_BYTES_PER_GB * gibibytes);
    }

    /**
     * Convert bytes to gigabytes
     * @param bytes
     * @returns number of gigabytes
     */
    public static final double convertBytesToGibibytes(final long bytes) {
        return (double)(bytes / (double)NUM_BYTES_PER_GB);
    }

    /**
     * Get the number of bytes for the given capacity.
     * 2105 series is a special case for FB capacity.
     * CKD 3380 and 3390 both use 15 tracks per cylinder.
     *
     * @param cap  Capacity object
     * @return     Number of bytes for the given capacity value, or -1
     */
    public static final long getBytes(final Capacity cap) {
        // -1 marks a null capacity or an unhandled type; the get*bytes conversions pass it on as a
        // negative value.
        long bytes = -1L;

        if( cap != null ) {
            switch (cap.getType()) {
            case BYTES_2105:
            case BYTES:
                bytes = cap.getValue();
                break;

            case MIB:
                bytes = cap.getValue() * NUM_BYTES_PER_MB;
                break;

            case CYLINDERS:
                bytes = getBytesPerCylinder(cap) * cap.getValue();
                break;

            case TRACKS:
                bytes = getBytesPerTrack(cap) * cap.getValue();
                break;

            default:
                bytes = -1L;
                break;
            }
        }

        return bytes;
    }

    /**
     * Get the bytes per cylinder
     * @param cap Capacity Object
     * @return bytes per cylinder
     */
    private static long getBytesPerCylinder(final Capacity cap) {
        // Any specific type other than 3390, including null, is treated as 3380.
        long numBytes = NUM_BYTES_PER_CYL_3380;

        if ("3380".equals(cap.getSpecificType())) {
            numBytes = NUM_BYTES_PER_CYL_3380;
        }
        else if ("3390".equals(cap.getSpecificType())) {
            numBytes = NUM_BYTES_PER_CYL_3390;
        }
        return numBytes;
    }

    /**
     * Get the bytes per track
     * @param cap Capacity Object
     * @return bytes per track
     */
    private static long getBytesPerTrack(final Capacity cap) {
        // An unknown or null specific type uses the 512-byte FB track size.
        long numBytes = NUM_BYTES_PER_TRACK_FB;

        if ("3380".equals(cap.getSpecificType())) {
            numBytes = NUM_BYTES_PER_TRACK_CKD_3380;
        }
        else if ("3390".equals(cap.getSpecificType())) {
            numBytes = NUM_BYTES_PER_TRACK_CKD_3390;
        }
        else if ("FIXEDBLK".equals(cap.getSpecificType())) {
            numBytes = NUM_BYTES_PER_TRACK_FB;
        }
        else if ("FIXEDBLK-520".equals(cap.getSpecificType())) {
            numBytes = NUM_BYTES_PER_TRACK_FB_520;
        }
        return numBytes;
    }

    /**
     * Get kilobytes from the given capacity. This can be fractional.
     *
     * @param cap  Capacity object to be converted
     * @return     Value in kilobytes
     */
    public static final double getKilobytes(final Capacity cap) {
        return calculateValue(cap, CapacityTools.NUM_BYTES_PER_KB);
    }

    /**
     * Get megabytes from the given capacity. This can be fractional.
     *
     * @param cap  Capacity object to be converted
     * @return     Value in megabytes
     */
    public static final double getMegabytes(final Capacity cap) {
        return calculateValue(cap, CapacityTools.NUM_BYTES_PER_MB);
    }

    /**
     * Get gigabytes from the given capacity. This can be fractional.
     *
     * @param cap  Capacity object to be converted
     * @return     Value in gigabytes
     */
    public static final double getGigabytes(final Capacity cap) {
        return calculateValue(cap, CapacityTools.NUM_BYTES_PER_GB);
    }

    /**
     * Get Terabytes from the given capacity. This can be fractional.
     *
     * @param cap  Capacity object to be converted
     * @return     Value in Terabytes
     */
    public static final double getTerabytes(final Capacity cap) {
        return calculateValue(cap, CapacityTools.NUM_BYTES_PER_TB);
    }

    /**
     * Divide the number of bytes of the capacity by the given unit size.
     *
     * @param cap    Capacity object to be converted
     * @param units  Number of bytes used as a baseline
     *
     * @return      Resultant value in the given units
     */
    private static double calculateValue(final Capacity cap, final long units) {
        return (getBytes(cap) / (units * 1.0));
    }

    /**
     * Get the number of tracks for the given capacity.
     *
     * @return     Number of tracks
     */
    public static final long getTracks(final Capacity cap) {
        long nTracks = 0L;
        long nBytesPerTrack = 0L;

        if (cap == null) {
            return nTracks;
        }
        else if (cap.getTrackCount() > 0) {
            // Track count has been already populated.
            nTracks = cap.getTrackCount();
        }
        else {
            switch ( cap.getType() ) {
            case CYLINDERS:
                // The variable holds tracks per cylinder here, not bytes; e.g. 10 cylinders give
                // 150 tracks.
                nBytesPerTrack = (long)NUM_TRACKS_PER_CYLINDER;
                nTracks = cap.getValue() * nBytesPerTrack;
                break;
            case BYTES_2105:
                nBytesPerTrack = NUM_BYTES_PER_TRACK_2105_FB;
                // Integer division drops any partial track; e.g. 40000 bytes gives 1 track of
                // 32768.
                nTracks = cap.getValue() / nBytesPerTrack;
                break;
            case TRACKS:
                nTracks = cap.getValue();
                break;
            case MIB:
                nBytesPerTrack = NUM_BYTES_PER_TRACK_FB;
                nTracks = getBytes(cap) / nBytesPerTrack;
                break;
            default:
                nBytesPerTrack = NUM_BYTES_PER_TRACK_FB;
                nTracks = cap.getValue() / nBytesPerTrack;
                break;
            }

            // A non-zero capacity smaller than one track still counts as one track.
            if( nTracks == 0 && cap.getValue() > 0 ) {
                nTracks = 1L;
            }
        }

        return nTracks;
    }

    /**
     * Return a label with common units for two sizes. The units
     * are based on the largest size.
     * @param size1 First {@link Capacity}
     * @param size2 Second {@link Capacity}
     * @return Units label, "MB", "GB", or "TB".
     */
    public static final String getCommonUnits(final Capacity size1, final Capacity size2) {

        // Based on the largest size
        long bytes;
        // Both are null
        if (size1 == null && size2 == null) bytes = -1;
        // Set size to the other non-null value
        else if (size1 == null && size2 != null) bytes = CapacityTools.getBytes(size2);
        else if (size1 != null && size2 == null) bytes = CapacityTools.getBytes(size1);
        // Both are not null
        else {
            // Get value in a common unit to compare
            long bytes1 = CapacityTools.getBytes(size1);
            long bytes2 = CapacityTools.getBytes(size2);
            // A -1 from an unhandled type loses to any valid size; if both are -1 the result is
            // "MB".
            bytes = bytes1 < bytes2 ? bytes2 : bytes1;
        }

        String units = "MB";
        // Binary thresholds: below 1024^3 bytes is MB, below 1024^4 is GB.
        if (bytes >= CapacityTools.NUM_BYTES_PER_GB && bytes < CapacityTools.NUM_BYTES_PER_TB) {
            units = "GB";
        } else if (bytes >= CapacityTools.NUM_BYTES_PER_TB) {
            units = "TB";
        }
        return units;
    }

}
