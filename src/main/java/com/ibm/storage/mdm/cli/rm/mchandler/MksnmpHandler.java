/*
 * Registers an SNMP manager from the mksnmp command's ip and port. The port text must parse as an
 * integer between 0 and 65535 before addSNMPManager is called. The result is reported by throwing
 * the exception built from it, and a CSMException is rewrapped as the common CSM error message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

/**
 * <p>MksnmpHandler
 *		handles the directed mksnmp CLI command.</p>
 */
public class MksnmpHandler extends RmMetaClassHandler {

	/**
	 * <p>MksnmpHandler - default constructor</p>
	 */
	public MksnmpHandler() {
		super("RM_Mksnmp");
	}

	public void mksnmp(MetaMethod mm, MetaClass mc) 
								throws MetaProcessException {

		final String d = "mksnmp";

		CSMCLILog.log.entry(this,d);

		// *** Read parms

		String ip = mm.getParamByName("ip").getValue();

		String port = mm.getParamByName("port").getValue();

		CmdResult cmdResult = null;

		try {
			SnmpAgentMgrInterface manager = 
					getRmGlobal().getSNMPClientProxy();

			int portNum = 0;
			//Port range 0 - 65535
			try {
				// Non-numeric text such as "80a" fails here and gets its own message key, separate
				// from the range error below.
				portNum = Integer.parseInt(port);
			}
			catch(NumberFormatException nfe) {
				CSMCLILog.log.trace(this,d,"invalid port number of " + port);
				throw getRmCliMetaProcessException(mm, "RM_Mksnmp.addsnmp.1", 
				                    new String[] { RmGlobal.getTimestamp() });
			}
			// Both bounds are inclusive, so 0 and 65535 are accepted, while -1 and 65536 are
			// rejected.
			if (portNum < 0 || portNum > 65535) {
				CSMCLILog.log.trace(this,d,"port number " + port + " is out of range");
				throw getRmCliMetaProcessException(mm, "RM_Mksnmp.addsnmp.2", 
				                    new String[] { RmGlobal.getTimestamp() });
			}

			CSMCLILog.log.trace(this,d,"calling add snmp manager with manager of " + manager + " and port of " + port);
			cmdResult = manager.addSNMPManager(ip, portNum);

			// Only INFO_RESULT counts as success; any other type, warnings included, is thrown as
			// an error.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this,d,"add snmp manager call failed with result type = ",
						new String[] { String.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessException(mm, cmdResult);
			}

		}
		catch(CSMException e) {
			CSMCLILog.log.exception(this,d,e);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
                                     new String[] { RmGlobal.getTimestamp(),
							                        e.getMessage() });
		}

		CSMCLILog.log.exit(this,d);

		// The successful result is also delivered by throwing, so the declared void return is
		// never reached.
		throw getRmMetaProcessException(mm, cmdResult);
	}
}
