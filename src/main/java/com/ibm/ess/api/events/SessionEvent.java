/*
 * Carries a session notification for one LSS on one storage unit: the session number and type, the
 * subsystem ID and a bitmap of volumes. The constructor gives the base event the event type, event
 * number 0 and the LSS number in byte form. Callers test one volume with hasVolumeChanged or get
 * all marked volumes from buildChangedVolumeArray, which builds its list once and reuses it;
 * specificToString goes through that cached list.
 */
package com.ibm.ess.api.events;

import com.ibm.ess.api.config.ext.EssInfo;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.ByteFunctions;
import com.ibm.ess.api.tools.SessionConstants;

public final class SessionEvent extends Event implements SessionConstants
    {
    public static final int MAX_NUMBER_VOLUMES = 256;


    public SessionEvent( int EventType, int SessionNumber,
            int SessionType, EssInfo SessionEss, int lssNumber, int ssid, byte[] VolumeBitmap )
        {
        // The LSS number goes to the base event in byte form and is also kept in its own field for
        // getLssNumber and the text form.
        super( EventType, 0, ByteArrayConverter.buildByteArrayFromIntArray(
            new int[] { lssNumber }) );

        this.sessionNumber = SessionNumber;
        this.sessionType = SessionType;
        this.sessionEss = SessionEss;
        this.lssNumber = lssNumber;
        this.ssid = ssid;
        this.volumeBitmap = VolumeBitmap;
        }


    public String getEventName()
        {
        return "SessionEvent";
        }


    public final EssInfo getSessionEss()
        {
        return this.sessionEss;
        }


    public final int getLssNumber()
        {
        return this.lssNumber;
        }


    public final int getSsid()
        {
        return this.ssid;
        }


    public final int getSessionNumber()
        {
        return this.sessionNumber;
        }


    public final int getSessionType()
        {
        return this.sessionType;
        }


    public final byte[] getVolumeBitmap()
        {
        return this.volumeBitmap;
        }


    public final boolean hasVolumeChanged( int VolumeNumber )
        {
        // An empty bitmap means no volume is marked, so every query answers false without indexing
        // the array.
        if ( this.volumeBitmap.length == 0 ) {
            return false;
            }
        // Eight volumes share one byte. Volume 19 is read from byte 2, bit 3, and
        // ByteFunctions.checkBitValue decides the bit order.
        int ByteNo = VolumeNumber / 8;
        int BitNo = VolumeNumber % 8;
        return ByteFunctions.checkBitValue( this.volumeBitmap[ByteNo], BitNo );
        }


    /**
     * Synchronized so that concurrent first calls build and store only one array. Later calls
     * return that same array object, so a change a caller makes to it shows up for every later
     * caller and in specificToString.
     */
    public final synchronized int[] buildChangedVolumeArray()
        {
        if ( this.changedVolumeArray != null ) {
            return this.changedVolumeArray;
            }

        if ( this.volumeBitmap.length == 0 ) {
            this.changedVolumeArray = new int[0];
            return this.changedVolumeArray;
            }

        // Scans volumes 0 to 255, reading bitmap bytes 0 through 31, and packs the marked numbers
        // at the front of a scratch array. With volumes 3 and 10 marked, the result is [3, 10].
        int[] AllVolumes = new int[MAX_NUMBER_VOLUMES];
        int ChangedVolumeNo = 0;
        for ( int VolumeNo = 0; VolumeNo < MAX_NUMBER_VOLUMES; VolumeNo++ ) {
            if ( hasVolumeChanged( VolumeNo ) ) {
                AllVolumes[ChangedVolumeNo++] = VolumeNo;
                }
            }

        this.changedVolumeArray = new int[ChangedVolumeNo];
        System.arraycopy( AllVolumes, 0, this.changedVolumeArray, 0, ChangedVolumeNo );
        return this.changedVolumeArray;
        }


    protected String specificToString()
        {
        // Integer.toHexString prints the numbers in lowercase hex, so LSS 26 appears as LSS=0x1a.
        return ( new StringBuffer( "ESS=" ) ).append( this.sessionEss.toString() ).append(
            ":" ).append( "LSS=0x" ).append( Integer.toHexString( this.lssNumber ) ).append(
            ":" ).append( "SSID=0x" ).append( Integer.toHexString(
            this.ssid ) ).append( ":" ).append( "SESSION=0x" ).append(
            Integer.toHexString( this.sessionNumber ) ).append( ":" ).append(
            "TYPE=0x" ).append( Integer.toHexString(
            this.sessionType ) ).append( ":" ).append( "VOLS=" ).append(
            ByteArrayConverter.buildStringFromArray( buildChangedVolumeArray() ) ).toString();
        }

    private final int sessionNumber;
    private final int sessionType;
    private final EssInfo sessionEss;
    private final int lssNumber;
    private final int ssid;
    private final byte[] volumeBitmap;
    private int[] changedVolumeArray = null;
    }
