package com.ibm.csm.server.hw.svc;

import com.ibm.csm.server.CSMConfiguration;

import java.io.File;

/**
 * Static accessors for the SSH settings used to reach SVC clusters. Each value is read from
 * CSMConfiguration on every call, so a changed property is seen on the next call, and the matching
 * constant below is supplied as the fallback.
 */
public class SVCConfiguration {

    /**
     * The configuration property whose value should be used as the path to the private key to use when signing SSH requests
     */
    private static final String SSH_PRIVATE_KEY_FILE_PROPERTY = "svc.ssh.privateKey.file";
    /**
     * The default value to use for the location of the SSH private key
     */
    private static final String DEFAULT_SSH_PRIVATE_KEY_FILE = "etc" + File.separator + "tpcr.pem";
    /**
     * The configuration property whose value should be used as the password to the SSH private key
     */
    private static final String SSH_PRIVATE_KEY_PASSWORD_PROPERTY = "svc.ssh.privateKey.password";
    /**
     * The default password to the SSH private key
     */
    private static final String DEFAULT_SSH_PRIVATE_KEY_PASSWORD = "<ssh-private-key-password>";
    /**
     * The configuration property whose value should be used as the path to the public key to register with the SVC clusters
     */
    private static final String SSH_PUBLIC_KEY_FILE_PROPERTY = "svc.ssh.publicKey.file";
    /**
     * The default location of the public key
     */
    private static final String DEFAULT_SSH_PUBLIC_KEY_FILE = "etc" + File.separator + "public.key";
    /**
     * The configuration property that holds the ID that the public key should use to register on the SVC cluster
     */
    private static final String REGISTERED_SSH_KEY_ID = "svc.ssh.key.RegisteredID";
    /**
     * The default ID to use when registering on the SVC cluster
     */
    private static final String DEFAULT_REGISTERED_SSH_KEY_ID = "tpcr";

    /**
     * Gets the configured path to the private key file for SSH authentication
     * @return  The configured private key file path
     */
    public static String getPrivateKeyFile() {
        return CSMConfiguration.get(SSH_PRIVATE_KEY_FILE_PROPERTY, DEFAULT_SSH_PRIVATE_KEY_FILE);
    }

    /**
     * Gets the configured password for the private key file for SSH authentication
     * @return  The configured private key password
     */
    public static char[] getPrivateKeyPassword() {
        // The configured or default password comes back as a new char array on each call, so a
        // caller may clear its copy without touching the stored value.
        String password = CSMConfiguration.get(SSH_PRIVATE_KEY_PASSWORD_PROPERTY, DEFAULT_SSH_PRIVATE_KEY_PASSWORD);
        // Kept so that a null from the configuration lookup gives a null array rather than a
        // NullPointerException from toCharArray.
        if (password == null) {
            return null;
        }

        return password.toCharArray();
    }

    /**
     * Gets the ID that should be used to register the public key on the SVC cluster
     * @return  The ID for SSH public key registration
     */
    public static String getKeyID() {
        return CSMConfiguration.get(REGISTERED_SSH_KEY_ID, DEFAULT_REGISTERED_SSH_KEY_ID);
    }

    /**
     * Gets the configured path to the public key file for SSH authentication
     * @return  The configured public key file path
     */
    public static String getPublicKeyFile() {
        return CSMConfiguration.get(SSH_PUBLIC_KEY_FILE_PROPERTY, DEFAULT_SSH_PUBLIC_KEY_FILE);
    }
}
