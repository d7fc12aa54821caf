package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;

/**
 * Event describing a change to a site location.
 */
public final class SiteLocationEvent extends CSMEvent {

    private static final long serialVersionUID = 1189383456289340001L;

    /**
     * The event type for a site location update.
     */
    public static final int EVENT_TYPE_SITE_UPDATED = 1;

    /**
     * The event type for a site location removal.
     */
    public static final int EVENT_TYPE_SITE_REMOVED = 2;

    /**
     * The event type for a site location change caused by a Site Session
     * modification.
     */
    public static final int EVENT_TYPE_SITE_SESSION_MODIFIED = 3;

    /**
     * The type of event.
     */
    private final int eventType;

    /**
     * The ID of the site location that was modified.
     */
    private final int siteLocationID;

    /**
     * The name of the site location that was modified.
     */
    private final String siteLocationName;

    /**
     * The ID of the updated site location.
     */
    private final int updatedSiteLocationID;

    /**
     * The name of the updated site location.
     */
    private final String updatedSiteLocationName;
    
    /**
     * This value represents the name of the Site Session that was modified
     * 
     * This value is only set by the session constructor; the other constructors leave it null.
     */
    private final String sessionName;

    /**
     * Construct a site location event whose updated ID and name equal the
     * original ones.
     *
     * @param type The type of event.
     * @param id   The ID of the site location that was modified or removed.
     * @param name The name of the site location that was modified or removed.
     * @throws NullPointerException If the site location name is null.
     */
    public SiteLocationEvent(final int type, final int id, final String name) {
	if (name == null) {
	    throw new NullPointerException("Site location name is null");
	}
	this.eventType = type;
	this.siteLocationID = id;
	this.siteLocationName = name;
	// Updated ID and name repeat the original ones, so equals and hashCode treat this event like a
	// five-argument one whose new values equal the old ones.
	this.updatedSiteLocationID = id;
	this.updatedSiteLocationName = name;
	this.sessionName = null;
    }

    /**
     * Construct a site location event.
     *
     * @param type    The type of event. This will be one of:
     *                <ul>
     *                <li>EVENT_TYPE_SITE_UPDATED</li>
     *                <li>EVENT_TYPE_SITE_REMOVED</li>
     *                </ul>
     * @param id      The ID of the site location that was modified or removed.
     * @param name    The name of the site location that was modified or removed.
     * @param newID   The ID of the newly updated site location.
     * @param newName The name of the newly updated site location.
     * @throws NullPointerException If the site location name or updated site
     *                              location name is null (regardless of event
     *                              type).
     */
    public SiteLocationEvent(final int type, final int id, final String name, final int newID,
	    final String newName) {
	if (name == null) {
	    throw new NullPointerException("Site location name is null");
	}
	if (newName == null) {
	    throw new NullPointerException("Updated site location name is null");
	}
	this.eventType = type;
	this.siteLocationID = id;
	this.siteLocationName = name;
	this.updatedSiteLocationID = newID;
	this.updatedSiteLocationName = newName;
	this.sessionName = null;
    }

    /**
     * Create a site location event for site location session modification
     * 
     * @param type
     *            The type of event, normally EVENT_TYPE_SITE_SESSION_MODIFIED.
     * @param site_session_name
     *            The name of the Site Session that triggered the Site Location modification.
     */
    public SiteLocationEvent(final int type, final String site_session_name) {

	// No null check here: the session name may be null, and the location fields are left at -1 and
	// null, so toString prints "ID=-1,Name=null" for these events.
	this.eventType = type;
	this.siteLocationID = -1;
	this.siteLocationName = null;
	this.updatedSiteLocationID = -1;
	this.updatedSiteLocationName = null;
	this.sessionName = site_session_name;
    }

    /**
     * Get the type of event.
     *
     * @return The event type, which will be one of:
     *         <ul>
     *         <li>EVENT_TYPE_SITE_UPDATED</li>
     *         <li>EVENT_TYPE_SITE_REMOVED</li>
     *         <li>EVENT_TYPE_SITE_SESSION_MODIFIED</li>
     *         </ul>
     */
    public int getEventType() {
	return this.eventType;
    }

    /**
     * For events built with the session constructor this returns -1.
     */
    public final int getSiteLocationID() {
	return this.siteLocationID;
    }

    /**
     * Returns null for events built with the session constructor; the other constructors reject a
     * null name.
     */
    public final String getSiteLocationName() {
	return this.siteLocationName;
    }

    public final int getUpdatedSiteLocationID() {
	return this.updatedSiteLocationID;
    }

    public final String getUpdatedSiteLocationName() {
	return this.updatedSiteLocationName;
    }

    @Override
    public final String toString() {
	// StringBuffer is synchronized; this buffer stays local, so a StringBuilder would produce the
	// same text.
	final StringBuffer buffer = new StringBuffer();
	buffer.append("ET=").append(this.eventType);
	buffer.append(",ID=").append(this.siteLocationID);
	buffer.append(",Name=").append(this.siteLocationName);
	// Updated values are printed only for EVENT_TYPE_SITE_UPDATED; for other types they are still
	// compared in equals but do not appear in the text.
	if (this.eventType == EVENT_TYPE_SITE_UPDATED) {
	    buffer.append(",UpdatedID=").append(this.updatedSiteLocationID);
	    buffer.append(",UpdatedName=").append(this.updatedSiteLocationName);
	}
	return buffer.toString();
    }

    @Override
    public final boolean equals(final Object obj) {
	boolean equal = false;
	if (obj instanceof SiteLocationEvent) {
	    final SiteLocationEvent other = (SiteLocationEvent) obj;
	    // The session name is not compared, so two session events with the same type but different
	    // session names are equal.
	    equal = (
	    // Type
	    this.eventType == other.eventType &&
	    // OldID
		    this.siteLocationID == other.siteLocationID &&
		    // OldName
		    (this.siteLocationName != null ? this.siteLocationName.equals(other.siteLocationName)
			    : this.siteLocationName == other.siteLocationName) &&
				    // NewID
				    this.updatedSiteLocationID == other.updatedSiteLocationID &&
				    // NewName
				    (this.updatedSiteLocationName != null
					    ? this.updatedSiteLocationName.equals(other.updatedSiteLocationName)
					    : this.updatedSiteLocationName == other.updatedSiteLocationName));
	}
	return equal;
    }

    @Override
    public final int hashCode() {
	// This plain sum may overflow and wrap, which is harmless for a hash code. Because it uses the
	// same fields as equals, equal events always hash alike; a null name adds "null".hashCode(),
	// the same as a real name "null".
	return this.eventType
		+
		this.siteLocationID +
		(this.siteLocationName != null ? this.siteLocationName.hashCode() : "null".hashCode()) +
		this.updatedSiteLocationID +
		(this.updatedSiteLocationName != null ? this.updatedSiteLocationName.hashCode() : "null".hashCode());
    }
    
    /**
     * This will return the name of the site session that was modified to trigger the update
     * 
     * This value is only set when the event was created with the session constructor.
     * 
     * @return The session name, or null if the event was not created for a site session
     */
    public String getSessionName() {
	return this.sessionName;
    }
}
