/*
 * Pairs a volume number with a serial string in a serializable holder with two getters, set only
 * by the constructor.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIVolumeSerialDescriptor;

import java.io.Serializable;

public class NIVolumeSerialDescriptorImpl implements NIVolumeSerialDescriptor, Serializable
{

    private static final long serialVersionUID = 1L;

    protected int volNumber;

    protected String serial;

    public NIVolumeSerialDescriptorImpl(int uvolNumber, String userial)
    {
        volNumber = uvolNumber;
        serial = userial;
    }

    public int getVolumeNumber()
    {
        return volNumber;
    }

    public String getSerial()
    {
        return serial;
    }

    public String toString()
    {
        // super.toString() is Object's class-name-and-hash text, so two holders with equal values
        // still print differently, e.g. '...; volNumber: 5; serial: null'.
        return super.toString() + "; volNumber: " + volNumber + "; serial: " + serial;
    }

}
