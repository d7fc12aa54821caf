package com.ibm.storage.ess.ni.sa.remotevpn;

import java.util.Properties;

/**
 * IBMRemoteClientFactory is the singleton responsible for creating and
 * provide reference to the IBMRemoteClient
 * 
 */
public class IBMRemoteClientFactory 
{
	/**
	 * Assigned once in the static initializer; getInstance returns this same object thereafter.
	 */
	static IBMRemoteClient irc = null;
	
	static
	{
		irc = new IBMRemoteClientImpl();
		
		IBMRemoteUtilities.getLog().info("IBMRemoteClientFactory Starting up on Operating System: " + System.getProperty("os.name") + ", isSupported: "+ isSystemOnSupportedOS());
		
		// A second instance replaces the first one created above, so only this one is ever handed
		// out.
		irc = new IBMRemoteClientImpl();
		try {
			Properties prop = irc.getModemProperties();
			// A failure here is only logged; the class still loads and getInstance still returns
			// the client.
			irc.setModemProperties(prop);
		} catch (IBMRemoteException e) {
			IBMRemoteUtilities.getLog().throwing("IBMRemoteClientImpl", "setModemProperties", e);
		}		
		
	}

	public static IBMRemoteClient getInstance()
	{
		return irc;
	}

	/**
	 * Returns Modem Support Status
	 * 
	 */
	public static boolean isModemSupported()
	{
		return isSystemOnSupportedOS();
	}

	/**
	 * Returns Modem Call Home Support Status
	 * 
	 */
	public static boolean isModemCallHomeSupported()
	{
		return isSystemOnSupportedOS();
	}

	/**
	 * Returns Activate Remote Support Status
	 * 
	 */
	public static boolean isActivateRemoteSupportSupported()
	{
		return isSystemOnSupportedOS();
	}
	
	private static boolean isSystemOnSupportedOS()
	{
		// This is a substring match on the lower-cased os.name, so "Windows 2000" and "Windows
		// 2003" count as supported, while "Windows 10" does not.
		String osesupported = "windows 20";
		String osname = System.getProperty("os.name").toLowerCase();
		// only "Windows 20xx" and "Windows XP" count as supported

		return (((osname.indexOf(osesupported) > -1) || (osname.indexOf("windows xp") > -1)));

	}
	
}
