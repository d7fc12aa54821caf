/*
 * Package-private abstract base that builds a CIM command processor from an SVC hardware client,
 * passing on any startup exception.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.hw.cim.CIMCommandProcessor;
import com.ibm.csm.server.hw.cim.CIMCommandProcessorStartupException;

abstract class SVCCommandProcessor extends CIMCommandProcessor
{
	SVCCommandProcessor(SVCHardwareClient client) throws CIMCommandProcessorStartupException {
		super(client);
	}
}
