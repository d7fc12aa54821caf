package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.log.HWLog;

import java.util.Vector;

import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt32;

/**
 * This is the CIM command processor that will send the commands for storage controllers
 * to the CIMHardwareClient.
 * <p>
 * It will do some of the work for what would be needed, but leaves some of the "meat" of the process
 * to the specific hardware command processors.
 * <p>
 * Use the runCommand() commands to issue the CIM command to the storage controller.
 * <p>
 * If a command processor cannot be created, it will throw up a CIMCommandProcessorStartupException
 * to indicate that it was unable to be created.
 * 
 * @see CIMCommandProcessorStartupException
 *
 */
public abstract class CIMCommandProcessor {
	
		
	
	/**
	 * Client that will be used to issue out the commands for this command processor to
	 * the CIM server.
	 */
	private CIMHardwareClient hardwareClient = null;

	
	/**
	 * This will create a new command processor for the CIMHardwareClient
	 * that will have middle layer certain implemented commands to run for it.
	 * <p>
	 * @see CIMHardwareClient
	 * 
	 * @param theClient CIMHardwareClient for which this is supposed to run commands for
	 */
	public CIMCommandProcessor(CIMHardwareClient theClient) throws CIMCommandProcessorStartupException {
		hardwareClient = theClient;
	}
	
	
	/**
	 * This is used to retrieve the COP for the storage configuration service since it is used for
	 * commands to get issued to the CIMOM.
	 * 
	 * @param systemName Name of the storage system to get the storage configuration service for
	 * 
	 * @return The storage configuration COP
	 */
	protected final CIMObjectPath getStorageConfigurationService(String systemName) {
		return createStorageConfigServiceCOP(systemName);
	}

	
	
	/**
	 * Should be the CIM object name of a storage configuration service.
	 * 
	 * @return The storage configuration name constant to be used as a key binding property
	 */
	protected abstract String getStorageConfigurationConstant();

	
	
	/**
	 * The stored system on which is used to create the storage configuration service
	 * COP
	 * 
	 * @return The constant name of the storage system
	 */
	protected abstract String getStorageSystemConstant();
	
	
	/**
	 * This is the name of the storage configuration for the given system name that
	 * hardware client wants to talk with.
	 * 
	 * @param systemName Name of the system for this location
	 * 
	 * @return The name of the storage configuration
	 */
	protected abstract String getStorageConfigurationName(String systemName);

	
	/**
	 * This will create the COP that is used for the storage configuration service for
	 * this command processor with the namespace from the hardwareClient.
	 * 
	 * @param systemName The system
	 * 
	 * @return an COP for the storage configuration service
	 */
	protected final CIMObjectPath createStorageConfigServiceCOP(String systemName) {
		// The class name and namespace form the object path. The four keys below identify the one
		// service instance on the given system.
		CIMObjectPath cop = new CIMObjectPath(getStorageConfigurationConstant(), hardwareClient.getNameSpace());
		
		// the following key bindings must be updated if the datatypes change
		cop.addKey("SystemCreationClassName", new CIMValue(getStorageSystemConstant(), new CIMDataType(CIMDataType.STRING)));
		cop.addKey("SystemName", new CIMValue(systemName, new CIMDataType(CIMDataType.STRING)));
		cop.addKey("CreationClassName", new CIMValue(getStorageConfigurationConstant(), new CIMDataType(CIMDataType.STRING)));
		cop.addKey("Name", new CIMValue(getStorageConfigurationName(systemName), new CIMDataType(CIMDataType.STRING)));
		
		return cop;
		
	}
	
	
	/**
	 * This will process the command through the CIMClient asked for by the given high level command with
	 * the given input and output parameters.
	 * <p>
	 * This will use the default timeout value for the waiting for a return code from the CIMClient.
	 * 
	 * @param systemName The name of the system to put in the COP to talk with
	 * @param commandName Command to issue to the server
	 * @param in  The input parameters for the command from the client to the server
	 * @param out The output parameters for the command from the server back to the client
	 * 
	 * @return The returned status code from the command call
	 * 
	 * @throws CIMCommandException When there is a problem with the command or connection to the CIM server
	 */
	protected final int runCommand(String systemName, String commandName, Vector in, Vector out) throws CIMCommandException {
		return runCommand(systemName,commandName, in, out,hardwareClient.getCommandTimeoutValue());
	}
	
	
	/**
	 * This will process the command through the CIMClient asked for by the given high level command with
	 * the given input and output parameters and time value.
	 * 
	 * @param systemName The name of the system to put in the COP to talk with
	 * @param commandName Command to issue to the server
	 * @param in  The input parameters for the command from the client to the server
	 * @param out The output parameters for the command from the server back to the client
	 * @param timeout The amount of time to wait for this command to complete until exception
	 * 
	 * @return The returned status code from the command call
	 * 
	 * @throws CIMCommandException When there is a problem with the command or connection to the CIM server
	 */
	protected final int runCommand(String systemName, String commandName, Vector in, Vector out,
			                       int timeout) throws CIMCommandException {
		HWLog.log.entry(this,"runCommand(String,String,Vector,Vector,int)","("+getHardwareClient().getHardwareLocation()+") Entering method for the command "+commandName+" to the system configuration service at "+systemName);
		
		// Calls are refused before any path is built when the hardware client is not connected.
		if (!getHardwareClient().isRunning()) {
			throw new CIMCommandException("IWNH1005E",new String[] {getHardwareClient().getHardwareLocation()},"CIMCommandProcessor: runCommand: The CIMHardwareClient is not connected to the location "+getHardwareClient().getHardwareLocation());
		}
		
		// Get the COP for storage configuration service and see if it issues out an error
		CIMObjectPath storageConfigService = getStorageConfigurationService(systemName);
		// This branch only matters if a subclass's getStorageConfigurationService returns null,
		// because createStorageConfigServiceCOP always builds a path.
		if (storageConfigService == null) {
			String failMsg = "getCOPbyProperty: Unable to get the storage configuration service for the location "+hardwareClient.getHardwareLocation();
			throw new CIMCommandException("IWNH1353E",new String[] {hardwareClient.getHardwareLocation()},failMsg);
		}
		
		// now make the call
		debugMessage("runCommand(String,String,Vector,Vector,int)","("+getHardwareClient().getHardwareLocation()+") Preparing to issue CIM command "+commandName);
		// The start and end times are used only for the runtime logged on exit.
		long st = System.currentTimeMillis();
		CIMValue value = getHardwareClient().invokeMethod(storageConfigService, commandName, in, out,timeout);
		long en = System.currentTimeMillis();
		
		// The log line parses the return value as a decimal integer to print it in hex. A value
		// that does not parse would throw NumberFormatException from this logging line.
		HWLog.log.exit(this,"runCommand(String,String,Vector,Vector,int)","("+getHardwareClient().getHardwareLocation()+") [Command="+commandName+"] The returned value is: "+value+", "+value.getValue()+" => "+Long.toHexString(Long.parseLong(value.getValue().toString()))+" [runtime="+(en-st)+"]");
		
		// The method's return value is expected to be a CIM uint32. Any other type fails here with
		// a ClassCastException.
		return ((UnsignedInt32)value.getValue()).intValue();
		
	}
	
	
	/**
	 * Getter method to retrieve the CIMHardwareClient that this command processor is running under.
	 * 
	 * @return The CIMHardwareClient that this command processor is running under
	 */
	protected final CIMHardwareClient getHardwareClient() {
		return hardwareClient;
	}

	
	
	/**
	 * Mirrors the high level for common output information.  This will debug
	 * information to the HW Logger.
	 * 
	 * @param methodName Method that put this message out
	 * @param message The message to put out
	 */
	private void debugMessage(String methodName, String message) {
		HWLog.log.trace(this,methodName, message);
	}
	

}
