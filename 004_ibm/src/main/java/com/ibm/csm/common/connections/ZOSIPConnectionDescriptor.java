package com.ibm.csm.common.connections;

import com.ibm.csm.common.results.ConnectionResult;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>ZOSIPConnectionDescriptor</b> a ZOS TCPIP connection 
 * descriptor.
 */
public class ZOSIPConnectionDescriptor extends ZOSConnectionDescriptor {
    
    private static final long serialVersionUID = 1L;

    // The connection type
    public static final String TYPE_ZOS = "ZOS_IP";
    public static final String TYPE_ZTPF = "ZTPF_IP";
    
    /**
     * ZOS IP storage connection name for easier access. 
     */
    public static final String ZOS_IP_STORAGE_CONNECTION_NAME = "ZOS:UNIQUENAME";
    /**
     * ZOS IP connection name without the UNIQUENAME portion.
     */
    private static final String ZOS_IP_CONNECTION_SHORT_HEADER = "ZOS:";
    
    private static final int MAX_USERNAME_LENGTH = 8; // at most 8 characters.
    private static final int MAX_PASSWORD_LENGTH = 2048; // at most 2048 characters.
    
    private static final String PASSWORD_REGEX = "[^%<>]{1,100}";    
    private static final String USERNAME_REGEX = "[^%<>\\s]{1,8}";
    private static final Pattern USERNAME_PATTERN = Pattern.compile(USERNAME_REGEX);
    
    private String systemName = null;
    private String sysplexName = null;
    
    /**
     * This only affects what getDisplayType returns. getTypeName stays TYPE_ZOS even when this is
     * set to TYPE_ZTPF.
     */
    private String displayType = TYPE_ZOS;

    /**
     * Default constructor
     */
    public ZOSIPConnectionDescriptor() {
    }

    /**
     * Constructor.
     * @param address the server address.
     */
    public ZOSIPConnectionDescriptor(InetSocketAddress address) {
        super(address);
    }

    /**
     * Constructor.
     * @param address the server address.
     * @param authentication The authentication credentials.
     */
    public ZOSIPConnectionDescriptor(InetSocketAddress address, PasswordAuthentication authentication) {
        super(address, authentication, null);
    }

    /**
     * Copy constructor.
     * @param descriptor the descriptor to copy cannot be null.
     */
    public ZOSIPConnectionDescriptor(ConnectionDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    public String getTypeName() {
        return TYPE_ZOS;
    }

    /**
     * The type is fixed as TYPE_ZOS by getTypeName, so this setter deliberately ignores its
     * argument.
     */
    @Override
    public void setType(String type) {
        // Type cannot be changed do nothing
    }

    @Override
    public boolean supportsDeactivation() {
        return true;
    }

    @Override
    public String getNameAsStorageConnection() {
        // Produces "ZOS:" followed by the host representation. It is not the literal
        // ZOS_IP_STORAGE_CONNECTION_NAME.
        return ZOS_IP_CONNECTION_SHORT_HEADER + getConnectionHostnameRepresentation();
    }

    /**
     * Make sure that username and password are valid.
     */
    @Override
    public ConnectionResult validateAuthenticationInfo() {
        
    	// A missing credential reports the username error, the same message as a username that
    	// fails the pattern.
    	PasswordAuthentication pa = getAuthentication();
    	
    	if(pa == null) {
            return new ConnectionResult("IWNR7040E", new String[]{String.valueOf(MAX_USERNAME_LENGTH)});
        }
    	
    	String password = new String(pa.getPassword());
    	String user = pa.getUserName();
    	
    	// Both values are URL-decoded before validation, so the limits apply to the decoded text.
    	// For example, "a%20b" is checked as the four characters "a b".
    	try {
    		password = URLDecoder.decode(new String(pa.getPassword()), "UTF-8");
    		user = URLDecoder.decode(new String(pa.getUserName()), "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		// Unlikely but UTF-8 is always supported.
    		// The values are taken as they are in this case.
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    		return new ConnectionResult("IWNR7051E", new String[]{getNameAsStorageConnection()});
    	}
    	
    	// The username must be 1 to 8 characters with no '%', '<', '>' or whitespace, so an empty
    	// name is rejected here.
    	Matcher unMatcher = USERNAME_PATTERN.matcher(user);
    	
        if (! unMatcher.matches()) {
            return new ConnectionResult("IWNR7040E", new String[]{String.valueOf(MAX_USERNAME_LENGTH)});
        }
        // Only the password length is checked, 1 to 2048 characters. PASSWORD_REGEX is not
        // applied.
        if (password.length() > MAX_PASSWORD_LENGTH || ( password.length() < 1)) {
            return new ConnectionResult("IWNR7041E", new String[]{String.valueOf(MAX_PASSWORD_LENGTH)});
        }
        
        // The decoded values replace the originals only after both checks pass, so a failed
        // validation leaves the stored credential unchanged.
        pa.setUserName(user);
        pa.setPassword(password.toCharArray());
        setAuthentication(pa);
        return new ConnectionResult();
        
    }

	@Override
	public String getSystemName() {
		return systemName;
	}

	@Override
	public String getSysplexName() {
		return sysplexName;
	}
	
	/**
	 * Sets the system name
	 * @param systemName the name of the system.
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	/**
	 * Sets the sysplex name
	 * @param sysplexName System plex name
	 */
	public void setSysplexName(String sysplexName) {
		this.sysplexName = sysplexName;
	}
	
	/**
	 * checks the string for \n (new Line)
	 * @param str the string to check
	 * @return true in case the string contains \n
	 */
	public static boolean containsNewLine(char[] str) {
		String s = String.valueOf(str);
		return s.contains("\n");
	}
	
    @Override
    public String getDisplayType() {
    	return displayType;
    }
    
    /**
     * Sets the display type
     * @param type the temporary display type
     */
    public void setDisplayType(String type) {
    	this.displayType = type;
    }
}
