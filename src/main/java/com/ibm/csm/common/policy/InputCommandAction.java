package com.ibm.csm.common.policy;

import com.ibm.csm.common.options.BackupRetentionOption;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.OptionsList;
import com.ibm.csm.common.options.TaskIDOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.SVCFCStartCmdOptions;

import java.util.ArrayList;

/**
 * A <code>CommandAction</code> whose input parameters can be extended with the values carried by {@link Options}.<br>
 */
public class InputCommandAction extends CommandAction {

	private static final long serialVersionUID = 1L;

	/**
	 * @param hwCmd hardware command that has to be executed onto managed system
	 * @param sequence
	 * @param cmdFlags flags for the <code>hwCmd</code>
	 */

	public InputCommandAction(String hwCmd, String sequence, CmdFlags cmdFlags) {
		super(hwCmd, sequence, cmdFlags);
	}

	/**
	 * Returns the input flags, or a copy of them carrying the retention period and task id of the given options.
	 *
	 * @param option a single option or an <code>OptionsList</code>, may be <code>null</code>
	 * @return the flags to be used for the command
	 */
	@Override
	public CmdFlags getInputParms(Options option) {
		// Without options the stored flags themselves are returned, not a copy, so a caller that
		// changes the result changes this action's own flags.
		CmdFlags flags = getInputParms();

		if (option == null) {
			return flags;
		}

		// An OptionsList is flattened into its members, so a single option and a list go through
		// the same loop below.
		ArrayList<Options> allOptions = new ArrayList<Options>();
		if (option instanceof OptionsList) {
			OptionsList optList = (OptionsList) option;
			allOptions.addAll(optList.getOptions());
		} else {
			allOptions.add(option);
		}

		// Work on a clone so that per-call retention and task id values never end up in the flags
		// stored in this action.
		CmdFlags clonedFlags = flags.clone();
		for (Options opt : allOptions) {
			// Both checks run for every option, so one option can set both parameters; a later
			// option of the same type overwrites the value of an earlier one.
			if (opt instanceof BackupRetentionOption) {
				BackupRetentionOption bro = (BackupRetentionOption) opt;
				clonedFlags.setOptionParameter(SVCFCStartCmdOptions.retentionOption, String
						.valueOf(bro.getRetentionPeriod()));
			}
			if (opt instanceof TaskIDOption) {
				TaskIDOption tio = (TaskIDOption) opt;
				clonedFlags.setOptionParameter(SVCFCStartCmdOptions.taskIDOption, String.valueOf(tio.getTaskID()));
			}
		}
		return clonedFlags;
	}
}
