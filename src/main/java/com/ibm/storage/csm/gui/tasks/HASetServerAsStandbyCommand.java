/*
 * Asks HAStatusHandler to make the server at a given address the standby, using this command's
 * client and the address fixed at construction; a null result adds nothing.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.system.HAStatusHandler;

public class HASetServerAsStandbyCommand extends Command {

	/**
	 * Set only by the constructor and passed unchanged to HAStatusHandler.
	 */
	private String serverAddress = null;


	public HASetServerAsStandbyCommand(String serverAddress) {
		super();
		this.serverAddress = serverAddress;
	} //-- end constructor --//


	public void doWork() {
		logger.entry("doWork");

		logger.debug("doWork","serverAddress = " + serverAddress);
		GUIXMLResult result = HAStatusHandler.setServerAsStandby(getClient(), serverAddress);

		if (result != null) {
			addResult(result);
		} //-- end if --//

		logger.exit("doWork");
	} //-- end doWork --//

} //-- end class --//
