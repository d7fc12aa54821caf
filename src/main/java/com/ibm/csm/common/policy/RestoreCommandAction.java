/*
 * Turns restore options into command flags by copying the snap group to restore from into the
 * action's input parameters.
 */
package com.ibm.csm.common.policy;

import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RestoreOptions;
import com.ibm.csm.common.policy.flags.CmdFlags;

public class RestoreCommandAction extends CommandAction {
	private static final long serialVersionUID = 1L;
	public static final RestoreCommandAction RESTORE_COMMAND_ACTION = new RestoreCommandAction("restore", "H1-S1", new CmdFlags());

	public RestoreCommandAction(String name, String sequenceName, CmdFlags flags) {
		super(name, sequenceName, flags);
	}
	
	@Override
	public CmdFlags getInputParms(Options option) {
		CmdFlags rc = this.getInputParms();
		
		// A null option also fails this test, and option.getClass() then throws
		// NullPointerException rather than IllegalArgumentException.
		if (!(option instanceof RestoreOptions)){
			throw new IllegalArgumentException("Invalid class:" + option.getClass().getName());
		}
			
		//grab the snapgroupname
		RestoreOptions sgOptions = (RestoreOptions)option;
		String sgName = sgOptions.getRestoreFromSnapGroupName();
		// The name is copied as given, null included.
		rc.setRestoreFrom(sgName);
		
		return rc;
	}
}
