/*
 * Asks HAStatusHandler to remove the alternate server using this command's client, and adds the
 * returned result only when one comes back.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.system.HAStatusHandler;

public class HARemoveServerCommand extends Command {

	public void doWork() {
		logger.entry("doWork");
		GUIXMLResult result = HAStatusHandler.removeAlternateServer(getClient());
		if (result != null) {
			addResult(result);
		} //-- end if --//
		logger.exit("doWork");
	} //-- end doWork --//

} //-- end class --//
