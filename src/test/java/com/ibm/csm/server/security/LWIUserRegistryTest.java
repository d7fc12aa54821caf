package com.ibm.csm.server.security;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ibm.csm.server.Activator;
import com.ibm.lwi.security.interfaces.IAuthenticationService;
import com.ibm.lwi.security.interfaces.IAuthorizationService;

import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The platform's login module, as the platform's login makes a new one for each login.
 */
public class LWIUserRegistryTest {

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void aLaterLoginReleasesWhatTheModuleItReplacesHolds() throws Exception {
		BundleContext context = mock(BundleContext.class);
		ServiceReference authentication = mock(ServiceReference.class);
		ServiceReference authorization = mock(ServiceReference.class);
		when(context.getServiceReference(IAuthenticationService.class.getName())).thenReturn(authentication);
		when(context.getServiceReference(IAuthorizationService.class.getName())).thenReturn(authorization);
		when(context.getService(authentication)).thenReturn(mock(IAuthenticationService.class));
		when(context.getService(authorization)).thenReturn(mock(IAuthorizationService.class));
		new Activator().start(context);

		LWIUserRegistry first = new LWIUserRegistry();
		first.initialize(new Subject(), mock(CallbackHandler.class), new HashMap(), new HashMap());
		LWIUserRegistry second = new LWIUserRegistry();
		second.initialize(new Subject(), mock(CallbackHandler.class), new HashMap(), new HashMap());

		verify(context).removeServiceListener(first);
		verify(context).ungetService(authentication);
		verify(context).ungetService(authorization);
		verify(context, never()).removeServiceListener(second);
	}
}
