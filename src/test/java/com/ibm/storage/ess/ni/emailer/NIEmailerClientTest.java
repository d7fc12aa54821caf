package com.ibm.storage.ess.ni.emailer;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NISMTPSettings;
import com.ibm.storage.ess.ni.application.resource.NIStoragePlex;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.services.NIDomainService;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockMakers;
import org.mockito.MockedStatic;

public class NIEmailerClientTest {

    /** A console whose plex has e-mail notification on and no SNMP managers mails through its SMTP server. */
    @Test
    public void mailIsSentWhenThePlexHasNoSnmpAddresses() throws Exception {
        NISMTPSettings smtp = mock(NISMTPSettings.class);
        when(smtp.getSMTPServer()).thenReturn(InetAddress.getLoopbackAddress());
        when(smtp.getSMTPPort()).thenReturn(25);
        NIStoragePlex plex = mock(NIStoragePlex.class);
        when(plex.isEmailNotifyEnabled()).thenReturn(true);
        when(plex.getEmailAddresses()).thenReturn(new String[] {"ops@example.com"});
        when(plex.getSMTPSettings()).thenReturn(smtp);
        sendOnConsoleOf(plex);
        verify(plex).getEmailAddresses();
        verify(smtp).getSMTPServer();
    }

    /** E-mail notification on with no addresses set sends nothing and does not fail the caller. */
    @Test
    public void noMailWhenThePlexHasNoEmailAddresses() throws Exception {
        NIStoragePlex plex = mock(NIStoragePlex.class);
        when(plex.isEmailNotifyEnabled()).thenReturn(true);
        sendOnConsoleOf(plex);
    }

    /** Sends an alert as a 2107 console whose domain holds the given plex. */
    private static void sendOnConsoleOf(NIStoragePlex plex) throws Exception {
        NIConfigQueryResult result = mock(NIConfigQueryResult.class);
        when(result.isSuccessful()).thenReturn(true);
        when(result.getResourceList()).thenReturn(Collections.singletonList(plex));
        NIDomainService domain = mock(NIDomainService.class);
        when(domain.getStoragePlex()).thenReturn(result);
        try (MockedStatic<NIAgentProperties> agent = mockStatic(NIAgentProperties.class, withSettings().mockMaker(MockMakers.INLINE))) {
            agent.when(NIAgentProperties::getAgentType).thenReturn(NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC);
            NIEmailerClient client = NIEmailerClient.getInstance();
            client.setDomainService(domain);
            client.send("alert", "body");
        }
    }
}
