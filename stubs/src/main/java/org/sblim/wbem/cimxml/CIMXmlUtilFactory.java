/* Stand-in for the CIM client library (org.sblim.wbem): hands out the CIM-XML parser. */
package org.sblim.wbem.cimxml;

public class CIMXmlUtilFactory {
    private static final CIMXmlUtil UTIL = new CIMXmlUtil();

    public static CIMXmlUtil getCIMXmlUtil() {
        return UTIL;
    }
}
