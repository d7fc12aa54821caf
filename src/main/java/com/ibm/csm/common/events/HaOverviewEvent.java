package com.ibm.csm.common.events;

import com.ibm.csm.common.HAServerInfo;
import com.ibm.csm.common.communication.CSMEvent;

import java.util.Objects;

/**
 * This is CSM Event that indicates the HA pair local and remote server info's.
 */
public final class HaOverviewEvent extends CSMEvent {

    private static final long serialVersionUID = 14929340204036L;

    private final String localHostName;
    private final String localIpAddress;
    /**
     * This default is always overwritten by the constructor.
     */
    private boolean isActive = true;

    private boolean conError = false;
    private final HAServerInfo prevAltHaServerInfo;
    private final HAServerInfo currAltHaServerInfo;

    public HaOverviewEvent(String localHostName, String localIpAddress,
                           boolean isActive, boolean conError,
                           HAServerInfo        currAltHaServerInfo,
                           HAServerInfo        prevAltHaServerInfo) {
        this.localHostName  = localHostName;
        this.localIpAddress = localIpAddress;
        this.isActive = isActive;
        this.conError = conError;
        this.currAltHaServerInfo = currAltHaServerInfo;
        this.prevAltHaServerInfo = prevAltHaServerInfo;
    }

    public final String getLocalServerHostName() {
        return localHostName;
    }

    /**
     * The remote-server getters dereference currAltHaServerInfo directly and throw
     * NullPointerException when it is null.
     */
    public final String getRemoteServerHostName() {
        return currAltHaServerInfo.getServerHostName();
    }

    public final String getLocalServerIpAddress() { return localIpAddress; }

    public final String getRemoteServerHostNameIpAddress() {
        return currAltHaServerInfo.getServerIpAddress();
    }


    public final String getLocalServerRole() {
        return ( isActive ? "ACTIVE" : "STANDBY");
    }

    public final String getRemoteServerRole() {
        return currAltHaServerInfo.getServerRole();
    }

    public final int getHaState() {
        return currAltHaServerInfo.getHaState();
    }
    
    public boolean didStateChange() {
        // no previous info: this is the first notification
        if(prevAltHaServerInfo == null) {
            // Checked before currAltHaServerInfo, so a connection error on the first notification
            // suppresses the change even when current info exists.
            if(conError) {   // a connection error is not reported as a state change
                return false;
            }
            // no current info either: the alternate server is unknown,
            // so there is nothing to report
            if(currAltHaServerInfo == null)
                return false;
            
            return true;
        }
        
        // Only reached with previous info present; losing current info counts as a change.
        if(currAltHaServerInfo == null)
            return true;
        if(currAltHaServerInfo.getHaState() != prevAltHaServerInfo.getHaState())
            return true; // the state has changed from before
        else
            return false; 
    }

    public final String getHaStatus() {
        return currAltHaServerInfo.getHaStatus();
    }

    public boolean didStatusChange() {
        // Unlike didStateChange, the first notification always counts as a status change, even on
        // a connection error or with no current info.
        if(prevAltHaServerInfo == null)  // first time notification
            return true;
        if(currAltHaServerInfo == null)  // current info lost since the previous notification
            return true;
        // Objects.equals lets either status be null; two null statuses count as unchanged.
        if(!Objects.equals(currAltHaServerInfo.getHaStatus(), prevAltHaServerInfo.getHaStatus()))
            return true; // the status has changed from before
        else
            return false;
    }

    
    public boolean didConnError() {
        return conError;
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public final String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("host=");
        buff.append(localHostName);
        buff.append(",ip=");
        buff.append(localIpAddress);
        buff.append(",isActive=");
        buff.append(isActive);
        buff.append(",connectionError=");
        buff.append(conError);
        buff.append(",curr=");
        buff.append(currAltHaServerInfo);
        buff.append(",prev=");
        buff.append(prevAltHaServerInfo);

        return buff.toString();
    }
}
