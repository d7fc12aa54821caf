package com.ibm.csm.server.security;

import java.security.cert.Certificate;

import javax.security.auth.callback.Callback;

/**
 * Callback class that the CallbackHandler fills in with the client certificate
 * before it is passed back to the LoginModule.
 */
public class CertificateCallback implements Callback
{
	/**
	 * Stays null until the handler sets it, and remains null when the parcel has no certificate.
	 */
	private Certificate certificate = null;

	public void setCertificate( Certificate cert )
	{
		this.certificate = cert;
	}

	public Certificate getCertificate()
	{
		return certificate;
	}
}
