package com.ibm.csm.server.security;

import com.ibm.csm.common.communication.AuthenticationParcel;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * This class is a LoginModule CallbackHandler that accepts an {@link AuthenticationParcel} and
 * supplies the credentials to the LoginModule.
 */
public class AuthenticationParcelCallbackHandler implements CallbackHandler
{
	private AuthenticationParcel _authParcel = null;
	
	/**
	 * Constructor
	 * @param authParcel The AuthenticationParcel that holds the credentials to return to the LoginModule.
	 */
	public AuthenticationParcelCallbackHandler( AuthenticationParcel authParcel )
	{
		// The parcel is not checked for null here; handle() calls it for every name, password or
		// certificate callback.
		_authParcel  = authParcel;
	}
	
	/**
	 * Supplies credentials to the LoginModule.
	 * @param callbacks The array of Callbacks to handle.
	 * @throws IOException
	 * @throws UnsupportedCallbackException Thrown when a Callback is supplied that this class does not support.
	 */
	public void handle( Callback[] callbacks ) throws IOException, UnsupportedCallbackException
	{
		// A null array is accepted and leaves nothing set.
		if( callbacks == null )
			return;
					
		// Callbacks are filled in array order, so those before an unsupported one are already set
		// when the exception is thrown.
		for( int loop = 0; loop < callbacks.length; loop++ )
		{
			if( callbacks[loop] instanceof NameCallback )
			{
				NameCallback nameCallback = (NameCallback) callbacks[loop];
				nameCallback.setName( _authParcel.getUsername() );
			}
			else if( callbacks[loop] instanceof PasswordCallback )
			{
				PasswordCallback passwordCallback = (PasswordCallback) callbacks[loop];
				String password = _authParcel.getPassword();
				
				// A missing password becomes an empty char array, so the callback gets a value
				// rather than a null.
				if( password == null )
					password = "";
				
				passwordCallback.setPassword( password.toCharArray() );
			}
			else if( callbacks[loop] instanceof CertificateCallback )
			{
				// This will be callback object that will hold the certificate (if available)
				CertificateCallback certCallback = (CertificateCallback) callbacks[loop];
				
				// Without a certificate the callback is left untouched, so its getter keeps
				// returning null.
				if( _authParcel.hasCertificate() )
				{
					certCallback.setCertificate(_authParcel.getCertificate() );
				}
			}
			else
				throw new UnsupportedCallbackException( callbacks[loop] );
		}
	}
}
