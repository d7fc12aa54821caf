package com.ibm.csm.client.rest.ops;

import com.ibm.replication.rest.Runner;
import com.ibm.replication.rest.results.Result;

import java.io.IOException;
import java.util.List;

/**
 * A REST call answered by a JSON list, read as a list of the element class and handed to the list
 * translator; an error answer goes to the list translator's translateError.
 *
 * @param <I> the class of the list's elements
 * @param <O> the class returned to the caller
 */
public class RestList<I, O> extends RestOp<I, O> {

	public RestList(Class<I> inputClass, Runner runner) {
		super(inputClass, runner);
	}

	@Override
	protected O translate(byte[] json) throws IOException {
		// The element class is only known at run time, so the list type is built from it. Without
		// it, Jackson would read the elements as maps.
		List<I> list = JSON.readValue(json, JSON.getTypeFactory().constructCollectionType(List.class, inputClass));
		return listTranslator.translate(list);
	}

	@Override
	protected O translateError(Result error, byte[] json) {
		// Errors never throw here; the list translator must turn each one into a result.
		return listTranslator.translateError(error);
	}
}
