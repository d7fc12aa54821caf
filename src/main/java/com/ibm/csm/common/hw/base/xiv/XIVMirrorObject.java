package com.ibm.csm.common.hw.base.xiv;

/**
 * What an XIV mirror copies: a consistency group or a single volume.
 */
public enum XIVMirrorObject {
	CG,
	Volume
}
