/*
 * JSON utility of the REST interface: the JSON text of an
 * object (maps, lists, arrays, strings, numbers and beans), written by Jackson.
 */
package com.ibm.replication.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class Obj2Json {

	/**
	 * One mapper is shared by every call, and nothing here changes its configuration.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	private final Object value;

	private Obj2Json(Object value) {
		this.value = value;
	}

	public static Obj2Json toJson(Object value) {
		return new Obj2Json(value);
	}

	/**
	 * The value is read when serialize runs, not when toJson is called, so changes made in between
	 * are written.
	 */
	public String serialize() throws IOException {
		return JSON.writeValueAsString(value);
	}
}
