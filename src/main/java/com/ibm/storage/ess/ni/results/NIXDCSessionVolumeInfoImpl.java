/*
 * Holds the parsed state of one volume within an XDC session. The constructor keeps the eight
 * primary and secondary state flags decoded by the session status parser and decodes five more
 * flags from the high bits of the volume status byte; the getters only read these fields.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionVolumeInfo;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

public class NIXDCSessionVolumeInfoImpl extends NIResultImpl implements
		NIXDCSessionVolumeInfo, Serializable {
	private static final Logger logger=NILoggerFactory.getLogger(NIXDCSessionVolumeInfoImpl.class);

	private static final long serialVersionUID=1l;

	/**
	 * inXDCSession compares the session number against this, so a volume reported under session 0
	 * counts as outside any session.
	 */
	private static final int INVALID_SESSION_NUMBER=0;

	private NIVolumeID volume;

	private NISessionID sessionID;

	private boolean primarySimplex;

	private boolean primaryCopyPending;

	private boolean primaryFullDuplex;

	private boolean primarySuspended;

	private boolean secondarySimplex;

	private boolean secondaryCopyPending;

	private boolean secondaryFullDuplex;

	private boolean secondarySuspended;

	private byte volumeStatus;

	private boolean isInXDCSession;
	private boolean isCascadingAllowed;
	private boolean isJoinPending;
	private boolean isRemovePending;
	private boolean isFirstPass;

	/** Creates a new instance of NIXDCSessionVolumeInfoImpl */
	public NIXDCSessionVolumeInfoImpl(boolean isSuccess, long status,
			NIVolumeID volume, NISessionID sessionID, byte volumeStatus,
			boolean primarySimplex, boolean primaryCopyPending,
			boolean primaryFullDuplex, boolean primarySuspended,
			boolean secondarySimplex, boolean secondaryCopyPending,
			boolean secondaryFullDuplex, boolean secondarySuspended) {
		super(isSuccess, status);
		this.volume = volume;
		this.sessionID = sessionID;
		this.volumeStatus = volumeStatus;
		this.primarySimplex = primarySimplex;
		this.primaryCopyPending = primaryCopyPending;
		this.primaryFullDuplex = primaryFullDuplex;
		this.primarySuspended = primarySuspended;
		this.secondarySimplex = secondarySimplex;
		this.secondaryCopyPending = secondaryCopyPending;
		this.secondaryFullDuplex = secondaryFullDuplex;
		this.secondarySuspended = secondarySuspended;

		// Bits 7 down to 3 each map to one flag and bits 0 to 2 are ignored; for example status
		// 0xA0 (bits 7 and 5) makes isInXDCSession and isJoinPending true and the other three
		// false.
		this.isInXDCSession=(volumeStatus&(1<<7))!=0;
		this.isCascadingAllowed=(volumeStatus&(1<<6))!=0;
		this.isJoinPending=(volumeStatus&(1<<5))!=0;
		this.isRemovePending=(volumeStatus&(1<<4))!=0;
		this.isFirstPass=(volumeStatus&(1<<3))!=0;
	}

	public NIVolumeID getVolume() {
		return this.volume;
	}

	public NISessionID getSessionID() {
		return this.sessionID;
	}

	/**
	 * Decided by the session number rather than by bit 7 of the status byte, which isInXDCSession
	 * reports.
	 */
	public boolean inXDCSession() {
		return ((this.sessionID.getSessionNumber())!=
			INVALID_SESSION_NUMBER);
	}

	/**
	 * A volume counts as primary in any state but simplex, and each primary state getter below
	 * also requires it to be non-simplex, so a simplex volume returns false from all of them
	 * whatever flags were passed in.
	 */
	public boolean isPrimary() {
		return !this.primarySimplex;
	}

	public boolean isPrimaryCopyPending() {
		return (!this.primarySimplex && this.primaryCopyPending);
	}

	public boolean isPrimaryFullDuplex() {
		return (!this.primarySimplex && this.primaryFullDuplex);
	}

	public boolean isPrimarySuspended() {
		return (!this.primarySimplex && this.primarySuspended);
	}

	/**
	 * Same rule as the primary side, applied to the secondary flags.
	 */
	public boolean isSecondary() {
		return !this.secondarySimplex;
	}

	public boolean isSecondaryCopyPending() {
		return (!this.secondarySimplex && this.secondaryCopyPending);
	}

	public boolean isSecondaryFullDuplex() {
		return (!this.secondarySimplex && this.secondaryFullDuplex);
	}

	public boolean isSecondarySuspended() {
		return (!this.secondarySimplex && this.secondarySuspended);
	}

	public boolean isInXDCSession() {
		return this.isInXDCSession;
	}

	public boolean isCascadingAllowed() {
		return this.isCascadingAllowed;
	}

	public boolean isJoinPending() {
		return this.isJoinPending;
	}

	public boolean isRemovePending() {
		return this.isRemovePending;
	}

	public boolean isFirstPass() {
		return this.isFirstPass;
	}

	public String toString() {
		try{
			StringBuffer rtnval = new StringBuffer();
			
			rtnval.append("XDC Session Volume Info: \n");
			rtnval.append(super.toString() + " \n");
			rtnval.append("Volume ID: " + volume + " \n");
			rtnval.append(sessionID + "\n");
			// Masking with 0xFF prints the byte unsigned, so a status byte of -96 appears as a0
			// rather than ffffffa0.
			rtnval.append("Volume Status: 0x"
					+ Integer.toHexString(0xFF & volumeStatus) + " \n");
			// Simplex is printed from the raw field, while the other states go through their
			// guarded getters.
			rtnval.append("isPrimarySimplex: " + primarySimplex + " "
					+ "isPrimaryCopyPending: " + isPrimaryCopyPending() + " "
					+ "isPrimaryFullDuplex: " + isPrimaryFullDuplex() + " "
					+ "isPrimarySuspended: " + isPrimarySuspended() + " \n");
			rtnval.append("isSecondarySimplex: " + secondarySimplex + " "
					+ "isSecondaryCopyPending: " + isSecondaryCopyPending() + " "
					+ "isSecondaryFullDuplex: " + isSecondaryFullDuplex() + " "
					+ "isSecondarySuspended: " + isSecondarySuspended() + " \n");
			return rtnval.toString();
		}catch(Exception e){
			logger.throwable(e);
		}
		return "ERROR";
	}
}
