package com.ibm.ess.api.client;

import com.ibm.ess.api.config.ext.EssInfo;
import com.ibm.ess.api.config.ext.LssInfo;
import com.ibm.ess.api.config.ext.VolumeInfo;
import com.ibm.ess.api.tools.IOTools;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the ESS and volume descriptions of a bulk event, in the order the
 * server's event manager writes them.
 */
final class EventHandlerParser
{
	/**
	 * The class holds only static helpers, so it is never instantiated.
	 */
	private EventHandlerParser()
	{
	}

	/** Reads an ESS: sequence, type, WWNN.
	 */
	static EssInfo readEssInfo(InputStream in) throws IOException
	{
		// Fields are read in the writer's order: two strings, then a long. Reordering them
		// misreads the whole bulk event.
		final String sequence = IOTools.readStringFromInput(in) ;
		final String type = IOTools.readStringFromInput(in) ;
		final long wwnn = IOTools.readLongFromInput(in) ;
		return new EssInfo(sequence, type, wwnn) ;
	}

	/** Reads a volume: its ESS, LSS number, SSID, volume number.
	 */
	static VolumeInfo readVolumeInfo(InputStream in) throws IOException
	{
		// A volume is an ESS followed by three ints: LSS number, SSID and volume number.
		final EssInfo ess = readEssInfo(in) ;
		final int lssNumber = IOTools.readIntFromInput(in) ;
		final int ssid = IOTools.readIntFromInput(in) ;
		final int volumeNumber = IOTools.readIntFromInput(in) ;
		return new VolumeInfo(new LssInfo(ess, lssNumber, ssid), volumeNumber) ;
	}
}
