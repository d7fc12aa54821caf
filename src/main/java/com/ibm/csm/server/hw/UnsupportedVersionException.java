package com.ibm.csm.server.hw;

/**
 * An exception that occurs when attempting to talk to a specific hardware version that is
 * not supported by CSM.
 */
public final class UnsupportedVersionException extends Exception {
	/**
	 * Fixed serial version for serialized instances of this exception.
	 */
	private static final long serialVersionUID = 2L;
	
	private String unsupportedVersion = null;
	private String supportedVersion = null;
	private String component = null;

	/**
	 * Constructor
	 */
	public UnsupportedVersionException(String component, String unsupportedVersion, String supportedVersion) {
		// Only the component and the rejected version appear in the message; the supported version
		// is available through its getter.
		super("The version of "+component+" is '"+unsupportedVersion+"' and is not a supported version.");
		this.unsupportedVersion = unsupportedVersion;
		this.supportedVersion = supportedVersion;
		this.component = component;
	}

	/**
	 * @return the unsupportedVersion
	 */
	public String getUnsupportedVersion() {
		return unsupportedVersion;
	}

	/**
	 * @return the supportedVersion
	 */
	public String getSupportedVersion() {
		return supportedVersion;
	}

	/**
	 * @return the component
	 */
	public String getComponent() {
		return component;
	}
	
}
