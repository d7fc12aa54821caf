package com.ibm.storage.ess.ni.agent.sfiserver.fb;

import com.ibm.storage.ess.ni.application.results.NIFbHARDExtent;
import com.ibm.storage.ess.ni.util.NIStruct;

import java.nio.ByteBuffer;

/**
 * FbIoctlLunHard represents the "FB_IOCTL_LUN_HARD" structure in sample code an
 * consists of LSS, device, extent size, extent format, and a tag.
 * 
 * 
 * 
 */
public class NIFbIoctlLunHard extends NIStruct {

	/**
	 * Commands for the Fixed Block Library.
	 */
	public interface COMMANDS {
		/**
		 * Tell the library to set the hard extents for a given volume
		 * (FB_IOCTL_LUN_HARD_SET).
		 */
		public static final int FB_IOCTL_LUN_HARD_SET = 0x02;
		/**
		 * Tell the library to get the hard extents for a given volume
		 * (FB_IOCTL_LUN_HARD_GET).
		 */
		public static final int FB_IOCTL_LUN_HARD_GET = 0x03;
	}

	/**
	 * Number of hard extents.
	 */
	public static final int NUM_HARD_EXTENTS = 32;
	/**
	 * Size in bytes.
	 */
	public static final int SIZE = 832;
	/**
	 * lssNum.
	 */
	public byte lssNum;
	/**
	 * device.
	 */
	public byte volNum;
	/**
	 * num_extents.
	 */
	public short numExtents;
	/**
	 * extentFormat.
	 */
	public byte extentFormat;
	/**
	 * extentSpecificationLen in bytes.
	 */
	public byte extentSpecificationLen;
	/**
	 * padding to get to the 4 byte boundary where extentDataLen starts.
	 */
	public short padding;
	/**
	 * extentDataLen.
	 */
	public int extentDataLen;
	/**
	 * errorData.
	 */
	public NIFbHardError errorData = new NIFbHardError();
	/**
	 * essniTagID.
	 */
	public int essniTagID;
	/**
	 * essniBufferData.
	 */
	public byte[] essniBufferData = new byte[12];
	/**
	 * reserved.
	 */
	public byte[] reserved = new byte[32];
	/**
	 * Extents.
	 */
	public NIFbHARDExtent[] hardExtents = new NIFbHARDExtent[32];

	/**
	 * Default Constructor.
	 */
	public NIFbIoctlLunHard() {
		// hardExtents is set up as an array of extents; each one is
		// allocated explicitly.
		for (int i = 0; i < hardExtents.length; i++) {
			// Every slot is filled so insertInto and fillFrom never meet a null extent.
			hardExtents[i] = new NIFbHARDExtent();
		}

	}

	/**
	 * @return Returns the size in bytes.
	 */
	public int getSize() {
		return SIZE;
	}

	/**
	 * @param buffer
	 *            the buffer to write into
	 */
	public void insertInto(ByteBuffer buffer) {
		buffer.put(lssNum);
		buffer.put(volNum);
		buffer.putShort(numExtents);
		buffer.put(extentFormat);
		buffer.put(extentSpecificationLen);
		buffer.putShort(padding);
		buffer.putInt(extentDataLen);
		errorData.insertInto(buffer);
		buffer.putInt(essniTagID);
		buffer.put(essniBufferData);
		buffer.put(reserved);
		// All 32 extents are always written, whatever numExtents says.
		for (int i = 0; i < hardExtents.length; i++) {
			hardExtents[i].insertInto(buffer);
		}
	}

	/**
	 * @param buffer
	 *            the buffer to read from
	 */
	public void fillFrom(ByteBuffer buffer) {
		lssNum = buffer.get();
		volNum = buffer.get();
		numExtents = buffer.getShort();
		extentFormat = buffer.get();
		extentSpecificationLen = buffer.get();
		padding = buffer.getShort();
		extentDataLen = buffer.getInt();
		errorData.fillFrom(buffer);
		essniTagID = buffer.getInt();
		buffer.get(essniBufferData);
		buffer.get(reserved);
		// All 32 extents are always read; numExtents does not limit the loop.
		for (int i = 0; i < hardExtents.length; i++) {
			hardExtents[i].fillFrom(buffer);
		}
	}
}
