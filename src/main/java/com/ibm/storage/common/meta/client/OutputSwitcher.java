/*
 * Sets how many rows the client's base output formats page at.
 */
package com.ibm.storage.common.meta.client;

import com.ibm.storage.common.cli.CLIProviderClient;

public class OutputSwitcher {
	public static void setDefaultRowCount(CLIProviderClient cpc, int num) {
		cpc.getBaseOutputFormats().setPagerRows(num);
	}

}
