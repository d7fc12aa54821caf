/*
 * Client side of the replication server's REST interface: one call of the server's REST
 * interface -- the HTTP method, the path below the interface's root and the named parameters (sent in the
 * query string for GET and DELETE, in a form body for POST and PUT), or a raw body with its content type.
 */
package com.ibm.replication.rest;

import java.util.LinkedHashMap;
import java.util.Map;

public class RESTCall {

	/** The HTTP methods of the REST interface. */
	public enum Method {
		GET, POST, PUT, DELETE
	}

	private final Method method;
	private final String path;
	/**
	 * LinkedHashMap keeps the order names were added, which is the order they are encoded in.
	 * Adding a name again replaces its value but keeps its place.
	 */
	private final Map<String, String> parms = new LinkedHashMap<String, String>();
	private byte[] body;
	private String contentType;

	public RESTCall(Method method, String path) {
		this.method = method;
		this.path = path;
	}

	public Method getMethod() {
		return method;
	}

	public String getPath() {
		return path;
	}

	public Map<String, String> getParms() {
		return parms;
	}

	public void addParm(String name, String value) {
		parms.put(name, value);
	}

	/** A raw request body, sent instead of the form body. */
	public void setBody(String contentType, byte[] body) {
		// Once a body is set, the parameters go into the query string whatever the method.
		this.contentType = contentType;
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}

	public String getContentType() {
		return contentType;
	}
}
