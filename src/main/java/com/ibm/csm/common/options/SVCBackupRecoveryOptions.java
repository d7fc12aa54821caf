package com.ibm.csm.common.options;

/**
 * The storage pool in which the volumes recovered from a backup of a virtualization-cluster
 * session are made.
 */
public final class SVCBackupRecoveryOptions extends Options {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "SVCBackupRecovery";

	private final String recoveryPoolName;

	/** No recovery pool chosen until the user chooses one. */
	public SVCBackupRecoveryOptions() {
		// A null pool name means no pool has been chosen. validateOptions still reports it valid,
		// so readers check for null.
		this(null);
	}

	public SVCBackupRecoveryOptions(String recoveryPoolName) {
		super(NAME);
		this.recoveryPoolName = recoveryPoolName;
	}

	public String getRecoveryPoolName() {
		return recoveryPoolName;
	}

	@Override
	public OptionsValidity validateOptions() {
		// The pool name is never checked here.
		return new OptionsValidity();
	}
}
