/*
 * Base for the SNMP trap payloads: subclasses override the name and code and use the protected
 * helpers to build fixed-width text, while the accumulation flag lets NISNMPManager tell a Trap202
 * the accumulation table has already handled from a fresh one.
 */
package com.ibm.storage.ess.ni.eventManager.snmp;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NISnmpTrap implements Serializable {
    public static final String SNMP_DATE_FORMAT      = "yyyy/MM/dd HH:mm:ss z";
    
    protected static final String IBM = "";
    private boolean isAccumulated = false;
    private static final long serialVersionUID = 1L;

    public String getTrapName() {
        // Subclasses override this; NISNMPManager compares the name with Trap202 to decide whether
        // to queue the trap.
        return null;
    }

    public short getTrapCode() {
        return 0;
    }
    /*
     * Indicate that this trap has been accumulated
     */
    public void setAccumulated() {
        this.isAccumulated = true;
    }
    /*
     * Indicate whether this trap has been accumulated
     */
    public boolean isAccumulated() {
        return this.isAccumulated;
    }

    /*
     * Add Leading Zeros Method
     */
    protected String leftPadZeros(String str, int num) {
        // Prepends zeros up to num characters; longer input is returned unchanged, so ("A", 4)
        // gives 000A and ("12345", 4) gives 12345.
        StringBuffer sb = new StringBuffer();
        if (str.length() < num) {
            int temp = num - str.length();
            for (int i = 0; i < temp; i++) {
                sb.append("0");
            }
        }
        sb.append(str);
        return sb.toString();
    }

    /*
     * Extract Model Number
     */
    protected String extractModelNumber(String serial)

    {
        String mod = "";
        try {
            // Takes characters 5 to 7 of the serial; a string shorter than 8 characters yields XXX
            // instead.
            mod = serial.substring(5, 8);
        } catch (IndexOutOfBoundsException ioobe) {
            mod = "XXX";
        }

        return mod;
    }

    /*
     * Format Date method
     */
    protected String formatDate(Date d) {
        SimpleDateFormat formatter = (SimpleDateFormat) DateFormat
            .getDateTimeInstance();
        // Replaces the locale default pattern so every trap shows year/month/day, 24-hour time and
        // zone in the same layout.
        formatter.applyPattern(SNMP_DATE_FORMAT);
        return formatter.format(d);
    }
}
