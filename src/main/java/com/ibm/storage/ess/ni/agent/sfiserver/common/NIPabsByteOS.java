package com.ibm.storage.ess.ni.agent.sfiserver.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.agent.sfiserver.utility.NIByteArrayServices;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class will construct the PAIOCTL_BUF passed into PAbs
 * Usage of this class:
 * 1) Get an instance of the PaIoctlBuf.
 * 2) Add all the PabiArray needed using the addPabiArray method (Always need to call this.)
 * 3) After all the PAbiArray is set call the toByteArray to get back the byteArray of the 
 *    PaIoctlBuf.
 * 4) Call the PaIoctlBuf.closeOS method.
 */


public class NIPabsByteOS {

	/* IOCTL flags */
	private static final int PA_IOCTL_NEW_REQUEST = 0x40000000;
	/**
	 * LSS query flag; it is used instead of the new-request flag, not combined with it.
	 */
	private static final int PA_IOCTL_LSS_QUERY = 0x00010000;
		
	/* Command codes */
	private static final byte PRSD_COMMAND = 0x18;
    private static final byte PPRC_COMMAND = 0x50;
    private static final byte FLC_COMMAND = 0x46;
	private static final byte bitOffSet8 = 0x00;
	private static final byte tagIndex = 0x00;
	private static final int intBitmask  = 0x0FF;
	/**
	 * Declared size of the command data area; the padding in addPabiArray uses the literal 1632
	 * instead.
	 */
	private static final int COMMAND_DATA_AREA = 1632;
	
	
	/**
	 * The int literal is narrowed to a short with value -1, and writeToByteArray writes it as two
	 * 0xFF bytes.
	 */
	private static final short returnCode = 0xFFFFFFFF;
	
	/**
	 * Size of a native pointer: 4 bytes for agent type 4, 8 bytes otherwise.
	 */
	public static final int PLATFORM_POINTER = NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC ? 4 : 8;
	
	private int ccwType;            // escon or fibre
	private int tagID = 0;
	
	/*
	 * This will be the storage for the paioctl buffer, the 3 constant bytes and the PAbiarray
	 */
	private ByteArrayOutputStream pabsOutputStream;
	
	/**
	 * This flag will be used to figure out whether we need to allocate
	 * a larger buffer for the pabsOutputStream.
	 */
	private boolean bufferSizeLarge = false;
	
	/*========================================================================*/
	/*  PAIOCTL Buffer equivalent                                             */
	/*========================================================================*/
	public static final int SIZE_OF_OS_ARCH = 8;
	public static final int SIZE_OF_PA_LOCK = 4;
	public static final int SIZE_OF_PA_TIMESTAMP = 4;
	public static final int SIZE_OF_PA_BUFFER_INTERFACE = PLATFORM_POINTER;
	public static final int SIZE_OF_PA_FLAGS = 4;
	public static final int SIZE_OF_PA_STATE_FLAGS = 4;
	public static final int SIZE_OF_PA_RETURN_CODE = 2;
	public static final int SIZE_OF_PA_COMMAND = 1;
	public static final int SIZE_OF_PA_NUMBER_OF_REQUESTS = 1;
	public static final int SIZE_OF_PA_TAGID = 4;
	public static final int SIZE_OF_PA_CKDTCB = PLATFORM_POINTER;
	public static final int SIZE_OF_PA_SSDLIST_NODE = 2 * PLATFORM_POINTER;
	public static final int SIZE_OF_PA_OUTPUT_DATA_PTR = PLATFORM_POINTER;
	public static final int SIZE_OF_PA_TAG_INDEX = 1;
	public static final int SIZE_OF_PA_REQUESTER_ID = 1;
	public static final int SIZE_OF_PA_BYTE_COUNT = 2;
	public static final int SIZE_OF_PA_LSS = 1;
	public static final int SIZE_OF_PA_VOLUME = 1;
	public static final int SIZE_OF_PA_CCW = 1;
	public static final int SIZE_OF_PA_RESERVED = 1;
	public static final int SIZE_OF_PA_SCRATCH_TCB = PLATFORM_POINTER;
	public static final int SIZE_OF_PA_KERNEL_TCB = PLATFORM_POINTER;
	public static final int SIZE_OF_PA_ESSNI_DATA = 16;
	
	public static final int SIZE_OF_PA_INPUT = 128;
	public static final int OUTPUT_DATA_AREA_SIZE = 0x0000fa00;
	/**
	 * Fixed length of the array returned by toByteArray for large pathing requests; content
	 * shorter than this is followed by zero bytes.
	 */
	public static final int SIZE_OF_LARGE_PATHING_REQUEST_BUFFER = 64244;
	
	/*
	 * Offsets of the PAIOCTL buffer fields
	 */
	public static final int OFFSET_TO_PA_BUFFER_INTERFACE =  16;
	public static final int OFFSET_TO_PA_IOCTL_FLAGS = OFFSET_TO_PA_BUFFER_INTERFACE  + SIZE_OF_PA_BUFFER_INTERFACE; 
	public static final int OFFSET_TO_PA_IOCTL_STATE_FLAGS = OFFSET_TO_PA_IOCTL_FLAGS + SIZE_OF_PA_FLAGS;
	public static final int OFFSET_TO_PA_IOCTL_RETURN_CODE = OFFSET_TO_PA_IOCTL_STATE_FLAGS + SIZE_OF_PA_STATE_FLAGS;
	public static final int OFFSET_TO_PA_IOCTL_COMMAND_CODE = OFFSET_TO_PA_IOCTL_RETURN_CODE + SIZE_OF_PA_RETURN_CODE;
	public static final int OFFSET_TO_PA_IOCTL_NUM_OF_REQ = OFFSET_TO_PA_IOCTL_COMMAND_CODE + SIZE_OF_PA_COMMAND;
	public static final int OFFSET_TO_PA_IOCTL_TAGID = OFFSET_TO_PA_IOCTL_NUM_OF_REQ + SIZE_OF_PA_NUMBER_OF_REQUESTS;
	public static final int OFFSET_TO_PA_IOCTL_CKDTCB = OFFSET_TO_PA_IOCTL_TAGID + SIZE_OF_PA_TAGID;
	public static final int OFFSET_TO_PA_IOCTL_SSDLIST_NODE = OFFSET_TO_PA_IOCTL_CKDTCB + SIZE_OF_PA_CKDTCB;
	public static final int OFFSET_TO_PA_IOCTL_OUTPUT_DATA_PTR = OFFSET_TO_PA_IOCTL_SSDLIST_NODE + SIZE_OF_PA_SSDLIST_NODE;
	public static final int OFFSET_TO_PA_IOCTL_TAG_INDEX = OFFSET_TO_PA_IOCTL_OUTPUT_DATA_PTR + SIZE_OF_PA_OUTPUT_DATA_PTR;
	public static final int OFFSET_TO_PA_IOCTL_REQUESTER_ID = OFFSET_TO_PA_IOCTL_TAG_INDEX + SIZE_OF_PA_TAG_INDEX;
	public static final int OFFSET_TO_PA_IOCTL_BYTE_COUNT = OFFSET_TO_PA_IOCTL_REQUESTER_ID + SIZE_OF_PA_REQUESTER_ID; 
	public static final int OFFSET_TO_PA_IOCTL_LSS = OFFSET_TO_PA_IOCTL_BYTE_COUNT + SIZE_OF_PA_BYTE_COUNT;
	public static final int OFFSET_TO_PA_IOCTL_DEVICE =  OFFSET_TO_PA_IOCTL_LSS + SIZE_OF_PA_LSS;
	public static final int OFFSET_TO_PA_IOCTL_CCW = OFFSET_TO_PA_IOCTL_DEVICE + SIZE_OF_PA_VOLUME;
	public static final int OFFSET_TO_PA_IOCTL_RESERVED = OFFSET_TO_PA_IOCTL_CCW + SIZE_OF_PA_CCW;
	public static final int OFFSET_TO_PA_IOCTL_SCRATCH_TCB = OFFSET_TO_PA_IOCTL_RESERVED + SIZE_OF_PA_RESERVED;
	public static final int OFFSET_TO_PA_IOCTL_KERNEL_TCB = OFFSET_TO_PA_IOCTL_SCRATCH_TCB + SIZE_OF_PA_SCRATCH_TCB;
	public static final int OFFSET_TO_PA_IOCTL_ESSNI_DATA = OFFSET_TO_PA_IOCTL_KERNEL_TCB + SIZE_OF_PA_KERNEL_TCB;
	public static final int OFFSET_TO_PA_IOCTL_INPUT_DATA = OFFSET_TO_PA_IOCTL_ESSNI_DATA + SIZE_OF_PA_ESSNI_DATA;
	/**
	 * For 8-byte pointers this works out to 24, 28, 32, 34, 35, 36, 40, 48, 64, 72, 73, 74, 76,
	 * 77, 78, 79, 80, 88, 96, 112, 240.
	 */
	public static final int OFFSET_TO_PA_IOCTL_OUTPUT_DATA = OFFSET_TO_PA_IOCTL_INPUT_DATA + SIZE_OF_PA_INPUT;
	
	/**
	 * Local PaIoctl Byte Storage
	 */
	private byte[] paIoctlBufferStorage;
	
	public int result;
	
	/**
	 * Used for logging debug output.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIPabsByteOS.class);
	
	/**
	 * Constructs the PaIoctlBuf.  This will create the byte storage area of the PaIoctlbuf.
	 * Creating of the instance will not imply a PaBiArray is already stored within this instance
	 * of PaIoctlBuf.  The client will need to add the PaBiArray by using the add method.
	 */
	public NIPabsByteOS(int ccwType, int tagID) {
		this(ccwType, tagID, false);
	}
	
	/**
	 * Constructs the PAbs Buffer.  The additional boolean parameter
	 * indicates whether the buffer is used for a large pathing request.
	 * @param ccwType
	 * @param tagID
	 * @param bufferSizeLarge
	 */
	public NIPabsByteOS(int ccwType, int tagID, 
			            boolean bufferSizeLarge) {
		this.ccwType = ccwType;
		this.tagID = tagID;
		this.pabsOutputStream = new ByteArrayOutputStream();
		this.bufferSizeLarge = bufferSizeLarge;
	}
	
	public void configureForLSSQuery() {
		// An LSS query has no command data and no byte count; its essni data becomes 16 zero bytes
		// through the null path.
		this.addPabiArray(PA_IOCTL_LSS_QUERY, new byte[0], 0x01, 0x00, 0x00, 0x00, null);
	}
	
	/**
	 * Adds a new request PAbiArray with all-zero essni data.
	 * 
	 * @param cmdData
	 * @param numOfRequests
	 * @param byteCount
	 * @param lss
	 * @param device
	 */
	public void addPabiArray(byte[] cmdData, int numOfRequests, int byteCount, int lss, int device) {
		this.addPabiArray(cmdData, numOfRequests, byteCount, lss, device, null);
	}
	
	/**
	 * Adds a new request PAbiArray.
	 * 
	 * @param cmdData
	 * @param numOfRequests
	 * @param byteCount
	 * @param lss
	 * @param device
	 * @param essniData
	 */
	public void addPabiArray(byte[] cmdData, int numOfRequests, int byteCount, int lss, int device, byte[] essniData) {
		this.addPabiArray(PA_IOCTL_NEW_REQUEST, cmdData, numOfRequests, byteCount, lss, device, essniData); 
	}
	
	/**
	 * Add the PAbiArray using the following PabiArray information: 
	 * 	ioctl flags, cmd data, numOfRequests, byteCount, lss, device, essni data
	 * 	The tagID and the ccw type are taken from this instance.
	 * 
	 * This method will create a new PaBiarray and then add the following:
	 * 	lock, timestamp, buffer interface, flags, state_flags, returncode, command_code, num_of_req
	 * 	tag id, cckdtcb, ssdlist_node, output_data_ptr, tag_index. requestor_id, byte_count
	 * 	lss, device, cckd_ccw_type, reserved, scratch_tcb, kernel_tcb, essni data
	 * The new PaBiArray is then added to the current set of PaBiArrays.
	 * 
	 * @param ioctlFlags
	 * @param cmdData
	 * @param numOfRequests
	 * @param byteCount
	 * @param lss
	 * @param device
	 * @param essniData
	 */
	public void addPabiArray(int ioctlFlags, byte[] cmdData, int numOfRequests, int byteCount, int lss, int device, byte[] essniData) {
		// The block layout needs essni data of exactly SIZE_OF_PA_ESSNI_DATA bytes; a longer or
		// shorter array shifts everything after it.
		if (essniData == null) {
			logger.warning("FTDC: Setting essniData to all 0x00, as it was null when passed into this method.");
			essniData = new byte[SIZE_OF_PA_ESSNI_DATA];
		}
		String essniHexBefore = NIByteArrayServices.getHexString(essniData);

		/* PPRC and FLC commands wrapped in a PRSD command are not traced. */
		if(cmdData.length != 0 && 
		   !((PRSD_COMMAND == cmdData[0]) && ((PPRC_COMMAND == cmdData[6]) || (FLC_COMMAND == cmdData[6])))) {
			String cmdHex;
			String command;
			 if(PRSD_COMMAND == cmdData[0]) {
 				command = Integer.toHexString(0x0ff & cmdData[6]);
				cmdHex = NIByteArrayServices.getHexString(cmdData, byteCount, command);
			} else {
				command = Integer.toHexString(0x0ff & cmdData[0]);
				cmdHex = NIByteArrayServices.getHexString(cmdData, byteCount, command);
			}
			logger.debug_general(">>> " + command + ": CPSSDD CCW 0x: \n\t\t\t\t" 
					+ cmdHex + "\n\t\t\t\t>>> " + command + ": TagID: " + tagID + " Number of Request: " 
					+ numOfRequests + " LSS: " + Integer.toHexString(0x0ff & lss) + " Dev: " 
					+ Integer.toHexString(0xff & device) + "\n\t\t\t\t>>> " + command + ": Essni Data In PaIoctl: " +  essniHexBefore);		
		}
		
		try{
		// Builds one request block: an 8-byte zero prefix, the fixed ioctl header with essni data,
		// then the command data padded to 1632 bytes.
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		
		/* adding of the fields before the PaLockBuf */
		this.addOffSet(SIZE_OF_PA_LOCK, byteOutput);
		this.addOffSet(SIZE_OF_PA_TIMESTAMP, byteOutput);
		this.addOffSet(SIZE_OF_PA_BUFFER_INTERFACE, byteOutput);
		
			
		/* Start of the PAIOCTL_BUF fields */
		/* Flags and (zeroed) state flags */
		this.writeToByteArray(ioctlFlags, SIZE_OF_PA_FLAGS, byteOutput);
		this.addOffSet(SIZE_OF_PA_STATE_FLAGS, byteOutput);
		
		this.writeToByteArray(returnCode, SIZE_OF_PA_RETURN_CODE, byteOutput);
	
		/* Unsigned char -- PA_IOCTL_COMMAND_CODE */	
		this.addOffSet(SIZE_OF_PA_COMMAND, byteOutput);
		
	   
		/* Unsigned char -- PA_IOCTL_NUMBER_OF_REQ */
		byteOutput.write(numOfRequests);
		
		/* long -- PA_IOCTL_TAGID */
		this.writeToByteArray(this.tagID, SIZE_OF_PA_TAGID, byteOutput);		
		
		/* Pointers take 4 bytes on a 32 bit system and 8 bytes on a 64 bit system. */
		/* pointerType -- PA_IOCTL_CKDTCB-- Not using and set to 0.*/
		this.addOffSet(SIZE_OF_PA_CKDTCB, byteOutput);	

		/* PA_IOCTL_SSDLIST_NODE -- set to 0 */
		this.addOffSet(SIZE_OF_PA_SSDLIST_NODE, byteOutput);
		
		/* PA_IOCTL_OUTPUT_DATA_PTR -- Not using and set to 0.*/
		this.addOffSet(SIZE_OF_PA_OUTPUT_DATA_PTR, byteOutput);
		
		/* Char -- PA_IOCTL_TAG_INDEX */
		byteOutput.write(tagIndex & intBitmask);

		/* Char -- PA_IOCTL_REQUESTER_ID */		
		this.addOffSet(SIZE_OF_PA_REQUESTER_ID, byteOutput);
		
		/* Short -- PA_IOCTL_BYTE_COUNT */
		this.writeToByteArray(byteCount, SIZE_OF_PA_BYTE_COUNT, byteOutput);
		
		/* Char -- PA_IOCTL_LSS */
		byteOutput.write(lss & intBitmask);
	    
		
		/* Char -- PA_IOCTL_VOLUME */
		byteOutput.write(device & intBitmask);
		
		/* Char -- CCW Type*/
		byteOutput.write(this.ccwType & intBitmask);
		
		/* Reserved */
		this.addOffSet(SIZE_OF_PA_RESERVED, byteOutput);
		
		
		/* Scratch TCB -- set to 0 */
		this.addOffSet(SIZE_OF_PA_SCRATCH_TCB, byteOutput);
		
	    
		/* Kernel TCB -- set to 0 */
		this.addOffSet(SIZE_OF_PA_KERNEL_TCB, byteOutput);

		/* Added essniData fields */
		byteOutput.write(essniData);
		
		// Compares the hex forms before and after the write to confirm the essni array was not
		// changed in the meantime; a mismatch is only logged.
		String essniHexAfter = NIByteArrayServices.getHexString(essniData);
		if(!essniHexAfter.equals(essniHexBefore)) {
			logger.error("FTDC: essniData changed after write, Before " + essniHexBefore + " After " + essniHexAfter);
		}
		
		byte[] scrInqBufferInfoByte =	byteOutput.toByteArray();
		byteOutput.reset();
		
		/*  Construct the parts of the pabsByte array as follows:-- 
		 * 		4 bytes of 0x00 -- offset in paioctlbuf of the PCI_COMMAND 
		 *  	4 bytes of 0x00 -- offset in paioctlbuf of the CPSSDD
		 * 		actual PciCommand
		 * 		Data
		 * 		Padding		
		 */
		/* 1st part of the PCI command 8 bytes of 0x00, PCI offset, CPSSDD offset*/
		this.addOffSet(SIZE_OF_OS_ARCH, byteOutput);
		
		/* 2nd part of the PCI command, PCI Command */
		byteOutput.write(scrInqBufferInfoByte);	
		
		/* 3rd part of the PCI command, Data */
		byteOutput.write(cmdData);	
		
		/* 4th part of the PCI command, pad the data with 0x00's
		 * up to the size of the command data area.
		 */
		if(cmdData.length < 1632) {
			this.addOffSet(1632 - cmdData.length, byteOutput);
		}
			
		/* Done with the creation of the PAbs buffer now just need to build
		 * the byteArray and add it to the stored pabsOutputStream
		 */
		byte[] pabsBufferByte =	byteOutput.toByteArray();
		
		// Blocks accumulate, one per call, until toByteArray drains them.
		this.pabsOutputStream.write(pabsBufferByte);
		
		byteOutput.close();
		}catch(IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This method will convert the locally stored PaIoctlBuf AND
	 * the PabiArray into a byte array.
	 * 
	 * It will then reset the locally stored PAIOCTL_BUF
	 * 
	 * @return a byteArray equivalent to the PaIoctlBuf.
	 */
	public byte[] toByteArray() {
			
		
		byte[] pabsOutputArca = this.pabsOutputStream.toByteArray();
		
		/* A large pathing request uses a fixed size buffer. */
		if(this.bufferSizeLarge) {
			// If more data has accumulated than this fixed size, the copy below throws
			// ArrayIndexOutOfBoundsException.
			this.paIoctlBufferStorage = new byte[SIZE_OF_LARGE_PATHING_REQUEST_BUFFER];
  		} else {
  			this.paIoctlBufferStorage = new byte[pabsOutputArca.length];
  		}
		
		System.arraycopy(pabsOutputArca, 0,this.paIoctlBufferStorage, 0, pabsOutputArca.length);
		
		// After the reset, the next addPabiArray starts a new buffer; calling toByteArray twice in
		// a row gives an empty second result, or a zero-filled array in the large case.
		this.pabsOutputStream.reset();
		
		return this.paIoctlBufferStorage;
		
	}
	
	
	/**
	 * This method will be used to close the PaIoctlBuf, closing the stream
	 * that houses the byte array of the PaIoctlBuf and the PabiArray.
	 *
	 */
	public void closeOS() {
		try {			
			/* Close the Byte Array OutputStream */
			this.pabsOutputStream.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the lowest size bytes of offset to the stream, most significant byte first.
	 */
	private void writeToByteArray(int offset, int size, ByteArrayOutputStream byteOutput) {
		// Shift for the most significant byte kept; for size 2 it is 8, so 0x1234 is written as
		// 0x12 then 0x34.
		int bitOffSet = (size * 8) - 8;
		for(int i = 0; i < size; i++) {
			// For size 4 the first mask is 0xFF shifted left by 24; the unsigned shift then keeps
			// the sign bit from spreading.
			byte tempOffSet = (byte)((offset & (intBitmask << (bitOffSet - (i * 8)))) >>> (bitOffSet - (i * 8)));
			byteOutput.write(tempOffSet);
		}
	}
	
	/**
	 * Writes size zero bytes, used for fields that are reserved or not used.
	 */
	private void addOffSet(int size, ByteArrayOutputStream byteOutput) {

		for(int i = 0; i < size; i++) {
			byteOutput.write(0x00);
		}
	}
	
	public static void main(String args[]) {
		System.out.println(" BUFFER_INTERFACE " + OFFSET_TO_PA_BUFFER_INTERFACE +
				" \nPA_IOCTL_FLAGS " + OFFSET_TO_PA_IOCTL_FLAGS + " \nSTATE_FLAGS " + OFFSET_TO_PA_IOCTL_STATE_FLAGS +
				" \nRETURN_CODE " +  OFFSET_TO_PA_IOCTL_RETURN_CODE + " \nCOMMAND_CODE " + OFFSET_TO_PA_IOCTL_COMMAND_CODE +
				" \nnum of request " + OFFSET_TO_PA_IOCTL_NUM_OF_REQ + " \ntag id " + OFFSET_TO_PA_IOCTL_TAGID +
				" \nOFFSET_TO_PA_IOCTL_CKDTCB " + OFFSET_TO_PA_IOCTL_CKDTCB + 
				" \nOFFSET_TO_PA_IOCTL_SSDLIST_NODE " + OFFSET_TO_PA_IOCTL_SSDLIST_NODE +
				" \nOFFSET_TO_PA_IOCTL_OUTPUT_DATA_PTR " + OFFSET_TO_PA_IOCTL_OUTPUT_DATA_PTR +
				" \nOFFSET_TO_PA_IOCTL_TAG_INDEX " + OFFSET_TO_PA_IOCTL_TAG_INDEX +
				" \nOFFSET_TO_PA_IOCTL_REQUESTER_ID " + OFFSET_TO_PA_IOCTL_REQUESTER_ID +
				" \nOFFSET_TO_PA_IOCTL_BYTE_COUNT " + OFFSET_TO_PA_IOCTL_BYTE_COUNT + 
				" \nOFFSET_TO_PA_IOCTL_LSS " + OFFSET_TO_PA_IOCTL_LSS + 
				" \nOFFSET_TO_PA_IOCTL_DEVICE " + OFFSET_TO_PA_IOCTL_DEVICE + 
				" \nOFFSET_TO_PA_IOCTL_CCW " + OFFSET_TO_PA_IOCTL_CCW + 
				" \nOFFSET_TO_PA_IOCTL_RESERVED " + OFFSET_TO_PA_IOCTL_RESERVED +
				" \nOFFSET_TO_PA_IOCTL_SCRATCH_TCB " + OFFSET_TO_PA_IOCTL_SCRATCH_TCB +
				" \nOFFSET_TO_PA_IOCTL_KERNEL_TCB " + OFFSET_TO_PA_IOCTL_KERNEL_TCB + 
				" \nOFFSET_TO_PA_IOCTL_ESSNI_DATA " + OFFSET_TO_PA_IOCTL_ESSNI_DATA +
				" \nOFFSET_TO_PA_IOCTL_INPUT_DATA " + OFFSET_TO_PA_IOCTL_INPUT_DATA +
				" \nOFFSET_TO_PA_IOCTL_OUTPUT_DATA " + OFFSET_TO_PA_IOCTL_OUTPUT_DATA);
	}
	
}
