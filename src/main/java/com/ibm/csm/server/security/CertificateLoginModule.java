/*
 * Authenticates a login by a client certificate. The base login passes the one CertificateCallback
 * to the handler, then checkCredentials checks the certificate it received against a
 * CertificateVerifier built in localInitialize. The alias returned by that check becomes the user
 * name when the base commit creates a trusted client principal with no groups.
 */
package com.ibm.csm.server.security;

import com.ibm.csm.auth.CertificateVerifier;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.server.CSMConfiguration;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;

import javax.security.auth.callback.Callback;
import javax.security.auth.login.LoginException;

/**
 * CSM Server implementation of a LoginModule that accepts a certificate as a credential.
 */
public class CertificateLoginModule extends LoginModule
{
	private CertificateVerifier certVerifier = null;

	private static final String KEYSTORE = "keystore";
	private static final String KEYSTORE_PASSWORD = "password";

	/**
	 * The same array is handed to the CallbackHandler and read back in checkCredentials, so index
	 * 0 must stay the CertificateCallback.
	 */
	private Callback[] callbacks = new Callback[] { new CertificateCallback() };
	private String certificateAlias = null;

	protected boolean checkCredentials() throws LoginException
	{
		CertificateCallback certCallback = (CertificateCallback) callbacks[0];

		Certificate cert = certCallback.getCertificate();
		// With no certificate this returns false, and the base login then throws "Login failed".
		if( cert == null )
			return false;

		try
		{
			// The alias from validation is kept for getUsername, which commit calls after a
			// successful login.
			certificateAlias = certVerifier.validate(cert);
			return true;
		}
		catch (GeneralSecurityException e)
		{
			throw new LoginException("Invalid certificate provided");
		}
	}

	protected Callback[] getCallbacks()
	{
		return callbacks;
	}

	protected String getUsername()
	{
		return certificateAlias;
	}

	/* Sets up the certificate verifier; module options override the configured trust store and password */
	protected final void localInitialize()
	{
		// Configured values are defaults that the "keystore" and "password" module options replace
		// when present.
		String keystore = CSMConfiguration.get( "communications.authStore", "etc/csmTrustedClients.jks" );
		String password = CSMConfiguration.get( "communications.authStorePwd", "password" );

		String value = (String) options.get(KEYSTORE);
		if (value != null)
		{
			keystore = value;
		}
		value = (String) options.get(KEYSTORE_PASSWORD);
		if (value != null)
		{
			password = value;
		}

		certVerifier = new CertificateVerifier( keystore, password );
	}

	protected CSMGroupPrincipal[] getGroupsForUser(String user) throws LoginException
	{
		// Certificate logins carry no groups.
		return null;
	}

	protected int getPrincipalTypeToCreate()
	{
		// The base commit maps 2 to a CSMTrustedClientPrincipal.
		return 2;
	}
}
