/*
 * Reads an event type from a big-endian payload and wraps one matching Async PPRC event, decoded
 * from the same bytes, as its single sub-event. setData must run before getSubEvents, which
 * returns null until then.
 */
package com.ibm.storage.ess.ni.event.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCConstants;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.util.NIByteArray;

/**
 * Holds the sub-event decoded from an Async PPRC event.
 */
public class NIAsyncPPRCEventHolder extends NIEventImpl implements 
    NIAsyncPPRCConstants
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger =
        NILoggerFactory.getLogger(NISessionEventHolder.class);

    private static int OFFSET = 28;
    
    /**
     * Array hold sub-event
     */
    private NIEventImpl[] subEvents;

    public NIAsyncPPRCEventHolder()
    {     
    }

    /**
     *
     * @param byteArray Data to initialize the event
     */
    public void setData(byte[] byteArray)
    {
        NIByteArray thisArray = new NIByteArray();
        thisArray.setByteArray(byteArray);
        // Byte order is fixed to big-endian here rather than read from the payload's first byte.
        thisArray.setBigEndian(true);
        
        // The event type follows the header at OFFSET
        int eventType = thisArray.extractInt(OFFSET + 4);

        // One slot is allocated up front; the unknown-type branch replaces it with an empty array.
        subEvents = new NIEventImpl[1];
        
        // Types 209, 210, 212 to 214 and 217 to 220 share the general Async PPRC decoder, while
        // 211, 215 and 216 each get their own class.
        if ((eventType == 212) ||
            (eventType == 213) ||
            (eventType == 210) ||
            (eventType == 214) ||
            (eventType == 217) ||
            (eventType == 209) ||
            (eventType == 218) ||
            (eventType == 219) ||
            (eventType == 220))
        {
            // Each sub-event receives the whole byte array, not a slice, so it parses from the
            // same offsets as this holder.
            subEvents[0] = new NIAsyncPPRCEventImpl();
            subEvents[0].setData(byteArray);
        }
        else if (eventType == 211)
        {
            subEvents[0] = new NIAsyncPPRCFatalEventImpl();
            subEvents[0].setData(byteArray);
        }
        else if (eventType == 215)
        {
            subEvents[0] = new NIAsyncPPRCFlashCopyFailedEventImpl();
            subEvents[0].setData(byteArray);
        }
        else if (eventType == 216)
        {
            subEvents[0] = new NIAsyncPPRCSubordinateTermFailEventImpl();
            subEvents[0].setData(byteArray);
        }
        else
        {
            // An unrecognised type leaves no sub-events and is only logged, not thrown.
            subEvents = new NIEventImpl[0];
            logger.error("Unexpected Async PPRC event type - " +
                eventType);
        }
    }

    /**
     * @return The list of sub-events
     */
    public NIEventImpl[] getSubEvents()
    {
        return subEvents;
    }
}
