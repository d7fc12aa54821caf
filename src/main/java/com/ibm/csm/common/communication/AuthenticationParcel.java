package com.ibm.csm.common.communication;

import java.security.cert.Certificate;

/**
 * The Class AuthenticationParcel.
 */
public class AuthenticationParcel extends BaseParcel {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The username. */
    private String username;

    /** The password. */
    private String password;

    /** The token. */
    private String token;

    /** The SAF token. */
    private String safToken;

    /** The certificate. */
    private Certificate certificate = null;

    /** The facility. */
    private String facility;

    /**
     * The Enum CallerType.
     */
    public enum CallerType {

        /** Call from the GUI. */
        GUI_Caller,
        /** Call from Java code. */
        Java_Caller,
        /** Call from REST. */
        REST_Caller,
        /** Call from HA. */
        HA_Caller
    }

    /** This stores from which layer the AuthenticationParcel is coming from. GUI logins are different than REST, or Java code level, calls */
    private CallerType callertype = CallerType.Java_Caller;

    /**
     * Instantiates a new authentication parcel.
     *
     * @param username
     *            the username
     * @param password
     *            the password
     */
    public AuthenticationParcel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Instantiates a new authentication parcel.
     *
     * @param username
     *            the username
     * @param password
     *            the password
     * @param callertype
     *            the callertype
     */
    public AuthenticationParcel(String username, String password, CallerType callertype) {
        this.username = username;
        this.password = password;
        // Only this constructor changes the caller type. The others keep the default Java_Caller.
        this.callertype = callertype;
    }

    /**
     * Instantiates a new authentication parcel.
     *
     * @param token
     *            the token
     */
    public AuthenticationParcel(String token) {
        // A token parcel leaves username and password null.
        this.token = token;
    }

    /**
     * Constructor for SAF authentication parcel.
     *
     * @param username
     *            User name
     * @param safToken
     *            the SAF token
     * @param facility
     *            the facility
     */
    public AuthenticationParcel(String username, String safToken, String facility) {
        // The SAF constructor sets an empty password. The login rests on the SAF token and the
        // facility.
        this(username, "");
        this.facility = facility;
        this.safToken = safToken;
    }

    /**
     * Instantiates a new authentication parcel.
     *
     * @param certificate
     *            the certificate
     */
    public AuthenticationParcel(Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Gets the token.
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Checks for certificate.
     *
     * @return true, if successful
     */
    public boolean hasCertificate() {
        return certificate != null;
    }

    /**
     * Gets the certificate.
     *
     * @return the certificate
     */
    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.csm.common.communication.BaseParcel#getTraceInfo()
     */
    @Override
    public String getTraceInfo() {
        // The trace shows only the username and whether SAF is used. The password and tokens are
        // left out.
        return "Authentication: " + username + ". Using SAF: " + getIsUsingSAF();
    }

    /**
     * Sets the safToken.
     *
     * @param safToken
     *            the SAF token
     */
    public void setSAFToken(String safToken) {
        this.safToken = safToken;
    }

    /**
     * Returns the safToken.
     *
     * @return token
     */
    public String getSafToken() {
        return safToken;
    }

    /**
     * Returns true if authentication is using SAF.
     *
     * @return True if using SAF, false otherwise.
     */
    public boolean getIsUsingSAF() {
        // Both a null token and an empty token count as not using SAF.
        if (null == safToken) {
            return false;
        }
        else {
            // A token made only of whitespace still counts as using SAF.
            return !safToken.isEmpty();
        }
    }

    /**
     * Returns the facility.
     *
     * @return the facility
     */
    public String getFacility() {
        return facility;
    }

    /**
     * Sets the facility.
     *
     * @param facility
     *            the facility
     */
    public void setFacility(String facility) {
        this.facility = facility;
    }

    /**
     * Gets the callertype.
     *
     * @return the callertype
     */
    public CallerType getCallertype() {
        return callertype;
    }

    /**
     * Sets the callertype.
     *
     * @param callertype
     *            the callertype to set
     */
    public void setCallertype(CallerType callertype) {
        this.callertype = callertype;
    }

}
