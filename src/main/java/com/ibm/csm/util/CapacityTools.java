/*
 * Converts storage capacities between bytes, binary kilo/mega/giga/terabytes, fixed-block tracks
 * and count-key-data tracks and cylinders. getBytes is the hub: it turns a Capacity of any
 * supported type into a byte count, picking a per-track or per-cylinder size from the capacity's
 * specific type string. The getKilobytes to getTerabytes helpers divide that count by a unit size.
 * getTracks goes the other way for volume sizing, and getCommonUnits picks a display unit from the
 * larger of two capacities. All members are static and share no state beyond the constants.
 */
package com.ibm.csm.util;

import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;

@SuppressWarnings("nls")
public class CapacityTools {
	
	/**
	 * The following are important constants to specific capacity computations.  All values are in bytes.
	 */
	public static final long NUM_BYTES_PER_KB = 1024;
	/**
	 * Binary units built on a long base, so the products stay long: a megabyte here is 1,048,576
	 * bytes, a gigabyte 1,073,741,824 and a terabyte 1,099,511,627,776.
	 */
	public static final long NUM_BYTES_PER_MB = NUM_BYTES_PER_KB * NUM_BYTES_PER_KB;
	public static final long NUM_BYTES_PER_GB = NUM_BYTES_PER_MB  * NUM_BYTES_PER_KB; 
	public static final long NUM_BYTES_PER_TB = NUM_BYTES_PER_GB * NUM_BYTES_PER_KB; 
	
	public static final int NUM_BLOCK_PER_TRACK_FB = 128;
	public static final int NUM_BLOCK_PER_2105_TRACK_FB = NUM_BLOCK_PER_TRACK_FB / 2;
	public static final int NUM_BYTES_PER_BLOCK_FB512 = 512;
	public static final int NUM_BYTES_PER_BLOCK_FB520 = 512;
	
	/**
	 * These products are computed in int and then widened: 64 blocks of 512 give 32,768 bytes per
	 * track for BYTES_2105 values, and 128 blocks give 65,536 for other fixed-block values.
	 */
	public static final long NUM_BYTES_PER_TRACK_2105_FB = NUM_BLOCK_PER_2105_TRACK_FB * NUM_BYTES_PER_BLOCK_FB512;
	public static final long NUM_BYTES_PER_TRACK_FB = NUM_BLOCK_PER_TRACK_FB * NUM_BYTES_PER_BLOCK_FB512;
	public static final long NUM_BYTES_PER_TRACK_FB_520 = NUM_BLOCK_PER_TRACK_FB * NUM_BYTES_PER_BLOCK_FB520;
	public static final long NUM_TRACKS_PER_CYLINDER = 15;
	
	public static final int NUM_BYTES_PER_TRACK_CKD_3380 = 47476;
	public static final int NUM_BYTES_PER_TRACK_CKD_3390 = 56664;
	/**
	 * At 15 tracks per cylinder this gives 712,140 bytes per 3380 cylinder and 849,960 per 3390
	 * cylinder.
	 */
	public static final long NUM_BYTES_PER_CYL_3380 = NUM_BYTES_PER_TRACK_CKD_3380 * NUM_TRACKS_PER_CYLINDER;
	public static final long NUM_BYTES_PER_CYL_3390 = NUM_BYTES_PER_TRACK_CKD_3390 * NUM_TRACKS_PER_CYLINDER;
	
	/**
	 * Rounds to the nearest whole byte, so 1.5 gives 1,572,864.
	 */
	public static final long convertMegabytesToBytes(double mb) {
		double bytes = mb * NUM_BYTES_PER_MB;
		
		return Math.round(bytes);
	}
	
	/**
	 * Rounds up to whole cylinders, so 15 tracks give 1 and 16 give 2; the result is then cast to
	 * int.
	 */
	public static final int getCylindersInTracks(long tracks) {
		return (int) Math.ceil(tracks / (NUM_TRACKS_PER_CYLINDER * 1.0));
	}
	
	public static final double convertBytesToMegabytes(long bytes) {
		double mb = bytes / (NUM_BYTES_PER_MB * 1.0);
		
		return mb;
	}
	
	public static final long convertGigabytesToBytes(double gb) {
		double bytes = gb * NUM_BYTES_PER_GB;

		return Math.round(bytes);
	}
	
	/**
	 * Convert bytes to Gibibytes
	 */
	public static final double convertBytesToGibibytes(long bytes) {
		double gb = bytes / (NUM_BYTES_PER_GB * 1.0);
		
		return gb;
	}
	
	/**
	 * A null capacity yields false rather than an error, and the type string match is case
	 * sensitive.
	 */
	public static final boolean is3380Type(Capacity capacity) {
		if (capacity == null) { // Check that the incoming object is not null
			return false;	
		} else if ("3380".equals(capacity.getSpecificType())) { // Check the capacity instance
			return true;
		} else {
			return false;
		}
	}
	
	public static final boolean is3390Type(Capacity capacity) {
		if (capacity == null) { // Check that the incoming object is not null
			return false;	
		} else if ("3390".equals(capacity.getSpecificType())) { // Check the capacity instance
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns -1 for a null capacity or for a type the switch does not handle, so callers must
	 * treat a negative result as unknown. Worked case: 100 cylinders of type 3390 give 100 ×
	 * 849,960 = 84,996,000 bytes.
	 */
	public static final long getBytes(Capacity capacity) {
		long byteCount = -1;
		
		if (capacity != null) {
			switch (capacity.getType()) {
			case BYTES:
			case BYTES_2105:
				byteCount = capacity.getValue();
				break;
			case MIB:
				byteCount = (capacity.getValue() * 1024 * 1024);
				break;
			case TRACKS:
				long bytesPerTrack = CapacityTools.getBytesPerTrack(capacity); // retrieve bytes per track					
				byteCount = (bytesPerTrack * capacity.getValue());
				break;
			case CYLINDERS:
				long bytesPerCylinder = CapacityTools.getBytesPerCylinder(capacity); // retrieve bytes per cylinder
				byteCount = (bytesPerCylinder * capacity.getValue());
				break;
			default:
				byteCount = -1;
			}
		}
		
		return byteCount;
	}
	
	/**
	 * Any specific type other than 3380 falls back to the 3390 cylinder size.
	 */
	private static long getBytesPerCylinder(Capacity capacity) {
		long bytes = NUM_BYTES_PER_CYL_3390;
		
		if ("3380".equals(capacity.getSpecificType())) {
			bytes = NUM_BYTES_PER_CYL_3380;
		} else if	("3390".equals(capacity.getSpecificType())) {
			bytes = NUM_BYTES_PER_CYL_3390;
		}
		
		return bytes;
	}
	
	/**
	 * An unrecognised specific type falls back to the 65,536-byte fixed-block track.
	 */
	private static long getBytesPerTrack(Capacity capacity) {
		long bytes = NUM_BYTES_PER_TRACK_FB;
		
		if ("3380".equals(capacity.getSpecificType())) {
			bytes = NUM_BYTES_PER_TRACK_CKD_3380;
		} else if	("3390".equals(capacity.getSpecificType())) {
			bytes = NUM_BYTES_PER_TRACK_CKD_3390;
		} else if	("FIXEDBLK".equals(capacity.getSpecificType())) {
			bytes = NUM_BYTES_PER_TRACK_FB;
		} else if	("FIXEDBLK-520".equals(capacity.getSpecificType())) {
			bytes = NUM_BYTES_PER_TRACK_FB_520;
		}
		
		return bytes;
	}
	
	public static final double getKilobytes(Capacity capacity) {
		return calculateValue(capacity, NUM_BYTES_PER_KB);
	}
	
	public static final double getMegabytes(Capacity capacity) {
		return calculateValue(capacity, NUM_BYTES_PER_MB);
	}
	
	public static final double getGigabytes(Capacity capacity) {
		return calculateValue(capacity, NUM_BYTES_PER_GB);
	}
	
	public static final double getTerabytes(Capacity capacity) {
		return calculateValue(capacity, NUM_BYTES_PER_TB);
	}
	
	/**
	 * Because getBytes returns -1 for a null or unsupported capacity, the result in that case is a
	 * small negative fraction, not zero.
	 */
	private static double calculateValue(Capacity capacity, long bytesPer) {
		long bytes = getBytes(capacity);
		double value = bytes / (bytesPer * 1.0);

		return value;
	}
	
	/*
	 * SVC and XIV volumes use the raw capacity value; all others are sized in tracks
	 */
	public static final long getVolSize(String volID, Capacity capacity) {
		// On the first branch capacity must be non-null, since getValue is called on it directly;
		// the track branch returns 0 for null instead.
		long size = 0;
		
		if (SVCUtils.isSVCEntity(volID) || XIVUtils.isXIVEntity(volID)) {
			size = capacity.getValue();
		} else {
			size = CapacityTools.getTracks(capacity);
		}
		
		return size;
	}
	
	/**
	 * This method will return the tracks, note each cylinder represents 15 tracks
	 */
	public static final long getTracks(Capacity capacity) {
		// Zero is returned unchanged when capacity is null.
		long tracks = 0;
		
		if (capacity == null) {
			return tracks;
		}
		
		// Check the capacity type to find the value
		switch (capacity.getType()) {
		case CYLINDERS:
			tracks = (capacity.getValue() * NUM_TRACKS_PER_CYLINDER);
			break;
		case BYTES_2105:
			// Integer division truncates, so 100,000 bytes / 32,768 gives 3 tracks.
			tracks = (capacity.getValue() / NUM_BYTES_PER_TRACK_2105_FB); // 64 blocks per track
			break;
		case MIB:
			// Each MiB is 1,048,576 / 65,536 = 16 tracks.
			tracks = ((capacity.getValue() * NUM_BYTES_PER_MB) / NUM_BYTES_PER_TRACK_FB); // 128 blocks per track
			break;
		case TRACKS:
			tracks = capacity.getValue();
			break;
		case BYTES:
		default:
			// BYTES and any type not listed above divide by 65,536; 3 GiB gives 49,152 tracks.
			tracks = (capacity.getValue() / NUM_BYTES_PER_TRACK_FB); // 128 blocks per track
		}
		
		// Validate we aren't dealing with a partial value
		if (tracks == 0 && capacity.getValue() > 0) {
			// A positive size smaller than one track would otherwise truncate to zero; it is
			// counted as one track instead, so 1,000 bytes give 1.
			tracks = 1;
		}
		
		return tracks;
	}
	
	/**
	 * Return the common value for capacity units.
	 */
	public static final String getCommonUnits(Capacity oos, Capacity total) {
		// MB is the default and is what comes back when both capacities are null.
		String unit = "MB";
		long bytesForComp;
		
		if (oos == null && total == null) {
			return unit;
		} else if (oos == null && total != null) {
			bytesForComp = getBytes(total);
		} else if (oos != null && total == null) {
			bytesForComp = getBytes(oos);
		} else {
			long oosBytes = getBytes(oos);
			long totalBytes = getBytes(total);
			// When both capacities are present, the larger byte count decides the unit.
			bytesForComp = totalBytes >= oosBytes ? totalBytes : oosBytes;
		}
		
		// Check bytes to compare for capacity size
		if (bytesForComp < NUM_BYTES_PER_GB) {
			unit = "MB";
		} else if (bytesForComp < NUM_BYTES_PER_TB) {
			unit = "GB";
		} else {
			unit = "TB";
		}
		
		return unit;
	}
}
