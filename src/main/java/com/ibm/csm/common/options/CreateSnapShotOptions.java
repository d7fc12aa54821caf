package com.ibm.csm.common.options;

import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;

/**
 * 
 * Specifies flags used for the Create SnapShot command
 */
public class CreateSnapShotOptions extends Options
{
	private static final long serialVersionUID = 1L;
	private String newName=null;
	private XIVDeletionPriority deletionPriority=null;
	
	/**
	 * Options for specifying details of the Create Snapshot command<br>
	 * 
	 * 
	 * @param snapShotName String of the name for the snapshot (or null if not applicable)
	 * @param priority DeletionPriority of the deletion required (or null if not applicable)
	 */
	public CreateSnapShotOptions(String snapShotName, XIVDeletionPriority priority)
	{
		super();
		
		// The stored name is trimmed, but validation below runs on the untrimmed argument.
		newName = snapShotName == null ? null : snapShotName.trim();
		// An empty name skips validation and is kept as an empty string, not converted to null.
		if (snapShotName != null && !snapShotName.equals(""))
		{
			XIVUtils.validateName(snapShotName);
		}
		if (priority != null )
		{
			// Only priorities whose numeric value is 1 to 4 are accepted; a null priority leaves
			// the field null.
			if (priority.toInt() < 1 || priority.toInt() > 4)
			{
				throw new IllegalArgumentException("Invalid deletion priority specified:" + priority + ".  Must be in range 1-4.");
			}
			deletionPriority=priority;
		}		
	}
	 
	/**
	 * Name to use for new snapshot
	 * @return string of the name
	 */
	public String getNewName()
	{
		return newName;
	}
	
	/**
	 * Deletion priority for the new snapshot
	 * @return	the deletion priority, or null if not specified
	 */
	public XIVDeletionPriority getDeletionPriority()
	{
		return deletionPriority;
	}
	

	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
	
}
