/*
 * Identifies a storage facility by machine type, manufacturing plant, sequence and WWNN, and may
 * also hold an ESS ID and an offline storage plex. The fields come from explicit values, from an
 * existing NIESSID, or from an MTMS string that NIMtmsParser splits. The facility counts as
 * offline exactly when a plex is attached. compareTo and hashCode use only sequence and type, so
 * the WWNN, the plant and the plex do not affect ordering.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.ni.util.NIMtmsParser;

public class NIStorageFacilityID extends NIResourceID {
	
	private static final long serialVersionUID = 1L;
	
	public static final String IBM_MANUFACTURER = "IBM";
	/**
	 * Stored when the MTMS-only constructor is used and no WWNN is known.
	 */
	public static final long WWNN_UNKNOWN = 0;

	
	private String type;
	private String manufactureplant;
	private String sequence;
	private long wwnn;
	private NIStoragePlexID offlinePlexID;
	private NIESSID essID;

	
	public NIStorageFacilityID(String type, String manufactureplant,
						String HostsequenceID, long wwnn) {
		super();
		this.type = type;
		this.manufactureplant = manufactureplant;
		this.sequence = HostsequenceID;
		this.wwnn = wwnn;
		this.offlinePlexID = null;
		// A new ESS ID with this facility and number 1 is created here, so getESS is never null
		// for facilities built this way.
		this.essID = new NIESSID(this, 1);
	}


	public NIStorageFacilityID(NIESSID ess) {
		super();
		this.type = ess.getType();
		this.manufactureplant = ess.getManufacturePlant();
		this.sequence = ess.getSequence();
		this.wwnn = ess.getWWNN();
		this.offlinePlexID = null;
		// Keeps the given ESS rather than creating one, so this facility and that ESS refer to
		// each other's data.
		this.essID = ess;
	}

	public NIStorageFacilityID(String mtms)
	{
		this(mtms, WWNN_UNKNOWN);
	}
	
	public NIStorageFacilityID(String mtms, long wwnn)
	{
		// The type, plant and sequence all come from the parser; the plex is never assigned and
		// stays null, so the facility is online.
		NIMtmsParser mtmsData = new NIMtmsParser(mtms);
		this.type = mtmsData.getType();
		this.manufactureplant = mtmsData.getManufacturePlant();
		this.sequence = mtmsData.getSequence();
		this.wwnn = wwnn;
		this.essID = new NIESSID(this, 1);
	}

/**the storagefacilityID is created for an offline device*/
	public NIStorageFacilityID(String type, String manufactureplant,
			String HostsequenceID, long wwnn,NIStoragePlexID offlineID) {
		super();
		this.type = type;
		this.manufactureplant = manufactureplant;
		this.sequence = HostsequenceID;
		this.wwnn = wwnn;
		// essID is not assigned here, so getESS returns null for facilities built with this
		// constructor.
		this.offlinePlexID = offlineID;
		
	}
	
	public NIStorageFacilityID(NIESSID ess,NIStoragePlexID offlineID) {
		super();
		this.type = ess.getType();
		this.manufactureplant = ess.getManufacturePlant();
		this.sequence = ess.getSequence();
		this.wwnn = ess.getWWNN();
		this.offlinePlexID = null;
		this.essID = ess;
		// The plex is set after essID is kept, so the facility is both linked to its ESS and
		// marked offline when offlineID is non-null.
		this.offlinePlexID = offlineID;
	}

	public String getManufacturer()
	{
		// Returns the constant whatever values the fields hold.
		return IBM_MANUFACTURER;
	}
	
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	/**
	 * @return Returns the manufactureplant.
	 */
	public String getManufacturePlant() {
		return manufactureplant;
	}
	/**
	 * @return Returns the sequenceID.
	 */
	public String getSequence() {
		return sequence;
	}

	public long getWWNN() {
		return this.wwnn;
	}

	public NIStoragePlexID getStoragePlex() {
		return this.offlinePlexID;
	}
	
	public void setSequence(String string) {
		sequence = string;
	}


	public String toString() {
		// Type "T", plant "P" and sequence "S" give "IBM.T-PS"; the plant and the sequence are
		// joined with no separator.
		return new StringBuffer().append("IBM").append(".").append(type).append("-").append(manufactureplant).append(getSequence()).toString();
	}

	/**
	 * Compares the argument's sequence with this one, so order is descending: this "A" against "B"
	 * gives a positive result and "A" sorts after "B". A non-null value sorts before a null, type
	 * breaks ties in the same way, and another class or null gives -1.
	 */
	public int compareTo(Object o)
	{
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NIStorageFacilityID sid = (NIStorageFacilityID) o;

			if((this.sequence != null) && (sid.sequence != null))
				result = sid.sequence.compareTo(this.sequence);
			else
			if(this.sequence != null)
				result = -1;
			else	
			if(sid.sequence != null)
				result = 1;

			if (result == 0)
			{
				if((this.type != null) && (sid.type != null))
					result = sid.type.compareTo(this.type);
				else
				if(this.type != null)
					result = -1;
				else	
				if(sid.type != null)
					result = 1;
			}
		}

		return result;
	}

	public int hashCode()
	{
		// A null sequence or type contributes zero, as compareTo accepts nulls.
		return (this.sequence == null ? 0 : this.sequence.hashCode()) + (this.type == null ? 0 : this.type.hashCode()) + this.getClass().hashCode();
	}

	public NIESSID getESS()
	{
		return this.essID;
	}
	
	public boolean isOffline()
	{
		return offlinePlexID != null;
	}
	
}
