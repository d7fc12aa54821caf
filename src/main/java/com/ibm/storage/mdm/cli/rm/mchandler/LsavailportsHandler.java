/*
 * Lists the Fibre Channel port pairs that can link a source LSS to a target LSS, returning them as
 * RM_Lsavailports instances. Both IDs are validated first. The handler then fetches storage system
 * details for each box, and looks up both IDs in the element catalog to read their nicknames as
 * subsystem IDs. Names, LSS numbers, subsystem IDs and WWNs go into one candidate path query, and
 * each returned path becomes one instance. Any non-INFO_RESULT result, any missing data, and any
 * CSMException ends the command with a MetaProcessException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.base.ess.ESSInformation;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.Hashtable;

/**
 * CLI Get Meta Class Handler for RM_Lsavailports
 *
 */
public class LsavailportsHandler extends PathBase {
 
	/**
	 * Constructor
	 */
	public LsavailportsHandler() {
		// Passes the meta class name RM_Lsavailports to PathBase; lsavailports below builds
		// instances of that class.
		super("RM_Lsavailports");	
	}

	/**
	 * This method provides a list of RM_Lsavailports objects representing the available
	 * paths between a specified source and target volumes/storage system ports.
	 * 
	 * 
	 */
	public MetaInstance[] lsavailports(MetaMethod mm, MetaClass mc, Hashtable<String, MetaParameter> paramHash,
			                       	   String[] objects) throws MetaProcessException{
		CSMCLILog.log.entry(this, "lsavailports");
		
				
		//Get source and target volume IDs
		String source = mm.getParamByName("source").getValue().toUpperCase();
		// Both IDs are checked before any manager is contacted, so a malformed source or target
		// fails without a server call.
		RmGlobal.validateDeviceLSS(mm,source);
		String target = mm.getParamByName("target").getValue().toUpperCase();
		RmGlobal.validateDeviceLSS(mm,target);
		
		// The types are captured from the caller's IDs here and reused later when each returned
		// port ID is formatted.
		String sourceType = getType(source);
		String targetType = getType(target); 
	
		MetaInstance rval[] = null;
		CmdResult cmdResult = null;
	
		try {
			
			ESSMgrInterface essMgr = getRmGlobal().getESSHWClientProxy();
			ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();
			// Get the source and target ESS information and validate that they exist
			CSMCLILog.log.trace(this, "lsavailports", "calling query ess details with source = " + source);
			// Details are queried by the box name taken from the ID; a result type other than
			// INFO_RESULT aborts with an exception built from that result.
			cmdResult = essMgr.queryEssDetails(getBoxName(source));
			if(cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lsavailports", "get source ess details call failed with " +
						                               "result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				throw getRmMetaProcessException(mm,cmdResult);
			}
			// The cast follows the INFO_RESULT check; a null detail object is reported with key
			// .1, the same key used later when only the target element is found.
			ESSDetailsResult sourceResult = (ESSDetailsResult)cmdResult;
			ESSInformation sourceInfo = sourceResult.getEssDetails();
			if(sourceInfo == null) {
				CSMCLILog.log.trace(this, "lsavailports", "source information was not returned");
				throw getRmCliMetaProcessException(mm, "RM_Lsavailports.lsavailports.1",
											   	   new String[] { RmGlobal.getTimestamp()});	
			}
			CSMCLILog.log.trace(this, "lsavailports", "calling query ess details with target = " + target);
			cmdResult = essMgr.queryEssDetails(getBoxName(target));
			if(cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lsavailports", "get target ess details call failed with " +
                        								"result type = ", new String[]{String.valueOf(cmdResult.getResultType())});
				// Only the target failure path also logs the whole result at error level before
				// throwing.
				CSMCLILog.log.error(this, "lsavailports", cmdResult.toString());
				throw getRmMetaProcessException(mm, cmdResult);
			}
			ESSDetailsResult targetResult = (ESSDetailsResult)cmdResult;
			ESSInformation targetInfo = targetResult.getEssDetails();
			if(targetInfo == null) {
				CSMCLILog.log.trace(this, "lsavailports", "target information was not returned");
		    	throw getRmCliMetaProcessException(mm, "RM_Lsavailports.lsavailports.2",
		    									   new String[] { RmGlobal.getTimestamp()});
			}	
			// Get the source and target element information and validate that they exist
			Hashtable<String, String[]> queryAttrs = new Hashtable<String, String[]>();
			// Both IDs go into one getElement call, so the result may hold one or two entities in
			// any order; the checks below handle both cases.
			queryAttrs.put("elementID", new String[]{source, target});
			CSMCLILog.log.trace(this, "lsavailports", "calling get element with source = " +
					   							  source + " and target = " + target);
			cmdResult = ecMgr.getElement(queryAttrs);
			if ((cmdResult.getResultType()) != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lsavailports", "get element call failed with result type = ",
									new String[]{String.valueOf(cmdResult.getResultType())} );
				throw getRmMetaProcessException(mm,cmdResult);
			}	
			ElementCatalogResult ecResult = (ElementCatalogResult) cmdResult;
			Entity[] entities = ecResult.getEntities();
			if(entities == null || entities.length == 0) {
				CSMCLILog.log.error(this, "lsavailports", "no entities were found");
				throw getRmCliMetaProcessException(mm, "RM_Lsavailports.lsavailports.3",
		    									   new String[] { RmGlobal.getTimestamp()});
			}	
			//Cast the returned entities to Element since it's guaranteed
			Element[] elements = (Element[]) entities;
			// With a single element, equal source and target IDs (ignoring case) are legal and the
			// element is duplicated so that indexes 0 and 1 both exist. Otherwise the element that
			// did come back shows which side is missing. For example, with source A and target B,
			// getting back only B throws key .1 (source not found).
			if (elements.length == 1) { //we may have the same source and target, so look for the target if this is true 
				if (source.equalsIgnoreCase(target)) {
					Element[] temp = new Element[2];
					temp[0] = elements[0];
					temp[1] = elements[0];
					elements = temp;
				} else {
					if(elements[0].getElementID().equalsIgnoreCase(target)){ //we found the target instead
						CSMCLILog.log.trace(this, "lsavailports", "no source device found");
						throw getRmCliMetaProcessException(mm, "RM_Lsavailports.lsavailports.1",
							   	   						   new String[] { RmGlobal.getTimestamp()});	
					}else {
						CSMCLILog.log.trace(this, "lsavailports", "no target device found");
						throw getRmCliMetaProcessException(mm, "RM_Lsavailports.lsavailports.2",
							   	   						   new String[] { RmGlobal.getTimestamp()});					
					}
				}
			}	
			// The -1 values are always overwritten by one of the branches below.
			int src_ssid=-1;
			int tgt_ssid=-1;
			// Catalog order is not assumed: if element 0 is the source, its nickname is the source
			// subsystem ID, otherwise the roles swap. A non-numeric nickname raises
			// NumberFormatException, which the CSMException handler below does not catch.
			if (elements[0].getElementID().equalsIgnoreCase(source)) {
				src_ssid = Integer.parseInt(elements[0].getNickname()); 
				tgt_ssid = Integer.parseInt(elements[1].getNickname());
			}else {
				tgt_ssid = Integer.parseInt(elements[0].getNickname()); 
				src_ssid = Integer.parseInt(elements[1].getNickname());
			}
			CSMCLILog.log.trace(this, "lsavailports", "submitting to server: src = " + sourceInfo.getEssName() +
					", " + getLSSNum(source) + ", " + src_ssid + ", " + sourceInfo.getEssWWN() +
					", tgt = " + targetInfo.getEssName() + ", " + getLSSNum(target) + ", " + 
					tgt_ssid + ", " + targetInfo.getEssWWN());
			
			
			// Now query for candidate paths
			cmdResult =essMgr.queryCandidatePaths(1, sourceInfo.getEssName(), 
												  getLSSNum(source), src_ssid, sourceInfo.getEssWWN(), 
												  targetInfo.getEssName(), getLSSNum(target), tgt_ssid, 
												  targetInfo.getEssWWN());
			// Any result type other than INFO_RESULT from the path query aborts with an exception
			// built from that result.
			if (cmdResult.getResultType() != CmdResult.INFO_RESULT) {
				CSMCLILog.log.trace(this, "lsavailports", "query candidate paths call failed with result type = ",
						 			new String[]{String.valueOf(cmdResult.getResultType())}); 
		     	throw getRmMetaProcessException(mm,cmdResult);
		    }
			
			QueryCandidatePathsResult candidatePathResults = (QueryCandidatePathsResult) cmdResult;
			ESSPPRCCandidatePath[] candidatePaths = candidatePathResults.getCandidatePaths();
			// An empty path list is raised as error key .5 instead of being returned, so a
			// successful call never yields a zero-length array.
			if (candidatePaths == null || candidatePaths.length == 0) {
				CSMCLILog.log.trace(this, "lsavailports", "no candidate paths were returned");
				throw getRmCliMetaProcessException(mm, "RM_Lsavailports.lsavailports.5",
												   new String[] { RmGlobal.getTimestamp()});				
			}
			// One instance per candidate path, in server order. Source and target port IDs are
			// built from the path's box name, LSS and port plus the type captured at the start,
			// and type is always "FC".
			rval = new MetaInstance[candidatePaths.length];
			for(int i=0; i<candidatePaths.length; i++) {
				rval[i] = createMetaInstance(mc, new String[]
				    {"source",
				     createPortID(sourceType, candidatePaths[i].getSourceBoxName(), 
				    		      candidatePaths[i].getSourceLSS(), candidatePaths[i].getSourcePort()),
				     "target",
				     createPortID(targetType, candidatePaths[i].getTargetBoxName(), 
				    		      candidatePaths[i].getTargetLSS(), candidatePaths[i].getTargetPort()),
				     "type", "FC"});
	
			}
		} catch (CSMException exception) {
			// A CSMException from any manager call is logged, then rethrown under
			// common.csmexception with a timestamp and the exception message.
			CSMCLILog.log.exception(this, "lsavailports", exception);
			throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", 
			        		     		      new String[] { RmGlobal.getTimestamp(), exception.getMessage()});
		}
		CSMCLILog.log.exit(this, "lsavailports");
		// rval is non-null here, because every path that would leave it null throws first.
		return rval;
    }//end lsavailports
}
