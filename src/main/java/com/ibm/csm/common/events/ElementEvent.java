/*
 * Immutable notice that an element changed, holding an integer type code, the element's ID string
 * and optionally the element's new state. The two-argument constructor delegates with a null
 * element, and toString appends the element only when one is present.
 */
package com.ibm.csm.common.events;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.communication.CSMEvent;

/**
 * Event sent to clients when an element is created, updated, destroyed
 * or otherwise changed.
 */
public final class ElementEvent extends CSMEvent {

    private static final long serialVersionUID = 11893489589640002L;

    /**
     * The codes run from 0 to 7; the constructor stores eventType without checking it against
     * them.
     */
    public static final int EVENT_TYPE_UNKNOWN = 0;
    public static final int EVENT_TYPE_ELEMENT_CREATED = 1;
    public static final int EVENT_TYPE_ELEMENT_UPDATED = 2;
    public static final int EVENT_TYPE_ELEMENT_DESTROYED = 3;
    public static final int EVENT_TYPE_ELEMENT_KILLED = 4;
    public static final int EVENT_TYPE_ELEMENT_REVISED = 5;
    public static final int EVENT_TYPE_ELEMENT_PROTECTED = 6;
    public static final int EVENT_TYPE_ELEMENT_UNPROTECTED = 7;

    private final int eventType;
    private final String elementID;
    private final Element updatedElement;

    public ElementEvent(int eventType, String elementID) {
        this(eventType, elementID, null);
    }
    
    public ElementEvent(int eventType, String elementID, Element updatedElement) {
        this.eventType = eventType;
        this.elementID = elementID;
        this.updatedElement = updatedElement;
    }

    public final int getEventType() { return eventType; }
    public final String getElementID() { return elementID; }
    public final Element getUpdatedElement() { return updatedElement; }

    public final String toString() {
        StringBuffer buff = new StringBuffer("ElementEvent:");
        buff.append(eventType);
        buff.append(":");
        buff.append(elementID);
        // ElementEvent(3, "e1") prints "ElementEvent:3:e1"; with an element, ":new=" and the
        // element's own toString follow.
        if (updatedElement != null) {
            buff.append(":new=");
            buff.append(updatedElement.toString());
        }
        return buff.toString();
    }
}
