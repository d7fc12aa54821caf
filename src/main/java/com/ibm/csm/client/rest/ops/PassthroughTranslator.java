package com.ibm.csm.client.rest.ops;

/**
 * Translator class that does nothing (passes input through as output)
 *
 * @param <I> input class
 * @param <O> output class
 */
public class PassthroughTranslator<I,O> implements Translator<I, O> {

	/**
	 * The unchecked cast is not verified here; a mismatched output type only fails later, where
	 * the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public O translate(I input) {
		return (O)input;
	}

}
