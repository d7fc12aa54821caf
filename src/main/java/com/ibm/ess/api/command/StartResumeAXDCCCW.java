package com.ibm.ess.api.command;

import com.ibm.ess.api.client.CCWReturn;
import com.ibm.ess.api.command.options.StartResumeAXDCOptions;
import com.ibm.ess.api.command.result.PPRCResult;
import com.ibm.ess.api.tools.ByteArrayConverter;

import java.io.UnsupportedEncodingException;

/**
 * Issues Start Resume Asynchronous XRC on an LSS.
 */
public final class StartResumeAXDCCCW extends AXDCCommandCCW implements StartResumeAXDCOptions {
	
	/**
	 * Suborder code passed to the superclass constructor; it selects the operation this command
	 * performs.
	 */
	private static final byte DSO_SUBORDER = (byte) 0x78;
	
	/**
	 * The parameter block is addressed by byte offset and bit index within that byte; the modify
	 * and slave flags share byte 1.
	 */
	private static final int MODIFY_CONFIG_BYTE = 1;
	private static final int MODIFY_CONFIG_BIT = 0;
	
	private static final int CMD_TO_MASTER_BYTE = 1;
	private static final int CMD_TO_MASTER_BIT = 1;
	
	/**
	 * The session id fills bytes 2 and 3, and bit 1 of byte 2 is then set as a flag on top of it.
	 */
	private static final int SESSIONID_BYTE = 2;
	private static final int SESSIONID_FLAG_BIT = 1;
	
	private static final int CG_INT_TIME_BYTE = 4;
	private static final int XDC_MAX_COORD_TIME_BYTE = 6;
	private static final int MAX_CG_DRAIN_TIME_BYTE = 8;
	
	private static final int MASTER_BOXNAME_BYTE = 10;
	
	/**
	 * The slave count is two bytes at offset 20, and slave entries start at offset 22.
	 */
	private static final int SLAVE_CNT_BYTE = 20;
	private static final int DEFINE_SLAVES_BYTE = 22;
	
	private final int lssNumber;
	
	/**
	 * The fixed part of the buffer ends where the slave entries begin.
	 */
	private static final int TRIM_VALUE = DEFINE_SLAVES_BYTE;
	/**
	 * Each slave entry takes 14 bytes, so the buffer size is 22 plus 14 per slave, e.g. three
	 * slaves give 22 + 42 = 64 bytes.
	 */
	private static final int SUBORDINATE_LENGTH = 14;
	
	/**
	 * Constructor for Start Resume Asynchronous XRC.
	 * 
	 * @param deviceNumbers
	 *            an array of the device ids in the LSS that this command is directed at.
	 * @param boxName
	 *            the name of the logical subsystem asynchronous xrc master, which must exist that is being asked to become a
	 *            master.
	 * @param lssNumber
	 *            the LSS for the asynchronous xrc master.
	 * @param slaveLssNumbers
	 *            the slave LSS numbers, which must exist.
	 * @param slaveBoxNames
	 *            the slave box names, which must exist.
	 * @param slaveLifeLines
	 *            the life times of the slave systems.
	 * @param slaveFalloverValues
	 *            the values for extended slave failover processing.
	 * @param sessionId
	 *            the identifier for the session.
	 * @param cgIntTime
	 *            the amount of time the consistency group inernal processing will wait without an update.
	 * @param xdcMaxCoordTime
	 *            the amout of time that the master will wait for slaves to complete a coordination period.
	 * @param maxCgDrainTime
	 *            the amount of time the slaves will wait for the master to drain its status.
	 * @param updateIncrementTimeInSeconds
	 *            the time in seconds of how often the master will send update increments to the slaves.
	 * @throws CommandCreationException
	 *             when the box name cannot be encoded to EBCDIC.
	 */
	public StartResumeAXDCCCW(int[] deviceNumbers, String boxName, int lssNumber, int[] slaveLssNumbers, String[] slaveBoxNames,
			int[] slaveLifeLines, int[] slaveFalloverValues, int sessionId, int cgIntTime, int xdcMaxCoordTime, int maxCgDrainTime,
			int updateIncrementTimeInSeconds) throws CommandCreationException {
		// The public form always trims the buffer to the length the slaves need.
		this(true, deviceNumbers, boxName, lssNumber, slaveLssNumbers, slaveBoxNames, slaveLifeLines, slaveFalloverValues, sessionId,
				cgIntTime, xdcMaxCoordTime, maxCgDrainTime, updateIncrementTimeInSeconds);
	}
	
	private StartResumeAXDCCCW(boolean trim, int[] deviceNumbers, String boxName, int lssNumber, int[] slaveLssNumbers, String[] slaveBoxNames,
			int[] slaveLifeLines, int[] slaveFalloverValues, int sessionId, int cgIntTime, int xdcMaxCoordTime, int maxCgDrainTime,
			int updateIncrementTimeInSeconds) throws CommandCreationException {
		// The update increment is the only value passed as an extra int array; all other fields
		// are written into the parameter bytes below.
		super(1, DSO_SUBORDER, deviceNumbers,
				ByteArrayConverter.buildByteArrayFromIntArray(new int[] { updateIncrementTimeInSeconds }));
		this.lssNumber = lssNumber;
		int returnTcCount = 0;
		// Modify takes precedence over issue-to-slave: when both options are set, only the modify
		// bit is written.
		if (this.hasOption(OPTION_MODIFY_AXDC_CONFIG)) {
			this.setBitValue(MODIFY_CONFIG_BYTE, MODIFY_CONFIG_BIT, true);
			returnTcCount++;
		} else if (this.hasOption(OPTION_ISSUE_TO_SLAVE)) {
			this.setBitValue(CMD_TO_MASTER_BYTE, CMD_TO_MASTER_BIT, true);
		}
		// The flag bit must be set after the session id bytes, or writing the id would overwrite
		// it.
		this.setBytes(SESSIONID_BYTE, convertIntToTwoBytes(sessionId));
		this.setBitValue(SESSIONID_BYTE, SESSIONID_FLAG_BIT, true);
		this.setTimers(cgIntTime, xdcMaxCoordTime, maxCgDrainTime);
		try {
			// The box name takes 10 bytes, offsets 10 to 19, ending where the slave count starts.
			this.setBoxNameBytes(boxName, MASTER_BOXNAME_BYTE, 10);
		} catch (UnsupportedEncodingException uee) {
			throw new CommandCreationException("Could not encode boxname to ebcdic");
		}
		// The count comes from the box names array, so the LSS number and failover arrays must
		// have at least as many entries.
		this.setBytes(SLAVE_CNT_BYTE, convertIntToTwoBytes(slaveBoxNames.length));
		// With no slaves, no entries are written and the trim leaves only the 22 fixed bytes.
		if (slaveBoxNames.length > 0) {
			this.setSlaves(DEFINE_SLAVES_BYTE, slaveLssNumbers, slaveBoxNames, slaveFalloverValues);
		}
		if (trim) {
			// Trimming drops unused buffer space after the last slave entry.
			this.trimCCWBuffer(DEFINE_SLAVES_BYTE + (SUBORDINATE_LENGTH * slaveBoxNames.length));
		}
	}
	
	private void setBytes(int currentByte, byte[] bytes) {
		this.setMultipleBytes(bytes, currentByte);
	}
	
	private void setTimers(int cgIntTime, int xdcMaxCoordTime, int maxCgDrainTime) {
		this.setBytes(CG_INT_TIME_BYTE, convertIntToTwoBytes(cgIntTime));
		this.setBytes(XDC_MAX_COORD_TIME_BYTE, convertIntToTwoBytes(xdcMaxCoordTime));
		this.setBytes(MAX_CG_DRAIN_TIME_BYTE, convertIntToTwoBytes(maxCgDrainTime));
	}
	
	/**
	 * {@inheritDoc}
	 */
	public CCWReturn buildResultData(int devAddr, byte[] ccwResults) {
		return new PPRCResult(devAddr, ccwResults);
	}
	
	public int getLSSNumber() {
		return lssNumber;
	}
	
}
