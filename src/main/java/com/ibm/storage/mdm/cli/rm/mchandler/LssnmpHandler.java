/*
 * Lists the SNMP managers configured on the server for the meta-class RM_Lssnmp, one row per
 * manager with its host and port. It asks the SNMP client proxy for the managers and treats any
 * result type other than INFO_RESULT as a failure, rethrown from that result. An empty or
 * inconsistent list is reported as RM_Lssnmp.lssnmp.1. A CSMException from the proxy becomes
 * common.csmexception, with a timestamp and the exception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SnmpAgentMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.SNMPManagersResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Hashtable;

public class LssnmpHandler extends RmMetaClassHandler {
	
	public LssnmpHandler() {
		super("RM_Lssnmp"); //$NON-NLS-1$
	}

	/**
	 * Meta method to list the configured SNMP managers
	 */
	public MetaInstance[] lssnmp(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash,
			String[] objects) throws MetaProcessException {
		CSMCLILog.log.entry(this, "lssnmp"); //$NON-NLS-1$

		MetaInstance[] rval = null;
		CmdResult cmdResult = null;

		try {
			SnmpAgentMgrInterface manager = getRmGlobal().getSNMPClientProxy();

			CSMCLILog.log.trace(this, "lssnmp", "calling get snmp managers"); //$NON-NLS-1$ //$NON-NLS-2$
			cmdResult = manager.getSNMPManagers();
			// Only an INFO result is read for manager data; any other result is handed back
			// through getRmMetaProcessException.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lssnmp", "get ha status call failed with result type = ", new String[] { String //$NON-NLS-1$
						.valueOf(cmdResult.getResultType()) });
				throw getRmMetaProcessException(mm, cmdResult);
			}

			// The cast relies on an INFO result from getSNMPManagers being an SNMPManagersResult.
			SNMPManagersResult result = (SNMPManagersResult) cmdResult;
			String[] managers = result.getManagers();
			int[] ports = result.getManagerPorts();

			// Names and ports are parallel arrays read by index. A missing port array, or one of a
			// different length, is reported the same way as no managers, so 2 managers with 1 port
			// fails instead of indexing past the end.
			if (managers == null || managers.length == 0 || ports == null || ports.length != managers.length) {
				CSMCLILog.log.trace(this, "lssnmp", "no snmp managers were returned"); //$NON-NLS-1$ //$NON-NLS-2$
				throw getRmCliMetaProcessException(mm, "RM_Lssnmp.lssnmp.1", //$NON-NLS-1$
						new String[] { RmGlobal.getTimestamp() });
			} else {
				rval = new MetaInstance[managers.length];
				int i = 0;
				for (i = 0; i < managers.length; i++) {
					// The port is written as a decimal string, so 162 becomes "162".
					rval[i] = createMetaInstance(mc, new String[] { "manager", managers[i], //$NON-NLS-1$
							"port", Integer.toString(ports[i]) //$NON-NLS-1$
							});
				}
			}
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, "lssnmp", exception); //$NON-NLS-1$
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", //$NON-NLS-1$
					new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
		}

		CSMCLILog.log.exit(this, "lssnmp"); //$NON-NLS-1$
		return rval;
	}
}
