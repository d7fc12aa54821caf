package com.ibm.csm.migration.cli;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * I provide the means to create and store CLI-world volume pairs.
 *
 */
public class CLIVolumePair  {

	/* Private data */
	private CLIVolume source = null;
	private CLIVolume target = null;
	private static Logger logger = Logger.getLogger(CLIVolumePair.class);

	
	/**
	 * Constructor which can make its own volumes
	 * @param	String sourceVolume source volume string
	 * @param	String sourceDevice source device string
	 * @param	String targetVolume target volume string
	 * @param	String targetDevice target device string
	 * @see CLIVolume
	 */
	public CLIVolumePair(	String sourceVolume,
							String sourceDevice,
							String targetVolume,
							String targetDevice)
			throws CLICreationException
	{
		// A null lss is passed, so the lss comes only from a four-character volume or from the
		// device strings.
		source = new CLIVolume(sourceVolume, sourceDevice, null);
		target = new CLIVolume(targetVolume, targetDevice, null);
	}
	
	/**
	* Constructor which uses pre-made CLIVolumes
	* @param	CLIVolume source
	* @param	CLIVolume target
	* @see CLIVolume
	*/
	public CLIVolumePair (CLIVolume sourceIn, CLIVolume targetIn) {

		source = sourceIn;
		target = targetIn;
	}


	/**
	* Generator method. Returns an array of CLIVolumePair objects, given the
	* necessary Strings; the array is empty if no pairs could be made.
	* @param	String[] pairs the source:target string pairs
	* @param	String sourceDevice the source device string
	* @param	String targetDevice the target device string
	* @return	an ordered array of CLIVolumePair objects
	*/
	public static CLIVolumePair[] makePairs(String[] names, String sourceDevice, String targetDevice) {
		logger.debug("makePairs(): entry");
		ArrayList pairList = new ArrayList();
		for(int i = 0; i < names.length; ++i) {
			StringTokenizer st = new StringTokenizer(names[i], ":");
			String source = "";
			String target = "";
			try {
				source = st.nextToken();
				target = st.nextToken();
				// Names like "0100:0200" are split into source and target; a missing target goes
				// to the NoSuchElementException handler.
				CLIVolumePair pair = new CLIVolumePair(source, sourceDevice, target, targetDevice);
				pairList.add(pair);
			} catch (CLICreationException exception) {
				logger.debug("makePairs(): unable to create volume pair for source " + source + " source device " + sourceDevice + " target " + target + " target device " + targetDevice);
				// pair cannot be made; don't worry about it...
			} catch (NoSuchElementException exception) {
				logger.debug("makePairs(): unable to parse volume pair " + names[i]);
				// pair cannot be parsed
			}
		}
		logger.debug("makePairs(): exit");
		logger.debug("makePairs(): returning " + pairList.size() + " volume pairs");
		// Bad entries are skipped, so the result can be empty but is never null.
		return (CLIVolumePair[])pairList.toArray(new CLIVolumePair[pairList.size()]);
	}
	
	public static CLIVolumePair makePair(CLIVolume source, CLIVolume target)
	{
		logger.debug("makePair(): entry");
		CLIVolumePair volumePair = null;
		try
		{
			// The pair is rebuilt from the volumes' strings rather than reusing them, so the new
			// volumes may differ where the device id form differs from what the parser expects. A
			// null source or target throws NullPointerException.
			volumePair = new CLIVolumePair(source.getVolume(), source.getDeviceId(), target.getVolume(), target.getDeviceId());
		} catch (CLICreationException exception)
		{
			logger.debug("makePair(): unable to make volume pair source " + source.getName() + " target " + target.getName());
			// unable to make the pair; take no action
		}
		logger.debug("makePair(): exit");
		return volumePair;
		
	}

	/**
	* Get the source volume
	* @return CLIVolume the source volume
	*/
	public CLIVolume getSource() { return source; }

	/**
	* Get the target volume
	* @return CLIVolume the target volume
	*/
	public CLIVolume getTarget() { return target; }

	/**
	 * Print this boy
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// For example "ess:2107.ABC12:vol:1005 -> ess:2107.DEF34:vol:2005"; a null source or
		// target throws here.
		buf.append(source.toString()).append(" -> ").append(target.toString());
		return (buf.toString());
	}
}
