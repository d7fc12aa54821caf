package com.ibm.storage.ess.ni.command.extensions;

import static org.junit.Assert.assertEquals;

import com.ibm.storage.ess.ni.application.resource.NIPeerConfigurationElement;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.services.NIInitialConfigurationService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The command agent runs a client's command on its service and always sends an answer back, also
 * when the service fails, so the client does not wait for the time-out.
 */
public class NICommandTest
{
	@Test
	public void failedRemovePeerIsAnswered() throws Exception
	{
		// The peer argument is null. The proxy throws whatever it is given.
		NICommand command = new NICommand(NIInitialConfigurationService.class.getMethod("removePeer",
			NIPeerConfigurationElement.class), new Object[] { null });
		// Every call on this service throws NIUnavailableServerException.
		Object service = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { NIInitialConfigurationService.class }, (proxy, method, args) -> {
				throw new NIUnavailableServerException();
			});
		List<NICommand> sent = new ArrayList<>();
		command.execute(serviceClass -> service, answer -> sent.add(answer));
		// Exactly one answer is sent: the failure is answered rather than thrown away.
		assertEquals(1, sent.size());
	}
}
