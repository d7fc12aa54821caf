/*
 * Marks each HTTP response passing through as cacheable for MAX_AGE seconds, with a Cache-Control
 * header and a matching absolute Expires date, then passes the request down the chain.
 */
package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourceFilter implements Filter {
	
	private Logger logs = LoggerFactory.getLogger("ServletLogger",
            ResourceFilter.class);
	/**
	 * 7776000 / 86400 = 90 days. It serves as both the max-age and the offset added to now for
	 * Expires.
	 */
	private static final int MAX_AGE = 7776000;
	
	@Override
	public void init(FilterConfig config) throws ServletException {
		logs.info("ResourceFilter.init()", "entry");
		
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		// A non-HTTP request never reaches chain.doFilter.
		if (request instanceof HttpServletRequest) {
            HttpServletRequest webRequest = (HttpServletRequest) request;
		 	if (response instanceof HttpServletResponse) {
		 		HttpServletResponse resp = (HttpServletResponse) response;
		        resp.addHeader( "Cache-Control", "max-age=" + MAX_AGE + ", public, must-revalidate");
		        Calendar cal = GregorianCalendar.getInstance();
			    cal.add(Calendar.SECOND, MAX_AGE);
			    // Locale.US with the GMT zone keeps day and month names English, whatever the
			    // server defaults are.
			    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
			    format.setTimeZone(TimeZone.getTimeZone("GMT"));
			    String stringDate = format.format(cal.getTime());
			    resp.addHeader("Expires", stringDate+" GMT");
		 	}
			chain.doFilter(webRequest, response);
		}
	}

	@Override
	public void destroy() {
		logs.info("ResourceFilter.destroy()", "entry");
	}

}
