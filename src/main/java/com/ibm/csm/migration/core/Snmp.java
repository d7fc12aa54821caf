/*
 * Renders one SNMP server as a CLI line, e.g. host "h1" gives "mksnmp -server h1" plus a newline.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class Snmp implements CsmCliRender {

    private final String ip;
    private static final String CSM_MKSNMP_FORMAT_STR = "mksnmp -server {0}\n";
    
    public Snmp(String ip) {
        super();

        this.ip = ip;
    }
    
    public String getCliCommand() {
        Object[] param = { ip };
        return MessageFormat.format(CSM_MKSNMP_FORMAT_STR, param);
    }
}
