/* Stand-in for the CIM client library (org.sblim.wbem): a CIM datetime in its DMTF text form
 * yyyymmddhhmmss.mmmmmmsutc (a point in time) or ddddddddhhmmss.mmmmmm:000 (an interval). */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.util.Calendar;

public class CIMDateTime implements Serializable {
    private final String text;

    public CIMDateTime(String text) {
        if (text == null || text.trim().length() != 25) {
            throw new IllegalArgumentException("invalid CIM datetime: " + text);
        }
        this.text = text.trim();
    }

    public boolean isInterval() {
        return text.charAt(21) == ':';
    }

    /** The point in time as a Calendar (fields given as asterisks are taken as 0). */
    public Calendar getCalendar() {
        if (isInterval()) {
            throw new IllegalStateException("interval has no calendar: " + text);
        }
        String t = text.replace('*', '0');
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4, 6)) - 1,
                Integer.parseInt(t.substring(6, 8)), Integer.parseInt(t.substring(8, 10)),
                Integer.parseInt(t.substring(10, 12)), Integer.parseInt(t.substring(12, 14)));
        c.set(Calendar.MILLISECOND, Integer.parseInt(t.substring(15, 21)) / 1000);
        int offsetMinutes = Integer.parseInt(t.substring(22, 25)) * (t.charAt(21) == '-' ? -1 : 1);
        c.add(Calendar.MINUTE, -offsetMinutes);
        return c;
    }

    public boolean equals(Object o) {
        return o instanceof CIMDateTime && ((CIMDateTime) o).text.equals(text);
    }

    public int hashCode() {
        return text.hashCode();
    }

    public String toString() {
        return text;
    }
}
