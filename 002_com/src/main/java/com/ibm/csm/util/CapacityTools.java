/*
 * Converts storage capacities between bytes, binary units, tracks and cylinders, using fixed track
 * and cylinder sizes for fixed-block and count-key-data devices. getBytes is the hub: it turns a
 * Capacity's type and value into bytes. For tracks and cylinders it picks the per-track or
 * per-cylinder size from the Capacity's specific type. The KB to TB getters divide that byte
 * count, and getCommonUnits compares two byte counts to pick a display unit. getTracks works apart
 * from getBytes and prefers a track count stored on the Capacity itself. All members are static
 * and hold no mutable state.
 */
package com.ibm.csm.util;

import com.ibm.csm.common.hw.base.Capacity;

public class CapacityTools
{
    /**
     * Units are binary, each step multiplying by 1024, so a GB is 1,073,741,824 bytes and a TB
     * 1,099,511,627,776; the long literal keeps the TB product from overflowing int arithmetic.
     */
    public static final long NUM_BYTES_PER_KB     = 1024L;
    public static final long NUM_BYTES_PER_MB     = NUM_BYTES_PER_KB  * NUM_BYTES_PER_KB;
    public static final long NUM_BYTES_PER_GB     = NUM_BYTES_PER_MB  * NUM_BYTES_PER_KB;
    public static final long NUM_BYTES_PER_TB     = NUM_BYTES_PER_GB  * NUM_BYTES_PER_KB;

    public static final int NUM_BLOCK_PER_TRACK_FB      = 128;
    /**
     * A 2105 fixed-block track holds half the standard blocks, 64, so its track is 64 × 512 =
     * 32,768 bytes, against 65,536 for the standard track and 128 × 520 = 66,560 for the 520-byte
     * variant.
     */
    public static final int NUM_BLOCK_PER_2105_TRACK_FB = (NUM_BLOCK_PER_TRACK_FB/2);
    public static final int NUM_BYTES_PER_BLOCK_FB512   = 512;
    public static final int NUM_BYTES_PER_BLOCK_FB520   = 520;
    public static final long NUM_BYTES_PER_TRACK_2105_FB = (NUM_BYTES_PER_BLOCK_FB512 * NUM_BLOCK_PER_2105_TRACK_FB);
    public static final long NUM_BYTES_PER_TRACK_FB      = (NUM_BYTES_PER_BLOCK_FB512 * NUM_BLOCK_PER_TRACK_FB);
    public static final long NUM_BYTES_PER_TRACK_FB_520  = (NUM_BYTES_PER_BLOCK_FB520 * NUM_BLOCK_PER_TRACK_FB);
    public static final long NUM_TRACKS_PER_CYLINDER     = 15;
    public static final int NUM_BYTES_PER_TRACK_CKD_3380  = 47476;
    public static final int NUM_BYTES_PER_TRACK_CKD_3390  = 56664;

    /**
     * Count-key-data cylinders are 15 tracks: 47,476 × 15 = 712,140 bytes for 3380 and 56,664 × 15
     * = 849,960 bytes for 3390.
     */
    public static final long NUM_BYTES_PER_CYL_3380   = NUM_BYTES_PER_TRACK_CKD_3380 * NUM_TRACKS_PER_CYLINDER;
    public static final long NUM_BYTES_PER_CYL_3390  = NUM_BYTES_PER_TRACK_CKD_3390 * NUM_TRACKS_PER_CYLINDER;

    /**
     * Rounds to the nearest byte, so 1.5 MB gives 1,572,864.
     */
    public static final long convertMegabytesToBytes(double f)
    {
        return Math.round(f * NUM_BYTES_PER_MB);
    }

    public static final double convertBytesToMegabytes(long l)
    {
       // Multiplying by 1.0 forces floating-point division, so 524,288 bytes give 0.5 rather than
       // 0.
       return (l / (NUM_BYTES_PER_MB * 1.0));
    }

    public static final long convertGigabytesToBytes(double f)
    {
        return Math.round(f * NUM_BYTES_PER_GB);
    }

    public static final double convertBytesToGigabytes(long l)
    {
       return (l / (NUM_BYTES_PER_GB * 1.0));
    }

    public static final long getBytes(Capacity capacity)
    {
        // -1 stands for a null capacity or a type with no byte conversion, and it reaches
        // calculateValue and getCommonUnits unchanged.
        long bytes = -1;

        if (capacity != null)
        {
            switch (capacity.getType())
            {
                case BYTES :
                // Both byte types already hold bytes, so the value passes straight through.
                case BYTES_2105 :
                    bytes = capacity.getValue();
                    break;
                // Example: 10 cylinders with specific type 3390 give 10 × 849,960 = 8,499,600
                // bytes.
                case CYLINDERS :
                    long numBytesPerTrack = getBytesPerCylinder(capacity);
                    bytes = numBytesPerTrack * capacity.getValue();
                    break;
                case TRACKS :
                    numBytesPerTrack = getBytesPerTrack(capacity);
                    bytes = numBytesPerTrack * capacity.getValue();
                    break;
                default:
                    bytes = -1;
            }
        }

        return bytes;
    }

    private static long getBytesPerCylinder(Capacity capacity)
    {
        // Any specific type other than 3390, null included, uses 3380 geometry; calling equals on
        // the literal keeps a null type from throwing.
        long bytesPerCyl = NUM_BYTES_PER_CYL_3380;
        if ("3380".equals(capacity.getSpecificType()))
        {
            bytesPerCyl = NUM_BYTES_PER_CYL_3380;
        }
        else if ("3390".equals(capacity.getSpecificType()))
        {
            bytesPerCyl = NUM_BYTES_PER_CYL_3390;
        }

        return bytesPerCyl;
    }

    private static long getBytesPerTrack(Capacity capacity)
    {
        // Unrecognised or null specific types get the 512-byte fixed-block track of 65,536 bytes.
        long bytesPerTrack = NUM_BYTES_PER_TRACK_FB;
        if ("3380".equals(capacity.getSpecificType()))
        {
            bytesPerTrack = NUM_BYTES_PER_TRACK_CKD_3380;
        }
        else if ("3390".equals(capacity.getSpecificType()))
        {
            bytesPerTrack = NUM_BYTES_PER_TRACK_CKD_3390;
        }
        else if ("FIXEDBLK".equals(capacity.getSpecificType()))
        {
            bytesPerTrack = NUM_BYTES_PER_TRACK_FB;
        }
        else if ("FIXEDBLK-520".equals(capacity.getSpecificType()))
        {
            bytesPerTrack = NUM_BYTES_PER_TRACK_FB_520;
        }

        return bytesPerTrack;
    }

    public static final double getKilobytes(Capacity capacity)
    {
        return calculateValue(capacity, NUM_BYTES_PER_KB);
    }

    public static final double getMegabytes(Capacity capacity)
    {
        return calculateValue(capacity, NUM_BYTES_PER_MB);
    }

    public static final double getGigabytes(Capacity capacity)
    {
        return calculateValue(capacity, NUM_BYTES_PER_GB);
    }

    public static final double getTerabytes(Capacity capacity)
    {
        return calculateValue(capacity, NUM_BYTES_PER_TB);
    }

    private static double calculateValue(Capacity capacity, long divisor)
    {
        // The byte count becomes a double before dividing, so results keep fractions; a -1 from
        // getBytes comes out as a small negative value, such as -1/1024 KB.
        double bytes = getBytes(capacity);
        return bytes / (divisor * 1.0);
    }


    public static final long getTracks(Capacity capacity)
    {
        long tracks = 0;

        if (capacity == null)
            return tracks;

        // A positive stored track count takes precedence over any conversion from value and type.
        if (capacity.getTrackCount() > 0)
        {
            tracks = capacity.getTrackCount();
        }
        else
        {
            switch (capacity.getType())
            {
                case BYTES_2105 :
                    // Integer division truncates: 100,000 bytes in 2105 format give 100,000 /
                    // 32,768 = 3 tracks.
                    tracks = (capacity.getValue() / NUM_BYTES_PER_TRACK_2105_FB);
                    break;
                case CYLINDERS :
                    tracks = (capacity.getValue() * NUM_TRACKS_PER_CYLINDER);
                    break;
                case TRACKS :
                    tracks = capacity.getValue();
                    break;
                case BYTES :
                default :
                    // A value in bytes is divided by bytes per track here.
                    tracks = (capacity.getValue() / NUM_BYTES_PER_TRACK_FB);
            }
            // A non-zero capacity always occupies at least one track
            if ((tracks == 0) && (capacity.getValue() > 0))
                tracks = 1;
        }

        return tracks;
    }

    public static final String getCommonUnits(Capacity capacity1, Capacity capacity2)
    {
        // Chooses units from the larger byte count, or from the single one when the other is null;
        // both null give MB, as does a -1 from getBytes. Example: 2 GB against 500 MB gives a
        // maximum of 2,147,483,648, which is at least a GB and below a TB, so GB.
        String units = "MB";
        long bytes1 = -1;
        long bytes2 = -1;
        long maxBytes = -1;

        if ((capacity1 == null) && (capacity2 == null))
            return units;

        if ((capacity1 == null) && (capacity2 != null))
            maxBytes = getBytes(capacity2);
        else if ((capacity1 != null) && (capacity2 == null))
            maxBytes = getBytes(capacity1);
        else
        {
            bytes1 = getBytes(capacity1);
            bytes2 = getBytes(capacity2);
            maxBytes = (bytes2 >= bytes1) ? bytes2 : bytes1;
        }

        if (maxBytes < NUM_BYTES_PER_GB)
            units = "MB";
        else if (maxBytes < NUM_BYTES_PER_TB)
            units = "GB";
        else
            units = "TB";

        return units;
    }

}
