package com.ibm.csm.common.results.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * An implementation of a Site for use in a resource Session.
 *
 */
public final class SessionSite implements Serializable {

	/**
	 * interent identifyer.
	 */
	public String name;
	public String[] roles;
	/**
	 * the names of the Locations contained by this site.
	 */
	public Hashtable<Integer, String> locations = new Hashtable<Integer, String>();

	private static final long serialVersionUID = 2;

	/**
	 * constructor.
	 * @param name of the Site.
	 */
	public SessionSite(String name, String[] roles) {
		super();
		setName(name);
		setRoles(roles);
	}
	/**
	 * constructor.
	 * @param name of the Site
	 * @param listOfLocations the locations
	 */
	public SessionSite(String name, String[] roles, Hashtable<Integer, String> listOfLocations) {
		super();
		setName(name);
		setRoles(roles);
		setLocations(listOfLocations);
	}
	/**
	 * return name of this Site.
	 * @return name of this Site.
	 */
	public String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}
	/**
	 * @return a String containing this Site's information.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("Role name: " + getName() + System.getProperty("line.separator"));

		return(sb.toString());
	}
	/**
	 * The given table replaces the current one; passing null makes getLocationNames throw.
	 */
	public void setLocations(Hashtable<Integer, String> listOfLocations) {
		this.locations = listOfLocations;
	}
	private void setRoles(String[] roles) {
		this.roles = roles;
	}
	public String[] getRoles() {
		return this.roles;
	}
	public Map<Integer, String> getLocationsMap() {
		return this.locations;
	}
	/**
	 * With no locations the site name itself is the single location. Order follows Hashtable
	 * iteration, not the index order.
	 */
	public String[] getLocationNames() {
		if (this.locations.size() == 0) {
			// e.g. a site "S1" with no locations gives {"S1"}.
			return new String[] {getName()};
		} else {
			ArrayList<Object> temp = new ArrayList<Object>(this.locations.size()); 
			for (Object location : locations.values()) {
			   temp.add(location);
			}
			return temp.toArray(new String[temp.size()]);
		}
	}
	/**
	 * Stores the location name under the given index; null names are ignored.
	 */
	public void setLocationName(int index, String value) {
		if (value != null)
			this.locations.put(new Integer(index), value);
	}
}
