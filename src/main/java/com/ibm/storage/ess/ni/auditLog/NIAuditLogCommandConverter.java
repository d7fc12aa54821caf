package com.ibm.storage.ess.ni.auditLog;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIFCPCandidateConnection;
import com.ibm.storage.ess.ni.application.results.NIPPRCCandidateConnection;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIOption;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings({"rawtypes", "unchecked"})
public class NIAuditLogCommandConverter
{

	private static final Logger logger = 
		NILoggerFactory.getLogger (NIAuditLogCommandConverter.class);
	// The delimiter between the ESS part and the object part of a resource ID's string form.
	private static final String SEPARATOR = "/";
	private Vector logInfoList = new Vector(0);
	public static final int SET_PEER = 0;
	public static final int REMOVE_PEER = 1;

	/**
	 * Constructor. 
	 */
	public NIAuditLogCommandConverter() {

	}

	/**
	 * Converts the command parameters into an audit log string for the addUserAccount
	 * service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */

	public Vector convertAddUserAccount(NICommand command)
	{
		Object params[] = command.getParameters();
		StringBuffer buf = new StringBuffer("");
		// Account commands carry an NIUserAccount object, whereas the other user commands carry
		// the name as a String.
		buf.append("userName = "+((NIUserAccount)params[0]).getName());

		return convertSecurityCommand(command, buf.toString() );
	}

	/**
	 * Converts the command parameters into an audit log string for the deleteUserAccount
	 * service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */

	public Vector convertDeleteUserAccount(NICommand command)
	{
		return convertSecurityCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyUserAccountName service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyUserAccountName(NICommand command)
	{
		return convertSecurityCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyUserAccountPassword service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyUserAccountPassword(NICommand command)
	{
		return convertSecurityCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * lockUserAccount service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertLockUserAccount(NICommand command)
	{
		return convertSecurityCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * unlockUserAccount service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertUnlockUserAccount(NICommand command)
	{
		return convertSecurityCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * assignUserAccount service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertAssignUserAccount(NICommand command)
	{
		Object params[] = command.getParameters();
		StringBuffer buf = new StringBuffer("");
		// unassignUserAccount reuses this method, so both expect a user name string and a group
		// name string in that order.
		buf.append("userName = "+((String)params[0])+", "); 
		buf.append("groupName = "+((String)params[1]));

		return convertSecurityCommand(command, buf.toString() );
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * unassignUserAccount service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertUnassignUserAccount(NICommand command)
	{
		return convertAssignUserAccount(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * setDaysToExpire service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertSetDaysToExpire(NICommand command)
	{

		return convertSetNumberSecurityCommand(command, "daysToExpire");

	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * setMaxFailedLogins service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */

	public Vector convertSetMaxFailedLogins(NICommand command)
	{

		return convertSetNumberSecurityCommand(command, "maxFailedLogin");

	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * security services that set a numeric value.	 
	 * @param command the NICommand object representing the command to convert.
	 * @param parameterName the name of the value to enter in the audit log.
	 * @return a Vector containing the audit log command info.
	 */
	private Vector convertSetNumberSecurityCommand(NICommand command, String parameterName)
	{
		// A non-Integer parameter is logged as -1.
		int number = getInt(command.getParameters()[0]);

		StringBuffer buf = new StringBuffer("");
		buf.append(parameterName+" = "+Integer.toString(number));

		return convertSecurityCommand(command, buf.toString() );
	}


	/**
	 * Converts the command parameters into an audit log string for the 
	 * exportAuditLogFile service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertExportAuditLogFile(NICommand command)
	{
		return convertSecurityCommand(command, "");
	}

	// For security commands whose first parameter is the user name string.
	private Vector convertSecurityCommand(NICommand command)
	{
		Object params[] = command.getParameters();
		StringBuffer buf = new StringBuffer("");
		buf.append("userName = "+((String)params[0]) ); 
		return convertSecurityCommand(command, buf.toString() );
	}

	/**
	 * Converts the command parameters into an audit log string for the security 
	 * service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @param inputParam the input parameter string to enter in the audit log.
	 * @return a Vector containing the audit log command info.
	 */

	private Vector convertSecurityCommand(NICommand command, String inputParam)
	{
		// Security commands log no ESS or object ID, only the input parameter string and the
		// result code.
		return convertCommand(command, "", "", inputParam);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * setPeer service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertSetPeer(NICommand command)
	{
		return convertPeerCommand(command, SET_PEER);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * removePeer service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertRemovePeer(NICommand command)
	{
		return convertPeerCommand(command, REMOVE_PEER);
	}

	/**
	 * Converts the command parameters into an audit log string for the peer 
	 * services.	 
	 * @param command the NICommand object representing the command to convert.
	 * @param peerAction command action. 
	 * @return a Vector containing the audit log command info.
	 */
	private Vector convertPeerCommand(NICommand command, int peerAction)
	{
		Object params[] = command.getParameters();

		InetAddress ip;

		// setPeer logs the secondary node address and removePeer the primary one; both are read
		// from the same NIPeerConfigurationElement in parameter 0.
		if (peerAction ==SET_PEER)
		{
			ip = ((NIPeerConfigurationElement)params[0]).getSecondaryNodeIP();
		}
		else
		{
			ip = ((NIPeerConfigurationElement)params[0]).getPrimaryNodeIP();
		}

		StringBuffer buf = new StringBuffer("");
		buf.append("Peer = "+ip); 
		return convertSecurityCommand(command, buf.toString() );

	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyStoragePlex service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyStoragePlex(NICommand command)
	{
		// Logs only the first parameter's text, with no ESS or object ID.
		return convertCommand(command, "", "", command.getParameters()[0].toString() );
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyStorageFacility service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyStorageFacility(NICommand command)
	{
		Object params[] = command.getParameters();
		// The resource's full ID string is used as both the ESS and the object ID fields.
		String essID = (((NIResource)params[0]).getID()).toString();
		return convertCommand(command, essID, essID, ((NIResource)params[0]).toString() );
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyESS service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyESS(NICommand command)
	{
		return convertModifyStorageFacility(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createArray service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateArray(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteArray service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteArray(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createRank service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateRank(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteRank service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteRank(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createExtentPool service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateExtentPool(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyExtentPool service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyExtentPool(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteExtentPool service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteExtentPool(NICommand command)

	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * assignRanks service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertAssignRanks(NICommand command)
	{
		// One entry per rank is built from the rank ID array in parameter 1. Each entry's input
		// parameter, which is the rank ID, is then prefixed with the extent pool ID from parameter
		// 0.
		logInfoList = convertSingleArrayParamConfigCommand(command, 1);
		Object params[] = command.getParameters();
		String epIDString = getObjectID (((NIResource)params[0]).getID());

		for(int i=0; i<logInfoList.size(); i++)
		{
			NIAuditLogCommandInfo auditLog =  (NIAuditLogCommandInfo) logInfoList.elementAt(i);
			auditLog.setInputParam("extentpoolID = "+epIDString+", rankID = "+auditLog.getInputParam());
		}

		return logInfoList;
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * unassignRanks service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertUnassignRanks(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createLogicalSubsystem service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateLogicalSubsystem(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyLogicalSubsystems service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyLogicalSubsystems(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteLogicalSubsystems service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteLogicalSubsystems(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createVolumes service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateVolumes(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createAliasVolumes service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateAliasVolumes(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyVolumes service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyVolumes(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteVolumes service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteVolumes(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createVolumeGroup service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateVolumeGroup(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyVolumeGroup service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyVolumeGroup(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteVolumeGroup service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteVolumeGroup(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * installFeatureKey service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertInstallFeatureKey(NICommand command)
	{
		// The feature code in parameter 1 replaces the logged input parameter. If the first
		// conversion produced no entry, elementAt(0) throws ArrayIndexOutOfBoundsException.
		String featureCode = (String)command.getParameters()[1];  	          
		logInfoList = convertSingleParamConfigCommand(command);  		
		( (NIAuditLogCommandInfo)logInfoList.elementAt(0) ).setInputParam(featureCode); 
		return logInfoList;
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createHostPort service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreateHostPort(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyHostPort service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyHostPort(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * deleteHostPort service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertDeleteHostPort(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyPort service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyPort(NICommand command)
	{  		
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * modifyCECNetworkPorts service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertModifyCECNetworkPorts(NICommand command)
	{
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * initiateRemoteSupportVPN service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertInitiateRemoteSupportVPN(NICommand command)
	{  	 		
		return convertCommand(command, "", "", "");
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * terminateRemoteSupportVPN service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector converTerminateRemoteSupportVPN(NICommand command)
	{
		return convertCommand(command, "", "", "");
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * close service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertClose(NICommand command)  {  	 
		return convertSingleParamConfigCommand(command);   
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * createPEPackage service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertCreatePEPackage(NICommand command)  {
		// The resource ID in parameter 0 is logged as the ESS field, unstripped.
		return convertCommand(command, ( (NIResourceID)command.getParameters()[0] ).toString(), "", ""); 
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * warmstart service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertWarmstart(NICommand command)  {
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * manualPowerOn service.
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertManualPowerOn(NICommand command)  {
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * manualPowerOff service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertManualPowerOff(NICommand command)  {
		return convertSingleParamConfigCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * establish service.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertEstablish(NICommand command)  {
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * withdraw service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertWithdraw(NICommand command)  {
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * resetConsistencyGroupLongBusy service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertResetConsistencyGroupLongBusy(NICommand command)  {
		// FlashCopy passes an array of LSS IDs. The ESS and object ID are taken from the first of
		// them, and all are listed, comma separated, as input. An empty array throws here.
		if(command.getServiceName().equals("com.ibm.storage.ess.ni.services.NIFlashCopyService")){ // FlashCopy passes an array of LSS IDs; log all of them
			NILSSID lssIDs[] = (NILSSID[])command.getParameters()[0];
			NILSSID lssID = lssIDs[0];
			String essID = lssID.getESS().toString();
			String lss1ID    =  lssID.toString();  

			// Keeps the part of the first LSS ID after the first "/" as the object ID.
			String sequence = lss1ID.substring( lss1ID.indexOf(SEPARATOR) + 1 );	  
			StringBuffer input   = new StringBuffer("");
			for(int i=0;i<lssIDs.length;i++)
			{
				if(i != 0)
				{
					input.append(", ");	  
				}  
				input.append(lssIDs[i]);
			}
			return convertCommand(command, essID,  sequence,  input.toString());
		}
		else
		{
			return convertCSCommand(command);
		}
	}   

	/**
	 * Converts the command parameters into an audit log string for the 
	 * establishOverPPRCLink service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertEstablishOverPPRCLink(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * withdrawOverPPRCLink service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertWithdrawOverPPRCLink(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * establishPath service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertEstablishPath(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * removePath service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertRemovePath(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * suspend service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertSuspend(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * terminate service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertTerminate(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * freezeConsistencyGroup service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertFreezeConsistencyGroup(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * startAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertStartAsyncPPRC(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * pauseAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertPauseAsyncPPRC(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * resumeAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertResumeAsyncPPRC(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * startSubordinateAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertStartSubordinateAsyncPPRC(NICommand command)
	{  	 		
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * terminateSubordinateAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertTerminateSubordinateAsyncPPRC(NICommand command)
	{
		return convertCSCommand(command);                     
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * terminateAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertTerminateAsyncPPRC(NICommand command)
	{
		return convertCSCommand(command);
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * forceTerminateAsyncPPRC service. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	public Vector convertForceTerminateAsyncPPRC(NICommand command)
	{
		return convertCSCommand(command);         
	}

	public Vector convertManageMemberSession(NICommand command)
	{
		return convertCSCommand(command);         
	}

	public Vector convertManageSession(NICommand command)
	{
		return convertCSCommand(command);         
	}

	/**
	 * Converts the command parameters into an audit log string for the 
	 * CS services. 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */  
	private Vector convertCSCommand(NICommand command)
	{  

		Object params[] = command.getParameters(); 
		NILSSID LSSID1 = null;
		NILSSID LSSID2 = null;
		NILSSID LSSID3 = null;
		NIESSID essID = null;
		NIResourceIDPair[] resID=null;
		NIOption[] options = null;
		NIPPRCCandidateConnection[] pprcCandConnections = null;
		long sequenceNum = 0 ;
		boolean seqNumFlag = false;
		NISessionID sessID = null;
		int count = 0;
		int intArray[] = new int[3];
		Integer intVolArray[] = null;
		// Parameters are classified by runtime type, not by position, so the same method serves
		// every copy services command whatever its parameter order.
		for(int i = 0;i < params.length;i++) 
		{
			if(params[i] instanceof NISessionID)
			{
				sessID = (NISessionID)params[i]; 
			}
			else if(params[i] instanceof Integer)
			{
				// Integers fill intArray in order; only counts of 2 or 3 are logged below. A
				// fourth Integer parameter would overflow the three-slot array with
				// ArrayIndexOutOfBoundsException.
				intArray[count] = (Integer)params[i];
				count++;
			}              
			else if(params[i] instanceof NILSSID) 
			{
				// The first NILSSID is kept as a lone LSS; whether it is later logged as a source
				// depends on a second one arriving.
				if(LSSID1 == null)
				{
					LSSID1 = (NILSSID)params[i];
				}
				else
				{
					// A second NILSSID turns the first into the source and the new one into the
					// target, and clears LSSID1 so the "LSS =" field is not logged as well. A
					// third NILSSID would overwrite only the target.
					LSSID2 = LSSID1;
					LSSID1 = null;
					LSSID3 = (NILSSID)params[i];
				}               
			}
			else if(params[i] instanceof NIESSID)
			{
				essID = (NIESSID)params[i]; 
			}
			else if(params[i] instanceof NIResourceIDPair[])
			{
				resID = (NIResourceIDPair[])params[i]; 
			}
			else if(params[i] instanceof Integer[])
			{
				intVolArray = (Integer[])params[i]; 
			}  
			else if(params[i] instanceof NIOption[])
			{
				options = (NIOption[])params[i];
			} 
			else if(params[i] instanceof NIPPRCCandidateConnection[])
			{
				pprcCandConnections = (NIPPRCCandidateConnection[])params[i];
			} 
			else if(params[i] instanceof Long)
			{
				sequenceNum = ((Long)params[i]).longValue();
				seqNumFlag = true;
			} 		
		}
		String essIDStr = null;
		String objIDStr = null;   
		// The object ID comes from the first resource pair's source, then the source LSS, then the
		// lone LSS, in that order. If none of these is present, LSSID1 is null and the else branch
		// throws NullPointerException.
		if( (resID != null) && (resID.length > 0) )
		{    	  		
			NIResourceID resourceID = resID[0].getSource();
			essIDStr = resourceID.getESS().toString();
			objIDStr = resourceID.toString();     
		}
		else if(LSSID2 != null)
		{
			essIDStr = LSSID2.getESS().toString();
			objIDStr = LSSID2.toString();   		          
		}
		else
		{
			essIDStr = LSSID1.getESS().toString();
			objIDStr = LSSID1.toString();      
		}    


		// Keeps only the text after the first "/"; with no "/" indexOf returns -1 and the whole
		// string is kept. For example "ESS1/10" becomes "10".
		objIDStr = objIDStr.substring( objIDStr.indexOf(SEPARATOR) + 1 );

		StringBuffer inputParams = new StringBuffer("");

		if(sessID != null)
		{
			inputParams.append(sessID+", "); 
		} 

		// Three Integers are logged as the async consistency group timings, two as a first/last
		// volume range; any other count logs none of them.
		if(count == 3)
		{
			inputParams.append("cgIntervalTime = "+intArray[0]+", "); 
			inputParams.append("extDistConsisTime = "+intArray[1]+", "); 
			inputParams.append("maxCGDrainTime = "+intArray[2]+", "); 
		} 
		if(count == 2) 
		{
			inputParams.append("firstVolume = "+intArray[0]+", "); 
			inputParams.append("lastVolume = "+intArray[1]+", ");
		} 
		if(intVolArray != null)
		{
			inputParams.append("volumes = {"); 	  	  		 					
			// Logs every element but the last with a separator, then closes the brace with the
			// last one. An empty Integer[] would index -1 and throw.
			for(int i=0; i<intVolArray.length-1; i++)
			{
				inputParams.append(intVolArray[i]+", ");  	  		 	  		
			}
			inputParams.append(intVolArray[intVolArray.length-1] + "}, "); 
		}
		if(LSSID1 != null)
		{
			inputParams.append("LSS = "+LSSID1+", ");   	  		 	  		
		}
		if(LSSID2 != null)
		{
			inputParams.append("sourceLSS = "+LSSID2+", ");     	  		 	  		
		}
		if(LSSID3 != null)
		{
			inputParams.append("targetLSS = "+LSSID3+", ");     	  		 	  		
		}
		if(essID != null)
		{
			inputParams.append("ESS = "+essID+", ");
		}  
		if(resID != null)
		{
			for(int i=0; i<resID.length; i++)
			{
				inputParams.append(resID[i]+", ");  	  		 	  		
			}  			 	  		      
		} 
		if(options != null)
		{
			for(int i=0; i<options.length; i++)
			{
				inputParams.append(options[i]+", ");  	  		 	  		
			}  			 	  		      
		}
		if(pprcCandConnections != null)
		{
			for(int i=0; i<pprcCandConnections.length; i++)
			{
				inputParams.append("sourcePort = "+pprcCandConnections[i].getSourcePort()+", ");  	  		 
				// Only FCP candidate connections carry an attached port, so other connection types
				// log just the source port.
				if(pprcCandConnections[i] instanceof NIFCPCandidateConnection)
				{
					inputParams.append("attachedPort = "+((NIFCPCandidateConnection)pprcCandConnections[i]).getAttachedPort()+", ");  	  		 	  		
				}
			}  			 	  		      
		}  
		if(seqNumFlag)
		{
			inputParams.append("sequenceNum = "+sequenceNum);
		}

		// Strips the trailing ", " that every appended field leaves behind; the check is needed
		// because a sequence number is appended without one. If nothing was appended the buffer is
		// empty, and substring(-2) throws StringIndexOutOfBoundsException.
		if ( inputParams.substring( inputParams.length() - 2 ).equals(", ") ) //remove last ", " token
			inputParams.delete( inputParams.length() - 2, inputParams.length() );

		return convertCommand(command, essIDStr,  objIDStr,  inputParams.toString());     
	}

	/**
	 * Converts a configuration command whose first parameter is either a single
	 * resource (or resource ID) or an array of them.
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */
	private Vector convertSingleParamConfigCommand(NICommand command)
	{
		Object params[] = command.getParameters();
		try
		{
			// Picks the single or array path from the first parameter. An exception in either path
			// is logged, and the list as it stood is returned, possibly empty or stale.
			if(!params[0].getClass().isArray())
			{
				logInfoList = convertSingleNonArrayParamConfigCommand(command);
			}
			else
			{
				logInfoList = convertSingleArrayParamConfigCommand(command);
			}
		}
		catch (Exception ex)
		{
			// A null first parameter would throw NullPointerException here too, inside the catch
			// handler.
			logger.error("Unexpected input parameter "+params[0].getClass().getName());
			logger.throwable(ex);  
		}

		return logInfoList;
	}

	/**
	 * Converts the command parameters into an audit log string for a configuration
	 * command with a single non-array parameter.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */

	private Vector convertSingleNonArrayParamConfigCommand(NICommand command)
	{

		logInfoList.clear();
		Object params[] = command.getParameters();
		// The response must be a single NIResult here; a missing response logs "-1".
		String resultHexStr = getExitCode((NIResult)command.retrieveResponseData());


		if(NIResource.class.isAssignableFrom(params[0].getClass()) )
		{         	
			// createXX command
			NIResource res = (NIResource)params[0];
			NIAuditLogCommandInfo auditLog = createConfigCommandInfo (res, resultHexStr);
			logInfoList.addElement(auditLog);   

		}
		else if(NIResourceID.class.isAssignableFrom(params[0].getClass()) )
		{ 
			// deleteXX command                  
			NIResourceID resID= (NIResourceID)params[0];
			NIAuditLogCommandInfo auditLog = createConfigCommandInfo (resID, resultHexStr);
			logInfoList.addElement(auditLog);  
		}
		else
		{  
			logger.error("Unexpected input parameter "+params[0].getClass().getName());
		}

		return logInfoList;
	}

	/**
	 * Converts the command parameters into an audit log string for a configuration
	 * command whose first parameter is an array.	 
	 * @param command the NICommand object representing the command to convert.
	 * @return a Vector containing the audit log command info.
	 */

	private Vector convertSingleArrayParamConfigCommand(NICommand command)
	{
		return convertSingleArrayParamConfigCommand(command, 0);
	}

	/**
	 * Converts the command parameters into an audit log string for a configuration
	 * command with an array parameter.	 
	 * @param command the NICommand object representing the command to convert.
	 * @param position which parameter to look at.
	 * @return a Vector containing the audit log command info.
	 */

	private Vector convertSingleArrayParamConfigCommand(NICommand command, int position)
	{
		logInfoList.clear();
		// position selects which parameter holds the array; assignRanks passes 1, all other
		// callers 0.
		Object paramsArray = command.getParameters()[position];
		Object responsesObj = command.retrieveResponseData();
		NIConfigResult[] responses = null;
		if(responsesObj != null)
		{
			responses = (NIConfigResult[])responsesObj; 
		}

		// Arrays of resource IDs are treated as delete commands; arrays of resources as create or
		// modify commands.
		if(NIResourceID[].class.isAssignableFrom(paramsArray.getClass()) )
		{ 
			// deleteXX commands              
			NIResourceID params[]= (NIResourceID[])paramsArray;
			if(responses != null)
			{
				// When the parameter and result counts differ, nothing is logged and an empty list
				// is returned.
				if(params.length != responses.length)
				{
					// unexpected, dont log any thing... 
					logger.debug_general("params.length != results.length, not expecting this, dont log..");
				}
				else
				{
					// create a info object for each parameter
					// look up the exit code in a map keyed by resource ID...
					Map tbl = new HashMap();
					for (int i=0; i<responses.length; i++)
					{
						// Results are matched to parameters by the resource ID string rather than
						// by position, so the response order does not matter. A parameter whose ID
						// has no result logs "-1".
						tbl.put(responses[i].getResourceID().toString(), responses[i]);
					}

					for(int i=0; i<params.length; i++)
					{
						NIResourceID resID = params[i];
						String resultHexStr = getExitCode((NIResult) tbl.get(params[i].toString()));
						NIAuditLogCommandInfo auditLog = createConfigCommandInfo(resID, resultHexStr);
						logInfoList.addElement(auditLog);
					}        			
				}

			}
			else 
			{
				for(int i=0; i<params.length; i++)
				{
					NIResourceID resID = params[i];
					// With no response data at all, every resource is logged with exit code "-1".
					String resultHexStr = getExitCode( (NIResult)null );
					NIAuditLogCommandInfo auditLog = createConfigCommandInfo (resID, resultHexStr);
					logInfoList.addElement(auditLog);  
				}  
			}
		}                                   
		else if(NIResource[].class.isAssignableFrom(paramsArray.getClass()) )
		{  	  
			// createXX commands
			NIResource params[] = (NIResource[])paramsArray;

			if(responses != null)
			{
				if(params.length != responses.length)
				{
					// unexpected, dont log any thing... 
					logger.debug_general("params.length != results.length, not expecting this, dont log..");
				}
				else
				{
					// create a info object for each parameter
					// look up the exit code in a map keyed by resource ID...
					Map tbl = new HashMap();
					for (int i=0; i<responses.length; i++)
					{
						tbl.put(responses[i].getResourceID().toString(), responses[i]);
					}

					for(int i=0; i<params.length; i++)
					{        			                              
						NIResource res = params[i];
						String resultHexStr = getExitCode((NIResult) tbl.get(params[i].getID().toString()) );
						NIAuditLogCommandInfo auditLog = createConfigCommandInfo (res, resultHexStr);
						logInfoList.addElement(auditLog);
					} 
				}

			}
			else
			{
				for(int i=0; i<params.length; i++)
				{        			    
					NIResource res = params[i];
					String resultHexStr = getExitCode( (NIResult)null );
					NIAuditLogCommandInfo auditLog = createConfigCommandInfo (res, resultHexStr);
					logInfoList.addElement(auditLog);  
				}  
			}

		}
		else
		{
			logger.error("Unexpected input parameter "+paramsArray.getClass().getName());          
		}


		return logInfoList;
	}

	/**
	 * Converts the command parameters into an audit log string for other services.	 
	 * @param command the NICommand object representing the command to convert.
	 * @param ess the ess part of the audit log record.
	 * @param objectID the objectID part of the audit log record.
	 * @param sourceParam the source parameter string part of the audit log record.
	 * @return a Vector containing the audit log command info.
	 */

	private Vector convertCommand(NICommand command, String ess, String objectID, String sourceParam)
	{

		// logInfoList is one shared instance field that each conversion clears and refills, so the
		// returned Vector is replaced by the next call on this converter, and concurrent calls
		// interfere.
		logInfoList.clear();
		// "-1" is logged when there is no response data at all.
		String resultHexStr = "-1";
		Object result = command.retrieveResponseData();
		// check for arrays first
		if(result != null)
		{

			// For an array of results the first nonzero code is logged; if all codes are zero the
			// last one, "0", remains. An empty array keeps "-1".
			if(result.getClass().isArray() )
			{     
				NIResult[] results = (NIResult[])result;
				for(int i=0; i<results.length; i++)
				{
					resultHexStr = Integer.toHexString(results[i].getCode());

					if( results[i].getCode() != (0x00000000) )
						break;

				} 

			}                        
			else
			{

				resultHexStr = Integer.toHexString( ((NIResult)result).getCode() );  

			}
		} 

		NIAuditLogCommandInfo auditLog = new NIAuditLogCommandInfo(ess, objectID, sourceParam, "", resultHexStr);

		logInfoList.add(auditLog);
		return logInfoList;
	}

	// Returns -1 when the parameter is not an Integer, including null.
	private int getInt (Object parameter) {
		int retInt = -1;
		if(parameter instanceof Integer)
		{
			retInt = ((Integer)parameter).intValue();
		}
		return retInt;
	}

	// Returns the part of the resource ID after the first "/".
	private String getObjectID (NIResourceID resourceID) {
		return resourceID.toString().substring (resourceID.toString().indexOf ("/") + 1);
	}

	// "-1" stands for no result; otherwise the code is given in lowercase hex, for example 255
	// gives "ff".
	private String getExitCode (NIResult result) {
		String resultHexStr = "-1";
		if (result != null)
			resultHexStr = Integer.toHexString(result.getCode());
		return resultHexStr;
	}

	// For a bare resource ID, the object ID is also used as the logged source parameter.
	private NIAuditLogCommandInfo createConfigCommandInfo (NIResourceID resourceID, String resultHexStr)
	{
		String ess = resourceID.getESS().toString();
		String objectID = getObjectID (resourceID);
		return new NIAuditLogCommandInfo (ess, objectID, objectID, "" , resultHexStr);
	}
	// For a full resource, its toString() is the logged source parameter, while the object ID is
	// taken from its ID.
	private NIAuditLogCommandInfo createConfigCommandInfo (NIResource resource, String resultHexStr)
	{
		NIResourceID resourceID = resource.getID();
		String ess = resourceID.getESS().toString();
		String objectID = getObjectID (resourceID);
		String sourceParam = resource.toString(); 
		return new NIAuditLogCommandInfo (ess, objectID, sourceParam, "" , resultHexStr);
	}
}
