/*
 * Lists the storage systems that are candidates for a given connection type for the meta-class
 * RM_Lsstorcandidate, with "zos" as the only type it accepts. For "zos" it asks the ESS hardware
 * proxy for candidate z/OS storage systems and builds one row per returned mapping, holding the
 * device element ID and manufacturer. A missing or unknown conntype, a non-INFO result and an
 * empty result each end in a MetaProcessException. A CSMException from the proxy is reported as
 * common.csmexception.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.ess.ZOSEssServerConfig;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;

public class LsstorcandidateHandler extends RmMetaClassHandler {

	/**
	 * The only conntype value this handler serves.
	 */
	private final static String CONN_TYPE_ZOS = "zos";
	
	public LsstorcandidateHandler() {
		super("RM_Lsstorcandidate"); //$NON-NLS-1$
	}

	/**
	 * Meta method to list the candidate z/OS storage systems.
	 * 
	 * @throws MetaProcessException
	 *             if the conntype is not specified or unknown
	 */
	public MetaInstance[] lsstorcandidate(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] objects) throws MetaProcessException {
		final String METHOD_NAME = "lsstorcandidate"; //$NON-NLS-1$

		CSMCLILog.log.entry(this, METHOD_NAME);

		MetaInstance[] retval = null;

		try {
			String connType = mm.getParamByName("conntype").getValue(); //$NON-NLS-1$
			// A conntype parameter with no value is reported as common.nullparameter, naming
			// conntype as the insert.
			if (connType == null) {
				CSMCLILog.log.error(this, METHOD_NAME, "conntype paramater not specified"); //$NON-NLS-1$
				throw getRmCliMetaProcessException(mm, "common.nullparameter", new String[] { //$NON-NLS-1$ 
				RmGlobal.getTimestamp(), "conntype" //$NON-NLS-1$
				});
			}

			// The comparison uses equals and is case-sensitive, so "ZOS" falls into the
			// unrecognized branch.
			if (connType.equals(CONN_TYPE_ZOS)) {
				ESSMgrInterface essMgr = getRmGlobal().getESSHWClientProxy();
				ServerMappingResult res = essMgr.getCandidateZOSStorageSystems();

				// A non-INFO result is logged with its message key and inserts, then thrown from
				// the result itself, which keeps the server's own message.
				if (res.getResultType() != CmdResult.INFO_RESULT) {
					CSMCLILog.log.error(this, METHOD_NAME, "Non-info result returned." + res.getMsgKey() //$NON-NLS-1$
							+ Arrays.toString(res.getInserts()));
					throw getRmMetaProcessException(mm, res);
				}
				// A null list and a zero-length list both produce
				// RM_Lsstorcandidate.lsstorcandidate.2 instead of an empty listing.
				if (res.getTheResults() == null || res.getTheResults().length == 0) {
					CSMCLILog.log.error(this, METHOD_NAME, "No Results returned"); //$NON-NLS-1$
					throw getRmCliMetaProcessException(mm, "RM_Lsstorcandidate.lsstorcandidate.2", //$NON-NLS-1$
							new String[] { RmGlobal.getTimestamp() });
				}

				// The array is sized to the full result count, and count advances for every
				// mapping, so each row sits at the same index as its mapping in the server's list.
				retval = new MetaInstance[res.getTheResults().length];
				int count = 0;
				for (ServerMappingResult mapping : res.getTheResults()) {
					ServerConfig config = mapping.getServerConfig();
					
					if (config instanceof ZOSEssServerConfig) {
						ZOSEssServerConfig zosConfig = (ZOSEssServerConfig) config;
						retval[count] = createMetaInstance(mc, new String[] { "deviceid", //$NON-NLS-1$
								zosConfig.getDeviceElementID(), "manufacturer", //$NON-NLS-1$
								zosConfig.getManufacturer() });
					}
					count++;
				}
			} else {
				// bad conn type
				CSMCLILog.log.error(this, METHOD_NAME, "Unrecognized Conn Type provided: " + connType);
				// The inserts are the current time from Date.toString followed by the rejected
				// connection type.
				throw getRmCliMetaProcessException(mm, "common.storcandidate", //$NON-NLS-1$ 
						new String[] { (new Date()).toString(), connType });
			}

		} catch (CSMException e) {
			// A CSMException from the proxy is logged and reported as common.csmexception, with
			// the current time and the exception message as inserts.
			CSMCLILog.log.exception(this, METHOD_NAME, e);
			// server fault
			throw getRmCliMetaProcessException(mm, "common.csmexception", //$NON-NLS-1$ 
					new String[] { (new Date()).toString(), e.getMessage() });
		}

		CSMCLILog.log.exit(this, METHOD_NAME);

		return retval;
	}
}
