/*
 * Pairs a collection of address strings with the message key and inserts held by the RMCmdResult
 * base, and every constructor routes through the three-argument one so the setter is the single
 * place the collection is stored.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.RMCmdResult;

import java.util.ArrayList;
import java.util.Collection;

public class EmailRecipientResult extends RMCmdResult {

    private static final long serialVersionUID = 4812001992716226995L;

    private Collection<String> addresses = null;

    public EmailRecipientResult() {
        // The no-argument form starts with an empty list, but the message-only constructor leaves
        // addresses null, so readers must handle both.
        this(null, null, new ArrayList<String>());
    }

    public EmailRecipientResult(Collection<String> addresses) {
        this(null, null, addresses);
    }

    public EmailRecipientResult(String msgKey, String[] inserts) {
        this(msgKey, inserts, null);
    }

    /**
     * @param msgKey
     * @param inserts
     * @param addresses
     */
    public EmailRecipientResult(String msgKey, String[] inserts, Collection<String> addresses) {
        super(msgKey,inserts);
        setAddresses(addresses);
    }

    /**
     * @return the addresses
     */
    public Collection<String> getAddresses() {
        // Returns the stored reference itself, so changes through it show in this result.
        return addresses;
    }

    /**
     * @param addresses
     *            the addresses to set
     */
    public void setAddresses(Collection<String> addresses) {
        this.addresses = addresses;
    }

}
