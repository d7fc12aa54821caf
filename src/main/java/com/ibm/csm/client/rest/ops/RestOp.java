package com.ibm.csm.client.rest.ops;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.csm.client.CSMClientException;
import com.ibm.csm.common.CSMException;
import com.ibm.replication.rest.RESTCall;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Result;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of the server's REST interface: the path below the interface's root (urlModifier), the HTTP
 * method (GET unless set), the parameters, and the translator that turns the JSON answer into the result
 * the client returns. run() sends the call through the connection's Runner. An answer with an error status
 * carries a Result; how it is handed on is decided by the subclass.
 *
 * @param <I> the class the JSON answer is read as (the element class for a list)
 * @param <O> the class returned to the caller
 */
public abstract class RestOp<I, O> {

	/** Reads and writes the JSON of the REST interface; fields the client does not know are skipped. */
	protected static final ObjectMapper JSON = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	protected final Class<I> inputClass;
	private final Runner runner;
	private String url = "";
	private RESTCall.Method method = RESTCall.Method.GET;
	/**
	 * Parameters are sent in the order they were added. A repeated name keeps its first position
	 * but takes the last value.
	 */
	private final Map<String, String> parms = new LinkedHashMap<String, String>();
	/**
	 * Only the one the subclass reads needs to be set: RestCmd uses translator and RestList uses
	 * listTranslator. The other stays null.
	 */
	protected Translator<I, O> translator;
	protected ListTranslator<I, O> listTranslator;

	protected RestOp(Class<I> inputClass, Runner runner) {
		this.inputClass = inputClass;
		this.runner = runner;
	}

	/** The path of the call, relative to the root of the REST interface. */
	public void urlModifier(String path) {
		this.url = path;
	}

	public void method(RESTCall.Method method) {
		this.method = method;
	}

	/** Adds a parameter; a null value is not sent. */
	public void addParm(String name, String value) {
		if (value != null) {
			parms.put(name, value);
		}
	}

	/** Adds a parameter holding the JSON text of the value; a null value is not sent. */
	public void addParmSerializeToJSON(String name, Object value) {
		if (value != null) {
			try {
				// Jackson's JsonProcessingException is an IOException. It is rethrown unchecked,
				// so code that builds a call need not catch it.
				parms.put(name, JSON.writeValueAsString(value));
			} catch (IOException e) {
				throw new IllegalArgumentException("parameter " + name + " cannot be written as JSON", e);
			}
		}
	}

	public void translator(Translator<I, O> translator) {
		this.translator = translator;
	}

	public void listTranslator(ListTranslator<I, O> listTranslator) {
		this.listTranslator = listTranslator;
	}

	/**
	 * Sends the call and returns the translated answer.
	 *
	 * @throws CSMClientException when the server cannot be reached, refuses the user, or answers with
	 *             something that cannot be read or translated
	 */
	public O run() throws CSMClientException {
		RESTCall call = new RESTCall(method, url);
		for (Map.Entry<String, String> p : parms.entrySet()) {
			call.addParm(p.getKey(), p.getValue());
		}
		Runner.Response response;
		try {
			response = runner.run(call);
		} catch (IOException e) {
			throw new CSMClientException(CSMClientException.NOT_CONNECTED_TO_SERVER, e);
		}
		// Checked before the body is read, so a refused user gives AUTHENTICATION_ERROR whatever
		// the body holds.
		if (response.status == HttpURLConnection.HTTP_UNAUTHORIZED) {
			throw new CSMClientException(CSMClientException.AUTHENTICATION_ERROR);
		}
		try {
			if (response.isOK()) {
				return translate(response.body);
			}
			// Every other status is read as a JSON Result. A body that is not one fails in
			// readValue and becomes INTERNAL_ERROR.
			return translateError(JSON.readValue(response.body, Result.class), response.body);
		} catch (IOException e) {
			throw new CSMClientException(CSMClientException.INTERNAL_ERROR, e);
		}
	}

	/** Translates the JSON of a successful answer. */
	protected abstract O translate(byte[] json) throws IOException;

	/** Translates the error Result the server answered with (its JSON is json). */
	protected abstract O translateError(Result error, byte[] json) throws IOException, CSMClientException;

	/** The exception for an error that the answer's class cannot carry: its cause holds the message. */
	protected static CSMClientException errorException(Result error) {
		// Example: message ID M1 with inserts a and b gives "M1 [a, b]". With no inserts the
		// message is just "M1".
		String inserts = error.getInserts() == null ? "" : " " + Arrays.toString(error.getInserts());
		return new CSMClientException(CSMClientException.INTERNAL_ERROR,
				new CSMException(error.getMessageID() + inserts));
	}
}
