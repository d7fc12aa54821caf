/*
 * Describes the site-wide settings of a storage plex, such as naming, account, contact details,
 * remote-support access and several notification channels, each read by a getter and changed by a
 * matching setter. Channels such as dial-home, SNMP, email notify, email relay and modem call-home
 * each have a boolean switch, and most also have an address or number list set separately.
 */
package com.ibm.storage.ess.ni.application.resource;

public interface NIStoragePlex extends NIResource {
    public static final int MAX_CONTACT_EMAIL_ADDRESS_LENGTH = 128;
    /**
     * Length cap for one notify address; the interface only publishes the limit, so whoever builds
     * the list must check it.
     */
    public static final int MAX_NOTIFY_EMAIL_ADDRESS_LENGTH = 256;
    /**
     * Cap on the combined length of all notify addresses; three maximum-length addresses take 3 ×
     * 256 = 768, so this total leaves 3 to spare.
     */
    public static final int MAX_NOTIFY_EMAIL_ADDRESSES_TOTAL_LENGTH = 771;
    public static final int MAX_NOTIFY_EMAIL_ADDRESSES = 3;

    public String getUserName();

    public String getUserDescription();

    public String getAccount();

    public void setAccount(String account);

    public boolean isDialHomeEnabled();

    public String[] getDialHomeNumbers();

    public boolean isSNMPEnabled();

    public String[] getSNMPAddresses();

    public String[] getEmailAddresses();

    public void setUserName(String name);

    public void setUserDescription(String description);

    public void setDialHomeEnabled(boolean enable);

    public void setEmailAddresses(String[] addrList);

    public void setSNMPEnabled(boolean enable);

    public void setSNMPAddresses(String[] addrList);

    public boolean isEmailRelayEnabled();

    public String[] getEmailRelayIPAddresses();

    public String[] getEmailRelayIPHostname();

    public void setEmailRelayEnabled(boolean emailRelayEnabled);

    public void setEmailRelayIPAddresses(String[] ipAddresses);

    public void setEmailRelayIPHostname(String[] hostname);

    public NIContactInformation getContactInformation();

    public void setContactInformation(NIContactInformation info);

    public void setAllowRSSH(boolean isEnabled);

    public boolean getAllowRSSH();

    public boolean isEmailNotifyEnabled();

    public void setDialHomeNumbers(String[] phoneNumbers);

    public void setEmailNotifyEnabled(boolean enable);

    public NISIMSettings getSIMSettings();

    public NISNMPSettings getSNMPSettings();

    public NISMTPSettings getSMTPSettings();

    public void setSIMSettings(NISIMSettings settings);

    public void setSMTPSettings(NISMTPSettings settings);

    public void setSNMPSettings(NISNMPSettings settings);

    public void setCallHomeViaModemEnabled(boolean enable);

    public boolean isCallHomeViaModemEnable();
}
