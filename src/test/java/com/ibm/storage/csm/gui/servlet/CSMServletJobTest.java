package com.ibm.storage.csm.gui.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ibm.csm.server.CSMTestServer;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * The GUI's dispatcher against a running server: a login through the security filter lands on the
 * panel page, and a command of the dispatcher's map then comes back answered by the server.
 */
public class CSMServletJobTest {

    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private final HttpSession session = mock(HttpSession.class);

    private HttpServletRequest request(String method, String query, String body) throws Exception {
        HttpServletRequest req = mock(HttpServletRequest.class);
        final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes("UTF-8"));
        when(req.getMethod()).thenReturn(method);
        when(req.getQueryString()).thenReturn(query);
        when(req.getContentLength()).thenReturn(body.length());
        when(req.getInputStream()).thenReturn(new ServletInputStream() {
            public int read() { return in.read(); }
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener l) { }
        });
        when(req.getParameterNames()).thenReturn(Collections.<String>emptyEnumeration());
        when(req.getSession()).thenReturn(session);
        when(req.getSession(anyBoolean())).thenReturn(session);
        when(req.getLocale()).thenReturn(Locale.US);
        when(req.getRemoteHost()).thenReturn("127.0.0.1");
        return req;
    }

    @Test
    public void loginThenACommandAnsweredByTheServer() throws Exception {
        CSMTestServer.start();
        CSMTestServer.write(new File(CSMTestServer.root, "properties/csmConnections.properties"),
                "csm.server.address=127.0.0.1\ncsm.server.port=" + CSMTestServer.port + "\ncsm.server.authtype=password\n"
                + "csm.server.username=" + CSMTestServer.USER + "\ncsm.server.password=" + CSMTestServer.PASSWORD + "\n");
        doAnswer(i -> attributes.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
        doAnswer(i -> attributes.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
        when(session.getAttribute(anyString())).thenAnswer(i -> attributes.get(i.getArgument(0)));

        // the templates come from the web application's folder
        ServletContext context = mock(ServletContext.class);
        when(context.getResourceAsStream(anyString())).thenAnswer(i -> {
            File f = new File("src/main/webapp" + i.getArgument(0));
            return f.isFile() ? new FileInputStream(f) : null;
        });
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(context);
        final CSMServlet servlet = new CSMServlet();
        servlet.init(config);
        SecurityFilter filter = new SecurityFilter();
        FilterChain chain = (rq, rs) -> servlet.service(rq, rs);

        HttpServletResponse login = mock(HttpServletResponse.class);
        filter.doFilter(request("POST", null, "j_username=" + CSMTestServer.USER + "&j_password=" + CSMTestServer.PASSWORD),
                login, chain);
        verify(login).sendRedirect("PanelFactory.jsp?page=HealthOverview");
        // another password gets no client, and the user's own client keeps serving below
        assertNull(ConnectionFactory.createConnection(CSMTestServer.USER, CSMTestServer.PASSWORD + "x"));

        String xml = get(filter, chain, "cmd=getHeartbeat");
        assertTrue(xml, xml.contains("<page name=\"ManagementServers\""));
        assertTrue(xml, xml.contains("<essheartbeat enabled="));
        assertTrue(xml, xml.contains("id=\"IWNR1208I\""));
        assertFalse(xml, xml.contains("${"));

        // a command the browser sends without a text to show is queued, its answer whole
        xml = get(filter, chain, "cmd=command&type=haReconnect");
        assertTrue(xml, xml.contains("<page name=\"CommandResponse\""));
        assertFalse(xml, xml.contains("${"));

        // a command whose arguments its handler refuses answers with the error page alone
        xml = get(filter, chain, "cmd=command&type=removeStorageDevice");
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<page name=\"ErrorMessage\""));
        assertFalse(xml, xml.contains("CommandResponse"));
    }

    private String get(SecurityFilter filter, FilterChain chain, String query) throws Exception {
        HttpServletResponse res = mock(HttpServletResponse.class);
        StringWriter page = new StringWriter();
        when(res.getWriter()).thenReturn(new PrintWriter(page));
        filter.doFilter(request("GET", query, ""), res, chain);
        return page.toString();
    }
}
