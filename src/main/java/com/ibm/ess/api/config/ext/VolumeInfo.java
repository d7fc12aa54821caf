package com.ibm.ess.api.config.ext;

/**
 * Object describing a volume in a session.
 */
public final class VolumeInfo {

    private final LssInfo lss;
    private final int volumeNumber;

    /**
     * Constructor.
     * 
     * @param lss LSS this volume is part of.
     * @param volumeNumber Number of the volume.
     */
    public VolumeInfo( LssInfo lss, int volumeNumber ) {
        this.lss = lss;
        this.volumeNumber = volumeNumber;
    }

    /**
     * @return The lss.
     */
    public LssInfo getLss() {
        return lss;
    }

    /**
     * @return The volumeNumber.
     */
    public int getVolumeNumber() {
        return volumeNumber;
    }

    /**
     * Adds the volume number in hex after the LSS text, for example "...-1a.1a00-3"; equals and
     * hashCode inherit this format and need a non-null LSS.
     */
    public String toString() {
        return new StringBuffer( lss.toString() ).append( '-' ).append( Integer.toHexString( volumeNumber ) ).toString();
    }

    public boolean equals( Object o ) {
        if ( !( o instanceof VolumeInfo ) )
            return false;
        return this.toString().equals( o.toString() );
    }

    public int hashCode() {
        return this.toString().hashCode();
    }
}
