/*
 * Holds a z/OS association that names a sysplex, a system or nothing. Each factory builds an
 * instance through a constructor, which leaves the type NONE, and then calls one private setter.
 * That setter sets the type and clears the other name, so at most one name is non-null. toString,
 * equals and hashCode all read the same three fields.
 */
package com.ibm.csm.common.options;

/**
 * <p>Subclass of Options that defines a zOS option.</p>
 *
 */
public class ZOSSysplexOrSystemName extends Options {

	public static final String OPTION_NAME = "ZOSSysplexOrSystemName";
	public static final String SYSPLEX = "SYSPLEX";
	public static final String SYSTEM = "SYSTEM";
	public static final String NO_ASSOCIATION = "NoAssociation";
	private static final long serialVersionUID = 1L;
	private String sysplexName = null;
	private String systemName = null;
	private NameType type = NameType.NONE;

	/**
	 * Shared instance with type NONE and both names null, built without a sequence name.
	 */
	public static ZOSSysplexOrSystemName NONE = new ZOSSysplexOrSystemName();
	
	public static ZOSSysplexOrSystemName ZOSSysplexName(String sysplexName) {
		ZOSSysplexOrSystemName name = new ZOSSysplexOrSystemName();
		name.setSysplexName(sysplexName);
		return name;
	}
	
	public static ZOSSysplexOrSystemName ZOSSystemName(String systemName) {
		ZOSSysplexOrSystemName name = new ZOSSysplexOrSystemName();
		name.setSystemName(systemName);
		return name;
	}

	/** The sysplex association of one sequence of the session. */
	public static ZOSSysplexOrSystemName ZOSSysplexName(String sysplexName, String sequenceName) {
		// The public sequence constructor alone gives type NONE; the setter call then switches it
		// to SYSPLEX.
		ZOSSysplexOrSystemName name = new ZOSSysplexOrSystemName(sequenceName);
		name.setSysplexName(sysplexName);
		return name;
	}

	/** The system association of one sequence of the session. */
	public static ZOSSysplexOrSystemName ZOSSystemName(String systemName, String sequenceName) {
		ZOSSysplexOrSystemName name = new ZOSSysplexOrSystemName(sequenceName);
		name.setSystemName(systemName);
		return name;
	}

	/** No association, for one sequence of the session. */
	public ZOSSysplexOrSystemName(String sequenceName) {
		super(OPTION_NAME, sequenceName);
	}

	private ZOSSysplexOrSystemName() {
		super(OPTION_NAME);
	}
	
	@Override
	public OptionsValidity validateOptions() {
		return null;
	}

	private void setSysplexName(String sysplexName) {
		// Clearing systemName keeps isSysplex and isSystem exclusive and lets toString show only
		// this name.
		this.type = NameType.SYSPLEX;
		this.sysplexName = sysplexName;
		this.systemName = null;
	}

	private void setSystemName(String systemName) {
		this.type = NameType.SYSTEM;
		this.systemName = systemName;
		this.sysplexName = null;
	}
	
	public String getSysplexName() {
		return sysplexName; 
	}
	
	public String getSystemName() {
		return systemName; 
	}
	
	public boolean isSysplex() {
		return type == NameType.SYSPLEX;
	}
	
	public boolean isSystem() {
		return type == NameType.SYSTEM;
	}
		
	private enum NameType{SYSPLEX, SYSTEM, NONE};

	public String toString() {
		// Shows the sysplex name if set, else the system name, else "null"; for example,
		// ZOSSystemName("SYS1") prints "ZOS_ASSOCIATION[SYSTEM:SYS1]".
		return "ZOS_ASSOCIATION[" + type + ":" + (sysplexName != null ? sysplexName : (systemName != null ? systemName : "null"))+"]";
	}

	@Override
	public int hashCode() {
		// Folds both names and the type with factor 31, counting null as 0. These are the fields
		// equals compares, so equal objects hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((sysplexName == null) ? 0 : sysplexName.hashCode());
		result = prime * result
				+ ((systemName == null) ? 0 : systemName.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals one of this class.
		if (getClass() != obj.getClass())
			return false;
		ZOSSysplexOrSystemName other = (ZOSSysplexOrSystemName) obj;
		if (sysplexName == null) {
			if (other.sysplexName != null)
				return false;
		} else if (!sysplexName.equals(other.sysplexName))
			return false;
		if (systemName == null) {
			if (other.systemName != null)
				return false;
		} else if (!systemName.equals(other.systemName))
			return false;
		if (type != other.type)
			return false;
		return true;
	}
}
