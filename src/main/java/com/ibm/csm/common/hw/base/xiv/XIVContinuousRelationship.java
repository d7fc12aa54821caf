/*
 * Holds the state of one replication relationship between a source and a target XIV volume
 * identification, on top of the generic ContinuousRelationship. Designation and role for each side
 * start as Unknown, the flags start false, the schedule name starts empty and both RPO values
 * start at -1. Each value changes only through its own setter. The mirror error is not stored
 * here; it is read through the XIVMirror attached with setMirror.
 */
package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.base.ContinuousRelationship;

public class XIVContinuousRelationship extends ContinuousRelationship<XIVVolumeIdentification, XIVVolumeIdentification> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Integer codes for relationship states and, below, for mirror types; nothing in this class
	 * reads or sets them.
	 */
	public static final int STATE_INITIALIZING = 1;
	public static final int STATE_SYNCHRONIZED = 2;
	public static final int STATE_UNSYNCHRONIZED = 3;
	public static final int STATE_CONSISTENT = 4;
	public static final int STATE_INCONSISTENT = 5;
	public static final int STATE_RPO_OK = 6;
	public static final int STATE_RPO_LAGGING = 7;
	public static final int STATE_CHANGE_TRACKING = 8;
	
	public static final int TYPE_SYNC_MIRROR = 1;
	public static final int TYPE_ASYNC_MIRROR = 2;
	
	private XIVMirror mirror;
	private XIVDesignation sourceDesignation = XIVDesignation.Unknown;
	private XIVMirrorRole sourceRole = XIVMirrorRole.Unknown;
	private XIVDesignation targetDesignation = XIVDesignation.Unknown;
	private XIVMirrorRole targetRole = XIVMirrorRole.Unknown;
	private boolean isActive = false;
	private boolean isOperational = false;
	private boolean isConnected = false;
	private String scheduleName = "";
	/**
	 * -1 marks an RPO that has not been set; getRPO and getRemoteRPO return it as it is.
	 */
	private int rpo = -1;
	private int remoteRPO = -1;

	public XIVContinuousRelationship(XIVVolumeIdentification source, XIVVolumeIdentification target, String name) {
		super(source, target, name);
	}
	
	public XIVContinuousRelationship(XIVVolumeIdentification source, XIVVolumeIdentification target) {
		super(source, target);
	}

	public void setSourceDesignation(XIVDesignation sourceDesignation) {
		this.sourceDesignation = sourceDesignation;
	}

	public XIVDesignation getSourceDesignation() {
		return sourceDesignation;
	}

	public void setSourceRole(XIVMirrorRole sourceRole) {
		this.sourceRole = sourceRole;
	}

	public XIVMirrorRole getSourceRole() {
		return sourceRole;
	}

	public void setTargetDesignation(XIVDesignation targetDesignation) {
		this.targetDesignation = targetDesignation;
	}

	public XIVDesignation getTargetDesignation() {
		return targetDesignation;
	}

	public void setTargetRole(XIVMirrorRole targetRole) {
		this.targetRole = targetRole;
	}

	public XIVMirrorRole getTargetRole() {
		return targetRole;
	}
	
	public String getScheduleName() {
		return scheduleName;
	}
	
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	
	public int getRPO() {
		return rpo;
	}
	
	public void setRPO(int rpo) {
		this.rpo = rpo;
	}

	public int getRemoteRPO() {
		return remoteRPO;
	}
	
	public void setRemoteRPO(int remoteRPO) {
		this.remoteRPO = remoteRPO;
	}
	
	/**
	 * With no mirror attached this gives Unknown rather than failing; with one, it returns
	 * whatever the mirror holds, which is still null if the mirror's setMirrorError was never
	 * called.
	 */
	public XIVMirrorError getMirrorError() {
		if (this.mirror == null)
			return XIVMirrorError.Unknown;
		
		return mirror.getMirrorError();
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isOperational() {
		return isOperational;
	}

	public void setOperational(boolean isOperational) {
		this.isOperational = isOperational;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public void setMirror(XIVMirror mirror) {
		this.mirror = mirror;		
	}

	public XIVMirror getMirror() {
		return this.mirror;
	}
}
