/*
 * Identifies a subsystem by its ESS and LSS number and carries an SSID as extra data. Identity is
 * the ESS plus the LSS number only: compareTo, hashCode and the inherited equals ignore the SSID,
 * so setSSID changes neither order nor hash. isValid bounds the LSS number according to the ESS
 * type.
 */
package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

/**
 * Identifies a logical subsystem; the LSS number is shown as two hex digits.
 */
public class NILSSID extends NIResourceID
{
    private static final Logger logger = NILoggerFactory.getLogger( NILSSID.class );
    
    public static final int SSID_UNKNOWN = -1;
    /**
     * Has the same value as SSID_UNKNOWN; the two-argument constructor uses it when no SSID is
     * given.
     */
    public static final int SSID_DEFAULT = -1;
    public static final int MAX_2105_LSS_NUMBER  = 31;
    public static final int MAX_2107_LSS_NUMBER  = 255;
    public static final int MAX_1750_LSS_NUMBER  = 31;
    public static final int MIN_LSS_NUMBER  = 0;
    
    private static final long serialVersionUID = 1L;
    
    /**
     * @uml.property name="ess"
     * @uml.associationEnd 
     */
    private NIESSID ess;
    private int lssNumber;
    private int ssid;
    
    public NILSSID(NIESSID ess, int lssNumber, int ssid)
    {
        this.ess = ess;
        this.lssNumber = lssNumber;
        this.ssid = ssid;
    }
    
    public NILSSID(NIESSID ess, int lssNumber)
    {
        this.ess = ess;
        this.lssNumber = lssNumber;
        this.ssid = SSID_DEFAULT;
    }
    
    /**
     * @uml.property name="ess"
     */
    public NIESSID getESS()
    {
        return ess;
    }
    
    public int getLSSNumber()
    {
        return lssNumber;
    }
    
    public int getSSID()
    {
        return ssid;
    }
    
    public void setSSID(int ssid)
    {
        this.ssid = ssid;
    }
    
    public int getLSSGroupID()
    {
        // Even LSS numbers map to group 0 and odd ones to group 1, e.g. 4 gives 0 and 7 gives 1.
        return (lssNumber % 2 == 0) ? 0 : 1;
    }
    
    public int compareTo(Object o)
    {
        int cc = -1;
        
        if (o != null && this.getClass() == o.getClass())
        {
            NILSSID p = (NILSSID)o;
            
            cc = ess.compareTo(p.ess);
            if (cc == 0)
            {
                cc = lssNumber - p.lssNumber;
            }
        }
        
        return cc;
    }

    public int hashCode()
    {
        return ess.hashCode() + lssNumber +
            this.getClass().hashCode();
    }

    public boolean isValid()
    {
        // Requires a non-null ESS with a non-null type; the type match ignores case.
        if (ess.getType().equalsIgnoreCase("1750"))
        {
            // Types "1750" and "2105" allow 0 to 31, and any other type allows up to 255. So LSS
            // 40 is valid only for other types, and then only while the ESS itself is valid.
            return ((lssNumber >= MIN_LSS_NUMBER && lssNumber <= MAX_1750_LSS_NUMBER) &&
                ess.isValid());
        }
        else if (ess.getType().equalsIgnoreCase("2105"))
        {
            return ((lssNumber >= MIN_LSS_NUMBER && lssNumber <= MAX_2105_LSS_NUMBER) &&
                ess.isValid());
            
        }else
        	return ( (lssNumber >= MIN_LSS_NUMBER) && (lssNumber<= MAX_2107_LSS_NUMBER) && ess.isValid());
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        String s = Integer.toHexString(lssNumber);
        // Numbers below 16 get one leading zero, e.g. 10 gives "0a" while 31 gives "1f".
        if (lssNumber < 0x10)
        {
            // pad with one zero
            s = new StringBuffer().append("0").append(s).toString();
        }
        
        if (ess == null)
        {
            // A null ESS still renders, e.g. LSS 5 gives "UnknownSequence./05".
            sb.append("UnknownSequence.");
        }
        else
        {
            sb.append(ess.toString());
        }
        
        sb.append('/');
        sb.append(s);
        
        return sb.toString();
    }
}
