package com.ibm.csm.migration.cli;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * I provide the means to create and store CLI-world port pairs.
 *
 */
public class CLIPortPair  {

	/* Private data */
	private CLIPort source = null;
	private CLIPort target = null;
	private static Logger logger = Logger.getLogger(CLIPortPair.class);

	/**
	 * Constructor which makes its own ports, given the necessary data to define
	 * those ports.
	 * @param	String sourceVolume the volume string for the source
	 * @param	String sourceDevice the device type string for the source
	 * @param	String sourceLss the lss string for the source
	 * @param	String targetVolume the volume string for the target
	 * @param	String targetDevice the device type string for the target
	 * @param	String targetLss the lss string for the target
	 */
	public CLIPortPair(	String sourceVolume,
						String sourceDevice,
						String sourceLss,
						String targetVolume,
						String targetDevice,
						String targetLss)
		throws CLICreationException
	{
		// The source is built before the target, so if the source fails the target is never made.
		source = new CLIPort(sourceVolume, sourceDevice, sourceLss);
		target = new CLIPort(targetVolume, targetDevice, targetLss);
	}
	
	/**
	 * Constructor which takes Ports which already exist.
	 * @param 	CLIPort source the source port
	 * @param 	CLIPort target the target port
	 */
	public CLIPortPair (CLIPort inSource, CLIPort inTarget)
		throws CLICreationException
	{
		// The ports are kept as given; null ports are accepted and nothing here throws.
		source = inSource;
		target = inTarget;
	}

	/* Generator method. Returns an array of CLIPortPair objects, given the
	 * necessary Strings; the array is empty if no pairs could be made.
	 * @param	String[] pairs the source:target string pairs
	 * @param	String sourceDevice the source device string
	 * @param	String sourceLss the source LSS string
	 * @param	String targetDevice the target device string
	 * @param	String targetLss the target LSS string
	 * @return	an ordered array of CLIPortPair objects
	 */
	public static CLIPortPair[] makePairs(	String[] names,
											String sourceDevice,
											String sourceLss,
											String targetDevice,
												String targetLss)
	{
		logger.debug("makePairs(): entry");	// debug stub
		ArrayList pairList = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			// Each entry is expected as "source:target"; extra colon-separated tokens after the
			// second are ignored.
			StringTokenizer st = new StringTokenizer(names[i], ":");
			String source = "";
			String target = "";
			try {
				source = st.nextToken();
				// An entry with no colon, or an empty one, has no second token and is dropped
				// through the NoSuchElementException handler below.
				target = st.nextToken();
				CLIPortPair pair = new CLIPortPair(	source,
													sourceDevice,
													sourceLss,
													target,
													targetDevice,
													targetLss);
				pairList.add(pair);
			}
			catch (CLICreationException exception) {
				logger.debug("makePairs(): could not make pair for " + names[i] + " source device " + sourceDevice + " source lss " + sourceLss + " target device " + targetDevice + " target lss " + targetLss);
				// pair cannot be parsed or made; don't worry about it...
			}
			catch (NoSuchElementException exception) {
				logger.debug("makePairs(): could not parse pair for " + names[i]);
				// pair cannot be parsed
			}
		}
		logger.debug("makePairs(): exit");	// debug stub
		// Failed entries are left out, so the result may be shorter than the input and can be
		// empty, but never null.
		return (CLIPortPair[])pairList.toArray(new CLIPortPair[pairList.size()]);
	}
	
	public static CLIPortPair makePair(CLIPort source, CLIPort target)
	{
		CLIPortPair portPair = null;
		logger.debug("makePair(): entry");
		try {
			// The pair constructor never throws, so this returns a pair even when either port is
			// null; the catch branch would call toString on the ports and fail on a null one.
			portPair = new CLIPortPair(source, target);
		} catch (CLICreationException exception) {
			logger.debug("makePair(): unable to create new pair for source" + source.toString() + " target " + target.toString());
			// unable to create pair
		}
		logger.debug("makePair(): exit");
		return (portPair);
	}
	
	/**
	 * Get the source port
	 * @return 	CLIPort the source port
	 */
	public CLIPort getSource() { return source; }
	
	/**
	 * Get the target port
	 * @return 	CLIPort the target port
	 */
	public CLIPort getTarget() { return target; }

}
