/*
 * Holds the descriptive fields of one SVC cluster and a collection of SVCIOGroup objects, and
 * answers lookups against that collection. Each lookup first calls hasIOGroupInformation, which
 * treats a null or empty collection as having no data. It then scans while holding a lock on the
 * collection object itself. Equality depends only on the ID alias.
 */
package com.ibm.csm.common.hw.base.svc;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SVCCluster implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	private String idAlias;
	private String id;
	private String codeLevel;
	private InetAddress address;
	/**
	 * Raw collection expected to hold SVCIOGroup elements, because the lookups cast every element
	 * they visit. It starts as an empty list, but setIOGroups may replace it with null.
	 */
	private Collection ioGroups = new ArrayList();

	/**
	 * Leaves every field null except ioGroups, which starts as an empty list.
	 */
	protected SVCCluster() { }
	
	public SVCCluster(String type, String name, String id, String idAlias, InetAddress address) {
		this.setType(type);
		this.setName(name);
		this.setID(id);
		this.setIDAlias(idAlias);
		this.setAddress(address);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getIDAlias() {
		return idAlias;
	}

	public void setIDAlias(String idAlias) {
		this.idAlias = idAlias;
	}

	public InetAddress getAddress() {
		return address;
	}

	public void setAddress(InetAddress address) {
		this.address = address;
	}

	public String getCodeLevel() {
		return codeLevel;
	}

	public void setCodeLevel(String codeLevel) {
		this.codeLevel = codeLevel;
	}

	public boolean hasIOGroupInformation() {
		if (ioGroups == null)
			return false;
		synchronized (this.ioGroups) {
			return !this.ioGroups.isEmpty();
		}
	}
	
	public Collection getIOGroups() {
		return ioGroups;
	}
	
	public boolean hasIOGroup(SVCIOGroup group) {
		if (!hasIOGroupInformation())
			return false;
		synchronized (this.ioGroups) {
			Iterator it = this.ioGroups.iterator();
			while (it.hasNext()) {
				SVCIOGroup ioGroup = (SVCIOGroup)it.next();
				if (ioGroup.equals(group)) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Returns the first group, in iteration order, whose name equals the argument ignoring case.
	 * It returns null for a null name, for no groups, or when nothing matches.
	 */
	public SVCIOGroup getIOGroupByName(String name) {
		if (!hasIOGroupInformation())
			return null;
		if (name == null)
			return null;
		synchronized (this.ioGroups) {
			Iterator it = this.ioGroups.iterator();
			while (it.hasNext()) {
				SVCIOGroup ioGroup = (SVCIOGroup)it.next();
				if (name.equalsIgnoreCase(ioGroup.getName())) {
					return ioGroup;
				}
			}
			return null;
		}
	}
	
	public SVCIOGroup getIOGroupByID(int id) {
		if (!hasIOGroupInformation())
			return null;
		synchronized (this.ioGroups) {
			Iterator it = this.ioGroups.iterator();
			while (it.hasNext()) {
				SVCIOGroup ioGroup = (SVCIOGroup)it.next();
				if (id == ioGroup.getID()) {
					return ioGroup;
				}
			}
			return null;
		}
	}
	
	/**
	 * Stores the caller's collection reference as given, so later changes the caller makes to that
	 * collection show through here.
	 */
	public void setIOGroups(Collection ioGroupCollection) {
		this.ioGroups = ioGroupCollection;
	}	
	
	public boolean equals ( Object element) {
		if (element == null)
			return false;
		if ( element instanceof SVCCluster ) {
			SVCCluster that = (SVCCluster) element;
			// Two clusters that both lack an alias count as equal, whatever their other fields
			// hold.
			if ( this.getIDAlias() == null && that.getIDAlias() == null ) {
				return true;
			} else if ( this.getIDAlias() != null && that.getIDAlias() != null ) {
				return this.getIDAlias().equalsIgnoreCase( that.getIDAlias() );
			}
		}
		return false;
    }
	
	/**
	 * A null alias hashes to 0. The hash ignores case, matching equals.
	 */
	public int hashCode() {
		if (this.getIDAlias() == null)
			return 0;
		String alias = this.getIDAlias();
		int h = 0;
		for (int i = 0; i < alias.length(); i++) {
			// Folding each char to upper case and then lower case mirrors how equalsIgnoreCase
			// compares chars, so aliases that are equal ignoring case get the same hash. For
			// example, "Ab" gives 31*97+98 = 3105, the same as "ab".
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(alias.charAt(i)));
		}
		return h;
	}
}
