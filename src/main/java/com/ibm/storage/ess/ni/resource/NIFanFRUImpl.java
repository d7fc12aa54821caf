package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIFanFRU;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

/**
 * This class represents a Fan FRU.
 * 
 */
public class NIFanFRUImpl extends NIFRUImpl implements NIFanFRU
{
	/** Default Serial ID */
	private static final long serialVersionUID = 1L;

	/** The speed of a fan FRU. */
	protected int fanSpeed;

	/**
	 * The superclass constructor runs first and sets id, so the setType call below is safe here.
	 */
	public NIFanFRUImpl(NIFRUID id, String location, int rackNumber, int state, int fanSpeed)
	{
		super(id, location, rackNumber, state);
		this.fanSpeed = fanSpeed;

		// The NIFanFRU interface Class is cached in a static field after the first load, so later
		// constructions reuse it.
		id.setType(niFanFruClass == null ? (niFanFruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFanFRU")) : niFanFruClass);
	}
	
	/**
	 * The no-argument superclass constructor leaves id null, so the type is only set when an id
	 * is present.
	 */
	public NIFanFRUImpl()
	{
		if (id != null)
			id.setType(niFanFruClass == null ? (niFanFruClass = loadClass("com.ibm.storage.ess.ni.application.resource.NIFanFRU")) : niFanFruClass);
	}

	public int getFanSpeed()
	{
		return fanSpeed;
	}
	
	public void setFanSpeed(int fanSpeed) {
		addChangedMethod("setFanSpeed");
		this.fanSpeed = fanSpeed;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer("NIFanFRU: [");
		sb.append("id = "+ id + ", ");
		sb.append("rackNumber = "+ rackNumber + ", ");
		sb.append("state = "+ state + ", ");
		sb.append("fanSpeed = "+ fanSpeed + "]");
		return sb.toString();
	}
	/**
	 * This is a separate copy of the NIFCICFRUImpl helper with the same behavior: a missing class
	 * becomes a NoClassDefFoundError with the original exception as its cause.
	 */
	static Class loadClass(String driver )

	{    try {
		return Class.forName(driver);
	}
	catch (ClassNotFoundException e) {
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
	}
	static Class niFanFruClass;
}
