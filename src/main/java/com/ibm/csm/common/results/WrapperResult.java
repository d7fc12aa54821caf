package com.ibm.csm.common.results;

import java.io.Serializable;
import java.util.Date;

/**
 * A WrapperResult object using CmdResult to wrap an arbitrary (Serializable)
 * object so that it can be carried through message facades to the client at the
 * other end. sMessageKey defaults to IWNH1000I.
 * 
 */
public class WrapperResult extends CmdResult
{

	private static final long serialVersionUID = 1L;
	private Serializable wrappedObject;

	/**
	 * Constructor.
	 * 
	 * @param serializable
	 *            Object to be wrapped for transportation to client. Must
	 *            implement Serializable.
	 */
	public WrapperResult(Serializable serializable)
	{

		super();
		// The message key is set after construction, so the result type becomes INFO_RESULT from
		// the trailing I.
		wrappedObject = serializable;
		this.setMsgKey("IWNH1000I");
	}// End Constructor()

	/**
	 * Returns wrapped object.
	 * 
	 * @return Wrapped object.
	 */
	public Serializable getWrappedObject()
	{

		return wrappedObject;
	}// End getWrappedObject()

	/**
	 * @param sMessageKey
	 * @param sInserts
	 */
	public WrapperResult(String sMessageKey, String sInserts[])
	{

		// These constructors leave wrappedObject null and do not apply the default key.
		super(sMessageKey, sInserts);
	}

	/**
	 * @param sMessageKey
	 * @param sInserts
	 * @param baseDate
	 */
	public WrapperResult(String sMessageKey, String sInserts[], Date baseDate)
	{

		super(sMessageKey, sInserts, baseDate);
	}

}// End WrapperResult
