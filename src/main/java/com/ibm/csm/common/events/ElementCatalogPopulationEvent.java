/*
 * Reports the result of a catalog population for one element: its name, whether it succeeded, and,
 * when the three-argument constructor is used, an ElementCatalogPopulationID.
 */
package com.ibm.csm.common.events;

import com.ibm.csm.common.communication.CSMEvent;
import com.ibm.csm.common.hw.events.ElementCatalogPopulationID;

/** 
 * Event dispatched when a command to populateCatalog is issued from the client
 */
public class ElementCatalogPopulationEvent extends CSMEvent {

    private static final long serialVersionUID = -7681999245760391709L;

    private final String elementName;
    /**
     * Not final because the three-argument constructor sets it after delegating; it stays null
     * with the two-argument constructor.
     */
    private ElementCatalogPopulationID id = null;
    private final boolean wasSuccessful;
    
    public ElementCatalogPopulationEvent(String elementName, boolean wasSuccessful) {
        this.elementName = elementName;
        this.wasSuccessful = wasSuccessful;
    }
    
    public ElementCatalogPopulationEvent(String elementName, ElementCatalogPopulationID id, boolean wasSuccessful) {
        this(elementName, wasSuccessful);
        this.id = id;
    }

    public String getElement() {
        return elementName;
    }
    
    public ElementCatalogPopulationID getEventID() {
        return id;
    }
    
    public boolean wasSuccessful() {
        return wasSuccessful;
    }
    
    @Override
    public String toString() {
        // Shows only the element name, not the success flag or the ID.
        return "ElementCatalogPopulationEvent: elementName = " + this.elementName; 
    }
}
