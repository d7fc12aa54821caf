package com.ibm.csm.migration.cli;

import org.apache.log4j.Logger;

/**
 * Holds a device, lss and port string, with no checking of any of them; the defaults on the fields
 * are only seen if a subclass or later code reads them before the constructor runs.
 */
public class CLIPort
{
	private String port = "";
	private String device = "XXXX.XXXXX";
	private String lss = "XX";
	private static Logger logger = Logger.getLogger(CLIPort.class);
	
	
	/** Constructor 1
	 *
	 * @param	String port the port string
	 * @param 	String device the device type string
	 * @param	String lss the lss string
	*/
	public CLIPort(String inPort, String inDevice, String inLss) throws CLICreationException
	{
		// The constructor stores its arguments as given, nulls included, so it never actually
		// throws CLICreationException.
		port = inPort;
		device = inDevice;
		lss = inLss;
	}
	
	/**
	 * Make and ordered array of ports from the given parameters
	 * @param	String[] ports the string array of port specifications
	 * @param	String device the device type string
	 * @param	String lss the lss string
	 * @return	the array of CLIPort objects created from the given parameters
	 */
	public static CLIPort[] makePorts(String[] names, String device, String lss) {
		logger.debug("makePorts(): entry");	// debug stub
		// The array is sized to the input, so a port that fails to build leaves a null slot rather
		// than shrinking the result; callers must skip nulls.
		CLIPort[] ports = new CLIPort[names.length];
		for (int i = 0; i < names.length; i++) {
			try {
				CLIPort port = new CLIPort(names[i], device, lss);
				ports[i] = port;
			}
			catch (CLICreationException exception) {
				logger.debug("makePorts(): port could not be created for " + names[i] + " device " + device + " lss " + lss);
				// ignore bad ports
			}
		}
		logger.debug("makePorts(): exit");
		logger.debug("makePorts(): returning " + ports.length + " ports");
		return ports;
	}
	
	/**
	 * Get the port string component of this port
	 * @return	the port string component of this port
	 * @see CLIVolume
	 */
	public String getPort() { return port; }
	
	/**
	 * Get the lss string component of this port
	 * @return	the lss string component of this port
	 * @see CLIVolume
	 */
	public String getLss() { return lss; }
	
	/**
	 * Get the device string component of this port
	 * @return	the device string component of this port
	 * @see CLIVolume
	 */
	public String getDevice() { return device; }
	
	/**
	 * Go print this boy
	 * @return	the string representation of this object
	 */
	public String toString()
	{
		// With device "2107.75ABC12", lss "10" and port "I0001" this gives
		// "2107.75ABC12.10:I0001"; a null device throws here.
		StringBuffer buf = new StringBuffer(device);
		buf.append(".").append(lss).append(":").append(port);
		return buf.toString();
	}
	
	
}
