package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.RMCmdResult;

import java.util.Date;
import java.util.Map;

/**
 * Result that carries a map from volumes to the sessions that reference them.
 */
public class VolumeSessionMapping extends RMCmdResult {

	/**
	 * Volume session mapping id
	 */
	private static final long serialVersionUID = 1L;
	private Map volumeSessionMap = null;

	/**
	 * Constructor for the VolumeSessionMapping class, requires a Map of volumes to the
	 * sessions that reference them.
	 *
	 * @param msgKey the messageId associated with this object
	 * @param msgArgs the arguments which fill in the details about the message
	 * @param baseDate the date the mapping is valid at
	 * @param mapping the map of volumes to sessions
	 */
	public VolumeSessionMapping( String msgKey, String[] msgArgs,
			Date baseDate, Map mapping ) {
		super( msgKey, msgArgs, baseDate );

		// The map is stored without copying, and the getter returns this same instance, so changes
		// made on either side are visible to the other.
		volumeSessionMap = mapping;

	}

	/**
	 * @return the map of volumes and sessions
	 *
	 */
	public Map getVolumeSessionMap()
	{
		return volumeSessionMap;
	}

}
