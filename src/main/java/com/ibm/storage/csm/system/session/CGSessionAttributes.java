/*
 * Holds session attributes as string properties and prints them as space-separated key= "value"
 * pairs.
 */
package com.ibm.storage.csm.system.session;

import java.util.Enumeration;
import java.util.Properties;

public class CGSessionAttributes extends Properties {

    public CGSessionAttributes() {
        super();
    }

    /**
     * @param properties
     */
    public CGSessionAttributes(Properties properties) {
        // The given properties become defaults, which getProperty falls back to but which are not
        // stored as entries of this object.
        super(properties);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // keys() lists only this object's own entries, so values that exist only as defaults are
        // not printed.
        for (Enumeration e = keys(); e.hasMoreElements(); ) {
            String key = (String)e.nextElement();
            // For example, key mode with value x appends  mode= "x".
            sb.append(" ").append(key).append("= \"").append(getProperty(key)).append("\"");
        }
        return sb.toString();
    }
}
