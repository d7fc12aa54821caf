/*
 * Issues CreateRemoteClusterPartnership through a CIM client against the storage configuration
 * service of the local cluster. The pair-based entry point builds the remote cluster reference
 * with the conversion tools and passes it to the reference-based method. That method builds the
 * service path from the local cluster address, invokes the call and turns the return code into a
 * result. A CIM exception becomes a plain CommandResult carrying the exception's message key and
 * inserts. The delete methods make no CIM call.
 */
package com.ibm.csm.server.hw.svc.service;

import com.ibm.csm.common.hw.base.svc.SVCPathIdentification;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.server.hw.cim.CIMCommandException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMUtils;
import com.ibm.csm.server.hw.svc.cim.SVCElementCatalogPopulator;
import com.ibm.csm.server.hw.svc.cim.tools.CIMConversionTools;
import com.ibm.csm.server.log.HWLog;

import java.util.Vector;

import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt32;

public class RemoteClusteringService {
	private CIMConversionTools conversionTools = null;
	
	private static final String REMOTE_CLUSTERING_SERVICE_CLASS_NAME = "IBMTSSVC_StorageConfigurationService";
	
	public RemoteClusteringService(CIMConversionTools cimConversionTools) {
		this.conversionTools = cimConversionTools;
	}	
	
	/**
	 * Builds a reference in namespace root/ibm with the same name used as both SystemName and
	 * Name. Only the text before the first colon is kept, so cluster1:5989 gives cluster1. Input
	 * without a colon is used whole, and a null argument throws from split.
	 */
	protected CIMObjectPath getRemoteClusteringService(String clusterNameOrIP) {
		CIMObjectPath identificationRef = new CIMObjectPath(REMOTE_CLUSTERING_SERVICE_CLASS_NAME, "root/ibm");
		String name = clusterNameOrIP.split(":")[0];
		
		identificationRef.addKey(CIMUtils.createProperty("SystemCreationClassName", "IBMTSSVC"));
		identificationRef.addKey(CIMUtils.createProperty("SystemName", name));
		identificationRef.addKey(CIMUtils.createProperty("CreationClassName", "IBMTSSVC_StorageConfigurationService"));
		identificationRef.addKey(CIMUtils.createProperty("Name", name));
		return identificationRef;
	}
	
	protected CIMObjectPath getRemoteClusteringService(CIMObjectPath identificationRef) {
		// Returns null when the reference yields no SystemName, instead of building a path with a
		// null key.
		String name = CIMUtils.getString("SystemName", identificationRef);
		if (name != null)
			return getRemoteClusteringService(name);
		else
			return null;
	}
	
	/**
	 * CreateRemoteClusterPartnership
	 */
	public CommandResult createRemoteClusterPartnership(CIMHardwareClient client, SVCPathIdentification pathIdentification) {
		CIMObjectPath remoteCluster = this.conversionTools.createRemoteCluster(pathIdentification.getSourceLocalCluster(), pathIdentification.getTargetRemoteCluster());
		return createRemoteClusterPartnership(client, 
											  pathIdentification.getSourceLocalCluster(),
											  remoteCluster,
											  pathIdentification.getBandwidth());
	}
	
	/**
	 * CreateRemoteClusterPartnership
	 */
	public CommandResult createRemoteClusterPartnership(
			CIMHardwareClient client, 
			String localClusterIPAddress,
			CIMObjectPath remoteClusterRef,
			int bandwidth) {

		// Call createRemoteClusterPartnership
		Vector inParams = new Vector();
		inParams.add(CIMUtils.refArg("RemoteCluster", remoteClusterRef)); 
		inParams.add(CIMUtils.uint16Arg("Bandwidth", bandwidth));
		
		// The remote name comes from the reference's Name key and is used only for the result's
		// identifier and the message inserts.
		String remoteClusterName = CIMUtils.getString("Name", remoteClusterRef);
		// Kept as passed, including any colon suffix, whereas the service path uses only the part
		// before the colon.
		String localClusterName = localClusterIPAddress;
		
		Vector outParams = new Vector();
		
		CIMObjectPath remoteClusteringService = getRemoteClusteringService(localClusterIPAddress);
		CIMValue result = null;
		try {
			result = client.invokeMethod(remoteClusteringService, "CreateRemoteClusterPartnership", inParams, outParams, client.getCommandTimeoutValue());
		} catch (CIMCommandException cce) {
			HWLog.log.exception(this, "createRemoteClusterPartnership(String,String,int)", cce);
			return new CommandResult(cce.hwMessage(), cce.messageInserts());
		}
		
		int commandReturnCode = ((UnsignedInt32)result.getValue()).intValue();
		// The constructor marks only return code 0 as informational. Any other code gets the
		// generic error key, with the hex code and the client's hardware location as inserts.
		StorageConfigurationCmdResult tmp_result = new StorageConfigurationCmdResult(commandReturnCode, client.getHardwareLocation());
		tmp_result.setStorageIdentifier(new SVCPathIdentification(localClusterName, remoteClusterName));
		// On success, replaces the message with one naming both clusters by element ID.
		if (tmp_result.getResultType() == CmdResult.INFO_RESULT){
			tmp_result.setMsgKey("IWNH1620I");					
			tmp_result.setInserts(new String[] {Integer.toString(1), 
						SVCElementCatalogPopulator.getElementID(localClusterName), 
						SVCElementCatalogPopulator.getElementID(remoteClusterName)});
		} 
		return tmp_result;
		
	}
	
	/**
	 * DeleteRemoteClusterPartnership
	 */
	public CommandResult deleteRemoteClusterPartnership(CIMHardwareClient client, SVCPathIdentification pathIdentification){
		return new CommandResult("DeleteRemoteClusterPartnership not implemented", new String[] {});
	}
	
	/**
	 * DeleteRemoteClusterPartnership
	 */
	public CommandResult deleteRemoteClusterPartnership(CIMObjectPath remoteClusterRef){
		return new CommandResult("DeleteRemoteClusterPartnership not implemented", new String[] {});
	}
	
}
