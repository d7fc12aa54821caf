/*
 * Carries a customer's company, site, contact person, telephone details, machine location and an
 * array of customer phone numbers as one resource, with every value held as a string. Each field
 * is filled by the constructor and can then be read by a getter or replaced by a setter. Each
 * setter first calls the inherited addChangedMethod with its own method name and then assigns, so
 * the record of changed setters builds up alongside the new values. toString renders the fields as
 * one bracketed, comma-separated line.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIContactInformation;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;

public class NIContactInformationImpl extends NIResourceImpl implements NIContactInformation{
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are protected, so subclasses can read or assign them directly. A direct
	 * assignment skips the addChangedMethod call that the setters make.
	 */
	protected String companyName;
	protected String country;
	protected String countryCode;
	protected String areaCode;
	/**
	 * countryCode, areaCode, teleNum and teleExt form one phone number, separate from the pri* and
	 * alt* groups below. Each group keeps its parts as separate strings with no format checks.
	 */
	protected String teleNum;
	protected String teleExt;
	protected String companyAddress;
	protected String city;
	protected String stateProvince;
	protected String postalCode;
	protected String buildingLocation;
	protected String contactName;
	protected String contactEmailAddr;
	protected String priCountryCode;
	protected String priAreaCode;
	protected String priTeleNum;
	protected String priTeleExt;
	protected String altCountryCode;
	protected String altAreaCode;
	protected String altTeleNum;
	protected String altTeleExt;
	protected String machineAddress;
	protected String machineLocation;
	/**
	 * Held by reference: the constructor, getter and setter all pass the same array object.
	 * Changing its elements from outside therefore changes this object's contents without any
	 * addChangedMethod call.
	 */
	protected String[] custTeleNums;

	/**
	 * Assigns all 24 arguments by position with no validation. Every parameter except the last is
	 * a String, so swapping two arguments still compiles, and callers must keep to the parameter
	 * order exactly. Does not call addChangedMethod.
	 */
	public NIContactInformationImpl(String companyName, String country,
			String countryCode, String areaCode, String teleNum,
			String teleExt, String companyAddress, String city,
			String stateProvince, String postalCode, String buildingLocation,
			String contactName, String contactEmailAddr, String priCountryCode,
			String priAreaCode, String priTeleNum, String priTeleExt,
			String altCountryCode, String altAreaCode, String altTeleNum,
			String altTeleExt, String machineAddress, String machineLocation,
			String[] custTeleNums) {
		this.companyName = companyName;
		this.country = country;
		this.countryCode = countryCode;
		this.areaCode = areaCode;
		this.teleNum = teleNum;
		this.teleExt = teleExt;
		this.companyAddress = companyAddress;
		this.city = city;
		this.stateProvince = stateProvince;
		this.postalCode = postalCode;
		this.buildingLocation = buildingLocation;
		this.contactName = contactName;
		this.contactEmailAddr = contactEmailAddr;
		this.priCountryCode = priCountryCode;
		this.priAreaCode = priAreaCode;
		this.priTeleNum = priTeleNum;
		this.priTeleExt = priTeleExt;
		this.altCountryCode = altCountryCode;
		this.altAreaCode = altAreaCode;
		this.altTeleNum = altTeleNum;
		this.altTeleExt = altTeleExt;
		this.machineAddress = machineAddress;
		this.machineLocation = machineLocation;
		this.custTeleNums = custTeleNums;
	}

	/**
	 * Builds the text with one append per field, each in the form "name = value, ". A null field
	 * is concatenated as the text null, so unset fields do not make this method throw; for
	 * example, a null city appears as "city = null, ".
	 */
	public String toString() {
		// Starts with the type label and an opening bracket, and the field entries are appended
		// after it.
		StringBuffer sbuf = new StringBuffer(
				"NIContactInformation: [");

		sbuf.append("companyName = " + this.companyName + ", ");
		sbuf.append("country = " + this.country + ", ");
		sbuf.append("countryCode = " + this.countryCode + ", ");
		sbuf.append("companyName = " + this.companyName + ", ");
		sbuf.append("areaCode = " + this.areaCode + ", ");
		sbuf.append("teleNum = " + this.teleNum + ", ");
		sbuf.append("teleExt = " + this.teleExt + ", ");
		sbuf.append("companyAddress = " + this.companyAddress + ", ");
		sbuf.append("city = " + this.city + ", ");
		sbuf.append("stateProvince = " + this.stateProvince + ", ");
		sbuf.append("postalCode = " + this.postalCode + ", ");
		sbuf.append("buildingLocation = " + this.buildingLocation + ", ");
		sbuf.append("contactName = " + this.contactName + ", ");
		sbuf.append("contactEmailAddr = " + this.contactEmailAddr + ", ");
		sbuf.append("priCountryCode = " + this.priCountryCode + ", ");
		sbuf.append("priAreaCode = " + this.priAreaCode + ", ");
		sbuf.append("priTeleNum = " + this.priTeleNum + ", ");
		sbuf.append("priTeleExt = " + this.priTeleExt + ", ");
		sbuf.append("altCountryCode = " + this.altCountryCode + ", ");
		sbuf.append("altAreaCode = " + this.altAreaCode + ", ");
		sbuf.append("altTeleNum = " + this.altTeleNum + ", ");
		sbuf.append("altTeleExt = " + this.altTeleExt + ", ");
		sbuf.append("machineAddress = " + this.machineAddress + ", ");
		sbuf.append("machineLocation = " + this.machineLocation + ", ");
		// The last entry closes the bracket instead of adding a separator. The array is joined by
		// plain string concatenation, which uses the array's own toString rather than listing its
		// elements.
		sbuf.append("custTeleNums = " + this.custTeleNums+ "]");

		return sbuf.toString();
	}
	
	
	/*
	 * This object has no ID; always returns null.
	 */
	@Override
	public NIResourceID getID() {
		return null;
	}

	/**
	 * The getters return the stored references as they are, so any field passed or set as null
	 * comes back as null.
	 */
	public String getAltAreaCode() {
		return altAreaCode;
	}

	public String getAltCountryCode() {
		return altCountryCode;
	}

	public String getAltTeleExt() {
		return altTeleExt;
	}

	public String getAltTeleNum() {
		return altTeleNum;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getBuildingLocation() {
		return buildingLocation;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getContactEmailAddr() {
		return contactEmailAddr;
	}

	public String getContactName() {
		return contactName;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Returns the very array this object holds, not a copy.
	 */
	public String[] getCustTeleNums() {
		return custTeleNums;
	}

	public String getMachineAddress() {
		return machineAddress;
	}

	public String getMachineLocation() {
		return machineLocation;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getPriAreaCode() {
		return priAreaCode;
	}

	public String getPriCountryCode() {
		return priCountryCode;
	}

	public String getPriTeleExt() {
		return priTeleExt;
	}

	public String getPriTeleNum() {
		return priTeleNum;
	}

	public String getStateProvince() {
		return stateProvince;
	}

	public String getTeleExt() {
		return teleExt;
	}

	public String getTeleNum() {
		return teleNum;
	}

	/**
	 * Each setter records its name before assigning, so the name is recorded even when the new
	 * value is null or equal to the old one. A repeated call passes the same name again.
	 */
	public void setAltAreaCode(String altAreaCode) {
		this.addChangedMethod("setAltAreaCode");
		this.altAreaCode = altAreaCode;
	}

	public void setAltCountryCode(String altCountryCode) {
		this.addChangedMethod("setAltCountryCode");
		this.altCountryCode = altCountryCode;
	}

	public void setAltTeleExt(String altTeleExt) {
		this.addChangedMethod("setAltTeleExt");
		this.altTeleExt = altTeleExt;
	}

	public void setAltTeleNum(String altTeleNum) {
		this.addChangedMethod("setAltTeleNum");
		this.altTeleNum = altTeleNum;
	}

	public void setAreaCode(String areaCode) {
		this.addChangedMethod("setAreaCode");
		this.areaCode = areaCode;
	}

	public void setBuildingLocation(String buildingLocation) {
		this.addChangedMethod("setBuildingLocation");
		this.buildingLocation = buildingLocation;
	}

	public void setCity(String city) {
		this.addChangedMethod("setCity");
		this.city = city;
	}

	public void setCompanyAddress(String companyAddress) {
		this.addChangedMethod("setCompanyAddress");
		this.companyAddress = companyAddress;
	}

	public void setCompanyName(String companyName) {
		this.addChangedMethod("setCompanyName");
		this.companyName = companyName;
	}

	public void setContactEmailAddr(String contactEmailAddr) {
		this.addChangedMethod("setContactEmailAddr");
		this.contactEmailAddr = contactEmailAddr;
	}

	public void setContactName(String contactName) {
		this.addChangedMethod("setContactName");
		this.contactName = contactName;
	}

	public void setCountry(String country) {
		this.addChangedMethod("setCountry");
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.addChangedMethod("setCountryCode");
		this.countryCode = countryCode;
	}

	/**
	 * Keeps the caller's array itself; only replacing the whole array through this method is
	 * recorded.
	 */
	public void setCustTeleNums(String[] custTeleNums) {
		this.addChangedMethod("setCustTeleNums");
		this.custTeleNums = custTeleNums;
	}

	public void setMachineAddress(String machineAddress) {
		this.addChangedMethod("setMachineAddress");
		this.machineAddress = machineAddress;
	}

	public void setMachineLocation(String machineLocation) {
		this.addChangedMethod("setMachineLocation");
		this.machineLocation = machineLocation;
	}

	public void setPostalCode(String postalCode) {
		this.addChangedMethod("setPostalCode");
		this.postalCode = postalCode;
	}

	public void setPriAreaCode(String priAreaCode) {
		this.addChangedMethod("setPriAreaCode");
		this.priAreaCode = priAreaCode;
	}

	public void setPriCountryCode(String priCountryCode) {
		this.addChangedMethod("setPriCountryCode");
		this.priCountryCode = priCountryCode;
	}

	public void setPriTeleExt(String priTeleExt) {
		this.addChangedMethod("setPriTeleExt");
		this.priTeleExt = priTeleExt;
	}

	public void setPriTeleNum(String priTeleNum) {
		this.addChangedMethod("setPriTeleNum");
		this.priTeleNum = priTeleNum;
	}

	public void setStateProvince(String stateProvince) {
		this.addChangedMethod("setStateProvince");
		this.stateProvince = stateProvince;
	}

	public void setTeleExt(String teleExt) {
		this.addChangedMethod("setTeleExt");
		this.teleExt = teleExt;
	}

	/**
	 * Changing only teleNum leaves teleExt, areaCode and countryCode as they were, so a caller
	 * replacing a whole number calls each of the four setters.
	 */
	public void setTeleNum(String teleNum) {
		this.addChangedMethod("setTeleNum");
		this.teleNum = teleNum;
	}

}
