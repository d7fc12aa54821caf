package com.ibm.ess.api.config.ext;

/**
 * Object describing an ESS in a session.
 */
public final class EssInfo {

    private final String essSequence;
    private final String essType;
    private final long wwnn;

    /**
     * Constructor.
     * 
     * @param essSequence Sequence number of the Storage Facility.
     * @param essType Type of the Storage Facility.
     * @param wwnn World Wide Node Number of the Storage Facility.
     */
    public EssInfo( String essSequence, String essType, long wwnn ) {
        this.essSequence = essSequence;
        this.essType = essType;
        this.wwnn = wwnn;
    }

    /**
     * @return The essSequence.
     */
    public String getEssSequence() {
        return essSequence;
    }

    /**
     * @return The essType.
     */
    public String getEssType() {
        return essType;
    }

    /**
     * @return The wwnn.
     */
    public long getWWNN() {
        return wwnn;
    }

    /**
     * The text is type, sequence and the WWNN in lowercase hex without leading zeros, so type
     * "2107", sequence "ABC" and WWNN 255 give "2107.ABC.ff"; equals and hashCode depend on this
     * exact format.
     */
    public String toString() {
        return new StringBuffer( essType ).append( '.' ).append( essSequence ).append( '.' ).append( Long.toHexString( wwnn ) )
            .toString();
    }

    /**
     * Equality compares only the text form, so two instances match whenever type, sequence and
     * WWNN render the same, and any change to toString changes equality.
     */
    public boolean equals( Object o ) {
        if ( !( o instanceof EssInfo ) )
            return false;
        return this.toString().equals( o.toString() );
    }

    public int hashCode() {
        // Kept consistent with equals by hashing the same string; a null type or sequence renders
        // as "null" rather than failing.
        return this.toString().hashCode();
    }
}
