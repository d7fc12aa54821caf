package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
* The class is a temporary holder for a session event to be broadcast.
* It contains one of the session event types as a member.
* @see NISessionStateEventImpl
* @see NISessionMemberEventImpl
*/ 

public class NISessionEventHolder extends NIEventImpl {
    private static final long serialVersionUID = 1L; 
    private static final Logger logger =
                   NILoggerFactory.getLogger(NISessionEventHolder.class);
    /**
     * Matches the header offset used by NISessionEventImpl; the type word is read at OFFSET+12,
     * the same position the subevent reads its state from.
     */
    private static int OFFSET=28;
    /**
    * holds the session event built from the data
    */
    private NIEventImpl[] subEvents;
    
    /**
     * @param data the raw event data
     */
    public void setData(byte[] data) {
        NIByteArray niBA =  new NIByteArray();
        niBA.setByteArray(data);
        niBA.setBigEndian(true);

        // look in the value of the event and determine which event to create
        int eventValue = niBA.extractInt(OFFSET+12); 

        // The array always has one slot, even when the type is unrecognised, so callers get a
        // length-1 array whose only element may be null.
        subEvents = new NIEventImpl[1];

        // Type 1 or 2 builds a state event, 3 to 6 a member event; the subevent parses the same
        // raw buffer itself.
        switch (eventValue) {
            case 1:
            case 2:
                subEvents[0] = new NISessionStateEventImpl();
                subEvents[0].setData(data);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                subEvents[0] = new NISessionMemberEventImpl();
                subEvents[0].setData(data);
                break;
            // An unknown type is only logged, not thrown, leaving subEvents[0] null for the caller
            // to handle.
            default:
                // if we get here the data was unexpected
                logger.error("Unexpected session event type - " + eventValue);
                break;                
        }
    }

    /**
     * @return the held session events
    */
    public NIEventImpl[] getSubEvents() {
        // Null until setData has been called.
        return subEvents;
    }
}
