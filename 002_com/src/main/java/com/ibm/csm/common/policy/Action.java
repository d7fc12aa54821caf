package com.ibm.csm.common.policy;

import java.io.Serializable;

/**
 * Serializable base for policy actions; subclasses add their own fields and serial version.
 */
public abstract class Action implements Serializable {
	private static final long serialVersionUID = 17168131981100601L;

}
