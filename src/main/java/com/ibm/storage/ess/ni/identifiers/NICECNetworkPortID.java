/*
 * Identifies a CEC network port by its owning ESS and interface number, with an optional location
 * code that takes no part in ordering.
 */
package com.ibm.storage.ess.ni.identifiers;

public class NICECNetworkPortID extends NIResourceID {
	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	private NIESSID ess;
	private int interfaceID;
	private String locationCode;
	
	public NICECNetworkPortID(NIESSID ess, int interfaceID) {
		// The two-argument form leaves the location code null.
		this(ess, interfaceID, null);
	}
	
	public NICECNetworkPortID(NIESSID ess, int interfaceID, String locationCode) {
		this.ess = ess;
		this.interfaceID = interfaceID;
		this.locationCode = locationCode;
	}
	
	public String getLocationCode() {
		return locationCode;
	}
	
	public int getInterfaceIdentifier() {
		return interfaceID;
	}
	
	public NIESSID getESS() {
		return ess;
	}

	public int compareTo(Object object) {
		int result = -1;
		
		// instanceof also accepts subclasses, while null or another type keeps -1; for the same
		// ESS, interface 3 against 5 gives -2.
		if (object != null && object instanceof NICECNetworkPortID) {
			result = ess.compareTo(((NICECNetworkPortID) object).ess);
			
			if (result == 0) result = interfaceID - ((NICECNetworkPortID) object).interfaceID;
		}

		return result;
	}

}
