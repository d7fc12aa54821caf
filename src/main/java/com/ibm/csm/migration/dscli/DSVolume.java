/*
 * Builds a volume name of the form "ess:<device>:vol:<volume>" from a spec written as
 * "device/volume" or just "volume". The device comes from the spec first, then from the device
 * argument, then from the leading part of a "device/lss" string. makeVolumes applies this to an
 * array of specs and skips any spec that cannot be built.
 */
package com.ibm.csm.migration.dscli;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DSVolume {

	/**
	 * Full volume name, set once by the constructor and returned by getName.
	 */
	private String volume = null;
	private static Logger logger = null;
	static {
		if ( logger == null ) logger = Logger.getLogger(DSVolume.class.getName());
	}


	public DSVolume(String pattern, String device, String lss) 	throws DSCreationException {
		String volume = "";
		String device_id = "";
		if ( ( pattern == null ) || ( pattern.length() == 0 ) ) {
			logger.debug("ctor(): volume is null or empty");
			throw new DSCreationException("invalid volume specification: volume is null or empty");
		}
		StringTokenizer st = new StringTokenizer(pattern, "/");
		// With two or more tokens the first is the device and the second is the volume, and any
		// later tokens are ignored; with one token it is the volume.
		if ( st.countTokens() > 1 ) device_id = st.nextToken();
		volume = st.nextToken();
		// The fallback order is the device argument, then the part before "/" in lss; an lss
		// without "/" supplies no device.
		if ( device_id.equals("") ) {
			if ( ( device != null ) && ( device.length() > 0 ) ) {
				device_id = device;
			} else {
				if ( ( lss != null ) && ( lss.length() > 0 ) ) {
					st = new StringTokenizer(lss, "/");
					if ( st.countTokens() > 1 ) {
						device_id = st.nextToken();
						lss = st.nextToken();
					}
				}
			}
		}
		if ( device_id.equals("") ) {
			logger.debug("ctor(): invalid volume specification: device is empty");
			throw new DSCreationException("invalid volume specification: device is empty");
		}
		// Left-pads with zeros to four characters, so "5" becomes "0005", while a volume of four
		// or more characters is kept as it is; "1234/5" thus yields "ess:1234:vol:0005".
		for( int i = volume.length(); i < 4; i++) {
			volume = new StringBuffer("0").append(volume).toString();
		}
		this.volume = new StringBuffer("ess:").append(device_id).append(":vol:").append(volume).toString();
		return;
	}

	public static DSVolume[] makeVolumes(String[] str, String device, String lss) {
		logger.debug("makeVolumes(): entry");
		ArrayList arl = new ArrayList();
		for ( int i = 0; i < str.length; i++ ) {
			try {
				DSVolume volume = new DSVolume(str[i], device, lss);
				arl.add(volume);
			} catch (DSCreationException e) {
				logger.debug(new StringBuffer("makeVolumes(): unable to make volume for ").append(str[i]).append(" device ").append(device).append(" lss ").append(lss).toString());
				continue;
			}
		}
		// Returns null rather than an empty array when no spec succeeds, so callers must check for
		// null.
		if ( arl.size() == 0 ) {
			logger.debug("makeVolumes(): exit 1");
			return( null );
		}
		logger.debug("makeVolumes(): exit 2");
		logger.debug(new StringBuffer("makeVolumes(): returning ").append(arl.size()).append(" volumes").toString());
		return((DSVolume[])arl.toArray(new DSVolume[arl.size()]));
	}


	String getName() {
		return volume;
	}

}
