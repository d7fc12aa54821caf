package com.ibm.storage.common;

import com.ibm.storage.common.meta.client.MetaMethod;

/**
 * A message text that MessageFormat rejects is shown as it is, quoted so that MessageFormat
 * copies it unchanged, after the command name.
 */
public class IBMErrorString {
	public static String formatError(MetaMethod mm, String message) {
		String prefix = (mm == null) ? "" : mm.getCLIName() + ": ";
		// Each apostrophe is doubled and the whole text is quoted, so MessageFormat prints it
		// literally. Example: it's becomes 'it''s'.
		return "'" + (prefix + message).replace("'", "''") + "'";
	}
}
