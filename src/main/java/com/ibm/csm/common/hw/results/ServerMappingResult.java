package com.ibm.csm.common.hw.results;

import com.ibm.csm.common.hw.base.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the status of an on-going server rescan or server
 * mapping procedure.
 */
public class ServerMappingResult extends HWCmdResult {
	/**
	 * Fixed serial form id; changing it breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 178924763635740002L;

	/** Array of object states */
	private int[] connectionStates = null;

	/**
	 * Sub-results, for hierarchical results.
	 */
	private final ServerMappingResult[] theResults;
	
	/** The server config object for which this was built. */
	private ServerConfig serverConfig = null;
	
	/**
	 * theResults is final and never null in any constructor, so buildJSONMap can always iterate
	 * it.
	 */
	public ServerMappingResult() {
		super("IWNH1000I", new String[0]);
		theResults = new ServerMappingResult[0];
	}
	
	public ServerMappingResult(String msgKey, String[] inserts) {
		// Delegates so that the null-to-empty rule for sub-results lives in one constructor.
		this(msgKey, inserts, new ServerMappingResult[0]);
	}
	
	/**
	 * Constructor allowing sub-results to be defined.
	 * 
	 * @param msgKey
	 * 		The message key for the result.
	 * @param inserts
	 * 		The inserts for the message.
	 * @param theResults
	 * 		The set of sub-results.
	 */
	public ServerMappingResult(String msgKey, String[] inserts, 
			ServerMappingResult[] theResults) {
		super(msgKey, inserts);
		// A null sub-result array is replaced by an empty one to keep theResults non-null.
		if (theResults == null) {
			theResults = new ServerMappingResult[0];
		}
		this.theResults = theResults;
	}

	/**
	 * Constructor for a server mapping result.
	 */
	public ServerMappingResult(int[] connectionStates) {
		super("IWNH1000I", new String[0]);
		// The int array is stored by reference, not copied.
		this.connectionStates = connectionStates;
		this.theResults = new ServerMappingResult[0];
	}
	
	public int[] getConnectionStates() {
		return connectionStates;
	}

	public void setConnectionStates(int[] connectionStates) {
		this.connectionStates = connectionStates;
	}
	
	/**
	 * Returns the list of results for this command.
	 * 
	 * @return
	 * 		The result list.
	 */
	public ServerMappingResult[] getTheResults() {
		return theResults;
	}

	/**
	 * @return the serverConfig
	 */
	public final ServerConfig getServerConfig() {
		return serverConfig;
	}

	/**
	 * @param serverConfig the serverConfig to set.
	 */
	public final void setServerConfig(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}
	
	/**
	 * Return a map of objects for converting an instance of this class to
	 * a JSON representation.
	 * 
	 * @return
	 * 		The Map.
	 * @see com.ibm.csm.common.hw.results.HWCmdResult#buildJSONMap()
	 */
	@Override
	public Map<String, Object> buildJSONMap() {
		// type is assigned only when serverConfig is set; without one the map carries no device
		// keys.
		String				type		= null;
		Map<String, Object>	map			= new HashMap<String, Object>();
		if (serverConfig != null) {
			String elementID = serverConfig.getDeviceElementID();
			
			// Any element ID that starts with neither prefix is reported as "ESS". The prefix
			// match is case-sensitive, and a null element ID throws NullPointerException here.
			type = "ESS";
			if (elementID.startsWith("DS6000")) {
				type = "DS6000";
			}
			else if (elementID.startsWith("DS8000")) {
				type = "DS8000";
			}
			map.put("deviceElementID", elementID);
			map.put("deviceDeviceName", serverConfig.getDeviceName());
			map.put("type", type);
			map.put("vendor", serverConfig.getManufacturer());
			map.put("serverConfigName",  serverConfig.getServerConfigName());
		}

		// Builds the nested maps depth first; each sub-result adds its own device keys and its own
		// "serverMappings".
		List<Map<String, Object>> serverMaps = new ArrayList<Map<String,Object>>();
		if (getTheResults() != null) {
			for (ServerMappingResult smr : getTheResults()) {
				serverMaps.add(smr.buildJSONMap());
			}
		}

		// The "serverMappings" key is left out entirely when there are no sub-results, rather than
		// written as an empty list.
		if (!serverMaps.isEmpty()) {
			map.put("serverMappings", serverMaps);
		}
		return map;
	}

}
