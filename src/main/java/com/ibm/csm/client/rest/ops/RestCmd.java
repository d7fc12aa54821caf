package com.ibm.csm.client.rest.ops;

import com.ibm.csm.client.CSMClientException;
import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Result;

import java.io.IOException;

/**
 * A REST call answered by a single object, handed to the translator. An error answer is translated too
 * when the answer's class is a Result (it then carries the error's message); otherwise it is thrown.
 *
 * @param <I> the class the JSON answer is read as
 * @param <O> the class returned to the caller
 */
public class RestCmd<I, O> extends RestOp<I, O> {

	public RestCmd(Class<I> inputClass, Runner runner) {
		super(inputClass, runner);
	}

	@Override
	protected O translate(byte[] json) throws IOException {
		return translator.translate(JSON.readValue(json, inputClass));
	}

	@Override
	protected O translateError(Result error, byte[] json) throws IOException, CSMClientException {
		// A Result can carry the error itself. The error body is therefore read as the answer
		// class and handed to the translator, like a success. Any other class cannot carry it, so
		// the error is thrown.
		if (Result.class.isAssignableFrom(inputClass)) {
			return translate(json);
		}
		throw errorException(error);
	}
}
