package com.ibm.storage.ess.ni.util;

/**
 * An entry of NITimedList: the object and the time (milliseconds since the epoch) at which it
 * expires.
 */
class NITimeStampedWrapper
{
    final Object o;

    final long timeOfExpiration;

    NITimeStampedWrapper(Object o, long timeout)
    {
        this.o = o;
        // Expiry is fixed when the wrapper is made: created with 500, the entry expires 500 ms
        // later.
        this.timeOfExpiration = System.currentTimeMillis() + timeout;
    }
}
