/*
 * Holds a source and a target DSVolume. makePairs parses strings of the form "source:target" and
 * builds both sides with the given devices, passing no lss. Each side may still carry its own
 * device, as in "1234/5:1234/6". Entries that cannot be split or built are logged and skipped.
 */
package com.ibm.csm.migration.dscli;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class DSVolumePair {
	
	private DSVolume source = null;
	private DSVolume target = null;
	private static Logger logger = null;
	static {
		if ( logger == null ) logger = Logger.getLogger(DSVolumePair.class.getName());
	}

	/**
	 * Passing null for lss means each device must come from the volume spec or the device
	 * argument, or DSCreationException is thrown.
	 */
	public DSVolumePair(String source_volume, String source_device, String target_volume, String target_device) throws DSCreationException {
		this.source = new DSVolume(source_volume, source_device, null);
		this.target = new DSVolume(target_volume, target_device, null);
	}
	
	/**
	 * Keeps the given volumes as they are, with no parsing.
	 */
	public DSVolumePair(DSVolume source_volume, DSVolume target_volume) {
		this.source = source_volume;
		this.target = target_volume;
		return;
	}

	public static DSVolumePair[] makePairs(String[] str, String source_device, String target_device) {
		logger.debug("makePairs(): entry");
		ArrayList arl = new ArrayList();
		StringTokenizer st = null;
		for ( int i = 0; i < str.length; i++ ) {
			// Only the first two ":" tokens are used, so any tokens after the target are ignored.
			st = new StringTokenizer(str[i], ":");
			String target = "";
			String source = "";
			try {
				source = st.nextToken();
				target = st.nextToken();
				DSVolumePair pair = new DSVolumePair(source, source_device, target, target_device);
				arl.add(pair);
			} catch (DSCreationException e) {
				logger.debug(new StringBuffer("makePairs(): unable to create volume pair for source ").append(source).append(" source device ").append(source_device).append(" target ").append(target).append(" target device ").append(target_device).toString());
				continue;
			} catch (NoSuchElementException e) {
				logger.debug(new StringBuffer("makePairs(): unable to parse volume pair ").append(str[i]).toString());
				continue;
			}
		}
		logger.debug("makePairs(): exit");
		logger.debug(new StringBuffer("makePairs(): returning ").append(arl.size()).append(" volume pairs").toString());
		// Unlike DSVolume.makeVolumes, this returns an empty array rather than null when no pair
		// is built.
		return((DSVolumePair[])arl.toArray(new DSVolumePair[arl.size()]));
	}

	/**
	 * Pairs the given volumes directly, keeping their existing names and devices.
	 */
	public static DSVolumePair makePair(DSVolume source, DSVolume target) {
		logger.debug("makePair(): entry");
		DSVolumePair volumePair = null;
		volumePair = new DSVolumePair(source, target);
		logger.debug("makePair(): exit");
		return(volumePair);
	}
	
	public DSVolume getSource() {
		return this.source;
	}
	
	public DSVolume getTarget() {
		return this.target;
	}
	
}
