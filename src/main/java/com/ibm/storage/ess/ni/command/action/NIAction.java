/*
 * Abstract base for commands that act on storage resources: it keeps NICommand's execute contract
 * and adds getResources, through which each action reports the resource identifiers it concerns.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.NICommand;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public abstract class NIAction extends NICommand {

	private static final Logger logger = NILoggerFactory
			.getLogger(NIAction.class);
	
	private static final long serialVersionUID = 1L;

	/**
	 * Going through the NICommand constructor gives each new action the next command ID in this
	 * VM.
	 */
	public NIAction() {
		super();
	}
	
	//see superclass for javadoc
	public abstract void execute(NIServer server, NIClientInterface conn);
	
	public abstract NIResourceID[] getResources();

}
