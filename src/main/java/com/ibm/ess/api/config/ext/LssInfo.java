package com.ibm.ess.api.config.ext;

/**
 * Object describing an LSS in a session.
 */
public final class LssInfo {

    private final EssInfo ess;
    private final int lssNumber;
    private final int ssid;

    /**
     * Constructor.
     * 
     * @param ess ESS this LSS is part of.
     * @param lssNumber Id of the LSS.
     * @param ssid z/OS SSID of the LSS.
     */
    public LssInfo( EssInfo ess, int lssNumber, int ssid ) {
        this.ess = ess;
        this.lssNumber = lssNumber;
        this.ssid = ssid;
    }

    /**
     * @return The ess.
     */
    public EssInfo getEss() {
        return ess;
    }

    /**
     * @return The lssNumber.
     */
    public int getLssNumber() {
        return lssNumber;
    }

    /**
     * @return The ssid.
     */
    public int getSsid() {
        return ssid;
    }

    /**
     * Extends the ESS text with the LSS number and SSID in hex, for example "2107.ABC.ff-1a.1a00";
     * a null ESS throws here and so also in equals and hashCode.
     */
    public String toString() {
        return new StringBuffer( ess.toString() ).append( '-' ).append( Integer.toHexString( lssNumber ) ).append( '.' ).append(
            Integer.toHexString( ssid ) ).toString();
    }

    /**
     * Equality goes through the whole text, so the owning ESS takes part in the comparison as well
     * as the LSS number and SSID.
     */
    public boolean equals( Object o ) {
        if ( !( o instanceof LssInfo ) )
            return false;
        return this.toString().equals( o.toString() );
    }

    public int hashCode() {
        return this.toString().hashCode();
    }
}
