/*
 * Hashes strings with SHA-256 through one lazily created shared instance, and compares digests
 * with MessageDigest.isEqual. The first call to getSecurityEncoder builds the instance under the
 * class lock, and every later call returns that same object.
 */
package com.ibm.storage.ess.ni.security.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NISecurityEncoder {
	private static final Logger logger = NILoggerFactory.getLogger(NISecurityEncoder.class);
    private static final String algorithm = "SHA-256";
    /**
     * One digest object is shared by all encode calls, and digest() resets it after each hash,
     * which is why encode is synchronized.
     */
    private MessageDigest digestObject;
    private static NISecurityEncoder singleton = null;

    private NISecurityEncoder()
    {
        try
        {
            this.digestObject = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            // If SHA-256 is unavailable, the exception is only logged and digestObject stays null.
            logger.throwable(nsae);
        }
    }

    public static synchronized NISecurityEncoder getSecurityEncoder()
    {
        if (singleton == null)
        {
            singleton = new NISecurityEncoder();
        }

        return singleton;
    }
    
    public synchronized byte[] encode(String plaintext)
    {
		// The result is always 32 bytes, whatever the length of the input.
		return digestObject.digest(plaintext.getBytes());
    }

    public static boolean isEqual(byte[] a, byte[] rhs)
    {
        return MessageDigest.isEqual(a, rhs);
    }
}
