/*
 * Models a session option, stored under the name Allow Manual Expires, that turns manual expiry of
 * backups on or off, relying on BinarySessionOption for the name and the set flag. It renders that
 * flag both as an extra text line and as an XML option element carrying name, value and sequence
 * attributes.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.util.XMLUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class BackupAllowManualExpiresOption extends BinarySessionOption {

    private static final long serialVersionUID = 17883487564540001L;
    public static final String ALLOW_EXPIRES = "Allow Manual Expires";
    public static final boolean ON = true;
    public static final boolean OFF = false;

    private Collection<String> validChangeStates = new ArrayList<String>();


    public BackupAllowManualExpiresOption(boolean isSet) {
        super(ALLOW_EXPIRES, isSet);
    }

    /**
     * Without an argument the option starts off, the same as passing OFF.
     */
    public BackupAllowManualExpiresOption() {
        super(ALLOW_EXPIRES, false);
    }

    @Override
    public String toString() {
        StringBuffer text = new StringBuffer(super.toString());
        text.append("\t\t"); //$NON-NLS-1$
        text.append("Expire Backup command allowed enabled" + " = " + super.isSet()
                + System.getProperty("line.separator"));
        return text.toString();
    }

    @Override
    public OptionsValidity validateOptions() {
        return null;
    }

    public Collection<String> getValidChangeStates() {
        // Hands out a read-only view, so callers cannot add states through what this returns.
        return Collections.unmodifiableCollection(validChangeStates);
    }
    
    @Override
    public String toXML()
    {
        StringBuffer xml = new StringBuffer();
        // The value attribute is written as the literal true or false taken from isSet().
        xml.append(
                XMLUtils.createOpenTag("option", new String[] {"name", ALLOW_EXPIRES, "value",
                isSet() ? "true" : "false", "sequence", getSequenceName()})).//$NON-NLS-1$
                append(XMLUtils.createCloseTag("option")).append("\n");//$NON-NLS-1$
        return xml.toString();
    }
}
