package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIArraySite;
import com.ibm.storage.ess.ni.application.resource.NIDDMPack;
import com.ibm.storage.ess.ni.application.resource.NIIOPort;
import com.ibm.storage.ess.ni.application.resource.NIOfflineESS;
import com.ibm.storage.ess.ni.application.resource.NIOfflineLicensedFunction;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIESSState;

import java.lang.reflect.Field;

/**
 * 
 * Title: Core Library Description:<br>
 * 
 * <p>
 * This class will descript the IBM Enterprise Storage Server. This class will
 * hold the physical components inside of that ESS as well.
 * </p>
 */
public class NIESSImpl extends NIResourceImpl implements NIOfflineESS {
    private static final long serialVersionUID = 1L;
    protected NIESSID id;
    protected String userName;
    protected String userDescription;
    protected boolean limitEssNetCS;
    protected boolean essNetCSEnabled;
    protected NIVolumeGroupID allowedEssNetCS;
    protected NIESSState requestedState;
    protected NIESSState state;
    protected String model;
    protected String iSeriesSN;
    protected NIOfflineLicensedFunction[] licensedFunctions;
    protected String machineSignature;
    protected NIDDMPack[] ddmPacks;
    protected NIIOPort[] ioPorts;
    protected NIArraySite[] arraysites;
    protected int nvsMemory;
    protected int cacheMemory;
    protected int processorMemory;

    public NIESSImpl(NIESSID id, String userName, String userDescription, boolean limitEssNetCS,
            boolean essNetCSEnabled, NIVolumeGroupID allowedEssNetCS, NIESSState requestedState, NIESSState state,
            String model) {
        // The memory sizes default to 0 when this shorter constructor is used.
        this(id, userName, userDescription, limitEssNetCS, essNetCSEnabled, allowedEssNetCS, requestedState, state, model, 0, 0, 0);
    }

    public NIESSImpl(NIESSID id, String userName, String userDescription, boolean limitEssNetCS,
            boolean essNetCSEnabled, NIVolumeGroupID allowedEssNetCS, NIESSState requestedState, NIESSState state,
            String model, int nvsMemory, int cacheMemory, int processorMemory) {
        this.id = id;
        this.userName = userName;
        this.userDescription = userDescription;
        this.limitEssNetCS = limitEssNetCS;
        this.essNetCSEnabled = essNetCSEnabled;
        this.allowedEssNetCS = allowedEssNetCS;
        this.requestedState = requestedState;
        this.state = state;
        this.model = model;
        this.nvsMemory = nvsMemory;
        this.cacheMemory = cacheMemory;
        this.processorMemory = processorMemory;
    }

    public NIESSImpl(NIESSID id, String userName, String userDescription, String model) {
        // Network settings and both states start out unset. toXml skips null fields, so none of
        // these appear until they are set.
        this(id, userName, userDescription, false, false, null, null, null, model, 0, 0, 0);
    }

    /**
     * This constructor fills only the model and the hardware arrays. Identity, states and network
     * settings are left unset, and the memory sizes stay 0.
     */
    public NIESSImpl(String model, NIDDMPack[] ddmPacks, NIIOPort[] ioPorts,
            NIOfflineLicensedFunction[] licensedFunctions, NIArraySite[] arraysites) {
        this.ddmPacks = ddmPacks;
        this.ioPorts = ioPorts;
        this.licensedFunctions = licensedFunctions;
        this.arraysites = arraysites;
        this.model = model;

        this.id = null;
        this.userName = null;
        this.userDescription = null;
        this.limitEssNetCS = false;
        this.essNetCSEnabled = false;
        this.allowedEssNetCS = null;
        this.requestedState = null;
        this.state = null;
    }

    public NIESSImpl() {
    }

    public NIResourceID getID() {
        return this.id;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserDescription() {
        return this.userDescription;
    }

    public boolean isEssNetCSEnabled() {
        return this.essNetCSEnabled;
    }

    public boolean isLimitEssNetCS() {
        return this.limitEssNetCS;
    }

    public NIVolumeGroupID getAllowedEssNetCS() {
        return this.allowedEssNetCS;
    }

    public NIESSState getRequestedState() {
        return this.requestedState;
    }

    public NIESSState getState() {
        return this.state;
    }

    public NIOfflineLicensedFunction[] getLicensedFunction() {
        return this.licensedFunctions;
    }

    public NIArraySite[] getArraysites() {
        return this.arraysites;
    }

    public NIDDMPack[] getDdmPacks() {
        return ddmPacks;
    }

    public NIIOPort[] getIoPorts() {
        return ioPorts;
    }

    public void setLicensedFunction(NIOfflineLicensedFunction[] lf) {
        // Replacing the licensed functions is not recorded as a change, unlike the user-facing
        // setters.
        this.licensedFunctions = lf;
    }

    public void setID(NIResourceID id) {
        // Any ID that is not an NIESSID throws ClassCastException here. Unlike the other setters,
        // this one does not record a change.
        this.id = (NIESSID) id;
    }

    public void setUserName(String userName) {
        // The change is recorded before the value is assigned, so the record holds the setter's
        // name, not the new value.
        addChangedMethod("setUserName");
        this.userName = userName;
    }

    public void setUserDescription(String userDescription) {
        addChangedMethod("setUserDescription");
        this.userDescription = userDescription;
    }

    public void setEssNetCSEnabled(boolean essNetCSEnabled) {
        addChangedMethod("setEssNetCSEnabled");
        this.essNetCSEnabled = essNetCSEnabled;
    }

    public void setLimitEssNetCS(boolean limitEssNetCS) {
        addChangedMethod("setLimitEssNetCS");
        this.limitEssNetCS = limitEssNetCS;
    }

    public void setAllowedEssNetCS(NIVolumeGroupID allowedEssNetCS) {
        addChangedMethod("setAllowedEssNetCS");
        this.allowedEssNetCS = allowedEssNetCS;
    }

    public void setRequestedState(NIESSState requestedState) {
        addChangedMethod("setRequestedState");
        this.requestedState = requestedState;
    }

    public void setState(NIESSState state) {
        addChangedMethod("setState");
        this.state = state;
    }

    public String getModel() {
        return this.model;
    }

    public String getMachineSignature() {
        return machineSignature;
    }

    public void setMachineSignature(String machineSignature) {
        addChangedMethod("setMachineSignature");
        this.machineSignature = machineSignature;
    }

    /**
     * Returns the iSeriesSN.
     * 
     * @return String
     */
    public String getiSeriesSerialNumber() {
        return iSeriesSN;
    }

    /**
     * Sets the iSeriesSN.
     * 
     * @param setiSeriesSN
     *            The iSeriesSN to set
     */
    public void setiSeriesSerialNumber(String setiSeriesSN) {
        addChangedMethod("setiSeriesSerialNumber");
        iSeriesSN = setiSeriesSN;
    }

    public int getNVSMemory() {
        return this.nvsMemory;
    }

    public int getCacheMemory() {
        return this.cacheMemory;
    }

    public int getProcessorMemory() {
        return this.processorMemory;
    }

    public String toString() {
        StringBuffer rc = new StringBuffer("NIESS: [");
        rc.append("id = " + this.id + ", ");
        rc.append("userName = " + this.userName + ", ");
        rc.append("userDescription = " + this.userDescription + ", ");
        rc.append("essNetCSEnabled = " + this.essNetCSEnabled + ", ");
        rc.append("limitEssNetCS = " + this.limitEssNetCS + ", ");
        rc.append("allowedEssNetCS = " + this.allowedEssNetCS + ", ");
        rc.append("requestedState = " + this.requestedState + ", ");
        rc.append("state = " + this.state + ", ");
        rc.append("model = " + this.model + ", ");
        rc.append("iSeriesSN = " + this.iSeriesSN + ", ");
        rc.append("nvsMemory = " + this.nvsMemory + ", ");
        rc.append("cacheMemory = " + this.cacheMemory + ", ");
        rc.append("processorMemory = " + this.processorMemory + "]");
        return rc.toString();
    }

    /**
     * toXml(). This method is used to convert the ESS in ESSNetwork, this part
     * of the api is used in the configuration application.
     * 
     * @return a String containing the ESS info
     */
    public String toXml() {
        // Only fields declared by the runtime class are listed, not inherited ones, and reflection
        // gives them in no fixed order, so attribute order in the output can vary.
        Field fieldlist[] = this.getClass().getDeclaredFields();

        String tab = "";
        String xml = tab + "<ESS ";

        for (int i = 0; i < fieldlist.length; i++) {

            try {
                // Array fields (ddmPacks, ioPorts, arraysites, licensedFunctions) never appear as
                // attributes; only scalar and object fields are turned into XML.
                if (!fieldlist[i].getType().isArray() &&
                    (fieldlist[i].isAccessible() || fieldlist[i].getName() != "serialVersionUID")) {

                    // Reading a protected field reflectively works here because the caller's class
                    // matches the field's class or package. A subclass in another package would
                    // make this throw IllegalAccessException, and the field would then just be
                    // skipped.
                    Object value = fieldlist[i].get(this);

                    // We have to deal with the ID as a special case. the ID is
                    // used to hold the
                    // imageNumber and thats why we want it but we dont want its
                    // methods.
                    if (value instanceof NIESSID) {
                        // Only the image number of the ID goes into the XML, as attribute
                        // imageNumber. The ID's other contents and its field name "id" are not
                        // written.
                        int imageNumber = ((NIESSID) value).getImageNumber();

                        xml = xml + "imageNumber=\"" + imageNumber + "\" ";
                    }

                    // The remaining Classes that I dont want are the ESSState,
                    // VolumeGroup,
                    // We are just concentrating on the infomation , not the
                    // object types.
                    else
                    // We want to ignore these Types of objects
                    if (value instanceof NIESSState) {

                    } else if (value instanceof NIVolumeGroupID) {

                    } else if (value != null) {

                        // The attribute name is the Java field name as declared, for example
                        // userName="...". Renaming a field changes the XML the configuration
                        // application reads.
                        xml = xml + fieldlist[i].getName();

                        // The value is not null.
                        // Null values are left out of the XML passed in.
                        if (value.toString().equals("-1"))
                            xml = xml + "=\"\" ";
                        else
                            xml = xml + "=\"" + xmlEncode(value.toString()) + "\" ";

                    }// end of else value is not null

                } // end of is not array

            } // end of try
            catch (NullPointerException e) {
                // This is caused because the field has not been set.
                xml = xml + fieldlist[i].getName();
                // An empty attribute stands for a field whose value could not be read. Primitive
                // fields always have a value, so they always appear, with 0 when unset, for
                // example cacheMemory="0".
                xml = xml + "=\"\" ";
            }

            catch (IllegalAccessException e) { // The field should be able to
                // be read
                // from
                // we just do the inner class security
                System.out.println(e.toString());
            }

        } // end of for each field.

        // The tag is left open with no closing slash, so the caller must close it or nest child
        // elements after it.
        xml = xml + ">";
        return xml;

    }// end of toXml

}
