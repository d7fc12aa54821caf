package com.ibm.csm.common.communication;

import java.security.cert.Certificate;

/**
 * Contains the authentication information for logging into a server,
 * given as user name and password, a token or a certificate.
 */
public class AuthenticationParcel extends BaseParcel {

    private static final long serialVersionUID = 1;
    private String username;
    private String password;
    private String token;
    private Certificate certificate = null;

    /**
     * Default parcel constructor supplied with a username and password
     * @param theUsername The username entered from the user
     * @param thePassword The password entered from the user
     */
    public AuthenticationParcel(String theUsername, String thePassword) {
        this.username = theUsername;
        this.password = thePassword;
    }

    /**
     * Authenticate using a token.
     * @param theToken The token to be used.
     */
    public AuthenticationParcel(String theToken) {
        // Only the token is set; user name, password and certificate stay null, so getTraceInfo
        // shows "Authentication: null".
        this.token = theToken;
    }

    /**
     * Authenticate using a certificate.
     * @param certificate Holds username and other authentication information.
     */
    public AuthenticationParcel(Certificate certificate) {
        // Only the certificate is set; user name, password and token stay null, so
        // hasCertificate() is the way to tell this form apart.
        this.certificate = certificate;
    }

    /**
     * Get the token for token based authentication.
     * @return The token.
     */
    public String getToken() {
        return this.token;
    }
    
    /**
     * Determine if this parcel was initialized with a certificate.
     * @return True if a certificate is included.
     */
    public boolean hasCertificate() {
        // True only for the certificate constructor; the other two never set the certificate.
        if ( this.certificate != null ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * If used with a certificate based authentication, provides that
     * certificate.
     * @return The certificate passed to this parcel upon creation.
     */
    public Certificate getCertificate() {
        return this.certificate;
    }
    
    /**
     * Gets the password
     * 
     * @return The password
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * Gets the name of the user
     * 
     * @return The username
     */
    public String getUsername() {
        return this.username;
    }
    
    /**
     * Shows only the user name, never the password or token, so trace output does not carry the
     * secret.
     */
    public String getTraceInfo() {
        return "Authentication: " + this.username;
    }
}
