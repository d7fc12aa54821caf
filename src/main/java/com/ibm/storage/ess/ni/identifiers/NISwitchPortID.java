/*
 * Identifies one port on a switch. Ordering compares the switches first and then the port bytes,
 * and getESS asks the switch for its ESS. The switch must be non-null for compareTo, hashCode and
 * getESS.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NISwitchPortID extends NIResourceID {
	/**
	 * The class is loaded by name once and cached in switchPortIdClass for the logger lookup.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NISwitchPortID.switchPortIdClass==null ?  (NISwitchPortID.switchPortIdClass = loadClass("com.ibm.storage.ess.ni.identifiers.NISwitchPortID")) : NISwitchPortID.switchPortIdClass);

	private static final long serialVersionUID = 1L;
	private NISwitchID switchID;
	/**
	 * A Java byte is signed, so a port above 0x7F reads as negative: (byte) 0x80 is -128 in
	 * compareTo and hashCode.
	 */
	private byte port;

	public NISwitchPortID(NISwitchID sid, byte port) {
		super();
		this.switchID = sid;
		this.port = port;
	}

	public NISwitchID getSwitch() {
		return this.switchID;
	}
	public byte getPort() {
		return this.port;
	}
	public int compareTo(Object o) {
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NISwitchPortID cid = (NISwitchPortID) o;
			result = this.switchID.compareTo(cid.switchID);
			if (result == 0)
				result = this.port - cid.port;
		}
		return result;
	}

	public int hashCode()
	{
		return this.switchID.hashCode() + this.port + this.getClass().hashCode();
	}

	public NIESSID getESS()
	{
		// The ESS comes from the switch, so this port stores no ESS of its own.
		return this.getSwitch().getESS();
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	static Class switchPortIdClass;
}
