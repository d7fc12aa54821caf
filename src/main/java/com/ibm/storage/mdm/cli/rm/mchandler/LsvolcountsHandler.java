/*
 * Answers the volume-counts command by fetching one volume relationship summary from the session
 * manager proxy and turning it into five rows, each holding a label, a volume count and a total
 * capacity. lsvolcounts delegates to buildMetaInstance and turns any CSMException, including the
 * one raised for an unsuccessful summary, into a MetaProcessException built from the current
 * timestamp and the exception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.query.VolumeRelationshipSummary;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class LsvolcountsHandler extends RmMetaClassHandler {


	public LsvolcountsHandler() {
		super("RM_Lsvolcounts");
	}
	
	public MetaInstance[] lsvolcounts(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash, String[] objects)
			throws MetaProcessException {
		
		final String METHOD = "lsvolcounts";
		CSMCLILog.log.entry(this, METHOD);

		MetaInstance[] rval = null;
		try{
			// A null result from buildMetaInstance is passed through unchanged, so callers can
			// receive a null array instead of an error.
			rval = buildMetaInstance(mc);
		} catch (CSMException exception) {
			CSMCLILog.log.exception(this, METHOD, exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] {RmGlobal.getTimestamp(), exception.getMessage()});
		}

		CSMCLILog.log.exit(this, METHOD);
		return rval;
	}

	
	
	/***
	 * Builds the MetaInstances for the given MetaClass.
	 * @param mc - MetaClass this instance is for.
	 * @return Array of MetaInstance objects.
	 * @throws MetaProcessException
	 * @throws CSMException
	 */
	protected MetaInstance[] buildMetaInstance(MetaClass mc) throws MetaProcessException, CSMException
	{
		final String METHOD = "buildMetaInstance";

		SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();
		VolumeRelationshipSummary relSummary = rmClient.getVolumeRelationshipSummary();
		MetaInstance mi = null;
		ArrayList<MetaInstance> rvalList = new ArrayList<MetaInstance>();

		// A null summary only logs an error and returns null without throwing.
		if (null == relSummary)
		{
			CSMCLILog.log.error(this, METHOD, "Relationship summary was null or no data returned. ");
			return null;
		}
		
		CSMCLILog.log.debug(this, METHOD, relSummary.toString());
		
		if (relSummary.isSuccessful())
		{
			// Counts go through String.valueOf, so a missing count key shows as the text "null";
			// capacity values are cast, so each must be a String or absent.
			Map<String, Object> resultMap = relSummary.buildJSONMap();

			// Rows come out in a fixed order: RC production, FC production, SGC production,
			// target, then overall production. Each label is the property looked up with the same
			// key as its count.
			mi = createMetaInstance(mc, new String[] {
								"volcnt_name",RmGlobal.getProperty("rcprodvols"),
								"num_vols",String.valueOf(resultMap.get("rcprodvols")),
								"total_capacity",(String)resultMap.get("rcprodcapacity")});
			rvalList.add(mi);
			
			mi = createMetaInstance(mc, new String[] {
					"volcnt_name",RmGlobal.getProperty("fcprodvols"),
					"num_vols",String.valueOf(resultMap.get("fcprodvols")),
					"total_capacity",(String)resultMap.get("fcprodcapacity")});
			rvalList.add(mi);
			
			mi = createMetaInstance(mc, new String[] {
					"volcnt_name",RmGlobal.getProperty("sgcprodvols"),
					"num_vols",String.valueOf(resultMap.get("sgcprodvols")),
					"total_capacity",(String)resultMap.get("sgcprodcapacity")});
			rvalList.add(mi);
			
			mi = createMetaInstance(mc, new String[] {
					"volcnt_name",RmGlobal.getProperty("tgtvols"),
					"num_vols",String.valueOf(resultMap.get("tgtvols")),
					"total_capacity",(String)resultMap.get("tgtcapacity")});
			rvalList.add(mi);
			
			// The overall production row carries only a capacity; its count column is filled with
			// a dash.
			mi = createMetaInstance(mc, new String[] {
					"volcnt_name",RmGlobal.getProperty("prodvols"),
					"num_vols","-",
					"total_capacity",(String)resultMap.get("prodcapacity")});
			rvalList.add(mi);

			return rvalList.toArray(new MetaInstance[rvalList.size()]);

		} else {
			CSMCLILog.log.error(this, METHOD, "relSummary error " + relSummary.getMsgKey());
			// The summary's string form becomes the exception message, which lsvolcounts places in
			// the common.csmexception text.
			throw new CSMException(relSummary.toString());
		}
		
		
	}
	
	
	
}
