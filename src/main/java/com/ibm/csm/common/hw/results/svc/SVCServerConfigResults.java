package com.ibm.csm.common.hw.results.svc;

import com.ibm.csm.common.hw.base.ServerConfig;
import com.ibm.csm.common.hw.base.svc.SVCServerConfig;
import com.ibm.csm.common.hw.results.ServerConfigResults;

/**
 * This class represents the results instance for the SVC space efficient support of the Server Config Results object that contain SVCServerConfig objects.
 */
public class SVCServerConfigResults extends ServerConfigResults {
	/** The generated serialVersionUID */
	private static final long serialVersionUID = 167462457578460001l;

	/**
	 * <p>Constructs a default SVCServerConfigResults instance.</p>
	 */
	public SVCServerConfigResults() {
		super();
	}

	/**
	 * <p>Constructs a default SVCServerConfigResults instance containing the passed in SVCServerConfig objects.</p>
	 * @param config - the SVCServerConfig objects to be contained in the ServerConfigResults instance, this can be null or empty
	 */
	public SVCServerConfigResults(final SVCServerConfig[] config) {
		// A null array is swapped for an empty one before reaching the superclass, so the stored
		// configs are never null when built through this constructor.
		super(SVCServerConfigResults.checkServerConfig(config));
	}

	/**
	 * <p>Constructs a default SVCServerConfigResults instance containing the message key and inserts.</p>
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public SVCServerConfigResults(final String msgKey, final String[] inserts) {
		super(msgKey, inserts);
	}

	/**
	 * <p>Constructs a default SVCServerConfigResults instance containing the passed in SVCServerConfig objects and the message key and inserts.</p>
	 * @param config - the SVCServerConfig objects to be contained in the ServerConfigResults instance, this can be null or empty
	 * @param msgKey - the key representing a unique translated message
	 * @param inserts - the inserts needed to fill in the message
	 */
	public SVCServerConfigResults(final SVCServerConfig[] config, final String msgKey, final String[] inserts) {
		// Same null-to-empty rule as the array-only constructor, applied before the message key
		// and inserts are stored.
		super(SVCServerConfigResults.checkServerConfig(config), msgKey, inserts);
	}

	/**
	 * <p>This method will check the passed in SVCServerConfig objects for no value.</p>
	 * @param scs - the SVCServerConfig objects to check
	 * @return the passed in value or an empty array, will never return a null
	 */
	private final static SVCServerConfig[] checkServerConfig(final SVCServerConfig[] scs) {
		if (scs == null) {
			// A fresh zero-length array is returned on each call, so callers never share one
			// instance.
			return new SVCServerConfig[0];
		} else {
			return scs;
		}
	}

	/**
	 * <p>This method will return the SVCServerConfig objects contained in this instance.</p>
	 * @return the SVCServerConfig objects contained in this instance
	 */
	@Override
	public SVCServerConfig[] getSpecificServerConfig() {
		// Get all the ServerConfig instances
		final ServerConfig[] serverConfig = super.getServerConfig();

		// Now get the respective data from the ServerConfig object
		SVCServerConfig[] sConfig;
		// The superclass result is checked for null because the no-argument constructor passes no
		// array through checkServerConfig.
		if (serverConfig == null) {
			 // No data available to look up
			sConfig = new SVCServerConfig[0];
		} else {
			/*
			 *  The ServerConfig array should just have more specific instances
			 *  of a given implemented server config object, either all successful
			 *  SVCServerConfig objects or all failed with a CommandResult
			 *  and none with messages.
			 *  Therefore, a straight up cast should be fine, regardless if it
			 *  is its extended type or CommandResult subclass.
			 */
			sConfig = (SVCServerConfig[]) serverConfig;
		}
		// The result is never null; with no stored configs it is a zero-length array.
		return sConfig;
	}

}
