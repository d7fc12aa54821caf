/*
 * Holds descriptive data for one box (its name, model, code level, network address, DNS name and
 * WWN) as plain settable strings. Identity rests on the name alone: equals and hashCode use only
 * essName, while toString shows every field.
 */
package com.ibm.csm.common.hw.base.ess;

import java.io.Serializable;

public final class ESSInformation implements Serializable {

    /** Serial Version UID */
    private static final long	serialVersionUID	= 1924573679350001L;

    /**
     * This is the only field used by equals and hashCode, so changing it after the object is
     * placed in a hash-based collection leaves the object filed under its old hash.
     */
    private String		essName				        = null;

    private String 		essModel			        = null;
    private String 		codeLevel			        = null;
    private String 		ipAddress			        = null;
    private String 		dnsName 			        = null;
    private String 		essWWN  			        = null;

    public ESSInformation() {
    }

    public ESSInformation(String essName) {
        this.essName = essName;
    }

    public String getEssName() {
        return essName;
    }

    public void setEssName(String essName) {
        this.essName = essName;
    }

    public String getEssModel() {
        return essModel;
    }

    public void setEssModel(String essModel) {
        this.essModel = essModel;
    }

    public String getCodeLevel() {
        return codeLevel;
    }

    public void setCodeLevel(String codeLevel) {
        this.codeLevel = codeLevel;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getDnsName() {
        return dnsName;
    }

    public void setDnsName(String dnsName) {
        this.dnsName = dnsName;
    }

    public String getEssWWN() {
        return essWWN;
    }

    public void setEssWWN(String essWWN) {
        this.essWWN = essWWN;
    }

    /**
     * Joins the six fields with ":" in declaration order; an unset field prints as "null", e.g.
     * "box1:null:null:null:null:null".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf
            .append(this.essName)
            .append(":")
            .append(this.essModel)
            .append(":")
            .append(this.codeLevel)
            .append(":")
            .append(this.ipAddress)
            .append(":")
            .append(this.dnsName)
            .append(":")
            .append(this.essWWN);

        return buf.toString();
    }
    /**
     * Two objects with the same name but a different model or address are equal.
     */
    public boolean equals(Object obj) {
        if ((obj == null) || (!(obj instanceof ESSInformation))) {
            return false;
        }

        ESSInformation other = (ESSInformation)obj;
        return this.essName.equals(other.essName);
    }

    public int hashCode() {
        return this.essName.hashCode();
    }
}
