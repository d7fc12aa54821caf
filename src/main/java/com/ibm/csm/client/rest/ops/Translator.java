package com.ibm.csm.client.rest.ops;

/**
 * Turns the object a REST call answers with into the result the client returns.
 *
 * @param <I> the class the REST answer is read as
 * @param <O> the class returned to the caller
 */
public interface Translator<I, O> {

	/**
	 * @param input the answer of the REST call
	 * @return the result for the caller
	 */
	O translate(I input);
}
