package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.util.EncodingUtils;

import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

/**
 * This is a wrapper for the {@link HttpServletRequest} that will
 * read and hold the POST data, since it can only be retrieved
 * once - default servlet behavior is to not hold the stream.
 */
public class CSMHttpServletRequestWrapper extends HttpServletRequestWrapper {
	
	private static final Logger logger = LoggerFactory.getLogger("ServletLogger", CSMHttpServletRequestWrapper.class);
	
	/**
	 * Stays "" for requests that are not POST. Holds "-error" if reading the body failed.
	 */
	private String postData = "";
	private Map parameterMap = new HashMap();
	private HttpServletRequest wrappedRequest = null;
	
	/**
	 * Constructor. Reads data from the given request. The query string is
	 * assumed to be in the form
	 * <tt>key1=val1&key2=val2...</tt>. If the method is POST,
	 * the POST data is assumed to be in such a form, and will be read, as well.
	 * @param wrappedRequest      the {@link HttpServletRequest} to be wrapped
	 */
	public CSMHttpServletRequestWrapper(HttpServletRequest wrappedRequest ) {
		super( wrappedRequest );
		this.wrappedRequest = wrappedRequest;
		// The query string is parsed before the body. For a key given in both, the query value
		// comes first, and that is the one getParameter returns.
		readParameterMap( wrappedRequest );

		logger.debug( "<init>", "Request.getMethod is " + wrappedRequest.getMethod( ) );
		
		if ( wrappedRequest.getMethod( ).equalsIgnoreCase( "post" ) ) {
			readPostData( wrappedRequest );
		}
	}
	
	
	/**
	 * Decodes the passed form encoded {@link String} and returns it.
	 */
	public static final String decodeURI( String encodedURI ) {
		return EncodingUtils.decodeFormEncodedString( encodedURI );
	}
	
	
	/**
	 * Reads the query string off the passed request into the Map that
	 * is used by {@link #getParameter(String)}. It should be in the form
	 * <tt>key1=val1&key2=val2...</tt>, as defined by the servlet spec.
	 * @param req the request to read data from
	 */
	private void readParameterMap( HttpServletRequest req ) {
		String queryString = req.getQueryString( );
		
		fillParameterMap( queryString );
	}
	
	
	/**
	 * Takes care of parsing the given data in the form <tt>key1=val1&key2=val2...</tt>,.
	 * as it is used by the servlet layer, fills {@link #parameterMap}.
	 * @param data the sring with the data to parse
	 */
	private void fillParameterMap( String data ) {
		try {
			String[ ] pairs = null;
			if ( data != null )
				pairs = data.split( "&" );
			
			// A null query string leaves the map empty.
			if ( pairs == null || pairs.length == 0 )
				return;
			
			for ( int i = 0; i < pairs.length; i++ ) {
				String[ ] keyValue = pairs[ i ].split( "=" );
				
				// This happens for a lone "=", which split turns into an empty array.
				if ( keyValue.length == 0 )
					continue; // ignore this

				// A bare key such as "flag" gets "" as its value. This key is not decoded, unlike
				// keys that carry a value, and an empty segment from "a&&b" adds the key "".
				if ( keyValue.length == 1 ) {
					addParameterValue( keyValue[ 0 ], "" );
				} else {
					// Only the part between the first and second '=' is kept, so "k=a=b" stores
					// "a".
					addParameterValue( decodeURI( keyValue[ 0 ] ), decodeURI( keyValue[ 1 ] ) );
				}
			}
		} catch ( Exception ex ) {
			// A failure partway through keeps the pairs already added.
			logger.error( "fillParameterMap", "Error occurred while parsing data: " + data, ex );
		}
	}
	
	
	/**
	 * Adds the given value to the values held for the given key in {@link #parameterMap}.
	 */
	private void addParameterValue( String key, String value ) {
		String[ ] old = (String[ ])parameterMap.get( key );
		String[ ] vals;
		if ( old == null ) {
			vals = new String[ ] { value };
		} else {
			// Repeated keys collect in arrival order, so "a=1&a=2" gives {"1", "2"}.
			vals = new String[ old.length + 1 ];
			System.arraycopy( old, 0, vals, 0, old.length );
			vals[ old.length ] = value;
		}
		parameterMap.put( key, vals );
	}
	
	
	/**
	 * Reads the POST data off the passed request into the <tt>postData</tt>
	 * variable. Will log any error that occured while reading and set '-error'
	 * as postData in that case.
	 * @param req the request to read data from
	 */
	private void readPostData( HttpServletRequest req ) {
		StringBuffer buf = new StringBuffer( "" );          // string buffer holding the read data
		int i = 0;                                          // current position within the stream
		// The body is copied in chunks of at most 80 bytes, using only the count each read
		// reports.
		byte[ ] databuf = new byte[ 80 ];                   // byte array to read into
		
		logger.debug( "readPostData", "Specified content length is: " + req.getContentLength( ) );
		
		try {
			// Reads until getContentLength() bytes have arrived or the stream ends. A length of -1
			// (unknown) reads nothing.
			while ( i < req.getContentLength( ) ) {
				int read = req.getInputStream( ).read( databuf );
				if ( read < 0 ) {
					// end of stream reached before the specified content length
					break;
				}
				if ( read > 0 ) {
					// only copy valid data to buf
					byte[ ] sbuf = new byte[ read ];
					
					System.arraycopy( databuf, 0, sbuf, 0, read );
					
					buf.append( new String( sbuf ) );
					i += read;
				}
			}
		} catch ( Exception ex ) {
			logger.error( "readPostData", "error while reading POST data: " + ex );
			// "-error" has no '=', so below it is also parsed as a parameter named "-error" with
			// the value "".
			buf = new StringBuffer( "-error" );
		}
		logger.debug( "readPostData", "Read " + i + " bytes out of " + req.getContentLength( ) );
		
		postData = buf.toString( );
		// An empty body leaves the map as the query string filled it.
		if ( postData.length( ) > 0 ) {
			fillParameterMap( postData );
		}
	}
	
	
	/**
	 * Returns the data read off the POST stream as a {@link String}.
	 * @return the POST data
	 */
	public String getPostData( ) {
		return postData;
	}
	
	
	/**
	 * Returns a {@link Map} of the parameters holed by the internal parameterMap member.
	 * @return a {@link Map} containing the request parameters.
	 */
	public Map getParameterMap( ) {
		// Returns the live map. Changes made through it, such as getArg's in-place trim, are seen
		// by getParameter.
		return parameterMap;
	}
	
	
	/**
	 * Returns the first value of the given request parameter, as read from
	 * the query string or the POST data, or null if the parameter does not exist.
	 * @param name     a <code>String</code> specifying the
	 *                   name of the parameter
	 * @return        a <code>String</code> representing the
	 *                   single value of the parameter
	 */
	public String getParameter( String name ) {
		// Reads only the map built by this wrapper, not the container's own parameter parsing.
		String[ ] val = (String[ ])parameterMap.get( name );
		
		if ( val != null && val.length > 0 )
			return val[ 0 ];
		
		return null;
	}


	public String getAuthType() {
		return wrappedRequest.getAuthType();
	}


	public String getContextPath() {
		return wrappedRequest.getContextPath();
	}


	public Cookie[] getCookies() {
		return wrappedRequest.getCookies();
	}


	public long getDateHeader(String name) {
		return wrappedRequest.getDateHeader(name);
	}


	public String getHeader(String name) {
		return wrappedRequest.getHeader(name);
	}


	public Enumeration getHeaderNames() {
		return wrappedRequest.getHeaderNames();
	}


	public Enumeration getHeaders(String name) {
		return wrappedRequest.getHeaders(name);
	}


	public int getIntHeader(String name) {
		return wrappedRequest.getIntHeader(name);
	}


	public String getMethod() {
		return wrappedRequest.getMethod();
	}


	public String getPathInfo() {
		return wrappedRequest.getPathInfo();
	}


	public String getPathTranslated() {
		return wrappedRequest.getPathTranslated();
	}


	public String getQueryString() {
		return wrappedRequest.getQueryString();
	}


	public String getRemoteUser() {
		return wrappedRequest.getRemoteUser();
	}


	public String getRequestedSessionId() {
		return wrappedRequest.getRequestedSessionId();
	}


	public String getRequestURI() {
		return wrappedRequest.getRequestURI();
	}


	public StringBuffer getRequestURL() {
		return wrappedRequest.getRequestURL();
	}


	public String getServletPath() {
		return wrappedRequest.getServletPath();
	}


	public HttpSession getSession() {
		return wrappedRequest.getSession();
	}


	public HttpSession getSession(boolean create) {
		return wrappedRequest.getSession(create);
	}


	public Principal getUserPrincipal() {
		return wrappedRequest.getUserPrincipal();
	}


	public boolean isRequestedSessionIdFromCookie() {
		return wrappedRequest.isRequestedSessionIdFromCookie();
	}


	public boolean isRequestedSessionIdFromUrl() {
		return wrappedRequest.isRequestedSessionIdFromUrl();
	}


	public boolean isRequestedSessionIdFromURL() {
		return wrappedRequest.isRequestedSessionIdFromURL();
	}


	public boolean isRequestedSessionIdValid() {
		return wrappedRequest.isRequestedSessionIdValid();
	}


	public boolean isUserInRole(String role) {
		return wrappedRequest.isUserInRole(role);
	}
	
}
