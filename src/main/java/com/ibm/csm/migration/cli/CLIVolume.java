package com.ibm.csm.migration.cli;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Parses a volume specification into device, lss and a four-digit volume and builds the name
 * "ess:type.sequence:vol:volume".
 */
public class CLIVolume  {
	private String volume = null;
	private String name = null;
	private static Logger logger = Logger.getLogger(CLIVolume.class);
	private String device = null;
	private String type = "XXXX";	// initialize for defensive programming
	private String pom = null;
	private String sequence = null;
	private String lss = null;
	

	/**
	 * Constructor 1
	 * @param	String vol the volume string
	 * @param	String device the device type string
	 * @param	String lss the lss string
	 */
	public CLIVolume(String vol, String device, String lss) throws CLICreationException {
		// A device already given with a "/" in vol skips the derivation below; its type and
		// sequence are taken from it once the device is known.
		volume = "";
		String dev = "";
		this.lss = lss;
		
		/**
		 * I must be sloppy here because dscli Don't Care exactly what starts
		 * a volume's device.  Valid starts are anything followed by '/'
		 * character in the volume string.
		 */
		if (vol == null ||vol.length() == 0) {
			logger.debug("ctor(): volume is null or empty");
			throw new CLICreationException("invalid volume specification: volume is null or empty");
		}
		StringTokenizer st = new StringTokenizer(vol, "/");
		if (st.countTokens() > 1) {
			dev = st.nextToken();		// the dev id is the first part
		}
		// Any tokens after the second "/" are ignored; a vol made only of "/" characters has no
		// token and throws NoSuchElementException, which is not CLICreationException.
		volume = st.nextToken();
		
		if (dev.equals("")) {
			// we still need devid
			if (device != null && device.length() > 0) {
				// construct devid from device
				String[] devTokens = device.split("[.]");
				// A device with no "." is used whole as both dev and sequence and type stays
				// "XXXX".
				if (devTokens.length >= 2) {
					type = devTokens[0];
					// if the second token of the device is of length 7, we assume it is a pomsequence
					if (devTokens[1].length() == 7) {
						pom = devTokens[1].substring(0, 2);
						sequence = devTokens[1].substring(2);
						dev = type + "." + pom + sequence;
					}
					// if the second token of the device is of length 5, we assume it is a sequence
					else if (devTokens[1].length() == 5) {
						sequence = devTokens[1];
						dev = type + "." + sequence;
					}
				}
				else {
					dev = device;
					sequence = device;
				}
				// assign the lss
				if (lss != null && lss.length() > 0) {
					// prepend '0' to volume if necessary to make up 2 digits
					if (volume.length() <= 2) {
						// With an lss given, "5" becomes "05" and "1234" becomes "34", and lss
						// "10" is then put in front, giving "1005" or "1034".
						for (int i = volume.length(); i < 2; i++) {
							volume = "0" + volume;
						}
					}
					else {
						// use the last 2 digits
						volume = volume.substring(volume.length() - 2);
					}
					
					volume = lss + volume;
					this.lss = lss;
				}
				else {
					// we know we're using all of the volume digits, so extract lss
					if (volume.length() == 4) {
						// Without an lss only a four-character volume yields one, for example
						// "1A05" gives lss "1A".
						this.lss = volume.substring(0, 2);
					}
				}
			}
			else {
				if (lss != null && lss.length() > 0) {
					// we have a fully-specified lss in this case
					st = new StringTokenizer(lss, "/");
					// With no device the lss may carry it as "dev/lss", for example
					// "2107.75ABC12/10"; a bare lss leaves dev empty and fails below.
					if (st.countTokens() > 1) {
						dev = st.nextToken();	// the dev id is the first part
						this.lss = st.nextToken();
					}
				}
			}
		}
		
		// Every path that found no device ends here, so a built CLIVolume always has a non-empty
		// device.
		if (dev.equals("")) {
			logger.debug("ctor(): invalid volume specification: device is empty");
			throw new CLICreationException("invalid volume specification: device is empty");
		}
		
		// a device given in vol or lss still needs its type and sequence
		if (sequence == null) {
			String[] devIdTokens = dev.split("[.]");
			if (devIdTokens.length >= 2) {
				type = devIdTokens[0];
				if (devIdTokens[1].length() == 7) {
					pom = devIdTokens[1].substring(0, 2);
					sequence = devIdTokens[1].substring(2);
				}
				else {
					sequence = devIdTokens[1];
				}
			}
			else {
				sequence = dev;
			}
		}
		
		// done with hack
		// prepend '0' to disk if necessary to make up 4 digits
		for (int i = volume.length(); i < 4; i++) {
			volume = "0" + volume;
		}
		
		name = "ess:" + type + "." + sequence + ":vol:" + volume;
		
		this.device = dev;
	}
	
	/**
	 * Get the device string of this volume
	 * @return	the device string of this volume
	 * @see CLIVolume
	 */
	public final String getDeviceId() { return device; }

	/**
	 * Get the device id in dscli form: type.pomsequence when a pom is known
	 * and the type is not 2105, otherwise type.sequence.
	 */
	public final String getDeviceIdForDscli()
	{
		// For type "2107", pom "75" and sequence "ABC12" this gives "2107.75ABC12"; a 2105 or no
		// pom gives "2107.ABC12". A fresh String is returned each time.
		return (!type.equalsIgnoreCase("2105") && pom != null) ? new String(type + "." + pom + sequence) : new String(type + "." + sequence);
	}

	/**
	 * Make an array of CLIVolume objects from the given parameters
	 * @param	String[] names the array of volume specifications
	 * @param	String device the device type string
	 * @param	String lss the lss string
	 * @return	an ordered array of CLIVolume objects, or null if none could be made
	 */
	public static CLIVolume[] makeVolumes(String[] names, String device, String lss) {
		logger.debug("makeVolumes(): entry");	// debug stub
		ArrayList volumes = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			try {
				CLIVolume volume = new CLIVolume(names[i], device, lss);
				volumes.add(volume);
			}
			catch (CLICreationException exception) {
				logger.debug("makeVolumes(): unable to make volume for " + names[i] + " device " + device + " lss " + lss);
				// ignore bad volume specifications
			}
		}
		if (volumes.size() == 0) {
			logger.debug("makeVolumes(): exit 1");
			// Unlike the pair builders, this returns null when no volume could be made, not an
			// empty array.
			return null;
		}
		logger.debug("makeVolumes(): exit 2");
		logger.debug("makeVolumes(): returning " + volumes.size() + " volumes");
		return (CLIVolume[])volumes.toArray(new CLIVolume[volumes.size()]);
	}

	/**
	 * Get the name of this volume as derived from its constituent Strings
	 * @return String the volume name
	 */
	public String getName() { return name; }

	/**
	 * Get the volume string component of this volume
	 * @return	the volume string component of this volume
	 * @see CLIVolume
	 */
	public String getVolume() { return volume; }

	/**
	 * Get the LSS
	 * @return	the LSS portion of the volume
	 */
	public String getLSS() { return lss; }

	/**
	 * Go print this boy.
	 * Print the name of this volume as created from the pieces.
	 */
	public String toString() { return getName(); }
}
