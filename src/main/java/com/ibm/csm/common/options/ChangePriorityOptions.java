package com.ibm.csm.common.options;

import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;

/**
 * The options of the change-priority action on a snapshot group: the new deletion priority.
 */
public class ChangePriorityOptions extends CommandSnapGroupOptions
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given; null is not rejected here.
	 */
	private final XIVDeletionPriority deletionPriority;

	public ChangePriorityOptions(XIVDeletionPriority deletionPriority)
	{
		super();
		// This is the only value the change-priority action carries beyond the base options.
		this.deletionPriority = deletionPriority;
	}

	public XIVDeletionPriority getDeletionPriority()
	{
		return deletionPriority;
	}
}
