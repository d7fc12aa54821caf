/*
 * Turns create-snapshot options into command flags, starting from the action's own input
 * parameters. Null options return those flags untouched, and options of another class are
 * rejected; otherwise the new snapshot name and deletion priority are copied in.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.hw.base.xiv.XIVDeletionPriority;
import com.ibm.csm.common.options.CreateSnapShotOptions;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.policy.flags.CmdFlags;

public class CreateSnapCommandAction extends CommandAction {
	private static final long serialVersionUID = 1L;
	public static final CreateSnapCommandAction CREATE_SNAP_COMMAND_ACTION = new CreateSnapCommandAction("snap", "H1-S1", new CmdFlags());
	
	public CreateSnapCommandAction(String name, String sequenceName, CmdFlags flags) {
		super(name, sequenceName, flags);
	}
	
	@Override
	public CmdFlags getInputParms(Options option) {
		CmdFlags rc = this.getInputParms();
		
		if (option==null){
			return rc;
		}else if (!(option instanceof CreateSnapShotOptions)){
			throw new IllegalArgumentException("Invalid class:" + option.getClass().getName());
		}
		
		CreateSnapShotOptions snapshotOptions = (CreateSnapShotOptions)option;
		rc.setSnapShotName(snapshotOptions.getNewName());
		
		// The deletion priority may be null, so the unknown priority is set first
		// and only replaced when a priority is available.
		rc.setSnapShotDeletionPriority(XIVDeletionPriority.PRIORITY_UNKNOWN.toString());
		try{
			// A priority whose toInt() is 2 is stored as "2"; when getDeletionPriority() returns
			// null, toInt() throws and the unknown value set above stays.
			rc.setSnapShotDeletionPriority(Integer.toString(snapshotOptions.getDeletionPriority().toInt()));
		}catch(NullPointerException e){
			//do nothing - options not set
		}
		
		return rc;
	}

}
