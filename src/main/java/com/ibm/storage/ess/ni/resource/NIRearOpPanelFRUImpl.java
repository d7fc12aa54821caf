/*
 * Describes a rear operator panel field-replaceable unit, adding enclosure identity, a logical
 * name, an EC level and a firmware level to the inherited FRU state. Part and serial numbers are
 * not kept in fields but written onto the supplied identifier, which the getters then read back.
 * The constructor also tags that identifier with the NIRearOpPanelFRU type, and toString prints
 * the identifier along with the stored fields.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIRearOpPanelFRU;
import com.ibm.storage.ess.ni.identifiers.NIEnclosureID;
import com.ibm.storage.ess.ni.identifiers.NIFRUID;

public class NIRearOpPanelFRUImpl extends NIFRUImpl implements NIRearOpPanelFRU{
	private static final long serialVersionUID = 1L;
	
	protected NIEnclosureID enclosureId;
	protected int enclosureNumber;
	protected String logicalName;
	//part number is here id.getPartNumber()
	protected String ecLevel;
	//serial number id.getSerialNumber()
	protected String firmwareLevel;
	
	public NIRearOpPanelFRUImpl(NIFRUID id, String location, int rackNumber, int state,
			NIEnclosureID enclosureId, int enclosureNumber, String logicalName, String partNumber,
			String ecLevel, String serialNumber){
		// Delegates to the full constructor with a null firmware level, which toString then prints
		// as null.
		this(id, location, rackNumber, state, enclosureId, enclosureNumber, 
				logicalName, partNumber, ecLevel, serialNumber, null);
	}
	
	public NIRearOpPanelFRUImpl(NIFRUID id, String location, int rackNumber, int state,
			NIEnclosureID enclosureId, int enclosureNumber, String logicalName, String partNumber,
			String ecLevel, String serialNumber, String firmwareLevel){
		super(id,location,rackNumber,state);
		this.enclosureId = enclosureId;
		this.enclosureNumber = enclosureNumber;
		this.logicalName = logicalName;
		// Changes the caller's identifier object in place, and a null id raises
		// NullPointerException here.
		id.setPartNumber(partNumber);
		this.ecLevel = ecLevel;
		this.firmwareLevel = firmwareLevel;
		id.setSerialNumber(serialNumber);
		// Tags the shared identifier with the panel interface type.
		id.setType(NIRearOpPanelFRU.class);

	}
	
	public NIEnclosureID getEnclosureId() {
		return this.enclosureId;
	}
	
	public int getEnclosureNumber() {
		return this.enclosureNumber;
	}
	
	public String getLogicalName() {
		return this.logicalName;
	}
	
	public String getPartNumber() {
		// Read from the inherited id rather than from a field of this class, as is the serial
		// number below.
		return id.getPartNumber();
	}
	
	public String getECLevel() {
		return this.ecLevel;
	}
	
	public String getSerialNumber() {
		return id.getSerialNumber();
	}
	
	public String getFirmwareLevel() {
		return this.firmwareLevel;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer("NIRearOpPanelFRU: [");
		sb.append("id = " + id + ", ");		
		sb.append("rackNumber = " + rackNumber + ", ");
		sb.append("state = " + state + ", ");		
		sb.append("enclosureId = " + enclosureId + ", ");
		sb.append("enclosureNumber = " + enclosureNumber + ", ");
		sb.append("logicalName = " + logicalName + ", ");
		sb.append("ecLevel = " + ecLevel + ", ");
		sb.append("firmwareLevel = " + firmwareLevel + "]");
		return sb.toString();		
	}
}
