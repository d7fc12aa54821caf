/*
 * Carries an immutable notice about a site location: a type code, the site's ID and name, an
 * updated ID and name, and, for session events, a session name. The one-site constructor copies
 * the site into the updated fields, the two-site constructor keeps old and updated values apart,
 * and the session constructor sets both IDs to -1 and both names to null. equals, hashCode and
 * toString read the same five site fields, and toString adds the updated pair only for
 * EVENT_TYPE_SITE_UPDATED.
 */
package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

import java.util.Objects;

/**
 * Event dispatched when changes to a site occur.
 */
public final class SiteLocationEvent extends CSMEvent {

    private static final long serialVersionUID = 1189383456289340001L;

    /**
     * No constructor checks that eventType is one of these codes, so any int is stored as given.
     */
    public static final int EVENT_TYPE_SITE_UPDATED = 1;
    public static final int EVENT_TYPE_SITE_REMOVED = 2;
    public static final int EVENT_TYPE_SITE_SESSION_MODIFIED = 3;

    private final int eventType;
    private final int siteLocationID;
    private final String siteLocationName;
    private final int updatedSiteLocationID;
    private final String updatedSiteLocationName;
    private final String sessionName;
    
    /**
     * Rejects only a null name; the ID and type are not range-checked.
     */
    public SiteLocationEvent(
                             int eventType,
                             int siteLocationID,
                             String siteLocationName
                            ) {
        if(siteLocationName == null) {
            throw new NullPointerException("Site location name is null");
        }
        
        this.eventType = eventType;
        this.siteLocationID = siteLocationID;
        this.siteLocationName = siteLocationName;
        // The updated fields mirror the original ones, so (2, 7, "A") reports UpdatedID 7 and
        // UpdatedName "A", and the updated getters never return unset values.
        updatedSiteLocationID = siteLocationID;
        updatedSiteLocationName = siteLocationName;
        sessionName = null;
                            }
    
    public SiteLocationEvent(
                             int eventType,
                             int oldSiteLocationID, String oldSiteLocationName,
                             int updatedSiteLocationID, String updatedSiteLocationName
                            ) {
        // The old name is checked first, so when both names are null the message names the old
        // one.
        if(oldSiteLocationName == null) {
            throw new NullPointerException("Site location name is null");
        } else if(updatedSiteLocationName == null) {
            throw new NullPointerException("Updated site location name is null");
        }
                            
        this.eventType = eventType;
        siteLocationID = oldSiteLocationID;
        siteLocationName = oldSiteLocationName;
        this.updatedSiteLocationID = updatedSiteLocationID;
        this.updatedSiteLocationName = updatedSiteLocationName;
        sessionName = null;
                            }
    
    /** Event for a modified session; carries no site location */
    public SiteLocationEvent(int eventType, String name) {
        // The name is not null-checked; -1 IDs and null names stand for "no site", so toString
        // prints "ID=-1,Name=null".
        this.eventType               = eventType;
        this.siteLocationID          = -1;
        this.siteLocationName        = null;
        this.updatedSiteLocationID   = -1;
        this.updatedSiteLocationName = null;
        
        sessionName = name;
    }

    public int getEventType()                       { return eventType; }
    public final int getSiteLocationID()            { return siteLocationID; }
    public final String getSiteLocationName()       { return siteLocationName; }
    public final int getUpdatedSiteLocationID()     { return updatedSiteLocationID; }
    public final String getUpdatedSiteLocationName(){ return updatedSiteLocationName; }

    
    /**
     * For (1, 7, "A") this gives "ET=1,ID=7,Name=A,UpdatedID=7,UpdatedName=A"; for (2, 7, "A") it
     * stops at "ET=2,ID=7,Name=A"; the session name is never printed.
     */
    public final String toString() {
        StringBuffer buff = new StringBuffer("ET=");
        buff.append(eventType);
        buff.append(",ID=");
        buff.append(siteLocationID);
        buff.append(",Name=");
        buff.append(siteLocationName);
        if(this.eventType == EVENT_TYPE_SITE_UPDATED) {
            buff.append(",UpdatedID=");
            buff.append(updatedSiteLocationID);
            buff.append(",UpdatedName=");
            buff.append(updatedSiteLocationName);
        }
        
        return buff.toString();
    }
    
    /**
     * A null argument fails the instanceof test and returns false; sessionName is not compared, so
     * two session events of the same type with different names are equal.
     */
    public final boolean equals(Object event) {
        if(!(event instanceof SiteLocationEvent))
            return false;
        SiteLocationEvent sevent = (SiteLocationEvent)event;
        return (eventType == sevent.eventType) &&
               (siteLocationID == sevent.siteLocationID) &&
               (Objects.equals(siteLocationName, sevent.siteLocationName)) &&   
               (updatedSiteLocationID == sevent.updatedSiteLocationID) &&
               (Objects.equals(updatedSiteLocationName, sevent.updatedSiteLocationName));        
    }
    
   /**
    * Sums the same fields that equals compares, so equal events share a hash; int overflow simply
    * wraps, and a session event hashes to its type minus 2.
    */
   public final int hashCode() {
       return (eventType + siteLocationID + Objects.hashCode(siteLocationName) + 
               updatedSiteLocationID + Objects.hashCode(updatedSiteLocationName));
    }
    
   /**
    * Null for events built by either site constructor.
    */
   public String getSessionName() {
       return sessionName;
   }
}
