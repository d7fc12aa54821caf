/*
 * Wraps one cluster's attribute map and reads each attribute by a fixed lower-case key. All
 * getters except getBandwidth return the stored string unchanged, or null when the key is absent.
 * The map passed in is kept by reference, so later changes to it show through every getter.
 */
package com.ibm.svc.cli.api.config;

import java.util.HashMap;
import java.util.Map;

public class Cluster {
	
	/**
	 * Values a caller can compare with getLocation; getLocation itself returns the raw map value
	 * and never maps it onto these constants.
	 */
	public final static String LOCATION_UNDEFINED = "";
	public final static String LOCATION_LOCAL = "local";
	public final static String LOCATION_REMOTE = "remote";
	
	/**
	 * Keys are lower-cased once at class load, for example "cluster_IP_address" becomes
	 * "cluster_ip_address", so the supplied map must use all-lower-case keys for the lookups to
	 * match.
	 */
	private static final String ID =
					"id".toLowerCase();
	private static final String NAME =
					"name".toLowerCase();
	private static final String LOCATION =
					"location".toLowerCase();
	private static final String PARTNERSHIP =
					"partnership".toLowerCase();
	private static final String BANDWIDTH =
					"bandwidth".toLowerCase();
	private static final String CLUSTER_IP_ADDRESS =
					"cluster_IP_address".toLowerCase();
	private static final String CLUSTER_SERVICE_IP_ADDRESS =
				"cluster_service_IP_address".toLowerCase();
	private static final String CLUSTER_IP_ADDRESS_6 =
				"cluster_IP_address_6".toLowerCase();
	private static final String CLUSTER_SERVICE_IP_ADDRESS_6 =
					"cluster_service_IP_address_6".toLowerCase();
	private static final String ID_ALIAS =
				"id_alias".toLowerCase();
	
	/**
	 * Comparison values for getPartnership, which returns the raw string unchanged.
	 */
	public final static String PARTNERSHIP_FULLY_CONFIGURED =
					"fully_configured".toLowerCase();
	public final static String PARTNERSHIP_PARTIALLY_CONFIGURED =
					"partially_configured".toLowerCase();
	
	private Map<String, String> valueMap;
	
	/**
	 * A null map is replaced by an empty one, so every getter returns null, or 0 for bandwidth,
	 * instead of failing.
	 */
	public Cluster(Map<String, String> v) {
		valueMap = v;
		if (valueMap == null)
			valueMap = new HashMap<String, String>();
	}
	
	public String getId() {
		return valueMap.get(ID);
	}
	
	/**
	 * A missing or non-numeric value makes parseInt throw, which is caught, so the result is 0;
	 * for example "200" gives 200 and "abc" gives 0.
	 */
	public int getBandwidth() {
		int b = 0;
		try {
			String st = valueMap.get(BANDWIDTH);
			b = Integer.parseInt(st);
		} catch (Throwable t) {
			b = 0;
		}
		return b;
	}
	
	public String getPartnership() {
		return valueMap.get(PARTNERSHIP);
	}
	
	public String getName() {
		return valueMap.get(NAME);
	}
	
	public String getLocation() {
		return valueMap.get(LOCATION);
	}
	
	public String getIpAddress() {
		return valueMap.get(CLUSTER_IP_ADDRESS);
	}
	
	public String getServiceAddress() {
		return valueMap.get(CLUSTER_SERVICE_IP_ADDRESS);
	}
	
	public String getIPv6Address() {
		return valueMap.get(CLUSTER_IP_ADDRESS_6);
	}
	
	public String getIPv6ServiceAddress() {
		return valueMap.get(CLUSTER_SERVICE_IP_ADDRESS_6);
	}
	
	public String getAlias() {
		return valueMap.get(ID_ALIAS);
	}
}
