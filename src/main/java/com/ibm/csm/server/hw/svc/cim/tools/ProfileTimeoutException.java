package com.ibm.csm.server.hw.svc.cim.tools;

/**
 * Checked exception for a profile operation that runs out of time. It adds no state, so every
 * constructor only forwards to Exception.
 */
public class ProfileTimeoutException extends Exception {

	/**
	 * Fixed serial version, so serialized instances stay readable while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -2;

	/**
	 * Constructs a <code>ProfileTimeoutException</code> with no
	 * detail message.
	 */
	public ProfileTimeoutException(){
		super();
	}

	/**
	 * Constructs a <code>ProfileTimeoutException</code> with the
	 * specified detail message.
	 *
	 * @param s the detailed message
	 */
	public ProfileTimeoutException(String s){
		super(s);
	}

	/**
	 * Constructs a <code>ProfileTimeoutException</code> with the
	 * specified nested <code>Throwable</code>.
	 *
	 * @param ex the nested <code>Throwable</code>
	 */
	public ProfileTimeoutException(Throwable ex){
		super(ex);
	}

	/**
	 * Constructs a <code>ProfileTimeoutException</code> with the specified
	 * detail message and nested <code>Throwable</code>.
	 *
	 * @param s  the detailed message
	 * @param ex the nested <code>Throwable</code>
	 */
	public ProfileTimeoutException(String s, Throwable ex)
	{
	  super(s, ex);
	}
}
