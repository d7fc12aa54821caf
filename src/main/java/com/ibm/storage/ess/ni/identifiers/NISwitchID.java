/*
 * Identifies a switch by manufacturer, type, model and sequence strings, with no ESS attached.
 * compareTo and hashCode both work over those four fields, so two IDs that compare as 0 also hash
 * alike. A class-level logger is built once at class load, using a Class object found by name and
 * cached in a static field.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NISwitchID extends NIResourceID {
	/**
	 * During class initialization this runs before the later switchIdClass declaration, which has
	 * no initializer, so the field is still null here and loadClass fills it.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NISwitchID.switchIdClass==null ?  (NISwitchID.switchIdClass = loadClass("com.ibm.storage.ess.ni.identifiers.NISwitchID")) : NISwitchID.switchIdClass);
	private String manufacturer;
	private String type;
	private String model;
	private String sequence;
	private NIESSID essID;
	
	private static final long serialVersionUID = 1L;

	public NISwitchID(String manufacturer, String type, String model, String sequence) {
		super();
		this.manufacturer = manufacturer;
		this.type = type;
		this.model = model;
		this.sequence = sequence;
		// No ESS is ever attached, so getESS always returns null for a switch.
		this.essID = null;
	}
	public String getManufacturer() {
		return this.manufacturer;
	}
	public String getType() {
		return this.type;
	}
	public String getModel() {
		return this.model;
	}
	public String getSequence() {
		return this.sequence;
	}

	/**
	 * Every string field is compared in descending order, with nulls sorting after non-null
	 * values, in the order manufacturer, type, model, sequence.
	 */
	public int compareTo(Object o) {
		// A null argument or one of another class is never inspected, so the result stays -1.
		int result = -1;
		if ((o != null) && (getClass() == o.getClass())) {
			NISwitchID cid = (NISwitchID) o;
			
			if((this.manufacturer != null) && (cid.manufacturer != null))
				result = cid.manufacturer.compareTo(this.manufacturer);
			else
			if(this.manufacturer != null)
				result = -1;
			else	
			if(cid.manufacturer != null)
				result = 1;
			
			// Each later field is checked only on a tie so far; for example, manufacturers "A"
			// here and "B" there give "B".compareTo("A") > 0, so this sorts after.
			if(result == 0)
				if((this.type != null) && (cid.type != null))
					result = cid.type.compareTo(this.type);
				else
				if(this.type != null)
					result = -1;
				else	
				if(cid.type != null)
					result = 1;
			
			if(result == 0)
				if((this.model != null) && (cid.model != null))
					result = cid.model.compareTo(this.model);
				else
				if(this.model != null)
					result = -1;
				else	
				if(cid.model != null)
					result = 1;
			
			if(result == 0)
				if((this.sequence != null) && (cid.sequence != null))
					result = cid.sequence.compareTo(this.sequence);
				else
				if(this.sequence != null)
					result = -1;
				else	
				if(cid.sequence != null)
					result = 1;
		}

		return result;
	}

	public int hashCode()
	{
		// A null field contributes zero here, as compareTo tolerates nulls.
		return (this.manufacturer == null ? 0 : this.manufacturer.hashCode()) + (this.type == null ? 0 : this.type.hashCode()) +
			   (this.model == null ? 0 : this.model.hashCode()) +
			   (this.sequence == null ? 0 : this.sequence.hashCode()) + this.getClass().hashCode();
	}
	
	public NIESSID getESS()
	{
		return this.essID;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * the cause, so it can be called from a static initializer.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Cache for the Class object used by the logger initializer.
	 */
	static Class switchIdClass;
}
