/*
 * Exposes the ESS hardware operations of ESSManagerImpl behind the manager interfaces, wrapping
 * each superclass call so that any Throwable it raises is logged through HWLog with the method
 * signature and replaced by a result object of the matching type, built with code IWNH1215E and no
 * inserts. Callers therefore receive an error result instead of a thrown exception when the
 * underlying operation fails. The query methods log only on failure, while pathCommand and the
 * four hardware-mapping methods also record their final result (success or the substituted error)
 * after the try/catch.
 */
package com.ibm.csm.server.hw.ess;

import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSDetailsResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.ESSServerConfigResults;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.server.CSMComponent;
import com.ibm.csm.server.hw.IHardwareManager;
import com.ibm.csm.server.log.HWLog;

public final class ESSManager extends ESSManagerImpl implements ESSMgrInterface, CSMComponent, IHardwareManager 
{
	/**
	 * Catching Throwable rather than Exception means Errors raised during the query also become an
	 * IWNH1215E GenericPathStateResult instead of propagating to the caller.
	 */
	public final GenericPathStateResult queryAllGenericPaths(){
		GenericPathStateResult output = null;
		try {
			output = super.queryAllGenericPaths();
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"queryAllGenericPaths():Throwable", throwable);
			output = 
				new GenericPathStateResult("IWNH1215E", new String[] {}); 
		}
		
		return output;
	}
	
	/**
	 * Overload that queries by server name; the next overload narrows the query to one LSS of a
	 * named ESS.
	 */
	public final ESSPathStateResult queryAllPaths(String serverName){
		ESSPathStateResult output = null;
		try {
			output = super.queryAllPaths(serverName);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"queryAllPaths(String):Throwable", throwable);
			output = 
				new ESSPathStateResult("IWNH1215E", new String[] {}); 
		}
				
		return output;
	}
	
	public final ESSPathStateResult queryAllPaths(String essName, int lssIndex){
		ESSPathStateResult output = null;
		try {
			output = super.queryAllPaths(essName, lssIndex);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"queryAllPaths(String,String):Throwable", throwable);
			output = 
				new ESSPathStateResult("IWNH1215E", new String[] {}); 
		}
		
		return output; 
	}
	
	/**
	 * The path identifier is handed to the superclass unchanged; failures yield an
	 * ESSPathStateResult carrying IWNH1215E.
	 */
	public final ESSPathStateResult queryPathState(ESSPathIdentification pathIdentifier){
		ESSPathStateResult output = null;
		try {
			output = super.queryPathState(pathIdentifier);
		} catch (Throwable throwable) {
			HWLog.log.exception(this,  
					"queryPathState(ESSPathIdentification):Throwable", throwable);
			output = 
				new ESSPathStateResult("IWNH1215E", new String[] {}); 
		}
		
		return output;
	}
			
	/**
	 * Returns either the superclass result or an IWNH1215E CommandResult, then chooses how visibly
	 * to record it based on the flags.
	 */
	public final CommandResult pathCommand(PathFlags flags, ESSPathIdentification pathIdentifier){
		CommandResult output = null;
		try {
			output = super.pathCommand(flags, pathIdentifier);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"pathCommand(PathFlags,ESSPathIdentification):Throwable", throwable);
			output = 
				new CommandResult("IWNH1215E", new String[] {}); 
		}
		
		// A null flags object is treated as a request to log, so the result goes to the message
		// log; only flags that explicitly turn off isLogPathResults drop the record to trace
		// level. For example, flags with isLogPathResults false produce just a trace entry
		// containing output.toString().
		if ((flags == null) || (flags.isLogPathResults()))
			HWLog.log.message(this,
				"pathCommand(PathFlags,ESSPathIdentification)", output);
		else
			HWLog.log.trace(this, 
				"pathCommand(PathFlags,ESSPathIdentification", output.toString());
		
		return output;
	}
	
	/**
	 * Every argument is passed to the superclass in the same order without checks, so any
	 * validation of mode, LSS or port values happens in ESSManagerImpl.
	 */
	public final QueryCandidatePathsResult queryCandidatePaths(int mode, 
		String primaryESS, int primaryLSS, 
		int secondaryESS, String secondarySerialNumber, String secondaryWWNN,  
		int primaryPort, int secondaryPort, String essServerName){
		QueryCandidatePathsResult output = null;
		try {
			output = super.queryCandidatePaths(mode, primaryESS, primaryLSS, 
				secondaryESS, secondarySerialNumber, secondaryWWNN, primaryPort, secondaryPort, 
				essServerName);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"queryCandidatePaths():Throwable", throwable);
			output = 
				new QueryCandidatePathsResult("IWNH1215E", new String[] {}); 
		}
	
		return output;
	}
	
	public final ESSDetailsResult queryEssDetails(String essName){
		ESSDetailsResult result = null;
		try {
			result = super.queryEssDetails(essName);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, "queryEssDetails(String):Throwable", throwable);
			result = new ESSDetailsResult("IWNH1215E", new String[] {});
		}
				
		return result;
	}
	
	/**
	 * Unlike the mapping-changing methods below, this read-only query leaves no message-log record
	 * of its result.
	 */
	public final ESSServerConfigResults queryHardwareMapping(){
		ESSServerConfigResults output = null;
		try {
			output = super.queryHardwareMapping();
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"queryHardwareMapping():Throwable", throwable);
			output = 
				new ESSServerConfigResults("IWNH1215E", new String[] {}); 
		}
		
		return output;
	}
	
	/**
	 * The args array is passed through as is; the outcome, whether the superclass result or the
	 * substituted error, is always written to the message log after the try/catch.
	 */
	public final ServerMappingResult addHardwareMapping(String args[]){ 
		ServerMappingResult output = null;
		try {
			output = super.addHardwareMapping(args);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"addHardwareMapping(String[]):Throwable", throwable);
			output = 
				new ServerMappingResult("IWNH1215E", new String[] {}); 
		}
		
		HWLog.log.message(this, "addHardwareMapping(String[])", output);
		
		return output;
	}
	
	/**
	 * Follows the same pattern as addHardwareMapping: delegate, substitute IWNH1215E on any
	 * Throwable, then message-log the result.
	 */
	public final ServerMappingResult updateHardwareMapping(String args[]){
		ServerMappingResult output = null;
		try {
			output = super.updateHardwareMapping(args);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"updateHardwareMapping(String[]):Throwable", throwable);
			output = 
				new ServerMappingResult("IWNH1215E", new String[] {}); 
		}
		
		HWLog.log.message(this, "updateHardwareMapping(String[])", output);
		return output;		
	}
	
	/**
	 * Removal is keyed by server name; the result is message-logged on both success and failure.
	 */
	public final ServerMappingResult removeHardwareMapping(String serverName){
		ServerMappingResult output = null;
		try {
			output = super.removeHardwareMapping(serverName);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"removeHardwareMapping(String):Throwable", throwable);
			output = 
				new ServerMappingResult("IWNH1215E", new String[] {}); 
		}
		
		HWLog.log.message(this, "removeHardwareMapping(String)", output);
		return output;
	}
	
	/**
	 * Refresh is also keyed by server name, and its result is message-logged on both success and
	 * failure, like the other mapping changes.
	 */
	public final ServerMappingResult refreshHardwareConfig(String serverName){
		ServerMappingResult output = null;
		try {
			output = super.refreshHardwareConfig(serverName);
		} catch (Throwable throwable) {
			HWLog.log.exception(this, 
					"refreshHardwareConfig(String):Throwable", throwable);
			output = 
				new ServerMappingResult("IWNH1215E", new String[] {}); 
		}
		
		HWLog.log.message(this, "refreshHardwareConfig(String)", output);
		
		return output;
	}
	
}
