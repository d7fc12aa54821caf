package com.ibm.csm.client.rest.ops;

import com.ibm.replication.rest.results.Result;

import java.util.List;

/**
 * Turns the list a REST call answers with into the result the client returns, or the error Result the
 * server answers with instead into a result of the same class.
 *
 * @param <I> the class of the list's elements
 * @param <O> the class returned to the caller
 */
public interface ListTranslator<I, O> {

	/**
	 * @param input the list the REST call answered with
	 * @return the result for the caller
	 */
	O translate(List<I> input);

	/**
	 * @param result the error the server answered with
	 * @return the result for the caller, carrying the error
	 */
	O translateError(Result result);
}
