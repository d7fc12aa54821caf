/*
 * Describes a z/OS connection reached over IP, holding its own system and sysplex names for the
 * parent's association checks. validateAuthenticationInfo checks the stored credentials in order:
 * presence, then user name, then password. It stops at the first failure and returns a
 * ConnectionResult with a message code and the relevant maximum length; an empty result means
 * every check passed.
 */
package com.ibm.csm.common.connections;

import com.ibm.csm.common.results.ConnectionResult;

import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZOSIPConnectionDescriptor extends ZOSConnectionDescriptor{

	private static final long serialVersionUID = 0x1L;
	public static final String TYPE = "ZOS_IP";
	public static final String ZOS_IP_STORAGE_CONNECTION_NAME = "ZOS:UNIQUENAME"; //$NON-NLS-1$
	
	private static final String ZOS_IP_CONNECTION_SHORT_HEADER = "ZOS:";
	
	private static final int MAX_USERNAME_LENGTH = 8;
	private static final int MAX_PASSWORD_LENGTH = 8;
	
    /**
     * Allows 1 to 8 characters other than %, < and >; unlike the user-name rule, whitespace is
     * accepted.
     */
    private static final String PASSWORD_REGEX = "[^%<>]{1,8}";
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(PASSWORD_REGEX);
    
    private static final String USERNAME_REGEX = "[^%<>\\s]{1,8}";
    private static final Pattern USERNAME_PATTERN = Pattern.compile(USERNAME_REGEX);

	private String systemName = null;
	private String sysplexName = null;
	
	public ZOSIPConnectionDescriptor() {
		super();
	}
	
    public ZOSIPConnectionDescriptor(InetSocketAddress address) {
        super(address);
    }

    public ZOSIPConnectionDescriptor(InetSocketAddress address, PasswordAuthentication auth) {
        super(address, auth, null);
    }

	@Override
	public String getTypeName() {
		return TYPE;
	}

	@Override
	public void setType(String type) {
		
	}

	@Override
	public boolean supportsDeactivation() {
		return true;
	}
	
	@Override
	public String getNameAsStorageConnection() {
		// For a hostname representation of host1, the storage name is ZOS:host1.
		return ZOS_IP_CONNECTION_SHORT_HEADER + getConnectionHostnameRepresentation();
	}
	
	@Override
	public ConnectionResult validateAuthenticationInfo() {
		
		PasswordAuthentication pa = getAuthentication();
		
		// Missing credentials report the user-name message code rather than a separate one.
		if(pa == null) {
			return new ConnectionResult("IWNR7040E", new String[]{String.valueOf(MAX_USERNAME_LENGTH)});	
		}
		
		// matches() must cover the whole name, so operator1 (9 characters) or op 1 (contains a
		// space) is rejected.
		Matcher unMatcher = USERNAME_PATTERN.matcher(pa.getUserName());
		if(!unMatcher.matches()) {
			return new ConnectionResult("IWNR7040E", new String[]{String.valueOf(MAX_USERNAME_LENGTH)});			
		}
		
		// The password char array is turned into a String so the regex can test it; abc% fails
		// because of the %.
		Matcher pwMatcher = PASSWORD_PATTERN.matcher(new String(pa.getPassword()));
		if(!pwMatcher.matches()) {
			return new ConnectionResult("IWNR7041E", new String[]{String.valueOf(MAX_PASSWORD_LENGTH)});			
		}	
		return new ConnectionResult();
	
	}		
	
	
	
	public String getSystemName() {
		return systemName;
	}

	public String getSysplexName() {
		return sysplexName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public void setSysplexName(String sysplexName) {
		this.sysplexName = sysplexName;
	}

	
	
	
}
