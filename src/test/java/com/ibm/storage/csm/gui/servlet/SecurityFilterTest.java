package com.ibm.storage.csm.gui.servlet;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * A login the filter cannot accept never reaches the servlet: the browser is sent back to the login
 * page with the reason.
 */
public class SecurityFilterTest {

    @Test
    public void badLoginGoesBackToTheLoginPage() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession session = mock(HttpSession.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        FilterChain chain = mock(FilterChain.class);
        when(request.getSession()).thenReturn(session);
        when(request.getMethod()).thenReturn("POST");
        when(request.getParameter("j_username")).thenReturn("csmadmin");
        // An empty password is a login the filter cannot accept.
        when(request.getParameter("j_password")).thenReturn("");
        when(request.getServerName()).thenReturn("127.0.0.1");
        when(request.getServerPort()).thenReturn(9080);
        when(request.getContextPath()).thenReturn("/CSM");

        new SecurityFilter().doFilter(request, response, chain);

        // The expected URL is built from the stubbed server name, port and context path.
        verify(response).sendRedirect("https://127.0.0.1:9080/CSM/WelcomePage.jsp?reason=invalid");
        // The chain must not run, or the servlet would see a login that was refused.
        verify(chain, never()).doFilter(any(ServletRequest.class), any(ServletResponse.class));
    }

    @Test
    public void anIpv6HostIsBracketedInTheRedirect() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession session = mock(HttpSession.class);
        HttpServletResponse response = mock(HttpServletResponse.class);
        when(request.getSession()).thenReturn(session);
        when(request.getMethod()).thenReturn("GET");
        // A GET without parameters carries no credentials, so it also goes back to the login page
        // with reason=invalid.
        when(request.getParameterNames()).thenReturn(java.util.Collections.<String>emptyEnumeration());
        when(request.getServerName()).thenReturn("::1");
        when(request.getServerPort()).thenReturn(9080);
        when(request.getContextPath()).thenReturn("/CSM");

        new SecurityFilter().doFilter(request, response, mock(FilterChain.class));

        // A literal IPv6 address needs brackets in a URL, or the colons of "::1" would run into
        // the port separator.
        verify(response).sendRedirect("https://[::1]:9080/CSM/WelcomePage.jsp?reason=invalid");
    }
}
