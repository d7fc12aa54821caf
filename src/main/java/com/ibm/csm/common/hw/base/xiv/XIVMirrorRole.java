/*
 * Role of one side of a mirror; XIVContinuousRelationship starts both sides at Unknown.
 */
package com.ibm.csm.common.hw.base.xiv;

public enum XIVMirrorRole {
	Master,
	Slave,
	Unknown
}
