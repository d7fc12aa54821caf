package com.ibm.replication.rest.options;

import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

/**
 * The flash flags under the keys that com.ibm.csm.common.options.ESSFCOptions.buildJSONMap writes.
 */
public class ESSFCOptions implements Options {
	/**
	 * Each field holds the text as sent; a field left null sets no flag.
	 */
	public String incremental;
	public String persistent;
	public String noCopy;
	public String failFC;
	public String pmirOption;
	public String allowPPRC;
	public String failTgtOnline;
	public String resetTgtReserveFC;
	public String inhibittgtwrites;

	/**
	 * Each flag is set only for "true" ignoring case; pmirOption names one of the PMIR flags, any
	 * other text (such as "INACTIVE") sets none.
	 */
	public com.ibm.csm.common.options.Options build() {
		com.ibm.csm.common.options.ESSFCOptions option = new com.ibm.csm.common.options.ESSFCOptions();
		CmdFlags flags = option.getFlashflags();
		add(flags, this.incremental, ESSFCFlashCmdOption.INCREMENTAL);
		add(flags, this.persistent, ESSFCFlashCmdOption.PERSISTENT);
		add(flags, this.noCopy, ESSFCFlashCmdOption.NO_COPY);
		add(flags, this.failFC, ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE);
		add(flags, this.allowPPRC, ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY);
		add(flags, this.failTgtOnline, ESSFCFlashCmdOption.NO_ONLINE_TARGET);
		add(flags, this.resetTgtReserveFC, ESSFCFlashCmdOption.RESET_TARGET_RESERVE);
		add(flags, this.inhibittgtwrites, ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET);
		// Only these three are checked, so a pmirOption naming any other flag is ignored.
		ESSFCFlashCmdOption[] pmir = { ESSFCFlashCmdOption.PMIR_NO, ESSFCFlashCmdOption.PMIR_PREFERRED,
				ESSFCFlashCmdOption.PMIR_REQUIRED };
		for (ESSFCFlashCmdOption p : pmir) {
			// The name must match exactly, case included; a null pmirOption matches none.
			if (p.getOptionName().equals(this.pmirOption)) {
				flags.addCmdOption(p);
			}
		}
		return option;
	}

	private static void add(CmdFlags flags, String value, ESSFCFlashCmdOption flag) {
		// Only "true" in any case gives true; null, "1" or "yes" give false.
		if (new Boolean(value).booleanValue()) {
			flags.addCmdOption(flag);
		}
	}
}
