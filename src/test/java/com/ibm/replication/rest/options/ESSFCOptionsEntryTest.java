package com.ibm.replication.rest.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class ESSFCOptionsEntryTest {

	/**
	 * The options' rest type selects the entry class, whose fields read back the flash flags under
	 * the keys that ESSFCOptions.buildJSONMap writes, the PMIR choice included.
	 */
	@Test
	public void entryBuildsTheFlashFlagsThatWereSent() throws Exception {
		com.ibm.csm.common.options.ESSFCOptions sent = new com.ibm.csm.common.options.ESSFCOptions();
		sent.getFlashflags().addCmdOption(ESSFCFlashCmdOption.INCREMENTAL);
		sent.getFlashflags().addCmdOption(ESSFCFlashCmdOption.NO_ONLINE_TARGET);
		sent.getFlashflags().addCmdOption(ESSFCFlashCmdOption.PMIR_REQUIRED);
		Map<String, Object> properties = sent.buildJSONMap();

		OptionsEntry entry = new OptionsEntry();
		entry.setType(sent.getRestType());
		// The entry class must have a no-argument constructor.
		Options options = (Options) entry.getClassType().getDeclaredConstructor().newInstance();
		// Only public fields are filled, each from the key of the same name, so the field names
		// must match the keys buildJSONMap writes.
		for (Field field : options.getClass().getFields()) {
			field.set(options, properties.get(field.getName()));
		}
		CmdFlags built = ((com.ibm.csm.common.options.ESSFCOptions) options.build()).getFlashflags();

		// The comparison is by set, so the order of the options does not matter.
		Assert.assertEquals(new HashSet<CmdFlagOption>(Arrays.asList(sent.getFlashflags().getCmdOptions())),
				new HashSet<CmdFlagOption>(Arrays.asList(built.getCmdOptions())));
	}
}
