package com.ibm.storage.csm.gui.servlet;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.auth.AuthResult;
import com.ibm.storage.csm.gui.auth.Authenticator;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class does the initial authentication and logs in the User
 *
 */
public class SecurityFilter implements Filter {
	
	/**
	 * Same logger category as ResourceFilter, so both filters write to one log.
	 */
	private Logger logs = LoggerFactory.getLogger("ServletLogger",
            SecurityFilter.class);

	/** Property name for the server benchmark logging setting. */
	public static final String BENCHMARK_PROPERTY_KEY = "com.ibm.csm.gui.benchmark";
	
	/** Enables logging of how long the server took to process each request */
	private static final boolean BENCHMARK = true;
	
	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	@Override
	public void init(FilterConfig config) throws ServletException {
		System.out.println("****** FILTER INIT *********");
		logs.exit("init(FilterConfig)");
	}

	/** Filter method called each time the GUI servlet is called.  If the authentication is successful, the request 
	 * is passed on along the chain, otherwise the browser is redirected to the URL given by the authentication result.
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
	throws IOException, ServletException {
		// benchmark holds the start time of the request; -1 means it was not taken.
		long endTime, benchmark;
		logs.entry("doFilter(...)");
		

		benchmark = -1;
		
		if (request instanceof HttpServletRequest) {
			// The wrapped request, not the original, is what checkAccess sees and what later
			// filters and the servlet receive.
			HttpServletRequest webRequest = new CSMHttpServletRequestWrapper(((HttpServletRequest) request)); 
			HttpSession session = webRequest.getSession();
			
			logs.debug("doFilter(...)", webRequest.getRemoteHost() + " URL requested is: " + webRequest.getRequestURL());
			logs.debug("doFilter(...)", webRequest.getRemoteHost() + " Query requested is: " + webRequest.getQueryString());
			logs.debug("doFilter(...)", webRequest.getRemoteHost() + " PathInfo requested is: " + webRequest.getPathInfo());
			
			// First, I need to check if the User has already been authenticated.  If they have,
			// I can determine which data they are allowed to see, otherwise, I have to authenticate
			// them.
			
			// So firstly, have I already set the authentication information for this session?
			AuthResult ar = Authenticator.checkAccess(webRequest, session);
			// result type 0 means the user passed authentication
			if (ar.getResultType() == CmdResult.INFO_RESULT) {
				logs.debug("doFilter(...)", "AUTH - redirectURL = " + ar.getRedirectURL());
				// A redirect is sent when one is given, and the chain is then not run on the
				// same response.
				if (ar.getRedirectURL() != null && !ar.getRedirectURL().equalsIgnoreCase("")) {
					// Redirect to the new URL, otherwise it is null which means set the page directly
					logs.debug("doFilter(...)", "AUTH - Redirecting user to " + ar.getRedirectURL());
					((HttpServletResponse) response).sendRedirect(ar.getRedirectURL());
					return;
				} 
				
				// BENCHMARK is a compile-time constant, so the property named by
				// BENCHMARK_PROPERTY_KEY does not affect it.
				if (BENCHMARK) {
					// Record the time that the request came in
					benchmark = System.currentTimeMillis();
				}
								
				// Allow the next step in the chain to process the request
				chain.doFilter(webRequest, response);
				
				if (BENCHMARK) {
					// Elapsed time covers only the rest of the chain, not the access check.
					endTime = System.currentTimeMillis() - benchmark;
					logs.info("doFilter(...)", "BENCHMARK: Server took " + endTime + " ms to process request: " + webRequest.getQueryString());
				} // end benchmark check

			} else {
				logs.debug("doFilter","servlet path = "+webRequest.getServletPath());
				logs.debug("doFilter","context path = "+webRequest.getContextPath());
				logs.debug("doFilter","serverPort = "+webRequest.getServerPort());
				logs.debug("doFilter","serverName = "+webRequest.getServerName());
				HttpServletResponse webResponse = (HttpServletResponse) response;
				String url;
				// A server name that contains ':' and does not already start with '[' is taken as
				// an IPv6 literal and bracketed, so that the port can be added after it in the
				// URL.
				if (webRequest.getServerName() != null && webRequest.getServerName().contains(":")
						&& !webRequest.getServerName().startsWith("[")){
					//A ':' in the name and doesn't have '['
					url="https://["+webRequest.getServerName()+"]:"+webRequest.getServerPort()+webRequest.getContextPath()+ "/"+ ar.getRedirectURL(); 
				}else{
					//No ':' or already has '['
					url="https://"+webRequest.getServerName()+":"+webRequest.getServerPort()+webRequest.getContextPath()+ "/"+ ar.getRedirectURL();
				}
				logs.debug("doFilter(...)", "Redirecting browser to: " + url);
				// Any failed access check redirects to HTTPS on the same host, port and context,
				// with the redirect URL from the result as a relative page.
				webResponse.sendRedirect(url);
				
			}
			
		} else {
			// The request type is unknown, don't know whether to redirect
			// image requests or something else, so log an error message
			logs.error("doFilter(...)", "Unknown Request Type: " + request.getContentType());
		}
		logs.exit("doFilter(...)");
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	@Override
	public void destroy() {
		logs.entry("destroy");
		logs.exit("destroy");
		
	}
	
	

}
